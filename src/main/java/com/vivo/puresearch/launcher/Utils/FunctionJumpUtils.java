/*
 * Turns a function-shortcut configuration into an activity launch. handleFunctionJump copies the
 * shortcut extras of an Intent into a FunctionConfigItem and passes it to jumpByConfigItem. That
 * method picks a launch path from the link type, deep link, package and extra-process code, starts
 * the target through ActivityLaunchUtils.startActivitySafely, and shows a toast on the failures it
 * detects. The private helpers build the Intents for branches aimed at com.vivo.browser and the
 * weather app. startScan is a separate entry point for the scan screen. The class keeps no state.
 */
package com.vivo.puresearch.launcher.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.VTouchScanHelper;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import com.vivo.puresearch.launcher.presenter.PureSearchStyleBTwoLineFourPresenter;

import app.config.DeepLinkInfo;
import app.font.ViewPresenterUtils;

import java.util.Map;

import org.json.JSONObject;

public class FunctionJumpUtils {

    /**
     * Builds an explicit Intent for PendantActivity in com.vivo.browser, carrying the given action
     * and a fixed launch flag. Callers then add the data and extras.
     */
    public static Intent createPendantIntent(String intentAction) {
        Intent intent = new Intent(intentAction);
        intent.addFlags(268435456);
        intent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
        intent.setPackage("com.vivo.browser");
        return intent;
    }

    /**
     * Returns what jumpByConfigItem returns, or false when the extra-process code is 8 or reading
     * the extras throws. Missing int extras read as -1, the id as -1L, strings as null and the add
     * flag as false. An Intent with no extras therefore arrives with dpLinkType -1, matches no
     * switch case and yields false.
     */
    public static boolean handleFunctionJump(BaseViewPresenter info, Intent intent) {
        try {
            int extraProcess = intent.getIntExtra("function_extra_process", -1);
            // Code 8 is rejected before any other extra is read. jumpByConfigItem rejects it again
            // for items built elsewhere.
            if (extraProcess == 8) {
                return false;
            }
            int dpLinkType = intent.getIntExtra("function_type", -1);
            String dpLink = intent.getStringExtra("function_dp_link");
            int fullScreenMode = intent.getIntExtra("function_full_screen_mode", -1);
            String packageName = intent.getStringExtra("function_app_package_name");
            String appName = intent.getStringExtra("function_app_name");
            int startVersion = intent.getIntExtra("function_start_version", -1);
            long id = intent.getLongExtra("function_id", -1L);
            String programId = intent.getStringExtra("function_program_id");
            String programPath = intent.getStringExtra("function_program_path");
            String funName = intent.getStringExtra("shortcut.function.name");
            int scene = intent.getIntExtra("function_reminder_scene", -1);
            boolean addFunctionItem = intent.getBooleanExtra("function_add_item", false);
            FunctionConfigItem configItem = new FunctionConfigItem();
            configItem.setDpLink(dpLink);
            configItem.setId(id);
            configItem.setFullScreenMode(fullScreenMode);
            configItem.setPackageName(packageName);
            configItem.setAppName(appName);
            configItem.setStartVersion(startVersion);
            configItem.setExtraProcess(extraProcess);
            configItem.setProgramId(programId);
            configItem.setProgramPath(programPath);
            configItem.setFunName(funName);
            configItem.setScene(scene);
            configItem.setDpLinkType(dpLinkType);
            configItem.setAddFunctionItem(addFunctionItem);
            return jumpByConfigItem(info, configItem);
        } catch (Exception e) {
            // Only the method name is logged here, not the exception, and the caller just sees
            // false.
            PureSearchLog.logDebug("FunctionJumpUtils", "handleFunctionJump");
            return false;
        }
    }

