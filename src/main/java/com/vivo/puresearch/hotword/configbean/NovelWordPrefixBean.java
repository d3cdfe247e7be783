/*
 * Gson-mapped config holding a prefix and two per-environment flags; getPrefix returns the prefix
 * only when the flag for the requested environment equals ADD_PREFIX.
 */
package com.vivo.puresearch.hotword.configbean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NovelWordPrefixBean {
    public static final int ADD_PREFIX = 1;
    @SerializedName("prefix")
    public String mPrefix;//要添加的前缀是什么
    @SerializedName("desktopAddPrefix")
    public int mDesktopAddPrefix;//桌面短搜是否添加前缀，1: 加
    @SerializedName("notDesktopAddPrefix")
    public int mNotDesktopAddPrefix;//非桌面短搜是否添加前缀，1: 加

    /**
     * 返回需要添加的前缀，不需要时返回空串
     *
     * @param desktopEnv
     */
    public String getPrefix(boolean desktopEnv) {
        // A null or empty prefix yields "" whatever the flags say.
        if (TextUtils.isEmpty(mPrefix)) {
            return "";
        }
        if (desktopEnv) {
            if (mDesktopAddPrefix == ADD_PREFIX) {
                return mPrefix;
            }
        } else {
            if (mNotDesktopAddPrefix == ADD_PREFIX) {
                return mPrefix;
            }
        }
        // Any flag other than 1 yields "", including 0 when the field is absent from the JSON.
        return "";
    }
}
