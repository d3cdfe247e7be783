/*
 * Represents one text-reminder entry at runtime. Fields with @SerializedName hold configuration
 * carried to and from JSON. The transient fields hold display state that other code sets and reads
 * while the entry is shown: icon bitmaps, texts, priority, order, conflict key, jump link,
 * timestamps and show counts. Nearly every member is a plain getter or setter. Only
 * getDisplayDuration, isLimitedByTotalShowTimes and isSpecialType derive a value from the
 * configuration fields.
 */
package app.config;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.textreminderword.ShowTimeAndLimitBean;

import java.util.List;

public class RemindWordItem {


    @SerializedName("configId")
    private String mConfigId; // 文字提醒配置id

    /**
     * Has a getter but no setter, so only JSON parsing fills mId.
     */
    @SerializedName("id")
    private long mId; // 句柄id

    @SerializedName("type")
    private int mType; // 文字提醒功能码

    @SerializedName("aieRecommendScene")
    private List<Integer> mAieRecommendScene; // aie推荐提醒场景值

    @SerializedName("startTime")
    private long mStartTime; // 提醒起始时间戳

    @SerializedName("endTime")
    private long mEndTime; // 提醒结束时间戳

    @SerializedName("remindSwitch")
    private int mRemindSwitch; // 提醒开关

    @SerializedName("duration")
    private int mDuration; // 展示时长


    @SerializedName("showTimeAndLimit")
    private List<ShowTimeAndLimitBean> showTimeAndLimit;

    @SerializedName("limitCount")
    private int limitCount;

    @SerializedName("functionId")
    private int functionId; // 功能id
    @SerializedName("remindText")
    private String remindText; // 文字提醒每条内容
    @SerializedName("blackIcon")
    private String blackIcon; // 黑色图标地址
    @SerializedName("whiteIcon")
    private String whiteIcon; // 白色图标地址
    @SerializedName("displayDurationFloat")
    private float displayDurationFloat; // 展示时长
    /**
     * Uses the same keys as RemindWordBean, haveTotalMaxShowTimes and totalMaxShowTimes, so the
     * JSON names line up across the two classes.
     */
    @SerializedName("haveTotalMaxShowTimes")
    public int mHaveNotConsumeTotalMaxShowTimes;
    @SerializedName("totalMaxShowTimes")
    public int mNotConsumeTotalMaxShowTimes;


    /**
     * Gson skips transient fields in both directions. They are lost on serialization, and a
     * freshly parsed item starts them at their initial values: null or 0, except sortIndex.
     */
    private transient Bitmap blackIconBitmap; // 黑色图标bitmap
    private transient Bitmap whiteIconBitmap; // 白色图标bitmap
    private transient String bubbleText; // 用于展示的tips内容
    private transient int priority; // 文字提醒优先级
    private transient String textDesc; // 文字描述
    private transient String dynamicText; // 动态文字
    /**
     * Stays -1 until setSortIndex stores a value.
     */
    private transient int sortIndex = -1; // 排序序号
    private transient String conflictKey; // 文字提醒之间的冲突处理key
    private transient String jumpUrl; // 跳转的h5/deeplink
    /**
     * Each timestamp is set on its own; this class does not check that start precedes end or keep
     * them consistent with each other.
     */
    private transient long firstShowMillis; // 第一次展示时间戳
    private transient long showStartMillis; // 本次的开始展示时间戳
    private transient long lastShowMillis; // 上一次展示时间戳
    private transient long showEndMillis; // 本次的结束展示时间戳
    private transient long dismissMillis; // 消失时间戳
    private transient long bookedMillis;  // 预定的时间戳
    private transient int todayShowCount; // 句柄当天展示次数
    private transient int dailyShowCount; // 句柄当日最大展示数


    public int getDailyShowCount() {
        return dailyShowCount;
    }

    public int getTodayShowCount() {
        return todayShowCount;
    }

    public Bitmap getWhiteIconBitmap() {
        return whiteIconBitmap;
    }

    public String getWhiteIcon() {
        return whiteIcon;
    }

    /**
     * Only the value 1 counts as limited, so 0, 2 or any other value returns false.
     */
    public boolean isLimitedByTotalShowTimes() {
        return mHaveNotConsumeTotalMaxShowTimes == 1;
    }

