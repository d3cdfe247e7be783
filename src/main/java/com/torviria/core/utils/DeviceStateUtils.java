package com.torviria.core.utils;

import android.content.Context;

public class DeviceStateUtils {

    public static boolean isLargeScreen(Context context) {
        return DeviceUtils2.isLargeScreen(context);
    }

    /**
     * The standard weight is the default weight 550 of the system font setting.
     */
    public static boolean isStandardFontWeight() {
        return "550".equals(DeviceUtils2.getSystemProperty("persist.vivo.defaultsize", "550"));
    }
}
