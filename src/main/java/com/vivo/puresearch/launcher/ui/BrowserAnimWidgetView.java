/*
 * A RemoteViews-inflatable subclass of AnimWidgetView that adds no behaviour. Its constructors and
 * attach/detach overrides delegate straight to the parent. It therefore inherits the keep-alive
 * registration, the active/inactive status and the one-minute dormant timer unchanged.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class BrowserAnimWidgetView extends AnimWidgetView {
    private static final String TAG = "BrowserAnimWidgetView";


    public BrowserAnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BrowserAnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserAnimWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserAnimWidgetView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
