/*
 * Keeps compressed tiles in an SQLite database through PersistentCacheDbHelper, while an in-memory
 * index of tile sizes tracks recency and the total byte count against maxSize. When an insert or
 * setSize pushes the total over the limit, removeEldest drops index entries and deletes their
 * rows. Nothing is stored or read until setPath has opened a database and setSize has given a
 * nonzero limit. Database exceptions are logged and swallowed, so callers see a miss instead of an
 * error.
 */
package com.renvinor.cache;

import android.database.Cursor;

import com.renvinor.log.Log;
import com.renvinor.utils.LinkedLongHashMap;

/**
 * Cache for persistent tiles.
 */
public class PersistentCache {
    private int maxSize;
    private int currentSize;

    /**
     * Maps each tile id to its stored byte length; the order of this map decides which tiles are
     * evicted first.
     */
    private LinkedLongHashMap<Integer> tileSizes;
    /**
     * Null until setPath runs; add, get and remove return early while it is null.
     */
    private PersistentCacheDbHelper dbHelper;

    public PersistentCache() {
        this.tileSizes = new LinkedLongHashMap<Integer>() {
            @Override
            protected boolean removeEldest(long key, Integer value) {
                // The index entry is dropped even if the row delete fails, so currentSize stays
                // equal to the sum of the indexed sizes.
                if (currentSize > maxSize) {
                    currentSize -= value;
                    try {
                        dbHelper.remove(key);
                    }
                    catch (RuntimeException e) {
                        Log.debug("PersistentCache: database exception: " + e.getMessage());
                    }
                    return true;
                }
                else {
                    return false;
                }
            }
        };
    }

    public synchronized void setPath(String path) {
        // The helper is assigned before the loading loop, so removeEldest can delete rows if
        // loading pushes the total past maxSize.
        this.dbHelper = new PersistentCacheDbHelper(path, this);
        // Tiles stored by earlier runs count against maxSize, least recently used first.
        Cursor cursor = dbHelper.getTileSizes();
        while (cursor.moveToNext()) {
            int size = cursor.getInt(1);
            currentSize += size;
            tileSizes.put(cursor.getLong(0), size);
        }
        cursor.close();
    }

    public synchronized void setSize(int maxSizeInBytes) {
        maxSize = maxSizeInBytes;
        tileSizes.removeEldestEntries();
    }

    public synchronized void add(long tileId, byte[] compressed) {
        if (dbHelper == null || maxSize == 0) {
            return;
        }

        // A tile that is already stored has its old size taken off the running total; its row is
        // replaced.
        Integer previous = tileSizes.remove(tileId);
        if (previous != null) {
            currentSize -= previous;
        }
        // For example, replacing a 3000-byte tile with a 4000-byte one raises currentSize by 1000
        // net.
        currentSize += compressed.length;
        tileSizes.put(tileId, compressed.length);
        try {
            dbHelper.add(tileId, compressed);
        }
        catch (RuntimeException e) {
            Log.debug("PersistentCache: database exception: " + e.getMessage());
        }
    }

    public synchronized byte[] get(long tileId) {
        if (dbHelper == null || maxSize == 0) {
            return null;
        }

        tileSizes.get(tileId); // promote to the head
        try {
            return dbHelper.get(tileId);
        }
        catch (RuntimeException e) {
            Log.debug("PersistentCache: database exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike add and get, this also runs when maxSize is zero.
     */
    public synchronized void remove(long tileId) {
        if (dbHelper == null) {
            return;
        }

        // Only tiles in the size index are taken off currentSize, which keeps it from going
        // negative; the row is deleted either way.
        Integer size = tileSizes.remove(tileId);
        if (size != null) {
            currentSize -= size;
        }
        try {
            dbHelper.remove(tileId);
        }
        catch (RuntimeException e) {
            Log.debug("PersistentCache: database exception: " + e.getMessage());
        }
    }

    public void closeDb() {
        if (dbHelper != null) {
            dbHelper.closeDb();
        }
    }
}
