/*
 * Draws a light stroke around the content area from optional layers picked by setEffectConfig: a
 * mesh gradient or a flow node, a gradient-shaded path and an edge-shadow mesh. setEffectConfig
 * stores four modes, creates the matching nodes and posts refreshShaders, which rebuilds the
 * gradient path, the sampled outline and the meshes built on it. Sensor callbacks rotate the
 * gradient shader and the mesh gradient, and a reset fades the stroke out and back in while
 * snapping the rotation. Animations 1001 and 1002 fade stroke and shadow alpha, and outline points
 * and meshes are shared through LightEffectRegistry caches keyed by geometry.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.OutlineMesh;
import com.vivo.systemlighteffect.meshgradient.v2.MeshNode;
import com.vivo.fastrenderengine.canvasrender.node.PaintNode;
import com.vivo.fastrenderengine.canvasrender.node.PathNode;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import anim.EffectNode;
import app.lighteffect.LightEffectRegistry;
import app.colorball.ColorRect;
import cachekey.OutlineKey;
import helper.EffectSupportUtils;
import helper.EffectViewUtils;
import helper.LengthUtils;
import helper.PathUtils;
import helper.SmoothCornerPath;
import utils.DisplayUtils;
import app.view.hdr.EffectLog;
import app.view.hdr.ReflectUtil;
import app.view.hdr.Trace2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 拖尾效果边缘描边光效，嵌套 border 和 stroke
 */
public class TrailInnerStrokeEffect extends BaseLightEffect {

    // ================== 基础状态 ==================
    private float maxAlpha = 0.5f;
    /**
     * Fade progress from 0 to 1. Stroke alpha is alphaScale times maxAlpha (0.5) and shadow alpha
     * is alphaScale times 0.1, so 0.6 gives 0.3 and 0.06.
     */
    private float alphaScale = 1.0f;
    private float contentWidth;
    private float contentHeight;
    private float widthScale;
    private float heightScale;
    /**
     * Last size given to updateSize. It forms the custom-path cache key and replaces the reported
     * size in onSizeChanged when isSystemSizeChange is false.
     */
    private int sourceWidth;
    private int sourceHeight;
    private boolean isSystemSizeChange = true;
    /**
     * Set by getOutlinePoints when the outline came from the registry cache. createOutlineDrawable
     * reuses a cached mesh only if the matching flag is set: pathCacheHit for a custom path,
     * shapeCacheHit otherwise.
     */
    protected boolean pathCacheHit;
    protected boolean shapeCacheHit;

    // ================== 旋转与效果控制 ==================
    private float rotateAngle = 0.0f;
    /**
     * Subtracted from rotateAngle to give the applied rotation. While rotateAngle is 0, updateSize
     * sets this to the default angle for the content size, so a default of 45 yields a delta of
     * -45, normalised to 315.
     */
    private float rotateOffsetAngle = 0.0f;
    /**
     * borderMode 1 clips to a circle. strokeMode 0 disables the stroke, 3 uses the flow node and
     * any other non-zero value uses the mesh gradient. shadowMode 0 and gradientMode 0 disable
     * those layers.
     */
    private int borderMode = 1, strokeMode = 0, shadowMode = 0, gradientMode = 0;
    private boolean hasPendingUpdate = false;
    /**
     * Kept so that a new reset or a setAlpha call can cancel a running fade.
     */
    private AnimatorSet resetAnimatorSet;

    // ================== 控制点与配置 ==================
    private float strokeWidth;
    private float scaleFactor = 1.02f;
    private float durationLimit = 800f;
    private boolean isDarkMode = false;
    /**
     * Alpha the reset fade returns to. It is taken from the border colour's alpha in
     * initMeshGradient and setColor, or from setAlpha as value/255.
     */
    private float targetAlpha = 0.5f;
    private PathInterpolator interpolatorIn = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private int durationIn = 300;
    private PathInterpolator interpolatorOut = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private int durationOut = 300;

    // ================== 形状与路径 ==================
    private boolean drawOutline = true;
    /**
     * Sampled outline shared by the shadow and stroke meshes. Null forces getOutlinePathDrawable
     * to resample, which refreshShaders triggers before rebuilding both meshes.
     */
    private ArrayList<Float> outlinePoints;
    private final Object lock = new Object();
    /**
     * Four flags, all true from the constructor, that form part of the outline cache key. In the
     * plain rounded-rect branch of getOutlinePoints each flag gives one corner its radius, in
     * Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left.
     */
    private final boolean[] edgeVisibility = new boolean[4];

