package com.vivo.puresearch.client.utils;

/**
 * Short names for the PureSearchLog levels.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        PureSearchLog.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        PureSearchLog.logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        PureSearchLog.logError(tag, msg);
    }

    public static void exception(String tag, String msg, Exception e) {
        PureSearchLog.logErrorWithException(tag, msg, e);
    }
}
