/*
 * Resolves a themed color from a base resource name. A static SparseArray maps color resource ids
 * to their names, buildResourceName adds "_night" for theme type 2, and findColorId scans the map
 * for that exact name. getColor and getColorOrDefault read the base name from a string resource
 * and map a dark flag to a theme type. getColorFromName then resolves the matched id through
 * Resources, while getColorFromNameOrDefault returns the id itself. Misses yield 0 or
 * ColorIds.default_color respectively, and dimColor is a standalone alpha scaler.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import resource.ColorIds;

public class SysColorMapper {
    // Color resource id -> resource name used for lookups by name
    private static final SparseArray<String> colorNames = new SparseArray<>();

    static {
        // Each color is registered as a triple: the base name, the _night name and the _picture
        // name, for 153 puts in 51 triples. SparseArray keeps its keys sorted, so findColorId
        // scans in id order, not in the order written here.
        colorNames.put(ColorIds.syscompcolor_titlebar_page_headline, "syscompcolor_titlebar_page_headline");

        // Reached when the theme type is 2: buildResourceName appends "_night" to the base name,
        // which then matches this value.
        colorNames.put(ColorIds.syscompcolor_titlebar_page_headline_night, "syscompcolor_titlebar_page_headline_night");

        // buildResourceName never appends "_picture", so a _picture entry matches only when the
        // caller's string already ends in _picture and the theme type is not 2.
        colorNames.put(ColorIds.syscompcolor_titlebar_page_headline_picture, "syscompcolor_titlebar_page_headline_picture");

        colorNames.put(ColorIds.syscompcolor_titlebar_page_icon, "syscompcolor_titlebar_page_icon");

        colorNames.put(ColorIds.syscompcolor_titlebar_page_icon_night, "syscompcolor_titlebar_page_icon_night");

        colorNames.put(ColorIds.syscompcolor_titlebar_page_icon_picture, "syscompcolor_titlebar_page_icon_picture");

        // Worked example: if the string resource reads "syscompcolor_subheader_page_text" and
        // isDarkTheme is false, toThemeType gives 1, the name stays unchanged, and this key is the
        // one returned.
        colorNames.put(ColorIds.syscompcolor_subheader_page_text, "syscompcolor_subheader_page_text");

        // With isDarkTheme true, the same string becomes "syscompcolor_subheader_page_text_night"
        // and matches this key instead.
        colorNames.put(ColorIds.syscompcolor_subheader_page_text_night, "syscompcolor_subheader_page_text_night");

        colorNames.put(ColorIds.syscompcolor_subheader_page_text_picture, "syscompcolor_subheader_page_text_picture");

        // Names are compared with equals, so matching is exact and case-sensitive. A lookup that
        // differs by one character returns -1 from findColorId.
        colorNames.put(ColorIds.syscompcolor_list_text_headline, "syscompcolor_list_text_headline");

        colorNames.put(ColorIds.syscompcolor_list_text_headline_night, "syscompcolor_list_text_headline_night");

        colorNames.put(ColorIds.syscompcolor_list_text_headline_picture, "syscompcolor_list_text_headline_picture");

        colorNames.put(ColorIds.syscompcolor_list_text_subtitle, "syscompcolor_list_text_subtitle");

        colorNames.put(ColorIds.syscompcolor_list_text_subtitle_night, "syscompcolor_list_text_subtitle_night");

        colorNames.put(ColorIds.syscompcolor_list_text_subtitle_picture, "syscompcolor_list_text_subtitle_picture");

        // A new color needs both its base and its _night name stored. Without the _night entry,
        // dark lookups miss and yield 0 from getColorFromName or default_color from
        // getColorOrDefault.
        colorNames.put(ColorIds.syscompcolor_list_text_result, "syscompcolor_list_text_result");

        colorNames.put(ColorIds.syscompcolor_list_text_result_night, "syscompcolor_list_text_result_night");

        colorNames.put(ColorIds.syscompcolor_list_text_result_picture, "syscompcolor_list_text_result_picture");

        // A caller that passes a name already ending in _night while dark builds
        // "syscompcolor_list_icon_arrow_night_night", which matches nothing here.
        colorNames.put(ColorIds.syscompcolor_list_icon_arrow, "syscompcolor_list_icon_arrow");

        colorNames.put(ColorIds.syscompcolor_list_icon_arrow_night, "syscompcolor_list_icon_arrow_night");

        colorNames.put(ColorIds.syscompcolor_list_icon_arrow_picture, "syscompcolor_list_icon_arrow_picture");

        // The map is private and filled only in this static block, so it holds exactly these names
        // for the life of the class.
        colorNames.put(ColorIds.syscompcolor_tabbar_page_text_highlight, "syscompcolor_tabbar_page_text_highlight");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_text_highlight_night, "syscompcolor_tabbar_page_text_highlight_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_text_highlight_picture, "syscompcolor_tabbar_page_text_highlight_picture");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_text_default, "syscompcolor_tabbar_page_text_default");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_text_default_night, "syscompcolor_tabbar_page_text_default_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_text_default_picture, "syscompcolor_tabbar_page_text_default_picture");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_icon, "syscompcolor_tabbar_page_icon");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_icon_night, "syscompcolor_tabbar_page_icon_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_icon_picture, "syscompcolor_tabbar_page_icon_picture");

        // The "_b" segment is part of the stored name. The suffix goes after it, giving
        // "syscompcolor_tabbar_page_underline_b_night" in dark mode.
        colorNames.put(ColorIds.syscompcolor_tabbar_page_underline_b, "syscompcolor_tabbar_page_underline_b");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_underline_b_night, "syscompcolor_tabbar_page_underline_b_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_page_underline_b_picture, "syscompcolor_tabbar_page_underline_b_picture");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_stroke_default, "syscompcolor_checkbox_page_stroke_default");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_stroke_default_night, "syscompcolor_checkbox_page_stroke_default_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_stroke_default_picture, "syscompcolor_checkbox_page_stroke_default_picture");

        // Another _b triple; the lookup string must carry "_b" itself, because buildResourceName
        // adds only "_night".
        colorNames.put(ColorIds.syscompcolor_checkbox_page_fill_highlight_b, "syscompcolor_checkbox_page_fill_highlight_b");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_fill_highlight_b_night, "syscompcolor_checkbox_page_fill_highlight_b_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_fill_highlight_b_picture, "syscompcolor_checkbox_page_fill_highlight_b_picture");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_shape, "syscompcolor_checkbox_page_shape");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_shape_night, "syscompcolor_checkbox_page_shape_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_page_shape_picture, "syscompcolor_checkbox_page_shape_picture");

        // Theme types other than 1 and 2 leave the name unchanged, so such a type resolves to the
        // base entry here exactly as light mode does.
        colorNames.put(ColorIds.syscompcolor_textfield_text_default, "syscompcolor_textfield_text_default");

        colorNames.put(ColorIds.syscompcolor_textfield_text_default_night, "syscompcolor_textfield_text_default_night");

        colorNames.put(ColorIds.syscompcolor_textfield_text_default_picture, "syscompcolor_textfield_text_default_picture");

        colorNames.put(ColorIds.syscompcolor_textfield_bg, "syscompcolor_textfield_bg");

        colorNames.put(ColorIds.syscompcolor_textfield_bg_night, "syscompcolor_textfield_bg_night");

        colorNames.put(ColorIds.syscompcolor_textfield_bg_picture, "syscompcolor_textfield_bg_picture");

        colorNames.put(ColorIds.syscompcolor_textfield_text_highlight, "syscompcolor_textfield_text_highlight");

        colorNames.put(ColorIds.syscompcolor_textfield_text_highlight_night, "syscompcolor_textfield_text_highlight_night");

        colorNames.put(ColorIds.syscompcolor_textfield_text_highlight_picture, "syscompcolor_textfield_text_highlight_picture");

        // Each lookup is a linear scan of all entries, so a name late in key order costs up to 153
        // string comparisons per call.
        colorNames.put(ColorIds.syscompcolor_loading_page_text, "syscompcolor_loading_page_text");

        colorNames.put(ColorIds.syscompcolor_loading_page_text_night, "syscompcolor_loading_page_text_night");

        colorNames.put(ColorIds.syscompcolor_loading_page_text_picture, "syscompcolor_loading_page_text_picture");

        colorNames.put(ColorIds.syscompcolor_indexbar_text, "syscompcolor_indexbar_text");

        colorNames.put(ColorIds.syscompcolor_indexbar_text_night, "syscompcolor_indexbar_text_night");

        colorNames.put(ColorIds.syscompcolor_indexbar_text_picture, "syscompcolor_indexbar_text_picture");

        colorNames.put(ColorIds.syscompcolor_indexbar_touch_bg, "syscompcolor_indexbar_touch_bg");

        colorNames.put(ColorIds.syscompcolor_indexbar_touch_bg_night, "syscompcolor_indexbar_touch_bg_night");

        colorNames.put(ColorIds.syscompcolor_indexbar_touch_bg_picture, "syscompcolor_indexbar_touch_bg_picture");

        colorNames.put(ColorIds.syscompcolor_indexbar_highlight_bg_b, "syscompcolor_indexbar_highlight_bg_b");

        colorNames.put(ColorIds.syscompcolor_indexbar_highlight_bg_b_night, "syscompcolor_indexbar_highlight_bg_b_night");

        colorNames.put(ColorIds.syscompcolor_indexbar_highlight_bg_b_picture, "syscompcolor_indexbar_highlight_bg_b_picture");

        // Page and common variants are separate entries. The emptystates page names here and the
        // emptystates common names further down resolve to different ids.
        colorNames.put(ColorIds.syscompcolor_emptystates_page_text_headline, "syscompcolor_emptystates_page_text_headline");

        colorNames.put(ColorIds.syscompcolor_emptystates_page_text_headline_night, "syscompcolor_emptystates_page_text_headline_night");

        colorNames.put(ColorIds.syscompcolor_emptystates_page_text_headline_picture, "syscompcolor_emptystates_page_text_headline_picture");

        colorNames.put(ColorIds.syscompcolor_emptystates_page_text_subtitle, "syscompcolor_emptystates_page_text_subtitle");

        colorNames.put(ColorIds.syscompcolor_emptystates_page_text_subtitle_night, "syscompcolor_emptystates_page_text_subtitle_night");

        colorNames.put(ColorIds.syscompcolor_emptystates_page_text_subtitle_picture, "syscompcolor_emptystates_page_text_subtitle_picture");

        // The triple pattern holds for the aboutpage, protocol, setting and dialog text names too,
        // so each needs its own base and _night entries.
        colorNames.put(ColorIds.syscompcolor_text_aboutpage_appname, "syscompcolor_text_aboutpage_appname");

        colorNames.put(ColorIds.syscompcolor_text_aboutpage_appname_night, "syscompcolor_text_aboutpage_appname_night");

        colorNames.put(ColorIds.syscompcolor_text_aboutpage_appname_picture, "syscompcolor_text_aboutpage_appname_picture");

        colorNames.put(ColorIds.syscompcolor_text_aboutpage_copyright, "syscompcolor_text_aboutpage_copyright");

        colorNames.put(ColorIds.syscompcolor_text_aboutpage_copyright_night, "syscompcolor_text_aboutpage_copyright_night");

        colorNames.put(ColorIds.syscompcolor_text_aboutpage_copyright_picture, "syscompcolor_text_aboutpage_copyright_picture");

        colorNames.put(ColorIds.syscompcolor_text_protocol_date, "syscompcolor_text_protocol_date");

        colorNames.put(ColorIds.syscompcolor_text_protocol_date_night, "syscompcolor_text_protocol_date_night");

        colorNames.put(ColorIds.syscompcolor_text_protocol_date_picture, "syscompcolor_text_protocol_date_picture");

        colorNames.put(ColorIds.syscompcolor_text_setting_description, "syscompcolor_text_setting_description");

        colorNames.put(ColorIds.syscompcolor_text_setting_description_night, "syscompcolor_text_setting_description_night");

        colorNames.put(ColorIds.syscompcolor_text_setting_description_picture, "syscompcolor_text_setting_description_picture");

        colorNames.put(ColorIds.syscompcolor_dialog_text_description, "syscompcolor_dialog_text_description");

        colorNames.put(ColorIds.syscompcolor_dialog_text_description_night, "syscompcolor_dialog_text_description_night");

        colorNames.put(ColorIds.syscompcolor_dialog_text_description_picture, "syscompcolor_dialog_text_description_picture");

        colorNames.put(ColorIds.syscompcolor_dialog_text_version, "syscompcolor_dialog_text_version");

        colorNames.put(ColorIds.syscompcolor_dialog_text_version_night, "syscompcolor_dialog_text_version_night");

        colorNames.put(ColorIds.syscompcolor_dialog_text_version_picture, "syscompcolor_dialog_text_version_picture");

        // getColor resolves this theme color only if the string resource given to it reads
        // "syscompcolor_themecolor_browser"; the int argument is read as a string resource, not as
        // a color id.
        colorNames.put(ColorIds.syscompcolor_themecolor_browser, "syscompcolor_themecolor_browser");

        colorNames.put(ColorIds.syscompcolor_themecolor_browser_night, "syscompcolor_themecolor_browser_night");

        colorNames.put(ColorIds.syscompcolor_themecolor_browser_picture, "syscompcolor_themecolor_browser_picture");

        // The common triples from here on follow the same suffix rule as the page triples above.
        colorNames.put(ColorIds.syscompcolor_loading_common_text, "syscompcolor_loading_common_text");

        colorNames.put(ColorIds.syscompcolor_loading_common_text_night, "syscompcolor_loading_common_text_night");

        colorNames.put(ColorIds.syscompcolor_loading_common_text_picture, "syscompcolor_loading_common_text_picture");

        colorNames.put(ColorIds.syscompcolor_subheader_common_text, "syscompcolor_subheader_common_text");

        colorNames.put(ColorIds.syscompcolor_subheader_common_text_night, "syscompcolor_subheader_common_text_night");

        colorNames.put(ColorIds.syscompcolor_subheader_common_text_picture, "syscompcolor_subheader_common_text_picture");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_headline, "syscompcolor_titlebar_common_headline");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_headline_night, "syscompcolor_titlebar_common_headline_night");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_headline_picture, "syscompcolor_titlebar_common_headline_picture");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_subtitle, "syscompcolor_titlebar_common_subtitle");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_subtitle_night, "syscompcolor_titlebar_common_subtitle_night");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_subtitle_picture, "syscompcolor_titlebar_common_subtitle_picture");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_icon, "syscompcolor_titlebar_common_icon");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_icon_night, "syscompcolor_titlebar_common_icon_night");

        colorNames.put(ColorIds.syscompcolor_titlebar_common_icon_picture, "syscompcolor_titlebar_common_icon_picture");

        // The page subtitle triple sits apart from the other titlebar page triples; the scan order
        // comes from the ids, not from this position.
        colorNames.put(ColorIds.syscompcolor_titlebar_page_subtitle, "syscompcolor_titlebar_page_subtitle");

        colorNames.put(ColorIds.syscompcolor_titlebar_page_subtitle_night, "syscompcolor_titlebar_page_subtitle_night");

        colorNames.put(ColorIds.syscompcolor_titlebar_page_subtitle_picture, "syscompcolor_titlebar_page_subtitle_picture");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_underline, "syscompcolor_tabbar_common_underline");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_underline_night, "syscompcolor_tabbar_common_underline_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_underline_picture, "syscompcolor_tabbar_common_underline_picture");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_text_highlight, "syscompcolor_tabbar_common_text_highlight");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_text_highlight_night, "syscompcolor_tabbar_common_text_highlight_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_text_highlight_picture, "syscompcolor_tabbar_common_text_highlight_picture");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_text_default, "syscompcolor_tabbar_common_text_default");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_text_default_night, "syscompcolor_tabbar_common_text_default_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_text_default_picture, "syscompcolor_tabbar_common_text_default_picture");

        // The radiobutton page names come in default and highlight_b triples, and a lookup must
        // name which one it wants.
        colorNames.put(ColorIds.syscompcolor_radiobutton_page_default, "syscompcolor_radiobutton_page_default");

        colorNames.put(ColorIds.syscompcolor_radiobutton_page_default_night, "syscompcolor_radiobutton_page_default_night");

        colorNames.put(ColorIds.syscompcolor_radiobutton_page_default_picture, "syscompcolor_radiobutton_page_default_picture");

        colorNames.put(ColorIds.syscompcolor_radiobutton_page_highlight_b, "syscompcolor_radiobutton_page_highlight_b");

        colorNames.put(ColorIds.syscompcolor_radiobutton_page_highlight_b_night, "syscompcolor_radiobutton_page_highlight_b_night");

        colorNames.put(ColorIds.syscompcolor_radiobutton_page_highlight_b_picture, "syscompcolor_radiobutton_page_highlight_b_picture");

        colorNames.put(ColorIds.syscompcolor_radiobutton_common_default, "syscompcolor_radiobutton_common_default");

        colorNames.put(ColorIds.syscompcolor_radiobutton_common_default_night, "syscompcolor_radiobutton_common_default_night");

        colorNames.put(ColorIds.syscompcolor_radiobutton_common_default_picture, "syscompcolor_radiobutton_common_default_picture");

        colorNames.put(ColorIds.syscompcolor_emptystates_common_text_headline, "syscompcolor_emptystates_common_text_headline");

        colorNames.put(ColorIds.syscompcolor_emptystates_common_text_headline_night, "syscompcolor_emptystates_common_text_headline_night");

        colorNames.put(ColorIds.syscompcolor_emptystates_common_text_headline_picture, "syscompcolor_emptystates_common_text_headline_picture");

        colorNames.put(ColorIds.syscompcolor_emptystates_common_text_subtitle, "syscompcolor_emptystates_common_text_subtitle");

        colorNames.put(ColorIds.syscompcolor_emptystates_common_text_subtitle_night, "syscompcolor_emptystates_common_text_subtitle_night");

        colorNames.put(ColorIds.syscompcolor_emptystates_common_text_subtitle_picture, "syscompcolor_emptystates_common_text_subtitle_picture");

        // The checkbox common entries cover fill, stroke and shape names; each is a full triple,
        // so light and dark lookups both find a key.
        colorNames.put(ColorIds.syscompcolor_checkbox_common_fill_default, "syscompcolor_checkbox_common_fill_default");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_fill_default_night, "syscompcolor_checkbox_common_fill_default_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_fill_default_picture, "syscompcolor_checkbox_common_fill_default_picture");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_fill_highlight_b, "syscompcolor_checkbox_common_fill_highlight_b");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_fill_highlight_b_night, "syscompcolor_checkbox_common_fill_highlight_b_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_fill_highlight_b_picture, "syscompcolor_checkbox_common_fill_highlight_b_picture");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_stroke_default, "syscompcolor_checkbox_common_stroke_default");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_stroke_default_night, "syscompcolor_checkbox_common_stroke_default_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_stroke_default_picture, "syscompcolor_checkbox_common_stroke_default_picture");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_stroke_highlight, "syscompcolor_checkbox_common_stroke_highlight");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_stroke_highlight_night, "syscompcolor_checkbox_common_stroke_highlight_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_stroke_highlight_picture, "syscompcolor_checkbox_common_stroke_highlight_picture");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_shape, "syscompcolor_checkbox_common_shape");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_shape_night, "syscompcolor_checkbox_common_shape_night");

        colorNames.put(ColorIds.syscompcolor_checkbox_common_shape_picture, "syscompcolor_checkbox_common_shape_picture");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_icon, "syscompcolor_tabbar_common_icon");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_icon_night, "syscompcolor_tabbar_common_icon_night");

        colorNames.put(ColorIds.syscompcolor_tabbar_common_icon_picture, "syscompcolor_tabbar_common_icon_picture");

        // Last triple. If two names were ever equal, findColorId would return whichever key sorts
        // first.
        colorNames.put(ColorIds.syscompcolor_radiobutton_common_highlight_b, "syscompcolor_radiobutton_common_highlight_b");

        colorNames.put(ColorIds.syscompcolor_radiobutton_common_highlight_b_night, "syscompcolor_radiobutton_common_highlight_b_night");

        colorNames.put(ColorIds.syscompcolor_radiobutton_common_highlight_b_picture, "syscompcolor_radiobutton_common_highlight_b_picture");
    }

    /**
     * Scales only alpha by 0.3, truncating toward zero, and keeps red, green and blue. Alpha 255
     * becomes 76, from 76.5, and alpha 128 becomes 38, from 38.4.
     */
    public static int dimColor(int color) {
        return Color.argb((int) (((double) Color.alpha(color)) * 0.3d), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Theme type 1 returns the name as given, type 2 appends "_night", and any other type also
     * returns it unchanged.
     */
    private static StringBuilder buildResourceName(String resourceName, int themeType, boolean applyAlpha) {
        StringBuilder builder = new StringBuilder(resourceName);
        if (ThemeUtils.isLightMode(themeType)) {
            return builder;
        }
        if (ThemeUtils.isDarkMode(themeType)) {
            builder.append("_night");
        }
        return builder;
    }

    /**
     * Returns the key of the first value in id order that equals the built name, or -1 when none
     * does. The bg flag is only passed on to buildResourceName.
     */
    public static int findColorId(String str, int themeType, boolean bg) {
        // String.valueOf on the builder yields its current text.
        String resourceName = String.valueOf(buildResourceName(str, themeType, bg));
        for (int i = 0; i < colorNames.size(); i++) {
            if (colorNames.valueAt(i).equals(resourceName)) {
                return colorNames.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * A null context gives 0. Otherwise redId names a string resource whose text is the base color
     * name, and the dark flag becomes theme type 2 or 1, so this path can reach base and _night
     * entries but never _picture ones.
     */
    public static int getColor(Context context, int redId, boolean isDarkTheme) {
        if (context == null) {
            return 0;
        }
        String appName = context.getString(redId);
        return getColorFromName(context, appName, ThemeUtils.toThemeType(isDarkTheme), false);
    }

    /**
     * Returns 0 for a null or empty name and for a name with no entry; otherwise it returns the
     * color int from Resources. A fully transparent black color is also 0, so callers cannot tell
     * it apart from a miss.
     */
    public static int getColorFromName(Context context, String str, int themeType, boolean bg) {
        if (!TextUtils.isEmpty(str)) {
            int colorId = findColorId(str, themeType, bg);
            if (colorId == -1) {
                return 0;
            }
            return context.getResources().getColor(colorId);
        }
            return 0;
    }

    /**
     * Like getColor, but a null context returns ColorIds.default_color without reading any
     * resource.
     */
    public static int getColorOrDefault(Context context, int redId, boolean isDarkTheme) {
        if (context == null) {
            return ColorIds.default_color;
        }
        String appName = context.getString(redId);
        return getColorFromNameOrDefault(context, appName, ThemeUtils.toThemeType(isDarkTheme), false);
    }

    /**
     * On a match this returns the matched key, the resource id itself, rather than a resolved
     * color. An empty name or a miss gives ColorIds.default_color.
     */
    private static int getColorFromNameOrDefault(Context context, String str, int themeType, boolean bg) {
        if (!TextUtils.isEmpty(str)) {
            int colorId = findColorId(str, themeType, bg);
            if (colorId == -1) {
                return ColorIds.default_color;
            }
            return colorId;
        }
            return ColorIds.default_color;
    }
}
