/*
 * Abstract base for styles of items drawn facing the viewer: it adds a horizontal and vertical
 * anchor and three offsets to the base colour. Subclass builders inherit these setters, and the
 * constructor copies the builder's values into final fields. Unless set, the anchor is centred on
 * X and at the bottom on Y, and every offset is zero.
 */
package com.renvinor.style;

public abstract class BillBoardStyle extends Style {
	/**
	 * Anchors are signed per axis: positive is LEFT on X or BOTTOM on Y, negative is RIGHT or TOP,
	 * and zero is the centre.
	 */
	public static final int LEFT = 1;
	public static final int CENTER = 0;
	public static final int RIGHT = -1;
	public static final int TOP = -1;
	public static final int BOTTOM = 1;
	
	public final int anchorX;
	public final int anchorY;
	public final float offset2DX;
	public final float offset2DY;
	public final float offset3DZ;
	
	
	public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
		private int anchorX = CENTER;
		private int anchorY = BOTTOM;
		private float offset2DX;
		private float offset2DY;
		private float offset3DZ;

		public T setAnchorX(int anchorX) {
			this.anchorX = anchorX;
			return self();
		}

		public T setAnchorY(int anchorY) {
			this.anchorY = anchorY;
			return self();
		}

		public T setOffset2DX(float offset2dx) {
			this.offset2DX = offset2dx;
			return self();
		}

		public T setOffset2DY(float offset2dy) {
			this.offset2DY = offset2dy;
			return self();
		}

		public T setOffset3DZ(float offset3dz) {
			this.offset3DZ = offset3dz;
			return self();
		}
	}
	
	public BillBoardStyle(Builder<?> builder) {
		super(builder);
		this.anchorX = builder.anchorX;
		this.anchorY = builder.anchorY;
		// The 2D offsets are stored multiplied by 500000, so 0.01 becomes 5000; the Z offset is
		// kept as given.
		this.offset2DX = builder.offset2DX * 500000f;
		this.offset2DY = builder.offset2DY * 500000f;
		this.offset3DZ = builder.offset3DZ;
	}
	
	public static Builder<?> builder() {
		return new Builder();
	}	

}
