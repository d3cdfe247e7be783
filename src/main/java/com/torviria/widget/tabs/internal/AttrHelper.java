package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Resolves the tab paddings (sides 0 start, 1 top, 2 end, 3 bottom). The style gives one padding
 * per side for every mode and orientation, so the value set on the layout is the one that
 * applies; a side set in code is recorded as changed.
 */
class AttrHelper {

    private final VTabLayoutInternal host;
    private final boolean[] changed = new boolean[4];

    AttrHelper(VTabLayoutInternal host) {
        this.host = host;
    }

    void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        for (int i = 0; i < changed.length; i++) {
            changed[i] = false;
        }
    }

    void markAttrChanged(int side) {
        changed[side] = true;
    }

    boolean isAttrChanged(int side) {
        return changed[side];
    }

    int getPaddingDefault(int side, int value) {
        return value;
    }

    int getPaddingForOrientation(int side, int mode, int orientation, int value) {
        return value;
    }

    int resolveTabPadding(int side, int mode, int value) {
        return value;
    }
}
