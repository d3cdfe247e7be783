/*
 * Draws a glowing trail that travels around the inner edge of the control's bounds. A path node
 * stroked with a trail shader follows an edge path that is recomputed on each bounds change, and
 * the shader's length ratio sets how much of that path the trail covers. Three animation nodes
 * drive the shared glowLevel and flowOffset: one raises the glow, one moves the trail, and one
 * fades the glow while still moving it. Drawing is skipped while glowLevel is zero.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import animation.EffectNode;
import com.vivo.fastrenderengine.canvasrender.PathResult;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import shader.TrailShader;
import util.DisplayUtils;
import app.view.hdr.ViewHdrUtils;

/**
 * 沿控件边界流动的内发光拖尾效果，继承于BaseInnerLightEffect
 */
public class TrailFlowInnerGlowEffect extends BaseInnerLightEffect {
    // 拖尾长度
    private float targetLength = 1200.f;
    // 边界路径长度
    private float perimeter = 2000.f;
    // 流动速度
    private float flowSpeed = 0.2f;

    /**
     * Stroke width passed to computeEdgePath; the path node then uses the stroke width that the
     * path result reports.
     */
    private float trailWidth = 36f;

    // Shader组件
    private TrailShader trailShader = null;
    private RenderNodes.PathNode trailNode = null;

    // 动画状态
    private float glowLevel = 0.f;
    private float maxGlow = 0.6f;
    private float fadeScale = 1.0f;
    private float pulseScale = 1.0f;
    private float flowOffset = 0f;

    // 颜色配置
    private final float[] lightColors = {
            1.0f, 1.0f, 1.0f, 1.0f,
    };
    private final float[] lightStops = {
            1.0f,  0.0f, 1.0f, 0.0f
    };
    private final float[] lightWeights = {
            1.f,  1.f, 1.f, 1.f
    };

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);

        // 初始化Shader和渲染节点
        initTrail();

        // 设置边界变化监听器
        setOnBoundsChangeListener(this::updateTrailLength);

        // 配置动画节点
        addAnimation(1001, new EffectNode(0, 500, this::growGlow));
        // A length of Integer.MAX_VALUE keeps the flow moving for as long as this node runs.
        addAnimation(2001, new EffectNode(0, Integer.MAX_VALUE, this::flowTrail));
        addAnimation(2002, new EffectNode(0, 500, this::fadeTrail));
    }

    /**
     * 初始化Shader和渲染节点
     */
    private void initTrail() {
        // 创建Shader
        trailShader = new TrailShader(context);
        trailShader.setIntensity(glowLevel);
        trailShader.setOffset(flowOffset);
        trailShader.setColor(Color.WHITE);
        trailShader.setColors(lightColors);
        trailShader.setStops(lightStops);
        trailShader.setWeights(lightWeights);

        // 创建渲染节点
        Paint paint = new Paint();
        paint.setShader(trailShader);
        trailNode = new RenderNodes.PathNode(paint);

        addRenderNode(trailNode);
        // Must run after trailNode is created, because it reads that node's paint.
        applyTrailHdr(1.4f);
    }

    /**
     * 根据边界路径设置渲染节点和拖尾长度
     */
    private void updateTrailLength() {
        // 获取边界路径
        PathResult pathResult = computeEdgePath(trailWidth,1f, true);
        perimeter = pathResult.getLength();

        // perimeter is stored before this check, so it can end up 0, but in that case the node and
        // shader keep their previous path and ratio.
        if (pathResult.getPath() != null && perimeter > 0) {
            // 设置渲染节点
            trailNode.setPath(pathResult.getPath());
            trailNode.setStrokeWidth(pathResult.getStrokeWidth());
            trailNode.setBounds(pathResult.getBounds());

            // 更新Shader参数
            float lengthEffect = DisplayUtils.isSmallScreen() ? Math.min(0.90f, targetLength / perimeter) : targetLength / perimeter;
            // Example: a 2000 perimeter gives 1200 / 2000 = 0.6; a 1200 perimeter gives 1.0, which
            // is capped at 0.9 on small screens.
            trailShader.setLengthRatio(lengthEffect);
        }
    }

    private void growGlow(float progress, int delta) {
        // Adds delta / 500 per step, capped at maxGlow: a 16 ms step adds 0.032, so the 0.6 cap is
        // reached after about 300 ms of the 500 ms node.
        glowLevel = Math.min(maxGlow, glowLevel +  delta / 500f);
        trailShader.setIntensity(glowLevel);
    }

    // 流水效果函数
    private void flowTrail(float progress, int delta) {
        // Advances the offset by 0.2 per second, so a 16 ms step adds 0.0032; the offset keeps
        // growing without wrapping.
        flowOffset += (delta / 1000f) * flowSpeed;
        trailShader.setOffset(flowOffset);
    }

    private void fadeTrail(float progress, int delta) {
        // 渐弱效果 - 从当前值降到0，同时继续流动
        glowLevel = Math.max(0, glowLevel - delta / 500f);
        trailShader.setIntensity(glowLevel);

        flowOffset += (delta / 1000f) * flowSpeed;
        trailShader.setOffset(flowOffset);
    }

    /**
     * 为Shader和渲染节点画笔设置HDR
     */
    private void applyTrailHdr(float curve) {
        ViewHdrUtils.setShaderHdrInfo(trailShader, true, curve);
        ViewHdrUtils.setPaintHdrInfo(trailNode.getPaint(), true, curve);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing draws at zero glow, which covers both the time before the grow animation raises
        // it and the time after fading ends.
        if (isEnabled() && !(glowLevel <= 0)) {
            super.draw(canvas);
        }
    }
}
