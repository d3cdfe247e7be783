package com.vivo.content;

import android.content.res.Resources;

/**
 * Stand-in for the vendor theme SDK's check whether an icon resource belongs to the system
 * theme. Stock Android has no themed icons, so none does.
 */
public class VivoTheme {

    public static boolean isSystemIcon(Resources resources, int iconRes) {
        return false;
    }
}
