/*
 * Checks Polygon, Polygon3D and Line after calculateInternalPos with EPSG3857 in map metres:
 * envelopes, origin and label positions, the area and winding of the triangle buffers, per-vertex
 * colours, and the edge list's rotations, lengths and closing entry. Distances are compared in
 * units of L.
 */
package com.renvinor.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvinor.components.EdgeInfo;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.EPSG3857;
import com.renvinor.style.LineStyle;
import com.renvinor.style.Polygon3DStyle;
import com.renvinor.style.PolygonStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
  private static final EPSG3857 PROJ = new EPSG3857();
  /** Internal length of 1000 km */
  private static final double L = PROJ.toInternal(1000000, 0).x;

  /**
   * Four corners in counterclockwise order, starting at (min, min).
   */
  private static ArrayList<MapPos> square(double min, double max) {
    return new ArrayList<MapPos>(Arrays.asList(new MapPos(min, min), new MapPos(max, min),
        new MapPos(max, max), new MapPos(min, max)));
  }

  /** Sum of the triangles' signed areas (x,y of every third float triple); each must face up. */
  private static double area(FloatBuffer buf, int vertices) {
    double sum = 0;
    // Each triangle is 9 floats; the cross product of its first two edges in x,y is twice its
    // area, and it is positive when the vertices run counterclockwise.
    for (int i = 0; i < vertices * 3; i += 9) {
      final double a = ((buf.get(i + 3) - buf.get(i)) * (buf.get(i + 7) - buf.get(i + 1))
          - (buf.get(i + 6) - buf.get(i)) * (buf.get(i + 4) - buf.get(i + 1))) / 2;
      assertTrue(a > 0);
      sum += a;
    }
    return sum;
  }

  private static void assertEnvelope(double min, double max, Envelope env) {
    assertEquals(min, env.getMinX(), 1e-6);
    assertEquals(min, env.getMinY(), 1e-6);
    assertEquals(max, env.getMaxX(), 1e-6);
    assertEquals(max, env.getMaxY(), 1e-6);
  }

  @Test
  public void polygonsWithAHoleLeaveItUncovered() {
    final ArrayList<List<MapPos>> holes = new ArrayList<List<MapPos>>();
    holes.add(square(250000, 750000));

    // The outer square is 1000 km wide and the hole 500 km, so three quarters of L squared stays
    // covered.
    final Polygon polygon = new Polygon(square(0, 1000000), holes, null, PolygonStyle.builder().build(), null);
    polygon.calculateInternalPos(PROJ);
    assertEnvelope(0, L, polygon.getEnvelope());
    // The origin x sits at the envelope's centre, L/2.
    assertEquals(L / 2, polygon.getOriginMapPos().x, 1e-6);
    final FloatBuffer buf = polygon.getVertBuf();
    // A limit that is a multiple of 9 means whole triangles of three x,y,z vertices.
    assertEquals(0, buf.limit() % 9);
    assertEquals(0.75 * L * L, area(buf, buf.limit() / 3), 1e-3 * L * L);
    // One entry per outer vertex; the hole's four edges are not in the list.
    assertEquals(4, polygon.getEdgeInfo().size());

    // Roof triangles first (at height 1), then two wall triangles per outer edge
    final Polygon3D polygon3D = new Polygon3D(square(0, 1000000), holes, 10, null,
        Polygon3DStyle.builder().setColor(0x80ff0000).build(), null);
    polygon3D.calculateInternalPos(PROJ);
    assertEnvelope(0, L, polygon3D.getEnvelope());
    final FloatBuffer buf3D = polygon3D.getVertBuf();
    // The vertex count is limit/3; subtracting 4 edges times 6 wall vertices leaves the roof's
    // count.
    final int roof = buf3D.limit() / 3 - 4 * 6;
    assertEquals(0, roof % 3);
    assertEquals(0.75 * L * L, area(buf3D, roof), 1e-3 * L * L);
    assertEquals(1, buf3D.get(2), 0);
    // Four colour floats per vertex; alpha stays 0x80/255, while red may range from 0.45 to 1.
    assertEquals((roof + 24) * 4, polygon3D.getColorBuf().limit());
    for (int i = 0; i < roof + 24; i++) {
      final float red = polygon3D.getColorBuf().get(i * 4);
      assertTrue(red >= 0.45f && red <= 1);
      assertEquals(0x80 / 255f, polygon3D.getColorBuf().get(i * 4 + 3), 1e-6);
    }
  }

  @Test
  public void lineEdgesAndLabelPosition() {
    final Line line = new Line(Arrays.asList(new MapPos(0, 0), new MapPos(1000000, 0),
        new MapPos(1000000, 2000000), new MapPos(3000000, 2000000)), null, LineStyle.builder().build(), null);
    line.calculateInternalPos(PROJ);
    // Even vertex count: the label is halfway along the middle edge
    assertEquals(L, line.getLabelMapPos().x, 1e-6);
    assertEquals(L, line.getLabelMapPos().y, 1e-6);
    assertEquals(0, line.getEnvelope().getMinY(), 1e-6);
    assertEquals(3 * L, line.getEnvelope().getMaxX(), 1e-6);
    assertEquals(2 * L, line.getEnvelope().getMaxY(), 1e-6);

    final List<EdgeInfo> edges = line.getEdgeInfo();
    assertEquals(4, edges.size());
    // The first edge runs east and has rotation -90, while the northward second edge has 0.
    assertEquals(-90, edges.get(0).rotation, 1e-3);
    assertEquals(L, edges.get(0).length, 0.01);
    assertEquals(0, edges.get(1).rotation, 1e-3);
    // y = L is the midpoint of the edge from (L, 0) to (L, 2L).
    assertEquals(L, edges.get(1).lineMapPos.y, 1e-6);
    assertEquals(2 * L, edges.get(1).length, 0.01);
    // The closing entry marks the last vertex
    assertEquals(3 * L, edges.get(3).pointMapPos.x, 1e-6);
    assertNull(edges.get(3).endPointMapPos);

    // Odd vertex count: the label is on the middle vertex
    final Line odd = new Line(Arrays.asList(new MapPos(0, 0), new MapPos(1000000, 2000000),
        new MapPos(3000000, 0)), null, LineStyle.builder().build(), null);
    odd.calculateInternalPos(PROJ);
    // With three vertices, the middle one at (1000 km, 2000 km) gives (L, 2L).
    assertEquals(L, odd.getLabelMapPos().x, 1e-6);
    assertEquals(2 * L, odd.getLabelMapPos().y, 1e-6);

    // Vertices past the world's edge keep their own bounds
    final Line far = new Line(Arrays.asList(new MapPos(30000000, 0), new MapPos(31000000, 0)), null,
        LineStyle.builder().build(), null);
    far.calculateInternalPos(PROJ);
    // 30000 km is past the Mercator world's half width of about 20037 km, yet min x stays 30 L,
    // not wrapped.
    assertEquals(30 * L, far.getEnvelope().getMinX(), 1e-3);
  }
}
