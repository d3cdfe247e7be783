/*
 * Records the day of year on which a data-usage-excess broadcast of type 1 arrives, and answers
 * through shouldNotifyExcess whether to act on it. onReceive stores the day through
 * BrowserDataPersistHelper and isUsageCheckedToday reads it back, so shouldNotifyExcess can return
 * true only after a type-1 broadcast on the current day.
 */
package com.vivo.puresearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.ForegroundTracker;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Calendar;

import app.network.NetWorkUtils;

public class DataUsageExcessBroadcastReceiver extends BroadcastReceiver {
    private static boolean isUsageCheckedToday() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastUsageDay = BrowserDataPersistHelper.getInstance().getDataUsageExcess();
        return today == lastUsageDay;
    }

    /**
     * True only when the app is not in the foreground, the network type name is not "wifi", and
     * the stored day equals today; the checks short-circuit left to right.
     */
    public static boolean shouldNotifyExcess() {
        return !ForegroundTracker.isForeground()
                && !"wifi".equals(NetWorkUtils.getNetTypeName(PureSearchContext.getAppContext()))
                && isUsageCheckedToday();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.iqoo.secure.action.DATA_USAGE_EXCESS".equals(intent.getAction())) {
            // Missing extras default to 0, so such a broadcast logs zeros and is then judged only
            // by its type.
            long curUsage = intent.getLongExtra("cur_usage", 0L);
            long threshold = intent.getLongExtra("threshold", 0L);
            int type = intent.getIntExtra("type", 0);
            PureSearchLog.logInfo("DataUsageExcessBroadcastReceiver", "type " + type + " curUsage " + curUsage + " threshold "
                    + threshold);

            if (type == 1) {
                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // The day is written only when it differs, so repeated type-1 broadcasts on one
                // day do not rewrite storage.
                if (today != BrowserDataPersistHelper.getInstance().getDataUsageExcess()) {
                    BrowserDataPersistHelper.getInstance().saveDataUsageExcess(today);
                }
            }
        }
    }
}
