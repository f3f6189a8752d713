package com.renvinor.cache;

import com.renvinor.utils.LinkedLongHashMap;

/**
 * Cache for compressed tiles. Thread safe.
 */
public class CompressedMemoryCache {
    private int maxSize;
    private int currentSize;

    private LinkedLongHashMap<byte[]> cache;

    public CompressedMemoryCache() {
        cache = new LinkedLongHashMap<byte[]>() {
            @Override
            protected boolean removeEldest(long key, byte[] value) {
                // Eviction only trims while the byte total is above the limit, and each evicted
                // entry's length is taken off the running total here.
                if (currentSize > maxSize) {
                    currentSize -= value.length;
                    return true;
                }
                else {
                    return false;
                }
            }
        };
    }

    public synchronized void setSize(int maxSizeInBytes) {
        maxSize = maxSizeInBytes;
        cache.removeEldestEntries();
    }

    public synchronized void add(long tileId, byte[] compressed) {
        // A size of zero disables the cache: nothing is stored, and get and remove do nothing.
        if (maxSize == 0) {
            return;
        }

        // A tile that is already cached is taken out first, so its old length leaves the total.
        // The total grows before put so that eviction triggered by the insert sees the new size.
        remove(tileId);
        currentSize += compressed.length;
        cache.put(tileId, compressed);
    }

    public synchronized byte[] get(long tileId) {
        if (maxSize == 0) {
            return null;
        }

        return cache.get(tileId);
    }

    public synchronized void remove(long tileId) {
        if (maxSize == 0) {
            return;
        }

        byte[] removed = cache.remove(tileId);
        if (removed != null) {
            currentSize -= removed.length;
        }
    }
}
