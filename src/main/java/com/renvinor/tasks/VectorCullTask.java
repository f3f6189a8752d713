package com.renvinor.tasks;

import com.renvinor.components.Components;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutableVector;
import com.renvinor.components.Options;
import com.renvinor.components.Vector;
import com.renvinor.layers.Layers;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.utils.Const;
import com.renvinor.vectorlayers.VectorLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Estimates the ground rectangle seen by the camera and passes it, along with the zoom and
 * matrices, to each visible vector layer for culling.
 */
public class VectorCullTask implements Runnable {
	private static final float VECTOR_FRUSTUM_COEF = 2;
	private static final int DELAY = 400; // in ms


	private final Layers layers;
	private final Options options;
	private final MapRenderer mapRenderer;
	private MapPos cameraPos;
	private MapPos focusPoint;
	private Vector upVector;
	private double far;
	private float aspect;
	private int zoomLevel;
	
	private float bestZoom0Distance;
	private float[] modelview;
	private float[] projection;
	private boolean firstFrustumCalculation;

	
	public VectorCullTask(final boolean firstFrustumCalculation, final Components components) {
		this.firstFrustumCalculation = firstFrustumCalculation;
		this.layers = components.layers;
		this.mapRenderer = components.mapRenderers.getMapRenderer();
		this.options = components.options;
		
	}

	@Override
	public void run() {
		sleepUnlessFirst();
		readMapState();

		mapRenderer.startedVectorCull();
		calculateVisibleElements();
		mapRenderer.finishedVectorCull();
		mapRenderer.requestRenderView();
	}

	private void sleepUnlessFirst() {
		if (!firstFrustumCalculation) {
			try {
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
			
			}
		}
	}

	private void readMapState() {
		mapRenderer.setGeneralLock(true);
		cameraPos = mapRenderer.getCameraPos();
		focusPoint = mapRenderer.getFocusPoint();
		upVector = mapRenderer.getUpVector();
		far = cameraPos.z * options.getDrawDistance();
		aspect = mapRenderer.getAspectRatio();
		bestZoom0Distance = mapRenderer.getBestZoom0Distance();
		modelview = mapRenderer.getModelviewMatrix();
		projection =  mapRenderer.getProjectionMatrix();
		mapRenderer.setGeneralLock(false);

		zoomLevel = (int) ((float) Math.log(cameraPos.z / bestZoom0Distance) / Const.LOG_E_05);
	}

	MutableVector dirVector = new MutableVector();
	MutableVector newUpVector = new MutableVector();
	MutableVector rightVector = new MutableVector();
	MutableMapPos farCenter = new MutableMapPos();
	MutableMapPos farCorner = new MutableMapPos();
	MutableMapPos bottomLeft = new MutableMapPos();
	MutableMapPos topRight = new MutableMapPos();

