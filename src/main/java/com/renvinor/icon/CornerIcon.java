package com.renvinor.icon;

import android.graphics.BitmapFactory;

/**
 * Small watermark in the bottom right corner, used when the license asks for it. Its art is a
 * placeholder, one translucent green disc, read from corner_icon.png beside this class.
 */
public class CornerIcon extends Watermark {

	public CornerIcon() {
		// x 1 and y −1 put it in the bottom right corner, at scale 0.12.
		super(BitmapFactory.decodeStream(CornerIcon.class.getResourceAsStream("corner_icon.png")), 1, -1, 0.12f);
	}
}
