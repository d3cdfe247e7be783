/*
 * Lays out plugin storage as filesDir/plugin/<id>/<version>, with lib and odex paths beneath it.
 * getBaseDir computes and caches the root once, and getVersionedDir creates the id and version
 * folders on each call.
 */
package plugin.info;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import plugin.store.Plugin;

/**
 * 插件地址助手
 */

public class PluginPathHelper {

    /**
     * 获取插件版本 lib 所在路径
     */
    public static String getLibDir(Context context, Plugin plugin) {
        // With id 12 and version 3 this gives .../files/plugin/12/3/lib; the lib folder itself is
        // not created here.
        return getVersionedDir(context, plugin) + File.separator + "lib";
    }

    /**
     * 获取 odex 文件存放的地址
     */
    public static String getOdexDir(Context context, Plugin plugin) {
        return getVersionedDir(context, plugin) + File.separator + "odex";
    }

    /**
     * 获取插件版本所在路径
     */
    public static String getVersionedDir(Context context, Plugin plugin) {
        File idDir = new File(getBaseDir(context), String.valueOf(plugin.id));
        if (!idDir.exists()) {
            idDir.mkdir();
        }
        File versionDir = new File(idDir, String.valueOf(plugin.version));
        if (!versionDir.exists()) {
            versionDir.mkdir();
        }
        return versionDir.getPath();
    }


    /**
     * baseDir/id/version 中的 baseDir
     */
    private static String cachedBaseDir = null;

    /**
     * Synchronized so concurrent first calls build the cached path only once; later calls return
     * it without touching the Context.
     */
    static synchronized String getBaseDir(Context context) {
        if (TextUtils.isEmpty(cachedBaseDir)) {
            File baseDir = new File(context.getFilesDir(), "plugin");
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
            cachedBaseDir = baseDir.getPath();
        }
        return cachedBaseDir;
    }
}
