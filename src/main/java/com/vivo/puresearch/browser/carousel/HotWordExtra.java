/*
 * Reporting parameters exchanged with the server for the hot-word carousel. JsonField gives each
 * field's wire key. fill sets the seven display-related strings in one call, and the ids and
 * request status have their own setters. hotWordId starts empty, expStyle and fontSize start at
 * "-1", expCount and requestStatus start at -1, and the rest start null.
 */
package com.vivo.puresearch.browser.carousel;

import json.JsonField;

/**
 * 热词轮播服务器交互埋点参数
 */
public class HotWordExtra {

    @JsonField("topword")
    private String topWord;
    @JsonField("topword_rank")
    private String topWordRank;
    @JsonField("time")
    private String time;
    @JsonField("duration")
    private String duration;
    @JsonField("request_id")
    private String requestId;

    /**
     * Public with no setter, so callers assign it directly.
     */
    @JsonField("exp_sub")
    public String expSub;

    @JsonField("push_big_hot_spot_id")
    private String pushBigHotSpotId;
    @JsonField("pendant_form")
    private String pendantForm;
    @JsonField("is_exist_button")
    private String isExistButton;
    @JsonField("hot_word_id")
    public String hotWordId = "";
    @JsonField("exp_style")
    public String expStyle = "-1";
    @JsonField("carousel_time")
    public String carouselTime;
    @JsonField("exp_count")
    public int expCount = -1;
    @JsonField("request_status")
    public int requestStatus = -1;
    @JsonField("font_size")
    public String fontSize = "-1";

    /**
     * isExistBtn is stored in isExistButton, whose key is is_exist_button. Arguments are all
     * strings, so the caller formats rank, time and durations.
     */
    public void fill(String topWord, String topWordRank, String time,
                     String duration, String pendantForm, String isExistBtn,
                     String carouselTime) {
        this.topWord = topWord;
        this.topWordRank = topWordRank;
        this.time = time;
        this.duration = duration;
        this.pendantForm = pendantForm;
        this.isExistButton = isExistBtn;
        this.carouselTime = carouselTime;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setPushBigHotSpotId(String pushBigHotSpotId) {
        this.pushBigHotSpotId = pushBigHotSpotId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Overwrites the -1 default; the class itself gives the values no meaning.
     */
    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    @Override
    public String toString() {
        // Prints only the private fields, so the public fields such as hotWordId, expStyle and
        // expCount are absent from logs.
        return "HotWordExtra{" + "mTopWord='" + topWord + '\'' + ", mPushBigHotspotId='" + pushBigHotSpotId + '\'' + ", mTopWordRank='" + topWordRank + '\'' + ", mTime='" + time + '\'' + ", mDuration='" + duration + '\'' + ", mRequestId='" + requestId + '\'' + ", mPendantForm='" + pendantForm + '\'' + ", mIsExistBtn='" + isExistButton + '\'' + '}';
    }
}
