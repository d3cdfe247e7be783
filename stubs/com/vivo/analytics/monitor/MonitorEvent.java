package com.vivo.analytics.monitor;

import com.vivo.analytics.core.event.BaseSingleEvent;

import java.util.Map;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public class MonitorEvent extends BaseSingleEvent {
    public MonitorEvent(String eventId, String startTime, String label, Map<String, String> params) {
        super(eventId, startTime, label, params, 2);
    }
}
