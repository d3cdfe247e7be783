/*
 * Shows the hot-word text for one widget style, keeping the main hot-word TextView and its shadow
 * copy in step: each size, visibility, typeface and color change is applied to both. A boolean
 * styled attribute read in init decides whether onFinishInflate also applies the folder-title
 * typeface and a text shadow. Color state lives in inherited fields (color type, theme colors,
 * simple mode, system-theme flag) that the setters only store. The text colors, shadow and left
 * icon are derived from those fields when updateHotWordTextColor, setColorType or
 * setCustomLeftIconBitmap run, so the setters must come before those calls.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconCarouselConfig;
import com.vivo.puresearch.launcher.ui.AnimationListener;

import app.font.FontScaleUtils;
import app.font.HotWordUtils;
import app.font.RecolorManager;

import app.attrs.AttributeIds;

/**
 * 热词样式
 *
 */
@RemoteViews.RemoteView
public class OriginOsTwoHotWordFrameLayout extends OriginOsHotWordFrameLayout implements AnimationListener {


    private final static String TAG = "OriginOsTwoHotWordFrameLayout";

    public OriginOsTwoHotWordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OriginOsTwoHotWordFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public OriginOsTwoHotWordFrameLayout(Context context, AttributeSet attrs, int styles) {
        super(context, attrs, styles);
        init(context, attrs);
    }

    public OriginOsTwoHotWordFrameLayout(Context context, AttributeSet attrs, int styles, int defStyleRes) {
        super(context, attrs, styles, defStyleRes);
        init(context, attrs);
    }

