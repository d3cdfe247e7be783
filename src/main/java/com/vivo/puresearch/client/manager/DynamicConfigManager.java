/*
 * Keeps an in-memory copy of configuration from three sources and passes changes on to the rest of
 * the app. The sources are launcher values in Settings.System, content-provider rows whose URIs
 * depend on BrowserConfigManager flags, and server JSON that arrives as a string, an intent extra
 * or an object. The constructor calls initSelfObservers, which loads and observes the settings and
 * the common table. The provider-backed feature configs are observed only after registerObservers
 * posts initObserver, and the observersRegistered flag guards that step. Reads run on
 * CommonWorkExecutor or TaskExecutor and land in volatile fields or copy-on-write lists for the
 * getters, while changes go out through the TabListener, ConfigManager, BrowserDataPersistHelper
 * and a private handler thread.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import app.callback.TabListener;
import app.config.HotAreaParam;
import app.database.ProviderUris;
import app.task2.TaskExecutor;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.function.replace.AutoReplaceHelper;
import com.vivo.puresearch.client.hotlist.HotListEntranceConfig;
import com.vivo.puresearch.client.spaceclean.SpaceCleanManager;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.CommonWorkExecutor;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.WeatherUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so messages sent to the private handler come back to handleMessage
 * on handlerThread; every observer this instance registers is removed only through
 * unregisterObservers.
 */
public class DynamicConfigManager implements Handler.Callback {

    private static final String TAG = "CommonSettingManager";
    /**
     * Message codes sent to handler when a launcher setting changes; handleMessage treats both
     * codes the same way.
     */
    private static final int DESKTOP_LAYOUT_REFRESH = 1;
    private static final int RADIUS_STYLE_REFRESH = 2;
    /**
     * Bound to handlerThread's looper; it is also the dispatch handler of CommonConfigObserver, so
     * that observer's table queries run on handlerThread.
     */
    private Handler handler;
    private Context context;
    private HandlerThread handlerThread;
    /**
     * The five feature URIs stay null until initObserver picks them; ConfigChangeObserver compares
     * its own URI against them to choose which query to rerun.
     */
    private Uri pureSearchConfigUri;
    private ConfigChangeObserver pureSearchConfigObserver;
    private Uri longPressConfigUri;
    private ConfigChangeObserver longPressConfigObserver;
    private Uri startMainPagerUri;
    private ConfigChangeObserver startMainPagerObserver;
    private Uri clipBoardSearchUri;
    private ConfigChangeObserver clipBoardObserver;
    private Uri pendantQuickOpenUri;
    private ConfigChangeObserver pendantQuickOpenObserver;
    private TabListener callback;

    /**
     * Set true at the end of initObserver even when single registrations failed, and reset by the
     * unregister task; initObserver returns early while it is true.
     */
    private AtomicBoolean observersRegistered = new AtomicBoolean(false);
    /**
     * 桌面布局，默认5
     */
    private volatile int desktopLayout = 5;
    private ContentObserver desktopLayoutObserver;
    /**
     * 图标圆角样式，默认1
     */
    private volatile int radiusStyle = 1;
    private ContentObserver radiusStyleObserver;
    /**
     * Volatile like desktopLayout and radiusStyle because the load tasks write it on
     * CommonWorkExecutor while the getters can be called from any thread.
     */
    private volatile int iconSize = 0;
    private ContentObserver iconSizeObserver;
    private CommonConfigObserver commonConfigObserver;

    /**
     * Written by handlePureLongClickConfig, which runs inside executor tasks and also on whichever
     * thread calls applyServerConfig.
     */
    private volatile boolean showShortcuts = true;//显示长按菜单中的快捷方式
    /**
     * Overwritten by every queryPureStartMainPagerData result, null included when the provider
     * returns no row.
     */
    private volatile String startMainPagerData = "1";//拉活配置数据
    private volatile boolean hotWordSwitch = false;
    /**
     * Copy-on-write so the getters can snapshot safely while syncWeatherInfo or applyServerConfig
     * replace the contents; a replacement is clear then addAll, so a reader between the two sees
     * an empty list and gets "".
     */
    private List<String> bigWeatherIcons = new CopyOnWriteArrayList<>();
    private List<String> bottomWeatherIcons = new CopyOnWriteArrayList<>();
    private List<String> backgroundAtmosphere = new CopyOnWriteArrayList<>();
    /**
     * Replaced by syncWeatherInfo from the persisted string and by applyServerConfig from server
     * data.
     */
    private HotListEntranceConfig hotListEntranceConfig;

    public DynamicConfigManager(Context context, TabListener callback) {
        this.context = context;
        this.callback = callback;
        // Dedicated looper thread that receives the refresh messages and the common-table change
        // callbacks.
        handlerThread = new HandlerThread("widget_setting");
        handlerThread.start();
        // The handler is created before initSelfObservers runs because CommonConfigObserver hands
        // this field to its super constructor.
        handler = new Handler(handlerThread.getLooper(), this);
        initSelfObservers();
    }


