/*
 * Runs hot-word requests on a dedicated handler thread and broadcasts the combined result as JSON.
 * tryToRequestHotWord posts message 100, and handleMessage then applies a five-minute gap measured
 * on the boot clock. handleRequest fetches synchronously and broadcasts, and the request time is
 * saved only after a response arrives. Success and failure records are kept in copy-on-write
 * lists, mirrored to persistent storage as JSON, and reported and cleared at most once per five
 * hours. insertPushBigHotSpot turns pushed data into the same broadcast on the task executor,
 * without the gap check.
 */
package com.vivo.puresearch.client.hotword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.datareport.collect.AppUseReporter;
import com.vivo.puresearch.client.manager.BigHotSpotManger;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.network.NetWorkUtils;
import app.task2.TaskExecutor;
import app.database.ProviderUris;
import app.report.AnalyticsReporter;
import app.config.FailureRecord;
import broadcast.EventDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 *
 * Requests hot words and broadcasts the update.
 *
 */
public class HotWordManager implements Handler.Callback {

    /**
     * True while the handler thread is processing a message; tryToRequestHotWord drops new
     * requests while it is set.
     */
    private AtomicBoolean mIsRequesting = new AtomicBoolean(false);
    /**
     * Boot-clock time of the last request that got a response. -1 means not yet loaded from
     * storage, and adjustLastUpdateTime loads it once.
     */
    private long mLastRequestTime = -1;
    private Context mContext;
    private HandlerThread mHandlerThread;
    /**
     * Set by the first loadRecords call, so persisted records are merged only once per process.
     */
    private boolean mInitialized;
    private final List<FailureRecord> mFailRecords;
    private final List<Long> mSuccessRecords;
    private Handler mHandler;
    /**
     * Starts at -1 in each process and is never read back from storage, so the first record after
     * process start always triggers a report.
     */
    private long mLastReportTime = -1;

