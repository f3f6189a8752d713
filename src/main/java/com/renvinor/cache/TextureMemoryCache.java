/*
 * Turns decoded tile bitmaps into GL textures and keeps them under a byte budget. add only queues
 * a bitmap; createAndDeleteTextures, which needs the GL handle, uploads a queued bitmap, records
 * it in the cache and deletes textures that eviction has queued. Each call of
 * createAndDeleteTextures starts a new generation, and get stamps an entry with the current one,
 * so textures looked up in the current or previous generation are kept even when the cache is over
 * budget.
 */
package com.renvinor.cache;

import android.graphics.Bitmap;

import com.renvinor.utils.GLUtils;
import com.renvinor.utils.LinkedLongHashMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cache for GL textures. Thread safe.
 */
public class TextureMemoryCache {
    private int maxSize;
    private int size;
    /**
     * Raised by each createAndDeleteTextures call; entries stamped with this value or the one
     * before it are not evicted.
     */
    private int generation;

    private LinkedLongHashMap<TextureEntry> textureCache;
    private List<TextureEntry> pendingTextures;
    /**
     * Evicted texture ids wait here because removeEldest can run from setSize, which has no GL
     * handle to delete them with.
     */
    private List<Integer> texturesToDelete;

    public TextureMemoryCache() {
        generation = 0;
        textureCache = new LinkedLongHashMap<TextureEntry>() {
            @Override
            protected boolean removeEldest(long key, TextureEntry value) {
                // Example: with generation 7, entries stamped 7 or 6 stay, while one stamped 5
                // goes if size exceeds maxSize.
                if (size > maxSize && value.generation != generation && value.generation + 1 != generation) {
                    size -= value.sizeInBytes;
                    texturesToDelete.add(value.textureId);
                    return true;
                }
                else {
                    return false;
                }
            }

            public String toString() {
                String result = "";
                for(LinkedEntry z = head;z!= null;z=z.next){
                    result+= z.value.tileId+"; ";
               }
               return result;
            }
        };
        pendingTextures = new LinkedList<TextureEntry>();
        texturesToDelete = new LinkedList<Integer>();
    }

    public synchronized void setSize(int maxSizeInBytes) {
        maxSize = maxSizeInBytes;
        textureCache.removeEldestEntries();
    }

    public void add(long tileId, Bitmap bitmap) {
        TextureEntry insertTexture = new TextureEntry(tileId, bitmap);

        // Check if there is an older texture image that we should replace
        synchronized (this) {
            ListIterator<TextureEntry> iter = pendingTextures.listIterator();
            TextureEntry oldTexture;
            while (iter.hasNext()) {
                oldTexture = iter.next();
                if (oldTexture.tileId == tileId) {
                    // A newer bitmap for a tile that is still waiting replaces the old one, and
                    // the old bitmap is recycled because it will never be uploaded.
                    oldTexture.bitmap.recycle();
                    iter.set(insertTexture);
                    return;
                }
            }
            pendingTextures.add(insertTexture);
        }
    }

    /**
     * Returns 0, which GL never hands out as a texture name, when the tile has no texture yet.
     */
    public synchronized int get(long tileId) {
        TextureEntry entry = textureCache.get(tileId);
        if (entry == null) {
            return 0;
        }
        entry.generation = generation;
        return entry.textureId;
    }

    /**
     * Same as get but uses the map's getWithoutMod lookup; the generation stamp is still
     * refreshed.
     */
    public synchronized int getWithoutMod(long tileId) {
        TextureEntry entry = textureCache.getWithoutMod(tileId);
        if (entry == null) {
            return 0;
        }
        entry.generation = generation;
        return entry.textureId;
    }

    public synchronized int createAndDeleteTextures(GL10 gl) {
        generation++;

        int insertedCount = 0;
        if (pendingTextures.size() > 0) {
            // Insert the entries so renderer can use them
            Iterator<TextureEntry> iter = pendingTextures.iterator();
            while (iter.hasNext()) {
                TextureEntry entry = iter.next();
                iter.remove();

                entry.generation = generation;
                entry.textureId = GLUtils.buildMipmaps(gl, entry.bitmap);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

                // The pixels now live in the texture, so the bitmap is recycled and dropped.
                entry.bitmap.recycle();
                entry.bitmap = null;

                size += entry.sizeInBytes;
                // The put may evict older entries, which adds their ids to texturesToDelete before
                // the delete step below.
                textureCache.put(entry.tileId, entry);
                insertedCount++;
                // The break limits each call to one upload; the return value tells the caller
                // whether an upload happened.
                if (insertedCount >= 1) {
                    break;
                }
            }
        }

        // Delete textures evicted from the cache
        int removeTextures = texturesToDelete.size();
        if (removeTextures > 0) {
            int[] textureArray = new int[removeTextures];
            int j = 0;
            for (Integer texId : texturesToDelete) {
                textureArray[j++] = texId;
            }

            gl.glDeleteTextures(textureArray.length, textureArray, 0);
            texturesToDelete.clear();
        }
        return insertedCount;
    }

    public synchronized void onStartMapping() {
        // reset the cache state
        textureCache.clear();
        pendingTextures.clear();
        texturesToDelete.clear();
        size = 0;
        generation = 0;
    }

    private class TextureEntry {
        public final long tileId;
        public int textureId;
        public Bitmap bitmap;
        public final int sizeInBytes;
        public int generation;

        public TextureEntry(long tileId, Bitmap bitmap) {
            this.tileId = tileId;
            this.bitmap = bitmap;
            // Example: 1024 row bytes times 256 rows is 262144 bytes, and times 1.33 that gives
            // 348651 bytes counted for the texture and its mipmaps.
            this.sizeInBytes = (int) ((bitmap.getRowBytes() * bitmap.getHeight()) * 1.33f); // need for mipmaps
        }
    }
}
