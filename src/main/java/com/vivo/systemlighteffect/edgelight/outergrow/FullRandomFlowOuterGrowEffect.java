/*
 * Draws an outer glow as a flowing shader band along the view's outline, with a separate
 * shadow-style shader drawn beneath it. The constructor builds both shader nodes and then
 * registers a layout callback that copies the outline geometry into both nodes. It also registers
 * two animations that move a shared progress value up or down to fade the flow shader. drawContent
 * draws the shadow node first, then the remaining content inside an enlarged offscreen layer.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.torviria.animation.interpolator.SpringInterpolator;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.OutlineData;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.effect.EffectNode;
import app.shader2.FullRandomFlowShader;
import app.shader2.ShadowShader;
import app.view.hdr.EffectSystemConfig;
import app.view.hdr.Trace2;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    private float radius = 200f;
    private FullRandomFlowShader flowShader = null;
    private CanvasNodes.ShaderNode flowNode = null;
    private ShadowShader noiseShader = null;
    private CanvasNodes.ShaderNode noiseNode = null;
    private final float[] startColors = new float[]{1.0f, 0.1f, 1.0f, 0.2f};
    private final float[] endColors = new float[]{1.0f, 0.0f, 1.0f, 0.24f};
    private SpringInterpolator fadeInInterpolator = new SpringInterpolator(0, 1f, 0.3f, 1f, 1);
    private SpringInterpolator fadeOutInterpolator = new SpringInterpolator(0, 1f, 1f, 1f, 1);
    private float lineWidth = 24f;
    private float progress = 0f;
    private final float blurSize;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1f, 200f);
        // Low-performance devices get a blur value of 5 instead of 20, and that value is passed to
        // createOutlineData on every layout.
        if (EffectSystemConfig.getInstance().isLowPerformanceDevice()) {
            blurSize = 5f;
        } else {
            blurSize = 20f;
        }
        // Both nodes must exist before the layout callback below is registered, because the
        // callback dereferences flowNode and noiseNode without null checks.
        initNoiseShader();
        initFlowShader();
        initColorPlate();
        setGlowWidth(40f);
        setOnLayoutChanged(() -> {
            OutlineData data = createOutlineData(blurSize, radius, true);
            // When no path is produced, both nodes keep their previous geometry, but
            // onOutlineUpdated still runs.
            if (data.getPath() != null) {
                flowNode.setPath(data.getPath());
                flowNode.setBounds(data.getBounds());
                flowNode.setCornerRadii(data.getCornerRadii());
                noiseNode.setPath(data.getPath());
                noiseNode.setBounds(data.getBounds());
                noiseNode.setCornerRadii(data.getCornerRadii());
            }
            onOutlineUpdated();
        });
        addAnimation(1001, new EffectNode(0, Integer.MAX_VALUE, (f, deltaMills) -> {
            // Fade-in adds deltaMills/500 per tick, so a 16 ms frame adds 0.032 and alpha reaches
            // 1 after 500 ms of ticks, then stays clamped there. The flow shader is advanced only
            // here, so the flow moves only while this animation runs.
            progress = Math.min(1.0f, progress + deltaMills / 500f);
            flowShader.setAlpha((progress));
            flowShader.update(deltaMills);
            requestRedraw();
        }));

        addAnimation(1002, new EffectNode(0, 500, (f, deltaMills) -> {
            // Fade-out subtracts at the same rate and clamps at 0. It never calls
            // flowShader.update, so the flow pattern stays still while it fades.
            progress = Math.max(0.0f, progress - deltaMills / 500f);
            flowShader.setAlpha((progress));
            requestRedraw();
        }));
    }

    private void initFlowShader() {
        flowShader = new FullRandomFlowShader(context);
        flowShader.setAlpha(progress);
        flowShader.setFlowWidth(radius);
        flowShader.setHighlightWaveAmplitude(20f);
        flowShader.setHlCP(startColors);
        flowShader.setDiffusionEnable(1.0f);
        flowShader.setDiffusionHeight(36.0f);
        flowShader.setDifCP(endColors);
        Paint paint = new Paint();
        paint.setShader(flowShader);
        flowNode = new CanvasNodes.ShaderNode(paint);
        addNode(flowNode);
    }

    private void initNoiseShader() {
        noiseShader = new ShadowShader(context);
        noiseShader.setShadowSize(0.1f);
        noiseShader.setShadowIntensity(0.3f);
        Paint paint = new Paint();
        paint.setShader(noiseShader);
        noiseNode = new CanvasNodes.ShaderNode(paint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // noiseNode is never passed to addNode, so it is drawn only here, before the layer is
        // opened and outside it.
        Trace2.begin(noiseNode.getName());
        noiseNode.draw(canvas);
        Trace2.end();
        // The layer extends radius (200) past each edge, so a view spanning 0 to 1000 horizontally
        // gets a layer from -200 to 1200.
        canvas.saveLayer(getLeft() - radius, getTop() - radius, getRight() + radius, getBottom() + radius, null, Canvas.ALL_SAVE_FLAG);
        super.drawContent(canvas);
        canvas.restore();
    }
}
