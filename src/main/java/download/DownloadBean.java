/*
 * Holds one plugin package download: the plugin's id, version, package URL, save path, extra JSON
 * text, a deferred flag, the download id and the Plugin to install. serialize turns all of it into
 * one JSON object, with the Plugin nested inside it, and parse rebuilds a bean from that text.
 * isUpgrade reads the isFullUpgradePackage flag from the extra JSON text.
 */
package download;

import android.text.TextUtils;

import org.json.JSONObject;

import plugin.store.Plugin;

/**
 * One plugin package download. It travels as JSON in the download record's extra_three, so the
 * download callbacks can find the plugin to install again.
 */
public class DownloadBean {
    private int id;
    private int version;
    private String url;
    private String savePath;
    private String extraJson;
    private boolean deferred;
    private long downloadId;
    private Plugin plugin;

    public void setId(int id) {
        this.id = id;
    }

    public int getPluginId() {
        return id;
    }

    /**
     * A plugin is known by its id.
     */
    public String getPluginName() {
        // The id as decimal text, so a bean with id 12 is named "12".
        return String.valueOf(id);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFilePath() {
        return savePath;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * A full package is an upgrade of the plugin; anything else is a patch.
     */
    public boolean isUpgrade() {
        try {
            // False when extraJson is null or empty, when it is not a JSON object, or when the
            // flag is absent; optBoolean also takes the string "true" as true.
            return !TextUtils.isEmpty(extraJson) && new JSONObject(extraJson).optBoolean("isFullUpgradePackage");
        } catch (Exception e) {
            return false;
        }
    }

    public String serialize() {
        // Any JSON failure returns "" instead of throwing, and parse of "" then returns null. A
        // null url, path or extra is dropped by put, and parse's null fallbacks read the missing
        // key back as null.
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("version", version);
            json.put("url", url);
            json.put("savePath", savePath);
            json.put("extraJson", extraJson);
            json.put("deferred", deferred);
            json.put("downloadId", downloadId);
            if (plugin != null) {
                JSONObject pluginJson = new JSONObject();
                pluginJson.put("id", plugin.getId());
                pluginJson.put("version", plugin.getVersion());
                pluginJson.put("url", plugin.getUrl());
                pluginJson.put("md5", plugin.getMd5());
                pluginJson.put("loadState", plugin.getLoadState());
                if (plugin.getExtraJson() != null) {
                    // The plugin's extra object is stored as a string and not as a nested object,
                    // and parse turns it back into a JSONObject.
                    pluginJson.put("extraJson", plugin.getExtraJson().toString());
                }
                json.put("plugin", pluginJson);
            }
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null for text that is not a serialized bean.
     */
    public static DownloadBean parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            DownloadBean bean = new DownloadBean();
            // id and version use getInt, so if either is missing or not numeric the whole parse
            // fails and returns null. The other fields fall back to null, false or 0.
            bean.id = json.getInt("id");
            bean.version = json.getInt("version");
            bean.url = json.optString("url", null);
            bean.savePath = json.optString("savePath", null);
            bean.extraJson = json.optString("extraJson", null);
            bean.deferred = json.optBoolean("deferred");
            bean.downloadId = json.optLong("downloadId");
            JSONObject pluginJson = json.optJSONObject("plugin");
            if (pluginJson != null) {
                Plugin plugin = new Plugin();
                plugin.setId(pluginJson.getInt("id"));
                plugin.setVersion(pluginJson.getInt("version"));
                plugin.setUrl(pluginJson.optString("url", null));
                plugin.setMd5(pluginJson.optString("md5", null));
                plugin.setLoadState(pluginJson.optInt("loadState"));
                String pluginExtra = pluginJson.optString("extraJson", null);
                // A missing or empty plugin extra leaves the Plugin's extra unset rather than
                // failing the parse.
                if (!TextUtils.isEmpty(pluginExtra)) {
                    plugin.setExtraJson(new JSONObject(pluginExtra));
                }
                bean.plugin = plugin;
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Printing or concatenating a bean gives the same text that serialize returns.
        return serialize();
    }
}
