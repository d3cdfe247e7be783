/*
 * Lays out RecyclerView items left to right, wrapping to a new row when a row would exceed the
 * manager's width, and can cut the list short so a fold icon fits after the last shown item.
 * onLayoutChildren measures each item up to the cut, stores its rectangle in FoldState and scraps
 * the view; layoutVisibleChildren then re-adds the items that meet the viewport, shifted by the
 * scroll offsets. A FoldCallback supplies the row limits and icon width and receives padding and
 * finish notifications. toggleFold flips the flag that the next pass reads. FoldState is created
 * lazily and holds all shared state, and only its fold flag is kept in saved instance state.
 */
package com.vivo.puresearch.client.search.card.history;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.puresearch.client.utils.PureSearchLog;

/**
 * Simple flow layout manager.
 */
public class FlowFolderLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Source of row limits and icon width; while it is null, onLayoutChildren lays out every item
     * with no cut. HistoryCard reads this field directly from the same package.
     */
    protected FoldCallback foldCallback;

    /**
     * Created on first use by getFoldState, so every access goes through that getter.
     */
    private FoldState foldState;

    public FlowFolderLayoutManager(Context context) {
    }

    public FoldState getFoldState() {
        if (foldState == null) {
            foldState = new FoldState();
        }
        return foldState;
    }

    /**
     * A null callback is ignored, so once set the callback can be replaced but not cleared.
     */
    public void setFoldCallback(FoldCallback callback) {
        if (callback != null) {
            this.foldCallback = callback;
        }
    }

    @Override
    public int getItemCount() {
        // dataCount is -1 before the first pass, while a pass runs and after a pass with no cut,
        // and the index of the first hidden item after a pass stops early. Any non-negative value
        // caps the count, so a cut at index 0 leaves no items.
        return getFoldState().dataCount >= 0 ? getFoldState().dataCount : super.getItemCount();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes leave the views and FoldState untouched.
        if (state.isPreLayout()) {
            return;
        }
        // Every attached view is scrapped first; the loop below attaches each item only long
        // enough to measure it, then scraps it again.
        detachAndScrapAttachedViews(recycler);
        getFoldState().contentWidth = 0;
        getFoldState().contentHeight = 0;
        getFoldState().rowCount = 0;
        // Clearing the cut makes getItemCount report the adapter's full count for the measuring
        // loop.
        getFoldState().dataCount = -1;
        // With no items, the scroll offsets return to the origin and the callback is not notified.
        if (getItemCount() == 0) {
            getFoldState().offsetX = 0;
            getFoldState().offsetY = 0;
            return;
        }
        // heightDiff holds the free width left on a row for the fold icon padding.
        int heightDiff = 0;
        // Passed to onLayoutFinished once the loop ends.
        boolean isLastLineTon2 = false;
        // offsetTop is the top of the current row, maxHeight the tallest item in it so far, left
        // the x of the next item, lineWidth the row's width including the current item, and size
        // the number of items in the row, which is only logged.
        int offsetTop = 0;
        int maxHeight = 0;
        int size = 0;
        int left = 0;
        int lineWidth = 0;
        for (int i = 0; i < getItemCount(); i++) {
            size++;
            View childView = recycler.getViewForPosition(i);
            if (childView.getLayoutParams() != null) {
                // Forcing WRAP_CONTENT before measuring gives each item its natural width.
                childView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            addView(childView);
            if (childView.getLayoutParams() != null
                    && childView.getLayoutParams().width > getWidth()) {
                childView.getLayoutParams().width = getWidth();
            }
            measureChildWithMargins(childView, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(childView);
            int childHeight = getDecoratedMeasuredHeight(childView);
            lineWidth += childWidth;

            boolean isNext = isLastRowFolded();
            boolean hasMore = i < getItemCount() - 1;
            PureSearchLog.logDebug(
                    "FlowFolderLM",
                    "get item:" + i + " isinfoldedrow:" + isNext + " hasmore:" + hasMore
                            + " folder_state:" + getFoldState().folded + " row count:"
                            + getFoldState().rowCount
            );

            // Example: with width 1000 and items 400, 400 and 300 wide, lineWidth reaches 1100 at
            // the third item, so that item opens row 1 at left 0 and lineWidth restarts at 300.
            if (lineWidth > getWidth()) {
                /* Start the next line */
                PureSearchLog.logDebug("FlowFolderLM", "next line");
                getFoldState().rowCount++;
                offsetTop += maxHeight;
                // contentWidth adds up the height of each finished row.
                getFoldState().contentWidth += maxHeight;
                lineWidth = childWidth;
                size = 1;
                maxHeight = 0;
                left = 0;
            }
            if (foldCallback != null) {
                // In the FOLDED state getRowCount() bounds the rows; in the other state
                // getFoldedRowCount() does.
                if (getFoldState().folded == FoldState.FOLDED) {
                    /* Folded state, measuring */
                    if (isLastRowFolded()) {
                        if (!hasMore) {
                            foldCallback.resetFolderIcon();
                        } else {
                            // Example: width 1000, icon width 100 and lineWidth 920 with more
                            // items left give 1020 > 1000, so item i is cut (dataCount = i) and
                            // items 0..i-1 stay. With lineWidth 850 the padding is 1000 - 850 -
                            // 100 = 50.
                            if (foldCallback.getFoldedWidth() + lineWidth > getWidth()) {
                                /* Have no space left */
                                getFoldState().dataCount = i;
                                // The hidden item's rectangle is still stored, but getItemCount
                                // now ends before i, so layoutVisibleChildren never adds it.
                                Rect existRect = getFoldState().rects.get(i);
                                if (existRect == null) {
                                    existRect = new Rect();
                                }
                                detachAndScrapView(childView, recycler);
                                existRect.set(left, offsetTop, left + childWidth,
                                        offsetTop + childHeight);
                                getFoldState().rects.put(i, existRect);
                                getFoldState().visibleFlags.put(i, false);
                                maxHeight = Math.max(maxHeight, childHeight);
                                break;
                            } else {
                                /* Fill the padding on right of the row */
                                heightDiff = getWidth() - lineWidth - foldCallback
                                        .getFoldedWidth();
                                foldCallback.setFoldPadding(true, true, heightDiff);
                            }
                        }
                    } else {
                        // A row index at or past the limit here means the item wrapped beyond the
                        // last allowed row, so it and every later item are cut.
                        if (getFoldState().rowCount >= foldCallback.getRowCount()) {
                            /* Breach row count limit */
                            foldCallback.setFoldPadding(true, false, 0);
                            getFoldState().dataCount = i;
                            detachAndScrapView(childView, recycler);
                            break;
                        } else {
                            /* No need to fill */
                            foldCallback.resetFolderIcon();
                        }
                    }
                } else {
                    if (getFoldState().rowCount < foldCallback.getFoldedRowCount()) {
                        // The comparison is strict, so a row that leaves exactly the icon width
                        // gets no padding call.
                        if (foldCallback.getFoldedWidth() + lineWidth < getWidth()) {
                            /* Not to full */
                            heightDiff = getWidth() - lineWidth - foldCallback.getFoldedWidth();
                            foldCallback.setFoldPadding(false, true, heightDiff);
                        }

                        // On the last row allowed in this state, an item that leaves no room for
                        // the icon is cut, as in the folded branch.
                        if (getFoldState().rowCount == foldCallback.getFoldedRowCount() - 1
                                && foldCallback.getFoldedWidth() + lineWidth > getWidth()) {
                            /* Have no space left */
                            getFoldState().dataCount = i;
                            Rect existRect = getFoldState().rects.get(i);
                            if (existRect == null) {
                                existRect = new Rect();
                            }
                            detachAndScrapView(childView, recycler);
                            existRect.set(left, offsetTop, left + childWidth,
                                    offsetTop + childHeight);
                            getFoldState().rects.put(i, existRect);
                            getFoldState().visibleFlags.put(i, false);
                            maxHeight = Math.max(maxHeight, childHeight);
                            break;
                        } else if (!hasMore) {
                            // When the icon would not fit beside the final item, that item moves
                            // to a new row so the icon can follow it. Example: width 1000, icon
                            // 100 and an item 150 wide give padding 1000 - 150 - 100 = 750.
                            if (foldCallback.getFoldedWidth() + lineWidth > getWidth()) {
                                /* Start the next line */
                                PureSearchLog.logDebug(
                                        "FlowFolderLM",
                                        "unfolded ,last one,reshape size:" + size
                                );
                                getFoldState().rowCount++;
                                offsetTop += maxHeight;
                                getFoldState().contentWidth += maxHeight;
                                /* recalculate the zone */
                                heightDiff = getWidth() - childWidth - foldCallback.getFoldedWidth();
                                /* Fill the padding on right of the row */
                                foldCallback.setFoldPadding(false, true, heightDiff);
                                size = 1;
                                lineWidth = childWidth;
                                left = 0;
                                maxHeight = 0;
                            }
                        }
                        // True only while more items follow and the current row is the last one
                        // allowed.
                        isLastLineTon2 = hasMore
                                && getFoldState().rowCount == foldCallback.getFoldedRowCount() - 1;
                        PureSearchLog.logDebug("FlowFolderLM", "unfolded, hasmore:" + hasMore);
                    } else {
                        // rowCount is at or past the limit in this branch, so the item is always
                        // cut here.
                        isLastLineTon2 = true;
                        if (getFoldState().rowCount >= foldCallback.getFoldedRowCount()) {
                            /* Breach row count limit */
                            foldCallback.setFoldPadding(false, false, 0);
                            getFoldState().dataCount = i;
                            detachAndScrapView(childView, recycler);
                            break;
                        }
                    }
                }
            }

            // Rect objects are reused across passes by position. The view is scrapped right after
            // measuring, and the false flag makes layoutVisibleChildren add it again.
            Rect existRect = getFoldState().rects.get(i);
            if (existRect == null) {
                existRect = new Rect();
            }
            existRect.set(left, offsetTop, left + childWidth, offsetTop + childHeight);
            getFoldState().rects.put(i, existRect);
            getFoldState().visibleFlags.put(i, false);
            maxHeight = Math.max(maxHeight, childHeight);
            left += childWidth;
            detachAndScrapView(childView, recycler);
        }
        if (foldCallback != null) {
            // In the UNFOLDED state, a pass with fewer rows than getRowCount() resets the icon.
            if (getFoldState().folded == FoldState.UNFOLDED
                    && getFoldState().rowCount < foldCallback.getRowCount()) {
                /* The row limit too small to display */
                PureSearchLog.logDebug("FlowFolderLM", "row count too small:" + getFoldState().rowCount);
                foldCallback.resetFolderIcon();
            }
            foldCallback.onLayoutFinished(isLastLineTon2);
        }
        // The last row's height is added here because a row's height is only added when the next
        // row starts.
        getFoldState().contentWidth += maxHeight;
        // contentHeight is reset to 0 and then raised to the viewport height, so it always equals
        // the viewport height, and clampScroll sets offsetY to 0.
        getFoldState().contentHeight = 0;
        getFoldState().contentWidth = Math.max(getFoldState().contentWidth, getViewportWidth());
        getFoldState().contentHeight = Math.max(getFoldState().contentHeight, getViewportHeight());
        clampScroll();
        // Runs after the rectangles and content size are final, so placement uses the clamped
        // offsets.
        layoutVisibleChildren(recycler, state);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Only a Bundle carries the fold flag; a Bundle without the key restores FOLDED.
        if (state instanceof Bundle) {
            getFoldState().folded = ((Bundle) state).getInt("folded", FoldState.FOLDED);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the fold flag is saved; rectangles and offsets are rebuilt by the next layout pass.
        Bundle state = new Bundle();
        state.putInt("folded", getFoldState().folded);
        return state;
    }

    /**
     * Returns the position of the first attached child in child order, or -1 when nothing is
     * attached.
     */
    public int getFirstVisiblePosition() {
        View topView = getChildAt(0);
        if (topView == null) {
            return -1;
        }
        return getPosition(topView);
    }

    /**
     * Only flips the flag between FOLDED and UNFOLDED and returns the new value. The new row
     * limits apply on the next layout pass, which this method does not request.
     */
    public int toggleFold() {
        getFoldState().folded = getFoldState().folded == FoldState.FOLDED ? FoldState.UNFOLDED
                : FoldState.FOLDED;
        return getFoldState().folded;
    }

    @Override
    public int getPosition(View view) {
        // Uses the layout position stored in the view's params.
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new LayoutParams(lp);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView size itself through this manager's layout passes.
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta;
        // dy is clipped so that offsetY stays between 0 and contentHeight minus the viewport
        // height.
        if (getFoldState().offsetY + dy < 0) {
            delta = -getFoldState().offsetY;
        } else if (getFoldState().offsetY + dy > (getFoldState().contentHeight - getViewportHeight())) {
            delta = (getFoldState().contentHeight - getViewportHeight()) - getFoldState().offsetY;
        } else {
            delta = dy;
        }
        if (delta == 0) {
            return -dy;
        }
        getFoldState().offsetY += delta;

        // Attached children move opposite to the offset change, then layoutVisibleChildren adds
        // items that came into view.
        offsetChildrenVertical(-delta);

        layoutVisibleChildren(recycler, state);

        return delta;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta;
        // Example: contentWidth 1200, viewport 1000, offsetX 150 and dx 100 give 250, which is
        // over the 200 limit, so delta = 50 and offsetX ends at 200.
        if (getFoldState().offsetX + dx < 0) {
            delta = -getFoldState().offsetX;
        } else if (getFoldState().offsetX + dx > (getFoldState().contentWidth - getViewportWidth())) {
            delta = (getFoldState().contentWidth - getViewportWidth()) - getFoldState().offsetX;
        } else {
            delta = dx;
        }
        if (delta == 0) {
            return -dx;
        }
        getFoldState().offsetX += delta;

        offsetChildrenHorizontal(-delta);

        layoutVisibleChildren(recycler, state);

        return delta;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            final int position) {
        // Clamped to [0, getItemCount() - 1].
        final int targetPos = Math.max(Math.min(position, getItemCount() - 1), 0);
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The offsets are moved to the target's rectangle only to run clampScroll, and are
                // then restored. The returned vector is therefore the clamped distance from the
                // current scroll position.
                int oldx = getFoldState().offsetX;
                int oldy = getFoldState().offsetY;

                getFoldState().offsetX = getFoldState().rects.get(targetPosition).left;
                getFoldState().offsetY = getFoldState().rects.get(targetPosition).top;
                clampScroll();
                int newx = getFoldState().offsetX;
                int newy = getFoldState().offsetY;

                getFoldState().offsetX = oldx;
                getFoldState().offsetY = oldy;

                return new PointF(newx - oldx, newy - oldy);
            }
        };
        smoothScroller.setTargetPosition(targetPos);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void scrollToPosition(int position) {
        final int targetPos = Math.max(Math.min(position, getItemCount() - 1), 0);
        Rect target = getFoldState().rects.get(targetPos);
        // No stored rectangle means no layout pass has placed that position yet, and the call does
        // nothing.
        if (target == null) {
            return;
        }

        getFoldState().offsetX = target.left;
        getFoldState().offsetY = target.top;
        clampScroll();
        // requestLayout reruns onLayoutChildren, which places children using the new offsets.
        requestLayout();
    }

    /**
     * Caps each offset at content size minus viewport size, and sets it to 0 when the two sizes
     * are equal. Example: contentWidth 1200, viewport 1000 and offsetX 300 give 200. Negative
     * offsets are not raised.
     */
    private void clampScroll() {
        if (getFoldState().contentWidth == getViewportWidth()) {
            getFoldState().offsetX = 0;
        }
        if (getFoldState().offsetX > (getFoldState().contentWidth - getViewportWidth())) {
            getFoldState().offsetX = getFoldState().contentWidth - getViewportWidth();
        }
        if (getFoldState().contentHeight == getViewportHeight()) {
            getFoldState().offsetY = 0;
        }
        if (getFoldState().offsetY > (getFoldState().contentHeight - getViewportHeight())) {
            getFoldState().offsetY = getFoldState().contentHeight - getViewportHeight();
        }
    }


    /**
     * Width inside the left and right padding.
     */
    private int getViewportWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getViewportHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * True only in a state other than UNFOLDED, with a callback set, while the current row is the
     * last allowed by getRowCount(); for example, getRowCount() 2 makes row index 1 the last.
     */
    private boolean isLastRowFolded() {
        return getFoldState().folded != FoldState.UNFOLDED && foldCallback != null
                && getFoldState().rowCount == foldCallback.getRowCount() - 1;
    }

    /**
     * The viewport rectangle is built in content coordinates from the scroll offsets. Attached
     * children whose decorated bounds miss it are recycled and unflagged. Then each item below
     * getItemCount that meets the rectangle and is not yet flagged is fetched, measured, added and
     * laid out at its rectangle minus the offsets.
     */
    private void layoutVisibleChildren(RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        if (recycler == null || state == null || state.isPreLayout()) {
            return;
        }

        Rect rect = new Rect(getFoldState().offsetX, getFoldState().offsetY,
                getFoldState().offsetX + getViewportWidth(),
                getFoldState().offsetY + getViewportHeight());
        Rect childRect = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                childRect.left = getDecoratedLeft(child);
                childRect.top = getDecoratedTop(child);
                childRect.right = getDecoratedRight(child);
                childRect.bottom = getDecoratedBottom(child);
                if (!Rect.intersects(rect, childRect)) {
                    getFoldState().visibleFlags.put(getPosition(child), false);
                    removeAndRecycleView(child, recycler);
                }
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            // While the manager's height is 0, every item up to the cut is added regardless of
            // where it lies.
            if (getHeight() == 0 || Rect.intersects(rect, getFoldState().rects.get(i))) {
                if (!getFoldState().visibleFlags.get(i)) {
                    View child = recycler.getViewForPosition(i);
                    measureChildWithMargins(child, 0, 0);
                    addView(child);
                    Rect frame = getFoldState().rects.get(i);
                    layoutDecoratedWithMargins(child, frame.left - getFoldState().offsetX,
                            frame.top - getFoldState().offsetY,
                            frame.right - getFoldState().offsetX,
                            frame.bottom - getFoldState().offsetY);
                    // The flag keeps a later call from adding the same item twice.
                    getFoldState().visibleFlags.put(i, true);
                }
            }
        }
    }

    /**
     * fold callback.
     */
    public abstract static class FoldCallback {

        /**
         * get fold row count.
         *
         * @return row count
         */
        public abstract int getFoldedRowCount();

        /**
         * get the fold max row count.
         */
        public abstract int getRowCount();

        /**
         * get the fold width.
         */
        public abstract int getFoldedWidth();

        /**
         * HistoryCard calls this when entering edit mode and toggles the fold state when it
         * returns true.
         */
        public abstract boolean isAnimating();

        /**
         * Called when a row needs no icon padding: for the final item on the last folded row, for
         * a folded row that is not the last, or after an unfolded pass with fewer rows than
         * getRowCount().
         */
        public abstract void resetFolderIcon();

        /**
         * called when a layout pass has finished.
         */
        public abstract void onLayoutFinished(boolean shouldshow);

        /**
         * set padding
         *
         * @param folded fold state
         * @param hasMore has more
         * @param heightDiff space left on the row
         */
        public abstract void setFoldPadding(boolean folded, boolean hasMore, int heightDiff);
    }

    /**
     * Fold state.
     */
    public static class FoldState {
        static final int FOLDED = 1;
        static final int UNFOLDED = 2;

        // 1, folded;
        // 2, unfolded;
        int folded = 1;
        /**
         * During a pass this is the index of the current row, and after it the index of the last
         * row, so a single row leaves it at 0.
         */
        int rowCount;
        /**
         * -1 when no cut applies; see getItemCount.
         */
        int dataCount = -1;
        /**
         * Rectangles in content coordinates keyed by adapter position, kept across passes and
         * reused.
         */
        SparseArray<Rect> rects = new SparseArray<>();
        /**
         * Marks positions added by layoutVisibleChildren; onLayoutChildren sets each measured
         * position back to false.
         */
        SparseBooleanArray visibleFlags = new SparseBooleanArray();
        int offsetX = 0;
        int offsetY = 0;
        /**
         * contentWidth ends as the larger of the summed row heights and the viewport width.
         */
        int contentWidth = 0;
        int contentHeight = 0;

        @Override
        public String toString() {
            return "fold state:" + folded + "\nrow count:" + rowCount + "\ndata count:"
                    + dataCount;
        }
    }

    /**
     * checkLayoutParams accepts only this type, so params of any other type are rebuilt through
     * generateLayoutParams.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
