/*
 * Requests, parses, caches and rewrites the hot-word feed used by search widgets, and fetches a
 * separate client configuration. requestHotWordsSync builds a parameter map and posts it. Before
 * that, app usage and location are gathered on a worker thread behind latches with timeouts,
 * alongside pending report items and device and style flags. The reply becomes a HotWordResponse
 * stored through a content provider and ordered by an increasing timestamp. parseResponse attaches
 * the reply's parallel JSON arrays to HotWordItem objects keyed by rank. fakeHotWords splices
 * pushed hotspot words into a stored response and regenerates rawData, so the row re-parses to the
 * merged list.
 */
package com.vivo.puresearch.client.hotword;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.bean.EngineConfigItem;
import com.vivo.puresearch.client.bean.FeedsWordConfigItem;
import com.vivo.puresearch.client.bean.GameWordConfigItem;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.browser.SearchEngineInfo;
import com.vivo.puresearch.client.datareport.collect.AppCollectModel;
import com.vivo.puresearch.client.datareport.collect.AppInfoFeature;
import com.vivo.puresearch.client.manager.ActivityInterceptManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.ConfigManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.manager.ConfigManager2;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.receiver.DataUsageExcessBroadcastReceiver;
import com.vivo.puresearch.client.spaceclean.SpaceCleanManager;
import com.vivo.puresearch.client.spaceclean.PhoneInfoUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DeviceDetail;
import com.vivo.puresearch.client.utils.GuideWordSpUtils;
import com.vivo.puresearch.client.utils.MemoryInfo;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.BigHotSpotItem;
import com.vivo.puresearch.launcher.hotword.carousel.LeftCustomIconConfig;
import com.vivo.puresearch.launcher.hotword.carousel.PushBigHotspotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppShortcutInfo;
import app.config.CityInfo;
import app.config.HotListStyleConfig;
import app.config.HotWordConfig;
import app.config.HotWordReportItem;
import app.config.IconShowNumReport;
import app.config.OptimizeReportItem;
import app.config.SyncGraySwitchInfo;
import app.config.FunGuideConfigItem;

import app.report.DataReportHelper;
import app.report.ReportHandleHelper;

import app.database.ProviderUris;

import app.action.AiHomePageStyleHelper;
import app.action.HotWordClickDb;
import app.action.HotWordExposureDb;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import e6.NovelDetailItem;

import app.network.HttpUtil;
import app.network.NetWorkUtils;

import app.font.HotWordUtils;

import broadcast.EventDispatcher;

import app.task2.TaskExecutor;
import app.task2.VHandlerThread;

import app.provider.ProviderCaller;
import app.jaldenia.DynamicConfigHelper;

import function.icon.PuresearchConfig;

public class HotWordDataHelper {
    private static final String TAG = "HotWordDataHelper";

    /**
     * Taken from PureSearchContext once, when the class initialises, and used for every
     * content-provider call in this class.
     */
    private static final Context appContext = PureSearchContext.getAppContext();

    /**
     * Request id of the most recently parsed reply, shared by all HotWordResponse instances.
     * parseResponse sets it, fakeHotWords and addToWidgetJson write it out, and getRequestId fills
     * it from preferences while it is still null.
     */
    private static String cachedRequestId = null;

