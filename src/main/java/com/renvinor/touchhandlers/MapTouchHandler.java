package com.renvinor.touchhandlers;

import android.view.MotionEvent;

import com.renvinor.components.Bounds;
import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutableVector;
import com.renvinor.components.Options;
import com.renvinor.components.Range;
import com.renvinor.components.Vector;
import com.renvinor.log.Log;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.ui.ClickThread;
import com.renvinor.ui.MotionEventWrap;
import com.renvinor.utils.Utils;

/**
 * State machine over panningMode: MIDDLE lets ClickThread classify taps, IDLE pans with one
 * finger, POSSIBLE gathers two-finger evidence, then ONLY (rotate, pan, zoom) or VERTICAL_TILT
 * takes over.
 */
public class MapTouchHandler implements TouchHandler {
	private MapRenderer renderer;
	private Constraints constraints;
	private Options options;
	// anchors for dragging and zooming
	private MutableMapPos anchorPos = new MutableMapPos();
	private MutableMapPos secondAnchorPos = new MutableMapPos();
	// current vector between the two pointers and the vector of the previous step
	private MutableVector pointerDelta = new MutableVector();
	/**
	 * Anchor vector between both pointers in world units from the previous step; its angle and
	 * length against the current pair give rotation and zoom.
	 */
	private MutableVector anchorVector = new MutableVector();
	/**
	 * Length of anchorVector; -1 until the first PANNING_ONLY step sets it, and rotation or zoom
	 * is skipped while the product with the current length is zero.
	 */
	private double anchorLength = -1;
	/**
	 * Starts in PANNING_MIDDLE so the first touch goes through ClickThread before any panning.
	 */
	private int panningMode = PANNING_MIDDLE;
	private static final int PANNING_IDLE = 0;
	private static final int PANNING_POSSIBLE = 1;
	private static final int PANNING_VERTICAL_TILT = 2;
	private static final int PANNING_ONLY = 3;
	private static final int PANNING_MIDDLE = 4;
	private MutableVector deltaVector = new MutableVector();
	/**
	 * in dual pointer mode, tells accumulated dragging in first pointer
	 * coordinate system (pixels). The z coordinate holds the accumulated
	 * drag length.
	 */
	private MutableMapPos accumulatedDrag = new MutableMapPos();
	private MutableMapPos accumulatedSecondDrag = new MutableMapPos();
	// indicates that kinetic panning should be started when the pointer is lifted
	private boolean kineticPanning;
	public ClickThread clickThread = new ClickThread(this);

