/*
 * Describes one clean word, a hot word whose title template is filled with live memory and storage
 * figures before display. replacePlaceHolderIfNeed substitutes each placeholder in mShowTips, and
 * getWidgetShowTitle returns that result. getBrowserShowTitle stores it in mHotWord and appends
 * mAddonAfterText. SpaceCleanManager reads the threshold and show-count fields when it picks which
 * entry to show.
 */
package com.vivo.puresearch.client.spaceclean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.utils.MemoryInfo;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

/***
 * 扩容、清理词的数据结构
 *
 */
@Keep
public class SpaceCleanBean extends HotWordBean {
    public static final int CLEAN_ICON_HIDE = 0;
    public static final int CLEAN_ICON_SHOW = 1;

    public static final String PLACE_HOLDER_ONE = "%1%";

    public static final String PLACE_HOLDER_TWO = "%2%";

    public static final String PLACE_HOLDER_THREE = "%3%";

    public static final String PLACE_HOLDER_FOUR = "%4%";

    public static final String PLACE_HOLDER_FIVE = "%5%";

    public static final String PLACE_HOLDER_SIX = "%6%";

    /**
     * Function types matched against mFunctionType; ALL_TYPE is passed as a query key that selects
     * records of every type.
     */
    public static final int CLEAN_CACHE_TYPE = 1;

    public static final int ALL_TYPE = 0;

    public static final int CLEAN_SPACE_TYPE = 2;

    private static final long serialVersionUID = 1L;

    @SerializedName("buttonShowIcon")
    public int mButtonShowIcon; // 按钮是否显示图标
    @SerializedName(value = "tips")
    public String mShowTips; // 清理词展示的标题
    @SerializedName("addonAfterText")
    public String mAddonAfterText; // 浏览器展示时追加在标题后的文本
    @SerializedName("clickText")
    public String mClickText;
    @SerializedName("functionType")
    public int mFunctionType; // 清理词类型
    /**
     * mLessNumberFloat is the threshold: free memory for cache entries, free storage in GB for
     * space entries. An entry is chosen when the free amount is at or below it.
     */
    @SerializedName("lessNumber")
    public int mLessNumber;
    @SerializedName("lessNumberFloat")
    public float mLessNumberFloat;
    /**
     * Per-type cap on shows within the config's mFrequencyDay days.
     */
    @SerializedName("showTimes")
    public int mShowTimes;// 展示次数
    /**
     * Gson runs the no-argument constructor, so this stays true when the JSON has no canPermanent
     * field.
     */
    @SerializedName("canPermanent")
    public boolean canPermanent = true;
    @SerializedName("showClearPlaceType")
    public int mShowClearPlaceType;

    /**
     * Passes the same fixed values to HotWordBean for every clean word.
     */
    public SpaceCleanBean() {
        super("space_clear", 100001, 1);
    }

    @Override
    public boolean hasRightIcon() {
        return true;
    }

    @Override
    public boolean canPermanent() {
        return canPermanent;
    }

    @Override
    public void setCanPermanent(boolean pCanPermanent) {
        this.canPermanent = pCanPermanent;
    }

    public String getWidgetShowTitle() {
        return replacePlaceHolderIfNeed();
    }

    /**
     * Fills mHotWord from the widget title only when it is empty, so a title set earlier, as
     * getCleanBean does, is kept. Example: mHotWord "Clean" with addon " now" gives "Clean now".
     */
    public String getBrowserShowTitle() {
        if (TextUtils.isEmpty(mHotWord)) {
            mHotWord = getWidgetShowTitle();
        }
        if (!TextUtils.isEmpty(mAddonAfterText)) {
            return mHotWord + mAddonAfterText;
        }

        return mHotWord;
    }

    /**
     * Null or empty tips are returned unchanged. Each placeholder is checked before it is
     * replaced, so a memory or storage query runs only when the template uses it; replace covers
     * every occurrence.
     */
    public String replacePlaceHolderIfNeed() {
        String processed = mShowTips;
        if (TextUtils.isEmpty(processed)) {
            return processed;
        }
        // %1% and %2% take used and available memory ratios, %3% available memory text, %4% and
        // %5% used and free storage proportions, and %6% the free storage string.
        if (processed.contains(PLACE_HOLDER_ONE)) {
            processed =
                    processed.replace(PLACE_HOLDER_ONE,
                            PhoneInfoUtils.formatUsedPercent(MemoryInfo.getInstance().getUsedRatio()));
        }
        if (processed.contains(PLACE_HOLDER_TWO)) {
            processed =
                    processed.replace(PLACE_HOLDER_TWO,
                            PhoneInfoUtils.formatUsedPercent(MemoryInfo.getInstance().getAvailableRatio()));
        }
        if (processed.contains(PLACE_HOLDER_THREE)) {
            processed = processed.replace(PLACE_HOLDER_THREE, MemoryInfo.getInstance().getAvailableMemoryText());
        }
        if (processed.contains(PLACE_HOLDER_FOUR)) {
            processed = processed.replace(PLACE_HOLDER_FOUR,
                    PhoneInfoUtils.formatUsedPercent(PhoneInfoUtils.getUsedSpaceProportion()));
        }
        if (processed.contains(PLACE_HOLDER_FIVE)) {
            processed = processed.replace(PLACE_HOLDER_FIVE,
                    PhoneInfoUtils.formatUsedPercent(PhoneInfoUtils.getFreeSpaceProportion()));
        }
        if (processed.contains(PLACE_HOLDER_SIX)) {
            processed = processed.replace(PLACE_HOLDER_SIX, PhoneInfoUtils.getFreeSpaceStr());
        }
        return processed;
    }
}
