/*
 * Turns the spring over-scroll effect on or off for a view, with a repair step when enabling. For
 * a HorizontalScrollView or ScrollView it reads the platform's private edge-glow field by
 * reflection. If that field is null, it disables the spring, sets over-scroll mode to 0 and
 * enables the spring again. The reflected field and a failure flag for each orientation sit in
 * static fields: each field is looked up once, and after any reflection failure that check is
 * skipped for good and answers false.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.SpringEffectHelper;

import java.lang.reflect.Field;

public class OverScrollUtils {
    /**
     * Set to TRUE once reflection fails; from then on the horizontal check answers false without
     * retrying.
     */
    private static Boolean horizontalReflectFailed = null;
    private static Field edgeGlowLeftField = null;
    private static Boolean verticalReflectFailed = null;
    private static Field edgeGlowTopField = null;

    /**
     * HorizontalScrollView and ScrollView are separate subclasses, so at most one branch matches;
     * any other view counts as not missing a glow.
     */
    private static boolean isEdgeGlowMissing(View view) {
        if (view instanceof HorizontalScrollView) {
            return isHorizontalEdgeGlowMissing((HorizontalScrollView) view);
        }
        if (view instanceof ScrollView) {
            return isVerticalEdgeGlowMissing((ScrollView) view);
        }
        return false;
    }

    private static boolean isHorizontalEdgeGlowMissing(HorizontalScrollView horizontalScrollView) {
        Boolean bool = horizontalReflectFailed;
        if (bool != null && bool.booleanValue()) {
            return false;
        }
        try {
            if (edgeGlowLeftField == null) {
                Field declaredField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                edgeGlowLeftField = declaredField;
                declaredField.setAccessible(true);
            }
            // A null glow field on this instance is what triggers the reset in
            // setSpringOverScrollEnabled.
            return edgeGlowLeftField.get(horizontalScrollView) == null;
        } catch (Exception unused) {
            horizontalReflectFailed = Boolean.TRUE;
            return false;
        }
    }

    private static boolean isVerticalEdgeGlowMissing(ScrollView scrollView) {
        Boolean bool = verticalReflectFailed;
        if (bool != null && bool.booleanValue()) {
            return false;
        }
        try {
            if (edgeGlowTopField == null) {
                Field declaredField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
                edgeGlowTopField = declaredField;
                declaredField.setAccessible(true);
            }
            return edgeGlowTopField.get(scrollView) == null;
        } catch (Exception unused) {
            verticalReflectFailed = Boolean.TRUE;
            return false;
        }
    }

    private static boolean resetSpringOverScroll(View view) {
        SpringEffectHelper.setSpringEffect(view.getContext(), view, false);
        // 0 is View.OVER_SCROLL_ALWAYS; the spring is enabled again only after this, and that
        // second call's result becomes the return value.
        view.setOverScrollMode(0);
        return SpringEffectHelper.setSpringEffect(view.getContext(), view, true);
    }

    public static boolean setSpringOverScrollEnabled(Context context, View view, boolean isEnabled) {
        if (!isEnabled) {
            return SpringEffectHelper.setSpringEffect(view.getContext(), view, false);
        }
        boolean f = SpringEffectHelper.setSpringEffect(context, view, true);
        return isEdgeGlowMissing(view) ? resetSpringOverScroll(view) : f;
    }
}
