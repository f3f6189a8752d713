package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.components.Bounds;
import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.EdgeInfo;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutableVector;
import com.renvinor.components.Options;
import com.renvinor.components.Range;
import com.renvinor.components.TexCoordsQuadTreeNode;
import com.renvinor.components.TextureInfo;
import com.renvinor.components.TileDrawData;
import com.renvinor.components.Vector;
import com.renvinor.geometry.Geometry;
import com.renvinor.geometry.Line;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.NMLModel;
import com.renvinor.geometry.Point;
import com.renvinor.geometry.Polygon;
import com.renvinor.geometry.Polygon3D;
import com.renvinor.geometry.Text;
import com.renvinor.geometry.VectorElement;
import com.renvinor.icon.DefaultIconStyle;
import com.renvinor.icon.License;
import com.renvinor.icon.Watermark;
import com.renvinor.layers.Layer;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.style.BillBoardStyle;
import com.renvinor.style.LineStyle;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.PointStyle;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.Style;
import com.renvinor.tasks.CancelableThreadPoolExecutor;
import com.renvinor.tasks.RasterCullTask;
import com.renvinor.tasks.VectorCullTask;
import com.renvinor.touchhandlers.MapTouchHandler;
import com.renvinor.ui.Label;
import com.renvinor.ui.MapListener;
import com.renvinor.utils.Const;
import com.renvinor.utils.GLUtils;
import com.renvinor.utils.Matrix;
import com.renvinor.utils.Utils;
import com.renvinor.vectorlayers.GeometryLayer;
import com.renvinor.vectorlayers.MarkerLayer;
import com.renvinor.vectorlayers.NMLModelLayer;
import com.renvinor.vectorlayers.Polygon3DLayer;
import com.renvinor.vectorlayers.TextLayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Single-eye renderer. The camera (camera position, focus point on the ground and a horizontal up
 * vector) is kept in internal coordinates under generalLock; the GL matrices are rebuilt on the GL
 * thread after it changes. Everything is drawn in absolute internal coordinates with fixed-function
 * GL, so the stereo subclasses can draw the same scene with their own eye matrices.
 */
public class MapRenderer3DFlat implements MapRenderer {
  /**
   * Used for the sky box size: a cube's corner lies √3 times its half side from the centre.
   */
  protected static final double SQRT_3 = Math.sqrt(3);
  /**
   * A float, so the division in fadeAlpha is in floats; a long would truncate to 0 until the full
   * 300 ms.
   */
  private static final float FADING_TIME = 300; // in ms
  /**
   * The world spans −500000..500000 in x, as the wrap in setCamera assumes.
   */
  private static final double WORLD_SIZE = 1000000.0;
  /**
   * Same corner order as TextureInfo, with v flipped.
   */
  private static final float[] FULL_TEX_COORDS = { 0, 1, 1, 1, 0, 0, 1, 0 };

  protected final Components components;
  protected final Options options;
  private final Constraints constraints;
  protected final CancelableThreadPoolExecutor rendererTaskPool;
  /**
   * Root shared with every raster cull task.
   */
  protected final TexCoordsQuadTreeNode texBufs = new TexCoordsQuadTreeNode();
  /**
   * Reentrant: setters hold it while calling setCamera, distance and tiltRad, which take it again.
   */
  protected final ReentrantLock generalLock = new ReentrantLock();

  // camera state, guarded by generalLock
  protected final MutableMapPos cameraPos = new MutableMapPos();
  protected final MutableMapPos focusPoint = new MutableMapPos();
  protected final MutableVector upVector = new MutableVector();
  // camera position the current matrices were built from
  protected final MutableMapPos rCameraPos = new MutableMapPos();
  // matrices are absolute, so the origin handed to the model renderers stays at zero
  private final MutableMapPos renderOrigin = new MutableMapPos();

  protected final float[] projectionMatrix = new float[16];
  private final float[] modelviewMatrix = new float[16];
  private final float[] billboardMatrix = new float[16];
  protected final int[] viewParams = new int[4];
  protected float width, height, widthDiv2, aspect, halfFovCosXY;
  protected float skyScale, backgroundScale;
  /**
   * −1 means no projection built yet; it is set again to force a rebuild.
   */
  protected double near, far, lastCameraZ = -1;
  /**
   * Volatile, since getZoom and getBestZoom0Distance read it without the lock.
   */
  private volatile float bestZoom0Distance;
  // internal units of billboard and line sizes are multiplied by this to keep their screen size
  private float viewScale = 1;

  /**
   * Set by setCamera on any thread and cleared on the GL thread before the rebuild, so a change
   * during the rebuild still triggers the next one.
   */
  protected volatile boolean matricesChanged = true;
  protected volatile boolean calculateRasterCull, calculatingRasterCull;
  protected volatile boolean calculateVectorCull, calculatingVectorCull;
  protected volatile boolean firstCullCalculation = true;
  private volatile boolean rasterFrustumChanged;
  /**
   * GL thread only: tile textures uploaded since the last raster cull started.
   */
  protected int tileTextureCreateCount;
  protected long startTime;
  protected int lastFrameTime;
  private long lastStartTime;

  private volatile GLSurfaceView view;
  private MapTouchHandler touchHandler;

  // textures of style, text, label, sky and background bitmaps: id and the last frame using it
  private final Map<Bitmap, int[]> textures = new IdentityHashMap<Bitmap, int[]>();
  private int frameNumber;
  private final Map<NMLModelLayer, NMLModelLayerRenderer3D> modelRenderers = new HashMap<NMLModelLayer, NMLModelLayerRenderer3D>();
  /**
   * Weak keys, so the fade state of a removed layer goes once the layer is collected.
   */
  private final Map<RasterLayer, List<TileDrawData>> fadeTiles = new WeakHashMap<RasterLayer, List<TileDrawData>>();
  private final Map<RasterLayer, Long> fadeStart = new WeakHashMap<RasterLayer, Long>();
  private WatermarkRenderer watermarkRenderer = new WatermarkRenderer();
  private final Watermark defaultWatermark = new DefaultIconStyle();
  private volatile Bitmap skyBitmap, backgroundPlaneBitmap, backgroundImageBitmap;

  private volatile VectorElement selectedElement;
  private Label labelTextureOwner;
  private TextureInfo labelTexture;
  private float[] labelRect; // left, bottom, width, height in GL window coordinates
  private float[] shownAnchor; // the anchor the shown label was last given in Label.onShow

  private final PickingState pickingState = new PickingState();
  /**
   * x, y and 0 for a click or 1 for a long click; added on touch threads, drained on the GL
   * thread.
   */
  private final ConcurrentLinkedQueue<float[]> clicks = new ConcurrentLinkedQueue<float[]>();

  // the last two pan positions (x, y, time) for kinetic panning
  private double prevPanX, prevPanY, lastPanX, lastPanY;
  private long prevPanTime, lastPanTime, kineticTime;
  private volatile boolean kineticPanning;
  private double kineticVX, kineticVY;

  /**
   * Triangle strip order bottom-left, bottom-right, top-left, top-right, matching the texture
   * coordinate order.
   */
  private final FloatBuffer quadVertices = floatBuffer(new float[] { -0.5f, -0.5f, 0, 0.5f, -0.5f, 0, -0.5f, 0.5f, 0, 0.5f, 0.5f, 0 });
  /**
   * Overwritten by every drawQuad, so only the GL thread may use it.
   */
  private final FloatBuffer quadTexCoords = floatBuffer(new float[8]);
  private final FloatBuffer tileVertices = floatBuffer(new float[12]);

