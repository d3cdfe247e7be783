/*
 * Routes broadcast intents to feature handlers by action string, after dropping repeated
 * deliveries. dispatch discards intents with no action, then compares an optional message-token
 * extra with the last token seen for that action. Every surviving intent goes to
 * FunctionPresenter, and then a single if-else chain picks at most one action-specific handler.
 * Report and monitor branches run on TaskExecutor, and the rest run on the caller's thread.
 * onBrowserViewActive and onBrowserViewInactive build their own intents and send them only to
 * FunctionPresenter, with no token check and no chain.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.function.replace.AutoReplaceHelper;
import com.vivo.puresearch.client.manager.BigHotSpotManger;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.HealthCodeManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.spaceclean.SpaceCleanManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordClickManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordReportUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.WidgetClickHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.action.CommonActionHelper;
import app.action.PureSearchHelper;
import app.action.PureSearchJumpHelper;
import app.action.RightHotWordAnimHelper;
import app.config.HotWordReportHelper;
import app.report.DataReportHelper;
import app.report.ReportHandleHelper;
import app.task2.TaskExecutor;

import weatherclient.WeatherClient;
import weathermodel.WeatherItem;
import weatherrequest.WeatherRequest;
import weatherresult.WeatherResult;

public class EventDispatcher {

    // Last message token seen per action, used to drop duplicate deliveries
    private Map<String, String> actionTokens = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen exactly once.
     */
    public static EventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventDispatcher() {
    }

    public void dispatch(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The token is optional; an intent with a missing or empty token is never treated as a
        // duplicate.
        String msgToken = intent.getStringExtra("puresearch_message_token");
        String cachedToken = actionTokens.get(action);
        // Example for one action: token "a" is processed and cached, a second "a" is dropped, "b"
        // is processed and replaces it, and a later "a" is processed again because only the last
        // token is compared.
        if (!TextUtils.isEmpty(msgToken) && cachedToken != null && cachedToken.equals(msgToken)) {
            return;
        }
        // Stored even when null, which overwrites the previous token, so a delivery carrying that
        // older token afterwards is processed.
        actionTokens.put(action, msgToken);
        // Runs for every intent that passes the duplicate check, including actions no branch below
        // handles, and always before the action-specific handler.
        FunctionPresenter.getInstance().onOutsideEvent(new IntentHolder(intent));
        // Only the first matching branch runs; an action matching none is left with just the
        // FunctionPresenter call above.
        if ("android.vivo.bbklog.action.CHANGED".equals(action)) {
            PureSearchLog.enableLogging();
        } else if ("com.vivo.puresearch.click.browser.area".equals(action)) {
            WidgetClickHandler.handleVoiceClick(context, intent);
        } else if ("com.vivo.puresearch.enter.browser".equals(action)) {
            PureSearchJumpHelper.handleEnterBrowser(context, intent);
        } else if ("com.vivo.puresearch.action.icon.enter.browser".equals(action)) {
            PureSearchJumpHelper.handleNoHotWordJump(context, intent);
        } else if ("com.vivo.puresearch.on.desk.click".equals(action)) {
            WidgetClickHandler.handleDeskClick(context, intent);
        } else if ("com.vivo.puresearch.hot_word_exposure".equals(action)) {
            HotWordReportHelper.handleExposureReport(intent);
        } else if ("com.vivo.browser.add.white.style.widget".equals(action)) {
            CommonActionHelper.getInstance().handleWidgetIntent(context, intent);
        } else if ("click_area_long_click_launch_pendant".equals(action)) {
            ReportHandleHelper.dispatchReportEvent(context, intent);
        } else if ("com.vivo.puresearch.report.touch".equals(action)) {
            ReportHandleHelper.reportClickDetail(context, intent);
        } else if ("com.vivo.puresearch.carousel.error".equals(action)) {
            ReportHandleHelper.reportErrorMsg(context, intent);
        } else if ("com.vivo.puresearch.event.list".equals(action)) {
            ReportHandleHelper.reportLauncherEventList(context, intent);
        } else if ("com.vivo.puresearch.scan.icon.click".equals(action)) {
            // Only the style extra is passed, not the whole intent.
            ReportHandleHelper.reportPendantButtonClick(context, intent.getStringExtra("click_area_about_current_style"));
        } else if ("com.vivo.puresearch.action.updte.provider.state".equals(action)) {
            CommonActionHelper.getInstance().refreshAppState();
        } else if ("com.vivo.browser.pendant.hot_word_exposure_report_alarm".equals(action)) {
            HotWordReportHelper.tryReportHotWords();
        } else if ("com.vivo.browser.report.hot.word.setting".equals(action)) {
            CommonActionHelper.getInstance().handleHotWordExposure(intent);
        } else if ("com.vivo.browser.common.setting".equals(action)) {
            CommonActionHelper.getInstance().handleCommonSetting(intent);
        } else if ("com.vivo.puresearch.action.function.from.right".equals(action)) {
            CommonActionHelper.getInstance().handleFunctionClick(intent);
        } else if ("bbk.intent.action.KILL_ALL_APPS_DONE".equals(action)) {
            PureSearchLog.logDebug("EventDispatcher", "ACTION_KILL_ALL_APP_PROCESS_DONE");
            CommonActionHelper.getInstance().handleReleaseRam(context, intent);
        } else if ("com.vivo.puresearch.execute.speed.up".equals(action)) {
            CommonActionHelper.getInstance().scheduleRefresh(true);
        } else if ("com.vivo.browser.action.health.code.scan.click".equals(action)) {
            HealthCodeManager.getInstance().init(PureSearchContext.getAppContext(), false);
        } else if ("com.vivo.browser.function.data.changed".equals(action)) {
            String functionStr = intent.getStringExtra("key_function_data");
            ToolsWidgetFunctionManger.getInstance().onFunctionDataChanged(functionStr, true);
        } else if ("com.vivo.browser.update.new.style.widget.functions".equals(action)) {
            ToolsWidgetFunctionManger.getInstance().addFunctionsFromIntent(intent);
        } else if ("com.vivo.puresearch.monitor.puresearch.all.data".equals(action)) {
            // Runs on the executor, and any exception is caught and reported through CommonUtils
            // so it does not escape the task.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReportHandleHelper.handleReportIntent(context, intent);
                    } catch (Exception e) {
                        CommonUtils.reportException(context, null, "EventDispatcher ACTION_MONITOR_PURE_SEARCH_DATA", e);
                    }
                }
            });
        } else if ("com.vivo.puresearch.monitor.widget.visible.area".equals(action)) {
            // Runs on the executor with no catch here, so an exception is left to TaskExecutor.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CommonActionHelper.getInstance().reportComponentMonitor(context, intent);
                }
            });
        } else if ("com.vivo.puresearch.big.hotwords.exposure.count".equals(action)) {
            String bigHotSpot = intent.getStringExtra("current_big_hotspot");
            BigHotSpotManger.getInstance().reportRealCountUsed(bigHotSpot);
        } else if ("com.vivo.puresearch.recommend.debug.report".equals(action)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ReportHandleHelper.reportRecDebug(context, intent);
                }
            });
        } else if ("com.vivo.puresearch.monitor.stable.report".equals(action)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ReportHandleHelper.reportStackTrace(context, intent);
                }
            });
        } else if (TextUtils.equals("com.vivo.weather.ACTION_ALERTS_UPDATE", action)) {
            // A synchronous query on the dispatching thread; if the result, its item map, the item
            // under key 0 or that item's alert is missing, the branch returns without updating or
            // reporting.
            WeatherResult weatherResult = WeatherClient.getInstance(context).query(new WeatherRequest(32));
            if (weatherResult == null) {
                return;
            }

            Map<Integer, WeatherItem> weatherMap = weatherResult.getItems();
            if (weatherMap == null || weatherMap.size() <= 0) {
                return;
            }

            // The literal 0 is autoboxed to Integer to match the map's key type.
            WeatherItem item = weatherMap.get(0);
            if (item == null || item.getAlert() == null) {
                return;
            }

            // warnId is passed to reportWeatherWarn twice, in the first and third positions.
            String warnId = item.getAlert().getId();
            String streamId = item.getAlert().getAlertType();
            String title = item.getAlert().getAlertContent();
            FunctionRemindManager.getInstance().updateWeatherAlert(item.getAlert());
            DataReportHelper.reportWeatherWarn(warnId, "2", warnId, streamId, title);
        } else if ("com.vivo.puresearch.action.function.click".equals(intent.getAction())) {
            PureSearchLog.logDebug("EventDispatcher", "ACTION_SHORTCUT_FUNCTION_CLICK");
            // Both handlers run; handleFunctionClick is the same call used for the
            // function.from.right action.
            CommonActionHelper.getInstance().handleShortcutClick(context, intent);
            CommonActionHelper.getInstance().handleFunctionClick(intent);
        } else if ("com.vivo.puresearch.clean.space".equals(action)) {
            String jsonString = intent.getStringExtra("spaceClean");
            // When parseObject returns null the remind click is skipped.
            SpaceCleanBean spaceCleanBean = JsonParserUtils.parseObject(jsonString, SpaceCleanBean.class);
            if (spaceCleanBean != null) {
                SpaceCleanManager.onRemindClick(context,
                        spaceCleanBean.mFunctionType,
                        spaceCleanBean.mShowClearPlaceType,
                        false);
            }
        } else if ("com.vivo.puresearch.action.remind.function.click".equals(intent.getAction())) {
            PureSearchLog.logDebug("EventDispatcher", "ACTION_SHORTCUT_REMIND_FUNCTION_CLICK");
            // Same shortcut handling as the function click, followed by the remind-specific
            // handler instead of handleFunctionClick.
            CommonActionHelper.getInstance().handleShortcutClick(context, intent);
            CommonActionHelper.getInstance().handleRemindFunctionClick(context, intent);
        } else if ("com.vivo.puresearch.text.remind_click".equals(action)) {
            // Parsing, the jump and setStyle sit inside one try, so an exception from any of them
            // is logged and ends only this branch.
            try {
                String json = intent.getStringExtra("textRemindBeanJson");
                TextRemindWordBean wordBean = JsonParserUtils.parseObject(json, TextRemindWordBean.class);
                if (wordBean != null) {
                    TextRemindWordClickManager.onDeskIconClick(context, wordBean);
                    // setStyle runs only if the jump returned without throwing.
                    FunctionPresenter.getInstance().setStyle(wordBean.function);
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("EventDispatcher", "wordJump error", e);
            }
        } else if ("com.vivo.puresearch.hot.list.remind_click".equals(action)) {
            try {
                String title = intent.getStringExtra("HotListRemindBeanTitle");
                String requestId = intent.getStringExtra("HotListRemindBeanRequestId");
                String hotListTopicId = intent.getStringExtra("HotListRemindBeanJson");
                String hotListTimeStamps = intent.getStringExtra("HotListRemindBeanDataVer");
                CommonUtils.jumpHotListRemind(context, hotListTopicId, title, requestId, hotListTimeStamps);
                // JSONObject.put can throw JSONException, which the catch below handles, and a
                // null title or requestId leaves that key out of the payload.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hotword", title);
                jsonObject.put("requestId", requestId);
                TextRemindWordReportUtils.reportRightIconClick(201, jsonObject.toString());
                // Runs last, after the jump and the report, replacing the right-side function with
                // the one named by the string resource.
                FunctionUtils.replaceRightFunctionByName(context.getResources().getString(R.string.remind_type_of_hot_list_funname));
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("EventDispatcher", "wordJump error", e);
            }
        } else if ("com.vivo.puresearch.on.click.text.remind.jump.activity".equals(action)) {
            try {
                // Defaults to -1 when the extra is absent, and that value is passed unchanged to
                // both the jump and setStyle.
                int function = intent.getIntExtra("function_type", -1);
                TextRemindWordClickManager.jumpFontSizeSettings(context, function);
                FunctionPresenter.getInstance().setStyle(function);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("EventDispatcher", "wordJumpActivity error", e);
            }
        } else if ("com.vivo.puresearch.action.handle_need_hot_word_anim".equals(action)) {
            RightHotWordAnimHelper.setHotWordListCheck();
        } else if ("com.vivo.puresearch.function.click.position".equals(action)) {
            // The click position defaults to 0 when the extra is missing.
            AutoReplaceHelper.saveLastFunctionClickTime(IntentUtils.getIntExtra(intent, "widget_click_position", 0));

        }


    }

    /**
     * Builds a local intent that carries the bundle under on_active_bundle and sends it straight
     * to FunctionPresenter after onConfigurationChanged, skipping the token check and the dispatch
     * chain.
     */
    public void onBrowserViewActive(Context context, Bundle bundle) {
        PureSearchHelper.getInstance().onConfigurationChanged();
        Intent intent = new Intent("com.vivo.puresearch.browser.view.on.active");
        intent.putExtra("on_active_bundle", bundle);
        FunctionPresenter.getInstance().onOutsideEvent(new IntentHolder(intent));
    }

    /**
     * Counterpart of onBrowserViewActive that uses the in_active_bundle key and does not call
     * PureSearchHelper.
     */
    public void onBrowserViewInactive(Bundle bundle) {
        Intent intent = new Intent("com.vivo.puresearch.browser.view.on.inactive");
        intent.putExtra("in_active_bundle", bundle);
        FunctionPresenter.getInstance().onOutsideEvent(new IntentHolder(intent));
    }

    /**
     * Loaded only when getInstance first reads INSTANCE, which keeps creation lazy without
     * locking.
     */
    private static class InstanceHolder {
        private static final EventDispatcher INSTANCE = new EventDispatcher();
    }
}
