package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;

/**
 * The ROM can give outlines smooth (continuous) corners; without that the caller sets a plain
 * rounded rectangle, so this reports false.
 */
public class RoundRectUtils {

    public static boolean setOutlineRoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        return false;
    }

    /**
     * Smooth corners need the ROM's outline support, so no size and radius take them here.
     */
    public static boolean isSmoothCornerSupported(int width, int height, float radius) {
        return false;
    }

    public static void setSmoothCorner(View view, float radius) {
    }
}
