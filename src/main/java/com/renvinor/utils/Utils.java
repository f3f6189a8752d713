package com.renvinor.utils;

import android.util.Base64;

/**
 * Small numeric and encoding helpers.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Clamps value into [min, max].
     */
    public static float toRange(float value, float min, float max) {
        // When min exceeds max the result is min; a NaN value comes back as NaN.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Clamps value into [min, max].
     */
    public static double toRange(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Smallest power of two that is not less than value (1 for values below 2).
     */
    public static int upperPow2(int value) {
        // Example: 5 gives 8, 8 stays 8, and 0 or a negative value gives 1.
        int pow2 = 1;
        while (pow2 < value) {
            pow2 <<= 1;
        }
        return pow2;
    }

    /**
     * Decodes base64 text; line breaks in it are ignored.
     */
    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
