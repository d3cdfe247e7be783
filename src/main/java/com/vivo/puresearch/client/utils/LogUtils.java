package com.vivo.puresearch.client.utils;

/**
 * The base log helper, plus the long level names some callers use.
 */
public class LogUtils extends com.vivo.android.base.log.LogUtils {

    public static void debug(String tag, String msg) {
        PureSearchLog.logDebug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        PureSearchLog.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        PureSearchLog.logInfo(tag, msg);
    }

    public static void logError(String tag, String msg) {
        PureSearchLog.logError(tag, msg);
    }
}
