/*
 * Chooses which stored morning or afternoon remind timestamp to use, preferring whichever of the
 * two keys for that half of the day falls on today's date as formatted by TimeUtils.formatDate.
 */
package com.vivo.puresearch.client.utils;

import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.spaceclean.TimeUtils;

public class AieRemindUtils {
    /**
     * Returns the key_style_aie_remind_last_am value when it is dated today. Otherwise it returns
     * the key_style_aie_remind_am value whether or not that is today, so 0 comes back when neither
     * key is set.
     */
    public static long getAmRemindTime() {
        String formatDate = TimeUtils.formatDate(System.currentTimeMillis());
        long j = BrowserDataPersistHelper.getInstance().getLong("key_style_aie_remind_last_am", 0);
        if (TextUtils.equals(formatDate, TimeUtils.formatDate(j))) {
            return j;
        }
        j = BrowserDataPersistHelper.getInstance().getLong("key_style_aie_remind_am", 0);
        if (TextUtils.equals(formatDate, TimeUtils.formatDate(j))) {
            return j;
        }
        return j;
    }

    /**
     * The order is the reverse of the morning case. The pm key is returned if it is dated today,
     * otherwise last_pm if that is dated today, otherwise the pm value, which may be 0 or from
     * another day.
     */
    public static long getPmRemindTime() {
        long j;
        String formatDate = TimeUtils.formatDate(System.currentTimeMillis());
        long j2 = BrowserDataPersistHelper.getInstance().getLong("key_style_aie_remind_pm", 0);
        if (TextUtils.equals(formatDate, TimeUtils.formatDate(j2))) {
            j = j2;
        } else {
            j = BrowserDataPersistHelper.getInstance().getLong("key_style_aie_remind_last_pm", 0);
            if (TextUtils.equals(formatDate, TimeUtils.formatDate(j))) {
                return j;
            }
            return j2;
        }
        return j;
    }
}
