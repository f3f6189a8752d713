package com.renvinor.projections;

import com.renvinor.components.Bounds;

/**
 * Spherical Mercator projection, optionally limited to the bounds of a single xyz map tile
 */
public class EPSG3857 extends Projection {

    private static final String[] PROJ4_ARGS = new String[]{
        "+proj=merc",
        "+a=6378137",
        "+b=6378137",
        "+lat_ts=0.0",
        "+lon_0=0.0",
        "+x_0=0.0",
        "+y_0=0",
        "+k=1.0",
        "+units=m",
        "+nadgrids=@null",
        "+no_defs"
    };
    private static final Bounds BOUNDS = new Bounds(-20037508, 20037508, 20037508, -20037508);

    public EPSG3857() {
        super(PROJ4_ARGS, BOUNDS);
    }

    /**
     * @param offsetX x-coordinate of the map tile
     * @param offsetY y-coordinate of the map tile
     * @param offsetZoom zoom of the map tile
     */
    public EPSG3857(final int offsetX, final int offsetY, final int offsetZoom) {
        super(PROJ4_ARGS, tileBounds(BOUNDS, offsetX, offsetY, offsetZoom));
    }

    /**
     * Tile y counts down from the top, and x counts right from the left, as in xyz tiles.
     */
    private static Bounds tileBounds(final Bounds globalBounds, final int x, final int y, final int zoom) {
        // Number of tiles per axis is 2^zoom
        final double top = globalBounds.top - (globalBounds.top - globalBounds.bottom) / (1 << zoom) * y;
        final double bottom = globalBounds.top - (globalBounds.top - globalBounds.bottom) / (1 << zoom) * (y + 1);
        final double left = globalBounds.left + (globalBounds.right - globalBounds.left) / (1 << zoom) * x;
        final double right = globalBounds.left + (globalBounds.right - globalBounds.left) / (1 << zoom) * (x + 1);
        return new Bounds(left, top, right, bottom);

    }

    @Override
    public String name() {
        return "EPSG:3857";
    }
}
