/*
 * Startup task for process type 1: after the shared SDK setup it configures LogUtils and may start
 * the plugin loader.
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.android.base.log.LogUtils;
import browser.plugin.PluginLoader;
import com.vivo.puresearch.client.utils.LightLoadConfig;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class AiModelTask extends BaseTask{

    public AiModelTask(Application application) {
        super(application);
    }

    @Override
    public void onAttach(Context base) {
        super.onAttach(base);
    }

    @Override
    public int getTaskType() {
        // Matches case 1 in TaskFactory and is passed to PureSearchContext.init by the base class.
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PureSearchLog.logDebug(AiModelTask.class.getSimpleName(),"AiService onCreate AiModelTask");
        // Runs after super.onCreate, so the base SDKs are set up first; debug logging and
        // request-URL printing are turned off.
        LogUtils.config().setContext(application)
                .setAppName("LOG_APP_ID")
                .setDebugEnabled(false)
                .setLogPreTag2("PureSearch")
                .setPrintRequestUrl(false).init();

        // Plugins load only when both conditions hold; initialize runs before installPlugins on
        // the same loader instance.
        if (PureSearchContext.hasUsedBrowserBefore() && LightLoadConfig.isAllowLightLoaderSdkInit(application)) {
            PluginLoader.getInstance().initialize(application);
            PluginLoader.getInstance().installPlugins();
        }
    }

    /**
     * Empty override, so configuration changes are ignored for this task.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
