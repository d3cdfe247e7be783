package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.view.View;

/**
 * Edge tests and pull limits for the nested-scroll layouts. canScrollUp/canScrollDown: the view
 * can still scroll up / down; canScrollLeft/canScrollRight: it can still scroll left / right.
 * maxVerticalPull/maxHorizontalPull: the farthest a vertical / horizontal pull may move the
 * content, a third of the screen's height / width.
 */
public class NestedScrollEdges {

    public static boolean canScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean canScrollRight(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    public static boolean canScrollLeft(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    public static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static int maxVerticalPull(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    public static int maxHorizontalPull(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }
}
