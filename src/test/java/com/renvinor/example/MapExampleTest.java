/*
 * Starts MapExampleActivity with a tiles file and drives the renderer by hand until the set of
 * drawn base-layer textures stops changing, for at most 40 frames. It then prints the camera and
 * the drawn tiles and checks that each tile's fetched bytes equal the file's and that every vector
 * element is visible. zxy turns texture ids back into zoom, column and row, waitForTasks lets the
 * three task pools settle between frames, and writeMbTiles builds the default file.
 */
package com.renvinor.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.renvinor.MapView;
import com.renvinor.components.Components;
import com.renvinor.components.TileDrawData;
import com.renvinor.db.MbTilesDatabaseHelper;
import com.renvinor.geometry.VectorElement;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.stubs.StubGL10;
import com.renvinor.vectorlayers.VectorLayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the example under Robolectric: mvn -B -q test -Dtest=MapExampleTest [-Dmbtiles=file.mbtiles]
 * [-Dlon=.. -Dlat=.. -Dzoom=..]. Without a file it writes one with zooms 0-2. The GL thread's part
 * is done here with the GL stand-in, then what the map computed is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExampleTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void exampleShowsTilesFromTheFileAndTheAddedElements() throws Exception {
    // A -Dmbtiles property picks the file; when it is missing or empty, a small generated file is
    // used.
    String path = System.getProperty("mbtiles");
    if (path == null || path.isEmpty()) {
      path = writeMbTiles(new File(folder.getRoot(), "example.mbtiles"));
    }
    final Intent intent = new Intent().putExtra("mbtiles", path);
    // lon and lat go into the intent as doubles and zoom as a float; properties that are not set
    // are not put in the intent.
    for (String extra : new String[] { "lon", "lat" }) {
      if (System.getProperty(extra) != null) {
        intent.putExtra(extra, Double.parseDouble(System.getProperty(extra)));
      }
    }
    if (System.getProperty("zoom") != null) {
      intent.putExtra("zoom", Float.parseFloat(System.getProperty("zoom")));
    }
    final ActivityController<MapExampleActivity> controller = Robolectric.buildActivity(MapExampleActivity.class, intent).setup();
    final MapView mapView = (MapView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    final Components components = mapView.getComponents();

    // The GL thread's part: surface created and changed, then frames until the drawn tiles settle
    final MapRenderer renderer = components.mapRenderers.getMapRenderer();
    final StubGL10 gl = new StubGL10();
    renderer.onSurfaceCreated(gl, null);
    renderer.onSurfaceChanged(gl, 320, 480);
    final RasterLayer baseLayer = (RasterLayer) mapView.getLayers().getBaseLayer();
    // drawn holds this frame's texture ids in draw order, previous those of the frame before.
    Set<Long> drawn = new LinkedHashSet<Long>(), previous;
    int frames = 0;
    do {
      previous = drawn;
      renderer.onDrawFrame(gl);
      frames++;
      // Each frame runs queued main-looper work and waits for the background pools, so tiles
      // fetched during this frame can show up in the next.
      shadowOf(Looper.getMainLooper()).idle();
      waitForTasks(components);
      drawn = new LinkedHashSet<Long>();
      final List<TileDrawData> tiles = baseLayer.getNewVisibleTiles();
      for (TileDrawData tile : tiles == null ? new ArrayList<TileDrawData>() : tiles) {
        drawn.add(tile.textureId);
      }
    } while ((drawn.isEmpty() || !drawn.equals(previous)) && frames < 40);
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("MBTiles file: " + path);
    System.out.println("camera: focus " + mapView.getFocusPoint() + ", zoom " + mapView.getZoom() + ", tilt " + mapView.getTilt()
        + ", rotation " + mapView.getRotation() + ", camera " + mapView.getCameraPos() + " (internal " + renderer.getCameraPos() + ")");
    System.out.println("frames: " + frames + ", GL draw calls: " + gl.drawCalls);
    final MbTilesDatabaseHelper file = new MbTilesDatabaseHelper(path);
    System.out.println("base layer tiles drawn: " + drawn.size());
    for (long textureId : drawn) {
      // Texture ids are the layer's tile id offset plus the quadtree id, so subtracting the offset
      // gives the id that zxy decodes.
      final int[] zxy = zxy(textureId - baseLayer.getTileIdOffset());
      final byte[] fetched = components.compressedMemoryCache.get(textureId);
      System.out.println("  tile " + zxy[0] + "/" + zxy[1] + "/" + zxy[2] + ": " + (fetched == null ? "not fetched" : fetched.length + " bytes fetched from the file"));
      // MBTiles rows count from the bottom, so row y from the top is read as 2^z - 1 - y; for
      // example, at zoom 2, y 0 is row 3.
      assertArrayEquals(file.getTileImg(zxy[0], zxy[1], (1 << zxy[0]) - 1 - zxy[2]), fetched);
    }
    file.close();
    assertFalse("no tile fetched from " + path, drawn.isEmpty());
    for (VectorLayer<VectorElement> layer : mapView.getLayers().getVectorLayers()) {
      final Set<Object> visible = new HashSet<Object>();
      for (VectorElement element : layer.getVisibleElements()) {
        // Elements are matched by userData, so two elements with equal userData count as one.
        visible.add(element.userData);
      }
      System.out.println(layer.getClass().getSimpleName() + " visible elements: " + visible);
      for (VectorElement element : layer.getAll()) {
        assertTrue(element.userData + " not visible", visible.contains(element.userData));
      }
    }
    System.out.println("map listener heard:");
    // Prints what the activity logged under its tag, as captured by Robolectric's log shadow.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MapExampleActivity.TAG)) {
      System.out.println("  " + item.msg);
    }
    controller.pause().stop().destroy();
  }

  /** Tile zoom, column and row (from the top) of a tile id: one base-4 digit 1..4 per level. */
  private static int[] zxy(long id) {
    // Takes base-4 digits from the low end: (id-1) mod 4 is the node type and (id-1)/4 the parent,
    // and inserting at the front puts the root's child first. Example: id 7 gives 6 mod 4 = 2 with
    // parent 1, then 0 mod 4 = 0, so the types are [0, 2] and the zoom is 2.
    final List<Integer> nodeTypes = new ArrayList<Integer>();
    for (; id > 0; id = (id - 1) / 4) {
      nodeTypes.add(0, (int) ((id - 1) % 4));
    }
    int x = 0, y = 0;
    for (int nodeType : nodeTypes) {
      // Types 1 and 2 add to x and types 2 and 3 add to y, so 0 is top-left, 1 top-right, 2
      // bottom-right and 3 bottom-left; [0, 2] gives x 1, y 1.
      x = 2 * x + (nodeType == 1 || nodeType == 2 ? 1 : 0);
      y = 2 * y + (nodeType >= 2 ? 1 : 0);
    }
    return new int[] { nodeTypes.size(), x, y };
  }

  private static void waitForTasks(Components components) throws InterruptedException {
    final ThreadPoolExecutor[] pools = { components.rendererTaskPool, components.vectorTaskPool, components.rasterTaskPool };
    final long end = System.currentTimeMillis() + 5000;
    // Needs three polls in a row, 20 ms apart, with every pool idle and its queue empty, so a
    // brief gap between tasks is not taken for quiet; it gives up after 5 s.
    for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
      boolean idle = true;
      for (ThreadPoolExecutor pool : pools) {
        idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
      }
      quiet = idle ? quiet + 1 : 0;
    }
  }

  /** An MBTiles file with one plain-coloured 256 px PNG tile per tile of zooms 0 to 2. */
  private static String writeMbTiles(File file) {
    final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
    db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
    db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    db.execSQL("INSERT INTO metadata VALUES (?, ?), (?, ?)", new Object[] { "name", "example", "format", "png" });
    for (int z = 0; z <= 2; z++) {
      for (int x = 0; x < 1 << z; x++) {
        for (int y = 0; y < 1 << z; y++) {
          final Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
          // The colour varies with z, x and y, so each tile's PNG bytes differ.
          bitmap.eraseColor(0xff000000 | z * 0x500000 | x * 0x3000 | y * 0x30);
          final ByteArrayOutputStream png = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
          db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[] { z, x, y, png.toByteArray() });
        }
      }
    }
    db.close();
    return file.getPath();
  }
}
