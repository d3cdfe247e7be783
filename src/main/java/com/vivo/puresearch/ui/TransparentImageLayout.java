/*
 * Wraps a TransparentImageView in a frame that is its own touch listener and hands each touch to
 * that child, so pressing anywhere in the frame dims the image. Touches are consumed with no
 * effect if the first child is some other view.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class TransparentImageLayout extends FrameLayout
        implements View.OnTouchListener {
    TransparentImageView transparentImageView;

    public TransparentImageLayout(Context context) {
        super(context);
        init(context);
    }

    public TransparentImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TransparentImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TransparentImageLayout(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the frame listens to its own touches however it is built.
     */
    private void init(Context context) {
        this.setOnTouchListener(this);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is checked, so a TransparentImageView at any other index is never
        // found and the field stays null.
        View view = getChildAt(0);
        if (view instanceof TransparentImageView) {
            transparentImageView = (TransparentImageView) view;
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (transparentImageView == null){
            return true;
        }
        // Returning false after forwarding lets the frame's normal touch and click handling still
        // run.
        transparentImageView.handleTouch(v, event);
        return false;
    }
}
