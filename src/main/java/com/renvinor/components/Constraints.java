package com.renvinor.components;

import com.renvinor.projections.Projection;
import com.renvinor.utils.Utils;

/**
 * A class that holds all kinds of constraints for mapView.
 */
public class Constraints {
    public static final Range DEFAULT_ZOOM_RANGE = new Range(0, 24);
    public static final Range DEFAULT_TILT_RANGE = new Range(30, 90);
    public static final Bounds DEFAULT_BOUNDS = null;

    /** Fixed internal bounds (used when no custom bounds are set). */
    private final static Bounds worldBounds = new Bounds(-500000.0, 500000.0, 500000.0, -500000.0);

    private Components components;
    private boolean rotatable;
    private Range tiltRange, tiltRangeRad;
    private Range zoomRange;
    private Bounds mapBounds;
    private Bounds mapBoundsInternal;

    public Constraints(Components components) {
        this.components = components;
        this.rotatable = true;
        this.tiltRange = null;
        this.zoomRange = DEFAULT_ZOOM_RANGE;
        this.mapBounds = null;
        this.mapBoundsInternal = worldBounds;

        // Called through the setter so that the radian copy is computed as well.
        setTiltRange(DEFAULT_TILT_RANGE);
    }

    /**
     * Returns the tilt range allowed by mapView (in degrees).
     */
    public Range getTiltRange() {
        return tiltRange;
    }

    /**
     * Returns the internally used in radians tilt range allowed by mapView.
     */
    public Range getTiltRangeRad() {
        return tiltRangeRad;
    }

    /**
     * Sets the tilt range of the mapView (in degrees).
     */
    public void setTiltRange(Range tiltRange) {
        // Both ends are clamped to 30..90 degrees; min is not checked against max.
        float min = Utils.toRange(tiltRange.min, DEFAULT_TILT_RANGE.min, DEFAULT_TILT_RANGE.max);
        float max = Utils.toRange(tiltRange.max, DEFAULT_TILT_RANGE.min, DEFAULT_TILT_RANGE.max);
        this.tiltRange = new Range(min, max);
        // 0.017453292 is π/180, so 30° becomes about 0.5236 rad.
        this.tiltRangeRad = new Range(min * 0.017453292f, max * 0.017453292f);
    }

    /**
     * Returns the allowed zoom range in mapView.
     */
    public Range getZoomRange() {
        return zoomRange;
    }

    /**
     * Sets the zoom range of the mapView.
     */
    public void setZoomRange(Range zoomRange) {
        // Clamped to 0..24.
        float min = Utils.toRange(zoomRange.min, DEFAULT_ZOOM_RANGE.min, DEFAULT_ZOOM_RANGE.max);
        float max = Utils.toRange(zoomRange.max, DEFAULT_ZOOM_RANGE.min, DEFAULT_ZOOM_RANGE.max);
        this.zoomRange = new Range(min, max);
    }

    /**
     * Returns the map bounds currently used.
     */
    public Bounds getMapBounds() {
        return mapBounds;
    }

    /**
     * Returns the map bounds used internally by renderer / constraints engine.
     */
    public Bounds getMapBoundsInternal() {
        return mapBoundsInternal;
    }

    /**
     * Sets the map bounds used. Focus point will be constrained by this bounds.
     */
    public void setMapBounds(Bounds mapBounds) {
        this.mapBounds = mapBounds;

        if (mapBounds == null) {
            this.mapBoundsInternal = worldBounds;
        } else {
            // Needs a base layer to be set; the corners are converted with its projection.
            Projection projection = components.layers.getBaseLayer().getProjection();
            MapPos topLeft = projection.toInternal(mapBounds.left, mapBounds.top);
            MapPos bottomRight = projection.toInternal(mapBounds.right, mapBounds.bottom);

            double left = Utils.toRange(topLeft.x, -500000.0, 500000.0);
            double top = Utils.toRange(topLeft.y, -500000.0, 500000.0);
            double right = Utils.toRange(bottomRight.x, -500000.0, 500000.0);
            double bottom = Utils.toRange(bottomRight.y, -500000.0, 500000.0);
            this.mapBoundsInternal = new Bounds(left, top, right, bottom);
        }
    }

    /**
     * Returns true if rotation gesture is allowed in mapView.
     */
    public boolean isRotatable() {
        return rotatable;
    }

    /**
     * Sets whether rotation gesture is allowed. By default it is allowed.
     */
    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }
}
