/*
 * The tab layout forwards touches here: the intercept handler records where the finger went down
 * and reports true once it has moved sideways past the touch slop, so the layout takes the rest of
 * the gesture. The touch handler keeps that flag and, on release, selects the tab under the
 * finger. settling is true only during that select call, and a cancel ends the slide without
 * selecting anything.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * Lets a finger slide along a segmented tab bar (type 12): once a touch moves past the touch slop
 * the bar takes the gesture, and lifting the finger selects the tab under it.
 */
public class TabSlideHelper {

    private final VTabLayout tabLayout;
    private final int touchSlop;
    private float downX;
    private boolean sliding;
    private boolean settling;

    public TabSlideHelper(VTabLayout tabLayout, Context context) {
        this.tabLayout = tabLayout;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSliding() {
        return sliding;
    }

    public boolean isSettling() {
        return settling;
    }

    public boolean handleInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts: with a 24px slop, a move
                // 25px to either side starts a slide, and vertical travel never does.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    sliding = true;
                }
                break;
            default:
                break;
        }
        return sliding;
    }

    public void handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            sliding = true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && sliding) {
            sliding = false;
            settling = true;
            // Tab views are placed in scrolled content coordinates, so the scroll offset is added:
            // a release at x 100 with scrollX 300 is tested as 400 against each tab's left and
            // right.
            VTabLayoutInternal.Tab tab = tabAt(event.getX() + tabLayout.getScrollX());
            if (tab != null && action == MotionEvent.ACTION_UP) {
                tab.select();
            }
            settling = false;
        }
    }

    private VTabLayoutInternal.Tab tabAt(float x) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            View view = tab == null ? null : tab.view;
            if (view != null && x >= view.getLeft() && x < view.getRight()) {
                return tab;
            }
        }
        return null;
    }
}
