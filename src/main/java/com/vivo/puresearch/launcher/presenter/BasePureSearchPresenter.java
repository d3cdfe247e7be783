/*
 * Drives one launcher search-box widget and passes hot words, timer settings, style flags and
 * colour requests to the carousel presenter returned by
 * GlobalCarouselPresenter.getInstance(mContext). The host pushes bundles through the onUpdate...
 * callbacks, which set local fields such as colours, layout and font level. They then either
 * forward the data to the carousel or run a RealChain of filters over the received bundle.
 * Hot-word lists are parsed by CarouselUtils.parseWordsAsync and handed to onHotWordListParsed,
 * which replaces the carousel data only when the data id differs from the new list string.
 * Wallpaper colour checks go through LauncherWordThread, ColorSuitManager, ColorChangeCallback and
 * ColorChangeRunnable and end in notifyColorChange. Activation depends on the bit with value 4 in
 * the scene code and on the state codes handled in onWidgetStateChange.
 */
package com.vivo.puresearch.launcher.presenter;

import android.annotation.NonNull;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.LoadTrace;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconCarouselConfig;
import com.vivo.puresearch.launcher.ui.filter.ChainEndFilter;
import com.vivo.puresearch.launcher.ui.filter.CopyLinkFilter;
import com.vivo.puresearch.launcher.ui.filter.AddToReportListFilter;
import com.vivo.puresearch.launcher.ui.filter.ChangeWordDelayFilter;
import com.vivo.puresearch.launcher.ui.filter.FreshCurWordFilter;
import com.vivo.puresearch.launcher.ui.filter.InsertAndUpdateBigSpotFilter;
import com.vivo.puresearch.launcher.ui.filter.OnActiveChangeHotFilter;
import com.vivo.puresearch.launcher.ui.filter.InsertPermanentWordFilter;
import com.vivo.puresearch.launcher.ui.filter.SendHotWordConsumeFilter;
import com.vivo.puresearch.launcher.ui.filter.SetOnActiveParamFilter;
import com.vivo.puresearch.launcher.ui.filter.UpdateTextRemindIconFilter;

import app.filter.base.Filter;
import app.filter.base.RealChain;

import app.filter.ChangeWordFilter;
import app.filter.ConsumeFilterChain;
import app.filter.OnConsumeToLandingPageFilter;
import app.filter.ParseConsumeDataFilter;
import app.filter.SetConsumeParamFilter;
import app.filter.SetPreShowListOnConsumeFilter;

import app.remind.MotionState;

import helper.ColorUtils;
import helper.SystemColorUtils;
import app.font.ColorSuitManager;
import app.font.FontScaleUtils;
import app.font.HotWordUtils;
import app.font.LauncherWordThread;
import app.font.ViewPresenterUtils;
import app.jaldenia.LauncherWallpaperManager;

import receive.ReceiveRefreshNode;
import receive.ReceiveSplitNode;
import receive.ReceiveUpdateNode;

import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * needAddClickView, initConfig and onColorTypeChanged are hooks that do nothing in this class, so
 * the click overlay, extra configuration and colour-type reactions only happen when a subclass
 * overrides them.
 */
public abstract class BasePureSearchPresenter extends BaseWidgetPresenter {
    public BasePureSearchPresenter(View view, Context context, int type) {
        super(view,context,type);
    }

    /**
     * Set to true by ColorChangeCallback when the widget must sample its colour from the wallpaper
     * region. It is cleared on an active-origin pass that needs no self colouring, and while it is
     * true that pass first restores the system colour type.
     */
    public boolean mIsColorSelf;
    /**
     * Text handed to updateHotWordText. It comes from the "hotword" bundle key, the fixed
     * page-type-1 string, a non-empty AI placeholder, or the default string chosen in
     * initDefaultHotWord.
     */
    protected String mHotWord;
    /**
     * Word currently on show. onUpdate sets it to null, and so does onUpdateHotWordList when it
     * does not run the receive chain. While it is null, an unchanged list makes
     * onHotWordListParsed ask the carousel for freshCurWord.
     */
    protected HotWordBean hotWordBean;
    protected boolean mLongClickConfig;
    protected boolean mIsSupportFunctionEdit;
    protected int mBundleHotWord;
    /**
     * Either a non-empty value from the "colorType" bundle key or the system text-colour result
     * written in onViewCreated. canShowCustomLeftIcon compares it with the black/white shadow
     * strings, and notifyColorChange forwards it.
     */
    protected String colorType = "";
    /**
     * Like backColor, this is -1 whenever the bundle read does not carry the key. Both feed
     * HotWordUtils.getTextColor in isColorSuitable.
     */
    protected int forceColor = -1;
    protected int backColor = -1;
    protected boolean simpleMode = false;
    /**
     * Every read of "desktop_layout" in this class falls back to 5, so a bundle without the key
     * resets it to this value.
     */
    protected int desktopLayout = 5;
    protected int mDesktopIconStyle = 1;
    protected int weatherCode = 1;//天气代码
    protected String engineLabel = "";
    /** 透明点击层已处理，不再重复检查 */
    protected boolean mClickViewAdded;

    /**
     * Last config passed to onHotWordChange, stored as the result of its clone(). It is null until
     * that callback first runs.
     */
    protected CarouselConfig carouselConfig;
    /**
     * mLastX/mLastY/mLastWidth/mLastHeight hold the last region sent by notifyColorChange. They
     * are used to skip repeat requests at the same position, and as a fallback region when the
     * view has no visible area.
     */
    protected int mLastX;
    protected int mLastY;
    protected int mLastWidth;
    protected int mLastHeight;
    /**
     * Makes notifyColorChange send even when the position has not moved. It is cleared after every
     * send, and updateOs2WallPaperChanged sets it from isActive.
     */
    public boolean mForceReColor = false;//是否强制重新取色
    /**
     * When true, updateFontLevel caps the font level at 5.
     */
    public boolean fontLessenSwitch = false;//字体缩小开关是否打开
    protected boolean mNewStyle = false;

    /**
     * Because it is static, the token check in onConsumeHotWord spans every instance of this
     * class. A token equal to the last one seen by any instance is dropped.
     */
    private static String sLastMessageToken;
    /**
     * Read only in canShowCustomLeftIcon, where values 0 to 3 each select a rule and any other
     * value yields false unless the icon is built in.
     */
    protected int mIconShowStrategy;

    @Override
    public void onCommonEvent(Bundle bundle) {
        // The superclass runs first. Only the statements inside the try have their exceptions
        // reported through CommonUtils instead of propagating.
        super.onCommonEvent(bundle);
        try {
            String command = bundle.getString("remote_bundle_common_event");
            PureSearchLog.logDebug("BasePureSearchViewPrese", "onCommonEvent: " + command);
            // Both recognised commands forward the whole bundle to updateHotWordSettings. Any
            // other command is only logged here.
            if (TextUtils.equals(command, "update_not_carousel_hot_word_list")) {
                GlobalCarouselPresenter.getInstance(mContext).updateHotWordSettings(bundle);
            }else if (TextUtils.equals(command,"update_last_show_hot_word_setting_close")) {
                GlobalCarouselPresenter.getInstance(mContext).updateHotWordSettings(bundle);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext,this, "onCommonEvent",e);
        }
    }

