/*
 * Hosts one plugin page inside a real Android activity. onCreate reads the plugin id and page name
 * from the launch intent extras. initPlugin then finds the plugin, builds or reuses its class
 * loader, creates the page object and applies the page's declared window settings, and the
 * inherited lifecycle callbacks forward to that object. Application context, class loader and
 * resources come from the plugin when it supplies them. Launches, result requests and
 * configuration changes go either through the page or through the container, depending on flags
 * and the page's declared configChanges. A setup failure is reported, finishes the activity and
 * notifies the plugin's result listener.
 */
package com.vivo.lightloader.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import plugin.loader.PluginConfig;
import app.log.Logger;
import app.log.PluginManager;
import app.model.ClassPluginLoader;
import app.model.PluginActivityInfo;
import app.model.PluginClassLoader;
import app.model.PluginLoaderFactory;
import app.activity.AppCompatProxyActivity;
import plugin.host.PluginActivity;
import app.stats.StatsReporter;

import com.vivo.lightloader.activity.PluginApplication;
import com.vivo.lightloader.loader.PluginInfo;

import java.util.Arrays;

/**
 * 容器Activity，启动页面时，往这个容器传入插件信息，然后找到真正的插件页面，执行加载
 */
public class ContainerProxyActivity extends LightProxyActivity {
    private static final String TAG = "ProxyActivity";

    /**
     * Read from the extras at the very start of initPlugin, so onPluginError and
     * getApplicationContext can use it even when later setup fails; it stays 0 until then.
     */
    private int pluginId;
    /**
     * Page class name to load; it is also passed back to the error listener.
     */
    private String pluginPage;
    /**
     * Bit mask of configuration changes the page handles without being rebuilt. It stays 0 when
     * the plugin declares no component info for the page, so any real change then takes the
     * rebuild path.
     */
    private int configChanges;
    /**
     * Configuration last seen by the page, used as the base for the diff in
     * onConfigurationChanged.
     */
    private Configuration pluginConfiguration;

    /**
     * Resolves the plugin and page from the extras and fills pluginActivity; each early return
     * leaves pluginActivity null, which onCreate treats as a failure.
     */
    private void initPlugin(@NonNull Bundle extras) {
        long start = System.currentTimeMillis();

        pluginId = extras.getInt("plugin_id");
        PluginInfo pluginInfo = PluginManager.getInstance().findPluginById(pluginId);
        if (pluginInfo == null) {
            Logger.error(TAG, "containerActivity init failed pluginInfo null");
            return;
        }
        String pluginName = pluginInfo.getApkFilePath();
        pluginPage = extras.getString("plugin_page");
        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(pluginPage)) {
            Logger.warn(TAG,"proxyActivity initPlugin null");
            return;
        }

        //加载插件classloader，由其他page共同使用
        PluginClassLoader pcl = pluginInfo.classLoader;
        // The class loader is cached on the PluginInfo, so every page of the same plugin shares
        // one loader and the classes it has loaded; its parent is the host activity's loader.
        if (pcl == null) {
            pcl = new PluginClassLoader(pluginName, pluginInfo.dexPath, pluginInfo.libraryPath, super.getClassLoader(), pluginId);
            Logger.info("PluginClassLoader", "PluginClassLoader create " + pluginInfo.getId());
            pluginInfo.classLoader = pcl;
        }
        String[] pattern = pluginInfo.classBasePaths;
        // The allowed prefixes are applied on each init, including to a reused loader.
        if (pattern != null) {
            pcl.setAllowedPrefixes(Arrays.asList(pattern));
        }

