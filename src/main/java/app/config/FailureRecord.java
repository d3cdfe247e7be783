/*
 * Records one failed call as a time, a reason code and a message, and Gson writes them under the
 * names failTime, failReason and failMessage.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 调用失败信息类
 */
public class FailureRecord {
    @SerializedName("failTime")
    private long mFailTime;
    @SerializedName("failReason")
    private int mFailReason;
    @SerializedName("failMessage")
    private String mFailMessage;

    public FailureRecord(long failTime, int failReason, String failMessage) {
        mFailTime = failTime;
        mFailReason = failReason;
        // TextUtils.isEmpty is true for both null and "", so a null message is stored as "" and
        // the field is never null.
        mFailMessage = TextUtils.isEmpty(failMessage) ? "" : failMessage;
    }
}