    // ================== 状态标志 ==================
    private boolean cacheEnabled = true;
    /**
     * Wall-clock time of the last applied reset-fade frame, used to throttle updates to one per 30
     * ms.
     */
    private long lastUpdateTime = 0;
    /**
     * When true, invalidateBorder only logs instead of requesting a redraw.
     */
    private boolean isPaused = false;
    /**
     * Offset used to build the shadow mesh; initEdgeShader sets it from shadowMode.
     */
    private float shadowRadius;
    /**
     * -1 means no group; applyVibrancy pushes the ID to the view only when it is above 0.
     */
    private int materialGroupId = -1;

    // ================== 工具类 ==================
    private RotationController rotationController;
    /**
     * These layers exist only after setEffectConfig enables their modes, so the code that uses
     * them checks for null.
     */
    private GradientMeshNode meshGradient;
    private FlowNode flowNode;
    private MeshGradientShader gradientShader;
    private EdgeGradientShader edgeShader;
    private PathNode strokeDrawable;
    private MeshNode shadowDrawable;

    /**
     * Starts with all edges visible and a 1.5 dp stroke width. It then registers the fade-in
     * (1001, 350 ms) and fade-out (1002, 1000 ms) animations, whose update callbacks step
     * alphaScale.
     */
    public TrailInnerStrokeEffect(Context context) {
        super(context);

        Arrays.fill(edgeVisibility, true);

        strokeWidth = DisplayUtils.dpToPx(context, 1.5f);

        setDrawEnabled(true);
        rotationController = new RotationController();
        // 1001：渐亮动画
        registerAnimation(1001,
                new EffectNode(
                        0,
                        350,
                        new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                        this::increaseAlpha,
                        this::finishIncrease));

        // 1002：渐暗动画
        registerAnimation(1002,
                new EffectNode(
                        0,
                        1000,
                        this::decreaseAlpha,
                        this::finishDecrease));
    }

    /**
     * The colours come from the mode-dependent border colour, whose alpha also becomes
     * targetAlpha. Light mode 0x55FFFFFF gives 85/255 ≈ 0.33 and dark mode 0x31FFFFFF gives 49/255
     * ≈ 0.19.
     */
    private void initMeshGradient() {
        float[] colors = colorToFloatArray(getBorderColor());
        if (colors.length > 3) {
            targetAlpha = colors[3];
        }
        meshGradient = new GradientMeshNode(context, colors);
        addNode(meshGradient);
    }

    /**
     * Paints the outline path with the gradient shader in a fixed near-white 0xFFF7F7F7, each
     * channel 247/255 ≈ 0.97. updateGradientPath later supplies the path, the size and the
     * resolution.
     */
    private void initStrokeShader() {
        gradientShader = new MeshGradientShader(context);
        gradientShader.setGradientAlpha(0.02f, 0.01f);
        // 设置渐变颜色，这里使用纯色
        int gradientColor = 0xFFF7F7F7;
        gradientShader.setGradientColor(colorToFloatArray(gradientColor));

        Paint paint = new Paint();
        paint.setShader(gradientShader);
        strokeDrawable = new PathNode(paint);
        addNode(strokeDrawable);
    }

    /**
     * Samples the outline points once, with offset 4, and reuses them until refreshShaders clears
     * them. It then builds a closed mesh whose width is the given offset, with colorKey keying the
     * registry cache.
     */
    private OutlineMesh getOutlinePathDrawable(float offset, float alpha, int colorKey) {
        if (outlinePoints == null) {
            Trace2.beginSection("getOutlinePathPoints");
            outlinePoints = getOutlinePoints(edgeVisibility, 4);
            Trace2.endSection();
        }
        return createOutlineDrawable(outlinePoints, offset, alpha, true, colorKey);
    }

