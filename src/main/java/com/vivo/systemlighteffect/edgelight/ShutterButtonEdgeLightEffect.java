/*
 * Draws an HDR ring-patterned ripple centred in the effect bounds and driven by wall-clock time.
 * setupRipple, run from the constructor, configures the ripple node, keeps it centred through a
 * size listener and registers an animation node spanning 0 to 800 under key 4005. Each animation
 * step ignores its progress value and instead sends the ripple node the milliseconds elapsed since
 * the first step.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Paint;

import animation.EffectNode;
import com.vivo.fastrenderengine.canvasrender.RippleNode;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import shader.RingShader;
import app.view.hdr.ViewHdrUtils;

public class ShutterButtonEdgeLightEffect extends BaseEdgeLightEffect {
    // 渲染节点
    private RippleNode ringRippleNode;
    /**
     * Zero means not started. It is set on the first animation step and not reset anywhere in this
     * class, so later runs keep counting from that first step.
     */
    private long startTime = 0;

    public ShutterButtonEdgeLightEffect(Context context) {
        super(context);
        // 创建渲染节点
        setupRipple();
    }

    /**
     * Only the outer size is used to centre the ripple; the inner size is ignored.
     */
    private void updateCenter(int width, int height, int innerWidth, int innerHeight) {
        ringRippleNode.setCenter(width / 2f, height / 2f);
    }

    /**
     * Example: the first step at time T stores T and sends 0, and a step 16 ms later sends 16.
     */
    private void updateElapsedTime(float progress) {
        if (ringRippleNode != null) {
            long time = System.currentTimeMillis();
            // If startTime is 0, initialize it with the current timestamp once
            if (startTime == 0) {
                startTime = time;
            }
            // Calculate elapsed time relative to the start timestamp
            long elapsedTime = time - startTime;
            ringRippleNode.setElapsedTime(elapsedTime);
        }
    }

    protected void setupRipple() {
        // Create ring shader pattern
        RingShader ringPattern = new RingShader(context);
        ringPattern.setScale(2.0f);
        Paint ringPaint = new Paint();
        // HDR with a 1.6 curve is set on the paint that the ripple node draws with, before the
        // ring shader is attached.
        ViewHdrUtils.setPaintHdrInfo(ringPaint, true, 1.6F);
        ringPaint.setShader(ringPattern);

        // Create ripple node with ring pattern
        ringRippleNode = new RippleNode(ringPaint);
        // Configure ring ripple parameters
        ringRippleNode.setSizeAttenuation(false);
        ringRippleNode.setInnerReflectRatio(0.3f);
        ringRippleNode.setRingPattern(false);
        ringRippleNode.setUvCount(100);
        ringRippleNode.setXyCount(100);
        ringRippleNode.setBoundaryRange(100f);

        ringRippleNode.setOffsetRange(0.2f, 0.6f);
        ringRippleNode.setOffsetMode(RippleNode.OFFSET_MODE_FLOW);

        ringRippleNode.setAngleRange(0.0f, 360.0f);

        ringRippleNode.setAngleDuration(0.3f);
        ringRippleNode.setAlphaMode(RippleNode.ALPHA_MODE_FADE);

        ringRippleNode.setAlphaRange(1.0f, 3.0f);
        ringRippleNode.setReflectBaseAlpha(true);

        ringRippleNode.setWidthRange(0.5f, 1.5f);

        ringRippleNode.setColorTransform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        ringRippleNode.setReflectColorTransform(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        // Re-centres on each size change, so the ripple stays in the middle of the bounds after
        // layout.
        ringRippleNode.setOnSizeChangedListener((width, height, innerWidth, innerHeight) -> updateCenter(width, height, innerWidth, innerHeight));
        addRenderNode(ringRippleNode);

        // Animation node setup
        EffectNode ambienceEffectParam = new EffectNode(0, 800, (progress) -> updateElapsedTime(progress));
        addAnimation(4005, ambienceEffectParam);
    }
}
