/*
 * Computes per-item offsets so a grid or staggered grid in a RecyclerView gets even gaps between
 * cells, plus separate leading and trailing space on the first and last rows. In a vertical
 * GridLayoutManager, the horizontal gap is split across each cell's two sides by span index, and
 * the sides are mirrored in RTL. Horizontal layouts put the gap on one side, and staggered grids
 * halve it on each side. Whether an item is in the first or last row is judged only from its
 * adapter position and spanCount.
 */
package com.torviria.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.LogUtils2;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spanCount;
	private final int verticalSpacing;
	private final int horizontalSpacing;
	private int topSpacing;
	private int bottomSpacing;

	/**
	 * Uses one spacing for both axes; top and bottom spacing stay 0, so the first and last rows
	 * get no extra edge space.
	 */
	public GridSpacingItemDecoration(int spanCount, int spacing) {
		this.spanCount = spanCount;
		this.verticalSpacing = this.horizontalSpacing = spacing;
	}

	public GridSpacingItemDecoration(int spanCount, int topSpacing, int bottomSpacing, int horizontal, int vertical) {
		this.spanCount = spanCount;
		this.topSpacing = topSpacing;
		this.bottomSpacing = bottomSpacing;
		this.horizontalSpacing = horizontal;
		this.verticalSpacing = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = state.getItemCount();
		// Gives the position where the last row starts. With 10 items and spanCount 3 it is 9;
		// with 9 items it is 6. spanCount must be non-zero or the modulo throws.
		int lastRowCount = count - (count % spanCount != 0 ? count % spanCount : spanCount);
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		boolean isRtl = ViewCompat.getLayoutDirection(parent) == View.LAYOUT_DIRECTION_RTL;
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
			int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, gridLayoutManager.getSpanCount());
			int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
			boolean isVer = gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL;
			// The start side gets spanIndex*h/spanCount and the end side gets this remainder. With
			// spanCount 3, h 30 and one-span items, indexes 0, 1 and 2 get 0/20, 10/10 and 20/0.
			int space =
					horizontalSpacing - (spanIndex + spanSize) * horizontalSpacing / spanCount;
			LogUtils2.d("VGridSpacingItemDecoration",
					"isVertical:" + isVer + ", position:" + position + ", space:" + space);
			if (isVer) {
				if (isRtl) {
					outRect.right = spanIndex * horizontalSpacing / spanCount;
					outRect.left = space;
				} else {
					outRect.left = spanIndex * horizontalSpacing / spanCount;
					outRect.right = space;
				}

				// Items in the last row get bottomSpacing instead of the vertical gap; items in
				// the first row also get topSpacing on top, and all others keep a top of 0.
				if (position >= lastRowCount) {
					outRect.bottom = bottomSpacing;
				} else {
					outRect.bottom = verticalSpacing;
				}
				if (position < spanCount) {
					outRect.top = topSpacing;
				}
			} else {
				// In horizontal orientation, topSpacing and bottomSpacing go on the start and end
				// sides of the first and last columns, with left and right swapped for RTL.
				if (isRtl) {
					if (position >= lastRowCount) {
						outRect.left = bottomSpacing;
					} else {
						outRect.left = horizontalSpacing;
					}
					if (position < spanCount) {
						outRect.right = topSpacing;
					}
				} else {
					if (position >= lastRowCount) {
						outRect.right = bottomSpacing;
					} else {
						outRect.right = horizontalSpacing;
					}
					if (position < spanCount) {
						outRect.left = topSpacing;
					}
				}
				// The bottom offset grows with span position: spanCount 3 and vertical spacing 30
				// give 10, 20 and 30 for indexes 0, 1 and 2.
				outRect.bottom = (spanIndex + spanSize) * verticalSpacing / spanCount;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
				if (position >= lastRowCount) {
					outRect.bottom = bottomSpacing;
				} else {
					outRect.bottom = verticalSpacing;
				}
				if (position < spanCount) {
					outRect.top = topSpacing;
				}
				if (position < spanCount) {
					outRect.top = topSpacing;
				}
				// Half the gap on each side leaves adjacent items horizontalSpacing apart, while
				// edge items keep half a gap on their outer side.
				outRect.left = horizontalSpacing / 2;
				outRect.right = horizontalSpacing / 2;
			} else {
				//横向瀑布流
				if (isRtl) {
					if (position >= lastRowCount) {
						outRect.left = bottomSpacing;
					} else {
						outRect.left = horizontalSpacing;
					}
					if (position < spanCount) {
						outRect.right = topSpacing;
					}
				} else {
					if (position >= lastRowCount) {
						outRect.right = bottomSpacing;
					} else {
						outRect.right = horizontalSpacing;
					}
					if (position < spanCount) {
						outRect.left = topSpacing;
					}
				}
				outRect.top = verticalSpacing / 2;
				outRect.bottom = verticalSpacing / 2;
			}
		}
	}

}
