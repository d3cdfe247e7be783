/*
 * Process-wide singleton that sets up the plugin manager and loads the plugins this build knows.
 * initialize clears and refills the id lists, adding id 10300 only on API 28 or later, then runs
 * initPluginLoader. That method takes effect once per process: it installs the crash handler,
 * configures the manager, initialises it and calls onLoad on each plugin it can create.
 * installPlugins later asks the manager to check for updates of the same ids through
 * NetPluginDownloader, so initialize must have run before it.
 */
package browser.plugin;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.lightloader.loader.PluginInfo;

import config.DownloadStats;
import app.log.PluginManager;
import app.report.AnalyticsReporter;
import app.stats.StatsListener;
import app.stats.StatsReporter;
import aimodel.AiModelLoader;
import plugin.store.Plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginLoader {

    private Application application;
    /**
     * Ids given to the manager at init and loaded by initPlugins.
     */
    private List<Integer> initIds = new ArrayList<>();
    /**
     * Ids checked for remote updates by installPlugins.
     */
    private List<Integer> sdkIds = new ArrayList<>();
    private StatsListener reporter;

    private PluginLoader() {}

    /**
     * 返回BrowserPluginLoader单例
     */
    public static PluginLoader getInstance() {
        return PluginLoaderHolder.INSTANCE;
    }

    private void initPluginLoader(Application application, boolean isDebug) {
        // Only the first call goes further. A repeat call to initialize still resets the id lists,
        // but the manager is not initialised again.
        if (this.application != null) {
            LogUtils.e("BrowserPluginLoader", "initPluginLoaderReal back");
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.application = application;

        // Installed before the manager is initialised, so an uncaught crash from plugin classes
        // during init or onLoad already reaches it.
        PluginInitErrorCrashHandler handler = new PluginInitErrorCrashHandler();
        handler.install();

        try {
            reporter = new StatsListener() {
                @Override
                public void onEvent(String event, HashMap<String, String> data) {
                    AnalyticsReporter.sendSingleDelayedNoLabel(event, data);
                }
            };

            PluginManager.getInstance().setProvider(new PluginManager.PluginProvider() {
                @Override
                public boolean isAllowed(String name, int type) {
                    LogUtils.d("BrowserPluginLoader", "onPluginClassIntercept id:"+type);
                    DownloadStats.reportClassIntercept(type, name);
                    return false;
                }

                @Override
                public List<String> listNames(int type) {
                    return new ArrayList<>();
                }
            });
            PluginManager.getInstance().setMapper(new PluginManager.CodeMapper() {
                @Override
                public int map(int type) {
                    return NetPluginDownloader.getFeatureValue(type);
                }
            });
            PluginManager.getInstance().setEnabled(true);
            // A downloader is passed only in debug mode; initialize always passes false, so it is
            // null there.
            PluginManager.getInstance().init(application, initIds, reporter, isDebug ? new NetPluginDownloader(this.application) : null);
            LogUtils.i("BrowserPluginLoader", "loader has init success");
            initPlugins(initIds);
        } catch(Exception e) {
            // On failure, each init id is reported with the time spent since start.
            reportLoadResult(initIds, SystemClock.elapsedRealtime() - start, "lightApp has init failed :" + StatsReporter.getStackTrace(e));
            LogUtils.d("BrowserPluginLoader", "loader has init failed", e);
        }
    }

    private void initPlugins(List<Integer> initIds) {
        for (Integer pluginId : initIds) {
            if (pluginId != null) {
                PluginBase pluginBase = this.createPlugin(pluginId);
                if (pluginBase != null) {
                    pluginBase.onLoad();
                }
            }
        }
    }

    /**
     * A plugin the manager knows is reported with its version, an empty message and fifth argument
     * 1. An unknown one gets version 0 and fifth argument 0, and its message defaults to "plugin
     * info is null" when none was given.
     */
    private void reportLoadResult(List<Integer> initIds, long cost, String errorMsg) {
        for (Integer pluginId : initIds) {
            if (pluginId != null) {
                Plugin info = getPluginInfo(pluginId);
                if (info != null) {
                    DownloadStats.reportPluginLoad(info.getId(), info.getVersion(), 1, "", 1, cost);
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "plugin info is null";
                    }
                    DownloadStats.reportPluginLoad(pluginId, 0, 1, errorMsg, 0, cost);
                }
            }
        }
    }

    /**
     * Only id 10300 maps to a plugin class, built with the application; other ids give null and
     * are skipped by initPlugins.
     */
    private PluginBase createPlugin(int type) {
        switch(type) {
            case 10300:
                return new AiModelLoader(type, this.application);
            default:
                return null;
        }
    }

    /**
     * Uses the sdkIds list and the application set by initialize; before that, the list is empty
     * and the application null.
     */
    public void installPlugins() {
        PluginManager.getInstance().checkRemoteUpdate(this.sdkIds, new NetPluginDownloader(this.application));
    }

    /**
     * Called from NetPluginDownloader when the hash or signature check of a downloaded package
     * fails.
     */
    public void clearPluginFile(Plugin plugin) {
        LogUtils.i("BrowserPluginLoader", "do clear file, plugin: " + plugin);
        PluginManager.getInstance().registerListener(plugin);
    }

    /**
     * Called by the crash handler for each plugin whose class base path matches the crashing
     * class.
     */
    public void clearPluginFileById(int pluginId) {
        LogUtils.i("BrowserPluginLoader", "do clear file, pluginId: " + pluginId);
        PluginManager.getInstance().unloadPlugin(pluginId);
    }

    public PluginInfo getPluginInfo(int pluginId) {
        PluginManager manager = PluginManager.getInstance();
        PluginInfo pluginInfo = manager.findPluginById(pluginId);
        return pluginInfo;
    }

    public List<PluginInfo> getPluginInfos() {
        PluginManager manager = PluginManager.getInstance();
        List<PluginInfo> pluginInfos = manager.getPlugins();
        return pluginInfos;
    }

    public void initialize(Application application) {
        this.initIds.clear();
        this.sdkIds.clear();
        if (this.isSdkSupported()) {
            this.initIds.add(10300);
            this.sdkIds.add(10300);
        }
        this.initPluginLoader(application, false);
    }

    /**
     * The instance is created on first use of getInstance, under the JVM's class initialisation
     * lock.
     */
    private static class PluginLoaderHolder {
        private static final PluginLoader INSTANCE = new PluginLoader();
    }

    /**
     * Plugins are enabled only from API 28, the same level at which PluginAssetContext switches to
     * package-manager resources.
     */
    public boolean isSdkSupported() {
        int sdkInt = Build.VERSION.SDK_INT;
        return sdkInt>=28;
    }
}
