/*
 * Builds analytics payloads for widget and search-pendant events and sends them out. Most methods
 * put fields on an Intent from CommonUtils.newPureSearchIntent and broadcast it, either directly
 * or through sendReport. A few go through AnalyticsReporter, and the launch-pendant paths send a
 * browser intent only when the browser is in use. Each broadcast event carries an event id and one
 * of two small event-type JSON strings from getSingleDelayEventJson or getTraceDelayEventJson.
 * Widget deletion is the longest path: fields are gathered on the caller's thread, then a
 * TaskExecutor task adds wallpaper and position data and either forwards the record or stores it
 * in the settings provider.
 */
package com.vivo.puresearch.client.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.action.AiHomePageStyleHelper;
import app.database.ProviderUris;
import app.report.AnalyticsReporter;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import widget.OriginOsWidgetStyle;

import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.ConfigManager2;
import com.vivo.puresearch.client.manager.WidgetGrayValueParamModule;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    /**
     * Used by several report methods, not only long clicks: it wraps an already serialised JSON
     * payload, an event id and an event-type JSON in a broadcast intent. Nothing is sent when
     * context is null, although the intent is still built.
     */
    public static void reportLaunchPendantLongClick(Context context, String reportData, String widgetTag, String parameter) {
        Intent intent = CommonUtils.newPureSearchIntent("click_area_long_click_launch_pendant");
        intent.putExtra("report_params", reportData);
        intent.putExtra("event_id", widgetTag);
        intent.putExtra("event_type", parameter);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            CommonUtils.sendPureSearchBroadcast(context, intent);
        }
    }

    /**
     * Sends through sendBroadcastAsync rather than sendPureSearchBroadcast, with a fixed event id
     * and the type as an int extra.
     */
    public static void reportFunctionalType(Context context, int type) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        intent.putExtra("event_id", "183|015|02|006");
        intent.putExtra("functional_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.sendBroadcastAsync(context, intent);
    }

    /**
     * Decides where a finished delete record goes: it is stored for later when
     * CommonUtils.shouldPullUpBrowser() is false, and otherwise sent at once as a single delayed
     * event. Any exception is logged and swallowed, so the record is lost in that case.
     */
    private static void tryReportWidgetDeleteData(Context context, JSONObject object) {
        try {
            boolean browserInstalled = CommonUtils.shouldPullUpBrowser();
            if (!browserInstalled) {
                saveWidgetDeleteDataAsync(context, object);
                return;
            }
            // reportLaunchPendant still drops the record when the browser is not in use or the
            // context is null; see sendLaunchPendantReport.
            reportLaunchPendant(context, object.toString(), "00141|006", getSingleDelayEventJson());
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ReportHelper", "tryReportWidgetDeleteData error , ", e);
        }
    }

    /**
     * Returns a new object on each call, which callers then fill further. pendant_type is always
     * "1". pendant_sub is "3" when isSupportWidgetShow() is true, otherwise "2" for translucent
     * and "1" for anything else.
     */
    public static JSONObject getCommonParams() {
        JSONObject object = new JSONObject();
        try {
            String style = ConfigManager2.isTranslucent() ? "2" : "1";
            object.put("pendant_type", "1");
            object.put("pendant_sub", BrowserConfigManager.getInstance().isSupportWidgetShow() ? "3" : style);
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("ReportHelper", "getCommonParams", e);
        }
        return object;
    }

    /**
     * Maps a widget style name to a numeric report code: transparent default to 1, translucent to
     * 2, half white to 3, white background to 4. Any other name, including null, gives -1.
     */
    private static int getPendantStyleCode(String style) {
        if (TextUtils.equals(style, "app_widget_transparent_style_default")) {
            return 1;
        }
        if (TextUtils.equals(style, "app_widget_translucent_style")) {
            return 2;
        }
        if (TextUtils.equals(style, "app_widget_half_white_style")) {
            return 3;
        }
        if (TextUtils.equals(style, "app_widget_white_background_style")) {
            return 4;
        }
        return -1;
    }

    /**
     * Moves the provider query and write off the caller's thread onto VHandlerThread; jsonData is
     * used later on that thread, so callers should not change it after this call.
     */
    public static void saveWidgetDeleteDataAsync(Context context, JSONObject jsondata) {
        VHandlerThread.getInstance().post(() -> {
            saveWidgetDeleteDataToDb(context, jsondata);
        });
    }

    // Appends the record to the JSON array stored in the settings provider under "00141|006".
    private static void saveWidgetDeleteDataToDb(Context context, JSONObject jsonData) {
        // A null context or null record quietly stores nothing.
        if (context == null || jsonData == null) {
            return;
        }
        Cursor cursor = null;
        try {
            try {
                ContentResolver resolver = context.getContentResolver();
                // Reads every row of the common settings table, then scans for the one whose key
                // column matches the delete-event key.
                cursor = resolver.query(ProviderUris.commonSettingUri, null, null, null, null);
                // When the table is empty or the query returns null, the record is dropped rather
                // than written into a new table.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String value = "";
                    do {
                        // getColumnIndexOrThrow throws when a column is missing; the catch below
                        // logs that as debug and stores nothing.
                        if (TextUtils.equals(cursor.getString(cursor.getColumnIndexOrThrow("key")), "00141|006")) {
                            value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                            break;
                        }
                    } while (cursor.moveToNext());
                    // The record is changed in place to carry the time it was stored.
                    jsonData.put("real_time", System.currentTimeMillis());
                    // A missing key leaves value empty, so the first stored record starts a new
                    // array; a stored value that is not a valid JSON array throws and the record
                    // is dropped.
                    JSONArray array = TextUtils.isEmpty(value) ? new JSONArray() : new JSONArray(value);
                    array.put(jsonData);
                    // Rewrites the whole array on each call, so the stored value grows by one
                    // element for every stored delete.
                    FunctionUtils.writeSettingToProvider("00141|006", array.toString());
                }
            } catch (Exception e) {
                PureSearchLog.logDebug("ReportHelper", "getPureSearchConfigString:" + e);
            }
            // On the normal path, and after a caught Exception, the cursor is closed here; the
            // outer catch covers only the throwables that escape the inner catch.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            // Closes the cursor before rethrowing, so an Error escaping the query does not leave
            // the cursor open.
            throw throwable;
        }
    }

    /**
     * Sent straight through AnalyticsReporter with one error_type field, without any broadcast.
     */
    public static void reportErrorType(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("error_type", type);
        AnalyticsReporter.sendSingleDelayedNoLabel("01745|006", params);
    }

    /**
     * Builds the delete report in two stages. Style, color and theme fields are gathered on the
     * caller's thread, then a TaskExecutor task adds wallpaper, position and alarm data and passes
     * the JSON to tryReportWidgetDeleteData. The same JSONObject is shared by both stages.
     */
    public static void reportDeleteWidget(final Context context, final int widgetId, OriginOsWidgetStyle styleId) {
        // For the old single style, is_change comes from shouldRefreshWidget and Origin_type is
        // left out.
        boolean shouldReport = styleId != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
        String widgetStyle = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(context, widgetId, styleId);
        // Starts from the common params; its pendant_sub is overwritten further down with the
        // style code of this widget.
        final JSONObject json = getCommonParams();
        boolean fromDeleted = true;
        try {
            int existButton = 0;
            // is_exist_button can be 1 only for a transparent style, and only when
            // isSupportWidgetShow() is true; every other case reports 0.
            if (WidgetStyleUtils.isTransparentStyle(widgetStyle)) {
                existButton = BrowserConfigManager.getInstance().isSupportWidgetShow() ? 1 : 0;
            }
            json.put("search_pendant_version", CommonUtils.getSelfVersionCode(context));
            json.put("pendant_version", CommonUtils.getWidgetFlag(context));
            json.put("pendant_form", WidgetStyleUtils.getPendantForm(styleId, widgetStyle));
            json.put("is_exist_button", existButton);
            if (shouldReport) {
                // When the dynamic config's desktop layout is 4, a one-line four-column widget is
                // reported as five-column. Because styleId itself is reassigned, the color block
                // below, which tests for the four-column style, is then skipped for that widget.
                if (FunctionPresenter.getInstance().getDynamicConfig() != null && FunctionPresenter.getInstance().getDynamicConfig().getDesktopLayout() == 4 && styleId == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                    styleId = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
                }
                json.put("Origin_type", styleId);
                // For new styles, is_change reflects isShowNewStyle() rather than the per-widget
                // refresh state.
                fromDeleted = BrowserConfigManager.getInstance().isShowNewStyle();
            } else {
                fromDeleted = AppWidgetStyleManager.getInstance().shouldRefreshWidget(widgetId);
            }
            json.put("is_change", fromDeleted ? "1" : "0");
            // Example: "app_widget_translucent_style" is written as "2", and an unknown style is
            // written as "-1".
            json.put("pendant_sub", String.valueOf(getPendantStyleCode(widgetStyle)));
            String chooseEngine = AiHomePageStyleHelper.getInstance().isCurrentTabAi() ? "2" : "1";
            json.put("choose_engine", chooseEngine);
            // The flag is "1" when a creative id is stored under key_inner_place_creative_id and
            // "0" when it is empty or missing.
            String ifInternalAd = TextUtils.isEmpty(BrowserDataPersistHelper.getInstance().getString("key_inner_place_creative_id", "")) ? "0" : "1";
            json.put("if_internal_ad", ifInternalAd);
            // The color fields are added only for the one-line two-, three- and four-column styles
            // and the old single style; other forms skip this block.
            if (styleId == OriginOsWidgetStyle.ONE_LN_TWO_COL || styleId == OriginOsWidgetStyle.ONE_LN_THREE_COL || styleId == OriginOsWidgetStyle.ONE_LN_FOUR_COL || styleId == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                String inverseColor;
                boolean isColorSelf = ColorSuitManager.isNeedColorSelf(context);
                if (isColorSelf) {
                    // The first argument to getInverseColorState is false only for the old single
                    // style; getColorSelfState and getColorReportType use the same rule through
                    // fromPendant.
                    inverseColor = styleId == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE ? ColorSelfReportHelp.getInverseColorState(false, widgetId) : ColorSelfReportHelp.getInverseColorState(true, widgetId);
                } else {
                    // Without color-self, inverse_color_on is "2" and the color suit type is
                    // reported instead.
                    inverseColor = "2";
                    String colorSiutType = ColorSuitManager.getColorSuitType(context);
                    json.put("non_inverse_color", colorSiutType);
                }
                json.put("inverse_color_on", inverseColor);
                json.put("is_inverse_color", isColorSelf ? "1" : "2");
                String backSwitch = ColorSuitManager.isColorSwitchOpen(context) ? "1" : "2";
                json.put("back_switch", backSwitch);
                String doubleClockTint = ColorSuitManager.isDoubleClockCompatible(context) ? "1" : "2";
                json.put("Weather_component_color_change", doubleClockTint);
                boolean fromPendant = styleId != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
                String systemFontColor = ColorSelfReportHelp.getColorSelfState(fromPendant, widgetId);
                json.put("System_font_color", systemFontColor);
                String colorReportType = ColorSelfReportHelp.getColorReportType(isColorSelf, fromPendant, widgetId);
                json.put("color", colorReportType);
                String colorCourse = ColorSelfReportHelp.getColorCourse(widgetId);
                json.put("color_change", colorCourse);
                boolean addedCalenderWidget = WidgetUtils.isDoubleClockWidgetAdded(context);
                String pendant = addedCalenderWidget ? "1" : "2";
                json.put("is_weather_pendant", pendant);
                // The gray value is written as a string, as are the other flags in this block.
                int grayValue = WidgetGrayValueParamModule.getInstance().getGrayValue(widgetId);
                json.put("wallpaper_openness", String.valueOf(grayValue));
            }
            // Only the old single style in transparent default style gets the search box
            // background value.
            if (styleId == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE && TextUtils.equals("app_widget_transparent_style_default", widgetStyle)) {
                boolean isWhite = ThemeChecker.isBlackTheme((String) PureSearchBaseWidgetProvider.getBlackUITexts().get(widgetId, "white_no_shadow"));
                int grayValue2 = WidgetGrayValueParamModule.getInstance().getSearchBoxBg(widgetId);
                // When getSearchBoxBg returns -1 the value falls back to 6 if
                // ThemeChecker.isBlackTheme is true for the widget's stored text, else to 3.
                if (grayValue2 == -1) {
                    grayValue2 = isWhite ? 6 : 3;
                }
                json.put("value", String.valueOf(grayValue2));
            }
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("ReportHelper", "reportDeleteWidget", e);
        }
        // The second stage runs on TaskExecutor, so the broadcast or store happens after this
        // method returns.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // An exception anywhere in this try leaves the JSON partly filled, but it is
                    // still handed on at the end.
                    boolean isLiveWallpaper = ColorSuitManager.isLiveWallPaper(context);
                    String liveWallpaperFlag = isLiveWallpaper ? "1" : "2";
                    json.put("wallpaper_switch", liveWallpaperFlag);
                    long beginTime2 = System.currentTimeMillis();
                    PureSearchLog.logInfo("ReportHelper", "reportDeleteWidget start ");
                    boolean tryBase64 = false;
                    // Alarm data saved earlier for this widget supplies its position, size and
                    // wallpaper bytes; when there is none, only the marker below is added.
                    WidgetAlarmValue alarmValue = WidgetAlarmHelper.getAlarmValue(widgetId);
                    if (alarmValue != null) {
                        int shotX = alarmValue.getWidgetX();
                        int shotY = alarmValue.getWidgetY();
                        int shotWidth = alarmValue.getWidgetWidth();
                        int shotHeight = alarmValue.getWidgetHeight();
                        byte[] wallpaperBytes = alarmValue.getWidgetByteArray();
                        if (wallpaperBytes != null) {
                            // decodeByteArray returns null for undecodable bytes, and that null is
                            // passed on to mergeWallpaperToBase64.
                            Bitmap wallpaperBitmap = BitmapFactory.decodeByteArray(wallpaperBytes, 0, wallpaperBytes.length);
                            BitmapUtils.mergeWallpaperToBase64(context, wallpaperBitmap, shotX, shotY, shotWidth, shotHeight, json);
                        }
                        // Screen size from BrowserConfigurationManager is used to turn pixel
                        // bounds into fractions.
                        int screenWidth = BrowserConfigurationManager.getInstance().getScreenWidth();
                        int screenHight = BrowserConfigurationManager.getInstance().getScreenHeight();
                        int left = alarmValue.getWidgetX();
                        int top = alarmValue.getWidgetY();
                        int bottom = top + alarmValue.getWidgetHeight();
                        int right = left + alarmValue.getWidgetWidth();
                        // The zero check keeps the float division from producing Infinity or NaN;
                        // normalizePosition is then left out.
                        if (!(screenWidth == 0 || screenHight == 0)) {
                            // Example: left 540, top 300, width 270, height 200 on a 1080x2400
                            // screen gives [0.5, 0.125, 0.75, 0.20833333].
                            float[] positions = {(float) left / ((float) screenWidth), (float) top / ((float) screenHight), (float) right / ((float) screenWidth), (float) bottom / ((float) screenHight)};
                            json.put("normalizePosition", Arrays.toString(positions));
                        }
                        Map<String, String> warningReportMap = new HashMap<>();
                        // Every entry of the built map is copied into the JSON as strings, so its
                        // keys can overwrite fields set earlier.
                        WidgetAlarmHelper.buildReportMap(warningReportMap, alarmValue, false);
                        for (Map.Entry<String, String> value : warningReportMap.entrySet()) {
                            String key = value.getKey();
                            String valueStr = value.getValue();
                            json.put(key, valueStr);
                        }
                        // The saved alarm data is removed once it is used, so a later delete of
                        // the same id finds none.
                        WidgetAlarmHelper.removeAlarmValue(widgetId);
                    } else {
                        json.put("EncodeBase64Code", String.valueOf(5));
                    }
                    long endTime = System.currentTimeMillis();
                    StringBuilder message = new StringBuilder().append("reportDeleteWidget , mergeWallpaperToBase64 COST : ").append(endTime - beginTime2).append(" tryBase64 : ");
                    // tryBase64 only records whether alarm data existed; the log shows it with the
                    // time spent in this block.
                    if (alarmValue != null) {
                        tryBase64 = true;
                    }
                    PureSearchLog.logInfo("ReportHelper", message.append(tryBase64).toString());
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("ReportHelper", "reportDeleteWidget error , ", e);
                }
                // Called even after an exception above, so a partial record is still forwarded or
                // stored.
                ReportHelper.tryReportWidgetDeleteData(context, json);
            }
        });
    }

    /**
     * Always passes false for triggerUpload.
     */
    public static void reportLaunchPendant(Context context, String params, String eventId, String eventType) {
        sendLaunchPendantReport(context, params, eventId, eventType, false);
    }

    /**
     * Sends only when context and params are non-null, both ids are non-empty and the browser is
     * in use; in every other case the report is dropped without a log.
     */
    public static void sendLaunchPendantReport(Context context, String params, String eventId, String eventType, boolean triggerUpload) {
        if (context != null && params != null && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventType)) {
            boolean isBrowser = BrowserConfigManager.getInstance().isBrowserUsed();
            if (isBrowser) {
                Intent intent = CommonUtils.newBrowserTaskIntent("com.vivo.action.launch.pendant.report");
                intent.putExtra("launch_pendant_report_browser_json", params);
                intent.putExtra("launch_pendant_report_event_id", eventId);
                intent.putExtra("launch_pendant_report_type", eventType);
                intent.putExtra("launch_pendant_first_report", triggerUpload);
                CommonUtils.sendBroadcastSafely(context, intent);
            }
        }
    }

    public static void reportErrorInfo(int errorid, String info) {
        Map<String, String> errorInfo = new HashMap<>();
        errorInfo.put("type", String.valueOf(errorid));
        errorInfo.put("info", info);
        AnalyticsReporter.sendSingleDelayedNoLabel("01891|006", errorInfo);
    }

    /**
     * pendant_form depends on formType. A formType of 0 uses the style's code; below 5 it reports
     * Origin_type and pendant_form "5"; 5 or more reports formType itself. For example, 3 gives
     * Origin_type 3 with pendant_form "5", and 7 gives pendant_form "7".
     */
    public static void reportWidgetStatus(Context context, int formType, int position, String params, String style, boolean searchResultReminder, boolean vivoService) {
        JSONObject object = new JSONObject();
        try {
            boolean flag = formType != 0;
            object.put("pendant_version", CommonUtils.getWidgetFlag(context));
            object.put("position", position);
            object.put("func_type", vivoService ? "2" : "1");
            object.put("Functional", params);
            object.put("search_pendant_version", CommonUtils.getSelfVersionCode(context));
            object.put("reminder_style", searchResultReminder);
            object.put("pendant_sub", String.valueOf(getPendantStyleCode(style)));
            if (flag) {
                if (formType < 5) {
                    object.put("Origin_type", formType);
                    object.put("pendant_form", String.valueOf(5));
                } else {
                    object.put("pendant_form", String.valueOf(formType));
                }
            } else {
                object.put("pendant_form", WidgetStyleUtils.getStyleCode(style));
            }
        } catch (Exception e) {
            // A failure part way through still sends the fields put before it.
            PureSearchLog.logDebug("ReportHelper", e.getMessage());
        }
        reportLaunchPendantLongClick(context, object.toString(), "183|006|01|006", getTraceDelayEventJson());
    }

    /**
     * is_exist_button is sent as a string here, while reportDeleteWidget puts it as an int.
     */
    public static void reportShortcutsExposure(Context context, String style, int isExistButton) {
        JSONObject object = new JSONObject();
        try {
            object.put("pendant_version", CommonUtils.getWidgetFlag(context));
            object.put("search_pendant_version", CommonUtils.getSelfVersionCode(context));
            object.put("pendant_form", WidgetStyleUtils.getStyleCode(style));
            object.put("is_exist_button", String.valueOf(isExistButton));
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("ReportHelper", "reportShortcutsExposure", e);
        }
        reportLaunchPendantLongClick(context, object.toString(), "349|001|02|006", getTraceDelayEventJson());
    }

    public static void reportPendantExposure(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("pendant_version", CommonUtils.getWidgetFlag(context));
            object.put("search_pendant_version", String.valueOf(CommonUtils.getSelfVersionCode(context)));
        } catch (Exception e) {
            PureSearchLog.logDebug("ReportHelper", e.getMessage());
        }
        reportLaunchPendantLongClick(context, object.toString(), "183|007|01|006", getTraceDelayEventJson());
    }

    public static void reportWebShortcutsClick(Context context, String shortcutUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("pendant_version", CommonUtils.getWidgetFlag(context));
            object.put("url", shortcutUrl);
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("ReportHelper", "reportWebShortcutsClick", e);
        }
        reportLaunchPendantLongClick(context, object.toString(), "183|004|01|006", getTraceDelayEventJson());
    }

    /**
     * Gives {"isDelay":"1","eventType":"2","isJumpEvent":"0"}; the trace variant below differs
     * only in eventType "1".
     */
    public static String getSingleDelayEventJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("isDelay", String.valueOf(1));
            object.put("eventType", String.valueOf(2));
            object.put("isJumpEvent", String.valueOf(0));
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("ReportHelper", "singleDelayEvent", e);
        }
        return object.toString();
    }

    public static String getTraceDelayEventJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("isDelay", String.valueOf(1));
            object.put("eventType", String.valueOf(1));
            object.put("isJumpEvent", String.valueOf(0));
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException("ReportHelper", "traceDelayEvent", e);
        }
        return object.toString();
    }

    public static void reportButtonClick(Context context, boolean isMainButton, String buttonName) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        // The main and secondary buttons use separate event ids.
        intent.putExtra("event_id", isMainButton ? "183|014|01|006" : "183|014|02|006");
        intent.putExtra("button_name", buttonName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.sendBroadcastAsync(context, intent);
    }

    /**
     * Unlike the other intent reports, the payload goes in report_params as one serialised JSON
     * string, not as separate extras.
     */
    public static void reportLeftIconExposure(Context context, String requestid, String topwordid, String topword, String pendantForm, String iconType, String h5Url, int algorithm) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        JSONObject object = new JSONObject();
        try {
            object.put("request_id", requestid);
            object.put("topwordid", topwordid);
            object.put("topword", topword);
            object.put("pendant_form", pendantForm);
            object.put("icon_type", iconType);
            object.put("h5_url", h5Url);
            object.put("is_algorithm", algorithm);
        } catch (Exception e) {
            PureSearchLog.logDebug("ReportHelper", e.getMessage());
        }
        intent.putExtra("report_params", object.toString());
        PureSearchLog.logDebug("ReportHelper", "triggerLeftIconExposure word:" + topword + " iconType:" + iconType);
        sendReport(context, intent, "183|012|02|006", getTraceDelayEventJson());
    }

    /**
     * Shared tail for intent reports: it adds the event id and event-type JSON and sends through
     * sendPureSearchBroadcast, with no null check on context.
     */
    public static void sendReport(Context context, Intent intent, String eventId, String eventType) {
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_type", eventType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.sendPureSearchBroadcast(context, intent);
    }

    public static void reportComponentStyle(Context context, int componentStyle) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        intent.putExtra("component_style", componentStyle);
        sendReport(context, intent, "183|009|55|006", getTraceDelayEventJson());
    }

    /**
     * Delegates with a reason of 0.
     */
    public static void reportWidgetError(Context context, int type, String style, String error, String eventInfo, String position) {
        reportWidgetErrorDetail(context, type, style, error, eventInfo, position, 0);
    }

    /**
     * Each argument goes into its own extra whose key differs from the parameter name, for example
     * error goes to "tag" and position to "stack_msg".
     */
    public static void reportWidgetErrorDetail(Context context, int type, String style, String error, String eventInfo, String position, int reason) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        intent.putExtra("component_style", type);
        intent.putExtra("error_msg", eventInfo);
        intent.putExtra("tag", error);
        intent.putExtra("type", reason);
        intent.putExtra("pendant_sub", style);
        intent.putExtra("stack_msg", position);
        sendReport(context, intent, "00949|006", getSingleDelayEventJson());
    }

    public static void reportComponentPendantSub(Context context, int componentStyle, String pendantSub) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        intent.putExtra("component_style", componentStyle);
        intent.putExtra("pendant_sub", pendantSub);
        sendReport(context, intent, "183|009|164|006", getTraceDelayEventJson());
    }

    /**
     * As with reportWidgetErrorDetail, the extra keys do not follow the parameter names: tag is
     * sent as "message", error as "abnormal_link" and lineNumber as "title".
     */
    public static void reportAbnormalLink(Context context, String style, String tag, String error, String stackElement, String method, String lineNumber, String pendantForm, String params) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        intent.putExtra("pendant_sub", style);
        intent.putExtra("message", tag);
        intent.putExtra("abnormal_link", error);
        intent.putExtra("link_name", stackElement);
        intent.putExtra("rank", method);
        intent.putExtra("title", lineNumber);
        intent.putExtra("requestId", pendantForm);
        intent.putExtra("extra_information", params);
        sendReport(context, intent, "01538|006", getSingleDelayEventJson());
    }

    /**
     * type is always "0" and msg always empty; only the code varies.
     */
    public static void reportErrorCode(Context context, String errorCode) {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.monitor.puresearch.all.data");
        intent.putExtra("event_id", "01502|006");
        intent.putExtra("type", "0");
        intent.putExtra("code", errorCode);
        intent.putExtra("msg", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.sendBroadcastAsync(context, intent);
    }
}
