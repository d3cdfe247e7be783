/*
 * Tracks how often each hot word has been shown on the desktop, one row per word_id with a count,
 * a first-exposure time and has_over and has_report flags. recordExposure first purges rows older
 * than three days. It then either bumps an existing row's count or inserts a new row, and sets
 * has_over once the count reaches the word's maxShowCount. queryUnreportedWordIds picks words that
 * are over but not yet reported, and markReported flags them so they are not picked again. Errors
 * are logged and swallowed, so each method returns what it had gathered or leaves the table as it
 * was.
 */
package app.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.database.PureSearchDbHelper;
import widget.ActionType;
import app.promo.HotWordInfo;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

public class HotWordExposureDb {
    private static final String TAG = "HotWordExposureInDeskDbHelper";
    private static final String HOTWORD_EXPOSURE_IN_DESK = "hot_word_exposure_in_desk";
    private static final String WORD_ID = "word_id";

    public static List<HotWordInfo> queryExposures(List<String> hotWordIds) {
        List<HotWordInfo> res = new ArrayList<>();
        // An empty id list returns an empty list without touching the database.
        if (BrowserUtils.isEmpty(hotWordIds)) {
            return res;
        }
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"word_id", "_count","first_exp_time", "has_over", "has_report"};
            StringBuilder selectionBuilder = new StringBuilder();
            // One placeholder is built per id so the ids are bound as arguments rather than
            // written into the SQL. For three ids the clause becomes "word_id IN (?, ?, ?)".
            selectionBuilder.append(WORD_ID + " IN (");
            for (int i = 0; i < hotWordIds.size(); i++) {
                selectionBuilder.append("?");
                if (i < hotWordIds.size() - 1) {
                    selectionBuilder.append(", ");
                }
            }
            selectionBuilder.append(")");
            // A repeated id matches the same stored row only once, so the result has at most one
            // entry per stored row.
            String[] selectionArgs = hotWordIds.toArray(new String[0]);

            cursor = PureSearchDbHelper
                    .getInstance()
                    .query(HOTWORD_EXPOSURE_IN_DESK, columns, selectionBuilder.toString(),selectionArgs, null);
            if (cursor == null || cursor.getCount() <= 0) {
              return res;
            }
            cursor.moveToFirst();
            do {
                // Columns are read by position, so indexes 0 to 4 must follow the order of the
                // columns array above.
                String word_id = cursor.getString(0);
                if (!TextUtils.isEmpty(word_id)) {
                    HotWordInfo item = new HotWordInfo();
                    item.hotWordId = word_id;
                    item.count = cursor.getInt(1);
                    item.firstExpTime = cursor.getLong(2);
                    item.hasOver = cursor.getInt(3);
                    item.hasReport = cursor.getInt(4);
                    PureSearchLog.logDebug(TAG, "queryExpByHotWordId hotWordId : " + word_id);
                    res.add(item);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // If an exception occurs partway through, the rows already read are still returned.
            PureSearchLog.logError(TAG, "queryExpByHotWordId error : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    public static List<String> queryUnreportedWordIds() {
        List<String> hotWordIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"word_id"};
            // Binds has_over = 1 and has_report = 0 as the strings "1" and "0". This selects words
            // that reached their show limit and have not been reported yet.
            String[] selectionArgs = new String[]{String.valueOf(1), String.valueOf(0)};

            cursor = PureSearchDbHelper
                    .getInstance()
                    .query(HOTWORD_EXPOSURE_IN_DESK, columns, "has_over = ? AND has_report = ?", selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String word_id = cursor.getString(0);
                    if (!TextUtils.isEmpty(word_id)) {
                        hotWordIds.add(word_id);
                    }
                } while (cursor.moveToNext());
            } else {
                // nothing found: return without logging
                return hotWordIds;
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "hasAdd error : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        PureSearchLog.logDebug(TAG, "CheckAndWaitWordManager queryAllNeedReport hotWordIds : " + hotWordIds);
        return hotWordIds;
    }

    /**
     * 清除过期记录
     */
    public static void clearExpiredExposures() {
        try {
            // Three days in milliseconds is 3 * 24 * 60 * 60 * 1000 = 259,200,000, which fits in
            // an int before it is subtracted from the long clock value.
            long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000;
            // Age is measured from the first exposure, not the latest. A word shown every day is
            // still removed three days after it was first recorded.
            String whereClause = "first_exp_time < ?";
            String[] whereArgs = new String[]{String.valueOf(threeDaysAgo)};

            long res = PureSearchDbHelper
                    .getInstance()
                    .delete(HOTWORD_EXPOSURE_IN_DESK,whereClause,whereArgs);
            PureSearchLog.logDebug(TAG, "CheckAndWaitWordManager clearOverThreeDayData res = " + res);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "clearOverThreeDayData error", e);
        }
    }

