/*
 * Re-reads the log-control system property when the switch-changed broadcast arrives and stores
 * the result in LogUtils.IS_LOG_CTRL_OPEN, which gates debug and verbose output and masked URL
 * logging.
 */
package com.vivo.android.base.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * public receiver for BBKLog Switcher
 */

public class BBKLogSwitchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        if (TextUtils.equals("android.vivo.bbklog.action.CHANGED", intent.getAction())) {
            LogUtils.i("BBKLogSwitchReceiver", "android.vivo.bbklog.action.CHANGED onReceived!");
            LogUtils.IS_LOG_CTRL_OPEN = LogUtils.isIsLogCtrlOpen();
        }
    }
}
