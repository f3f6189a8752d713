package com.renvinor.components;

import android.graphics.Bitmap;

import com.renvinor.tasks.CancelableThreadPoolExecutor;
import com.renvinor.ui.MapListener;
import com.renvinor.utils.Utils;

/**
 * A class which holds all kinds of options for mapView.
 */
public class Options {
    public static final float DEFAULT_PRELOAD_FOV = 130;

    /**
     * Colors are ARGB integers.
     */
    public static final int DEFAULT_BACKGROUND_PLANE_COLOR = 0xffb2b2b2; // gray

    public static final int DEFAULT_CLEAR_COLOR = 0xffffffff; // white

    /**
     * Default draw distance.
     */
    public static final float DEFAULT_DRAW_DISTANCE = 8.0f;

    public static final float DEFAULT_SKY_OFFSET = 4.86f;

    /**
     * Default value for marker tolerance.
     */
    public static final float DEFAULT_MARKER_CLICK_TOLERANCE = 1.0f;

    public static final int DRAW_NOTHING = 0;
    public static final int DRAW_COLOR = 1;
    public static final int DRAW_BITMAP = 2;

    public static final int DEFAULT_TILE_SIZE = 256;

    private final Components components;

    /**
     * Options are volatile because the render and UI threads read them without locking.
     */
    private volatile boolean preloading;
    private volatile float preloadFOV;
    private volatile float halfPreloadFOVTan;

    private volatile int skyDrawMode;
    private volatile float skyOffset;
    private volatile int backgroundPlaneDrawMode;
    private volatile Color backgroundPlaneColor;

    private volatile int backgroundImageDrawMode;
    private volatile Color clearColor;

    private volatile float drawDistance;

    private volatile boolean tileFading;
    private volatile boolean seamlessHorizontalPan;

    private volatile boolean doubleClickZoomIn;
    private volatile boolean dualClickZoomOut;

    // 256x256 tiles by default
    private volatile int tileSize;

    private MapListener mapListener;

    private volatile float markerClickTolerance;

    private volatile boolean kineticPanning;

    public Options(Components components) {
        this.components = components;
        this.skyDrawMode = DRAW_NOTHING;
        this.skyOffset = DEFAULT_SKY_OFFSET;
        this.backgroundPlaneDrawMode = DRAW_NOTHING;
        this.backgroundPlaneColor = new Color(DEFAULT_BACKGROUND_PLANE_COLOR);
        this.backgroundImageDrawMode = DRAW_NOTHING;
        this.clearColor = new Color(DEFAULT_CLEAR_COLOR);
        this.drawDistance = DEFAULT_DRAW_DISTANCE;
        this.tileFading = false;
        this.seamlessHorizontalPan = false;
        this.doubleClickZoomIn = false;
        this.dualClickZoomOut = false;
        this.tileSize = DEFAULT_TILE_SIZE;
        this.markerClickTolerance = DEFAULT_MARKER_CLICK_TOLERANCE;

        setPreloadFOV(DEFAULT_PRELOAD_FOV);

        // Default budgets: 15 MB textures, 5 MB compressed, 50 MB persistent. The persistent cache
        // stays unused until a path is set.
        components.textureMemoryCache.setSize(15 * 1024 * 1024);
        components.compressedMemoryCache.setSize(5 * 1024 * 1024);
        components.persistentCache.setSize(50 * 1024 * 1024);
    }

    /**
     * Returns whether preloading is enabled.
     */
    public boolean isPreloading() {
        return preloading;
    }

    /**
     * Sets whether preloading is enabled.
     */
    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    /**
     * Returns the field of view used for preloading (in degrees).
     */
    public float getPreloadFOV() {
        return preloadFOV;
    }

    /**
     * Returns the tangent of half the field of view used for preloading.
     */
    public float getHalfPreloadFOVTan() {
        return halfPreloadFOVTan;
    }

