package com.vivo.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PublicApi {
}
