/*
 * Launches an app from its package name, or any intent, through ActivityStartBooster, and reports
 * success as a boolean instead of throwing.
 */
package com.vivo.puresearch.launcher.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.widget.common.util.ActivityStartBooster;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.lang.reflect.Method;

public class ActivityLaunchUtils {

    public static boolean launchAppByPackage(Context context, String launchPkg, View v) {
        if (!TextUtils.isEmpty(launchPkg) && context != null) {
            Intent launchInetent = context.getPackageManager().getLaunchIntentForPackage(launchPkg);
            // Returns false when no launch intent exists; otherwise the result is whatever
            // startActivitySafely reports.
            return launchInetent != null && startActivitySafely(context, launchInetent, v);
        }
        return false;
    }

    private static void applyLaunchScene(Intent intent) {
        try {
            // The setLaunchScene(int) method is looked up by reflection on the intent's runtime
            // class; if it is absent, the failure is logged at debug and the launch proceeds
            // without it.
            Method setLaunchSceneMethod = intent.getClass().getMethod("setLaunchScene", int.class);
            setLaunchSceneMethod.invoke(intent, 1);
        } catch (Exception e) {
            PureSearchLog.logDebug("ActivityUtils", "reflectIntentScene error: " + e.getMessage());
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent, View v) {
        try {
            applyLaunchScene(intent);
            ActivityStartBooster.startActivityBoost(context, intent, v, null);
            PureSearchLog.logDebug("ActivityUtils", "startActivitySafety success");
            // True only means no exception was thrown while starting; any exception turns into
            // false.
            return true;
        } catch (Exception e) {
            PureSearchLog.logDebug("ActivityUtils", "startActivitySafety failed,e.getMessage() = " + e.getMessage());
            return false;
        }
    }
}
