package com.renvinor.icon;

import android.graphics.BitmapFactory;

/**
 * The default watermark, in the bottom left corner. Its art is a placeholder, one translucent
 * slate blue rounded rectangle, read from default_watermark.png beside this class.
 */
public class DefaultIconStyle extends Watermark {

	public DefaultIconStyle() {
		// x −1 and y −1 put it in the bottom left corner, at scale 0.4.
		super(BitmapFactory.decodeStream(DefaultIconStyle.class.getResourceAsStream("default_watermark.png")), -1, -1, 0.4f);
	}
}
