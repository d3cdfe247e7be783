/*
 * Runs on the widget queue after a color check and, when the color changed, forces a
 * wallpaper-change update onto the callback's widget ids using the old version-one style.
 */
package com.vivo.puresearch.client.manager;

import android.os.Bundle;

import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.utils.PureSearchLog;

import widget.OriginOsWidgetStyle;

class ColorRefreshTask implements Runnable {
    final ColorRefreshCallback callback;
    final boolean colorChanged;

    ColorRefreshTask(ColorRefreshCallback callback, boolean colorChanged) {
        this.callback = callback;
        this.colorChanged = colorChanged;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An unchanged color sends no notification at all.
        if (!colorChanged) {
            return;
        }
        PureSearchLog.logDebug("NewColorSuitManager", "updateOs1WidgetColor ");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForceReColor", false);
        callback.colorSuitManager.notifyStyleWithIdsForced(RemoteMethod.UPDATE_WIDGET_AFTER_WALL_PAGER_CHANGED, bundle, callback.widgetIds, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
    }
}
