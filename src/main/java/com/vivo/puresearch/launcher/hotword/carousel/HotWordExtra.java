/*
 * Carries the extra attributes of a hot word exposure as Gson-mapped fields. Each JSON key comes
 * from @SerializedName, so renaming a field keeps the wire format, while changing an annotation
 * value breaks it. Fields are set directly, since many are public, or through setters. Because
 * Gson uses the implicit no-arg constructor, keys missing from the JSON keep the field
 * initializers, such as "-1" or -1.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import com.google.gson.annotations.SerializedName;

/**
 * 热词附加信息
 */
public class HotWordExtra {
    /**
     * 热词id
     */
    @SerializedName(value = "hot_word_id")
    public String mHotWordId = "";

    /**
     * 曝光来源
     */
    @SerializedName(value = "exp_source")
    public String mExpSource;

    @SerializedName(value = "space_function_type")
    public int mFunctionType;

    /**
     * Defaults to "0". It is private and has no getter, so it is read only through serialization.
     */
    @SerializedName(value = "icon_type")
    private String mIconType = "0";

    @SerializedName(value = "is_guide_word")
    public boolean mIsGuideWord;

    @SerializedName(value = "is_build_in")
    public boolean mIsBuildInWord;

    /**
     * 引导词拉起功能的ID
     */
    @SerializedName(value = "guide_feature_id")
    public int mGuideFeatureId;

    @SerializedName(value = "guide_dark_word")
    public String mGuideDarkWord;

    @SerializedName(value = "guide_word_type")
    public int mGuideWordType;

    @SerializedName(value = "icp_channel")
    public String mIpcChannel;

    @SerializedName(value = "cost_duration")
    public String mCostDuration;

    @SerializedName(value = "duration")
    public String mDuration;

    @SerializedName(value = "carousel_time")
    public String mCarouselTime;

    @SerializedName(value = "exp_sub")
    public String mExp_Sub;

    /**
     * 热点曝光格式
     */
    @SerializedName(value = "exp_style")
    public String mExpStyle = "-1";

    /**
     * Starts at -1 until assigned.
     */
    @SerializedName(value = "exp_count")
    public int mExpCount = -1;

    @SerializedName(value = "is_space_clean")
    public boolean mIsSpaceClean;

    @SerializedName(value = "is_text_remind")
    public boolean mIsTextRemind;

    /**
     * Starts at -1 until assigned.
     */
    @SerializedName(value = "request_status")
    public int mRequestStatus = -1;

    @SerializedName(value = "text_remind_function_type")
    public int mTextRemindFunctionType;

    /**
     * 字体大小
     */
    @SerializedName(value = "font_size")
    public String mFontSize = "-1";

    @SerializedName(value = "is_exist_button")
    private String mIsExistBtn;

    @SerializedName(value = "pendant_sub")
    private String mPendantSub;

    @SerializedName(value = "pendant_form")
    private String mPendantForm;

    @SerializedName(value = "is_hot_list_remind")
    private boolean mIsHotListRemind;

    @SerializedName(value = "push_big_hot_spot_id")
    private String mPushBigHotspotId;

    @SerializedName(value = "topword")
    private String mTopWord;

    @SerializedName(value = "topword_rank")
    private String mTopWordRank;

    /**
     * The JSON key is spelled exactly "show_count_after_siz_clock", and readers of the output must
     * use that spelling.
     */
    @SerializedName(value = "show_count_after_siz_clock")
    public String mShowCountAfterSixClock;

    @SerializedName(value = "show_count_after_zero_clock")
    public String mShowCountAfterZeroClock;

    @SerializedName(value = "change_word_wait_net_state")
    public String mChangeWordWaitNetState;

    @SerializedName(value = "request_id")
    private String mRequestId;

    @SerializedName(value = "uuid")
    private String mUuid;

    @SerializedName(value = "time")
    private String mTime;

    @SerializedName(value = "position")
    private String mPosition;

    @SerializedName(value = "pctr")
    private String mPctr;

    @SerializedName(value = "real_rank")
    private int mRealRank;

    /**
     * Together with the next two fields, this is normally written through setResidentInfo. The
     * defaults are 0, -1 and -1.
     */
    @SerializedName(value = "is_resident_word")
    public int mIsResident = 0;

