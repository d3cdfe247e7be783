/*
 * A LinearLayout that RemoteViews can inflate and that keeps a stroke-only, anti-aliased Paint for
 * a rounded, pill-shaped outline. It also offers helpers to build a GradientDrawable background
 * from a colour resource with separate fill and stroke alpha. Colours and stroke width come from
 * resources in onFinishInflate, so the paint is configured only after inflation. onUpdateSkin,
 * callable through RemoteViews, switches the paint between the black and white colours.
 */
package com.vivo.puresearch.ui;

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
import com.vivo.puresearch.client.utils.PureSearchLog;

@RemoteViews.RemoteView
public class SearchBoxLayout extends LinearLayout {
    private static final String TAG = "SearchBoxLayout";
    public static final boolean IS_DRAW_BACKGROUND_SELF = false;
    private static final int BACKGROUND_DRAW_MODE = 0;
    private static final int BACKGROUND_DRAW_MODE_DRAWABLE = 0;
    private static final int BACKGROUND_DRAW_MODE_INVALIDATE = 1;
    private Paint mPaint = new Paint();
    /**
     * Stays 0 until onFinishInflate reads the stroke width dimension.
     */
    private float mStrokeWidth = 0.0f;
    private int textColorValueBlack;
    private int textColorValueWhite;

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both colours are resolved once here, and onUpdateSkin only swaps between these cached
        // values.
        textColorValueBlack = getResources().getColor(R.color.clock_search_box_background_rect_black, null);
        textColorValueWhite = getResources().getColor(R.color.clock_search_box_background_rect_white, null);
        mStrokeWidth = getResources().getDimension(R.dimen.browser_search_box_layout_background_stroke_width);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // White is the starting colour until onUpdateSkin is called with isBlack true.
        mPaint.setColor(textColorValueWhite);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Returns early on a null canvas, so nothing is drawn.
     */
    private void drawBackgroundRoundRect(Canvas canvas) {
        if (canvas == null) {
            PureSearchLog.logDebug(TAG, "canvas = null!!!,we retrun.");
            return;
        }
        final int height = this.getHeight();
        final int width = this.getWidth();
        // The rectangle is inset by half the stroke on every side so that a stroke centred on its
        // edge stays inside the view; with width 200, height 40 and stroke 2 it is (1, 1, 199,
        // 39).
        final RectF rectF = new RectF(this.mStrokeWidth / 2.0f, this.mStrokeWidth / 2.0f,
                width - this.mStrokeWidth / 2.0f, height - this.mStrokeWidth / 2.0f);
        // A radius of half the height rounds each short side into a full semicircle; the int
        // division truncates, so a height of 41 gives 20.
        final float radius = (float) (height / 2);
        canvas.drawRoundRect(rectF, radius, radius, this.mPaint);
    }

    /**
     * The first argument becomes the alpha and only the RGB of n2 is kept, so
     * changeColorAlpha(128, 0xFF112233) gives 0x80112233.
     */
    public static int changeColorAlpha(final int color, final int n2) {
        return Color.argb(color, Color.red(n2), Color.green(n2), Color.blue(n2));
    }

    /**
     * The cast truncates toward zero, so 1.5dp at density 3 becomes 4px rather than 5.
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The fill and stroke share one colour resource and differ only in alpha; the stroke width is
     * given in dp and converted with dp2px.
     */
    public GradientDrawable getBackgroundDrawable(int fillAlpha, float strokeWidth, int strokeAlpha, int colorId) {
        final GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE.
        drawable.setShape(0);
        int color = getResources().getColor(colorId);
        drawable.setColor(changeColorAlpha(fillAlpha, color));
        drawable.setStroke(dp2px(strokeWidth), this.changeColorAlpha(strokeAlpha, getResources().getColor(colorId)));
        drawable.setCornerRadius(2.1310998E09F);
        PureSearchLog.logDebug(TAG, "onUpdateSearchBoxBg,drawable=" + ((int) drawable.getCornerRadius()));
        return drawable;
    }

    /**
     * RemotableViewMethod lets a RemoteViews update call this method on the inflated view. It only
     * changes the paint colour and does not request a redraw.
     */
    @RemotableViewMethod
    public void onUpdateSkin(boolean isBlack) {
        PureSearchLog.logDebug(TAG, "onUpdateSkin,isBlack=" + isBlack);
        if (isBlack) {
            mPaint.setColor(textColorValueBlack);
        } else {
            mPaint.setColor(textColorValueWhite);
        }
    }
}
