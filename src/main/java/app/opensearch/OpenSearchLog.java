/*
 * Logging wrapper prefixing each tag with OpenSearchSDK; the public enabled flag silences debug
 * output but never errors.
 */
package app.opensearch;

import vivo.util.VLog;

/**
 * <p/>
 * 类功能:log
 */
public final class OpenSearchLog {
    public static boolean enabled = true;

    public static void debug(String tag, String message) {
        if (enabled) {
            VLog.d("OpenSearchSDK" + "." + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        VLog.e("OpenSearchSDK" + "." + tag, message, tr);
    }
}
