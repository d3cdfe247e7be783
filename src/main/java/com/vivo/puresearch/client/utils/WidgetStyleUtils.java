/*
 * Converts widget indices and style names into the string codes and OriginOsWidgetStyle values the
 * widgets use, and keeps per-widget background colors. Colors live in two private
 * SharedPreferences files keyed by widget id. Values in the light file become a black/not-black
 * flag in a SparseArray<Boolean>; raw strings in the plus file go into a SparseArray<String>.
 * loadColorPreferences fills both arrays from disk, recolorWidget updates arrays and files from a
 * color-change broadcast, and remove, replace and clear keep the files in step with widget ids.
 * After a recolor, a force-update broadcast lists the changed ids so providers redraw them.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.puresearch.client.manager.AppWidgetIdManager;

import widget.OriginOsWidgetStyle;
import app.font.RecolorManager;
import app.font.ViewPresenterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌面样式工具类
 */
public class WidgetStyleUtils {
    private static final String TAG_RECOLOR_DEBUG = "Puresearch.RecolorDebug";

    // ================================================================

    public static void clearColorPreferences(Context context) {
        // 清空原始的背景色
        SharedPreferences.Editor editor = context.getSharedPreferences("colorPreference_light_pure_search",
                Activity.MODE_PRIVATE).edit();
        // Both files are wiped, and commit writes synchronously, so nothing remains on disk when
        // this returns. The in-memory SparseArrays are not touched here.
        editor.clear();
        editor.commit();

        // 清空plus的背景色
        SharedPreferences.Editor editorPlus2 = context.getSharedPreferences("colorPreference_light_pure_search_plus",
                Activity.MODE_PRIVATE).edit();
        editorPlus2.clear();
        editorPlus2.commit();
    }

    /**
     * Logs every key/value pair of the plus color array between start and end markers; a null
     * array logs a single line.
     */
    public static void dumpColors(SparseArray<String> sIsBlackUIArrayPlus2) {
        if (sIsBlackUIArrayPlus2 == null) {
            PureSearchLog.logDebug(TAG_RECOLOR_DEBUG, "dumpColors,sIsBlackUIArrayPlus == null");
            return;
        }
        PureSearchLog.logDebug(TAG_RECOLOR_DEBUG, "dumpColors,sIsBlackUIArrayPlus start...");
        for (int i = 0; i < sIsBlackUIArrayPlus2.size(); i++) {
            int key = sIsBlackUIArrayPlus2.keyAt(i);
            String value = sIsBlackUIArrayPlus2.valueAt(i);
            PureSearchLog.logDebug(TAG_RECOLOR_DEBUG, "dumpColors,sIsBlackUIArrayPlus:<" + key + "," + value + ">");

        }
        PureSearchLog.logDebug(TAG_RECOLOR_DEBUG, "dumpColors,sIsBlackUIArrayPlus end...");

    }

    /**
     * Index 0 gives "3" and index 1 gives "2"; every other index falls back to "1".
     */
    public static String getComponentStyle(int widgetIndex) {
        String shadowCode = "1";
        switch (widgetIndex) {
            case 0:
                shadowCode = "3";
                break;
            case 1:
                shadowCode = "2";
                break;
        }
        return shadowCode;
    }

    /**
     * Covers ids 0 to 11. Any other id, for example 12 or -1, falls back to
     * OLD_ORIGIN_VERSION_ONE_STYLE, the same as id 6.
     */
    public static OriginOsWidgetStyle getOsWidgetStyle(int widgetId) {
        switch (widgetId) {
            case 0:
                return OriginOsWidgetStyle.ONE_LN_TWO_COL;

            case 1:
                return OriginOsWidgetStyle.ONE_LN_THREE_COL;

            case 2:
                return OriginOsWidgetStyle.ONE_LN_FOUR_COL;

            case 3:
                return OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2;

            case 4:
                return OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2;

            case 5:
                return OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2;

            case 6:
                return OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;

            case 7:
                return OriginOsWidgetStyle.TWO_LN_TWO_COL;

            case 8:
                return OriginOsWidgetStyle.TWO_LN_FOUR_COL_A;

            case 9:
                return OriginOsWidgetStyle.TWO_LN_FOUR_COL_B;

            case 10:
                return OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2;

            case 11:
                return OriginOsWidgetStyle.QUICK_SEARCH_STYLE;
        }

        return OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
    }

