/*
 * Starts the AI SDK using the app context, fixed app identity values and a callback that only logs
 * the outcome. init builds the SDK manager with statistics reporting switched off, and the SDK
 * later reports the result through onInitResult.
 */
package com.vivo.puresearch.client.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.AISdkManager;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class AIEngineInitializer {

    //    aiEngine key
    private static final String AIENGINE_KEY = "YOUR_APP_KEY";
    private static final String PACKAGE_NAME = "com.vivo.puresearch";

    public static void init() {
        Context context = PureSearchContext.getAppContext();
        // PureSearchContext may not have a context yet; init then returns without doing anything,
        // so it has to be called again later.
        if (context == null) {
            return;
        }
        AISdkApiCallback callback = (resultCode, message, status, stat, args) -> onInitResult(resultCode, message, status, stat, args);

        new AISdkManager.Builder()
                .context(context)
                .userId(PACKAGE_NAME)
                .callback(callback)
                .application((Application) context.getApplicationContext())
                .appId("YOUR_APP_ID")
                .appKey(AIENGINE_KEY)
                .stat(false)
                .apiStatEnable(false) // api打点开关
                .init();
    }

    private static void onInitResult(int resultCode, String message, int status, ApiStat apiStat, Object[] extra) {
        // Only result code 200 counts as success; any other code is logged with its value, and the
        // remaining callback arguments are ignored.
        switch (resultCode) {
            case 200:
                PureSearchLog.logDebug("AIEngineManager", "SDK init success!!!");
                break;
            default:
                PureSearchLog.logDebug("AIEngineManager", "SDK init failed, resultCode:" + resultCode);
                break;
        }
    }
}
