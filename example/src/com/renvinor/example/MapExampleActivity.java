/*
 * Shows a map read from an MBTiles file, with a marker, a line, a triangle and a text placed
 * around one point, and logs the map's events. onCreate builds everything in a fixed order: the
 * base layer, the view position, the three vector layers, and then the listener, before the view
 * becomes the content. Every element is converted from longitude and latitude by the same EPSG3857
 * projection that the layers are built with. Mapping starts in onStart and stops in onStop.
 */
package com.renvinor.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.renvinor.MapView;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.geometry.Line;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.Polygon;
import com.renvinor.geometry.Text;
import com.renvinor.geometry.VectorElement;
import com.renvinor.projections.EPSG3857;
import com.renvinor.projections.Projection;
import com.renvinor.rasterlayers.MBTilesRasterLayer;
import com.renvinor.style.LineStyle;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.style.TextStyle;
import com.renvinor.ui.DefaultLabel;
import com.renvinor.ui.MapListener;
import com.renvinor.vectorlayers.GeometryLayer;
import com.renvinor.vectorlayers.MarkerLayer;
import com.renvinor.vectorlayers.TextLayer;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * A map with an MBTiles base layer (intent extra "mbtiles": file path), a marker with a label, a
 * line, a polygon and a text. Optional extras "lon", "lat" and "zoom" choose the view.
 */
public class MapExampleActivity extends Activity {
    static final String TAG = "MapExample";
    private MapView mapView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Projection proj = new EPSG3857();
        mapView = new MapView(this);
        mapView.setComponents(new Components());
        // Tiles are read only from zoom 0 to 19. The layer opens the file read-only at once, so a
        // path that cannot be opened throws here, inside onCreate.
        mapView.getLayers().setBaseLayer(new MBTilesRasterLayer(proj, 0, 19, 0, getIntent().getStringExtra("mbtiles")));

        // Without extras the view centres on longitude 24.94, latitude 60.17. The same lon and lat
        // then place every element below, so all of them move with the extras.
        final double lon = getIntent().getDoubleExtra("lon", 24.94), lat = getIntent().getDoubleExtra("lat", 60.17);
        mapView.setFocusPoint(proj.fromWgs84(lon, lat));
        mapView.setZoom(getIntent().getFloatExtra("zoom", 2));

        final MarkerLayer markerLayer = new MarkerLayer(proj);
        markerLayer.add(new Marker(proj.fromWgs84(lon, lat), new DefaultLabel("Marker", "at the focus point"),
                new StyleSet<MarkerStyle>(MarkerStyle.builder().setSize(0.5f).build()), "marker"));
        mapView.getLayers().addLayer(markerLayer);

        // Opaque blue when read as ARGB (alpha ff, blue ff). The line and the polygon outline
        // share this style.
        final LineStyle lineStyle = LineStyle.builder().setWidth(0.1f).setColor(0xff0000ff).build();
        final GeometryLayer geometryLayer = new GeometryLayer(proj);
        // With the default centre, the line runs from 14.94, 55.17 to 34.94, 65.17.
        geometryLayer.add(new Line(Arrays.asList(proj.fromWgs84(lon - 10, lat - 5), proj.fromWgs84(lon + 10, lat + 5)),
                new DefaultLabel("Line"), new StyleSet<LineStyle>(lineStyle), "line"));
        // A triangle with two corners 5 degrees south of the centre and 5 degrees east and west of
        // it, and its apex 5 degrees north. Its fill 0x8000ff00 is green at about half alpha
        // (128/255).
        geometryLayer.add(new Polygon(Arrays.asList(proj.fromWgs84(lon - 5, lat - 5), proj.fromWgs84(lon + 5, lat - 5),
                proj.fromWgs84(lon, lat + 5)), new DefaultLabel("Polygon"),
                new StyleSet<PolygonStyle>(PolygonStyle.builder().setColor(0x8000ff00).setLineStyle(lineStyle).build()),
                "polygon"));
        mapView.getLayers().addLayer(geometryLayer);

        final TextLayer textLayer = new TextLayer(proj);
        // Placed 8 degrees south of the centre, below the triangle's base.
        textLayer.add(new Text(proj.fromWgs84(lon, lat - 8), "Text",
                new StyleSet<TextStyle>(TextStyle.builder().setSize(32).build()), "text"));
        mapView.getLayers().addLayer(textLayer);

        // The listener only logs. The renderer calls the surface and frame callbacks from its
        // GLSurfaceView callbacks.
        mapView.getOptions().setMapListener(new MapListener() {
            @Override
            public void onMapMoved() {
                Log.d(TAG, "map moved, focus " + mapView.getFocusPoint() + " zoom " + mapView.getZoom());
            }

            @Override
            public void onMapClicked(double x, double y, boolean longClick) {
                Log.d(TAG, "map clicked at " + x + ", " + y);
            }

            @Override
            public void onVectorElementClicked(VectorElement element, double x, double y, boolean longClick) {
                Log.d(TAG, "element clicked: " + element.userData);
            }

            @Override
            public void onLabelClicked(VectorElement element, boolean longClick) {
                Log.d(TAG, "label clicked: " + element.userData);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                Log.d(TAG, "surface " + width + "x" + height);
            }

            // Called every frame before the map is drawn. deltaSeconds is 0 on the first frame.
            @Override
            public void onDrawFrameBefore3D(GL10 gl, float deltaSeconds) {
            }

            @Override
            public void onDrawFrameAfter3D(GL10 gl, float deltaSeconds) {
            }

            @Override
            public void onBackgroundTasksStarted() {
                Log.d(TAG, "background tasks started");
            }

            @Override
            public void onBackgroundTasksFinished() {
                Log.d(TAG, "background tasks finished");
            }
        });
        setContentView(mapView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopMapping in onStop.
        mapView.startMapping();
    }

    @Override
    protected void onStop() {
        mapView.stopMapping();
        super.onStop();
    }
}
