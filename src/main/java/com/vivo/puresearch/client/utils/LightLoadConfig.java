/*
 * Keeps a saved on/off switch that decides whether the light loader SDK may initialise, and
 * refreshes it from dynamic config on a background thread. isAllowLightLoaderSdkInit answers from
 * the value in SharedPreferences and then schedules loadSdkConfig. That load reads the config
 * value, writes it and the load time back, and tells a QueryCallback whether it differs from the
 * saved one. reloadSdkConfigIfExpired repeats the load once six hours have passed since
 * lastLoadMillis and kills the process when the switch changed. queryPendant separately calls the
 * pendant content provider on a TaskExecutor thread and passes on the returned Bundle or an error.
 */
package com.vivo.puresearch.client.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import app.jaldenia.DynamicConfigHelper;
import app.provider.UnstableProviderChecker;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;

public class LightLoadConfig {

    /**
     * Time of the last config load, in epoch milliseconds, written by the background load and read
     * by callers on other threads. It starts at 0, so a reloadSdkConfigIfExpired call before any
     * load sees a huge gap and loads at once.
     */
    public static volatile long lastLoadMillis;
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours.
     */
    private static final long RELOAD_FREQUENCY_MILLS = 6 * 60 * 60 * 1000;

    /**
     * 返回值:true - 允许SDK初始化，false -- 不允许SDK初始化
     */
    public static boolean isAllowLightLoaderSdkInit(Context context) {
        if (context == null) return false;
        boolean ret;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("light_load_data", Context.MODE_PRIVATE);
            // When nothing is stored, defaulting to now makes a first run count as freshly loaded,
            // so an expiry check right after does not trigger a second load.
            lastLoadMillis = sharedPreferences.getLong("loadLightConfigMills", System.currentTimeMillis());
            // The answer reflects the previous load; the load scheduled below only changes what
            // later calls and later process starts see.
            ret = sharedPreferences.getBoolean("allowLightLoaderSdkInit", true);
            PureSearchLog.logDebug("IpcQueryUtils", "isAllowLightLoaderSdkInit=" + ret);
            loadSdkConfig(context,null);
        } catch (Throwable e) {
            PureSearchLog.logErrorWithThrowable("IpcQueryUtils", "isAllowLightLoaderSdkInit error ", e);
            // Any failure while reading preferences falls back to allowing initialisation.
            ret = true;
        }
        return ret;
    }

    public static void reloadSdkConfigIfExpired(final Context appContext){
        if (appContext == null) return;
        long current = System.currentTimeMillis();
        PureSearchLog.logDebug("IpcQueryUtils", "isNeedReloadSdkConfig: " + (current - lastLoadMillis) + " " + RELOAD_FREQUENCY_MILLS);
        // Math.abs also triggers a reload when the clock has moved back by six hours or more.
        if (Math.abs(current - lastLoadMillis) >= RELOAD_FREQUENCY_MILLS) {
            loadSdkConfig(appContext, new QueryCallback() {
                @Override
                public void onResult(Bundle result) {
                    if (result != null && result.getBoolean("needReload", false)) {
                        PureSearchLog.logDebug("IpcQueryUtils", "need reload sdk config");
                        // restart the process so the changed init switch takes effect
                        Process.killProcess(Process.myPid());
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }


    private static void loadSdkConfig(final Context appContext, final QueryCallback callback){
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = appContext;
                    if (context == null) {
                        return;
                    }
                    // A missing config entry parses as true; any text other than "true", in any
                    // letter case, gives false.
                    final boolean configInitSwitch = Boolean.parseBoolean(DynamicConfigHelper.getConfigString(context, "allowLightLoaderSdkInit", "true"));
                    SharedPreferences sharedPreferences = context.getSharedPreferences("light_load_data", Context.MODE_PRIVATE);
                    boolean initSwitch = sharedPreferences.getBoolean("allowLightLoaderSdkInit", true);
                    // The comparison is made before the write below, so needReload reports a
                    // change of the saved switch. For example, saved true and config "false" gives
                    // needReload=true.
                    boolean needReload = configInitSwitch != initSwitch;
                    lastLoadMillis = System.currentTimeMillis();
                    PureSearchLog.logDebug("IpcQueryUtils", "loadSdkConfig" + " configInitSwitch=" + configInitSwitch + " initSwitch: " + initSwitch + " needReload=" + needReload);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("allowLightLoaderSdkInit", configInitSwitch);
                    editor.putLong("loadLightConfigMills", lastLoadMillis);
                    editor.apply();
                    if (callback != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("needReload", needReload);
                        // The callback runs on the VHandlerThread thread, not on the caller's
                        // thread.
                        callback.onResult(bundle);
                    }
                } catch (Throwable e) {
                    PureSearchLog.logErrorWithThrowable("IpcQueryUtils", "query error ", e);
                }
            }
        }, "IpcQueryUtils");
    }

    public static void queryPendant(final String queryType, final QueryCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = AppContextHolder.getContext();
                    if (context == null) {
                        if (null != callback) callback.onError();
                        return;
                    }
                    // When the provider is flagged unavailable the method returns without calling
                    // either callback method.
                    if (UnstableProviderChecker.isUnstableProviderUnavailable(context.getContentResolver(), Uri.parse("content://com.vivo.puresearch.pendant"))) {
                        return;
                    }
                    ContentResolver resolver = context.getContentResolver();
                    Bundle bundle = resolver.call(Uri.parse("content://com.vivo.puresearch.pendant"), queryType, null, null);
                    // A null Bundle also leaves the callback uncalled, so callers can get neither
                    // onResult nor onError.
                    if (null != bundle && null != callback) {
                        callback.onResult(bundle);
                    }
                } catch (Throwable e) {
                    if (null != callback) callback.onError();
                    PureSearchLog.logDebugWithThrowable("IpcQueryUtils", "query error ", e);
                }

            }
        });
    }

    public interface QueryCallback {
        void onResult(Bundle result);

        void onError();
    }

}
