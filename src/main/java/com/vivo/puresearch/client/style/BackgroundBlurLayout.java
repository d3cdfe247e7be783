/*
 * A RelativeLayout that paints a blurred bitmap behind its children. setBg blurs the given bitmap
 * with RenderScript, can mask it to rounded corners, and stores the result. onDraw then copies the
 * part of that bitmap lying at the view's own screen position, clipped to a rounded rectangle, so
 * a screen-sized bitmap shows as a frosted backdrop under the view. Nothing is drawn until setBg
 * has received a non-null bitmap.
 */
package com.vivo.puresearch.client.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;

public class BackgroundBlurLayout extends RelativeLayout {
    /**
     * When true, fastblur passes its result through getRadiusMaskingBitmap.
     */
    private boolean mRound;
    private Bitmap mBg;
    /**
     * Corner radius in pixels, used both for the mask and for the clip path in onDraw.
     */
    private int mRadius = 0;


    public BackgroundBlurLayout(Context context) {
        this(context, null);
    }

    public BackgroundBlurLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundBlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The radius is clamped to 0..25, the upper limit ScriptIntrinsicBlur accepts, so 40 becomes
     * 25 and a negative value becomes 0, which skips the blur.
     */
    private Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius <= 0) {
            radius = 0;
        } else if (radius > 25) {
            radius = 25;
        }
        // The blur is written into a mutable copy, leaving sentBitmap untouched. If no
        // RenderScript context is available or the radius is not positive, the copy is returned unblurred.
        RenderScript rs = (context != null && radius > 0) ? RenderScript.create(context) : null;
        if (rs != null) {
            // The input reads the original bitmap and the output has the same type. The blurred
            // pixels are copied into the mutable copy, and then every RenderScript object is
            // destroyed.
            final Allocation input = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            script.destroy();
            output.destroy();
            input.destroy();
            rs.destroy();
        }

        Bitmap res = bitmap;
        if (mRound) {
            res = getRadiusMaskingBitmap(bitmap, mRadius);
        }
        return res;
    }

    /**
     * Paints a translucent rounded rect into a new bitmap, then draws fastblur onto it with
     * SRC_IN, so pixels remain only where the rounded rect has alpha. The new bitmap is returned.
     */
    private Bitmap getRadiusMaskingBitmap(Bitmap fastblur, int radius) {
        Bitmap output = Bitmap.createBitmap(fastblur.getWidth(), fastblur.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect dstRect = new Rect(0, 0, fastblur.getWidth(), fastblur.getHeight());
        RectF dstRecrF = new RectF(new Rect(0, 0, fastblur.getWidth(), fastblur.getHeight()));
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRoundRect(dstRecrF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect destRect = new Rect(0, 0, fastblur.getWidth(), fastblur.getHeight());
        canvas.drawBitmap(fastblur, destRect, dstRect, paint);
        return output;
    }

    private void init() {
        // ViewGroups skip onDraw by default; clearing this flag makes the background drawing in
        // onDraw run.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint;
        if (mBg != null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            RectF dest = new RectF(0, 0, getWidth(), getHeight());

            int[] location = new int[2];
            // src uses screen coordinates, so mBg is sampled at the view's on-screen offset. For
            // example, a 1080×400 view at (0, 300) draws mBg's rows 300 to 700.
            getLocationOnScreen(location);

            Rect src = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
            PureSearchLog.logDebug("Maoboli", "on draw:" + mBg + " src:" + src + " dest:" + dest + " localtion:" + location[0] + "," + location[1] + " radius:" + mRadius);
            paint.setColor(0xffffffff);
            Path path = new Path();
            float[] rid;
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // When getScreenType is above zero all four corners are rounded; otherwise only the
            // top two are.
            if (ScreenUtils.getScreenType(getContext()) > 0) {
                rid = new float[]{
                        mRadius, mRadius, mRadius, mRadius,
                        mRadius, mRadius, mRadius, mRadius
                };
            } else {
                rid = new float[]{
                        mRadius, mRadius, mRadius, mRadius,
                        0, 0, 0, 0
                };
            }

            path.addRoundRect(dest, rid, Path.Direction.CW);
            // Clipping confines the bitmap to the rounded outline, and the surrounding save and
            // restore undo the clip for later drawing.
            canvas.clipPath(path);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(mBg, src, dest, paint);
            canvas.restore();
        }

    }

    /**
     * Defaults to square corners, a blur radius of 15 and no mask.
     */
    public void setBg(Bitmap bg) {
        setBg(bg, 0, 15);
    }

    public void setBg(Bitmap bg, int radius, int blurRadius) {
        setBg(bg, radius, blurRadius, false);
    }

    /**
     * A null bitmap leaves the current background and settings unchanged. fastblur runs once as a
     * check and again to produce the stored bitmap. mRadius and mRound are assigned between the
     * two calls, so the stored bitmap is masked with the new values.
     */
    public void setBg(Bitmap bg, int radius, int blurRadius, boolean round) {
        if (bg != null && (fastblur(getContext(), bg, blurRadius) != null)) {
            mRadius = radius;
            mRound = round;
            mBg = fastblur(getContext(), bg, blurRadius);
        }
    }
}