    public static String getPendantForm(OriginOsWidgetStyle osWidgetStyle, String widgetName) {

        // A layout id of 0 means ViewPresenterUtils has no code for this style, so the style-name
        // code from getStyleCode is used instead.
        int styleCode = ViewPresenterUtils.mapLayoutStyleToId(osWidgetStyle);
        String widgetStyleCode = WidgetStyleUtils.getStyleCode(widgetName);
        String widgetStyleCodeNow = "";

        if (styleCode == 0) {
            widgetStyleCodeNow = widgetStyleCode;
        }  else {
            widgetStyleCodeNow = String.valueOf(styleCode);
            // Nonzero ids below 5 are raised to "5". For example, 3 reports as "5", while 8 stays
            // "8".
            if (styleCode < 5) {
                widgetStyleCodeNow = String.valueOf(5);
            }

        }
        return widgetStyleCodeNow;
    }

    /**
     * Only ids 0 to 9 have codes. Ids 10 and 11, which getOsWidgetStyle still accepts, and all
     * other ids give an empty string.
     */
    public static String getStyleIdCode(int widgetId) {
        String widgetStyleCode = "";

        switch (widgetId) {
            case 0:
                widgetStyleCode = "4";
                break;
            case 1:
                widgetStyleCode = "3";
                break;
            case 2:
                widgetStyleCode = "2";
                break;
            case 3:
                widgetStyleCode = "10";
                break;
            case 4:
                widgetStyleCode = "8";
                break;
            case 5:
                widgetStyleCode = "9";
                break;
            case 6:
                widgetStyleCode = "1";
                break;
            case 7:
                widgetStyleCode = "7";
                break;
            case 8:
                widgetStyleCode = "5";
                break;
            case 9:
                widgetStyleCode = "6";
                break;
        }
        return widgetStyleCode;
    }

    /**
     * Only indices 0 to 2 map to style names, and the white-background name is never produced. Any
     * other index gives "".
     */
    public static String getWidgetStyleName(int index) {
        String widgetStyle = "";
        switch (index) {
            case 0:
                widgetStyle = "app_widget_transparent_style_default";
                break;
            case 1:
                widgetStyle = "app_widget_translucent_style";
                break;
            case 2:
                widgetStyle = "app_widget_half_white_style";
                break;
            default:
                break;

        }
        return widgetStyle;
    }

    /**
     * Recognises five style names; an empty, null or unknown name gives "".
     */
    public static String getStyleCode(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return "";
        }

        String styleCode = "";
        switch (styleName) {
            case "app_widget_transparent_style_default":
                styleCode = "1";
                break;
            case "app_widget_translucent_style":
                styleCode = "3";
                break;
            case "app_widget_white_background_style":
                styleCode = "2";
                break;
            case "app_widget_half_white_style":
                styleCode = "4";
                break;
            case "app_widget_OS_VERSION_2_STYLE":
                styleCode = "5";
                break;
        }

