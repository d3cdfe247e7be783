/*
 * A RemoteViews-inflatable subclass of AnimWidgetView that adds no behaviour of its own. Each
 * constructor passes its arguments unchanged to the matching superclass constructor, and the
 * attach and detach hooks only call the superclass.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.puresearch.AnimWidgetView;

/**
 * 浏览器动效卡片的视图类
 */
@RemoteViews.RemoteView
public class BrowserAnimWidgetView extends AnimWidgetView {
    private static final String TAG = "BrowserAnimWidgetView";

    /**
     * Matches View's four-argument constructor, which takes a default style resource in addition
     * to the style attribute.
     */
    public BrowserAnimWidgetView(final Context context, final AttributeSet attrs,
                                 final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public BrowserAnimWidgetView(final Context context, final AttributeSet attrs,
                                 final int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrowserAnimWidgetView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserAnimWidgetView(final Context context) {
        super(context);
    }

}
