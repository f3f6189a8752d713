/*
 * Three final doubles. The renderer returns one as a snapshot of its up vector, taken while it
 * holds its lock.
 */
package com.renvinor.components;

/**
 * Immutable 3D direction vector.
 */
public class Vector {
    public final double x;
    public final double y;
    public final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "Vector [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
