/*
 * Measures and positions the content of a grid entry as a vertical stack. An icon, with an
 * optional merged widget measured beside it, comes first, then a title, a subtitle and a function
 * button, each centered horizontally when the width allows. A delete view sits on the icon's
 * top-right corner. onMeasure sums the stacked heights with resource paddings and resolves them
 * against the parent specs, and onLayout then places the children from those measured sizes in a
 * fixed order. The gaps between rows are added only when the neighboring views are laid out, under
 * the same conditions in both passes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.button.VButton;

import java.util.ArrayList;
import java.util.List;

/**
 * VGridEntryContentBaseLayout支持标题居中显示对齐,统一在此布局
 * 子控件：图标、标题、辅助文本、功能按钮，均水平居中，纵向依次排列
 */
public abstract class VGridEntryContentBaseLayout extends VListBase {
    /**
     * Holds the width and height specs from the latest onMeasure; each pass replaces it with a
     * freshly allocated array.
     */
    private int[] mMeasureSpecWidthHeightTemp = new int[2];
    /**
     * Upper bound in pixels for title and subtitle width; at 0 the bound is off and those views
     * are measured like any other child.
     */
    private int titleMaxWidth = 0;
    /**
     * Added above the first row and below the last, so the measured height counts it twice; layout
     * starts the first row at paddingTop plus this value.
     */
    private int topBottomPadding = 0;
    /**
     * Side inset: twice this value is the width floor in measure, and it sets the minimum slack
     * needed before a row is centered.
     */
    private int startEndPadding = 0;
    /**
     * This gap and the two below it are inserted only when the rows on both sides are laid out:
     * icon to title, title to subtitle, subtitle to function button.
     */
    private int titlePaddingTop = 0;
    private int subTitlePaddingTop = 0;
    private int functionPaddingTop = 0;
    /**
     * Edge length of the delete view; half of it hangs past the icon's top and right edges.
     */
    protected int mDeleteViewSize = 0;
    protected VButton mFunctionBtn;
    protected ImageView mDeleteView;
    protected boolean isOS60 = false;
    private float mWidthRadioTitleSummary = 0.5f;
    public static final int ICON_SIZE_60 = 64;

