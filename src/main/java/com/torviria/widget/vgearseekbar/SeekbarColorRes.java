/*
 * Holds a single int constant, seekbarColor, set once in the static initializer.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarColorRes {
    public static final int seekbarColor;

    static {
        seekbarColor = 2131492965;
    }
}
