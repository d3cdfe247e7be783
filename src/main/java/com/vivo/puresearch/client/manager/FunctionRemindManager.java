/*
 * Decides when the search widget shows a function remind and tells the widget through broadcast
 * intents sent with EventDispatcher. Remind configs stored by BrowserDataPersistHelper are parsed
 * into configMap by style key: key "3" may hold a list of time-windowed items, while keys "0" to
 * "2" hold one item each. styleStateMap keeps a state per style: 0 when no remind is applied, 1
 * after a remind starts, and 2 when a new config version arrives while the state is 1.
 * checkRemindByStyle and updateRemindStyle switch style reminds on and off, while the is…Available
 * checks, showRightRemindFunctionArea and checkRemindFunctionPriority pick one right-area remind
 * by priority, time windows and show limits. Counters and shown-once markers live in
 * SharedPreferences "browser_data" and a few fields, and init must run first so config, states,
 * priorities and the interval are loaded.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.RemindPriorityItem;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.textreminderword.BaseTextRemindWordModel;
import com.vivo.puresearch.client.textreminderword.ShowTextRemindWordBean;
import com.vivo.puresearch.client.textreminderword.ShowTimeAndLimitBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordReportUtils;
import com.vivo.puresearch.client.utils.AiProviderUtils;
import com.vivo.puresearch.client.utils.AieRemindUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ImageLoader;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.spaceclean.TimeUtils;

import broadcast.EventDispatcher;

import function.icon.RightFunctionIconHelper;

import app.font.FontScaleUtils;

import app.callback.BundleCallback;

import app.config.RemindWordBean;
import app.config.RemindWordItem;

import app.config2.HotWordUrls;

import app.report.DataReportHelper;

import app.task2.TaskExecutor;
import app.task2.VHandlerThread;

import app.action.FunctionRemindSwitchHelper;

import search.history.SearchHistoryItem;
import search.history.SearchHistoryListener;
import search.history.SearchHistoryModel;

import widget.OriginOsWidgetStyle;

import weather.WeatherAlertBean;
import weather.WeatherForecastBean;
import weather.WeatherForecastGroup;

import weatherresult.WeatherResult;

import weatherclient.WeatherClient;

import weatherrequest.WeatherRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Registered as a SearchHistoryListener in init only when hot-list reminds are supported; the
 * history snapshot it receives is what isLotteryRemindAvailable scans for lottery searches.
 */
public class FunctionRemindManager implements SearchHistoryListener {

    private static final String TAG = "FunctionRemindManager";
    /**
     * Prefix for a boolean that marks one config id as already shown on one style. The full key is
     * this prefix, the style key, "_" and the config id, for example key_remind_config_shown3_abc.
     */
    private static final String KEY_REMIND_PREFIX = "key_remind_config_shown";
    /**
     * The key pairs at 88–91 each keep the previous and the current get-up and sleep times.
     * saveAieGetUpTime and saveAieSleepTime copy the current value into the "last" key before
     * writing the new one.
     */
    private static final String KEY_AIE_GET_UP_LAST_TIME = "key_style_aie_remind_last_am";
    private static final String KEY_AIE_GET_UP_TIME = "key_style_aie_remind_am";
    private static final String KEY_AIE_SLEEP_LAST_TIME = "key_style_aie_remind_last_pm";
    private static final String KEY_AIE_SLEEP_TIME = "key_style_aie_remind_pm";
    /**
     * Holds the last day the lottery remind was shown, as year_month_day with a 1-based month. The
     * lottery check compares it with today's string so the remind shows at most once a day.
     */
    private static final String KEY_LOTTERY_REMIND_SHOWN = "key_lottery_remind_shown";
    /**
     * The keys at 93–95 store the start of the window that was last shown. A remind in the same
     * window is refused because its start equals the stored value, and a new window has a new
     * start, so it passes again.
     */
    private static final String KEY_WEATHER_ALERT_REMIND_SHOWN = "key_aie_remind_weather_alert_shown";
    private static final String KEY_AIE_GET_UP_REMIND_SHOWN = "key_aie_remind_aie_get_up_shown";
    private static final String KEY_AIE_SLEEP_REMIND_SHOWN = "key_aie_remind_aie_sleep_shown";
    /**
     * Once this boolean is true, isAiSearchRemindAvailable always returns false.
     * showRightRemindFunctionArea sets it after the first AI search remind animation.
     */
    private static final String KEY_AIE_SEARCH_REMIND_SHOWN = "key_ai_search_config";

    /**
     * The alert JSON and the time it was received. loadData turns that time into a one-hour
     * weather-alert window.
     */
    private static final String KEY_WEATHER_ALERT_INFO = "key_style_weather_alert_info";
    private static final String KEY_WEATHER_ALERT_REMIND = "key_style_weather_alert_remind";

    /**
     * Holds the downloaded config, which saveRemindConfig writes. The CURRENT_ keys hold the text
     * that was last applied, which loadCurrentConfig prefers at start-up.
     */
    private static final String KEY_STYLE_REMIND_CONFIG = "key_style_remind_config";
    private static final String KEY_STYLE_REMIND_CONFIG_41 = "key_style_remind_config41";
    private static final String KEY_STYLE_CURRENT_REMIND_CONFIG = "key_style_current_remind_config";
    private static final String KEY_STYLE_CURRENT_REMIND_CONFIG_41 = "key_style_current_remind_config41";

    /**
     * The downloaded version differs from mDataVersion until loadConfigFromPrefs applies it;
     * isConfigVersionChanged relies on that difference.
     */
    private static final String KEY_STYLE_REMIND_CONFIG_DATA_VERSION = "key_style_remind_config_data_version";
    private static final String KEY_STYLE_CURRENT_DATA_VERSION = "key_style_remind_config_current_data_version";
    private static final String KEY_REMIND_PRIORITY_CONFIG = "key_remind_priority_config";
    /**
     * Prefix joined with a style key. It stores the last time that style switched into or out of a
     * remind, which feeds the 10-second throttle in checkRemindByStyle.
     */
    private static final String KEY_REMIND_T = "key_last_update_remind_time_";
    /**
     * Prefix joined with a style key. For configs without a config id it stores the data version
     * last applied, so the same version does not animate twice.
     */
    private static final String KEY_LAST_CONFIG_VERSION_APPLY = "key_last_config_apply_version_";
    /**
     * Persisted copies of styleStateMap for the four known style keys. They are read by
     * loadStyleStateMap and written by changeStyleState.
     */
    private static final String KEY_STYLE_REMIND_STATE_4_1 = "key_style_remind_state_4_1";
    private static final String KEY_STYLE_REMIND_STATE_4_2_A = "key_style_remind_state_4_2_A";
    private static final String KEY_STYLE_REMIND_STATE_4_2_B = "key_style_remind_state_4_2_B";
    private static final String KEY_STYLE_REMIND_STATE_2_2 = "key_style_remind_state_2_2";
    /**
     * Style keys used both in configMap and in styleStateMap. getStyleKey maps widget layouts onto
     * them, and key "3" is the one that may carry a list of reminds.
     */
    private static final String stAr4_1 = "3";
    private static final String stAr4_2_A = "0";
    private static final String stAr4_2_B = "1";
    private static final String stAr2_2 = "2";
    /**
     * Content URI watched by HistorySearchObserver so the history snapshot reloads when searches
     * change.
     */
    private static final Uri historyUri = HotWordUrls.BrowserContract.searchesUri;

    /**
     * Builds the per-function click flag key. For example, 12 gives right_function_remind_click12;
     * isRemindClicked reads it with the config's function id.
     */
    public static String getRemindClickKey(int type) {
        return "right_function_remind_click" + type;
    }

    /**
     * Cache of the latest weather alert. It is filled lazily from KEY_WEATHER_ALERT_INFO when it
     * is null, and replaced by updateWeatherAlert. It is volatile because several threads can
     * reach it.
     */
    private volatile WeatherAlertBean weatherAlertBean;

    /**
     * The version of the config currently parsed into configMap. Because it is compared against
     * the downloaded version, loadConfigFromPrefs only re-parses when the two differ.
     */
    private String mDataVersion = null;

    /**
     * Style key to config. The value is either one RemindWordItem or, for key "3", a
     * List<RemindWordItem>; readers check with instanceof before casting.
     */
    private Map<String, Object> configMap = new ConcurrentHashMap<>();
    /**
     * Style key to remind state (0, 1 or 2). A missing entry is read as 0 by every getter.
     */
    private Map<String, Integer> styleStateMap = new ConcurrentHashMap<>();

    /**
     * The remind_time of the last bundle handled by onUpdateAskAiRemindShowState. A second
     * callback for the same display returns early, so the show is not counted twice.
     */
    private long lastAskAiShowTime;

    /**
     * The same deduplication for addIconShowCount. Repeated callbacks carrying one remind_time
     * report only once.
     */
    private long lastWeatherRemindTime;

    /**
     * Maps the widget layout to its style key first, so two layouts sharing a key share one state.
     * A missing entry reads as 0.
     */
    public int getStyleStateByEnum(OriginOsWidgetStyle os4WidgetStyle) {
        String od4Key = this.getStyleKey(os4WidgetStyle);
        Integer state = styleStateMap.get(od4Key);
        if (state == null) {
            return 0;
        }
        return state.intValue();
    }

    /**
     * Callbacks registered for this check round, keyed by remind type and function id. Lookups use
     * fresh RemindPriorityItem instances, so they only hit when RemindPriorityItem compares by
     * value. clearFinishedListeners empties the map after every checkRemindFunctionPriority call.
     */
    private Map<RemindPriorityItem, BundleCallback> remindListenerMap = new ConcurrentHashMap<>();

    /**
     * Extra bundles passed at registration. createRemindBundle nests them into the request bundle,
     * and they are cleared together with the listeners.
     */
    private Map<RemindPriorityItem, Bundle> remindBundleMap = new ConcurrentHashMap<>();

    /**
     * Remind types in priority order, first entry highest. It is a copy-on-write list, so a reload
     * during checkRemindFunctionPriority does not disturb the loop over it.
     */
    private final List<RemindPriorityItem> remindPriorityList =
            new CopyOnWriteArrayList<>();

    /**
     * Minimum time in milliseconds between two selected dynamic reminds. It stays 0 until
     * loadRemindInterval runs from init.
     */
    private long remindInterval = 0;

    /**
     * Returns 0 for unknown or unset style keys, which callers treat as no active remind.
     */
    public int getStyleState(String style) {
        Integer state = styleStateMap.get(style);
        if (state == null) {
            return 0;
        }
        return state.intValue();
    }

    /**
     * Drops a style back to state 0 when its remind can no longer apply: the config is gone, or
     * the configured function is not among the given items. A style already at 0 is left alone.
     */
    public void checkNeedUpdateStyle(String styleKey, List<FunctionConfigItem> items) {
        int state = getStyleState(styleKey);
        if (state == 0) {
            return;
        }
        RemindWordItem configItem = getRemindConfigItem(styleKey);
        if (configItem == null) {
            PureSearchLog.logDebug(TAG,
                    "checkRemindByStyle needUpdateStyleFunctions " + styleKey);
            FunctionRemindManager.getInstance().changeStyleState(styleKey, 0);
            return;
        }
        // Stays true unless some non-null item has the configured function id.
        boolean needChange = true;
        for (FunctionConfigItem functionConfigItem : items) {
            if (functionConfigItem == null) {
                continue;
            }
            if (functionConfigItem.getId() == configItem.getFunctionId()) {
                needChange = false;
                break;
            }
        }
        if (needChange) {
            PureSearchLog.logDebug(TAG,
                    "checkRemindByStyle needUpdateStyleFunctions not match" + styleKey);
            FunctionRemindManager.getInstance().changeStyleState(styleKey, 0);
        }
    }

    /**
     * Snapshot of search history from onHistoryChanged, used by isLotteryRemindAvailable. It is
     * copy-on-write because listener callbacks and checks may run on different threads.
     */
    private List<SearchHistoryItem> mSearchResultItems = new CopyOnWriteArrayList<>();

