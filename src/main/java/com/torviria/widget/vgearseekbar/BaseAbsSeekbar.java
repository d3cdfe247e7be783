/*
 * Base for a tick-stepped seekbar: progress snaps to one of mTickCount evenly spaced levels, tick
 * marks are drawn along the track, and thumb and track are centred vertically. Every progress
 * change, from keys, from layout or through the public setter, goes through setProgressInternal
 * into setProgressRom13_5, which picks the level, vibrates when the level changes and stores the
 * snapped value. onMeasure and setTickCount set mRemeasure, and the next draw calls
 * refreshTickLevel to rebuild the level table and snap back to the current tick. Dragging is
 * bracketed by onStartTrackingTouch and onStopTrackingTouch, which keep mIsDragging and notify the
 * change listener.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.HashMap;

public abstract class BaseAbsSeekbar extends VBaseGearAdjuster {
    protected static final String TAG = "BaseAbsSeekbar_vseekbar_6.1.0.1";
    protected int animaDistance;
    protected boolean mFollowSystemTalkback;
    protected int mKeyProgressIncrement;
    protected boolean mIsDragging;
    /**
     * Field initialisers run after the superclass constructor, so isShowProgress() is read once at
     * that point: marks show when the flag is off or progress is not shown.
     */
    protected boolean mIsShowTickMark = !SeekbarDrawableUtils.osEnabled || !isShowProgress();
    protected float mTouchDownY;
    protected float mTouchProgressOffset;
    protected float mTouchThumbOffset = 0.0f;
    protected boolean mIsTouchAbandoned = false;
    protected int mScaledTouchSlop;
    protected ValueAnimator mThumbTransAnimator;

    /**
     * Does nothing in this class, so startDrag maps no touch position to progress unless this
     * method is overridden.
     */
    protected void trackTouchEvent(MotionEvent event, boolean fromDrag) {
    }

    protected void trackTouchEvent(MotionEvent event) {
        trackTouchEvent(event, false);
    }

    public BaseAbsSeekbar(Context context) {
        this(context, null);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mFollowSystemTalkback = true;
        this.animaDistance = 80;
        this.mKeyProgressIncrement = 1;
        // A minHeight of 0 or less left by the superclass is replaced by the track-height
        // dimension, and currentHeight starts at the same value.
        int height = this.minHeight;
        if (height <= 0) {
            height = mContext.getResources().getDimensionPixelSize(SeekbarDimens.progressBgHeight);
        }
        currentHeight = height;
        this.minHeight = height;
        setMinHeight(this.minHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        OsVersionUtils.configureCanvas(canvas, 0);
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

    protected void drawTrack(Canvas canvas) {
        drawCircleRect(canvas);
        drawTickMarks(canvas);
    }

    @Override
    public boolean isInScrollingContainer() {
        ViewParent p = getParent();
        // Walks up the ancestors and reports true as soon as any ViewGroup delays its children's
        // pressed state; a non-ViewGroup parent ends the walk.
        while (p != null && (p instanceof ViewGroup)) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int i;
        if (isEnabled()) {
            int increment = this.mKeyProgressIncrement;
            switch (keyCode) {
                // These are the DPAD_LEFT and MINUS key codes; they negate the step and fall
                // through into the branch for DPAD_RIGHT, EQUALS and PLUS.
                case 21:
                case 69:
                    increment = -increment;
                case 22:
                case 70:
                case 81:
                    this.fromKey = true;
                    // Under right-to-left layout the direction is mirrored: with a step of 1,
                    // DPAD_LEFT gives -1 normally but +1 in RTL.
                    if (isLayoutRtl()) {
                        i = -increment;
                    } else {
                        i = increment;
                    }
                    // fromKey is set before the call, so setProgressRom13_5 can keep the raw value
                    // when the OS flag is on. The setProgressInternal override here always returns
                    // true, so the key is consumed; disabled views and other keys go to super.
                    if (setProgressInternal(getProgress() + i, true, true)) {
                        onKeyChange();
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable backDrawable = getCurrentDrawableCompat();
        Drawable thumb = this.mThumb;
        // The thumb's height plus the extra dimension, floored at MIN_THUMB_HEIGHT + INCREMENTAL,
        // sets the minimum view height. Without a progress drawable, only the padding counts.
        int tmpThumbIntrinsicHeight = thumb == null ? 0 : thumb.getIntrinsicHeight() + ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.thumbExtraHeight);
        if (tmpThumbIntrinsicHeight < MIN_THUMB_HEIGHT + INCREMENTAL) {
            tmpThumbIntrinsicHeight = MIN_THUMB_HEIGHT + INCREMENTAL;
        }
        int w = 0;
        int h = 0;
        if (backDrawable != null) {
            w = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), backDrawable.getIntrinsicWidth()));
            h = Math.max(tmpThumbIntrinsicHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), backDrawable.getIntrinsicHeight())));
        }
        int w2 = w + getPaddingLeft() + getPaddingRight();
        int h2 = h + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.resolveSizeAndState(w2, widthMeasureSpec, 0), View.resolveSizeAndState(h2, heightMeasureSpec, 0));
        // Marks the tick table as stale, so refreshTickLevel rebuilds it on the next tick-mark
        // draw.
        this.mRemeasure = true;
    }

    @Override
    void onStartTrackingTouch() {
        // The flag is set before the listener runs, so the callback already sees the dragging
        // state.
        this.mIsDragging = true;
        VGearSeekbarChangeListener vGearSeekbarChangeListener = this.mOnSeekBarChangeListener;
        if (vGearSeekbarChangeListener != null) {
            vGearSeekbarChangeListener.onStartTracking(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        this.mIsDragging = false;
        VGearSeekbarChangeListener vGearSeekbarChangeListener = this.mOnSeekBarChangeListener;
        if (vGearSeekbarChangeListener != null) {
            vGearSeekbarChangeListener.onStopTracking(this);
        }
    }

    protected void refreshTickLevel() {
        // Runs only when a tick refresh or a remeasure is pending. fromKey is cleared, so the
        // progress snaps exactly to the stored level value of mCurrentTick.
        if (this.mRefreshTick || this.mRemeasure) {
            if (this.mLevelProgress == null || this.mRemeasure) {
                initLevelProgressRom13_5();
            }
            this.fromKey = false;
            setProgressInternal(this.mLevelProgress[this.mCurrentTick], false, false);
            this.mRefreshTick = false;
        }
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean callBackToApp) {
        return setProgressInternal(progress, fromUser, callBackToApp, isForceSeekbarChangeCallback);
    }

    protected void setProgressRom13_5(int progress, boolean fromUser, boolean callBackToApp) {
        if (this.mLevelProgress == null || this.mRemeasure) {
            initLevelProgressRom13_5();
        }
        // Level = progress above the minimum divided by the per-tick step, rounded half up.
        // Example: a range of 0 to 100 with 5 ticks gives a step of 25, so progress 60 maps to
        // level 2 and 63 maps to level 3.
        int nowLevel = (int) (((progress - getMinCompat()) / (((float) (getMax() - getMinCompat())) / (this.mTickCount - 1))) + 0.5f);
        int tickCount = this.mTickCount;
        // The level is clamped to 0..tickCount-1, because progress outside min..max gives a level
        // out of range.
        if (nowLevel >= tickCount - 1) {
            nowLevel = tickCount - 1;
        } else if (nowLevel < 0) {
            nowLevel = 0;
        }
        // A level change is recorded and vibrates only when it does not come from a key while the
        // OS flag is on; in that case mCurrentTick stays unchanged.
        if (nowLevel != this.mCurrentTick && (!this.fromKey || !SeekbarDrawableUtils.osEnabled)) {
            vibrate();
            this.mCurrentTick = nowLevel;
        }
        int realProgress = this.mLevelProgress[nowLevel];
        // When a key sets progress with the OS flag on, the raw value is kept instead of the level
        // value, so key steps can land between ticks.
        if (this.fromKey && SeekbarDrawableUtils.osEnabled) {
            realProgress = progress;
        }
        setProgress(realProgress, callBackToApp);
        onSeekbarProgressChanged(fromUser, isForceSeekbarChangeCallback);
    }

    @Override
    public void setTickCount(int tickCount) {
        LogUtils2.d(TAG, " setTickCount:" + tickCount);
        // Changing the count rebuilds the level table now, and mRemeasure makes the next draw snap
        // the progress again; the accessibility delegate is refreshed to match.
        this.mTickCount = tickCount;
        this.mRemeasure = true;
        initLevelProgressRom13_5();
        setAccessibilityDelegate();
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        this.mFollowSystemTalkback = followSystemTalkback;
    }

    protected void drawTickMarks(Canvas canvas) {
        drawTickMarksRom13_5(canvas);
    }

    protected void drawTickMarksRom13_5(Canvas canvas) {
        if (this.mTickCount <= 0) {
            return;
        }
        // Tick levels refresh before the visibility checks, so progress is still snapped when
        // marks are hidden or there are only two ticks.
        refreshTickLevel();
        // Marks are drawn only for three or more ticks; with two ticks there are no inner
        // positions to mark.
        if (!mIsShowTickMark || this.mTickMark == null || this.mTickCount - 1 <= 1) {
            return;
        }
        int w = this.mTickMark.getIntrinsicWidth();
        int h = this.mTickMark.getIntrinsicHeight();
        // A negative intrinsic size, meaning the drawable has none, gives a half-size of 1; the
        // bounds are centred on the origin so each translate moves the tick's centre.
        int halfW = w >= 0 ? w / 2 : 1;
        int halfH = h >= 0 ? h / 2 : 1;
        this.mTickMark.setBounds(-halfW, -halfH, halfW, halfH);
        float spacing = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int tickCount = this.mTickCount;
        // The gap between tick centres is the content width less one tick width, split into
        // tickCount-1 steps: with 290 px of content, a 10 px tick and 5 ticks, each step is 70 px.
        float spacing2 = (spacing - w) / (tickCount - 1);
        int saveCount = canvas.save();
        // The origin starts at the first tick's centre: half a tick inside the left padding, at
        // the vertical middle of the view.
        canvas.translate(getPaddingLeft() + halfW, getHeight() / 2.0f);
        int count = this.mTickCount;
        for (int i = 0; i < count; i++) {
            // mTickMarkTintIndex is 1-based: the tick at that position is drawn with the tint
            // drawable in place of the normal mark, and spacing advances as usual.
            if (this.mTickMarkTintIndex != -1 && i + 1 == this.mTickMarkTintIndex && this.mTintTickMark != null) {
                this.mTintTickMark.setBounds(this.mTickMark.getBounds());
                this.mTintTickMark.draw(canvas);
                if (i != this.mTickCount - 1) {
                    canvas.translate(spacing2, 0.0f);
                }
            } else {
                int count2 = count - 1;
                if (i == count2) {
                    this.mTickMark.draw(canvas);
                } else {
                    this.mTickMark.draw(canvas);
                    canvas.translate(spacing2, 0.0f);
                }
            }
        }
        // Undoes all of the loop's translations so later drawing uses the original canvas origin.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getCurrentTickLevel() {
        return this.mCurrentTick;
    }

    protected void startDrag(MotionEvent event) {
        // The thumb area is redrawn for the pressed state. The drag is marked started before the
        // first touch is tracked, and then the parent is told not to intercept.
        setPressed(true);
        if (this.mThumb != null) {
            invalidate(this.mThumb.getBounds());
        }
        onStartTrackingTouch();
        trackTouchEvent(event);
        attemptClaimDrag();
    }

    protected void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        if (this.mThumb == null) {
            return;
        }
        super.updateThumbAndTrackPos(w, h);
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        Drawable progress = getCurrentDrawableCompat();
        Drawable thumb = this.mThumb;
        int trackHeight = Math.min(getMaxHeightCompat(), availableHeight);
        int thumbHeight = this.mCurrentThumbHeight;
        if (thumbHeight == 0) {
            thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        }
        int thumbTop;
        int trackTop;
        // The taller of thumb and track is centred in the content height, and the shorter one is
        // centred within it. Example: 40 px available, a 4 px track and a 20 px thumb give
        // thumbTop 10 and trackTop 18.
        if (thumbHeight > trackHeight) {
            thumbTop = (availableHeight - thumbHeight) / 2;
            trackTop = (thumbHeight - trackHeight) / 2 + thumbTop;
        } else {
            trackTop = (availableHeight - trackHeight) / 2;
            thumbTop = (trackHeight - thumbHeight) / 2 + trackTop;
        }
        if (progress != null) {
            progress.setBounds(0, trackTop, w - getPaddingEnd() - getPaddingStart(), trackHeight + trackTop);
        }
        if (thumb != null) {
            setStretchThumbPos(w, thumb, getScale(), thumbTop);
        }
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean callBackToApp, boolean isForceSeekbarChangeCallback) {
        setProgressRom13_5(progress, fromUser, callBackToApp);
        // The thumb is moved to the new progress right away, using the current width and scale.
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    protected Drawable getDefaultProgressDrawable(int progressColor) {
        Context context = mContext;
        Drawable thumbDrawable = getResources().getDrawable(SeekbarDrawableRes.thumbRingRes);
        // A progressColor of -1 skips recolouring, so the thumb ring keeps its own colours; any
        // other value is written under the key the fill helper matches. The corner radius passed
        // on is half the round-corner dimension.
        updatePaintColor(-1, ResourceUtils.getColor(mContext, SeekbarColors.trackBackgroundColor));
        if (progressColor != -1) {
            HashMap<String, Integer> colorsMap = new HashMap<>();
            colorsMap.put("GEARSEEKBAR_PROGRESS_ROM13_5", Integer.valueOf(progressColor));
            thumbDrawable = SeekbarDrawableUtils.setFillColors(thumbDrawable, colorsMap);
        }
        return SeekbarDrawableUtils.createRoundedDrawable(context, thumbDrawable, getResources().getDimensionPixelSize(SeekbarDimens.roundCornerSize) / 2);
    }
}
