/*
 * Animates a wavy edge glow followed by a particle sweep. A wave node reads the source node
 * through an EdgeShader, and a blur node reads the wave node but is only put into the chain while
 * the switch animation runs. Three animations registered under id 3001 settle the wave amplitude,
 * push the wave offset and HDR brightness, and swap in the blur. When the offset animation passes
 * fraction 0.88 it starts the particle animation 10000 once, and that animation's end listener
 * re-arms the trigger. Both size listeners rebuild the padded scan size and the control-point
 * table.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.torviria.animation.interpolator.b_2;
import com.vivo.fastrenderengine.canvasrender.g_2;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.EffectNode;
import app.shader2.EdgeShader;
import app.shader2.ParticleShader;
import app.view.hdr.EffectLog;
import app.view.hdr.ViewHdrUtils;

/**
 * 波边界扫光特效
 */
public class WavesBoundScanLightEffect extends BaseSurfaceLightEffect {

    private g_2.m_2 waveNode;

    private boolean scanning = false; // 为true说明正在扫光

    private com.vivo.fastrenderengine.canvasrender.f_2 scanRenderNode;

    private EffectNode scanAnimator;

    private Paint blurPaint;

    private EdgeShader waveShader;

    private float[][] waveParams;

    private Paint scanPaint;

    private int scanWidth, scanHeight;

    /**
     * Upper bound of the value passed to the blur node, reached at switch fraction 1.
     */
    private float maxOffset = 15;

    private float blurRadius = 4;

    private float fadeRatio = 1.2f;

    private float lateThreshold = 0.88f;

    private float startAmplitude = 0.6f;

    private int durationMs = 2300;

    private float minScale = 0;

    private boolean thresholdReached = false;

    // 为true时不再改写波形画笔的HDR参数
    private boolean alphaLocked = false;

    public WavesBoundScanLightEffect(Context context) {
        super(context);
        // The span 2300 matches durationMs, which onScanFrame uses to turn the fraction back into
        // milliseconds.
        scanAnimator = new EffectNode(
                0,
                2300,
                f -> onScanFrame(f),
                new EffectNode.AnimationEndListener(){
                    @Override
                    public void onEnd() {
                        // Clearing the flag lets the next offset pass trigger the particle sweep
                        // again.
                        thresholdReached = false;
                        scanRenderNode.F(0);
                        scanRenderNode.B();
                    }
                }
        );
        initWaveNodes();
        initScanNode();
    }

    /**
     * 初始化扫光粒子节点
     */
    private void initScanNode() {
        ParticleShader bitmapShader = new ParticleShader(this.context);
        bitmapShader.setAlpha(1f);
        scanPaint = new Paint();
        ViewHdrUtils.setPaintHdrInfo(scanPaint, true, 1.1f);
        scanPaint.setShader(bitmapShader);
        // 创建粒子系统
        scanRenderNode = new com.vivo.fastrenderengine.canvasrender.f_2(scanPaint);
        scanRenderNode.E(0.8f);
        scanRenderNode.K(false);
        scanRenderNode.F(150);
        scanRenderNode.L(2000);
        scanRenderNode.G(com.vivo.fastrenderengine.canvasrender.f_2.k0);
        scanRenderNode.P(1.0f);
        scanRenderNode.J(0.5f);
        scanRenderNode.S(60f);
        scanRenderNode.Q(com.vivo.fastrenderengine.canvasrender.f_2.i0);
        scanRenderNode.R(3f, 1.0f);
        scanRenderNode.M(true);
        scanRenderNode.U(0.5f, 1.0f);
        scanRenderNode.O(0.5f, 1.0f);
        // 颜色
        float[] scanColorStart = colorToFloats(Color.parseColor("#FFFFFFFF"));
        float[] scanColorEnd = colorToFloats(Color.parseColor("#33FFFFFF"));
        // 设置渐变颜色
        scanRenderNode.T(scanColorStart[0], scanColorStart[1], scanColorStart[2], scanColorStart[3], 0, 0, 0, 0);
        scanRenderNode.N(scanColorEnd[0], scanColorEnd[1], scanColorEnd[2], scanColorStart[3], 0, 0, 0, 0);
        scanRenderNode.W(0, 1);
        scanRenderNode.H(true);
        // 添加到特效链
        addNode(scanRenderNode);
        // 注册扫光动画
        addAnimation(10000, scanAnimator);
    }


