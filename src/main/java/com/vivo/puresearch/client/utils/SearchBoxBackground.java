/*
 * Picks the drawable for a widget's search box from a per-widget background id kept by
 * WidgetGrayValueParamModule, matched to the current light or dark theme. Ids 1 to 3 map to light
 * drawables and 4 to 6 to dark ones; -1 or any other id falls back to the theme's third drawable.
 */
package com.vivo.puresearch.client.utils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.manager.WidgetGrayValueParamModule;
import com.vivo.puresearch.client.style.ThemeChecker;

public class SearchBoxBackground {

    /**
     * With refreshAll, a fresh id is always fetched and stored. Otherwise a stored -1 returns the
     * theme default at once, and any other stored id is reused unless its theme group disagrees
     * with the current one. For example, stored id 2 while dark mode is on makes 2 >= 4 (false)
     * differ from true, so a new id is fetched and stored. A fresh -1 on that path still ends in
     * the theme default through getBackgroundResource.
     */
    public static int getSearchBoxBackground(String style, boolean refreshAll, int widgetId) {
        boolean isDarkMode = ThemeChecker.isBlackTheme(style);
        if (refreshAll) {
            int searchBoxBgId = WidgetGrayValueParamModule.getInstance().getSearchBoxBgId(widgetId, isDarkMode);
            WidgetGrayValueParamModule.getInstance().setSearchBoxBg(widgetId, searchBoxBgId);
            PureSearchLog.logDebug("WidgetGrayValue", "searchBoxBgId1: " + searchBoxBgId + " widgetId: " + widgetId);
            if (searchBoxBgId == -1) {
                return isDarkMode ? R.drawable.ic_black_bg_3 : R.drawable.ic_white_bg_3;
            }

            return getBackgroundResource(searchBoxBgId, isDarkMode);
        } else {
            int searchBoxBgId = WidgetGrayValueParamModule.getInstance().getSearchBoxBg(widgetId);
            PureSearchLog.logDebug("WidgetGrayValue", "searchBoxBgId2: " + searchBoxBgId + " widgetId: " + widgetId);
            if (searchBoxBgId == -1) {
                return isDarkMode ? R.drawable.ic_black_bg_3 : R.drawable.ic_white_bg_3;
            }
            if (searchBoxBgId >= 4 != isDarkMode) {
                searchBoxBgId = WidgetGrayValueParamModule.getInstance().getSearchBoxBgId(widgetId, isDarkMode);
                WidgetGrayValueParamModule.getInstance().setSearchBoxBg(widgetId, searchBoxBgId);
            }
            return getBackgroundResource(searchBoxBgId, isDarkMode);
        }
    }

    private static int getBackgroundResource(int bgId, boolean isDarkMode) {
        int default_bg_id = R.drawable.ic_white_bg_3;
        if (bgId == 1) {
            default_bg_id = R.drawable.ic_white_bg_1;
        } else if (bgId == 2) {
            default_bg_id = R.drawable.ic_white_bg_2;
        } else if (bgId == 3) {
            default_bg_id = R.drawable.ic_white_bg_3;
        } else if (bgId == 4) {
            default_bg_id = R.drawable.ic_black_bg_1;
        } else if (bgId == 5) {
            default_bg_id = R.drawable.ic_black_bg_2;
        } else if (bgId == 6) {
            default_bg_id = R.drawable.ic_black_bg_3;
        } else {
            return isDarkMode ? R.drawable.ic_black_bg_3 : R.drawable.ic_white_bg_3;
        }
        return default_bg_id;
    }
}
