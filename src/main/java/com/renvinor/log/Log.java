package com.renvinor.log;

/**
 * Library logging over android.util.Log, under one tag.
 */
public class Log {
    private static final String TAG = "renvinor";

    /**
     * Only static methods; no instances are made.
     */
    private Log() {
    }

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void error(String message) {
        android.util.Log.e(TAG, message);
    }
}
