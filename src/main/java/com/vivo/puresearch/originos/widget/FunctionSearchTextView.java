/*
 * A TextView that can be inflated inside RemoteViews and carries a widget id and widget style
 * values. Both constructors apply the same defaults through init.
 */
package com.vivo.puresearch.originos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import widget.OriginOsWidgetStyle;

@RemoteViews.RemoteView
public class FunctionSearchTextView extends TextView {

    /**
     * Stays 0 until setAppWidgetId is called.
     */
    private int mAppWidgetId;
    private String mWidgetStyle;
    private OriginOsWidgetStyle mOriginOsWidgetStyle;

    public FunctionSearchTextView(Context context) {
        super(context);
        init();
    }

    public FunctionSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // No setter exists for mWidgetStyle, so it always keeps this value. The style enum starts
        // as TWO_LN_TWO_COL but can be replaced.
        mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
        mOriginOsWidgetStyle = OriginOsWidgetStyle.TWO_LN_TWO_COL;
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.mAppWidgetId = appWidgetId;
    }

    public void setOriginOsWidgetStyle(OriginOsWidgetStyle originOsWidgetStyle) {
        this.mOriginOsWidgetStyle = originOsWidgetStyle;
    }
}
