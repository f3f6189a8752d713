package com.renvinor.icon;

import android.graphics.Bitmap;

/**
 * Small watermark in the bottom right corner, used when the license asks for it. Its art is a
 * placeholder drawn in code: one translucent green disc.
 */
public class CornerIcon extends Watermark {
	private static final int SIZE = 32;
	private static final int COLOR = 0xC0389048;

	public CornerIcon() {
		super(createBitmap(), 1, -1, 0.12f);
	}

	private static Bitmap createBitmap() {
		final int[] pixels = new int[SIZE * SIZE];
		final float radius = SIZE / 2f;
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				final float dx = x + 0.5f - radius;
				final float dy = y + 0.5f - radius;
				pixels[y * SIZE + x] = (dx * dx + dy * dy <= radius * radius) ? COLOR : 0;
			}
		}
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}
}
