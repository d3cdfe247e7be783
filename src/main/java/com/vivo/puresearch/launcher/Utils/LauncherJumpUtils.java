/*
 * Builds the request that opens the browser from a launcher search-widget click, then starts it.
 * skipToBrowserInChildThreadIfNeed decides whether to run skipToBrowser on a worker thread or on
 * the caller's thread. skipToBrowser fills two JSON objects: requestLaunch, which holds the "word"
 * block (rotated hot-word ids and values) and the "search" engine block, and surplusArgs, which
 * holds report fields. It passes both as strings to startBrowserIntent, which adds config values
 * read from the GlobalCarouselPresenter singleton, launches on the main looper, and then has
 * sendSuccessOnDeskClick broadcast the result from LauncherWordThread. If assembly fails at any
 * point, the launch is still tried with whatever JSON was built up to that point.
 */
package com.vivo.puresearch.launcher.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import app.config.RankedItem;
import app.font.LauncherWordThread;
import app.task2.VHandlerThread;

import com.vivo.puresearch.bean.AiRecommendationConfig;
import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBrowserBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBrowserBean;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordManager2;
import com.vivo.puresearch.launcher.hotword.carousel.LeftCustomIconConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state of its own. Every configuration value is read fresh
 * from the GlobalCarouselPresenter instance obtained with the caller's context, so the results
 * depend on that presenter's state at the moment of the click.
 */
public class LauncherJumpUtils {

    /** 判断当前是否为热词样式
     */
    public static boolean isHotWordStyle(final int providerStyle){
        // True only for provider styles 1, 2, 4, 6 and 8. startBrowserIntent combines this with
        // the presenter's hot-word-updating state to compute noHotWordWidgetClick and to gate the
        // AI recommendation flag.
        boolean isHotWordStyle = providerStyle == 6|| providerStyle == 2
                || providerStyle == 1 || providerStyle == 8
                ||providerStyle == 4;
        return  isHotWordStyle;
    }

