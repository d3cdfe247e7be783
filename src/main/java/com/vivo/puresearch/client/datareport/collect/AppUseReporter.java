package com.vivo.puresearch.client.datareport.collect;

import android.content.Context;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import app.report.DataReportHelper;

/**
 * Sends the recent app use (AppCollectModel) as one analytics message. Nothing is sent when no use
 * was collected.
 */
public class AppUseReporter {
    private final Context context;

    public AppUseReporter(Context context) {
        this.context = context;
    }

    public void report() {
        List<AppInfoFeature> apps = new AppCollectModel(context).collectUsage();
        PureSearchLog.logDebug("AppUseReporter", "report apps:" + apps.size());
        if (apps.isEmpty()) {
            return;
        }
        DataReportHelper.reportMessage(context, "app_use:" + JsonParserUtils.toJsonString(apps));
    }
}
