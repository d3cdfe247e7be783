/*
 * Holds one guide configuration entry. Gson can fill the twelve annotated fields from their short
 * JSON keys, while parseFromJson reads only rk, vid and at through org.json. The no-arg
 * constructor sets at to -1, and Gson keeps that value when the key is absent because it builds
 * the object through that constructor.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import com.vivo.puresearch.client.browser.JsonParserUtils;

public class FunGuideConfigItem {
    @SerializedName("at")
    private int at;
    @SerializedName("aj")
    private int appJump;
    @SerializedName("expire")
    private long expire;
    @SerializedName("h")
    private int height;
    @SerializedName("rk")
    private int rank;
    @SerializedName("url")
    private String url;
    @SerializedName("vid")
    private String videoId;
    @SerializedName("w")
    private int width;
    @SerializedName("x0")
    private float x0;
    @SerializedName("x1")
    private float x1;
    @SerializedName("y0")
    private float y0;
    @SerializedName("y1")
    private float y1;

    public FunGuideConfigItem() {
        this.at = -1;
    }

    public int getRank() {
        return this.rank;
    }

    /**
     * Fills rank, videoId and at from a JSON string. Any exception, including malformed JSON, is
     * swallowed, so fields assigned before the failure keep their new values and the rest keep
     * their old ones.
     */
    public void parseFromJson(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            this.rank = JsonParserUtils.getIntOrMinusOne(jo, "rk");
            this.videoId = JsonParserUtils.getString("vid", jo);
            this.at = JsonParserUtils.getInt("at", jo, -1);
        } catch (Exception e) {
        }
    }

    public void setAppJump(int jumpSet) {
        this.appJump = jumpSet;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Prints only rank, videoId and appJump; the other nine fields are left out.
        return "FunGuideConfigItem{mRank=" + this.rank + ", mVideoId=" + this.videoId + ", mAppJump=" + this.appJump + '}';
    }
}
