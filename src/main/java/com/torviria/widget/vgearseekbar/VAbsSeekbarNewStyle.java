/*
 * Implements a stepped horizontal slider. Touches, drags, taps and key presses become progress
 * values that snap to the positions in mLevelProgress, with a floating toast naming the current
 * level and a vibration near each level. onTouchEvent drives the gesture, and trackTouchEvent
 * turns the x coordinate into progress through touchPositionToProgress. The six-argument
 * setProgressInternal then damps slow drags, picks a level within the stick gap and hands off to a
 * short stick animator, or on release and taps to the translate animator. Both animators feed
 * frames back through the two-argument setProgressInternal and call triggerToast, with
 * mFinalProgress and mPreTargetProgress holding their targets. initToastView places the toast in a
 * custom anchor, the activity's content frame or a popup window, and a delayed runnable hides it
 * once the finger is up.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.List;

/**
 * Reads and writes many inherited fields directly (mLevelProgress, mTickCount, mCurrentTick,
 * mIsTouching, mThumb, the toast views and the stretch flags), so the parent's state and this
 * class's gesture logic must stay in step.
 */
public class VAbsSeekbarNewStyle extends VBaseGearAdjuster {
    private static final int BASE_FACTOR = 10;
    private static final int MAX_LEVEL = 10000;
    private static final int SLIDE_FACTOR = 9;
    /**
     * Matches the 50 ms duration that initStickAnimator sets on the stick animator directly.
     */
    private static final int STICK_ANIM_TIME = 50;
    private static final String TAG = "VAbsSeekbarNewStyle_vseekbar_6.1.0.1";
    /**
     * Five density-independent pixels converted to pixels once, when the class loads;
     * triggerVibrate rescales it to progress units using the current width.
     */
    private static final int VIBRATE_THRESHOLD = ResourceUtils.dpToPx(5);
    /**
     * Static, so it is shared by every instance; when true, a snap near a level keeps the finger's
     * raw value instead of jumping to the level.
     */
    private static boolean STICK_TO_FINGER = false;
    private AccessibilityManager accessibilityManager;
    private boolean dismissAnimating;
    /**
     * Absolute horizontal pixels between the last two move events, or from touch-down on the move
     * that starts a drag; getDampingProgress turns it into a progress delta.
     */
    private float mDiffMoveX;
    /**
     * Target chosen by the last setProgressInternal call; the stick animator glides toward it and
     * restores it exactly on cancel or end.
     */
    private int mFinalProgress;
    private int mGlobalThemeToastBgId;
    private boolean mIsDragging;
    /**
     * Set by startDrag and cleared by the translate animator's listeners or a cancelled gesture;
     * while set, those listeners also dismiss the toast.
     */
    private boolean mIsDraggingDuplicate;
    /**
     * Distance in progress units, recomputed on every triggerVibrate call, within which a value
     * counts as sitting on a level for vibration.
     */
    private int mQuickSlideVibrateThreshold;
    private int mScaledTouchSlop;
    /**
     * Distance in progress units within which setProgressInternal may snap to a level; recomputed
     * from mRealStickGap pixels on every call.
     */
    private int mStickProgressGap;
    private SeekbarToastListener mToastListener;
    /**
     * Recorded on touch-down; a vertical move beyond the touch slop, before the thumb has grown,
     * hands the gesture back to the parent.
     */
    private float mTouchDownY;
    float mTouchProgressOffset;
    private PathInterpolator mTranslateInterpolator;
    /**
     * Last value given to setVisualProgress, which moves only the drawable and thumb, not the real
     * progress.
     */
    private float mVisualProgress;
    private ValueAnimator translateAnimator;
    private int translate_anim_time;
    private VelocityTracker velocityTracker;
    /**
     * Compared with VelocityTracker speeds computed over 1000 ms, so the unit is pixels per
     * second; at or above it drags are not damped, and above it they do not snap.
     */
    private int velocityThreshold = 500;
    private int mKeyProgressIncrement = 1;
    private boolean mIsTouchAbandoned = false;
    private float mTouchThumbOffset = 0.0f;
    private int mLastChangedLevel = -1;
    /**
     * -10000 is the sentinel for no previous move; it is reset at the end of every gesture so the
     * first move after touch-down does not compute a delta.
     */
    private float mLastMoveX = -10000.0f;
    /**
     * Direction of the current drag in progress terms (already mirrored for RTL); damping ignores
     * targets behind this direction, and snapping only accepts levels ahead of it.
     */
    private boolean isDragLeft = false;
    private boolean mEnableTrackAndThumbAnim = true;
    private boolean clickAnimEnable = true;
    /**
     * The first horizontal move past the slop only jumps the progress to the finger; the next one
     * starts the drag.
     */
    private boolean mIsFirstMove = true;
    /**
     * When true, the translate animator reports the change and stops tracking as it starts, and
     * its end commits the value without a second callback.
     */
    private boolean mProgressChangeImmediately = false;
    /**
     * Target of the running or last translate animation; -1 means none has been set yet.
     */
    private float mPreTargetProgress = -1.0f;
    private boolean mEnableStick = true;
    private boolean mEnableHighlightProgress = true;
    private boolean mFollowSystemTalkback = true;
    private boolean mAllowRefreshColorWhenAttach = false;
    private boolean isForceShowTickMark = false;
    /**
     * Last value passed to triggerVibrate; a repeat of the same value returns at once, so animator
     * frames that round to one value vibrate at most once.
     */
    private int lastVibrateProgress = -1;
    /**
     * Milliseconds the toast stays after its last show or update; each update pushes the deadline
     * back.
     */
    private long mToastDelayTime = 700;
    /**
     * Created without a Looper argument, so it posts to the thread that built the view.
     */
    private Handler mDelayHandler = new Handler();
    private DelayedToastRunnable mDelayedToast = new DelayedToastRunnable();

    public VAbsSeekbarNewStyle(Context context) {
        this(context, null);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Stops ancestors from intercepting the rest of this gesture, for example a scrolling parent
     * taking a horizontal drag.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Same dismissal as dismissToast but leaves any pending delayed dismissal scheduled; used when
     * the toast has no valid content.
     */
    private void dismissSpecialCase() {
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else if (this.mToastWindow != null && this.mToastWindow.isShowing()) {
            this.mToastWindow.dismiss();
        }
    }

    private void dismissToastViewAnim() {
        // The dismissAnimating guard keeps repeated calls from restarting the exit animation while
        // one is already running.
        if (isToastEnabled && isToastRootView() && this.mToastView.getVisibility() == 0 && !this.dismissAnimating) {
            this.dismissAnimating = true;
            Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, AnimationRes.dismissAnim);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    VAbsSeekbarNewStyle.this.dismissAnimating = false;
                    VAbsSeekbarNewStyle.this.mToastView.setTranslationX(VAbsSeekbarNewStyle.this.mToastView.getTranslationX());
                    VAbsSeekbarNewStyle.this.mToastView.setTranslationY(VAbsSeekbarNewStyle.this.mToastView.getTranslationY());
                    // Visibility 4 keeps the view in the root frame so showToastViewAnim can reuse
                    // it without adding it again.
                    VAbsSeekbarNewStyle.this.mToastView.setVisibility(4);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            this.mToastView.startAnimation(loadAnimation);
        }
    }

