package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a widget reads its resources through. It wraps the widget's own context; the ROM
 * version decides which resources apply, and here every version reads the app's own.
 */
public class ContextBridge extends ContextWrapper {

    public ContextBridge(Context base) {
        super(base);
    }
}
