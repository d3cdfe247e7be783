/*
 * Attaches system light effects (ambient light, border highlight or trail stroke) to one View and
 * configures them through chained calls that each return the same builder. The view, every
 * attached effect and the shared frame-rate target are held only through WeakReferences. Each
 * setter therefore goes through a with...Effect guard, which drops the call when the effect was
 * never added, has been collected, or system effects are unsupported. Build with forView, then add
 * effects, then configure them; setters called before the matching add do nothing. The border draw
 * order, the ambient configuration and the frame rate are stored and read by effects attached
 * later. Border and trail share most setters, so one call reaches whichever of the two exists.
 */
package app.lighteffect2;

import android.content.Context;
import android.graphics.MaskFilter;
import android.graphics.RenderNode;
import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.DiffuseLightEffect;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import effectutils.EffectDeviceUtils;
import effectutils.EffectSupportUtils;
import effectutils.EffectViewUtils;

import framerate.EffectTarget;

import app.effect.BaseCanvasEffect;
import app.effect.EffectAttacher;

import app.view.hdr.EffectLog;
import app.view.hdr.EffectSystemConfig;
import app.view.hdr.ViewHdrUtils;

/**
 * Instances come only from forView, which binds the view and assigns the id every log line and
 * attached effect carries.
 */
public class ViewLightEffect {
    /**
     * Counts builders created by forView across all instances; the value before the increment
     * becomes the id suffix, e.g. 0 for the first builder and 1 for the second.
     */
    private static int instanceCount;

    /**
     * The ambient, border and trail add methods return early when their reference is non-null, so
     * each of those is attached at most once per builder, even if its referent was later
     * collected.
     */
    private WeakReference<BaseSurfaceLightEffect> surfaceEffectRef;
    private WeakReference<BaseInnerLightEffect> innerEffectRef;
    private WeakReference<BaseOuterGrowEffect> outerEffectRef;
    private WeakReference<BorderHighLightEffect> borderEffectRef;
    private WeakReference<TrailInnerStrokeEffect> trailEffectRef;
    private WeakReference<BaseEdgeLightEffect> edgeEffectRef;
    private WeakReference<DiffuseLightEffect> diffuseEffectRef;
    private WeakReference<AmbientLightEffect> ambientEffectRef;
    private WeakReference<View> viewRef;               // 保存相关view
    /**
     * Created by the first border or trail attach and reused by the next, so both are paced by one
     * target whose rate setFPS updates.
     */
    private WeakReference<EffectTarget> frameRateRef = null;  // 保存帧管理控制器

    /**
     * Last rate given to setFPS; forView sets it to 60 and bindFrameRateHost applies it to effects
     * attached afterwards.
     */
    private int fps = 0;      // 特效绘制的帧率
    /**
     * These values are written by setEffectDrawOrder, keyed by its type: 0 surface, 1 ambient, 2
     * inner, 3 border, 4 ambient config, 5 diffuse, 6 outer; the defaults hold until then.
     */
    private int surfaceDrawOrder = 0;
    private int ambientDrawOrder = 3;
    private int innerDrawOrder = 2;
    /**
     * Layer used when attaching both BorderHighLightEffect and TrailInnerStrokeEffect, so it must
     * be set before addBorder to take effect.
     */
    private int borderDrawOrder = 2;
    /**
     * Passed raw to attachClipped when ambient light is attached, and through mapAmbientConfig
     * whenever the view's ambient source, colors or reset are applied.
     */
    private int ambientConfig = 1;
    private int outerDrawOrder = 1;

    private int diffuseDrawOrder = 1;
    private WeakReference<RenderNode.PositionUpdateListener> positionListenerRef = null;
    private final int[] location = new int[2];
    /**
     * Set once in forView; each attached effect receives it plus "#" and its class name through n.
     */
    private String effectId = null;
    /**
     * Decides in addBorderHighLight which stroke is attached: 1 gives BorderHighLightEffect, 2
     * gives TrailInnerStrokeEffect; that method rewrites it, so a result carries into later calls.
     */
    private int borderVersion = 1;

    // 私有构造函数
    private ViewLightEffect() {}