  public MapRenderer3DFlat(Components components) {
    this.components = components;
    this.options = components.options;
    this.constraints = components.constraints;
    this.rendererTaskPool = components.rendererTaskPool;
    // until the surface is known the view is one tile high, so zoom 0 shows the whole world
    width = height = options.getTileSize();
    widthDiv2 = width / 2;
    aspect = 1;
    bestZoom0Distance = zoom0Distance();
    // Focus at the origin, heading +y, looking straight down (tilt π/2).
    setCamera(0, 0, bestZoom0Distance, 0, 1, Math.PI / 2);
  }

  private static FloatBuffer floatBuffer(float[] values) {
    final FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    buffer.put(values);
    buffer.position(0);
    return buffer;
  }

  /**
   * Camera distance at which the world (1000000 internal units) is shown as high as one tile.
   */
  private float zoom0Distance() {
    // Example: height 1024 and tile size 256 show 4 × 1000000 units, so the world takes 256
    // pixels.
    return (float) (height * WORLD_SIZE / (options.getTileSize() * 2 * Const.HALF_FOV_TAN_Y));
  }

  // ===== GLSurfaceView.Renderer =====

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // a new context has none of the old textures
    textures.clear();
    modelRenderers.clear();
    labelTextureOwner = null;
    labelTexture = null;
    watermarkRenderer = new WatermarkRenderer();
    components.textureMemoryCache.onStartMapping();
    gl.glDisable(GL10.GL_DITHER);
    // A new context needs the projection loaded again, and the culls after it run undelayed.
    lastCameraZ = -1;
    matricesChanged = true;
    resetFirstTime();
    frustumChanged();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // Read before the size changes, since bestZoom0Distance depends on height; setZoom below
    // restores the same zoom at the new distance.
    final float zoom = getZoom();
    generalLock.lock();
    this.width = width;
    this.height = height;
    widthDiv2 = width / 2f;
    aspect = (float) width / height;
    viewParams[0] = 0;
    viewParams[1] = 0;
    viewParams[2] = width;
    viewParams[3] = height;
    // half of the diagonal field of view
    halfFovCosXY = (float) Math.cos(Math.atan(Const.HALF_FOV_TAN_Y * Math.sqrt(1 + aspect * aspect)));
    bestZoom0Distance = zoom0Distance();
    generalLock.unlock();
    gl.glViewport(0, 0, width, height);
    setZoom(zoom);
    // The projection depends on aspect too, but updateProjection checks only the height, so this
    // forces the rebuild.
    lastCameraZ = -1;
    final MapListener listener = options.getMapListener();
    if (listener != null) {
      listener.onSurfaceChanged(gl, width, height);
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // One timestamp per frame, shared by fading and deltaSeconds.
    startTime = System.currentTimeMillis();
    updateTextures(gl);
    createTileTextures(gl);
    updateAnimations();
    updateKineticPanning();
    setupView(gl);
    // Cleared before the rebuild, so a camera change made meanwhile leaves it set for the next
    // frame.
    if (matricesChanged) {
      matricesChanged = false;
      updateMatrices(gl);
    }

    startCulls();

    final Color clearColor = options.getClearColor();
    gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadMatrixf(modelviewMatrix, 0);

    final MapListener listener = options.getMapListener();
    // The first frame reports 0; frames started 16 ms apart report 0.016.
    final float deltaSeconds = lastStartTime == 0 ? 0 : (startTime - lastStartTime) / 1000f;
    lastStartTime = startTime;
    if (listener != null) {
      listener.onDrawFrameBefore3D(gl, deltaSeconds);
    }
    drawBackground(gl);
    drawSky(gl);
    drawRasterTiles(gl);
    drawVectorElements(gl);
    drawLabels(gl);
    drawMarkers(gl);
    if (listener != null) {
      listener.onDrawFrameAfter3D(gl, deltaSeconds);
      // The listener may leave another matrix mode; the overlays expect modelview.
      gl.glMatrixMode(GL10.GL_MODELVIEW);
    }
    drawOverlays(gl);

    lastFrameTime = (int) (System.currentTimeMillis() - startTime);
  }

  /**
   * Starts the raster and vector culls that are asked for and not already running, one of each at
   * a time; the running flag is set before the task starts, since the task clears it. A first
   * (undelayed) cull stays asked for while a cull it waits for is still running.
   */
  protected void startCulls() {
    // Tile textures uploaded since the last raster cull also start one.
    final boolean rasterAsked = calculateRasterCull || tileTextureCreateCount > 0;
    final boolean waiting = (rasterAsked && calculatingRasterCull) || (calculateVectorCull && calculatingVectorCull);
    if (rasterAsked && !calculatingRasterCull) {
      final RasterCullTask rcTask = new RasterCullTask(firstCullCalculation, components, texBufs);
      calculatingRasterCull = true;
      // Reset only when a cull starts, so uploads made while one runs ask for the next.
      tileTextureCreateCount = 0; // reset
      rendererTaskPool.execute(rcTask);
    }
    if (calculateVectorCull && !calculatingVectorCull) {
      final VectorCullTask vcTask = new VectorCullTask(firstCullCalculation, components);
      calculatingVectorCull = true;
      rendererTaskPool.execute(vcTask);
    }
    if (!waiting) {
      firstCullCalculation = false;
    }
  }

  private void updateMatrices(GL10 gl) {
    generalLock.lock();
    // Copied under the lock so the projection is built from one consistent camera height.
    rCameraPos.setCoords(cameraPos.x, cameraPos.y, cameraPos.z);
    generalLock.unlock();
    updateProjection(gl);
    onMatricesUpdated();
  }

  /**
   * Rebuilds the projection from the camera height last read into rCameraPos; the projection
   * depends only on that height, so it is rebuilt only when the height changed.
   */
  protected void updateProjection(GL10 gl) {
    if (rCameraPos.z == lastCameraZ) {
      return;
    }
    // Example: camera height 1000 and draw distance 10 give far 10000.
    far = rCameraPos.z * options.getDrawDistance();
    // Kept below the camera height, so ground straight under a downward-looking camera stays
    // beyond the near plane.
    near = rCameraPos.z * Const.HALF_FOV_COS_Y;
    // A cube of side skyScale has its corners at far from its centre (half side × √3), keeping the
    // sky box inside the far distance.
    skyScale = (float) (2 * far / SQRT_3);
    // The background plane reaches far / halfFovCosXY from the camera in each direction.
    backgroundScale = (float) (2 * far / halfFovCosXY);
    lastCameraZ = rCameraPos.z;

    // Symmetric frustum; the horizontal extent is the vertical one times aspect.
    final double top = near * Const.HALF_FOV_TAN_Y;
    final double bottom = -top;
    final double left = bottom * aspect;
    final double right = top * aspect;
    gl.glMatrixMode(GL10.GL_PROJECTION);
    Matrix.frustumReinitializeM(projectionMatrix, left, right, bottom, top, near, far);
    gl.glLoadMatrixf(projectionMatrix, 0);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
  }

