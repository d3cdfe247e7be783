/*
 * Holds the state shared by carousel configs: the hot-word animation flag, the current hot-word
 * id, h5 and request id, and the night flag and widget style. Subclasses read the protected fields
 * to choose resources. The two style predicates classify the widget from mOriginOsWidgetStyle and
 * mWidgetStyle. Both return false while the style enum is null.
 */
package com.vivo.puresearch.browser.carousel;

import android.text.TextUtils;

import androidx.annotation.Keep;

import widget.OriginOsWidgetStyle;

/**
 * 轮播配置
 */
@Keep
public class CarouselConfig {

    /**
     * Icon type values stored by BigHotSpotCarouselConfig. Any other value is handled there as
     * having no hotspot icon.
     */
    public static final int ICON_TYPE_FIRE = 1;
    public static final int ICON_TYPE_FLOWERS = 2;

    private static final String TAG = "CarouselConfig";

    /**
     * 是否开启轮播动效
     */
    protected boolean mShowHotWordAnim;
    /**
     * 当前轮播Id
     */
    private String mCurHotWordId;
    /**
     * 当前轮播或点击热点的h5
     */
    private String mH5;
    /**
     * 当前轮播或点击热点的requestId
     */
    private String mRequesetId;

    /**
     * Night-mode flag, false until setBlack is called. It flips the day or night resource choice
     * in subclasses.
     */
    protected boolean mIsBlack;

    protected OriginOsWidgetStyle mOriginOsWidgetStyle;
    protected String mWidgetStyle;

    public CarouselConfig(boolean showHotWordAnim) {
        mShowHotWordAnim = showHotWordAnim;
    }

    /**
     * 获取当前轮播Id
     *
     * @return HotWordId
     */
    public String getCurHotWordId() {
        return mCurHotWordId;
    }

    /**
     * 获取当前轮播或点击热点的h5
     */
    public String getH5() {
        return mH5;
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    /**
     * 获取当前轮播requesetId
     */
    public String getRequesetId() {
        return mRequesetId;
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    /**
     * 是否是夜间模式
     *
     * @return Yes or No.
     */
    public boolean isBlack() {
        return mIsBlack;
    }

    /**
     * 轮播是否需要Item显示动画
     *
     * @return Yes Or No.
     */
    public boolean isShowHotWordAnim() {
        return mShowHotWordAnim;
    }

    /**
     * 是否 two style
     */
    protected boolean isTwoFourAStyle() {
        // Matches both the A variant and its OS2 variant; a null style gives false.
        return mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A || mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2;
    }

    /**
     * 是否是白色背景样式
     */
    protected boolean isWhiteBgStyle() {
        // Both conditions must hold: one of the three one-line or old styles, and the exact widget
        // style string. TextUtils.equals returns false for a null mWidgetStyle instead of
        // throwing.
        return (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE ||
                mOriginOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL ||
                mOriginOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL)
                && TextUtils.equals("app_widget_white_background_style", mWidgetStyle);
    }

    /**
     * 设置是否是夜间模式
     *
     * @param isBlack Yes Or No.
     */
    public void setBlack(boolean isBlack) {
        mIsBlack = isBlack;
    }

    /**
     * 设置当前轮播Id
     */
    public void setCurHotWordId(String curHotWordId) {
        mCurHotWordId = curHotWordId;
    }

    /**
     * 设置当前轮播或点击热点的h5
     */
    public void setH5(String h5) {
        mH5 = h5;
    }

    public void setOriginOsWidgetStyle(OriginOsWidgetStyle originOsWidgetStyle) {
        mOriginOsWidgetStyle = originOsWidgetStyle;
    }

    /**
     * 设置当前轮播requestId
     */
    public void setRequesetId(String requesetId) {
        mRequesetId = requesetId;
    }

    /**
     * 设置是否显示轮播动效
     */
    public void setShowHotWordAnim(boolean showHotWordAnim) {
        mShowHotWordAnim = showHotWordAnim;
    }

    public void setWidgetStyle(String widgetStyle) {
        mWidgetStyle = widgetStyle;
    }
}
