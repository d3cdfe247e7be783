/*
 * Holds one game-word config entry, a rank and a URL, filled either by Gson from the "rk" and
 * "url" keys or by hand from a JSON string through parseFromJson.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.JsonParserUtils;

import org.json.JSONObject;

@Keep
public class GameWordConfigItem {

    @SerializedName("rk")
    private int mRank;

    @SerializedName("url")
    private String mUrl;

    public int getRank() {
        return mRank;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Parses the text with org.json and reads both keys through JsonParserUtils; if the text is
     * not valid JSON, the exception is caught and discarded and both fields keep their previous
     * values.
     */
    public void parseFromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            mRank = JsonParserUtils.getIntOrMinusOne(json, "rk");
            mUrl = JsonParserUtils.getString("url", json);
        } catch (Exception e) {

        }
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "GameWordConfigItem{" + "mRank=" + mRank + ", mUrl=" + mUrl + '}';
    }
}
