/*
 * Tests the raster task pool taken from a fresh Components. Tasks queued behind a busy worker run
 * highest priority first, and the map listener hears started and finished around the batch.
 * cancelAll removes queued tasks without stopping the one already running. Tasks record into
 * synchronized lists because they run on pool threads, and latches let the test wait for them.
 */
package com.renvinor.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.renvinor.components.Components;
import com.renvinor.ui.MapListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class CancelableThreadPoolExecutorTest {

  /**
   * Builds a task that appends value to order and then counts done down, so a test can await
   * completion before reading the order.
   */
  private static Runnable record(final List<Integer> order, final int value, final CountDownLatch done) {
    return new Runnable() {
      public void run() {
        order.add(value);
        done.countDown();
      }
    };
  }

  /** Waits for release, then records 0. */
  private static Runnable blockedUntil(final CountDownLatch release, final List<Integer> order, final CountDownLatch done) {
    return new Runnable() {
      public void run() {
        try {
          release.await();
        } catch (InterruptedException e) {
          // An interrupt is rethrown unchecked because run cannot throw checked exceptions.
          throw new RuntimeException(e);
        }
        record(order, 0, done).run();
      }
    };
  }

  @Test
  public void runsQueuedTasksByPriorityAndReportsToTheMapListener() throws Exception {
    final Components components = new Components();
    final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    components.options.setMapListener(new MapListener() {
      public void onMapMoved() { }
      public void onMapClicked(double mapX, double mapY, boolean longClick) { }
      public void onVectorElementClicked(com.renvinor.geometry.VectorElement e, double x, double y, boolean l) { }
      public void onLabelClicked(com.renvinor.geometry.VectorElement e, boolean longClick) { }
      public void onSurfaceChanged(GL10 gl, int width, int height) { }
      public void onDrawFrameBefore3D(GL10 gl, float deltaSeconds) { }
      public void onDrawFrameAfter3D(GL10 gl, float deltaSeconds) { }
      @Override public void onBackgroundTasksStarted() { heard.add("started"); }
      @Override public void onBackgroundTasksFinished() { heard.add("finished"); }
    });

    final CountDownLatch release = new CountDownLatch(1);
    // Four counts: the blocking task plus the three prioritised ones.
    final CountDownLatch done = new CountDownLatch(4);
    final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
    final CancelableThreadPoolExecutor pool = components.rasterTaskPool;
    // The blocker records 0 into a list the test never reads, so only the prioritised values reach
    // order. It holds the worker until release, so the next three have to queue.
    pool.execute(blockedUntil(release, new ArrayList<Integer>(), done));
    // Queued as 1, 5, 3, so the expected order 5, 3, 1 can only come from priority, not from
    // arrival order.
    pool.execute(record(order, 1, done), 1);
    pool.execute(record(order, 5, done), 5);
    pool.execute(record(order, 3, done), 3);
    release.countDown();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertEquals(java.util.Arrays.asList(5, 3, 1), order);

    // The listener calls are expected through the main looper. The pause lets the pool post them,
    // and idle() then runs them.
    Thread.sleep(100);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    // Started and finished are each expected once for the whole batch, not once per task.
    assertEquals(java.util.Arrays.asList("started", "finished"), heard);
  }

  @Test
  public void cancelAllDropsTheWaitingTasksOnly() throws Exception {
    final Components components = new Components();
    final CountDownLatch release = new CountDownLatch(1);
    final CountDownLatch first = new CountDownLatch(1);
    final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
    final CancelableThreadPoolExecutor pool = components.rasterTaskPool;
    pool.execute(blockedUntil(release, order, first));
    // Queued behind the blocker; its own latch is never awaited.
    pool.execute(record(order, 1, new CountDownLatch(1)));
    // Cancels while the blocker still waits on release, so task 1 is still in the queue.
    pool.cancelAll();
    release.countDown();
    assertTrue(first.await(5, TimeUnit.SECONDS));
    // The pause would give task 1 time to run and show up in order, had cancelling missed it.
    Thread.sleep(100);
    assertEquals(java.util.Arrays.asList(0), order);
  }
}
