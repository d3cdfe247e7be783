/*
 * Maps the system font scale from the resource Configuration to levels, large-font flags and
 * adjusted TextView pixel sizes. Each method reads the scale afresh from the given Context. A null
 * context yields the neutral result: scale 1.0, level 3, false, or no change to the view.
 */
package app.font;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

public class FontScaleUtils {

    public static float getFontScale(Context context) {
        if (context == null) {
            return 1.0f;
        }
        Configuration configuration = context.getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        return fontScale;
    }

    public static int getFontScaleLevel(Context context) {
        if (context == null) {
            return 3;
        }
        Configuration configuration = context.getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        // Subtracting 0.001 lets a scale up to 0.001 above a bound fall into the lower level; for
        // example 1.1205 becomes 1.1195 and gives level 4, and exactly 1.0 gives level 3.
        fontScale = fontScale - 0.001f;
        int level = 3;
        if (fontScale <= 0.8f) {
            level = 1;
        } else if (fontScale <= 0.9f) {
            level = 2;
        } else if (fontScale <= 1.0f) {
            level = 3;
        } else if (fontScale <= 1.12f) {
            level = 4;
        } else if (fontScale <= 1.25f) {
            level = 5;
        } else if (fontScale <= 1.54f) {
            level = 6;
        } else {
            level = 7;
        }
        return level;
    }

    public static boolean isLargeFont(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // 1.119 sits just below 1.12, so a scale of 1.12 already counts as large.
        return configuration.fontScale >= 1.119f;
    }

    public static boolean isExtraLargeFont(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Likewise 1.539 admits a scale of 1.54, which getFontScaleLevel still puts at level 6.
        return configuration.fontScale >= 1.5389999f;
    }


    public static void applyScaledTextSize(Context context, TextView textView, float defaultFontSize){
        if (context == null
                || context.getResources() == null
                || context.getResources().getConfiguration() == null
                || textView == null) {
            return;
        }

        float configFontScale = context.getResources().getConfiguration().fontScale;

        // Below a scale of 1.879 the view is left as is. At or above it, the current pixel size is
        // divided by the scale and multiplied by defaultFontSize, so 40 px at scale 2.0 with 1.68
        // becomes 33.6 px. Each call starts from the current size, so calling again applies the
        // factor again.
        if (configFontScale >= 1.879f) {
            float textSize = textView.getTextSize();
            textSize = textSize / configFontScale;
            textSize = textSize * defaultFontSize;

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public static void applyDefaultScaledTextSize(Context context, TextView textView) {
        applyScaledTextSize(context, textView, 1.68f);
    }

    public static void applyBaseTextSize(Context context, TextView textView, float textSize) {
        if (context == null
                || context.getResources() == null
                || context.getResources().getConfiguration() == null
                || textView == null) {
            return;
        }

        float configFontScale = context.getResources().getConfiguration().fontScale;

        // textSize is taken as the full pixel size: 40 px at scale 2.0 is set to 20 × 1.68 = 33.6
        // px, while any scale below 1.879 sets 40 px unchanged.
        if (configFontScale >= 1.879f) {
            float targetSize = textSize / configFontScale;
            targetSize = targetSize * 1.68f;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public static void applyCappedTextSize(final Context context, final TextView textView, float textSize) {
        if (context == null
                || context.getResources() == null
                || context.getResources().getConfiguration() == null
                || textView == null) {
            return;
        }

        float configFontScale = context.getResources().getConfiguration().fontScale;
        // From a scale of 1.249 up, the size is divided by the scale and multiplied by 1.25, so 30
        // px at scale 1.5 becomes 25 px; smaller scales set textSize as given.
        if (configFontScale >= 1.249f) {
            float targetSize = textSize / configFontScale;
            targetSize = targetSize * 1.25f;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
