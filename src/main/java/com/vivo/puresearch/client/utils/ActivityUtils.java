/*
 * Helpers for finding the Activity behind a Context, naming the current process, and telling which
 * package launched an activity. getCurrentProcessName builds on getRunningAppProcesses.
 * isStartFromTrustedApp builds on a reflective lookup of the launching package and compares it
 * with a fixed set of four package names.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ActivityUtils {
    /**
     * Unwraps ContextWrapper layers recursively through getBaseContext until an Activity appears.
     * A context whose innermost base is not an Activity, such as an application context, ends in
     * null.
     */
    public static Activity getActivity(Context context) {
        if (null == context) {
            return null;
        }
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = getActivity(((ContextWrapper) context)
                    .getBaseContext());
        } else {
            activity = null;
        }
        return activity;
    }

    /**
     * Matches this process's pid against the running-process list. Returns null when the list is
     * unavailable or no entry has that pid.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> appProcessList = ActivityUtils.getRunningAppProcesses(context);
        if (appProcessList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Reaches the hidden ActivityManagerNative default instance and Activity.getActivityToken by
     * reflection, then asks for the package that launched this activity's token. Any exception,
     * including a missing class or method on the running Android release, is logged and gives an
     * empty string.
     */
    private static String getLaunchedFromPackage(Activity activity) {
        try {
            Class<?> activityManagerNaiveClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = activityManagerNaiveClass.getMethod("getDefault");
            Object activityManagerNaive = getDefault.invoke(activityManagerNaiveClass);

            Class<?> activityClass = Class.forName("android.app.Activity");
            Method getActivityToken = activityClass.getDeclaredMethod("getActivityToken");
            Object token = getActivityToken.invoke(activity);
            Method getLaunchedFromPackage = activityManagerNaive.getClass().getMethod("getLaunchedFromPackage", IBinder.class);
            Object invoke = getLaunchedFromPackage.invoke(activityManagerNaive, token);
            String result = String.valueOf(invoke);
            PureSearchLog.logDebug("ActivityUtils", "getIntentFrom:" + result);
            return result;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ActivityUtils", "getIntentFrom", e);
        }
        return "";
    }

    /**
     * A SecurityException from the system call is logged and null is returned, the same result as
     * a null context or a missing ActivityManager.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        if (context == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            list = manager.getRunningAppProcesses();
        } catch (SecurityException e) {
            LogUtils.e("ActivityUtils", "pid = " + android.os.Process.myPid()); // NOSONAR
            LogUtils.e("ActivityUtils", "getRunningAppProcesses err \n" + e.getMessage());
        }
        return list;
    }


    /**
     * 判断当前页面是否由受信任的应用启动
     */
    public static boolean isStartFromTrustedApp(Activity act) {
        String intentFrom = ActivityUtils.getLaunchedFromPackage(act);
        PureSearchLog.logDebug("ActivityUtils", "isStartFrom " + intentFrom);
        // An empty lookup result, which is also the value returned on reflective failure, counts
        // as not matched.
        if (TextUtils.isEmpty(intentFrom)) {
            return false;
        }
        // The launching package must equal one of the four names exactly; TextUtils.equals
        // tolerates null.
        return TextUtils.equals("com.vivo.browser", intentFrom) || TextUtils.equals("com.vivo.hiboard", intentFrom)
                || TextUtils.equals("com.evmerel.launcher2", intentFrom) || TextUtils.equals("com.vivo.puresearch", intentFrom);

    }
}
