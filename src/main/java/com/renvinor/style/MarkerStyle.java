package com.renvinor.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvinor.components.TextureInfo;

import java.io.ByteArrayOutputStream;

public class MarkerStyle extends BillBoardStyle {
	
	public static class Builder<T extends Builder<T>> extends BillBoardStyle.Builder<T> {		
		private static final byte[] iconData = placeholderIconData();

		/**
		 * Placeholder art for the default marker, drawn in code: one red pin (a disc narrowing to
		 * a point at the bottom centre), PNG-encoded so it is read like embedded icon data.
		 */
		private static byte[] placeholderIconData() {
			final int size = 32;
			final int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					final float dx = x + 0.5f - 16;
					final float dy = y + 0.5f - 11;
					final boolean inTip = dy > 0 && Math.abs(dx) <= (size - (y + 0.5f)) * 0.5f;
					pixels[y * size + x] = (dx * dx + dy * dy <= 100 || inTip) ? 0xFFD03830 : 0;
				}
			}
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		}

		/**
		 * Decoded once when the class loads; this default depends on what decodeByteArray returns
		 * for the embedded data.
		 */
		private static final Bitmap defaultBitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);

		protected Bitmap bitmap = defaultBitmap;
		protected float size = 0.5f;
		
		public Builder() {
			// opaque white
			this.color = -1;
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
	
	/**
	 * Size is passed to the texture and also kept as its own field.
	 */
	public MarkerStyle(Builder<?> builder) {
		super(builder);
		textureInfo = TextureInfo.createFromSize(builder.bitmap, builder.size);
		this.size = builder.size;
	}
	
	
	
	public static Builder<?> builder() {
		return new Builder();
	}

}
