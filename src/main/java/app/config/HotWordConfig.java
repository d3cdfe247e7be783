/*
 * Gson-mapped configuration of one hot word: turn and residence settings, category and cover data,
 * plus nested objects for h5, video, local-life, news, report, build, icon and display info.
 * Several int flags are exposed as booleans that hold only when the value is exactly 1. A 0, a
 * missing key (Gson leaves the int at 0) or any other number reads as false.
 */
package app.config;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.bean.BuildWordInfo;
import com.vivo.puresearch.client.bean.FeedsWordConfigItem;
import com.vivo.puresearch.client.bean.ReportInfo;

import app.promo.ProfitPointItem;
import app.promo.UrlInfo;

import java.util.List;

public class HotWordConfig {
    @SerializedName("hotList")
    private int mHotList;

    @SerializedName("resident")
    private int mResident;

    @SerializedName("maxTurnCount")
    private int mMaxTurnCount;

    @SerializedName("residentType")
    private int mResidentType;

    @SerializedName("residentTime")
    private int mResidentTime;

    @SerializedName("abs")
    private String mAbs;

    @SerializedName("hotListId")
    private int mHotListId;

    @SerializedName("aiWordType")
    private int aiWordType;

    @SerializedName("coverWidth")
    private int mCoverWidth;

    @SerializedName("coverHeight")
    private int mCoverHeight;

    @SerializedName("titleTags")
    private List<String> mTitleTags;

    @SerializedName("subCategory")
    private String mSubCategory;

    @SerializedName("topCategory")
    private String mTopCategory;

    @SerializedName("cover")
    private String mCover;

    @SerializedName("h5Info")
    private UrlInfo mH5Info;

    @SerializedName("videoInfo")
    private FunGuideConfigItem mVideoInfo;

    /**
     * Filled from the JSON key localLifeWordConfig and returned by getMtInfo.
     */
    @SerializedName("localLifeWordConfig")
    private ProfitPointItem mMTInfo;

    @SerializedName("newsInfo")
    private FeedsWordConfigItem mNewsInfo;

    @SerializedName("endTime")
    private long mEndTime;

    @SerializedName("reportInfo")
    private ReportInfo mReportInfo;

    @SerializedName("buildInfo")
    private BuildWordInfo mBuildInfo;

    @SerializedName("iconInfo")
    private IconInfo mIconInfo;

    @SerializedName("displayInfo")
    private DisplayInfo mDisplayInfo;

    /**
     * Nested getters return null when the JSON lacks that object, since Gson leaves object fields
     * null, so callers must check before use.
     */
    public IconInfo getIconInfo() {
        return mIconInfo;
    }

    public DisplayInfo getDisplayInfo() {
        return mDisplayInfo;
    }

    public BuildWordInfo getBuildInfo() {
        return mBuildInfo;
    }

    public ProfitPointItem getMtInfo() {
        return mMTInfo;
    }

    public int getMaxTurnCount() {
        return mMaxTurnCount;
    }

    /**
     * Returns the residentTime value exactly as parsed, with no unit conversion.
     */
    public int getResidentTimeSec() {
        return this.mResidentTime;
    }

    public int getResidentType() {
        return this.mResidentType;
    }

    /**
     * True only for residentType 1; getResidentType gives the raw value for any other case.
     */
    public boolean isCalculateByRealTime() {
        return this.mResidentType == 1;
    }

    public boolean isPermanent() {
        return mResident == 1;
    }

    public boolean isShowHotListRemindOpen() {
        return mHotList == 1;
    }

    /**
     * The left icon the word shows; type is its icon id.
     */
    public static class IconInfo {
        @SerializedName("type")
        public int mType;
    }

    /**
     * Wraps the displayable flag. isDisplayable is true only for 1, so an absent displayInfo key
     * or displayable key reads as not displayable.
     */
    public static class DisplayInfo {
        @SerializedName("displayable")
        private int mDisplayable;

        public boolean isDisplayable() {
            return mDisplayable == 1;
        }
    }
}
