/*
 * Drives a ClickThread directly with pointer calls and checks which gesture it reports to a
 * TouchHandler whose callbacks put strings into a blocking queue. Each gesture begins with init
 * once the thread has stopped running the previous one. Every test ends by telling the thread to
 * exit.
 */
package com.renvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.renvinor.touchhandlers.TouchHandler;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClickThreadTest {
  /**
   * Filled from the click thread and read by the test thread, hence the thread-safe queue.
   */
  private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
  private final ClickThread clickThread = new ClickThread(new TouchHandler() {
    public boolean onTouchEvent(MotionEvent ev) { return false; }
    public void click(float x, float y) { events.add("click " + x + "," + y); }
    public void longClick(float x, float y) { events.add("longClick " + x + "," + y); }
    public void doubleClick(float x, float y) { events.add("doubleClick " + x + "," + y); }
    public void dualClick() { events.add("dualClick"); }
    public void singlePointer(float x, float y) { events.add("singlePointer"); }
    public void dualPointer(float x1, float y1, float x2, float y2) { events.add("dualPointer"); }
    public void onStartMapping() { }
    public void onStopMapping() { }
  });

  @After
  public void exit() {
    clickThread.exitThread();
  }

  /** Starts a gesture as MapTouchHandler does: only once the previous one has been dispatched. */
  private void startGesture() throws InterruptedException {
    // Polls for up to 200 × 5 ms = 1 s; if the thread is still running then, init is called
    // anyway.
    for (int i = 0; i < 200 && clickThread.isRunning(); i++) {
      Thread.sleep(5);
    }
    clickThread.init();
  }

  private String next() throws InterruptedException {
    // Returns null after 2 s without an event, so a missing gesture fails the assertion instead of
    // hanging the test.
    return events.poll(2, TimeUnit.SECONDS);
  }

  @Test
  public void tellsClickLongClickDoubleClickAndDualClickApart() throws Exception {
    startGesture();
    clickThread.pointer1Down(10, 20);
    clickThread.pointer1Up();
    assertEquals("click 10.0,20.0", next());

    startGesture();
    clickThread.pointer1Down(30, 40);
    // Nothing releases the pointer before the poll, so the long click must fire while the finger
    // is held, within the 2 s wait.
    assertEquals("longClick 30.0,40.0", next());
    clickThread.pointer1Up();

    startGesture();
    clickThread.pointer1Down(5, 6);
    clickThread.pointer1Up();
    clickThread.pointer1Down(5, 6);
    // The double click is expected on the second press, before its release.
    assertEquals("doubleClick 5.0,6.0", next());
    clickThread.pointer1Up();

    startGesture();
    clickThread.pointer1Down(1, 1);
    // A second pointer pressed and lifted while the first stays down counts as one dualClick.
    clickThread.pointer2Down(50, 50);
    clickThread.pointer2Up();
    clickThread.pointer1Up();
    assertEquals("dualClick", next());
  }

  @Test
  public void aDragIsNoClick() throws Exception {
    startGesture();
    clickThread.pointer1Down(10, 10);
    // A move of 20 along x makes this a drag, reported as singlePointer instead of a click.
    clickThread.pointer1Moved(30, 10);
    assertEquals("singlePointer", next());
  }

  @Test
  public void exitDuringAGestureEndsTheThreadWithoutAnError() throws Exception {
    final Throwable[] thrown = { null };
    // Any exception escaping the thread lands here, so null at the end means the thread ended
    // without one.
    clickThread.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
    startGesture();
    clickThread.pointer1Down(10, 20);
    // Exit is asked while a press is pending; the thread should then finish within the 2 s join.
    clickThread.exitThread();
    clickThread.join(2000);
    assertFalse(clickThread.isAlive());
    assertNull(thrown[0]);
  }
}
