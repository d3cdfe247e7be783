/*
 * Schedules a word change on the carousel once earlier filters have allowed one. It reads the
 * decision, source and base delay that OnActiveChangeHotFilter or
 * OnActiveSxChainInAdvanceEndHandleFilter put into the bundle, and builds a load trace from them.
 * When an IPC channel was recorded, it lengthens the delay so the change does not come sooner than
 * the carousel's fastest change time or its network wait delay. It posts the event and then
 * proceeds the chain whether or not a change was posted.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.LoadTrace;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class ChangeWordDelayFilter extends Filter<BaseViewPresenter> {
    /**
     * Label used only in the log lines to tell which link this instance serves.
     */
    private String linkFrom;

    public ChangeWordDelayFilter(String linkFrom) {
        this.linkFrom = linkFrom;
    }

    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        boolean canChangeWord = bundle.getBoolean("can_change_word", false);
        int changeWordBeanFrom = bundle.getInt("change_word_from");
        long delayTime = bundle.getLong("change_word_delay_time");
        String ipcChannelLast = bundle.getString("ipc_channel_last", "");

        PureSearchLog.logDebug(chain.getTag(), "test word link linkFrom:" + linkFrom
                + " canChangeWord:" + canChangeWord + " delayTime:" + delayTime + " lastIpcChannel:" + ipcChannelLast);
        if (canChangeWord) {
            LoadTrace trace = new LoadTrace(changeWordBeanFrom);
            if (!TextUtils.isEmpty(ipcChannelLast)) {
                trace.ipcChannel = ipcChannelLast;
                // The start time is compared against elapsedRealtime, so it must come from the
                // same clock. A missing key reads as 0, which turns off the lengthening below.
                long startTime = bundle.getLong("sx_start_time");
                long nowTime = SystemClock.elapsedRealtime();
                trace.duration = nowTime - startTime;
                long fastChangTime = GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).getFastestChangeTime();
                boolean isInRequesting = bundle.getBoolean("key_is_in_request");
                // The value is -1 when no request is in flight, so the max below keeps the fastest
                // change time.
                long waitTime = isInRequesting ? GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).getWaitNetResDelay(chain.getContext().getContext()) : -1;
                PureSearchLog.logDebug(chain.getTag(), "test word link linkFrom:" + linkFrom + " isInRequest:" + isInRequesting + " waitTime:" + waitTime + " fastChangTime:" + fastChangTime + " lastIpcChannel:" + ipcChannelLast);
                fastChangTime = Math.max(fastChangTime, waitTime);
                PureSearchLog.logDebug(chain.getTag(), "onActiveChangeHot startTime:" + startTime + " nowTime:" + nowTime + " duration:" + trace.duration + " fastChangTime:" + fastChangTime);
                // Example: start 1000 and now 1300 give a duration of 300. With a fastest time of
                // 800, the delay becomes at least 500. A threshold of zero or less leaves the
                // delay as read.
                if (startTime > 0 && fastChangTime > 0) {
                    if (trace.duration < fastChangTime) // 小于快速变化的最小时间间隔
                    {
                        delayTime = Math.max(delayTime, fastChangTime - trace.duration);//尽快延迟显示
                        // The trace is marked only when a positive network wait delay was fetched.
                        if (waitTime > 0)
                            trace.waitNetRes = "3";
                    }
                }
                PureSearchLog.logDebug(chain.getTag(), "onActiveChangeHot ChangeWordDelayFilter doFilter" + " delayTime:" + delayTime);
            }
            // Without an IPC channel, the trace carries only its source and the delay is posted
            // unchanged.
            GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).postEvent(delayTime, trace);
        }
        chain.proceed();
    }
}
