/*
 * Adapts the compat seekbar to the responsive grid system and forwards seekbar settings to the
 * wrapped bar. Grid state lives in the GridContainerManager singleton, keyed by the view that
 * getView returns, which is this object. The attribute-taking constructors parse grid attributes
 * after the super constructor finishes, so the view exists when it is registered. The init
 * overloads all funnel into initProgressBar with false as the fourth argument. Most setters
 * forward only to mBaseSeekbar, so calls made while it is null are silently dropped.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerManager;

import gridrule.GridRule;
import gridrule.GridRuleBindable;

public class VProgressSeekbarCompat extends VSeekbarBaseCompat implements GridRuleBindable {
    private static final String TAG = "_VProgressSeekbarCompat_vseekbar_6.1.0.1";

    /**
     * Only this constructor skips gridAttrParse, so a bar built from code alone starts with no
     * grid attributes.
     */
    public VProgressSeekbarCompat(Context context) {
        super(context);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridAttrParse(attrs, 0, 0);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Used as the lookup key for every GridContainerManager call, so binding and reading a grid
     * rule refer to the same entry.
     */
    public View getView(){
        return this;
    }
    @Override
    public boolean filterBreakPoint(int mBaseContainer, Configuration config, ResponsiveState state, Object callParams) {
        GridContainerManager.getInstance().getGridContainer().filterBreakPoint(mBaseContainer, config, state, callParams);
        return true;
    }
    @Override
    public void bindGridRule(GridRule gridRuleInfo) {
        // Stores the rule against this view; getGridRule below reads it back from the same
        // singleton using the same view key.
        GridContainerManager.getInstance().bindGridRule(getView(), gridRuleInfo,true);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerManager.getInstance().getGridRule(getView());
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerManager.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Convenience overload that gathers the current resources configuration and the container's
     * responsive state, then passes null as callParams. It returns true in every case.
     */
    public boolean filterBreakPoint(int breakPoint) {
        Context context = getView().getContext();
        Configuration config = context.getResources().getConfiguration();
        ResponsiveState state = GridContainerManager.getInstance().getGridContainer().getResponsiveState();

        filterBreakPoint(breakPoint,config,state,null);
        return true;
    }

    public void init(boolean stringForAccessibility) {
        // Supplies -1 and -2 as padding start and end, the same defaults that the anchor overload
        // below uses.
        init(stringForAccessibility, -1, -2);
    }

    public void init(boolean stringForAccessibility, int paddingStart, int paddingEnd) {
        initProgressBar(stringForAccessibility, paddingStart, paddingEnd, false);
    }

    public void init(boolean stringForAccessibility, View anchor, View customToastRoot) {
        initProgressBar(stringForAccessibility, -1, -2, false, anchor, customToastRoot);
    }

    public void init(boolean stringForAccessibility, int paddingStart, int paddingEnd, View anchor, View customToastRoot) {
        initProgressBar(stringForAccessibility, paddingStart, paddingEnd, false, anchor, customToastRoot);
    }

    /**
     * Forwards to initOnceBase and always passes false as the second argument.
     */
    public void initOnce(boolean mIsGlobalTheme) {
        initOnceBase(mIsGlobalTheme, false);
    }

    /**
     * Deprecated. The given listener is not notified; empty callbacks are installed instead.
     *
     * @param listener Listener to set
     */
    @Deprecated
    public void setOnSeekBarChangeListener(OnSeekBarChangeListenerCompat listener) {
        // Custom seekbars take the gear-style callbacks on mBaseSeekbar. Otherwise the platform
        // callbacks go to mSeekbar, but only when it is non-null; when it is null nothing happens
        // and nothing is logged.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new GearSeekbarChangeListener() {
                @Override
                public void onStartTracking(VBaseSeekbar seekbar) {

                }

                @Override
                public void onStopTracking(VBaseSeekbar seekbar) {

                }

                @Override
                public void onGearChanged(VBaseSeekbar seekbar, int gear, boolean fromUser) {

                }
            });
        } else {
            if (mSeekbar != null) {
                mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }
    }

    @Override
    public void setOnSeekBarChangeListener(VGearChangeListener listener) {
        // Unlike the deprecated overload, this one picks the target by null checks rather than by
        // isCustomSeekbar(). mBaseSeekbar wins when present, mSeekbar is the fallback, and when
        // both are null only an error log is written.
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setOnSeekBarChangeListener(new GearSeekbarChangeListener() {
                @Override
                public void onStartTracking(VBaseSeekbar seekbar) {

                }

                @Override
                public void onStopTracking(VBaseSeekbar seekbar) {

                }

                @Override
                public void onGearChanged(VBaseSeekbar seekbar, int gear, boolean fromUser) {

                }
            });
        } else {
            if (mSeekbar != null) {
                mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            } else {
                LogUtils2.e(TAG, "mBaseSeekbar is null and mSeekbar is null ");
            }
        }
    }

    /**
     * Deprecated. Forwards the listener to the custom seekbar.
     *
     * @param listener Listener to set
     */
    @Deprecated
    @Override
    public void setToastListener(ToastListenerCompat listener) {
        // A null listener, or a bar that is not custom, makes this a no-op.
        if (listener != null && isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(listener);
        }
    }

    public void setAccessibilityUpdateTime(long uptime) {
        // Has an effect only when the progress bar is a BaseVigourSeekbar; any other bar type
        // ignores the update time.
        if (getProgressBar() instanceof BaseVigourSeekbar) {
            ((BaseVigourSeekbar) getProgressBar()).setAccessibilityUpdateTime(uptime);
        }
    }

    /**
     * This override and the six that follow share one pattern: each forwards to mBaseSeekbar only,
     * so on a bar that has only mSeekbar the call does nothing.
     */
    @Override
    public void setTickProgress(int[] tickProgress) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setTickProgress(tickProgress);
        }
    }

    @Override
    public void setCalculateMode(int mode) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setCalculateMode(mode);
        }
    }

    @Override
    public void setMinSlidingValue(int minSlidingProgress) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMinSlidingValue(minSlidingProgress);
        }
    }

    @Override
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setNeedMinSlidingValue(needMinSlidingValue);
        }
    }

    @Override
    public void setUseAllCallbackForAccessibility(boolean useAllCallbackForAccessibility) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setUseAllCallbackForAccessibility(useAllCallbackForAccessibility);
        }
    }

    @Override
    public void restoreOriginThumb() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.restoreOriginThumb();
        }
    }

    @Override
    public void restoreOriginProgressDrawable() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.restoreOriginProgressDrawable();
        }
    }

    @Override
    public void refreshTrackAndThumb() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.refreshTrackAndThumb();
        }
    }

    /**
     * Empty marker type accepted by the deprecated listener overload; it declares no callbacks.
     */
    @Deprecated
    public interface OnSeekBarChangeListenerCompat {

    }


    /**
     * Deprecated
     */
    @Deprecated
    public interface ToastListenerCompat {
    }
}
