package com.vivo.network.okhttp3.vivo.utils;

import android.util.Log;

/**
 * Stand-in for the vendor network SDK's log helper; it writes to android.util.Log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
