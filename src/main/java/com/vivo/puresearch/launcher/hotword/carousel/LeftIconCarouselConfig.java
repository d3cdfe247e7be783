/*
 * Carousel configuration for the left icon: it holds custom white and black bitmaps, plus the icon
 * id, show strategy, maximum show count, counting flag, border strategy and landing info copied
 * from a LeftCustomIconConfig at construction. The resource getters choose built-in fire or flower
 * artwork from the icon id together with the inherited style checks and mIsBlack.
 * isShowSearchIconAnim combines the built-in-icon check with the inherited mLastShowBuiltInGif
 * flag.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.vivo.puresearch.R;

@Keep
public class LeftIconCarouselConfig extends CarouselConfig {

    private static final String TAG = "LeftIconCarouselConfig";

    /**
     * Stays false unless setCanShowGuideIcon is called; the constructor never sets it.
     */
    private boolean mCanShowGuideIcon;
    private int mColorBorderStrategy;
    private int mCurrentWordMaxShowCount;
    private Bitmap mCustomLeftIconBlackBitmap;
    private Bitmap mCustomLeftIconWhiteBitmap;
    private Bitmap mGuideLeftIconBitmap;
    private int mIconId;
    private int mIconShowStrategy;
    private boolean mIsMTWord;
    private boolean mNeedCount;
    private int mRecIconJudge;
    private long mShowTime;

    public LeftIconCarouselConfig(boolean carouselState, Bitmap customLeftIconWhite, Bitmap customLeftIconBlack, LeftCustomIconConfig customIconConfig) {
        super(carouselState);

        mCustomLeftIconWhiteBitmap = customLeftIconWhite;
        mCustomLeftIconBlackBitmap = customLeftIconBlack;

        initLeftIconParam(customIconConfig);
    }

    private void initLeftIconParam(LeftCustomIconConfig leftIconConfig) {
        // With a null config every copied field keeps its default, so mIconId is 0, mShowTime is 0
        // and both resource getters return -1.
        if (leftIconConfig == null) {
            return;
        }

        // Wall-clock time taken when the config is applied.
        mShowTime = System.currentTimeMillis();
        mIconId = leftIconConfig.getIconId();
        mIconShowStrategy = leftIconConfig.getIconShowStrategy();
        mRecIconJudge = leftIconConfig.getRecIconJudge();
        mCurrentWordMaxShowCount = leftIconConfig.getIconShowNum();
        mNeedCount = leftIconConfig.hasIncludedStatistics();
        // setH5 is inherited and receives the landing page info.
        setH5(leftIconConfig.getLandingPageInfo());
        mColorBorderStrategy = leftIconConfig.getColorBorderStrategy();

    }

    public boolean canShowGuideIcon() {
        return mCanShowGuideIcon;
    }

    public Bitmap getBlackBitmap() {
        return mCustomLeftIconBlackBitmap;
    }

    public int getColorBorderStrategy() {
        return mColorBorderStrategy;
    }

    public int getCurrentWordMaxShowIconCount() {
        return mCurrentWordMaxShowCount;
    }

    /**
     * Icon 1 gives the static fire drawable in every style. Icon 2 gives the night flower drawable
     * when the white-background style is on, or when the TwoFourA style is on and mIsBlack is
     * false; otherwise it gives the day drawable when either TwoFourA is on or mIsBlack is false,
     * and the night drawable in the remaining case. Any other id gives -1. Because && binds
     * tighter than ||, icon 2 with neither style and mIsBlack true gives night, and with mIsBlack
     * false gives day.
     */
    public int getGifDrawableResource() {
        int res = -1;
        if (getIconId() == 1) {
            res = R.drawable.big_hot_fire_static;
        } else if (getIconId() == 2) {
            if (isWhiteBgStyle() || isTwoFourAStyle() && !mIsBlack) {
                res = R.drawable.hot_word_style_flowers_night;
            } else if (isTwoFourAStyle() || !mIsBlack) {
                res = R.drawable.hot_word_style_flowers_day;
            } else {
                res = R.drawable.hot_word_style_flowers_night;
            }
        }
        return res;
    }

    /**
     * Uses the same branches as getGifDrawableResource but returns raw resources; the two methods
     * must change together for the static and animated icons to match.
     */
    public int getGifRawResource() {
        int id = -1;
        if (getIconId() == 1) {
            id = R.raw.big_hot_fire_dynamics;
        } else if (getIconId() == 2) {
            if (isWhiteBgStyle() || isTwoFourAStyle() && !mIsBlack) {
                id = R.raw.big_hot_flower_night;
            } else if (isTwoFourAStyle() || !mIsBlack) {
                id = R.raw.big_hot_flower_day;
            } else {
                id = R.raw.big_hot_flower_night;
            }
        }
        return id;
    }

    public Bitmap getGuideLeftIconBitmap() {
        return mGuideLeftIconBitmap;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getIconShowStrategy() {
        return mIconShowStrategy;
    }

    public int getRecIconJudge() {
        return mRecIconJudge;
    }

    public long getShowTime() {
        return mShowTime;
    }

    public Bitmap getWhiteBitmap() {
        return mCustomLeftIconWhiteBitmap;
    }

    public boolean isBuiltInCustomIcon() {
        return LeftCustomIconConfig.isBuiltInCustomIcon(getIconId());
    }

    public boolean isFireIconFromAlgorithm() {
        // True only for icon 1 with a rec-icon judge of 0.
        return getIconId() == 1 && getRecIconJudge() == 0;
    }

    public boolean isMTWord() {
        return mIsMTWord;
    }

    /**
     * 是否图标有切换动画
     */
    @Override
    public boolean isShowSearchIconAnim() {
        // Also true when the inherited mLastShowBuiltInGif is set, even if the current icon is not
        // built in.
        return isBuiltInCustomIcon() || mLastShowBuiltInGif;
    }

    public boolean needCount() {
        return mNeedCount;
    }

    public void setBlackBitmap(Bitmap blackBitmap) {
        mCustomLeftIconBlackBitmap = blackBitmap;
    }

    public void setCanShowGuideIcon(boolean canShowGuideIcon) {
        mCanShowGuideIcon = canShowGuideIcon;
    }

    public void setColorBorderStrategy(int border) {
        mColorBorderStrategy = border;
    }

    public void setGuideLeftIconBitmap(Bitmap bitmap) {
        this.mGuideLeftIconBitmap = bitmap;
    }

    public void setIsMTWord(boolean word) {
        mIsMTWord = word;
    }

    public void setNeedCount(boolean count) {
        mNeedCount = count;
    }

    public void setWhiteBitmap(Bitmap whiteBitmap) {
        mCustomLeftIconWhiteBitmap = whiteBitmap;
    }

    @Override
    public String toString() {
        return "LeftIconCarouselConfig{" +
                "mCustomLeftIconWhiteBitmap=" + mCustomLeftIconWhiteBitmap +
                ", mIconId=" + mIconId +
                ", mIconShowStrategy=" + mIconShowStrategy +
                ", mRecIconJudge=" + mRecIconJudge +
                ", mShowTime=" + mShowTime +
                ", mCurrentWordMaxShowCount=" + mCurrentWordMaxShowCount +
                ", mCustomLeftIconBlackBitmap=" + mCustomLeftIconBlackBitmap +
                ", mColorBorderStrategy=" + mColorBorderStrategy +
                '}';
    }
}
