/*
 * RelativeLayout that paints a blurred copy of a given bitmap behind its children, clipped to a
 * rounded rectangle. setBg blurs the bitmap with RenderScript's ScriptIntrinsicBlur, can mask its
 * corners, and stores the result. onDraw then cuts out the region matching the view's position on
 * screen, so the bitmap is read in screen coordinates.
 */
package com.vivo.puresearch.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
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

public class BackgroundBlurLayout extends RelativeLayout{

    private Bitmap mBg;
    private int mRadius = 0;
    private boolean mRound;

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
     * The radius is clamped to 0..25, the range ScriptIntrinsicBlur accepts. For example, 40
     * becomes 25, and -3 becomes 0, which skips blurring.
     */
    private Bitmap fastblur(Context mContext, Bitmap sentBitmap, int radius) {
        if (radius > 25) {
            radius = 25;
        } else if (radius < 0) {
            radius = 0;
        }

        // The mutable copy receives the result and the source bitmap is left untouched. Without a
        // context or a positive radius, the copy is returned unblurred.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        RenderScript rs = mContext != null && radius > 0 ? RenderScript.create(mContext) : null;
        if (rs != null) {
            // The blur reads the allocation wrapping the source and writes into blurInput, which
            // has the same type and acts as the output. Its contents are then copied into the
            // mutable copy.
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation blurInput = Allocation.createTyped(rs, overlayAlloc.getType());

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(radius);
            blur.setInput(overlayAlloc);
            // Perform the Renderscript
            blur.forEach(blurInput);
            blurInput.copyTo(bitmap);
            // Every RenderScript object created here is destroyed before returning, so each call
            // builds and tears down its own context.
            blur.destroy();
            blurInput.destroy();
            overlayAlloc.destroy();
            rs.destroy();
        }

        // Masking uses mRound and mRadius as they stand when fastblur runs.
        if (mRound) {
            return getRadiusMaskingBitmap(bitmap, mRadius);
        }

        return bitmap;
    }


    /**
     * Draws into a new bitmap, so blurBitmap is only read. fastblur
     * passes its own mutable copy.
     */
    private Bitmap getRadiusMaskingBitmap(Bitmap blurBitmap, int radius) {
        // The new ARGB_8888 bitmap starts transparent. A partly transparent black rounded
        // rectangle is drawn as a mask, and SRC_IN keeps the blurred colours only inside it,
        // scaled by the mask's alpha.
        Bitmap output = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
        RectF rectF = new RectF(new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight()));

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(blurBitmap, rect, rect, paint);

        return output;
    }

    private void init() {
        // ViewGroups skip onDraw by default, and this turns it back on so the background gets
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBg != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The offscreen layer makes SRC_IN compose only against the white mask drawn into it,
            // not against content already on the canvas. restore merges the layer back.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            int[] local = new int[2];
            getLocationOnScreen(local);
            // For example, a 300x200 view at screen position (40,500) draws the bitmap region
            // (40,500)-(340,700) into (0,0)-(300,200).
            Rect src = new Rect(local[0], local[1], local[0] + getWidth(), local[1] + getHeight());
            RectF dest = new RectF(0, 0, getWidth(), getHeight());
            PureSearchLog.logDebug("Maoboli","on draw:" + mBg + " src:" + src + " dest:" + dest+ " localtion:" + local[0]+ "," + local[1] + " radius:" + mRadius);

            paint.setColor(0xFFFFFFFF);
            // The opaque white rounded rectangle is the mask, so the bitmap shows at full opacity
            // only inside it.
            canvas.drawRoundRect(dest, mRadius, mRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBg, src, dest, paint);
            canvas.restore();
        }
    }

    public void setBg(Bitmap bg){
        // Defaults are square corners, blur radius 15 and no corner pre-masking.
        setBg(bg, 0, 15);
    }

    public void setBg(Bitmap bg, int radius, int blur) {
        setBg(bg, radius, blur, false);
    }

    public void setBg(Bitmap bg, int radius, int blur, boolean round) {
        // The bitmap is blurred once for this null check and again for the value stored below, so
        // each successful call does the blur work twice.
        if (bg == null || fastblur(getContext(), bg, blur) == null) {
            return;
        }

        // No invalidate is called here, so the new background shows on the next draw that
        // something else triggers.
        mRadius = radius;
        mRound = round;
        mBg = fastblur(getContext(), bg, blur);
    }
}
