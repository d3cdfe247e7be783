/*
 * A guide word item, a subtype of HotWordBean, filled from JSON through Gson names, with display
 * windows, show limits, colours and click state. Every instance uses fixed constructor arguments
 * and turns off the right icon and permanence.
 */
package com.vivo.puresearch.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import java.util.List;

@Keep
public class GuideWordBean extends HotWordBean {
    public static final int OPEN = 1;
    private static final long serialVersionUID = 1L;

    @SerializedName("guideWord")
    public String mGuideWord;
    @SerializedName("switchStatus")
    public int mSwitchStatus;
    @SerializedName("guideWordType")
    public int mGuideWordType;
    @SerializedName("featureId")
    public int mFeatureId;
    @SerializedName("showTimesLimit")
    public int mShowTimesLimit;
    @SerializedName("showTimeStart")
    public String mShowTimeStart;
    @SerializedName("showTimeEnd")
    public String mShowTimeEnd;
    @SerializedName("timeCreateDay")
    public int mTimeCreateDay;
    /**
     * The long start and end fields sit beside the string forms and are not derived from them in
     * this class.
     */
    @SerializedName("showTimeStartLong")
    public long mShowTimeStartLong;
    @SerializedName("showTimeEndLong")
    public long mShowTimeEndLong;
    @SerializedName("totalShowTimesLimit")
    public int mTotalShowTimesLimit;
    @SerializedName("guideInsertPosition")
    public int mGuideInsertPosition;
    @SerializedName("darkWord")
    public String mDarkWord;
    /**
     * The JSON key hasShowList is mapped onto a field with a different name.
     */
    @SerializedName("hasShowList")
    public List<Integer> mHasShowDayList;
    @SerializedName("hasClick")
    public boolean mHasClick;
    /**
     * Boxed Integer, so a missing key leaves null rather than 0.
     */
    @SerializedName("showIcon")
    public Integer showIcon;
    @SerializedName("startColor")
    public String startColor;
    @SerializedName("middleColor")
    public String middleColor;
    @SerializedName("iconImage")
    public String iconImage;


    public GuideWordBean() {
        // Every instance is built with the same fixed arguments, so deserialized objects share
        // them too.
        super("guide_word", 100003, 3);
    }

    /**
     * Guide words never show a right-side icon.
     */
    @Override
    public boolean hasRightIcon() {
        return false;
    }

    /**
     * Guide words can never be made permanent.
     */
    @Override
    public boolean canPermanent() {
        return false;
    }

    public boolean hasClick() {
        return mHasClick;
    }

    @Override
    public String toString() {
        // Only this class's own fields are printed; fields from HotWordBean are left out.
        return "GuideWordBean{" +
                "mSwitchStatus=" + mSwitchStatus +
                ", mGuideWordType=" + mGuideWordType +
                ", mFeatureId=" + mFeatureId +
                ", mGuideWord='" + mGuideWord + '\'' +
                ", mShowTimesLimit=" + mShowTimesLimit +
                ", mShowTimeStart='" + mShowTimeStart + '\'' +
                ", mShowTimeEnd='" + mShowTimeEnd + '\'' +
                ", mTimeCreateDay=" + mTimeCreateDay +
                ", mShowTimeStartLong=" + mShowTimeStartLong +
                ", mShowTimeEndLong=" + mShowTimeEndLong +
                ", mTotalShowTimesLimit=" + mTotalShowTimesLimit +
                ", mGuideInsertPosition=" + mGuideInsertPosition +
                ", mDarkWord='" + mDarkWord + '\'' +
                ", mHasShowDayList=" + mHasShowDayList +
                ", mHasClick=" + mHasClick +
                ", showIcon=" + showIcon +
                ", startColor='" + startColor + '\'' +
                ", middleColor='" + middleColor + '\'' +
                ", iconImage='" + iconImage + '\'' +
                '}';
    }
}
