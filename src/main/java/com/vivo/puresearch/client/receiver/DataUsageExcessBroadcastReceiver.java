/*
 * Records the day of the year on which a type 1 data-usage-excess broadcast arrives, and lets
 * callers ask whether an excess tip should be shown. onReceive stores today's DAY_OF_YEAR through
 * BrowserDataPersistHelper, and isExcessTipNeeded reads it back through isRecordedToday. A tip is
 * needed only when the app is not in the foreground, the network type name is not "wifi" and the
 * stored day equals today's.
 */
package com.vivo.puresearch.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.ForegroundTracker;

import app.network.NetWorkUtils;

import java.util.Calendar;

public class DataUsageExcessBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "DataUsageExcessBroadcastReceiver";

    public static boolean isExcessTipNeeded() {
        if (!ForegroundTracker.isForeground()
                && !"wifi".equals(NetWorkUtils.getNetTypeName(PureSearchContext.getAppContext()))
                && isRecordedToday()) {
            return true;
        }
        return false;
    }

    /**
     * Only the day of the year is compared, with no year, so a stored 45 matches day 45 of any
     * year.
     */
    private static boolean isRecordedToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                == BrowserDataPersistHelper.getInstance().getDataUsageExcess();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.iqoo.secure.action.DATA_USAGE_EXCESS".equals(action)) {
                // Missing extras default to 0, so an intent without "type" never records a day.
                long curUsage = intent.getLongExtra("cur_usage", 0);
                long threshold = intent.getLongExtra("threshold", 0);
                int type = intent.getIntExtra("type", 0);
                PureSearchLog.logInfo(TAG, "type " + type + " curUsage " + curUsage + " threshold " + threshold);
                if (type == 1) {
                    int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    // The save is skipped when today is already stored, so repeated broadcasts on
                    // one day write once.
                    if (curDay != BrowserDataPersistHelper.getInstance().getDataUsageExcess()) {
                        BrowserDataPersistHelper.getInstance().saveDataUsageExcess(curDay);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions here are only logged and not rethrown out of onReceive.
            PureSearchLog.logError(TAG, "onReceive e " + e.getMessage());
        }
    }
}
