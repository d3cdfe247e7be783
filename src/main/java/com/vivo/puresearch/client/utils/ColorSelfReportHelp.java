/*
 * Keeps a map from integer course ids to strings in memory. The map is mirrored into the
 * SharedPreferences file sp_color_self_course, with each id stored as its decimal string. A second
 * file, color_self_state_record, holds one system color type string. getColorCourse reloads the
 * map from the file only when the memory copy is empty, and addColorCourse and removeColorCourse
 * update both copies. The report methods pick a color string from the suit state, the stored
 * system type or the widget provider's black UI texts, then map it through
 * ThemeChecker.isBlackTheme to "2" for black, "1" otherwise and "3" when no string is found.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColorSelfReportHelp {
    /**
     * Shared by every caller. A ConcurrentHashMap rejects null values, so a null string passed to
     * addColorCourse throws inside its try and is only logged.
     */
    private static final ConcurrentHashMap<Integer, String> colorCourseMap = new ConcurrentHashMap<>();

    public static void addColorCourse(int course, String prop18) {
        try {
            colorCourseMap.put(course, prop18);
            // A duplicate course has already replaced the old string. The save only puts keys and
            // never removes them, so ids stored in the file earlier but absent from this map stay
            // in the file.
            saveColorCourses("sp_color_self_course", colorCourseMap);
            LogUtils.d("ColorSelfReportHelp", "sReportColorCourseMap = " + colorCourseMap);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ColorSelfReportHelp", "addColorCourse", e);
        }
    }

    public static String getColorCourse(int course) {
        // Stays "" when the course is unknown or when loading fails.
        String prop18 = "";
        try {
            // An empty map is treated as not yet loaded, so once every course is removed, each
            // call rereads the file.
            if (colorCourseMap.isEmpty()) {
                colorCourseMap.putAll(loadColorCourses("sp_color_self_course"));
                LogUtils.d("ColorSelfReportHelp", "sReportColorCourseMap = " + colorCourseMap);
            }
            if (colorCourseMap.containsKey(course)) {
                prop18 = colorCourseMap.get(course);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ColorSelfReportHelp", "getColorCourse", e);
        }
        return prop18;
    }

    public static String getSystemColorType() {
        Context mContext = PureSearchContext.getAppContext();
        if (mContext == null) {
            LogUtils.d("ColorSelfReportHelp", "context is null !");
            return "";
        }
        SharedPreferences prefs = mContext.getSharedPreferences("color_self_state_record", 0);
        if (prefs == null) {
            return "";
        }
        return prefs.getString("system_color_type", "");
    }

    public static String getColorReportType(boolean isOs2, boolean isTakePhoto, int colorId) {
        String colorSuitState = ColorSuitManager.getColorState(colorId);
        // On OS2 a non-empty suit state decides the result alone.
        if (isOs2 && !TextUtils.isEmpty(colorSuitState)) {
            return ThemeChecker.isBlackTheme(colorSuitState) ? "2" : "1";
        }
        // Otherwise the source is the stored system type when isTakePhoto is set. If not, it is
        // the black UI text for colorId when getBlackUITexts is non-null, or else the suit state.
        // Example: isTakePhoto false with a text map lacking colorId gives null and so "3".
        String result = isTakePhoto ? getSystemColorType()
                : (PureSearchBaseWidgetProvider.getBlackUITexts() != null) ? (String) PureSearchBaseWidgetProvider.getBlackUITexts().get(colorId) : colorSuitState;
        if (TextUtils.isEmpty(result)) {
            return "3";
        }
        return ThemeChecker.isBlackTheme(result) ? "2" : "1";
    }

    public static boolean isSystemColorTypeBlack() {
        Context mContext = PureSearchContext.getAppContext();
        if (mContext == null) {
            LogUtils.d("ColorSelfReportHelp", "context is null !");
            return false;
        }
        SharedPreferences prefs = mContext.getSharedPreferences("color_self_state_record", 0);
        if (prefs == null) {
            return false;
        }
        String result = prefs.getString("system_color_type", "");
        LogUtils.d("ColorSelfReportHelp", "isSystemColorTypeBlack = " + result);
        return ThemeChecker.isBlackTheme(result);
    }

    /**
     * Returns an empty map, never null, when there is no context, no preferences or no stored
     * entries.
     */
    public static HashMap<Integer, String> loadColorCourses(String spName) {
        Context mContext = PureSearchContext.getAppContext();
        if (mContext == null) {
            LogUtils.d("ColorSelfReportHelp", "context is null !");
            return new HashMap<>();
        }
        SharedPreferences prefs = mContext.getSharedPreferences(spName, 0);
        if (prefs == null) {
            return new HashMap<>();
        }

        Map<String, ?> allSpState = prefs.getAll();
        HashMap<Integer, String> hashMap = new HashMap<>();
        if (allSpState == null || allSpState.isEmpty()) {
            LogUtils.d("ColorSelfReportHelp", "allSpState  isEmpty !");
            return hashMap;
        }

        // Every key must parse as an int. The first key that does not throws, the loop stops, and
        // only the entries read before it are returned, in the map's unspecified iteration order.
        try {
            for (Map.Entry<String, ?> key : prefs.getAll().entrySet()) {
                int id = Integer.parseInt(key.getKey());
                String prop18 = key.getValue().toString();
                hashMap.put(id, prop18);
            }
        } catch (Exception e) {
            LogUtils.d("ColorSelfReportHelp", "Exception = " + e.getMessage());
        }
        LogUtils.d("ColorSelfReportHelp", "read result hashMap = " + hashMap);
        return hashMap;
    }

    public static void removeColorCourse(int colorCourse) {
        try {
            Context context = PureSearchContext.getAppContext();
            if (context == null) {
                LogUtils.d("ColorSelfReportHelp", "context is null !");
                return;
            }
            colorCourseMap.remove(colorCourse);
            // Only this one key is removed from the file, and apply writes it asynchronously.
            context.getSharedPreferences("sp_color_self_course", 0).edit().remove(String.valueOf(colorCourse)).apply();
            LogUtils.d("ColorSelfReportHelp", "removeCourseById  = " + colorCourse + "------sp_color_self_course");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ColorSelfReportHelp", "removeCourseById", e);
        }
    }

    public static String getInverseColorState(boolean isOs2, int colorId) {
        String inverseColorOn = "2";
        String colorSuitState = ColorSuitManager.getColorState(colorId);
        if (TextUtils.isEmpty(colorSuitState)) {
            return inverseColorOn;
        }
        boolean isMimickColorState = ThemeChecker.isBlackTheme(colorSuitState);
        // Returns "1" only when the suit state's black-ness differs from a reference: the stored
        // system type on OS2, or the black UI text for colorId otherwise. Without OS2 and with
        // getBlackUITexts null, the comparison is false and the result stays "2".
        boolean isWidgetUiBackgroundBlackTheme = isOs2 ? isMimickColorState != isSystemColorTypeBlack()
                : PureSearchBaseWidgetProvider.getBlackUITexts() != null
                        && isMimickColorState != ThemeChecker.isBlackTheme((String) PureSearchBaseWidgetProvider.getBlackUITexts().get(colorId));
        if (isWidgetUiBackgroundBlackTheme) {
            inverseColorOn = "1";
        }
        LogUtils.d("ColorSelfReportHelp", "isOs2 " + isOs2 + " inverseColorOn = " + inverseColorOn);
        return inverseColorOn;
    }

    /**
     * Same as the non-OS2 path of getColorReportType, but with no fallback to the suit state, so a
     * null text map gives "3".
     */
    public static String getColorSelfState(boolean isTakePhoto, int colorId) {
        String result = isTakePhoto ? getSystemColorType()
                : (PureSearchBaseWidgetProvider.getBlackUITexts() != null) ? (String) PureSearchBaseWidgetProvider.getBlackUITexts().get(colorId) : "";
        if (TextUtils.isEmpty(result)) {
            return "3";
        }
        return ThemeChecker.isBlackTheme(result) ? "2" : "1";
    }

    public static void saveColorCourses(String spName, ConcurrentHashMap<Integer, String> hashMap) {
        Context mContext = PureSearchContext.getAppContext();
        if (mContext == null) {
            LogUtils.d("ColorSelfReportHelp", "saveColorSelfResultToSP context is null !");
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(spName, 0);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A null or empty map clears every key in the named file.
        if (hashMap == null || hashMap.isEmpty()) {
            editor.clear().apply();
        } else {
            LogUtils.d("ColorSelfReportHelp", " save hashMap = " + hashMap + " spName = " + spName);
            for (Map.Entry<Integer, String> value : hashMap.entrySet()) {
                editor.putString(value.getKey().toString(), value.getValue());
            }
            // apply commits asynchronously, but later reads in this process already see the new
            // values.
            editor.apply();
        }
    }

    public static void saveSystemColorType(String systemColorType) {
        Context mContext = PureSearchContext.getAppContext();
        if (mContext == null) {
            LogUtils.d("ColorSelfReportHelp", "context is null !");
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences("color_self_state_record", 0);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Overwrites any earlier value; getSystemColorType and isSystemColorTypeBlack read this
        // key.
        editor.putString("system_color_type", systemColorType);
        editor.apply();
        LogUtils.d("ColorSelfReportHelp", "update systemColorType = " + systemColorType);
    }
}
