/*
 * Draws an outer glow from two shaders that follow the view's outline: a stripe shader and a white
 * highlight trail. Both share a reveal alpha and a flow position. The constructor builds the
 * stripe node, the colour plate and the trail node, then applies an HDR ratio to the trail. It
 * also registers a layout callback that gives both nodes the outline geometry and the trail's
 * share of the outline length. Animations 1001 and 1002 fade in and out at a fixed position, while
 * 2001 and 2002 fade the same way and also move the position. draw skips everything while the
 * effect is inactive or fully faded.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.OutlineData;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.effect.EffectNode;
import app.shader2.CurveShader;
import app.shader2.HighlightShader;
import app.view.hdr.HdrCapability;
import app.view.hdr.ViewHdrUtils;

public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    // Flow line path length.
    private float trailLength = 1200f;
    // Outline path length.
    private float contentLength = 2000f;
    // The speed at which the flow line moves.
    private float flowSpeed = 0.2f;
    // The margin of the effect compared to the view.
    private float outerMargin = 47f;
    /**
     * Passed to the trail shader as its highlight width ratio.
     */
    private float fadeStrength = 0.7f;
    /**
     * Passed to the trail shader as its highlight alpha.
     */
    private float tailScale = 1f;
    private float headScale = 2f;
    private float edgeWidth = 2f;
    // HDR ratio applied to the flow line paint and shader.
    private float baseScale = 1.4f;
    private CurveShader stripeShader = null;
    private CanvasNodes.ShaderNode stripeNode = null;
    // Flow line shader.
    private HighlightShader trailShader = null;
    private Paint trailPaint;
    // Flow line node.
    private CanvasNodes.ShaderNode trailNode = null;
    /**
     * Shared alpha of both shaders, from 0 to 1; draw returns early while it is 0.
     */
    private float revealProgress = 0f;
    /**
     * Grows without bound by flowSpeed per second while animation 2001 or 2002 runs.
     */
    private float flowOffset = 0f;
    /**
     * The same three colour arrays go to both shaders in the same slots, so the stripe and the
     * trail share one palette.
     */
    private final float[] headColors = new float[]{1.0f, 0.0f, 1.0f, 1.0f};
    private final float[] tailColors = new float[]{1.0f, 0.0f, 1.0f, 0.0f};
    private final float[] midColors = new float[]{1.0f, 0.52f, 1.0f, 1.0f};
    private float lineWidth = 2f;

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200f);
        initStripeShader();
        initColorPlate();
        setLineWidth(lineWidth);
        setGlowWidth(20f);
        initTrailShader();
        // Needs trailPaint and trailShader, so it must follow initTrailShader.
        applyBaseScale(baseScale);
        setOnLayoutChanged(this::syncRenderData);

        addAnimation(1001, new EffectNode(0, Integer.MAX_VALUE, (f, deltaMills) -> {
            // Each tick adds deltaMills/500, so alpha reaches 1 after 500 ms of ticks.
            revealProgress = Math.min(1.0f, revealProgress + (deltaMills) / 500f);
            stripeShader.setAlpha(revealProgress);
            trailShader.setAlpha(revealProgress);
            requestRedraw();
        }));

        addAnimation(1002, new EffectNode(0, 500, (f, deltaMills) -> {
            revealProgress = Math.max(0.0f, revealProgress - (deltaMills) / 500f);
            stripeShader.setAlpha(revealProgress);
            trailShader.setAlpha(revealProgress);
            requestRedraw();
        }));
        addAnimation(2001, new EffectNode(0, Integer.MAX_VALUE, (f, deltaMills) -> {
            revealProgress = Math.min(1.0f, revealProgress + (deltaMills) / 500f);
            stripeShader.setAlpha(revealProgress);
            trailShader.setAlpha(revealProgress);
            // A 16 ms tick moves the offset by 0.016 * 0.2 = 0.0032. The same value goes to both
            // shaders so they stay in step.
            flowOffset += (float) (deltaMills) / 1000f * flowSpeed;
            stripeShader.setPos(flowOffset);
            trailShader.setPos(flowOffset);
            requestRedraw();
        }));

        addAnimation(2002, new EffectNode(0, 500, (f, deltaMills) -> {
            revealProgress = Math.max(0.0f, revealProgress - (deltaMills) / 500f);
            stripeShader.setAlpha(revealProgress);
            trailShader.setAlpha(revealProgress);
            // The position keeps advancing during fade-out, so the flow does not stop while it
            // fades.
            flowOffset += (float) (deltaMills) / 1000f * flowSpeed;
            stripeShader.setPos(flowOffset);
            trailShader.setPos(flowOffset);
            requestRedraw();
        }));
    }

    private void initStripeShader() {
        stripeShader = new CurveShader(context);
        stripeShader.setAlpha(revealProgress);
        stripeShader.setPos(flowOffset);
        stripeShader.setVerIndentCP(headColors);
        stripeShader.setVerCP(tailColors);
        stripeShader.setHorCP(midColors);
        Paint paint = new Paint();
        paint.setShader(stripeShader);
        stripeNode = new CanvasNodes.ShaderNode(paint);
        addNode(stripeNode);
    }

    private void initTrailShader() {
        trailShader = new HighlightShader(context);
        trailShader.setAlpha(revealProgress);
        trailShader.setColor(Color.WHITE);
        trailShader.setPos(flowOffset);
        trailShader.setVerIndentCP(headColors);
        trailShader.setVerCP(tailColors);
        trailShader.setHorCP(midColors);
        trailShader.setHlWidthRatio(fadeStrength);
        trailShader.setHlAlpha(tailScale);
        trailPaint = new Paint();
        trailPaint.setShader(trailShader);
        trailNode = new CanvasNodes.ShaderNode(trailPaint);
        addNode(trailNode);
    }

    private void syncRenderData() {
        OutlineData data = createOutlineData(1f, outerMargin, true);
        // contentLength is overwritten with the measured length before the check, even when the
        // path turns out to be null.
        contentLength = data.getLength();
        if (data.getPath() != null && contentLength > 0f) {
            stripeNode.setPath(data.getPath());
            stripeNode.setBounds(data.getBounds());
            stripeNode.setCornerRadii(data.getCornerRadii());
            // The trail's fraction of the outline: 1200 over a 2000 outline gives 0.6. Over a 1000
            // outline it gives 1.2, which is capped at 0.9 only when HDR is supported.
            float lengthRatio = HdrCapability.isSupported()
                    ? Math.min(0.9f, trailLength / contentLength)
                    : trailLength / contentLength;
            stripeShader.setLength(lengthRatio);
            trailNode.setPath(data.getPath());
            trailNode.setBounds(data.getBounds());
            trailNode.setCornerRadii(data.getCornerRadii());
            trailShader.setLength(lengthRatio);
        }
        // Runs whether or not the geometry was applied.
        onOutlineUpdated();
    }

    private void applyBaseScale(float reference) {
        // Gives both the trail paint and its shader HDR info with the given ratio; the stripe
        // shader gets none here.
        ViewHdrUtils.setPaintHdrInfo(trailPaint, true, reference);
        ViewHdrUtils.setShaderHdrInfo(trailShader, true, reference);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn, not even the base content, while the effect is inactive or before
        // fade-in has added any alpha.
        if (!isActive()) {
            return;
        }
        if (revealProgress <= 0f) {
            return;
        }
        float margin = outerMargin;
        // The layer extends outerMargin (47) past each side, the same value passed to
        // createOutlineData.
        canvas.saveLayer(getLeft() - margin, getTop() - margin,
                getRight() + margin, getBottom() + margin, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
