/*
 * A FrameLayout marked as a RemoteView so that RemoteViews layouts may inflate it, with no
 * behaviour of its own.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class SearchContainerLayout extends FrameLayout {
    public SearchContainerLayout(Context context) {
        super(context);
    }

    public SearchContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
