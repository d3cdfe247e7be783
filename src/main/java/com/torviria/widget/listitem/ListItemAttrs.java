/*
 * Exposes the list heading's styleable array together with the index of each attribute inside it.
 */
package com.torviria.widget.listitem;

import com.vivo.puresearch.R;

/**
 * The list heading's attributes (res/values/ui_library.xml, styleable VListHeading) and their
 * indexes.
 */
public final class ListItemAttrs {

    /**
     * Pass this array to ResMapManager.obtainTypedArray; the values read from the TypedArray it
     * returns line up with the indexes below.
     */
    public static final int[] STYLEABLE = R.styleable.VListHeading;
    /**
     * Each index is only valid for a TypedArray obtained with STYLEABLE, not for any other
     * attribute array.
     */
    public static final int FAST_DRAW = R.styleable.VListHeading_vlistFastDraw;
    public static final int AUTO_REFRESH = R.styleable.VListHeading_vlistAutoRefresh;
    public static final int TITLE = R.styleable.VListHeading_vlistTitle;
    public static final int SHOW_LOADING = R.styleable.VListHeading_vlistShowLoading;
    public static final int SUMMARY = R.styleable.VListHeading_vlistSummary;
    public static final int WIDGET_TYPE = R.styleable.VListHeading_vlistWidgetType;
    public static final int WIDGET_RES = R.styleable.VListHeading_vlistWidgetRes;
    public static final int CONTENT_HEADING = R.styleable.VListHeading_vlistContentHeading;
    public static final int MARGIN_ICON_NAVI = R.styleable.VListHeading_vlistMarginIconNavi;
    public static final int TEXT_WIDGET_STR = R.styleable.VListHeading_vlistTextWidgetStr;
}
