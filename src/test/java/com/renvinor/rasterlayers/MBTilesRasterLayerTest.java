/*
 * Builds an MBTiles file with three of the four zoom 1 tiles, sets up a MapView's renderer over
 * the world centre, and runs raster culls by hand. It checks that each fetched tile lands
 * unchanged in the compressed memory and persistent caches, that the missing one gets no texture,
 * and that a later cull fetches it once the file has it. Pools are awaited by completed-task
 * counts.
 */
package com.renvinor.rasterlayers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.renvinor.MapView;
import com.renvinor.components.Components;
import com.renvinor.components.TexCoordsQuadTreeNode;
import com.renvinor.projections.EPSG3857;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.stubs.StubGL10;
import com.renvinor.tasks.RasterCullTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class MBTilesRasterLayerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Components components = new Components();

  /**
   * An 8x8 PNG of one colour, so each tile's bytes can be compared exactly.
   */
  private static byte[] png(int color) {
    final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /** Adds an xyz tile; MBTiles rows count from the bottom. */
  private static void putTile(SQLiteDatabase db, int z, int x, int y, byte[] data) {
    final ContentValues values = new ContentValues();
    values.put("zoom_level", z);
    values.put("tile_column", x);
    // Flips y: at zoom 1, y 0 becomes row 1.
    values.put("tile_row", (1 << z) - 1 - y);
    values.put("tile_data", data);
    db.insert("tiles", null, values);
  }

  private static void awaitCompleted(ThreadPoolExecutor pool, long count) throws InterruptedException {
    final long end = System.currentTimeMillis() + 5000;
    // Compares the pool's total completed count, so count must include tasks run earlier on the
    // same pool; fails after 5 s.
    while (pool.getCompletedTaskCount() < count) {
      assertTrue("tasks done in time", System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }

  @Test
  public void visibleTilesAreFetchedIntoEveryCacheAndAMissingOneLater() throws Exception {
    final String path = folder.getRoot() + "/map.mbtiles";
    final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
    db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
    db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    // zoom 1 tiles top left, top right and bottom left (quadtree ids 1, 2, 4); bottom right (3) is missing
    final byte[][] data = { png(0xffff0000), png(0xff00ff00), null, png(0xff0000ff) };
    putTile(db, 1, 0, 0, data[0]);
    putTile(db, 1, 1, 0, data[1]);
    putTile(db, 1, 0, 1, data[3]);

    // 1 << 20 bytes for both caches, far above four 8x8 PNGs, so nothing is evicted.
    components.options.setPersistentCachePath(folder.getRoot() + "/cache.db");
    components.options.setCompressedMemoryCacheSize(1 << 20);
    components.options.setPersistentCacheSize(1 << 20);
    final MapView mapView = new MapView(RuntimeEnvironment.getApplication());
    mapView.setComponents(components);
    final MapRenderer renderer = components.mapRenderers.getMapRenderer();
    final StubGL10 gl = new StubGL10();
    renderer.onSurfaceCreated(gl, null);
    renderer.onSurfaceChanged(gl, 256, 256);
    // the camera over the middle of the world at zoom 1 sees the four zoom 1 tiles
    mapView.setZoom(1.5f);
    // the first frame builds the camera matrices; its own culls find no layer yet
    renderer.onDrawFrame(gl);
    awaitCompleted(components.rendererTaskPool, 2);

    final MBTilesRasterLayer layer = new MBTilesRasterLayer(new EPSG3857(), 0, 1, 1, path);
    components.layers.setBaseLayer(layer);
    // Tile ids are this offset plus the quadtree id, 1 to 4 for the zoom 1 tiles.
    final long offset = layer.getTileIdOffset();
    // Runs the cull on this thread; it queues fetches on the raster pool, four here.
    new RasterCullTask(true, components, new TexCoordsQuadTreeNode()).run();
    awaitCompleted(components.rasterTaskPool, 4);
    for (int i = 0; i < 4; i++) {
      final long id = offset + i + 1;
      // No id stays in retrievingTiles once its fetch ends, the missing one included, so it can be
      // requested again later.
      assertFalse(components.retrievingTiles.contains(id));
      // data[2] is null, and assertArrayEquals passes for two nulls, so the missing tile must be
      // absent from both caches.
      assertArrayEquals("tile " + (i + 1), data[i], components.compressedMemoryCache.get(id));
      assertArrayEquals(data[i], components.persistentCache.get(id));
      // One upload per call, so calling once per tile gets every present bitmap onto the GL side.
      components.textureMemoryCache.createAndDeleteTextures(gl);
    }
    for (int i = 0; i < 4; i++) {
      // Only the missing id 3 has no texture and returns 0.
      assertEquals(i == 2, components.textureMemoryCache.get(offset + i + 1) == 0);
    }

    // once the file has the missing tile, the next cull fetches it
    putTile(db, 1, 1, 1, data[0]);
    db.close();
    new RasterCullTask(true, components, new TexCoordsQuadTreeNode()).run();
    // The count is cumulative: the 4 earlier fetches plus the new one.
    awaitCompleted(components.rasterTaskPool, 5);
    // Id offset + 3 is x 1, y 1, which now holds data[0]'s bytes.
    assertArrayEquals(data[0], components.compressedMemoryCache.get(offset + 3));
    components.textureMemoryCache.createAndDeleteTextures(gl);
    assertNotEquals(0, components.textureMemoryCache.get(offset + 3));
    layer.close();
  }
}
