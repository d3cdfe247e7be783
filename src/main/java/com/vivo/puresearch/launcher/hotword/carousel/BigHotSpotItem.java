/*
 * Holds the rank, count, start and end times and sort position of a hot-spot word, filled either
 * by Gson through the SerializedName keys or by hand in parseJson. createFromJson returns the
 * subclass PushBigHotspotItem when the JSON has a non-empty "id", so callers get one base type
 * back for both plain and pushed items.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import org.json.JSONObject;

public class BigHotSpotItem {

    /**
     * 排名
     */
    @SerializedName("rk")
    protected int mRank;

    /**
     * 这个词的次数
     */
    @SerializedName("en")
    protected int mNumber;

    /**
     * 此词上线时间
     */
    @SerializedName("st")
    protected long mStartTime;

    /**
     * 此词下线时间
     */
    @SerializedName("et")
    protected long mEndTime;

    @SerializedName("sort")
    protected int mPosition;

    /**
     * If the string is not valid JSON or the typed parse throws, the error is logged and the
     * string is parsed a second time as the base class.
     */
    public static BigHotSpotItem createFromJson(String jsonString) {

        BigHotSpotItem result;
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(jsonString);
            String idString = JsonParserUtils.getString(PushBigHotspotItem.KEY_ID, jsonObject);
            // For example, {"id":"a7","rk":2} gives a PushBigHotspotItem, while {"rk":2} or an
            // empty id gives a plain BigHotSpotItem.
            Class<?> clazz = TextUtils.isEmpty(idString) ? BigHotSpotItem.class : PushBigHotspotItem.class;
            result = (BigHotSpotItem) JsonParserUtils.parseObjectByType(jsonString, clazz);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BigHotSpotItem", "createBigHotSpotItem", e);
            result = JsonParserUtils.parseObject(jsonString, BigHotSpotItem.class);
        }
        return result;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getNumber() {
        return mNumber;
    }

    public int getRank() {
        return mRank;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Reads the same keys that the annotations name. Any exception is swallowed, so fields
     * assigned before the failure keep their new values and the later ones keep their old values.
     */
    public void parseJson(String jsonString) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(jsonString);
            mRank = JsonParserUtils.getIntOrMinusOne(jsonObject, "rk");
            mNumber = JsonParserUtils.getIntOrMinusOne(jsonObject, "en");
            mStartTime = JsonParserUtils.getLong("st", jsonObject);
            mEndTime = JsonParserUtils.getLong("et", jsonObject);
            mPosition = JsonParserUtils.getIntOrZero("sort", jsonObject);
        } catch (Exception exception) {
        }
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    @Override
    public String toString() {
        return "BigHotSpotItem{"
                + "mRank=" + mRank
                + ", mNumber=" + mNumber
                + ", mStartTime=" + mStartTime
                + ", mEndTime=" + mEndTime
                + ", mPosition=" + mPosition
                + '}';
    }
}
