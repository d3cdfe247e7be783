/*
 * Asks the browser to preload its light search page by sending a broadcast to the browser package
 * from a TaskExecutor thread; a null context sends nothing.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.utils.CommonUtils;

public class SearchPreloadHelper {

    private static final Uri SOFTWARE_LOCK_APP_LIST_URI = Uri.parse("content://com.vivo.settings.secretprovider/software_lock_app_list");

    /**
     * 通知浏览器预加载轻量搜索页
     */
    public static void preloadLightSearch(final Context context) {
        if (null == context) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.vivo.puresearch.light.search.preload");
                // Lets the broadcast reach the browser even while its package is in the stopped
                // state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setPackage("com.vivo.browser");
                CommonUtils.sendBroadcastSafely(context, intent);
            }
        });
    }
}
