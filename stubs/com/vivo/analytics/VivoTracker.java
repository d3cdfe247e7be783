package com.vivo.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public class VivoTracker {
    private static final String TAG = "VivoTracker";

    public static void init(String appId, Context context) {
        Log.i(TAG, "init " + appId);
    }

    public static void setConfig(Config config) {
    }

    public static void setGlobalConfig(GlobalConfig config) {
    }

    public static void setAppIdConfig(AppIdConfig config) {
    }

    /**
     * The SDK reports upload failures here; with no upload there are none.
     */
    public static void registerCallback(Callback callback) {
    }

    public static void onImmediateEvent(Event event) {
        record("immediate", event);
    }

    public static void onDelayEvent(Event event) {
        record("delay", event);
    }

    private static void record(String kind, Event event) {
        event.setProcessed();
        Log.i(TAG, kind + " " + event.getEventId() + " " + event.getParams());
    }
}
