/*
 * Renders the flat map as a side-by-side stereo pair, handling each eye in one pass through draw:
 * rebuild that eye's matrix if needed, set its half viewport, load its matrix and draw all layers.
 * The surface is cleared once per frame, before either eye. The left pass both reports updated
 * matrices and starts the culls, so culling follows the left-eye matrix.
 */
package com.renvinor.renderers;

import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.MutableVector;
import com.renvinor.utils.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class MapRenderer3DFlatReal3D extends MapRenderer3DFlat {
  private static final float EYE_ANGLE = 1.6f; // 1.6

  // EYE_ANGLE in radians
  private static final float EYE_ANGLE_SIN = (float) Math.sin(0.027925267815589905);
  private static final float EYE_ANGLE_COS = (float) Math.cos(0.027925267815589905);
  private static final float EYE_ANGLE_TAN = (float) Math.tan(0.027925267815589905);
  private static final int LEFT_SIDE = 0;
  private static final int RIGHT_SIDE = 1;

  private final float[] modelviewMatrix1;
  private final float[] modelviewMatrix2;
  /**
   * Holds the unit view direction, then the unit sideways axis between the eyes.
   */
  private final MutableVector cameraOffset;
  /**
   * Offset of each eye from cameraPos along the sideways axis; it is proportional to the
   * camera-to-focus distance.
   */
  private volatile float eyeDistance;
  /**
   * Pending-rebuild counter: set to 1 on change, 2 after the left eye, 0 after the right.
   */
  private volatile int matricesChangeCount;

  public MapRenderer3DFlatReal3D(Components components) {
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
    // glClear ignores the viewport, so clearing inside draw for the right eye would wipe the left
    // half already drawn.
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

    cameraOffset.setCoords(focusPoint.x - cameraPos.x, focusPoint.y - cameraPos.y, -cameraPos.z);
    final double length3D = cameraOffset.getLength3D();
    cameraOffset.setCoords(cameraOffset.x / length3D, cameraOffset.y / length3D, cameraOffset.z
        / length3D);
    eyeDistance = (float) length3D * EYE_ANGLE_TAN;

    // Cross product of the view direction and the up vector, normalised to get the sideways eye
    // axis.
    cameraOffset.setCoords(cameraOffset.y * upVector.z - upVector.y * cameraOffset.z, cameraOffset.z
        * upVector.x - upVector.z * cameraOffset.x, cameraOffset.x * upVector.y - upVector.x
        * cameraOffset.y);
    cameraOffset.normalize3D();

    // setup culling
    if (matricesChanged) {
      // One change triggers a single rebuild of each eye's matrix.
      matricesChanged = false;
      matricesChangeCount = 1;
    }

    // draw
    draw(gl, LEFT_SIDE); // draw left
    // Right follows left so the counter steps 1→2→0 and the left matrix exists before culls start.
    draw(gl, RIGHT_SIDE); // draw right

    lastFrameTime = (int) (System.currentTimeMillis() - startTime);
  }

  public void draw(GL10 gl, int side) {
    // Matrix and viewport are set up before any drawing for this eye.
    updateMatrices(gl, side);

    if (side == LEFT_SIDE) {
      // Culls start only in the left pass, once per frame, after the left matrix update.
      startCulls();
    }

    final Color clearColor = options.getClearColor();
    gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
    drawBackground(gl);
    drawSky(gl);
    drawRasterTiles(gl);
    drawVectorElements(gl);
    drawLabels(gl);
    drawMarkers(gl);
    drawOverlays(gl);
    Thread.yield();
  }

  private void updateMatrices(GL10 gl, int side) {
    if (matricesChangeCount > 0) {
      // after a change the matrices are recalculated once for each eye
      if (matricesChangeCount > 1) {
        matricesChangeCount = 0;
      } else {
        matricesChangeCount++;
      }

      generalLock.lock();
      if (side == LEFT_SIDE) {
        // The eyes are offset in opposite directions along the sideways axis but share the same
        // focus point.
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
      // Reported after the left eye, so the listener runs before culls start in the same pass.
      if (side == LEFT_SIDE) {
        onMatricesUpdated();
      }
    }

    if (side == LEFT_SIDE) {
      // Left eye in the left half of the surface, right eye in the right half, each at full
      // height.
      gl.glViewport(0, 0, (int) widthDiv2, (int) height);
      gl.glLoadMatrixf(modelviewMatrix1, 0);
    } else {
      gl.glViewport((int) widthDiv2, 0, (int) widthDiv2, (int) height);
      gl.glLoadMatrixf(modelviewMatrix2, 0);
    }
  }
}
