/*
 * A TextView that can be inflated inside RemoteViews and carries three values for its callers: an
 * app widget id, a widget style string and an OriginOsWidgetStyle.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import widget.OriginOsWidgetStyle;

/**
 * 搜索框样式的文本view
 */
@RemoteViews.RemoteView
public class FunctionSearchTextView extends TextView {


    /**
     * Style key returned by getWidgetStyle; this class assigns it only here.
     */
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
    /**
     * Defaults to TWO_LN_TWO_COL until setOriginOsWidgetStyle replaces it; a null argument is
     * stored as is.
     */
    private OriginOsWidgetStyle mOriginOsWidgetStyle = OriginOsWidgetStyle.TWO_LN_TWO_COL;

    /**
     * Zero until setAppWidgetId is called.
     */
    private int mAppWidgetId;

    public FunctionSearchTextView(Context context) {
        super(context);
    }

    public FunctionSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        mAppWidgetId = appWidgetId;
    }

    public void setOriginOsWidgetStyle(OriginOsWidgetStyle originOsWidgetStyle) {
        mOriginOsWidgetStyle = originOsWidgetStyle;
    }

}
