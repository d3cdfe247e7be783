/*
 * Gson model of one hot word's detail: rank, content id, video flag, landing-page type and info,
 * and cover image URL, size, ratio and type, each read from the JSON key on its field. The
 * constants give the values expected in the image type and landing page type fields. Getters and
 * setters read and write the fields directly, with no checks.
 */
package com.vivo.puresearch.client.hotword;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HotWordDetailInfo {


    /**
     * 热点封面图类型
     */
    public static final int IMAGE_TYPE_NONE = -1;
    /**
     * IMAGE_TYPE_NONE_FEEDS_FLOW and IMAGE_TYPE_SMALL share the value 0, so a stored image type of
     * 0 matches both and cannot tell them apart.
     */
    public static final int IMAGE_TYPE_NONE_FEEDS_FLOW = 0;
    public static final int IMAGE_TYPE_SMALL = 0;
    public static final int IMAGE_TYPE_BIG = 1;
    public static final int IMAGE_TYPE_VERTICAL = 2;
    public static final int IMAGE_TYPE_VERTICAL_FEEDS_FLOW = 5;

    /**
     * 热点落地页类型
     */
    public static final int LANDING_PAGE_VIDEO = 1;
    /**
     * Values for mLandingPageType; other numbers still parse without error, since the field is a
     * plain int.
     */
    public static final int LANDING_PAGE_FEEDS_DETAIL = 2;

    /**
     * Missing JSON keys leave fields at Java defaults: null strings, zero numbers and false. An
     * absent cover type therefore reads as 0, the same as IMAGE_TYPE_SMALL.
     */
    @SerializedName("contentId")
    private String mContentId;
    /**
     * 热词等级
     */
    @SerializedName("rk")
    private int mRank;

    /**
     * 是否需要展示视频标志
     */
    @SerializedName("hasVideo")
    private boolean mHasVideo;

    /**
     * 落地页类型
     */
    @SerializedName("landingPageType")
    private int mLandingPageType;

    /**
     * 落地页信息
     */
    @SerializedName("landingPageInfo")
    private String mLandPageInfo;

    /**
     * 封面图地址
     */
    @SerializedName("coverImgUrl")
    private String mImageUrl;

    /**
     * 封面高度
     */
    @SerializedName("coverImgHeight")
    private int mImageHeight;

    /**
     * 封面宽度
     */
    @SerializedName("coverImgWidth")
    private int mImageWidth;

    /**
     * 封面宽高比
     */
    @SerializedName("coverImgRatio")
    private float mImageRatio;

    /**
     * 封面图类型
     */
    @SerializedName("coverImgType")
    private int mImageType;

    public String getContentId() {
        return mContentId;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    /**
     * The ratio is stored as parsed or set and is not derived from width and height, so the three
     * values may disagree.
     */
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
        this.mContentId = contentId;
    }

    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public void setImageHeight(int imageHeight) {
        this.mImageHeight = imageHeight;
    }

    public void setImageRatio(float imageRatio) {
        this.mImageRatio = imageRatio;
    }

    public void setImageType(int imageType) {
        this.mImageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.mImageWidth = imageWidth;
    }

    public void setLandPageInfo(String landPageInfo) {
        this.mLandPageInfo = landPageInfo;
    }

    public void setLandingPageType(int landingPageType) {
        this.mLandingPageType = landingPageType;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    /**
     * Logged under the label HotWordInfo; the content id and the video flag are not included.
     */
    @Override
    public String toString() {
        return "HotWordInfo{" +
                "mRank=" + mRank +
                ", mLandingPageType=" + mLandingPageType +
                ", mLandPageInfo='" + mLandPageInfo + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mImageHeight=" + mImageHeight +
                ", mImageWidth=" + mImageWidth +
                ", mImageRatio=" + mImageRatio +
                ", mImageType=" + mImageType +
                '}';
    }
}
