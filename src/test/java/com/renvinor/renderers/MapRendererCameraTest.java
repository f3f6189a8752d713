/*
 * Robolectric tests that drive a MapView and its renderer through a StubGL10 context and check the
 * camera: setters read back, constraints clamp, screen and world positions convert both ways, the
 * stereo eye is offset, and touch gestures pan, zoom, tilt, wrap over the seam and double-tap
 * zoom. setUp builds the components with an empty MBTiles base layer and a one-marker layer,
 * starts mapping, and calls the renderer's surface callbacks by hand at 480x800. It then puts the
 * focus on HERE at zoom 12 and draws one frame, and every test starts from that camera. Gestures
 * are fed as synthetic MotionEvents, and tests poll with await because the gesture is decided on
 * the click thread.
 */
package com.renvinor.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renvinor.MapView;
import com.renvinor.components.Bounds;
import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.MapPos;
import com.renvinor.components.Range;
import com.renvinor.components.TileDrawData;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.VectorElement;
import com.renvinor.projections.EPSG3857;
import com.renvinor.rasterlayers.MBTilesRasterLayer;
import com.renvinor.stubs.StubGL10;
import com.renvinor.style.MarkerStyle;
import com.renvinor.ui.MapListener;
import com.renvinor.vectorlayers.MarkerLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MapRendererCameraTest {
  /**
   * Holds the empty MBTiles file for each test; JUnit deletes it afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final EPSG3857 PROJ = new EPSG3857();
  /**
   * HERE and THERE are 100 km apart east to west in EPSG3857 metres; at zoom 12 the marker at
   * THERE starts outside the view.
   */
  private static final MapPos HERE = new MapPos(2000000, 6000000);
  private static final MapPos THERE = new MapPos(2100000, 6000000);
  /**
   * Screen size given to onSurfaceChanged, so (W / 2, H / 2) is the screen centre, 240 by 400.
   */
  private static final int W = 480, H = 800;

  private final Components components = new Components();
  private final MapView mapView = new MapView(RuntimeEnvironment.getApplication());
  private final StubGL10 gl = new StubGL10();
  private final MarkerLayer markers = new MarkerLayer(PROJ);
  private final Marker marker = new Marker(THERE, null, MarkerStyle.builder().build(), null);
  private MapRenderer renderer;
  private MBTilesRasterLayer base;

  @Before
  public void setUp() throws Exception {
    final String path = folder.newFile("empty.mbtiles").getPath();
    // Creating and closing the database leaves a valid SQLite file with no tiles, so the base
    // layer opens but has nothing to fetch.
    SQLiteDatabase.openOrCreateDatabase(path, null).close();
    base = new MBTilesRasterLayer(PROJ, 0, 18, 1, path);
    mapView.setComponents(components);
    components.layers.setBaseLayer(base);
    markers.add(marker);
    components.layers.addLayer(markers);
    mapView.startMapping();
    renderer = components.mapRenderers.getMapRenderer();
    // The surface callbacks are called directly with the stub GL, not by a GLSurfaceView, so the
    // viewport exists before the camera is set.
    renderer.onSurfaceCreated(gl, null);
    renderer.onSurfaceChanged(gl, W, H);
    mapView.setFocusPoint(HERE);
    mapView.setZoom(12);
    // This first frame starts the culls that frameAfterCameraChangeCullsAndTellsTheListener waits
    // for.
    renderer.onDrawFrame(gl);
  }

  @After
  public void tearDown() {
    // Mapping is stopped before the base layer's database is closed.
    mapView.stopMapping();
    base.close();
  }

  /**
   * Compares only x and y, so a z value in either position is ignored.
   */
  private static void assertPos(MapPos expected, MapPos actual, double delta) {
    assertEquals(expected.x, actual.x, delta);
    assertEquals(expected.y, actual.y, delta);
  }

  /** One touch event; the pointers are given as x, y pairs. */
  private void touch(int action, float... xy) {
    // Integer division: a trailing odd value is dropped.
    final int n = xy.length / 2;
    final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
    final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      // Ids follow the pointer's index, so a finger keeps its id across events as long as it stays
      // at the same place in the list.
      properties[i].id = i;
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    final long now = SystemClock.uptimeMillis();
    // Every event uses the current time as its down time, with meta state, buttons, device, edge
    // flags, source and flags at 0 and a precision of 1.
    final MotionEvent event = MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    mapView.onTouchEvent(event);
    event.recycle();
  }

  /** Polls for up to 5 s; the click thread decides a gesture on its own thread. */
  private static void await(String what, Callable<Boolean> done) throws Exception {
    // Fails with the given message once 5 s have passed; the callable may itself send touches on
    // each 10 ms round.
    final long end = System.currentTimeMillis() + 5000;
    while (!done.call()) {
      assertTrue(what, System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }

  @Test
  public void cameraReadsBackAsSetAndIsKeptInsideTheConstraints() {
    mapView.setZoom(10.5f);
    // 10.5 followed by zoomIn reads back as 11.5, so zoomIn adds one level.
    mapView.zoomIn();
    mapView.setRotation(30);
    mapView.setTilt(60);
    assertPos(HERE, mapView.getFocusPoint(), 1e-3);
    assertEquals(11.5f, mapView.getZoom(), 1e-3);
    assertEquals(30, mapView.getRotation(), 1e-3);
    assertEquals(60, mapView.getTilt(), 1e-3);

    final Constraints constraints = mapView.getConstraints();
    constraints.setZoomRange(new Range(2, 15));
    constraints.setTiltRange(new Range(40, 80));
    // With these bounds the focus (-1000000, 9000000) is clamped to the corner (0, 7000000), so x
    // is held at 0 and y at 7000000.
    constraints.setMapBounds(new Bounds(0, 7000000, 3000000, 5000000));
    mapView.setZoom(20);
    assertEquals(15, mapView.getZoom(), 1e-3);
    mapView.setZoom(1);
    assertEquals(2, mapView.getZoom(), 1e-3);
    mapView.setTilt(85);
    assertEquals(80, mapView.getTilt(), 1e-3);
    mapView.setTilt(20);
    assertEquals(40, mapView.getTilt(), 1e-3);
    mapView.setFocusPoint(-1000000, 9000000);
    assertPos(new MapPos(0, 7000000), mapView.getFocusPoint(), 1e-3);
  }

  @Test
  public void rotationIsSetByCodeWhileTheRotationGestureIsOff() throws Exception {
    // Only the rotation gesture is switched off; setRotation still applies 100.
    mapView.getConstraints().setRotatable(false);
    mapView.setRotation(100);
    assertEquals(100, mapView.getRotation(), 1e-3);
    final float zoom = mapView.getZoom();
    touch(MotionEvent.ACTION_DOWN, 200, 400);
    // The pointer index 1 shifted into the action's index bits marks the second finger going down.
    touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, 280, 400);
    final double[] step = { 0 };
    // the second finger circles the first while moving away: the map zooms but does not turn
    await("the zoom follows the fingers", () -> {
      // The step is capped at 60, so the radius grows from 82 to 200 px and the angle to 1.2 rad;
      // each poll offers both a spread and a turn.
      step[0] = Math.min(step[0] + 1, 60);
      final double r = 80 + 2 * step[0], a = step[0] * 0.02;
      touch(MotionEvent.ACTION_MOVE, 200, 400, (float) (200 + r * Math.cos(a)), (float) (400 - r * Math.sin(a)));
      return mapView.getZoom() != zoom;
    });
    // The pinch zoomed the map, yet the rotation stays at the value set in code.
    assertEquals(100, mapView.getRotation(), 1e-3);
  }

  @Test
  public void screenCentreIsTheFocusPointStraightDownAndTilted() {
    // north is up on an unrotated map
    assertTrue(mapView.screenToWorld(W / 2, 0).y > HERE.y);
    // The first pass uses the camera from setUp; the update step sets tilt 40 and rotation -30 for
    // the second pass.
    for (int i = 0; i < 2; i++, mapView.setTilt(40), mapView.setRotation(-30)) {
      assertPos(HERE, mapView.screenToWorld(W / 2, H / 2), 1e-3);
      assertPos(new MapPos(W / 2, H / 2), mapView.worldToScreen(HERE.x, HERE.y, 0), 1e-3);
      // a point above the ground, off the centre, goes back to where it was seen
      final MapPos p = mapView.screenToWorld(100, 700, 50);
      assertPos(new MapPos(100, 700), mapView.worldToScreen(p.x, p.y, 50), 1e-3);
    }
  }

  @Test
  public void stereoEyesStandApartFromTheFirstFrame() {
    // A separate stereo renderer on the same components, given its own surface callbacks and
    // frame.
    final MapRenderer3DFlatHTC3D stereo = new MapRenderer3DFlatHTC3D(components);
    stereo.onSurfaceCreated(gl, null);
    stereo.onSurfaceChanged(gl, W, H);
    stereo.setTilt(60);
    stereo.onDrawFrame(gl);
    // the left eye, -R^T t of its look-at matrix, is 1.6 degrees aside from the camera
    final float[] m = stereo.getModelviewMatrix();
    final MapPos camera = stereo.getCameraPos(), focus = stereo.getFocusPoint();
    // The upper-left 3x3 of the column-major matrix is R and m[12..14] is t; m[0], m[1], m[2] is
    // R's first column, so this dot product with t is the x of R^T t; subtracting the camera gives
    // the eye's offset.
    final double dx = -(m[0] * m[12] + m[1] * m[13] + m[2] * m[14]) - camera.x;
    final double dy = -(m[4] * m[12] + m[5] * m[13] + m[6] * m[14]) - camera.y;
    final double dz = -(m[8] * m[12] + m[9] * m[13] + m[10] * m[14]) - camera.z;
    // Camera to focus distance, with the focus taken on the ground at z 0.
    final double distance = Math.sqrt(Math.pow(focus.x - camera.x, 2) + Math.pow(focus.y - camera.y, 2) + Math.pow(camera.z, 2));
    // tan(1.6°) is about 0.0279, so a distance of 1000 expects an offset of about 27.9, within a
    // tolerance of 0.1 % of the distance.
    assertEquals(distance * Math.tan(Math.toRadians(1.6)), Math.sqrt(dx * dx + dy * dy + dz * dz), distance * 1e-3);
  }

  @Test
  public void oneFingerDragMovesTheMapWithTheFinger() throws Exception {
    final MapPos before = mapView.getFocusPoint();
    // The world width of the 180 px the finger travels along row 400, measured before the drag.
    final double dragX = mapView.screenToWorld(300, 400).x - mapView.screenToWorld(120, 400).x;
    touch(MotionEvent.ACTION_DOWN, 100, 400);
    // past the click slop: no click, the finger pans from here
    touch(MotionEvent.ACTION_MOVE, 120, 400);
    await("the map follows the finger", () -> {
      touch(MotionEvent.ACTION_MOVE, 300, 400);
      return mapView.getFocusPoint().x != before.x;
    });
    touch(MotionEvent.ACTION_UP, 300, 400);
    // the ground under the finger moved right with it, so the focus went left
    assertPos(new MapPos(before.x - dragX, before.y), mapView.getFocusPoint(), Math.abs(dragX) * 0.01);
  }

  @Test
  public void twoFingersSpreadingApartZoomIn() throws Exception {
    final float zoom = mapView.getZoom();
    touch(MotionEvent.ACTION_DOWN, 200, 400);
    touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, 280, 400);
    final float[] spread = { 0 };
    // the fingers spread step by step until the map zooms with them
    await("the zoom follows the fingers", () -> {
      // Each poll widens the gap by 4 px, 2 px on each side, up to 190 px each side, so the finger
      // distance goes from 80 to at most 460 px.
      spread[0] = Math.min(spread[0] + 2, 190);
      touch(MotionEvent.ACTION_MOVE, 200 - spread[0], 400, 280 + spread[0], 400);
      return mapView.getZoom() > zoom;
    });
  }

  @Test
  public void twoFingersMovingUpTogetherAfterAPanTiltTheMap() throws Exception {
    final MapPos before = mapView.getFocusPoint();
    // A one-finger pan runs first; the second finger then joins it, and both move up together.
    touch(MotionEvent.ACTION_DOWN, 240, 400);
    touch(MotionEvent.ACTION_MOVE, 260, 400);
    await("panning", () -> {
      touch(MotionEvent.ACTION_MOVE, 280, 400);
      return mapView.getFocusPoint().x != before.x;
    });
    final float tilt = mapView.getTilt();
    touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 280, 400, 360, 400);
    final float[] up = { 0 };
    await("the tilt follows the fingers", () -> {
      up[0] = Math.min(up[0] + 2, 300);
      touch(MotionEvent.ACTION_MOVE, 280, 400 - up[0], 360, 400 - up[0]);
      return mapView.getTilt() != tilt;
    });
    // Fingers moving up side by side must not turn the map.
    assertEquals(0, mapView.getRotation(), 1e-3);
  }

  @Test
  public void panningOverTheSeamAsksForCullsWithoutTheirDelay() throws Exception {
    components.options.setSeamlessHorizontalPan(true);
    // 20035000 lies just inside the east edge of the EPSG3857 world, so dragging left carries the
    // focus over the edge to negative x.
    mapView.setFocusPoint(20035000, HERE.y);
    touch(MotionEvent.ACTION_DOWN, 300, 400);
    touch(MotionEvent.ACTION_MOVE, 280, 400);
    await("the focus wraps over the east edge", () -> {
      touch(MotionEvent.ACTION_MOVE, 100, 400);
      return mapView.getFocusPoint().x < 0;
    });
    touch(MotionEvent.ACTION_UP, 100, 400);
    // Reads the field straight from MapRenderer3DFlat, so this test needs the renderer to be that
    // class.
    assertTrue("the next culls are undelayed", ((MapRenderer3DFlat) renderer).firstCullCalculation);
  }

  /**
   * Two down and up pairs at the same point with no pause in between.
   */
  private void doubleTap() {
    for (int i = 0; i < 2; i++) {
      touch(MotionEvent.ACTION_DOWN, 240, 400);
      touch(MotionEvent.ACTION_UP, 240, 400);
    }
  }

  @Test
  public void doubleTapZoomsInOnlyWhenEnabled() throws Exception {
    doubleTap();
    // the second tap ends the gesture at once; give the click thread a moment to dispatch it
    Thread.sleep(100);
    // Before the option is set, the double tap leaves the zoom at 12.
    assertEquals(12, mapView.getZoom(), 1e-3);
    components.options.setDoubleClickZoomIn(true);
    doubleTap();
    await("double tap zoom", () -> mapView.getZoom() > 12.5f);
    // Once the zoom passes 12.5 it must settle on exactly 13, one level above the start.
    assertEquals(13, mapView.getZoom(), 1e-3);
  }

  @Test
  public void frameAfterCameraChangeCullsAndTellsTheListener() throws Exception {
    final int[] moved = { 0, 0, 0 }; // map moved, before and after the 3D part of a frame
    components.options.setMapListener(new MapListener() {
      public void onMapMoved() { moved[0]++; }
      public void onMapClicked(double mapX, double mapY, boolean longClick) { }
      public void onVectorElementClicked(VectorElement e, double mapX, double mapY, boolean longClick) { }
      public void onLabelClicked(VectorElement vectorElement, boolean longClick) { }
      public void onSurfaceChanged(GL10 gl, int width, int height) { }
      public void onDrawFrameBefore3D(GL10 gl, float deltaSeconds) { moved[1]++; }
      public void onDrawFrameAfter3D(GL10 gl, float deltaSeconds) { moved[2]++; }
    });
    // the culls of the first frame (from setUp) are done; the marker is out of view
    await("first culls", () -> components.rendererTaskPool.getCompletedTaskCount() >= 2);
    assertEquals(0, markers.getVisibleElements().size());
    // The list object is kept so a later cull can be detected by a change of identity.
    final List<TileDrawData> tiles = base.getNewVisibleTiles();

    mapView.setFocusPoint(THERE);
    renderer.onDrawFrame(gl);
    // The count is cumulative, so reaching 4 means two more culls ran after the move.
    await("culls after the move", () -> components.rendererTaskPool.getCompletedTaskCount() >= 4);
    assertNotSame("a raster cull ran", tiles, base.getNewVisibleTiles());
    assertEquals(Collections.singletonList(marker), markers.getVisibleElements());
    // Listener calls are delivered on the main looper, so it is idled before the counts are
    // checked.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertTrue(moved[0] > 0);
    // Only the one frame drawn after the listener was set called the before and after hooks.
    assertEquals(1, moved[1]);
    assertEquals(1, moved[2]);
  }
}
