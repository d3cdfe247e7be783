/*
 * Starts plugin downloads through DownloadHelper and reacts to their outcome as a listener of the
 * shared download manager. submitDownload hands a bean to TaskExecutor, and the task first checks
 * existing records tagged with the plugin tag, then stores the URL, target path and serialized
 * bean in the new download's values. When a tagged download succeeds, the stored bean is parsed
 * back, its package is checked and installed, and stats are reported; a failure only reports
 * stats. Errors on these paths are caught and logged, not thrown.
 */
package app.download;

import android.content.ContentValues;

import app.task2.TaskExecutor;

import com.vivo.android.base.log.LogUtils;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.ic.dm.impl.DownloadLifeListener;
import com.vivo.ic.dm.network.IHttpDownload;
import com.vivo.puresearch.client.utils.AppContextHolder;

import java.io.File;
import java.util.List;

import browser.plugin.NetPluginDownloader;

import download.DownloadBean;

import plugin.store.Plugin;

import plugin.loader.PluginConfig;

import config.DownloadStats;

public class LightDownloadManager implements DownloadLifeListener {
    /**
     * Runs once through the holder class; it makes sure DownloadHelper setup has run and registers
     * this instance to receive the manager's download callbacks.
     */
    private LightDownloadManager() {
        DownloadHelper.init(AppContextHolder.getContext());
        DownloadManager.getInstance().addDownloadListener(this);
    }

    /**
     * The holder class builds the instance on the first call, and class initialisation ensures
     * that only one instance is built.
     */
    public static LightDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Exceptions from starting are logged and swallowed, so after a failure the bean's download id
     * is not updated.
     */
    private void runDownload(final DownloadBean downloadBean, final boolean allowMobileNetwork) {
        try {
            startDownload(downloadBean, allowMobileNetwork);
        } catch (Exception e) {
            LogUtils.d("LightDownloadManager", "e:" + e);
        }
    }