        String loadPage = pluginPage;
        PluginActivity ac = createPageActivity(pluginInfo, loadPage);
        this.pluginActivity = ac;
        if (this.pluginActivity != null) {
            // The page receives its proxy, then the plugin data and loader; only after that is its
            // configuration read, and that becomes the baseline for onConfigurationChanged.
            this.pluginActivity.setProxyActivity(this);

            this.pluginActivity.initPlugin(pluginInfo, this, pcl);
            pluginConfiguration = this.pluginActivity.getResources().getConfiguration();

            PluginActivityInfo activityInfo = pluginInfo.findComponentInfo(loadPage);
            if (activityInfo != null) {
                Logger.debug(TAG, "load ActivityInfo " + activityInfo.toString());

                // 在插件声明的 configChanges 之外，屏幕尺寸、最小屏幕尺寸和窗口配置的变化也不重建页面
                configChanges = activityInfo.configChanges | 0x20000c00;

                // Soft input mode and orientation from the plugin's declared activity info are
                // applied to the container's own window.
                getWindow().setSoftInputMode(activityInfo.softInputMode);

                setRequestedOrientation(activityInfo.screenOrientation);

                Logger.info(TAG, "initPlugin success and cost " + (System.currentTimeMillis() - start) + ",set  configuration = " + configChanges +
                        " softInputMode = " + activityInfo.softInputMode + " screenOrientation = " + activityInfo.screenOrientation + " theme = " + activityInfo.theme +
                        " launchMode = " + activityInfo.launchMode);
            }
        }
    }

    /**
     * Reports the failure with code -1 and finishes the container. If a listener is registered for
     * pluginId, it then receives the page name and the errCall string from the launch intent,
     * which may be null.
     */
    private void onPluginError(Bundle params, String errorCallback, Exception ex) {
        StatsReporter.reportPluginError(params, ex, -1);
        finish();
        PluginManager.ResultListener listener = PluginManager.getInstance().getListener(pluginId);
        if (listener != null) {
            Logger.error(TAG, "ActivityErrorCallBack call");
            listener.onResult(pluginId, pluginPage, errorCallback);
        }
    }

    @Override
    public Context getApplicationContext() {
        // Returns the plugin's application object registered for pluginId, falling back to the
        // host application when none is registered.
        PluginApplication application = PluginConfig.getInstance().getPluginApplication(pluginId);
        if (application != null) {
            return application;
        }
        return super.getApplicationContext();
    }

    @Override
    public ClassLoader getClassLoader() {
        // Same fallback rule as the parent class: the page's loader when a page exists and returns
        // one, otherwise the activity's own loader.
        ClassLoader loader = this.pluginActivity != null ? this.pluginActivity.getClassLoader() : null;
        return loader == null ? super.getClassLoader() : loader;
    }

    @Override
    public Resources getResources() {
        Resources res = this.pluginActivity != null ? this.pluginActivity.getResources() : null;
        return res == null ? super.getResources() : res;
    }

    /**
     * Loads the page class through a plugin loader and creates it with its no-argument
     * constructor. Any failure, including a class that is not an AppCompatProxyActivity, is logged
     * and yields null.
     */
    AppCompatProxyActivity createPageActivity(PluginInfo plugin, @NonNull String pageName) {
        try {
            ClassPluginLoader loader = (ClassPluginLoader)PluginLoaderFactory.createLoader(244);
            Class<?> pluginClass = loader.performLoad(this, null, plugin, pageName);
            return (AppCompatProxyActivity) pluginClass.newInstance();
        }  catch (Exception ex) {
            Logger.errorWithThrowable(TAG, "loadpage err", ex);
        }
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Passes null options to the three-argument form, so both forms use the same routing.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The page gets the first chance to start the target itself; only when it returns false,
        // or when there is no page, does the container start it through the framework.
        if (pluginActivity != null) {
            if(!pluginActivity.tryStartPluginActivity(intent, requestCode)) {
                super.startActivityForResult(intent, requestCode, options);
            }
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Activity's one-argument startActivity calls the two-argument form with null options, so
        // this call still goes through the marker check below.
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        boolean flag = intent.getBooleanExtra("P_A_S_flag", false);
        // 带有该标记的 intent 直接由容器自身启动
        if (flag) {
            // The marker is removed before launching, so the started activity does not receive it.
            intent.removeExtra("P_A_S_flag");
            super.startActivity(intent, options);
        } else {
            if (pluginActivity != null) {
                // Without the marker, the page decides how to start the intent.
                pluginActivity.startActivity(intent, options);
            } else {
                super.startActivity(intent, options);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged " + newConfig);

        // 判断configuration 变更的原因是否都包含在允许的 configChanges 范围内
        int changes = newConfig.diff(pluginConfiguration);
        // The mask drops the bits of changes that lie outside configChanges, so equality means
        // every change is allowed. For example, changes 0x3 with configChanges 0x1 gives 0x1,
        // which differs from 0x3, so the page is rebuilt.
        int filterValue = changes & configChanges;

        if (changes == filterValue) {
            // Goes through LightProxyActivity, which hands the new configuration to the page; the
            // copy then becomes the baseline for the next diff.
            super.onConfigurationChanged(newConfig);
            pluginConfiguration = new Configuration(newConfig);
        } else {
            // 自行抛出onConfigurationChanged,重建Activity和PluginActity
            superOnConfigurationChanged(newConfig);
            // superOnConfigurationChanged above goes straight to the framework without passing the
            // change to the page, and the baseline is left unchanged on this path.
            if (pluginActivity != null) {
                Logger.info(TAG, "onConfigurationChanged recreate");
                pluginActivity.recreateActivity();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // There are three outcomes: no extras, no page created, or a page created. Each failure
        // path still runs the framework onCreate through superOnCreate, which Android requires of
        // every activity, and reports through onPluginError.
        Intent intent = getIntent();
        String errorCallback = intent.getStringExtra("errCall");
        Bundle params = intent.getExtras();
        if (params != null) {
            initPlugin(params);

            if (pluginActivity != null) {

                Logger.debug(TAG,"PluginActivity onCreate");

                // Lets extras that hold plugin-defined Parcelable or Serializable classes be read
                // with the plugin's loader.
                intent.setExtrasClassLoader(pluginActivity.getClassLoader());

                try {
                    // Runs LightProxyActivity.onCreate, which dispatches creation to the page; the
                    // success report with code 1 follows only if it did not throw.
                    super.onCreate(savedInstanceState);
                    StatsReporter.reportPluginError(params, null, 1);
                } catch (Exception ex) {
                    Logger.errorWithThrowable(TAG,"proxyActivity onCreate err", ex);
                    onPluginError(params, errorCallback, ex);
                    // The framework onCreate is called directly after the error is reported, while
                    // the activity is already finishing.
                    superOnCreate(savedInstanceState);
                }
            } else {
                Logger.error(TAG,"proxyActivity init null");
                superOnCreate(savedInstanceState);
                onPluginError(params, errorCallback, new Exception("proxyActivity init null"));
            }
        } else {
            Logger.error(TAG,"proxyActivity params null");
            superOnCreate(savedInstanceState);
            // params is null here, so the error report receives a null bundle.
            onPluginError(params, errorCallback, new Exception("proxyActivity params null"));
        }
    }
}
