/*
 * Drives a one-line search widget with a rotating hot word. Configuration arrives in Bundles
 * (theme colors, color type, night mode, left and right function items), is stored in inherited
 * fields and then pushed into searchBoxLayout and hotWordContainer. When a hot word changes, the
 * code picks a right-icon animation type, adds a video or novel label to the text and passes the
 * result to the animation or update helpers. onActiveEvent schedules hideGuideContentRunnable on
 * LauncherWordThread and onInactiveState cancels it. onDetachFromWindow clears the cached host
 * view so that updateWidgetScale looks it up again.
 */
package com.vivo.puresearch.launcher.presenter;

import android.annotation.NonNull;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.widget.OriginOsHotWordFrameLayout;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;

import widget.OriginOsWidgetStyle;

import app.remind.MotionState;

import app.font.FontScaleUtils;
import app.font.HotWordLabelUtils;
import app.font.HotWordUtils;
import app.font.LauncherWordThread;
import app.font.RecolorManager;

/**
 * Fixes the widget style to ONE_LN_FOUR_COL, reports itself as an os2 widget whose provider
 * exists, and never uses ask-AI text mode.
 */
public class OriginOsWidgetPresenter extends HotwordOneLinePresenter {
    /** The launcher's last scale of the widget host, to rescale the icons only on change. */
    private float widgetScale = 1.0F;

    /**
     * Ends the guide-content phase by clearing the global flag. It is posted from onActiveEvent
     * and removed in onInactiveState. Any exception is logged and dropped so it does not escape
     * the posting thread.
     */
    private Runnable hideGuideContentRunnable = new Runnable() {
        @Override
        public void run() {
            PureSearchLog.logDebug("PureSearchOS2Presenter", " mHideGuideContentRunnable end");
            try {
                GlobalCarouselPresenter.getInstance(context).setShowingGuideContent(false);
                // With the hot word switch off no carousel update will redraw the container, so
                // the stored mHotWord is shown again here.
                if (!hotWordSwitch && hotWordContainer != null) {
                    hotWordContainer.onUpdateHotWords(false, false, mHotWord);
                }
            } catch (Exception e) {
                PureSearchLog.logDebug("PureSearchOS2Presenter", " mHideGuideContentRunnable error , e " + e.getMessage());
            }
        }
    };

    @Override
    protected TextView getHotWordView() {
        return super.getHotWordView();
    }

    @Override
    public View getContentView() {
        return searchBoxContainer;
    }

    public OriginOsWidgetPresenter(View v, Context context, int serviceState) {
        super(v, context, serviceState);
    }

    @Override
    public void onUpdateFunctionConfig(Bundle bundle) {
        super.onUpdateFunctionConfig(bundle);
        // Read before parseFunctionItem so the onParsed callback applies the current value. A
        // bundle without the key resets it to false.
        nightMode = bundle.getBoolean("key_is_night_mode", false);
        BasePureSearchPresenter.FunctionItemCallback callback = new BasePureSearchPresenter.FunctionItemCallback() {
            @Override
            public void onParsed() {
                if (searchBoxLayout != null) {
                    searchBoxLayout.setLeftConfigItem(leftConfigItem);
                    searchBoxLayout.setRightConfigItem(rightConfigItem);
                    searchBoxLayout.setSimpleMode(simpleMode);
                    searchBoxLayout.setSystemTheme(systemTheme);
                    searchBoxLayout.updateColorType(colorType);
                    searchBoxLayout.setIsNightMode(nightMode);
                    searchBoxLayout.setThemeColor(forceColor, backColor);
                    // Computed only after the theme fields above are set on the layout. It feeds
                    // updateBackground, so the background matches the text color that the same
                    // inputs produce.
                    int textColor = HotWordUtils.getTextColor(context, colorType, simpleMode, forceColor, backColor);
                    searchBoxLayout.setWeatherCode(weatherCode);
                    searchBoxLayout.updateEngineIconWithTheme(isAiHomeActive(),isCustomBackground());
                    searchBoxLayout.updateBackground(textColor);
                }
                if (hotWordContainer != null) {
                    hotWordContainer.setSimpleMode(simpleMode);
                    hotWordContainer.setSystemTheme(systemTheme);
                    hotWordContainer.setColorType(colorType);
                    hotWordContainer.setThemeColor(forceColor, backColor);
                    hotWordContainer.updateTextColor();
                }
                // Runs after both containers are updated, so the presenter's own labels follow the
                // same color state.
                updateTextColor();
            }
        };
        parseFunctionItem(bundle, callback);
    }