    @SerializedName(value = "resident_time_calculation_type")
    public int mResidentType = -1;

    @SerializedName(value = "resident_time")
    public int mResidentTime = -1;

    /**
     * 热点模块显示状态
     */
    @SerializedName(value = "widget_visibility_status")
    public String mWidgetVisibilityStatus;

    /**
     * The only getter on this class; the other private fields can be read only through
     * serialization or toString.
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * 设置热词信息
     */
    public void setTopWordInfo(String topWord, String rank, String time, String duration,
                               final String pendantForm, final String isExistBtn, final String carouselTime) {
        // Besides storing the given values, this method always sets mPendantSub to "1", and it is
        // the only place that field is assigned. mDuration and mCarouselTime are public, so they
        // can also be overwritten directly afterwards.
        mTopWord = topWord;
        mTopWordRank = rank;
        mTime = time;
        mDuration = duration;
        mPendantForm = pendantForm;
        mIsExistBtn = isExistBtn;
        mCarouselTime = carouselTime;
        mPendantSub = "1";
    }

    public void setExpSource(String expSource) {
        mExpSource = expSource;
    }

    /**
     * The argument is stored in mFunctionType and serialized under "space_function_type".
     */
    public void setFunctionType(final int featureId) {
        mFunctionType = featureId;
    }

    /**
     * 引导词内的关键词
     * @param darkWord darkWord
     */
    public void setGuideDarkWord(String darkWord) {
        mGuideDarkWord = darkWord;
    }

    /**
     * 引导词的功能Id
     * @param guideFeatureId guideFeatureId
     */
    public void setGuideFeatureId(int guideFeatureId) {
        mGuideFeatureId = guideFeatureId;
    }

    public void setGuideWordType(int nWordType) {
        mGuideWordType = nWordType;
    }

    /**
     * 是否是热点榜单提醒
     * @param isHotListRemind isHotListRemind
     */
    public void setHotListRemind(boolean isHotListRemind) {
        mIsHotListRemind = isHotListRemind;
    }

    /**
     * 设置热点id
     * @param hotWordId hotWordId
     */
    public void setHotWordId(String hotWordId) {
        mHotWordId = hotWordId;
    }

    /**
     * 设置图标风格
     * @param iconType iconType
     */
    public void setIconType(String iconType) {
        mIconType = iconType;
    }

    public void setBuildInWord(boolean buildInWord) {
        mIsBuildInWord = buildInWord;
    }

    public void setGuideWord(boolean guideWord) {
        mIsGuideWord = guideWord;
    }

    public void setPctr(String pctr) {
        mPctr = pctr;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public void setPushBigHotspotId(String pushBigHotspotId) {
        mPushBigHotspotId = pushBigHotspotId;
    }

    public void setRealRank(int realRank) {
        mRealRank = realRank;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setRequestStatus(int requestStatus) {
        mRequestStatus = requestStatus;
    }

    /**
     * Sets all three resident fields in one call, in the order flag, calculation type, time.
     */
    public void setResidentInfo(int isResident, int calType, int residentTime) {
        mIsResident = isResident;
        mResidentType = calType;
        mResidentTime = residentTime;
    }

    public void setSpaceClean(boolean entrance) {
        mIsSpaceClean = entrance;
    }

    public void setTextRemind(boolean flag) {
        mIsTextRemind = flag;
    }

    public void setTextRemindFunctionType(final int functionType) {
        mTextRemindFunctionType = functionType;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public void setWidgetVisibilityStatus(String widgetVisibilityStatus) {
        mWidgetVisibilityStatus = widgetVisibilityStatus;
    }

    /**
     * Prints only the top-word fields, push id, request id and pendant fields, not every field.
     */
    @Override
    public String toString() {
        return "HotWordExtra{" +
                "mTopWord='" + mTopWord + '\'' +
                ", mPushBigHotspotId='" + mPushBigHotspotId + '\'' +
                ", mTopWordRank='" + mTopWordRank + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mDuration='" + mDuration + '\'' +
                ", mRequestId='" + mRequestId + '\'' +
                ", mPendantForm='" + mPendantForm + '\'' +
                ", mIsExistBtn='" + mIsExistBtn + '\'' +
                '}';
    }
}
