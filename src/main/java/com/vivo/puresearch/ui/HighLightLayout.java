/*
 * A LinearLayout that can clip its children to a rounded rectangle inset by its padding. setRadius
 * and onSizeChanged both rebuild the path, and dispatchDraw clips to it only when the radius is
 * positive.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.PureSearchLog;

@RemoteViews.RemoteView
public class HighLightLayout extends LinearLayout {
    private static final String TAG = "PendantDefaultChannelLi";

    private final RectF mRect = new RectF();
    /**
     * Four corners, each with an x and a y radius, in the order Path.addRoundRect expects.
     */
    private final float[] mRadius = new float[8];
    private Path mPath;

    public HighLightLayout(Context context) {
        super(context);

        // Starts with no rounding, so dispatchDraw skips clipping until a positive radius is set.
        setRadius(0.0f);
    }

    public HighLightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(0.0f);
    }

    public HighLightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(0.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mRect.left = getPaddingLeft();
        // For example, a width of 200 with 10 px padding on each side gives a rectangle from 10 to
        // 190.
        mRect.right = w - getPaddingRight();
        mRect.top = getPaddingTop();
        mRect.bottom = h - getPaddingBottom();

        if (mPath == null) {
            mPath = new Path();
        }

        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the first radius is checked, since setRadius writes the same value to all eight.
        if (mRadius[0] > 0.0f) {
            canvas.clipPath(mPath);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public void setRadius(float radius) {
        PureSearchLog.logDebug(TAG, "setRadius " + radius);
        mRadius[0] = radius;
        mRadius[1] = radius;
        mRadius[2] = radius;
        mRadius[3] = radius;
        mRadius[4] = radius;
        mRadius[5] = radius;
        mRadius[6] = radius;
        mRadius[7] = radius;

        // Built from the current mRect, which is all zeros before the first size change;
        // onSizeChanged rebuilds the path at the real size.
        mPath = new Path();
        mPath.addRoundRect(mRect, mRadius, Path.Direction.CW);
    }
}