    /**跳转浏览器的逻辑，组装 request_launch 数据
     */
    public static void skipToBrowser(final Context context, final HotWordBean word, final List<HotWordBean> hotWordsList,
                                     final List<Integer> hotWordsIdList, String enterPage,
                                     String widgetStyle, int originTwoStyle,
                                     int currentWidgetId, int providerStyle,
                                     boolean isEngineClick, int widgetCurrentShowIndex, long exposureTime,
                                     HotWordBean lastClickWord, String showWordReal, HotWordBean preShowWord,
                                     String expSub, int fontSize, boolean isShowCustomIcon, int expCount,
                                     boolean requestSuccess, int realRank, boolean isClockChangeAllowed,
                                     boolean isExpandAreaClick) {
        // 给数据赋值 并跳转到浏览器
        JSONObject requestLaunch = new JSONObject();
        // surplusArgs collects the report fields, and appendPreShowNormalWord also writes
        // last_request_id into it. Both objects are declared outside the try so that the catch
        // blocks can still launch with whatever had been filled in before a failure.
        JSONObject surplusArgs = new JSONObject();
        // These values stay "-1" when the word is not type 0 and the list is empty, and also when
        // the word's own values are empty strings.
        String currentReqId = "-1";
        String currentDataVer = "-1";
        try {
            // A type-0 word supplies its own request id and data version. Any other word, or a
            // null word, takes them from the whole list through HotWordManager2.
            if (word != null && word.getWordType() == 0) {
                currentDataVer = TextUtils.isEmpty(word.getDataVer()) ? "-1" : word.getDataVer();
                currentReqId = TextUtils.isEmpty(word.getRequestId()) ? "-1" : word.getRequestId();
            } else {
                if (!BrowserUtils.isEmpty(hotWordsList)) {
                    currentReqId = HotWordManager2.getRequestIdFromList(context, hotWordsList);
                    currentDataVer = HotWordManager2.getDataVerFromList(context, hotWordsList);
                }
            }

            // Guide-word clicks are reported to the presenter before any JSON is built, so the
            // report happens even when a later step throws.
            if (word instanceof GuideWordBean) {
                GuideWordBean guideWordBean = (GuideWordBean) word;
                GlobalCarouselPresenter.getInstance(context).onGuideWordClick(guideWordBean);
            }
            boolean isBaiduShowHotWordWhenClose = false;
            // Reads the display-hot-words flag only when the launcher style state has a style and
            // a recommendation config exists. The flag later decides whether
            // appendNotCarouselDataListIfNeed fills the word block for a click with no word.
            if (GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().hasStyle() && GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig() != null) {
                isBaiduShowHotWordWhenClose = GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig().getDisplayHotWords() == 1;
            }
            boolean showCloseAiHotList = isBaiduShowHotWordWhenClose;
            // The inner try reports its failures and still launches. The outer try covers only the
            // id lookup, the guide-word report and the flag read above.
            try {
                // 列表为空时补入点击的词
                List<HotWordBean> realHotWordsList = fillClickHotWordToListIfNeed(context, hotWordsList, word);
                // 获取到需要跳转浏览器的热词Id
                JSONArray ids = new JSONArray();
                // ids and hotwords are written at the same index, so the two arrays stay parallel.
                // preIds is independent of them.
                JSONArray hotWordsString = new JSONArray();
                JSONArray preIds = new JSONArray();
                // The length is taken before rotation and filtering and reported here, so it can
                // be compared with the final id count reported at the next node.
                int headLength = BrowserUtils.isEmpty(realHotWordsList) ? 0 : realHotWordsList.size();
                CommonUtils.reportClickNodeDelayed(context, "on_lick_node_two", "resortStartLength=" + headLength);
                if (!BrowserUtils.isEmpty(realHotWordsList)) {
                    // Rotates the list to begin at lastClickWord, which is passed as the current
                    // word; preShowWord acts as the previous click for the big-hot-spot case. The
                    // rotated list is then filtered to words the browser may show. Example:
                    // [A,B,C,D] with lastClickWord C gives [C,D,A,B].
                    List<HotWordBean> realHotWordsTemp = buildSortList(context, realHotWordsList, lastClickWord, preShowWord);
                    realHotWordsTemp = filterShowInBrowserWords(realHotWordsTemp);
                    if (!BrowserUtils.isEmpty(realHotWordsTemp)) {
                        for (int i = 0; i < realHotWordsTemp.size(); i++) {
                            ids.put(i, realHotWordsTemp.get(i).getId());
                            String wordValue = realHotWordsTemp.get(i).getWordValue();
                            // A word with no value gets a small JSON object holding its id and
                            // title instead, and the gap is reported. If building that object
                            // throws, the empty value is still put, so the indexes stay aligned.
                            if (TextUtils.isEmpty(wordValue)) {
                                try {
                                    JSONObject hotWordNoValueJSONObject = new JSONObject();
                                    hotWordNoValueJSONObject.put("id", realHotWordsTemp.get(i).getId());
                                    hotWordNoValueJSONObject.put("name", realHotWordsTemp.get(i).getHotWord());
                                    wordValue = hotWordNoValueJSONObject.toString();
                                    CommonUtils.reportClickErrorAsync(context, "noValue-|-" + wordValue, -1, "");
                                } catch (Exception e) {
                                    PureSearchLog.logDebugWithThrowable("LauncherJumpUtils", "createValue:", e);
                                }
                            }
                            hotWordsString.put(i, wordValue);
                        }
                    }

                    // preIds copies the caller's id list in order, but only when the working list
                    // was non-empty.
                    if (!BrowserUtils.isEmpty(hotWordsIdList)) {
                        for (int i = 0; i < hotWordsIdList.size(); i++) {
                            preIds.put(i, hotWordsIdList.get(i));
                        }
                    }
                }
                CommonUtils.reportClickNodeDelayed(context, "on_lick_node_three", "resortEndLength=" + ids.length());

                // The appenders run first so that the click and pre-show keys are present in both
                // the ids branch and the no-ids branch.
                JSONObject wordTemp = new JSONObject();
                appendClickWords(context, wordTemp, word);
                appendPreShowWords(context, wordTemp, preShowWord, surplusArgs);
                // With ids, the word block carries the full rotated list together with the
                // exposure time. showWord is always sent empty and the visible text goes in
                // showWordReal. The uuid falls back to "-1" when no word was clicked.
                if (ids.length() > 0) {
                    wordTemp.put("dataVer", currentDataVer);
                    wordTemp.put("hotWordType", 0);
                    wordTemp.put("ids", ids);
                    wordTemp.put("hotwords", hotWordsString);
                    wordTemp.put("exposure_time", exposureTime);
                    wordTemp.put("preIds", preIds);
                    wordTemp.put("showWord", "");
                    wordTemp.put("showWordReal", showWordReal);
                    wordTemp.put("hotWord_uuid", word != null ? word.getUuid() : "-1");
                    requestLaunch.put("word", wordTemp);
                } else {
                    // Without ids, a clicked word still attaches the block with its click details
                    // and data version. With a null word, the block is attached only if
                    // appendNotCarouselDataListIfNeed finds data to add; otherwise requestLaunch
                    // has no word block at all.
                    wordTemp.put("dataVer", currentDataVer);
                    if (word != null) {
                        requestLaunch.put("word", wordTemp);
                    } else {
                        appendNotCarouselDataListIfNeed(context, wordTemp, requestLaunch, originTwoStyle, showCloseAiHotList);
                    }
                }
                CommonUtils.reportClickNodeDelayed(context, "on_lick_node_four", "fillWordJsonEnd");
                JSONObject jsonEngine = new JSONObject();
                // Engine version and id come from presenter config and default to empty strings
                // when unset.
                String engineVer = GlobalCarouselPresenter.getInstance(context).getConfigString("engine_ver", "");
                String engineId = GlobalCarouselPresenter.getInstance(context).getConfigString("engine_id", "");
                jsonEngine.put("dataVer", engineVer);
                jsonEngine.put("id", engineId);
                requestLaunch.put("search", jsonEngine);
                // pendant_type is always "1". pendant_sub is "2" when the translucent-back config
                // is on and "1" otherwise.
                surplusArgs.put("pendant_type", "1");
                boolean isTranslucentBack = GlobalCarouselPresenter.getInstance(context).getConfigBoolean("is_Translucent_back", false);
                surplusArgs.put("pendant_sub", isTranslucentBack ? "2" : "1");
                // With no clicked word, topword, topword_rank and request_id are all sent as empty
                // strings. A clicked word reports its title and the request id resolved at the
                // top.
                if (word == null) {
                    surplusArgs.put("topword", "");
                    // 没有热词时清空排名
                    surplusArgs.put("topword_rank", "");
                    surplusArgs.put("request_id", "");
                } else {
                    surplusArgs.put("topword", word.getHotWord());
                    surplusArgs.put("request_id", currentReqId);
                    // Only type-0 words report their id as the rank and try to read isShowVideoTag
                    // from the word value as JSON, sending 2 for true and 1 for false. A value
                    // that fails to parse is logged, and the tag is left out.
                    if (word.getWordType() == 0) {
                        surplusArgs.put("topword_rank", String.valueOf(word.getId()));
                        try {
                            boolean isShowVideoTag = JsonParserUtils.getBoolean("isShowVideoTag", new JSONObject(word.getWordValue()));
                            surplusArgs.put("isShowVideoTag", isShowVideoTag ? 2 : 1);
                        } catch (Exception e) {
                            PureSearchLog.logDebug("LauncherJumpUtils", "parse text prompt error");
                        }
                    }
                }

                CommonUtils.reportClickNodeDelayed(context, "on_lick_node_five", "fillReportWordEnd");
                // click_sub defaults to "2". A non-empty enterPage gives "5"; otherwise a
                // non-empty working list gives "1". Example: empty enterPage with an empty caller
                // list but a clicked type-0 word gives "1", because fillClickHotWordToListIfNeed
                // added that word.
                String clickSub = "2";
                if (!TextUtils.isEmpty(enterPage)) {
                    clickSub = "5";
                } else if (!BrowserUtils.isEmpty(realHotWordsList)) {
                    clickSub = "1";
                }
                surplusArgs.put("click_sub", clickSub);
                // Special word classes overwrite click_sub: space-clean words give "7" for
                // function type 1 and "8" otherwise, and text-reminder and guide words give their
                // own function or feature id. If an object matches more than one check, the last
                // matching check wins.
                if (word instanceof SpaceCleanBean) {
                    surplusArgs.put("click_sub", ((SpaceCleanBean) word).mFunctionType == 1 ? "7" : "8");
                }
                if (word instanceof TextRemindWordBean) {
                    surplusArgs.put("click_sub", ((TextRemindWordBean) word).function);
                }
                if (word instanceof GuideWordBean) {
                    surplusArgs.put("click_sub", ((GuideWordBean) word).mFeatureId);
                }
                surplusArgs.put("pendant_current_exposure_duration", exposureTime);
                // exp_count is sent only together with a non-empty expSub.
                if (!TextUtils.isEmpty(expSub)) {
                    surplusArgs.put("exp_sub", expSub);
                    surplusArgs.put("exp_count", expCount);
                }

                // Icon fields are reported only when the custom icon is shown and the word has a
                // left icon config. is_algorithm is then always sent, whichever icon type branch
                // runs.
                if (isShowCustomIcon && (word != null && word.getLeftCustomIconConfig() != null)) {
                    if (word.getWordInfos() != null && word.getWordInfos().getIconInfo() != null) {
                        // 优先上报词信息中的图标类型
                        surplusArgs.put("iconType", word.getWordInfos().getIconInfo().mType);
                    } else {
                        // 可显示引导图标时上报4，否则上报左侧图标id
                        if (word.canShowGuideIcon()) {
                            surplusArgs.put("iconType", 4);
                        } else {
                            surplusArgs.put("iconType", word.getLeftCustomIconConfig().getIconId());
                        }
                    }
                    surplusArgs.put("is_algorithm", word.getLeftCustomIconConfig().getRecIconJudge());
                }

                // Permanent (resident) words add the resident flag, calculation type and time in
                // seconds. Other words send none of these keys.
                if (word != null && word.canPermanent()) {
                    surplusArgs.put("is_resident_word", 1);
                    surplusArgs.put("resident_time_calculation_type", word.getResidentType());
                    surplusArgs.put("resident_time", word.getResidentTimeSec());
                }
                // A value of -1 means no font size, and the key is omitted.
                if (fontSize != -1) {
                    surplusArgs.put("font_size", fontSize);
                }

                surplusArgs.put("real_rank", realRank);
                // Like the word block, the report falls back to "-1" when there is no clicked
                // word. requestStatus maps the success flag to 1 or 0.
                surplusArgs.put("hotWord_uuid", word != null ? word.getUuid() : "-1");
                surplusArgs.put("requestStatus", requestSuccess ? 1 : 0);
                // Only the transparent default widget style derives is_change from
                // isClockChangeAllowed, and the mapping is inverted: allowed gives "0" and not
                // allowed gives "1". Every other style sends "0".
                if (TextUtils.equals(widgetStyle, "app_widget_transparent_style_default")) {
                    surplusArgs.put("is_change", isClockChangeAllowed  ? "0" : "1");
                } else {
                    surplusArgs.put("is_change", "0");
                }
                surplusArgs.put("switch_state", GlobalCarouselPresenter.getInstance(context).getConfigBoolean("show_anim_on_stop", false) ? 1 : 0);
                // Both objects are serialized at this point, so nothing written to them after this
                // call reaches the intent.
                startBrowserIntent(context, requestLaunch.toString(), surplusArgs.toString(), enterPage
                        , widgetStyle, originTwoStyle
                        , providerStyle, isEngineClick, widgetCurrentShowIndex, currentWidgetId, word, isShowCustomIcon, isExpandAreaClick);
            } catch (Exception e) {
                // A failure during assembly still launches with the partly filled JSON, so a click
                // always tries to open the browser. A failure of that fallback launch is reported
                // separately, and the original exception message is then sent as a click error.
                CommonUtils.reportException(context, null, "skipToBrowser1", e);
                try {
                    startBrowserIntent(context, requestLaunch.toString(), surplusArgs.toString(), enterPage, widgetStyle, originTwoStyle, providerStyle, isEngineClick,
                            widgetCurrentShowIndex, currentWidgetId, word, isShowCustomIcon , isExpandAreaClick);
                } catch (Exception e2) {
                    CommonUtils.reportException(context, null, "skipToBrowser2", e2);
                }
                CommonUtils.reportClickErrorAsync(context, e.getMessage(), providerStyle, widgetStyle);
            }

        } catch (Exception e) {
            // The same fallback applies to failures before the inner try. In that case
            // requestLaunch and surplusArgs are still empty objects when they are serialized.
            CommonUtils.reportException(context, null, "skipToBrowser1", e);
            try {
                startBrowserIntent(context, requestLaunch.toString(), surplusArgs.toString(), enterPage, widgetStyle, originTwoStyle, providerStyle, isEngineClick,
                        widgetCurrentShowIndex, currentWidgetId, word, isShowCustomIcon, isExpandAreaClick);
            } catch (Exception e2) {
                CommonUtils.reportException(context, null, "skipToBrowser2", e2);
            }
            CommonUtils.reportClickErrorAsync(context, e.getMessage(), providerStyle, widgetStyle);
        }
    }

