package com.renvinor.cache;

import java.util.HashSet;

/**
 * Handles the retrieving tile list for raster task pool.
 */
public class RetrievingTiles {
    /**
     * Tile ids that are currently being fetched, so the same tile is not requested twice.
     */
    private HashSet<Long> tileIds = new HashSet<Long>();

    public synchronized void add(long tileId) {
        tileIds.add(tileId);
    }

    public synchronized void remove(long tileId) {
        tileIds.remove(tileId);
    }

    public synchronized boolean contains(long tileId) {
        return tileIds.contains(tileId);
    }
}
