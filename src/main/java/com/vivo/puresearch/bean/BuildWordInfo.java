/*
 * Holds one built-in word entry whose JSON keys map to fields via Gson names.
 */
package com.vivo.puresearch.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BuildWordInfo {

    public static final int TYPE_HOT_LIST = 1;
    public static final int TYPE_HOT_SEARCH = 3;

    /**
     * Stays -1 when the key is absent, since the field initializer runs in the no-argument
     * constructor.
     */
    @SerializedName("hotListType")
    public int mHotListType = -1;

    @SerializedName("buildInWordType")
    public int mBuildInWordType;

    @SerializedName("bubbleTitle")
    public String mBubbleTitle;

}
