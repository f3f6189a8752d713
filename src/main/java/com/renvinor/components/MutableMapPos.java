package com.renvinor.components;

/**
 * Map position whose coordinates can be changed in place, for per-frame calculations.
 */
public class MutableMapPos {
    public double x;
    public double y;
    public double z;

    /**
     * All coordinates start at 0.
     */
    public MutableMapPos() {
    }

    /**
     * z stays 0.
     */
    public MutableMapPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * z is copied too, unlike the two-argument constructor.
     */
    public MutableMapPos(MapPos mapPos) {
        this.x = mapPos.x;
        this.y = mapPos.y;
        this.z = mapPos.z;
    }

    /**
     * Sets x and y; z is left as it is.
     */
    public void setCoords(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setCoords(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "MutableMapPos [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
