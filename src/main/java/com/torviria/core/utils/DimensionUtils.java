package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes under a font scale level: level L lets the system font scale grow the text up to
 * 1 + 0.15 * (L - 1) times, so level 1 keeps the text at its set size and level 7 allows 1.9.
 */
public class DimensionUtils {

    private static float fontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    private static float cappedScale(Context context, int level) {
        return Math.min(fontScale(context), 1f + 0.15f * (Math.max(1, level) - 1));
    }

    /**
     * A size in sp, returned in pixels under the level's cap.
     */
    public static float getScaledSize(Context context, float sizeSp, int level) {
        return sizeSp * context.getResources().getDisplayMetrics().density * cappedScale(context, level);
    }

    /**
     * A size in pixels as resolved from an sp resource, returned under the level's cap.
     */
    public static float getScaledSize(Context context, int sizePx, int level) {
        return sizePx / fontScale(context) * cappedScale(context, level);
    }

    public static void setFontScaleLevel(Context context, TextView textView, int level) {
        if (textView == null) {
            return;
        }
        float scale = fontScale(context);
        float capped = cappedScale(context, level);
        if (capped < scale) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / scale * capped);
        }
    }

    public static void applyTextStyle(Context context, TextView textView, int styleRes) {
        if (textView != null && styleRes != 0) {
            textView.setTextAppearance(styleRes);
        }
    }

    public static float toPixels(Context context, int value, int unit) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