    /**
     * Returns true only when a start call reports success, or when the weather branch runs, which
     * counts as success whatever that launch does. Toast paths give false. Any exception gives
     * false after being reported, including a deep link that Intent.parseUri rejects. A null item,
     * null presenter or null context returns false before anything else runs.
     */
    public static boolean jumpByConfigItem(BaseViewPresenter viewPresenter, FunctionConfigItem configItem) {
        boolean retValue = false;
        if (configItem == null || viewPresenter == null) {
            return false;
        }
        String dplink;
        try {
            int exProcess = configItem.getExtraProcess();
            // Items with extra-process code 8, 6 or 14 are never launched here, and the caller
            // gets false.
            if (exProcess == 8 || exProcess == 6 || exProcess == 14) {
                return false;
            }
            Context context = viewPresenter.getContext();
            if (context == null) {
                return false;
            }
            boolean isAddItem = configItem.isAddFunctionItem();
            PureSearchLog.logDebug("FunctionJumpUtils", "handleFunctionJump isAddItem: " + isAddItem);
            // An add-item entry opens the function edit page in this package, passing the
            // presenter's component style, instead of jumping. It reports false even when that
            // page starts, and a failure to start it is only logged.
            if (isAddItem) {
                try {
                    Intent intent = new Intent("com.vivo.browser.pendant.tools.widget.function.edit");
                    intent.setPackage("com.vivo.puresearch");
                    intent.addFlags(268468256);
                    intent.setComponent(new ComponentName(context, "com.vivo.puresearch.client.pendant.FunctionEditPageActivity"));
                    intent.putExtra("function_widget_type", viewPresenter.getComponentStyle());
                    ActivityLaunchUtils.startActivitySafely(context, intent, viewPresenter.getRootView());
                } catch (Exception e) {
                    PureSearchLog.logError("FunctionJumpUtils", e.getMessage());
                }
                return false;
            }
            int dpLinkType = configItem.getDpLinkType();
            // A missing deep link becomes "" so that Uri.parse and getHost always get a non-null
            // string.
            if (TextUtils.isEmpty(configItem.getDpLink())) {
                dplink = "";
            } else {
                dplink = configItem.getDpLink();
            }
            Uri uri = Uri.parse(dplink);
            String host = BrowserUtils.getHost(dplink);
            String scheme = uri.getScheme();
            String wechatName = context.getString(R.string.wechat_name);
            int fullScreenMode = configItem.getFullScreenMode();
            View rootView = viewPresenter.getRootView();
            // Types 1, 3 and 7 to 11 share one path. Types 2 and 5 forward the link to a browser
            // action, 4 opens it in the pendant, and 6 starts a mini program. Any other type
            // leaves retValue false.
            switch (dpLinkType) {
                case 1:
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    // Both checks apply only when an app name is set. A named app must be
                    // installed, or the no-install toast at the end of this case shows. It must
                    // also be at least startVersion, or the version-too-low toast shows. Every
                    // branch inside the checks ends in break, so each toast is reached only by its
                    // own failed check.
                    if (TextUtils.isEmpty(configItem.getAppName()) || CommonUtils.isPackageInstalled(context, configItem.getPackageName())) {
                        if (TextUtils.isEmpty(configItem.getAppName()) || CommonUtils.isPackageVersionAtLeast(context, configItem.getPackageName(), configItem.getStartVersion())) {
                            // Links with scheme vivobrowser and host browser.vivo.com go to the
                            // query-parameter branch further down. All other links go through the
                            // extra-process checks first.
                            if (!"browser.vivo.com".equals(host) || !"vivobrowser".equals(scheme)) {
                                // Extra-process codes 4 and 5 ignore the deep link and send a
                                // browser Intent with a scan or pay action, but only when
                                // com.tencent.mm is installed. Otherwise a toast names the missing
                                // app and retValue stays false.
                                if (exProcess != 4) {
                                    if (exProcess != 5) {
                                        // With no deep link but a package name, the app is
                                        // launched by package. With neither, the empty string goes
                                        // on to Intent.parseUri below.
                                        if (TextUtils.isEmpty(dplink) && !TextUtils.isEmpty(configItem.getPackageName())) {
                                            boolean ret = ActivityLaunchUtils.launchAppByPackage(context, configItem.getPackageName(), rootView);
                                            if (!ret) {
                                                ToastUtilsInLauncher.showResToast(context, R.string.jump_app_failed);
                                            }
                                            retValue = ret;
                                            break;
                                        }
                                        // Clearing selector and component and adding BROWSABLE
                                        // means the parsed link cannot name an explicit target. It
                                        // resolves by its action, data and category, limited to
                                        // the configured package when one is set.
                                        Intent intent2 = Intent.parseUri(dplink, 1);
                                        intent2.addCategory("android.intent.category.BROWSABLE");
                                        intent2.setSelector(null);
                                        intent2.setComponent(null);
                                        if (!TextUtils.isEmpty(configItem.getPackageName())) {
                                            intent2.setPackage(configItem.getPackageName());
                                        }
                                        intent2.addFlags(268435456);
                                        retValue = ActivityLaunchUtils.startActivitySafely(context, intent2, rootView);
                                        if (!retValue) {
                                            ToastUtilsInLauncher.showResToast(context, R.string.jump_app_failed);
                                            break;
                                        }
                                        break;
                                    } else if (CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
                                        retValue = ActivityLaunchUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.jump.wechat.pay"), rootView);
                                        break;
                                    } else {
                                        ToastUtilsInLauncher.showTextToast(context, context.getString(R.string.open_fail_by_no_install_app, wechatName));
                                        break;
                                    }
                                } else if (CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
                                    retValue = ActivityLaunchUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.jump.wechat.scan"), rootView);
                                    break;
                                } else {
                                    ToastUtilsInLauncher.showTextToast(context, context.getString(R.string.open_fail_by_no_install_app, wechatName));
                                    break;
                                }
                            } else {
                                // Query parameters of the browser link decide the target:
                                // intentaction gives the action, and browserclass is checked for
                                // type 1 links.
                                Map<String, String> map = BrowserUtils.parseQueryParams(dplink);
                                String intentAction = map.get("intentaction");
                                // A map that CommonUtils.isSpeedUpMap accepts ends the jump with
                                // no launch and false.
                                if (CommonUtils.isSpeedUpMap(map)) {
                                    break;
                                } else if ("com.vivo.browser.action.pendant.document.manager".equals(intentAction)) {
                                    retValue = ActivityLaunchUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.docmanager.jump"), rootView);
                                    break;
                                } else if (CommonUtils.isWeatherSearchUrl(dplink)) {
                                    jumpToWeather(viewPresenter, uri, configItem);
                                    retValue = true;
                                    break;
                                } else {
                                    String browserClass = map.get("browserclass");
                                    if (1 == dpLinkType && TextUtils.equals(browserClass, "com.vivo.browser.pendant.PendantActivity")) {
                                        Intent pendantIntent = createPendantIntent(intentAction);
                                        pendantIntent.setPackage("com.vivo.browser");
                                        pendantIntent.putExtra("function_full_screen_mode", configItem.getFullScreenMode());
                                        pendantIntent.putExtra("back_to_launch", true);
                                        pendantIntent.putExtra("function_reminder_scene", configItem.getScene());
                                        for (Map.Entry<String, String> entry : map.entrySet()) {
                                            if (!(TextUtils.equals("intentaction", entry.getKey()) || TextUtils.equals("browserclass", entry.getKey()))) {
                                                if (!TextUtils.equals("browserpackage", entry.getKey())) {
                                                    pendantIntent.putExtra(entry.getKey(), entry.getValue());
                                                }
                                            }
                                        }
                                        retValue = ActivityLaunchUtils.startActivitySafely(context, pendantIntent, rootView);
                                        break;
                                    } else {
                                        // Any other browser link opens the whole Uri in the
                                        // browser, with the item's scene passed as serverId.
                                        retValue = startBrowserWithHotWords(context, uri, fullScreenMode, configItem.getScene(), rootView, viewPresenter);
                                        break;
                                    }
                                }
                            }
                        }
                        // Reached only when the app is installed but older than startVersion.
                        ToastUtilsInLauncher.showTextToast(context, context.getString(R.string.open_fail_by_app_version_too_low, configItem.getAppName()));
                        break;
                    }
                    ToastUtilsInLauncher.showTextToast(context, context.getString(R.string.open_fail_by_no_install_app, configItem.getAppName()));
                    break;
                // Types 2 and 5 hand both the type and the link, possibly "", to a single browser
                // action that handles them.
                case 2:
                case 5:
                    Intent intent = CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.baidu.and.hybrid.jump");
                    intent.putExtra("function_type", dpLinkType);
                    intent.putExtra("function_dp_link", dplink);
                    retValue = ActivityLaunchUtils.startActivitySafely(context, intent, rootView);
                    break;
                // Type 4 sets the link as the pendant Intent's data, along with the item's
                // full-screen mode.
                case 4:
                    Intent shortCutIntent = createPendantIntent("com.vivo.browser.action.pendant.shortcut.open.web");
                    shortCutIntent.setData(Uri.parse(dplink));
                    shortCutIntent.putExtra("function_full_screen_mode", fullScreenMode);
                    shortCutIntent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
                    retValue = ActivityLaunchUtils.startActivitySafely(context, shortCutIntent, rootView);
                    break;
                // Type 6 needs com.tencent.mm installed and the configured package at least
                // startVersion. It then passes program id and path to the mini-program browser
                // action. Each failed check shows its own toast and gives false.
                case 6:
                    if (CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
                        if (CommonUtils.isPackageVersionAtLeast(context, configItem.getPackageName(), configItem.getStartVersion())) {
                            Intent wechatIntent = CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.jump.wechat.mini.app");
                            wechatIntent.putExtra("function_program_id", configItem.getProgramId());
                            wechatIntent.putExtra("function_program_path", configItem.getProgramPath());
                            retValue = ActivityLaunchUtils.startActivitySafely(context, wechatIntent, rootView);
                            break;
                        }
                        ToastUtilsInLauncher.showTextToast(context, context.getString(R.string.open_fail_by_app_version_too_low, wechatName));
                        break;
                    }
                    ToastUtilsInLauncher.showTextToast(context, context.getString(R.string.open_fail_by_no_install_app, wechatName));
                    break;
            }
        } catch (Exception e) {
            CommonUtils.reportException(viewPresenter.getContext(), viewPresenter, "handleFunctionJumpInLauncher", e);
            PureSearchLog.logDebug("FunctionJumpUtils", e.getMessage());
        }
        return retValue;
    }

