/*
 * Tells whether the default locale lays text out right to left, reading it on every call.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

import java.util.Locale;

public class RtlUtils {

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL;
    }
}