    /**
     * setAmbientAlpha passes its int as the type and its float as the second argument to b0.
     */
    private static void applyAmbientBrightness(int type, float brightness, AmbientLightEffect effect) {
        effect.b0(type, brightness);
    }

    private static void applyAmbientGradient(int type, int[] colors, float[] positions, float[] cachePercent, AmbientLightEffect effect) {
        effect.c0(type, colors, positions, cachePercent);
    }

    /**
     * The first call creates a target from this canvas effect, gives it the stored fps and keeps
     * it weakly; later calls reuse that stored one. If the target has been collected, the effect
     * gets no target but still receives the rate through setFps.
     */
    private void bindFrameRateHost(BaseCanvasEffect canvasEffect, View view) {
        EffectTarget target;
        if (frameRateRef == null) {
            target = canvasEffect.createFrameRateTarget();
            target.setFps(fps);
            frameRateRef = new WeakReference<>(target);
        } else {
            target = frameRateRef.get();
        }
        if (target != null) {
            canvasEffect.setFrameRateTarget(target);
        }
        canvasEffect.setFps(fps);
    }

    private static void applyBorderInnerAlpha(int type, BorderHighLightEffect effect) {
        effect.o0(type);
    }

    private static void applyTrailInnerAlpha(int type, TrailInnerStrokeEffect effect) {
        // The trail counterparts of the border setters pass a constant 1 as the second argument.
        effect.X0(type, 1);
    }

    private static void applyBorderMaskFilter(MaskFilter filter, BorderHighLightEffect effect) {
        effect.p0(filter);
    }

    private static void applyBorderColor(int type, BorderHighLightEffect effect) {
        effect.q0(type);
    }

    private static void applyTrailColor(int type, TrailInnerStrokeEffect effect) {
        effect.Z0(type, 1);
    }

    // 设置描边是否裁剪内容
    private static void applyBorderClipPath(boolean type, BorderHighLightEffect effect) {
        effect.r0(type);
    }

    // 控制描边形状
    private static void applyBorderShape(int type, int edgeConfig, int innerConfig, int lightConfig, BorderHighLightEffect effect) {
        effect.t0(type, edgeConfig, innerConfig, lightConfig);
    }

    private static void applyTrailShape(int type, int edgeConfig, int innerConfig, int lightConfig, TrailInnerStrokeEffect effect) {
        effect.a1(type, edgeConfig, innerConfig, lightConfig);
    }

    /**
     * Only stores the value; an unknown type is ignored. Example: type 3 with 5 sets
     * borderDrawOrder to 5, which the next border or trail attach uses.
     */
    private void applyDrawOrder(int type, int drawOrder, View view) {
        switch (type) {
            case 0:
                surfaceDrawOrder = drawOrder;
                break;
            case 1:
                ambientDrawOrder = drawOrder;
                break;
            case 2:
                innerDrawOrder = drawOrder;
                break;
            case 3:
                borderDrawOrder = drawOrder;
                break;
            case 4:
                ambientConfig = drawOrder;
                break;
            case 5:
                diffuseDrawOrder = drawOrder;
                break;
            case 6:
                outerDrawOrder = drawOrder;
                break;
            default:
                break;
        }
    }

    /**
     * Each fps helper forwards the rate to its effect's q; setFPS calls them one after another.
     */
    private static void applySurfaceFps(int frameRate, BaseSurfaceLightEffect effect) {
        effect.q(frameRate);
    }

    private static void applyInnerFps(int frameRate, BaseInnerLightEffect effect) {
        effect.q(frameRate);
    }

    private static void applyBorderFps(int frameRate, BorderHighLightEffect effect) {
        effect.q(frameRate);
    }

    private static void applyOuterFps(int frameRate, BaseOuterGrowEffect effect) {
        effect.q(frameRate);
    }

    private static void applyDiffuseFps(int frameRate, DiffuseLightEffect effect) {
        effect.q(frameRate);
    }

    private static void applyEdgeFps(int frameRate, BaseEdgeLightEffect effect) {
        effect.q(frameRate);
    }

