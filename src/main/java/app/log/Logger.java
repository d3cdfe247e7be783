/*
 * Thin wrapper over android.util.Log that prefixes each tag with "L_L_" and offers debug, error,
 * info and warn levels. Each plain method calls its throwable variant with a null throwable, so
 * each level has one place where the call is made.
 */
package app.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        debugWithThrowable(tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable e) {
        // With tag "Net" the logged tag becomes "L_L_Net".
        Log.d("L_L_" + tag, msg, e);
    }

    public static void error(String tag, String msg) {
        errorWithThrowable(tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        Log.e("L_L_" + tag, msg, e);
    }

    public static void info(String tag, String msg) {
        infoWithThrowable(tag, msg, null);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable e) {
        Log.i("L_L_" + tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        warnWithThrowable(tag, msg, null);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        Log.w("L_L_" + tag, msg, e);
    }

}
