/*
 * Checks the style classes. A StyleSet picks, for a zoom, the style whose start zoom is the
 * highest one not above that zoom. Each builder tested turns its settings into the fields the
 * renderer reads: sizes given in 0..1 are scaled by 500000 (0.1 gives 50000), and colours are
 * split into channels from 0 to 1. The last test samples the marker bitmap the builder makes when
 * none is given.
 */
package com.renvinor.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvinor.components.MapPos;
import com.renvinor.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StylesTest {
  @Test
  public void styleSetChoosesTheStyleStartingAtOrBelowTheZoom() {
    final PointStyle a = PointStyle.builder().build();
    final PointStyle b = PointStyle.builder().build();
    final PointStyle c = PointStyle.builder().build();
    final StyleSet<PointStyle> set = new StyleSet<PointStyle>();
    // Set out of order (5, 10, 7), so the expected results show that the lookup goes by start zoom
    // rather than by insertion order.
    set.setZoomStyle(5, a);
    set.setZoomStyle(10, b);
    set.setZoomStyle(7, c);
    final Point point = new Point(new MapPos(0, 0), null, set, null);
    final int[] zooms = { 0, 4, 5, 6, 7, 9, 10, 20 };
    // Below 5 no style has started, so the result is null. Zoom 9 falls between the starts 7 and
    // 10, so it takes c, the style starting at 7.
    final PointStyle[] expected = { null, null, a, a, c, c, b, b };
    for (int i = 0; i < zooms.length; i++) {
      point.setActiveStyle(zooms[i]);
      assertSame("zoom " + zooms[i], expected[i], point.getActiveStyle());
    }
    // Setting zoom 10 again replaces b, so zoom 12 now gives a, and the first style is still a,
    // starting at 5.
    set.setZoomStyle(10, a);
    assertSame(a, set.getZoomStyle(12));
    assertSame(a, set.getFirstZoomStyle());
    assertEquals(5, set.getFirstNonNullZoomStyleZoom());
    // The one-style constructor gives that style at zoom 15, and an empty set reports -1 as its
    // first start zoom.
    assertSame(c, new StyleSet<PointStyle>(c).getZoomStyle(15));
    assertEquals(-1, new StyleSet<PointStyle>().getFirstNonNullZoomStyleZoom());
  }

  @Test
  public void everyBuilderBuilds() {
    final PointStyle point = PointStyle.builder().setColor(0xff00ff00).setSize(0.1f).build();
    // 0xff00ff00 has a full green byte, stored as 1.0. A size of 0.1 becomes 50000 in both the
    // texture width and the picking size.
    assertEquals(1, point.color.g, 0);
    assertEquals(50000, point.textureInfo.width, 0.01);
    assertEquals(50000, point.pickingSize, 0.01);

    final LineStyle line = LineStyle.builder().setWidth(0.02f).setPointStyle(point).build();
    // Without a bitmap the line stretches its texture. A width of 0.02 scales to 10000, while its
    // picking width is expected at 50000, so it does not follow the width alone.
    assertTrue(line.stretchMode);
    assertEquals(10000, line.textureInfo.width, 0.01);
    assertEquals(50000, line.pickingWidth, 0.01);
    assertSame(point, line.pointStyle);
    final Bitmap square = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    // With an 8 by 8 bitmap set, stretch mode is off.
    assertFalse(LineStyle.builder().setBitmap(square).build().stretchMode);

    assertSame(line, PolygonStyle.builder().setLineStyle(line).build().lineStyle);
    // The alpha byte 0x80 is 128/255, about 0.502, which is inside the 0.01 tolerance of 0.5.
    assertEquals(0.5f, Polygon3DStyle.builder().setColor(0x80000000).build().color.a, 0.01f);
    assertEquals(0xff0000ff, ModelStyle.builder().setColor(0xff0000ff).build().color.colorInt);

    // Only size, horizontal anchor and vertical offset are set, so the font, the black colour and
    // the bottom anchor come from the builder's defaults.
    final TextStyle text = TextStyle.builder().setSize(20).setAnchorX(BillBoardStyle.LEFT)
        .setOffset2DY(0.1f).build();
    assertEquals(20, text.size);
    assertNotNull(text.font);
    assertEquals(Color.BLACK, text.color.colorInt);
    assertEquals(BillBoardStyle.LEFT, text.anchorX);
    assertEquals(BillBoardStyle.BOTTOM, text.anchorY);
    assertEquals(50000, text.offset2DY, 0.01);

    // A size of 0.2 becomes a height of 100000 on the same scale.
    final MarkerStyle marker = MarkerStyle.builder().setBitmap(square).setSize(0.2f).build();
    assertSame(square, marker.textureInfo.bitmap);
    assertEquals(100000, marker.textureInfo.height, 0.01);
  }

  @Test
  public void defaultMarkerIconIsASolidShape() {
    // With no bitmap given, the icon is expected to be opaque and not black at its centre, and
    // transparent at its top-left corner.
    final Bitmap icon = MarkerStyle.builder().build().textureInfo.bitmap;
    final int middle = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    assertEquals(255, Color.alpha(middle));
    assertTrue(Color.red(middle) + Color.green(middle) + Color.blue(middle) > 0);
    assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
  }
}
