/*
 * Mutable pair of how long a hot word was shown and when its display began, kept per hot-word
 * switch. Both values are plain longs set by the caller, with no unit or range check here.
 */
package com.vivo.puresearch.browser.carousel;

import androidx.annotation.Keep;

/**
 * 热词曝光时长
 */
@Keep
public class ExposureDuration {
    /**
     * 热词切换时，热词展示时长
     */
    private long duration;

    /**
     * 热词展示的开始时间
     */
    private long exposureStartTime;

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
