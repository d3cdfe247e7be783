package com.evmerel.widget.common.util.detector;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.util.Map;

/**
 * Tells the ROM's memory detector how much memory a widget package uses. The detector is a
 * service of the vendor ROM that stock Android lacks, so the figure (the process's PSS in KB)
 * goes to the log, tag "DetectorHelper".
 */
public class DetectorHelper {

    public static void notifyMemoryToDetector(Context context, String packageName, Map<String, String> extra) {
        Log.i("DetectorHelper", packageName + " pss=" + Debug.getPss() + "KB" + (extra == null ? "" : " " + extra));
    }
}
