/*
 * Thin static wrappers over android.util.Log that use the tag "SuperProcessSdk" unless the caller
 * passes one; only logDebug is gated by a flag.
 */
package sdk.log;

import android.util.Log;

public class SdkLog {
    static String TAG = "SuperProcessSdk";
    static boolean enabled = DebugFlags.isEnabled();
    /**
     * Read once from DebugFlags at class load; logDebug checks it on each call, while the error,
     * info and warning calls always log.
     */
    static boolean debugEnabled = DebugFlags.isEnabled();

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logErrorWithThrowable(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(tag, msg, tr);
        }
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }

}
