/*
 * Draws a horizontal seek bar whose value snaps to a caller-supplied list of tick values, with a
 * tick mark painted at each of them. Touch, key and accessibility input all end in
 * setProgressInternal, which pulls the value onto a nearby tick, may vibrate, and then repositions
 * the thumb through setThumbPos. During a touch the thumb grows through startStrengthenAnim, and
 * it shrinks back in startShrinkAnim on release or cancel. The direction fields, the vibration
 * fields and the thumb-size fields are shared across these paths. setTickProgress must run before
 * any progress change, because setProgressInternal reads mTickProgress.length without a null
 * check.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;

/**
 * <p>功能描述: 表示 刻度式的进度条控件
 */
@Deprecated
public class VTickProgressBar extends VBaseSeekbar {
    private static final String TAG = "vseekbar_6.1.0.1_Tick";
    private String mBroadcastComponentName;
    /**
     * Index into mTickProgress whose value becomes the progress on the next draw after
     * setTickProgress.
     */
    private int mCurrentTick;
    /**
     * Progress values where ticks are drawn and the value snaps. Drawing steps from each entry to
     * the next by their difference.
     */
    private int[] mTickProgress;
    /**
     * Progress change per arrow, plus or minus key press, before any RTL flip.
     */
    private int mKeyProgressIncrement = 1;
    private SeekBarChangeListener mOnSeekBarChangeListener;
    private int mCurrentThumbWidth;
    private int mThumbWidth, mThumbHeight;
    private boolean mIsDragging;
    /**
     * Sentinel for "no finger movement". It lies left of any padding, so setProgressInternal
     * treats it as outside the track and skips vibration.
     */
    private static final int INVALID_MOVING_X = -10000;
    /**
     * X of the latest ACTION_MOVE. It is compared with mLastMovingX to tell which way the finger
     * is moving.
     */
    private float mMovingX = INVALID_MOVING_X;
    /**
     * Set when a gesture turns vertical before a drag starts. Later events of that gesture return
     * false until up or cancel.
     */
    private boolean mIsTouchAbandoned = false;
    /**
     * Added to progress for touches inside the padded track. Nothing in this class assigns it, so
     * here it stays 0.
     */
    float mTouchProgressOffset;
    private float mTouchDownY;

    private ValueAnimator mThumbAnimator;
    private ValueAnimator mShrinkThumbAnimator;
    private int shrink_anim_time;
    private int translate_anim_time;
    private PathInterpolator mTranslateInterpolator;
    private ValueAnimator translateAnimator;
    private int mScaledTouchSlop;
    /**
     * Fraction of the track between the touch-down point and the thumb centre, added to the scale
     * so grabbing the thumb off-centre does not make it jump.
     */
    private float mTouchThumbOffset = 0;
    /**
     * Set by setTickProgress so that drawTickMarks applies mTickProgress[mCurrentTick] once.
     */
    private boolean mRefreshTick = false;
    /**
     * Both heights use -1 for "not set". setupVigourTheme then fills them from dimension
     * resources.
     */
    private int maxHeight = -1;
    private int minHeight = -1;
    /**
     * Vibration memory: the progress at the last vibration, its direction (1 for right, 0 for
     * left) and its tick index. setTickProgress resets all three to -1.
     */
    private int mPreVibratorProgress = -1;
    private int mPreVibratorDirection = -1;
    private int mPreVibratorTick = -1;
    /**
     * Set when the value has moved more than three snap gaps away from the last vibration, so the
     * same tick can vibrate again.
     */
    private boolean allowVibratorTick = false;
    private StateListDrawable mGlobalThemeDrawable;
    private boolean isApplyGlobalTheme;

    /**
     * Snap distance of 2dp in pixels. setProgressInternal turns it into progress units.
     */
    private static final int STICK_TO_GAP = ResourceUtils.dpToPx(2);
    private int mStickProgressGap;
    private int oldOrientation;
    private float mLastMovingX = INVALID_MOVING_X;
    /**
     * True from thumb enlargement until startShrinkAnim clears it. It also decides whether a tap
     * animates and whether vertical movement may abandon the gesture.
     */
    private boolean startStrengthenAnim = false;

    private boolean isHover = false;
    /**
     * Reused to build the accessibility description, and cleared before each use.
     */
    private StringBuilder accessibilityBuilder = new StringBuilder();


