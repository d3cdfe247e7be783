/*
 * Exposes the list heading's dimension resource ids for its arrow, loading indicator, title,
 * summary and heights.
 */
package com.torviria.widget.listitem;

import com.vivo.puresearch.R;

/**
 * Dimension ids of the list heading (res/values/ui_library.xml).
 */
public final class ListItemDimens {

    /**
     * The blue arrow has its own top padding, separate from the plain arrow's.
     */
    public static final int ARROW_BLUE_PADDING_TOP = R.dimen.vlist_arrow_blue_padding_top;
    public static final int ARROW_PADDING_TOP = R.dimen.vlist_arrow_padding_top;
    public static final int ARROW_SIZE = R.dimen.vlist_arrow_size;
    public static final int LOADING_PADDING_TOP = R.dimen.vlist_loading_padding_top;
    public static final int LOADING_SIZE = R.dimen.vlist_loading_size;
    public static final int MIN_HEIGHT = R.dimen.vlist_heading_min_height;
    public static final int MIN_HEIGHT_PAD = R.dimen.vlist_heading_min_height_pad;
    /**
     * MIN_HEIGHT_TOP and MIN_HEIGHT_BOTTOM, with their _PAD forms, point at the heading's top and
     * bottom padding resources.
     */
    public static final int MIN_HEIGHT_TOP = R.dimen.vlist_heading_padding_top;
    public static final int MIN_HEIGHT_TOP_PAD = R.dimen.vlist_heading_padding_top_pad;
    public static final int MIN_HEIGHT_BOTTOM = R.dimen.vlist_heading_padding_bottom;
    public static final int MIN_HEIGHT_BOTTOM_PAD = R.dimen.vlist_heading_padding_bottom_pad;
    public static final int SUMMARY_MAX_WIDTH = R.dimen.vlist_summary_max_width;
    public static final int TITLE_PADDING_TOP = R.dimen.vlist_title_padding_top;
}
