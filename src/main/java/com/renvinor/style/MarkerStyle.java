package com.renvinor.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvinor.components.TextureInfo;

public class MarkerStyle extends BillBoardStyle {
	
	public static class Builder<T extends Builder<T>> extends BillBoardStyle.Builder<T> {		
		private static final byte[] iconData = new byte[] { };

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
