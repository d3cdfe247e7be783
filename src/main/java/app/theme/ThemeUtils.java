/*
 * Maps a dark-mode flag to theme type 2 and light to 1, and answers light or dark checks on that
 * code for SysColorMapper. It also wraps device and blur queries and restyles preference titles.
 * The text size span is applied only when shouldAdaptStyle is false, and the color span always
 * follows, each replacing an earlier span of its kind.
 */
package app.theme;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.OsVersionUtils;

import resource.ColorIds;
import app.resource.ids.DimenIds;

public class ThemeUtils {
    /**
     * Only 1 and 2 are produced; isLightMode and isDarkMode test exactly these values.
     */
    public static int toThemeType(boolean dark) {
        if (dark) {
            return 2;
        }
        return 1;
    }

    public static float getScreenValue(Context context) {
        if (null == context) {
            // A null context gives Float.MAX_VALUE instead of a ROM version.
            return Float.MAX_VALUE;
        }
        return DeviceUtils2.getRomVersion(context);
    }

    public static boolean isLightMode(int type) {
        return type == 1;
    }

    public static boolean isInRange(float percent) {
        // Inclusive on both ends: 13.0 and 15.0 pass, 12.9 and 15.5 fail.
        return percent >= 13.0f && percent <= 15.0f;
    }

    public static boolean isPadLayout() {
        return !OsVersionUtils.isOs15();
    }

    public static boolean isDarkMode(int type) {
        return type == 2;
    }

    public static boolean shouldAdaptStyle() {
        // Both blur checks must hold; when they do, the title keeps its size and only its color
        // changes.
        return BlurUtils.isBlurSupported() && BlurUtils.isBlurEnabledByDefault();
    }

    public static void applyCategoryStyle(Context context, Preference category, boolean darkMode) {
        // A null preference or context leaves the title untouched.
        if (!(category == null || context == null)) {
            if (!shouldAdaptStyle()) {
                styleTitle(category, new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(DimenIds.preference_size)));
            }
            styleTitle(category, new ForegroundColorSpan(darkMode ? context.getColor(ColorIds.category_color_night) : context.getColor(ColorIds.category_color)));
        }
    }

    public static void applyPreferenceStyle(Context context, Preference preference, boolean darkMode) {
        if (!(preference == null || context == null)) {
            if (!shouldAdaptStyle()) {
                styleTitle(preference, new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(DimenIds.preference_size)));
            }
            // Unlike applyCategoryStyle's, the vendor setter here took the ColorIds value itself;
            // the span needs it resolved.
            styleTitle(preference, new ForegroundColorSpan(context.getColor(darkMode ? ColorIds.preference_color_night : ColorIds.preference_color)));
        }
    }

    /**
     * Stock androidx has no title size or colour setter, so the style rides on the title as a
     * span that replaces an earlier one of its kind; setTitle then rebinds the row.
     */
    private static void styleTitle(Preference preference, Object span) {
        if (!TextUtils.isEmpty(preference.getTitle())) {
            // Copying from a Spanned title keeps the spans already on it, so a size span from the
            // first call survives the color call.
            SpannableString title = new SpannableString(preference.getTitle());
            // Only spans of the new span's class are removed, so size and color spans coexist and
            // repeated calls replace them instead of stacking.
            for (Object old : title.getSpans(0, title.length(), span.getClass())) {
                title.removeSpan(old);
            }
            // Covers the whole title, so the entire text takes the size or color.
            title.setSpan(span, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            preference.setTitle(title);
        }
    }
}
