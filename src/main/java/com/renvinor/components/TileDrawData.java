package com.renvinor.components;

import java.nio.FloatBuffer;

/**
 * One textured quad to draw for a raster layer: the rectangle in internal coordinates, the id of
 * the texture in the texture cache and the texture coordinates of the part of it to use.
 */
public class TileDrawData {
    public final float minX;
    public final float minY;
    public final float maxX;
    public final float maxY;
    /**
     * A key into the texture memory cache, not a GL texture name; the renderer skips the tile
     * while the cache gives 0 for it.
     */
    public final long textureId;
    public final FloatBuffer texBuf;

    public TileDrawData(float minX, float minY, float maxX, float maxY, long textureId, FloatBuffer texBuf) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.textureId = textureId;
        this.texBuf = texBuf;
    }
}
