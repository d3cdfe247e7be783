/*
 * Optional host hooks whose defaults ignore the listener and report a height of 0.
 */
package com.torviria.widget.tabs;

public interface TabLayoutHost {
    interface ScrollDurationListener {

    }

    default void setScrollDurationChangeListener(ScrollDurationListener listener) {
        //noop
    }

    default int getTabLayoutHeight() {
        return 0;
    }

}
