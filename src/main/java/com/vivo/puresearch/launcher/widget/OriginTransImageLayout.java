/*
 * A FrameLayout that acts as its own touch listener and forwards each touch to its first child
 * when that child is an OriginTransImageView, which turns the events into a press-alpha effect.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.CommonUtils;

/**
 * 结合透明背景，为透明图片设置默认点击效果
 *
 */
@RemoteViews.RemoteView
public class OriginTransImageLayout extends FrameLayout implements View.OnTouchListener {


    private OriginTransImageView mOriginTransImageView;

    public OriginTransImageLayout(Context context) {
        super(context);
        init(context);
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

    private void init(Context context) {
        setOnTouchListener(this);
    }

    @Override
    protected void onFinishInflate() {
        try {
            // Only index 0 is checked; any other child type leaves the field null, and onTouch
            // then consumes events.
            View child = getChildAt(0);
            if (child instanceof OriginTransImageView) {
                mOriginTransImageView = (OriginTransImageView) child;
            }
            super.onFinishInflate();
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "onFinishInflate", e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so this layout's onTouchEvent and click handling do
        // not run; returning false below lets them run after the child has reacted.
        if (mOriginTransImageView == null) {
            return true;
        }
        try {
            // Errors from the child are reported, and the event still falls through.
            mOriginTransImageView.handleTouch(v, event);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "onTouch", e);
        }
        return false;
    }
}
