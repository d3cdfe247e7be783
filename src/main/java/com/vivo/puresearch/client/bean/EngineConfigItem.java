/*
 * Holds one engine entry that Gson reads from JSON: a rank from the "rk" key and an alias from the
 * "partnerAlias" key.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EngineConfigItem {

    @SerializedName("rk")
    private int mRank;

    @SerializedName("partnerAlias")
    private String mEngineAlias;

    public String getEngineAlias() {
        return mEngineAlias;
    }

    public int getRank() {
        return mRank;
    }

}
