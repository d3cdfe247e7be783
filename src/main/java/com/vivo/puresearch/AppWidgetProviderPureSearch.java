/*
 * A home-screen widget provider that asks WidgetProviderResolver whether this instance is the
 * primary widget and uses the answer to choose the layout style and to decide whether colour
 * handling runs. Deletion, broadcasts and updates first go to the base provider. Only in the
 * primary case are widgets recoloured on each broadcast and their stored colour and style entries
 * cleared on deletion. Each update lazily initializes the shared AppWidgetStyleManager and gives
 * the batch's first widget a default style when it has none.
 */
package com.vivo.puresearch;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import app.jaldenia.WidgetProviderResolver;

import widget.OriginOsWidgetStyle;

public class AppWidgetProviderPureSearch extends PureSearchBaseWidgetProvider {

    @Override
    protected boolean isOs1Style() {
        return WidgetProviderResolver.isPrimaryWidget(this);
    }

    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        // The primary widget gets the older single-style layout; any other instance gets the
        // one-line, four-column layout.
        return isOs1Style() ? OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE : OriginOsWidgetStyle.ONE_LN_FOUR_COL;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The base class is called only with a non-null array, but the colour preferences below
        // are still cleared when the array is null.
        if (appWidgetIds != null) {
            super.onDeleted(context, appWidgetIds);
        }
        if (!isOs1Style()) {
            return;
        }
        WidgetStyleUtils.clearColorPreferences(context);
        if (appWidgetIds != null) {
            // Each deleted id loses both its stored style and its colour state, so a later id
            // reuse starts from defaults.
            for (int appWidgetId : appWidgetIds) {
                AppWidgetStyleManager.getInstance().removeWidgetStyle(appWidgetId);
                ColorSuitManager.removeColorState(appWidgetId);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (!isOs1Style()) {
            return;
        }

        // Recolouring runs after the base class has handled the intent and receives this class
        // plus the black-UI flags and texts, so the colours match the current style.
        WidgetStyleUtils.recolorWidget(context, intent, this.getClass(),
                getBlackUIFlags(), getBlackUITexts(), this.getWidgetStyle());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The manager is initialized once, before the first style lookup, because hasWidgetStyle
        // is queried right after.
        if (!AppWidgetStyleManager.getInstance().isInitialized()) {
            AppWidgetStyleManager.getInstance().init();
        }

        // Only the first id in the batch is checked and styled; an empty array would throw here.
        if (!AppWidgetStyleManager.getInstance().hasWidgetStyle(appWidgetIds[0])) {
            // A recent refresh selects the white background style; otherwise the transparent
            // default is stored.
            if (AppWidgetStyleManager.getInstance().isRecentlyRefreshed()) {
                AppWidgetStyleManager.getInstance().setWidgetStyle(context, appWidgetIds[0], "app_widget_white_background_style");
            } else {
                AppWidgetStyleManager.getInstance().setWidgetStyle(context, appWidgetIds[0], "app_widget_transparent_style_default");
            }
        }
    }
}
