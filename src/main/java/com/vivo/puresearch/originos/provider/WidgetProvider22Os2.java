/*
 * Binds TWO_LN_TWO_COL_OS2 to the base provider; isOs1Style is false, so updates go through
 * forceUpdateOriginWidgets.
 */
package com.vivo.puresearch.originos.provider;

import widget.OriginOsWidgetStyle;

public class WidgetProvider22Os2 extends PureSearchBaseWidgetProvider {

    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        return OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2;
    }

    @Override
    protected boolean isOs1Style() {
        return false;
    }
}
