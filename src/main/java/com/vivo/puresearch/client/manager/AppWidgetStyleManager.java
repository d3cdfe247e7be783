/*
 * Keeps two per-widget maps in memory, each keyed by app widget id: a style name, and a last-style
 * integer. Both maps are loaded once from the sp_widget_style_mapping preferences and written back
 * with Gson after each change. Loading prefers the new JSON key and falls back to a legacy format
 * with parallel key and value arrays. Most accessors and mutators call init first, so the first
 * use triggers the load. The singleton also records the last refresh time. shouldRefreshWidget
 * uses the last-style map to decide whether a widget should be redrawn when widget show is
 * unsupported.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import widget.OriginOsWidgetStyle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWidgetStyleManager {

    /**
     * This flag is set after the load whether or not the load succeeded, because loadStyleMapping
     * catches its own errors. A failed load is therefore never retried.
     */
    private boolean initialized = false;

    /**
     * Holds elapsedRealtime from markRefreshTime, and stays 0 until the first mark.
     */
    private long lastRefreshTime;

    /**
     * key:id, value:widget style
     */
    private Map<Integer, String> widgetStyleMap = new HashMap<>();

    /**
     * last widget style, key:id, value:style
     */
    private Map<Integer, Integer> lastWidgetStyleMap = new HashMap<>();


    private static HashMap<Integer, String> styleNames = new HashMap<>();

    private AppWidgetStyleManager() {

    }

    public static AppWidgetStyleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        PureSearchLog.logDebug("AppWidgetStyleManager", "init WidgetStyleInit");
        if (initialized) {
            PureSearchLog.logDebug("AppWidgetStyleManager", "already init WidgetStyleInit, return");
            return;
        }
        loadStyleMapping(PureSearchContext.getAppContext());
        // The flag is also set when no app context was available, which leaves both maps empty.
        initialized = true;
    }

    private boolean isValidStyle(String style) {
        // These are the only four style names the legacy load accepts, and any other value becomes
        // the transparent default.
        return TextUtils.equals("app_widget_half_white_style", style) || TextUtils.equals("app_widget_translucent_style", style)
                || TextUtils.equals("app_widget_white_background_style", style)
                || TextUtils.equals("app_widget_transparent_style_default", style);
    }

    private void loadLegacyStyleMapping(SharedPreferences sp) {
        try {
            String legacy = sp.getString("key_widget_style_mapping", "");
            if (TextUtils.isEmpty(legacy)) {
                return;
            }
            // legacy data
            JSONObject jsonObject = new JSONObject(legacy);
            // A missing mSize reads as 0, so nothing is loaded.
            int size = JsonParserUtils.getIntOrZero("mSize", jsonObject);
            JSONArray keys = JsonParserUtils.getJSONArray("mKeys", jsonObject);
            JSONArray values = JsonParserUtils.getJSONArray("mValues", jsonObject);
            // Keys and values are paired by index. For example, mSize 2, mKeys [5,9] and mValues
            // ["app_widget_translucent_style","x"] give {5: translucent, 9: transparent default}.
            // If an array is shorter than mSize, getInt or getString throws. The catch then keeps
            // the pairs already stored.
            for (int i = 0; i < size; i++) {
                int key = keys.getInt(i);
                String value = values.getString(i);
                if (!isValidStyle(value)) {
                    value = "app_widget_transparent_style_default";
                }
                widgetStyleMap.put(key, value);
            }
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
    }

    public String getWidgetStyle(Context context, int appWidgetId) {
        if (!initialized) {
            init();
        }
        try {
            // A missing or empty entry falls back to the transparent default.
            if (TextUtils.isEmpty(widgetStyleMap.get(appWidgetId))) {
                return "app_widget_transparent_style_default";
            }
            return widgetStyleMap.get(appWidgetId);
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
        return "app_widget_transparent_style_default";
    }

    public String getWidgetStyleForLayout(Context context, int appWidgetId, OriginOsWidgetStyle originWidgetLayoutType) {
        if (!initialized) {
            init();
        }
        // Only these three layout types use the stored per-widget style. Every other type gets the
        // OS version 2 style, whatever is stored.
        if (originWidgetLayoutType == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                || originWidgetLayoutType == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE
                || originWidgetLayoutType == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
            try {
                if (TextUtils.isEmpty(widgetStyleMap.get(appWidgetId))) {
                    return "app_widget_transparent_style_default";
                }
                return widgetStyleMap.get(appWidgetId);
            } catch (Exception e) {
                PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
            }
            return "app_widget_transparent_style_default";
        }
        return "app_widget_OS_VERSION_2_STYLE";
    }

    public int getLayoutColumnCount(OriginOsWidgetStyle originWidgetLayoutType) {
        // Any layout type not listed returns -1.
        switch (originWidgetLayoutType) {
            case ONE_LN_FOUR_COL:
                return 2;
            case ONE_LN_THREE_COL:
                return 3;
            case ONE_LN_TWO_COL:
                return 4;
            case ONE_LN_FIVE_COL:
                return 1;
            default:
                return -1;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean hasLastWidgetStyle(int appWidgetId) {
        if (!initialized) {
            init();
        }
        try {
            if (lastWidgetStyleMap == null) {
                return false;
            }
            return lastWidgetStyleMap.containsKey(appWidgetId);
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
        return false;
    }

    public boolean isRecentlyRefreshed() {
        // The check is inclusive at 3000 ms. A mark at 10000 and a check at 12500 give 2500, which
        // returns true. Before any mark, this is true only during the first 3 s after boot.
        return (SystemClock.elapsedRealtime() - lastRefreshTime) <= 3000;
    }

    public boolean shouldRefreshWidget(int appWidgetId) {
        // When widget show is supported, this always returns false.
        boolean check = BrowserConfigManager.getInstance().isSupportWidgetShow();
        if (!check) {
            if (!hasLastWidgetStyle(appWidgetId)) {
                // The first call for an id records 1 in memory only, without saving it, and asks
                // for a refresh.
                if (lastWidgetStyleMap != null) {
                    lastWidgetStyleMap.put(appWidgetId, 1);
                }
                return true;
            }
            Integer style = lastWidgetStyleMap.get(appWidgetId);
            // A stored value of 1 keeps asking for a refresh, while any other value stops it. For
            // example, after setLastStyle(id, 2) this returns false.
            if (style == null || style == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean hasWidgetStyle(int appWidgetId) {
        try {
            // Unlike the other getters, this does not trigger init, so before the first load it
            // sees only the empty initial map.
            return !TextUtils.isEmpty(widgetStyleMap.get(appWidgetId));
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
        return false;
    }

    public void loadStyleMapping(Context context) {
        PureSearchLog.logDebug("AppWidgetStyleManager", "AppWidgetInfoOfTest loadStyleMapping");
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("sp_widget_style_mapping", Context.MODE_PRIVATE);
            // The new key takes precedence. The legacy key is read only when the new key is empty,
            // and legacy data is not written back here.
            String mapping = sp.getString("key_sp_widget_style_mapping_new", "");
            Gson gson = new Gson();
            if (TextUtils.isEmpty(mapping)) {
                loadLegacyStyleMapping(sp);
            } else {
                // Gson replaces the map object outright, rather than merging into the existing
                // one.
                widgetStyleMap = gson.fromJson(mapping, new TypeToken<Map<Integer, String>>(){}.getType());
            }
            String lastWidgetStyle = sp.getString("key_sp_last_widget_style_mapping_new", "");
            // Gson returns null for an empty string, and the check below replaces null with an
            // empty map, so later code can put into it.
            lastWidgetStyleMap = gson.fromJson(lastWidgetStyle, new TypeToken<Map<Integer, Integer>>(){}.getType());
            if (lastWidgetStyleMap == null) {
                lastWidgetStyleMap = new HashMap<>();
            }
            PureSearchLog.logDebug("AppWidgetStyleManager", "AppWidgetInfoOfTest loadStyleMapping: "  + mapping);
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
    }

    public void markRefreshTime() {
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    /**
     * 删除一个微件的样式
     * @param appWidgetId widgetId
     */
    public void removeWidgetStyle(int appWidgetId) {
        // Only the style entry is removed, and only the style key is saved, so any last-style
        // entry for the id remains.
        if (!initialized) {
            init();
        }
        if (widgetStyleMap != null) {
            widgetStyleMap.remove(appWidgetId);
        }
        saveStyleMapping();
    }

    public void saveAllMapping() {
        Context context = PureSearchContext.getAppContext();
        PureSearchLog.logDebug("AppWidgetStyleManager", "AppWidgetInfoOfTest saveMapping");
        if (context == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            // Both maps are written in one editor apply, so they are persisted together, and apply
            // writes to disk in the background.
            String styleJson = gson.toJson(widgetStyleMap, new TypeToken<Map<Integer, String>>(){}.getType());
            String lastWidgetStyle = gson.toJson(lastWidgetStyleMap, new TypeToken<Map<Integer, Integer>>(){}.getType());
            SharedPreferences sp = context.getSharedPreferences("sp_widget_style_mapping", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("key_sp_last_widget_style_mapping_new", lastWidgetStyle);
            editor.putString("key_sp_widget_style_mapping_new", styleJson);
            editor.apply();
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
    }

    public void saveStyleMapping() {
        Context context = PureSearchContext.getAppContext();
        PureSearchLog.logDebug("AppWidgetStyleManager", "AppWidgetInfoOfTest saveMapping");
        if (context == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            String styleJson = gson.toJson(widgetStyleMap, new TypeToken<Map<Integer, String>>(){}.getType());

            SharedPreferences sp = context.getSharedPreferences("sp_widget_style_mapping", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Only the style key is written, and the last-style key keeps its stored value.
            editor.putString("key_sp_widget_style_mapping_new", styleJson);
            editor.apply();
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
    }

    public void saveLastStyleMapping() {
        Context context = PureSearchContext.getAppContext();
        PureSearchLog.logDebug("AppWidgetStyleManager", "AppWidgetInfoOfTest saveMapping");
        if (context == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            String lastWidgetStyle = gson.toJson(lastWidgetStyleMap, new TypeToken<Map<Integer, Integer>>(){}.getType());
            SharedPreferences sp = context.getSharedPreferences("sp_widget_style_mapping", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Only the last-style key is written.
            editor.putString("key_sp_last_widget_style_mapping_new", lastWidgetStyle);
            editor.apply();
        } catch (Exception e) {
            PureSearchLog.logError("AppWidgetStyleManager", e.getMessage());
        }
    }

    public void removeWidgetStyleMapping(int appWidgetId) {
        try {
            if (!initialized) {
                init();
            }
            // Both entries for the id are removed, and both keys are saved.
            if (widgetStyleMap != null) {
                widgetStyleMap.remove(appWidgetId);
            }
            if (lastWidgetStyleMap != null) {
                lastWidgetStyleMap.remove(appWidgetId);
            }
            saveAllMapping();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("AppWidgetStyleManager", "removeWidgetStyleMapping", e);
        }
    }

    public void replaceWidgetStyleMapping(int oldId, int newId) {
        try {
            if (!initialized) {
                init();
            }
            // Entries are copied to newId only when they exist for oldId, and the oldId entries
            // are kept.
            if (widgetStyleMap != null && widgetStyleMap.get(oldId) != null) {
                widgetStyleMap.put(newId, widgetStyleMap.get(oldId));
            }
            if (lastWidgetStyleMap != null && lastWidgetStyleMap.get(oldId) != null) {
                lastWidgetStyleMap.put(newId, lastWidgetStyleMap.get(oldId));
            }
            saveAllMapping();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("AppWidgetStyleManager", "replaceWidgetStyleMapping", e);
        }
    }

    public void setWidgetStyles(Context context, int[] appWidgetIds, String style) {
        PureSearchLog.logDebug("AppWidgetStyleManager", "setWidgetStyleMapping:  "+ " style: " + style);
        if (!initialized) {
            init();
        }
        // Every id gets the same style, and the mapping is saved once after the loop.
        for (int widId : appWidgetIds) {
            if(widgetStyleMap != null) {
                widgetStyleMap.put(widId, style);
            }
        }
        saveStyleMapping();
    }

    public void setWidgetStyle(Context context, int appWidgetId, String style) {
        PureSearchLog.logDebug("AppWidgetStyleManager", "setWidgetStyleMapping: " + appWidgetId + "  style: " + style);
        if (!initialized) {
            init();
        }
        if(widgetStyleMap != null) {
            widgetStyleMap.put(appWidgetId, style);
        }
        saveStyleMapping();
    }

    public void setLastStyles(Context context, int[] appWidgetIds, int lastStyle) {
        if (!initialized) {
            init();
        }
        // Every id gets the same value, followed by one save of the last-style key.
        for (int appWidgetId : appWidgetIds) {
            if(lastWidgetStyleMap != null) {
                lastWidgetStyleMap.put(appWidgetId, lastStyle);
            }
        }
        saveLastStyleMapping();
    }

    public void setLastStyle(Context context, int appWidgetId, int lastStyle) {
        if (!initialized) {
            init();
        }
        if(lastWidgetStyleMap != null) {
            lastWidgetStyleMap.put(appWidgetId, lastStyle);
        }
        saveLastStyleMapping();
    }

    private static class SingletonHolder {
        private static final AppWidgetStyleManager INSTANCE = new AppWidgetStyleManager();
    }
}
