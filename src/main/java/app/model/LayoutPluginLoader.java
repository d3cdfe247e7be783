/*
 * Inflates the layout resource named by page, looked up in the context's package, into the given
 * parent. Resources come from the plugin context that the base createPluginContext builds.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.lightloader.loader.PluginInfo;

class LayoutPluginLoader extends PluginLoader<ViewGroup, View> {

    @Override
    protected View loadTarget(Context context, PluginInfo info, String page, ViewGroup data) throws PluginLoadException {
        View result = null;
        // An unknown name gives id 0, which inflate rejects, so the failure surfaces as
        // PluginLoadException.
        int layoutId = context.getResources().getIdentifier(page, "layout", context.getPackageName());
        try {
            result = LayoutInflater.from(context).inflate(layoutId, data);
        } catch (Exception e) {
            throw new PluginLoadException(e);
        }
        return result;
    }
}
