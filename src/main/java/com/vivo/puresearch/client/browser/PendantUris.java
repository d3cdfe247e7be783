/*
 * Constant content provider URIs under one authority, each naming a path for a piece of pendant or
 * search configuration. All of them are parsed once, when the class loads.
 */
package com.vivo.puresearch.client.browser;

import android.net.Uri;

public class PendantUris {

    /**
     * The bare authority with no path; every other constant extends it.
     */
    public static final Uri pendantUri = Uri.parse("content://com.vivo.browser.pendant");

    public static final Uri pureSearchConfigUri =
            Uri.parse("content://com.vivo.browser.pendant/pure_search_config");

    public static final Uri pureSearchCopyWriteConfigUri =
            Uri.parse("content://com.vivo.browser.pendant/pure_search_copy_write_config");

    public static final Uri pureLongClickConfigUri =
            Uri.parse("content://com.vivo.browser.pendant/pure_long_click_config");

    public static final Uri startPendantMainPagerUri =
            Uri.parse("content://com.vivo.browser.pendant/start_pendant_main_pager");

    public static final Uri clipBoardSearchPatternUri =
            Uri.parse("content://com.vivo.browser.pendant/clip_board_search_pattern");

    public static final Uri pendantQuickOpenWebSwitchUri =
            Uri.parse("content://com.vivo.browser.pendant/pendant_quick_open_web_switch");

}
