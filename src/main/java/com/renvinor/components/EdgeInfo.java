/*
 * Derives a midpoint, heading and length from two positions; without an end point only the start
 * is kept, and the derived fields are null or zero.
 */
package com.renvinor.components;

/**
 * Describes an edge between two map positions: its midpoint, rotation and length.
 */
public class EdgeInfo {
    public final MapPos pointMapPos;
    public final MapPos lineMapPos;
    public final MapPos endPointMapPos;
    public final float rotation;
    public final float length;

    public EdgeInfo(MapPos point, MapPos endPoint) {
        this.pointMapPos = point;
        this.endPointMapPos = endPoint;

        if (endPoint != null) {
            double xDiff = endPoint.x - point.x;
            double yDiff = endPoint.y - point.y;
            this.lineMapPos = new MapPos(
                    point.x + xDiff / 2,
                    point.y + yDiff / 2);
            // This is atan2 in degrees minus 90: from (0,0) to (0,10) it gives 90 - 90 = 0, with
            // length 10 and midpoint (0,5).
            this.rotation = (float) Math.atan2(yDiff, xDiff) * 57.29578f - 90;
            this.length = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        } else {
            this.lineMapPos = null;
            this.rotation = 0;
            this.length = 0;
        }
    }
}
