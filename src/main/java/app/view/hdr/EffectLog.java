package app.view.hdr;

import android.util.Log;

/**
 * Log output of the light effects, under one tag prefix.
 */
public class EffectLog {
    private static final String PREFIX = "LightEffect-";

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
