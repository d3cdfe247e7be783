/*
 * Exposes the view ids given to a list item's title, summary, arrow, loading indicator, switch and
 * custom widget.
 */
package com.torviria.widget.listitem;

import com.vivo.puresearch.R;

/**
 * View ids of a list item's parts (res/values/ui_library.xml).
 */
public final class ListItemIds {

    public static final int ARROW = R.id.vlist_arrow;
    public static final int CUSTOM_WIDGET_ID = R.id.vlist_custom_widget;
    public static final int LOADING = R.id.vlist_loading;
    public static final int SUMMARY = R.id.vlist_summary;
    public static final int SWITCH_VIEW_ID = R.id.vlist_switch;
    public static final int TITLE = R.id.vlist_title;
}
