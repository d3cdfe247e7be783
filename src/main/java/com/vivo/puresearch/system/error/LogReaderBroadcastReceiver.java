/*
 * Starts log reading through LogReadHelper when a broadcast with the matching action arrives. Any
 * exception thrown while checking or starting is logged and reported, so it never escapes
 * onReceive.
 */
package com.vivo.puresearch.system.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.log2.LogReadHelper;

public class LogReaderBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null intent or any other action is ignored without doing any work.
            if (intent != null && TextUtils.equals("com.vivo.puresearch.system.error.log.reader", intent.getAction())) {
                LogReadHelper.start(context);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("LogReaderBroadcastReceiver", "LogReaderBroadcastReceiver onReceive ", e);
            PureSearchCommonUtils.reportThrowable(context, -1, "", "LogReaderBroadcastReceiver", e);
        }
    }
}
