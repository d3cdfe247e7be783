/*
 * Shared state and cache handling for app suggestion models: default package lists, the callback,
 * and a JSON cache of AppSugItem lists in the "quick_search" preferences under "app_sug_data".
 * loadCacheData parses that cache and posts it to the main thread with network false, and
 * saveCacheData writes a non-empty list back. Subclasses supply init and release.
 */
package com.vivo.puresearch.client.search.model.appsug;

import android.content.Context;
import android.content.SharedPreferences;

import app.task2.TaskExecutor;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAppSugModel {
    protected Context context;
    /**
     * Fixed-size list whose order sets the order in which subclasses try fallback packages.
     */
    protected List<String> defaultPackages =Arrays.asList("com.sankuai.meituan","com.taobao.taobao","com.baidu.searchbox",
            "com.ss.android.ugc.aweme","com.android.bbkcalculator","com.smile.gifmaker","com.vivo.browser",
            "com.autonavi.minimap","com.tencent.map","com.jingdong.app.mall","com.android.camera",
            "com.vivo.weather","com.android.BBKClock","com.android.contacts","com.android.mms",
            "com.vivo.gallery","com.evmerel.appstore","com.android.filemanager");

    /**
     * Serialized AppSugItem entries in the same appItem/position shape as the cache.
     */
    protected List<String> defaultSuggestions = Arrays.asList("{\"appItem\":{\"packageName\":\"com.android.bbkcalculator\",\"appName\":\"计算器\",\"resId\":\"app_sug_calculator\"},\"position\":\"0\"}",
            "{\"appItem\":{\"packageName\":\"com.vivo.browser\",\"appName\":\"浏览器\",\"resId\":\"app_sug_browser\"},\"position\":\"1\"}",
            "{\"appItem\":{\"packageName\":\"com.android.camera\",\"appName\":\"相机\",\"resId\":\"app_sug_camera\"},\"position\":\"2\"}",
            "{\"appItem\":{\"packageName\":\"com.vivo.weather\",\"appName\":\"天气\",\"resId\":\"app_sug_weather\"},\"position\":\"3\"}",
            "{\"appItem\":{\"packageName\":\"com.android.BBKClock\",\"appName\":\"闹钟时钟\",\"resId\":\"app_sug_clock\"},\"position\":\"4\"}");

    /**
     * Keys used as a lookup set; every value is 0.
     */
    protected Map<String, Integer> systemPackages = new HashMap<String, Integer>() {{
        put("com.vivo.hybrid", 0);
        put("com.vivo.sdkplugin", 0);
        put("com.android.packageinstaller", 0);
        put("com.vivo.hiboard", 0);
        put("com.vivo.puresearch", 0);
    }};

    protected AppSugCallback callback;

    public BaseAppSugModel(Context context, AppSugCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Cached data always goes out with network false, marking it as not freshly loaded.
     */
    private void dispatchResult(List<AppSugItem> datas) {
        if (callback != null) {
            callback.onDataLoaded(datas, false);
        }
    }

    public String readCacheJson(Context context) {
        SharedPreferences sp = context.getSharedPreferences("quick_search", Context.MODE_PRIVATE);
        // Gives an empty string when nothing has been cached.
        return sp.getString("app_sug_data", "");
    }

    protected void loadCacheData() {
        List<AppSugItem> localItems = JsonParserUtils.parseObjectByType(readCacheJson(context),new TypeToken<List<AppSugItem>>(){}.getType());
        // Nothing is dispatched when the cache is empty or yields no items.
        if (localItems != null && !localItems.isEmpty()) {
            PureSearchLog.logDebug("BaseAppSugModel","loadCacheData:" + localItems);
            TaskExecutor.getInstance().postToMain(() -> dispatchResult(localItems));
        }
    }

    protected void writeCacheJson(Context context, String data) {
        SharedPreferences sp = context.getSharedPreferences("quick_search", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("app_sug_data", data);
        // apply writes asynchronously, so this returns before the data reaches disk.
        editor.apply();

    }

    protected void saveCacheData(List<AppSugItem> datas) {
        // A null or empty list is not written, so the previous cache survives.
        if (datas != null && !datas.isEmpty()) {
            String localJson = JsonParserUtils.toJsonString(datas);
            PureSearchLog.logDebug("BaseAppSugModel","saveCacheData:" + localJson);
            writeCacheJson(context, localJson);
        }
    }

    // Subclasses provide the implementation.
    public void init(){
        throw null;
    }

    // Subclasses provide the implementation.
    public void release(){
        throw null;
    }
}
