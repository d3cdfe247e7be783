/*
 * One exposure record of an item, keyed in JSON by item_id and expo_duration through Gson names.
 * Identity rests on the id, the timestamp and the duration.
 */
package com.vivo.puresearch.launcher.ai.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class HotExposureItem {

    public String extra;

    @SerializedName("expo_duration")
    public long duration;

    @SerializedName("item_id")
    public String hotWordId;

    public long time;

    public String name;

    /**
     * extra and name are ignored, so two records that differ only in those fields are equal.
     * TextUtils.equals treats two null ids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HotExposureItem that = (HotExposureItem) obj;
        return that.time == time && that.duration == duration && TextUtils.equals(that.hotWordId, hotWordId);
    }

    /**
     * Hashes the same three fields that equals compares, which keeps the pair consistent for
     * HashSet and HashMap lookups.
     */
    @Override
    public int hashCode() {
        return Objects.hash(hotWordId, time, duration);
    }
}
