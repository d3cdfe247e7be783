package com.evmerel.widget.common.util;

import android.os.Trace;

/**
 * Marks animation sections in the system trace.
 */
public class TraceUtils {
    public static void traceBegin(String section) {
        Trace.beginSection(section);
    }

    public static void traceEnd() {
        Trace.endSection();
    }
}
