package com.vivo.puresearch.client.search.model.associate;

import android.database.Cursor;

import app.config2.HotWordUrls;
import app.task2.TaskExecutor;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the searched words of the browser's history that contain the typed text, newest first
 * and at most ten. The query runs in the background and the callback comes on the main thread;
 * a newer request or cancel drops the answer of an older one.
 */
public class AssociateModel implements AssociateSource {
    private static final int MAX_WORDS = 10;
    private volatile int requestId;

    public interface WordsCallback {
        void onGetWords(List<AssociateWord> wordItems);

        void onGetWordFailed();
    }

    @Override
    public void requestWords(String query, WordsCallback callback) {
        final int id = ++requestId;
        TaskExecutor.getInstance().execute(() -> {
            List<AssociateWord> words = new ArrayList<>();
            boolean failed = false;
            String like = "%" + query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
            try (Cursor cursor = PureSearchContext.getAppContext().getContentResolver().query(
                    HotWordUrls.BrowserContract.searchesUri, new String[]{"search"},
                    "type = 0 AND search LIKE ? ESCAPE '\\'", new String[]{like}, "date DESC")) {
                while (cursor != null && cursor.moveToNext() && words.size() < MAX_WORDS) {
                    AssociateWord word = new AssociateWord(cursor.getString(0));
                    if (!words.contains(word)) {
                        words.add(word);
                    }
                }
            } catch (Exception e) {
                PureSearchLog.logError("AssociateModel", "requestWords error : " + e.getMessage());
                failed = true;
            }
            final boolean error = failed;
            TaskExecutor.getInstance().runOnUiThread(() -> {
                if (id != requestId) {
                    return;
                }
                if (error) {
                    callback.onGetWordFailed();
                } else {
                    callback.onGetWords(words);
                }
            });
        });
    }

    @Override
    public void cancel() {
        requestId++;
    }
}