  /**
   * Called after the matrices are rebuilt for a changed camera: the center modelview matrix (read
   * by the cull tasks) and the billboard rotation follow the camera, culling is asked for and the
   * listener hears that the map moved.
   */
  protected void onMatricesUpdated() {
    generalLock.lock();
    // Written under the lock that getModelviewMatrix also takes, so a reader never gets a
    // half-written matrix.
    Matrix.setLookAtM(modelviewMatrix, cameraPos.x, cameraPos.y, cameraPos.z, focusPoint.x, focusPoint.y, 0,
        upVector.x, upVector.y, upVector.z);
    // 1 at zoom 0 and 0.5 at zoom 1: sizes in internal units shrink as the camera comes closer, so
    // on screen they stay the same.
    viewScale = (float) (distance() / bestZoom0Distance);
    generalLock.unlock();
    // the billboard matrix turns the xy plane to face the camera: the transposed view rotation
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 3; j++) {
        billboardMatrix[i * 4 + j] = modelviewMatrix[j * 4 + i];
      }
    }
    // The translation entries stay 0 from construction; only the rotation is copied.
    billboardMatrix[15] = 1;

    rasterFrustumChanged = true;
    calculateRasterCull = true;
    calculateVectorCull = true;
    final MapListener listener = options.getMapListener();
    if (listener != null) {
      // Called on the GL thread.
      listener.onMapMovedInternal();
    }
  }

  /**
   * Per-frame GL state; clicks waiting since the last frame are resolved here, before the frame is
   * drawn over the picking pass.
   */
  protected void setupView(GL10 gl) {
    gl.glEnable(GL10.GL_BLEND);
    // textures are uploaded with premultiplied alpha
    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    gl.glDisable(GL10.GL_DEPTH_TEST);
    gl.glDisable(GL10.GL_CULL_FACE);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    // Picking uses the matrices from the last rebuild and draws before the frame clears the
    // buffer.
    if (!clicks.isEmpty()) {
      processClicks(gl);
    }
  }

  /**
   * Uploads and frees the textures of styles, texts, the shown label, sky and background, and the
   * meshes and textures of NML models.
   */
  protected void updateTextures(GL10 gl) {
    // Counted first, so a texture last drawn in frame 10 survives frame 11 and is deleted at the
    // start of frame 12 if frame 11 did not draw it.
    frameNumber++;
    for (Iterator<int[]> it = textures.values().iterator(); it.hasNext();) {
      final int[] texture = it.next();
      if (texture[1] < frameNumber - 1) {
        GLUtils.deleteTexture(gl, texture[0]);
        it.remove();
      }
    }

    final VectorElement selected = selectedElement;
    final Label label = selected != null ? selected.getLabel() : null;
    // Rebuilt when the selection moves to another label or the label marks itself dirty.
    if (label != labelTextureOwner || (label != null && label.isDirty())) {
      labelTexture = label != null ? label.drawMarkerLabel() : null;
      labelTextureOwner = label;
    }

    // Copied under the read lock, so layers can be added or removed while the copy is walked.
    final List<NMLModelLayer> modelLayers = copyLayers(components.layers.getModelLayers());
    for (Iterator<Map.Entry<NMLModelLayer, NMLModelLayerRenderer3D>> it = modelRenderers.entrySet().iterator(); it.hasNext();) {
      final Map.Entry<NMLModelLayer, NMLModelLayerRenderer3D> entry = it.next();
      if (!modelLayers.contains(entry.getKey())) {
        // Renderers of removed layers are disposed here, on the GL thread their GL objects belong
        // to.
        entry.getValue().dispose(gl);
        it.remove();
      }
    }
    for (NMLModelLayer layer : modelLayers) {
      NMLModelLayerRenderer3D renderer = modelRenderers.get(layer);
      if (renderer == null) {
        renderer = new NMLModelLayerRenderer3D(layer);
        modelRenderers.put(layer, renderer);
      }
      renderer.synchronize(gl);
      // a few meshes and textures are uploaded per frame
      if (!renderer.isSynchronized()) {
        requestRenderView();
      }
    }
  }

  /**
   * One pending tile texture is uploaded per frame; while one was, the next frame is asked for.
   */
  protected void createTileTextures(GL10 gl) {
    final int created = components.textureMemoryCache.createAndDeleteTextures(gl);
    tileTextureCreateCount += created;
    if (created > 0) {
      requestRenderView();
    }
  }

  /**
   * Starts the fading of tiles a raster cull has just handed to their layer.
   */
  protected void updateAnimations() {
    for (RasterLayer layer : copyLayers(components.layers.getRasterLayers())) {
      final List<TileDrawData> tiles = layer.getNewVisibleTiles();
      // A cull hands over a new list object, compared by identity; the containsKey check also
      // starts the fade when the first list is still null.
      if (fadeTiles.get(layer) != tiles || !fadeTiles.containsKey(layer)) {
        fadeTiles.put(layer, tiles);
        // The fade is timed from the start of this frame.
        fadeStart.put(layer, startTime);
      }
      if (fadeAlpha(layer) < 1) {
        requestRenderView();
      }
    }
  }

  private float fadeAlpha(RasterLayer layer) {
    final Long start = fadeStart.get(layer);
    if (start == null || !options.isTileFading() || !layer.isTileFading()) {
      return 1;
    }
    // Example: 150 ms after the start gives 0.5.
    return Math.min(1, (startTime - start) / FADING_TIME);
  }

  protected void updateKineticPanning() {
    if (!kineticPanning) {
      return;
    }
    final long now = System.currentTimeMillis();
    // Capped at 100 ms, so one slow frame does not throw the map far.
    final long dt = Math.min(now - kineticTime, 100);
    kineticTime = now;
    generalLock.lock();
    final double distance = distance();
    setCamera(focusPoint.x + kineticVX * dt, focusPoint.y + kineticVY * dt, distance, upVector.x, upVector.y, tiltRad());
    generalLock.unlock();
    // 0.995 per millisecond: after 100 ms the speed is about 0.61 of what it was.
    final double decay = Math.pow(0.995, dt);
    kineticVX *= decay;
    kineticVY *= decay;
    // stops when slower than a hundredth of the view distance per second
    if (Math.sqrt(kineticVX * kineticVX + kineticVY * kineticVY) * 1000 < distance * 0.01) {
      kineticPanning = false;
    } else {
      requestRenderView();
    }
  }

  // ===== camera =====

  /**
   * Sets the camera from a focus point, a view distance, a heading (horizontal up vector) and a
   * tilt, kept inside the constraints.
   */
  private void setCamera(double focusX, double focusY, double distance, double upX, double upY, double tiltRad) {
    final Bounds bounds = constraints.getMapBoundsInternal();
    // Wraps only when the bounds are the whole world width; example: focusX 500100 becomes
    // −499900.
    if (!options.isSeamlessHorizontalPan() || bounds.left != -500000.0 || bounds.right != 500000.0) {
      focusX = Utils.toRange(focusX, bounds.left, bounds.right);
    } else if (focusX > 500000.0) {
      focusX -= WORLD_SIZE;
    } else if (focusX < -500000.0) {
      focusX += WORLD_SIZE;
    }
    // y never wraps; it is always clamped.
    focusY = Utils.toRange(focusY, bounds.bottom, bounds.top);
    final Range zoomRange = constraints.getZoomRange();
    // Example: a zoom range of 0..19 keeps the distance between bestZoom0Distance / 2^19 and
    // bestZoom0Distance.
    distance = Utils.toRange(distance, bestZoom0Distance / Math.pow(2, zoomRange.max), bestZoom0Distance
        / Math.pow(2, zoomRange.min));
    final Range tiltRange = constraints.getTiltRangeRad();
    tiltRad = Utils.toRange(tiltRad, tiltRange.min, tiltRange.max);
    // An up vector of length 0 keeps the previous heading.
    final double upLength = Math.sqrt(upX * upX + upY * upY);

    generalLock.lock();
    if (upLength > 0) {
      upVector.setCoords(upX / upLength, upY / upLength, 0);
    }
    // Example: distance 1000 and tilt 45° put the camera about 707 behind the focus along the
    // heading and 707 high.
    final double xyLength = distance * Math.cos(tiltRad);
    focusPoint.setCoords(focusX, focusY, 0);
    cameraPos.setCoords(focusX - upVector.x * xyLength, focusY - upVector.y * xyLength, distance * Math.sin(tiltRad));
    generalLock.unlock();
    // Set after unlocking; the GL thread rebuilds the matrices on the next frame.
    matricesChanged = true;
    requestRenderView();
  }

  private double distance() {
    generalLock.lock();
    try {
      final double dx = cameraPos.x - focusPoint.x;
      final double dy = cameraPos.y - focusPoint.y;
      return Math.sqrt(dx * dx + dy * dy + cameraPos.z * cameraPos.z);
    } finally {
      generalLock.unlock();
    }
  }

  private double tiltRad() {
    generalLock.lock();
    try {
      // Rounding can make z / distance slightly above 1 with the camera straight overhead, and
      // asin of that is NaN.
      return Math.asin(Math.min(1, cameraPos.z / distance()));
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public void setLookAtParams(double cameraX, double cameraY, double cameraZ, double focusX, double focusY,
      boolean zoomBasedOnCurrentTilt, boolean instant, boolean rotationBasedOnFinalTilt) {
    final Vector up = getUpVector();
    setLookAtParams(cameraX, cameraY, cameraZ, focusX, focusY, up.x, up.y, up.z, zoomBasedOnCurrentTilt, instant,
        rotationBasedOnFinalTilt);
  }

  /**
   * Moves the camera at once to the given camera position and focus point; the heading follows
   * the camera offset, or the given up vector when the camera is straight above the focus. The
   * constraints are always applied, whatever the flags.
   */
  @Override
  public void setLookAtParams(double cameraX, double cameraY, double cameraZ, double focusX, double focusY,
      double upX, double upY, double upZ, boolean zoomBasedOnCurrentTilt, boolean instant,
      boolean rotationBasedOnFinalTilt) {
    final double dx = focusX - cameraX;
    final double dy = focusY - cameraY;
    final double distance = Math.sqrt(dx * dx + dy * dy + cameraZ * cameraZ);
    if (distance == 0) {
      return;
    }
    // The heading follows the horizontal camera offset unless it is under a millionth of the
    // distance; upZ is never used.
    if (dx * dx + dy * dy > distance * distance * 1e-12) {
      upX = dx;
      upY = dy;
    }
    // kept for kinetic panning
    prevPanX = lastPanX;
    prevPanY = lastPanY;
    prevPanTime = lastPanTime;
    lastPanX = focusX;
    lastPanY = focusY;
    lastPanTime = System.currentTimeMillis();
    // Tilt follows from the camera height over the distance.
    setCamera(focusX, focusY, distance, upX, upY, Math.asin(Math.min(1, cameraZ / distance)));
  }

  @Override
  public void setFocusPoint(double x, double y) {
    // Held so distance, heading and tilt are read together with the call; setCamera takes the lock
    // again.
    generalLock.lock();
    setCamera(x, y, distance(), upVector.x, upVector.y, tiltRad());
    generalLock.unlock();
  }

  @Override
  public float getRotation() {
    generalLock.lock();
    try {
      // Up (0, 1) gives 0° and (1, 0) gives 90°, the same convention setRotation builds with sin
      // and cos.
      return (float) Math.toDegrees(Math.atan2(upVector.x, upVector.y));
    } finally {
      generalLock.unlock();
    }
  }

  /**
   * Positive angles turn the map counterclockwise.
   */
  @Override
  public void setRotation(float rotation) {
    final double rad = Math.toRadians(rotation);
    generalLock.lock();
    setCamera(focusPoint.x, focusPoint.y, distance(), Math.sin(rad), Math.cos(rad), tiltRad());
    generalLock.unlock();
  }

  @Override
  public void rotate(float deltaRotation) {
    setRotation(getRotation() + deltaRotation);
  }

  @Override
  public float getTilt() {
    return (float) Math.toDegrees(tiltRad());
  }

  @Override
  public void setTilt(float tilt) {
    generalLock.lock();
    setCamera(focusPoint.x, focusPoint.y, distance(), upVector.x, upVector.y, Math.toRadians(tilt));
    generalLock.unlock();
  }

  @Override
  public void tilt(float deltaTilt) {
    setTilt(getTilt() + deltaTilt);
  }

  @Override
  public float getZoom() {
    // Example: a distance of bestZoom0Distance / 4 gives zoom 2.
    return (float) (Math.log(bestZoom0Distance / distance()) / Math.log(2));
  }

  @Override
  public void setZoom(float zoom) {
    // setCamera clamps the distance to the zoom range, so getZoom may then return another value.
    setViewDistance((float) (bestZoom0Distance / Math.pow(2, zoom)));
  }

  @Override
  public void zoom(float zoom) {
    setZoom(getZoom() + zoom);
  }

  @Override
  public void setViewDistance(float distance) {
    generalLock.lock();
    setCamera(focusPoint.x, focusPoint.y, distance, upVector.x, upVector.y, tiltRad());
    generalLock.unlock();
  }

  @Override
  public MapPos getCameraPos() {
    generalLock.lock();
    try {
      return new MapPos(cameraPos.x, cameraPos.y, cameraPos.z);
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public MapPos getFocusPoint() {
    generalLock.lock();
    try {
      return new MapPos(focusPoint.x, focusPoint.y, focusPoint.z);
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public Vector getUpVector() {
    generalLock.lock();
    try {
      return new Vector(upVector.x, upVector.y, upVector.z);
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public MapPos getRenderOrigin() {
    return new MapPos(renderOrigin.x, renderOrigin.y, renderOrigin.z);
  }

  @Override
  public float[] getModelviewMatrix() {
    generalLock.lock();
    try {
      // A copy, so callers cannot change the renderer's matrix.
      return modelviewMatrix.clone();
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public float[] getProjectionMatrix() {
    generalLock.lock();
    try {
      return projectionMatrix.clone();
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public float getBestZoom0Distance() {
    return bestZoom0Distance;
  }

  @Override
  public float getAspectRatio() {
    return aspect;
  }

  @Override
  public void setGeneralLock(boolean locked) {
    // Each lock must be released by the same thread; ReentrantLock.unlock from a thread not
    // holding it throws IllegalMonitorStateException.
    if (locked) {
      generalLock.lock();
    } else {
      generalLock.unlock();
    }
  }

  // ===== screen and world =====

  /**
   * The view direction, right and up axes of the camera, 3 doubles each.
   */
  private double[] viewAxes() {
    generalLock.lock();
    try {
      // Unit vector from the camera to the focus point.
      final MutableVector f = new MutableVector();
      f.setCoords(focusPoint.x - cameraPos.x, focusPoint.y - cameraPos.y, focusPoint.z - cameraPos.z);
      f.normalize3D();
      final MutableVector r = new MutableVector();
      // Right = forward × up. Example: looking straight down with up (0, 1, 0) gives forward (0,
      // 0, −1), right (1, 0, 0) and screen-up (0, 1, 0).
      r.setCoords(f.y * upVector.z - f.z * upVector.y, f.z * upVector.x - f.x * upVector.z, f.x * upVector.y - f.y
          * upVector.x);
      r.normalize3D();
      return new double[] { f.x, f.y, f.z, r.x, r.y, r.z, r.y * f.z - r.z * f.y, r.z * f.x - r.x * f.z,
          r.x * f.y - r.y * f.x };
    } finally {
      generalLock.unlock();
    }
  }

  @Override
  public MapPos screenToWorld(double x, double y) {
    return screenToWorld(x, y, 0);
  }

  /**
   * The ray through the screen point meets the plane at height z; a ray that does not meet it
   * within the draw distance ends at the draw distance.
   */
  @Override
  public MapPos screenToWorld(double x, double y, float z) {
    generalLock.lock();
    try {
      final double[] a = viewAxes();
      // Pixels 0..width map to −1..1, then to the tangent of the view angle; the screen centre
      // gives the forward ray.
      final double sx = (2 * x / width - 1) * Const.HALF_FOV_TAN_Y * aspect;
      final double sy = (1 - 2 * y / height) * Const.HALF_FOV_TAN_Y;
      final double rx = a[0] + a[3] * sx + a[6] * sy;
      final double ry = a[1] + a[4] * sx + a[7] * sy;
      final double rz = a[2] + a[5] * sx + a[8] * sy;
      // The ray is not unit length, so dividing by its length limits the distance along it to
      // camera height × draw distance.
      final double maxT = cameraPos.z * options.getDrawDistance() / Math.sqrt(rx * rx + ry * ry + rz * rz);
      double t = (z - cameraPos.z) / rz;
      // The negated test also catches infinity and NaN when the ray runs parallel to the plane.
      if (!(t > 0 && t < maxT)) {
        t = maxT;
      }
      return new MapPos(cameraPos.x + rx * t, cameraPos.y + ry * t, z);
    } finally {
      generalLock.unlock();
    }
  }

  /**
   * Screen x and y (from the top) of a world point, and its depth in front of the camera.
   */
  private double[] project(double px, double py, double pz) {
    generalLock.lock();
    try {
      final double[] a = viewAxes();
      final double vx = px - cameraPos.x, vy = py - cameraPos.y, vz = pz - cameraPos.z;
      // Depth along the view direction; at 0 the division gives infinities, so labelAnchor rejects
      // depth ≤ 0.
      final double depth = vx * a[0] + vy * a[1] + vz * a[2];
      final double ex = (vx * a[3] + vy * a[4] + vz * a[5]) / (depth * Const.HALF_FOV_TAN_Y * aspect);
      final double ey = (vx * a[6] + vy * a[7] + vz * a[8]) / (depth * Const.HALF_FOV_TAN_Y);
      return new double[] { (ex + 1) * width / 2, (1 - ey) * height / 2, depth };
    } finally {
      generalLock.unlock();
    }
  }

  /**
   * Screen coordinates as screenToWorld takes them: pixels from the top left corner.
   */
  @Override
  public MapPos worldToScreen(double px, double py, double pz) {
    final double[] screen = project(px, py, pz);
    // The depth is dropped, so a point behind the camera still gets coordinates, mirrored through
    // the centre.
    return new MapPos(screen[0], screen[1]);
  }

  // ===== view, culling, touches =====

  @Override
  public void setView(GLSurfaceView mapView) {
    this.view = mapView;
  }

  @Override
  public void requestRenderView() {
    final GLSurfaceView view = this.view;
    if (view != null) {
      view.requestRender();
    }
  }

  @Override
  public void frustumChanged() {
    rasterFrustumChanged = true;
    calculateRasterCull = true;
    calculateVectorCull = true;
    requestRenderView();
  }

  @Override
  public boolean getRasterFrustumChanged() {
    return rasterFrustumChanged;
  }

  @Override
  public void startedRasterCull() {
    // The asked flag is cleared as the cull starts, so a change during it asks for another.
    calculateRasterCull = false;
    rasterFrustumChanged = false;
  }

  @Override
  public void finishedRasterCull() {
    // Only this clears the running flag that lets startCulls start the next raster cull.
    calculatingRasterCull = false;
  }

  @Override
  public void startedVectorCull() {
    // Cleared at start, so a change during the cull asks for another.
    calculateVectorCull = false;
  }

  @Override
  public void finishedVectorCull() {
    calculatingVectorCull = false;
  }

  @Override
  public void resetFirstTime() {
    firstCullCalculation = true;
  }

  /**
   * Synchronized with onStopMapping, so no handler is made while the old one is being stopped.
   */
  private synchronized MapTouchHandler getTouchHandler() {
    if (touchHandler == null) {
      touchHandler = new MapTouchHandler(this, components);
    }
    return touchHandler;
  }

  /**
   * The shown label gets the touch first (a ViewLabel passes it to its view).
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final VectorElement selected = selectedElement;
    // A label that returns true keeps the event from the map.
    if (selected != null && selected.getLabel().onTouchEvent(event)) {
      return true;
    }
    return getTouchHandler().onTouchEvent(event);
  }

  @Override
  public void onStartMapping() {
    resetFirstTime();
    frustumChanged();
    getTouchHandler().onStartMapping();
  }

  @Override
  public synchronized void onStopMapping() {
    stopKineticPanning();
    if (touchHandler != null) {
      touchHandler.onStopMapping();
      touchHandler.clickThread.exitThread();
      // Dropped, so the next getTouchHandler makes a new one.
      touchHandler = null;
    }
  }

  /**
   * The touch handler has wrapped the focus over the world edge; the pan history follows it.
   */
  @Override
  public void horizontalTeleport(boolean to360) {
    prevPanX += to360 ? WORLD_SIZE : -WORLD_SIZE;
    // what was culled lies on the old side: the next culls run at once, as the first ones do
    resetFirstTime();
    frustumChanged();
  }

  /**
   * Continues the last pan when the finger was still moving as it lifted.
   */
  @Override
  public void startKineticPanning() {
    final long now = System.currentTimeMillis();
    final long dt = lastPanTime - prevPanTime;
    // Needs the option, two pans at distinct times, and the last pan no more than 100 ms before
    // the finger lifted.
    if (!options.isKineticPanning() || dt <= 0 || now - lastPanTime > 100) {
      return;
    }
    // Units per millisecond; example: 50 units in 20 ms gives 2.5.
    kineticVX = (lastPanX - prevPanX) / dt;
    kineticVY = (lastPanY - prevPanY) / dt;
    kineticTime = now;
    kineticPanning = true;
    requestRenderView();
  }

  @Override
  public void stopKineticPanning() {
    kineticPanning = false;
  }

  @Override
  public void setSkyBitmap(Bitmap skyBitmap) {
    this.skyBitmap = skyBitmap;
    requestRenderView();
  }

  @Override
  public void setBackgroundPlaneBitmap(Bitmap backgroundPlaneBitmap) {
    this.backgroundPlaneBitmap = backgroundPlaneBitmap;
    requestRenderView();
  }

  @Override
  public void setBackgroundImageBitmap(Bitmap backgroundImageBitmap) {
    this.backgroundImageBitmap = backgroundImageBitmap;
    requestRenderView();
  }

  // ===== clicks and labels =====

  @Override
  public void click(float x, float y) {
    // Resolved on the GL thread during the next frame.
    clicks.add(new float[] { x, y, 0 });
    requestRenderView();
  }

  @Override
  public void longClick(float x, float y) {
    clicks.add(new float[] { x, y, 1 });
    requestRenderView();
  }

  /**
   * A click on the shown label goes to onLabelClicked; otherwise every visible element is drawn
   * in its picking colour and the colour under the click names the element, else the map was
   * clicked.
   */
  private void processClicks(GL10 gl) {
    float[] click;
    while ((click = clicks.poll()) != null) {
      final boolean longClick = click[2] != 0;
      // GL window y counts from the bottom; example: height 800 and y 100 give 700.
      final float windowY = height - click[1];
      final MapListener listener = options.getMapListener();
      final VectorElement selected = selectedElement;
      final float[] rect = labelRect;
      if (selected != null && rect != null && click[0] >= rect[0] && click[0] <= rect[0] + rect[2]
          && windowY >= rect[1] && windowY <= rect[1] + rect[3]) {
        if (listener != null) {
          listener.onLabelClickedInternal(selected, longClick);
        }
        continue;
      }

      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadMatrixf(projectionMatrix, 0);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadMatrixf(modelviewMatrix, 0);
      // Blending and texturing off, so each element's pixels hold exactly its picking colour.
      gl.glDisable(GL10.GL_BLEND);
      gl.glDisable(GL10.GL_TEXTURE_2D);
      pickingState.clear(gl);
      drawGeometries(gl, pickingState);
      draw3D(gl, pickingState);
      drawTexts(gl, pickingState);
      drawMarkerElements(gl, pickingState);
      final VectorElement element = pickingState.resolveElement(gl, (int) click[0], (int) windowY);
      gl.glEnable(GL10.GL_BLEND);

      // Reported in the base layer's projection; with no base layer, in internal coordinates.
      MapPos mapPos = screenToWorld(click[0], click[1]);
      final Layer baseLayer = components.layers.getBaseLayer();
      if (baseLayer != null) {
        mapPos = baseLayer.getProjection().fromInternal(mapPos.x, mapPos.y);
      }
      if (element != null) {
        if (listener != null) {
          listener.onVectorElementClickedInternal(element, mapPos.x, mapPos.y, longClick);
        }
        // Without a listener, a click shows the label and a long click does not.
        if (listener != null ? listener.showLabelOnVectorElementClick(element, longClick) : !longClick) {
          selectVectorElement(element);
        }
      } else {
        deselectVectorElement();
        if (listener != null) {
          listener.onMapClickedInternal(mapPos.x, mapPos.y, longClick);
        }
      }
    }
  }

  @Override
  public void selectVectorElement(VectorElement element) {
    // The previous label gets onHide first, even when the new element has no label.
    deselectVectorElement();
    if (element == null || element.getLabel() == null) {
      return;
    }
    selectedElement = element;
    final float[] anchor = labelAnchor(element);
    shownAnchor = anchor;
    final GLSurfaceView view = this.view;
    if (view != null) {
      // An anchor behind the camera is passed as (0, 0).
      element.getLabel().onShow(view, anchor != null ? anchor[0] : 0, anchor != null ? anchor[1] : 0);
    }
    requestRenderView();
  }

  @Override
  public void deselectVectorElement() {
    final VectorElement selected = selectedElement;
    if (selected == null) {
      return;
    }
    selectedElement = null;
    final GLSurfaceView view = this.view;
    if (view != null) {
      selected.getLabel().onHide(view);
    }
    requestRenderView();
  }

  /**
   * Where the label of the element points to, in GL window coordinates (from the bottom left);
   * above the icon for markers. Null when it is behind the camera.
   */
  private float[] labelAnchor(VectorElement e) {
    MapPos pos = null;
    double lift = 0;
    if (e instanceof Marker) {
      pos = ((Marker) e).getMapPos();
      final Style style = e.getActiveStyle();
      if (pos != null && style instanceof MarkerStyle) {
        final MarkerStyle markerStyle = (MarkerStyle) style;
        // Example: icon height 100, anchorY 1 and no offset give lift 100, the icon's top edge.
        lift = markerStyle.textureInfo.height * (1 + markerStyle.anchorY) / 2 + markerStyle.offset2DY;
        // The label point takes the style's offset3DZ as its height.
        pos = new MapPos(pos.x, pos.y, markerStyle.offset3DZ);
      }
    } else if (e instanceof Point) {
      pos = ((Point) e).getMapPos();
    } else if (e instanceof Line) {
      pos = ((Line) e).getLabelMapPos();
    } else if (e instanceof Polygon) {
      pos = ((Polygon) e).getLabelMapPos();
    } else if (e instanceof Polygon3D && ((Polygon3D) e).getLabelMapPos() != null) {
      final MapPos p = ((Polygon3D) e).getLabelMapPos();
      // On top of the 3D polygon.
      pos = new MapPos(p.x, p.y, ((Polygon3D) e).getHeight());
    } else if (e instanceof NMLModel) {
      pos = ((NMLModel) e).getMapPos();
    } else if (e instanceof NMLModel.Proxy) {
      pos = ((NMLModel.Proxy) e).getMapPos();
    } else if (e instanceof Text) {
      pos = ((Text) e).getMapPos();
    }
    if (pos == null) {
      return null;
    }
    final double[] screen = project(pos.x, pos.y, pos.z);
    // Behind the camera or in its plane.
    if (screen[2] <= 0) {
      return null;
    }
    // billboard size in pixels at the depth of the point
    final double pixels = lift * viewScale * height / (2 * screen[2] * Const.HALF_FOV_TAN_Y);
    return new float[] { (float) screen[0], (float) (height - screen[1] + pixels) };
  }

  // ===== drawing =====

  private <T> List<T> copyLayers(List<T> layers) {
    // The read lock is held only while copying.
    components.layers.setReadLock(true);
    try {
      return new ArrayList<T>(layers);
    } finally {
      components.layers.setReadLock(false);
    }
  }

  /**
   * GL texture of a bitmap, uploaded when first drawn and freed after a frame without it.
   */
  private int texture(GL10 gl, Bitmap bitmap) {
    int[] texture = textures.get(bitmap);
    if (texture == null) {
      texture = new int[] { GLUtils.buildMipmaps(gl, bitmap), 0 };
      textures.put(bitmap, texture);
    }
    texture[1] = frameNumber;
    return texture[0];
  }

  private static void bindTexture(GL10 gl, int textureId) {
    // 0 means no texture: texturing is turned off.
    if (textureId == 0) {
      gl.glDisable(GL10.GL_TEXTURE_2D);
    } else {
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
  }

  /**
   * Sets the colour premultiplied by its alpha; null is white.
   */
  private static void setColor(GL10 gl, Color color) {
    if (color == null) {
      gl.glColor4f(1, 1, 1, 1);
    } else {
      // Premultiplied to match the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blending.
      gl.glColor4f(color.r * color.a, color.g * color.a, color.b * color.a, color.a);
    }
  }

  /**
   * Draws the unit square around the origin; without texture coordinates it is untextured.
   */
  private void drawQuad(GL10 gl, float[] texCoords) {
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadVertices);
    if (texCoords != null) {
      // The shared buffer is overwritten on every call.
      quadTexCoords.put(texCoords);
      quadTexCoords.position(0);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadTexCoords);
    } else {
      gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
  }

  /**
   * Draws a textured rectangle in window pixels (from the bottom left).
   */
  private void drawScreenQuad(GL10 gl, int textureId, float[] texCoords, float x, float y, float w, float h) {
    gl.glMatrixMode(GL10.GL_PROJECTION);
    // Both matrices are pushed and popped, so the 3D matrices are intact afterwards.
    gl.glPushMatrix();
    gl.glLoadIdentity();
    gl.glOrthof(0, width, 0, height, -1, 1);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glPushMatrix();
    gl.glLoadIdentity();
    gl.glTranslatef(x + w / 2, y + h / 2, 0);
    gl.glScalef(w, h, 1);
    bindTexture(gl, textureId);
    setColor(gl, null);
    drawQuad(gl, texCoords);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glPopMatrix();
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glPopMatrix();
  }

  /**
   * The background image fills the screen behind everything; the background plane lies under the
   * map as far as the draw distance, filled with a colour or the bitmap repeated once per tile.
   */
  protected void drawBackground(GL10 gl) {
    final Bitmap image = backgroundImageBitmap;
    if (options.getBackgroundImageDrawMode() == Options.DRAW_BITMAP && image != null) {
      drawScreenQuad(gl, texture(gl, image), FULL_TEX_COORDS, 0, 0, width, height);
    }
    final int mode = options.getBackgroundPlaneDrawMode();
    final Bitmap plane = backgroundPlaneBitmap;
    if (mode == Options.DRAW_COLOR || (mode == Options.DRAW_BITMAP && plane != null)) {
      gl.glPushMatrix();
      gl.glTranslatef((float) rCameraPos.x, (float) rCameraPos.y, 0);
      gl.glScalef(backgroundScale, backgroundScale, 1);
      if (mode == Options.DRAW_BITMAP) {
        // The world halves per whole zoom level, from the camera height; example: height
        // bestZoom0Distance / 4 gives 250000.
        final double tileSize = WORLD_SIZE / Math.pow(2, Math.floor(Math.log(bestZoom0Distance / rCameraPos.z) / Math.log(2)));
        // Half the plane's width in bitmap repeats, since the quad spans −0.5..0.5 before scaling.
        final float n = (float) (backgroundScale / tileSize) / 2;
        // The plane moves with the camera, so its texture is shifted by the camera's place in
        // tiles to keep the pattern fixed to the ground.
        final float u = (float) ((rCameraPos.x / tileSize) % 1);
        // Negated because bitmap rows run downward.
        final float v = (float) -((rCameraPos.y / tileSize) % 1);
        bindTexture(gl, texture(gl, plane));
        setColor(gl, null);
        drawQuad(gl, new float[] { u - n, v + n, u + n, v + n, u - n, v - n, u + n, v - n });
      } else {
        bindTexture(gl, 0);
        setColor(gl, options.getBackgroundPlaneColor());
        drawQuad(gl, null);
      }
      gl.glPopMatrix();
    }
  }

  /**
   * The sky bitmap on the four walls of a box around the camera; their lower edge is where the
   * ground ends at the draw distance, moved by the sky offset.
   */
  protected void drawSky(GL10 gl) {
    final Bitmap sky = skyBitmap;
    if (options.getSkyDrawMode() != Options.DRAW_BITMAP || sky == null) {
      return;
    }
    bindTexture(gl, texture(gl, sky));
    setColor(gl, null);
    gl.glPushMatrix();
    // Example: camera height 1000, draw distance 10 and sky offset 2 put the box centre at 800.
    gl.glTranslatef((float) rCameraPos.x, (float) rCameraPos.y, (float) (rCameraPos.z
        * (1 - options.getSkyOffset() / options.getDrawDistance())));
    for (int i = 0; i < 4; i++) {
      gl.glPushMatrix();
      gl.glRotatef(90 * i, 0, 0, 1);
      // Each wall is pushed out half the box size and turned upright, its lower edge at the box
      // centre.
      gl.glTranslatef(0, skyScale / 2, skyScale / 2);
      gl.glRotatef(90, 1, 0, 0);
      gl.glScalef(skyScale, skyScale, 1);
      drawQuad(gl, FULL_TEX_COORDS);
      gl.glPopMatrix();
    }
    gl.glPopMatrix();
  }

  /**
   * The raster layers' tiles and the geometry layers' points, lines and polygons on the ground, in
   * the order of their one layer list, so a later layer is drawn over an earlier one.
   */
  protected void drawRasterTiles(GL10 gl) {
    drawGeometries(gl, null);
  }

  /**
   * While fading, the old tiles under the new ones.
   */
  private void drawRasterLayer(GL10 gl, RasterLayer layer) {
    final float alpha = fadeAlpha(layer);
    if (alpha < 1) {
      // Old tiles at full alpha, under the new ones.
      drawTiles(gl, layer.getOldVisibleTiles(), 1);
    }
    drawTiles(gl, layer.getNewVisibleTiles(), alpha);
  }

  private void drawTiles(GL10 gl, List<TileDrawData> tiles, float alpha) {
    if (tiles == null) {
      return;
    }
    // Tile textures are premultiplied, so scaling all four components by alpha fades them evenly.
    gl.glColor4f(alpha, alpha, alpha, alpha);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    for (TileDrawData tile : tiles) {
      final int textureId = components.textureMemoryCache.get(tile.textureId);
      // 0 means the cache has no GL texture for this tile now.
      if (textureId == 0) {
        continue;
      }
      bindTexture(gl, textureId);
      // Strip order bottom-left, bottom-right, top-left, top-right, matching the corner order of
      // texBuf.
      tileVertices.put(new float[] { tile.minX, tile.minY, 0, tile.maxX, tile.minY, 0, tile.minX, tile.maxY, 0,
          tile.maxX, tile.maxY, 0 });
      tileVertices.position(0);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, tileVertices);
      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tile.texBuf);
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
  }

  /**
   * 3D polygons and NML models, over the ground drawn by drawRasterTiles.
   */
  protected void drawVectorElements(GL10 gl) {
    draw3D(gl, null);
  }

  protected void drawLabels(GL10 gl) {
    drawTexts(gl, null);
  }

  protected void drawMarkers(GL10 gl) {
    drawMarkerElements(gl, null);
  }

  /**
   * The label of the selected element and the watermark: the registered license's, else the
   * default one.
   */
  protected void drawOverlays(GL10 gl) {
    final VectorElement selected = selectedElement;
    final TextureInfo label = labelTexture;
    // Cleared every frame, so processClicks only matches a label that was drawn.
    labelRect = null;
    // The texture was made for this label in updateTextures; the selection can change in between
    // from another thread.
    if (selected != null && label != null && selected.getLabel() == labelTextureOwner) {
      final float[] anchor = labelAnchor(selected);
      if (anchor != null) {
        // Centred horizontally on the anchor, bottom edge at the anchor.
        labelRect = new float[] { anchor[0] - label.width / 2, anchor[1], label.width, label.height };
        drawScreenQuad(gl, texture(gl, label.bitmap), label.texCoords, labelRect[0], labelRect[1], labelRect[2],
            labelRect[3]);
        // the map moved under the shown label: it is told its new place (a ViewLabel maps touches by it)
        final GLSurfaceView view = this.view;
        // onShow is called again only when the anchor moved.
        if (view != null && !Arrays.equals(anchor, shownAnchor)) {
          shownAnchor = anchor;
          selected.getLabel().onShow(view, anchor[0], anchor[1]);
        }
      }
    }

    final License license = License.getInstance();
    final Watermark watermark = license != null && license.getWatermark() != null ? license.getWatermark()
        : defaultWatermark;
    watermarkRenderer.draw(gl, watermark.bitmap, watermark.xPos, watermark.yPos, watermark.scale, aspect);
  }

  /**
   * Geometry layers, and without a picking state the raster layers among them; with one every
   * element is drawn in its picking colour.
   */
  private void drawGeometries(GL10 gl, PickingState picking) {
    for (Layer layer : copyLayers(components.layers.getGeometryOverlayLayers())) {
      // Raster layers are drawn in this loop to keep the list order; the picking pass skips them,
      // so tiles never take clicks.
      if (picking == null && layer instanceof RasterLayer && layer.isVisible()) {
        drawRasterLayer(gl, (RasterLayer) layer);
      }
      if (!(layer instanceof GeometryLayer) || !layer.isVisible()) {
        continue;
      }
      for (Geometry geometry : ((GeometryLayer) layer).getVisibleElements()) {
        final Style style = geometry.getActiveStyle();
        if (style == null) {
          continue;
        }
        // In picking, bindElement gives the colour; textures and style colours are left out.
        if (picking != null) {
          picking.bindElement(gl, geometry);
        }
        if (geometry instanceof Point) {
          drawPoint(gl, ((Point) geometry).getMapPos(), (PointStyle) style, picking != null);
        } else if (geometry instanceof Line) {
          drawLine(gl, ((Line) geometry).getEdgeInfo(), (LineStyle) style, picking != null);
        } else if (geometry instanceof Polygon) {
          final Polygon polygon = (Polygon) geometry;
          final PolygonStyle polygonStyle = (PolygonStyle) style;
          if (picking == null) {
            bindTexture(gl, 0);
            setColor(gl, style.color);
          }
          final MapPos origin = polygon.getOriginMapPos();
          gl.glPushMatrix();
          gl.glTranslatef((float) origin.x, (float) origin.y, (float) origin.z);
          // Polygon fills are untextured.
          gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
          gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygon.getVertBuf());
          // Three floats per vertex.
          gl.glDrawArrays(GL10.GL_TRIANGLES, 0, polygon.getVertBuf().capacity() / 3);
          gl.glPopMatrix();
          if (polygonStyle.lineStyle != null) {
            drawLine(gl, polygon.getEdgeInfo(), polygonStyle.lineStyle, picking != null);
          }
        }
      }
    }
  }

  /**
   * A point lies flat on the ground.
   */
  private void drawPoint(GL10 gl, MapPos pos, PointStyle style, boolean picking) {
    final TextureInfo tex = style.textureInfo;
    if (!picking) {
      bindTexture(gl, texture(gl, tex.bitmap));
      setColor(gl, style.color);
    }
    gl.glPushMatrix();
    gl.glTranslatef((float) pos.x, (float) pos.y, (float) pos.z);
    if (picking) {
      gl.glScalef(style.pickingSize * viewScale, style.pickingSize * viewScale, 1);
    } else {
      gl.glScalef(tex.width * viewScale, tex.height * viewScale, 1);
    }
    drawQuad(gl, picking ? null : tex.texCoords);
    gl.glPopMatrix();
  }

  /**
   * One quad along each edge; the bitmap repeats along the line unless it stretches, and the
   * line's point style is drawn at the vertices.
   */
  private void drawLine(GL10 gl, List<EdgeInfo> edges, LineStyle style, boolean picking) {
    final TextureInfo tex = style.textureInfo;
    final float lineWidth = (picking ? style.pickingWidth : tex.width) * viewScale;
    if (!picking) {
      bindTexture(gl, texture(gl, tex.bitmap));
      setColor(gl, style.color);
    }
    for (EdgeInfo edge : edges) {
      // Edges without a line position are skipped.
      if (edge.lineMapPos == null) {
        continue;
      }
      gl.glPushMatrix();
      gl.glTranslatef((float) edge.lineMapPos.x, (float) edge.lineMapPos.y, 0);
      gl.glRotatef(edge.rotation, 0, 0, 1);
      gl.glScalef(lineWidth, edge.length, 1);
      // Example: edge length 1000, bitmap repeat 250 and viewScale 1 repeat it 4 times, v running
      // from 4 to 0.
      final float repeat = edge.length / (tex.height * viewScale);
      drawQuad(gl, picking ? null : style.stretchMode ? tex.texCoords : new float[] { 0, repeat, 1, repeat, 0, 0, 1, 0 });
      gl.glPopMatrix();
    }
    if (style.pointStyle != null) {
      for (EdgeInfo edge : edges) {
        drawPoint(gl, edge.pointMapPos, style.pointStyle, picking);
      }
    }
  }

  /**
   * 3D polygons and NML models, with depth test.
   */
  private void draw3D(GL10 gl, PickingState picking) {
    // Depth test only for the 3D pass.
    gl.glEnable(GL10.GL_DEPTH_TEST);
    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    bindTexture(gl, 0);
    if (picking == null) {
      // the colours of 3D polygons are not premultiplied
      gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    for (Polygon3DLayer layer : copyLayers(components.layers.getPolygon3DLayers())) {
      if (!layer.isVisible()) {
        continue;
      }
      for (Polygon3D polygon : layer.getVisibleElements()) {
        if (polygon.getActiveStyle() == null) {
          continue;
        }
        final MapPos origin = polygon.getOriginMapPos();
        gl.glPushMatrix();
        gl.glTranslatef((float) origin.x, (float) origin.y, (float) origin.z);
        // Vertex z is multiplied by the polygon's height.
        gl.glScalef(1, 1, polygon.getHeight());
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygon.getVertBuf());
        if (picking != null) {
          picking.bindElement(gl, polygon);
        } else {
          gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
          gl.glColorPointer(4, GL10.GL_FLOAT, 0, polygon.getColorBuf());
        }
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, polygon.getVertBuf().capacity() / 3);
        // Off after each polygon, so later draws use the glColor value.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glPopMatrix();
      }
    }
    if (picking == null) {
      // Back to premultiplied blending for the rest of the frame.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    for (NMLModelLayer layer : copyLayers(components.layers.getModelLayers())) {
      final NMLModelLayerRenderer3D renderer = modelRenderers.get(layer);
      if (renderer == null || !layer.isVisible()) {
        continue;
      }
      if (picking != null) {
        renderer.drawPicking(gl, renderOrigin, picking);
      } else {
        renderer.draw(gl, renderOrigin);
      }
    }
    // Face culling and depth test are left off for the 2D drawing that follows, whatever the model
    // renderers enabled.
    gl.glDisable(GL10.GL_CULL_FACE);
    gl.glDisable(GL10.GL_DEPTH_TEST);
  }

  private void drawTexts(GL10 gl, PickingState picking) {
    for (TextLayer layer : copyLayers(components.layers.getTextLayers())) {
      if (!layer.isVisible()) {
        continue;
      }
      for (Text text : layer.getVisibleElements()) {
        // Called for every visible text on each frame and in each picking pass.
        text.createBitmap();
        final Style style = text.getActiveStyle();
        if (style == null || text.textureInfo == null) {
          continue;
        }
        if (picking != null) {
          picking.bindElement(gl, text);
        }
        // the text colour is in the bitmap
        drawBillboard(gl, text.getMapPos(), text.textureInfo, (BillBoardStyle) style, null, 1, picking != null);
      }
    }
  }

  private void drawMarkerElements(GL10 gl, PickingState picking) {
    // Only the picking pass scales marker quads by this, so a click near an icon still hits it.
    final float tolerance = options.getMarkerClickTolerance();
    for (MarkerLayer layer : copyLayers(components.layers.getMarkerLayers())) {
      if (!layer.isVisible()) {
        continue;
      }
      for (Marker marker : layer.getVisibleElements()) {
        final Style style = marker.getActiveStyle();
        if (style == null || marker.getMapPos() == null) {
          continue;
        }
        if (picking != null) {
          picking.bindElement(gl, marker);
        }
        final MarkerStyle markerStyle = (MarkerStyle) style;
        drawBillboard(gl, marker.getMapPos(), markerStyle.textureInfo, markerStyle, style.color,
            picking != null ? tolerance : 1, picking != null);
      }
    }
  }

  /**
   * A quad facing the camera, placed by the anchor and offsets of its style; the size multiplier
   * grows it around its centre.
   */
  private void drawBillboard(GL10 gl, MapPos pos, TextureInfo tex, BillBoardStyle style, Color color, float sizeMul,
      boolean picking) {
    if (tex == null || tex.bitmap == null) {
      return;
    }
    if (!picking) {
      bindTexture(gl, texture(gl, tex.bitmap));
      setColor(gl, color);
    }
    final float w = tex.width * viewScale;
    final float h = tex.height * viewScale;
    gl.glPushMatrix();
    gl.glTranslatef((float) pos.x, (float) pos.y, (float) pos.z + style.offset3DZ);
    // The billboard rotation applies at the point, so the quad turns around it to face the camera.
    gl.glMultMatrixf(billboardMatrix, 0);
    // Example: anchorY 1 puts the quad's bottom edge on the point, 0 centres it, −1 puts its top
    // edge there.
    gl.glTranslatef(style.offset2DX * viewScale + style.anchorX * w / 2, style.offset2DY * viewScale + style.anchorY
        * h / 2, 0);
    // Scaled after the offset, so sizeMul grows the quad around its own centre.
    gl.glScalef(w * sizeMul, h * sizeMul, 1);
    drawQuad(gl, picking ? null : tex.texCoords);
    gl.glPopMatrix();
  }
}
