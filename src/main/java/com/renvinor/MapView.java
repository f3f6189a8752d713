/*
 * Hosts the map in a GLSurfaceView. setComponents must run before any other map method, because it
 * stores the shared Components and renderer collection and wires the renderer, EGL config chooser
 * and dirty-only render mode into the view. Camera, zoom, rotation, tilt, selection and touch
 * calls are forwarded to the current renderer. Coordinate queries convert between base layer
 * projection and internal coordinates, holding the renderer's general lock while the renderer is
 * read. Static registerLicense verifies a signed license, checks its package, expiry and watermark
 * properties, and publishes it as the shared License that the one-argument constructor later
 * checks against.
 */
package com.renvinor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.MapPos;
import com.renvinor.components.Options;
import com.renvinor.geometry.VectorElement;
import com.renvinor.icon.CornerIcon;
import com.renvinor.icon.DefaultIconStyle;
import com.renvinor.icon.License;
import com.renvinor.icon.Watermark;
import com.renvinor.layers.Layers;
import com.renvinor.log.Log;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderers.MapRenderers;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class MapView extends GLSurfaceView {
	/**
	 * Guards the licensed flag and the shared License across registerLicense, setWatermark and the
	 * one-argument constructor.
	 */
	private static final Object licenseLock = new Object();
	/**
	 * Set by the one-argument constructor, after which registerLicense returns false at once, so a
	 * license must be registered before the first such view is built.
	 */
	private static boolean licensed = false;
	/**
	 * Null until setComponents; every map method dereferences this or components, so calling them
	 * earlier throws NullPointerException.
	 */
	private MapRenderers mapRenderers;
	private Components components;

	/**
	 * Picks the EGL configuration by trying attribute lists from most to least demanding and
	 * taking the first one the display supports.
	 */
	private class BackedPixelFormat implements EGLConfigChooser {
		public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
			// Configurations are tried in order, starting with a multisampled one
			final int[][] configAttributes = {
					new int[] { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE },
					new int[] { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE },
					new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE },
					new int[] { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE },
					new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE }, };
			// Order is RGB888 with 24-bit depth and 4x multisampling, the same without
			// multisampling, RGB565 with 24-bit depth, then RGB888 and RGB565 with 16-bit depth; a
			// device lacking multisampling fails list 0 and gets list 1.
			for (int i = 0; i < configAttributes.length; i++) {
				// Only one config is requested, so the display's best match for the list is
				// returned; numConfigs reports whether any matched.
				final int[] numConfigs = { 0 };
				final EGLConfig[] configs = new EGLConfig[1];
				if (egl.eglChooseConfig(display, configAttributes[i], configs, 1, numConfigs) && numConfigs[0] > 0) {
					Log.debug("MapView: selected display configuration: " + i);
					return configs[0];
				}
			}
			// Reached only when all five lists fail, which aborts surface creation.
			throw new IllegalArgumentException("eglChooseConfig failed");
		}
	}

	public MapView(final Context context) {
		super(context);
		// If a license is installed, its package property must equal this app's package or a
		// SecurityException is thrown; with no license nothing is checked, and licensed becomes
		// true either way.
		synchronized (licenseLock) {
			final License sig = License.getInstance();
			if (sig != null && !sig.getLicenseProperty("cGFja2FnZU5hbWU=").equals(context.getPackageName()))
				throw new SecurityException();
			licensed = true;
		}
	}

	/**
	 * Performs no license check and leaves the licensed flag untouched.
	 */
	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * GLSurfaceView requires the config chooser before setRenderer and the render mode after it,
	 * so this order must be kept.
	 */
	private void setupRenderer() {
		setFocusable(true);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		setEGLConfigChooser(new BackedPixelFormat());
		final MapRenderer mapRenderer = mapRenderers.getMapRenderer();
		// Gives the renderer a back-reference to this view.
		mapRenderer.setView(this);
		setRenderer(mapRenderer);
		// With RENDERMODE_WHEN_DIRTY a frame is drawn only when a render is requested or the
		// surface changes.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public Components getComponents() {
		return components;
	}
	/**
	 * GLSurfaceView accepts setRenderer only once, so a second call to this method throws
	 * IllegalStateException.
	 */
	public void setComponents(final Components components) {
		this.components = components;
		this.mapRenderers = components.mapRenderers;
		setupRenderer();
	}

	/**
	 * Starts the texture cache, then the layers, then the renderer.
	 */
	public void startMapping() {
		components.textureMemoryCache.onStartMapping();
		components.layers.onStartMapping();
		mapRenderers.getMapRenderer().onStartMapping();
	}

	/**
	 * Cancels queued raster tasks, stops the renderer, then closes the persistent cache database.
	 */
	public void stopMapping() {
		components.rasterTaskPool.cancelAll();
		mapRenderers.getMapRenderer().onStopMapping();
		components.persistentCache.closeDb();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The renderer's return value tells Android whether the touch was consumed.
		return mapRenderers.getMapRenderer().onTouchEvent(event);
	}

	public Layers getLayers() {
		return components.layers;
	}

	public Options getOptions() {
		return components.options;
	}

	public Constraints getConstraints() {
		return components.constraints;
	}

	/**
	 * Get camera position.
	 *
	 * @return Camera position in base layer projection coordinates.
	 */
	public MapPos getCameraPos() {
		// The lock is held only while the renderer is read; the projection conversion runs after
		// it is released.
		final MapRenderer mapRenderer = mapRenderers.getMapRenderer();
		mapRenderer.setGeneralLock(true);
		final MapPos pos = mapRenderer.getCameraPos();
		mapRenderer.setGeneralLock(false);
		return components.layers.getBaseLayer().getProjection().fromInternal(pos.x, pos.y);
	}

	public MapPos getFocusPoint() {
		final MapRenderer mapRenderer = mapRenderers.getMapRenderer();
		mapRenderer.setGeneralLock(true);
		final MapPos pos = mapRenderer.getFocusPoint();
		mapRenderer.setGeneralLock(false);
		return components.layers.getBaseLayer().getProjection().fromInternal(pos.x, pos.y);
	}

	/**
	 * Converts a screen pixel position to base layer projection coordinates.
	 */
	public MapPos screenToWorld(double screenX, double screenY) {
		final MapRenderer mapRenderer = mapRenderers.getMapRenderer();
		mapRenderer.setGeneralLock(true);
		final MapPos pos	= mapRenderer.screenToWorld(screenX, screenY);
		mapRenderer.setGeneralLock(false);
		return components.layers.getBaseLayer().getProjection().fromInternal(pos.x, pos.y);
	}

	/**
	 * Same as the two-argument form, but the ray is intersected at the given ground height.
	 */
	public MapPos screenToWorld(final double screenX, final double screenY, final float groundHeight) {
		final MapRenderer mapRenderer = mapRenderers.getMapRenderer();
		mapRenderer.setGeneralLock(true);
		final MapPos pos = mapRenderer.screenToWorld(screenX, screenY, groundHeight);
		mapRenderer.setGeneralLock(false);
		return components.layers.getBaseLayer().getProjection().fromInternal(pos.x, pos.y);
	}

	/**
	 * Unlike the other conversions, the projection step runs inside the lock, and the screen
	 * position is returned without further conversion.
	 */
	public MapPos worldToScreen(final double worldX, final double worldY, final double worldHeight) {
		final MapRenderer mapRenderer = mapRenderers.getMapRenderer();
		mapRenderer.setGeneralLock(true);
		final MapPos internal = getLayers().getBaseLayer().getProjection().toInternal(worldX, worldY);
		final MapPos pos = mapRenderer.worldToScreen(internal.x, internal.y, worldHeight);
		mapRenderer.setGeneralLock(false);
		return pos;
	}

	/**
	 * Set focus point.
	 *
	 * @param x
	 *            X coordinate in base layer projection.
	 * @param y
	 *            Y coordinate in base layer projection.
	 */
	public void setFocusPoint(final double x, final double y) {
		// Converts to internal coordinates first; no general lock is taken here.
		final MapPos pos = components.layers.getBaseLayer().getProjection().toInternal(x, y);
		mapRenderers.getMapRenderer().setFocusPoint(pos.x, pos.y);
	}

	public void setFocusPoint(MapPos mapPos) {
		setFocusPoint(mapPos.x, mapPos.y);
	}

	/**
	 * Get map rotation.
	 *
	 * @return Current rotation angle.
	 */
	public float getRotation() {
		return mapRenderers.getMapRenderer().getRotation();
	}

	/**
	 * Sets an absolute angle, while rotate adds a delta to the current one.
	 */
	public void setRotation(final float rotation) {
		mapRenderers.getMapRenderer().setRotation(rotation);
	}

	public void rotate(final float deltaRotation) {
		mapRenderers.getMapRenderer().rotate(deltaRotation);
	}

	/**
	 * Get map tilt.
	 *
	 * @return Current tilt angle.
	 */
	public float getTilt() {
		return mapRenderers.getMapRenderer().getTilt();
	}

	/**
	 * Absolute tilt; tilt below applies a delta.
	 */
	public void setTilt(final float tilt) {
		mapRenderers.getMapRenderer().setTilt(tilt);
	}

	public void tilt(final float deltaTilt) {
		mapRenderers.getMapRenderer().tilt(deltaTilt);
	}

	/**
	 * Get map zoom.
	 *
	 * @return Current zoom value.
	 */
	public float getZoom() {
		return mapRenderers.getMapRenderer().getZoom();
	}

	/**
	 * Absolute zoom; zoom below applies a delta, which zoomIn and zoomOut use with plus or minus
	 * one.
	 */
	public void setZoom(final float zoom) {
		mapRenderers.getMapRenderer().setZoom(zoom);
	}

	public void zoom(final float deltaZoom) {
		mapRenderers.getMapRenderer().zoom(deltaZoom);
	}

	/**
	 * Zoom in by one level.
	 */
	public void zoomIn() {
		mapRenderers.getMapRenderer().zoom(1);
	}

	/**
	 * Zoom out by one level.
	 */
	public void zoomOut() {
		mapRenderers.getMapRenderer().zoom(-1);
	}

	/**
	 * Selection state is kept by the renderer.
	 */
	public void selectVectorElement(final VectorElement vectorElement) {
		mapRenderers.getMapRenderer().selectVectorElement(vectorElement);
	}

	public void deselectVectorElement() {
		mapRenderers.getMapRenderer().deselectVectorElement();
	}

	/**
	 * Returns true and installs the license only if the signature verifies, the package property
	 * matches this app, the expiry has not passed and this runs before any licensed view was
	 * built.
	 */
	public static boolean registerLicense(final String licenseString, final Context context) {
		synchronized (licenseLock) {
			if (licensed == true)
				return false;
			// Verify the license signature
			final License sig = new License();
			// Public key against which the license signature is verified.
			final String publicKey = "MIIBtjCCASsGByqGSM44BAEwggEeAoGBAIlFs9OqwdM4lcfhXQVCyYDzPc6rO6sbtlKuEYa/uSzeuk1tvYcGybBwB3mYLYvOh0Qd/65TUO6rYI9xTAHK0HtjGj+XLaNDiP4eEvaVfg2fhX26XDdaAGXfKWKCHKiZ0cWLnBtTap2woVvSt6TLxcxrDnwG9mrL3Lt06rflF4oJAhUAyWhMdWcGzgq37TUJcKauhX7OEHcCgYAsXe5Q9JRA3yQsAGijSifQS8Pth1FfF69dU7VUeYD55VZ5x4UVAQP+wg7K5e6RQgJpaL1R4duVkFRgr3RuTwevv1szi/3ENiIQW4vNhPxc/sN+Y2YdlNnguOhV2LEcYmneX+F5cb2UXQZBBDhVgEtU7c9bxyA6tSwKuC70EqfZSQOBhAACgYAzp7pUQ1XxR79N8NbaB1PUPE7n1bZdFLF1QsK9thjL4Q3dbg6fub3qZfSPL286nZjfD+15oya1ORFKwSplindHNx6vSL+AmNhI4GYdyIasPnLAqCV9rIMTgQ+RfmyWDvSLxSDVqWqA83M6m/FFuWMKWKqMOEueJZTwrr/HNNTk+w==";
			try {
				// A key without the expected prefix, bad base64 or a failed signature all end as
				// false.
				if (!sig.verifyLicense(License.decodeKey(licenseString), publicKey))
					return false;
			} catch (final Exception e) {
				return false;
			}
			// Signature verification passed, now check the license properties
			// Check package name
			final String packageName = sig.getLicenseProperty("cGFja2FnZU5hbWU=");
			if (packageName == null)
				return false;
			if (!packageName.equals(context.getPackageName()))
				return false;
			// Check expiry date property
			final String validUntil = sig.getLicenseProperty("dmFsaWRVbnRpbA==");
			if (validUntil != null) {
				final Date today = new Date(System.currentTimeMillis());
				try {
					final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					final Date validDate = df.parse(validUntil);
					// The parsed date is midnight starting that day, so the license already fails
					// from just after midnight on the listed day; an unparseable value fails too.
					if (today.after(validDate))
						return false;
				} catch (final Exception e) {
					return false;
				}
			}
			// Check watermark property
			final String watermark = sig.getLicenseProperty("d2F0ZXJtYXJr");
			// The default watermark is always set first and replaced with a corner icon only for
			// the value "OSM".
			sig.setWatermark(new DefaultIconStyle());
			if (watermark != null && watermark.equals("OSM")) {
				sig.setWatermark(new CornerIcon());
			}
			// Published only after every check passes; the licensed flag is not set here.
			License.setInstance(sig);
			return true;
		}
	}

	/**
	 * Does nothing without an installed license and throws UnsupportedOperationException unless
	 * its watermark property is "custom".
	 */
	public static void setWatermark(final Bitmap watermarkBitmap, final float xPos, final float yPos, final float scale) {
		synchronized (licenseLock) {
			final License sig = License.getInstance();
			if (sig == null)
				return;
			final String watermark = sig.getLicenseProperty("d2F0ZXJtYXJr");
			if (watermark == null || !watermark.equals("custom"))
				throw new UnsupportedOperationException();
			License.getInstance().setWatermark(new Watermark(watermarkBitmap, xPos, yPos, scale));
		}
	}
}
