/*
 * A bound service that lets callers run AI model features through the AiModelSdkManager, with some
 * calls gated on the presence, flags or version of plugin 10300. Several calls start PluginLoader
 * when the SDK is not ready, yet still go on to call the SDK. processFeature also schedules a
 * delayed check: it reloads an expired SDK config and, if a completed download of plugin 10300 is
 * newer than the installed plugin, ends the process.
 */
package com.vivo.puresearch.ai;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.puresearch.client.utils.LightLoadConfig;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.util.Map;

import plugin.store.Plugin;

import browser.plugin.PluginLoader;

import aimodel.AiModelSdkManager;

import app.log.PluginManager;

import app.task2.VHandlerThread;

import app.task2.TaskExecutor;

import app.config2.DownloadProviderConstants;

import app.download.DownloadHelper;

import download.DownloadBean;

import aidl.IAiModelService;

import aidl.IAiModelCallback;

/**
 * Bound service exposing AI model features through an IAiModelService binder for plugin 10300.
 */
public class AiService extends Service {

    /**
     * One binder instance is created per service object and returned to every client in onBind.
     */
    private IBinder binder = new IAiModelService.Stub() {

        // The feature runs only when the SDK is ready, the name is widget_real_expo and plugin
        // 10300 has flags above 1.
        public String processFeature(String featureName, String value) {
            if (AiModelSdkManager.getInstance().isReady()) {
                PureSearchLog.logDebug("AiService", "AI_MODEL_SDK init: " + featureName);
                if (TextUtils.equals(featureName, "widget_real_expo")) {
                    Plugin plugin = PluginManager.getInstance().findPluginById(10300);
                    if (plugin != null && plugin.getFlags() > 1) {
                        String result = AiModelSdkManager.getInstance().runModelFeatureByName(value);
                        PureSearchLog.logDebug("AiService", "AI_MODEL_SDK processFeature new interface");
                        scheduleUpdateCheck();
                        return result;
                    }
                    // This early null skips the delayed update check, which both the success path
                    // and the not-ready path schedule.
                    return null;
                }
            }
            PureSearchLog.logDebug("AiService", "AI_MODEL_SDK not init: " + featureName);
            scheduleUpdateCheck();
            return null;
        }

        @Override
        public String runModel(String featureName, String value) {
            // When the SDK is not ready, error type 2 is reported and the loader is initialized,
            // but execution continues without waiting.
            if (!AiModelSdkManager.getInstance().isReady()) {
                PureSearchLog.logDebug("AiService", "AI_MODEL_SDK not init: " + featureName);
                ReportHelper.reportErrorType("2");
                PluginLoader.getInstance().initialize(getApplication());
            }

            // Callers get an empty string, not null, when the plugin is missing or older than
            // 1050.
            String result = "";
            Plugin plugin = PluginManager.getInstance().findPluginById(10300);
            if (plugin != null && plugin.version >= 1050) {
                result = AiModelSdkManager.getInstance().runModelFeature(featureName, value);
            }
            return result;
        }

        @Override
        public void runTask(String taskName) {
            // A task runs by its name alone, and only once the SDK is ready.
            if (AiModelSdkManager.getInstance().isReady()) {
                AiModelSdkManager.getInstance().runModelFeatureByName(taskName);
            }
        }

        public Map runFeatureForResult(String featureName, String value) {
            // Unlike runModel, there is no plugin version check before running.
            if (!AiModelSdkManager.getInstance().isReady()) {
                PureSearchLog.logDebug("AiService", "AI_MODEL_SDK not init: " + featureName);
                ReportHelper.reportErrorType("2");
                PluginLoader.getInstance().initialize(getApplication());
            }
            return AiModelSdkManager.getInstance().runModelFeatureForResult(featureName, value);
        }


        // The model is released with no readiness or plugin check.
        public void releaseModel(String modelName) {
            AiModelSdkManager.getInstance().releaseModel(modelName);
        }

        @Override
        public void runModelAsync(final String featureName, final String value, final IAiModelCallback callback) {
            try{
                // As in runModel, loader init starts without blocking, so a first call may find
                // the SDK still unready.
                if (!AiModelSdkManager.getInstance().isReady()) {
                    PureSearchLog.logDebug("AiService", "AI_MODEL_SDK not init: " + featureName);
                    PluginLoader.getInstance().initialize(getApplication());
                }
                Plugin plugin = PluginManager.getInstance().findPluginById(10300);
                // Async runs need plugin version 1053 or higher; otherwise the call returns
                // without invoking the callback.
                if (plugin != null && plugin.version >= 1053) {
                    // The model runs on a named handler thread, so the binder thread returns at
                    // once.
                    VHandlerThread.getInstance().getHandler("rightFunctionFeatureReportInfo")
                            .post(new Runnable() {
                                public void run() {
                                    try {
                                        String result = AiModelSdkManager.getInstance().runModelFeature(featureName, value);
                                        // A null or empty result never reaches the callback, so
                                        // callers cannot tell failure from no output.
                                        if (callback != null && !TextUtils.isEmpty(result)) {
                                            callback.onResult(result);
                                        }
                                    } catch (Exception e) {
                                        PureSearchLog.logError("AiService", "triggerReportFeature exception: " + e.getMessage());
                                    }
                                }
                            });
                }
            }catch (Exception e) {
                PureSearchLog.logError("AiService", "triggerReportFeature exception: " + e.getMessage());
            }

        }

    };

    /**
     * The check runs 10000 ms later on TaskExecutor and logs any exception instead of throwing.
     */
    private void scheduleUpdateCheck() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LightLoadConfig.reloadSdkConfigIfExpired(PureSearchContext.getAppContext());
                    checkDownloadFinish();
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("AiService", "checkUpdate", e);
                }
            }
        }, 10000L);
    }

    /**
     * Finds the highest version among completed downloads of plugin 10300 and ends the process
     * when it is newer than the installed plugin or no plugin is installed.
     */
    private void checkDownloadFinish() {
        DownloadBean downloadBean = null;
        Cursor cursor = null;
        try {
            cursor = PureSearchContext.getAppContext().getContentResolver().query(DownloadProviderConstants.downloadsUri, DownloadProviderConstants.columns
                    , "extra_two =  ? AND status =  ?", new String[]{"vivo_plugin_download", "200"}, null);
            // Entries with extra_two vivo_plugin_download and status 200 are read, and each
            // entry's third extra is parsed as a DownloadBean.
            for (DownloadInfo info : DownloadHelper.query("extra_two =  ? AND status =  ?", new String[]{"vivo_plugin_download", "200"}, null)) {
                DownloadBean tempBean = DownloadBean.parse(info.getAppExtraThree());
                if (tempBean != null && tempBean.getPluginId() == 10300) {
                    // The highest version wins and ties keep the first entry: downloads 1050 and
                    // 1055 select 1055.
                    if (downloadBean == null || tempBean.getVersion() > downloadBean.getVersion()) {
                        downloadBean = tempBean;
                    }
                }
            }
            if (downloadBean != null) {
                Plugin plugin = PluginManager.getInstance().findPluginById(10300);
                // With installed version 1053 and download 1055 the process is killed; with an
                // equal version it is not.
                if (plugin == null || downloadBean.getVersion() > plugin.version) {
                    PureSearchLog.logError("AiService", "checkUpdate checkDownloadFinish " + downloadBean.getVersion());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("AiService", "checkDownload", e);
        } finally {
            // The cursor is closed in finally even when the query or loop throws, and a close
            // failure is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("AiService", "checkDownload", e);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PureSearchLog.logDebug("AiService", "AiService onCreate");
    }


}
