package com.vivo.puresearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.utils.ActivityTracker;
import com.vivo.puresearch.utils.AppContext;
import com.vivo.puresearch.utils.LogUtils;

import java.util.Calendar;

import common.SettingsManager;

import network.NetworkUtils;

public class DataUsageExcessBroadcastReceiver extends BroadcastReceiver {
    /**
     * True when the stored excess day equals today's day of year. Only the day of year is
     * compared, so the same day number in a later year also matches.
     */
    private static boolean isUsageCheckedToday() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastUsageDay = SettingsManager.getInstance().getLastUsageDay();
        return today == lastUsageDay;
    }

    /**
     * Notify only while the app is in the background, the network is not wifi, and an excess was
     * recorded today.
     */
    public static boolean shouldNotifyExcess() {
        return !ActivityTracker.isForeground()
                && !"wifi".equals(NetworkUtils.getNetworkType(AppContext.get()))
                && isUsageCheckedToday();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.iqoo.secure.action.DATA_USAGE_EXCESS".equals(intent.getAction())) {
            long curUsage = intent.getLongExtra("cur_usage", 0L);
            long threshold = intent.getLongExtra("threshold", 0L);
            int type = intent.getIntExtra("type", 0);
            LogUtils.i("DataUsageExcessBroadcastReceiver", "type " + type + " curUsage " + curUsage + " threshold "
                    + threshold);

            // Only type 1 records today. Other types are just logged. Missing extras read as 0.
            if (type == 1) {
                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                if (today != SettingsManager.getInstance().getLastUsageDay()) {
                    SettingsManager.getInstance().setLastUsageDay(today);
                }
            }
        }
    }
}
