package com.renvinor.rasterlayers;

import com.renvinor.components.TileQuadTreeNode;
import com.renvinor.db.MbTilesDatabaseHelper;
import com.renvinor.projections.Projection;
import com.renvinor.tasks.DbFetchTileTask;

/**
 * Raster layer whose tiles are read from an MBTiles file.
 */
public class MBTilesRasterLayer extends RasterLayer {
  private final MbTilesDatabaseHelper db;

  /**
   * @param path
   *          MBTiles file, opened read-only here
   */
  public MBTilesRasterLayer(Projection projection, int minZoom, int maxZoom, int id, String path) {
    // The path goes to RasterLayer too; tiles are read only through db.
    super(projection, minZoom, maxZoom, id, path);
    db = new MbTilesDatabaseHelper(path);
  }

  @Override
  public void fetchTile(TileQuadTreeNode tile) {
    // Tiles outside minZoom..maxZoom are never queued, so they stay missing.
    if (tile.zoom < minZoom || tile.zoom > maxZoom) {
      return;
    }
    executeFetchTask(new DbFetchTileTask(tile, components, tileIdOffset, db));
  }

  /**
   * Nothing is buffered in the layer.
   */
  @Override
  public void flush() {
  }

  /**
   * Closes the MBTiles file; tiles fetched afterwards are missing.
   */
  public void close() {
    // The file is not reopened; reads after this return null.
    db.close();
  }
}
