/*
 * Manages a two-slot function shortcut area (first/left and second/right): it chooses which
 * function config fills each slot, saves that choice, launches a chosen function, and reads and
 * writes common settings through a content provider. Automatic filling goes autoReplaceFunctions,
 * then getPositionFunctionModels, then handleFunctionList, then pickFirstAvailableItem, then
 * saveFunctionDataWithFlags. Usage-based replacement goes replaceRightFunctionById or
 * replaceRightFunctionByName, then remindFunctionReplace, then applyReplacement, then
 * saveFunctionDataSimple. Both paths end in saveFunctionDataFull, which dispatches a
 * FunctionChangeEvent and writes a JSON snapshot to the provider. The persisted flags
 * key_is_user_change and key_is_replaced are shared state that stop automatic changes once set.
 * Item lookups read ToolsWidgetFunctionManger's id-to-item map and its current first and second
 * items.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.VoiceSearchManager;
import com.vivo.puresearch.client.function.ConfigCallback;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.function.replace.AutoReplaceHelper;
import com.vivo.puresearch.client.function.replace.ReplaceRule;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.FunctionChangeEvent;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.HealthCodeManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.manager.VTouchScanHelper;
import com.vivo.puresearch.client.spaceclean.TimeUtils;

import app.action.AskAiLauncher;
import app.action.CommonActionHelper;
import app.database.ProviderUris;
import app.config.FunctionDisplayModel;
import app.report.AnalyticsReporter;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless static helpers. Most entry points move work onto the "AUTO_REPLACE" handler thread or
 * onto TaskExecutor, so callers get no result and see no exceptions; failures are only logged, and
 * in some places reported.
 */
public class FunctionUtils {

    private static final List<String> reservedFunctionNames = new ArrayList<>(Arrays.asList("扫一扫", "jovi", "一键清理", "计算器", "手电筒"));

    /**
     * Returns a new placeholder item on each call, titled from a string resource and flagged as
     * the add-function entry. The fixed id -1000 is what tells it apart from real configs.
     */
    public static FunctionConfigItem createDefaultPendantItem() {
        FunctionConfigItem config = new FunctionConfigItem();
        config.setFunName(PureSearchContext.getAppContext().getString(R.string.pendant_function_default_title));
        config.setAddFunctionItem(true);
        config.setId(-1000);
        return config;
    }

    /**
     * The flow hops threads: priority flags are read on the AUTO_REPLACE thread, display items are
     * loaded through VHandlerThread.post, then parsing and saving happen back on AUTO_REPLACE. Each hop has its
     * own catch, so a failure in one stage ends the flow after logging and reporting.
     */
    public static void autoReplaceFunctions(final String quickFunctionsData) {
        // This check runs on the caller's thread before anything is posted. If the user has
        // changed or replaced a function, automatic replacement is skipped entirely.
        if (isReplaceProhibited()) {
            return;
        }

        VHandlerThread.getInstance().postToThread(() -> {
            try {
                // Index 0 is the global priority flag and indexes 1 and 2 are the per-slot flags.
                // A flag can only be true if a replace rule exists for its position.
                boolean[] priorityFlags = determinePriorityFlags();
                boolean isAutoPriorityHigher = priorityFlags[0];
                // When the global flag is set, nothing is parsed or saved and none of the reset
                // flags below are written.
                if (isAutoPriorityHigher) {
                    PureSearchLog.logDebug("FunctionUtils", "dealFunOperateCultList isAutoPriorityHigher " + isAutoPriorityHigher);
                    return;
                }

                // These are copied into finals so the nested lambdas on the other threads can
                // capture them.
                final boolean isAutoPriorityHigher1 = priorityFlags[1];
                final boolean isAutoPriorityHigher2 = priorityFlags[2];

                VHandlerThread.getInstance().post(() -> {
                    try {
                        // The provider load has to finish before buildDisplayList, so the current
                        // slot contents are available to getPositionFunctionModels for any slot
                        // whose priority flag keeps it.
                        FunctionConfigManager.getInstance().loadDisplayItemsFromProvider();
                        List<FunctionDisplayModel> currentItems = FunctionConfigManager.getInstance().buildDisplayList();
                        VHandlerThread.getInstance().postToThread(() -> {
                            try {
                                // Malformed quickFunctionsData throws JSONException here. The
                                // innermost catch handles it, so no models are built and no flags
                                // are reset.
                                JSONObject object = new JSONObject(quickFunctionsData);
                                JSONArray firstPositionFunctions = JsonParserUtils.getJSONArray("firstPositionFunctions", object);

                                // The last argument is the slot index into currentItems: 0 for the
                                // first slot and 1 for the second below.
                                List<FunctionDisplayModel> firstPositionFunModels = getPositionFunctionModels(isAutoPriorityHigher1, currentItems, firstPositionFunctions, 0);

                                JSONArray secondPositionFunctions = JsonParserUtils.getJSONArray("secondPositionFunctions", object);

                                List<FunctionDisplayModel> secondPositionFunModels = getPositionFunctionModels(isAutoPriorityHigher2, currentItems, secondPositionFunctions, 1);

                                // Candidates are handed on along with the raw JSON, which is saved
                                // unchanged in the persisted snapshot.
                                handleFunctionList(quickFunctionsData, firstPositionFunModels, secondPositionFunModels);

                                SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                                if (editor != null) {
                                    editor.putBoolean("key_is_auto_replaced", false);
                                    // Per-slot replaced flags are cleared only for slots whose
                                    // priority flag did not keep the current item. The general
                                    // auto and AI flags are always cleared.
                                    if (!isAutoPriorityHigher1) {
                                        editor.putBoolean("key_is_auto_replaced1", false);
                                        editor.putBoolean("key_is_ai_replaced1", false);
                                    }
                                    if (!isAutoPriorityHigher2) {
                                        editor.putBoolean("key_is_auto_replaced2", false);
                                        editor.putBoolean("key_is_ai_replaced2", false);
                                    }
                                    editor.putBoolean("key_is_ai_replaced", false);
                                    editor.apply();
                                }

                            } catch (Exception e) {
                                PureSearchLog.logErrorWithException("FunctionUtils", "dealFunOperateCultList runnable error", e);
                                PureSearchCommonUtils.reportError(PureSearchContext.getAppContext(), "dealFunOperateCultList runnable", e);
                            }
                        }, "AUTO_REPLACE");
                    } catch (Exception e) {
                        PureSearchLog.logDebug("FunctionUtils", "dealFunOperateCultList get currentItems error" + e.getMessage());
                        PureSearchCommonUtils.reportError(PureSearchContext.getAppContext(), "dealFunOperateCultList get currentItems", e);
                    }
                });
            } catch (Exception e) {
                PureSearchLog.logDebug("FunctionUtils", "dealFunOperateCultList error" + e.getMessage());
                PureSearchCommonUtils.reportError(PureSearchContext.getAppContext(), "dealFunOperateCultList", e);
            }
        }, "AUTO_REPLACE");
    }

