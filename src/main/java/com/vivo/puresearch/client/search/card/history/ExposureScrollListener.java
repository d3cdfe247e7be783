/*
 * Reports exposure stats for history items on screen once a RecyclerView stops scrolling.
 * onScrollStateChanged calls checkExposure on reaching idle. checkExposure maps each attached
 * child to an adapter position, and reportExposure drops hidden, out-of-range or already recorded
 * items before posting the stats call to a handler thread. The set of recorded hashes lasts across
 * scrolls until clearReported empties it.
 */
package com.vivo.puresearch.client.search.card.history;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.utils.PendantStats;
import app.task2.VHandlerThread;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashSet;
import java.util.Set;

import search.history.SearchHistoryItem;

public class ExposureScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "SHExpoListener";
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * Hash codes of items already reported; two items with equal hashCode values count as one.
     */
    private Set<Integer> reportedHashes = new HashSet<>();

    public ExposureScrollListener(RecyclerView recyclerView, HistoryAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        PureSearchLog.logDebug(TAG, "scroll state change:" + newState);
        // Measured only when scrolling settles, so rows that pass by during a fling are not
        // counted.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkExposure();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public void checkExposure() {
        PureSearchLog.logDebug(TAG, "checkExposure");
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Stays -1 when the layout manager is neither of the two handled types.
        int firstVisiblePosition = -1;
        if (layoutManager instanceof FlowFolderLayoutManager) {
            firstVisiblePosition = ((FlowFolderLayoutManager)layoutManager).getFirstVisiblePosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }

        PureSearchLog.logDebug(TAG, "check exposure:" + firstVisiblePosition);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Child i is taken to sit at position first + i; e.g. first visible 3 and four
            // children give positions 3 to 6.
            reportExposure(recyclerView.getChildAt(i), firstVisiblePosition + i);
        }
    }

    private void reportExposure(View view, int position) {
        if (view == null) {
            return;
        }
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        PureSearchLog.logDebug(TAG, "visible:" + visible);
        // A fully clipped view yields a zero-height rect and is not reported.
        if (visible.bottom - visible.top <= 0) {
            return;
        }
        if (isInvalidPosition(position)) {
            return;
        }
        SearchHistoryItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The hash is recorded before posting, so a later check skips this item even if the stats
        // call has not run yet.
        if (reportedHashes.contains(item.hashCode())) {
            return;
        }
        reportedHashes.add(item.hashCode());
        PureSearchLog.logDebug(TAG, "doReport --> " + "position: " + position + " ---> " + item);
        // Runs off the main thread; the view, item and position are captured as they are now.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PendantStats.reportHistoryKeywordExposure(view.getContext(), item.getSearch(), position);
            }
        });
    }

    private boolean isInvalidPosition(int position) {
        return position < 0 || position >= adapter.getItemCount();
    }

    /**
     * After this, the next checkExposure reports every visible item again.
     */
    public void clearReported(){
        reportedHashes.clear();
    }

}