    /**
     * 获取主题字体颜色，非系统主题时使用 R.color.global_theme_font_white_os2 / R.color.global_theme_font_black_os2
     */
    private int getTextColorWithGlobalTheme() {
        // Starts from the color HotWordUtils derives from color type, simple mode and theme
        // colors; outside the system theme that result is replaced by an OS2 global-theme
        // resource, black for black-shadow styles and white otherwise.
        int color = HotWordUtils.getTextColor(mContext, mColorType, mIsSimpleMode, mForceColor, mBackColor);
        if (!mIsSystemTheme) {
            final int colorId = RecolorManager.isBlackShadowStyle(mColorType) ? R.color.global_theme_font_black_os2 : R.color.global_theme_font_white_os2;
            color = getResources().getColor(colorId, null);
        }
        PureSearchLog.logDebug(TAG, "color is : " + color + " " + mIsSystemTheme);
        return color;
    }


    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        try {
            // Index 0 of the attribute array is the font-and-shadow flag, which defaults to false
            // when absent; if reading throws, the flag keeps its earlier value.
            TypedArray typeArray = context.obtainStyledAttributes(attrs, AttributeIds.originOsTwoHotWordAttrs);
            mNeedSetFontAndShadow = typeArray.getBoolean(0, false);
            typeArray.recycle();
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "init", e);
        }
    }

    private void setTextShadowLayer() {
        Resources res = getResources();
        // Skips when the flag is off, so layouts without the attribute keep whatever shadow the
        // TextViews already have.
        if (null == res || null == mHotwordsTv || !mNeedSetFontAndShadow) {
            PureSearchLog.logDebug(TAG, "setTextShadowLayer  is null return ");
            return;
        }

        // These zeros are kept for black-shadow styles, and a radius of 0 removes the shadow
        // layer; other styles get radius 2, shifted 1 pixel down, in the shadow color resource.
        int color = 0;
        float radius = 0;
        float dy = 0;

        if (!RecolorManager.isBlackShadowStyle(mColorType)) {
            radius = 2;
            dy = 1;
            color = res.getColor(R.color.normal_white_shadow_color_black, null);
        }
        mHotwordsTv.setShadowLayer(radius, 0, dy, color);
        if (mHotwordsShadowTv != null) {
            mHotwordsShadowTv.setShadowLayer(radius, 0, dy, color);
        }
        PureSearchLog.logDebug(TAG, "radius = " + radius + " mColorType = " + mColorType);
    }


    @Override
    public String getDefaultColorType() {
        return "white_have_shadow";
    }

    @Override
    public String getDefaultWidgetStyle() {
        return "app_widget_OS_VERSION_2_STYLE";
    }

    @Override
    public CharSequence getHotWordText() {
        // Uses the same index 1 that the visibility and color calls in this class pass to
        // HotWordUtils.
        return HotWordUtils.getHotWordText(1, mHotwordsTv, textSwitcher);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // Default scaled sizes are applied to the switcher text and both TextViews before they
            // are shown, so the first display already uses the font-scale-adjusted size.
            FontScaleUtils.applyDefaultScaledTextSize(mContext, textSwitcher.mHotWordText);

            FontScaleUtils.applyDefaultScaledTextSize(mContext, mHotwordsTv);
            FontScaleUtils.applyDefaultScaledTextSize(mContext, mHotwordsShadowTv);

            HotWordUtils.setHotWordVisibility(1, true, mHotwordsTv, textSwitcher);
            HotWordUtils.setHotWordVisibility(1, true, mHotwordsShadowTv, textSwitcher);
            // Only with the attribute set do both TextViews get the folder-title typeface and does
            // setTextShadowFontColorSettingFinish run. Any exception, for example from a null
            // view, is reported and the remaining steps are skipped.
            if (mNeedSetFontAndShadow) {
                mHotwordsTv.setTypeface(FOLDER_TITLE_TYPEFACE);
                mHotwordsShadowTv.setTypeface(FOLDER_TITLE_TYPEFACE);
                setTextShadowFontColorSettingFinish();
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "onFinishInflate", e);
        }
    }


    @Override
    public void setColorType(String colorType) {
        // Only the shadow follows immediately; the text colors read mColorType on the next
        // updateHotWordTextColor.
        mColorType = colorType;
        setTextShadowLayer();
    }


    @Override
    public void setCustomLeftIconBitmap(ImageView iv, LeftIconCarouselConfig config) {
        super.setCustomLeftIconBitmap(iv, config);
        SearchBoxFrameLayout.setNullSearchImageTintList(iv);
        PureSearchLog.logDebug(TAG, "setCustomLeftIconBitmap colorType = " + RecolorManager.isBlackShadowStyle(mColorType));
        // Picks the icon variant from the color type. For example, a black-shadow style in simple
        // mode with icon strategy 3, a chromatic text color and border strategy 1 gets the white
        // bitmap tinted with the text color, unless it is an MT word, a guide icon can show or the
        // carousel is running. Border strategy 3 gives the white bitmap untinted, and 2 or any
        // other value gives black; non-black-shadow styles always get the white bitmap.
        if (RecolorManager.isBlackShadowStyle(mColorType)) {
            int textColor = HotWordUtils.getTextColor(mContext, mColorType, mIsSimpleMode, mForceColor, mBackColor);
            if (mIsSimpleMode && config.getIconShowStrategy() == 3
                    && RecolorManager.isChromaticColor(textColor)) {
                if (config.getColorBorderStrategy() == 1) {
                    iv.setImageBitmap(config.getWhiteBitmap());
                    if (!config.isMTWord() && !config.canShowGuideIcon() && !GlobalCarouselPresenter.getInstance(mContext).isCarouselRunning()) {
                        SearchBoxFrameLayout.setImageTintList(iv, ColorStateList.valueOf(textColor));
                    }
                } else if (config.getColorBorderStrategy() == 3) {
                    iv.setImageBitmap(config.getWhiteBitmap());
                } else if (config.getColorBorderStrategy() == 2) {
                    iv.setImageBitmap(config.getBlackBitmap());
                } else {
                    iv.setImageBitmap(config.getBlackBitmap());
                }
            } else {
                iv.setImageBitmap(config.getBlackBitmap());
            }
        } else {
            iv.setImageBitmap(config.getWhiteBitmap());
        }
    }

    @Override
    public void setHotWordTextSize(final boolean switchOn, float textSize) {
        // Stores the switch, then applies textSize to all three text views: capped by
        // FontScaleUtils when on, as a base size when off.
        mBigFontLessSwitch = switchOn;
        if (switchOn) {
            FontScaleUtils.applyCappedTextSize(mContext, textSwitcher.mHotWordText, textSize);

            FontScaleUtils.applyCappedTextSize(mContext, mHotwordsTv, textSize);
            FontScaleUtils.applyCappedTextSize(mContext, mHotwordsShadowTv, textSize);

        } else {
            FontScaleUtils.applyBaseTextSize(mContext, textSwitcher.mHotWordText, textSize);

            FontScaleUtils.applyBaseTextSize(mContext, mHotwordsTv, textSize);
            FontScaleUtils.applyBaseTextSize(mContext, mHotwordsShadowTv, textSize);

        }
    }

    @Override
    public void setHotWordVisible(boolean visible) {
        HotWordUtils.setHotWordVisibility(1, visible, mHotwordsTv, textSwitcher);
        HotWordUtils.setHotWordVisibility(1, visible, mHotwordsShadowTv, textSwitcher);
    }


    @Override
    public void setThemeColor(int forceColor, int backColor) {
        // Stored only; used the next time a text color or left icon is derived through
        // HotWordUtils.getTextColor.
        mForceColor = forceColor;
        mBackColor = backColor;
    }

    @Override
    public void setTranslucentBack(Boolean isTranslucentBack) {
        mIsTranslucentBack = isTranslucentBack;
    }

    @Override
    public void updateGlobalThemeColorStyle() {
        PureSearchLog.logDebug(TAG, "updateWholeThemeStyle: " + mIsSystemTheme);
        // Does nothing under the system theme. Unlike getTextColorWithGlobalTheme, it uses the
        // non-OS2 global-theme colors and writes both TextViews directly.
        if (mIsSystemTheme) {
            return;
        }
        boolean isBlackTextStyle = RecolorManager.isBlackShadowStyle(mColorType);
        final int colorId = isBlackTextStyle ? R.color.global_theme_font_black : R.color.global_theme_font_white;
        final int color = getResources().getColor(colorId, null);
        mHotwordsTv.setTextColor(color);
        mHotwordsShadowTv.setTextColor(color);
    }

    @Override
    public void updateHotWordTextColor() {
        PureSearchLog.logDebug(TAG, "updateHotWordsColor style: 1");
        // White-background style: both views get a fixed text color resource and are recolored
        // with the flag false.
        if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
            mHotwordsTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
            mHotwordsShadowTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
            mHotwordsTv.onRecolor(mColorType, false, mWidgetStyle);
            mHotwordsShadowTv.onRecolor(mColorType, false, mWidgetStyle);
        } else if (TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")) {
            //透明背景下的小卡，只能是白色
            mColorType = "white_have_shadow";
            // mColorType is overwritten and stays white_have_shadow, so later shadow and left-icon
            // decisions also treat this view as white. Both views take textColorValueBlack or
            // textColorValueWhite for that style and are recolored with the flag true.
            boolean isBlackTextStyle = RecolorManager.isBlackShadowStyle("white_have_shadow");
            mHotwordsTv.setTextColor(isBlackTextStyle ? textColorValueBlack : textColorValueWhite);
            isBlackTextStyle = RecolorManager.isBlackShadowStyle(mColorType);
            mHotwordsShadowTv.setTextColor(isBlackTextStyle ? textColorValueBlack : textColorValueWhite);
            mHotwordsTv.onRecolor(mColorType, true, mWidgetStyle);
            mHotwordsShadowTv.onRecolor(mColorType, true, mWidgetStyle);
        } else {
            // Other styles let HotWordUtils set the color, passing whether a global-theme override
            // applies and the theme color; getTextColorWithGlobalTheme is evaluated once for each
            // view.
            HotWordUtils.updateTextColor(mContext, mHotwordsTv, textSwitcher, mColorType, 1, mIsSimpleMode, !mIsSystemTheme, getTextColorWithGlobalTheme());
            HotWordUtils.updateTextColor(mContext, mHotwordsShadowTv, textSwitcher, mColorType, 1, mIsSimpleMode, !mIsSystemTheme, getTextColorWithGlobalTheme());
        }
    }

}