    /**
     * Tries to put funItem into whichever slot has gone unused longer than its configured
     * threshold. The first slot is checked first, and at most one slot changes per call because
     * the first-slot branch returns.
     */
    private static void remindFunctionReplace(FunctionConfigItem funItem) {
        // 30 days in milliseconds, 2,592,000,000. This is above Integer.MAX_VALUE, so the long
        // literal has to be in the product.
        final long DEFAULT_THRESHOLD = 30 * 86400 * 1000L;
        long leftThreshold = DEFAULT_THRESHOLD;
        long rightThreshold = DEFAULT_THRESHOLD;
        final List<ReplaceRule> rules = AutoReplaceHelper.getAutoReplaceConfigs();
        // Rules are applied in list order, so later rules win. A position-0 rule sets both
        // thresholds, and position-1 and position-2 rules set only the left or right one. Example:
        // [pos 1 = 7, pos 0 = 3] leaves both at 3 days, while [pos 0 = 3, pos 1 = 7] gives left 7
        // days and right 3 days.
        for (ReplaceRule rule : rules) {
            if (rule != null && rule.getPosition() == 0) {
                leftThreshold = rule.getFirstReplace() * 86400000L;
                rightThreshold = leftThreshold;
            }
            if (rule != null && rule.getPosition() == 1) {
                leftThreshold = rule.getFirstReplace() * 86400000L;
            }
            if (rule != null && rule.getPosition() == 2) {
                rightThreshold = rule.getFirstReplace() * 86400000L;
            }
        }

        // The stored JSON list holds last-use dates: entry 0 for the first slot and entry 1 for
        // the second. If it is missing or shorter, the matching date stays 0.
        final String clickTimeStr = BrowserDataPersistHelper.getInstance().getString("key_net_use_function_time", "");
        List<String> useTimeList = (List<String>) JsonParserUtils.parseObjectByType(clickTimeStr, new TypeToken<List<String>>() {
        }.getType());
        long date0 = 0, date1 = 0;
        if (useTimeList != null && useTimeList.size() > 0) {
            date0 = TimeUtils.parseDate(useTimeList.get(0));
        }
        if (useTimeList != null && useTimeList.size() > 1) {
            date1 = TimeUtils.parseDate(useTimeList.get(1));
        }
        // The current time is trimmed to the day with TimeUtils.trimToDay before it is compared
        // with the last-use times.
        final long currentTime = TimeUtils.trimToDay(System.currentTimeMillis());
        // The newer of the stored list date and the saved click time counts as the last use of the
        // first slot. If both are 0, the interval is the full current time, far above any
        // threshold, so replacement happens.
        final long leftMaxClickTime = Math.max(date0, BrowserDataPersistHelper.getInstance().getLong("first_function_last_click_time", 0));
        final long firstUseInterval = Math.abs(currentTime - leftMaxClickTime);
        final long leftT1 = leftThreshold;
        PureSearchLog.logDebug("FunctionUtils", "doRemindFunctionReplace firstUseInterval: " + firstUseInterval + " | leftT1 = " + leftThreshold);
        // Example: a 7-day threshold and a last use 10 days ago give an interval of 864,000,000
        // ms, which is above 604,800,000, so the first slot is replaced. Math.abs means a last-use
        // time in the future also counts by its distance.
        if (firstUseInterval > leftT1) {
            final FunctionConfigItem firstItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
            // A first item that shouldHideBigFontItem rejects is not replaced here. Control falls
            // through to the second-slot check instead.
            if (!FunctionRemindManager.shouldHideBigFontItem(firstItem)) {
                PureSearchLog.logDebug("FunctionUtils", "doRemindFunctionReplace first position");
                SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                if (editor != null) {
                    editor.putBoolean("text_remind_show_anim", true);
                    editor.putInt("text_show_anim_position", 1);
                    editor.apply();
                }
                // The slot number (1) is recorded through saveLastFunctionClickTime before the
                // replacement is saved.
                AutoReplaceHelper.saveLastFunctionClickTime(1);
                final FunctionConfigItem secondItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
                // The candidate goes into the first slot and the current second item stays. The
                // boolean true marks this as a user replacement, which blocks later automatic
                // replacement.
                applyReplacement(true, funItem, secondItem, funItem.getFunName());
                return;
            }
        }

        // Same calculation as the first slot, using list entry 1 and the saved second-slot click
        // time.
        final long rightMaxClickTime = Math.max(date1, BrowserDataPersistHelper.getInstance().getLong("second_function_last_click_time", 0));
        final long secondUseInterval = Math.abs(currentTime - rightMaxClickTime);
        final long rightT1 = rightThreshold;
        PureSearchLog.logDebug("FunctionUtils", "doRemindFunctionReplace secondUseInterval: " + secondUseInterval + " | rightT1 = " + rightT1);
        if (secondUseInterval > rightT1) {
            final FunctionConfigItem secondItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
            if (!FunctionRemindManager.shouldHideBigFontItem(secondItem)) {
                PureSearchLog.logDebug("FunctionUtils", "doRemindFunctionReplace second position");
                SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                if (editor != null) {
                    editor.putBoolean("text_remind_show_anim", true);
                    editor.putInt("text_show_anim_position", 2);
                    editor.apply();
                }
                AutoReplaceHelper.saveLastFunctionClickTime(2);
                final FunctionConfigItem firstItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
                // Mirror of the first-slot case: the current first item stays and the candidate
                // goes into the second slot.
                applyReplacement(true, firstItem, funItem, funItem.getFunName());
            }
        }
    }

