/*
 * Holds a single layout resource id constant, set once in a static initializer.
 */
package com.torviria.widget.listitem;

public final class ListItemLayoutIds {

    /**
     * 列表项布局资源id。
     */
    public static final int layoutId;

    static {
        layoutId = 2131492942;
    }
}
