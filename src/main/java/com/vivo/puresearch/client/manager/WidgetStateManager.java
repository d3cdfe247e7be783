/*
 * Reacts to a widget becoming active or inactive and to requests to move a widget's data from one
 * widget id to another. On activation, a numbered filter chain runs on a background thread, with
 * at most one cached result per active token; a branch for immediate activation only saves alarm
 * values; the normal path dispatches host settings and queues check tasks. On deactivation, the
 * exposure time counted from activation is reported, and a gray-upgrade broadcast is scheduled
 * three seconds later; the next activation cancels it. The class-wide lock and the update-check
 * flag are static, so every instance shares them.
 */
package com.vivo.puresearch.client.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.GuideWordSpUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ColorSelfReportHelp;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.CommonWorkExecutor;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.VCodeHelper;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.client.utils.WidgetAlarmHelper;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;
import com.vivo.puresearch.launcher.hotword.carousel.ActiveInactiveExecutor;

import widget.ActionType;
import app.filter.base.RealChain;
import app.config.SyncGraySwitchInfo;
import app.remind.filter.ClearToZeroNextDayFilter;
import app.remind.filter.GetClipStringFilter;
import app.remind.filter.GetScreenOnFilter;
import app.remind.filter.InsertPushBigSpotFilter;
import app.remind.filter.InsertWordCheckFilter;
import app.remind.filter.NotifyBrowserGetTextRemindIconFilter;
import app.remind.filter.PullBrowserFilter;
import app.remind.filter.RequestNetJudgeFilter;
import app.remind.filter.RightAreaFunctionRemindListenerFilter;
import app.remind.filter.RightIconRemindFilter;
import app.remind.filter.SendActiveHandledToDeskFilter;
import app.remind.filter.SendOnDeskFilter;
import function.icon.LightPluginLoaderManager;
import app.report.ReportHandleHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import app.action.PluginUpdateChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//微件点亮逻辑封装类
public class WidgetStateManager extends BaseWidgetStyleManager {

    private static final String TAG = "WidgetStateManager";

    /**
     * Static, so doOnActiveFilter runs one chain at a time across all instances, and the token
     * cache is read and written under the same lock.
     */
    private static final Object filterLock = new Object();

    /**
     * Set to true before updateCheckRunnable is posted and reset to false only at the end of that
     * task, so repeated activations queue one check at a time.
     */
    public static volatile boolean updateChecking = false;

    /**
     * A single Runnable instance is kept so a pending run can be cancelled or removed before it is
     * posted again.
     */
    private final Runnable checkRunnable = () -> runActiveCheck();
    private final Runnable grayUpgradeRunnable = () -> syncGrayUpgrade();//发送广播同步灰度升级

    /**
     * Activation timestamp in milliseconds, or -1 when no exposure is being timed;
     * handleBrowserViewOnInActive reports a duration only when this is above zero.
     */
    private long activeStartTime = -1L;

    /**
     * Maps an active token to the desk bundle produced by its filter chain, so a second call with
     * the same token reuses that result instead of running the chain again.
     */
    private final Map<String, Bundle> deskBundleCache = new ConcurrentHashMap<>();

