/*
 * Holds one hot word's detail record as mapped from JSON by Gson, with each field bound to the key
 * in its SerializedName annotation. Callers read and change it through plain getters and setters.
 * The int constants give known values for the image type and landing page type fields.
 */
package com.vivo.puresearch.hotword;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, which Gson reads
 * and writes by reflection.
 */
@Keep
public class HotWordDetailInfo {
    /**
     * A JSON key missing from the input leaves its field at the Java default: 0 for numbers, false
     * for the flag and null for strings.
     */
    @SerializedName(value = "rk")
    private int mRank;
    @SerializedName(value = "landingPageType")
    private int mLandingPageType;
    @SerializedName(value = "landingPageInfo")
    private String mLandPageInfo;
    @SerializedName(value = "coverImgUrl")
    private String mImageUrl;
    @SerializedName(value = "coverImgHeight")
    private int mImageHeight;
    @SerializedName(value = "coverImgWidth")
    private int mImageWidth;
    /**
     * Read from JSON as its own value. Nothing here derives it from width and height, so it is not
     * checked against them.
     */
    @SerializedName(value = "coverImgRatio")
    private float mImageRatio;
    @SerializedName(value = "coverImgType")
    private int mImageType;
    @SerializedName(value = "hasVideo")
    private boolean mHasVideo;
    @SerializedName(value = "contentId")
    private String mContentId;

    /**
     * IMAGE_TYPE_NONE_FEEDS_FLOW has the same value 0 as IMAGE_TYPE_SMALL, so a comparison against
     * either one matches both.
     */
    public static final int IMAGE_TYPE_SMALL = 0;
    public static final int IMAGE_TYPE_BIG = 1;
    public static final int IMAGE_TYPE_VERTICAL = 2;
    public static final int IMAGE_TYPE_VERTICAL_FEEDS_FLOW = 5;
    public static final int IMAGE_TYPE_NONE = -1;
    public static final int IMAGE_TYPE_NONE_FEEDS_FLOW = 0;
    /**
     * Neither landing page value is 0, and 0 is what a missing landingPageType key produces.
     */
    public static final int LANDING_PAGE_VIDEO = 1;
    public static final int LANDING_PAGE_FEEDS_DETAIL = 2;

    public String getContentId() {
        return mContentId;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public float getImageRatio() {
        return mImageRatio;
    }

    public int getImageType() {
        return mImageType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public String getLandPageInfo() {
        return mLandPageInfo;
    }

    public int getLandingPageType() {
        return mLandingPageType;
    }

    public int getRank() {
        return mRank;
    }

    public boolean hasVideo() {
        return mHasVideo;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public void setImageHeight(int imageHeight) {
        mImageHeight = imageHeight;
    }

    public void setImageRatio(float imageRatio) {
        mImageRatio = imageRatio;
    }

    public void setImageType(int imageType) {
        mImageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;
    }

    public void setLandPageInfo(String landPageInfo) {
        mLandPageInfo = landPageInfo;
    }

    public void setLandingPageType(int landingPageType) {
        mLandingPageType = landingPageType;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    /**
     * Labels the output HotWordInfo and leaves out mHasVideo and mContentId. Two records that
     * differ only in those fields therefore print the same.
     */
    @Override
    public String toString() {
        return "HotWordInfo{"
                + "mRank="
                + mRank
                + ", mLandingPageType="
                + mLandingPageType
                + ", mLandPageInfo='"
                + mLandPageInfo
                + '\''
                + ", mImageUrl='"
                + mImageUrl
                + '\''
                + ", mImageHeight="
                + mImageHeight
                + ", mImageWidth="
                + mImageWidth
                + ", mImageRatio="
                + mImageRatio
                + ", mImageType="
                + mImageType
                +'}';
    }
}
