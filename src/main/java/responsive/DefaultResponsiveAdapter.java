/*
 * Returns null for every width and breakpoint, so no ResponsiveSpec is ever produced.
 */
package responsive;

import app.responsive.BreakPoint;
import com.torviria.widget.responsive.ResponsiveSpec;

public class DefaultResponsiveAdapter implements ResponsiveAdapter {
    @Override // responsive.ResponsiveAdapter
    public ResponsiveSpec resolveSpec(int value, BreakPoint point) {
        return null;
    }
}
