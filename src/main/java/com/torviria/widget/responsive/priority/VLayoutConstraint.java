/*
 * A FrameLayout that places its children side by side and sizes their widths from PriorityItem
 * constraints. Items are registered through setView and keyed by each child view's hash code
 * through getViewKey. onMeasure hands the container width to the PriorityLayoutManager, then gives
 * every child the width computed for its key and the full container height. onLayout lines the
 * measured children up from the left edge. With fewer than two children, neither pass measures or
 * places anything.
 */
package com.torviria.widget.responsive.priority;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.responsive.BreakPointListener;
import app.responsive.ViewBreakPointListener;
import com.torviria.widget.responsive.BaseAreaManager;
import com.torviria.widget.responsive.IResponsiveDelegate;
import com.torviria.widget.responsive.VGridDelegate;

import java.util.ArrayList;

/**
 * @Description : 基于优先级的布局容器, 有主次之分,目前只约束3种模式，且无 fill 权重值
 * @PackageName : com.torviria.widget.responsive.priority
 */
public class VLayoutConstraint extends FrameLayout implements BaseAreaManager {

    /**
     * Holds the item copies made at setView time; the widths that calculate computes are read back
     * with findItem.
     */
    private AutoLayout mIAutoLayout = new PriorityLayoutManager();
    private VGridDelegate mVGridDelegate = new VGridDelegate(this);

    public VLayoutConstraint(Context context) {
        this(context, null);
    }

    public VLayoutConstraint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLayoutConstraint(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VLayoutConstraint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the grid delegate also sees configuration changes.
        mVGridDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * 按优先级计算出的宽度测量子视图，至少两个子视图时才生效
     */
    private void measureViewChildren(int widthMeasureSpec, int heightMeasureSpec,
                                       int selfWidth,int selfHeight) {
        final int size = getChildCount();
        if (size < 2) return;
        // Must run before the loop so that each item's value holds the new width.
        mIAutoLayout.calculate(selfWidth);
        for (int i = 0; i < size; i++) {
            final View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The computed value is truncated to whole pixels. The lookup matches only a child
            // that setView registered under the same key.
            lp.width = (int) mIAutoLayout.findItem(getViewKey(child)).getValue();
            lp.height = selfHeight;
            // A non-negative width makes getChildMeasureSpec return an exact spec of that size,
            // whatever the parent mode. Padding is passed as 0.
            final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container always takes the spec sizes, whatever the measure mode.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureViewChildren(widthMeasureSpec, heightMeasureSpec, selfWidth, selfHeight);
        filterBreakPoint(-2, null, null, null);
        setMeasuredDimension(selfWidth, selfHeight);
    }

    /**
     * 子视图从左到右依次水平排列，至少两个子视图时才生效
     * @param layoutWidth  容器宽度
     * @param layoutHeight 容器高度
     */
    private void layoutViewChildren(int layoutWidth, int layoutHeight) {
        final int size = getChildCount();
        if (size < 2) return;
        int lastRight = 0;
        for (int i = 0; i < size; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Each child starts where the previous one ended; padding and margins are not applied.
            final int childLeft = lastRight;
            final int childTop = 0;//不考虑上下gravity
            lastRight = childLeft + childWidth;
            child.layout(childLeft, childTop, lastRight, childTop + childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int layoutLeft, int layoutTop, int layoutRight, int layoutBottom) {
        layoutViewChildren(layoutRight - layoutLeft, layoutBottom - layoutTop);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Returns a new listener on each call.
        return new ViewBreakPointListener(this);
    }

    @Override
    public IResponsiveDelegate getGridContainer() {
        return mVGridDelegate;
    }

    public AutoLayout getIAutoLayout() {
        return mIAutoLayout;
    }

    /**
     * 初始化子视图对应的优先级参数, 2视图的模式
     * @param firstView
     * @param firstItem
     * @param secondView
     * @param secondItem
     */
    public void setView(View firstView,PriorityItem firstItem,View secondView, PriorityItem secondItem) {
        // Keys are written into the caller's items before setItems copies them, so the copies
        // carry the views' keys.
        firstItem.setKey(getViewKey(firstView));
        secondItem.setKey(getViewKey(secondView));
        ArrayList<PriorityItem> items = new ArrayList<>();
        items.add(firstItem);
        items.add(secondItem);
        mIAutoLayout.setItems(items);
        // Items are registered before the views are added, so any later measure finds a match for
        // each child.
        addView(firstView);
        addView(secondView);
    }

    /**
     * 3视图的模式
     * @param firstView
     * @param firstItem
     * @param secondView
     * @param secondItem
     * @param thirdView
     * @param thirdItem
     */
    public void setView(final View firstView,final PriorityItem firstItem,final View secondView,
                        final PriorityItem secondItem,final View thirdView,final PriorityItem thirdItem) {
        // Everything runs later through post, so the three views and their items appear only when
        // the runnable executes, not when setView returns.
        post(new Runnable() {
            @Override
            public void run() {
                firstItem.setKey(getViewKey(firstView));
                secondItem.setKey(getViewKey(secondView));
                thirdItem.setKey(getViewKey(thirdView));
                ArrayList<PriorityItem> items = new ArrayList<>();
                items.add(firstItem);
                items.add(secondItem);
                items.add(thirdItem);
                mIAutoLayout.setItems(items);
                addView(firstView);
                addView(secondView);
                addView(thirdView);
            }
        });
    }

    /**
     * 以子视图的 hashCode 作为其对应优先级参数的 key
     * @param child
     * @return
     */
    public String getViewKey(View child) {
        // Must produce the same string as the keys written in setView; a null view maps to the
        // bare prefix.
        return child != null ? "k_" + child.hashCode() : "k_";
    }

}
