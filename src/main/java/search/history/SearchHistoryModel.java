/*
 * Caches the search history in memory and tells registered listeners when it changes. loadHistory
 * queries on a TaskExecutor worker, then swaps in the new list and notifies listeners from the UI
 * thread. The record and delete methods only write on a worker and leave the cache alone.
 * clearHistory alone empties the cache and notifies listeners at once, on the caller's thread.
 */
package search.history;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.config2.HotWordUrls;
import app.task2.TaskExecutor;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search history kept in the browser's searches table (columns search, date, type, extra).
 * Reads and writes run in the background; listeners hear of a new list or a clear on the main
 * thread. A write makes the browser notify the searches uri, and the observers of that uri call
 * loadHistory.
 */
public class SearchHistoryModel {
    private static final String TAG = "SearchHistoryModel";
    private static final SearchHistoryModel INSTANCE = new SearchHistoryModel();

    /**
     * Copy-on-write lets the notify loops iterate a snapshot while listeners are added or removed
     * from another thread.
     */
    private final List<SearchHistoryListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so any thread sees the list last assigned; the list is replaced whole, never
     * changed in place.
     */
    private volatile List<SearchHistoryItem> history = new ArrayList<>();

    public static SearchHistoryModel getInstance() {
        return INSTANCE;
    }

    public void addListener(SearchHistoryListener listener) {
        // Null is ignored and a listener already present is not added twice, so it is notified
        // once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SearchHistoryListener listener) {
        listeners.remove(listener);
    }

    /**
     * The last loaded list, newest first.
     */
    public List<SearchHistoryItem> getHistory() {
        // A copy, so callers cannot alter the cached list.
        return new ArrayList<>(history);
    }

    public void loadHistory() {
        TaskExecutor.getInstance().execute(this::queryHistory);
    }

    public void refreshHistory() {
        loadHistory();
    }

    private void queryHistory() {
        List<SearchHistoryItem> items = new ArrayList<>();
        // Try-with-resources closes the cursor. A null cursor skips the loop, so listeners still
        // get an empty list.
        try (Cursor cursor = PureSearchContext.getAppContext().getContentResolver().query(HotWordUrls.BrowserContract.searchesUri,
                new String[]{"search", "type", "extra", "date"}, null, null, "date DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new SearchHistoryItem(cursor.getString(0), cursor.getInt(1),
                        cursor.getString(2), cursor.getLong(3)));
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "loadHistory error : " + e.getMessage());
            // On failure the cache and listeners are left untouched.
            return;
        }
        TaskExecutor.getInstance().runOnUiThread(() -> {
            history = items;
            for (SearchHistoryListener listener : listeners) {
                // Each listener gets its own copy, so one changing its list affects neither the
                // others nor the cache.
                listener.onHistoryChanged(new ArrayList<>(items));
            }
        });
    }

    /**
     * Records a searched word. A blank word is not recorded.
     */
    public void recordSearch(Context context, String word) {
        // Type 0 marks a plain searched word, with no extra.
        recordSearchEntry(context, word, 0, null);
    }

    /**
     * Records a search, or moves an equal one (same text and type) to the top.
     */
    public void recordSearchEntry(Context context, String search, int type, String extra) {
        // Null, empty or whitespace-only text is dropped. The stored text is trimmed, so " cat "
        // and "cat" map to one row.
        if (search == null || TextUtils.isEmpty(search.trim())) {
            return;
        }
        String word = search.trim();
        TaskExecutor.getInstance().execute(() -> {
            ContentValues values = new ContentValues();
            values.put("search", word);
            values.put("type", type);
            values.put("extra", extra);
            values.put("date", System.currentTimeMillis());
            try {
                String[] args = {word, String.valueOf(type)};
                ContentResolver resolver = context.getContentResolver();
                // Update first: an existing row with the same text and type gets the new date and
                // extra, which puts it first under date DESC. Only when no row matches is one
                // inserted, so recording "cat" twice leaves one row.
                if (resolver.update(HotWordUrls.BrowserContract.searchesUri, values,
                        "search = ? AND type = ?", args) <= 0) {
                    resolver.insert(HotWordUrls.BrowserContract.searchesUri, values);
                }
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "recordSearch error : " + e.getMessage());
            }
        });
    }

    public void deleteSearch(Context context, String search, int type) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                // The text is matched exactly as stored, and recordSearchEntry stored it trimmed.
                context.getContentResolver().delete(HotWordUrls.BrowserContract.searchesUri, "search = ? AND type = ?",
                        new String[]{search, String.valueOf(type)});
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "deleteSearch error : " + e.getMessage());
            }
        });
    }

    public void clearHistory(Context context) {
        // The cache and listeners are cleared before the delete runs. If the delete then fails,
        // the rows remain and a later load returns them.
        history = new ArrayList<>();
        for (SearchHistoryListener listener : listeners) {
            listener.onHistoryCleared();
        }
        TaskExecutor.getInstance().execute(() -> {
            try {
                // A null selection deletes every row of the table.
                context.getContentResolver().delete(HotWordUrls.BrowserContract.searchesUri, null, null);
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "clearHistory error : " + e.getMessage());
            }
        });
    }
}
