package com.renvinor.ui;

import com.renvinor.touchhandlers.TouchHandler;

/**
 * Class that implements click detection.
 * Clicks are reported when a click, long click, double click or dual click is recognised.
 */
public class ClickThread extends Thread {
    // state constants:
    private static final int STATE_SINGLE = 1;
    private static final int STATE_DOUBLE = 2;
    private static final int STATE_DUAL = 3;

    // Link to touch handler. If this becomes null, then this thread ends internally
    private TouchHandler handler;

    // current touch state
    private int mode;

    //timestamps for touch detection
    private long longClickTime;
    private long doubleClickTime;
    private long singleClickTime;
    private long dualTouchTime;


    // current pointer(s) coordinates
    private int pointerCount;
    private float pointer1X;
    private float pointer1Y;
    private float pointer1Distance;
    private float pointer2X;
    private float pointer2Y;
    private float pointer2Distance;

    // temporary flags
    private volatile boolean finished;
    private volatile boolean longPress;
    private volatile boolean running;

    /**
     * Construct click thread and start it
     * @param handler handler to receive additional touch events like click etc
     */
    public ClickThread(TouchHandler handler) {
        super("ClickThread");
        this.handler = handler;
        setPriority(MIN_PRIORITY);
        start();
    }

    /**
     * initialise thread for using it again.
     * You must call this method before using click thread second time
     **/
    public void init() {
        // Deadlines are absolute times measured from this call: long click at +400 ms,
        // first-pointer grace at +100 ms, dual touch at +400 ms. The second pointer must land
        // inside the 100 ms window to count as a dual click.
        longClickTime = System.currentTimeMillis() + 400;
        doubleClickTime = System.currentTimeMillis() + 400;
        singleClickTime = System.currentTimeMillis() + 100;
        dualTouchTime = singleClickTime + 300;
        mode = STATE_SINGLE;
        pointerCount = 0;
        pointer1Distance = 0;
        pointer2Distance = 0;
        finished = false;
        longPress = false;
        running = true;
        // Wakes run() if it is parked in wait() after the previous gesture; the fields above must
        // be set first so the loop sees fresh state.
        synchronized(this){
            notify();
        }
    }
    
    /**
     * Return status of this click thread
     * @return true if this thread is running and still detects touches, false otherwise
     */
    public boolean isRunning(){
        return running;
    }

    /**
     * register that first pointer is down
     * @param x new x coordinate
     * @param y new y coordinate
     */
    public void pointer1Down(float x, float y) {
        pointerCount++;
        pointer1X = x;
        pointer1Y = y;
        // A pointer going down again after the first release is a second tap, so the gesture ends
        // as a double click (longPress stays false).
        if (mode == STATE_DOUBLE) {
            finished = true;
        }
    }

    /**
     * register if first pointer has moved
     * @param x new x coordinate
     * @param y new y coordinate
     */
    public void pointer1Moved(float x, float y) {
        if (finished) return;
        pointer1Distance += Math.abs(x - pointer1X);
        pointer1Distance += Math.abs(y - pointer1Y);
        pointer1X = x;
        pointer1Y = y;
        if (mode == STATE_SINGLE) {
            // 12 is Manhattan distance summed over all moves, so jitter accumulates; crossing it
            // turns the gesture into a drag and cancels any click.
            if (pointer1Distance >= 12) {
                finished = true;
                longPress = true; // event consumed
            }
        } else if (mode == STATE_DUAL) {
            // Only drags while both pointers are down cancel the dual click; the threshold is 15
            // here against 12 for one pointer.
            if (pointer1Distance >= 15 && pointerCount == 2) {
                finished = true;
                longPress = true; // event consumed
            }
        }
    }

    /**
     * register that first pointer is up
     */
    public void pointer1Up() {
        pointerCount--;
        // Lifting the only pointer ends the single phase, unless it has already ended as a long
        // click or drag; the thread then waits up to doubleClickTime for a second tap.
        if (mode == STATE_SINGLE && !finished) {
            mode = STATE_DOUBLE;
        } else if (mode == STATE_DUAL) {
            if (pointerCount == 0) {
                finished = true;
            } else if(pointerCount == 1){
                // set the point for moving
                pointer1X = pointer2X;
                pointer1Y = pointer2Y;
            }
        }
    }

    /**
     * register that second pointer is down
     * @param x new x coordinate
     * @param y new y coordinate
     */
    public void pointer2Down(float x, float y) {
        // The count is raised even after the gesture has finished, so pointerCount stays balanced
        // with pointer2Up.
        pointerCount++;
        if (finished) return;
        pointer2X = x;
        pointer2Y = y;
        mode = STATE_DUAL;
        // A second pointer arriving after the 100 ms grace makes this a two-finger drag, not a
        // dual click.
        if (System.currentTimeMillis() > singleClickTime) {
            finished = true;
            longPress = true;
        }
    }

