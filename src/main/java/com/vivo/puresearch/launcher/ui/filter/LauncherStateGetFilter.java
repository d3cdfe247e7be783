/*
 * Finds out off the main thread whether the screen is unlocked and stores the answer in the bundle
 * under the foreground key that ActiveMuterFilters reads. The check runs through
 * CheckActiveStateRunnable on the active-inactive executor. The chain resumes from the main-thread
 * callback, not from doFilter.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;
import android.os.SystemClock;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.ActiveInactiveExecutor;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class LauncherStateGetFilter extends Filter<BaseViewPresenter> {

    @Override
    protected void doFilter(final FilterChain<BaseViewPresenter> chain, final Bundle bundle) {
        final String tag = chain.getTag();
        PureSearchLog.logDebug(tag, "LauncherStateGetFilter doFilter ");

        final BaseViewPresenter presenter = chain.getContext();
        // Clears work queued earlier under this presenter as token before posting the new check
        // under the same token.
        ActiveInactiveExecutor.getInstance().removeCallbacks(presenter);
        final long startTime = SystemClock.elapsedRealtime();
        CheckActiveStateRunnable task = new CheckActiveStateRunnable(new CheckActiveStateRunnable.ActiveStateCallback() {
            @Override
            public void onForegroundChecked(final boolean isForeground) {
                long duration = SystemClock.elapsedRealtime() - startTime;
                PureSearchLog.logDebug(tag, "LauncherStateGetFilter onCheckFinish duration:" + duration);
                // These values are written only when the check succeeds. If the check throws, the
                // callback never runs and nothing is stored.
                bundle.putBoolean("launcher_is_foreground", isForeground);
                // The duration spans posting the task through to the main-thread callback.
                bundle.putLong("check_launcher_front_duration", duration);
                chain.proceed();
            }
        }, presenter.getContext(), tag);
        ActiveInactiveExecutor.getInstance().postWithToken(task, presenter);
    }

    @Override
    protected long getBaseTimeout() {
        // This step waits on another thread, so it declares its own base timeout of 300.
        return 300;
    }
}
