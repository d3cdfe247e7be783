/*
 * Always answers resolveSpec with null, ignoring both the width and the breakpoint.
 */
package responsive;

import app.responsive.BreakPoint;
import com.torviria.widget.responsive.ResponsiveSpec;

public class NullResponsiveAdapter implements ResponsiveAdapter {
    @Override // responsive.ResponsiveAdapter
    public ResponsiveSpec resolveSpec(int value, BreakPoint point) {
        return null;
    }
}
