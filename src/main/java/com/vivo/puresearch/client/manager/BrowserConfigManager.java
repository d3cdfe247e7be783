/*
 * Reads the browser app's meta-data into feature flags and caches them, with the navigation bar
 * height and a blurred, tinted copy of the wallpaper, in one process-wide instance.
 * loadBrowserFlags decodes a bitmask and a set of per-key integer flags in one pass, then marks
 * the instance initialized, so refreshFlags does nothing afterwards and only a forced reload reads
 * them again. Navigation bar height and wallpaper blur are computed on TaskExecutor, so
 * getNavBarHeight and getBlurredWallpaper can return 0 or null until those tasks finish. The
 * getters return cached fields, and the setters let callers override style mode, hot-word state,
 * browser pull and hot-area settings.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.HotAreaParam;
import app.jaldenia.LauncherWallpaperManager;
import app.task2.TaskExecutor;

import com.vivo.common.widget.BlurRenderView;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.utils.BrowserConfigurationManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.GrayValueUtils;
import com.vivo.puresearch.client.utils.MemoryInfo;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class BrowserConfigManager {

    private boolean supportWidgetShow;  //支持桌面搜索框显示
    private boolean supportSearchBox ;
    private boolean supportCalendar;  //农历黄历
    private boolean supportHotList; //支持热词显示
    private boolean supportTextSearch = false;
    private boolean browserPullEnabled = true; //是否可以拉起浏览器
    private boolean supportNewsWidget = false; //支持新闻widget
    private boolean usedBrowserFlag = false;//是否用过浏览器
    private boolean supportFolderWidget = false;
    private boolean supportRecommendWord = false;//是否支持搜索框显示推荐词
    private boolean hasHotWords = false;//已下拉热词
    private boolean supportWordGroup = false;//是否支持联想词分组显示
    private boolean supportVoiceSearch = false; //是否支持语音搜索

    /**
     * Aggregate flags: each is true only when every bit of a contiguous low range of the support
     * mask is set, so they form a chain in which all implies extended and extended implies full.
     */
    private boolean supportFullFeatures = false;
    private boolean supportAllFeatures = false;
    private boolean supportExtendedFeatures = false;

    /**
     * Set from bit 0x8000 of the support mask, which supportClusterMode copies on every load.
     */
    private boolean supportHighFlag = false;
    private boolean supportClusterMode = false;
    private boolean showCleanWord = false;
    private boolean showNovelWord = false;
    private boolean functionRemindSetting = false;//是否显示功能提醒设置跳转处理
    private boolean pureSearchRightFunction = false;
    private boolean showTextReminderWord = false;//是否显示提醒词
    private boolean supportNewGaoKao = false;//是否支持新版本高考提醒
    private boolean supportHotListRemind = false;//是否支持热搜提醒
    private boolean supportDeskWidgetJumpAnyDp = false;//是否支持桌面组件跳转浏览器任意页面
    private boolean supportVoiceRecognize = false;//是否支持语音识别

    private boolean supportMtWord = false;
    private boolean showInSetupWizard = false;
    private boolean showHotWordSwitchClose = false;

    private boolean aiHomeHotwordCloseRecommend = false;

    public boolean isAiHomeHotwordCloseRecommend() {
        return aiHomeHotwordCloseRecommend;
    }

    private String deskGuideWord = "";//桌面导流词

    private boolean showNewStyle = false; //是否显示新样式
    private boolean aiMode = false;
    private boolean showBuildInWord = false;
    private boolean showH5Word = false;

    private boolean aiHomeAutoMatch = false;

    private boolean mixSearch = false;

    private boolean feedAiWordMix = false;

    private boolean themeAbsent;

    /**
     * PureSearch 的整体风格模式
     */
    private int styleMode;
    /**
     * Written by updateNavBarHeight on a background task, so it stays 0 until that task runs.
     */
    private int navBarHeight;
    /**
     * Stays null until updateWallpaperBitmap succeeds, and initWallpaperBlur never fills it while
     * a live wallpaper is set.
     */
    private Drawable blurredWallpaper;

    /**
     * 搜索框、热词点击区域设置
     */
    private HotAreaParam hotAreaParam;
    /**
     * Set at the end of the first loadBrowserFlags pass, and it gates refreshFlags.
     */
    private boolean initialized;


    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class, so
     * no explicit locking is needed.
     */
    private static final class InstanceHolder{
        private static final BrowserConfigManager INSTANCE = new BrowserConfigManager();
    }

    /**
     * All flags keep their field defaults until loadBrowserFlags runs.
     */
    private BrowserConfigManager() {

    }

    private void updateNavBarHeight(){
        navBarHeight = NavigationBarUtils2.getNavigationBarHeight();
    }
    /**
     * Runs on the executor, so any exception is reported through CommonUtils and not thrown to a
     * caller.
     */
    private void initWallpaperBlur(){
        // 对壁纸进行高斯模糊操作
        try {
            if (!LauncherWallpaperManager.isLiveWallpaper(PureSearchContext.getContext())) {
                updateWallpaperBitmap(PureSearchContext.getContext());
            }
        }catch (Exception e){
            CommonUtils.reportException(PureSearchContext.getContext(), null,"BrowserConfigManager init" , e);
        }
    }

    public static BrowserConfigManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public boolean isClusterModeSupported() {
        return supportClusterMode;
    }

    public boolean isSupportHotListRemind(){
        return supportHotListRemind;
    }

    public boolean isSupportWordGroup(){
        return supportWordGroup;
    }

    public boolean isSupportMtWord() {
        return supportMtWord;
    }

    public boolean isMixSearch() {
        return mixSearch;
    }

    /**
     * Unlike hasUsedBrowserBefore, this reads the context's usage record directly and ignores the
     * process type and hot-word state.
     */
    public boolean isBrowserUsed(){
        return PureSearchContext.hasUsedBrowserBefore();
    }

    public boolean isSupportHotList() {
        return supportHotList;
    }

    public boolean isSupportFullFeatures() {
        return supportFullFeatures;
    }

    public boolean isSupportAllFeatures() {
        return supportAllFeatures;
    }

    public boolean isPureSearchRightFunction() {
        return pureSearchRightFunction;
    }

    public boolean isShowBuildInWord() {
        return showBuildInWord;
    }

    public boolean isShowCleanWord() {
        return showCleanWord;
    }

    public boolean isSupportNewGaoKao() {
        return supportNewGaoKao;
    }

    public boolean isShowH5Word() {
        return showH5Word;
    }

    public boolean isShowHotWordSwitchClose() {
        return showHotWordSwitchClose;
    }

    public boolean isShowNewStyle() {
        return showNewStyle;
    }

    public boolean isShowNovelWord() {
        return showNovelWord;
    }

    public boolean isShowTextReminderWord() {
        return showTextReminderWord;
    }

    public boolean isSupportDeskWidgetJumpAnyDp(){
        return supportDeskWidgetJumpAnyDp;
    }

    public boolean isSupportVoiceSearch(){
        return supportVoiceSearch;
    }

    public boolean isSupportVoiceRecognize(){
        return supportVoiceRecognize;
    }

    public boolean isBrowserPullEnabled() {
        return browserPullEnabled;
    }

    /**
     * Stored only for getStyleMode, and loadBrowserFlags never resets it.
     */
    public void setStyleMode(int d) {
        styleMode = d;
    }

    public void setHasHotWords(boolean m){
        hasHotWords = m;
    }

    /**
     * Can be replaced on the next loadBrowserFlags pass whenever a persisted hot-area config
     * exists.
     */
    public void setHotAreaParam(HotAreaParam f_){
        hotAreaParam = f_;
    }

    /**
     * 是否拉起浏览器下载进度条
     */
    public boolean shouldPullBrowser(){
        // True only on a low-memory device, and only when the case "browser not yet used and text
        // search supported" does not hold. For example, with hasUsedBrowserBefore false and
        // supportTextSearch true, the result is false whatever the memory state.
        boolean allowed = !(!hasUsedBrowserBefore() && supportTextSearch) && MemoryInfo.getInstance().isLowMemDevice();
        PureSearchLog.logDebug("BrowserConfigManager", "allowPullBrowserProgress : " + allowed);
        return allowed;
    }

    public void setNavBarHeight(int t){
        navBarHeight = t;
    }

    /**
     * 获取样式模式
     */
    public int getStyleMode() {
        return styleMode;
    }

    /**
     * loadBrowserFlags never writes this flag, so it keeps its default of true until a caller
     * changes it.
     */
    public void setBrowserPullEnabled(boolean g) {
        browserPullEnabled = g;
    }

    public String getDeskGuideWord() {
        return deskGuideWord;
    }

    public void setUsedBrowserFlag(boolean j1) {
        usedBrowserFlag = j1;
    }

    public HotAreaParam getHotAreaParam() {
        return hotAreaParam;
    }

    /**
     * Returns without touching blurredWallpaper when the context or the wallpaper bitmap is null,
     * so any earlier drawable stays in place.
     */
    public void updateWallpaperBitmap(Context context) {
        if (context == null) {
            return;
        }
        Bitmap w = LauncherWallpaperManager.getWallpaperBitmap(context, false);

        if (w == null) {
            /*未获取到wallpaper*/
            return;
        }

        int screenWidth = BrowserConfigurationManager.getInstance().getScreenWidth();
        int screenHeight = BrowserConfigurationManager.getInstance().getScreenHeight();

        // Shrinks to 11.5% of the screen in each dimension before blurring. A 1080x2400 screen
        // gives (int)124.2 by (int)276.0, that is 124x276.
        Bitmap list = Bitmap.createScaledBitmap(w,  (int) (screenWidth * 0.115f),
                (int) (screenHeight * 0.115f), false);
        // Gray level is measured on the scaled bitmap before blurring, and it alone picks the tint
        // below.
        int n = GrayValueUtils.getGrayValue(list);
        try {
            // Blurs the bitmap in place. If it fails, the error is only logged and the unblurred
            // scaled bitmap is still used.
            BlurRenderView.doStackBlur(list,  list.getWidth(), list.getHeight(), 24, 1.0f);
        } catch (Throwable error) {
            PureSearchLog.logError("BrowserConfigManager", "updateWallpaperBitmap error");
        }
        int colorId;
        // Gray level 80 or below picks the black tint, 230 or above picks white, and anything
        // between, such as 150, picks the normal tint.
        if (n <= 80) {
            colorId = R.color.search_bg_blur_style_black_color;
        } else if (n >= 230) {
            colorId = R.color.search_bg_blur_style_white_color;
        } else {
            colorId = R.color.search_bg_blur_style_normal_color;
        }
        PureSearchLog.logDebug("BrowserConfigManager", "updateWallpaperBitmap grayValue: " + n);
        Drawable drawable = new BitmapDrawable(context.getResources(), list);
        // SRC_ATOP draws the chosen color over the bitmap and keeps the bitmap's own alpha.
        drawable.setColorFilter(new PorterDuffColorFilter(PureSearchContext.getContext().getResources().getColor(colorId, null), PorterDuff.Mode.SRC_ATOP));
        blurredWallpaper = drawable;
    }

    public int getNavBarHeight() {
       return navBarHeight;
    }

    public Drawable getBlurredWallpaper() {
        return blurredWallpaper;
    }

    /**
     * 用过浏览器||已下拉热词||不是浏览器
     */
    public boolean hasUsedBrowserBefore(){
        boolean hasUsed = true;
        if(PureSearchContext.isBrowserProcess() && !PureSearchContext.hasUsedBrowserBefore() && !hasHotWords){
            hasUsed = false;
        }
        PureSearchLog.logDebug("BrowserConfigManager", "hasUsedBrowserBefore : " + hasUsed);
        return hasUsed;
    }

    /**
     * 未初始化时加载标志位
     */
    public void refreshFlags() {
        loadBrowserFlags(false);
    }

    /**
     * 获取当前APK支持的标志位
     * @param refresh 是否强制重新读取标志位
     */
    public void loadBrowserFlags(boolean refresh) {
        PureSearchLog.logDebug("BrowserConfigManager", "dealNeedShieldOriginWidget    init ");
        // A forced refresh reruns the whole pass, including the background nav-bar and wallpaper
        // tasks and the provider notification.
        if (!initialized || refresh) {
            Bundle o = CommonUtils.getBrowserMetaData(PureSearchContext.getContext());

            // The default of 0 means that a missing key leaves every bitmask-derived flag false.
            int i = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support", 0);
            // Each flag tests a single bit: 1 widget, 2 search box, 4 hot list, 8 calendar, 32
            // news widget, 64 text search, 128 folder widget, 256 recommend word, 512 word group
            // and 1024 voice search.
            supportWidgetShow = (i & 1) == 1;
            supportSearchBox = (i & 2) == 2;
            supportCalendar = (i & 8) == 8;
            supportHotList = (i & 4) == 4;
            supportTextSearch = (i & 64) == 64;
            supportNewsWidget = (i & 32) == 32;
            supportFolderWidget = (i & 128) == 128;
            // Reloaded from persisted storage, which overrides any value set earlier through
            // setHasHotWords.
            hasHotWords = BrowserDataPersistHelper.getInstance().hasHotWordsInfo();
            supportRecommendWord = (i & 256) == 256;
            supportWordGroup = (i & 512) == 512;
            supportVoiceSearch = (i & 1024) == 1024;
            // For example, i = 0x1FFF sets full (0xFFF) and extended (0x1FFF) but not all, because
            // bit 0x2000 is clear.
            supportFullFeatures = (i & 0XFFF) == 0XFFF;
            supportExtendedFeatures = (i & 0X1FFF) == 0X1FFF;
            supportAllFeatures = (i & 0X3FFF) == 0X3FFF;
            supportHighFlag = (i & 0X8000) == 0X8000;
            supportClusterMode = supportHighFlag;
            // Per-key flags default to -1, so a flag is on only when its key holds exactly 1. A
            // missing key or any other value leaves it false.
            showCleanWord = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_show_clean_word", -1) == 1;
            showNovelWord = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_puresearch_show_novel_word", -1) == 1;
            showInSetupWizard = CommonUtils.getMetaDataInt(o, "service_show_in_setupwizard", -1) == 1;
            functionRemindSetting = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_function_remind_setting", -1) == 1;
            showTextReminderWord = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_show_text_reminder_word", -1) == 1;
            supportNewGaoKao = CommonUtils.getMetaDataInt(o, "isSupportNewGaoKao", -1) == 1;
            supportVoiceRecognize = CommonUtils.getMetaDataInt(o, "isSupportVoiceRecognize", -1) == 1;
            supportDeskWidgetJumpAnyDp = CommonUtils.getMetaDataInt(o, "isSupportDeskWidgetJumpBrowserAnyDp", -1) == 1;
            supportHotListRemind = CommonUtils.getMetaDataInt(o, "isSupportHotListRemind", -1) == 1;

            pureSearchRightFunction = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_purearch_right_function_activity", -1) == 1;
            showHotWordSwitchClose = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_show_hot_word_switch_close", -1) == 1;
            aiHomeHotwordCloseRecommend = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_ai_home_hotword_close_recommend_word", -1) == 1;

            supportMtWord = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_mt_word", -1) == 1;
            // Falls back to an empty string when the key is absent.
            deskGuideWord = CommonUtils.getString(o, "com.vivo.browser.support_desk_guide_word", "");

            showNewStyle = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_show_new_style", -1) == 1;
            aiMode = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_ai_mode", -1) == 1;

            showBuildInWord = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_show_build_in_word", -1) == 1;
            showH5Word = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_show_h5_word", -1) == 1;

            aiHomeAutoMatch = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_ai_home_auto_match", -1) == 1;

            mixSearch = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_mix_search", -1) == 1;
            feedAiWordMix = CommonUtils.getMetaDataInt(o, "com.vivo.browser.support_feed_ai_word_mix", -1) == 1;

            // Marked before the asynchronous tasks finish, so callers can see flags loaded while
            // the nav bar height and wallpaper are still pending.
            initialized = true;

            TaskExecutor.getInstance().execute(this::updateNavBarHeight);
            TaskExecutor.getInstance().execute(this::initWallpaperBlur);

            // The persisted hot-area JSON replaces hotAreaParam only when it is non-empty.
            // Otherwise any value from setHotAreaParam is kept.
            String choice = BrowserDataPersistHelper.getInstance().getString("hot_click_area_config", "");
            if(!TextUtils.isEmpty(choice)){
                hotAreaParam = JsonParserUtils.parseObject(choice, HotAreaParam.class);
            }
            // Tells the provider's observers that support data changed, so widgets can read the
            // new flags.
            DeskPureSearchIpcProvider.notifyChange("support_left_icon_change");
        }
    }

    public boolean isLegacyMode(){
        return false;
    }

    public boolean isSupportCalendar() {
        return supportCalendar;
    }

    public boolean isSupportSearchBox() {
        return supportSearchBox;
    }

    public boolean isSupportRecommendWord() {
        return supportRecommendWord;
    }

    public boolean isAiHomeAutoMatch() {
        return aiHomeAutoMatch;
    }

    public boolean isAiMode() {
        return aiMode;
    }

    public boolean isSupportHighFlag() {
        return supportHighFlag;
    }

    public boolean isShowInSetupWizard() {
        return showInSetupWizard;
    }

    public boolean isSupportWidgetShow(){
        return supportWidgetShow;
    }

    public boolean isFeedAiWordMix() {
        return feedAiWordMix;
    }

    public boolean isSupportFolderWidget() {
        return supportFolderWidget;
    }

    public boolean isSupportNewsWidget() {
        return supportNewsWidget;
    }

    public boolean isFunctionRemindSetting() {
        return functionRemindSetting;
    }

    public boolean isSupportExtendedFeatures() {
        return supportExtendedFeatures;
    }

    /** Whether the pure-search theme is missing from the current system theme. */
    public void setThemeAbsent(boolean themeAbsent) {
        this.themeAbsent = themeAbsent;
    }

}
