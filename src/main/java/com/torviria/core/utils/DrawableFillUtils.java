package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class DrawableFillUtils {

    public static Drawable fillColor(Drawable drawable, HashMap<String, Integer> colors) {
        return DrawableColorUtils.applyColorMap(drawable, colors);
    }
}
