/*
 * Builds string maps that describe plugin errors, work scenes, page timings and close-state
 * problems, and passes each map to onEvent on PluginManager's loader, tagged with one of six fixed
 * event keys. Every report method is static. All of them except reportPluginError return early
 * when the plugin is null; reportPluginError instead looks the plugin up by the id stored in the
 * bundle. getStackTrace turns each exception into full stack-trace text before it is stored under
 * "msg".
 */
package app.stats;

import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import app.log.PluginManager;
import plugin.store.Plugin;

public class StatsReporter {

    // 插件页面执行错误上报
    private static final String KEY_REPORT_ERROR = "00827|006";

    // 三方插件卡片close 状态异常上报
    private static final String KEY_REPORT_FLAG = "00822|006";

    // 三方插件报错上报
    private static final String KEY_REPORT_PLUGIN_ERROR = "00826|006";

    // 插件工作场景上报
    private static final String KEY_REPORT_SCENE_INFO = "01044|006";

    // 页面耗时上报
    private static final String KEY_REPORT_PAGE_COST_TIME = "00824|006";

    // 页面数据异常上报
    private static final String KEY_REPORT_PARAM_ERROR = "00825|006";

    /**
     * Returns the printed stack trace as text, or an empty string for null. If printing fails,
     * that failure is printed to standard error and whatever text was already written is returned.
     */
    public static String getStackTrace(Exception e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        try {
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
        } catch (Exception writerException) {
            writerException.printStackTrace();
        }
        return sw.toString();
    }

    /**
     * 三方插件执行 error 上报
     * @param bundle 传给插件的 bundle
     * @param e 异常
     * @param state 状态
     */
    public static void reportPluginError(Bundle bundle, Exception e, int state) {
        // The bundle is read without a null check, so callers must pass one; a missing plugin_id
        // reads as 0 and a missing page reads as null.
        int id = bundle.getInt("plugin_id");
        String page = bundle.getString("plugin_page");
        Plugin plugin = PluginManager.getInstance().findPluginById(id);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(id));
        extra.put("page", page);
        // When no plugin matches the id, the version entry is left out instead of being reported.
        if (plugin != null) {
            extra.put("version", String.valueOf(plugin.version));
        }
        if (e != null) {
            extra.put("msg", getStackTrace(e));
        }
        // State is always sent as a decimal string, with or without an exception.
        extra.put("state", String.valueOf(state));
        PluginManager.getInstance().getLoader().onEvent(KEY_REPORT_ERROR, extra);
    }

    /**
     * 插件工作场景上报
     * @param plugin 当前插件
     * @param scene 当前场景
     * @param msg 消息
     */
    public static void reportSceneEvent(Plugin plugin, int scene, String msg) {
        if (plugin == null) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(plugin.id));
        extra.put("version", String.valueOf(plugin.version));
        extra.put("scene", String.valueOf(scene));
        // msg is stored as given, and may be null because HashMap accepts null values.
        extra.put("msg", msg);
        PluginManager.getInstance().getLoader().onEvent(KEY_REPORT_SCENE_INFO, extra);
    }

    /**
     *  页面耗时上报
     * @param plugin 当前插件
     * @param page 执行的页面，name
     * @param state 状态
     * @param cost 耗时
     * @param type 插件工作的类型
     * @param e 如果异常会带上异常信息
     */
    public static void reportPageCost(Plugin plugin, String page, int state, long cost, String type, Exception e) {
        if (plugin == null) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(plugin.id));
        extra.put("version", String.valueOf(plugin.version));
        extra.put("page", page);
        // msg appears only when an exception is passed; cost and state are always included as
        // decimal strings.
        if (e != null) {
            extra.put("msg", getStackTrace(e));
        }
        extra.put("cost", String.valueOf(cost));
        extra.put("state", String.valueOf(state));
        extra.put("type", type);
        PluginManager.getInstance().getLoader().onEvent(KEY_REPORT_PAGE_COST_TIME, extra);
    }

    /**
     * 插件关闭状态上报
     * @param plugin 当前插件
     * @param state 状态
     * @param e 异常信息
     */
    public static void reportFlagError(Plugin plugin, int state, Exception e) {
        if (plugin == null) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(plugin.id));
        extra.put("version", String.valueOf(plugin.version));
        // The plugin's extra JSON is sent as text under "flag" and is omitted when it is null.
        if (plugin.getExtraJson() != null) {
            extra.put("flag", plugin.getExtraJson().toString());
        }
        if (e != null) {
            extra.put("msg", getStackTrace(e));
        }
        extra.put("state", String.valueOf(state));
        PluginManager.getInstance().getLoader().onEvent(KEY_REPORT_FLAG, extra);
    }

    /**
     *  插件报错
     * @param plugin 当前的插件
     * @param e 异常
     */
    public static void reportError(Plugin plugin, Exception e) {
        if (plugin == null) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(plugin.id));
        extra.put("version", String.valueOf(plugin.version));
        // Unlike the methods above, this one always includes msg; a null exception gives an empty
        // string.
        extra.put("msg", getStackTrace(e));
        PluginManager.getInstance().getLoader().onEvent(KEY_REPORT_PLUGIN_ERROR, extra);
    }

    /**
     * 插件页面数据上报
     * @param plugin 当前插件
     * @param type  page_type，名字
     * @param e 异常信息
     */
    public static void reportTypeError(Plugin plugin, String type, Exception e) {
        if (plugin == null) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(plugin.id));
        extra.put("version", String.valueOf(plugin.version));
        extra.put("type", type);
        // Here too msg is always present, and type is stored even when it is null.
        extra.put("msg", getStackTrace(e));
        PluginManager.getInstance().getLoader().onEvent(KEY_REPORT_PARAM_ERROR, extra);
    }
}
