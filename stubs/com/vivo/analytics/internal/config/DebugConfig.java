package com.vivo.analytics.internal.config;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public class DebugConfig {
    public static boolean logEnabled = false;
    public static boolean showParams = false;
}
