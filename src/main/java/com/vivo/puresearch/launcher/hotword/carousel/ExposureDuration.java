/*
 * Pairs an exposure start time with its duration as a plain mutable value, and toString prints
 * both for logging.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import androidx.annotation.Keep;

@Keep
public class ExposureDuration {

    /**
     * 曝光时长
     */
    private long duration;
    /**
     * 曝光开始时间
     */
    private long exposureStartTime;

    /**
     * The duration comes first and the start time second. Both are longs, so swapped arguments
     * compile without error.
     */
    public ExposureDuration(long duration, long exposureStartTime) {
        this.duration = duration;
        this.exposureStartTime = exposureStartTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getExposureStartTime() {
        return exposureStartTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExposureStartTime(long exposureStartTime) {
        this.exposureStartTime = exposureStartTime;
    }

    @Override
    public String toString() {
        return "ExposureDuration{" +
                "duration=" + duration +
                ", exposureStartTime=" + exposureStartTime +
                '}';
    }
}
