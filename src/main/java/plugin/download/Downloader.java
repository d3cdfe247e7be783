/*
 * Installs plugins in two passes. First comes a synchronous silent pass that takes each plugin
 * from a LocalPluginDownloader. Then a background pass on a two-thread pool uses the
 * DownloadCallback given to the constructor. Each pass is an UpdateTask that, per id, may
 * safety-check the currently loaded plugin's APK, asks its callback for plugin info and a file,
 * installs through PluginConfig, and notifies the listener and the callback. A failed check marks
 * the id for deletion instead of installing, and each failure reason is reported to StatsReporter
 * and Logger.
 */
package plugin.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;
import app.log.PluginManager;
import app.stats.StatsReporter;
import plugin.info.FileUtils;
import plugin.loader.PluginConfig;
import plugin.loader.LocalPluginDownloader;
import plugin.store.Plugin;

public class Downloader {
    /**
     * At most two queued update tasks run at once; the local pass in checkUpdateAndDownload does
     * not use this pool.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Callback for the background pass; when it is null, checkUpdateAndDownload stops after the
     * local pass.
     */
    private DownloadCallback callback;

    public Downloader(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Works in one of two modes, set by the constructor used: a single pluginId or a list of ids.
     * run picks the mode from which field is set.
     */
    static class UpdateTask implements Runnable {
        private Context appContext;
        private int pluginId;
        private DownloadListener listener;
        private DownloadCallback callback;
        /**
         * Starts empty, so the single-id constructor leaves a non-null empty list, which run needs
         * in order to take the single-id branch.
         */
        private List<Integer> pluginIds = new ArrayList<Integer>();
        private boolean silent = false;
        /**
         * Defaults to true; the local pass in checkUpdateAndDownload turns it off.
         */
        private boolean checkSafety = true;

        public UpdateTask(Context context, int pluginId, DownloadListener listener, DownloadCallback callback) {
            // Stores the application context rather than the one passed in, so a queued task holds
            // no shorter-lived context.
            appContext = context.getApplicationContext();
            this.pluginId = pluginId;
            this.listener = listener;
            this.callback = callback;
        }

        public UpdateTask(Context context, List<Integer> pluginIds, DownloadListener listener, DownloadCallback callback) {
            appContext = context.getApplicationContext();
            this.pluginIds = pluginIds;
            this.listener = listener;
            this.callback = callback;
        }

        /**
         * A failed safety check marks the id for deletion and returns without notifying the
         * listener or the callback.
         */
        private void downloadPlugin(int pluginId) {
            if (checkSafety && !doSafetyCheck(appContext, pluginId)) {
                PluginConfig.getInstance().markNeedToDelete(pluginId);
                return;
            }

            Plugin plugin = callback.getPluginInfo(appContext, pluginId);
            // A null plugin skips the install but still reaches the listener and onTaskFinished as
            // null.
            if(plugin != null){
                File file = callback.getPluginFile(appContext, plugin);
                // A missing file ends this id here, so neither the listener nor onTaskFinished
                // hears about it.
                if (file == null || !file.exists()) {
                    Logger.warn("BaseUpdateTask", "download faild");
                    return;
                }

                // The silent flag is passed through to the install; it is true in the local pass.
                PluginConfig.installPlugin(file, plugin, appContext, true, silent, null);
            }

            if (listener != null) {
                listener.onResult(plugin, silent);
            }
            callback.onTaskFinished(plugin);
        }

        public void setSilent(boolean isSilent) {
            silent = isSilent;
        }

        public void setCheckSafety(final boolean checkSafety) {
            this.checkSafety = checkSafety;
        }

        /**
         * Exactly one branch runs. With pluginId 0 and ids [3, 7], onIdsReady gets the list, then
         * 3 and 7 are processed in order. With pluginId 5 and an empty list, only 5 is processed.
         * An empty list with id 0, or both set, does nothing.
         */
        @Override
        public void run() {
            if(pluginIds != null && pluginIds.size()>0 && pluginId==0){
                callback.onIdsReady(pluginIds);
                for (int n = 0; n < pluginIds.size(); n++) {
                    downloadPlugin(pluginIds.get(n));
                }
            } else if(pluginId!=0&&(pluginIds==null||pluginIds.size()==0)) {
                downloadPlugin(pluginId);
            }
        }
    }

    /**
     * Compares fileApkSign with the value FileUtils.getSignatureMd5 returns for the hard-coded
     * browser package; an empty value or any difference fails and is reported.
     */
    private static boolean checkApkSignature(Context context, Plugin plugin, String fileApkSign) {
        String vivoBrowserSign = FileUtils.getSignatureMd5(context, "com.vivo.browser");
        if (TextUtils.isEmpty(fileApkSign)) { //校验失败：apk签名为空
            StatsReporter.reportSceneEvent(plugin, 2, "safety check: fileApkSign is empty, return false");
            Logger.info("Downloader", "safety check: fileApkSign is empty, return false. " + plugin.id + "-" + plugin.version);
            return false;
        }
        if (!TextUtils.equals(vivoBrowserSign, fileApkSign)) { //校验失败：apk签名不正确
            StatsReporter.reportSceneEvent(plugin, 2, "safety check: fileApkSign and vivoBrowserSign is not same, return false");
            Logger.info("Downloader", "safety check: fileApkSign and vivoBrowserSign is not same, return false. " + plugin.id + "-" + plugin.version);
            return false;
        }
        return true;
    }

    /**
     * Fails on an empty digest or one that differs from the stored value; each failure is reported
     * with scene code 2 and logged with the plugin's id and version.
     */
    private static boolean checkSha256(Plugin plugin, String fileSha256, String saveSha256) {
        if (TextUtils.isEmpty(fileSha256)) { //校验失败：sha256为空
            StatsReporter.reportSceneEvent(plugin, 2, "safety check: fileSha256 is empty, return false");
            Logger.info("Downloader", "safety check: fileSha256 is empty, return false. " + plugin.id + "-" + plugin.version);
            return false;
        }
        if (!TextUtils.equals(saveSha256, fileSha256)) { //校验失败：sha256不正确
            StatsReporter.reportSceneEvent(plugin, 2, "safety check: fileSha256 and saveSha256 is not same, return false");
            Logger.info("Downloader", "safety check: fileSha256 and saveSha256 is not same, return false. " + plugin.id + "-" + plugin.version);
            return false;
        }
        return true;
    }

    /**
     * Returns true without checking when the PluginManager switch is off or no plugin with this id
     * is loaded, so such an id always passes. Otherwise it checks the already loaded plugin's APK
     * file.
     */
    private static boolean doSafetyCheck(Context context, int pluginId) {
        boolean open = PluginManager.getInstance().isEnabled();
        if (!open) {
            Logger.info("Downloader", "doSafetyCheck: not open safety check switch");
            return true;
        }
        Plugin loadedPlugin = PluginConfig.getInstance().getPluginInfo(pluginId);
        if (loadedPlugin == null) {
            Logger.info("Downloader", "safety check: loadedPlugin is null, return true");
            return true;
        }

        String fileSha256;
        String fileApkSign;
        File file = new File(loadedPlugin.getApkFilePath());
        // If either value cannot be read, the whole check fails.
        try {
            fileSha256 = FileUtils.getFileDigest(file, "SHA-256");
            fileApkSign = FileUtils.getApkCertMd5(file);
        } catch (Exception e) {
            e.printStackTrace();
            StatsReporter.reportSceneEvent(loadedPlugin, 2, "safety check: get fileSha256 and fileApkSign error, return false.");
            Logger.info("Downloader", "safety check: get fileSha256 and fileApkSign error, return false. " + loadedPlugin.id + "-" + loadedPlugin.version);
            return false;
        }
        // The value from getMd5 is the one compared with the computed SHA-256 string.
        String saveSha256 = loadedPlugin.getMd5();
        // The digest is checked before the signature, so a signature mismatch is only reported
        // once the digest matches.
        if (!checkSha256(loadedPlugin, fileSha256, saveSha256)) return false;
        if (!checkApkSignature(context, loadedPlugin, fileApkSign)) return false;
        return true;
    }

    /**
     * Uses the callback argument, not the field, and only queues the task, returning before any
     * plugin is processed.
     */
    public void submitUpdateTask(List<Integer> pluginIds, Context context, DownloadListener listener, DownloadCallback callback){
        UpdateTask task = new UpdateTask(context.getApplicationContext(), pluginIds, listener, callback);
        executor.submit(task);
    }

    /**
     * Blocks the caller: the local pass runs each task on the calling thread, silently and without
     * a safety check, with LocalPluginDownloader as the callback. An empty list runs no local
     * tasks and queues a task that does nothing.
     */
    public final void checkUpdateAndDownload(Context context, List<Integer> pluginIds, DownloadListener listener) {
        Logger.info("Downloader", "start checkUpdateAndDownload " + pluginIds);
        LocalPluginDownloader pluginLoader = new LocalPluginDownloader(context);
        // Run a silent local pass for each plugin before the network download
        for (int n = 0; n < pluginIds.size(); n++) {
            UpdateTask task = new UpdateTask(context.getApplicationContext(), pluginIds.get(n), listener, pluginLoader);
            task.setSilent(true);
            task.setCheckSafety(false);
            task.run();
        }
        if (null == callback) {
            Logger.warn("Downloader", "empty Downloader network download err");
            return;
        }
        // The background pass keeps the default settings: safety check on, not silent.
        submitUpdateTask(pluginIds, context, listener, callback);
    }
}
