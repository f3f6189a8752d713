package com.renvinor.components;

/**
 * 3D vector whose coordinates can be changed in place, for per-frame calculations.
 */
public class MutableVector {
    public double x;
    public double y;
    public double z;

    public MutableVector() {
    }

    public MutableVector(Vector vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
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

    /**
     * Length in the xy plane; z is ignored.
     */
    public double getLength2D() {
        return Math.sqrt(x * x + y * y);
    }

    public double getLength3D() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Scales the vector to unit length; a zero vector is left unchanged.
     */
    public void normalize3D() {
        final double length = getLength3D();
        // A zero vector is skipped, since dividing by its length of 0 would make every coordinate
        // NaN.
        if (length > 0) {
            x /= length;
            y /= length;
            z /= length;
        }
    }

    @Override
    public String toString() {
        return "MutableVector [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
