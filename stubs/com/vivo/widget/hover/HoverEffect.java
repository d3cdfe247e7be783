package com.vivo.widget.hover;

import android.view.View;

/**
 * Stand-in for the ROM's hover highlight (vivo widget hover library): the highlight follows a
 * mouse or stylus pointer over the targets it knows. This platform has no such highlight, so
 * moving the targets changes nothing on screen.
 */
public class HoverEffect {

    public void updateTargetsPosition(View targetsParent) {
    }
}
