package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.components.MapPos;
import com.renvinor.components.Vector;
import com.renvinor.geometry.VectorElement;

/**
 * Simple interface that all map renderer implementations need to implement.
 * Contains a lot of informational, and lookup methods for vectorelement, vector
 * and other classes which depend on mapview location.
 * 
 */
public interface MapRenderer extends GLSurfaceView.Renderer {
  /**
   * translates the screen coordinate to world coordinate, at 0 altitude
   * 
   * @param x
   *          horizontal screen coordinate
   * @param y
   *          vertical screen coordinate
   * @return world coordinate
   */
  MapPos screenToWorld(double x, double y);

  /**
   * translates the screen coordinate to world coordinate, at supplied value of z
   * 
   * @param x
   *          horizontal screen coordinate
   * @param y
   *          vertical screen coordinate
   * @param z
   *          z of the world coordinate
   * @return world coordinate
   */
  MapPos screenToWorld(double x, double y, float z);

  /**
   * Inverse of screenToWorld: projects a world point, at the given altitude, to screen
   * coordinates.
   */
  MapPos worldToScreen(double px, double py, double pz);

  void setView(GLSurfaceView mapView);

  void requestRenderView();

  void click(float x, float y);

  void longClick(float x, float y);

  MapPos getCameraPos();

  MapPos getFocusPoint();

  Vector getUpVector();

  MapPos getRenderOrigin();

  /**
   * Returns the current modelview matrix as 16 floats in OpenGL column-major order.
   */
  float[] getModelviewMatrix();

  float[] getProjectionMatrix();

  float getBestZoom0Distance();

  float getAspectRatio();

  /**
   * Moves the camera to the given position, looking at the given focus point on the ground. With
   * instant false the change is animated; the flags choose whether zoom and rotation are based on
   * the current or the final tilt.
   */
  void setLookAtParams(double cameraX, double cameraY,
      double cameraZ, double focusX, double focusY, boolean zoomBasedOnCurrentTilt, boolean instant,
      boolean rotationBasedOnFinalTilt);

  void setLookAtParams(double cameraX, double cameraY,
      double cameraZ, double focusX, double focusY, double upX, double upY,
      double upZ, boolean zoomBasedOnCurrentTilt, boolean instant,
      boolean rotationBasedOnFinalTilt);

  /**
   * set the coordinate where the screen center is focused.
   * 
   * @param x
   *          horizontal coordinate of the focus point
   * @param y
   *          vertical coordinate of the focus point
   */
  void setFocusPoint(double x, double y);

  float getRotation();

  void setRotation(float rotation);

  void rotate(float deltaRotation);

  float getTilt();

  void setTilt(float tilt);

  void tilt(float deltaTilt);

  float getZoom();

  void setZoom(float zoom);

  void zoom(float zoom);

  void setViewDistance(float distance);

  void setSkyBitmap(Bitmap skyBitmap);

  void setBackgroundPlaneBitmap(Bitmap backgroundPlaneBitmap);

  void setBackgroundImageBitmap(Bitmap backgroundImageBitmap);

  void setGeneralLock(boolean locked);

  /**
   * Marks the view as changed so the next frame recomputes the matrices and the culling.
   */
  void frustumChanged();

  /**
   * Tells whether the frustum changed since the last raster cull.
   */
  boolean getRasterFrustumChanged();

  /**
   * The started and finished cull calls bracket a background cull pass, so that only one raster
   * and one vector cull runs at a time.
   */
  void startedRasterCull();

  void finishedRasterCull();

  void startedVectorCull();

  void finishedVectorCull();

  boolean onTouchEvent(MotionEvent event);

  /**
   * Shifts the view horizontally by a full world width, toward the 360 side when to360 is true.
   */
  void horizontalTeleport(boolean to360);

  void selectVectorElement(VectorElement element);

  void deselectVectorElement();

  void resetFirstTime();

  void startKineticPanning();

  void stopKineticPanning();

  void onStartMapping();

  void onStopMapping();
}
