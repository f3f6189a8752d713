/*
 * Style for points, holding a bitmap, a drawing size and a picking size, with white as the default
 * colour. The default bitmap is a 16×16 soft white disc built once at class load and shared by
 * every builder that does not set its own.
 */
package com.renvinor.style;

import android.graphics.Bitmap;

import com.renvinor.components.Color;
import com.renvinor.components.TextureInfo;

public class PointStyle extends Style {
	public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
		private static Bitmap defaultBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		
		static {
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 16; y++) {
					float tx = 2 * (x + 0.5f) / 16 - 1;
					float ty = 2 * (y + 0.5f) / 16 - 1;
					int alpha = 0;
					// Pixels whose centre lies outside the unit circle stay transparent. Inside
					// it, alpha is 1.5 - 1.75·r² clamped to 0..1, so the disc is fully opaque up
					// to r² of about 0.29. For example, pixel (7,7) gives 255, and pixel (0,7),
					// with r² about 0.88, gives 0.
					if (tx * tx + ty * ty < 1) {
						alpha = (int)(255 * Math.max(0, Math.min(1, 1.5f - 1.75f * Math.abs(tx * tx + ty * ty))));
					}
					defaultBitmap.setPixel(x, y, Color.argb(alpha, 255, 255, 255));
				}
			}
		}

		private Bitmap bitmap;
		private float size;
		private Float pickingSize;
		
		
		public Builder() {
			this.bitmap = defaultBitmap;
			this.size = 0.2f;
			this.pickingSize = null;
			this.color = android.graphics.Color.WHITE;
		}
		
		public T setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return self();
		}

		public T setSize(float size) {
			this.size = size;
			return self();
		}
		
		public T setPickingSize(float size) {
			this.pickingSize = size;
			return self();
		}

		public PointStyle build() {
			return new PointStyle(this);
		}
	}
		
	public final TextureInfo textureInfo;
	public final float pickingSize;


	public PointStyle(Builder<?> builder) {
		super(builder);
		this.textureInfo = TextureInfo.createFromSize(builder.bitmap, builder.size);
		// Without an explicit picking size the drawing size is used, scaled by 500000; the default
		// 0.2 becomes 100000.
		this.pickingSize = (builder.pickingSize != null ? builder.pickingSize : builder.size) * 500000f;
	}


	public static Builder<?> builder() {
		return new Builder();
	}

}
