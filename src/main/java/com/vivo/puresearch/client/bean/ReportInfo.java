/*
 * Holds two report lists read by Gson: domain strings under "lowSiteDomain" and integer reason
 * codes under "noSearchReasons"; a list stays null when its key is absent.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ReportInfo {

    @SerializedName("lowSiteDomain")
    private List<String> lowSiteDomain;

    @SerializedName("noSearchReasons")
    private List<Integer> noSearchReasons;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here.
     */
    public List<String> getLowSiteDomain() {
        return lowSiteDomain;
    }

    public List<Integer> getNoSearchReasons() {
        return noSearchReasons;
    }

    public void setLowSiteDomain(List<String> lowSiteDomain) {
        this.lowSiteDomain = lowSiteDomain;
    }

    public void setNoSearchReasons(List<Integer> noSearchReasons) {
        this.noSearchReasons = noSearchReasons;
    }

}
