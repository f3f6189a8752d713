/*
 * Builds a map with real layers and runs VectorCullTask directly on the test thread to check which
 * elements each vector layer lists as visible. An element is listed only when it lies in view at
 * the current focus, zoom and tilt, and its StyleSet has a style at that zoom. Every element here
 * has styles only from zoom 10 up. The tests also cover a DynamicMarker moved after being added,
 * and removeLayer, which must take a layer out of each typed list and detach it from the
 * components.
 */
package com.renvinor.vectorlayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.renvinor.MapView;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.geometry.DynamicMarker;
import com.renvinor.geometry.Line;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.NMLModel;
import com.renvinor.geometry.Point;
import com.renvinor.geometry.Polygon;
import com.renvinor.geometry.Polygon3D;
import com.renvinor.geometry.Text;
import com.renvinor.layers.Layer;
import com.renvinor.layers.Layers;
import com.renvinor.projections.EPSG3857;
import com.renvinor.rasterlayers.MBTilesRasterLayer;
import com.renvinor.scene.StyleProto;
import com.renvinor.stubs.StubGL10;
import com.renvinor.style.LineStyle;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.ModelStyle;
import com.renvinor.style.PointStyle;
import com.renvinor.style.Polygon3DStyle;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.Style;
import com.renvinor.style.StyleSet;
import com.renvinor.style.TextStyle;
import com.renvinor.tasks.VectorCullTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VectorLayersTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * All layers share one EPSG3857 projection. Positions are given in its units, and elements
   * report them in internal units.
   */
  private static final EPSG3857 PROJ = new EPSG3857();
  // Places 100 km apart; at zoom 12.5 the view is about 10 km wide
  private static final MapPos HERE = new MapPos(2000000, 6000000);
  private static final MapPos THERE = new MapPos(2100000, 6000000);

  /**
   * JUnit makes a new instance per test, so each test gets new components and a new MapView, and
   * neither layers nor camera carry over.
   */
  private final Components components = new Components();
  private final MapView mapView = new MapView(RuntimeEnvironment.getApplication());

  /**
   * Wraps one style in a set starting at zoom 10, so culling at 5.5 finds no active style while
   * culling at 12.5 does.
   */
  private static <S extends Style> StyleSet<S> fromZoom10(S style) {
    final StyleSet<S> set = new StyleSet<S>();
    set.setZoomStyle(10, style);
    return set;
  }

  /**
   * The four corners of a 50-unit square whose corner with the least x and y is p, in a mutable
   * list.
   */
  private static ArrayList<MapPos> square(MapPos p) {
    return new ArrayList<MapPos>(Arrays.asList(p, new MapPos(p.x + 50, p.y), new MapPos(p.x + 50, p.y + 50),
        new MapPos(p.x, p.y + 50)));
  }

  /**
   * Markers get an explicit 8 by 8 bitmap rather than the builder's default icon.
   */
  private static MarkerStyle markerStyle() {
    return MarkerStyle.builder().setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build();
  }

  /**
   * A vector whose three components all equal v.
   */
  private static StyleProto.Vec3 vec3(float v) {
    return StyleProto.Vec3.newBuilder().setFirst(v).setSecond(v).setThird(v).build();
  }

  /** A camera straight down over the given place and zoom, culled as the renderer does. */
  private void cull(MapPos focus, float zoom) {
    // Focus and zoom go to the MapView's camera. The cull pass then runs synchronously on this
    // thread, so the visible lists are ready when it returns.
    mapView.setFocusPoint(focus);
    mapView.setZoom(zoom);
    new VectorCullTask(true, components).run();
  }

  private void setUpMap(Layer base) {
    mapView.setComponents(components);
    components.layers.setBaseLayer(base);
  }

  @Test
  public void everyLayerKindListsItsElementOnlyWhenInViewAndStyled() {
    final GeometryLayer geometry = new GeometryLayer(PROJ);
    setUpMap(geometry);
    final Point point = new Point(HERE, null, fromZoom10(PointStyle.builder().build()), null);
    final Line line = new Line(square(HERE), null, fromZoom10(LineStyle.builder().build()), null);
    final Polygon polygon = new Polygon(square(HERE), null, fromZoom10(PolygonStyle.builder().build()), null);
    geometry.add(point);
    geometry.add(line);
    geometry.add(polygon);

    final MarkerLayer markers = new MarkerLayer(PROJ);
    final Marker marker = new Marker(HERE, null, fromZoom10(markerStyle()), null);
    markers.add(marker);
    final TextLayer texts = new TextLayer(PROJ);
    final Text text = new Text(HERE, "A", fromZoom10(TextStyle.builder().build()), null);
    texts.add(text);
    final Polygon3DLayer polygons3D = new Polygon3DLayer(PROJ);
    final Polygon3D polygon3D = new Polygon3D(square(HERE), null, 10, null, fromZoom10(Polygon3DStyle.builder().build()), null);
    polygons3D.add(polygon3D);
    final NMLModelLayer models = new NMLModelLayer(PROJ);
    final StyleProto.Scene scene = StyleProto.Scene.newBuilder()
        .setBounds(StyleProto.Vec3Pair.newBuilder().setFirst(vec3(-10)).setSecond(vec3(10)).build()).buildPartial();
    final NMLModel model = new NMLModel(HERE, null, fromZoom10(ModelStyle.builder().build()), scene, null);
    models.add(model);
    final List<VectorLayer<?>> layers = Arrays.<VectorLayer<?>>asList(geometry, markers, texts, polygons3D, models);
    // The geometry layer is already the base layer, so only the other four are added.
    for (VectorLayer<?> layer : layers.subList(1, layers.size())) {
      components.layers.addLayer(layer);
    }

    cull(HERE, 12.5f);
    // Geometry elements are expected in the order they were added.
    assertEquals(Arrays.asList(point, line, polygon), geometry.getVisibleElements());
    assertEquals(Collections.singletonList(marker), markers.getVisibleElements());
    assertEquals(Collections.singletonList(text), texts.getVisibleElements());
    assertEquals(Collections.singletonList(polygon3D), polygons3D.getVisibleElements());
    assertEquals(Collections.singletonList(model), models.getVisibleElements());
    // Culling has also set the model's active style for zoom 12.5.
    assertTrue(model.getActiveStyle() instanceof ModelStyle);
    // At THERE every element is out of view, so every list empties.
    cull(THERE, 12.5f);
    for (VectorLayer<?> layer : layers) {
      assertEquals("out of view", 0, layer.getVisibleElements().size());
    }
    // Back at HERE but below zoom 10 no style is active, so nothing is listed although every
    // element is in view.
    cull(HERE, 5.5f);
    for (VectorLayer<?> layer : layers) {
      assertEquals("no style below zoom 10", 0, layer.getVisibleElements().size());
    }
  }

  @Test
  public void cullKeepsWhatTheScreenShowsStraightDownAndTilted() {
    final GeometryLayer geometry = new GeometryLayer(PROJ);
    setUpMap(geometry);
    final StubGL10 gl = new StubGL10();
    // The stub GL surface gives the renderer a 480 by 800 screen, which screenToWorld needs.
    components.mapRenderers.getMapRenderer().onSurfaceCreated(gl, null);
    components.mapRenderers.getMapRenderer().onSurfaceChanged(gl, 480, 800);
    // This first cull puts the camera at HERE before screen positions are turned into map
    // positions.
    cull(HERE, 12.5f);
    // just beyond the left edge straight down, and the top of the screen tilted to 40 degrees
    final Point aside = new Point(mapView.screenToWorld(-60, 400), null, fromZoom10(PointStyle.builder().build()), null);
    mapView.setTilt(40);
    // 240 is mid-width, and row 10 is near the top, which the tilt carries far ahead of the focus.
    final Point ahead = new Point(mapView.screenToWorld(240, 10), null, fromZoom10(PointStyle.builder().build()), null);
    geometry.add(aside);
    geometry.add(ahead);
    // Tilt 90 is the straight-down view, where neither point is on screen.
    mapView.setTilt(90);
    cull(HERE, 12.5f);
    assertEquals(0, geometry.getVisibleElements().size());
    mapView.setTilt(40);
    cull(HERE, 12.5f);
    // Only ahead is checked, since the tilt brings the top of the screen back over it.
    assertTrue(geometry.getVisibleElements().contains(ahead));
  }

  @Test
  public void dynamicMarkerMovedAfterAddingIsCulledAtItsNewPlace() {
    final MarkerLayer markers = new MarkerLayer(PROJ);
    setUpMap(markers);
    final DynamicMarker marker = new DynamicMarker(HERE, null, markerStyle(), null);
    markers.add(marker);
    // Moved after adding and before any cull, so the layer must use the new position.
    marker.setMapPos(THERE);
    // getMapPos returns the position in internal units, that is, the projection's conversion of
    // THERE.
    assertEquals(PROJ.toInternal(THERE.x, THERE.y).x, marker.getMapPos().x, 1e-6);
    cull(HERE, 12.5f);
    assertEquals(0, markers.getVisibleElements().size());
    cull(THERE, 12.5f);
    assertEquals(Collections.singletonList(marker), markers.getVisibleElements());
  }

  @Test
  public void removeLayerTakesEachKindOutOfEveryList() throws Exception {
    // An empty SQLite file serves as the MBTiles source for the raster layer.
    final String path = folder.newFile("empty.mbtiles").getPath();
    SQLiteDatabase.openOrCreateDatabase(path, null).close();
    final MBTilesRasterLayer raster = new MBTilesRasterLayer(PROJ, 0, 1, 1, path);
    final List<Layer> added = Arrays.<Layer>asList(raster, new GeometryLayer(PROJ), new MarkerLayer(PROJ),
        new TextLayer(PROJ), new Polygon3DLayer(PROJ), new NMLModelLayer(PROJ));
    // The raster layer is the base layer, and the five vector layers are added to it.
    setUpMap(raster);
    for (Layer layer : added.subList(1, added.size())) {
      components.layers.addLayer(layer);
    }
    final Layers layers = components.layers;
    // Only the five vector layers are counted; the raster base layer is not in that list.
    assertEquals(5, layers.getVectorLayers().size());
    for (Layer layer : added) {
      // The base layer is removed too, and each removal must also detach the layer from the
      // components.
      layers.removeLayer(layer);
      assertNull(layer.getComponents());
    }
    // After every removal, all seven typed lists must be empty.
    for (List<?> list : Arrays.asList(layers.getVectorLayers(), layers.getRasterLayers(),
        layers.getGeometryOverlayLayers(), layers.getTextLayers(), layers.getMarkerLayers(),
        layers.getPolygon3DLayers(), layers.getModelLayers())) {
      assertTrue(list.isEmpty());
    }
    raster.close();
  }
}
