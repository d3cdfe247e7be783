package com.vivo.ic;

import android.os.Build;

/**
 * Stand-in for the vendor SDK's system info: the device's product name and system version.
 */
public class SystemUtils {

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.DISPLAY;
    }
}
