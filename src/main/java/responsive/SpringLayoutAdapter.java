/*
 * Builds a ResponsiveSpec from a pixel width converted to dp, plus the level, maximum width,
 * columns, gutter, margin and padding of the given breakpoint. attachContext stores a context
 * that, once set, changes how the conversion is done.
 */
package responsive;

import android.content.Context;

import app.responsive.BreakPoint;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.responsive.ResponsiveSpec;

public class SpringLayoutAdapter implements ResponsiveAdapter {
    private Context context;

    @Override // responsive.ResponsiveAdapter
    public ResponsiveSpec resolveSpec(int value, BreakPoint point) {
        // The width in dp comes from the system density without an attached context, otherwise from the context's.
        int windowWidth;
        Context context = this.context;
        if (context == null) {
            windowWidth = DensityUtils.pxToDp(value);
        } else {
            // The context-based conversion gives a fractional dp value that is rounded to the
            // nearest int, for example 359.6 becomes 360.
            windowWidth = Math.round(DensityUtils.pxToDp(context, value));
        }
        if (LogUtils2.DEBUG) {
            // Built only when LogUtils2.DEBUG is set, so runs without it skip the string work.
            LogUtils2.d("SpringLayoutAdapter", "value=" + value + ",windowWidth" + windowWidth + ",level=" + point.getLevel() + ",maxWindowWidth=" + point.getValue() + ",column=" + point.getColumn() + ",gutter=" + point.getGutter() + ",margin=" + point.getMargin() + ",cardMargin" + point.getPadding());
        }
        return new ResponsiveSpec(windowWidth, point.getLevel(), point.getValue(), point.getColumn(), point.getGutter(), point.getMargin(), point.getPadding());
    }

    @Override // responsive.ResponsiveAdapter
    public void attachContext(Context context) {
        this.context = context;
    }
}
