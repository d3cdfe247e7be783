/*
 * Answers device questions from system properties and the resource configuration.
 * getSystemProperty reads a property through reflection, and the ROM checks compare getRomVersion
 * with a threshold such as 12, 13, 14, 15 or 16. Each call reads the property afresh, with nothing
 * cached. A failed read gives the caller's default, and a failed version parse gives 0.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.resmap.bridge.ContextBridge;

import java.lang.reflect.Method;

/**
 * ROM and device facts. The ROM version comes from the system property ro.vivo.os.version, so a
 * device without it counts as version 0: the older, plain styles apply and the newer effects stay
 * off.
 */
public class DeviceUtils2 {

    public static String getSystemProperty(String key, String def) {
        try {
            // SystemProperties is not in the public SDK, so it is looked up by name; any
            // reflective failure, including a missing class, falls through to def.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static float getRomVersion() {
        try {
            // A value such as 14.0 parses to 14; a value that is not a plain number, such as
            // 14.0.1, throws and counts as version 0.
            return Float.parseFloat(getSystemProperty("ro.vivo.os.version", "0"));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float getRomVersion(Context context) {
        return getRomVersion();
    }

    public static boolean isNewRom() {
        return getRomVersion() >= 14f;
    }

    public static boolean isNewStyle(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isEffectStyle(Context context) {
        return getRomVersion() >= 15f;
    }

    public static boolean isOs6(Context context) {
        return getRomVersion() >= 16f;
    }

    public static boolean isVos70(Context context) {
        // Needs both the OS name property and a version of at least 7, so a version of 14 with any
        // other OS name gives false.
        return "vos".equals(getSystemProperty("ro.vivo.os.name", "")) && getRomVersion() >= 7f;
    }

    public static boolean isCompactStyle() {
        return getRomVersion() >= 15f;
    }

    public static boolean isCardStyleEnabled(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isOverseas() {
        return "yes".equals(getSystemProperty("ro.vivo.product.overseas", "no"));
    }

    public static boolean isGlobalRom(ContextBridge context) {
        // Returns the inverse of isOverseas; the bridge argument is not read.
        return !isOverseas();
    }

    public static boolean isFontWeightSupported() {
        return getRomVersion() >= 12f;
    }

    public static boolean supportsVariableFontWeight() {
        return getRomVersion() >= 13f;
    }

    public static boolean isWeightLocked() {
        return false;
    }

    public static boolean isIndicatorSupported(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean needIndicatorMarginBottom(Context context) {
        return isTabletScreen(context);
    }

    public static boolean supportsFadingEdge(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isSystemTintSupported(Context context) {
        return getRomVersion() >= 14f;
    }

    public static boolean isLargeScreen(Context context) {
        // 600 dp is the smallest-width threshold, which does not change with orientation, so a 411
        // dp phone is false whichever way it is held.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletScreen(Context context) {
        // Masks out the size bits of screenLayout, so both LARGE and XLARGE count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
