package com.renvinor.components;

/**
 * Axis-aligned rectangle; the constructors do not check that min is less than or equal to max.
 */
public class Envelope {
	protected final double minX;
    protected final double minY;
    protected final double maxX;
    protected final double maxY;

    public Envelope( Envelope env ) {
        minX = env.minX;
        minY = env.minY;
        maxX = env.maxX;
        maxY = env.maxY;
    }

    public Envelope( double x, double y ) {
        minX = x;
        minY = y;
        maxX = x;
        maxY = y;
    }

    /**
     * Argument order is x1, x2, y1, y2, not x, y, x, y.
     */
    public Envelope( double x1, double x2, double y1, double y2 ) {
        minX = x1;
        maxX = x2;
        minY = y1;
        maxY = y2;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getWidth() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    /**
     * Test whether the given Envelopes geometry is completely contained in this Envelope.
     */
    public boolean contains( Envelope env ) {
        // Edges count as inside, so an envelope contains itself.
        if( minX <= env.minX && minY <= env.minY
                && maxX >= env.maxX && maxY >= env.maxY ) {
            return true;
        }
        return false;
    }

    /**
     * Test whether this Envelopes geometry is completely contained in the given Envelope.
     */
    public boolean covers( Envelope env ) {
        return env.contains( this );
    }

    /**
     * Test whether this Envelopes geometry is crossing the given Envelope.
     */
    public boolean intersects( Envelope env ) {
        // Touching edges count as intersecting because the comparisons are strict.
        if ( env.maxX < minX || env.minX > maxX ) {
            return false;
        }
        if ( env.maxY < minY || env.minY > maxY ) {
            return false;
        }
        return true;
    }



}
