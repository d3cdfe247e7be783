/*
 * Fixed string resource ids for a tab's title and description.
 */
package com.torviria.widget.tabs;

public final class TabStringRes {
    public static final int tabTitle = 2131624108;
    public static final int tabDescription = 2131624109;

}
