/*
 * Draws an edge glow whose wave outline shrinks over time and which is then swept by a scan pass.
 * An EdgeShader fills a Paint, that Paint backs a PaintNode, and the PaintNode feeds the scan node
 * added to the base effect. Three FrameAnimators are registered under id 3001. A 1200 ms spring
 * animator shrinks the wave and eases the paint's HDR blur. A 750 ms linear animator grows the
 * scan node's blur scale. A 2000 ms spring animator fades the glow and finally restores the full
 * wave. Width and height come only from onSizeChanged, minus padding, and the wave points are
 * rebuilt there because they scale with width.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import animator.FrameAnimator;
import app.shader2.EdgeShader;
import app.view.hdr.EffectLog;
import app.view.hdr.ViewHdrUtils;

import com.torviria.animation.interpolator.SpringInterpolator;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "WavesNoBoundScanLightEffect";
    private EdgeShader mShader;
    private CanvasNodes.PaintNode mBlurNode;
    private Paint mPaint;
    private boolean mAnimating = false;
    private int mWidth;
    private int mHeight;
    private float[][] mWaveParams;

    // 扫光相关参数
    private float mMaxScale = 15;
    private float mInitialRadius = 4f;
    private float mBounceScale = 1.2f;
    /**
     * At full progress the wave height is mHeight * (1 - 0.88), which is 12% of the unshrunk
     * height.
     */
    private float mShrinkRatio = 0.88f;
    /**
     * Starting glow strength; applyAlpha fades it linearly from 0.6 down to 0.
     */
    private float mMaxAlpha = 0.6f;
    // 扫光缩小参数
    private float mMinScale = 0f;
    // 存储动画参数
    private final float[] mScanAnimParams = {2000.0f, 0.05f};
    private final float[] mAlphaAnimParams = {1500.0f, 0.15f};

    // 定义新的插值器
    private SpringInterpolator mScanInterpolator = new SpringInterpolator(0, 1,
            mScanAnimParams[0] / 1000, mScanAnimParams[1], 1);

    // 扫光节点
    private CanvasNodes.FixedScanNode mAltScanNode;

    private boolean mAutoStart = true;
    private final float mLoopDuration = 1300f;
    private final float[] mScaleValues = {0.88f, 0.78f};
    private final float[] mAlphaValues = {0.6f, 0.36f};
    private final float[] mOffsetValues = {0f, 4f};
    private final FrameAnimator mScanAnimator;
    private boolean mSkipBlur = false;
    private boolean mUseScanNode = true; // 扫光节点创建模式

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        // mScanAnimator is final and must be assigned before init(), because init() registers it
        // and then reconfigures it.
        mScanAnimator = new FrameAnimator(250,
                (int) mScanAnimParams[0],
                mScanInterpolator,
                this::onTimerProgress, this::onTimerFinish);
        init();
    }

    /**
     * mBlurNode must already exist, since it becomes the input of whichever scan node is created.
     */
    private void createScanNode() {
        if (mUseScanNode) {
            // 初始化扫光效果
            mScanNode = new CanvasNodes.ScanNode(mInitialRadius, 1.0f);
            mScanNode.setInput(mBlurNode);
            addNode(mScanNode);
        } else {
            mAltScanNode = new CanvasNodes.FixedScanNode(24.0f);
            mAltScanNode.setInput(mBlurNode);
            addNode(mAltScanNode);
        }
    }

    private void init() {
        EffectLog.log(TAG, "[" + TAG + "]");
        mUseScanNode = true;
        // 初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // 初始化shader
        mShader = new EdgeShader(mContext);
        mShader.setBaseAlpha(0.4f);  // 设置alpha
        // mWidth and mHeight are still 0 here, so the wave table is all zeros until onSizeChanged
        // rebuilds it.
        updateWaveParams();
        mPaint.setShader(mShader);
        // 初始化模糊节点
        mBlurNode = new CanvasNodes.PaintNode(mPaint);
        mBlurNode.setEnabled(false);
        // 初始化扫光节点
        createScanNode();   // 扫光效果
        addAnimator(3001, mScanAnimator);
        // Pushes the stored duration and bounce into both the interpolator and the animator, so
        // the two stay consistent.
        setScanAnimationParams(mScanAnimParams[0], mScanAnimParams[1]);

        {
            // 波浪收缩与模糊动画
            SpringInterpolator scaleInterpolator = new SpringInterpolator(0, 1, 1.2f, 0.1f, 1);
            // Spring-shaped 0..1 progress drives onScanProgress, which shrinks the wave and lowers
            // the blur radius; the start and end callbacks toggle mAnimating.
            addAnimator(3001, new FrameAnimator(0, 1200,
                    scaleInterpolator,
                    this::onAnimationStart,
                    this::onScanProgress,
                    this::onAnimationEnd));
            // 扫光缩放动画
            addAnimator(3001, new FrameAnimator(
                    250,
                    750,
                    new LinearInterpolator(),
                    WavesNoBoundScanLightEffect::doNothing,
                    this::onAlphaProgress,
                    this::onAlphaEnd));
        }
    }

    /**
     * Resets the glow to 0 and the alpha to 1, then builds a 3x5 table. Example with width 1000:
     * the x points are 50, 300, 530, 820 and 1000, and the margins are 270, 380, 230, 0 and 0.
     */
    private void updateWaveParams() {
        if (mShader != null) {
            mShader.setGlow(0.0f);
            mShader.setWaveHeight(1.0f * mHeight);

            // 设置整体渐变区域
            mShader.setSize(mWidth, mHeight);

            // 设置透明度
            mShader.setAlpha(1.0f);
        }

        // 基于整体渐变区域设置波浪参数
        float wide = mWidth;
        // 第一行: 从左到右坐标值
        // 第二行: 从左到右高度差值
        // 第三行: 从左到右边距
        mWaveParams = new float[][]{
                {0.05f * wide, 0.3f * wide, 0.53f * wide, 0.82f * wide, 1f * wide},
                {52f, -65f, -65f, 26f, -13f},
                {0.27f * wide, 0.38f * wide, 0.23f * wide, 0f * wide, 0f * wide}};
    }

    private void onAnimationStart() {
        mAnimating = true;
    }

    private void onScanProgress(float progress) {
        // 波浪收缩
        applyWaveProgress(progress);
        // 模糊强度随进度减弱
        if (!mSkipBlur) {
            // The radius falls from 1 + 1.2 = 2.2 at progress 0 to 1 at progress 1.
            setBlurEnabled(true, 1f + mBounceScale * (1 - progress));
        }
    }

    private void onAnimationEnd() {
        mAnimating = false;
        if (!mSkipBlur) {
            setBlurEnabled(false, 1f);
        }
    }

    private static void doNothing() {

    }

    /**
     * Only the ScanNode path has a blur scale to animate.
     */
    private void onAlphaProgress(float progress) {
        if (mUseScanNode) {
            applyScale(progress);
        }
    }

    private void onAlphaEnd() {
        if (mUseScanNode) {
            applyScale(0f);
        }
    }

    private void onTimerProgress(float progress) {
        // 设置wave透明度变化
        applyAlpha(progress);
    }

    /**
     * On finish the glow is set to 0 and the wave is returned to its full height and shape.
     */
    private void onTimerFinish() {
        applyAlpha(1.0f);
        applyWaveProgress(0.0f);
    }

    private void setScanAnimationParams(float duration, float bounce) {
        EffectLog.log(TAG, "[setScanAnimationAlphaParams], duration:" + duration + ", bounce:" + bounce);
        if (mScanInterpolator != null) {
            mScanInterpolator.setDurationParams(duration / 1000, bounce);
        }
        if (mScanAnimator != null) {
            mScanAnimator.setDuration((int) duration);
            mScanAnimator.setInterpolator(mScanInterpolator);
        }
    }

    /**
     * Passes the on/off flag and radius to ViewHdrUtils, which applies them to the shared paint.
     */
    private void setBlurEnabled(boolean enabled, float raius) {
        if (mPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(mPaint, enabled, raius);
        }
    }

    private void applyAlpha(float progress) {
        // Only the upper bound is clamped, because spring interpolators can overshoot past 1.
        progress = Math.min(1.0f, progress);
        if (mShader != null) {
            mShader.setGlow(mMaxAlpha * (1.0f - progress));
        }
    }

    private void applyScale(float progress) {
        progress = Math.min(1.0f, progress);
        if (mScanNode != null) {
            // Example: progress 0.5 gives 0 + 15 * 0.5 + 1 = 8.5.
            mScanNode.setBlurScale(mMinScale + ((mMaxScale - mMinScale) * progress + 1f));
        }
    }

    private void applyWaveProgress(float progress) {
        progress = Math.min(1.0f, progress);
        if (mShader != null) {
            mShader.setWaveHeight(1.0f * mHeight * (1 - mShrinkRatio * progress));
            // The two middle dips move from -65 toward -45.5 at full progress; index 2 copies
            // index 1 so the two dips stay equal.
            mWaveParams[1][1] = -65f * (1 - 0.3f * progress);
            mWaveParams[1][2] = mWaveParams[1][1];

            mShader.setWavePoints(mWaveParams[0], mWaveParams[1]);
            mShader.setWaveMargins(mWaveParams[2]);

            // Above 0.8 the alpha ramps down linearly from 1.0 to 0.4. Example: at 0.9 it is 0.4 +
            // 0.1 * 0.6 / 0.2 = 0.7, and at exactly 0.8 it is 1.0, so there is no jump.
            if (progress > 0.8f) {
                float s = 0.4f + (1 - progress) * 0.6f / (1 - 0.8f);
                mShader.setAlpha(s);
            } else {
                mShader.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        EffectLog.log(TAG, "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        // Drawable area excludes padding; the shader, the nodes and the wave table all use these
        // values.
        mWidth = w - mPaddingLeft - mPaddingRight;
        mHeight = h - mPaddingTop - mPaddingBottom;
        if (mBlurNode != null) {
            mBlurNode.setSize(mWidth, mHeight);
            mBlurNode.setScale(mNodeScale, mNodeScale);
        }
        if (mScanNode != null) {
            mScanNode.setPosition(getNodeX(), getNodeY());
            mScanNode.setSize(mWidth, mHeight);
        }
        if (mAltScanNode != null) {
            mAltScanNode.setPosition(getNodeX(), getNodeY());
            mAltScanNode.setSize(mWidth, mHeight);
        }
        // Rebuilds the wave table for the new width and also resets the glow to 0 and the alpha to
        // 1.
        updateWaveParams();
    }
}
