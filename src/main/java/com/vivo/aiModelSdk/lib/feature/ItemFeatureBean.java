/*
 * Holds the Gson-mapped features of one candidate item: remote index, ctr and model name, plus a
 * category pair and title tags. @SerializedName fixes the JSON keys, so the Java fields can be
 * renamed but the annotation strings must match the data. @Keep stops the class from being shrunk
 * away.
 */
package com.vivo.aiModelSdk.lib.feature;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ItemFeatureBean {
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("remote_index")
    private int remoteIndex;
    /**
     * Primitive fields keep their default when a JSON key is absent, so a missing remote_ctr reads
     * as 0.0 and cannot be told apart from a real zero.
     */
    @SerializedName("remote_ctr")
    private double ctr;
    @SerializedName("remote_model_name")
    private String modelName;
    /**
     * 一级分类
     */
    @SerializedName("topCategory")
    private String mTopCategory;
    /**
     * 二级分类
     */
    @SerializedName("subCategory")
    private String mSubCategory;
    /**
     * 标题切词
     */
    @SerializedName("titleTags")
    private List<String> mTitleTags;

    public double getCtr() {
        return ctr;
    }

    public String getItemId() {
        return itemId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getRemoteIndex() {
        return remoteIndex;
    }

    public String getSubCategory() {
        return mSubCategory;
    }

    /**
     * Returns the stored list itself, and setTitleTags keeps the caller's list;
     * UserContextFeature.setExpoList copies instead.
     */
    public List<String> getTitleTags() {
        return mTitleTags;
    }

    public String getTopCategory() {
        return mTopCategory;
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
        mSubCategory = subCategory;
    }

    public void setTitleTags(List<String> titleTags) {
        mTitleTags = titleTags;
    }

    public void setTopCategory(String topCategory) {
        mTopCategory = topCategory;
    }

    @Override
    public String toString() {
        // Null strings and a null tag list print as null.
        return "ItemFeatureBean{" +
                "itemId='" + itemId + '\'' +
                ", remoteIndex=" + remoteIndex +
                ", ctr=" + ctr +
                ", modelName='" + modelName + '\'' +
                ", mTopCategory='" + mTopCategory + '\'' +
                ", mSubCategory='" + mSubCategory + '\'' +
                ", mTitleTags=" + mTitleTags +
                '}';
    }
}
