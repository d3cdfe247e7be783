/*
 * Draws a colour-glow layer for a seekbar: a blurred ambient light behind the progress track, a
 * circular glow under the thumb, and an inner-stroke border light, all LightEffectDrawable
 * instances keyed by ID and THUMB_ID. The constructor resolves dimensions and support flags, then
 * builds the drawables, and updateEffectColor feeds them the colours set on the base class. Touch
 * events start a 200 ms animator on press or drag that shows the lights and recomputes their size
 * and position every frame. On release a matching animator hides them. onDraw always routes
 * through drawClipPath, which can cut a circular hole where the thumb sits and fill it with a
 * material-blurred paint when the reflective material calls succeed. Subclasses supply the actual
 * track and thumb drawing.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import app.view.hdr.ReflectUtil;
import com.torviria.core.utils.AmbientLightUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ResourceUtils;
import lighteffect.LightEffectDrawable;

/**
 * <p>
 * VSeekbarColorEffect contains the subclass of common methods that use effects
 * and color, as well as some abstract methods subclasses must implement if they
 * want to use the classes functions.
 */

abstract class VSeekbarColorEffect extends VBaseSeekbar {

    private final String TAG = "VSeekbarColorEffect_vseekbar_6.1.0.1";
    /**
     * Both entries are always set to the same progress colour in updateEffectColor. They start at
     * 0, which equals Color.TRANSPARENT, so the progress glow is skipped until a colour arrives.
     */
    private final int[] colors = {0, 0};
    private final int[] thumbColors = {0, 0};
    /**
     * Overwritten by updateLightEffectConfig with day or night values, so the figures here only
     * hold until that runs with support confirmed.
     */
    private final float[] alphas = new float[]{0.4f, 0.34f};
    private LightEffectDrawable mAmbientLightDrawable;
    /**
     * Only index 1 changes with night mode; index 0 stays fully opaque.
     */
    private final float[] thumbAlphas = new float[]{1f, 0.65f};
    /**
     * Used in place of thumbAlphas only while the progress track is hidden and a drag is in
     * progress.
     */
    private final float[] thumbActiveAlphas = new float[]{0.7f, 0.3f};
    /**
     * Gradient stops shared by every setColors call, pairing one stop with each entry of the
     * two-entry colour and alpha arrays.
     */
    private final float[] positions = new float[]{0f, 1f};
    private final float PROGRESS_WIDTH_SCALE = 1.0f;
    /**
     * Applied to the glow rectangle's height only, so the glow is 80% as tall as the track.
     */
    private final float PROGRESS_HEIGHT_SCALE = 0.8f;
    private final float THUMB_RADIUS_SCALE = 0.8f;  // 静态拖动
    private final float THUMB_ACTIVE_RADIUS_SCALE = 1.0f; // 拖动状态
    private final long EFFECT_COLOR_DURATION = 200;
    /**
     * Makes startEffectAnimation run at most once per gesture; only ACTION_UP or ACTION_CANCEL
     * clears it.
     */
    private boolean isRunEffectAnimator = false;
    private boolean isSupportVibrancy = false;
    private boolean isSupportAmbientLight = false;
    private boolean isSupportSetMaterial = false;
    private boolean isShowThumbMaterial = false;
    protected boolean isShowEffectColor = true;
    private boolean isShowBorderLight = true;    //是否显示边框光效，默认是显示光效
    /**
     * These three type codes are passed to LightEffectDrawable.create and to
     * drawRtlEffectDrawable, which uses them to pick the translation offsets.
     */
    private final int DRAWABLE_TYPE_AMBIENT_LIGHT = 0;           // 默认光效类型
    private final int DRAWABLE_TYPE_INNER_STROKE_LIGHT = 1;      // 内描边
    private final int DRAWABLE_TYPE_INNER_SHADOW = 2;            // 内阴影
    /**
     * Allocated fresh on every initProgressbarEffectDrawable call, and set by
     * updateViewAndLightPose on touch.
     */
    protected PointF mLightPos;
    protected PointF mCurrentViewPos1;
    /**
     * Replaced wholesale by AmbientLightUtils.getStrokePositions; read together with arrayColor,
     * which also has nine entries.
     */
    private float[] arrayPos = new float[9];
    private LightEffectDrawable mThumbAmbientLightDrawable;
    private ValueAnimator startEffectAnimator;
    /**
     * Cleared during a drag once the thumb shrinks below MIN_THUMB_HEIGHT, which lets
     * drawThumbAmbientLight skip the thumb glow.
     */
    private boolean currentShowThumbAmbientLight = true;    //当前thumb是否显示环境光效
    private int mInnerStrokeColorWidth;
    private ValueAnimator endEffectAnimator;
    private boolean isActiveState = false;            //是否开始触摸滑动
    private boolean isSupportNewAmbientLight = false;
    /**
     * Built by updateInnerStrokeColor and re-read only when the UI mode changes.
     */
    private int[] arrayColor;
    /**
     * Set once the canvas night-mode call has run. Configuration and visibility changes reset it
     * so the next onDraw repeats the call.
     */
    private boolean isSetCanvasNightMode = false;     //是否给画布设置夜间模式
    private LightEffectDrawable mInnerStrokeLightDrawable;
    /**
     * Recomputed on every border-light size update; false when the filled width is too short for
     * the stroke to fit.
     */
    private boolean movingIsShowBordLight = false;    //拖动过程是否边框光效，默认不显示
    private boolean isNightMode = false;
    /**
     * These blur radii and offsets are pixel sizes resolved once in the constructor, so they do
     * not follow later density changes.
     */
    private final float EFFECT_BLUR_RADIUS;            //环境光效模糊半径
    private final float THUMB_EFFECT_BLUR_RADIUS;      //thumb环境光效模糊半径
    private final float THUMB_ACT_EFFECT_BLUR_RADIUS;  //thumb 触摸环境光效模糊半径
    private final int EFFECT_OFFSET_Y;
    private final int EFFECT_OFFSET_X;
    private final int THUMB_EFFECT_OFFSET_Y;
    private final int THUMB_EFFECT_OFFSET_X;
    private final int THUMB_ACT_EFFECT_OFFSET_Y;
    private final int THUMB_ACT_EFFECT_OFFSET_X;
    private final int MOVEMENT_THRESHOLD;              // 最小移动阈值
    /**
     * Compared against incoming configurations to detect a day/night or other UI-mode switch.
     */
    private int currentUiMode;
    private Paint mInnerClipCirclePaint;            // 用来裁剪整个seekbar的画笔
    private Path mClipPath;                         // 用于seekbar整个裁剪
    /**
     * Taken from getId() during construction, so an id assigned later is not picked up.
     */
    private final int ID;                           //进度条id
    /**
     * Twice the view id, for example 7 gives 14, so the thumb glow registers under a different key
     * from the track glow.
     */
    private final int THUMB_ID;                     //滑块id


