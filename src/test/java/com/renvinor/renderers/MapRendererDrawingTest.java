/*
 * Robolectric tests that draw frames with a recording StubGL10 and check what the renderer draws,
 * by counting draw calls and bound textures and by setting the colour that the picking read-back
 * returns. The tests cover raster tiles from MBTiles files built in a temporary folder, each
 * vector element kind and its visibility, layer order, clicks on elements and on the map with
 * their labels, NML models built from protobuf scenes, texture level upload, the watermark, sky
 * and background modes, and touches forwarded to a view label. Each test first calls setUpMap with
 * its base layer. It calls frame() until the culls and fetches are done, then compares single
 * draw() counts with layers hidden or shown.
 */
package com.renvinor.renderers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.renvinor.MapView;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.components.Options;
import com.renvinor.geometry.Line;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.NMLModel;
import com.renvinor.geometry.Point;
import com.renvinor.geometry.Polygon;
import com.renvinor.geometry.Polygon3D;
import com.renvinor.geometry.Text;
import com.renvinor.geometry.VectorElement;
import com.renvinor.layers.Layer;
import com.renvinor.projections.EPSG3857;
import com.renvinor.rasterlayers.MBTilesRasterLayer;
import com.renvinor.scene.StyleProto;
import com.renvinor.scene.Texture;
import com.renvinor.stubs.StubGL10;
import com.renvinor.style.LineStyle;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.ModelStyle;
import com.renvinor.style.PointStyle;
import com.renvinor.style.Polygon3DStyle;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.style.TextStyle;
import com.renvinor.ui.DefaultLabel;
import com.renvinor.ui.MapListener;
import com.renvinor.ui.ViewLabel;
import com.renvinor.utils.Color;
import com.renvinor.vectorlayers.GeometryLayer;
import com.renvinor.vectorlayers.MarkerLayer;
import com.renvinor.vectorlayers.NMLModelLayer;
import com.renvinor.vectorlayers.Polygon3DLayer;
import com.renvinor.vectorlayers.TextLayer;
import com.renvinor.vectorlayers.VectorLayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MapRendererDrawingTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final EPSG3857 PROJ = new EPSG3857();
  private static final MapPos HERE = new MapPos(2000000, 6000000);

  private final Components components = new Components();
  private final MapView mapView = new MapView(RuntimeEnvironment.getApplication());
  private final StubGL10 gl = new StubGL10();
  private final Listener listener = new Listener();
  private MapRenderer renderer;

  /**
   * Keeps only the last clicked element and the last map click; the other callbacks do nothing.
   */
  private static class Listener extends MapListener {
    VectorElement element;
    double[] mapClick;

    @Override
    public void onMapMoved() {}

    @Override
    public void onMapClicked(double mapX, double mapY, boolean longClick) {
      mapClick = new double[] { mapX, mapY };
    }

    @Override
    public void onVectorElementClicked(VectorElement vectorElement, double mapX, double mapY, boolean longClick) {
      element = vectorElement;
    }

    @Override
    public void onLabelClicked(VectorElement vectorElement, boolean longClick) {}

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {}

    @Override
    public void onDrawFrameBefore3D(GL10 gl, float deltaSeconds) {}

    @Override
    public void onDrawFrameAfter3D(GL10 gl, float deltaSeconds) {}
  }

  /** A 256 px square map over HERE at zoom 12.5 (about 10 km wide). */
  private void setUpMap(Layer base) {
    mapView.setComponents(components);
    components.options.setMapListener(listener);
    components.layers.setBaseLayer(base);
    renderer = components.mapRenderers.getMapRenderer();
    renderer.onSurfaceCreated(gl, null);
    // A 256 px square surface, so HERE is drawn at the centre (128, 128).
    renderer.onSurfaceChanged(gl, 256, 256);
    mapView.setFocusPoint(HERE);
    mapView.setZoom(12.5f);
  }

  /** Draws a frame and delivers the listener messages it sent; gives its draw calls. */
  private int draw() {
    // The counters are reset so the returned count and bound textures belong to this frame only.
    gl.drawCalls = 0;
    gl.boundTextures.clear();
    renderer.onDrawFrame(gl);
    // Idling the main looper delivers the listener and label calls the frame posted.
    shadowOf(Looper.getMainLooper()).idle();
    return gl.drawCalls;
  }

  /** Draws a frame and waits for the culls and fetches it started. */
  private int frame() throws InterruptedException {
    final int drawCalls = draw();
    final ThreadPoolExecutor[] pools = { components.rendererTaskPool, components.rasterTaskPool };
    final long end = System.currentTimeMillis() + 5000;
    // Waits until both pools have no active task and an empty queue on three checks in a row, 10
    // ms apart; any busy check resets the run, since a finishing task may have queued another.
    for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
      assertTrue("background tasks done in time", System.currentTimeMillis() < end);
      boolean idle = true;
      for (ThreadPoolExecutor pool : pools) {
        idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
      }
      quiet = idle ? quiet + 1 : 0;
    }
    return drawCalls;
  }

  /** Clicks where the picking read-back gives the colour of the index, or white for -1. */
  private void click(int pickingIndex, float x, float y) {
    // -1 bytes are 0xff each, so white; & 0xff turns the signed bytes into 0 to 255 for
    // setReadColor.
    final byte[] c = pickingIndex < 0 ? new byte[] { -1, -1, -1, -1 } : Color.encodeIntAsColor(pickingIndex);
    gl.setReadColor(c[0] & 0xff, c[1] & 0xff, c[2] & 0xff, c[3] & 0xff);
    renderer.click(x, y);
    // The draw delivers the listener and label calls that the click set off.
    draw();
  }

  /**
   * A 500 m square at HERE, with corners going counter-clockwise.
   */
  private static ArrayList<MapPos> square() {
    return new ArrayList<MapPos>(Arrays.asList(HERE, new MapPos(HERE.x + 500, HERE.y),
        new MapPos(HERE.x + 500, HERE.y + 500), new MapPos(HERE.x, HERE.y + 500)));
  }

  private static ByteString floats(float... values) {
    // Four little-endian bytes per float, so 18 floats give 72 bytes.
    final ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
    for (float v : values) {
      buffer.putFloat(v);
    }
    return ByteString.copyFrom(buffer.array());
  }

  private static StyleProto.Vec3Pair bounds() {
    return StyleProto.Vec3Pair.newBuilder()
        .setFirst(StyleProto.Vec3.newBuilder().setFirst(-10).setSecond(-10).setThird(0).build())
        .setSecond(StyleProto.Vec3.newBuilder().setFirst(10).setSecond(10).setThird(0).build()).build();
  }

  /** A 20 m square of two red triangles: mesh "box" with sub-mesh "side", and the node and material naming them. */
  private static StyleProto.Scene boxScene() {
    final StyleProto.Geometry side = StyleProto.Geometry.newBuilder().setName("side")
        .setPrimitiveType(StyleProto.Geometry.PrimitiveType.TRIANGLES).addIndices(6)
        .setVertices(floats(-10, -10, 0, 10, -10, 0, 10, 10, 0, -10, -10, 0, 10, 10, 0, -10, 10, 0)).build();
    final StyleProto.Material red = StyleProto.Material.newBuilder().setName("side")
        .setShading(StyleProto.Material.Shading.CONSTANT).setCullMode(StyleProto.Material.CullMode.NONE)
        .setSurfaceThree(StyleProto.Surface.newBuilder().setType(StyleProto.Surface.SurfaceType.COLOR)
            .setColor(StyleProto.Vec4.newBuilder().setFirst(1).setSecond(0).setThird(0).setFourth(1).build()).build()).build();
    // buildPartial builds without checking that required fields are set.
    return StyleProto.Scene.newBuilder().setBounds(bounds())
        .addModels(StyleProto.Model.newBuilder().setName("box").setBounds(bounds()).addGeometries(side).build())
        .addNodes(StyleProto.Node.newBuilder().setName("box").addMaterials(red).build()).buildPartial();
  }

  private static byte[] png() {
    final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    // 0xff00ff00 is opaque green in ARGB.
    bitmap.eraseColor(0xff00ff00);
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /** An MBTiles layer of one zoom level, with a tile at each column and row pair given. */
  private MBTilesRasterLayer mbTiles(int zoom, int... columnsAndRows) throws Exception {
    final String path = folder.newFile().getPath();
    final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
    // The tiles table uses the MBTiles column names; each column and row pair gets a row with the
    // same PNG.
    db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    for (int i = 0; i < columnsAndRows.length; i += 2) {
      db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[] { zoom, columnsAndRows[i], columnsAndRows[i + 1], png() });
    }
    db.close();
    // The minimum and maximum zoom are both the given zoom.
    return new MBTilesRasterLayer(PROJ, zoom, zoom, 1, path);
  }

  @Test
  public void fetchedRasterTileIsBoundAndDrawnUntilItsLayerIsHidden() throws Exception {
    final MBTilesRasterLayer layer = mbTiles(0, 0, 0);
    setUpMap(layer);
    // At zoom 0.5 the single zoom-0 tile is the one in view.
    mapView.setZoom(0.5f);
    // cull and fetch, then the texture is made from the fetched tile
    frame();
    frame();
    // The first frame culls and fetches, the later ones make the texture; the count of the third
    // frame is the reference.
    final int drawCalls = frame();
    // The layer's tile id offset is the id of its root tile, zoom 0 at column 0, row 0.
    final int texture = components.textureMemoryCache.get(layer.getTileIdOffset());
    assertNotEquals(0, texture);
    assertTrue(gl.boundTextures.contains(texture));
    layer.setVisible(false);
    assertTrue(draw() < drawCalls);
    assertFalse(gl.boundTextures.contains(texture));
    layer.close();
  }

  @Test
  public void fetchedTilesAreAllUploadedOnConsecutiveFramesWithoutAnotherCull() throws Exception {
    final MBTilesRasterLayer layer = mbTiles(1, 0, 0, 0, 1, 1, 0, 1, 1);
    setUpMap(layer);
    components.options.setTileFading(false);
    mapView.setFocusPoint(0, 0);
    mapView.setZoom(1);
    final int[] requests = { 0 };
    // requestRender only counts calls, so the loop below can tell whether the renderer asked for
    // another frame.
    renderer.setView(new GLSurfaceView(RuntimeEnvironment.getApplication()) {
      @Override
      public void requestRender() {
        requests[0]++;
      }
    });
    // the cull fetches the four tiles, which then wait decoded in the texture cache
    frame();
    // Draws while the last frame asked for another, at most 8 frames, with no further frame() to
    // start a cull.
    for (int frames = 0; requests[0] > 0 && frames < 8; frames++) {
      requests[0] = 0;
      draw();
    }
    // the tiles of zoom 1 are the root's four children
    for (int id = 1; id <= 4; id++) {
      // Ids offset + 1 to offset + 4 are the four zoom-1 tiles.
      assertNotEquals("tile " + id + " uploaded", 0, components.textureMemoryCache.get(layer.getTileIdOffset() + id));
    }
    layer.close();
  }

  @Test
  public void rasterLayerAddedAfterAGeometryLayerIsDrawnOverIt() throws Exception {
    final GeometryLayer points = new GeometryLayer(PROJ);
    setUpMap(points);
    points.add(new Point(HERE, null, PointStyle.builder().build(), null));
    final MBTilesRasterLayer layer = mbTiles(0, 0, 0);
    // The raster layer is added after the geometry base layer, so it must be drawn over it.
    components.layers.addLayer(layer);
    mapView.setZoom(0.5f);
    frame();
    frame();
    frame();
    final int tile = components.textureMemoryCache.get(layer.getTileIdOffset());
    layer.setVisible(false);
    draw();
    // the point's texture is bound first, before the watermark's
    final int point = gl.boundTextures.get(0);
    layer.setVisible(true);
    draw();
    // Binding the tile after the point means it is drawn over it.
    assertTrue("tile over the point", gl.boundTextures.indexOf(tile) > gl.boundTextures.indexOf(point));
    layer.close();
  }

  @Test
  public void eachElementKindIsDrawnAfterTheCullUnlessItsLayerIsHidden() throws Exception {
    final GeometryLayer points = new GeometryLayer(PROJ);
    setUpMap(points);
    points.add(new Point(HERE, null, PointStyle.builder().build(), null));
    final GeometryLayer lines = new GeometryLayer(PROJ);
    lines.add(new Line(square(), null, LineStyle.builder().build(), null));
    final GeometryLayer polygons = new GeometryLayer(PROJ);
    polygons.add(new Polygon(square(), null, PolygonStyle.builder().build(), null));
    final Polygon3DLayer polygons3D = new Polygon3DLayer(PROJ);
    polygons3D.add(new Polygon3D(square(), null, 10, null, Polygon3DStyle.builder().build(), null));
    final MarkerLayer markers = new MarkerLayer(PROJ);
    markers.add(new Marker(HERE, null, MarkerStyle.builder().setBitmap(Bitmap.createBitmap(8, 8,
        Bitmap.Config.ARGB_8888)).build(), null));
    final TextLayer texts = new TextLayer(PROJ);
    texts.add(new Text(HERE, "A", TextStyle.builder().build(), null));
    // points is the base layer from setUpMap, so subList(1, ...) adds only the other five.
    final List<VectorLayer<?>> layers = Arrays.<VectorLayer<?>>asList(points, lines, polygons, polygons3D, markers, texts);
    for (VectorLayer<?> layer : layers.subList(1, layers.size())) {
      components.layers.addLayer(layer);
    }

    final int beforeCull = frame();
    final int drawCalls = frame();
    // The first frame ends before its culls; the next must add at least one draw call for each of
    // the six layers.
    assertTrue("drawn after the cull", beforeCull + layers.size() <= drawCalls);
    for (VectorLayer<?> layer : layers) {
      layer.setVisible(false);
      // Hiding any one layer lowers the count, and showing it again brings back exactly the
      // reference count.
      assertTrue(layer.getClass().getSimpleName() + " hidden", draw() < drawCalls);
      layer.setVisible(true);
      assertEquals(drawCalls, draw());
    }
  }

  @Test
  public void clickOnAnElementShowsItsLabelAndClickOnTheMapGivesItsCoordinates() throws Exception {
    final GeometryLayer layer = new GeometryLayer(PROJ);
    setUpMap(layer);
    final List<String> shown = new ArrayList<String>();
    final Point point = new Point(HERE, new DefaultLabel("Here") {
      @Override
      public void onShow(GLSurfaceView view, float x, float y) {
        shown.add("show");
      }

      @Override
      public void onHide(GLSurfaceView view) {
        shown.add("hide");
      }
    }, PointStyle.builder().build(), null);
    layer.add(point);
    frame();
    final int drawCalls = frame();

    // the point is the first element bound in the picking pass
    click(0, 128, 128);
    assertSame(point, listener.element);
    assertEquals(Arrays.asList("show"), shown);
    // The shown label adds exactly one draw call.
    assertEquals("label drawn", drawCalls + 1, draw());

    // A white read-back matches no element, so the click goes to the map and the open label is
    // hidden.
    click(-1, 20, 230);
    final MapPos clicked = mapView.screenToWorld(20, 230);
    assertEquals(clicked.x, listener.mapClick[0], 1e-6);
    assertEquals(clicked.y, listener.mapClick[1], 1e-6);
    assertEquals(Arrays.asList("show", "hide"), shown);
    // With the label hidden, the count is back to the reference.
    assertEquals(drawCalls, draw());
  }

  @Test
  public void nmlModelIsLoadedDrawnAndPicked() throws Exception {
    final NMLModelLayer models = new NMLModelLayer(PROJ);
    setUpMap(models);
    final NMLModel model = new NMLModel(HERE, null, new StyleSet<ModelStyle>(ModelStyle.builder()
        .build()), boxScene(), null);
    models.add(model);
    frame();
    final int drawCalls = frame();
    models.setVisible(false);
    // Hiding the model drops one call, so both triangles share a single draw call.
    assertEquals("one draw call for the two triangles", drawCalls - 1, draw());
    models.setVisible(true);
    assertEquals(drawCalls, draw());

    click(0, 128, 128);
    assertSame(model, listener.element);
  }

  @Test
  public void modelTextureLevelsAreUploadedAtTheirOwnSizesWithoutMipmapFiltering() throws Exception {
    final List<String> calls = new ArrayList<String>();
    // Records the size of each uploaded level and each min filter value, and drops everything
    // else.
    final StubGL10 recording = new StubGL10() {
      @Override
      public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, java.nio.Buffer pixels) {
        calls.add(level + ": " + width + "x" + height);
      }

      @Override
      public void glTexParameterx(int target, int name, int value) {
        if (name == GL10.GL_TEXTURE_MIN_FILTER) {
          calls.add("min " + value);
        }
      }
    };
    // two levels of RGBA data, 4x2 and 2x1, as field 6
    final ByteArrayOutputStream levels = new ByteArrayOutputStream();
    final CodedOutputStream out = CodedOutputStream.newInstance(levels);
    // 32 bytes are 4x2 RGBA pixels at 4 bytes each; 8 bytes are 2x1.
    out.writeBytes(6, ByteString.copyFrom(new byte[32]));
    out.writeBytes(6, ByteString.copyFrom(new byte[8]));
    out.flush();
    new Texture().load(recording, StyleProto.Texture.newBuilder().setFormat(StyleProto.Texture.PixelFormat.RGBA8)
        .setWidth(4).setHeight(2).setSampler(StyleProto.SamplerState.newBuilder()
        .setFilter(StyleProto.SamplerState.FilterMode.NEAREST).buildPartial()).mergeFrom(levels.toByteArray()).buildPartial());
    // Each level is uploaded at its own size, and with two levels the min filter stays NEAREST,
    // not a mipmap filter.
    assertEquals(Arrays.asList("0: 4x2", "1: 2x1", "min " + GL10.GL_NEAREST), calls);
  }

  @Test
  public void defaultWatermarkIsDrawnWithoutLicense() throws Exception {
    setUpMap(new GeometryLayer(PROJ));
    // With an empty layer the single draw call is the watermark.
    assertEquals(1, draw());
    final Set<Integer> textures = new HashSet<Integer>(gl.boundTextures);
    // 0 is removed because it is the unbind value, not a texture.
    textures.remove(0);
    assertEquals("the watermark's texture", 1, textures.size());
  }

  @Test
  public void skyAndBackgroundAreDrawnByTheirOptionModes() throws Exception {
    setUpMap(new GeometryLayer(PROJ));
    final Options options = components.options;
    final Bitmap sky = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    options.setSkyBitmap(sky);
    options.setBackgroundImageBitmap(sky);
    // The bitmaps are set but their modes are off, so neither is drawn.
    assertEquals("modes off: the watermark only", 1, draw());
    options.setSkyDrawMode(Options.DRAW_BITMAP);
    // The watermark plus one call for each of the four walls.
    assertEquals("the sky's four walls", 5, draw());
    options.setBackgroundPlaneDrawMode(Options.DRAW_COLOR);
    options.setBackgroundImageDrawMode(Options.DRAW_BITMAP);
    // Turning on the plane and image modes adds two more calls.
    assertEquals(7, draw());
  }

  @Test
  public void viewLabelTouchesFollowTheLabelWhenTheMapMoves() throws Exception {
    final GeometryLayer layer = new GeometryLayer(PROJ);
    setUpMap(layer);
    // The map view needs a layout for onTouchEvent to place touches.
    mapView.layout(0, 0, 256, 256);
    final BlockingQueue<float[]> touches = new LinkedBlockingQueue<float[]>();
    // The view records touch positions in its own coordinates; a blocking queue hands them across
    // from the label's thread.
    final View view = new View(RuntimeEnvironment.getApplication()) {
      @Override
      public boolean dispatchTouchEvent(MotionEvent event) {
        touches.add(new float[] { event.getX(), event.getY() });
        return true;
      }
    };
    view.layout(0, 0, 40, 30);
    // The label's handler runs on this thread's looper, not the main one; the thread is quit at
    // the end.
    final HandlerThread thread = new HandlerThread("label");
    thread.start();
    layer.add(new Point(HERE, new ViewLabel(null, view, new Handler(thread.getLooper())), PointStyle.builder().build(), null));
    frame();
    frame();
    // Clicking the point shows its view label.
    click(0, 128, 128);
    final float[][] got = new float[2][];
    // The second round comes after the map has moved, so the label must move with it and the touch
    // must land at the same place in the view.
    for (int i = 0; i < 2; i++) {
      draw();
      // a touch 36 px above the point, inside the view drawn in the label
      final MapPos at = mapView.worldToScreen(HERE.x, HERE.y, 0);
      assertTrue(mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) at.x, (float) at.y - 36, 0)));
      // poll gives null after 5 s if nothing was forwarded, which assertNotNull then reports.
      got[i] = touches.poll(5, TimeUnit.SECONDS);
      mapView.setFocusPoint(HERE.x + 1000, HERE.y + 500);
    }
    thread.quit();
    assertNotNull("forwarded to the view", got[0]);
    // the view's bottom edge is 31 px above the arrow tip, so 36 px above it is 5 px up the view
    assertArrayEquals(new float[] { 20, 25 }, got[0], 0.5f);
    // Both rounds land at the same view position, 20 being the middle of the 40 px wide view.
    assertArrayEquals(got[0], got[1], 0.01f);
  }
}
