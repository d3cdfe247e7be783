/*
 * LinearLayoutManager whose layout pass catches any Exception thrown while laying out children and
 * logs it instead of letting it propagate. The constructors only forward to the superclass.
 */
package com.vivo.puresearch.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class CommonLinearLayoutManager extends LinearLayoutManager {
    public CommonLinearLayoutManager(Context context) {
        super(context);
    }

    public CommonLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CommonLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only Exception and its subclasses are caught, Errors still propagate. A caught throw
        // ends this layout pass early, with just a debug log to show it.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            PureSearchLog.logDebug("LocalAppLayoutManager", e.toString());
        }
    }
}
