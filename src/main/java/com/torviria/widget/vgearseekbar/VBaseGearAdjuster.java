/*
 * Tick-based logic for a seekbar that snaps progress to a fixed number of evenly spaced gear
 * levels. getLevel rounds a progress value to the nearest tick, initLevelProgressRom13_5 builds
 * the table of progress values per tick, and getLevelProgress combines them to update mCurrentTick
 * and return the snapped value. setCurrentTickLevel and the accessibility scroll action both move
 * the bar by tick, and onSeekbarProgressChanged notifies the listener only when the tick differs
 * from the last one reported, unless forced. mRemeasure marks the level table stale after the tick
 * count changes, so it is rebuilt on next use.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类主要用于基类方法的具体实现
 */
abstract class VBaseGearAdjuster extends VSeekbarColorEffect {
    private static final String TAG = "VBaseGearAdjuster" + "_vseekbar_6.1.0.1";
    /**
     * Number of gear positions; levels run from 0 to mTickCount - 1, and setTickContentDes can
     * raise it to the size of the description list.
     */
    protected int mTickCount = 0;               // tick个数，默认为 0
    /**
     * Level last computed or set; it indexes both mLevelProgress and mTickContentDes and is
     * compared with lastTick to decide whether to notify.
     */
    protected int mCurrentTick = 0;             // 当前tick的等级值，默认为 0


    /**
     * 每两个tick间宽度的1/3 作为滑动响应阈值
     * 数组等级 level(0 - (mTickCount-1))   存储对应的progress 的值
     */
    protected int[] mLevelProgress;

    // tick 对应 contentDes 的数据
    protected List<String> mTickContentDes = new ArrayList<String>();
    /**
     * Set by the accessibility delegate: true only while the last event it saw was an
     * accessibility focus event.
     */
    protected boolean isHover = false;
    /**
     * Cleared before each accessibility scroll step.
     */
    protected boolean fromKey = false;
    // mRemeasure 为 true 时重新计算 mLevelProgress，mRefreshTick 刷新刻度
    protected boolean mRemeasure = false, mRefreshTick = false;

    /**
     * Starts at 30dp and becomes a third of the pixel spacing between ticks each time the level
     * table is rebuilt, e.g. 300px of content and 4 ticks give a 100px gap and 33px.
     */
    protected int mRealStickGap = ResourceUtils.dpToPx(30);
    // 震动的tick记录
    protected int mPreVibratorTick = -1;
    // 是否允许有震动
    protected boolean allowVibratorTick = false;
    // 震动相关的 progress 记录值
    protected int mPreVibratorProgress = -1;