    /**
     * Returns the data column of the first row, or null when there is no context, the cursor is
     * null or empty, or the query throws; the cursor is closed on every path. Callers invoke it
     * inside posted executor tasks, not on their own thread.
     */
    private String queryConfigString(Uri uri) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // getColumnIndexOrThrow turns a missing data column into an exception, and the
                // catch below turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow("data"));
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "getPureSearchConfigString:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Passes the live lists to WeatherUtils; until syncWeatherInfo or applyServerConfig has filled
     * them they may still be empty.
     */
    public void syncWeatherIcons() {
        WeatherUtils.downloadIcons(bigWeatherIcons, bottomWeatherIcons, backgroundAtmosphere);
    }

    /**
     * Snapshots the list into an array so the length check and the index read see the same
     * contents. Example: with three entries, style 2 returns the third entry and style 3 returns
     * ""; an empty list always gives "".
     */
    public String getBackgroundAtmosphere(int style) {
        String[] icons = backgroundAtmosphere.toArray(new String[0]);
        if (icons.length > 0 && style < icons.length) {
            return icons[style];
        } else {
            return "";
        }
    }

    /**
     * Same snapshot-and-bounds rule as getBackgroundAtmosphere, applied to bigWeatherIcons.
     */
    public String getBigWeatherIcon(int style) {
        String[] icons = bigWeatherIcons.toArray(new String[0]);
        if (icons.length > 0 && style < icons.length) {
            return icons[style];
        } else {
            return "";
        }
    }

    /**
     * Same snapshot-and-bounds rule, applied to bottomWeatherIcons.
     */
    public String getBottomWeatherIcon(int style) {
        String[] icons = bottomWeatherIcons.toArray(new String[0]);
        if (icons.length > 0 && style < icons.length) {
            return icons[style];
        } else {
            return "";
        }
    }

    /**
     * Reflects the last value stored by loadIconSizeSetting; it is 0 until that task runs, and no
     * handler message announces a change.
     */
    public int getIconSize() {
        return iconSize;
    }

    /**
     * After any load the value is one of 1, 4 or 0; loadRadiusStyleSetting does the folding.
     */
    public int getRadiusStyle() {
        return radiusStyle;
    }

    /**
     * 5 until the first load task runs, and also when the setting is absent.
     */
    public int getDesktopLayout() {
        return desktopLayout;
    }

    public HotListEntranceConfig getHotListEntranceConfig() {
        return hotListEntranceConfig;
    }

