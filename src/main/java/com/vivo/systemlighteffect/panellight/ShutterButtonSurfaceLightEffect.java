/*
 * Drives a shutter-button glow: a blurred red node sized to the button, plus a light layer whose
 * corner radius two animations step between startLevel and endLevel. Id 1006 (200 ms) grows the
 * radius and id 1007 (300 ms) shrinks it. Each animation keeps its previous fraction in a
 * one-element array, so every frame applies only the change since the last frame. The
 * setCornerRadius override keeps the glow node's radius equal to the effect's.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.g_2;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.EffectNode;

/**
 * 快门按钮扫光特效
 */
public class ShutterButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    private final g_2.d_2 glowNode;
    private float currentWidth;
    private float startLevel, endLevel;

    private g_2.d_2 createGlowNode() {
        Paint glowPaint = new Paint();
        glowPaint.setColor(Color.RED);
        MaskFilter maskFilter = new BlurMaskFilter(30f, BlurMaskFilter.Blur.NORMAL);
        glowPaint.setMaskFilter(maskFilter);
        g_2.d_2 gainNode = new g_2.d_2(glowPaint);
        gainNode.m((w, h, l, t)-> onGlowSizeChanged(gainNode, w, h, l, t));
        addNode(gainNode);
        return gainNode;
    }

    private void onGlowSizeChanged(g_2.d_2 gainNode, int w, int h, int l, int t) {
        gainNode.n(w / 2f, h / 2f);
        gainNode.p(w, h);
        // Only the first positive width is kept, so later resizes rescale the shader against that
        // first width, e.g. 200 stays in use after a resize to 300.
        if (currentWidth <= 0) {
            currentWidth = w;
        }
        applyGlowScale(currentWidth);
    }

    private static void resetDownProgress(float[] w) {
        w[0] = 0;
    }

    private void updateDownProgress(float[] w, float x) {
        // Adds (range + 15) times the fraction step, capped at endLevel: with startLevel 10,
        // endLevel 30, radius 10 and fraction 0 to 0.5, the radius becomes min(30, 10 + 35 × 0.5)
        // = 27.5.
        float radius = Math.min(endLevel, cornerRadius + ((endLevel - startLevel + 15) * (x - w[0])));
        w[0] = x;
        setCornerRadius(radius);
    }

    private static void resetUpProgress(float[] w) {
        w[0] = 0;
    }

    private void updateUpProgress(float[] w, float x) {
        // Mirror of the press step: subtracts the same scaled delta and never drops below
        // startLevel.
        float radius = Math.max(startLevel, cornerRadius - ((endLevel - startLevel + 15) * (x - w[0])));
        w[0] = x;
        setCornerRadius(radius);
    }

    private void applyGlowScale(float waveLength) {
        if (lightShader != null) {
            // Scale is scan length over the stored width, so a wider button gives a smaller scale.
            lightShader.setScale(getScanLength() / waveLength);
            lightShader.setOffset(-lightOffset, -lightOffset);
        }
    }

    @Override
    public void setCornerRadius(float glowRadius) {
        super.setCornerRadius(glowRadius);
        glowNode.q(glowRadius);
    }

    public ShutterButtonSurfaceLightEffect(Context context) {
        this(context, 101, 1.0f);
    }

    public ShutterButtonSurfaceLightEffect(Context context, int radius, float glowRadius) {
        super(context, radius, glowRadius);
        glowNode = createGlowNode();
        setupLightLayer();
        if (blurNode != null) {
            blurNode.w(0, 0, BlendMode.SRC_IN);
        }
        setBlurRadius(14);
        // Each animation gets its own array, captured by its lambdas; resetting it at start makes
        // the first delta count from fraction 0.
        float[] downProgress = new float[]{0};
        addAnimation(1006, new EffectNode(0, 200, new PathInterpolator(0.25f, 0.07f, 0.25f, 1.0f), () -> resetDownProgress(downProgress), x -> updateDownProgress(downProgress, x), null));
        float[] upProgress = new float[]{0};
        addAnimation(1007, new EffectNode(0, 300, new PathInterpolator(0.5f, 0.0f, 0.43f, 1.0f), () -> resetUpProgress(upProgress), x-> updateUpProgress(upProgress, x), null));
    }

}
