/*
 * Renders a text sweep: a light layer with blur radius 4 whose shader scale and offset follow the
 * bounds reported through the DrawParamListener callback. Drawing happens inside an SRC_IN layer
 * and adds a full-size tint rectangle. Because isLightMode starts false, the tint uses DARKEN. The
 * light starts hidden, and alpha changes are ignored.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.view.hdr.EffectLog;
import render.effect.DrawParamListener;

/**
 * 文字扫光特效
 */
public class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements DrawParamListener {

    private float currentWidth;
    private float scaleRatio = 1f;
    private float initialRadius = 4;
    private final Paint layerPaint = new Paint();
    private boolean isLightMode = false;
    private final Paint overlayPaint = new Paint();

    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1);
        setupLightLayer();
        overlayPaint.setStyle(Paint.Style.FILL);
        applyThemeTint(isLightMode);
        setBlurRadius(initialRadius);
        prepareLayer();
        layerPaint.setBlendMode(BlendMode.SRC_IN);
        setDrawParamListener(this);
        applyPrimaryRatio(1.5f);
        applySecondaryRatio(1.5f);
        setLightVisible(false);
    }

    /**
     * Empty override, so alpha values routed here never reach the base effect.
     */
    @Override
    public void setAlphaValue(int alpha) {
    }
    
    @Override
    public void setBounds(float sl, float st, float sw, float sh) {
        // Only the width is used; the other bounds are ignored.
        this.currentWidth = sw;
        applyScaleRatio(currentWidth, scaleRatio);
    }

    private void applyPrimaryRatio(float ratio) {
        if (lightShader == null) {
            return;
        }

        lightShader.setPrimaryRatio(ratio);
    }

    private void applySecondaryRatio(float ratio) {
        if (lightShader == null) {
            return;
        }

        lightShader.setSecondaryRatio(ratio);
    }

    private void applyScaleRatio(float width, float ratio) {
        EffectLog.debug("TextSurfaceLightEffect", "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        if (lightShader == null) {
            return;
        }

        float waveLength = getScanLength();
        // With scan length L and width 200: ratio 1 gives scale L/200 and x offset -lightOffset;
        // ratio 1.5 gives L/300 and -lightOffset + 50, centring the wider wave.
        lightShader.setScale(waveLength / (width * ratio));
        lightShader.setOffset(-lightOffset + (ratio - 1) * width / 2, -lightOffset);
    }

    private void applyThemeTint(boolean light) {
        // Light theme tints with OVERLAY, dark theme with DARKEN.
        if (light) {
            overlayPaint.setBlendMode(null);
            overlayPaint.setColor(0x339D9D9D);
            overlayPaint.setBlendMode(BlendMode.OVERLAY);
        } else {
            overlayPaint.setColor(0x0FFFFFFF);
            overlayPaint.setBlendMode(null);
            overlayPaint.setBlendMode(BlendMode.DARKEN);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint);
        super.draw(canvas);
        // Drawn inside the layer after the light, so the tint is clipped by the same SRC_IN
        // composite.
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        canvas.restore();
    }

}
