/*
 * Renders the flat map as a side-by-side stereo pair. Each frame derives a sideways axis from the
 * camera-to-focus direction and the up vector, builds one look-at modelview matrix per eye, and
 * draws the whole scene once into each half of the surface. The matrices are rebuilt only after
 * the inherited matricesChanged flag is set, using a counter that lets each eye recompute once.
 * Culls start once per frame, after both matrices are current. worldToScreen projects through both
 * eye matrices and averages the results.
 */
package com.renvinor.renderers;

import android.opengl.GLU;

import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableVector;
import com.renvinor.utils.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class MapRenderer3DFlatHTC3D extends MapRenderer3DFlat {
  private static final float EYE_ANGLE = 1.6f; // 1.6

  // EYE_ANGLE in radians
  private static final float EYE_ANGLE_TAN = (float) Math.tan(0.027925267815589905);
  private static final int LEFT_SIDE = 0;
  private static final int RIGHT_SIDE = 1;

  /**
   * Left-eye matrix in modelviewMatrix1 and right-eye matrix in modelviewMatrix2, written and read
   * under generalLock.
   */
  private final float[] modelviewMatrix1;
  private final float[] modelviewMatrix2;
  /**
   * Scratch vector reused every frame: first the unit view direction, then the unit sideways axis
   * between the eyes.
   */
  private final MutableVector cameraOffset;
  /**
   * Each eye sits this far from cameraPos along the sideways axis, so the eyes are twice this
   * apart. It grows with camera distance: doubling the distance doubles it.
   */
  private volatile float eyeDistance;
  /**
   * 0 means no rebuild is pending, 1 is set on a change, and the left eye moves it to 2; the right
   * eye then resets it to 0.
   */
  private volatile int matricesChangeCount;

  public MapRenderer3DFlatHTC3D(Components components) {
    super(components);

    modelviewMatrix1 = new float[16];
    modelviewMatrix2 = new float[16];
    cameraOffset = new MutableVector();
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    startTime = System.currentTimeMillis();
    updateTextures(gl);
    createTileTextures(gl);
    updateAnimations();
    updateKineticPanning();
    setupView(gl);

    final Color clearColor = options.getClearColor();
    gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

    // Vector from the camera to the focus point on the z=0 ground plane; its length before
    // normalising sets eyeDistance.
    cameraOffset.setCoords(focusPoint.x - cameraPos.x, focusPoint.y - cameraPos.y, -cameraPos.z);
    final double length3D = cameraOffset.getLength3D();
    cameraOffset.setCoords(cameraOffset.x / length3D, cameraOffset.y / length3D, cameraOffset.z
        / length3D);
    eyeDistance = (float) length3D * EYE_ANGLE_TAN;

    // Cross product of the view direction and the up vector, which is perpendicular to both and so
    // points sideways on screen. It is normalised because view and up need not be perpendicular.
    cameraOffset.setCoords(cameraOffset.y * upVector.z - upVector.y * cameraOffset.z, cameraOffset.z
        * upVector.x - upVector.z * cameraOffset.x, cameraOffset.x * upVector.y - upVector.x
        * cameraOffset.y);
    cameraOffset.normalize3D();

    // setup culling
    if (matricesChanged) {
      // Consuming the flag here means each change causes exactly one rebuild of both eye matrices.
      matricesChanged = false;
      matricesChangeCount = 1;
    }

    // Left must run before right: the counter goes 1→2 on the left and 2→0 on the right, and
    // onMatricesUpdated fires only once the right matrix exists.
    updateMatrices(gl, LEFT_SIDE);
    updateMatrices(gl, RIGHT_SIDE);

    // Culling runs at most once at a time; startCulls sets the flags and the cull tasks clear them.
    startCulls();

    drawEye(gl, LEFT_SIDE);
    drawEye(gl, RIGHT_SIDE);

    lastFrameTime = (int) (System.currentTimeMillis() - startTime);
  }

  private void drawEye(GL10 gl, int side) {
    if (side == LEFT_SIDE) {
      // Each eye gets a half-width, full-height viewport.
      gl.glViewport(0, 0, (int) widthDiv2, (int) height);
      gl.glLoadMatrixf(modelviewMatrix1, 0);
    } else {
      gl.glViewport((int) widthDiv2, 0, (int) widthDiv2, (int) height);
      gl.glLoadMatrixf(modelviewMatrix2, 0);
    }

    drawBackground(gl);
    drawSky(gl);
    drawRasterTiles(gl);
    drawVectorElements(gl);
    drawLabels(gl);
    drawMarkers(gl);
    drawOverlays(gl);
    Thread.yield();
  }

  @Override
  protected void setupView(GL10 gl) {
    // Full-surface viewport for the inherited setup; drawEye later narrows it to one half.
    gl.glViewport(0, 0, (int) width, (int) height);
    super.setupView(gl);
  }

  private void updateMatrices(GL10 gl, int side) {
    if (matricesChangeCount > 0) {
      // after a change the matrices are recalculated once for each eye
      if (matricesChangeCount > 1) {
        matricesChangeCount = 0;
      } else {
        matricesChangeCount++;
      }

      // generalLock is held while reading the camera and writing a matrix, the same lock
      // worldToScreen takes to read both matrices.
      generalLock.lock();
      if (side == LEFT_SIDE) {
        // Both eyes aim at the same focus point with z as up, so their views converge there.
        Matrix.setLookAtM(modelviewMatrix1, cameraPos.x - cameraOffset.x * eyeDistance, cameraPos.y
            - cameraOffset.y * eyeDistance, cameraPos.z - cameraOffset.z * eyeDistance, focusPoint.x,
            focusPoint.y, 0.0f, 0.0f, 0.0f, 1.0f);
      } else {
        Matrix.setLookAtM(modelviewMatrix2, cameraPos.x + cameraOffset.x * eyeDistance, cameraPos.y
            + cameraOffset.y * eyeDistance, cameraPos.z + cameraOffset.z * eyeDistance, focusPoint.x,
            focusPoint.y, 0.0f, 0.0f, 0.0f, 1.0f);
      }

      rCameraPos.setCoords(cameraPos.x, cameraPos.y, cameraPos.z);
      generalLock.unlock();

      updateProjection(gl);
      if (side == RIGHT_SIDE) {
        onMatricesUpdated();
      }
    }
  }

  @Override
  public MapPos worldToScreen(final double px, final double py, final double pz) {
    // Fresh arrays per call keep concurrent callers from sharing output buffers.
    final float[] tmpWin1 = new float[3];
    final float[] tmpWin2 = new float[3];

    generalLock.lock();
    GLU.gluProject((float) px, (float) py, (float) pz, modelviewMatrix1, 0, projectionMatrix, 0,
        viewParams, 0, tmpWin1, 0);
    GLU.gluProject((float) px, (float) py, (float) pz, modelviewMatrix2, 0, projectionMatrix, 0,
        viewParams, 0, tmpWin2, 0);
    generalLock.unlock();

    // Midpoint of the two eye projections, e.g. x 100 and 110 give 105; the projected depth is
    // dropped.
    return new MapPos((tmpWin1[0] + tmpWin2[0]) / 2, (tmpWin1[1] + tmpWin2[1]) / 2);
  }

  @Override
  public float[] getModelviewMatrix() {
    return modelviewMatrix1.clone();
  }
}
