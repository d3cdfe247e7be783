/*
 * Exposes the list items' arrow drawable ids, with separate right and down arrows for ROM 14 and
 * VOS 7.0 looks.
 */
package com.torviria.widget.listitem;

import com.vivo.puresearch.R;

/**
 * Arrow drawables of the list items (res/values/ui_library.xml, res/drawable).
 */
public final class ListArrowResIds {

    public static final int ARROW_BLUE = R.drawable.vlist_arrow_blue;
    public static final int ARROW_DEFAULT = R.drawable.vlist_arrow_right;
    public static final int ARROW_ROM14 = R.drawable.vlist_arrow_right_rom14;
    public static final int ARROW_VOS70 = R.drawable.vlist_arrow_right_vos70;
    public static final int ARROW_UP = R.drawable.vlist_arrow_up;
    public static final int ARROW_DOWN_DEFAULT = R.drawable.vlist_arrow_down;
    public static final int ARROW_DOWN_VOS70 = R.drawable.vlist_arrow_down_vos70;
    /**
     * UP, DOWN and BLUE name the same drawables as ARROW_UP, ARROW_DOWN_DEFAULT and ARROW_BLUE.
     */
    public static final int UP = R.drawable.vlist_arrow_up;
    public static final int DOWN = R.drawable.vlist_arrow_down;
    public static final int BLUE = R.drawable.vlist_arrow_blue;
}
