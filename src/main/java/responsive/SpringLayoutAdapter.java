package responsive;

import android.content.Context;

import app.responsive.BreakPoint;
import com.torviria.core.utils.q_2;
import com.torviria.core.utils.t_2;
import com.torviria.widget.responsive.b_2;

public class SpringLayoutAdapter implements ResponsiveAdapter {
    /**
     * Null until attachContext is called.
     */
    private Context context;

    @Override // responsive.ResponsiveAdapter
    public b_2 resolveSpec(int value, BreakPoint point) {
        // Without an attached context the width comes from t_2.a, otherwise from t_2.b.
        int windowWidth;
        Context context = this.context;
        if (context == null) {
            windowWidth = t_2.a(value);
        } else {
            windowWidth = t_2.b(context, value);
        }
        // The log string is only built when the flag is set.
        if (q_2.b) {
            q_2.b("SpringLayoutAdapter", "value=" + value + ",windowWidth" + windowWidth + ",level=" + point.getLevel() + ",maxWindowWidth=" + point.getValue() + ",column=" + point.getColumn() + ",gutter=" + point.getGutter() + ",margin=" + point.getMargin() + ",cardMargin" + point.getPadding());
        }
        return new b_2(windowWidth, point.getLevel(), point.getValue(), point.getColumn(), point.getGutter(), point.getMargin(), point.getPadding());
    }

    @Override // responsive.ResponsiveAdapter
    public void attachContext(Context context) {
        this.context = context;
    }
}
