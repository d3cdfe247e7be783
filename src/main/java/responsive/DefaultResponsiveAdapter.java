package responsive;

import app.responsive.BreakPoint;
import com.torviria.widget.responsive.b_2;

public class DefaultResponsiveAdapter implements ResponsiveAdapter {
    /**
     * Always returns null, so callers must handle a missing spec.
     */
    @Override // responsive.ResponsiveAdapter
    public b_2 resolveSpec(int value, BreakPoint point) {
        return null;
    }
}
