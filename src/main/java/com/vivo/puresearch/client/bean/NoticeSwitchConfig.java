/*
 * A read-only holder that Gson maps from the "function" and "switchText" keys; it has no setters
 * or constructor arguments, so its fields are set by Gson or keep their defaults.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NoticeSwitchConfig {

    @SerializedName("function")
    private int mFunction;

    @SerializedName("switchText")
    private String mSwitchText;

    public int getFunction() {
        return mFunction;
    }

    public String getSwitchText() {
        return mSwitchText;
    }
}
