package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public interface Callback {
    void onRespond(int code, String action, List<Event> events, String msg);
}
