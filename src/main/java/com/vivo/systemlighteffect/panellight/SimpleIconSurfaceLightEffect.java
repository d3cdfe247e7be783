/*
 * Draws the base light effect with an icon bitmap on top inside a layer composited with SRC_IN. On
 * resize it works out which part of the bitmap to show and stretches it over the whole view. Until
 * a bitmap and a positive size are both present, the source and destination rectangles stay empty.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 图标扫光特效
 */
public class SimpleIconSurfaceLightEffect extends BaseSurfaceLightEffect {

    private final Paint layerPaint = new Paint();
    private Bitmap iconBitmap;
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();

    public SimpleIconSurfaceLightEffect(Context context) {
        super(context);
        layerPaint.setBlendMode(BlendMode.SRC_IN);
    }

    /**
     * 保存图层（关键！），颜色只能叠加在原图像覆盖的区域
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint);
        super.draw(canvas);
        if (iconBitmap != null) {
            // Drawn after super.draw inside the layer, so the icon lies over the light before the
            // layer is composited.
            canvas.drawBitmap(iconBitmap, srcRect, dstRect, null);
        }
        canvas.restore();
    }

    /**
     * 根据尺寸计算 Bitmap 的 srcRect 和 dstRect
     */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Zero sizes and a missing bitmap leave the previous rectangles unchanged.
        if (w > 0 && h > 0 && iconBitmap != null) {
            int bitmapWidth = iconBitmap.getWidth();
            int bitmapHeight = iconBitmap.getHeight();

            // 计算裁剪框 srcRect (居中裁剪)
            if (w < bitmapWidth && h < bitmapHeight) {
                // Center crop happens only when the bitmap is larger on both axes: a 300×200
                // bitmap in a 100×100 view gives src (100, 50, 200, 150); otherwise the whole
                // bitmap is stretched.
                int left = (bitmapWidth - w) / 2;
                int top = (bitmapHeight - h) / 2;
                srcRect.set(left, top, left + w, top + h);
            } else {
                srcRect.set(0, 0, bitmapWidth, bitmapHeight);
            }

            // 计算绘制框 dstRect (填充整个 View)
            dstRect.set(0, 0, w, h);
        }
    }


}
