/*
 * Search-result card that lists local file matches in a RecyclerView and shows itself only when
 * results arrive for the query it is currently titled with. createView must run before
 * bindListeners, because bindListeners installs the layout manager and a FileResultAdapter on the
 * view built there and then hides the card; refreshItems in turn needs that adapter. refreshItems
 * compares the query its results belong to against the card title and drops stale results. For a
 * match it either hides the card, or shows it, hands the list and fold index to the adapter and
 * queues an exposure report. The card passes itself to the adapter as the Refreshable told about
 * each fold toggle.
 */
package app.card.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.task2.TaskExecutor;
import app.search.utils.PendantStats;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.file.LocalFileItem;
import com.vivo.puresearch.client.search.widget.CommonLinearLayoutManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import search.card.BaseSearchCard;
import search.card.Refreshable;

public class FileCard extends BaseSearchCard implements Refreshable {
    private static final String TAG = "FileCard";

    /**
     * Created in createView; bindListeners dereferences it, so the two must run in that order.
     */
    private RecyclerView recyclerView;

    /**
     * Null until bindListeners runs, so refreshItems with results needs bindListeners to have run
     * first.
     */
    private FileResultAdapter adapter;

    public FileCard(Context context, boolean fromPendant) {
        super(context, fromPendant);
    }

    /**
     * The adapter calls this after each fold toggle; this card takes no extra step.
     */
    @Override
    public void refresh() {

    }

    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(context, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.bottomMargin = BrowserUtils.dpToPx(context, 12);
        recyclerView.setLayoutParams(params);
        // 2 is OVER_SCROLL_NEVER, which turns off the overscroll effect.
        recyclerView.setOverScrollMode(2);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Fold toggles notify changed ranges; with change animations off and zero durations those
        // rows redraw at once instead of animating. An animator that is not a SimpleItemAnimator
        // is left unchanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setRemoveDuration(0);
        }
        return recyclerView;
    }

    @Override
    public View createView() {
        recyclerView = createRecyclerView();
        return recyclerView;
    }

    @Override
    public void bindListeners() {
        CommonLinearLayoutManager manager = new CommonLinearLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(manager);
        adapter = new FileResultAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // The card stays hidden until refreshItems gets files for the current title.
        setCardVisible(false);
    }

    private void reportExposure() {
        PendantStats.reportEvent("539|002|02|006", context);
    }

    /**
     * str is the query the results were produced for and i is the fold index passed on to the
     * adapter. Example: with title "abc", results for "ab" are ignored and the visibility is left
     * as it was; results for "abc" show the card if the list has files and hide it if not.
     */
    public void refreshItems(String str, List<LocalFileItem> list, int i) {
        if (TextUtils.isEmpty(getTitle())) {
            setCardVisible(false);
        } else if (!TextUtils.equals(getTitle(), str)) {
            // 结果不属于当前搜索词，忽略
        } else {
            if (!BrowserUtils.isEmpty(list)) {
                PureSearchLog.logDebug(TAG, "------FileCard---visible--");
                setCardVisible(true);
                adapter.setData(list, i);
                // The exposure report goes to TaskExecutor rather than running inline.
                TaskExecutor.getInstance().execute(this::reportExposure);
                return;
            }
            PureSearchLog.logDebug(TAG, "------FileCard---invisible--");
            setCardVisible(false);
        }
    }
}
