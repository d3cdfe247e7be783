/*
 * Sends widget messages to the Android log; only the debug methods are gated, while info, warning
 * and error always write.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * The widgets' log. Debug output is written only when persist.sys.log.ctrl is "yes".
 */
public class LogUtils2 {

    private static final String TAG = "torviria";

    /**
     * Read once when the class loads, so a later change to the property has no effect until the
     * process restarts.
     */
    public static final boolean DEBUG = "yes".equals(DeviceUtils2.getSystemProperty("persist.sys.log.ctrl", "no"));

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        // Goes through d, so it obeys the same switch under the shared tag.
        d(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
