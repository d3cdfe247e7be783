package com.torviria.core.blur;

import android.view.View;

/**
 * Turns a scrolling view's position into the blur progress of the bars over it. The top progress
 * grows with the distance scrolled from the start, the bottom progress with the distance left to
 * the end, each reaching 1 after the height of its bar (after 1 px without a bar height). The
 * subclasses read those distances from their kind of scrolling view.
 */
public abstract class ScrollBlurStrategy {
    protected float topProgress;
    protected float bottomProgress;

    protected abstract int scrolledFromStart(View container);

    protected abstract int leftToEnd(View container);

    public void update(View container, View topView, View bottomView, ScrollBlurListener callback) {
        topProgress = progress(scrolledFromStart(container), topView);
        bottomProgress = progress(leftToEnd(container), bottomView);
        if (callback == null) {
            return;
        }
        if (topView != null) {
            callback.onTopProgress(topProgress);
        }
        if (bottomView != null) {
            callback.onBottomProgress(bottomProgress);
        }
    }

    /**
     * An overscroll past the end pulls content over the bottom padding; the bottom bar's progress
     * follows how much of that padding it covers.
     */
    public void onOverScroll(float deltaY, int padding, ScrollBlurListener callback) {
        if (padding <= 0 || callback == null) {
            return;
        }
        bottomProgress = Math.min(1f, Math.abs(deltaY) / padding);
        callback.onBottomProgress(bottomProgress);
    }

    private static float progress(int distance, View bar) {
        int range = bar != null && bar.getHeight() > 0 ? bar.getHeight() : 1;
        return Math.max(0f, Math.min(1f, (float) distance / range));
    }
}
