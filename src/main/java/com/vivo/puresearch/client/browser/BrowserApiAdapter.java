/*
 * Converts the JSON string extras that the desktop browser puts into intents into the app's own
 * objects: hot-word lists, a single exposed hot word, search-engine icons, and the fields of one
 * hot word's value. getHotWordsInfo drives the main path: getHotWordsDao parses the
 * "response_hotwords" extra into the private HotWordsDao and HotWordItem holders, and the result
 * is copied into a HotWordsInfo while guide words that CommonUtils says to hide are dropped.
 * getHotWordsExposure and filterExposureWordTitle work as a pair, the second filling empty fields
 * of the first's result from a HotWordsInfo of the same data version. Parse failures are mostly
 * logged and turned into null results rather than thrown. Several parsers also persist data or
 * update managers as a side effect.
 */
package com.vivo.puresearch.client.browser;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.puresearch.client.manager.BigHotSpotManger;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.BigHotSpotItem;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.LeftCustomIconConfig;
import com.vivo.puresearch.launcher.hotword.carousel.PushBigHotspotItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bean.ConsumeHotWordBean;
import app.config.AppShortcutInfo;
import app.config.HotWordConfig;
import app.action.HotWordClickDb;
import app.task2.VHandlerThread;

/**
 * 桌面浏览器以intent方式调用PureSearch的接口数据适配类
 */
public class BrowserApiAdapter {

    /**
     * 桌面通过intent方式返回的json转换为HotWordsDao
     */
    private static class HotWordsDao {

        /**
         * Read from "isFakeRequest" inside the "word" object and copied unchanged into
         * HotWordsInfo.
         */
        boolean isFakeRequest;

        /**
         * Raw JSON text of the "pushBigHotspotData" key, kept as a string and handed on without
         * parsing here.
         */
        String pushBigHotspotData;

        int fakeRequestCurId;

        /**
         * Read from the snake_case "request_id" key, unlike the camelCase keys around it.
         */
        String requestId;

        /**
         * 数据版本号
         */
        String dataVer;

        /**
         * 热词轮播间隔时间
         ***/
        int hotWordViewFrequency;

        /**
         * Starts as an empty list, but getHotWordsDao replaces it with the parseHotWords result,
         * which is null when the "hotwords" array is missing or any entry fails to parse;
         * getHotWordsInfo checks for that null.
         */
        List<HotWordItem> hotWords = new ArrayList<HotWordItem>();

        /**
         * Stays null when "pendantWeather" is empty or the literal "{}".
         */
        WeatherInfo pendantWeather;

        /**
         * Null when "exposureConfigs" is absent, otherwise one item per non-empty array string.
         */
        List<BigHotSpotItem> bigHotspotItems;

    }

    /**
     * One raw entry of the "hotwords" array; value holds the entry's own JSON text, and
     * guideConfigItem is only filled when that JSON has isGuideWord true.
     */
    private static class HotWordItem {

        String name;
        int id;
        String value;
        boolean isGuideWord;
        AppShortcutInfo guideConfigItem;

        public void setGuideConfigItem(AppShortcutInfo guideConfigItem) {
            this.guideConfigItem = guideConfigItem;
        }

