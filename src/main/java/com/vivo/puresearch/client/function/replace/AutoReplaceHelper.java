/*
 * Decides whether to swap the two remind slots (slot 1 from getFirstRemindItem, slot 2 from
 * getSecondRemindItem) for other functions, driven by a JSON config of replace rules.
 * tryToAutoReplace runs on a background thread: it stores the rules and last-use dates, flags
 * rules whose replace list changed, then hands off to replaceWithPriority, which either starts the
 * AI service or calls autoReplaceFunction. That builds elapsed-time intervals with
 * buildReplaceTime, and applyReplacement fills slot 1 and then slot 2 through
 * getAiRecommendFunctionItem. State moves between steps through BrowserDataPersistHelper keys,
 * most suffixed by rule position, with no suffix for position 0.
 */
package com.vivo.puresearch.client.function.replace;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.task2.VHandlerThread;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.ai.PickerResult;
import com.vivo.puresearch.client.ai.RightFuncAIManager;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.spaceclean.TimeUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReportHelper;

import app.jaldenia.DynamicConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AutoReplaceHelper {

    private static final String TAG = "AutoReplaceHelper";

    /**
     * Shared AI manager, created lazily by replaceWithPriority; replaceWithAiModel dereferences it
     * without a check, so it must be set before that path runs, or the resulting exception is only
     * logged.
     */
    public static RightFuncAIManager aiManager = null;

    /**
     * With a priority-1 rule, replacement is tried at once. Otherwise it is tried only when
     * "key_is_replaced" is false and some rule's slot was auto-replaced before. In both branches
     * aiRecommendSwitch only chooses between starting the AI service and calling
     * autoReplaceFunction with false, so the model path in autoReplaceFunction is never taken from
     * here.
     */
    private static void replaceWithPriority(boolean isPriorityHigher, boolean aiRecommendSwitch, List<ReplaceRule> newConfigs, List<String> toolsLastUseTimes) {
        if (isPriorityHigher) {
            // AI推荐
            if (aiRecommendSwitch) {
                if (aiManager == null) {
                    aiManager = new RightFuncAIManager();
                }
                aiManager.startAIService();
            } else {
                autoReplaceFunction(newConfigs, toolsLastUseTimes, false);
            }
        } else {
            if (!BrowserDataPersistHelper.getInstance().getBoolean("key_is_replaced", false)) {
                // Once any rule's slot is found already auto-replaced, the flag stays true for the
                // rest of the loop.
                boolean isAutoReplaced = false;
                for (ReplaceRule newConfig : newConfigs) {
                    if (newConfig == null) {
                        continue;
                    }
                    // Position 0 reads the unsuffixed key and other positions append the number,
                    // e.g. position 2 reads "key_is_auto_replaced2"; replaceItem writes both
                    // forms.
                    if (newConfig.getPosition() == 0) {
                        if (BrowserDataPersistHelper.getInstance().getBoolean("key_is_auto_replaced", false)) {
                            isAutoReplaced = true;
                        }
                    } else {
                        if (BrowserDataPersistHelper.getInstance().getBoolean("key_is_auto_replaced" + newConfig.getPosition(), false)) {
                            isAutoReplaced = true;
                        }
                    }
                    PureSearchLog.logDebug(TAG, "AutoReplaceFunctionWithPriority isAutoReplaced = " + isAutoReplaced + " | position = " + newConfig.getPosition());
                }
                if (isAutoReplaced) {
                    // AI推荐
                    if (aiRecommendSwitch) {
                        if (aiManager == null) {
                            aiManager = new RightFuncAIManager();
                        }
                        aiManager.startAIService();
                    } else {
                        autoReplaceFunction(newConfigs, toolsLastUseTimes, false);
                    }
                }
            } else {
                PureSearchLog.logDebug(TAG, "tryToAutoReplace isPriorityHigher false return");
            }
        }
    }

    /**
     * Passes a null rule to buildReplaceTime, so t1 and t2 are 0 in the result. Exceptions are
     * reported and stop the run without a partial save.
     */
    public static void autoReplaceFunction(List<ReplaceRule> newConfigs, List<String> toolsLastUseTimes, boolean aiRecommendSwitch) {
        try {
            AutoReplaceTime autoReplaceTime = buildReplaceTime(null, toolsLastUseTimes);
            // A negative interval stops the run before any slot is touched.
            if (autoReplaceTime.firstReplaceInterval < 0 || autoReplaceTime.firstUseInterval < 0 || autoReplaceTime.secondReplaceInterval < 0
                    || autoReplaceTime.secondUseInterval < 0) {
                PureSearchLog.logDebug(TAG, "autoReplaceFunction time error return");
                return;
            }
            if (aiRecommendSwitch) {
                replaceWithAiModel(newConfigs, autoReplaceTime);
            } else {
                applyReplacement(newConfigs, autoReplaceTime, null);
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "autoReplaceFunction", e);
        }
    }

    // 判断当前item能不能被替换
    private static boolean canReplaceItem(ReplaceRule newConfig, FunctionConfigItem leftCurrentItem, long interval1, long interval2) {
        if (newConfig == null) {
            return false;
        }

        if (FunctionRemindManager.shouldHideBigFontItem(leftCurrentItem)) {
            PureSearchLog.logDebug(TAG, "canReplaceItem currentItem isBigFontHide");
            return false;
        }

        PureSearchLog.logDebug(TAG, "canReplaceItem FunctionConfigItem: " + (leftCurrentItem != null ? leftCurrentItem.getFunName() : null));
        PureSearchLog.logDebug(TAG, "canReplaceItem UseTime: " + interval1 + " " + interval2);

        // Only a priority-1 rule, or a rule whose slot was already auto-replaced, is eligible at
        // all.
        if (newConfig.getReplacePriority() == 1 || BrowserDataPersistHelper.getInstance().getBoolean("key_is_auto_replaced" + (newConfig.getPosition() == 0 ? "" : newConfig.getPosition()), false)) {
            long firstReplaceNeedTimeInterval = newConfig.getFirstReplace() * 24L * 60 * 60 * 1000;
            long secondReplaceNeedTimeInterval = newConfig.getSecondReplace() * 24L * 60 * 60 * 1000;

            PureSearchLog.logDebug(TAG, "canReplaceItem interval: " + firstReplaceNeedTimeInterval + " " + secondReplaceNeedTimeInterval);

            if (interval1 > secondReplaceNeedTimeInterval && interval2 > firstReplaceNeedTimeInterval) {
                PureSearchLog.logDebug(TAG, "canReplaceItem fist branch true");
                return true;
            } else if (interval1 == secondReplaceNeedTimeInterval && interval2 > secondReplaceNeedTimeInterval) {
                PureSearchLog.logDebug(TAG, "canReplaceItem second branch true");
                return true;
            }
            PureSearchLog.logDebug(TAG, "canReplaceItem third branch true");
            return false;
        } else {
            PureSearchLog.logDebug(TAG, "canReplaceItem getReplacePriority is low and isAutoReplaced=false");
            return false;
        }
    }

    /**
     * Model input is t1, t2 and the four stored timestamps. The interpreter is tried twice. If
     * both results are empty, error type "3" is reported and rule-only replacement runs with no
     * picker. A result that parses to null changes nothing. Exceptions are only logged.
     */
    private static void replaceWithAiModel(List<ReplaceRule> newConfigs, AutoReplaceTime autoReplaceTime) {
        try {
            PureSearchLog.logDebug(TAG, "startSyncRunAIModel");
            JSONObject inputJSON = new JSONObject();
            inputJSON.put("t1", autoReplaceTime.t1);
            inputJSON.put("t2", autoReplaceTime.t2);
            inputJSON.put("firstReplaceTime", autoReplaceTime.lastFirstReplaceTime);
            inputJSON.put("firstUseTime", autoReplaceTime.lastFirstUseTime);
            inputJSON.put("secondReplaceTime", autoReplaceTime.lastSecondReplaceTime);
            inputJSON.put("secondUseTime", autoReplaceTime.lastSecondUseTime);

            String getResult;
            // 获取推荐算法模型结果
            getResult = aiManager.runInterpreter("flash_light_recommend", inputJSON.toString());
            PureSearchLog.logDebug(TAG, "startSyncRunAIModel has getResult: " + getResult);

            if (TextUtils.isEmpty(getResult)) {
                getResult = aiManager.runInterpreter("flash_light_recommend", inputJSON.toString());
                PureSearchLog.logDebug(TAG, "startSyncRunAIModel has getResult twice: " + getResult);
                if (TextUtils.isEmpty(getResult)) {
                    ReportHelper.reportErrorType("3");
                    applyReplacement(newConfigs, autoReplaceTime, null);
                    return;
                }
            }

            PickerResult pickerResult = JsonParserUtils.parseObject(getResult, PickerResult.class);
            PureSearchLog.logDebug(TAG, "startSyncRunAIModel PickerResult: " + pickerResult);

            if (pickerResult != null) {
                applyReplacement(newConfigs, autoReplaceTime, pickerResult);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "startSyncRunAIModel exception: " + e);
        }

    }

    /**
     * Chooses a rule per slot, fills slot 1 first, then slot 2, and saves both slots together only
     * when at least one changed.
     */
    private static void applyReplacement(List<ReplaceRule> newConfigs, AutoReplaceTime autoReplaceTime, PickerResult pickerResult) {
        FunctionConfigItem firstItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem secondItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();

        // Previous names as "first,second", with the text null for a missing slot, e.g. "A,null".
        String TempName = (firstItem != null ? firstItem.getFunName() : "null") + "," + (secondItem != null ? secondItem.getFunName() : "null");

        ReplaceRule leftReplaceRule = null, rightReplaceRule = null;
        // A position 0 rule applies to both slots, and position 1 or 2 rules cover one slot each.
        // List order matters: a position 0 rule after a position 1 rule overwrites the slot 1
        // choice too.
        for (ReplaceRule newConfig : newConfigs) {
            if (newConfig.getPosition() == 0) {
                rightReplaceRule = leftReplaceRule = newConfig;
            }
            if (newConfig.getPosition() == 1) {
                leftReplaceRule = newConfig;
            }
            if (newConfig.getPosition() == 2) {
                rightReplaceRule = newConfig;
            }
        }

        // Slot 1 candidates must differ from both current items, so the current slot 2 item is
        // passed as the second exclusion.
        FunctionConfigItem afterLeftReplaceItem = getAiRecommendFunctionItem(leftReplaceRule, firstItem, secondItem, autoReplaceTime.firstReplaceInterval, autoReplaceTime.firstUseInterval, pickerResult, 1);
        PureSearchLog.logDebug(TAG, "autoReplaceFunction afterLeftReplaceItem: " + (firstItem != null ? firstItem.getId() + " " + firstItem.getFunName() : "null") + "  " +
                (afterLeftReplaceItem != null ? afterLeftReplaceItem.getId() + " " + afterLeftReplaceItem.getFunName() : "null"));

        boolean isFirstAutoReplaced = false;
        if (afterLeftReplaceItem != null) {
            isFirstAutoReplaced = true;
        } else {
            // A null result means slot 1 stays as it was, so slot 2 is then checked against the
            // unchanged slot 1 item.
            afterLeftReplaceItem = firstItem;
        }

        // A flashlight pick for slot 1 makes slot 2 ignore the picker and fall back to rule-based
        // replacement.
        boolean isFlashLightItem = pickerResult != null && pickerResult.isFlashLight;

        // Slot 2 uses the second-slot intervals and must differ from its current item and from the
        // new slot 1 item.
        FunctionConfigItem afterRightReplaceItem = getAiRecommendFunctionItem(rightReplaceRule, secondItem, afterLeftReplaceItem, autoReplaceTime.secondReplaceInterval, autoReplaceTime.secondUseInterval, isFlashLightItem ? null : pickerResult, 2);
        PureSearchLog.logDebug(TAG, "autoReplaceFunction afterRightReplaceItem: " + (secondItem != null ? secondItem.getId() + " " + secondItem.getFunName() : "null") + "  " +
                (afterRightReplaceItem != null ? afterRightReplaceItem.getId() + " " + afterRightReplaceItem.getFunName() : "null"));

        boolean isSecondAutoReplaced = false;
        if (afterRightReplaceItem != null) {
            isSecondAutoReplaced = true;
        } else {
            afterRightReplaceItem = secondItem;
        }

        if (isFirstAutoReplaced || isSecondAutoReplaced) {
            // Clears only the unsuffixed replace-from-front flag; suffixed flags are cleared in
            // saveReplaceState.
            BrowserDataPersistHelper.getInstance().saveBoolean("key_need_replace_from_front", false);
            PureSearchLog.logDebug(TAG, "autoReplaceFunction updateFunctionItem: " + (afterLeftReplaceItem != null ? afterLeftReplaceItem.getId() + " " + afterLeftReplaceItem.getFunName() : "null") + "  " +
                    (afterRightReplaceItem != null ? afterRightReplaceItem.getId() + " " + afterRightReplaceItem.getFunName() : "null"));
            // Saves both slots in one call, passing the previous names for comparison.
            FunctionUtils.saveFunctionDataFull(afterLeftReplaceItem, afterRightReplaceItem, false, false, "", TempName, false, true);

            BrowserDataPersistHelper.getInstance().saveBoolean("key_is_replaced", false);
        }
    }

    /**
     * Linear search for the first item with the id. Returns -1 for a null or empty list, or when
     * no item matches.
     */
    private static int indexOfFunctionId(List<FunctionConfigItem> list, long id) {
        if (BrowserUtils.isEmpty(list)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            FunctionConfigItem item = list.get(i);
            if (item != null && item.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the new item for the slot, or null when nothing is replaced. The AI list is used
     * only when the picker has a non-empty aiRecommendList with interest set. A non-empty
     * firstFuncName aborts with null. Without interest, the picker only filters the rule's IDs in
     * doAutoReplace, and with no usable picker the rule alone decides. Every path first passes
     * canReplaceItem.
     */
    private static FunctionConfigItem getAiRecommendFunctionItem(ReplaceRule newConfig, FunctionConfigItem leftCurrentItem, FunctionConfigItem afterLeftReplaceItem, long interval1, long interval2, PickerResult pickerResult, int position) {
        PureSearchLog.logDebug(TAG, "autoReplaceFunction getAiRecommendFunctionItem position: " + position);

        if (!canReplaceItem(newConfig, leftCurrentItem, interval1, interval2)) {
            return null;
        }

        FunctionConfigItem targetItem = null;
        if (pickerResult != null && !BrowserUtils.isEmpty(pickerResult.aiRecommendList)) {
            if (!TextUtils.isEmpty(pickerResult.firstFuncName)) {
                PureSearchLog.logDebug(TAG, "autoReplaceFunction getAiRecommendFunctionItem plugin data not match");
                return null;
            }
            if (pickerResult.interest) {
                // "ai_recommend_list" holds the names already shown, so successive runs rotate
                // through the recommendations instead of repeating the first one.
                String hasShowRecommendListStr = BrowserDataPersistHelper.getInstance().getString("ai_recommend_list", "");
                List<String> hasShowItems = JsonParserUtils.parseObjectByType(hasShowRecommendListStr, new TypeToken<List<String>>() {
                }.getType());
                if (hasShowItems == null) {
                    hasShowItems = new ArrayList<>();
                }
                PureSearchLog.logDebug(TAG, "autoReplaceFunction getAiRecommendFunctionItem hasShowItemsSize: " + hasShowItems.size());
                // History resets once it covers the list. For list [A,B,C] and history [A,B], C is
                // tried. Next time history [A,B,C] has size 3, so it is cleared and A is tried
                // again.
                if (hasShowItems.size() >= pickerResult.aiRecommendList.size()) {
                    hasShowItems.clear();
                }
                for (int i = 0; i < pickerResult.aiRecommendList.size(); i++) {
                    String aiRecommendName = pickerResult.aiRecommendList.get(i);
                    if (!hasShowItems.contains(aiRecommendName)) {
                        FunctionConfigItem item = FunctionUtils.findFunctionByName(aiRecommendName);
                        // A recommended name that finds no function falls back to a second lookup
                        // under a different name; only this first pass does that.
                        if (item == null && TextUtils.equals(aiRecommendName, "手电筒")) {
                            item = FunctionUtils.findFunctionByName("手电");
                        }
                        if (item != null) {

                            // Exclusion compares names, while replaceItem compares with equals.
                            if (!isSameFunction(item, leftCurrentItem) && !isSameFunction(item, afterLeftReplaceItem)) {
                                targetItem = item;
                                break;
                            }
                        }
                    }
                }
                PureSearchLog.logDebug(TAG, "autoReplaceFunction getTargetItem1: " + targetItem);
                if (targetItem == null) {
                    // When every unseen name fails, history is dropped and the first eligible
                    // recommendation is taken, so after a success the history holds only that
                    // name.
                    hasShowItems.clear();
                    for (int i = 0; i < pickerResult.aiRecommendList.size(); i++) {
                        FunctionConfigItem item = FunctionUtils.findFunctionByName(pickerResult.aiRecommendList.get(i));

                        if (item != null) {
                            if (!isSameFunction(item, leftCurrentItem) && !isSameFunction(item, afterLeftReplaceItem)) {
                                targetItem = item;
                                break;
                            }
                        }
                    }
                }

                PureSearchLog.logDebug(TAG, "autoReplaceFunction getTargetItem2: " + targetItem);
                // A null target makes replaceItem return false, so nothing is saved. The true
                // argument records this slot as AI-replaced.
                if (replaceItem(targetItem, leftCurrentItem, afterLeftReplaceItem, position, true)) {
                    // A flashlight pick does not move the rule's rotation index or touch the
                    // replace-from-front flag.
                    if (!pickerResult.isFlashLight) {
                        saveReplaceState(targetItem.getId(), position, newConfig.getPosition());
                    }

                    if (!hasShowItems.contains(targetItem.getFunName())) {
                        hasShowItems.add(targetItem.getFunName());
                        BrowserDataPersistHelper.getInstance().saveString("ai_recommend_list", JsonParserUtils.toJsonString(hasShowItems));
                    }
                }
            } else {
                targetItem = doAutoReplace(newConfig, leftCurrentItem, afterLeftReplaceItem, position, pickerResult);
            }
        } else {
            targetItem = doAutoReplace(newConfig, leftCurrentItem, afterLeftReplaceItem, position, null);
        }
        return targetItem;
    }

    /**
     * Never returns null. If the stored string is not a rule list, a single rule object is
     * accepted and forced to position 0; otherwise the result is empty.
     */
    public static List<ReplaceRule> getAutoReplaceConfigs() {
        String autoReplaceConfig = BrowserDataPersistHelper.getInstance().getString("key_auto_replace_config", "");
        List<ReplaceRule> replaceRules = JsonParserUtils.parseObjectByType(autoReplaceConfig, new TypeToken<List<ReplaceRule>>() {
        }.getType());
        if (replaceRules == null) {
            ReplaceRule oldRule = JsonParserUtils.parseObject(autoReplaceConfig, ReplaceRule.class);
            if (oldRule != null) {
                replaceRules = new ArrayList<>();
                oldRule.setPosition(0);
                replaceRules.add(oldRule);
            }
        }
        if (replaceRules == null) {
            replaceRules = new ArrayList<>();
        }
        return replaceRules;
    }

    /**
     * Rotates through the rule's IDs so repeated runs pick successive functions. For a slot
     * already auto-replaced, the scan starts after the last chosen ID and wraps round. For list
     * [10,20,30] with last id 20, it tries 30, then 10; 20 itself is not retried. If the ID is
     * gone, or the rule's list changed (replaceFromFront), the scan starts at index 0. The first
     * item that replaceItem accepts is recorded and returned.
     */
    private static FunctionConfigItem doAutoReplace(ReplaceRule newConfig, FunctionConfigItem leftCurrentItem,
                                                    FunctionConfigItem afterLeftReplaceItem, int position, PickerResult pickerResult) {
        // An empty candidate list, from no IDs, no available items or everything filtered, means
        // no replacement.
        List<FunctionConfigItem> needAppList = getFunctionListByIds(newConfig.getReplace(), pickerResult);
        if (BrowserUtils.isEmpty(needAppList)) {
            PureSearchLog.logDebug(TAG, "doAutoReplace functionList isEmpty");
            return null;
        }
        boolean replaceFromFront = BrowserDataPersistHelper.getInstance().getBoolean("key_need_replace_from_front" + (newConfig.getPosition() == 0 ? "" : newConfig.getPosition()), false);
        boolean isAutoReplaced = BrowserDataPersistHelper.getInstance().getBoolean("key_is_auto_replaced" + (newConfig.getPosition() == 0 ? "" : newConfig.getPosition()), false);
        PureSearchLog.logDebug(TAG, "doAutoReplace isAutoReplaced: " + isAutoReplaced + " " + replaceFromFront);
        if (isAutoReplaced) {
            // The key spelled "ket_last_replace_index_id" must match the one written by
            // saveReplaceState.
            long currentIndexId = BrowserDataPersistHelper.getInstance().getLong("ket_last_replace_index_id" + (newConfig.getPosition() == 0 ? "" : newConfig.getPosition()), -1L);
            int index = indexOfFunctionId(needAppList, currentIndexId);
            if (replaceFromFront) {
                index = -1;
            }
            PureSearchLog.logDebug(TAG, "doAutoReplace index: " + index + " " + currentIndexId + " " + replaceFromFront);
            for (int i = index + 1; i < needAppList.size(); i++) {
                FunctionConfigItem item = needAppList.get(i);
                if (replaceItem(item, leftCurrentItem, afterLeftReplaceItem, position, false)) {
                    saveReplaceState(item.getId(), position, newConfig.getPosition());
                    return item;
                }
            }
            // The wrap-around stops before index, leaving out the last chosen item.
            if (index != -1) {
                for (int i = 0; i < index; i++) {
                    FunctionConfigItem item = needAppList.get(i);
                    if (replaceItem(item, leftCurrentItem, afterLeftReplaceItem, position, false)) {
                        saveReplaceState(item.getId(), position, newConfig.getPosition());
                        return item;
                    }
                }
            }
        } else {
            for (int i = 0; i < needAppList.size(); i++) {
                FunctionConfigItem item = needAppList.get(i);
                if (replaceItem(item, leftCurrentItem, afterLeftReplaceItem, position, false)) {
                    saveReplaceState(item.getId(), position, newConfig.getPosition());
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Slot use times are the later of the date in toolsLastUseTimes (index 0 for slot 1, index 1
     * for slot 2) and the locally stored click time. Intervals are absolute distances in ms from
     * today's day start. A time never stored stays 0, so its interval equals now itself and
     * exceeds any realistic day threshold. t1 and t2 are the rule's day counts, or 0 without a
     * rule.
     */
    public static AutoReplaceTime buildReplaceTime(ReplaceRule newConfig, List<String> toolsLastUseTimes) {

        long firstLastUseTime = 0;

        long secondLastUseTime = 0;
        if (toolsLastUseTimes != null && toolsLastUseTimes.size() > 0) {
            String firstTime = toolsLastUseTimes.get(0);
            firstLastUseTime = TimeUtils.parseDate(firstTime);
        }
        if (toolsLastUseTimes != null && toolsLastUseTimes.size() > 1) {
            String secondTime = toolsLastUseTimes.get(1);
            secondLastUseTime = TimeUtils.parseDate(secondTime);
        }

        long now = TimeUtils.trimToDay(System.currentTimeMillis());
        long lastFirstUseTime = BrowserDataPersistHelper.getInstance().getLong("first_function_last_click_time", 0L);
        // The later of the two dates wins, so a more recent local click overrides an older date
        // from the list.
        firstLastUseTime = Math.max(firstLastUseTime, lastFirstUseTime);
        long lastFirstReplaceTime = BrowserDataPersistHelper.getInstance().getLong("first_function_last_replace_time", 0L);

        long firstReplaceDiffValue = Math.abs(now - lastFirstReplaceTime);
        long firstUseDiffValue = Math.abs(now - firstLastUseTime);

        PureSearchLog.logDebug(TAG, "autoReplaceFunction lastFirstReplaceTime: " + TimeUtils.formatDate(now) + " " + TimeUtils.formatDate(lastFirstReplaceTime) + "  " +
                TimeUtils.formatDate(lastFirstUseTime) + " " + TimeUtils.formatDate(firstLastUseTime));

        PureSearchLog.logDebug(TAG, "autoReplaceFunction firstReplaceDiffValue: " + firstReplaceDiffValue + "  " + firstUseDiffValue);

        long secondLastUseTimeLocal = BrowserDataPersistHelper.getInstance().getLong("second_function_last_click_time", 0L);
        secondLastUseTime = Math.max(secondLastUseTime, secondLastUseTimeLocal);
        long lastSecondReplaceTime = BrowserDataPersistHelper.getInstance().getLong("second_function_last_replace_time", 0L);

        long secondReplaceDiffValue = Math.abs(now - lastSecondReplaceTime);
        long secondUseDiffValue = Math.abs(now - secondLastUseTime);

        PureSearchLog.logDebug(TAG, "autoReplaceFunction lastSecondReplaceTime: " + TimeUtils.formatDate(now) + " " + TimeUtils.formatDate(lastSecondReplaceTime) + "  " +
                TimeUtils.formatDate(secondLastUseTimeLocal) + " " + TimeUtils.formatDate(secondLastUseTime));

        PureSearchLog.logDebug(TAG, "autoReplaceFunction secondReplaceDiffValue: " + secondReplaceDiffValue + "  " + secondUseDiffValue);

        AutoReplaceTime autoReplaceTime = new AutoReplaceTime();
        autoReplaceTime.t1 = newConfig != null ? newConfig.getFirstReplace() : 0;
        autoReplaceTime.t2 = newConfig != null ? newConfig.getSecondReplace() : 0;
        autoReplaceTime.lastFirstReplaceTime = lastFirstReplaceTime;
        autoReplaceTime.lastFirstUseTime = firstLastUseTime;
        autoReplaceTime.lastSecondReplaceTime = lastSecondReplaceTime;
        autoReplaceTime.lastSecondUseTime = secondLastUseTime;
        autoReplaceTime.firstReplaceInterval = firstReplaceDiffValue;
        autoReplaceTime.firstUseInterval = firstUseDiffValue;
        autoReplaceTime.secondReplaceInterval = secondReplaceDiffValue;
        autoReplaceTime.secondUseInterval = secondUseDiffValue;

        return autoReplaceTime;
    }

    /**
     * Result follows the order of the rule's IDs. For each ID, every available, valid item with
     * that id is added unless the picker filters its name. Duplicate IDs give duplicate entries.
     * Returns an empty list rather than null.
     */
    private static List<FunctionConfigItem> getFunctionListByIds(List<Integer> afterReplaceIds, PickerResult pickerResult) {
        List<FunctionConfigItem> functionList = new ArrayList<>();
        if (BrowserUtils.isEmpty(afterReplaceIds)) {
            return functionList;
        }

        List<FunctionConfigItem> filterItems = FunctionConfigManager.getInstance().getAvailableItems();
        if (BrowserUtils.isEmpty(filterItems)) {
            PureSearchLog.logDebug(TAG, "getFunctionListByIds filterItems is empty");
            return functionList;
        } else {
            PureSearchLog.logDebug(TAG, "getFunctionListByIds filterItems size: " + filterItems.size());
        }

        for (Integer id : afterReplaceIds) {
            for (FunctionConfigItem item : filterItems) {
                if (id != null && item != null && item.getId() == id && FunctionUtils.isItemValid(item)) {
                    PureSearchLog.logDebug(TAG, "getFunctionListByIds itemName: " + item.getFunName());
                    if (pickerResult != null && pickerResult.isNeedFilter(item.getFunName())) {
                        PureSearchLog.logDebug(TAG, "getFunctionListByIds need filter: " + item.getFunName());
                    } else {
                        functionList.add(item);
                    }
                }
            }
        }
        return functionList;
    }

    /**
     * Rejects a null item or one equal to either exclusion. Otherwise it stamps today's replace
     * time, for slot 1 when position is 1 and for slot 2 otherwise. It also sets the global and
     * per-slot auto-replaced flags and records whether the AI chose the item. Here position is the
     * slot (1 or 2), not the rule position.
     */
    private static boolean replaceItem(FunctionConfigItem item, FunctionConfigItem leftCurrentItem, FunctionConfigItem afterLeftReplaceItem, int position, boolean aiRecommend) {
        if (item != null && !item.equals(leftCurrentItem) && !item.equals(afterLeftReplaceItem)) {
            PureSearchLog.logDebug(TAG, "doAutoReplace replace: " + item.getFunName());

            SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
            editor.putLong(1 == position ? "first_function_last_replace_time" : "second_function_last_replace_time", TimeUtils.trimToDay(System.currentTimeMillis()));
            editor.putBoolean("key_is_auto_replaced", true);
            editor.putBoolean("key_is_auto_replaced" + position, true);
            editor.putBoolean("key_is_ai_replaced" + position, aiRecommend);

            editor.apply();

            return true;
        }
        return false;
    }

    /**
     * Compares by name. A null on either side counts as different, so a missing slot excludes
     * nothing.
     */
    private static boolean isSameFunction(FunctionConfigItem item, FunctionConfigItem afterItem) {
        return item != null && afterItem != null && TextUtils.equals(item.getFunName(), afterItem.getFunName());
    }

    /**
     * Stores the click day per slot for buildReplaceTime; positions other than 1 and 2 are
     * ignored.
     */
    public static void saveLastFunctionClickTime(int position) {
        PureSearchLog.logDebug(TAG, "saveLastFunctionClickTime: " + position);
        if (position == 1) {
            BrowserDataPersistHelper.getInstance().saveLong("first_function_last_click_time", TimeUtils.trimToDay(System.currentTimeMillis()));
        } else if (position == 2) {
            BrowserDataPersistHelper.getInstance().saveLong("second_function_last_click_time", TimeUtils.trimToDay(System.currentTimeMillis()));
        }
    }

    /**
     * The last chosen id is stored under the rule-position key so doAutoReplace can resume from
     * it, and the replace-from-front flag is cleared because a rotation has now run. With a null
     * editor nothing is saved.
     */
    private static void saveReplaceState(long id, int position, int configPosition) {
        SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
        boolean hasReplaceCanShowAnim = BrowserDataPersistHelper.getInstance().getBoolean("text_remind_show_anim", false);
        if (editor != null) {
            editor.putLong("ket_last_replace_index_id" + (configPosition == 0 ? "" : configPosition), id);
            editor.putBoolean("key_need_replace_from_front" + (configPosition == 0 ? "" : configPosition), false);
            // 判断文字提醒开关
            boolean replaceAnimSwitch = DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "replaceAnimSwitch", false);
            // The animation request is one-shot: it is set only when none is pending and the
            // remote switch is on, and it records the slot so the text hint appears at the right
            // place.
            if (!hasReplaceCanShowAnim && replaceAnimSwitch) {
                PureSearchLog.logDebug(TAG, "saveReplaceListState " + position);
                editor.putBoolean("text_remind_show_anim", true);
                editor.putInt("text_show_anim_position", position);
            }
            editor.apply();
        }
    }

    /**
     * Runs on the "AUTO_REPLACE" thread. A manual change by the user ("key_is_user_change") stops
     * all automatic replacement. Any exception is reported and ends the run.
     */
    public static void tryToAutoReplace(JSONObject jsonObject) {
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false)) {
                        PureSearchLog.logDebug(TAG, "tryToAutoReplace isChangeByUser");
                        return;
                    }
                    SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                    if (editor == null) {
                        PureSearchLog.logDebug(TAG, "sp edit is null");
                        return;
                    }
                    // 读取旧数据
                    List<ReplaceRule> oldConfigs = getAutoReplaceConfigs();

                    // 写 新数据
                    String functionAutoReplaceConfig = JsonParserUtils.getString("functionAutoReplaceConfigNew", jsonObject);
                    PureSearchLog.logDebug(TAG, "functionAutoReplaceConfig = " + functionAutoReplaceConfig);
                    List<ReplaceRule> newConfigs = JsonParserUtils.parseObjectByType(functionAutoReplaceConfig, new TypeToken<List<ReplaceRule>>() {
                    }.getType());
                    // The raw string is stored even if it does not parse, and
                    // getAutoReplaceConfigs then returns an empty list.
                    editor.putString("key_auto_replace_config", functionAutoReplaceConfig);
                    // With no rules, all three priority flags are reset.
                    if (BrowserUtils.isEmpty(newConfigs)) {
                        editor.putBoolean("key_is_replace_config_priority_higher", false);
                        editor.putBoolean("key_is_replace_config_priority_higher1", false);
                        editor.putBoolean("key_is_replace_config_priority_higher2", false);
                        editor.apply();
                        PureSearchLog.logDebug(TAG, "tryToAutoReplace config is null");
                        return;
                    }
                    for (ReplaceRule newConfig : newConfigs) {
                        if (newConfig == null) {
                            continue;
                        }
                        // A position 1 or 2 rule also resets the unsuffixed flag, and a position 0
                        // rule later in the list can set it again, so list order decides the final
                        // value.
                        if (newConfig.getPosition() == 1) {
                            editor.putBoolean("key_is_replace_config_priority_higher1", newConfig.getReplacePriority() == 1);
                            editor.putBoolean("key_is_replace_config_priority_higher", false);
                        }
                        if (newConfig.getPosition() == 2) {
                            editor.putBoolean("key_is_replace_config_priority_higher2", newConfig.getReplacePriority() == 1);
                            editor.putBoolean("key_is_replace_config_priority_higher", false);
                        }
                        if (newConfig.getPosition() == 0) {
                            editor.putBoolean("key_is_replace_config_priority_higher", newConfig.getReplacePriority() == 1);
                        }
                    }

                    String toolsLastUseTimeStr = JsonParserUtils.getString("toolsLastUseTime", jsonObject);
                    List<String> toolsLastUseTimes = JsonParserUtils.parseObjectByType(toolsLastUseTimeStr, new TypeToken<List<String>>() {
                    }.getType());

                    // Both writes are applied before the early returns below, so the stored config
                    // and dates stay current even when no replacement is tried.
                    editor.putString("key_net_use_function_time", toolsLastUseTimeStr);
                    editor.apply();
                    if (TextUtils.isEmpty(toolsLastUseTimeStr)) {
                        PureSearchLog.logDebug(TAG, "tryToAutoReplace toolsLastUseTimeStr is empty");
                        return;
                    }
                    //高配机型判断
                    if (CommonUtils.isHighMachineResource()) {
                        PureSearchLog.logDebug(TAG, "tryToAutoReplace isHighMachine return");
                        return;
                    }

                    // 校验配置是否有变化
                    if (!BrowserUtils.isEmpty(oldConfigs)) {
                        for (ReplaceRule newConfig : newConfigs) {
                            if (newConfig == null) {
                                continue;
                            }
                            boolean isSame = false;
                            for (ReplaceRule oldConfig : oldConfigs) {
                                if (oldConfig == null || newConfig.getPosition() != oldConfig.getPosition()) {
                                    continue;
                                }
                                // Matching positions with a different replace list restart that
                                // slot's rotation from the front, as do new positions below.
                                if (!newConfig.isSameReplace(oldConfig.getReplace())) {
                                    BrowserDataPersistHelper.getInstance().saveBoolean("key_need_replace_from_front" + (newConfig.getPosition() == 0 ? "" : newConfig.getPosition()), true);
                                }
                                isSame = true;
                            }
                            if (!isSame) {
                                BrowserDataPersistHelper.getInstance().saveBoolean("key_need_replace_from_front" + (newConfig.getPosition() == 0 ? "" : newConfig.getPosition()), true);
                            }
                        }
                    }

                    boolean isPriorityHigher = false;
                    // 判断ai推荐开关
                    boolean aiRecommendSwitch = DynamicConfigHelper.getConfigBoolean(PureSearchContext.getAppContext(), "recommendFunctionSwitch", false);

                    // One priority-1 rule is enough to make the whole run high priority.
                    for (ReplaceRule newConfig : newConfigs) {
                        if (newConfig == null) {
                            continue;
                        }
                        if (newConfig.getReplacePriority() == 1) {
                            isPriorityHigher = true;
                        }

                        PureSearchLog.logDebug(TAG, "AutoReplaceFunctionWithPriority config isPriorityHigher " + (newConfig.getReplacePriority() == 1) + " | position = " + newConfig.getPosition());

                    }

                    replaceWithPriority(isPriorityHigher, aiRecommendSwitch, newConfigs, toolsLastUseTimes);
                } catch (Exception e) {
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "autoReplace", e);
                }
            }
        }, "AUTO_REPLACE");
    }
}
