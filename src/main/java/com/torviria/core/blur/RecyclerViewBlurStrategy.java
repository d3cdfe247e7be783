/*
 * Supplies the base strategy with a RecyclerView's two scroll distances, as reported by its layout
 * manager; update must pass a RecyclerView as the container.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Blur progress over a RecyclerView, from its scroll offset, range and extent.
 */
public class RecyclerViewBlurStrategy extends ScrollBlurStrategy {

    @Override
    protected int scrolledFromStart(View container) {
        return ((RecyclerView) container).computeVerticalScrollOffset();
    }

    @Override
    protected int leftToEnd(View container) {
        RecyclerView recyclerView = (RecyclerView) container;
        return recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
                - recyclerView.computeVerticalScrollOffset();
    }

    public float getTopProgress() {
        // The top progress from the last update call, 0 before the first.
        return topProgress;
    }
}
