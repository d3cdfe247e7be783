/*
 * Controls the copy-link shortcut on widgets: whether it may be shown, and which link pattern it
 * matches. Both values live in two fields that host style requests and messages change. Each
 * change is pushed to every enabled style as a forced notification through AppWidgetIdManager's
 * queue, and the switch is also persisted through BrowserDataPersistHelper. Pinning a tab shows or
 * hides hot words, and reports the clipped URL when they are hidden.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import app.report.ReportHandleHelper;

public class WebShortcutManager2 extends BaseWidgetStyleManager {
    /**
     * Defaults are false and empty until the host supplies values. The pattern is written only on
     * the widget queue, while the switch is written on the executor and on handleStyleRequest's
     * calling thread.
     */
    private boolean allowWebShortcut = false;
    private String copyLinkPattern = "";

    public WebShortcutManager2(WidgetHost managerParams) {
        super(managerParams);
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.WEB_SHORTCUT;
    }

    @Override
    public void onTabPinned(IntentHolder holder) {
        Intent intent = holder.getIntent();
        if (intent == null) return;
        
        // Hot words default to shown when the extra is absent.
        boolean isShowHotWord = IntentUtils.getBooleanExtra(intent, "is_show_hot_word", true);
        String webUrlObj = IntentUtils.getStringExtra(intent, "clip_web_url");
        
        // Extras are read first, but when the feature is disabled the method returns before the
        // host is told or anything is reported.
        if (!host.isFeatureEnabled()) {
            return;
        }
        dispatchToHost(new KeyValue<>("updateHotWordsByWebShortcut", isShowHotWord));
        if (!isShowHotWord) {
            // The URL click is reported only when hot words are hidden.
            ReportHandleHelper.reportWidgetUrlClick(PureSearchContext.getAppContext(), webUrlObj);
        }
    }

    @Override
    public void onTabRestoredFromCache(IntentHolder holder) {
        // Re-sends the current switch and pattern to each enabled style without forcing, then
        // forces a SAFETY_UPDATE with an empty bundle; the fields are read when the task runs, not
        // when it is posted.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                Bundle canShowCopyLinkBundle = new Bundle();
                canShowCopyLinkBundle.putBoolean("canShowCopyLink", isAllowWebShortcut());
                
                Bundle copyLinkMatchPatternBundle = new Bundle();
                copyLinkMatchPatternBundle.putString("copyLinkMatchPattern", copyLinkPattern);

                for (OriginOsWidgetStyle style : getEnabledStyles(false, true)) {
                    notifyStyleWithoutIds(RemoteMethod.UPDATE_CAN_SHOW_COPY_LINK, canShowCopyLinkBundle, style);
                    notifyStyleWithoutIds(RemoteMethod.UPDATE_COPY_LINK_MATCH_PATTERN, copyLinkMatchPatternBundle, style);
                    notifyStyleForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), style);
                }
            }
        });
    }

    @Override
    public void onTabChanged(IntentHolder holder) { }

    @Override
    public void onMessageReceived(final String message) {
        // A null or empty message leaves the pattern unchanged.
        if (TextUtils.isEmpty(message)) return;
        
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                // Writing on the queue keeps this in order with onTabRestoredFromCache's task,
                // which reads the field there.
                copyLinkPattern = message;
                notifyCopyLinkPattern();
            }
        });
    }

    @Override
    public boolean handleStyleRequest(ActionType config, KeyValue event) {
        String key = event.getKey();
        
        // Each known key returns true even when its value has the wrong type and is ignored; any
        // other key returns false.
        switch (key) {
            case "setClipConfigArray":
                Object value = event.getValue();
                if (value instanceof String) {
                    onMessageReceived((String) value);
                }
                return true;
                
            case "saveWebShortcutSwitch":
                Object v2 = event.getValue();
                if (v2 instanceof String) {
                    setWebShortcutSwitch((String) v2);
                }
                return true;
                
            case "updateAllowWebShortcut":
                try {
                    // A null or non-Boolean value throws inside the try, is logged, and leaves the
                    // switch unchanged.
                    allowWebShortcut = ((Boolean) event.getValue()).booleanValue();
                    notifyCanShowCopyLink();
                } catch (Exception e) {
                    PureSearchLog.logError("NewWebShortcutManager", "onReceiveInnerEvent exception " + e.getMessage());
                }
                return true;
        }
        return false;
    }

    private void setWebShortcutSwitch(String str) {
        if (TextUtils.isEmpty(str)) return;
        
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any string other than exactly "true" turns the shortcut off; for example, "TRUE"
                // gives false.
                allowWebShortcut = str.equals("true");
                notifyCanShowCopyLink();
                // The value is persisted on the executor thread after the notice has been queued.
                BrowserDataPersistHelper.getInstance().saveAllowWebShortcut(isAllowWebShortcut());
            }
        });
    }

    public boolean isAllowWebShortcut() {
        return allowWebShortcut;
    }

    private void notifyCanShowCopyLink() {
        // Posting to the widget queue lets this be called from any thread, and the switch is read
        // when the task runs.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("canShowCopyLink", isAllowWebShortcut());
                for (OriginOsWidgetStyle style : getEnabledStyles(false, true)) {
                    notifyStyleForced(RemoteMethod.UPDATE_CAN_SHOW_COPY_LINK, bundle, style);
                }
            }
        });
    }

    private void notifyCopyLinkPattern() {
        // This runs directly on the caller's thread, and onMessageReceived calls it only from the
        // widget queue.
        Bundle bundle = new Bundle();
        bundle.putString("copyLinkMatchPattern", copyLinkPattern);
        for (OriginOsWidgetStyle style : getEnabledStyles(false, true)) {
            notifyStyleForced(RemoteMethod.UPDATE_COPY_LINK_MATCH_PATTERN, bundle, style);
        }
    }
}
