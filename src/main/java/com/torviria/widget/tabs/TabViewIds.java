/*
 * Gives the tab item's text view id one name for view lookups.
 */
package com.torviria.widget.tabs;

import com.vivo.puresearch.R;

public class TabViewIds {

    public static final int tab_text = R.id.vtab_item_text;
}
