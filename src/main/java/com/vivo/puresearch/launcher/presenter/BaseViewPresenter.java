/*
 * Holds the state that every launcher widget keeps, as read from remote bundles, and routes each
 * bundle entry point to hooks that subclasses fill in. applyBundleState is the common reader:
 * updateAllConfig, updateConfigFromBundle, updateStyleFromBundle and several others call it before
 * their hooks, so overrides see the new style, id and common config. Activation sets the active
 * flag, which together with visibility decides when the launcher chain runs. Keep-alive state
 * decides whether the blur is redrawn and then always starts the service chain. Each chain is a
 * list of filters run by RealChain over this presenter and a fresh Bundle.
 */
package com.vivo.puresearch.launcher.presenter;

import android.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselListener;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;

import app.font.HotWordLabelUtils;
import app.remind.MotionState;

import widget.OriginOsWidgetStyle;

import app.filter.base.Filter;
import app.filter.base.ParallelFilter;
import app.filter.base.RealChain;
import app.filter.base.RxDispatcher;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.launcher.Utils.WidgetBlurUtils;

import com.vivo.puresearch.launcher.ui.filter.ActiveMuterFilters;
import com.vivo.puresearch.launcher.ui.filter.ChainEndFilter;
import com.vivo.puresearch.launcher.ui.filter.InActiveFilter;
import com.vivo.puresearch.launcher.ui.filter.LauncherStateGetFilter;
import com.vivo.puresearch.launcher.ui.filter.OnActiveFilter;
import com.vivo.puresearch.launcher.ui.filter.SendOnActiveProviderFilter;
import com.vivo.puresearch.launcher.ui.filter.SendOnActiveSxRxFilter;
import com.vivo.puresearch.launcher.ui.filter.SetOnActiveParamFilter;
import com.vivo.puresearch.launcher.ui.filter.SetParamToWidgetViewFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Launcher-side presenter of a widget root view. RootRemoteLayout hands every remote bundle to one
 * of the entry methods below; each reads the values that all widgets share and then calls the
 * hooks that the widget presenters override. The base itself shows nothing.
 */
public class BaseViewPresenter implements CarouselListener {
    private static final String TAG = "BaseViewPresenter";

    protected final Context context;
    /**
     * The same object as context; the constructor sets both names from one argument.
     */
    protected final Context mContext;
    protected final View rootView;
    /**
     * The same view as rootView; the constructor sets both names together.
     */
    protected final View mRootView;
    /** The widgetType of the layout root, see ViewPresenterFactory. */
    protected final int componentStyle;

    /**
     * Set by onReceiveActive and cleared by onReceiveInactive. onLayoutVisible starts the launcher
     * chain only while this is true.
     */
    public boolean active;
    /** Whether hot words are running on this widget (bundle key carousel_open). */
    public boolean hotWordSwitch;
    /**
     * applyBundleState passes the current value as the default, so a bundle without the style key,
     * or with a null value for it, keeps this style. isTextShadowEnabled and the chains read it.
     */
    protected String widgetStyle = "app_widget_transparent_style_default";
    /**
     * Compared with the alarm's widget id in isWidgetPositionUnchanged. It stays 0 until a bundle
     * carries key_bundle_widget_id or setWidgetId is called.
     */
    protected int widgetId;
    /**
     * Read with the current value as the default, so a bundle without isSystemTheme leaves it
     * unchanged.
     */
    protected boolean systemTheme = true;
    /**
     * The result of the last refreshBlurBackground. It is true only when the style allows blur and
     * WidgetBlurUtils accepted the root view.
     */
    protected boolean isBlurBackground;
    protected boolean isShownInHiboard;
    /** Whether the widget is on screen, as the root layout last reported (onLayoutVisible). */
    protected boolean visible = true;
    /**
     * The last mode given to setDisplayMode. It is stored before any hook runs.
     */
    protected int displayMode;
    /**
     * Passed to isWidgetPositionUnchanged as its function-button argument.
     */
    protected int functionButton;
    protected boolean longPressMenuSwitch;
    /** Slot (1 to 4) of the flashlight among the function buttons, 0 when none is. */
    protected int flashLightPosition;
    /**
     * Changed only by updateFlashLightSwitch(Bundle), and only when the bundle holds
     * flashLightOpenStatus. A bundle without that key keeps the last state.
     */
    protected boolean flashLightOpen;
    protected String mainPagerStyle;
    protected String cachedViewInfo;
    /**
     * Returned by getFirstFunctionConfig; rightConfigItem is returned by getSecondFunctionConfig.
     */
    protected FunctionConfigItem leftConfigItem;
    protected FunctionConfigItem rightConfigItem;
    /**
     * Starts empty. applyBundleState overwrites it whenever the key is present, with whatever
     * string the bundle holds.
     */
    protected String longPressMenuConfig = "";
    protected String leftFunctionStr = "";
    protected String rightFunctionStr = "";
    /**
     * notifyAnimActive does nothing while this is null.
     */
    protected BrowserAnimWidgetView browserAnimView;
    /** Common config from the app (params_key_common_config), e.g. hasUsedBrowserBefore. */
    protected final Map<String, String> commonConfig = new HashMap<>();
    /** The weather app's jump config (JSON of a DeepLinkInfo), sent as "weather_config". */
    protected String weatherConfig;

