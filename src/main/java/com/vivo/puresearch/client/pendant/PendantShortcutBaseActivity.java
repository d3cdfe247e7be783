/*
 * Handles a tap on a widget shortcut icon by launching that shortcut's page, then finishes without
 * showing UI. onCreate checks that the caller is trusted, and readLaunchParams copies each key of
 * the JSON "value" extra into a field. dispatchFunction then switches on functionType to build one
 * intent: the style page, main-page setting, function edit, hot-word list, deep link, left-icon
 * web page, search, launcher component or clear space. Every target is started with NEW_TASK and
 * CLEAR_TASK, and some cases also send a report. A tab-click report with the function index and
 * name follows each dispatch.
 */
package com.vivo.puresearch.client.pendant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.IntentUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportHandleHelper;

public class PendantShortcutBaseActivity extends Activity {
    /**
     * These link, type and word fields are protected, so subclasses can read them.
     */
    protected String defaultLink;
    protected String dpLink;
    protected String h5Link;
    /**
     * Boxed Integer that the switch in dispatchFunction unboxes. readLaunchParams assigns it.
     */
    protected Integer functionType;
    protected String searchWord;
    private String functionName;
    /**
     * Starts at -1 and is overwritten by readLaunchParams. It is reported as text, for example
     * "-1" when no intent was read.
     */
    private int functionIndex = -1;
    private int clearSpaceType;
    private String componentLink;
    private int widgetId;
    private String leftFunction;
    private String rightFunction;
    private String widgetStyle;
    private boolean providerStyleOs2;
    private boolean widgetColor;
    /**
     * Raw "value" extra, kept so the default branch can log it.
     */
    private String intentValue;
    private int showFunctionButton;

