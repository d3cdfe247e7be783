package com.torviria.widget.button;

import com.torviria.widget.tabs.TabColorRes;

/**
 * Colour ids of a button-style tab under a global theme.
 */
public class SearchEngineInfo {

    public static int getSelectTextColorRes() {
        return TabColorRes.segmentSelectedText;
    }

    public static int getNormalTextColorRes() {
        return TabColorRes.tabNormalTextColor;
    }

    public static int getNormalColorRes() {
        return TabColorRes.tabNormalColor;
    }

    public static int getSelectColorRes() {
        return TabColorRes.segmentIndicator;
    }
}