    private void initWaveNodes() {
        // 创建波形画笔
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        waveShader = new EdgeShader(this.context);
        waveShader.setBaseIntensity(0.4f);
        updateWaveParams();
        blurPaint.setShader(waveShader);
        waveNode = new g_2.m_2(blurPaint);
        waveNode.r(sourceNode);
        addNode(waveNode);
        // 模糊节点以波形节点为输入
        blurNode = new g_2.b_2(blurRadius, 1.0f);
        blurNode.r(waveNode);
        // 设置尺寸变更
        waveNode.m((w, h, o, p)-> onScanNodeSizeChanged(w, h, o, p));
        blurNode.m((w, h, o, p)-> onBlurNodeSizeChanged(w, h, o, p));
        // 添加第一段波形动画
        addAnimation(3001, new EffectNode(
                250,
                2000,
                new b_2(0, 1f, 2.0f, 0.05f, 1),
                x -> onWaveAnimate(x),
                ()-> finishWaveIn()
                ));
        // 添加第二段波形动画
        addAnimation(3001, new EffectNode(
                0,
                1200,
                new b_2(0, 1f, 1.2f, 0.1f, 1),
                ()-> startScanning(),
                x -> onBlurAnimate(x),
                ()-> stopScanning()
                ));
        // 添加切换动画
        addAnimation(3001, new EffectNode(
                250,
                750,
                new LinearInterpolator(),
                ()-> switchToWaveNode(),
                x-> onSwitchProgress(x),
                ()-> onSwitchEnd()
        ));
    }


    private void updateWaveParams() {
        if (waveShader != null) {
            waveShader.setAmplitude(0);
            waveShader.setWaveOffset(scanHeight * 1.0f);
            waveShader.setSize(scanWidth, scanHeight);
            waveShader.setIntensity(1.0f);
        }
        float w = scanWidth;
        // Rows are X positions and Y offsets as fractions of the scan size, plus spreads scaled by
        // width; at width 200 the X row is 10, 60, 106, 164, 200. Rebuilding also discards the Y
        // values changed by updateWaveOffsets.
        float[] newStartX = new float[] { w * 0.05f, w * 0.3f, w * 0.53f, w * 0.82f, w * 1.0f};
        float h = scanHeight;
        float[] newStartY = new float[] { h * 0.04f, -h * 0.05f, -h * 0.05f, h * 0.02f, -h * 0.01f};
        float[] newEndY = new float[] { w * 0.27f, w * 0.38f, w * 0.23f, w * 0.0f, w * 0.0f};
        waveParams = new float[][]{ newStartX, newStartY, newEndY };
    }

    private void onScanNodeSizeChanged(int w, int h, int old1, int old2) {
        EffectLog.debug("WavesBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:" + w + ", h:" + h);
        // Padding is removed from the size: w 300 with 10 on each side gives 280.
        scanWidth = w - paddingLeft - paddingRight;
        scanHeight = h - paddingTop - paddingBottom;
        if (scanRenderNode != null) {
            // The particle node is placed using the full unpadded width.
            scanRenderNode.X(w, 10);
            scanRenderNode.n(w / 2f, 5);
        }
        if (waveNode != null) {
            waveNode.p(scanWidth, scanHeight);
            waveNode.s(cornerRadius, cornerRadius);
        }
        if (blurNode != null) {
            blurNode.n(getCenterX(), getCenterY());
            blurNode.p(scanWidth, scanHeight);
        }
        updateWaveParams();
    }