    /**
     * Sets the field of view used for preloading. The range is limited to [120, 160].
     */
    public void setPreloadFOV(float preloadFOV) {
        // Clamped to 120..160 degrees, so 130 gives tan(65°) ≈ 2.1445 for halfPreloadFOVTan.
        preloadFOV = Utils.toRange(preloadFOV, 120, 160);
        this.preloadFOV = preloadFOV;
        this.halfPreloadFOVTan = (float) Math.tan(preloadFOV * 0.017453292f / 2);
    }

    /**
     * Returns the current sky drawing mode.
     */
    public int getSkyDrawMode() {
        return skyDrawMode;
    }

    /**
     * Sets the drawing mode of the sky.
     * Options.DRAW_COLOR is treated as Options.DRAW_NOTHING (sky is not drawn and will be same as clear color).
     */
    public void setSkyDrawMode(int skyDrawMode) {
        // gradient drawing is disabled
        if (skyDrawMode == DRAW_COLOR) {
            skyDrawMode = DRAW_NOTHING;
        }
        this.skyDrawMode = skyDrawMode;
    }

    /**
     * Sets the bitmap that will be used for rendering the sky.
     */
    public void setSkyBitmap(Bitmap skyBitmap) {
        // Needs mapRenderers to exist, which happens after Options is built in Components.
        components.mapRenderers.getMapRenderer().setSkyBitmap(skyBitmap);
    }

    public float getSkyOffset() {
        return skyOffset;
    }

    public void setSkyOffset(float skyOffset) {
        this.skyOffset = skyOffset;
    }

    /**
     * Returns the current background plane drawing mode.
     */
    public int getBackgroundPlaneDrawMode() {
        return backgroundPlaneDrawMode;
    }

    /**
     * Sets the background plane drawing mode.
     * Possible values are:
     * - Options.DRAW_NOTHING
     * - Options.DRAW_COLOR
     * - Options.DRAW_BITMAP
     */
    public void setBackgroundPlaneDrawMode(int backgroundPlaneDrawMode) {
        this.backgroundPlaneDrawMode = backgroundPlaneDrawMode;
    }

    /**
     * Returns the color that is used for filling the background plane.
     */
    public Color getBackgroundPlaneColor() {
        return backgroundPlaneColor;
    }

    /**
     * Sets the color that will be used for filling the background plane.
     * The color should be specified in ARGB format.
     */
    public void setBackgroundPlaneColor(int backgroundPlaneColor) {
        this.backgroundPlaneColor = new Color(backgroundPlaneColor);
    }

    /**
     * Sets the bitmap that will be used for rendering the background plane.
     */
    public void setBackgroundPlaneBitmap(Bitmap backgroundPlaneBitmap) {
        components.mapRenderers.getMapRenderer().setBackgroundPlaneBitmap(backgroundPlaneBitmap);
    }

    /**
     * Returns the current background image drawing mode.
     */
    public int getBackgroundImageDrawMode() {
        return backgroundImageDrawMode;
    }

    /**
     * Sets the background image drawing mode.
     * Possible values are:
     * - Options.DRAW_NOTHING
     * - Options.DRAW_COLOR
     * - Options.DRAW_BITMAP
     */
    public void setBackgroundImageDrawMode(int backgroundImageDrawMode) {
        this.backgroundImageDrawMode = backgroundImageDrawMode;
    }

    /**
     * Sets the bitmap that will be used for rendering the background image.
     */
    public void setBackgroundImageBitmap(Bitmap backgroundImageBitmap) {
        components.mapRenderers.getMapRenderer().setBackgroundImageBitmap(backgroundImageBitmap);
    }

    /**
     * Returns the clear color.
     */
    public Color getClearColor() {
        return clearColor;
    }

    /**
     * Sets the color that will be used as clear color in mapView.
     * The color should be specified in ARGB format.
     */
    public void setClearColor(int clearColor) {
        this.clearColor = new Color(clearColor);
    }

    /**
     * Returns the draw distance.
     */
    public float getDrawDistance() {
        return drawDistance;
    }

