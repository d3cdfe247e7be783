/*
 * Holds one config entry with rank, url, at and a push flag, filled by Gson from the keys in
 * @SerializedName. @Keep stops shrinking from removing or renaming the class, so the reflected
 * fields survive.
 */
package com.vivo.puresearch.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FeedsWordConfigItem {
    @SerializedName("rk")
    private int mRank;
    @SerializedName("url")
    private String mUrl;
    /**
     * Stays -1 when the JSON has no "at" key, since Gson creates the object through the
     * no-argument constructor, which runs this initializer.
     */
    @SerializedName("at")
    private int mAt = -1;
    @SerializedName("isPush")
    private boolean mIsPush;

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
        this.mAt = at;
    }

    public void setIsPush(boolean isPush) {
        this.mIsPush = isPush;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        return "FeedsWordConfigItem{"
                + "mRank=" + mRank
                + ", mUrl=" + mUrl
                + ", mAt=" + mAt
                + "}";
    }
}
