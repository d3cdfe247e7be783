package com.vivo.ic;

import android.content.Context;

/**
 * Stand-in for the vendor's base SDK that other vendor SDKs (download manager, crash collector)
 * read their context and log settings from.
 */
public class BaseLib {
    static Context context;
    static String logTag = "";
    static boolean fullLog;

    public static void init(Context appContext, String tag) {
        context = appContext;
        logTag = tag;
    }

    public static void fullLog() {
        fullLog = true;
    }
}
