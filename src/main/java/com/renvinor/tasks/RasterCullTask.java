/*
 * Runs one raster culling pass. After an optional delay it reads the camera state under the
 * renderer's general lock and builds a view frustum and a cull frustum, which is wider when
 * preloading. It then walks a tile quadtree from the root, subdividing tiles that are near enough
 * and coarser than the camera zoom, and keeps the visible leaves in a list sorted by distance. For
 * each visible layer and tile it emits draw data from cached textures, or from cached ancestor or
 * child textures, and decodes or fetches missing tiles. Each visible layer gets its new list and
 * the renderer is asked to redraw.
 */
package com.renvinor.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvinor.cache.CompressedMemoryCache;
import com.renvinor.cache.PersistentCache;
import com.renvinor.cache.RetrievingTiles;
import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.components.Options;
import com.renvinor.components.TexCoordsQuadTreeNode;
import com.renvinor.components.TileDrawData;
import com.renvinor.components.TileQuadTreeNode;
import com.renvinor.components.Vector;
import com.renvinor.layers.Layers;
import com.renvinor.log.Log;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.utils.Const;
import com.renvinor.utils.Frustum;
import com.renvinor.utils.Matrix;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class RasterCullTask implements Runnable {
	/**
	 * A tile is split while its distance, or clip w, times 2^zoom stays below this value, so
	 * deeper tiles must be closer; at zoom 10 the distance must be under 1e6/1024 ≈ 976.6.
	 */
	public static final float SUBDIVISION_THRESHOLD = 1e6f;
	/**
	 * Divides the horizontal camera-to-focus offset when aiming the preload frustum, so a focus
	 * 300 units ahead becomes 100 ahead.
	 */
	private static final float PRELOAD_FRUSTUM_COEF = 3;
	private static final int DELAY = 400; // in ms

	private final TextureMemoryCache textureMemoryCache;
	private final CompressedMemoryCache compressedMemoryCache;
	private final PersistentCache persistentCache;
	private final CancelableThreadPoolExecutor generalTaskPool;
	private final RetrievingTiles retrievingTiles;
	private final Layers layers;
	private final Options options;
	private final MapRenderer mapRenderer;
	private final TexCoordsQuadTreeNode texBufs;
	/**
	 * Read from the renderer each pass; when preloading they are replaced by the matrices built
	 * for the cull frustum.
	 */
	private float[] modelviewMatrix, projectionMatrix;
	private float[] modelviewProjectionMatrix = new float[16]; 
	/**
	 * frustumView is the real view; frustumCull decides which tiles are kept at all and is either
	 * the same view or the wider preload area.
	 */
	private Frustum frustumView = new Frustum();
	private Frustum frustumCull = new Frustum();
	private MapPos cameraPos;
	private MapPos focusPoint;
	private Vector upVector;
	private boolean frustumChanged;
	private float tilt;
	private float aspect;
	private int zoomLevel;
	private float bestZoom0Distance;
	private boolean firstFrustumCalculation;
	private List<TileQuadTreeNode> visibleTiles;
	/**
	 * Node types gathered by addAncestorTile on its way up from a tile; it is cleared before each
	 * tile's ancestor search.
	 */
	private final ArrayList<Integer> texCoordNodeTypeBuffer = new ArrayList<Integer>(); 
	
	public RasterCullTask(final boolean firstFrustumCalculation, final Components components, final TexCoordsQuadTreeNode texCoordLevels) {
		this.firstFrustumCalculation = firstFrustumCalculation;
		this.texBufs = texCoordLevels;
		this.textureMemoryCache = components.textureMemoryCache;
		this.compressedMemoryCache = components.compressedMemoryCache;
		this.persistentCache = components.persistentCache;
		this.generalTaskPool = components.rasterTaskPool;
		this.retrievingTiles = components.retrievingTiles;
		this.layers = components.layers;
		this.options = components.options;
		this.mapRenderer = components.mapRenderers.getMapRenderer();
		
	}

	@Override
	public void run() {
		// readMapState must run before the frustum and tile steps, since they read the matrices,
		// camera and zoom level it stores.
		sleepUnlessFirst();
		readMapState();

		mapRenderer.startedRasterCull();
		updateFrustums();
		collectVisibleTiles();
		loadRasterTiles();

		mapRenderer.finishedRasterCull();
		mapRenderer.requestRenderView();
	}

	private void sleepUnlessFirst() {
		if (!firstFrustumCalculation) {
			try {
				// An interrupted sleep just ends the delay early, and the pass still runs.
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
			
			}
		}
	}

	private void readMapState() {
		// The lock is held only while the renderer's values are copied out; the zoom level is
		// derived after it is released.
		mapRenderer.setGeneralLock(true);
		modelviewMatrix = mapRenderer.getModelviewMatrix();
		projectionMatrix = mapRenderer.getProjectionMatrix();
		Matrix.multiplyMM(modelviewProjectionMatrix, 0, projectionMatrix, 0, modelviewMatrix, 0);
		cameraPos = mapRenderer.getCameraPos();
		focusPoint = mapRenderer.getFocusPoint();
		upVector = mapRenderer.getUpVector();
		tilt = (90 - mapRenderer.getTilt());
		aspect = mapRenderer.getAspectRatio();
		frustumChanged = mapRenderer.getRasterFrustumChanged();
		bestZoom0Distance = mapRenderer.getBestZoom0Distance();
		mapRenderer.setGeneralLock(false);

		// Zoom level comes from the log of the camera height over the best zoom-0 distance, scaled
		// by a constant and truncated toward zero by the int cast.
		zoomLevel = (int) ((float) Math.log(cameraPos.z / bestZoom0Distance) / Const.LOG_E_05);
	}
	private void updateFrustums() {
		frustumView.update(projectionMatrix, modelviewMatrix);
		// Without preloading both frustums come from the same matrices, so a tile in the cull
		// frustum is always in the view.
		if (options.isPreloading() == false) {
			frustumCull.update(projectionMatrix, modelviewMatrix);
		} else {
			// Otherwise create a separate, wider projection matrix for
			// the preloading area
			double far = cameraPos.z * options.getDrawDistance();

			final float angle1 = tilt - 35.0f;
			final double groundDist = 600.2401123046875;

			// Near distance is derived from the camera height and a tilt-based angle, then scaled
			// by the half-FOV cosine.
			double near = cameraPos.z / Math.cos(angle1 * 0.017453292f) -
					groundDist / Math.sin((90.0f - angle1) * 0.017453292f);
			near *= Const.HALF_FOV_COS_Y;
			// The near distance can come out tiny or negative, so it is clamped to 0.5.
			if (near < 0.5) {
				near = 0.5;
			}

			// Extents of the near plane come from the preload half-FOV tangent, widened by the
			// aspect ratio.
			double top = near * options.getHalfPreloadFOVTan();
			double right = top * aspect;

			// The look-at target moves toward the camera in x and y only; setLookAtM below looks
			// at z 0.
			focusPoint = new MapPos(cameraPos.x + (focusPoint.x - cameraPos.x) / PRELOAD_FRUSTUM_COEF,
									cameraPos.y + (focusPoint.y - cameraPos.y) / PRELOAD_FRUSTUM_COEF,
									focusPoint.z);
		
			projectionMatrix = new float[] {0f, 0f, 0f, 0f,
										   0f, 0f, 0f, 0f,
										   0f, 0f, 0f, -1f,
										   0f, 0f, 0f, 0f};
			modelviewMatrix = new float[16];
			Matrix.setLookAtM(modelviewMatrix,
					cameraPos.x, cameraPos.y, cameraPos.z,
					focusPoint.x, focusPoint.y, 0d,
					upVector.x, upVector.y, upVector.z);
			Matrix.frustumReinitializeM(projectionMatrix, 
					-right, right, -top, top, near, far);
			frustumCull.update(projectionMatrix, modelviewMatrix);
		}
	}

	private void collectVisibleTiles() {
		// A LinkedList suits the mid-list inserts that addVisibleTile makes.
		visibleTiles = new LinkedList<TileQuadTreeNode>();
		final boolean seamlessHorizontalPan = options.isSeamlessHorizontalPan();

		cullTileTree(new TileQuadTreeNode(0));
		// With seamless panning, the roots built with -1 and 1 are culled too, next to root 0.
		if (seamlessHorizontalPan) {
			cullTileTree(new TileQuadTreeNode(-1));
			cullTileTree(new TileQuadTreeNode(1));
		}
	}

	private void cullTileTree(TileQuadTreeNode tile) {
		// The zoom is capped at 24, which also stops the recursion.
		if (tile.zoom > 24) {
			return;
		}

		boolean screenBasedThreshold;

		// The cheap bounding-circle test runs before the exact square test.
		if (!frustumCull.circleIntersects(tile.centerX, tile.centerY, tile.radius)) {
			return;
		}

		if (!frustumCull.squareIntersects(tile.minX, tile.minY, tile.maxX, tile.maxY)) {
			return;
		}

		double vx, vy;
		// A tile that is in the cull frustum but not in the view uses plain horizontal distance. A
		// tile in the view uses clip w of its center at z 0, from the fourth row of the MVP
		// matrix, against the threshold times √2. For example, w 500 at zoom 10 gives 512000 <
		// 1414213, so the tile may split.
		if (!frustumView.squareIntersects(tile.minX, tile.minY, tile.maxX, tile.maxY)) {
			vx = tile.centerX - cameraPos.x;
			vy = tile.centerY - cameraPos.y;
			screenBasedThreshold = (float) Math.sqrt(vx * vx + vy * vy) * (1L << tile.zoom) < SUBDIVISION_THRESHOLD;
		} else {
			final double w = tile.centerX * modelviewProjectionMatrix[3] + tile.centerY * modelviewProjectionMatrix[7] + modelviewProjectionMatrix[15];
			final double t = SUBDIVISION_THRESHOLD * Math.sqrt(2);
			screenBasedThreshold = w * (1L << tile.zoom) < t;
		}

		// Children are made even for leaves, because addChildTiles reads them when the leaf's own
		// texture is missing.
		tile.topLeft = new TileQuadTreeNode(tile, TileQuadTreeNode.TOP_LEFT);
		tile.topRight = new TileQuadTreeNode(tile, TileQuadTreeNode.TOP_RIGHT);
		tile.bottomRight = new TileQuadTreeNode(tile, TileQuadTreeNode.BOTTOM_RIGHT);
		tile.bottomLeft = new TileQuadTreeNode(tile, TileQuadTreeNode.BOTTOM_LEFT);

		// Check if we need to divide tile, if not add it to visible tiles 
		// and return
		if (!screenBasedThreshold || zoomLevel <= tile.zoom) {
			// A tile becomes a leaf when it fails the threshold or has reached the camera zoom;
			// its horizontal distance sets its draw order.
			vx = tile.centerX - cameraPos.x;
			vy = tile.centerY - cameraPos.y;
			addVisibleTile(tile, (float) Math.sqrt(vx * vx + vy * vy));
			return;
		}

		cullTileTree(tile.topLeft);
		cullTileTree(tile.topRight);
		cullTileTree(tile.bottomRight);
		cullTileTree(tile.bottomLeft);
	}

	/**
	 * Inserts in ascending distance order. A tile only goes before a strictly farther one, so
	 * equal distances keep their arrival order.
	 */
	private void addVisibleTile(TileQuadTreeNode tile, float distance) {
		tile.distance = distance;
		ListIterator<TileQuadTreeNode> insertPoint = visibleTiles.listIterator();
		boolean added = false;
		TileQuadTreeNode t = null;
		while (insertPoint.hasNext() && !added) {
			t = insertPoint.next();
			if (t.distance > distance) { 
				// Steps back so that add places the tile before the farther node t.
				insertPoint.previous();
				insertPoint.add(tile);
				added = true;
			}
		}

		if (!added) {
			visibleTiles.add(tile);
		}
	}

	private void loadRasterTiles() {
		// First, cancel all remaining raster tasks, they are irrelevant now
		generalTaskPool.cancelAll();

		// The layer list is copied under the read lock so the long loop below runs without holding
		// it.
		layers.setReadLock(true);
		List<RasterLayer> layers = new ArrayList<RasterLayer>(this.layers.getRasterLayers());
		this.layers.setReadLock(false);

		// One list per layer, invisible ones included, so layerNum indexes both lists alike.
		List<List<TileDrawData>> tilesPerLayer = new ArrayList<List<TileDrawData>>();
		for (RasterLayer rasterLayer : layers) {
			List<TileDrawData> layerTiles = new LinkedList<TileDrawData>();
			tilesPerLayer.add(layerTiles);
		}
		
		// Go through all visible tiles
		// Then, process all layers and do texture binding (if texture is available)
		// or texture fetching (if texture is not available)
		for (TileQuadTreeNode tile : visibleTiles) {
			int layerNum = 0;
			for (RasterLayer layer : layers) {
				if (!layer.isVisible()) {
					// The index is raised before continue to keep it aligned with tilesPerLayer.
					layerNum++;
					continue;
				}

				// drawData holds the data necessary for rendering
				List<TileDrawData> drawData = tilesPerLayer.get(layerNum);

				// A texture id is the layer's offset plus the tile id, so the same tile gets
				// distinct ids in different layers.
				long textureId = layer.getTileIdOffset() + tile.id;
				int layerId = layer.getId();

				// If texture is already available
				if (textureMemoryCache.get(textureId) != 0) {
					// Use the tile directly
					drawData.add(new TileDrawData(tile.minX, tile.minY, 
							tile.maxX, tile.maxY, textureId, texBufs.texBuf));
				} else {
					long tileIdOffset = layer.getTileIdOffset();
					// Check whether any of the ancestor textures are available
					texCoordNodeTypeBuffer.clear();
					// With level 5, up to four ancestors are checked (levels 5 to 2). Child
					// textures are only tried when no ancestor was found. Either way the tile's
					// own texture is still loaded below.
					if (!addAncestorTile(tile, tile, 5, layerId, tileIdOffset, drawData)) {
						// Try to use possible child textures
						addChildTiles(tile, layerId, tileIdOffset, drawData);
					}

					// Try to get compressed texture
					byte[] compressedImage = compressedMemoryCache.get(textureId);

					// If not, try persistent cache
					if (compressedImage == null) {
						// The persistent cache is consulted only after the compressed memory cache
						// misses.
						compressedImage = persistentCache.get(textureId);
					}
	
					// If compressed texture is available, decode it into much
					// more memory heavy Bitmap
					if (compressedImage == null) {
						// Texture is not on any cache, fetch it
						// This starts new fetching only if the tile is not 
						// already being fetched
						if (!retrievingTiles.contains(textureId) && layer.getComponents() != null) {
							// A fetch starts only if none is running for this id and the layer has
							// components.
							layer.fetchTile(tile);
						}
					} else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inScaled false keeps the bitmap at its encoded pixel size.
						options.inScaled = false;
						Bitmap bitmap = BitmapFactory.decodeByteArray(compressedImage, 0, compressedImage.length, options);
						if (bitmap == null) {
							Log.error("RasterCullTask: Failed to decode a compressed image.");
						} else {
							// The decoded texture is not in this pass's draw data; it can be found
							// by the next pass's cache lookup.
							textureMemoryCache.add(textureId, bitmap);
						}
					}					
				}
				layerNum++;
			}
		}
		// Remove back pointers from the node graph
		for (TileQuadTreeNode tile : visibleTiles) {
			// This must come after all ancestor searches, which walk parent links.
			tile.parent = null;
		}
		int i = 0;
		// Only visible layers get a new list; invisible ones keep what they had.
		for (RasterLayer layer : layers) {
			if (layer.isVisible()) {
				layer.setNewVisibleTiles(tilesPerLayer.get(i));
			}
			i++;
		}
	}

	/**
	 * Draws the current tile from a cached ancestor's sub-rectangle. For example, with D a child
	 * of C, C of B, B of A, and only A cached, the buffer fills with D and C, and then the
	 * coordinates are texBufs.getChild(B).getChild(C).getChild(D).
	 */
	private boolean addAncestorTile(TileQuadTreeNode currentRenderedTile, TileQuadTreeNode tile, int level, int layerId, long tileIdOffset, List<TileDrawData> drawData) {
		if (tile.parent != null && level > 1) {
			long textureId = tileIdOffset + tile.parent.id;
			if (textureMemoryCache.getWithoutMod(textureId) != 0) {
				// Success! We already have parent tile, 
				// use it instead of this one
				TexCoordsQuadTreeNode texCoords = texBufs.getChild(tile.nodeType);
				// The buffer holds types from the bottom up, so it is read backwards to descend
				// from the ancestor toward the current tile.
				for (int i = texCoordNodeTypeBuffer.size() - 1; i >= 0; i--) {
					texCoords = texCoords.getChild(texCoordNodeTypeBuffer.get(i));
				}
				drawData.add(new TileDrawData(currentRenderedTile.minX, currentRenderedTile.minY, 
						currentRenderedTile.maxX, currentRenderedTile.maxY, textureId, texCoords.texBuf));
				
				return true;
			} else {
				// Check if parent's parent tile is available ...
				texCoordNodeTypeBuffer.add(tile.nodeType);
				return addAncestorTile(currentRenderedTile, tile.parent, level - 1, layerId, tileIdOffset, drawData);
			}
		}
		return false;
	}

	// Helper function for loadRasterTiles(). It checks if any of the child
	// textures are currently available and adds the tiles if so.
	// @param tile Current tile.
	private void addChildTiles(TileQuadTreeNode tile, int layerId, long tileIdOffset, List<TileDrawData> drawData) {
		// Check all four child tiles
		long textureId = tileIdOffset + tile.topLeft.id;

		// Each child is checked on its own, so a missing tile may be covered in part; each child
		// uses the full-texture coordinates at its own bounds.
		if (textureMemoryCache.getWithoutMod(textureId) != 0) {
			// Success! We already have child texture, 
			// use it instead of requesting this tile
			drawData.add(new TileDrawData(tile.topLeft.minX, tile.topLeft.minY, 
					tile.topLeft.maxX, tile.topLeft.maxY, textureId, texBufs.texBuf));
		}

		textureId = tileIdOffset + tile.topRight.id;
		if (textureMemoryCache.getWithoutMod(textureId) != 0) {
			drawData.add(new TileDrawData(tile.topRight.minX, tile.topRight.minY, 
					tile.topRight.maxX, tile.topRight.maxY, textureId, texBufs.texBuf));
		}

		textureId = tileIdOffset + tile.bottomRight.id;
		if (textureMemoryCache.getWithoutMod(textureId) != 0) {
			drawData.add(new TileDrawData(tile.bottomRight.minX, tile.bottomRight.minY, 
					tile.bottomRight.maxX, tile.bottomRight.maxY, textureId, texBufs.texBuf));
		}

		textureId = tileIdOffset + tile.bottomLeft.id;
		if (textureMemoryCache.getWithoutMod(textureId) != 0) {
			drawData.add(new TileDrawData(tile.bottomLeft.minX, tile.bottomLeft.minY, 
					tile.bottomLeft.maxX, tile.bottomLeft.maxY, textureId, texBufs.texBuf));
		}
	}
}
