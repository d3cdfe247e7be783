/*
 * Keeps widget-side configuration in step with browser lifecycle callbacks and pushes the results
 * to the host and to the widget styles. onTabChanged creates the DynamicConfigManager, installs
 * the config-change listener and seeds the host's data. Later callbacks route intents, server
 * configs and style requests through that manager, and send results out through dispatchToHost or
 * the notifyStyle* calls. Daily show counters for the icon, the dynamic remind and the hot-list
 * remind are stored in BrowserDataPersistHelper next to last_show_icon_time (a day of year); they
 * roll over when that day differs and are compared with stored maxima to decide what may show.
 * Much of the work is posted to the widget queue or to TaskExecutor rather than run on the calling
 * thread.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import model.LongClickConfig;
import app.config.ReportItemHolder;
import app.config.ShowState;
import app.config.ViewState;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.browser.VoiceSearchManager;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.hotlist.HotListEntranceConfig;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.SetupWizardUtils;
import com.vivo.puresearch.client.utils.WeatherUtils;

import function.icon.PuresearchConfig;

import search.history.SearchHistoryModel;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * Style manager for ActionType.CONFIG that reacts to the host callbacks it overrides and to keyed
 * requests passed to handleStyleRequest.
 */
public class ConfigManager2 extends BaseWidgetStyleManager {

