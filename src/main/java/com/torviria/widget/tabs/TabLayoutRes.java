/*
 * Fixed style resource ids for tab text in normal and selected states, the indicator and the icon.
 */
package com.torviria.widget.tabs;

public final class TabLayoutRes {

    public static final int tabTextStyle = 2131492968;
    public static final int tabTextStyleSelected = 2131492969;
    public static final int tabIndicatorStyle = 2131492970;
    public static final int tabIconStyle = 2131492972;

}
