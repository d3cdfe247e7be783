package app.theme;

import android.content.Context;

import androidx.preference.Preference;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceUtils2;


public class ThemeUtils {
    /**
     * Theme types are 1 for light and 2 for dark; isLightMode and isDarkMode test exactly these
     * values.
     */
    public static int toThemeType(boolean dark) {
        if (dark) {
            return 2;
        }
        return 1;
    }

    /**
     * A null context gives Float.MAX_VALUE, which lies outside the 13 to 15 band that isInRange
     * accepts.
     */
    public static float getScreenValue(Context context) {
        if (null == context) {
            return Float.MAX_VALUE;
        }
        return DeviceUtils2.getRomVersion(context);
    }

    public static boolean isLightMode(int type) {
        return type == 1;
    }

    /**
     * Both bounds are inclusive: 13.0 and 15.0 return true.
     */
    public static boolean isInRange(float percent) {
        return percent >= 13.0f && percent <= 15.0f;
    }

    public static boolean isPadLayout() {
        return DeviceUtils2.getRomVersion() < 15.0f;
    }

    public static boolean isDarkMode(int type) {
        return type == 2;
    }

    public static boolean shouldAdaptStyle() {
        return BlurUtils.isBlurSupported() && BlurUtils.isBlurEnabledByDefault();
    }

    public static void applyCategoryStyle(Context context, Preference category, boolean darkMode) {
        // The title size and colour setters of the vendor preference library have no stock
        // counterpart, so a category keeps the stock style.
    }

    public static void applyPreferenceStyle(Context context, Preference preference, boolean darkMode) {
        // As in applyCategoryStyle, a preference keeps the stock style.
    }
}
