/*
 * Keeps the search client's browser-related state in the private SharedPreferences file
 * "browser_data": engine descriptions, hot-word data, switches, timestamps and a passthrough
 * config for the browser. Each accessor fetches the file again through PureSearchContext's context
 * and writes with apply(), so a change is visible to later reads in the process at once while the
 * disk write happens in the background. Structured values such as SearchEngineInfo and
 * HotWordsInfo are stored as JSON strings and rebuilt on read, and getHotWordsInfo falls back to
 * built-in words. Typed generic getters and setters let callers use any key in the same file,
 * while getCustomLeftIconWordLimitPrefs and saveDynamicConfigData work on other preference files.
 */
package com.vivo.puresearch.client.browser;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so there is no cached copy to keep in sync with the preference file.
 */
public class BrowserDataPersistHelper {
    /**
     * Name of the preference file behind nearly every key below; renaming it would leave all
     * previously stored values unreachable.
     */
    private static final String BROWSER_DATA = "browser_data";
    private static final String KEY_AI_ENGINE_INFO = "ai_engine_info";
    private static final String KEY_ALLOW_WEB_SHORTCUT = "is_allow_web_shortcut";
    /**
     * Despite its "is_" text, this slot holds a long time value written by
     * saveBindLightPluginServiceTime, so it must be read with getLong.
     */
    private static final String KEY_AND_PLUGIN_SERVICE_TIME = "is_bind_light_plugin_service";
    private static final String KEY_CLEAN_WORD_CONFIG = "key_clean_word_config";
    /**
     * Used as a whole preference file name by getCustomLeftIconWordLimitPrefs, not as a key inside
     * browser_data.
     */
    private static final String KEY_CUSTOM_LEFT_ICON_WORD_LIMIT_CONFIG = "custom_left_icon_word_limit";
    private static final String KEY_DATA_USAGE_EXCESS = "data_usage_excess";
    private static final String KEY_DEFAULT_HOT_WORD_SWITCH_STATUS = "key_default_hot_word_switch_status";
    /**
     * Public so other classes can test or read these keys through containsKey and the generic
     * getters; the two time keys read as -1 when absent.
     */
    public static final String KEY_HOTWORDS_INFO = "hotwords_info";
    public static final String KEY_HOTWORDS_PULL_LAST_TIME = "hotwords_pull_last_time";
    public static final String KEY_HOTWORDS_UPDATE_LAST_TIME = "hotwords_update_last_time";
    private static final String KEY_HOT_WORD_ENV = "hot_word_environment";
    /** Base URL (scheme://host:port) of the hot-word and config server; empty uses the built-in hosts. */
    public static final String KEY_HOT_WORD_SERVER = "hot_word_server";
    private static final String KEY_IS_CHANGE_META_DATA = "key_is_change_meta_data";
    private static final String KEY_IS_REQUEST_CONFIG_ERROR = "is_request_config_error";
    private static final String KEY_IS_SHOW_SEARCHBOX_CONFIG = "is_show_searchBox_config";
    /**
     * Holds a day-of-year number rather than a timestamp, written by saveLastClickWidgetTime.
     */
    private static final String KEY_LAST_CLICK_WIDGET_TIME = "last_click_widget_time";
    /**
     * Stamped with the current millis by saveHotWordsInfo when its addTime argument is true.
     */
    public static final String KEY_LAST_NET_RES_TIME = "last_net_res_time";
    private static final String KEY_LONG_PRESS_MENU_SHORTCUT_CONFIG = "key_long_press_menu_shortcut_config";
    private static final String KEY_ROM_VER = "key_rom_ver";
    public static final String KEY_SEARCH_ENGINE_INFO = "search_engine_info";
    private static final String KEY_USER_CHANGE_HOT_WORD_SWITCH = "key_user_change_hot_word_switch";
    private static final String KEY_WORD_LABEL_STYLE = "word_label_style";
    /**
     * Boolean flag that getPassBrowserData rewrites on each call to record whether it switched the
     * mix style off.
     */
    private static final String NOT_SHOW_MIX_STYLE_IN_360_AI = "notShowMixStyleIn360Ai";

