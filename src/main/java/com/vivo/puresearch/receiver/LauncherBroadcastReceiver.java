/*
 * Forwards each received broadcast, with its context, to DesktopIntentHandler. When
 * RemoteViewHelper returns no browser data manager for the context, it logs a warning and drops
 * the intent instead.
 */
package com.vivo.puresearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import launcher.DesktopIntentHandler;

import com.vivo.puresearch.utils.LogUtils;

import common.RemoteViewHelper;

public class LauncherBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("BrowserBroadcastReceive", "receive broadcast action is " + intent.getAction());
        if (null == RemoteViewHelper.getBrowserDataManager(context)) {
            LogUtils.w("BrowserBroadcastReceive", "browserDataManager is null");
            return;
        }
        DesktopIntentHandler.getInstance().handleIntent(context, intent);
    }
}
