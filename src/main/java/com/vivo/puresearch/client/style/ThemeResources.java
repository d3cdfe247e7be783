/*
 * Chooses the search box background drawable. When the puresearch_special_theme_id color resource
 * equals specialThemeColor, ThemeChecker picks the black or the regular drawable; otherwise the
 * caller's default is returned.
 */
package com.vivo.puresearch.client.style;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.vivo.puresearch.R;

public class ThemeResources {
    public static final int specialThemeColor = Color.parseColor("#00000002");

    public static int getSearchBoxBackground(String themeStyle, Context context, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return defaultValue;
        }
        boolean isBlackTheme = ThemeChecker.isBlackTheme(themeStyle);
        // The color comparison only decides whether the themed drawables apply; the method returns
        // a drawable resource id, and a null context or null resources also yield the default.
        if (resources.getColor(R.color.puresearch_special_theme_id, null) == specialThemeColor) {
            return isBlackTheme ? R.drawable.browser_search_box_layout_bg_black : R.drawable.browser_search_box_layout_bg;
        }
        return defaultValue;
    }
}