    public VBaseGearAdjuster(Context context) {
        super(context);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 更新level值
     *
     * @param progress 当前滑动的progress数
     * @return 对应的 level
     */
    protected int getLevel(int progress) {
        // Rounds to the nearest tick: with minimum 0, maximum 100 and 5 ticks each section is 25,
        // so progress 40 gives 1.6 + 0.5 and level 2, while 37 gives 1.98 and level 1. Progress
        // outside the range is clamped to the first or last level.
        float progressOffset = getMax() - getMinCompat();
        float tickSection = progressOffset / (mTickCount - 1);
        float percent = (progress - getMinCompat()) / tickSection;
        int level = (int) (percent + 0.5f);
        // 刚好走到最后一个，level值设置为mTickCount-1：因为第一个刻度的level值是0
        if (level >= mTickCount - 1) {
            // 假设有20个刻度，那么最后一个刻度，才是第19个刻度
            level = mTickCount - 1;
        } else if (level < 0) {
            level = 0;
        }

        return level;
    }

    protected int getLevelProgress(int progress) {
        // The table is built lazily on first use and rebuilt after setTickContentDes changes the
        // tick count.
        if (mLevelProgress == null || mRemeasure) {
            initLevelProgressRom13_5();
        }

        // Progress 70 with range 0-100 and 4 ticks gives 2.1 + 0.5, level 2, whose table value is
        // 66; mCurrentTick is updated as a side effect.
        int level = getLevel(progress);
        // 不在当前的level里面，那么给当前level赋值
        if (level != mCurrentTick) {
            mCurrentTick = level;
        }
        return mLevelProgress[level];
    }

    @Override
    public int getTickCount() {
        return mTickCount;
    }

    protected void initLevelProgressRom13_5() {
        // With no ticks the table is left as it was and mRemeasure is not cleared, so the next
        // caller tries again.
        if (mTickCount <= 0) {
            return;
        }

        // Pixel distance between adjacent ticks across the padded content width.
        float offset = (getWidth() - getPaddingLeft() - getPaddingRight()) / ((float) (mTickCount - 1));
        mRealStickGap = (int) ((offset * 1) / 3);

        int progressOffset = getMax() - getMinCompat();
        int viewOffset = getWidth() - getPaddingLeft() - getPaddingRight();
        float percent = progressOffset / (float) viewOffset;
        mLevelProgress = new int[mTickCount];
        mLevelProgress[0] = getMinCompat();
        int progressSection = progressOffset / (mTickCount - 1);
        // Every entry ends as the minimum plus i * progressSection. The integer division means
        // minimum 0 and range 100 with 4 ticks gives 0, 33, 66, 99.
        for (int i = 0; i < mTickCount; i++) {
            mLevelProgress[i] = (int) (i * offset * percent);
            if (mLevelProgress[i] != getMinCompat() + i * progressSection) {
                mLevelProgress[i] = getMinCompat() + i * progressSection;
            }
        }
        // Cleared only once the table matches the current tick count.
        mRemeasure = false;
    }

    /**
     * @param fromUser   是否由用户触发
     * @param changeTick 为 true 时即使 tick 未变化也回调
     */
    protected void onSeekbarProgressChanged(boolean fromUser, boolean changeTick) {
        // 不强制回调 && 相同tick，不做处理
        if (!changeTick && mCurrentTick == lastTick) {
            // An unforced call for the tick already reported stops here, e.g. mCurrentTick 2 with
            // lastTick 2; lastTick starts at -1, so the first call reaches the listener.
            return;
        }
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
        // Recorded even with no listener, so later unforced calls for the same tick stay silent.
        lastTick = mCurrentTick;
    }

    // 上次回调时的tick
    int lastTick = -1;

    protected abstract void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser);

    /**
     * Empty here; the accessibility scroll path calls it before a step, and onStopTrackingTouch
     * after a successful one, when mUseAllCallbackForAccessibility is set.
     */
    void onStartTrackingTouch() {

    }

    void onStopTrackingTouch() {

    }

    protected void setAccessibilityDelegate() {
        // The delegate keeps isHover in step with focus events, exposes the current tick's
        // description and the actions allowed at this position, and turns scroll actions into
        // one-tick progress steps.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override
            public void f(View host, AccessibilityEvent event) {
                super.f(host, event);
                // isHover follows the type of each event passed through here: true for
                // accessibility focus, false for any other type.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    isHover = true;
                } else {
                    isHover = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.X("");
                    info.b0("");
                    // Falls back to the tick number as text when the descriptions do not cover the
                    // current level, e.g. level 3 with a list of 3 entries.
                    if (mTickContentDes == null || mTickContentDes.size() <= mCurrentTick) {
                        info.q0(mCurrentTick + "");
                        LogUtils2.d(TAG, "mTickContentDes is null or mTickContentDes Array out of bounds");
                    } else {
                        info.q0(mTickContentDes.get(mCurrentTick));
                    }
                    // The shared builder is reset before reuse; the text is the broadcast
                    // component name and a comma when one is set, then the seekbar string
                    // resource.
                    accessibilityBuilder.setLength(0);
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(ResourceUtils.getString(mContext, SeekbarDimenRes.seekbarDimen));
                    info.l0(accessibilityBuilder.toString());

                    int progress = getProgress();
                    // Position against the bounds decides the actions: q is added above the
                    // minimum and removed at it, p is added below the maximum and removed at it.
                    if (progress > getMinCompat()) {
                        info.b(AccessibilityActionCompat.q);
                    }
                    if (progress < getMax()) {
                        info.b(AccessibilityActionCompat.p);
                    }

                    if (progress >= getMax()) {
                        info.O(AccessibilityActionCompat.p);
                    }
                    if (progress <= getMinCompat()) {
                        info.O(AccessibilityActionCompat.q);
                    }
                }
                // Added whether or not the view is enabled.
                info.b(AccessibilityActionCompat.K);
            }


            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // The default handling gets the first chance; the checks below apply only to
                // actions it did not take.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }

