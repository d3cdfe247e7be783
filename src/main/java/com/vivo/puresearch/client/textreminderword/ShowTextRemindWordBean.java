/*
 * Plain holder of a show timestamp and a show day, kept through code shrinking by @Keep. The empty
 * constructor leaves both fields at zero.
 */
package com.vivo.puresearch.client.textreminderword;

import androidx.annotation.Keep;

@Keep
public class ShowTextRemindWordBean {
    public long mShowTime; //展示时间
    public int mShowDay; // 展示的日期

    public ShowTextRemindWordBean(long showTime, int showDay) {
        mShowTime = showTime;
        mShowDay = showDay;
    }

    public ShowTextRemindWordBean() {
    }
}