    /**
     * Only stores its arguments. Style, id, config and the active state all come later from
     * bundles and launcher calls.
     */
    public BaseViewPresenter(View rootView, Context context, int componentStyle) {
        this.rootView = rootView;
        this.mRootView = rootView;
        this.context = context;
        this.mContext = context;
        this.componentStyle = componentStyle;
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public int getComponentStyle() {
        return componentStyle;
    }

    public String getWidgetStyle() {
        return widgetStyle;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSystemTheme() {
        return systemTheme;
    }

    public Map<String, String> getCommonConfig() {
        return commonConfig;
    }

    public String getWeatherConfig() {
        return weatherConfig;
    }

    public FunctionConfigItem getFirstFunctionConfig() {
        return leftConfigItem;
    }

    public FunctionConfigItem getSecondFunctionConfig() {
        return rightConfigItem;
    }

    /**
     * Its ordinal is passed to isWidgetPositionUnchanged as the origin-OS style. An override
     * changes the value sent.
     */
    public OriginOsWidgetStyle getOriginVersion() {
        return OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
    }

    public HotWordBean getShowHotWord() {
        return null;
    }

    public String getTitleText() {
        return "";
    }

    public String getPlaceholder() {
        return "";
    }

    /** The JSON array of strings whose copied links get no bubble (CopyLinkFilter). */
    public String getDesktopUrlBlackList() {
        // Returns null until the common config holds desktopUrlBlackList.
        return commonConfig.get("desktopUrlBlackList");
    }

    /** The font level sent with a click ("font_size"); -1 (not sent) unless the presenter tracks it. */
    public int getDefaultState() {
        return -1;
    }

    protected CharSequence getInitialText() {
        // Returns empty text rather than null when there is no hot-word view, which is the case
        // for the base class.
        TextView hotWordView = getHotWordView();
        return hotWordView == null ? "" : hotWordView.getText();
    }

    protected TextView getHotWordView() {
        return null;
    }

    protected View getSearchContainer() {
        return null;
    }

    public View getContentView() {
        return rootView;
    }

    protected ImageView getBlurImageView() {
        return null;
    }

    /**
     * The key is ignored here and extraData comes back unchanged.
     */
    public Bundle getExtraBundle(int key, Bundle extraData) {
        return extraData;
    }

    public WidgetGrayValueParam getGrayValueParam() {
        return null;
    }

    public WidgetAlarmValue getWidgetAlarmValue() {
        return null;
    }

    public boolean hasFunctionWord(String tag) {
        return false;
    }

    public boolean supportsOverlayMode() {
        return false;
    }

    public boolean supportsTwoOneLayout() {
        return false;
    }

    public boolean isFunctionEnabled() {
        return true;
    }

    public boolean isTextShadowEnabled() {
        // Every style except the white-background one draws a text shadow. The default transparent
        // style, for example, gives true.
        return !TextUtils.equals("app_widget_white_background_style", widgetStyle);
    }

    public boolean isCustomBackground() {
        return false;
    }

    public boolean isAiHomeActive() {
        return false;
    }

    protected boolean isBlurSupported() {
        return false;
    }

    protected boolean isNightModeEnabled() {
        return false;
    }

    /** The common part of a full update (RemotableViewMethod onUpdate). */
    public void updateAllConfig(Bundle bundle) {
        // Reads the state first so that every hook sees the new style, id and common config. The
        // function config is applied before the general onUpdate, and the theme info last.
        applyBundleState(bundle);
        onUpdateFunctionConfig(bundle);
        onUpdate(bundle);
        onUpdateSettings(bundle);
        onUpdateThemeInfo(bundle);
    }

    /** Reads the values every widget keeps from a style or config bundle. */
    protected void applyBundleState(Bundle bundle) {
        // A null bundle leaves all state as it was.
        if (bundle == null) {
            return;
        }
        widgetStyle = bundle.getString("key_bundle_widget_style", widgetStyle);
        systemTheme = bundle.getBoolean("isSystemTheme", systemTheme);
        // Each containsKey guard keeps the old value when the key is absent. Without it, getInt
        // would replace a known id with 0.
        if (bundle.containsKey("key_bundle_widget_id")) {
            setWidgetId(bundle.getInt("key_bundle_widget_id"));
        }
        if (bundle.containsKey("long_press_menu_switch")) {
            longPressMenuSwitch = bundle.getBoolean("long_press_menu_switch");
        }
        if (bundle.containsKey("key_start_main_pager")) {
            mainPagerStyle = bundle.getString("key_start_main_pager");
        }
        if (bundle.containsKey("long_press_menu_config")) {
            longPressMenuConfig = bundle.getString("long_press_menu_config");
        }
        if (bundle.containsKey("weather_config")) {
            weatherConfig = bundle.getString("weather_config");
        }
        // The app puts this key with a leading space.
        String config = bundle.getString(" params_key_common_config");
        // A missing or empty config string leaves commonConfig as it is.
        if (!TextUtils.isEmpty(config)) {
            HotWordLabelUtils.parseCommonConfig(config, commonConfig);
        }
        if (bundle.containsKey("remount_bundle_has_used_browser")) {
            // Stored as "1" or "0" because the map holds strings. It is written after the common
            // config is parsed, so it replaces any hasUsedBrowserBefore value that the parse put
            // in.
            commonConfig.put("hasUsedBrowserBefore", bundle.getBoolean("remount_bundle_has_used_browser") ? "1" : "0");
        }
    }

    /** The hot-word list (RemotableViewMethod onUpdateHodWordList). */
    public void updateConfigFromBundle(Bundle bundle) {
        applyBundleState(bundle);
        // The list bundle also carries the carousel's settings and click parameters.
        onUpdateCarouselData(bundle);
        // Click parameters arrive as a nested bundle. They pass through the same carousel hook
        // after the outer bundle does, so their values are applied last.
        Bundle clickParams = bundle.getBundle("action_click_param_changed");
        if (clickParams != null) {
            onUpdateCarouselData(clickParams);
        }
        // The list hook runs after the carousel data is applied, so it sees the new settings.
        onUpdateHotWordList(bundle);
    }

    /** Widget id and style (onUpdateWidgetIdAndStyle). */
    public void updateStyleFromBundle(Bundle bundle) {
        applyBundleState(bundle);
        // Unlike updateAllConfig, this runs only the settings hook after reading the state.
        onUpdateSettings(bundle);
    }

    public void updateSkin(Bundle bundle) {
        onUpdateSkin(bundle);
        onBundleEventB1(bundle);
    }

    public void onBundleUpdate(Bundle bundle) {
        onWidgetBackgroundUpdate(bundle);
    }

    public void updateEngine(Bundle bundle) {
        onUpdateEngineLabel(bundle);
        onBundleEventH(bundle);
    }

    public void updateEngineIconStyle(Bundle bundle) {
        onUpdateThemeInfo(bundle);
        onBundleEventI(bundle);
    }

    public void updateSearchBoxBg(Bundle bundle) {
        onBundleEventG(bundle);
    }

    public void applySearchBoxBg(Bundle bundle) {
        onBundleEventO(bundle);
        onUpdateFrameStyle(bundle);
    }

    public void onAuxBundle(Bundle bundle) {
        onUpdateBigHotSpot(bundle);
    }

    public void updateGuideContent(Bundle bundle) {
        onUpdateGuideContent(bundle);
    }

    public void updateHotWords(Bundle bundle) {
        onUpdateHotWords(bundle);
        onUpdateHotWordSwitch(bundle);
        onUpdateHotWordSetting(bundle);
        updateHotWordSwitch(bundle);
        updateHotWordVisibility();
        // A missing key reads false, so a bundle without key_hot_word_switch also resets the hot
        // word. The reset comes after all the switch hooks and the visibility update.
        if (!bundle.getBoolean("key_hot_word_switch")) {
            onResetHotWord(bundle);
        }
    }

    public void updateDesktopLayout(Bundle bundle) {
        onUpdateDesktopLayout(bundle);
        onUpdateDesktopIconStyle(bundle);
        onLayoutConfigChanged(bundle);
    }

    public void updateHotWordLayoutPadding(Bundle bundle) {
        onUpdateHotWordLayoutPadding(bundle);
    }

    public void updateVoiceLayoutPadding(Bundle bundle) {
        onUpdateVoiceLayoutPadding(bundle);
    }

    public void updateSearchBoxFrameLayoutPadding(Bundle bundle) {
        onUpdateSearchBoxFrameLayoutPadding(bundle);
    }

    public void updateSearchStrokeLayoutHeight(Bundle bundle) {
        onUpdateSearchStrokeLayoutHeight(bundle);
    }

    public void updateRemindFunctionBg(Bundle bundle) {
        onUpdateRemindFunctionBg(bundle);
    }

    public void setSearchContainerWidth(Bundle bundle) {
        onUpdateLayoutWidth(bundle);
    }

    public void setSearchBoxLayoutBackground(Bundle bundle) {
    }

    /**
     * Like updateStartMainPager, this only reads the common state again; applyBundleState picks up
     * the menu switch and config keys.
     */
    public void updateLongPressMenu(Bundle bundle) {
        applyBundleState(bundle);
    }

    public void updateStartMainPager(Bundle bundle) {
        applyBundleState(bundle);
    }

    /**
     * Puts one key and value into the common config. For example, params_key_of_config "a" with
     * params_value_of_config "1" stores a=1. An empty or missing key stores nothing, and a missing
     * value is stored as null. The common state is read afterwards, so a full config string in the
     * same bundle is parsed after this single pair.
     */
    public void putCommonConfig(Bundle bundle) {
        String key = bundle.getString("params_key_of_config");
        if (!TextUtils.isEmpty(key)) {
            commonConfig.put(key, bundle.getString("params_value_of_config"));
        }
        applyBundleState(bundle);
    }

    public void handleCommonEvent(Bundle bundle) {
        onCommonEvent(bundle);
    }

    public void consumeHotWord(Bundle bundle) {
        onConsumeHotWord(bundle);
    }

    public void forwardBundleToCarousel(Bundle bundle) {
        // This and the next few entry points go straight to the GlobalCarouselPresenter instance
        // from getInstance(context) and leave no state on this presenter.
        GlobalCarouselPresenter.getInstance(context).updateCopyLinkMatchPattern(bundle);
    }

    public void dispatchBundleToCarousel(Bundle bundle) {
        GlobalCarouselPresenter.getInstance(context).updateCanShowCopyLink(bundle);
    }

    public void updateOnlineBundle(Bundle bundle) {
        GlobalCarouselPresenter.getInstance(context).updateIpcCheckValidTimeList(bundle);
    }

    public void updateHotWordCanShowCustomLeftIcon(Bundle bundle) {
        GlobalCarouselPresenter.getInstance(context).setIconConfig(bundle);
    }

    public void updateLeftCustomIconIdBitmap(Bundle bundle) {
        GlobalCarouselPresenter.getInstance(context).applyIconConfig(bundle);
    }

    public void resetLeftCustomIconLimit(Bundle bundle) {
        // The bundle is ignored; only the reset is called.
        GlobalCarouselPresenter.getInstance(context).resetIconConfig();
    }

    public void updateIconLimit(Bundle bundle) {
        GlobalCarouselPresenter.getInstance(context).saveIconConfig(bundle);
    }

    public void updateHotListRemindLimit(Bundle bundle) {
        // Goes through onUpdateHotWordExtra, whose base body forwards to the carousel presenter.
        // An override that does not call super drops that step.
        onUpdateHotWordExtra(bundle);
    }

    public void updateOldViewLeftIconStatus(Bundle bundle) {
        onUpdateCarouselState(bundle);
    }

    /** The app's answer to the active event, sent back through the remote views. */
    public void sendOnActiveHandled(Bundle bundle) {
        // The bundle is dispatched by name through RxDispatcher before the two animation hooks
        // run.
        RxDispatcher.getInstance().dispatch("SendOnActiveToPureSearchSxRxFilter", bundle);
        showReplaceFunAnim(bundle);
        widerIconAnimHelper(bundle);
    }

    public void updateLeftArea(Bundle bundle) {
        // Reads rightAreaFirstConfigItem and passes it to onRightAreaSecondUpdate with reload set
        // to false. The other keys are the same as in updateRightArea. Missing bitmaps and the
        // missing item come through as null.
        onRightAreaSecondUpdate(bundle.getParcelable("rightAreaBitmap"), bundle.getInt("rightAreaResId"),
                bundle.getString("rightAreaDesc"), (FunctionConfigItem) bundle.getSerializable("rightAreaFirstConfigItem"),
                bundle.getBoolean("flashLightOpenStatus"), false, bundle.getBoolean("is_click_state"),
                bundle.getParcelable("rightIconActiveWhite"), bundle.getParcelable("rightIconActiveBlack"),
                bundle.getParcelable("rightAreaWiderWhiteBitmap"), bundle.getParcelable("rightAreaWiderBLACKBitmap"));
    }

    public void updateRightArea(Bundle bundle) {
        // Uses the same keys as updateLeftArea, but with rightAreaSecondConfigItem, and calls
        // onRightAreaUpdate with reload set to false. A value of another type under that key fails
        // at the cast.
        onRightAreaUpdate(bundle.getParcelable("rightAreaBitmap"), bundle.getInt("rightAreaResId"),
                bundle.getString("rightAreaDesc"), (FunctionConfigItem) bundle.getSerializable("rightAreaSecondConfigItem"),
                bundle.getBoolean("flashLightOpenStatus"), false, bundle.getBoolean("is_click_state"),
                bundle.getParcelable("rightIconActiveWhite"), bundle.getParcelable("rightIconActiveBlack"),
                bundle.getParcelable("rightAreaWiderWhiteBitmap"), bundle.getParcelable("rightAreaWiderBLACKBitmap"));
    }

    public void updateFlashLightSwitch(Bundle bundle) {
        if (bundle.containsKey("flashLightOpenStatus")) {
            flashLightOpen = bundle.getBoolean("flashLightOpenStatus");
        }
        // The new state is stored first, then the function area is updated. The hook then receives
        // the stored value, which is unchanged when the key is missing.
        updateFunctionArea(bundle);
        updateFlashLightSwitch();
    }

    public void updateFlashLightSwitch() {
        onFlashLightSwitchChanged(flashLightOpen);
    }

    /** Finds which of the function intents turns the flashlight on (function_extra_process 8). */
    protected void findFlashLightPosition(Intent... intents) {
        // Resets to 0 before the scan, so a call with no matching intent reports no flashlight.
        flashLightPosition = 0;
        for (int i = 0; i < intents.length; i++) {
            // Null intents are skipped, and a missing extra reads -1. Slots are 1-based in
            // argument order, and the last match wins: for (a, null, flash, flash) the result is
            // 4.
            if (intents[i] != null && CommonUtils.isStyleEight(intents[i].getIntExtra("function_extra_process", -1))) {
                flashLightPosition = i + 1;
            }
        }
    }

    public void updateFunctionAndRemindClick(Bundle bundle) {
        updateFunctionClickIntents(bundle);
        updateShortcutClickIntents(bundle);
    }

    public void update42AToolsWidgetFunctionRemind(Bundle bundle) {
        updateRemindFunctionContent(bundle);
    }

    public void update42BToolsWidgetFunctionRemind(Bundle bundle) {
        updateRemindFunction(bundle);
    }

    public void updateLeftBottomWeatherArea(Bundle bundle) {
        updateLeftBottomWeather(bundle);
    }

    public void updateSearchShortcutWeatherDate(Bundle bundle) {
        updateShortcutWeatherDate(bundle);
    }

    public void updateToolsWidgetBackgroundAtmosphere(Bundle bundle) {
        updateToolsWidgetBg(bundle);
        updateToolBitmap(bundle);
    }

    public void updateToolsFunctionsRemindIcon(Bundle bundle) {
        updateThemeConfig(bundle);
    }

    public void updateTwoLnTwoRemindStyle(int position) {
        shakeHighLightContainer(position);
    }

    public void startRemindAnim(Bundle bundle, int type) {
        showRemindAnim(bundle, type);
        // Shows, then plays, with the same bundle and type; resetRemindStyle follows the same
        // order for its reset.
        playRemindAnim(bundle, type);
    }

    public void resetRemindStyle() {
        startResetAnim();
        playResetAnim();
    }

    public void onWidgetColorChanged(Bundle bundle) {
        // colorType reaches onUpdateColorType, and through it onColorChange, only when present.
        // The three bundle hooks run afterwards even for a null bundle.
        if (bundle != null && bundle.containsKey("colorType")) {
            onUpdateColorType(bundle.getString("colorType"));
        }
        onOs2ColorChange(bundle);
        onBundleEventW0(bundle);
        updateWhiteNoShadowColor(bundle);
    }

    public void onBlurStateChanged(boolean isRemindStyle) {
        // Both hooks receive the same flag, the remind-style hook first.
        onUpdateShowRemindStyle(isRemindStyle);
        showRemindFunction(isRemindStyle);
    }

    public void onShowStateChanged(boolean isForceReColor) {
        onUpdateOnShowState(isForceReColor);
    }

    public void onColorChange(String colorType) {
    }

    public void onCountChanged(int count) {
    }

    public void onIndexChanged(int index) {
    }

    public void onIndexUpdated(int visible) {
    }

    public void onGrayStateChanged(boolean enable) {
    }

    public void onStateUpdated(int state) {
    }

    public void onWidgetStateChanged(int state) {
        // The base class forwards the state to onScanStateUpdated unchanged.
        onScanStateUpdated(state);
    }

    public void onScanStateUpdated(int state) {
    }

    public void onIntentReceived(Intent intent, String text) {
    }

    public void onRightAreaChanged(Bitmap bitmap, int id, String desc) {
    }

    public void onImageLoaded(Bitmap bitmap, int id, Uri uri, String path, boolean inDesk) {
    }

    public void onLayoutUpdate() {
    }

    public void onLayoutVisible(boolean visible) {
        // The flag is stored first. The launcher chain runs only when the widget becomes visible
        // while active, for example a visible report after onReceiveActive. Becoming hidden runs
        // nothing.
        this.visible = visible;
        if (visible && active) {
            startLauncherChain();
        }
    }

    public void setIsShown(boolean inHiboard) {
        isShownInHiboard = inHiboard;
    }

    /** Launcher display modes 40 and 41 (a special screen mode starts and ends). */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        // Every mode reaches onWidgetEvent. Only 40 also calls onSpecialMode; 41 has no extra step
        // here.
        onWidgetEvent(mode);
        if (mode == 40) {
            onSpecialMode();
        }
    }

    public void onInflateFinished() {
        onViewCreated();
    }

    public void onViewCreated() {
    }

    public void onAttachWindow() {
    }

    public void onDetachFromWindow() {
        // Detaching only reaches the radius hook in the base class.
        onDetachFromWindowRadius();
    }

    protected void onDetachFromWindowRadius() {
    }

    /** The launcher shows the widget (status 10). */
    public void onReceiveActive(MotionState state) {
        // active is set before the hooks so that they, and any onLayoutVisible during them, see
        // the widget as active. A null state gives motion -1 to handleActive, while onActive and
        // onActiveEvent receive the state as given.
        active = true;
        handleActive(state == null ? -1 : state.mMotion);
        onActive(state);
        onActiveEvent(state);
    }

    public void onActive(@NonNull MotionState state) {
    }

    public void onActiveEvent(@NonNull MotionState state) {
    }

    protected void handleActive(int motion) {
    }

    /** The launcher hides the widget (status 11). */
    public void onReceiveInactive(int motion) {
        // Cleared before the hooks, so a later onLayoutVisible no longer starts the launcher
        // chain.
        active = false;
        onInactive(motion);
    }

    public void onInactive(int reason) {
        // handleInactive runs before onInactiveState; onInactiveCleanup is not called from here.
        handleInactive();
        onInactiveState(reason);
    }

    protected void handleInactive() {
    }

    public void onInactiveState(int reason) {
    }

    public void onInactiveCleanup() {
    }

    public void onActiveFilter(String tag) {
        PureSearchLog.logDebug(tag, "onActiveFilter active:" + active);
    }

    public void onActiveFilterMotion(String tag, int motion) {
        PureSearchLog.logDebug(tag, "onActiveFilterMotion motion:" + motion);
    }

    /** SetParamToWidgetViewFilter: tells the keep-alive view that this widget is active. */
    public void notifyAnimActive(int deskWidgetId) {
        if (browserAnimView != null) {
            // Sends the launcher's widget id together with this presenter's current style and
            // component style.
            browserAnimView.onActive(deskWidgetId, widgetStyle, componentStyle);
        }
    }

    public void onWidgetDataChanged(int id, String title, String content, WidgetGrayValueParam grayValue,
                                    int type, WidgetAlarmValue alarm) {
        updateWidgetState(id, title, content, grayValue, type, alarm);
    }

    /**
     * The keep-alive service sent this widget's state. A widget that moved or has to redraw its
     * picture gets a new blurred background, then the service chain runs.
     */
    protected void updateWidgetState(int id, String title, String content, WidgetGrayValueParam grayValue,
                                     int type, WidgetAlarmValue alarm) {
        // Redraws the blur when the alarm is null, names another widget, or asks for a refresh.
        // For example, alarm id 7 with widgetId 7 and no refresh skips the redraw, while id 8
        // redraws.
        if (!isWidgetPositionUnchanged(id, alarm, functionButton, getOriginVersion().ordinal(), 0)
                || needsPicRefresh(alarm, title)) {
            // The layer is prepared before the blur is recomputed.
            prepareBlurLayer();
            refreshBlurBackground();
        }
        // Runs whether or not the blur changed. Arguments are passed by position: id becomes flag,
        // title the engine title, content the size, and type the widget id put in desk_widget_id.
        startServiceChain(id, title, content, grayValue, type, alarm);
    }

    protected boolean isWidgetPositionUnchanged(int id, WidgetAlarmValue alarm, int functionButton, int originOsStyle,
                                                int hotWordPosition) {
        // A null alarm counts as moved. The base check compares only ids; the other arguments are
        // there for overrides.
        return alarm != null && alarm.getWidgetId() == widgetId;
    }

    protected boolean needsPicRefresh(WidgetAlarmValue alarm, String title) {
        // A null alarm never asks for a refresh here; the title is not used by the base check.
        return alarm != null && alarm.isNeedRefresh();
    }

    protected boolean shouldSkipAnim() {
        return false;
    }

    protected void prepareBlurLayer() {
    }

    protected boolean shouldBlurBackground() {
        // Follows isBlurSupported, which is false in the base class. Without an override,
        // isBlurBackground stays false.
        return isBlurSupported();
    }

    protected void onBlurBackgroundUpdated() {
    }

    /**
     * Runs the chain of a launcher "active" event: check the launcher is in front, then tell the
     * app (provider and service race) and let the hot-word filters change the word.
     */
    protected void startActiveChain(MotionState state, int flag, String engineTitle, String size,
                                    WidgetGrayValueParam grayValueParam, int widgetId, WidgetAlarmValue alarmValue) {
        // Each run gets a fresh bundle, which every filter of the chain shares.
        Bundle bundle = new Bundle();
        bundle.putInt("motion", state == null ? -1 : state.mMotion);
        bundle.putInt("desk_widget_id", widgetId);
        // Uses elapsedRealtime, so the start time counts from boot and does not move when the wall
        // clock changes.
        bundle.putLong("sx_start_time", android.os.SystemClock.elapsedRealtime());
        List<Filter<BaseViewPresenter>> filters = new ArrayList<>();
        // A null state sends motion -1 and a false fromImmActive.
        buildSxChain(filters, bundle, flag, engineTitle, size, grayValueParam, widgetId, alarmValue,
                state != null && state.mFromOnActiveImm);
        // Index 0 starts the chain at the first filter of the list.
        new RealChain<>("SxChain", this, bundle, filters, 0).proceed();
    }

    /** Runs the chain of a keep-alive service (re)connection. */
    protected void startServiceChain(int flag, String engineTitle, String size, WidgetGrayValueParam grayValueParam,
                                     int widgetId, WidgetAlarmValue alarmValue) {
        Bundle bundle = new Bundle();
        bundle.putInt("desk_widget_id", widgetId);
        List<Filter<BaseViewPresenter>> filters = new ArrayList<>();
        // fromImmActive is always false for a service connection, and no motion or start time is
        // put in the bundle.
        buildServiceConnectChain(filters, bundle, flag, engineTitle, size, grayValueParam, widgetId, alarmValue, false);
        new RealChain<>("ServiceConnectChain", this, bundle, filters, 0).proceed();
    }

    /** Runs the chain that refreshes the word when the launcher lays the widget out again. */
    protected void startLauncherChain() {
        Bundle bundle = new Bundle();
        List<Filter<BaseViewPresenter>> filters = new ArrayList<>();
        // The base launcher chain holds only the end filter, so it does nothing until a subclass
        // adds filters.
        buildLauncherChain(filters, bundle);
        new RealChain<>("LauncherChain", this, bundle, filters, 0).proceed();
    }

    public void buildSxChain(List<Filter<BaseViewPresenter>> filterChain, Bundle bundle, int flag,
                             String engineTitle, String size, WidgetGrayValueParam widgetGrayValueParam,
                             int widgetId, WidgetAlarmValue widgetAlarmValue, boolean fromImmActive) {
        // Uses type 1, so has_hot_word_ing is false. The end filter is added after the shared
        // filters, so it comes last.
        buildBaseChain(1, filterChain, bundle, flag, engineTitle, size, widgetGrayValueParam, widgetId,
                widgetAlarmValue, fromImmActive);
        filterChain.add(new ChainEndFilter("SxChain"));
    }

    public void buildServiceConnectChain(List<Filter<BaseViewPresenter>> filterChain, Bundle bundle, int flag,
                                         String engineTitle, String size, WidgetGrayValueParam widgetGrayValueParam,
                                         int widgetId, WidgetAlarmValue widgetAlarmValue, boolean fromImmActive) {
        // Builds the same shared part as the Sx chain; only the end filter's name differs.
        buildBaseChain(1, filterChain, bundle, flag, engineTitle, size, widgetGrayValueParam, widgetId,
                widgetAlarmValue, fromImmActive);
        filterChain.add(new ChainEndFilter("ServiceConnectChain"));
    }

    public void buildLauncherChain(List<Filter<BaseViewPresenter>> filterChain, Bundle bundle) {
        filterChain.add(new ChainEndFilter("LauncherChain"));
    }

    /**
     * The part every chain shares. In front, the app hears of the active widget through the
     * provider and the keep-alive service at once and the first answer wins; behind another app,
     * the presenter only records it. Type 2 marks a widget with running hot words.
     */
    protected void buildBaseChain(int type, List<Filter<BaseViewPresenter>> filterChain, Bundle bundle, int flag,
                                  String engineTitle, String size, WidgetGrayValueParam widgetGrayValueParam,
                                  int widgetId, WidgetAlarmValue widgetAlarmValue, boolean fromImmActive) {
        // A new random token is made for each run. Both senders receive the same token and IPC
        // channel.
        String token = UUID.randomUUID().toString();
        int ipcChannel = GlobalCarouselPresenter.getInstance(context).getIpcChannel();
        // A null engine title falls back to the current style. For example, a null title with the
        // default style sends app_widget_transparent_style_default.
        String style = engineTitle == null ? widgetStyle : engineTitle;
        bundle.putInt("ipc_channel", ipcChannel);
        bundle.putString("desk_widget_style", style);
        bundle.putBoolean("has_hot_word_ing", type == 2);
        List<Filter<BaseViewPresenter>> front = new ArrayList<>();
        front.add(new OnActiveFilter());
        front.add(new SetOnActiveParamFilter());
        front.add(new SetParamToWidgetViewFilter());
        front.add(new ParallelFilter<>(new SendOnActiveProviderFilter(token, ipcChannel, flag, style, size),
                new SendOnActiveSxRxFilter(token, ipcChannel, 0, 0, flag, style, size, widgetGrayValueParam,
                        widgetId, widgetAlarmValue, type == 2, fromImmActive), 0, 0));
        List<Filter<BaseViewPresenter>> behind = new ArrayList<>();
        behind.add(new InActiveFilter());
        // Goes in before ActiveMuterFilters, which holds the front and behind lists, so it runs
        // first in the chain.
        filterChain.add(new LauncherStateGetFilter());
        filterChain.add(new ActiveMuterFilters(front, behind));
    }

    // Hooks that the widget presenters override.
    public void onUpdate(Bundle bundle) {
    }

    public void onUpdateSettings(Bundle bundle) {
    }

    public void onUpdateThemeInfo(Bundle bundle) {
    }

    public void onUpdateHotWordList(Bundle bundle) {
    }

    public void onUpdateBigHotSpot(Bundle bundle) {
    }

    public void onUpdateHotWordExtra(Bundle bundle) {
        // The base body forwards to the carousel presenter. An override must call super to keep
        // that forwarding.
        GlobalCarouselPresenter.getInstance(context).updateHotListConfig(bundle);
    }

    public void onUpdateHotWordSetting(Bundle bundle) {
    }

    public void onResetHotWord(Bundle bundle) {
    }

    public void onUpdateCarouselData(Bundle bundle) {
    }

    public void onUpdateCarouselState(Bundle bundle) {
    }

    public void onUpdateDesktopLayout(Bundle bundle) {
    }

    public void onUpdateDesktopIconStyle(Bundle bundle) {
    }

    public void onUpdateEngineLabel(Bundle bundle) {
    }

    public void onUpdateSkin(Bundle bundle) {
    }

    public void onUpdateGuideContent(Bundle bundle) {
    }

    public void onUpdateHotWords(Bundle bundle) {
    }

    public void onUpdateHotWordSwitch(Bundle bundle) {
    }

    public void onUpdateColorType(String colorType) {
        // The base class passes the colour type on to onColorChange unchanged.
        onColorChange(colorType);
    }

    public void onUpdateShowRemindStyle(boolean isShowRemindFunction) {
    }

    public void onUpdateOnShowState(boolean isColorChange) {
    }

    public void onUpdateFrameStyle(Bundle bundle) {
    }

    public void onUpdateLayoutWidth(Bundle bundle) {
    }

    public void onUpdateRemindFunctionBg(Bundle bundle) {
    }

    public void onUpdateSearchBoxFrameLayoutPadding(Bundle bundle) {
    }

    public void onUpdateSearchStrokeLayoutHeight(Bundle bundle) {
    }

    public void onUpdateHotWordLayoutPadding(Bundle bundle) {
    }

    public void onUpdateVoiceLayoutPadding(Bundle bundle) {
    }

    public void onWidgetBackgroundUpdate(Bundle bundle) {
    }

    public void onOs2ColorChange(Bundle bundle) {
    }

    public void onCommonEvent(Bundle bundle) {
    }

    public void onConsumeHotWord(Bundle bundle) {
    }

    public void onBundleEventB1(Bundle bundle) {
    }

    public void onBundleEventG(Bundle bundle) {
    }

    public void onBundleEventH(Bundle bundle) {
    }

    public void onBundleEventI(Bundle bundle) {
    }

    public void onBundleEventO(Bundle bundle) {
    }

    public void onBundleEventW0(Bundle bundle) {
    }

    public void onRightAreaUpdate(Bitmap bitmap, int resId, String desc, FunctionConfigItem item, boolean flashLightOpen,
                                  boolean reload, boolean isClicked, Bitmap activeWhite, Bitmap activeBlack,
                                  Bitmap widerWhite, Bitmap widerBlack) {
    }

    public void onRightAreaSecondUpdate(Bitmap bitmap, int resId, String desc, FunctionConfigItem item, boolean flashLightOpen,
                                        boolean reload, boolean isClicked, Bitmap activeWhite, Bitmap activeBlack,
                                        Bitmap widerWhite, Bitmap widerBlack) {
    }

    protected void onFlashLightSwitchChanged(boolean flashLightOpen) {
    }

    public void updateFunctionClickIntents(Bundle bundle) {
    }

    public void updateShortcutClickIntents(Bundle bundle) {
    }

    public void updateRemindFunctionContent(Bundle bundle) {
    }

    public void updateRemindFunction(Bundle bundle) {
    }

    public void updateLeftBottomWeather(Bundle bundle) {
    }

    public void updateShortcutWeatherDate(Bundle bundle) {
    }

    public void updateToolsWidgetBg(Bundle bundle) {
    }

    public void updateToolBitmap(Bundle bundle) {
    }

    public void updateThemeConfig(Bundle bundle) {
    }

    public void shakeHighLightContainer(int state) {
    }

    public void showRemindAnim(Bundle bundle, int type) {
    }

    public void playRemindAnim(Bundle bundle, int type) {
    }

    public void startResetAnim() {
    }

    public void playResetAnim() {
    }

    public void showRemindFunction(boolean showRemind) {
    }

    /** Blurs what lies behind the widget where the style allows it. */
    protected void refreshBlurBackground() {
        // The && operator short-circuits: WidgetBlurUtils is asked only when the style allows
        // blur, and its answer is stored. onBlurBackgroundUpdated runs either way.
        isBlurBackground = shouldBlurBackground() && WidgetBlurUtils.setRealTimeBlur(rootView);
        onBlurBackgroundUpdated();
    }

    public boolean isHotWordVisibleState() {
        return false;
    }

    protected void updateHotWordVisibility() {
    }

    protected void showHotWordView() {
    }

    protected void updateTextColor() {
    }

    protected void updateHotWordColor() {
    }

    protected void onSpecialMode() {
    }

    protected void onWidgetEvent(int event) {
    }

    public boolean isOs2Widget() {
        return false;
    }

    public void resetFunctionAnim() {
    }

    public void showReplaceFunAnim(Bundle bundle) {
    }

    public void widerIconAnimHelper(Bundle bundle) {
    }

    public void updateFunctionArea(Bundle bundle) {
    }

    public void onUpdateFunctionConfig(Bundle bundle) {
    }

    public void onLayoutConfigChanged(Bundle bundle) {
    }

    public void updateHotWordSwitch(Bundle bundle) {
    }

    public void updateWhiteNoShadowColor(Bundle bundle) {
    }

    /** The search box asks whether the launcher shows the web shortcut on this widget. */
    public interface ActiveCallback {
        void onActive();

        void onInactive();
    }

    /** The search box asks whether the function at a position was clicked. */
    public interface PositionFilter {
        boolean accept(int position);
    }
}