    private void onBlurNodeSizeChanged(int w, int h, int old1, int old2) {
        EffectLog.debug("WavesBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h);
        scanWidth = w - paddingLeft - paddingRight;
        scanHeight = h - paddingTop - paddingBottom;
        if (waveNode != null) {
            waveNode.p(scanWidth, scanHeight);
            waveNode.s(cornerRadius, cornerRadius);
        }
        if (blurNode != null) {
            blurNode.n(getCenterX(), getCenterY());
            blurNode.p(scanWidth, scanHeight);
        }
        updateWaveParams();
    }

    private void onWaveAnimate(float x) {
        updateWaveAmplitude(x);
    }

    private void finishWaveIn() {
        updateWaveAmplitude(1.0f);
        updateWaveOffsets(0f);
    }

    private void startScanning() {
        scanning = true;
    }

    private void onBlurAnimate(float x) {
        updateWaveOffsets(x);
        // With a positive height this reduces to x >= 0.88; thresholdReached keeps it to one sweep
        // per pass.
        if (!thresholdReached && scanHeight > 0 && x * scanHeight >= lateThreshold * scanHeight) {
            thresholdReached = true;
            if (scanRenderNode != null) {
                scanRenderNode.F(150);
                playAnimation(10000);
            }
        }
        if (!alphaLocked) {
            // Brightness is 1 + 1.2 × (1 - x): 2.2 at the start, 1.6 at 0.5, 1.0 at the end.
            applyBlurPaint(true, 1f + fadeRatio * (1 - x));
        }
    }

    private void stopScanning() {
        scanning = false;
        if (!alphaLocked) {
            applyBlurPaint(false, 1f);
        }
    }

    private void switchToWaveNode() {
        // Despite the name, this puts the blur node in the wave node's place; onSwitchEnd reverses
        // the swap.
        removeNode(waveNode);
        addNode(blurNode);
    }

    private void onSwitchProgress(float x) {
        updateBlurScale(x);
    }

    private void onSwitchEnd() {
        updateBlurScale(0f);
        removeNode(blurNode);
        addNode(waveNode);
    }

    private void onScanFrame(float x) {
        if (scanRenderNode != null) {
            // Fraction 0.5 gives 1150 ms of particle time.
            long renderTime = (long) (durationMs * x);
            scanRenderNode.a0(renderTime);
            double progress = x;
            float clipLeft = (float) Math.sin(0.3141592653589793 * progress * durationMs);
            float clipRight = (float) Math.sin(progress * 0.6283185307179586 * durationMs);
            // Math.random adds a value in [0, 1) to the second argument, so it changes on every
            // frame.
            scanRenderNode.W(clipLeft, clipRight + (float) Math.random());
        }
    }

    private void applyBlurPaint(boolean canHdr, float alpha) {
        if (blurPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(blurPaint, canHdr, alpha);
        }
    }

    private static float[] colorToFloats(int color) {
        // Masking after each shift drops sign extension: 0x80FF0000 gives {1, 0, 0, ~0.502}.
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = ((color) & 0xFF) / 255.0f;
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        return new float[]{r, g, b, alpha};
    }

    private void updateWaveAmplitude(float x) {
        if (x > 1.0f) {
            x = 1.0f;
        }
        if (waveShader != null) {
            // Only values above 1 are clamped: 0 gives 0.6, 0.5 gives 0.3, 1 gives 0.
            waveShader.setAmplitude(startAmplitude * (1 - x));
        }
    }

    private void updateBlurScale(float x) {
        if (x > 1.0f) {
            x = 1.0f;
        }
        if (blurNode != null) {
            // Yields 1 at fraction 0, 8.5 at 0.5 and 16 at 1.
            blurNode.u(minScale + ((maxOffset - minScale) * x + 1));
        }
    }

    private void updateWaveOffsets(float x) {
        if (x > 1.0f) {
            x = 1.0f;
        }
        if (waveShader != null) {
            // With height 100 and x 0.5 the offset is 50 and the two middle Y points become -4.25
            // (scale 0.85).
            waveShader.setWaveOffset(scanHeight * (1 - x));
            float scale = (1 - 0.3f * x);
            waveParams[1][1] = -scanHeight * 0.05f * scale;
            waveParams[1][2] = -scanHeight * 0.05f * scale;
            waveShader.setControlPoints(waveParams[0], waveParams[1]);
            waveShader.setPointSpreads(waveParams[2]);

            // The fade is continuous with the other branch: x 0.8 gives about 1.0, 0.9 gives 0.7
            // and 1 gives 0.4.
            if (x > 0.8f) {
                waveShader.setIntensity((1 - x) * 0.6f / 0.19999999f + 0.4f);
            } else {
                waveShader.setIntensity(1.0f);
            }
        }
    }

}
