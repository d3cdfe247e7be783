/*
 * Declares a GifImageView subclass with only pass-through constructors. Its RemoteViews.RemoteView
 * annotation marks it as a view that RemoteViews may inflate, so a GIF view can appear in widget
 * layouts.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import pl.droidsonroids.gif.GifImageView;

@RemoteViews.RemoteView
public class RemoteGifView extends GifImageView {

    public RemoteGifView(Context context) {
        super(context);
    }

    public RemoteGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RemoteGifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
