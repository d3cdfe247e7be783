/*
 * Holds the clean-word configuration that Gson fills by the serialized field names.
 * SpaceCleanManager reads its show window, frequency limits, click flag and function list to
 * decide whether any entry may be shown.
 */
package com.vivo.puresearch.client.spaceclean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ClearDeviceConfig {

    public static final int YES = 1;
    public static final int NO = 0;
    private static final String TAG = "ClearDeviceConfig";

    @SerializedName("showStartTime")
    public String mShowStartTimeStr;
    @SerializedName("showEndTime")
    public String mShowEndTimeStr;
    @SerializedName("frequencyDay")
    public int mFrequencyDay;
    @SerializedName("frequencyTimes")
    public int mFrequencyTimes;
    @SerializedName("function")
    public List<SpaceCleanBean> mCleanList;
    @SerializedName("buttonShowIcon")
    public int mButtonShowIcon;
    @SerializedName("needClick")
    public int mNeedClick;
    @SerializedName("intervalTime")
    public long mIntervalTime;

    /**
     * Returns true only when mNeedClick is 1; an absent field stays 0, and then today's clicks do
     * not block showing.
     */
    public boolean needJudgeClickToday() {
        return mNeedClick == YES;
    }
}
