/*
 * Wraps the host Context so plugin code sees the plugin's own resources, assets, class loader,
 * native library folders and theme while running in the host process. initPlugin must run first:
 * it attaches the host as base context, stores the PluginInfo and loader, builds merged Resources
 * once and picks a theme. Inflaters from getSystemService carry a PluginLayoutFactory. Activity
 * starts are routed per Intent either to a lazily created PluginLoader or, tagged with P_A_S_flag,
 * to the normal host start.
 */
package plugin.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import activity.ResourcesWrapper;
import app.log.Logger;
import app.model.PluginActivityInfo;
import app.model.PluginLoader;
import app.model.PluginLoaderFactory;
import app.stats.StatsReporter;
import plugin.info.PluginPathHelper;

import com.vivo.lightloader.activity.base.LightProxyActivity;
import com.vivo.lightloader.loader.PluginInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

public class PluginContext extends ContextThemeWrapper {

    private PluginLoader launcher;
    /**
     * Source context handed to the plugin loader when launching plugin activities.
     */
    private Context hostContext;
    private ClassLoader pluginClassLoader;
    /**
     * Stays null if creation failed or initPlugin returned early, and getResources then returns
     * null.
     */
    private Resources pluginResources;
    private PluginInfo pluginInfo;
    private LayoutInflater inflater;

