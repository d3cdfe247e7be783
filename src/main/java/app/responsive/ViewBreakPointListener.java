/*
 * Applies a GridOp to one view by turning span, offset and order into layout parameters. Column
 * width comes from the op's IndentCalculator as given, and the gutter is converted from dp to
 * pixels. The op must already have a layout attached.
 */
package app.responsive;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.LogUtils2;

public class ViewBreakPointListener implements BreakPointListener {
    private View view;

    public ViewBreakPointListener(View view2) {
        this.view = view2;
    }

    @Override // app.responsive.BreakPointListener
    public void onBreakPointChange(GridOp gridOp) {
        float width = gridOp.getGridPair().getSpan();
        int realColumn = gridOp.getGridLayout().getColumnWidth();
        int realMargin = DensityUtils.dp2px(this.view.getContext(), gridOp.getGridLayout().getGutter());
        boolean mIsFixedWidth = gridOp.getGridPair().isFixedWidth();
        int offset = gridOp.getGridPair().getOffset();
        // An offset smaller than the breakpoint's column count is a column count and becomes
        // pixels; for example, offset 1 with a 100 px column gives 100. Larger offsets are used as
        // pixels.
        if (offset < gridOp.getBreakPoint().getColumn()) {
            offset *= realColumn;
        }
        // A negative order sets GONE (8) and a positive order sets VISIBLE (0). Zero leaves
        // visibility unchanged.
        if (gridOp.getGridPair().getOrder() < 0) {
            this.view.setVisibility(8);
        } else if (gridOp.getGridPair().getOrder() > 0) {
            this.view.setVisibility(0);
        }
        if (!mIsFixedWidth) {
            // Span columns plus the gutters between them: span 3, column 100 and gutter 16 give
            // 2*16 + 3*100 = 332.
            width = ((width - 1.0f) * realMargin) + (width * realColumn);
        }
        LogUtils2.d("ViewBreakPointChangeListener", this.view + " gridOp=" + gridOp.toString() + ",mIsFixedWidth=" + mIsFixedWidth + ",width=" + width);
        try {
            // If the layout params are not MarginLayoutParams, the cast throws and the view keeps
            // its old size, with only a log entry.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            params.width = (int) width;
            params.leftMargin = offset;
            this.view.setLayoutParams(params);
        } catch (Exception e) {
            LogUtils2.logError("ViewBreakPointChangeListener", "onBreakPointChange  error：", new Exception());
        }
    }
}
