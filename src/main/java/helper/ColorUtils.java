package helper;

import android.graphics.Color;

/**
 * Colour checks for the hot-word text.
 */
public class ColorUtils {
    /** A colour counts as light when its luminance is above one half. */
    public static boolean isLightColor(int color) {
        return Color.luminance(color) > 0.5f;
    }
}
