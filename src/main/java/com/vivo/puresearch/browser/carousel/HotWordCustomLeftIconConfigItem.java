/*
 * Model of one hot word's custom left-icon configuration, either parsed from JSON or built with
 * the constructor. createHotWordCustomLeftIconConfigItem hands the string to
 * IntentParamUtils.fromJson. The JsonField values are the payload key names, so a field can be
 * renamed freely, but changing an annotation value changes which key fills it. Getters and setters
 * only store and return values and apply no checks.
 */
package com.vivo.puresearch.browser.carousel;

import androidx.annotation.Keep;

import util.IntentParamUtils;

import json.JsonField;

/**
 * 自定义左侧icon的配置对象
 */
@Keep
public class HotWordCustomLeftIconConfigItem {

    /**
     * 当前热词Id
     */
    @JsonField("hotwordId")
    private String mHotwordId;
    /**
     * 当前热词排名
     */
    @JsonField("rk")
    private int mRank;

    /**
     * 客户端icon Id
     */
    @JsonField("iconId")
    private int mIconId;

    /**
     * 落地页类型
     */
    @JsonField("landingPageType")
    private int mLandingPageType;

    /**
     * 落地页信息
     */
    @JsonField("landingPageInfo")
    private String mLandingPageInfo;

    /**
     * 浅色背景url
     */
    @JsonField("iconWhiteUrl")
    private String mIconWhiteUrl;

    /**
     * 本次头图最多展示的次数
     */
    @JsonField("iconShowNum")
    private int mIconShowNum;

    /**
     * 复访后跳转之前是否再次展示icon
     */
    @JsonField("iconJumpShowType")
    private int mIconJumpShowType;

    /**
     * icon显示策略
     */
    @JsonField("iconShowStrategy")
    private int mIconShowStrategy;

    /**
     * 热词轮播展示的次数
     */
    @JsonField("wordShowCount")
    private int mWordShowCount;

    /**
     * Arguments follow the field order and are stored unchecked, so strings may be null and counts
     * may be any int.
     */
    public HotWordCustomLeftIconConfigItem(String hotwordId, int rank, int iconId, int landingPageType,
                                           String landingPageInfo, String iconWhiteUrl, int iconShowNum,
                                           int iconJumpShowType, int iconShowStrategy, int wordShowCount) {
        mHotwordId = hotwordId;
        mRank = rank;
        mIconId = iconId;
        mLandingPageType = landingPageType;
        mLandingPageInfo = landingPageInfo;
        mIconWhiteUrl = iconWhiteUrl;
        mIconShowNum = iconShowNum;
        mIconJumpShowType = iconJumpShowType;
        mIconShowStrategy = iconShowStrategy;
        mWordShowCount = wordShowCount;
    }

    /**
     * The result depends entirely on IntentParamUtils.fromJson, and fields whose keys are missing
     * keep whatever that parser leaves.
     */
    public static HotWordCustomLeftIconConfigItem createHotWordCustomLeftIconConfigItem(String jsonStr) {
        return IntentParamUtils.fromJson(jsonStr, HotWordCustomLeftIconConfigItem.class);
    }

    public String getHotwordId() {
        return mHotwordId;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getIconJumpShowType() {
        return mIconJumpShowType;
    }

    /**
     * Maximum number of times the icon may be shown this time, as sent by the server; no counting
     * is done in this class.
     */
    public int getIconShowNum() {
        return mIconShowNum;
    }

    public int getIconShowStrategy() {
        return mIconShowStrategy;
    }

    public String getIconWhiteUrl() {
        return mIconWhiteUrl;
    }

    public String getLandingPageInfo() {
        return mLandingPageInfo;
    }

    public int getLandingPageType() {
        return mLandingPageType;
    }

    public int getRank() {
        return mRank;
    }

    public int getWordShowCount() {
        return mWordShowCount;
    }

    public void setHotwordId(String hotwordId) {
        mHotwordId = hotwordId;
    }

    public void setIconId(int iconId) {
        mIconId = iconId;
    }

    public void setIconJumpShowType(int iconJumpShowType) {
        mIconJumpShowType = iconJumpShowType;
    }

    public void setIconShowNum(int iconShowNum) {
        mIconShowNum = iconShowNum;
    }

    public void setIconShowStrategy(int iconShowStrategy) {
        mIconShowStrategy = iconShowStrategy;
    }

    public void setIconWhiteUrl(String iconWhiteUrl) {
        mIconWhiteUrl = iconWhiteUrl;
    }

    public void setLandingPageInfo(String landingPageInfo) {
        mLandingPageInfo = landingPageInfo;
    }

    public void setLandingPageType(int landingPageType) {
        mLandingPageType = landingPageType;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setWordShowCount(int wordShowCount) {
        mWordShowCount = wordShowCount;
    }

    /**
     * mIconShowNum is wrapped in quotes as if it were a string, though it is an int.
     */
    @Override
    public String toString() {
        return "HotWordCustomLeftIconConfigItem{" +
                "mHotwordId='" + mHotwordId + '\'' +
                ", mRank=" + mRank +
                ", mIconId=" + mIconId +
                ", mLandingPageType=" + mLandingPageType +
                ", mLandingPageInfo='" + mLandingPageInfo + '\'' +
                ", mIconWhiteUrl='" + mIconWhiteUrl + '\'' +
                ", mIconShowNum='" + mIconShowNum + '\'' +
                ", mIconJumpShowType=" + mIconJumpShowType +
                ", mIconShowStrategy=" + mIconShowStrategy +
                ", mWordShowCount=" + mWordShowCount +
                '}';
    }
}
