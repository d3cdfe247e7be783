package com.torviria.core.utils;

import android.graphics.Canvas;

/**
 * Canvases have no night mode on this platform, so a widget that asks to keep its canvas out of
 * night mode already has that.
 */
public class NightModeUtils {

    public static void setNightMode(Canvas canvas, int mode) {
    }
}
