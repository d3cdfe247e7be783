/*
 * Context for plugin code whose resources and assets come from one Resources object that covers
 * both the plugin package and the host APK. Until that object exists, the base context's resources
 * are used. attachPlugin attaches the base context and builds the resources once.
 * createPackageContext returns this context for any package name, so package lookups resolve to
 * the same resources.
 */
package browser.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.vivo.android.base.log.LogUtils;

import java.lang.reflect.Method;

public class PluginAssetContext extends ContextThemeWrapper {

    /**
     * Built once by createResources. It stays null if building fails, and then the getters fall
     * back to the base context.
     */
    private Resources resources;

    private void createResources(String baseDir, Context base) {
        /** 通过PackageManager加载包含插件路径的资源*/
        PackageManager pm = base.getPackageManager();
        ApplicationInfo appInfo = new ApplicationInfo();
        ApplicationInfo srcAppInfo = base.getApplicationInfo();
        appInfo.packageName = srcAppInfo.packageName;
        appInfo.uid = srcAppInfo.uid;
        // From API 28, a new ApplicationInfo copies the host's package name, uid and source dirs,
        // and the package manager builds resources from it. Earlier releases add the plugin path
        // and then the host APK to a new AssetManager by reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            appInfo.publicSourceDir = srcAppInfo.publicSourceDir;
            appInfo.sourceDir = srcAppInfo.sourceDir;
            final String[] otaLibPaths = srcAppInfo.sharedLibraryFiles;
            // With no host shared libraries the list holds only the plugin path. Otherwise it is
            // the old entries followed by the plugin path, so two entries become three.
            if (otaLibPaths == null) {
                appInfo.sharedLibraryFiles = new String[]{baseDir};
            } else {
                int length = otaLibPaths.length + 1;
                String[] newLibPaths = new String[length];
                System.arraycopy(otaLibPaths, 0, newLibPaths, 0, otaLibPaths.length);
                newLibPaths[otaLibPaths.length] = baseDir;
                appInfo.sharedLibraryFiles = newLibPaths;
            }
            try {
                resources = pm.getResourcesForApplication(appInfo);
            } catch (Exception e) {
                LogUtils.d("PluginAssetContext", "createResources failed");
            }
        } else {
            /** 反射加载资源*/
            try {
                AssetManager assetManager = (AssetManager) AssetManager.class.newInstance();
                Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPathMethod.invoke(assetManager, baseDir);
                addAssetPathMethod.invoke(assetManager, base.getApplicationContext().getApplicationInfo().sourceDir);
                resources = new Resources(assetManager, base.getResources().getDisplayMetrics(), base.getResources().getConfiguration());
            } catch (Exception e) {
                LogUtils.d("PluginAssetContext", "createResources failed 2");
            }
        }
    }

    public void attachPlugin(String path, Context base, ClassLoader mClassLoader) {
        LogUtils.d("PluginAssetContext", "init " + mClassLoader);
        // The base context is attached only once, because ContextWrapper rejects a second attach.
        if (getBaseContext() == null) {
            attachBaseContext(base);
        }
        if (path == null) {
            LogUtils.e("PluginAssetContext", "plugin Info is null");
            return;
        }
        // Resources are built only on the first call with a non-null path; later paths are
        // ignored.
        if (resources == null) {
            createResources(path, base);
        }
    }

    @Override
    public Context createPackageContext(String packageName, int flags) {
        return this;
    }

    @Override
    public AssetManager getAssets() {
        return resources != null ? resources.getAssets() : super.getAssets();
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

}
