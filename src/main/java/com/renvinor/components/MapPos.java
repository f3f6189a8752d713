/*
 * Holds a map position as three final doubles, so it cannot change once built. The renderer hands
 * out new instances taken from its mutable camera state, and the copy constructor duplicates all
 * three coordinates.
 */
package com.renvinor.components;

/**
 * Immutable map position; z is 0 unless given.
 */
public class MapPos {
    public final double x;
    public final double y;
    public final double z;

    public MapPos(double x, double y) {
        this(x, y, 0);
    }

    public MapPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public MapPos(MapPos mapPos) {
        this(mapPos.x, mapPos.y, mapPos.z);
    }

    @Override
    public String toString() {
        return "MapPos [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
