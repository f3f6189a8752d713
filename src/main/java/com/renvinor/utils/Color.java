package com.renvinor.utils;

/**
 * Picking colours: an id is drawn as an opaque RGB colour, red holding bits 16..23, green bits
 * 8..15 and blue bits 0..7, and read back from the framebuffer. Valid ids are 0 to 0xFFFFFE; the
 * white picking background decodes to 0xFFFFFF, above every valid id, so it picks nothing.
 */
public class Color {

    private Color() {
    }

    /**
     * @return the colour of the id as 4 bytes: red, green, blue and an opaque alpha
     */
    public static byte[] encodeIntAsColor(int id) {
        // Each cast keeps only the low 8 bits of the shift: 0x123456 gives 0x12, 0x34, 0x56. Bits
        // above 0xFFFFFF are dropped.
        return new byte[] { (byte) (id >> 16), (byte) (id >> 8), (byte) id, (byte) 0xFF };
    }

    /**
     * @return the colour of the id as 4 floats in 0..1: red, green, blue and an opaque alpha
     */
    public static float[] encodeIntAsFloatColor(int id) {
        return new float[] { ((id >> 16) & 0xFF) / 255.0f, ((id >> 8) & 0xFF) / 255.0f, (id & 0xFF) / 255.0f, 1.0f };
    }

    /**
     * @param color red, green and blue bytes as read back by glReadPixels; alpha is ignored
     * @return the id the colour encodes
     */
    public static int decodeIntFromColor(byte[] color) {
        // Masking with 0xFF undoes byte sign extension. Without it, a component of 0x80 would
        // become -128 and set every high bit.
        return ((color[0] & 0xFF) << 16) | ((color[1] & 0xFF) << 8) | (color[2] & 0xFF);
    }
}
