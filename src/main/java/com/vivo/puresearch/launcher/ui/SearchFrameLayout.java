/*
 * A LinearLayout marked for RemoteViews that logs every attach and detach together with its own
 * instance, so log output can follow one container in and out of a window. Layout and inflation
 * are left entirely to the superclass.
 */
package com.vivo.puresearch.launcher.ui;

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
     * Private, so callers and inflation can use only the other three constructors.
     */
    private SearchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        PureSearchLog.logDebug(TAG, "---onAttachedToWindow--- this = " + this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        PureSearchLog.logDebug(TAG, "---onDetachedFromWindow---this = " + this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
