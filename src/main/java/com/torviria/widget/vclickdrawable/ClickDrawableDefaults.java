package com.torviria.widget.vclickdrawable;

public class ClickDrawableDefaults {

    /**
     * A title lighter than this grey level (0..255) sits on a dark background.
     */
    public static final int DARK_GRAY_THRESHOLD = 128;
}
