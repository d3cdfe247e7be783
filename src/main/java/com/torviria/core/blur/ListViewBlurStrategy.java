package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

/**
 * Blur progress over a ListView. Past its first row the top bar is fully over content, and short
 * of its last row the bottom bar is.
 */
public class ListViewBlurStrategy extends ScrollBlurStrategy {

    @Override
    protected int scrolledFromStart(View container) {
        ListView listView = (ListView) container;
        if (listView.getChildCount() == 0) {
            return 0;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return Integer.MAX_VALUE;
        }
        return listView.getPaddingTop() - listView.getChildAt(0).getTop();
    }

    @Override
    protected int leftToEnd(View container) {
        ListView listView = (ListView) container;
        int count = listView.getChildCount();
        if (count == 0) {
            return 0;
        }
        if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
            return Integer.MAX_VALUE;
        }
        return listView.getChildAt(count - 1).getBottom() + listView.getPaddingBottom() - listView.getHeight();
    }

    public float getTopProgress() {
        return topProgress;
    }
}
