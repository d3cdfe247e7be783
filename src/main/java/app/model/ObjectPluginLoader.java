/*
 * Creates the PluginFragment subclass named by page through the loading context's class loader,
 * passing the context and Bundle to its (Context, Bundle) constructor. A missing class, a missing
 * constructor or a class that is not a PluginFragment surfaces as PluginLoadException.
 */
package app.model;

import android.content.Context;
import android.os.Bundle;

import com.vivo.lightloader.loader.PluginInfo;

import plugin.host.PluginFragment;

class ObjectPluginLoader extends PluginLoader<Bundle, PluginFragment> {

    @Override
    protected PluginFragment loadTarget(Context context, PluginInfo info, String page, Bundle data) throws PluginLoadException {
        PluginFragment result = null;
        try {
            ClassLoader classloader = context.getClassLoader();
            result = ((PluginFragment) classloader.loadClass(page).
                    getConstructor(new Class[]{Context.class, Bundle.class}).
                    newInstance(new Object[]{context, data}));
        } catch (Exception e) {
            throw new PluginLoadException(e);
        }
        return result;
    }
}
