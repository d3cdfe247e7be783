/*
 * Asks the browser app by broadcast to bind a light plugin service, and rate-limits those requests
 * with a persisted timestamp. tryBindService is the gated entry: it compares the stored time with
 * now and checks the browser-pull config flag before calling sendBindBroadcast. sendBindBroadcast
 * saves the current time and then sends.
 */
package function.icon;

import android.content.Intent;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class LightPluginLoaderManager {
    private static final String TAG = "LightPluginLoaderInitManager";

    private static class SingletonHolder {
        private static final LightPluginLoaderManager instance = new LightPluginLoaderManager();
    }

    public static LightPluginLoaderManager getInstance() {
        return SingletonHolder.instance;
    }

    private LightPluginLoaderManager() {
    }

    public void sendBindBroadcast() {
        PureSearchLog.logDebug(TAG, "sendBroadcast2BindLightPluginService");
        // The timestamp is saved before the broadcast goes out, so the waiting window restarts
        // even if the send does not reach the browser.
        BrowserDataPersistHelper.getInstance().saveBindLightPluginServiceTime(System.currentTimeMillis());
        Intent intent = CommonUtils.newBrowserTaskIntent("com.vivo.browser.intent.lightPluginLoaderInit");
        CommonUtils.sendBroadcastSafely(PureSearchContext.getAppContext(), intent);
    }

    public void tryBindService() {
        PureSearchLog.logDebug(TAG, "tryToBindLightPluginService");
        // At most once per 24 hours.
        if (System.currentTimeMillis() - BrowserDataPersistHelper.getInstance().getBindLightPluginServiceTime() > 86400000L && BrowserConfigManager.getInstance().isBrowserPullEnabled()) {
            sendBindBroadcast();
        }
    }
}