    /**
     * True only when mType equals 5; every other function code returns false.
     */
    public boolean isSpecialType() {
        return mType == 5;
    }

    public void setFirstShowMillis(long firstShowMillis) {
        this.firstShowMillis = firstShowMillis;
    }

    public void setShowStartMillis(long showStartMillis) {
        this.showStartMillis = showStartMillis;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAieRecommendScene.
     */
    public void setAieRecommendScene(List<Integer> aieRecommendScene) {
        mAieRecommendScene = aieRecommendScene;
    }

    public void setLastShowMillis(long lastShowMillis) {
        this.lastShowMillis = lastShowMillis;
    }

    public void setShowEndMillis(long showEndMillis) {
        this.showEndMillis = showEndMillis;
    }

    public void setBlackIconBitmap(Bitmap blackIconBitmap) {
        this.blackIconBitmap = blackIconBitmap;
    }

    public void setBlackIcon(String blackIcon) {
        this.blackIcon = blackIcon;
    }

    public void setConfigId(String configId) {
        mConfigId = configId;
    }

    public void setDisplayDurationFloat(float displayDurationFloat) {
        this.displayDurationFloat = displayDurationFloat;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    /**
     * Passing 1 here makes isLimitedByTotalShowTimes return true.
     */
    public void setHaveNotConsumeTotalMaxShowTimes(int haveNotConsumeTotalMaxShowTimes) {
        mHaveNotConsumeTotalMaxShowTimes = haveNotConsumeTotalMaxShowTimes;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setNotConsumeTotalMaxShowTimes(int notConsumeTotalMaxShowTimes) {
        mNotConsumeTotalMaxShowTimes = notConsumeTotalMaxShowTimes;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }

    public void setDynamicText(String dynamicText) {
        this.dynamicText = dynamicText;
    }

    public long getFirstShowMillis() {
        return firstShowMillis;
    }

    public void setShowTimeAndLimit(List<ShowTimeAndLimitBean> showTimeAndLimit) {
        this.showTimeAndLimit = showTimeAndLimit;
    }

    public long getShowStartMillis() {
        return showStartMillis;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public List<Integer> getAieRecommendScene() {
        return mAieRecommendScene;
    }

    /**
     * Passing 5 here makes isSpecialType return true.
     */
    public void setType(int type) {
        mType = type;
    }

    public long getLastShowMillis() {
        return lastShowMillis;
    }

    public void setBookedMillis(long bookedMillis) {
        this.bookedMillis = bookedMillis;
    }

    public long getShowEndMillis() {
        return showEndMillis;
    }

    public void setConflictKey(String conflictKey) {
        this.conflictKey = conflictKey;
    }

    public Bitmap getBlackIconBitmap() {
        return blackIconBitmap;
    }

    public void setDismissMillis(long dismissMillis) {
        this.dismissMillis = dismissMillis;
    }

    public String getBlackIcon() {
        return blackIcon;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    public String getConfigId() {
        return mConfigId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Prefers the float duration when it is above 0, otherwise widens the int mDuration. For
     * example, 2.5 and 5 give 2.5, while 0 and 5 give 5.0; a negative float also falls back to
     * mDuration.
     */
    public float getDisplayDuration() {
        return displayDurationFloat > 0 ? displayDurationFloat : mDuration;
    }

    public void setDailyShowCount(int dailyShowCount) {
        this.dailyShowCount = dailyShowCount;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setTodayShowCount(int todayShowCount) {
        this.todayShowCount = todayShowCount;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setWhiteIconBitmap(Bitmap whiteIconBitmap) {
        this.whiteIconBitmap = whiteIconBitmap;
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setWhiteIcon(String whiteIcon) {
        this.whiteIcon = whiteIcon;
    }

    public long getId() {
        return mId;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getNotConsumeTotalMaxShowTimes() {
        return mNotConsumeTotalMaxShowTimes;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public String getDynamicText() {
        return dynamicText;
    }

    public List<ShowTimeAndLimitBean> getShowTimeAndLimit() {
        return showTimeAndLimit;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getType() {
        return mType;
    }

    public long getBookedMillis() {
        return bookedMillis;
    }

    public String getConflictKey() {
        return conflictKey;
    }

    public long getDismissMillis() {
        return dismissMillis;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public int getPriority() {
        return priority;
    }
}
