/*
 * Collects the dimension resource ids of the tab layout: insets, indicator sizes, text sizes,
 * paddings, radii and the heights of its tab styles. Each field is an id, so code resolves it
 * against a context with a dimension getter and gets pixels for the current density and
 * configuration.
 */
package com.torviria.widget.tabs;

import com.vivo.puresearch.R;

/**
 * Dimension ids of the tab layout (res/values/ui_library.xml).
 */
public final class TabDimenRes {

    /**
     * A dimension resolves to pixels at the current density, so 16dp is 32px at density 2 and 48px
     * at density 3; a value cached under one configuration keeps the old pixels after a density or
     * orientation change.
     */
    public static final int CONTENT_INSET_START = R.dimen.vtab_content_inset_start;
    public static final int FIXED_MIN_PADDING = R.dimen.vtab_fixed_min_padding;
    public static final int INDICATOR_CORNER_RADIUS_AMBIENT = R.dimen.vtab_indicator_corner_radius_ambient;
    public static final int INDICATOR_HEIGHT = R.dimen.vtab_indicator_height;
    public static final int INDICATOR_MAX_CORNER_RADIUS = R.dimen.vtab_indicator_max_corner_radius;
    public static final int SCROLLABLE_MIN_WIDTH = R.dimen.vtab_scrollable_min_width;
    public static final int SEGMENT_MIN_WIDTH = R.dimen.vtab_segment_min_width;
    public static final int TEXT_HORIZONTAL_PADDING = R.dimen.vtab_text_horizontal_padding;
    public static final int ambientLightBlurRadius = R.dimen.vtab_ambient_light_blur_radius;
    public static final int collapsingMaxIndicatorHeight = R.dimen.vtab_collapsing_max_indicator_height;
    public static final int collapsingMinIndicatorHeight = R.dimen.vtab_collapsing_min_indicator_height;
    public static final int collapsingMinTextSize = R.dimen.vtab_collapsing_min_text_size;
    public static final int collapsingNormalTextSize = R.dimen.vtab_collapsing_normal_text_size;
    public static final int collapsingSelectedTextSize = R.dimen.vtab_collapsing_selected_text_size;
    /**
     * For thin values the getter matters: 0.5dp at density 3 is 1.5px, which getDimensionPixelSize
     * rounds to 2 and getDimensionPixelOffset truncates to 1, and getDimensionPixelSize returns at
     * least 1 for any nonzero size.
     */
    public static final int dividerHeight = R.dimen.vtab_divider_height;
    public static final int dividerHeightNewRom = R.dimen.vtab_divider_height_new_rom;
    public static final int dividerHeightPad = R.dimen.vtab_divider_height_pad;
    public static final int effectHeight = R.dimen.vtab_effect_height;
    public static final int effectRadius = R.dimen.vtab_effect_radius;
    public static final int effectStroke = R.dimen.vtab_effect_stroke;
    public static final int effect_height = R.dimen.vtab_item_effect_height;
    public static final int embedFadingEdgeLength = R.dimen.vtab_embed_fading_edge_length;
    public static final int indicatorMarginBottom = R.dimen.vtab_indicator_margin_bottom;
    public static final int indicatorOffset = R.dimen.vtab_indicator_offset;
    public static final int indicatorWidth = R.dimen.vtab_indicator_width;
    public static final int indicatorWidthForType11 = R.dimen.vtab_indicator_width_type11;
    public static final int indicator_height_fixed = R.dimen.vtab_item_indicator_height;
    public static final int indicator_max_width = R.dimen.vtab_item_indicator_max_width;
    public static final int indicator_offset_y = R.dimen.vtab_item_indicator_offset_y;
    /**
     * A separate id from CONTENT_INSET_START, so it applies only where code picks it for
     * landscape.
     */
    public static final int landscapeContentInset = R.dimen.vtab_landscape_content_inset;
    /**
     * If a text size is declared in sp, its pixels also follow the font scale: 16sp at density 2
     * and font scale 1.3 is 41.6px, and TextView.setTextSize reads that value as pixels only with
     * COMPLEX_UNIT_PX.
     */
    public static final int normalTextSize = R.dimen.vtab_normal_text_size;
    public static final int normal_text_size = R.dimen.vtab_item_normal_text_size;
    public static final int rom14NormalTextSize = R.dimen.vtab_rom14_normal_text_size;
    public static final int rom14SelectedTextSize = R.dimen.vtab_rom14_selected_text_size;
    public static final int segmentPadNormalTextSize = R.dimen.vtab_segment_pad_normal_text_size;
    public static final int segmentPadSelectedTextSize = R.dimen.vtab_segment_pad_selected_text_size;
    public static final int select_text_size = R.dimen.vtab_item_select_text_size;
    public static final int selectedTextSize = R.dimen.vtab_selected_text_size;
    public static final int subPadNormalTextSize = R.dimen.vtab_sub_pad_normal_text_size;
    public static final int subPadSelectedTextSize = R.dimen.vtab_sub_pad_selected_text_size;
    public static final int tabBottomMargin = R.dimen.vtab_bottom_margin;
    public static final int tabIndicatorHeight = R.dimen.vtab_tab_indicator_height;
    public static final int tabItemSpacing = R.dimen.vtab_item_spacing;
    public static final int tabLayoutPaddingEnd = R.dimen.vtab_layout_padding_end;
    public static final int tabLayoutPaddingStart = R.dimen.vtab_layout_padding_start;
    public static final int tabMinHeight = R.dimen.vtab_button_min_height;
    public static final int tabMinWidth = R.dimen.vtab_button_min_width;
    public static final int tabMinWidthWide = R.dimen.vtab_button_min_width_wide;
    public static final int tabPaddingBottom = R.dimen.vtab_padding_bottom;
    public static final int tabPaddingHorizontal = R.dimen.vtab_button_padding_horizontal;
    /**
     * Only the types listed here have their own radius id; any other type has to fall back to a
     * radius chosen in code, such as tabRadiusDefault.
     */
    public static final int tabRadiusDefault = R.dimen.vtab_radius_default;
    public static final int tabRadiusInner = R.dimen.vtab_radius_inner;
    public static final int tabRadiusType0 = R.dimen.vtab_radius_type0;
    public static final int tabRadiusType2 = R.dimen.vtab_radius_type2;
    public static final int tabRadiusType3 = R.dimen.vtab_radius_type3;
    public static final int tabTextSize = R.dimen.vtab_button_text_size;
    public static final int tabTitlePadding = R.dimen.vtab_title_padding;
    public static final int tab_height_fixed = R.dimen.vtab_item_height;
    public static final int indicatorCornerRadius = R.dimen.vtab_indicator_corner_radius;
    public static final int indicatorShadow = R.dimen.vtab_indicator_shadow;
}
