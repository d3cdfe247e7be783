/*
 * Decides whether the home launcher is what the user currently sees. isDeskForeground counts
 * freeform mode as foreground. Otherwise it reads the top package of the first two running tasks
 * through getTopPackageName.
 */
package com.vivo.puresearch.launcher.Utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

public class LauncherUtils {

    /**
     * Returns "" for a null task or a task without a top activity.
     */
    public static String getTopPackageName(RunningTaskInfo info) {
        String topPkg = "";
        if (info == null) {
            return "";
        }
        ComponentName componentName = info.topActivity;
        if (componentName != null) {
            topPkg = componentName.getPackageName();
        }
        PureSearchLog.logDebug("getPackage: ", "topPkg = " + topPkg);
        return topPkg;
    }

    /**
     * True for freeform mode, for the launcher package com.evmerel.launcher2 on top, or for
     * com.vivo.upslide on top with that launcher directly below. A null context gives false, and
     * any exception gives true.
     */
    public static boolean isDeskForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (isFreeformMode(context)) {
                PureSearchLog.logDebug("LauncherUtils", "isDeskForground, isPictureInPictureMode MATCH");
                return true;
            }
            RunningTaskInfo info;
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
            // Only two tasks are requested because just the top task and the one beneath it are
            // inspected.
            List<RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(2);
            if (runningTaskInfo == null || runningTaskInfo.size() <= 0) {
                return false;
            }
            info = runningTaskInfo.get(0);
            String pkg = getTopPackageName(info);
            if ("com.evmerel.launcher2".equals(pkg)) {
                PureSearchLog.logDebug("LauncherUtils", "isDeskForGround MATCH FIRST");
                return true;
            } else if (!"com.vivo.upslide".equals(pkg) || runningTaskInfo.size() <= 1 || !"com.evmerel.launcher2".equals(getTopPackageName(runningTaskInfo.get(1)))) {
                return false;
            } else {
                PureSearchLog.logDebug("LauncherUtils", "isDeskForGround MATCH SECOND");
                return true;
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("LauncherUtils", "isDeskForground ERROR");
            return true;
        }
    }

    /**
     * True only when the system setting smartmultiwindow_freeform equals 1. A missing setting
     * reads as -1, so it counts as false, as does a null context or resolver.
     */
    public static boolean isFreeformMode(Context context) {
        boolean z = false;
        ContentResolver resolver = context != null ? context.getContentResolver() : null;
        if (resolver == null) {
            return false;
        }
        if (Settings.System.getInt(resolver, "smartmultiwindow_freeform", -1) == 1) {
            z = true;
        }
        return z;
    }
}