    private void startDownload(DownloadBean downloadBean, boolean allowMobileNetwork) {
        LogUtils.d("LightDownloadManager", "runInThread bean:" + downloadBean);
        // A matching record stops the start here, whether it is running, was paused and has just
        // been resumed, or has already been installed.
        if (isDownloading(downloadBean)) {
            LogUtils.d("LightDownloadManager", "checkIsDownloading true ");
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("uri", downloadBean.getUrl());
        contentValues.put("visibility", 3);
        // allowMobileNetwork selects between the values 0 and 2.
        contentValues.put("allowed_network_types", Integer.valueOf(allowMobileNetwork ? 0 : 2));
        contentValues.put("hint", downloadBean.getFilePath());
        contentValues.put("scanned", 1);
        // extra_one holds the start time in milliseconds, extra_two holds the tag that
        // isDownloading and both callbacks filter on, and extra_three holds the bean, which
        // DownloadBean.parse reads back.
        contentValues.put("extra_one", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("extra_two", "vivo_plugin_download");
        contentValues.put("extra_three", downloadBean.serialize());
        downloadBean.setDownloadId(DownloadHelper.start(contentValues));
        LogUtils.d("LightDownloadManager", "downloadStart bean");
    }

    // Checks for an existing download of the same plugin; resumes a paused one, or cancels a stale one and removes its file.
    public boolean isDownloading(DownloadBean downloadBean) {
        try {
            // Returns true when a matching record is running, was paused and is now resumed, or
            // succeeded and its file installs; otherwise it returns false after cancelling that
            // record.
            List<DownloadInfo> query = DownloadHelper.query("extra_two =  ?", new String[]{"vivo_plugin_download"}, null);
            if (query != null) {
                for (DownloadInfo downloadInfo : query) {
                    DownloadBean storedBean = DownloadBean.parse(downloadInfo.getAppExtraThree());
                    // Records match on equal version and plugin name; String.valueOf makes two
                    // null names compare equal as the text null. Only the first match decides the
                    // result.
                    if (storedBean.getVersion() == downloadBean.getVersion() && String.valueOf(downloadBean.getPluginName()).equals(String.valueOf(storedBean.getPluginName()))) {
                        LogUtils.d("LightDownloadManager", "initDownloadBean isDownloading add: +sqbean" + storedBean + ",info:" + downloadInfo);
                        if (Downloads.Impl.isRunning(downloadInfo.getStatus())) {
                            return true;
                        }
                        // This branch runs for a paused or failed record, and also for a succeeded
                        // record whose package check or install gives null; such a succeeded
                        // record is not paused, so it is cancelled.
                        if (!Downloads.Impl.isStatusSuccess(downloadInfo.getStatus()) || moveDownloadedFile(downloadInfo, storedBean) == null) {
                            if (Downloads.Impl.isStatusPause(downloadInfo.getStatus())) {
                                DownloadHelper.resume(downloadInfo.getId());
                                return true;
                            }
                            DownloadHelper.cancel(downloadInfo.getId());
                            // The file deleted is the path of the new request, not the file name
                            // stored in the record.
                            File file = new File(downloadBean.getFilePath());
                            if (file.exists()) {
                                file.delete();
                                return false;
                            }
                            return false;
                        }
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            LogUtils.e("LightDownloadManager", "error msg" + e);
            return false;
        }
    }

    public void submitDownload(DownloadBean downloadBean, boolean allowMobileNetwork) {
        LogUtils.d("LightDownloadManager", " downloadStart bean1: " + downloadBean);
        // A null bean is ignored after logging; otherwise the check and the start run through
        // TaskExecutor instead of on the caller's thread.
        if (downloadBean == null) {
            return;
        }

        TaskExecutor.getInstance().execute(() -> {
            runDownload(downloadBean, allowMobileNetwork);
        });
    }

    public Plugin moveDownloadedFile(DownloadInfo downloadInfo, DownloadBean downloadBean) {
        try {
            String fileName = downloadInfo.getFileName();
            LogUtils.d("LightDownloadManager", " onDownloadSucceed downloadingBean: " + downloadBean);
            // A null result from the package check means the file is rejected and nothing is
            // installed; otherwise the checked file is installed through PluginConfig.
            File checkFullUpgradePackage = NetPluginDownloader.checkFullUpgradePackage(downloadBean.getPlugin(), new File(fileName));
            if (checkFullUpgradePackage == null) {
                return null;
            }
            Plugin plugin = downloadBean.getPlugin();
            // A bean without a plugin gives null, and so does any exception, which is only logged.
            if (plugin != null) {
                PluginConfig.installPlugin(checkFullUpgradePackage, plugin, AppContextHolder.getContext(), true, false, null);
                return plugin;
            }
        } catch (Exception e) {
            LogUtils.d("LightDownloadManager", "e:" + e);
        }
        return null;
    }

    /**
     * Only the failure and success callbacks do anything; the other lifecycle callbacks are empty.
     */
    @Override
    public void onAfterRequest(DownloadInfo downloadInfo) {
    }

    @Override
    public void onBeforeDownload(DownloadInfo downloadInfo) {
    }

    @Override
    public void onBeforeRequest(DownloadInfo downloadInfo) {
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, int status) {
        LogUtils.d("LightDownloadManager", " onDownloadFailed item: " + downloadInfo);
        if (downloadInfo != null) {
            try {
                // Only tagged records are handled. Stats use 2 for an upgrade and 1 otherwise,
                // with -1 as the result and the final status as the message.
                if ("vivo_plugin_download".equals(downloadInfo.getAppExtraTwo())) {
                    DownloadBean bean = DownloadBean.parse(downloadInfo.getAppExtraThree());
                    DownloadStats.report(bean.getPluginName(), bean.getVersion(), bean.isUpgrade() ? 2 : 1, -1, "finalStatus :" + status);
                }
            } catch (Exception e) {
                LogUtils.d("LightDownloadManager", "e:" + e);
            }
        }
    }

    @Override
    public void onDownloadPaused(DownloadInfo downloadInfo, int status) {
    }

    @Override
    public void onDownloadPausedByNetChange(long[] ids) {
    }

    @Override
    public void onDownloadSizeChange(DownloadInfo downloadInfo, long current, long total, long speed) {
    }

    @Override
    public void onDownloadSpeedChange(DownloadInfo downloadInfo, long speed) {
    }

    @Override
    public void onDownloadStartByNetChange(long[] ids) {
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo, int status) {
    }

    @Override
    public void onDownloadSucceed(DownloadInfo downloadInfo, int status) {
        LogUtils.d("LightDownloadManager", " onDownloadSucceed item: " + downloadInfo);
        if (downloadInfo != null) {
            try {
                if ("vivo_plugin_download".equals(downloadInfo.getAppExtraTwo())) {
                    DownloadBean bean = DownloadBean.parse(downloadInfo.getAppExtraThree());
                    // The install result is not checked: stats report success (1) for every parsed
                    // bean that has a plugin, keyed by the plugin id, not its name. A null bean
                    // makes moveDownloadedFile return null through its own catch.
                    moveDownloadedFile(downloadInfo, bean);
                    if (bean != null && bean.getPlugin() != null) {
                        DownloadStats.report(String.valueOf(bean.getPlugin().getId()), bean.getPlugin().getVersion(), bean.isUpgrade() ? 2 : 1, 1, "");
                    }
                }
            } catch (Exception e) {
                LogUtils.d("LightDownloadManager", "e:" + e);
            }
        }
    }

    @Override
    public void onRequestFailed(DownloadInfo downloadInfo, IHttpDownload iHttpDownload) {
    }

    private static class SingletonHolder {
        private static final LightDownloadManager INSTANCE = new LightDownloadManager();
    }
}
