package com.torviria.widget.tabs;

import com.vivo.puresearch.R;

/**
 * Layouts of a tab's content: the plain text label, and the item with its own indicator.
 */
public class BaseAreaManager {

    public static final int tabTextView = R.layout.vtab_text;
    public static final int tabItemStartOver = R.layout.vtab_item_start_over;
}
