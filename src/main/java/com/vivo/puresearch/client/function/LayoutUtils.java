/*
 * Helpers for a view's half width and half height, and for moving a list element.
 */
package com.vivo.puresearch.client.function;

import android.view.View;

import java.util.List;

public class LayoutUtils {
    public static float getHalfWidth(View view) {
        // The division is done on ints before the float conversion, so a width of 5 gives 2.0, not
        // 2.5.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    public static float getHalfHeight(View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }


    public static void moveElement(List list, int start, int end) {
        // Removes first, then inserts into the shortened list. For example, [a,b,c] with start 0
        // and end 2 gives [b,c,a].
        list.add(end, list.remove(start));
    }
}
