/*
 * A hot-word search-box layout that styles the inherited hot-word text view, its shadow twin and
 * the left icon according to the widget style and mColorType. Every colour, typeface and size
 * change is applied to both text views together. On inflation the text switcher is hidden, and the
 * hot-word views are hidden too when the clipboard option is checked. Colour updates read
 * mColorType, so setColorType must run before updateHotWordTextColor or
 * updateGlobalThemeColorStyle for a new colour to show.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconCarouselConfig;
import com.vivo.puresearch.launcher.widget.OriginOsHotWordFrameLayout;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;

import app.font.FontScaleUtils;
import app.font.RecolorManager;

@RemoteViews.RemoteView
public class OriginOsOneHotWordFrameLayout extends OriginOsHotWordFrameLayout implements AnimationListener {

    private final static String TAG = "OriginOsOneHotWordFrameLayout";

    public OriginOsOneHotWordFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public OriginOsOneHotWordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OriginOsOneHotWordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OriginOsOneHotWordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        PureSearchLog.logInfo(TAG, "init");
        // mContext is inherited, and is set here after the parent constructor has run.
        mContext = context;
    }


    @Override
    protected void onDetachedFromWindow() {
        PureSearchLog.logDebug(TAG, "---onDetachedFromWindow---" + "this = " + this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        PureSearchLog.logDebug(TAG, "---onAttachedToWindow---" + " this = " + this);
        super.onAttachedToWindow();
    }

    /**
     * There are three branches. The white-background style uses a fixed resource colour. The
     * translucent and half-white styles first normalise mColorType. Every other style picks the
     * black or white text colour from mColorType.
     */
    @Override
    public void updateHotWordTextColor() {
        PureSearchLog.logDebug(TAG, "updateHotWordsColor style " + mColorType);
        if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
            mHotwordsTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
            mHotwordsShadowTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
            mHotwordsTv.onRecolor(mColorType, false, mWidgetStyle);
            mHotwordsShadowTv.onRecolor(mColorType, false,mWidgetStyle);
        } else if (isTranslucentAndHalfWhiteStyle(mWidgetStyle)) {
            PureSearchLog.logDebug(TAG, "updateHotWordsColor:  translucent style");
            // Any black-shadow type becomes "black_no_shadow" and everything else becomes
            // "white_have_shadow". The stored field is overwritten, so getColorType and
            // setCustomLeftIconBitmap later see the normalised value.
            mColorType = RecolorManager.isBlackShadowStyle(mColorType) ? "black_no_shadow" : "white_have_shadow";
            mHotwordsTv.setTextColor(RecolorManager.isBlackShadowStyle(mColorType) ? textColorValueBlack : textColorValueWhite);
            mHotwordsShadowTv.setTextColor(RecolorManager.isBlackShadowStyle(mColorType) ? textColorValueBlack : textColorValueWhite);
            // The second argument is true only in this branch.
            mHotwordsTv.onRecolor(mColorType, true, mWidgetStyle);
            mHotwordsShadowTv.onRecolor(mColorType, true, mWidgetStyle);
        } else {
            mHotwordsTv.setTextColor(RecolorManager.isBlackShadowStyle(mColorType) ? textColorValueBlack : textColorValueWhite);
            mHotwordsShadowTv.setTextColor(RecolorManager.isBlackShadowStyle(mColorType) ? textColorValueBlack : textColorValueWhite);
            mHotwordsTv.onRecolor(mColorType, false, mWidgetStyle);
            mHotwordsShadowTv.onRecolor(mColorType, false,mWidgetStyle);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try{
            PureSearchLog.logInfo(TAG, "onFinishInflate " + WebShortcutManager.getInstance().isClipboardChecked());
            // A checked clipboard option hides both hot-word views. The text switcher is hidden in
            // every case.
            mHotwordsTv.setVisibility(WebShortcutManager.getInstance().isClipboardChecked() ? View.GONE : VISIBLE);
            mHotwordsShadowTv.setVisibility(WebShortcutManager.getInstance().isClipboardChecked() ? View.GONE : VISIBLE);
            textSwitcher.setVisibility(View.GONE);
            mHotwordsTv.setTypeface(FOLDER_TITLE_TYPEFACE);
            mHotwordsShadowTv.setTypeface(FOLDER_TITLE_TYPEFACE);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "OriginOsOneHotWordFrameLayout", e);
        }
    }

    @Override
    public String getDefaultWidgetStyle() {
        return "app_widget_transparent_style_default";
    }

    public boolean isTranslucentAndHalfWhiteStyle(String style) {
        return ( TextUtils.equals( style, "app_widget_translucent_style" ) || TextUtils.equals( style, "app_widget_half_white_style"));
    }

    public String getColorType() {
        return mColorType;
    }

    /**
     * Only stores the value. Nothing is repainted until one of the colour update methods runs.
     */
    @Override
    public void setColorType(String colorType) {
        PureSearchLog.logDebug(TAG, "setColorType " + colorType  + " mAppWidgetId " + mAppWidgetId);
            mColorType = colorType;
        }

    @Override
    public void updateGlobalThemeColorStyle() {
        PureSearchLog.logDebug(TAG, "updateWholeThemeStyle: " + mIsSystemTheme);
        // Does nothing under the system theme. Otherwise it applies the global-theme font colour,
        // and for black also removes the text shadow; white keeps whatever shadow is already set.
        if(mIsSystemTheme)
            return;
        boolean isBlack = RecolorManager.isBlackShadowStyle(mColorType);
        int colorValue = getResources().getColor(isBlack ? R.color.global_theme_font_black : R.color.global_theme_font_white, null);
        PureSearchLog.logDebug(TAG, "updateWholeThemeStyle: " + colorValue);

        mHotwordsTv.setTextColor(colorValue);
        mHotwordsShadowTv.setTextColor(colorValue);
        if(isBlack){
            mHotwordsTv.setShadowLayer(0,0,0, Color.TRANSPARENT);
            mHotwordsShadowTv.setShadowLayer(0,0,0, Color.TRANSPARENT);
        }
    }

    @Override
    public CharSequence getHotWordText() {
        // Returns an empty string rather than null when the text view has not been bound.
        return mHotwordsTv == null ? "" : mHotwordsTv.getText();
    }

    /**
     * Both sizes start from the same dimension. The hidden style uses the capped font-scale size,
     * and any other style uses the base size.
     */
    public void setHotWordTvTextSize(boolean isHiddenStyle) {
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size);
                    if (isHiddenStyle) {
            FontScaleUtils.applyCappedTextSize(mContext, mHotwordsTv, textSize);
            FontScaleUtils.applyCappedTextSize(mContext, mHotwordsShadowTv, textSize);
        } else {
            FontScaleUtils.applyBaseTextSize(mContext, mHotwordsTv, textSize);
            FontScaleUtils.applyBaseTextSize(mContext, mHotwordsShadowTv, textSize);
        }
    }

    @Override
    public void setCustomLeftIconBitmap(ImageView iconView, LeftIconCarouselConfig carouselConfig) {
        // The parent sets the icon first. Clearing the tint list then lets the chosen black or
        // white bitmap show in its own colours.
        super.setCustomLeftIconBitmap(iconView,carouselConfig);
        SearchBoxFrameLayout.setNullSearchImageTintList(iconView);
        if(RecolorManager.isBlackShadowStyle(mColorType)){
            iconView.setImageBitmap(carouselConfig.getBlackBitmap());
        }else {
            iconView.setImageBitmap(carouselConfig.getWhiteBitmap());
        }
    }

    /**
     * Delegates to the text switcher when one exists, and otherwise does nothing.
     */
    public void setTextSwitcherSize(int type, boolean isHiddenStyle) {
        if (textSwitcher != null) {
            textSwitcher.setHotWordTextSize(type, isHiddenStyle);
        }
    }
}
