/*
 * Carries a clean word's function type, clear-place type and its titles before and after a click,
 * serialized under the JSON names given. All four fields are set by the constructor.
 */
package com.vivo.puresearch.client.spaceclean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SpaceCleanBrowserBean {

    /**
     * Same type values as the cache and space types in SpaceCleanBean.
     */
    public static final int CLEAN_CACHE_TYPE = 1;

    public static final int CLEAN_SPACE_TYPE = 2;

    @SerializedName("functionType")
    public int mFunctionType;
    @SerializedName("showClearPlaceType")
    public int mShowClearPlaceType;
    @SerializedName("beforeClickTitle")
    public String mBeforeClickTitle;
    @SerializedName("afterClickTitle")
    public String mAfterClickTitle;

    public SpaceCleanBrowserBean(int functionType, int showClearPlaceType, String beforeClickTitle, String afterClickTitle) {
        mFunctionType = functionType;
        mShowClearPlaceType = showClearPlaceType;
        mBeforeClickTitle = beforeClickTitle;
        mAfterClickTitle = afterClickTitle;
    }
}