    @Override
    protected View getSearchContainer() {
        return super.getSearchContainer();
    }

    @Override
    public OriginOsWidgetStyle createOriginOsStyle() {
        return OriginOsWidgetStyle.ONE_LN_FOUR_COL;
    }

    @Override
    public int getClearSpaceIconRes() {
        return R.drawable.ic_clear_space_os2;
    }

    @Override
    public int getSpeedUpRawRes() {
        return R.raw.ic_clear_speed_os2;
    }

    @Override
    public int getWiderIconHeight(Context context) {
        // The Context parameter is ignored and the presenter's own context is used. The result is
        // the icon height plus padding on both sides. For example, 40 px with 6 px padding gives
        // 40 + 6 * 2 = 52.
        int res = this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_height);
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_padding_vertical);
        return res + padding * 2;
    }

    @Override
    public void widerIconAnimHelper(Bundle bundle) {
        // The parent updates the wider-icon state first. The search box background is then redrawn
        // from the resulting desktopLayout and mDesktopIconStyle.
        super.widerIconAnimHelper(bundle);
        if (searchBoxLayout != null) {
            searchBoxLayout.updateSearchBoxBg(desktopLayout, mDesktopIconStyle);
        }
    }

    @Override
    public int getWiderIconWidth(Context context) {
        // Width follows the same rule as the height: icon width plus horizontal padding on both
        // sides, again read from this.context.
        int resId = this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_width);
        int padId = this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_padding_horizontal);
        return resId + padId * 2;
    }

    @Override
    public void onShowStateChanged(boolean isForceReColor) {
        PureSearchLog.logDebug("PureSearchOS2Presenter", "os2 updateWidgetAfterWallPaperChanged isForceReColor = " + isForceReColor);
        // Re-samples the wallpaper color behind the search box; isForceReColor is passed straight
        // through.
        checkWallPaperColor(searchBoxContainer, isForceReColor);
    }

    @Override
    public void onUpdateRemindFunctionBg(Bundle bundle) {
        String color = bundle.getString("remind.function.bg.color");
        // The default of -1 marks a missing key, so the visibility is left alone. Any value of 0
        // or more goes to View.setVisibility unchecked.
        int value = bundle.getInt("remindFunctionBgVisibility", -1);
        PureSearchLog.logDebug("PureSearchOS2Presenter", "onUpdateRemindFunctionBg  color = " + color);
        if (rightFunctionRemindBg != null) {
            // The colored background is drawn only for ONE_LN_FOUR_COL and a non-empty color, as a
            // drawable with a corner value of 20.
            if (!TextUtils.isEmpty(color) && originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                GradientDrawable drawable = BrowserUtils.createCornerDrawable(color, 20);
                rightFunctionRemindBg.setImageDrawable(drawable);
            }
            if (value >= 0) {
                rightFunctionRemindBg.setVisibility(value);
            }
        }
    }

    @Override
    public boolean isAskAiTextMode() {
        return false;
    }

    @Override
    protected String getColorTypeFromBundle(Bundle bundle) {
        // A null bundle yields "white_have_shadow". A bundle without "color_suggested" yields
        // null, not the default.
        return bundle == null ? "white_have_shadow" : bundle.getString("color_suggested");
    }

    @Override
    public void onUpdateSearchStrokeLayoutHeight(Bundle bundle) {
        super.onUpdateSearchStrokeLayoutHeight(bundle);
        if (searchBoxLayout != null) {
            searchBoxLayout.onUpdateSearchStrokeLayoutHeight(bundle);
        }

    }

    @Override
    public void changeHotWordWhenActivityExit() {
        try {
            // Each guard returns without animating: componentStyle 0, hot word switch off, missing
            // or invalid bean, or a bean that does not ask for an exit animation.
            if (componentStyle == 0) {
                return;
            }

            if (!hotWordSwitch) {
                return;
            }
            if (this.hotWordBean == null || !this.hotWordBean.check() || TextUtils.isEmpty(this.hotWordBean.mHotWord)) {
                PureSearchLog.logDebug("PureSearchOS2Presenter", "changeHotWordWhenActivityExit hotWordBean == null || !hotWordBean.check()...return || hotWordBean.mHotWord == null");
                return;
            }
            if (!this.hotWordBean.isNeedShowAnimWhenActivityExit()) {
                return;
            }
            PureSearchLog.logDebug("PureSearchOS2Presenter", "changeHotWordWhenActivityExit , mCurHotWord : " + this.hotWordBean + " , mHotWordWorking : " + hotWordSwitch + ";animHotword = " + this.hotWordBean.mHotWord);
            // 0 means no right icon. A right icon gives 2, raised to 3 when the left item is
            // ask-AI and to 4 when the right one is. The right check runs last, so if both items
            // are ask-AI the result is 4.
            int rightFunctionAnimType = 0;
            if (this.hotWordBean.hasRightIcon()) {
                if (this.hotWordBean.isAskAiAnim()) {
                    rightFunctionAnimType = 2;
                    if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                        rightFunctionAnimType = 3;
                    }
                    if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                        rightFunctionAnimType = 4;
                    }
                } else {
                    rightFunctionAnimType = 2;
                }
            }

            // While the guide content shows in componentStyle 2, the hot word stays unchanged so
            // the guide is not overwritten.
            if (componentStyle == 2 && GlobalCarouselPresenter.getInstance(context).isShowingGuideContent()) {
                return;
            }

            String mHotWord = this.hotWordBean.mHotWord;
            // The video label takes priority. A novel prefix is applied only when there is no
            // video tag and the prefix is non-empty.
            if (this.hotWordBean.isShowVideoTag()) {
                mHotWord = HotWordLabelUtils.buildVideoLabel(context, this.hotWordBean.mHotWord);
            } else if (this.hotWordBean.isNovelWord() && !TextUtils.isEmpty(this.hotWordBean.getNovelPrefix())) {
                mHotWord = HotWordLabelUtils.prefixLabel(this.hotWordBean.mHotWord, this.hotWordBean.getNovelPrefix());
            }

            if (hotWordContainer != null) {
                // A running animation set is cancelled before the new one starts, so two word
                // animations never overlap.
                if (hotWordContainer.mHotwordsAnimSet != null && hotWordContainer.mHotwordsAnimRunning) {
                    hotWordContainer.mHotwordsAnimSet.cancel();
                }
                hotWordContainer.playSongNameAnimator(mHotWord, 0L, 1, this.carouselConfig.isShowSearchIconAnim(),
                        searchIconLayout, rightFunctionAnimType, rightIconContainer, clearSpaceContainer,
                        null);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, this, "changeHotWordWhenActivityExit", e);
        }
    }

    @Override
    protected void onDetachFromWindowRadius() {
        // The radius is 5 dp converted to pixels for the current display density.
        rightShortcutRemindContainer.setRadius(BrowserUtils.dpToPx(context, 5.0F));
    }

    @Override
    public void updateStyleFromBundle(Bundle values) {
        // The parent parses the bundle first. The fields pushed below (widgetStyle, originOsStyle,
        // colorType and others) are the values it just stored.
        super.updateStyleFromBundle(values);
        nightMode = values.getBoolean("key_is_night_mode", false);
        PureSearchLog.logDebug("PureSearchOS2Presenter", "onUpdateWidgetIdAndStyle " + "mWidgetStyle " + widgetStyle + " mOriginOsWidgetStyle " + originOsStyle + " mIsNightMode " + nightMode);
        updateStyle();
        if (hotWordContainer != null) {
            hotWordContainer.setSimpleMode(simpleMode);
            hotWordContainer.setThemeColor(forceColor, backColor);
            hotWordContainer.setAppWidgetId(widgetId);
            hotWordContainer.setOriginOsWidgetStyle(originOsStyle);
            hotWordContainer.setSystemTheme(systemTheme);
            hotWordContainer.setColorType(colorType);
            hotWordContainer.setWidgetStyle(widgetStyle);
            hotWordContainer.setTranslucentBack(translucentBack);
            hotWordContainer.updateTextColor();
        }
        if (searchBoxLayout != null) {
            searchBoxLayout.setLeftConfigItem(leftConfigItem);
            searchBoxLayout.setRightConfigItem(rightConfigItem);
            searchBoxLayout.setSystemTheme(systemTheme);
            searchBoxLayout.setSimpleMode(simpleMode);
            searchBoxLayout.updateColorType(colorType);
            // Here the search box's night flag comes from isTwoColorWhiteBackground, not from the
            // nightMode value read above.
            searchBoxLayout.setIsNightMode(this.isTwoColorWhiteBackground());
            searchBoxLayout.setWidgetStyle(widgetStyle);
            searchBoxLayout.setOriginOsWidgetStyle(originOsStyle);
            searchBoxLayout.setThemeColor(forceColor, backColor);
            // Inside the null check because refreshHotWordInfo uses searchBoxLayout without
            // checking it.
            refreshHotWordInfo(false);
        }
    }

    @Override
    public int getRemindBg() {
        // mDesktopIconStyle selects the highlight shape. 1 gives the default shape, 4 gives the square
        // one, and every other value gives the round one.
        int slotCount = mDesktopIconStyle;
        return slotCount == 1 ? R.drawable.shape_right_high_light_bg_os2 :
                slotCount == 4 ? R.drawable.shape_right_high_light_square_bg_os2
                        : R.drawable.shape_right_high_light_round_bg_os2;
    }

    @Override
    protected void refreshHotWordInfo(boolean themeChange) {
        super.refreshHotWordInfo(themeChange);
        // Without a theme change the engine icon is redrawn with the AI-home and custom-background
        // flags. A theme change only refreshes the function icon. Callers must ensure
        // searchBoxLayout is non-null.
        if(!themeChange){
            searchBoxLayout.updateEngineIconWithTheme(isAiHomeActive(),isCustomBackground());
        }else {
            searchBoxLayout.updateFunIcon();
        }
    }

    @Override
    public boolean isOs2ProviderExist() {
        return true;
    }

    public void updateWidgetScale() {
        try {
            // With extra-large fonts, icons are rescaled only when fontLessenSwitch is on.
            if (FontScaleUtils.isExtraLargeFont(context) && !fontLessenSwitch) {
                return;
            }

            ViewParent viewParent = rootView.getParent();
            if (viewParent == null) {
                PureSearchLog.logError("PureSearchOS2Presenter", "viewParent == null");
                return;
            }
            // The cached host view is reused while it is still the parent. Otherwise it is looked
            // up again and becomes null if the parent is not an AppWidgetHostView.
            if (appWidgetHostView != viewParent) {
                appWidgetHostView = null;
                if (viewParent instanceof AppWidgetHostView) {
                    appWidgetHostView = (AppWidgetHostView) viewParent;
                }
            }
            if(null == appWidgetHostView){
                PureSearchLog.logError("PureSearchOS2Presenter", "mAppWidgetHostView == null");
                return;
            }
            // Exact float comparison, so icons are rescaled only on a real change. For example, a
            // scale of 0.9 is stored and applied once, and the next call with 0.9 returns here.
            if (widgetScale == appWidgetHostView.getScaleX()) {
                PureSearchLog.logError("PureSearchOS2Presenter", "getScaleX ==  mScale");
                return;
            }
            widgetScale = appWidgetHostView.getScaleX();
            searchBoxLayout.updateIconScale(widgetScale, fontLessenSwitch);
        } catch (Exception e) {
            PureSearchLog.logError("PureSearchOS2Presenter", "" + e);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // A count of 1 forces a fresh wallpaper-based recolor. Any other count drops back to the
        // system color type from getSystemColor.
        if (count == 1) {
            mForceReColor = true;
            requestColorChange(searchBoxContainer, true);
        } else {
            String colorType = getSystemColor();
            PureSearchLog.logDebug("PureSearchOS2Presenter", "resetSystemColor colorSwitch = " + colorType + "-----" + this);
            applyColorType(colorType);
        }
    }

    @Override
    public void onActiveEvent(@NonNull MotionState motion) {
        if (GlobalCarouselPresenter.getInstance(context).isShowingGuideContent()) {
            PureSearchLog.logDebug("PureSearchOS2Presenter", "onActive mHideGuideContentRunnable start");
            // Removing before posting keeps at most one pending hide. Each active event restarts
            // the "guide_content_duration" delay, which defaults to 3000 ms.
            LauncherWordThread.getInstance().removeWorkCallbacks(hideGuideContentRunnable);
            LauncherWordThread.getInstance().postDelayed(hideGuideContentRunnable, GlobalCarouselPresenter.getInstance(context).getConfigLong("guide_content_duration", 3000L));
        }
        super.onActiveEvent(motion);
        // After the parent's handling, the active chain starts, then the scale, the word limit and
        // the color are refreshed from the current host state.
        startActiveChain(motion, componentStyle, widgetStyle, cachedViewInfo, getGrayValueParam(), getWidgetId(), getWidgetAlarmValue());
        updateWidgetScale();
        if(hotWordContainer!=null){
            hotWordContainer.calculateMaxShowWord("os2");
        }
        requestColorChange(searchBoxContainer, true);
    }

    @Override
    public void onAttachWindow() {
        super.onAttachWindow();
        if (searchBoxContainer != null) {
            // The recolor runs 300 ms after attach on the container's message queue rather than
            // immediately.
            searchBoxContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestColorChange(searchBoxContainer, true);
                }
            }, 300);
        }
    }

    @Override
    public boolean isOs2Widget() {
        return true;
    }

    @Override
    public void onColorChange(String newColorType) {
        super.onColorChange(newColorType);
        if(hotWordContainer != null){
            String colorType;
            // White-background and translucent widget styles always draw hot words as
            // "white_no_shadow", whatever color type arrives.
            if (TextUtils.equals("app_widget_white_background_style", widgetStyle) || TextUtils.equals("app_widget_translucent_style", widgetStyle)) {
                colorType = "white_no_shadow";
            } else {
                colorType = newColorType;
            }
            hotWordContainer.setColorType(colorType);
            hotWordContainer.setWidgetStyle(widgetStyle);
            hotWordContainer.updateTextColor();
        }

    }

    @Override
    public void onHotWordChange(final HotWordBean hotWordBean, final CarouselConfig carouselConfig) {
        super.onHotWordChange(hotWordBean, carouselConfig);
        if (componentStyle == 0) {
            return;
        }
        if (!HotWordUtils.shouldUpdateHotWord(context, hotWordBean, hotWordSwitch, defaultStyleId, widgetStyle, functionButton, String.valueOf(getInitialText()))) {
            return;
        }

        PureSearchLog.logDebug("PureSearchOS2Presenter", "onHotWordChange , HotWordBean : " + hotWordBean + " , mHotWordWorking : " + hotWordSwitch + ";animHotword = " + hotWordBean.mHotWord);
        // The previous bean is kept so a right icon that is going away can be animated out. The
        // field is replaced even if the guide-content check below returns early, so a later exit
        // animation uses the new bean.
        HotWordBean preBean = this.hotWordBean;
        this.hotWordBean = hotWordBean;
        int rightFunctionAnimType = 0;
        // A new right icon gives the same 2, 3 or 4 as on activity exit.
        if (hotWordBean.hasRightIcon()) {
            if (this.hotWordBean.isAskAiAnim()) {
                rightFunctionAnimType = 2;
                if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                    rightFunctionAnimType = 3;
                }
                if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                    rightFunctionAnimType = 4;
                }
            } else {
                rightFunctionAnimType = 2;
            }
        } else {
            // When only the previous bean had a right icon, the type is 1, or 5 or 6 if that icon
            // was ask-AI and the left or right item is ask-AI. For example, a previous ask-AI icon
            // with an ask-AI right item gives 6. With no icon before or after, it stays 0.
            if (preBean != null && preBean.hasRightIcon()) {
                rightFunctionAnimType = 1;
                if (preBean.isAskAiAnim()) {
                    rightFunctionAnimType = 1;
                    if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                        rightFunctionAnimType = 5;
                    }
                    if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                        rightFunctionAnimType = 6;
                    }
                }
            }
        }

        if (componentStyle == 2 && GlobalCarouselPresenter.getInstance(context).isShowingGuideContent()) {
            return;
        }

        PureSearchLog.logDebug("PureSearchOS2Presenter", "setShowHotListRemind onHotWordChange : " + hotWordBean.isShowHotListRemind() + " word : " + hotWordBean.getHotWord() + " rightFunctionAnimType : " + rightFunctionAnimType);

        String mHotWord = hotWordBean.mHotWord;
        if (hotWordBean.isShowVideoTag()) {
            mHotWord = HotWordLabelUtils.buildVideoLabel(context, hotWordBean.mHotWord);
        } else if (hotWordBean.isNovelWord() && !TextUtils.isEmpty(hotWordBean.getNovelPrefix())) {
            mHotWord = HotWordLabelUtils.prefixLabel(hotWordBean.mHotWord, hotWordBean.getNovelPrefix());
        }

        if (hotWordContainer != null) {
            hotWordContainer.updateTextColor();
        }

        updateTextColor();
        updateRightRemindContent();
        // The carousel draws in black when the color type is a black-shadow style or the widget
        // uses the two-color white background.
        this.carouselConfig.setBlack(RecolorManager.isBlackShadowStyle(colorType) || isTwoColorWhiteBackground());
        this.carouselConfig.setOriginOsWidgetStyle(originOsStyle);
        this.carouselConfig.setWidgetStyle(widgetStyle);

        PureSearchLog.logDebug("PureSearchOS2Presenter", "onHotWordChange word:"+mHotWord+" CarouselConfig:"+this.carouselConfig+" mColorType:"+colorType);
        checkAndUpdateHotwordWithConfig(mHotWord, this.carouselConfig, rightFunctionAnimType, hotWordBean);
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        // Cleared so that updateWidgetScale resolves the host again after the next attach.
        appWidgetHostView = null;
    }

    @Override
    public void onInactiveState(int state) {
        super.onInactiveState(state);
        PureSearchLog.logDebug("PureSearchOS2Presenter", " onInactive " + state + "----" + this);
        // Stops a pending guide-content hide from firing while the widget is inactive.
        LauncherWordThread.getInstance().removeWorkCallbacks(hideGuideContentRunnable);
    }

    @Override
    public void onOs2ColorChange(Bundle bundle) {
        super.onOs2ColorChange(bundle);
        if(searchBoxLayout != null){
            // Passes the bundle on together with the current AI-home and custom-background flags,
            // so the icons can match the new colors.
            searchBoxLayout.onOS2ColorChange(bundle,isAiHomeActive(),isCustomBackground());
        }
    }

    @Override
    protected void updateTextColor(){
        super.updateTextColor();
        if (rightRemindFunctionName != null) {
            // The white-background style always uses white_ground_text_color. Otherwise a
            // black-shadow color type gets the black clock font color and every other type the
            // white one.
            if(TextUtils.equals("app_widget_white_background_style", widgetStyle)){
                rightRemindFunctionName.setTextColor(context.getResources().getColor(R.color.white_ground_text_color,null));
            }else {
                rightRemindFunctionName.setTextColor(RecolorManager.isBlackShadowStyle(colorType) ? context.getResources().getColor(R.color.clock_font_black_color,null) : context.getResources().getColor(R.color.clock_font_white_color,null));
            }
        }
    }

}
