/*
 * Builds a ResponsiveState from a context: screenWidthDp gives level 1, 2 or 4 (700dp gives 2),
 * and unwrapping ContextWrappers down to an Activity gives mode 16 in multi-window mode, otherwise
 * 0.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

public class ResponsiveUtils {

    public static ResponsiveState getResponsiveState(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int width = config.screenWidthDp;
        int state = width < 600 ? 1 : (width < 840 ? 2 : 4);
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        boolean multiWindow = c instanceof Activity && ((Activity) c).isInMultiWindowMode();
        return new ResponsiveState(multiWindow ? 16 : 0, state);
    }
}
