/*
 * Extends the base carousel config with big-hotspot flags, a previous-round flag and an icon type,
 * and picks a drawable or raw resource for the hotspot icon. The pick depends on the icon type,
 * the night flag and the widget style held by the base class. Call setBlack,
 * setOriginOsWidgetStyle and setWidgetStyle before the resource getters, or they see stale or
 * default values. Icon type 1 is fire and 2 is flowers. For any other value, both resource getters
 * return -1 and both show checks return false. isShowSearchIconAnim combines these checks with the
 * previous-round flag.
 */
package com.vivo.puresearch.browser.carousel;

import androidx.annotation.Keep;

import com.vivo.puresearch.R;

/**
 * 大热点轮播配置
 */
@Keep
public class BigHotSpotCarouselConfig extends CarouselConfig {

    private static final String TAG = "BigHotSpotCarouselConfig";

    /**
     * 是否开启大热点动效
     */
    private boolean mShowBigHotspotAnim;
    /**
     * 是否开启大热点热点图标
     */
    private boolean mShowBigHotspotIcon;

    /**
     * 上一轮是否展示大热点状态
     */
    private boolean mLastShowBigHotspot;

    /**
     * 大热点icon类型   1表示火  2表示小花
     */
    private int mIconType;

    /**
     * The base class receives only showHotWordAnim, and the other arguments are stored as given.
     * iconType is not checked here: an unknown value is accepted, and the getters and show checks
     * treat it as having no hotspot icon.
     */
    public BigHotSpotCarouselConfig(boolean showHotWordAnim,
                                    boolean showBigHotspotAnim,
                                    boolean showBigHotspotIcon,
                                    boolean lastShowBigHotspot,
                                    int iconType) {
        super(showHotWordAnim);
        mShowBigHotspotAnim = showBigHotspotAnim;
        mShowBigHotspotIcon = showBigHotspotIcon;
        mLastShowBigHotspot = lastShowBigHotspot;
        mIconType = iconType;
    }

    /**
     * A white-background style, or a two-line four-column A style in day mode, gets the _night
     * drawable. An A style in night mode gets the _day drawable, and every other style follows
     * mIsBlack. Example: fire icon, TWO_LN_FOUR_COL_A, mIsBlack false gives
     * hot_word_style_fire_night; the same with mIsBlack true gives hot_word_style_fire_day.
     */
    public int getGifDrawableResource() {
        if (mIconType == CarouselConfig.ICON_TYPE_FIRE) {
            int res = R.drawable.hot_word_style_fire_day;
            // This branch is tested before mIsBlack, so for these styles the variant is opposite
            // to the night flag. Reordering the branches would make these widgets fall through to
            // the plain mIsBlack rule.
            if (isWhiteBgStyle() || (isTwoFourAStyle() && !mIsBlack)) {
                res = R.drawable.hot_word_style_fire_night;
            } else if (isTwoFourAStyle()) {
                res = R.drawable.hot_word_style_fire_day;
            } else if (mIsBlack) {
                res = R.drawable.hot_word_style_fire_night;
            } else {
                res = R.drawable.hot_word_style_fire_day;
            }
            return res;
        } else if (mIconType == CarouselConfig.ICON_TYPE_FLOWERS) {
            int res = R.drawable.hot_word_style_flowers_day;
            if (isWhiteBgStyle() || (isTwoFourAStyle() && !mIsBlack)) {
                res = R.drawable.hot_word_style_flowers_night;
            } else if (isTwoFourAStyle()) {
                res = R.drawable.hot_word_style_flowers_day;
            } else if (mIsBlack) {
                res = R.drawable.hot_word_style_flowers_night;
            } else {
                res = R.drawable.hot_word_style_flowers_day;
            }
            return res;
        }
        // Icon types other than fire and flowers, including an unset 0, end here; callers must
        // treat -1 as no resource.
        return -1;
    }

