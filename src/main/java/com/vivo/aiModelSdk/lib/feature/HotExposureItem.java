/*
 * Holds one hot-word exposure, mapped by Gson, with equality defined by id, time and duration.
 */
package com.vivo.aiModelSdk.lib.feature;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class HotExposureItem {
    @SerializedName("item_id")
    public String hotWordId;
    @SerializedName("expo_duration")
    public long duration;
    public long time;
    public String extra;
    public String name;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HotExposureItem item = (HotExposureItem) obj;
        // extra and name are left out of equality, and hashCode uses the same three fields, so
        // equal items hash alike. TextUtils.equals treats two null ids as equal.
        if (time != item.time || duration != item.duration) {
            return false;
        }
        return TextUtils.equals(hotWordId, item.hotWordId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hotWordId, time, duration);
    }
}
