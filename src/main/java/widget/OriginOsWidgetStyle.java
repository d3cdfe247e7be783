package widget;

/**
 * The layouts a search widget can take. The ordinal travels in broadcasts and bundles
 * ("originOsStyle", "shortcut.function.origin.style"), and a missing value reads as 0, so the
 * OS1 default style comes first and the order must stay fixed.
 */
public enum OriginOsWidgetStyle {
    OLD_ORIGIN_VERSION_ONE_STYLE,
    ONE_LN_FOUR_COL,
    ONE_LN_FIVE_COL,
    ONE_LN_THREE_COL,
    ONE_LN_TWO_COL,
    TWO_LN_FOUR_COL_A,
    TWO_LN_FOUR_COL_A_OS2,
    TWO_LN_FOUR_COL_B,
    TWO_LN_FOUR_COL_B_OS2,
    TWO_LN_TWO_COL,
    TWO_LN_TWO_COL_OS2,
    QUICK_SEARCH_STYLE,
    QUICK_SEARCH_STYLE_OS2
}
