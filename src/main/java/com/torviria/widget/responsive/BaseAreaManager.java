package com.torviria.widget.responsive;

import android.view.View;

import com.torviria.widget.responsive.grid.container.GridContainerHelper;

import app.responsive.BreakPointListener;
import grid.GridRule;

/**
 * A view that lays itself out by the window's width: it keeps a grid container and hears when the
 * width crosses a break point of its grid rule.
 */
public interface BaseAreaManager {

    IResponsiveDelegate getGridContainer();

    BreakPointListener getBreakPointChangeListener();

    default void initGridRule(GridRule rule) {
        GridContainerHelper.getInstance().bindRule((View) this, rule, true);
    }
}
