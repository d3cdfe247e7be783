/*
 * Compares a plugin version bundled in the app's assets with the one installed under the app's
 * files directory, and broadcasts the outcome to a single package. scheduleUpdateCheck posts
 * updateTask to a background handler thread after a short delay. The task proceeds only if six
 * hours have passed since the last stored check time. It sends a plugin-version broadcast (type 0)
 * when the bundled version is newer or the install directory is missing or ambiguous. It sends an
 * app-update broadcast (type 1) when no bundled plugin is found or the versions match.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.task2.VHandlerThread;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginUpdateChecker {
    private static final String TAG = "PluginUpdateChecker";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";
    // six hours
    private static final long CHECK_INTERVAL = 21600000L;
    private static final String ACTION_CHECK_UPDATE = "com.vivo.puresearch.check.update";

    private static Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            try {
                if(!shouldCheckUpdate()) {
                    return;
                }
                // The check time is saved before any other work, so a run that finds no context or
                // throws still waits a full interval before the next check.
                BrowserDataPersistHelper
                        .getInstance()
                        .saveLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis());
                PureSearchLog.logDebug(TAG, "checkAndNotifyPluginUpdate run");
                Context context = PureSearchContext.getAppContext();
                if (context == null) {
                    return;
                }
                final String ASSETS_FOLDER = "lightload";
                final String PRE_INCREASE_FILE_PREFIX = "pluginvivoAIModelSdk";

                List<String> files = listAssetFiles(context, ASSETS_FOLDER);
                String preIncreaseFile = null;
                if (!BrowserUtils.isEmpty(files)) {
                    for (String file : files) {
                        // Only the first matching asset is used, in the order AssetManager.list
                        // returns the names.
                        if (!TextUtils.isEmpty(file) && file.startsWith(PRE_INCREASE_FILE_PREFIX)) {
                            preIncreaseFile = file;
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(preIncreaseFile)) {
                    String localPluginVersionDir = context.getFilesDir().getPath() + "/plugin/10300";
                    File file = new File(localPluginVersionDir);
                    if (!file.exists()) {
                        notifyPluginVersion(context, -1);
                        return;
                    }
                    String[] files2 = file.list();
                    // The install directory must hold exactly one entry, whose name is taken as
                    // the local version. An empty or multi-entry directory reports version -1, the
                    // same as a missing one.
                    if (files2 == null || files2.length != 1) {
                        notifyPluginVersion(context, -1);
                        return;
                    }
                    String localPluginVersion = files2[0];
                    // The remote version is the text between the first and second underscore. For
                    // an asset named prefix + "_12" it is "12"; with no underscore it stays empty
                    // and the app-update path is taken.
                    String[] files3 = preIncreaseFile.split("_");
                    String remotePluginVersion = "";
                    if (files3.length > 1) {
                        remotePluginVersion = files3[1];
                    }
                    if (!TextUtils.isEmpty(remotePluginVersion) && !TextUtils.equals(remotePluginVersion, localPluginVersion)) {
                        // Non-numeric version text makes parseInt throw; the outer catch logs it
                        // and no broadcast is sent. Example: remote "12" with local "10" sends
                        // version 12, while remote "9" with local "10" sends nothing.
                        int remotePluginVersionValue = Integer.parseInt(remotePluginVersion);
                        int localPluginVersionValue = Integer.parseInt(localPluginVersion);
                        PureSearchLog.logDebug(TAG, "checkAndNotifyPluginUpdate remotePluginVersionValue = " + remotePluginVersionValue + ", localPluginVersionValue = " + localPluginVersionValue);
                        if (remotePluginVersionValue > localPluginVersionValue) {
                            notifyPluginVersion(context, remotePluginVersionValue);
                        }
                    } else {
                        // Equal version strings take this branch and send the app-update broadcast
                        // instead of a plugin one.
                        notifyDefaultUpdate(context);
                    }
                } else {
                    notifyDefaultUpdate(context);
                }
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "checkAndNotifyPluginUpdate run: " + e.getMessage());
            }
        }
    };


    static void notifyDefaultUpdate(Context context) {
        notifyAppUpdate(context);
    }


    public static void scheduleUpdateCheck() {
        // Any pending run is removed before posting, so several calls within two seconds produce a
        // single run 2000 ms after the last call.
        VHandlerThread.getInstance().removeCallbacks(TAG,updateTask);
        VHandlerThread.getInstance()
                .postDelayedToThread(updateTask, TAG, 2000);
    }

    public static List<String> listAssetFiles(Context context, String path) {
        List<String> res = new ArrayList<>();
        try {
            // A null result or a failure leaves the list empty, and a failure is also reported
            // through PureSearchCommonUtils.
            String[] files = context.getAssets().list(path);
            if (files != null) {
                for (String file : files) {
                    res.add(file);
                }
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportError(context, "getFilesFromAssetsFolder", e);
        }
        return res;
    }

    private static boolean shouldCheckUpdate() {
        long lastCheckTime = BrowserDataPersistHelper.getInstance().getLong(KEY_LAST_CHECK_TIME, 0L);
        // With no saved time the default is 0, so the gap equals the whole clock value and the
        // first check always runs. Example: a last check at T passes again at T + 21,600,000.
        return System.currentTimeMillis() - lastCheckTime >= CHECK_INTERVAL;
    }

    private static void sendUpdateBroadcast(Context context, int updateType, int pluginVersion) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CHECK_UPDATE);
        // The flag lets the broadcast reach receivers of an app in the stopped state, and
        // setPackage below limits delivery to that one package.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.vivo.puresearch");
        intent.putExtra("key_plugin_version", pluginVersion);
        intent.putExtra("key_plugin_update_type", updateType);
        context.sendBroadcast(intent);
    }

    private  static void notifyPluginVersion(Context context,int pluginVersion) {
        sendUpdateBroadcast(context,0,pluginVersion);
    }

    private static void notifyAppUpdate(Context context) {
        sendUpdateBroadcast(context,1,-1);
    }
}
