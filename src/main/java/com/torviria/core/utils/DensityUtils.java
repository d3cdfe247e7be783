package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and px conversions. The forms without a Context use the system display density; results are
 * rounded to the nearest pixel.
 */
public class DensityUtils {

    private static float density(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / density(context);
    }

    public static int pxToDp(int px) {
        return Math.round(px / density(null));
    }
}
