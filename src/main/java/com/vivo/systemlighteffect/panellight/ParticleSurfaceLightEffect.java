/*
 * Builds a particle sweep effect from a ParticleShader drawn through an overlay-blended HDR paint,
 * fed into a renderer node that is added to the effect chain. The constructor reads the device
 * class once, and that choice picks every reduced or full renderer value. An animation registered
 * under id 4001 then drives the node on each frame with the milliseconds since its first frame, so
 * particle motion follows wall-clock time rather than the animation fraction.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.EffectNode;
import app.shader2.ParticleShader;
import app.view.hdr.DeviceUtils;
import app.view.hdr.ViewHdrUtils;

/**
 * 粒子扫光特效
 */
public class ParticleSurfaceLightEffect extends BaseSurfaceLightEffect {

    // 每帧按自首帧起经过的时间推进粒子
    private final EffectNode frameAnimator = new EffectNode(0, Integer.MAX_VALUE, f -> {
        // renderer is only assigned inside setupParticles, so frames reaching this lambda before
        // then do nothing.
        if (this.renderer != null) {
            long currentTime = System.currentTimeMillis();
            // A startTime of 0 means no frame has run yet; the first frame stamps it, so frames at
            // t0 and t0+16 pass 0 and then 16.
            if (this.startTime == 0) {
                this.startTime = currentTime;
            }
            long totalTime = currentTime - this.startTime;
            this.renderer.a0(totalTime);
        }
    });

    private Paint paint;
    private com.vivo.fastrenderengine.canvasrender.f_2 renderer;
    private boolean lightweightMode = false;
    private final float minParticleSize = 40f;
    private final float maxParticleSize = 120f;
    private long startTime = 0;

    public ParticleSurfaceLightEffect(Context context) {
        super(context);
        setupParticles();
    }

    protected void setupParticles() {
        // Read once at construction; later changes in device class do not reconfigure the
        // renderer.
        lightweightMode = DeviceUtils.isLowEndDevice();

        // 创建和设置 Shader
        ParticleShader shader = new ParticleShader(this.context);
        shader.setAlpha(0.9f);
        paint = new Paint();
        paint.setBlendMode(BlendMode.OVERLAY);
        ViewHdrUtils.setPaintHdrInfo(paint, true, 3f);
        paint.setShader(shader);

        // 创建粒子系统
        renderer = new com.vivo.fastrenderengine.canvasrender.f_2(paint);
        this.renderer.y(false);
        this.renderer.E(2.0f);
        this.renderer.K(true);
        // In each ternary the first value is the low-end one, e.g. 5 instead of 80 here.
        this.renderer.F(lightweightMode ? 5: 80);
        this.renderer.L(500);
        this.renderer.S(lightweightMode ? 20: 40.0f);
        this.renderer.G(com.vivo.fastrenderengine.canvasrender.f_2.k0);
        this.renderer.P(lightweightMode ? 1f: 2.0f);
        this.renderer.J(lightweightMode ? 1f: 2.0f);
        this.renderer.Q(com.vivo.fastrenderengine.canvasrender.f_2.i0);
        this.renderer.R(lightweightMode ? 4: 2.0f, lightweightMode ? 4: 2.0f);
        this.renderer.M(true);
        this.renderer.U(0.5f, 1.0f);
        this.renderer.O(0.5f, 1.0f);
        if (lightweightMode) {
            this.renderer.T(1, 1, 1, 0.3f, 0, 0, 0, 0);
            this.renderer.N(1, 1, 1, 0.3f, 0, 0, 0, 0);
        } else {
            this.renderer.T(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f, 0.0f);
            this.renderer.N(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f);
        }
        addNode(renderer);
        // The frame animation is added only after the renderer node is in the chain.
        addAnimation(4001, this.frameAnimator);
    }
}
