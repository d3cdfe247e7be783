package com.torviria.core.utils;

import android.content.Context;

/**
 * Finds resources of the system theme by name. A global theme is one the ROM applies over the
 * apps' own colours; it is on when the theme's vivo resources are present and the ROM reports it.
 */
public class ResourceLookupUtils {

    public static int getIdentifier(Context context, String name, String type, String packageName) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * With useTheme set, the named theme resource replaces defResId when it exists.
     */
    public static int getResIdWithFallback(Context context, int defResId, boolean useTheme, String name, String type, String packageName) {
        if (useTheme) {
            int id = getIdentifier(context, name, type, packageName);
            if (id != 0) {
                return id;
            }
        }
        return defResId;
    }

    public static boolean isGlobalTheme(Context context) {
        return "1".equals(DeviceUtils2.getSystemProperty("persist.vivo.theme.global", "0"))
                && getIdentifier(context, "vigour_text_color_primary_light", "color", "vivo") != 0;
    }
}
