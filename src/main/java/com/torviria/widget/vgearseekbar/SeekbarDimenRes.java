/*
 * Holds a single int constant, seekbarDimen, set once in the static initializer.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarDimenRes {
    public static final int seekbarDimen;

    static {
        seekbarDimen = 2131624103;
    }
}
