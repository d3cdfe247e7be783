/*
 * Layout wrapper that gives its first child a pressed-alpha effect. It listens to touches on
 * itself and forwards each one to that child when the child is an OriginTransImageView.
 */
package com.vivo.puresearch.originos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public  class OriginTransImageLayout extends FrameLayout implements View.OnTouchListener {
    private  OriginTransImageView transparentImageView;


    public OriginTransImageLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);
    }


    protected  void onFinishInflate() {
        // Only index 0 is checked; a child of any other type leaves the field null.
        View child = getChildAt(0);
        if (child instanceof  OriginTransImageView) {
            this.transparentImageView = (OriginTransImageView) child;
        }

        super.onFinishInflate();
    }

    /**
     * Returns false after forwarding, so normal click handling still runs. With no such child, the
     * event is consumed instead.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (this.transparentImageView == null) {
            return true;
        } else {
            this.transparentImageView.handleTouch(v, event);
            return false;
        }
    }

    public OriginTransImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OriginTransImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OriginTransImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
