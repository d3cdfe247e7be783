/*
 * Provider for the ONE_LN_FOUR_COL widget. When WidgetProviderResolver reports this instance as
 * the primary widget, it switches to OLD_ORIGIN_VERSION_ONE_STYLE and the OS1 paths. On those
 * paths it clears color state on delete and recolors on each broadcast. After the base update, it
 * also assigns a default background style to a widget that has none.
 */
package com.vivo.puresearch.originos.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;

import app.jaldenia.WidgetProviderResolver;

import widget.OriginOsWidgetStyle;

public class PureSearchStyleOneToFourWidgetProvider extends PureSearchBaseWidgetProvider {

    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        // isOs1Style drives both this choice and the refresh path in the base onUpdate, so the
        // style and the path always agree.
        return isOs1Style() ? OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE : OriginOsWidgetStyle.ONE_LN_FOUR_COL;
    }

    @Override
    protected boolean isOs1Style() {
        return WidgetProviderResolver.isPrimaryWidget(this);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The style manager is initialised lazily here, before hasWidgetStyle is queried.
        if (!AppWidgetStyleManager.getInstance().isInitialized()) {
            AppWidgetStyleManager.getInstance().init();
        }
        // Only the first id is checked; a recently refreshed manager picks the white-background
        // style, otherwise the transparent default is used.
        if (!AppWidgetStyleManager.getInstance().hasWidgetStyle(appWidgetIds[0])) {
            if (AppWidgetStyleManager.getInstance().isRecentlyRefreshed()) {
                AppWidgetStyleManager.getInstance().setWidgetStyle(context, appWidgetIds[0],
                        "app_widget_white_background_style");
            } else {
                AppWidgetStyleManager.getInstance().setWidgetStyle(context, appWidgetIds[0],
                        "app_widget_transparent_style_default");
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The base cleanup indexes the array, so it is skipped for null ids.
        if (appWidgetIds != null) {
            super.onDeleted(context, appWidgetIds);
        }

        // Color preferences are cleared even when the ids are null; per-id style and color state
        // is removed only when they are present.
        if (isOs1Style()) {
            WidgetStyleUtils.clearColorPreferences(context);
            if (appWidgetIds != null) {
                for (int widgetId : appWidgetIds) {
                    AppWidgetStyleManager.getInstance().removeWidgetStyle(widgetId);
                    ColorSuitManager.removeColorState(widgetId);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Recoloring uses the shared black-UI arrays and runs only for the primary widget.
        if (isOs1Style()) {
            WidgetStyleUtils.recolorWidget(context, intent, this.getClass(), PureSearchBaseWidgetProvider.getBlackUIFlags(),
                    PureSearchBaseWidgetProvider.getBlackUITexts(), this.getWidgetStyle());
        }
    }
}
