/*
 * OS1 quick-search provider: it uses QUICK_SEARCH_STYLE, and the base onEnabled refreshes the
 * wallpaper bitmap for it.
 */
package com.vivo.puresearch.originos.provider;

import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;

import widget.OriginOsWidgetStyle;

public class QuickSearchProvider41Os1 extends PureSearchBaseWidgetProvider {

    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        return OriginOsWidgetStyle.QUICK_SEARCH_STYLE;
    }

    @Override
    protected boolean isOs1Style() {
        return true;
    }

    /**
     * Color preferences are cleared after the base delete handling has queued its cleanup.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        WidgetStyleUtils.clearColorPreferences(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        PureSearchLog.logDebug("IndicatorProvider41Os1", "onReceive : action = " + intent.getAction());
        // Every broadcast is passed on for recoloring with the shared black-UI flag and text
        // arrays.
        WidgetStyleUtils.recolorWidget(context, intent, this.getClass(), PureSearchBaseWidgetProvider.getBlackUIFlags(),
                PureSearchBaseWidgetProvider.getBlackUITexts(), this.getWidgetStyle());
    }
}
