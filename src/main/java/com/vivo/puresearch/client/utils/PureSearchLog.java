/*
 * Sends log output through VLog, putting a fixed prefix in front of most messages. The static
 * `logEnabled` flag, which starts true, gates the debug, info, error and raw-error methods. The
 * warning method and the error variants that take an exception or throwable log whatever the flag
 * says. Three static finals are worked out once at class load: two read the system property
 * persist.sys.log.ctrl through ReflectUtils, and one compares Build.TYPE with "eng".
 */
package com.vivo.puresearch.client.utils;

import android.os.Build;
import android.text.TextUtils;

import vivo.util.VLog;

public class PureSearchLog {
    /**
     * Read once when the class loads, so later changes to the property are not seen here; call
     * isLogCtrlEnabled() to get the current value.
     */
    public static final boolean logCtrlEnabled = isLogCtrlEnabled();
    public static final boolean logCtrlYes = isLogCtrlYes();
    public static final boolean engBuild = TextUtils.equals("eng", Build.TYPE);
    /**
     * Public and mutable, so any caller can switch off the gated methods; enableLogging() sets it
     * back to true and logs the new value.
     */
    public static boolean logEnabled = true;

    public static void enableLogging() {
        if (!isLogCtrlEnabled()) {
            isLogCtrlYes();
        }
        logEnabled = true;

        VLog.i("DTCLOCK.Logit", "puresearch-9189adbc:sLogEnable = " + logEnabled);
    }

    public static void logDebug(String tag, String msg) {
        if (logEnabled) {
            VLog.d(tag, "puresearch-9189adbc:" + msg);
        }

    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            VLog.d(tag, "puresearch-9189adbc:" + msg, throwable);
        }

    }

    public static void logError(String tag, String msg) {
        if (logEnabled) {
            VLog.e(tag, "puresearch-9189adbc:" + msg);
        }

    }

    /**
     * Not gated by logEnabled, so errors that carry an exception are still written when logging is
     * switched off.
     */
    public static void logErrorWithException(String tag, String msg, Exception exception) {
        VLog.e(tag, "puresearch-9189adbc:" + msg, exception);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.e(tag, "puresearch-9189adbc:" + msg, throwable);
    }

    /**
     * Same gate as logError but without the prefix, for messages that must appear exactly as
     * given.
     */
    public static void logErrorRaw(String tag, String msg) {
        if (logEnabled) {
            VLog.e(tag, msg);
        }

    }

    public static boolean isLogCtrlEnabled() {
        return ReflectUtils.getSystemBooleanProperty("persist.sys.log.ctrl", false);
    }

    public static String getStackTraceText(Throwable throwable) {
        return VLog.getStackTraceString(throwable);
    }

    public static void logInfo(String tag, String msg) {
        if (logEnabled) {
            VLog.i(tag, "puresearch-9189adbc:" + msg);
        }

    }

    public static boolean isLogCtrlYes() {
        // The property defaults to "no" when unset, and only the exact, case-sensitive string
        // "yes" counts as true.
        String s = ReflectUtils.getSystemPropertyOrDefault("persist.sys.log.ctrl", "no");
        return s.equals("yes");
    }

    public static void logWarning(String tag, String msg) {
        VLog.w(tag, "puresearch-9189adbc:" + msg);
    }
}
