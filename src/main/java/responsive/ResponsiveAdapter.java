package responsive;

import android.content.Context;

import app.responsive.BreakPoint;
import com.torviria.widget.responsive.b_2;

public interface ResponsiveAdapter {
    b_2 resolveSpec(int value, BreakPoint breakPoint);

    /**
     * Optional; adapters that need no context keep this empty default.
     */
    default void attachContext(Context context) {
    }
}