        public void setGuideWord(boolean guideWord) {
            isGuideWord = guideWord;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 时间间隔对象
     */
    private static class TimeGapDao {

        /**
         * Both are read as longs from the "time" object of the same "response_hotwords" extra.
         */
        long turn;
        long update;
    }

    /**
     * 推送大热点
     */
    public static void handlePushBigHotspotUpdateIntent(Intent intent) {
        // The raw extra goes straight to BigHotSpotManger; a missing extra reaches it as null.
        String pushBigHotspotData = intent.getStringExtra("response_push_bighotspot");
        PureSearchLog.logDebug("BrowserAPIAdapter", "handlePushBigHotspotUpdateIntent data:"
                + pushBigHotspotData);
        BigHotSpotManger.getInstance().setPushData(pushBigHotspotData);
    }

    /**
     * 处理热词更新的Intent逻辑
     */
    public static HotWordsInfo getHotWordsInfo(Intent intent) {
        // The result is never null; when the extra is empty or unparseable the caller gets the
        // defaults of a fresh HotWordsInfo.
        HotWordsInfo hotWordsInfo = new HotWordsInfo();
        HotWordsDao hotWordsDao = getHotWordsDao(intent);
        getTimeGapDao(intent);
        if (hotWordsDao != null) {
            hotWordsInfo.isFakeRequest = hotWordsDao.isFakeRequest;
            hotWordsInfo.pushBigHotspotData = hotWordsDao.pushBigHotspotData;
            hotWordsInfo.fakeRequestCurId = hotWordsDao.fakeRequestCurId;
            hotWordsInfo.dataVer = hotWordsDao.dataVer;
            hotWordsInfo.requestId = hotWordsDao.requestId;
            hotWordsInfo.hotWordViewFrequency = hotWordsDao.hotWordViewFrequency;
            if (hotWordsDao.hotWords != null) {
                // Cleared before filling so the list holds only this intent's words.
                hotWordsInfo.hotWordsList.clear();
                for (HotWordItem item : hotWordsDao.hotWords) {
                    // Non-guide words are always kept; a guide word is kept only when
                    // shouldHideByProcess returns false for its shortcut's process, deep-link
                    // type, package and start version.
                    if (!item.isGuideWord || !CommonUtils.shouldHideByProcess(item.guideConfigItem.getExtraProcess(),
                            item.guideConfigItem.getDpLinkType(),
                            item.guideConfigItem.getPackageName(),
                            item.guideConfigItem.getStartVersion()
                    )) {
                        // Only name, id and the raw value JSON are carried over; the guide flag
                        // and shortcut config stay behind in the HotWordItem.
                        hotWordsInfo.hotWordsList.add(new HotWordsInfo.HotWordsItem(item.name, item.id, item.value));
                    }
                }
            }

            hotWordsInfo.pendantWeather = hotWordsDao.pendantWeather;
            // Null when the browser sent no "exposureConfigs" array.
            hotWordsInfo.exposureConfigs = hotWordsDao.bigHotspotItems;

        }
        return hotWordsInfo;
    }

    /**
     * 解析热词曝光数据
     */
    public static ConsumeHotWordBean getHotWordsExposure(Intent intent) {
        // Returns null, not an empty bean, when the extra is empty or any parse step throws, so
        // callers must null-check.
        ConsumeHotWordBean hotWordsExposure = new ConsumeHotWordBean();
        String hotWordsExposureData = intent.getStringExtra("hotwords_exposure");
        PureSearchLog.logDebug("BrowserAPIAdapter", "getHotWordsExposure....hotWordsExposureData" +
                "=" + hotWordsExposureData);
        if (TextUtils.isEmpty(hotWordsExposureData)) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "hotWordsExposureData is null,so retun " +
                    "null!");
            return null;
        }
        try {
            // Any exception from here on, malformed JSON included, lands in the catch below, which
            // logs, reports through reportThrowable and returns null.
            JSONObject hotwordJson = new JSONObject(hotWordsExposureData);
            JSONObject wordJson = JsonParserUtils.getJSONObject("word", hotwordJson);
            hotWordsExposure.dataVer = JsonParserUtils.getString("dataVer", wordJson);
            hotWordsExposure.id = JsonParserUtils.getIntOrMinusOne(wordJson, "id");
            hotWordsExposure.title = JsonParserUtils.getString("title", wordJson);
            hotWordsExposure.isSpaceWord = JsonParserUtils.getBoolean("is_space_clean", wordJson);
            hotWordsExposure.hotWordId = JsonParserUtils.getString("hot_word_id",
                    wordJson);
            boolean isRemindTextWord = JsonParserUtils.getBoolean("is_text_remind_word", wordJson);
            // remindTextType is read only for text-remind words; otherwise both fields keep the
            // bean's defaults.
            if (isRemindTextWord) {
                hotWordsExposure.isRemindTextWord = true;
                hotWordsExposure.remindTextType = JsonParserUtils.getIntOrZero("hot_word_type", wordJson);
            }

            // wordInfos arrives as a JSON string nested inside the JSON, so it is parsed twice:
            // once into HotWordConfig and once as a raw object to pull buildInfo.functionName.
            // Built-in words from BuildInWordCreateUtils.buildWordJson carry this same nested
            // shape.
            String codecName = JsonParserUtils.getString("wordInfos", wordJson);
            if (!TextUtils.isEmpty(codecName)) {
                hotWordsExposure.mWordInfos = JsonParserUtils.parseObject(codecName, HotWordConfig.class);
                JSONObject buildInfo = JsonParserUtils.getJSONObjectOrNull("buildInfo",
                        JsonParserUtils.parseJsonObject(codecName));
                if (buildInfo != null) {
                    hotWordsExposure.functionName = JsonParserUtils.getString("functionName", buildInfo);
                }
            }
            hotWordsExposure.fromNotCarousel = JsonParserUtils.getBoolean("show_hot_word_from_not_carousel", wordJson);
            return hotWordsExposure;
        } catch (Exception e) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getHotWordsExposure,failed,so return null" +
                    ",e.getmessage=" + e.getMessage());
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "",
                    "getHotWordsExposure", e);
            return null;
        }
    }

    /**
     * 单独更新搜索引擎数据的入口
     */
    public static SearchEngineInfo getSearchEngineInfo(Intent intent) {
        // A null dao (empty extra, missing "search" object or parse error) yields a null result.
        SearchEngineDao searchEngineDao = getSearchEngineDao(intent);
        if (searchEngineDao == null) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getSearchEngineDao return null,wo we " +
                    "return SearchEngineInfo null!");
            return null;
        }
        SearchEngineInfo searchEngine = new SearchEngineInfo();
        searchEngine.dataVer = searchEngineDao.dataVer;
        searchEngine.id = searchEngineDao.id;
        // icon2 feeds the black logo and icon1 the white one.
        searchEngine.logoBlackPath = searchEngineDao.icon2;
        searchEngine.logoWhitePath = searchEngineDao.icon1;
        searchEngine.iconWhiteGroundLeftImage = searchEngineDao.icon9;
        searchEngine.iconOsVersion2Path = searchEngineDao.icon10;
        //OS1 半透明
        searchEngine.iconWhiteOs1Translucent = searchEngineDao.translucentStyleDeskIcon;
        searchEngine.iconBlackOs1Translucent = searchEngineDao.translucentStyleDeskIconNightMode;
        // OS2 纯色
        searchEngine.iconWhiteGroundOs2Path = searchEngineDao.whiteBackgroundStyleDeskIcon;
        searchEngine.iconWhiteGroundOs2PathNight = searchEngineDao.whiteBackgroundStyleDeskIconNightMode;
        searchEngine.iconToolsWidgetIcon = searchEngineDao.bigSquareDeskIcon;
        searchEngine.iconToolsWidgetIconNight = searchEngineDao.bigSquareDeskIconNightMode;
        searchEngine.iconWhiteGroundOs1Night = searchEngineDao.whiteBackgroundNightPath;
        searchEngine.logFields();
        return searchEngine;
    }

    /**
     * 数据版本一致时，用请求到的热词补全曝光热词的标题和热词id
     */
    public static void filterExposureWordTitle(ConsumeHotWordBean hotWordsExposure,
                                               HotWordsInfo hotWordsInfo) {
        // Works in place on hotWordsExposure; nothing is returned and each early return leaves it
        // unchanged.
        if (hotWordsExposure == null) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "filterExposureWordTitleIfNeed," +
                    "getHotWordsExposure == null,so we return,do nothing");
            return;
        }

        if (hotWordsInfo == null) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "filterExposureWordTitleIfNeed," +
                    "hotWordsInfo == null,so we return,do nothing");
            return;
        }

        // The exposure id is only looked up when both sides share one data version; an exposure
        // whose dataVer is empty or differs from the list's, for example "v2" against "v3", is
        // left as it is.
        if (TextUtils.isEmpty(hotWordsExposure.dataVer)
                || !hotWordsExposure.dataVer.equals(hotWordsInfo.dataVer)) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "filterExposureWordTitleIfNeed," +
                    "hotWordsExposure.dataVer == null or not match dataVer," +
                    "so we return,do nothing");
            return;
        }
        // findById may return null when the id is not in the list; both fills below check for
        // that.
        HotWordsInfo.HotWordsItem requestItem = hotWordsInfo.findById(hotWordsExposure.id);
        // Only empty fields are filled: a title already sent by the browser is kept, otherwise the
        // requested item's word is used.
        if (TextUtils.isEmpty(hotWordsExposure.title) && requestItem != null) {
            hotWordsExposure.title = requestItem.word;
        }
        // The hot-word id lives inside the item's value JSON under "hotWordId"; for example a
        // value of {"hotWordId":"h1"} gives hotWordId "h1". A malformed value is logged and the
        // field stays empty.
        if (TextUtils.isEmpty(hotWordsExposure.hotWordId) && requestItem != null && !TextUtils.isEmpty(requestItem.value)) {
            try {
                JSONObject jsonObject = new JSONObject(requestItem.value);
                hotWordsExposure.hotWordId = JsonParserUtils.getString("hotWordId", jsonObject);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("BrowserAPIAdapter", "filterExposureWordTitleIfNeed", e);
            }
        }
    }

    /**
     * 返回HotwordsDao
     */
    private static HotWordsDao getHotWordsDao(Intent intent) {
        // A missing extra becomes "" so its length can be logged; the empty check below then
        // returns null.
        String hotWordsData = intent.getStringExtra("response_hotwords");
        if (hotWordsData == null)
            hotWordsData = "";
        PureSearchLog.logDebug("BrowserAPIAdapter", "getHotWordsDao from hotwordsupdate intent," +
                "hotWordsData.length() = " + hotWordsData.length() + ";hotWordsData = " +
                hotWordsData);
        if (TextUtils.isEmpty(hotWordsData)) {
            return null;
        }
        // The raw text is persisted under "hot_words_dao" before parsing, so it is stored even if
        // the parsing below fails.
        BrowserDataPersistHelper.getInstance().saveString("hot_words_dao", hotWordsData);
        try {
            HotWordsDao hotWordsDao = new HotWordsDao();
            JSONObject hotwordJson = new JSONObject(hotWordsData);
            // Read from the top-level object, not from "word", with -1 as the fallback.
            hotWordsDao.hotWordViewFrequency = JsonParserUtils.getInt("hotWordViewFrequency", hotwordJson, -1);
            JSONObject wordJson = JsonParserUtils.getJSONObject("word", hotwordJson);
            // Without a "word" object nothing below runs, so none of the persisted settings or
            // manager updates happen.
            if (wordJson == null) {
                return null;
            }
            hotWordsDao.isFakeRequest = JsonParserUtils.getBoolean("isFakeRequest", wordJson);
            hotWordsDao.pushBigHotspotData = JsonParserUtils.getString("pushBigHotspotData", wordJson);
            hotWordsDao.fakeRequestCurId = JsonParserUtils.getIntOrZero("fakeRequestCurId", wordJson);
            //设置热词请求的数据版本号
            hotWordsDao.dataVer = JsonParserUtils.getString("dataVer", wordJson);
            hotWordsDao.requestId = JsonParserUtils.getString("request_id", wordJson);
            //设置天气挂件
            String pendantWeather = JsonParserUtils.getString("pendantWeather", wordJson);
            if (!TextUtils.isEmpty(pendantWeather) && !"{}".equals(pendantWeather)) {
                hotWordsDao.pendantWeather = JsonParserUtils.parseObject(pendantWeather, WeatherInfo.class);
            }
            //设置快速功能
            String appointQuickFunction = JsonParserUtils.getString("appointQuickFunction", wordJson);
            if (!TextUtils.isEmpty(appointQuickFunction)) {
                // Quick functions are replaced as soon as this key is present, whether or not the
                // hot-word list later parses.
                FunctionUtils.autoReplaceFunctions(appointQuickFunction);
            }

            // Final so the Runnable below can capture it.
            final String newPendantFunctionList = JsonParserUtils.getString("newPendantFunctionList", wordJson);

            String remindDataVersion = JsonParserUtils.getString("remindDataVersion", wordJson);
            String remindConfigJson = JsonParserUtils.getString("functionRemind", wordJson);
            String remindListStatus = JsonParserUtils.getString("functionRemindList", wordJson);

            //exposureConfigs解析
            JSONArray hotspotArray = JsonParserUtils.getJSONArray("exposureConfigs", wordJson);

            long modelParamUpdateTime = JsonParserUtils.getLong("modelParamUpdateTime", wordJson);
            // Zero is treated as absent and does not overwrite a stored time.
            if (modelParamUpdateTime != 0) {
                BrowserDataPersistHelper.getInstance().saveLong("modelParamUpdateTime", modelParamUpdateTime);
            }

            int limit = JsonParserUtils.getIntOrZero("iconShowLimit", wordJson);
            // -1 is mapped to Integer.MAX_VALUE; for example 5 is saved as 5 and -1 as 2147483647.
            // The value is saved on every parse that reaches here, 0 included.
            limit = (limit == -1 ? Integer.MAX_VALUE : limit);
            BrowserDataPersistHelper.getInstance().saveInt("key_custom_left_icon_show_limit", limit);

            if (null != hotspotArray) {
                List<BigHotSpotItem> itemList = new ArrayList<>();
                for (int i = 0; i < hotspotArray.length(); i++) {
                    // Empty strings in the array are skipped; an element that cannot be read as a
                    // string throws JSONException and the whole parse returns null.
                    String itemString = hotspotArray.getString(i);
                    if (!TextUtils.isEmpty(itemString)) {
                        PureSearchLog.logDebug("BrowserAPIAdapter", "parse big hot spot itemString: " + itemString);
                        // Each item is built with createFromJson and then has parseJson run on the
                        // same string.
                        BigHotSpotItem configItem = BigHotSpotItem.createFromJson(itemString);
                        configItem.parseJson(itemString);
                        PureSearchLog.logDebug("BrowserAPIAdapter", "parse big hot spot: " + configItem);

                        itemList.add(configItem);
                    }
                }
                hotWordsDao.bigHotspotItems = itemList;
            }

            //保存提醒配置数据
            FunctionRemindManager.getInstance().saveRemindConfig(remindDataVersion, remindConfigJson, remindListStatus);
            if (!TextUtils.isEmpty(newPendantFunctionList)) {
                // Handed to runInOrder as a Runnable, so the function list may be parsed after
                // this method returns.
                ToolsWidgetFunctionManger.getInstance().runInOrder(false, new Runnable() {
                    @Override
                    public void run() {
                        ToolsWidgetFunctionManger.getInstance().parseFunctionList(newPendantFunctionList);
                    }
                });
            }

            PureSearchLog.logDebug("BrowserAPIAdapter", "hotWordType" + ": requestId:" + hotWordsDao.requestId);
            //获取热词列表
            JSONArray hotWordsJsonArray = JsonParserUtils.getJSONArray("hotwords", wordJson);
            // Parsed last: if this returns null the dao is still returned with hotWords null,
            // after all the side effects above have taken place.
            hotWordsDao.hotWords = parseHotWords(hotWordsJsonArray);
            return hotWordsDao;

        } catch (JSONException e) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getHotWordsDao failed" +
                    " ,e.message = " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析热词列表
     */
    public static List<HotWordItem> parseHotWords(JSONArray hotWordsJsonArray) {
        // All or nothing: a missing key, a non-JSON value or a bad guideConfigItem in any entry
        // makes the whole result null rather than a partial list.
        List<HotWordItem> hotWordItems = new ArrayList<HotWordItem>();
        if (hotWordsJsonArray == null)
            return null;
        try {
            for (int i = 0; i < hotWordsJsonArray.length(); i++) {
                HotWordItem item = new HotWordItem();
                // name, id and value are required keys, since JSONObject.getString and getInt
                // throw when a key is missing.
                item.setName(hotWordsJsonArray.getJSONObject(i).getString("name"));
                item.setId(hotWordsJsonArray.getJSONObject(i).getInt("id"));
                String value = hotWordsJsonArray.getJSONObject(i).getString("value");
                item.setValue(value);

                // The value field is itself JSON text, parsed again to read isGuideWord and
                // guideConfigItem.
                JSONObject jsonObject = new JSONObject(value);
                boolean isGuideWord = JsonParserUtils.getBoolean("isGuideWord", jsonObject);
                item.setGuideWord(isGuideWord);
                if (isGuideWord) {
                    //解析出guideConfigItem字段
                    AppShortcutInfo config = JsonParserUtils.parseObject(jsonObject.getString("guideConfigItem"), AppShortcutInfo.class);
                    item.setGuideConfigItem(config);
                }
                hotWordItems.add(item);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getHotWords failed" +
                    ",e.message=" + e.getMessage());
            return null;
        }

        return hotWordItems;
    }

    /**
     * The dao is created up front but only returned once the "search" object has been read without
     * error.
     */
    private static SearchEngineDao getSearchEngineDao(Intent intent) {
        SearchEngineDao searchEngineDao = new SearchEngineDao();
        String searchEngines = intent.getStringExtra("search_engines");
        PureSearchLog.logDebug("BrowserAPIAdapter", "getSearchEngineDao searchEngineData = " + searchEngines);
        if (TextUtils.isEmpty(searchEngines)) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getSearchEngine jsonString is null,so we" +
                    " return null! ");
            return null;
        }
        try {
            JSONObject searchObject = new JSONObject(searchEngines);
            // A missing "search" object yields null; otherwise each key below is copied into the
            // dao field of the same name.
            JSONObject searchJson = JsonParserUtils.getJSONObject("search", searchObject);
            if (searchJson == null) {
                return null;
            }
            searchEngineDao.dataVer = JsonParserUtils.getString("dataVer", searchJson);
            searchEngineDao.id = JsonParserUtils.getString("id", searchJson);
            searchEngineDao.icon3 = JsonParserUtils.getString("icon3", searchJson);
            searchEngineDao.icon4 = JsonParserUtils.getString("icon4", searchJson);
            searchEngineDao.icon1 = JsonParserUtils.getString("icon1", searchJson);
            searchEngineDao.icon2 = JsonParserUtils.getString("icon2", searchJson);
            searchEngineDao.icon5 = JsonParserUtils.getString("icon5", searchJson);
            searchEngineDao.icon6 = JsonParserUtils.getString("icon6", searchJson);
            searchEngineDao.icon7 = JsonParserUtils.getString("icon7", searchJson);
            searchEngineDao.icon8 = JsonParserUtils.getString("icon8", searchJson);
            searchEngineDao.icon9 = JsonParserUtils.getString("icon9", searchJson);
            searchEngineDao.icon10 = JsonParserUtils.getString("icon10", searchJson);
            searchEngineDao.translucentStyleDeskIcon = JsonParserUtils.getString("translucentStyleDeskIcon", searchJson);
            searchEngineDao.translucentStyleDeskIconNightMode = JsonParserUtils.getString("translucentStyleDeskIconNightMode", searchJson);
            searchEngineDao.whiteBackgroundStyleDeskIcon = JsonParserUtils.getString("whiteBackgroundStyleDeskIcon", searchJson);
            searchEngineDao.whiteBackgroundStyleDeskIconNightMode = JsonParserUtils.getString("whiteBackgroundStyleDeskIconNightMode", searchJson);
            searchEngineDao.bigSquareDeskIconNightMode = JsonParserUtils.getString("bigSquareDeskIconNightMode", searchJson);
            searchEngineDao.bigSquareDeskIcon = JsonParserUtils.getString("bigSquareDeskIcon", searchJson);
            searchEngineDao.whiteBackgroundNightPath = JsonParserUtils.getString("whiteBackgroundNightPath", searchJson);

        } catch (Exception e) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getSearchEngine failed,we return null," +
                    "e.getmessage=" + e.getMessage());
            return null;
        }
        return searchEngineDao;
    }

    /**
     * 搜索引擎数据保存类
     */
    private static class SearchEngineDao {

        public String dataVer;
        public String id;
        public String icon3;
        public String icon4;
        public String icon1;
        public String icon2;
        public String icon5;
        public String icon6;
        public String icon7;
        public String icon8;
        public String icon9;
        public String icon10;
        public String translucentStyleDeskIcon;
        public String translucentStyleDeskIconNightMode;
        public String whiteBackgroundStyleDeskIcon;
        public String whiteBackgroundStyleDeskIconNightMode;
        public String bigSquareDeskIconNightMode;
        public String bigSquareDeskIcon;
        public String whiteBackgroundNightPath;
    }

    /**
     * 返回 TimeGapDao
     */
    private static TimeGapDao getTimeGapDao(Intent intent) {
        // Reads the same "response_hotwords" extra as getHotWordsDao, but only its top-level
        // "time" object.
        String hotWordsData = intent.getStringExtra("response_hotwords");
        PureSearchLog.logDebug("BrowserAPIAdapter", "getTimeGapDao from hotwordsupdate intent," +
                "hotWordsData=" + hotWordsData);
        if (TextUtils.isEmpty(hotWordsData)) {
            return null;
        }

        try {
            TimeGapDao timeGapDao = new TimeGapDao();
            JSONObject hotwordJson = new JSONObject(hotWordsData);
            JSONObject timeJson = JsonParserUtils.getJSONObject("time", hotwordJson);
            // Returns null when "time" is missing; malformed JSON also returns null through the
            // catch.
            if (timeJson == null) {
                return null;
            }
            timeGapDao.turn = JsonParserUtils.getLong("turn", timeJson);
            timeGapDao.update = JsonParserUtils.getLong("update", timeJson);
            return timeGapDao;

        } catch (JSONException e) {
            PureSearchLog.logDebug("BrowserAPIAdapter", "getTimeGapDao failed" +
                    " ,e.message = " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析出热词的value值
     */
    public static void parseWordValue(String wordValue, HotWordBean wordBean) {
        // Fills wordBean in place. Any exception stops the remaining setters, so fields set before
        // the failure stay and later ones keep their old values; invalid JSON leaves the bean
        // untouched because setWordValue runs after the parse.
        try {
            JSONObject jsonObj = new JSONObject(wordValue);
            int tag = JsonParserUtils.getIntOrMinusOne(jsonObj, "tag");
            wordBean.setWordValue(wordValue);
            wordBean.setShowVideoTag(JsonParserUtils.getBoolean("isShowVideoTag", jsonObj));
            wordBean.setTag(tag);

            String hotWordId = JsonParserUtils.getString("hotWordId", jsonObj);
            wordBean.setHotWordId(hotWordId);

            //推送大热点：热词id等于大热点id
            String bigHotspotItemValue = JsonParserUtils.getString("bigHotspotItem", jsonObj);
            if (!TextUtils.isEmpty(bigHotspotItemValue)) {
                BigHotSpotItem configItem = BigHotSpotItem.createFromJson(bigHotspotItemValue);
                if (configItem instanceof PushBigHotspotItem) {
                    wordBean.setPushBigHotspotId(((PushBigHotspotItem) configItem).getId());
                    wordBean.setHotWordId(((PushBigHotspotItem) configItem).getId());
                }
            }

            //解析出普通热词的pctr，引导词为-1
            boolean isAppWord = JsonParserUtils.getBoolean("isGuideWord", jsonObj);
            double pctr = JsonParserUtils.getDouble("pctr", jsonObj, -1);
            // Guide words always get pctr -1; other words get the "pctr" value, with -1 as the
            // fallback.
            wordBean.setPctr(isAppWord ? -1 : pctr);
            String wordInfos = JsonParserUtils.getString("wordInfos", jsonObj);
            if (!TextUtils.isEmpty(wordInfos)) {
                HotWordConfig config = JsonParserUtils.parseObject(wordInfos, HotWordConfig.class);
                if (null != config) {
                    wordBean.setWordInfos(config);
                }
            }
            //解析热词中自定义左边图标
            String leftCustomIconStr = JsonParserUtils.getString("customLeftIcon", jsonObj);
            if (!TextUtils.isEmpty(leftCustomIconStr)) {
                LeftCustomIconConfig config = LeftCustomIconConfig.createLeftIconConfig(leftCustomIconStr);
                if (null != config) {
                    // Uses the hotWordId read from this JSON, not a push big-hotspot id that may
                    // have replaced it on the bean.
                    config.setHotwordId(hotWordId);
                    wordBean.setLeftCustomIconConfig(config);
                }
            }

            String novelConfig = JsonParserUtils.getString("novelWordConfigItem", jsonObj);
            if (!TextUtils.isEmpty(novelConfig)) {
                // Any non-empty novelWordConfigItem marks a novel word; the prefix is only set
                // when FunctionPresenter returns a non-empty style.
                wordBean.setIsNovelWord(true);
                String style = FunctionPresenter.getInstance().getStyleName(true);
                if (!TextUtils.isEmpty(style)) {
                    wordBean.setNovelPrefix(style);
                }
            }

        } catch (Exception e) {
            // Errors are only logged, so the caller cannot tell that parsing stopped early.
            PureSearchLog.logDebug("BrowserAPIAdapter", "parse value tag json error ! ");
        }
    }

    /**
     * 保存上报了热词id
     */
    public static void saveClickInsertHotWordId(ConsumeHotWordBean hotWordsExposure) {
        try {
            String hotWordId = "";
            String title = "";
            // A null bean still leads to a lookup, with an empty title and id -1.
            if (hotWordsExposure != null) {
                hotWordId = hotWordsExposure.hotWordId;
                title = hotWordsExposure.title;

            }
            // When the exposure carries no hotWordId, BigHotSpotManger is asked to resolve one
            // from the title and id.
            if (TextUtils.isEmpty(hotWordId)) {
                int id = hotWordsExposure == null ? -1 : hotWordsExposure.id;
                hotWordId = BigHotSpotManger.getInstance().getHotWordId(title, id);
            }
            if (!TextUtils.isEmpty(hotWordId)) {
                final String wordId = hotWordId;
                // The database insert is posted to VHandlerThread, so it runs off the calling
                // thread and after this method returns.
                VHandlerThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                       HotWordClickDb.insertWordId(wordId);
                    }
                });
            }
        } catch (Exception e) {
            // Failures are reported rather than rethrown, so callers never see an exception from
            // this method.
            CommonUtils.reportException(PureSearchContext.getAppContext(),
                    null, "BrowserAPIAdaptersaveClickInsertHotWordId", e);
        }
    }
}
