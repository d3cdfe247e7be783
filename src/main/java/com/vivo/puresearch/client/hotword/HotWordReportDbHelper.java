/*
 * Stores hot-word report records in the tb_hot_word_report_list table, with a type column that
 * separates them into groups, and reads each group back as HotWordReportItem objects. On the write
 * path, insertReportWordsAsync queues work at the front of the shared VHandlerThread.
 * insertReportWords then inserts one row per item and reads an is_build_in flag from the items'
 * extra JSON. That flag picks the row cap that trimReportList applies once all inserts are done.
 * On the read path, takeReportWords pairs queryReportWords with deleteReportWordsByType, so a
 * group's rows are handed out and then removed.
 */
package com.vivo.puresearch.client.hotword;

import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;

import app.config.HotWordReportItem;
import app.database.PureSearchDbHelper;
import app.task2.VHandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HotWordReportDbHelper {

    /**
     * 删除超出限定数量的旧上报记录
     *
     * @param isBuildIn  是否内置,内置就留30个,非内置就留1000个
     */
    public static void trimReportList(boolean isBuildIn) {
        // The cap applies to the whole table, not per type: 30 rows if any inserted item was built
        // in, otherwise 1000.
        int trimSize = isBuildIn ? 30 : 1_000;
        // Rows are ordered by _id from newest to oldest, and the newest trimSize are skipped by
        // the offset. The limit of the total row count then selects every older row for deletion,
        // and the outer count check makes the statement do nothing when the table is at or under
        // the cap. Example with 35 rows and trimSize 30: the 5 rows with the smallest _id values
        // are deleted.
        String sql = "delete from tb_hot_word_report_list"
                + " where (select count(*) from tb_hot_word_report_list)>" + trimSize
                + " and _id in (" + "select _id from tb_hot_word_report_list"
                + " order by _id desc limit (select count(_id) from tb_hot_word_report_list"
                + ") offset " + trimSize + ")";
        PureSearchDbHelper.getInstance().execSql(sql);
    }


    public static void deleteReportWordsByType(String type) {
        PureSearchDbHelper.getInstance().delete("tb_hot_word_report_list",
                "type = ?", new String[] { type });
    }

    /**
     * Synchronized on the class, so two takes cannot both read the same rows before either deletes
     * them.
     */
    public static synchronized List<HotWordReportItem> takeReportWords(String type) {
        // The result is copied because queryReportWords returns an immutable empty list on error,
        // and the copy gives callers a list they can modify.
        final List<HotWordReportItem> reportWords = new ArrayList<>(queryReportWords(type));
        deleteReportWordsByType(type);
        return reportWords;
    }

    public static List<HotWordReportItem> queryReportWords(String tableType) {
        List<HotWordReportItem> needReportWords = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = PureSearchDbHelper.getInstance().query(
                    "tb_hot_word_report_list", null,
                    "type = ?",
                    new String[] { tableType }, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The item id comes from the "id" column, which is a separate column from the _id
                // row key that trimming orders by.
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("name");
                int timeIndex = cursor.getColumnIndex("time");
                int extraIndex = cursor.getColumnIndex("extra");
                do {
                    HotWordReportItem reportWord = new HotWordReportItem();
                    reportWord.setId(cursor.getString(idIndex));
                    reportWord.setName(cursor.getString(nameIndex));
                    reportWord.setTime(cursor.getLong(timeIndex));
                    reportWord.setExtra(cursor.getString(extraIndex));
                    needReportWords.add(reportWord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            PureSearchLog.logError("HotWordReportDbHelper", "occur error : " + e);
            // If any row fails to read, the rows read so far are dropped, and the caller gets an
            // empty list instead of partial data.
            needReportWords = Collections.emptyList();
        } finally {
            // The cursor is closed on both the success and the failure path.
            if (cursor != null)
                cursor.close();
        }
        PureSearchLog.logDebug("HotWordReportDbHelper", "getNeedReportWords = " + needReportWords);
        return needReportWords;
    }

    public static void insertReportWords(List<HotWordReportItem> reportWords, String type) {
        // Once any item reports true, the remaining items' JSON is no longer parsed.
        boolean isBuildIn = false;
        for (HotWordReportItem reportWord : reportWords) {
            // The row is inserted before its JSON is parsed, so an item with bad extra JSON is
            // still stored, and only its flag is lost.
            PureSearchDbHelper.getInstance().insert("tb_hot_word_report_list", toContentValues(reportWord, type));
            String extraWithRequestId = reportWord.getExtraWithRequestId();
            if (!isBuildIn) {
                try {
                    JSONObject json = new JSONObject(extraWithRequestId);
                    if (json.has("is_build_in")) {
                        isBuildIn = JsonParserUtils.getBoolean("is_build_in", json);
                    }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("HotWordReportDbHelper", "insertHotWordsData error ", e);
                }
            }
        }
        // Trimming runs once, after the whole batch has been inserted, so the newest rows of this
        // batch count toward the cap.
        trimReportList(isBuildIn);
    }

    public static void insertReportWordsAsync(final List<HotWordReportItem> words, final String type) {
        // postAtFront runs this insert ahead of tasks already waiting on the handler thread.
        VHandlerThread.getInstance().postAtFront(new Runnable() {
            @Override
            public void run() {
                try {
                    insertReportWords(words, type);
                } catch (Exception e) {
                    // Failures are reported and swallowed, so the posted task never throws on the
                    // handler thread.
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "postInsertReportHotWords", e);
                }
            }
        });
    }

    /**
     * The type column comes from the argument rather than the item, and extra is stored in its
     * request-id form.
     */
    private static ContentValues toContentValues(HotWordReportItem reportWord, final String type) {
        ContentValues values = new ContentValues();
        values.put("id", reportWord.getId());
        values.put("name", reportWord.getName());
        values.put("time", Long.valueOf(reportWord.getTime()));
        values.put("type", type);
        values.put("extra", reportWord.getExtraWithRequestId());
        return values;
    }
}