    /**
     * 场景码不含第 3 位时才允许激活
     */
    @Override
    public boolean postActiveCheck() {
        // Example: scene code 6 (binary 110) gives 6 & 4 = 4, so activation is refused; scene code
        // 3 gives 0, so it is allowed.
        boolean defaultGuide = (mSceneCode & 4) == 0;
        PureSearchLog.logDebug("BasePureSearchViewPrese", "postActiveCheck sceneCode: " + mSceneCode + " " + defaultGuide);
        return defaultGuide;
    }

    @Override
    protected void onClickAction(int action){
        // The superclass handles the action first; only afterwards is the shared click flag reset.
        super.onClickAction(action);
        //重置点击状态
        GlobalCarouselPresenter.getInstance(mContext).setClickFlag(false);
    }

    @Override
    public boolean hasFunctionWord(String gd){
        // A current word with any non-zero word type counts as a function word. Otherwise the
        // answer comes from the carousel's view of the next word. gd is used only as the log tag.
        if(hotWordBean != null
                && hotWordBean.getWordType() != 0){
            PureSearchLog.logDebug(gd,"hasFunctionWord cur");
            return true;
        }
        boolean next = GlobalCarouselPresenter.getInstance(mContext).getNextWordIsFunctionWord();
        PureSearchLog.logDebug(gd,"hasFunctionWord next:" + next);
        return next;

    }

    @Override
    public void buildSxChain(List<Filter<BaseViewPresenter>> filterChain, Bundle bundle, int flag,
                        String engineTitle, String engineUrl, WidgetGrayValueParam widgetGrayValueParam,
                        int sideBarStatus, WidgetAlarmValue widgetAlarmValue, boolean isChangeEngine) {
        // There are three paths: a scene code that fails postActiveCheck, or hot words switched
        // off, falls back to the superclass chain; only an allowed scene with hot words on builds
        // the chain below.
        if(!postActiveCheck()){
            super.buildSxChain(filterChain,bundle,flag,engineTitle,engineUrl,widgetGrayValueParam,sideBarStatus,widgetAlarmValue,isChangeEngine);
            return;
        }
        if (hotWordSwitch){
            // Base stages go into the list first, and the filters appended below come after them.
            // ChainEndFilter tagged "SxChain" is always the last entry on this path.
            buildBaseChain(2, filterChain, bundle, flag, engineTitle, engineUrl, widgetGrayValueParam, sideBarStatus,
                    widgetAlarmValue, isChangeEngine);
            // The app's reply to onActive (copied into the bundle by the provider stage) may carry
            // a function word and its icons: keep the word for the next turn, apply the icons.
            filterChain.add(new InsertPermanentWordFilter());
            filterChain.add(new UpdateTextRemindIconFilter());
            filterChain.add(new OnActiveChangeHotFilter());
            filterChain.add(new ChangeWordDelayFilter("SxChain"));
            filterChain.add(new CopyLinkFilter());
            filterChain.add(new SendHotWordConsumeFilter());
            filterChain.add(new AddToReportListFilter());
            filterChain.add(new ChainEndFilter("SxChain"));
            return;
        }
        super.buildSxChain(filterChain,bundle,flag,engineTitle,engineUrl,widgetGrayValueParam,sideBarStatus,widgetAlarmValue,isChangeEngine);
    }

    @Override
    public void buildServiceConnectChain(List<Filter<BaseViewPresenter>> filterChain, Bundle bundle, int flag,
                                  String engineTitle, String engineUrl, WidgetGrayValueParam widgetGrayValueParam,
                                  int sideBarStatus, WidgetAlarmValue widgetAlarmValue, boolean isChangeEngine) {
        // Unlike buildSxChain, this chain does not consult postActiveCheck(). Only hotWordSwitch
        // decides the path.
        if(!hotWordSwitch){
            super.buildServiceConnectChain(filterChain,bundle,flag,engineTitle,engineUrl,widgetGrayValueParam,sideBarStatus,widgetAlarmValue,isChangeEngine);
            return;
        }
        // The sequence of filters matches the hot-word branch of buildSxChain; only the
        // ChainEndFilter tag differs.
        buildBaseChain(2, filterChain, bundle, flag, engineTitle, engineUrl, widgetGrayValueParam, sideBarStatus,
                widgetAlarmValue, isChangeEngine);
        filterChain.add(new InsertPermanentWordFilter());
        filterChain.add(new UpdateTextRemindIconFilter());
        filterChain.add(new OnActiveChangeHotFilter());
        filterChain.add(new ChangeWordDelayFilter("SxChain"));
        filterChain.add(new CopyLinkFilter());
        filterChain.add(new SendHotWordConsumeFilter());
        filterChain.add(new AddToReportListFilter());
        filterChain.add(new ChainEndFilter("ServiceConnectChain"));
    }

    /**
     * 获取系统取色结果
     * @return
     */
    public String getSystemColor() {
        // Only two values can come out: "black_no_shadow" when the system reports black text,
        // "white_have_shadow" otherwise. notifyColorChange (when withSystemColor is set),
        // updateOs2WallPaperChanged on a live wallpaper, and ColorChangeCallback's reset all use
        // it.
        String wallPaper;
        if (SystemColorUtils.isBlackTextColor(mContext)) {
            wallPaper = "black_no_shadow";
        } else {
            wallPaper = "white_have_shadow";
        }
        PureSearchLog.logDebug("BasePureSearchViewPrese", " system color = " + wallPaper);
        return wallPaper;
    }

    @Override
    public String getHotWord() {
        return mHotWord;
    }

    public CarouselConfig getCurrentCarouselConfig(){
        // Null until onHotWordChange has run at least once.
        return carouselConfig;
    }

    @Override
    public HotWordBean getShowHotWord(){
        return hotWordBean;
    }

    @Override
    public void onUpdateSettings(Bundle bundle) {
        // The superclass reads the bundle first. Bundle.getInt gives 0 for a missing
        // "key_bundle_hot_word", and getBoolean gives false for a missing
        // "long_press_menu_switch".
        super.onUpdateSettings(bundle);
        mBundleHotWord = bundle.getInt("key_bundle_hot_word");
        longPressMenuSwitch = bundle.getBoolean("long_press_menu_switch");
        mLongClickConfig = bundle.getBoolean("key_long_click_config", false);
        mIsSupportFunctionEdit = bundle.getBoolean("is_support_function_edit", false);
    }

    @Override
    public void onUpdateEngineLabel(Bundle bundle) {
        // Missing key gives an empty label.
        engineLabel = bundle.getString("engineLabel", "");
    }

    @Override
    public void onUpdateThemeInfo(Bundle bundle) {
        // Unlike most callbacks here, this one does not call the superclass. Absent keys fall back
        // to simple mode off, colours -1, system theme true and weather code 1. systemTheme later
        // gates canShowDownloadIcon.
        simpleMode = bundle.getBoolean("key_is_simple_mode", false);
        forceColor = bundle.getInt("key_force_color", -1);
        backColor = bundle.getInt("key_back_color", -1);
        systemTheme = bundle.getBoolean("isSystemTheme", true);
        weatherCode = bundle.getInt("weatherCode", 1);
    }