                if (!isEnabled()) {
                    return false;
                }
                // Scrolling past either end is refused before any step is computed.
                if (getProgress() <= getMinCompat() && action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (getProgress() >= getMax() && action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                // 不是滚动操作
                if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD && action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (!canUserSetProgress()) {
                    return false;
                }

                // 步长值
                int step = Math.max(1, Math.round((getMax() - getMinCompat()) / (float) (mTickCount - 1)));
                // The step is one tick's worth of progress, rounded and at least 1: range 100 over
                // 4 ticks gives 33; backward scrolling negates it.
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    step = -step;
                }
                if (mUseAllCallbackForAccessibility) {
                    onStartTrackingTouch();
                }
                fromKey = false;
                // The stop callback and onKeyChange run, and true is returned, only when
                // setProgressInternal reports success.
                if (setProgressInternal(getProgress() + step, true, true)) {
                    if (mUseAllCallbackForAccessibility) {
                        onStopTrackingTouch();
                    }
                    onKeyChange();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setCurrentTickLevel(int level) {
        // Moves only the tick marker, not the progress; the listener hears of it only when the
        // tick differs from the last one reported.
        setCurrentTickLevel(level, false);
    }

    /**
     * 设置每个tick 的contentDescription 数据
     *
     * @param tickContentDes 每个tick的描述
     */
    @Override
    public void setTickContentDes(List<String> tickContentDes) {
        // The list may be longer than the current tick count; the count then grows to the list
        // size and the level table is marked for rebuild. The list is kept by reference.
        if (tickContentDes.size() < mTickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        } else {
            mTickContentDes = tickContentDes;
            if (mTickCount != tickContentDes.size()) {
                mRemeasure = true;
            }
            mTickCount = tickContentDes.size();
        }
    }

    /**
     * @param tick     当前level档
     * @param fromUser true 需要带动progress跟着变化，false的话不需要
     */
    @Override
    public void setCurrentTickLevel(int tick, boolean fromUser) {
        // Needs at least two ticks; with one or none the call does nothing, not even a listener
        // callback.
        if (mTickCount > 1) {
            // Out-of-range levels are clamped, e.g. 9 with 5 ticks becomes 4 and -1 becomes 0.
            if (tick >= mTickCount - 1) {
                tick = mTickCount - 1;
            } else if (tick < 0) {
                tick = 0;
            }
            if (mCurrentTick != tick) {
                if (fromUser) {
                    // Rebuilt when null or when mRemeasure is pending.
                    if (mLevelProgress == null || mRemeasure) {
                        initLevelProgressRom13_5();
                    }
                    // Moves progress to the tick's table value, e.g. level 2 of 4 over 0-100 gives
                    // 66.
                    setProgress(mLevelProgress[tick], false);
                }
                // 设置tick值之后，还原震动相关标志位
                allowVibratorTick = false;
                // A tick change clears the vibration state and requests a tick redraw through
                // mRefreshTick.
                mPreVibratorProgress = -1;
                mRefreshTick = true;
                invalidate();
            }
            mCurrentTick = tick;
            // fromUser forces the listener call even for an unchanged tick, while the listener is
            // told the change did not come from the user.
            onSeekbarProgressChanged(false, fromUser);
        }
    }
}
