/*
 * Extends BigHotSpotItem with the fields of a pushed hot-spot word: id, video id, word text,
 * insert position, word type, icon URLs and show settings, landing page and nested word info. Gson
 * fills all of these through the SerializedName keys, and BigHotSpotItem.createFromJson picks this
 * class when the KEY_ID value is non-empty. The hand-written parseJson reads only part of these
 * keys, so icon URLs, landing page fields, forceInsertWord and wordInfo are left untouched when it
 * is used.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.JsonParserUtils;

import app.config.HotWordConfig;

import org.json.JSONObject;

/**
 * 推送的 大热点 bean
 */
public class PushBigHotspotItem extends BigHotSpotItem {

    /**
     * Public because BigHotSpotItem.createFromJson reads this key to choose between the base class
     * and this one.
     */
    public final static String KEY_ID= "id";
    protected final static String KEY_VIDEO_ID= "vid";
    private final static String KEY_WORD = "wd";
    protected final static String KEY_TYPE = "it";
    private final static String KEY_INSERT_POSITION = "ip";
    protected final static String KEY_ICON_WHITE_URL = "iconWhiteUrl";
    protected final static String KEY_ICON_BLACK_URL = "iconBlackUrl";
    protected final static String KEY_ICON_SHOW_NUM = "iconShowNum";
    protected final static String KEY_ICON_JUMP_SHOW_TYPE = "iconJumpShowType";

    protected final static String KEY_ICON_SHOW_STRATEGY = "iconShowStrategy";
    protected final static String KEY_COLOR_BORDER_STRATEGY = "colorBorderStrategy";
    @SerializedName(KEY_ID)
    private String mId;

    @SerializedName(KEY_VIDEO_ID)
    private String mVideoId;

    @SerializedName(KEY_WORD)
    private String mWord;

    /**
     * The only field that has a setter, so callers can move the word after it has been parsed.
     */
    @SerializedName(KEY_INSERT_POSITION)
    private int mInsertPosition;

    /**
     * 是否强制插入
     */
    @SerializedName("forceInsertWord")
    private boolean mForceInsertWord;

    @SerializedName("wt")
    private int mWordType;


    @SerializedName(KEY_TYPE)
    protected int mIconType;

    /**
     * The landing page fields and icon settings below are filled only by Gson, since parseJson
     * does not read these keys.
     */
    @SerializedName("landingPageType")
    protected int mLandingPageType;

    @SerializedName("landingPageInfo")
    protected String mLandingPageInfo;

    @SerializedName(KEY_ICON_WHITE_URL)
    protected String mIconWhiteUrl;

    @SerializedName(KEY_ICON_BLACK_URL)
    private String mIconBlackUrl;

    @SerializedName(KEY_ICON_SHOW_NUM)
    protected int mIconShowNum;

    @SerializedName(KEY_ICON_JUMP_SHOW_TYPE)
    protected int mIconJumpShowType;

    @SerializedName(KEY_ICON_SHOW_STRATEGY)
    protected int mIconShowStrategy;

    @SerializedName(KEY_COLOR_BORDER_STRATEGY)
    private int mColorBorderStrategy;

    /**
     * A nested object that Gson deserialises into HotWordConfig.
     */
    @SerializedName("wordInfo")
    private HotWordConfig mWordInfo;

    /**
     * Does not call super.parseJson and reads the base keys rk, en, st, et and sort itself, so a
     * change to those keys must be made both here and in BigHotSpotItem. Any exception is
     * swallowed, so fields after the failing key keep their previous values.
     */
    @Override
    public void parseJson(String jsonString) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(jsonString);
            mId = JsonParserUtils.getString(KEY_ID, jsonObject);
            mVideoId = JsonParserUtils.getString(KEY_VIDEO_ID, jsonObject);
            mWord = JsonParserUtils.getString(KEY_WORD, jsonObject);
            mInsertPosition = JsonParserUtils.getIntOrMinusOne(jsonObject, KEY_INSERT_POSITION);
            mWordType = JsonParserUtils.getIntOrMinusOne(jsonObject, "wt");
            mRank = JsonParserUtils.getIntOrMinusOne(jsonObject, "rk");
            mNumber = JsonParserUtils.getIntOrMinusOne(jsonObject, "en");
            mStartTime = JsonParserUtils.getLong("st", jsonObject);
            mEndTime = JsonParserUtils.getLong("et", jsonObject);
            mIconType = JsonParserUtils.getIntOrZero(KEY_TYPE, jsonObject);
            mPosition = JsonParserUtils.getIntOrZero("sort", jsonObject);
        } catch (Exception exception) {
        }
    }

    public int getColorBorderStrategy() {
        return mColorBorderStrategy;
    }

    public String getIconBlackUrl() {
        return mIconBlackUrl;
    }

    public int getIconJumpShowType() {
        return mIconJumpShowType;
    }

    public int getIconShowNum() {
        return mIconShowNum;
    }

    public int getIconShowStrategy() {
        return mIconShowStrategy;
    }

    public int getIconType() {
        return mIconType;
    }

    public String getIconWhiteUrl() {
        return mIconWhiteUrl;
    }

    public String getId() {
        return mId;
    }

    public int getInsertPosition() {
        return mInsertPosition;
    }

    public String getLandingPageInfo() {
        return mLandingPageInfo;
    }

    public int getLandingPageType() {
        return mLandingPageType;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getWord() {
        return mWord;
    }

    @Override
    public String toString() {
        // Lists every field except mForceInsertWord and mWordInfo.
        return "PushBigHotspotItem{" +
                "mId='" + mId + '\'' +
                ", mVideoId='" + mVideoId + '\'' +
                ", mWord='" + mWord + '\'' +
                ", mInsertPosition=" + mInsertPosition +
                ", mWordType=" + mWordType +
                ", mRank=" + mRank +
                ", mNumber=" + mNumber +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mIconType=" + mIconType +
                ", mPosition=" + mPosition +
                ", mLandingPageType=" + mLandingPageType +
                ", mLandingPageInfo='" + mLandingPageInfo + '\'' +
                ", mIconWhiteUrl='" + mIconWhiteUrl + '\'' +
                ", mIconBlackUrl='" + mIconBlackUrl + '\'' +
                ", mIconShowNum=" + mIconShowNum +
                ", mIconJumpShowType=" + mIconJumpShowType +
                ", mIconShowStrategy=" + mIconShowStrategy +
                ", mColorBorderStrategy=" + mColorBorderStrategy +
                '}';
    }

    public HotWordConfig getWordInfo() {
        return mWordInfo;
    }

    public int getWordType() {
        return mWordType;
    }

    public boolean isForceInsertWord() {
        return mForceInsertWord;
    }

    public void setInsertPosition(int insertPosition) {
        mInsertPosition = insertPosition;
    }
}