    @Override
    public void onUpdateHotWordList(Bundle bundle){
        // Order matters: initConfig runs first, then the font level and colour type are refreshed
        // before the superclass sees the bundle, and only then is this presenter registered as a
        // carousel listener.
        initConfig();
        fontLessenSwitch = bundle.getBoolean("font_lessen_switch", false);
        updateFontLevel();
        updateColorType(bundle);
        super.onUpdateHotWordList(bundle);
        GlobalCarouselPresenter.getInstance(mContext).addListener(this);
        String hotWordList = bundle.getString("hotWordList");
        // A bundle without "carousel_open" leaves the carousel switched on.
        hotWordSwitch = bundle.getBoolean("carousel_open", true);
        if (!TextUtils.isEmpty(hotWordList) && hotWordSwitch) {
            // The list is raw because it holds a ReceiveSplitNode next to differently typed
            // filters. The split node gets one branch with ReceiveUpdateNode and one with
            // ReceiveRefreshNode, and the node itself chooses which branch runs.
            List chainList = new ArrayList<>();
            List<Filter<BasePureSearchPresenter>> updateNodes = new ArrayList<>();
            updateNodes.add(new ReceiveUpdateNode());
            List<Filter<BasePureSearchPresenter>> refreshNodes = new ArrayList<>();
            refreshNodes.add(new ReceiveRefreshNode());
            chainList.add(new ReceiveSplitNode(updateNodes, refreshNodes));
            // The chain is named "onReceiveData", starts at index 0, and carries this presenter
            // and the received bundle.
            RealChain<BasePureSearchPresenter> task = new RealChain<>(
                    "onReceiveData", this, bundle, chainList, 0);
            task.proceed();
            // On this path the method stops here, so the style keys, text selection and carousel
            // reset below are not applied by this method.
            return;

        } else {
            PureSearchLog.logDebug("BasePureSearchViewPrese", "onUpdateHodWordList error newHotWordDataListJsonStr \uff1a"
                    + hotWordList + " mHotWordWorking:" + hotWordSwitch);
        }
        // 首页样式
        if (bundle.containsKey("newHomePageStyle")) {
            GlobalCarouselPresenter.getInstance(mContext).setNewHomePageStyle(
                    bundle.getInt("newHomePageStyle", 0));
        }
        // AI 首页样式
        if (bundle.containsKey("aiHomePageStyle")) {
            GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setAiHomePageStyle(
                    bundle.getInt("aiHomePageStyle", -1));
        }
        if (bundle.containsKey("aiHomePagePicConfig")) {
            GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setStyleName(
                    bundle.getString("aiHomePagePicConfig", ""));
        }
        if (bundle.containsKey("isShowAiSpecialIcon")) {
            GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setColorSelfEnabled(
                    bundle.getBoolean("isShowAiSpecialIcon", false));
        }
        if (bundle.containsKey("key_echo_data")) {
            GlobalCarouselPresenter.getInstance(mContext).setSourceTag(
                    bundle.getString("key_echo_data", ""));
        }

        // Page type 1 always shows the fixed widget string. On other pages the AI placeholder
        // replaces mHotWord only when a style exists, it is AI style one, the config is non-null
        // and the placeholder is non-empty; otherwise the previous text stays.
        if(mPageType == 1){
            mHotWord = mContext.getResources().getString(R.string.widget_provider_pure_search);
        }else{
            //不显示热词服务，直接展示文案。
            if(GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().hasStyle()
                    && GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().isAiStyleOne()
                    && GlobalCarouselPresenter.getInstance(mContext).getAiRecommendationConfig() != null){
                //ai 样式
                String placeholder = GlobalCarouselPresenter.getInstance(mContext).getAiRecommendationConfig().getAiDesktopSearchPlaceholder();
                if(!TextUtils.isEmpty(placeholder)){
                    mHotWord = placeholder;
                }
            }
        }
        // The text is updated before the carousel data is reset and stopped, the current word is
        // dropped and the carousel is paused, so the widget is left showing a static word.
        updateHotWordText(mHotWord);//赋值完当前展示的内容之后，进行更新。
        GlobalCarouselPresenter.getInstance(mContext).resetCarouselData();
        GlobalCarouselPresenter.getInstance(mContext).stop();
        hotWordBean = null;
        onPauseCarousel();//主动暂停轮播
    }

    @Override
    public void buildLauncherChain(List<Filter<BaseViewPresenter>> filterChain, Bundle bundle) {
        // These values are written into the bundle before any filter is added, so every filter in
        // the chain can read them from it.
        bundle.putBoolean("has_hot_word_ing", hotWordSwitch);
        bundle.putString("desk_widget_style", widgetStyle);
        bundle.putInt("function_button", functionButton);
        // Unlike the Sx and service-connect chains, this chain has no buildBaseChain stages and
        // ends with a ChainEndFilter tagged "LauncherChain".
        filterChain.add(new SetOnActiveParamFilter());
        filterChain.add(new FreshCurWordFilter());
        filterChain.add(new InsertAndUpdateBigSpotFilter());
        filterChain.add(new UpdateTextRemindIconFilter());

        filterChain.add(new AddToReportListFilter());

        filterChain.add(new ChainEndFilter("LauncherChain"));

    }

    protected boolean canShowLeftIcon(final CarouselConfig carouselConfig) {
        // The checks run in a fixed order: config type, the "support_left_icon" switch (off when
        // missing), built-in custom icon, download icon, MT word, guide icon. The first check that
        // passes decides the result.
        if(!(carouselConfig instanceof LeftIconCarouselConfig)){return false;}
        if (!GlobalCarouselPresenter.getInstance(mContext).getConfigBoolean("support_left_icon", false)) {
            return false;
        }

        LeftIconCarouselConfig leftIconCarouselConfig = (LeftIconCarouselConfig)carouselConfig;

        //自定义 icon
        if (isBuiltInCustomIcon(carouselConfig)) {
            return true;
        }

        if (canShowDownloadIcon(carouselConfig)){
            PureSearchLog.logDebug("BasePureSearchViewPrese", "canShowDownloadIcon true");
            return true;
        }

        // For an MT word this check has a side effect: it draws the white and the black bitmap
        // from the same drawable, stores both on the config, and returns true.
        if (leftIconCarouselConfig.isMTWord()) {
            Bitmap mtBitmap = BrowserUtils.drawableToBitmap(mContext, R.drawable.mt_icon41);
            leftIconCarouselConfig.setWhiteBitmap(mtBitmap);

            Bitmap mtBlackBitmap = BrowserUtils.drawableToBitmap(mContext, R.drawable.mt_icon41);
            leftIconCarouselConfig.setBlackBitmap(mtBlackBitmap);
            return true;
        }
        if (leftIconCarouselConfig.canShowGuideIcon()) {
            return true;
        }
        return false;
    }

    /** 内置自定义 icon
     * @return
     */
    protected boolean isBuiltInCustomIcon(final CarouselConfig carouselConfig) {
        if (!(carouselConfig instanceof LeftIconCarouselConfig)) {
            return false;
        }
        return ((LeftIconCarouselConfig)carouselConfig).isBuiltInCustomIcon();
    }

