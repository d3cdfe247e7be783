/*
 * Holds a single int constant, seekbarStyle, set once in the static initializer.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarStyleRes {
    public static final int seekbarStyle;

    static {
        seekbarStyle = 2131820558;
    }
}
