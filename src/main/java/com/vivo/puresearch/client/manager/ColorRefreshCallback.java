/*
 * When the background color check reports a result, this posts a ColorRefreshTask to
 * AppWidgetIdManager's widget queue, carrying this callback's manager, its widget ids and the
 * reported changed flag.
 */
package com.vivo.puresearch.client.manager;

import com.vivo.puresearch.client.utils.ColorSuitManager;

class ColorRefreshCallback implements ColorSuitManager.ColorStateCallback {
    final NewColorSuitManager colorSuitManager;
    final int[] widgetIds;

    ColorRefreshCallback(NewColorSuitManager manager, int[] ids) {
        colorSuitManager = manager;
        widgetIds = ids;
    }

    @Override // com.vivo.puresearch.client.utils.ColorSuitManager.ColorStateCallback
    public void onColorStateChanged(boolean isColorChanged) {
        AppWidgetIdManager.getInstance().postToWidgetQueue(new ColorRefreshTask(this, isColorChanged));
    }
}
