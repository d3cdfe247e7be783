/*
 * Receives the update-check broadcast and routes it to either a plugin reinstall or an AI model
 * update check. It acts only when the browser has been used before and light-loader SDK init is
 * allowed. Any exception is logged so that a failure cannot escape onReceive.
 */
package com.vivo.puresearch.ai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.PluginManager;

import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.LightLoadConfig;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.AppContextHolder;

import plugin.store.Plugin;

import browser.plugin.PluginLoader;

import aimodel.AiModelSdkManager;

public class AITaskReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        PureSearchLog.logDebug("AITaskReceiver", "checkAndNotifyPluginUpdate onReceive AITaskReceiver action");
        try {
            // Other actions are ignored.
            if (TextUtils.equals(action, "com.vivo.puresearch.check.update")) {
                // A missing type extra yields 0, which selects the plugin path; every other value
                // selects the model-update path.
                int taskType = IntentUtils.getIntExtra(intent, "key_plugin_update_type", 0);
                if (PureSearchContext.hasUsedBrowserBefore() && LightLoadConfig.isAllowLightLoaderSdkInit(context)) {
                    if (taskType == 0) {
                        Plugin plugin = PluginManager.getInstance().findPluginById(10300);
                        // A missing version extra yields -1, which triggers an install only if the
                        // installed version is below -1.
                        int targetPluginVersion = IntentUtils.getIntExtra(intent, "key_plugin_version",-1);
                        PureSearchLog.logDebug("AITaskReceiver","checkAndNotifyPluginUpdate onReceive pluginVersion = " +
                                (plugin == null ? "null" : plugin.getVersion()));
                        // An install happens only when plugin 10300 is already present and the
                        // requested version is strictly newer, for example target 1060 against
                        // installed 1053; an absent plugin is never installed from here.
                        if (plugin != null && targetPluginVersion > plugin.getVersion()) {
                            PluginLoader.getInstance().initialize(AppContextHolder.getApplication());
                            PluginLoader.getInstance().installPlugins();
                        }
                    } else {
                        // The model update check is skipped silently if the SDK is not yet ready.
                        if (AiModelSdkManager.getInstance().isReady()) {
                            AiModelSdkManager.getInstance().checkModelUpdate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("AITaskReceiver", "checkAndNotifyPluginUpdate onReceive AITaskReceiver exception", e);
        }
    }

}
