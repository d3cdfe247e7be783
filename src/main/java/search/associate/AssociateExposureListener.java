/*
 * Reports each suggestion word as exposed once. When scrolling becomes idle, or when checkExposure
 * is called directly, it walks the RecyclerView's attached children and maps each to an adapter
 * position by offsetting from the first visible position. Rows with a non-empty on-screen area are
 * handed to a background handler thread for a stats report. Reported words are remembered until
 * clearReported, which the card calls before showing a new word list.
 */
package search.associate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.utils.PendantStats;
import app.task2.VHandlerThread;

import com.vivo.puresearch.client.search.model.associate.AssociateWord;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 联想词曝光
 */
public class AssociateExposureListener extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView;
    private AssociateAdapter adapter;
    private QueryProvider queryProvider;
    /**
     * Holds word hashCodes rather than positions, so words with equal hashCodes are reported only
     * once until the set is cleared.
     */
    private Set<Integer> reportedPositions = new HashSet<>();

    public AssociateExposureListener(RecyclerView recyclerView, AssociateAdapter adapter, QueryProvider queryProvider) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.queryProvider = queryProvider;
    }

    private void reportVisibleItem(View v, int position) {
        if (v == null) {
            return;
        }
        Rect visible = new Rect();
        // A child that is fully off screen leaves a rect of zero height and is skipped.
        v.getGlobalVisibleRect(visible);
        PureSearchLog.logDebug("AssociateExposure", "visible:" + visible);
        if ((visible.bottom - visible.top) <= 0) {
            return;
        }
        if (isOutOfRange(position)) {
            return;
        }
        AssociateWord word = adapter.getItem(position);
        if (word == null) {
            return;
        }
        if (reportedPositions.contains(word.hashCode())) {
            return;
        }
        reportedPositions.add(word.hashCode());
        PureSearchLog.logDebug("AssociateExposure", "doReport --> position: " + position + " ---> " + word);
        // The query is read when the task runs on the handler thread, not at check time; the word
        // and position are captured now.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PendantStats.reportSearchKeyword("521|006|02|006", recyclerView.getContext(), queryProvider == null ? "" : queryProvider.getQuery(), word.getWord(), position);
            }
        });
    }

    private boolean isOutOfRange(int position) {
        return position < 0 || position >= adapter.getItemCount();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only on idle means a fling is reported once, after it stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkExposure();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * 检查当前可见的联想词并上报尚未上报过的曝光
     */
    public void checkExposure() {
        PureSearchLog.logDebug("AssociateExposure", "checkExposure");
        if (recyclerView == null) {
            return;
        }
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Stays -1 for other layout managers, so child 0 maps to position -1 and is dropped by
            // isOutOfRange. With first visible 3, child i maps to position 3+i.
            int firstVisiblePosition = -1;
            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            PureSearchLog.logDebug("AssociateExposure", "check exposure:" + firstVisiblePosition);
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = recyclerView.getChildAt(i);
                int position = firstVisiblePosition + i;
                reportVisibleItem(v, position);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("AssociateExposure", "catch exception when checkExposure", e);
        }
    }

    public void clearReported() {
        reportedPositions.clear();
    }

    public interface QueryProvider {
        String getQuery();
    }
}
