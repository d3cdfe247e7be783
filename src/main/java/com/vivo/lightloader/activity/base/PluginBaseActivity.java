/*
 * Base for activities inside a plugin: each subclass names its plugin id. Assets, class loader and
 * resources then come from that plugin's registered application, or from the activity itself when
 * no application is registered for the id.
 */
package com.vivo.lightloader.activity.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import plugin.loader.PluginConfig;

public abstract class PluginBaseActivity extends AppCompatActivity {

    @Override
    public AssetManager getAssets() {
        Context app = PluginConfig.getInstance().getPluginApplication(getPluginId());
        return app == null ? super.getAssets() : app.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        Context app = PluginConfig.getInstance().getPluginApplication(getPluginId());
        return app == null ? super.getClassLoader() : app.getClassLoader();
    }

    @Override
    public Resources getResources() {
        Context app = PluginConfig.getInstance().getPluginApplication(getPluginId());
        return app == null ? super.getResources() : app.getResources();
    }

    /**
     * Called on each use of the three getters above, which look the application up again every
     * time.
     */
    protected abstract int getPluginId();
}
