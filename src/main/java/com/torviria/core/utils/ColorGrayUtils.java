package com.torviria.core.utils;

import android.graphics.Color;

public class ColorGrayUtils {

    /**
     * The colour's luminance on a 0..255 scale.
     */
    public static int getGrayLevel(int color) {
        return (int) (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f);
    }
}
