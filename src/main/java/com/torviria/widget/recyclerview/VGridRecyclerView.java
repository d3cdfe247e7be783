/*
 * Grid RecyclerView that turns dp spacing settings into one GridSpacingItemDecoration and picks a
 * horizontal column count from the responsive breakpoint level. The setters only store values.
 * setGridRules reads them when it clears the decorations and adds a fresh one.
 * calculateHorizontalColumnWidth reads the spacing and the column count chosen in
 * onBreakPointChange. Top, bottom, horizontal and vertical spacings are in dp, and a spacing of -1
 * means the grid's default is used.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.responsive.BaseAreaManager;

import app.responsive.BreakPointListener;
import app.responsive.GridOp;

public class VGridRecyclerView extends VRecyclerView implements BaseAreaManager, BreakPointListener {
    private static final String TAG = "VGridRecyclerView";

    public int topColumSpacing = 0;
    public int bottomColumSpacing = 0;
    /**
     * A value of -1 marks the spacing as unset; setGridRules and calculateHorizontalColumnWidth
     * then fall back to the grid's default spacing.
     */
    private int horizontalSpacing = -1;
    private int verticalSpacing = -1;

    public static final int SPACE_TYPE_S = 1;
    public static final int SPACE_TYPE_M = 2;
    public static final int SPACE_TYPE_L = 3;

    private int horizontalCurrentColumn = 1;
    /**
     * Column counts for breakpoint levels 2, 4 and 8, in that order, so the array needs at least
     * three entries.
     */
    private int[] horizontalColumns = new int[3];

    @Override
    protected void setGridRules(int gridSize, int defaultColumnSpacing) {
        //移除掉所有的item decoration
        while (getItemDecorationCount() > 0) {
            // Removing every decoration first keeps repeated calls from stacking spacing offsets.
            removeItemDecorationAt(0);
        }
        // The default spacing is used for both axes, without dp conversion, only while both
        // spacings are still -1.
        if (horizontalSpacing == -1 && verticalSpacing == -1){
            addItemDecoration(new GridSpacingItemDecoration(gridSize, DensityUtils.dp2px(getContext(), topColumSpacing), DensityUtils.dp2px(getContext(), bottomColumSpacing), defaultColumnSpacing, defaultColumnSpacing));
        } else {
            addItemDecoration(new GridSpacingItemDecoration(gridSize, DensityUtils.dp2px(getContext(), topColumSpacing), DensityUtils.dp2px(getContext(), bottomColumSpacing), DensityUtils.dp2px(getContext(), horizontalSpacing), DensityUtils.dp2px(getContext(), verticalSpacing)));
        }
    }

    public VGridRecyclerView(Context context) {
        super(context);
    }

    public VGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置首尾间隙以及水平、垂直方向间隙
     *
     * @param top 顶部上边距离
     * @param bottom 底部下边距离
     * @param horizontalSpacing 水平方向间隙
     * @param verticalSpacing 垂直方向间隙
     */
    public  void setColumnSpacing( int top, int bottom, int horizontalSpacing, int verticalSpacing){
        this.topColumSpacing = top;
        this.bottomColumSpacing = bottom;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }


    /**
     * 设置间隔类型
     *
     * @param spaceType 间隔类型
     */
    public void setColumnSpacingType(int spaceType) {
        // Any other value leaves the spacing unchanged.
        switch (spaceType) {
            case SPACE_TYPE_S:
                // This two-argument overload sets only the horizontal and vertical spacing and
                // leaves top and bottom as they are.
                setColumnSpacing(8, 8);
                break;
            case SPACE_TYPE_M:
                setColumnSpacing(12, 12);
                break;
            case SPACE_TYPE_L:
                setColumnSpacing(16, 16);
                break;
        }
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        super.onBreakPointChange(gridOp);
        // Column selection runs only for a GridLayoutManager whose p2() returns 0; any level other
        // than 2, 4 or 8 keeps the previous count.
        if(getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) getLayoutManager()).p2() == 0){
            LogUtils2.d(TAG, "onBreakPointChange: level:" + gridOp.getBreakPoint().getLevel());
            int curBreakPointLevel = gridOp.getBreakPoint().getLevel();
            switch (curBreakPointLevel){
                case 2:
                    horizontalCurrentColumn = horizontalColumns[0];
                    break;
                case 4:
                    horizontalCurrentColumn = horizontalColumns[1];
                    break;
                case 8:
                    horizontalCurrentColumn  = horizontalColumns[2];
                    break;
            }
        }
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it show
     * through.
     */
    public void setHorizontalColumn(int[] columns){
        this.horizontalColumns = columns ;
    }

    public static final int DEFAULT_STAGGERED_GRID_PADDING = 8;

    /**
     * 将瀑布流布局左右padding设为间隔一半的负值。
     */
    public void setStaggeredGridPadding(int width) {
        // Negative padding of half the gap can cancel the half-gap outer offsets that the
        // staggered decoration gives edge items. A width that converts to 16 px yields -8 on each
        // side.
        int padding = - DensityUtils.dp2px(getContext(),width)/2;
        setPadding(padding, 0, padding, 0);
    }

    public void setColumnSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public int calculateHorizontalColumnWidth(){
        int hSpacing = DensityUtils.dp2px(getContext(), horizontalSpacing);
        if(horizontalSpacing == -1){
            hSpacing = DensityUtils.dp2px(getContext(), curGridOp.getGridLayout().getSpacing());
        }
        int totalWidth = getWidth() - getPaddingStart() - getPaddingEnd() - DensityUtils.dp2px(getContext(), topColumSpacing);
        // With 1000 px usable, two columns and 24 px spacing, (1000 - 48) / 2.08 = 457.69, which
        // truncates to 457.
        int columnWidth = (int) ((totalWidth - horizontalCurrentColumn * hSpacing) / (horizontalCurrentColumn + 0.08));
        return columnWidth;
    }

}