    /**
     * Set the new pointer 2 position.
     * @param x new x coordinate
     * @param y new y coordinate
     */
    public void pointer2Moved(float x, float y) {
        if (finished) return;
        pointer2Distance += Math.abs(x - pointer2X);
        pointer2Distance += Math.abs(y - pointer2Y);
        pointer2X = x;
        pointer2Y = y;
        if (mode == STATE_DUAL) {
            if (pointer2Distance >= 15 && pointerCount == 2) {
                finished = true;
                longPress = true;
            }
        }
    }

    /**
     * register that second pointer is up
     */
    public void pointer2Up() {
        pointerCount--;
    }

    /**
     * This is main thread loop. It is responsible for click event detection
     */
    public void run() {
        // One thread serves every gesture: it sleeps while not running and is woken by init().
        // Returning when handler is null is the only way to exit.
        while (true) {
            if (handler == null) return;
            // handler is rechecked under the lock because exitThread() nulls it and notifies under
            // the same monitor; without this, the notify could be missed and the thread would wait
            // forever.
            if (!running) {
                synchronized (this) {
                    // handler can be null
                    if (handler == null) {
                        return;
                    }
                    try {
                        // init() may have run since running was read above, its notify then lost
                        if (!running) wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // the thread may have been told to exit while waiting, so check again:
                    if (handler == null) {
                        return;
                    }
                }
            }
            // This is a busy poll with yield rather than a timed wait, so the deadlines are
            // checked as often as the scheduler allows.
            while (!finished) {
                long timeNow = System.currentTimeMillis();
                switch (mode) {
                    case STATE_SINGLE:
                        checkFirstTouchTimeout(timeNow);
                        break;
                    case STATE_DOUBLE:
                        checkDoubleClickTimeout(timeNow);
                        break;
                    case STATE_DUAL:
                        checkDualTouchTimeout(timeNow);
                        break;
                }
                Thread.yield();
            }
            // exitThread() may have run while the gesture was detected
            if (handler == null) return;
            // Which callback fires depends on the mode at the moment the gesture finished. Each
            // dispatch sets running to false, so the thread sleeps until the next init().
            switch (mode) {
                case STATE_SINGLE:
                    dispatchFirstTouchEnd();
                    break;
                case STATE_DOUBLE:
                    dispatchClick();
                    break;
                case STATE_DUAL:
                    dispatchDualTouch();
                    break;
            }
        }
    }

    /**
    * Enforces thread exit
    */
    public void exitThread(){
        synchronized (this) {
            handler = null;
            notify();
        }
    }

    /**
     * check if first touch has timed out (long click)
     * @param timeNow time now
     */
    private void checkFirstTouchTimeout(long timeNow) {
        // Reaching this deadline without a release or drag means a long click; longPress is still
        // false, so dispatchFirstTouchEnd reports longClick.
        if (timeNow >= longClickTime) {
            finished = true;
        }
    }

    /**
     * dispatch either long click or single pointer event
     */
    private void dispatchFirstTouchEnd() {
        // longPress here means the pointer moved beyond the threshold, so the event is reported as
        // plain single-pointer movement, not a long click.
        if (longPress) {
            handler.singlePointer(pointer1X, pointer1Y);
            running = false;
            return;
        } else {
            handler.longClick(pointer1X, pointer1Y);
            running = false;
            return;
        }
    }

    /**
     * check if our double click has timed out
     * @param timeNow time now
     */
    private void checkDoubleClickTimeout(long timeNow) {
        // No second tap arrived in time, so this is a single click; longPress true selects click
        // over doubleClick.
        if (timeNow >= doubleClickTime) {
            finished = true;
            longPress = true;
        }
    }

    /**
     * dispatch either click or double click event
     */
    private void dispatchClick() {
        if (longPress) {
            handler.click(pointer1X, pointer1Y);
            running = false;
            return;
        } else {
            handler.doubleClick(pointer1X, pointer1Y);
            running = false;
            return;
        }
    }

    /**
     * check if our dual touch has timed out
     * @param timeNow time now
     */
    private void checkDualTouchTimeout(long timeNow) {
        // Dual touch held past its deadline without lifting is treated as pointer movement rather
        // than a dual click.
        if (timeNow >= dualTouchTime) {
            finished = true;
            longPress = true;
        }
    }

    /**
     * dispatch either dual touch, single touch or dual click event
     */
    private void dispatchDualTouch() {
        if (longPress) {
            // The callback is chosen by how many pointers remain; with 0 pointers nothing is sent.
            if (pointerCount == 1) {
                handler.singlePointer(pointer1X, pointer1Y);
            } else if (pointerCount >= 2) {
                handler.dualPointer(pointer1X, pointer1Y, pointer2X, pointer2Y);
            }
            running = false;
            return;
        } else {
            handler.dualClick();
            running = false;
            return;
        }
    }

}
