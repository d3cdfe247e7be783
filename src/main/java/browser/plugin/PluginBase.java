/*
 * Base for plugins created by PluginLoader; subclasses override onLoad, and any result reaching
 * the listener sets the shared static initialized flag.
 */
package browser.plugin;

import android.content.Context;

import app.log.PluginManager;

public class PluginBase {

    protected Context context;
    protected PluginManager.ResultListener listener;

    protected int pluginId;
    public static boolean initialized;

    public PluginBase(int pluginId, Context context) {
        this.pluginId = pluginId;
        this.context = context;
        this.listener = (type, reqId, data) -> initialized = true;
    }

    public void onLoad() {}
}
