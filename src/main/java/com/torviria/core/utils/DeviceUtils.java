package com.torviria.core.utils;

import android.content.Context;

/**
 * Device kind. A pad or foldable says so through ro.vivo.device.type; every other device is a
 * phone, with no hover pointer and no scroll tracking.
 */
public class DeviceUtils {

    private static String deviceType() {
        return DeviceUtils2.getSystemProperty("ro.vivo.device.type", "phone");
    }

    public static boolean isPad() {
        return "tablet".equals(deviceType());
    }

    public static boolean isCollapsible() {
        return "foldable".equals(deviceType());
    }

    public static boolean isWideScreen() {
        return isPad() || isCollapsible();
    }

    public static boolean isHoverSupported() {
        return false;
    }

    public static boolean isScrollTrackingEnabled() {
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
