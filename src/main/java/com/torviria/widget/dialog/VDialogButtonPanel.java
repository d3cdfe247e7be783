/*
 * Lays out a dialog's buttons as a LinearLayout that switches between a horizontal row and a
 * vertical stack. onMeasure takes one of two paths. When DialogDeviceHelper reports a custom
 * button width, it measures once and only sets each VButton's minimum width from the panel, window
 * and screen widths. Otherwise it measures the row, checks each visible label in an offscreen
 * TextView at half the width, and calls setStackedInner to go vertical and remeasure.
 * setStackedInner saves each button's row margins, weight, gravity and padding in
 * unstackedParamsMap by child index, and the centered row path restores them from there.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.button.VButton;

import java.util.HashMap;
import java.util.Map;

public class VDialogButtonPanel extends LinearLayout {

    private static final int DOUBLE_VISIBLE_COUNT = 2;
    private static final int PEEK_BUTTON_DP = 16;
    private static final int SINGLE_VISIBLE_COUNT = 1;
    private static final int STACK_VISIBLE_COUNT = 3;
    private static final String TAG = "VDialogButtonPanel";

    private boolean mForceStacking;
    /**
     * Starts at -1 so the first measured width always counts as growth and lets an already stacked
     * panel try the row again.
     */
    private int mLastWidthSize = -1;
    private int mMinimumHeight = 0;
    private int dividerHeightResId = 0;
    private GradientDrawable dividerDrawable = null;
    /**
     * Never added to the panel; it is used only to count how many lines a button label would need
     * at a given width.
     */
    private TextView measureTextView;
    /**
     * Keyed by child index, so the saved values only match while the children keep the same
     * indices between stacking and unstacking.
     */
    private final Map<Integer, UnstackedButtonParams> unstackedParamsMap;
    private final Point screenSizePoint = new Point();
    private final Point windowSizePoint = new Point();
    private boolean mFullScreenStyle = true;
    private boolean mIsSplitLayout = false;
    private final WindowManager mWindowManager;
    private int mDialogType = 0;
    private final boolean isPad = DeviceUtils.isPad();

    public VDialogButtonPanel(Context context) {
        this(context, null);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the divider drawable once from the optional dividerHeight attribute;
     * refreshDividerDrawable later resizes and reapplies it or clears the divider.
     */
    public VDialogButtonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsSplitLayout = DialogDeviceHelper.isSplitLayout(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, DialogStyleable.VDialogButtonPanel);
        dividerHeightResId = a.getResourceId(DialogStyleable.VDialogButtonPanel_dividerHeight, 0);
        a.recycle();
        dividerDrawable = new GradientDrawable();
        if (dividerHeightResId != 0) {
            dividerDrawable.setSize(1, getResources().getDimensionPixelSize(dividerHeightResId));
        }
        measureTextView = new TextView(context);
        measureTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        unstackedParamsMap = new HashMap<>();
        refreshDividerDrawable();
    }

    @Override
    public int getMinimumHeight() {
        // Returns the larger of the field and the view's own minimum, which onMeasure updates
        // through setMinimumHeight.
        return Math.max(mMinimumHeight, super.getMinimumHeight());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshDividerDrawable();
        // Re-reads the split layout state 100 ms after the configuration change and requests
        // layout only if it differs from the stored value.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final boolean isSplit = DialogDeviceHelper.isSplitLayout(mContext);
                if (mIsSplitLayout != isSplit) {
                    mIsSplitLayout = isSplit;
                    requestLayout();
                }
            }
        }, 100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置按钮最小宽度
        if (DialogDeviceHelper.isCustomButtonWidth(mContext)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            try {
                // Fills the real screen size and the window size used by the window mode check
                // below; if this throws, the points keep their earlier values, which start at 0,0.
                mWindowManager.getDefaultDisplay().getRealSize(screenSizePoint);
                mWindowManager.getDefaultDisplay().getSize(windowSizePoint);
            } catch (Exception e) {
                LogUtils2.e(TAG, "exception in measure");
            }
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof VButton) {
                    if (DialogDeviceHelper.isWidthScaledButton(mContext)) {
                        if (!isPad && !DialogDeviceHelper.isCustomButtonWidth(mContext)) {
                            int selfWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                            int threshold1 = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_scale_upper_width);
                            int threshold2 = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_scale_lower_width);
                            int minWidth = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_min_width_small);
                            int maxBtnMinWidth = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_min_width_large);
                            if (selfWidth >= threshold1) {
                                ((VButton) view).setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_min_width_large));
                            } else if (selfWidth >= threshold2) {
                                ((VButton) view).setMinWidth(minWidth + (int) ((1.0F * (selfWidth - threshold2)) / (threshold1 - threshold2) * (maxBtnMinWidth - minWidth)));
                            } else {
                                ((VButton) view).setMinWidth(minWidth);
                            }
                        } else {
                            // Interpolates the minimum width linearly between the two thresholds;
                            // e.g. lower 300, upper 500, min 100, max 200 and a panel width of 400
                            // give 100 + (100 / 200) * 100 = 150.
                            int selfWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                            int threshold1 = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.wide_button_scale_upper_width);
                            int threshold2 = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.wide_button_scale_lower_width);
                            int minWidth = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.wide_button_min_width_small);
                            int maxBtnMinWidth = ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.wide_button_min_width_large);
                            if (selfWidth >= threshold1) {
                                ((VButton) view).setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.wide_button_min_width_large));
                            } else if (selfWidth >= threshold2) {
                                ((VButton) view).setMinWidth(minWidth + (int) ((1.0F * (selfWidth - threshold2)) / (threshold1 - threshold2) * (maxBtnMinWidth - minWidth)));
                            } else {
                                ((VButton) view).setMinWidth(minWidth);
                            }
                        }
                    } else if ((!isPad && (DialogDeviceHelper.isPhoneWindowMode(mContext) || DialogDeviceHelper.isPhoneDisplayMode(mContext))) || (isPad && DialogDeviceHelper.isPadWindowMode(mContext))) {
                        // Uses the small minimum width only when the window width is within the
                        // threshold, and either the screen width is too or mDialogType is below
                        // 2000, and the full screen split layout case does not apply with a wider
                        // screen; otherwise the large minimum is used.
                        if (windowSizePoint.x <= ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_window_width_threshold) && (screenSizePoint.x <= ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_window_width_threshold) || mDialogType < 2000) && (!mFullScreenStyle || !mIsSplitLayout || screenSizePoint.x <= ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.button_window_width_threshold))) {
                            if (isPad && DialogDeviceHelper.isPadWindowMode(mContext)) {
                                ((VButton) view).setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DialogDeviceHelper.isWideButtonStyle() ? DialogDimens.pad_wide_button_min_width : DialogDimens.button_min_width_small));
                            } else {
                                ((VButton) view).setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DialogDeviceHelper.isWideButtonStyle() ? DialogDimens.wide_button_min_width_small : DialogDimens.button_min_width_small));
                            }
                        } else {
                            ((VButton) view).setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DialogDeviceHelper.isWideButtonStyle() ? DialogDimens.wide_button_min_width_large : DialogDimens.button_min_width_large));
                        }
                    }
                    // Applied last, so a fixed width replaces any minimum width set above.
                    if (DialogDeviceHelper.isFixedButtonWidth(mContext)) {
                        ((VButton) view).setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DialogDimens.fixed_button_min_width));
                    }
                    // Lets the button re-fit its text after its minimum width may have changed.
                    if (((VButton) view).isAutoAdjustMultiLine()) {
                        ((VButton) view).refreshAutoAdjustText();
                    }
                }
            }
            return;
        }
        final int allowedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // When the allowed width grows, an unforced stack is undone so the row can be tested again
        // at the new width.
        if (!mForceStacking) {
            if (allowedWidth > mLastWidthSize) {
                if (isStacked()) {
                    setStackedInner(false, allowedWidth);
                }
            }
            mLastWidthSize = allowedWidth;
        }
        boolean needsRemeasure = false;
        int initialWidthMeasureSpec = widthMeasureSpec;
        // An AT_MOST pass lets LinearLayout report MEASURED_STATE_TOO_SMALL when the buttons do
        // not fit, which an EXACTLY spec would not show.
        if (!isStacked() && View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            // Measure with AT_MOST first to learn the natural width, then remeasure with the original spec.
            initialWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    allowedWidth, View.MeasureSpec.AT_MOST);
            needsRemeasure = true;
        }
        super.onMeasure(initialWidthMeasureSpec, heightMeasureSpec);
        if (!isStacked()) {
            boolean needsStacking = false;
            int visibleBtnCount = 0;
            final int stateDependentBits = (getMeasuredWidthAndState() & View.MEASURED_STATE_MASK);
            // A button label that needs too many lines in half of the width requires stacking.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof VButton && child.getVisibility() == View.VISIBLE) {
                    visibleBtnCount++;
                    measureTextView.setText(((VButton) child).getButtonTextView().getText());
                    measureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((VButton) child).getButtonTextView().getTextSize());
                    // Each label is tested against half the panel less the button's padding and
                    // text inset; e.g. width 600, padding 20 + 20, inset 10 gives 300 - 50 = 250
                    // px.
                    int childAvailableWidth = allowedWidth / 2 - child.getPaddingEnd() - child.getPaddingStart() - ResourceUtils.getDimensionPixelSize(getContext(), DialogDimens.button_text_inset);
                    int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childAvailableWidth, MeasureSpec.AT_MOST);
                    // A height large enough not to limit the text, while staying inside the size
                    // bits of a measure spec.
                    int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                    measureTextView.measure(widthMeasureSpec2, heightSpec);
                    boolean isOverLine2 = measureTextView.getLineCount() > 2;
                    boolean isLine2 = measureTextView.getLineCount() > 1;
                    boolean isButtonArea100W = childAvailableWidth < ResourceUtils.getDimensionPixelSize(getContext(), DialogDimens.button_area_min_width);
                    // Two lines already count as too many when the half-width area is below the
                    // minimum button area width.
                    isOverLine2 = isOverLine2 || (isLine2 && isButtonArea100W);
                    needsStacking |= isOverLine2;
                }
            }
            if (DialogDeviceHelper.isCenteredButtonStyle(getContext())) {
                // In the centered style, stacking happens for two visible buttons with an
                // overflowing label, for three visible buttons, or when forced; a single button
                // stacks only when forced.
                needsStacking = (visibleBtnCount == DOUBLE_VISIBLE_COUNT && needsStacking) || visibleBtnCount == STACK_VISIBLE_COUNT || mForceStacking;
            } else {
                // In the other style, the label check is replaced by the TOO_SMALL state from the
                // AT_MOST pass, with the same three-button and forced cases.
                needsStacking = (stateDependentBits == View.MEASURED_STATE_TOO_SMALL) || visibleBtnCount == STACK_VISIBLE_COUNT || mForceStacking;
            }
            if (needsStacking) {
                setStackedInner(true, allowedWidth);
                // Remeasure since that changes our bounds before we measure children.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                View primary = this.findViewById(DialogViewIds.spacer);
                View secondary = this.findViewById(DialogViewIds.button_divider);
                if (DialogDeviceHelper.isCenteredButtonStyle(getContext())) {
                    // 按钮在父布局中居中
                    if (primary != null) {
                        this.setGravity(Gravity.CENTER_HORIZONTAL);
                        primary.setVisibility(View.GONE);
                        if (visibleBtnCount == SINGLE_VISIBLE_COUNT) {
                            secondary.setVisibility(View.GONE);
                        }
                    }
                    // 设置按钮Margin属性，以便按钮可以居中
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child instanceof VButton) {
                            if (child.getVisibility() == View.VISIBLE) {
                                LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                if (visibleBtnCount == SINGLE_VISIBLE_COUNT) {
                                    layoutParams.setMarginStart(0);
                                    layoutParams.setMarginEnd(0);
                                } else if (visibleBtnCount == DOUBLE_VISIBLE_COUNT) {
                                    // 两个按钮时恢复非堆叠模式下保存的边距、权重和内边距
                                    if (unstackedParamsMap.containsKey(i)) {
                                        UnstackedButtonParams params = unstackedParamsMap.get(i);
                                        if (params != null) {
                                            layoutParams.setMarginStart(params.getMarginStart());
                                            layoutParams.setMarginEnd(params.getMarginEnd());
                                            layoutParams.weight = params.getWeight();
                                            layoutParams.gravity = params.getGravity();
                                            // Padding is restored only for draw type 1, the same
                                            // type whose horizontal padding setStackedInner
                                            // clears.
                                            if (((VButton) child).getDrawType() == 1) {
                                                child.setPaddingRelative(params.getPaddingStart(), child.getPaddingTop(), params.getPaddingEnd(), child.getPaddingBottom());
                                            }
                                        }
                                        secondary.setVisibility(View.VISIBLE);
                                    }
                                }
                                child.setLayoutParams(layoutParams);
                            }
                        }
                    }
                } else {
                    if (secondary != null) {
                        secondary.setVisibility(View.GONE);
                    }
                }
            }
            // The stacked branch has already remeasured with the original spec, so this pass is
            // needed only for the row.
            if (needsRemeasure && !needsStacking) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Minimum height is top padding plus the first visible child with its margins; stacked
        // panels add the second child's top padding plus a 16 dp peek (48 px at density 3), and
        // rows add bottom padding.
        int minHeight = 0;
        // Compute minimum height value.
        int firstIndex = getNextVisibleChildIndex(0);
        if (firstIndex >= 0) {
            View firstChild = getChildAt(firstIndex);
            LayoutParams firstParams = (LayoutParams) firstChild.getLayoutParams();
            minHeight = getPaddingTop() + firstChild.getMeasuredHeight()
                    + firstParams.topMargin + firstParams.bottomMargin;

            if (isStacked()) {
                int secondIndex = getNextVisibleChildIndex(firstIndex + 1);
                if (secondIndex >= 0) {
                    // Add top padding of second button if visible.
                    minHeight += getChildAt(secondIndex).getPaddingTop() +
                            (int) (PEEK_BUTTON_DP * getResources().getDisplayMetrics().density);
                }
            } else {
                // Add bottom padding.
                minHeight += getPaddingBottom();
            }
        }
        if (getMinimumHeight() != minHeight) {
            setMinimumHeight(minHeight);
        }
    }

    public void refreshButtonDivider() {
        refreshDividerDrawable();
    }

    public void setDialogType(int type) {
        mDialogType = type;
    }

    /**
     * Force the buttons to stack vertically.
     */
    public void setForceStacking() {
        // Does nothing once forced; a horizontal panel is stacked right away using the current
        // width, which is 0 before the first layout.
        if (mForceStacking != true) {
            mForceStacking = true;
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                setStackedInner(true, getWidth());
            }
            requestLayout();
        }
    }

    public void setFullScreenStyle(boolean whether) {
        mFullScreenStyle = whether;
    }

    private boolean isStacked() {
        return getOrientation() == LinearLayout.VERTICAL;
    }

    /**
     * 刷新分隔线高度
     */
    private void refreshDividerDrawable() {
        // The divider is removed when no height resource was given or the resource resolves to 0
        // px.
        if (dividerHeightResId == 0) {
            setDividerDrawable(null);
        } else {
            int dividerHeight = getResources().getDimensionPixelSize(dividerHeightResId);
            if (dividerHeight == 0) {
                setDividerDrawable(null);
            } else {
                dividerDrawable.setSize(1, dividerHeight);
                setDividerDrawable(dividerDrawable);
            }
        }
    }

    /**
     * Returns the index of the first visible child at or after index, or -1 when there is none.
     */
    private int getNextVisibleChildIndex(int index) {
        for (int i = index, c = getChildCount(); i < c; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Switches orientation, gravity and divider, and in stacked mode overwrites each visible
     * button's row layout after saving it once per index, so a later restack never saves stacked
     * values over the row values.
     */
    private void setStackedInner(boolean stacked, int widthSize) {
        setOrientation(stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        setGravity(stacked ? Gravity.CENTER : Gravity.BOTTOM);

        if (stacked) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setSize(1, ResourceUtils.getDimensionPixelSize(getContext(), DialogDimens.stacked_divider_height));
            this.setDividerDrawable(drawable);
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView instanceof VButton) {
                    if (childView.getVisibility() == View.VISIBLE) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        // 保存非堆叠模式时的布局参数，以便之后恢复
                        if (!unstackedParamsMap.containsKey(i)) {
                            UnstackedButtonParams params = new UnstackedButtonParams();
                            params.setMarginEnd(layoutParams.getMarginEnd());
                            params.setMarginStart(layoutParams.getMarginStart());
                            params.setWeight(layoutParams.weight);
                            params.setGravity(layoutParams.gravity);
                            params.setPaddingStart(childView.getPaddingStart());
                            params.setPaddingEnd(childView.getPaddingEnd());
                            unstackedParamsMap.put(i, params);
                        }
                        layoutParams.setMarginEnd(0);
                        layoutParams.setMarginStart(0);
                        layoutParams.weight = 0;
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // Outside the centered style each stacked button's minimum width becomes
                        // the full panel width; centered buttons get a fixed minimum and wrap
                        // their content.
                        if (!DialogDeviceHelper.isCenteredButtonStyle(getContext())) {
                            ((VButton) childView).setMinWidth(widthSize);
                        } else {
                            ((VButton) childView).setMinWidth(ResourceUtils.getDimensionPixelSize(getContext(), DialogDimens.stacked_button_min_width));
                            if (((VButton) childView).getDrawType() == 1) {
                                childView.setPaddingRelative(0, childView.getPaddingTop(), 0, childView.getPaddingBottom());
                            }
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        childView.setLayoutParams(layoutParams);
                    }
                }
            }
        } else {
            setDividerDrawable(null);
        }
        final View primary = this.findViewById(DialogViewIds.spacer);
        final View secondary = this.findViewById(DialogViewIds.button_divider);
        if (primary != null) {
            // The spacer stays INVISIBLE in a non-centered row so it still takes space; stacked or
            // centered panels remove it.
            primary.setVisibility(stacked || DialogDeviceHelper.isCenteredButtonStyle(getContext()) ? View.GONE : View.INVISIBLE);
        }
        if (secondary != null) {
            secondary.setVisibility(View.GONE);
        }
        // 反转子视图顺序
        for (int i = getChildCount() - 2; i >= 0; i--) {
            bringChildToFront(getChildAt(i));
        }

    }

    /**
     * From API 33 one marker string is checked; on earlier releases either of two split-screen
     * markers matches.
     */
    private boolean isSplitScreen(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return str.contains("multi-window");
        }
        return str.contains("split-screen-primary") || str.contains("split-screen-secondary");
    }

    /**
     * Holds the row margins, weight, gravity and horizontal padding of one button, captured before
     * stacking so they can be restored later.
     */
    static class UnstackedButtonParams {
        private int marginStart;
        private int marginEnd;
        private float weight;
        private int gravity;
        private int paddingStart;
        private int paddingEnd;

        public UnstackedButtonParams() {
        }

        public int getGravity() {
            return gravity;
        }

        public int getMarginEnd() {
            return marginEnd;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public float getWeight() {
            return weight;
        }

        public int getPaddingStart() {
            return paddingStart;
        }

        public int getPaddingEnd() {
            return paddingEnd;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
        }

        public void setPaddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
        }
    }
}