    /**
     * Acts only when effect.A() is true. It first applies the source from z() and R() with the
     * mapped config. Then it applies one color if S() is non-zero, otherwise the four values U, W,
     * V, T if any is non-zero; when all five are zero, no color call is made.
     */
    private void updateAmbientView(AmbientLightEffect effect, View view) {
        if (effect.A()) {
            EffectViewUtils.applyAmbientSource(
                    view,
                    effect.z(),
                    EffectViewUtils.mapAmbientConfig(ambientConfig),
                    1,
                    effect.R()
            );

            if (effect.S() != 0) {
                EffectViewUtils.applyAmbientColor(view, effect.S(), EffectViewUtils.mapAmbientConfig(ambientConfig));
            } else if (effect.U() != 0 || effect.W() != 0 || effect.V() != 0 || effect.T() != 0) {
                EffectViewUtils.applyAmbientColors(
                        view,
                        effect.U(),
                        effect.W(),
                        effect.V(),
                        effect.T(),
                        EffectViewUtils.mapAmbientConfig(ambientConfig)
                );
            }
        }
    }
    /**
     * The view is updated from the effect's current state before d0 receives the new order.
     */
    private void applyAmbientDrawOrder(int type, AmbientLightEffect effect) {
        withView(v -> {
            updateAmbientView(effect, v);
        });
        effect.d0(type);
    }

    /**
     * 为指定View创建光效构建器
     */
    public static ViewLightEffect forView(View view) {
        // Needs a non-null view, since getContext is called before anything else. The id is built
        // like "[LightEffect]TextView0". setFPS(60) runs before any effect exists, so it only
        // stores the rate for later attaches.
        ViewHdrUtils.checkHdrSupport(view.getContext());
        ViewLightEffect builder = new ViewLightEffect();
        builder.viewRef = new WeakReference<>(view);
        builder.effectId = "[LightEffect]" + view.getClass().getSimpleName() + (instanceCount++);
        EffectLog.debug("ViewEffect", "builder id:" + builder.effectId + ", support=" + EffectSystemConfig.getInstance().isSystemEffectSupported());
        builder.setFPS(60);
        return builder;
    }

    private static void showBorderEffect(BorderHighLightEffect effect) {
        effect.u(true);
    }

    private static void showTrailEffect(TrailInnerStrokeEffect effect) {
        effect.u(true);
    }
    private static void applyAmbientTransform(int type, float xOffset, float yOffset, float xScale, float yScale, float degree, AmbientLightEffect effect) {
        effect.h0(type, xOffset, yOffset, xScale, yScale, degree);
    }

    private static void applyBorderMeshNode(BorderHighLightEffect effect) {
        effect.z0(1);
    }

