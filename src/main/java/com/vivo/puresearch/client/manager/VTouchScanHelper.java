/*
 * Builds the launch intent for another app's scan screen and checks whether any installed activity
 * that resolves it declares browser plugin support. The answer is cached in static fields, so the
 * check runs at most once per process unless it throws before completing.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;


public class VTouchScanHelper {

    /**
     * Public cached result; it is meaningful only after isSupportVTouch has completed once.
     */
    public static boolean supportVTouch = false;
    /**
     * 是否查询过大爪配置
     */
    private static boolean supportChecked = false;

    /***
     * 创建大爪扫一扫Intent
     */
    public static Intent createVTouchScanIntent(Context context) {
        PureSearchLog.logDebug("VTouchScan", "creatVTouchScanIntent");
        Intent intent = new Intent();
        // Reads an int metadata value of that package, with 0 as the fallback.
        int version = app.util.CommonUtils.getMetaDataInt(context,
                "com.vivo.vtouch",
                "vivo.vtouch.launcher.support.vision", 0);
        // Version 25 or higher picks the black preview action and path; anything lower, including
        // 0 when the metadata is missing, picks the plain launcher. Both add the same id and
        // default_mode query parameters.
        if (version >= 25) {  //大爪2代浏览器插件Icon
            intent.setAction("vivo.intent.action.vtouch.blackPreviewLauncher");
            intent.setData(Uri.parse("vtouch://host.example/blackPreviewLauncher")
                    .buildUpon().appendQueryParameter("id", "browser_plugin_icon")
                    .appendQueryParameter("default_mode", "scan_code")
                    .build());
        } else {
            intent.setAction("vivo.intent.action.vtouch.launcher");
            intent.setData(Uri.parse("vtouch://host.example/launcher").buildUpon()
                    .appendQueryParameter("id", "browser_plugin_icon")
                    .appendQueryParameter("default_mode", "scan_code")
                    .build());
        }
        PureSearchLog.logDebug("VTouchScan", "VTouchVersion = " + version + " | data = " + intent.getData().toString());
        return intent;
    }

    public static String getVTouchPackageName(Context context) {
        int oldVTouchVersion = CommonUtils.getAppVersionCode(context, "com.vivo.vtouch");
        // A version code above 0 means the first package is installed; otherwise the second name
        // is returned without checking it.
        return oldVTouchVersion > 0 ? "com.vivo.vtouch"
                : "com.vivo.base.vtouch";
    }

    /**
     * 判断是否支持大爪
     */

    public static boolean isSupportVTouch(Context ctx) {
        if (null == ctx) {
            return false;
        }
        // The first finished check, true or false, is reused even if the installed apps change
        // later.
        if (supportChecked) {
            return supportVTouch;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> list = pm
                    .queryIntentActivities(createVTouchScanIntent(ctx), PackageManager.GET_META_DATA);
            if (list != null && !list.isEmpty()) {
                for (ResolveInfo ri : list) {
                    ActivityInfo aInfo = ri.activityInfo;
                    // Each resolved activity overwrites the flag, so the last entry in the list
                    // decides the result.
                    supportVTouch = aInfo.metaData.getBoolean(
                            "vivo.vtouch.launcher.support.browser_plugin", false);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logError("QRScanManager", "isSupportVTouch.exception " + e.getMessage());
            // Any exception sets support to false and still marks the check as done.
            supportVTouch = false;
        }
        supportChecked = true;
        return supportVTouch;
    }
}
