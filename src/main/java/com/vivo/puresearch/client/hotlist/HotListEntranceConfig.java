/*
 * Gson model for the hot-list entrance: its display copy and a maximum that stays 3 when the JSON
 * omits it.
 */
package com.vivo.puresearch.client.hotlist;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HotListEntranceConfig {

    private static final String TAG = "HotListEntranceConfig";

    @SerializedName("entranceCopy")
    public String mEntranceCopy;
    @SerializedName("maximum")
    public int mMaximum = 3;

}
