/*
 * Checks each projection against known coordinates of one place (24.94 E, 60.17 N) and by round
 * trips from WGS84 to projected to internal and back. Internal units scale the Mercator world to
 * 1000000, and a tile projection scales its own tile to that span.
 */
package com.renvinor.projections;

import static org.junit.Assert.assertEquals;

import com.renvinor.components.Bounds;
import com.renvinor.components.MapPos;

import org.junit.Test;

public class ProjectionsTest {
  /**
   * Internal units per metre: the 40075016 m Mercator circumference spans 1000000 units.
   */
  private static final double SCALE_3857 = 1000000 / 40075016.0;

  private static void assertPos(double x, double y, MapPos pos, double delta) {
    assertEquals(x, pos.x, delta);
    assertEquals(y, pos.y, delta);
  }

  /** WGS84 -> projection -> internal and back, each step checked. */
  private static void assertRoundTrip(Projection proj, double lon, double lat) {
    final MapPos p = proj.fromWgs84(lon, lat);
    final MapPos internal = proj.toInternal(p.x, p.y);
    assertPos(p.x, p.y, proj.fromInternal(internal.x, internal.y), 1e-6);
    assertPos(lon, lat, proj.toWgs84(p.x, p.y), 1e-7);
  }

  @Test
  public void epsg3857WholeWorldAndOneTile() {
    final EPSG3857 proj = new EPSG3857();
    final MapPos helsinki = proj.fromWgs84(24.94, 60.17);
    assertPos(2776308.1, 8437684.2, helsinki, 1);
    assertPos(2776308.1 * SCALE_3857, 8437684.2 * SCALE_3857, proj.toInternal(helsinki.x, helsinki.y), 0.1);
    assertRoundTrip(proj, 24.94, 60.17);

    // Mercator stretches by 1/cos(lat): 2 at 60 degrees, and the model matrix carries it
    final MapPos lat60 = proj.fromWgs84(10, 60);
    assertEquals(2, proj.pointScale(lat60.x, lat60.y), 1e-5);
    // A column-major matrix for height 100: m[0] and m[10] scale x and z by pointScale times the
    // unit factor, m[12] and m[13] move to the internal point, and the height is scaled by the
    // unit factor alone.
    final double[] m = proj.internalTransformationMatrix(lat60.x, lat60.y, 100);
    final MapPos internal = proj.toInternal(lat60.x, lat60.y);
    assertEquals(2 * SCALE_3857, m[0], 1e-7);
    assertEquals(2 * SCALE_3857, m[10], 1e-7);
    assertPos(internal.x, internal.y, new MapPos(m[12], m[13]), 1e-6);
    assertEquals(100 * SCALE_3857, m[14], 1e-7);

    // Tile x=1, y=0 of zoom 1 is the north-east quarter: its centre is internal 0,0, its
    // north-east corner 500000,500000, each internal unit a quarter of the world one
    final EPSG3857 tile = new EPSG3857(1, 0, 1);
    assertPos(0, 0, tile.toInternal(10018754, 10018754), 1e-6);
    assertPos(500000, 500000, tile.toInternal(20037508, 20037508), 1e-6);
    // fromWgs84 still gives world metres; only toInternal is relative to the tile.
    assertPos(helsinki.x, helsinki.y, tile.fromWgs84(24.94, 60.17), 1e-6);
    assertPos((2776308.1 - 10018754) * 2 * SCALE_3857, (8437684.2 - 10018754) * 2 * SCALE_3857,
        tile.toInternal(helsinki.x, helsinki.y), 0.1);
    assertRoundTrip(tile, 24.94, 60.17);
  }

  @Test
  public void epsg4326KeepsDegrees() {
    final EPSG4326 proj = new EPSG4326();
    final MapPos helsinki = proj.fromWgs84(24.94, 60.17);
    assertPos(24.94, 60.17, helsinki, 1e-9);
    // 360 degrees of longitude and 180 of latitude each span 1000000 internal units
    assertPos(24.94 * 1000000 / 360, 60.17 * 1000000 / 180, proj.toInternal(24.94, 60.17), 1e-6);
    // A point south and west of zero checks that negative coordinates survive the round trip.
    assertRoundTrip(proj, -70.5, -33.4);
  }

  @Test
  public void epsg32635AndNamedProjection() {
    final EPSG32635 proj = new EPSG32635();
    final MapPos helsinki = proj.fromWgs84(24.94, 60.17);
    // UTM zone 35N metres, with the same internal scale as 3857.
    assertPos(385700.4, 6672126.7, helsinki, 1);
    assertPos(385700.4 * SCALE_3857, 6672126.7 * SCALE_3857, proj.toInternal(helsinki.x, helsinki.y), 0.1);
    assertRoundTrip(proj, 24.94, 60.17);
    // A Projection built from the code string and the same bounds matches the dedicated class to 1
    // mm.
    assertPos(helsinki.x, helsinki.y,
        new Projection("EPSG:32635", proj.getBounds()).fromWgs84(24.94, 60.17), 1e-3);
  }
}
