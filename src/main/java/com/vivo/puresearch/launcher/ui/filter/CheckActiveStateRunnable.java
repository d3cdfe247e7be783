/*
 * Checks on the calling thread whether the screen is unlocked and hands the result to a callback
 * on the main thread. LauncherStateGetFilter posts it to a background executor and uses the
 * callback to resume its chain. If the check throws, the callback is never invoked and the error
 * is reported. Errors raised during delivery are reported as well.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;

public class CheckActiveStateRunnable implements Runnable {
    /**
     * Public and may be null. In that case the result is only logged.
     */
    public ActiveStateCallback listener;
    Context context;

    public CheckActiveStateRunnable(ActiveStateCallback listener, Context context, String tag){
        this.listener = listener;
        this.context = context;
        this.tag = tag;
    }
    private String tag;


    @Override
    public void run() {
        try {
            final long startTime = SystemClock.elapsedRealtime();
            // The result is captured as final so the main-thread runnable can read it after the
            // hop.
            final boolean isLauncherForeground = CommonUtils.isScreenUnlocked(context, null);
            PureSearchLog.logDebug(tag, "onActiveChain CheckActiveStateRunnable isLauncherForeground:" + isLauncherForeground);
            TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (listener != null) {
                            listener.onForegroundChecked(isLauncherForeground);
                        }
                        // The duration covers the check plus the wait for the main thread.
                        PureSearchLog.logDebug("ActiveStateRunnable", "checkOnActive duration:" + (SystemClock.elapsedRealtime() - startTime) + " isLauncherForeground:" + isLauncherForeground);
                    } catch (Exception e) {
                        CommonUtils.reportException(context, null, "reportOnActiveInvalid",e);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "ActiveStateRunnable",e);
        }
    }

    public interface ActiveStateCallback{
        void onForegroundChecked(boolean isForeground);
    }
}