	/**
	 * Creates a touch handler for the given renderer.
	 * 
	 * @param newRenderer the new renderer
	 */
	public MapTouchHandler(MapRenderer newRenderer, Components components) {
		this.renderer = newRenderer;
	    this.constraints = components.constraints;
	    this.options = components.options;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lower priority of UI thread to give priority to render thread
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		float x1 = ev.getX();
		float y1 = ev.getY();
		float x2 = 0;
		float y2 = 0;
		Log.debug("onTouchEvent x1 " + x1 + " y1 " + y1 + " action:"
				+ ev.getAction() + " panningmode:" + panningMode
				+ " kineticPanning:" + kineticPanning);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			switch (panningMode) {
			case PANNING_IDLE:
				accumulatedDrag.setCoords(0, 0, 0);
				accumulatedSecondDrag.setCoords(0, 0, 0);
				anchorPos.setCoords(x1, y1, 0);
				secondAnchorPos.setCoords(x2, y2, 0);
				panningMode = PANNING_POSSIBLE;
				break;
			case PANNING_POSSIBLE:
				// this should not generally happen
				break;
			case PANNING_MIDDLE:
			    kineticPanning = true;
				renderer.stopKineticPanning();
				if (!clickThread.isRunning()) {
					clickThread.init();
				}
				clickThread.pointer1Down(x1, y1);
				break;
			case PANNING_ONLY:
				break;
			case PANNING_VERTICAL_TILT:
				break;
			default:
				break;
			}

			break;

		case MotionEvent.ACTION_MOVE:
			switch (panningMode) {
			case PANNING_IDLE:
				panToPointer(x1, y1);
				break;
			case PANNING_POSSIBLE:
				updatePointerPair(x1, y1, MotionEventWrap.getX(ev, 1), MotionEventWrap.getY(ev, 1));
				break;
			case PANNING_MIDDLE:
				if (clickThread.isRunning()) {
					clickThread.pointer1Moved(x1, y1);
				} 
				break;
			case PANNING_ONLY:
				rotateAndZoom(x1, y1, MotionEventWrap.getX(ev, 1), MotionEventWrap.getY(ev, 1));
				break;
			case PANNING_VERTICAL_TILT:
				tiltToPointer(x1, y1);
				break;
			default:
				break;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			switch (panningMode) {
			case PANNING_IDLE:
				// world is still or moving
				if (kineticPanning) {
					renderer.startKineticPanning();
				}
				panningMode = PANNING_MIDDLE;
				break;
			case PANNING_ONLY:
				// secondAnchorPos holds world coordinates in PANNING_ONLY, so the anchor stays in
				// world units for panToPointer.
				anchorPos.setCoords(secondAnchorPos.x, secondAnchorPos.y, 0);
				panningMode = PANNING_IDLE;
				break;
			case PANNING_POSSIBLE: {
				float secondPointerX = MotionEventWrap.getX(ev, 1);
				float secondPointerY = MotionEventWrap.getY(ev, 1);
				// Re-anchor on the remaining finger in world units so the next IDLE move pans
				// without a jump.
				anchorPos = new MutableMapPos(renderer.screenToWorld(secondPointerX, secondPointerY, 0.45f));
				panningMode = PANNING_IDLE;
				break;
			}
			case PANNING_VERTICAL_TILT: {
				// fix the ground point to be the same as it was before
				float secondPointerX = MotionEventWrap.getX(ev, 1);
				float secondPointerY = MotionEventWrap.getY(ev, 1);
				anchorPos = new MutableMapPos(renderer.screenToWorld(secondPointerX, secondPointerY, 0.45f));
				panningMode = PANNING_IDLE;
				break;
			}
			case PANNING_MIDDLE:
				if (clickThread.isRunning()) {
					clickThread.pointer1Up();
				}

				break;
			default:
				break;
			}
			break;
		// Pointer-indexed action for the second pointer going down, built from the action code
		// plus index 1 shifted into the index bits.
		case MotionEvent.ACTION_POINTER_1_DOWN + (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
			kineticPanning = false;
			// the second finger comes down
			x2 = MotionEventWrap.getX(ev, 1);
			y2 = MotionEventWrap.getY(ev, 1);
			switch (panningMode) {
			case PANNING_IDLE:
				// this can happen if pointer 1 is not actually registered by UI
				accumulatedDrag.setCoords(0, 0, 0);
				accumulatedSecondDrag.setCoords(0, 0, 0);
				anchorPos.setCoords(x1, y1, 0);
				secondAnchorPos.setCoords(x2, y2, 0);
				panningMode = PANNING_POSSIBLE;
				break;
			case PANNING_POSSIBLE:
				break;
			case PANNING_MIDDLE:
				if (clickThread.isRunning()) {
					clickThread.pointer2Down(x2, y2);
				} else {
					// single value that says two points
					dualPointer(x1, y1, x2, y2);
				}
				break;
			case PANNING_VERTICAL_TILT:

				break;
			case PANNING_ONLY:
				break;
			default:
				break;
			}
			break;

		// Pointer-indexed action for the pointer with index 1 going up; x1, y1 are the finger that
		// remains.
		case MotionEvent.ACTION_POINTER_1_UP + (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
			switch (panningMode) {
			case PANNING_POSSIBLE:
				// only one finger is up, but this is the last finger in this
				// round
				anchorPos = new MutableMapPos(renderer.screenToWorld(x1, y1, 0.45f));
				panningMode = PANNING_IDLE;
				break;
			case PANNING_VERTICAL_TILT:
				anchorPos = new MutableMapPos(renderer.screenToWorld(x1, y1, 0.45f));
				panningMode = PANNING_IDLE;
				break;
			case PANNING_ONLY:
				panningMode = PANNING_IDLE;
				break;
			case PANNING_MIDDLE:
				// the first of two fingers is just lifted
				if (clickThread.isRunning()) {
					clickThread.pointer2Up();
				} 
				break;
			default:
				break;
			}
			break;

		default:
			// we dont actually handle every possible event and return true
			break;
		}
		return true;
	}

	/**
	 * Pan to the current position of one pointer. The coordinates are given in
	 * screen pixels.
	 * 
	 * @param x
	 *            location in the x-axis.
	 * @param y
	 *            location in the y-axis.
	 */
	private void panToPointer(float x, float y) {
		// Lock so camera and focus are read as one consistent pair from the renderer.
		renderer.setGeneralLock(true);
		MutableMapPos cameraPos = new MutableMapPos(renderer.getCameraPos());
		MutableMapPos focusPos = new MutableMapPos(renderer.getFocusPoint());
		renderer.setGeneralLock(false);

		// focus needs to be subtracted from cameraPos to make sure that changes
		// in focus
		// point also effect camera position, but in order to allow precise
		// adjustment of
		// focus point to the allowed bounding box, we need to work with a copy
		// of focus point here
		cameraPos.setCoords(cameraPos.x - focusPos.x, cameraPos.y
				- focusPos.y);

		// Drag is measured in world units: the current finger position minus the world anchor, and
		// the focus moves opposite to it so the ground point follows the finger.
		MapPos pointerPos = renderer.screenToWorld(x, y, 0.45f);

		deltaVector.setCoords(pointerPos.x - anchorPos.x, pointerPos.y
				- anchorPos.y);
		focusPos.setCoords(focusPos.x - deltaVector.x, focusPos.y
				- deltaVector.y);
		boolean seamlessHorizontalPan = options.isSeamlessHorizontalPan();
		Bounds mapBounds = constraints.getMapBoundsInternal();
		// Horizontal bounds apply unless seamless panning is on and the bounds span exactly
		// -500000 to 500000.
		if (!seamlessHorizontalPan || (mapBounds.left != -500000.0)
			|| (mapBounds.right != 500000.0)) {
		    // if seamless panning is enabled and horizontal boundaries are at the world edges,
		    // then do not apply horizontal bounds
			focusPos.x = Utils.toRange(focusPos.x, mapBounds.left, mapBounds.right);
		}
		focusPos.y = Utils.toRange(focusPos.y, mapBounds.bottom, mapBounds.top);
		int direction = 0;
		if (seamlessHorizontalPan) {
		    // handle smooth panning over left and right edges
			if (focusPos.x > 500000.0) {
				direction = 1;
				// Wraps across the seam, e.g. 500100 becomes -499900; the renderer then teleports
				// the other way.
				focusPos.x = -500000.0 + (focusPos.x - 500000.0);
			} else if (focusPos.x < -500000.0) {
				direction = -1;
				focusPos.x = 500000.0 + (focusPos.x + 500000.0);
			}
		}
		// Camera keeps its offset from the focus, so the view direction is unchanged.
		cameraPos.setCoords(focusPos.x + cameraPos.x, focusPos.y + cameraPos.y);
		renderer.setLookAtParams(cameraPos.x, cameraPos.y, cameraPos.z, focusPos.x, focusPos.y, false, false, false);
		if (direction != 0) {
			renderer.horizontalTeleport(direction == -1);
		}

		// Re-project after the move so the next step's delta is relative to the new view.
		anchorPos = new MutableMapPos(renderer.screenToWorld(x, y, 0.45f));
	}

	/**
	 * Takes the last measured locations of pointers 1 and 2 as parameters and
	 * accumulates the movement since the second pointer went down, choosing
	 * the dual pointer mode once there is enough evidence. Also updates the
	 * last measured locations to match the current position.
	 * 
	 * @param x1
	 *            the x1
	 * @param y1
	 *            the y1
	 * @param x2
	 *            the x2
	 * @param y2
	 *            the y2
	 */
	private void updatePointerPair(float x1, float y1, float x2, float y2) {

		// fingers far apart vertically
		if (Math.abs(y1 - y2) > 360f) {
			panningMode = PANNING_ONLY;
		} else {
			// not enough evidence of any mode, accumulate the motion
			deltaVector.setCoords(x1 - anchorPos.x, y1
					- anchorPos.y);
			accumulatedDrag.setCoords(accumulatedDrag.x
					+ deltaVector.x, accumulatedDrag.y
					+ deltaVector.y, accumulatedDrag.z
					+ deltaVector.getLength2D());
			// In this mode the anchors hold screen pixels, so deltas here are pixel movements.
			deltaVector.setCoords(x2 - secondAnchorPos.x, y2
					- secondAnchorPos.y);
			accumulatedSecondDrag.setCoords(accumulatedSecondDrag.x
					+ deltaVector.x, accumulatedSecondDrag.y
					+ deltaVector.y, accumulatedSecondDrag.z
					+ deltaVector.getLength2D());

			// check from here if there is a new possibility to switch to
			// PANNING_ONLY mode before we have reached the distance needed
			// for base pan mode selection. If the pointers are moving in
			// opposite directions along y-axis, it will mean PANNING_ONLY
			if ((accumulatedDrag.z > 10)
					|| accumulatedSecondDrag.z > 10) {
				// fingers have sufficient movement
				if (accumulatedDrag.y * accumulatedSecondDrag.y <= 0) {
					// y components from both fingers, and they are opposite
					panningMode = PANNING_ONLY;
				}
			}

			if (panningMode == PANNING_POSSIBLE && (
					(accumulatedDrag.z > 30)
					|| accumulatedSecondDrag.z > 30)) {
				// from initial positions we have moved over X pixels
				// with one of the fingers
				// we should have enough evidence from either accumulatedDrag or
				// accumulatedSecondDrag to determine the motion
				/**
				 * so first determine if mostly x or y drag is used
				 */
				if (Math.abs((float) (accumulatedDrag.x / Math.sqrt(accumulatedDrag.x
						* accumulatedDrag.x + accumulatedDrag.y
						* accumulatedDrag.y))) > 0.707f) {
					// mostly horizontal drag of the first finger
					panningMode = PANNING_ONLY;
				} else {
					// check the x component of the second finger too
					if (Math.abs((float) (accumulatedSecondDrag.x / Math.sqrt(accumulatedSecondDrag.x
							* accumulatedSecondDrag.x + accumulatedSecondDrag.y
							* accumulatedSecondDrag.y))) > 0.707f) {
						panningMode = PANNING_ONLY;
					} else {
						// all initial evidence is to suggest vertical tilt
						// activity
						panningMode = PANNING_VERTICAL_TILT;
					}
				}
			}
		}

		// Entering PANNING_ONLY switches the anchors from screen pixels to world positions, which
		// rotateAndZoom relies on.
		if (panningMode == PANNING_ONLY) {
			anchorPos = new MutableMapPos(renderer.screenToWorld(x1, y1, 0.45f));
			secondAnchorPos = new MutableMapPos(renderer.screenToWorld(x2, y2, 0.45f));
			anchorVector.setCoords(secondAnchorPos.x - anchorPos.x, secondAnchorPos.y - anchorPos.y);
			anchorLength = anchorVector.getLength2D();
		} else {
			anchorPos.setCoords(x1, y1);
			secondAnchorPos.setCoords(x2, y2);
		}
	}

	/**
	 * Tilts the camera around the focus point based on the vertical movement
	 * of the pointer.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	private void tiltToPointer(float x, float y) {
		renderer.setGeneralLock(true);
		MapPos cameraPos = renderer.getCameraPos();
		MapPos focusPoint = renderer.getFocusPoint();
		Vector upVector = renderer.getUpVector();
		renderer.setGeneralLock(false);
		// we wont manipulate focus point in tilt mode because it cannot move
		deltaVector.setCoords(cameraPos.x - focusPoint.x, cameraPos.y
				- focusPoint.y, cameraPos.z);

		double length3D = deltaVector.getLength3D();
		// Tilt angle from the camera height over distance, clamped to [-1, 1] so asin never gets
		// NaN.
		float horizontalTiltRad = (float) Math.asin(Math.max(-1, Math.min(1, deltaVector.z / length3D)));
		// tilt change per pixel of vertical pointer movement
		horizontalTiltRad += (y - anchorPos.y) * 0.003490658476948738;

		Range tiltRange = constraints.getTiltRangeRad();
		double horizontalTiltRadClamped = Math.sin(Utils.toRange(Math.max(tiltRange.min, Math.min(tiltRange.max, horizontalTiltRad)),
				tiltRange.min, tiltRange.max));

		// recompose the original vector under and avoiding excess tilt
		deltaVector.z = (horizontalTiltRadClamped * length3D);
		// Camera keeps its 3D distance from the focus; xyLen is the horizontal part left after the
		// new height, e.g. length 100 at 30 degrees gives z 50 and xyLen about 86.6.
		double xyLen = Math.sqrt(Math.max(0, length3D * length3D - deltaVector.z
				* deltaVector.z));
		// Camera is placed behind the focus along the up vector, so tilt does not change the
		// heading.
		renderer.setLookAtParams(
				focusPoint.x - upVector.x * xyLen,
				focusPoint.y - upVector.y * xyLen,
				deltaVector.z, focusPoint.x, focusPoint.y, false, true, true);

		anchorPos.setCoords(x, y);

	}

	/**
	 * Rotates, pans and zooms the map based on moving fingers' coordinates when
	 * doing a rotate-pan-zoom -touch event.
	 * 
	 * @param x1
	 *            the x1
	 * @param y1
	 *            the y1
	 * @param x2
	 *            the x2
	 * @param y2
	 *            the y2
	 */
	private void rotateAndZoom(float x1, float y1, float x2, float y2) {
		renderer.setGeneralLock(true);
		MutableMapPos cameraPos = new MutableMapPos(renderer.getCameraPos());
		MutableMapPos focusPos = new MutableMapPos(renderer.getFocusPoint());
		MutableVector upVector = new MutableVector(renderer.getUpVector());
		float focusToSeaLevel = renderer.getBestZoom0Distance(); 
		renderer.setGeneralLock(false);

		MapPos pointer1Pos = renderer.screenToWorld(x1, y1, 0.45f);
		MapPos pointer2Pos = renderer.screenToWorld(x2, y2, 0.45f);

		pointerDelta.setCoords(pointer2Pos.x - pointer1Pos.x, pointer2Pos.y
				- pointer1Pos.y, 0);
		double zoom2D = pointerDelta.getLength2D();

		// at this stage, we need to deal with focus point
		deltaVector.setCoords(pointer1Pos.x - anchorPos.x, pointer1Pos.y
				- anchorPos.y, 0);
		cameraPos.setCoords(cameraPos.x - deltaVector.x, cameraPos.y
				- deltaVector.y, cameraPos.z);
		focusPos.setCoords(focusPos.x - deltaVector.x, focusPos.y
				- deltaVector.y, focusPos.z);

		if (constraints.isRotatable()) {
			// rotate camera and focus
			// all vectors will have z-coordinate zero if base is zero.
			double mulLength = zoom2D * anchorLength;
			if (Math.abs(mulLength) > 0f) {
				// cos and sin of the angle from the old pointer vector to the new one, from the
				// dot and cross products over both lengths.
				double cos = (pointerDelta.x * anchorVector.x + pointerDelta.y
						* anchorVector.y)
						/ mulLength;
				double sin = (pointerDelta.x * anchorVector.y - pointerDelta.y
						* anchorVector.x)
						/ mulLength;
				deltaVector.setCoords(anchorPos.x - cameraPos.x, anchorPos.y
						- cameraPos.y, 0);
				// note that sin has different sign
				deltaVector.setCoords(cos * deltaVector.x - sin * deltaVector.y, sin
						* deltaVector.x + cos * deltaVector.y, 0);

				cameraPos.setCoords(anchorPos.x - deltaVector.x, anchorPos.y
						- deltaVector.y, cameraPos.z);

				deltaVector.setCoords(anchorPos.x - focusPos.x, anchorPos.y
						- focusPos.y, 0);
				deltaVector.setCoords(cos * deltaVector.x - sin * deltaVector.y, sin
						* deltaVector.x + cos * deltaVector.y, 0);
				focusPos.setCoords(anchorPos.x - deltaVector.x, anchorPos.y
						- deltaVector.y, focusPos.z);

				upVector.setCoords(cos * upVector.x - sin * upVector.y,
						sin * upVector.x + cos * upVector.y, 0);
			}
		}

		// vector from focus point to camera
		deltaVector.setCoords(cameraPos.x - focusPos.x, cameraPos.y
				- focusPos.y, cameraPos.z);
		double length3D = deltaVector.getLength3D();

		if (Math.abs(length3D) > 0f && Math.abs(zoom2D) > 0f) {
			/**
			 * zoom factor from the change of distance between the pointers
			 */
			double zoomFactor = anchorLength / zoom2D;

			/**
			 * the limits are based on zoom range
			 */
			Range zoomRange = constraints.getZoomRange();
			// Camera distance is limited to focusToSeaLevel / 2^zoom for the zoom range min and
			// max; a higher zoom value means closer.
			float maxLimit = focusToSeaLevel / (float) Math.pow(2, zoomRange.min);
			if (length3D * zoomFactor > maxLimit) {
				zoomFactor = maxLimit / length3D;
			} else {
				float minLimit = focusToSeaLevel / (float) Math.pow(2, zoomRange.max);
				if (length3D * zoomFactor < minLimit) {
					zoomFactor = minLimit / length3D;

				}
			}

			deltaVector.setCoords(deltaVector.x * zoomFactor, deltaVector.y * zoomFactor, deltaVector.z
					* zoomFactor);
			// Focus scales about the anchor so the point under the first finger stays fixed.
			focusPos.setCoords(anchorPos.x + (focusPos.x - anchorPos.x)
					* zoomFactor, anchorPos.y + (focusPos.y - anchorPos.y)
					* zoomFactor, 0);

		}
		boolean seamlessHorizontalPan = options.isSeamlessHorizontalPan();
		Bounds mapBounds = constraints.getMapBoundsInternal();
		if (!seamlessHorizontalPan || (mapBounds.left != -500000.0)
			|| (mapBounds.right != 500000.0)) {
			// see explanation in panToPointer()
			focusPos.x = Utils.toRange(focusPos.x, mapBounds.left, mapBounds.right);
		}
		focusPos.y = Utils.toRange(focusPos.y, mapBounds.bottom, mapBounds.top);
		int direction = 0;
		if (seamlessHorizontalPan) {
	         // handle smooth panning over left and right edges
			if (focusPos.x > 500000.0) {
				direction = 1;
				focusPos.x = -500000.0 + (focusPos.x - 500000.0);
			} else if (focusPos.x < -500000.0) {
				direction = -1;
				focusPos.x = 500000.0 + (focusPos.x + 500000.0);
			}
		}
		cameraPos.setCoords(focusPos.x + deltaVector.x, focusPos.y + deltaVector.y, deltaVector.z);
		renderer.setLookAtParams(cameraPos.x, cameraPos.y, cameraPos.z, focusPos.x, focusPos.y, upVector.x, upVector.y, 0, true, true, true);
		if (direction != 0) {
			renderer.horizontalTeleport(direction == -1);
		}

		// Anchors are re-projected after the camera change so the next move compares against this
		// view.
		anchorPos = new MutableMapPos(renderer.screenToWorld(x1, y1, 0.45f));
		secondAnchorPos = new MutableMapPos(renderer.screenToWorld(x2, y2, 0.45f));
		anchorVector.setCoords(secondAnchorPos.x - anchorPos.x, secondAnchorPos.y - anchorPos.y, 0);
		anchorLength = anchorVector.getLength2D();
	}
  
	
	/**
	 * Implementation of TouchHandler interface
	 */
	
	@Override
	public void click(float x, float y) {
		renderer.click(x, y);
	}
	
	@Override
	public void longClick(float x, float y) {
		renderer.longClick(x, y);
		// After a long click the finger that is still down pans from here.
		singlePointer(x, y);
	}
	
	@Override
	public void doubleClick( float x, float y) {
		if (options.isDoubleClickZoomIn()) {
			renderer.zoom(1.0f);
		}
	}
	
	@Override
	public void dualClick() {
		if (options.isDualClickZoomOut()) {
			renderer.zoom(-1.0f);
		}
	}
	
	@Override
	public void singlePointer(float x1, float y1) {
		// Anchor in world units, as panToPointer expects in IDLE.
		anchorPos = new MutableMapPos(renderer.screenToWorld(x1, y1, 0.45f));
		panningMode = PANNING_IDLE;
	}
	
	@Override
	public void dualPointer(float x1, float y1, float x2, float y2) {
		accumulatedDrag.setCoords(0, 0, 0);
		accumulatedSecondDrag.setCoords(0, 0, 0);
		// Anchors here are screen pixels, as updatePointerPair expects.
		anchorPos.setCoords(x1, y1, 0);
		secondAnchorPos.setCoords(x2, y2, 0);
		panningMode = PANNING_POSSIBLE;
	}
	
	
	@Override
	public void onStartMapping() {
	}

	@Override
	public void onStopMapping() {
	}





}
