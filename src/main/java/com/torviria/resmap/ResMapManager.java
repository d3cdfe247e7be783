/*
 * Gives widgets a context wrapped for the running ROM version and reads their styled attributes
 * through it.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/**
 * Hands widgets the context and styled attributes for the running ROM version.
 */
public class ResMapManager {

    public static Context byRomVer(Context context) {
        // A context that is already a ContextBridge comes back as is, so repeated calls never
        // stack wrappers.
        return context instanceof ContextBridge ? context : new ContextBridge(context);
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        // Passes straight to obtainStyledAttributes; the caller must recycle the array it gets.
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
