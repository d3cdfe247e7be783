/*
 * Reads plugin APKs into Plugin records. parsePluginApk gets the archive's activities, receivers,
 * intent filters and application meta-data from the package manager. It copies the meta-data
 * settings onto the given Plugin, rejects an APK whose meta-data id or versionCode differ from the
 * Plugin's, and then fills the component lists. parseLocalPlugins lists the APKs bundled under the
 * "lightload" assets folder and builds records from their file names alone, without opening them.
 */
package plugin.loader;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.log.Logger;
import app.model.PluginActivityInfo;
import app.model.PluginReceiverInfo;
import plugin.store.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ApkParseHelper {


    /**
     * When the archive declares no activities, plugin.activityInfos is left untouched and 0 is
     * returned. Otherwise the list is replaced with one converted entry per activity, and that
     * count is returned.
     */
    private static int parseActivities(PackageInfo packageInfo, Plugin plugin) {
        List<PluginActivityInfo> activities;
        if (packageInfo.activities != null && packageInfo.activities.length > 0) {
            activities = new ArrayList<>();
            for (ActivityInfo activityInfo : packageInfo.activities) {
                activities.add(PluginActivityInfo.fromActivityInfo(activityInfo));
            }
            plugin.activityInfos = activities;
            return packageInfo.activities.length;
        }
        return 0;
    }

    private static int parseReceivers(PackageInfo packageInfo, Plugin plugin) {
        List<PluginReceiverInfo> receivers;
        if (packageInfo.receivers != null && packageInfo.receivers.length > 0) {
            receivers = new ArrayList<>();
            // Receivers come back from the package manager as ActivityInfo entries. Any conversion
            // that yields null is left out of the list, but the returned count is still the number
            // declared in the archive.
            for (ActivityInfo activityInfo : packageInfo.receivers) {
                PluginReceiverInfo receiverInfo = PluginReceiverInfo.fromActivityInfo(activityInfo);
                if (receiverInfo != null) {
                    receivers.add(receiverInfo);
                }
            }
            plugin.receiverInfos = receivers;
            return packageInfo.receivers.length;
        }
        return 0;
    }

    /**
     * Throws IllegalStateException when the meta-data id or version disagree with plugin. This
     * happens before extractSo, supportPages or the component lists are set, and installPlugin
     * turns it into a failed install.
     */
    public static void parsePluginApk(Context context, File pluginFile, Plugin plugin) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pluginFile.getPath(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_INTENT_FILTERS
                        | PackageManager.GET_META_DATA);

        BaseBundle metaData = null;
        if (packageInfo.applicationInfo != null) {
            metaData = packageInfo.applicationInfo.metaData;
        }
        if (metaData != null) {
            plugin.setClassPaths(metaData.getString("classPath"));
            // Bundle getters return 0 or false for a missing key. An APK without these entries
            // therefore gets flags 0 and, unless plugin.id is also 0, fails the id check below.
            plugin.setFlags(metaData.getInt("featureValue"));
            int pId = metaData.getInt("id");
            String version = "" + packageInfo.versionCode;
            // Both sides are compared as decimal strings. plugin.version 12 and versionCode 12
            // both give "12" and pass, while versionCode 13 throws.
            if (plugin.id != pId || !TextUtils.equals(String.valueOf(plugin.version), version)) {
                throw new IllegalStateException("version or id not match");
            }
            plugin.setExtractSo(metaData.getBoolean("extractSo"));

            String supportedPages = metaData.getString("supportPages");
            if (!TextUtils.isEmpty(supportedPages)) {
                try {
                    // supportPages is merged into any extra JSON the plugin already carries rather
                    // than replacing it. A JSON failure is only printed.
                    JSONObject json = plugin.getExtraJson();
                    if (json == null) {
                        json = new JSONObject();
                    }
                    json.put("supportPages", supportedPages);
                    plugin.setExtraJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        //获取文件中activity信息
        parseActivities(packageInfo, plugin);
        parseReceivers(packageInfo, plugin);
    }


    public static List<Plugin> parseLocalPlugins(Context context, int type) {
        List<Plugin> localPlugin = null;
        try {
            String[] plugins = context.getAssets().list("lightload");
            if (plugins != null && plugins.length > 0) {
                // Group 1 is the version and group 2 the id, so "pluginabc_3_7.apk" yields version
                // 3 and id 7. Names without both numeric parts are ignored.
                Pattern pattern = Pattern.compile("plugin[0-9|a-z|A-Z]+_([0-9]+)_([0-9]+)\\.apk");
                for (String apkFileEntry : plugins) {
                    Matcher matcher = pattern.matcher(apkFileEntry);
                    if (matcher.matches()) {
                        int id = Integer.parseInt(matcher.group(2));
                        int version = Integer.parseInt(matcher.group(1));
                        Plugin plugin = new Plugin();
                        plugin.setApkFilePath("lightload" + File.separator + apkFileEntry);
                        plugin.setId(id);
                        plugin.setVersion(version);
                        plugin.setUrl(apkFileEntry);

                        Logger.info("ApkParseHelper", "find local plugin " + apkFileEntry + ",v=" + version + ",id=" + id);

                        // A non-negative type picks the one plugin with that id and returns at
                        // once. A negative type collects every match, and any other entry is
                        // skipped.
                        if (type == id) {
                            return Collections.singletonList(plugin);
                        } else if (type < 0) {
                            if (localPlugin == null) {
                                localPlugin = new ArrayList<>();
                            }
                            localPlugin.add(plugin);
                        }
                    }
                }
            } else {
                Logger.warn("ApkParseHelper", "initLocalPlugin cannot find any files " + type);
            }

        } catch (Exception e) {
            // A failure such as an id too large for int ends the whole scan, and whatever was
            // collected so far is returned.
            Logger.errorWithThrowable("ApkParseHelper", "localPlugin parse failed ", e);
        }

        // Returns null, not an empty list, when nothing matched, the folder is empty, or the
        // requested id was not found.
        return localPlugin;
    }
}
