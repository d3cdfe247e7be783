/*
 * Gear seekbar wrapper that implements GridRuleHost by routing grid rule binding, lookup,
 * attribute parsing and breakpoint filtering to the shared GridContainerHelper, always with itself
 * as the view. Constructors that receive an attribute set parse grid attributes after the
 * superclass has run. The init overloads fill in defaults and end in initProgressBar, while
 * initOnce goes through initOnceBase. Listener setters and setVelocityThreshold act on whichever
 * inner bar is in use: mBaseSeekbar for a custom seekbar, otherwise mSeekbar.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerHelper;

import gridrule.GridRule;
import gridrule.GridRuleHost;

/**
 * 档位调节seekbar
 */
public class VGearSeekbarCompat extends VSeekbarBaseCompat implements GridRuleHost {

    public VGearSeekbarCompat(Context context) {
        // There is no attribute set here, so grid attributes are not parsed.
        super(context);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grid attributes are parsed only after the superclass has set up the view.
        gridAttrParse(attrs, 0, 0);
    }

    @Override
    public void bindGridRule(GridRule rule) {
        // Binding and lookup both key on this view in the helper's shared instance.
        GridContainerHelper.getInstance().bindGridRule(getView(), rule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerHelper.getInstance().getGridRule(getView());
    }

    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerHelper.getInstance().parseAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean filterBreakPoint(int currentBreakPoint, Configuration config, ResponsiveState watcher, Object breakPoint) {
        // Delegates to the helper's grid container and returns true regardless of what that call
        // does.
        GridContainerHelper.getInstance().getGridContainer().filterBreakPoint(currentBreakPoint, config, watcher, breakPoint);
        return true;
    }

    public boolean filterBreakPoint(int breakPoint) {
        // The configuration comes from this view's resources, the state from the helper's
        // container, and no breakpoint object is passed.
        filterBreakPoint(breakPoint, getView().getContext().getResources().getConfiguration(), GridContainerHelper.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 使用默认参数的初始化方法
     *
     * @param isDeepMode true 深色模式
     */
    public void init(boolean isDeepMode) {
        // -1 and -2 are the default description ids, as in the other short overloads.
        init(isDeepMode, -1, -2);
    }

    public void init(boolean isDeepMode, boolean isNewStyle) {
        init(isDeepMode, -1, -2, isNewStyle);
    }

    public void init(boolean isDeepMode, int contentDesIds, int arrDesId, boolean isNewStyle) {
        // Assigned before delegating, so it is already set while the bar initializes.
        this.isNewStyle = isNewStyle;
        init(isDeepMode, contentDesIds, arrDesId);
    }

    public void init(boolean isDeepMode, int contentDesIds, int arrDesId) {
        // Every init overload ends in initProgressBar with true; the forms taking views pass mRoot
        // and localView on.
        initProgressBar(isDeepMode, contentDesIds, arrDesId, true);
    }

    public void init(boolean isDeepMode, View mRoot, View localView) {
        initProgressBar(isDeepMode, -1, -2, true, mRoot, localView);
    }

    public void init(boolean isDeepMode, int contentDesIds, int arrDesId, View mRoot, View localView) {
        initProgressBar(isDeepMode, contentDesIds, arrDesId, true, mRoot, localView);
    }

    /**
     * 只初始化一次
     *
     * @param isDeepMode true 深色模式
     */
    public void initOnce(boolean isDeepMode) {
        // Goes through initOnceBase rather than initProgressBar.
        initOnceBase(isDeepMode, true);
    }

    public void initOnce(boolean isDeepMode, boolean isNewStyle) {
        this.isNewStyle = isNewStyle;
        initOnce(isDeepMode);
    }

    @Deprecated
    public interface LegacyOnSeekBarChangeListener {
    }

    @Override
    public void setOnSeekBarChangeListener(VGearChangeListener listener) {
        // A custom seekbar takes the listener on mBaseSeekbar; otherwise it goes on mSeekbar when
        // that exists.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new VSeekbarChangeListener() {
                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekBar) {
                }

                @Override
                public void onProgressChanged(VBaseSeekbar seekBar, int progress, boolean fromUser) {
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

    @Deprecated
    public void setOnSeekBarChangeListener(LegacyOnSeekBarChangeListener listener) {
        // Same routing to the inner bar as the VGearChangeListener form.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new VSeekbarChangeListener() {
                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekBar) {
                }

                @Override
                public void onProgressChanged(VBaseSeekbar seekBar, int progress, boolean fromUser) {
                }
            });
        } else {
            // A null mSeekbar leaves nothing to attach to, so the call does nothing.
            SeekBar mSeekbar = this.mSeekbar;
            if (mSeekbar != null) {
                mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {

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

    /**
     * 设置滑动切换的阈值
     *
     * @param velocityThreshold 阈值
     */
    public void setVelocityThreshold(int velocityThreshold) {
        // Only a VAbsSeekbarNewStyle inner bar takes a threshold; with any other bar, or none, the
        // call does nothing.
        if (mBaseSeekbar instanceof VAbsSeekbarNewStyle)
            ((VAbsSeekbarNewStyle) mBaseSeekbar).setVelocityThreshold(velocityThreshold);
    }
}