    /**
     * Parses the long-press JSON, persists both switches and forwards them with shortcutConfig
     * through callback.onNetworkStateChanged. Empty input does nothing, and a parse failure is
     * logged with nothing saved or forwarded. Reached from queryPureLongClickConfigData inside an
     * executor task and from applyServerConfig on its caller's thread.
     */
    private void handlePureLongClickConfig(String config, String shortcutConfig) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jsonConfig = new JSONObject(config);
            showShortcuts = JsonParserUtils.getBoolean("longPressMenuSwitch", jsonConfig);
            hotWordSwitch = JsonParserUtils.getBoolean("closeHotwordsSwitch", jsonConfig);
            //字段缺失时默认显示
            if (jsonConfig.isNull("longPressMenuSwitch")) {
                showShortcuts = true;
            }
            PureSearchLog.logDebug(TAG, "handlePureLongClickConfig sIsShowShortcuts:" + showShortcuts + "isHotWordSwitch" + hotWordSwitch);
            BrowserDataPersistHelper.getInstance().saveLongClickConfig(showShortcuts, hotWordSwitch);
            if (callback != null) {
                callback.onNetworkStateChanged(showShortcuts, hotWordSwitch, shortcutConfig);
            }
        } catch (Exception exception) {
            PureSearchLog.logDebug(TAG, "handlePureLongClickConfig:" + exception);
        }
    }

    /**
     * Reads both the provider row and the persisted shortcut config inside the posted task, so the
     * callback fires from that task, not from the caller.
     */
    private void queryPureLongClickConfigData() {
        CommonWorkExecutor.getInstance().post(() -> {
            String config = queryConfigString(longPressConfigUri);
            PureSearchLog.logDebug(TAG, "queryPureLongClickConfigData:" + config);
            String shortcutConfig = BrowserDataPersistHelper.getInstance().getLongPressMenuShortcutConfig();
            handlePureLongClickConfig(config, shortcutConfig);
        });
    }

    /**
     * 查询PureSearch的剪贴板通知的关键词
     */
    private void queryClipBoardSearchPattern() {
        // Forwards the raw string to callback.onMessageReceived without parsing; it is null when
        // the query finds no row.
        CommonWorkExecutor.getInstance().post(() -> {
            String config = queryConfigString(clipBoardSearchUri);
            PureSearchLog.logDebug(TAG, "queryClipBoardSearchPattern:" + config);
            if (callback != null) {
                callback.onMessageReceived(config);
            }
        });
    }

    /**
     * 查询PureSearch的浮标快开网页开关
     */
    private void queryPendantQuickOpenWebSwitch() {
        // Forwards the raw switch string, null included, to callback.onKeywordSubmitted.
        CommonWorkExecutor.getInstance().post(() -> {
            String config = queryConfigString(pendantQuickOpenUri);
            PureSearchLog.logDebug(TAG, "queryPendantQuickOpenWebSwitch:" + config);
            if (callback != null) {
                callback.onKeywordSubmitted(config);
            }
        });
    }

    /**
     * Posted so the provider query runs on CommonWorkExecutor instead of the observer's looper
     * thread.
     */
    private void queryPureSearchConfigData() {
        CommonWorkExecutor.getInstance().post(() -> {
            String config = queryConfigString(pureSearchConfigUri);
            PureSearchLog.logDebug(TAG, "queryPureSearchConfigData:" + config);
            handlePureSearchConfig(config);
        });

    }

    /**
     * Stores fastPendantActivitySwitch as the style mode, then reruns the start-page query only
     * when the value changed. Example: stored mode 0 and incoming 1 leads to setStyleMode(1) and
     * then queryPureStartMainPagerData; a later incoming 1 sets the mode again but runs no query.
     * Empty input returns before the mode is touched.
     */
    public void handlePureSearchConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jsonConfig = new JSONObject(config);
            int oldPushSwitch = BrowserConfigManager.getInstance().getStyleMode();
            int mFastActivitySwitch = JsonParserUtils.getIntOrZero("fastPendantActivitySwitch", jsonConfig);
            BrowserConfigManager.getInstance().setStyleMode(mFastActivitySwitch);
            PureSearchLog.logDebug(TAG, "oldPushSwitch:" + oldPushSwitch + " , mFastActivitySwitch: " + mFastActivitySwitch);

            //当拉活开关前后开关状态不一致的时候，就去获取最新的拉活配置
            if (mFastActivitySwitch != oldPushSwitch) {
                queryPureStartMainPagerData();
            }
        } catch (Exception exception) {
            PureSearchLog.logDebug(TAG, "handlePureSearchConfig:" + exception);
        }
    }

    /**
     * Stores the raw result, null included, in startMainPagerData and passes it to
     * callback.onSearchQueryChanged; nothing here parses it.
     */
    private void queryPureStartMainPagerData() {
        CommonWorkExecutor.getInstance().post(() -> {
            String config = queryConfigString(startMainPagerUri);
            PureSearchLog.logDebug(TAG, "queryPureStartMainPagerData:" + config);
            startMainPagerData = config;
            if (callback != null) {
                callback.onSearchQueryChanged(config);
            }
        });

    }

    /**
     * Returns at once; registration happens later on CommonWorkExecutor, so the feature URIs stay
     * null until that task has run.
     */
    public void registerObservers() {
        CommonWorkExecutor.getInstance().post(this::initObserver);
    }

    /**
     * Picks every feature URI from one of two URI sets, then registers an observer and immediately
     * queries the current value for each group its BrowserConfigManager flag enables. Registering
     * before querying means a change made after the read still triggers a query through the
     * observer. Each registration has its own try, so one failure leaves the others in place and
     * the flag is still set; only an exception outside those blocks, such as from a
     * BrowserConfigManager call, leaves the flag false so a later call tries again.
     */
    private void initObserver() {
        if (observersRegistered.get()) {
            return;
        }
        PureSearchLog.logDebug(TAG, "-------------initObserver------------");
        try {
            boolean isBrowserNetSupported = BrowserConfigManager.getInstance().isSupportRecommendWord();
            PureSearchLog.logDebug(TAG, "browser is support net feature : " + isBrowserNetSupported);
            // All five URIs are assigned before any observer is created, which
            // ConfigChangeObserver.onChange depends on because it dereferences every field without
            // a null check.
            pureSearchConfigUri = isBrowserNetSupported ? ProviderUris.pureSearchConfigUri : PendantUris.pureSearchConfigUri;  //pure search基本配置
            longPressConfigUri = isBrowserNetSupported ? ProviderUris.pureLongClickConfigUri : PendantUris.pureLongClickConfigUri; //pure search长按文字配置
            startMainPagerUri = isBrowserNetSupported ? ProviderUris.startPendantMainPagerUri : PendantUris.startPendantMainPagerUri;  //pure search是否拉活配置
            clipBoardSearchUri = isBrowserNetSupported ? ProviderUris.clipBoardSearchPatternUri : PendantUris.clipBoardSearchPatternUri;  //pure search剪贴板匹配关键字配置
            pendantQuickOpenUri = isBrowserNetSupported ? ProviderUris.pendantQuickOpenWebSwitchUri : PendantUris.pendantQuickOpenWebSwitchUri; //pure search浮标快开网页开关
            try {
                // The search config is gated by isSupportSearchBox alone; the two groups below
                // have their own flags.
                if (BrowserConfigManager.getInstance().isSupportSearchBox()) {
                    pureSearchConfigObserver = new ConfigChangeObserver(pureSearchConfigUri);
                    context.getContentResolver().registerContentObserver(pureSearchConfigUri, true, pureSearchConfigObserver);
                    queryPureSearchConfigData();
                }
            } catch (Exception exception) {
                PureSearchLog.logError(TAG, "initObserver:" + exception);
            }
            // The long-press and start-page configs share the isSupportWidgetShow gate but
            // register independently, so one can succeed while the other fails.
            if (BrowserConfigManager.getInstance().isSupportWidgetShow()) {
                try {
                    longPressConfigObserver = new ConfigChangeObserver(longPressConfigUri);
                    context.getContentResolver().registerContentObserver(longPressConfigUri, true, longPressConfigObserver);
                    queryPureLongClickConfigData();
                } catch (Exception exception) {
                    PureSearchLog.logError(TAG, "initObserver:" + exception);
                }

                try {
                    startMainPagerObserver = new ConfigChangeObserver(startMainPagerUri);
                    context.getContentResolver().registerContentObserver(startMainPagerUri, true, startMainPagerObserver);
                    queryPureStartMainPagerData();
                } catch (Exception exception) {
                    PureSearchLog.logError(TAG, "initObserver:" + exception);
                }
            }

            // The clipboard pattern and the quick-open switch share the isMixSearch gate.
            if (BrowserConfigManager.getInstance().isMixSearch()) {
                try {
                    clipBoardObserver = new ConfigChangeObserver(clipBoardSearchUri);
                    context.getContentResolver().registerContentObserver(clipBoardSearchUri, true, clipBoardObserver);
                    queryClipBoardSearchPattern();
                } catch (Exception exception) {
                    PureSearchLog.logError(TAG, "initObserver:" + exception);
                }

                try {
                    pendantQuickOpenObserver = new ConfigChangeObserver(pendantQuickOpenUri);
                    context.getContentResolver().registerContentObserver(pendantQuickOpenUri, true, pendantQuickOpenObserver);
                    queryPendantQuickOpenWebSwitch();
                } catch (Exception exception) {
                    PureSearchLog.logError(TAG, "initObserver:" + exception);
                }
            }
            observersRegistered.set(true);
        } catch (Exception exception) {
            PureSearchLog.logError(TAG, "initObserver:" + exception);
        }
    }

    /**
     * Starts the three Settings.System loads, builds the setting observers on the calling thread's
     * looper and posts their registration. It then loads the common table on TaskExecutor and
     * restores persisted weather and hot-list data synchronously. reloadConfig calls it again,
     * which replaces the observer fields with new objects; the old ones are removed only because
     * unregisterObservers captured them first.
     */
    public void initSelfObservers() {
        loadDesktopLayoutSetting();
        loadRadiusStyleSetting();
        loadIconSizeSetting();
        // Without a context nothing is observed, but the load tasks are still posted and return
        // early, and syncWeatherInfo still runs because it needs no context.
        if (context != null) {
            // Looper.myLooper() is the looper of the thread calling initSelfObservers, so onChange
            // runs there; each onChange only posts a fresh load, so the read itself happens on
            // CommonWorkExecutor.
            desktopLayoutObserver = new ContentObserver(new Handler(Looper.myLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    loadDesktopLayoutSetting();
                }
            };
            radiusStyleObserver = new ContentObserver(new Handler(Looper.myLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    loadRadiusStyleSetting();
                }
            };
            iconSizeObserver = new ContentObserver(new Handler(Looper.myLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    loadIconSizeSetting();
                }
            };
            commonConfigObserver = new CommonConfigObserver();
            // Registration is posted rather than done inline; the loads started above read the
            // current values independently of when these observers become active.
            CommonWorkExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With notifyForDescendants false, only a change to this exact setting URI
                        // triggers the observer.
                        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                                "current_desktop_layout"), false, desktopLayoutObserver);
                    } catch (Exception e) {
                        PureSearchLog.logDebug(TAG, "initSelfObserver:" + e.getMessage());
                    }
                    try {
                        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                                "explore_theme_icons_radius_style"), false, radiusStyleObserver);
                    } catch (Exception e) {
                        PureSearchLog.logDebug(TAG, "initSelfObserver:" + e.getMessage());
                    }
                    try {
                        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                                "deform_icons_size_explore"), false, iconSizeObserver);
                    } catch (Exception e) {
                        PureSearchLog.logDebug(TAG, "initSelfObserver:" + e.getMessage());
                    }
                    try {
                        context.getContentResolver().registerContentObserver(ProviderUris.commonSettingUri, false, commonConfigObserver);
                    } catch (Exception e) {
                        PureSearchLog.logDebug(TAG, "initSelfObserver:" + e.getMessage());
                    }
                }
            });
        }
        loadCommonConfigTable();
        syncWeatherInfo();
    }

    /**
     * Copies every key/value row of the common settings table into ConfigManager with putConfig
     * only, so this initial fill never calls notifyConfigChange; CommonConfigObserver is the path
     * that notifies. Runs on TaskExecutor rather than CommonWorkExecutor.
     */
    private void loadCommonConfigTable() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(ProviderUris.commonSettingUri,
                            null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // A fresh cursor sits before the first row, so moveToFirst must come
                        // before the do-while; the count check keeps the loop from reading an
                        // empty cursor.
                        cursor.moveToFirst();

                        do {
                            String key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                            String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                            ConfigManager.getInstance().putConfig(key, value);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "getPureSearchConfigString:" + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });

    }

    /**
     * 读取本地保存的天气图标与热榜入口配置
     */
    private void syncWeatherInfo() {
        // Runs on the caller's thread. Each list is replaced only when its stored JSON parses to a
        // non-empty list, so missing or empty stored data keeps the current contents.
        String styleFourWeatherIcons = BrowserDataPersistHelper.getInstance().getString("key_style_4_2_a_weather_icons_new", "");
        String smallWeatherIcons = BrowserDataPersistHelper.getInstance().getString("key_style_4_2_b_weather_icons", "");
        String backgroundAtmosphereIcons = BrowserDataPersistHelper.getInstance().getString("key_style_bg_atmosphere", "");

        List<String> styleFourWeatherIconsList = JsonParserUtils.parseObjectByType(styleFourWeatherIcons, new TypeToken<List<String>>() {
        }.getType());
        List<String> smallWeatherIconsList = JsonParserUtils.parseObjectByType(smallWeatherIcons, new TypeToken<List<String>>() {
        }.getType());
        List<String> backgroundAtmosphereList = JsonParserUtils.parseObjectByType(backgroundAtmosphereIcons, new TypeToken<List<String>>() {
        }.getType());
        if (!BrowserUtils.isEmpty(styleFourWeatherIconsList)) {
            bigWeatherIcons.clear();
            bigWeatherIcons.addAll(styleFourWeatherIconsList);
        }

        if (!BrowserUtils.isEmpty(smallWeatherIconsList)) {
            bottomWeatherIcons.clear();
            bottomWeatherIcons.addAll(smallWeatherIconsList);
        }

        if (!BrowserUtils.isEmpty(backgroundAtmosphereList)) {
            backgroundAtmosphere.clear();
            backgroundAtmosphere.addAll(backgroundAtmosphereList);
        }

        String hotListConfig = BrowserDataPersistHelper.getInstance().getString("key_hot_word_right_hot_list_show_config", "");
        // Assigned even when nothing is stored, so the field then takes parseObject's result for
        // an empty string.
        hotListEntranceConfig = JsonParserUtils.parseObject(hotListConfig, HotListEntranceConfig.class);

    }

    /**
     * Reads current_desktop_layout with a default of 5. Only when the value differs from the
     * cached one does it store it and send DESKTOP_LAYOUT_REFRESH to handlerThread. Example:
     * cached 5 and setting 4 gives field 4 and one message; a repeat notification with 4 sends
     * nothing.
     */
    private void loadDesktopLayoutSetting() {
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                int newLayout = Settings.System.getInt(
                        context.getContentResolver(), "current_desktop_layout", 5);

                PureSearchLog.logDebug(TAG, "loadDesktopLayoutSetting: " + newLayout);
                if (newLayout != desktopLayout) {
                    desktopLayout = newLayout;
                    // The field is written before the message is sent, so getDesktopLayout already
                    // returns the new value when handleMessage runs.
                    Message message = Message.obtain();
                    message.what = DESKTOP_LAYOUT_REFRESH;
                    message.arg1 = desktopLayout;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Reads explore_theme_icons_radius_style with a default of 1 and folds it to 1, 4 or 0: values
     * 1 and 4 pass through, and any other value, such as 2 or -1, becomes 0. A change sends
     * RADIUS_STYLE_REFRESH with no argument.
     */
    private void loadRadiusStyleSetting() {
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                int newStyle = Settings.System.getInt(
                        context.getContentResolver(), "explore_theme_icons_radius_style", 1);

                if (newStyle != radiusStyle) {
                    switch (newStyle) {
                        case 1:
                            radiusStyle = 1;
                            break;
                        case 4:
                            radiusStyle = 4;
                            break;
                        default:
                            radiusStyle = 0;
                            break;
                    }
                    Message message = Message.obtain();
                    message.what = RADIUS_STYLE_REFRESH;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Only updates the cached size; unlike the layout and radius loads it sends no refresh
     * message, so no listener learns of a size change.
     */
    private void loadIconSizeSetting() {
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                int newSize = Settings.System.getInt(
                        context.getContentResolver(), "deform_icons_size_explore", 0);

                if (newSize != iconSize) {
                    iconSize = newSize;
                }
            }
        });
    }

    /**
     * A null intent is ignored; the pendant_config extra goes through handleServerUpdate, where an
     * absent or empty extra is a no-op.
     */
    public void handlePendantIntent(Intent intent, ConfigUpdateCallback callback) {
        if (intent != null) {
            String serverConfigStr = intent.getStringExtra("pendant_config");
            handleServerUpdate(serverConfigStr, callback);
        }
    }

    /**
     * Empty strings return at once; malformed JSON is caught and logged here, so applyServerConfig
     * only ever receives a parsed object.
     */
    public void handleServerUpdate(String serverConfigStr, ConfigUpdateCallback callback) {
        if (TextUtils.isEmpty(serverConfigStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverConfigStr);
            applyServerConfig(jsonObject, callback);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "onServerUpdate error");
        }
    }

    /**
     * Applies the data object of a server response step by step: label style, hot-list entrance,
     * space clean, text reminds, long-press config, search box, hotspot, weather images, color
     * suit, opacity, reminder managers, function list, word-switch timing and auto-replace, then
     * onConfigUpdated. The callback parameter shadows the TabListener field, which is reached as
     * this.callback. An exception in any step skips every later step, while earlier writes stay in
     * place.
     */
    public void applyServerConfig(JSONObject changeConfig, ConfigUpdateCallback callback) {
        if (changeConfig == null) {
            return;
        }

        try {
            JSONObject jsonData = JsonParserUtils.getJSONObject("data", changeConfig);
            // Without a data object only the search-box config is cleared; every other stored
            // value keeps its previous state and no callback fires.
            if (jsonData == null) {
                BrowserDataPersistHelper.getInstance().saveShowSearchBoxConfig("");
                return;
            }
            String searchBoxConfig = JsonParserUtils.getString("pendantSearchBoxConfigVO", jsonData);
            String longPressConfig = JsonParserUtils.getString("longPressMenuBO", jsonData);
            String longPressFunction = JsonParserUtils.getString("longPressFunctions", jsonData);

            // Example: stored style 2 and server style 3 leads to saveWordLabelStyle(3) and then
            // onProgressChanged(3); equal values skip both the save and the callback.
            int labelStyle = JsonParserUtils.getIntOrMinusOne(jsonData, "labelStyle");
            int oldStyle = BrowserDataPersistHelper.getInstance().getWordLabelStyle();
            if (oldStyle != labelStyle) {
                BrowserDataPersistHelper.getInstance().saveWordLabelStyle(labelStyle);
                //更新标签样式
                if (this.callback != null) {
                    this.callback.onProgressChanged(labelStyle);
                }
            }
            String hotListConfig = JsonParserUtils.getString("hotListEntranceConfig", jsonData);
            // Saved and parsed even when empty, so a response without hotListEntranceConfig
            // overwrites the stored entrance config; onSearchStarted then fires whether or not
            // anything changed.
            BrowserDataPersistHelper.getInstance().saveString("key_hot_word_right_hot_list_show_config", hotListConfig);
            hotListEntranceConfig = JsonParserUtils.parseObject(hotListConfig, HotListEntranceConfig.class);
            if (this.callback != null) {
                this.callback.onSearchStarted();
            }

            String cleanCtrl = JsonParserUtils.getString("clearDeviceRemindConfig", jsonData);
            boolean apply = true;
            SpaceCleanManager.getInstance().updateConfig(cleanCtrl, apply);

            String textReminds = JsonParserUtils.getString("textReminds", jsonData);
            if (callback != null) {
                callback.onTextReminds(textReminds);
            }

            // An empty long-press config leaves the switches and the stored shortcut config
            // untouched; otherwise handlePureLongClickConfig forwards longPressFunction before
            // that value is saved.
            if (!TextUtils.isEmpty(longPressConfig)) {
                handlePureLongClickConfig(longPressConfig, longPressFunction);
                BrowserDataPersistHelper.getInstance().saveLongPressMenuShortcutConfig(longPressFunction);
            }

            // An empty config or the literal {} is stored as an empty string; any other text is
            // stored unparsed, as received.
            if (!TextUtils.isEmpty(searchBoxConfig) && !TextUtils.equals(searchBoxConfig, "{}")) {
                BrowserDataPersistHelper.getInstance().saveShowSearchBoxConfig(searchBoxConfig);
            } else {
                BrowserDataPersistHelper.getInstance().saveShowSearchBoxConfig("");
            }
            // Fires after the search-box config is saved, whichever branch ran above.
            if (this.callback != null) {
                this.callback.onBackPressed();
            }
            String hotspotArea = JsonParserUtils.getString("hotspot", jsonData);
            PureSearchLog.logDebug(TAG, "hotSpotArea config: " + hotspotArea);
            // Saved raw, then parsed and handed to BrowserConfigManager, even when the string is
            // empty.
            BrowserDataPersistHelper.getInstance().saveString("hot_click_area_config", hotspotArea);
            HotAreaParam hotAreaParam = JsonParserUtils.parseObject(hotspotArea, HotAreaParam.class);
            BrowserConfigManager.getInstance().setHotAreaParam(hotAreaParam);

            // Stored strings are overwritten only when non-empty, and the in-memory lists only
            // when parsing yields a non-empty list, so a response with empty weather strings keeps
            // both the saved icons and the current ones.
            JSONObject jsonWeatherImages = JsonParserUtils.getJSONObject("weatherImages", jsonData);
            String styleFourWeatherIcons = JsonParserUtils.getString("bigWeatherIcons", jsonWeatherImages);
            String smallWeatherIcons = JsonParserUtils.getString("bottomWeatherIcons", jsonWeatherImages);
            String backgroundAtmosphereIcons = JsonParserUtils.getString("backGroundAtmosphere", jsonWeatherImages);

            if (!TextUtils.isEmpty(styleFourWeatherIcons)) {
                BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_a_weather_icons_new", styleFourWeatherIcons);
            }

            if (!TextUtils.isEmpty(smallWeatherIcons)) {
                BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_b_weather_icons", smallWeatherIcons);
            }

            if (!TextUtils.isEmpty(backgroundAtmosphereIcons)) {
                BrowserDataPersistHelper.getInstance().saveString("key_style_bg_atmosphere", backgroundAtmosphereIcons);
            }

            List<String> styleFourWeatherIconsList = JsonParserUtils.parseObjectByType(styleFourWeatherIcons, new TypeToken<List<String>>() {
            }.getType());
            List<String> smallWeatherIconsList = JsonParserUtils.parseObjectByType(smallWeatherIcons, new TypeToken<List<String>>() {
            }.getType());
            List<String> backgroundAtmosphereList = JsonParserUtils.parseObjectByType(backgroundAtmosphereIcons, new TypeToken<List<String>>() {
            }.getType());

            if (!BrowserUtils.isEmpty(styleFourWeatherIconsList)) {
                bigWeatherIcons.clear();
                bigWeatherIcons.addAll(styleFourWeatherIconsList);
            }

            if (!BrowserUtils.isEmpty(smallWeatherIconsList)) {
                bottomWeatherIcons.clear();
                bottomWeatherIcons.addAll(smallWeatherIconsList);
            }

            if (!BrowserUtils.isEmpty(backgroundAtmosphereList)) {
                backgroundAtmosphere.clear();
                backgroundAtmosphere.addAll(backgroundAtmosphereList);
            }

            // Receives the lists parsed from this response, not the in-memory lists, so it works
            // on exactly this response's entries.
            WeatherUtils.downloadIcons(styleFourWeatherIconsList, smallWeatherIconsList, backgroundAtmosphereList);

            //colorSuit
            int status = JsonParserUtils.getIntOrMinusOne(jsonData, "colorSuitSwitch");
            ColorSuitManager.onServerConfigUpdate(status, "1", status);

            //底色配置
            String opacityConfig = JsonParserUtils.getString("opacityConfig", jsonData);
            BrowserDataPersistHelper.getInstance().saveString("key_opacity_config", opacityConfig);
            WidgetGrayValueParamModule.getInstance().parseOpacityConfig(opacityConfig);
            //dynamicRemind
            PureSearchLog.logDebug(TAG, "dynamicReminds  : " + JsonParserUtils.getString("dynamicReminds", jsonData));
            // dynamicReminds, remindPriority and remindInterval are only logged here; none of the
            // FunctionRemindManager calls receives a value from this response.
            FunctionRemindManager.getInstance().update41NewConfig();
            FunctionRemindManager.getInstance().downloadRemindIcons();

            //remindPriority
            PureSearchLog.logDebug(TAG, "remindPriority  : " + JsonParserUtils.getString("remindPriority", jsonData));
            FunctionRemindManager.getInstance().loadRemindPriorityConfig();

            //remindInterval
            PureSearchLog.logDebug(TAG, "remindInterval  : " + JsonParserUtils.getIntOrZero("remindInterval", jsonData));
            FunctionRemindManager.getInstance().loadRemindInterval();
            //通知打开页面设置项
            String configPageNesSwitch = JsonParserUtils.getString("configPageNoticeSwitches", jsonData);
            PureSearchLog.logDebug(TAG, "configPageNoticeSwitches : " + configPageNesSwitch);
            BrowserDataPersistHelper.getInstance().saveString("key_config_page_notice_switches", configPageNesSwitch);

            String functionConfigPageData = JsonParserUtils.getString("replaceableFunctionList", jsonData);
            //刷新功能配置
            FunctionConfigManager.getInstance().loadDisplayItemsAsync();
            FunctionConfigManager.getInstance().parseFunctionList(functionConfigPageData);

            JSONObject jsonSwitchWordTimeConfigData = JsonParserUtils.getJSONObject("switchWordTimeConfig", jsonData);
            // Each timing value falls back to -1 when absent, and all three go through one editor;
            // commit writes synchronously, so this thread waits for the disk write.
            int communicationTime = JsonParserUtils.getInt("communicationTime", jsonSwitchWordTimeConfigData, -1);
            int dataTimeliness = JsonParserUtils.getInt("dataTimeliness", jsonSwitchWordTimeConfigData, -1);
            int fastestTime = JsonParserUtils.getInt("fastestTime", jsonSwitchWordTimeConfigData, -1);
            SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
            editor.putInt("communicationTime", communicationTime);
            editor.putInt("dataTimeliness", dataTimeliness);
            editor.putInt("fastestTime", fastestTime);
            editor.commit();

            PureSearchLog.logDebug(TAG, "functionConfigPageData : " + functionConfigPageData);
            AutoReplaceHelper.tryToAutoReplace(jsonData);
            // onConfigUpdated is the last step, so it fires only when every step above finished
            // without throwing.
            if (callback != null) {
                callback.onConfigUpdated();
            }

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onServerConfigUpdate", e);
        }
    }

    /**
     * Runs on handlerThread. Both refresh codes call onBrowserReady and other codes are ignored;
     * returning true stops Handler from also calling its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DESKTOP_LAYOUT_REFRESH:
            case RADIUS_STYLE_REFRESH:
                if (callback != null)
                    callback.onBrowserReady();
                break;
        }
        return true;
    }

    /**
     * Order matters here. unregisterObservers captures the current setting observers before
     * initSelfObservers replaces them. registerObservers needs the posted unregister task to have
     * reset observersRegistered before initObserver runs, or initObserver returns early. Both
     * tasks are posted to CommonWorkExecutor in that order.
     */
    public void reloadConfig() {
        unregisterObservers();
        initSelfObservers();
        registerObservers();
    }

    /**
     * Runs on CommonWorkExecutor. The settings observers are captured when this method is called,
     * while the other observer fields are read when the task runs. Each unregister has its own try
     * so one failure does not stop the rest.
     */
    public void unregisterObservers() {
        // Captured now because reloadConfig calls initSelfObservers right after this method, which
        // replaces these fields before the posted task runs.
        final ContentObserver oldDesktopLayoutObserver = desktopLayoutObserver;
        final ContentObserver oldRadiusStyleObserver = radiusStyleObserver;
        final ContentObserver oldIconSizeObserver = iconSizeObserver;
        final CommonConfigObserver oldCommonConfigObserver = commonConfigObserver;
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no context nothing is unregistered, but the flag below is still reset.
                    if (context != null) {
                        try {
                            context.getContentResolver().unregisterContentObserver(oldDesktopLayoutObserver);
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            context.getContentResolver().unregisterContentObserver(oldRadiusStyleObserver);
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (pureSearchConfigObserver != null) {
                                context.getContentResolver().unregisterContentObserver(pureSearchConfigObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (oldIconSizeObserver != null) {
                                context.getContentResolver().unregisterContentObserver(oldIconSizeObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (longPressConfigObserver != null) {
                                context.getContentResolver().unregisterContentObserver(longPressConfigObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (startMainPagerObserver != null) {
                                context.getContentResolver().unregisterContentObserver(startMainPagerObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (clipBoardObserver != null) {
                                context.getContentResolver().unregisterContentObserver(clipBoardObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (pendantQuickOpenObserver != null) {
                                context.getContentResolver().unregisterContentObserver(pendantQuickOpenObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }

                        try {
                            if (oldCommonConfigObserver != null) {
                                context.getContentResolver().unregisterContentObserver(oldCommonConfigObserver);
                            }
                        } catch (Exception e) {
                            PureSearchLog.logDebug(TAG, "unregisterObserver:" + e.getMessage());
                        }
                    }
                    observersRegistered.set(false);
                } catch (Exception e) {
                    PureSearchLog.logError(TAG, "unregisterContentObserver error");
                }
            }
        });
    }

    /**
     * Stores the value and then notifies; unlike CommonConfigObserver there is no equality check,
     * so notifyConfigChange is called even when the value is unchanged.
     */
    public void saveDesktopUrlBlackList(String desktopUrlBlackListStr) {
        ConfigManager.getInstance().putConfig("desktopUrlBlackList", desktopUrlBlackListStr);
        ConfigManager.getInstance().notifyConfigChange("desktopUrlBlackList", desktopUrlBlackListStr);
    }

    public void saveHasUsedBrowserBefore(boolean hasUsedBrowserBefore) {
        ConfigManager.getInstance().putConfig("hasUsedBrowserBefore", hasUsedBrowserBefore ? "1" : "0");
        ConfigManager.getInstance().notifyConfigChange("hasUsedBrowserBefore", hasUsedBrowserBefore ? "1" : "0");
    }

    /**
     * One instance exists per feature URI, registered with notifyForDescendants true. It
     * dispatches by its own stored URI rather than the notified one, so a change to a descendant
     * URI still reruns the parent query. The no-argument Handler constructor binds it to the
     * looper of the thread that constructs it, which for initObserver is the CommonWorkExecutor
     * task.
     */
    public class ConfigChangeObserver extends ContentObserver {

        private Uri uri;

        public ConfigChangeObserver(Uri uri) {
            super(new Handler());
            this.uri = uri;
            PureSearchLog.logDebug(TAG, "PureSearchConfigChangeObserver");
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            PureSearchLog.logDebug(TAG, "PureSearchConfigChangeObserver onChange");
            // The first matching field wins, and each branch only posts a query, so onChange
            // itself does no provider I/O.
            if (TextUtils.equals(pureSearchConfigUri.toString(), this.uri.toString())) {
                queryPureSearchConfigData();
            } else if (TextUtils.equals(longPressConfigUri.toString(), this.uri.toString())) {
                queryPureLongClickConfigData();
            } else if (TextUtils.equals(startMainPagerUri.toString(), this.uri.toString())) {
                queryPureStartMainPagerData();
            } else if (TextUtils.equals(clipBoardSearchUri.toString(), this.uri.toString())) {
                queryClipBoardSearchPattern();
            } else if (TextUtils.equals(pendantQuickOpenUri.toString(), this.uri.toString())) {
                queryPendantQuickOpenWebSwitch();
            }
        }
    }

    /**
     * Supplied per call to handlePendantIntent, handleServerUpdate or applyServerConfig,
     * separately from the TabListener given to the constructor.
     */
    public interface ConfigUpdateCallback {
        /**
         * Receives the raw textReminds string before the long-press and later steps run, so it can
         * fire even if a later step throws.
         */
        void onTextReminds(String message);

        /**
         * Called only after applyServerConfig has completed every step without an exception.
         */
        void onConfigUpdated();
    }

    /**
     * Dispatches on the handler field, so its table queries run on handlerThread. The changed key
     * comes from the URI through CommonUtils.getUriFragment, and the whole table is scanned for
     * the first row with that key. ConfigManager is updated and notified only when the value
     * differs from getConfig with "" as the default. Example: cached "0" and row "1" lead to put
     * and notify; a row of "0" does nothing.
     */
    public class CommonConfigObserver extends ContentObserver {

        public CommonConfigObserver() {
            // The handler must already be assigned when this runs, which the outer constructor
            // ensures by creating it before initSelfObservers.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            String key = CommonUtils.getUriFragment(uri);
            // Without a key there is nothing to match, so the table is not queried.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(ProviderUris.commonSettingUri,
                            null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {
                            String realkey = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                            // The first row whose key matches is used and the loop breaks after
                            // it; later rows with the same key are never read.
                            if (TextUtils.equals(realkey, key)) {
                                String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                                if (!TextUtils.equals(ConfigManager.getInstance().getConfig(key, ""), value)) {
                                    ConfigManager.getInstance().putConfig(key, value);
                                    ConfigManager.getInstance().notifyConfigChange(key, value);
                                }
                                break;
                            }
                        } while (cursor.moveToNext());
                    } else {
                        // 配置表为空时不输出日志
                        return;
                    }
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "PureSearchCommonConfigObserver:" + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Reached after a match, after scanning every row without a match, after a caught
            // exception, or with no context; only an empty table returns earlier and skips this
            // log.
            PureSearchLog.logDebug(TAG, "PureSearchCommonConfigObserver: " + key);
        }
    }

}
