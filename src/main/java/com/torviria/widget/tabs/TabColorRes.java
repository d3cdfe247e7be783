/*
 * Collects the colour resource ids the tab layout uses, so its code refers to them through one
 * class instead of the generated R class; each field is an id to resolve against a context, not a
 * colour value.
 */
package com.torviria.widget.tabs;

import com.vivo.puresearch.R;

/**
 * Colour ids of the tab layout (res/values/ui_library.xml).
 */
public final class TabColorRes {

    /**
     * Resolving an id through the context's resources gives a colour or a state list, depending on
     * the resource, picked for the current configuration such as night mode.
     */
    public static final int NORMAL_TEXT_COLOR = R.color.vtab_normal_text;
    public static final int OVERSEAS_SELECTED_TEXT_COLOR = R.color.vtab_overseas_selected_text;
    public static final int SELECTED_TEXT_COLOR = R.color.vtab_selected_text;
    public static final int background = R.color.vtab_background;
    public static final int cardBackground = R.color.vtab_card_background;
    public static final int divider = R.color.vtab_divider;
    public static final int effectAccent = R.color.vtab_effect_accent;
    public static final int effectBackground = R.color.vtab_effect_background;
    public static final int effectWhite = R.color.vtab_effect_white;
    public static final int indicatorDefault = R.color.vtab_indicator_default;
    /**
     * indicator_color, normal_text_color and select_text_color are item resources, separate from
     * the layout-wide NORMAL_TEXT_COLOR and SELECTED_TEXT_COLOR.
     */
    public static final int indicator_color = R.color.vtab_item_indicator;
    public static final int normalText = R.color.vtab_normal_text_rom14;
    public static final int normal_text_color = R.color.vtab_item_normal_text;
    public static final int segmentBackground = R.color.vtab_segment_background;
    public static final int segmentIndicator = R.color.vtab_segment_indicator;
    public static final int segmentNormalText = R.color.vtab_segment_normal_text;
    public static final int segmentSelectedText = R.color.vtab_segment_selected_text;
    public static final int select_text_color = R.color.vtab_item_select_text;
    public static final int selectedText = R.color.vtab_selected_text_rom14;
    public static final int tabBackgroundColor = R.color.vtab_tab_background;
    public static final int tabIndicatorColor = R.color.vtab_tab_indicator;
    public static final int tabNormalColor = R.color.vtab_button_normal;
    public static final int tabNormalTextColor = R.color.vtab_button_normal_text;
}
