package com.renvinor.rasterlayers;

import com.renvinor.components.Bounds;
import com.renvinor.components.TileDrawData;
import com.renvinor.components.TileQuadTreeNode;
import com.renvinor.layers.Layer;
import com.renvinor.projections.Projection;
import com.renvinor.utils.Const;

import java.util.List;

/**
 * Base class for all tile map layers, which are used to display raster
 * images.
 * 
 */
public abstract class RasterLayer extends Layer {
  protected final int minZoom;
  protected final int maxZoom;
  protected Bounds bounds;
  protected final int id;
  protected final long tileIdOffset;
  protected boolean tileFading = true;
  protected int fetchPriority = 0;
  protected String location;

  /**
   * Both lists are swapped as a pair under the object lock; volatile lets readers see the latest
   * reference.
   */
  protected volatile List<TileDrawData> oldVisibleTiles;
  protected volatile List<TileDrawData> newVisibleTiles;

  protected RasterLayer(Projection projection, int minZoom, int maxZoom, int id, String location) {
    super(projection);
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.id = id;
    // Each layer gets its own band of tile ids: tile ids are offset by id times TILE_ID_OFFSET, so
    // layers with different ids never share a tile id. The product is computed in the type of the
    // constant before widening to long.
    this.tileIdOffset = id * Const.TILE_ID_OFFSET;
    this.location = location;
  }

  public int getMinZoom() {
    return minZoom;
  }

  public int getMaxZoom() {
    return maxZoom;
  }

  /**
   * set if map tiles should be faded in when loaded. Default
   * value is true.
   * 
   * @param tileFading
   *          fade in effect on tile load
   */
  public void setTileFading(boolean tileFading) {
    this.tileFading = tileFading;
  }
  
  /**
   * set layer tile load priority.
   * 
   * @param fetchPriority priority number, default is 0
   */
  public void setFetchPriority(int fetchPriority) {
    this.fetchPriority = fetchPriority;
  }

  public boolean isTileFading() {
    return tileFading;
  }

  public int getId() {
    return id;
  }

  public long getTileIdOffset() {
    return tileIdOffset;
  }

  public synchronized List<TileDrawData> getOldVisibleTiles() {
    return oldVisibleTiles;
  }

  public synchronized List<TileDrawData> getNewVisibleTiles() {
    return newVisibleTiles;
  }

  /**
   * With fading on, the previous new list becomes the old list so tiles can fade from old to new;
   * with fading off nothing is kept. A null argument leaves newVisibleTiles null.
   */
  public synchronized void setNewVisibleTiles(List<TileDrawData> newVisibleTiles) {
    if (tileFading) {
      oldVisibleTiles = this.newVisibleTiles;
    } else {
      oldVisibleTiles = null;
    }
    this.newVisibleTiles = newVisibleTiles;
  }
  
  /**
   * The task is dropped silently when the layer has no components, for example before it is
   * attached to a map view.
   */
  public void executeFetchTask(Runnable fetchTask) {
    if (components != null) {
      components.rasterTaskPool.execute(fetchTask, this.fetchPriority);
    }
  }
  
  public abstract void flush();

  /**
   * Uses map tile job to load a map tile to a local texture
   * 
   * @param tileJob
   *          description of the tile to load
   */
  public abstract void fetchTile(TileQuadTreeNode tileJob);
}
