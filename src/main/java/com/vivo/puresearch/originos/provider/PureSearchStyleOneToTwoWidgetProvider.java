/*
 * Binds ONE_LN_TWO_COL to the base provider; isOs1Style is false, so updates go through
 * forceUpdateOriginWidgets.
 */
package com.vivo.puresearch.originos.provider;

import widget.OriginOsWidgetStyle;

public class PureSearchStyleOneToTwoWidgetProvider extends PureSearchBaseWidgetProvider {
    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        return OriginOsWidgetStyle.ONE_LN_TWO_COL;
    }

    @Override
    protected boolean isOs1Style() {
        return false;
    }
}
