/*
 * Implements the touch, key, accessibility and value-bubble behaviour of a gear-style seek bar
 * whose drawing and colour handling come from VSeekbarColorEffect. Touch and key input become a
 * float progress in trackTouchEvent, which may snap it to mTickProgress values through
 * getTickProgress. The value is then either animated with translateAnimator or passed straight to
 * setProgressInternal, which stores it in the platform SeekBar and reports it to
 * mOnSeekBarChangeListener as a gear change. When mCalculateMode is 2, the stored progress uses
 * the range getMinCompat() to getMax(), and setProgress, getProgress, setTickProgress and the
 * listener callbacks map between that range and one starting at getRealMin(). triggerToast
 * positions a floating value bubble, show or update displays it, and DelayedToastDismisser hides
 * it mToastDelayTime after the last call unless a touch is still in progress.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.view.a_2;
import androidx.core.view.accessibility.u_2;
import androidx.core.view.i0_2;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;

public abstract class BaseVigourSeekbar extends VSeekbarColorEffect {
    private static final String TAG = "BaseVigourSeekbar_vseekbar_6.1.0.1";
    /**
     * Target of the current click animation. Both translateAnimator listeners read it and round it
     * when committing the final value, so it must be set before the animator is cancelled or
     * restarted.
     */
    private float finalProgress;
    /**
     * True while the dismiss animation of the in-layout bubble runs. dismissToastViewAnim skips
     * while it is set; the animation end and showToastViewAnim clear it.
     */
    protected boolean dismissAnimating;
    protected ToastListener onCommonToastListener;
    protected int translate_anim_time;// 重设滑动位置动效时间
    protected PathInterpolator mTranslateInterpolator;// 点击滑动进度动画
    /**
     * Created on the first animated click and then reused with new start and end values, so its
     * listeners are attached only once.
     */
    protected ValueAnimator translateAnimator;
    protected int oldOrientation;
    /**
     * Compared with later y positions: vertical drift beyond mScaledTouchSlop before a drag starts
     * makes the view give up the gesture.
     */
    protected float mTouchDownY;
    /**
     * Becomes true only after horizontal movement passes mScaledTouchSlop (see startDrag).
     * ACTION_UP also sets it briefly for a tap so that triggerToast clamps the bubble position.
     */
    protected boolean mIsDragging;
    protected int mScaledTouchSlop;
    /**
     * Stick positions in the internal progress range; in mode 2 setTickProgress stores them
     * reverse-mapped. drawTickMarks draws them in array order, translating by the difference
     * between neighbours.
     */
    protected int[] mTickProgress;
    protected boolean isHover = false;
    /**
     * Result flag of the last getTickProgress call, reset at its start. The vibration checks read
     * it after a snap.
     */
    protected boolean allowStickTo = false;
    protected boolean isStickAnimRunning = false;
    protected float mTouchProgressOffset;
    protected int mKeyProgressIncrement = 1;
    /**
     * -10000 is a sentinel for "no finger position"; ACTION_UP and ACTION_CANCEL reset mMovingX to
     * the same value.
     */
    protected float mLastMovingX = -10000.0f;
    /**
     * Snap radius in progress units. getTickProgress recomputes it on every call and never lets it
     * fall below 1.
     */
    protected int mStickProgressGap;

    /**
     * Set when the gesture drifts vertically before a drag. The following ACTION_UP or
     * ACTION_CANCEL then only clears it and returns false, leaving progress unchanged.
     */
    protected boolean mIsTouchAbandoned = false;
    /**
     * Fraction of the full range added to the touch ratio, applied only when the touch lies inside
     * the content area.
     */
    protected float mTouchThumbOffset = 0.0f;
    protected boolean clickAnimEnable = true;// 是否开启点击动画，默认true
    @Deprecated
    protected SeekbarToastListener mToastListener;
    @Deprecated
    protected VProgressSeekbarCompat.ToastListenerCompat onToastListener;
    /**
     * Set by setTickProgress; drawTickMarks clears it on the next draw.
     */
    protected boolean mRefreshTick = false;
    protected boolean enableStick = true;// 吸顶粘滞态开关
    protected boolean mFollowSystemTalkback = true;//跟随系统捕捉无障碍消息机制
    protected int minSlidingValue = 0;// 无障碍进度最小滑动值
    protected boolean mNeedSetMinSlidingValue = false;// 是否需要设置无障碍进度最小滑动值
    protected boolean mProgressChangeImmediately = false;
    protected boolean mAllowRefreshColorWhenAttach = false;
    /**
     * Milliseconds after the latest show or update before mDelayedToast runs; each call removes
     * the pending run and posts a new one.
     */
    protected long mToastDelayTime = 700;
    protected Handler mDelayHandler = new Handler();
    protected DelayedToastDismisser mDelayedToast = new DelayedToastDismisser();
    /**
     * Milliseconds between forwarded content-change events when mFollowSystemTalkback is off.
     * Values above 500 also let startAccessibility announce without being forced and let
     * setAccessibilityUpdateTime(boolean) hold events back.
     */
    private long accessibilityUpdateTime = 500;
    private long lastSendEventTime = 0;
    /**
     * Time of ACTION_DOWN when touch exploration is active. accMovDiff stores the elapsed time
     * since then: once it passes 1500 ms, moves call onProgressRefresh and ACTION_UP skips the
     * forced announcement.
     */
    private long lastAccMoveTime = 0;
    private long accMovDiff = 0;
    protected boolean isTouchMoving = false;
    /**
     * Round drawables built by changeTickMarkColor from the tick mark size; the base
     * drawTintTickMark draws nothing with them.
     */
    protected Drawable mSystemTintTickMark = null;
    protected Drawable mSystemTintHighlightTickMark = null;

    /**
     * Passes a new a_2 subclass for this view to i0_2.f0; its overrides read and update this seek
     * bar's hover, progress and throttling state. setAccessibilityUpdateTime calls this again
     * after storing a new interval.
     */
    public void setAccessibilityDelegate() {
        i0_2.f0(this, new a_2() {
            @Override
            public void f(View view, AccessibilityEvent accessibilityEvent) {
                super.f(view, accessibilityEvent);
                // Only an accessibility-focus event sets isHover; any other event type reaching f
                // clears it.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    isHover = true;
                } else {
                    isHover = false;
                }
            }

            @Override
            public void g(View view, u_2 seriesSeekBarViewInfoCompat) {
                super.g(view, seriesSeekBarViewInfoCompat);
                int progressValue = getProgressInternal();
                if (isEnabled()) {
                    seriesSeekBarViewInfoCompat.X(
                            SeekBar.class.getName());
                    // With system talkback handling off on API R and later, the text passed to q0
                    // is a percentage of the range. For example, min 0, max 200 and progress 50
                    // give (50 - 0) / 200 * 100 = "25.0".
                    if (!mFollowSystemTalkback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        double progress = (double) (getProgress() - getMinCompat()) / (getMax() - getMinCompat()) * 100;
                        seriesSeekBarViewInfoCompat.q0(progress + "");
                    }
                    // The shared builder is emptied on every call, so text from an earlier node
                    // does not build up.
                    accessibilityBuilder.setLength(0);
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(ResourceUtils.getString(mContext, SeekbarDimenRes.seekbarDimen));
                    seriesSeekBarViewInfoCompat.l0(
                            accessibilityBuilder.toString());
                    // q is added only above the minimum and removed at or below it; p is added
                    // only below the maximum and removed at or above it.
                    if (progressValue > getMinCompat()) {
                        seriesSeekBarViewInfoCompat.b(u_2.a_2.q);
                    }
                    if (progressValue < getMax()) {
                        seriesSeekBarViewInfoCompat.b(u_2.a_2.p);
                    }
                    if (progressValue >= getMax()) {
                        seriesSeekBarViewInfoCompat.O(u_2.a_2.p);
                    }
                    if (progressValue <= getMinCompat()) {
                        seriesSeekBarViewInfoCompat.O(u_2.a_2.q);
                    }
                }
                // Runs whether or not the view is enabled.
                seriesSeekBarViewInfoCompat.b(u_2.a_2.K);
            }

            @Override
            public boolean j(View host, int action, Bundle args) {
                // The superclass gets the first chance; only actions it does not handle reach the
                // scroll logic below.
                if (super.j(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                int progressValue = getProgressInternal();
                // 最小值时比较
                if (progressValue <= getMinCompat() && AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD == action) {
                    return false;
                }
                // 最大值时比较
                if (progressValue >= getMax() && AccessibilityNodeInfo.ACTION_SCROLL_FORWARD == action) {
                    return false;
                }
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                    case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                        if (!canUserSetProgress()) {
                            return false;
                        }
                        // Each scroll moves one twentieth of the range, at least 1. A range of
                        // 0..100 gives round(5.0) = 5, and 0..10 gives round(0.5) = 1. A range of
                        // 0..7 gives round(0.35) = 0, which max raises to 1.
                        int interval = getMax() - getMinCompat();
                        int increment = Math.max(1, Math.round((float) interval / 20));
                        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                            increment = -increment;
                        }
                        int newProgress = progressValue + increment;
                        // The floor is minSlidingValue, not the minimum. The result is still
                        // clamped to the range below, so a floor above getMax() ends up at
                        // getMax().
                        if (mNeedSetMinSlidingValue) {
                            newProgress = Math.max(minSlidingValue, getProgressInternal() + increment);
                        }
                        // When mUseAllCallbackForAccessibility is set, a scroll action is wrapped
                        // in onStartTrackingTouch and onStopTrackingTouch like a drag.
                        if (mUseAllCallbackForAccessibility) {
                            onStartTrackingTouch();
                        }
                        if (newProgress <= getMinCompat()) {
                            newProgress = getMinCompat();
                        }
                        if (newProgress >= getMax()) {
                            newProgress = getMax();
                        }
                        // fromUser and animate are true and internally is false, so the listener
                        // fires only if the value actually changed. startAccessibility(false)
                        // announces only when accessibilityUpdateTime is above 500.
                        if (setProgressInternal(newProgress, true, true, false)) {
                            startAccessibility(false);
                            if (mUseAllCallbackForAccessibility) {
                                onStopTrackingTouch();
                            }
                            onKeyChange();
                            return true;
                        } else {
                            return false;
                        }
                    default:
                        return false;
                }
            }

            @Override
            public void m(View host, AccessibilityEvent event) {
                // With system talkback handling on, every event goes straight to the superclass;
                // otherwise the filtering below applies.
                if (mFollowSystemTalkback) {
                    super.m(host, event);
                } else {
                    long nowTime = System.currentTimeMillis();
                    long sendTimeDiff = nowTime - lastSendEventTime;
                    // events carrying Integer.MAX_VALUE as action are always sent
                    if (Integer.MAX_VALUE == event.getAction()) {
                        super.m(host, event);
                    } else if ((AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED != event.getEventType()
                            || sendTimeDiff > accessibilityUpdateTime) && !mIsTouching) {
                        lastSendEventTime = nowTime;
                        super.m(host, event);
                    }
                }
            }
        });
    }

    /**
     * 设置无障碍更新间隔
     *
     * @param accessibilityUpdateTime 更新时间
     */
    public void setAccessibilityUpdateTime(long accessibilityUpdateTime) {
        // Stores the interval and then installs a new delegate.
        this.accessibilityUpdateTime = accessibilityUpdateTime;
        setAccessibilityDelegate();
    }

    @Override
    public void setCalculateMode(int mode) {
        LogUtils2.info(TAG + " setCalculateMode mode:" + mode);
        mCalculateMode = mode;
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        LogUtils2.warn(TAG, " setFollowSystemTalkback:" + followSystemTalkback);
        mFollowSystemTalkback = followSystemTalkback;
    }

    /**
     * Maps internal progress to the external scale. With minCompat 0, max 100 and realMin 20,
     * progress 50 gives 20 + 80 * 0.5 = 60. The float division leaves max equal to getMinCompat()
     * undefined.
     */
    public int getMappingProgress(float progress) {
        int max = getMax(), realMin = getRealMin();
        return Math.round(realMin + ((max - realMin) * ((progress - (float) getMinCompat()) / (max - getMinCompat()))));
    }

    @Override
    public synchronized void setProgress(int progress) {
        // In mode 2 callers pass external values, which are reverse-mapped to the internal range
        // before storage.
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress));
        } else {
            super.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    /**
     * Inverse of getMappingProgress: with minCompat 0, max 100 and realMin 20, the value 60 gives
     * 0 + 100 * (40 / 80) = 50.
     */
    public int getReverseMappingProgress(float progress) {
        int max = getMax(), realMin = getRealMin(), minCompat = getMinCompat();
        return Math.round(minCompat + (max - minCompat) * ((progress - (float) realMin) / (max - realMin)));
    }

    @Override
    public synchronized int getProgress() {
        if (mCalculateMode == 2) {
            return getMappingProgress(getProgressInternal());
        }
        return getProgressInternal();
    }

    /**
     * Returns the input unchanged when there are no ticks or sticking is off. The snap radius is
     * the range scaled by dp(10) for clicks or dp(2) for drags over the content width. For
     * example, a range of 100, a width of 500 px and dp(10) = 30 px give round(6.0) = 6. A zero
     * width falls back to round(range / 100).
     */
    protected float getTickProgress(float newProgressFloat, boolean isClick) {
        int i = 0;
        allowStickTo = false;
        if (mTickProgress == null) {
            return newProgressFloat;
        }
        if (!enableStick) {
            return newProgressFloat;
        }
        int width = getWidth() - getPaddingEnd() - getPaddingStart();
        if (width > 0) {
            mStickProgressGap = Math.round((float) (getMax() - getMinCompat()) * ResourceUtils.dp(isClick ? 10 : 2) / ((float) width));
        } else {
            mStickProgressGap = Math.round((float) (getMax() - getMinCompat()) / 100);
        }
        mStickProgressGap = Math.max(1, mStickProgressGap);
        // A click snaps to every tick within the radius in turn, so the last matching tick in
        // array order wins.
        if (isClick) {
            int length = mTickProgress.length;
            while (i < length) {
                if (Math.abs(newProgressFloat - mTickProgress[i]) < ((float) mStickProgressGap)) {
                    newProgressFloat = (float) mTickProgress[i];
                    allowStickTo = true;
                }
                i++;
            }
        } else {
            // A drag snaps only while approaching a tick in the direction of travel. Moving right,
            // 48 snaps to a tick at 50 but 52 does not, so the thumb can leave the tick. Mirrored
            // RTL layouts reverse the comparison. Each call stores mMovingX as the previous
            // position.
            boolean isGoingBack = mMovingX < mLastMovingX;
            mLastMovingX = mMovingX;
            int length2 = mTickProgress.length;
            while (i < length2) {
                if (Math.abs(newProgressFloat - mTickProgress[i]) < ((float) mStickProgressGap)) {
                    if (!(isLayoutRtl() && mMirrorForRtl)) {
                        if (isGoingBack) {
                            if (newProgressFloat > mTickProgress[i]) {
                                allowStickTo = true;
                            }
                        } else if (newProgressFloat < mTickProgress[i]) {
                            allowStickTo = true;
                        }
                    } else if (isGoingBack) {
                        if (newProgressFloat < mTickProgress[i]) {
                            allowStickTo = true;
                        }
                    } else if (newProgressFloat > mTickProgress[i]) {
                        allowStickTo = true;
                    }
                    if (allowStickTo) {
                        newProgressFloat = (float) mTickProgress[i];
                    }
                }
                i++;
            }
        }
        return newProgressFloat;
    }

    protected abstract void vigourSeekbarProgressChange(int progress, boolean fromUser);

    @Override
    public void setToastColor(int color) {
        isSetToastColor = true;
        mToastBgColor = color;
        boolean isUserNightMode;
        int themeColor;
        if (SeekbarDrawableUtils.osEnabled) {
            isUserNightMode = VThemeIconUtils.isDarkMode(mContext);
            themeColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_ATTR, VThemeIconUtils.DEFAULT_COLOR);
        } else {
            isUserNightMode = VThemeIconUtils.isDarkModeGlobal();
            themeColor = VThemeIconUtils.getThemeColorGlobal();
        }
        if (isFollowSystemColor && isUserNightMode && themeColor != -1) {
            return;
        }
        changeToastColor(color, false);
    }

    @Override
    public void setToastTextColor(int color) {
        if (mToastTextView != null) {
            mToastTextView.setTextColor(color);
        }
    }

    /**
     * With an interval above 500 ms and a touch in progress, it restarts the throttle window. The
     * m override then holds back content-change events for a full interval from this point.
     */
    protected void setAccessibilityUpdateTime(boolean isUserTouching) {
        if (accessibilityUpdateTime <= 500) {
            return;
        }
        if (isUserTouching) {
            if (mIsTouching) {
                lastSendEventTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stores the value and moves the thumb without notifying the listener; the animation frames
     * use this.
     */
    protected boolean setProgressInternal(int progress, boolean animate) {
        setProgressInner(progress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    @Override
    public boolean setProgressInternalThroughMode(int progress, boolean fromUser, boolean animate, boolean internally) {
        int oldProgress = getProgressInternal();
        int newProgress = progress + setMinValue;
        setProgress(newProgress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        onProgressChanged(newProgress - setMinValue, oldProgress, fromUser, internally);
        return true;
    }

    @Override
    public boolean setProgressInternal(int value, boolean fromUser, boolean forceAnimation) {
        return setProgressInternal(value, fromUser, forceAnimation, false);
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean internally) {
        int oldProgress = (int) getProgressInternal();
        setProgressInner(progress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        if (progress != oldProgress || internally) {
            if (mCalculateMode == 2) {
                progress = getMappingProgress(progress);
            }
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onGearChanged(this, (int) (progress - setMinValue), fromUser);
            }
            LogUtils2.info(TAG + " setProgressInternal mOnSeekBarChangeListener.onProgressChanged fromUser:" + fromUser);
            setAccessibilityUpdateTime(fromUser);
        }
        return true;
    }

    @Override
    public void setTickProgress(int[] mTickProgress) {
        if (SeekbarDrawableUtils.osEnabled && !isOverSeas6()) {
            LogUtils2.warn(TAG, " setTickProgress isOverSeas and not is OverSeas6 return");
            return;
        }
        if (mCalculateMode == 2) {
            if (mTickProgress != null && mTickProgress.length > 0) {
                int[] tickProgress = new int[mTickProgress.length];
                for (int i = 0; i < mTickProgress.length; i++) {
                    tickProgress[i] = getReverseMappingProgress(mTickProgress[i]);
                }
                this.mTickProgress = tickProgress;
            }
        } else {
            this.mTickProgress = mTickProgress;
        }
        this.mRefreshTick = true;
        if (mTickProgress != null && mTickProgress.length > 0 && mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        invalidate();
    }

    /**
     * 启动背景伸缩动画
     */
    protected void startStrengthenAnim() {
        if (SeekbarDrawableUtils.osEnabled && !isOverSeas6()) {
            return;
        }
        // 是否伸缩由thumbpos决定
        if (isProgressInThumbCenter && !isThumbFromUser) {
            if (vigourStyle) {
                startStrengthenAnim = true;
                if (!isUsingGlobalTheme) {
                    if (strengthenThumbAnimator == null) {
                        strengthenThumbAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
                        strengthenThumbAnimator.setDuration(strengthen_anim_time);
                        strengthenThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Interpolates both heights with the same fraction: minHeight 10,
                                // maxHeight 30 and fraction 0.5 give a track height of 20. The
                                // thumb grows from its intrinsic height to maxHeight.
                                float animatedFraction = (float) animation.getAnimatedValue();
                                currentHeight = (int) (minHeight + ((maxHeight - minHeight) * animatedFraction));
                                mCurrentThumbHeight = (int) (mThumb.getIntrinsicHeight() + animatedFraction * (maxHeight - mThumb.getIntrinsicHeight()));
                                updateThumbAndTrackPos(getWidth(), getHeight());
                            }
                        });
                    }
                    strengthenThumbAnimator.start();
                }
            }
        }
    }

    @Override
    public synchronized void setMin(int min) {
        if (mCalculateMode == 0) {
            super.setMin(min);
        }
        if (SeekbarDrawableUtils.osEnabled) {
            int diff = getMax() - getMinCompat();
            if (mKeyProgressIncrement == 0 || diff / mKeyProgressIncrement > 20) {
                setKeyProgressIncrement(Math.max(1, Math.round(diff / 20.0f)));
            }
        }
        mMin = min;
        // When the sliding floor is in use, it follows the new minimum and replaces any value set
        // earlier.
        if (mNeedSetMinSlidingValue) {
            minSlidingValue = min;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // FALL THROUGH
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    // FALL THROUGH
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // FALL THROUGH
                case KeyEvent.KEYCODE_EQUALS:
                    // FALL THROUGH
                case KeyEvent.KEYCODE_PLUS:
                    if (isLayoutRtl()) {
                        increment = -increment;
                    }
                    if (setProgressInternal(getProgressInternal() + increment, true, true)) {
                        onKeyChange();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (!mTouchable) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the bar returns false, so this view receives no further events
                // for the gesture.
                if (isDownInSeekbar(event)) {
                    if (isAccessibilityEnable()) {
                        lastAccMoveTime = System.currentTimeMillis();
                    }
                    stretchDownTime = System.currentTimeMillis();
                    mIsTouching = true;
                    isFirstTouch = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    initSeekbarBound();
                    mTouchDownX = event.getX();
                    mTouchDownY = event.getY();
                    int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (isLayoutRtl() && mMirrorForRtl) {
                        // A down within mCurrentThumbHeight of the thumb centre grabs the thumb at
                        // once. Mirrored RTL measures the distance from the right content edge:
                        // with paddingRight 20, content width 300 and thumb position 100, the
                        // thumb centre is at x = 220.
                        if (Math.abs(mTouchDownX - ((float) getPaddingRight()) - ((float) contentWidth) + currentThumbPosition) <= ((float) mCurrentThumbHeight)) {
                            startStrengthenAnim();
                            triggerToast(-1, -1);
                        }
                    } else if (Math.abs(mTouchDownX - ((float) getPaddingLeft()) - currentThumbPosition) <= ((float) mCurrentThumbHeight)) {
                        startStrengthenAnim();
                        triggerToast(-1, -1);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsDragging) {
                    mMovingX = event.getX();
                    trackTouchEvent(event, false);
                    triggerToast(-1, -1);
                    trackStretchEvent(event);
                } else {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // Before a drag, vertical drift beyond the slop, or leaving the top edge,
                    // gives the gesture back to the parent. This is skipped once the thumb was
                    // grabbed on down.
                    if ((Math.abs(currentY - mTouchDownY) > mScaledTouchSlop || currentY < 0.0f) && !startStrengthenAnim) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    } else if (!mIsTouchAbandoned && Math.abs(currentX - mTouchDownX) > mScaledTouchSlop) {
                        if (!startStrengthenAnim) {
                            startStrengthenAnim();
                        }
                        triggerToast(-1, -1);
                        startDrag(event);
                        setAccessibilityUpdateTime(true);
                        isTouchMoving = true;
                    }
                }
                if (isAccessibilityEnable()) {
                    // Under touch exploration, accMovDiff tracks time since down; after 1500 ms
                    // each move calls onProgressRefresh instead.
                    if (accMovDiff > 1500) {
                        onProgressRefresh();
                    } else {
                        accMovDiff = System.currentTimeMillis() - lastAccMoveTime;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mMovingX = -10000.0f;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                // After a drag, the final position is applied and the listener gets
                // onStopTracking.
                if (mIsDragging) {
                    trackTouchEvent(event, false);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // A tap is handled by setting mIsDragging for one trackTouchEvent call. A tap
                    // away from the thumb passes fromUser true and takes the click path, with
                    // snapping and animation. A tap on a grabbed thumb passes false and takes the
                    // drag path, so onStopTrackingTouch is called here.
                    mIsDragging = true;
                    trackTouchEvent(event, !startStrengthenAnim);
                    mIsDragging = false;
                    if (startStrengthenAnim) {
                        onStopTrackingTouch();
                    }
                }
                // startStrengthenAnim is captured first, and the bubble is dismissed only if a
                // grab on down showed it.
                boolean isShowedToast = startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if (isShowedToast) {
                    dismissToast();
                }
                // A short accessible touch, under 1500 ms, announces the final value even below
                // the throttle interval. accMovDiff is then reset for the next gesture.
                if (accMovDiff < 1500 && isAccessibilityEnable()) {
                    startAccessibility(true);
                }
                accMovDiff = 0;
                break;
            // Cancel keeps the current progress and only closes the drag state and the bubble.
            case MotionEvent.ACTION_CANCEL:
                isTouchMoving = false;
                mMovingX = -10000.0f;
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
                boolean isShowedToastCancel = startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if (isShowedToastCancel) {
                    dismissToast();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * True only with accessibility and touch exploration on, system talkback handling off and this
     * view holding accessibility focus.
     */
    private boolean isAccessibilityEnable() {
        return mAccessibilityManager != null && mAccessibilityManager.isEnabled() && !mFollowSystemTalkback && mAccessibilityManager.isTouchExplorationEnabled()
                && isAccessibilityFocused();
    }

    /**
     * Skips unchanged values unless internally is set, and maps to the external scale in mode 2.
     * Callers have already removed setMinValue.
     */
    void onProgressChanged(int progress, int oldProgress, boolean fromUser, boolean internally) {
        if (progress == oldProgress && !internally) {
            return;
        }
        if (mCalculateMode == 2) {
            progress = getMappingProgress(progress);
        }
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onGearChanged(this, progress, fromUser);
        }
    }

    /**
     * 播放动画，切换进度
     **/
    private void trackTouchSetProgress(boolean fromUser, float newProgressFloat) {
        if (fromUser) {
            if (clickAnimEnable) {// 点击动效
                if (mTickProgress == null || mTickProgress.length <= 0) {
                    finalProgress = newProgressFloat;
                } else {
                    finalProgress = getTickProgress(newProgressFloat, true);
                }

                // finalProgress is already updated at this point, so cancelling a running
                // animation makes its listeners commit the new target.
                float start = getProgressInternal();
                if (translateAnimator != null && translateAnimator.isRunning()) {
                    translateAnimator.cancel();
                }
                if (translateAnimator == null) {
                    translateAnimator = ValueAnimator.ofFloat(start, finalProgress);
                    translateAnimator.setInterpolator(mTranslateInterpolator);
                    translateAnimator.setDuration(translate_anim_time);
                    translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float newAnimProgress = (float) animation.getAnimatedValue();
                            // Frames only move the thumb; the listener is notified once, when the
                            // animation ends or is cancelled, with internally true.
                            setProgressInternal(Math.round(newAnimProgress), false);
                            triggerToast(Math.round(finalProgress), Math.round(newAnimProgress));
                        }
                    });
                    translateAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            setProgressInternal(Math.round(finalProgress), true, false, true);
                            onStopTrackingTouch();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setProgressInternal(Math.round(finalProgress), true, false, true);
                            if (allowStickTo && enableVibrator) {
                                vibrate();
                            }
                            onStopTrackingTouch();
                        }
                    });
                } else {
                    translateAnimator.setFloatValues(start, finalProgress);
                }
                // The bubble already shows the target value while the thumb starts from start.
                triggerToast(Math.round(finalProgress), Math.round(start));
                if (translateAnimator != null) {
                    translateAnimator.start();
                }
            } else {// 无动效
                // Without the click animation, the snapped value is applied at once and tracking
                // ends straight away.
                int newProgress;
                if (mTickProgress == null || mTickProgress.length <= 0) {
                    newProgress = Math.round(newProgressFloat);
                } else {
                    newProgress = Math.round(getTickProgress(newProgressFloat, true));
                }
                setProgressInternal(newProgress, true, false, false);
                onStopTrackingTouch();
            }
        } else {
            if (mTickProgress != null && mTickProgress.length > 0) {
                newProgressFloat = getTickProgress(newProgressFloat, false);
            }
            if (allowStickTo) {
                // Vibrates only when the snap moves the value away from getProgress() and a
                // vibrator was obtained.
                if (newProgressFloat != getProgress() && enableVibrator && mVibrator != null) {
                    vibrate();
                }
            }
            setProgressInternal(Math.round(newProgressFloat), true, false, false);
        }
    }

    /**
     * startY holds the horizontal fraction of the touch across the content. With width 400,
     * paddings of 20 and x = 110, the content is 360 and the fraction is (110 - 20) / 360 = 0.25;
     * on 0..200 that gives progress 50 before offsets. Touches outside the content clamp to 0 or 1
     * and skip both offsets.
     */
    protected void trackTouchEvent(MotionEvent event, boolean fromUser) {
        LogUtils2.info(TAG + " trackTouchEvent isOverSeas6():" + isOverSeas6() + " isClick:" + fromUser + " clickAnimEnable:" + clickAnimEnable + " event:" + event.toString());
        float progress;
        float thumbOffset = 0.0f;
        float touchProgressOffset = 0.0f;
        float x = event.getX();
        float y = event.getY();
        setHotspot(x, y);
        int width = getWidth();
        int contentWidth = (width - getPaddingLeft()) - getPaddingRight();
        float startY = 1.0f;
        if (isLayoutRtl() && mMirrorForRtl) {
            if (x > ((float) (width - getPaddingLeft()))) {
                startY = 0.0f;
            } else if (x < ((float) getPaddingLeft())) {
                startY = 1.0f;
            } else {
                // Mirrored RTL measures from the right edge: with the same sizes, x = 110 gives
                // (360 - 110 + 20) / 360 = 0.75.
                startY = ((((float) contentWidth) - x) + ((float) getPaddingLeft())) / ((float) contentWidth);
                thumbOffset = mTouchThumbOffset;
                touchProgressOffset = mTouchProgressOffset;
            }
        } else if (x < ((float) getPaddingLeft())) {
            startY = 0.0f;
        } else if (x > ((float) (width - getPaddingRight()))) {
            startY = 1.0f;
        } else {
            startY = (x - ((float) getPaddingLeft())) / ((float) contentWidth);
            thumbOffset = mTouchThumbOffset;
            touchProgressOffset = mTouchProgressOffset;
        }
        progress = touchProgressOffset + (((startY + thumbOffset) * ((float) (getMax() - getMinCompat()))) + ((float) getMinCompat()));
        if (mNeedSetMinSlidingValue) {
            progress = Math.max((float) minSlidingValue, progress);
        }
        // On osEnabled without isOverSeas6, the value is set directly, with no snapping, animation
        // or vibration.
        if (isOverSeas6() || !SeekbarDrawableUtils.osEnabled) {
            trackTouchSetProgress(fromUser, progress);
        } else {
            setProgressInternal(Math.round(progress), true, false, false);
        }
    }

    /**
     * mIsDragging is set before the start callback and the first trackTouchEvent, so triggerToast
     * and later moves treat the gesture as a drag.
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

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void changeTickMarkColor(int colorMore, int colorNormal) {
        super.changeTickMarkColor(colorMore, colorNormal);
        if (mTickMark != null) {
            int tickMarkSize = getResources().getDimensionPixelSize(SeekbarDimens.tickMarkSize);
            mSystemTintTickMark = SeekbarDrawableUtils.createGradientDrawable(tickMarkSize, tickMarkSize, colorMore, false, 0.0f);
            mSystemTintHighlightTickMark = SeekbarDrawableUtils.createGradientDrawable(tickMarkSize, tickMarkSize, colorNormal, false, 0.0f);
        }
    }

    /**
     * Calls the superclass directly, bypassing this class's setProgress, so no mode 2
     * reverse-mapping is applied; callers pass internal values.
     */
    private synchronized void setProgressInner(int progress, boolean animate) {
        super.setProgress(progress, animate);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable bg = getCurrentDrawableCompat();
        if (!isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
        }
        int thumbHeight;
        if (SeekbarDrawableUtils.osEnabled && DeviceUtils.isPadDevice()) {
            thumbHeight = MIN_THUMB_HEIGHT;
        } else {
            thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
            if (thumbHeight < MIN_THUMB_HEIGHT) {
                thumbHeight = MIN_THUMB_HEIGHT;
            }
        }
        int dw = 0;
        int dh = 0;
        if (bg != null) {
            dw = Math.max(getMinWidthCompat(),
                    Math.min(getMaxWidthCompat(), bg.getIntrinsicWidth())
            );
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(),
                    Math.min(getMaxHeightCompat(),
                            bg.getIntrinsicHeight())
            ));
        }
        // report our final dimensions.
        setMeasuredDimension(View.resolveSizeAndState(dw + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
                View.resolveSizeAndState(dh + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
    }

    //弹出toast
    protected void show(int mMovingX, int progress, int theMaxValue) {
        if (mToastView == null) {
            return;
        }
        if (theMaxValue >= 0) {
            progress = theMaxValue;
        }
        setToastContent(progress);
        int[] coord = new int[2];
        transToastLocation(coord, mMovingX);
        if (isToastValid) {
            if (isAttachedToWindow()) {
                if (!isShow()) {
                    if (isToastRootView()) {
                        showToastViewAnim(getToastLoc(coord));
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mToastWindow == null) {
                                    return;
                                }
                                mToastWindow.showAsDropDown(BaseVigourSeekbar.this, coord[0], coord[1]);
                                if (mToastView != null) {
                                    Animation toastAnim = AnimationUtils.loadAnimation(mContext, SettingsManager.toastShowAnim);
                                    mToastView.startAnimation(toastAnim);
                                }
                            }
                        });
                    }
                }
            }
            mDelayHandler.removeCallbacks(mDelayedToast);
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
        } else {
            dismissSpecialCase();
        }

    }

    /**
     * Announces only with system talkback handling off and either forced or an interval above 500
     * ms. Numeric bubble text is replaced by a percentage: min 0, max 50 and progress 10 give
     * "20.0".
     */
    private void startAccessibility(boolean isForce) {
        if (mFollowSystemTalkback) {
            return;
        }
        if (accessibilityUpdateTime > 500 || isForce) {
            if (isAccessibilityEnable()) {
                String content = getToastTextString(getProgress());
                if (NumberUtils.isNumeric(content)) {
                    content = "" + ((double) (getProgress() - getMinCompat()) / (getMax() - getMinCompat()) * 100);
                }
                postAnnounceForAccessibility(content);
            }
        }
    }

    @Override
    public void enableStrengthRound(boolean enable) {
        LogUtils2.info(TAG + " enableStrengthRound enable:" + enable);
        strengthRoundEnable = enable;
    }

    @Override
    public void enableStick(boolean enable) {
        enableStick = enable;
    }

    @Override
    public void enableToast(boolean enable) {
        isToastEnabled = enable;
    }

    @Override
    public void enableClickAnim(boolean enable) {
        LogUtils2.info(TAG + " enableClickAnim enable:" + enable);
        clickAnimEnable = enable;
    }

    @Override
    public void setMinSlidingValue(int minSlidingValue) {
        LogUtils2.info(TAG + " setMinSlidingValue value:" + minSlidingValue);
        this.minSlidingValue = minSlidingValue;
    }

    @Override
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        LogUtils2.info(TAG + " setNeedMinSlidingValue needMinSlidingValue:" + needMinSlidingValue);
        mNeedSetMinSlidingValue = needMinSlidingValue;
    }

    /**
     * The minimum width comes from the text of the maximum value plus padding on both sides, and
     * is never below toastMinWidth. Narrower values therefore keep the width needed for the widest
     * expected text.
     */
    protected void setToastMinWidth() {
        if (mToastTextView == null) {
            return;
        }
        int toastMinWidth = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.toastMinWidth);
        int toastPadding = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.toastPadding);
        float paintWidth = mToastTextView.getPaint().measureText(getToastTextString(getMax()));
        int toastWidth = (int) paintWidth + toastPadding * 2;
        if (mToastTextView != null) {
            ViewUtils.applyMinimumWidth(mToastTextView, Math.max(toastMinWidth, toastWidth));
        }
    }

    @Override
    @Deprecated
    public void setToastListener(SeekbarToastListener toastListener) {
        if (SeekbarDrawableUtils.osEnabled && !isOverSeas6()) {
            LogUtils2.warn(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        setToastMinWidth();
        mToastListener = toastListener;
    }

    @Override
    public void setToastListener(VProgressSeekbarCompat.ToastListenerCompat toastListener) {
        if (SeekbarDrawableUtils.osEnabled && !isOverSeas6()) {
            LogUtils2.warn(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        setToastMinWidth();
        onToastListener = toastListener;
    }

    @Override
    public void setToastListener(ToastListener toastListener) {
        if (SeekbarDrawableUtils.osEnabled && !isOverSeas6()) {
            LogUtils2.warn(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        setToastMinWidth();
        onCommonToastListener = toastListener;
    }

    @Override
    public void dismissToast() {
        if (SeekbarDrawableUtils.osEnabled && !isOverSeas6()) {
            LogUtils2.warn(TAG, " dismissToast isOverSeas but is not isOverSeas6 return ");
            return;
        }
        if (mDelayHandler != null && mDelayedToast != null) {
            mDelayHandler.removeCallbacks(mDelayedToast);
        }
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    /**
     * 负一屏，桌面，虚拟屏要特殊处理
     */
    protected void dismissSpecialCase() {
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    /**
     * Mode 2 scales the value without the realMin offset and truncates it: max 100, realMin 20,
     * setMinValue 0 and progress 50 give (int)(0.5 * 80) = 40. Other modes subtract setMinValue
     * only.
     */
    protected String getToastTextString(int progress) {
        String toastText = "";
        if (mCalculateMode == 2) {
            int useProgress = (int) (progress - setMinValue);
            int mappingProgress = (int) ((float) useProgress / getMax() * (getMax() - getRealMin()));
            toastText = mappingProgress + "";
        } else {
            toastText = progress - setMinValue + "";
        }
        return toastText;
    }


    /**
     * A negative currentProgress means "use the stored progress", and a negative targetProgress
     * means "show currentProgress". The bubble x comes from the progress fraction, not from the
     * finger: content 360 and progress 50 of 0..200 give position 90.
     */
    protected void triggerToast(int targetProgress, int currentProgress) {
        if (!isToastEnabled || (SeekbarDrawableUtils.osEnabled && !isOverSeas6())) {
            LogUtils2.warn(TAG, " triggerToast is not ToastEnabled or is not isOverSeas6");
            return;
        }
        int mProgress;
        if (currentProgress >= 0) {
            mProgress = currentProgress;
        } else {
            mProgress = getProgressInternal();
        }
        if (mNeedSetMinSlidingValue) {
            mProgress = Math.max(mProgress, minSlidingValue);
        }
        int width = getWidth();
        int contentWidth = (width - getPaddingLeft()) - getPaddingRight();
        float percent = (float) (mProgress - getMinCompat()) / (float) (getMax() - getMinCompat());
        float offsetPercent = (float) (minSlidingValue - getMinCompat()) / (float) (getMax() - getMinCompat());
        float percentX = offsetPercent * (float) contentWidth + (float) getPaddingLeft();
        // While dragging, the stored finger x is clamped to the content area, or to the
        // sliding-floor position when a floor is in use. getTickProgress later compares against
        // this clamped value.
        if (mIsDragging && mMovingX != -10000.0f) {
            if (mNeedSetMinSlidingValue) {
                if (mMovingX <= percentX) {
                    mMovingX = percentX;
                } else if (mMovingX <= (float) getPaddingLeft()) {
                    mMovingX = (float) getPaddingLeft();
                }
            } else {
                if (mMovingX <= (float) getPaddingLeft()) {
                    mMovingX = (float) getPaddingLeft();
                }
            }
            if (mMovingX >= (float) (width - getPaddingRight())) {
                mMovingX = (float) (width - getPaddingRight());
            }
        }
        int position = (int) (percent * ((float) contentWidth));
        if (!isShow()) {
            show(position, mProgress, targetProgress);
        } else {
            update(position, mProgress, targetProgress);
        }
    }

    /**
     * Moves and refreshes the bubble only while it is already showing, and restarts the dismissal
     * delay. Otherwise it only updates the text.
     */
    private void update(int mMovingX, int progress, int anotherProgress) {
        if (anotherProgress >= 0) {
            progress = anotherProgress;
        }
        setToastContent(progress);
        final int[] coordinate = new int[2];
        transToastLocation(coordinate, mMovingX);
        if (isToastValid) {
            if (isShow()) {
                if (isToastRootView()) {
                    resetToastParam(getToastLoc(coordinate));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mToastWindow.update(BaseVigourSeekbar.this, coordinate[0], coordinate[1], -1, -1);
                        }
                    });
                }
                mDelayHandler.removeCallbacks(mDelayedToast);
                mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
            }
        } else {
            dismissSpecialCase();
        }
    }

    /**
     * isToastValid tells show and update whether the bubble has text; without a text view they
     * hide it instead.
     */
    protected void setToastContent(int realProgress) {

        isToastValid = false;

        if (mToastTextView != null) {

            mToastTextView.setText(getToastTextString(realProgress));

            isToastValid = true;

        }

    }

    /**
     * A 150 ms glide from the current value to finalProgress; calls made while one runs are
     * ignored. Frames move the thumb without callbacks. The end commits with internally true to
     * force a callback, and a cancel commits with false.
     */
    protected void startStickAnimation(final float finalProgress) {
        if (isStickAnimRunning) {
            return;
        }
        isStickAnimRunning = true;
        final float startProgress = getProgressInternal();
        ValueAnimator animator = ValueAnimator.ofFloat(startProgress, finalProgress);
        animator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f));
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                setProgressInternal(Math.round(currentValue), false);
                triggerToast(Math.round(finalProgress), Math.round(currentValue));
                // Vibration happens only on a frame exactly equal to the target, and only if the
                // last getTickProgress call snapped.
                if (currentValue == finalProgress) {
                    if (allowStickTo && enableVibrator && mVibrator != null) {
                        vibrate();
                    }
                    isStickAnimRunning = false;
                }
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setProgressInternal(Math.round(finalProgress), true, false, true);
                isStickAnimRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setProgressInternal(Math.round(finalProgress), true, false, false);
                isStickAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        triggerToast(Math.round(finalProgress), Math.round(startProgress));
        animator.start();
    }

    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        if (mThumb == null) {
            return;
        }
        super.updateThumbAndTrackPos(w, h);
        final Drawable track = getCurrentDrawableCompat();
        final Drawable thumb = mThumb;
        int thumbHeight = mCurrentThumbHeight == 0 ? thumb.getIntrinsicHeight() : mCurrentThumbHeight;
        int trackHeight = currentHeight;
        int outTrackOffset = (getHeight() - trackHeight) / 2;
        int outThumbOffset = (getHeight() - thumbHeight) / 2;
        if (track != null) {
            int stretchWidth = w - getPaddingRight() - getPaddingLeft() + getStretchWidth();
            int left = -currentStartStretchDistance;
            int right = stretchWidth - currentStartStretchDistance;
            // On osEnabled, a LayerDrawable with at least two layers gets its layer at index
            // min(count - 1, 2) stretched to the unshifted right edge.
            if (SeekbarDrawableUtils.osEnabled) {
                if (track instanceof LayerDrawable) {
                    LayerDrawable bg = (LayerDrawable) track;
                    int bgLayerIndex = Math.min(bg.getNumberOfLayers() - 1, 2);
                    if (bgLayerIndex > 0) {
                        Drawable bgLayer = bg.getDrawable(bgLayerIndex);
                        if (bgLayer != null) {
                            bgLayer.setBounds(left, outTrackOffset, stretchWidth, outTrackOffset + trackHeight);
                        }
                        bg.setDrawable(bgLayerIndex, bgLayer);
                    }
                }
                mCircleRectTop = outTrackOffset;
            }
            track.setBounds(left, outTrackOffset, right, trackHeight + outTrackOffset);
        }
        if (thumb != null) {
            setStretchThumbPos(w, thumb, getScale(), outThumbOffset);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mThumb || super.verifyDrawable(who);
    }

    /**
     * Hook for osEnabled tick drawing; this class draws nothing here.
     */
    protected void drawTintTickMark(int tick, Canvas canvas) {

    }

    private void drawTrack(Canvas canvas) {
        drawCircleRect(canvas);
    }

    /**
     * Each tick is drawn by moving the canvas. The origin is moved to the content start plus half
     * a tick width and the vertical middle, then to the first tick, then by each gap. With content
     * 300 on 0..100, spacing is 3, so ticks at 20 and 50 lie 60 and then another 90 pixels along.
     * A tick at getMax() is drawn one tick width further left.
     */
    private void drawTickMarks(Canvas canvas) {

        if (mTickProgress == null) {
            return;
        }

        if (mTickMark != null) {

            if (mRefreshTick) {
                mRefreshTick = false;
            }

            final int count = mTickProgress.length;
            com.torviria.core.utils.OsVersionUtils.prepareCanvas(canvas, 0);
            if (count > 0) {

                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                mTickMark.setBounds(-halfW, -halfH, halfW, halfH);

                final float spacing = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (getMax() - getMinCompat());
                final int saveCount = canvas.save();
                int canvasY = (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2F);
                canvas.translate(getPaddingLeft() + halfW, canvasY);
                canvas.translate((mTickProgress[0] - getMinCompat()) * spacing, 0);

                for (int i = 0; i < count; i++) {

                    if (i == (count - 1)) {

                        if (mTickProgress[i] == getMax()) {
                            canvas.translate(-w, 0);
                        }

                        if (SeekbarDrawableUtils.osEnabled) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }

                    } else {
                        if (SeekbarDrawableUtils.osEnabled) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                        canvas.translate((mTickProgress[i + 1] - mTickProgress[i]) * spacing, 0);
                    }
                }

                // Restores the translations so later drawing starts from the original canvas
                // origin.
                canvas.restoreToCount(saveCount);

            }

        }
    }

    void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTracking(this);
        }
    }

    void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTracking(this);
        }
    }

    /**
     * The track is drawn first so tick marks appear on top of it.
     */
    @Override
    protected void drawSeekbarProgressbar(Canvas canvas) {
        drawTrack(canvas);
        drawTickMarks(canvas);
    }

    @Override
    protected void drawSeekbarThumb(Canvas canvas) {
        drawThumb(canvas);
    }

    /**
     * Clears dismissAnimating so a later dismiss can run. The position is applied when the show
     * animation starts.
     */
    private void showToastViewAnim(final int[] loc) {
        if (!isToastEnabled || mToastView == null) {
            return;
        }
        if (isToastRootView()) {
            dismissAnimating = false;
            Animation anim = AnimationUtils.loadAnimation(mContext, SettingsManager.toastShowAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    resetToastParam(loc);
                    mToastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mToastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mToastView.startAnimation(anim);
        }

    }

    /**
     * Runs only for the in-layout bubble when it is visible and not already dismissing; the end of
     * the animation makes it INVISIBLE.
     */
    protected void dismissToastViewAnim() {
        if (!isToastEnabled || !isToastRootView()) {
            return;
        }
        if (mToastView == null || mToastView.getVisibility() != View.VISIBLE || dismissAnimating) {
            return;
        }
        dismissAnimating = true;
        Animation anim = AnimationUtils.loadAnimation(mContext, SettingsManager.toastDismissAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissAnimating = false;
                if (mToastView == null) {
                    return;
                }
                mToastView.setTranslationX(mToastView.getTranslationX());
                mToastView.setTranslationY(mToastView.getTranslationY());
                mToastView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mToastView.startAnimation(anim);
    }

    /**
     * Skips hiding while a touch is in progress. The bubble then stays until the next show or
     * update schedules this again, or until ACTION_UP hides it directly.
     */
    private class DelayedToastDismisser implements Runnable {
        @Override
        public void run() {
            if (isToastRootView()) {
                if (!mIsTouching) {
                    dismissToastViewAnim();
                }
            } else {
                if (mToastWindow != null && mToastWindow.isShowing()) {
                    if (!mIsTouching) {
                        mToastWindow.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Each constructor passes its arguments to VSeekbarColorEffect. The fields of this class take
     * their declared initial values, including a Handler created on the constructing thread.
     */
    public BaseVigourSeekbar(Context context) {
        super(context);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