    /**
     * Draws one tick per level, spaced evenly across the content width, after refreshTickLevel has
     * rebuilt the level table when needed; only a count of three or more ticks draws anything.
     */
    private void drawTickMarksRom13_5(Canvas canvas) {
        float tickSpacing;
        int halfWidth;
        if (this.mTickMark != null) {
            // Runs on every draw, so a pending remeasure or tick refresh updates the levels and
            // re-applies the current tick's progress before any mark is placed.
            refreshTickLevel();
            int index = 0;
            CanvasUtils.resetCanvas(canvas, 0);
            int segmentCount = this.mTickCount - 1;
            int halfHeight = 1;
            if (segmentCount > 1) {
                int intrinsicWidth = this.mTickMark.getIntrinsicWidth();
                int intrinsicHeight = this.mTickMark.getIntrinsicHeight();
                if (intrinsicWidth >= 0) {
                    halfWidth = intrinsicWidth / 2;
                } else {
                    halfWidth = 1;
                }
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                }
                int centerY = getHeight() / 2;
                // Bounds are centred on the canvas origin, so each later translate alone moves the
                // mark to its slot.
                this.mTickMark.setBounds(-halfWidth, centerY - halfHeight, halfWidth, centerY + halfHeight);
                int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
                // With 1000 px of content, 8 px marks and five ticks this gives (1000 - 8) / 4 =
                // 248 px between mark centres.
                tickSpacing = (float) (width - intrinsicWidth) / segmentCount;
                int save = canvas.save();
                // Starts half a mark in from the start padding so the first and last marks sit
                // fully inside the content area.
                canvas.translate(getPaddingStart() + halfWidth, 0.0f);
                while (index < this.mTickCount) {
                    // A hidden mark still advances the canvas, except at the last tick, so the
                    // following marks keep their slots.
                    if (isHiddeMark(index)) {
                        if (index != this.mTickCount - 1) {
                            canvas.translate(tickSpacing, 0.0f);
                        }
                    } else {
                        int tintIndex = this.mTickMarkTintIndex;
                        // The index mTickMarkTintIndex is drawn with mTintTickMark at the same
                        // bounds when both are set; every other index uses mTickMark.
                        if (tintIndex == -1 || index != tintIndex || this.mTintTickMark == null) {
                            if (!this.isAtStretching) {
                                if (index == this.mTickCount - 1) {
                                    this.mTickMark.draw(canvas);
                                } else {
                                    this.mTickMark.draw(canvas);
                                    canvas.translate(tickSpacing, 0.0f);
                                }
                            } else if (!this.isAtStretchingStart) {
                                // While stretching past its start, plain marks are drawn only when
                                // force-shown; otherwise the canvas is not advanced and no plain
                                // mark appears.
                                if (this.isForceShowTickMark && index != this.mTickCount - 1) {
                                    this.mTickMark.draw(canvas);
                                    canvas.translate(tickSpacing, 0.0f);
                                }
                            } else if (index == 0) {
                                // At the start of a stretch the first mark is skipped but its slot
                                // is kept.
                                canvas.translate(tickSpacing, 0.0f);
                            } else if (index == this.mTickCount - 1) {
                                this.mTickMark.draw(canvas);
                            } else {
                                this.mTickMark.draw(canvas);
                                canvas.translate(tickSpacing, 0.0f);
                            }
                        } else {
                            this.mTintTickMark.setBounds(this.mTickMark.getBounds());
                            this.mTintTickMark.draw(canvas);
                            if (index != this.mTickCount - 1) {
                                canvas.translate(tickSpacing, 0.0f);
                            }
                        }
                    }
                    index++;
                }
                // Restores the translation so the thumb and other layers draw in unshifted
                // coordinates.
                canvas.restoreToCount(save);
            }
        }
    }

    // While touching, a slow drag only advances the progress by a damped fraction of the finger movement.
    private int getDampingProgress(int availableWidth, int targetProgress) {
        // Outside a touch (keys, release, programmatic calls) the requested value is used
        // unchanged.
        if (!this.mIsTouching) {
            return targetProgress;
        }
        int progress = getProgress();
        // A target behind the drag direction keeps the current progress, which stops jitter from
        // pulling the thumb backwards.
        if (this.isDragLeft) {
            if (targetProgress > progress) {
                return progress;
            }
        } else if (targetProgress < progress) {
            return progress;
        }
        // Pixel width of one level step; for 1000 px and five levels, 1000 / 4 = 250.
        int levelWidth = availableWidth / (this.mLevelProgress.length - 1);
        // The finger x is rescaled from screen width to content width and shifted by the start
        // padding; a negative result is clamped to 0 below.
        float scaledPosition = ((float) availableWidth / DeviceUtils.getScreenWidth(this.mContext)) * this.mMovingX - getPaddingStart();
        float max = Math.max(scaledPosition, 0.0f);
        float levelWidthF = levelWidth;
        VelocityTracker velocityTracker = this.velocityTracker;
        float factor;
        if (velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= this.velocityThreshold) {
            factor = 1.0f;
        } else {
            // The fraction of the way through the current step slows the drag from 0.9 at a step's
            // start toward about 0.82 near its end; for position 300 with 250 px steps the
            // fraction is 0.2, giving 9 / 10.2 ≈ 0.88.
            factor = 9.0f / (((max % levelWidthF) / levelWidthF) + 10.0f);
        }
        // For a 10 px move on 1000 px of content and a range of 1000, the raw delta is 10; times
        // 0.88 it truncates to 8, so progress 400 dragged right becomes 408.
        int delta = (int) (relativeTouchPositionToProgress(this.mDiffMoveX) * factor);
        return this.isDragLeft ? progress - delta : progress + delta;
    }

    /**
     * Speed in pixels per second regardless of direction, or 0 when no tracker exists.
     */
    private float getXVelocity() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            return Math.abs(velocityTracker.getXVelocity());
        }
        return 0.0f;
    }

    private void initStickAnimator(int startProgress) {
        // With stretching allowed and active, a zero target skips the glide entirely.
        if (isAllowStretchAnimator() && this.isAtStretching && this.mFinalProgress == 0) {
            return;
        }
        // Created once and re-targeted later, so its listeners always read the live
        // mFinalProgress.
        if (this.mStickAnimator == null) {
            this.mStickAnimator = ValueAnimator.ofFloat(startProgress, this.mFinalProgress);
            this.mStickAnimator.setInterpolator(this.mTranslateInterpolator);
            this.mStickAnimator.setDuration(50L);
            this.mStickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // Frames go through the two-argument setter, which skips damping and snapping,
                    // so the glide is not re-snapped midway.
                    VAbsSeekbarNewStyle.this.setProgressInternal(Math.round(floatValue), false);
                    VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                    // The toast text shows the target level while its position follows the
                    // animated value.
                    vAbsSeekbarNewStyle.triggerToast(Math.round(vAbsSeekbarNewStyle.mFinalProgress), Math.round(floatValue));
                }
            });
            this.mStickAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                    // Cancelling still lands on the target so the thumb never stays between a
                    // value and its level.
                    vAbsSeekbarNewStyle.setProgressInternal(Math.round(vAbsSeekbarNewStyle.mFinalProgress), false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                    // End commits the target and vibrates once for it; setProgressInternal skips
                    // vibration while the glide runs.
                    vAbsSeekbarNewStyle.setProgressInternal(Math.round(vAbsSeekbarNewStyle.mFinalProgress), false);
                    VAbsSeekbarNewStyle vAbsSeekbarNewStyle2 = VAbsSeekbarNewStyle.this;
                    vAbsSeekbarNewStyle2.triggerVibrate(Math.round(vAbsSeekbarNewStyle2.mFinalProgress));
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                }
            });
        } else {
            this.mStickAnimator.setFloatValues(startProgress, this.mFinalProgress);
        }
        // Cancelling a running glide first triggers its cancel listener, which jumps to
        // mFinalProgress (already the new target) before the glide restarts.
        if (this.mStickAnimator.isRunning()) {
            this.mStickAnimator.cancel();
        }
        this.mStickAnimator.start();
    }

    /**
     * Builds the translate animator once, with its duration and interpolator read in
     * setupVigourTheme; later calls only re-target it through updateTranslateAnimator.
     */
    private void initTranslateAnimator() {
        if (this.translateAnimator == null) {
            this.translateAnimator = ValueAnimator.ofFloat(new float[0]);
            this.translateAnimator.setInterpolator(this.mTranslateInterpolator);
            this.translateAnimator.setDuration(this.translate_anim_time);
            this.translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // With touch exploration on, frames only move the drawable and thumb; the real
                    // progress changes once, at the end.
                    if (VAbsSeekbarNewStyle.this.accessibilityManager.isEnabled() && VAbsSeekbarNewStyle.this.accessibilityManager.isTouchExplorationEnabled()) {
                        VAbsSeekbarNewStyle.this.setVisualProgress(android.R.id.progress, floatValue);
                    } else {
                        VAbsSeekbarNewStyle.this.setProgressInternal(Math.round(floatValue), false);
                    }
                    VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                    // As with the stick glide, the toast names the target while it tracks the
                    // animated position.
                    vAbsSeekbarNewStyle.triggerToast(Math.round(vAbsSeekbarNewStyle.mPreTargetProgress), Math.round(floatValue));
                }
            });
            this.translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    // Cancel ends tracking and, for a finished drag, hides the toast.
                    VAbsSeekbarNewStyle.this.onStopTrackingTouch();
                    if (VAbsSeekbarNewStyle.this.mIsDraggingDuplicate) {
                        VAbsSeekbarNewStyle.this.dismissToast();
                    }
                    VAbsSeekbarNewStyle.this.mIsDraggingDuplicate = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                    // End snaps through the level table (stickToLevel true) and notifies here only
                    // when the change was not already reported at start.
                    vAbsSeekbarNewStyle.setProgressInternal(Math.round(vAbsSeekbarNewStyle.mPreTargetProgress), true, false, true, true, true ^ VAbsSeekbarNewStyle.this.mProgressChangeImmediately);
                    if (!VAbsSeekbarNewStyle.this.mProgressChangeImmediately) {
                        VAbsSeekbarNewStyle vAbsSeekbarNewStyle2 = VAbsSeekbarNewStyle.this;
                        vAbsSeekbarNewStyle2.onProgressChanged(vAbsSeekbarNewStyle2.mPreTargetProgress, true);
                        VAbsSeekbarNewStyle.this.onStopTrackingTouch();
                    }
                    if (VAbsSeekbarNewStyle.this.mIsDraggingDuplicate) {
                        VAbsSeekbarNewStyle.this.dismissToast();
                    }
                    VAbsSeekbarNewStyle.this.mIsDraggingDuplicate = false;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    // In immediate mode the listener hears the target value and the end of
                    // tracking before any frame is drawn.
                    if (VAbsSeekbarNewStyle.this.mProgressChangeImmediately) {
                        VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                        vAbsSeekbarNewStyle.onProgressChanged(vAbsSeekbarNewStyle.mPreTargetProgress, true);
                        VAbsSeekbarNewStyle.this.onStopTrackingTouch();
                    }
                }
            });
        }
    }

    /**
     * A mark is hidden when the thumb is centred on the track, marks are not force-shown, there
     * are at least two ticks, the screen-width check passes and the progress is already past that
     * mark's level.
     */
    private boolean isHiddeMark(int index) {
        return this.isProgressInThumbCenter && !this.isForceShowTickMark && this.mTickCount > 1 && SeekbarDrawableUtils.isWidthOver6OrOver15(this.mContext) && getProgressInternal() > this.mLevelProgress[index];
    }

    private void obtainVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * For the checked layer id, moves the stretch thumb to the visual scale and redraws, leaving
     * the stored progress alone.
     */
    private void onVisualProgressChanged(int id, float scale) {
        Drawable thumb;
        if (id == 16908301 && (thumb = this.mThumb) != null) {
            setStretchThumbPos(getWidth(), thumb, scale, Integer.MIN_VALUE);
            invalidate();
        }
    }

    /**
     * Rebuilds the level table when it is missing or the view was remeasured, then re-applies
     * mCurrentTick's level without animation so the thumb matches the new geometry.
     */
    private void refreshTickLevel() {
        if (this.mRefreshTick || this.mRemeasure) {
            if (this.mLevelProgress == null || this.mRemeasure) {
                initLevelProgressRom13_5();
            }
            setProgressInternal(this.mLevelProgress[this.mCurrentTick], false, false, true, false, this.isForceSeekbarChangeCallback);
            this.mRefreshTick = false;
        }
    }

    /**
     * Turns a pixel distance into a progress span; 50 px on 1000 px of content with a range of 200
     * gives (0.05 + offset) × 200, which is 10 when mTouchThumbOffset is 0.
     */
    private float relativeTouchPositionToProgress(float distance) {
        return ((distance / ((getWidth() - getPaddingLeft()) - getPaddingRight())) + this.mTouchThumbOffset) * (getMax() - getMinCompat());
    }

    /**
     * Clears and recycles the tracker at every gesture end so the next touch starts with a fresh
     * one from obtainVelocityTracker.
     */
    private void releaseVelocityTracker() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Maps the value through getLevelProgress before handing it to the inherited setProgress.
     */
    private void setProgressRom13_5(int progress, boolean animate) {
        setProgress(getLevelProgress(progress), animate);
    }

    /**
     * Jumps the track and thumb straight to their grown height, with no animation, for a drag that
     * starts away from the thumb.
     */
    private void setStrengthenAnimFinalState() {
        if (this.isProgressInThumbCenter && !this.isUsingGlobalTheme) {
            this.startStrengthenAnim = true;
            this.currentHeight = this.maxHeight;
            this.mCurrentThumbHeight = this.currentHeight;
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    private void setToastContent(int progress) {
        // Valid means a text view exists; a level with no entry in mTickContentDes keeps the
        // previous text but still counts as valid.
        this.isToastValid = false;
        if (this.mToastTextView != null) {
            int level = getLevel(progress);
            List<String> list = this.mTickContentDes;
            if (list != null && list.size() > level) {
                this.mToastTextView.setText(this.mTickContentDes.get(level));
            }
            this.isToastValid = true;
        }
    }

    /**
     * Sets the drawable level from the progress scale; Drawable levels run 0 to 10000, so a scale
     * of 0.25 gives 2500.
     */
    private void setVisualProgress(int id, float progress) {
        Drawable currentDrawableCompat;
        this.mVisualProgress = progress;
        Drawable currentDrawableCompat2 = getCurrentDrawableCompat();
        // Uses the matching layer of a LayerDrawable when it has one, otherwise the whole current
        // drawable.
        if (!(currentDrawableCompat2 instanceof LayerDrawable) || (currentDrawableCompat = ((LayerDrawable) currentDrawableCompat2).findDrawableByLayerId(id)) == null) {
            currentDrawableCompat = getCurrentDrawableCompat();
        }
        float scale = getScale(progress);
        if (currentDrawableCompat != null) {
            currentDrawableCompat.setLevel((int) (scale * 10000.0f));
        } else {
            invalidate();
        }
        onVisualProgressChanged(id, scale);
    }

    private void show(int offsetX, int progress, int contentProgress) {
        // A negative contentProgress means the text follows the displayed progress.
        if (contentProgress < 0) {
            contentProgress = progress;
        }
        setToastContent(contentProgress);
        final int[] location = new int[2];
        transToastLocation(location, offsetX);
        if (this.isToastValid) {
            // Shows only when not already visible and attached; a visible toast is moved by update
            // instead.
            if (!isShow() && isAttachedToWindow()) {
                if (isToastRootView()) {
                    showToastViewAnim(getToastLoc(location));
                } else {
                    // Posted so the popup is shown from the message queue; the null check covers
                    // initToastView clearing the window before the post runs.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (VAbsSeekbarNewStyle.this.mToastWindow == null) {
                                return;
                            }
                            VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                            PopupWindow popupWindow = vAbsSeekbarNewStyle.mToastWindow;
                            VAbsSeekbarNewStyle vAbsSeekbarNewStyle2 = VAbsSeekbarNewStyle.this;
                            int[] toastLocation = location;
                            popupWindow.showAsDropDown(vAbsSeekbarNewStyle2, toastLocation[0], toastLocation[1]);
                            if (VAbsSeekbarNewStyle.this.mToastView != null) {
                                Animation loadAnimation = AnimationUtils.loadAnimation(VAbsSeekbarNewStyle.this.mContext, AnimationRes.showAnim);
                                VAbsSeekbarNewStyle.this.mToastView.startAnimation(loadAnimation);
                            }
                        }
                    });
                }
            }
            // Every show reschedules the delayed hide, so the toast stays while calls keep
            // arriving.
            this.mDelayHandler.removeCallbacks(this.mDelayedToast);
            this.mDelayHandler.postDelayed(this.mDelayedToast, this.mToastDelayTime);
            return;
        }
        // Without a text view there is nothing to show, so any visible toast is dismissed.
        dismissSpecialCase();
    }

    private void showToastViewAnim(final int[] location) {
        // Clears dismissAnimating so a show that interrupts an exit is not blocked by it, and
        // positions the view at animation start so it never appears at an old spot.
        if (isToastEnabled && isToastRootView()) {
            this.dismissAnimating = false;
            Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, AnimationRes.showAnim);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    VAbsSeekbarNewStyle.this.mToastView.setVisibility(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    VAbsSeekbarNewStyle.this.resetToastParam(location);
                    VAbsSeekbarNewStyle.this.mToastView.setVisibility(0);
                }
            });
            this.mToastView.startAnimation(loadAnimation);
        }
    }

    /**
     * Pressed state and the thumb invalidation come first so the pressed thumb appears on the next
     * frame; mLastMoveX seeds the delta for the next move, and the listener hears onStartTracking
     * before the first progress change.
     */
    private void startDrag(MotionEvent motionEvent) {
        setPressed(true);
        Drawable thumb = this.mThumb;
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        this.mIsDragging = true;
        this.mIsDraggingDuplicate = true;
        this.mLastMoveX = motionEvent.getX();
        onStartTrackingTouch();
        trackTouchEvent(motionEvent, false, false);
        // Claimed last, after the first tracked position, so the parent no longer intercepts the
        // rest of the drag.
        attemptClaimDrag();
    }

    private void startStrengthenAnim() {
        // Runs only with animations enabled, a centred thumb, a built-in thumb and the vigour
        // style; with a global theme it only sets the flag, which the touch logic still relies on.
        if (this.mEnableTrackAndThumbAnim && this.isProgressInThumbCenter && !this.isThumbFromUser && this.vigourStyle) {
            this.startStrengthenAnim = true;
            if (this.isUsingGlobalTheme) {
                return;
            }
            if (this.strengthenThumbAnimator == null) {
                this.strengthenThumbAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.strengthenThumbAnimator.setInterpolator(this.mStrengthenPathInterpolator);
                this.strengthenThumbAnimator.setDuration(this.strengthen_anim_time);
                this.strengthenThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                        int minHeight = vAbsSeekbarNewStyle.minHeight;
                        // Track height goes from minHeight to maxHeight; with 8 and 24 px, a value
                        // of 0.5 gives 16 px.
                        vAbsSeekbarNewStyle.currentHeight = (int) (minHeight + ((vAbsSeekbarNewStyle.maxHeight - minHeight) * floatValue));
                        // The thumb grows from its intrinsic height to maxHeight; from 16 to 24 px
                        // at 0.5 it is 20 px.
                        vAbsSeekbarNewStyle.mCurrentThumbHeight = (int) (vAbsSeekbarNewStyle.mOriginThumb.getIntrinsicHeight() + (floatValue * (vAbsSeekbarNewStyle.maxHeight - vAbsSeekbarNewStyle.mOriginThumb.getIntrinsicHeight())));
                        vAbsSeekbarNewStyle.updateThumbAndTrackPos(vAbsSeekbarNewStyle.getWidth(), vAbsSeekbarNewStyle.getHeight());
                    }
                });
            }
            this.strengthenThumbAnimator.start();
        }
    }

    /**
     * Maps an x coordinate to progress, clamping to min on the start side and to max past the end;
     * in RTL mirror mode the axis is flipped.
     */
    private float touchPositionToProgress(float x) {
        int width = getWidth();
        int availableWidth = (width - getPaddingLeft()) - getPaddingRight();
        boolean isLayoutRtl = isLayoutRtl();
        float progressOffset = 0.0f;
        float scale = 1.0f;
        if (isLayoutRtl && this.mMirrorForRtl) {
            // RTL with 40 px left padding and 1000 px of content: x = 40 gives scale 1 (max), x =
            // 1040 gives scale 0, and x below the left padding keeps scale 1.
            if (x > width - getPaddingLeft()) {
                scale = 0.0f;
            } else if (x >= getPaddingLeft()) {
                float availableWidthF = availableWidth;
                scale = (((availableWidthF - x) + getPaddingLeft()) / availableWidthF) + this.mTouchThumbOffset;
                progressOffset = this.mTouchProgressOffset;
            }
        } else if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x <= width - getPaddingRight()) {
            // LTR with 40 px padding and 1000 px of content: x = 540 gives scale 0.5 plus
            // mTouchThumbOffset, so a range of 0 to 200 yields 100 plus mTouchProgressOffset.
            scale = ((x - getPaddingLeft()) / availableWidth) + this.mTouchThumbOffset;
            progressOffset = this.mTouchProgressOffset;
        }
        // At the clamped edges progressOffset stays 0, so the result is exactly min or max.
        return progressOffset + ((scale * (getMax() - getMinCompat())) + getMinCompat());
    }

    /**
     * Three paths: a tap animates to the tapped level, a release animates from the current value
     * to its level, and a touch in progress sets the value directly through the snapping setter.
     */
    private void trackTouchEvent(MotionEvent motionEvent, boolean isClick, boolean isMove) {
        int round = Math.round(motionEvent.getX());
        Math.round(motionEvent.getY());
        float touchPositionToProgress = touchPositionToProgress(round);
        if (isClick && this.clickAnimEnable) {
            float progress = getProgress();
            // In immediate mode a second tap during a running animation starts from the previous
            // target, not the half-way value, so the animation does not jump back.
            if (this.mProgressChangeImmediately && this.mPreTargetProgress != -1.0f) {
                ValueAnimator valueAnimator = this.translateAnimator;
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    progress = this.mPreTargetProgress;
                }
            }
            float levelProgress = getLevelProgress(Math.round(touchPositionToProgress));
            // With sticking off the tap goes to the exact touched value; otherwise to its level.
            updateAndStartTranslateAnimator(progress, !this.mEnableStick ? Math.round(touchPositionToProgress) : levelProgress);
            return;
        }
        if (!this.mIsTouching) {
            float progress2 = getProgress();
            float levelProgress2 = getLevelProgress(Math.round(progress2));
            // Release: the animation runs from the current value to its own level, so a thumb left
            // between levels settles on one.
            updateAndStartTranslateAnimator(progress2, !this.mEnableStick ? Math.round(touchPositionToProgress) : levelProgress2);
            return;
        }
        getLevelProgress(Math.round(touchPositionToProgress));
        // Drag frames use stickToLevel false, so damping and snapping in setProgressInternal
        // decide the value.
        setProgressInternal(Math.round(touchPositionToProgress), true, false, false, false);
    }

    /**
     * A -1 progress means the current progress; the horizontal offset is the progress as a
     * fraction of the range times the content width, so 250 of 1000 on 800 px gives 200 px.
     */
    private void triggerToast(int contentProgress, int progress) {
        if (this.isToastEnabled) {
            List<String> list = this.mTickContentDes;
            if (list != null && !list.isEmpty()) {
                if (progress < 0) {
                    progress = getProgress();
                }
                int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
                int offsetX = (int) (((float) progress / (getMax() - getMinCompat())) * width);
                // Decides between showing a new toast and moving the existing one.
                if (!isShow()) {
                    show(offsetX, progress, contentProgress);
                } else {
                    update(offsetX, progress, contentProgress);
                }
            }
        }
    }

    /**
     * Vibrates when a value comes within a few pixels of a level it did not last vibrate for, or
     * when it has moved more than the stick gap since the last vibration.
     */
    private void triggerVibrate(int progress) {
        int previous = this.lastVibrateProgress;
        if (previous == progress) {
            return;
        }
        this.lastVibrateProgress = progress;
        // Moving more than the stick gap away from the last vibrated value re-arms the same level,
        // so leaving and returning to a tick vibrates again.
        if (Math.abs(progress - this.mPreVibratorProgress) > this.mStickProgressGap && this.mPreVibratorProgress != -1) {
            this.allowVibratorTick = true;
        }
        int level = getLevel(Math.round(progress));
        // Converts the pixel threshold into progress units; 15 px on 1000 px with a range of 1000
        // gives 15.
        this.mQuickSlideVibrateThreshold = ((getMax() - getMinCompat()) * VIBRATE_THRESHOLD) / ((getWidth() - getPaddingEnd()) - getPaddingStart());
        // getLevel may return -1, which skips vibration; for levels at 0, 250, 500, a value of 490
        // is within 15 of 500 and vibrates if 500 was not the last tick.
        if (level != -1 && Math.abs(progress - this.mLevelProgress[level]) < this.mQuickSlideVibrateThreshold && (this.mPreVibratorTick != level || this.allowVibratorTick)) {
            vibrate();
            this.mPreVibratorTick = level;
            this.allowVibratorTick = false;
            this.mPreVibratorProgress = progress;
        }
    }

    /**
     * Mirrors show, but only when the toast is already visible, and moves it instead of animating
     * it in.
     */
    private void update(int offsetX, int progress, int contentProgress) {
        if (contentProgress < 0) {
            contentProgress = progress;
        }
        setToastContent(contentProgress);
        final int[] location = new int[2];
        transToastLocation(location, offsetX);
        if (this.isToastValid) {
            if (isShow()) {
                if (isToastRootView()) {
                    resetToastParam(getToastLoc(location));
                } else {
                    // Posted for the same reason as in show; the -1 sizes keep the popup's current
                    // width and height.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (VAbsSeekbarNewStyle.this.mToastWindow == null) {
                                return;
                            }
                            VAbsSeekbarNewStyle vAbsSeekbarNewStyle = VAbsSeekbarNewStyle.this;
                            PopupWindow popupWindow = vAbsSeekbarNewStyle.mToastWindow;
                            VAbsSeekbarNewStyle vAbsSeekbarNewStyle2 = VAbsSeekbarNewStyle.this;
                            int[] toastLocation = location;
                            popupWindow.update(vAbsSeekbarNewStyle2, toastLocation[0], toastLocation[1], -1, -1);
                        }
                    });
                }
                this.mDelayHandler.removeCallbacks(this.mDelayedToast);
                this.mDelayHandler.postDelayed(this.mDelayedToast, this.mToastDelayTime);
                return;
            }
            return;
        }
        dismissSpecialCase();
    }

    /**
     * Equal endpoints do nothing, not even a toast.
     */
    private void updateAndStartTranslateAnimator(float fromProgress, float toProgress) {
        if (fromProgress == toProgress) {
            return;
        }
        initTranslateAnimator();
        updateTranslateAnimator(fromProgress, toProgress);
        // Toast text is the target's level, placed at the starting value.
        triggerToast(Math.round(toProgress), Math.round(fromProgress));
    }

    private void updateTranslateAnimator(float fromProgress, float targetProgress) {
        // The target is stored before cancelling, so a cancelled run's listeners
        // (ValueAnimator.cancel also calls onAnimationEnd) already see the new target.
        this.mPreTargetProgress = targetProgress;
        ValueAnimator valueAnimator = this.translateAnimator;
        if (valueAnimator == null) {
            return;
        }
        if (valueAnimator.isRunning()) {
            this.translateAnimator.cancel();
        }
        this.translateAnimator.setFloatValues(fromProgress, targetProgress);
        this.translateAnimator.start();
    }

    @Override
    public void dismissToast() {
        // Removes the pending delayed hide first so it cannot fire after this explicit dismissal.
        Handler handler = this.mDelayHandler;
        if (handler != null && this.mDelayedToast != null) {
            handler.removeCallbacks(this.mDelayedToast);
        }
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else if (this.mToastWindow != null && this.mToastWindow.isShowing()) {
            this.mToastWindow.dismiss();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        CanvasUtils.resetCanvas(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawSeekbarProgressbar(Canvas canvas) {
        drawTrack(canvas);
    }

    @Override
    protected void drawSeekbarThumb(Canvas canvas) {
        drawThumb(canvas);
    }

    protected void drawTickMarks(Canvas canvas) {
        drawTickMarksRom13_5(canvas);
    }

    /**
     * Track first, marks second, so marks are never covered by the track.
     */
    void drawTrack(Canvas canvas) {
        drawCircleRect(canvas);
        drawTickMarks(canvas);
    }

    @Override
    public void enableClickAnim(boolean enable) {
        // Only affects taps on the bar; with it off, a tap settles the current value onto its
        // level instead of jumping to the tapped one.
        LogUtils2.d(TAG, " enableClickAnim:" + enable);
        this.clickAnimEnable = enable;
    }

    @Override
    public void enableStrengthRound(boolean enable) {
        LogUtils2.d(TAG, " enableStrengthRound:" + enable);
        this.strengthRoundEnable = enable;
    }

    @Override
    public void enableToast(boolean enable) {
        // Read by triggerToast and the toast animations; disabling it does not hide a toast
        // already on screen.
        this.isToastEnabled = enable;
    }

    @Override
    public void enableTrackAndThumbAnim(boolean enable) {
        LogUtils2.d(TAG, " enableTrackAndThumbAnim:" + enable);
        this.mEnableTrackAndThumbAnim = enable;
    }

    @Override
    public int getCurrentTickLevel() {
        return this.mCurrentTick;
    }

    @Override
    protected void initToastView() {
        TextView textView;
        if (this.mToastView == null) {
            this.mToastView = LayoutInflater.from(this.mContext).inflate(SeekbarColorRes.seekbarColor, (ViewGroup) null);
        }
        View view = this.mToastView;
        // A view cannot be added to a second parent, so any earlier host is removed first.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.mToastView.getParent()).removeView(this.mToastView);
        }
        // Both hosts are cleared so isToastRootView and the popup checks reflect only the choice
        // below.
        this.mToastRootView = null;
        this.mToastWindow = null;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        // Host order: a custom anchor first, then the activity's content view when it is a
        // FrameLayout, otherwise a popup window anchored below this view.
        if (this.mCustomAnchor != null) {
            this.mCustomAnchor.addView(this.mToastView, layoutParams);
            this.mToastView.setVisibility(4);
        } else if ((getContext() instanceof Activity) && (((Activity) getContext()).findViewById(16908290) instanceof FrameLayout)) {
            this.mToastRootView = (FrameLayout) ((Activity) getContext()).findViewById(16908290);
            this.mToastRootView.addView(this.mToastView, layoutParams);
            this.mToastView.setVisibility(4);
        } else {
            this.mToastWindow = new PopupWindow(this.mToastView, -2, -2);
            this.mToastWindow.setAnimationStyle(SeekbarStyles.toastAnimStyle);
        }
        // Looks up the theme's toast colour resource once, for tinting the text view's background
        // below.
        this.mGlobalThemeToastBgId = ResourceLookupUtils.getThemeResId(this.mContext, SeekbarColors.toastColor, this.isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        if (this.mToastTextView == null) {
            this.mToastTextView = (TextView) this.mToastView.findViewById(SeekbarIdRes.seekbarRes);
            if (OsVersionUtils.getOsVersion(this.mContext) >= 14.0f) {
                FontWeightUtils.setMediumFontWeight(this.mToastTextView);
            }
            // The background is tinted only for a global theme with a found colour and an existing
            // background.
            if (this.isApplyGlobalTheme && this.mGlobalThemeToastBgId > 0 && (textView = this.mToastTextView) != null && textView.getBackground() != null) {
                this.mToastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(ResourceUtils.getThemeColor(this.mContext, this.mGlobalThemeToastBgId), PorterDuff.Mode.SRC_ATOP));
            }
        }
        checkFollowRadius();
    }

    @Override
    protected void initVSeekbar() {
        LogUtils2.d(TAG, "init");
        this.isCompatible = false;
        this.mEnableBackgroundCorner = true;
        this.accessibilityManager = (AccessibilityManager) this.mContext.getSystemService("accessibility");
        if (this.isApplyGlobalTheme) {
            int resId = ResourceLookupUtils.getResId(this.mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int resId2 = ResourceLookupUtils.getResId(this.mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int resId3 = ResourceLookupUtils.getResId(this.mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            this.mGlobalThemeDrawable = SeekbarDrawableUtils.createStateListDrawable(ResourceUtils.getThemeDrawable(this.mContext, resId), ResourceUtils.getThemeDrawable(this.mContext, resId2), ResourceUtils.getThemeDrawable(this.mContext, resId3));
            if (this.mGlobalThemeDrawable != null) {
                setThumbInternal(this.mGlobalThemeDrawable);
            }
        }
        // Falls back to the generated gear thumb when no global theme applies or its drawable
        // could not be built.
        if (!this.isApplyGlobalTheme || this.mGlobalThemeDrawable == null) {
            this.mOriginThumb = SeekbarDrawableUtils.getGearDrawable(this.mContext, ResourceUtils.getThemeColor(this.mContext, SeekbarColors.thumbColor), -1);
            setThumbInternal(this.mOriginThumb);
        }
        // Tick marks are square gradient drawables sized from one dimension resource.
        setTickMarkInternal(SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize), getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize), ResourceUtils.getThemeColor(this.mContext, SeekbarColors.tickMarkColor), false, 0.0f));
        setThumbOffset(ResourceUtils.getThemeDimen(this.mContext, SeekbarDimens.thumbOffset));
        // The touch slop separates taps from drags and vertical scrolls in onTouchEvent.
        this.mScaledTouchSlop = ViewConfiguration.get(this.mContext).getScaledTouchSlop();
        this.mThumbExclusionMaxSize = getResources().getDimensionPixelSize(SeekbarDimens.thumbExclusionMax);
        if (this.isApplyGlobalTheme) {
            int resId4 = ResourceLookupUtils.getResId(this.mContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int resId5 = ResourceLookupUtils.getResId(this.mContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int resId6 = ResourceLookupUtils.getResId(this.mContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            Context context = this.mContext;
            this.mGlobalThemeProgressDrawable = SeekbarDrawableUtils.createSeekbarLayersFromDrawables(context, ResourceUtils.getThemeDrawable(context, resId4), ResourceUtils.getThemeDrawable(this.mContext, resId5), ResourceUtils.getThemeDrawable(this.mContext, resId6), this.minHeight, true);
            if (this.mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(this.mGlobalThemeProgressDrawable);
            }
        }
        // Same fallback for the progress drawable; with highlight off, both progress colours are
        // passed as 0.
        if (!this.isApplyGlobalTheme || this.mGlobalThemeProgressDrawable == null) {
            Context context2 = this.mContext;
            this.mOriginDrawable = SeekbarDrawableUtils.createSeekbarDrawable(context2, ResourceUtils.getThemeColor(context2, SeekbarColors.trackColor), this.mEnableHighlightProgress ? ResourceUtils.getThemeColor(this.mContext, SeekbarColors.progressColor) : 0, this.mEnableHighlightProgress ? ResourceUtils.getThemeColor(this.mContext, SeekbarColors.secondaryProgressColor) : 0);
            setProgressDrawableInternal(this.mOriginDrawable);
        }
        initToastView();
        setupVigourTheme();
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mAllowRefreshColorWhenAttach) {
            setColorFromSystem();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.mDelayHandler.removeCallbacks(this.mDelayedToast);
        if (this.mCustomAnchor != null) {
            this.dismissAnimating = false;
            this.mToastView.setTranslationX(this.mToastView.getTranslationX());
            this.mToastView.setTranslationY(this.mToastView.getTranslationY());
            this.mToastView.setVisibility(4);
        } else if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            PopupWindow popupWindow = this.mToastWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                this.mToastWindow.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (isEnabled()) {
            int increment = this.mKeyProgressIncrement;
            if (keyCode != 21) {
                if (keyCode != 22) {
                    if (keyCode != 69) {
                        if (keyCode != 70 && keyCode != 81) {
                            return super.onKeyDown(keyCode, keyEvent);
                        }
                    } else {
                        increment = -increment;
                    }
                }
            } else {
                increment = -increment;
            }
            if (isLayoutRtl()) {
                increment = -increment;
            }
            // setProgressInternal returns true on every path, so a handled key always reports
            // onKeyChange and consumes the event.
            if (setProgressInternal(getLevelProgress(getProgress() + increment), true, true, true, false)) {
                onKeyChange();
                return true;
            }
            return super.onKeyDown(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        // The centred-thumb style uses fixed start and end padding; the other style drops
        // horizontal padding.
        if (!this.isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
        }
        int width = 0;
        // On tablets with the OS flag set the base height is MIN_THUMB_HEIGHT regardless of the
        // thumb.
        if (SeekbarDrawableUtils.osEnabled && DeviceUtils.isPad()) {
            height = MIN_THUMB_HEIGHT;
        } else if (this.mThumb == null) {
            height = 0;
        } else {
            height = this.mThumb.getIntrinsicHeight();
        }
        // Never shorter than MIN_THUMB_HEIGHT, so small thumbs still give a usable touch area.
        if (height < MIN_THUMB_HEIGHT) {
            height = MIN_THUMB_HEIGHT;
        }
        if (currentDrawableCompat != null) {
            // Width and height come from the drawable's intrinsic size clamped to the min and max
            // bounds, and height keeps the larger of that and the thumb height.
            width = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), currentDrawableCompat.getIntrinsicWidth()));
            height = Math.max(height, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), currentDrawableCompat.getIntrinsicHeight())));
        } else {
            // Without a progress drawable the content height is 0 even when a thumb exists.
            height = 0;
        }
        setMeasuredDimension(View.resolveSizeAndState(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0), View.resolveSizeAndState(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
        this.mRemeasure = true;
    }

    void onProgressChanged(float progress, boolean fromUser) {
        // Forwards only the fromUser flag; the progress argument is not passed on.
        onSeekbarProgressChanged(fromUser, this.isForceSeekbarChangeCallback);
    }

    @Override
    void onStartTrackingTouch() {
        this.mIsDragging = true;
        GearSeekbarChangeListener gearSeekbarChangeListener = this.mOnSeekBarChangeListener;
        if (gearSeekbarChangeListener != null) {
            gearSeekbarChangeListener.onStartTracking(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        this.mIsDragging = false;
        GearSeekbarChangeListener gearSeekbarChangeListener = this.mOnSeekBarChangeListener;
        if (gearSeekbarChangeListener != null) {
            gearSeekbarChangeListener.onStopTracking(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        VelocityTracker tracker;
        if (!isEnabled() || !this.mTouchable) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            boolean dragLeft = true;
            if (action != 1) {
                if (action != 2) {
                    // Cancelled gesture: state is reset like a release but no level snap or tap
                    // animation runs.
                    if (action == 3) {
                        this.mLastMoveX = -10000.0f;
                        this.mMovingX = -10000.0f;
                        this.mIsTouching = false;
                        // Keeps the parent from intercepting until this cancel is fully handled.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // An abandoned touch already belongs to the parent, so it is not consumed
                        // here.
                        if (this.mIsTouchAbandoned) {
                            this.mIsTouchAbandoned = false;
                            return false;
                        }
                        if (this.mIsDragging) {
                            this.mIsDragging = false;
                            this.mIsDraggingDuplicate = false;
                            ValueAnimator valueAnimator3 = this.translateAnimator;
                            // While the translate animator runs, its listeners stop tracking
                            // instead.
                            if (valueAnimator3 == null || !valueAnimator3.isRunning()) {
                                onStopTrackingTouch();
                            }
                            setPressed(false);
                        }
                        startStretchShrinkAnim();
                        triggerToast(-1, -1);
                        releaseVelocityTracker();
                    }
                } else {
                    // Each move is added to the tracker and velocity recomputed in pixels per
                    // second for damping and snap decisions.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.velocityTracker == null) {
                        obtainVelocityTracker();
                    }
                    VelocityTracker velocityTracker = this.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(motionEvent);
                        this.velocityTracker.computeCurrentVelocity(1000);
                    }
                    if (this.mIsDragging) {
                        // Only a real previous move yields a delta; the first move after the drag
                        // starts uses the delta set in startDrag.
                        if (this.mLastMoveX != -10000.0f) {
                            if (Math.abs(motionEvent.getX() - this.mLastMoveX) > 1.0f) {
                                if (isLayoutRtl() && this.mMirrorForRtl) {
                                    // The direction is updated only after more than 1 px of
                                    // movement, and only when position change and velocity sign
                                    // agree, so jitter does not flip it.
                                    if (motionEvent.getX() - this.mLastMoveX <= 0.0f || (tracker = this.velocityTracker) == null || tracker.getXVelocity() <= 0.0f) {
                                        dragLeft = false;
                                    }
                                    this.isDragLeft = dragLeft;
                                } else {
                                    if (motionEvent.getX() - this.mLastMoveX >= 0.0f || (tracker = this.velocityTracker) == null || tracker.getXVelocity() >= 0.0f) {
                                        dragLeft = false;
                                    }
                                    this.isDragLeft = dragLeft;
                                }
                            }
                            this.mDiffMoveX = Math.abs(motionEvent.getX() - this.mLastMoveX);
                        }
                        this.mLastMoveX = motionEvent.getX();
                        this.mMovingX = motionEvent.getX();
                        // Applies the move through the snapping setter, then repositions the toast
                        // and feeds the stretch effect.
                        trackTouchEvent(motionEvent, false, true);
                        triggerToast(-1, -1);
                        trackStretchEvent(motionEvent);
                    } else {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        // A vertical move beyond the slop, or one above the view, before the thumb
                        // has grown, hands the gesture to the parent and marks it abandoned.
                        if ((Math.abs(y - this.mTouchDownY) > this.mScaledTouchSlop || y < 0.0f) && !this.startStrengthenAnim) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            this.mIsTouchAbandoned = true;
                            return false;
                        }
                        // Horizontal movement beyond the slop: the first such move jumps to the
                        // finger, the second starts a drag.
                        if (!this.mIsTouchAbandoned && Math.abs(x - this.mTouchDownX) > this.mScaledTouchSlop) {
                            if (this.mIsFirstMove) {
                                this.mIsFirstMove = false;
                                // Sets the raw touched value without notifying fromUser, then
                                // shows the toast and the grown thumb at once.
                                setProgressInternal(Math.round(touchPositionToProgress(x)), false, false, false, false);
                                triggerToast(-1, -1);
                                if (this.mEnableTrackAndThumbAnim && this.vigourStyle) {
                                    setStrengthenAnimFinalState();
                                }
                            } else {
                                // The thumb grows when the drag starts unless it already grew on
                                // touch-down near the thumb.
                                if (!this.startStrengthenAnim) {
                                    startStrengthenAnim();
                                }
                                if (isLayoutRtl() && this.mMirrorForRtl) {
                                    if (x <= this.mTouchDownX || (tracker = this.velocityTracker) == null || tracker.getXVelocity() <= 0.0f) {
                                        dragLeft = false;
                                    }
                                    this.isDragLeft = dragLeft;
                                } else {
                                    if (x >= this.mTouchDownX || (tracker = this.velocityTracker) == null || tracker.getXVelocity() >= 0.0f) {
                                        dragLeft = false;
                                    }
                                    this.isDragLeft = dragLeft;
                                }
                                // On this first drag move the delta is measured from touch-down,
                                // since no earlier move exists.
                                this.mDiffMoveX = Math.abs(motionEvent.getX() - this.mTouchDownX);
                                triggerToast(-1, -1);
                                startDrag(motionEvent);
                            }
                        }
                    }
                }
            } else {
                // Release: clears the touching state first so trackTouchEvent takes its release or
                // tap path.
                this.mLastMoveX = -10000.0f;
                this.mMovingX = -10000.0f;
                this.mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.mIsTouchAbandoned) {
                    this.mIsTouchAbandoned = false;
                    return false;
                }
                if (this.mIsDragging) {
                    // A released drag animates onto the nearest level when sticking is on.
                    if (this.mEnableStick) {
                        trackTouchEvent(motionEvent, false, false);
                    }
                    this.mIsDragging = false;
                    // Already on a level, nothing animates, so tracking ends here; otherwise the
                    // translate animator's listeners end it.
                    if (getProgress() == getLevelProgress(getProgress())) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                } else {
                    // A tap briefly counts as a drag so listeners see start and stop; it is a
                    // click only if the thumb did not grow, meaning the touch was away from the
                    // thumb.
                    this.mIsDragging = true;
                    onStartTrackingTouch();
                    trackTouchEvent(motionEvent, !this.startStrengthenAnim, false);
                    this.mIsDragging = false;
                    ValueAnimator valueAnimator;
                    // After a touch on the thumb, tracking stops here unless an animation started,
                    // whose listener stops it instead.
                    if (this.startStrengthenAnim && ((valueAnimator = this.translateAnimator) == null || !valueAnimator.isRunning())) {
                        onStopTrackingTouch();
                    }
                }
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                releaseVelocityTracker();
            }
        } else if (!isDownInSeekbar(motionEvent)) {
            return false;
        } else {
            // Every touch starts fresh: first-move flags, bounds and a new tracker are set before
            // any move arrives.
            this.stretchDownTime = System.currentTimeMillis();
            this.mIsTouching = true;
            this.mIsFirstMove = true;
            this.isFirstTouch = true;
            initSeekbarBound();
            getParent().requestDisallowInterceptTouchEvent(true);
            obtainVelocityTracker();
            int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            this.mTouchDownX = motionEvent.getX();
            this.mTouchDownY = motionEvent.getY();
            this.mMovingX = motionEvent.getX();
            if (isLayoutRtl() && this.mMirrorForRtl) {
                // A touch within one thumb height of the thumb grows it and shows the toast
                // immediately; LTR with 40 px padding and the thumb at 300 px, a touch at 370 px
                // gives |330 - 300| = 30, inside a 60 px thumb.
                if (Math.abs(((this.mTouchDownX - getPaddingRight()) - width) + this.currentThumbPosition) <= this.mCurrentThumbHeight) {
                    startStrengthenAnim();
                    triggerToast(-1, -1);
                }
            } else if (Math.abs((this.mTouchDownX - getPaddingLeft()) - this.currentThumbPosition) <= this.mCurrentThumbHeight) {
                startStrengthenAnim();
                triggerToast(-1, -1);
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == 8 || visibility == 4) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allow) {
        LogUtils2.d(TAG, " setAllowRefreshColorWhenAttach allow:" + allow);
        this.mAllowRefreshColorWhenAttach = allow;
    }

    @Override
    public void setEnableHighlightProgress(boolean enable) {
        this.mEnableHighlightProgress = enable;
    }

    @Override
    public void setEnableStick(boolean enable) {
        this.mEnableStick = enable;
    }

    @Override
    public void setFollowSystemTalkback(boolean follow) {
        this.mFollowSystemTalkback = follow;
    }

    /**
     * Redraws only when the flag actually changes; force-shown marks also stay visible during
     * stretching and below the current progress.
     */
    public void setForceShowTickMark(boolean forceShow) {
        if (this.isForceShowTickMark == forceShow) {
            return;
        }
        this.isForceShowTickMark = forceShow;
        invalidate();
    }

    @Deprecated
    public void setOnSeekBarChangeListener(LegacySeekBarChangeListener legacySeekBarChangeListener) {
    }

    @Override
    public void setProgressChangeImmediately(boolean immediately) {
        this.mProgressChangeImmediately = immediately;
    }

    /**
     * Frame setter for the animators: no damping, snapping, vibration or listener callback, only
     * the value and the stretch thumb position.
     */
    private boolean setProgressInternal(int progress, boolean animate) {
        setProgressCompat(progress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    @Override
    public void setTickCount(int tickCount) {
        this.mTickCount = tickCount;
        this.mRemeasure = true;
        initLevelProgressRom13_5();
        setAccessibilityDelegate();
    }

    @Override
    public void setToastColor(int color) {
        this.isSetToastColor = true;
        this.mToastBgColor = color;
        boolean systemColorEnabled = VThemeIconUtils.isSystemColorModeEnabled();
        int systemColorMode = VThemeIconUtils.getSystemColorMode();
        if (this.isFollowSystemColor && systemColorEnabled && systemColorMode != -1) {
            return;
        }
        changeToastColor(color, false);
    }

    @Override
    public void setToastListener(SeekbarToastListener seekbarToastListener) {
        this.mToastListener = seekbarToastListener;
    }

    @Override
    public void setToastTextColor(int color) {
        TextView textView = this.mToastTextView;
        // A colour of -1 is ignored and leaves the current text colour.
        if (textView != null && color != -1) {
            textView.setTextColor(color);
        }
    }

    /**
     * Pixels per second; lower values make more drags count as fast, disabling damping and
     * snapping.
     */
    public void setVelocityThreshold(int threshold) {
        this.velocityThreshold = threshold;
    }

    @Override
    public void setupVigourTheme() {
        LogUtils2.logMessage("VAbsSeekbarNewStyle_vseekbar_6.1.0.1 setupVigourTheme");
        Context context = this.mContext;
        this.maxHeight = context.getResources().getDimensionPixelSize(SeekbarDimens.maxHeight);
        Context context2 = this.mContext;
        int dimensionPixelSize = context2.getResources().getDimensionPixelSize(SeekbarDimens.minHeight);
        this.currentHeight = dimensionPixelSize;
        this.minHeight = dimensionPixelSize;
        if (Build.VERSION.SDK_INT >= 29) {
            // The minimum height is applied to the view only on API level 29 and above.
            setMinHeight(dimensionPixelSize);
        }
        this.mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), AnimationRes.strengthenInterpolator);
        this.mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), AnimationRes.shrinkInterpolator);
        this.mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), AnimationRes.translateInterpolator);
        this.strengthen_anim_time = this.mContext.getResources().getInteger(SeekbarLayoutIds.trackId);
        this.shrink_anim_time = this.mContext.getResources().getInteger(SeekbarLayoutIds.labelId);
        this.translate_anim_time = this.mContext.getResources().getInteger(SeekbarLayoutIds.thumbId);
        // Reads mThumb, so the thumb must already be set, as initVSeekbar arranges.
        this.mCurrentThumbHeight = this.mThumb.getIntrinsicHeight();
        setLayerType();
    }

    @Override
    protected void startShrinkAnim() {
        if (this.mEnableTrackAndThumbAnim || this.vigourStyle) {
            super.startShrinkAnim();
        }
    }

    @Override
    protected void updateThumbAndTrackPos(int width, int height) {
        if (this.mThumb == null) {
            return;
        }
        super.updateThumbAndTrackPos(width, height);
        int availableHeight = (height - getPaddingTop()) - getPaddingBottom();
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        Drawable drawable = this.mThumb;
        // Both are centred in the padded height; with 100 px available, a 20 px track sits at 40
        // and a 60 px thumb at 20.
        int max = Math.max(this.mCurrentThumbHeight, this.currentHeight);
        int trackTop = (availableHeight - this.currentHeight) / 2;
        int thumbTop = (availableHeight - max) / 2;
        int stretchDistance = this.currentStartStretchDistance;
        if (currentDrawableCompat != null) {
            // The track is shifted left by the stretch distance and widened by getStretchWidth so
            // the stretched track stays within its visual edges.
            currentDrawableCompat.setBounds(-stretchDistance, trackTop, ((width - getPaddingEnd()) - getPaddingStart()) + getStretchWidth() + (-stretchDistance), trackTop + this.currentHeight);
        }
        if (drawable != null) {
            setStretchThumbPos(width, drawable, getScale(), thumbTop);
        }
    }

    @Override
    protected void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser) {
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Lets the tick mark drawable trigger its own redraws, as the thumb already does.
        return drawable == this.mThumb || drawable == this.mTickMark || super.verifyDrawable(drawable);
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return setProgressInternal(progress, fromUser, animate, true, false);
    }

    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean stickToLevel, boolean isAnimationEnd) {
        return setProgressInternal(progress, fromUser, animate, stickToLevel, isAnimationEnd, true);
    }

    /**
     * Records the candidate in mFinalProgress, damps it while touching, may snap it to a nearby
     * level, applies it, vibrates and notifies.
     */
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean stickToLevel, boolean isAnimationEnd, boolean notifyChange) {
        // While touching during a stretch the call returns at once; the stretch effect owns the
        // thumb then.
        if (isAllowStretchAnimator() && this.isAtStretching && this.mIsTouching) {
            return true;
        }
        this.mFinalProgress = progress;
        int width = (getWidth() - getPaddingEnd()) - getPaddingStart();
        if (width > 0) {
            // Converts mRealStickGap pixels into progress; 20 px on 1000 px with a range of 1000
            // gives 20. A zero width falls back to 1% of the range.
            this.mStickProgressGap = ((getMax() - getMinCompat()) * this.mRealStickGap) / width;
        } else {
            this.mStickProgressGap = (getMax() - getMinCompat()) / 100;
        }
        // Damping applies only while touching; other callers get their value back unchanged.
        int dampingProgress = getDampingProgress(width, progress);
        int[] levelProgress = this.mLevelProgress;
        int length = levelProgress.length;
        boolean nearLevel = false;
        boolean approaching = false;
        int index = 0;
        // Snap to a level within the stick gap that is being approached, unless the drag is too fast.
        while (true) {
            if (index < length) {
                int level = levelProgress[index];
                // With a gap of 20 and levels at 0, 250, 500, a damped value of 485 is near 500
                // only (|485 - 500| = 15).
                if (Math.abs(dampingProgress - level) >= this.mStickProgressGap) {
                    index++;
                    continue;
                }
                // A level counts only if it lies ahead in the drag direction: dragging right, 485
                // approaches 500, while 515 would have passed it.
                if (this.isDragLeft ? dampingProgress >= level : dampingProgress <= level) {
                    approaching = true;
                }
                if (!approaching || !this.mEnableStick) {
                    index++;
                    continue;
                }
                // A drag faster than the threshold stops the search, so nothing snaps and the
                // damped value is used.
                if (!(getXVelocity() <= this.velocityThreshold)) {
                    break;
                }
                // Snaps to the level itself unless STICK_TO_FINGER or stretching keeps the raw
                // value.
                if (!STICK_TO_FINGER && !this.isAtStretching) {
                    this.mFinalProgress = level;
                } else {
                    this.mFinalProgress = progress;
                }
            }
            // Reached at the loop's end as well as after a snap, so an approaching level still
            // counts as near even when sticking is off.
            nearLevel = approaching;
            break;
        }
        // Mid-drag and not near a level, the damped value wins over the raw one.
        if (!nearLevel && this.mIsTouching) {
            this.mFinalProgress = dampingProgress;
        } else if (this.mEnableStick && nearLevel && this.mIsTouching && dampingProgress != this.mFinalProgress && !this.isAtStretching) {
            ValueAnimator valueAnimator = this.mStickAnimator;
            if ((valueAnimator == null || !valueAnimator.isRunning()) && getXVelocity() <= this.velocityThreshold) {
                initStickAnimator(dampingProgress);
            }
        }
        // Taps, keys and releases pass stickToLevel true so the value goes through
        // getLevelProgress; drag frames pass false and keep the damped or snapped value.
        if (stickToLevel && this.mEnableStick && !this.isAtStretching) {
            setProgressRom13_5(this.mFinalProgress, animate);
        } else {
            setProgressCompat(this.mFinalProgress, animate);
        }
        ValueAnimator valueAnimator2 = this.mStickAnimator;
        // User changes vibrate here only when no glide is running; a glide vibrates on its own
        // end.
        if ((valueAnimator2 == null || !valueAnimator2.isRunning()) && this.mEnableStick && !this.isAtStretching && fromUser) {
            triggerVibrate(this.mFinalProgress);
        }
        // Repositions the stretch thumb even when the value did not change, so geometry changes
        // are reflected.
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        if (notifyChange) {
            onProgressChanged(this.mFinalProgress, fromUser);
        }
        return true;
    }

    /**
     * Runs mToastDelayTime after the last show or update; while a finger is down it does nothing,
     * and the next rescheduled run hides the toast.
     */
    private class DelayedToastRunnable implements Runnable {
        private DelayedToastRunnable() {
        }

        @Override
        public void run() {
            // Root-view toasts leave with the exit animation; popup toasts are dismissed directly.
            if (!VAbsSeekbarNewStyle.this.isToastRootView()) {
                if (VAbsSeekbarNewStyle.this.mToastWindow != null && VAbsSeekbarNewStyle.this.mToastWindow.isShowing() && !VAbsSeekbarNewStyle.this.mIsTouching) {
                    VAbsSeekbarNewStyle.this.mToastWindow.dismiss();
                }
            } else if (!VAbsSeekbarNewStyle.this.mIsTouching) {
                VAbsSeekbarNewStyle.this.dismissToastViewAnim();
            }
        }
    }

    public interface LegacySeekBarChangeListener {
    }
}