    /**
     * The holder class is initialized by the JVM on the first call, so the single instance is
     * created lazily and only once.
     */
    public static BrowserDataPersistHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final BrowserDataPersistHelper INSTANCE = new BrowserDataPersistHelper();

        private SingletonHolder() {
        }
    }

    private BrowserDataPersistHelper() {
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Returns null rather than an empty object when nothing, or an
     * empty string, is stored; otherwise SearchEngineInfo is rebuilt from the JSON written by
     * saveSearchEngineInfo.
     */
    public SearchEngineInfo getSearchEngineInfo() {
        String searchEngine = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_SEARCH_ENGINE_INFO, "");
        if (TextUtils.isEmpty(searchEngine)) {
            return null;
        }
        return new SearchEngineInfo(searchEngine);
    }

    /**
     * Same pattern for the AI engine slot, so callers must handle null.
     */
    public SearchEngineInfo getAiEngineInfo() {
        String engine = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_AI_ENGINE_INFO, "");
        if (TextUtils.isEmpty(engine)) {
            return null;
        }
        return new SearchEngineInfo(engine);
    }

    /**
     * Reads the separate "ai_baidu_engine_info" slot filled by saveAiBaiduEngineInfo; null when it
     * is empty.
     */
    public SearchEngineInfo getAiBaiduEngineInfo() {
        String engine = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString("ai_baidu_engine_info", "");
        if (TextUtils.isEmpty(engine)) {
            return null;
        }
        return new SearchEngineInfo(engine);
    }

    /**
     * Writes an empty string instead of removing the key, so containsKey(KEY_HOTWORDS_INFO) stays
     * true while hasHotWordsInfo turns false and getHotWordsInfo takes its "no_sp" path.
     */
    public void clearHotWordsInfo() {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(KEY_HOTWORDS_INFO, "");
        editor.apply();
    }

    /**
     * The hot-word JSON and, with addTime, the network time go into one edit, so they are applied
     * together. A null hotWordsInfo throws before anything is written.
     */
    public void saveHotWordsInfo(HotWordsInfo hotWordsInfo, boolean addTime) {
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        String infoString = hotWordsInfo.toJsonString();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_HOTWORDS_INFO, infoString);
        if (addTime) {
            editor.putLong(KEY_LAST_NET_RES_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    public boolean hasHotWordsInfo() {
        String hotwordsInfo = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_HOTWORDS_INFO, "");
        return !TextUtils.isEmpty(hotwordsInfo);
    }

    /**
     * Returns a new HotWordsInfo whose cacheKey records how the read went: "no_sp" when nothing is
     * stored, "no_request_id" and/or "no_data_list" for thin data, or the JSONException message
     * when the JSON is bad.
     */
    public HotWordsInfo getHotWordsInfo(boolean addBuiltInWords) {
        HotWordsInfo hotWordsInfo = new HotWordsInfo();
        PureSearchLog.logInfo("BrowserDataPersistHelper", "getHotWordsInfo from sp");
        String infoString = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_HOTWORDS_INFO, "");
        // Nothing stored: built-in words are added only when the caller asked for them, so this
        // path can return an empty result.
        if (TextUtils.isEmpty(infoString)) {
            hotWordsInfo.cacheKey = "no_sp";
            return addBuiltInWords ? BuildInWordCreateUtils.addBuildInWords(hotWordsInfo) : hotWordsInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(infoString);
            // On a parse error, fields that parseFromJson filled before the exception stay set.
            hotWordsInfo.parseFromJson(jsonObject);
            if (TextUtils.isEmpty(hotWordsInfo.requestId)) {
                hotWordsInfo.cacheKey = "no_request_id";
            }
            if (BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
                // Appended rather than assigned, so a missing request id and a missing list both
                // show, as "no_request_id" followed by "no_data_list".
                hotWordsInfo.cacheKey += "no_data_list";
            }
        } catch (JSONException e) {
            hotWordsInfo.cacheKey = e.getMessage();
            PureSearchLog.logErrorWithThrowable("BrowserDataPersistHelper", "getHotWordsInfoFromSp error ", e);
        }
        // Besides the caller's request, an empty or null parsed list also triggers built-in words,
        // so stored data with no words still yields a list.
        if (addBuiltInWords || BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
            hotWordsInfo = BuildInWordCreateUtils.addBuildInWords(hotWordsInfo);
        }
        return hotWordsInfo;
    }

    /**
     * Hands out a fresh editor on browser_data; nothing is stored until the caller calls apply or
     * commit, as saveHomeStyle does.
     */
    public SharedPreferences.Editor getEditor() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
    }

    /**
     * Overwrites the engine slot with the JSON form of searchEngineInfo; getSearchEngineInfo reads
     * it back.
     */
    public void saveSearchEngineInfo(SearchEngineInfo searchEngineInfo) {
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        String infoString = searchEngineInfo.toJsonString();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SEARCH_ENGINE_INFO, infoString);
        editor.apply();
    }

    public void saveAiEngineInfo(SearchEngineInfo searchEngineInfo) {
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        String infoString = searchEngineInfo.toJsonString();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_AI_ENGINE_INFO, infoString);
        editor.apply();
    }

    public void saveAiBaiduEngineInfo(SearchEngineInfo searchEngineInfo) {
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        String baiduInfoString = searchEngineInfo.toJsonString();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ai_baidu_engine_info", baiduInfoString);
        editor.apply();
    }

    /**
     * Reads 0 when never saved.
     */
    public int getDataUsageExcess() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getInt(KEY_DATA_USAGE_EXCESS, 0);
    }

    public void saveDataUsageExcess(int excess) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putInt(KEY_DATA_USAGE_EXCESS, excess);
        editor.apply();
    }

    /**
     * Stores the argument as given; getHotwordsUpdateTime returns -1 until the first save.
     */
    public void saveHotwordsUpdateTime(long interval) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putLong(KEY_HOTWORDS_UPDATE_LAST_TIME, interval);
        editor.apply();
    }

    public long getHotwordsUpdateTime() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getLong(KEY_HOTWORDS_UPDATE_LAST_TIME, -1L);
    }

    /**
     * Same for the pull time; hasHotwordsPullTime tells a stored -1 apart from no value at all.
     */
    public void saveHotwordsPullTime(long interval) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putLong(KEY_HOTWORDS_PULL_LAST_TIME, interval);
        editor.apply();
    }

    public long getHotwordsPullTime() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getLong(KEY_HOTWORDS_PULL_LAST_TIME, -1L);
    }

    public boolean hasHotwordsPullTime() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).contains(KEY_HOTWORDS_PULL_LAST_TIME);
    }

    /**
     * Tests presence only, so a key holding an empty string still counts as present.
     */
    public boolean containsKey(String key) {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).contains(key);
    }

    /**
     * These getters read any key of browser_data with the caller's default. The
     * requested type must match the stored type, or SharedPreferences throws ClassCastException.
     */
    public boolean getBoolean(String key, boolean def) {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getLong(key, def);
    }

    public int getInt(String key, int def) {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getInt(key, def);
    }

    public String getString(String key, String def) {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(key, def);
    }

    /**
     * Each generic save opens its own editor and applies it, so several calls in a row are
     * separate writes; getEditor groups changes into one.
     */
    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads "" when no ROM version has been stored.
     */
    public String getRomVersion() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_ROM_VER, "");
    }

    public void saveRomVersion(String romVersion) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(KEY_ROM_VER, romVersion);
        editor.apply();
    }

    public String getShowSearchBoxConfig() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_IS_SHOW_SEARCHBOX_CONFIG, "");
    }

    public void saveShowSearchBoxConfig(String showSearchBoxConfig) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(KEY_IS_SHOW_SEARCHBOX_CONFIG, showSearchBoxConfig);
        editor.apply();
    }

    /**
     * The "has_show_clean_word" value is only read here and reads "" when absent.
     */
    public String getHasShowCleanWord() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString("has_show_clean_word", "");
    }

    public boolean isRequestConfigError() {
        return getBoolean(KEY_IS_REQUEST_CONFIG_ERROR, false);
    }

    public void saveRequestConfigError(boolean isError) {
        saveBoolean(KEY_IS_REQUEST_CONFIG_ERROR, isError);
    }

    public void saveAieRequestTime(String requestTime) {
        saveString("aie_request_time", requestTime);
    }

    public String getAieRequestTime() {
        // Returns null, not "", when no AI request time was saved.
        return getString("aie_request_time", null);
    }

    /**
     * True only when the int under "styleType" is exactly 1; a missing value reads as 0 and so
     * gives false.
     */
    public boolean isStyleTypeOne() {
        return 1 == getInstance().getInt("styleType", 0);
    }

    /**
     * Status ints use 1 for on and 0 for off; any other value, such as -1, passes neither this
     * check nor isStatusOff.
     */
    public boolean isStatusOn(int status) {
        return 1 == status;
    }

    public boolean isStatusOff(int status) {
        return status == 0;
    }

    /**
     * Returns false instead of throwing when the context is not available yet.
     */
    public boolean hasAllowHotwordsSetting() {
        if (PureSearchContext.getContext() == null) {
            return false;
        }
        SharedPreferences browserDataSp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        return browserDataSp.contains("is_allow_hotwords");
    }

    /**
     * Same guard: without a context the caller's default comes back unchanged.
     */
    public int getUserHotWordSwitch(int def) {
        if (PureSearchContext.getContext() == null) {
            return def;
        }
        SharedPreferences browserDataSp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        int hotWordsSwitchValue = browserDataSp.getInt(KEY_USER_CHANGE_HOT_WORD_SWITCH, def);
        PureSearchLog.logDebug("BrowserDataPersistHelper", "getHasModifiedHotWordSwitch hotWordsSwitchValue :" + hotWordsSwitchValue);
        return hotWordsSwitchValue;
    }

    /**
     * Without a context the value is dropped and nothing is stored.
     */
    public void saveUserHotWordSwitch(int hotwordsSwitch) {
        if (PureSearchContext.getContext() == null) {
            return;
        }
        SharedPreferences browserDataSp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        SharedPreferences.Editor editor = browserDataSp.edit();
        editor.putInt(KEY_USER_CHANGE_HOT_WORD_SWITCH, hotwordsSwitch);
        editor.apply();
    }

    /**
     * A stored "is_allow_hotwords" value always wins; the fallback comes from
     * KEY_DEFAULT_HOT_WORD_SWITCH_STATUS, which itself reads -1 when unset.
     */
    public int getAllowHotwordsStatus() {
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        int defaultSwitchStatus = sp.getInt(KEY_DEFAULT_HOT_WORD_SWITCH_STATUS, -1);
        // Without a stored value, hot words default to off when isHighMachineResource() holds
        return sp.getInt("is_allow_hotwords", !CommonUtils.isHighMachineResource() ? toAllowStatus(defaultSwitchStatus) : 0);
    }

    /**
     * Only 0 maps to 0; any other input, including the -1 unset default, becomes 1. So -1 gives 1,
     * 0 gives 0 and 2 gives 1, and a device without a default status and without high resources
     * reads hot words as allowed.
     */
    public int toAllowStatus(int defaultSwitchStatus) {
        if (defaultSwitchStatus == 0) {
            return 0;
        }
        return 1;
    }

    public void saveAllowHotwords(boolean isAllow) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        // Stored as an int 1/0, not a boolean, so reading it with getBoolean would throw.
        editor.putInt("is_allow_hotwords", isAllow ? 1 : 0);
        editor.apply();
    }

    /**
     * Kept as int 1/0 like "is_allow_hotwords", so it must be read with getInt.
     */
    public void saveAllowWebShortcut(boolean isAllow) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putInt(KEY_ALLOW_WEB_SHORTCUT, isAllow ? 1 : 0);
        editor.apply();
    }

    /**
     * False until saveMetaDataChanged(true) runs.
     */
    public boolean isMetaDataChanged() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getBoolean(KEY_IS_CHANGE_META_DATA, false);
    }

    public void saveMetaDataChanged(boolean isChanged) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putBoolean(KEY_IS_CHANGE_META_DATA, isChanged);
        editor.apply();
    }

    public void saveWordLabelStyle(int style) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putInt(KEY_WORD_LABEL_STYLE, style);
        editor.apply();
    }

    /**
     * -1 means no label style has been saved.
     */
    public int getWordLabelStyle() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getInt(KEY_WORD_LABEL_STYLE, -1);
    }

    public void saveHotWordEnvironment(String env) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(KEY_HOT_WORD_ENV, env);
        editor.apply();
    }

    /**
     * Reads "OFFICIAL" when no environment was saved.
     */
    public String getHotWordEnvironment() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_HOT_WORD_ENV, "OFFICIAL");
    }

    public void saveHotWordServer(String baseUrl) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        // Null is stored as "" and other values are trimmed, so an all-space setting counts as
        // unset in resolveServerUrl.
        editor.putString(KEY_HOT_WORD_SERVER, baseUrl == null ? "" : baseUrl.trim());
        editor.apply();
    }

    public String getHotWordServer() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_HOT_WORD_SERVER, "");
    }

    /**
     * The url with its scheme and host (and port) replaced by the hot-word server setting, the
     * path and query kept: with the setting "http://127.0.0.1:8080",
     * "https://hotword-api.example/pendant/hotWord/configs.do" becomes
     * "http://127.0.0.1:8080/pendant/hotWord/configs.do". Without a setting, or for a url that
     * does not parse, the url is returned as it is.
     */
    public String resolveServerUrl(String url) {
        String server = getHotWordServer();
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        // Without "://" there is no host part to replace, so the url comes back unchanged.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + path;
    }

    public void saveLastClickWidgetTime() {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        // Calendar field 6 is DAY_OF_YEAR, so this stores today's day number in the default time
        // zone, 32 for the thirty-second day of the year.
        int yearDay = Calendar.getInstance().get(6);
        editor.putInt(KEY_LAST_CLICK_WIDGET_TIME, yearDay);
        editor.apply();
    }

    public int getLastClickWidgetTime() {
        // Reads 0 when never saved, which no real day of year equals.
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getInt(KEY_LAST_CLICK_WIDGET_TIME, 0);
    }

    public void saveFirstAccessTime(long firstAccessTime) {
        // Goes through the generic long setter; getFirstAccessTime reads 0 until this is called.
        saveLong("first_access_time", firstAccessTime);
    }

    public long getFirstAccessTime() {
        return getLong("first_access_time", 0L);
    }

    public void saveBindLightPluginServiceTime(long serviceTime) {
        // Stored under the "is_bind_light_plugin_service" key; getBindLightPluginServiceTime reads
        // 0 until set.
        saveLong(KEY_AND_PLUGIN_SERVICE_TIME, serviceTime);
    }

    public long getBindLightPluginServiceTime() {
        return getLong(KEY_AND_PLUGIN_SERVICE_TIME, 0L);
    }

    public void saveCleanWordConfig(String cleanWordConfig) {
        // Logs the full config text at debug level before storing it.
        PureSearchLog.logDebug("BrowserDataPersistHelper", "updateConfig saveCleanWordConfig: " + cleanWordConfig);
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(KEY_CLEAN_WORD_CONFIG, cleanWordConfig);
        editor.apply();
    }

    public String getCleanWordConfig() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_CLEAN_WORD_CONFIG, "");
    }

    public void saveLongPressMenuShortcutConfig(String longPressMenuShortcutConfig) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putString(KEY_LONG_PRESS_MENU_SHORTCUT_CONFIG, longPressMenuShortcutConfig);
        editor.apply();
    }

    public String getLongPressMenuShortcutConfig() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getString(KEY_LONG_PRESS_MENU_SHORTCUT_CONFIG, "");
    }

    /**
     * Returns a different preference file, named by the constant, for callers to read and edit
     * directly.
     */
    public SharedPreferences getCustomLeftIconWordLimitPrefs() {
        return PureSearchContext.getContext().getSharedPreferences(KEY_CUSTOM_LEFT_ICON_WORD_LIMIT_CONFIG, 0);
    }

    public void saveLastStartBrowserTime(long lastStartBrowserTime) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putLong("last_start_browser_time", lastStartBrowserTime);
        editor.apply();
    }

    public long getLastStartBrowserTime() {
        // Reads -1 until saveLastStartBrowserTime has run; the pull-up time below uses the same
        // default.
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getLong("last_start_browser_time", -1L);
    }

    public void saveLastPullUpBrowserTime(long lastPullUpBrowserTime) {
        SharedPreferences.Editor editor = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).edit();
        editor.putLong("last_pull_up_browser_time", lastPullUpBrowserTime);
        editor.apply();
    }

    public long getLastPullUpBrowserTime() {
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getLong("last_pull_up_browser_time", -1L);
    }

    public long getLastReadCacheTime() {
        // Only read here; 0 when absent.
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getLong("last_read_cache_time", 0L);
    }

    /**
     * An argument of -1 leaves its key untouched; the others go into "isNew", "key_pendant_style"
     * and "key_pendant_home_style" in one edit. apply runs once when at least one value was
     * written, and the "home_style_change" notification is sent on each call, including one where
     * all three are -1.
     */
    public void saveHomeStyle(int isNew, int pendantStyle, int styleType) {
        SharedPreferences.Editor editor = getInstance().getEditor();
        boolean changed = false;
        if (isNew != -1) {
            editor.putInt("isNew", isNew);
            changed = true;
        }
        if (pendantStyle != -1) {
            editor.putInt("key_pendant_style", pendantStyle);
            changed = true;
        }
        if (styleType != -1) {
            editor.putInt("key_pendant_home_style", styleType);
            changed = true;
            editor.apply();
        } else if (changed) {
            editor.apply();
        }
        DeskPureSearchIpcProvider.notifyUriChanged("home_style_change");
    }

    /**
     * Whether the browser has switched AI search on, as it stored it under "aiSearchEnabled".
     */
    public boolean isAiSearchEnabled() {
        return getBoolean("aiSearchEnabled", false);
    }

    public boolean hasAiSearchLabel() {
        // Parses the JSON string list under "pendant_engine_label_list" through Gson's TypeToken;
        // an empty or null result gives false, otherwise it looks for an exact match of "AI搜索".
        List<String> labelList = (List) JsonParserUtils.parseObjectByType(getInstance().getString("pendant_engine_label_list", ""), new TypeToken<List<String>>() {
        }.getType());
        if (!BrowserUtils.isEmpty(labelList)) {
            for (String str : labelList) {
                if (TextUtils.equals("AI搜索", str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Edits spConfig in place: only when mainPageAIConfig.styleType is 1 is it set to 0 and true
     * returned, so {"mainPageAIConfig":{"styleType":1}} becomes
     * {"mainPageAIConfig":{"styleType":0}}. A missing object, any other styleType or an exception
     * returns false and leaves styleType as it was.
     */
    public boolean modifyMixStyleClose(JSONObject spConfig) {
        if (spConfig == null) {
            return false;
        }
        try {
            JSONObject mainPageAIConfig = JsonParserUtils.getJSONObject("mainPageAIConfig", spConfig);
            if (mainPageAIConfig == null) {
                return false;
            }
            int styleType = JsonParserUtils.getIntOrZero("styleType", mainPageAIConfig);
            if (1 != styleType) {
                return false;
            }
            mainPageAIConfig.put("styleType", 0);
            spConfig.put("mainPageAIConfig", mainPageAIConfig);
            PureSearchLog.logDebug("BrowserDataPersistHelper", "modifyMixStyleClose");
            return true;
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable("BrowserDataPersistHelper", "getPassBrowserData error", e);
            return false;
        }
    }

    /**
     * Returns the stored passthrough config, with the mix style switched off in the returned copy
     * when the AI-search label is present; the stored string itself is not rewritten. Each path
     * also records in NOT_SHOW_MIX_STYLE_IN_360_AI whether that switch took place.
     */
    public String getPassBrowserData() {
        String spConfig = getInstance().getString("browserPassthroughConfig", "");
        // Without the label or without a config, the stored string goes back untouched and the
        // flag is cleared.
        if (!hasAiSearchLabel() || TextUtils.isEmpty(spConfig)) {
            PureSearchLog.logDebug("BrowserDataPersistHelper", "getPassBrowserData old spConfig:" + spConfig);
            getInstance().saveBoolean(NOT_SHOW_MIX_STYLE_IN_360_AI, false);
            return spConfig;
        }
        try {
            JSONObject spConfigJson = new JSONObject(spConfig);
            boolean isModify = modifyMixStyleClose(spConfigJson);
            getInstance().saveBoolean(NOT_SHOW_MIX_STYLE_IN_360_AI, isModify);
            String newSpConfig = spConfigJson.toString();
            PureSearchLog.logDebug("BrowserDataPersistHelper", "getPassBrowserData new spConfig:" + newSpConfig);
            return newSpConfig;
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable("BrowserDataPersistHelper", "getPassBrowserData error", e);
            PureSearchLog.logDebug("BrowserDataPersistHelper", "getPassBrowserData old spConfig:" + spConfig);
            getInstance().saveBoolean(NOT_SHOW_MIX_STYLE_IN_360_AI, false);
            return spConfig;
        }
    }

    /**
     * Both switches go into one edit, so they are applied together.
     */
    public void saveLongClickConfig(boolean longPressMenuSwitch, boolean closeHotwordsSwitch) {
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("longPressMenuSwitch", longPressMenuSwitch);
        editor.putBoolean("closeHotwordsSwitch", closeHotwordsSwitch);
        PureSearchLog.logDebug("BrowserDataPersistHelper", "saveLongClickConfig:" + sp.getBoolean("closeHotwordsSwitch", false));
        editor.apply();
    }

    public int getHotWordAnimStyle() {
        // Reads 1 when no animation style has been stored.
        return PureSearchContext.getContext().getSharedPreferences(BROWSER_DATA, 0).getInt("key_hot_word_anim_style", 1);
    }

    /**
     * Makes the named preference file mirror dataMap: entries with a non-null key and value are
     * written, and each stored key not among them is removed. So stored {a, b} with data {b:"2",
     * c:"3"} ends as {b:"2", c:"3"}; an empty map removes every non-empty stored key, and a null
     * map leaves the file alone.
     */
    public void saveDynamicConfigData(String fileName, Map<String, String> dataMap) {
        if (dataMap == null) {
            return;
        }
        try {
            SharedPreferences spForSaveConfig = PureSearchContext.getContext().getSharedPreferences(fileName, 0);
            SharedPreferences.Editor editor = spForSaveConfig.edit();
            if (editor != null) {
                Map<String, ?> localMap = spForSaveConfig.getAll();
                // Copied into a list so matched keys can be crossed off without touching the map
                // that getAll returned.
                List<String> localKeys = new ArrayList<>(localMap.keySet());
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        String data = entry.getValue();
                        if (data != null && key != null) {
                            editor.putString(key, data);
                            // Whatever is left in localKeys after this loop is a stored key with
                            // no valid counterpart in dataMap.
                            localKeys.remove(key);
                        }
                    }
                }
                // Stored keys missing from the new data are removed
                for (String localKey : localKeys) {
                    // A stored empty key name is kept rather than removed.
                    if (!TextUtils.isEmpty(localKey)) {
                        editor.remove(localKey);
                    }
                }
                editor.apply();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable("BrowserDataPersistHelper", "saveDynamicConfigData", e);
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getContext(), -1, "", "saveDynamicConfigData", e);
        }
    }
}
