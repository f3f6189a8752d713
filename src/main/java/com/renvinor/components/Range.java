package com.renvinor.components;

/**
 * Closed range of floats, for zoom and tilt limits.
 */
public class Range {
    public final float min;
    public final float max;

    /**
     * Nothing checks that min is not above max.
     */
    public Range(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "Range [min=" + min + ", max=" + max + "]";
    }
}
