package com.torviria.core.utils;

public class DeviceStateUtils {
    /**
     * The standard weight is the default weight 550 of the system font setting.
     */
    public static boolean isStandardFontWeight() {
        return "550".equals(DeviceUtils2.getSystemProperty("persist.vivo.defaultsize", "550"));
    }
}
