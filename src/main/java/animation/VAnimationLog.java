/*
 * Gates Android logging for the animation code behind system properties read once at class load.
 * Error logs are on by default, info and warn follow a debuggable build or the log-control
 * property, and debug needs a debuggable build or both the log-control and the debug property.
 */
package animation;

import android.os.Build;
import android.util.Log;

public class VAnimationLog {
    public static final boolean debugEnabled =
            SystemPropertyReader.getSystemProperty("persist.debug.vanimtion",
                    "false").equals("true");

    public static final boolean debuggableBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");

    private static boolean logCtrlEnabled = false;

    private static boolean verboseEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean errorEnabled = true;

    static {
        try {
            logCtrlEnabled = SystemPropertyReader.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

            // Example: on a user build with log control set to "yes" but the debug property not
            // "true", info and warn print while debug stays silent.
            verboseEnabled = debuggableBuild || (logCtrlEnabled && debugEnabled);
            infoEnabled = debuggableBuild || logCtrlEnabled;
        } catch (Exception e) {
            VAnimationLog.logError("", e.getMessage());
        }
    }

    public static void logDebug(String tag, String msg) {
        if (verboseEnabled) {
            Log.d("VAnimation-" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (errorEnabled) {
            Log.e("VAnimation-" + tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (infoEnabled) {
            Log.i("VAnimation-" + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (infoEnabled) {
            Log.w("VAnimation-" + tag, msg);
        }
    }

}
