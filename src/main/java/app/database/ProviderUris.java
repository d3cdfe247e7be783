/*
 * Holds twelve content URIs under a single provider authority, one per path. Eleven paths share
 * their name with a table created by PureSearchDbHelper; tb_hot_word_report_list,
 * hot_word_click_in_browser and hot_word_exposure_in_desk have no URI here.
 */
package app.database;

import android.net.Uri;

public class ProviderUris {

    /**
     * Uri.parse does not validate its input, so a mistyped string shows up only when a resolver
     * call uses it.
     */
    public static final Uri hotwordsUri = Uri.parse("content://com.vivo.puresearch.pendant/hotwords");
    public static final Uri pureSearchConfigUri = Uri.parse("content://com.vivo.puresearch.pendant/pure_search_config");
    public static final Uri pureLongClickConfigUri = Uri.parse("content://com.vivo.puresearch.pendant/pure_long_click_config");
    public static final Uri startPendantMainPagerUri = Uri.parse("content://com.vivo.puresearch.pendant/start_pendant_main_pager");
    public static final Uri clipBoardSearchPatternUri = Uri.parse("content://com.vivo.puresearch.pendant/clip_board_search_pattern");
    public static final Uri pendantQuickOpenWebSwitchUri = Uri.parse("content://com.vivo.puresearch.pendant/pendant_quick_open_web_switch");
    public static final Uri commonSettingUri = Uri.parse("content://com.vivo.puresearch.pendant/common_setting");
    public static final Uri hotWordExposureUri = Uri.parse("content://com.vivo.puresearch.pendant/hot_word_exposure");
    /**
     * The one path with no table of the same name in PureSearchDbHelper.
     */
    public static final Uri downGradeRecoveryUri = Uri.parse("content://com.vivo.puresearch.pendant/down_grade_recovery");
    public static final Uri aiUserInfoUri = Uri.parse("content://com.vivo.puresearch.pendant/ai_user_info");
    public static final Uri pkgsLabelUri = Uri.parse("content://com.vivo.puresearch.pendant/pkgs_label");
    public static final Uri pkgsLabelLevel2Uri = Uri.parse("content://com.vivo.puresearch.pendant/pkgs_label_level_2");
}
