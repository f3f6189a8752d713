package com.renvinor.ui;

import android.os.Handler;
import android.os.Message;

import com.renvinor.components.MutableMapPos;
import com.renvinor.geometry.VectorElement;

import javax.microedition.khronos.opengles.GL10;

/** Defines callback methods for events, that must wait until UI-thread has processed previous events 
 * and is free to start processing new ones.
 * None of the handling methods is allowed to contain long running code, because they can block
 * other events when running on UI thread. 
 *
 */
public abstract class MapListener {
  /**
   * Guarded by this object's monitor; it counts running tasks so only the 0-to-1 and 1-to-0
   * transitions send messages.
   */
  private int backgroundTaskCount = 0;
  
  /** Defines if map has moved. 
   */
  public abstract void onMapMoved();

  /** defines the callback for clicking to map, coordinates are map coordinates */
  public abstract void onMapClicked(double mapX, double mapY, boolean longClick);

  /**
   * Callback for clicking a vector element.
   * @param vectorElement clicked element
   * @param mapX x component of map position where element was clicked
   * @param mapY y component of map position where element was clicked
   * @param longClick true if the click was a long click
   */
  public abstract void onVectorElementClicked(VectorElement vectorElement, double mapX, double mapY, boolean longClick);

  /**
   * Callback for clicking a vector element label.
   * @param vectorElement vector element that corresponds to the label
   * @param longClick true if the click was a long click
   */
  public abstract void onLabelClicked(VectorElement vectorElement, boolean longClick);
  
  /**
   * Returns whether label of a clicked vector element should be shown or not. By default the label is shown
   * for normal clicks and not for long clicks. This method can be overridden to return different value.
   * @param vectorElement actual element.
   * @param longClick true if the click was a long click.
   * @return true if label will be shown, false if hidden.
   */
  public boolean showLabelOnVectorElementClick(VectorElement vectorElement, boolean longClick) {
      return !longClick;
  }
  
  public abstract void onSurfaceChanged(GL10 gl, int width, int height);
  public abstract void onDrawFrameBefore3D(GL10 gl, float deltaSeconds);
  public abstract void onDrawFrameAfter3D(GL10 gl, float deltaSeconds);

  /**
   * Called when the first of the currently running background tasks has been started.
   */
  public void onBackgroundTasksStarted() {
  }
  
  /**
   * Called when all background tasks have been finished.
   */
  public void onBackgroundTasksFinished() {
  }

  //===============================================================================================

  private static class ClickedElement {
    final VectorElement element;
    final double posX;
    final double posY;

    ClickedElement(final VectorElement element, final double posX, final double posY) {
      this.element = element;
      this.posX = posX;
      this.posY = posY;
    }
  }

  /**
   * A Handler created with no Looper binds to the constructing thread's looper, so these callbacks
   * run on that thread in posting order. The what codes 0 to 5 must match the senders below.
   */
  private final Handler handler = new Handler() {
    @Override
    public final void handleMessage(final Message m) {
      switch (m.what) {
        case 0:
          onMapMoved();
          break;
        case 1:
          // A new position object is made per message so a later click cannot overwrite a pending
          // one.
          final MutableMapPos pos = (MutableMapPos)m.obj;
          onMapClicked(pos.x, pos.y, m.arg1 != 0);
          break;
        case 2:
          final ClickedElement el = (ClickedElement)m.obj;
          onVectorElementClicked(el.element, el.posX, el.posY, m.arg1 != 0);
          break;
        case 3:
          onLabelClicked((VectorElement)m.obj, m.arg1 != 0);
          break;
        case 4:
          onBackgroundTasksStarted();
          break;
        case 5:
          onBackgroundTasksFinished();
          break;
      }
    }
  };

  /** defines if map has moved into new position (panned or zoomed) */
  public final void onMapMovedInternal() {
    final Message m = new Message();
    m.what = 0;
    handler.sendMessage(m);
  }

  /** Callback for clicking to map, coordinates are map coordinates */
  public final void onMapClickedInternal(final double mapX, final double mapY, final boolean longClick) {
    final Message m = new Message();
    m.what = 1;
    m.obj = new MutableMapPos(mapX, mapY);
    m.arg1 = longClick ? 1 : 0;
    handler.sendMessage(m);
  }

  /** Callback when clicking on a vector element. */
  public final void onVectorElementClickedInternal(final VectorElement vectorElement, final double mapX, final double mapY,
                                            final boolean longClick) {
      final Message m = new Message();
      m.what = 2;
      m.obj = new ClickedElement(vectorElement, mapX, mapY);
      m.arg1 = longClick ? 1 : 0;
      handler.sendMessage(m);
  }

  /** Callback when a label is clicked. */
  public final void onLabelClickedInternal(final VectorElement vectorElement, final boolean longClick) {
    final Message m = new Message();
    m.what = 3;
    m.obj = vectorElement;
    m.arg1 = longClick ? 1 : 0;
    handler.sendMessage(m);
  }

  public final synchronized void onBackgroundTaskStartedInternal() {
    // Post-increment: only the first of overlapping tasks sends the started event.
    if(backgroundTaskCount++ == 0) {
      final Message m = new Message();
      m.what = 4;
      handler.sendMessage(m);
    }
  }
  
  public final synchronized void onBackgroundTaskFinishedInternal() {
    // Pre-decrement: the finished event fires when the last task ends; an unmatched finish drives
    // the count negative and suppresses it from then on.
    if(--backgroundTaskCount == 0) {
      final Message m = new Message();
      m.what = 5;
      handler.sendMessage(m);
    }
  }
}
