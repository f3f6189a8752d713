package com.renvinor.utils;

import com.renvinor.components.MapPos;

/**
 * Constants shared by the renderer, the cull tasks and the geometry.
 */
public class Const {
    /**
     * Band of texture ids per raster layer. Tile ids grow by two bits per zoom level, so tiles
     * down to zoom 24 stay below 2^50 and layers with different ids never share a texture id.
     */
    public static final long TILE_ID_OFFSET = 1L << 50;

    /**
     * ln(0.5): ln(z / zoom 0 distance) over this gives the zoom level.
     */
    public static final float LOG_E_05 = (float) Math.log(0.5);

    /**
     * Vertical field of view is 60 degrees; these are for its half angle.
     */
    public static final float HALF_FOV_TAN_Y = (float) Math.tan(Math.toRadians(30));
    /**
     * cos 30 degrees is about 0.866, and tan 30 degrees (above) about 0.577.
     */
    public static final float HALF_FOV_COS_Y = (float) Math.cos(Math.toRadians(30));

    /**
     * Unit direction of the light used to shade 3D polygons, pointing down from the side.
     */
    public static final MapPos LIGHT_DIR = new MapPos(0.5, 0.5, -Math.sqrt(0.5));

    private Const() {
    }
}
