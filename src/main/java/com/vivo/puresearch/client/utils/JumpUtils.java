/*
 * Builds the launch data for opening the browser when a hot word on a launcher widget is tapped,
 * then starts the browser with it. skipToBrowser reads the current hot-word list and search engine
 * info. It calls buildSortList to rotate the list so the clicked word, or an inserted
 * burst-hotspot word, comes first. It then writes the word, search and report data into two JSON
 * strings. The append helpers add extra fields for space-clean and text-remind beans to the word
 * object. startBrowserActivity packs both strings and persisted widget settings into an Intent,
 * may redirect it to a left-icon landing page through getLeftIconPage, and reports the click on
 * TaskExecutor's background thread.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.HotWordsInfo.HotWordsItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBrowserBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBrowserBean;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.LeftCustomIconConfig;

import app.task2.TaskExecutor;
import app.report.ReportHandleHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless static helpers with no fields, so every value comes from the parameters or from
 * BrowserDataPersistHelper's persisted settings.
 */
public class JumpUtils {

    /**
     * 跳转到浏览器热词页面
     *
     * @param hotWordsInfo             当前列表请求出来的热词数据
     * @param lastHotWordsInfo         上一个热词数据
     * @param clickIndex               点击磁贴的时候当前被选中的热词id
     * @param widgetStyle              当前组件播放的样式名
     * @param isEngineClick            是否是点击了搜索引擎，用来区分点击了搜索引擎的热词跳转，还是普通的热词跳转
     * @param exposureTime             当前热词的曝光时间
     * @param currentWord              当前的词条显示内容
     * @param expSub                   曝光页来源
     * @param fontSize                 字体大小
     * @param isShowCustomIcon         当前是否显示左侧定制icon
     * @param requestSuccessed         请求是成功还是失败
     * @param clickedBean              当前点击的对象，如果是清理空间或者是提醒词需要用到这个
     * @param preShowNotConsumeWord    上一条词条，预览词条没有被消耗，这种只是本地数据
     */
    public static void skipToBrowser(Context context, HotWordsInfo hotWordsInfo,
            HotWordsInfo lastHotWordsInfo,
            SearchEngineInfo searchEngineInfo, int clickIndex,
            List<Integer> preHotWordTypeJsonArray, String reportPlace, String widgetStyle,
            boolean isContainsDirectButton, BrowserDataPersistHelper app_widget_OS_VERSION_2,
            int originLetterCacheValue, boolean unusedFlag, int widgetId, String unusedText,
            String unusedExtraText, int providerStyle, boolean isEngineClick, int widgetShowIndex,
            long exposureTime, HotWordBean currentBean, String currentWord, HotWordBean lastBean,
            String expSub, int fontSize, boolean isShowCustomIcon, int expCount,
            boolean requestSuccessed, HotWordBean clickedBean, HotWordBean preShowNotConsumeWord,
            int realRank, String hotWordUuId) {
        // Both infos are logged before the null check, so a null one still shows in debug output;
        // each call is guarded because either may be null here.
        if (hotWordsInfo != null) {
            hotWordsInfo.logItems();
        }
        if (searchEngineInfo != null) {
            searchEngineInfo.logFields();
        }
        // Without both infos no payload can be built, so the method returns without starting the
        // browser at all.
        if (hotWordsInfo == null || searchEngineInfo == null) {
            PureSearchLog.logDebug("JumpUtils",
                    "skipToBrowser,hotWordsInfo==null||searchEngineInfo==null,return!");
            return;
        }

        String dataVer = hotWordsInfo.dataVer;
        String searchEngineDataVer = searchEngineInfo.dataVer;
        String searchEngineID = searchEngineInfo.id;
        // Shallow copy of the response list; sorting, report lookups and the later empty-list
        // checks all read this copy rather than hotWordsInfo.hotWordsList.
        List<HotWordsItem> hotWordsList = new ArrayList<>(hotWordsInfo.hotWordsList);

        // jsonObject becomes the "request_launch" extra and holds only the "word" and "search"
        // keys; wordJsonObject and searchJsonObject are filled separately and attached to it.
        JSONObject jsonObject = new JSONObject();
        JSONObject wordJsonObject = new JSONObject();
        JSONObject searchJsonObject = new JSONObject();
        // The id array and the value array are filled in the same rotated order, so index i in
        // each describes the same hot word.
        JSONArray preHotWordIDJsonArray = new JSONArray();
        JSONArray preHotWordJsonArray = new JSONArray();
        JSONArray preNotConfirmIDArray = new JSONArray();

        // Starts from the shared report parameters and collects every click field below; its
        // string form becomes the "launch_pendant_jump_browser" extra.
        JSONObject reportJsonObject = ReportHelper.getCommonParams();

        List<HotWordsItem> sortedHotWordList = new ArrayList<>();

        try {
            HotWordsItem lastHotWordItem = null;
            if (!BrowserUtils.isEmpty(hotWordsList)) {
                // Only a clicked bean of word type 0 is looked up in the list, by matching item id
                // against clickIndex, so clickIndex is an id, not a list position; topword_rank
                // reports that id as a string.
                if (clickedBean != null && clickedBean.getWordType() == 0) {
                    for (int index = 0; index < hotWordsList.size(); index++) {
                        HotWordsItem hotWordsItem = hotWordsList.get(index);
                        if (hotWordsItem != null && hotWordsItem.id == clickIndex) {
                            reportJsonObject.put("topword", hotWordsItem.word);
                            reportJsonObject.put("topword_rank", String.valueOf(clickIndex));
                            reportJsonObject.put("request_id", hotWordsInfo.requestId);

                            try {
                                // The item's value is parsed as JSON; true for isShowVideoTag
                                // reports 2, otherwise 1. A parse failure is only logged, and
                                // topword, topword_rank and request_id already put stay in the
                                // report.
                                JSONObject valueJson = new JSONObject(hotWordsItem.value);
                                boolean isShowVideoTag = JsonParserUtils
                                        .getBoolean("isShowVideoTag", valueJson);
                                reportJsonObject.put("isShowVideoTag", isShowVideoTag ? 2 : 1);
                            } catch (Exception e) {
                                PureSearchLog.logDebug("JumpUtils", "parse text prompt error");
                            }
                            // The first item with a matching id wins; later duplicates of the same
                            // id are ignored.
                            break;
                        }
                    }
                } else if (clickedBean != null) {
                    reportJsonObject.put("topword", clickedBean.mHotWord);
                }

                // Rotated list, e.g. ids [10,11,12,13] with clickIndex 12 in normal mode gives
                // [12,13,10,11]; null items are dropped unless the id was not found.
                List<HotWordsItem> sortResult = buildSortList(hotWordsList, clickIndex, currentBean, lastBean);
                if (!BrowserUtils.isEmpty(sortResult)) {
                    sortedHotWordList.addAll(sortResult);
                }

                if (!BrowserUtils.isEmpty(sortedHotWordList)) {
                    for (int i = 0; i < sortedHotWordList.size(); i++) {
                        preHotWordIDJsonArray.put(i, sortedHotWordList.get(i).id);
                        preHotWordJsonArray.put(i, sortedHotWordList.get(i).value);
                    }
                }
                // Types from the previous list are copied into preIds unchanged and in the same
                // order.
                if (!BrowserUtils.isEmpty(preHotWordTypeJsonArray)) {
                    for (int i = 0; i < preHotWordTypeJsonArray.size(); i++) {
                        Integer type = preHotWordTypeJsonArray.get(i);
                        preNotConfirmIDArray.put(i, type);
                    }
                }

                //确定上一条被点击的词条以及所在的请求是什么
                if (lastBean != null && !TextUtils.isEmpty(lastBean.mHotWord)) {
                    // The last shown word is matched to the previous response by word text, not by
                    // id, and the first equal word is taken.
                    String hotWord = lastBean.mHotWord;
                    if (lastHotWordsInfo != null && !BrowserUtils
                            .isEmpty(lastHotWordsInfo.hotWordsList)) {
                        for (HotWordsItem hotWordsItem : lastHotWordsInfo.hotWordsList) {
                            if (TextUtils.equals(hotWord, hotWordsItem.word)) {
                                lastHotWordItem = hotWordsItem;
                                break;
                            }
                        }
                    }
                }
            } else {
                // With an empty list the three top-word fields are still sent, as empty strings.
                reportJsonObject.put("topword", "");
                reportJsonObject.put("topword_rank", "");
                reportJsonObject.put("request_id", "");
            }

            searchJsonObject.put("dataVer", searchEngineDataVer);
            searchJsonObject.put("id", searchEngineID);
            // The full word block is built only when at least one id came out of the sort;
            // otherwise only clean or remind clicks get a reduced word block below.
            if (preHotWordIDJsonArray.length() > 0) {
                wordJsonObject.put("dataVer", dataVer);
                wordJsonObject.put("hotWordType", 0);
                wordJsonObject.put("ids", preHotWordIDJsonArray);
                wordJsonObject.put("hotwords", preHotWordJsonArray);
                wordJsonObject.put("exposure_time", exposureTime);
                wordJsonObject.put("preIds", preNotConfirmIDArray);
                // showWord is always sent empty, while the displayed text goes in showWordReal.
                wordJsonObject.put("showWord", "");
                wordJsonObject.put("showWordReal", currentWord);
                wordJsonObject.put("hotWord_uuid", hotWordUuId);
                //用于提醒词清理空间上报
                appendSpaceCleanWord(wordJsonObject, clickedBean);
                appendTextRemindWord(wordJsonObject, clickedBean);
                appendPreShowSpaceCleanWord(wordJsonObject, preShowNotConsumeWord);
                appendPreShowTextRemindWord(wordJsonObject, preShowNotConsumeWord);
                // lastWord is only added when the not-yet-consumed preview word has type 0 and the
                // previous item was found in the previous response.
                if (preShowNotConsumeWord != null && preShowNotConsumeWord.getWordType() == 0 && lastBean != null && lastHotWordItem != null && lastHotWordsInfo != null) {
                    // True when the current and previous responses carry different request ids.
                    // The bean's own request id and data version are then preferred, falling back
                    // to the previous response's values.
                    boolean lastIsInLastRequeset = !TextUtils.equals(hotWordsInfo.requestId, lastHotWordsInfo.requestId);
                    if (lastIsInLastRequeset) {
                        String lastRequestId = "";
                        if (!TextUtils.isEmpty(lastBean.getRequestId())) {
                            lastRequestId = lastBean.getRequestId();
                        } else {
                            lastRequestId = lastHotWordsInfo.requestId;
                        }

                        String lastDataVer = "";
                        if (!TextUtils.isEmpty(lastBean.getDataVer())) {
                            lastDataVer = lastBean.getDataVer();
                        } else {
                            lastDataVer = lastHotWordsInfo.dataVer;
                        }
                        // If either value is still empty after the fallback, none of the last-word
                        // fields are added for a different-request word, not even lastWord.
                        if (!TextUtils.isEmpty(lastRequestId) && !TextUtils.isEmpty(lastDataVer)) {
                            wordJsonObject.put("lastWordIsInLastRequest", true);
                            wordJsonObject.put("lastDataVer", lastDataVer);
                            reportJsonObject.put("last_request_id", lastRequestId);
                            wordJsonObject.put("lastWord", lastHotWordItem.value);
                        }
                    } else {
                        // When both responses share a request id, only the previous item's value
                        // is sent, without lastDataVer or last_request_id.
                        wordJsonObject.put("lastWord", lastHotWordItem.value);
                    }
                    PureSearchLog.logDebug("JumpUtils", "preShowNotConsumeWord is last " + lastIsInLastRequeset + " title " + lastBean.getHotWord() + " requestId " + lastBean.getRequestId() + " dateVer " + lastBean.getDataVer());
                }
                jsonObject.put("word", wordJsonObject);
            } else {
                // With no sorted ids, only a space-clean or text-remind click produces a "word"
                // key, holding dataVer and that bean's click data; any other click sends no "word"
                // key.
                if (clickedBean instanceof SpaceCleanBean
                        || clickedBean instanceof TextRemindWordBean) {
                    reportJsonObject.put("topword", clickedBean.mHotWord);
                    //附带清理空间和提醒词为最热点上报
                    wordJsonObject.put("dataVer", dataVer);
                    if (clickedBean instanceof SpaceCleanBean) {
                        // A space-clean bean with mFunctionType 1 gives "7", any other value gives
                        // "8". The general click_sub step below overwrites this and then puts back
                        // the same bean-based value.
                        reportJsonObject.put("click_sub",
                                ((SpaceCleanBean) clickedBean).mFunctionType == 1 ?
                                        "7" :
                                        "8");
                        appendSpaceCleanWord(wordJsonObject, clickedBean);
                    } else {
                        reportJsonObject.put("click_sub",
                                ((TextRemindWordBean) clickedBean).function);
                        appendTextRemindWord(wordJsonObject, clickedBean);
                    }
                    jsonObject.put("word", wordJsonObject);
                }
            }

            PureSearchLog.logDebug("JumpUtils",
                    "----------BBBB----------------跳转浏览器的数据-------------------------");
            PureSearchLog.logDebug("JumpUtils",
                    "----------BBBB----------preHotWordIDJsonArray:" + preNotConfirmIDArray
                            .toString());

            // The search block is always attached, even when no word block was added.
            jsonObject.put("search", searchJsonObject);

            // Default click_sub rules: a non-empty reportPlace gives "5", else an empty list gives
            // "2", else "1". Clean and remind beans then override it, e.g. a SpaceCleanBean with
            // mFunctionType 1 and reportPlace "x" ends as "7".
            String clickSub = "1";
            if (!TextUtils.isEmpty(reportPlace)) {
                clickSub = "5";
            } else {
                // 如果此时热词列表为空，点击上报打开方式为2
                if (BrowserUtils.isEmpty(hotWordsList)) {
                    clickSub = "2";
                }
            }
            reportJsonObject.put("click_sub", clickSub);

            //如果点击的是清理空间或者提示词
            if (clickedBean instanceof SpaceCleanBean) {
                reportJsonObject.put("click_sub",
                        ((SpaceCleanBean) clickedBean).mFunctionType == 1 ?
                                "7" :
                                "8");
            }
            if (clickedBean instanceof TextRemindWordBean) {
                reportJsonObject.put("click_sub", ((TextRemindWordBean) clickedBean).function);
            }
            // The exposure time is reported on every path, while exp_count is only sent together
            // with a non-empty exp_sub.
            reportJsonObject.put("pendant_current_exposure_duration", exposureTime);
            if (!TextUtils.isEmpty(expSub)) {
                reportJsonObject.put("exp_sub", expSub);
                reportJsonObject.put("exp_count", expCount);
            }

            // iconType priority is the word's own icon info type, then 4 if a guide icon can show,
            // then the config icon id. is_algorithm is sent whenever a left icon config exists and
            // the custom icon is shown.
            if (isShowCustomIcon && currentBean != null
                    && currentBean.getLeftCustomIconConfig() != null) {
                if (currentBean.getWordInfos() != null
                        && currentBean.getWordInfos().getIconInfo() != null) {
                    reportJsonObject.put("iconType", currentBean.getWordInfos().getIconInfo().mType);
                } else if (currentBean.canShowGuideIcon()) {
                    reportJsonObject.put("iconType", 4);
                } else {
                    reportJsonObject.put("iconType",
                            currentBean.getLeftCustomIconConfig().getIconId());
                }
                reportJsonObject
                        .put("is_algorithm",
                                currentBean.getLeftCustomIconConfig().getRecIconJudge());
            }
            /**是否为常驻**/
            if (clickedBean != null && clickedBean.canPermanent()) {
                // The resident fields are only added for beans that report canPermanent, so
                // non-resident clicks omit all three keys.
                reportJsonObject.put("is_resident_word", 1);
                reportJsonObject.put("resident_time_calculation_type", clickedBean.getResidentType());
                reportJsonObject.put("resident_time", clickedBean.getResidentTimeSec());
            }
            // -1 means no font size is known, and the key is omitted.
            if (fontSize != -1) {
                reportJsonObject.put("font_size", fontSize);
            }
            reportJsonObject.put("requestStatus", requestSuccessed ? 1 : 0);
            // For the style named "app_widget_OS_VERSION_2_STYLE", is_change is "0" once the
            // browser has been used and "1" before. Every other style reports "1" when the widget
            // should refresh for this widgetId.
            String isChange = "1";
            if (TextUtils.equals(widgetStyle, "app_widget_OS_VERSION_2_STYLE")) {
                isChange = BrowserConfigManager.getInstance().isBrowserUsed() ? "0" : "1";
            } else {
                isChange =
                        AppWidgetStyleManager.getInstance().shouldRefreshWidget(widgetId) ?
                                "1" :
                                "0";
            }
            reportJsonObject.put("is_change", isChange);
            reportJsonObject.put("real_rank", realRank);
            PureSearchLog.logDebug("JumpUtils", "key_real_rank: " + realRank);
            // Reads a persisted boolean through the passed helper; this runs inside the try, so
            // any exception here lands in the catch, which still launches the browser.
            reportJsonObject.put("switch_state", app_widget_OS_VERSION_2
                    .getBoolean("key_show_anim_when_pure_search_exit",
                            false) ? 1 : 0);
            reportJsonObject.put("hotWord_uuid", hotWordUuId);

            // The browser starts before any background reporting is queued, so report work never
            // delays the launch.
            startBrowserActivity(context, jsonObject.toString(), reportJsonObject.toString(),
                    reportPlace, widgetStyle, isContainsDirectButton, app_widget_OS_VERSION_2,
                    originLetterCacheValue, providerStyle, isEngineClick, widgetShowIndex, widgetId,
                    currentBean, isShowCustomIcon);
            // A click made while the list was empty sends a diagnostic record on a background
            // thread. The fields are joined by "-|-" and end with the persisted info's cache key,
            // or its request id when the key is empty.
            if (clickedBean != null && (BrowserUtils.isEmpty(hotWordsList))) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringBuilder actionRecordBuilder = new StringBuilder();
                            actionRecordBuilder
                                    .append("no_find_data_list")
                                    .append("-|-")
                                    .append(clickedBean.mHotWord)
                                    .append("-|-")
                                    .append(clickedBean.getRequestId())
                                    .append("-|-")
                                    .append(clickedBean.mHotWordId)
                                    .append("-|-");
                            HotWordsInfo info = BrowserDataPersistHelper.getInstance()
                                    .getHotWordsInfo(false);
                            if (info != null) {
                                if (!TextUtils.isEmpty(info.cacheKey)) {
                                    actionRecordBuilder.append(info.cacheKey);
                                } else {
                                    actionRecordBuilder.append(info.requestId);
                                }
                            }
                            ReportHandleHelper
                                    .reportPendantAction(context, actionRecordBuilder.toString(),
                                            providerStyle, widgetStyle);
                        } catch (Exception e) {
                            // Failures on the background thread are only reported and never reach
                            // the caller.
                            CommonUtils.reportException(context, null,
                                    "JumpUtils reportSkipToBrowserError", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building JSON still launches the browser, with whatever keys
            // were put before the failure, and then reports the exception message.
            PureSearchLog
                    .logDebug("JumpUtils",
                            "skipToBrowser failed,json exception,e.getmessage = " + e.getMessage());
            startBrowserActivity(context, jsonObject.toString(), reportJsonObject.toString(),
                    reportPlace, widgetStyle, isContainsDirectButton, app_widget_OS_VERSION_2,
                    originLetterCacheValue, providerStyle, isEngineClick, widgetShowIndex, widgetId,
                    currentBean, isShowCustomIcon);
            // The exception is copied into a final local so the anonymous Runnable can capture it.
            final Exception finalE1 = e;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReportHandleHelper
                                .reportPendantAction(context, finalE1.getMessage(), providerStyle,
                                        widgetStyle);
                    } catch (Exception e1) {
                        CommonUtils
                                .reportException(context, null, "JumpUtils reportSkipToBrowserByDefault",
                                        e1);
                    }
                }
            });
        }

    }

    /**
     * Adds "clickTextRemindWord" as a JSON string, not a nested object, built from the converted
     * remind bean. Null or other bean types add nothing, and errors are logged and swallowed, so
     * the key may be missing.
     */
    public static void appendTextRemindWord(JSONObject wordJsonObject, HotWordBean currentBean) {
        try {
            if (currentBean instanceof TextRemindWordBean) {
                TextRemindWordBrowserBean browserBean = new TextRemindWordBrowserBean();
                browserBean.transToBrowserBean((TextRemindWordBean) currentBean);
                wordJsonObject.put("clickTextRemindWord",
                        JsonParserUtils.toJsonString(browserBean));
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("JumpUtils", "appendClickTextRemindWord error", e);
        }
    }

    /**
     * Adds "clickCleanSpaceWord" as a JSON string built from four fields of a space-clean bean;
     * other types or null add nothing, and any exception is only logged.
     */
    public static void appendSpaceCleanWord(JSONObject wordJsonObject, HotWordBean currentBean) {
        try {
            SpaceCleanBrowserBean browserBean = null;
            if (currentBean instanceof SpaceCleanBean) {
                SpaceCleanBean spaceCleanBean = (SpaceCleanBean) currentBean;
                browserBean = new SpaceCleanBrowserBean(spaceCleanBean.mFunctionType,
                        spaceCleanBean.mShowClearPlaceType, spaceCleanBean.getBrowserShowTitle(),
                        spaceCleanBean.mClickText);
            }
            if (browserBean != null) {
                wordJsonObject.put("clickCleanSpaceWord",
                        JsonParserUtils.toJsonString(browserBean));
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("JumpUtils", "appendClickSpecialWord error", e);
        }
    }

    /**
     * Returns true whenever no exception occurs, including when nothing was added because the bean
     * is not a space-clean bean; false only after an exception. Callers here ignore the result.
     */
    public static boolean appendPreShowSpaceCleanWord(JSONObject wordJsonObject, HotWordBean currentBean) {
        try {
            SpaceCleanBrowserBean browserBean = null;
            if (currentBean instanceof SpaceCleanBean) {
                SpaceCleanBean spaceCleanBean = (SpaceCleanBean) currentBean;
                browserBean = new SpaceCleanBrowserBean(spaceCleanBean.mFunctionType,
                        spaceCleanBean.mShowClearPlaceType, spaceCleanBean.getBrowserShowTitle(),
                        spaceCleanBean.mClickText);
            }
            if (browserBean != null) {

                wordJsonObject.put("preShowCleanSpaceWord",
                        JsonParserUtils.toJsonString(browserBean));
            }
            return true;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("JumpUtils", "appendClickSpecialWord error", e);
        }
        return false;
    }

    /**
     * Same as appendTextRemindWord but for the preview word that was not consumed, stored under
     * "preShowTextRemindWord".
     */
    public static void appendPreShowTextRemindWord(JSONObject wordJsonObject, HotWordBean currentBean) {
        try {
            if (currentBean instanceof TextRemindWordBean) {
                TextRemindWordBrowserBean browserBean = new TextRemindWordBrowserBean();
                browserBean.transToBrowserBean((TextRemindWordBean) currentBean);
                wordJsonObject.put("preShowTextRemindWord",
                        JsonParserUtils.toJsonString(browserBean));
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("JumpUtils", "appendClickTextRemindWord error", e);
        }
    }

    /**
     * Rotates the list so a chosen item leads while keeping the cyclic order, dropping nulls. In
     * burst-hotspot mode it starts after the last real word and moves the clickId item to the
     * head. Example: ids [10,11,12,13], last id 11, clickId 10 gives [12,13,10,11], then
     * [10,12,13,11].
     */
    public static List<HotWordsItem> buildSortList(List<HotWordsItem> hotWordsList, int clickId,
            HotWordBean currentBean, HotWordBean lastRealHotWordBean) {
        List<HotWordsItem> sortedList = new ArrayList<>();
        boolean isInsertBigHotSpotWord = false;
        if (BrowserUtils.isEmpty(hotWordsList)) {
            PureSearchLog.logDebug("JumpUtils", "buildSortList hotWordsList is empty");
            return sortedList;
        }
        int startIndex = -1;
        int lastId = -1;
        // Burst-hotspot mode needs the current bean flagged as inserted and both beans sharing a
        // request id; otherwise the normal mode starts at clickId.
        if (currentBean != null
                && currentBean.mIsInsertBigHotSpot
                && lastRealHotWordBean != null
                && TextUtils
                .equals(currentBean.getRequestId(), lastRealHotWordBean.getRequestId())) {
            //如果当前是插入了大范围热点词条，则找到上一个词条，从上一个词条的下一个开始
            lastId = lastRealHotWordBean.mId;
            isInsertBigHotSpotWord = true;
            PureSearchLog.logDebug("JumpUtils", "buildSortList insert lastId:" + lastId);
            for (int i = 0; i < hotWordsList.size(); i++) {
                HotWordsItem item = hotWordsList.get(i);
                if (item != null && item.id == lastId) {
                    // When the last real word is the final item, rotation wraps to index 0, so the
                    // output matches the input order apart from dropped nulls.
                    if (i == hotWordsList.size() - 1) {
                        startIndex = 0;
                        PureSearchLog.logDebug("JumpUtils", "buildSortList insert startIndex = 0");
                    } else {
                        startIndex = i + 1;
                        PureSearchLog.logDebug("JumpUtils", "buildSortList insert startIndex = 0");
                    }
                    break;
                }
            }
        } else {
            lastId = clickId;
            PureSearchLog.logDebug("JumpUtils", "buildSortList normal clickId:" + clickId);
            for (int i = 0; i < hotWordsList.size(); i++) {
                HotWordsItem item = hotWordsList.get(i);
                if (item != null && item.id == lastId) {
                    startIndex = i;
                    break;
                }
            }
        }
        PureSearchLog.logDebug("JumpUtils",
                "buildSortList startIndex = " + startIndex + " size = " + hotWordsList.size());
        // An id that is not found makes the input list object itself the result, in original order
        // and with any null items.
        if (startIndex < 0 || startIndex >= hotWordsList.size()) {
            PureSearchLog.logDebug("JumpUtils", "we can not find currentid in hotWordsInfo");
            sortedList = hotWordsList;
        } else {
            // The first pass takes items from startIndex to the end, and the second wraps from 0
            // to just before startIndex, so each non-null item appears once.
            for (int i = startIndex; i < hotWordsList.size(); i++) {
                HotWordsItem item = hotWordsList.get(i);
                if (item == null) {
                    PureSearchLog.logDebug("JumpUtils", "buildSortList item = null");
                } else {
                    sortedList.add(item);
                    PureSearchLog
                            .logDebug("JumpUtils", "buildSortList item id = " + item.getId() +
                                    " item = " + item.getWord());
                }
            }
            for (int i = 0; i < startIndex; i++) {
                HotWordsItem item = hotWordsList.get(i);
                if (item == null) {
                    PureSearchLog.logDebug("JumpUtils", "buildSortList item = null");
                } else {
                    sortedList.add(item);
                    PureSearchLog
                            .logDebug("JumpUtils", "buildSortList item id = " + item.getId() +
                                    " item = " + item.getWord());
                }
            }
        }
        //插入突发热点模式，将突发热点放在第一个
        if (isInsertBigHotSpotWord) {
            HotWordsItem insertItem = null;
            // The item whose id equals clickId is removed from its rotated position so it can be
            // re-added at the head; removal uses HotWordsItem equality.
            for (int i = 0; i < hotWordsList.size(); i++) {
                insertItem = hotWordsList.get(i);
                if (insertItem != null && insertItem.id == clickId) {
                    sortedList.remove(insertItem);
                    break;
                }
            }
            if (insertItem != null) {
                sortedList.add(0, insertItem);
            }
        }

        PureSearchLog.logDebug("JumpUtils", "buildSortList result size = " + sortedList.size());
        return sortedList;
    }

    /**
     * Starts the browser with an explicit intent carrying the launch and report JSON plus widget
     * state, then records the click time and reports the search click in the background.
     */
    private static void startBrowserActivity(final Context context, String jsonString,
            final String reportJson, String reportPlace, String widgetStyle,
            boolean isContainsDirectButton, BrowserDataPersistHelper app_widget_OS_VERSION_2,
            int originLetterCacheValue, final int providerStyle, boolean isEngineClick,
            int widgetShowIndex, int widgetId, final HotWordBean currentBean,
            boolean isShowCustomIcon) {
        PureSearchLog.logDebug("JumpUtils", "skiptobrowser jsonString = " + jsonString);
        Intent intent = new Intent("browser.intent.action.enter.pendant");
        intent.putExtra("request_launch", jsonString);
        intent.putExtra("widgetStyle", widgetStyle);
        intent.putExtra("originTwoStyle", originLetterCacheValue);
        intent.putExtra("current_widget_id", widgetId);
        intent.putExtra("isContains_direct_button", isContainsDirectButton);
        intent.putExtra("novel_word_prefix_str", FunctionPresenter.getInstance().getStyleName(false));

        intent.putExtra("widget_current_show_index",
                widgetShowIndex);
        intent.putExtra("widget_provider_style_show", WidgetStyleUtils.getStyleIdCode(providerStyle));
        // These persisted values are added only when they differ from the -1 default;
        // highMachineRes defaults to 2 and the switch status is sent even when it is -1.
        int isNew = BrowserDataPersistHelper.getInstance()
                .getInt("isNew", -1);
        int pendantStyle = BrowserDataPersistHelper.getInstance()
                .getInt("key_pendant_style", -1);
        int pendantHomeStyle = BrowserDataPersistHelper.getInstance()
                .getInt("key_pendant_home_style", -1);
        if (isNew != -1) {
            intent.putExtra("isNew", isNew);
        }
        if (pendantStyle != -1) {
            intent.putExtra("key_pendant_style", pendantStyle);
        }
        if (pendantHomeStyle != -1) {
            intent.putExtra("key_pendant_home_style", pendantHomeStyle);
        }
        int highMachineRes = BrowserDataPersistHelper.getInstance()
                .getInt("key_server_distribute_high_machine_res", 2);
        intent.putExtra("key_server_distribute_high_machine_res",
                highMachineRes);
        int status = BrowserDataPersistHelper.getInstance()
                .getInt("key_default_hot_word_switch_status", -1);
        intent
                .putExtra("key_default_hot_word_switch_status", status);
        // The package pins the intent to the browser app. FLAG_ACTIVITY_NEW_TASK is required by
        // Android when starting an activity from a context that is not an Activity.
        intent.setPackage("com.vivo.browser");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The report extra is omitted when the report string is empty.
        if (!TextUtils.isEmpty(reportJson)) {
            intent.putExtra("launch_pendant_jump_browser", reportJson);
        }

        intent.putExtra("launch_from", "launcher_widget");
        intent.putExtra("enter_page", reportPlace);

        PureSearchLog.logDebug("JumpUtils",
                "currentBean:  " + currentBean + "isEngineClick: " + isEngineClick
                        + " isShowCustomIcon: " + isShowCustomIcon);
        // The left-icon redirect needs an engine click, a shown custom icon, MT word support, a
        // config with jump show type 1, and a landing type that maps to a page. It then changes
        // the action and forces enter_page to "main".
        if (currentBean != null && isEngineClick && isShowCustomIcon) {
            if (BrowserConfigManager.getInstance().isSupportMtWord()) {
                LeftCustomIconConfig config = currentBean.getLeftCustomIconConfig();
                if (config != null) {
                    if (config.getIconJumpShowType() == 1) {
                        //置为留屏页的标志
                        String enterPage = getLeftIconPage(config.getLandingPageType());
                        if (!TextUtils.isEmpty(enterPage)) {
                            String landingPageInfo = config.getLandingPageInfo();
                            intent.putExtra("left_icon_enter_page", enterPage);
                            intent.putExtra("left_icon_enter_page_info", landingPageInfo);
                            intent.putExtra("keyWord", currentBean.mHotWord);
                            intent.putExtra("enter_page", "main");
                            intent.setAction(
                                    "com.vivo.browser.pendant.open.left.icon.page");
                        }
                    }
                }
            }
        }

        // The last start time is saved only when the start succeeds and the helper passed in is
        // non-null.
        if (CommonUtils.startActivitySafely(context, intent)) {
            if (app_widget_OS_VERSION_2 != null) {
                app_widget_OS_VERSION_2.saveLastStartBrowserTime(System.currentTimeMillis());
            }
        }

        final String finalWidgetStyle = widgetStyle;
        final boolean finalIsEngineClick = isEngineClick;
        // Click time and search-click reporting run on a background thread whether or not the
        // activity start succeeded; errors are only reported.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BrowserDataPersistHelper.getInstance().saveLastClickWidgetTime();
                    ReportHandleHelper
                            .reportSearchClick(context, providerStyle,
                                    finalWidgetStyle, reportJson, finalIsEngineClick, false);

                } catch (Exception e) {
                    CommonUtils
                            .reportException(context, null,
                                    "JumpUtilsskipToBrowser", e);
                }
            }
        });
    }

    /**
     * Landing types 2, 0 and 4 map to page names, e.g. 4 gives "left_icon_page_h5_custom". Any
     * other type returns "", which makes startBrowserActivity skip the redirect.
     */
    public static String getLeftIconPage(int type) {
        switch (type) {
            case 2:
                return "left_icon_page_feeds_news";
            case 0:
                return "left_icon_page_tab_web";
            case 4:
                return "left_icon_page_h5_custom";
            default:
                return "";
        }
    }
}
