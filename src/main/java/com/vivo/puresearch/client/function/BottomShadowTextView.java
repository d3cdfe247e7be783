/*
 * Text view that fills a band under its text baseline in a shadow colour, drawn before the text so
 * the glyphs paint over it. init reads the colour and height from attributes, onSizeChanged fixes
 * the band's bounds, and setShadowColor or onSkinChanged change the colour and redraw.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.attrs.AttributeIds;

import com.vivo.puresearch.R;

public class BottomShadowTextView extends AppCompatTextView {
    /**
     * Static, so a colour set by one instance becomes the fallback for instances created later;
     * existing views keep their paint colour until they update it.
     */
    private static int sShadowColor;
    private Paint mShadowPaint;
    private int mShadowHeight;
    private int mWidth;
    private int mLeftPadding;
    private int mBaseline;

    public BottomShadowTextView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        // Without attributes the height stays 0, so no band is visible.
        if (attrs == null) {
            mShadowPaint.setColor(sShadowColor);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AttributeIds.bottomShadowTextView);
        // Index 0 is the colour and index 1 the height, in the order of the attribute array.
        sShadowColor = typedArray.getColor(0, sShadowColor);
        mShadowHeight = typedArray.getDimensionPixelOffset(1, mShadowHeight);
        typedArray.recycle();
        mShadowPaint.setColor(sShadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Drawn before super.onDraw so the text lies on top of the band.
        canvas.drawRect(mLeftPadding, mBaseline, mWidth,
                mBaseline + mShadowHeight, mShadowPaint);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLeftPadding = getPaddingLeft();
        // The right edge stops at the right padding.
        mWidth = w - getPaddingRight();
        // The band starts a seventh of its height above the baseline; for a height of 14 px and a
        // baseline of 40 it spans 38 to 52.
        mBaseline = getBaseline() - mShadowHeight / 7;
    }

    public void setShadowColor(int shadowColor) {
        sShadowColor = shadowColor;
        mShadowPaint.setColor(sShadowColor);
        invalidate();
    }

    public void onSkinChanged() {
        sShadowColor =
                getContext().getResources().getColor(R.color.global_title_shadow_color);
        mShadowPaint.setColor(sShadowColor);
        invalidate();
    }

}
