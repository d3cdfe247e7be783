/*
 * A FrameLayout marked as a RemoteView so that RemoteViews layouts can inflate it. It adds nothing
 * beyond its two constructors.
 */
package com.vivo.puresearch.launcher.ui;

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
