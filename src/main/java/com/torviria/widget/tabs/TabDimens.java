/*
 * Static getters that hand out dimension and color resource ids from TabDimenRes and TabColorRes,
 * so callers read them through one place.
 */
package com.torviria.widget.tabs;

public class TabDimens {
    public static int getTabItemSpacing() {
        return TabDimenRes.tabItemSpacing;
    }

    public static int getTabLayoutPaddingStart() {
        return TabDimenRes.tabLayoutPaddingStart;
    }

    public static int getTabLayoutPaddingEnd() {
        return TabDimenRes.tabLayoutPaddingEnd;
    }

    public static int getTabIndicatorHeight() {
        return TabDimenRes.tabIndicatorHeight;
    }

    public static int getTabIndicatorColor() {
        return TabColorRes.tabIndicatorColor;
    }

    public static int getTabBackgroundColor() {
        return TabColorRes.tabBackgroundColor;
    }

    /**
     * Returns the same id as getTabIndicatorHeight; likewise getTabDimenM matches
     * getIndicatorRadiusId and getTabDimenN matches getShadowRadiusId.
     */
    public static int getIndicatorHeightId() {
        return TabDimenRes.tabIndicatorHeight;
    }

    public static int getIndicatorRadiusId() {
        return TabDimenRes.indicatorCornerRadius;
    }

    public static int getShadowRadiusId() {
        return TabDimenRes.indicatorShadow;
    }

    public static int getTabDimenM() {
        return TabDimenRes.indicatorCornerRadius;
    }

    public static int getTabDimenN() {
        return TabDimenRes.indicatorShadow;
    }

    public static int getTabColorM() {
        return TabColorRes.SELECTED_TEXT_COLOR;
    }
}
