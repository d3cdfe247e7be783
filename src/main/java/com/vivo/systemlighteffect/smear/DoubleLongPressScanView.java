/*
 * Builds a two-finger light effect view: blurred paints, sweep gradients chosen by night and HDR
 * flags, two dust particle emitters and three animators. The appear and disappear animators fade
 * the alpha of all five paints together and move scaleFinger between 0 and 1. A long looping
 * animator advances both emitters from its value and invalidates on each frame. The disappear
 * animator cancels that loop when it ends. Callers set the environment with setEffectEnv, and the
 * first instance records the real screen width in FingerTouchData's static state.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;

import shader.DustShader;

import config.ScanEffectColors;
import config.ScanEffectConfig;

import app.view.hdr.EffectLog;
import util.ScreenUtils;
import app.view.hdr.ViewHdrUtils;

public class DoubleLongPressScanView extends View {
    private static final String TAG = "DoubleLongPressScanView";
    /**
     * Follows the appear and disappear progress, from 0 when hidden to 1 when fully shown.
     */
    private float scaleFinger;
    /**
     * Set by setEffectEnv; this flag and mEnableHdr pick the palette in createGradient.
     */
    private boolean mIsNightMode = false;
    private boolean mEnableHdr = true;
    private int mRequestScene = 0;
    private Paint fingerPaint;
    private FingerTouchData fingerTouchData01;
    private FingerTouchData fingerTouchData02;
    private Matrix rotateMatrix;
    private Shader gradientShader01;
    private Shader gradientShader02;
    private Path finger01ColorPath;
    private Path finger02ColorPath;
    private Path finger01Path;
    private Path finger02Path;
    private Paint colorPaint1;
    private Paint colorPaint2;
    /**
     * Converted from dp to px once in initView.
     */
    private float colorWidth;
    /**
     * Loop animator whose value is turned into an emitter time in milliseconds.
     */
    private ValueAnimator mAnimator;
    private ValueAnimator mAppearAnimator;
    private ValueAnimator mDisAppearAnimator;
    private Paint paintParticleFinger1;
    private ParticleEmitter mEmitterFinger1;
    private Paint paintParticleFinger2;
    private ParticleEmitter mEmitterFinger2;
    private AnimationStateListener mOnAnimationStateListener;

    /**
     * All four constructors pass to the superclass and then run the same initView.
     */
    public DoubleLongPressScanView(Context context) {
        super(context);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * initParticleEffect runs before the animators are built, so the emitters and particle paints
     * their listeners use already exist by the first update.
     */
    private void initView(Context context) {
        ViewHdrUtils.checkHdrSupport(context);
        fingerPaint = new Paint();
        fingerPaint.setColor(Color.WHITE);
        fingerPaint.setStyle(Paint.Style.FILL);
        fingerPaint.setAntiAlias(true);
        // Starts invisible; only the appear animator raises the alpha.
        fingerPaint.setAlpha(0);
        // BlurMaskFilter needs a radius above zero, so a configured radius of zero or less becomes
        // 1 dp, which is 3 px at density 2.75 (1 × 2.75 + 0.5 = 3.25, truncated).
        fingerPaint.setMaskFilter(
                new BlurMaskFilter(dpToPx(ScanEffectConfig.FINGER_BLUR_RADIUS <= 0 ? 1 : ScanEffectConfig.FINGER_BLUR_RADIUS),
                        BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(fingerPaint, true, ScanEffectConfig.FINGER_HDR_BRIGHTNESS);

        colorWidth = dpToPx(ScanEffectConfig.COLOR_WIDTH);
        colorPaint1 = new Paint();
        colorPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint1.setAntiAlias(true);
        colorPaint1.setAlpha(0);
        colorPaint1.setMaskFilter(
                new BlurMaskFilter(dpToPx(ScanEffectConfig.COLOR_BLUR_RADIUS <= 0 ? 1 : ScanEffectConfig.COLOR_BLUR_RADIUS),
                        BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(colorPaint1, true, ScanEffectConfig.COLOR_HDR_BRIGHTNESS);

        colorPaint2 = new Paint();
        colorPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint2.setAntiAlias(true);
        colorPaint2.setAlpha(0);
        colorPaint2.setMaskFilter(
                new BlurMaskFilter(dpToPx(ScanEffectConfig.COLOR_BLUR_RADIUS <= 0 ? 1 : ScanEffectConfig.COLOR_BLUR_RADIUS),
                        BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(colorPaint2, true, ScanEffectConfig.COLOR_HDR_BRIGHTNESS);

        // Reused matrix for rotating the gradient shaders.
        rotateMatrix = new Matrix();

        initParticleEffect(context);

        // Runs 0→1 over 200000 ms, then reverses, forever and at linear speed, so the value tracks
        // elapsed time within each half-cycle.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(200000);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // value × 200000 turns progress back into milliseconds: 0.25 gives 50000. During a
                // reverse pass the value passed in decreases.
                mEmitterFinger1.update((long) (value * 200000));
                mEmitterFinger2.update((long) (value * 200000));
                if (null != gradientShader01 && null != gradientShader02) {
                    // fingerTouchData01 is never assigned, so rotating around it fails
                    throw null;
                }
                invalidate();
            }
        });

        // Fades in over 333 ms on an eased curve. The alpha is truncated, so value 0.5 gives 127.
        // This listener never calls invalidate; frames come from the loop animator's invalidate.
        mAppearAnimator = ValueAnimator.ofFloat(0, 1);
        mAppearAnimator.setDuration(333);
        mAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f));
        mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int alpha = (int) (value * 255);
                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);
                scaleFinger = value;
            }
        });

        // Mirror of the appear animator, running 1→0 with the same duration and curve.
        mDisAppearAnimator = ValueAnimator.ofFloat(1, 0);
        mDisAppearAnimator.setDuration(333);
        mDisAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f));
        mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int alpha = (int) (value * 255);
                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);
                scaleFinger = value;
            }
        });
        // Once the fade-out finishes, the loop stops, and so do the emitter updates and the
        // invalidate calls.
        mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator.cancel();
            }
        });

        // The width is static and shared. It is filled in only while still 0, so later instances
        // keep the first value, but init(context) runs on every construction.
        if (FingerTouchData.getScreenWidth() == 0) {
            FingerTouchData.setScreenWidth(ScreenUtils.getRealScreenSize(context).x);
        }
        FingerTouchData.init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Cancels the endless loop so it stops updating the emitters and invalidating a detached view.
     * The fade animators are not cancelled here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mAnimator) {
            mAnimator.cancel();
        }
    }

    /**
     * getLocationOnScreen fills location[0] with the view's x and location[1] with its y in screen
     * pixels.
     */
    public void setTouchPointsOnScreen(FingerTouchData data0, FingerTouchData data1) {
        EffectLog.debug(TAG, "setTouchPointsOnScreen fingerData1:" + data0 + "  fingerData2:" + data1);
        int[] location = new int[2];
        getLocationOnScreen(location);
        throw null;
    }

    private void starFingerAnimation() {
        mAnimator.start();
    }

    public void startScanAnimation() {
    }

    /**
     * Only stores the flags. They affect gradients built by later createGradient calls and leave
     * any existing shader unchanged.
     */
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        EffectLog.info(TAG, "setEffectEnv isNightMode = " + isNightMode
                + " , enableHdr = " + enableHdr
                + " , requestScene = " + requestScene);
        mIsNightMode = isNightMode;
        mEnableHdr = enableHdr;
        mRequestScene = requestScene;
    }

    /**
     * Night mode and non-HDR both use the ScanEffectColors palette; only HDR in day mode uses the
     * ScanEffectConfig HDR colours. The first colour repeats at the end so the sweep meets itself
     * at 360°. With null positions the five stops fall evenly at 0, 0.25, 0.5, 0.75 and 1.
     */
    private Shader createGradient(float x, float y) {
        int[] colors;
        if (mEnableHdr) {
            if (mIsNightMode) {
                colors = new int[]{ScanEffectColors.GRADIENT_COLOR_1, ScanEffectColors.GRADIENT_COLOR_2, ScanEffectColors.GRADIENT_COLOR_3,
                        ScanEffectColors.GRADIENT_COLOR_4, ScanEffectColors.GRADIENT_COLOR_1};
            } else {
                colors = new int[]{ScanEffectConfig.HDR_GRADIENT_COLOR_1, ScanEffectConfig.HDR_GRADIENT_COLOR_2, ScanEffectConfig.HDR_GRADIENT_COLOR_3,
                        ScanEffectConfig.HDR_GRADIENT_COLOR_4, ScanEffectConfig.HDR_GRADIENT_COLOR_1};
            }
        } else {
            colors = new int[]{ScanEffectColors.GRADIENT_COLOR_1, ScanEffectColors.GRADIENT_COLOR_2, ScanEffectColors.GRADIENT_COLOR_3,
                    ScanEffectColors.GRADIENT_COLOR_4, ScanEffectColors.GRADIENT_COLOR_1};
        }
        return new SweepGradient(x, y, colors, null);
    }

    /**
     * Adds 0.5 before truncating, which rounds positive results to nearest: 3 dp at density 2.75
     * gives 8.25 + 0.5 = 8.75, so 8 px. Negative inputs truncate toward zero.
     */
    private int dpToPx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Configures two emitters with identical spawn, life, speed, size and colour settings, each
     * with at most 1000 particles spread over a full 0–360° angle range. Each paint starts at
     * alpha 0 and is faded in by the appear animator.
     */
    private void initParticleEffect(Context context) {
        DustShader dustShader = new DustShader(context);
        // Each particle paint gets its own DustShader instance.
        dustShader.setIntensity(0.8f);
        ViewHdrUtils.setShaderHdrInfo(dustShader, true, ScanEffectConfig.PARTICLE_HDR_BRIGHTNESS);
        paintParticleFinger1 = new Paint();
        paintParticleFinger1.setAlpha(0);
        ViewHdrUtils.setPaintHdrInfo(paintParticleFinger1, true, 5.0f);
        paintParticleFinger1.setShader(dustShader);
        mEmitterFinger1 = new ParticleEmitter(paintParticleFinger1);
        mEmitterFinger1.setEmitRate(5.0f);
        mEmitterFinger1.setContinuous(true);
        mEmitterFinger1.setSpawnRadius(ScanEffectConfig.PARTICLE_SPAWN_RADIUS);
        mEmitterFinger1.setMaxParticleCount(1000);
        mEmitterFinger1.setSpawnMode(ParticleEmitter.SPAWN_MODE_DEFAULT);
        mEmitterFinger1.setAngleRange(0f, 360f);
        mEmitterFinger1.setLifeTime(ScanEffectConfig.PARTICLE_LIFE_TIME);
        mEmitterFinger1.setMoveMode(ParticleEmitter.MOVE_MODE_DEFAULT);
        mEmitterFinger1.setSpeed(ScanEffectConfig.PARTICLE_SPEED);
        mEmitterFinger1.setSizeRange(ScanEffectConfig.PARTICLE_SIZE_MIN, ScanEffectConfig.PARTICLE_SIZE_MAX);
        mEmitterFinger1.setScaleRange(0.5f, 1.0f);
        mEmitterFinger1.setRotationRange(0, 0);
        mEmitterFinger1.setStartColor(1.0f, 1.0f, 1.0f, 0.5f, 0, 0, 0, 1.0f);
        mEmitterFinger1.setEndColor(1.0f, 1.0f, 1.0f, 0, 0, 0, 0, 0);

        // The second shader's HDR brightness is fixed at 5.0, while the first one's comes from
        // ScanEffectConfig.
        DustShader dustShader2 = new DustShader(context);
        dustShader2.setIntensity(0.8f);
        ViewHdrUtils.setShaderHdrInfo(dustShader2, true, 5.0f);
        paintParticleFinger2 = new Paint();
        paintParticleFinger2.setAlpha(0);
        ViewHdrUtils.setPaintHdrInfo(paintParticleFinger2, true, 5.0f);
        paintParticleFinger2.setShader(dustShader2);
        mEmitterFinger2 = new ParticleEmitter(paintParticleFinger1);
        mEmitterFinger2.setEmitRate(5.0f);
        mEmitterFinger2.setContinuous(true);
        mEmitterFinger2.setSpawnRadius(ScanEffectConfig.PARTICLE_SPAWN_RADIUS);
        mEmitterFinger2.setMaxParticleCount(1000);
        mEmitterFinger2.setSpawnMode(ParticleEmitter.SPAWN_MODE_DEFAULT);
        mEmitterFinger2.setAngleRange(0f, 360f);
        mEmitterFinger2.setLifeTime(ScanEffectConfig.PARTICLE_LIFE_TIME);
        mEmitterFinger2.setMoveMode(ParticleEmitter.MOVE_MODE_DEFAULT);
        mEmitterFinger2.setSpeed(ScanEffectConfig.PARTICLE_SPEED);
        mEmitterFinger2.setSizeRange(ScanEffectConfig.PARTICLE_SIZE_MIN, ScanEffectConfig.PARTICLE_SIZE_MAX);
        mEmitterFinger2.setScaleRange(0.5f, 1.0f);
        mEmitterFinger2.setRotationRange(0, 0);
        mEmitterFinger2.setStartColor(1.0f, 1.0f, 1.0f, 0.5f, 0, 0, 0, 1.0f);
        mEmitterFinger2.setEndColor(1.0f, 1.0f, 1.0f, 0, 0, 0, 0, 0);
    }

    /**
     * Cancelling the appear first keeps two fade listeners from setting alpha at once. The
     * disappear always starts from 1, so a half-finished appear jumps to full alpha before fading
     * out, and its end handler then stops the loop.
     */
    public void setForceStopAnimation() {
        if (null != mAppearAnimator) {
            mAppearAnimator.cancel();
        }

        if (null != mDisAppearAnimator) {
            mDisAppearAnimator.start();
        }
    }

    public void setOnAnimationStateListener(AnimationStateListener listener) {
    }

    public interface AnimationStateListener {
    }
}