    /** 展示下载 icon */
    protected boolean canShowDownloadIcon(final CarouselConfig carouselConfig) {
        if (!(carouselConfig instanceof LeftIconCarouselConfig)) {
            return false;
        }
        // All four conditions must hold: a style other than the white-background one, the system
        // theme, both bitmaps present, and canShowCustomLeftIcon agreeing.
        return !TextUtils.equals("app_widget_white_background_style", widgetStyle) && systemTheme
                && ((LeftIconCarouselConfig)carouselConfig).getWhiteBitmap() != null
                && ((LeftIconCarouselConfig)carouselConfig).getBlackBitmap() != null
                && canShowCustomLeftIcon(carouselConfig);
    }

    protected boolean canShowCustomLeftIcon(final CarouselConfig carouselConfig) {
        PureSearchLog.logDebug("BasePureSearchViewPrese", "canShowCustomLeftIcon iconShowStrategy:" + mIconShowStrategy
                + " colorType:" + colorType + " mIsSimpleMode:" + simpleMode);
        // A built-in custom icon passes before the strategy rules are looked at.
        if (isBuiltInCustomIcon(carouselConfig)) {
            return true;
        }

        // Strategy 0 needs only a suitable colour; 2 needs a black colour type and a suitable
        // colour; 1 needs a white colour type, with no colour check; 3 always passes. Example:
        // strategy 2 with "white_have_shadow" gives false.
        return (mIconShowStrategy == 0 && isColorSuitable())
                || ((mIconShowStrategy == 2) && (("black_no_shadow".equals(colorType) || "black_have_shadow".equals(colorType)) && isColorSuitable()))
                || ((mIconShowStrategy == 1) && ("white_have_shadow".equals(colorType) || "white_no_shadow".equals(colorType)))
                || (mIconShowStrategy == 3);
    }
    /** 展示 MT icon */
    public boolean isMTWord(final CarouselConfig carouselConfig) {
        if (!(carouselConfig instanceof LeftIconCarouselConfig)) {
            return false;
        }
        return ((LeftIconCarouselConfig) carouselConfig).isMTWord();
    }
    /* 展示 MT 或指引 icon */
    public boolean isMTOrGuideWord(final CarouselConfig carouselConfig) {
        if (!(carouselConfig instanceof LeftIconCarouselConfig)) {
            return false;
        }
        // True when either the MT flag or the guide-icon check on the config holds.
        return ((LeftIconCarouselConfig) carouselConfig).isMTWord() || ((LeftIconCarouselConfig) carouselConfig).canShowGuideIcon();
    }

    //根据颜色类型以及当前热词颜色决定是否展示图标
    private boolean isColorSuitable() {
        // The colour check matters only in simple mode on styles other than
        // OLD_ORIGIN_VERSION_ONE_STYLE. There the icon shows only when the resolved text colour is
        // not light.
        if (getOriginOsWidgetStyle() == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE || !simpleMode) {
            return true;
        }
        return !ColorUtils.isLightColor(HotWordUtils.getTextColor(mContext, colorType, simpleMode, forceColor, backColor));
    }


    @Override
    public void onHotWordChange(HotWordBean newHotWord, CarouselConfig carouselConfig){
        // newHotWord is not used here. carouselConfig must be non-null, because clone() is called
        // on it without a check.
        this.carouselConfig = (CarouselConfig) carouselConfig.clone();
    }

    public String getRequestId(List<HotWordBean> hotWords) {
        // Returns the first non-empty request id in list order and skips null entries. Example:
        // [null, id "", id "r1", id "r2"] gives "r1". It returns "" when the list is empty by
        // BrowserUtils.isEmpty or no entry has an id.
        if (BrowserUtils.isEmpty(hotWords)) {
            return "";
        }

        for (HotWordBean hw : hotWords) {
            if (hw == null) {
                continue;
            }
            if (!TextUtils.isEmpty(hw.getRequestId())) {
                return hw.getRequestId();
            }
        }
        return "";
    }

    @Override
    public void onSceneCodeChange(int sceneCode) {
        // The same bit test as postActiveCheck: bit value 4 clear means the active path. The code
        // is stored before dispatch, so postActiveCheck already sees the new value.
        boolean liveWallPaper = (sceneCode & 4) == 0;
        PureSearchLog.logDebug("BasePureSearchViewPrese", "base presenter sceneCode: " + sceneCode + " " + liveWallPaper);
        mSceneCode = sceneCode;
        if (liveWallPaper) {
            handleVisibilityChangedActive();
        } else {
            handleVisibilityChangedInactive();
        }
    }

    private void handleVisibilityChangedInactive() {
        PureSearchLog.logDebug("BasePureSearchViewPrese", "base presenter handleVisibilityChangedInactive: " + mHandleVisibility);
        // Both visibility handlers do nothing unless mHandleVisibility is set.
        if (!mHandleVisibility) {
            return;
        }
        onInactive(-1);
    }

    private void handleVisibilityChangedActive() {
        PureSearchLog.logDebug("BasePureSearchViewPrese", "base presenter handleVisibilityChangedActive: " + mHandleVisibility);
        if (!mHandleVisibility) {
            return;
        }
        // Motion -1 matches neither the motion-2 nor the motion-4 branch of onActive, so this only
        // clears forced pause and tries to add the click overlay.
        onActive(new MotionState(-1, false));
    }

    @Override
    public void onActive(@NonNull MotionState event) {
        // A pending resume is cleared only by motion 2. Forced pause is cleared on every call, and
        // only motion 4, with a word switch due and hot-word data present, restarts the carousel.
        if (GlobalCarouselPresenter.getInstance(mContext).isPendingResume() && event.mMotion == 2) {
            GlobalCarouselPresenter.getInstance(mContext).setPendingResume(false);
        }
        GlobalCarouselPresenter.getInstance(mContext).setForcedPause(false);
        addClickViewIfNeed();
        if (event.mMotion == 4 && GlobalCarouselPresenter.getInstance(mContext).isNeedSwitchWord()
                && GlobalCarouselPresenter.getInstance(mContext).hasHotWordData()) {
            GlobalCarouselPresenter.getInstance(mContext).start(false);
        }
    }

