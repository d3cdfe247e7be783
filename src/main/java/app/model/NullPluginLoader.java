/*
 * Fallback loader for unknown type codes: it yields null, so performLoad reports only the start of
 * the load.
 */
package app.model;

import android.content.Context;

import com.vivo.lightloader.loader.PluginInfo;

class NullPluginLoader extends PluginLoader {

    @Override
    protected Object loadTarget(Context context, PluginInfo info, String page, Object data) {
        return null;
    }
}
