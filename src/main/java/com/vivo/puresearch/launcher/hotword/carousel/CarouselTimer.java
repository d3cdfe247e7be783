/*
 * Schedules the periodic hot-word carousel tick on the main looper. eventRunnable hands its
 * LoadTrace to GlobalCarouselPresenter.handleResume and then reposts itself after getInterval(),
 * so a single post keeps the loop going until it is cancelled. stopRunnable asks the presenter to
 * stop the carousel instead. postEvent and runImmediately first cancel both the pending tick and
 * the pending stop, so only one of them is ever queued. Screen-state changes and lastActiveTime
 * decide whether the next tick fires at once or after a full interval.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class CarouselTimer {
    private boolean useLongInterval;
    private volatile long lastActiveTime;
    private Context context;
    private long defaultIntervalMs = 6000L;
    /**
     * -1 means not configured; getInterval falls back whenever this value is below its threshold.
     */
    private int configuredIntervalMs = -1;

    private final TraceRunnable eventRunnable = new TraceRunnable() {
        @Override
        public void run() {
            try {
                GlobalCarouselPresenter.getInstance(context).handleResume(getInfo());
                // When handleResume throws, this repost is skipped, so the loop stays stopped
                // until something posts again.
                postNormal(getInterval());
            } catch (Exception e) {

                CommonUtils.reportException(context, null, "updateCarouselHotWord", e);
            }
        }
    };

    private final Runnable stopRunnable = this::stopPresenter;
    private final Handler handler;

    public CarouselTimer(Context context) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    private boolean isTimeout() {
        // True only when an interval is set, a last-active time has been recorded and more than
        // one interval has passed; for example, an interval of 6000 ms with the last activity
        // 10000 ms ago gives true.
        return getInterval() > 0 && lastActiveTime > 0 && SystemClock.elapsedRealtime() - lastActiveTime > getInterval();
    }

    private void stopPresenter() {
        try {
            GlobalCarouselPresenter.getInstance(context).runStopCarousel();
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "onCarouselRunnableStop", e);
        }
    }

    private void cancelPending() {
        removeChangeWordCallback();
        handler.removeCallbacks(stopRunnable);
    }

    public void postEvent(long delay, LoadTrace info) {
        cancelPending();
        eventRunnable.setInfo(info);
        handler.postDelayed(eventRunnable, delay);
    }

    /**
     * In long mode the interval is at least 8000 ms: a configured 7000 gives 8000 and a configured
     * 10000 gives 10000. In normal mode the configured value is used only if it is at least 6000;
     * otherwise defaultIntervalMs is used.
     */
    public long getInterval() {
        if (useLongInterval) {
            return configuredIntervalMs >= 8000 ? configuredIntervalMs : 8000;
        }
        return configuredIntervalMs >= 6000 ? configuredIntervalMs : defaultIntervalMs;
    }

    /**
     * Returns 1 when the configured value passes the same threshold getInterval applies, and 0
     * when getInterval is falling back.
     */
    public long getValidFlag() {
        if (useLongInterval) {
            return configuredIntervalMs >= 8000 ? 1 : 0;
        }
        return configuredIntervalMs >= 6000 ? 1 : 0;
    }

    /**
     * Returns the time left until one interval has passed since lastActiveTime: with an interval
     * of 6000 and 2500 ms elapsed the result is 3500, and once 6000 ms or more have elapsed it is
     * 0. A non-positive argument means use getInterval().
     */
    public long getWaitTime(long interval) {
        if (interval <= 0) {
            interval = getInterval();
        }

        if (SystemClock.elapsedRealtime() - lastActiveTime < interval) {
            return interval -
                    (SystemClock.elapsedRealtime() - lastActiveTime);
        }

        return 0L;
    }

    public long getDelayRemaining(long interval, long delay) {
        if (interval <= 0) {
            interval = getInterval();
        }

        // For example, a delay of 2000 with an interval of 6000 gives 4000, and any delay at or
        // above the interval gives 0.
        return delay < interval ? interval - delay : 0L;
    }

    public boolean hasPendingWaitNet() {
        boolean hasMessage = handler.hasMessagesOrCallbacks();
        boolean hasWaitNetResRunnable = eventRunnable.getInfo() != null && TextUtils.equals(eventRunnable.getInfo().waitNetRes, "3");
        PureSearchLog.logDebug("CarouselTimer", "test word link hasWaitNetResRunnable " +
                "hasMessage " + hasMessage + " hasWaitNet:" + hasWaitNetResRunnable);
        // True only when the handler has something queued and the current trace is still marked
        // "3".
        return hasMessage && hasWaitNetResRunnable;
    }

    public void postNormal(long interval) {
        try {
            removeChangeWordCallback();
            eventRunnable.setInfo(
                    new LoadTrace(1010000));
            handler.postDelayed(eventRunnable, interval);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "postNormalCarousel", e);
        }
    }

    public void removeChangeWordCallback() {

        // The trace of a tick being cancelled is moved from "3" to "1" first, so hasPendingWaitNet
        // stops reporting a network wait for a tick that will not run.
        if (eventRunnable.getInfo() != null && TextUtils.equals(eventRunnable.getInfo().waitNetRes, "3")) {
            PureSearchLog.logDebug("CarouselTimer", "removeChangeWordCallback waitNetRes WAIT_NET_RES_ING");
            eventRunnable.getInfo().waitNetRes = "1";
        }

        handler.removeCallbacks(eventRunnable);
    }

    public void runImmediately() {
        cancelPending();
        handler.post(stopRunnable);
    }

    public void setDefaultInterval(long interval) {
        defaultIntervalMs = interval;
    }
    /***
     * 记录配置的轮播时间
     */
    public void setConfiguredInterval(int interval) {
        configuredIntervalMs = interval;
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    public void setLongIntervalMode(boolean enabled) {
        useLongInterval = enabled;
    }

    public void onScreenStateChanged(boolean interactive, boolean unlocked) {

        // The four cases are: unlocked and interactive posts a tick after a full interval;
        // unlocked but not interactive posts nothing; not unlocked and timed out posts a tick at
        // once; not unlocked otherwise records now as the last-active time and posts a tick after
        // a full interval.
        if (unlocked) {
            if (interactive) {
                postEvent(getInterval(), new LoadTrace(1060107));
            }
        } else if (isTimeout()) {
            postEvent(0, new LoadTrace(1060006));
        } else {
            lastActiveTime = SystemClock.elapsedRealtime();
            postEvent(getInterval(), new LoadTrace(1060106));
        }
    }

    public void cancel() {
        cancelPending();
    }
}