        return styleCode;
    }

    /**
     * Compared with getStyleCode, the translucent and half-white codes differ (2 and 3 here), and
     * the OS 2 style has no shadow code, so it gives "".
     */
    public static String getShadowStyleCode(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return "";
        }

        String styleCode = "";
        switch (styleName) {
            case "app_widget_transparent_style_default":
                styleCode = "1";
                break;
            case "app_widget_translucent_style":
                styleCode = "2";
                break;
            case "app_widget_white_background_style":
                styleCode = "4";
                break;
            case "app_widget_half_white_style":
                styleCode = "3";
                break;
        }

        return styleCode;
    }


    /**
     * A missing style name is treated the same as the transparent default.
     */
    public static boolean isTransparentStyle(String widgetStyle) {
        if (TextUtils.isEmpty(widgetStyle)) {
            return true;
        }

        if (TextUtils.isEmpty(widgetStyle)
                || TextUtils.equals("app_widget_transparent_style_default", widgetStyle)) {
            return true;
        }
        return false;
    }

    // ================================================================

    /**
     * 加载背景色值到map中
     */
    public static void loadColorPreferences(Context context, SparseArray<Boolean> sIsBlackUIArray,
            SparseArray<String> sIsBlackUIArrayPlus) {
        String KEY_PREFERENCES = "colorPreference_light_pure_search";
        // getAll returns every stored entry. Keys are widget ids as strings; values decide the
        // dark flag.
        Map<String, ?> map = context.getSharedPreferences(KEY_PREFERENCES, Activity.MODE_PRIVATE).getAll();

        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry == null) {
                    continue;
                }

                // 获取到widgetId和value
                String key = (String) entry.getKey();
                Object value = entry.getValue();

                // Only the exact value "black" marks a dark background; any other value, including
                // a non-string, gives false.
                boolean isDarkBckColor = "black".equals(value);
                // Keys that parse to -1, the fallback given here, are skipped. Entries are added
                // or overwritten, and ids already in the arrays are never removed.
                int id = CommonUtils.parseIntSafely(key, -1);
                if (id != -1) {
                    sIsBlackUIArray.put(id, isDarkBckColor);
                }
            }
        }

        //加载plus版本的背景色
        KEY_PREFERENCES = "colorPreference_light_pure_search_plus";
        // The plus file keeps the raw color string per widget id rather than a dark flag.
        Map<String, ?> map2 = context.getSharedPreferences(KEY_PREFERENCES, Activity.MODE_PRIVATE).getAll();

        if (map2 != null) {
            for (Map.Entry<?, ?> entry : map2.entrySet()) {
                if (entry == null) {
                    continue;
                }

                // 获取到widgetId和value
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                int id = CommonUtils.parseIntSafely(key, -1);
                if (id != -1) {
                    sIsBlackUIArrayPlus.put(id, value);
                }
            }
        }
    }

    // ================================================================

    public static void recolorWidget(final Context context, final Intent intent, final Class<?> cls,
            final SparseArray<Boolean> sIsBlackUIArray,
            final SparseArray<String> sIsBlackUIArrayPlus,
            final OriginOsWidgetStyle widgetStyle) {

        PureSearchLog.logDebug(TAG_RECOLOR_DEBUG, "receive and do recolorWidget...");
        // Only the color-change action is handled; every other intent returns at once.
        final String action = intent.getAction();
        if (!"com.widget.color.changed".equals(action)) {
            return;
        }

        // Ids are fetched asynchronously for this style. The arrays and files are updated in the
        // callback, possibly after recolorWidget has returned.
        AppWidgetIdManager.getInstance().getWidgetIdsAsync(widgetStyle, new AppWidgetIdManager.WidgetIdsCallback() {
            @Override
            public void onResult(int[] appWidgetIds) {
                HashMap<Integer, String> colors = (HashMap<Integer, String>)
                        intent.getSerializableExtra("colors");
                HashMap<Integer, String> colorsNew;

                //保存是否支持阴影
                boolean isRecolorSupportShadowInner = intent.getBooleanExtra("is_recolor_support_shadow", false);

                // Shadow support is saved before the color maps are checked, so it is stored even
                // when the map turns out to be missing.
                RecolorManager.saveShadowSupport(context, isRecolorSupportShadowInner);

                try {
                    // Broadcasts with shadow support carry their colors in
                    // "colors_support_shadow", which feeds the plus array and file. Otherwise
                    // "colors" feeds the dark-flag array and light file.
                    if (isRecolorSupportShadowInner) {
                        colorsNew = (HashMap<Integer, String>)
                                intent.getSerializableExtra("colors_support_shadow");
                    } else {
                        colors = (HashMap<Integer, String>)
                                intent.getSerializableExtra("colors");
                        colorsNew = null;
                    }
                } catch (Exception e) {
                    PureSearchLog.logDebug("PsWidgetProvideUtils", "recolorWidget,"
                            + "colors hashMap illegal,exception = " + e.getMessage());
                    // If an extra of another type makes the cast fail, the whole recolor is
                    // aborted.
                    return;
                }

                if (isRecolorSupportShadowInner) {

                    if (colorsNew == null) {
                        return;
                    }

                    HashMap<Integer, String> colorsNewNow = new HashMap<>();
                    List<Integer> idList = new ArrayList<Integer>();
                    // 更新背景色
                    for (int i = 0; i < appWidgetIds.length; i++) {
                        int id = appWidgetIds[i];
                        // Only ids that are both placed for this style and in the map are touched,
                        // and empty strings are skipped. For example, ids [3, 5] with map {3:
                        // "white", 7: "black"} update only 3.
                        if (colorsNew.containsKey(id)) {
                            if (colorsNew.get(id) == null) {
                                continue;
                            }

                            String colorValue = colorsNew.get(id);
                            if (!TextUtils.isEmpty(colorValue)) {
                                sIsBlackUIArrayPlus.put(id, colorValue);
                                colorsNewNow.put(id, colorValue);
                                idList.add(id);
                            }
                        }
                    }

                    // Only the changed entries are written; stored colors for other ids are kept.
                    WidgetStyleUtils.saveColorPlusPreferences(context, colorsNewNow);

                    // The collected ids become the array carried by the force-update broadcast.
                    int[] recolorUpdateIds = new int[idList.size()];
                    for (int i = 0; i < idList.size(); i++) {
                        recolorUpdateIds[i] = idList.get(i);
                    }

                    PureSearchLog.logDebug("PsWidgetProvideUtils",
                            "doubletimezone ids is " + Arrays.toString(appWidgetIds)
                                    + " recolor ids is " + colors + "recolor doubletimezone ids is " + Arrays
                                    .toString(recolorUpdateIds) + "osWidgetStyle " + widgetStyle);

                    // Sent even when no id changed, in which case the id array is empty.
                    WidgetStyleUtils.forceUpdateWidgets(context, recolorUpdateIds, widgetStyle);


                    // Logs the plus array's full contents after the update.
                    WidgetStyleUtils.dumpColors(sIsBlackUIArrayPlus);

                } else {

                    if (colors == null) {
                        return;
                    }

                    HashMap<Integer, String> colorsNow = new HashMap<>();
                    List<Integer> idList = new ArrayList<Integer>();
                    // 更新背景色
                    for (int i = 0; i < appWidgetIds.length; i++) {

                        int id = appWidgetIds[i];
                        if (colors.containsKey(id)) {
                            if (colors.get(id) == null) {
                                continue;
                            }

                            String colorValue = colors.get(id);
                            if (colorValue == null) {
                                continue;
                            }
                            // "black" sets the dark flag; any other value, such as "white", clears
                            // it.
                            boolean isDarkBckColor = "black".equals(colorValue);
                            sIsBlackUIArray.put(id, isDarkBckColor);
                            colorsNow.put(id, colorValue);
                            idList.add(id);
                        }
                    }

                    // Only the ids recolored in this pass are written to the light file.
                    WidgetStyleUtils.saveColorPreferences(context, colorsNow);

                    int[] recolorUpdateIds = new int[idList.size()];
                    for (int i = 0; i < idList.size(); i++) {
                        recolorUpdateIds[i] = idList.get(i);
                    }

                    PureSearchLog.logDebug("PsWidgetProvideUtils",
                            "doubletimezone ids is " + Arrays.toString(appWidgetIds)
                                    + " recolor ids is " + colors + "recolor doubletimezone ids is " + Arrays
                                    .toString(recolorUpdateIds) + " osWidgetStyle :" + widgetStyle);

                    // Redraws the recolored widgets; unlike the shadow branch, no dump follows.
                    WidgetStyleUtils.forceUpdateWidgets(context, recolorUpdateIds, widgetStyle);
                }

            }

        });


    }

    // ================================================================

    public static void removePreferences(Context context, int[] removeKeys) {
        try {
            // Null input is logged and nothing is removed.
            if (context == null || removeKeys == null) {
                PureSearchLog.logDebug("PsWidgetProvideUtils",
                        "removePreferences,illeagel input,context == null || removeKeys == null!");
                return;
            }

            // The same ids are removed from both the light and plus files; ids that are not stored
            // are ignored.
            String KEY_PREFERENCES = "colorPreference_light_pure_search";

            SharedPreferences.Editor editor = context.getSharedPreferences(KEY_PREFERENCES,
                    Activity.MODE_PRIVATE).edit();
            for (int id : removeKeys) {
                editor.remove(String.valueOf(id));
            }
            editor.commit();


            // 移除plus的背景色
            SharedPreferences.Editor editorPlus2 = context.getSharedPreferences("colorPreference_light_pure_search_plus",
                    Activity.MODE_PRIVATE).edit();
            for (int id : removeKeys) {
                editorPlus2.remove(String.valueOf(id));
            }
            editorPlus2.commit();
        } catch (Exception e) {
            // Any failure while editing is logged and not rethrown.
            PureSearchLog.logErrorWithException("PsWidgetProvideUtils", "removePreferences", e);
        }
    }

    public static void replacePreferences(Context context, int oldId, int newId) {
        try {

            // Only the light file is updated; the plus file keeps no entry for newId.
            String KEY_PREFERENCES = "colorPreference_light_pure_search";
            SharedPreferences preferences = context.getSharedPreferences(KEY_PREFERENCES, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // The old id's entry stays in place. If oldId has no entry, "" is stored under newId,
            // which later loads as not dark.
            editor.putString(String.valueOf(newId), preferences.getString(String.valueOf(oldId), ""));
            editor.commit();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PsWidgetProvideUtils", "replacePreferences", e);
        }
    }

    public static void saveColorPreferences(Context context, HashMap<Integer, String> colorMap) {
        // A null context or map is logged and nothing is written.
        if (context == null || colorMap == null) {
            PureSearchLog.logDebug("PsWidgetProvideUtils",
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("colorPreference_light_pure_search",
                Activity.MODE_PRIVATE).edit();
        // Each entry is stored under its id as a string. Ids not in the map keep their earlier
        // stored values.
        for (Map.Entry<Integer, String> entry : colorMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            Integer key = entry.getKey();
            String colorValue = entry.getValue();
            editor.putString(String.valueOf(key), colorValue);
        }
        editor.commit();
    }

    public static void saveColorPlusPreferences(Context context, HashMap<Integer, String> colorMap) {
        // Same as saveColorPreferences but writes to the plus file, which recolorWidget uses when
        // shadow is supported.
        if (context == null || colorMap == null) {
            PureSearchLog.logDebug("PsWidgetProvideUtils",
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("colorPreference_light_pure_search_plus",
                Activity.MODE_PRIVATE).edit();
        for (Map.Entry<Integer, String> entry : colorMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            Integer key = entry.getKey();
            String colorValue = entry.getValue();
            editor.putString(String.valueOf(key), colorValue);
        }
        editor.commit();
    }

    // ================================================================


    public static void forceUpdateWidgets(Context context, int[] forceUpdateAppWidgetIds,
            OriginOsWidgetStyle widgetStyle) {
        // Sends the force update tagged with provider 6.
        sendForceUpdate(context, forceUpdateAppWidgetIds, 6, widgetStyle);
    }


    /**
     * The style travels as its enum ordinal, so receivers rely on the OriginOsWidgetStyle order staying
     * fixed. A null style leaves the extra out entirely.
     */
    public static void sendForceUpdate(Context context, int[] forceUpdateAppWidgetIds, int provideFrom,
            OriginOsWidgetStyle widgetStyle) {
        Intent updateIntent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.action.WIDGET_FORCE_UPDATE");
        // Receivers read the source, the widget ids (passed through as given) and the style from
        // these extras.
        updateIntent.putExtra("providerFrom", provideFrom);
        updateIntent.putExtra("updateAppWidgetIds", forceUpdateAppWidgetIds);
        if (widgetStyle != null) {
            updateIntent.putExtra("originOsStyle", widgetStyle.ordinal());
        }
        // Sent through CommonUtils rather than directly on the context.
        CommonUtils.sendBroadcastSafely(context, updateIntent);
    }

    public static void forceUpdateOriginWidgets(Context context, int[] appWidgetIds, OriginOsWidgetStyle widgetStyle) {
        // Sends the same force update as forceUpdateWidgets, but tagged with provider 12.
        sendForceUpdate(context, appWidgetIds, 12, widgetStyle);
    }

}
