/*
 * Builds Bundles of hot-word, color, layout and configuration data and pushes them to the desktop
 * search widgets, one widget id at a time, through the base class's notify methods. Requests
 * arrive through handleStyleRequest and the lifecycle callbacks, which fan out by widget style.
 * OLD_ORIGIN_VERSION_ONE_STYLE clock widgets are first sorted into buckets by their recorded color
 * type, while one-line, two-line and quick-search widgets are refreshed with an empty color type.
 * For each widget, updateRemoteViewsForWidget chooses between a single-word path and a full
 * hot-word-list path, and an updateWidgetIdAndStyle bundle always follows it. Long-press settings,
 * the start page and the custom-icon flag are kept in fields and copied into later bundles, and
 * most widget work is posted to the AppWidgetIdManager widget queue, often after a background
 * self-color check.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.GuideWordSpUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import app.action.AiHomePageStyleHelper;
import app.config.ActionRecord;
import app.config.DetailedActionRecord;
import model.LongClickConfig;
import app.config.ReportItemHolder;
import app.config.SearchWordParams;
import app.config.SimpleActionRecord;
import app.config.SwitchState;
import app.font.FontScaleUtils;
import app.font.RecolorManager;
import app.jaldenia.DynamicConfigHelper;
import app.promo.HotWordInfo;
import function.icon.PuresearchConfig;
import app.themeicon.ThemeIconColorManager;
import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新桌面小组件的 RemoteViews。
 */
public class HotWordRemoteViewsUpdater extends BaseWidgetStyleManager {

    /**
     * When false, updateWidgetSearchAndFunctions skips the hot-word list bundle and sends only the
     * host records. Starts true and changes only through setCanShowCustomIconUpdateByWebShortcut.
     */
    private boolean canShowCustomIconUpdate = true;
    /**
     * The three long-press values are set by setLongClickConfig and copied into every
     * updateWidgetIdAndStyle bundle. Widgets refreshed later therefore receive the latest values
     * without a new updateLongClickConfig broadcast.
     */
    private boolean longPressMenuSwitch = true;
    private boolean closeHotWordsSwitch = false;
    private String longPressMenuConfig = "";
    /**
     * Sent as key_start_main_pager and defaults to "1" until updatePureStartMainPager gets a
     * non-empty value. It is written inside a widget-queue task and read by
     * updateWidgetIdAndStyle, which is also reached from calls that are not posted to that queue,
     * such as the onDesktopConfigChanged request.
     */
    private volatile String startMainPager = "1";
    /**
     * elapsedRealtime of the last refresh started by onLoadStarted. The initial 0 lets the first
     * call through once the device has been up for more than 100 ms.
     */
    private long lastForceUpdateTime = 0;

    /**
     * host is the field read below for the hot-word cards, the stats holder and the feature flag.
     */
    public HotWordRemoteViewsUpdater(WidgetHost host) {
        super(host);
    }

    /**
     * Returns "" when ColorSuitManager says self-coloring is not needed, and the stored per-widget
     * state otherwise. Callers put the result under colorType, and sendQuickSearchUpdate leaves
     * the key out altogether when it is empty.
     */
    private String getColorTypeForWidget(int widgetId) {
        if (!ColorSuitManager.isNeedColorSelf(PureSearchContext.getAppContext())) {
            return "";
        }
        return ColorSuitManager.getColorState(widgetId);
    }

    /**
     * 判断是否应该使用映射颜色
     * @param widgetId 小组件 ID
     * @param isColorSelfOpen 功能是否开启
     * @return true 表示应该使用映射颜色
     */
    final boolean shouldUseMapColor(int widgetId, boolean isColorSelfOpen) {
        // All three conditions must hold: the widget's style string equals
        // app_widget_transparent_style_default, its stored color state is non-empty, and the
        // feature flag is on. For example, a transparent-default widget with stored state
        // black_no_shadow but isColorSelfOpen false returns false, so the caller keeps the
        // bucket's colorType.
        return TextUtils.equals(AppWidgetStyleManager.getInstance().getWidgetStyle(PureSearchContext.getAppContext(),
                widgetId), "app_widget_transparent_style_default")
                && !TextUtils.isEmpty(ColorSuitManager.getColorState(widgetId)) && isColorSelfOpen;
    }

    /**
     * Packs the serialized hot-word list with carousel timing, layout, theme, function-area data
     * and many persisted or remote-config values into one bundle, then sends it as
     * ON_UPDATE_HOD_WORD_LIST to this widget id only. The only caller in this class passes its own
     * isSetSearchWord into isCarouseOpen, a literal true into isSetSearchWord, and sortRank into
     * pos. As a result carousel_open mirrors the caller's flag, isSystemTheme comes from
     * isStyleAvailable, and desktop_layout carries the rank.
     */
    private void sendHotWordListUpdate(String hotWordList, String CardType, HotWordsInfo hotWordsInfo,
            boolean isCarouseOpen, String widgetStyle, int widgetId, boolean isSetSearchWord,
            OriginOsWidgetStyle styleEnum, int pos, SwitchState switchState) {
        // A new bundle is built on every call, so no value from an earlier send carries over.
        Bundle bundle = new Bundle();
        bundle.putString("hotWordList", hotWordList);

        // Exposure counts are added only when the list is non-empty, so the key can be missing
        // from the bundle.
        List<HotWordInfo> exposureCountList = FunctionPresenter.getInstance().getStyleManager()
                .getExposureCountList();
        if (!BrowserUtils.isEmpty(exposureCountList)) {
            bundle.putString("exposure_bean_list_str", JsonParserUtils.toJsonString(exposureCountList));
        }
        // A null switchState leaves updateHotWordFrom unset instead of writing a default value.
        if (switchState != null) {
            bundle.putInt("updateHotWordFrom", switchState.value);
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "lastHotWordId:" + switchState.type);
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateHotWordFrom" + switchState.value);
        }
        // pendant_sub is "3" when the new style is shown and "1" otherwise.
        bundle.putString("pendant_sub", BrowserConfigManager.getInstance().isShowNewStyle() ? "3" : "1");
        bundle.putInt("desktop_layout", pos);
        // Carousel timing comes from HotWordManager2, and the per-word turn time comes from the
        // hot-words info. The info must therefore be non-null whenever a list is sent.
        bundle.putLong("carouselTime", HotWordManager2.getTurnTime());
        bundle.putInt("hotWordTurnTime", hotWordsInfo.getViewFrequency());
        // The style is sent as its enum ordinal, so the receiver depends on the order of
        // OriginOsWidgetStyle constants.
        bundle.putInt("originOsStyle", styleEnum.ordinal());
        bundle.putInt("key_bundle_widget_id", widgetId);
        bundle.putString("key_bundle_widget_style", widgetStyle);
        bundle.putBoolean("carousel_open", isCarouseOpen);
        bundle.putString("colorType", CardType);
        // The night-mode flag is read again on every send, so a mode change shows up on the next
        // update.
        bundle.putBoolean("key_is_night_mode", ToolsWidgetFunctionManger.getInstance().isModeOne());
        bundle.putBoolean("isTranslucentBack", ConfigManager2.isTranslucentStyle(widgetStyle));
        bundle.putInt("hotWordAnimStyle", BrowserDataPersistHelper.getInstance().getHotWordAnimStyle());
        CommonUtils.addBrowserPushBundle(bundle);
        // If isSetSearchWord is true, the base class's isStyleAvailable decides isSystemTheme.
        // Otherwise the value is the inverse of AppWidgetStyleManager.shouldRefreshWidget for this
        // id.
        if (isSetSearchWord) {
            bundle.putBoolean("isSystemTheme", isStyleAvailable(styleEnum, widgetId));
        } else {
            bundle.putBoolean("isSystemTheme", !AppWidgetStyleManager.getInstance()
                    .shouldRefreshWidget(widgetId));
        }
        // The left and right function areas are sent as JSON, or as "" when no remind item is
        // configured.
        FunctionConfigItem leftItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();

