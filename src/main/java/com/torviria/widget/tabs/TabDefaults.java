package com.torviria.widget.tabs;

/**
 * Resource ids of the defaults of the ROM 14 style.
 */
public class TabDefaults {

    public static int getIndicatorOffset() {
        return TabDimenRes.indicatorOffset;
    }

    public static int getNormalTextColor() {
        return TabColorRes.normalText;
    }

    public static int getSelectedTextColor() {
        return TabColorRes.selectedText;
    }
}
