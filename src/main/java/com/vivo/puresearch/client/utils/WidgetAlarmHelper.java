/*
 * Collects and reports diagnostic values for search widgets, kept in one WidgetAlarmValue per
 * widget. buildPureSearchParam records the font scale and feature switch and turns the raw hot
 * word into "0", "-1" or "1". buildRuleResult compares those recorded values with live state from
 * FunctionPresenter and ToolsWidgetFunctionManger and stores rule codes. buildReportMap then
 * flattens everything into a string map. Rule codes can only differ from 0 once the hot word has
 * been normalized, so buildPureSearchParam should run before buildRuleResult. A static map keyed
 * by app widget id lets callers keep each widget's latest value between these steps.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.VoiceSearchManager;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.manager.VTouchScanHelper;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetAlarmHelper {

    /**
     * Shared across all callers and keyed by app widget id; every accessor recreates the map if it
     * has become null.
     */
    private static volatile ConcurrentHashMap<Integer, WidgetAlarmValue> alarmValues = new ConcurrentHashMap<>();

    /**
     * Fills widgetAlarmValue in place. If an exception is thrown partway, for example from a null
     * context, it is logged and the fields set so far stay set.
     */
    public static void buildPureSearchParam(final Context context, int providerFrom, WidgetAlarmValue widgetAlarmValue) {
        try {
            //systemFontScale
            widgetAlarmValue.setSystemFontScale(context.getResources().getConfiguration().fontScale);
            //hotWordSwitch
            widgetAlarmValue.setHotWordSwitch(FunctionPresenter.getInstance().isFeatureEnabled());
            //hotWord
            if (providerFrom == 1) {
                // Provider 1 treats an empty word, or the widget's own placeholder text, as "no
                // hot word" and stores "0".
                if (TextUtils.isEmpty(widgetAlarmValue.getHotWord()) || TextUtils.equals(widgetAlarmValue.getHotWord(),
                        context.getString(R.string.widget_provider_pure_search))) {
                    widgetAlarmValue.setHotWord("0");
                }
                else {
                    // "-1" is kept as a distinct state. Any other real word collapses to "1", so
                    // the reported value never carries the word text itself.
                    if (TextUtils.equals(widgetAlarmValue.getHotWord(), "-1")) {
                        widgetAlarmValue.setHotWord("-1");
                    }
                    else {
                        widgetAlarmValue.setHotWord("1");
                    }

                }
            }
            else {
                // Every provider other than 1 compares against the three default search-box
                // strings, including the auto-match variants, instead of the widget placeholder.
                if (TextUtils.isEmpty(widgetAlarmValue.getHotWord()) || TextUtils.equals(widgetAlarmValue.getHotWord(),
                        context.getString(R.string.browser_box_hotwords_default)) || TextUtils.equals(widgetAlarmValue.getHotWord(),
                        context.getString(R.string.browser_box_hotwords_default_auto_match)) || TextUtils.equals(widgetAlarmValue.getHotWord(),
                        context.getString(R.string.browser_box_hotwords_default_auto_match_ai))) {
                    widgetAlarmValue.setHotWord("0");
                }
                else {
                    if (TextUtils.equals(widgetAlarmValue.getHotWord(), "-1")) {
                        widgetAlarmValue.setHotWord("-1");
                    }
                    else {
                        widgetAlarmValue.setHotWord("1");
                    }

                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WidgetAlarmHelper", "catch exception when buildPureSearchParam", e);
        }
    }

    /**
     * 构建上报的参数
     */
    public static void buildReportMap(Map<String, String> data, WidgetAlarmValue mAlarmModelValue, boolean isRuleParam) {
        // A null value leaves data untouched; data itself must be non-null and mutable.
        if (null == mAlarmModelValue) {
            return;
        }
        // If an exception is thrown after some puts, it is logged and data is left partly filled.
        try {
            //widget x y height width
            data.put("x", String.valueOf(mAlarmModelValue.getWidgetX()));
            data.put("y", String.valueOf(mAlarmModelValue.getWidgetY()));
            data.put("width", String.valueOf(mAlarmModelValue.getWidgetWidth()));
            data.put("height", String.valueOf(mAlarmModelValue.getWidgetHeight()));


            //搜索框尺寸hotWordSize
            data.put("hotWordSize", mAlarmModelValue.getHotWordSize() + "");
            //系统字体大小systemFontScale
            data.put("systemFontScale", mAlarmModelValue.getSystemFontScale() + "");
            //热词开关hotWordSwitch
            data.put("hotWordSwitch", mAlarmModelValue.isHotWordSwitch() + "");
            data.put("hotWord", mAlarmModelValue.getHotWord());

            // 是否为规则上报
            if (isRuleParam) {
                // The rule fields are added only for rule reports. They hold whatever
                // buildRuleResult stored last, or the WidgetAlarmValue defaults if it never ran.
                data.put("isRefresh", mAlarmModelValue.isNeedRefresh() + "");
                data.put("rule_hot_word", mAlarmModelValue.getHotWordRuleResult());
                data.put("rule_big_font", mAlarmModelValue.getBigFonRuleResult() + "");
            }

        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WidgetAlarmHelper", "catch exception when buildReportMap", e);
        }
    }

    /**
     * 构建规则结果
     */
    public static void buildRuleResult(int providerFrom, String exceptionStack, WidgetAlarmValue widgetAlarmValue) {

        // A null value is ignored. Otherwise both rule results are recomputed from the value's
        // recorded hot word and font state and written back into it.
        if (null == widgetAlarmValue) {
            return;
        }

        try {
            // rule_hot_word  默认值 0，针对热词开关和热词规则不匹配，正常结果值（热词开关-热词卡片数据-热词不一致)
            widgetAlarmValue.setHotWordRuleResult(getHotWordRuleResult(providerFrom, widgetAlarmValue.getHotWord()));

            // rule_big_font 默认值 0，否则异常值，如异常值2，则为第二个区域异常
            widgetAlarmValue.setBigFonRuleResult(getBigFontRuleResult(providerFrom, widgetAlarmValue));
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WidgetAlarmHelper", "catch exception when buildRuleResult", e);
        }
    }

    /**
     * 热词规则结果计算
     */
    public static String getHotWordRuleResult(int providerFrom, String hotWordRawDate) {

        // 热词为-1时直接返回正常状态码
        if (TextUtils.equals(hotWordRawDate, "-1")) {
            // A hot word of "-1" is never checked against the switch.
            return String.valueOf(0);
        }

        // Only providers 6, 1 and 2 are checked; every other provider gets "0".
        if (providerFrom == 6 || providerFrom == 1 || providerFrom == 2) {
            StringBuilder hotWordTips = new StringBuilder();
            HotWordsInfo dynamicConfig = FunctionPresenter.getInstance().getBrowserBridge();
            // Hot-word config counts as present only when it has a request id and a non-empty word
            // list.
            boolean hotWordFlag = dynamicConfig != null && !TextUtils.isEmpty(dynamicConfig.requestId) && !BrowserUtils.isEmpty(dynamicConfig.hotWordsList);
            List<HotWordBean> hotwordCards = FunctionPresenter.getInstance().getHotwordCards();
            boolean hotWordCardFlag = hotwordCards != null && hotwordCards.size() > 0;

            // Mismatch: the widget showed no word ("0") while the feature is on. The four-digit
            // code is switch, config flag, card flag, shown flag; for example, config present and
            // no cards gives "1100".
            if (TextUtils.equals(hotWordRawDate, "0") && FunctionPresenter.getInstance().isFeatureEnabled()) {
                hotWordTips.append("1");
                hotWordTips.append(hotWordFlag ? "1" : "0");
                hotWordTips.append(hotWordCardFlag ? "1" : "0");
                hotWordTips.append("0");
                return hotWordTips.toString();
            }
            else if (TextUtils.equals(hotWordRawDate, "1") && !FunctionPresenter.getInstance().isFeatureEnabled()) {
                hotWordTips.append("0");
                hotWordTips.append(hotWordFlag ? "1" : "0");
                hotWordTips.append(hotWordCardFlag ? "1" : "0");
                hotWordTips.append("1");
                return hotWordTips.toString();
            }
        }

        // Consistent states, and any hot word other than "0" or "1", report "0".
        return String.valueOf(0);
    }

    /**
     * 大字体场景下的规则结果计算
     */
    public static int getBigFontRuleResult(int providerFrom, WidgetAlarmValue widgetAlarmValue) {
        // 该规则只判断 providerFrom 为 6 和 2 的小部件
        if (providerFrom != 6 && providerFrom != 2) {
            // Providers other than 6 and 2 always pass this rule.
            return 0;
        }

        // Only large fonts are checked. For example, a scale of 1.0 returns 0, while 1.12 goes on
        // to the item checks.
        if (widgetAlarmValue.getSystemFontScale() < 1.119F) {
            return 0;
        }

        FunctionConfigItem mFirstRemindItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem mSecondRemindItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        // An entry counts as hidden if the big-font rule hides it or the device lacks the function
        // it needs.
        boolean isHideRightJoviItem = FunctionRemindManager.shouldHideBigFontItem(mFirstRemindItem) || !isSupportRightFunction(mFirstRemindItem);
        boolean isHideRightScanItem = FunctionRemindManager.shouldHideBigFontItem(mSecondRemindItem) || !isSupportRightFunction(mSecondRemindItem);

        // 判断Jovi搜索是否一致
        if (mFirstRemindItem != null) {
            // A recorded value of -1 means the widget stored no state, so that item is skipped.
            if (widgetAlarmValue.isHideRightJoviItem() != -1) {
                // A recorded 0 stands for "hidden". For example, a computed hidden=true with a
                // recorded 1 gives true != false, so the result is 1.
                if (isHideRightJoviItem != (widgetAlarmValue.isHideRightJoviItem() == 0)) {
                    // 当前状态与小部件记录的状态不一致，返回1
                    return 1;
                }
            }
        }

        // 判断扫码搜索是否一致
        if (mSecondRemindItem != null) {
            if (widgetAlarmValue.isHideRightScanItem() != -1) {
                // Same mapping as above, since !(x != 0) is x == 0. The Jovi item is checked
                // first, so when both items disagree the result is 1, not 2.
                if (isHideRightScanItem != !(widgetAlarmValue.isHideRightScanItem() != 0)) {
                    // 当前状态与小部件记录的状态不一致，返回2
                    return 2;
                }
            }
        }

        return 0;
    }

    /**
     * 判断产品是否支持对应的功能，如果不支持需要隐藏对应的入口
     *
     * @param stringFunctionConfigItem 要判断的卡片配置信息
     * @return 返回是否应该显示对应的入口，true表示显示，false表示隐藏
     */
    public static boolean isSupportRightFunction(FunctionConfigItem stringFunctionConfigItem) {
        // A missing config item never causes an entry to be hidden.
        if (stringFunctionConfigItem == null) {
            return true;
        }

        // dpLinkType 10 needs V-Touch scanning and a Jovi item needs a voice search provider. If a
        // check throws, the exception is logged and the entry stays shown.
        try {
            //扫码搜索功能处理
            if (stringFunctionConfigItem.getDpLinkType() == 10 && !VTouchScanHelper.isSupportVTouch(PureSearchContext.getAppContext())) {
                // 不支持扫码的情况下，隐藏对应入口
                return false;
            }

            //语音搜索功能
            if (stringFunctionConfigItem.isJovi() && !VoiceSearchManager.getInstance(PureSearchContext.getAppContext()).isAnyVoiceSearchSupported()) {
                // 不支持语音搜索的情况下，隐藏对应入口
                return false;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WidgetAlarmHelper", "catch exception when isSupportRightFunction", e);
        }

        return true;
    }

    /**
     * Returns null for an unknown id. If the map was null it is recreated empty, and null is still
     * returned.
     */
    public static WidgetAlarmValue getAlarmValue(int appWidgetId) {
        if (null == alarmValues) {
            alarmValues = new ConcurrentHashMap<>();
            return null;
        } else {
            return alarmValues.get(appWidgetId);
        }
    }

    /**
     * Replaces any value already stored for the same widget id.
     */
    public static void putAlarmValue(int appWidgetId, WidgetAlarmValue widgetAlarmValue) {
        if (null == alarmValues) {
            alarmValues = new ConcurrentHashMap<>();
        }
        alarmValues.put(appWidgetId, widgetAlarmValue);
    }

    /**
     * Removing an unknown id is a no-op.
     */
    public static void removeAlarmValue(int appWidgetId) {
        if (null == alarmValues) {
            alarmValues = new ConcurrentHashMap<>();
        } else {
            alarmValues.remove(appWidgetId);
        }
    }
}
