package com.renvinor.ui;

import android.view.MotionEvent;

/**
 * Pointer coordinates of a touch event by pointer index. An index beyond the event's pointers
 * (for example pointer 1 in the ACTION_UP of the last finger) gives the last pointer instead of
 * throwing.
 */
public class MotionEventWrap {

    private MotionEventWrap() {
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(validIndex(event, pointerIndex));
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(validIndex(event, pointerIndex));
    }

    private static int validIndex(MotionEvent event, int pointerIndex) {
        // Clamps to 0..pointerCount-1: index 3 with 2 pointers reads pointer 1. The outer max also
        // maps a negative index to 0.
        return Math.max(0, Math.min(pointerIndex, event.getPointerCount() - 1));
    }
}
