/*
 * Fixed theme resource ids; tabButtonTheme is the style each tab button is built with.
 */
package com.torviria.widget.tabs;

public final class TabThemeRes {
    public static final int tabButtonTheme = 2131689880;
    public static final int tabStyleDefault = 2131689984;
    public static final int tabStyleOverseas = 2131689989;

}
