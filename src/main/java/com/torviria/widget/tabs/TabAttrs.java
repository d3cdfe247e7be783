/*
 * Names the tab layout's styleable attribute array and the index of each attribute within it, so
 * the layout can read XML and theme values from one TypedArray. The array goes to
 * obtainStyledAttributes and each index to a TypedArray getter, and an index only reads the right
 * attribute against an array obtained from this same styleable.
 */
package com.torviria.widget.tabs;

import com.vivo.puresearch.R;

/**
 * The tab layout's attributes (res/values/attrs.xml, styleable VTabLayout) and their indexes.
 */
public final class TabAttrs {

    /**
     * This and tabLayoutStyleable name the same generated array, so the indexes below apply
     * whichever of the two is passed.
     */
    public static final int[] TAB_LAYOUT_STYLEABLE = R.styleable.VTabLayout;
    public static final int[] tabLayoutStyleable = R.styleable.VTabLayout;
    /**
     * The constants from here on are positions in that array, not attribute resource ids; used
     * with a TypedArray from another styleable they read some other attribute.
     */
    public static final int BACKGROUND = R.styleable.VTabLayout_vtabBackground;
    public static final int COLLAPSING_TAB_LAYOUT = R.styleable.VTabLayout_vtabCollapsing;
    public static final int CONTENT_INSET_START = R.styleable.VTabLayout_vtabContentInsetStart;
    public static final int contentInsetEnd = R.styleable.VTabLayout_vtabContentInsetEnd;
    public static final int CUSTOM_INDICATOR = R.styleable.VTabLayout_vtabCustomIndicator;
    public static final int GRAVITY = R.styleable.VTabLayout_vtabGravity;
    public static final int ICON_TINT = R.styleable.VTabLayout_vtabIconTint;
    public static final int ICON_TINT_MODE = R.styleable.VTabLayout_vtabIconTintMode;
    public static final int INDICATOR_ANIMATION_DURATION = R.styleable.VTabLayout_vtabIndicatorAnimationDuration;
    public static final int INDICATOR_ANIMATION_MODE = R.styleable.VTabLayout_vtabIndicatorAnimationMode;
    public static final int INDICATOR_COLOR = R.styleable.VTabLayout_vtabIndicatorColor;
    public static final int INDICATOR_DRAWABLE = R.styleable.VTabLayout_vtabIndicator;
    public static final int INDICATOR_FULL_WIDTH = R.styleable.VTabLayout_vtabIndicatorFullWidth;
    public static final int INDICATOR_GRAVITY = R.styleable.VTabLayout_vtabIndicatorGravity;
    public static final int INDICATOR_HEIGHT = R.styleable.VTabLayout_vtabIndicatorHeight;
    public static final int INLINE_LABEL = R.styleable.VTabLayout_vtabInlineLabel;
    public static final int MAX_WIDTH = R.styleable.VTabLayout_vtabMaxWidth;
    public static final int MIN_WIDTH = R.styleable.VTabLayout_vtabMinWidth;
    public static final int MODE = R.styleable.VTabLayout_vtabMode;
    /**
     * The four side indexes are listed bottom, end, start, top, which differs from the side
     * numbers used when tab paddings are resolved (0 start, 1 top, 2 end, 3 bottom), so map them
     * by name and not by order.
     */
    public static final int PADDING = R.styleable.VTabLayout_vtabPadding;
    public static final int PADDING_BOTTOM = R.styleable.VTabLayout_vtabPaddingBottom;
    public static final int PADDING_END = R.styleable.VTabLayout_vtabPaddingEnd;
    public static final int PADDING_START = R.styleable.VTabLayout_vtabPaddingStart;
    public static final int PADDING_TOP = R.styleable.VTabLayout_vtabPaddingTop;
    public static final int RIPPLE_COLOR = R.styleable.VTabLayout_vtabRippleColor;
    public static final int TAB_SELECTED_TEXT_COLOR = R.styleable.VTabLayout_vtabSelectedTextColor;
    public static final int TAB_TEXT_APPEARANCE = R.styleable.VTabLayout_vtabTextAppearance;
    public static final int TAB_TEXT_COLOR = R.styleable.VTabLayout_vtabTextColor;
    public static final int UNBOUNDED_RIPPLE = R.styleable.VTabLayout_vtabUnboundedRipple;
    /**
     * When the layout's XML and style leave one of these attributes unset, the TypedArray getter
     * returns the default passed beside the index, so every read needs a sensible default at the
     * call site.
     */
    public static final int blurEnable = R.styleable.VTabLayout_vtabBlurEnable;
    public static final int buttonStyle = R.styleable.VTabLayout_vtabButtonStyle;
    public static final int cardStyle = R.styleable.VTabLayout_vtabCardStyle;
    public static final int indicatorOffset = R.styleable.VTabLayout_vtabIndicatorOffset;
    public static final int layoutArea = R.styleable.VTabLayout_vtabLayoutArea;
    public static final int layoutHeight = R.styleable.VTabLayout_vtabLayoutHeight;
    /**
     * The landscape height is an attribute of its own, not scaled from layoutHeight, so setting
     * only layoutHeight leaves landscape at the reader's default.
     */
    public static final int layoutHeightLandscape = R.styleable.VTabLayout_vtabLayoutHeightLandscape;
    public static final int layoutType = R.styleable.VTabLayout_vtabLayoutType;
    public static final int moveType = R.styleable.VTabLayout_vtabMoveType;
    public static final int normalTextSize = R.styleable.VTabLayout_vtabNormalTextSize;
    public static final int selectedTextSize = R.styleable.VTabLayout_vtabSelectedTextSize;
    public static final int textWeight = R.styleable.VTabLayout_vtabTextWeight;
    public static final int useDefaultBgSolidColor = R.styleable.VTabLayout_vtabUseDefaultBgSolidColor;
}
