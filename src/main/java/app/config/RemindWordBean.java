/*
 * Gson model of one text-reminder configuration. It holds a config id, a function code, a scene
 * list, start and end times, two display durations, a show time and limit list, a count limit,
 * text and two icon addresses. Nothing in the class assigns its private fields, so their values
 * come from JSON through the @SerializedName keys, and the getters only read them back.
 */
package app.config;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.textreminderword.ShowTimeAndLimitBean;

import java.util.List;

public class RemindWordBean {
    @SerializedName("configId")
    private String mConfigId;

    /**
     * The JSON key here is remindFunction, while RemindWordItem maps its mType from type. Parsing
     * the same JSON into both classes therefore fills mType in only one of them.
     */
    @SerializedName("remindFunction")
    private int mType; // 提醒功能码

    @SerializedName("remindScene")
    private List<Integer> mScene; // 提醒场景

    @SerializedName("remindStartTime")
    private long mStartTime;

    @SerializedName("remindEndTime")
    private long mEndTime;

    @SerializedName("displayDuration")
    private int mDuration; // 展示时长

    @SerializedName("functionId")
    private int functionId;

    @SerializedName("showTimeAndLimit")
    private List<ShowTimeAndLimitBean> showTimeAndLimit;
    @SerializedName("limitCount")
    private int limitCount;

    @SerializedName("remindText")
    private String remindText;

    @SerializedName("blackIcon")
    private String blackIcon; // 黑色图标地址
    @SerializedName("whiteIcon")
    private String whiteIcon; // 白色图标地址
    /**
     * There are two durations: the int mDuration from displayDuration and this float.
     * RemindWordItem.getDisplayDuration uses the float whenever it is above 0.
     */
    @SerializedName("displayDurationFloat")
    private float displayDurationFloat; // 展示的时长
    /**
     * The field names differ from their keys: haveTotalMaxShowTimes fills
     * mHaveNotConsumeTotalMaxShowTimes, and totalMaxShowTimes fills mNotConsumeTotalMaxShowTimes.
     * Search by the key when tracing the JSON.
     */
    @SerializedName("haveTotalMaxShowTimes")
    public int mHaveNotConsumeTotalMaxShowTimes;
    @SerializedName("totalMaxShowTimes")
    public int mNotConsumeTotalMaxShowTimes;

    public String getBlackIcon() {
        return blackIcon;
    }


    public String getConfigId() {
        return mConfigId;
    }

    public float getDisplayDurationFloat() {
        return displayDurationFloat;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getEndTime() {
        return mEndTime;
    }


    public int getFunctionId() {
        return functionId;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getNotConsumeTotalMaxShowTimes() {
        return mNotConsumeTotalMaxShowTimes;
    }

    public String getRemindText() {
        return remindText;
    }


    public List<Integer> getScene() {
        return mScene;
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

    public String getWhiteIcon() {
        return whiteIcon;
    }


    public int getHaveNotConsumeTotalMaxShowTimes() {
        return mHaveNotConsumeTotalMaxShowTimes;
    }
}