    /**
     * Keeps a single row for the long-press config: every row at the URI is deleted, then the new
     * data is inserted. synchronized stops two callers from interleaving their delete and insert
     * steps, which could leave two rows behind. requestHotwordsConfig calls this from an executor
     * task. A provider exception is only logged, so when the insert fails after the delete, no row
     * is left.
     */
    public static synchronized void savePureLongClickConfigToDb(String data) {
        try {

            appContext.getContentResolver().delete(ProviderUris.pureLongClickConfigUri,
                    null, null);

            // The config is stored as one opaque string in the "data" column; nothing here checks
            // that it is valid JSON, and it may be null or empty.
            ContentValues values = new ContentValues();
            values.put("data", data);
            appContext.getContentResolver().insert(ProviderUris.pureLongClickConfigUri, values);

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "Exception addPureLongClickConfigToDb", e);
        }
    }

    /**
     * A parsed server reply plus the raw text it came from. The JSONArray fields keep the reply's
     * sections as received, so fakeHotWords can reassemble rawData from them. The list fields hold
     * what parseResponse derived. A response read from the database carries only dataVersion and
     * rawData until parseResponse runs.
     */
    public static class HotWordResponse {

        public String dataVersion = null;
        public String rawData = null;
        /**
         * Set when the reply's code is 30000. parseResponse then returns at once, so every other
         * field keeps its default and the caller falls back to the stored response.
         */
        public boolean sameDataVersion = false;
        public List<HotWordItem> hotWords = null;
        public String pendantWeather = null;
        public JSONArray hotWordListJson = null;
        public JSONArray hotWordDetailInfosJson = null;

        public List<HotWordDetailInfo> hotWordDetailInfos;

        public JSONArray hotWordIdListJson = null;
        public JSONArray hotWordIdsJson = null;

        public JSONArray wordInfosJson = null;

        public JSONArray diversionWordConfigsJson = null;
        public JSONArray guideWordConfigsJson = null;
        public JSONArray engineRkMappingsJson = null;
        public JSONArray novelDetailsJson = null;
        public JSONArray gameWordConfigsJson = null;
        public JSONArray feedsWordConfigsJson = null;
        public List<FeedsWordConfigItem> feedsWordConfigs;
        /**
         * Kept private because fakeHotWords replaces it with the serialised pushed items;
         * addToWidgetJson passes it to widgets unchanged.
         */
        private JSONArray exposureConfigsJson = null;
        public String browserPlatConfig = null;

        /**
         * Sent to widgets as newPendantFunctionList and copied into faked raw data only when
         * non-null.
         */
        private JSONObject quickFunctionsJson = null;
        public String appointQuickFunction = null;

        public int showVideoTag;
        public List<FunGuideConfigItem> ugcConfigs = null;
        public int appJump;

        public String functionRemind = null;
        public String functionRemindList = null;
        public String remindDataVersion = null;

        public JSONArray iconDetails = null;
        public int showIcon;
        public int iconShowLimit;

        /**
         * Stays -1 when the reply has no value; it is copied as-is into widget JSON and into faked
         * raw data.
         */
        public int hotWordViewFrequency = -1;
        public List<BigHotSpotItem> exposureItems;

        /**
         * Returns null only for empty input; otherwise the text is parsed at once. Because
         * parseResponse catches its own errors, text that is not JSON still gives a non-null
         * response with hotWords null, and isValid rejects that.
         */
        public static HotWordResponse fromRawData(String rawData) {
            if (TextUtils.isEmpty(rawData)) {
                return null;
            }
            HotWordResponse response = new HotWordResponse();
            response.rawData = rawData;
            response.parseResponse();
            return response;
        }

        /**
         * Reads only the dataver and rawdata columns of the cursor's current row, so the caller
         * must position it first (getLatestHotWordResponse calls moveToFirst). Nothing is parsed
         * here. A missing column is logged and gives null.
         */
        static HotWordResponse fromCursor(Cursor c) {
            if (c == null || c.getCount() <= 0) {
                return null;
            }

            try {
                HotWordResponse response = new HotWordResponse();
                response.dataVersion = c.getString(c.getColumnIndexOrThrow("dataver"));
                response.rawData = c.getString(c.getColumnIndexOrThrow("rawdata"));
                return response;
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "readFromDb", e);
            }
            return null;
        }

        /**
         * Fills this object from rawData. Ranked words arrive in hotWordList, and per-feature
         * configs come in separate arrays whose entries carry a rank; each is attached to the item
         * of that rank through hotwordMap. One catch covers the whole method, so a bad entry stops
         * all later sections while earlier ones stay filled. Besides parsing, this saves the
         * request id, writes preferences and dispatches config. These side effects repeat whenever
         * a cached row is re-parsed, as getLatestHotWordResponse and addToWidgetJson do.
         */
        public void parseResponse() {
            try {
                JSONObject resp = new JSONObject(rawData);

                int code = JsonParserUtils.getIntOrZero("code", resp);
                if (code == 30000) {
                    sameDataVersion = true;
                    PureSearchLog.logInfo(TAG, "HotWordResponse doParse same data");
                    return;
                }

                // Any other nonzero code leaves the response unparsed; dataVersion stays null, so
                // isValid is false and nothing gets stored.
                if (code != 0) {
                    return;
                }

                JSONObject data = JsonParserUtils.getJSONObject("data", resp);
                if (data == null) {
                    return;
                }

                dataVersion = JsonParserUtils.getString("dataVersion", data);
                // The id is cached only when the key is present, so a reply without it keeps the
                // previous id both in memory and in preferences.
                if (data.has("requestId")) {
                    String requestId = JsonParserUtils.getString("requestId", data);
                    cachedRequestId = requestId;

                    BrowserDataPersistHelper.getInstance().saveString(
                            "key_pendant_hot_word_request_id", requestId);
                }

                // Maps rank to item; every later section is joined to the words through this map,
                // except feedsWordConfigs, which indexes the list.
                Map<Integer, HotWordItem> hotwordMap = new HashMap<>();

                // hotWordIdList runs parallel to hotWordList: entry i is the rank of word i. For
                // example, ids [5, 2] with words [a, b] give a rank 5 and b rank 2.
                hotWordIdListJson = JsonParserUtils.getJSONArray("hotWordIdList", data);
                List<Integer> hotWordRanks = new ArrayList<Integer>();
                if (hotWordIdListJson != null && hotWordIdListJson.length() > 0) {
                    for (int i = 0; i < hotWordIdListJson.length(); i++) {
                        hotWordRanks.add(hotWordIdListJson.getInt(i));
                    }
                }

                hotWordListJson = JsonParserUtils.getJSONArray("hotWordList", data);
                if (hotWordListJson != null && hotWordListJson.length() > 0) {
                    int size = hotWordListJson.length();
                    hotWords = new ArrayList<HotWordItem>();
                    for (int i = 0; i < size; i++) {
                        // An empty entry makes parseItem return null. It is skipped but still uses
                        // up index i, so the following words keep their server positions and
                        // ranks.
                        HotWordItem item = HotWordItem.parseItem(hotWordListJson.getString(i));
                        if (item == null) {
                            continue;
                        }
                        item.dataVer = dataVersion;
                        // The rank comes from hotWordIdList when that array has an entry for this
                        // position. parseItem always sets id to -1, so otherwise the fallback
                        // gives the 1-based position: the third word gets rank 3.
                        if (!BrowserUtils.isEmpty(hotWordRanks) && i < hotWordRanks.size()) {
                            item.id = hotWordRanks.get(i).intValue();
                        } else if (item.id == -1) {
                            item.id = i + 1;
                        }
                        hotWords.add(item);
                        // When two words share a rank, the later one replaces the earlier in the
                        // map, so only it receives the rank-based configs below; both stay in
                        // hotWords.
                        hotwordMap.put(Integer.valueOf(item.id), item);
                    }
                }

                // hotWordIds and wordInfos are matched by array position, not by an embedded rank:
                // entry i goes to the item whose rank is i + 1. They line up with the words only
                // when ranks are 1-based positions.
                hotWordIdsJson = JsonParserUtils.getJSONArray("hotWordIds", data);
                if (hotWordIdsJson != null) {
                    int size = hotWordIdsJson.length();
                    for (int i = 0; i < size; i++) {
                        String id = hotWordIdsJson.getString(i);
                        PureSearchLog.logDebug(TAG, "mHotWordId " + id);
                        // Each entry is a JSON-encoded string and is decoded again into a plain
                        // String before it is stored as hotWordId.
                        String hotWordId = JsonParserUtils.parseObject(id, String.class);
                        HotWordItem item = hotwordMap.get(Integer.valueOf(i + 1));
                        if (item != null) {
                            item.hotWordId = hotWordId;
                        }
                    }
                }

                wordInfosJson = JsonParserUtils.getJSONArray("wordInfos", data);
                if (wordInfosJson != null) {
                    int size = wordInfosJson.length();
                    for (int i = 0; i < size; i++) {
                        String item = wordInfosJson.getString(i);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        PureSearchLog.logDebug(TAG, "mWordInfos item data: " + item);
                        HotWordConfig config = JsonParserUtils.parseObject(item,
                                HotWordConfig.class);
                        // The map lookup autoboxes i + 1; a position with no word of that rank is
                        // skipped silently.
                        HotWordItem hotWordItem = hotwordMap.get(i + 1);
                        if (hotWordItem != null) {
                            hotWordItem.wordInfos = config;
                        }
                    }
                }


                // The guide, diversion, engine, novel, game, detail, icon and exposure sections
                // each carry their own rank and attach to the item of that rank. An entry whose
                // rank has no word is still parsed but attached to nothing.
                guideWordConfigsJson = JsonParserUtils.getJSONArray("guideWordConfigs", data);
                if (guideWordConfigsJson != null) {
                    int size = guideWordConfigsJson.length();
                    for (int i = 0; i < size; i++) {
                        String item = guideWordConfigsJson.getString(i);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        PureSearchLog.logDebug(TAG, "guide item data: " + item);
                        AppShortcutInfo appShortcutInfo = new AppShortcutInfo();
                        appShortcutInfo.parseFromJson(item);

                        // Guide configs mark the word as a guide word; toJsonObject then adds the
                        // config under guideConfigItem.
                        HotWordItem hotWordItem = hotwordMap.get(appShortcutInfo.getRank());
                        if (hotWordItem != null) {
                            hotWordItem.isGuideWord = true;
                            hotWordItem.guideConfig = appShortcutInfo;
                        }
                    }
                }

                diversionWordConfigsJson = JsonParserUtils.getJSONArray(
                        "diversionWordConfigs", data);
                if (diversionWordConfigsJson != null) {
                    int size = diversionWordConfigsJson.length();
                    // ugcConfigs keeps every diversion entry, matched or not. fakeHotWords later
                    // inserts pushed entries into this list by position and serialises it back as
                    // diversionWordConfigs.
                    ugcConfigs = new ArrayList<FunGuideConfigItem>();
                    // appJump and showVideoTag are read only when the diversion array exists;
                    // otherwise both stay 0, and fakeHotWords copies that 0 into pushed ugc
                    // entries.
                    appJump = JsonParserUtils.getIntOrZero("appJump", data);
                    showVideoTag = JsonParserUtils.getIntOrZero("showVideoTag", data);
                    for (int i = 0; i < size; i++) {
                        String item = diversionWordConfigsJson.getString(i);
                        FunGuideConfigItem ugcConfig = new FunGuideConfigItem();
                        ugcConfig.parseFromJson(item);
                        ugcConfig.setAppJump(appJump);
                        PureSearchLog.logDebug(TAG, "parse ugc guide item :" + ugcConfig);
                        HotWordItem hotWordItem = hotwordMap.get(ugcConfig.getRank());
                        if (hotWordItem != null) {
                            hotWordItem.isUgcGuideWord = true;
                            hotWordItem.ugcConfig = ugcConfig;
                            hotWordItem.isShowVideoTag = (showVideoTag == 1);
                        }
                        // Each entry's appJump is overwritten with the reply-wide value before it
                        // is stored.
                        ugcConfigs.add(ugcConfig);
                    }
                }

                engineRkMappingsJson = JsonParserUtils.getJSONArray(
                        "hotWordSupportEngineRkMappings", data);
                if (engineRkMappingsJson != null) {
                    int size = engineRkMappingsJson.length();
                    for (int i = 0; i < size; i++) {
                        String item = engineRkMappingsJson.getString(i);
                        EngineConfigItem engineConfigItem = JsonParserUtils.parseObject(item,
                                EngineConfigItem.class);
                        if (engineConfigItem != null) {
                            PureSearchLog.logDebug(TAG,
                                    "parse engin change word item :"
                                            + engineConfigItem);
                            // Engine entries attach only the alias, with isCustomEngine set;
                            // toJsonObject emits the alias only when it is non-empty.
                            HotWordItem hotWordItem = hotwordMap.get(engineConfigItem.getRank());
                            if (hotWordItem != null) {
                                hotWordItem.isCustomEngine = true;
                                hotWordItem.customEngineAlias = engineConfigItem.getEngineAlias();
                            }
                        }
                    }
                }

                novelDetailsJson = JsonParserUtils.getJSONArray("novelDetails", data);
                if (novelDetailsJson != null) {
                    int size = novelDetailsJson.length();
                    for (int i = 0; i < size; i++) {
                        String item = novelDetailsJson.getString(i);
                        NovelDetailItem bean = JsonParserUtils.parseObject(item,
                                NovelDetailItem.class);
                        if (bean != null) {
                            PureSearchLog.logDebug(TAG,
                                    "parse novel word item :" + bean);
                            HotWordItem hotWordItem = hotwordMap.get(bean.getRank());
                            if (hotWordItem != null) {
                                // Only a non-empty alias is stored, so toJsonObject emits
                                // novelWordConfigItem only for real aliases.
                                if (!TextUtils.isEmpty(bean.getNovelAlias())) {
                                    hotWordItem.novelAlias = bean.getNovelAlias();
                                }
                            }
                        }
                    }
                }

                gameWordConfigsJson = JsonParserUtils
                        .getJSONArray("gameWordConfigs", data);
                if (gameWordConfigsJson != null) {
                    int size = gameWordConfigsJson.length();
                    for (int i = 0; i < size; i++) {
                        String gameData = gameWordConfigsJson.getString(i);
                        GameWordConfigItem gameWordConfigItem = new GameWordConfigItem();
                        gameWordConfigItem.parseFromJson(gameData);
                        PureSearchLog.logDebug(TAG, "parse game word item :"
                                + gameWordConfigItem);

                        HotWordItem hotWordItem = hotwordMap.get(gameWordConfigItem.getRank());
                        if (hotWordItem != null) {
                            hotWordItem.isGameWord = true;
                            hotWordItem.gameWordConfig = gameWordConfigItem;
                        }
                    }
                }

                feedsWordConfigsJson = JsonParserUtils
                        .getJSONArray("feedsWordConfigs", data);
                if (feedsWordConfigsJson != null) {
                    int size = feedsWordConfigsJson.length();
                    feedsWordConfigs = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        String item = feedsWordConfigsJson.getString(i);
                        FeedsWordConfigItem bean = JsonParserUtils.parseObject(item,
                                FeedsWordConfigItem.class);
                        if (bean != null) {
                            PureSearchLog.logDebug(TAG, "parse feeds word item :" + bean);
                            // Feeds entries address the list by position rank - 1 instead of
                            // through the rank map, so rank 1 always means hotWords.get(0), even
                            // when ranks come from hotWordIdList. An entry whose rank is past the
                            // list end is left out of feedsWordConfigs too.
                            if (bean.getRank() - 1 < hotWords.size()) {
                                HotWordItem hotWordItem = hotWords.get(bean.getRank() - 1);
                                if (hotWordItem != null) {
                                    hotWordItem.isFeedsWord = true;
                                    hotWordItem.feedsWordConfig = bean;
                                }
                                feedsWordConfigs.add(bean);
                            }
                        }
                    }
                }

                hotWordDetailInfosJson = JsonParserUtils
                        .getJSONArray("hotWordDetailInfos", data);
                if (hotWordDetailInfosJson != null) {
                    int size = hotWordDetailInfosJson.length();
                    hotWordDetailInfos = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        String wordInfoData = hotWordDetailInfosJson.getString(i);
                        HotWordDetailInfo detailInfo = JsonParserUtils
                                .parseObject(wordInfoData, HotWordDetailInfo.class);
                        if (detailInfo != null) {
                            PureSearchLog.logDebug(TAG, "parse info word item :"
                                    + detailInfo);

                            HotWordItem hotWordItem = hotwordMap.get(detailInfo.getRank());
                            if (hotWordItem != null) {
                                hotWordItem.hotWordDetailInfo = detailInfo;
                            }
                            hotWordDetailInfos.add(detailInfo);
                        }
                    }
                }

                // showIcon defaults to 0 and iconShowLimit to 10 when the reply omits them.
                showIcon = JsonParserUtils.getInt("showIcon", data, 0);
                iconShowLimit = JsonParserUtils.getInt("iconShowLimit", data, 10);
                PureSearchLog.logDebug(TAG, "icon- mShowCustomLeftIcon :"
                        + showIcon + " mLeftCustomIconShowLimit:" + iconShowLimit);
                iconDetails = JsonParserUtils.getJSONArray("iconDetails", data);
                // Icon configs attach only when showIcon is 1. The item's iconType is set to
                // showIcon, so it is always 1 here.
                if (iconDetails != null && showIcon == 1) {
                    int size = iconDetails.length();
                    for (int i = 0; i < size; i++) {
                        String wordInfoData = iconDetails.getString(i);
                        LeftCustomIconConfig customIcon = JsonParserUtils
                                .parseObject(wordInfoData, LeftCustomIconConfig.class);
                        if (customIcon != null) {
                            PureSearchLog.logDebug(TAG, "icon- customIconConfig :" + customIcon);

                            HotWordItem hotWordItem = hotwordMap.get(customIcon.getRank());
                            if (hotWordItem != null) {
                                hotWordItem.customLeftIconConfig = customIcon;
                                hotWordItem.iconType = showIcon;
                            }
                        }
                    }
                }

                // Exposure entries become big-hotspot items. exposureItems keeps every entry,
                // matched or not, and only words with a matching rank are flagged; fakeHotWords
                // later clears these flags and replaces the list.
                exposureConfigsJson = JsonParserUtils.getJSONArray("exposureConfigs", data);
                if (exposureConfigsJson != null) {
                    int size = exposureConfigsJson.length();
                    exposureItems = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        String item = exposureConfigsJson.getString(i);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        BigHotSpotItem bigHotSpotItem = BigHotSpotItem.createFromJson(item);
                        bigHotSpotItem.parseJson(item);
                        PureSearchLog.logDebug(TAG, "parse bigHotSpotItem :" + bigHotSpotItem);
                        HotWordItem hotWordItem = hotwordMap.get(bigHotSpotItem.getRank());
                        if (hotWordItem != null) {
                            hotWordItem.isBigHotspotWord = true;
                            hotWordItem.bigHotspotItem = bigHotSpotItem;
                        }
                        // An entry is added even when no word has its rank, so exposureItems can
                        // be longer than the set of flagged words.
                        exposureItems.add(bigHotSpotItem);
                    }
                }

                // These strings are kept as received. requestHotWordsSync hands browserPlatConfig
                // to dealDynamicConfigData, and the rest go into widget JSON.
                browserPlatConfig = JsonParserUtils.getString("browserPlatConfig", data);
                appointQuickFunction = JsonParserUtils.getString("appointQuickFunction", data);
                quickFunctionsJson = JsonParserUtils.getJSONObject("quickFunctions", data);

                pendantWeather = JsonParserUtils.getString("pendantWeather", data);

                functionRemind = JsonParserUtils.getString("functionRemind", data);
                functionRemindList = JsonParserUtils.getString("functionRemindList", data);
                remindDataVersion = JsonParserUtils.getString("remindDataVersion", data);

                hotWordViewFrequency = JsonParserUtils.getInt("hotWordViewFrequency", data, -1);

                // highModel defaults to 2 and is dispatched as a one-element array.
                // requestHotwordsConfig dispatches the same key with a second element, the default
                // hot-word switch.
                int highModel = JsonParserUtils.getInt("highModel", data, 2);
                FunctionPresenter.getInstance().dispatch(ActionType.CONFIG,
                        new KeyValue<>("high_machine_and_default_hot_word_switch",
                                new int[] { highModel }));

                // All preference writes below share one editor, committed by apply at the end. An
                // exception before that point discards them along with the rest of the parse.
                SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance()
                        .getEditor();
                String sceneChannelConfig = JsonParserUtils.getString("sceneChannelConfig", data);
                // wordNums is written only when positive and newHomePageStyle only when present,
                // so older values survive. sceneChannelConfig, showIcon and aiHomePageStyle are
                // overwritten every time; aiHomePageStyle becomes -1 when absent.
                int wordNums = JsonParserUtils.getIntOrZero("wordNums", data);
                if (wordNums > 0) {
                    editor.putInt("wordNums", wordNums);
                }
                editor.putString("sceneChannelConfig", sceneChannelConfig);
                int newHomePageStyle = JsonParserUtils.getInt("newHomePageStyle", data, -1);
                if (newHomePageStyle != -1) {
                    editor.putInt("newHomePageStyle", newHomePageStyle);
                }
                editor.putInt("showIcon", showIcon);

                // Stored in the field as well, because addToWidgetJson and fakeHotWords write it
                // out again.
                aiHomePageStyle = JsonParserUtils.getInt("aiHomePageStyle", data, -1);
                editor.putInt("aiHomePageStyle", aiHomePageStyle);
                AiHomePageStyleHelper.getInstance().fetchHomePageStyle(aiHomePageStyle);

                aiHomePagePicConfig = JsonParserUtils.getJSONObjectOrNull("aiHomePagePicConfig",
                        data);
                // When present, the picture config is sent to the left area, stored and passed to
                // AiHomePageStyleHelper. Unlike requestHotwordsConfig, the colour-override flag is
                // written only when its key exists, and then defaults to 1.
                if (aiHomePagePicConfig != null) {
                    FunctionPresenter.getInstance().dispatch(ActionType.LEFT_AREA, new KeyValue<>(
                            "updateAiPicConfig",
                            aiHomePagePicConfig.toString()));
                    editor.putString("aiHomePagePicConfig", aiHomePagePicConfig.toString());
                    AiHomePageStyleHelper.getInstance().updateParams(
                            aiHomePagePicConfig.toString());
                    // 添加背景色是否覆盖取色开关
                    if (aiHomePagePicConfig.has("supportDesktopColorOverride")) {
                        int supportDesktopColorOverride = JsonParserUtils.getInt(
                                "supportDesktopColorOverride",
                                aiHomePagePicConfig, 1);
                        editor.putInt("supportDesktopColorOverride", supportDesktopColorOverride);
                        PureSearchLog.logDebug(TAG,
                                "news.do sp pu desktop color override = "
                                        + supportDesktopColorOverride);
                    }
                }

                // Commits the preferences asynchronously; the parse result itself is already in
                // the fields.
                editor.apply();
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "doParse", e);
            }
        }

        /**
         * Set by fakeHotWords. addToWidgetJson reports them, and fakeHotWordsFlag also makes it
         * skip its same-version shortcut, so faked data reaches widgets even with an unchanged
         * dataVersion.
         */
        public boolean fakeHotWordsFlag = false;
        public int fakeRequestCurId;
        public String pushBigHotspotData;

        /**
         * -1 when the reply has no value; written into both widget JSON and faked raw data.
         */
        public int aiHomePageStyle;
        public JSONObject aiHomePagePicConfig;

        /**
         * Splices pushed hotspot words into this response around the word the user is on; curId is
         * that word's rank. The steps: clear all big-hotspot marks, find the current word's
         * 1-based position and the highest rank, deduplicate and reposition the pushed items, give
         * them ranks above the highest, insert them, and drop plain words with the same text. Then
         * the JSON arrays and rawData are rebuilt so the result survives a database round trip.
         * Returns false when no pushed item is usable; the marks have already been cleared by
         * then.
         */
        public boolean fakeHotWords(int curId, List<PushBigHotspotItem> pushBigHotspotItems,
                String pushData) {
            PureSearchLog.logDebug(TAG, "fakeHotWords curId:" + curId);
            // If no word has rank curId, curPosition stays equal to curId and curWord stays null,
            // so no pushed item can count as the current word.
            int curPosition = curId;
            String curWord = null;
            boolean isCurPushBigHotspot = false;
            int pushBigHotspotRank = -1;

            if (BrowserUtils.isEmpty(hotWords)) {
                return false;
            }
            for (int i = 0; i < hotWords.size(); i++) {
                HotWordItem item = hotWords.get(i);
                if (item == null) {
                    continue;
                }
                int rank = item.id;
                if (rank == curId) {
                    curPosition = i + 1;
                    curWord = item.name;
                }
                // Ends as the highest existing rank. For ranks 1 to 5 it is 5, so the pushed words
                // later get 6, 7 and so on.
                if (rank > pushBigHotspotRank) {
                    pushBigHotspotRank = rank;
                }
                // Big-hotspot flags from the server's exposureConfigs are cleared on every word;
                // afterwards only pushed words carry them.
                item.isBigHotspotWord = false;
                item.bigHotspotItem = null;

            }
            PureSearchLog.logDebug(TAG, "fakeHotWords curPosition:" + curPosition
                    + " curWord:" + curWord);
            PureSearchLog.logDebug(TAG, "pushBigHotspotRank:" + pushBigHotspotRank);

            Set<String> selectedIds = new HashSet<String>();
            List<PushBigHotspotItem> validPushBigHotspotItems = new ArrayList<PushBigHotspotItem>();

            int index = 0;
            for (PushBigHotspotItem item : pushBigHotspotItems) {
                if (item == null) {
                    continue;
                }
                // Word type 1 is skipped outright; type 2 is treated as a ugc guide word in the
                // next loop.
                if (item.getWordType() == 1) {
                    PureSearchLog.logDebug(TAG, "pushBigHotspot is guide word!!! " + item);
                    continue;
                }

                // A repeated id is dropped, and the first occurrence wins.
                if (!selectedIds.contains(item.getId())) {
                    selectedIds.add(item.getId());
                } else {
                    continue;
                }
                // Records whether the word the user is currently on is itself being pushed; the
                // recorded id is adjusted for that below.
                if (!TextUtils.isEmpty(curWord) && curWord.equals(item.getWord())) {
                    isCurPushBigHotspot = true;
                }
                // Items at or before the current position are moved to just after it, one after
                // another, and later items shift by the number moved so far. Example with
                // curPosition 3: positions 2, 2 and 6 become 4, 5 and 8 (6 + 2).
                if (item.getInsertPosition() <= curPosition) {
                    item.setInsertPosition(curPosition + index + 1);
                    index++;
                } else {
                    item.setInsertPosition(item.getInsertPosition() + index);
                }

                // The rank equals the insert position only for now; the next loop overwrites it
                // with a fresh rank.
                item.setRank(item.getInsertPosition());
                validPushBigHotspotItems.add(item);
            }

            // Empty when every pushed item was null, of word type 1 or a duplicate.
            if (BrowserUtils.isEmpty(validPushBigHotspotItems)) {
                return false;
            }

            // When the current word is being pushed, the recorded id becomes that of the nearest
            // earlier word that is not pushed. getLastHotWordId receives the current word's
            // 0-based index and gives -1 for index 0 or an index out of range.
            if (isCurPushBigHotspot) {
                curId = getLastHotWordId(curPosition - 1, validPushBigHotspotItems);
                PureSearchLog.logDebug(TAG, "fakeHotWords isCurPushBigHotspot:"
                        + curId);
            }

            List<HotWordItem> insertHotWordItems = new ArrayList<HotWordItem>();

            List<BigHotSpotItem> tempPushBigHotspotItems = new ArrayList<BigHotSpotItem>();
            for (PushBigHotspotItem item : validPushBigHotspotItems) {
                if (item == null) {
                    continue;
                }

                boolean isUgcGuideWord = false;
                if (item.getWordType() == 2) {
                    PureSearchLog.logDebug(TAG, "pushBigHotspot is ugc guide word " + item);
                    isUgcGuideWord = true;
                }

                // Ranks continue from the highest existing rank whatever the position, so with
                // ranks 1 to 5, two pushed items get 6 and 7. Display order comes from
                // insertPosition, not from these ranks.
                pushBigHotspotRank = pushBigHotspotRank + 1;
                item.setRank(pushBigHotspotRank);

                HotWordItem hotWordItem = new HotWordItem();
                hotWordItem.id = item.getRank();
                hotWordItem.name = item.getWord();
                // The start is now and the end is twice the current epoch milliseconds, as in
                // parseItem, which puts the end far beyond any real time.
                hotWordItem.effectStartTime = System.currentTimeMillis();
                hotWordItem.effectEndTime = System.currentTimeMillis() * 2;
                hotWordItem.hasClick = false;
                hotWordItem.tag = 0;
                // Pushed words get a fixed heat rate of 500 and configId "0"; buildFakeHotJson
                // writes these values into their "-|-" strings.
                hotWordItem.heatRate = 500;
                hotWordItem.configId = "0";

                hotWordItem.isBigHotspotWord = true;
                hotWordItem.bigHotspotItem = item;
                hotWordItem.dataVer = dataVersion;
                hotWordItem.hotWordId = item.getId();
                hotWordItem.wordInfos = item.getWordInfo();
                // A left icon is built only when icons are enabled and the item has both a white
                // and a black URL, or a built-in icon type.
                if (showIcon == 1 && ((!TextUtils.isEmpty(item.getIconWhiteUrl()) && !TextUtils
                        .isEmpty(item.getIconBlackUrl())) || LeftCustomIconConfig
                            .isBuiltInCustomIcon(item.getIconType()))) {
                    hotWordItem.customLeftIconConfig = new LeftCustomIconConfig(
                            item.getId(),
                            item.getRank(),
                            item.getIconType(), item.getLandingPageType(),
                            item.getLandingPageInfo(), item.getIconWhiteUrl(),
                            item.getIconBlackUrl(), item.getIconShowNum(),
                            item.getIconJumpShowType(), item.getIconShowStrategy(),
                            1,
                            item.getColorBorderStrategy());
                    // A colour border strategy above 0 forces show strategy 3 on the new icon
                    // config.
                    if (item.getColorBorderStrategy() > 0) {
                        hotWordItem.customLeftIconConfig.setIconShowStrategy(3);
                    }
                }

                insertHotWordItems.add(hotWordItem);
                PureSearchLog.logDebug(TAG, "insertItem:" + hotWordItem);

                // Pushed ugc guide words also get a FunGuideConfigItem that carries the new rank,
                // the video id and the reply-wide appJump, so they appear in the serialised
                // diversionWordConfigs.
                if (isUgcGuideWord) {
                    FunGuideConfigItem pushConfigItem = new FunGuideConfigItem();
                    pushConfigItem.setRank(item.getRank());
                    pushConfigItem.setVideoId(item.getVideoId());
                    pushConfigItem.setAppJump(appJump);
                    if (ugcConfigs == null) {
                        ugcConfigs = new ArrayList<FunGuideConfigItem>();
                        ugcConfigs.add(0, pushConfigItem);
                    } else {
                        int pushUgcIndex = 0;
                        for (int i = 0; i < ugcConfigs.size(); i++) {
                            FunGuideConfigItem ugcConfigItem = ugcConfigs.get(i);
                            if (ugcConfigItem == null) {
                                continue;
                            }
                            // The index counts existing entries ranked below the item's insert
                            // position. Ranks [1, 4, 9] and insert position 5 give index 2, which
                            // keeps the list sorted by position when it already was.
                            if (ugcConfigItem.getRank() < item.getInsertPosition()) {
                                pushUgcIndex++;
                            }
                        }
                        if (pushUgcIndex > ugcConfigs.size()) {
                            pushUgcIndex = ugcConfigs.size();
                        }

                        ugcConfigs.add(pushUgcIndex, pushConfigItem);
                        PureSearchLog.logDebug(TAG, "pushConfigItem:"
                                + pushConfigItem + " ugcIndex:" + pushUgcIndex);
                    }
                }

                tempPushBigHotspotItems.add(item);
                PureSearchLog.logDebug(TAG, "bigHotspotList.add(): " + item);
            }

            // Words are inserted in the order items were accepted. The repositioning loop already
            // counted earlier insertions, so each insertPosition is a final 1-based place in the
            // growing list.
            for (int j = 0; j < insertHotWordItems.size(); j++) {
                final HotWordItem item = insertHotWordItems.get(j);
                if (item == null) {
                    continue;
                }
                BigHotSpotItem bigHotSpotItem = item.bigHotspotItem;
                if (bigHotSpotItem instanceof PushBigHotspotItem) {
                    PushBigHotspotItem pushBigHotSpotItem = (PushBigHotspotItem) bigHotSpotItem;
                    // insertPosition is 1-based, so it is converted to an index and capped at the
                    // list size. Five words with positions 4 and 7 give index 3, then index 6,
                    // which appends to the six-word list.
                    int insertAt = pushBigHotSpotItem.getInsertPosition() - 1;
                    if (insertAt > hotWords.size()) {
                        insertAt = hotWords.size();
                    }
                    hotWords.add(insertAt, item);
                }
            }

            // A plain word with the same text as a pushed word is removed, so the text shows once.
            // The pushed copy stays because it is flagged as big hotspot; removing a word shifts
            // the later words forward by one.
            for (PushBigHotspotItem item : validPushBigHotspotItems) {
                if (item == null) {
                    continue;
                }
                Iterator<HotWordItem> iterator = hotWords.iterator();
                while (iterator.hasNext()) {
                    final HotWordItem hotWordItem = iterator.next();
                    if (hotWordItem == null || TextUtils.isEmpty(hotWordItem.name)) {
                        continue;
                    }
                    if (hotWordItem.name.equals(item.getWord())) {
                        if (!hotWordItem.isBigHotspotWord) {
                            iterator.remove();
                        }
                    }
                }
            }

            if (BrowserUtils.isEmpty(tempPushBigHotspotItems)) {
                return false;
            }
            // From here the response counts as faked: the flags are set, the word and rank arrays
            // are rebuilt from the merged list, and the exposure and diversion arrays are replaced
            // with the pushed data.
            fakeHotWordsFlag = true;
            fakeRequestCurId = curId;
            pushBigHotspotData = pushData;
            buildFakeHotJson();
            // The server's exposure items are dropped entirely; only the pushed items remain.
            if (exposureItems == null) {
                exposureItems = new ArrayList<>();
            } else {
                exposureItems.clear();
            }

            exposureItems.addAll(tempPushBigHotspotItems);
            // Both arrays are regenerated from the object lists, so the rebuilt rawData carries
            // the pushed items and the merged ugc list.
            exposureConfigsJson = JsonParserUtils
                    .parseJSONArray(JsonParserUtils.toJsonString(exposureItems));
            diversionWordConfigsJson = JsonParserUtils.parseJSONArray(JsonParserUtils
                    .toJsonString(ugcConfigs));

            // rawData is rebuilt under the key names parseResponse reads, so updateDb stores a row
            // that parses back to the merged list. Only the keys put below are carried over;
            // sections such as feedsWordConfigs, hotWordDetailInfos, iconDetails and
            // browserPlatConfig are not included.
            JSONObject result = new JSONObject();
            try {
                JSONObject srcObject = new JSONObject(rawData);
                // The original code is reused so the rebuilt text passes parseResponse's code
                // check when the row is read again.
                int code = JsonParserUtils.getIntOrZero("code", srcObject);
                result.put("code", code);
                JSONObject jObject = new JSONObject();
                jObject.put("dataVersion", dataVersion);
                jObject.put("requestId", cachedRequestId);
                jObject.put("hotWordList", hotWordListJson);
                jObject.put("hotWordIdList", hotWordIdListJson);
                jObject.put("guideWordConfigs", guideWordConfigsJson);
                jObject.put("wordInfos", wordInfosJson);
                jObject.put("hotWordIds", hotWordIdsJson);

                jObject.put("diversionWordConfigs", diversionWordConfigsJson);
                jObject.put("gameWordConfigs", gameWordConfigsJson);
                jObject.put("hotWordSupportEngineRkMappings", engineRkMappingsJson);
                jObject.put("novelDetails", novelDetailsJson);
                jObject.put("aiHomePageStyle", aiHomePageStyle);
                jObject.put("aiHomePagePicConfig", aiHomePagePicConfig);

                // pendantWeather, quickFunctions, exposureConfigs and appointQuickFunction are
                // written only when present; the remaining keys are put even when null.
                if (!TextUtils.isEmpty(pendantWeather)) {
                    jObject.put("pendantWeather", pendantWeather);
                }

                jObject.put("appJump", appJump);
                jObject.put("showVideoTag", showVideoTag);
                if (quickFunctionsJson != null) {
                    jObject.put("quickFunctions", quickFunctionsJson);
                }

                if (exposureConfigsJson != null) {
                    jObject.put("exposureConfigs", exposureConfigsJson);
                }

                if (appointQuickFunction != null) {
                    jObject.put("appointQuickFunction", appointQuickFunction);
                }

                jObject.put("functionRemind", functionRemind);
                jObject.put("functionRemindList", functionRemindList);
                jObject.put("remindDataVersion", remindDataVersion);

                jObject.put("hotWordViewFrequency", hotWordViewFrequency);

                jObject.put("showIcon", showIcon);
                jObject.put("iconShowLimit", iconShowLimit);
                result.put("data", jObject);

            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "fakeHotWords", e);
            }
            // rawData is replaced even when building threw midway, and the method still returns
            // true.
            rawData = result.toString();
            PureSearchLog.logDebug(TAG, "fakeHotWords mRawData: " + rawData);
            return true;
        }

        /**
         * Walks from the given 0-based index toward the start and returns the rank of the first
         * word whose text matches no pushed word. Example: words a, b, c with c pushed, starting
         * at index 2, gives b's rank.
         */
        private int getLastHotWordId(int curPosition,
                List<PushBigHotspotItem> pushBigHotspotItems) {
            // An empty list, index 0 or an index at or past the end gives -1 at once; from a later
            // start the walk can still reach index 0.
            if (BrowserUtils.isEmpty(hotWords) || curPosition <= 0 || curPosition >= hotWords.size()) {
                return -1;
            }

            PureSearchLog.logDebug(TAG, "getLastHotWordId  hotword : ----" + hotWords.size()
                    + " startIndex :" + curPosition);
            HotWordItem item;
            // walk backwards, skipping words that are themselves pushed hotspots
            outer:
            for (int i = curPosition; i >= 0; i--) {
                item = hotWords.get(i);
                if (item != null) {
                    for (PushBigHotspotItem pushBigHotspotItem : pushBigHotspotItems) {
                        if (pushBigHotspotItem == null) {
                            continue;
                        }
                        // Labelled continue: a match with any pushed word skips to the next
                        // earlier word, not just to the next pushed item.
                        if (TextUtils.equals(item.name, pushBigHotspotItem.getWord())) {
                            continue outer;
                        }
                    }
                    PureSearchLog.logDebug(TAG, "fakeHotWords lastHotWordId:" + item.id
                            + " lastHotWord:" + item.name);
                    return item.id;
                }
            }
            return -1;
        }

        /**
         * Rewrites hotWordListJson in the "-|-" format parseItem reads (name, tag, heatRate,
         * configId, pctr), with ranks in the parallel hotWordIdListJson, so a re-parse restores
         * both text and ranks. Example: word "x" with tag 0, heat 500, config "0" and pctr -1
         * becomes "x-|-0-|-500.0-|-0-|--1.0". An empty list returns early and leaves the old
         * arrays.
         */
        private void buildFakeHotJson() {
            JSONArray hotJsonArray = new JSONArray();
            JSONArray rankJsonArray = new JSONArray();
            try {
                if (BrowserUtils.isEmpty(hotWords)) {
                    return;
                }

                int size = hotWords.size();
                // At most the first 100 words are written, so words beyond that are lost from the
                // rebuilt raw data.
                for (int j = 0; j < size && j < 100; j++) {
                    HotWordItem item = hotWords.get(j);
                    if (item != null) {
                        hotJsonArray.put(item.name + "-|-" + item.tag + "-|-" + item.heatRate
                                + "-|-" + item.configId + "-|-" + item.pctr);
                        rankJsonArray.put(item.id);
                    }
                }
                hotWordListJson = hotJsonArray;
                hotWordIdListJson = rankJsonArray;
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "fakeHotJsonArray", e);
            }
        }

        /**
         * Same 100-word cap as buildFakeHotJson, but each word goes out in its widget form instead
         * of the delimited string.
         */
        private JSONArray buildHotWordJsonArray() {
            JSONArray hotJsonArray = new JSONArray();
            if (BrowserUtils.isEmpty(hotWords)) {
                return hotJsonArray;
            }

            int size = hotWords.size();
            for (int j = 0; j < size && j < 100; j++) {
                HotWordItem item = hotWords.get(j);
                if (item != null) {
                    hotJsonArray.put(item.toWidgetJson());
                }
            }

            return hotJsonArray;
        }

        /**
         * Adds this response to a widget payload under "word" and sets hotWordViewFrequency at the
         * top level. rootObject comes back unchanged when the widget is not the desktop and the
         * data is the same version, or when the response is not faked and the caller already has
         * this dataVersion. It also comes back unchanged when the desktop would get no words. A
         * null rootObject is replaced only when something is added, so the result can be null.
         */
        public JSONObject addToWidgetJson(String dataVer, JSONObject rootObject, boolean isDesktop) {
            PureSearchLog.logDebug(TAG, "addToWidgetJson mIsInsertPushBigSpot:"
                    + fakeHotWordsFlag
                    + " mInsertPushBigSpotCurId:" + fakeRequestCurId
                    + " mPushBigHotspotData:" + pushBigHotspotData);
            // For non-desktop callers the reply's same-version marker alone means nothing new to
            // send.
            if (!isDesktop && sameDataVersion) {
                return rootObject;
            }

            // Skipped for faked data, whose dataVersion is unchanged but whose word list is not.
            if (!fakeHotWordsFlag && dataVer != null) {
                if (dataVer.equals(dataVersion)) {
                    PureSearchLog.logInfo(TAG, "same version, add no hotwords");
                    return rootObject;
                }
            }

            // Responses loaded from the database have only rawData until parsed; parsing here also
            // repeats parseResponse's preference writes and dispatches.
            if (hotWords == null) {
                parseResponse();
            }

            if (isDesktop && (hotWords == null || hotWords.size() <= 0)) {
                PureSearchLog.logInfo(TAG, "no hotword, dataver:" + dataVersion);
                return rootObject;
            }

            try {
                JSONObject jObject = new JSONObject();
                // The fake fields let the widget tell a server refresh from a local push
                // insertion.
                jObject.put("isFakeRequest", fakeHotWordsFlag);
                jObject.put("pushBigHotspotData", pushBigHotspotData);
                jObject.put("fakeRequestCurId", fakeRequestCurId);

                jObject.put("dataVer", dataVersion);
                jObject.put("request_id", cachedRequestId);
                jObject.put("pendantWeather", pendantWeather);

                // Sent under a different key name from the one in the server reply.
                jObject.put("newPendantFunctionList", quickFunctionsJson);

                jObject.put("appointQuickFunction", appointQuickFunction);

                jObject.put("functionRemind", functionRemind);
                jObject.put("functionRemindList", functionRemindList);
                jObject.put("remindDataVersion", remindDataVersion);
                jObject.put("exposureConfigs", exposureConfigsJson);

                jObject.put("showIcon", showIcon);
                jObject.put("iconShowLimit", iconShowLimit);

                jObject.put("hotwords", buildHotWordJsonArray());

                jObject.put("aiHomePageStyle", aiHomePageStyle);
                jObject.put("aiHomePagePicConfig", aiHomePagePicConfig);

                // Created only here, after all early returns, so a null root stays null when
                // nothing is added.
                if (rootObject == null) {
                    rootObject = new JSONObject();
                }
                rootObject.put("word", jObject);

                rootObject.put("hotWordViewFrequency", hotWordViewFrequency);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "addToWidgetJson", e);
            }

            return rootObject;
        }

        /**
         * Overwrites the row with the same dataver and keeps its timestamp, so a faked response
         * stays the newest row that getLatestHotWordResponse returns. Nothing happens when the
         * response is invalid.
         */
        public void updateDb(boolean isDesktop) {
            if (!isValid(isDesktop)) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("dataver", dataVersion);
            values.put("rawdata", rawData);

            // Every row with this dataver is updated; no new timestamp is taken.
            appContext.getContentResolver().update(ProviderUris.hotwordsUri, values,
                    "dataver= ?", new String[] { dataVersion });
        }

        /**
         * Inserts a new row stamped by updateHotWordRequestRecord(true). That value grows on each
         * call, so this row becomes the one getLatestHotWordResponse returns.
         */
        public void saveToDb(boolean isDesktop) {
            if (!isValid(isDesktop)) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("dataver", dataVersion);
            values.put("rawdata", rawData);
            // Taking the stamp also advances the stored counter, even if the insert then fails.
            long timestamp = HotWordDataHelper.updateHotWordRequestRecord(true);
            values.put("timestamp", timestamp);

            appContext.getContentResolver().insert(ProviderUris.hotwordsUri, values);
        }

        /**
         * With the flag true, a non-empty word list is required on top of version and raw text.
         * requestHotWordsSync passes isAllowHotWordsWorking as this flag, and fakeHotWordsSync
         * passes its desktop flag.
         */
        public boolean isValid(boolean isDesktop) {
            if (isDesktop) {
                return !TextUtils.isEmpty(dataVersion) && !TextUtils.isEmpty(rawData)
                        && !BrowserUtils.isEmpty(hotWords);
            } else {
                return !TextUtils.isEmpty(dataVersion) && !TextUtils.isEmpty(rawData);
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(20);
            builder.append("[HotWordResponse:  mDataVersion =")
                    .append(dataVersion).append(" , mSameDataVersion =")
                    .append(sameDataVersion).append(" , mHotwords =")
                    .append(hotWords == null ? "null" : Integer.toString(hotWords.size()))
                    .append(" ]");
            return builder.toString();
        }
    }

    /**
     * One ranked word with its per-feature configs. parseResponse attaches it or fakeHotWords
     * builds it. toWidgetJson serialises it for widgets, and buildFakeHotJson writes it as the
     * "-|-" string for raw data.
     */
    public static class HotWordItem {
        public String dataVer;
        public int id; // hot word rank
        public String name;
        /**
         * Both times are set to now and twice now by parseItem and fakeHotWords, and then sent to
         * widgets.
         */
        public long effectStartTime;
        public long effectEndTime;
        public boolean hasClick;
        public int tag;
        public float heatRate;
        public String configId;
        public boolean isGuideWord = false;
        public AppShortcutInfo guideConfig;
        private boolean isDefault = false;

        public boolean isUgcGuideWord = false;
        public FunGuideConfigItem ugcConfig;

        public boolean isGameWord = false;
        public GameWordConfigItem gameWordConfig;

        public boolean isCustomEngine = false;
        public String customEngineAlias;

        public String hotWordId;
        public HotWordConfig wordInfos;
        public String novelAlias;

        public boolean isBigHotspotWord = false;
        public BigHotSpotItem bigHotspotItem;

        public boolean isShowVideoTag = false;

        public boolean isFeedsWord;
        public FeedsWordConfigItem feedsWordConfig;

        public int iconType;
        public LeftCustomIconConfig customLeftIconConfig;

        public HotWordDetailInfo hotWordDetailInfo;

        /**
         * -1 when the raw entry has fewer than five fields or its fifth field is not a number.
         */
        public double pctr = -1;

        /**
         * Builds a flat JSON object of all fields. Each feature config is added only when its flag
         * is set and its config exists, and goes in as a Gson JSON string, not a nested object.
         * Returns null if a put throws.
         */
        private JSONObject toJsonObject() {
            JSONObject jObj;
            try {
                jObj = new JSONObject();
                jObj.put("id", id);
                jObj.put("name", name);
                jObj.put("effectStartTime", effectStartTime);
                jObj.put("effectEndTime", effectEndTime);
                jObj.put("isDefault", isDefault);
                jObj.put("hasClick", hasClick);
                jObj.put("hotWordId", hotWordId);
                jObj.put("tag", tag);
                jObj.put("heatRate", heatRate);
                jObj.put("configId", configId);
                jObj.put("isGuideWord", isGuideWord);
                jObj.put("isShowVideoTag", isShowVideoTag);
                jObj.put("pctr", pctr);

                // The config helpers swallow their own errors, so one failing config drops only
                // its key, not the whole object.
                if (isGuideWord && guideConfig != null) {
                    putGuideConfigItem(jObj);
                }

                jObj.put("isUgcGuideWord", isUgcGuideWord);
                if (isUgcGuideWord && ugcConfig != null) {
                    putUgcGuideConfigItem(jObj);
                }

                jObj.put("isFeedsWord", isFeedsWord);
                if (isFeedsWord && feedsWordConfig != null) {
                    putFeedsWordConfigItem(jObj);
                }

                jObj.put("isGameWord", isGameWord);
                if (isGameWord && gameWordConfig != null) {
                    putGameWordConfigItem(jObj);
                }

                jObj.put("isCustomEngine", isCustomEngine);
                // The engine and novel aliases go in as plain strings, and wordInfos as a JSON
                // string.
                if (isCustomEngine && !TextUtils.isEmpty(customEngineAlias)) {
                    putCustomEngineConfigValue(jObj);
                }
                if (wordInfos != null) {
                    putWordInfosValue(jObj);
                }
                if (!TextUtils.isEmpty(novelAlias)) {
                    putNovelConfigValue(jObj);
                }

                jObj.put("isBigHotspotWord", isBigHotspotWord);
                if (isBigHotspotWord && bigHotspotItem != null) {
                    putBigHotspotItem(jObj);
                }

                if (hotWordDetailInfo != null) {
                    putHotWordInfoItem(jObj);
                }
                if (customLeftIconConfig != null) {
                    putCustomLeftIcon(jObj);
                }
                return jObj;
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "combineValue", e);
            }
            return null;
        }

        /**
         * Widget form: name, id and times at the top level, and the full toJsonObject output under
         * "value". Returns null if a put throws.
         */
        private JSONObject toWidgetJson() {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("name", name);
                jobj.put("id", Integer.valueOf(id));
                jobj.put("effectStartTime", Long.valueOf(effectStartTime));
                jobj.put("effectEndTime", Long.valueOf(effectEndTime));
                jobj.put("value", toJsonObject());
                return jobj;
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "getWidgetJson", e);
            }

            return null;
        }

        /**
         * Parses one hotWordList entry. Every field after the name is optional.
         */
        public static HotWordItem parseItem(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            String[] values = null;
            HotWordItem item = new HotWordItem();
            // The separator is the literal "-|-"; the pipe is escaped because split takes a regex.
            // "a-|-1-|-2.5" gives name "a", tag 1 and heatRate 2.5; configId stays null and pctr
            // stays -1.
            values = value.split("-\\|-");
            // -1 signals that no rank is known; parseResponse replaces it with the rank from
            // hotWordIdList or the position.
            item.id = -1;
            item.name = values[0];
            // The end is twice the current epoch milliseconds, far beyond any real time;
            // fakeHotWords uses the same rule.
            item.effectStartTime = System.currentTimeMillis();
            item.effectEndTime = System.currentTimeMillis() * 2;
            item.hasClick = false;
            try {
                if (values.length > 1) {
                    item.tag = Integer.parseInt(values[1]);
                }
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "Integer parse error");
            }

            try {
                if (values.length > 2) {
                    item.heatRate = Float.parseFloat(values[2]);
                }
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "Float parse error");
            }

            if (values.length > 3) {
                item.configId = values[3];
            }

            // A malformed fifth field sets pctr back to -1 instead of leaving a partial value.
            if (values.length > 4) {
                try {
                    item.pctr = Double.parseDouble(values[4]);
                } catch (Exception e) {
                    item.pctr = -1;
                }
            }
            return item;
        }

        /**
         * Two items are equal when their names match, whatever their rank or configs.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            HotWordItem item = (HotWordItem) obj;
            return TextUtils.equals(this.name, item.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataVer, name);
        }

        private void putCustomLeftIcon(JSONObject jObj) {
            if (customLeftIconConfig == null) {
                return;
            }
            try {
                jObj.put("customLeftIcon",
                        new Gson().toJson(customLeftIconConfig));
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "putCustomLeftIcon catch " + e.getMessage());
            }
        }

        /**
         * Failures in this and the other Gson helpers without logging are ignored silently.
         */
        private void putGuideConfigItem(JSONObject jObj) {
            try {
                jObj.put("guideConfigItem",
                        new Gson().toJson(guideConfig));
            } catch (Exception e) {
            }
        }

        public void putCustomEngineConfigValue(JSONObject jObj) {
            try {
                jObj.put("customEngineConfigItem", customEngineAlias);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "putCustomEngineConfigValue error ", e);
            }
        }

        public void putWordInfosValue(JSONObject jObj) {
            try {
                jObj.put("wordInfos", JsonParserUtils.toJsonString(wordInfos));
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "putWordInfosValue error ", e);
            }
        }

        public void putNovelConfigValue(JSONObject jObj) {
            try {
                jObj.put("novelWordConfigItem", novelAlias);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "putNovelConfigValue error ", e);
            }
        }

        private void putUgcGuideConfigItem(JSONObject jObj) {
            try {
                jObj.put("ugcGuideConfigItem", new Gson().toJson(ugcConfig));
            } catch (Exception e) {
            }
        }

        private void putFeedsWordConfigItem(JSONObject jObj) {
            try {
                jObj.put("feedsWordConfigItem", new Gson().toJson(feedsWordConfig));
            } catch (Exception e) {
            }
        }

        private void putGameWordConfigItem(JSONObject jObj) {
            try {
                jObj.put("gameWordConfigItem", new Gson().toJson(gameWordConfig));
            } catch (Exception e) {
            }
        }

        private void putBigHotspotItem(JSONObject jObj) {
            try {
                jObj.put("bigHotspotItem", new Gson().toJson(bigHotspotItem));
            } catch (Exception e) {
            }
        }

        private void putHotWordInfoItem(JSONObject jObj) {
            if (hotWordDetailInfo == null) {
                return;
            }
            try {
                jObj.put("hotWordInfoItem", new Gson().toJson(hotWordDetailInfo));
            } catch (Exception e) {
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(20);
            builder.append("[HotWordItem: mId=").append(id)
                    .append(" word=").append(name).append(" ]");
            return builder.toString();
        }
    }

    /**
     * Filled on the handler thread by getAppUseAsync. requestHotWordsSync reads it only after its
     * latch wait returns true.
     */
    public static class AppUseResult {
        public List<AppInfoFeature> appUseList;
    }

    /**
     * Settles the report items sent with a hot-word request. Pending items were taken out of the
     * report store by fillHotWordMap, so they must go back when the server does not confirm them.
     */
    public static void checkReportData(String response, List<HotWordReportItem> hotWordReportItems,
            List<String> overExposureWordIds) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int reportCode = JsonParserUtils.getIntOrZero(
                    "reportCode", jsonObj);
            // A nonzero reportCode means the items were not accepted, so they are queued again.
            if (reportCode != 0) {
                // A copy: the list is cleared below before the queued insert reads it.
                HotWordReportDbHelper
                        .insertReportWordsAsync(new ArrayList<>(hotWordReportItems), "1");
            } else {
                // Confirmed: stored clicks are cleared and the over-exposure ids that were sent
                // are marked as reported.
                HotWordClickDb.clearHotWordClicks();
                HotWordExposureDb
                        .markReported(overExposureWordIds);
            }

            // The caller's list is emptied in both branches once the result is known.
            hotWordReportItems.clear();
        } catch (Exception e) {
            // The reply could not be read, so the original items go back to the store.
            HotWordReportDbHelper
                    .insertReportWordsAsync(hotWordReportItems, "1");
            PureSearchLog
                    .logErrorWithException(TAG,
                            "checkReportData", e);
        }
    }

    /**
     * Applies push data to the newest stored response. The JSON is parsed into PushBigHotspotItem
     * objects, and nothing happens when curId is -1 or there are no items. The faked response
     * overwrites its own database row and is returned. Null means nothing was stored or nothing
     * was inserted.
     */
    public static HotWordResponse fakeHotWordsSync(int curId, String pushBigHotspotData,
            boolean isDesktop) {
        PureSearchLog.logDebug(TAG, "fakeHotWordsSync");
        List<PushBigHotspotItem> pushBigHotspotItems = (List<PushBigHotspotItem>) JsonParserUtils
                .parseObjectByType(pushBigHotspotData, new TypeToken<List<PushBigHotspotItem>>() {
                }.getType());
        // A null result from parsing bad JSON also ends here with null.
        if (curId != -1 && pushBigHotspotItems != null && !pushBigHotspotItems.isEmpty()) {
            HotWordResponse response = getLatestHotWordResponse();
            if (response == null) {
                return null;
            }
            PureSearchLog.logDebug(TAG, "fakeHotWordsSync curId:" + curId
                    + " pushBigHotspotData:" + pushBigHotspotData);
            // updateDb keeps the row's timestamp, so the faked row stays the newest.
            if (response.fakeHotWords(curId, pushBigHotspotItems, pushBigHotspotData)) {
                response.updateDb(isDesktop);
                PureSearchLog.logDebug(TAG, "fakeResponse updateDb");
                return response;
            }
        }
        return null;
    }

    /**
     * Collects app usage on the shared handler thread and writes it into appUseResult. The latch
     * is counted down in finally, so the waiter is released as soon as the work ends, success or
     * not. A result that comes after the waiter timed out is simply not read.
     */
    public static void getAppUseAsync(final CountDownLatch latch,
            final AppUseResult appUseResult) {
        PureSearchLog.logDebug(TAG, "getAppUseAsync");
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PureSearchLog.logDebug(TAG, "getAppUseAsync");
                    AppCollectModel model = new AppCollectModel(PureSearchContext.getAppContext());
                    List<AppInfoFeature> appUse = model.collectUsage();
                    if (appUseResult != null) {
                        appUseResult.appUseList = appUse;
                    }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException(TAG,
                            "getAppUseAsync error", e);
                } finally {
                    // Both arguments are optional; without a latch the caller has no way to know
                    // when the result is ready.
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        }, "get_app_use");
    }

    /**
     * Upper bound in milliseconds for waiting on app usage, 1000 by default.
     */
    public static long getAppUseOutTime() {
        return DynamicConfigHelper.getDynamicInt(PureSearchContext.getAppContext(),
                "get_app_use_out_time", 1000);
    }

    /**
     * Keeps an increasing counter that serves as the row timestamp for ordering. It is the stored
     * value (default -1) plus one on success.
     */
    public static long updateHotWordRequestRecord(boolean isSuccess) {
        long count = BrowserDataPersistHelper.getInstance().getLong(
                "pendant_hot_word_request_record", -1L) + (isSuccess ? 1 : 0);
        // A value of 0 or less is replaced by twice the current milliseconds. Example: the first
        // success gives -1 + 1 = 0, which becomes 2 × now, and each later success adds 1 to that.
        if (count <= 0) {
            count = System.currentTimeMillis() * 2;
        }
        BrowserDataPersistHelper.getInstance().saveLong(
                "pendant_hot_word_request_record", count);
        return count;
    }

    /**
     * Returns the newest row by timestamp, already parsed (with parseResponse's side effects), or
     * null when there is none or anything throws. The cursor is closed in every path.
     */
    public static HotWordResponse getLatestHotWordResponse() {
        Cursor c = null;
        try {
            // The LIMIT clause is carried in the sort-order argument, so at most one row comes
            // back.
            c = appContext.getContentResolver().query(
                    ProviderUris.hotwordsUri,
                    null, null, null,
                    "timestamp DESC  LIMIT 1");
            if (c != null && c.getCount() > 0) {
                // fromCursor reads the current row, so the cursor must be moved first.
                c.moveToFirst();
                HotWordResponse response = HotWordResponse.fromCursor(c);
                if (response != null) {
                    response.parseResponse();
                }
                return response;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Set to 1 only when a non-empty location was stored.
     */
    public static class LocationResult {
        public int locationFound = 0;
    }

    /**
     * Asks the pendant provider for the user location on the handler thread and passes timeOut in
     * the bundle. A non-empty result is saved as locationInfo in ConfigManager, where
     * requestHotWordsSync later reads it for the city lookup. The latch is released in finally.
     */
    public static void requestLocationAsync(final long timeOut,
            final CountDownLatch latch, final LocationResult locationResult) {
        PureSearchLog.logDebug(TAG, "requestHotWordsSync getLocation");
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PureSearchLog.logDebug(TAG,
                            "requestHotWordsSync getLocation start:");
                    Bundle bundle = new Bundle();
                    // The provider gets the same timeout that the caller waits for.
                    bundle.putLong("request_location_out_time",
                            timeOut);
                    Bundle result = ProviderCaller
                            .callProvider(
                                    PureSearchContext.getAppContext(),
                                    PendantUris.pendantUri,
                                    "method_desk_get_user_location",
                                    null, bundle);
                    if (result != null) {
                        String location = result
                                .getString("locationInfo");
                        PureSearchLog.logDebug(TAG,
                                "requestHotWordsSync getLocation result:"
                                        + location);
                        // An empty result leaves the old locationInfo in place, so the city lookup
                        // may use a location from an earlier run.
                        if (!TextUtils.isEmpty(location)) {
                            ConfigManager.getInstance().putConfig(
                                    "locationInfo", location);
                            if (locationResult != null) {
                                locationResult.locationFound = 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    PureSearchLog
                            .logErrorWithException(TAG,
                                    "requestHotWordsSync getLocation error", e);
                } finally {
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        }, "request_location");
    }

    /**
     * Joins with commas and keeps empty entries as empty slots, so positions stay aligned: ["a",
     * "", "b"] gives "a,,b". An empty list gives "".
     */
    public static String joinWithComma(List<String> items) {
        if (BrowserUtils.isEmpty(items)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String word = items.get(i);
            if (!TextUtils.isEmpty(word)) {
                stringBuilder.append(word);
            }
            // No comma after the last entry.
            if (i != (items.size() - 1)) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Replaces the caller's list with the pending report words taken from the store. It then sorts
     * each word into one category and writes every category as a JSON string into map. The same
     * list is later passed to checkReportData, which settles exactly these items.
     */
    public static Map<String, Object> fillHotWordMap(Map<String, Object> map,
            List<HotWordReportItem> hotWordReportItems) {
        // Clearing first makes the list hold only the words taken now.
        hotWordReportItems.clear();
        hotWordReportItems.addAll(HotWordReportDbHelper
                .takeReportWords("1"));
        List<String> insertHotWords = new ArrayList<String>();
        List<String> pushHotWords = new ArrayList<String>();
        List<String> storeClearWords = new ArrayList<String>();
        List<String> spaceClearWords = new ArrayList<String>();
        List<String> textRemindWords = new ArrayList<String>();
        List<String> guideWords = new ArrayList<String>();
        List<String> topWords = new ArrayList<String>();

        // Base is the first item's time, or 0 without items; each item is encoded relative to it,
        // and base is sent so the server can restore absolute times.
        long baseTimestamp = 0;
        if (hotWordReportItems.size() > 0) {
            baseTimestamp = hotWordReportItems.get(0).getTime();
        }
        for (HotWordReportItem item : hotWordReportItems) {
            OptimizeReportItem optimizeReportItem = new OptimizeReportItem();
            // The extra data includes the request id, so each line can be tied to the request that
            // showed the word.
            optimizeReportItem.parseByHotWord(item.getExtraWithRequestId(), baseTimestamp);
            // Push hotspot words are checked first. The rest go, in order, to space clean (type 1
            // to space, other types to store), text remind, guide, built-in, or plain.
            if (!TextUtils.isEmpty(optimizeReportItem.getPushBigHotSpotId())) {
                pushHotWords.add(optimizeReportItem.toReportLine());
            } else {
                // A space-clean item never reaches the later checks, even when other flags are set
                // too.
                if (optimizeReportItem.spaceClean) {
                    if (optimizeReportItem.spaceFunctionType == 1) {
                        spaceClearWords.add(optimizeReportItem.toRankKey());
                    } else {
                        storeClearWords.add(optimizeReportItem.toRankKey());
                    }

                } else if (optimizeReportItem.textRemind) {
                    textRemindWords.add(optimizeReportItem.toTextRemindKey());
                } else if (optimizeReportItem.guideWord) {
                    guideWords.add(optimizeReportItem.toGuideWordKey());
                } else if (optimizeReportItem.buildIn) {
                    topWords.add(optimizeReportItem.toTopWordKey());
                } else {
                    insertHotWords.add(optimizeReportItem.toReportLine());
                }
            }
        }

        // hotWords and hotspotWords are always present and become "" when empty. The other
        // categories are omitted when empty. hotWords is "" only with no items at all; otherwise
        // it is the JSON of a list that may be empty.
        if (hotWordReportItems.size() <= 0) {
            map.put("hotWords", "");
        } else {
            map.put("hotWords", JsonParserUtils.toJsonString(insertHotWords));
        }

        if (pushHotWords.size() <= 0) {
            map.put("hotspotWords", "");
        } else {
            map.put("hotspotWords", JsonParserUtils.toJsonString(pushHotWords));
        }

        if (storeClearWords.size() > 0) {
            map.put("storeClearWord", JsonParserUtils.toJsonString(storeClearWords));
        }

        if (spaceClearWords.size() > 0) {
            map.put("spaceClearWord", JsonParserUtils.toJsonString(spaceClearWords));
        }

        if (textRemindWords.size() > 0) {
            map.put("textRemindWord", JsonParserUtils.toJsonString(textRemindWords));
        }
        if (guideWords.size() > 0) {
            map.put("guideWord", JsonParserUtils.toJsonString(guideWords));
        }

        if (topWords.size() > 0) {
            map.put("presetWord", JsonParserUtils.toJsonString(topWords));
        }

        // Sent as a string, like the times the items are encoded against.
        map.put("base", String.valueOf(baseTimestamp));
        return map;
    }

    /**
     * The timeout for location in milliseconds, from config with "800" as the default.
     */
    public static long getRequestLocationOutTime() {
        String requestOutTime = DynamicConfigHelper.getConfigString(PureSearchContext
                .getAppContext(), "request_location_out_time", "800");
        // A non-numeric config value throws NumberFormatException to the caller.
        long requestOutTimeLong = Long.parseLong(requestOutTime);
        PureSearchLog.logDebug(TAG, "requestOutTimeLong:" + requestOutTimeLong);
        return requestOutTimeLong;
    }

    /**
     * parseBoolean is true only for "true" in any letter case; the default "false" keeps location
     * off.
     */
    public static boolean isCanGetLocation() {
        boolean canRequestLocation = Boolean.parseBoolean(DynamicConfigHelper.getConfigString(
                PureSearchContext.getAppContext(), "can_request_location", "false"));
        PureSearchLog.logDebug(TAG, "isCanGetLocation:" + canRequestLocation);
        return canRequestLocation;
    }

    /**
     * Gate checks run in order, and the first failing one returns false: widget support, the
     * caller's flag, the stored switch (it must be 1, its default), privacy mode, and whether a
     * specific package is installed.
     */
    public static boolean isCanShowMTWord(boolean isAllowHotWordsWorking) {
        if (!BrowserConfigManager.getInstance().isSupportWidgetShow()) {
            PureSearchLog.logDebug(TAG,
                    "isCanShowMTWord isBrowserSupport false");
            return false;
        }
        if (!isAllowHotWordsWorking) {
            PureSearchLog.logDebug(TAG,
                    "isCanShowMTWord isAllowHotWordsWorking false");
            return false;
        }
        // A missing preference counts as switched on.
        int mTWordSwitch = BrowserDataPersistHelper.getInstance().getInt(
                "key_desk_show_mt_word_switch", 1);
        if (mTWordSwitch != 1) {
            PureSearchLog.logDebug(TAG, "isCanShowMTWord mTWordSwitch false");
            return false;
        }

        if (PureSearchContext.isPrivacyMode()) {
            PureSearchLog
                    .logDebug(TAG, "isCanShowMTWord isCommonMode true");
            return false;
        }

        if (!CommonUtils.isPackageInstalled(PureSearchContext.getAppContext(),
                "com.sankuai.meituan")) {
            PureSearchLog.logDebug(TAG, "isCanShowMTWord isInstall false");
            return false;
        }
        PureSearchLog.logDebug(TAG, "isCanShowMTWord isSupport");
        return true;
    }

    /**
     * Maps each widget style to the numeric pendantType sent by requestRemovePush. OS2 variants
     * share the code of their base style, and any other style gives -1.
     */
    private static int getPendantType(OriginOsWidgetStyle style) {
        switch (style) {
        case ONE_LN_TWO_COL:
            return 5;
        case ONE_LN_THREE_COL:
            return 4;
        case ONE_LN_FOUR_COL:
            return 3;
        case TWO_LN_TWO_COL:
        case TWO_LN_TWO_COL_OS2:
            return 2;
        case TWO_LN_FOUR_COL_A:
        case TWO_LN_FOUR_COL_A_OS2:
            return 0;
        case TWO_LN_FOUR_COL_B:
        case TWO_LN_FOUR_COL_B_OS2:
            return 1;
        case QUICK_SEARCH_STYLE:
        case QUICK_SEARCH_STYLE_OS2:
            return 6;
        case OLD_ORIGIN_VERSION_ONE_STYLE:
            return 7;
        default:
            return -1;
        }
    }

    /**
     * Reads versionCode from the JSON meta-data string "pure_search_config". Missing, empty or
     * malformed data gives 0, and only exceptions are logged.
     */
    private static int getUpgradeVersion() {
        String json = CommonUtils.getBrowserMetaDataString(PureSearchContext.getAppContext(),
                "pure_search_config", "");
        int upgradeVersion = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String upgradeVersionStr = JsonParserUtils.getString("versionCode", jsonObject);
            if (!TextUtils.isEmpty(upgradeVersionStr)) {
                upgradeVersion = Integer.parseInt(upgradeVersionStr);
            }
        } catch (Exception e) {
            PureSearchLog.logWarning(TAG, "get upgradeVersion error");
        }
        return upgradeVersion;
    }

    /**
     * Fills the shared cache from preferences on first use. A stored null leaves the cache null,
     * so the next call reads preferences again.
     */
    public static String getRequestId() {
        String requestId;
        if (cachedRequestId == null) {
            requestId = BrowserDataPersistHelper.getInstance().getString(
                    "key_pendant_hot_word_request_id", null);
            cachedRequestId = requestId;
        } else {
            requestId = cachedRequestId;
        }

        return requestId;
    }

    /**
     * Builds and sends the hot-word request, and returns the response to show or null. Order
     * matters here. App usage collection starts first and is awaited last, so it overlaps with the
     * location wait and with building the map. Report items loaded by fillHotWordMap are settled
     * right after the call. A same-version reply returns the stored response, flagged as such,
     * while a new valid reply is saved under a new timestamp.
     */
    public static HotWordResponse requestHotWordsSync(boolean isAllowHotWordsWorking) {
        // When the data-usage tip applies, nothing is requested, not even the background
        // collection.
        if (DataUsageExcessBroadcastReceiver.isExcessTipNeeded()) {
            PureSearchLog.logInfo(TAG, "requestHotWordsSync excess data usage");
            return null;
        }

        // The latch and result must exist before the task is posted, because the task writes into
        // them.
        AppUseResult appUseResult = new AppUseResult();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        getAppUseAsync(countDownLatch, appUseResult);

        // Location is requested only when the gate passes and remote config allows it. The wait
        // uses the same timeout the provider receives, and a miss is reported as an error log.
        boolean isSupportMtWord = isCanShowMTWord(isAllowHotWordsWorking);
        boolean isRealTimeLocate = false;
        if (isSupportMtWord && isCanGetLocation()) {
            long requestOutTime = getRequestLocationOutTime();
            LocationResult locationResult = new LocationResult();
            CountDownLatch locationLatch = new CountDownLatch(1);
            // Runs on the same handler thread as the app-usage task, so the two tasks may run one
            // after the other and eat into each other's wait.
            requestLocationAsync(requestOutTime, locationLatch, locationResult);

            try {
                PureSearchLog.logDebug(TAG, "getLocation await time:"
                        + requestOutTime + " ms");
                boolean isLocateReturn = locationLatch
                        .await(requestOutTime,
                                TimeUnit.MILLISECONDS);

                // Real-time location counts only when the latch opened in time and a location was
                // stored.
                if (isLocateReturn && locationResult.locationFound == 1) {
                    isRealTimeLocate = true;
                } else {
                    isRealTimeLocate = false;
                }
                PureSearchLog.logDebug(TAG,
                        "getLocation result:" + isRealTimeLocate);

                if (!isRealTimeLocate) {
                    ReportHandleHelper.reportErrorLog(PureSearchContext.getAppContext(),
                            "getLocationOutTime:" + requestOutTime, -1, "",
                            -1, -1, "pureSearchGetLocationOutTime",
                            5, "");
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG,
                        "requestHotWordsSync", e);
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isSupportMTWord", isSupportMtWord);
        map.put("isRealTimeLocate", isRealTimeLocate);
        map.put("isSupportSplitShow", HotWordManager2.isFilterOverExposure());
        map.put("isSupportShowNewStyle", BrowserConfigManager.getInstance().isShowNewStyle());
        map.put("isSupportAIHomeStyle", BrowserConfigManager.getInstance().isAiMode());
        map.put("isEffectedAIHomeStyle",
                BrowserDataPersistHelper.getInstance().getAiEngineInfo() != null);
        map.put("isSupportH5Page", BrowserConfigManager.getInstance().isShowH5Word());
        map.put("isSupportFeedAiWordMix",
                BrowserConfigManager.getInstance().isFeedAiWordMix());

        // Newest stored response. Its dataVersion is sent ("0" when missing), and it is what this
        // method returns when the reply reports the same data version.
        HotWordResponse old = getLatestHotWordResponse();
        List<HotWordReportItem> hotWordReportItems = new ArrayList<>();

        JSONObject functionJson = ToolsWidgetFunctionManger.getInstance().buildStyleJson();
        if (functionJson != null) {
            map.put("functions", functionJson);
        }

        // An empty version is sent as "0", the same as having no stored response.
        if (old != null && !TextUtils.isEmpty(old.dataVersion)) {
            map.put("dataVersion", old.dataVersion);
        } else {
            map.put("dataVersion", "0");
        }
        map.putAll(DeviceDetail.getInstance().getDeviceIds());
        // The feature list strings are fixed. Extended support adds 9 and 10, full support adds 9,
        // and the extended check wins when both hold.
        String features = "2,3,4,5,6,7,8,11,12,13,15,16,18,19";
        if (BrowserConfigManager.getInstance().isSupportExtendedFeatures()) {
            features = "2,3,4,5,6,7,8,9,10,11,12,13,15,16,18,19";
        } else if (BrowserConfigManager.getInstance().isSupportFullFeatures()) {
            features = "2,3,4,5,6,7,8,9,11,12,13,15,16,18,19";
        }

        // These three values are appended to every variant.
        features += ",49,51,20";
        // Personal recommendation is on unless the config value parses to false; an unparsable
        // value counts as true.
        boolean developerSwitch = CommonUtils.parseBooleanSafely(ConfigManager.getInstance()
                .getConfig("hotWordPersonalRecommend", "true"), true);
        map.put("personalRecommend", developerSwitch ? 1 : 0);
        map.put("featureValues", features);
        map.put("netType", NetWorkUtils.getNetTypeName(PureSearchContext.getAppContext()));
        map.put("version", CommonUtils.getWidgetFlag(PureSearchContext.getAppContext()) + "|"
                + CommonUtils.getSelfVersionCode(PureSearchContext.getAppContext()));

        map.put("model", DeviceDetail.getInstance().getModel());
        boolean isSettingClosedNow = false;
        // When hot words are not allowed, HotWordManager2 may still permit a request.
        // isSettingClosedNow records that case, so a successful save later stamps
        // last_request_hot_word_setting_close. The map carries the possibly upgraded flag.
        if (!isAllowHotWordsWorking) {
            isAllowHotWordsWorking = HotWordManager2.canRequestHotWordSwitchClose();
            isSettingClosedNow = isAllowHotWordsWorking;
        }
        map.put("isAllowHotWordsWorking", isAllowHotWordsWorking);
        map.put("supportNovel", BrowserConfigManager.getInstance().isShowNovelWord());

        // Ids of inserted words the user already consumed are sent so they can be left out of the
        // reply.
        List<String> insertHotWordIds = HotWordClickDb
                .getWordIdsByType("1");
        map.put("consumedInsertWordIds", joinWithComma(insertHotWordIds));

        // 获取并上报用户被过滤的过曝词
        List<String> overExposureWordIds = HotWordExposureDb.queryUnreportedWordIds();
        // Sent only when some exist. The same list goes to checkReportData, which marks these ids
        // as reported on success.
        if (!BrowserUtils.isEmpty(overExposureWordIds)) {
            map.put("overExposureWordIds", joinWithComma(overExposureWordIds));
        }

        map.put("iconShowNumBean", IconShowNumReport.buildReportJson());

        if (BrowserConfigManager.getInstance().isSupportWordGroup()) {
            map.put("needGameWord", PendantGameUtils.getPrivacyStatus());
        }

        // The location text saved by requestLocationAsync, in this run or an earlier one, is
        // turned into a city with Geocoder. Any failure, such as missing keys or a geocoder error,
        // is swallowed, and the city fields are then not sent.
        String locationInfo = ConfigManager.getInstance().getConfig("locationInfo", "");
        CityInfo cityInfo = null;
        try {
            if (!TextUtils.isEmpty(locationInfo)) {
                JSONObject jsonObject = new JSONObject(locationInfo);
                double longitude = jsonObject.getDouble("longitude");
                double latitude = jsonObject.getDouble("latitude");
                cityInfo = CommonUtils.getCityInfo(new Geocoder(
                        PureSearchContext.getAppContext(),
                        Locale.CHINA), latitude, longitude);
            }
        } catch (Exception e) {}

        if (cityInfo != null) {
            map.put("province", cityInfo.getProvince());
            map.put("city", cityInfo.getCity());
            map.put("area", cityInfo.getArea());
            map.put("longitude", String.valueOf(cityInfo.getLongitude()));
            map.put("latitude", String.valueOf(cityInfo.getLatitude()));
        }

        // 0 when never stored.
        long modelParamUpdateTime = BrowserDataPersistHelper
                .getInstance()
                .getLong("modelParamUpdateTime", 0L);

        map.put("modelParamUpdateTime", modelParamUpdateTime);

        // 用户是否在首页，手动修改了热点开关
        int system_switch = BrowserDataPersistHelper.getInstance()
                .getUserHotWordSwitch(-1);

        PureSearchLog.logDebug(TAG, "userChangeHotWordSwitch:" + system_switch);
        // True once the user's stored switch differs from the -1 default.
        map.put("modifiedHotWordSwitch", system_switch != -1);

        // Loads pending report items into hotWordReportItems and adds the category keys;
        // checkReportData settles these same items after the request.
        fillHotWordMap(map, hotWordReportItems);

        // 获取pendant版本号
        map.put("pendantVersion", 10106000);

        // 获取配置平台dataVersion
        map.put("browserPlatCfgDataVer",
                BrowserDataPersistHelper.getInstance().getString(
                        "dynamic_config_from_news_do_dataVersion", "0"));

        // The stored engine labels are a JSON array of strings, sent only when non-empty.
        String str = BrowserDataPersistHelper.getInstance().getString(
                "pendant_engine_label_list", "");
        List<String> pendantEngineLabelList = (List<String>) JsonParserUtils
                .parseObjectByType(str, new TypeToken<List<String>>() {
                }.getType());
        if (!BrowserUtils.isEmpty(pendantEngineLabelList)) {
            JSONArray jsonArray = new JSONArray();
            for (String item : pendantEngineLabelList) {
                jsonArray.put(item);
            }
            map.put("engineList", jsonArray);
        }

        // The live colour settings come first, with the persisted engine info as fallback; the id
        // is sent only when non-empty.
        SearchEngineInfo engineInfo = FunctionPresenter.getInstance().getColorSettings();
        if (engineInfo == null) {
            engineInfo = BrowserDataPersistHelper.getInstance()
                    .getSearchEngineInfo();
        }
        if (engineInfo != null && !TextUtils.isEmpty(engineInfo.getId())) {
            map.put("defaultEngine", engineInfo.getId());
        }

        // echoData from the last config reply is sent back here as well.
        String echoData = BrowserDataPersistHelper
                .getInstance().getString(
                        "key_echo_data", "");
        if (!TextUtils.isEmpty(echoData)) {
            map.put("echoData", echoData);
        }

        // 获取当前的首页样式
        map.put("homePageStyle", CommonUtils.getCurrentHomePageStyle());
        map.put("homePageTab", CommonUtils.getHomePageStyleName());

        // extraMap is serialised into one JSON string. maxShowNum is added only when positive, and
        // app usage only when it arrived in time and is non-empty.
        Map<String, Object> extraMap = new HashMap<>();
        int maxShowWordCount = BrowserDataPersistHelper.getInstance()
                .getInt("maxShowWordCount", -1);
        if (maxShowWordCount > 0) {
            extraMap.put("maxShowNum", maxShowWordCount);
        }

        // The wait is bounded by get_app_use_out_time; because collection started at the top, much
        // of that time has usually passed already.
        long getAppUseOutTime = getAppUseOutTime();
        try {
            PureSearchLog.logDebug(TAG, "getAppUse await time:"
                    + getAppUseOutTime + " ms");
            boolean isAppUseReturn = countDownLatch.await(
                    getAppUseOutTime, TimeUnit.MILLISECONDS);
            // The list is read only after a successful wait, so a late write from the handler
            // thread is never seen.
            boolean appUse = isAppUseReturn && !BrowserUtils.isEmpty(appUseResult.appUseList);
            PureSearchLog.logDebug(TAG,
                    "getAppUse result:" + appUse);

            if (appUse) {
                extraMap.put("appInfoFeatureList", appUseResult.appUseList);
            }
            // Only a timeout is reported; an empty result that arrived in time is not.
            if (!isAppUseReturn) {
                ReportHandleHelper.reportErrorLog(PureSearchContext.getAppContext(),
                        "getAppUseOutTime:" + getAppUseOutTime, -1,
                        "", -1, -1, "pureSearchGetAppUseOutTime", 5, "");
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "requestHotWordsSync", e);
        }
        // The extra data travels as one string parameter, not as separate map entries.
        map.put("extraMap", JsonParserUtils.toJsonString(extraMap));

        // Synchronous network call on the calling thread; the server URL can be rewritten by
        // resolveServerUrl.
        String data = HttpUtil.requestSync(BrowserDataPersistHelper.getInstance().resolveServerUrl(CommonUtils.getServerUrl()), map, true, true);

        // Report settlement comes before parsing, so it runs even when the reply turns out
        // invalid.
        checkReportData(data, hotWordReportItems, overExposureWordIds);

        PureSearchLog.logDebug(TAG, "requestHotwordsSync hotword data:" + data);
        HotWordResponse response = HotWordResponse.fromRawData(data);
        PureSearchLog.logInfo(TAG, "requestHotwordsSync hotword serverResponse:"
                + response);

        // Dynamic config is processed for any parsed reply, including same-version ones.
        if (response != null) {
            dealDynamicConfigData("dynamic_config_from_news_do", response.browserPlatConfig);
        }

        // Same data and a stored copy: the old response is flagged and returned, and the result is
        // recorded as failure 11.
        if (response != null && response.sameDataVersion && old != null) {
            PureSearchLog.logInfo(TAG,
                    "requestHotwordsSync cache data, update timestamp");
            HotWordManager.getInstance().recordFailureWithMsg(11, "");
            old.sameDataVersion = true;
            return old;
        }
        // No usable reply, or same version with nothing stored, returns null. The raw text is
        // recorded as failure 10 when there was a reply at all.
        if (response == null || response.sameDataVersion) {
            if (data != null) {
                HotWordManager.getInstance().recordFailureWithMsg(
                        10, data);
            }
            return null;
        } else if (!response.isValid(isAllowHotWordsWorking)) {
            PureSearchLog.logInfo(TAG, "requestHotwordsSync error, serverResponse:"
                    + response);
            HotWordManager.getInstance().recordFailureWithMsg(
                    9, response.rawData);
            return null;
        }

        // Stamps when a request was last made while the setting was closed, but only after a valid
        // reply.
        if (isSettingClosedNow) {
            BrowserDataPersistHelper.getInstance().saveLong(
                    "last_request_hot_word_setting_close",
                    System.currentTimeMillis());
        }

        // Saved with a new increasing timestamp, so it becomes the newest row for later reads and
        // push fakes.
        response.saveToDb(isAllowHotWordsWorking);
        PureSearchLog.logInfo(TAG,
                "requestHotwordsSync server data, inserted :"
                        + response.dataVersion);
        HotWordManager.getInstance().recordSuccess();
        return response;
    }

    /**
     * On a background executor, sends the style's pendantType, the model, device ids and client
     * version to the news URL. It is skipped on foldable devices and when the desktop does not
     * support more styles. The reply's code is only logged.
     */
    public static void requestRemovePush(final Context context, final OriginOsWidgetStyle style) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The checks run inside the task, so the caller returns at once in every case.
                if (CommonUtils.isFoldableDevice()) {
                    return;
                }
                if (!HotWordUtils.isDesktopSupportMoreStyles(context)) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pendantType", getPendantType(style));
                params.put("model", DeviceDetail.getInstance().getModel());
                params.putAll(DeviceDetail.getInstance().getDeviceIds());
                params.put("clientVersion", String.valueOf(CommonUtils
                        .getSelfVersionCode(PureSearchContext.getAppContext())));

                String url = BrowserDataPersistHelper.getInstance().resolveServerUrl(CommonUtils.getNewsUrl());
                // A null reply is ignored, and a parse failure is only logged.
                String data = HttpUtil.requestSimpleData(url, params, false);

                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = JsonParserUtils.getIntOrZero("code", jsonObject);
                        PureSearchLog.logDebug(TAG, "requestRemovePush " + code);
                    } catch (Exception e) {
                        PureSearchLog.logError(TAG, "requestRemovePush " + e);
                    }
                }
            }

        });
    }

    /**
     * Fetches the client configuration and spreads its sections over preferences, broadcasts and
     * dispatches. Most preference writes share one editor that is applied midway. The widget
     * refresh is decided by comparing aiRecommendationConfig with the copy stored before this
     * call.
     */
    public static void requestHotwordsConfig() {
        if (DataUsageExcessBroadcastReceiver.isExcessTipNeeded()) {
            PureSearchLog.logInfo(TAG, "requestHotwordsConfig excess data usage");
            return;
        }

        // Read before the request; the widget refresh below happens only when this was false.
        boolean isFeatureEnabled = FunctionPresenter.getInstance().isFeatureEnabled();
        // The error flag is cleared up front and set again on an empty reply or retcode 40010.
        // maybeRequestHotwordsConfig sets the same flag when it defers.
        BrowserDataPersistHelper.getInstance().saveRequestConfigError(false);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("idType", String.valueOf(0));
        map.put("isSupportShowNewStyle", BrowserConfigManager.getInstance().isShowNewStyle());
        String featureList = null;
        boolean supportWordFeature = BrowserConfigManager.getInstance().isShowTextReminderWord();
        // Full feature support wins over text-reminder word support; without either, only "17" is
        // sent.
        if (BrowserConfigManager.getInstance().isSupportFullFeatures()) {
            featureList = "1,9,17,2,3";
        } else if (supportWordFeature) {
            featureList = "1,17,2,3";
        } else {
            featureList = "17";
        }

        if (!TextUtils.isEmpty(featureList)) {
            map.put("featureValues", featureList);
        }

        map.putAll(DeviceDetail.getInstance().getDeviceIds());

        map.put("model", DeviceDetail.getInstance().getModel());

        map.put("totalStore", MemoryInfo.getInstance().getTotalMemoryGb());

        map.put("totalSpace", PhoneInfoUtils.getTotalSpaceGB());

        map.put("rom", PuresearchConfig.getRomVersion());

        // firstAccessTime is sent only when stored nonzero. The value from the reply is saved back
        // below.
        long firstAccessTime = BrowserDataPersistHelper.getInstance().getFirstAccessTime();
        if (firstAccessTime != 0) {
            map.put("firstAccessTime", String.valueOf(firstAccessTime));
        }
        map.put("browserVersion", CommonUtils.getAppVersionCode(PureSearchContext.getAppContext(),
                "com.vivo.browser"));

        map.put("pendantVersion", 10106000);

        // upgradeVersion is also copied into SyncGraySwitchInfo when the reply enables the gray
        // switch.
        int upgradeVersion = getUpgradeVersion();
        map.put("upgradeVersion", upgradeVersion);

        JSONObject functionJson = ToolsWidgetFunctionManger.getInstance().buildStyleJson();
        if (functionJson != null) {
            map.put("functions", functionJson);
        }

        map.put("browserPlatCfgDataVer",
                BrowserDataPersistHelper.getInstance().getString(
                        "dynamic_config_from_configs_do_dataVersion", "0"));

        String echoData = BrowserDataPersistHelper
                .getInstance().getString(
                        "key_echo_data", "");
        if (!TextUtils.isEmpty(echoData)) {
            map.put("echoData", echoData);
        }

        map.put("guideWordFeatureValue", BrowserConfigManager.getInstance()
                .getDeskGuideWord());

        String url = BrowserDataPersistHelper.getInstance().resolveServerUrl(CommonUtils.getVersionUrl());
        String data = HttpUtil.requestSimpleData(url, map, false);

        // A null or empty reply only sets the error flag; nothing else is changed.
        if (TextUtils.isEmpty(data)) {
            BrowserDataPersistHelper.getInstance().saveRequestConfigError(true);
            return;
        }

        String longPressMenu;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int errorCode = JsonParserUtils.getIntOrZero("retcode", jsonObject);
            // This retcode also sets the error flag and skips every section below.
            if (errorCode == 40010) {
                BrowserDataPersistHelper.getInstance().saveRequestConfigError(true);
                return;
            }

            JSONObject dataJson = JsonParserUtils.getJSONObject("data", jsonObject);

            // When on, the switch is stored as JSON carrying the upgradeVersion sent in this
            // request; otherwise it is cleared to an empty string.
            if (JsonParserUtils.getBoolean("syncGraySwitch", dataJson)) {
                SyncGraySwitchInfo switchInfo = new SyncGraySwitchInfo();
                switchInfo.setUpgradeVersion(upgradeVersion);
                BrowserDataPersistHelper.getInstance().saveString(
                        "key_sync_gray_switch", JsonParserUtils.toJsonString(switchInfo));
            } else {
                BrowserDataPersistHelper.getInstance().saveString(
                        "key_sync_gray_switch", "");
            }

            longPressMenu = JsonParserUtils.getString("longPressMenuBO", dataJson);
            // The long-press menu is saved off this thread. longPressMenu is assigned once, so the
            // anonymous class may capture it.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    savePureLongClickConfigToDb(longPressMenu);
                }
            });

            // The black list is both persisted and applied at once.
            String jumpBlackList = JsonParserUtils.getString("deepLinkBlackList", dataJson);
            BrowserDataPersistHelper.getInstance().saveString(
                    "key_jump_black_list", jumpBlackList);
            ActivityInterceptManager.getInstance().updateBlackListFromNet(jumpBlackList);

            // The reply's value replaces the stored one, and the next request sends it when it is
            // nonzero.
            long firstAccessTimeFromServer = JsonParserUtils.getLong("firstAccessTime", dataJson);
            BrowserDataPersistHelper.getInstance().saveFirstAccessTime(firstAccessTimeFromServer);

            String searchRemindList = JsonParserUtils.getString("searchFunctionList", dataJson);
            String quickRemindList = JsonParserUtils.getString("quickFunctions", dataJson);
            boolean isUserChanged = BrowserDataPersistHelper.getInstance().getBoolean(
                    "key_is_user_change", false);
            // The function-area broadcast goes out only when the user has not changed that area
            // and at least one list exists.
            if ((!TextUtils.isEmpty(searchRemindList) || !TextUtils.isEmpty(quickRemindList))
                    && !isUserChanged) {
                Intent intent = CommonUtils.newBrowserTaskIntent(
                        "com.vivo.browser.update.function.area");
                // searchFunctionList takes priority, and only one extra is sent.
                if (!TextUtils.isEmpty(searchRemindList)) {
                    intent.putExtra("searchFunctionList", searchRemindList);
                } else if (!TextUtils.isEmpty(quickRemindList)) {
                    intent.putExtra("quickFunctions", quickRemindList);
                }
                CommonUtils.sendBroadcastSafely(PureSearchContext.getAppContext(), intent);
                // searchRemindList is stored even when empty, which happens when only
                // quickFunctions was sent.
                BrowserDataPersistHelper.getInstance().saveString(
                        "key_right_function_data", searchRemindList);
            }

            // The health-code broadcast goes out only when the list is non-empty.
            String healthCodeList = JsonParserUtils.getString("healthCodeList", dataJson);
            if (!TextUtils.isEmpty(healthCodeList)) {
                Intent intent = CommonUtils
                        .newBrowserTaskIntent("com.vivo.browser.update.health_code_data");
                intent.putExtra("healthCodeList", healthCodeList);
                CommonUtils.sendBroadcastSafely(PureSearchContext.getAppContext(), intent);
            }

            String spaceCleanConfig = JsonParserUtils.getString("clearDeviceRemindConfig", dataJson);

            // updateConfig receives the string as given, empty or not.
            SpaceCleanManager.getInstance().updateConfig(spaceCleanConfig, true);

            String replaceFunction = JsonParserUtils.getString("remindReplaceFunctionConfig",
                    dataJson);

            // The writes from here to apply share this editor; an exception before apply discards
            // all of them.
            SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
            editor.putString("key_replace_function_config", replaceFunction);

            editor.putString("key_style_remind_config41",
                    JsonParserUtils.getString("dynamicReminds", dataJson));

            editor.putString("key_remind_priority_config",
                    JsonParserUtils.getString("remindPriority", dataJson));

            // An int setting stored as a long; 0 when absent.
            editor.putLong("key_remind_interval_config",
                    JsonParserUtils.getIntOrZero("remindInterval", dataJson));

            String newEchoData = JsonParserUtils
                    .getString("echoData", dataJson);
            // The previous echoData is kept when the reply omits it; both requests send it back.
            if (!TextUtils.isEmpty(newEchoData)) {
                editor.putString("key_echo_data", newEchoData);
            }

            // The guide-word config is stored, old guide records are cleared when GuideWordSpUtils
            // decides they should be, and an icon download is dispatched with the same config.
            String guideWordConfig = JsonParserUtils.getString("guideWordConfig", dataJson);
            editor.putString("guideWordConfigSp", guideWordConfig);
            GuideWordSpUtils.clearGuideWordRecordIfNeed(guideWordConfig);

            FunctionPresenter.getInstance().dispatch(ActionType.CUSTOM_LEFT_ICON,
                    new KeyValue<>("downloadGuideIcon", guideWordConfig));

            // Same handling as in parseResponse, except that the colour-override flag is always
            // written here, defaulting to 1.
            JSONObject aiPicJson = JsonParserUtils.getJSONObjectOrNull(
                    "aiHomePagePicConfig", dataJson);
            if (aiPicJson != null) {
                FunctionPresenter.getInstance().dispatch(ActionType.LEFT_AREA,
                        new KeyValue<>("updateAiPicConfig",
                                aiPicJson.toString()));
                editor.putString("aiHomePagePicConfig", aiPicJson.toString());
                AiHomePageStyleHelper.getInstance().updateParams(aiPicJson.toString());
                // 添加背景色是否覆盖取色开关
                int supportDesktopColorOverride = JsonParserUtils.getInt(
                        "supportDesktopColorOverride",
                        aiPicJson, 1);
                editor.putInt("supportDesktopColorOverride", supportDesktopColorOverride);
                PureSearchLog.logDebug(TAG,
                        "config sp pu desktop color override = "
                                + supportDesktopColorOverride);
            }

            JSONObject browserPassthroughConfigJson = JsonParserUtils.getJSONObjectOrNull(
                    "browserPassthroughConfig", dataJson);

            // The whole passthrough config is stored, and styleType is also stored from
            // mainPageAIConfig when that object exists.
            if (browserPassthroughConfigJson != null) {
                editor.putString("browserPassthroughConfig",
                        browserPassthroughConfigJson.toString());
                JSONObject mainPageJson = JsonParserUtils.getJSONObject("mainPageAIConfig",
                        browserPassthroughConfigJson);
                if (mainPageJson != null) {
                    editor.putInt("styleType",
                            JsonParserUtils.getIntOrZero("styleType", mainPageJson));

                }
            }

            JSONObject aiHomePageConfigJson = JsonParserUtils.getJSONObjectOrNull(
                    "newHomePageConfig", dataJson);
            // The config is parsed into HotListStyleConfig and serialised again before it is
            // stored.
            if (aiHomePageConfigJson != null) {
                editor.putString("newHomePageConfig",
                        JsonParserUtils.toJsonString(JsonParserUtils.parseObject(aiHomePageConfigJson.toString(),
                                HotListStyleConfig.class)));
            }

            String aiRecommendationConfig = JsonParserUtils.getString("aiRecommendationConfig",
                    dataJson);
            // Read before this call overwrites the same key, so the comparison below sees the
            // previous value.
            String localConfig = BrowserDataPersistHelper
                    .getInstance().getString(
                            "aiRecommendationConfig", "");
            editor.putString("aiRecommendationConfig", aiRecommendationConfig);

            // Widgets are refreshed only when the recommendation config changed, the feature was
            // off before the request, and the AI home page is enabled.
            boolean needUpdateWidget = !TextUtils.equals(aiRecommendationConfig,
                    localConfig)
                    && !isFeatureEnabled
                    && AiHomePageStyleHelper.getInstance().isAiHomePageEnabled();

            // Commits every editor write from above asynchronously.
            editor.apply();

            // 小说提示词前缀配置
            String novelWordPrefixConfig = JsonParserUtils.getString("novelPrefixConfig", dataJson);
            FunctionPresenter.getInstance().dispatch(ActionType.HOTWORD_DATA,
                    new KeyValue<>("updateNovelWordPrefixConfig",
                            novelWordPrefixConfig));

            // Defaults are 10 for the colour atmosphere limit and 2 for the remind limit.
            int colorAtmosphereShowLimit = JsonParserUtils.getInt("colorAtmosphereShowLimit",
                    dataJson, 10);
            int remindShowLimit = JsonParserUtils.getInt("remindShowLimit", dataJson, 2);
            FunctionPresenter.getInstance().dispatch(ActionType.CONFIG,
                    new KeyValue<>("update_icon_show_limit",
                            new ConfigManager2.IconShowLimit(colorAtmosphereShowLimit, remindShowLimit)));

            // highModel defaults to 2 and defaultSwitchStatus to -1; both go out as one
            // two-element array.
            int highMachine = JsonParserUtils.getInt("highModel", dataJson, 2);
            int defaultHotWordSwitch = JsonParserUtils.getInt("defaultSwitchStatus", dataJson, -1);
            PureSearchLog.logDebug(TAG, "highMachine:" + highMachine + " | defaultHotWordSwitch:"
                    + defaultHotWordSwitch);

            FunctionPresenter.getInstance().dispatch(ActionType.CONFIG,
                    new KeyValue<>("high_machine_and_default_hot_word_switch",
                            new int[] { highMachine, defaultHotWordSwitch }));

            // The pendant style is handled only when the device is not a high-machine resource.
            if (!CommonUtils.isHighMachineResource()) {
                JSONObject pendantStyleVO = JsonParserUtils.getJSONObject("pendantStyleVO", dataJson);
                int style = JsonParserUtils.getIntOrZero("style", pendantStyleVO);
                int homeStyle = JsonParserUtils.getInt("homeStyle", pendantStyleVO, -1);
                int isNew = JsonParserUtils.getIntOrZero("isNew", pendantStyleVO);

                // A style outside 1 to 4 becomes 1, so 0 (also the value when the key is missing)
                // and 7 both give 1.
                if (style < 1 || style > 4) {
                    style = 1;
                }

                int styleType = style;
                // The landing-page report runs 300 ms later; styleType and isNew are captured as
                // copies for the runnable.
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataReportHelper.reportLandingPage(isNew, styleType);
                    }
                }, 300L);

                BrowserDataPersistHelper.getInstance().saveHomeStyle(isNew, style, homeStyle);
            }

            // Dynamic config is handled first; then the whole reply object is dispatched to
            // listeners.
            dealDynamicConfigData("dynamic_config_from_configs_do",
                    JsonParserUtils.getString("browserPlatConfig", dataJson));
            // The full reply is dispatched, not only the data object, so listeners see retcode
            // too.
            FunctionPresenter.getInstance().dispatch(null,
                    new KeyValue<Object>("com.vivo.browser.pendant.config", jsonObject));

            // The refresh is posted to the front of the executor queue, ahead of already queued
            // tasks.
            if (needUpdateWidget) {
                TaskExecutor.getInstance().postAtFront(new Runnable() {
                    @Override
                    public void run() {
                        EventDispatcher
                                .getInstance()
                                .dispatch(PureSearchContext.getAppContext(),
                                        new Intent("com.vivo.puresearch.update.all.widget"));
                    }
                });
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "requestHotwordsConfig", e);
        }

        PureSearchLog.logDebug(TAG, "requestHotwordsConfig" + data);
    }

    /**
     * Forwards a browser platform config only when its success flag is true. It sends a Bundle
     * with the origin tag, dataVersion and dynamicConfig. Parse failures are logged and reported
     * as throwables.
     */
    private static void dealDynamicConfigData(String fromBrowserPlatConfig,
            String browserPlatConfig) {
        if (TextUtils.isEmpty(browserPlatConfig)) {
            return;
        }
        try {
            JSONObject browserPlatConfigJson = new JSONObject(browserPlatConfig);
            boolean success = JsonParserUtils.getBoolean("success",
                    browserPlatConfigJson);
            // With success false or missing, nothing is dispatched and no error is raised.
            if (success) {
                Bundle bundle = new Bundle();
                String dynamicConfigFrom = fromBrowserPlatConfig;
                String dataVersion = JsonParserUtils.getString("dataVersion",
                        browserPlatConfigJson);
                String dynamicConfig = JsonParserUtils.getString("dynamicConfig",
                        browserPlatConfigJson);
                bundle.putString("dynamicConfigFrom",
                        dynamicConfigFrom);
                bundle.putString("dataVersion", dataVersion);
                bundle.putString("dynamicConfig", dynamicConfig);

                FunctionPresenter.getInstance().dispatch(null,
                        new KeyValue<Object>("dynamic_config_update", bundle));
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "dealDynamicConfigData", e);
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "",
                    "dealDynamicConfigData", e);
        }
    }

    /**
     * Decides whether to fetch the config now. With now = 1000 s, (28800 + 1000) % 86400 = 29800,
     * so today = -28800, the start of that day as seconds. Elapsed time is then 29800 s, well past
     * two minutes, so the request runs on the executor.
     */
    public static void maybeRequestHotwordsConfig() {
        long now = System.currentTimeMillis() / 1000L;
        // start of the current day in UTC+8, in seconds
        long today = now - ((28800L + now) % 86400L);

        // within two minutes after midnight the request is only marked as pending
        if (System.currentTimeMillis() - today * 1000L < 120000L) {
            // Inside the window only the error flag is set, the same flag requestHotwordsConfig
            // sets when it fails.
            BrowserDataPersistHelper.getInstance().saveRequestConfigError(true);
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    requestHotwordsConfig();
                }
            });
        }
    }

}
