/*
 * A small stand-in for the Android form of the Java map projection library (com.jhlabs.map),
 * which is not published for this build; the projection work is delegated to proj4j. Only the
 * members this project uses are here.
 */
package com.jhlabs.map;

/**
 * A point in two dimensions.
 */
public abstract class Point2D {

    /**
     * A point with double precision coordinates.
     */
    public static class Double extends Point2D {
        public double x;
        public double y;

        public Double() {
        }

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point2D.Double[" + x + ", " + y + "]";
        }
    }
}
