/*
 * Holds one carousel hot word: its text and id, server metadata mapped from JSON through Gson
 * @SerializedName keys, and runtime display state kept in transient or plain fields. Most
 * configuration queries delegate to the nested HotWordConfig in mWordInfos and fall back to false
 * or -1 when it is absent. Exposure time is tracked as an accumulated total plus an
 * elapsedRealtime start mark, which onChangeWord and resetRealExposureDuration clear. Identity for
 * equals and hashCode is the pair of id and text, while equalsWord compares text alone.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.android.base.log.LogUtils;

import app.config.HotWordConfig;

import java.io.Serializable;
import java.util.Objects;

public class HotWordBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1;

    public static final String TAG = "HotWordBean";

    public static final String JSON_KEY_TAG = "tag";

    public static final String JSON_KEY_WVALUE = "value";

    public static final String JSON_KEY_HOT_WORD = "hotWord";

    public static final String JSON_KEY_ID = "id";

    public static final String JSON_IS_NOVEL_WORD = "is_novel_word";

    public static final String JSON_NOVEL_WORD_PREFIX = "novel_word_prefix";

    public static final String JSON_SHOW_VIDEO_TAG = "showVideoTag";
    public static final int IN_QUEEN = 0;
    public static final int IN_EXPOSURE = 1;
    @SerializedName("hotWord")
    public String mHotWord;
    /**
     * Because it is transient, Java serialization skips it and Gson's default exclusion does too,
     * so it reads back as 0 after either round trip.
     */
    public transient long time;

    public String getPushBigHotspotId() {
        return mPushBigHotspotId;
    }

    public void setPushBigHotspotId(String pushBigHotspotId) {
        mPushBigHotspotId = pushBigHotspotId;
    }
    @SerializedName("id")
    public int mId;
    /**
     * Exposure milliseconds already accumulated. getRealExposureDuration adds the running span
     * since mOnActiveTime on top of this total.
     */
    public long mRealExposureDuration;

    /**
     * Clearing both fields makes getRealExposureDuration return 0 until a new active start is
     * recorded.
     */
    public void resetRealExposureDuration() {
        mOnActiveTime = 0;
        mRealExposureDuration = 0;
    }
    /**
     * Start of the current exposure on the SystemClock.elapsedRealtime clock. A value of 0 or less
     * means no span is running, so only the accumulated total is reported.
     */
    public long mOnActiveTime;


    public int getWordType() {
        return mWordType;
    }




    /**
     * The class declares no no-argument constructor, so a Gson-built instance may skip this
     * initializer and hold null when the JSON has no uuid.
     */
    @SerializedName("uuid")
    private String mUuid = "";

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }
    @SerializedName("pushBigHotspotId")
    private String mPushBigHotspotId;
    @SerializedName("forceInsertWord")
    public boolean mForceInsertWord;
    @SerializedName("is_novel_word")
    private boolean mIsNovelWord;
    @SerializedName("value")
    private String wordValue;

    public String getWordValue() {
        return wordValue;
    }

    public void setWordValue(String wordValue) {
        this.wordValue = wordValue;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isNeedShowAnimWhenActivityExit() {
        return mNeedShowAnimWhenActivityExit;
    }

    public void setNeedShowAnimWhenActivityExit(boolean needShowAnim) {
        mNeedShowAnimWhenActivityExit = needShowAnim;
    }

    private boolean mNeedShowAnimWhenActivityExit = false;
    @SerializedName("tag")
    private int tag;
    @SerializedName("showVideoTag")
    private boolean mShowVideoTag = false;

    public boolean isNovelWord() {
        return mIsNovelWord;
    }

    public void setIsNovelWord(boolean isNovelWord) {
        mIsNovelWord = isNovelWord;
    }

    public String getNovelPrefix() {
        return mNovelPrefix;
    }

    public void setNovelPrefix(String novelPrefix) {
        mNovelPrefix = novelPrefix;
    }

    @SerializedName("novel_word_prefix")
    private String mNovelPrefix;
    public boolean isForceInsertWord() {
        return mForceInsertWord;
    }

    @SerializedName("startTime")
    private long mStartTime;

    /**
     * This implementation returns false unconditionally.
     */
    public boolean isAskAiAnim() {
        return false;
    }

    public int getInsertPosition() {
        return mInsertPosition;
    }

    public int getTotalExposureCount() {
        return mTotalExposureCount;
    }

    public void setTotalExposureCount(int totalExposureCount) {
        mTotalExposureCount = totalExposureCount;
    }

    @SerializedName("expCount")
    public long mExpCount;

    /**
     * It is transient with a starting value of 1, so serialization does not carry it; only
     * toString reads it here.
     */
    public transient long mExpDuration = 1;
    @SerializedName("pctr")
    private double mPctr;

    @SerializedName("insertPosition")
    private int mInsertPosition;

    private transient int mTotalExposureCount;
    @SerializedName("hotId")
    public String mHotWordId;

    public String getHotWordId() {
        return mHotWordId;
    }

    public void setHotWordId(String hotWordId) {
        mHotWordId = hotWordId;
    }

    @SerializedName("requestId")
    private String mRequestId;

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }


    @SerializedName("wordInfos")
    public HotWordConfig mWordInfos;

    @SerializedName("word_type")
    public int mWordType;

    /**
     * Transient, so on a deserialized copy the big-hot-word style resets to 0 and must be set
     * again at runtime.
     */
    public transient int mBigHotWordStyle = 0;

    public int getBigHotWordStyle() {
        return mBigHotWordStyle;
    }

    public void setBigHotWordStyle(int bigHotWordStyle) {
        mBigHotWordStyle = bigHotWordStyle;
    }

    private int mShownLeftIconId = 0;



    public void setShownLeftIconId(int leftIconId) {
        mShownLeftIconId = leftIconId;
    }

    /**
     * The right-hand icon exists exactly when the hot-list reminder is currently set visible.
     */
    public boolean hasRightIcon() {
        return isShowHotListRemind();
    }

    public int getShownLeftIconId() {
        return mShownLeftIconId;
    }
   //热词榜单提示的初始展示状态
    private boolean mInitHotListRemind;
    //是否展示热词榜单提示
    private boolean mIsShowHotListRemind;

    public void setShowHotListRemindInitState(boolean initState) {
        mInitHotListRemind = initState;
    }

    public boolean isInitShowHotListRemind() {
        return mInitHotListRemind;
    }


    /**
     * Config-side switch read from the word's HotWordConfig, and false when there is none. It
     * differs from isShowHotListRemind, which reads the per-bean visibility set through
     * setIsShowHotListRemind. HotListRemindManager.canShowHotListRemind tests this switch.
     */
    public boolean isShowHotListRemindOpen() {
        return mWordInfos != null && mWordInfos.isShowHotListRemindOpen();
    }

    public boolean isShowHotListRemind() {
        LogUtils.d(TAG,"isShowHotListRemind , is :"+ mIsShowHotListRemind);
        return mIsShowHotListRemind;
    }

    /**
     * 单独设置热词榜单提示的可见性
     * @param isShow true为可见，false为不可见
     */

    public void setIsShowHotListRemind(boolean isShow) {
        LogUtils.d(TAG,"isShowHotListRemind , set :"+ isShow);
        mIsShowHotListRemind = isShow;
    }

    @SerializedName("number")
    private int mNumber;
    @SerializedName("isInsertBigHotSpot")
    public boolean mIsInsertBigHotSpot;
    @SerializedName("endTime")
    private long mEndTime;
    /**
     * Starts at 1 and is raised by addCount. As with the uuid, a Gson-built instance may start at
     * 0 when the key is missing.
     */
    @SerializedName("count")
    private int mCount = 1;
    @SerializedName("isCarousel")
    private boolean mIsCarousel = false;
    /**
     * -1 marks an unset value; getRealCount reports anything at or below 0 as 0.
     */
    @SerializedName("realCount")
    private int mRealCount = -1;
    @SerializedName("ctr")
    private double mCtr = -1;
    @SerializedName("isHotSpot")
    private boolean mIsHotSpot;
    @SerializedName("leftCustomIconConfig")
    private LeftCustomIconConfig mLeftCustomIconConfig;
    @SerializedName("isConsume")
    private boolean mIsConsume = false;
    @SerializedName("dateVer")
    private String mDaterVer;


    public int mFrom;


    /**
     * Minimal constructor. Word type, number and time window stay 0, so isValidTime is false for
     * such a bean.
     */
    public HotWordBean(String hotWord, int id) {
        mHotWord = hotWord;
        mId = id;
    }

    public HotWordBean(String hotWord, int id, int wordType) {
        mHotWord = hotWord;
        mId = id;
        mWordType = wordType;
    }



    /**
     * True when there is no config or no build-in info. For a build-in word it is true only when
     * its build-in type equals 3.
     */
    public boolean canShowInBrowser(){
        return mWordInfos == null || mWordInfos.getBuildInfo() == null || mWordInfos.getBuildInfo().mBuildInWordType == 3;
    }

    public boolean isBuildIn() {
        return mWordInfos != null && mWordInfos.getBuildInfo() != null;
    }

    public boolean isMTWord() {
        return mWordInfos != null && mWordInfos.getMtInfo() != null;
    }

    public boolean isCalculateByRealTime() {
        return mWordInfos != null && mWordInfos.isCalculateByRealTime();
    }


    public String getHotWord() {
        return mHotWord;
    }

    /**
     * Compares text only and ignores the id. TextUtils.equals treats two null words as equal,
     * while a null other throws.
     */
    public boolean equalsWord(HotWordBean other) {
        return TextUtils.equals(getHotWord(), other.getHotWord());
    }

    /**
     * True when text, number, start and end all match, so a true result means both beans carry the
     * same big-hotspot data.
     */
    public boolean checkBigHotSpotChange(HotWordBean other) {
        return TextUtils.equals(mHotWord, other.mHotWord)
                && mNumber == other.mNumber
                && mStartTime == other.mStartTime
                && mEndTime == other.mEndTime;
    }



    public boolean mIsUserClickAnimIngWord;


    /**
     * True only for a GuideWordBean whose showIcon is 1; every other bean returns false.
     */
    public boolean canShowGuideIcon(){

        if(this instanceof GuideWordBean){
            if(((GuideWordBean)this).showIcon == 1){
                return true;
            }
        }else{
            return false;
        }
        return false;
    }

    /**
     * Resets exposure tracking and the user-click animation flag, so the next word starts from a
     * clean state.
     */
    public void onChangeWord() {
        resetRealExposureDuration();
        mIsUserClickAnimIngWord = false;


    }

    public void setHotWord(String hotWord) {
        mHotWord = hotWord;
    }

    public void setId(int id) {
        mId = id;
    }

    public HotWordBean(String hotWord, int id, int number, long start, long end) {
        this(hotWord, id);
        mNumber = number;
        mStartTime = start;
        mEndTime = end;
    }



    /**
     * The same push id fills both mPushBigHotspotId and mHotWordId, so getHotWordId returns it
     * until setHotWordId changes it.
     */
    public HotWordBean(String hotWord, int id, int number, long start, long end, String pushBigHotspotId, boolean forceInsertWord) {
        this(hotWord, id, number, start, end);
        mPushBigHotspotId = pushBigHotspotId;
        mHotWordId = pushBigHotspotId;
        mForceInsertWord = forceInsertWord;
    }

    public String getDataVer() {
        return mDaterVer;
    }

    public void setDataVer(String dataVer) {
        mDaterVer = dataVer;
    }

    /**
     * 获取开始展示时间，该时间戳 ms
     */
    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean canPermanent() {
        return mWordInfos != null && mWordInfos.isPermanent();
    }
    public void setCanPermanent(boolean canPermanent) {
    }

    public void addCount() {
        ++mCount;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Example: the default of -1 gives 0, and 5 gives 5.
     */
    public int getRealCount() {
        return mRealCount <= 0 ? 0 : mRealCount;
    }

    public void setRealCount(int realCount) {
        mRealCount = realCount;
    }

    public boolean isCarousel() {
        return mIsCarousel;
    }

    public void setCarousel(boolean carousel) {
        mIsCarousel = carousel;
    }

    public boolean isConsume() {
        return mIsConsume;
    }

    public void setConsume(boolean consume) {
        mIsConsume = consume;
    }

    public boolean isHotSpot() {
        return mIsHotSpot;
    }

    public void setHotSpot(boolean hotSpot) {
        mIsHotSpot = hotSpot;
    }

    public int getNumber() {
        return mNumber;
    }

    public boolean isShowVideoTag() {
        return mShowVideoTag;
    }

    public void setShowVideoTag(boolean showVideoTag) {
        mShowVideoTag = showVideoTag;
    }

    public LeftCustomIconConfig getLeftCustomIconConfig() {
        return mLeftCustomIconConfig;
    }

    public void setLeftCustomIconConfig(LeftCustomIconConfig leftCustomIconConfig) {
        mLeftCustomIconConfig = leftCustomIconConfig;
    }



    /**
     * Returns -1 when the word has no config, as do getMaxTurnCount and both resident-time
     * getters.
     */
    public int getResidentType() {
        return mWordInfos != null ? mWordInfos.getResidentType() : -1;
    }

    public int getMaxTurnCount() {
        if (getWordInfos() != null) {
            return getWordInfos().getMaxTurnCount();
        }

        return -1;
    }

    /**
     * Multiplying by 1000L in long arithmetic avoids int overflow, so 90 seconds becomes 90000.
     * Without a config it returns -1, not a scaled value.
     */
    public long getResidentTimeMill() {
        return mWordInfos != null ? mWordInfos.getResidentTimeSec() * 1000L : -1;
    }

    public int getResidentTimeSec() {
        return mWordInfos != null ? mWordInfos.getResidentTimeSec() : -1;
    }

    public int getId() {
        return mId;
    }



    public void setInsertPosition(int insertPosition) {
        mInsertPosition = insertPosition;
    }

    public double getPctr() {
        return mPctr;
    }

    public void setPctr(double mPctr) {
        this.mPctr = mPctr;
    }

    /**
     * Equality uses id and text. Because instanceof admits subclasses, a GuideWordBean can equal a
     * plain HotWordBean with the same pair.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HotWordBean)) return false;
        HotWordBean that = (HotWordBean) o;
        return mId == that.mId && Objects.equals(mHotWord, that.mHotWord);
    }

    /**
     * Hashes the same two fields as equals, which keeps hash-based sets and maps consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mHotWord, mId);
    }



    /**
     * A bean is usable only when its text is non-empty; both null and "" fail.
     */
    public boolean check() {
        return !TextUtils.isEmpty(mHotWord);
    }



    /**
     * Object.clone makes a shallow copy, so the copy shares mWordInfos and mLeftCustomIconConfig
     * with the original. Because the class implements Cloneable, the catch path that leaves the
     * result null does not occur.
     */
    @Override
    protected Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.w(TAG, e.getMessage());
        }
        return obj;
    }


    public HotWordConfig getWordInfos() {
        return mWordInfos;
    }

    public void setWordInfos(HotWordConfig wordInfos) {
        mWordInfos = wordInfos;
    }

    public long getRealExposureDuration() {
        long duration = 0;
        try {
            if (mOnActiveTime > 0) {
                // Example: 5000 already accumulated, active since elapsedRealtime 10000, and a
                // current time of 13000 give 5000 + 3000 = 8000.
                duration = mRealExposureDuration + (SystemClock.elapsedRealtime() - mOnActiveTime);
            } else {
                duration = mRealExposureDuration;
            }
            LogUtils.d(TAG, "getExposureDuration duration:" + duration + " mOnActiveTime:"+mOnActiveTime);
        } catch (Exception e) {
            LogUtils.e(TAG, "getExposureDuration", e);
        }
        return duration;
    }

    /**
     * Lists only some fields. mCtr, the novel fields and mWordInfos are left out.
     */
    @Override
    public String toString() {
        return "HotWordBean{"
                + "mHotWord='"
                + mHotWord
                + '\''

                + ", mPushBigHotspotId='"
                + mPushBigHotspotId
                + '\''
                + ", mId="
                + mId
                + ", wordValue='"
                + wordValue
                + '\''
                + ", tag="
                + tag
                + ", mShowVideoTag="
                + mShowVideoTag
                + ", mNumber="
                + mNumber
                + ", mStartTime="
                + mStartTime
                + ", mEndTime="
                + mEndTime
                + ", mCount="
                + mCount
                + ", mIsCarousel="
                + mIsCarousel
                + ", mIsConsume="
                + mIsConsume
                + ", mpctr="
                + mPctr
                + ", mExpCount="
                + mExpCount
                + ", mExpDuration="
                + mExpDuration
                + ", mInsertPosition="
                + mInsertPosition
                + ", mRealCount="
                + mRealCount
                + ", mHotWordId="
                + mHotWordId
                + ", requestId="
                + mRequestId
                + ", mLeftCustomIconConfig="
                + mLeftCustomIconConfig
                + ", mBigHotWordStyle="
                + mBigHotWordStyle
                + ", mUuid="
                + mUuid
                + ", mIsShowHotListRemind="
                + mIsShowHotListRemind
                + "}";
    }


    public boolean isValidTime() {
        final long startTime = getStartTime();
        final long endTime = getEndTime();
        // A zero start or end means the bean has no time window, so it is never valid.
        if (startTime == 0 || endTime == 0) {
            return false;
        }
        long current = System.currentTimeMillis();
        // Both bounds are inclusive epoch milliseconds: with start 1000, end 2000 and a current
        // time of 2000, the bean is still valid.
        return getStartTime() <= current && getEndTime() >= current;
    }




}