    private void withAmbientEffect(Consumer<AmbientLightEffect> action) {
        // Unlike the other guards, this one logs: debug when ambient light was never added or
        // system effects are off, and error when its referent is gone.
        if (ambientEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            EffectLog.debug("ViewEffect", "ifAmbientLightEffectNotNUll: is not support system effect");
            return;
        }
        AmbientLightEffect effect = ambientEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        } else {
            EffectLog.error("ViewEffect", "ifAmbientLightEffectNotNUll: ambient light effect is null");
        }
    }

    private void withBorderEffect(Consumer<BorderHighLightEffect> action) {
        // Runs the action only when the effect was added, system effects are supported and the
        // referent is alive; otherwise the call is dropped silently, as in the guards below.
        if (borderEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        BorderHighLightEffect effect = borderEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private ViewLightEffect attachEffectHost(BaseCanvasEffect canvasEffect) {
        // Going through withView means no frame-rate target is bound when the view is gone or
        // system effects are off.
        withView(view -> bindFrameRateHost(canvasEffect, view));
        return this;
    }

    private void withDiffuseEffect(Consumer<DiffuseLightEffect> action) {
        if (diffuseEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        DiffuseLightEffect effect = diffuseEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private void withEdgeEffect(Consumer<BaseEdgeLightEffect> action) {
        if (edgeEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        BaseEdgeLightEffect effect = edgeEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private void withInnerEffect(Consumer<BaseInnerLightEffect> action) {
        if (innerEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        BaseInnerLightEffect effect = innerEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private void withTrailEffect(Consumer<TrailInnerStrokeEffect> action) {
        if (trailEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        TrailInnerStrokeEffect effect = trailEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private void withOuterEffect(Consumer<BaseOuterGrowEffect> action) {
        if (outerEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        BaseOuterGrowEffect effect = outerEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private void withSurfaceEffect(Consumer<BaseSurfaceLightEffect> action) {
        if (surfaceEffectRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        BaseSurfaceLightEffect effect = surfaceEffectRef.get();
        if (effect != null) {
            action.accept(effect);
        }
    }

    private void withView(Consumer<View> action) {
        // Every add method goes through this gate, so attaching needs a live view and
        // system-effect support at call time.
        if (viewRef == null || !EffectSystemConfig.getInstance().isSystemEffectSupported()) {
            return;
        }
        View view = viewRef.get();
        if (view != null) {
            action.accept(view);
        }
    }

    private void addAmbientEffect(boolean limitVBlur, View currentView) {
        if (ambientEffectRef != null) {
            return;
        }
        // Attaches only when the device reports ambient-light support for the view's context;
        // ambient light gets no frame-rate target here.
        if (EffectDeviceUtils.isAmbientLightSupported(currentView.getContext())) {
            AmbientLightEffect ambientEffect = EffectAttacher.attachClipped(
                    currentView,
                    new AmbientLightEffect(currentView.getContext()),
                    ambientConfig,
                    limitVBlur
            );
            ambientEffect.n(effectId + "#" + ambientEffect.getClass().getSimpleName());
            ambientEffectRef = new WeakReference<>(ambientEffect);
        } else {
            EffectLog.debug("ViewEffect", "addAmbientLight: 当前环境不支持环境光 id:" + effectId);
        }
    }

    private void addBorderEffect(Context context, boolean isSpecialScene, View currentView) {
        // Rechecks the border-highlight switch, so this path also stops when the switch turned off
        // after addBorderHighLight's check.
        if (borderEffectRef != null || !EffectSupportUtils.isBorderHighLightEnabled()) {
            return;
        }
        BorderHighLightEffect borderEffect = EffectAttacher.attach(
                currentView,
                new BorderHighLightEffect(context),
                borderDrawOrder
        );
        borderEffect.n(effectId + "#" + borderEffect.getClass().getSimpleName());
        borderEffectRef = new WeakReference<>(borderEffect);
        // Binds the shared frame-rate target, then hands the special-scene flag from
        // addBorderHighLight to m0.
        attachEffectHost(borderEffect);
        borderEffect.m0(isSpecialScene);
    }

    private void addTrailEffect(Context context, View currentView) {
        if (trailEffectRef != null) {
            return;
        }
        // Attached clipped with false, at the same borderDrawOrder as the border highlight; it
        // gets no special-scene flag.
        TrailInnerStrokeEffect trailEffect = EffectAttacher.attachClipped(
                currentView,
                new TrailInnerStrokeEffect(context),
                borderDrawOrder,
                false
        );
        trailEffect.n(effectId + "#" + trailEffect.getClass().getSimpleName());
        trailEffectRef = new WeakReference<>(trailEffect);
        attachEffectHost(trailEffect);
    }

    private void addBorderFromView(View currentView) {
        // Uses the view's own context, so addBorder differs from addBorderHighLight only in where
        // the context comes from.
        addBorderHighLight(currentView.getContext());
    }

    private static  void applyAmbientBounds(int boundType, float left, float top, float right, float bottom, float cornerRadius, AmbientLightEffect effect) {
        effect.P(boundType, left, top, right, bottom, cornerRadius);
    }

    private static void applyTrailAlpha(int alpha, TrailInnerStrokeEffect effect) {
        effect.c1(alpha);
    }

    private void setTrailAlpha(int alpha, View currentView) {
        // Runs even when vibrancy is unsupported; enableBorderLightVibrancy uses it as its
        // fallback.
        withTrailEffect(effect -> applyTrailAlpha(alpha, effect));
    }

    private static void bindBorderVibrancy(View currentView, boolean enable, int borderAlpha, int vibrancyAlpha, BorderHighLightEffect effect) {
        effect.v0(currentView, enable, borderAlpha, vibrancyAlpha);
    }

    private void setBorderVibrancy(boolean enable, int borderAlpha, int vibrancyAlpha, View currentView) {
        // Passes the view itself to v0 together with both alphas.
        withBorderEffect(effect -> bindBorderVibrancy(currentView, enable, borderAlpha, vibrancyAlpha, effect));
    }

    private static void bindTrailVibrancy(boolean enable, int vibrancyAlpha, View currentView, int borderAlpha, int lightAlpha, TrailInnerStrokeEffect effect) {
        // 0: 关闭, 1: 偏移量为0, 2: 其他偏移量
        int controlType = enable ? (vibrancyAlpha == 0 ? 1 : 2) : 0;
        // Only the derived type reaches b1, not vibrancyAlpha itself: enable true with 0 gives 1,
        // enable true with 30 gives 2, and enable false gives 0 whatever the offset.
        effect.b1(currentView, borderAlpha, controlType, lightAlpha);
    }

    private void setTrailVibrancy(boolean enable, int vibrancyAlpha, int borderAlpha, int lightAlpha, View currentView) {
        withTrailEffect(effect -> bindTrailVibrancy(enable, vibrancyAlpha, currentView,
                borderAlpha, lightAlpha, effect));
    }

    private void resetAmbientView(View currentView) {
        // Resets with the mapped ambientConfig; reached only from the delayed refresh callback.
        EffectViewUtils.resetAmbient(currentView, EffectViewUtils.mapAmbientConfig(ambientConfig), 1);
    }

    private void refreshAmbientView(AmbientLightEffect effect) {
        // A() is read when the callback runs, not when it was registered.
        if (effect.A()) {
            withView(view -> resetAmbientView(view));
        }
    }

    private void bindAmbientRefresh(int delayTime, AmbientLightEffect effect) {
        // Registers the refresh with X after delayTime; the callback resets the view only if A()
        // is then true and the view is still alive and supported.
        effect.X(delayTime, () -> refreshAmbientView(effect));
    }

    private static void hideBorderEffect(BorderHighLightEffect effect) {
        effect.u(false);
    }

    private static void hideTrailEffect(TrailInnerStrokeEffect effect) {
        effect.u(false);
    }

    private static void applyAmbientSize(int width, int height, AmbientLightEffect effect) {
        effect.Z(width, height);
    }

    /**
     * 增加环境光
     * addAmbientLight
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect addAmbientLight() {
        // Attaches without the limit flag.
        return addAmbientLightWithFlag(false);
    }

    /**
     * 增加环境光
     * @param limitVBlur 附加标志
     * addAmbientLightWithFlag
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect addAmbientLightWithFlag(boolean limitVBlur) {
        EffectLog.debug("ViewEffect", "addAmbientLight id:" + effectId);
        // Without a live view, this only logs the id and adds nothing.
        withView(view -> addAmbientEffect(limitVBlur, view));
        return this;
    }

    /**
     * 增加描边光特效
     * addBorder
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect addBorder() {
        withView(view -> addBorderFromView(view));
        return this;
    }

    /**
     * 增加描边高光
     * addBorderHighLight
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect addBorderHighLight(Context context) {
        // Stops early when the border-highlight switch is off or the system disables border light.
        if (!EffectSupportUtils.isBorderHighLightEnabled()) {
            EffectLog.debug("ViewEffect", "addBorderHL set debug not support so return !");
            return this;
        }

        int systemEffectVersion = EffectSystemConfig.getInstance().getSystemSpaceVersion();
        if (EffectSystemConfig.getInstance().isBorderLightDisabled()) {
            EffectLog.info("ViewEffect", "addBorderHL not support");
            return this;
        }
        boolean isSpecialScene = false;
        // Version 2 can only be present here from an earlier call. A border light level of 1 or a
        // system space version below 3 then downgrades it to 1 and marks the special scene.
        // Example: version 2 with system space version 2 gives isSpecialScene true and version 1.
        if (borderVersion == 2 &&
                (EffectSystemConfig.getInstance().getBorderLightLevel() == 1 || systemEffectVersion < 3)) {
            isSpecialScene = true;
            EffectLog.info("ViewEffect", "force set border light version to 1 !");
            borderVersion = 1;
        }
        // The resolved value is stored and decides the branch below; a value other than 1 or 2
        // attaches nothing.
        borderVersion = EffectSupportUtils.resolveBorderVersion(borderVersion);
        EffectLog.debug("ViewEffect", "addBorderHL id:" + effectId + ", Version:" + borderVersion +
                "; systemSpaceVersion = " + systemEffectVersion);
        if (1 == borderVersion) {
            // The copy is needed because isSpecialScene is reassigned, so the lambda cannot
            // capture it directly.
            boolean finalIsSpecialScene = isSpecialScene;
            withView(view -> addBorderEffect(context, finalIsSpecialScene, view));
        } else if (2 == borderVersion) {
            withView(view -> addTrailEffect(context, view));
        }
        return this;
    }

    /**
     * 设置环境光绘制区域
     * setAmbientBounds
     *
     * @param boundType 绘制范围类型
     * @param left 左侧
     * @param top 顶部
     * @param right 右侧
     * @param bottom 底部
     * @param cornerRadius 圆角
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientBounds(int boundType, float left, float top, float right, float bottom, float cornerRadius) {
        // Dropped unless ambient light was added earlier.
        withAmbientEffect(effect -> applyAmbientBounds(boundType, left, top, right, bottom, cornerRadius, effect));
        return this;
    }

    /**
     * 开启描边动感模式
     *
     * @param isActive     是否开启描边动感效果
     * @param borderAlpha  描边的前景alpha
     * @return ViewLightEffect
     */
    public ViewLightEffect enableBorderVibrancy(boolean isActive, int borderAlpha) {
        // An offset of 0 means that, when enabled, the trail gets control type 1.
        return enableBorderVibrancyWithOffset(isActive, borderAlpha, 0);
    }

    /**
     * 开启描边动感模式
     *
     * @param enable            true开启, false关闭
     * @param borderAlpha       描边的前景alpha
     * @param vibrancyOffsetAlpha 透叠偏移量
     * @return ViewLightEffect
     */
    public ViewLightEffect enableBorderVibrancyWithOffset(boolean enable, int borderAlpha, int vibrancyOffsetAlpha) {
        // A lightAlpha of -1 goes to the trail; with no vibrancy it also becomes the trail alpha.
        return enableBorderLightVibrancy(enable, borderAlpha, vibrancyOffsetAlpha, -1);
    }

    /**
     * 开启描边动感模式(拖尾光跟随)
     *
     * @param isActive            true开启, false关闭
     * @param borderAlpha         描边的前景alpha
     * @param vibrancyOffsetAlpha 透叠偏移量
     * @param lightAlpha          拖尾的lightAlpha
     * @return ViewLightEffect
     */
    public ViewLightEffect enableBorderLightVibrancy(boolean isActive, int borderAlpha, int vibrancyOffsetAlpha, int lightAlpha) {
        EffectSystemConfig systemConfig = EffectSystemConfig.getInstance();
        // When the system vibrancy level is 0, only the trail alpha is set to lightAlpha, and
        // border vibrancy is left as it was.
        if (systemConfig.getVibrancyLevel() == 0) {
            withView(view -> setTrailAlpha(lightAlpha, view));
            EffectLog.warn("ViewEffect", "enableBorderLightVibrancy not surpport vibrancy");
            return this;
        }
        // Both paths run, and each does nothing unless its effect exists. vibrancyOffsetAlpha
        // reaches the trail as vibrancyAlpha and decides its control type.
        withView(view -> setBorderVibrancy(isActive, borderAlpha, vibrancyOffsetAlpha, view));
        withView(view -> setTrailVibrancy(isActive, vibrancyOffsetAlpha, borderAlpha, lightAlpha, view));
        return this;
    }

    /**
     * 设置环境光刷新
     *
     * @param delayTime 环境光重新加载时间
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientDelay(int delayTime) {
        // The delay and callback go to the ambient effect; without ambient light nothing is
        // scheduled.
        withAmbientEffect(effect -> bindAmbientRefresh(delayTime, effect));
        return this;
    }

    /**
     * 设置环境光绘制区域
     * setAmbientSize
     *
     * @param width 环境光绘制区域宽度
     * @param height 环境光绘制区域高度
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientSize(int width, int height) {
        // Width and height go to the ambient effect's Z.
        withAmbientEffect(effect -> applyAmbientSize(width, height, effect));
        return this;
    }

    /**
     * 隐藏描边高光
     * hideBorderHL
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect hideBorderHL() {
        EffectLog.debug("ViewEffect", "hideBorderHL id:" + effectId);
        // Both stroke kinds are hidden, so callers need not know which border version was
        // attached.
        withBorderEffect(ViewLightEffect::hideBorderEffect);
        withTrailEffect(ViewLightEffect::hideTrailEffect);
        return this;
    }

    /**
     * 设置环境光绘制亮度、饱和度
     * setAmbientAlpha
     *
     * @param mBrightness 亮度
     * @param mSaturation 饱和度
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientAlpha(int mBrightness, float mSaturation) {
        // The int goes in as the type and the float as the value.
        withAmbientEffect(effect -> applyAmbientBrightness(mBrightness, mSaturation, effect));
        return this;
    }

    /**
     * 设置环境光颜色信息、参数信息
     * setAmbientGradient
     *
     * @param type 梯度变化形式
     * @param bgColor 背景颜色
     * @param iconColor 图标颜色信息
     * @param cachePercent 图标 边缘变化
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientGradient(int type, int[] bgColor, float[] iconColor, float[] cachePercent) {
        withAmbientEffect(effect -> applyAmbientGradient(type, bgColor, iconColor, cachePercent, effect));
        return this;
    }

    /**
     * 设置高光描边alpha值
     * setBorderHLInnerAlpha
     * @param alpha 描边alpha值
     * @return ViewLightEffect
     */
    public ViewLightEffect setBorderHLInnerAlpha(int alpha) {
        EffectLog.debug("ViewEffect", "setBorderHLInnerAlpha id:" + effectId + ", alpha:" + alpha);
        withBorderEffect(effect -> applyBorderInnerAlpha(alpha, effect));
        // The trail receives the same alpha, with the constant 1 as its second argument.
        withTrailEffect(effect -> applyTrailInnerAlpha(alpha, effect));
        return this;
    }

    /**
     * setBorderHLInnerBlurMaskFilter
     * 高光描边设置模糊
     *
     * @param filter 模糊效果
     * @return ViewLightEffect
     */
    public ViewLightEffect setBorderHLInnerBlurMaskFilter(MaskFilter filter) {
        EffectLog.debug("ViewEffect", "setBorderHLInnerBlurMaskFilter id:" + effectId);
        // Reaches only BorderHighLightEffect; when the trail version was attached, this call
        // changes nothing.
        withBorderEffect(effect -> applyBorderMaskFilter(filter, effect));
        return this;
    }

    /**
     * 设置高光描边的颜色
     *
     * @param color int类型的颜色
     * @return ViewLightEffect
     */
    public ViewLightEffect setBorderHLInnerColor(int color) {
        // Hex only for the log, e.g. 0xFFFF0000 logs as "ffff0000".
        EffectLog.debug("ViewEffect", "setBorderHLInnerColor: color = " + Integer.toHexString(color) + "; id = " + effectId);
        withBorderEffect(effect -> applyBorderColor(color, effect));
        withTrailEffect(effect -> applyTrailColor(color, effect));
        return this;
    }

    /**
     * 描边是否裁剪View内容
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect setBorderHLOpenClipPath(boolean isOpen) {
        EffectLog.debug("ViewEffect", "setBorderHLOpenClipPath id:" + effectId + "; isOpen = " + isOpen);
        // Like the mask filter, this affects only the version-1 border highlight.
        withBorderEffect(effect -> applyBorderClipPath(isOpen, effect));
        return this;
    }

    /**
     * 设置描边形状及边缘光、线条、渐变光参数
     *
     * @param shapeType 形状类型
     * @param edgeConfig 边缘亮线宽度
     * @param innerConfig 线条宽度
     * @param lightConfig 渐变消失长度
     * @return ViewLightEffect
     */
    public ViewLightEffect setBorderHLShapeType(int shapeType, int edgeConfig, int innerConfig, int lightConfig) {
        EffectLog.debug("ViewEffect", "setBorderHLShapeType shapeType: " + shapeType +
                " edgeConfig:" + edgeConfig +
                " innerConfig:" + innerConfig +
                " gradientConfig:" + lightConfig +
                " id:" + effectId);
        // The same four values reach whichever stroke effect exists.
        withBorderEffect(effect -> applyBorderShape(shapeType, edgeConfig, innerConfig, lightConfig, effect));
        withTrailEffect(effect -> applyTrailShape(shapeType, edgeConfig, innerConfig, lightConfig, effect));
        return this;
    }

    /**
     * 设置光效的绘制顺序
     * setEffectDrawOrder
     *
     * @param effectType 需要绘制的光效
     * @param drawOrder  绘制顺序
     * @return ViewLightEffect
     */
    public ViewLightEffect setEffectDrawOrder(int effectType, int drawOrder) {
        EffectLog.debug("ViewEffect", "setEffectDrawOrder effectType:" + effectType +
                " drawOrder:" + drawOrder +
                " id:" + effectId);
        // Stored only while the view is alive and system effects are supported; the values affect
        // later attaches, not effects already attached.
        withView(view -> applyDrawOrder(effectType, drawOrder, view));
        return this;
    }

    /**
     * 更新帧率
     * setFPS
     *
     * @param fps 帧率
     * @return ViewLightEffect
     */
    public ViewLightEffect setFPS(int fps) {
        EffectLog.debug("ViewEffect", "setFPS fps:" + fps + " id:" + effectId);
        // The shared target is updated first so the border and trail bound to it follow the new
        // rate. The rate is then kept for future attaches and forwarded through q to each direct
        // effect that exists; trail and ambient are not in that list.
        if (frameRateRef != null) {
            EffectTarget target = frameRateRef.get();
            if (target != null) {
                target.setFps(fps);
            }
        }
        this.fps = fps;
        withSurfaceEffect(effect -> applySurfaceFps(fps, effect));
        withInnerEffect(effect -> applyInnerFps(fps, effect));
        withBorderEffect(effect -> applyBorderFps(fps, effect));
        withOuterEffect(effect -> applyOuterFps(fps, effect));
        withDiffuseEffect(effect -> applyDiffuseFps(fps, effect));
        withEdgeEffect(effect -> applyEdgeFps(fps, effect));
        return this;
    }

    /**
     * 设置环境光的绘制层次
     * setAmbientDrawOrder
     *
     * @param drawOrder 绘制层次
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientDrawOrder(int drawOrder) {
        // The order reaches d0 only after the view has been refreshed from the effect's state.
        withAmbientEffect(effect -> applyAmbientDrawOrder(drawOrder, effect));
        return this;
    }

    /**
     * 显示描边高光
     * showBorderHL
     *
     * @return ViewLightEffect
     */
    public ViewLightEffect showBorderHL() {
        EffectLog.debug("ViewEffect", "showBorderHL id:" + effectId);
        withBorderEffect(ViewLightEffect::showBorderEffect);
        withTrailEffect(ViewLightEffect::showTrailEffect);
        return this;
    }

    /**
     * 设置环境光变换
     * setAmbientTransform
     *
     * @param transform_type 变换类型
     * @param dx x轴偏移量
     * @param dy y轴偏移量
     * @param sx x轴缩放比
     * @param sy y轴缩放比
     * @param degrees 旋转角度
     * @return ViewLightEffect
     */
    public ViewLightEffect setAmbientTransform(int transform_type, float dx, float dy, float sx, float sy, float degrees) {
        // All six values go to h0 unchanged.
        withAmbientEffect(effect -> applyAmbientTransform(transform_type, dx, dy, sx, sy, degrees, effect));
        return this;
    }

    /**
     * 描边高光使用网格节点绘制
     * useBorderHLMeshNode
     *
     */
    public ViewLightEffect useBorderHLMeshNode() {
        EffectLog.debug("ViewEffect", "useBorderHLMeshNode id:" + effectId);
        // Passes 1 to z0 on the border highlight only; a trail stroke is not affected.
        withBorderEffect(effect -> applyBorderMeshNode(effect));
        return this;
    }
}
