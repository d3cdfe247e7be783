/*
 * Schedules, cancels and builds broadcast alarms aimed at a given receiver class through
 * AlarmManager. createBroadcastPendingIntent produces the PendingIntent that setExactAlarm and
 * cancelAlarm take. A null context or PendingIntent makes either of them return without doing
 * anything, and errors are logged rather than thrown.
 */
package com.vivo.puresearch.client.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class WidgetRefresher {
    /**
     * j is a delay in milliseconds, turned into an absolute time on the elapsedRealtime clock, so
     * j = 60000 fires about a minute from now. Any alarm already set for the same PendingIntent is
     * cancelled before the exact alarm is set.
     */
    public static void setExactAlarm(Context context, long j, PendingIntent pendingIntent) {
        if (context == null) {
            return;
        }
        if (pendingIntent == null) {
            return;
        }
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            j = SystemClock.elapsedRealtime() + j;
            alarmManager.cancel(pendingIntent);
            alarmManager.setExactAndAllowWhileIdle(3, j, pendingIntent);
        } catch (Exception e) {
            PureSearchLog.logError("AlarmManagerUtils", "setAlarmResumeRun , E " + e.getMessage());
        }
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        if (context == null) {
            return;
        }
        if (pendingIntent == null) {
            return;
        }
        try {
            ((AlarmManager) context.getSystemService("alarm")).cancel(pendingIntent);
        } catch (Exception e) {
            PureSearchLog.logError("AlarmManagerUtils", "cancelAlarmResumeRun , E " + e.getMessage());
        }
    }

    /**
     * The request code is fixed at 0 and the flags are a fixed value. Calls with the same receiver
     * class and action therefore yield matching PendingIntents, which lets cancelAlarm and a later
     * setExactAlarm act on an alarm set earlier.
     */
    public static PendingIntent createBroadcastPendingIntent(Context context, Class<?> cls, String str) {
        if (context == null) {
            return null;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, cls));
            intent.setAction(str);
            return PendingIntent.getBroadcast(context, 0, intent, 201326592);
        } catch (Exception e) {
            PureSearchLog.logError("AlarmManagerUtils", e.getMessage());
            return null;
        }
    }
}
