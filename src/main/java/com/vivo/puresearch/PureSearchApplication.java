/*
 * Sets up process-wide state when the app starts and keeps it in step with configuration changes.
 * attachBaseContext records the start time and configures ConfigManager before onCreate runs.
 * onCreate then publishes the application context and initializes settings, process detection,
 * crash reporting and themes, plus push and device IDs in the main process only, preloading and
 * statistics. It also posts a widget metadata check to TaskScheduler. onConfigurationChanged
 * reapplies configuration, language and theme, and redraws all widgets only when the font scale
 * differs from the last recorded value.
 */
package com.vivo.puresearch;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.utils.Identifer;
import com.vivo.identifier.IdentifierManager;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.ConfigManager;
import com.vivo.puresearch.utils.AppContext;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.DeviceIdManager;
import com.vivo.puresearch.utils.TextSizeUtils;
import com.vivo.puresearch.utils.LanguageUtils;
import com.vivo.puresearch.utils.ActivityTracker;
import com.vivo.trace.VTrace;

import a1.PreloadManager;

import j2.DebugLog;

import l2.RemoteViewHelper;
import l2.SettingsManager;

import n2.PushHelper;

import q2.ThemeManager;

import u2.InitHelper;
import u2.CrashReportHelper;
import u2.PureSearchConfigManager;

import v2.StatisticsHelper;

import x3.TaskScheduler;

public class PureSearchApplication extends Application {
    /**
     * Assigned in onCreate; getAppContext returns null before then.
     */
    private static Context appContext;
    public static long startTime;
    /**
     * Font scale last applied to widgets, compared against the new scale on every configuration
     * change.
     */
    private float fontScale;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Taken in attachBaseContext, before onCreate and all of its initialization work.
        startTime = System.currentTimeMillis();
        ConfigManager.getInstance().init(this,  getResources().getConfiguration());

    }

    private void updateWidgetMetaData(Context context) {
        try {
            ComponentName wido = new ComponentName(getPackageName(), AppWidgetProviderPureSearch.class.getName());
            // One of two provider metadata keys is chosen from ChannelInfo's OS check.
            final String key = ChannelInfo.getInstance(appContext).isVivoOs() ? "android.appwidget.provider" : "funtouch.appwidget.provider";
            // The refresh is skipped below API 28; any exception is logged and swallowed so
            // startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                AppWidgetManager.getInstance(context).updateAppWidgetProviderInfo(wido, key);
            }
        } catch (Exception e) {
            LogUtils.e("PureSearchApplication", "updateMetaData", e);
        }
    }

    private void refreshWidgetMetaData(Context context) {
        if (context == null) {
            return;
        }
        SettingsManager sm = SettingsManager.getInstance();
        // Metadata is rewritten on first run or when the channel changes. With saved "A" and
        // current "B" the widget is updated and "B" is saved, while matching channels do nothing.
        if (sm.hasSavedChannel()) {
            if (!TextUtils.equals(sm.getSavedChannel(), ChannelInfo.getInstance(context).getChannel())) {
                updateWidgetMetaData(context);
                sm.setSavedChannel(ChannelInfo.getInstance(context).getChannel());
            }
        } else {
            updateWidgetMetaData(context);
            sm.setSavedChannel(ChannelInfo.getInstance(context).getChannel());
            // The updated flag is set only on this first-run path, not when a channel change
            // triggers the update.
            sm.setMetaDataUpdated(true);
        }
    }

    public void initCrashCollector() {
        CrashCollector.getInstance().setSendLog(true);
        // Crash logs are sent; device identifiers come from the Identifer below, and the process
        // check from AppContext::isMainProcess.
        CrashCollector.getInstance().init(this, false, true, new Identifer() {

            @Override
            public String getSn() {
                return "";
            }

            @Override
            public String getImei() {
                // The IMEI slot reports the VAID where DeviceIdManager says it is supported, and
                // the device IMEI otherwise; the serial number is always empty.
                if (DeviceIdManager.isVaidSupported()) {
                    return IdentifierManager.getVAID(getApplicationContext());
                }
                return DeviceIdManager.getInstance().getImei();
            }

            @Override
            public String getGuid() {
                return IdentifierManager.getGUID(getApplicationContext());
            }

            @Override
            public String getVaid() {
                return IdentifierManager.getVAID(getApplicationContext());
            }
        }, AppContext::isMainProcess);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigManager.getInstance().init(appContext, newConfig);
        ConfigManager.getInstance().setLanguage(LanguageUtils.getLanguage(appContext));
        ThemeManager.getInstance(appContext).refresh();
        ThemeManager.getInstance(appContext).applyTheme(false);

        float currentFontScale = TextSizeUtils.getFontScale(this);
        // Exact float comparison: a scale going from 1.0 to 1.15 redraws every widget, while a
        // configuration change that keeps 1.0 does not reach updateAllWidgets.
        if (currentFontScale != fontScale) {
            DebugLog.d("PureSearchApplication", "font changed updateAllRemoteView");
            fontScale = currentFontScale;
            RemoteViewHelper.getInstance(this).updateAllWidgets();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (DebugConfig.DEBUG) {
            VTrace.start();
        }
        LogUtils.d("PureSearchApplication", "onCreate...Application");
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        appContext = getApplicationContext();
        AppContext.setContext(appContext);
        SettingsManager.getInstance().init(appContext);
        // initProcess runs after setContext and before the crash collector and the isMainProcess
        // check below.
        AppContext.initProcess();

        initCrashCollector();

        InitHelper.init(appContext);
        PureSearchConfigManager.getInstance().load();
        ThemeManager.getInstance(appContext);

        CrashReportHelper.getInstance().init(getApplicationContext());

        // Push and device ID setup run only in the main process; other processes skip them.
        if (AppContext.isMainProcess()) {
            PushHelper.init(appContext);
            DeviceIdManager.getInstance().init(appContext);
        }

        IntentUtils.init(appContext);

        if (ChannelInfo.getInstance(appContext).isPreloadEnabled()) {
            PreloadManager.getInstance().start(this);
        }

        StatisticsHelper.init(appContext);
        // The metadata refresh is posted to TaskScheduler instead of running inline within
        // onCreate.
        TaskScheduler.getInstance()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                refreshWidgetMetaData(appContext);
                            }
                        });
        // Recorded last, as the baseline for onConfigurationChanged.
        fontScale = TextSizeUtils.getFontScale(this);
    }
}
