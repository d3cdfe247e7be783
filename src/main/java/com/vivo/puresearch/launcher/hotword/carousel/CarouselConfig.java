/*
 * Holds the carousel display state for one hot word: its id, animation flags, hot-list reminder
 * state with its timestamp, H5 link, request id and widget style. Copies come from clone(), which
 * goes through Object.clone and so copies fields shallowly: strings and the style enum are shared
 * with the source. The two protected style checks combine the OriginOsWidgetStyle value with the
 * free-form widget style string.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.puresearch.client.utils.PureSearchLog;

import widget.OriginOsWidgetStyle;

@Keep
public class CarouselConfig implements Cloneable {

    private static final String TAG = "CarouselConfig";

    /**
     * 热点标识，参考 热点列表中的 hot_word_id
     */
    protected String mCurHotWordId;

    /**
     * 热点是否支持动画
     */
    protected boolean mShowHotWordAnim;

    protected boolean mIsBlack;

    /**
     * 热点是否显示榜单提醒
     */
    private boolean mShowHotListRemind;

    /**
     * 热点榜单提醒时间
     */
    private long mShowHotListRemindTime;

    /**
     * 热点榜单提醒文案
     */
    private String mHotListRemindContent;

    /**
     * 热点H5链接
     */
    private String mH5;

    /**
     * 热点请求Id
     */
    private String mRequesetId;

    /**
     * 上次是否应用内置动画
     */
    protected boolean mLastShowBuiltInGif;

    /**
     * May be null. In that case both isTwoFourAStyle and isWhiteBgStyle return false.
     */
    protected OriginOsWidgetStyle mOriginOsWidgetStyle;

    /**
     * Compared with TextUtils.equals, so a null value is tolerated and simply fails the
     * white-background match.
     */
    protected String mWidgetStyle;

    /**
     * These values equal LeftCustomIconConfig.FIRE_ICON (1) and FLOWER_ICON (2).
     */
    public static final int ICON_TYPE_FIRE = 1;
    public static final int ICON_TYPE_FLOWERS = 2;

    /**
     * Only the animation flag is set here. Every other field keeps its Java default (null, false
     * or 0) until its setter runs.
     */
    public CarouselConfig(boolean shouldShowHotWordAnim) {
        this.mShowHotWordAnim = shouldShowHotWordAnim;
    }

    /**
     * The class implements Cloneable, so super.clone() does not throw here. The catch logs the
     * error and returns null, so callers that reach that path get null rather than an exception.
     */
    @Override
    public Object clone() {
        CarouselConfig clone = null;
        try {
            clone = (CarouselConfig) super.clone();
        } catch (CloneNotSupportedException ex) {
            PureSearchLog.logError(TAG, ex.getMessage());
        }
        return clone;
    }

    public String getCurHotWordId() {
        return mCurHotWordId;
    }

    public String getH5() {
        return mH5;
    }

    public String getHotListRemindContent() {
        return mHotListRemindContent;
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    public String getRequesetId() {
        return mRequesetId;
    }

    public long getShowHotListRemindTime() {
        return mShowHotListRemindTime;
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    public boolean isBlack() {
        return mIsBlack;
    }

    public boolean isShowHotListRemind() {
        return mShowHotListRemind;
    }

    public boolean isShowHotWordAnim() {
        return mShowHotWordAnim;
    }

    /**
     * Returns the flag written by setLastShowBuiltInGif; no separate field backs this getter.
     */
    public boolean isShowSearchIconAnim() {
        return mLastShowBuiltInGif;
    }

    /**
     * True for either of the two TWO_LN_FOUR_COL_A variants and false for null.
     */
    protected boolean isTwoFourAStyle() {
        return mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A ||
                mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2;
    }

    /**
     * Both conditions must hold. For example, ONE_LN_FOUR_COL with a null widget style gives
     * false, and TWO_LN_FOUR_COL_A gives false whatever the string is.
     */
    protected boolean isWhiteBgStyle() {
        return (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE ||
                mOriginOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL ||
                mOriginOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) &&
                TextUtils.equals("app_widget_white_background_style", mWidgetStyle);
    }

    public void setBlack(boolean mIsBlack) {
        this.mIsBlack = mIsBlack;
    }

    public void setCurHotWordId(String mCurHotWordId) {
        this.mCurHotWordId = mCurHotWordId;
    }

    public void setH5(String h5) {
        mH5 = h5;
    }

    public void setHotListRemindContent(String mHotListRemindContent) {
        this.mHotListRemindContent = mHotListRemindContent;
    }

    public void setLastShowBuiltInGif(boolean lastShowBuiltInGif) {
        mLastShowBuiltInGif = lastShowBuiltInGif;
    }

    public void setOriginOsWidgetStyle(OriginOsWidgetStyle originOsWidgetStyle) {
        mOriginOsWidgetStyle = originOsWidgetStyle;
    }

    public void setRequesetId(String mRequesetId) {
        this.mRequesetId = mRequesetId;
    }

    /**
     * The timestamp is taken only when the reminder is switched on. Turning it off leaves the
     * previous time in place, so getShowHotListRemindTime still returns the moment it was last
     * enabled.
     */
    public void setShowHotListRemind(boolean showHotListRemind) {
        this.mShowHotListRemind = showHotListRemind;
        if (mShowHotListRemind) {
            mShowHotListRemindTime = System.currentTimeMillis();
        }
    }

    public void setShowHotWordAnim(boolean showHotWordAnim) {
        this.mShowHotWordAnim = showHotWordAnim;
    }

    public void setWidgetStyle(String widgetStyle) {
        mWidgetStyle = widgetStyle;
    }
}
