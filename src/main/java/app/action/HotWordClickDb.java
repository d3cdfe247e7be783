/*
 * Keeps a table of hot word ids clicked in the browser. insertWordId checks hasWordId before
 * inserting, so repeated clicks on one id add no second row. getWordIdsByType reads ids back
 * filtered by the type column, and clearHotWordClicks empties the table. All methods are static
 * and share the PureSearchDbHelper instance, and failures are logged rather than thrown.
 */
package app.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.database.PureSearchDbHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.TorchSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotWordClickDb {

    private final static String TAG = "HotWordClickDbHelper";
    private final static String HOTWORD_CLICK_IN_BROWSER = "hot_word_click_in_browser";

    /**
     * Counts the rows that match the id. It returns false both when none match and when the query
     * throws, so a caller cannot tell the two apart.
     */
    public static boolean hasWordId(String word_id) {
        boolean hasAdd = false;
        Cursor cursor = null;
        try {
            cursor = PureSearchDbHelper.getInstance().query(HOTWORD_CLICK_IN_BROWSER, null, "hotWordId = ?", new String[]{word_id}, null);
            if (cursor != null) {
                hasAdd = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "hasAdd error : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        PureSearchLog.logDebug(TAG, "hasAdd = " + hasAdd);
        return hasAdd;
    }

    public static void insertWordId(String hotWordId) {
        try {
            // Null or empty ids are ignored before any database access.
            if (TextUtils.isEmpty(hotWordId)) {
                return;
            }
            if (hasWordId(hotWordId)) {
                PureSearchLog.logDebug(TAG, "hasAdd");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("hotWordId", hotWordId);
            // Only ids accepted by TorchSupport.isHotSpotWord get type "1". Other ids are inserted
            // with no type value, so getWordIdsByType("1") returns just the hot-spot ids.
            if (TorchSupport.isHotSpotWord(hotWordId)) {
                values.put("type", "1");
            }
            long res = PureSearchDbHelper.getInstance().insert(HOTWORD_CLICK_IN_BROWSER, values);
            PureSearchLog.logDebug(TAG, "insertData res = " + res);

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "insertData error", e);
        }
    }

    public static List<String> getWordIdsByType(String type) {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = PureSearchDbHelper.getInstance().query(HOTWORD_CLICK_IN_BROWSER, null, "type = ?", new String[]{type}, null);
            // On an empty result moveToFirst returns false, which skips the loop and leaves the
            // list empty.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("hotWordId");
                do {
                    String hotWordId = cursor.getString(index);
                    if (!TextUtils.isEmpty(hotWordId)) {
                        result.add(hotWordId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "occur error : " + e);
            // On any failure, such as a missing hotWordId column giving index -1, the partly
            // filled list is replaced by an immutable empty list, so callers must not add to the
            // result.
            result = Collections.emptyList();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        PureSearchLog.logDebug(TAG, "getNeedReportWords = " + result);
        return result;
    }

    public static void clearHotWordClicks() {
        try {
            // A null where clause and null args delete every row, and res is the number of rows
            // removed.
            long res = PureSearchDbHelper.getInstance().delete(HOTWORD_CLICK_IN_BROWSER, null, null);
            PureSearchLog.logDebug(TAG, "insertData res = " + res);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "insertData error", e);
        }
    }
}