    /**
     * Chooses how weather opens. A PureSearchStyleBTwoLineFourPresenter whose common config has no
     * locationInfo goes straight to the pendant weather action. Otherwise the presenter's weather
     * config is parsed into DeepLinkInfo. Jump type 1 tries the configured deep link, then a
     * launch by package, defaulting to com.vivo.weather. The pendant weather action is the
     * fallback whenever no type-1 launch succeeded, including a missing config or another jump
     * type.
     */
    private static void jumpToWeather(BaseViewPresenter info, Uri uri, FunctionConfigItem configItem) {
        if (info instanceof PureSearchStyleBTwoLineFourPresenter && TextUtils.isEmpty((String) info.getCommonConfig().get("locationInfo"))) {
            startPendantActivity("com.vivo.browser.action.pendant.search.weather", info, uri, configItem);
            return;
        }
        DeepLinkInfo deepLinkInfo = JsonParserUtils.parseObject(info.getWeatherConfig(), DeepLinkInfo.class);
        boolean jumpSuccess = false;
        if (deepLinkInfo != null && deepLinkInfo.getJumpType() == 1) {
            String dpLink = deepLinkInfo.getDpLink();
            String packageName = deepLinkInfo.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                packageName = "com.vivo.weather";
            }
            if (!TextUtils.isEmpty(dpLink)) {
                try {
                    Intent intent = Intent.parseUri(dpLink, 1);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setPackage(packageName);
                    intent.addFlags(268435456);
                    boolean started = ActivityLaunchUtils.startActivitySafely(info.getContext(), intent, info.getRootView());
                    PureSearchLog.logDebug("FunctionJumpUtils", "jump weather app by dp " + started);
                    jumpSuccess = started;
                } catch (Exception e) {
                    // fall back to launching the weather app by package below
                }
                // A deep link that fails to parse or to start falls back to launching packageName
                // directly.
                if (!jumpSuccess) {
                    jumpSuccess = ActivityLaunchUtils.launchAppByPackage(info.getContext(), packageName, info.getRootView());
                }
            } else {
                jumpSuccess = ActivityLaunchUtils.launchAppByPackage(info.getContext(), packageName, info.getRootView());
            }
        }
        if (deepLinkInfo == null || !jumpSuccess || deepLinkInfo.getJumpType() == 2) {
            PureSearchLog.logDebug("FunctionJumpUtils", "jump weather app by default ");
            startPendantActivity("com.vivo.browser.action.pendant.search.weather", info, uri, configItem);
        }
    }

    /**
     * Opens the Uri in com.vivo.browser without an action or component, passing full-screen mode,
     * back_to_launch and serverId as the reminder scene. Returns the result of
     * startActivitySafely.
     */
    public static boolean startBrowserWithHotWords(Context context, Uri uri, int fullScreenMode, int serverId, View rootView, BaseViewPresenter viewPresenter) {
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setPackage("com.vivo.browser");
        intent.putExtra("function_full_screen_mode", fullScreenMode);
        intent.putExtra("back_to_launch", true);
        intent.putExtra("function_reminder_scene", serverId);
        intent.addFlags(268435456);
        // When the carousel switch is on, the current hot word and insert position go in as one
        // JSON string. For example, hot word "abc" and position 3 give
        // {"current_hotword":"abc","recommend_insert_position":3}.
        if (GlobalCarouselPresenter.getInstance(context).getConfigBoolean("recommendInsertHotWordSwitch", false)) {
            HotWordBean hotWordBean = ViewPresenterUtils.getCurrentHotWord(viewPresenter, viewPresenter.getPlaceholder());
            // With no current hot word, an empty string is sent.
            String curHotWord = hotWordBean != null ? hotWordBean.mHotWord : "";
            int recommendInsertPos = GlobalCarouselPresenter.getInstance(context).getConfigInt("recommendInsertPosition", 0);
            JSONObject obj = new JSONObject();
            try {
                obj.put("current_hotword", curHotWord);
                obj.put("recommend_insert_position", recommendInsertPos);
            } catch (Exception e) {
                // A failed put is only logged, and whatever the object holds is still attached.
                PureSearchLog.logErrorWithException("FunctionJumpUtils", "build recommendHotWordConfig", e);
            }
            PureSearchLog.logDebug("FunctionJumpUtils", "recommendHotWordConfig = " + obj.toString());
            intent.putExtra("recommendHotWordConfig", obj.toString());
        }
        return ActivityLaunchUtils.startActivitySafely(context, intent, rootView);
    }

    /**
     * A null or empty action gives an Intent without an action. In every case it targets
     * PendantActivity with the Uri as data and the item's full-screen mode and scene.
     */
    private static boolean startPendantActivity(String action, BaseViewPresenter info, Uri uri, FunctionConfigItem configItem) {
        Intent intent;
        if (TextUtils.isEmpty(action)) {
            intent = new Intent();
        } else {
            intent = new Intent(action);
        }
        intent.setData(uri);
        intent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
        intent.setPackage("com.vivo.browser");
        intent.putExtra("function_full_screen_mode", configItem.getFullScreenMode());
        intent.putExtra("back_to_launch", true);
        intent.putExtra("function_reminder_scene", configItem.getScene());
        intent.addFlags(268435456);
        return ActivityLaunchUtils.startActivitySafely(info.getContext(), intent, info.getRootView());
    }

    /**
     * Does nothing when VTouchScanHelper reports no support. A thrown exception is reported, not
     * propagated.
     */
    public static void startScan(Context context, View rootView) {
        try {
            if (VTouchScanHelper.isSupportVTouch(context)) {
                startVTouchScan(context, rootView);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "startScan", e);
        }
    }

    /**
     * Returns true once startActivitySafely has been called, whatever that call reports. It
     * returns false only when building or starting the Intent throws.
     */
    private static boolean startVTouchScan(Context context, View rootView) {
        try {
            Intent intent = VTouchScanHelper.createVTouchScanIntent(context);
            intent.setPackage(VTouchScanHelper.getVTouchPackageName(context));
            intent.addFlags(268435456);
            ActivityLaunchUtils.startActivitySafely(context, intent, rootView);
            return true;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("FunctionJumpUtils", "startVTouchScan", e);
            return false;
        }
    }
}
