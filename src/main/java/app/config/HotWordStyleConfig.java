/*
 * Gson-mapped style settings for hot words: partner alias, copy texts, logos and images in day and
 * night variants, desk icons and numeric options. Only iconSizeStyle and partnerAlias have getters
 * here.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class HotWordStyleConfig {
    @SerializedName("partnerAlias")
    private String partnerAlias;

    @SerializedName("moreHotspotCopywriting")
    private String moreHotspotCopywriting;

    @SerializedName("switchStyleCopywriting")
    private String switchStyleCopywriting;

    /**
     * The defaults of 3 here, and 1 and 2 on showThinking and iconSizeStyle, survive a missing
     * key. Gson builds the object through its no-arg constructor, which runs these initializers.
     */
    @SerializedName("switchStyleTimesLimit")
    private int switchStyleTimesLimit = 3;

    @SerializedName("topTabName")
    private String topTabName;

    @SerializedName("answerLogo")
    private String answerLogo;

    @SerializedName("answerLogoNightMode")
    private String answerLogoNightMode;

    @SerializedName("bigImg")
    private String bigImg;

    @SerializedName("bigImgNightMode")
    private String bigImgNightMode;

    @SerializedName("smallImage")
    private String smallImage;

    @SerializedName("smallImageNightMode")
    private String smallImageNightMode;

    @SerializedName("smallImageLight")
    private String smallImageLight;

    @SerializedName("smallImageLightNightMode")
    private String smallImageLightNightMode;

    @SerializedName("deskIcon42A")
    private String deskIcon42A;

    @SerializedName("deskIcon42ANightMode")
    private String deskIcon42ANightMode;

    @SerializedName("longStripDeskIcon")
    private String longStripDeskIcon;

    @SerializedName("showThinking")
    private int showThinking = 1;

    @SerializedName("iconSizeStyle")
    private int iconSizeStyle = 2;

    public int getIconSizeStyle() {
        return iconSizeStyle;
    }

    public String getPartnerAlias() {
        return partnerAlias;
    }
}
