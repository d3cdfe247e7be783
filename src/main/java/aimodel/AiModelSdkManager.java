/*
 * Holds one process-wide handle to a model SDK that is loaded by reflection from a separate
 * plugin, and exposes guarded calls into it. init stores the context and runs initSdk, which
 * creates the SDK class, builds an asset context from the plugin APK, routes SDK analytics events
 * to AnalyticsReporter, passes a built config and then starts a throttled model-config check.
 * Every public call catches and logs throwables and then does nothing or returns null. Callers
 * therefore get null both when the SDK was never created and when a call failed. isReady is the
 * way to tell whether initialization finished.
 */
package aimodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.aiModelSdk.lib.AIModelConfig;
import com.vivo.aiModelSdk.lib.IAISdkReportProxy;
import com.vivo.aiModelSdk.lib.IAiModelSdk;
import com.vivo.aiModelSdk.lib.ModelFeature;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonParamsUtils;

import app.device.DeviceInfo;
import app.log.PluginManager;
import app.report.AnalyticsReporter;
import browser.plugin.PluginAssetContext;
import com.vivo.lightloader.loader.PluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AiModelSdkManager {


    /**
     * Null until reflective creation succeeds; once assigned it stays set even if a later init
     * step throws.
     */
    private IAiModelSdk iAiSdk;
    private Context appContext;
    /**
     * Set only as the last step of initSdk, so it stays false when any earlier step threw.
     */
    private boolean init;

    private void initSdk(Context context) {
        // When this lookup returns null, all setup is skipped and only the log line runs, so the
        // manager is left not ready.
        PluginInfo pluginInfo = PluginManager.getInstance().findPluginById(10300);
        try {
            if (pluginInfo != null){
                Class<?> moduleClass = PluginManager.getInstance().resolveClass(context, "com.vivo.aimodelapp.VivoAiModelSdk", 10300);
                // newInstance needs an accessible no-arg constructor; a failure here lands in the
                // catch below with iAiSdk still unset.
                iAiSdk = (IAiModelSdk) moduleClass.newInstance();
                PluginAssetContext assetContext = new PluginAssetContext();
                // The SDK receives this asset context, bound to the plugin's APK path, alongside
                // the host context.
                assetContext.attachPlugin(pluginInfo.apkFilePath, context, null);

                // Forwards each of the four SDK event kinds to the matching AnalyticsReporter
                // call, split by single or trace and by delayed or immediate.
                IAISdkReportProxy sdkReportProxy = new IAISdkReportProxy() {
                    @Override
                    public void onSingleDelayEvent(String EventId, Map<String, String> props) {
                        AnalyticsReporter.sendSingleDelayedNoLabel(EventId, props);
                    }

                    @Override
                    public void onSingleImmediateEvent(String EventId, Map<String, String> props) {
                        AnalyticsReporter.sendSingleImmediateNoLabel(EventId, props);
                    }

                    @Override
                    public void onTraceDelayEvent(String EventId, Map<String, String> props) {
                        AnalyticsReporter.sendTraceDelayedDefault(EventId, props);
                    }

                    @Override
                    public void onTraceImmediateEvent(String EventId, Map<String, String> props) {
                        AnalyticsReporter.sendTraceImmediateDefault(EventId, props);
                    }
                };
                AIModelConfig config = buildConfig(context);
                iAiSdk.init(context, assetContext, config, sdkReportProxy);
                // appContext was already set by init, so this check is not skipped for lack of a
                // context, but it still obeys the one-minute throttle.
                checkModelUpdate();
                init = true;
            }
            PureSearchLog.logInfo("AIModelSdkManager", "aiSdkInit:"+pluginInfo);
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable("AIModelSdkManager", "aiSdk init error", e);
        }
    }

    /**
     * Gathers the DeviceInfo values, the fixed biz key list and the common browser parameters into
     * one config object.
     */
    private AIModelConfig buildConfig(Context context) {
        AIModelConfig config = new AIModelConfig();
        config.setAaid(DeviceInfo.getSerialNumber(context));
        config.setModelBizKeys(getModelBizKeys());
        config.setOaid(DeviceInfo.getOperatorName(context));
        config.setVaid(DeviceInfo.getNetworkType(context));
        config.setPublicParams(CommonParamsUtils.buildBrowserParams(context));
        return config;
    }

    private AiModelSdkManager() {
    }

    public static AiModelSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Builds a fresh one-element list on each call.
     */
    private List<String> getModelBizKeys() {
        List<String> models = new ArrayList<>();
        models.add("widget_real_expo");
        return models;
    }

    // Asks the SDK for model config updates at most once a minute.
    public void checkModelUpdate() {
        try {
            // Before init has run there is no context for the preferences, so the check quietly
            // does nothing.
            if (appContext == null) {
                return;
            }
            SharedPreferences preferences = appContext.getSharedPreferences("ai_model", Context.MODE_PRIVATE);
            long checkTime = preferences.getLong("last_check_model_time", 0);
            // A stored 0 always passes. With a stamp at T, a call at T+30,000 ms fails because T
            // is not below T-30,000; a call at T+61,000 passes because T is below T+1,000.
            if (checkTime < System.currentTimeMillis() - 1000 * 60) {
                // The time is stamped before the SDK call and even when the SDK is absent, so a
                // missing SDK still uses up the one-minute window.
                preferences.edit().putLong("last_check_model_time", System.currentTimeMillis()).apply();
                if (iAiSdk != null) {
                    iAiSdk.checkModelConfigUpdate();
                }
            }
        } catch (Throwable t) {
            PureSearchLog.logErrorWithThrowable("AIModelSdkManager", "AI_MODEL_SDK checkModelConfigUpdate error", t);
        }
    }


    /**
     * The holder class makes the JVM create the single instance lazily and only once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final AiModelSdkManager INSTANCE = new AiModelSdkManager();
    }

    public void init(Context context) {
        // Must be set before initSdk, because checkModelUpdate inside it reads appContext; init
        // itself has no guard, so a second call runs the full setup again.
        appContext = context;
        initSdk(context);
    }

    /**
     * Needs both a created SDK and a finished initSdk; an SDK that was created but then failed
     * during setup leaves this false.
     */
    public boolean isReady() {
        return iAiSdk != null && init;
    }

    /**
     * Does nothing when the SDK is absent; errors are logged and swallowed.
     */
    public void releaseModel(String bizKey) {
        try {
            if (iAiSdk != null) {
                iAiSdk.releaseModelBySubBizKey(bizKey);
            }
        } catch (Throwable t) {
            PureSearchLog.logErrorWithThrowable("AIModelSdkManager", "AI_MODEL_SDK releaseModelBySubBizKey error", t);
        }

    }

    /**
     * Wraps the name and key in a ModelFeature and returns the SDK's string result, or null if the
     * SDK is absent or anything throws.
     */
    public String runModelFeature(String featureName,String key) {
        try {
            if (iAiSdk != null) {
                ModelFeature feature = new ModelFeature(featureName, key);
                return iAiSdk.runInterpreterWithSpecialBack(feature);
            }
        } catch (Throwable t) {
            PureSearchLog.logErrorWithThrowable("AIModelSdkManager", "AI_MODEL_SDK runInterpreter error", t);
        }
        return null;
    }

    /**
     * Same input as runModelFeature, but returns the SDK's raw result map keyed by integer, or
     * null on absence or failure.
     */
    public Map<Integer,Object> runModelFeatureForResult(String featureName,String key) {
        try {
            if (iAiSdk != null) {
                ModelFeature feature = new ModelFeature(featureName, key);
                return iAiSdk.runInterpreter(feature);
            }
        } catch (Throwable t) {
            PureSearchLog.logErrorWithThrowable("AIModelSdkManager", "AI_MODEL_SDK runInterpreter error", t);
        }
        return null;
    }

    /**
     * Passes the key alone to the SDK's string overload without building a ModelFeature.
     */
    public String runModelFeatureByName(String key) {
        try {
            if (iAiSdk != null) {
                return iAiSdk.runInterpreterWithSpecialBack(key);
            }
        } catch (Throwable t) {
            PureSearchLog.logErrorWithThrowable("AIModelSdkManager", "AI_MODEL_SDK runInterpreter feature error", t);
        }
        return null;
    }
}
