/*
 * A LinearLayout marked as a RemoteView that adds debug logging of window attach and detach
 * events, with this instance in each message so that separate instances can be told apart.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.PureSearchLog;

@RemoteViews.RemoteView
public class SearchFrameLayout extends LinearLayout {
    private static final String TAG = "SearchFrameLayout";

    public SearchFrameLayout(Context context) {
        super(context);
    }

    public SearchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Private, so this four-argument form can be called only from inside this class; inflation
     * uses the public constructors.
     */
    private SearchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        PureSearchLog.logDebug(TAG, "---onDetachedFromWindow---this = " + this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        PureSearchLog.logDebug(TAG, "---onAttachedToWindow--- this = " + this);
        super.onAttachedToWindow();
    }

}