    /**
     * Fades the stroke from its current alpha (0.5 if there is no mesh gradient) to 0 over 500 ms.
     * After a 100 ms delay it fades back to targetAlpha over 500 ms, about 1.1 s in total. Both
     * values are captured now, so later setAlpha calls do not change this run.
     */
    private void startResetAnimator() {
        final float showAlpha = meshGradient != null ? meshGradient.getAlpha() : 0.5f;
        final float targetAlpha = this.targetAlpha;
        EffectLog.debug("TrailInnerStrokeEffect", "createResetAngleAnimator mRotateOffsetAngle = " + rotateOffsetAngle + ", showAlpha = " + showAlpha + ", targetAlpha = " + targetAlpha);
        // Resetting the throttle lets the first update frame apply at once.
        lastUpdateTime = 0;
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onResetAnimationUpdate(animation);
            }
        };
        ValueAnimator alphaToZero = ValueAnimator.ofFloat(showAlpha, 0f);
        alphaToZero.setDuration(500);
        alphaToZero.setInterpolator(new LinearInterpolator());
        alphaToZero.addUpdateListener(listener);

        ValueAnimator zeroToTarget = ValueAnimator.ofFloat(0f, targetAlpha);
        zeroToTarget.setDuration(500);
        zeroToTarget.setStartDelay(100);
        zeroToTarget.setInterpolator(new LinearInterpolator());
        zeroToTarget.addUpdateListener(listener);
        zeroToTarget.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the fade-in starts the stroke is fully transparent, so the rotation snaps
                // to the base delta without a visible jump.
                applyRotation(normalizeAngle(getRotateDelta()));
                invalidateBorder();
            }
        });

        // Listeners are removed before cancelling so that the old run's cancel callback does not
        // apply its stale target alpha.
        if (resetAnimatorSet != null && resetAnimatorSet.isRunning()) {
            resetAnimatorSet.removeAllListeners();
            resetAnimatorSet.cancel();
        }

        resetAnimatorSet = new AnimatorSet();
        resetAnimatorSet.playSequentially(alphaToZero, zeroToTarget);
        resetAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // Cancel and end both settle on the captured target, because throttled updates may
            // have skipped the last frame.
            @Override
            public void onAnimationCancel(Animator animation) {
                EffectLog.debug("TrailInnerStrokeEffect", "createResetAngleAnimator(): onAnimationCancel, showAlpha = " + showAlpha + ", targetAlpha = " + targetAlpha);
                applyAlpha(targetAlpha, 0);
                invalidateBorder();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EffectLog.debug("TrailInnerStrokeEffect", "createResetAngleAnimator(): onAnimationEnd, showAlpha = " + showAlpha + ", targetAlpha = " + targetAlpha);
                applyAlpha(targetAlpha, 0);
                invalidateBorder();
            }
        });
        resetAnimatorSet.start();
    }

    /**
     * shadowMode 1 gives a 3 dp radius with 0x33FFFFFF (alpha 0.2), 2 gives 8 dp with 0x66FFFFFF
     * (0.4) and 3 gives 2 dp with 0xA3FFFFFF (≈0.64). Any other value is rewritten to mode 1. The
     * edge shader starts at alpha 0.1, the same peak the fade animations use for the shadow.
     */
    private void initEdgeShader() {
        int shadowColor;
        if (shadowMode == 1) {
            shadowRadius = DisplayUtils.dpToPx(context, 1.5f) * 2;
            shadowColor = 0x33FFFFFF;
        } else if (shadowMode == 2) {
            shadowRadius = DisplayUtils.dpToPx(context, 4.0f) * 2;
            shadowColor = 0x66FFFFFF;
        } else if (shadowMode == 3) {
            shadowRadius = DisplayUtils.dpToPx(context, 1.0f) * 2;
            shadowColor = 0xA3FFFFFF;
        } else {
            shadowMode = 1;
            shadowRadius = DisplayUtils.dpToPx(context, 1.5f) * 2;
            shadowColor = 0x33FFFFFF;
        }
        edgeShader = new EdgeGradientShader(context);
        edgeShader.setAlpha(0.1f);
        edgeShader.setStrength(1.0f);
        edgeShader.setColor(colorToFloatArray(shadowColor));
        Paint paint = new Paint();
        paint.setShader(edgeShader);
        shadowDrawable = new MeshNode(paint);
        addNode(shadowDrawable);
    }

    /**
     * The flow node is the stroke layer for strokeMode 3 and starts with the current border
     * colour.
     */
    private void initFlowNode() {
        flowNode = new FlowNode(context, colorToFloatArray(getBorderColor()));
        addNode(flowNode);
    }

    private int getBorderColor() {
        return isDarkMode ? 0x31FFFFFF : 0x55FFFFFF;
    }

    private float getRotateDelta() {
        return rotateAngle - rotateOffsetAngle;
    }

    /**
     * Unpacks an ARGB int into [r, g, b, a] in the range 0..1, alpha last: 0x55FFFFFF becomes [1,
     * 1, 1, ≈0.33].
     */
    private float[] colorToFloatArray(final int color) {
        float[] components = new float[4];
        components[0] = ((color >> 16) & 0xFF) / 255.0f;
        components[1] = ((color >> 8) & 0xFF) / 255.0f;
        components[2] = (color & 0xFF) / 255.0f;
        components[3] = ((color >> 24) & 0xFF) / 255.0f;
        return components;
    }

    /**
     * Null counts as all edges visible; any false entry returns false.
     */
    private boolean allEdgesVisible(boolean[] edges) {
        if (edges == null) {
            return true;
        }
        for (boolean edge : edges) {
            if (!edge) {
                return false;
            }
        }
        return true;
    }

    /**
     * Circle inscribed in the content area and offset by its left and top. With w 200, h 100 and
     * left and top 10, the centre is (110, 60) and the radius 50.
     */
    private Path createCirclePath(final float w, final float h) {
        final Path circlePath = new Path();
        circlePath.addCircle(w / 2 + getContentLeft(), h / 2 + getContentTop(), Math.min(w, h) / 2, Path.Direction.CW);
        return circlePath;
    }

    /**
     * Every callback applies the rotation to both rotating layers and redraws through
     * invalidateBorder, so a paused effect skips the redraw.
     */
    private final SensorAngleManager.AngleListener sensorListener = new SensorAngleManager.AngleListener() {
        // A reset runs the fade out and in, and returns true to report it as handled.
        @Override
        public boolean onResetAngle(SensorData data) {
            startResetAnimator();
            return true;
        }

        @Override
        public void onSensorStopped() {
            float rotationAngle = normalizeAngle(getRotateDelta());
            applyRotation(rotationAngle);
            invalidateBorder();
        }

        // Adds the sensor's cached rotation to the base delta and wraps the sum: a base of -45 and
        // a sensor value of 10 give -35, applied as 325.
        @Override
        public void onAngleChanged(SensorData data) {
            float delta =  SensorAngleManager.getInstance().getRotateAngleCache(data);
            float rotationAngle = normalizeAngle(delta + getRotateDelta());
            applyRotation(rotationAngle);
            invalidateBorder();
        }
    };

    @Override
    public boolean shouldDrawOutline() {
        return drawOutline;
    }

    /**
     * Throttles reset-fade frames to one per 30 ms of wall-clock time and drops skipped frames.
     * Only type 0 (stroke) alpha changes here.
     */
    private void onResetAnimationUpdate(ValueAnimator animator) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime < 30L) {
            return;
        }
        lastUpdateTime = now;
        float alpha = (float) animator.getAnimatedValue();
        applyAlpha(alpha, 0);
        invalidateBorder();
    }

    /**
     * Steps alphaScale up by timeOffset over the 350 ms duration, capped at 1. From 0.5 with
     * timeOffset 70 it reaches 0.7, giving stroke alpha 0.35 and shadow alpha 0.07.
     */
    private void increaseAlpha(float offset, int timeOffset) {
        alphaScale = Math.min(1.0f, alphaScale + timeOffset / 350.0f);
        applyAlpha(alphaScale * maxAlpha, 0);
        applyAlpha(alphaScale * 0.1f, 1);
    }

    /**
     * Pins alphaScale to 1 at the end, whatever the summed steps reached.
     */
    private void finishIncrease() {
        alphaScale = 1f;
    }

    /**
     * Same stepping as increaseAlpha, but downward over the 1000 ms duration and floored at 0: 0.5
     * with timeOffset 100 gives 0.4.
     */
    private void decreaseAlpha(float t, int timeOffset) {
        alphaScale = Math.max(0.0f, alphaScale - (float) timeOffset / 1000.0f);
        applyAlpha(alphaScale * maxAlpha, 0);
        applyAlpha(alphaScale * 0.1f, 1);
    }

    private void finishDecrease() {
        alphaScale = 0f;
    }

    /**
     * The order matters. outlinePoints is cleared after the gradient path, which builds its own
     * path, and before the shadow mesh. The shadow mesh therefore resamples the outline, and the
     * stroke mesh reuses that sample for its segment lengths.
     */
    private void refreshShaders() {
        updateGradientPath();
        outlinePoints = null;
        updateShadowMesh();
        updateFlowNode();
    }

    /**
     * Converts degrees from the rotation controller into a fraction of a turn, so 90 becomes 0.25.
     */
    private void setMeshPosition(float rotateX, float rotateY) {
        meshGradient.setCenter(rotateX / 360.0f, rotateY / 360.0f);
    }

    /**
     * Java's % keeps the sign, so negative results are shifted up: -30 becomes 330 and 725 becomes
     * 5.
     */
    private float normalizeAngle(float angle) {
        angle %= 360.0f;
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    private void invalidateBorder() {
        if (!isPaused) {
            invalidate();
        } else {
            EffectLog.info("TrailInnerStrokeEffect", "redrawBorderHL but pauseBorderHlDraw");
        }
    }

    /**
     * With vibrancy on, this uses style 2 when none is configured (-1) and pushes materialGroupId
     * through reflection when it is above 0. With vibrancy off, it clears the style unless
     * vibrancy is retained. In both cases the paint's vibrancy flag is set by reflection before a
     * redraw.
     */
    private void applyVibrancy(boolean vibrancy, View view, Paint paint) {
        if (vibrancy) {
            if (getVibrancyStyle() == -1) {
                EffectViewUtils.setVibrancyStyle(view, 2, 1, 2);
            } else {
                EffectViewUtils.setVibrancyStyle(view, getVibrancyStyle(), 1, 2);
            }
            if (materialGroupId > 0) {
                ReflectUtil.invoke(view, "setMaterialGroupID",
                        new Class[]{int.class, int.class},
                        new Object[]{materialGroupId, 1});
                ReflectUtil.invoke(view, "setMaterialForceUpdateBg",
                        new Class[]{boolean.class, int.class},
                        new Object[]{false, 1});
            }
        } else if (!isVibrancyRetained()) {
            EffectViewUtils.clearVibrancyStyle(view, 1, 2);
        }
        if (paint != null) {
            ReflectUtil.invoke(paint, "setVibrancyEffect",
                    new Class[]{boolean.class},
                    new Object[]{vibrancy});
        }
        invalidate();
    }

    /**
     * The gradient shader takes degrees, while the mesh gradient takes a fraction of a turn, so 90
     * degrees becomes 0.25 for the mesh.
     */
    private void applyRotation(float angle) {
        if (gradientShader != null) {
            gradientShader.setRotateAngle(angle);
        }

        if (meshGradient != null) {
            meshGradient.setRotation(angle / 360.0f);

        }
    }

    /**
     * Type 0 targets the stroke layers, and only when strokeMode is not 0. Type 1 targets the
     * shadow shader, and only when shadowMode is not 0. Any other type does nothing.
     */
    private void applyAlpha(float alpha, int type) {
        if (type == 0) {
            if (strokeMode != 0) {
                if (meshGradient != null) {
                    meshGradient.setAlpha(alpha);
                }
                if (flowNode != null) {
                    flowNode.setAlpha(alpha);
                }
            }
        } else if (type == 1) {
            if (shadowMode != 0 && edgeShader != null) {
                edgeShader.setAlpha(alpha);
            }
        }
    }

    /**
     * 更新颜色
     */
    public void setColor(final int color, int colorType) {
        // colorType 0 recolours the mesh gradient with the dark- or light-mode border colour and
        // resets targetAlpha from it, while the flow node takes the given colour. Type 1 sets the
        // shadow colour and type 2 the gradient colour, each only when its mode is enabled.
        if (colorType == 0) {
            if (strokeMode != 0) {
                if (meshGradient != null) {
                    float[] colors = colorToFloatArray(getBorderColor());
                    if (colors.length > 3) {
                        targetAlpha = colors[3];
                    }
                    meshGradient.setColor(colors);
                }
                if (flowNode != null) {
                    flowNode.setColor(colorToFloatArray(color));
                }
            }
        } else if (colorType == 1) {
            if (shadowMode != 0 && edgeShader != null) {
                edgeShader.setColor(colorToFloatArray(color));
            }
        } else if (colorType == 2) {
            if (gradientMode != 0) {
                if (gradientShader != null) {
                    gradientShader.setGradientColor(colorToFloatArray(color));
                }
            }
        }
    }

    /**
     * 更新 Alpha
     */
    public void setAlpha(float alpha, int alphaType) {
        // alpha is on a 0–255 scale, so 128 gives ≈0.50. For type 0 it becomes the new target. A
        // running reset fade is then cancelled without its listeners and the rotation snapped;
        // otherwise the fade would end on the old target.
        if (alphaType == 0) {
            targetAlpha = (float)alpha / 255f;
            if (resetAnimatorSet != null && resetAnimatorSet.isRunning()) {
                EffectLog.debug("TrailInnerStrokeEffect", "mResetAngleAnimatorSet.isRunning()");
                resetAnimatorSet.removeAllListeners();
                resetAnimatorSet.cancel();
                applyRotation(normalizeAngle(getRotateDelta()));
                invalidateBorder();
            }
            applyAlpha(targetAlpha, alphaType);
        } else {
            applyAlpha((float)alpha / 255f, alphaType);
        }
    }

    /**
     * Modes are stored before any node is created because initEdgeShader reads, and may rewrite,
     * shadowMode. Each enabled mode creates and adds its node, and refreshShaders is posted to
     * build the paths and meshes afterwards.
     */
    public void setEffectConfig(int borderMode, int strokeMode, int shadowMode, int gradientMode) {
        this.borderMode = borderMode;
        this.strokeMode = strokeMode;
        this.shadowMode = shadowMode;
        this.gradientMode = gradientMode;

        if (gradientMode != 0) {
            initStrokeShader();
        }

        if (EffectSupportUtils.isSupported(shadowMode)) {
            initEdgeShader();
        }

        if (strokeMode != 0) {
            if (strokeMode == 3) {
                initFlowNode();
            } else {
                initMeshGradient();
            }
        }

        postUpdate(this::refreshShaders);
    }

    /**
     * Only vibrancyType 1 turns vibrancy on. materialGroupId is stored first because applyVibrancy
     * reads it, and vibrancy is applied to the shadow and mesh gradient paints only when it is on
     * and the node exists.
     */
    public void setVibrancy(final View source, int contentType, int vibrancyType, int groupId) {
        boolean isVibrancyOpen = (vibrancyType == 1);
        EffectLog.debug("TrailInnerStrokeEffect", "vibrancyType:" + vibrancyType + ", contentType:" + contentType + "; isVibrancyOpen:" + isVibrancyOpen);
        super.setVibrancyEnabled(isVibrancyOpen, contentType);
        materialGroupId = groupId;
        PaintNode shadowLayer = shadowDrawable;
        if (shadowLayer != null && isVibrancyOpen) {
            applyVibrancy(true, source, shadowLayer.getPaint());
        }

        PaintNode meshLayer = meshGradient;
        if (meshLayer != null && isVibrancyOpen) {
            applyVibrancy(true, source, meshLayer.getPaint());
        }
    }


    /**
     * The new ID takes effect at the next applyVibrancy call.
     */
    public void setMaterialGroupId(int groupId) {
        materialGroupId = groupId;
    }

    /**
     * 设置 View 尺寸
     */
    public void updateSize(final int w, final int h, float widthScale, float heightScale) {
        // Records the size and derives the content size, then rebuilds the circle clip for
        // borderMode 1. Unless strokeMode is 3, it recomputes the mesh centre and the applied
        // rotation, and also the default offset angle while rotateAngle is 0.
        this.widthScale = widthScale;
        this.heightScale = heightScale;

        viewWidth = w;
        viewHeight = h;
        sourceWidth = w;
        sourceHeight = h;

        contentWidth = getContentWidth();
        contentHeight = getContentHeight();

        EffectLog.debug("TrailInnerStrokeEffect", "[sizeChanged]  w:" + w + " h:" + h + "mPaddingLeft:" + paddingLeft + ", mPaddingRight:" + paddingRight + ", mPaddingTop:" + paddingTop + ", mPaddingBottom:" + paddingBottom);

        if (borderMode == 1) {
            setCustomPath(createCirclePath(contentWidth, contentHeight));
        }
        if (strokeMode == 3) {
            EffectLog.warn("TrailInnerStrokeEffect", "is solid stroke, so not support rotate!");
        } else {
            if (rotateAngle == 0) {
                rotateOffsetAngle = RotationController.getDefaultAngle(contentWidth, contentHeight);
            }
            updateMeshAngle();
            applyRotation(normalizeAngle(getRotateDelta()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth > 0 && viewHeight > 0) {
            super.onDraw(canvas);
        }
    }

    /**
     * When isSystemSizeChange is false, the size from the last updateSize call replaces the
     * reported one. Either way, updateSize reruns with the stored scales.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
        int width = isSystemSizeChange ? w : sourceWidth;
        int height = isSystemSizeChange ? h : sourceHeight;
        super.onSizeChanged(width, height, oldwidth, oldheight);
        EffectLog.debug("TrailInnerStrokeEffect", "onSizeChanged: " + width + ", " + height + "; originSize = " + w + ", " + h + "; mIsSystemSizeChange = " + isSystemSizeChange);

        updateSize(width, height, widthScale, heightScale);
    }

    /**
     * A cached mesh is returned only when the registry reports a match for these parameters and
     * the outline points were themselves a cache hit. It uses the black slot for a custom path and
     * the white slot otherwise, and a newly built mesh is stored in the same slot under colorKey.
     */
    protected OutlineMesh createOutlineDrawable(ArrayList<Float> outlinePoints, float offset, float alpha, boolean closed, int colorKey) {
        boolean isWhiteBackgroundLayer = LightEffectRegistry.getInstance().hitTestWhite(colorKey, offset, alpha, closed, meshStyle);
        boolean isBlackBackgroundLayer = LightEffectRegistry.getInstance().hitTestBlack(colorKey, offset, alpha, closed, meshStyle);
        if (this.customPath != null && pathCacheHit && isBlackBackgroundLayer) {
            return LightEffectRegistry.getInstance().getBlackLayer(colorKey);
        }
        if (this.customPath == null && shapeCacheHit && isWhiteBackgroundLayer) {
            return LightEffectRegistry.getInstance().getWhiteLayer(colorKey);
        }
        OutlineMesh layer = new OutlineMesh();
        Float[] points = new Float[outlinePoints.size()];
        if (closed) {
            layer.buildClosed(outlinePoints.toArray(points), offset, alpha, this.meshStyle, true);
        } else {
            layer.buildOpen(outlinePoints.toArray(points), offset, alpha, true);
        }
        if (this.customPath != null) {
            LightEffectRegistry.getInstance().putBlackLayer(colorKey, layer, offset, alpha, closed, this.meshStyle);
        } else {
            LightEffectRegistry.getInstance().putWhiteLayer(colorKey, layer, offset, alpha, closed, this.meshStyle);
        }
        return layer;
    }

    /**
     * With a custom path, the points are cached by source size and content origin and resampled on
     * a miss. Without one, the key covers the content rect, corner radius, edge flags and offset.
     * On a miss the outline is rebuilt as a smooth-corner path, a partial rounded rect, a
     * per-corner rounded rect or a plain rect.
     */
    protected ArrayList<Float> getOutlinePoints(boolean[] edgeVisibility, float offset) {
        if (this.customPath != null) {
            if (this.cacheEnabled && LightEffectRegistry.getInstance().isColorsCurrent(new ColorRect(this.sourceWidth, this.sourceHeight, this.getContentLeft(), this.getContentTop()))) {
                this.pathCacheHit = true;
                return LightEffectRegistry.getInstance().getColors();
            } else {
                ArrayList<Float> list = new ArrayList<>();
                PathUtils.samplePath(this.customPath, list, offset);
                this.pathCacheHit = false;
                LightEffectRegistry.getInstance().setColors(new ColorRect(this.sourceWidth, this.sourceHeight, this.getContentLeft(), this.getContentTop()), list);
                return list;
            }
        } else {
            final OutlineKey cacheKey = new OutlineKey(this.getContentLeft(), this.getContentTop(), this.getContentRight(), this.getContentBottom(), this.cornerRadius, LightEffectRegistry.getInstance().encodeFlags(edgeVisibility), offset);
            if (LightEffectRegistry.getInstance().isCurrentFrame(cacheKey)) {
                this.shapeCacheHit = true;
                return LightEffectRegistry.getInstance().getPositions();
            } else {
                if (this.outlinePath == null) {
                    this.outlinePath = new Path();
                }
                final ArrayList<Float> outlinePositions = new ArrayList<>();
                if (this.smoothCorner && edgeVisibility.length == 4) {
                    if (this.allEdgesVisible(edgeVisibility)) {
                        this.outlinePath.set(SmoothCornerPath.create(this.getContentLeft(), this.getContentTop(), this.getContentRight(), this.getContentBottom(), this.cornerRadius, outlinePositions));
                    } else {
                        PathUtils.addPartialRoundRect(this.outlinePath, this.getContentLeft(), this.getContentTop(), this.getContentRight(), this.getContentBottom(), this.cornerRadius, edgeVisibility[0], edgeVisibility[1], edgeVisibility[2], edgeVisibility[3]);
                    }
                } else {
                    this.outlinePath.reset();
                    if (this.cornerRadius != 0.0f && edgeVisibility.length == 4) {
                        final float[] radius = {edgeVisibility[0] ? this.cornerRadius : 0.0f, edgeVisibility[0] ? this.cornerRadius : 0.0f, edgeVisibility[1] ? this.cornerRadius : 0.0f, edgeVisibility[1] ? this.cornerRadius : 0.0f, edgeVisibility[2] ? this.cornerRadius : 0.0f, edgeVisibility[2] ? this.cornerRadius : 0.0f, edgeVisibility[3] ? this.cornerRadius : 0.0f, edgeVisibility[3] ? this.cornerRadius : 0.0f};
                        this.outlinePath.addRoundRect(this.getContentLeft(), this.getContentTop(), this.getContentRight(), this.getContentBottom(), radius, Path.Direction.CW);
                    } else {
                        this.outlinePath.addRect(this.getContentLeft(), this.getContentTop(), this.getContentRight(), this.getContentBottom(), Path.Direction.CW);
                    }
                }
                final Path path = this.outlinePath;
                // SmoothCornerPath.create fills outlinePositions directly, so sampling runs only
                // for the other shapes.
                if (outlinePositions.isEmpty()) {
                    PathUtils.samplePath(path, outlinePositions, offset);
                }
                LightEffectRegistry.getInstance().setFrame(cacheKey, outlinePositions);
                this.shapeCacheHit = false;
                return outlinePositions;
            }
        }
    }

    /**
     * Builds the outline with offset 0 for the gradient-shaded stroke node and sets the shader
     * resolution to the content size.
     */
    private void updateGradientPath() {
        if (gradientMode == 0) {
            return;
        }

        Path territoryPath = new Path();
        Trace2.beginSection("TrailInnerStrokeEffect.DrawPath gradient");
        buildOutlinePath(territoryPath, 0, edgeVisibility);
        Trace2.endSection();

        strokeDrawable.setPath(territoryPath);
        strokeDrawable.setSize(contentWidth, contentHeight);
        gradientShader.setResolution(contentWidth, contentHeight);
    }

    /**
     * The shadow mesh uses shadowRadius as its offset, with alpha 1 and cache key 2. Vertices,
     * texture coordinates and indices are copied only when the mesh has vertices.
     */
    private void updateShadowMesh() {
        if (shadowMode == 0) {
            return;
        }
        if (EffectSupportUtils.isSupported(shadowMode)) {
            OutlineMesh outlinePathDrawable;
            Trace2.beginSection("TrailInnerStrokeEffect.OutlineMesh shadow");
            outlinePathDrawable = getOutlinePathDrawable(shadowRadius, 1, 2);
            Trace2.endSection();
            if (outlinePathDrawable.getVertices() != null) {
                shadowDrawable.setVertices(outlinePathDrawable.getVertices());
                shadowDrawable.setTexCoords(outlinePathDrawable.getTexCoords());
                shadowDrawable.setIndices(outlinePathDrawable.getIndices());
            }
        }
    }

    /**
     * When rotation is supported, the controller computes angles that it passes to
     * setMeshPosition. Otherwise the centre is fixed at 0.2222, which is what setMeshPosition
     * gives for 80 degrees on both axes.
     */
    private void updateMeshAngle() {
        if (meshGradient != null) {
            if (RotationController.isRotationSupported(borderMode, contentWidth, contentHeight)) {
                rotationController.computeAngles(contentWidth, contentHeight, isDarkMode, this::setMeshPosition);
            } else {
                meshGradient.setCenter(0.2222222222f, 0.2222222222f);
            }
        }
    }


    /**
     * The stroke mesh uses strokeWidth as its offset, with alpha 0 and cache key 1. It reads
     * outlinePoints as the shadow mesh left them, or samples them here. The mesh gradient also
     * gets prefix sums computed from those points for its segment lengths.
     */
    private void updateFlowNode() {
        if (strokeMode == 0) {
            return;
        }
        Trace2.beginSection("TrailInnerStrokeEffect.updateFlowNode");
        OutlineMesh outlinePathDrawable = getOutlinePathDrawable(strokeWidth, 0, 1);
        Trace2.endSection();
        EffectLog.debug("TrailInnerStrokeEffect", "updateStrokeNode mStrokeWidth:" + strokeWidth);
        if (strokeMode == 3) {
            if (flowNode != null) {
                flowNode.setOutlineMesh(outlinePathDrawable);
                flowNode.setSize(contentWidth, contentHeight);
            }
        } else {
            Float[] prefixSum = LengthUtils.prefixSum(outlinePoints);
            if (meshGradient != null) {
                meshGradient.setOutlineMesh(outlinePathDrawable);
                meshGradient.setSize(contentWidth, contentHeight);
                updateMeshAngle();
                meshGradient.setSegmentLengths(borderMode, prefixSum);
            }
        }
    }
}
