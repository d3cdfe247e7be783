/*
 * Holds four int drawable ids for the thumb and its ring states, set once statically;
 * getGearDrawable builds from thumbRes.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarDrawableRes {
    public static final int thumbRingFocusedRes;
    public static final int thumbRingPressedRes;
    public static final int thumbRingRes;
    public static final int thumbRes;

    static {
        thumbRingRes = 2131231326;
        thumbRingPressedRes = 2131231327;
        thumbRingFocusedRes = 2131231328;
        thumbRes = 2131231336;
    }
}
