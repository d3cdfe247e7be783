package com.vivo.lightloader.activity;

import android.app.Application;

import com.vivo.lightloader.loader.PluginInfo;

/**
 * The Application a plugin sees: the host application with the plugin's class loader. PluginConfig
 * keeps one per plugin id.
 */
public class PluginApplication extends Application {

    private ClassLoader classLoader;

    public PluginApplication(Application host, PluginInfo pluginInfo, ClassLoader classLoader) {
        attachBaseContext(host);
        this.classLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
