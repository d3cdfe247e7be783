/*
 * Checks which home-screen widgets are present. This app's own widget is found through
 * AppWidgetManager. Other apps' clock and weather widgets are found by querying the launcher's
 * settings content provider for a row whose intent column equals a provider's component string.
 * The two private query helpers differ only in where the Context comes from; both pick the table
 * by ROM version and return true when any row matches.
 */
package com.vivo.puresearch.client.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import widget.OriginOsWidgetStyle;
import function.icon.PuresearchConfig;

public class WidgetUtils {
    private static final String WIDGET_TAG = "WidgetUtils";

    /**
     * True when any of the three clock widget providers is on the launcher. The || operator stops
     * at the first match, so the later queries are skipped.
     */
    public static boolean isDoubleClockWidgetAdded(Context context){
        return hasLauncherFavorite(context, "com.vivo.doubletimezoneclock/com.vivo.doubletimezoneclock.SimpleClockWeatherWidgetProvider") ||
                hasLauncherFavorite(context, "com.vivo.doubletimezoneclock/com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderDefaultWidget") ||
                hasLauncherFavorite(context, "com.vivo.doubletimezoneclock/com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderFor1924");
    }

    /**
     * Looks up bound widget IDs for the provider class that CommonUtils maps from style. Any ID
     * means the widget exists; an exception is logged and treated as absent.
     */
    public static boolean isPuresearchWidgetExist(OriginOsWidgetStyle style) {
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(PureSearchContext.getAppContext());
            if (widgetManager == null) {
                return false;
            }
            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(PureSearchContext.getAppContext(), CommonUtils.getWidgetProviderClass(style)));
            if (ids != null && ids.length > 0) {
                return true;
            }
        } catch (Exception e) {
            PureSearchLog.logError(WIDGET_TAG, "isExitPuresearchWidget error : " + e.getMessage());
        }
        return false;
    }

    /**
     * Uses the application context, so no caller context is needed. Two of the four providers are
     * the clock widgets also checked by isDoubleClockWidgetAdded.
     */
    public static boolean isWeatherWidgetAdded(){
        return hasLauncherFavoriteNoContext("com.vivo.widgetweather/com.vivo.widgetweather.WeatherAppWidgetProvider") ||
                hasLauncherFavoriteNoContext("com.vivo.dream.weather/com.vivo.dream.weather.VivoDreamWeatherApp") ||
                hasLauncherFavoriteNoContext("com.vivo.doubletimezoneclock/com.vivo.doubletimezoneclock.SimpleClockWeatherWidgetProvider") ||
                hasLauncherFavoriteNoContext("com.vivo.doubletimezoneclock/com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderDefaultWidget");
    }

    /**
     * Picks the location table on ROM 12 or later and the favorites table before that. The
     * selection uses a ? argument, so the component string is matched as a literal value. Query
     * exceptions are logged at info level and return false, and the finally block closes the
     * cursor on every path, including the early true return.
     */
    private static boolean hasLauncherFavorite(Context cxt, String intent) {
        if (TextUtils.isEmpty(intent) || cxt == null) {
            return false;
        }
        final Uri uri = Uri.parse(PuresearchConfig.getInstance().isRom12OrLater() ?
                "content://com.evmerel.launcher2.settings/location_jan" :
                "content://com.evmerel.launcher2.settings/favorites");
        Cursor cursor = null;
        try {
            cursor = cxt.getContentResolver().query(uri,
                    null,
                    "intent == ?",
                    new String[]{intent},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            PureSearchLog.logInfo(WIDGET_TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same lookup as hasLauncherFavorite, but with the application context from PureSearchContext.
     */
    private static boolean hasLauncherFavoriteNoContext( String intent) {
        if (TextUtils.isEmpty(intent)) {
            return false;
        }
        final Uri uri = Uri.parse(PuresearchConfig.getInstance().isRom12OrLater() ?
                "content://com.evmerel.launcher2.settings/location_jan" :
                "content://com.evmerel.launcher2.settings/favorites");
        Cursor cursor = null;
        try {
            cursor = PureSearchContext.getAppContext().getContentResolver().query(uri,
                    null,
                    "intent == ?",
                    new String[]{intent},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            PureSearchLog.logInfo(WIDGET_TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
