package com.torviria.widget.components.progress;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The small spinning loading indicator of list items.
 */
public class VProgressBar extends ProgressBar {

    public VProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
