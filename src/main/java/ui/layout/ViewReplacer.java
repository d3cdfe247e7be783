/*
 * Records where a target view sits so that restore can later re-add it. replace stores the
 * target's parent, child index and layout params and tags it with its replacer. restore puts it
 * back at that index and clears all of this.
 */
package ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.resources.ResIdsSecondary;
import com.torviria.core.utils.ViewUtils;

public class ViewReplacer {
    private int index = -1;
    private ViewParent parent;
    private View target;
    private ViewGroup.LayoutParams layoutParams;
    private View replacement;

    private void reset() {
        ViewUtils.setViewTag(target, ResIdsSecondary.firstResId, null);
        replacement = null;
        target = null;
        parent = null;
        layoutParams = null;
        index = -1;
    }

    public void restore() {
        ViewUtils.addViewAt((ViewGroup) parent, target, index, layoutParams);
        reset();
    }

    public void replace(View replacer, View target) {
        // Any earlier replacement is cleared first, including the tag on the previous target. If
        // the parent is not a ViewGroup, the index stays -1.
        reset();
        if (target == null) return;
        replacement = replacer;
        this.target = target;
        ViewUtils.setViewTag(target, ResIdsSecondary.firstResId, replacer);
        layoutParams = target.getLayoutParams();
        parent = target.getParent();
        if (!(parent instanceof ViewGroup)) return;
        index = ViewUtils.indexOfChildView((ViewGroup) parent, target);
    }
}
