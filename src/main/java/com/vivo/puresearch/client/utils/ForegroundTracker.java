/*
 * Tracks whether the app has any started activity and keeps the answer in a static flag. Started
 * activities go into a list, and each stop removes one and posts a check 100 ms later on
 * TaskExecutor; the check clears the flag when the list is empty. The delay lets the next
 * activity's onActivityStarted run first during an in-app switch, so the flag stays true.
 * Callbacks only arrive once the single instance is registered as lifecycle callbacks on the
 * Application.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.task2.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Only onActivityStarted and onActivityStopped do any work; the other lifecycle callbacks are left
 * empty.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Runs on TaskExecutor after a stop, so `foreground` ends up matching whether the list held
     * any activity at that moment.
     */
    private final Runnable checkForegroundTask = new Runnable() {
        public void run() {
            if (activities.size() == 0) {
                foreground = false;
                onBackground();
            } else {
                foreground = true;
            }
        }
    };
    /**
     * Static, so isForeground() can answer without the instance; the callbacks on the single
     * instance are what write it.
     */
    private static boolean foreground = false;

    public static ForegroundTracker getInstance() {
        return ForegroundTracker.InstanceHolder.instance;
    }

    private ForegroundTracker() {
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        // onForeground fires only on a false-to-true change, not on every activity start.
        if (!foreground) {
            onForeground();
        }

        foreground = true;
        // The list can hold duplicates; a second start without a stop adds the activity again, and
        // a stop removes only one occurrence.
        this.activities.add(activity);
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        this.activities.remove(activity);
        // Cancelling the pending check first means several stops in quick succession lead to a
        // single check, 100 ms after the last one.
        TaskExecutor.getInstance().removeCallbacks(this.checkForegroundTask);
        TaskExecutor.getInstance().postDelayed(this.checkForegroundTask, 100L);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    private void onForeground() {
    }

    private void onBackground() {
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * The holder class is initialised on the first getInstance() call, which builds the instance
     * lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final ForegroundTracker instance = new ForegroundTracker();

        private InstanceHolder() {
        }
    }
}
