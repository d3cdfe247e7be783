/*
 * Renders a base surface light effect inside an offscreen layer that is composited underneath
 * whatever the canvas already shows. The constructor builds the surface node and animations before
 * touching gradient state, because setGradientVisible acts only on an existing surface node. It
 * ends with the gradient reset to its visible start.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.EffectNode;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    private final Paint layerPaint = new Paint();

    private EffectNode.AnimationEndListener listener;

    public BlendShapeGradientEffect(Context context) {
        super(context);
        initSurfaceNode();
        initAnimations();
        setAnimationEndListener(new EffectNode.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        setGradientVisible(true);
        layerPaint.setBlendMode(BlendMode.DST_OVER);
    }

    /**
     * Visible rewinds the surface node's alpha and animation progress to 0, and hidden jumps both
     * to 1. A call made while the surface node is null changes nothing.
     */
    public void setGradientVisible(boolean visible) {
        if (!visible && surfaceNode != null) {
            surfaceNode.setAlphaProgress(1);
            surfaceNode.setProgress(1);
        }
        if (visible && surfaceNode != null) {
            surfaceNode.setAlphaProgress(0);
            surfaceNode.setProgress(0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With DST_OVER on the layer paint, restore draws this layer beneath the pixels already on
        // the canvas instead of over them.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), layerPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
