package app.resource.ids;

import com.vivo.puresearch.R;

/**
 * Literal ints that javac inlines into callers. colorB and colorC are consecutive.
 */
public final class ColorIds {
    public static final int colorA = 2131624216;
    public static final int colorB  = 2131624236;
    public static final int colorC  = 2131624237;
    // Names of system colours (SysColorMapper) for the light toolbar and list heading
    public static final int toolbarTitleColor = R.string.vp_toolbar_title_color;
    public static final int toolbarIconColor = R.string.vp_toolbar_icon_color;
    public static final int listHeadingTitleColor = R.string.vp_list_heading_title_color;
}
