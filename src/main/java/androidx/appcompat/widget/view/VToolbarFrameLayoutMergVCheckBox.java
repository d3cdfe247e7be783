/*
 * Hosts exactly one child at index 0 and swaps it according to mViewGroupUIMode: mode 1 shows a
 * VToolbarCheckBox, mode 2 a VProgressBar, and any other value the subclass's view from
 * createChildView. ensureChild builds or reuses the needed child and puts it in place through
 * ToolbarLayoutUtils.replaceChildView. It then copies the stored click listener and the frame's
 * enabled state onto that child and moves accessibility focus from the frame to the child. Child
 * views are kept in fields once built, and custom check colors are remembered, so switching modes
 * back and forth reuses them. Night-mode and visibility changes call
 * ToolbarLayoutUtils.refreshThemeColor.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import app.toolbar.ClickListenerWrapper;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.ToolbarLayoutUtils;
import com.torviria.widget.toolbar.BaseAreaManager;

public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {

    private static final String TAG = "VToolbarFrameLayoutMergVCheckBox";

    protected Context mContext;
    private View.OnClickListener mOnClickListener;
    private VToolbarCheckBox.CheckTypeChangedListener mVCheckTypeChangedListener;

    /**
     * Holds only the night-mode bits of the configuration's uiMode, so onConfigurationChanged
     * reacts to day/night switches and ignores every other configuration change.
     */
    private int mCurrentUiMode;
    /**
     * 子view树 mChildView
     */
    protected ChildView mChildView;
    /**
     * 子view树 vCheckBox
     */
    protected View mVCheckBox;
    /**
     * 子view树 vProgressBar
     */
    protected View mVProgressBar;
    /**
     * 使用模块
     */
    protected int mViewGroupUIMode = 0;
    /**
     * 自定义选择框的背景色
     */
    private int mCustomCheckBackgroundColor = 0;
    /**
     * 自定义选择框边框的颜色
     */
    private int mCustomCheckFrameColor = 0;
    /**
     * Passed to the check box, to the click-listener wrapper and to the theme refresh, and
     * consulted for whether night-mode changes should recolor this view.
     */
    protected final VToolbar mVToolbar;

    public VToolbarFrameLayoutMergVCheckBox(Context context, VToolbar vToolbar, int defStyle, int defStyleRes) {
        super(context, null, defStyle, defStyleRes);
        mContext = context;
        mVToolbar = vToolbar;
        // Masking with UI_MODE_NIGHT_MASK keeps the night/day bits only, matching the value
        // compared later in onConfigurationChanged.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initAttr();
        ComponentReportUtils.report(this, "6.1.0.6");
    }

    private void initAttr() {
        OsVersionUtils.applyViewMode(this, 0);
        setFocusable(true);
        // Wrap-content centered params let the frame take the size of whichever single child it
        // currently holds.
        final VToolbarInternal.LayoutParams lp = new VToolbarInternal.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setLayoutParams(lp);
        ViewUtils.enableTouchFeedback(this);
        // mViewGroupUIMode is still 0 here, so this builds the subclass child by calling
        // createChildView from inside the constructor, before the subclass's own field
        // initializers and constructor body run; createChildView must not rely on them.
        ensureChild();
    }

    /**
     * 构建子view
     */
    public abstract ChildView createChildView();
    /**
     * 获取子view的布局
     */
    public abstract FrameLayout.LayoutParams getChildViewLayoutPrams(View childView);

    /**
     * 重建子view
     */
    private void ensureChild() {
        // The previous child is read from index 0, which holds the only child ensureChild ever
        // installs; replaceChildView takes it together with the new child.
        View originChild = getChildAt(0);
        View targetChild = null;
        if (mViewGroupUIMode == 1) {
            // The check box is built once and reused; later calls in mode 1 only reapply gravity,
            // layout and colors.
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                VToolbarCheckBox.preLoadCheckFrameColor(mVToolbar);
                mVCheckBox = new VToolbarCheckBox(getContext(), mVToolbar);
                mVCheckBox.setId(BaseAreaManager.checkBoxId);
                ((VToolbarCheckBox) mVCheckBox).setCheckTypeChangedListener(new VToolbarCheckBox.CheckTypeChangedListener() {
                    @Override
                    public void onStatusChanged(CompoundButton buttonView, int status) {
                        // Status changes are forwarded only while mode 1 is active, so a check box
                        // left over after switching to another mode stays silent.
                        if (mVCheckTypeChangedListener != null && mVCheckBox != null) {
                            if (mViewGroupUIMode != 1) {
                                return;
                            }
                            mVCheckTypeChangedListener.onStatusChanged(buttonView, status);
                        }
                    }
                });
            }
            targetChild = mVCheckBox;
            VToolbarCheckBox vCheckBox = (VToolbarCheckBox) mVCheckBox;
            vCheckBox.setGravity(Gravity.CENTER);
            vCheckBox.requestLayoutInternal();
            // Zero stands for no custom color, so only colors set through setCustomCheckFrameColor
            // or setCustomCheckBackgroundColor are reapplied when the check box is shown again.
            if (mCustomCheckFrameColor != 0) {
                vCheckBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
            }
            if (mCustomCheckBackgroundColor != 0) {
                vCheckBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
            }
        } else if (mViewGroupUIMode == 2) {
            if (!(mVProgressBar instanceof VProgressBar)) {
                mVProgressBar = new VProgressBar(getContext());
                mVProgressBar.setId(BaseAreaManager.progressBarId);
            }
            targetChild = mVProgressBar;
        } else {
            if (mChildView == null) {
                mChildView = createChildView();
            }
            targetChild = mChildView;
        }
        // getChildViewLayoutPrams is asked for params of the child about to be shown, so a
        // subclass must return usable params for the check box and the progress bar too, not only
        // for its own view.
        ToolbarLayoutUtils.replaceChildView(this, originChild, targetChild, getChildViewLayoutPrams(targetChild));
        // The stored listener may still be null if setOnClickListener was never called; a new
        // child picks up whatever listener was last set.
        ViewUtils.setClickListenerSafe(targetChild, mOnClickListener);
        ViewUtils.setEnabled(targetChild, isEnabled());
        ViewUtils.enableTouchFeedback(targetChild);
        ViewUtils.setFocusable(targetChild, false);
        // The frame is hidden from accessibility and the shown child is exposed instead, so screen
        // readers land on the actual control.
        ViewUtils.setImportantForAccessibility(this, IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewUtils.setImportantForAccessibility(targetChild, IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public ChildView getChildView() {
        return mChildView;
    }

    /**
     * Reads the subclass child's description even when mode 1 or 2 is showing a different child.
     */
    public CharSequence getChildViewContentDescription() {
        return mChildView.getContentDescription();
    }

    /**
     * Returns the check box once it has been built, even after the mode has moved away from 1, and
     * null only if mode 1 was never entered.
     */
    public VToolbarCheckBox getVCheckBox() {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) mVCheckBox;
    }

    private VProgressBar getVProgressBar() {
        if (!(mVProgressBar instanceof VProgressBar)) {
            return null;
        }
        return (VProgressBar) mVProgressBar;
    }

    /**
     * Gives -1 when no check box has been built yet.
     */
    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return mViewGroupUIMode;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newNightStatus = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode != newNightStatus) {
            mCurrentUiMode = newNightStatus;
            // The stored night bits are updated even when the toolbar does not follow
            // configuration changes, so a later switch is compared against the current mode.
            if(mVToolbar.isNightModeFollowwConfigurationChange()) {
                ToolbarLayoutUtils.refreshThemeColor(mContext, mVToolbar, this);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refreshes on every visibility change, hiding included; nothing is done while no toolbar
        // reference is present.
        if(mVToolbar != null){
            ToolbarLayoutUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Every ISystemColorRom14 callback in this class has an empty body, so invoking them leaves
     * this view's colors unchanged.
     */
    @Override
    public void setViewDefaultColor() { }

    @Override
    public void setSystemColorRom13AndLess(float colorRom13AndLess) { }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorsRom14ByDayMode) { }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorRom14NightMode) { }

    @Override
    public void setMyDynamicColor() { }

    @Override
    public void setMyDynamicColorNightMode() { }


    public void resetDefColor() {
        // Does nothing, not even clearing stored colors, until the check box has been built.
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        // Clearing the stored colors keeps a later ensureChild from reapplying them after the
        // reset.
        mCustomCheckFrameColor = 0;
        mCustomCheckBackgroundColor = 0;
        ((VToolbarCheckBox) mVCheckBox).resetDefColor();
    }

    public void setChildViewContentDes(CharSequence description) {
        ViewUtils.setContentDescription(mChildView, description);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // The description goes to the subclass child rather than the frame, which matches the
        // frame being hidden from accessibility in ensureChild.
        ViewUtils.setContentDescription(mChildView, contentDescription);
    }

    public void setCustomCheckBackgroundColor(int color) {
        // A color set before the check box exists is dropped, not stored, so set colors only after
        // mode 1 has been entered at least once.
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vCheckBox = (VToolbarCheckBox) mVCheckBox;
        // Stored so ensureChild can reapply it; passing 0 stores the no-custom-color value, so
        // nothing is reapplied on the next rebuild.
        mCustomCheckBackgroundColor = color;
        vCheckBox.setCustomCheckBackgroundColor(color);
    }

    public void setCustomCheckFrameColor(int color) {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vCheckBox = (VToolbarCheckBox) mVCheckBox;
        mCustomCheckFrameColor = color;
        vCheckBox.setCustomCheckFrameColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reaches the check box and the subclass child but not the progress bar; ensureChild
        // copies isEnabled onto whichever child it installs.
        ViewUtils.setEnabled(mVCheckBox, enabled);
        ViewUtils.setEnabled(mChildView, enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // The listener is wrapped with the toolbar first, and the wrapped one is what the frame,
        // the check box and the subclass child all receive.
        clickListener = ClickListenerWrapper.wrap(mVToolbar, clickListener);
        super.setOnClickListener(mOnClickListener = clickListener);
        ViewUtils.setClickListenerSafe(mVCheckBox, mOnClickListener);
        // The progress bar is not updated here; it receives the stored listener the next time
        // ensureChild installs it.
        ViewUtils.setClickListenerSafe(mChildView, mOnClickListener);
    }

    public void setVCheckBoxSelectType(int selectType, VToolbarCheckBox.CheckTypeChangedListener vCheckTypeChangedListener) {
        // Silently ignored when no check box has been built.
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().setVCheckBoxSelectType(selectType, vCheckTypeChangedListener);
    }

    public void setVCheckTypeChangedListener(VToolbarCheckBox.CheckTypeChangedListener vCheckTypeChangedListener) {
        mVCheckTypeChangedListener = vCheckTypeChangedListener;
    }

    public void setViewGroupUIMode(int uiMode) {
        // Setting the current mode again skips the select-type reset and the child rebuild.
        if (mViewGroupUIMode == uiMode) {
            return;
        }
        mViewGroupUIMode = uiMode;
        // Before swapping, any existing check box gets select type 30 with an empty anonymous
        // listener; this is skipped when no check box has been built.
        setVCheckBoxSelectType(30, new VToolbarCheckBox.CheckTypeChangedListener() {
        });
        ensureChild();
    }
}
