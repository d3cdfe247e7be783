package com.vivo.puresearch.bean;

import androidx.annotation.Keep;

import l2.IntentParamUtils;

import org.json.JSONObject;

import u0.JsonField;

@Keep
public class GameWordConfigItem {
    @JsonField("rk")
    private int mRank;
    @JsonField("url")
    private String mUrl;

    public int getRank() {
        return this.mRank;
    }

    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Any failure, including malformed or null input, is swallowed. A field assigned before the
     * failure keeps its new value; the rest keep their previous values.
     */
    public void parseFromJson(String configStr) {
        try {
            JSONObject json = new JSONObject(configStr);
            this.mRank = IntentParamUtils.getInt(json, "rk");
            this.mUrl = IntentParamUtils.getString("url", json);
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
