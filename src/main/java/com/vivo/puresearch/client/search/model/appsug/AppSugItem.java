/*
 * Gson-mapped pair of an AppItem and its position string; the SerializedName keys match the cached
 * JSON, and @Keep stops code shrinking from renaming the fields that reflection reads.
 */
package com.vivo.puresearch.client.search.model.appsug;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.utils.AppItem;

@Keep
public class AppSugItem {
    @SerializedName("appItem")
    private AppItem mAppItem;
    @SerializedName("position")
    private String mPosition;

    public AppSugItem(AppItem appItem) {
        mAppItem = appItem;
    }

    public AppItem getAppItem() {
        return mAppItem;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setAppItem(AppItem appItem) {
        mAppItem = appItem;
    }

    /**
     * Stored as a string, e.g. "0" for the first item.
     */
    public void setPosition(String position) {
        mPosition = position;
    }

    @Override
    public String toString() {
        return "AppSugItem{" +
                "mAppItem=" + mAppItem +
                ", mPosition='" + mPosition + '\'' +
                '}';
    }
}