    public VSeekbarColorEffect(Context context) {
        this(context, null);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Loads the stroke colours before any drawable exists, so the border light has a colour
        // array as soon as it is sized.
        updateInnerStrokeColor();
        mInnerStrokeColorWidth = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.innerStrokeWidth);
        EFFECT_BLUR_RADIUS = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.effectBlurRadius);
        THUMB_EFFECT_BLUR_RADIUS = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.thumbEffectBlurRadius);
        THUMB_ACT_EFFECT_BLUR_RADIUS = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.thumbActEffectBlurRadius);
        EFFECT_OFFSET_Y = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.effectOffsetY);
        EFFECT_OFFSET_X = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.effectOffsetX);
        THUMB_EFFECT_OFFSET_Y = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.thumbEffectOffsetY);
        THUMB_EFFECT_OFFSET_X = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.thumbEffectOffsetX);
        THUMB_ACT_EFFECT_OFFSET_Y = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.thumbActEffectOffsetY);
        THUMB_ACT_EFFECT_OFFSET_X = ResourceUtils.getDimensionPixelSize(context, SeekbarDimens.thumbActEffectOffsetX);
        // The platform touch slop. A drag must exceed it before it starts the glow animation.
        MOVEMENT_THRESHOLD = ViewConfiguration.get(mContext).getScaledTouchSlop();
        currentUiMode = mContext.getResources().getConfiguration().uiMode;
        // Sets the ambient-light and vibrancy support flags that isSupportShowEffectColor reads.
        // Without it, initColorEffect would find support off and create no drawables.
        updateLightEffectConfig();    // 需要放在 initColorEffect 之前
        ID = getId();
        // Same key derivation as the THUMB_ID field: the id added to itself.
        THUMB_ID = getId() + getId();
        LogUtils2.d(TAG, " VSeekbarColorEffect isSupportAmbientLight:" + isSupportAmbientLight + " isSupportVibrancy:" + isSupportVibrancy);
        // Runs last because it needs the dimensions, the ids and the support flags set above.
        initColorEffect();
    }

    /**
     * A failure of the reflective clearMaterial call is only logged and never thrown, so callers
     * continue regardless.
     */
    private void clearBlur() { //清除模糊
        try {
            ReflectUtil.invoke(this, "clearMaterial");
        } catch (Exception e) {
            LogUtils2.d(TAG, " clearMaterial fail");
        }
    }

    /**
     * 裁剪
     * */
    private void drawClipPath(Canvas canvas) {
        // This outer save covers the RTL mirror transform. It is restored at the end so the
        // transform never leaks to later drawing.
        int canvasCount = canvas.save();
        // 如果是RTL模式下，需要对进行翻转
        if (isLayoutRtl() && mMirrorForRtl) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        } else {
            canvas.translate(0, 0);
        }
        // Thumb centre x. During start-side stretching getCurrentWidth(true) returns minus the
        // stretch distance, so the centre moves left of the padding.
        float mCenterX = getPaddingStart() + getCurrentWidth(true);
        float mCenterY = getHeight() / 2f;
        // The extra half pixel makes the hole and its fill slightly larger than the thumb's inner
        // radius.
        float mRadius = getThumbInnerRadius() + 0.5f;
        // This inner save scopes the DIFFERENCE clip to the effect drawing only, so the hole fill
        // below is not itself clipped away.
        int saveCanvasCount = canvas.save();
        // Only when the material blur is both wanted and confirmed does the thumb area get cut out
        // of the glow, track and stroke drawing.
        if(isSupportShowThumbMaterial() && isSupportSetMaterial){
            if (mClipPath != null) {
                mClipPath.reset();
                mClipPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
                canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
            }
        }
        drawEffectDrawable(canvas);
        // Drops the circular clip before painting the material circle into the hole.
        canvas.restoreToCount(saveCanvasCount);
        if(isSupportShowThumbMaterial() && isSupportSetMaterial){
            if (mInnerClipCirclePaint != null) {
                // Reapplies the vibrancy flag to the paint on every draw before the circle is
                // painted.
                setPaintVibrancyEffect();
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mInnerClipCirclePaint);
            }
        }
        canvas.restoreToCount(canvasCount);
    }

    /**
     * 绘制环境光或者边框光
     */
    private void drawRtlEffectDrawable(Canvas canvas, LightEffectDrawable lightEffectDrawable, final int effectType) {
        // Returns quietly for a missing drawable or unsupported effects, so callers need not check
        // either.
        if (canvas == null || lightEffectDrawable == null || !isSupportShowEffectColor()) {
            return;
        }
        // Vertically centres the track-sized stroke or shadow drawable. For example, a 48 px view
        // with a 20 px track gives an offset of 14.
        float mOffsetY = (getHeight() - currentHeight) / 2.0f;
        float mOffsetX = 0;
        // Ambient glows carry their own y in their geometry, so they get no vertical shift, only a
        // quarter-thumb horizontal one; a 40 px thumb gives 10.
        if (effectType != DRAWABLE_TYPE_INNER_STROKE_LIGHT && effectType != DRAWABLE_TYPE_INNER_SHADOW) {
            mOffsetX = mCurrentThumbHeight / 4.0f;
            mOffsetY = 0;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingStart() + mOffsetX, mOffsetY);
        lightEffectDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Does nothing if a fade-out is already running. It cancels any running fade-in first so the
     * two animators never update together.
     */
    private void endEffectAnimation() {
        if (endEffectAnimator != null && endEffectAnimator.isRunning()) {
            return;
        }
        if (startEffectAnimator != null && startEffectAnimator.isRunning()) {
            startEffectAnimator.cancel();
        }
        // Created once and reused; duration and curve are set only here.
        if (endEffectAnimator == null) {
            endEffectAnimator = ValueAnimator.ofFloat(0f, 1f);
            endEffectAnimator.setDuration(EFFECT_COLOR_DURATION);
            endEffectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        }
        if (endEffectAnimator == null) {
            return;
        }
        // Clears the previous call's listeners; without this, each release would add another set
        // and trigger the callbacks several times.
        endEffectAnimator.removeAllUpdateListeners();
        endEffectAnimator.removeAllListeners();
        // Each frame re-sizes the track glow, thumb glow and border stroke from the current thumb
        // state.
        endEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateAmbientLightSizeAndPosition();
            }
        });
        // The border light hides as soon as the fade begins, while the track glow stays until the
        // end.
        endEffectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                updateProgressBorderEffectLight(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateProgressEffectLight(false);
                updateProgressBorderEffectLight(false);
            }
        });
        endEffectAnimator.start();
    }

    /**
     * Scales the glow's downward offset linearly with track height: DEFAULT_MIN gives 0,
     * DEFAULT_MAX gives EFFECT_OFFSET_Y, and halfway gives half. The float cast avoids integer
     * division.
     */
    private float getProgressEffectOffsetY() {
        return (float) (currentHeight - DEFAULT_MIN) / (DEFAULT_MAX - DEFAULT_MIN) * EFFECT_OFFSET_Y;
    }

    /**
     * Clamps a negative width to zero so the glow rectangle never gets a negative size.
     */
    private int getRealEffectWidth() {
        return Math.max(getCurrentWidth(false), 0);
    }

    /**
     * Three cases. The initial placement uses the fixed offset, and a drag with the track hidden
     * uses the active offset. Otherwise the offset scales with thumb height, so a thumb 1.5 times
     * MIN_THUMB_HEIGHT gets 1.5 times THUMB_EFFECT_OFFSET_Y.
     */
    private float getThumbEffectOffsetY(boolean isTouched) {
        if (isTouched) {
            return THUMB_EFFECT_OFFSET_Y;
        }
        if(!isShowProgress() && isActiveState){
            return THUMB_ACT_EFFECT_OFFSET_Y;
        }
        return (float) mCurrentThumbHeight / MIN_THUMB_HEIGHT * THUMB_EFFECT_OFFSET_Y;
    }

    /**
     * Creates the track glow and hidden border stroke at most once each, so repeated calls only
     * re-allocate the two light points.
     */
    private void initProgressbarEffectDrawable() {
        if (!isSupportShowEffectColor()) {
            return;
        }
        // Calls the base class's setLayerType before any light drawable is built.
        setLayerType();
        float mWidth = getRealEffectWidth();
        float mHeight = currentHeight;
        if (mAmbientLightDrawable == null) {
            // The rectangle starts at the current fill width and track height, centred at half the
            // width. It is lowered by EFFECT_OFFSET_Y, with corner radii of half of DEFAULT_MAX.
            mAmbientLightDrawable = LightEffectDrawable.create(this, DRAWABLE_TYPE_AMBIENT_LIGHT)
                    .asAmbientLight()
                    .initRoundRect(ID, mWidth, mHeight, mWidth / 2.0f, mHeight / 2f + EFFECT_OFFSET_Y,
                            mWidth / 2.0f, mHeight / 2f, DEFAULT_MAX / 2f, DEFAULT_MAX / 2f)
                    .setColors(ID, colors, alphas, positions)
                    .setBlurRadius(ID, EFFECT_BLUR_RADIUS)
                    .setBlurConfig(false, 1)
                    .setAnimDuration(ID, 300);
        }

        mLightPos = new PointF();
        mCurrentViewPos1 = new PointF();
        if (mInnerStrokeLightDrawable == null) {
            // Starts hidden; startEffectAnimation shows it when a press lands on the thumb or a
            // drag passes the slop.
            mInnerStrokeLightDrawable = LightEffectDrawable.create(this, DRAWABLE_TYPE_INNER_STROKE_LIGHT)
                    .asInnerStrokeLight()
                    .setBlurStyle(2, 1, 0, 0)
                    .setStrokeWidth(mInnerStrokeColorWidth)
                    .setStrokeMode(true)
                    .hideLight();
        }
    }

    /**
     * Builds the thumb glow once; after that, position and size change only through
     * updateAmbientSizeAndPosition.
     */
    private void initThumbEffectDrawable() {
        if (!isSupportShowEffectColor()) {
            return;
        }
        if (mThumbAmbientLightDrawable != null) {
            return;
        }
        setLayerType();
        // Places the glow at the thumb centre plus the x offset, mirroring drawClipPath's centre
        // calculation.
        float mPosX = THUMB_EFFECT_OFFSET_X + getPaddingStart() + getCurrentWidth(true);
        float mPosY = getHeight() / 2f + getThumbEffectOffsetY(true);
        // Radius is 40% of the minimum thumb height; a 40 px minimum gives 16 px, which matches
        // THUMB_RADIUS_SCALE applied to half the height.
        float mWidth = MIN_THUMB_HEIGHT / 2f * 0.8f;
        mThumbAmbientLightDrawable = LightEffectDrawable.create(this, DRAWABLE_TYPE_AMBIENT_LIGHT)
                .asAmbientLight()
                .initCircle(THUMB_ID, MIN_THUMB_HEIGHT, MIN_THUMB_HEIGHT, mWidth, mPosX, mPosY)
                .setColors(THUMB_ID, thumbColors, thumbAlphas, positions)
                .setBlurRadius(THUMB_ID, THUMB_EFFECT_BLUR_RADIUS)
                .setBlurConfig(false, 1)
                .show(THUMB_ID);
    }

    /**
     * Tests only the first entry, since updateEffectColor always writes both entries with the same
     * value.
     */
    private boolean isTransparentProgressbarColor() {
        return colors == null || colors.length == 0 || colors[0] == Color.TRANSPARENT;
    }

    private boolean isTransparentThumbColor() {
        return thumbColors == null || thumbColors.length == 0 || thumbColors[0] == Color.TRANSPARENT;
    }

    /**
     * Does nothing unless the material is both wanted and confirmed by initBlurMaterial; a
     * reflective failure is only logged.
     */
    private void setPaintVibrancyEffect() {
        if(!isSupportShowThumbMaterial()){
            return;
        }
        if (mInnerClipCirclePaint != null && isSupportSetMaterial) {
            try {
                ReflectUtil.invoke(mInnerClipCirclePaint, "setVibrancyEffect", true);
            } catch (Exception e) {
                LogUtils2.e(TAG, "setPaintVibrancyEffect fail");
            }
        }
    }

    /**
     * A running fade-out is cancelled first so a new touch can bring the lights back immediately.
     */
    private void startEffectAnimation() {
        if (endEffectAnimator != null && endEffectAnimator.isRunning()) {
            endEffectAnimator.cancel();
        }
        // The flag limits the fade-in to one run per gesture, even though ACTION_DOWN and every
        // ACTION_MOVE past the slop call here.
        if (isRunEffectAnimator || (startEffectAnimator != null && startEffectAnimator.isRunning())) {
            return;
        }

        // Checked after the flag test, so the flag is not set when effects are unsupported.
        if (!isSupportShowEffectColor()) {
            return;
        }
        isRunEffectAnimator = true;
        if (startEffectAnimator == null) {
            startEffectAnimator = ValueAnimator.ofFloat(0f, 1f);
            startEffectAnimator.setDuration(EFFECT_COLOR_DURATION);
            startEffectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        }
        if (startEffectAnimator == null) {
            return;
        }
        // Clears listeners from earlier gestures so callbacks do not accumulate.
        startEffectAnimator.removeAllListeners();
        startEffectAnimator.removeAllUpdateListeners();
        startEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateAmbientLightSizeAndPosition();
            }
        });
        // Both lights are shown at the start, and the per-frame update then grows them into place.
        startEffectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                updateProgressEffectLight(true);
                updateProgressBorderEffectLight(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        startEffectAnimator.start();
    }

    /**
     * Pushes current colours to both glows, but skips a glow whose colour is still transparent.
     */
    private void updateAmbientLightColor() {
        if (mAmbientLightDrawable != null && !isTransparentProgressbarColor()) {
            mAmbientLightDrawable.setColors(ID, colors, alphas, positions);
        }
        if (mThumbAmbientLightDrawable != null && !isTransparentThumbColor()) {
            mThumbAmbientLightDrawable.setColors(THUMB_ID, thumbColors, thumbAlphas, positions);
        }
    }

    private void updateAmbientLightSizeAndPosition() {
        updateAmbientSizeAndPosition();
        updateProgressbarBorderSizeAndPosition();
    }

    /**
     * Checks only isShowEffectColor, not full support; the null drawables are what keep this from
     * running when support is off.
     */
    private void updateAmbientSizeAndPosition() {
        if (!isShowEffectColor) {
            return;
        }
        if (mAmbientLightDrawable != null && !isTransparentProgressbarColor()) {
            // The glow centre is half the filled width plus EFFECT_OFFSET_X, measured from the
            // padding start, which drawRtlEffectDrawable adds later.
            float mPosX = EFFECT_OFFSET_X + getCurrentWidth(false) / 2.0f;
            float mPosY = getHeight() / 2 + getProgressEffectOffsetY();
            float mWidth = getRealEffectWidth();
            float mHeight = currentHeight;
            // Extends a non-zero fill by half a thumb so the glow reaches under the thumb; a 200
            // px fill with a 40 px thumb gives 220.
            mWidth = mWidth == 0 ? 0 : mWidth + mCurrentThumbHeight / 2.0f;
            mAmbientLightDrawable.setCornerRadius(ID, mHeight / 2f, mHeight / 2f)   //改变圆弧
                    .setBlurRadius(ID, EFFECT_BLUR_RADIUS)
                    .updateRoundRect(ID, mWidth * PROGRESS_WIDTH_SCALE, mHeight * PROGRESS_HEIGHT_SCALE, mPosX,
                            mPosY);
        }

        if (mThumbAmbientLightDrawable != null && mCurrentThumbHeight != 0 && !isTransparentThumbColor()) {
            float mWidth = mCurrentThumbHeight;
            // Despite its name this is the glow centre's y: mid-height plus the thumb offset.
            float mHeight = getHeight() / 2f + getThumbEffectOffsetY(false);
            float mWidthFactor = !isShowProgress() && isActiveState ? THUMB_ACT_EFFECT_OFFSET_X : THUMB_EFFECT_OFFSET_X;
            // The thumb's x, shifted by the normal or active offset and pulled back by any
            // start-side stretch distance.
            float mPosX = getPaddingStart() + currentThumbPosition + mWidthFactor - currentStartStretchDistance;
            // A 40 px thumb gives a 16 px radius normally, and 20 px while dragging with the track
            // hidden.
            float mRadius = mWidth / 2.0f * (!isShowProgress() &&isActiveState ? 1.0f : THUMB_RADIUS_SCALE);
            if (!isShowProgress()) {
                // Alpha switching between resting and active values applies only when the track is
                // hidden.
                mThumbAmbientLightDrawable.setColors(THUMB_ID, thumbColors, isActiveState ? thumbActiveAlphas : thumbAlphas, positions);
            }
            mThumbAmbientLightDrawable.setBlurRadius(THUMB_ID, !isShowProgress() && isActiveState ? THUMB_ACT_EFFECT_BLUR_RADIUS : THUMB_EFFECT_BLUR_RADIUS)
                    .updateCircle(THUMB_ID, mWidth, mWidth, mRadius, mPosX, mHeight);
        }
    }

    /**
     * Acts only on a real UI-mode change. It records the new mode and then redoes the material
     * setup when the thumb material is in use.
     */
    private void updateBlurParams(Configuration newConfiguration) {
        if (newConfiguration != null) {
            if (currentUiMode != newConfiguration.uiMode) {
                currentUiMode = newConfiguration.uiMode;
                if (!isSupportShowThumbMaterial()) {
                    return;
                }
                initBlurMaterial();
            }
        }
    }

    /**
     * Refreshes the support flags first, because the init methods return early when
     * isSupportShowEffectColor is false.
     */
    private void updateEffectLight() {
        updateLightEffectConfig();
        initThumbEffectDrawable();
        initProgressbarEffectDrawable();
        updateEffectColor();
    }

    /**
     * Nine colours with repeated pairs (start, middle and first end), matched by index to the nine
     * stroke positions computed in updateProgressbarBorderSizeAndPosition.
     */
    private void updateInnerStrokeColor() {
        if (mContext == null) {
            return;
        }
        int colorBorder = ResourceUtils.getColor(mContext, SeekbarColors.innerStrokeBorder);
        int colorStart = ResourceUtils.getColor(mContext, SeekbarColors.innerStrokeStart);
        int colorIn = ResourceUtils.getColor(mContext, SeekbarColors.innerStrokeIn);
        int colorMiddle = ResourceUtils.getColor(mContext, SeekbarColors.innerStrokeMiddle);
        int colorEnd1 = ResourceUtils.getColor(mContext, SeekbarColors.innerStrokeEnd1);
        int colorEnd2 = ResourceUtils.getColor(mContext, SeekbarColors.innerStrokeEnd2);
        arrayColor =  new int[]{colorBorder, colorStart, colorStart, colorIn, colorMiddle, colorMiddle, colorEnd1, colorEnd1, colorEnd2};
    }

    /**
     * 更新开关光更新的属性
     */
    private void updateLightEffectConfig() {
        // If SeekbarDrawableUtils.isWidthOver6OrOver15 returns false, nothing is refreshed and the
        // support flags keep their old values (false after construction).
        if (mContext == null) {
            return;
        }
        if (!SeekbarDrawableUtils.isWidthOver6OrOver15(mContext)) {
            return;
        }
        isNightMode = VThemeIconUtils.isNightMode(mContext);
        isSupportNewAmbientLight = AmbientLightUtils.isSupportNewAmbientLight();
        isSupportAmbientLight = AmbientLightUtils.isSupportAmbientLight(mContext);
        // Vibrancy needs both blur support and ambient-light support.
        isSupportVibrancy = BlurUtils.isSupportBlur(mContext) && isSupportAmbientLight;
        // Night mode raises both glow alphas. thumbAlphas[0] is left untouched in both branches.
        if(isNightMode){
            alphas[0] = 0.5f;
            alphas[1] = 0.44f;
            thumbAlphas[1] = 0.85f;
            thumbActiveAlphas[0] = 0.8f;
            thumbActiveAlphas[1] = 0.5f;
        }else{
            alphas[0] = 0.4f;
            alphas[1] = 0.34f;
            thumbAlphas[1] = 0.65f;
            thumbActiveAlphas[0] = 0.7f;
            thumbActiveAlphas[1] = 0.3f;
        }
    }

    /**
     * Show or hide the border stroke; a missing drawable is ignored.
     */
    private void updateProgressBorderEffectLight(boolean isActive) {
        if (isActive) {
            if (mInnerStrokeLightDrawable != null) {
                mInnerStrokeLightDrawable.showLight();
            }
        } else {
            if (mInnerStrokeLightDrawable != null) {
                mInnerStrokeLightDrawable.hideLight();
            }
        }
    }

    /**
     * Show or hide the track glow under ID; a missing drawable is ignored.
     */
    private void updateProgressEffectLight(boolean isActive) {
        if (isActive) {
            if (mAmbientLightDrawable != null) {
                mAmbientLightDrawable.show(ID);
            }
        } else {
            if (mAmbientLightDrawable != null) {
                mAmbientLightDrawable.hide(ID);
            }
        }
    }

    /**
     * 更新拖动时边框光效的大小和位置
     */
    private void updateProgressbarBorderSizeAndPosition() {
        // When border light is disabled, movingIsShowBordLight keeps its last value, and
        // drawInnerStrokeDrawable checks isShowBorderLight anyway.
        if (!isShowBorderLight) {
            return;
        }
        // Stroke length is the fill width plus half a thumb, using integer halving. With a 40 px
        // thumb, a 30 px fill gives 50 and shows the stroke, while a 10 px fill gives 30 and hides
        // it.
        int mPosX = getRealEffectWidth() + mCurrentThumbHeight / 2;
        int mPosY = currentHeight;
        if (mPosX <= mCurrentThumbHeight) {
            movingIsShowBordLight = false;   //拖动到边缘时，取消显示内描边
            mPosX = 0;
            mPosY = 0;
        } else {
            movingIsShowBordLight = true;
        }
        if (!movingIsShowBordLight) {
            return;
        }

        if (mInnerStrokeLightDrawable != null) {
            float mHeight = currentHeight / 2.0f;
            // Positions are recomputed for the new length and height, then paired with the nine
            // colours of arrayColor.
            arrayPos = AmbientLightUtils.getStrokePositions(mPosX, mPosY);
            mInnerStrokeLightDrawable.setStrokeColors(arrayColor, arrayPos)
                    .setStrokeCornerRadius(mHeight, mHeight)  //重置圆角矩形的大小
                    .setStrokeSize(mPosX, mPosY);     //重置绘制模糊的最大长度
        }
    }

    /**
     * Both points are set to the centre of the filled width at mid-height. The light position is
     * always equal to the view position.
     */
    private void updateViewAndLightPose() {
        mCurrentViewPos1.x = getCurrentWidth(false) / 2.0f;
        mCurrentViewPos1.y = getHeight() / 2f;
        mLightPos.x = mCurrentViewPos1.x;
        mLightPos.y = mCurrentViewPos1.y;
    }

    /**
     * 绘制其他类型的光效（非边框光效） canvas 画布
     */
    protected void drawAmbientLightDrawable(Canvas canvas) {
        // Drawn only when the track is visible and a progress colour has been set.
        if (isShowProgress() && !isTransparentProgressbarColor()) {
            drawRtlEffectDrawable(canvas, mAmbientLightDrawable, DRAWABLE_TYPE_AMBIENT_LIGHT);
        }
    }

    /**
     * The thumb glow and track glow are drawn first so they sit beneath the track. The final order
     * lets the stroke overlay the thumb when the track is at least as tall as the thumb; otherwise
     * the thumb covers the stroke.
     */
    protected void drawEffectDrawable(Canvas canvas) {
        drawThumbAmbientLight(canvas);
        drawAmbientLightDrawable(canvas);
        drawSeekbarProgressbar(canvas);
        if(currentHeight >= mCurrentThumbHeight){
            drawSeekbarThumb(canvas);
            drawInnerStrokeDrawable(canvas);
        }else{
            drawInnerStrokeDrawable(canvas);
            drawSeekbarThumb(canvas);
        }
    }

    protected abstract void drawSeekbarProgressbar(Canvas canvas);

    protected abstract void drawSeekbarThumb(Canvas canvas);


    /**
     * 绘制边框光效
     */
    protected void drawInnerStrokeDrawable(Canvas canvas) {
        // All five conditions must pass: track shown, border light enabled, enough fill for the
        // stroke, and both colours set.
        if (!isShowProgress() || !isShowBorderLight || !movingIsShowBordLight || isTransparentProgressbarColor() || isTransparentThumbColor()) {
            return;
        }
        drawRtlEffectDrawable(canvas, mInnerStrokeLightDrawable, DRAWABLE_TYPE_INNER_STROKE_LIGHT);
    }

    /**
     * 绘制滑块环境光效
     */
    protected void drawThumbAmbientLight(Canvas canvas) {
        // The thumb glow can show even with the track hidden, provided effects are supported and a
        // thumb colour exists.
        if (canvas == null || !isSupportShowEffectColor() || isTransparentThumbColor()) {
            return;
        }
        // With the track shown, a drag that shrank the thumb hides its glow, except while
        // stretching at the start.
        if (isShowProgress() && !currentShowThumbAmbientLight && !(isAtStretching && isAtStretchingStart)) {
            return;
        }
        if (mThumbAmbientLightDrawable != null) {
            mThumbAmbientLightDrawable.draw(canvas);
        }
    }

    /**
     * 获取当前宽度，如果处于拉伸状态，则needDealRTL时返回负的拉伸距离，否则返回0
     */
    protected int getCurrentWidth(boolean needDealRTL) {
        // Outside start stretching this is the scaled content width rounded half-up. For example,
        // a 300 px view with 20 px padding each side, no stretch and scale 0.5 gives 260 × 0.5 +
        // 0.5 = 130.5, which rounds down to 130.
        if (!isAtStretching || !isAtStretchingStart) {
            int disToLeft = getPaddingStart();
            int disToRight = getPaddingEnd();
            int viewWidth = (getWidth() - disToLeft - disToRight + getStretchWidth());
            return (int) (viewWidth * getScale() + 0.5f);
        } else {
            return needDealRTL ? -currentStartStretchDistance : 0;
        }
    }

    /**
     * isSupportSetMaterial is set only from setMaterial's result. Any exception, including from
     * unboxing that result, leaves it false and the method stops.
     */
    protected void initBlurMaterial() {   // 材质相关的设置
        if(!isSupportShowThumbMaterial()){
            return;
        }
        try {
            isSupportSetMaterial = (boolean) ReflectUtil.invoke(this, "setMaterial", 0, 3);
        } catch (Exception e) {
            isSupportSetMaterial = false;
        }
        if (!isSupportSetMaterial){
            return;
        }

        // The paint and path are allocated once and reused, while the colour is re-read on every
        // call so a theme change picks up the new value.
        if (mInnerClipCirclePaint == null) {
            mInnerClipCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerClipCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mInnerClipCirclePaint.setStrokeWidth(ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.innerClipCircleStrokeWidth));
        }
        if (mClipPath == null) {
            mClipPath = new Path();
        }
        int colorVibColor = ResourceUtils.getColor(mContext, SeekbarColors.thumbVibrancy);
        mInnerClipCirclePaint.setColor(colorVibColor);
        // A lower value is used in night mode: 0.2 instead of 0.3.
        float colorValue = isNightMode ? 0.2F : 0.3F;
        try {
            ReflectUtil.invoke(this, "setVibrancyEffect", 0, 1);
            ReflectUtil.invoke(this, "setMaterialCustomized", 0.1F, 0.0F, colorVibColor, colorValue,0,0,0.F,0,1.F,0);
            ReflectUtil.invoke(this, "setVibrancyEffectOptLevel", 4);
        } catch (Exception e) {
            // If any material call fails, the material is cleared and the flag is dropped, so
            // drawClipPath stops cutting the thumb hole.
            clearBlur();
            isSupportSetMaterial = false;
            LogUtils2.e(TAG, " initBlurMaterial fail");
        }
        LogUtils2.d(TAG, "是否支持材质模糊 isSupport = " + isSupportSetMaterial);
    }

    /**
     * 动态初始化色彩加强相关
     */
    @Override
    protected void initColorEffect() {
        // The material comes first; the two drawable initialisers are no-ops for drawables that
        // already exist.
        initBlurMaterial();
        initThumbEffectDrawable();
        initProgressbarEffectDrawable();
    }

    @Override
    protected boolean isSupportShowEffectColor() {
        // Every listed condition must hold. These include no global theme, no user-supplied
        // progress drawable, vigourStyle, a thumb-centred progress, the width check, both
        // ambient-light supports, and the caller's show flag.
        return (!(mContext == null || isUsingGlobalTheme || (isProgressDrawableFromUser && mUserProgressDrawable != null)) && vigourStyle && isProgressInThumbCenter && SeekbarDrawableUtils.isWidthOver6OrOver15(mContext)) && isSupportAmbientLight && isShowEffectColor && isSupportNewAmbientLight;
    }

    // 如果支持模糊，则需要走材质模糊
    protected boolean isSupportShowThumbMaterial(){
        // Requires the caller's opt-in from setShowThumbMaterial as well as device support.
        return isShowThumbMaterial && isSupportVibrancy && isSupportNewAmbientLight && SeekbarDrawableUtils.isWidthOver6OrOver15(mContext);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Forces the canvas night-mode call to run again on the next draw.
        isSetCanvasNightMode = false;
        // currentUiMode is still the old mode here; updateBlurParams below records the new one.
        // Swapping the two calls would make this check always false.
        if (currentUiMode != newConfiguration.uiMode) {
            updateInnerStrokeColor();
        }
        updateEffectLight();
        updateBlurParams(newConfiguration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs the OsVersionUtils night-mode call only for the first draw after a reset of the
        // flag.
        if (!isSetCanvasNightMode) {
            OsVersionUtils.setCanvasNightMode(canvas, 0);
            isSetCanvasNightMode = true;
        }
        // 如果不处于幻彩状态 且需要走旧的样式走父类的drawable绘制逻辑
        if (!isSupportShowEffectColor() && isUseOldDrawStyle()) {
            super.onDraw(canvas);
        }
        drawClipPath(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true for every event whether or not effects are supported.
        if (isSupportShowEffectColor()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    updateViewAndLightPose();
                    // The content width between paddings is used to measure the thumb position
                    // from the right edge in RTL.
                    int viewWidth = getWidth() - getPaddingStart() - getPaddingEnd();
                    if (isLayoutRtl() && mMirrorForRtl) {
                        // In RTL the thumb sits at paddingRight + viewWidth −
                        // currentThumbPosition. The glow starts only when the press is within one
                        // thumb height of it.
                        if (Math.abs(mTouchDownX - getPaddingRight() - viewWidth + currentThumbPosition) <= mCurrentThumbHeight) {
                            startEffectAnimation();
                        }
                    } else {
                        // With 20 px left padding, thumb position 100 and a 40 px thumb, presses
                        // from 80 to 160 px start the glow.
                        if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                            startEffectAnimation();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    isActiveState = true;
                    updateViewAndLightPose();
                    // Compared with the down position, so the glow starts once the finger has
                    // moved past the touch slop in either direction.
                    if (Math.abs(event.getX() - mTouchDownX) > MOVEMENT_THRESHOLD) {
                        startEffectAnimation();
                    }
                    // Hides the thumb glow once the thumb is drawn smaller than its minimum size.
                    currentShowThumbAmbientLight = mCurrentThumbHeight >= MIN_THUMB_HEIGHT;
                    updateAmbientLightSizeAndPosition();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Resets drag state and clears isRunEffectAnimator, so the next gesture can
                    // start the fade-in again.
                    isActiveState = false;
                    currentShowThumbAmbientLight = true;
                    endEffectAnimation();
                    isRunEffectAnimator = false;
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible forces the canvas night-mode call again. Effect lights are refreshed on
        // every visibility change.
        if (visibility == VISIBLE) {
            isSetCanvasNightMode = false;
        }
        updateEffectLight();
    }

    @Override
    public void setProgressColor(int color, int startColor, int endColor) {
        // Forwards the new colours to the glows after the base class stores them.
        super.setProgressColor(color, startColor, endColor);
        updateEffectColor();
    }

    public void setShowBorderLight(boolean showBorderLight) {
        // Read by the next size update and draw. No redraw is requested here.
        this.isShowBorderLight = showBorderLight;
    }

    /**
     * 设置是否显示环境光效，默认是显示 isShowEffectColor
     * */
    public void setShowEffectColor(boolean isShowEffectColor) {
        // Switching off tears nothing down; drawing stops because isSupportShowEffectColor reads
        // this flag. Switching on rebuilds any missing drawables.
        if (this.isShowEffectColor == isShowEffectColor) {
            return;
        }
        this.isShowEffectColor = isShowEffectColor;
        LogUtils2.d(TAG, " setShowEffectColor isShowEffectColor:" + isShowEffectColor);
        if (isShowEffectColor) {   // 默认是显示，如果不显示就不需要走初始化动画
            initColorEffect();     // 支持运行时切换
        }
    }

    // 设置是否给滑块设置模糊
    public void setShowThumbMaterial(boolean showThumbMaterial) {
        if (this.isShowThumbMaterial == showThumbMaterial) {
            return;
        }
        // Switching off leaves isSupportSetMaterial unchanged, but isSupportShowThumbMaterial
        // turns false, which stops the hole and fill in drawClipPath.
        this.isShowThumbMaterial = showThumbMaterial;
        LogUtils2.d(TAG, " setNeedThumbMaterial isSupportVibrancy:" + isSupportVibrancy);
        initBlurMaterial();
    }

    @Override
    protected void setStretchThumbPos(int stretchAt, Drawable thumb, float scale, int currentPosition) {
        super.setStretchThumbPos(stretchAt, thumb, scale, currentPosition);
        // Keeps the glows attached to the thumb while a stretch moves it.
        updateAmbientLightSizeAndPosition();
    }

    @Override
    public void setThumbColor(int color, int startColor, int endColor) {
        super.setThumbColor(color, startColor, endColor);
        updateEffectColor();
    }

    @Override
    protected void updateEffectColor() {
        if (!isSupportShowEffectColor()) {
            return;
        }
        // Both gradient entries get the same colour, so the gradient varies only in alpha, across
        // the stops in positions.
        colors[0] = colors[1] = mAmbientLightEffectColor;
        thumbColors[0] = thumbColors[1] = mThumbAmbientLightEffectColor;
        updateAmbientLightColor();
    }
}
