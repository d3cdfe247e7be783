package com.vivo.puresearch.client.search.card.history;

import android.view.View;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.widget.HistoryLayout;

/**
 * Drives the history card's fold icon from the flow layout: two rows show while folded, five
 * while unfolded. The layout reports the state item by item; the icon is shown or hidden once
 * the pass has finished, pointing down while folded and up while unfolded.
 */
public class FoldHelper extends FlowFolderLayoutManager.FoldCallback {
    private final HistoryLayout historyLayout;
    private boolean folded = true;
    private boolean showIcon;

    public FoldHelper(HistoryLayout historyLayout) {
        this.historyLayout = historyLayout;
    }

    /**
     * The icon starts hidden in the folded state; its art is the same on both backgrounds.
     */
    public void init(boolean transparentBg) {
        folded = true;
        showIcon = false;
        historyLayout.getFolderIcon().setVisibility(View.GONE);
    }

    public boolean isFolded() {
        return folded;
    }

    @Override
    public int getFoldedRowCount() {
        return 5;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public int getFoldedWidth() {
        return BrowserUtils.dpToPx(historyLayout.getContext(), 43);
    }

    /**
     * True while folded with items hidden behind the icon.
     */
    @Override
    public boolean isAnimating() {
        return folded && showIcon;
    }

    @Override
    public void resetFolderIcon() {
        showIcon = false;
    }

    @Override
    public void onLayoutFinished(boolean shouldshow) {
        historyLayout.getFolderIcon().setRotation(folded ? 0f : 180f);
        historyLayout.getFolderIcon().setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFoldPadding(boolean folded, boolean hasMore, int heightDiff) {
        this.folded = folded;
        showIcon = true;
    }
}
