package com.torviria.widget.tabs.internal;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The elastic indicator: the leading edge runs ahead and the trailing edge catches up, so the
 * indicator stretches mid-way and settles at the target's width.
 */
class AnimationCallback extends TabIndicatorInterpolator {

    private static float accelerate(float fraction) {
        return (float) (1.0 - Math.cos(fraction * Math.PI / 2));
    }

    private static float decelerate(float fraction) {
        return (float) Math.sin(fraction * Math.PI / 2);
    }

    @Override
    void tweenIndicator(VTabLayoutInternal tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator, float selectedScale) {
        RectF start = calculateIndicatorBounds(tabLayout, startTitle);
        RectF end = calculateIndicatorBounds(tabLayout, endTitle);
        boolean toRight = end.left > start.left;
        float leftFraction = toRight ? accelerate(fraction) : decelerate(fraction);
        float rightFraction = toRight ? decelerate(fraction) : accelerate(fraction);
        indicator.setBounds((int) lerp(start.left, end.left, leftFraction), indicator.getBounds().top,
                (int) lerp(start.right, end.right, rightFraction), indicator.getBounds().bottom);
    }
}
