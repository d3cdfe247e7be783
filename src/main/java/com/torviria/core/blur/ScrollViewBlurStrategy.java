package com.torviria.core.blur;

import android.view.View;
import android.view.ViewGroup;

/**
 * Blur progress over a ScrollView, from its scroll position and the bottom of its child.
 */
public class ScrollViewBlurStrategy extends ScrollBlurStrategy {

    @Override
    protected int scrolledFromStart(View container) {
        return container.getScrollY();
    }

    @Override
    protected int leftToEnd(View container) {
        ViewGroup scrollView = (ViewGroup) container;
        if (scrollView.getChildCount() == 0) {
            return 0;
        }
        return scrollView.getChildAt(0).getBottom() + scrollView.getPaddingBottom()
                - scrollView.getScrollY() - scrollView.getHeight();
    }

    public float getTopProgress() {
        return topProgress;
    }
}
