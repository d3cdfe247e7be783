/*
 * addView2Targets passes its arguments to PointerIconHelper. For each non-null entry in targets,
 * the helper sets the system arrow pointer icon on the container.
 */
package ui.pointer;

import android.view.PointerIcon;
import android.view.View;

import com.torviria.core.utils.ListUtils;

import java.util.List;

public interface PointerIconTargets {

    default void addView2Targets(List<View> targets, List<Integer> radiusList,
                                 List<Integer> strokeWidthList, View container) {
        PointerIconHelper.applyPointerIcons(targets, radiusList, strokeWidthList, container);
    }

    final class PointerIconHelper {

        public static void applyPointerIcons(List<View> targets, List<Integer> margins,
                                             List<Integer> paddings, View container) {
            for (int i = 0; i < ListUtils.size(targets); i++) {
                View view = (View) ListUtils.get(targets, i);
                if (view != null) {
                    // The icon comes from the container's own context, and is set on the container
                    // rather than on the target view.
                    container.setPointerIcon(PointerIcon.getSystemIcon(container.getContext(), PointerIcon.TYPE_ARROW));
                }
            }
        }
    }
}
