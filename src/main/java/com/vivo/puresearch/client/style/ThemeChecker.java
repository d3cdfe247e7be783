/*
 * Treats exactly two theme style names, "black_no_shadow" and "black_have_shadow", as black; null
 * or any other string is not.
 */
package com.vivo.puresearch.client.style;

import android.text.TextUtils;

public class ThemeChecker {
    public static boolean isBlackTheme(String themeStyle) {
        if (TextUtils.equals(themeStyle, "black_no_shadow")) {
            return true;
        }
        return TextUtils.equals(themeStyle, "black_have_shadow");
    }
}
