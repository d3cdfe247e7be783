/*
 * Fills the whole view with a runtime shader loaded from a raw resource, and blurs the view's
 * output by 12 dp with a platform RenderEffect. setShaderParam pushes the geometry uniforms:
 * resolution, an outer rectangle expanded by 100 px on each side, the inner result rectangle,
 * border widths, corner radius and ball data from RotationHelper. It runs at construction, on
 * resize and when a result rect is supplied. The rect-dependent uniforms are set only once
 * setCircleResultRect has stored a rect. startAnimation runs a 1 s accelerating 0 to 1 animator;
 * each frame it sets the "progress" uniform, advances RotationHelper and redraws.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.shader.FloatArrayUniforms;
import app.shader.FloatUniform;
import app.shader.ShaderFactory;
import app.shader.ShaderRuntime;
import app.view.hdr.EffectLog;
import app.view.hdr.ResourceUtils;

import com.vivo.fastrenderengine.canvasrender.CanvasBlurRenderer;

import res.R;

import rotation.RotationHelper;

import uniform.Float2Uniform;

public class CircleSearchTransitionView extends View {

    private static final String TAG = "CircleSearchTransitionView";

    private Path rectPath = new Path();

    private Paint mPaint;

    private int mViewWidth;

    private int mViewHeight;

    private RuntimeShader mShader;

    private RectF rectF;

    private float strokeWidth;

    private CanvasBlurRenderer mBlurRenderer;

    private final float mBlurScale = 2.0f;

    /**
     * Blur radius handed to the CanvasBlurRenderer.
     */
    private int mRadio = 30;
    private int mLightWidth;
    private int mLightHeight;

    private RotationHelper mRotationHelper;

    private ValueAnimator mAnimator;

    public CircleSearchTransitionView(Context context) {
        super(context);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Rounds half up. Example: 48 dp at density 3 gives 144 + 0.5, which truncates to 144 px.
     */
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    private void initBlur() {
        mBlurRenderer = new CanvasBlurRenderer(mContext, null, mBlurScale);
        //模糊半径
        mBlurRenderer.setRadius(mRadio);
    }

    private void initView(Context context) {

        mRotationHelper = new RotationHelper();
        strokeWidth = dpToPx(48);
        // 初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        //背景shader
        ShaderRuntime.init();
        mShader = ShaderFactory.createShader(ResourceUtils.readRawText(getContext(), R.raw.circlesearchtransiton));

        // Size is still 0x0 and rectF is null here, so only a zero resolution is set; the later
        // calls fill in the rest.
        setShaderParam();
        mPaint.setShader(mShader);

        initBlur();
        mAnimator = ValueAnimator.ofFloat(0, 1.0f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        // Per frame, the new progress and the rotated ball arrays are written before invalidate(),
        // so the redraw sees both.
        mAnimator.addUpdateListener(animation -> {
            final float value = (float) animation.getAnimatedValue();
            if (mShader != null) {
                FloatUniform.setFloat(mShader, "progress", value);
                updateShaderParam();
                invalidate();
            }
        });
        // Applies to the view's rendered output, on top of whatever the shader produces.
        setRenderEffect(RenderEffect.createBlurEffect(dpToPx(12), dpToPx(12), Shader.TileMode.CLAMP));
    }

    private void setShaderParam() {
        Float2Uniform.setFloat2(mShader, "resolution", mViewWidth, mViewHeight);
        if (rectF != null) {
            // Expands the outer rectangle by 100 px per side. Example: a rect 200 px wide gives an
            // outer width of 400, so borderWidth is 120 and rectBorderWidth is 60.
            int blurSize = 100;
            Float2Uniform.setFloat2(mShader, "rectTopLeft", rectF.left - blurSize, rectF.top - blurSize);
            Float2Uniform.setFloat2(mShader, "rectTopRight", rectF.right + blurSize, rectF.top - blurSize);
            Float2Uniform.setFloat2(mShader, "rectBottomRight", rectF.right + blurSize, rectF.bottom + blurSize);
            Float2Uniform.setFloat2(mShader, "rectBottomLeft", rectF.left - blurSize, rectF.bottom + blurSize);
            Float2Uniform.setFloat2(mShader, "rect2TopLeft", rectF.left, rectF.top);
            Float2Uniform.setFloat2(mShader, "rect2TopRight", rectF.right, rectF.top);
            Float2Uniform.setFloat2(mShader, "rect2BottomRight", rectF.right, rectF.bottom);
            Float2Uniform.setFloat2(mShader, "rect2BottomLeft", rectF.left, rectF.bottom);
            FloatUniform.setFloat(mShader, "borderWidth", (rectF.right - rectF.left + blurSize * 2) * 0.3f);
            FloatUniform.setFloat(mShader, "rectBorderWidth", (rectF.right - rectF.left) * 0.3f);
            //圆角
            FloatUniform.setFloat(mShader, "cornerRadius", dpToPx(12));
            FloatArrayUniforms.setFloatArray(mShader, "uBallPos", mRotationHelper.getBallPositions());
            FloatArrayUniforms.setFloatArray(mShader, "uBallCenterColor", mRotationHelper.getBallCenterColors());
            FloatArrayUniforms.setFloatArray(mShader, "uBallEdgeColor", mRotationHelper.getBallEdgeColors());
            FloatArrayUniforms.setFloatArray(mShader, "uBackColor", mRotationHelper.getBackColor());
        }
    }

    private void updateShaderParam() {
        // Advances the rotation state before the arrays are read, so each frame uploads fresh
        // positions and colors.
        mRotationHelper.update();
        FloatArrayUniforms.setFloatArray(mShader, "uBallPos", mRotationHelper.getBallPositions());
        FloatArrayUniforms.setFloatArray(mShader, "uBallCenterColor", mRotationHelper.getBallCenterColors());
        FloatArrayUniforms.setFloatArray(mShader, "uBallEdgeColor", mRotationHelper.getBallEdgeColors());
        FloatArrayUniforms.setFloatArray(mShader, "uBackColor", mRotationHelper.getBackColor());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBlurRenderer == null) {
            return;
        }
        // Covers the full view, so the shader alone decides what each pixel shows.
        canvas.drawRect(0, 0, mViewWidth, mViewHeight, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        int blurWidth = (int) (mViewWidth);
        int blurHeight = (int) (mViewHeight);
        // The blur renderer is sized to the full view.
        mBlurRenderer.setSize(blurWidth, blurHeight);
        setShaderParam();
    }

    /**
     * Keeps the caller's RectF reference, records its size and path, and refreshes every
     * rect-dependent uniform before redrawing.
     */
    public void setCircleResultRect(RectF rectF) {
        EffectLog.d(TAG, "setCircleResultRect recf:" + rectF);
        this.rectF = rectF;
        rectPath.reset();
        rectPath.addRect(rectF, Path.Direction.CW);
        mLightWidth = (int) rectF.width();
        mLightHeight = (int) rectF.height();
        setShaderParam();
        invalidate();
    }

    public void startAnimation() {
        mAnimator.start();
    }
}