    /**
     * Only ever set back to 0, by resetWidgetBackType.
     */
    private int widgetBackType = 0;
    /**
     * Volatile so that the instance assigned in onTabChanged is visible to runnables on the widget
     * queue and TaskExecutor threads; it stays null until then, so every use checks for null
     * first.
     */
    private volatile DynamicConfigManager dynamicConfigManager;
    private BrowserDataPersistHelper persistHelper;
    private final boolean defaultDisabled = false;
    private final boolean defaultEnabled = true;
    /**
     * Installed on ConfigManager in onTabChanged. Two keys are forwarded to the host at once;
     * every other key is handled later on the widget queue.
     */
    private ConfigManager.ConfigChangeListener configChangeListener = new ConfigManager.ConfigChangeListener() {
        @Override
        public void onConfigChange(final String key, final String value) {
            if (TextUtils.equals(key, "key_current_function_data_4_1")) {
                dispatchToHost(new KeyValue<Object>("onFunctionChanged", value));
            } else if (TextUtils.equals(key, "pendantQuickOpenWebSwitch")) {
                // The switch value is turned into a boolean, so only a case-insensitive "true"
                // enables web shortcuts and any other string, or null, disables them.
                dispatchToHost(new KeyValue<Object>("updateAllowWebShortcut",
                        "true".equalsIgnoreCase(value)));
            } else {
                // Posted to the widget queue so that config changes are applied in order with
                // other widget updates.
                AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(key, "hotWordPersonalRecommend")) { // 是否关闭个性化推荐热搜
                            // canShowHotListRemind reads this key, so the hot-list limit is
                            // rebuilt and sent before the generic change is broadcast.
                            sendHotListRemindLimit();
                        }

                        notifyCommonConfigChanged(key, value);
                    }
                });
            }
        }
    };

    public ConfigManager2(final BaseWidgetStyleManager.WidgetHost widgetHost) {
        super(widgetHost);
    }

    /**
     * Records one display event. showCount selects the extra counter: 2 is the dynamic remind, 3
     * is the hot-list remind, anything else touches only the icon counter. On a new day the
     * counters restart at 1 if visible or 0 if not. On the same day, visible events add one.
     * Example: same day, stored icon count 3, showCount 3, visible true gives icon 4, hot-list
     * count plus one, and a fresh remind timestamp. Afterwards the limits are pushed to all widget
     * styles.
     */
    private void addIconShowCount(final int showCount, final boolean visible) {
        PureSearchLog.logDebug("ConfigManager", "addIconShowCount type:" + showCount);

        SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();

        int lastShowTime = BrowserDataPersistHelper.getInstance().getInt("last_show_icon_time", 0);
        // Only the day of the year is compared, so a day change is any mismatch with the stored
        // day, not an elapsed 24 hours.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int hasShowCount = -1;
        int hasShowDynamicCount = -1;
        int hasHotListShowCount = -1;

        if (lastShowTime != day) {
            // 可能是昨天显示过图标，也有可能是从来没有显示过
            PureSearchLog.logDebug("ConfigManager", "icon- resetIconShowCount");
            // A hidden event on a new day still resets the icon counter, to 0.
            if (visible) {
                editor.putInt("has_show_icon_count", 1);
            } else {
                editor.putInt("has_show_icon_count", 0);
            }

            if (showCount == 2) {
                if (visible) {
                    editor.putInt("has_show_dynamic_remind_count", 1);
                } else {
                    editor.putInt("has_show_dynamic_remind_count", 0);
                }
            } else if (showCount == 3) {
                if (visible) {
                    editor.putInt("has_show_hot_list_remind_count", 1);
                } else {
                    editor.putInt("has_show_hot_list_remind_count", 0);
                }
                // The remind timestamp is written for type 3 whether or not it was visible;
                // getHotListRemindLimitBundle later sends it as the last show time.
                editor.putLong("key_last_remind_interval_time", System.currentTimeMillis());
            } else {
                // For any other type, the other two counters are zeroed so that yesterday's values
                // cannot linger into today.
                editor.putInt("has_show_dynamic_remind_count", 0);
                editor.putInt("has_show_hot_list_remind_count", 0);
            }
        } else {
            // Same-day branch: counters increase only for visible events, and stay -1 in the debug
            // log when not touched.
            hasShowCount = BrowserDataPersistHelper.getInstance().getInt("has_show_icon_count", 0);
            if (visible) {
                hasShowCount += 1;
                editor.putInt("has_show_icon_count", hasShowCount);
            }

            if (showCount == 2) {
                if (visible) {
                    hasShowDynamicCount = BrowserDataPersistHelper.getInstance().getInt("has_show_dynamic_remind_count", 0) + 1;
                    editor.putInt("has_show_dynamic_remind_count", hasShowDynamicCount);
                }
            } else if (showCount == 3) {
                if (visible) {
                    hasHotListShowCount = BrowserDataPersistHelper.getInstance().getInt("has_show_hot_list_remind_count", 0) + 1;
                    editor.putInt("has_show_hot_list_remind_count", hasHotListShowCount);
                }

                // As on a new day, a type 3 event refreshes the timestamp even when it was not
                // visible.
                editor.putLong("key_last_remind_interval_time", System.currentTimeMillis());
            }

            PureSearchLog.logDebug("ConfigManager","icon- addIconShowCount hasShowCount:" + hasShowCount + " hasShowDynamicRemindCount:" + hasShowDynamicCount + " hasHotListShowCount:" + hasHotListShowCount);
        }

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Marks today as handled; resetIconLimitIfNeeded keeps returning true until this key holds
        // the current day.
        editor.putInt("last_show_icon_time", currentDay);
        editor.apply();

        sendCanShowHotListRemindLimit();

        // Asks the host to re-run its valid-time check with the desktop after the counters change.
        dispatchToHost(new KeyValue<Object>("sendIpcCheckValidTimeToDesk", null));
    }

    /**
     * The hot-list remind may show only if four checks pass: the browser supports widget display,
     * personal recommendation is on, the icon is still under its daily limit, and today's hot-list
     * count is below the config's mMaximum.
     */
    private boolean canShowHotListRemind(final HotListEntranceConfig hotListEntranceConfig) {
        PureSearchLog.logDebug("ConfigManager", "canShowHotListRemind");

        if (!BrowserConfigManager.getInstance().isSupportWidgetShow()) {
            PureSearchLog.logDebug("ConfigManager", "canShowHotListRemind, browser not support !");
            return false;
        }

        String isPensonalRecommend = ConfigManager.getInstance().getConfig("hotWordPersonalRecommend", "true");
        // An unparsable or missing value counts as true, so only an explicit false blocks the
        // remind.
        if (!CommonUtils.parseBooleanSafely(isPensonalRecommend, true)) {
            PureSearchLog.logDebug("ConfigManager", "canShowHotListRemind, isPensonalRecommend not support !");
            return false;
        }

        if (!canShowIcon()) {
            PureSearchLog.logDebug("ConfigManager", "canShowHotListRemind, canShowIcon not support !");
            return false;
        }

        // A null config is replaced by a default-built one, so the limit then comes from
        // HotListEntranceConfig's own default mMaximum.
        HotListEntranceConfig cloneHotListEntranceConfig =
                (hotListEntranceConfig != null) ? hotListEntranceConfig : new HotListEntranceConfig();

        int hasShowCount = BrowserDataPersistHelper.getInstance().getInt("has_show_hot_list_remind_count", 0);
        // Example: stored count 2 with mMaximum 3 allows the remind; a count of 3 blocks it.
        boolean canHotListRemindshow = hasShowCount < cloneHotListEntranceConfig.mMaximum;

        PureSearchLog.logDebug("ConfigManager", "canShowHotListRemind, canHotListRemindshow : " + canHotListRemindshow + " , hasShowCount : " + hasShowCount + " , config.mMaximum :" + cloneHotListEntranceConfig.mMaximum);
        return canHotListRemindshow;
    }

    /**
     * Builds the bundle that widgets use to decide on the hot-list remind. It prefers the live
     * config from dynamicConfigManager and falls back to the JSON persisted under
     * key_hot_word_right_hot_list_show_config.
     */
    private Bundle getHotListRemindLimitBundle() {
        Bundle bundle = new Bundle();

        try {
            HotListEntranceConfig hotListEntranceConfig = (dynamicConfigManager != null) ?
                    dynamicConfigManager.getHotListEntranceConfig() : null;

            if (hotListEntranceConfig == null) {
                hotListEntranceConfig = JsonParserUtils.parseObject(
                        BrowserDataPersistHelper.getInstance().getString("key_hot_word_right_hot_list_show_config", ""),
                        HotListEntranceConfig.class);
            }

            bundle.putBoolean("hot_list_remind_can_show", canShowHotListRemind(hotListEntranceConfig));
            // With no config at all, the remind text is empty while can_show is still worked out
            // from the default config.
            bundle.putString("hot_list_remind_content", (hotListEntranceConfig != null) ? hotListEntranceConfig.mEntranceCopy : "");
            bundle.putLong("hot_list_remind_last_show_time",
                    BrowserDataPersistHelper.getInstance().getLong("key_last_remind_interval_time", 0L));
            // The stored interval is in minutes. 0 means unset and becomes 300000 ms (five
            // minutes); otherwise, for example, 10 becomes 10*60*1000 = 600000 ms.
            long intervalTime = BrowserDataPersistHelper.getInstance().getLong("key_remind_interval_config", 0L);
            bundle.putLong("hot_list_remind_time_interva_config", (intervalTime == 0L) ?
                    300000L : intervalTime * 60 * 1000);
        } catch (Exception e) {
            // Any failure is only logged, so callers may get a partly filled or empty bundle
            // rather than an exception.
            PureSearchLog.logErrorWithException("ConfigManager", "getHotListRemindLimitBundle, error ", e);
        }

        return bundle;
    }

    private void registerObservers() {
        if (dynamicConfigManager != null) {
            dynamicConfigManager.registerObservers();
        }
    }

    /**
     * Runs the quick-search check off the calling thread.
     */
    private void scheduleStyleRefresh() {
        TaskExecutor.getInstance().execute(() -> updateQuickSearchStyle());
    }

    /**
     * Puts the back type and the shared translucent flag back to their defaults;
     * onNightModeChanged calls it.
     */
    private void resetWidgetBackType() {
        PureSearchLog.logDebug("ConfigManager", "initWidgetBackType");
        widgetBackType = 0;
        setTranslucent(false);
    }

    /**
     * Static, so every instance and the static helpers below read one shared value. It is written
     * through setTranslucent.
     */
    private static boolean translucent = false;

    public static boolean isTranslucent() {
        return translucent;
    }

    /**
     * True when the shared flag is set or when the style name is one of the two see-through
     * styles, whatever the flag.
     */
    public static boolean isTranslucentStyle(String style) {
        return translucent ||
                TextUtils.equals("app_widget_translucent_style", style) ||
                TextUtils.equals("app_widget_half_white_style", style);
    }


    /**
     * Search history is refreshed only when at least one widget exists in either quick-search
     * style; null or empty id arrays skip it.
     */
    private static void updateQuickSearchStyle() {
        int[] quickSearchWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        int[] quickSearchWidgetIds2 = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
        if ((quickSearchWidgetIds != null && quickSearchWidgetIds.length > 0) || (quickSearchWidgetIds2 != null && quickSearchWidgetIds2.length > 0)) {
            SearchHistoryModel.getInstance().refreshHistory();
        }
    }

    /**
     * Takes a bundle carrying the config source, a data version and a JSON map. The map is stored
     * under the source name and the version under "<source>_dataVersion". A null bundle is
     * ignored.
     */
    private void onDynamicConfigUpdate(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            String dynamicConfigFrom = bundle.getString("dynamicConfigFrom");
            String dataVersion = bundle.getString("dataVersion");
            String dynamicConfigStr = bundle.getString("dynamicConfig");
            Map<String, String> dynamicConfig = JsonParserUtils.parseToMap(dynamicConfigStr);
            BrowserDataPersistHelper.getInstance().saveDynamicConfigData(dynamicConfigFrom, dynamicConfig);
            BrowserDataPersistHelper.getInstance().saveString(dynamicConfigFrom + "_dataVersion", dataVersion);
        } catch (Exception e) {
            // Parse or save errors are logged and reported with code -1, not rethrown, so a bad
            // payload leaves the previous stored data as it was.
            PureSearchLog.logErrorWithException("ConfigManager", "catch exception when parse weather info", e);
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "onDynamicConfigUpdate", e);
        }
    }

    /**
     * Acts only when the setup-wizard browser is not enabled. It clears both the in-memory and the
     * persisted "used browser" flags, stops the browser pull, and tells the host to clear browser
     * data.
     */
    private void resetHasUsedBrowser() {
        if (!SetupWizardUtils.isSetupWizardBrowserEnabled()) {
            PureSearchLog.logWarning("ConfigManager", "resetHasUsedBrowser");

            PureSearchContext.setHasUsedBrowser(false);
            BrowserDataPersistHelper.getInstance().saveBoolean("has_used_browser_before", false);
            BrowserDataPersistHelper.getInstance().saveBoolean("pull_browser_process", false);
            dispatchToHost(new KeyValue<Object>("browserClearData", null));
        }
    }

    /**
     * Sends three updates to every style, in this order: whether the icon may show, the hot-list
     * remind limits, and a forced SAFETY_UPDATE. The hot-list bundle is built once and shared by
     * all styles.
     */
    private void sendCanShowHotListRemindLimit() {
        try {
            Bundle hotListRemindLimitBundle = getHotListRemindLimitBundle();
            Bundle bundle = new Bundle();
            bundle.putBoolean("icon_can_show", canShowIcon());

            for (OriginOsWidgetStyle style : getAllStyles()) {
                notifyStyleWithoutIds(RemoteMethod.UPDATE_ICON_LIMIT, bundle, style);
                notifyStyleWithoutIds(RemoteMethod.UPDATE_HOTLIST_REMIND_LIMIT, hotListRemindLimitBundle, style);
                notifyStyleForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), style);
            }

            PureSearchLog.logDebug("ConfigManager", "sendCanShowHotListRemindLimit");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ConfigManager", "sendCanShowHotListRemindLimit, error ", e);
        }
    }

    /**
     * Stores the maxima that canShowIcon and canShowDynamicRemind compare against. The hot-list
     * remind uses its config's mMaximum instead. A null limit changes nothing.
     */
    private void updateIconShowLimit(final IconShowLimit iconShowLimit) {
        if (iconShowLimit == null) {
            return;
        }

        int maxIcon = iconShowLimit.maxIconShowLimit;
        int maxDynamicRemind = iconShowLimit.maxDynamicRemindShowLimit;
        PureSearchLog.logDebug("ConfigManager","icon- updateIconShowLimit maxIconShowLimit:" + maxIcon + " maxDynamicRemindShowLimit:" + maxDynamicRemind);

        SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
        editor.putInt("max_show_icon_count", maxIcon);
        editor.putInt("max_show_dynamic_remind_count", maxDynamicRemind);
        editor.apply();
    }

    /**
     * Resolves the big and bottom weather icons for the given desk height and has WeatherUtils
     * load them. Nothing happens before the dynamic config manager exists.
     */
    private void updateWeatherIconView(final int deskHeight) {
        if (dynamicConfigManager == null) {
            return;
        }

        String bigWeatherIcon = dynamicConfigManager.getBigWeatherIcon(deskHeight);
        String bottomWeatherIcon = dynamicConfigManager.getBottomWeatherIcon(deskHeight);
        WeatherUtils.loadIcons(PureSearchContext.getAppContext(), bigWeatherIcon, bottomWeatherIcon, deskHeight);
    }

    @Override
    public void onBrowserReady() {
        // Posted to the widget queue. The layout and radius style go first to all enabled styles
        // and then to the search-box padding, followed by a host notice and a forced safety update
        // of all styles.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                if (dynamicConfigManager != null) {
                    notifyDesktopLayoutChanged(dynamicConfigManager.getDesktopLayout(),
                            dynamicConfigManager.getRadiusStyle());

                    updateSearchTextHeight(dynamicConfigManager.getDesktopLayout(),
                            dynamicConfigManager.getRadiusStyle());

                    dispatchToHost(new KeyValue<Object>("onDesktopConfigChanged", null));
                    notifyAllStylesForced(RemoteMethod.SAFETY_UPDATE, new Bundle());
                }
            }
        });
    }

    @Override
    public void onPageFinished(final IntentHolder holder) {
        // A finished page counts as one visible dynamic-remind show (type 2).
        addIconShowCount(2, true);
    }

    @Override
    public void onSearchStarted() {
        sendHotListRemindLimit();
    }

    /**
     * Returns true for each recognised key, even when the value has the wrong type and is then
     * ignored, and returns false for any other key.
     */
    @Override
    public boolean handleStyleRequest(ActionType actionType, KeyValue keyValue) {
        String key = keyValue.getKey();
        switch (key) {
            case "com.vivo.browser.pendant.config":
                if (keyValue.getValue() instanceof JSONObject) {
                    onPendantConfigUpdate((JSONObject) keyValue.getValue());
                }
                return true;

            case "updateWeatherIcon":
                // The value must be an Integer desk height; it is unboxed directly.
                updateWeatherIconView((Integer) keyValue.getValue());
                return true;

            case "initBrowserObserver":
                registerObservers();
                return true;

            case "dynamic_config_update":
                if (keyValue.getValue() instanceof Bundle) {
                    onDynamicConfigUpdate((Bundle) keyValue.getValue());
                }
                return true;

            // Re-syncs weather icons when the host runs its active check.
            case "activeCheckRunnable":
                if (dynamicConfigManager != null) {
                    dynamicConfigManager.syncWeatherIcons();
                }
                return true;

            case "clearToZeroDayChanged":
                onClearToZeroDay();
                return true;

            case "update_icon_show_limit":
                if (keyValue.getValue() instanceof IconShowLimit) {
                    updateIconShowLimit((IconShowLimit) keyValue.getValue());
                }
                return true;

            case "on_left_custom_icon_show":
                // The ShowState carries the show type and visibility that addIconShowCount
                // records.
                if (keyValue.getValue() instanceof ShowState) {
                    ShowState state = (ShowState) keyValue.getValue();
                    addIconShowCount(state.showCount, state.visible);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onTabMuted(IntentHolder holder) {
        // A missing intent leaves the font setting unchanged.
        Intent intent = holder.getIntent();
        if (intent == null) {
            return;
        }

        boolean fontLessenSwitch = intent.getBooleanExtra("is_pureSearch_big_font_lessen", false);
        updateFontLessenSwitch(fontLessenSwitch);
    }

    /**
     * A stored maximum that was never set defaults to 2. Example: 2 shows today against the
     * default gives false.
     */
    public boolean canShowDynamicRemind() {
        int hasShowCount = BrowserDataPersistHelper.getInstance().getInt("has_show_dynamic_remind_count", 0);
        int maxShowCount = BrowserDataPersistHelper.getInstance().getInt("max_show_dynamic_remind_count", 2);
        PureSearchLog.logDebug("ConfigManager","icon- canShowDynamicRemind hasShowCount:" + hasShowCount + " maxShowCount:" + maxShowCount);
        return hasShowCount < maxShowCount;
    }

    /**
     * A stored maximum that was never set defaults to 10, so the 11th visible show on a day is
     * refused.
     */
    public boolean canShowIcon() {
        int hasShowCount = BrowserDataPersistHelper.getInstance().getInt("has_show_icon_count", 0);
        int maxShowCount = BrowserDataPersistHelper.getInstance().getInt("max_show_icon_count", 10);
        PureSearchLog.logDebug("ConfigManager","icon- canShowIcon hasShowCount:" + hasShowCount + " maxShowCount:" + maxShowCount);
        return hasShowCount < maxShowCount;
    }

    /**
     * Counters are reset at once when the day has changed; only then are new limits posted to the
     * widget queue for all styles.
     */
    public void onClearToZeroDay() {
        boolean reset = resetIconLimitIfNeeded();
        if (reset) {
            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                @Override
                public void run() {
                    sendCanShowHotListRemindLimit();
                }
            });
        }
    }

    /**
     * Returns null until onTabChanged has created the manager.
     */
    public DynamicConfigManager getDynamicConfigManager() {
        if (dynamicConfigManager != null) {
            return this.dynamicConfigManager;
        }
        return null;
    }

    @Override
    public void onTitleChanged(final IntentHolder holder) {
        Intent intent = holder.getIntent();
        if (intent == null) {
            return;
        }

        // Checked here so that an empty list schedules no background work.
        String desktopUrlBlackList = intent.getStringExtra("desktopUrlBlackList");
        if (TextUtils.isEmpty(desktopUrlBlackList)) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The list is read again from the holder's intent on the background thread, not
                // from the local variable above.
                if (dynamicConfigManager != null) {
                    dynamicConfigManager.saveDesktopUrlBlackList(
                            holder.getIntent().getStringExtra("desktopUrlBlackList"));
                }
            }
        });
    }

    /**
     * Snapshot for reporting. Fold and colour state come from FunctionPresenter; radius style and
     * desktop layout are added only once the dynamic config manager exists, and otherwise keep
     * ReportItemHolder's defaults.
     */
    public ReportItemHolder createConfigState() {
        ReportItemHolder reportItemHolder = new ReportItemHolder();
        reportItemHolder.browserItem = new HotWordsInfo();
        reportItemHolder.browserItem.pendantWeather = FunctionPresenter.getInstance().getFoldPresenter();
        reportItemHolder.reportItem = FunctionPresenter.getInstance().getColorState();
        if (dynamicConfigManager != null) {
            reportItemHolder.clickCount = dynamicConfigManager.getRadiusStyle();
            reportItemHolder.sortRank = dynamicConfigManager.getDesktopLayout();
        }
        return reportItemHolder;
    }

    @Override
    public void onTabCreated(final IntentHolder holder) {
        Intent securityChangedIntent = holder.getIntent();
        if (securityChangedIntent == null) {
            return;
        }

        if (dynamicConfigManager != null) {
            // Both callbacks only forward to the host: a config update triggers the desk
            // valid-time check and remind text goes to updateTextRemindWordConfig.
            dynamicConfigManager.handlePendantIntent(holder.getIntent(), new DynamicConfigManager.ConfigUpdateCallback() {
                @Override
                public void onConfigUpdated() {
                    dispatchToHost(new KeyValue<Object>(
                            "sendIpcCheckValidTimeToDesk", null));
                }

                @Override
                public void onTextReminds(String content) {
                    dispatchToHost(new KeyValue<Object>(
                            "updateTextRemindWordConfig",
                            content));
                }
            });
        }
    }

    @Override
    public void onSecurityChanged(final IntentHolder holder) {
        // Config is reloaded only once the manager exists.
        if (dynamicConfigManager != null) {
            dynamicConfigManager.reloadConfig();
        }
    }

    @Override
    public void onDownloadFinished(final IntentHolder holder) {
        Intent intent = holder.getIntent();
        if (intent == null) {
            return;
        }

        if (dynamicConfigManager != null) {
            // The widgetConfig extra may be null when absent; it is passed on unchanged.
            dynamicConfigManager.handleServerUpdate(
                    intent.getStringExtra("widgetConfig"),
                    new DynamicConfigManager.ConfigUpdateCallback() {
                        @Override
                        public void onConfigUpdated() {
                            dispatchToHost(new KeyValue<Object>(
                                    "sendIpcCheckValidTimeToDesk", null));
                        }

                        @Override
                        public void onTextReminds(String content) {
                            dispatchToHost(new KeyValue<Object>(
                                    "updateTextRemindWordConfig",
                                    content));
                        }
                    });

            // Sent right after handleServerUpdate returns, whether or not its callbacks have run.
            dispatchToHost(new KeyValue<Object>(
                    "serverConfigUpdate", null));
        }
    }

    /**
     * Forwards one key and value pair to the styles that getEnabledStyles(true, true) returns, as
     * a forced ON_COMMON_CONFIG_CHANGED.
     */
    public void notifyCommonConfigChanged(final String key, final String value) {
        Bundle extra = new Bundle();
        extra.putString("params_key_of_config", key);
        extra.putString("params_value_of_config", value);
        for (OriginOsWidgetStyle style : getEnabledStyles(true, true)) {
            notifyStyleForced(RemoteMethod.ON_COMMON_CONFIG_CHANGED,
                    extra, style);
        }
    }

    @Override
    public void onTabStopping(final IntentHolder holder) {
        // Observer registration is undone here and redone by onTabChanged or the
        // initBrowserObserver request.
        if (dynamicConfigManager != null) {
            dynamicConfigManager.unregisterObservers();
        }
    }

    @Override
    public void onBackPressed() {
        dispatchToHost(new KeyValue<Object>(
                "updateSearchBoxStyle", null));
    }

    /**
     * The same bundle, with layout and icon radius style, is sent forced to each enabled style.
     */
    public void notifyDesktopLayoutChanged(final int desktopLayout, final int radiusStyle) {
        Bundle bundle = new Bundle();
        bundle.putInt("desktop_layout", desktopLayout);
        bundle.putInt("desktop_icon_style", radiusStyle);
        for (OriginOsWidgetStyle style : getEnabledStyles(true, true)) {
            notifyStyleForced(RemoteMethod.ON_UPDATE_DESKTOP_LAYOUT, bundle, style);
        }
    }

    public void reloadDynamicConfig() {
        if (dynamicConfigManager != null) {
            dynamicConfigManager.reloadConfig();
        }
    }

    @Override
    public void onTabFocused(final IntentHolder holder) {
        // A missing intent skips the save.
        Intent intent = holder.getIntent();
        if (intent == null) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (dynamicConfigManager != null) {
                    dynamicConfigManager.saveHasUsedBrowserBefore(
                            holder.getIntent().getBooleanExtra("hasUsedBrowserBefore", false));
                }
            }
        });
    }

    /**
     * When the stored day is not today, all three daily counters are set to 0 and true is
     * returned. last_show_icon_time is not updated here, so each later call repeats the reset
     * until addIconShowCount stores today.
     */
    public boolean resetIconLimitIfNeeded() {
        boolean reset = false;
        int lastShowTime = BrowserDataPersistHelper.getInstance().getInt("last_show_icon_time", 0);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastShowTime != day) {
            SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
            editor.putInt("has_show_icon_count", 0);
            editor.putInt("has_show_dynamic_remind_count", 0);
            editor.putInt("has_show_hot_list_remind_count", 0);
            editor.apply();
            reset = true;

            dispatchToHost(new KeyValue<Object>("sendIpcCheckValidTimeToDesk", null));
        }

        PureSearchLog.logDebug("ConfigManager","icon- resetIconLimit needReset:" + reset);
        return reset;
    }

    /**
     * Posted to the widget queue. Only the hot-list limit is sent, forced, to every style; any
     * error is logged and swallowed.
     */
    public void sendHotListRemindLimit() {
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = getHotListRemindLimitBundle();
                    for (OriginOsWidgetStyle style : getAllStyles()) {
                        notifyStyleForced(RemoteMethod.UPDATE_HOTLIST_REMIND_LIMIT,
                                bundle, style);
                    }
                    PureSearchLog.logDebug("ConfigManager", "sendCanShowHotListRemindLimit");
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("ConfigManager", "sendCanShowHotListRemindLimit, error ", e);
                }
            }
        });
    }

    /**
     * Sets up this manager, in this order: refresh browser flags, create a new
     * DynamicConfigManager, cache the persist helper, install the change listener, then seed the
     * host. Each call replaces the previous manager instance.
     */
    @Override
    public void onTabChanged(final IntentHolder holder) {
        BrowserConfigManager.getInstance().refreshFlags();
        dynamicConfigManager = new DynamicConfigManager(PureSearchContext.getAppContext(), this);
        persistHelper = BrowserDataPersistHelper.getInstance();

        ConfigManager.getInstance().setConfigChangeListener(configChangeListener);
        // The containsKey flags tell the host whether the left and right items were ever stored,
        // as opposed to stored as empty strings.
        dispatchToHost(new KeyValue<Object>("initFunctionAreaData",
                new ViewState(
                        persistHelper.getString("key_left_function_item", ""),
                        persistHelper.getString("key_right_function_item", ""),
                        persistHelper.getBoolean("key_is_user_change", false),
                        persistHelper.containsKey("key_left_function_item"),
                        persistHelper.containsKey("key_right_function_item"))));

        dispatchToHost(new KeyValue<Object>("initThemeData", null));
        dispatchToHost(new KeyValue<Object>("initBrowserData", null));

        // Observers are registered here only if the browser has been used; otherwise the
        // initBrowserObserver request registers them later.
        if (BrowserConfigManager.getInstance().isBrowserUsed()) {
            dynamicConfigManager.registerObservers();
        }

        notifyBrowserUsedChanged(PureSearchContext.hasUsedBrowserBefore());
        // Run last, once the new manager and listener are in place.
        scheduleStyleRefresh();
    }

    /**
     * Writes the shared static flag through the instance, then notifies the IPC provider so that
     * readers of translucentChange can refresh.
     */
    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
        DeskPureSearchIpcProvider.notifyUriChanged("translucentChange");
    }

    @Override
    public void onSearchQueryChanged(String id) {
        dispatchToHost(new KeyValue<Object>("updatePureStartMainPager", id));
    }

    @Override
    public void onKeywordSubmitted(String info) {
        dispatchToHost(new KeyValue<Object>("saveWebShortcutSwitch", info));
    }

    @Override
    public void onHistoryCleared() {
        // Reruns the full night-mode refresh, then may clear the browser-used state.
        onNightModeChanged();
        resetHasUsedBrowser();
    }

    /**
     * The new value is always saved, but host views are redrawn only when it differs from the
     * stored one. Example: stored false, new true means save and redraw; a second true only saves.
     */
    public void updateFontLessenSwitch(final boolean fontLessens) {
        boolean oldFontLessen = BrowserDataPersistHelper.getInstance().getBoolean("is_pureSearch_big_font_lessen", false);
        BrowserDataPersistHelper.getInstance().saveBoolean("is_pureSearch_big_font_lessen", fontLessens);

        if (oldFontLessen != fontLessens) {
            PureSearchLog.logDebug("ConfigManager", "updateFontLessenSwitch = " + fontLessens);
            dispatchToHost(new KeyValue<Object>("updateAllRemoteViews", null));
        }
    }

    /**
     * Posted to the widget queue so that the save runs after earlier queued widget work.
     */
    public void notifyBrowserUsedChanged(final boolean hasUsedBrowserBefore) {
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                if (dynamicConfigManager != null) {
                    dynamicConfigManager.saveHasUsedBrowserBefore(hasUsedBrowserBefore);
                }
            }
        });
    }

    /**
     * Sets the search-box top padding for each old-style widget, but only on ROM 13 or later and
     * not for the white-background style. Layouts 1 and 2, and layout 4 on foldables, get 0.
     */
    public void updateSearchTextHeight(final int desktopLayout, final int desktopIconStyle) {
        int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
        for (int wigetId : widgetIds) {
            if (PuresearchConfig.getInstance().isRom13OrLater()) {
                String widgetStyle = AppWidgetStyleManager.getInstance().getWidgetStyle(PureSearchContext.getAppContext(), wigetId);
                PureSearchLog.logDebug("ConfigManager", "updateSearchTextHeight2: " + widgetStyle);
                if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
                    continue;
                } else {
                    PureSearchLog.logDebug("ConfigManager", "updateSearchTextHeight " + desktopLayout);
                    Bundle params = new Bundle();

                    if (desktopLayout == 1
                            || desktopLayout == 2
                            || (CommonUtils.isFoldableDevice()
                            && desktopLayout == 4)) {
                        params.putInt("paddingTop", 0);
                    } else {
                        // Other layouts get 12 dp when there is no hot-area parameter and 0 dp
                        // otherwise, converted to pixels before sending.
                        int paddingTop = BrowserConfigManager.getInstance().getHotAreaParam() == null ? 12 : 0;
                        params.putInt("paddingTop",
                                com.vivo.puresearch.client.browser.BrowserUtils.dpToPx(PureSearchContext.getAppContext(), paddingTop));
                    }

                    // Each widget gets its own update, addressed by its single id.
                    notifyStyleWithIds(RemoteMethod.ON_UPDATE_SEARCH_BOX_FRAME_LAYOUT_PADDING, params,
                            new int[] {wigetId}, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                }
            }
        }
    }

    @Override
    public void onNetworkStateChanged(final boolean networkConnected,
                                         final boolean proxyConnected,
                                         final String proxyHost) {

        // The network and proxy state is packed into a LongClickConfig and sent to the host from
        // the widget queue.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                dispatchToHost(new KeyValue<Object>("updateLongClickConfig",
                        new LongClickConfig(networkConnected, proxyConnected, proxyHost)));
            }
        });
    }

    /**
     * Passes a downloaded pendant config to the manager with the same two host-forwarding
     * callbacks used for tab and download updates. It does nothing before onTabChanged.
     */
    public void onPendantConfigUpdate(final JSONObject patternDownloadResult) {
        if (dynamicConfigManager != null) {
            dynamicConfigManager.applyServerConfig(patternDownloadResult, new DynamicConfigManager.ConfigUpdateCallback() {
                @Override
                public void onConfigUpdated() {
                    dispatchToHost(new KeyValue<Object>(
                            "sendIpcCheckValidTimeToDesk", null));
                }

                @Override
                public void onTextReminds(String content) {
                    dispatchToHost(new KeyValue<Object>(
                            "updateTextRemindWordConfig",
                            content));
                }
            });
        }
    }

    /**
     * Full refresh, in this order: voice-search support, browser pull enabled, dynamic config
     * reload, back-type and translucent reset, function-area data to the host, redraw of all
     * remote views, widget refresh, then a resend of the hot-list remind limit.
     */
    @Override
    public void onNightModeChanged() {
        VoiceSearchManager.getInstance(PureSearchContext.getAppContext()).updateVoiceSearchSupport();
        BrowserConfigManager.getInstance().setBrowserPullEnabled(true);
        reloadDynamicConfig();
        resetWidgetBackType();
        // Uses persistHelper, which onTabChanged assigns.
        dispatchToHost(new KeyValue<Object>("initFunctionAreaData",
                new ViewState(
                        persistHelper.getString("key_left_function_item", ""),
                        persistHelper.getString("key_right_function_item", ""),
                        persistHelper.getBoolean("key_is_user_change", false),
                        persistHelper.containsKey("key_left_function_item"),
                        persistHelper.containsKey("key_right_function_item"))));

        dispatchToHost(new KeyValue<Object>("updateAllRemoteViews", null));
        CommonUtils.refreshWidgets();
        sendHotListRemindLimit();
    }

    @Override
    public void onMessageReceived(String sendMessage) {
        dispatchToHost(new KeyValue<Object>(
                "setClipConfigArray", sendMessage));
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.CONFIG;
    }

    /**
     * Daily maxima carried by the update_icon_show_limit request and stored by
     * updateIconShowLimit.
     */
    public static class IconShowLimit {
        public int maxIconShowLimit;
        public int maxDynamicRemindShowLimit;

        public IconShowLimit(int iconShowLimit, int dynamicShowLimit) {
            this.maxIconShowLimit = iconShowLimit;
            this.maxDynamicRemindShowLimit = dynamicShowLimit;
        }
    }
}
