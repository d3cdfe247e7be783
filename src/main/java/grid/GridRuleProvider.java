package grid;

import android.content.res.Configuration;

import com.torviria.widget.responsive.ResponsiveState;

/**
 * A view laid out by a grid rule, told when the window crosses one of the rule's widths.
 */
public interface GridRuleProvider {
    GridRule getGridRule();

    void bindGridRule(GridRule rule);

    boolean filterBreakPoint(int breakPoint, Configuration newConfig, ResponsiveState newState, Object metricsModel);
}
