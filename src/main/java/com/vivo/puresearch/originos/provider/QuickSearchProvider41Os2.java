/*
 * OS2 quick-search provider using QUICK_SEARCH_STYLE_OS2; the base onEnabled also refreshes the
 * wallpaper bitmap for it.
 */
package com.vivo.puresearch.originos.provider;

import widget.OriginOsWidgetStyle;

public class QuickSearchProvider41Os2 extends PureSearchBaseWidgetProvider {

    @Override
    protected OriginOsWidgetStyle getWidgetStyle() {
        return OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2;
    }

    @Override
    protected boolean isOs1Style() {
        return false;
    }
}
