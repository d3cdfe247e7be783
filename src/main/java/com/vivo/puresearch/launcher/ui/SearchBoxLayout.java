/*
 * Provides a horizontal RemoteViews container for the search box and holds a stroke Paint whose
 * colour switches between two resource colours. onFinishInflate loads the black and white colours
 * and the stroke width into fields and starts the paint in white. onUpdateSkin, callable through
 * RemoteViews, then chooses between the two cached colours. drawBackgroundRoundRect outlines the
 * view as a rounded rectangle with that paint, and getBackgroundDrawable builds a GradientDrawable
 * background from alpha and colour arguments, reporting errors through CommonUtils.reportException
 * instead of throwing.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.RemotableViewMethod;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

/**
 * function:This is a layout for search box.
 */
@RemoteViews.RemoteView
public class SearchBoxLayout extends LinearLayout {
    public static final boolean IS_DRAW_BACKGROUND_SELF = false;

    private static final String TAG = "SearchBoxLayout";

    private static final int BACKGROUND_DRAW_MODE_DRAWABLE = 0;
    private static final int BACKGROUND_DRAW_MODE_INVALIDATE = 1;
    /**
     * A compile-time choice between the two background modes above, set to the drawable mode.
     */
    private static final int BACKGROUND_DRAW_MODE = BACKGROUND_DRAW_MODE_DRAWABLE;

    /**
     * Stroke paint set up in onFinishInflate and recoloured by onUpdateSkin. It has the default
     * Paint colour until inflation finishes.
     */
    private Paint mPaint = new Paint();
    /**
     * Stroke width in pixels, read from a dimension resource, and 0 until onFinishInflate runs. It
     * serves both as the paint width and as the outline inset.
     */
    private float mStrokeWidth = 0;

    private int textColorValueWhite;
    private int textColorValueBlack;

    public SearchBoxLayout(Context context) {
        super(context);
    }

    public SearchBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchBoxLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @param alpha      transparent alpha of color(0-255)
     * @param srcColorRs sources color
     * @return dest color
     */
    public static int changeColorAlpha(int alpha, int srcColorRs) {
        // Keeps the RGB channels of the source colour and replaces only its alpha. For example,
        // alpha 128 with opaque white 0xFFFFFFFF gives 0x80FFFFFF.
        return Color.argb(alpha, Color.red(srcColorRs), Color.green(srcColorRs), Color.blue(srcColorRs));
    }

    private void drawBackgroundRoundRect(Canvas canvas) {
        try {
            if (canvas == null) {
                PureSearchLog.logDebug(TAG, "canvas = null!!!,we retrun.");
                return;
            }
            int viewHeight = getHeight();
            int viewWidth = getWidth();
            // The rectangle is inset by half the stroke width on every side because a stroke is
            // centred on its path. Without the inset, the outer half of the outline would fall
            // outside the view and be clipped.
            RectF rectF = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, viewWidth
                    - mStrokeWidth / 2, viewHeight - mStrokeWidth / 2);
            // Half the height makes both ends full semicircles. Integer division applies first, so
            // a 101 px tall view gets radius 50.
            float roundRectCornerRadius = viewHeight / 2;
            canvas.drawRoundRect(rectF, roundRectCornerRadius, roundRectCornerRadius, mPaint);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null,
                    "drawBackgroundRoundRect", e);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public int dp2px(float dpValue) {
        // Scales dp by the display density and truncates toward zero. At density 3.0, 1.5 dp gives
        // 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }

    public GradientDrawable getBackgroundDrawable(int bgAlpha, float strokeWidth, int stokeAlpha,
                                                  int colorRs) {
        // Fill and stroke come from the same colour resource with separate alphas. The stroke
        // width is given in dp and converted through dp2px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(changeColorAlpha(bgAlpha, getResources().getColor(colorRs)));
        drawable.setStroke(dp2px(strokeWidth), changeColorAlpha(stokeAlpha,
                getResources().getColor(colorRs)));
        drawable.setCornerRadius(2.1311653E09F);
        PureSearchLog.logDebug(TAG, "onUpdateSearchBoxBg,drawable="
                + (int) drawable.getCornerRadius());
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If loading fails here, the colour fields stay 0 (fully transparent), and onUpdateSkin
        // would then apply that value.
        try {
            textColorValueBlack = getResources().getColor(R.color.clock_search_box_background_rect_black, null);
            textColorValueWhite = getResources().getColor(R.color.clock_search_box_background_rect_white, null);

            mStrokeWidth = getResources().getDimension(
                    R.dimen.browser_search_box_layout_background_stroke_width);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(textColorValueWhite);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "onFinishInflate", e);
        }
    }

    /**
     * @param isBlack whether to use the black stroke color.
     */
    @RemotableViewMethod
    public void onUpdateSkin(boolean isBlack) {
        // Only the paint colour changes here. No invalidate is requested, so the new colour
        // appears the next time mPaint is used to draw.
        try {

            PureSearchLog.logDebug(TAG, "onUpdateSkin,isBlack=" + isBlack);
            if (isBlack) {
                mPaint.setColor(textColorValueBlack);
            } else {
                mPaint.setColor(textColorValueWhite);
            }
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "onUpdateSkin", e);
        }
    }
}
