/*
 * Collects more tab layout ids: dimensions for heights and offsets, plus two integer resources for
 * the text weight. The integer ids are read with getInteger, the rest through the dimension
 * getters, which return pixels.
 */
package com.torviria.widget.tabs;

import com.vivo.puresearch.R;

/**
 * Heights, offsets and text weights of the tab layout (res/values/ui_library.xml).
 */
public final class TabSizeRes {

    /**
     * Plain, Os15 and Pad heights are separate ids, so switching between them happens where the
     * caller chooses an id.
     */
    public static final int collapsingHeight = R.dimen.vtab_collapsing_height;
    public static final int collapsingHeightOs15 = R.dimen.vtab_collapsing_height_os15;
    public static final int collapsingHeightPad = R.dimen.vtab_collapsing_height_pad;
    /**
     * An R.integer id: reading it with getDimension throws Resources.NotFoundException, since the
     * resource is not a dimension.
     */
    public static final int defaultTextWeight = R.integer.vtab_default_text_weight;
    public static final int effectTransitionX = R.dimen.vtab_effect_transition_x;
    public static final int effectTransitionY = R.dimen.vtab_effect_transition_y;
    public static final int effect_offset_x = R.dimen.vtab_item_effect_offset_x;
    public static final int effect_offset_y = R.dimen.vtab_item_effect_offset_y;
    public static final int globalSubHeight = R.dimen.vtab_global_sub_height;
    public static final int globalSubHeightOs15 = R.dimen.vtab_global_sub_height_os15;
    public static final int line_tab_height = R.dimen.vtab_item_line_height;
    public static final int newStyleMainHeight = R.dimen.vtab_new_style_main_height;
    public static final int newStyleMainHeightOs15 = R.dimen.vtab_new_style_main_height_os15;
    public static final int newStyleMainHeightPad = R.dimen.vtab_new_style_main_height_pad;
    public static final int overseas_min_height = R.dimen.vtab_item_overseas_min_height;
    public static final int padMainHeight = R.dimen.vtab_pad_main_height;
    public static final int padSubHeight = R.dimen.vtab_pad_sub_height;
    public static final int padding_bottom = R.dimen.vtab_item_padding_bottom;
    public static final int tabSizeDefault = R.dimen.vtab_size_default;
    public static final int tabSizeLarge = R.dimen.vtab_size_large;
    public static final int tabSizeSmall = R.dimen.vtab_size_small;
    public static final int textWeightValue = R.integer.vtab_text_weight_value;
}
