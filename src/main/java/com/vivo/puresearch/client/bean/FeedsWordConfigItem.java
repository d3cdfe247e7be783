/*
 * Holds one feeds-word config entry, mapped by Gson from the JSON keys "rk", "url", "at" and
 * "isPush", with a getter and a setter for each field.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FeedsWordConfigItem {

    @SerializedName("rk")
    private int mRank;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("at")
    private int mAt;

    @SerializedName("isPush")
    private boolean mIsPush;

    /**
     * Gson calls this no-arg constructor before it fills the fields, so when the JSON has no "at"
     * key the value stays -1 rather than 0.
     */
    public FeedsWordConfigItem() {
        mAt = -1;
    }

    public int getAt() {
        return mAt;
    }

    public int getRank() {
        return mRank;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPush() {
        return mIsPush;
    }

    public void setAt(int at) {
        mAt = at;
    }

    public void setIsPush(boolean isPush) {
        mIsPush = isPush;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        // The push flag is not part of this text.
        return "FeedsWordConfigItem{" + "mRank=" + mRank + ", mUrl=" + mUrl + ", mAt=" + mAt + '}';
    }
}
