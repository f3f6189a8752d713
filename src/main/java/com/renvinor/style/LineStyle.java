/*
 * Style for lines, built from a bitmap, a width, a stretch factor and a picking width, plus a
 * PointStyle that is carried along unchanged. The builder starts with white, width 0.1 and a
 * shared 16×1 fade bitmap created when the class loads.
 */
package com.renvinor.style;

import android.graphics.Bitmap;

import com.renvinor.components.Color;
import com.renvinor.components.TextureInfo;

public class LineStyle extends Style {
	public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
		private static Bitmap fadeBitmap = Bitmap.createBitmap(16, 1, Bitmap.Config.ARGB_8888);
		
		static {
			for (int x = 0; x < 16; x++) {
				// Pixel centres are mapped to -1..1, and alpha is 1.5 - 1.75·tx² clamped to 0..1,
				// so the edges are transparent and the middle is opaque. For example, x=0 gives
				// tx=-0.9375 and alpha 0, while x=7 gives tx=-0.0625 and alpha 255.
				float tx = 2 * (x + 0.5f) / 16 - 1;
				int alpha = (int)(255 * Math.max(0, Math.min(1, 1.5f - 1.75f * Math.abs(tx * tx))));
				fadeBitmap.setPixel(x, 0, Color.argb(alpha, 255, 255, 255));
			}
		}

		protected Bitmap bitmap = fadeBitmap;
		protected float width = 0.1f;
		protected Float pickingWidth = null;
		protected float stretch = 1;
		protected PointStyle pointStyle;
		
		public Builder() {
			this.color = android.graphics.Color.WHITE;
		}

		
		public T setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return self();
		}

		public T setWidth(float width) {
			this.width = width;
			return self();
		}
		
		public T setPickingWidth(float width) {
			this.pickingWidth = width;
			return self();
		}
		
		public T setStretch(float stretch) {
			this.stretch = stretch;
			return self();
		}
		
		public T setPointStyle(PointStyle pointStyle) {
			this.pointStyle = pointStyle;
			return self();
		}

		public LineStyle build() {
			return new LineStyle(this);
		}
	}
	
	public final PointStyle pointStyle;
	public final boolean stretchMode;
	public final TextureInfo textureInfo;
	public final float pickingWidth;

	
	
	public LineStyle(Builder<?> builder) {
		super(builder);
		this.textureInfo = TextureInfo.createFromSize(builder.bitmap, builder.width, builder.stretch);
		this.pointStyle = builder.pointStyle;
		// A bitmap one pixel high, such as the default fade, switches on stretch mode.
		this.stretchMode = (builder.bitmap.getHeight() <= 1);
		// Without an explicit picking width, the line's width times five is used. For example,
		// width 0.1 gives 0.5 and is stored as 250000 after the same 500000 scaling that billboard
		// offsets use.
		this.pickingWidth = (builder.pickingWidth != null ? builder.pickingWidth : builder.width * 5) * 500000f;
	}


	public static Builder<?> builder() {
		return new Builder();
	}
}
