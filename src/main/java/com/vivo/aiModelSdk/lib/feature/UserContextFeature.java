/*
 * Holds the Gson-mapped user context: activity values, hour, exposure history and clicked items.
 * The constructor sets only userActive and hour, so mActiveLeveld, expoList and
 * clickItemInfoFeature start null until set. setExpoList copies its argument in.
 * clickItemInfoFeature is public and stored by reference, so callers can change it directly.
 */
package com.vivo.aiModelSdk.lib.feature;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UserContextFeature {
    @SerializedName("user_active")
    private int userActive;
    @SerializedName("active_level_d")
    private String mActiveLeveld;
    @SerializedName("hour")
    private int hour;
    public UserContextFeature(int userActive, int hour) {
        this.userActive = userActive;
        this.hour = hour;
    }
    @SerializedName("expo_hist")
    private List<HotExposureItem> expoList;

    @SerializedName("clickInfoFeature")
    public List<ClickInfo> clickItemInfoFeature;

    public String getActiveLeveld() {
        return mActiveLeveld;
    }

    public List<ClickInfo> getClickItemInfoFeature() {
        return clickItemInfoFeature;
    }

    public List<HotExposureItem> getExpoList() {
        return expoList;
    }

    public int getHour() {
        return hour;
    }

    public int getUserActive() {
        return userActive;
    }

    public void setActiveLeveld(String activeLeveld) {
        mActiveLeveld = activeLeveld;
    }

    public void setClickItemInfoFeature(List<ClickInfo> clickItemInfoFeature) {
        this.clickItemInfoFeature = clickItemInfoFeature;
    }

    public void setExpoList(List<HotExposureItem> expoList) {

        // Creates the list on first use, then copies the entries in, so the caller's list is never
        // kept. A null argument throws NullPointerException.
        List<HotExposureItem> entries = new ArrayList<>(expoList);
        if (this.expoList == null) {
            this.expoList = new ArrayList<>();
        }
        // Copying into entries before clear() matters when the argument is the same list that
        // getExpoList returned: clearing first would otherwise empty the source and leave expoList
        // empty.
        this.expoList.clear();
        this.expoList.addAll(entries);
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setUserActive(int userActive) {
        this.userActive = userActive;
    }

    @Keep
    public static class ClickInfo {
        // 词条id
        private String wordId;
        // 词条 topCategory  subCategory  词条标题分词
        private String topCategory;
        private String subCategory;
        /**
         * titleTags holds the list passed in, not a copy.
         */
        private List<String> titleTags;

        /**
         * All four values are stored as given, nulls included; tags becomes titleTags.
         */
        public ClickInfo(String wordId, String topCategory, String subCategory, List<String> tags) {
            this.wordId = wordId;
            this.topCategory = topCategory;
            this.subCategory = subCategory;
            this.titleTags = tags;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public List<String> getTitleTags() {
            return titleTags;
        }

        public String getTopCategory() {
            return topCategory;
        }

        public String getWordId() {
            return wordId;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public void setTitleTags(List<String> titleTags) {
            this.titleTags = titleTags;
        }

        public void setTopCategory(String topCategory) {
            this.topCategory = topCategory;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }
    }
}
