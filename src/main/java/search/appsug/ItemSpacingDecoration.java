/*
 * Item decoration for a fixed-column grid that puts spacing below every cell and shares a
 * horizontal gap among a row's columns.
 */
package search.appsug;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int totalWidth;

    public ItemSpacingDecoration(int spanCount, int spacing, int totalWidth) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.totalWidth = totalWidth;
    }

    // splits the horizontal gap evenly between the columns of a row
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int i = childAdapterPosition % this.spanCount;
        // Example: with spanCount 5 and totalWidth 14, column 2 gets a left offset of 28 / 5 = 5
        // and a right offset of 14 - 42 / 5 = 6.
        rect.left = (this.totalWidth * i) / this.spanCount;
        rect.right = this.totalWidth - (((i + 1) * this.totalWidth) / this.spanCount);
        rect.bottom = this.spacing;
    }
}
