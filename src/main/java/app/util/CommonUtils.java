/*
 * Provides package and ROM helpers. It reads boolean or int meta-data of an installed package with
 * a fallback value, and checks whether a package is installed. It also reads the OS version once
 * by reflection and caches it in a static field.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.lang.reflect.Method;

public class CommonUtils {
    /**
     * Zero means the version has not been read yet. A failed read leaves it at zero, so the next
     * call tries again.
     */
    private static float romVersion = 0f;
    public static boolean getMetaDataBoolean(Context context, String pkgName, String name, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            // A missing package, or an app without a meta-data bundle, ends in the catch, which
            // logs and returns the default.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            return appInfo.metaData.getBoolean(name, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logError("CommonUtils", "getMetaDataString: name = " + name + ", error = " + e);
        }
        return defaultValue;
    }

    public static int getMetaDataInt(Context context, String pkgName, String name, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(name, defaultValue);
        } catch (Exception e) {
            PureSearchLog.logError("CommonUtils", "getMetaDataInt: name = " + name + ", error = " + e);
        }
        return defaultValue;
    }

    public static float getRomVersion() {
        if (romVersion != 0f) {
            return romVersion;
        }
        try {
            // Both getOsVersion and getOsName must resolve and the version must parse, or the
            // catch logs and returns 0. For example, "13.0" is cached as 13.0.
            Class<?> ftBuildClass = Class.forName("android.os.FtBuild");
            Method osVersionMethod = ftBuildClass.getDeclaredMethod("getOsVersion");
            osVersionMethod.setAccessible(true);
            Method osNameMethod = ftBuildClass.getDeclaredMethod("getOsName");
            osNameMethod.setAccessible(true);
            String version = (String) osVersionMethod.invoke(ftBuildClass);
            romVersion =  Float.parseFloat(version);
            return romVersion;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("CommonUtils", "getRomVersion", e);
        }
        return 0f;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details. A missing package throws NameNotFoundException,
            // which is mapped to false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