    /**
     * Sets the draw distance of the mapview.
     */
    public void setDrawDistance(float drawDistance) {
        this.drawDistance = drawDistance;
    }

    /**
     * Returns whether the textures are faded or not.
     */
    public boolean isTileFading() {
        return tileFading;
    }

    /**
     * Defines whether the subsequent tile images will fade into view or not.
     */
    public void setTileFading(boolean tileFading) {
        this.tileFading = tileFading;
    }

    /**
     * Returns if panning along the X axis is seamless.
     */
    public boolean isSeamlessHorizontalPan() {
        return seamlessHorizontalPan;
    }

    /**
     * @param seamlessHorizontalPan if panning along the X axis is seamless
     */
    public void setSeamlessHorizontalPan(boolean seamlessHorizontalPan) {
        this.seamlessHorizontalPan = seamlessHorizontalPan;
    }

    /**
     * Returns if double click zooms in.
     */
    public boolean isDoubleClickZoomIn() {
        return doubleClickZoomIn;
    }

    /**
     * Sets whether double click zooms in.
     *
     * @param doubleClickZoomIn if double click zooms in
     */
    public void setDoubleClickZoomIn(boolean doubleClickZoomIn) {
        this.doubleClickZoomIn = doubleClickZoomIn;
    }

    /**
     * Returns if dual click zooms out.
     */
    public boolean isDualClickZoomOut() {
        return dualClickZoomOut;
    }

    /**
     * Sets whether dual click zooms out.
     *
     * @param dualClickZoomOut if dual click zooms out
     */
    public void setDualClickZoomOut(boolean dualClickZoomOut) {
        this.dualClickZoomOut = dualClickZoomOut;
    }

    /**
     * Returns tile size used internally in mapView.
     */
    public int getTileSize() {
        return tileSize;
    }

    /**
     * Sets the tile size to be used in mapView. The default tile size is 256 x 256 pixels.
     */
    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public MapListener getMapListener() {
        return mapListener;
    }

    /**
     * Sets the object that will listen map events.
     */
    public void setMapListener(final MapListener mapListener) {
        // Handlers are replaced only when the listener changes; passing null installs handlers
        // that do nothing.
        if (this.mapListener != mapListener) {
            this.mapListener = mapListener;

            CancelableThreadPoolExecutor.StatusHandler statusHandler = new CancelableThreadPoolExecutor.StatusHandler() {
                @Override
                public void onActivated() {
                    if (mapListener != null) {
                        mapListener.onBackgroundTaskStartedInternal();
                    }
                }

                @Override
                public void onDeactivated() {
                    if (mapListener != null) {
                        mapListener.onBackgroundTaskFinishedInternal();
                    }
                }
            };
            // All three pools share one handler, so the listener hears background activity from
            // any of them.
            components.rasterTaskPool.setStatusHandler(statusHandler);
            components.vectorTaskPool.setStatusHandler(statusHandler);
            components.rendererTaskPool.setStatusHandler(statusHandler);
        }
    }

    public float getMarkerClickTolerance() {
        return markerClickTolerance;
    }

    /**
     * Sets the click tolerance on markers.
     */
    public void setMarkerClickTolerance(float markerClickTolerance) {
        this.markerClickTolerance = markerClickTolerance;
    }

    public void setTextureMemoryCacheSize(int textureMemoryCacheSize) {
        components.textureMemoryCache.setSize(textureMemoryCacheSize);
    }

    public void setCompressedMemoryCacheSize(int compressedMemoryCacheSize) {
        components.compressedMemoryCache.setSize(compressedMemoryCacheSize);
    }

    public void setPersistentCacheSize(int persistentCacheSize) {
        components.persistentCache.setSize(persistentCacheSize);
    }

    public void setPersistentCachePath(String persistentCachePath) {
        components.persistentCache.setPath(persistentCachePath);
    }

    public boolean isKineticPanning() {
        return kineticPanning;
    }

    public void setKineticPanning(boolean kineticPanning) {
        this.kineticPanning = kineticPanning;
    }
}
