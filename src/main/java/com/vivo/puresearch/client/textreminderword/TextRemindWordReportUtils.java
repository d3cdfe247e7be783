/*
 * Sends the text reminder word analytics events: errors, right-icon clicks and exposures, and
 * server pulls. Each method builds a fresh string map, logs it at debug level and passes it to
 * AnalyticsReporter under a fixed event ID. Error and pull events use the single delayed path,
 * while click and exposure use the trace path.
 */
package com.vivo.puresearch.client.textreminderword;

import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashMap;
import java.util.Map;

import app.report.AnalyticsReporter;

public class TextRemindWordReportUtils {
    public static void reportError(String type, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("code", code);
        params.put("msg", msg);
        PureSearchLog.logDebug("TextRemindWordReportUtils", "reportError " + params);
        AnalyticsReporter.sendSingleDelayedNoLabel("01502|006", params);
    }

    public static void reportRightIconClick(int functionalType, String functionalExtra) {
        Map<String, String> params = new HashMap<>();
        params.put("functional_type", String.valueOf(functionalType));
        params.put("functional_extra", functionalExtra);
        PureSearchLog.logDebug("TextRemindWordReportUtils", "reportRightIconClick " + params);
        AnalyticsReporter.sendTraceDelayedDefault("183|015|01|006", params);
    }

    public static void reportRightIconExposure(int functionalType) {
        Map<String, String> params = new HashMap<>();
        params.put("functional_type", String.valueOf(functionalType));
        PureSearchLog.logDebug("TextRemindWordReportUtils", "reportRightIconExposure " + params);
        AnalyticsReporter.sendTraceDelayedDefault("183|015|02|006", params);
    }

    public static void reportServerPull(String functionalType) {
        Map<String, String> params = new HashMap<>();
        // A null or empty functionType is sent as "0", so functional_list is never empty in the
        // event.
        params.put("functional_list", TextUtils.isEmpty(functionalType) ? "0" : functionalType);
        PureSearchLog.logDebug("TextRemindWordReportUtils", "reportServerPull " + params);
        AnalyticsReporter.sendSingleDelayedNoLabel("01500|006", params);
    }
}
