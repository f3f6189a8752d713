package com.renvinor.components;

/**
 * ARGB colour value, kept both as the packed int and as float components in 0..1 for OpenGL.
 */
public class Color {
    public final int colorInt;
    public final float r;
    public final float g;
    public final float b;
    public final float a;

    public Color(int colorInt) {
        this.colorInt = colorInt;
        // Example: 0x8000ff00 gives a = 128/255 ≈ 0.5, g = 1, r = b = 0.
        this.a = ((colorInt >>> 24) & 0xFF) / 255.0f;
        this.r = ((colorInt >> 16) & 0xFF) / 255.0f;
        this.g = ((colorInt >> 8) & 0xFF) / 255.0f;
        this.b = (colorInt & 0xFF) / 255.0f;
    }

    /**
     * Packs components in 0..255 into an ARGB int, as android.graphics.Color.argb does.
     */
    public static int argb(int alpha, int red, int green, int blue) {
        // Components must be in 0..255; larger values are not masked and spill into the next
        // channel.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
