package responsive;

import app.responsive.BreakPoint;
import com.torviria.widget.responsive.b_2;

public class NullResponsiveAdapter implements ResponsiveAdapter {
    /**
     * Returns null for every value and breakpoint, just as DefaultResponsiveAdapter does.
     */
    @Override // responsive.ResponsiveAdapter
    public b_2 resolveSpec(int value, BreakPoint point) {
        return null;
    }
}
