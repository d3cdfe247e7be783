/*
 * Implements a touch-driven seek bar whose thumb grows while pressed and shrinks on release, and
 * whose progress either follows a drag or glides to a tapped position. onTouchEvent drives the
 * flow. ACTION_DOWN records the touch and the thumb-to-finger offset and may enlarge the thumb.
 * ACTION_MOVE starts a drag past the touch slop or abandons the gesture on vertical motion.
 * ACTION_UP and ACTION_CANCEL finish the drag or start a translate animation, then shrink the
 * thumb. trackTouchEvent maps x to progress, the startStrengthenAnim flag links enlarge and
 * shrink, and mPreTargetProgress carries the glide target to the animator's listeners.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.HashMap;

abstract class VLowAbsSeekbar extends BaseAbsSeekbar {

    /**
     * Set when the enlarge animation is requested and cleared by startShrinkAnim. While it is set,
     * vertical movement no longer abandons the gesture and no second enlarge is started.
     */
    protected boolean startStrengthenAnim = false;
    protected ValueAnimator mThumbAnimator;
    /**
     * Target of the latest translate animation, applied with a progress callback when that
     * animation ends or is cancelled; -1 until the first one starts.
     */
    private float mPreTargetProgress = -1;
    protected ValueAnimator mShrinkThumbAnimator;
    private int shrink_anim_time;
    /**
     * Length in milliseconds of the glide from the current progress to a tapped position.
     */
    private static final long TRANSLATE_DURATION = 300;
    private static final PathInterpolator TRANSLATE_INTERPOLATOR
            = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    private ValueAnimator translateAnimator;
    private final PathInterpolator THUMB_PRESS_INTERPOLATOR
            = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public VLowAbsSeekbar(Context context) {
        this(context, null);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs) {
        // The two-argument form passes SeekbarStyles.defaultStyle as the default style attribute,
        // and the three-argument form passes it as the default style resource.
        this(context, attrs, SeekbarStyles.defaultStyle);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, SeekbarStyles.defaultStyle);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Lazily builds the shared translate animator, first cancelling any running thumb enlarge or
     * shrink so only one animation moves the thumb. Each frame rounds the animated float into
     * progress and repositions the stretched thumb. On cancel or end the stored target is set with
     * a callback and tracking stops; end also vibrates. Cancelling a running ValueAnimator also
     * delivers onAnimationEnd, so a cancelled run reaches both handlers.
     */
    private void initTranslateAnimator() {
        if (mShrinkThumbAnimator != null && mShrinkThumbAnimator.isRunning()) {
            mShrinkThumbAnimator.cancel();
        }
        if (mThumbAnimator != null && mThumbAnimator.isRunning()) {
            mThumbAnimator.cancel();
        }
        if (translateAnimator == null) {
            translateAnimator = ValueAnimator.ofFloat();
            translateAnimator.setInterpolator(TRANSLATE_INTERPOLATOR);
            translateAnimator.setDuration(TRANSLATE_DURATION);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setProgress(Math.round(value));
                    setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
                }
            });
            translateAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    setProgressWithCallback(Math.round(mPreTargetProgress));
                    onStopTrackingTouch();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setProgressWithCallback(Math.round(mPreTargetProgress));
                    vibrate();
                    onStopTrackingTouch();
                }
            });
        }
    }

    private void setProgressWithCallback(final int progress) {
        setProgress(progress);
        onSeekbarProgressChanged(true, true);
    }

    /**
     * Enlarges the thumb by 4 dp in width and height over 200 ms, building the animator once and
     * reusing it. The flag is set before the global-theme check, so startShrinkAnim and the move
     * handler see the press even when no animation runs. Example: if 4 dp is 12 px, a 48 px thumb
     * reaches 54 px at animated value 0.5 and 60 px at 1.
     */
    private void startStrengthenAnim() {
        startStrengthenAnim = true;
        if (isApplyGlobalTheme && mGlobalThemeDrawable != null) {
            return;
        }
        if (mThumbAnimator == null) {
            final int enlargeValue = SeekbarDrawableUtils.dp2px(mContext, 4);
            mThumbAnimator = ValueAnimator.ofFloat(0, 1);
            mThumbAnimator.setInterpolator(THUMB_PRESS_INTERPOLATOR);
            mThumbAnimator.setDuration(200);
            mThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    if (mThumb != null) {
                        mCurrentThumbWidth = mThumbWidth + (int) (enlargeValue * animatedValue);
                        mCurrentThumbHeight = mThumbHeight + (int) (enlargeValue * animatedValue);
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                }
            });
        }
        if (mThumbAnimator == null) {
            return;
        }
        mThumbAnimator.start();
    }

    /**
     * Equal endpoints start nothing, so ACTION_UP then finds no running animator and stops
     * tracking itself.
     */
    private void updateAndStartTranslateAnimator(final float fromValue, final float toValue) {
        if (fromValue == toValue) {
            return;
        }
        initTranslateAnimator();
        updateTranslateAnimator(fromValue, toValue);
    }

    private void updateTranslateAnimator(float fromValue, float toValue) {
        // Stored before a running animation is cancelled, so the cancel listeners already apply
        // the new target rather than the old one. The animator then restarts from fromValue.
        mPreTargetProgress = toValue;
        if (translateAnimator == null) {
            return;
        }
        if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }
        translateAnimator.setFloatValues(fromValue, toValue);
        translateAnimator.start();
    }

    @Override
    protected void initVSeekbar() {
        LogUtils2.d("BaseAbsSeekbar_vseekbar_6.1.0.1", "init");
        mEnableBackgroundCorner = true;
        if (isApplyGlobalTheme) {
            int light_thumb_normal = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int light_thumb_selected = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            mGlobalThemeDrawable = SeekbarDrawableUtils.createThumbDrawable(ResourceUtils.getDrawable(mContext, light_thumb_normal),
                    ResourceUtils.getDrawable(mContext, light_thumb_normal), ResourceUtils.getDrawable(mContext, light_thumb_selected));
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        if (!(isApplyGlobalTheme && mGlobalThemeDrawable != null)) {
            Drawable mThumb = ResourceUtils.getDrawable(mContext, SeekbarDrawableRes.thumb);
            // Both maps use the same key, so the fill colour and the shadow colour target the same
            // entry of the drawable.
            HashMap<String, Integer> color = new HashMap<>();
            color.put("GEARSEEKBAR_THUMB_ROM13_5", ResourceUtils.getColor(mContext, SeekbarColors.thumbColor));
            SeekbarDrawableUtils.applyDrawableColors(mThumb, color);
            HashMap<String, Integer> shadow = new HashMap<>();
            shadow.put("GEARSEEKBAR_THUMB_ROM13_5", ResourceUtils.getColor(mContext, SeekbarColors.thumbShadowColor));
            SeekbarDrawableUtils.applyDrawableShadowColors(mThumb, shadow);
            setThumbInternal(mThumb);
        }
        mMirrorForRtl = true;
        int tickMarkWidth = getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize);
        int tickMarkHeight = getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize);
        int tickMarkColor = getResources().getColor(SeekbarColors.tickMarkColor);
        Drawable tickMark = SeekbarDrawableUtils.createTickMarkDrawable(tickMarkWidth, tickMarkHeight, tickMarkColor, false, 0);
        setTickMarkInternal(tickMark);

        setProgressDrawableInternal(getDefaultProgressDrawable(-1));
        // Half the global-theme thumb's intrinsic width when that thumb exists, otherwise a fixed
        // dimension. ACTION_DOWN uses it as the largest thumb-to-finger gap it keeps.
        setThumbOffset(mGlobalThemeDrawable == null ? ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.thumbOffset) : mGlobalThemeDrawable.getIntrinsicWidth() / 2);
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(SeekbarDimens.thumbExclusionMaxSize);
        int thumbWidth = mThumb != null ? mThumb.getIntrinsicWidth() : 0;
        mThumbWidth = thumbWidth;
        mCurrentThumbWidth = thumbWidth;
        int thumbHeight = mThumb != null ? mThumb.getIntrinsicHeight() : 0;
        mThumbHeight = thumbHeight;
        mCurrentThumbHeight = thumbHeight;
    }

    @Override
    void onStartTrackingTouch() {
        super.onStartTrackingTouch();
    }

    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !mTouchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                mIsTouching = true;
                Drawable thumb = mThumb;
                // Keeps a scrolling parent from taking the gesture before the slop checks in
                // ACTION_MOVE decide who owns it.
                getParent().requestDisallowInterceptTouchEvent(true);
                int paddingWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                if (thumb != null) {
                    // precent is the thumb's fraction along the track. Example: progress 50 in
                    // 0..100 gives 0.5, and a touch 90 px into a 200 px track gives 0.45, so
                    // offset is 0.05, or 10 px.
                    float precent = (float) (getProgress() - getMinCompat()) / (getMax() - getMinCompat());
                    float currentWidth = event.getX() - getPaddingLeft();
                    // Offset between the thumb and the touch point, as a fraction of the track width
                    float offset = precent - currentWidth / paddingWidth;
                    // A gap wider than the thumb offset means the finger missed the thumb, so the
                    // offset is dropped and dragging follows the finger directly. In the example,
                    // a thumb offset under 10 px zeroes it.
                    if (Math.abs(offset * paddingWidth) > getThumbOffset()) {
                        offset = 0;
                    }
                    mTouchThumbOffset = offset;
                }
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                // The thumb is enlarged only when the touch lands within mCurrentThumbHeight
                // pixels of the thumb position. In RTL that position is measured from the right
                // padding edge.
                if (isLayoutRtl() && mMirrorForRtl) {
                    if (Math.abs(mTouchDownX - getPaddingRight() - paddingWidth + currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                    }
                } else if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                    startStrengthenAnim();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else {
                    final float x = event.getX();
                    final float y = event.getY();
                    // Vertical motion past the slop, or above the view, hands the gesture back to
                    // the parent unless the thumb was already enlarged by a press on it.
                    if (Math.abs(y - (mTouchDownY)) > mScaledTouchSlop || y < 0) {
                        if (!startStrengthenAnim) {
                            // Give up control of all touch events.
                            getParent().requestDisallowInterceptTouchEvent(false);
                            mIsTouchAbandoned = true;
                            return false;
                        }
                    }
                    if (!mIsTouchAbandoned) {
                        // Horizontal motion past the slop starts a drag, enlarging the thumb first
                        // if the touch began away from it.
                        if (Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                            // Start scrolling to be able to change the progress when
                            // touch is not abandoned.
                            if (!startStrengthenAnim) {
                                startStrengthenAnim();
                            }
                            startDrag(event);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Don't do anything if touch is abandoned.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    // Touch up when we are dragging to set progress immediately.
                    trackTouchEvent(event);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we are not dragging to animate progress change.
                    mIsDragging = true;
                    onStartTrackingTouch();
                    trackTouchEvent(event, true);
                    mIsDragging = false;
                    // When a glide started, its end or cancel listener stops tracking. Otherwise
                    // the target equalled the current progress, and tracking stops here.
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                }
                // Runs on every release that was not abandoned, but shrinks only a thumb that was
                // enlarged.
                startShrinkAnim();
                break;

            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Don't do anything if touch is abandoned.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                // A cancel does not move progress. It only ends an active drag and leaves any
                // running glide to stop tracking on its own.
                if (mIsDragging) {
                    mIsDragging = false;
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }
                startShrinkAnim();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAnimDistance(int animaDistance) {
        this.animaDistance = animaDistance;
    }


    @Override
    protected void startShrinkAnim() {
        boolean isNeedShrinkThumb = startStrengthenAnim;
        startStrengthenAnim = false;
        if (isUsingGlobalTheme) {
            return;
        }
        if (!isNeedShrinkThumb) {
            return;
        }
        if (mThumbAnimator != null && mThumbAnimator.isRunning()) {
            mThumbAnimator.cancel();
        }
        if (mShrinkThumbAnimator == null) {
            mShrinkThumbAnimator = ValueAnimator.ofFloat(0, 1);
            mShrinkThumbAnimator.setDuration(250);
            mShrinkThumbAnimator.setInterpolator(THUMB_PRESS_INTERPOLATOR);
            mShrinkThumbAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            if (mThumb != null) {
                                // Each frame removes a share of the remaining growth instead of
                                // interpolating from a fixed start: at 60 px current, 52 px base
                                // and value 0.5 the width becomes 56. The end listener then snaps
                                // to the exact base size, covering what integer truncation leaves.
                                mCurrentThumbWidth -=
                                        (int) ((mCurrentThumbWidth - mThumbWidth) * animatedValue);
                                mCurrentThumbHeight -=
                                        (int) ((mCurrentThumbHeight - mThumbHeight) * animatedValue);
                            }
                            updateThumbAndTrackPos(getWidth(), getHeight());
                        }
                    });
            mShrinkThumbAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (mThumb != null) {
                                mCurrentThumbWidth = mThumbWidth;
                                mCurrentThumbHeight = mThumbHeight;
                                updateThumbAndTrackPos(getWidth(), getHeight());
                            }
                        }
                    });
        }
        if (mShrinkThumbAnimator == null) {
            return;
        }
        mShrinkThumbAnimator.start();
    }

    @Override
    protected void trackTouchEvent(MotionEvent event, boolean animate) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        float scale;
        float progress = 0;
        boolean isLayoutRtl = isLayoutRtl();
        if (isLayoutRtl && mMirrorForRtl) {
            if (x > width - getPaddingLeft()) {
                scale = 0.0f;
            } else if (x < getPaddingLeft()) {
                scale = 1.0f;
            } else {
                scale = (float) (available - x + getPaddingLeft()) / (float) available + mTouchThumbOffset;
                progress = mTouchProgressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (x > width - getPaddingRight()) {
                scale = 1.0f;
            } else {
                scale = (float) (x - getPaddingLeft()) / (float) available + mTouchThumbOffset;
                progress = mTouchProgressOffset;
            }
        }
        final int min = getMinCompat();
        final int max = getMax();
        // Example: left padding 20, a 200 px track, x at 120 and an offset of 0.05 give a scale of
        // 0.55. With min 0 and max 100, progress is 55 plus mTouchProgressOffset.
        progress += scale * (max - min) + min;
        setHotspot(x, y);
        // An animated call glides from the current progress to the value getLevelProgress returns
        // for the rounded target; otherwise progress is set at once.
        if (animate) {
            updateAndStartTranslateAnimator(getProgress(), getLevelProgress(Math.round(progress)));
        } else {
            setProgressInternal(Math.round(progress), true, false);
        }

    }

    @Override
    protected void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser) {
    }
}
