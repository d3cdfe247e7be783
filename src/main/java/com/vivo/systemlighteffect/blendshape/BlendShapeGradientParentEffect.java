/*
 * Wraps a base surface light effect whose gradient can be snapped to its start or end state. The
 * constructor builds the surface node and animations first, since setGradientVisible only acts
 * once that node exists, and then leaves the gradient visible.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import animation.EffectNode;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    private EffectNode.AnimationEndListener listener;
    public BlendShapeGradientParentEffect(Context context) {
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
    }

    /**
     * Visible sets the surface node's alpha and animation progress to 0, and hidden sets both to
     * 1; nothing changes while the node is null.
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
}
