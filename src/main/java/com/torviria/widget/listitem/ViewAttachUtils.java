/*
 * Reports whether a child view is non-null, has the given parent as its direct parent, and is not
 * GONE; an INVISIBLE child still counts.
 */
package com.torviria.widget.listitem;

import android.view.View;
import android.view.ViewParent;

public class ViewAttachUtils {
    public static boolean isChildAttachedAndVisible(ViewParent attachedParent, View child) {
        if (child != null && child.getParent() == attachedParent
                && child.getVisibility() != View.GONE) {
            return true;
        }
        return false;
    }

}
