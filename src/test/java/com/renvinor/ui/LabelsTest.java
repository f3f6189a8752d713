/*
 * Renders the two label kinds into textures with Robolectric's native graphics and checks the
 * bitmaps pixel by pixel. Each texture is padded to power-of-two sides, and its texture
 * coordinates cover just the label. The balloon is white, with an opaque tip and transparent
 * padding. The view label test steps the main looper by hand to follow how the view is copied.
 */
package com.renvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.renvinor.components.TextureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelsTest {
  /** The bitmap is padded to powers of two and the texture coordinates cover only the label. */
  private static Bitmap assertTexture(TextureInfo tex) {
    final Bitmap bitmap = tex.bitmap;
    // highestOneBit(n) equals n only when n is a power of two: 64, for example, but not 73.
    assertEquals(Integer.highestOneBit(bitmap.getWidth()), bitmap.getWidth());
    assertEquals(Integer.highestOneBit(bitmap.getHeight()), bitmap.getHeight());
    // The side is the smallest power of two that holds the label: a 73 pixel label is padded to
    // 128, while a 64 pixel one stays 64.
    assertTrue(bitmap.getWidth() >= tex.width && bitmap.getWidth() < 2 * tex.width);
    assertTrue(bitmap.getHeight() >= tex.height && bitmap.getHeight() < 2 * tex.height);
    // texCoords[2] and texCoords[1] are the fractions used across and down, for example 73 / 128 ≈
    // 0.57.
    assertEquals(tex.width / bitmap.getWidth(), tex.texCoords[2], 1e-6);
    assertEquals(tex.height / bitmap.getHeight(), tex.texCoords[1], 1e-6);
    // white balloon inside, black arrow tip below it, nothing in the padding
    final int w = (int) tex.width;
    assertEquals(Color.WHITE, bitmap.getPixel(4, (int) tex.height / 2));
    // A pixel just left of centre, five rows above the label's bottom edge, must be fully opaque.
    assertEquals(255, Color.alpha(bitmap.getPixel(w / 2 - 1, (int) tex.height - 5)));
    assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
    assertEquals(0, Color.alpha(bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1)));
    return bitmap;
  }

  /**
   * Scans columns from from up to but not including to, and counts red below 128 as dark.
   */
  private static boolean hasDarkPixelInRow(Bitmap bitmap, int y, int from, int to) {
    for (int x = from; x < to; x++) {
      if (Color.red(bitmap.getPixel(x, y)) < 128) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void defaultLabelDrawsBalloonWithText() {
    final TextureInfo tex = new DefaultLabel("Helsinki", "line one\nline two").drawMarkerLabel();
    final Bitmap bitmap = assertTexture(tex);
    boolean text = false;
    // Rows from 12 down to 20 above the bottom, and columns 12 in from each side, keep the scan
    // inside the balloon. The scan stops at the first dark pixel.
    for (int y = 12; y < tex.height - 20 && !text; y++) {
      text = hasDarkPixelInRow(bitmap, y, 12, (int) tex.width - 12);
    }
    assertTrue("title or description drawn", text);
  }

  @Test
  public void viewLabelDrawsTheViewBelowTheTitle() {
    final View view = new View(RuntimeEnvironment.getApplication());
    view.setBackgroundColor(Color.BLUE);
    final Handler handler = new Handler(Looper.getMainLooper());
    final ViewLabel label = new ViewLabel(null, view, handler);
    final int[] renders = { 0 };
    // Overrides requestRender to count the calls instead of drawing.
    final GLSurfaceView surface = new GLSurfaceView(RuntimeEnvironment.getApplication()) {
      @Override
      public void requestRender() {
        renders[0]++;
      }
    };
    label.onShow(surface, 100, 100);
    // the view is copied on the handler's thread; the copy posts itself again until hidden, and
    // waits for the view's size while it is not laid out
    shadowOf(Looper.getMainLooper()).runOneTask();
    // Only after layout does the view have the 40 by 30 size the copy waits for.
    view.layout(0, 0, 40, 30);
    shadowOf(Looper.getMainLooper()).runOneTask();
    // Hiding stops the reposting, so no further copy is scheduled.
    label.onHide(surface);
    // Exactly two render requests are expected across showing and the two runs.
    assertEquals(2, renders[0]);
    assertTrue(label.isDirty());

    final TextureInfo tex = label.drawMarkerLabel();
    // The view's 40 pixels plus 12 on each side give 64, already a power of two. The height of 73
    // is padded to 128.
    assertEquals(40 + 24, tex.width, 0);
    assertEquals(30 + 30 + 13, tex.height, 0);
    final Bitmap bitmap = assertTexture(tex);
    // The view sits 12 pixels in from the top and left, so its centre is at (32, 27) and its
    // corners are at (12, 12) and (51, 41).
    assertEquals(Color.BLUE, bitmap.getPixel(12 + 20, 12 + 15));
    assertEquals(Color.BLUE, bitmap.getPixel(12, 12));
    assertEquals(Color.BLUE, bitmap.getPixel(12 + 39, 12 + 29));
    // One pixel left of the view is the white balloon.
    assertEquals(Color.WHITE, bitmap.getPixel(11, 12 + 15));
    // Drawing the texture clears the dirty flag that the copy set.
    assertFalse(label.isDirty());
  }
}
