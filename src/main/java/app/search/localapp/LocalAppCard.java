/*
 * Hosts the local-app results as a search card backed by a vertical RecyclerView and
 * LocalAppAdapter. createView must run before bindListeners, which attaches the layout manager and
 * adapter to the view it built and starts the card hidden. onLocalAppChanged shows or hides the
 * card for results whose keyword matches the card's current title, feeds them to the adapter and
 * reports exposure in the background.
 */
package app.search.localapp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.localapp.LocalAppItem;
import com.vivo.puresearch.client.search.widget.CommonLinearLayoutManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import search.card.BaseSearchCard;
import search.card.Refreshable;

import app.search.utils.PendantStats;

public class LocalAppCard extends BaseSearchCard implements Refreshable {

    private RecyclerView recyclerView;
    private CommonLinearLayoutManager layoutManager;
    private LocalAppAdapter adapter;

    public LocalAppCard(Context context, boolean transparentBg) {
        super(context, transparentBg);
    }

    private RecyclerView createRecyclerView() {
        RecyclerView viewGroup = new RecyclerView(context, null);
        // Uses -1 (match_parent) for width and -2 (wrap_content) for height, so the list grows
        // with its rows, with a 12 dp bottom margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.bottomMargin = BrowserUtils.dpToPx(context, 12.0F);
        viewGroup.setLayoutParams(marginLayoutParams);
        // Mode 2 is OVER_SCROLL_NEVER.
        viewGroup.setOverScrollMode(2);
        RecyclerView.ItemAnimator itemAnimator = viewGroup.getItemAnimator();
        // Turns off change animations and zeroes their durations, so fold toggles and row rebinds
        // take effect at once.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setAddDuration(0L);
            itemAnimator.setRemoveDuration(0L);
        }
        return viewGroup;
    }

    private void reportExposure(List localApps) {
        PendantStats.reportLocalApps("521|002|02|006", context, localApps);
    }

    /**
     * The adapter calls this after each fold toggle. This card does nothing in response.
     */
    @Override
    public void refresh() {

    }

    @Override
    public View createView() {
        recyclerView = createRecyclerView();
        return recyclerView;
    }

    /**
     * Needs recyclerView from createView and passes this card to the adapter as its Refreshable.
     * The card starts hidden until results arrive.
     */
    @Override
    public void bindListeners() {
        layoutManager = new CommonLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LocalAppAdapter(context, this);
        recyclerView.setAdapter(adapter);
        this.setCardVisible(false);
    }

    public void onLocalAppChanged(String param, final List<LocalAppItem> localApps, int foldCount) {
        PureSearchLog.logDebug("LocalAppCard", "onLocalAppChange getCurrentWord:" + getTitle() + " keyword:" + param);
        // An empty title hides the card. A title that differs from param marks the results as
        // belonging to another query, so they are ignored and the card is left as it is.
        if (TextUtils.isEmpty(getTitle())) {
            this.setCardVisible(false);
            return;
        } else if (!TextUtils.equals(getTitle(), param)) {
            return;
        }
        // Shows the card before handing data to the adapter. Exposure is reported on the
        // TaskExecutor with the same list.
        if (!BrowserUtils.isEmpty(localApps)) {
            PureSearchLog.logDebug("LocalAppCard", "------LocalAppCard---visible--");
            this.setCardVisible(true);
            this.adapter.setData(localApps, foldCount);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    reportExposure(localApps);
                }

            });
        } else {
            PureSearchLog.logDebug("LocalAppCard", "------LocalAppCard---invisible--");
            this.setCardVisible(false);
        }
    }

}
