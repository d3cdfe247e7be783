/*
 * Measures and places up to four children of a grid list item: an icon, a merge widget, a title
 * and a subtitle. They are arranged in one of three ways chosen by mLayoutUIType. Type 1 stacks
 * icon, title and subtitle, each centered horizontally. Type 2 stacks them from the start edge. In
 * both, the merge widget sits at the end edge, centered on the icon. Type 3 puts the icon at the
 * start, the merge widget at the end, and title over subtitle between them, all vertically
 * centered. onMeasure passes both specs to the measure method for the current type, which measures
 * children in a fixed order and charges each one's size as used space against the later ones.
 * onLayout then places icon, merge widget, title and subtitle in that order, because later steps
 * read the earlier children's laid-out edges or measured sizes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The child views and helpers used here, such as mIconView, mTitleView, mSubtitleView,
 * shouldLayout, getMergeWidgetView and getNaviIconWidth, come from VListBase. This class adds the
 * measuring and placing for them.
 */
public abstract class VGridContentBaseLayout extends VListBase {

    // 内容距离左右两侧 14dp
    private static final int DEFAULT_STAR_END_PADDING = 14;
    // 内容距离上下两侧 10dp
    private static final int DEFAULT_TOP_START_PADDING = 10;
    /**
     * Gap in dp between the icon and the title. It is vertical in types 1 and 2 and horizontal in
     * type 3, where it is also reserved in the width budget of the title and subtitle.
     */
    private static final int ICON_AND_TITLE_PADDING = 8;
    public static final int ICON_SIZE_24 = 24;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;
    /**
     * Gap in dp between title and subtitle, passed through dp2px wherever it is added to a height
     * or a top offset.
     */
    private static final int TITLE_PADDING = 0;

    protected boolean isOS60 = false;
    /**
     * Arrangement selector: 1 is top-centered, 2 is start-top, 3 is start-to-end. With any other
     * value, getMeasureSpecByLayoutType returns the incoming specs untouched. The icon and merge
     * widget are then laid out at offset 0,0, and title and subtitle are not laid out at all.
     */
    protected int mLayoutUIType = 1;

    private float mWidthRadioTitleSummary = 0.5f;
    /**
     * Holds the [width, height] pair from the latest onMeasure and is replaced on every pass.
     */
    private int[] mMeasureSpecWidthHeightTemp = new int[]{0,0};

    public VGridContentBaseLayout(Context context) {
        super(context);
    }

