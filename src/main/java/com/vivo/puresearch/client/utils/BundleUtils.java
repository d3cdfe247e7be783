/*
 * Reads typed values from a Bundle and returns the caller's default when the bundle is null, the
 * key is absent or the read throws; only the throwing case is logged.
 */
package com.vivo.puresearch.client.utils;

import android.os.Bundle;

public class BundleUtils {

    public static boolean getBooleanSafe(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logError("BundleUtils", e.getMessage());
            return defaultValue;
        }
    }

    /**
     * A value of another type stored under the key also yields the default rather than an
     * exception.
     */
    public static int getIntSafe(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        try {
            return bundle.getInt(key, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logError("BundleUtils", e.getMessage());
            return defaultValue;
        }
    }

    /**
     * The default is also returned when the key is mapped to null.
     */
    public static String getStringSafe(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        try {
            return bundle.getString(key, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logError("BundleUtils", e.getMessage());
            return defaultValue;
        }
    }

}
