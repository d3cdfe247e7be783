/*
 * Holds three int ids, for thumb, track and label, set once in a static initializer.
 */
package com.torviria.widget.vgearseekbar;

public final class SeekbarLayoutIds {
    public static final int labelId;
    public static final int thumbId;
    public static final int trackId;

    static {
        thumbId = 2131361811;
        trackId = 2131361847;
        labelId = 2131361848;
    }
}
