/*
 * Exposes a GIF-capable image view from the android-gif-drawable library for use inside
 * RemoteViews, adding no behaviour of its own.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import pl.droidsonroids.gif.GifImageView;

/**
 * RemoteViews only inflates view classes that carry this annotation, so removing it would break
 * remote layouts that use this view.
 */
@RemoteViews.RemoteView
public class RemoteGifView extends GifImageView {

    public RemoteGifView(Context context) {
        super(context);
    }

    public RemoteGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RemoteGifView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
