package com.torviria.core.utils;

import android.content.Context;

/**
 * Images load while the context has resources to load them from.
 */
public class ImageLoader {

    public static boolean isAvailable(Context context) {
        return context != null && context.getResources() != null;
    }
}