        bundle.putString("leftFunArea", leftItem != null ? leftItem.parseItemToJson() : "");
        bundle.putString("rightFunArea", rightItem != null ? rightItem.parseItemToJson() : "");
        bundle.putBoolean("isJoviAndScan", isJoviAndScan());
        bundle.putString(" params_key_common_config", ConfigManager.getInstance().toJson());
        // This flag is read from persisted data with a false default and is sent under a different
        // key name, font_lessen_switch.
        boolean isBig = BrowserDataPersistHelper.getInstance().getBoolean("is_pureSearch_big_font_lessen", false);
        bundle.putBoolean("font_lessen_switch", isBig);
        bundle.putBoolean("remount_bundle_has_used_browser", BrowserConfigManager.getInstance().hasUsedBrowserBefore());
        bundle.putString("sceneChannelConfig", BrowserDataPersistHelper.getInstance().getString("sceneChannelConfig", ""));
        // When nothing is stored, persisted timing values fall back to -1 and word counts to 50. A
        // -1 received here therefore means no stored value.
        bundle.putInt("communicationTime", BrowserDataPersistHelper.getInstance().getInt("communicationTime", -1));
        bundle.putInt("dataTimeliness", BrowserDataPersistHelper.getInstance().getInt("dataTimeliness", -1));
        bundle.putInt("fastestTime", BrowserDataPersistHelper.getInstance().getInt("fastestTime", -1));
        bundle.putString("weather_config", BrowserDataPersistHelper.getInstance().getString("key_weather_jump_config", ""));
        bundle.putBoolean("show_anim_when_exit", BrowserDataPersistHelper.getInstance().getBoolean("key_show_anim_when_pure_search_exit", false));
        bundle.putInt("wordNums", BrowserDataPersistHelper.getInstance().getInt("wordNums", 50));
        // max_show_count comes from dynamic config, not from persisted data, and also defaults to
        // 50.
        bundle.putInt("max_show_count", DynamicConfigHelper.getDynamicInt(PureSearchContext.getAppContext(), "max_show_count", 50));
        bundle.putBoolean("can_filter_over_exposure", HotWordManager2.isFilterOverExposure());
        // The click-parameter bundle is rebuilt by buildActionClickParams on every send and nested
        // under its own key.
        bundle.putBundle("action_click_param_changed", buildActionClickParams());
        bundle.putString("guideWordConfigSp", GuideWordSpUtils.getSpStr());
        bundle.putInt("newHomePageStyle", BrowserDataPersistHelper.getInstance().getInt("newHomePageStyle", 0));
        bundle.putInt("aiHomePageStyle", BrowserDataPersistHelper.getInstance().getInt("aiHomePageStyle", -1));
        bundle.putString("aiHomePagePicConfig", BrowserDataPersistHelper.getInstance().getString("aiHomePagePicConfig", ""));
        bundle.putString("browserPassthroughConfig", BrowserDataPersistHelper.getInstance().getPassBrowserData());
        bundle.putString("newHomePageConfig", BrowserDataPersistHelper.getInstance().getString("newHomePageConfig", ""));
        bundle.putBoolean("isPendantAiHomeStyle", AiHomePageStyleHelper.getInstance().isAiHomePageEnabled());
        bundle.putBoolean("isPendantAiHomeAndAiTab", AiHomePageStyleHelper.getInstance().isAiStyleActive());
        // isShowAiSpecialIcon needs the AI style to be active and supportDesktopColorOverride to
        // be stored as anything other than 1. A missing value reads as 1, so it gives false.
        bundle.putBoolean("isShowAiSpecialIcon", AiHomePageStyleHelper.getInstance().isAiStyleActive()
                && BrowserDataPersistHelper.getInstance().getInt("supportDesktopColorOverride", 1) != 1);
        bundle.putString("key_echo_data", BrowserDataPersistHelper.getInstance().getString("key_echo_data", ""));
        bundle.putBoolean("hotWordBlurAnimatorSwitch", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "hotWordBlurAnimatorSwitch", false));
        bundle.putBoolean("get_pure_search_desktop_pic", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "get_pure_search_desktop_pic", true));
        bundle.putBoolean("pure_search_ai_wallpaper_opt_switch", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "pure_search_ai_wallpaper_opt_switch", true));
        bundle.putBoolean("recommendInsertHotWordSwitch", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "recommendInsertHotWordSwitch", false));
        bundle.putInt("recommendInsertPosition", DynamicConfigHelper.getDynamicInteger(PureSearchContext.getAppContext(), "recommendInsertPosition", 0));
        // aiRecommendationConfig carries the stored config only when isAiHomeHotwordCloseRecommend
        // is true, and an empty string otherwise.
        String value = BrowserConfigManager.getInstance().isAiHomeHotwordCloseRecommend() ? BrowserDataPersistHelper.getInstance().getString("aiRecommendationConfig", "") : "";
        bundle.putString("aiRecommendationConfig", value);
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateHotWordList colorType:" + CardType +
                " widgetId:" + widgetId);

        // The single-element id array limits the update to this widget, and styleEnum is passed
        // along with it.
        this.notifyStyleWithIds(RemoteMethod.ON_UPDATE_HOD_WORD_LIST, bundle, new int[]{widgetId}, styleEnum);
    }

    /**
     * Fetches the OLD_ORIGIN_VERSION_ONE_STYLE widget ids asynchronously. The callback sorts them
     * into color buckets and sends each non-empty bucket through updateShadowViewsByColor or
     * updateNoShadowViews, and those methods in turn check the self-color state and post
     * per-widget work to the widget queue. The method returns before any of this runs, so callers
     * cannot assume the clock widgets have been redrawn when it returns.
     */
    private void updateClockWidgetsByColor(final List<HotWordBean> hotWordBeans, final SwitchState switchState) {
        AppWidgetIdManager.getInstance().getWidgetIdsAsync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, new AppWidgetIdManager.WidgetIdsCallback() {
            @Override
            public void onResult(int[] widgetIds) {
                // A null or empty id array means no clock widgets are placed, so nothing is done.
                if (widgetIds == null || widgetIds.length == 0) {
                    PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch widgetIds = null,or length = 0,so return!");
                    return;
                }
                // 样式管理器未初始化时先初始化
                if (!AppWidgetStyleManager.getInstance().isInitialized())
                    AppWidgetStyleManager.getInstance().init();

                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch start widgetIds.size ="
                        + widgetIds.length);
                long time = System.currentTimeMillis();

                // Both maps are keyed by widget id. A missing black flag counts as false and a
                // missing color text as white_no_shadow, so an unknown widget ends up in a white
                // no-shadow bucket on either path.
                SparseArray<Boolean> blackUIFlags = PureSearchBaseWidgetProvider.getBlackUIFlags();
                SparseArray<String> colorTypes = PureSearchBaseWidgetProvider.getBlackUITexts();
                List<Integer> appWidgetArrayWhite = new ArrayList<>();
                List<Integer> appWidgetArrayBlack = new ArrayList<>();
                List<Integer> appWidgetArrayWhiteNoShadow = new ArrayList<>();
                List<Integer> appWidgetArrayWhiteHaveShadow = new ArrayList<>();
                List<Integer> appWidgetArrayBlackNoShadow = new ArrayList<>();
                List<Integer> appWidgetArrayBlackHaveShadow = new ArrayList<>();

                // Each id goes into one of four shadow buckets by its color text and, separately,
                // into black or white by its flag. Only one of the two bucket sets is used below.
                // Example: id 7 with text black_have_shadow and flag false is sent as
                // black_have_shadow when shadow recoloring is supported, and as white_no_shadow
                // otherwise.
                for (int appWidgetId : widgetIds) {
                    PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch widgetid is："
                            + appWidgetId + ";");
                    boolean isBlackUI = blackUIFlags.get(appWidgetId) == null ? false : blackUIFlags
                            .get(appWidgetId);
                    String colorType = colorTypes.get(appWidgetId,
                            "white_no_shadow");
                    PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateLineStyleWidget isblack:"
                            + isBlackUI + " colorType:" + colorType);
                    if ("black_have_shadow".equals(colorType)) {
                        appWidgetArrayBlackHaveShadow.add(appWidgetId);
                    } else if ("white_have_shadow".equals(colorType)) {
                        appWidgetArrayWhiteHaveShadow.add(appWidgetId);
                    } else if ("black_no_shadow".equals(colorType)) {
                        appWidgetArrayBlackNoShadow.add(appWidgetId);
                    } else {
                        appWidgetArrayWhiteNoShadow.add(appWidgetId);
                    }
                    if (isBlackUI) {
                        appWidgetArrayBlack.add(appWidgetId);
                    } else {
                        appWidgetArrayWhite.add(appWidgetId);
                    }
                }
                // With shadow-capable recoloring, buckets are sent in the order black with shadow,
                // black without, white with, white without, each through updateShadowViewsByColor.
                // Empty buckets are skipped.
                if (RecolorManager.isSupportShadow()) {
                    PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget isReColorSupportShadow true");
                    if (appWidgetArrayBlackHaveShadow.size() > 0) {
                        updateShadowViewsByColor(PureSearchContext.getAppContext(), "black_have_shadow", hotWordBeans, appWidgetArrayBlackHaveShadow, switchState);
                    }
                    if (appWidgetArrayBlackNoShadow.size() > 0) {
                        updateShadowViewsByColor(PureSearchContext.getAppContext(), "black_no_shadow", hotWordBeans, appWidgetArrayBlackNoShadow, switchState);
                    }
                    if (appWidgetArrayWhiteHaveShadow.size() > 0) {
                        updateShadowViewsByColor(PureSearchContext.getAppContext(), "white_have_shadow", hotWordBeans, appWidgetArrayWhiteHaveShadow, switchState);
                    }
                    if (appWidgetArrayWhiteNoShadow.size() > 0) {
                        updateShadowViewsByColor(PureSearchContext.getAppContext(), "white_no_shadow", hotWordBeans, appWidgetArrayWhiteNoShadow, switchState);
                    }
                } else {//两种颜色
                    // In two-color mode only the black flag matters: it maps to black_no_shadow or
                    // white_no_shadow. updateNoShadowViews also pushes a skin bundle for each
                    // widget.
                    PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget isReColorSupportShadow false");
                    if (appWidgetArrayBlack.size() > 0) {
                        updateNoShadowViews(PureSearchContext.getAppContext(), "black_no_shadow",
                                hotWordBeans, appWidgetArrayBlack, switchState);
                    }
                    if (appWidgetArrayWhite.size() > 0) {
                        updateNoShadowViews(PureSearchContext.getAppContext(), "white_no_shadow",
                                hotWordBeans, appWidgetArrayWhite, switchState);
                    }
                }
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch end...."
                        + "spendtime =  " + (System.currentTimeMillis() - time));
            }
        });
    }

    /**
     * Refreshes every one-line widget with an empty color type, in the order four, three, then two
     * columns. Each id gets its content update first and its id/style bundle second. Only
     * updateAllRemoteViews calls this, and only when isRom13OrLater is true.
     */
    private void updateOneLineWidgets(List<HotWordBean> hotWordBeans, SwitchState switchState) {
        // Ids are read with getWidgetIdsSync, unlike the async lookup used for clock widgets. An
        // empty array simply skips its loop.
        int[] MDoWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        int[] OneThreeCols = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_THREE_COL);
        for (int widgetId : MDoWidgetIds) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.ONE_LN_FOUR_COL, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        }
        for (int widgetId : OneThreeCols) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.ONE_LN_THREE_COL, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.ONE_LN_THREE_COL);
        }
        // The two-column ids are fetched after the first two loops finish, so they reflect the
        // widget list at that later point.
        int[] OneTwoCols = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_TWO_COL);
        for (int widgetId : OneTwoCols) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.ONE_LN_TWO_COL, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.ONE_LN_TWO_COL);
        }
    }

    private void updateWhiteNoShadowWidget(int widgetId, OriginOsWidgetStyle styleEnum) {
        // Redraws one widget with white_no_shadow, the host's current hot-word cards and a fresh
        // default SwitchState.
        updateRemoteViewsForWidget("white_no_shadow", host.getHotwordCards(), widgetId, styleEnum, new SwitchState());
    }

    private void updateRemoteViewsWithColor(String colorType, int widgetId, OriginOsWidgetStyle styleEnum) {
        // Same as above, but with a color type chosen by the caller. Used by the updateRemoteViews
        // request.
        updateRemoteViewsForWidget(colorType, host.getHotwordCards(), widgetId, styleEnum, new SwitchState());
    }

    private void updateWidgetWithConfig(String colorType, int widgetId, OriginOsWidgetStyle styleEnum, SwitchState switchState) {
        // Keeps the caller's SwitchState, which the shadow view updaters build from their
        // isForeground flag.
        updateRemoteViewsForWidget(colorType, host.getHotwordCards(), widgetId, styleEnum, switchState);
    }

    /**
     * Dispatches a keyed request. It returns true when the key was handled, and false only from
     * the default case. The updateRemoteViews and serverConfigUpdate cases break instead of
     * returning, so control reaches the call after the switch and the clock widgets are also
     * refreshed by color. The default label sits before the last case; Java allows this, and case
     * order does not affect matching.
     */
    @Override
    public boolean handleStyleRequest(ActionType actionType, KeyValue extraOrStyle) {

        switch (extraOrStyle.getKey()) {
            case "updateCanShowCustomIconUpdateByWebShortcut":
                // This key's value must be a Boolean, because it is cast without a check.
                setCanShowCustomIconUpdateByWebShortcut((Boolean) extraOrStyle.getValue());
                return true;
            case "updateLongClickConfig":
                // The config is stored first, so later id/style bundles carry it, and is then
                // broadcast to every enabled style. A value of any other type is ignored but still
                // reported as handled.
                if (extraOrStyle.getValue() instanceof LongClickConfig) {
                    LongClickConfig config = (LongClickConfig) extraOrStyle.getValue();
                    setLongClickConfig(config.isLongPressMenuSwitch(),
                            config.isCloseHotWordsSwitch(), config.getLongPressMenuConfig());
                    updateLongClickConfig(config.isLongPressMenuSwitch(),
                            config.isCloseHotWordsSwitch(), config.getLongPressMenuConfig());
                }
                return true;
            case "updateRemoteViews":
                if (extraOrStyle.getValue() instanceof SearchWordParams) {
                    SearchWordParams params = (SearchWordParams) extraOrStyle.getValue();
                    // The SearchWordParams fields are reused here (the three-value constructor): the
                    // word is the color type, the type is the widget id and the extra info is the
                    // widget style.
                    updateRemoteViewsWithColor(params.getWord(), params.getType(), params.getExtraInfo());
                }
                break;
            case "updateAllRemoteViews":
                // Any value that is not a SwitchState, including null, falls back to a default
                // SwitchState.
                if (extraOrStyle.getValue() instanceof SwitchState) {
                    updateAllRemoteViews(host.getHotwordCards(), (SwitchState) extraOrStyle.getValue());
                } else {
                    updateAllRemoteViews(host.getHotwordCards(), new SwitchState());
                }
                return true;
            case "updatePureStartMainPager":
                // Values that are not Strings are ignored, and updatePureStartMainPager drops
                // empty strings later.
                if (extraOrStyle.getValue() instanceof String)
                    updatePureStartMainPager((String) extraOrStyle.getValue());
                return true;
            case "onDesktopConfigChanged":
                // Redraws every widget of each two-line style with white_no_shadow. This runs on
                // the caller's thread, not on the widget queue.
                for (OriginOsWidgetStyle style : getTwoLineStyles()) {
                    int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(style);
                    for (int widgetId : widgetIds) {
                        updateWhiteNoShadowWidget(widgetId, style);
                    }
                }
                return true;
            case "serverConfigUpdate":
                break;
            case "updateOS1ColorSelfClose":
                // Re-runs only the async clock-widget bucketing, with a default SwitchState.
                updateClockWidgetsByColor(host.getHotwordCards(), new SwitchState());
                return true;
            default:
                return false;
            case "updateWidgetInactiveOS1Style":
                // The widget id arrives boxed. After the background self-color check, that single
                // widget is redrawn on the widget queue as a clock widget with isForeground true.
                if (extraOrStyle.getValue() instanceof Integer) {
                    final int widgetId = (int) extraOrStyle.getValue();
                    ColorSuitManager.checkNeedColorSelfInBackground(PureSearchContext.getAppContext(), new ColorSuitManager.ColorStateCallback() {
                        @Override
                        public void onColorStateChanged(boolean isColorSelfOpen) {
                            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                                @Override
                                public void run() {
                                    updateClockWidgets(new int[]{widgetId}, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, isColorSelfOpen, true);
                                }
                            });
                        }
                    });
                }
                return true;
        }
        updateClockWidgetsByColor(host.getHotwordCards(), new SwitchState());
        return true;
    }

    /**
     * Updates each id in appWidgetArray with colorType. The exception is clock-style widgets for
     * which shouldUseMapColor holds: they use their stored color state instead. Each id gets a
     * content update and then an id/style bundle, both with the chosen color, so the two bundles
     * never disagree.
     */
    public void updateShadowViews(Context context, final String colorType, List<Integer> appWidgetArray,
            final OriginOsWidgetStyle style, final boolean isColorSelfOpen, boolean isForeground) {
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "AppWidgetInfo updateShadowViews");
        // This one-element array holds the current id, and each iteration overwrites it.
        int[] widgetId = new int[1];
        for (int i = 0; i < appWidgetArray.size(); i++) {
            widgetId[0] = appWidgetArray.get(i);
            // The map color is consulted only for the clock style; every other style always uses
            // the bucket's colorType.
            if (style == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE && shouldUseMapColor(widgetId[0], isColorSelfOpen)) {
                final String colorSelfType = ColorSuitManager.getColorState(widgetId[0]);
                LogUtils.d("UpdateAllRemoteViewsManager", "use colorType from map  colorType=" + colorType);
                // SwitchState(isForeground) is passed on to updateRemoteViewsForWidget, where
                // switchState.enabled is read for the updateSearchContainer record.
                updateWidgetWithConfig(colorSelfType, widgetId[0], style, new SwitchState(isForeground));
                updateWidgetIdAndStyle(widgetId[0], colorSelfType, style);
            } else {
                updateWidgetWithConfig(colorType, widgetId[0], style, new SwitchState(isForeground));
                updateWidgetIdAndStyle(widgetId[0], colorType, style);
            }
        }
    }

    /**
     * Makes the same color choice as updateShadowViews, but sends an ON_UPDATE_SKIN bundle between
     * the content update and the id/style bundle, so the skin matches the color type just used.
     * updateClockWidgets sends every bucket through this method.
     */
    public void updateShadowViewsWithOs(Context context, final String colorType, List<Integer> appWidgetArray, final OriginOsWidgetStyle style, final boolean isColorSelfOpen, boolean isForeground) {
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "AppWidgetInfo updateShadowViews");
        int[] widgetId = new int[1];
        for (int i = 0; i < appWidgetArray.size(); i++) {
            widgetId[0] = appWidgetArray.get(i);
            // As above, the stored state replaces colorType only for the clock style, and only
            // when the transparent default style, a non-empty state and the feature flag all hold.
            if (style == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE && shouldUseMapColor(widgetId[0], isColorSelfOpen)) {
                final String colorSelfType = ColorSuitManager.getColorState(widgetId[0]);
                LogUtils.d("UpdateAllRemoteViewsManager", "use colorType from map  colorType=" + colorType);
                updateWidgetWithConfig(colorSelfType, widgetId[0], style, new SwitchState(isForeground));
                updateShadowSkin(context, colorSelfType, widgetId[0], style);
                updateWidgetIdAndStyle(widgetId[0], colorSelfType, style);
            } else {
                updateWidgetWithConfig(colorType, widgetId[0], style, new SwitchState(isForeground));
                updateShadowSkin(context, colorType, widgetId[0], style);
                updateWidgetIdAndStyle(widgetId[0], colorType, style);
            }
        }
    }

    /**
     * Collects click-related settings into a new bundle on each call. These are the engine id and
     * version when a color-settings engine exists, persisted pendant and user values with their
     * stored defaults, and a set of remote-config switches and delays. Both the hot-word list
     * bundle and the quick-search bundle nest the result.
     */
    public Bundle buildActionClickParams() {
        Bundle bundle = new Bundle();
        SearchEngineInfo engineInfo = FunctionPresenter.getInstance().getColorSettings();
        // A null engine leaves engine_ver and engine_id out of the bundle, rather than putting
        // empty values.
        if (engineInfo != null) {
            bundle.putString("engine_ver", engineInfo.dataVer);
            bundle.putString("engine_id", engineInfo.id);
        }
        bundle.putBoolean("is_Translucent_back", ConfigManager2.isTranslucent());
        bundle.putBoolean("show_anim_on_stop", BrowserDataPersistHelper.getInstance().getBoolean(
                "key_show_anim_when_pure_search_exit", false));
        bundle.putString("browser_novel_prefix", FunctionPresenter.getInstance().getStyleName(false));
        // Persisted ints fall back to -1 when unset, except high_model, which defaults to 2.
        bundle.putInt("is_new_user", BrowserDataPersistHelper.getInstance().getInt("isNew", -1));
        bundle.putInt("pendant_style", BrowserDataPersistHelper.getInstance().getInt("key_pendant_style", -1));
        bundle.putInt("home_style", BrowserDataPersistHelper.getInstance().getInt("key_pendant_home_style", -1));
        bundle.putInt("high_model", BrowserDataPersistHelper.getInstance().getInt("key_server_distribute_high_machine_res", 2));
        bundle.putBoolean("support_left_icon", BrowserConfigManager.getInstance().isSupportMtWord());
        boolean operationIsOpen = HotWordManager2.isOperationHotWordSwitchOpen();
        bundle.putBoolean("show_hot_word_when_setting_close", operationIsOpen);
        // The exposure-close setting is added only when non-empty, so the receiver sees no key
        // rather than an empty string.
        String close = BrowserDataPersistHelper.getInstance().getString("hotwords_exposure_setting_close", "");
        if (!TextUtils.isEmpty(close)) {
            bundle.putString("hotwords_exposure_setting_close", close);
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case; any other text,
        // including the default "false", gives false. If reading the config throws, only these two
        // keys are left out, and the rest of the bundle is still built.
        try {
            String createNotFindStr = DynamicConfigHelper.getConfigString(PureSearchContext.getAppContext(), "create_not_find_click_tv", "false");
            String jumpInChildThreadStr = DynamicConfigHelper.getConfigString(PureSearchContext.getAppContext(), "jump_browser_in_child_thread", "false");
            boolean createNotFindTv = Boolean.parseBoolean(createNotFindStr);
            boolean jumpInChildThread = Boolean.parseBoolean(jumpInChildThreadStr);
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "createNotFindStr:" + createNotFindStr + " jumpInChildThreadStr:" + jumpInChildThreadStr);
            bundle.putBoolean("create_not_find_click_tv", createNotFindTv);
            bundle.putBoolean("jump_browser_in_child_thread", jumpInChildThread);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("UpdateAllRemoteViewsManager", "createNotFindStr", e);
        }
        // Each remaining remote-config entry falls back to the default shown when its key is
        // absent. change_word_wait_net_delay is read as an int and widened to long before it is
        // stored.
        bundle.putBoolean("response_receive_imm_active", DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "response_receive_imm_active", true));
        bundle.putLong("anim_end_imm_active_valid_gap", DynamicConfigHelper.getDynamicLong(PureSearchContext.getAppContext(), "anim_end_imm_active_valid_gap", 100));
        bundle.putLong("post_imm_active_delay", DynamicConfigHelper.getDynamicLong(PureSearchContext.getAppContext(), "post_imm_active_delay", 500));
        bundle.putBoolean("check_imm_active_change_word", DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "check_imm_active_change_word", true));
        bundle.putLong("post_check_imm_active_delay", DynamicConfigHelper.getDynamicLong(PureSearchContext.getAppContext(), "post_check_imm_active_delay", 2000));
        bundle.putInt("canAutoPlayHotWordVideo", DynamicConfigHelper.getDynamicInteger(PureSearchContext.getAppContext(), "canAutoPlayHotWordVideo", -1));
        bundle.putBoolean("change_word_exclude_word", DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "change_word_exclude_word", false));
        bundle.putInt("change_word_wait_net_gap", DynamicConfigHelper.getDynamicInt(PureSearchContext.getAppContext(), "change_word_wait_net_gap", -1));
        bundle.putLong("change_word_wait_net_delay", DynamicConfigHelper.getDynamicInt(PureSearchContext.getAppContext(), "change_word_wait_net_delay", -1));
        bundle.putBoolean("remove_out_time_second_word", DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "remove_out_time_second_word", false));
        bundle.putBoolean("remove_has_exposure_second_word", DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "remove_has_exposure_second_word", false));
        bundle.putLong("last_net_res_time", BrowserDataPersistHelper.getInstance().getLong("last_net_res_time", -1));
        bundle.putBoolean("calcutateMaxWordShow", DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "calcutateMaxWordShow", true));
        return bundle;
    }

    /**
     * Returns true only when both remind items exist and one has dp link type 10 while the other
     * returns true from isJovi(), in either order. For example, left type 10 with right isJovi()
     * true, or left isJovi() true with right type 10. Because && binds tighter than ||, the two
     * pairings are checked as separate alternatives.
     */
    protected boolean isJoviAndScan() {
        boolean isJoviAndScan = false;
        FunctionConfigItem leftItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        if (leftItem != null && rightItem != null) {
            if (leftItem.getDpLinkType() == 10 && rightItem.isJovi()
                    || leftItem.isJovi() && rightItem.getDpLinkType() == 10) {
                isJoviAndScan = true;
            }
        }
        return isJoviAndScan;
    }

    /**
     * Broadcasts the three long-press values to every style from getEnabledStyles(true, true)
     * through the forced notify. It does not store them, so callers that need later id/style
     * bundles to agree must also call setLongClickConfig, as handleStyleRequest does.
     */
    public void updateLongClickConfig(boolean longPressMenuSwitch, boolean closeHotWordsSwitch, String longPressMenuConfig) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("long_press_menu_switch", longPressMenuSwitch);
        bundle.putBoolean("close_hot_words_switch", closeHotWordsSwitch);
        bundle.putString("long_press_menu_config", longPressMenuConfig);
        // The same bundle instance is sent to each style in turn.
        for (OriginOsWidgetStyle style : getEnabledStyles(true, true)) {
            notifyStyleForced(RemoteMethod.ON_UPDATE_LONG_CLICK_CONFIG, bundle, style);
        }
    }

    /**
     * Sends ON_UPDATE_WIDGET_ID_AND_STYLE for one widget. The bundle holds its layout style
     * string, the given colorType, the stored long-press values and start page, and the current
     * hot-word permission, night-mode and function-edit flags. Most callers pass "" as colorType;
     * the clock-widget paths pass the color they chose, and they call this after the content
     * update so the final bundle carries the real color.
     */
    public void updateWidgetIdAndStyle(int widgetId, String colorType, OriginOsWidgetStyle styleEnum) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_widget_id", widgetId);
        // The style comes from getWidgetStyleForLayout, which takes the enum into account.
        // updateShadowSkin uses getWidgetStyle instead.
        bundle.putString("key_bundle_widget_style",
                AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, styleEnum));
        bundle.putString("colorType", colorType);
        bundle.putBoolean("long_press_menu_switch", longPressMenuSwitch);
        bundle.putBoolean("close_hot_words_switch", closeHotWordsSwitch);
        bundle.putString("long_press_menu_config", longPressMenuConfig);
        bundle.putInt("key_bundle_hot_word",
                BrowserDataPersistHelper.getInstance().getAllowHotwordsStatus());
        bundle.putBoolean("key_long_click_config", BrowserConfigManager.getInstance().isSupportHighFlag());
        bundle.putString("key_start_main_pager", startMainPager);
        bundle.putBoolean("key_is_night_mode", ToolsWidgetFunctionManger.getInstance().isModeOne());
        bundle.putBoolean("is_support_function_edit", BrowserConfigManager.getInstance().isFunctionRemindSetting());
        this.notifyStyleWithIds(RemoteMethod.ON_UPDATE_WIDGET_ID_AND_STYLE, bundle, new int[]{widgetId}, styleEnum);
    }

    public void setCanShowCustomIconUpdateByWebShortcut(boolean canShowCustomIconUpdate) {
        // The new value affects only later sends; widgets already showing a list are not refreshed
        // here.
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "setCanShowCustomIconUpdateByWebShortcut canshow:"
                + canShowCustomIconUpdate);
        this.canShowCustomIconUpdate = canShowCustomIconUpdate;
    }

    public void setStartMainPager(String pager) {
        // Updates the in-memory value read by updateWidgetIdAndStyle and persists it under
        // currentHomePageStyle.
        this.startMainPager = pager;
        BrowserDataPersistHelper.getInstance().saveString("currentHomePageStyle", startMainPager);
    }

    public void setLongClickConfig(boolean longPressMenuSwitch, boolean closeHotWordsSwitch, String longPressMenuConfig) {
        // Stores the values for later updateWidgetIdAndStyle bundles without notifying any widget.
        this.longPressMenuSwitch = longPressMenuSwitch;
        this.closeHotWordsSwitch = closeHotWordsSwitch;
        this.longPressMenuConfig = longPressMenuConfig;
    }

    /**
     * Full-content path for a widget with a non-empty hot-word list. Quick-search styles get a
     * quickSearchUpdate sent to the host plus an ON_UPDATE with an empty word and color. Other
     * styles first get search-icon and right-function records sent to the host. After that,
     * ONE_LN_TWO_COL gets a single ON_UPDATE, and every other style gets the serialized hot-word
     * list.
     */
    public void updateWidgetSearchAndFunctions(final HotWordsInfo hotWordsInfo, SearchEngineInfo engineInfo,
            List<HotWordBean> hotWordBeans, boolean isSetSearchWord, final int widgetId, final OriginOsWidgetStyle style,
            int sortRank, int clickCount, SwitchState switchState, String cardType) {
        String styleStr = AppWidgetStyleManager.getInstance()
                .getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, style);
        if (style == OriginOsWidgetStyle.QUICK_SEARCH_STYLE
                || style == OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2) {
            // The constructor order is word, info, id, style, rank, style string, color.
            // sendQuickSearchUpdate reads them back as hotword, id, color type, style, position
            // and style string.
            SearchWordParams searchWordParams = new SearchWordParams("", hotWordsInfo, widgetId, style, sortRank, styleStr, "");
            dispatchToHost(new KeyValue<>("quickSearchUpdate", searchWordParams));
            sendQuickSearchUpdate(searchWordParams);
        } else {
            // Search-icon and right-function records go to the host before any widget bundle is
            // sent.
            dispatchToHost(new KeyValue<>("searchIconUpdate", new ActionRecord(widgetId, style, engineInfo, styleStr,
                    this.isStyleAvailable(style, widgetId), cardType)));
            dispatchToHost(new KeyValue<>("rightFunctionUpdate", new DetailedActionRecord(widgetId,
                    style, styleStr, hotWordsInfo, sortRank, clickCount, cardType)));
            if (style == OriginOsWidgetStyle.ONE_LN_TWO_COL) {
                // ONE_LN_TWO_COL stops after the quick-search style update and never receives the
                // list bundle. Its color comes from the widget's own self-color state.
                SearchWordParams searchWordParams = new SearchWordParams("", hotWordsInfo, widgetId, style, sortRank, styleStr, this.getColorTypeForWidget(widgetId));
                this.sendQuickSearchUpdate(searchWordParams);
                return;
            }
            String hotWordList = JsonParserUtils.toJsonString(hotWordBeans);
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "jsonStr : " + hotWordList);
            // An empty JSON string, or canShowCustomIconUpdate false, skips the list bundle. The
            // widget then has only the host records sent above.
            if (!TextUtils.isEmpty(hotWordList) && this.canShowCustomIconUpdate) {
                // The clock style keeps the caller's cardType; other styles use their own
                // self-color state, which may be "".
                sendHotWordListUpdate(hotWordList, style == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE ? cardType : this.getColorTypeForWidget(widgetId),
                        hotWordsInfo, isSetSearchWord, styleStr, widgetId, true, style, sortRank, switchState);
            }
        }
    }

    /**
     * 更新widget的各组件
     */
    public void updateWidgetWithHotWordPosition(HotWordsInfo hotWordsInfo, SearchEngineInfo engineInfo, int position,
            int widgetId, OriginOsWidgetStyle style, int sortRank, int clickCount, String cardType) {
        // Single-word path, used when the hot-word list is empty or the host feature is off.
        // Quick-search styles return right after their update. Other styles get the same host
        // records as the full path, followed by one ON_UPDATE carrying a single word.
        String styleStr = AppWidgetStyleManager.getInstance()
                .getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, style);
        boolean isStyleAvailable = this.isStyleAvailable(style, widgetId);
        if (style == OriginOsWidgetStyle.QUICK_SEARCH_STYLE
                || style == OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2) {
            // The quick-search update here carries a null word, so the hotword key is put with a
            // null value.
            SearchWordParams searchWordParams = new SearchWordParams(null, hotWordsInfo,
                    widgetId, style, sortRank, styleStr, "");
            dispatchToHost(new KeyValue<>("quickSearchUpdate", searchWordParams));
            this.sendQuickSearchUpdate(searchWordParams);
            return;
        }
        dispatchToHost(new KeyValue<>("searchIconUpdate", new ActionRecord(widgetId, style,
                engineInfo, styleStr, isStyleAvailable, cardType)));
        dispatchToHost(new KeyValue<>("rightFunctionUpdate", new DetailedActionRecord(widgetId,
                style, styleStr, hotWordsInfo, sortRank, clickCount, cardType)));
        String word = null;
        if (hotWordsInfo != null) {
            // The word is looked up by the given position, and updateRemoteViewsForWidget always
            // passes -1. A null info, a missing item or an empty word falls back to the default
            // text below.
            HotWordsInfo.HotWordsItem hotWordsItem = hotWordsInfo.findById(position);
            if (hotWordsItem != null) {
                word = hotWordsItem.getWord();
            }
        }
        String defaultNullText;
        // ONE_LN_THREE_COL falls back to the string resource; every other style uses the hot-word
        // text from AiHomePageStyleHelper.
        if (style == OriginOsWidgetStyle.ONE_LN_THREE_COL) {
            defaultNullText = PureSearchContext.getAppContext().getResources().getString(R.string.widget_provider_pure_search);
        } else {
            defaultNullText = AiHomePageStyleHelper.getInstance().getHotwordText();
        }
        if (TextUtils.isEmpty(word)) {
            word = defaultNullText;
        }
        // Uses the same color rule as the full path: the clock style keeps cardType, and other
        // styles use their own self-color state.
        SearchWordParams searchWordParams = new SearchWordParams(word, hotWordsInfo, widgetId, style,
                sortRank, styleStr, (style == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE ? cardType : this.getColorTypeForWidget(widgetId)));
        this.sendQuickSearchUpdate(searchWordParams);
    }

    /**
     * Full refresh. Clock widgets are started first through their async id lookup. Then one queued
     * task refreshes one-line widgets (only when isRom13OrLater), two-line widgets and
     * quick-search widgets, and ends with a forced SAFETY_UPDATE to every style. The two-line pass
     * already covers both quick-search styles and updateQuickSearchWidgets goes over them again,
     * so quick-search widgets receive two rounds in one refresh.
     */
    public void updateAllRemoteViews(final List<HotWordBean> hotWordBeans, final SwitchState switchState) {
        // Nothing in this code orders the clock-widget callback relative to the queued task below.
        updateClockWidgetsByColor(hotWordBeans, switchState);
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                if (PuresearchConfig.getInstance().isRom13OrLater()) {
                    updateOneLineWidgets(hotWordBeans, switchState);
                }

                updateTwoLineWidgets(hotWordBeans, switchState);
                // 更新搜索栏
                updateQuickSearchWidgets(hotWordBeans, switchState, true);
                // The SAFETY_UPDATE goes out only after every per-widget bundle in this task has
                // been sent.
                notifyAllStylesForced(RemoteMethod.SAFETY_UPDATE, new Bundle());
            }
        });
    }

    /**
     * Synchronous counterpart of updateClockWidgetsByColor for an explicit id list and style. Ids
     * are bucketed the same way, but every bucket, including both two-color buckets, goes through
     * updateShadowViewsWithOs with the given isColorSelfOpen and isForeground. The shown callers
     * post it to the widget queue after the background self-color check.
     */
    protected void updateClockWidgets(int[] widgetIds, OriginOsWidgetStyle style, boolean isColorSelfOpen, boolean isForeground) {

        if (widgetIds == null || widgetIds.length == 0) {
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch widgetIds = null,or length = 0,so return!");
            return;
        }

        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch start widgetIds.size ="
                + widgetIds.length);
        long time = System.currentTimeMillis();

        // Same bucketing as updateClockWidgetsByColor: a missing flag counts as false and a
        // missing text as white_no_shadow.
        SparseArray<Boolean> blackUIFlags = PureSearchBaseWidgetProvider.getBlackUIFlags();
        SparseArray<String> colorTypes = PureSearchBaseWidgetProvider.getBlackUITexts();
        List<Integer> whiteList = new ArrayList<>();
        List<Integer> blackList = new ArrayList<>();
        List<Integer> whiteNoShadowList = new ArrayList<>();
        List<Integer> whiteHaveShadowList = new ArrayList<>();
        List<Integer> blackNoShadowList = new ArrayList<>();
        List<Integer> blackHaveShadowList = new ArrayList<>();

        // Each id lands in exactly one shadow bucket and exactly one black/white bucket.
        for (int widgetId : widgetIds) {
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidget widgetid is："
                    + widgetId + ";");
            boolean isBlackUI = blackUIFlags.get(widgetId) == null ? false : blackUIFlags
                    .get(widgetId);
            String colorType = colorTypes.get(widgetId,
                    "white_no_shadow");
            if ("black_have_shadow".equals(colorType)) {
                blackHaveShadowList.add(widgetId);
            } else if ("white_have_shadow".equals(colorType)) {
                whiteHaveShadowList.add(widgetId);
            } else if ("black_no_shadow".equals(colorType)) {
                blackNoShadowList.add(widgetId);
            } else {
                whiteNoShadowList.add(widgetId);
            }
            if (isBlackUI) {
                blackList.add(widgetId);
            } else {
                whiteList.add(widgetId);
            }
        }
        // Example: ids 3 (black_have_shadow) and 5 (no entry) give two calls, black_have_shadow
        // for [3] and then white_no_shadow for [5]. Without shadow support both flags are absent,
        // so there is a single white_no_shadow call for [3, 5].
        if (RecolorManager.isSupportShadow()) {
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget isReColorSupportShadow true");
            if (blackHaveShadowList.size() > 0) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget updateClockWidgetPureSearch appWidgetArrayBlackHaveShadow");
                updateShadowViewsWithOs(PureSearchContext.getAppContext(), "black_have_shadow", blackHaveShadowList, style, isColorSelfOpen, isForeground);
            }
            if (blackNoShadowList.size() > 0) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget updateClockWidgetPureSearch appWidgetArrayBlackNoShadow");
                updateShadowViewsWithOs(PureSearchContext.getAppContext(), "black_no_shadow", blackNoShadowList, style,
                        isColorSelfOpen, isForeground);
            }
            if (whiteHaveShadowList.size() > 0) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget updateClockWidgetPureSearch appWidgetArrayWhiteHaveShadow");
                updateShadowViewsWithOs(PureSearchContext.getAppContext(), "white_have_shadow", whiteHaveShadowList, style,
                        isColorSelfOpen, isForeground);
            }
            if (whiteNoShadowList.size() > 0) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget updateClockWidgetPureSearch appWidgetArrayWhiteNoShadow");
                updateShadowViewsWithOs(PureSearchContext.getAppContext(), "white_no_shadow", whiteNoShadowList, style,
                        isColorSelfOpen, isForeground);
            }
        } else {//两种颜色
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget isReColorSupportShadow false");
            // Unlike updateClockWidgetsByColor, the two-color case here also goes through
            // updateShadowViewsWithOs, so a skin bundle is sent for each widget.
            if (blackList.size() > 0) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget updateClockWidgetPureSearch appWidgetArrayBlack");
                updateShadowViewsWithOs(PureSearchContext.getAppContext(), "black_no_shadow",
                        blackList, style, isColorSelfOpen, isForeground);
            }
            if (whiteList.size() > 0) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateAppWidget updateClockWidgetPureSearch appWidgetArrayWhite");
                updateShadowViewsWithOs(PureSearchContext.getAppContext(), "white_no_shadow",
                        whiteList, style, isColorSelfOpen, isForeground);
            }
        }
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch end...."
                + "spendtime =  " + (System.currentTimeMillis() - time));
    }

    /**
     * OS2 quick-search widgets are refreshed only when isRom13OrLater is true. The older
     * quick-search widgets are refreshed only when isPreformSetSearchWord is true. Each id gets a
     * content update and then an id/style bundle with an empty color type.
     */
    public void updateQuickSearchWidgets(List<HotWordBean> hotWordBeans, SwitchState switchState, boolean isPreformSetSearchWord) {
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            int[] QuickWidgetIdsNew = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
            for (int widgetId : QuickWidgetIdsNew) {
                updateRemoteViewsForWidget("", hotWordBeans,
                        widgetId, OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2, switchState);
                updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
            }
        }
        if (isPreformSetSearchWord) {
            int[] QuickWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
            for (int widgetId : QuickWidgetIds) {
                updateRemoteViewsForWidget("", hotWordBeans,
                        widgetId, OriginOsWidgetStyle.QUICK_SEARCH_STYLE, switchState);
                updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
            }
        }
    }

    /**
     * When isRom13OrLater is true, the OS2 variants (four-column A and B, two-column, quick
     * search) are refreshed first. The original variants of the same four styles are then
     * refreshed in every case. Each id gets its content update before its id/style bundle.
     */
    public void updateTwoLineWidgets(List<HotWordBean> hotWordBeans, SwitchState switchState) {
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            int[] fourColAWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
            int[] fourColBWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2);
            int[] twoColWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2);
            int[] quickWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
            for (int widgetId : fourColAWidgetIds) {
                updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2, switchState);
                updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
            }
            for (int widgetId : fourColBWidgetIds) {
                updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2, switchState);
                updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2);
            }
            for (int widgetId : twoColWidgetIds) {
                updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2, switchState);
                updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2);
            }
            for (int widgetId : quickWidgetIds) {
                updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2, switchState);
                updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
            }
        }
        // These ids are fetched only after the OS2 loops have finished.
        int[] fourColAWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A);
        int[] fourColBWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B);
        int[] twoColWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_TWO_COL);
        int[] quickWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        for (int widgetId : fourColAWidgetIds) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.TWO_LN_FOUR_COL_A, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.TWO_LN_FOUR_COL_A);
        }
        for (int widgetId : fourColBWidgetIds) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.TWO_LN_FOUR_COL_B, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.TWO_LN_FOUR_COL_B);
        }
        for (int widgetId : twoColWidgetIds) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.TWO_LN_TWO_COL, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.TWO_LN_TWO_COL);
        }
        for (int widgetId : quickWidgetIds) {
            updateRemoteViewsForWidget("", hotWordBeans, widgetId, OriginOsWidgetStyle.QUICK_SEARCH_STYLE, switchState);
            updateWidgetIdAndStyle(widgetId, "", OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        }
    }

    /**
     * 更新每个widget的UI
     */
    public void updateNoShadowViews(Context context, final String colorType, final List<HotWordBean> hotWordBeans, final List<Integer> appWidgetArray,
            final SwitchState switchState) {
        // Two-color path for clock widgets. After ColorSuitManager reports the self-color state in
        // the background, a widget-queue task handles each id in turn: a content update using its
        // map color or colorType, then id/style, then skin, then a forced SAFETY_UPDATE for that
        // one id.
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "AppWidgetInfo updateNoShadowViews "
                + colorType);
        // A one-element array, so the anonymous classes can change the current id. It is also
        // passed as the id list for SAFETY_UPDATE, so each call covers only the id set just before
        // it.
        final int[] widgetIds = new int[1];
        ColorSuitManager.checkNeedColorSelfInBackground(context, new ColorSuitManager.ColorStateCallback() {
            @Override
            public void onColorStateChanged(final boolean isColorSelfOpen) {

                AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read when the task runs, not when this method is called.
                        for (int i = 0; i < appWidgetArray.size(); i++) {
                            widgetIds[0] = appWidgetArray.get(i);
                            // The map color needs the transparent default style, a stored state
                            // and the feature flag; otherwise the bucket's colorType is used.
                            if (shouldUseMapColor(widgetIds[0], isColorSelfOpen)) {
                                final String colorSelfType = ColorSuitManager.getColorState(widgetIds[0]);
                                LogUtils.d("UpdateAllRemoteViewsManager", "updateNoShadowViews use colorType from map  colorSelfType =" + colorSelfType);
                                updateRemoteViewsForWidget(colorSelfType, hotWordBeans, widgetIds[0], OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, switchState);
                                updateWidgetIdAndStyle(widgetIds[0], colorSelfType, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                                updateShadowSkin(context, colorSelfType, widgetIds[0], OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                            } else {
                                updateRemoteViewsForWidget(colorType, hotWordBeans, widgetIds[0], OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, switchState);
                                updateWidgetIdAndStyle(widgetIds[0], colorType, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                                updateShadowSkin(context, colorType, widgetIds[0], OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                            }
                            // SAFETY_UPDATE follows each widget's bundles instead of coming once
                            // at the end, so each widget is finalized before the next one starts.
                            HotWordRemoteViewsUpdater.this.notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), widgetIds, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                        }
                    }
                });
            }
        });
    }

    protected void updateWidgetsWhiteNoShadow(int[] widgetIds, OriginOsWidgetStyle styleEnum) {
        // Null or empty ids, or a null style, end the call. Otherwise each widget is redrawn with
        // white_no_shadow.
        if (widgetIds == null || widgetIds.length == 0 || styleEnum == null) {
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updateClockWidgetPureSearch widgetIds = null,or length = 0, or style = null,so return!");
            return;
        }
        for (int widgetId : widgetIds) {
            updateWhiteNoShadowWidget(widgetId, styleEnum);
        }
    }

    /**
     * Throttles full refreshes to at most one per 100 ms of elapsedRealtime. For example, with
     * calls at 1000 and 1050 only the first runs, and a call at 1150 runs again. The time is
     * recorded before the refresh starts.
     */
    @Override
    public void onLoadStarted(IntentHolder intent) {
        long current = SystemClock.elapsedRealtime();
        if (current - lastForceUpdateTime > 100) {
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "force_update_view ");
            lastForceUpdateTime = current;
            updateAllRemoteViews(host.getHotwordCards(),
                    new SwitchState());
        }
    }

    @Override
    public void onTabChanged(IntentHolder intent) {

    }

    /**
     * Reads the widget ids, the provider source and the style ordinal from the intent extras. It
     * then redraws those widgets on the widget queue and follows with a forced SAFETY_UPDATE for
     * the same ids. A missing intent or missing extras end the call, and providerFrom values other
     * than 6 and 12 do nothing.
     */
    @Override
    public void onTabAttached(IntentHolder intent) {
        if (intent.getIntent() == null)
            return;
        Bundle extras = intent.getIntent().getExtras();
        if (extras == null)
            return;
        // A missing updateAppWidgetIds key gives null, and both redraw paths return early on null
        // ids.
        final int[] appWidgetIds = extras.getIntArray("updateAppWidgetIds");
        int providerFrom = extras.getInt("providerFrom", -1);
        final int styleInt = extras.getInt("originOsStyle");
        // A missing originOsStyle reads as 0 and so selects the first OriginOsWidgetStyle
        // constant.
        final OriginOsWidgetStyle styleEnum = OriginOsWidgetStyle.values()[styleInt];
        // Source 6 waits for the background self-color check and then buckets the ids by color as
        // clock widgets, with isForeground false. Source 12 skips the check and redraws each id
        // with white_no_shadow.
        if (providerFrom == 6) {
            ColorSuitManager.checkNeedColorSelfInBackground(PureSearchContext.getAppContext(), new ColorSuitManager.ColorStateCallback() {
                @Override
                public void onColorStateChanged(final boolean isColorSelfOpen) {
                    AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                        @Override
                        public void run() {
                            updateClockWidgets(appWidgetIds, styleEnum, isColorSelfOpen, false);
                            notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), appWidgetIds, styleEnum);
                        }
                    });
                }
            });
        } else if (providerFrom == 12) {
            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                @Override
                public void run() {
                    updateWidgetsWhiteNoShadow(appWidgetIds, styleEnum);
                    notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), appWidgetIds, styleEnum);
                }
            });
        }
    }

    /**
     * Refreshes clock widgets by color, then walks every display style in one queued task.
     * Non-clock widgets are redrawn with white_no_shadow, every widget of every style is sent to
     * the host as updateConfigurationChangeRemoteViews, and each style then gets a forced
     * SAFETY_UPDATE with its full id array.
     */
    @Override
    public void onPageStarted(IntentHolder intent) {
        updateClockWidgetsByColor(host.getHotwordCards(), new SwitchState());
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                for (OriginOsWidgetStyle style : getDisplayStyles()) {
                    int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(style);
                    for (int widgetId : widgetIds) {
                        // Clock-style widgets are not redrawn here, because
                        // updateClockWidgetsByColor above already redraws them with their bucket
                        // colors. They still get the host record.
                        if (style != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE)
                            updateWhiteNoShadowWidget(widgetId, style);
                        dispatchToHost(new KeyValue<>("updateConfigurationChangeRemoteViews", new DetailedActionRecord(widgetId, style)));
                    }
                    notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), widgetIds, style);
                }
            }
        });
    }

    /**
     * Adding a bookmark triggers the same full refresh as updateAllRemoteViews, with no
     * throttling.
     */
    @Override
    public void onBookmarkAdded(IntentHolder intent) {
        updateAllRemoteViews(host.getHotwordCards(), new SwitchState());
    }

    /**
     * Per-widget entry point used by every refresh path. It needs a host with a stats holder and a
     * non-null style; the holder supplies hot-words info, engine info, rank and click count. An
     * empty list or a disabled host feature takes the single-word path at position -1; otherwise
     * the full hot-word path runs. Both paths end with an id/style bundle that uses "" as color,
     * followed by an updateSearchContainer record for the host.
     */
    public void updateRemoteViewsForWidget(String colorType, List<HotWordBean> hotWordBeans, int widgetId,
            OriginOsWidgetStyle styleEnum, SwitchState switchState) {

        if (host == null)
            return;
        ReportItemHolder holder = host.getStatsReporter();
        if (holder == null)
            return;
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "remoteUpdateConfig : " + false);
        // A null list is only logged here; it is not rejected.
        if (hotWordBeans == null) {
            PureSearchLog.logDebug("UpdateAllRemoteViewsManager", ".......updateRemoteviews : hotWordBeans == null");
        }
        if (styleEnum == null) {
            return;
        }
        // On foldable devices, the clock style first asks the host to set the search container
        // width for this widget.
        if (CommonUtils.isFoldableDevice() && styleEnum == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            dispatchToHost(new KeyValue<>("setSearchContainerWidth", widgetId));
        }
        if (BrowserUtils.isEmpty(hotWordBeans) || (host != null && !host.isFeatureEnabled())) {
            updateWidgetWithHotWordPosition(holder.browserItem, holder.reportItem, -1,
                    widgetId, styleEnum, holder.sortRank, holder.clickCount, colorType);
            // The id/style bundle gets "" as color even though the content update above used
            // colorType. The clock-widget callers send their own id/style bundle with the real
            // color afterwards, and that later bundle is the one that wins.
            updateWidgetIdAndStyle(widgetId, "", styleEnum);
            // The record's last flag is true only for a non-null switchState whose enabled field
            // is set.
            dispatchToHost(new KeyValue<>("updateSearchContainer", new SimpleActionRecord(widgetId, styleEnum, holder.sortRank, holder.clickCount, colorType, switchState != null && switchState.enabled)));
        } else {
            if (!BrowserUtils.isEmpty(hotWordBeans)) {
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "force update hot word ! ");
                // Passes true as isSetSearchWord, so sendHotWordListUpdate sends carousel_open
                // true for every widget on this path.
                updateWidgetSearchAndFunctions(holder.browserItem, holder.reportItem, hotWordBeans,
                        true, widgetId, styleEnum, holder.sortRank, holder.clickCount, switchState, colorType);
                updateWidgetIdAndStyle(widgetId, "", styleEnum);
                dispatchToHost(new KeyValue<>("updateSearchContainer", new SimpleActionRecord(widgetId, styleEnum, holder.sortRank, holder.clickCount, colorType, switchState != null && switchState.enabled)));
            }
        }
    }

    /**
     * Builds the single-word ON_UPDATE bundle for one widget. It holds the hot word, id, optional
     * color type, style, theme icon colors, layout position and function areas, plus most of the
     * persisted and remote-config values that the hot-word list bundle carries.
     */
    protected void sendQuickSearchUpdate(SearchWordParams searchWordParams) {
        // The producers pass the word first (subtitle) and the color type last (word).
        String word = searchWordParams.getSubtitle();
        searchWordParams.getWordInfo();
        final int widgetId = searchWordParams.getType();
        String colorType = searchWordParams.getWord();
        OriginOsWidgetStyle styleEnum = searchWordParams.getExtraInfo();
        String styleString = searchWordParams.getSource();
        int pos = searchWordParams.getPosition();
        FunctionConfigItem leftItem = ToolsWidgetFunctionManger
                .getInstance().getFirstRemindItem();
        FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        Bundle bundle = new Bundle();
        bundle.putString("hotword", word);
        bundle.putInt("key_bundle_widget_id", widgetId);
        // An empty colorType is left out of the bundle rather than written as "".
        if (!TextUtils.isEmpty(colorType)) {
            bundle.putString("colorType", colorType);
        }
        bundle.putString("key_bundle_widget_style", styleString);
        bundle.putInt("originOsStyle", styleEnum.ordinal());
        // Icon colors are read from ThemeIconColorManager on each call, so a theme change is
        // picked up by the next update.
        bundle.putBoolean("key_is_simple_mode",
                ThemeIconColorManager.getInstance(PureSearchContext.getAppContext()).isColorModeActive());
        bundle.putInt("key_force_color",
                ThemeIconColorManager.getInstance(PureSearchContext.getAppContext()).getForeColor());
        bundle.putInt("key_back_color",
                 ThemeIconColorManager.getInstance(PureSearchContext.getAppContext()).getBackColor());
        bundle.putInt("desktop_layout", pos);
        bundle.putBoolean("isSystemTheme", isStyleAvailable(styleEnum, widgetId));
        bundle.putString("weather_config",
                BrowserDataPersistHelper.getInstance().getString("key_weather_jump_config", ""));
        // With large fonts, legacy mode and the ONE_LN_TWO_COL style, a left item marked
        // isBigFontHide is replaced by the right item. Both areas then carry the right item's
        // JSON.
        if (FontScaleUtils.isLargeFont(PureSearchContext.getAppContext()) && BrowserConfigManager.getInstance().isLegacyMode()
                && styleEnum == OriginOsWidgetStyle.ONE_LN_TWO_COL && leftItem != null && leftItem.isBigFontHide()) {
            leftItem = rightItem;
            LogUtils.d("UpdateAllRemoteViewsManager", "updateFunctionArea leftItem = rightItem");
        }
        bundle.putString("leftFunArea", leftItem != null ? leftItem.parseItemToJson() : "");
        bundle.putString("rightFunArea", rightItem != null ? rightItem.parseItemToJson() : "");
        bundle.putBoolean("isJoviAndScan", isJoviAndScan());
        bundle.putString(" params_key_common_config", ConfigManager.getInstance().toJson());
        bundle.putString("sceneChannelConfig", BrowserDataPersistHelper.getInstance().getString("sceneChannelConfig", ""));
        bundle.putInt("communicationTime", BrowserDataPersistHelper.getInstance().getInt("communicationTime", -1));
        bundle.putInt("dataTimeliness", BrowserDataPersistHelper.getInstance().getInt("dataTimeliness", -1));
        bundle.putInt("fastestTime", BrowserDataPersistHelper.getInstance().getInt("fastestTime", -1));
        boolean isBig = BrowserDataPersistHelper.getInstance().getBoolean("is_pureSearch_big_font_lessen", false);
        bundle.putBoolean("font_lessen_switch", isBig);
        bundle.putBoolean("remount_bundle_has_used_browser", BrowserConfigManager.getInstance().hasUsedBrowserBefore());
        bundle.putInt("wordNums", BrowserDataPersistHelper.getInstance().getInt("wordNums", 50));
        bundle.putInt("max_show_count", DynamicConfigHelper.getDynamicInt(PureSearchContext.getAppContext(), "max_show_count", 50));
        bundle.putBoolean("can_filter_over_exposure", HotWordManager2.isFilterOverExposure());
        bundle.putBundle("action_click_param_changed", buildActionClickParams());
        bundle.putInt("newHomePageStyle", BrowserDataPersistHelper.getInstance().getInt("newHomePageStyle", 0));
        bundle.putInt("aiHomePageStyle", BrowserDataPersistHelper.getInstance().getInt("aiHomePageStyle", -1));
        bundle.putString("aiHomePagePicConfig", BrowserDataPersistHelper.getInstance().getString("aiHomePagePicConfig", ""));
        bundle.putString("browserPassthroughConfig", BrowserDataPersistHelper.getInstance().getPassBrowserData());
        bundle.putString("newHomePageConfig", BrowserDataPersistHelper.getInstance().getString("newHomePageConfig", ""));
        bundle.putBoolean("isPendantAiHomeStyle", AiHomePageStyleHelper.getInstance().isAiHomePageEnabled());
        bundle.putBoolean("isPendantAiHomeAndAiTab", AiHomePageStyleHelper.getInstance().isAiStyleActive());
        bundle.putBoolean("isShowAiSpecialIcon", AiHomePageStyleHelper.getInstance().isAiStyleActive()
                && BrowserDataPersistHelper.getInstance().getInt("supportDesktopColorOverride", 1) != 1);
        bundle.putString("key_echo_data", BrowserDataPersistHelper.getInstance().getString("key_echo_data", ""));
        bundle.putBoolean("hotWordBlurAnimatorSwitch", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "hotWordBlurAnimatorSwitch", false));
        bundle.putBoolean("get_pure_search_desktop_pic", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "get_pure_search_desktop_pic", true));
        bundle.putBoolean("pure_search_ai_wallpaper_opt_switch", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "pure_search_ai_wallpaper_opt_switch", true));
        bundle.putBoolean("key_is_night_mode", ToolsWidgetFunctionManger.getInstance().isModeOne());
        bundle.putBoolean("recommendInsertHotWordSwitch", DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "recommendInsertHotWordSwitch", false));
        bundle.putInt("recommendInsertPosition", DynamicConfigHelper.getDynamicInteger(PureSearchContext.getAppContext(), "recommendInsertPosition", 0));
        String value = BrowserConfigManager.getInstance().isAiHomeHotwordCloseRecommend() ? BrowserDataPersistHelper.getInstance().getString("aiRecommendationConfig", "") : "";
        bundle.putString("aiRecommendationConfig", value);

        // Like the list bundle, this targets only the given widget id.
        notifyStyleWithIds(RemoteMethod.ON_UPDATE, bundle, new int[]{widgetId}, styleEnum);
    }

    /**
     * Sends ON_UPDATE_SKIN with the color type and the widget's style. Unlike the other bundles it
     * uses getWidgetStyle rather than getWidgetStyleForLayout, and it derives isTranslucentBack
     * from that same string.
     */
    public void updateShadowSkin(Context context, String colorType, int widgetId,
            OriginOsWidgetStyle styleEnum) {
        String styleStr = AppWidgetStyleManager.getInstance().getWidgetStyle(context, widgetId);
        Bundle bundle = new Bundle();
        bundle.putString("colorType", colorType);
        bundle.putBoolean("isTranslucentBack", ConfigManager2.isTranslucentStyle(styleStr));
        bundle.putString("key_bundle_widget_style", styleStr);

        notifyStyleWithIds(RemoteMethod.ON_UPDATE_SKIN, bundle, new int[]{widgetId}, styleEnum);
        PureSearchLog.logDebug("Puresearch.RecolorDebug", "updateShadow...colorType = "
                + colorType);
    }

    /**
     * Shadow-capable path for clock widgets. After the background self-color check, a widget-queue
     * task updates each id with its map color or the bucket colorType, sends id/style with the
     * same color, and then sends a forced SAFETY_UPDATE for that id. Unlike updateNoShadowViews,
     * no skin bundle is sent here.
     */
    public void updateShadowViewsByColor(Context context, String colorType, final List<HotWordBean> hotWordBeans, final List<Integer> appWidgetArray,
            final SwitchState switchState) {
        PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "AppWidgetInfo updateShadowViews " +
                colorType);

        // One-element array holding the current id. It is changed inside the task and reused as
        // the SAFETY_UPDATE target list.
        final int[] widgetId = new int[1];
        ColorSuitManager.checkNeedColorSelfInBackground(context, new ColorSuitManager.ColorStateCallback() {
            @Override
            public void onColorStateChanged(final boolean isColorSelfOpen) {
                AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < appWidgetArray.size(); i++) {
                            widgetId[0] = appWidgetArray.get(i);
                            if (shouldUseMapColor(widgetId[0], isColorSelfOpen)) {
                                final String colorSelfType = ColorSuitManager.getColorState(widgetId[0]);
                                LogUtils.d("UpdateAllRemoteViewsManager", "updateShadowViews use colorType from map  colorSelfType=" + colorSelfType);
                                updateRemoteViewsForWidget(colorSelfType, hotWordBeans, widgetId[0], OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, switchState);
                                updateWidgetIdAndStyle(widgetId[0], colorSelfType, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                            } else {
                                PureSearchLog.logInfo("UpdateAllRemoteViewsManager", "updateShadowViews " +
                                        colorType);
                                updateRemoteViewsForWidget(colorType, hotWordBeans, widgetId[0], OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, switchState);
                                updateWidgetIdAndStyle(widgetId[0], colorType, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                            }
                            // Sent once per widget, right after that widget's two bundles.
                            HotWordRemoteViewsUpdater.this.notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), widgetId, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Empty input is ignored. Otherwise a queued task stores and persists the value, so later
     * id/style bundles carry it, and then sends it with the browser push data to each enabled
     * style through the forced notify.
     */
    public void updatePureStartMainPager(final String jsonString) {

        if (TextUtils.isEmpty(jsonString))
            return;
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                // The value is stored before the broadcast, so any id/style bundle built
                // afterwards on the queue agrees with what was just sent.
                setStartMainPager(jsonString);
                Bundle bundle = new Bundle();
                bundle.putString("key_start_main_pager", jsonString);
                CommonUtils.addBrowserPushBundle(bundle);
                for (OriginOsWidgetStyle style : getEnabledStyles(true, true)) {
                    notifyStyleForced(RemoteMethod.ON_UPDATE_START_MAIN_PAGER, bundle, style);
                }
                PureSearchLog.logDebug("UpdateAllRemoteViewsManager", "updatePureStartMainPager jsonString = " + jsonString);
            }
        });
    }

    @Override
    public ActionType getCurrentConfig() {
        // Reports UPDATE_ALL_REMOTE_VIEW as the action type of this manager.
        return ActionType.UPDATE_ALL_REMOTE_VIEW;
    }
}
