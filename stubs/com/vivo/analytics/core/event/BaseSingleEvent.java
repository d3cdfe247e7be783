package com.vivo.analytics.core.event;

import java.util.Map;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public abstract class BaseSingleEvent extends Event {
    private final String startTime;
    private final String label;

    protected BaseSingleEvent(String eventId, String startTime, String label, Map<String, String> params, int type) {
        super(eventId, params, type);
        this.startTime = startTime;
        this.label = label;
    }

    @Override
    public String toString() {
        return super.toString() + "[time:" + startTime + "][label:" + label + "]";
    }
}
