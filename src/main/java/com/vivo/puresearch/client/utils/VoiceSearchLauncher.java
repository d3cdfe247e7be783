/*
 * Starts voice search from the widget. When the voice-search manager reports support, it sends a
 * wake-up intent to an agent service; otherwise it opens the browser's pendant voice-search
 * activity. Both paths track the click with 0 or 1 for the path taken and report the button click
 * with the given area.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.Intent;

import com.vivo.puresearch.client.browser.VoiceSearchManager;
import app.report.ReportHandleHelper;
import app.util.CopilotUtils;

public class VoiceSearchLauncher {

    /**
     * The target package depends on the CopilotUtils support check, and the return value is
     * startServiceSafely's result.
     */
    public static boolean sendWakeUpAgent(Context context) {
        Intent agentIntent = new Intent();
        agentIntent.setAction("com.vivo.intent.action_WAKE_UP_AGENT");

        if (CopilotUtils.isJoviActionSupported(context)) {
            String agentPkg =  CopilotUtils.getCopilotPackageName(context);
            agentIntent.setPackage(agentPkg);
        } else {
            String agentPkg = CommonUtils.getAgentPackage(context);
            agentIntent.setPackage(agentPkg);
        }
        agentIntent.putExtra("app_id", "YOUR_APP_ID");
        agentIntent.putExtra("packageName", "com.vivo.puresearch");
        return CommonUtils.startServiceSafely(context, agentIntent);
    }

    /**
     * 语音搜索
     */
    public static void launchVoiceSearch(Context context, String clickArea, boolean isHasDirectButton) {
        boolean isSupport = VoiceSearchManager.getInstance(context).isJoviVoiceSearchSupported();
        if (isSupport) {
            sendWakeUpAgent(context);
            // 0 records the agent path; the browser path below records 1.
            VCodeHelper.getInstance(context).trackSearchIconClick(0);
        } else {
            Intent intent = new Intent("browser.intent.action.enter.pendant_voice_search");
            // NEW_TASK is needed because the context may not be an Activity, for example when a
            // widget or receiver context is passed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("launch_from", "launcher_widget");
            intent.setPackage("com.vivo.browser");
            CommonUtils.startActivitySafely(context, intent);
            VCodeHelper.getInstance(context).trackSearchIconClick(1);
        }

        // 上报语音点击
        ReportHandleHelper.reportPendantButtonClick(context, clickArea);
    }
}
