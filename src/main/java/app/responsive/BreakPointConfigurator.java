/*
 * Fills a BreakPoint with fixed grid values chosen by its level. Unknown levels leave the fields
 * at their defaults.
 */
package app.responsive;

import com.torviria.widget.responsive.GridUtils;

public class BreakPointConfigurator {
    public static void configureBreakPoint(BreakPoint breakPoint) {
        // Level 1 gets value 200 and 2 columns. Level 2 gets 524 and 4, level 4 gets 920 and 8,
        // and levels 8 and 16 get 2400 and 12. Each configured level uses a gutter of 8.
        switch (breakPoint.getLevel()) {
            case 1:
                breakPoint.setValue(200).setColumn(2).setPadding(8).setMargin(8).setGutter(8);
                return;
            case 2:
                breakPoint.setValue(524).setColumn(4).setPadding(GridUtils.Small.padding).setMargin(GridUtils.Small.margin).setGutter(8);
                return;
            case 4:
                breakPoint.setValue(920).setColumn(8).setPadding(GridUtils.Medium.padding).setMargin(GridUtils.Medium.margin).setGutter(8);
                return;
            case 8:
            case 16:
                breakPoint.setValue(2400).setColumn(12).setPadding(GridUtils.Large.padding).setMargin(GridUtils.Large.margin).setGutter(8);
                return;
            default:
                return;
        }
    }
}
