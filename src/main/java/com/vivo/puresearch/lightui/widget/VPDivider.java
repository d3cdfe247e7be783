/*
 * Horizontal divider line whose height comes from a dimension resource and whose color and opacity
 * are set by callers. init picks legacy or current resources from ThemeUtils.isPadLayout and hides
 * the view in the legacy case. refreshSkin sets the color and setTitleDividerAlpha sets a capped
 * opacity; both trigger a redraw.
 */
package com.vivo.puresearch.lightui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.resource.ids.DimenIds;
import app.resource.ids.StringIds;
import app.theme.ThemeUtils;

public class VPDivider extends View {

    private Paint mPaint;
    private int mLineHeight;
    /**
     * Starts at 0, so the line is fully transparent until setTitleDividerAlpha is called.
     */
    private int mDividerAlpha = 0;
    private boolean mIsRomLessThanOS5_0;

    public VPDivider(Context context) {
        super(context);
        init(context, null);
    }

    public VPDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VPDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mIsRomLessThanOS5_0 = ThemeUtils.isPadLayout();
        mPaint = new Paint();
        mLineHeight = getResources().getDimensionPixelOffset(mIsRomLessThanOS5_0 ? DimenIds.legacyDividerHeight : DimenIds.dividerHeight);
        // The stroke is twice the view height and is drawn through the vertical center, so it
        // covers the whole measured height.
        mPaint.setStrokeWidth(mLineHeight * 2);
        // When mIsRomLessThanOS5_0 is true the view is GONE, although color and alpha can still be
        // set on it.
        setVisibility(mIsRomLessThanOS5_0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        mPaint.setAlpha(mDividerAlpha);
        canvas.drawLine(0, height / 2, width, height / 2, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly mLineHeight whatever the parent allows; width follows the
        // normal spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mLineHeight, MeasureSpec.EXACTLY));
    }

    public void refreshSkin(boolean isNightMode) {
        if(getResources() == null) {
            return;
        }
        int resId = isNightMode ? (mIsRomLessThanOS5_0 ? StringIds.legacyDividerNight : StringIds.dividerNight) : (mIsRomLessThanOS5_0 ? StringIds.legacyDividerDay : StringIds.dividerDay);
        int color = getResources().getColor(resId);
        mPaint.setColor(color);
        invalidate();
    }

    public void setTitleDividerAlpha(float alpha) {
        // Negative input means fully opaque, and values above 1 are clamped to 1. Example: 0.5
        // gives 127, capped to 30, or to 60 when mIsRomLessThanOS5_0 is true; -2 gives 255, capped
        // the same way.
        float newAlpha = alpha < 0.0f ? 1.0f : alpha;
        int offsetAlpha = (int) (Math.min(1.0f, newAlpha) * 255);
        if (mIsRomLessThanOS5_0) {
            mDividerAlpha = Math.min(offsetAlpha, 60); // 透明度最大值为60
        } else {
            mDividerAlpha = Math.min(offsetAlpha, 30); // 透明度最大值为30
        }
        invalidate();
    }
}
