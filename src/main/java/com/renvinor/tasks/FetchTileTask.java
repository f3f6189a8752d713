package com.renvinor.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvinor.components.Components;
import com.renvinor.components.TileQuadTreeNode;
import com.renvinor.log.Log;

/**
 * Base of the tasks that fetch one tile of a raster layer. The tile is marked as being retrieved
 * from run until cleanUp; finished puts the fetched image into the caches.
 */
public abstract class FetchTileTask implements Task {
	protected final TileQuadTreeNode tile;
	protected final Components components;
	/**
	 * Texture id of the tile: the layer's tile id offset plus the tile id, as RasterCullTask
	 * looks it up.
	 */
	protected final long tileId;

	public FetchTileTask(TileQuadTreeNode tile, Components components, long tileIdOffset) {
		this.tile = tile;
		this.components = components;
		// The layer offset keeps texture ids of different layers apart: tile 5 with an offset of
		// 2^50 gets the id 2^50 + 5.
		this.tileId = tileIdOffset + tile.id;
	}

	/**
	 * Subclasses call this first, then fetch, then call finished and cleanUp. Marking here, not
	 * when queued, lets a cancelled task leave no mark behind.
	 */
	@Override
	public void run() {
		components.retrievingTiles.add(tileId);
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	/**
	 * Puts the image into the compressed, persistent and texture caches and asks for a new
	 * frame. A missing or undecodable image leaves the caches as they are, so the tile can be
	 * fetched again later.
	 */
	protected void finished(byte[] data) {
		if (data == null) {
			Log.debug("FetchTileTask: no image for tile " + tile);
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the bitmap at the image's own pixel size instead of scaling it by screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			Log.error("FetchTileTask: Failed to decode the image of tile " + tile);
			return;
		}
		// The caches are filled only after a successful decode, so none of them holds bytes that
		// cannot be decoded.
		components.compressedMemoryCache.add(tileId, data);
		components.persistentCache.add(tileId, data);
		components.textureMemoryCache.add(tileId, bitmap);
		// Asked only after the texture cache holds the bitmap, so the next frame can draw the
		// tile.
		components.mapRenderers.getMapRenderer().requestRenderView();
	}

	public void cleanUp() {
		// Must run even when the fetch failed; otherwise the tile stays marked as being retrieved.
		components.retrievingTiles.remove(tileId);
	}
}
