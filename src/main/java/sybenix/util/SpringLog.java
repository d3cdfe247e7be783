/*
 * Logging helpers tagged with a SybeNix- prefix. Verbose, info and debug output is gated by flags
 * read from system properties and the build type at class load, while error always logs.
 */
package sybenix.util;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

public class SpringLog {
    public final static boolean debugEnabled = DeviceUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");

    /**
     * True for eng or branddebug build types; assigned in the first static block, which runs
     * before the block that reads it.
     */
    public final static boolean internalBuild;
    static {
        String deviceType = Build.TYPE;
        internalBuild = (deviceType.equals("eng"))||(deviceType.equals("branddebug"));
    }

    private static boolean logControlEnabled = false;
    private static boolean verboseEnabled = false;

    static {
        try {
            logControlEnabled = DeviceUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Verbose output is on for internal builds, or when persist.sys.log.ctrl is yes and
            // persist.debug.sybenix is true.
            verboseEnabled = internalBuild || (logControlEnabled && debugEnabled);
        } catch (Exception e) {
            error("", e.getMessage());
        }
    }

    public static void verbose(String tag, String msg) {
        if (verboseEnabled) {
            Log.v("SybeNix-" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (verboseEnabled) {
            Log.i("SybeNix-" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e("SybeNix-" + tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (verboseEnabled) {
            // Emits an empty trace section named after tag and message, marking the point in a
            // trace, before logging.
            Trace.beginSection("SybeNix-" + tag + "_" + msg);
            Trace.endSection();
            Log.d("SybeNix-" + tag, msg);
        }
    }
}
