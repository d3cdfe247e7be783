package com.vivo.vcode.transbaseproxy;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the vendor's usage-report SDK (VCode), whose collection server cannot be had here:
 * each event is written to the log (tag "VCode") instead of being uploaded.
 */
public class EventTransferProxy {

    public static void singleEvent(String moduleId, String eventId, long startTime, long endTime, Map<String, String> params) {
        Log.i("VCode", moduleId + " " + eventId + " " + params);
    }
}
