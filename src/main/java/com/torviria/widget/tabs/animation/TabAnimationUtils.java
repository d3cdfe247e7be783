/*
 * Shares one fast-out-slow-in interpolator instance across tab animations.
 */
package com.torviria.widget.tabs.animation;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class TabAnimationUtils {

    public static final TimeInterpolator TAB_DEFAULT_INTERPOLATOR = new FastOutSlowInInterpolator();
}
