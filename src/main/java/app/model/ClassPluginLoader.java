/*
 * Loads the class named by page through the plugin's class loader, which is created on first use,
 * and wraps any failure in PluginLoadException.
 */
package app.model;

import android.content.Context;

import com.vivo.lightloader.loader.PluginInfo;

public class ClassPluginLoader extends PluginLoader<Void, Class>{

    @Override
    protected Class loadTarget(Context context, PluginInfo info, String page, Void data) throws PluginLoadException {
        Class result = null;
        ClassLoader classLoader = getPluginClassLoader(info, context);
        try {
            result = classLoader.loadClass(page);
        } catch (Exception e) {
            throw new PluginLoadException(e);
        }
        return result;
    }

    /**
     * Null keeps the host context, while the class loader still comes from getPluginClassLoader.
     */
    @Override
    protected Context createPluginContext(Context originContext, PluginInfo info) {
        return null;
    }
}
