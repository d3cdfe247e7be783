package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.responsive.grid.container.GridContainerHelper;

import app.responsive.BreakPoint;
import app.responsive.GridOp;
import grid.GridRule;

/**
 * The grid container of a responsive view. On a configuration change the window's width picks
 * the break point under the view's grid rule, 1, 2, 4, 8 or 16 from the narrowest band up, and a
 * new one goes to the view's break-point listener.
 */
public class GridContainerDelegate implements IResponsiveDelegate {
    private final View view;
    private int breakPointLevel;

    public GridContainerDelegate(View view, boolean manualMode, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        GridContainerHelper.getInstance().parseGridAttrs(view, attrs, defStyleAttr, defStyleRes);
    }

    public void onConfigurationChanged(Configuration config) {
        GridRule rule = GridContainerHelper.getInstance().getGridRule(view);
        if (rule == null || !(view instanceof BaseAreaManager)) {
            return;
        }
        int[] widths = rule.getBreakPointWidths();
        int newLevel = 1;
        for (int i = 0; i < widths.length && config.screenWidthDp >= widths[i]; i++) {
            newLevel = 1 << i;
        }
        if (newLevel != breakPointLevel) {
            breakPointLevel = newLevel;
            ((BaseAreaManager) view).getBreakPointChangeListener()
                    .onBreakPointChange(new GridOp(new BreakPoint(newLevel), null, null));
        }
    }
}
