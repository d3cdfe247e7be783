/*
 * Rank and url config entry that Gson can fill from the "rk" and "url" keys, or that parseFromJson
 * can fill by hand with org.json.
 */
package com.vivo.puresearch.bean;

import androidx.annotation.Keep;

import com.vivo.puresearch.client.browser.JsonParserUtils;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

@Keep
public class GameWordConfigItem {
    @SerializedName("rk")
    private int mRank;
    @SerializedName("url")
    private String mUrl;

    public int getRank() {
        return this.mRank;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void parseFromJson(String configStr) {
        // Any parse failure, such as malformed text, is swallowed. Fields assigned before the
        // failure keep their new values, and those not yet reached stay unchanged.
        try {
            JSONObject json = new JSONObject(configStr);
            this.mRank = JsonParserUtils.getIntOrMinusOne(json, "rk");
            this.mUrl = JsonParserUtils.getString("url", json);
        } catch (Exception e) {
        }
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        return "GameWordConfigItem{mRank=" + this.mRank + ", mUrl=" + this.mUrl + '}';
    }
}
