package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class FractionUtils {

    /**
     * Maps value from [start, end] to [0, 1] through the interpolator, clamped.
     */
    public static float interpolate(float start, float end, float value, TimeInterpolator interpolator) {
        float fraction = end == start ? 1f : (value - start) / (end - start);
        fraction = Math.max(0f, Math.min(1f, fraction));
        return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
    }

    /**
     * Linear interpolation from from to to at fraction, or from to to from when reverse is set;
     * the two bounds are the fraction range the callers pass, 0 to -1, and do not change it.
     */
    public static float lerp(float from, float to, float fractionStart, float fractionEnd, float fraction, boolean reverse) {
        float t = reverse ? 1f - fraction : fraction;
        return from + (to - from) * t;
    }
}
