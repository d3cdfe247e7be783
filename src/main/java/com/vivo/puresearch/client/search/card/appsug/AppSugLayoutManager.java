/*
 * Grid layout manager for app suggestions that behaves like GridLayoutManager, except that any
 * Exception thrown while laying out children is caught and logged at debug level instead of
 * propagating.
 */
package com.vivo.puresearch.client.search.card.appsug;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.puresearch.client.utils.PureSearchLog;

/**
 * 应用建议布局管理器的扩展, 仅为了捕获布局时的异常.
 */
public class AppSugLayoutManager extends GridLayoutManager {
    public AppSugLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AppSugLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The caught exception is logged only through its toString, without a stack trace.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            PureSearchLog.logDebug("AppSugLayoutManager", e.toString());
        }
    }
}
