/*
 * A LinearLayoutManager whose constructors only pass through to the superclass. Its child layout
 * pass catches any Exception thrown by the standard layout and logs it at debug level under the
 * tag "LocalAppLayoutManager" instead of letting it propagate.
 */
package com.vivo.puresearch.client.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class CommonLinearLayoutManager extends LinearLayoutManager {


    public CommonLinearLayoutManager(Context context) {
        super(context);
    }

    public CommonLinearLayoutManager(Context context, int orientation, boolean
            reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CommonLinearLayoutManager(Context context, AttributeSet attrs, int
            defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 捕获布局异常并记录日志，避免崩溃
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this throws, the layout pass ends at that point. The catch logs only
            // e.toString(), so the stack trace is not recorded.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            PureSearchLog.logDebug("LocalAppLayoutManager", e.toString());
        }

    }


}