    /**
     * 在桌面 widget 容器中添加透明点击层
     */
    protected void addClickViewIfNeed(){
        // If a subclass does not override needAddClickView, this method does nothing.
        if (!needAddClickView()) {
            return;
        }
        if(!mClickViewAdded && mRootView != null) {
            try {
                // The grandparent of mRootView must be a RelativeLayout whose simple class name is
                // "LauncherAppWidgetHostView". A null parent throws and is logged by the catch
                // below.
                ViewParent group = mRootView.getParent().getParent();
                if (group instanceof RelativeLayout && "LauncherAppWidgetHostView".equals(group.getClass().getSimpleName())) {
                    RelativeLayout relativeLayout = (RelativeLayout) group;
                    int childCount = relativeLayout.getChildCount();
                    View addClickView = null;
                    View widgetView;
                    boolean isFoundAppWidgetHostView = false;
                    float appWidgetHostViewHeight = 0;
                    for (int i = 0; i < childCount; ++i) {
                        widgetView = relativeLayout.getChildAt(i);
                        // An overlay left by an earlier call is found by its keyed tag, so it is
                        // reused instead of added twice.
                        if (TextUtils.equals("puresearch_add_click_view", String.valueOf(widgetView.getTag(R.id.add_click_view)))) {
                            addClickView = widgetView;
                        }

                        if (widgetView instanceof AppWidgetHostView) {
                            Rect rect = new Rect();
                            widgetView.getLocalVisibleRect(rect);
                            // A host view with no visible height aborts without setting
                            // mClickViewAdded, so a later activation tries again.
                            if (rect.bottom - rect.top > 0) {
                                PureSearchLog.logDebug("BasePureSearchViewPrese", rect.toString());
                            } else {
                                return;
                            }

                            isFoundAppWidgetHostView = true;
                            // The overlay height reaches the bottom of the visible part of the
                            // host view, measured from the container top. If several host views
                            // are present, the last one scanned wins.
                            appWidgetHostViewHeight = rect.bottom + widgetView.getY();
                        }
                    }
                    // With no host view among the children the flag is still set, so later
                    // activations stop searching.
                    if (!isFoundAppWidgetHostView) {
                        LogUtils.e("BasePureSearchViewPrese", "not found app widget host view ");

                        mClickViewAdded = true;
                        return;
                    }
                    if (appWidgetHostViewHeight > 0) {
                        // Example: visible bottom 200 and view y 40 give 240; adding 15 dp at
                        // density 3 (45 px) gives an overlay 285 px tall and as wide as the
                        // parent.
                        appWidgetHostViewHeight = appWidgetHostViewHeight + BrowserUtils.dpToPx(mRootView.getContext(), 15.0F);
                        LogUtils.d("BasePureSearchViewPrese", "expandViewHeight: " + appWidgetHostViewHeight);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) appWidgetHostViewHeight);

                        if (addClickView == null) {
                            addClickView = new View(mRootView.getContext());
                            // The plain tag holds this presenter. The keyed tag marks the view so
                            // the child scan above can find it again.
                            addClickView.setTag(this);
                            addClickView.setAlpha(0.0f);
                            addClickView.setTag(R.id.add_click_view, "puresearch_add_click_view");
                            addClickView.setOnClickListener(ViewPresenterUtils.createAddClickListener(this));
                            // Index 0 places the overlay first in drawing order, beneath the other
                            // children of the container.
                            relativeLayout.addView(addClickView, 0, lp);
                        } else {
                            // A reused overlay gets the new height and a fresh listener bound to
                            // this presenter.
                            addClickView.setLayoutParams(lp);
                            addClickView.setOnClickListener(ViewPresenterUtils.createAddClickListener(this));
                        }

                        mClickViewAdded = true;
                    } else {
                        LogUtils.e("BasePureSearchViewPrese", "expandViewHeight: " + appWidgetHostViewHeight);
                    }
                }
            } catch (Exception e) {
                PureSearchLog.logError("BasePureSearchViewPrese", "" + e);
            }
        }
    }

    /**
     * 是否添加通用透明点击层
     * @return
     */
    public boolean needAddClickView(){return false;}

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // When the wallpaper needs no self colouring, the colour type follows the system text
        // colour. Otherwise colorType is left as it was.
        ColorSuitManager.checkColorSelf(mContext, new ColorSuitManager.ColorStateCallback() {
            @Override
            public void onColorState(boolean isNeedColorSelf) {
                if (isNeedColorSelf) {
                    return;
                }
                try {
                    colorType = SystemColorUtils.isBlackTextColor(mContext) ? "black_no_shadow" : "white_have_shadow";
                    PureSearchLog.logDebug("BasePureSearchViewPrese", "mColorType = " + colorType);
                    // onColorTypeChanged does nothing in this class; subclasses react to the new
                    // colour type there.
                    onColorTypeChanged();
                } catch (Exception e) {
                    PureSearchLog.logError("BasePureSearchViewPrese", e.getMessage());
                }
            }

        });
    }

    @Override
    public void onUpdate(Bundle bundle){
        super.onUpdate(bundle);
        // Reads the word from the "hotword" key, then applies the same page-type and
        // AI-placeholder override as onUpdateHotWordList.
        mHotWord = bundle.getString("hotword");
        if (mPageType == 1) {
            mHotWord = mContext.getResources().getString(R.string.widget_provider_pure_search);
        }else{
            //不显示热词服务，直接展示文案。
            if(GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().hasStyle() && GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().isAiStyleOne()
                    && GlobalCarouselPresenter.getInstance(mContext).getAiRecommendationConfig() != null){
                //ai 样式
                String desktopSearchPlaceholder = GlobalCarouselPresenter.getInstance(mContext).getAiRecommendationConfig().getAiDesktopSearchPlaceholder();
                if(!TextUtils.isEmpty(desktopSearchPlaceholder)){
                    mHotWord = desktopSearchPlaceholder;
                }
            }
        }

        PureSearchLog.logDebug("BasePureSearchViewPrese", "checkAndUpdateHotword " + "onUpdate" + this);
        updateHotWordText(mHotWord);

        hotWordBean = null;
        // Unlike onUpdateHotWordList, this path always switches the carousel off and marks it as
        // not updating, whatever the bundle holds.
        hotWordSwitch = false;//默认不展示
        GlobalCarouselPresenter.getInstance(mContext).setCarouselEnabled(hotWordSwitch);
        GlobalCarouselPresenter.getInstance(mContext).setHotWordUpdating(hotWordSwitch);

        desktopLayout = bundle.getInt("desktop_layout", 5);
        forceColor = bundle.getInt("key_force_color", -1);
        backColor = bundle.getInt("key_back_color", -1);
        fontLessenSwitch = bundle.getBoolean("font_lessen_switch", false);
        // updateFontLevel runs after fontLessenSwitch is read, so the cap uses the value from this
        // bundle.
        updateFontLevel();
        GlobalCarouselPresenter.getInstance(mContext).resetCarouselData();
        GlobalCarouselPresenter.getInstance(mContext).stop();
        // After the reset and stop, the carousel is also paused with the reason "onUpdate...stop"
        // and the current style and function button.
        GlobalCarouselPresenter.getInstance(mContext).pauseCarousel("onUpdate...stop", widgetStyle, functionButton);
    }

    @Override
    public void onUpdateBigHotSpot(Bundle bundle){
        super.onUpdateBigHotSpot(bundle);
        // The raw string is forwarded even when the key is missing.
        String bigHotWord = bundle.getString("current_big_hotspot");
        GlobalCarouselPresenter.getInstance(mContext).updateBigHotSpot(bigHotWord);
        PureSearchLog.logDebug("BasePureSearchViewPrese", "-----onUpdateBigHotSpot mBigHotWordJsonStr = " + bigHotWord);
    }

    @Override
    public void onUpdateCarouselData(Bundle bundle){
        GlobalCarouselPresenter.getInstance(mContext).updateClickParams(bundle);
    }

    @Override
    public void onUpdateCarouselState(Bundle bundle){
        GlobalCarouselPresenter.getInstance(mContext).setIconConfig(bundle);
    }

    @Override
    public void onUpdateDesktopLayout(Bundle bundle){
        super.onUpdateDesktopLayout(bundle);
        // Missing keys reset the layout to 5 and the icon style to 1. onUpdateDesktopIconStyle
        // reads the same two keys with the same defaults.
        desktopLayout = bundle.getInt("desktop_layout", 5);
        mDesktopIconStyle = bundle.getInt("desktop_icon_style", 1);
    }

    @Override
    public void onUpdateHotWordExtra(Bundle bundle){
        GlobalCarouselPresenter.getInstance(mContext).updateHotListConfig(bundle);
    }

    @Override
    public void onUpdateDesktopIconStyle(Bundle bundle){
        super.onUpdateDesktopIconStyle(bundle);
        desktopLayout = bundle.getInt("desktop_layout", 5);
        mDesktopIconStyle = bundle.getInt("desktop_icon_style", 1);
    }
    @Override
    public void onUpdateHotWordSetting(Bundle bundle){
        GlobalCarouselPresenter.getInstance(mContext).updateHotWordSettings(bundle);
    }

    public void checkWallPaperColor(final View rootView, boolean isActive){
        // The wallpaper type is read by the task posted to LauncherWordThread. The colour update
        // then comes back through postToMain in checkWallPaperChanged.
        LauncherWordThread.getInstance().post(() -> checkWallPaperChanged(isActive, rootView));
    }

    @Override
    public void onConsumeHotWord(Bundle bundle){
        PureSearchLog.logDebug("BasePureSearchViewPrese", "onConsumeHotWord");
        String token = bundle.getString("puresearch_message_token", "");
        // A message whose token equals the last one recorded is skipped before its payload is
        // read.
        if(TextUtils.equals(token,sLastMessageToken)){
            return;
        }
        String exposureBeanStr = bundle.getString("consumeHotWordExpBeanStr", "");
        PureSearchLog.logDebug("BasePureSearchViewPrese", "exposureBeanStr: " + exposureBeanStr);
        // The token is recorded before the empty check, so a message with no exposure data still
        // counts as seen and a repeat of it is dropped.
        sLastMessageToken = token;
        if (TextUtils.isEmpty(exposureBeanStr)) {
            return;
        }

        // The chain parses the exposure string, sets the consume parameters and the pre-show list.
        // It then hands off to ConsumeFilterChain, which has a ChangeWordFilter branch and an
        // OnConsumeToLandingPageFilter branch.
        List chainList = new ArrayList<>();
        chainList.add(new ParseConsumeDataFilter(exposureBeanStr));
        chainList.add(new SetConsumeParamFilter());
        chainList.add(new SetPreShowListOnConsumeFilter());
        List<Filter<BasePureSearchPresenter>> updateNodes = new ArrayList<>();
        updateNodes.add(new ChangeWordFilter());
        List<Filter<BasePureSearchPresenter>> refreshNodes = new ArrayList<>();
        refreshNodes.add(new OnConsumeToLandingPageFilter());
        chainList.add(new ConsumeFilterChain(updateNodes, refreshNodes));

        RealChain<BasePureSearchPresenter> task = new RealChain<>(
            "onConsumeHotWord", this, bundle, chainList, 0);
        task.proceed();
    }

    @Override
    public void onResetHotWord(Bundle bundle){
        // Only the carousel's pre-data list is cleared; the shown word and mHotWord stay as they
        // are.
        GlobalCarouselPresenter.getInstance(mContext).clearPreDataList();
    }

    @Override
    public void onCheckInactive(){
    }

    @Override
    public void onSpeedUpCleanWordClick() {
    }

    @Override
    public void onSpeedUpClick(int speedUpType) {
    }

    @Override
    public void initDefaultHotWord(){
        super.initDefaultHotWord();
        // The ONE_LN_THREE_COL style shows the widget provider string; every other style shows the
        // default hot-word string.
        mHotWord = mContext.getString( getOriginOsWidgetStyle() == OriginOsWidgetStyle.ONE_LN_THREE_COL ? R.string.widget_provider_pure_search
        : R.string.browser_box_hotwords_default);
    }

    @Override
    public void onInactive(int cacheMode) {
        super.onInactive(cacheMode);
        // The superclass handles inactivity first, then the hot word is released.
        releaseHotWord();
    }

    @Override
    public void onPauseCarousel(){
        super.onPauseCarousel();
        PureSearchLog.logDebug("BasePureSearchViewPrese", "-----onPauseCarousel");
        // Pauses with the reason "onPauseCarousel" and the current widget style and function
        // button.
        GlobalCarouselPresenter.getInstance(mContext).pauseCarousel("onPauseCarousel", widgetStyle, functionButton);
    }

    public void onWidgetStateChange(int stateCode, Bundle bundle) {
        try {
            // IndependentStatePresenter instances ignore these codes entirely. For all others, the
            // "response_receive_imm_active" switch (on when missing) must be on.
            if(this instanceof IndependentStatePresenter){
                return;
            }
            if(!GlobalCarouselPresenter.getInstance(mContext).getConfigBoolean(
                    "response_receive_imm_active",true)){
                PureSearchLog.logDebug("BasePureSearchViewPrese", "response_receive_imm_active switch close");
                return;
            }
            // Codes 81 and 11 go to onReceiveInactive. Code 41 only stamps mLastAnimTime. Code 80
            // may activate. Any other code does nothing.
            if(stateCode == 81 || stateCode == 11){
                PureSearchLog.logDebug("BasePureSearchViewPrese", "onInActive statusCode:" + stateCode);
                onReceiveInactive();
                return;
            }
            if(stateCode == 41){
                PureSearchLog.logDebug("BasePureSearchViewPrese", "onWidgetStateChange new channel 41");
                mLastAnimTime = SystemClock.elapsedRealtime();
            }else if(stateCode == 80){
                if(active){
                    PureSearchLog.logDebug("BasePureSearchViewPrese", "response_receive_imm_active has active");
                    return;
                }
                // A null bundle gives motion -1; a bundle without "motion" gives 0 from getInt.
                final int motion = bundle != null ? bundle.getInt("motion") : -1;

                long animEndValidTime = GlobalCarouselPresenter.getInstance(mContext).getConfigLong(
                        "anim_end_imm_active_valid_gap", 100L);
                // Activation is immediate within the configured gap after the last code 41 (100 ms
                // by default), or when not coming from background. Example: 41 at 1000 ms and 80
                // at 1060 ms give 60 < 100, so it is immediate; at 1300 ms from background it is
                // delayed.
                boolean immediate = SystemClock.elapsedRealtime() - mLastAnimTime < animEndValidTime
                        || !isFromBackground();
                PureSearchLog.logDebug("BasePureSearchViewPrese", "onWidgetStateChange new channel 80"
                        + " isFromBackground:" + isFromBackground()
                        + " animEndValidTime:" + animEndValidTime + " immediate:" + immediate);
                if(immediate){
                    onReceiveActive(new MotionState(motion, true));
                }else{
                    long delay = GlobalCarouselPresenter.getInstance(mContext).getConfigLong(
                            "post_imm_active_delay", 500L);
                    // The delayed activation waits "post_imm_active_delay" ms (500 by default) and
                    // is sent with mDelayToken. Exceptions inside it are reported without a
                    // presenter reference.
                    LauncherWordThread.getInstance().sendMainMessage(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        onReceiveActive(new MotionState(motion, true));

                                    } catch (Exception e) {
                                        CommonUtils.reportException(mContext,null, "onReceiveActive", e);
                                    }
                                }
                            }, delay,mDelayToken);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext,this, "onWidgetStateChange",e);
        }
    }
    @Override
    public String getDesktopUrlBlackList(){
        return commonConfig.get("desktopUrlBlackList");
    }

    @Override
    public String getExtraSearchParams() {
        return "";
    }

    @Override
    public void onWidgetWebShortcutShow(Context widget, long widgetId, long time) {
    }

    @Override
    public void onWidgetWebShortcutHide(Context widget, long widgetId) {
    }

    public void updateFontLevel() {
        // Example: scale level 7 with the lessen switch on becomes 5; with the switch off it stays
        // 7; levels of 5 or below are never changed. The result is passed to the carousel as a
        // string.
        mFontLevel = FontScaleUtils.getFontScaleLevel(mContext);
        //字体缩小开关打开时，字体等级最高为 5
        if(mFontLevel > 5 && fontLessenSwitch){
            mFontLevel = 5;
        }
        GlobalCarouselPresenter.getInstance(mContext).setFontLevel(String.valueOf(mFontLevel));
    }

    @Override
    public int getFontLevel() {
        return mFontLevel;
    }

    /**
     * Stays -1, which is what getFontLevel returns, until updateFontLevel first runs.
     */
    private int mFontLevel = -1;

    /**
     * Hook that runs at the start of onUpdateHotWordList, before the font level and colour type
     * are refreshed.
     */
    protected void initConfig() {
    }

    /**
     * 解析左右功能区配置
     */
    protected void parseFunctionItem(final Bundle bundle, final FunctionItemCallback callback) {
        // Both JSON strings are parsed on the work thread. The four fields are then set together
        // inside one postToMain runnable, followed by the callback.
        LauncherWordThread.getInstance().runOnWorkThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String leftFunctionStr = bundle
                            .getString("leftFunArea", "");
                    String rightFunctionStr = bundle
                            .getString("rightFunArea", "");
                    final FunctionConfigItem leftFunctionItem = JsonParserUtils
                            .parseObject(leftFunctionStr, FunctionConfigItem.class);
                    final FunctionConfigItem rightFunctionItem = JsonParserUtils
                            .parseObject(rightFunctionStr, FunctionConfigItem.class);

                    LauncherWordThread.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                leftConfigItem = leftFunctionItem;
                                rightConfigItem = rightFunctionItem;
                                BasePureSearchPresenter.this.leftFunctionStr = leftFunctionStr;
                                BasePureSearchPresenter.this.rightFunctionStr = rightFunctionStr;
                                PureSearchLog.logDebug(
                                        "BasePureSearchViewPrese",
                                        "HotwordsContainer leftFunctionStr: "
                                                + leftFunctionStr);
                                PureSearchLog.logDebug(
                                        "BasePureSearchViewPrese",
                                        "HotwordsContainer rightFunctionStr: "
                                                + rightFunctionStr);
                                if (callback != null) {
                                    callback.onParsed();
                                }
                            } catch (Exception e) {
                                PureSearchLog.logDebug("BasePureSearchViewPrese",
                                        "parseFunctionItem callback: error");
                            }
                        }
                    });

                } catch (Exception e) {
                    PureSearchLog.logDebug("BasePureSearchViewPrese", "parseFunctionItem: error");
                }
            }
        });

    }

    private void onHotWordListParsed(final String hotWordDataListJsonStr, final Bundle bundle, final LoadTrace dataLogInfo, List hotWords) {
        try {
            // The carousel's data id is compared with the new list string; different strings mean
            // the list has changed.
            String oldHotWordDataListJsonStr = GlobalCarouselPresenter.getInstance(mContext).getDataId();
            PureSearchLog.logDebug("BasePureSearchViewPrese",  "onUpdateHodWordList newHotWordDataListJsonStr : "
                    + hotWordDataListJsonStr);
            PureSearchLog.logDebug("BasePureSearchViewPrese", "onUpdateHodWordList oldHotWordDataListJsonStr : "+ oldHotWordDataListJsonStr);
            boolean dataChange = !TextUtils.equals(oldHotWordDataListJsonStr, hotWordDataListJsonStr);

            String oldLocalHotWordId =  GlobalCarouselPresenter.getInstance(mContext).getRequestId();
            String newLocalHotWordId =  getRequestId(hotWords);
            // Indices are reset when no old id exists or the ids differ. Example: old "a" and new
            // "a" keep them; old "a" and new "" reset them; an empty old id always resets.
            if (TextUtils.isEmpty(oldLocalHotWordId) || !TextUtils.equals(oldLocalHotWordId, newLocalHotWordId)) {
                GlobalCarouselPresenter.getInstance(mContext).resetHotWordIndices();
            }
            PureSearchLog.logInfo("BasePureSearchViewPrese", "dataChange : " + dataChange + " , mHotWordWorking = true , mActive = " + active + "mHotWordJsonStr: "+ hotWordDataListJsonStr);

            if (dataChange) {
                String exposureBeanStr = bundle.getString("exposure_bean_list_str");
                String spConfigId = bundle.getString("guideWordConfigSp");
                // New data replaces the carousel list along with the exposure string, the
                // guide-word config id and the load trace.
                GlobalCarouselPresenter.getInstance(mContext).setHotWordData(hotWordDataListJsonStr, exposureBeanStr, hotWords, widgetStyle, functionButton, dataLogInfo, spConfigId);
            }
            else {
                // For unchanged data, the carousel is asked to refresh its current word only if
                // this presenter has none on show.
                if(hotWordBean == null) {
                    GlobalCarouselPresenter.getInstance(mContext).freshCurWord("updateSameData", 1020001);
                }
            }

            View rootView = this.mRootView;
            // A null root counts as locatable. Otherwise getLocalVisibleRect must report a
            // non-empty visible area before the carousel starts.
            boolean canLocate = (rootView == null || rootView.getLocalVisibleRect(new Rect()));
            PureSearchLog.logDebug("BasePureSearchViewPrese", "onLayoutVisibleCheck 2" + active + " " + canLocate);
            if (active && canLocate) {
                GlobalCarouselPresenter.getInstance(mContext).start(false);
            }

        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BasePureSearchViewPrese", "parseJsonDataAsync", e);
            if (null != mContext) {
                CommonUtils.reportException(mContext, null,"updateHotWordData parseJsonDataAsync", e);
            }
        }
    }

    /**
     * 进行透明及重置的颜色更新。
     */
    public void requestColorChange(final View rootView, final boolean fromActive) {
        // Nothing happens for a null view. Otherwise ColorChangeCallback receives the self-colour
        // decision together with this presenter, the flag and the view.
        if (rootView == null) {
            return;
        }
        ColorSuitManager.checkColorSelf(mContext, new ColorChangeCallback(this, fromActive, rootView));
    }

    public void notifyColorChange(View view, boolean withSystemColor) {
        if (view == null) {
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int bottom = rect.bottom;
        int top = rect.top;
        int height = bottom - top;
        int right = rect.right;
        int left = rect.left;
        int width = right - left;
        // The sent region extends 12 px beyond each edge: the origin moves 12 px up and left, and
        // the size grows by 24. Only y is clamped at 0. Example: rect (100,8)-(500,208) sends x
        // 88, y 0, width 424, height 224.
        int x = left - 12;
        int y = top - 12;
        if (y < 0) {
            y = 0;
        }
        PureSearchLog.logDebug("BasePureSearchViewPrese",
                "mLastX = " + mLastX + " mLastY = " + mLastY + " x = " + x + " y = " + y + "widgetId = " + widgetId);
        if (width != 0 && height != 0) {
            // Only a moved origin or a forced recolour triggers a send, so a size change at the
            // same origin is not sent.
            if (mLastX != x || mLastY != y || mForceReColor) {
                PureSearchLog.logDebug("BasePureSearchViewPrese",
                        "notifyColorChange" + mForceReColor + " x =" + x + "---- y=" + y + "mAppWidgetId = " + widgetId
                        + " getOriginOsWidgetStyle = " + getOriginOsWidgetStyle());
                mLastX = x;
                mLastY = y;
                mLastWidth = width;
                mLastHeight = height;
                mForceReColor = false;
                GlobalCarouselPresenter.getInstance(mContext).notifyColorChange(x, y, width + 24, height + 24,
                        widgetId, getOriginOsWidgetStyle(), colorType, withSystemColor ? getSystemColor() : "");
            }
            return;
        }
        // With no visible area, a forced recolour resends the last known region, but always with
        // OLD_ORIGIN_VERSION_ONE_STYLE instead of the current style.
        if (mForceReColor && mLastWidth != 0 && mLastHeight != 0) {
            PureSearchLog.logDebug("BasePureSearchViewPrese",
                    "notifyColorChange mForceReColor mLastX=" + mLastX + "  mLastY=" + mLastY + "widgetId = " + widgetId);
            mForceReColor = false;
            GlobalCarouselPresenter.getInstance(mContext).notifyColorChange(mLastX, mLastY, mLastWidth + 24,
                    mLastHeight + 24, widgetId, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, colorType,
                    withSystemColor ? getSystemColor() : "");
        }
    }

    public void updateColorType(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The local name shadows the field. A missing or empty value leaves the current colour
        // type and skips applyColorType.
        String colorType = bundle.getString("colorType");
        if (!TextUtils.isEmpty(colorType)) {
            this.colorType = colorType;
            applyColorType(colorType);
            PureSearchLog.logDebug("BasePureSearchViewPrese",
                    "updateColorType mColorType= " + colorType + " osStyle = " + getOriginOsWidgetStyle());
        }
    }

    private void updateOs2WallPaperChanged(final boolean isLiveWallPaper, final boolean isActive, final View rootView){
        try {
            // On a non-live wallpaper the region is sampled again, always as an active-origin
            // request, with isActive deciding only whether the resend is forced. On a live
            // wallpaper the system colour is applied directly.
            if (!isLiveWallPaper) {
                mForceReColor = isActive;
                requestColorChange(rootView, true);
            } else {
                String hotWordColor = getSystemColor();
                PureSearchLog.logDebug("BasePureSearchViewPrese", "resetSystemColor liveWallPaper = " + hotWordColor + "-----" + this);
                applyColorType(hotWordColor);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext,this, "updateOs2WallPaperChanged",e);
        }
    }

    /**
     * 检查壁纸类型后更新颜色。
     * @param rootView 要取位置的 View
     * @param isActive 当前是否 active
     */
    private void checkWallPaperChanged(final boolean isActive, final View rootView) {
        // The wallpaper type is read on the thread running this method. The result is captured by
        // the lambda and applied through postToMain.
        boolean isLiveWallPaper = LauncherWallpaperManager.isLiveWallpaper(mContext);
        LauncherWordThread.getInstance().postToMain(() -> updateOs2WallPaperChanged(isLiveWallPaper, isActive, rootView));
    }


    public void updateHotWordData(final Bundle bundle, boolean changeTimeInterval, LoadTrace dataLogInfo) {
        // A null bundle is ignored before any carousel state changes.
        if (bundle == null) {
            return;
        }
        if(changeTimeInterval){
            // When the interval changes, the pending change-word callback is removed before the
            // new timer values are set.
            GlobalCarouselPresenter.getInstance(mContext).removeChangeWordCallback();
        }
        // 首页样式
        if (bundle.containsKey("newHomePageStyle")) {
            GlobalCarouselPresenter.getInstance(mContext).setNewHomePageStyle(bundle.getInt("newHomePageStyle", 0));
        }
        // AI 首页样式
        if (bundle.containsKey("aiHomePageStyle")) {
            GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setAiHomePageStyle(bundle.getInt("aiHomePageStyle", -1));
        }
        if (bundle.containsKey("aiHomePagePicConfig")) {
            GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setStyleName(bundle.getString("aiHomePagePicConfig", ""));
        }
        if (bundle.containsKey("isShowAiSpecialIcon")) {
            GlobalCarouselPresenter.getInstance(mContext).getLauncherStyleState().setColorSelfEnabled(bundle.getBoolean("isShowAiSpecialIcon", false));
        }
        if (bundle.containsKey("key_echo_data")) {
            GlobalCarouselPresenter.getInstance(mContext).setSourceTag(bundle.getString("key_echo_data", ""));
        }
        final String hotWordDataListJsonStr = bundle.getString("hotWordList");
        // The source code default 1060003 is used only when no LoadTrace is passed in.
        int updateHotWordFrom = bundle.getInt("updateHotWordFrom", 1060003);
        // Defaults are 6000 ms between words and a turn time of -1 when the keys are absent.
        GlobalCarouselPresenter.getInstance(mContext).setTimerInterval(bundle.getLong("carouselTime", 6000L), bundle.getInt("hotWordTurnTime", -1));
        hotWordSwitch = bundle.getBoolean("carousel_open", true);
        GlobalCarouselPresenter.getInstance(mContext).setCarouselEnabled(hotWordSwitch);
        GlobalCarouselPresenter.getInstance(mContext).setHotWordUpdating(hotWordSwitch);
        if (dataLogInfo == null) {
            dataLogInfo = new LoadTrace(updateHotWordFrom);
        }
        if (bundle.getBoolean("change_word_use_net_res")) {
            // A bundle flagged to use network resources marks the trace's word source as "2",
            // including a trace passed in by the caller.
            dataLogInfo.wordSource = "2";
        }

        // A separate final copy is needed because dataLogInfo may be reassigned above, and the
        // lambda can only capture an effectively final variable.
        LoadTrace finalDataLogInfo = dataLogInfo;
        CarouselUtils.parseWordsAsync(hotWordDataListJsonStr,
                list -> onHotWordListParsed(hotWordDataListJsonStr, bundle, finalDataLogInfo, list));

    }

    /**
     * Hook run from the onViewCreated colour callback after colorType is set from the system text
     * colour.
     */
    protected void onColorTypeChanged() {
    }

    //功能区解析完成回调
    public interface FunctionItemCallback {
        /**
         * Called from the main-thread runnable in parseFunctionItem after the four function-area
         * fields are assigned. It is skipped if reading or parsing threw first.
         */
        void onParsed();
    }


}
