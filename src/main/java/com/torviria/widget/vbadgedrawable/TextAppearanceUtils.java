/*
 * Checks that a component's attributes supply text appearance resources before handing back its
 * styled attributes. obtainValidatedAttributes runs checkTextAppearance, which reads an
 * enforcement flag and throws IllegalArgumentException when enforcement is on and resources are
 * missing. It then returns a fresh TypedArray for the caller to read and recycle.
 */
package com.torviria.widget.vbadgedrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

@SuppressLint("RestrictedApi")
public final class TextAppearanceUtils {
    /**
     * Nothing is checked when the enforcement flag is off or absent. With no required indices, the
     * single text appearance attribute among the enforcement attributes must resolve; otherwise
     * every listed index in styleable must.
     */
    private static void checkTextAppearance(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        TypedArray array = context.obtainStyledAttributes(attrs, BadgeAttrs.ENFORCEMENT_ATTRS, defStyleAttr, defStyleRes);
        if (!array.getBoolean(BadgeAttrs.ENFORCEMENT_ENFORCE_TEXT_APPEARANCE, false)) {
            array.recycle();
            return;
        }
        boolean hasTextAppearance = false;
        if (textAppearanceResIds == null || textAppearanceResIds.length == 0) {
            int textAppearanceId = array.getResourceId(BadgeAttrs.ENFORCEMENT_TEXT_APPEARANCE, -1);
            if (textAppearanceId != -1) {
                hasTextAppearance = true;
            }
        } else {
            hasTextAppearance = hasTextAppearanceAttributes(context, attrs, styleable, defStyleAttr, defStyleRes, textAppearanceResIds);
        }
        array.recycle();
        if (!hasTextAppearance) {
            throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /**
     * -1 marks an unset resource. The first unset index returns false, the array is recycled on
     * either path, and an empty index list returns true.
     */
    private static boolean hasTextAppearanceAttributes(Context context, AttributeSet attrs, int[] styleableAttributes, int defStyleAttr, int defStyleRes, int... requiredAttributeIndices) {
        TypedArray array = context.obtainStyledAttributes(attrs, styleableAttributes, defStyleAttr, defStyleRes);
        for (int i : requiredAttributeIndices) {
            if (array.getResourceId(i, -1) == -1) {
                array.recycle();
                return false;
            }
        }
        array.recycle();
        return true;
    }

    /**
     * The arrays used for checking are already recycled, so a second one is obtained, and the
     * caller must recycle it.
     */
    public static TypedArray obtainValidatedAttributes(Context context, AttributeSet attrs, int[] styleableAttributes, int defStyleAttr, int defStyleRes, int... requiredAttributeIndices) {
        checkTextAppearance(context, attrs, styleableAttributes, defStyleAttr, defStyleRes, requiredAttributeIndices);
        return context.obtainStyledAttributes(attrs, styleableAttributes, defStyleAttr, defStyleRes);
    }
}
