package com.torviria.core.utils;

import android.util.Log;

/**
 * The tab layout's log; it shares LogUtils2's debug switch.
 */
public class LogUtils {

    public static final boolean isDebug = LogUtils2.DEBUG;

    public static void d(String tag, String msg) {
        LogUtils2.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
