/*
 * Drives a one-line launcher search widget in an older visual style, on top of
 * HotwordOneLinePresenter. After inflation it looks up its extra views, then reacts to Bundles
 * from the host: style, night mode, backgrounds, frame, padding, widths and the remind-function
 * badge. onHotWordChange and changeHotWordWhenActivityExit turn a HotWordBean into a label and an
 * animation type, then hand both to the hot word container. A recolor on searchBoxLayout2 runs
 * after attach, after wallpaper changes, on count 1 and on active events. Several handlers use
 * searchBoxLayout2 with no null check, so they assume onInflateFinished has already run.
 */
package com.vivo.puresearch.launcher.presenter;

import android.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.ui.OriginOsOneHotWordFrameLayout;
import com.vivo.puresearch.launcher.ui.SearchBoxLayout;
import com.vivo.puresearch.launcher.ui.SearchContainerLayout;
import com.vivo.puresearch.launcher.widget.OsWidgetBackgroundView;

import app.remind.MotionState;

import widget.OriginOsWidgetStyle;

import app.font.ColorSuitManager;
import app.font.FontScaleUtils;
import app.font.HotWordLabelUtils;
import app.font.LauncherWordThread;
import app.font.RecolorManager;
import app.font.ViewPresenterUtils;

/** OriginOS 1 旧版搜索框组件的 Presenter。 */
public class OriginOsOneSearchPresenter extends HotwordOneLinePresenter {
    /**
     * The search_box_layout_bg view. Frame, padding and background updates land here. It is also
     * the view passed to every requestColorChange and the one getContentView returns.
     */
    private SearchBoxLayout searchBoxLayout2;
    private TextView webShortcutText;
    /**
     * The real_click_area view. setSearchBoxLayoutBackground resizes its height, and
     * bindClickListeners gives it its click listener.
     */
    private SearchContainerLayout searchContainerLayout;
    /**
     * Theme background image. setSearchBoxLayoutBackground shows or hides it only when the bundle
     * carries a visibility value.
     */
    private OsWidgetBackgroundView widgetBackgroundView;
    /**
     * The views below are looked up in onInflateFinished and stay null if the layout lacks their
     * id. updateStyle, updateOsOneTextSizes and onInflateFinished are their only users.
     */
    private View mLogoView;
    private TextView mHintTextView;
    private View mRemindIconView;
    private View mFirstFunctionView;
    private View mSecondFunctionView;
    private View mDividerView;
    /** Set by a layout whose search box keeps its own top margin. */
    private boolean mIsTopMarginFixed;

    /**
     * Passes all arguments straight to the parent; the views are bound later, in
     * onInflateFinished.
     */
    public OriginOsOneSearchPresenter(View view, Context context, int i) {
        super(view, context, i);
    }

