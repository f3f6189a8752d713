/*
 * Billboard style for markers, holding a bitmap and a size, with white as the default colour. The
 * default bitmap is read as bytes from the marker.png resource next to this class and decoded once
 * at class load. The constructor derives texture info from the bitmap and size and keeps the raw
 * size as well.
 */
package com.renvinor.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.renvinor.components.TextureInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkerStyle extends BillBoardStyle {
	
	public static class Builder<T extends Builder<T>> extends BillBoardStyle.Builder<T> {		
		/**
		 * Static fields initialise in textual order, so this array must come before defaultBitmap,
		 * which decodes it; in the other order decodeByteArray would see null.
		 */
		private static final byte[] iconData = placeholderIconData();

		/**
		 * Placeholder art for the default marker: one red pin, read from marker.png beside this
		 * class.
		 */
		private static byte[] placeholderIconData() {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			try {
				final InputStream in = MarkerStyle.class.getResourceAsStream("marker.png");
				// Bytes are copied in 1024-byte chunks until read returns no more.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
			} catch (final IOException e) {
				// Any I/O failure here happens during static initialisation, so it makes loading
				// the Builder class fail.
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}

		/**
		 * Decoded once when the class loads, from the art read out of marker.png.
		 */
		private static final Bitmap defaultBitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);

		protected Bitmap bitmap = defaultBitmap;
		protected float size = 0.5f;
		
		public Builder() {
			this.color = Color.WHITE;
		}
		
		public T setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return self();
		}

		public T setSize(float size) {
			this.size = size;
			return self();
		}
		
		public MarkerStyle build() {
			return new MarkerStyle(this);
		}

	}
	
	public final TextureInfo textureInfo;
	public final float size;
	
	public MarkerStyle(Builder<?> builder) {
		super(builder);
		textureInfo = TextureInfo.createFromSize(builder.bitmap, builder.size);
		this.size = builder.size;
	}
	
	
	
	public static Builder<?> builder() {
		return new Builder();
	}

}