	private void calculateVisibleElements() {
		// calculate the view dimensions for the far plane
		double h = Const.HALF_FOV_TAN_Y * far;
		double w = h * aspect;

		// initialize min and max points, which will be updated in corner calculation
		bottomLeft.setCoords(500000.0, 500000.0);
		topRight.setCoords(-500000.0, -500000.0);
		// calculate view direction and up vectors perpendicular to it
		dirVector.setCoords(focusPoint.x - cameraPos.x, focusPoint.y - cameraPos.y, focusPoint.z - cameraPos.z);
		dirVector.normalize3D();

		// right = up × dir, and the corrected up = right × dir. Both are normalized and then
		// scaled to the far plane's half extents.
		rightVector.setCoords(upVector.y * dirVector.z - upVector.z * dirVector.y,
				upVector.z * dirVector.x - upVector.x * dirVector.z,
				upVector.x * dirVector.y - upVector.y * dirVector.x);
		
		rightVector.normalize3D();

		rightVector.setCoords(rightVector.x * w, rightVector.y * w, rightVector.z * w);

		newUpVector.setCoords(rightVector.y * dirVector.z - rightVector.z * dirVector.y,
				rightVector.z * dirVector.x - rightVector.x * dirVector.z,
				rightVector.x * dirVector.y - rightVector.y * dirVector.x);

		newUpVector.normalize3D();
		newUpVector.setCoords(newUpVector.x * h, newUpVector.y * h, newUpVector.z * h);

		// calculate the center of the far plane and its first corner
		farCenter.setCoords(cameraPos.x + dirVector.x * far, cameraPos.y + dirVector.y * far, cameraPos.z + dirVector.z * far);
		farCorner.setCoords(farCenter.x + newUpVector.x - rightVector.x, farCenter.y + newUpVector.y - rightVector.y, farCenter.z + newUpVector.z - rightVector.z);
		
		// cast coords to plane (scale 3rd coord to 0)
		double scale = cameraPos.z / (cameraPos.z - farCorner.z);
		farCorner.setCoords(cameraPos.x + (farCorner.x - cameraPos.x) * scale, cameraPos.y + (farCorner.y - cameraPos.y) * scale, cameraPos.z + (farCorner.z - cameraPos.z)* scale);


		// compare XY with min and max points
		bottomLeft.setCoords(Math.min(bottomLeft.x, farCorner.x), Math.min(bottomLeft.y, farCorner.y));
		topRight.setCoords(Math.max(topRight.x, farCorner.x), Math.max(topRight.y, farCorner.y));

		// calculate the next corner of the far plane
		farCorner.setCoords(farCenter.x + newUpVector.x + rightVector.x, farCenter.y + newUpVector.y + rightVector.y, farCenter.z + newUpVector.z + rightVector.z);
		
		// cast coords to plane (scale 3rd coord to 0)
		scale = cameraPos.z / (cameraPos.z - farCorner.z);
		farCorner.setCoords(cameraPos.x + (farCorner.x - cameraPos.x) * scale, cameraPos.y + (farCorner.y - cameraPos.y) * scale, cameraPos.z + (farCorner.z - cameraPos.z)* scale);

		// compare XY with min and max points
		bottomLeft.setCoords(Math.min(bottomLeft.x, farCorner.x), Math.min(bottomLeft.y, farCorner.y));
		topRight.setCoords(Math.max(topRight.x, farCorner.x), Math.max(topRight.y, farCorner.y));

		// calculate the next corner of the far plane
		farCorner.setCoords(farCenter.x - newUpVector.x - rightVector.x, farCenter.y - newUpVector.y - rightVector.y, farCenter.z - newUpVector.z - rightVector.z);
		
		// cast coords to plane (scale 3rd coord to 0)
		scale = cameraPos.z / (cameraPos.z - farCorner.z);
		farCorner.setCoords(cameraPos.x + (farCorner.x - cameraPos.x) * scale, cameraPos.y + (farCorner.y - cameraPos.y) * scale, cameraPos.z + (farCorner.z - cameraPos.z)* scale);

		// compare XY with min and max points
		bottomLeft.setCoords(Math.min(bottomLeft.x, farCorner.x), Math.min(bottomLeft.y, farCorner.y));
		topRight.setCoords(Math.max(topRight.x, farCorner.x), Math.max(topRight.y, farCorner.y));

		// calculate the last corner of the far plane
		farCorner.setCoords(farCenter.x - newUpVector.x + rightVector.x, farCenter.y - newUpVector.y + rightVector.y, farCenter.z - newUpVector.z + rightVector.z);
		
		// cast coords to plane (scale 3rd coord to 0)
		scale = cameraPos.z / (cameraPos.z - farCorner.z);
		farCorner.setCoords(cameraPos.x + (farCorner.x - cameraPos.x) * scale, cameraPos.y + (farCorner.y - cameraPos.y) * scale, cameraPos.z + (farCorner.z - cameraPos.z)* scale);

		// compare XY with min and max points
		bottomLeft.setCoords(Math.min(bottomLeft.x, farCorner.x), Math.min(bottomLeft.y, farCorner.y));
		topRight.setCoords(Math.max(topRight.x, farCorner.x), Math.max(topRight.y, farCorner.y));

		// check if the view is crossing edge of the map
		bottomLeft.setCoords(Math.max(bottomLeft.x, -500000.0), Math.max(bottomLeft.y, -500000.0));
		topRight.setCoords(Math.min(topRight.x, 500000.0), Math.min(topRight.y, 500000.0));

		layers.setReadLock(true);
		List<VectorLayer> layerList = new ArrayList<VectorLayer>(layers.getVectorLayers());
		layers.setReadLock(false);

		for (VectorLayer layer : layerList) {
			if (!layer.isVisible()) {
				continue;
			}

			// create culler state object
			Envelope env = new Envelope(bottomLeft.x, topRight.x, bottomLeft.y, topRight.y);
			VectorLayer.CullState cullState = new VectorLayer.CullState(env, zoomLevel, modelview, projection);			

			// calculate elements in layer
			layer.calculateVisibleElements(cullState);
		}
	}

}
