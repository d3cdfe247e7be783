/*
 * Keeps the process-wide registry of installed plugins: a database of stored records, an in-memory
 * map from id to the loaded PluginInfo, and the plugin Application objects created from them. init
 * must run first: it opens the database, loads each stored record whose id is requested, drops
 * older, flagged or feature-mismatched ones, and starts an update check. Downloads come back
 * through the listener or through installPlugin, which validates the APK, stores it and may swap
 * it into the map. Lookups, deletion and delete-marking all work on these shared maps and the
 * database.
 */
package plugin.loader;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.Logger;
import app.log.PluginManager;
import app.stats.StatsReporter;
import com.vivo.lightloader.activity.PluginApplication;
import com.vivo.lightloader.loader.PluginInfo;
import com.vivo.lightloader.manager.entity.PluginDao;
import filter.ItemMatcher;
import plugin.download.DownloadCallback;
import plugin.download.DownloadListener;
import plugin.download.Downloader;
import plugin.host.PluginComponentFactory;
import plugin.info.FileUtils;
import plugin.info.PluginPathHelper;
import plugin.store.Plugin;
import plugin.store.PluginDaoMaster;
import plugin.store.PluginDaoSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfig {
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static PluginConfig instance;
    private Application application;
    private Downloader downloader;
    /**
     * Set true only at the end of init. initLatch is counted down at the same moment, so waiters
     * in checkUpdateFromRemote can proceed.
     */
    private boolean initialized = false;
    private ExecutorService executor = null;
    private PluginDaoSession daoSession;
    private CountDownLatch initLatch = null;

    /**
     * The downloader's remote flag is passed on as force. A remote result therefore replaces an
     * already loaded version, while other results are only stored.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onResult(Plugin plugin, boolean remote) {
            if (plugin != null) {
                Logger.info("PluginManager", "pluginonUpdate success Plugin " + plugin.id + ", version: " + plugin.version + ", force = " + remote);
                Logger.debug("PluginManager", "pluginonUpdate success Plugin " + plugin + ", force = " + remote);
                handlePluginUpdate(plugin, remote);
            }
        }
    };

    /**
     * Keyed by plugin id. An entry is added as soon as its application is constructed, even if
     * onCreate is still queued.
     */
    private HashMap<Integer, PluginApplication> pluginApplications = new HashMap<>();

    /**
     * A second call for an id only fills in a missing class loader. It never builds a second
     * application or calls onCreate again.
     */
    public void createPluginApplication(PluginInfo pluginInfo, ClassLoader classLoader) {
        if (isPluginCreated(pluginInfo.getId())) {
            PluginApplication app = pluginApplications.get(pluginInfo.getId());
            if (app != null && app.getClassLoader() == null) {
                app.setClassLoader(classLoader);
            }
            Logger.info("PluginManager", "createPluginApplicaiton exist");
            return;
        }
        PluginApplication application = new PluginApplication(this.application, pluginInfo, classLoader);
        // onCreate runs on the main thread: inline when already there, otherwise posted, in which
        // case it may run after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            application.onCreate();
        } else {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {

                @Override
                public void run() {
                    application.onCreate();
                }
            });
        }
        pluginApplications.put(pluginInfo.getId(), application);
        Logger.info("PluginManager", "createPluginApplicaiton and onCreate()");
    }

    /**
     * Deletes the database row, then the APK and the versioned directory. Any in-memory PluginInfo
     * is left in place for removePluginInfo.
     */
    public void removePlugin(Plugin plugin) {
        daoSession.delete(plugin);
        deletePluginFiles(plugin);
    }

    /**
     * Expects a loaded id, since the record is rebuilt from the in-memory PluginInfo.
     */
    public void deletePluginById(int pluginId) {
        PluginInfo pluginInfo = getPluginInfo(pluginId);
        removePlugin(new Plugin(pluginInfo.uniqId, pluginInfo.id, pluginInfo.version, pluginInfo.apkFilePath));
    }

    public void checkUpdate(List<Integer> idList) {
        if (downloader != null && application != null) {
            downloader.checkUpdateAndDownload(application, idList, downloadListener);
        } else {
            Logger.warn("PluginManager", "checkUpdate mUpdateAssistant is null");
        }
    }

    private void doCheckUpdateFromRemote(List<Integer> idList, DownloadCallback callback) {
        downloader.submitUpdateTask(idList, application, downloadListener, callback);
    }

    /**
     * If init has started but not finished, a new single-thread pool waits on the latch for at
     * most 1500 ms. The check is dropped if init is still unfinished then, and if init was never
     * called the request is only logged.
     */
    public void checkUpdateFromRemote(List<Integer> idList, DownloadCallback callback) {
        if (!initialized) {
            if (initLatch != null) {
                Logger.warn("PluginManager", "checkUpdateFromRemote but init not finish");
                // 等待 init 完成后再检查更新
                Executors.newFixedThreadPool(1).submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initLatch.await(1500L, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (initialized) {
                            Logger.info("PluginManager", "aftre init finish then start check update");
                            doCheckUpdateFromRemote(idList, callback);
                        }
                    }
                });
            } else {
                Logger.warn("PluginManager", "is init firest ? ");
            }
        } else {
            doCheckUpdateFromRemote(idList, callback);
        }
    }

    /**
     * Holds at most one PluginInfo per id. updatePlugin replaces the entry and removePluginInfo
     * drops it.
     */
    private Map<Integer, PluginInfo> pluginInfos = new ConcurrentHashMap<>();

    private void deletePluginFiles(Plugin targetPlugin) {
        String filePath = targetPlugin.getApkFilePath();
        File plugin = new File(filePath);
        boolean delete = plugin.delete();
        // Besides the APK, the whole versioned directory for this plugin is removed; the log shows
        // whether it still exists.
        File dir = new File(PluginPathHelper.getVersionedDir(application, targetPlugin));
        FileUtils.deleteRecursively(dir);
        Logger.debug("PluginManager", "delete " + filePath + "," + delete + ", dir " + dir.exists());
    }

    public static PluginConfig getInstance() {
        if (instance == null) {
            instance = new PluginConfig();
        }
        return instance;
    }

    public PluginInfo getPluginInfo(int pluginId) {
        return pluginInfos.get(pluginId);
    }

    /**
     * Returns a new list on each call, in the map's iteration order rather than by id.
     */
    public List<PluginInfo> getPlugins() {
        List<PluginInfo> plugins = new ArrayList<>();
        for (Map.Entry<Integer, PluginInfo> pluginInfoEntry : pluginInfos.entrySet()) {
            plugins.add(pluginInfoEntry.getValue());
        }
        return plugins;
    }

    public PluginApplication getPluginApplication(int pluginId) {
        return pluginApplications.get(pluginId);
    }

    public void init(Application app, DownloadCallback callback, List<Integer> idList) {
        if (this.initialized) {
            Logger.warn("PluginManager", "already init");
            return;
        }
        // The latch is created before any work so that checkUpdateFromRemote calls made during
        // init can wait on it.
        initLatch = new CountDownLatch(1);
        long now = System.currentTimeMillis();
        Logger.info("PluginManager", "init start " + idList);
        this.downloader = new Downloader(callback);
        application = app;

        initDatabase(app);

        List<Plugin> plugins = loadAllPlugins();

        Logger.info("PluginManager", "loadPlugin " + (plugins == null ? "empty" : "" + plugins.size()));
        if (plugins != null && plugins.size() > 0) {
            for (int i = 0, size = plugins.size(); i < size; i++) {
                Plugin targetPlugin = plugins.get(i);
                if (targetPlugin == null) {
                    continue;
                }
                // Records for ids outside idList are skipped, not deleted: they stay in the
                // database and are not loaded.
                if (!idList.contains(targetPlugin.id)) {
                    Logger.info("PluginManager", "delete not at initlist plugin  " + targetPlugin.id + "-" + targetPlugin.version);
                    continue;
                }
                PluginInfo pluginInfo = getPluginInfo(targetPlugin.id);
                // Because of the sort, an entry loaded here means a newer version of this id was
                // already taken, so this older one is removed. With stored versions 3 and 2 of id
                // 5, version 3 is loaded and version 2 deleted. If version 3 were flagged for
                // deletion instead, it would be removed and version 2 loaded.
                if (pluginInfo != null && pluginInfo.version != targetPlugin.version) {
                    // 版本号比较，存放数据库的是老版本，不更新，直接删除
                    removePlugin(targetPlugin);
                    Logger.info("PluginManager", "delete version low plugin " + targetPlugin.id + "-" + targetPlugin.version);
                } else if (isMarkedForDelete(targetPlugin)) { // 命中删除，直接删了
                    removePlugin(targetPlugin);
                    Logger.info("PluginManager", "delete safe check error plugin " + targetPlugin.id + "-" + targetPlugin.version);
                } else if (!matchesFeatureValue(targetPlugin.id, targetPlugin.getFlags())) {
                    removePlugin(targetPlugin);
                    Logger.info("PluginManager", "delete not match client featureValue plugin" + targetPlugin.id + "-" + targetPlugin.version);
                } else {
                    // 更新坑位
                    updatePlugin(targetPlugin);
                    Logger.info("PluginManager", "load " + targetPlugin.id + "-" + targetPlugin.version);
                }
            }
        }
        // The downloader and application were set above, so the check can proceed. Only afterwards
        // is init marked done and the latch released.
        checkUpdate(idList);
        initialized = true;
        initLatch.countDown();
        long cost = System.currentTimeMillis() - now;
        Logger.info("PluginManager", "init end cost " + cost);
    }

    public boolean isPluginCreated(int id) {
        return pluginApplications.containsKey(id);
    }

    /**
     * With no mapper the mapped value stays -1, so only a plugin whose flags are -1 matches. A
     * mapper taking id 7 to 2 accepts a plugin with id 7 and flags 2.
     */
    public boolean matchesFeatureValue(int idx, int value) {
        int mapped = -1;
        PluginManager.CodeMapper mapper = PluginManager.getInstance().getMapper();
        if (mapper != null) {
            mapped = mapper.map(idx);
        }
        boolean matched = (mapped == value);
        return matched;
    }

    /**
     * True only when the extra JSON holds "need_to_delete" as true. Missing JSON, a missing key or
     * a parse failure all count as false.
     */
    public boolean isMarkedForDelete(Plugin plugin) {
        try {
            JSONObject extraJson = plugin.getExtraJson();
            if (extraJson == null) {
                return false;
            }
            Logger.info("PluginManager", "isMatchNeedDeletePlugin json info: " + extraJson + plugin.id + "-" + plugin.version);
            if (!extraJson.has("need_to_delete")) {
                return false;
            }
            boolean deleteFlag = extraJson.getBoolean("need_to_delete");
            return deleteFlag;
        } catch (Exception e) {
            Logger.error("PluginManager", "isMatchNeedDeletePlugin json error: " + plugin.id + "-" + plugin.version + e);
            return false;
        }
    }

    public List<Plugin> loadAllPlugins() {
        List<Plugin> plugins = this.daoSession.loadAll(Plugin.class);
        // Subtraction gives the order. Ids 3 and 5 give -2, so id 3 comes first. For equal ids,
        // versions 4 and 6 give 2, so version 6 comes first.
        Collections.sort(plugins, new Comparator<Plugin>() {
            @Override
            public int compare(Plugin lhs, Plugin rhs) {
                // id从小到大
                if (lhs.id != rhs.id) {
                    return lhs.id - rhs.id;
                }
                // version从高到低
                return rhs.version - lhs.version;
            }
        });
        return plugins;
    }

    /**
     * The record is always saved first. The in-memory entry is swapped only when force is set or
     * nothing with this id is loaded yet; otherwise the stored record is only picked up by a later
     * init.
     */
    public void handlePluginUpdate(Plugin targetPlugin, boolean force) {
        if (targetPlugin == null) {
            return;
        }
        Logger.info("PluginManager", "onPluginUpdateFinish success Plugin: " + targetPlugin.id + ", version" + targetPlugin.version);
        Logger.debug("PluginManager", "onPluginUpdateFinish success Plugin " + targetPlugin + ", force = " + force);

        // 存放数据库
        this.savePlugin(targetPlugin);
        // 更新下
        PluginInfo old = getPluginInfo(targetPlugin.getId());
        if (!force && old != null) {
            Logger.warn("PluginManager", "old version already load , old version = " + old.version + ", id = " + old.id);
            return;
        }
        updatePlugin(targetPlugin);

    }

    public void removePluginInfo(int pluginId) {
        pluginInfos.remove(pluginId);
    }

    /**
     * Because this is insertOrReplace, saving a record with an existing key overwrites that row.
     */
    public void savePlugin(Plugin plugin) {
        this.daoSession.insertOrReplace(plugin);
    }

    /**
     * Flags the database row matching the loaded id and version so that the next init removes it
     * through isMarkedForDelete. The running plugin stays loaded.
     */
    public void markNeedToDelete(int id) {
        PluginInfo pluginInfo = getPluginInfo(id);
        if (pluginInfo == null) {
            Logger.info("PluginManager", "save need to delete plugin info but loaded plugin is null");
            return;
        }
        Plugin targetPlugin =
                daoSession.getPluginDao()
                        .queryBuilder()
                        .where(PluginDao.Properties.Id.eq(id))
                        .where(PluginDao.Properties.Version.eq(pluginInfo.version))
                        .unique();
        if (targetPlugin == null) {
            Logger.info("PluginManager", "save need to delete plugin info but data plugin is null");
            return;
        }
        // Existing extra JSON is kept and only the flag is added. A JSON error is logged, and the
        // record is still saved without the flag.
        JSONObject extraJson = targetPlugin.getExtraJson();
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        try {
            extraJson.put("need_to_delete", true);
        } catch (JSONException e) {
            Logger.error("PluginManager", "saveNeedToDeletePluginInfo json error: " + targetPlugin.id + "-" + targetPlugin.version + e);
            e.printStackTrace();
        }
        targetPlugin.setExtraJson(extraJson);
        Logger.info("PluginManager", "save need to delete plugin info " + targetPlugin.id + "-" + targetPlugin.version + "-" + targetPlugin.getExtraJson());
        try {
            savePlugin(targetPlugin);
        } catch (Exception e) {
            Logger.error("PluginManager", "save need to delete plugin info exception error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * daoSession is set only here, so every database method on this class needs init to have run
     * first.
     */
    private void initDatabase(Application application) {
        PluginDaoMaster.PluginDevOpenHelper openHelper = new PluginDaoMaster.PluginDevOpenHelper(application, "ActivityPlugin.db");
        SQLiteDatabase database = openHelper.getWritableDatabase();
        PluginDaoMaster daoMaster = new PluginDaoMaster(database);
        this.daoSession = daoMaster.newSession();
    }

    /**
     * Does nothing until init has set application. Otherwise it replaces any entry for this id
     * and, on Android 9 and above, registers the first class base path with the id in
     * PluginComponentFactory.
     */
    public void updatePlugin(Plugin targetPlugin) {
        if (application == null) {
            Logger.info("PluginManager", "updatePlugin mApplication null");
            return;
        }
        PluginInfo pluginInfo = new PluginInfo(application, targetPlugin);
        pluginInfos.put(targetPlugin.id, pluginInfo);
        Logger.info("PluginManager", "update new Plugin " + targetPlugin.getId() + ", version: " + targetPlugin.version);

        final String[] classBasePaths = pluginInfo.classBasePaths;
        if (classBasePaths != null && classBasePaths.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PluginComponentFactory.registerResourceId(classBasePaths[0], pluginInfo.id);
        }
    }

    private PluginConfig() {
    }


    /**
     * Validates and records a downloaded APK and returns whether it was accepted. The file must
     * already sit in the plugin's versioned directory. It is then parsed, hashed, has its
     * libraries extracted when asked and is checked by filter, before being optionally handed to
     * handlePluginUpdate with removeOtherVersions as force.
     */
    public static boolean installPlugin(File pluginFile,
                                                 Plugin plugin,
                                                 Context context,
                                                 boolean updateOnResultReady,
                                                 boolean removeOtherVersions,
                                                 ItemMatcher filter) {
        Logger.warn("PluginManager", "handleDownloadPlugin  plugin= " + plugin);
        boolean result = false;
        if (pluginFile != null && pluginFile.exists()) {
            String dir = PluginPathHelper.getVersionedDir(context, plugin);
            String filePath = dir + File.separator + pluginFile.getName();
            // An APK outside the expected directory, for example a.apk not at versionedDir/a.apk,
            // is refused before anything is parsed. An accepted one is reported with code 0.
            if (TextUtils.equals(filePath, pluginFile.getPath())) {
                StatsReporter.reportFlagError(plugin, 0, null);
            } else {
                Logger.error("PluginManager", "download PluginApk filePath err");
                return result;
            }
            plugin.setApkFilePath(filePath);
            try {
                // A parse failure, including an id or version mismatch, is reported with code -1
                // and ends the install.
                ApkParseHelper.parsePluginApk(context, pluginFile, plugin);
            } catch (Exception e) {
                StatsReporter.reportFlagError(plugin, -1, e);
                return false;
            }
            try {
                // The SHA-256 digest is stored through setMd5. If hashing fails, the install goes
                // on without it.
                String md5 = FileUtils.getFileDigest(pluginFile, "SHA-256");
                plugin.setMd5(md5);
            } catch (Exception e) {
                Logger.warn("PluginManager", "get plugin apk error");
            }
            if (plugin.hasExtractSo()) {
                try {
                    // Only the arm64 libraries are extracted, into the plugin's lib directory. A
                    // copy failure ends the install.
                    FileUtils.extractLibs(pluginFile, "arm64", PluginPathHelper.getLibDir(context, plugin));
                    Logger.warn("PluginManager", "copyLib finish");
                } catch (IOException e) {
                    Logger.warnWithThrowable("PluginManager", "copyLib faild", e);
                    StatsReporter.reportFlagError(plugin, -1, e);
                    return result;
                }
            }
            Logger.debug("PluginManager", "downloadPlugin pluginApk " + pluginFile + ", and copyLib ? " + plugin.hasExtractSo()
                    + " finish , parseComponet finish,");
            Logger.info("PluginManager", "downloadPlugin pluginInfo: " + plugin.id + ", version" + plugin.version);
            StatsReporter.reportFlagError(plugin, 1, null);

            // The filter sees the fully parsed plugin. A rejection returns false before anything
            // is saved or loaded.
            if (filter != null) {
                boolean pass = filter.matches(plugin);
                if (!pass) {
                    Logger.error("PluginManager", "pluginCheck  err");
                    result = false;
                    return result;
                }
            }
            // Without updateOnResultReady, the plugin is neither saved nor loaded here.
            if (updateOnResultReady) {
                PluginConfig.getInstance().handlePluginUpdate(plugin, removeOtherVersions);
            }
            result = true;
            return result;
        }
        return result;
    }
}
