/*
 * Common base for plugin loaders, typed by the input passed in (P) and the result produced (R).
 * loadPlugin finds the plugin by id, and performLoad then creates or reuses its class loader and
 * context, has PluginConfig create the plugin application and calls the subclass's loadTarget.
 * Start, failure and success are reported to StatsReporter with elapsed time, and failures come
 * back as null.
 */
package app.model;

import android.content.Context;

import com.vivo.lightloader.loader.PluginInfo;

import java.util.Arrays;

import app.log.Logger;
import app.stats.StatsReporter;
import plugin.host.PluginContext;
import plugin.loader.PluginConfig;

public abstract class PluginLoader<P, R> {

    /**
     * Creates the plugin's class loader on first use and caches it on the PluginInfo, so later
     * loads reuse it. The host loader is the parent, and the plugin's base paths become its
     * child-first prefixes.
     */
    protected ClassLoader getPluginClassLoader(PluginInfo info, Context originContext) {
        PluginClassLoader classLoader = info.classLoader;
        if (classLoader == null) {
            classLoader = new PluginClassLoader(info.getApkFilePath(), info.dexPath, info.libraryPath,
                    originContext.getClassLoader(), info.id);
            Logger.info("PluginClassLoader", "PluginClassLoader create " + info.getId());
            if (info.classBasePaths != null) {
                classLoader.setAllowedPrefixes(Arrays.asList(info.classBasePaths));
            }
            info.classLoader = classLoader;
        }
        return classLoader;
    }

    /**
     * Default: a PluginContext bound to the plugin's class loader; a subclass returning null makes
     * performLoad fall back to the host context.
     */
    protected Context createPluginContext(Context originContext, PluginInfo info) {
        PluginContext context = new PluginContext();
        context.initPlugin(info, originContext, (PluginClassLoader) getPluginClassLoader(info, originContext));
        return context;
    }

    public R loadPlugin(Context originContext, P data, int pluginId, String page) {
        PluginInfo info = PluginConfig.getInstance().getPluginInfo(pluginId);
        return performLoad(originContext, data, info, page);
    }

    /**
     * Stats codes: 0 at start, -1 on failure, 1 on a non-null result. A loader whose loadTarget
     * returns null without throwing reports only the start.
     */
    public R performLoad(Context originContext, P data, PluginInfo info, String page) {
        StatsReporter.reportPageCost(info, page, 0, 0L, getClass().getSimpleName(), null);
        long startTime = System.currentTimeMillis();
        R result = null;
        // A missing info is reported as a failure, and null is returned before any loader or
        // context is made.
        if (info == null) {
            Logger.error("loadPlugin", "start load but info is null " + page);
            StatsReporter.reportPageCost(info, page, -1, 0L, getClass().getSimpleName(), new Exception("load err info is null"));
            return null;
        }
        Context loadedContext = originContext;
        Context pluginContext = createPluginContext(originContext, info);
        ClassLoader loader = null;
        if (pluginContext == null) {
            loader = getPluginClassLoader(info, originContext);
        } else {
            loadedContext = pluginContext;
            loader = pluginContext.getClassLoader();
        }
        // The plugin application is requested before loadTarget, with the same loader that
        // loadTarget will see.
        PluginConfig.getInstance().createPluginApplication(info, loader);
        try {
            result = loadTarget(loadedContext, info, page, data);
        } catch (PluginLoadException e) {
            e.printStackTrace();
            StatsReporter.reportPageCost(info, page, -1, System.currentTimeMillis() - startTime, getClass().getSimpleName(), e);
        }
        if (null != result) {
            StatsReporter.reportPageCost(info, page, 1, System.currentTimeMillis() - startTime, getClass().getSimpleName(), null);
        }
        Logger.info("loadPlugin", "load finish result = " + result + ", and cost " + (System.currentTimeMillis() - startTime));
        return result;
    }

    protected abstract R loadTarget(Context context, PluginInfo info, String page, P data) throws PluginLoadException;
}