    private final Runnable updateCheckRunnable = new Runnable() {
        @Override
        public void run() {
            ReportHandleHelper.report(PureSearchContext.getContext(), "");
            LightPluginLoaderManager.getInstance().tryBindService();
            // The flag is cleared from a TaskExecutor task after the report and bind calls, so it
            // stays true until that task runs.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    updateChecking = false;
                }
            });

        }
    };

    public WidgetStateManager(BaseWidgetStyleManager.WidgetHost widgetHost) {
        super(widgetHost);
    }

    /**
     * Sends the widget type to the host under a fixed key; handleBrowserViewOnActive queues this
     * in order through ToolsWidgetFunctionManger.
     */
    private void checkUpdateRemind(int widgetType) {
        KeyValue<Object> listenerSetting = new KeyValue<>("checkUpdateRemindFunction", widgetType);
        dispatchToHost(listenerSetting);
    }

    private void runActiveCheck() {
        try {
            KeyValue<Object> listenerSetting = new KeyValue<>("activeCheckRunnable", null);
            dispatchToHost(listenerSetting);
            // Passes the stored guide-word config string, or an empty string when nothing is
            // stored, for the host to use.
            KeyValue<Object> iconListenerSetting = new KeyValue<>("downloadGuideIcon", BrowserDataPersistHelper.getInstance().getString("guideWordConfigSp", ""));
            dispatchToHost(iconListenerSetting);
        } catch (Exception e) {
            // Any exception from either dispatch is reported, not thrown, so the posting thread
            // keeps running.
            CommonUtils.reportException(PureSearchContext.getContext(), null, "WidgetStateManager mCheckRunnable", e);
        }
    }

    //发送广播同步灰度升级
    public static void syncGrayUpgrade() {
        // Reads the persisted retry state as JSON; an empty value means no upgrade sync is
        // pending.
        String syncGraySwitch = BrowserDataPersistHelper.getInstance().getString("key_sync_gray_switch", "");
        PureSearchLog.logInfo(TAG, "syncGrayUpgrade syncGraySwitch = " + syncGraySwitch);
        if (TextUtils.isEmpty(syncGraySwitch)) {
            return;
        }

        SyncGraySwitchInfo syncGraySwitchInfo = JsonParserUtils.parseObject(syncGraySwitch, SyncGraySwitchInfo.class);
        if (syncGraySwitchInfo == null) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // Skips when the last attempt was less than 60 seconds away in either direction; for
        // example, a retry time 30000 ms ago gives 30000 < 60000, so nothing is sent.
        if (Math.abs(curTime - syncGraySwitchInfo.getRetryTime()) < 60 * 1000) {
            return;
        }

        // After 10 sends the stored state is cleared, which stops all later calls at the empty
        // check.
        if (syncGraySwitchInfo.getRetryCount() >= 10) {
            PureSearchLog.logInfo(TAG, "syncGrayUpgrade 超过最大重试次数");
            BrowserDataPersistHelper.getInstance().saveString("key_sync_gray_switch","");
            return;
        }

        // Compares the target version with a fixed constant; when it is not greater, the state is
        // cleared and nothing is sent.
        if (syncGraySwitchInfo.getUpgradeVersion() <= 10106000) {
            PureSearchLog.logInfo(TAG, "syncGrayUpgrade 当前版本号大于等于待升级版本号");
            BrowserDataPersistHelper.getInstance().saveString("key_sync_gray_switch","");
            return;
        }

        try {
            ActivityManager am = (ActivityManager) PureSearchContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the top task; the broadcast is skipped while this app's own package is
            // in front.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
            if (!BrowserUtils.isEmpty(runningTaskInfoList) && runningTaskInfoList.get(0) != null) {
                ComponentName topActivity = runningTaskInfoList.get(0).topActivity;
                if (topActivity != null && TextUtils.equals(topActivity.getPackageName(), "com.vivo.puresearch")) {
                    return;
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "syncGrayUpgrade getTopPackageName", e);
        }

        // The broadcast is limited to one package through setPackage, with source set to 1.
        Intent intent = new Intent("com.vivo.browser.pendant.puresearch.upgrade");
        intent.setPackage("com.vivo.browser");
        intent.putExtra("source", 1);
        PureSearchContext.getContext().sendBroadcast(intent);

        // The count and time are stored after each send, so the 60-second gap and the limit of 10
        // apply to later calls.
        syncGraySwitchInfo.setRetryCount(syncGraySwitchInfo.getRetryCount() + 1);
        syncGraySwitchInfo.setRetryTime(System.currentTimeMillis());
        BrowserDataPersistHelper.getInstance().saveString("key_sync_gray_switch", JsonParserUtils.toJsonString(syncGraySwitchInfo));

    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.WIDGET_STATE_CHANGE;
    }

    @Override
    public void onTabChanged(IntentHolder intentHolder) {

    }

    @Override
    public boolean handleStyleRequest(ActionType actionType, KeyValue obj) {
        // Returns true for this key even when the bundle is null, so the request counts as
        // handled; a missing id in the bundle reads as 0.
        if ("mutual_dragging_replace_widget_id".equals(obj.getKey())) {
            Bundle bundle = (Bundle) obj.getValue();
            if (bundle != null) {
                replaceWidgetId(bundle.getInt("oldWidgetId"), bundle.getInt("newWidgetId"));
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a new Bundle with only these keys; a key that is missing copies its default (null, 0
     * or false). Always returns a non-null Bundle, even for null input.
     */
    public Bundle copyActiveBundle(Bundle bundle) {
        Bundle reBundle = new Bundle();
        if (bundle == null) {
            return reBundle;
        }

        reBundle.putString("active_token", bundle.getString("active_token"));
        reBundle.putInt("ipc_channel", bundle.getInt("ipc_channel"));
        reBundle.putInt("widgetType", bundle.getInt("widgetType"));
        reBundle.putString("widgetStyle", bundle.getString("widgetStyle"));
        reBundle.putString("size", bundle.getString("size"));
        reBundle.putInt("curHotWordId", bundle.getInt("curHotWordId"));
        reBundle.putString("curHotWord", bundle.getString("curHotWord"));
        reBundle.putBoolean("current_word_has_right_icon", bundle.getBoolean("current_word_has_right_icon"));
        reBundle.putString("text_remind_word_json", bundle.getString("text_remind_word_json"));
        return reBundle;
    }

    /**
     * Returns the cached desk bundle when the token has one, otherwise the chain's
     * send_desk_bundle output, which may be null; returns the input bundle if anything throws.
     */
    public Bundle doOnActiveFilter(Bundle bundle, boolean isFromService) {
        synchronized (filterLock) {
            try {
                Bundle handelDeskBundle;
                String token = bundle.getString("active_token");
                int ipcChannel = bundle.getInt("ipc_channel");
                // With an empty token nothing is read from or written to the cache, so the chain
                // runs on every call.
                if (!TextUtils.isEmpty(token)) {
                    // remove, not get: a token's result serves at most one extra call. For
                    // example, token A runs the chain on call one, call two takes the cached
                    // entry, and call three runs the chain again.
                    handelDeskBundle = deskBundleCache.remove(token);
                } else {
                    handelDeskBundle = null;
                }
                if (handelDeskBundle == null) {
                    List filters = new ArrayList<>();
                    filters.add(new ClearToZeroNextDayFilter());
                    filters.add(new GetScreenOnFilter());
                    filters.add(new PullBrowserFilter());
                    filters.add(new RequestNetJudgeFilter());
                    filters.add(new InsertPushBigSpotFilter());
                    filters.add(new NotifyBrowserGetTextRemindIconFilter());
                    filters.add(new InsertWordCheckFilter());
                    filters.add(new RightAreaFunctionRemindListenerFilter());
                    filters.add(new RightIconRemindFilter());
                    filters.add(new GetClipStringFilter());
                    filters.add(new SendActiveHandledToDeskFilter());
                    // The desk-send filter is added only for calls from the service.
                    if (isFromService) {
                        filters.add(new SendOnDeskFilter());
                    }
                    RealChain realChain = new RealChain("onActiveChainInPureSearchOne " + ipcChannel,
                            FunctionPresenter.getInstance().getStyleManager(),
                            bundle, filters, 0);
                    // The chain works on the passed bundle in place; the desk result is read back
                    // from that same bundle under send_desk_bundle.
                    realChain.proceed();
                    handelDeskBundle = bundle.getBundle("send_desk_bundle");
                    // Nothing is cached when the chain produced no desk bundle, so the next call
                    // with this token runs the chain again.
                    if (!TextUtils.isEmpty(token) && handelDeskBundle != null) {
                        deskBundleCache.put(token, handelDeskBundle);
                    }
                    PureSearchLog.logInfo(TAG, "ParallelFilter put handelDeskBundle isFromService:" + isFromService);
                } else {
                    PureSearchLog.logInfo(TAG, "ParallelFilter has handelDeskBundle isFromService:" + isFromService);
                    // A cached result is passed to notifyActiveHandled only for service calls;
                    // other callers just get the bundle back.
                    if (isFromService) {
                        FunctionPresenter.getInstance().getStyleManager().notifyActiveHandled(handelDeskBundle);
                    }
                }
                return handelDeskBundle;
            } catch (Exception e) {
                PureSearchCommonUtils.reportThrowable(PureSearchContext.getContext(), -1, "", "WidgetStateManager doOnActiveFilter ", e);
                return bundle;
            }
        }
    }

    //触发onActive的回调
    public void handleBrowserViewOnActive(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra becomes an empty Bundle, so the reads below get their defaults and never
        // null.
        Bundle onActiveBundle = IntentUtils.getBundleExtra(intent, "on_active_bundle");
        if (onActiveBundle == null) {
            onActiveBundle = new Bundle();
        }
        final Bundle activeBundle = onActiveBundle;
        // The filter chain gets a copy with only the selected keys, so its writes do not touch
        // onActiveBundle. Channel value 2 skips the chain.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int ipcChannel = activeBundle.getInt("ipc_channel");
                if (ipcChannel != 2) {
                    doOnActiveFilter(copyActiveBundle(activeBundle), true);
                }
            }
        });
        // Defaults to -1 when absent; this value is captured by the lambdas below.
        int widgetType = onActiveBundle.getInt("widgetType", -1);
        boolean fromImmActive = onActiveBundle.getBoolean("from_imm_active");
        PureSearchLog.logInfo(TAG, "fromImmActive :" + fromImmActive);
        // Immediate activation only saves alarm values and returns early, skipping the host
        // dispatches, the timing and the check scheduling below.
        if (fromImmActive) {
            ToolsWidgetFunctionManger.getInstance().runInOrder(true, new Runnable() {
                @Override
                public void run() {
                    PureSearchLog.logInfo(TAG, "active fromImmActive, save alarm value");
                    String alarmValueJson = activeBundle.getString("widget_alarm_value_param");
                    WidgetAlarmValue widgetAlarmValue = JsonParserUtils.parseObject(alarmValueJson, WidgetAlarmValue.class);
                    if (widgetAlarmValue != null) {
                        String widgetStyleType = activeBundle.getString("widgetStyle");
                        // Values marked for refresh are always rebuilt and cached; others are
                        // built only when no value is cached for the widget id, so an existing
                        // cache entry is kept.
                        if (widgetAlarmValue.isNeedRefresh()) {
                            WidgetAlarmHelper.buildPureSearchParam(PureSearchContext.getContext(), widgetType, widgetAlarmValue);
                            WidgetAlarmHelper.buildRuleResult(widgetType, widgetStyleType, widgetAlarmValue);
                            //补充微件缓存
                            WidgetAlarmHelper.putAlarmValue(widgetAlarmValue.getWidgetId(), widgetAlarmValue);
                            PureSearchLog.logInfo(TAG, "widgetType = " + widgetType + " | widgetStyle = " + widgetStyleType + " | alarmValue = " + JsonParserUtils.toJsonString(widgetAlarmValue));
                        } else if (WidgetAlarmHelper.getAlarmValue(widgetAlarmValue.getWidgetId()) == null) {
                            WidgetAlarmHelper.buildPureSearchParam(PureSearchContext.getContext(), widgetType, widgetAlarmValue);
                            WidgetAlarmHelper.buildRuleResult(widgetType, widgetStyleType, widgetAlarmValue);
                            //补充微件缓存
                            WidgetAlarmHelper.putAlarmValue(widgetAlarmValue.getWidgetId(), widgetAlarmValue);
                            PureSearchLog.logInfo(TAG, "widgetType = " + widgetType + " | widgetStyle = " + widgetStyleType + " | alarmValue = " + JsonParserUtils.toJsonString(widgetAlarmValue));
                        }
                    }
                }
            });
            return;
        }
        KeyValue<Object> clearSetting = new KeyValue<>("activeCalendar", null);
        dispatchToHost(clearSetting);
        KeyValue<Object> listenerSetting1 = new KeyValue<>("saveSearchBoxSize", onActiveBundle);
        dispatchToHost(listenerSetting1);
        ToolsWidgetFunctionManger.getInstance().runInOrder(false, () -> checkUpdateRemind(widgetType));
        // Exposure is timed only when there are hot word cards and the feature is on; otherwise -1
        // stops handleBrowserViewOnInActive from reporting.
        if (host.getHotwordCards().isEmpty() || !host.isFeatureEnabled()) {
            activeStartTime = -1;
        } else {
            activeStartTime = System.currentTimeMillis();
        }
        // Pending runs are removed before posting in both paths, so at most one checkRunnable is
        // queued on the chosen executor.
        if (ToolsWidgetFunctionManger.getInstance().isAsyncSwitchOn()) {
            VHandlerThread.getInstance().getHandler("ToolsWidgetFunctionManger_On_Create").removeCallbacks(checkRunnable);
            VHandlerThread.getInstance().postToThread(checkRunnable, "ToolsWidgetFunctionManger_On_Create");
        } else {
            TaskExecutor.getInstance().cancel(checkRunnable);
            TaskExecutor.getInstance().execute(checkRunnable);
        }
        // Guarded by the static flag; another activation while a check is pending does not post
        // again.
        if (!updateChecking) {
            updateChecking = true;
            CommonWorkExecutor.getInstance().post(updateCheckRunnable);
        }


        // Defaults to false, so the active report is sent only when the bundle asks for it.
        if (onActiveBundle.getBoolean("need_report_active", false)) {
            ReportHandleHelper.reportWidgetActive(PureSearchContext.getContext(), widgetType, onActiveBundle);
        }

        // Cancels any gray-upgrade broadcast scheduled by an earlier deactivation, so it fires
        // only if the widget stays inactive for the whole delay.
        TaskExecutor.getInstance().removeCallbacks(grayUpgradeRunnable);//移除发送升级广播倒计时任务
        PluginUpdateChecker.scheduleUpdateCheck();
    }

    public void handleBrowserViewOnInActive(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // Both stay -1 when the inactive bundle is missing, which skips the style branch below.
        int widgetType = -1;
        int widgetId = -1;
        Bundle onInActiveBundle = IntentUtils.getBundleExtra(intent, "in_active_bundle");
        if (onInActiveBundle != null) {
            widgetType = onInActiveBundle.getInt("widgetType", -1);
            widgetId = onInActiveBundle.getInt("widgetId", -1);
            String scrollOutHotWorldRequestId = onInActiveBundle.getString("last_scroll_out_hot_word_requestId", "");
            PureSearchLog.logInfo(TAG, "handleBrowserViewOnInActive scrollWordRequestId:" + scrollOutHotWorldRequestId);
            // An empty request id does not overwrite the stored value.
            if (!TextUtils.isEmpty(scrollOutHotWorldRequestId)) {
                BrowserDataPersistHelper.getInstance().saveString("last_scroll_out_hot_word_requestId", scrollOutHotWorldRequestId);
            }
        }

        PureSearchLog.logInfo(TAG, "handleBrowserViewOnInActive: " + widgetType + " " + widgetId);
        // Clears pending active/inactive tasks before the exposure report.
        ActiveInactiveExecutor.getInstance().removeAll();
        // Resetting to -1 after reporting means a second inactive event without a new activation
        // reports nothing; for example, activation at 1000 ms and deactivation at 6000 ms reports
        // 5000.
        if (activeStartTime > 0) {
            long exposureDuration = System.currentTimeMillis() - activeStartTime;//计算点亮走查的活跃时长
            activeStartTime = -1;
            VCodeHelper.getInstance(PureSearchContext.getContext()).trackHotWordExposure(exposureDuration);
        }

        // Only widget type 6 dispatches the inactive style update with the widget id.
        if (widgetType == 6) {
            KeyValue<Object> pair = new KeyValue<>("updateWidgetInactiveOS1Style", widgetId);
            dispatchToHost(pair);
        }

        TaskExecutor.getInstance().removeCallbacks(grayUpgradeRunnable);//移除发送升级广播倒计时任务
        // Removing the pending run first means a repeated deactivation restarts the 3000 ms delay
        // instead of queuing two broadcasts.
        TaskExecutor.getInstance().postDelayed(grayUpgradeRunnable, 3 * 1000);//在切后台多少秒之后触发升级


    }

    public void replaceWidgetId(final int oldWidgetId, final int newWidgetId) {
        // Runs on the named handler thread, so the id swaps happen off the caller's thread in the
        // order written.
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every store is moved from the old id to the new one before the redraw below,
                    // so the refresh reads mappings keyed by the new id.
                    PureSearchBaseWidgetProvider.replaceBlackUIArray(oldWidgetId, newWidgetId);

                    String colorCourse = ColorSelfReportHelp.getColorCourse(oldWidgetId);
                    ColorSelfReportHelp.addColorCourse(newWidgetId, colorCourse);

                    AppWidgetIdManager.getInstance().replaceWidgetId(oldWidgetId, newWidgetId);
                    AppWidgetStyleManager.getInstance().replaceWidgetStyleMapping(oldWidgetId, newWidgetId);
                    WidgetStyleUtils.replacePreferences(PureSearchContext.getContext(), oldWidgetId, newWidgetId);
                    WidgetGrayValueParamModule.getInstance().replaceGrayValueData(oldWidgetId, newWidgetId);

                    // Asks all remote views to refresh once every mapping has been moved.
                    FunctionPresenter.getInstance().dispatch(ActionType.UPDATE_ALL_REMOTE_VIEW,
                            new KeyValue<>("updateAllRemoteViews", null));

                } catch (Exception e) {
                    PureSearchLog.logErrorWithThrowable(TAG, "replaceWidgetId", e);
                }
            }
        }, "BaseWidgetProvider");
    }

}
