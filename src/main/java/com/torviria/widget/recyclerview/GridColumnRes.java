/*
 * Holds two int resource identifiers for column spacing, assigned once in a static initializer.
 */
package com.torviria.widget.recyclerview;

public final class GridColumnRes {
    public static final int columnSpacingRes;
    public static final int columnSpacingAltRes;

    static {
        columnSpacingRes = 2131100082;
        columnSpacingAltRes = 2131100083;
    }
}
