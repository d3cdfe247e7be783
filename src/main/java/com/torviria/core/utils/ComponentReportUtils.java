package com.torviria.core.utils;

import android.view.View;

/**
 * Notes in the debug log which widget version a view uses.
 */
public class ComponentReportUtils {

    public static void report(View view, String version) {
        LogUtils2.d("ComponentReport", NumberUtils.getViewName(view) + " " + version);
    }
}
