/*
 * A per-item feature record whose private fields Gson fills and writes under the JSON keys given
 * by each @SerializedName. Code outside the class reads and changes the record through plain
 * accessors, and toString prints every field for logging.
 */
package com.vivo.puresearch.launcher.ai.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ItemFeatureBean {
    /**
     * The JSON key remote_ctr becomes the double field ctr. A missing key leaves it at 0.0.
     */
    @SerializedName("remote_ctr")
    private double ctr;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("remote_model_name")
    private String modelName;

    /**
     * The m-prefixed fields map to keys without the prefix, so renaming the Java field does not
     * change the JSON key.
     */
    @SerializedName("subCategory")
    private String mSubCategory;

    @SerializedName("titleTags")
    private List<String> mTitleTags;

    @SerializedName("topCategory")
    private String mTopCategory;

    /**
     * An int, so a fractional remote_index value in the JSON would not fit this field.
     */
    @SerializedName("remote_index")
    private int remoteIndex;

    public double getCtr() {
        return this.ctr;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getModelName() {
        return this.modelName;
    }

    public int getRemoteIndex() {
        return this.remoteIndex;
    }

    public String getSubCategory() {
        return this.mSubCategory;
    }

    public List<String> getTitleTags() {
        return this.mTitleTags;
    }

    public String getTopCategory() {
        return this.mTopCategory;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRemoteIndex(int remoteIndex) {
        this.remoteIndex = remoteIndex;
    }

    public void setSubCategory(String subCategory) {
        this.mSubCategory = subCategory;
    }

    /**
     * The list reference is stored as given, so later changes by the caller to that list show
     * through getTitleTags().
     */
    public void setTitleTags(List<String> titleTags) {
        this.mTitleTags = titleTags;
    }

    public void setTopCategory(String topCategory) {
        this.mTopCategory = topCategory;
    }

    /**
     * A null string field prints as 'null' inside quotes. The tag list prints through its own
     * toString, for example [a, b].
     */
    public String toString() {
        return "ItemFeatureBean{itemId='" + this.itemId + "', remoteIndex=" +
                this.remoteIndex + ", ctr=" + this.ctr +
                ", modelName='" + this.modelName +
                "', mTopCategory='" + this.mTopCategory +
                "', mSubCategory='" + this.mSubCategory +
                "', mTitleTags=" + this.mTitleTags + "}";
    }
}