    public VGridContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VGridContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isOS60 = isOS6_0(mContext);
    }

    /**
     * Type 1 sizing works in three rows. Row one is the taller of icon and merge widget, heights
     * including vertical margins. Row two is the title plus the icon gap, which is added only when
     * an icon is shown. Row three is the subtitle plus TITLE_PADDING when a title is shown.
     * Example: vertical insets 20, icon 48, merge 24, title 20, gap 8, subtitle 16 and no title
     * padding give a height of 20 + 48 + 28 + 16 = 112.
     */
    private int[] getCenterVerticalMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量view大小时，需要考虑内容、边界元素内容的范围总大小，外边界不考虑
        // 获取水平的内容范围 左右总大小，不包含左右的 item 外间距
        int contentHorMarginTotal = getContentHorizontalMarginTotal();
        // 获取垂直的内容范围 上下总大小，不包含上下的 item 外间距
        int contentVerticalMarginTotal = getContentVerticalMarginTotal();

        // Accumulates every measured child's state bits so the width and height results can report
        // MEASURED_STATE_TOO_SMALL when a child did not fit.
        int childState = 0;
        // 第一行的元素最高元素 高度
        int contentFirstHeight = 0;
        int thirdRowContentHeight = 0;

        // 测量icon视图
        // icon视图位于最顶部，需要考虑icon视图自身的margin值
        if (shouldLayout(mIconView)) {
            // The icon gets the full width minus both grid margins. Its width and margins are then
            // added to contentHorMarginTotal, so the merge widget measured next only gets what
            // remains beside the icon.
            contentFirstHeight = measureViewAndGetHeight(mIconView, widthMeasureSpec, contentHorMarginTotal, heightMeasureSpec, contentVerticalMarginTotal);
            // 需要考虑icon的寬
            contentHorMarginTotal += mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView);
            childState = View.combineMeasuredStates(0, mIconView.getMeasuredState());
        }

        int firstRowContentHeight = 0;
        // 测量 merge 视图
        if (shouldLayout(getMergeWidgetView())) {
            // The merge widget shares the first row with the icon, so only the taller of the two
            // counts toward the row height.
            firstRowContentHeight = measureViewAndGetHeight(getMergeWidgetView(), widthMeasureSpec, contentHorMarginTotal, heightMeasureSpec, contentVerticalMarginTotal);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        }

        // 测量title视图
        // title视图位于第一行的下方，需要考虑icon与title之间的间距
        int titleWidthUsed = getContentHorizontalMarginTotal();
        // Title and subtitle restart from the bare grid margins for width because they sit below
        // the icon row, not beside it. Their used height, however, includes that row.
        int titleHeightUsed = getContentVerticalMarginTotal() + NumberUtils.max(contentFirstHeight, firstRowContentHeight);
        int secondRowContentHeight = 0;
        if (shouldLayout(mTitleView)) {
            // Without an icon there is nothing above the title, so no icon gap is charged. The
            // title then starts directly at the top inset.
            secondRowContentHeight = measureViewAndGetHeight(mTitleView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleHeightUsed)
                    + (shouldLayout(mIconView) ? DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING) : 0);
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        }

        // 测量subtitle视图，位于title视图的底部
        int subtitleWidthUsed = getContentHorizontalMarginTotal();
        // The subtitle's available height is what remains after the first two rows. Under an
        // AT_MOST parent spec, a tall title shrinks the subtitle's limit.
        int subtitleHeightUsed = getContentVerticalMarginTotal() + NumberUtils.max(contentFirstHeight, firstRowContentHeight) + secondRowContentHeight;
        if (shouldLayout(mSubtitleView)) {
            int subtitleHeight = measureViewAndGetHeight(mSubtitleView, widthMeasureSpec, subtitleWidthUsed, heightMeasureSpec, subtitleHeightUsed);
            if (shouldLayout(mTitleView)) {
                // TITLE_PADDING separates subtitle from title, so it is only counted when a title
                // is present.
                thirdRowContentHeight = DensityUtils.dp2px(mContext, TITLE_PADDING);
            }
            thirdRowContentHeight += subtitleHeight;
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }

        int[] measureSpec = new int[2];
        int contentHeight = getContentVerticalMarginTotal() + NumberUtils.max(contentFirstHeight, firstRowContentHeight) + secondRowContentHeight + thirdRowContentHeight;
        // The requested width is the grid margins plus the widest of the stacked icon, title and
        // subtitle.
        int contentWidth = getContentHorizontalMarginTotal() + NumberUtils.maxOf(
                shouldLayout(mIconView) ? mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView) : 0,
                ViewUtils.getViewWidth(mTitleView), ViewUtils.getViewWidth(mSubtitleView));
        // The requested size is never below the suggested minimum width. resolveSizeAndState then
        // clamps it to the parent spec. Only the width half of the child state is passed, through
        // MEASURED_STATE_MASK.
        measureSpec[0] = View.resolveSizeAndState(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec,
                childState & View.MEASURED_STATE_MASK);
        // Shifting moves the height state bits, which combineMeasuredStates keeps in the lower
        // half, back into the position resolveSizeAndState expects for a height.
        measureSpec[1] = View.resolveSizeAndState(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec,
                childState << View.MEASURED_HEIGHT_STATE_SHIFT);
        return measureSpec;
    }

    /**
     * 获取内容view水平居中位置左部偏移位置
     *
     * @param view
     * @return
     */
    private int getContentHorCenter_leftOffset(View view) {
        // Centers the view in the full measured width when the leftover space is at least both
        // grid margins plus both paddings. Otherwise it pins the view to the start inset. Example
        // with grid margins of 14 each and no padding on a 300 wide item: a 100 wide view leaves
        // 200, so left is 100. A 290 wide view leaves 10, which is below 28, so left is 14 in LTR,
        // or 300 - 14 - 290 = -4 in RTL.
        int tempLeftOffset = getMeasuredWidth();
        int[] viewSize = ViewUtils.getViewSize(view);
        // 剩余空间 = 父视图的宽度 - 内容view的宽度
        int remainingSpace = tempLeftOffset - viewSize[0];
        // 判断剩余空间是否小于左右边距
        if (remainingSpace < getGridMarginStart() + getGridMarginEnd() + (getPaddingStart() + getPaddingEnd())) {
            // 空间不足时，内容view从起始边距处开始放置
            if (isLayoutRtl()) {
                tempLeftOffset -= (getPaddingStart() + getGridMarginStart());
                tempLeftOffset -= viewSize[0]; // 减去内容view的实际宽度
            } else {
                tempLeftOffset = getPaddingStart() + getGridMarginStart();
            }
        } else {
            // Rounding the half of the leftover space keeps the view one pixel nearer the end when
            // the leftover is odd. For example, 201 gives 101.
            tempLeftOffset = (int) Math.round(remainingSpace / 2.0F); // 四舍五入，得到居中位置
        }
        return tempLeftOffset;
    }

    /**
     * 获取内容view水平尾部位置左部偏移位置
     *
     * @param view
     * @return
     */
    private int getContentHorEnd_leftOffset(View view, boolean isIncludeMerge) {
        // Returns the left coordinate that puts the view against the end inset, which is the grid
        // end margin plus end padding. In RTL the end edge is on the left, so the result is just
        // that inset. In LTR it is the width minus the inset minus the view's measured width.
        int tempLeftOffset = 0;

        if (isLayoutRtl()) {
            tempLeftOffset = getPaddingEnd() + getGridMarginEnd();
        } else {
            tempLeftOffset = getMeasuredWidth();
            // 左边的边界 = 父视图的宽度 - 右侧边界距离 - 当前view视图的宽度
            tempLeftOffset -= (getPaddingEnd() + getGridMarginEnd());
            tempLeftOffset -= view.getMeasuredWidth(); // 减去内容view的实际宽度
        }

        // 下面这段代码，用来处理，merge视图在最右侧，需要判断其内部的边界元素宽度
        if (view != null && view != getMergeWidgetView() && isIncludeMerge) {
            if (isLayoutRtl()) {
                tempLeftOffset -= ViewUtils.getViewSize(getMergeWidgetView())[0];
            } else {
                tempLeftOffset += ViewUtils.getViewSize(getMergeWidgetView())[0];
            }
        }

        return tempLeftOffset;
    }

    /**
     * 获取内容view水平起始位置左部偏移位置
     *
     * @param view
     * @return
     */
    private int getContentHorStart_leftOffset(View view) {
        // Start-edge counterpart of getContentHorEnd_leftOffset. LTR uses padding start plus the
        // grid start margin. RTL mirrors that from the right and subtracts the view's width.
        int tempLeftOffset = 0;
        if (isLayoutRtl()) {
            tempLeftOffset = getMeasuredWidth();
            // 左边的边界 = 父视图的宽度 - 起始边界距离 - 当前view视图的宽度
            tempLeftOffset -= (getPaddingStart() + getGridMarginStart());
            tempLeftOffset -= view.getMeasuredWidth(); // 减去内容view的实际宽度
        } else {
            tempLeftOffset = getPaddingStart() + getGridMarginStart();
        }
        // 导航图标以外的视图，需要让出导航图标的宽度
        if (view != null && view != mNaviIconView) {
            if (isLayoutRtl()) {
                tempLeftOffset -= getNaviIconWidth();
            } else {
                tempLeftOffset += getNaviIconWidth();
            }
        }

        return tempLeftOffset;
    }

    /**
     * View padding is not included here because measureChildConstrained adds it separately, so
     * adding it here would charge it twice.
     */
    private int getContentHorizontalMarginTotal() {
        return getGridMarginStart() + getGridMarginEnd();
    }

    /**
     * 获取内容 y 居中位置顶部偏移位置
     *
     * @param view
     * @return
     */
    private int getContentVerCenter_topOffset(View view) {
        // Vertical version of getContentHorCenter_leftOffset. The threshold is both extra item
        // paddings, one 10dp inset and both paddings. When the leftover space is smaller than
        // that, the view falls back to the same top inset that getContentVerTop_topOffset returns.
        int tempTopOffset = getMeasuredHeight();
        int[] viewSize = ViewUtils.getViewSize(view);
        // 剩余空间 = 父视图的高度 - 内容view的高度
        int remainingSpace = tempTopOffset - viewSize[1];
        // 判断剩余空间是否小于上下边距
        if (remainingSpace < mItemIncreasePaddingTop + mItemIncreasePaddingBottom + DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING) + (getPaddingTop() + getPaddingBottom())) {
            tempTopOffset = getPaddingTop() + mItemIncreasePaddingTop + DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING);
        } else {
            tempTopOffset = (int) Math.round(remainingSpace / 2.0F); // 四舍五入，得到居中位置
        }
        return tempTopOffset;
    }

    /**
     * 获取内容 y 顶部位置顶部偏移位置
     *
     * @param view
     * @return
     */
    private int getContentVerTop_topOffset(View view) {
        // The top inset shared by every top-anchored placement: top padding, the extra item top
        // padding, and the fixed 10dp.
        int tempTopOffset = getPaddingTop() + mItemIncreasePaddingTop + DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING);
        return tempTopOffset;
    }

    private int getContentVerticalMarginTotal() {
        // The 10dp inset is counted twice, once at the top and once at the bottom. The view's own
        // padding is left out for the same reason as in getContentHorizontalMarginTotal.
        return mItemIncreasePaddingTop + mItemIncreasePaddingBottom + DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING) * 2;
    }

    private int getHorizontalMargins(View view) {
        // The cast needs MarginLayoutParams. The generateLayoutParams overrides below hand
        // children that type, and any other type would throw ClassCastException here.
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        return layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * Chooses the measuring routine. The returned pair holds final sizes with their state bits,
     * not new specs, and onMeasure passes them straight to setMeasuredDimension.
     */
    private int[] getMeasureSpecByLayoutType(int width, int height) {
        switch (mLayoutUIType) {
            case 1:
                return getCenterVerticalMeasureSpec(width, height);
            case 2:
                return getStartTopMeasureSpec(width, height);
            case 3:
                return getStartEndMeasureSpec(width, height);
            default: {
                return new int[]{width, height};
            }
        }
    }

    /**
     * Type 3 sizing puts everything in one row, with the icon at the start, the merge widget at
     * the end, and title over subtitle between them. The height is the insets plus the tallest of
     * icon, merge widget and the stacked title and subtitle. Example: icon 40, merge 24, title 20
     * and subtitle 16 give max(40, 24, 36) = 40 plus the insets.
     */
    private int[] getStartEndMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量view大小时，需要考虑内容、边界元素内容的范围总大小，外边界不考虑
        // 获取水平的内容范围 左右总大小，不包含左右的 item 外间距
        int contentHorMarginTotal = getContentHorizontalMarginTotal();
        // 获取垂直的内容范围 上下总大小，不包含上下的 item 外间距
        int contentVerticalMarginTotal = getContentVerticalMarginTotal();
        int childState = 0;
        int contentWidth = 0;
        // icon视图的高度
        int contentFirstHeight = 0;
        // 测量icon视图
        // icon视图位于左侧，需要考虑icon视图自身的margin值
        if (shouldLayout(mIconView)) {
            // The icon's used width also counts getMergeMarginIconAndNaviIcon. The same value is
            // added to contentWidth as the icon's start offset, so the siblings measured later see
            // it as taken.
            int iconWidth = contentHorMarginTotal;
            iconWidth += getMergeMarginIconAndNaviIcon();
            int startMargin = getMergeMarginIconAndNaviIcon(); // 左边icon视图距离左边界
            // A heightLimit of -1 turns off the height cap in measureChildConstrained, so the
            // child gets the ordinary child spec.
            measureChildConstrained(mIconView, widthMeasureSpec, iconWidth, heightMeasureSpec, contentVerticalMarginTotal, -1);
            contentWidth = startMargin + (mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView));
            contentFirstHeight = mIconView.getMeasuredHeight() + getVerticalMargins(mIconView);
            childState = View.combineMeasuredStates(0, mIconView.getMeasuredState());
        }

        //  测量 merge 视图
        int mergeViewWidth = 0;
        int mergeViewHeight = 0;
        int mergeWidth = getContentHorizontalMarginTotal() + contentWidth;
        int mergeHeight = getContentVerticalMarginTotal();
        View mergeWidgetView = getMergeWidgetView();
        if (shouldLayout(mergeWidgetView)) {
            // The merge widget is measured with the icon's width already counted as used. It
            // shares the icon's row, so only the vertical insets count against its height.
            measureChildConstrained(mergeWidgetView, widthMeasureSpec, mergeWidth, heightMeasureSpec, mergeHeight, -1);
            mergeViewWidth = mergeWidgetView.getMeasuredWidth() + getHorizontalMargins(mergeWidgetView);
            mergeViewHeight = mergeWidgetView.getMeasuredHeight() + getVerticalMargins(mergeWidgetView);
            childState = View.combineMeasuredStates(childState, mergeWidgetView.getMeasuredState());
        }

        // 测量title视图
        // title视图位于icon视图与merge视图之间，需要让出两者的宽度及title视图离内容的margin
        int titleHeight = 0;
        if (shouldLayout(mTitleView)) {
            // The title may only use the width left between the icon block and the merge widget,
            // minus the icon gap. Both title and subtitle use this same budget so they share one
            // column.
            int titleWidth = getContentHorizontalMarginTotal() + contentWidth + mergeViewWidth;
            titleWidth += DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING); // 加上title视图离内容的margin
            titleHeight = measureViewAndGetHeight(mTitleView, widthMeasureSpec, titleWidth, heightMeasureSpec, contentVerticalMarginTotal);
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        }

        // 测量subtitle视图
        // subtitle视图位于title视图的底部，水平方向与title视图一致
        int subtitleWidth = getContentHorizontalMarginTotal() + contentWidth + mergeViewWidth + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING);
        // Only the title height is charged against the subtitle. The icon and merge widget sit
        // beside the column, not above it.
        int subtitleHeightUsed = getContentVerticalMarginTotal() + titleHeight;
        int subtitleHeight = 0;
        if (shouldLayout(mSubtitleView)) {
            // TITLE_PADDING is added to the subtitle height here whether or not a title is shown.
            subtitleHeight = measureViewAndGetHeight(mSubtitleView, widthMeasureSpec, subtitleWidth, heightMeasureSpec, subtitleHeightUsed)
                    + DensityUtils.dp2px(mContext, TITLE_PADDING);
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }

        int[] measureSpec = new int[2];
        // The total width adds icon block, merge widget and the wider text line, each with its own
        // measured width.
        int contentTotalWidth = getContentHorizontalMarginTotal() + contentWidth + mergeViewWidth
                + NumberUtils.max(ViewUtils.getViewWidth(mSubtitleView), ViewUtils.getViewWidth(mTitleView));
        int contentTotalHeight = getContentVerticalMarginTotal()
                + NumberUtils.maxOf(contentFirstHeight, mergeViewHeight, titleHeight + subtitleHeight);
        measureSpec[0] = View.resolveSizeAndState(Math.max(contentTotalWidth, getSuggestedMinimumWidth()), widthMeasureSpec,
                childState & View.MEASURED_STATE_MASK);
        measureSpec[1] = View.resolveSizeAndState(Math.max(contentTotalHeight, getSuggestedMinimumHeight()), heightMeasureSpec,
                childState << View.MEASURED_HEIGHT_STATE_SHIFT);
        return measureSpec;
    }

    /**
     * Type 2 sizing uses the same three rows as type 1. Only the requested width differs: it
     * counts the wider of title and subtitle, but not the icon.
     */
    private int[] getStartTopMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量view大小时，需要考虑内容、边界元素内容的范围总大小，外边界不考虑
        // 获取水平的内容范围 左右总大小，不包含左右的 item 外间距
        int contentHorMarginTotal = getContentHorizontalMarginTotal();
        // 获取垂直的内容范围 上下总大小，不包含上下的 item 外间距
        int contentVerticalMarginTotal = getContentVerticalMarginTotal();

        int childState = 0;
        // 第一行的元素最高元素 高度
        int contentFirstHeight = 0;
        int thirdRowContentHeight = 0;

        // 测量icon视图
        // icon视图位于左侧，最顶部，需要考虑icon视图自身的margin值
        if (shouldLayout(mIconView)) {
            contentFirstHeight = measureViewAndGetHeight(mIconView, widthMeasureSpec, contentHorMarginTotal, heightMeasureSpec, contentVerticalMarginTotal);
            contentHorMarginTotal += mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView);
            childState = View.combineMeasuredStates(0, mIconView.getMeasuredState());
        }

        int firstRowContentHeight = 0;
        // 测量 merge 视图
        if (shouldLayout(getMergeWidgetView())) {
            firstRowContentHeight = measureViewAndGetHeight(getMergeWidgetView(), widthMeasureSpec, contentHorMarginTotal, heightMeasureSpec, contentVerticalMarginTotal);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        }

        // 测量title视图
        // title视图位于第一行的下方，需要考虑icon与title之间的间距
        int titleWidthUsed = getContentHorizontalMarginTotal();
        // As in type 1, title and subtitle sit below the icon row. Their used height therefore
        // includes the taller of icon and merge widget, while their used width restarts from the
        // grid margins.
        int titleHeightUsed = getContentVerticalMarginTotal() + Math.max(contentFirstHeight, firstRowContentHeight);
        int secondRowContentHeight = 0;
        if (shouldLayout(mTitleView)) {
            secondRowContentHeight = measureViewAndGetHeight(mTitleView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleHeightUsed)
                    + (shouldLayout(mIconView) ? DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING) : 0);
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        }

        // 测量subtitle视图，位于title视图的底部
        int subtitleWidthUsed = getContentHorizontalMarginTotal();
        int subtitleHeightUsed = getContentVerticalMarginTotal() + Math.max(contentFirstHeight, firstRowContentHeight) + secondRowContentHeight;
        if (shouldLayout(mSubtitleView)) {
            int subtitleHeight = measureViewAndGetHeight(mSubtitleView, widthMeasureSpec, subtitleWidthUsed, heightMeasureSpec, subtitleHeightUsed);
            if (shouldLayout(mTitleView)) {
                thirdRowContentHeight = DensityUtils.dp2px(mContext, TITLE_PADDING);
            }
            thirdRowContentHeight += subtitleHeight;
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }

        int[] measureSpec = new int[2];
        // The icon and merge widget widths are left out of the requested width. Only the text
        // lines decide how wide this item asks to be.
        int contentWidth = getContentHorizontalMarginTotal() + NumberUtils.max(ViewUtils.getViewWidth(mTitleView), ViewUtils.getViewWidth(mSubtitleView));
        int contentHeight = getContentVerticalMarginTotal() + Math.max(contentFirstHeight, firstRowContentHeight) + secondRowContentHeight + thirdRowContentHeight;
        measureSpec[0] = View.resolveSizeAndState(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec,
                childState & View.MEASURED_STATE_MASK);
        measureSpec[1] = View.resolveSizeAndState(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec,
                childState << View.MEASURED_HEIGHT_STATE_SHIFT);
        return measureSpec;
    }

    /**
     * Finds the view that the title and subtitle should start after in type 3. The icon wins
     * whenever it is laid out, and the navigation icon is used only when there is no icon. For any
     * other type, or with neither view, the result is null, and callers fall back to the start
     * inset.
     */
    private View getTitleStartToEnd() {
        if (mLayoutUIType != 3) {
            return null;
        }
        if (shouldLayout(mIconView) && shouldLayout(mNaviIconView)) {
            return mIconView;
        }
        if (shouldLayout(mIconView)) {
            return mIconView;
        }
        if (shouldLayout(mNaviIconView)) {
            return mNaviIconView;
        }
        return null;
    }

    private int getVerticalMargins(View view) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    /**
     * 用传递进来的变量来对view进行布局放置。
     * @param view
     * @param horLeftOffset 水平：左位置
     * @param verStartTopOffset 垂直：top位置
     * @return
     */
    private Rect getViewLayoutRect_horStart_layoutVer(View view, int horLeftOffset, int verStartTopOffset) {
        // Margins are not applied here. The caller's offsets must already account for them, and
        // the size is the child's measured size.
        Rect rect = new Rect();
        rect.left = horLeftOffset;
        rect.top = verStartTopOffset;
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();

        return rect;
    }

    /**
     * 获取在上下布局场景，view的具体布局大小，view在传入的参中的位置会对其他的view进行影响。
     *
     * @param views 除结尾视图，其他的视图
     * @param vBaseLineView 需要参考的元素，比如图标
     * @return 所有的view的顶部偏移值
     */
    private List<Integer> getViewlayoutRect_verCenter_views_baselinevew_topoffsets(List<View> views, View vBaseLineView) {
        // Computes top offsets for views stacked under a reference view. Without a reference, the
        // stack starts at the top inset. With one, the stack's total height, margins included, is
        // centered against the reference's height from the reference's top. Example: an icon at
        // top 30 and 48 tall with a 24 tall merge widget gives round((48 - 24) / 2) = 12, so the
        // top is 42.
        int totalVIewHeight = 0;
        // 获取其余视图的高度和
        for (int i = 0; i < ListUtils.size(views); i++) {
            View currentView = ListUtils.getItem(views, i);
            totalVIewHeight += ViewUtils.getViewSize(currentView)[1];
            int[] margins = ViewUtils.getViewVerticalMargins(currentView);
            totalVIewHeight += margins[0];
            totalVIewHeight += margins[1];
        }
        int topMainOffset = 0;
        // 第一种情况，不存在基准线视图
        if (vBaseLineView == null) {
            topMainOffset = getPaddingTop() + mItemIncreasePaddingTop + DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING);
        } else {
            // 第二种情况，存在基准线视图
            // 获取基准线视图的中间位置距离
            int mainCenterWidth = Math.round((ViewUtils.getViewSize(vBaseLineView)[1] - totalVIewHeight) / 2.0F);
            // When the reference is this layout, its own coordinate space starts at 0. getTop
            // would be measured in the parent's space, so it is not used.
            topMainOffset = (vBaseLineView == this ? 0 : vBaseLineView.getTop()) + mainCenterWidth;
        }

        // 获取其余视图的顶部位置
        List<Integer> topViewLocations = new ArrayList<>();
        for (int i = 0; i < ListUtils.size(views); i++) {

            // For the first view, the item at i - 1 is out of range. When the item comes back
            // null, the view is placed at the base offset plus its own top margin.
            View topView = ListUtils.getItem(views, i - 1);
            View currentView = ListUtils.getItem(views, i);
            int[] margins = ViewUtils.getViewVerticalMargins(currentView);

            if (topView == null) {
                topViewLocations.add(topMainOffset + margins[0]);
            } else {
                int[] topviewMargins = ViewUtils.getViewVerticalMargins(topView);
                // 获取下层元素的顶部位置 = 上层元素的底部位置 + 上层元素的底部margin + 当前元素的顶部margin
                topViewLocations.add(topView.getBottom() + topviewMargins[1] + margins[0]);
            }
        }

        return topViewLocations;
    }

    /**
     * Vertically centers the child in the band from topOffset to layoutContentHeight, and returns
     * its measured width. Integer division rounds down. Example: a band of 100 with a 20 tall
     * child and topOffset 0 gives a top of 40.
     */
    private int layoutChild(View child, int left, int right, int layoutContentHeight, int topOffset) {
        int height = child.getMeasuredHeight();
        int width = child.getMeasuredWidth();
        int top = (layoutContentHeight - height - topOffset) / 2 + topOffset;
        // A custom widget whose height is MATCH_PARENT (-1) is stretched between the top and
        // bottom padding instead of being centered at its measured height.
        if (child == mCustomWidget && child.getLayoutParams().height == -1) {
            top = getPaddingTop();
            height = layoutContentHeight - getPaddingTop() - getPaddingBottom();
        }
        child.layout(left, top, right, top + height);
        return width;
    }

    /**
     * Runs first in onLayout because the merge widget and the title read the icon's laid-out
     * edges. Type 1 centers it horizontally at the top inset. Type 2 puts it at the start and top.
     * Type 3 puts it at the start, vertically centered.
     */
    private void layoutIconView() {
        // 获取内容view的坐标。
        if (!shouldLayout(mIconView)) {
            return;
        }
        int tempLeftOffset = 0;
        int tempTopOffset = 0;
        // 设置自己的坐标。
        if (mLayoutUIType == 1) {
            tempLeftOffset = getContentHorCenter_leftOffset(mIconView);
            tempTopOffset = getContentVerTop_topOffset(mIconView);
        } else if (mLayoutUIType == 2) {
            tempLeftOffset = getContentHorStart_leftOffset(mIconView);
            tempTopOffset = getContentVerTop_topOffset(mIconView);
        } else if (mLayoutUIType == 3) {
            tempLeftOffset = getContentHorStart_leftOffset(mIconView);
            tempTopOffset = getContentVerCenter_topOffset(mIconView);
        }
        Rect resultRect = getViewLayoutRect_horStart_layoutVer(mIconView, tempLeftOffset, tempTopOffset);
        mIconView.layout(resultRect.left, resultRect.top, resultRect.right, resultRect.bottom);
    }

    /**
     * In types 1 and 2, the merge widget goes to the end edge, centered vertically on the icon.
     * Without an icon, type 1 falls back to the top inset, while type 2 centers it against the
     * whole item. In type 3 it sits at the end and is centered in the full height.
     */
    private void layoutMergeWidget() {
        // 获取内容view的坐标。
        if (!shouldLayout(getMergeWidgetView())) {
            return;
        }

        View mergeWidgetView = getMergeWidgetView();
        int tempLeftOffset = 0;
        int tempTopOffset = 0;
        // 设置自己的坐标。
        if (mLayoutUIType == 1) {
            // 放置在尾部
            tempLeftOffset = getContentHorEnd_leftOffset(mergeWidgetView, false);

            // get(0) 是因为这里只是为了获取基点 topOffset，而不是为了获得这个元素的 bottomOffsset
            List<View> views = new ArrayList<>();
            views.add(mergeWidgetView);
            ImageView mainView = null;
            // 基于icon垂直居中放置
            if (shouldLayout(mIconView)) {
                mainView = mIconView;
            }
            tempTopOffset = ListUtils.getItemOrDefault(getViewlayoutRect_verCenter_views_baselinevew_topoffsets(views, mainView), 0, 0);
        } else if (mLayoutUIType == 2) {
            // 放置在尾部
            tempLeftOffset = getContentHorEnd_leftOffset(mergeWidgetView, false);

            // get(0) 是因为这里只是为了获取基点 topOffset，而不是为了获得这个元素的 bottomOffsset
            List<View> views = new ArrayList<>();
            views.add(mergeWidgetView);
            View mainView = null;
            // 基于icon或者整体视图垂直居中放置
            if (shouldLayout(mIconView)) {
                mainView = mIconView;
            } else {
                // Without an icon, the merge widget is centered against this layout itself,
                // starting from this view's own top edge.
                mainView = this;
            }
            tempTopOffset = ListUtils.getItemOrDefault(getViewlayoutRect_verCenter_views_baselinevew_topoffsets(views, mainView), 0, 0);
        } else if (mLayoutUIType == 3) {
            // 放置在尾部
            tempLeftOffset = getContentHorEnd_leftOffset(mergeWidgetView, true);
            // merge 视图相对整体视图放置
            tempTopOffset = getContentVerCenter_topOffset(mergeWidgetView);
        }

        Rect resultRect = getViewLayoutRect_horStart_layoutVer(mergeWidgetView, tempLeftOffset, tempTopOffset);
        mergeWidgetView.layout(resultRect.left, resultRect.top, resultRect.right, resultRect.bottom);
    }

    private void layoutTitleView() {
        if (!shouldLayout(mTitleView)) {
            return;
        }
        if (mLayoutUIType == 1) {
            layoutTitleViewCenterVertical();
        } else if (mLayoutUIType == 2) {
            layoutTitleViewStartTop();
        } else if (mLayoutUIType == 3) {
            layoutTitleViewStartEnd();
        }
    }

    /**
     * The title is centered horizontally on its own width. It sits below the icon's measured
     * height plus the icon gap, or at the top inset when there is no icon.
     */
    private void layoutTitleViewCenterVertical() {
        int tempLeftOffset = 0;
        int tempTopOffset = 0;
        tempLeftOffset = getContentHorCenter_leftOffset(mTitleView);
        tempTopOffset = getContentVerTop_topOffset(mTitleView);
        if (shouldLayout(mIconView)) {
            // 在基准线的下方放置
            tempTopOffset += (mIconView.getMeasuredHeight() + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING));
        }
        Rect resultRect = getViewLayoutRect_horStart_layoutVer(mTitleView, tempLeftOffset, tempTopOffset);
        mTitleView.layout(resultRect.left, resultRect.top, resultRect.right, resultRect.bottom);
    }

    /**
     * Needs layoutIconView to have run, since it reads the anchor view's left or right edge. In
     * LTR the title starts 8dp after the anchor, or 10dp after the start padding when there is
     * none. RTL mirrors this from the right. The title is centered in the full measured height,
     * and layoutStartEndSubtitleView may move it again vertically.
     */
    private void layoutTitleViewStartEnd() {
        View startToEndView = getTitleStartToEnd();
        if (isLayoutRtl()) {
            int rightBound = getWidth() - getPaddingStart();
            int right = startToEndView != null ? startToEndView.getLeft() - DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING)
                    : rightBound - DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING);
            layoutChild(mTitleView, right - mTitleView.getMeasuredWidth(), right, getMeasuredHeight(), 0);
        } else {
            int paddingStart = getPaddingStart();
            int left = startToEndView != null ? startToEndView.getRight() + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING)
                    : DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING) + paddingStart;
            layoutChild(mTitleView, left, left + mTitleView.getMeasuredWidth(), getMeasuredHeight(), 0);
        }
    }

    /**
     * With an anchor from getTitleStartToEnd, the title butts directly against the anchor's edge
     * with no gap. Otherwise it takes the regular start offset. Vertically, it goes below the icon
     * and the icon gap, or at the top inset.
     */
    private void layoutTitleViewStartTop() {
        View startToEndView = getTitleStartToEnd();
        int horLeftOffset = 0;
        if (startToEndView == null) {
            horLeftOffset = getContentHorStart_leftOffset(mTitleView);
        } else {
            if (isLayoutRtl()) {
                horLeftOffset = startToEndView.getLeft() - mTitleView.getMeasuredWidth();
            } else {
                horLeftOffset = startToEndView.getRight();
            }
        }
        int verStartTopOffset = getContentVerTop_topOffset(mTitleView);
        if (shouldLayout(mIconView)) {
            // 在基准线的下方放置
            verStartTopOffset += (mIconView.getMeasuredHeight() + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING));
        }
        Rect resultRect = getViewLayoutRect_horStart_layoutVer(mTitleView, horLeftOffset, verStartTopOffset);
        mTitleView.layout(resultRect.left, resultRect.top, resultRect.right, resultRect.bottom);
    }

    /**
     * 首尾布局下放置subtitle视图，存在title视图时，title与subtitle整体在垂直方向上居中
     */
    private void layoutStartEndSubtitleView() {
        View startToEndView = getTitleStartToEnd();
        if (isLayoutRtl()) {
            int endparddingStart = getPaddingEnd();
            int currentTopOffset = 0;
            int currentRightOffset = 0;
            // 布局title视图
            if (shouldLayout(mTitleView)) {
                // Centers the title, the gap and the subtitle as one block in the full height.
                // Example: a height of 100 with title 20, subtitle 16 and no gap gives a title top
                // of 32. The subtitle then starts at 52. The title keeps the horizontal bounds
                // that layoutTitleViewStartEnd gave it.
                currentTopOffset = (getMeasuredHeight() - mTitleView.getMeasuredHeight() - mSubtitleView.getMeasuredHeight() - DensityUtils.dp2px(mContext, TITLE_PADDING)) / 2;
                currentRightOffset = mTitleView.getRight();
                mTitleView.layout(mTitleView.getLeft(), currentTopOffset, currentRightOffset, currentTopOffset + mTitleView.getMeasuredHeight());
                currentTopOffset = mTitleView.getBottom() + DensityUtils.dp2px(mContext, TITLE_PADDING);
            } else {
                currentRightOffset = getWidth() - getPaddingStart();
                if (shouldLayout(startToEndView)) {
                    currentRightOffset = startToEndView.getLeft()  - DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING);
                } else {
                    currentRightOffset -= DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING);
                }
                // Without a title, the subtitle takes the spot the title would have had and is
                // centered alone.
                currentTopOffset = (getMeasuredHeight() - mSubtitleView.getMeasuredHeight()) / 2;
            }
            // 减去内容view的实际宽度，就是左边界值
            int currentLeftOffset = currentRightOffset - mSubtitleView.getMeasuredWidth();
            // The subtitle's left edge is kept clear of the arrow and switch views, then limited
            // to the end padding. This narrows the laid-out width below the measured width.
            if (shouldLayout(mArrowView)) {
                // 如果文本视图超出了箭头视图，则只显示到箭头视图位置
                if (currentLeftOffset < mArrowView.getRight()) {
                    currentLeftOffset = mArrowView.getRight();
                }
            }
            if (shouldLayout(mSwitchView)) {
                // 如果文本视图超出了开关视图，则只显示到开关视图位置
                if (currentLeftOffset < mSwitchView.getRight()) {
                    currentLeftOffset = mSwitchView.getRight();
                }
            }

            // 左边界不超出内边距
            if (currentLeftOffset < endparddingStart) {
                currentLeftOffset = endparddingStart;
            }

            mSubtitleView.layout(currentLeftOffset, currentTopOffset, currentRightOffset, currentTopOffset + mSubtitleView.getMeasuredHeight());
        } else {
            // In LTR, the clamp at the end of this branch keeps the right edge within the width
            // minus the end padding.
            int startparddingStart = getPaddingEnd();
            int currentTopOffset = 0;
            int currentLeftOffset = 0;
            if (shouldLayout(mTitleView)){
                currentTopOffset = (getMeasuredHeight() - mTitleView.getMeasuredHeight() - mSubtitleView.getMeasuredHeight() - DensityUtils.dp2px(mContext, TITLE_PADDING)) / 2;
                currentLeftOffset = mTitleView.getLeft();
                mTitleView.layout(currentLeftOffset, currentTopOffset, mTitleView.getRight(), currentTopOffset + mTitleView.getMeasuredHeight());
                currentTopOffset = mTitleView.getBottom() + DensityUtils.dp2px(mContext, TITLE_PADDING);
            } else {
                currentLeftOffset = getPaddingStart();
                if (shouldLayout(startToEndView)) {
                    currentLeftOffset = startToEndView.getRight() + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING);
                } else {
                    currentLeftOffset += DensityUtils.dp2px(mContext, DEFAULT_TOP_START_PADDING);
                }
                currentTopOffset = (getMeasuredHeight() - mSubtitleView.getMeasuredHeight()) / 2;
            }

            // 补充内容view的实际宽度，就是右边界值
            int currentRightOffset = currentLeftOffset + mSubtitleView.getMeasuredWidth();
            // The subtitle's right edge is cut back to the arrow view's left edge and the switch
            // view's left edge, if either is laid out. Its measured width is not changed, only the
            // bounds it is laid out with.
            if (shouldLayout(mArrowView)) {
                // 如果文本视图超出了箭头视图，则只显示到箭头视图位置
                if (currentRightOffset > mArrowView.getLeft()) {
                    currentRightOffset = mArrowView.getLeft();
                }
            }
            if (shouldLayout(mSwitchView)) {
                // 如果文本视图超出了开关视图，则只显示到开关视图位置
                if (currentRightOffset > mSwitchView.getLeft()) {
                    currentRightOffset = mSwitchView.getLeft();
                }
            }
            // 如果文本视图超出了右侧内边距，则只显示到右侧
            if (currentRightOffset > getWidth() - startparddingStart) {
                currentRightOffset = getWidth() - startparddingStart;
            }
            mSubtitleView.layout(currentLeftOffset, currentTopOffset, currentRightOffset, currentTopOffset + mSubtitleView.getMeasuredHeight());
        }
    }

    private void layoutSubtitleView() {
        if (!shouldLayout(mSubtitleView)) {
            return;
        }
        if (mLayoutUIType == 1) {
            layoutSubtitleViewCenterVertical();
        } else if (mLayoutUIType == 2) {
            layoutSubtitleViewStartTop();
        } else if (mLayoutUIType == 3) {
            layoutStartEndSubtitleView();
        }
    }

    /**
     * The subtitle is centered horizontally on its own width, independent of the title. It is
     * pushed down by the icon plus the icon gap, and by the title plus TITLE_PADDING, each only
     * when that view is shown.
     */
    private void layoutSubtitleViewCenterVertical() {
        int tempLeftOffset = 0;
        int tempTopOffset = 0;
        tempLeftOffset = getContentHorCenter_leftOffset(mSubtitleView);
        tempTopOffset = getContentVerTop_topOffset(mSubtitleView);
        if (shouldLayout(mIconView)) {
            tempTopOffset += (mIconView.getMeasuredHeight() + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING));
        }
        if (shouldLayout(mTitleView)) {
            tempTopOffset += (mTitleView.getMeasuredHeight() + DensityUtils.dp2px(mContext, TITLE_PADDING));
        }
        Rect resultRect = getViewLayoutRect_horStart_layoutVer(mSubtitleView, tempLeftOffset, tempTopOffset);
        mSubtitleView.layout(resultRect.left, resultRect.top, resultRect.right, resultRect.bottom);
    }

    /**
     * Same vertical stacking as layoutSubtitleViewCenterVertical, but aligned to the start inset,
     * past the navigation icon.
     */
    private void layoutSubtitleViewStartTop() {
        int tempLeftOffset = 0;
        int tempTopOffset = 0;
        tempLeftOffset = getContentHorStart_leftOffset(mSubtitleView);
        tempTopOffset = getContentVerTop_topOffset(mSubtitleView);
        if (shouldLayout(mIconView)) {
            tempTopOffset += (mIconView.getMeasuredHeight() + DensityUtils.dp2px(mContext, ICON_AND_TITLE_PADDING));
        }
        if (shouldLayout(mTitleView)) {
            tempTopOffset += (mTitleView.getMeasuredHeight() + DensityUtils.dp2px(mContext, TITLE_PADDING));
        }
        Rect resultRect = getViewLayoutRect_horStart_layoutVer(mSubtitleView, tempLeftOffset, tempTopOffset);
        mSubtitleView.layout(resultRect.left, resultRect.top, resultRect.right, resultRect.bottom);
    }

    @Override
    protected GridContentLayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT in both directions as a
        // MarginLayoutParams subclass, which the margin casts in this class need.
        return new GridContentLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected GridContentLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts params from other layouts into GridContentLayoutParams, so
        // getHorizontalMargins, getVerticalMargins and measureChildConstrained can cast them.
        if (p instanceof GridContentLayoutParams) {
            return new GridContentLayoutParams((GridContentLayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new GridContentLayoutParams((MarginLayoutParams) p);
        } else {
            return new GridContentLayoutParams(p);
        }
    }

    @Override
    public GridContentLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when children are inflated from XML, so margin attributes are read from the child's
        // attributes.
        return new GridContentLayoutParams(getContext(), attrs);
    }

    protected int getGridMarginEnd() {
        // Both grid margins default to 14dp. Every measuring budget and horizontal offset reads
        // them through these methods, so an override moves measurement and placement together.
        return DensityUtils.dp2px(mContext, DEFAULT_STAR_END_PADDING);
    }

    protected int getGridMarginStart() {
        return DensityUtils.dp2px(mContext, DEFAULT_STAR_END_PADDING);
    }

    @Override
    protected void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The order matters: the merge widget centers on the icon's laid-out top, the type 3 title
        // reads the icon's edges, and the type 3 subtitle repositions the title.
        layoutIconView();
        layoutMergeWidget();
        layoutTitleView();
        layoutSubtitleView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure helpers have already measured every shown child, so no second child pass is
        // needed before the size is set.
        mMeasureSpecWidthHeightTemp = getMeasureSpecByLayoutType(widthMeasureSpec, heightMeasureSpec);
        widthMeasureSpec = mMeasureSpecWidthHeightTemp[0];
        heightMeasureSpec = mMeasureSpecWidthHeightTemp[1];

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Measures the child with its margins and the used space, like {@link ViewGroup#getChildMeasureSpec(int, int, int)}.
     * Uses {@param heightLimit} to constrain the height measurement.
     */
    private void measureChildConstrained(
            View child,
            int parentWidthMeasureSpec,
            int widthUsed,
            int parentHeightMeasureSpec,
            int heightUsed,
            int heightLimit) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        // Padding, the child's own margins and widthUsed are all subtracted by getChildMeasureSpec
        // before the child's width param is applied.
        final int childWidthMeasureSpec =
                ViewGroup.getChildMeasureSpec(
                        parentWidthMeasureSpec,
                        getPaddingLeft()
                                + getPaddingRight()
                                + lp.leftMargin
                                + lp.rightMargin
                                + widthUsed,
                        lp.width);

        final int childHeightMeasureSpec =
                ViewGroup.getChildMeasureSpec(
                        parentHeightMeasureSpec,
                        getPaddingTop()
                                + getPaddingBottom()
                                + lp.topMargin
                                + lp.bottomMargin
                                + heightUsed,
                        lp.height);

        final int resolvedHeightSpecMode = MeasureSpec.getMode(childHeightMeasureSpec);
        // A heightLimit of 0 or more caps any non-EXACTLY height by forcing an EXACTLY spec.
        // Example: AT_MOST 200 with a limit of 120 becomes EXACTLY 120, and with a limit of 300
        // becomes EXACTLY 200. Every call in this class passes -1, so the plain spec is used.
        if (resolvedHeightSpecMode != MeasureSpec.EXACTLY && heightLimit >= 0) {
            final int heightLimitWithBounds =
                    resolvedHeightSpecMode == MeasureSpec.UNSPECIFIED
                            ? heightLimit
                            : Math.min(MeasureSpec.getSize(childHeightMeasureSpec), heightLimit);
            final int heightSpecWithLimit =
                    MeasureSpec.makeMeasureSpec(heightLimitWithBounds, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, heightSpecWithLimit);
        } else {
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * Returns the height including vertical margins, so row totals in the measure methods already
     * contain them. Widths are read from the child separately.
     */
    private int measureViewAndGetHeight(View view, int widthMeasureSpec, int contentWidth, int heightMeasureSpec, int contentHeight) {
        measureChildConstrained(view, widthMeasureSpec, contentWidth, heightMeasureSpec, contentHeight, -1);
        return view.getMeasuredHeight() + getVerticalMargins(view);
    }

    /**
     * Declared without static, so each instance belongs to an enclosing VGridContentBaseLayout. It
     * carries only the standard margin fields.
     */
    public class GridContentLayoutParams extends MarginLayoutParams {
        public GridContentLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public GridContentLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridContentLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
