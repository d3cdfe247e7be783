package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

public class AccessibilityUtils {

    /**
     * The system's high contrast text setting (Settings.Secure high_text_contrast_enabled).
     */
    public static boolean isHighTextContrastEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }
}
