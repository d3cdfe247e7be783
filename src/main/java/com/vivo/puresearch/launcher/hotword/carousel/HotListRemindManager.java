/*
 * Decides whether the hot-list reminder may be shown for a word, and holds the limits behind that
 * decision. updateHotListRemindLimit copies today's allowance, the reminder text, the minimum
 * interval and the last show time from a Bundle. canShowHotListRemind then checks the word's own
 * switch, the daily allowance and the elapsed interval, in that order. It answers false on the
 * first failing check or on any exception. Before the first update the daily allowance is true and
 * the interval and last time are 0.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.os.Bundle;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.android.base.log.LogUtils;

public class HotListRemindManager {

    private static final String TAG = "LauncherHotListRemindManager";


    // 当日是否还可以展示HotList提示
    private boolean mTodayCanShowHotListRemind = true;

    // 最后一次展示时间
    private long mLastRemindTime;

    // 展示时间间隔
    private long mRemindInterval;

    // 提示文案
    private String mRemindContent;


    /**
     * 检查距离上次是否达到展示间隔
     * @return true：达到间隔
     */
    private boolean isRemindIntervalPassed() {
        long curreantTime =  System.currentTimeMillis();
        LogUtils.d(TAG, "canShowRightHotListRemind mLastRemindTime : " + mLastRemindTime);
        // The absolute difference keeps a last show time that lies in the future from giving a
        // negative gap. With a last time of 0 the gap is the whole current epoch time, so the
        // check passes.
        long dexTime = Math.abs(curreantTime - mLastRemindTime);
        LogUtils.d(TAG, "canShowRightHotListRemind dexTime : " + dexTime + " mRemindInterval : " + mRemindInterval);
        // Equal counts as not passed: an interval of 60000, a last time of 100000 and a current
        // time of 160000 give a gap of 60000, so the method returns false.
        if (dexTime <= mRemindInterval) {
            LogUtils.d(TAG, "canShowRightHotListRemind  dexTime <= mRemindTimeInval ");
            return false;
        }
        return true;
    }

    public boolean canShowHotListRemind(Context context, HotWordBean hotWordBean) {
        try {
            if (hotWordBean == null) {
                LogUtils.d(TAG, "canShowRightHotListRemind hotWordBean == null ");
                return false;
            }
            if (!hotWordBean.isShowHotListRemindOpen()) {
                LogUtils.d(TAG, "canShowRightHotListRemind isShowHotListRemind false ");
                return false;
            }
            if (!mTodayCanShowHotListRemind) {
                LogUtils.d(TAG, "canShowRightHotListRemind mTodayCanShowHotListRemind false ");
                return false;
            }
            if (!isRemindIntervalPassed()) {
                LogUtils.d(TAG, "canShowRightHotListRemind  dexTime <= mRemindTimeInval ");
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "canShowRightHotListRemind error ", e);
            CommonUtils.reportException(
                    context,
                    null,
                    "canShowRightHotListRemind", e);
            return false;
        }
    }

    /**
     *  获取热词榜单提示文案，未下发时为 null
     *
     */
    public String getRemindContent() {
        return mRemindContent;
    }

    public void updateHotListRemindLimit(Context context, Bundle bundle) {
        try {
            if (bundle == null) {
                LogUtils.d(TAG, "updateHotListRemindLimit bundle == null");
                return;
            }
            // Bundle getters fall back to false, null and 0 for missing keys. A bundle without the
            // allowance key therefore blocks the reminder for the day, and one without the
            // interval removes the wait.
            mTodayCanShowHotListRemind = bundle.getBoolean("hot_list_remind_can_show");
            mRemindContent = bundle.getString("hot_list_remind_content");
            mRemindInterval = bundle.getLong("hot_list_remind_time_interva_config");
            mLastRemindTime = bundle.getLong("hot_list_remind_last_show_time");
            LogUtils.d(TAG, "updateHotListRemindLimit mTodayCanShowHotListRemind:" + mTodayCanShowHotListRemind);
        } catch (Exception e) {
            LogUtils.e(TAG, "updateHotListRemindLimit error ", e);
            CommonUtils.reportException(
                    context,
                    null,
                    "updateHotListRemindLimit", e);
        }





    }

}
