package config;

import java.util.HashMap;

import app.log.PluginManager;

/**
 * Reports of the plugin download, check and load steps. Like StatsReporter, each builds a string
 * map and passes it to the plugin manager's stats listener under one key per kind.
 */
public class DownloadStats {

    private static final String KEY_CLASS_INTERCEPT = "plugin_class_intercept";
    private static final String KEY_PLUGIN_LOAD = "plugin_load";
    private static final String KEY_INIT_ERROR = "plugin_init_error";
    private static final String KEY_VERIFY_STEP = "plugin_verify_step";
    private static final String KEY_DOWNLOAD_TYPE = "plugin_download_type";
    private static final String KEY_DOWNLOAD_STEP = "plugin_download_step";
    private static final String KEY_DOWNLOAD_RESULT = "plugin_download_result";

    private static HashMap<String, String> pluginData(int id, int version) {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", String.valueOf(id));
        data.put("version", String.valueOf(version));
        return data;
    }

    private static void send(String key, HashMap<String, String> data) {
        PluginManager.getInstance().getLoader().onEvent(key, data);
    }

    public static void reportClassIntercept(int id, String className) {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", String.valueOf(id));
        data.put("class", className);
        send(KEY_CLASS_INTERCEPT, data);
    }

    /**
     * state 1 is a loaded plugin and 0 a failed load, with msg telling why.
     */
    public static void reportPluginLoad(int id, int version, int type, String msg, int state, long cost) {
        HashMap<String, String> data = pluginData(id, version);
        data.put("type", String.valueOf(type));
        data.put("msg", msg);
        data.put("state", String.valueOf(state));
        data.put("cost", String.valueOf(cost));
        send(KEY_PLUGIN_LOAD, data);
    }

    public static void reportInitError(int id, int version, int type, String className) {
        HashMap<String, String> data = pluginData(id, version);
        data.put("type", String.valueOf(type));
        data.put("class", className);
        send(KEY_INIT_ERROR, data);
    }

    /**
     * state 0 starts the check, 1 passes it and -1 fails it at step (1 hash, 2 signature, 3
     * feature value, 4 exception).
     */
    public static void reportVerifyStep(int id, int version, int state, int step, String msg) {
        HashMap<String, String> data = pluginData(id, version);
        data.put("state", String.valueOf(state));
        data.put("step", String.valueOf(step));
        data.put("msg", msg);
        send(KEY_VERIFY_STEP, data);
    }

    public static void reportDownloadType(int id, int version, int type) {
        HashMap<String, String> data = pluginData(id, version);
        data.put("type", String.valueOf(type));
        send(KEY_DOWNLOAD_TYPE, data);
    }

    /**
     * type 2 is a full package and 1 a patch; state 0 starts, 1 ends and -1 fails the step.
     */
    public static void reportDownloadStep(int id, int version, int type, int state, String msg) {
        HashMap<String, String> data = pluginData(id, version);
        data.put("type", String.valueOf(type));
        data.put("state", String.valueOf(state));
        data.put("msg", msg);
        send(KEY_DOWNLOAD_STEP, data);
    }

    public static void report(String pluginName, int version, int type, int state, String msg) {
        HashMap<String, String> data = new HashMap<>();
        data.put("name", pluginName);
        data.put("version", String.valueOf(version));
        data.put("type", String.valueOf(type));
        data.put("state", String.valueOf(state));
        data.put("msg", msg);
        send(KEY_DOWNLOAD_RESULT, data);
    }
}