    public static void markReported(List<String> hotWordIds) {
        try {
            if (BrowserUtils.isEmpty(hotWordIds)) {
                return;
            }
            StringBuilder selectionBuilder = new StringBuilder();
            // Uses the same one-placeholder-per-id clause as queryExposures. Only has_report
            // changes; count and has_over stay as they are.
            selectionBuilder.append(WORD_ID + " IN (");
            for (int i = 0; i < hotWordIds.size(); i++) {
                selectionBuilder.append("?");
                if (i < hotWordIds.size() - 1) {
                    selectionBuilder.append(", ");
                }
            }
            selectionBuilder.append(")");
            String[] selectionArgs = hotWordIds.toArray(new String[0]);

            ContentValues values = new ContentValues();
            values.put("has_report", 1);
            long result = PureSearchDbHelper
                    .getInstance()
                    .update(HOTWORD_EXPOSURE_IN_DESK, values, selectionBuilder.toString(), selectionArgs);
            PureSearchLog.logDebug(TAG, "CheckAndWaitWordManager updateHasReport res = " + result);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "updateHasReport error", e);
        }
    }

    public static void recordExposure(HotWordInfo exposure) {
        try {
            if(exposure == null || TextUtils.isEmpty(exposure.hotWordId)) {
                return;
            }
            String hotWordId = exposure.hotWordId;
            int maxCount = exposure.maxShowCount;

            // Because expired rows are purged first, a word first shown more than three days ago
            // is not found below. It starts over as a new row with count 1 and a fresh
            // first_exp_time.
            clearExpiredExposures();
            List<String> hotWordIds = new ArrayList<>();
            hotWordIds.add(hotWordId);
            List<HotWordInfo> existingExposures = queryExposures(hotWordIds);
            ContentValues values = new ContentValues();
            if (!BrowserUtils.isEmpty(existingExposures)) {
                // Only the first returned row is used.
                HotWordInfo existingExposure = existingExposures.get(0);
                // Example: with maxShowCount 3 and a stored count of 2, currentCount is 3, so over
                // is true and has_over becomes 1. first_exp_time and has_report are left
                // unchanged.
                int currentCount = existingExposure.count + 1;
                boolean over = currentCount >= maxCount;
                values.put("_count", currentCount);
                values.put("has_over", over ? 1 : 0);
                long result = PureSearchDbHelper
                        .getInstance()
                        .update(HOTWORD_EXPOSURE_IN_DESK, values, WORD_ID + " = ?", new String[]{hotWordId});
                // The cache-update event carrying the passed exposure is sent only on this update
                // path. A first-time insert sends none.
                FunctionPresenter
                        .getInstance()
                        .dispatch(ActionType.HOTWORD_DATA, new KeyValue<>("updateExposureCountCache", exposure));
                PureSearchLog.logDebug(TAG, "CheckAndWaitWordManager db update hotWordId = " + hotWordId + " count:" + currentCount + " maxCount:" + maxCount + " over:" + over + " res:" + result);

            } else {
                values.put(WORD_ID, hotWordId);
                values.put("_count", 1);
                // A new row is already over when maxShowCount is 1 or less; for example, 1 >= 1
                // sets has_over to 1 on the first showing.
                values.put("has_over", 1 >= maxCount ? 1 : 0);
                values.put("has_report", 0);
                values.put("first_exp_time", System.currentTimeMillis());
                long result = PureSearchDbHelper
                        .getInstance().insert(HOTWORD_EXPOSURE_IN_DESK, values);
                PureSearchLog.logDebug(TAG, "CheckAndWaitWordManager db insert hotWordId = " + hotWordId + " res:" + result);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "updateExpCount error", e);
        }
    }

}
