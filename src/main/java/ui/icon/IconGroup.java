/*
 * Three icon groups, each carrying an integer taken from ColorIds and returned by getDimen.
 */
package ui.icon;

import resids.ColorIds;

public enum IconGroup {
    ICON_G2(ColorIds.firstId),
    ICON_G5(ColorIds.secondId),
    ICON_G6(ColorIds.thirdId);

    private final int dimen;

    IconGroup(int id) {
        dimen = id;
    }

    public int getDimen() {
        return dimen;
    }
}
