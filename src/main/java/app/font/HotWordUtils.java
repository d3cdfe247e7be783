/*
 * Builds hot-word display state and the JSON for a search widget's long-press shortcut menu.
 * updateHotWordText, setHotWordVisibility and getHotWordText choose between a plain TextView and a
 * TextSwitcherView by widget type, with type 2 meaning the switcher, and return early when either
 * view is null. getShortcutJsonByConfig builds the menu from a configured JSON list of
 * LongPressFunction entries, filtering them and turning each kept entry into an item through
 * buildShortcutItem. When that list is empty or cannot be parsed it falls back to
 * getWidgetDeepShortcuts, which assembles a default set from flags. Both return "" unless there is
 * a long click and a non-null context, and both store the item array as a string under "shortcut".
 */
package app.font;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.ui.TextSwitcherView;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToThreeWidgetProvider;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToTwoWidgetProvider;
import com.vivo.puresearch.originos.provider.WidgetProvider22Os2;
import com.vivo.puresearch.originos.provider.WidgetProvider42aOs2;
import com.vivo.puresearch.originos.provider.WidgetProvider42bOs2;

import function.icon.PuresearchConfig;
import app.config.LongPressFunction;
import app.jaldenia.WidgetProviderResolver;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordUtils {

    public interface ResultCallback{
        public void onResult(boolean success);
    }

    /**
     * Returns true only when hot words are working, the bean is non-null, passes check(), has a
     * non-empty mHotWord, and that word differs from currentText. When hot words are off it also
     * stops the global carousel and passes TAG and stackLevel to logWithStack.
     */
    public static boolean shouldUpdateHotWord(Context context, HotWordBean hotWordBean, boolean hotWordWorking, String tag, String TAG, int stackLevel,
                                              String currentText) {
        // Stopping the carousel is a side effect of this check, so calling it with hotWordWorking
        // false halts rotation even if the caller then does nothing else.
        if (!hotWordWorking) {
            GlobalCarouselPresenter.getInstance(context).stopCarousel();
            GlobalCarouselPresenter.getInstance(context).logWithStack("onHotWordChange...mHotWordWorking = false", TAG, stackLevel);
            return false;
        } else if (hotWordBean == null || !hotWordBean.check() || TextUtils.isEmpty(hotWordBean.mHotWord)) {
            PureSearchLog.logDebug("HotWordUtils", "hotWordBean == null || !hotWordBean.check()...return || hotWordBean.mHotWord == null");
            return false;
        } else if (TextUtils.equals(hotWordBean.mHotWord, currentText)) {
            PureSearchLog.logDebug("HotWordUtils", "hotWordBean.mHotWord.equals(getHotWordText())...return");
            return false;
        }
        return true;
    }

    /**
     * Type 2 writes into the switcher through setCurrentText, and every other type sets the plain
     * TextView. Nothing is written unless both views are non-null, even though only one of them is
     * used.
     */
    public static void updateHotWordText(String word, int widgetType, TextView hotWordText, TextSwitcherView hotWordTextOS2) {
        if (hotWordText == null || hotWordTextOS2 == null) {
            return;
        }
        if (widgetType == 2) {
            hotWordTextOS2.setCurrentText(word);
        } else {
            PureSearchLog.logDebug("HotWordUtils", "updateHotWordText: " + word);
            hotWordText.setText(word);
        }
    }

    /**
     * 此处仅根据widget style设置显隐
     */
    public static void setHotWordVisibility(int widgetType, boolean showHotWord, TextView hotWordText, TextSwitcherView hotWordTextOS2) {
        // At most one view can be visible. For type 2 the plain TextView is always GONE and the
        // switcher follows showHotWord; for other types the roles swap.
        if (hotWordText == null || hotWordTextOS2 == null) {
            return;
        }
        int visibility = View.GONE;
        if (widgetType == 2) {
            hotWordText.setVisibility(visibility);
            hotWordTextOS2.setVisibility(showHotWord ? View.VISIBLE : visibility);
        } else {
            hotWordText.setVisibility(showHotWord ? View.VISIBLE : visibility);
            hotWordTextOS2.setVisibility(visibility);
        }
    }

    /**
     * With show true it returns the caller's color: whiteColor when ThemeChecker does not report a
     * black theme for overlayWord, and blackColor when it does. With show false it returns the
     * black_style_color resource for a black theme and Color.WHITE otherwise. A null context gives
     * Color.WHITE whatever show is.
     */
    public static int getTextColor(Context context, String overlayWord, boolean show, int blackColor, int whiteColor) {

        if (context == null) {
            return Color.WHITE;
        }

        int defaultColor = ThemeChecker.isBlackTheme(overlayWord) ? context.getColor(R.color.black_style_color) : Color.WHITE;

        int forceColor = !ThemeChecker.isBlackTheme(overlayWord) ? whiteColor : blackColor;

        return show ? forceColor : defaultColor;
    }

    /**
     * For type 2 the switcher is given overlayWord as its forced color only when forceColor or
     * isClickColor is set, and then recolors itself from colorController with that same combined
     * flag. Other types just apply overlayWord, an int color, to the TextView. Views are not
     * null-checked here, so the view matching widgetType must exist.
     */
    public static void updateTextColor(Context context, TextView hotWordText, TextSwitcherView hotWordTextOS2, String colorController, int widgetType, boolean forceColor, boolean isClickColor, int overlayWord) {
        if (context == null) {
            return;
        }
        PureSearchLog.logDebug("HotWordUtils", "updateTextColor: " + overlayWord);

        if (2 == widgetType) {
            PureSearchLog.logDebug("HotWordUtils", "updateTextColor colorType = " + colorController);
            if (forceColor || isClickColor) {
                hotWordTextOS2.setForceColor(overlayWord);
            }
            hotWordTextOS2.updateTextColor(colorController, false, false,  forceColor || isClickColor);
        } else {
            hotWordText.setTextColor(overlayWord);
            return;
        }
    }

    /**
     * Returns 1 when the first checked package is installed at version 712000 or later. Otherwise
     * it returns 2 when the second package is at version 1800 or later, and -1 in all other cases.
     * A missing package throws NameNotFoundException, which is caught and logged, so a missing
     * package does not qualify; a null context also ends in -1. For example, the first package at
     * 700000 and the second at 1900 gives 2.
     */
    public static int getClearSpaceType(Context mContext) {
        int type = -1; // -1表示不显示杂项垃圾
        boolean showClearSpace = false;
        try {
            int versionCode = mContext.getPackageManager().getPackageInfo("com.iqoo.secure", 0).versionCode;
            if (versionCode >= 712000) {
                showClearSpace = true;
                type = 1;
            }
            PureSearchLog.logDebug("HotWordUtils", "showClearSpace iManager versionCode " + versionCode);
        } catch (Exception e) {
            PureSearchLog.logWarning("HotWordUtils", "showClearSpace iManager error e=" + e.getMessage());
        }

        // The second package is checked only when the first did not qualify, so type 1 wins when
        // both packages qualify.
        if (!showClearSpace) {
            try {
                int versionCode = mContext.getPackageManager().getPackageInfo("com.evmerel.appstore", 0).versionCode;
                if (versionCode >= 1800) {
                    showClearSpace = true;
                    type = 2;
                }
                PureSearchLog.logDebug("HotWordUtils", "showClearSpace appstore versionCode " + versionCode);
            } catch (Exception e) {
                PureSearchLog.logWarning("HotWordUtils", "showClearSpace appstore error e=" + e.getMessage());
            }
        }
        return type;
    }

    /**
     * Reads back whichever view updateHotWordText writes for the same widgetType; type 2 reads the
     * switcher's inner mHotWordText field. Returns "" if either view is null.
     */
    public static CharSequence getHotWordText(int widgetType, TextView hotWordText, TextSwitcherView hotWordTextOS2) {
        if (hotWordText == null || hotWordTextOS2 == null) {
            return "";
        }
        if (widgetType == 2) {
            return hotWordTextOS2.mHotWordText.getText();
        } else {
            return hotWordText.getText();
        }
    }

    /**
     * True when the launcher package's versionCode is at least 135001110, or lies in the inclusive
     * range 135000351 to 135000390. For example, 135000360 qualifies but 135000400 does not. A
     * missing package or any other exception gives false.
     */
    public static boolean isDesktopSupportMoreStyles(Context mContext) {
        boolean isSupport = false;
        try {
            int versionCode = mContext.getPackageManager().getPackageInfo("com.evmerel.launcher2", 0).versionCode;
            PureSearchLog.logDebug("HotWordUtils", "isDesktopSupportJumpMoreStyles launcher versionCode " + versionCode);
            if (versionCode >= 135001110) {
                isSupport = true;
            }
            else if (versionCode <= 135000390 && versionCode >= 135000351) {
                isSupport = true;
            }
        } catch (Exception e) {
            PureSearchLog.logWarning("HotWordUtils", "isDesktopSupportJumpMoreStyles launcher e=" + e.getMessage());
        }
        return isSupport;
    }

    /**
     * Turns a provider name into a widget type by substring match against provider class simple
     * names, testing them in order, and compares the result with widgetType. The first match wins,
     * so a name containing two of these simple names takes the earlier type; a name matching none
     * gives -1.
     */
    private static boolean isProviderMatch(int widgetType, String providerName) {
        int type = -1;
        if (providerName.contains(PureSearchStyleOneToThreeWidgetProvider.class.getSimpleName())) {
            type = 1;
        } else if (providerName.contains(PureSearchStyleOneToTwoWidgetProvider.class.getSimpleName())) {
            type = 0;
        } else if (providerName.contains(WidgetProviderResolver.getSecondaryWidgetClass().getSimpleName())) {
            type = 2;
        } else if (providerName.contains(WidgetProvider22Os2.class.getSimpleName())) {
            type = 3;
        } else if (providerName.contains(WidgetProvider42aOs2.class.getSimpleName())) {
            type = 4;
        } else if (providerName.contains(WidgetProvider42bOs2.class.getSimpleName())) {
            type = 5;
        }
        return widgetType == type;
    }

    /**
     * Provider types 6 and 2 count as OS2 style. getWidgetDeepShortcuts adds its style item only
     * for these, and getShortcutJsonByConfig keeps type-2 functions only for these.
     */
    private static boolean isOs2Style(int providerType) {
        return providerType == 6 || providerType == 2;
    }

    /**
     * Provider types 3, 4, 5, 7, 8 and 9 get the tool-function-change item in
     * getWidgetDeepShortcuts; every other type gets the pendant function-edit item.
     */
    private static boolean isFunctionEditType(int functionType) {
        return functionType == 8
                || functionType == 9
                || functionType == 7
                || functionType == 4
                || functionType == 5
                || functionType == 3;
    }

    /**
     * Type-9 functions are kept only when the provider type is 0, 1, 2 or 6, the caller has not
     * excluded the widget, the device is not foldable, and the desktop version check passes. The
     * package lookup comes last, so it is skipped when an earlier condition already fails.
     */
    private static boolean isSpaceShortcutAllowed(Context context, int providerType, boolean shouldExcludeClearSpaceWidget) {
        return (providerType == 6 || providerType == 2
                || providerType == 1 || providerType == 0)
                && !shouldExcludeClearSpaceWidget
                && !CommonUtils.isFoldableDevice()
                && isDesktopSupportMoreStyles(context);
    }

    /**
     * Turns one configured function into a menu item. The icon string is inserted into both action
     * and component, and value holds the bundle extras. Because index is the entry's position in
     * the configured array, entries filtered out earlier leave gaps: keeping entries 0 and 2 gives
     * ids "1" and "3". Any exception is logged and the partly filled object is still returned, so
     * an item may lack its later keys.
     */
    private static JSONObject buildShortcutItem(Context context, int index, LongPressFunction longPressFunction, int widgetId,
                                                String widgetStyle, String hotWordRefreshType, String lastMainPageType,
                                                int showFunctionBt, int providerType,
                                                String currentLeftFunction, String currentRightFunction) {
        JSONObject shortcutJsonStyle = new JSONObject();
        try {
            shortcutJsonStyle.put("id", String.valueOf(index + 1));
            shortcutJsonStyle.put("type", 1);
            shortcutJsonStyle.put("action", "com.vivo.browser.pendant.shortcut.icon" + longPressFunction.getIcon());
            shortcutJsonStyle.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantShortcutIcon"
                    + longPressFunction.getIcon() + "Activity");
            shortcutJsonStyle.put("title", longPressFunction.getFunctionName());

            // 标题按“&”分为两段，根据首页类型取其中一段
            if (longPressFunction.getFunctionType() == 3) {
                String title = longPressFunction.getFunctionName();
                if (!TextUtils.isEmpty(title)
                        && title.contains("&")) {
                    // Worked cases: "&B" gives "B", "A&" gives "A", and "A&B" gives "B" when
                    // lastMainPageType is "0" and "A" otherwise. Only the first "&" splits, so
                    // "A&B&C" gives "A" or "B&C". A title with no "&" keeps the full name set
                    // above.
                    if (title.indexOf("&") == 0) {
                        shortcutJsonStyle.put("title", title.substring(1, title.length()));//取后面
                    } else {
                        if (title.indexOf("&") + 1 >= title.length()) {//取前面
                            shortcutJsonStyle.put("title", title.substring(0, title.indexOf("&")));
                        } else {
                            String title1 = title.substring(0, title.indexOf("&"));
                            String title2 = title.substring(title.indexOf("&") + 1, title.length());
                            if (TextUtils.equals(lastMainPageType, "0")) {
                                shortcutJsonStyle.put("title", title2);
                            } else {
                                shortcutJsonStyle.put("title", title1);
                            }
                        }
                    }
                }
            }
            // The default link is itself the name that isProviderMatch tests. A type-9 item
            // switches to the bottom link only when the default link names a provider of the
            // current providerType.
            String componentLink = longPressFunction.getDefaultComponentLink();
            // 类型9且组件与当前widget类型匹配时改用另一链接
            if (longPressFunction.getFunctionType() == 9
                    && isProviderMatch(providerType, componentLink)) {
                componentLink = longPressFunction.getBottomComponentLink();
            }
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("key_bundle_shortcut_function_index", index);
            jsonValue.put("key_bundle_shortcut_function_name", longPressFunction.getFunctionName());
            jsonValue.put("key_bundle_shortcut_function_type", longPressFunction.getFunctionType());
            jsonValue.put("key_bundle_shortcut_dp_link", longPressFunction.getDpLink());
            jsonValue.put("key_bundle_shortcut_h5_link", longPressFunction.getH5Link());
            jsonValue.put("key_bundle_shortcut_default_link", longPressFunction.getDefaultUrl());
            jsonValue.put("key_bundle_shortcut_search_word", longPressFunction.getSearchWord());
            jsonValue.put("key_bundle_shortcut_component_link", componentLink);
            jsonValue.put("key_bundle_widget_id", widgetId);
            jsonValue.put("key_bundle_widget_style", widgetStyle);
            jsonValue.put("show_function_bt", showFunctionBt);
            jsonValue.put("current_left_function", currentLeftFunction);
            jsonValue.put("current_right_function", currentRightFunction);
            // Every built item runs getClearSpaceType, and so both package lookups, whatever its
            // function type.
            jsonValue.put("key_bundle_clear_space_type", getClearSpaceType(context));
            // True only for provider type 2, so items built for type 6 send false here.
            jsonValue.put("key_bundle_widget_provider_style_os2", providerType == 2);
            jsonValue.put("key_bundle_widget_color", ThemeChecker.isBlackTheme(hotWordRefreshType));

            // value is stored as a string of serialized JSON, not as a nested object, so whoever
            // reads it must parse it a second time.
            shortcutJsonStyle.put("value", jsonValue.toString());
        } catch (Exception e) {
            LogUtils.e("HotWordUtils", e.getMessage());
        }
        return shortcutJsonStyle;
    }

    /**
     * Builds the default menu from flags in a fixed order: style (id 3), hot-word switch (id 4),
     * main-page setting (id 5), function setting (id 2) and clear space (id 1). Action and
     * component strings pick a variant by ROM level. An exception part-way is logged, and since
     * "shortcut" is put only at the end, items added so far are lost, the result is "{}", and
     * exposure is not reported.
     */
    public static String getWidgetDeepShortcuts(Context context, int widgetId, String widgetStyle, String hotWordRefreshType,
                                                int showFunctionBt, int mLastFunctionBtIsDragOrClick,
                                                String lastMainPageType, boolean isLongClick, int providerType,
                                                boolean supportSwitchHotWords, boolean supportPendantSetting, boolean showFunctionSetting,
                                                String currentLeftFunction, String currentRightFunction, boolean showClearSpace) {
        if (!isLongClick || context == null) {
            return "";
        }
        PureSearchLog.logDebug("HotWordUtils", "user long click widget by default");
        JSONObject shortcutJson = new JSONObject();
        JSONObject shortcutJsonStyle = new JSONObject();
        JSONObject shortcutJsonHotWordSwitch = new JSONObject();
        JSONObject shortcutJsonMainPage = new JSONObject();
        JSONObject shortcutJsonFunction = new JSONObject();
        JSONObject shortcutJsonClearSpace = new JSONObject();
        JSONArray shortcutArray = new JSONArray();
        try {
            // Only OS2-style providers get the style item. Its bundle carries the widget id and
            // theme flag, which the other default items leave out.
            if (isOs2Style(providerType)) {
                shortcutJsonStyle.put("id", "3");
                shortcutJsonStyle.put("type", 1);
                // ROM checks go from newest to oldest, so when both isRom14OrLater and
                // isRom13OrLater hold, the OS4 strings are used.
                if (PuresearchConfig.getInstance().isRom14OrLater()) {
                    shortcutJsonStyle.put("action", "com.vivo.browser.pendant.change.widget.style.os4");
                    shortcutJsonStyle.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantStyleOs4Activity");
                } else if (PuresearchConfig.getInstance().isRom13OrLater()) {
                    shortcutJsonStyle.put("action", "com.vivo.browser.pendant.change.widget.style.os2");
                    shortcutJsonStyle.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantStyleOs2Activity");
                } else {
                    shortcutJsonStyle.put("action", "com.vivo.browser.pendant.change.widget.style");
                    shortcutJsonStyle.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantStyleActivity");
                }
                String title = context.getString(R.string.long_click_change_style);
                shortcutJsonStyle.put("title", title);
                JSONObject bundleValue = new JSONObject();
                bundleValue.put("key_bundle_widget_id", widgetId);
                bundleValue.put("key_bundle_widget_style", widgetStyle);
                bundleValue.put("key_bundle_widget_provider_style_os2", providerType == 2);
                bundleValue.put("key_bundle_widget_color", ThemeChecker.isBlackTheme(hotWordRefreshType));
                bundleValue.put("show_function_bt", showFunctionBt);
                shortcutJsonStyle.put("value", bundleValue.toString());
                PureSearchLog.logDebug("HotWordUtils", "getWidgetDeepShortcutsData  " + bundleValue.toString());
                shortcutArray.put(shortcutJsonStyle);
            }
            if (supportSwitchHotWords) {
                shortcutJsonHotWordSwitch.put("id", "4");
                shortcutJsonHotWordSwitch.put("type", 1);
                if (PuresearchConfig.getInstance().isRom13OrLater()) {
                    // A value of 0 selects the open variant, the show title and
                    // close_hot_words_switch true; any other value selects close and the hide
                    // title. This item checks only isRom13OrLater and has no separate OS4 variant.
                    if (mLastFunctionBtIsDragOrClick == 0) {
                        shortcutJsonHotWordSwitch.put("action", "com.vivo.browser.pendant.hot.word.switch.open.os2");
                        shortcutJsonHotWordSwitch.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantHotWordSwitchOpenOs2Activity");
                    } else {
                        shortcutJsonHotWordSwitch.put("action", "com.vivo.browser.pendant.hot.word.switch.close.os2");
                        shortcutJsonHotWordSwitch.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantHotWordSwitchCloseOs2Activity");
                    }
                } else {
                    shortcutJsonHotWordSwitch.put("action", "com.vivo.browser.pendant.hot.word.switch");
                    shortcutJsonHotWordSwitch.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantHotWordSwitchActivity");
                }
                String title = mLastFunctionBtIsDragOrClick == 0 ? context.getString(R.string.long_click_show_hot_word) :
                        context.getString(R.string.long_click_hide_hot_word);
                shortcutJsonHotWordSwitch.put("title", title);
                JSONObject bundleValue = new JSONObject();
                bundleValue.put("key_bundle_widget_style", widgetStyle);
                bundleValue.put("show_function_bt", showFunctionBt);
                bundleValue.put("close_hot_words_switch", mLastFunctionBtIsDragOrClick == 0);
                shortcutJsonHotWordSwitch.put("value", bundleValue.toString());
                PureSearchLog.logDebug("HotWordUtils", "getWidgetDeepShortcutsData  " + mLastFunctionBtIsDragOrClick);
                shortcutArray.put(shortcutJsonHotWordSwitch);
            }
            if (supportPendantSetting) {
                shortcutJsonMainPage.put("id", "5");
                shortcutJsonMainPage.put("type", 1);
                if (PuresearchConfig.getInstance().isRom14OrLater()) {
                    shortcutJsonMainPage.put("action", "com.vivo.browser.pendant.change.pendant.main.pager.os4");
                    shortcutJsonMainPage.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantMainPageSettingOs4Activity");
                } else if (PuresearchConfig.getInstance().isRom13OrLater()) {
                    shortcutJsonMainPage.put("action", "com.vivo.browser.pendant.change.pendant.main.pager.os2");
                    shortcutJsonMainPage.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantMainPageSettingOs2Activity");
                } else {
                    shortcutJsonMainPage.put("action", "com.vivo.browser.pendant.change.pendant.main.pager");
                    shortcutJsonMainPage.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantMainPageSettingActivity");
                }
                // lastMainPageType "0" offers the classic page; any other value, including null,
                // offers the simple page.
                String title = TextUtils.equals(lastMainPageType, "0") ?
                        context.getString(R.string.long_click_switch_classic_main_page)
                        : context.getString(R.string.long_click_switch_simple_main_page);
                shortcutJsonMainPage.put("title", title);
                JSONObject bundleValue = new JSONObject();
                bundleValue.put("key_bundle_widget_style", widgetStyle);
                bundleValue.put("show_function_bt", showFunctionBt);
                shortcutJsonMainPage.put("value", bundleValue.toString());
                shortcutArray.put(shortcutJsonMainPage);
            }
            if (showFunctionSetting) {
                // The edit-type branch sends only the provider type as key_widget_type. The other
                // branch sends the style, the button flag and the current left and right
                // functions. Both branches use id "2" and share the title set after them.
                if (isFunctionEditType(providerType)) {
                    shortcutJsonFunction.put("id", "2");
                    shortcutJsonFunction.put("type", 1);
                    shortcutJsonFunction.put("action", "com.vivo.browser.pendant.function.edit.start");
                    String str = "com.vivo.puresearch/com.vivo.puresearch.client.pendant.ToolFunctionChangeActivity";
                    if (PuresearchConfig.getInstance().isRom14OrLater()) {
                        str = "com.vivo.puresearch/com.vivo.puresearch.client.pendant.ToolFunctionChangeActivityOS4";
                    } else if (PuresearchConfig.getInstance().isRom13OrLater()) {
                        str = "com.vivo.puresearch/com.vivo.puresearch.client.pendant.ToolFunctionChangeActivityOS2";
                    }
                    shortcutJsonFunction.put("component", str);
                    JSONObject bundleValue = new JSONObject();
                    bundleValue.put("key_widget_type", providerType);
                    shortcutJsonFunction.put("value", bundleValue.toString());
                } else {
                    shortcutJsonFunction.put("id", "2");
                    shortcutJsonFunction.put("type", 1);
                    if (PuresearchConfig.getInstance().isRom14OrLater()) {
                        shortcutJsonFunction.put("action", "com.vivo.browser.pendant.function.edit.os4");
                        shortcutJsonFunction.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantFunctionEditOs4Activity");
                    } else if (PuresearchConfig.getInstance().isRom13OrLater()) {
                        shortcutJsonFunction.put("action", "com.vivo.browser.pendant.function.edit.os2");
                        shortcutJsonFunction.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantFunctionEditOs2Activity");
                    } else {
                        shortcutJsonFunction.put("action", "com.vivo.browser.pendant.function.edit");
                        shortcutJsonFunction.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantFunctionEditActivity");
                    }
                    JSONObject bundleValue = new JSONObject();
                    bundleValue.put("key_bundle_widget_style", widgetStyle);
                    bundleValue.put("show_function_bt", showFunctionBt);
                    bundleValue.put("current_left_function", currentLeftFunction);
                    bundleValue.put("current_right_function", currentRightFunction);
                    shortcutJsonFunction.put("value", bundleValue.toString());
                }
                String title = context.getString(R.string.long_click_change_right_function);
                shortcutJsonFunction.put("title", title);
                shortcutArray.put(shortcutJsonFunction);
            }

            if (showClearSpace) {
                // showClearSpace alone is not enough. The item appears only when one of the two
                // packages checked by getClearSpaceType qualifies, and its type, 1 or 2, goes in
                // the bundle.
                int type = getClearSpaceType(context);
                if (type != -1) {
                    shortcutJsonClearSpace.put("id", "1");
                    shortcutJsonClearSpace.put("type", 1);
                    if (PuresearchConfig.getInstance().isRom14OrLater()) {
                        shortcutJsonClearSpace.put("action", "com.vivo.browser.pendant.clear.space.os4");
                        shortcutJsonClearSpace.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantClearSpaceOs4Activity");
                    } else if (PuresearchConfig.getInstance().isRom13OrLater()) {
                        shortcutJsonClearSpace.put("action", "com.vivo.browser.pendant.clear.space.os2");
                        shortcutJsonClearSpace.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantClearSpaceOs2Activity");
                    } else {
                        shortcutJsonClearSpace.put("action", "com.vivo.browser.pendant.clear.space");
                        shortcutJsonClearSpace.put("component", "com.vivo.puresearch/com.vivo.puresearch.client.pendant.PendantClearSpaceActivity");
                    }
                    String title = context.getString(R.string.long_click_clear_phone_space);
                    shortcutJsonClearSpace.put("title", title);
                    JSONObject bundleValue = new JSONObject();
                    bundleValue.put("key_bundle_clear_space_type", type);
                    shortcutJsonClearSpace.put("value", bundleValue.toString());
                    shortcutArray.put(shortcutJsonClearSpace);
                }
            }
            //进行经营埋点
            ReportHelper.reportShortcutsExposure(context, widgetStyle, showFunctionBt);
            // The array is put in its string form, so "shortcut" holds a string of JSON, in the
            // same way as the string value fields.
            shortcutJson.put("shortcut", shortcutArray.toString());
        } catch (Exception e) {
            PureSearchLog.logWarning("HotWordUtils", "getWidgetDeepShortcutsData error e=" + e.getMessage());
        }
        // Logs the final JSON whether or not an exception occurred.
        PureSearchLog.logDebug("HotWordUtils", "getWidgetDeepShortcutsData error e=" + shortcutJson.toString());
        return shortcutJson.toString();

    }

    /**
     * Builds the menu from strList, a JSON array of LongPressFunction objects kept in their listed
     * order. An entry is skipped when parseObject returns null. Type 1 needs a clear-space type
     * other than -1, type 2 needs an OS2-style provider, type 9 needs isSpaceShortcutAllowed, and
     * type 6 pointing at either of the two fixed deep links needs bit 0x20000 of the browser
     * support setting. An empty strList or any exception returns getWidgetDeepShortcuts with the
     * same flags instead.
     */
    public static String getShortcutJsonByConfig(Context context, int widgetId, String widgetStyle, String hotWordRefreshType,
                                                 int showFunctionBt, int mLastFunctionBtIsDragOrClick,
                                                 String lastMainPageType, boolean isLongClick, int providerType,
                                                 boolean supportSwitchHotWords, boolean supportPendantSetting, boolean showFunctionSetting,
                                                 String currentLeftFunction, String currentRightFunction, boolean showClearSpace, String strList,
                                                 boolean shouldExcludeClearSpaceWidget) {
        if (!isLongClick || context == null) {
            return "";
        }
        PureSearchLog.logDebug("HotWordUtils", "user long click widget by config");
        if (TextUtils.isEmpty(strList)) {
            return getWidgetDeepShortcuts(context, widgetId, widgetStyle, hotWordRefreshType, showFunctionBt, mLastFunctionBtIsDragOrClick,
                    lastMainPageType, true, providerType, supportSwitchHotWords, supportPendantSetting, showFunctionSetting, currentLeftFunction, currentRightFunction, showClearSpace);
        }
        JSONObject shortcutJson = new JSONObject();
        JSONArray shortcutArray = new JSONArray();
        try {
            // A malformed strList throws here, and the catch below then falls back to the default
            // menu.
            JSONArray jsonArray = new JSONArray(strList);
            for (int i = 0; i < jsonArray.length(); i++) {
                LongPressFunction longPressFunction = JsonParserUtils.parseObject(jsonArray.getString(i), LongPressFunction.class);
                // A null result skips the entry but i still advances, so later items keep their
                // original positions as ids.
                if (longPressFunction == null) {
                    continue;
                }
                if (longPressFunction.getFunctionType() == 1 && getClearSpaceType(context) == -1) {
                    // 垃圾清理杂项垃圾无适配参数值，隐藏该 Action栏Item
                   continue;
                }
                // 类型2仅在os2样式下显示
                if(longPressFunction.getFunctionType() == 2 && !isOs2Style(providerType)){
                    continue;
                }
                // 类型9需满足widget类型及桌面版本等条件才显示
                if (longPressFunction.getFunctionType() == 9 && !isSpaceShortcutAllowed(context, providerType, shouldExcludeClearSpaceWidget)) {
                    continue;
                }
                //福利社作为网址的话，验证是否支持福利社功能
                boolean welfareLink = longPressFunction.getFunctionType() == 6
                        && (TextUtils.equals("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.tab.bottom&tabType=6",
                        longPressFunction.getDpLink())
                        || TextUtils.equals("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.independent.welfare",
                        longPressFunction.getDpLink()));
                // This setting is read for every entry, whatever its type. Its default of 0 clears
                // the bit and hides those links; a stored 0x20001 has bit 0x20000 set and keeps
                // them.
                boolean isSupportWelfare = (CommonUtils.getSettingInt(context, "com.vivo.browser.support", 0)
                        & 0x20000) == 0x20000;
                if (welfareLink && !isSupportWelfare) {
                    continue;
                }
                shortcutArray.put(buildShortcutItem(context, i, longPressFunction, widgetId, widgetStyle, hotWordRefreshType,
                        lastMainPageType, showFunctionBt, providerType, currentLeftFunction, currentRightFunction));
            }
            //进行经营埋点
            ReportHelper.reportShortcutsExposure(context, widgetStyle, showFunctionBt);
            shortcutJson.put("shortcut", shortcutArray.toString());

        } catch (Exception e) {
            // Any failure, even on a late entry, drops every item already built and returns the
            // default menu instead, and exposure is then reported only by that call.
            LogUtils.w("HotWordUtils", "getShortcutJsonByStr error e=" + e.getMessage());
            return getWidgetDeepShortcuts(context, widgetId, widgetStyle, hotWordRefreshType, showFunctionBt, mLastFunctionBtIsDragOrClick,
                    lastMainPageType, true, providerType, supportSwitchHotWords, supportPendantSetting, showFunctionSetting, currentLeftFunction, currentRightFunction, showClearSpace);
        }

        return shortcutJson.toString();
    }

}
