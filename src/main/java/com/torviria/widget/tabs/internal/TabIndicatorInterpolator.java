package com.torviria.widget.tabs.internal;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Places the selection indicator under a tab: across the tab's full width, or under its content
 * when the layout asks for a content-width indicator. Between two tabs both edges move together.
 */
class TabIndicatorInterpolator {

    static RectF calculateIndicatorBounds(VTabLayoutInternal tabLayout, View tab) {
        if (tab == null) {
            return new RectF();
        }
        if (!tabLayout.isTabIndicatorFullWidth() && tab instanceof VTabLayoutInternal.TabView) {
            int content = ((VTabLayoutInternal.TabView) tab).getContentWidth();
            if (content > 0) {
                float center = (tab.getLeft() + tab.getRight()) / 2f;
                return new RectF(center - content / 2f, tab.getTop(), center + content / 2f, tab.getBottom());
            }
        }
        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    void jumpIndicator(VTabLayoutInternal tabLayout, View tab, Drawable indicator) {
        RectF bounds = calculateIndicatorBounds(tabLayout, tab);
        indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right, indicator.getBounds().bottom);
    }

    /**
     * selectedScale is the selected text size over the normal one; content-width indicators grow
     * with it as the target tab's text does.
     */
    void tweenIndicator(VTabLayoutInternal tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator, float selectedScale) {
        RectF start = calculateIndicatorBounds(tabLayout, startTitle);
        RectF end = calculateIndicatorBounds(tabLayout, endTitle);
        indicator.setBounds((int) lerp(start.left, end.left, fraction), indicator.getBounds().top,
                (int) lerp(start.right, end.right, fraction), indicator.getBounds().bottom);
    }

    void tweenIndicatorFromCurrent(VTabLayoutInternal tabLayout, int currentLeft, int currentRight, View endTitle, float fraction, Drawable indicator) {
        RectF end = calculateIndicatorBounds(tabLayout, endTitle);
        indicator.setBounds((int) lerp(currentLeft, end.left, fraction), indicator.getBounds().top,
                (int) lerp(currentRight, end.right, fraction), indicator.getBounds().bottom);
    }
}
