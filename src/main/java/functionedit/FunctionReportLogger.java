/*
 * Builds analytics parameter maps for the function edit page and sends each through
 * AnalyticsReporter.sendTraceDelayedDefault, with one event code per method. Every event carries
 * the function name as Functional and the widget style as component_style. The exist-click and
 * entry-show events also add pendant_version, the version code of a launcher package read through
 * CommonUtils. ToolsFunctionPresenter calls reportReplaceClick when a replace grid item is opened.
 */
package functionedit;

import android.content.Context;

import com.vivo.puresearch.client.utils.CommonUtils;

import app.report.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能编辑相关埋点上报
 */
public class FunctionReportLogger {

    public static void reportExistClick(Context context, String functional, int componentStyle) {
        Map<String, String> params = new HashMap<>();
        params.put("pendant_version", String.valueOf(CommonUtils.getAppVersionCode(context, "com.evmerel.launcher2")));
        params.put("Functional", functional);
        params.put("component_style", String.valueOf(componentStyle));
        AnalyticsReporter.sendTraceDelayedDefault("460|002|01|006", params);
    }

    /**
     * No Context is taken here because pendant_version is not sent with this event.
     */
    public static void reportReplaceClick(String functional, int componentStyle) {
        Map<String, String> params = new HashMap<>();
        params.put("Functional", functional);
        params.put("component_style", String.valueOf(componentStyle));
        AnalyticsReporter.sendTraceDelayedDefault("460|003|01|006", params);
    }

    public static void reportEntryShow(Context context, String functional, int componentStyle) {
        Map<String, String> params = new HashMap<>();
        params.put("pendant_version", String.valueOf(CommonUtils.getAppVersionCode(context, "com.evmerel.launcher2")));
        params.put("Functional", functional);
        params.put("component_style", String.valueOf(componentStyle));
        AnalyticsReporter.sendTraceDelayedDefault("460|001|01|006", params);
    }
}