    /**
     * Runs after the parent has handled the bundle. Only the white-background style swaps
     * searchBoxLayout2 to a day or night drawable, picked by the nightMode value current at this
     * moment. Other styles keep whatever the parent set.
     */
    @Override
    public void onWidgetBackgroundUpdate(Bundle bundle) {
        super.onWidgetBackgroundUpdate(bundle);
        if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
            searchBoxLayout2.setBackgroundResource(nightMode ? R.drawable.pendant_white_widget_night_bg
                    : R.drawable.pendant_white_widget_bg);
        }
    }

    @Override
    protected View getSearchContainer() {
        return super.getSearchContainer();
    }

    /**
     * Icon width plus horizontal padding on both sides, read from mContext's resources. For
     * example, a 40 px width and 6 px padding give 40 + 6 * 2 = 52 px.
     */
    @Override
    public int getWiderIconWidth(Context context) {
        return mContext.getResources().getDimensionPixelSize(R.dimen.wider_icon_width_os_one) +
                mContext.getResources().getDimensionPixelSize(R.dimen.wider_icon_padding_horizontal) * 2;
    }

    /**
     * Same sum as the width, built from the height dimension plus vertical padding on top and
     * bottom.
     */
    @Override
    public int getWiderIconHeight(Context context) {
        return mContext.getResources().getDimensionPixelSize(R.dimen.wider_icon_height_os_one) +
                mContext.getResources().getDimensionPixelSize(R.dimen.wider_icon_padding_vertical) * 2;
    }

    @Override
    public void onAttachWindow() {
        super.onAttachWindow();
        PureSearchLog.logDebug("PureSearchOldViewPresenter", "OS1 onAttachedToWindow");
        // The recolor is posted on searchBoxLayout2 with a 300 ms delay instead of running inline,
        // so it runs later on that view's UI thread.
        searchBoxLayout2.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestColorChange(searchBoxLayout2, false);
            }
        }, 300);

    }

    @Override
    public void onUpdateHotWords(Bundle bundle) {
        // Does nothing while hotWordContainer is null. Absent keys read as false, so a bare bundle
        // turns the switch off and marks the update as not from a shortcut.
        PureSearchLog.logInfo("PureSearchOldViewPresenter", "old presenter onUpdateHotWords " + this.hotWordContainer);
        if (hotWordContainer != null) {
            boolean switchOn = bundle.getBoolean("key_hot_word_switch");
            boolean isFromShortcut = bundle.getBoolean("key_hot_word_from_shortcut", false);
            hotWordContainer.onUpdateHotWords(switchOn, isFromShortcut, mHotWord);
        }
    }

    @Override
    public void updateStyleFromBundle(Bundle bundle) {
        // The parent runs first. nightMode is then read from the bundle, defaulting to false,
        // before updateStyle and the search box calls that depend on it.
        super.updateStyleFromBundle(bundle);
        nightMode = bundle.getBoolean("key_is_night_mode", false);
        updateStyle();

        // Only the older container subtype gets sizes and colors here. Its text size comes from
        // the white-background dimension in that style and the normal dimension otherwise. It then
        // gets the system-theme or global-theme color, depending on systemTheme.
        if (hotWordContainer instanceof OriginOsOneHotWordFrameLayout) {
            hotWordContainer.setAppWidgetId(widgetId);
            hotWordContainer.setWidgetStyle(widgetStyle);
            Resources resources = mContext.getResources();
            if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
                ((OriginOsOneHotWordFrameLayout) hotWordContainer).setTextSwitcherSize(resources.getDimensionPixelSize(R.dimen.browser_white_bg_hotwords_text_size), fontLessenSwitch);
            } else {
                ((OriginOsOneHotWordFrameLayout) hotWordContainer).setTextSwitcherSize(resources.getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size), fontLessenSwitch);
            }
            updateOsOneTextSizes();
            if (systemTheme) {
                hotWordContainer.updateHotWordTextColor();
            } else {
                hotWordContainer.updateGlobalThemeColorStyle();
            }
        }
        if (searchBoxLayout != null) {
            // Night mode is passed in before the theme and white-ground calls, so those two run
            // with the value read just above.
            searchBoxLayout.setIsNightMode(nightMode);
            searchBoxLayout.setImageThemeStyle();
            searchBoxLayout.setWhiteGroundStyle(isTwoColorWhiteBackground());
        }
    }

    @Override
    protected void refreshHotWordInfo(boolean fromIntervalUpdateTime3) {
        // After the parent refreshes the hot word, the search box's image theme and white-ground
        // state are applied again.
        super.refreshHotWordInfo(fromIntervalUpdateTime3);
        if (searchBoxLayout != null) {
            searchBoxLayout.setImageThemeStyle();
            searchBoxLayout.setWhiteGroundStyle(isTwoColorWhiteBackground());
        }
    }

    @Override
    public void onUpdateRemindFunctionBg(Bundle bundle) {
        super.onUpdateRemindFunctionBg(bundle);
        // getString returns null for an absent key, and isEmpty treats that as empty. So a missing
        // or blank color leaves the badge as it is.
        String bgColor = bundle.getString("remind.function.bg.color");
        PureSearchLog.logDebug("PureSearchOldViewPresenter", "onUpdateRemindFunctionBg  color = " + bgColor);
        if (null != rightFunctionRemindBg && !TextUtils.isEmpty(bgColor)) {
            GradientDrawable cornerDrawable;
            // The corner argument is 20 in the white-background style and 50 otherwise, matching
            // the different radii used in updateRightRemindContent.
            if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
                cornerDrawable = BrowserUtils.createCornerDrawable(bgColor, 20);
            } else {
                cornerDrawable = BrowserUtils.createCornerDrawable(bgColor, 50);
            }
            rightFunctionRemindBg.setImageDrawable(cornerDrawable);
        }
    }

    @Override
    public void onUpdateFrameStyle(Bundle bundle) {
        // Absent keys read as 0, 0f and false, so a bundle without isBlack gets the white color
        // resource.
        int bgColorAlpha = bundle.getInt("bgColorAlpha");
        float strokeWidth = bundle.getFloat("frameWidth");
        int frameColorAlpha = bundle.getInt("frameColorAlpha");
        boolean isBlack = bundle.getBoolean("isBlack");
        int resId = isBlack ? R.color.search_box_black : R.color.search_box_white;

        // searchBoxLayout2 builds the drawable from the alphas, stroke width and color resource,
        // and then takes it as its own background.
        Drawable drawable = searchBoxLayout2.getBackgroundDrawable(bgColorAlpha, strokeWidth, frameColorAlpha, resId);
      searchBoxLayout2.setBackground(drawable);
    }

    @Override
    public void onUpdateSearchBoxFrameLayoutPadding(Bundle bundle) {
        // The parent handles the padding first; the inner search box then reads the same bundle,
        // when it exists.
        super.onUpdateSearchBoxFrameLayoutPadding(bundle);
        if (searchBoxLayout != null) {
            searchBoxLayout.onUpdateSearchBoxFrameLayoutPadding(bundle);
        }
    }

    @Override
    protected String getColorTypeFromBundle(Bundle bundle) {
        // The color type comes from the colorType key and is null when the key is absent.
        return bundle.getString("colorType");
    }

    @Override
    public void setSearchBoxLayoutBackground(Bundle bundle) {
        super.setSearchBoxLayoutBackground(bundle);
        int backgroundRes = bundle.getInt("searchBoxLayoutBackgroundResource");
        // -1 is the marker for no change: with that value, widgetBackgroundView keeps its image
        // and visibility.
        int bgView = bundle.getInt("searchBackgroundViewVisible", -1);
        int leftPadding = bundle.getInt("paddingLeft");
        int topPadding = bundle.getInt("paddingTop");
        int rightPadding = bundle.getInt("paddingRight");
        int bottomPadding = bundle.getInt("paddingBottom");

        boolean updatePadding = bundle.getBoolean("updatePadding");
        float updateClickHeight = bundle.getFloat("updateClickHeight");
        float updateTopMargin = bundle.getFloat("updateTopMargin");
        PureSearchLog.logInfo("PureSearchOldViewPresenter", "setSearchBoxLayoutBackground height: " + updateClickHeight + " " + updateTopMargin);
        // A height of 0 or less, including an absent key, skips both the click-area height and the
        // top margin. Both values are in dp and go through dpToPx. The top margin is skipped while
        // mIsTopMarginFixed is set.
        if (updateClickHeight > 0) {
            if (searchContainerLayout != null) {
                ViewGroup.LayoutParams layoutParams = searchContainerLayout.getLayoutParams();
                layoutParams.height = BrowserUtils.dpToPx(mContext, updateClickHeight);
                searchContainerLayout.setLayoutParams(layoutParams);
            }
            if (searchBoxLayout != null && !mIsTopMarginFixed) {
                // The cast assumes the search box sits in a FrameLayout, since its params must be
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParamsF = (FrameLayout.LayoutParams) searchBoxLayout.getLayoutParams();
                layoutParamsF.topMargin = BrowserUtils.dpToPx(mContext, updateTopMargin);
                searchBoxLayout.setLayoutParams(layoutParamsF);
            }
        }

        PureSearchLog.logInfo("PureSearchOldViewPresenter", "setSearchBoxLayoutBackground " + backgroundRes + " " + bgView);

        // Padding applies only when updatePadding is true, and a background resource of 0 keeps
        // the current background. So one bundle can change either, both or neither.
        if (searchBoxLayout2 != null) {
            if (updatePadding) {
                searchBoxLayout2.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }
            if (backgroundRes != 0) {
                Drawable right = mContext.getDrawable(backgroundRes);
                searchBoxLayout2.setBackground(right);
            }
        }

        // bgView goes straight to setVisibility, so callers send View.VISIBLE, INVISIBLE or GONE.
        // Any of these also resets the image to the theme drawable.
        if (widgetBackgroundView != null && bgView != -1) {
            widgetBackgroundView.setImageResource(R.drawable.global_theme_widget_bg_img);
            widgetBackgroundView.setVisibility(bgView);
        }
    }

    @Override
    public void onUpdateLayoutWidth(Bundle bundle) {
        super.onUpdateLayoutWidth(bundle);
        if (searchBoxLayout != null) {
            // Any value above -1 is treated as a dimension resource id and resolved, while -1
            // (MATCH_PARENT) and -2 (WRAP_CONTENT) are used as they are. An absent key reads as 0
            // and takes the resource path, so callers must send the key.
            int searchBoxWidth = bundle.getInt("searchBoxLayoutWidth");
            FrameLayout.LayoutParams layoutParamsF = (FrameLayout.LayoutParams) searchBoxLayout.getLayoutParams();
            layoutParamsF.width = searchBoxWidth > -1 ? (int) mContext.getResources().getDimension(searchBoxWidth) : searchBoxWidth;
            searchBoxLayout.setLayoutParams(layoutParamsF);
        }
        if (mRootView != null) {
            int rootLayoutWidth = bundle.getInt("rootLayoutWidth");
            FrameLayout.LayoutParams layoutParamsR = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            // Only exact WRAP_CONTENT or MATCH_PARENT is kept raw here; every other value,
            // including other negatives, is resolved as a dimension resource.
            layoutParamsR.width = rootLayoutWidth == FrameLayout.LayoutParams.WRAP_CONTENT || rootLayoutWidth == FrameLayout.LayoutParams.MATCH_PARENT ? rootLayoutWidth : (int) mContext.getResources().getDimension(rootLayoutWidth);
            mRootView.setLayoutParams(layoutParamsR);
        }
    }

    @Override
    public boolean isAskAiTextMode() {
        // Always true, so this presenter always reports ask-AI text mode.
        return true;
    }

    @Override
    protected void updateRightRemindContent() {
        if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
            rightRemindFunctionLayout.setRadius(BrowserUtils.dpToPx(mContext, 7));
        } else {
            rightRemindFunctionLayout.setRadius(BrowserUtils.dpToPx(mContext, 21));
        }
    }

    @Override
    protected void updateStyle() {
        PureSearchLog.logDebug("PureSearchOldViewPresenter", "updateStyleupdateStyle , mWidgetProviderStyle  " + componentStyle + " mWidgetStyle " + widgetStyle);
        // Only component style 6 changes anything; every other style leaves the views as they are.
        switch (componentStyle) {
            case 6: {
                // White background: the logo is hidden and the voice, scan, function and divider
                // views drop to 0.9 alpha. Each view is null-checked, so layouts missing some of
                // them still work.
                if (TextUtils.equals(widgetStyle, "app_widget_white_background_style")) {
                    if (mLogoView != null) {
                        mLogoView.setVisibility(View.GONE);
                    }
                    if (voiceLayout != null) {
                        voiceLayout.setAlpha(0.9f);
                    }
                    if (scanLayout != null) {
                        scanLayout.setAlpha(0.9f);
                    }
                    if (mFirstFunctionView != null) {
                        mFirstFunctionView.setAlpha(0.9f);
                    }
                    if (mSecondFunctionView != null) {
                        mSecondFunctionView.setAlpha(0.9f);
                    }
                    if (mDividerView != null) {
                        mDividerView.setAlpha(0.9f);
                    }
                } else {
                    // Any other widget style restores full alpha and shows the logo. Only this
                    // branch clears bgImageView's background; the white branch leaves it
                    // untouched.
                    if (voiceLayout != null) {
                        voiceLayout.setAlpha(1f);
                    }
                    if (scanLayout != null) {
                        scanLayout.setAlpha(1f);
                    }
                    if (mFirstFunctionView != null) {
                        mFirstFunctionView.setAlpha(1f);
                    }
                    if (mSecondFunctionView != null) {
                        mSecondFunctionView.setAlpha(1f);
                    }
                    if (bgImageView != null) {
                        bgImageView.setBackground(null);
                    }
                    if (mLogoView != null) {
                        mLogoView.setVisibility(View.VISIBLE);
                    }
                    if (mDividerView != null) {
                        mDividerView.setAlpha(1f);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onInflateFinished() {
        // Views are looked up before bindClickListeners and updateOsOneTextSizes, which both use
        // them. Bound earlier, the click area would still be null and would get no listener.
        super.onInflateFinished();
        // The parent has already run, so mRootView is set and the inherited views exist when these
        // lookups happen.
        searchContainerLayout = mRootView.findViewById(R.id.real_click_area);
        webShortcutText = mRootView.findViewById(R.id.web_shortcut_tv);
        searchBoxLayout2 = mRootView.findViewById(R.id.search_box_layout_bg);
        mLogoView = mRootView.findViewById(R.id.search_engine_icon);
        mHintTextView = mRootView.findViewById(R.id.os_two_hint);
        mRemindIconView = mRootView.findViewById(R.id.right_remind_function_icon);
        mFirstFunctionView = mRootView.findViewById(R.id.first_function);
        mSecondFunctionView = mRootView.findViewById(R.id.second_function);
        mDividerView = mRootView.findViewById(R.id.divider);
        // Hidden right away with no null check, so the layout must contain
        // right_remind_function_icon.
        mRemindIconView.setVisibility(View.GONE);
        TextView mRightFunctionNameView = mRootView.findViewById(R.id.right_remind_function_name);
        widgetBackgroundView = mRootView.findViewById(R.id.iv_theme_widget_bg);
        bindClickListeners();
        // The right function name gets its text size scaled by 1.54. It is set once here and not
        // refreshed by updateOsOneTextSizes.
        FontScaleUtils.applyScaledTextSize(mContext, mRightFunctionNameView, 1.54f);
        updateOsOneTextSizes();
    }

    /**
     * Also called from updateStyleFromBundle, so the sizes follow later changes to
     * fontLessenSwitch. Both text views share the normal hot word dimension as their base. The
     * switch picks the capped scaling when on and the base scaling when off.
     */
    private void updateOsOneTextSizes() {
        if (hotWordContainer instanceof OriginOsOneHotWordFrameLayout) {
            ((OriginOsOneHotWordFrameLayout) hotWordContainer).setHotWordTvTextSize(fontLessenSwitch);
        }
        int normalSize = mContext.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size);
        if (fontLessenSwitch) {
            FontScaleUtils.applyCappedTextSize(mContext, webShortcutText, normalSize);
            FontScaleUtils.applyCappedTextSize(mContext, mHintTextView, normalSize);
        } else {
            FontScaleUtils.applyBaseTextSize(mContext, webShortcutText, normalSize);
            FontScaleUtils.applyBaseTextSize(mContext, mHintTextView, normalSize);
        }
    }

    @Override
    protected void bindClickListeners() {
        // The parent binds its own listeners first. The click area gets its listener only once it
        // has been found, so a null area is skipped.
        super.bindClickListeners();
        if (searchContainerLayout != null) {
            searchContainerLayout.setOnClickListener(ViewPresenterUtils.createAddClickListener(this));
        }
    }

    @Override
    protected TextView getHotWordView() {
        // Looked up on each call rather than cached, and cast to TextView.
        return (TextView) mRootView.findViewById(R.id.search_words);
    }


    @Override
    public void onShowStateChanged(boolean isForceReColor) {
        PureSearchLog.logDebug("PureSearchOldViewPresenter", "os1 updateWidgetAfterWallPaperChanged isForceReColor=" + isForceReColor);
        // The live-wallpaper check runs on the worker thread, and its result is posted back to the
        // main thread, where the views are touched.
        LauncherWordThread.getInstance().runOnWorkThread(() -> scheduleWidgetUpdate(isForceReColor));

    }

    private void scheduleWidgetUpdate(boolean isForceReColor) {
        boolean isLive = ColorSuitManager.isLiveWallpaperActive(mContext);
        LauncherWordThread.getInstance().postToMain(() -> refreshWidgetAfterWallPaper(isLive, isForceReColor));
    }

    private void refreshWidgetAfterWallPaper(boolean  isLive, boolean isForceReColor) {
        try {
            // With a live wallpaper only a log line is written and no recolor happens. Otherwise
            // the force flag is stored first, so the recolor that follows can read it.
            if (!isLive) {
                mForceReColor = isForceReColor;
                requestColorChange(searchBoxLayout2, false);
            } else {
                PureSearchLog.logDebug("PureSearchOldViewPresenter", "os1 changeTo LiveWallPaper !");
            }
        } catch (Exception e) {
            // Failures are reported and not rethrown, so a failed recolor does not escape to the
            // posting thread.
            CommonUtils.reportException(mContext, this, "updateWidgetAfterWallPaperChanged", e);
        }
    }

    @Override
    public int getClearSpaceIconRes() {
        return R.drawable.ic_clear_space_os1;
    }

    @Override
    public int getSpeedUpRawRes() {
        return R.raw.ic_clear_speed_os1;
    }

    @Override
    public OriginOsWidgetStyle createOriginOsStyle() {
        // Always the old version-one style. onHotWordChange sets the same value into the carousel
        // config.
        return OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
    }

    @Override
    public View getContentView() {
        // The search_box_layout_bg view, which is null until onInflateFinished has run.
        return searchBoxLayout2;
    }

    @Override
    protected void updateTextColor() {
        super.updateTextColor();
        // Applied after the parent sets its colors. The white-background style uses a fixed text
        // color; otherwise a black-shadow color type gets the black font color and any other type
        // gets the white.
        if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
            rightRemindFunctionName.setTextColor(mContext.getResources().getColor(R.color.white_ground_text_color, null));
        } else {
            rightRemindFunctionName.setTextColor(RecolorManager.isBlackShadowStyle(colorType)
                    ? mContext.getResources().getColor(R.color.clock_font_black_color, null) :
                    mContext.getResources().getColor(R.color.clock_font_white_color, null));
        }
    }

    @Override
    public void changeHotWordWhenActivityExit() {
        try {
            // Each guard returns early: hot words switched off, an invalid or empty bean, a bean
            // that needs no exit animation, or a carousel already showing its hot word animation.
            if (!hotWordSwitch) {
                return;
            }
            if (this.hotWordBean == null || !this.hotWordBean.check() || TextUtils.isEmpty(this.hotWordBean.mHotWord)) {
                PureSearchLog.logDebug("PureSearchOldViewPresenter", "hotWordBean == null || !hotWordBean.check()...return || hotWordBean.mHotWord == null");
                return;
            }
            if (!this.hotWordBean.isNeedShowAnimWhenActivityExit()) {
                return;
            }
            PureSearchLog.logDebug("PureSearchOldViewPresenter", "changeHotWordWhenActivityExit , HotWordBean : " + this.hotWordBean + " , mHotWordWorking : " + hotWordSwitch + ";animHotword = " + this.hotWordBean.mHotWord);
            String hotWord = HotWordLabelUtils.buildLabelText(mContext, -1, this.hotWordBean.mHotWord, this.hotWordBean.getTag());
            if (this.carouselConfig.isShowHotWordAnim()) {
                PureSearchLog.logDebug("PureSearchOldViewPresenter", "isShowHotWordAnim...return");
                return;
            }
            // 按右侧图标和 ask ai 功能项决定热词切换的动画类型
            int loopTextAnimationType = 0;
            if (this.hotWordBean.hasRightIcon()) {
                loopTextAnimationType = 2;
                if (this.hotWordBean.isAskAiAnim()) {
                    if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                        loopTextAnimationType = 3;
                    }
                    if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                        loopTextAnimationType = 4;
                    }
                }
            }
            // A video tag replaces the label built above. A novel word with a non-empty prefix
            // gets the prefixed word instead, and otherwise the tagged label stays.
            if (this.hotWordBean.isShowVideoTag()) {
                hotWord = HotWordLabelUtils.buildVideoLabel(mContext, this.hotWordBean.mHotWord);
            } else if (this.hotWordBean.isNovelWord() && !TextUtils.isEmpty(this.hotWordBean.getNovelPrefix())) {
                hotWord = HotWordLabelUtils.prefixLabel(this.hotWordBean.mHotWord, this.hotWordBean.getNovelPrefix());
            }
            if (hotWordContainer != null) {
                // A running animation set is cancelled before the new word animation starts.
                if (hotWordContainer.mHotwordsAnimSet != null && hotWordContainer.mHotwordsAnimRunning) {
                    hotWordContainer.mHotwordsAnimSet.cancel();
                }
                hotWordContainer.playSongNameAnimator(hotWord, 0, 1, this.carouselConfig.isShowSearchIconAnim(), searchIconLayout, loopTextAnimationType, rightIconContainer, clearSpaceContainer, null);
            }
        } catch (Exception e) {
            // Any exception is reported and not rethrown.
            CommonUtils.reportException(mContext, this, "changeHotWordWhenActivityExit", e);
        }
    }

    @Override
    public void onHotWordChange(HotWordBean hotWordBean, CarouselConfig config) {
        // The parent always runs first. With hot words off, the global carousel is stopped and
        // paused before returning, and the bean is not stored.
        super.onHotWordChange(hotWordBean, config);
        if (!hotWordSwitch) {
            GlobalCarouselPresenter.getInstance(mContext).stopCarousel();
            GlobalCarouselPresenter.getInstance(mContext).pauseCarousel("onHotWordChange...mHotWordWorking = false", widgetStyle, functionButton);
            return;
        }
        if (hotWordBean != null && hotWordBean.check() && !TextUtils.isEmpty(hotWordBean.mHotWord)) {
            PureSearchLog.logDebug("PureSearchOldViewPresenter", "onHotWordChange , HotWordBean : " + hotWordBean + " , mHotWordWorking : " + hotWordSwitch + ";animHotword = " + hotWordBean.mHotWord);
            String hotWord = HotWordLabelUtils.buildLabelText(mContext, -1, hotWordBean.mHotWord, hotWordBean.getTag());
            // The label is compared before any video or novel replacement. When it equals the
            // initial text and the carousel shows no hot word animation, the method returns and
            // the previous bean stays stored.
            if (TextUtils.equals(hotWord, getInitialText()) && !this.carouselConfig.isShowHotWordAnim()) {
                PureSearchLog.logDebug("PureSearchOldViewPresenter", "hotWordBean.mHotWord.equals(getHotWordText())...return");
                return;
            }
            // The old bean is kept so the animation type can compare the two. A new right icon
            // gives 2, 3 or 4; an icon on the old bean only gives 1, 5 or 6. Example: an old bean
            // with an icon and ask-AI animation, a new bean without an icon, and a right ask-AI
            // item give 6.
            HotWordBean previousBean = this.hotWordBean;
            this.hotWordBean = hotWordBean;
            // 按新旧热词的右侧图标和 ask ai 功能项决定热词切换的动画类型
            int loopTextAnimationType;
            if (hotWordBean.hasRightIcon()) {
                loopTextAnimationType = 2;
                if (this.hotWordBean.isAskAiAnim()) {
                    if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                        loopTextAnimationType = 3;
                    }
                    if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                        loopTextAnimationType = 4;
                    }
                }
            } else if (previousBean != null && previousBean.hasRightIcon()) {
                loopTextAnimationType = 1;
                if (previousBean.isAskAiAnim()) {
                    if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                        loopTextAnimationType = 5;
                    }
                    if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                        loopTextAnimationType = 6;
                    }
                }
            } else {
                loopTextAnimationType = 0;
            }
            // Colors are updated before the label is built and passed on, so the container's text
            // color matches the current theme.
            updateTextColor();
            if (hotWordContainer != null) {
                if (systemTheme) {
                    hotWordContainer.updateHotWordTextColor();
                } else {
                    hotWordContainer.updateGlobalThemeColorStyle();
                }
            }
            if (hotWordBean.isShowVideoTag()) {
                hotWord = HotWordLabelUtils.buildVideoLabel(mContext, hotWordBean.mHotWord);
            } else if (hotWordBean.isNovelWord() && !TextUtils.isEmpty(hotWordBean.getNovelPrefix())) {
                hotWord = HotWordLabelUtils.prefixLabel(hotWordBean.mHotWord, hotWordBean.getNovelPrefix());
            }
            // The carousel config takes the current shadow color, the old style and the widget
            // style before it goes with the label and animation type to
            // checkAndUpdateHotwordWithConfig.
            this.carouselConfig.setBlack(RecolorManager.isBlackShadowStyle(colorType));
            this.carouselConfig.setOriginOsWidgetStyle(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
            this.carouselConfig.setWidgetStyle(widgetStyle);
            PureSearchLog.logDebug("PureSearchOldViewPresenter", "onHotWordChange word:" + hotWord + " CarouselConfig:" + this.carouselConfig + " mColorType:" + colorType);
            checkAndUpdateHotwordWithConfig(hotWord, this.carouselConfig, loopTextAnimationType, hotWordBean);
            return;
        }
        // Reached only when the bean is null, fails check() or has an empty word; then nothing but
        // this log happens.
        PureSearchLog.logDebug("PureSearchOldViewPresenter", "hotWordBean == null || !hotWordBean.check()...return || hotWordBean.mHotWord == null");
    }

    @Override
    public void onCountChanged(int count) {
        // Only the default transparent style reacts; other styles ignore count changes.
        if (!TextUtils.equals(widgetStyle, "app_widget_transparent_style_default")) {
            return;
        }
        switch (count) {
            // A count of 1 forces a recolor of searchBoxLayout2, and any other count is ignored.
            case 1:
                mForceReColor = true;
                requestColorChange(searchBoxLayout2, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActiveEvent(@NonNull MotionState motionState) {
        super.onActiveEvent(motionState);
        // Current style, widget and cached view state go to startActiveChain after the parent
        // handles the event.
        startActiveChain(motionState, componentStyle, widgetStyle, cachedViewInfo, getGrayValueParam(), getWidgetId(), getWidgetAlarmValue());
        // In the default transparent style the box is also recolored, without changing
        // mForceReColor.
        if (TextUtils.equals(widgetStyle, "app_widget_transparent_style_default")) {
            requestColorChange(searchBoxLayout2, false);
        }
        if (hotWordContainer != null) {
            // The container recomputes how many words it can show on every active event.
            hotWordContainer.calculateMaxShowWord("os1");
        }
    }

    @Override
    public int getRemindBg() {
        return R.drawable.shape_right_high_light_round_bg_os2;
    }

}