    /**
     * Returns true only when some activity matching the intent belongs to the browser package. A
     * null or empty result gives false.
     */
    private boolean canResolveBrowser(Intent intent) {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager
                .GET_RESOLVED_FILTER);
        if (list != null && list.size() != 0) {
            for (ResolveInfo info : list) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null) {
                    if ("com.vivo.browser"
                            .equals(activityInfo.packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parses the "value" extra once and reads every shortcut and widget key, whatever the type.
     * Only the fields the chosen case needs are used later. A parse failure only logs and leaves
     * json null for the getters.
     */
    private void readLaunchParams() {
        intentValue = IntentUtils.getStringExtra(getIntent(), "value");
        JSONObject json = null;
        try {
            json = new JSONObject(intentValue);
        } catch (Exception e) {
            LogUtils.e("PendantShortcutBaseActivity", e.getMessage());
        }
        functionIndex = JsonParserUtils.getIntOrZero("key_bundle_shortcut_function_index", json);
        functionName = JsonParserUtils.getString("key_bundle_shortcut_function_name", json);
        functionType = JsonParserUtils.getIntOrZero("key_bundle_shortcut_function_type", json);

        dpLink = JsonParserUtils.getString("key_bundle_shortcut_dp_link", json);
        h5Link = JsonParserUtils.getString("key_bundle_shortcut_h5_link", json);
        defaultLink = JsonParserUtils.getString("key_bundle_shortcut_default_link", json);
        searchWord = JsonParserUtils.getString("key_bundle_shortcut_search_word", json);
        componentLink = JsonParserUtils.getString("key_bundle_shortcut_component_link", json);

        widgetId = JsonParserUtils.getIntOrZero("key_bundle_widget_id", json);
        // Used only by case 1, where 1 selects phone clearing.
        clearSpaceType = JsonParserUtils.getIntOrZero("key_bundle_clear_space_type", json);
        widgetStyle = JsonParserUtils.getString("key_bundle_widget_style", json);
        leftFunction = JsonParserUtils.getString("current_left_function", json);
        rightFunction = JsonParserUtils.getString("current_right_function", json);
        showFunctionButton = JsonParserUtils.getIntOrZero("show_function_bt", json);
        widgetColor = JsonParserUtils.getBoolean("key_bundle_widget_color", json);
        providerStyleOs2 = JsonParserUtils.getBoolean("key_bundle_widget_provider_style_os2", json);

    }

    /**
     * Starts exactly one launch per functionType. A value outside 1 to 9 only logs the type and
     * the raw extra.
     */
    private void dispatchFunction() {
        switch (functionType) {
            case 2:
                Intent styleIntent = new Intent();
                styleIntent.setClass(this, PendantStyleActivity.class);
                // Repackages the widget fields as a new JSON object and sends it under the same
                // "value" extra key that this class reads.
                JSONObject json = new JSONObject();
                try {
                    json.put("key_bundle_widget_id", widgetId);
                    json.put("key_bundle_widget_style", widgetStyle);
                    json.put("show_function_bt", showFunctionButton);
                    json.put("key_bundle_widget_provider_style_os2", providerStyleOs2);
                    json.put("key_bundle_widget_color", widgetColor);
                } catch (JSONException e) {
                    LogUtils.e("PendantShortcutBaseActivity", "open pendant style " +
                            "activity is wrong" + e);
                }
                styleIntent.putExtra("value", json.toString());
                // NEW_TASK together with CLEAR_TASK starts the target in a fresh task and clears
                // whatever that task held.
                styleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CommonUtils.startActivitySafely(this, styleIntent);
                break;

            case 3:
                Intent settingIntent = new Intent();
                settingIntent.setAction("browser.intent.action.pendant.main.pager.setting");
                settingIntent.setPackage("com.vivo.browser");
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CommonUtils.startActivitySafely(this, settingIntent);
                // The closed report is sent after the start call, as in
                // PendantMainPageSettingActivity.
                ReportHandleHelper.reportPendantClosed(this, widgetStyle);
                break;

            case 4:
                Intent userIntent = new Intent();
                LogUtils.d("PendantShortcutBaseActivity", " isSupportRightFunctionActivity : " +
                        BrowserConfigManager.getInstance().isPureSearchRightFunction());
                // Makes the same target choice as PendantFunctionEditActivity: the PureSearch
                // right-area page when enabled, otherwise a browser page picked by the
                // remind-setting flag.
                if (BrowserConfigManager.getInstance().isPureSearchRightFunction()) {
                    userIntent.setAction("puresearch.intent.action.pendant.function.right.area.edit.pager");
                    userIntent.setPackage("com.vivo.puresearch");
                    userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The PureSearch page gets these two display extras but no function values.
                    userIntent.putExtra("param_is_browser_dark_mode", false);
                    userIntent.putExtra("param_is_follow_system", true);
                } else {
                    LogUtils.d("PendantShortcutBaseActivity", " " +
                            "isSupportRemindSetting : " + BrowserConfigManager.getInstance()
                            .isFunctionRemindSetting());
                    if (BrowserConfigManager.getInstance().isFunctionRemindSetting()) {
                        userIntent.setAction(
                                "browser.intent.action.pendant.function.right.area.edit.pager");
                    } else {
                        userIntent.setAction(
                                "browser.intent.action.pendant.function.edit.pager");
                    }
                    userIntent.putExtra("pendant_from_launch", true);
                    userIntent.putExtra("current_left_function", leftFunction);
                    userIntent.putExtra("current_right_function", rightFunction);
                    userIntent.setPackage("com.vivo.browser");
                }
                // Applied after either branch, so both targets get NEW_TASK and CLEAR_TASK.
                userIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CommonUtils.startActivitySafely(this, userIntent);
                ReportHandleHelper.reportPendantEnabled(this);
                break;

            case 5:
                Intent browserHotListIntent = new Intent();
                browserHotListIntent.setAction(
                        "com.vivo.browser.action.pendant.hot.word.list");
                browserHotListIntent.setPackage("com.vivo.browser");
                // selectTab is passed as the string "0". The bundle is merged before
                // back_to_launch is added.
                Bundle bundle = new Bundle();
                bundle.putString("selectTab", "0");
                browserHotListIntent.putExtras(bundle);
                browserHotListIntent.putExtra("back_to_launch", true);
                browserHotListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CommonUtils.startActivitySafely(this, browserHotListIntent);
                break;

            case 6:
                Intent intent;
                try {
                    // dpLink is parsed as an intent: URI. A malformed link throws, and the catch
                    // only logs, so nothing opens.
                    intent = Intent.parseUri(dpLink, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the selector and component and fixing the package keeps resolution
                    // inside the browser, whatever the link named.
                    intent.setSelector(null);
                    intent.setComponent(null);
                    intent.setPackage("com.vivo.browser");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // defaultLink is sent as defaultUrl and is also the fallback when the browser
                    // cannot take the intent.
                    if (!TextUtils.isEmpty(defaultLink)) {
                        Bundle extras = new Bundle();
                        extras.putString("defaultUrl", defaultLink);
                        intent.putExtras(extras);
                    }
                    // If no browser activity matches, defaultLink goes to the left-icon page
                    // instead. An empty defaultLink then opens nothing.
                    if (canResolveBrowser(intent)) {
                        CommonUtils.startActivitySafely(this, intent);
                    } else {
                        openLeftIconPage(defaultLink);
                    }
                } catch (Exception e) {
                    LogUtils.e("PendantShortcutBaseActivity", "dpLink is wrong" + e);
                }
                break;

            case 7:
                // h5Link is passed as is. openLeftIconPage decides between the web tab and the
                // custom h5 page.
                openLeftIconPage(h5Link);
                break;

            case 8:
                // searchWord is appended URI-encoded, and a null word becomes the text "null". For
                // example, "abc" ends the link with query=abc.
                String searchLink = "vivobrowser://browser.vivo.com/browserapp?intentaction" +
                        "=com.vivo.browser.action.pendant.WEB_SEARCH&browserpackage" +
                        "=com.vivo.browser&backType=home&query=" + Uri.encode(searchWord);

                // Uses the same browser-only intent setup as case 6, but has no fallback when
                // parsing fails.
                try {
                    Intent intent1 = Intent.parseUri(searchLink, Intent.URI_INTENT_SCHEME);
                    intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent1.setSelector(null);
                    intent1.setComponent(null);
                    intent1.setPackage("com.vivo.browser");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CommonUtils.startActivitySafely(this, intent1);
                } catch (Exception e) {
                    LogUtils.e("PendantShortcutBaseActivity", "searchLink is wrong" + e);
                }
                break;

            case 9:
                // Only a non-empty componentLink is sent, as the data of an intent limited to the
                // launcher package. Otherwise nothing opens.
                if (!TextUtils.isEmpty(componentLink)) {
                    Intent shortcutIntent = new Intent();
                    shortcutIntent.setPackage("com.evmerel.launcher2");
                    shortcutIntent.setData(Uri.parse(componentLink));
                    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CommonUtils.startActivitySafely(this, shortcutIntent);
                }
                break;

            case 1:
                // Makes the same choice as PendantClearSpaceActivity, plus task flags: type 1
                // opens phone clearing and any other value opens the app-store page.
                if (clearSpaceType == 1) { // 内存清理
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse(
                            "iqoo://com.iqoo.secure/phone_clear?from_deeplikn=1"
                                    + "&extra_back_function=0&deeplink_page_from={1}"));
                    intent2.setPackage("com.iqoo.secure");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CommonUtils.startActivitySafely(this, intent2);
                } else {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.putExtra("com.evmerel.appstore.KEY_INTNET_OPEN_BY_THIRD", true);
                    intent2.setData(Uri.parse(
                            "vivomarket://home?q=vivoappstore%3A%2F%2Fappstore.vivo.com.cn"
                                    + "%2Fclearspace%3Fsource%3D7%26finishHome%3D1"
                                    + "%26notifyAfterClearSpace%3D1"));
                    intent2.setPackage("com.evmerel.appstore");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CommonUtils.startActivitySafely(this, intent2);
                }
                // The removal report is sent for both clear-space targets.
                ReportHandleHelper.reportPendantRemoved(this);
                break;

            default:
                LogUtils.e("PendantShortcutBaseActivity",
                        "functionType is " + functionType + " and " +
                                " intentValue = " + intentValue);
                break;
        }
    }

    /**
     * Opens the browser's left-icon page for a link. If the link's query contains vivoBroStyle,
     * the custom h5 page is used; otherwise the web tab is used with the link as keyword. For
     * example, "?vivoBroStyle=1" takes the h5 branch, while a link with no query takes the web
     * tab.
     */
    private void openLeftIconPage(String h5Link) {
        // A null or empty link only logs a warning and opens nothing.
        if (TextUtils.isEmpty(h5Link)) {
            LogUtils.w("PendantShortcutBaseActivity", "h5Link is null");
            return;
        }
        Intent webIntent = new Intent();
        webIntent.setAction("com.vivo.browser.pendant.open.left.icon.page");
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri link = Uri.parse(h5Link);
        // getQuery gives the decoded query, or null when the link has none. contains is a plain
        // substring test, so the name matches anywhere in the query, even inside a value.
        String query = link.getQuery();


        // 是否携带了vivoBroStyle参数
        if (TextUtils.isEmpty(query) || !query.contains("vivoBroStyle")) {
            LogUtils.d("PendantShortcutBaseActivity", "no vivoBroStyle, jump to web");
            webIntent.putExtra("left_icon_enter_page",
                    "left_icon_page_tab_web");
            webIntent.putExtra("keyWord", h5Link);
        } else {
            LogUtils.d("PendantShortcutBaseActivity", "has vivoBroStyle, jump to h5");
            webIntent.putExtra("left_icon_enter_page",
                    "left_icon_page_h5_custom");
            webIntent.putExtra("left_icon_enter_page_info", h5Link);
        }
        webIntent.setPackage("com.vivo.browser");
        // setFlags replaces the flags set so far with NEW_TASK and CLEAR_TASK.
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonUtils.startActivitySafely(this, webIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是受信的就不继续了
        if (!ActivityUtils.isStartFromTrustedApp(this)) {
            finish();
            return;
        }

        if (getIntent() != null) {
            readLaunchParams();
        }
        dispatchFunction();
        // Sent after every dispatch, including the default case. The index is sent as text, so 3
        // becomes "3".
        ReportHandleHelper.reportTabClick(this, "" + functionIndex, functionName);
        finish();
    }
}
