/*
 * Immutable holder for a watermark bitmap with its position and scale.
 */
package com.renvinor.icon;

import android.graphics.Bitmap;

public class Watermark {
	public final Bitmap bitmap;
	public final float scale;
	public final float xPos;
	public final float yPos;

	public Watermark(final Bitmap bitmap, final float xPos, final float yPos, final float scale) {
		this.bitmap = bitmap;
		this.xPos = xPos;
		this.yPos = yPos;
		this.scale = scale;
	}
}
