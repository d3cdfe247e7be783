package com.vivo.analytics.core.event;

import java.util.Map;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public abstract class Event {
    private final String eventId;
    private final Map<String, String> params;
    private final int type;
    private volatile boolean processed;

    protected Event(String eventId, Map<String, String> params, int type) {
        this.eventId = eventId;
        this.params = params;
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * True once the tracker has taken the event.
     */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed() {
        processed = true;
    }

    @Override
    public String toString() {
        return "[id:" + eventId + "][type:" + type + "]";
    }
}
