package com.renvinor.icon;

import android.graphics.Bitmap;

/**
 * The default watermark, in the bottom left corner. Its art is a placeholder drawn in code: one
 * translucent slate blue rounded rectangle.
 */
public class DefaultIconStyle extends Watermark {
	private static final int WIDTH = 128;
	private static final int HEIGHT = 32;
	private static final int CORNER_RADIUS = 8;
	private static final int COLOR = 0xC0405C80;

	public DefaultIconStyle() {
		super(createBitmap(), -1, -1, 0.4f);
	}

	private static Bitmap createBitmap() {
		final int[] pixels = new int[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// distance of the pixel centre from the rectangle shrunk by the corner radius
				final float dx = Math.max(0, Math.abs(x + 0.5f - WIDTH / 2f) - (WIDTH / 2f - CORNER_RADIUS));
				final float dy = Math.max(0, Math.abs(y + 0.5f - HEIGHT / 2f) - (HEIGHT / 2f - CORNER_RADIUS));
				pixels[y * WIDTH + x] = (dx * dx + dy * dy <= CORNER_RADIUS * CORNER_RADIUS) ? COLOR : 0;
			}
		}
		return Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	}
}
