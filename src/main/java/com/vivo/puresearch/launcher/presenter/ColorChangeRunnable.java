/*
 * Runnable posted by ColorChangeCallback that calls notifyColorChange with the stored root view,
 * passing fromActive as withSystemColor so active-origin requests also send the system colour.
 */
package com.vivo.puresearch.launcher.presenter;

import com.vivo.puresearch.client.utils.PureSearchLog;

class ColorChangeRunnable implements Runnable {
    final ColorChangeCallback callback;

    ColorChangeRunnable(ColorChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PureSearchLog.logInfo("BasePureSearchViewPrese", "notifyColorChange widgetId = " + callback.presenter.widgetId);
        callback.presenter.notifyColorChange(callback.rootView, callback.fromActive);
    }

}