    /**
     * Returns Resources seeing both the plugin APK and the host APK, wrapped in ResourcesWrapper
     * with the host Resources, or null on failure, which is logged and reported against the
     * current pluginInfo.
     */
    private Resources createPluginResources(String pluginsApkPath, Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = new ApplicationInfo();
        ApplicationInfo contextAppInfo = context.getApplicationInfo();
        applicationInfo.packageName = contextAppInfo.packageName;
        applicationInfo.uid = contextAppInfo.uid;
        Resources pluginResources = null;
        Exception error = null;

        // From API 28 a fresh ApplicationInfo carries the host's package name, uid and APK paths,
        // and the plugin APK is added as an extra shared library for PackageManager to load.
        if (Build.VERSION.SDK_INT >= 28) {
            applicationInfo.publicSourceDir = contextAppInfo.publicSourceDir;
            applicationInfo.sourceDir = contextAppInfo.sourceDir;
            String[] sharedLibraryFiles = contextAppInfo.sharedLibraryFiles;
            if (sharedLibraryFiles == null) {
                applicationInfo.sharedLibraryFiles = new String[]{pluginsApkPath};
            } else {
                // Copies the host libraries and puts the plugin path last; with two host libraries
                // the new array has three entries, the plugin at index 2.
                String[] newSharedLibraryFiles = new String[sharedLibraryFiles.length + 1];
                System.arraycopy(sharedLibraryFiles, 0, newSharedLibraryFiles, 0, sharedLibraryFiles.length);
                newSharedLibraryFiles[sharedLibraryFiles.length] = pluginsApkPath;
                applicationInfo.sharedLibraryFiles = newSharedLibraryFiles;
            }
            try {
                pluginResources = packageManager.getResourcesForApplication(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                error = e;
                e.printStackTrace();
            }
        } else {
            // Below API 28 the hidden addAssetPath is called by reflection, plugin APK first and
            // host APK second, and Resources use the host's display metrics and configuration.
            try {
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, pluginsApkPath);
                addAssetPath.invoke(assetManager, context.getApplicationContext().getApplicationInfo().sourceDir);
                pluginResources = new Resources(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
            } catch (Exception e) {
                error = e;
                error.printStackTrace();
            }
        }

        if (error != null || pluginResources == null) {
            Logger.errorWithThrowable("PluginContext", "resource create err", error);
            StatsReporter.reportTypeError(pluginInfo, getClass().getName(), error == null ?  new Exception("resource null") : error);
            pluginResources = null;
        } else {
            pluginResources = new ResourcesWrapper(pluginResources, context.getResources());
        }
        return pluginResources;
    }

    /**
     * Loads the name with PluginContext's own class loader and walks the superclass chain up to
     * Object; true only if Activity appears, false when the class cannot be loaded.
     */
    private boolean isActivityClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        while (clazz != Object.class) {
            if (clazz == Activity.class) {
                return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * True means start as a normal Activity: the class loads here as an Activity, the plugin lists
     * no classBasePaths, or the name starts with none of them. With classBasePaths {"a.b."}, an
     * unloadable "a.b.Detail" gives false and goes to the plugin loader. Reads pluginInfo, so
     * initPlugin must have stored one.
     */
    private boolean isHostActivity(String className) {
        if (isActivityClass(className)) {
            Logger.info("PluginContext", "jump real activity");
            return true;
        }
        if(pluginInfo.classBasePaths == null) {
            return true;
        }
        for (int i = 0; i < pluginInfo.classBasePaths.length; i++) {
            if (className.startsWith(pluginInfo.classBasePaths[i])) {
                return false;
            }
        }
        return true;
    }

    private void launchPluginActivity(Intent intent, String className) {
        // Made once with a fixed type argument and reused for later launches.
        if (launcher == null) {
            launcher = PluginLoaderFactory.createLoader(241);
        }
        // Lets extras holding plugin-defined classes be unmarshalled with the plugin loader.
        intent.setExtrasClassLoader(pluginClassLoader);
        launcher.performLoad(hostContext, intent, pluginInfo, className);
    }

    /**
     * An Application parent gives its application theme. An ordinary Activity that is not a
     * LightProxyActivity gives its manifest theme, or the application theme when none is declared
     * or the lookup fails. Any other parent goes through getDefaultThemeName or the plugin's
     * activity list.
     */
    public void applyTheme(Context parent) {
        if (parent instanceof Application) {
            setTheme(parent.getApplicationInfo().theme);
        } else {
            if ((parent instanceof Activity) && !(parent instanceof LightProxyActivity)) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        // Matches the manifest entry by the parent's runtime class name; a theme
                        // of 0 means none was declared.
                        for (ActivityInfo activityInfo : packageInfo.activities) {
                            if (activityInfo.name.equals(parent.getClass().getName())) {
                                int theme = activityInfo.theme;
                                if (theme == 0) {
                                    setTheme(parent.getApplicationInfo().theme);
                                } else {
                                    Logger.debug("PluginContext", "set Theme same as " + activityInfo.name);
                                    setTheme(theme);
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.warn("PluginContext", "final set Theme for Applicaiton");
                setTheme(parent.getApplicationInfo().theme);
                return;
            }
            // A subclass style name wins; it is resolved in the parent's package and applied only
            // for a positive id, otherwise the theme is left as is.
            String defaultThemeName = getDefaultThemeName();
            if (!TextUtils.isEmpty(defaultThemeName)) {
                int identifier = parent.getResources().getIdentifier(defaultThemeName, "style", parent.getPackageName());
                if (identifier > 0) {
                    setTheme(identifier);
                }
            } else {
                // Starts from the host application theme and replaces it only with a positive
                // theme from the first plugin activity entry named like this object's runtime
                // class.
                int theme = parent.getApplicationInfo().theme;
                if (pluginInfo.activityInfos != null && pluginInfo.activityInfos.size() > 0) {
                    String className = getClass().getName();
                    Iterator<PluginActivityInfo> it = pluginInfo.activityInfos.iterator();
                    while (it.hasNext()) {
                        PluginActivityInfo next = it.next();
                        if (TextUtils.equals(className, next.name)) {
                            int i3 = next.theme;
                            if (i3 > 0) {
                                theme = i3;
                            }
                            Logger.debug("PluginContext", "get activityTheme:" + theme);
                            break;
                        }
                    }
                }
                setTheme(theme);
            }
        }
    }

    protected String getDefaultThemeName() {
        return "";
    }

    /**
     * A repeat call keeps the existing base context and Resources and replaces the class loader
     * only when cl is not null.
     */
    public void initPlugin(PluginInfo pluginInfo, Context hostContext, ClassLoader cl) {
        Logger.debug("PluginContext", "init " + cl);
        this.hostContext = hostContext;
        if (getBaseContext() == null) {
            attachBaseContext(hostContext);
        }
        // With no PluginInfo it stops after attaching the host, leaving Resources and theme
        // untouched.
        if (pluginInfo == null) {
            Logger.error("PluginContext", "plugin Info is null");
            return;
        }
        this.pluginInfo = pluginInfo;
        if (cl != null) {
            this.pluginClassLoader = cl;
        }
        if (pluginResources == null) {
            // pluginInfo is stored before this because resource errors are reported against it.
            pluginResources = createPluginResources(pluginInfo.getApkFilePath(), hostContext);
        }
        // Runs last so it can read pluginInfo; in PluginActivity its setTheme also reaches the
        // proxy.
        applyTheme(hostContext);
    }

    public void setClassLoader(ClassLoader cl) {
        this.pluginClassLoader = cl;
    }

    /**
     * Returns a copy of the host ApplicationInfo whose hidden nativeLibraryDir and
     * nativeLibraryRootDir are set by reflection to the plugin's library folders; if reflection
     * fails the copy keeps the host values.
     */
    @Override
    public ApplicationInfo getApplicationInfo() {
        if (pluginInfo == null) {
            return super.getApplicationInfo();
        }
        ApplicationInfo appInfo = super.getApplicationInfo();
        ApplicationInfo newAppInfo = new ApplicationInfo(appInfo);
        try {
            Field native_lib_field = ApplicationInfo.class.getDeclaredField("nativeLibraryDir");
            Field native_lib_root_field = ApplicationInfo.class.getDeclaredField("nativeLibraryRootDir");
            native_lib_field.setAccessible(true);
            native_lib_root_field.setAccessible(true);
            native_lib_field.set(newAppInfo, pluginInfo.libraryPath);
            native_lib_root_field.set(newAppInfo, PluginPathHelper.getLibDir(this, pluginInfo));
        } catch (Exception e) {
            Logger.error("L_L_", "get lib dir error" + e);
        }
        return newAppInfo;
    }

    @Override
    public AssetManager getAssets() {
        // Falls back to host assets when plugin Resources could not be built, unlike getResources.
        return pluginResources != null ? pluginResources.getAssets() : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginClassLoader;
    }

    @Override
    public Resources getResources() {
        return pluginResources;
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout inflater is replaced; it is built once and cached, so every caller
        // shares the same factory setup.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (this.inflater == null) {
                LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
                // With an existing Factory2 the inflater is cloned into this context first; a
                // failure setting the plugin factory on the clone is logged and the clone is kept.
                if (inflater.getFactory2() != null) {
                    this.inflater = inflater.cloneInContext(this);
                    try {
                        this.inflater.setFactory2(new PluginLayoutFactory());
                    } catch (Throwable th) {
                        Logger.errorWithThrowable("PluginContext", "setFactory2 err", th);
                    }
                } else {
                    // Otherwise the base context's inflater itself receives the plugin factory,
                    // not a clone.
                    this.inflater = inflater;
                    inflater.setFactory2(new PluginLayoutFactory());
                }
            }
            return this.inflater;
        }

        return super.getSystemService(name);
    }

    /**
     * True when a same-package plugin target was handed to the plugin loader with the type under
     * P_A_T_type; false otherwise so the caller starts it. No component gives false without
     * P_A_S_flag.
     */
    public boolean tryStartPluginActivity(Intent intent, int type) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            Logger.info("PluginContext", "componentName null start Activity");
            return false;
        }else {
            String packageName = cn.getPackageName();
            String className = cn.getClassName();
            if (TextUtils.equals(getPackageName(), packageName) && !isHostActivity(className)) {
                Logger.info("PluginContext", "ActivityLoader start " + className);
                intent.putExtra("P_A_T_type", type);
                launchPluginActivity(intent, className);
                return true;
            }
            Logger.info("PluginContext", "start out Activity");
            // 告诉插件activity跳出去
            intent.putExtra("P_A_S_flag", true);
            return false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same routing, except implicit Intents and non-plugin targets are flagged and started
        // through the host, and plugin launches carry no type extra.
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            Logger.info("PluginContext", "componentName null start Activity");
            // 告诉插件activity跳出去
            intent.putExtra("P_A_S_flag", true);
            super.startActivity(intent, options);
        }else {
            String packageName = cn.getPackageName();
            String className = cn.getClassName();
            if (TextUtils.equals(getPackageName(), packageName) && !isHostActivity(className)) {
                Logger.info("PluginContext", "ActivityLoader start " + className);
                launchPluginActivity(intent, className);
            }else {
                Logger.info("PluginContext", "start out Activity");
                // 告诉插件activity跳出去
                intent.putExtra("P_A_S_flag", true);
                super.startActivity(intent, options);
            }
        }
    }
}
