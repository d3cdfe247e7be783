/*
 * Draws its image as a rounded rectangle in place of the normal ImageView drawing, and can be
 * placed in RemoteViews layouts. Each onDraw crops the current drawable's bitmap to at most the
 * view's size. It then wraps the crop in a shader scaled to the padded content area and fills a
 * round rect of radius mRadius with it. The radius comes from a styled attribute at construction
 * and can be changed later through setRadius, which redraws.
 */
package com.vivo.puresearch.originos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.PureSearchLog;

import app.attrs.AttributeIds;

/**
 * 系统太小组件背景View
 */
@RemoteViews.RemoteView
public class OsWidgetBackgroundView extends ImageView {
    private static final String TAG = "OsWidgetBackgroundView";

    private Paint mPaint = new Paint();

    private BitmapShader mBitmapShader;

    /**
     * Reused by every onDraw; setScale replaces its whole contents each time, so no earlier scale
     * carries over.
     */
    private Matrix mMatrix;

    /**
     * Corner radius in pixels, used for both x and y; 0 gives square corners.
     */
    private float mRadius;

    public OsWidgetBackgroundView(Context context) {
        this(context, null);
    }

    public OsWidgetBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OsWidgetBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        mMatrix = new Matrix();
        // Only index 0 of the attribute set is read, as a float defaulting to 0; the array is
        // recycled right after, as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.osWidgetBackgroundAttrs);
        mRadius = array.getFloat(0, 0.0f);
        array.recycle();
    }

    /**
     * drawable 转换为 bitmap
     * @param drawable drawable
     * @return bitmap
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        // Only BitmapDrawable is handled; any other drawable throws ClassCastException here, which
        // onDraw catches and logs, so nothing is drawn that frame.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        int bitMapWidth = bitmap.getWidth();
        int bitMapHeight = bitmap.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int minWidth = Math.min(viewWidth, bitMapWidth);
        int minHeight = Math.min(bitMapHeight, viewHeight);
        // Before layout the view width or height is 0, and createBitmap rejects a zero size with
        // an exception that onDraw catches.
        Bitmap dstBitmap = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);
        int top = 0;
        int bottom = minHeight;
        // Example: a 400x300 bitmap in a 200x100 view gives minWidth 200, minHeight 100, top 100,
        // bottom 200, so the middle band of rows is kept; width is always cut from the left edge,
        // and a bitmap shorter than the view keeps all its rows.
        if (bitMapHeight > viewHeight) {
            top = (bitMapHeight - viewHeight) / 2;
            bottom += top;
        }

        Rect rectSrcBitmap = new Rect(0, top, minWidth, bottom);
        Rect rectDstBitmap = new Rect(0, 0, minWidth, minHeight);
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(bitmap, rectSrcBitmap, rectDstBitmap, null);
        PureSearchLog.logDebug(TAG, "Origin bitmap  width = " + bitMapWidth + "bitmap height = " + bitMapHeight
                + "view.width= " + viewWidth + " view.height= " + viewHeight);
        return dstBitmap;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the drawable shows only through the rounded rect below.
        try{
            if (getDrawable() != null) {
                Bitmap bitmap = drawableToBitamp(getDrawable());
                // A new bitmap and shader are built on every draw, hence the DrawAllocation
                // suppression; CLAMP repeats edge pixels wherever the shape reaches past the
                // bitmap.
                mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int viewHeight = getHeight() - getPaddingBottom() - getPaddingTop();

                // Stretches the crop to the content area, e.g. a 200x100 crop in a 180x80 area
                // gives scales 0.9 and 0.8.
                float scaleX = (float) viewWidth / (float) bitmap.getWidth();
                float scaleY = (float) viewHeight / (float) bitmap.getHeight();
                mMatrix.setScale(scaleX, scaleY);
                mBitmapShader.setLocalMatrix(mMatrix);
                mPaint.setShader(mBitmapShader);
                RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), viewWidth + getPaddingRight(),
                        viewHeight + getPaddingBottom());
                canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
            }
        }catch(Exception e){
           PureSearchLog.logError(TAG, "onDraw " + e.getMessage());
        }
    }

    /**
     * Lets a RemoteViews caller set the radius; invalidate then schedules onDraw with the new
     * value.
     */
    @RemotableViewMethod
    public void setRadius(float radius){
        try{
            mRadius = radius;
            invalidate();
        }catch(Exception e){
           PureSearchLog.logError(TAG, e.getMessage());
        }
    }
}