    /**
     * Uses the same style and night rules as getGifDrawableResource, but returns the matching raw
     * animation. Example: flowers, ONE_LN_FOUR_COL with the white-background widget style gives
     * big_hot_flower_night whatever mIsBlack is.
     */
    public int getGifRawResource() {
        if (mIconType == CarouselConfig.ICON_TYPE_FIRE) {
            int res = R.raw.big_hot_fire_day;
            if (isWhiteBgStyle() || (isTwoFourAStyle() && !mIsBlack)) {
                res = R.raw.big_hot_fire_night;
            } else if (isTwoFourAStyle()) {
                res = R.raw.big_hot_fire_day;
            } else if (mIsBlack) {
                res = R.raw.big_hot_fire_night;
            } else {
                res = R.raw.big_hot_fire_day;
            }
            return res;
        } else if (mIconType == CarouselConfig.ICON_TYPE_FLOWERS) {
            int res = R.raw.big_hot_flower_day;
            if (isWhiteBgStyle() || (isTwoFourAStyle() && !mIsBlack)) {
                res = R.raw.big_hot_flower_night;
            } else if (isTwoFourAStyle()) {
                res = R.raw.big_hot_flower_day;
            } else if (mIsBlack) {
                res = R.raw.big_hot_flower_night;
            } else {
                res = R.raw.big_hot_flower_day;
            }
            return res;
        }
        return -1;
    }

    /**
     * 获取当前的 icon类型
     *
     * @return ICON_TYPE_FIRE,ICON_TYPE_FLOWERS
     */
    public int getIconType() {
        return mIconType;
    }

    /**
     * The stored flag counts only for the two known icon types. For example, mShowBigHotspotAnim
     * true with iconType 0 returns false.
     */
    public boolean isShowBigHotspotAnim() {
        boolean isShow = false;
        if (mIconType == CarouselConfig.ICON_TYPE_FIRE || mIconType == CarouselConfig.ICON_TYPE_FLOWERS) {
            isShow = mShowBigHotspotAnim;
        } else {
            isShow = false;
        }
        return isShow;
    }

    /**
     * Gated on the icon type in the same way as isShowBigHotspotAnim, so an unknown type hides the
     * icon even if the flag is set.
     */
    public boolean isShowBigHotspotIcon() {
        boolean isShow = false;
        if (mIconType == CarouselConfig.ICON_TYPE_FIRE || mIconType == CarouselConfig.ICON_TYPE_FLOWERS) {
            isShow = mShowBigHotspotIcon;
        } else {
            isShow = false;
        }
        return isShow;
    }


    /**
     * 搜索 icon是否需要使用动画View来展示
     *
     * @return Yes or No.
     */
    public boolean isShowSearchIconAnim() {
        // mLastShowBigHotspot keeps this true when the current round shows no hotspot but the
        // previous one did, so the animated view is still chosen for that switch.
        return isShowBigHotspotAnim() || isShowBigHotspotIcon() || mLastShowBigHotspot;
    }

    /**
     * 设置 icon类型
     *
     * @param iconType CarouselConfig#ICON_TYPE_FIRE,CarouselConfig#ICON_TYPE_FLOWERS
     */
    public void setIconType(int iconType) {
        // Changes the result of both resource getters and both show checks at once, and is not
        // checked against the two constants.
        mIconType = iconType;
    }

    public void setShowBigHotspotAnim(boolean showBigHotspotAnim) {
        mShowBigHotspotAnim = showBigHotspotAnim;
    }

    public void setShowBigHotspotIcon(boolean showBigHotspotIcon) {
        mShowBigHotspotIcon = showBigHotspotIcon;
    }

    /**
     * Includes the protected base fields that drive resource selection, but not the base hot-word
     * id, h5 or request id.
     */
    @Override
    public String toString() {
        return "BigHotSpotCarouselConfig{" +
                "mShowBigHotspotAnim=" + mShowBigHotspotAnim +
                ", mShowBigHotspotIcon=" + mShowBigHotspotIcon +
                ", mLastShowBigHotspot=" + mLastShowBigHotspot +
                ", mIconType=" + mIconType +
                ", mShowHotWordAnim=" + mShowHotWordAnim +
                ", mIsBlack=" + mIsBlack +
                ", mOriginOsWidgetStyle=" + mOriginOsWidgetStyle +
                ", mWidgetStyle='" + mWidgetStyle + '\'' +
                '}';
    }
}
