/*
 * Stores per-widget colour choices in the private shared-preferences file "sp_color_self_state".
 * Each key is the widget id written as a decimal string, and each value is the colour string.
 * Every method first gets the application context and opens that same file; if the context is null
 * it stops early, or returns an empty map. saveColorState writes a map, getColorSelfState reads
 * the whole file back into an int-keyed map, removeColorState drops one id, and
 * clearColorSelfState wipes the file. All writes use apply(), so the in-memory preferences change
 * at once and the disk write happens asynchronously.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * app彩色自由编辑SP存储工具类
 */
public class ColorSelfSpUtils {

    /**
     * 清空所有卡片已保存的衫编辑颜色
     */
    public static void clearColorSelfState() {
        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            LogUtils.d("ColorSelfSpUtils", "context is null !");
            return;
        }

        SharedPreferences sp =
                context.getSharedPreferences("sp_color_self_state", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 读取本地保存的颜色状态
     */
    public static HashMap<Integer, String> getColorSelfState() {
        HashMap<Integer, String> hashMap;

        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            LogUtils.d("ColorSelfSpUtils", "context is null !");
            return new HashMap<>();
        }

        SharedPreferences sp =
                context.getSharedPreferences("sp_color_self_state", Context.MODE_PRIVATE);
        if (sp == null) {
            return new HashMap<>();
        }

        Map<String, ?> allSpState = sp.getAll();
        hashMap = new HashMap<>();
        // An empty file, or a null result, gives back a new empty map rather than null, so callers
        // can iterate without checks.
        if (allSpState == null || allSpState.isEmpty()) {
            LogUtils.d("ColorSelfSpUtils", "allSpState  isEmpty !");
            return hashMap;
        }
        try {
            Map<String, ?> allSp = sp.getAll();
            for (Map.Entry<String, ?> entry : allSp.entrySet()) {
                String key = entry.getKey();
                // If a key is not a decimal integer, this throws NumberFormatException, which ends
                // the whole loop. Entries copied before it are still returned and the rest are
                // lost. For example, with keys "12" and "abc", the map holds 12 only if "12" is
                // visited first.
                int widgetId = Integer.parseInt(key);
                Object value = entry.getValue();
                // Whatever type was stored is turned into its string form, so a non-string value
                // still comes back as text.
                String color = value.toString();
                hashMap.put(widgetId, color);
            }
        } catch (Exception e) {
            LogUtils.d("ColorSelfSpUtils", "Exception = " + e.getMessage());
        }

        LogUtils.d("ColorSelfSpUtils", "read hashMap = " + hashMap);
        return hashMap;
    }

    /**
     * 删除指定widget的颜色状态
     */
    public static void removeColorState(int widgetId) {
        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            LogUtils.d("ColorSelfSpUtils", "context is null !");
            return;
        }
        SharedPreferences sp =
                context.getSharedPreferences("sp_color_self_state", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // The key must be String.valueOf(widgetId) to match the form saveColorState writes, for
        // example id 7 becomes "7".
        editor.remove(String.valueOf(widgetId));
        editor.apply();
        LogUtils.d("ColorSelfSpUtils", "removeColorStateByWidgetId  = " + widgetId);
    }

    /**
     * 保存卡片颜色状态到SP
     */
    public static void saveColorState(ConcurrentHashMap<Integer, String> hashMap) {
        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            LogUtils.d("ColorSelfSpUtils", "context is null !");
            return;
        }
        SharedPreferences sp =
                context.getSharedPreferences("sp_color_self_state", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // Entries are added or overwritten. Ids already in the file but missing from the map stay
        // stored, so a later read returns them too.
        if (hashMap != null && !hashMap.isEmpty()) {
            LogUtils.d("ColorSelfSpUtils", " save hashMap = " + hashMap);
            for (Map.Entry<Integer, String> entry : hashMap.entrySet()) {
                // The Integer key is written in decimal, for example 42 becomes "42", which is the
                // form getColorSelfState parses back.
                editor.putString(entry.getKey().toString(), entry.getValue());
            }
            editor.apply();
        } else {
            // A null or empty map erases every stored colour, with the same effect as
            // clearColorSelfState.
            editor.clear().apply();
        }
    }

}
