/*
 * Supplies plugins from APKs bundled in the app's assets through the DownloadCallback interface.
 * The constructor scans the assets once. getPluginInfo then uses the plugins loaded in
 * PluginConfig to decide whether a bundled one should be installed, and getPluginFile copies the
 * chosen APK out of the assets into a file. The id and task callbacks do nothing here.
 */
package plugin.loader;

import android.content.Context;

import app.log.Logger;
import com.vivo.lightloader.loader.PluginInfo;
import plugin.download.DownloadCallback;
import plugin.store.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPluginDownloader implements DownloadCallback {
    /**
     * Holds the bundled plugins found at construction, or null when none were found.
     */
    private List<Plugin> localPlugins;
    private PluginConfig pluginConfig;

    public LocalPluginDownloader(Context context) {
        pluginConfig = PluginConfig.getInstance();
        localPlugins = ApkParseHelper.parseLocalPlugins(context, -1);
    }

    @Override
    public void onIdsReady(List<Integer> pluginIds) {

    }

    @Override
    public void onTaskFinished(Plugin plugin) {

    }

    /**
     * Stores version plus "_" plus the host APK's sourceDir under "V_Flag"; version 3 gives "3_"
     * followed by that path. It mutates the cached Plugin, so repeat calls overwrite the same key.
     */
    private void appendVFlag(Plugin targetPlugin, Context context) {
        JSONObject extras = targetPlugin.getExtraJson();
        if (extras == null) {
            extras = new JSONObject();
        }
        try {
            extras.put("V_Flag", targetPlugin.version + "_" + context.getApplicationInfo().sourceDir);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        targetPlugin.setExtraJson(extras);
    }

    /**
     * Any read or write failure is rethrown unchecked after the output is closed. The input stream
     * stays open for the caller to close.
     */
    private void copyStream(InputStream is, File fileSaved) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileSaved);
            int avilable = 0;
            byte[] buffer = new byte[8 * 1024];
            while ((avilable = is.read(buffer, 0, buffer.length)) != -1) {
                fileOutputStream.write(buffer, 0, avilable);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {

                }
            }
        }
    }

    private Plugin findLocalPlugin(int id) {
        if (localPlugins == null) {
            return null;
        }
        for (Plugin plugin : localPlugins) {
            if (plugin.id == id) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public File getPluginFile(Context context, Plugin plugin) {
        if (plugin == null || plugin.apkFilePath == null) {
            Logger.error("LocalPluginDownloader", "downloadPlugin err ");
            return null;
        }
        InputStream is = null;
        String fileName = plugin.getUrl();
        // The copy is named after the plugin's url, which for bundled plugins is the asset file
        // name.
        File pluginFile = new File(plugin.describe(context), fileName);
        try {
            is = context.getAssets().open(plugin.apkFilePath);
            copyStream(is, pluginFile);
            // Errors, including the wrapped ones from copyStream, fall to the catch and yield null
            // instead of a file.
            return pluginFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public Plugin getPluginInfo(Context context, int id) {
        // Returns the bundled plugin when nothing with this id is loaded, when the loaded version
        // is lower, or when the loaded APK is missing or empty; otherwise it returns null. With
        // loaded version 2 and bundled 3 it returns the bundle; with both at 3 and the file
        // present it returns null.
        final Plugin targetPlugin = findLocalPlugin(id);
        if (targetPlugin != null) {
            appendVFlag(targetPlugin, context);

            PluginInfo oldPlugin = pluginConfig.getPluginInfo(id);
            if (oldPlugin == null) {
                Logger.debug("LocalPluginDownloader", "first update localplugin:" + targetPlugin);
                return targetPlugin;
            } else {
                if (oldPlugin.version < targetPlugin.version) {
                    Logger.debug("LocalPluginDownloader", "version update localplugin:" + targetPlugin);
                    return targetPlugin;
                } else {
                    File file = new File(oldPlugin.apkFilePath);
                    if (!file.exists() || file.length() == 0) {
                        // 存在数据库不存在文件，这种删除数据库。
                        Logger.debug("LocalPluginDownloader", "localplugin no update but file is not exist ");
                        // The loaded record's key fields are rebuilt into a Plugin so that
                        // removePlugin can delete its database row and files before the bundle
                        // replaces it.
                        final Plugin old = new Plugin(oldPlugin.uniqId, oldPlugin.id, oldPlugin.version, oldPlugin.apkFilePath);
                        pluginConfig.removePlugin(old);
                        return targetPlugin;
                    }

                    Logger.debug("LocalPluginDownloader", "localplugin no update and file exist, oldversion = " + targetPlugin.version);
                }
            }
        }
        return null;
    }
}
