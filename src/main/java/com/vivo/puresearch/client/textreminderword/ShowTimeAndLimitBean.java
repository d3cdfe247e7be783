/*
 * Gson-mapped time-window entry. It holds which period to show in (AIE_GET_UP or AIE_SLEEP), how
 * many times the word may be shown, and custom start and end strings. startTime and endTime lack
 * SerializedName, but Gson still maps them by their field names.
 */
package com.vivo.puresearch.client.textreminderword;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShowTimeAndLimitBean {

    //显示的时间段：0-AIE的起床期间；1-AIE的睡眠期间；
    public static final int AIE_GET_UP = 0;
    public static final int AIE_SLEEP = 1;

    @SerializedName("displayTimePeriod")
    public int displayTimePeriod;

    @SerializedName("displayableTimes")
    public int displayableTimes;

    @SerializedName("customTimeStart")
    public String customTimeStart;

    @SerializedName("customTimeEnd")
    public String customTimeEnd;

    public long startTime;

    public long endTime;

}
