/*
 * Edge light effect that draws its colour plate into a SRC_IN layer, so the result appears only
 * over pixels the canvas already holds. The constructor turns animation off, sets a 14 blur radius
 * and HDR, and registers the effect as its own draw-parameter listener. Bounds updates do not
 * place the effect directly: the first width seen is cached as the original, and each later width
 * rescales and shifts the colour plate relative to it.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import render.effect.DrawParamListener;
import com.vivo.systemlighteffect.base.ColorPlateBasedEdgeLightEffect;
import app.view.hdr.EffectLog;
import app.view.hdr.ViewHdrUtils;

public class BlendEdgeLightEffect extends ColorPlateBasedEdgeLightEffect implements DrawParamListener {
    private final Paint layerPaint = new Paint();
    private float cachedWidth;

    public BlendEdgeLightEffect(Context context) {
        // Passes ratio 101 and scale 1 to the parent constructor.
        this(context,101,1f);
    }

    public BlendEdgeLightEffect(Context context, int ratio, float scale) {
        super(context,ratio,scale);
        setAnimationEnabled(false);
        initBlurNode();
        setBlurRadius(14F);
        layerPaint.setBlendMode(BlendMode.SRC_IN);
        setHdr(true,1.4f);
        setDrawParamListener(this);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // A cached width of zero or less counts as unset, so the first positive width becomes the
        // reference and later widths are measured against it.
        if (cachedWidth <= 0.0f) {
            cachedWidth = width;
        }
        updateScaleRatio(cachedWidth,
                    width);
    }


    // 根据控件原始宽(outer)和当前宽(inner)计算缩放和平移
    private void updateScaleRatio(float outerWidth, float innerWidth) {
        EffectLog.debug("BlendEdgeLightEffect","[setScaleRatio] width:" + outerWidth + ",innerWidth:" + innerWidth);
        if (colorPlateNode != null) {
            // Example: an effect width of 220 over an outer width of 200 gives scale 1.1; an inner
            // width of 178 then gives translate (200 - 178) / 1.1 = 20, which both axes add after
            // subtracting edgeOffset.
            float scale = getEffectWidth() / outerWidth;
            colorPlateNode.setScale(scale);
            float translate = (outerWidth - innerWidth) / scale;
            float translateX = -edgeOffset + (widthScale - 1.0f) * outerWidth / 2f + translate;
            float translateY = translate - edgeOffset;
            colorPlateNode.setTranslate(translateX,translateY);
        }
    }

    @Override
    public void setAlphaValue(int alpha) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setHdr(boolean enable, float curve) {
        super.setHdr(enable, curve);

        // The layer paint, and the edge blur node when it exists, receive the curve when enabled
        // and 1.0 when disabled.
        ViewHdrUtils.setPaintHdrInfo(layerPaint, enable, enable ? curve : 1.0f);
        if (edgeBlurNode != null) {
            edgeBlurNode.setHdrRatio(enable ? curve : 1.0f);
            EffectLog.debug("BlendEdgeLightEffect","setHdr:" + curve);
        } else {
            EffectLog.warn("BlendEdgeLightEffect","setHdr but mBlurNode is null");
        }
    }
}
