/*
 * Reports accessibility and system-setting state through Android system services, giving fallback
 * answers instead of throwing.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityUtils {
    /**
     * True only when the accessibility manager exists, accessibility is on and touch exploration
     * is on; a missing manager gives false.
     */
    public static boolean isTouchExplorationEnabled() {
        Context context = PureSearchContext.getAppContext();
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static final class SettingsHelper {
        /**
         * Returns the default both when the setting is absent and when the lookup throws for any
         * reason, logging the name and default in the throwing case.
         */
        public static int getIntSystemSetting(Context context, String name, int defaultValue) {
            try {
                return Settings.System.getInt(context.getContentResolver(), name, defaultValue);
            } catch (Exception e) {
                PureSearchLog.logError("SettingsUtils", "getIntSystemSettings[" + name + "] catch Exception, return default[" + defaultValue + "]");
                return defaultValue;
            }
        }
    }
}
