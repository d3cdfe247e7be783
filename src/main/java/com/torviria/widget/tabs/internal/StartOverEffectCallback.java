package com.torviria.widget.tabs.internal;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

/**
 * Told when a tab item with its own indicator changes selection, so the layout can hand it the
 * light effect drawables.
 */
public interface StartOverEffectCallback {
    void onStartOverEffect(VTabItemStartOverImpl tabItem);
}