    public static FunctionRemindManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static final FunctionRemindManager instance = new FunctionRemindManager();
    }

    private FunctionRemindManager() {
    }

    /**
     * Layouts 1x4 and the old first style map to "3", the two 2x4 A layouts to "0", and the two
     * 2x4 B layouts to "1". Any other value, including null, falls to "2".
     */
    public String getStyleKey(OriginOsWidgetStyle os4WidgetStyle) {
        String style;
        if (os4WidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE || os4WidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
            style = stAr4_1;
        } else if (os4WidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A
                || os4WidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2) {
            style = stAr4_2_A;
        } else if (os4WidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B
                || os4WidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2) {
            style = stAr4_2_B;
        } else {
            style = stAr2_2;
        }
        return style;
    }

    /**
     * Order matters: states and config must be loaded before any check reads them.
     * loadCurrentConfig also starts icon downloads for list items. History tracking is set up only
     * when hot-list reminds are supported, so otherwise the lottery check sees an empty snapshot.
     */
    public void init() {
        loadStyleStateMap();
        loadCurrentConfig();
        loadRemindPriorityConfig();
        loadRemindInterval();
        if (BrowserConfigManager.getInstance().isSupportHotListRemind()) {
            registerHistoryListener();
            registerHistoryObserver();
        }
    }

    /**
     * Only undoes the history listener and observer. Config, states and counters stay in memory.
     */
    public void release() {
        unregisterHistoryObserver();
    }

    /**
     * Restores all four style states from storage, defaulting to 0.
     */
    private void loadStyleStateMap() {
        int state41 = BrowserDataPersistHelper.getInstance().getInt(KEY_STYLE_REMIND_STATE_4_1, 0);
        int state42A = BrowserDataPersistHelper.getInstance().getInt(KEY_STYLE_REMIND_STATE_4_2_A, 0);
        int state42B = BrowserDataPersistHelper.getInstance().getInt(KEY_STYLE_REMIND_STATE_4_2_B, 0);
        int state22 = BrowserDataPersistHelper.getInstance().getInt(KEY_STYLE_REMIND_STATE_2_2, 0);
        styleStateMap.put(stAr4_1, state41);
        styleStateMap.put(stAr4_2_A, state42A);
        styleStateMap.put(stAr4_2_B, state42B);
        styleStateMap.put(stAr2_2, state22);
    }

    /**
     * Rebuilds configMap from the legacy per-style JSON (configData) and the list-form config for
     * key "3" (configData41). When both are empty, every style loses its config.
     */
    private void updateConfigItem(String configData, String configData41) {
        if (TextUtils.isEmpty(configData) && TextUtils.isEmpty(configData41)) {
            PureSearchLog.logDebug(TAG, "config data empty");
            configMap.clear();
            return;
        }
        try {
            PureSearchLog.logDebug(TAG, "updateConfigItem configData41 : " + configData41);
            boolean hasNewparse41 = false;
            // 新增逻辑解析4.1下发配置
            if (!TextUtils.isEmpty(configData41)) {
                try {
                    List<RemindWordBean> configNewItemList = JsonParserUtils.parseObjectByType(configData41, new TypeToken<List<RemindWordBean>>() {
                    }.getType());
                    PureSearchLog.logDebug(TAG, "configNewItemList : " + configNewItemList);
                    List<RemindWordItem> configItemList = new ArrayList<>();
                    if (configNewItemList != null && configNewItemList.size() > 0) {
                        for (RemindWordBean remindWordBean : configNewItemList) {
                            RemindWordItem remindWordItem = new RemindWordItem();
                            remindWordItem.setConfigId(remindWordBean.getConfigId());
                            remindWordItem.setStartTime(remindWordBean.getStartTime());
                            remindWordItem.setEndTime(remindWordBean.getEndTime());
                            remindWordItem.setType(remindWordBean.getType());
                            remindWordItem.setAieRecommendScene(remindWordBean.getScene());
                            remindWordItem.setDuration(remindWordBean.getDuration());
                            remindWordItem.setHaveNotConsumeTotalMaxShowTimes(remindWordBean.getHaveNotConsumeTotalMaxShowTimes());
                            remindWordItem.setNotConsumeTotalMaxShowTimes(remindWordBean.getNotConsumeTotalMaxShowTimes());
                            remindWordItem.setLimitCount(remindWordBean.getLimitCount());
                            remindWordItem.setFunctionId(remindWordBean.getFunctionId());
                            remindWordItem.setRemindText(remindWordBean.getRemindText());
                            remindWordItem.setWhiteIcon(remindWordBean.getWhiteIcon());
                            remindWordItem.setBlackIcon(remindWordBean.getBlackIcon());
                            remindWordItem.setDisplayDurationFloat(remindWordBean.getDisplayDurationFloat());
                            // Icon bitmaps for special-type items are resolved at parse time,
                            // because isRightFunctionRemindAvailable refuses a remind whose white
                            // or black bitmap is null.
                            if (remindWordItem.isSpecialType()) {
                                remindWordItem.setWhiteIconBitmap(RightFunctionIconHelper.getBitmapForInfo(PureSearchContext.getAppContext(), remindWordItem, 1));
                                remindWordItem.setBlackIconBitmap(RightFunctionIconHelper.getBitmapForInfo(PureSearchContext.getAppContext(), remindWordItem, 2));
                            }
                            remindWordItem.setShowTimeAndLimit(remindWordBean.getShowTimeAndLimit());
                            configItemList.add(remindWordItem);
                        }
                    }
                    PureSearchLog.logDebug(TAG, "configItemList : " + configItemList);
                    // A non-empty list replaces key "3" and blocks the legacy fallback below. A
                    // list that comes back empty removes key "3" and lets the legacy entry fill
                    // it.
                    if (!BrowserUtils.isEmpty(configItemList)) {
                        configMap.put("3", configItemList);
                        hasNewparse41 = true;
                    } else {
                        configMap.remove("3");
                    }
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "load configData41 error");
                }
            }
            // If configData is empty while configData41 is not, this constructor throws. The outer
            // catch then leaves keys "0" to "2" as they were before the call.
            JSONObject configObject = new JSONObject(configData);
            // The legacy item for "3" is used only when no list was installed above.
            if (!hasNewparse41) {
                String styleS4 = JsonParserUtils.getString("3", configObject);
                RemindWordItem configItem = JsonParserUtils.parseObject(styleS4, RemindWordItem.class);
                if (configItem != null) {
                    configMap.put("3", configItem);
                } else {
                    configMap.remove("3");
                }
            }
            // Each style key is put when its entry parses and removed otherwise, so a style
            // missing from the config loses its remind.
            String styleS0 = JsonParserUtils.getString("0", configObject);
            RemindWordItem configItem = JsonParserUtils.parseObject(styleS0, RemindWordItem.class);
            if (configItem != null) {
                configMap.put("0", configItem);
            } else {
                configMap.remove("0");
            }
            styleS0 = JsonParserUtils.getString("1", configObject);
            configItem = JsonParserUtils.parseObject(styleS0, RemindWordItem.class);
            if (configItem != null) {
                configMap.put("1", configItem);
            } else {
                configMap.remove("1");
            }
            styleS0 = JsonParserUtils.getString("2", configObject);
            configItem = JsonParserUtils.parseObject(styleS0, RemindWordItem.class);
            if (configItem != null) {
                configMap.put("2", configItem);
            } else {
                configMap.remove("2");
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "loadConfig error");
        }
    }

    /**
     * Prepares a list item for display by choosing the first active scene: weather alert (2), then
     * get-up (0), then sleep (1). It copies the fields that loadData stored for that scene into
     * sort index, bubble text, jump URL and priority. Items of type 1 only get the lottery text as
     * jump URL.
     */
    public void update41RemindConfig(RemindWordItem remindWordItem) {
        if (remindWordItem == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "configItem.getType() = " + remindWordItem.getType());
        PureSearchLog.logDebug(TAG, "update41RemindConfig " +
                " configItem.getAieRecommendScene() : " + remindWordItem.getAieRecommendScene() +
                " AieGetUpStartTime : " + remindWordItem.getShowStartMillis() +
                " AieGetUpEndTime : " + remindWordItem.getShowEndMillis() +
                " AieSleepEndTime ： " + remindWordItem.getLastShowMillis() +
                " AieSleepStartTime : " + remindWordItem.getFirstShowMillis() +
                " WeatherAlertEndTime : " + remindWordItem.getDismissMillis() +
                " WeatherAlertStartTime : " + remindWordItem.getBookedMillis());
        if (remindWordItem.getType() == 0 && remindWordItem.getAieRecommendScene() != null
                && remindWordItem.getAieRecommendScene().size() > 0) {
            long currentTime = System.currentTimeMillis();
            // Weather scene: the alert window runs from BookedMillis to DismissMillis, both bounds
            // inclusive.
            if (remindWordItem.getAieRecommendScene().contains(2) &&
                    remindWordItem.getDismissMillis() >= currentTime
                    && remindWordItem.getBookedMillis() <= currentTime) {
                remindWordItem.setSortIndex(2);
                // Lazy load of the persisted alert. Without it, bubble text and conflict key stay
                // unset.
                if (weatherAlertBean == null) {
                    String json = BrowserDataPersistHelper.getInstance().getString(
                            KEY_WEATHER_ALERT_INFO, "");
                    if (!TextUtils.isEmpty(json)) {
                        weatherAlertBean = JsonParserUtils.parseObject(json, WeatherAlertBean.class);
                    }
                }
                if (weatherAlertBean != null) {
                    remindWordItem.setBubbleText(weatherAlertBean.getAlertType());
                    remindWordItem.setConflictKey(weatherAlertBean.getAlertLevel());
                }
            } else if (remindWordItem.getAieRecommendScene().contains(0) &&
                    remindWordItem.getShowEndMillis() >= currentTime
                    && remindWordItem.getShowStartMillis() <= currentTime) {
                // For get-up, loadData kept the today weather description in TextDesc and the
                // weather code in TodayShowCount. Those become the jump URL and the priority here.
                remindWordItem.setSortIndex(0);
                if (!TextUtils.isEmpty(remindWordItem.getTextDesc())) {
                    remindWordItem.setJumpUrl(remindWordItem.getTextDesc());
                }
                remindWordItem.setPriority(remindWordItem.getTodayShowCount());
            } else if (remindWordItem.getAieRecommendScene().contains(1) &&
                    remindWordItem.getLastShowMillis() >= currentTime
                    && remindWordItem.getFirstShowMillis() <= currentTime) {
                // For sleep, the tomorrow description and code were kept in DynamicText and
                // DailyShowCount.
                remindWordItem.setSortIndex(1);
                if (!TextUtils.isEmpty(remindWordItem.getDynamicText())) {
                    remindWordItem.setJumpUrl(remindWordItem.getDynamicText());
                }
                remindWordItem.setPriority(remindWordItem.getDailyShowCount());
            }
        } else if (remindWordItem.getType() == 1) {
            remindWordItem.setJumpUrl(PureSearchContext.getAppContext().getString(R.string.lottery_remind));
        }
    }

    /**
     * Re-reads the downloaded list config and rebuilds key "3" with fresh items, doing the same
     * conversion as updateConfigItem. Empty text or a parse failure leaves configMap unchanged.
     * showRightRemindFunctionArea calls it first so loadData starts from the list again.
     */
    public void update41NewConfig() {
        String configData41 = BrowserDataPersistHelper.getInstance().getString(
                KEY_STYLE_REMIND_CONFIG_41, "");
        PureSearchLog.logDebug(TAG, "update41NewConfig  configData41 : " + configData41);
        // 新增逻辑解析4.1下发配置
        if (!TextUtils.isEmpty(configData41)) {
            try {
                List<RemindWordBean> configNewItemList = JsonParserUtils.parseObjectByType(configData41, new TypeToken<List<RemindWordBean>>() {
                }.getType());
                PureSearchLog.logDebug(TAG, "configNewItemList : " + configNewItemList);
                List<RemindWordItem> configItemList = new ArrayList<>();
                if (configNewItemList != null && configNewItemList.size() > 0) {
                    for (RemindWordBean remindWordBean : configNewItemList) {
                        RemindWordItem remindWordItem = new RemindWordItem();
                        remindWordItem.setConfigId(remindWordBean.getConfigId());
                        remindWordItem.setStartTime(remindWordBean.getStartTime());
                        remindWordItem.setEndTime(remindWordBean.getEndTime());
                        remindWordItem.setType(remindWordBean.getType());
                        remindWordItem.setAieRecommendScene(remindWordBean.getScene());
                        remindWordItem.setDuration(remindWordBean.getDuration());
                        remindWordItem.setHaveNotConsumeTotalMaxShowTimes(remindWordBean.getHaveNotConsumeTotalMaxShowTimes());
                        remindWordItem.setNotConsumeTotalMaxShowTimes(remindWordBean.getNotConsumeTotalMaxShowTimes());
                        remindWordItem.setLimitCount(remindWordBean.getLimitCount());
                        remindWordItem.setFunctionId(remindWordBean.getFunctionId());
                        remindWordItem.setRemindText(remindWordBean.getRemindText());
                        remindWordItem.setWhiteIcon(remindWordBean.getWhiteIcon());
                        remindWordItem.setBlackIcon(remindWordBean.getBlackIcon());
                        remindWordItem.setDisplayDurationFloat(remindWordBean.getDisplayDurationFloat());
                        if (remindWordItem.isSpecialType()) {
                            remindWordItem.setWhiteIconBitmap(RightFunctionIconHelper.getBitmapForInfo(PureSearchContext.getAppContext(), remindWordItem, 1));
                            remindWordItem.setBlackIconBitmap(RightFunctionIconHelper.getBitmapForInfo(PureSearchContext.getAppContext(), remindWordItem, 2));
                        }
                        remindWordItem.setShowTimeAndLimit(remindWordBean.getShowTimeAndLimit());
                        configItemList.add(remindWordItem);
                    }
                }
                PureSearchLog.logDebug(TAG, "configItemList : " + configItemList);
                if (!BrowserUtils.isEmpty(configItemList)) {
                    configMap.put("3", configItemList);
                } else {
                    configMap.remove("3");
                }
            } catch (Exception e) {
                PureSearchLog.logDebug(TAG, "load update41NewConfig error");
            }
        }
    }

    /**
     * A single stored item is returned as is, with no type, function or time check. In a list, the
     * first item with matching type and function id whose window holds now wins. The window is
     * inclusive: with start 1000 and end 2000, now=2000 matches and now=2001 does not.
     */
    public RemindWordItem getRemindConfigItemByType(String styleKey, int type, int functionId) {
        if (configMap == null) {
            return null;
        }
        Object configObject = configMap.get(styleKey);
        if (configObject instanceof RemindWordItem) {
            return (RemindWordItem) configObject;
        } else if (configObject instanceof List) {
            List list = (List) configObject;
            if (list.isEmpty()) {
                return null;
            }
            // Checking the first element guards the unchecked cast below. A list of other objects
            // yields null.
            if (list.get(0) instanceof RemindWordItem) {
                List<RemindWordItem> remindWordItemList = (List<RemindWordItem>) configObject;
                long currentTime = System.currentTimeMillis();
                for (RemindWordItem newConfigItem : remindWordItemList) {
                    if (newConfigItem == null) {
                        continue;
                    }
                    long startTime = newConfigItem.getStartTime();
                    long endTime = newConfigItem.getEndTime();
                    PureSearchLog.logDebug(TAG, "getRemindConfigItem "
                            + " currentTime : " + currentTime
                            + " startTime : " + startTime
                            + " endTime : " + endTime
                            + " newConfigItem.getType() : " + newConfigItem.getType()
                            + " type : " + type + " | newConfigItem.functionid = " + newConfigItem.getFunctionId()
                            + " | " + functionId);
                    if (newConfigItem.getType() == type && newConfigItem.getFunctionId() == functionId) {
                        if (currentTime >= startTime && currentTime <= endTime) {
                            return newConfigItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getRemindConfigItemByType without the type and function filters: the first
     * list item whose inclusive window holds now, or the single stored item as is.
     */
    public RemindWordItem getRemindConfigItem(String styleKey) {
        if (configMap == null) {
            return null;
        }
        Object configObject = configMap.get(styleKey);
        if (configObject instanceof RemindWordItem) {
            return (RemindWordItem) configObject;
        } else if (configObject instanceof List) {
            List list = (List) configObject;
            if (list.isEmpty()) {
                return null;
            }
            if (list.get(0) instanceof RemindWordItem) {
                List<RemindWordItem> remindWordItemList = (List<RemindWordItem>) configObject;
                long currentTime = System.currentTimeMillis();
                for (RemindWordItem newConfigItem : remindWordItemList) {
                    if (newConfigItem == null) {
                        continue;
                    }
                    long startTime = newConfigItem.getStartTime();
                    long endTime = newConfigItem.getEndTime();
                    PureSearchLog.logDebug(TAG, "getRemindConfigItem "
                            + " currentTime : " + currentTime
                            + " startTime : " + startTime
                            + " endTime : " + endTime);
                    if (currentTime >= startTime && currentTime <= endTime) {
                        return newConfigItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Start-up load. The last applied (current) config is preferred, and the downloaded keys are
     * used only when the current version or text is empty. The list config falls back separately.
     */
    private void loadCurrentConfig() {
        mDataVersion = BrowserDataPersistHelper.getInstance().getString(
                KEY_STYLE_CURRENT_DATA_VERSION, "");
        String configData = BrowserDataPersistHelper.getInstance().getString(
                KEY_STYLE_CURRENT_REMIND_CONFIG, "");
        String configData41 = BrowserDataPersistHelper.getInstance().getString(
                KEY_STYLE_CURRENT_REMIND_CONFIG_41, "");

        if (TextUtils.isEmpty(mDataVersion) || TextUtils.isEmpty(configData)) {
            mDataVersion = BrowserDataPersistHelper.getInstance().getString(
                    KEY_STYLE_REMIND_CONFIG_DATA_VERSION, "");
            configData = BrowserDataPersistHelper.getInstance().getString(
                    KEY_STYLE_REMIND_CONFIG, "");
        }
        if (TextUtils.isEmpty(configData41)) {
            configData41 = BrowserDataPersistHelper.getInstance().getString(
                    KEY_STYLE_REMIND_CONFIG_41, "");
        }
        updateConfigItem(configData, configData41);
        // Icons are requested only for special-type items in a list under key "3".
        downloadRemindIcons();
    }

    /**
     * Finds the function slot named by the config and marks it as the remind item, copying the
     * config window onto it. Only the first match is changed, and the other items are left as they
     * were, unlike applyRemindState which also clears them.
     */
    public FunctionConfigItem findAndApplyRemindItem(List<FunctionConfigItem> availableConfigItemList,
                                                     RemindWordItem configItem) {
        if (configItem == null || availableConfigItemList == null) {
            return null;
        }
        for (FunctionConfigItem functionConfigItem : availableConfigItemList) {
            if (functionConfigItem == null) {
                continue;
            }
            if (configItem.getFunctionId() == functionConfigItem.getId()) {
                functionConfigItem.setRemindStartTime(configItem.getStartTime());
                functionConfigItem.setRemindEndTime(configItem.getEndTime());
                functionConfigItem.setRemindItem(true);
                return functionConfigItem;
            }
        }
        return null;
    }

    /**
     * Builds "today"/"tomorrow" text plus low~high temperature for the day containing time. A time
     * of zero or less, a missing list, or no entry for that date gives null.
     */
    private String getWeatherDescription(List<WeatherForecastBean> weatherForecastList,
                                         boolean today, long time) {
        if (time <= 0) {
            return null;
        }
        if (weatherForecastList != null && weatherForecastList.size() > 0) {
            // The date key is year, month and day as eight digits in the device time zone,
            // compared as text with each forecast's date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String nowDate = sdf.format(new Date(time));
            PureSearchLog.logDebug(TAG, "getWeatherDescription aie date : " + nowDate);
            for (WeatherForecastBean weatherForecastBean : weatherForecastList) {
                if (weatherForecastBean == null) {
                    continue;
                }
                if (TextUtils.equals(weatherForecastBean.getDate(), nowDate)) {
                    if (today) {
                        PureSearchLog.logDebug(TAG, "getWeatherDescription today : " +
                                weatherForecastBean);
                        return PureSearchContext.getAppContext().getString(R.string.weather_alert_time_today)
                                + weatherForecastBean.getLowTemperature() + "~" + weatherForecastBean.getHighTemperature() +
                                PureSearchContext.getAppContext().getString(R.string.weather_alert_temperature);
                    } else {
                        // For tomorrow, the entry right after today's in list order is used. When
                        // today's entry is last, nothing is returned.
                        int currentIndex = weatherForecastList.indexOf(weatherForecastBean);
                        PureSearchLog.logDebug(TAG, "getWeatherDescription position :"
                                + currentIndex + " tomorrow : " + weatherForecastBean);
                        if (currentIndex >= 0 && currentIndex + 1 < weatherForecastList.size()) {
                            WeatherForecastBean tomorrowWeather = weatherForecastList.get(currentIndex + 1);
                            if (tomorrowWeather != null) {
                                return PureSearchContext.getAppContext().getString(R.string.weather_alert_time_tommorow)
                                        + tomorrowWeather.getLowTemperature() + "~" + tomorrowWeather.getHighTemperature() +
                                        PureSearchContext.getAppContext().getString(R.string.weather_alert_temperature);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same day lookup as getWeatherDescription, but it returns the weather code, or 0 when nothing
     * matches.
     */
    private int getWeatherCode(List<WeatherForecastBean> weatherForecastList, boolean today, long time) {
        if (time <= 0) {
            return 0;
        }
        if (weatherForecastList != null && weatherForecastList.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String nowDate = sdf.format(new Date(time));
            PureSearchLog.logDebug(TAG, " getWeatherCode aie date : " + nowDate);
            for (WeatherForecastBean weatherForecastBean : weatherForecastList) {
                if (weatherForecastBean == null) {
                    continue;
                }
                if (TextUtils.equals(weatherForecastBean.getDate(), nowDate)) {
                    if (today) {
                        PureSearchLog.logDebug(TAG, "getWeatherCode  today : " +
                                weatherForecastBean);
                        return weatherForecastBean.getWeatherCode();
                    } else {
                        int currentIndex = weatherForecastList.indexOf(weatherForecastBean);
                        PureSearchLog.logDebug(TAG, "getWeatherCode position :"
                                + currentIndex + " tomorrow : " + weatherForecastBean);
                        if (currentIndex >= 0 && currentIndex + 1 < weatherForecastList.size()) {
                            WeatherForecastBean tomorrowWeather = weatherForecastList.get(currentIndex + 1);
                            if (tomorrowWeather != null) {
                                return tomorrowWeather.getWeatherCode();
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Asks WeatherClient for daily forecasts and returns the list from the group stored under key
     * 0. The result is null when there is no result, no groups, or no group 0.
     */
    private List<WeatherForecastBean> getWeatherForecastList() {
        WeatherResult result = WeatherClient.getInstance(PureSearchContext.getAppContext())
                .query(new WeatherRequest(4));
        if (result != null) {
            Map<Integer, WeatherForecastGroup> dailyForecastPAGroups =
                    result.getDailyForecastGroups();
            if (dailyForecastPAGroups != null && dailyForecastPAGroups.size() > 0) {
                WeatherForecastGroup weatherForecastGroup =
                        dailyForecastPAGroups.get(0);
                if (weatherForecastGroup != null) {
                    List<WeatherForecastBean> weatherForecastList = weatherForecastGroup.getForecastList();
                    return weatherForecastList;
                }
            }
        }
        return null;
    }

    /**
     * Refreshes the remind item stored under key "3" for one type before it is shown. For type 0
     * it rebuilds the get-up, sleep and weather-alert windows and their weather text. For types 1
     * to 4 it only sets the jump URL string. Other types, or a missing item, change nothing.
     */
    public void loadData(int remindType, int functionId) {
        RemindWordItem configItem = getRemindConfigItemByType("3", remindType, functionId);
        if (configItem == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "loadData type ：" + remindType);
        if (remindType == 0) {
            long amTime = AieRemindUtils.getAmRemindTime();
            long pmTime = AieRemindUtils.getPmRemindTime();
            long weatherAlertTime = BrowserDataPersistHelper.getInstance().getLong(
                    KEY_WEATHER_ALERT_REMIND, 0L);
            String json = BrowserDataPersistHelper.getInstance().getString(
                    KEY_WEATHER_ALERT_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                weatherAlertBean = JsonParserUtils.parseObject(json, WeatherAlertBean.class);
            }
            PureSearchLog.logDebug(TAG, "loadAieData aieGetUpTime ：" + amTime
                    + " aieSleepTime : " + pmTime + " weatherAlertTime : " + weatherAlertTime);
            PureSearchLog.logDebug(TAG, "loadAieData configItem ：" + configItem);
            // An AIE item without scenes has no window to compute.
            if (configItem.getAieRecommendScene() == null || configItem.getAieRecommendScene().size() <= 0) {
                return;
            }
            boolean needUpdate = false;
            // 提醒时段为 AIE 时间前后各一小时
            if (amTime > 0 && configItem.getAieRecommendScene().contains(0)) {
                long aieGetUpStartTime = configItem.getShowStartMillis();
                long aieGetUpEndTime = amTime - 3600000L;
                // The forecast is queried only when the stored start differs from the new one, so
                // repeated calls for the same AIE time skip the weather query.
                if (aieGetUpStartTime != aieGetUpEndTime) {
                    PureSearchLog.logDebug(TAG, "aie get up update remind config");
                    List<WeatherForecastBean> weatherForecastList = getWeatherForecastList();
                    configItem.setShowStartMillis(aieGetUpEndTime);
                    configItem.setShowEndMillis(amTime + 3600000L);
                    configItem.setTextDesc(getWeatherDescription(weatherForecastList, true,
                            amTime));
                    configItem.setTodayShowCount(getWeatherCode(weatherForecastList, true,
                            amTime));
                    needUpdate = true;
                }
            }
            if (pmTime > 0 && configItem.getAieRecommendScene().contains(1)) {
                long aieSleepStartTime = configItem.getFirstShowMillis();
                long aieSleepEndTime = pmTime - 3600000L;
                if (aieSleepStartTime != aieSleepEndTime) {
                    PureSearchLog.logDebug(TAG, "aie sleep update remind config");
                    List<WeatherForecastBean> weatherForecastList = getWeatherForecastList();
                    configItem.setFirstShowMillis(aieSleepEndTime);
                    configItem.setLastShowMillis(pmTime + 3600000L);
                    configItem.setDynamicText(getWeatherDescription(weatherForecastList, false,
                            pmTime));
                    configItem.setDailyShowCount(getWeatherCode(weatherForecastList, false,
                            pmTime));
                    needUpdate = true;
                }
            }
            // The weather window starts when the alert was received and lasts one hour. It is
            // rebuilt only when that time has changed.
            if (weatherAlertBean != null && weatherAlertTime > 0 && configItem.getAieRecommendScene().contains(2)
                    && configItem.getBookedMillis() != weatherAlertTime) {
                PureSearchLog.logDebug(TAG, "Weather update remind config");
                configItem.setBookedMillis(weatherAlertTime);
                configItem.setDismissMillis(weatherAlertTime + 3600000L);
                configItem.setBubbleText(weatherAlertBean.getAlertType());
                configItem.setConflictKey(weatherAlertBean.getAlertLevel());
            } else if (!needUpdate) {
                return;
            }
        } else if (remindType == 1) {
            configItem.setJumpUrl(PureSearchContext.getAppContext().getString(R.string.lottery_remind));
        } else if (remindType == 2) {
            configItem.setJumpUrl(PureSearchContext.getAppContext().getString(R.string.ai_search_remind));
        } else if (remindType == 3) {
            configItem.setJumpUrl(PureSearchContext.getAppContext().getString(R.string.function_ask_ai));
        } else if (remindType == 4) {
            configItem.setJumpUrl(PureSearchContext.getAppContext().getString(R.string.doubao));
        } else {
            return;
        }
        PureSearchLog.logDebug(TAG, " update config");
        // This replaces whatever key "3" held, including a list, with this single item. Until the
        // list is rebuilt, getRemindConfigItemByType("3", ...) returns this item for any type or
        // function.
        configMap.put("3", configItem);
    }

    /**
     * Accepts either a JSON list of type numbers, which become items with function id 0, or a list
     * of RemindPriorityItem objects. The list is cleared before refilling, so an empty stored
     * value leaves no priorities. If the first parse throws, the previous list is kept.
     */
    public void loadRemindPriorityConfig() {
        String remindPriorityConfig = BrowserDataPersistHelper.getInstance().getString(
                KEY_REMIND_PRIORITY_CONFIG, "");
        PureSearchLog.logDebug(TAG, "loadRemindPriorityConfig remindPriorityConfig : "
                + remindPriorityConfig);
        if (!TextUtils.isEmpty(remindPriorityConfig)) {
            try {
                List<Integer> remindTypeConfig =
                        JsonParserUtils.parseObjectByType(
                                remindPriorityConfig, new TypeToken<List<Integer>>() {
                                }.getType());
                remindPriorityList.clear();
                if (!BrowserUtils.isEmpty(remindTypeConfig)) {
                    for (Integer remindType : remindTypeConfig) {
                        if (remindType != null) {
                            remindPriorityList.add(new RemindPriorityItem(remindType, 0));
                        }
                    }
                } else {
                    List<RemindPriorityItem> remindItemConfig =
                            JsonParserUtils.parseObjectByType(
                                    remindPriorityConfig, new TypeToken<List<RemindPriorityItem>>() {
                                    }.getType());
                    if (!BrowserUtils.isEmpty(remindItemConfig)) {
                        for (RemindPriorityItem item : remindItemConfig) {
                            if (item != null) {
                                remindPriorityList.add(item);
                            }
                        }
                    }
                }
                PureSearchLog.logDebug(TAG, "loadRemindPriorityConfig mRemindPriorityConfigList " +
                        ": " + remindPriorityList);
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "load loadRemindPriorityConfig error : " +
                        e.getMessage());
            }
        } else {
            remindPriorityList.clear();
        }
    }

    /**
     * Updates memory and persists the state for the four known style keys. Any other key lives
     * only in memory and is lost at restart.
     */
    public void changeStyleState(String styleKey, int state) {
        styleStateMap.put(styleKey, state);
        PureSearchLog.logDebug(TAG, "checkRemindByStyle changeStyleState : " + styleKey
                + " " + state);
        if (TextUtils.equals(styleKey, stAr4_1)) {
            BrowserDataPersistHelper.getInstance().saveInt(
                    KEY_STYLE_REMIND_STATE_4_1, state);
        } else if (TextUtils.equals(styleKey, stAr4_2_A)) {
            BrowserDataPersistHelper.getInstance().saveInt(
                    KEY_STYLE_REMIND_STATE_4_2_A, state);
        } else if (TextUtils.equals(styleKey, stAr4_2_B)) {
            BrowserDataPersistHelper.getInstance().saveInt(
                    KEY_STYLE_REMIND_STATE_4_2_B, state);
        } else if (TextUtils.equals(styleKey, stAr2_2)) {
            BrowserDataPersistHelper.getInstance().saveInt(
                    KEY_STYLE_REMIND_STATE_2_2, state);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RemindPriorityItem> getRemindPriorityList() {
        return remindPriorityList;
    }

    /**
     * Values of zero or less are ignored. Otherwise the previous get-up time moves to the "last"
     * key and the new one is stored, in one editor commit.
     */
    public void saveAieGetUpTime(long amTime) {
        if (amTime <= 0) {
            return;
        }
        SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
        editor.putLong(KEY_AIE_GET_UP_LAST_TIME, BrowserDataPersistHelper.getInstance().getLong(
                KEY_AIE_GET_UP_TIME, 0L));
        editor.putLong(KEY_AIE_GET_UP_TIME, amTime);
        editor.apply();
    }

    /**
     * Maps a widget function type onto its style key and re-checks that style: 8 or 4 to 4_2_A, 9
     * or 5 to 4_2_B, 7 or 3 to 2_2. Other values do nothing.
     */
    public void checkRemindByFunctionType(int getNewType) {
        if (getNewType == 8 || getNewType == 4) {
            checkRemindByStyle(FunctionRemindManager.stAr4_2_A);
        } else if (getNewType == 9 || getNewType == 5) {
            checkRemindByStyle(FunctionRemindManager.stAr4_2_B);
        } else if (getNewType == 7 || getNewType == 3) {
            checkRemindByStyle(FunctionRemindManager.stAr2_2);
        }
    }

    /**
     * Same shift as saveAieGetUpTime for the sleep time. Values of zero or less are ignored.
     */
    public void saveAieSleepTime(long pmTime) {
        if (pmTime <= 0) {
            return;
        }
        long lastPmTime = BrowserDataPersistHelper.getInstance().getLong(
                KEY_AIE_SLEEP_TIME, 0L);
        SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
        editor.putLong(KEY_AIE_SLEEP_LAST_TIME, lastPmTime);
        editor.putLong(KEY_AIE_SLEEP_TIME, pmTime);
        editor.apply();
    }

    /**
     * Only acts when key "3" holds a list. A single stored item gets no icon download here.
     */
    public void downloadRemindIcons() {
        Object stylePre4_1 = configMap.get("3");
        if (stylePre4_1 instanceof List) {
            List list = (List) stylePre4_1;
            if (list.isEmpty()) {
                return;
            }
            if (list.get(0) instanceof RemindWordItem) {
                List<RemindWordItem> remindWordItemList = (List<RemindWordItem>) stylePre4_1;
                for (RemindWordItem remindWordItem : remindWordItemList) {
                    if (remindWordItem.isSpecialType()) {
                        ImageLoader.downloadRightFunctionRemindIcons(PureSearchContext.getAppContext(), remindWordItem);
                    }
                }
            }
        }
    }

    /**
     * The stored interval is in minutes and is turned into milliseconds. For example, 3 becomes
     * 180,000 ms. A stored 0 means unset and becomes 300,000 ms, which is five minutes.
     */
    public void loadRemindInterval() {
        long remindInterval = BrowserDataPersistHelper.getInstance().getLong(
                "key_remind_interval_config", 0L);
        this.remindInterval = remindInterval;
        if (remindInterval == 0) {
            this.remindInterval = 300000L;
        } else {
            this.remindInterval = remindInterval * 60000L;
        }
    }

    /**
     * Stores a per-function total show count. The key joins type and function id: type 5, id 12
     * gives right_reminder_not_consume_show_count5_12.
     */
    public void saveNotConsumeHasShowCount(int count, int type, int functionId) {
        PureSearchLog.logDebug(TAG,
                "saveNotConsumeHasShowCount: " + count + " functionType: " + type);
        SharedPreferences settings =
                PureSearchContext.getAppContext().getSharedPreferences("browser_data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getNotConsumeShowCountKey(type + "_" + functionId), count);
        editor.apply();
    }

    /**
     * Checks that an AIE get-up or sleep remind may be shown now, and counts the show when it may.
     * It requires the AIE switch, a type-0 item, the total show limit and the config window. The
     * get-up window is checked before the sleep window.
     */
    public boolean isAieRemindAvailable() {
        PureSearchLog.logDebug(TAG, "isAieRemindAvailable");
        boolean isAieSwitch = FunctionRemindSwitchHelper.getInstance().
                getRemindSceneSwitch("key_aie_switch");
        PureSearchLog.logDebug(TAG, "isAieRemindAvailable isAieSwitch ：" + isAieSwitch);
        if (!isAieSwitch) {
            return false;
        }
        RemindWordItem configItem = getRemindConfigItemByType("3", 0, 0);
        PureSearchLog.logDebug(TAG, "isAieRemindAvailable configItem ：" + configItem);
        if (configItem == null) {
            return false;
        }
        // Besides checking the limit, this call resets the counters when the item has no total
        // limit.
        if (!judgeNotConsumeShowCount(configItem)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // The type must be rechecked here because a single stored item is returned by the lookup
        // without any type filter.
        if (configItem.getType() == 0
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {
            PureSearchLog.logDebug(TAG, "isAieRemindAvailable currentTime ：" + currentTime
                    + " configItem.getShowStartMillis() : " + configItem.getShowStartMillis()
                    + " configItem.getShowEndMillis() : " + configItem.getShowEndMillis()
                    + " configItem.getLastShowMillis() : " + configItem.getLastShowMillis()
                    + " configItem.getFirstShowMillis() : " + configItem.getFirstShowMillis());
            // recommendscene=0  aie起床
            // recommendscene=1  aie休眠
            if (configItem.getAieRecommendScene() != null && configItem.getAieRecommendScene().contains(0)
                    && configItem.getShowStartMillis() <= currentTime
                    && configItem.getShowEndMillis() >= currentTime) {
                // Each window is shown once. The shown marker holds the start that
                // showRightRemindFunctionArea last saved, so a new AIE time, which gives a new
                // start, passes again.
                long lastAmTime = BrowserDataPersistHelper.getInstance().getLong(
                        KEY_AIE_GET_UP_REMIND_SHOWN, 0L);
                if (lastAmTime == configItem.getShowStartMillis()) {
                    PureSearchLog.logDebug(TAG, "isAieRemindAvailable get up has show");
                    return false;
                } else {
                    PureSearchLog.logDebug(TAG, "isAieRemindAvailable get up can show");
                    // The show is counted when availability is granted, before the animation runs.
                    recordShow(configItem);
                    return true;
                }
            } else if (configItem.getAieRecommendScene() != null && configItem.getAieRecommendScene().contains(1)
                    && configItem.getFirstShowMillis() <= currentTime
                    && configItem.getLastShowMillis() >= currentTime) {
                long lastPmTime = BrowserDataPersistHelper.getInstance().getLong(
                        KEY_AIE_SLEEP_REMIND_SHOWN, 0L);
                if (lastPmTime == configItem.getFirstShowMillis()) {
                    PureSearchLog.logDebug(TAG, "isAieRemindAvailable sleep has show");
                    return false;
                } else {
                    PureSearchLog.logDebug(TAG, "isAieRemindAvailable sleep can show");
                    recordShow(configItem);
                    return true;
                }
            } else {
                PureSearchLog.logDebug(TAG, "isAieRemindAvailable false : time not correct");
                return false;
            }
        } else {
            PureSearchLog.logDebug(TAG, "isAieRemindAvailable not in config time ");
            return false;
        }
    }

    /**
     * Allows the lottery remind once per day between 21:30 and 22:59 local time, and only if the
     * user has not already searched a lottery keyword since 21:30. It also requires the lottery
     * switch, a type-1 item, the total show limit and the config window.
     */
    public boolean isLotteryRemindAvailable() {
        PureSearchLog.logDebug(TAG, "isLotteryRemindAvailable");
        boolean isLotterySwitch = FunctionRemindSwitchHelper.getInstance().
                getRemindSceneSwitch("key_lottery_total_switch");
        PureSearchLog.logDebug(TAG, " isLotterySwitch : " + isLotterySwitch);
        if (!isLotterySwitch) {
            return false;
        }
        RemindWordItem configItem = getRemindConfigItemByType("3", 1, 0);
        PureSearchLog.logDebug(TAG, " configItem : " + configItem);
        if (configItem == null) {
            return false;
        }
        if (!judgeNotConsumeShowCount(configItem)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (configItem.getType() == 1
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {

            // 获取当前时间对应的日历对象
            Calendar calendar = Calendar.getInstance();
            // 获取当前小时
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // 获取当前分钟
            int minuteOfHour = calendar.get(Calendar.MINUTE);
            // 获取当前年
            int year = calendar.get(Calendar.YEAR);
            // 获取当前月
            int month = calendar.get(Calendar.MONTH);
            // 获取当前日
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String currentDate = year + "_" + (month + 1) + "_" + day;
            PureSearchLog.logDebug(TAG, " currentDate : " + currentDate
                    + " hourOfDay : " + hourOfDay + " minute : " + minuteOfHour);
            // For example, 21:15 fails as case one, 22:10 passes, and 23:00 fails as case two.
            if (hourOfDay >= 21 && hourOfDay < 23) {
                if (hourOfDay == 21 && minuteOfHour < 30) {
                    PureSearchLog.logDebug(TAG, "isLotteryRemindAvailable false : time not correct" +
                            " case one");
                    return false;
                }
            } else {
                PureSearchLog.logDebug(TAG, "isLotteryRemindAvailable false : time not correct" +
                        " case two");
                return false;
            }
            String lotteryHasShowDate = BrowserDataPersistHelper.getInstance().getString(
                    KEY_LOTTERY_REMIND_SHOWN, "");
            // The date string uses the same format that showRightRemindFunctionArea saves after
            // showing.
            if (TextUtils.equals(lotteryHasShowDate, currentDate)) {
                PureSearchLog.logDebug(TAG, " isLotteryRemindAvailable false : today has show");
                return false;
            } else {
                PureSearchLog.logDebug(TAG, " mSearchResultItems : " + mSearchResultItems);
                if (mSearchResultItems != null && mSearchResultItems.size() > 0) {
                    String[] lotteryKeyWord = PureSearchContext.getAppContext().getResources()
                            .getStringArray(R.array.keyword_of_lottery);
                    // The search window runs from 21:30 today to now, half-open, so a matching
                    // search in that span suppresses the remind.
                    calendar.set(year, month, day, 21, 30);
                    long startime = calendar.getTime().getTime();
                    PureSearchLog.logDebug(TAG, " startime : " + startime
                            + " currenttime : " + currentTime);
                    for (SearchHistoryItem searchHistoryItem : mSearchResultItems) {
                        if (searchHistoryItem == null) {
                            continue;
                        }
                        if (searchHistoryItem.getSearchTime() >= startime && searchHistoryItem.getSearchTime() < currentTime) {
                            if ((lotteryKeyWord != null && lotteryKeyWord.length > 0)) {
                                if (!TextUtils.isEmpty(searchHistoryItem.getSearch())) {
                                    for (String keyWord : lotteryKeyWord) {
                                        if (searchHistoryItem.getSearch().contains(keyWord)) {
                                            PureSearchLog.logDebug(TAG, "match histroy word : "
                                                    + searchHistoryItem.getSearch());
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                PureSearchLog.logDebug(TAG, "isLotteryRemindAvailable Current time is in the range of 9:30 PM - 11:00 PM");
                // Reached when no history item matched, including when the snapshot is empty.
                recordShow(configItem);
                return true;
            }
        } else {
            PureSearchLog.logDebug(TAG, "isLotteryRemindAvailable not in config time ");
            return false;
        }
    }

    /**
     * One-time remind for the AI search function. It needs the config window, the total limit, the
     * AI search function in one of the two remind slots, and the stored AI support flag.
     */
    public boolean isAiSearchRemindAvailable() {
        PureSearchLog.logDebug(TAG, "isAiSearchRemindAvailable hashow : " +
                BrowserDataPersistHelper.getInstance().getBoolean(
                        KEY_AIE_SEARCH_REMIND_SHOWN, false));
        if (BrowserDataPersistHelper.getInstance().getBoolean(
                KEY_AIE_SEARCH_REMIND_SHOWN, false)) {
            return false;
        }
        RemindWordItem configItem = getRemindConfigItemByType("3", 2, 0);
        PureSearchLog.logDebug(TAG, "isAiSearchRemindAvailable configItem : " + configItem);
        if (configItem == null) {
            return false;
        }
        if (!judgeNotConsumeShowCount(configItem)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (configItem.getType() == 2
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {
            FunctionConfigItem leftFunctionConfigItem = ToolsWidgetFunctionManger.getInstance()
                    .getFirstRemindItem();
            FunctionConfigItem rightFunctionConfigItem = ToolsWidgetFunctionManger.getInstance()
                    .getSecondRemindItem();
            PureSearchLog.logDebug(TAG, "isAiSearchRemindAvailable leftItem : " + leftFunctionConfigItem);
            PureSearchLog.logDebug(TAG, "isAiSearchRemindAvailable rightItem : " + rightFunctionConfigItem);
            // The slot is matched by its display name against the AI search string resource, not
            // by id.
            if (!((leftFunctionConfigItem != null && TextUtils.equals(PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search), leftFunctionConfigItem.getFunName()))
                    || (rightFunctionConfigItem != null && TextUtils.equals(PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search), rightFunctionConfigItem.getFunName())))) {
                return false;
            }
            // The support flag read next comes from the stored key_is_sopport_ai value after this
            // query call.
            AiProviderUtils.queryAiSupportState();
            if (BrowserDataPersistHelper.getInstance().getBoolean(
                    "key_is_sopport_ai", false)) {
                recordShow(configItem);
                return true;
            } else {
                return false;
            }

        } else {
            PureSearchLog.logDebug(TAG, "isAiSearchRemindAvailable not in config time ");
            return false;
        }
    }

    /**
     * Ask-AI remind check. It is refused once the function was clicked, when the total or daily
     * limit is reached, or when neither remind slot is an ask-AI item.
     */
    public boolean isAskAiRemindAvailable() {
        PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable ");
        RemindWordItem configItem = getRemindConfigItemByType("3", 3, 0);
        PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable configItem : " + configItem);
        if (configItem == null) {
            return false;
        }
        boolean hasClick = BrowserDataPersistHelper.getInstance().getBoolean(
                "key_ask_ai_function_click", false);
        if (hasClick) {
            PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable hasClick");
            return false;
        }
        if (!judgeNotConsumeShowCount(configItem)) {
            PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable judgeNotConsumeShowCount");
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (configItem.getType() == 3
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {
            // The daily cap compares today's stored count with the item's limit count.
            if (!judgeNotConsumeShowTodayCount(configItem)) {
                PureSearchLog.logDebug(TAG, "judgeNotConsumeShowTodayCount");
                return false;
            }
            FunctionConfigItem leftFunctionConfigItem = ToolsWidgetFunctionManger.getInstance()
                    .getFirstRemindItem();
            FunctionConfigItem rightFunctionConfigItem = ToolsWidgetFunctionManger.getInstance()
                    .getSecondRemindItem();
            PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable leftItem : " + leftFunctionConfigItem);
            PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable rightItem : " + rightFunctionConfigItem);
            if (!((leftFunctionConfigItem != null && leftFunctionConfigItem.isAskAiItem())
                    || (rightFunctionConfigItem != null && rightFunctionConfigItem.isAskAiItem()))) {
                return false;
            }
            // No recordShow here. For types 3 and 4 the show is counted in
            // onUpdateAskAiRemindShowState once the hint has been displayed long enough.
            return true;
        } else {
            PureSearchLog.logDebug(TAG, "isAskAiRemindAvailable not in config time ");
            return false;
        }
    }

    /**
     * Same checks as isAskAiRemindAvailable for type 4, using its own click flag and
     * isDouBaoAiItem for the slot test.
     */
    public boolean isAiDouBaoRemindAvailable() {
        PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable ");
        RemindWordItem configItem = getRemindConfigItemByType("3", 4, 0);
        PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable configItem : " + configItem);
        if (configItem == null) {
            return false;
        }
        boolean hasClick = BrowserDataPersistHelper.getInstance().getBoolean(
                "key_doubao_ai_function_click", false);
        if (hasClick) {
            PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable hasClick");
            return false;
        }
        if (!judgeNotConsumeShowCount(configItem)) {
            PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable judgeNotConsumeShowCount");
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (configItem.getType() == 4
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {
            if (!judgeNotConsumeShowTodayCount(configItem)) {
                PureSearchLog.logDebug(TAG, "judgeNotConsumeShowTodayCount");
                return false;
            }
            FunctionConfigItem leftFunctionConfigItem = ToolsWidgetFunctionManger.getInstance()
                    .getFirstRemindItem();
            FunctionConfigItem rightFunctionConfigItem = ToolsWidgetFunctionManger.getInstance()
                    .getSecondRemindItem();
            PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable leftItem : " + leftFunctionConfigItem);
            PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable rightItem : " + rightFunctionConfigItem);
            if (!((leftFunctionConfigItem != null && leftFunctionConfigItem.isDouBaoAiItem())
                    || (rightFunctionConfigItem != null && rightFunctionConfigItem.isDouBaoAiItem()))) {
                return false;
            }
            return true;
        } else {
            PureSearchLog.logDebug(TAG, "isAiDouBaoRemindAvailable not in config time ");
            return false;
        }
    }

    /**
     * Weather-alert remind check. It uses the same type-0 item as the AIE check, but tests scene 2
     * and the BookedMillis–DismissMillis window that loadData builds from the alert time.
     */
    public boolean isWeatherRemindAvailable() {
        PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable");
        boolean isWeatherSwitch = FunctionRemindSwitchHelper.getInstance().
                getRemindSceneSwitch("key_weather_switch");
        PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable isWeatherSwitch : " +
                isWeatherSwitch);
        if (!isWeatherSwitch) {
            return false;
        }
        RemindWordItem configItem = getRemindConfigItemByType("3", 0, 0);
        PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable configItem : " + configItem);
        if (configItem == null) {
            return false;
        }
        if (!judgeNotConsumeShowCount(configItem)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (configItem.getType() == 0
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {
            PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable currentTime : " + currentTime
                    + " configItem.getDismissMillis() : " + configItem.getDismissMillis()
                    + " configItem.getBookedMillis() :" + configItem.getBookedMillis());
            if (configItem.getAieRecommendScene() != null && configItem.getAieRecommendScene().contains(2)
                    && currentTime <= configItem.getDismissMillis()
                    && currentTime >= configItem.getBookedMillis()) {
                long lastWeatherAlert = BrowserDataPersistHelper.getInstance().getLong(
                        KEY_WEATHER_ALERT_REMIND_SHOWN, 0L);
                // Each alert is shown once. The marker stores the booked time saved after the
                // animation, and a new alert gets a new booked time.
                if (lastWeatherAlert == configItem.getBookedMillis()) {
                    PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable false : has show");
                    return false;
                } else {
                    PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable true");
                    recordShow(configItem);
                    return true;
                }
            } else {
                PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable false : time not correct");
                return false;
            }
        } else {
            PureSearchLog.logDebug(TAG, "isWeatherRemindAvailable not in config time ");
            return false;
        }
    }

    /**
     * Accepts only alerts whose level is red, blue, yellow or orange and whose type is in the
     * supported list. An alert equal to the current one in type, level and content is ignored, so
     * repeats do not restart the one-hour window.
     */
    public void updateWeatherAlert(WeatherAlertBean info) {
        PureSearchLog.logDebug(TAG, "alertBean : " + info);
        Context context = PureSearchContext.getAppContext();
        if (TextUtils.isEmpty(info.getAlertType()) || TextUtils.isEmpty(info.getAlertLevel())
                || !(TextUtils.equals(info.getAlertLevel(), context.getString(R.string.weather_alert_level_red))
                || TextUtils.equals(info.getAlertLevel(), context.getString(R.string.weather_alert_level_blue))
                || TextUtils.equals(info.getAlertLevel(), context.getString(R.string.weather_alert_level_yellow))
                || TextUtils.equals(info.getAlertLevel(), context.getString(R.string.weather_alert_level_orange)))) {
            PureSearchLog.logDebug(TAG, "level not support");
            return;
        }
        if (!isSupportWeatherAlertType(info.getAlertType())) {
            PureSearchLog.logDebug(TAG, "type not support");
            return;
        }
        // The cache may be empty after a restart, so the persisted alert is loaded first to make
        // the repeat check work.
        if (weatherAlertBean == null) {
            String json = BrowserDataPersistHelper.getInstance().getString(
                    KEY_WEATHER_ALERT_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                weatherAlertBean = JsonParserUtils.parseObject(json, WeatherAlertBean.class);
            }
        }
        if (weatherAlertBean != null
                && TextUtils.equals(weatherAlertBean.getAlertType(), info.getAlertType())
                && TextUtils.equals(weatherAlertBean.getAlertLevel(), info.getAlertLevel())
                && TextUtils.equals(weatherAlertBean.getAlertContent(), info.getAlertContent())) {
            PureSearchLog.logDebug(TAG, "alert repeat");
            return;
        }
        // The receive time becomes BookedMillis in loadData, opening a window from now to one hour
        // later. Time and JSON are persisted only when serialization produced text, but the
        // in-memory bean is replaced either way.
        weatherAlertBean = info;
        String json = JsonParserUtils.toJsonString(info);
        if (!TextUtils.isEmpty(json)) {
            BrowserDataPersistHelper.getInstance().saveLong(KEY_WEATHER_ALERT_REMIND,
                    System.currentTimeMillis());
            BrowserDataPersistHelper.getInstance().saveString(KEY_WEATHER_ALERT_INFO, json);
        }
    }

    /**
     * Supported alert types are the listed string resources. Any other value, including null, is
     * rejected.
     */
    private boolean isSupportWeatherAlertType(String alertType) {
        Context context = PureSearchContext.getAppContext();
        return TextUtils.equals(context.getString(R.string.weather_hot), alertType)
                || TextUtils.equals(context.getString(R.string.weather_thunder), alertType)
                || TextUtils.equals(context.getString(R.string.weather_rainstorm), alertType)
                || TextUtils.equals(context.getString(R.string.weather_heavy_fog), alertType)
                || TextUtils.equals(context.getString(R.string.weather_geological_hazard), alertType)
                || TextUtils.equals(context.getString(R.string.weather_strong_wind), alertType)
                || TextUtils.equals(context.getString(R.string.weather_thunderstorm), alertType)
                || TextUtils.equals(context.getString(R.string.weather_forest_fire_insurance), alertType)
                || TextUtils.equals(context.getString(R.string.weather_windy_sea), alertType)
                || TextUtils.equals(context.getString(R.string.weather_icy_road), alertType)
                || TextUtils.equals(context.getString(R.string.weather_hail), alertType)
                || TextUtils.equals(context.getString(R.string.weather_cold_wave), alertType)
                || TextUtils.equals(context.getString(R.string.weather_drought), alertType)
                || TextUtils.equals(context.getString(R.string.weather_haze), alertType)
                || TextUtils.equals(context.getString(R.string.weather_sandstorm), alertType)
                || TextUtils.equals(context.getString(R.string.weather_typhoon), alertType)
                || TextUtils.equals(context.getString(R.string.weather_frost), alertType)
                || TextUtils.equals(context.getString(R.string.weather_cold), alertType);
    }

    /**
     * Reloads config only when the style has no active remind (state absent or 0), so a running
     * remind is not re-marked mid-display. It then re-marks the remind flags on the given items.
     */
    public void refreshStyleItems(String styleKey, List<FunctionConfigItem> availableConfigItemList) {
        Integer state = styleStateMap.get(styleKey);
        if (state == null || state == 0) {
            loadConfigFromPrefs();
        }
        applyRemindState(styleKey, availableConfigItemList);
    }

    /**
     * Sets the style to 1, refreshes the one-line-four widget, then broadcasts the animation
     * intent with duration, remind name, scene, alert type and time. remind_time in the bundle is
     * what later callbacks use to drop repeats.
     */
    public void startRemindAnimationForNewConfig(String styleKey, long time, RemindWordItem configItem,
                                                 int scene) {
        changeStyleState(styleKey, 1);
        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(),
                new Intent("com.vivo.puresearch.update.one.line.four"));
        float duration = configItem.getDisplayDuration();
        // Duration defaults to 6 seconds and is capped by the seconds left in the config window.
        // For example, 10 seconds with the window ending 4.5 s from now gives (int)4.5 = 4.
        duration = duration <= 0 ? 6 : duration;
        int canLiveDuration = (int) ((configItem.getEndTime() - time) / 1000);
        duration = Math.min(duration, canLiveDuration);
        PureSearchLog.logDebug(TAG, "startRemindAnimationForNewConfig KEY_STYLE_4_1 duration : " + duration);
        Intent intent = new Intent("com.vivo.puresearch.update.remind.anim");
        intent.putExtra("style", styleKey);
        intent.putExtra("isStartAnim", true);
        intent.putExtra("remind_duretion", duration);
        String remindFunctionName;
        // The display name follows the config type. Unknown types send a null name.
        if (configItem.getType() == 1) {
            remindFunctionName = PureSearchContext.getAppContext().getResources()
                    .getString(R.string.remind_type_of_lottery_funname);
        } else if (configItem.getType() == 0) {
            remindFunctionName = PureSearchContext.getAppContext().getResources()
                    .getString(R.string.remind_type_of_weather);
        } else if (configItem.getType() == 2) {
            remindFunctionName = PureSearchContext.getAppContext().getResources()
                    .getString(R.string.function_ai_search);
        } else if (configItem.getType() == 3) {
            remindFunctionName = PureSearchContext.getAppContext().getResources()
                    .getString(R.string.function_ask_ai);
        } else if (configItem.getType() == 4) {
            remindFunctionName = PureSearchContext.getAppContext().getResources()
                    .getString(R.string.doubao);
        } else {
            remindFunctionName = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("remind_function_name", remindFunctionName);
        bundle.putInt("remind_scene", scene);
        bundle.putString("remind_weather_alert_type", configItem.getBubbleText());
        bundle.putLong("remind_time", time);
        PureSearchLog.logDebug(TAG, "startRemindAnimationForNewConfig key_remind_type = " + configItem.getType());
        bundle.putInt("key_remind_type", configItem.getType());
        // Special types carry their own icons and function id, so the widget can draw a function
        // that has no built-in remind look.
        if (configItem.isSpecialType()) {
            bundle.putParcelable("key_remind_function_white_bitmap", configItem.getWhiteIconBitmap());
            bundle.putParcelable("key_remind_function_black_bitmap", configItem.getBlackIconBitmap());
            bundle.putInt("key_remind_function_id", configItem.getFunctionId());
            PureSearchLog.logDebug(TAG, "startRemindAnimationForNewConfig getWhiteBitmap ："
                    + configItem.getWhiteIconBitmap() + " | getBlackBitmap = " + configItem.getBlackIconBitmap()
                    + " | functionId = " + configItem.getFunctionId());
        }
        intent.putExtra("remind_show_bundle", bundle);
        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intent);
    }

    /**
     * Shows the right-area remind chosen by the priority check. It rebuilds the list config,
     * refreshes the type's item through loadData, looks it up again, starts the animation and
     * writes the matching shown marker.
     */
    public void showRightRemindFunctionArea(int remindType, int functionId) {
        PureSearchLog.logDebug(TAG, "showRightRemindFunctionArea");
        // The list must be restored before loadData, because loadData leaves only a single item
        // under key "3".
        update41NewConfig();
        loadData(remindType, functionId);
        RemindWordItem configItem = getRemindConfigItemByType("3", remindType, functionId);
        PureSearchLog.logDebug(TAG, "showRightRemindFunctionArea configItem : " + configItem);
        if (configItem == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (remindType == 0) {
            PureSearchLog.logDebug(TAG, "aie or weather alert remind");
            PureSearchLog.logDebug(TAG, "configItem.getType() = " + configItem.getType());
            PureSearchLog.logDebug(TAG, "updateRemindStyleAfterCheck currentTime : " + currentTime +
                    " AieGetUpStartTime : " + configItem.getShowStartMillis() +
                    " AieGetUpEndTime : " + configItem.getShowEndMillis() +
                    " AieSleepEndTime ： " + configItem.getLastShowMillis() +
                    " AieSleepStartTime : " + configItem.getFirstShowMillis() +
                    " WeatherAlertEndTime : " + configItem.getDismissMillis() +
                    " WeatherAlertStartTime : " + configItem.getBookedMillis());
            // Scenes are tried in the same order as update41RemindConfig: weather, get-up, sleep.
            // With no active window, or no scenes at all, the style returns to 0.
            if (configItem.getAieRecommendScene() != null && configItem.getAieRecommendScene().size() > 0) {
                if (configItem.getAieRecommendScene().contains(2) &&
                        configItem.getDismissMillis() >= currentTime
                        && configItem.getBookedMillis() <= currentTime) {
                    PureSearchLog.logDebug(TAG, "weather alert remind show");
                    // Missing or unparsable config counts as true. A false switch returns before
                    // the animation and without writing the shown marker.
                    boolean weatherAlertSettingClose =
                            CommonUtils.parseBooleanSafely(ConfigManager.getInstance()
                                    .getConfig("key_weather_switch", "true"), true);
                    if (!weatherAlertSettingClose) {
                        return;
                    }
                    startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, 2);
                    // Saving the booked time makes isWeatherRemindAvailable refuse the same alert
                    // later.
                    BrowserDataPersistHelper.getInstance().saveLong(
                            KEY_WEATHER_ALERT_REMIND_SHOWN, configItem.getBookedMillis());
                } else if (configItem.getAieRecommendScene().contains(0) &&
                        configItem.getShowEndMillis() >= currentTime
                        && configItem.getShowStartMillis() <= currentTime) {
                    PureSearchLog.logDebug(TAG, "get up remind show");
                    boolean amSettingClose =
                            CommonUtils.parseBooleanSafely(ConfigManager.getInstance()
                                    .getConfig("key_aie_switch", "true"), true);
                    if (!amSettingClose) {
                        return;
                    }
                    startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, 0);
                    BrowserDataPersistHelper.getInstance().saveLong(
                            KEY_AIE_GET_UP_REMIND_SHOWN, configItem.getShowStartMillis());
                } else if (configItem.getAieRecommendScene().contains(1) &&
                        configItem.getLastShowMillis() >= currentTime
                        && configItem.getFirstShowMillis() <= currentTime) {
                    PureSearchLog.logDebug(TAG, "sleep remind show");
                    boolean pmSettingClose =
                            CommonUtils.parseBooleanSafely(ConfigManager.getInstance()
                                    .getConfig("key_aie_switch", "true"), true);
                    if (!pmSettingClose) {
                        return;
                    }
                    startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, 1);
                    BrowserDataPersistHelper.getInstance().saveLong(
                            KEY_AIE_SLEEP_REMIND_SHOWN, configItem.getFirstShowMillis());
                } else {
                    PureSearchLog.logDebug(TAG, "no remind show");
                    changeStyleState(stAr4_1, 0);
                }
            } else {
                changeStyleState(stAr4_1, 0);
            }
        } else if (remindType == 1) {
            PureSearchLog.logDebug(TAG, "lottery remind show");
            startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, -1);
            Calendar calendar = Calendar.getInstance();
            // 获取当前年
            int year = calendar.get(Calendar.YEAR);
            // 获取当前月
            int month = calendar.get(Calendar.MONTH);
            // 获取当前日
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String currentDate = year + "_" + (month + 1) + "_" + day;
            BrowserDataPersistHelper.getInstance().saveString(KEY_LOTTERY_REMIND_SHOWN,
                    currentDate);
        } else if (remindType == 2) {
            // The AI search remind is marked as shown for good.
            startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, -1);
            BrowserDataPersistHelper.getInstance().saveBoolean(KEY_AIE_SEARCH_REMIND_SHOWN, true);
        } else if (remindType == 3) {
            // Types 3 and 4 write no marker here; their counters advance in
            // onUpdateAskAiRemindShowState.
            startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, -1);
        } else if (remindType == 4) {
            startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, -1);
        } else if (remindType == 5) {
            startRemindAnimationForNewConfig(stAr4_1, currentTime, configItem, 4);
        }
    }

    /**
     * Called when a remind hint was on screen. The first callback per remind_time is handled and
     * repeats return early. Only a duration above 400 broadcasts the dynamic-remind event and
     * counts the show, but every handled callback reports the animation.
     */
    public void onUpdateAskAiRemindShowState(long duration, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            long showTime = bundle.getLong("remind_time", 0L);
            PureSearchLog.logInfo(TAG, "onUpdateAskAiRemindShowState , showTime : " + showTime);
            if (lastAskAiShowTime == showTime) {
                return;
            }
            // The stamp is stored before the duration test, so a short display also consumes this
            // remind_time.
            lastAskAiShowTime = showTime;
            PureSearchLog.logInfo(TAG, "onUpdateAskAiRemindShowState duration = " + duration);
            if (duration > 400) {
                Intent intent = new Intent("com.vivo.puresearch.dynamic_remind_show");
                EventDispatcher.getInstance().dispatch(
                        PureSearchContext.getAppContext(), intent);
                // The show is recorded against the item currently matching the bundle's type and
                // function id. A null lookup makes recordShow do nothing.
                recordShow(getRemindConfigItemByType("3", bundle.getInt("key_remind_type"),
                        bundle.getInt("key_remind_function_id")));
            }
            DataReportHelper.reportAnimation(PureSearchContext.getAppContext(), 1, duration, false);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onUpdateAskAiRemindShowState", e);
        }

    }

    /**
     * @param showRemind 是否展示文案的角标
     */
    public void addIconShowCount(boolean showRemind, Bundle remindBundle) {
        // Handles the widget's report for one remind display, dropping repeats with the same
        // remind_time. A shown hint reports the function, and broadcasts the dynamic-remind event
        // except for types 3 and 4, which do that in onUpdateAskAiRemindShowState. A hint not
        // shown puts style "3" back to state 0.
        if (remindBundle == null) {
            return;
        }
        long showTime = remindBundle.getLong("remind_time", 0L);
        PureSearchLog.logInfo(TAG, "addIconShowCount , show : " + showRemind +
                " , showTime : " + showTime);
        if (lastWeatherRemindTime == showTime) {
            return;
        }
        lastWeatherRemindTime = showTime;
        if (showRemind) {
            int type = remindBundle.getInt("key_remind_type");
            if (type != 3 && type != 4) {
                Intent intent = new Intent("com.vivo.puresearch.dynamic_remind_show");
                EventDispatcher.getInstance().dispatch(
                        PureSearchContext.getAppContext(), intent);
            }
            String remindFunName = remindBundle.getString("remind_function_name");
            String weatherAlertType = remindBundle.getString("remind_weather_alert_type");
            int scene = remindBundle.getInt("remind_scene");
            DataReportHelper.reportWeatherFunction(PureSearchContext.getAppContext(),
                    remindFunName, 0L, weatherAlertType, scene);
        } else {
            changeStyleState("3", 0);
        }
    }

    /**
     * Checks one style against its function list. State 0 tries to start a remind without forcing
     * a full refresh. State 2, or a new config version with more than 10 s since the last switch,
     * forces a full re-evaluation. With the version unchanged, an expired or missing remind item
     * returns the style to normal.
     */
    public void checkRemindByStyle(String style) {
        List<FunctionConfigItem> availableConfigItemList =
                ToolsWidgetFunctionManger.getInstance().getStyleList(style);
        if (BrowserUtils.isEmpty(availableConfigItemList)) {
            return;
        }
        Integer state = styleStateMap.get(style);
        long lastT =
                BrowserDataPersistHelper.getInstance().getLong(
                        KEY_REMIND_T + style, 0L);
        long t = System.currentTimeMillis();
        boolean timeOntNeed = false;
        // For example, lastT=0 always passes, while a switch 5 s ago blocks a version-driven
        // refresh.
        if (t - lastT > 10000L) {
            timeOntNeed = true;
        }
        if (state == null || state == 0) {
            // The remind flag is true only for the two 2x4 styles, which makes updateRemindStyle
            // download a missing remind icon before switching.
            updateRemindStyle(style, availableConfigItemList, t,
                    TextUtils.equals(FunctionRemindManager.stAr4_2_A, style)
                            || TextUtils.equals(FunctionRemindManager.stAr4_2_B, style), false);
            return;
        }
        if ((isConfigVersionChanged() && timeOntNeed) || state == 2) {
            updateRemindStyle(style, availableConfigItemList, t,
                    TextUtils.equals(FunctionRemindManager.stAr4_2_A, style)
                            || TextUtils.equals(FunctionRemindManager.stAr4_2_B, style), true);
        } else if (!isConfigVersionChanged()) {
            RemindWordItem configItem = getRemindConfigItem(style);
            FunctionConfigItem remindItem =
                    findAndApplyRemindItem(availableConfigItemList, configItem);
            if (remindItem != null
                    && t > remindItem.getRemindEndTime()) {
                PureSearchLog.logDebug(TAG, "checkRemindByStyle to normal " + style);
                // showNormalRemind also stores the switch time for the throttle.
                showNormalRemind(style, t);
            } else if (remindItem == null) {
                PureSearchLog.logDebug(TAG, "checkRemindByStyle remind item is null " + style);
                changeStyleState(style, 0);
                Intent intent = new Intent("com.vivo.puresearch.update.all.widget");
                EventDispatcher.getInstance().dispatch(
                        PureSearchContext.getAppContext(), intent);
            }
        }
    }

    /**
     * Applies the newest config, then switches the style into a remind when the configured
     * function is in the list, its window holds time and it was not yet shown. With directAll, an
     * expired or missing remind returns the style to normal instead.
     */
    private void updateRemindStyle(String styleKey,
                                   List<FunctionConfigItem> availableConfigItemList,
                                   long time, boolean remind, boolean directAll) {
        PureSearchLog.logDebug(TAG, "updateRemindStyle style : " + styleKey
                + " updateDirect : " + directAll
                + " isCheckIcon = " + remind);
        // 先去获取当前版本最新的配置
        loadConfigFromPrefs();

        RemindWordItem configItem = getRemindConfigItem(styleKey);
        PureSearchLog.logDebug(TAG, "updateRemindStyle configItem : " + configItem);
        FunctionConfigItem remindItem =
                findAndApplyRemindItem(availableConfigItemList, configItem);
        PureSearchLog.logDebug(TAG, "updateRemindStyle remindItem : " + remindItem);
        boolean hasShow = false;
        // The shown-once flag is only checked for style "3" configs with an id. Other styles rely
        // on the window and state alone.
        if (configItem != null && !TextUtils.isEmpty(configItem.getConfigId())
                && TextUtils.equals(styleKey, stAr4_1)) {
            hasShow =
                    BrowserDataPersistHelper.getInstance().getBoolean(
                            KEY_REMIND_PREFIX + styleKey + "_" + configItem.getConfigId(), false);
        }
        PureSearchLog.logDebug(TAG, "hasShown : " + hasShow + " currentTime : " + time);
        if (remindItem != null && remindItem.getRemindStartTime() <= time
                && remindItem.getRemindEndTime() >= time
                && !hasShow) {
            PureSearchLog.logDebug(TAG, "checkRemindByStyle change to remind style " + styleKey);
            // If the remind icon is missing, the style switch waits for the download. On failure
            // the switch does not happen in this call.
            if (remind && !RightFunctionIconHelper.hasRemindIcon(PureSearchContext.getAppContext(), remindItem)) {
                ImageLoader.downloadIcon(PureSearchContext.getAppContext(), remindItem.getRemindIcon(),
                        new ImageLoader.ImageLoadCallback() {
                            @Override
                            public boolean onSuccess(Bitmap iconBitmap) {
                                if (iconBitmap == null) {
                                    return false;
                                }
                                // The icon is saved and broadcast before switching, so the widget
                                // has it when the remind style is drawn.
                                RightFunctionIconHelper.saveBitmapToWidgetFile(
                                        PureSearchContext.getAppContext(), iconBitmap, remindItem,
                                        4);
                                Intent intent =
                                        new Intent("com.vivo.puresearch.update.tools.function.remind.icon");
                                intent.putExtra("toolBitmap", iconBitmap);
                                // 发送function item图标更新广播
                                EventDispatcher.getInstance().dispatch(
                                        PureSearchContext.getAppContext(), intent);
                                updateRemindStyleAfterCheck(styleKey, time, directAll, remindItem, configItem);
                                return false;
                            }

                            @Override
                            public void onFail() {
                                PureSearchLog.logDebug(TAG, "checkRemindByStyle change onDownloadFailed");
                            }
                        });
            } else {
                updateRemindStyleAfterCheck(styleKey, time, directAll, remindItem, configItem);
            }
        } else if (directAll && remindItem != null
                && remindItem.getRemindEndTime() < time) {
            showNormalRemind(styleKey, time);
        } else if (directAll && remindItem == null) {
            PureSearchLog.logDebug(TAG, "checkRemindByStyle showNormal " + styleKey);
            changeStyleState(styleKey, 0);
            Intent intent = new Intent("com.vivo.puresearch.update.all.widget");
            EventDispatcher.getInstance().dispatch(
                    PureSearchContext.getAppContext(), intent);
        }
    }

    /**
     * Stops the remind animation for the style, resets its state and stamps the switch time, in
     * that order.
     */
    private void showNormalRemind(String styleKey, long time) {
        Intent intent = new Intent("com.vivo.puresearch.update.remind.anim");
        intent.putExtra("style", styleKey);
        intent.putExtra("isStartAnim", false);
        EventDispatcher.getInstance().dispatch(
                PureSearchContext.getAppContext(), intent);
        changeStyleState(styleKey, 0);
        BrowserDataPersistHelper.getInstance().saveLong(
                KEY_REMIND_T + styleKey, time);
    }

    /**
     * Commits a style remind: state 1 and a time stamp first, then either an animation or, when
     * directAll is true, a plain redraw of all widgets. Finally the show is recorded by config id,
     * or by data version when there is no id.
     */
    private void updateRemindStyleAfterCheck(String styleKey, long time, boolean directAll,
                                             FunctionConfigItem remindItem,
                                             RemindWordItem configItem) {
        changeStyleState(styleKey, 1);
        BrowserDataPersistHelper.getInstance().saveLong(
                KEY_REMIND_T + styleKey, time);

        PureSearchLog.logDebug(TAG,
                "updateRemindStyleAfterCheck configItem.getConfigId() : " +
                        configItem.getConfigId() + " AieRecommendScene : " + configItem.getAieRecommendScene());
        // A config without an id that was already applied for this data version is treated as
        // shown. It gets a redraw only, so the same version never animates twice.
        if (TextUtils.isEmpty(configItem.getConfigId())) {
            String lastApplyVersion = BrowserDataPersistHelper.getInstance().getString(
                    KEY_LAST_CONFIG_VERSION_APPLY + styleKey, "");
            PureSearchLog.logDebug(TAG, "updateRemindStyleAfterCheck lastApplyVersion : "
                    + lastApplyVersion + " mDataVersion : " + mDataVersion);
            if (!TextUtils.isEmpty(lastApplyVersion)) {
                if (TextUtils.equals(lastApplyVersion, mDataVersion)) {
                    directAll = true;
                }
            }
        }
        PureSearchLog.logDebug(TAG, "updateRemindStyleAfterCheck updateDirect : " + directAll);
        if (!directAll) {
            // The 2x2 style animates by replacing the slot at the remind item's position in that
            // style's list.
            if (TextUtils.equals(FunctionRemindManager.stAr2_2, styleKey)) {
                List<FunctionConfigItem> functionConfigItemList =
                        ToolsWidgetFunctionManger.getInstance().getStyleList(FunctionRemindManager.stAr2_2);
                int remindIndex =
                        ToolsWidgetFunctionManger.getInstance().indexOfItem(functionConfigItemList, remindItem);
                Intent replaceIntent = new Intent(
                        "com.vivo.puresearch.update.two.two.remind.anim");
                replaceIntent.putExtra("style", styleKey);
                replaceIntent.putExtra("position", remindIndex);
                EventDispatcher.getInstance().dispatch(
                        PureSearchContext.getAppContext(), replaceIntent);
                DataReportHelper.reportWeatherFunction(PureSearchContext.getAppContext(),
                        remindItem.getFunName(), remindItem.getId(),
                        remindItem.getWeatherAlertType(), -1);
            } else {
                PureSearchLog.logDebug(TAG, "normal remind");
                // Same duration rule as startRemindAnimationForNewConfig: 6 s when unset, capped
                // by the seconds left in the config window.
                float duration = configItem.getDisplayDuration();
                duration = duration <= 0 ? 6 : duration;
                int canLiveDuration = (int) ((configItem.getEndTime() - time) / 1000);
                duration = Math.min(duration, canLiveDuration);
                Intent intent = new Intent("com.vivo.puresearch.update.remind.anim");
                intent.putExtra("style", styleKey);
                intent.putExtra("isStartAnim", true);
                intent.putExtra("remind_duretion", duration);
                // Style "3" also refreshes its one-line-four widget, and skips the animation when
                // the remind function is hidden under large fonts.
                if (TextUtils.equals(styleKey, stAr4_1)) {
                    Intent intentCenter =
                            new Intent("com.vivo.puresearch.update.one.line.four");
                    EventDispatcher.getInstance().dispatch(
                            PureSearchContext.getAppContext(), intentCenter);
                    if (!shouldHideBigFontItem(remindItem)) {
                        EventDispatcher.getInstance().dispatch(
                                PureSearchContext.getAppContext(), intent);
                    }
                } else {
                    EventDispatcher.getInstance().dispatch(
                            PureSearchContext.getAppContext(), intent);
                }
                DataReportHelper.reportWeatherFunction(PureSearchContext.getAppContext(),
                        remindItem.getFunName(), remindItem.getId(),
                        remindItem.getWeatherAlertType(), -1);
            }
        } else {
            Intent intent = new Intent("com.vivo.puresearch.update.all.widget");
            EventDispatcher.getInstance().dispatch(
                    PureSearchContext.getAppContext(), intent);
        }
        // This record is what the hasShow check in updateRemindStyle and the version check above
        // read next time.
        if (!TextUtils.isEmpty(configItem.getConfigId())) {
            BrowserDataPersistHelper.getInstance().saveBoolean(
                    KEY_REMIND_PREFIX + styleKey + "_" + configItem.getConfigId(), true);
        } else {
            BrowserDataPersistHelper.getInstance().saveString(
                    KEY_LAST_CONFIG_VERSION_APPLY + styleKey, mDataVersion);
        }
    }

    /**
     * True only when the item is marked to hide under big fonts, the system font is large, and
     * legacy mode is on. A null item is never hidden.
     */
    public static boolean shouldHideBigFontItem(FunctionConfigItem item) {
        if (item == null) {
            return false;
        }
        return item.isBigFontHide() && FontScaleUtils.isLargeFont(PureSearchContext.getAppContext())
                && BrowserConfigManager.getInstance().isLegacyMode();
    }

    /**
     * Does nothing unless a new config version was downloaded. Then it re-parses the downloaded
     * texts, stores them as the current config for the next start, moves every style in state 1 to
     * 2 so checkRemindByStyle re-evaluates it, and re-marks remind flags on all four style lists.
     */
    private void loadConfigFromPrefs() {
        if (isConfigVersionChanged()) {
            mDataVersion = BrowserDataPersistHelper.getInstance().getString(
                    KEY_STYLE_REMIND_CONFIG_DATA_VERSION, "");
            String configData = BrowserDataPersistHelper.getInstance().getString(
                    KEY_STYLE_REMIND_CONFIG, "");
            String configData41 = BrowserDataPersistHelper.getInstance().getString(
                    KEY_STYLE_REMIND_CONFIG_41, "");
            updateConfigItem(configData, configData41);
            BrowserDataPersistHelper.getInstance().saveString(
                    KEY_STYLE_CURRENT_DATA_VERSION, mDataVersion);
            BrowserDataPersistHelper.getInstance().saveString(
                    KEY_STYLE_CURRENT_REMIND_CONFIG, configData);
            BrowserDataPersistHelper.getInstance().saveString(
                    KEY_STYLE_REMIND_CONFIG_41, configData41);

            for (Map.Entry<String, Integer> entry : styleStateMap.entrySet()) {
                Integer state = entry.getValue();
                if (state != null && state.intValue() == 1) {
                    // State 2 is set only in memory. changeStyleState is not called, so storage
                    // keeps 1.
                    entry.setValue(2);
                }
            }
            Map<String, List<FunctionConfigItem>> mAllData =
                    ToolsWidgetFunctionManger.getInstance().getStyleLists();
            // Without style lists the flags cannot be re-marked, but the version and the states
            // have already been updated.
            if (mAllData == null || mAllData.isEmpty()) {
                return;
            }
            List<FunctionConfigItem> functionConfigItems =
                    mAllData.get(FunctionRemindManager.stAr4_1);
            applyRemindState(FunctionRemindManager.stAr4_1, functionConfigItems);
            functionConfigItems =
                    mAllData.get(FunctionRemindManager.stAr4_2_A);
            applyRemindState(FunctionRemindManager.stAr4_2_A, functionConfigItems);
            functionConfigItems =
                    mAllData.get(FunctionRemindManager.stAr4_2_B);
            applyRemindState(FunctionRemindManager.stAr4_2_B, functionConfigItems);
            functionConfigItems =
                    mAllData.get(FunctionRemindManager.stAr2_2);
            applyRemindState(FunctionRemindManager.stAr2_2, functionConfigItems);
        }
    }

    /**
     * Marks the function matching the style's active config as the remind item with the config
     * window, and clears the flag on every other item. An empty or null list is skipped.
     */
    private void applyRemindState(String styleKey, List<FunctionConfigItem> availableConfigItemList) {
        if (BrowserUtils.isEmpty(availableConfigItemList)) {
            return;
        }
        RemindWordItem configItem = getRemindConfigItem(styleKey);
        for (FunctionConfigItem functionConfigItem : availableConfigItemList) {
            if (functionConfigItem != null &&
                    (configItem != null && configItem.getFunctionId() == functionConfigItem.getId())) {
                functionConfigItem.setRemindStartTime(configItem.getStartTime());
                functionConfigItem.setRemindItem(true);
                functionConfigItem.setRemindEndTime(configItem.getEndTime());
            } else {
                if (functionConfigItem != null) {
                    functionConfigItem.setRemindItem(false);
                }
            }
        }
    }

    /**
     * True whenever the downloaded version text differs from the one parsed into memory, including
     * when one of them is empty and the other is not.
     */
    public boolean isConfigVersionChanged() {
        String currentVersion = BrowserDataPersistHelper.getInstance().getString(
                KEY_STYLE_REMIND_CONFIG_DATA_VERSION, "");
        return !TextUtils.equals(currentVersion, mDataVersion);
    }

    @Override
    public void onHistoryChanged(List<SearchHistoryItem> items) {
        PureSearchLog.logDebug(TAG, "onHistoryChange : items : " + items);
        if (mSearchResultItems != null) {
            mSearchResultItems.clear();
        } else {
            mSearchResultItems = new ArrayList<>();
        }
        mSearchResultItems.addAll(items);
    }

    @Override
    public void onHistoryCleared() {
        // Clearing history also empties the snapshot, so the lottery check no longer sees old
        // searches.
        PureSearchLog.logDebug(TAG, "onHistoryClear ");
        if (mSearchResultItems != null) {
            mSearchResultItems.clear();
        }
    }

    /**
     * Registers a callback and bundle for a type with function id 0, for reminds not tied to a
     * specific function.
     */
    public void setFunctionRemindListenerByType(int functionType, BundleCallback remindFunctionCallback,
                                                Bundle bundle) {
        PureSearchLog.logDebug(TAG, "setFunctionRemindListener " +
                "type : " + functionType + " listener : " + remindFunctionCallback +
                "  bundle : " + bundle);
        if (remindFunctionCallback != null
                && !remindListenerMap.containsKey(functionType)) {
            remindListenerMap.put(new RemindPriorityItem(functionType, 0), remindFunctionCallback);
        }
        if (bundle != null
                && !remindBundleMap.containsKey(functionType)) {
            remindBundleMap.put(new RemindPriorityItem(functionType, 0), bundle);
        }
    }

    /**
     * The first callback and bundle registered for a (type, function id) pair win. Later ones in
     * the same round are ignored until clearFinishedListeners empties the maps.
     */
    public void setFunctionRemindListener(int functionType, int functionId,
                                          BundleCallback remindFunctionCallback, Bundle bundle) {
        PureSearchLog.logDebug(TAG, "setFunctionRemindListener " +
                "type : " + functionType + " listener : " + remindFunctionCallback +
                "  bundle : " + bundle);
        if (remindFunctionCallback != null
                && !remindListenerMap.containsKey(new RemindPriorityItem(functionType, functionId))) {
            remindListenerMap.put(new RemindPriorityItem(functionType, functionId),
                    remindFunctionCallback);
        }
        if (bundle != null
                && !remindBundleMap.containsKey(new RemindPriorityItem(functionType, functionId))) {
            remindBundleMap.put(new RemindPriorityItem(functionType, functionId), bundle);
        }
    }

    /**
     * Runs one selection round. When the current word already shows a right icon, the presenter is
     * not active or not ready, or the last selected remind was within remindInterval, the round
     * ends. Otherwise callbacks are asked in priority order and the first ready one is selected.
     * Every path ends by clearing the registrations.
     */
    public void checkRemindFunctionPriority(boolean currentWordHasRightIcon) {
        PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority start");
        if (currentWordHasRightIcon) {
            PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority currentWordHasRightIcon = true");
            clearFinishedListeners();
            return;
        }
        boolean canShowIcon = FunctionPresenter.getInstance().isActive();
        if (!canShowIcon) {
            PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority canShowIcon = false");
            clearFinishedListeners();
            return;
        }
        boolean canShowDynamicRemind = FunctionPresenter.getInstance().isReady();
        if (!canShowDynamicRemind) {
            PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority canShowDynamicRemind = false");
            clearFinishedListeners();
            return;
        }

        long currentTime = System.currentTimeMillis();
        long lastRemindIntervalTime = BrowserDataPersistHelper.getInstance().getLong(
                "key_last_remind_interval_time", 0L);
        PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority lastRemindIntervalTime : " +
                lastRemindIntervalTime);
        // The absolute difference means a clock set backwards also counts as elapsed. For example,
        // with the default 300,000 ms, a remind selected 200,000 ms ago blocks this round.
        long dexTime = Math.abs(currentTime - lastRemindIntervalTime);
        PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority dexTime : " + dexTime +
                " mRemindInterval : " + remindInterval);
        if (dexTime <= remindInterval) {
            clearFinishedListeners();
            return;
        }
        PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority " +
                "mRemindPriorityConfigList : " + remindPriorityList);
        if (!BrowserUtils.isEmpty(remindPriorityList)) {
            BundleCallback listener;
            for (RemindPriorityItem remindType : remindPriorityList) {
                listener = remindListenerMap.get(remindType);
                PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority " +
                        "listener : " + listener + " item :" + remindType);
                boolean ready = false;
                if (listener != null) {
                    // Each callback fills in the request bundle. Only
                    // key_is_remind_type_ready=true in its answer selects it.
                    Bundle remindBundle = listener.transformBundle(
                            createRemindBundle(remindType.getRemindFunction(), remindType.getFunctionId()));
                    if (remindBundle != null) {
                        ready =
                                remindBundle.getBoolean("key_is_remind_type_ready");
                    }
                    PureSearchLog.logDebug(TAG, "checkRemindFunctionPriority " +
                            "isReady : " + ready);
                    if (ready) {
                        PureSearchLog.logDebug(TAG, " has find the remind type : " + remindType);
                        listener.onRemindSelected(remindBundle);
                        // Selecting a remind starts the interval again, and break keeps
                        // lower-priority callbacks from being asked.
                        BrowserDataPersistHelper.getInstance().saveLong(
                                "key_last_remind_interval_time", currentTime);
                        break;
                    } else {
                        // Callbacks that are not ready get their bundle back through
                        // onBundleRestored.
                        listener.onBundleRestored(remindBundle);
                    }
                }
            }
        } else {
            // With no priority list, nothing can be selected and only an error is reported.
            TextRemindWordReportUtils.reportError("", "13", "");
        }
        // Callers must register again before each round, because all registrations are dropped
        // here.
        clearFinishedListeners();
    }

    private void clearFinishedListeners() {
        PureSearchLog.logDebug(TAG, "callbackFinishedCheck");
        if (remindListenerMap != null) {
            remindListenerMap.clear();
        }
        if (remindBundleMap != null) {
            remindBundleMap.clear();
        }
    }

    /**
     * The ready flag starts false, so a callback must set it. The nested bundle is the one
     * registered for the same type and function id, or null.
     */
    private Bundle createRemindBundle(int type, int remindFunctionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_remind_type", type);
        bundle.putInt("key_remind_function_id", remindFunctionId);
        bundle.putBoolean("key_is_remind_type_ready", false);
        bundle.putBundle("key_remind_bundle", remindBundleMap.get(
                new RemindPriorityItem(type, remindFunctionId)));
        return bundle;
    }

    /**
     * Full gate for a right-area function remind. It checks the config window, the click flag, the
     * total and daily limits, a matching custom time period with room left, both icon bitmaps,
     * extra layout limits for wide-icon functions, and that the function sits in one of the two
     * remind slots.
     */
    public boolean isRightFunctionRemindAvailable(int type, int functionId) {
        PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable ");
        RemindWordItem configItem = getRemindConfigItemByType("3", type, functionId);
        PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable configItem : " + configItem);
        if (configItem == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (configItem.getType() == type
                && configItem.getStartTime() <= currentTime
                && configItem.getEndTime() >= currentTime) {

            if (isFunctionRemindClicked(configItem)) {
                PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable judgeFunctionRemindClick");
                return false;
            }
            if (!judgeNotConsumeShowCount(configItem)) {
                PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable judgeNotConsumeShowCount");
                return false;
            }

            // The daily limit counts today's recorded shows for this type and function.
            if (!judgeShowTodayCount(configItem)) {
                PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable judgeNotConsumeShowTodayCount");
                return false;
            }

            // A remind can only show inside one of today's custom periods. Without a matching
            // period it is refused.
            ShowTimeAndLimitBean showTimeAndLimitBean = getShowTimeAndLimit(configItem);
            if (showTimeAndLimitBean == null) {
                PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable showTimeAndLimitBean == null");
                return false;
            }


            // Shows already made inside this period must stay below the period's displayable
            // count.
            if (!isShowCountInPeriodAvailable(configItem, showTimeAndLimitBean.startTime,
                    showTimeAndLimitBean.endTime, showTimeAndLimitBean.displayableTimes)) {
                PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable judgeRightFunctionRemindShowInPeriod");
                return false;
            }

            if (configItem.getWhiteIconBitmap() == null || configItem.getBlackIconBitmap() == null) {
                PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable getRemindBitmap is null");
                return false;
            }
            FunctionConfigItem functionConfigItem =
                    ToolsWidgetFunctionManger.getInstance().getCachedFunction(configItem.getFunctionId());
            // Wide-icon functions are refused under large fonts unless the lessen setting is on,
            // on foldables with desktop layout 2, and when more than one widget exists.
            if (functionConfigItem != null && functionConfigItem.isWiderIconItem()) {
                boolean isFontBigStyle = FontScaleUtils.isLargeFont(PureSearchContext.getAppContext());
                boolean isFontBigSettingLessen = BrowserDataPersistHelper.getInstance()
                        .getBoolean("is_pureSearch_big_font_lessen", false);
                if (isFontBigStyle && !isFontBigSettingLessen) {
                    PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable isFontBigStyle");
                    return false;
                }
                if (CommonUtils.isFoldableDevice() && FunctionPresenter.getInstance().getDynamicConfig() != null
                        && FunctionPresenter.getInstance().getDynamicConfig().getDesktopLayout() == 2) {
                    PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable LAYOUT_5_6");
                    return false;
                }
                int count = AppWidgetIdManager.getInstance().getWidgetCount();
                if (count > 1) {
                    PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable count:" + count);
                    return false;
                }
            }
            FunctionConfigItem leftFunctionConfigItem =
                    ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
            FunctionConfigItem rightFunctionConfigItem =
                    ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
            // The last test is that the function id matches the first or second remind slot.
            return ((leftFunctionConfigItem != null && leftFunctionConfigItem.getId() == functionId)
                    || (rightFunctionConfigItem != null
                    && rightFunctionConfigItem.getId() == functionId));
        } else {
            PureSearchLog.logDebug(TAG, "isRightFunctionRemindAvailable not in config time ");
            return false;
        }
    }

    private boolean isFunctionRemindClicked(RemindWordItem configItem) {
        return isRemindClicked(configItem);
    }

    /**
     * Sets the click flag that isRemindClicked reads. The reader builds the key from the config's
     * function id, so that is the value that must be passed here.
     */
    public static void markRemindClicked(int functionRemindType) {
        Context context = PureSearchContext.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getRemindClickKey(functionRemindType), true);
        editor.apply();
    }

    /**
     * Reads the click flag under the key built from the config's function id, defaulting to not
     * clicked.
     */
    private boolean isRemindClicked(RemindWordItem rightFunctionConfigItem) {
        Context context = PureSearchContext.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        return prefs.getBoolean(getRemindClickKey(rightFunctionConfigItem.getFunctionId()), false);
    }

    /**
     * Without a total limit, the stored counters are reset to 0 and the check passes. With a
     * limit, the count, per function for special types or per type otherwise, must stay below the
     * maximum. For example, with a maximum of 3 and a count of 3 the check fails. A null item
     * fails.
     */
    private boolean judgeNotConsumeShowCount(RemindWordItem configItem) {
        if (configItem == null) {
            return false;
        }
        if (configItem.isLimitedByTotalShowTimes()) {
            int notConsumeHasShowCount;
            if (configItem.isSpecialType()) {
                notConsumeHasShowCount = getNotConsumeShowCountById(
                        configItem.getType(), configItem.getFunctionId());
            } else {
                notConsumeHasShowCount = getNotConsumeShowCountByType(
                        configItem.getType());
            }
            PureSearchLog.logDebug(TAG, "notConsumeHasShowCount:" +
                    notConsumeHasShowCount + " maxShowCount:" + configItem.getNotConsumeTotalMaxShowTimes());
            if (notConsumeHasShowCount >= configItem.getNotConsumeTotalMaxShowTimes()) {
                PureSearchLog.logDebug(TAG, "over allDayShowCount");
                return false;
            }
        } else {
            //重置
            resetNotConsumeShowCount(configItem.getType());
            // 重置
            if (configItem.isSpecialType()) {
                // Special types also reset their per-function counter, which is the one recordShow
                // increments for them.
                saveNotConsumeHasShowCount(0, configItem.getType(),
                        configItem.getFunctionId());
            }
        }
        return true;
    }

    /**
     * Today's show count for a type. It is stored as JSON of day of year and count, and a stored
     * day that is not today reads as 0, so the count resets each day without a write.
     */
    public int getNotConsumeShowTodayCount(int type) {
        PureSearchLog.logDebug(TAG, "getNotConsumeShowTodayCount: functionType: " + type);
        SharedPreferences prefs = PureSearchContext.getAppContext().getSharedPreferences(
                "browser_data", Context.MODE_PRIVATE);
        String jsonData = prefs.getString(getNotConsumeShowTodayKey(type), "");
        RemindShowCount remindShowCount = JsonParserUtils.parseObject(jsonData, RemindShowCount.class);
        PureSearchLog.logDebug(TAG, "getNotConsumeShowTodayCount: remindShowCount: " + remindShowCount);
        if (remindShowCount == null) {
            return 0;
        }
        if (remindShowCount.dayOfYear != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            return 0;
        }
        return remindShowCount.showCount;
    }

    /**
     * Total shows of a special-type remind for one function, read from the type_id key. Defaults
     * to 0.
     */
    public int getNotConsumeShowCountById(int functionType, int functionId) {
        PureSearchLog.logDebug(TAG, "getNotConsumeShowCount: functionType: " + functionType +
                " | functionId = " + functionId);
        SharedPreferences prefs = PureSearchContext.getAppContext().getSharedPreferences(
                "browser_data", Context.MODE_PRIVATE);
        return prefs.getInt(getNotConsumeShowCountKey(functionType + "_" + functionId), 0);
    }

    /**
     * Resets only the per-type counter; per-function counters are reset in
     * judgeNotConsumeShowCount.
     */
    public void resetNotConsumeShowCount(int remindType) {
        saveNotConsumeShowCount(0, remindType);
    }

    /**
     * True while today's count for the type is below the item's limit count. A limit of 0 always
     * fails.
     */
    private boolean judgeNotConsumeShowTodayCount(RemindWordItem configItem) {
        if (configItem == null) {
            return false;
        }
        int showCount = getNotConsumeShowTodayCount(configItem.getType());
        return showCount < configItem.getLimitCount();
    }

    /**
     * Uses the pruned per-function list of today's shows, so only shows from today count toward
     * the limit.
     */
    private boolean judgeShowTodayCount(RemindWordItem configItem) {
        if (configItem == null) {
            return false;
        }
        List<ShowTextRemindWordBean> showTextRemindWordBeans =
                getRightFunctionRemindShowToday(configItem.getType(), configItem.getFunctionId());
        return showTextRemindWordBeans.size() < configItem.getLimitCount();
    }

    /**
     * Counts today's shows strictly inside (startTime, endTime). For example, with
     * displayableTimes=2 and shows at start+1 min and start+5 min, 2 < 2 fails. A show exactly at
     * startTime is not counted.
     */
    private boolean isShowCountInPeriodAvailable(RemindWordItem configItem,
                                                 long startTime, long endTime,
                                                 int displayableTimes) {
        List<ShowTextRemindWordBean> rightFunctionRemindShowToday =
                getRightFunctionRemindShowToday(configItem.getType(), configItem.getFunctionId());
        int showCountInPeriod = 0;
        try {
            if (!BrowserUtils.isEmpty(rightFunctionRemindShowToday)) {
                PureSearchLog.logDebug(TAG, "getShowCountByDays: " + rightFunctionRemindShowToday.size());
                for (ShowTextRemindWordBean showTextRemindWordBean : rightFunctionRemindShowToday) {
                    int dayOfYear =
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    if (showTextRemindWordBean.mShowDay == dayOfYear) {
                        long showTime = showTextRemindWordBean.mShowTime;
                        if (showTime > startTime && showTime < endTime) {
                            showCountInPeriod++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getTodayHasShowCountInPeriod error", e);
        }
        return showCountInPeriod < displayableTimes;
    }

    /**
     * Compares day of year only, used to prune show records from other days.
     */
    private static boolean isNotToday(ShowTextRemindWordBean showTextRemindWordBean) {
        int dayOfYear =
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return showTextRemindWordBean.mShowDay != dayOfYear;
    }

    /**
     * Counts one show of the item. The total counter advances only when the item has a total
     * limit. Types 3 and 4 also advance today's counter. Special types append a timestamped record
     * to today's per-function list. A null item is ignored.
     */
    private void recordShow(RemindWordItem configItem) {
        if (configItem == null) {
            return;
        }
        boolean isLimit = configItem.isLimitedByTotalShowTimes();
        if (isLimit) {
            if (!configItem.isSpecialType()) {
                int count = getNotConsumeShowCountByType(configItem.getType());
                this.saveNotConsumeShowCount(
                        count + 1, configItem.getType());
            } else {
                int count = getNotConsumeShowCountById(
                        configItem.getType(), configItem.getFunctionId());
                saveNotConsumeHasShowCount(
                        count + 1, configItem.getType(),
                        configItem.getFunctionId());
            }
        }
        if (configItem.getType() == 3 || configItem.getType() == 4) {
            int count = getNotConsumeShowTodayCount(configItem.getType());
            PureSearchLog.logDebug(TAG, "ask ai save count " + (count + 1));
            saveNotConsumeShowTodayCount(
                    count + 1, configItem.getType());
        }
        if (configItem.isSpecialType()) {
            List<ShowTextRemindWordBean> showTextRemindWordBeans =
                    getRightFunctionRemindShowToday(configItem.getType(), configItem.getFunctionId());
            showTextRemindWordBeans.add(new ShowTextRemindWordBean(System.currentTimeMillis(),
                    Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
            saveRightFunctionRemindShowToday(showTextRemindWordBeans,
                    configItem.getType(), configItem.getFunctionId());
        }
    }

    /**
     * Loads the per-function show records and drops those not from today. The pruned list is
     * written back only when something was removed and entries remain. The caller gets a mutable
     * list, or a new empty one when nothing was stored or parsing gave null.
     */
    public List<ShowTextRemindWordBean> getRightFunctionRemindShowToday(int remindWordType, int functionId) {
        PureSearchLog.logDebug(TAG,
                "getRightFunctionRemindShowToday: functionType: " + remindWordType + " " +
                        "functionId = " + functionId);
        SharedPreferences prefs = PureSearchContext.getAppContext().getSharedPreferences(
                "browser_data", Context.MODE_PRIVATE);
        String jsonData = prefs.getString(getRightFunctionRemindShowKey(remindWordType, functionId),
                "");
        List<ShowTextRemindWordBean> rightFunctionRemindList =
                JsonParserUtils.parseObjectByType(jsonData, new TypeToken<List<ShowTextRemindWordBean>>() {
                }.getType());
        PureSearchLog.logDebug(TAG,
                "getRightFunctionRemindShowToday: rightFunctionRemindList: " +
                        rightFunctionRemindList);

        if (!BrowserUtils.isEmpty(rightFunctionRemindList)) {
            if (rightFunctionRemindList.removeIf(FunctionRemindManager::isNotToday)) {
                if (!BrowserUtils.isEmpty(rightFunctionRemindList)) {
                    saveRightFunctionRemindShowToday(rightFunctionRemindList,
                            remindWordType, functionId);
                }
            }
        }
        if (rightFunctionRemindList == null) {
            return new ArrayList<>();
        }
        return rightFunctionRemindList;
    }

    /**
     * Stores the downloaded version and legacy config, which makes isConfigVersionChanged true
     * until loadConfigFromPrefs applies them. The third argument is not stored here and only feeds
     * the icon download.
     */
    public void saveRemindConfig(String v, String c, String newV41) {
        BrowserDataPersistHelper.getInstance().saveString(KEY_STYLE_REMIND_CONFIG_DATA_VERSION, v);
        BrowserDataPersistHelper.getInstance().saveString(KEY_STYLE_REMIND_CONFIG, c);
        downloadRemindBgIcon(c, newV41);
    }

    /**
     * Picks the first custom period (displayTimePeriod 2) of today that contains now, after
     * sorting the item's own list in place. The chosen bean is changed to carry today's absolute
     * start and end in milliseconds. Null comes back when no period matches.
     */
    public ShowTimeAndLimitBean getShowTimeAndLimit(RemindWordItem configItem) {
        if (configItem == null) {
            return null;
        }
        List<ShowTimeAndLimitBean> showTimeAndLimitBeans = configItem.getShowTimeAndLimit();
        if (BrowserUtils.isEmpty(showTimeAndLimitBeans)) {
            return null;
        }
        Collections.sort(showTimeAndLimitBeans, new BaseTextRemindWordModel.ShowTimeComparator());
        long now = System.currentTimeMillis();
        String todayDate = TimeUtils.formatDate(now);
        for (ShowTimeAndLimitBean showTimeAndLimitBean : showTimeAndLimitBeans) {
            if (showTimeAndLimitBean == null) {
                continue;
            }
            int displayTimePeriod = showTimeAndLimitBean.displayTimePeriod;
            PureSearchLog.logDebug(TAG, "displayTimePeriod :" + displayTimePeriod);
            if (displayTimePeriod == 2) {
                String customTimeStart = showTimeAndLimitBean.customTimeStart;
                String customTimeEnd = showTimeAndLimitBean.customTimeEnd;
                if (!TextUtils.isEmpty(customTimeStart) && !TextUtils.isEmpty(customTimeEnd)) {
                    // The custom times are joined to today's date before parsing, so a period is
                    // always read for the current day.
                    String detailStart = todayDate + " " + customTimeStart;
                    String detailEnd = todayDate + " " + customTimeEnd;
                    long detailStartTime = TimeUtils.parseDateTime(detailStart);
                    long detailEndTime = TimeUtils.parseDateTime(detailEnd);
                    PureSearchLog.logDebug(TAG, "isInShowTime detailStart:" + detailStart
                            + " detailEnd:" + detailEnd
                            + " detailStartTime:" + detailStartTime
                            + " detailEndTime:" + detailEndTime
                            + " nowTime:" + now);
                    if (now >= detailStartTime && now <= detailEndTime) {
                        showTimeAndLimitBean.startTime = detailStartTime;
                        showTimeAndLimitBean.endTime = detailEndTime;
                        return showTimeAndLimitBean;
                    }
                }
            }
        }
        return null;
    }

    public int getNotConsumeShowCountByType(int type) {
        PureSearchLog.logDebug(TAG, "getNotConsumeShowCount: functionType: " + type);
        SharedPreferences prefs = PureSearchContext.getAppContext().getSharedPreferences(
                "browser_data", Context.MODE_PRIVATE);
        return prefs.getInt(getNotConsumeShowCountKey(String.valueOf(type)), 0);
    }

    /**
     * Total-count key, for example type 2 gives right_reminder_not_consume_show_count2. The same
     * prefix with type_id is used for per-function counts.
     */
    public String getNotConsumeShowCountKey(String type) {
        return "right_reminder_not_consume_show_count" + type;
    }

    /**
     * Key for today's count, holding the RemindShowCount JSON.
     */
    public String getNotConsumeShowTodayKey(int type) {
        return "right_reminder_not_consume_show_count_today" + type;
    }

    /**
     * Key for the list of show records. For example, type 5 and id 12 give
     * right_function_remind_show_count5_12.
     */
    public String getRightFunctionRemindShowKey(int functionRemindType, int functionId) {
        return "right_function_remind_show_count" + functionRemindType + "_" + functionId;
    }

    public void saveNotConsumeShowCount(int showCount, int type) {
        PureSearchLog.logDebug(TAG,
                "saveNotConsumeHasShowCount: " + showCount + " functionType: " + type);
        SharedPreferences settings =
                PureSearchContext.getAppContext().getSharedPreferences("browser_data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getNotConsumeShowCountKey(String.valueOf(type)), showCount);
        editor.apply();
    }

    /**
     * Stamps the count with today's day of year, so getNotConsumeShowTodayCount ignores it from
     * tomorrow on.
     */
    public void saveNotConsumeShowTodayCount(int showCount, int type) {
        PureSearchLog.logDebug(TAG,
                "saveNotConsumeHasShowTodayCount: " + showCount + " functionType: " + type);
        SharedPreferences settings =
                PureSearchContext.getAppContext().getSharedPreferences("browser_data", 0);
        SharedPreferences.Editor editor = settings.edit();
        RemindShowCount remindShowCount = new RemindShowCount(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                showCount);
        editor.putString(getNotConsumeShowTodayKey(type), JsonParserUtils.toJsonString(remindShowCount));
        editor.apply();
    }

    /**
     * Replaces the stored show list with the given one, serialized as JSON.
     */
    public void saveRightFunctionRemindShowToday(List<ShowTextRemindWordBean> showTextRemindWordBeans,
                                                 int type, int functionId) {
        PureSearchLog.logDebug(TAG,
                "saveRightFunctionRemindShowToday: " + showTextRemindWordBeans +
                        " functionType: " + type + " functionId = " + functionId);
        SharedPreferences settings =
                PureSearchContext.getAppContext().getSharedPreferences("browser_data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getRightFunctionRemindShowKey(type, functionId),
                JsonParserUtils.toJsonString(showTextRemindWordBeans));
        editor.apply();
    }

    /**
     * Loads history right after registering, so the snapshot is filled without waiting for a
     * change.
     */
    private void registerHistoryListener() {
        SearchHistoryModel.getInstance().addListener(this);
        // 注册监听时主动加载一次历史搜索数据
        SearchHistoryModel.getInstance().loadHistory();
    }

    /**
     * Created in registerHistoryObserver; unregisterHistoryObserver passes it to the content
     * resolver.
     */
    private HistorySearchObserver historyObserver;

    /**
     * Errors, for example when no observer was registered, are logged and not thrown.
     */
    private void unregisterHistoryObserver() {
        try {
            SearchHistoryModel.getInstance().removeListener(this);
            PureSearchContext.getAppContext().getContentResolver().unregisterContentObserver(
                    historyObserver);
        } catch (Exception e) {
            PureSearchLog.logError(TAG,
                    "unRegisterHistoryObserver error : " + e.getMessage());
        }
    }

    /**
     * Watches only the history URI itself, not its descendants, because notifyForDescendants is
     * false.
     */
    public void registerHistoryObserver() {
        try {
            historyObserver = new HistorySearchObserver(historyUri);
            PureSearchContext.getAppContext().getContentResolver().registerContentObserver(
                    historyUri, false, historyObserver);
        } catch (Exception e) {
            PureSearchLog.logError(TAG,
                    "registerHistoryObserver error : " + e.getMessage());
        }
    }

    /**
     * Reloads search history when the watched URI changes. The reload goes through
     * SearchHistoryModel and reaches onHistoryChanged.
     */
    public static class HistorySearchObserver extends ContentObserver {
        private Uri uri;

        public HistorySearchObserver(Uri uri) {
            // Change callbacks run on the TaskExecutor handler, not on the thread that registers
            // the observer.
            super(TaskExecutor.getInstance().getHandler());
            this.uri = uri;
            PureSearchLog.logDebug(TAG, "HistroySearchObserver");
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            PureSearchLog.logDebug(TAG, "HistroySearchObserver onChange" + this.uri);
            // The URI given at construction is compared, not the one passed to the callback.
            if (TextUtils.equals(historyUri.toString(), this.uri.toString())) {
                SearchHistoryModel.getInstance().loadHistory();
            }
        }
    }

    /**
     * Parses and stores the AIE get-up and sleep times from text. Empty, non-numeric, zero or
     * negative values are skipped one by one. The type-0 config lookup afterwards only logs
     * whether it has a get-up or sleep scene.
     */
    public void updateAieRemindConfig(String amTime, String pmTime) {
        if (!TextUtils.isEmpty(amTime)) {
            try {
                long aieGetupTime = Long.parseLong(amTime);
                if (aieGetupTime > 0) {
                    saveAieGetUpTime(aieGetupTime);
                }
            } catch (NumberFormatException e) {
                PureSearchLog.logError(TAG, "parseLong getup time error : " + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(pmTime)) {
            try {
                long aieSleepTime = Long.parseLong(pmTime);
                if (aieSleepTime > 0) {
                    saveAieSleepTime(aieSleepTime);
                }
            } catch (NumberFormatException e) {
                PureSearchLog.logError(TAG, "parseLong sleep error : " + e.getMessage());
            }
        }
        RemindWordItem configItem = getRemindConfigItemByType("3", 0, 0);
        PureSearchLog.logDebug(TAG, "updateAieRemindConfig configItem : " + configItem);
        if (configItem == null) {
            return;
        }
        if (configItem.getAieRecommendScene() != null && configItem.getAieRecommendScene().size() > 0) {
            if (configItem.getAieRecommendScene().contains(0) || configItem.getAieRecommendScene()
                    .contains(1)) {
                PureSearchLog.logDebug(TAG, "aie update remind config");
            }
        }
    }

    @Keep
    static class RemindShowCount {
        @SerializedName("dayOfYear")
        int dayOfYear;
        @SerializedName("showCount")
        int showCount;

        public RemindShowCount(int dayOfYear, int showCount) {
            this.dayOfYear = dayOfYear;
            this.showCount = showCount;
        }

        @Override
        public String toString() {
            return "dayOfYear = " + dayOfYear
                    + " | showCount = " + showCount;
        }
    }

    /**
     * Works on a background task. It collects the function items named by the list config and by
     * each legacy style entry, then downloads their remind icons. Nothing is done when no
     * function-id map is available.
     */
    private void downloadRemindBgIcon(String oldConfig, String newConfig) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<FunctionConfigItem> availableConfigItemList = new ArrayList<>();
                    Map<Long, FunctionConfigItem> functionIdMap =
                            ToolsWidgetFunctionManger.getInstance().getIdToItemMap();
                    if (functionIdMap == null || functionIdMap.isEmpty()) {
                        return;
                    }
                    try {
                        // The list text is read as a JSON object whose "3" entry is the list. A
                        // parse failure here skips only these items.
                        if (!TextUtils.isEmpty(newConfig)) {
                            JSONObject configObject = new JSONObject(newConfig);
                            String styleS4 = JsonParserUtils.getString("3", configObject);
                            List<RemindWordItem> configItemList =
                                    JsonParserUtils.parseObjectByType(styleS4, new TypeToken<List<RemindWordItem>>() {
                                    }.getType());
                            if (!BrowserUtils.isEmpty(configItemList)) {
                                for (RemindWordItem configItem : configItemList) {
                                    if (configItem == null) {
                                        continue;
                                    }
                                    if (functionIdMap.containsKey((long) configItem.getFunctionId())) {
                                        FunctionConfigItem functionConfigItem =
                                                functionIdMap.get((long) configItem.getFunctionId());
                                        availableConfigItemList.add(functionConfigItem);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        PureSearchLog.logDebug(TAG, "downloadRemindBgIcon newConfig parse error ");
                    }
                    // The legacy text is parsed after the list. If it is not valid JSON, the outer
                    // catch ends the task before any download.
                    JSONObject configObject = new JSONObject(oldConfig);
                    String styleS4 = JsonParserUtils.getString("3", configObject);
                    addConfigItemIfPresent(styleS4, availableConfigItemList, functionIdMap);
                    styleS4 = JsonParserUtils.getString("0", configObject);
                    addConfigItemIfPresent(styleS4, availableConfigItemList, functionIdMap);
                    styleS4 = JsonParserUtils.getString("1", configObject);
                    addConfigItemIfPresent(styleS4, availableConfigItemList, functionIdMap);
                    styleS4 = JsonParserUtils.getString("2", configObject);
                    addConfigItemIfPresent(styleS4, availableConfigItemList, functionIdMap);
                    downloadFunctionIconByUrls(availableConfigItemList);
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "downloadRemindBgIcon parse error ");
                }
            }
        });
    }

    /**
     * Adds the function item named by one style entry when its id is known. Entries that do not
     * parse are skipped.
     */
    private void addConfigItemIfPresent(String styleS4,
                                        List<FunctionConfigItem> availableConfigItemList,
                                        Map<Long, FunctionConfigItem> functionIdMap) {
        RemindWordItem configItem = JsonParserUtils.parseObject(styleS4, RemindWordItem.class);
        if (configItem == null) {
            return;
        }
        if (functionIdMap.containsKey((long) configItem.getFunctionId())) {
            FunctionConfigItem functionConfigItem =
                    functionIdMap.get((long) configItem.getFunctionId());
            availableConfigItemList.add(functionConfigItem);
        }
    }

    /**
     * Runs the download on another background task and reports exceptions instead of throwing.
     */
    public void downloadFunctionIconByUrls(List<FunctionConfigItem> availableConfigItemList) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FunctionRemindManager.getInstance().downloadFunctionIcons(
                            PureSearchContext.getAppContext(), availableConfigItemList);
                } catch (Exception e) {
                    CommonUtils.reportException(
                            PureSearchContext.getAppContext(),
                            null,
                            "downloadFunctionIconByUrls", e);
                }
            }
        });
    }

    /**
     * Starts downloads only for items that have a remind icon URL and no saved icon yet. Each
     * finished bitmap is saved through VHandlerThread, so file writes stay off the download
     * callback.
     */
    public void downloadFunctionIcons(Context context, List<FunctionConfigItem> functionConfigItems) {
        if (context == null) {
            return;
        }
        for (FunctionConfigItem functionConfigItem : functionConfigItems) {
            if (functionConfigItem == null || TextUtils.isEmpty(functionConfigItem.getRemindIcon())) {
                PureSearchLog.logDebug(TAG, "item == null or url is null");
                continue;
            }
            boolean hasRemindIcon = RightFunctionIconHelper.hasRemindIcon(context,
                    functionConfigItem);
            if (!hasRemindIcon) {
                ImageLoader.downloadIcon(context, functionConfigItem.getRemindIcon(),
                        new ImageLoader.ImageLoadCallback() {
                            @Override
                            public boolean onSuccess(Bitmap iconBitmap) {
                                if (iconBitmap == null) {
                                    return false;
                                }
                                VHandlerThread.getInstance().post(() -> {
                                    saveBitmapToDirectory(context, iconBitmap, functionConfigItem);
                                });
                                return false;
                            }

                            @Override
                            public void onFail() {

                            }
                        });
            }
        }
    }

    /**
     * Writes the icon into the widget's icon files with the same mode value that updateRemindStyle
     * uses.
     */
    private static void saveBitmapToDirectory(Context context,
                                              Bitmap iconBitmap,
                                              FunctionConfigItem functionConfigItem) {
        RightFunctionIconHelper.saveBitmapToWidgetFile(context,
                iconBitmap, functionConfigItem, 4);
    }
}
