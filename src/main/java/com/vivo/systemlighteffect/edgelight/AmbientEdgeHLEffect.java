/*
 * Masks an edge light effect to a ring arc drawn by a circle shader. A paint node using DST_IN
 * keeps only the existing pixels that the ring covers. A size listener re-centres and re-sizes the
 * ring on each layout, and the light angle and spread pick which arc is lit. HDR is enabled on
 * both the base effect and its edge blur node.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.base.ColorPlateBasedEdgeLightEffect;
import app.shader2.CircleShader;
import util.DisplayUtils;

public class AmbientEdgeHLEffect extends ColorPlateBasedEdgeLightEffect {

    private final RenderNodes.DrawableNode blurNode;
    private final CircleShader ambientShader;

    public AmbientEdgeHLEffect(Context context) {
        super(context);
        initBlurNode();

        // define border
        float strokeWidthDp = 1.6f;
        // Converted once here and captured by the size listener, so the radius inset uses the same
        // stroke width that the shader draws with.
        float strokeWidthActual = DisplayUtils.dp2px(context, strokeWidthDp);

        ambientShader = new CircleShader(context);
        ambientShader.setStrokeWidth(strokeWidthActual);
        ambientShader.setOpacity(0.4f);

        // Must come after ambientShader is assigned, because the node's paint is built around that
        // shader.
        blurNode = createBlurNode();

        blurNode.setOnSizeChangedListener((width, height, innerWidth, innerHeight) -> {
            applySize(strokeWidthActual, width, height, innerWidth, innerHeight);
        });

        setHdr(true, 1.2f);
        setLightAngle(135f);
        setLightSpread(180f);
    }

    /**
     * DST_IN keeps what is already drawn only where the shader paints, scaled by its alpha, so the
     * ring acts as a mask over the edge light.
     */
    private RenderNodes.DrawableNode createBlurNode() {
        Paint p = new Paint();
        p.setShader(ambientShader);
        p.setBlendMode(BlendMode.DST_IN);
        RenderNodes.PaintNode yesNode = new RenderNodes.PaintNode(p);
        addRenderNode(yesNode);
        return yesNode;
    }

    private void applySize(float strokeWidth, int width, int height, int innerWidth, int innerHeight) {
        blurNode.setPosition(0, 0);
        blurNode.setSize(width, height);
        ambientShader.setCenter(width / 2f, height / 2f);
        // Insets by half the stroke so the ring fits the shorter side: 300 by 200 with a 4 px
        // stroke gives (200 - 4) / 2 = 98.
        float radius = (Math.min(width, height) - strokeWidth) / 2f;
        ambientShader.setRadius(radius);
    }

    public void setLightAngle(float angle) {
        // Reduces the angle below 360 and then subtracts 90: 135 gives a start of 45, and 450
        // becomes 90 and then 0.
        ambientShader.setStartAngle(angle % 360 - 90);
    }

    public void setLightSpread(float spread) {
        ambientShader.setSweepAngle(spread);
    }

    @Override
    public void setHdr(boolean enable, float curve) {
        super.setHdr(enable, curve);
        // The edge blur node gets the curve as its HDR ratio when enabled and 1.0 when disabled.
        edgeBlurNode.setHdrRatio(enable ? curve : 1.0f);
    }
}