    /**
     * All constructors chain to the four-argument one. SeekbarStyles.defaultStyle stands in for
     * any style the caller leaves out.
     */
    public VTickProgressBar(Context context) {
        this(context, null);
    }

    public VTickProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, SeekbarStyles.defaultStyle);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, SeekbarStyles.defaultStyle);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Builds the default drawables, then the theme values and the accessibility delegate.
     * setupVigourTheme reads mThumb's intrinsic size, so a thumb must be installed before it runs.
     */
    @Override
    protected void initVSeekbar() {
        LogUtils2.d(TAG, "init");
        // With the global theme on, a pressed/normal state list is built from drawables looked up
        // by name.
        if (isApplyGlobalTheme) {
            int res_nor_id = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int res_sele_id = ResourceLookupUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            mGlobalThemeDrawable = SeekbarDrawableUtils.createStateListDrawable(ResourceUtils.getDrawable(mContext, res_nor_id), ResourceUtils.getDrawable(mContext, res_nor_id), ResourceUtils.getDrawable(mContext, res_sele_id));
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        // Falls back to the tinted default thumb when the theme is off or its drawables could not
        // be built. This way mThumb is set on both paths.
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            Drawable mOriginThumb1 = SeekbarDrawableUtils.createThumbDrawable(mContext, SeekbarDrawableRes.thumbRes, "SEEKBAR_THUMB_ROM13_5", getResources().getColor(SeekbarColors.thumbColor));
            mOriginThumb = mOriginThumb1;
            setThumbInternal(mOriginThumb);
        }
        // The tick mark is a square whose side is tickSizeRes.
        setTickMarkInternal(SeekbarDrawableUtils.createTickMark(getResources().getDimensionPixelSize(SeekbarDimens.tickSizeRes), getResources().getDimensionPixelSize(SeekbarDimens.tickSizeRes), getResources().getColor(SeekbarColors.tickColor), false, 0f));
        setProgressDrawableInternal(SeekbarDrawableUtils.createProgressDrawable(mContext, getResources().getDrawable(SeekbarDrawableRes.thumbRingRes), getResources().getDimensionPixelSize(SeekbarDimens.tickSizeRes) / 2));
        setThumbOffset(ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.thumbOffsetDimen));
        // Touch slop decides when a drag becomes horizontal (start dragging) or vertical (hand the
        // gesture back to the parent).
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        this.mThumbExclusionMaxSize = getResources().getDimensionPixelSize(SeekbarDimens.thumbExclusionMaxSize);
        // Must follow the thumb setup above, because it reads mThumb's intrinsic size.
        setupVigourTheme();
        setAccessibilityDelegate();
    }

    /**
     * Stores the ticks and the selected index, but defers applying progress to the next draw.
     * position must be a valid index or that draw throws. Clearing the vibration memory lets the
     * first tick reached vibrate.
     */
    public void setTickProgress(int[] progress, int position) {
        this.mTickProgress = progress;
        this.mCurrentTick = position;
        mRefreshTick = true;
        mPreVibratorProgress = -1;
        mPreVibratorDirection = -1;
        mPreVibratorTick = -1;
        invalidate();
    }

    /**
     * Linear search returning the index of the tick equal to progress, or -1 when none matches
     * exactly.
     */
    private int getLevel(int progress) {
        int len = mTickProgress.length;
        for (int i = 0; i < len; i++) {
            if (progress == mTickProgress[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Paints one tick mark per tick value along the vertical centre, in canvas space shifted by
     * padding. The first tick is moved in by half a mark, and a last tick sitting at max is moved
     * back by a full mark, so both end marks stay inside the track.
     */
    private void drawTickMarks(Canvas canvas) {
        if (mTickMark != null && mTickProgress != null) {
            //设置进度值
            if (mRefreshTick) {
                // Applies the deferred tick selection here, since setTickProgress may run before
                // the view has a width.
                setProgressInternal(mTickProgress[mCurrentTick], true, false);
                mRefreshTick = false;
            }
            OsVersionUtils.setCanvasMode(canvas, 0);
            final int count = mTickProgress.length;
            if (count > 0) {
                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so a half size of 1 is
                // used.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                mTickMark.setBounds(-halfW, -halfH, halfW, halfH);

                final int width = getWidth() - getPaddingLeft() - getPaddingRight();
                // Pixels per progress unit. Example: width 400 and range 0..100 give 4px. Ticks
                // {0,50,100} then start at paddingLeft+halfW, step 200px, and the last shifts back
                // by w.
                final float spacing = ((float) width) / (getMax() - getMinCompat());
                int saveCount = canvas.save();
                // The mirrored branch starts at the right edge and walks left by the same
                // differences.
                if (isLayoutRtl() && mMirrorForRtl) {
                    canvas.translate(getPaddingLeft() + width - halfW, getHeight() / 2f);
                    canvas.translate(-spacing * (mTickProgress[0] - getMinCompat()), 0);
                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            if (mTickProgress[i] == getMax()) {
                                canvas.translate(w, 0);
                            }
                            mTickMark.draw(canvas);
                        } else {
                            mTickMark.draw(canvas);
                            canvas.translate(-(spacing * (mTickProgress[i + 1] - mTickProgress[i])), 0);
                        }
                    }
                } else {
                    canvas.translate(getPaddingLeft() + halfW, getHeight() / 2f);
                    canvas.translate(spacing * (mTickProgress[0] - getMinCompat()), 0);
                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            if (mTickProgress[i] == getMax()) {
                                canvas.translate(-w, 0);
                            }
                            mTickMark.draw(canvas);
                        } else {
                            mTickMark.draw(canvas);
                            canvas.translate(spacing * (mTickProgress[i + 1] - mTickProgress[i]), 0);
                        }
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }

    }

    /**
     * Sets progress and moves the thumb without snapping or vibration. The translate animation
     * uses it for its in-between frames.
     */
    private boolean setProgressInternal(int progress, boolean fromUser) {
        setProgressCompat(progress, fromUser);
        setThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return setProgressInternal(progress, fromUser, animate, false);
    }

    /**
     * Snaps progress to a nearby tick, may vibrate, then moves the thumb. It always returns true,
     * so key and accessibility callers always report the change.
     */
    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean isReleased) {
        final int prevProgress = getProgress();
        if (getWidth() - getPaddingEnd() - getPaddingStart() > 0) {
            // Converts the 2dp snap distance to progress units with integer division. Example:
            // range 1000 and STICK_TO_GAP 6px over 600px of track give 10. With a zero-width track
            // it uses range/100, which is 0 for ranges under 100, and then nothing snaps.
            mStickProgressGap = (getMax() - getMinCompat()) * STICK_TO_GAP / (getWidth() - getPaddingEnd() - getPaddingStart());
        } else {
            mStickProgressGap = (getMax() - getMinCompat()) / 100;
        }
        // While both X values hold the sentinel, for example on key input, this is false and the
        // input counts as moving right.
        boolean movingLeft = mMovingX < mLastMovingX;
        int len = mTickProgress.length;
        for (int i = 0; i < len; i++) {
            // Only values strictly closer than the gap are pulled in. The value is pulled only
            // from the side it is approaching, so a tick catches the thumb on the way in but not
            // on the way out. Example (LTR, moving right, gap 10): 495 becomes 500 and 505 stays.
            if (Math.abs(progress-mTickProgress[i]) < mStickProgressGap) {
                if (isLayoutRtl() && mMirrorForRtl) {
                    if (movingLeft) {
                        if (progress < mTickProgress[i]) {
                            progress = mTickProgress[i];
                        }
                    } else {
                        if (progress > mTickProgress[i]) {
                            progress = mTickProgress[i];
                        }
                    }
                } else {
                    if (movingLeft) {
                        if (progress > mTickProgress[i]) {
                            progress = mTickProgress[i];
                        }
                    } else {
                        if (progress < mTickProgress[i]) {
                            progress = mTickProgress[i];
                        }
                    }
                }
            }
        }
        mLastMovingX = mMovingX;
        setProgressCompat(progress, animate);
        // xRight is true when the finger is outside the padded track. This includes the sentinel,
        // so release, key, accessibility and draw-time calls never vibrate.
        int width = getWidth();
        boolean xRight = false;
        if (isLayoutRtl() && mMirrorForRtl) {
            xRight = mMovingX > width - getPaddingLeft() || mMovingX < getPaddingLeft();
        } else {
            xRight = mMovingX > width - getPaddingRight() || mMovingX < getPaddingLeft();
        }
        if (!isReleased && !xRight) {
            int len2 = mTickProgress.length;
            int pos = -1;
            // Keeps the last tick within three gaps of the value.
            for (int i = 0; i < len2; i++) {
                if (Math.abs(progress-mTickProgress[i]) < mStickProgressGap*3) {
                    pos = i;
                }
            }
            // Moving more than three gaps from the last vibration point re-arms vibration.
            if (Math.abs(progress-mPreVibratorProgress)> mStickProgressGap*3 && mPreVibratorProgress!=-1) {
                allowVibratorTick = true;
            }
            // Once the value has passed the tick in the direction of travel, vibration is
            // suppressed. It therefore fires only while approaching a tick.
            if (pos!=-1 && movingLeft && progress<mTickProgress[pos])
                allowVibratorTick = false;
            if (pos != -1 && !movingLeft && progress > mTickProgress[pos])
                allowVibratorTick = false;
            // Vibrates near a tick when the direction differs from the last vibration at a
            // different tick, or when re-armed. It then records direction, progress and tick so
            // the same approach does not repeat.
            if (pos != -1 && ((mPreVibratorDirection != (!movingLeft ? 1 : 0) && pos != mPreVibratorTick) || allowVibratorTick)) {
                vibrate();
                mPreVibratorDirection = !movingLeft? 1: 0;
                allowVibratorTick = false;
                mPreVibratorProgress = progress;
                mPreVibratorTick = pos;
            }
        }
        setThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        // Since we draw translated, the drawable's bounds that it signals
        // for invalidation won't be the actual bounds we want invalidated,
        // so just invalidate this whole view.
        invalidate();

        return true;
    }

    /**
     * Lays out the thumb horizontally from scale. Passing gap as Integer.MIN_VALUE keeps the
     * current vertical bounds; otherwise gap is the top offset for a thumb of intrinsic height.
     * Example: scale 0.25 and available 400 give position 100, and left 300 when mirrored.
     */
    private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
        int available = w - getPaddingLeft() - getPaddingRight();
        // The thumb is laid out as a square of mCurrentThumbHeight, which the grow and shrink
        // animations change.
        int thumbWidth = mCurrentThumbHeight;
        int thumbHeight = mCurrentThumbHeight;
        currentThumbPosition = (int) (scale * available + 0.5f);
        int topBound, bottomBound;
        if (gap == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            topBound = oldBounds.top;
            bottomBound = oldBounds.bottom;
        } else {
            // When the thumb is enlarged, (intrinsic - current)/2 is negative, which lifts the top
            // by half the growth and keeps the thumb vertically centred.
            topBound = gap + (thumb.getIntrinsicHeight() - mCurrentThumbHeight) / 2;
            bottomBound = topBound + thumbHeight;
        }
        final int left;
        if (isLayoutRtl() && mMirrorForRtl) {
            left = available - currentThumbPosition;
        } else {
            left = currentThumbPosition;
        }
        final int right = left + thumbWidth;
        final Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are in view coordinates, so the padding offset minus the thumb offset
            // is added back.
            final int offsetX = getPaddingLeft() - mThumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, topBound + offsetY, right + offsetX, bottomBound + offsetY);
        }
        // Canvas will be translated, so 0,0 is where we start drawing
        thumb.setBounds(left, topBound, right, bottomBound);
        // Exclusion rects follow the thumb bounds, so they are refreshed on every move.
        updateGestureExclusionRects();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The thumb is drawn last so it sits above the ticks and the track.
        OsVersionUtils.setCanvasMode(canvas, 0);
        super.onDraw(canvas);
        drawTickMarks(canvas);
        drawCircleRect(canvas);
        drawThumb(canvas);
    }

    /**
     * Arrow left or minus lowers the value; arrow right, equals or plus raises it. In RTL layout
     * the step is reversed. The change goes through snapping, and the sentinel X prevents
     * vibration.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            if (isLayoutRtl()) {
                increment = -increment;
            }
            if (setProgressInternal(getProgress() + increment, true, true)) {
                onKeyChange();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
    }

    /**
     * Stops the parent from intercepting, so scrolling containers do not steal the drag.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Enters pressed and dragging state, moves to the touch point, and then claims the gesture
     * from the parent.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }
        mIsDragging = true;
        onStartTrackingTouch();
        trackTouchEvent(event, false);
        attemptClaimDrag();
    }

    /**
     * Grows the thumb by 4dp in both dimensions over the shrink animation duration. Example: a
     * 60px thumb at density 3 gains 12px, reaching 66px halfway. The flag is set even with the
     * global theme on, so startShrinkAnim always clears it.
     */
    private void startStrengthenAnim() {
        startStrengthenAnim = true;
        if (!isUsingGlobalTheme) {
            shrink_anim_time = mContext.getResources().getInteger(SeekbarLayoutIds.shrinkAnimTime);
            mThumbAnimator = ValueAnimator.ofFloat(0f, 1f);
            PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            mThumbAnimator.setInterpolator(pathInterpolator);
            mThumbAnimator.setDuration(shrink_anim_time);
            int mThumbHeightDiff = SeekbarDrawableUtils.dpToPx(mContext, 4);
            mThumbAnimator.start();
            mThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (mThumb != null) {
                        // Base sizes are read again each frame and kept for startShrinkAnim to
                        // return to.
                        mThumbWidth = mThumb.getIntrinsicWidth();
                        mThumbHeight = mThumb.getIntrinsicHeight();
                        mCurrentThumbWidth = mThumbWidth + (int) (mThumbHeightDiff * value);
                        mCurrentThumbHeight = mThumbHeight + (int) (mThumbHeightDiff * value);
                    }
                    // Relayouts track and thumb on every frame so the grown thumb stays centred.
                    updateThumbAndTrackPos(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Converts the touch X into progress. Touches in the left or right padding clamp to the ends
     * and skip both offsets. Example: paddingLeft 20, width 440 and x 120 give scale 0.25, which
     * is 25 on range 0..100.
     */
    private void trackTouchEvent(MotionEvent event, boolean translate) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        float scale;
        float progress = 0;
        if (isLayoutRtl() && mMirrorForRtl) {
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
        final int max = getMax();
        final float min = getMinCompat();
        progress += scale * (max - min);
        progress += min;
        setHotspot(x, y);
        // A tap animates from the current value to the target. Frames skip snapping, and the end
        // or a cancel applies the final value with isReleased set (snap without vibration) and
        // ends tracking.
        if (translate) {
            translateAnimator = ValueAnimator.ofFloat(getProgress(), progress);
            translateAnimator.setInterpolator(mTranslateInterpolator);
            translateAnimator.setDuration(translate_anim_time);
            float finalProgress1 = progress;
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    setProgressInternal(Math.round(value), false);
                }
            });
            translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setProgressInternal(Math.round(finalProgress1), true, false, true);
                    onStopTrackingTouch();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setProgressInternal(Math.round(finalProgress1), true, false, true);
                    onStopTrackingTouch();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            if (translateAnimator != null) {
                translateAnimator.start();
            }
        } else if (!mIsTouching) {
            setProgressInternal(Math.round(progress), true, false, false);
        } else {
            setProgressInternal(Math.round(progress), true, false, false);
        }
    }

    /**
     * Width is the track's intrinsic width clamped to the min/max width. Height is the larger of
     * the clamped track height and the thumb height. Padding is added to both before resolving
     * against the specs.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable d = getCurrentDrawableCompat();
        final Drawable thumb = mThumb;
        final int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(Math.max(Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())), thumbHeight), Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    /**
     * Drives the gesture: down records the grab offset and may grow the thumb; move either drags
     * or abandons on vertical motion; up applies the final value; cancel only ends dragging. Every
     * path then shrinks the thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                int available = getWidth() - getPaddingLeft() - getPaddingRight();
                if (mThumb != null) {
                    // Example: progress 50 of 0..100 is 0.5, and a touch at fraction 0.48 leaves
                    // 0.02. On 400px that is 8px, kept only if it does not exceed the thumb
                    // offset, meaning the touch landed on the thumb.
                    mTouchThumbOffset = ((float) (getProgress() - getMinCompat()) / (float) (getMax() - getMinCompat())) - (event.getX() - getPaddingLeft()) / (float) available;
                    if (Math.abs(mTouchThumbOffset * available) > getThumbOffset()) {
                        mTouchThumbOffset = 0;
                    }
                }
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                // Grows the thumb at once when the touch lands within one thumb size of its
                // (mirrored in RTL) position.
                if (isLayoutRtl() && mMirrorForRtl) {
                    if (Math.abs(mTouchDownX - getPaddingRight() - available + currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                    }
                } else {
                    if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsDragging) {
                    mMovingX = event.getX();
                    trackTouchEvent(event, false);
                } else {
                    final float x = event.getX();
                    final float y = event.getY();
                    // Vertical travel beyond the slop, or leaving the top edge, hands the gesture
                    // to the parent unless the thumb is already enlarged.
                    if ((Math.abs(y - mTouchDownY) > mScaledTouchSlop || y < 0 )&& !startStrengthenAnim) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    }
                    if (!mIsTouchAbandoned) {
                        // Horizontal travel beyond the slop starts the drag. mMovingX is not
                        // updated first, so that initial track uses the previous X.
                        if (Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                            if (!startStrengthenAnim) {
                                startStrengthenAnim();
                            }
                            startDrag(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The sentinel is restored before the final track, so the release position is
                // snapped but never vibrates.
                mMovingX = INVALID_MOVING_X;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    trackTouchEvent(event, false);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    mIsDragging = true;
                    onStartTrackingTouch();
                    trackTouchEvent(event, !startStrengthenAnim);
                    mIsDragging = false;
                    if (startStrengthenAnim) {
                        onStopTrackingTouch();
                    }
                }
                startShrinkAnim();
                invalidate();
                break;
            // Cancel changes no progress; it only clears the drag and pressed state and shrinks
            // the thumb.
            case MotionEvent.ACTION_CANCEL:
                mMovingX = INVALID_MOVING_X;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                }
                startShrinkAnim();
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reports the bar as a seek bar and maps accessibility scroll actions onto progress steps.
     */
    private class AccessibilityDelegate extends AccessibilityDelegateCompat {
        public AccessibilityDelegate(){

        }

        @Override
        public void f(View host_vh, AccessibilityEvent event) {
            super.f(host_vh, event);
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                isHover = true;
            } else {
                isHover = false;
            }
        }

        @Override
        public boolean performAccessibilityAction(View host_vh, int action,Bundle args) {
            if(super.performAccessibilityAction(host_vh,action, args))
            {
                return true;
            }

            if (!isEnabled()) {
                return false;
            }
            int progress = getProgress();
            int range = getMax();
            float increment = Math.max(1, Math.round((range - getMinCompat()) / 20.0f));

            if (progress <= getMinCompat() && action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                return false;
            }
            if (progress >= range && action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                return false;
            }
            if (!(action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)) {
                return false;
            }

            if (!canChangeProgress()) {
                return false;
            }

            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                increment = -increment;
            }
            if (setProgressInternal(getProgress() + (int) increment, true, true)) {
                onKeyChange();
                return true;
            }

            return false;
        }

        boolean canChangeProgress() {
            return !isIndeterminate() && isEnabled();
        }

        /**
         * The description is the component name and a comma, when a name is set, followed by a
         * string resource. Actions are added or removed depending on whether progress is above min
         * or below max.
         */
        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            if (isEnabled()) {
                info.X(SeekBar.class.getName());
                int progress = getProgress();
                accessibilityBuilder.setLength(0);
                if(!TextUtils.isEmpty(mBroadcastComponentName))
                {
                    accessibilityBuilder.append(mBroadcastComponentName).append(",");
                }
                accessibilityBuilder.append(ResourceUtils.getString(mContext,SeekbarDimenRes.seekbarDimen));
                info.l0(accessibilityBuilder.toString());
                if (progress > getMinCompat()) {
                    info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                }
                if (progress < getMax()) {
                    info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.p);
                }
                if (progress >= getMax()) {
                    info.O(AccessibilityNodeInfoCompat.AccessibilityActionCompat.p);
                }
                if (progress <= getMinCompat()) {
                    info.O(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                }
            }
            info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.K);
        }
    }
    /**
     * Installs a fresh delegate on each call.
     */
    public void setAccessibilityDelegate(){
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegate());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        OsVersionUtils.setCanvasMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * Lets invalidations raised by the thumb and tick drawables redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mThumb || who == mTickMark || super.verifyDrawable(who);
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    /**
     * Resolves heights, keeping any positive value set earlier, and loads the animation timings
     * and interpolator. It also records the thumb's resting size. mThumb must be set before this
     * runs.
     */
    @Override
    public void setupVigourTheme() {
        oldOrientation = getResources().getConfiguration().orientation;
        maxHeight = maxHeight > 0 ? maxHeight : mContext.getResources().getDimensionPixelSize(SeekbarDimens.maxHeightDimen);
        currentHeight = minHeight > 0 ? minHeight : mContext.getResources().getDimensionPixelSize(SeekbarDimens.minHeightDimen);
        minHeight = minHeight > 0 ? minHeight : mContext.getResources().getDimensionPixelSize(SeekbarDimens.minHeightDimen);
        // This call reaches the override below, which only stores the value.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            setMinHeight(minHeight);
        mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), SettingsManager.translateInterpolator);
        shrink_anim_time = mContext.getResources().getInteger(SeekbarLayoutIds.shrinkAnimTime);
        translate_anim_time = mContext.getResources().getInteger(SeekbarLayoutIds.translateAnimTime);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        mCurrentThumbWidth = mThumb.getIntrinsicWidth();
        setLayerType();
    }

    /**
     * Centres track and thumb vertically within the padding. Example: padded height 100, track 10
     * and thumb 60 give thumb offset 20 and track offset 45; both centre on 50.
     */
    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        if(mThumb == null)
        {
            return;
        }
        super.updateThumbAndTrackPos(w, h);
        final int paddedHeight = h - getPaddingTop() - getPaddingBottom();
        final Drawable track = getCurrentDrawableCompat();
        final Drawable thumb = mThumb;
        final int trackHeight = Math.min(getMaxHeightCompat(), paddedHeight);
        final int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        final int trackOffset;
        final int thumbOffset;
        if (thumbHeight > trackHeight) {
            thumbOffset = (paddedHeight - thumbHeight) / 2;
            trackOffset = (thumbHeight - trackHeight) / 2 + thumbOffset;
        } else {
            trackOffset = (paddedHeight - trackHeight) / 2;
            thumbOffset = (trackHeight - thumbHeight) / 2 + trackOffset;
        }
        if (track != null) {
            track.setBounds(0, trackOffset, w - getPaddingEnd() - getPaddingStart(), trackOffset + trackHeight);
        }
        if (thumb != null) {
            setThumbPos(w, thumb, getScale(), thumbOffset);
        }
    }

    /**
     * Only keeps the stored orientation in step with the configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (oldOrientation != config.orientation) {
            oldOrientation = config.orientation;
        }
    }

    /**
     * Marks the thumb as user-supplied and keeps a reference before installing it.
     */
    @Override
    public void setThumb(Drawable thumb) {
        isThumbFromUser = true;
        mUserThumb = thumb;
        setThumbInternal(thumb);
    }

    /**
     * Same as setThumb, but for the progress drawable.
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        isProgressDrawableFromUser = true;
        mUserProgressDrawable = d;
        setProgressDrawableInternal(mUserProgressDrawable);
    }

    /**
     * Only stores the value; setupVigourTheme uses it when positive.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Also sets currentHeight so the bar uses the new minimum.
     */
    @Override
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        currentHeight = minHeight;
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener onSeekBarChangeListener) {
    }

    public static interface SeekBarChangeListener {
    }

    /**
     * Reads and clears the grow flag, and shrinks only when the thumb had been grown without the
     * global theme. A running grow animation is cancelled first so the two do not fight.
     */
    @Override
    protected void startShrinkAnim() {
        boolean mean_thing = startStrengthenAnim;
        startStrengthenAnim = false;
        if (!isUsingGlobalTheme && mean_thing) {
            if (mThumbAnimator != null && mThumbAnimator.isRunning()) {
                mThumbAnimator.cancel();
            }
            mShrinkThumbAnimator = ValueAnimator.ofFloat(0f, 1f);
            PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            mShrinkThumbAnimator.setDuration(250);
            mShrinkThumbAnimator.setInterpolator(pathInterpolator);
            mShrinkThumbAnimator.start();
            mShrinkThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (mThumb != null) {
                        // Each frame removes the fraction value of the remaining gap from the
                        // current size. Example: 72 to base 60 at 0.5 gives 66, then 62 at 0.8,
                        // and exactly 60 at 1.
                        mCurrentThumbWidth = mCurrentThumbWidth - (int) ((mCurrentThumbWidth - mThumbWidth) * value);
                        mCurrentThumbHeight = mCurrentThumbHeight - (int) ((mCurrentThumbHeight - mThumbHeight) * value);
                    }
                    updateThumbAndTrackPos(getWidth(), getHeight());
                }
            });
        }
    }

}
