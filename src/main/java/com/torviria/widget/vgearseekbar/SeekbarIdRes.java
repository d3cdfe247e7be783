/*
 * Holds a single int constant, seekbarRes, set once in the static initializer.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarIdRes {
    public static final int seekbarRes;

    static {
        seekbarRes = 2131296645;
    }
}
