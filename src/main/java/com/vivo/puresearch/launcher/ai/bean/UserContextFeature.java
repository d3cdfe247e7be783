/*
 * The user context sent with a request: the user's activity level and the hour, plus an optional
 * list of clicked items. In JSON these are named by the Gson keys user_active, hour and
 * clickInfoFeature. The constructor sets the two ints, and the click list stays null until
 * setClickItemInfoFeature is called or the field is assigned directly.
 */
package com.vivo.puresearch.launcher.ai.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UserContextFeature {

    /**
     * The field is public and also has a setter, so callers may assign it either way. Its JSON key
     * differs from the Java name.
     */
    @SerializedName("clickInfoFeature")
    public List<ClickInfo> clickItemInfoFeature;

    @SerializedName("hour")
    private int hour;

    @SerializedName("user_active")
    private int userActive;

    /**
     * The only constructor, so every instance built in code must supply both values.
     */
    public UserContextFeature(int userActive, int hour) {
        this.userActive = userActive;
        this.hour = hour;
    }

    public List<ClickInfo> getClickItemInfoFeature() {
        return this.clickItemInfoFeature;
    }

    public int getHour() {
        return this.hour;
    }

    public int getUserActive() {
        return this.userActive;
    }

    public void setClickItemInfoFeature(List<ClickInfo> clickItemInfoFeature) {
        this.clickItemInfoFeature = clickItemInfoFeature;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setUserActive(int userActive) {
        this.userActive = userActive;
    }

    /**
     * One clicked item's word id and categories. Only wordId is public. The other three fields are
     * set once by the constructor and have no accessors in this class.
     */
    @Keep
    public static class ClickInfo {
        private String subCategory;
        private List<String> titleTags;
        private String topCategory;
        public String wordId;

        public ClickInfo(String wordId, String topCategory, String subCategory, List<String> titleTags) {
            this.wordId = wordId;
            this.topCategory = topCategory;
            this.subCategory = subCategory;
            this.titleTags = titleTags;
        }
    }
}
