package com.torviria.widget.responsive.grid.container;

import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveUtils;

import java.util.Map;
import java.util.WeakHashMap;

import grid.GridRule;

/**
 * Keeps the grid rule bound to each view and the grid container's last break point and window
 * state.
 */
public class GridContainerHelper {

    private static final GridContainerHelper INSTANCE = new GridContainerHelper();

    private final Map<View, GridRule> rules = new WeakHashMap<>();
    private final GridContainer container = new GridContainer();

    public static GridContainerHelper getInstance() {
        return INSTANCE;
    }

    public GridRule getGridRule(View view) {
        return rules.get(view);
    }

    /**
     * With replace unset, a rule already bound to the view stays.
     */
    public void bindRule(View view, GridRule rule, boolean replace) {
        if (replace || !rules.containsKey(view)) {
            rules.put(view, rule);
        }
    }

    /**
     * The grid container's state starts from the window the view is created in.
     */
    public void parseGridAttrs(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (container.state == null) {
            container.state = ResponsiveUtils.getResponsiveState(view.getContext());
        }
    }

    public GridContainer getGridContainer() {
        return container;
    }

    public static class GridContainer {
        private ResponsiveState state;
        private int breakPoint = -1;

        public void filterBreakPoint(int breakPoint, Configuration newConfig, ResponsiveState newState, Object metricsModel) {
            this.breakPoint = breakPoint;
            if (newState != null) {
                state = newState;
            }
        }

        public int getBreakPoint() {
            return breakPoint;
        }

        public ResponsiveState getResponsiveState() {
            return state;
        }
    }
}
