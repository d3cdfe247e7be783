/*
 * Binds TWO_LN_FOUR_COL_B to the base provider; isOs1Style is true, so updates go through
 * forceUpdateWidgets.
 */
package com.vivo.puresearch.originos.provider;

import widget.OriginOsWidgetStyle;

public class WidgetProvider42bOs1 extends PureSearchBaseWidgetProvider {
    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        return OriginOsWidgetStyle.TWO_LN_FOUR_COL_B;
    }

    @Override
    protected boolean isOs1Style() {
        return true;
    }
}
