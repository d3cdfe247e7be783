/*
 * Draws a glow around a circular shutter button from three layers: a blurred red stroke ring, a
 * flowing gradient band that follows a circle outline, and a ring shader drawn as a child of a
 * blur node. The blur node's area is padded by an amount derived from the ring shader's blur
 * sigma. The constructor creates the stroke and glow nodes and computes margin. It then builds the
 * blur and ring nodes, a layout callback, and a repeating tick that advances both shaders. Two
 * timed animations shrink or grow stroke width and alpha together, each applying only the input
 * change since its previous step.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.OutlineData;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;

import app.effect.EffectNode;
import app.shader2.ArrayUniformShader;
import app.shader2.FullRandomFlowShader;
import app.view.hdr.EffectLog;

public class ShutterButtonOuterGlowEffect extends BaseOuterGrowEffect {
    private final float[] startColors = new float[]{1.0f, 0.1f, 1.0f, 0.0f};
    private final float[] endColors = new float[]{1.0f, 0.2f, 1.0f, 0.35f};
    protected ArrayUniformShader ringShader;
    protected CanvasNodes.PaintNode ringNode;
    protected CanvasNodes.BlurNode blurNode;
    private final Path circlePath = new Path();
    // 光晕的stroke
    private float glowWidth;
    /**
     * Scales the glow shader's alpha: full progress gives 0.7, and the 0.5 floor gives 0.35.
     */
    private float alphaScale = 0.7f;
    /**
     * Set in updateBlurRadius to 16 * 0.7 times the ring shader's blur sigma. It enlarges the blur
     * node and offsets the ring shader.
     */
    private float padding;
    private float blurSigma;
    private float renderRadius = 100f;
    private float blurRadius = 67.33f;
    private float strokeAlpha = 0.3f;
    private final float glowSpread = 16.0f;
    /**
     * Shared alpha factor moved by the shrink and grow animations, kept between 0.5 and 1.
     */
    private float scaleProgress = 1.0f;
    private float progressSpeed = 0.9f;
    /**
     * maxWidth is 39.6 and minWidth is 39.6 * 0.85 = 33.66.
     */
    private float maxWidth, minWidth;
    private final PointF centerPoint = new PointF();
    private float strokeWidth = 39.6f;
    private float pathStrokeWidth;
    private final CanvasNodes.StrokeNode ringStrokeNode;
    private Paint ringPaint;
    private float margin;
    private float viewWidth;
    private float viewHeight;
    /**
     * Taken from the first layout and reused afterwards, so the ring scale stays relative to that
     * first width.
     */
    private float baseWidth;
    private final float outerScale = 5.0f;
    private final float innerScale = 0.85f;
    // 光晕的渐变Shader
    private final FullRandomFlowShader glowShader;
    // 光晕的Shader node
    private final CanvasNodes.ShaderNode glowNode;

    public ShutterButtonOuterGlowEffect(Context context) {
        this(context, 101, 1.0f);
    }

    public ShutterButtonOuterGlowEffect(Context context, int surfaceId, float aspectRatio) {
        super(context);
        this.surfaceId = surfaceId;
        this.aspectRatio = aspectRatio;
        maxWidth = strokeWidth;
        minWidth = strokeWidth * innerScale;
        glowWidth = strokeWidth;

        ringStrokeNode = createGlowStroke(strokeAlpha, blurRadius);
        glowShader = new FullRandomFlowShader(context);
        glowNode = createGlowShader();
        // margin must be computed before initAnimations, because initBlurNode reads it for the
        // blend offset. With the initial stroke width of 39.6 it is max(39.6, 100) + 67.33 + 50 =
        // 217.33.
        updateMargin();
        initAnimations();
        // Replaces the sigma that updateBlurRadius read from the ring shader, on both the field
        // and the blur node. padding keeps the value computed earlier.
        setBlurSigma(14.0f);

        // Called after initAnimations so that blurNode exists and gets an HDR ratio of 2.0.
        setHdr(true, 2.0f);

        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.3f, 0.3f, 1.0f);
        // A single-element array lets the lambdas store the previous input. The start callback
        // resets it to 0, so each run measures changes from its own beginning.
        float[] lastInput = new float[]{0};
        addAnimation(1006, new EffectNode(0, 200, pathInterpolator,
                () -> lastInput[0] = 0,
                time -> {
                    float delta = time - lastInput[0];
                    // Width shrinks by the input change times 5.94 (maxWidth - minWidth), so a
                    // total change of 1 takes it from 39.6 to 33.66. The clamps keep a run that
                    // starts mid-grow in range. Alpha falls by 0.9 per unit of input but stops at
                    // 0.5.
                    glowWidth = (Math.max(minWidth, glowWidth - delta * (maxWidth - minWidth)));
                    scaleProgress = (Math.max(0.5f, scaleProgress - delta * progressSpeed));
                    lastInput[0] = time;
                    applyStrokeWidth(glowWidth);
                    applyAlpha(scaleProgress);
                }, null));
        float[] lastGrowInput = new float[]{0};
        addAnimation(1007, new EffectNode(0, 300, pathInterpolator,
                () -> lastGrowInput[0] = 0,
                time -> {
                    float delta = time - lastGrowInput[0];
                    // Mirrors the shrink step at the same rates, clamped at 39.6 for width and 1.0
                    // for alpha.
                    glowWidth = (Math.min(maxWidth, glowWidth + delta * (maxWidth - minWidth)));
                    scaleProgress = (Math.min(1.0f, scaleProgress + delta * progressSpeed));
                    lastGrowInput[0] = time;
                    applyStrokeWidth(glowWidth);
                    applyAlpha(scaleProgress);
                }, null));
    }

    private void updateRingBounds(int width, int height, int oldWidth, int oldHeight) {
        // Ignores the old size and centres the stroke node in the new size.
        ringStrokeNode.setPosition(width / 2f, height / 2f);
        ringStrokeNode.setSize(width, height);
    }

    private void updateGlowBounds(int width, int height, int oldWidth, int oldHeight) {
        centerPoint.set(width / 2f, height / 2f);
        circlePath.reset();
        // Refills the same Path object that createGlowShader registered through setOutlinePath.
        // Its radius is maxWidth plus half of pathStrokeWidth.
        circlePath.addCircle(centerPoint.x, centerPoint.y, maxWidth + pathStrokeWidth / 2f, Path.Direction.CW);
    }

    private void refreshLayout() {
        float x = getLeft() - padding;
        float y = getTop() - padding;
        blurNode.setPosition(x, y);
        float wPadding = getWidth() + padding * 2.0f;
        float hPadding = getHeight() + padding * 2.0f;
        blurNode.setSize(wPadding, hPadding);
        ringNode.setSize(wPadding, hPadding);
        ringShader.setSize(wPadding, hPadding);
        ringShader.setResolution(getCanvasWidth(), getCanvasHeight());
        ringShader.advanceFrame();
        if (baseWidth <= 0.0f) {
            baseWidth = getWidth();
        }
        setScaleRatio(baseWidth);
        // Path, bounds and radii are copied only when the outline has a path; otherwise the glow
        // node keeps its previous geometry.
        OutlineData data = createOutlineData(5.0f, renderRadius, true);
        if (data.getPath() != null) {
            glowNode.setPath(data.getPath());
            glowNode.setBounds(data.getBounds());
            glowNode.setCornerRadii(data.getCornerRadii());
        }
    }

    /**
     * Called on every tick of animation 2000. The ring shader advances one frame per tick
     * regardless of elapsed time, while the glow shader advances by the elapsed milliseconds.
     */
    private void onShaderTick(float f, int deltaMills) {
        ringShader.advanceFrame();
        glowShader.update((deltaMills));
    }

    private void applyStrokeWidth(float width) {
        ringStrokeNode.setStrokeWidth(width);
    }

    private void applyAlpha(float alpha) {
        // Paint alpha is 0.3 * alpha * 255, truncated: 76 at alpha 1 and 38 at alpha 0.5.
        ringStrokeNode.getPaint().setAlpha((int) (strokeAlpha * alpha * 255.0f));
        glowShader.setAlpha(alpha * alphaScale);
    }

    private void setBlurSigma(float sigma) {
        this.blurSigma = sigma;
        // The sigma is stored even when the node does not exist yet, because initBlurNode reads
        // blurSigma when it creates the node.
        if (blurNode != null) {
            blurNode.setSigma(sigma);
        }
    }

    private void setScaleRatio(float baseWidth) {
        EffectLog.debug("ShutterButtonOuterGlowEffect", "[setScaleRatio] width:" + baseWidth);
        if (ringShader != null) {
            float size = getCanvasWidth();
            // Scale is the canvas width divided by baseWidth; for example, a canvas of 300 with a
            // baseWidth of 150 gives 2.
            ringShader.setScale(size / baseWidth);
            // Adds half the extra width for non-square aspect ratios. With aspectRatio 1.5 and
            // baseWidth 200 this gives -padding + 50; with aspectRatio 1 both offsets are just
            // -padding.
            float dx = -padding + (aspectRatio - 1.0f) * baseWidth / 2.0f;
            float dy = -padding;
            ringShader.setOffset(dx, dy);
        }
    }

    private void updateBlurRadius() {
        if (ringShader != null) {
            blurSigma = ringShader.getBlurSigma();
            // A sigma of 10 gives a padding of 112.
            padding = 16.0f * blurSigma * 0.7f;
        }
        if (blurNode != null) {
            blurNode.setSigma(blurSigma);
        }
    }

    private void updateMargin() {
        margin = Math.max(ringStrokeNode.getPaint().getStrokeWidth(), renderRadius) + blurRadius + 50.0f;
    }

    private void initBlurNode() {
        blurNode = new CanvasNodes.BlurNode(16.0f, blurSigma);
        // Uses the same -margin that draw uses as the origin of its layer.
        blurNode.setBlendOffset(-margin, -margin, BlendMode.SRC_IN);
        addNode(blurNode);
    }

    private CanvasNodes.StrokeNode createGlowStroke(float alpha, float blur) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.RED);
        paint.setAlpha((int) (alpha * 255.0f));
        // The mask filter blurs the stroke by the blur argument, which is 67.33 from the
        // constructor.
        BlurMaskFilter maskFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(maskFilter);
        CanvasNodes.StrokeNode glow = new CanvasNodes.StrokeNode(paint);
        glow.setOnSizeChangedListener(this::updateRingBounds);
        addNode(glow);
        return glow;
    }

    private CanvasNodes.ShaderNode createGlowShader() {
        glowShader.setMode(1);
        glowShader.setAlpha(alphaScale);
        glowShader.setFlowWidth(renderRadius);
        glowShader.setHighlightWaveAmplitude(0f);
        glowShader.setHlCP(startColors);

        glowShader.setDiffusionEnable(0.0f);
        glowShader.setDiffusionHeight(17.0f);
        glowShader.setDifCP(endColors);

        glowShader.startPos = 0.1f;
        glowShader.endPos = 1.0f;
        glowShader.durationMin = 600f;
        glowShader.durationMax = 600f;
        glowShader.amplitudeMin = 20f;
        glowShader.amplitudeMax = 30f;
        glowShader.waveLengthMin = 0.3f;
        glowShader.waveLengthMax = 0.44f;
        glowShader.highlightAmplitudeMin = 0f;
        glowShader.highlightAmplitudeMax = 0f;
        glowShader.phaseLengthMin = 0.5f;
        glowShader.phaseLengthMax = 0.1f;
        glowShader.setHeightOffset(12f);

        Paint paint = new Paint();
        paint.setShader(glowShader);
        CanvasNodes.ShaderNode glow = new CanvasNodes.ShaderNode(paint);
        glow.setOnSizeChangedListener(this::updateGlowBounds);
        addNode(glow);
        // Registers the circle path while it is still empty; updateGlowBounds fills it when the
        // glow node's size changes.
        setOutlinePath(circlePath);
        return glow;
    }


    private void initRingShader() {
        ringShader = new ArrayUniformShader(context, surfaceId, aspectRatio);
        ringPaint = new Paint();
        ringPaint.setShader(ringShader);
        ringNode = new CanvasNodes.PaintNode(ringPaint);
        // Reads the shader's blur sigma into blurSigma and padding, so it must run after
        // ringShader exists and before refreshLayout uses padding.
        updateBlurRadius();
        // The ring node is attached as a child of the blur node rather than through addNode.
        blurNode.addChild(ringNode);
    }

    private void initAnimations() {
        initBlurNode();
        initRingShader();
        setOnLayoutChanged(this::refreshLayout);
        EffectNode tickNode = new EffectNode(0, Integer.MAX_VALUE,
                this::onShaderTick);
        tickNode.setRepeat(1, -1);
        addAnimation(2000, tickNode);

    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // These sizes bound the layer opened in draw.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer reaches margin beyond every edge, so a 100 x 100 view with a margin of 217.33
        // gets a layer from -217.33 to 317.33.
        float saveMargin = margin;
        canvas.saveLayer(-saveMargin, -saveMargin,
                viewWidth + saveMargin, viewHeight + saveMargin, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setHdr(boolean needHdr, float hdrNits) {
        super.setHdr(needHdr, hdrNits);
        if (blurNode != null) {
            // The blur node's HDR ratio is the nits value when HDR is on, and 1 otherwise.
            blurNode.setHdrRatio(needHdr ? hdrNits : 1f);
            EffectLog.debug("ShutterButtonOuterGlowEffect", "setHdr:" + hdrNits);
        } else {
            EffectLog.warn("ShutterButtonOuterGlowEffect", "setHdr but mBlurNode is null");
        }
    }
}
