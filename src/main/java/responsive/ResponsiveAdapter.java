/*
 * Turns a window width and breakpoint into a ResponsiveSpec. attachContext is optional and
 * defaults to a no-op.
 */
package responsive;

import android.content.Context;

import app.responsive.BreakPoint;
import com.torviria.widget.responsive.ResponsiveSpec;

public interface ResponsiveAdapter {
    ResponsiveSpec resolveSpec(int value, BreakPoint breakPoint);

    default void attachContext(Context context) {
    }
}
