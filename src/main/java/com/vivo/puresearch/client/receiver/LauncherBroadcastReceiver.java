/*
 * Forwards each received broadcast, with its context, to EventDispatcher, but only once
 * FunctionPresenter has an instance; before that the broadcast is logged as an error and dropped.
 */
package com.vivo.puresearch.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.utils.PureSearchLog;

import broadcast.EventDispatcher;

public class LauncherBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PureSearchLog.logDebug("BrowserBroadcastReceive", "receive broadcast action is " + intent.getAction());
        if (FunctionPresenter.getInstance() == null) {
            PureSearchLog.logError("BrowserBroadcastReceive", "functionPresenter is null");
            return;
        }
        EventDispatcher.getInstance().dispatch(context, intent);
    }
}
