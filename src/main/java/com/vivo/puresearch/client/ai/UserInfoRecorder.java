/*
 * Singleton that records selected analytics events into the AI user-info provider. init registers
 * a reporter listener and loads the event-ID match list on the "puresearch_ai_model" handler. The
 * list comes from the dynamic config "rightFunctionsFeature" as a JSON string array, with four
 * default IDs used when that config is empty. Each reported event is posted to the same handler,
 * checked against the list, and inserted as a row with a date, a millisecond time, the event ID
 * and its params as JSON. Before the load task has run, the list is empty and no event is
 * recorded.
 */
package com.vivo.puresearch.client.ai;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.database.ProviderUris;
import app.jaldenia.DynamicConfigHelper;
import app.report.AnalyticsReporter;
import app.task2.VHandlerThread;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoRecorder {
    /**
     * Copy-on-write because the list is cleared and refilled on the handler thread while
     * isEventMatched may be called from other threads.
     */
    private List<String> matchList = new CopyOnWriteArrayList<>();
    private static final String[] defaultMatchList = new String[]{"183|008|02|006", "183|015|01|006", "01289|006", "01891|006"};

    /**
     * Day-precision string stored next to the exact millisecond time. It is only used inside
     * recordEvent.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static UserInfoRecorder getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on first getInstance call, with class initialization
     * making that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final UserInfoRecorder instance = new UserInfoRecorder();
    }

    private UserInfoRecorder() {
    }

    /**
     * Posts every event to the handler, so matching and the provider insert happen off the
     * reporter's calling thread.
     */
    private AnalyticsReporter.EventListener reportListener = new AnalyticsReporter.EventListener() {
        @Override
        public void onEvent(final String eventId, final Map<String, String> params) {
            VHandlerThread.getInstance().getHandler("puresearch_ai_model").post(new Runnable() {
                @Override
                public void run() {
                    if (isEventMatched(eventId)) {
                        PureSearchLog.logDebug("UserInfoRecorder", "RightFunctionFeatureHelper " +
                                "onReportBegin, eventId=" + eventId);
                        recordEvent(PureSearchContext.getAppContext(), eventId, params);
                    }
                }
            });

        }
    };

    /**
     * Records nothing unless the browser has been used before. An empty ID, a null context or an
     * empty match list is logged and skipped. Params that are null, empty or fail JSON conversion
     * are stored as an empty info string. A failed insert is logged and not retried.
     */
    private void recordEvent(Context ctx, String id, Map params) {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return;
        }
        try {
            if (TextUtils.isEmpty(id) || ctx == null || BrowserUtils.isEmpty(matchList)) {
                PureSearchLog.logDebug("UserInfoRecorder", "record error, "
                        + "id=" + id + ", ctx=" + ctx + ", mMatchList=" + matchList);
                return;
            }

            boolean need2Record = false;

            for (String event : matchList) {
                if (TextUtils.equals(event, id)) {
                    need2Record = true;
                }
            }

            if (!need2Record) {
                return;
            }

            PureSearchLog.logInfo("UserInfoRecorder", "record:" + id);
            Date currentDate = new Date();
            String currentDateStr = dateFormat.format(currentDate);
            long currentTime = System.currentTimeMillis();
            // 字段信息
            String info = "";
            if (params != null && params.size() > 0) {
                try {
                    info = JsonParserUtils.toJsonString(params);
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("UserInfoRecorder", "params to json error:" + id, e);
                }
            }
            try {
                ContentValues cv = new ContentValues();
                cv.put("date", currentDateStr);
                cv.put("time", currentTime);
                cv.put("sdk_id", id);
                cv.put("info", info);
                ctx.getContentResolver().insert(ProviderUris.aiUserInfoUri, cv);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("UserInfoRecorder", "record error to provider:" + id, e);
            }

        } catch (Exception e) {
            PureSearchLog.logErrorWithException("UserInfoRecorder", "record error", e);
        }
    }

    /**
     * Listener registration happens immediately, while the list load is only posted. Events
     * arriving before that load runs find an empty list and are dropped.
     */
    public void init(final Context context) {
        AnalyticsReporter.addListener(reportListener);
        VHandlerThread.getInstance().getHandler("puresearch_ai_model").post(new Runnable() {
            @Override
            public void run() {
                try {
                    String config = DynamicConfigHelper.getConfigString(context, "rightFunctionsFeature", "");
                    // Defaults apply only when the config string itself is empty. A config that
                    // parses to null or an empty array leaves the list empty, which disables
                    // recording.
                    if (TextUtils.isEmpty(config)) {
                        matchList.clear();
                        matchList.addAll(Arrays.asList(defaultMatchList));
                    } else {

                        List<String> eventIds = JsonParserUtils.parseObjectByType(config,
                                new TypeToken<List<String>>() {
                                }.getType());
                        matchList.clear();

                        if (!BrowserUtils.isEmpty(eventIds)) {
                            matchList.addAll(eventIds);
                        }
                    }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("UserInfoRecorder", "record error", e);
                }
            }
        });
    }

    /**
     * Exact string match against the loaded IDs; an empty list always yields false.
     */
    public boolean isEventMatched(String id) {
        if (BrowserUtils.isEmpty(matchList)) {
            return false;
        }
        return matchList.contains(id);
    }

}
