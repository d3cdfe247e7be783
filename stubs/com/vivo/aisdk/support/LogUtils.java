package com.vivo.aisdk.support;

import android.util.Log;

/**
 * Stand-in for the log helper of the AI SDK (com.vivo.aisdk), which is outside code. It writes to
 * the platform log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