    public static HotWordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance, and with it the handler thread, until the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static final HotWordManager INSTANCE = new HotWordManager();
    }

    private HotWordManager() {
        mContext = PureSearchContext.getAppContext();
        mInitialized = false;
        mSuccessRecords = new CopyOnWriteArrayList<>();
        mFailRecords = new CopyOnWriteArrayList<>();
        mHandlerThread = new HandlerThread("widget-hotword");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    /**
     * Replaces the in-memory lists with the persisted JSON only when stored data exists. Parse
     * errors are logged, and since mInitialized is already true, loading is not retried.
     */
    private void loadRecords() {
        if (mInitialized) {
            return;
        }

        PureSearchLog.logDebug("HotWordManager", "init ");

        mInitialized = true;
        try {
            String failInfo = BrowserDataPersistHelper.getInstance().getString("key_request_fail_info", "");
            if (!TextUtils.isEmpty(failInfo)) {
                List<FailureRecord> failRecords = new Gson().fromJson(failInfo, new TypeToken<List<FailureRecord>>() {
                }.getType());
                if (failRecords != null) {
                    mFailRecords.clear();
                    mFailRecords.addAll(failRecords);
                }
            }

            String successInfo = BrowserDataPersistHelper.getInstance().getString("key_request_success_info", "");
            if (!TextUtils.isEmpty(successInfo)) {
                List<Long> success = new Gson().fromJson(successInfo, new TypeToken<List<Long>>() {
                }.getType());
                if (success != null) {
                    mSuccessRecords.clear();
                    mSuccessRecords.addAll(success);
                }
            }

        } catch (Exception e) {
            PureSearchLog.logError("HotWordManager", e.getMessage());
        }
    }

    /**
     * Writes back only the list that just changed, chosen by whether a success or a failure was
     * added.
     */
    private void persistRecords(boolean isSuccess) {
        try {
            if (isSuccess) {
                BrowserDataPersistHelper.getInstance().saveString("key_request_success_info", new Gson().toJson(mSuccessRecords));
            } else {
                BrowserDataPersistHelper.getInstance().saveString("key_request_fail_info", new Gson().toJson(mFailRecords));
            }
        } catch (Exception e) {
            PureSearchLog.logError("HotWordManager", e.getMessage());
        }
    }

    private void reportIfNeeded() {
        long now = System.currentTimeMillis();

        // Five hours is 18,000,000 ms; after a report at time T, records added before T +
        // 18,000,000 just accumulate.
        if (now - mLastReportTime < 5 * 60 * 60 * 1000) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        try {
            map.put("successInfo", new Gson().toJson(mSuccessRecords));
            map.put("failInfo", new Gson().toJson(mFailRecords));
        } catch (Exception e) {
            PureSearchLog.logError("HotWordManager", e.getMessage());
        }
        // Sent even if JSON conversion failed, possibly with one or both entries missing; the
        // lists are cleared either way.
        AnalyticsReporter.sendSingleDelayedNoLabel("00529|006", map);
        resetReportRecords();
    }

    /**
     * Clears memory and storage together, so reported records are not sent again after a restart,
     * and saves the report time.
     */
    private void resetReportRecords() {
        mSuccessRecords.clear();
        mFailRecords.clear();
        mLastReportTime = System.currentTimeMillis();
        BrowserDataPersistHelper.getInstance().saveString("key_request_success_info", "");
        BrowserDataPersistHelper.getInstance().saveString("key_request_fail_info", "");
        BrowserDataPersistHelper.getInstance().saveLong("key_last_report_request_info_time", mLastReportTime);
    }

    private void sendHotWordBroadcast(String jsonData, int requestFrom) {
        Intent intent = new Intent("com.vivo.browser.hotwords.update");
        intent.setPackage("com.vivo.puresearch");
        intent.putExtra("response_hotwords", jsonData);
        intent.putExtra("response_hotwords_from", requestFrom);
        EventDispatcher.getInstance().dispatch(mContext, intent);
    }

    /**
     * Returns null when the response adds nothing to the section. If an exception is thrown, the
     * section built so far is still serialized, so the result can be "{}" rather than null.
     */
    private String buildCombinedData(HotWordDataHelper.HotWordResponse hotWordResponse, boolean isEduMode) {
        JSONObject hotWordsSection = new JSONObject();

        try {
            // When there is no bridge info, a new HotWordsInfo stands in so that its default
            // dataVer is passed on.
            HotWordsInfo hotWordsInfo = FunctionPresenter.getInstance().getBrowserBridge();
            if (hotWordsInfo == null) {
                hotWordsInfo = new HotWordsInfo();
            }
            String remoteVersion = hotWordsInfo.dataVer;

            if (hotWordResponse != null) {
                hotWordsSection = hotWordResponse.addToWidgetJson(remoteVersion, hotWordsSection, isEduMode);
            }

            // return if no section has data
            if (hotWordsSection.length() <= 0) {
                return null;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HotWordManager", "getCombinedData", e);
        }

        return hotWordsSection.toString();
    }

    private static final long REQUEST_INTERVAL = 5 * 60 * 1000L;

    /**
     * elapsedRealtime restarts at boot, so a stored time greater than the current one means the
     * device rebooted; the time is then reset so the next request is allowed.
     */
    private void adjustLastUpdateTime() {
        if (mLastRequestTime != -1) {
            return;
        }

        mLastRequestTime = BrowserDataPersistHelper.getInstance().getLong("key_hotword_last_update_time", -1);
        long currentTime = SystemClock.elapsedRealtime();
        if (mLastRequestTime > currentTime) {
            resetLastUpdateTime();
            PureSearchLog.logDebug("HotWordManager", "adjust time");
        }
    }

    /**
     * Uses the boot clock rather than wall time, so wall-clock changes do not affect the
     * five-minute gap.
     */
    private void saveLastUpdateTime() {
        mLastRequestTime = SystemClock.elapsedRealtime();
        BrowserDataPersistHelper.getInstance().saveLong("key_hotword_last_update_time", mLastRequestTime);
    }

    /**
     * Returns true only when a response was received, which makes handleMessage start the next
     * five-minute gap; refusals and null responses leave the old time in place.
     */
    private boolean handleRequest(Message msg) {
        boolean immediateRequest = ((Bundle) msg.obj).getBoolean("immediate_request");
        int requestFrom = ((Bundle) msg.obj).getInt("request_from");

        // The network check only applies to users who have used the entrance. Others skip it, and
        // once past the time check they are recorded with code 6 and get no request.
        if (hasUsedEntrance()) {
            // has used our browser or pendant before
            // check network
            if (!NetWorkUtils.isNetworkConnected(mContext)) {
                PureSearchLog.logDebug("HotWordManager", "handleMessageImpl no network, return");
                recordFailure(3);
                return false;
            }
        }

        // refuse if the last request was less than 5 minutes ago
        long currentTime = SystemClock.elapsedRealtime();
        // For example, with the last request at 1,000,000 ms, a call at 1,200,000 ms has a gap of
        // 200,000, which is below 300,000, so it is refused unless immediate_request is set.
        if ((currentTime - mLastRequestTime < REQUEST_INTERVAL) && !immediateRequest) {
            PureSearchLog.logDebug("HotWordManager", "handleMessageImpl refused by time gap current:" + currentTime + " last:" + mLastRequestTime);
            recordFailure(4);
            return false;
        }

        boolean isEduMode = FunctionPresenter.getInstance().isFeatureEnabled();
        HotWordDataHelper.HotWordResponse hotWordResponse = null;
        if (hasUsedEntrance()) {
            // has used our browser or pendant before, we can request hotword
            PureSearchLog.logDebug("HotWordManager", "has used browser or pendant before");
            hotWordResponse = HotWordDataHelper.requestHotWordsSync(isEduMode);

            // check function update
            Intent checkUpdateIntent = new Intent("com.vivo.puresearch.check.update.function.item");
            EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), checkUpdateIntent);
        } else {
            recordFailure(6);
        }

        if (hotWordResponse == null) {
            PureSearchLog.logDebug("HotWordManager", "handleMessageImpl hotWordResponse is null");
            return false;
        }

        String jsonData = buildCombinedData(hotWordResponse, isEduMode);
        if (!TextUtils.isEmpty(jsonData)) {
            sendHotWordBroadcast(jsonData, requestFrom);
        } else {
            PureSearchLog.logDebug("HotWordManager", "no data return");
        }

        // Cleanup runs after the broadcast step, whether or not any data was sent.
        removeExpiredHotWords();

        return true;
    }

    /**
     * Runs on the task executor and deletes rows whose timestamp is at most three below the value
     * from HotWordDataHelper.updateHotWordRequestRecord(false); failures are only logged.
     */
    private void removeExpiredHotWords() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int rows = mContext.getContentResolver().delete(ProviderUris.hotwordsUri,
                            "timestamp <= ?", new String[] { Long.toString(HotWordDataHelper.updateHotWordRequestRecord(false) - 3L) });
                    PureSearchLog.logDebug("HotWordManager", "removeHotWords num :" + rows);
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("HotWordManager", "removeHotWords delete", e);
                }
            }
        });
    }

    /**
     * Runs AppUseReporter on the task executor; errors are logged, not thrown.
     */
    public static void reportAppUse() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new AppUseReporter(PureSearchContext.getAppContext()).report();
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("HotWordManager", "reportAppUse error", e);
                }
            }
        });
    }

    public boolean hasUsedEntrance() {
        return PureSearchContext.hasUsedBrowserBefore();
    }

    /**
     * Always returns true, marking every message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mIsRequesting.set(true);
        try {
            if (msg != null && msg.what == 100 && msg.obj instanceof Bundle) {
                adjustLastUpdateTime();

                boolean hasRequest = handleRequest(msg);
                PureSearchLog.logDebug("HotWordManager", "handleMessage requestHotWord: " + hasRequest);
                if (hasRequest) {
                    saveLastUpdateTime();
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HotWordManager", "handleMessage", e);
        } finally {
            mIsRequesting.set(false);
            // Removing pending message 100 afterwards drops any request queued while this one ran,
            // so a burst of calls produces one request.
            mHandler.removeMessages(100);
        }
        return true;
    }

    /**
     * Push data is read and cleared on the calling thread, so a second call does not reuse it. The
     * broadcast always carries 1150000 as its source, while requestFrom only goes to
     * fakeHotWordsSync. This path skips the network and time checks and does not update the
     * request time.
     */
    public void insertPushBigHotSpot(String tag, int requestFrom, boolean isEduMode) {
        PureSearchLog.logDebug("HotWordManager", "insertPushBigHotSpot");
        String pushHotWordJson = BigHotSpotManger.getInstance().getPushData();
        BigHotSpotManger.getInstance().clearPushData();

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HotWordDataHelper.HotWordResponse hotWordResponse = HotWordDataHelper.fakeHotWordsSync(requestFrom, pushHotWordJson, isEduMode);
                if (hotWordResponse == null) {
                    PureSearchLog.logDebug(tag, "handleMessageImpl hotWordResponse is null");
                    return;
                }

                String jsonData = buildCombinedData(hotWordResponse, isEduMode);
                if (!TextUtils.isEmpty(jsonData)) {
                    HotWordManager.this.sendHotWordBroadcast(jsonData, 1150000);
                } else {
                    PureSearchLog.logDebug(tag, "no data return");
                }

                HotWordManager.this.removeExpiredHotWords();
            }
        });
    }

    public void recordFailure(int errorCode) {
        recordFailureWithMsg(errorCode, "");
    }

    public void recordFailureWithMsg(int errorCode, String errorMsg) {
        // Loading first makes persisted records merge before the new one is appended.
        loadRecords();
        PureSearchLog.logDebug("HotWordManager", "record request fail: " + errorCode + ", msg: " + errorMsg);
        // Messages longer than 10,000 characters are cut to their first 10,000.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 10 * 1000) {
            errorMsg = errorMsg.substring(0, 10 * 1000);
        }
        mFailRecords.add(new FailureRecord(System.currentTimeMillis(), errorCode, errorMsg));
        persistRecords(false);
        reportIfNeeded();
    }

    public void recordSuccess() {
        PureSearchLog.logDebug("HotWordManager", "record request success ");
        loadRecords();
        mSuccessRecords.add(System.currentTimeMillis());
        persistRecords(true);
        reportIfNeeded();
    }

    /**
     * Reset the last update time so that the next request can be sent immediately.
     */
    public void resetLastUpdateTime() {
        // -300,000 equals minus REQUEST_INTERVAL, so currentTime - mLastRequestTime is at least
        // 300,000 for any boot-clock time and the next gap check passes.
        mLastRequestTime = -300000;
        BrowserDataPersistHelper.getInstance().saveLong("key_hotword_last_update_time", mLastRequestTime);
    }

    public void tryToRequestHotWord(boolean immediateRequest, int requestFrom) {
        // When the config request is flagged as failed, the config is fetched again on the
        // executor, independently of the hot-word request below.
        if (BrowserDataPersistHelper.getInstance().isRequestConfigError()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (hasUsedEntrance()) {
                        HotWordDataHelper.requestHotwordsConfig();
                    }
                }
            });
        }

        // skip if a request is already running
        if (mIsRequesting.get()) {
            PureSearchLog.logDebug("HotWordManager", "tryToRequestHotWord running, return");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("immediate_request", immediateRequest);
        bundle.putInt("request_from", requestFrom);
        // The request is queued as message 100 on the widget-hotword thread, with its options in
        // the Bundle that handleMessage checks for.
        Message msg = mHandler.obtainMessage(100, bundle);
        msg.sendToTarget();
    }

}
