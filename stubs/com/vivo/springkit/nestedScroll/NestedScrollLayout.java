package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the springkit library's NestedScrollLayout (outside code): a plain vertical container
 * around one scrolling child. It draws no spring; it reports to its listener the overscroll that it
 * is asked to rebound.
 */
public class NestedScrollLayout extends LinearLayout {
    private b_2 nestedListener;
    private boolean bottomOverScrollEnable = true;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNestedListener(b_2 listener) {
        nestedListener = listener;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        bottomOverScrollEnable = enable;
    }

    /**
     * The bottom padding of the scrolling child, 0 without one.
     */
    public int getChildBottomPadding() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : child.getPaddingBottom();
    }

    /**
     * A fling that ends past an edge: the vertical distance is handed on as overscroll.
     */
    public void refreshSpring(int dx, int dy, float velocityX, float velocityY) {
        if (nestedListener != null && dy != 0 && (dy < 0 || bottomOverScrollEnable)) {
            nestedListener.e(dy);
        }
    }
}
