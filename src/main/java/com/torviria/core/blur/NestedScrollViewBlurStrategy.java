/*
 * Supplies the base strategy with a NestedScrollView's two scroll distances; the casts require the
 * container passed to update to be a NestedScrollView.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Blur progress over a NestedScrollView, from its scroll offset, range and extent.
 */
public class NestedScrollViewBlurStrategy extends ScrollBlurStrategy {

    @Override
    protected int scrolledFromStart(View container) {
        return ((NestedScrollView) container).computeVerticalScrollOffset();
    }

    @Override
    protected int leftToEnd(View container) {
        NestedScrollView scrollView = (NestedScrollView) container;
        // Content 1000 px tall in a 400 px viewport at offset 500 leaves 100 px to the end.
        return scrollView.computeVerticalScrollRange() - scrollView.computeVerticalScrollExtent()
                - scrollView.computeVerticalScrollOffset();
    }

    public float getTopProgress() {
        // The top progress from the last update call, 0 before the first.
        return topProgress;
    }
}
