package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the springkit library's spring overscroll (outside code). The library replaces a
 * scroll view's edge glow with a spring; without it the view keeps the platform's edge effect, so
 * no spring is set and this reports false.
 */
public class SpringEffectHelper {

    public static boolean setSpringEffect(Context context, View view, boolean enable) {
        return false;
    }
}
