/*
 * Routes widget click intents to launchers and reporters. handleVoiceClick launches voice search
 * only for intents marked as a voice area. handleDeskClick reads the click outcome from an extra
 * and reports errors, successful launches or node clicks, recording the browser start and widget
 * click times on success. Any exception in desk handling is reported rather than rethrown.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import app.report.ReportHandleHelper;

/**
 * 处理小部件的点击事件
 */
public class WidgetClickHandler {

    /**
     * 处理语音点击事件
     */
    public static void handleVoiceClick(Context context, Intent intent) {
        // The extra defaults to false, so an intent without it does nothing.
        if (intent.getBooleanExtra("isVoiceArea", false)) {
            VoiceSearchLauncher.launchVoiceSearch(context,
                    intent.getStringExtra("click_area_about_current_style"),
                    intent.getBooleanExtra("click_area_has_direct_button", false));
        }
    }

    /**
     * 处理小部件点击事件
     */
    public static void handleDeskClick(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            // TextUtils.equals handles null, so a missing or unknown value matches no branch and
            // nothing is reported.
            String onClickAction = intent.getStringExtra("event_on_click.error");
            if (TextUtils.equals("on_click_error", onClickAction)) {
                String clickArea = intent.getStringExtra("error_msg");
                int defaultStyle = intent.getIntExtra("widgetProviderStyle", -1);
                String actualStyle = intent.getStringExtra("widgetStyle");
                ReportHandleHelper.reportPendantAction(context, clickArea, defaultStyle, actualStyle);

            } else if (TextUtils.equals("on_click_success", onClickAction)) {
                // A missing extra counts as a successful launch and records the start time.
                boolean startSuccess = intent.getBooleanExtra("launcher_success", true);
                if (startSuccess) {
                    BrowserDataPersistHelper.getInstance().saveLastStartBrowserTime(System.currentTimeMillis());
                } else {
                    ReportHandleHelper.reportPendantAction(context, "launcherFail", -1, "");
                }
                int defaultStyle = intent.getIntExtra("widgetProviderStyle", -1);
                String actualStyle = intent.getStringExtra("widgetStyle");
                String reportJson = intent.getStringExtra("reportJson");
                boolean isEngineClick = intent.getBooleanExtra("isEngineClick", false);
                boolean isExpandAreaClick = intent.getBooleanExtra("isExpandAreaClick", false);
                // The click time is saved whether or not the launch succeeded.
                BrowserDataPersistHelper.getInstance().saveLastClickWidgetTime();
                ReportHandleHelper.reportSearchClick(context, defaultStyle, actualStyle, reportJson, isEngineClick, isExpandAreaClick);
            } else if (TextUtils.equals("on_lick_node_one", onClickAction)
                    || TextUtils.equals("on_lick_node_two", onClickAction)
                    || TextUtils.equals("on_lick_node_three", onClickAction)
                    || TextUtils.equals("on_lick_node_four", onClickAction)
                    || TextUtils.equals("on_lick_node_five", onClickAction)) {
                String clickArea = intent.getStringExtra("error_msg");
                int defaultStyle = intent.getIntExtra("widgetProviderStyle", -1);
                String actualStyle = intent.getStringExtra("widgetStyle");
                // The action name is prefixed to the area; for example, error_msg "top" reports
                // "on_lick_node_two top", and a missing extra gives "on_lick_node_two null".
                ReportHandleHelper.reportPendantAction(context, onClickAction + " " + clickArea, defaultStyle, actualStyle);
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(context, -1,
                    "", "handleDeskClick", e);
        }
    }
}