    /**
     * 过滤当前需要在浏览器显示的热词
     *
     * @param list 原热词列表
     * @return 需要显示在浏览器中的热词列表
     */
    public static List<HotWordBean> filterShowInBrowserWords(List<HotWordBean> list) {
        // Always returns a new list and never null; null or empty input gives an empty list. Order
        // is kept, and the input list is left unchanged.
        List<HotWordBean> defaultResult = new ArrayList<>();
        if (BrowserUtils.isEmpty(list)) {
            return defaultResult;
        }

        // Elements are expected to be non-null, because canShowInBrowser is called on each one.
        for (HotWordBean bean : list) {
            if (bean.canShowInBrowser()) {
                defaultResult.add(bean);
            }
        }
        return defaultResult;
    }

    /**添加点击热词的逻辑
     */
    private static void appendClickWords(Context context, JSONObject json, HotWordBean word) {
        // The three appenders write different keys into the same object, and each one catches its
        // own exceptions. A failure in one therefore leaves the keys written by the others in
        // place.
        appendClickSpecialWord(context, json, word);
        appendClickTextRemindWord(context, json, word);
        appendClickHotListBuildInWord(context, json, word);
    }

    /**添加点击的空间清理词
     *
     */
    private static void appendClickSpecialWord(Context context, JSONObject json, HotWordBean word) {
        try {
            SpaceCleanBrowserBean spaceCleanBrowserBean = null;
            // Only a SpaceCleanBean yields a browser bean. The bean is stored as a JSON string
            // value rather than as a nested object.
            if (word instanceof SpaceCleanBean) {
                spaceCleanBrowserBean = new SpaceCleanBrowserBean(((SpaceCleanBean) word).mFunctionType, ((SpaceCleanBean) word).mShowClearPlaceType, ((SpaceCleanBean) word).getBrowserShowTitle(),
                        ((SpaceCleanBean) word).mClickText);
            }
            if (spaceCleanBrowserBean != null) {
                json.put("clickCleanSpaceWord", JsonParserUtils.toJsonString(spaceCleanBrowserBean));
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendClickSpecialWord", e);
        }
    }


    /**添加提醒的热词功能
     *
     */
    private static void appendClickTextRemindWord(Context context, JSONObject json, HotWordBean word) {
        try {
            // Text-reminder words that may not show in the browser add nothing. Others are
            // converted to the browser bean and stored as a JSON string.
            if (word instanceof TextRemindWordBean) {
                if (!word.canShowInBrowser()) {
                    return;
                }
                TextRemindWordBrowserBean textRemindWordBrowserBean = new TextRemindWordBrowserBean();
                textRemindWordBrowserBean.transToBrowserBean((TextRemindWordBean) word);
                json.put("clickTextRemindWord", JsonParserUtils.toJsonString(textRemindWordBrowserBean));
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendClickTextRemindWord", e);

        }

    }

    /**添加内置热词的逻辑
     *
     * @param context 上下文
     * @param json JSON对象
     * @param word 热词
     */
    private static void appendClickHotListBuildInWord(Context context, JSONObject json, HotWordBean word) {
        try {
            // Adds the whole word, serialized, only when its build info has type 1. Missing word
            // infos, missing build info or any other type adds nothing.
            if (word != null && word.getWordInfos() != null && word.getWordInfos().getBuildInfo() != null) {
                if (word.getWordInfos().getBuildInfo().mBuildInWordType != 1) {
                    return;
                }
                json.put("clickHotListBuildInWord", JsonParserUtils.toJsonString(word));
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendClickHotListBuildInWord", e);
        }
    }


    /**添加之前显示的热词的逻辑
     *
     */
    private static void appendPreShowWords(Context context, JSONObject json, HotWordBean preShowWord, JSONObject surplusArgs) {
        // Mirrors appendClickWords for the word shown before the click. The normal-word step also
        // writes into surplusArgs, which is why that object is passed along.
        appendPreShowNormalWord(context, json, preShowWord, surplusArgs);
        appendPreShowSpecialWord(context, json, preShowWord);
        appendPreShowTextRemindWord(context, json, preShowWord);
    }

    /**添加之前显示的空间清理词
     *
     */
    private static void appendPreShowSpecialWord(Context context, JSONObject json, HotWordBean preShowWord) {
        try {
            SpaceCleanBrowserBean spaceCleanBrowserBean = null;
            // Same conversion as the clicked space-clean word, but stored under the pre-show key.
            if (preShowWord instanceof SpaceCleanBean) {
                spaceCleanBrowserBean = new SpaceCleanBrowserBean(((SpaceCleanBean) preShowWord).mFunctionType, ((SpaceCleanBean) preShowWord).mShowClearPlaceType, ((SpaceCleanBean) preShowWord).getBrowserShowTitle(),
                        ((SpaceCleanBean) preShowWord).mClickText);
            }
            if (spaceCleanBrowserBean != null) {
                json.put("preShowCleanSpaceWord", JsonParserUtils.toJsonString(spaceCleanBrowserBean));
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendPreShowSpecialWord", e);
        }
    }


    /**添加提醒的热词功能
     *
     */
    private static void appendPreShowTextRemindWord(Context context, JSONObject json, HotWordBean preShowWord) {
        try {
            // Unlike the clicked-word version, no canShowInBrowser check is made here, so any
            // text-reminder word shown before the click is added.
            if (preShowWord instanceof TextRemindWordBean) {
                TextRemindWordBrowserBean textRemindWordBrowserBean = new TextRemindWordBrowserBean();
                textRemindWordBrowserBean.transToBrowserBean((TextRemindWordBean) preShowWord);
                json.put("preShowTextRemindWord", JsonParserUtils.toJsonString(textRemindWordBrowserBean));
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendPreShowTextRemindWord", e);
        }
    }


    /**添加之前显示的普通热词
     *
     */
    private static void appendPreShowNormalWord(Context context, JSONObject json, HotWordBean preShowWord, JSONObject surplusArgs) {
        try {
            // Only type-0 words shown before the click are recorded. The word block gets a marker,
            // the word's data version and its value, and the report gets its request id; each
            // target is null-checked on its own.
            if (preShowWord != null && preShowWord.getWordType() == 0) {
                if (json != null) {
                    json.put("lastWordIsInLastRequest", true);
                    json.put("lastDataVer", preShowWord.getDataVer());
                    json.put("lastWord", preShowWord.getWordValue());
                }
                if (surplusArgs != null) {
                    surplusArgs.put("last_request_id", preShowWord.getRequestId());
                }
                PureSearchLog.logDebug("LauncherJumpUtils", "appendPreShowNormalWord title " + preShowWord.getHotWord() + " requestId " + preShowWord.getRequestId() + " dateVer " + preShowWord.getDataVer());
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendPreShowNormalWord", e);
        }
    }


    /**需要时将轮播器当前的热词列表填入 word 字段
     */
    private static void appendNotCarouselDataListIfNeed(Context context, JSONObject wordTemp, JSONObject requestLaunch, int originTwoStyle, boolean showCloseAiHotList) {
        // Does nothing unless the display-hot-words flag was on. It is called only when there are
        // no ids and no clicked word.
        if (!showCloseAiHotList) {
            return;
        }

        try {
            // Takes the presenter's previous data list instead of any list from the caller.
            List<HotWordBean> hotWordsList = GlobalCarouselPresenter.getInstance(context).getPreDataList();
            JSONArray ids = new JSONArray();
            JSONArray hotWordsString = new JSONArray();

            RankedItem rankedItem = GlobalCarouselPresenter.getInstance(context).getLastShowSettingClose();
            // When the last item shown while the setting was off belongs to the same request as
            // the list head, the list is rotated to start after that item's title. A later match
            // overrides an earlier one, and a match at the final position leaves the previous
            // choice, which is the head by default. Example: titles [A,B,C] with last shown B
            // start at C, giving [C,A,B].
            if (rankedItem != null && !BrowserUtils.isEmpty(hotWordsList) && TextUtils.equals(rankedItem.requestId, hotWordsList.get(0).getRequestId())) {
                HotWordBean hotWordBean = hotWordsList.get(0);
                for (int i = 0; i < hotWordsList.size(); i++) {
                    if (TextUtils.equals(hotWordsList.get(i).getHotWord(), rankedItem.title)) {
                        if (i + 1 < hotWordsList.size()) {
                            hotWordBean = hotWordsList.get(i + 1);
                        }
                    }
                }

                // Passing null as the previous click means buildSortList always takes its normal
                // branch and starts at this word's title.
                hotWordsList = buildSortList(context, hotWordsList, hotWordBean, null);
            }

            // Request id and data version are read from the list after any rotation.
            String currentReqId = HotWordManager2.getRequestIdFromList(context, hotWordsList);
            String currentDataVer = HotWordManager2.getDataVerFromList(context, hotWordsList);

            if (!BrowserUtils.isEmpty(hotWordsList)) {
                for (int i = 0; i < hotWordsList.size(); i++) {
                    ids.put(i, hotWordsList.get(i).getId());
                    hotWordsString.put(i, hotWordsList.get(i).getWordValue());
                }
                // The block is attached only when both arrays have entries. It overwrites the data
                // version set by the caller, adds request_id, and is flagged as coming from
                // outside the carousel.
                if (hotWordsString.length() > 0 && ids.length() > 0) {
                    wordTemp.put("request_id", currentReqId);
                    wordTemp.put("dataVer", currentDataVer);
                    wordTemp.put("hotWordType", 0);
                    wordTemp.put("ids", ids);
                    wordTemp.put("hotwords", hotWordsString);
                    wordTemp.put("show_hot_word_from_not_carousel", true);
                    requestLaunch.put("word", wordTemp);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "appendNotCarouselDataListIfNeed", e);
        }
    }

    /**热词列表为空时将点击的词填充到列表中
     *
     * @param hotWords 热词列表
     * @param clickWord 点击的词
     * @return 列表
     */
    public static List<HotWordBean> fillClickHotWordToListIfNeed(Context context, List<HotWordBean> hotWords, HotWordBean clickWord) {
        try {
            List<HotWordBean> realHotWordsList;
            // A null or empty list becomes a new list holding the clicked word, unless that word
            // is null or of type 3. A non-empty list is copied, so later steps never change the
            // caller's list. On an exception the caller's list is returned as it was.
            if (BrowserUtils.isEmpty(hotWords)) {
                realHotWordsList = new ArrayList<>();
                if (clickWord != null && clickWord.getWordType() != 3) {
                    PureSearchLog.logDebug("LauncherJumpUtils", "add click word to list:" + clickWord.getHotWord());
                    realHotWordsList.add(clickWord);
                }
            } else {
                realHotWordsList = new ArrayList<>(hotWords);
            }
            return realHotWordsList;
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "fillClickHotWordToListIfNeed", e);
            return hotWords;
        }
    }

    /**构建从起始词开始循环排序的列表
     */
    private static List<HotWordBean> buildSortList(Context context, List<HotWordBean> hotWords, HotWordBean currentHotWord, HotWordBean lastClickWord) {
        try{
            List<HotWordBean> resultList = new ArrayList<>();

            // Empty input gives a new empty list, and a null current word gives a plain copy in
            // the original order.
            if (BrowserUtils.isEmpty(hotWords)) {
                PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList hotWordsList is empty" );
                return resultList;
            }
            if(currentHotWord == null) {
                return new ArrayList<>(hotWords);
            }
            // Stays -1 when no title matches; that value selects the fallback branch below.
            int startIndex = -1;

            // 如果当前的词是在大热点位插入的并且lastClickWord属于当前的集合, 则从lastClickWord的下一个词开始
            boolean addHead = false;
            // Big-hot-spot case: the current word was inserted and shares its request id with the
            // previous click. The start index is the item after the previous click's title,
            // wrapping to 0 when that item is last, and addHead later moves the current word to
            // the front. Example: [A,B,X,C] with X inserted and previous click C gives start 0,
            // rotation [A,B,X,C], then [X,A,B,C].
            if (currentHotWord.mIsInsertBigHotSpot && lastClickWord != null
                    && TextUtils.equals(currentHotWord.getRequestId(), lastClickWord.getRequestId())) {
                String lastTitle = lastClickWord.getHotWord();
                PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList insert lastTitle:" + lastTitle);
                addHead = true;
                for (int i = 0; i < hotWords.size(); i++) {
                    HotWordBean item = hotWords.get(i);
                    if (item != null && TextUtils.equals(item.getHotWord(), lastTitle)) {
                        if (i == hotWords.size() - 1) {
                            PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList insert startIndex = 0");
                            startIndex = 0;
                        } else {
                            PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList insert startIndex = 0");
                            startIndex = i + 1;
                        }
                        break;
                    }
                }

            } else {
                // 否则从当前词所在的位置开始
                for (int i = 0; i < hotWords.size(); i++) {
                    HotWordBean item = hotWords.get(i);
                    // Matching is by title text, not by id or identity, so the first item with an
                    // equal title is taken as the start.
                    if (item != null && TextUtils.equals(item.getHotWord(), currentHotWord.getHotWord())) {
                        startIndex = i;
                        break;
                    }
                }
            }

            PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList startIndex = " + startIndex + " size = " + hotWords.size());
            // A valid start index rotates the list: first the tail from startIndex, then the head
            // before it, with null items skipped. Example: 5 items with start 3 give the order
            // 3,4,0,1,2.
            if(startIndex >= 0 && startIndex < hotWords.size()) {
                for (int i = startIndex; i < hotWords.size(); i++) {
                    HotWordBean item = hotWords.get(i);
                    if (item != null) {
                        resultList.add(item);
                        PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList item id = " + item.getId() + " item = " + item.getHotWord());
                    } else {
                        PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList item = null");
                    }
                }
                for (int i = 0; i < startIndex; i++) {
                    HotWordBean item = hotWords.get(i);
                    if (item != null) {
                        resultList.add(item);
                        PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList item id = " + item.getId() + " item = " + item.getHotWord());
                    } else {
                        PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList item = null");
                    }
                }
            }else {
                PureSearchLog.logDebug("LauncherJumpUtils", "we can not find currentid in hotWordsInfo");
                // When no title matched, the current word is put in front of an unchanged copy of
                // the list, and null items are kept in this branch.
                resultList = new ArrayList<>(hotWords);
                resultList.add(0, currentHotWord);
            }

            // 将当前词移到列表头部
            if (addHead) {
                // Finds the list item whose title equals the current word's title and moves that
                // instance to index 0. remove(Object) relies on HotWordBean equality; if no item
                // matches, the list is left as it is.
                HotWordBean currentItem = null;
                for (int i = 0; i < hotWords.size(); i++) {
                    HotWordBean item = hotWords.get(i);
                    if (item != null && TextUtils.equals(item.getHotWord(), currentHotWord.mHotWord)) {
                        currentItem = item;
                        resultList.remove(currentItem);
                        break;
                    }
                }
                if (currentItem != null) {
                    resultList.add(0, currentItem);
                }
            }


            PureSearchLog.logDebug("LauncherJumpUtils", "buildSortList result size = " + resultList.size());
            return resultList;
        } catch (Exception e) {
            // Any exception returns the input list itself, not a copy.
            CommonUtils.reportException(context, null, "buildSortList", e);
            return hotWords;
        }
    }

    /**组装跳转浏览器的 Intent 并启动
     */
    private static void startBrowserIntent(final Context context, String jsonString, final String reportJson, String enterPage
            , final String widgetStyle, int originTwoStyle
            , final int providerStyle, final boolean isEngineClick, int widgetCurrentShowIndex, int currentWidgetId, HotWordBean clickWord
            , boolean isShowCustomIcon, boolean isExpandAreaClick) {
        PureSearchLog.logDebug("LauncherJumpUtils", "skipToBrowser jsonString = " + jsonString);
        // The default action opens the pendant entry. The left-icon path below can replace this
        // action.
        final Intent intent = new Intent("browser.intent.action.enter.pendant");
        if (clickWord != null) {
            if (clickWord.isBuildIn()) {
                intent.putExtra("isClickBuildInWord", true);
            }
        }

        // The switch-close flag defaults to false when the config is absent.
        boolean hotWordSwitchClose = GlobalCarouselPresenter.getInstance(context).getConfigBoolean("show_hot_word_when_setting_close", false);
        intent.putExtra("show_hot_word_switch_close", hotWordSwitchClose);

        intent.putExtra("request_launch", jsonString);
        intent.putExtra("widgetStyle", widgetStyle);
        intent.putExtra("originTwoStyle", originTwoStyle);
        intent.putExtra("current_widget_id", currentWidgetId);
        intent.putExtra("isContains_direct_button", false);
        intent.putExtra("novel_word_prefix_str", GlobalCarouselPresenter.getInstance(context).getConfigString("browser_novel_prefix", ""));
        intent.putExtra("widget_current_show_index", widgetCurrentShowIndex);
        // The provider style is sent as the code from WidgetStyleUtils, not as the raw int.
        intent.putExtra("widget_provider_style_show", WidgetStyleUtils.getStyleIdCode(providerStyle));
        // These three config values are added only when set, with -1 meaning absent. high_model is
        // always sent and defaults to 2.
        int isNew = GlobalCarouselPresenter.getInstance(context).getConfigInt("is_new_user", -1);
        int pendantStyle = GlobalCarouselPresenter.getInstance(context).getConfigInt("pendant_style", -1);
        int homeStyle = GlobalCarouselPresenter.getInstance(context).getConfigInt("home_style", -1);
        if (isNew != -1) {
            intent.putExtra("isNew", isNew);
        }
        if (pendantStyle != -1) {
            intent.putExtra("key_pendant_style", pendantStyle);
        }
        if (homeStyle != -1) {
            intent.putExtra("key_pendant_home_style", homeStyle);
        }
        //服务器判断高端机参数 传递
        int highMachineRes = GlobalCarouselPresenter.getInstance(context).getConfigInt("high_model", 2);
        intent.putExtra("key_server_distribute_high_machine_res", highMachineRes);
        // Setting the package makes the intent explicit for the browser app. NEW_TASK allows the
        // start from a context that is not an activity.
        intent.setPackage("com.vivo.browser");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The report JSON is attached only when non-empty. After an early failure it is still the
        // string "{}".
        if (!TextUtils.isEmpty(reportJson)) {
            intent.putExtra("launch_pendant_jump_browser", reportJson);
        }
        intent.putExtra("launch_from", "launcher_widget");
        intent.putExtra("enter_page", enterPage);
        // A search entry also preselects tab "0".
        if (TextUtils.equals(enterPage, "search")) {
            intent.putExtra("mix_search_select_tab", "0");
        }
        boolean supportLeftIcon = GlobalCarouselPresenter.getInstance(context).getConfigBoolean("support_left_icon", false);
        PureSearchLog.logDebug("LauncherJumpUtils", "clickWord:  " + clickWord + "isEngineClick: " + isEngineClick + " isShowCustomIcon: " + isShowCustomIcon);
        // The left-icon jump needs all of the following: a clicked word, an engine-area click, a
        // shown custom icon, the support_left_icon config, and icon jump show type 1. The landing
        // type must also map to a page in getLeftIconPageType. Then enter_page is overwritten with
        // "main" and the action changes.
        if (clickWord != null && isEngineClick && isShowCustomIcon && supportLeftIcon) {
            LeftCustomIconConfig config = clickWord.getLeftCustomIconConfig();
            if (config != null && config.getIconJumpShowType() == 1) {
                String leftIconEnterPage = getLeftIconPageType(config.getLandingPageType());
                if (!TextUtils.isEmpty(leftIconEnterPage)) {
                    String leftIconEnterPageInfo = config.getLandingPageInfo();
                    intent.putExtra("left_icon_enter_page", leftIconEnterPage);
                    intent.putExtra("left_icon_enter_page_info", leftIconEnterPageInfo);
                    intent.putExtra("keyWord", clickWord.mHotWord);
                    intent.putExtra("enter_page", "main");
                    intent.setAction("com.vivo.browser.pendant.open.left.icon.page");
                }
            }
        }

        intent.putExtra("newHomePageStyle", GlobalCarouselPresenter.getInstance(context).getConfigInt("newHomePageStyle", 0));
        intent.putExtra("aiHomePageStyle", GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().getAiHomePageStyle());
        intent.putExtra("aiHomePagePicConfig", GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().getStyleName());
        // The recommendation config is serialized as a whole. The rest of the style extras are
        // read from the presenter at launch time, not from the click.
        intent.putExtra("aiRecommendationConfig", JsonParserUtils.toJsonString(GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig()));
        intent.putExtra("browserPassthroughConfig", GlobalCarouselPresenter.getInstance(context).getConfigString("browserPassthroughConfig", ""));
        // Is false only when the provider style is a hot-word style and the presenter reports hot
        // words updating.
        boolean isNotHotWordWidget = !(isHotWordStyle(providerStyle) && GlobalCarouselPresenter.getInstance(context).isHotWordUpdating());
        PureSearchLog.logDebug("LauncherJumpUtils", "isAiShowRecommend:  " + false + " isBaiDuShowWordWhenClose: " + false + " isNotHotWordWidget: " + isNotHotWordWidget);
        boolean isBaiduShowWordWhenClose = false;
        boolean isAiShowRecommend = false;
        // Both AI flags stay false unless the style state has a style and a config exists. Showing
        // recommendations also requires isNotHotWordWidget.
        if (GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().hasStyle() && GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig() != null) {
            AiRecommendationConfig config = GlobalCarouselPresenter.getInstance(context).getAiRecommendationConfig();
            isAiShowRecommend = config.getDisplayRecommendation() == 1 && isNotHotWordWidget;
            isBaiduShowWordWhenClose = config.getDisplayHotWords() == 1;
        }
        intent.putExtra("isBaiduShowHotWordWhenClose", isBaiduShowWordWhenClose);
        intent.putExtra("noHotWordWidgetClick", isNotHotWordWidget);
        intent.putExtra("isAiHomePageShowRecommendWords", isAiShowRecommend);
        intent.putExtra("newHomePageConfig", GlobalCarouselPresenter.getInstance(context).getConfigString("newHomePageConfig", ""));
        String echoData = GlobalCarouselPresenter.getInstance(context).getSourceTag();
        PureSearchLog.logDebug("LauncherJumpUtils", "skip to browser echoData = " + echoData);
        // The echo tag is attached only when the presenter holds a non-empty one.
        if (!TextUtils.isEmpty(echoData)) {
            intent.putExtra("key_echo_data", echoData);
        }
        PureSearchLog.logDebug("LauncherJumpUtils", "getAiHomePageStyle = " + GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().getAiHomePageStyle() + " | getAiHomePageStyleParam = " + GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().getStyleName());
        intent.putExtra("canAutoPlayHotWordVideo", GlobalCarouselPresenter.getInstance(context).getConfigInt("canAutoPlayHotWordVideo", -1));
        intent.putExtra("remove_out_time_second_word", GlobalCarouselPresenter.getInstance(context).getConfigBoolean("remove_out_time_second_word", false));
        intent.putExtra("remove_has_exposure_second_word", GlobalCarouselPresenter.getInstance(context).getConfigBoolean("remove_has_exposure_second_word", false));

        // Guide words pass their dark word as the input hint, and only when it is non-empty.
        if (clickWord instanceof GuideWordBean) {
            GuideWordBean guideWordBean = (GuideWordBean) clickWord;
            if (!TextUtils.isEmpty(guideWordBean.mDarkWord)) {
                intent.putExtra("guideWordHint", guideWordBean.mDarkWord);
            }
        }
        // The activity is always started on the main looper: directly when already there,
        // otherwise posted through LauncherWordThread. The result report follows the start in both
        // paths.
        boolean isMainLooper = (Looper.getMainLooper() == Looper.myLooper());
        PureSearchLog.logDebug("LauncherJumpUtils", "launcherJumpBrowser isMainLoop:" + isMainLooper);
        if (isMainLooper) {
            // The launch result from startActivitySafely, true or false, is forwarded into the
            // broadcast rather than thrown.
            boolean launchSuccess = CommonUtils.startActivitySafely(context, intent);
            sendSuccessOnDeskClick(context, launchSuccess, providerStyle, widgetStyle, reportJson, isEngineClick, isExpandAreaClick);
        } else {
            LauncherWordThread.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    boolean launchSuccess = CommonUtils.startActivitySafely(context, intent);
                    sendSuccessOnDeskClick(context, launchSuccess, providerStyle, widgetStyle, reportJson, isEngineClick, isExpandAreaClick);
                }
            });
        }
    }

    /**在后台线程发送桌面点击结果的广播
     */
    public static void sendSuccessOnDeskClick(final Context context, final boolean successful, final int providerStyle,
                                              final String widgetStyle, final String reportJson, final boolean isEngineClick,
                                              final boolean isExpandAreaClick) {
        // The broadcast is built inside a runnable posted to LauncherWordThread, so it happens
        // after this method returns. A null context sends nothing, and errors are reported instead
        // of thrown.
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.on.desk.click");
                        // The error key always carries on_click_success; the real outcome is in
                        // launcher_success.
                        intent.putExtra("event_on_click.error", "on_click_success");
                        intent.putExtra("launcher_success", successful);
                        intent.putExtra("widgetProviderStyle", providerStyle);
                        intent.putExtra("widgetStyle", widgetStyle);
                        intent.putExtra("reportJson", reportJson);
                        intent.putExtra("isEngineClick", isEngineClick);
                        intent.putExtra("isExpandAreaClick", isExpandAreaClick);
                        // Receivers get the same report JSON that was sent to the browser, plus
                        // the click-kind flags.
                        CommonUtils.sendPureSearchBroadcast(context, intent);
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "sendSuccessOnDeskClick", e);
                }
            }
        });
    }

    /**需要时在子线程中执行跳转逻辑
     */
    public static void skipToBrowserInChildThreadIfNeed(final Context context, final HotWordBean word, final List<HotWordBean> hotWordsList,
                                                        final List<Integer> hotWordsIdList, String enterPage,
                                                        String widgetStyle, int originTwoStyle,
                                                        int currentWidgetId, int providerStyle,
                                                        boolean isEngineClick, int widgetCurrentShowIndex, long exposureTime,
                                                        HotWordBean lastClickWord, String showWordReal, HotWordBean preShowWord,
                                                        String expSub, int fontSize, boolean isShowCustomIcon, int expCount
            , boolean requestSuccessful, int realRank, boolean isClockChangeAllowed, boolean isExpandAreaClick) {
        // The presenter decides this on every call. When true, the whole assembly runs on the
        // thread named JUMP_THREAD and this method returns at once; otherwise it runs on the
        // caller's thread. In both cases startBrowserIntent moves the actual launch to the main
        // looper.
        boolean needChildThread = GlobalCarouselPresenter.getInstance(context).shouldJumpInChildThread();
        PureSearchLog.logDebug("LauncherJumpUtils", "launcherJumpBrowser skipToBrowserInChildThreadIfNeed needChildThread:" + needChildThread);
        if (needChildThread) {
            VHandlerThread.getInstance().postToThread(new Runnable() {
                @Override
                public void run() {
                    skipToBrowser(context, word, hotWordsList, hotWordsIdList, enterPage, widgetStyle,
                            originTwoStyle, currentWidgetId, providerStyle, isEngineClick, widgetCurrentShowIndex, exposureTime,
                            lastClickWord, showWordReal, preShowWord, expSub, fontSize, isShowCustomIcon, expCount
                            , requestSuccessful, realRank, isClockChangeAllowed, isExpandAreaClick);
                }
            }, "JUMP_THREAD");
        } else {
            skipToBrowser(context, word, hotWordsList, hotWordsIdList, enterPage, widgetStyle,
                    originTwoStyle, currentWidgetId, providerStyle, isEngineClick, widgetCurrentShowIndex, exposureTime,
                    lastClickWord, showWordReal, preShowWord, expSub, fontSize, isShowCustomIcon, expCount
                    , requestSuccessful, realRank, isClockChangeAllowed, isExpandAreaClick);
        }
    }


    /** 将左侧图标落地页类型转换为浏览器页面标识 */
    public static String getLeftIconPageType(int leftIconLandingPageType) {
        // Maps landing types 0, 2 and 4 to page ids. Any other value gives an empty string, which
        // makes startBrowserIntent skip the left-icon path.
        switch (leftIconLandingPageType) {
            case 0:
                return "left_icon_page_tab_web";

            case 2:
                return "left_icon_page_feeds_news";

            case 4:
                return "left_icon_page_h5_custom";

            default:
                return "";
        }
    }
}