    public VGridEntryContentBaseLayout(Context context) {
        super(context);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor reads the dimension resources, so instances built through the shorter
     * constructors keep every padding and size at 0 and isOS60 false.
     */
    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isOS60 = isOS6_0(mContext);
        titleMaxWidth = ResourceUtils.getDimensionPixelSize(context, DimenRes.grid_entry_title_max_width);
        topBottomPadding = ResourceUtils.getDimensionPixelSize(context, DimenRes.grid_entry_top_bottom_padding);
        startEndPadding = ResourceUtils.getDimensionPixelSize(context, DimenRes.grid_entry_start_end_padding);
        titlePaddingTop = ResourceUtils.getDimensionPixelSize(context, DimenRes.grid_entry_title_padding_top);
        subTitlePaddingTop = ResourceUtils.getDimensionPixelSize(context, DimenRes.grid_entry_subtitle_padding_top);
        functionPaddingTop = ResourceUtils.getDimensionPixelSize(context, DimenRes.grid_entry_function_padding_top);
        mDeleteViewSize = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.grid_entry_delete_view_size);
    }

    @Override
    protected void internalSetPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        super.internalSetPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }


    /**
     * 测量图标、联动视图、标题、辅助文本、功能按钮：高度纵向累加，宽度取内容边距与最小宽度的最大值
     */
    private int[] getCenterVerticalMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        // The width used by each child starts from the two side insets. The icon's width and
        // horizontal margins are added before the merged widget is measured, so the widget gets
        // only the width the icon leaves.
        int horizontalPadding = getContentHorizontalMarginTotal();
        int verticalPadding = getContentVerticalMarginTotal();
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        int iconDownCount = 0;
        if (shouldLayout(mIconView)) {
            iconDownCount = measureViewAndGetHeight(mIconView, widthMeasureSpec, horizontalPadding,
                    heightMeasureSpec, verticalPadding);
            horizontalPadding += mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView);
            childState = combineMeasuredStates(childState, mIconView.getMeasuredState());
        }

        int widgetDownCount = 0;
        if (shouldLayout(getMergeWidgetView())) {
            widgetDownCount = measureViewAndGetHeight(getMergeWidgetView(), widthMeasureSpec, horizontalPadding,
                    heightMeasureSpec, verticalPadding);
            childState = combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        }

        horizontalPadding = getContentHorizontalMarginTotal();
        // Icon and merged widget share one row, so only the taller of the two counts toward the
        // height used by the rows below.
        verticalPadding = getContentVerticalMarginTotal() + NumberUtils.max(iconDownCount, widgetDownCount);
        int titleDownCount = 0;
        if (shouldLayout(mTitleView)) {
            titleDownCount += measureViewAndGetHeight(mTitleView, widthMeasureSpec, horizontalPadding,
                    heightMeasureSpec, verticalPadding, titleMaxWidth) + (shouldLayout(mIconView) ? titlePaddingTop : 0); //仅在有图标时增加标题上间距
            childState = combineMeasuredStates(childState, mTitleView.getMeasuredState());
        }

        horizontalPadding = getContentHorizontalMarginTotal();
        verticalPadding = getContentVerticalMarginTotal() + NumberUtils.max(iconDownCount, widgetDownCount) + titleDownCount;
        int summaryDownCount = 0;
        if (shouldLayout(mSubtitleView)) {
            summaryDownCount += measureViewAndGetHeight(mSubtitleView, widthMeasureSpec, horizontalPadding,
                    heightMeasureSpec, verticalPadding, titleMaxWidth)
                    + (shouldLayout(mTitleView) ? subTitlePaddingTop : 0); //仅在有标题时增加辅助文本上间距
            childState = combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }

        horizontalPadding = getContentHorizontalMarginTotal();
        verticalPadding = getContentVerticalMarginTotal() + NumberUtils.max(iconDownCount, widgetDownCount) + titleDownCount
                + summaryDownCount;
        int buttonDownCount = 0;
        if (shouldLayout(mFunctionBtn)) {
            buttonDownCount = measureViewAndGetHeight(mFunctionBtn, widthMeasureSpec, horizontalPadding,
                    heightMeasureSpec, verticalPadding) + (shouldLayout(mSubtitleView) ? functionPaddingTop : 0);
            childState = combineMeasuredStates(childState, mFunctionBtn.getMeasuredState());
        }

        // The reset means the measured width never depends on child widths: it is the larger of 2
        // * startEndPadding and the suggested minimum width. Example height: topBottomPadding 10,
        // a 48 px icon with no widget, title 20 plus titlePaddingTop 8, subtitle 16 plus
        // subTitlePaddingTop 4, no button gives 20 + 48 + 28 + 20 = 116. The view's own top and
        // bottom padding are not in this sum.
        horizontalPadding = getContentHorizontalMarginTotal();
        verticalPadding = getContentVerticalMarginTotal() + NumberUtils.max(iconDownCount, widgetDownCount) + titleDownCount
                + summaryDownCount + buttonDownCount;
        // Check against our minimum height and width
        maxHeight = Math.max(verticalPadding, getSuggestedMinimumHeight());
        maxWidth = Math.max(horizontalPadding, getSuggestedMinimumWidth());

        int[] measureSpec = new int[2];
        // Child states are passed to resolveSizeAndState, width bits masked and height bits
        // shifted, so a child's too-small flag carries up to this view.
        measureSpec[0] = View.resolveSizeAndState(maxWidth, widthMeasureSpec,
                childState & View.MEASURED_STATE_MASK);
        measureSpec[1] = resolveSizeAndState(maxHeight, heightMeasureSpec,
                childState << View.MEASURED_HEIGHT_STATE_SHIFT);
        return measureSpec;
    }

    /**
     * Centers the view when the slack (measured width minus view width) is at least both side
     * insets plus start and end padding; otherwise it hugs the start edge. Example: width 200,
     * inset 16, no padding: a 150 px view leaves 50 ≥ 32 and gets left 25; a 180 px view gets left
     * 16, or 200 - 16 - 180 = 4 in RTL.
     */
    private int getContentHorCenter_leftOffset(View view) {
        int maxWidth = getMeasuredWidth();
        int[] viewSize = ViewUtils.getMeasuredSize(view);
        if (maxWidth - viewSize[0] >= startEndPadding * 2 + (getPaddingStart() + getPaddingEnd())) {
            return Math.round((maxWidth - viewSize[0]) / 2f);
        } else if (isLayoutRtl()) {
            return maxWidth - (getPaddingStart() + startEndPadding) - viewSize[0];
        }

        return getPaddingStart() + startEndPadding;
    }

    private int getContentHorEnd_leftOffset(View view, boolean isHorizontal) {
        int maxWidth = getMeasuredWidth();
        // end要考虑联动视图的偏移量
        return (isLayoutRtl() ? getPaddingEnd() + startEndPadding : maxWidth - (getPaddingEnd() + startEndPadding) - view.getMeasuredWidth()) + (view != null && view != getMergeWidgetView() && isHorizontal ? (isLayoutRtl() ? -ViewUtils.getMeasuredSize(getMergeWidgetView())[0] : ViewUtils.getMeasuredSize(getMergeWidgetView())[0]) : 0);
    }

    private int getContentHorizontalMarginTotal() {
        return startEndPadding * 2;
    }

    /**
     * The view argument is not used: every row starts from paddingTop + topBottomPadding, and
     * callers add the heights of the rows above.
     */
    private int getContentVerTop_topOffset(View view) {
        return getPaddingTop() + topBottomPadding;
    }

    private int getContentVerticalMarginTotal() {
        return topBottomPadding * 2;
    }

    /**
     * Casts the child's params to MarginLayoutParams; GridLayoutParams from the generate methods
     * below meet that, and other param types make the cast fail.
     */
    private int getHorizontalMargins(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    private int getVerticalMargins(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    /**
     * Builds the rectangle from the given left and top plus the measured size, so the view must
     * already be measured.
     */
    private Rect getViewLayoutRect_horStart_layoutVer(View view, int left, int top) {
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        return rect;
    }

    private List<Integer> getViewlayoutRect_verCenter_views_baselinevew_topoffsets(List<View> views, View baselineview) {
        int viewHeight = 0;
        for (int i = 0; i < ListUtils.size(views); i++) {
            View view = ListUtils.get(views, i);
            viewHeight = viewHeight + ViewUtils.getMeasuredSize(view)[1];
            int[] margins = ViewUtils.getVerticalMargins(view);
            viewHeight = viewHeight + (margins[0] + margins[1]);
        }
        final int topOffset = baselineview == null ? (getPaddingTop() + topBottomPadding) : (baselineview.getTop() + Math.round((ViewUtils.getMeasuredSize(baselineview)[1] - viewHeight) / 2f));
        List<Integer> offsets = new ArrayList<>(); // 每个view的顶部top
        for (int i = 0; i < ListUtils.size(views); i++) {
            View preview = ListUtils.get(views, i - 1);
            int[] margins = ViewUtils.getVerticalMargins(ListUtils.get(views, i));
            offsets.add(preview == null ? (topOffset + margins[0]) : ViewUtils.getVerticalMargins(preview)[1] + preview.getBottom() + margins[0]);
        }
        return offsets;
    }

    /**
     * Centers the delete view on the icon's top-right corner: icon right 120, top 20 and
     * mDeleteViewSize 24 give left 108 and top 8. Its size comes from the layout params, since
     * onMeasure does not measure it. When the icon is gone, it is not laid out here.
     */
    private void layoutDeleteView() {
        if (!shouldLayout(mDeleteView)) {
            return;
        }
        final ViewGroup.LayoutParams lp = mDeleteView.getLayoutParams();
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            // 放置在图标右上角
            int l = mIconView.getRight() - mDeleteViewSize / 2;
            int y = mIconView.getTop() - mDeleteViewSize / 2;
            mDeleteView.layout(l, y, l + lp.width, y + lp.height);
        }
    }

    /**
     * Sums the measured heights of the icon, title and subtitle rows that are present, adding each
     * gap only when the next row exists, under the same conditions the measure pass uses.
     */
    private void layoutFunctionView() {
        if (!shouldLayout(mFunctionBtn)) {
            return;
        }

        int left = getContentHorCenter_leftOffset(mFunctionBtn);
        int top = getContentVerTop_topOffset(mFunctionBtn);

        if (shouldLayout(mIconView)) {
            top += mIconView.getMeasuredHeight() + (shouldLayout(mTitleView) ? titlePaddingTop : 0);
        }

        if (shouldLayout(mTitleView)) {
            top += mTitleView.getMeasuredHeight() + (shouldLayout(mSubtitleView) ? subTitlePaddingTop : 0);
        }

        if (shouldLayout(mSubtitleView)) {
            top += mSubtitleView.getMeasuredHeight() + functionPaddingTop;
        }

        Rect viewLayoutRect_horStart_layoutVer = getViewLayoutRect_horStart_layoutVer(mFunctionBtn, left, top);
        mFunctionBtn.layout(viewLayoutRect_horStart_layoutVer.left, viewLayoutRect_horStart_layoutVer.top,
                viewLayoutRect_horStart_layoutVer.right, viewLayoutRect_horStart_layoutVer.bottom);
    }

    private void layoutIconView() {
        if (!shouldLayout(mIconView)) {
            return;
        }

        int left = getContentHorCenter_leftOffset(mIconView);
        int top = getContentVerTop_topOffset(mIconView);
        Rect viewLayoutRect_horStart_layoutVer = getViewLayoutRect_horStart_layoutVer(mIconView, left, top);
        mIconView.layout(viewLayoutRect_horStart_layoutVer.left, viewLayoutRect_horStart_layoutVer.top,
                viewLayoutRect_horStart_layoutVer.right, viewLayoutRect_horStart_layoutVer.bottom);
    }

    /**
     * titlePaddingTop follows the icon only if a title is also present, matching the measure pass.
     */
    private void layoutSubtitleView() {
        if (!shouldLayout(mSubtitleView)) {
            return;
        }
        int left = getContentHorCenter_leftOffset(mSubtitleView);
        int top = getContentVerTop_topOffset(mSubtitleView);
        if (shouldLayout(mIconView)) {
            top += mIconView.getMeasuredHeight() + (shouldLayout(mTitleView) ? titlePaddingTop : 0);
        }

        if (shouldLayout(mTitleView)) {
            top += mTitleView.getMeasuredHeight() + subTitlePaddingTop;
        }

        Rect viewLayoutRect_horStart_layoutVer = getViewLayoutRect_horStart_layoutVer(mSubtitleView, left, top);
        mSubtitleView.layout(viewLayoutRect_horStart_layoutVer.left, viewLayoutRect_horStart_layoutVer.top,
                viewLayoutRect_horStart_layoutVer.right, viewLayoutRect_horStart_layoutVer.bottom);
    }

    private void layoutTitleView() {
        if (!shouldLayout(mTitleView)) {
            return;
        }
        int left = getContentHorCenter_leftOffset(mTitleView);
        int top = getContentVerTop_topOffset(mTitleView);
        if (shouldLayout(mIconView)) {
            top += mIconView.getMeasuredHeight() + titlePaddingTop;
        }
        Rect viewLayoutRect_horStart_layoutVer = getViewLayoutRect_horStart_layoutVer(mTitleView, left, top);
        mTitleView.layout(viewLayoutRect_horStart_layoutVer.left, viewLayoutRect_horStart_layoutVer.top,
                viewLayoutRect_horStart_layoutVer.right, viewLayoutRect_horStart_layoutVer.bottom);
    }

    /**
     * Like measureChildWithMargins, plus an optional height cap. When the height spec is not
     * EXACTLY and maxHeight is 0 or more, UNSPECIFIED becomes EXACTLY maxHeight, and AT_MOST
     * becomes EXACTLY the smaller of its size and maxHeight; AT_MOST 300 with cap 100 gives
     * EXACTLY 100. The -1 passed by measureViewAndGetHeight skips the cap.
     */
    private void measureChildConstrained(View child, int parentWidthMeasureSpec,
                                         int widthUsed,
                                         int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        int childHeight = getPaddingTop() + getPaddingBottom()
                + lp.topMargin + lp.bottomMargin
                + heightUsed;

        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, childHeight, lp.height);
        int heightMode = View.MeasureSpec.getMode(childHeightMeasureSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && maxHeight >= 0) {
            if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        Math.min(View.MeasureSpec.getSize(childHeightMeasureSpec), maxHeight), View.MeasureSpec.EXACTLY);
            }
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Returns the measured height plus top and bottom margins, the unit that the stacked height is
     * summed from.
     */
    private int measureViewAndGetHeight(View view, int parentWidthMeasureSpec, int cardPaddingHor,
                                        int parentHeightMeasureSpec, int cardPaddingTop) {
        measureChildConstrained(view, parentWidthMeasureSpec, cardPaddingHor,
                parentHeightMeasureSpec, cardPaddingTop, -1);

        return view.getMeasuredHeight() + getVerticalMargins(view);
    }

    /**
     * A positive cap gives an AT_MOST width of the smaller of the cap and the spec size minus
     * paddings, margins and cardPaddingHor, whatever the spec's mode. Example: size 400,
     * cardPaddingHor 32, cap 300 gives AT_MOST min(300, 368) = 300. A cap of 0 or less falls back
     * to the plain overload.
     */
    private int measureViewAndGetHeight(View view, int parentWidthMeasureSpec, int cardPaddingHor,
                                        int parentHeightMeasureSpec, int cardPaddingTop, int textWrapWidthMax) {
        int childDownCount = 0;
        if (textWrapWidthMax > 0) {
            // 将父容器的宽度减去内边距和外边距的值，即为子容器的宽度上限
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(textWrapWidthMax, View.MeasureSpec.getSize(parentWidthMeasureSpec) -
                    getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin - cardPaddingHor), View.MeasureSpec.AT_MOST);
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + cardPaddingTop, lp.height);
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            childDownCount = view.getMeasuredHeight() + getVerticalMargins(view);
        } else {
            childDownCount = measureViewAndGetHeight(view, parentWidthMeasureSpec, cardPaddingHor, parentHeightMeasureSpec, cardPaddingTop);
        }
        return childDownCount;
    }

    @Override
    protected GridLayoutParams generateDefaultLayoutParams() {
        return new GridLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    /**
     * The copy keeps margins when the source already has them; plain LayoutParams keep only width
     * and height.
     */
    @Override
    protected GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof GridLayoutParams) {
            return new GridLayoutParams((GridLayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new GridLayoutParams((MarginLayoutParams) p);
        }
        return new GridLayoutParams(p);
    }

    /**
     * An inner, non-static class, so each instance holds a reference to the layout that created
     * it.
     */
    public class GridLayoutParams extends MarginLayoutParams {
        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public GridLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }


    /**
     * The delete view reads the icon's right and top, which are set only once layoutIconView has
     * run, so that call must come first. The l, t, r, b bounds are unused; positions come from the
     * measured width and padding.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, int t, final int r, final int b) {
        layoutIconView();
        layoutDeleteView();
        layoutTitleView();
        layoutSubtitleView();
        layoutFunctionView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpecWidthHeightTemp = getCenterVerticalMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureSpecWidthHeightTemp[0], mMeasureSpecWidthHeightTemp[1]);
    }

}
