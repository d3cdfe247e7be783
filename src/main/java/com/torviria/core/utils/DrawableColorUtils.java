package com.torviria.core.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Recolours a drawable. The map names the parts of a vector icon and their colours; a plain
 * drawable has one part, so it takes the first colour as a tint.
 */
public class DrawableColorUtils {

    public static Drawable applyColorMap(Drawable drawable, HashMap<String, Integer> colors) {
        if (drawable == null || colors == null || colors.isEmpty()) {
            return drawable;
        }
        Drawable d = drawable.mutate();
        d.setColorFilter(colors.values().iterator().next(), PorterDuff.Mode.SRC_IN);
        return d;
    }
}
