/*
 * Static helpers that read package data through PackageManager: integer manifest meta-data of the
 * browser package, the PackageInfo of any package, and the version code or name of this app or a
 * given package. When the context is null or the package is missing, each returns a fallback (a
 * default value, null, 0 or an empty string) instead of throwing.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 版本工具类
 */
public class VersionUtils {

    private static final String TAG = "VersionUtils";

    /* 常量_智能桌面浏览器包名 */
    private static final String BROWSER_PACKAGE = "com.vivo.browser";
    /* 常量_智能桌面浏览器通用Meta参数_元数据_浏览器要挂接的Pendant版本号 */
    private static final String BROWSER_PENDANT_META_VERSION_CODE = "pendant_version_code";


    /**
     * 获取智能桌面浏览器的Application配置信息标签的属性
     *
     * @note 注意, 这里的name必须和该字段使用配置项的类型一致, 若要处理number返回int类型
     */
    public static int getBrowserMetaDataInt(Context context, String name) {
        // -1 is returned only when the context is null, the browser package is not installed or it
        // declares no meta-data.
        return getBrowserMetaDataIntOrDefault(context, name, -1);
    }

    /**
     * 获取智能桌面浏览器的Application配置信息标签的属性
     */
    public static int getBrowserMetaDataIntOrDefault(Context context, String name, int defaultValue) {
        if (null == context) {
            return defaultValue;
        }

        try {
            String packageName = BROWSER_PACKAGE;
            // GET_META_DATA is needed, otherwise info.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Once meta-data exists, a key that is missing or not an integer gives 0 from
                // Bundle.getInt, not defaultValue.
                return info.metaData.getInt(name);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            PureSearchLog.logDebug(TAG, "getMetaDataInt: name = " + name + ", error = " + exception);
        }
        return defaultValue;
    }

    /**
     * 获取PackageInfo
     *
     * @return null 表示没有找到该包的信息或其他错误
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // An empty name returns null without asking PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            PureSearchLog.logDebug(TAG, e.getMessage() + " not found");
        }
        return packageInfo;
    }

    /**
     * 获取Pendant版本
     *
     * @return Pendant的版本号
     */
    public static int getPendantVersionCode(Context context) {
        // Reads the browser's manifest meta-data. -1 means the browser or its meta-data is absent,
        // and 0 means the key is missing.
        return getBrowserMetaDataInt(context, BROWSER_PENDANT_META_VERSION_CODE);
    }

    /**
     * 获取 当前应用 的 versionName
     *
     * @return versionName
     */
    public static String getSelfVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";

        PackageManager pm = context.getPackageManager();
        try {
            // Looks the app up by a fixed package name rather than context.getPackageName(), and
            // returns "" if that package is not found.
            PackageInfo pkginfo = pm.getPackageInfo("com.vivo.puresearch", 0);
            versionName = pkginfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PureSearchLog.logDebug(TAG, "getSelfAppVersionName:exception:" + e.getMessage());
        }
        return versionName;
    }

    /**
     * 返回给定包名的versionCode
     *
     * @return versionCode
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        // A missing package or a null context gives 0.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * 返回给定包名的versionName
     *
     * @return versionName
     */
    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        // A missing package or a null context gives "".
        return packageInfo == null ? "" : packageInfo.versionName;
    }
}