    /**
     * Returns null when the map is null or empty, or when no entry matches.
     */
    public static FunctionConfigItem findFunctionById(long targetId) {
        final Map<Long, FunctionConfigItem> idToItemMap = ToolsWidgetFunctionManger.getInstance().getIdToItemMap();
        if (idToItemMap == null || idToItemMap.size() <= 0) {
            return null;
        }
        // The map is scanned instead of read by key because the match is on item.getId(). The
        // first valid match in iteration order wins, and matching items that fail isItemValid are
        // skipped.
        for (Map.Entry<Long, FunctionConfigItem> entry : idToItemMap.entrySet()) {
            FunctionConfigItem item = entry.getValue();
            if (item != null && item.getId() == targetId && isItemValid(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns defaultValue only when the map is null or the key is absent. A key that is present
     * always gives a parsed result.
     */
    public static boolean getConfigValue(Map<String, String> configMap, String key, boolean defaultValue) {
        try {
            if (configMap != null && configMap.containsKey(key)) {
                // Boolean.parseBoolean is true only for "true", in any letter case. A present key
                // whose value is "1", "yes" or null therefore returns false, not defaultValue.
                return Boolean.parseBoolean(configMap.get(key));
            }
        } catch (Exception e) {
            PureSearchLog.logError("FunctionUtils", "getConfigValue error : " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Returns the first model, in list order, whose id maps to a config that is not hidden by
     * process rules and is not a weather-search link while a weather widget is added. An empty
     * list gives null.
     */
    public static FunctionConfigItem pickFirstAvailableItem(List<FunctionDisplayModel> positionFunModels) {
        // This is read once before the loop, so every model is checked against the same widget
        // state.
        boolean weatherWidgetAdded = WidgetUtils.isWeatherWidgetAdded();
        Map<Long, FunctionConfigItem> idToItemMap = ToolsWidgetFunctionManger.getInstance().getIdToItemMap();
        for (FunctionDisplayModel fun : positionFunModels) {
            if (idToItemMap.containsKey(fun.getId())) {
                FunctionConfigItem funConfigItem = idToItemMap.get(fun.getId());
                // Weather-search items are allowed only when no weather widget exists, so the same
                // content does not appear twice.
                if (funConfigItem != null && !CommonUtils.shouldHideByProcess(funConfigItem.getExtraProcess(), funConfigItem.getDpLinkType(), funConfigItem.getPackageName(), funConfigItem.getStartVersion())
                        && (!CommonUtils.isWeatherSearchUrl(funConfigItem.getDpLink()) || !weatherWidgetAdded)) {
                    // This writes the model's hide flag into the shared config item held in the
                    // manager's map, so other readers of that map see the change too.
                    funConfigItem.setBigFontHide(fun.getHide());
                    return funConfigItem;
                }
            }
        }
        return null;
    }

    public static FunctionConfigItem findFunctionByName(String targetFunName) {
        final Map<Long, FunctionConfigItem> idToItemMap = ToolsWidgetFunctionManger.getInstance().getIdToItemMap();
        if (idToItemMap == null || idToItemMap.size() <= 0) {
            return null;
        }
        for (Map.Entry<Long, FunctionConfigItem> entry : idToItemMap.entrySet()) {
            FunctionConfigItem item = entry.getValue();
            if (item != null && TextUtils.equals(item.getFunName(), targetFunName) && isItemValid(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Example: 8 or 4 maps to 1, 9 or 5 maps to 2, 7 or 3 maps to 3, and any other type, such as
     * 1, maps to -1.
     */
    public static int mapDpLinkTypeToCategory(int dpLinkType) {
        if (dpLinkType == 8 || dpLinkType == 4) {
            return 1;
        }
        if (dpLinkType == 9 || dpLinkType == 5) {
            return 2;
        }
        if (dpLinkType == 7 || dpLinkType == 3) {
            return 3;
        }
        return -1;
    }

    /**
     * Picks a launch route by dpLinkType, then by extraProcess or the link's query action. Every
     * successful or refused route returns inside the switch. A null item or context does nothing.
     */
    public static void openFunctionItem(OriginOsWidgetStyle widgetStyle, Context context, FunctionConfigItem item, boolean isGoneLoadingView) {
        if (item == null || context == null) {
            return;
        }
        try {
            final int dpLinkType = item.getDpLinkType();
            final String dpLink = item.getDpLink();
            final String packageName = item.getPackageName();
            final int fullScreenMode = item.getFullScreenMode();
            final String appName = item.getAppName();
            final int startVersion = item.getStartVersion();
            final String programId = item.getProgramId();
            final String programPath = item.getProgramPath();
            final int extraProcess = item.getExtraProcess();
            // A null dpLink gives a null uri and a null scheme. Later checks compare constants
            // against these values, so they are simply false.
            final Uri uri = dpLink != null ? Uri.parse(dpLink) : null;
            final String host = CommonUtils.getUriHost(dpLink);
            // This flag is read once and used both to skip the install and version checks and to
            // choose the direct health-code launch.
            final boolean isVivoHealthCodeVersionSupport = BrowserConfigManager.getInstance().isSupportHighFlag();
            String wechatName = context.getString(R.string.wechat_name);
            String scheme = uri != null ? uri.getScheme() : null;
            // These link types share one chain of special cases. The chain ends with a generic
            // intent parsed from dpLink.
            switch (dpLinkType) {
                case 1:
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    // The install and version checks are skipped only when extraProcess is 3 and
                    // the high flag is supported.
                    if (extraProcess != 3 || !isVivoHealthCodeVersionSupport) {
                        if (!TextUtils.isEmpty(appName) && !CommonUtils.isPackageInstalled(context, packageName)) {
                            ToastUtils.showLongToast(context.getString(R.string.open_fail_by_no_install_app, appName));
                            return;
                        }

                        // The precedence reads as (appName set and version too low) or
                        // (extraProcess 9 and voice recognition unsupported). Either case shows
                        // the version-too-low toast.
                        if (!TextUtils.isEmpty(appName) && !CommonUtils.isPackageVersionAtLeast(context, packageName, startVersion)
                                || extraProcess == 9 && !BrowserConfigManager.getInstance().isSupportVoiceRecognize()) {
                            ToastUtils.showLongToast(context.getString(R.string.open_fail_by_app_version_too_low, appName));
                            return;
                        }
                    }

                    // After the availability checks, extraProcess 9 always opens voice
                    // recognition, whatever the link.
                    if (extraProcess == 9) {
                        CommonUtils.jumpVoiceRecognize(context, isGoneLoadingView);
                        return;
                    }

                    if (extraProcess == 14) {
                        AskAiLauncher.INSTANCE.launchAskAi(PureSearchContext.getAppContext(), dpLink, item.getSmartModelLink());
                        return;
                    }

                    // The actions below apply only to links with this exact scheme and host. Each
                    // one is read from the "intentaction" query parameter.
                    if ("browser.vivo.com".equals(host) && "vivobrowser".equals(scheme)) {
                        final Map<String, String> queryParams = BrowserUtils.parseQueryParams(dpLink);
                        final String action = queryParams.get("intentaction");
                        // This launcher action is treated as voice search only for dpLinkType 3.
                        // For other types it falls through to the remaining checks.
                        if (dpLinkType == 3 && "com.vivo.browser.action.pendant.open.jovi".equals(action)) {
                            VoiceSearchLauncher.launchVoiceSearch(context, dpLink, false);
                            return;
                        }

                        // The link is opened through an intent restricted to the item's package.
                        // NEW_TASK is added because the context may not be an Activity.
                        if ("com.vivo.browser.ai.searchqa".equals(action)) {
                            Intent intent = new Intent();
                            intent.setData(uri);
                            intent.setPackage(packageName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CommonUtils.startActivitySafely(context, intent);
                            // The slide transition can only be applied through an Activity, so
                            // other contexts skip it.
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(R.anim.in_from_right_to_center, R.anim.slide_stay);
                            }
                            return;
                        }

                        if (extraProcess == 2
                                && TextUtils.equals("com.vivo.browser.action.health.code.jump.scan", action)) {
                            HealthCodeManager.getInstance().init(PureSearchContext.getAppContext(), true);
                            return;
                        }

                        // The break here is the only route to the broadcast after the switch.
                        if ("com.vivo.browser.action.health.code.jump.direct".equals(action)) {
                            if (isVivoHealthCodeVersionSupport) {
                                CommonUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("browser.intent.health.code.click"));
                                return;
                            }
                            break;
                        }

                        // Speed-up links schedule a refresh instead of opening any screen.
                        if (CommonUtils.isSpeedUpMap(queryParams)) {
                            CommonActionHelper.getInstance().scheduleRefresh(false);
                            return;
                        }

                        if ("com.vivo.browser.action.pendant.document.manager".equals(action)) {
                            CommonUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.docmanager.jump"));
                            return;
                        }

                        // Weather links go to WeatherUtils. The remaining browser links open
                        // through startBrowserFunction, after the AI-item click flag is recorded
                        // when it applies.
                        if (CommonUtils.isWeatherSearchUrl(dpLink)) {
                            WeatherUtils.handleWeatherJump(context, uri, fullScreenMode, true, -1);
                            return;
                        }
                        if (item.isDouBaoAiItem()) {
                            BrowserDataPersistHelper.getInstance().saveBoolean("key_doubao_ai_function_click", true);
                        }
                        CommonUtils.startBrowserFunction(context, uri, fullScreenMode, -1);
                        return;
                    }

                    // The extraProcess 4 and 5 branches both require the hard-coded package
                    // com.tencent.mm. When it is missing, the toast names it using the wechat_name
                    // resource.
                    if (extraProcess == 4) {
                        if (!CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
                            ToastUtils.showLongToast(context.getString(R.string.open_fail_by_no_install_app, wechatName));
                        } else {
                            CommonUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.jump.wechat.scan"));
                        }
                        return;
                    }

                    if (extraProcess == 5) {
                        if (!CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
                            ToastUtils.showLongToast(context.getString(R.string.open_fail_by_no_install_app, wechatName));
                        } else {
                            CommonUtils.startActivitySafely(context, CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.jump.wechat.pay"));
                        }
                        return;
                    }

                    // extraProcess 8 only toggles a switch through CommonUtils and opens nothing.
                    if (extraProcess == 8) {
                        CommonUtils.toggleSwitch();
                        return;
                    }

                    // 没有链接时直接按包名打开应用
                    if (TextUtils.isEmpty(dpLink) && !TextUtils.isEmpty(packageName)) {
                        if (!CommonUtils.launchAppPackage(context, packageName)) {
                            ToastUtils.showShortToastRes(R.string.jump_app_failed);
                        }
                        return;
                    }

                    // Parsing can throw URISyntaxException, which the outer catch only logs.
                    Intent browsableIntent = Intent.parseUri(dpLink, Intent.URI_INTENT_SCHEME);
                    browsableIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the selector and component, and adding CATEGORY_BROWSABLE, makes
                    // the launch resolve from the link's action and data against browsable
                    // activities. A target named inside the link is not used.
                    browsableIntent.setSelector(null);
                    browsableIntent.setComponent(null);
                    if (!TextUtils.isEmpty(packageName)) {
                        browsableIntent.setPackage(packageName);
                    }
                    browsableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!CommonUtils.startActivitySafely(context, browsableIntent)) {
                        ToastUtils.showShortToastRes(R.string.jump_app_failed);
                    }
                    return;
                // Types 2 and 5 are forwarded to the browser, with the type and the raw link as
                // extras.
                case 2:
                case 5:
                    Intent intent = CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.baidu.and.hybrid.jump");
                    intent.putExtra("function_type", dpLinkType);
                    intent.putExtra("function_dp_link", dpLink);
                    CommonUtils.startActivitySafely(context, intent);
                    return;
                // The widget style is passed as its enum ordinal, and the intent names an explicit
                // browser component.
                case 4:
                    Intent webintent = CommonUtils.newBrowserIntent("com.vivo.browser.action.pendant.shortcut.open.web");
                    webintent.setData(Uri.parse(dpLink));
                    webintent.putExtra("originTwoStyle", widgetStyle.ordinal());
                    webintent.putExtra("function_full_screen_mode", fullScreenMode);
                    webintent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
                    CommonUtils.startActivitySafely(context, webintent);
                    return;
                // This type does not use appName. The install check is on the fixed package, while
                // the version check uses the item's own package and startVersion.
                case 6:
                    if (!CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
                        ToastUtils.showLongToast(context.getString(R.string.open_fail_by_no_install_app, wechatName));
                        return;
                    }
                    if (!CommonUtils.isPackageVersionAtLeast(context, packageName, startVersion)) {
                        ToastUtils.showLongToast(context.getString(R.string.open_fail_by_app_version_too_low, wechatName));
                        return;
                    }
                    Intent miniAppIntent = CommonUtils.newBrowserIntent("com.vivo.browser.action.browser.jump.wechat.mini.app");
                    miniAppIntent.putExtra("function_program_id", programId);
                    miniAppIntent.putExtra("function_program_path", programPath);
                    CommonUtils.startActivitySafely(context, miniAppIntent);
                    return;
                // Unknown link types do nothing.
                default:
                    return;
            }
            // 仅健康码直达且版本不支持时走到这里，改为发送广播
            try {
                context.sendBroadcast(CommonUtils.newBrowserTaskIntent("browser.intent.health.code.click"));
            } catch (Exception e) {
                PureSearchLog.logError("FunctionUtils", e.getMessage());
            }
        } catch (Exception e) {
            // Any exception thrown before or inside the switch ends here. It is logged only, so
            // the user gets no toast.
            PureSearchLog.logDebug("FunctionUtils", e.getMessage());
        }
    }

    /**
     * With a null array the result is empty even when the priority flag is set. Example: index 1
     * with a single current item also gives an empty list, because the size check needs at least
     * index + 1 items.
     */
    private static List<FunctionDisplayModel> getPositionFunctionModels(boolean isAutoPriorityHigher, List<FunctionDisplayModel> currentItems, JSONArray functions, int index) {
        List<FunctionDisplayModel> firstPositionFunModels = new ArrayList<>();
        if (functions != null) {
            if (isAutoPriorityHigher) {
                // 优先级更高时保留当前位置上已有的功能
                if (currentItems.size() >= index + 1) {
                    FunctionDisplayModel item = currentItems.get(index);
                    if (item != null) {
                        firstPositionFunModels.add(item);
                    }
                }
            } else {
                // Unparsable array entries are dropped, and the order of the array is kept.
                for (int i = 0; i < functions.length(); i++) {
                    FunctionDisplayModel item = JsonParserUtils.parseObject(JsonParserUtils.getStringAt(functions, i), FunctionDisplayModel.class);
                    if (item != null) {
                        firstPositionFunModels.add(item);
                    }
                }
            }
        }
        return firstPositionFunModels;
    }

    /**
     * Picks one item for each slot from its candidate list and saves the pair as an automatic,
     * non-user change.
     */
    public static void handleFunctionList(String quickFunctionsData, List<FunctionDisplayModel> leftModels, List<FunctionDisplayModel> rightModels) {
        // The block is handed to ToolsWidgetFunctionManger.runInOrder. The flags are checked
        // inside it, not when it is queued, so a user change made in between still stops it.
        ToolsWidgetFunctionManger.getInstance().runInOrder(false, () -> {

            // The save happens if at least one list has entries. A slot whose list is empty or has
            // no usable item is saved as null.
            if (BrowserUtils.isEmpty(leftModels) && BrowserUtils.isEmpty(rightModels)) {
                return;
            }

            final boolean isChangeByUser = BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false);
            final boolean isReplaceByUser = BrowserDataPersistHelper.getInstance().getBoolean("key_is_replaced", false);

            if (isChangeByUser || isReplaceByUser) {
                return;
            }

            // pickFirstAvailableItem also copies each chosen model's hide flag onto the shared
            // config item.
            FunctionConfigItem leftItem = pickFirstAvailableItem(leftModels);
            FunctionConfigItem rightItem = pickFirstAvailableItem(rightModels);
            PureSearchLog.logDebug("FunctionUtils", "handleFunctionList leftItem:" + leftItem + " right :" + rightItem);

            // 自动替换不能相同
            if (leftItem != null && rightItem != null && TextUtils.equals(leftItem.getFunName(), rightItem.getFunName())) {
                PureSearchLog.logDebug("FunctionUtils", "handleFunctionList leftItem:" + leftItem.getFunName() + " right :" + rightItem.getFunName());
                return;
            }

            // Neither user flag is set and the replace name is empty. The caller's raw JSON is
            // stored alongside the items.
            saveFunctionDataWithFlags(leftItem, rightItem, false, false, quickFunctionsData, "", false);
        });
    }

    /**
     * This is true when either current slot item has this id. A slot with no item never matches.
     */
    private static boolean isSameAsDisplayedById(long id) {
        return ToolsWidgetFunctionManger.getInstance().getFirstRemindItem() != null && ToolsWidgetFunctionManger.getInstance().getFirstRemindItem().getId() == id ||
                ToolsWidgetFunctionManger.getInstance().getSecondRemindItem() != null && ToolsWidgetFunctionManger.getInstance().getSecondRemindItem().getId() == id;
    }

    private static boolean isSameAsDisplayedByName(String funItemName) {
        return ToolsWidgetFunctionManger.getInstance().getFirstRemindItem() != null && TextUtils.equals(funItemName, ToolsWidgetFunctionManger.getInstance().getFirstRemindItem().getFunName()) ||
                ToolsWidgetFunctionManger.getInstance().getSecondRemindItem() != null && TextUtils.equals(funItemName, ToolsWidgetFunctionManger.getInstance().getSecondRemindItem().getFunName());
    }

    /**
     * Process rules are checked first. Items that pass still need voice search support if they are
     * Jovi items, or VTouch support if they are scan items.
     */
    public static boolean isItemValid(FunctionConfigItem item) {
        PureSearchLog.logDebug("FunctionUtils", "isItemValid check");
        if (CommonUtils.shouldHideByProcess(item.getExtraProcess(), item.getDpLinkType(), item.getPackageName(), item.getStartVersion())) {
            return false;
        } else if (item.isJovi()) {
            return VoiceSearchManager.getInstance(PureSearchContext.getAppContext()).isAnyVoiceSearchSupported();
        } else if (item.isScan()) {
            return VTouchScanHelper.isSupportVTouch(PureSearchContext.getAppContext());
        }
        return true;
    }

    /**
     * Runs on TaskExecutor and reads every key/value row of the common settings. The map goes to
     * the callback, or if there is no callback it feeds a throttled report of switch states.
     */
    public static void updateSettingsFromProvider(ConfigCallback callback) {
        TaskExecutor.getInstance().execute(() -> {
            Cursor cursor = null;
            try {
                cursor = PureSearchContext.getAppContext().getContentResolver().query(
                        ProviderUris.commonSettingUri, null, null, null, null);

                // No rows means no callback is made and nothing is reported.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // ConcurrentHashMap rejects null keys and values. A row with either one
                    // throws, the catch only logs it, and the callback is not called.
                    Map<String, String> configMap = new ConcurrentHashMap<>();

                    do {
                        String key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                        String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        configMap.put(key, value);
                    } while (cursor.moveToNext());

                    if (callback != null) {
                        callback.applyConfig(configMap);
                    } else {
                        // 24 hours in ms. The report is throttled to once per day.
                        long def = 24 * 60 * 60 * 1000L;
                        long reportTime = BrowserDataPersistHelper.getInstance().getLong("remind_function_setting", 0L);
                        // Example: a report at 10:00 and a call at 20:00 the same day gives 10 h,
                        // under 24 h, so nothing is sent. Math.abs also skips stored times up to
                        // 24 h in the future.
                        if (Math.abs(reportTime - System.currentTimeMillis()) < def) {
                            return;
                        }
                        BrowserDataPersistHelper.getInstance().saveLong("remind_function_setting", System.currentTimeMillis());
                        // 统计设置开关
                        Map<String, String> settingParam = new HashMap<>();
                        // A switch missing from the provider counts as on ("1") because the
                        // default passed is true.
                        settingParam.put("sub1", getConfigValue(configMap, "key_aie_switch", true) ? "1" : "0");
                        settingParam.put("sub2", getConfigValue(configMap, "key_weather_switch", true) ? "1" : "0");
                        settingParam.put("sub3", getConfigValue(configMap, "key_clean_space_switch", true) ? "1" : "0");
                        settingParam.put("sub4", getConfigValue(configMap, "key_lottery_total_switch", true) ? "1" : "0");
                        settingParam.put("sub5", getConfigValue(configMap, "key_big_lottery_switch", true) ? "1" : "0");
                        settingParam.put("sub6", getConfigValue(configMap, "key_3d_switch", true) ? "1" : "0");
                        settingParam.put("sub7", getConfigValue(configMap, "key_colorful_music_switch", true) ? "1" : "0");
                        settingParam.put("sub8", getConfigValue(configMap, "key_hapiness_eight_switch", true) ? "1" : "0");
                        settingParam.put("sub9", getConfigValue(configMap, "key_super_lotto_switch", true) ? "1" : "0");
                        settingParam.put("sub10", getConfigValue(configMap, "key_colorful_star_switch", true) ? "1" : "0");
                        settingParam.put("sub11", getConfigValue(configMap, "key_arrange_five_switch", true) ? "1" : "0");
                        AnalyticsReporter.sendSingleDelayedNoLabel("01474|006", settingParam);
                    }
                }
            } catch (Exception e) {
                PureSearchLog.logDebug("FunctionUtils", "updateCommonSettingByProvider error: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Posts to the "AUTO_REPLACE" thread. A user-changed layout, an unknown or invalid id, or an
     * item already in either slot stops the flow. Otherwise remindFunctionReplace decides which
     * slot, if any, changes.
     */
    public static void replaceRightFunctionById(final long id) {
        VHandlerThread.getInstance().postToThread(() -> {
            try {
                if (BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false)) {
                    return;
                }

                // findFunctionById also rejects items that fail isItemValid, so an unsupported
                // item counts as not found.
                final FunctionConfigItem item = findFunctionById(id);
                if (item == null) {
                    PureSearchLog.logDebug("FunctionUtils", "replaceRightFunctionItem item is null");
                    return;
                }
                PureSearchLog.logDebug("FunctionUtils", "replaceRightFunctionItem by id funItemName "
                        + item.getFunName());
                // This stops the same function from filling both slots.
                if (isSameAsDisplayedById(item.getId())) {
                    PureSearchLog.logDebug("FunctionUtils", "the same with left or right");
                    return;
                }

                remindFunctionReplace(item);

            } catch (Exception e) {
                PureSearchLog.logDebug("FunctionUtils", "replaceRightFunctionItem error");
            }
        }, "AUTO_REPLACE");
    }

    /**
     * Same flow as replaceRightFunctionById, but the item is found by display name. The first
     * valid name match in map order wins.
     */
    public static void replaceRightFunctionByName(final String funItemName) {
        VHandlerThread.getInstance().postToThread(() -> {
            try {
                if (BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false)) {
                    return;
                }

                final FunctionConfigItem item = findFunctionByName(funItemName);
                if (item == null) {
                    PureSearchLog.logDebug("FunctionUtils", "replaceRightFunctionItem item is null");
                    return;
                }
                PureSearchLog.logDebug("FunctionUtils", "replaceRightFunctionItem funItemName " + funItemName);
                // The comparison uses the found item's name against the names currently shown in
                // both slots.
                if (isSameAsDisplayedByName(item.getFunName())) {
                    PureSearchLog.logDebug("FunctionUtils", "the same with left or right");
                    return;
                }
                remindFunctionReplace(item);

            } catch (Exception e) {
                PureSearchLog.logDebug("FunctionUtils", "replaceRightFunctionItem error");
            }
        }, "AUTO_REPLACE");
    }

    /**
     * 重载方法，默认 isChangeByUser、forceChange、finalIsAutoReplace 为 false，quickFunctionsData 为空
     */
    public static void saveFunctionDataSimple(FunctionConfigItem leftConfigItem, FunctionConfigItem rightConfigItem,
                                              boolean finalIsReplaceByUser, String replaceFunName) {
        saveFunctionDataFull(leftConfigItem, rightConfigItem, false, finalIsReplaceByUser, "", replaceFunName, false, false);
    }

    /**
     * 重载方法，默认 finalIsAutoReplace 为 false
     */
    public static void saveFunctionDataWithFlags(FunctionConfigItem leftConfigItem, FunctionConfigItem rightConfigItem,
                                                 boolean isChangeByUser, boolean finalIsReplaceByUser,
                                                 String quickFunctionsData, String replaceFunName, boolean forceChange) {
        saveFunctionDataFull(leftConfigItem, rightConfigItem, isChangeByUser,
                finalIsReplaceByUser, quickFunctionsData, replaceFunName, forceChange, false);
    }

    /**
     * Does nothing unless this is a user change or no user change has been recorded. Invalid items
     * are saved as null. The event dispatch and the provider write are queued as separate tasks,
     * each with its own catch, so a failure in one does not cancel the other.
     */
    public static void saveFunctionDataFull(FunctionConfigItem leftConfigItem, FunctionConfigItem rightConfigItem,
                                            boolean isChangeByUser, boolean finalIsReplaceByUser,
                                            String quickFunctionsData, String replaceFunName,
                                            boolean forceChange, final boolean finalIsAutoReplace) {
        boolean isUserChange = BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false);
        PureSearchLog.logDebug("FunctionUtils", "saveFunctionData , isChangeByUser : " + isChangeByUser +
                " , isReplaceByUser : " + finalIsReplaceByUser + " , funName : " + replaceFunName + " , forceChange :" + forceChange + " , isAutoReplace : " + finalIsAutoReplace
                + " , quickFunctionsData : " + quickFunctionsData + " , leftIcon : " + (leftConfigItem != null ? leftConfigItem.getFunName() : "")
                + " , rightIcon : " + (rightConfigItem != null ? rightConfigItem.getFunName() : ""));
        // An automatic save never overwrites a layout the user chose. A user-driven save always
        // goes through.
        if (!isChangeByUser && isUserChange) {
            PureSearchLog.logDebug("FunctionUtils", "saveByDataBase saveFunctionData error");
            return;
        }

        // Items that fail isValid are replaced by null before capture, so the event and the stored
        // JSON both show an empty slot.
        final FunctionConfigItem leftItem = leftConfigItem != null && leftConfigItem.isValid() ? leftConfigItem : null;
        final FunctionConfigItem rightItem = rightConfigItem != null && rightConfigItem.isValid() ? rightConfigItem : null;

        TaskExecutor.getInstance().execute(() -> {
            try {
                FunctionChangeEvent event = new FunctionChangeEvent(isChangeByUser, leftItem,
                        rightItem, quickFunctionsData, finalIsReplaceByUser, replaceFunName, forceChange, finalIsAutoReplace);
                FunctionPresenter.getInstance().dispatch(ActionType.RIGHT_AREA, new KeyValue<>("onFunctionChangedNewInterface", event));
            } catch (Exception e) {
                PureSearchLog.logDebug("FunctionUtils", "saveByDataBase error");
            }
        });

        final boolean finalIsChangeByUser = isChangeByUser;
        // The snapshot stores each item as a nested JSON string together with all the flags.
        // writeSettingToProvider then upserts it under one key.
        TaskExecutor.getInstance().execute(() -> {
            try {
                JSONObject object = new JSONObject();
                object.put("changeByUser", finalIsChangeByUser);
                object.put("leftIcon", JsonParserUtils.toJsonString(leftItem));
                object.put("rightIcon", JsonParserUtils.toJsonString(rightItem));
                object.put("quickFunctionsData", quickFunctionsData);
                object.put("replaceByUser", finalIsReplaceByUser);
                object.put("replaceFunName", replaceFunName);
                object.put("forceChange", forceChange);
                object.put("autoReplaceChange", finalIsAutoReplace);
                // The style state "3" is read and passed back to changeStyleState before the
                // snapshot is written.
                final int STATE_AFTER_CHANGE_FUNCTION = FunctionRemindManager.getInstance().getStyleState("3");
                PureSearchLog.logDebug("FunctionUtils", "saveByDataBase state : " + STATE_AFTER_CHANGE_FUNCTION);
                FunctionRemindManager.getInstance().changeStyleState("3", STATE_AFTER_CHANGE_FUNCTION);
                FunctionUtils.writeSettingToProvider("key_current_function_data_4_1", object.toString());
            } catch (Exception e) {
                PureSearchLog.logDebug("FunctionUtils", "save data error" + e.getMessage());
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread with provider I/O, so callers here call it from
     * background tasks. Errors are logged and the write is dropped.
     */
    public static void writeSettingToProvider(String key, String value) {
        ContentResolver contentResolver;
        Uri uri;
        Cursor cursor = null;
        try {
            contentResolver = PureSearchContext.getAppContext().getContentResolver();
            uri = ProviderUris.commonSettingUri;
            // The key is looked up first so that an existing row is updated and a new key is
            // inserted. Repeated writes of one key therefore keep a single row.
            cursor = contentResolver.query(uri, new String[]{"value"},
                    "key = ?", new String[]{key}, null);

            if (cursor != null && cursor.getCount() > 0) {
                // 已存在，更新
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                PureSearchContext.getAppContext().getContentResolver().update(uri, values, "key = ?", new String[]{key});
            } else {
                // 不存在，插入
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                PureSearchContext.getAppContext().getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("FunctionUtils", "updateCommonSettingByProvider error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The key_is_replaced flag is saved before the data. Once true, it makes isReplaceProhibited
     * and handleFunctionList reject later automatic replacement.
     */
    private static void applyReplacement(boolean replaceByUser,
                                         FunctionConfigItem leftItem,
                                         FunctionConfigItem rightItem,
                                         String funItemName) {
        BrowserDataPersistHelper.getInstance().saveBoolean("key_is_replaced", replaceByUser);
        saveFunctionDataSimple(leftItem, rightItem, replaceByUser, funItemName);
    }

    /**
     * True if either the user-change flag or the replaced flag is set. Each one blocks automatic
     * replacement on its own.
     */
    private static boolean isReplaceProhibited() {
        return BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false) ||
                BrowserDataPersistHelper.getInstance().getBoolean("key_is_replaced", false);
    }

    /**
     * Returns {global, first slot, second slot}. A flag is read only when a rule exists for its
     * position, so with no rules all three are false.
     */
    private static boolean[] determinePriorityFlags() {
        final List<ReplaceRule> rules = AutoReplaceHelper.getAutoReplaceConfigs();
        boolean isAutoPriorityHigher = false, isAutoPriorityHigher1 = false, isAutoPriorityHigher2 = false;
        // Several rules with the same position just read the same stored flag again, so the result
        // does not depend on rule order.
        for (ReplaceRule rule : rules) {
            if (rule.getPosition() == 0)
                isAutoPriorityHigher = BrowserDataPersistHelper.getInstance().getBoolean("key_is_replace_config_priority_higher", false);
            if (rule.getPosition() == 1)
                isAutoPriorityHigher1 = BrowserDataPersistHelper.getInstance().getBoolean("key_is_replace_config_priority_higher1", false);
            if (rule.getPosition() == 2)
                isAutoPriorityHigher2 = BrowserDataPersistHelper.getInstance().getBoolean("key_is_replace_config_priority_higher2", false);
        }
        PureSearchLog.logDebug("FunctionUtils", "dealFunOperateCultList isAutoPriorityHigher " + isAutoPriorityHigher + " | " + "isAutoPriorityHigherOne = " + isAutoPriorityHigher1 + " | " + "isAutoPriorityHigherTwo = " + isAutoPriorityHigher2);
        return new boolean[]{isAutoPriorityHigher, isAutoPriorityHigher1, isAutoPriorityHigher2};
    }
}
