/*
 * Lazily created singleton holding the plugin service together with settable hooks: provider, code
 * mapper, stats listener and an enabled flag. init must run first; it takes the shared
 * PluginConfig instance, stores the stats listener and starts the service with the application,
 * download callback and local plugin ids. Before that, methods that need the service log a warning
 * and return, return null, or do nothing. The hooks are plain fields set and read through their
 * setters and getters.
 */
package app.log;

import android.app.Application;
import android.content.Context;

import com.vivo.lightloader.loader.PluginInfo;

import app.model.PluginLoaderFactory;
import app.stats.NoOpStatsListener;
import app.stats.StatsListener;
import plugin.download.DownloadCallback;
import plugin.loader.PluginConfig;
import plugin.store.Plugin;

import java.util.HashMap;
import java.util.List;

public class PluginManager {

    private static PluginManager instance;

    private PluginConfig service;

    private HashMap<Integer, ResultListener> listeners;

    /**
     * Starts as a no-op listener so getLoader is non-null before init; init replaces it with
     * whatever it is given, null included.
     */
    private StatsListener loader = new NoOpStatsListener();

    private PluginProvider provider;

    private CodeMapper mapper;

    /**
     * True until setEnabled changes it.
     */
    private boolean enabled = true;

    private PluginManager() {
    }

    public static final PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void checkRemoteUpdate(List<Integer> plugins, DownloadCallback callback) {
        if (service == null) {
            Logger.warn("LightApp", "checkRemoteUpdate must init first");
            return;
        }
        service.checkUpdateFromRemote(plugins, callback);
    }

    /**
     * Passes the plugin to the service's removePlugin; ignored before init or for a null plugin.
     */
    public void registerListener(Plugin config) {
        if (null != config && null != service) {
            service.removePlugin(config);
        }
    }

    /**
     * Deletes the plugin by id and then drops its info, both through the service; ignored before
     * init.
     */
    public void unloadPlugin(int plugin) {
        if (null != service) {
            service.deletePluginById(plugin);
            service.removePluginInfo(plugin);
        }
    }

    public PluginInfo findPluginById(int plugin) {
        if (service == null) {
            Logger.warn("LightApp", "findPluginById must init first");
            return null;
        }
        return service.getPluginInfo(plugin);
    }

    /**
     * Returns null both when the map is missing or empty and when no listener is stored for the
     * type.
     */
    public ResultListener getListener(int pluginType) {
        if (listeners == null || listeners.size() == 0)
            return null;
        return listeners.get(pluginType);
    }

    public List<PluginInfo> getPlugins() {
        if (null == service) {
            return null;
        }

        return service.getPlugins();
    }

    public void init(
            Application application,
            List<Integer> local,
            StatsListener listener,
            DownloadCallback callback
    ) {
        PluginConfig instance = PluginConfig.getInstance();
        // The listener and service are stored before the service's init runs, so both are in place
        // while it runs.
        loader = listener;
        service = instance;
        instance.init(application, callback, local);
    }

    /**
     * Needs no init: asks the loader factory for the loader with code 244 and casts its loadPlugin
     * result to Class.
     */
    public Class resolveClass(Context context, String name, int plugin) {
        return (Class) PluginLoaderFactory.createLoader(244).loadPlugin(context, null, plugin, name);
    }

    public void setProvider(PluginProvider provider) {
        this.provider = provider;
    }

    public void setMapper(CodeMapper mapper) {
        this.mapper = mapper;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PluginProvider getProvider() {
        return provider;
    }

    public CodeMapper getMapper() {
        return mapper;
    }

    public StatsListener getLoader() {
        return loader;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public interface CodeMapper {
        int map(int code);
    }

    public interface PluginProvider {
        boolean isAllowed(String target, int plugin);

        List<String> listNames(int plugin);
    }

    public interface ResultListener {

        void onResult(int code, String key, String extra);
    }
}
