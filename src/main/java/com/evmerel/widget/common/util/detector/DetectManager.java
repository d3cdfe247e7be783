package com.evmerel.widget.common.util.detector;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports a widget's frames and state to the ROM's performance detector. Stock Android has no
 * such detector, so the records go to the log, tag "DetectManager": registered widgets, the
 * length of each named frame section and the launcher's commands and state changes.
 */
public class DetectManager {
    private static final String TAG = "DetectManager";
    private static final DetectManager INSTANCE = new DetectManager();
    private final Map<Object, DetectParam> detectors = new ConcurrentHashMap<>();
    private final Map<String, Long> frameStarts = new ConcurrentHashMap<>();

    public static DetectManager getInstance() {
        return INSTANCE;
    }

    public void initDetector(Context context, DetectParam param, Object widget) {
        detectors.put(widget, param);
        Log.i(TAG, "init " + param);
    }

    public void removeDetector(Context context, Object widget) {
        detectors.remove(widget);
    }

    public void frameDetectBegin(String section, boolean anim) {
        frameStarts.put(section, SystemClock.elapsedRealtime());
    }

    public void frameDetectEnd(String section) {
        Long start = frameStarts.remove(section);
        if (start != null) {
            Log.i(TAG, section + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public void notifyCommandToWidgetExtra(int commandId, Bundle bundle) {
        Log.i(TAG, "command " + commandId);
    }

    public void notifyWidgetColorChange(String color, Bundle bundle) {
        Log.i(TAG, "color " + color);
    }

    public void notifyWidgetStateChange(int state, Bundle bundle) {
        Log.i(TAG, "state " + state);
    }
}
