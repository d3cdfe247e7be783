/*
 * A LinearLayout that clips its children to a rounded rectangle inset by its padding, once a
 * positive radius is set. setRadius builds the path from the current bounds, onSizeChanged
 * rebuilds it for the new size, and dispatchDraw applies the clip before children are drawn.
 */
package com.vivo.puresearch.launcher.ui;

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

    private Path mPath;
    /**
     * Eight entries are the x/y radius pairs for the four corners, as Path.addRoundRect expects.
     * setRadius writes the same value to all of them.
     */
    private final float[] mRadius = new float[8];
    public HighLightLayout(Context context) {
        super(context);
        setRadius(0);
    }

    public HighLightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(0);
    }


    public HighLightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Checking the first entry is enough because setRadius keeps all eight equal. A radius of
        // 0 draws without clipping.
        if (mRadius[0] > 0) {
            canvas.clipPath(mPath);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // The rectangle excludes padding. Example: w = 200 with 10 px left and right padding gives
        // left = 10 and right = 190.
        mRect.left = getPaddingLeft();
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

        // Before the first layout mRect is still empty, so this path is degenerate until
        // onSizeChanged rebuilds it with real bounds.
        mPath = new Path();
        mPath.addRoundRect(mRect, mRadius, Path.Direction.CW);
    }
}
