package com.renvinor.components;

/**
 * Rectangle given by its edges; in map coordinates top is the larger y.
 */
public class Bounds {
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    /**
     * The edges are stored as given; nothing checks that left is below right or bottom below top.
     */
    public Bounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Bounds [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
    }
}
