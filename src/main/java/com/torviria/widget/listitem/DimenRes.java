/*
 * Exposes the list items' dimension resource ids as constants for the list widgets to read sizes
 * by.
 */
package com.torviria.widget.listitem;

import com.vivo.puresearch.R;

/**
 * Dimension ids of the list items (res/values/ui_library.xml).
 */
public final class DimenRes {

    /**
     * Each value is a resource id, not a size; resolve it through the context's Resources to get
     * pixels.
     */
    public static final int BADGE_SIZE = R.dimen.vlist_badge_size;
    public static final int CARD_BLEED = R.dimen.vlist_card_bleed;
    public static final int CARD_MARGIN_START_END = R.dimen.vlist_card_margin_start_end;
    public static final int DIVIDER_HEIGHT = R.dimen.vlist_divider_height;
    /**
     * The _PAD and _OS6 forms point at their own resources, so changing one leaves its plain
     * counterpart unchanged.
     */
    public static final int DIVIDER_HEIGHT_PAD = R.dimen.vlist_divider_height_pad;
    public static final int MARGIN_ICON_TITLE_12 = R.dimen.vlist_margin_icon_title;
    public static final int MARGIN_START_END_24 = R.dimen.vlist_margin_start_end_24;
    public static final int MARGIN_START_END_30 = R.dimen.vlist_margin_start_end_30;
    public static final int MIDDLE_MARGIN = R.dimen.vlist_middle_margin;
    public static final int MIDDLE_MARGIN_OS6 = R.dimen.vlist_middle_margin_os6;
    public static final int MIDDLE_MARGIN_PAD = R.dimen.vlist_middle_margin_pad;
    public static final int SUMMARY_WIDGET_MARGIN_10 = R.dimen.vlist_summary_widget_margin;
    public static final int SWITCH_ADJUST_SPACE = R.dimen.vlist_switch_adjust_space;
    public static final int TITLE_BADGE_MARGIN = R.dimen.vlist_title_badge_margin;
}
