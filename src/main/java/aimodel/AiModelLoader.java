/*
 * Plugin load hook that starts the shared model SDK manager with this plugin's context when the
 * plugin framework calls onLoad.
 */
package aimodel;

import android.content.Context;

import com.vivo.puresearch.client.utils.PureSearchLog;

import browser.plugin.PluginBase;

public class AiModelLoader extends PluginBase {

    private static final String TAG = "AIModelSdkLoader";
    private boolean mHasInit = false;

    public AiModelLoader(int pluginId, Context context) {
        super(pluginId, context);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        PureSearchLog.logInfo(TAG, "initSdk findPluginById start " +"=mSdkId "+pluginId);
        // Repeated onLoad calls on the same loader still log the start line but skip a second
        // manager init.
        if (mHasInit) {
            return;
        }
        AiModelSdkManager.getInstance().init(context);
        mHasInit = true;
        PureSearchLog.logInfo(TAG, "initSdk findPluginById end ");
    }
}
