/*
 * Turns hot-word exposure broadcasts into queued report rows and sends them in batches no more
 * often than a configured interval. handleExposureReport sends analytics events for words that
 * were not shown and stamps each shown word with its show counts since midnight and since 06:00.
 * It then persists those counts and hands the words to parseAndScheduleReport, which stores them
 * on the handler thread and calls adjustReportTime. adjustReportTime either reports at once
 * through tryReportHotWords or sets an exact alarm for the remaining wait, tracked in
 * pendingReportTime. Counters and reset markers are static fields loaded lazily from the persisted
 * store; the switch, interval and last report time are read from the store on each call.
 */
package app.config;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.network.NetWorkUtils;
import app.provider.UnstableProviderChecker;
import app.report.AnalyticsReporter;
import app.report.DataReportHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.hotword.HotWordReportDbHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.receiver.LauncherBroadcastReceiver;
import com.vivo.puresearch.client.utils.WidgetRefresher;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselUtils;
import com.vivo.puresearch.launcher.hotword.carousel.HotWord;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordExtra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordReportHelper {
    /**
     * -1 means not yet loaded from the persisted store; getZeroClockShowCount loads it on first
     * use unless a reset has already set it to 0.
     */
    private static int zeroClockShowCount = -1;
    /**
     * Day string, in the pattern yyyy-MM-dd, of the last midnight reset; empty until loaded from
     * the store.
     */
    private static String lastZeroClockResetDate = "";
    /**
     * -1 means not yet loaded; same lazy load as the midnight counter, keyed on the 06:00 window.
     */
    private static int sixClockShowCount = -1;
    /**
     * Millisecond time of the last 06:00 reset; a value of 0 or less means it has not been loaded
     * yet.
     */
    private static long lastSixClockResetTime = 0L;
    /**
     * Time at which adjustReportTime set an alarm, or -1 when none is pending; volatile so a write
     * on one thread is seen by others.
     */
    private static volatile long pendingReportTime = -1;

    /**
     * Both formats are created lazily on first use with the default locale and time zone, so day
     * and 06:00 boundaries follow the device clock settings.
     */
    public static volatile SimpleDateFormat dateTimeFormat;
    public static volatile SimpleDateFormat dateFormat;

    /**
     * Decides between reporting now and waiting. With the switch off it cancels any alarm. With an
     * alarm pending it reports only once a full interval has passed since that alarm was set.
     * Otherwise it reports if the interval since the last report has elapsed, or sets an alarm for
     * the time still owed.
     */
    public static void adjustReportTime() {
        if (!isReportSwitchOn()) {
            PureSearchLog.logDebug("HotWordReportHelperManager", "adjustReportTime = CLOSE");
            cancelReportAlarm();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: the default 5 minutes gives 300000 ms.
        long intervalMillis = getReportIntervalMinutes() * 60000L;
        long offset = currentTime - getLastReportTime();
        // Negative while the interval has not yet passed: a last report 120000 ms ago with a
        // 300000 ms interval gives -180000.
        long deficit = offset - intervalMillis;
        // While an alarm is pending, a repeat call neither reschedules nor reports early. Without
        // this check, a steady stream of exposures would cancel and push the alarm back on every
        // call.
        if (pendingReportTime != -1L) {
            if (currentTime - pendingReportTime >= intervalMillis) {
                cancelReportAlarm();
                tryReportHotWords();
            }
            return;
        }
        if (deficit >= 0L) {
            cancelReportAlarm();
            tryReportHotWords();
        } else {
            cancelReportAlarm();
            PureSearchLog.logDebug("HotWordReportHelperManager", "adjustReportTime  >= 0  intervalTime = " + intervalMillis);
            pendingReportTime = currentTime;
            // Math.abs turns the negative deficit into the wait still owed, 180000 ms in the
            // example above.
            scheduleReportAlarm(Math.abs(deficit));
        }
    }

    /**
     * Off when the switch has never been saved.
     */
    public static boolean isReportSwitchOn() {
        return BrowserDataPersistHelper.getInstance().getBoolean("key_report_hot_word_switch", false);
    }

    /**
     * Builds the pending intent with the same receiver class and action as scheduleReportAlarm, so
     * it targets the alarm that method sets.
     */
    public static void cancelReportAlarm() {
        PendingIntent pendingIntent = WidgetRefresher.createBroadcastPendingIntent(
                PureSearchContext.getAppContext(), LauncherBroadcastReceiver.class, "com.vivo.browser.pendant.hot_word_exposure_report_alarm");
        WidgetRefresher.cancelAlarm(PureSearchContext.getAppContext(), pendingIntent);
    }

    /**
     * Runs at the front of the handler thread queue. The words are stored before the query, so the
     * new rows count toward the check. Timing is adjusted only when rows of type 1 exist.
     */
    public static void parseAndScheduleReport(final String hotwords) {
        VHandlerThread.getInstance().postAtFront(new Runnable() {
            @Override
            public void run() {
                parseWordJson(hotwords);
                if (HotWordReportDbHelper.queryReportWords("1").size() > 0) {
                    adjustReportTime();
                }
            }
        });
    }

    /**
     * Gives the calendar day of a timestamp; both reset checks rely on it.
     */
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(date);
    }

    public static long getLastReportTime() {
        return BrowserDataPersistHelper.getInstance().getLong("key_report_hot_word_time", 0L);
    }

    /**
     * Counts one more show in the 06:00-to-06:00 window containing timestamp and returns the new
     * total. It resets first, loads the stored count only if still -1, then increments. The first
     * show after a reset returns 1, and the total stays in memory until saveShowCounts.
     */
    public static int getSixClockShowCount(long timestamp) {
        resetSixClockCountIfNeeded(timestamp);
        if (sixClockShowCount == -1) {
            sixClockShowCount = BrowserDataPersistHelper.getInstance().getInt("key_show_count_after_six_clock", 0);
        }
        sixClockShowCount++;
        return sixClockShowCount;
    }

    /**
     * Same steps as the 06:00 counter, but the window is the calendar day of timestamp.
     */
    public static int getZeroClockShowCount(long timestamp) {
        resetZeroClockCountIfNeeded(timestamp);
        if (zeroClockShowCount == -1) {
            zeroClockShowCount = BrowserDataPersistHelper.getInstance().getInt("key_show_count_after_zero_clock", 0);
        }
        zeroClockShowCount++;
        return zeroClockShowCount;
    }

    /**
     * Returns epoch milliseconds, or -1 when the string does not match yyyy-MM-dd HH:mm:ss; the
     * parse error is logged, not thrown.
     */
    public static long parseDateTime(String dateTimeStr) {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        Date date;
        try {
            date = dateTimeFormat.parse(dateTimeStr);
        } catch (Exception error) {
            PureSearchLog.logErrorWithException("HotWordReportHelperManager", "getTime", error);
            date = null;
        }

        return date != null ? date.getTime() : -1L;
    }

    /**
     * Handles one exposure broadcast: non-exposed words are reported first, then exposed words are
     * counted, saved, queued for reporting and followed by a browser pull-up.
     */
    public static void handleExposureReport(Intent intent) {
        reportNotExposureWords(intent);
        List<HotWord> items = CarouselUtils.parseItems(intent.getStringExtra("exposure_word_json"));
        // An empty exposed list returns before counts are saved, words are queued or the browser
        // is pulled up; the non-exposed events above have already been sent.
        if (items.isEmpty()) {
            return;
        }
        for (HotWord hotword : items) {
            HotWordExtra extra = hotword.extra;
            // A word without extra is not counted but is still serialized and queued below.
            if (extra == null) {
                continue;
            }
            // Each counted word increments both counters in list order, so three exposed words in
            // one call get consecutive values such as 4, 5 and 6.
            hotword.extra.mShowCountAfterZeroClock = String.valueOf(getZeroClockShowCount(hotword.time));
            hotword.extra.mShowCountAfterSixClock = String.valueOf(getSixClockShowCount(hotword.time));
            PureSearchLog.logDebug("HotWordReportHelperManager", "handReportExposureWord1 " + hotword.mWord + " "
                    + hotword.time + " " + hotword.extra.mShowCountAfterZeroClock + " "
                    + hotword.extra.mShowCountAfterSixClock);
        }
        // Persists the counters incremented above; otherwise the next lazy load after a restart
        // would start from the older stored value.
        saveShowCounts();
        parseAndScheduleReport(JsonParserUtils.toJsonString(items));
        pullUpBrowserProcess();
    }

    /**
     * Sends one delayed analytics event per non-exposed word, rather than a single batch.
     */
    public static void reportNotExposureWords(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            List<HotWord> items = CarouselUtils.parseItems(intent.getStringExtra("not_exposure_word_json"));
            if (items.isEmpty()) {
                return;
            }
            for (HotWord hotword : items) {
                if (hotword == null) {
                    continue;
                }
                Map<String, String> params = new HashMap<>();
                params.put("title", hotword.mWord);
                params.put("rank", hotword.id);
                // Keys taken from extra are added only when extra exists; title, rank and
                // startTime are sent for every non-null word.
                if (hotword.extra != null) {
                    params.put("hotWordId", hotword.extra.mHotWordId);
                    params.put("requesetId", hotword.extra.getRequestId());
                    params.put("widget_visibility_status", hotword.extra.mWidgetVisibilityStatus);
                    params.put("exp_source", hotword.extra.mExpSource);
                }
                params.put("startTime", String.valueOf(hotword.time));
                PureSearchLog.logDebug("HotWordReportHelperManager", "checkTurnWordFrom handleReportNotExposureWord map = " + params);
                AnalyticsReporter.sendSingleDelayedNoLabel("01441|006", params);
            }
        } catch (Exception error) {
            CommonUtils.reportException(PureSearchContext.getAppContext(), null, "handleReportNotExposureWord", error);
        }
    }

    /**
     * Reads the user's hot-word switch from the content provider at PendantUris.pendantUri and
     * caches it locally; pullUpBrowserProcess calls it only while no value is cached.
     */
    private static void syncUserSwitch() {
        try {
            ContentResolver resolver = PureSearchContext.getAppContext().getContentResolver();
            Uri uri = PendantUris.pendantUri;
            if (UnstableProviderChecker.isUnstableProviderUnavailable(resolver, uri)) {
                return;
            }
            BaseBundle result = PureSearchContext.getAppContext().getContentResolver().call(uri, "method_user_change_hot_word_switch", null, null);
            // A missing bundle or key leaves the cached value unset, so the next pull-up tries
            // again.
            if (result == null || !result.containsKey("key_user_change_hot_word_switch")) {
                return;
            }
            int userChangeSwitch = result.getInt("key_user_change_hot_word_switch", -1);
            PureSearchLog.logDebug("HotWordReportHelperManager", "pullUpBrowserProcessByReportExposureWord userChangeHotWordSwitchFromBrowser:" + userChangeSwitch);
            BrowserDataPersistHelper.getInstance().saveUserHotWordSwitch(userChangeSwitch);
        } catch (Exception error) {
            PureSearchLog.logErrorWithException("HotWordReportHelperManager", "send_server_distribute_high_machine_res_error", error);
        }
    }

    /**
     * Converts a JSON array string into report rows and stores them under type 1. The insert runs
     * after the try, so if element 3 of 5 throws, rows for elements 0 to 2 are still stored. When
     * parseJSONArray returns null the loop runs zero times and an empty list is passed on.
     */
    public static void parseWordJson(String jsonStr) {
        List<HotWordReportItem> items = new ArrayList<>();
        JSONArray array = JsonParserUtils.parseJSONArray(jsonStr);
        try {
            int len = array != null ? array.length() : 0;
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                HotWordReportItem item = parseWordItem(obj);
                if (item != null) {
                    items.add(item);
                }
                PureSearchLog.logDebug("HotWordReportHelperManager", "parseJsonData item:" + item);
            }
        } catch (Exception error) {
            PureSearchLog.logDebugWithThrowable("HotWordReportHelperManager", "parseJsonData error", error);
        }
        HotWordReportDbHelper.insertReportWords(items, "1");
    }

    /**
     * Returns null only for a null object; any missing key is left to the JsonParserUtils readers.
     */
    private static HotWordReportItem parseWordItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        HotWordReportItem item = new HotWordReportItem();
        item.setId(JsonParserUtils.getString("id", json));
        item.setTime(JsonParserUtils.getLong("time", json));
        item.setName(JsonParserUtils.getString("word", json));
        item.setExtra(JsonParserUtils.getString("extra", json));
        return item;
    }

    /**
     * Starts the browser process when CommonUtils allows it. If no user switch is cached (read
     * back as the -2 default), it then fetches the switch through syncUserSwitch on TaskExecutor.
     * The fetch runs whether or not the pull-up succeeded, and any exception is reported rather
     * than thrown.
     */
    private static void pullUpBrowserProcess() {
        try {
            if (!CommonUtils.shouldPullUpBrowser()) {
                return;
            }
            PureSearchLog.logDebug("HotWordReportHelperManager", "pull up browser process memInfo available");
            if (CommonUtils.pullUpBrowserProcess()) {
                PureSearchLog.logDebug("HotWordReportHelperManager", "pull up browser process success!");
            }
            int userHotWordSwitch = BrowserDataPersistHelper.getInstance().getUserHotWordSwitch(-2);
            PureSearchLog.logDebug("HotWordReportHelperManager", "pullUpBrowserProcessByReportExposureWord userChangeHotWordSwitch:" + userHotWordSwitch);
            if (userHotWordSwitch == -2) {
                TaskExecutor.getInstance().execute(() -> syncUserSwitch());
            }
        } catch (Exception error) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "pullUpBrowserProcessByReportExposureWord", error);
        }
    }

    /**
     * Stored minutes, default 5, clamped to at least 1, so a stored 0 or negative value cannot
     * make the interval 0 ms.
     */
    public static int getReportIntervalMinutes() {
        return Math.max(1, BrowserDataPersistHelper.getInstance().getInt("key_report_hot_word_interval", 5));
    }

    /**
     * Called only when a non-empty batch is taken, so an empty queue does not move the point the
     * next interval is measured from.
     */
    public static void saveReportTime() {
        BrowserDataPersistHelper.getInstance().saveLong("key_report_hot_word_time", System.currentTimeMillis());
    }

    /**
     * Stored as given; getReportIntervalMinutes applies the lower bound on read.
     */
    public static void setReportInterval(int minutes) {
        BrowserDataPersistHelper.getInstance().saveInt("key_report_hot_word_interval", minutes);
    }

    public static void setReportSwitch(boolean enabled) {
        BrowserDataPersistHelper.getInstance().saveBoolean("key_report_hot_word_switch", enabled);
    }

    /**
     * Skips counters still at -1, so a value never loaded cannot overwrite the stored count.
     */
    public static void saveShowCounts() {
        if (zeroClockShowCount != -1) {
            BrowserDataPersistHelper.getInstance().saveInt("key_show_count_after_zero_clock", zeroClockShowCount);
        }
        if (sixClockShowCount != -1) {
            BrowserDataPersistHelper.getInstance().saveInt("key_show_count_after_six_clock", sixClockShowCount);
        }
    }

    /**
     * Resets the 06:00 counter unless the last reset lies in the current 06:00-to-06:00 window
     * containing timestamp. Example: a show at 07:00 with the last reset at 05:00 the same day
     * resets, since 05:00 precedes that day's 06:00. A show at 05:00 after a reset at 07:00 the
     * day before keeps counting, since that reset lies within 24 hours before 06:00.
     */
    public static void resetSixClockCountIfNeeded(long timestamp) {
        if (lastSixClockResetTime <= 0L) {
            lastSixClockResetTime = BrowserDataPersistHelper.getInstance().getLong("key_last_six_clock_reset_time", 0L);
        }
        PureSearchLog.logDebug("HotWordReportHelperManager", "zeroResetCountIfNeed mLastResetTimeAfterSix " + lastSixClockResetTime);
        String dateStr = formatDate(timestamp);
        // Appending the time to the day string yields 06:00 local time on the day of timestamp.
        long sixClockTime = parseDateTime(dateStr + " 06:00:00");
        // After 06:00 the window runs from today's 06:00 up to 24 hours later.
        if (timestamp > sixClockTime) {
            if (lastSixClockResetTime >= sixClockTime && lastSixClockResetTime - sixClockTime < 86400000L) {
                return;
            }
        } else if (lastSixClockResetTime < sixClockTime && sixClockTime - lastSixClockResetTime < 86400000L) {
            return;
        }
        sixClockShowCount = 0;
        lastSixClockResetTime = timestamp;
        BrowserDataPersistHelper.getInstance().saveLong("key_last_six_clock_reset_time", timestamp);
    }

    /**
     * Sets an exact alarm delayMillis from now, delivering the action that cancelReportAlarm
     * cancels.
     */
    public static void scheduleReportAlarm(long delayMillis) {
        PendingIntent pendingIntent = WidgetRefresher.createBroadcastPendingIntent(
                PureSearchContext.getAppContext(), LauncherBroadcastReceiver.class, "com.vivo.browser.pendant.hot_word_exposure_report_alarm");
        WidgetRefresher.setExactAlarm(PureSearchContext.getAppContext(), delayMillis, pendingIntent);
    }

    /**
     * Reports the queued words of type 1 when the browser has been used before, the switch is on
     * and a network is available.
     */
    public static void tryReportHotWords() {
        if (!BrowserConfigManager.getInstance().hasUsedBrowserBefore()) {
            return;
        }
        // Clears the pending marker so the next adjustReportTime computes a fresh delay; the
        // browser-use check above returns before this and leaves any marker in place.
        pendingReportTime = -1L;
        if (!isReportSwitchOn()) {
            PureSearchLog.logDebug("HotWordReportHelperManager", "tryReportHotWords switch close");
            return;
        }
        // With no network nothing is taken from the store and no alarm is set here, so the words
        // stay queued for a later call.
        if (!NetWorkUtils.isNetworkAvailable(PureSearchContext.getAppContext())) {
            PureSearchLog.logDebug("HotWordReportHelperManager", "NetworkAvailabe nonsupport");
        } else {
            VHandlerThread.getInstance().postAtFront(new Runnable() {
                @Override
                public void run() {
                    List<HotWordReportItem> items = HotWordReportDbHelper.takeReportWords("1");
                    PureSearchLog.logDebug("HotWordReportHelperManager", "reportHotWords list = " + items.toString());
                    if (items.isEmpty()) {
                        PureSearchLog.logDebug("HotWordReportHelperManager", "reportHotWords list empty");
                    } else {
                        // The time is saved before reporting, so the next interval is measured
                        // from this batch whatever the report call does.
                        saveReportTime();
                        DataReportHelper.reportHotwords(items, "1");
                    }
                }
            });
        }
    }

    /**
     * Resets the midnight counter when timestamp falls on a different calendar day from the last
     * reset, compared as yyyy-MM-dd strings. For example, a show at 23:59 and one at 00:01 fall on
     * different days, so the second starts a new count.
     */
    public static void resetZeroClockCountIfNeeded(long timestamp) {
        if (TextUtils.isEmpty(lastZeroClockResetDate)) {
            lastZeroClockResetDate = BrowserDataPersistHelper.getInstance().getString("key_last_zero_clock_reset_count_str", "");
        }
        PureSearchLog.logDebug("HotWordReportHelperManager", "zeroResetCountIfNeed mLastResetTimeAfterZeroStr " + lastZeroClockResetDate);
        String dateStr = formatDate(timestamp);
        if (!TextUtils.equals(dateStr, lastZeroClockResetDate)) {
            zeroClockShowCount = 0;
            lastZeroClockResetDate = dateStr;
            BrowserDataPersistHelper.getInstance().saveString("key_last_zero_clock_reset_count_str", lastZeroClockResetDate);
        }
    }
}
