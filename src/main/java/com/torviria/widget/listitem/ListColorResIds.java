/*
 * Exposes the list items' colour resource ids: arrow tints, title, summary and divider colours,
 * some with VOS 7.0 or OS 6 forms.
 */
package com.torviria.widget.listitem;

import com.vivo.puresearch.R;

/**
 * Colour ids of the list items (res/values/ui_library.xml).
 */
public final class ListColorResIds {

    public static final int ARROW_TINT = R.color.vlist_arrow_tint;
    public static final int ARROW_TINT_DARK = R.color.vlist_arrow_tint_dark;
    public static final int ARROW_TINT_DEFAULT = R.color.vlist_arrow_tint_default;
    public static final int ARROW_TINT_VOS70 = R.color.vlist_arrow_tint_vos70;
    public static final int CONTENT_TITLE_COLOR = R.color.vlist_content_title;
    public static final int DIVIDER_LINE = R.color.vlist_divider_line;
    public static final int SUMMARY_COLOR = R.color.vlist_summary;
    public static final int SUMMARY_COLOR_VOS70 = R.color.vlist_summary_vos70;
    /**
     * TITLE_COLOR and TITLE_COLOR_OS6 point at the heading title colours, while
     * CONTENT_TITLE_COLOR is a separate resource.
     */
    public static final int TITLE_COLOR = R.color.vlist_heading_title;
    public static final int TITLE_COLOR_OS6 = R.color.vlist_heading_title_os6;
}
