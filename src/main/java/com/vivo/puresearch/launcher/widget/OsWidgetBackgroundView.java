/*
 * Draws its image as a rounded rectangle, with the corner radius taken from a styled attribute or
 * from setRadius, which RemoteViews can call. Each onDraw crops the bitmap to the view size, wraps
 * the crop in a clamped BitmapShader, scales it to the padded content area and paints a round
 * rect. ImageView's own drawing is not called. Drawing errors are logged and leave the frame
 * blank.
 */
package com.vivo.puresearch.launcher.widget;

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

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.attrs.AttributeIds;

@RemoteViews.RemoteView
public class OsWidgetBackgroundView extends ImageView {

    private static final String TAG = "OsWidgetBackgroundView";
    private Paint mPaint;
    private BitmapShader mBitmapShader;
    private Matrix mMatrix;
    private float mRadius;

    public OsWidgetBackgroundView(Context context) {
        this(context, null);
    }

    public OsWidgetBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OsWidgetBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so setup runs for every creation
        // path; if it throws, the error is reported and the radius stays 0.
        try {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mMatrix = new Matrix();
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttributeIds.osWidgetBackgroundAttrs);
            mRadius = typedArray.getFloat(0, 0);
            typedArray.recycle();
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "OsWidgetBackgroundView", e);
        }
    }

    private Bitmap drawableToBitamp(Drawable drawable) {

        // Only a BitmapDrawable works here; any other type throws ClassCastException, which onDraw
        // catches and logs.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap originBitmap = bd.getBitmap();
        int originalBitmapWidth = originBitmap.getWidth();
        int originalBitmapHeight = originBitmap.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Keeps the left edge and centers vertically. For example, a 400x300 bitmap in a 200x100
        // view copies source rows 100 to 200 and columns 0 to 200 into a 200x100 bitmap, while a
        // bitmap smaller than the view is copied whole.
        int newBitmapWidth = Math.min(viewWidth, originalBitmapWidth);
        int newBitmapHeight = Math.min(originalBitmapHeight, viewHeight);
        int heightOffset = originalBitmapHeight > viewHeight ? (originalBitmapHeight - viewHeight) / 2 : 0;
        Rect srcRect = new Rect(0, heightOffset, newBitmapWidth, heightOffset + newBitmapHeight);
        Rect des = new Rect(0, 0, newBitmapWidth, newBitmapHeight);
        // A view with zero width or height makes createBitmap throw, so nothing is drawn before
        // layout.
        Bitmap newBitmap = Bitmap.createBitmap(newBitmapWidth, newBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originBitmap, srcRect, des, null);
        PureSearchLog.logDebug(TAG, "Origin bitmap  width = " + originalBitmapWidth + "bitmap height = " + originalBitmapHeight
                + "view.width= " + viewWidth + " view.height= " + viewHeight);
        return newBitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (null != getDrawable()) {
                Bitmap bitmap = drawableToBitamp(getDrawable());
                // CLAMP repeats the edge pixels wherever the rect extends past the scaled bitmap.
                mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                int height = getHeight() - getPaddingBottom() - getPaddingTop();
                // Scales the crop to the content size; for example, a 200x100 crop in a 200x100
                // view with 10 px padding on every side is scaled by 0.9 and 0.8.
                mMatrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
                mBitmapShader.setLocalMatrix(mMatrix);
                mPaint.setShader(mBitmapShader);
                RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), width + getPaddingRight(), height + getPaddingBottom());
                canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "onDraw " + e.getMessage());
        }
    }

    @RemotableViewMethod
    public void setRadius(float radius) {
        try {
            mRadius = radius;
            // Forces a redraw so the new radius takes effect.
            invalidate();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }
}
