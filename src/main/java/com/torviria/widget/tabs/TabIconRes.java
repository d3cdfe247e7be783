/*
 * Fixed resource ids for a tab's normal and selected icons.
 */
package com.torviria.widget.tabs;

public final class TabIconRes {

    public static final int iconNormal = 2131231428;
    public static final int iconSelected = 2131231429;

}
