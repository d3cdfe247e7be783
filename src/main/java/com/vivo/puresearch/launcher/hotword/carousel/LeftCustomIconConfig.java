/*
 * Describes the custom left-side icon of one hot word: its id, rank, icon id, landing page, white
 * and black icon URLs, show count and several strategy values. Instances come from JSON through
 * createLeftIconConfig, using the short keys in @SerializedName such as "rk" for rank, or from the
 * two constructors. No field has an initializer, so keys missing from the JSON leave ints at 0 and
 * strings at null.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.JsonParserUtils;

@Keep
public class LeftCustomIconConfig {

    public static final int DEFAULT_ICON_JUDGE = 1;

    /**
     * 火焰icon是1
     */
    public static final int FIRE_ICON = 1;

    /**
     * 小花icon是2
     */
    public static final int FLOWER_ICON = 2;

    /**
     * 引导类型icon是4
     */
    public static final int GUIDE_ICON = 4;

    /**
     * The only value that makes hasIncludedStatistics return true. Any other value, including the
     * default 0, gives false.
     */
    public static final int YES = 1;

    /**
     * 从算法获取
     */
    public static final int ICON_FROM_ALGORITHM = 0;
    /**
     * 热词ID
     */
    @SerializedName("hotwordId")
    private String mHotwordId;

    /**
     * 热词的RANK值
     */
    @SerializedName("rk")
    private int mRank;

    /**
     * An int flag, read only through hasIncludedStatistics.
     */
    @SerializedName("hasIncludedStatistics")
    private int mHasIncludedStatistics;

    /**
     * 热词Icon的id
     */
    @SerializedName("iconId")
    private int mIconId;

    @SerializedName("landingPageType")
    private int mLandingPageType;

    @SerializedName("landingPageInfo")
    private String mLandingPageInfo;

    /**
     * 白色icon url
     */
    @SerializedName("iconWhiteUrl")
    private String mIconWhiteUrl;

    /**
     * 黑色icon url
     */
    @SerializedName("iconBlackUrl")
    private String mIconBlackUrl;

    /**
     * icon显示的次数
     */
    @SerializedName("iconShowNum")
    private int mIconShowNum;

    @SerializedName("iconJumpShowType")
    private int mIconJumpShowType;

    @SerializedName("iconShowStrategy")
    private int mIconShowStrategy;

    @SerializedName("colorBorderStrategy")
    private int mColorBorderStrategy;

    /**
     * 推荐icon判定标准
     */
    @SerializedName("recIconJudge")
    private int mRecIconJudge;

    /**
     * Only the statistics flag is set. All other fields stay at 0 or null.
     */
    public LeftCustomIconConfig(int hasIncludedStatistics) {
        this.mHasIncludedStatistics = hasIncludedStatistics;
    }

    /**
     * In the parameter list, recIconJudge comes before colorBorderStrategy, unlike the field
     * order. Both are ints, so swapped arguments compile. This constructor leaves
     * mHasIncludedStatistics at 0, so hasIncludedStatistics() returns false.
     */
    public LeftCustomIconConfig(String hotwordId, int rank,
                                int iconId, int landingPageType,
                                String landingPageInfo, String iconWhiteUrl, String iconBlackUrl,
                                int iconShowNum, int iconJumpShowType, int iconShowStrategy, int recIconJudge,
                                int colorBorderStrategy ) {
        this.mHotwordId = hotwordId;
        this.mRank = rank;
        this.mIconId = iconId;
        this.mLandingPageType = landingPageType;
        this.mLandingPageInfo = landingPageInfo;
        this.mIconWhiteUrl = iconWhiteUrl;
        this.mIconBlackUrl = iconBlackUrl;
        this.mIconShowNum = iconShowNum;
        this.mIconJumpShowType = iconJumpShowType;
        this.mIconShowStrategy = iconShowStrategy;
        this.mColorBorderStrategy = colorBorderStrategy;
        this.mRecIconJudge = recIconJudge;
    }

    public static LeftCustomIconConfig createLeftIconConfig(final String iconJson) {
        return JsonParserUtils.parseObject(iconJson, LeftCustomIconConfig.class);
    }

    /**
     * True only for 1 (fire) and 2 (flower). GUIDE_ICON 4 and ICON_FROM_ALGORITHM 0 both give
     * false.
     */
    public static boolean isBuiltInCustomIcon(int iconId) {
        return iconId == FIRE_ICON ||
                iconId == FLOWER_ICON;
    }

    public String getHotwordId() {
        return mHotwordId;
    }

    public void setHotwordId(String mHotwordId) {
        this.mHotwordId = mHotwordId;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int mRank) {
        this.mRank = mRank;
    }

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int mIconId) {
        this.mIconId = mIconId;
    }

    public int getLandingPageType() {
        return mLandingPageType;
    }

    public void setLandingPageType(int mLandingPageType) {
        this.mLandingPageType = mLandingPageType;
    }

    public String getLandingPageInfo() {
        return mLandingPageInfo;
    }

    public void setLandingPageInfo(String mLandingPageInfo) {
        this.mLandingPageInfo = mLandingPageInfo;
    }

    public String getIconWhiteUrl() {
        return mIconWhiteUrl;
    }

    public void setIconWhiteUrl(String mIconWhiteUrl) {
        this.mIconWhiteUrl = mIconWhiteUrl;
    }

    public String getIconBlackUrl() {
        return mIconBlackUrl;
    }

    public void setIconBlackUrl(String mIconBlackUrl) {
        this.mIconBlackUrl = mIconBlackUrl;
    }

    public int getIconShowNum() {
        return mIconShowNum;
    }

    public void setIconShowNum(int mIconShowNum) {
        this.mIconShowNum = mIconShowNum;
    }

    public int getIconJumpShowType() {
        return mIconJumpShowType;
    }

    public void setIconJumpShowType(int mIconJumpShowType) {
        this.mIconJumpShowType = mIconJumpShowType;
    }

    public int getIconShowStrategy() {
        return mIconShowStrategy;
    }

    public void setIconShowStrategy(int mIconShowStrategy) {
        this.mIconShowStrategy = mIconShowStrategy;
    }

    public int getColorBorderStrategy() {
        return mColorBorderStrategy;
    }

    public void setColorBorderStrategy(int mColorBorderStrategy) {
        this.mColorBorderStrategy = mColorBorderStrategy;
    }

    /**
     * Has no setter, so the value comes only from the full constructor or from JSON.
     */
    public int getRecIconJudge() {
        return mRecIconJudge;
    }

    public boolean hasIncludedStatistics() {
        return mHasIncludedStatistics == YES;
    }

    /**
     * The log prefix is "HotWordCustomLeftIconConfigItem", and mHasIncludedStatistics is not
     * printed.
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
                ", mIconBlackUrl='" + mIconBlackUrl + '\'' +
                ", mIconShowNum=" + mIconShowNum +
                ", mIconJumpShowType=" + mIconJumpShowType +
                ", mIconShowStrategy=" + mIconShowStrategy +
                ", mRecIconJudge=" + mRecIconJudge +
                ", mColorBorderStrategy=" + mColorBorderStrategy +
                '}';
    }
}
