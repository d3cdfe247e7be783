/*
 * Keeps the lists of shortcut functions shown by the tools widget in three layouts, keyed "0", "1"
 * and "2", plus a "3" list of up to two remind items, and persists each layout list as JSON. The
 * full catalogue arrives as a JSON array, is filtered and indexed by id in idToItemMap, and a
 * built-in array supplies the defaults used to fill a layout that has nothing saved. Layout lists
 * are rebuilt from storage, from a JSON object of ids or from an Intent; each path resolves ids
 * against the catalogue, sizes the list to four slots (two for layout "2"), persists it and then
 * fetches missing icons on background threads. initialize, addFunctionsFromIntent and
 * onFunctionDataChanged send their work through runInOrder, which serializes it on one handler
 * thread when a dynamic-config switch is on. Several of these updates end by broadcasting a widget
 * update Intent.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.PendantFunctionInfo;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.utils.AiProviderUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ImageLoader;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ToastUtils;

import broadcast.EventDispatcher;
import app.jaldenia.DynamicConfigHelper;
import function.icon.RightFunctionIconHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields are shared by the caller thread, the task pool and the
 * handler thread, so its list and maps are concurrent collections that tolerate iteration during
 * updates.
 */
public class ToolsWidgetFunctionManger {
    private static final String TAG = "NewStyleFunctionManger";
    /**
     * Built-in default items that survived filtering, in their built-in order; fillDefaultItems
     * picks from it by position.
     */
    private List<FunctionConfigItem> functionList = new CopyOnWriteArrayList<>();
    /**
     * Catalogue index by id, rebuilt by loadAllFunctions; while it is empty, containsFunction and
     * getFunctionById fall back to FunctionConfigManager, and parseFunctionConfigList asks that
     * manager to load first.
     */
    private Map<Long, FunctionConfigItem> idToItemMap = new ConcurrentHashMap<>();
    /**
     * Keys "0", "1" and "2" hold the layout lists, and "3" holds the remind pair from
     * setRemindFunctions; the map itself is handed out live by getStyleLists.
     */
    private Map<String, List<FunctionConfigItem>> styleLists = new ConcurrentHashMap<>();
    /**
     * Changed only through updateStyleMode and read by isModeOne.
     */
    private int styleMode = 0;
    /**
     * Replaced on the pool thread during initialize by the map parsed from storage, so its
     * contents and type can change after construction.
     */
    private Map<String, String> searchBoxSizes = new ConcurrentHashMap<>();
    /**
     * Null until isAsyncSwitchOn reads the dynamic config once; after that the cached value is
     * used for the life of the process.
     */
    private Boolean asyncSwitch = null;

    /**
     * Background task that fetches any missing big and big active icons for a snapshot of items,
     * stores them in the widget icon files and the in-memory icon cache, and for big icons asks
     * the widget to refresh.
     */
    static class CheckIconRunnable implements Runnable {
        List<FunctionConfigItem> items;

        public CheckIconRunnable(List<FunctionConfigItem> items) {
            // The list is copied so later changes to the caller's list cannot alter or break this
            // iteration on the pool thread.
            this.items = new ArrayList<>(items);
        }

        @Override
        public void run() {
            try {
                for (FunctionConfigItem itemTemp : this.items) {
                    // Null items and items whose link is a weather search URL get no icon check at
                    // all.
                    if (itemTemp != null && !CommonUtils.isWeatherSearchUrl(itemTemp.getDpLink())) {
                        Context context = PureSearchContext.getAppContext();
                        // This check sits inside the loop, so losing the context or the
                        // browser-used flag ends the whole run, not just the current item.
                        if (context != null && PureSearchContext.hasUsedBrowserBefore()) {
                            // Slot 3 holds the big icon; a download starts only when the helper
                            // reports none is stored for this item.
                            if (!RightFunctionIconHelper.hasBigIcon(PureSearchContext.getAppContext(), itemTemp)) {
                                ImageLoader.downloadIcon(context, itemTemp.getBigIcon(), new ImageLoader.ImageLoadCallback() {
                                    @Override
                                    public void onFail() {
                                    }

                                    @Override
                                    public boolean onSuccess(Bitmap bitmap) {
                                        if (bitmap == null) {
                                            return false;
                                        }
                                        // The file write is posted to the handler thread, so it
                                        // runs after this callback returns; the in-memory cache
                                        // and the broadcast below are updated at once on the
                                        // callback's thread.
                                        VHandlerThread.getInstance().post(() -> RightFunctionIconHelper.saveBitmapToWidgetFile(context, bitmap, itemTemp, 3));
                                        RightFunctionIconHelper.putBigIcon(itemTemp.getId(), bitmap);
                                        // Only the big icon triggers a widget refresh; the active
                                        // icon below is stored silently.
                                        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), new Intent("com.vivo.puresearch.update.tools.function.widget"));
                                        return false;
                                    }
                                });
                            }
                            // Slot 7 holds the big active icon, checked independently of the big
                            // icon above.
                            if (!RightFunctionIconHelper.hasIcon(PureSearchContext.getAppContext(), itemTemp, 7)) {
                                ImageLoader.downloadIcon(context, itemTemp.getBigActiveIcon(), new ImageLoader.ImageLoadCallback() {
                                    @Override
                                    public void onFail() {
                                    }

                                    @Override
                                    public boolean onSuccess(Bitmap bitmap) {
                                        if (bitmap == null) {
                                            return false;
                                        }
                                        VHandlerThread.getInstance().post(() -> RightFunctionIconHelper.saveBitmapToWidgetFile(context, bitmap, itemTemp, 7));
                                        RightFunctionIconHelper.putBigActiveIcon(itemTemp.getId(), bitmap);
                                        return false;
                                    }
                                });
                            }
                            // Moves on to the next item once both downloads have been requested.
                            continue;
                        }
                        PureSearchLog.logDebug(TAG, "hasUsedBrowserBefore, FALSE");
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception ends the run for the remaining items and is reported, not
                // rethrown.
                CommonUtils.reportException(PureSearchContext.getAppContext(), null, "CheckIconRunnable run", e);
            }
        }
    }

    /**
     * Private so that the holder class creates the one instance.
     */
    private ToolsWidgetFunctionManger() {
    }

    /**
     * The holder idiom makes the JVM create the instance once, on first call, without explicit
     * locking.
     */
    public static ToolsWidgetFunctionManger getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Parses the catalogue, rebuilds idToItemMap from it and fetches its icons; when isFromOut is
     * true it also re-validates every stored layout list against the new catalogue and refreshes
     * the widget.
     */
    private void loadAllFunctions(String data, boolean isFromOut) {
        try {
            JSONArray jsonArray = JsonParserUtils.parseJSONArray(data);
            PureSearchLog.logDebug(TAG, "loadAllFunctionData jsonArray = " + (jsonArray == null));
            // An unparsable or missing array leaves the previous map untouched instead of clearing
            // it.
            if (jsonArray == null) {
                return;
            }
            // Cleared before the loop, so ids absent from the new data disappear from the index.
            this.idToItemMap.clear();
            List<FunctionConfigItem> itemList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                FunctionConfigItem configItem = JsonParserUtils.parseObject(JsonParserUtils.getStringAt(jsonArray, i), FunctionConfigItem.class);
                // Items that shouldHideByProcess rejects are neither indexed nor given icons.
                if (configItem != null && !CommonUtils.shouldHideByProcess(configItem.getExtraProcess(), configItem.getDpLinkType(), configItem.getPackageName(), configItem.getStartVersion())) {
                    PureSearchLog.logDebug(TAG, "configItem.getFunName() : " + configItem.getFunName());
                    // The AI search item is matched by its localized display name; it enters the
                    // index only when the stored support flag is set, and a fresh support query is
                    // started each time it is seen.
                    if (TextUtils.equals(configItem.getFunName(), PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search))) {
                        boolean isSupportAi = BrowserDataPersistHelper.getInstance().getBoolean("key_is_sopport_ai", false);
                        PureSearchLog.logDebug(TAG, "isSupportAi : " + isSupportAi);
                        if (isSupportAi) {
                            this.idToItemMap.put(Long.valueOf(configItem.getId()), configItem);
                        }
                        AiProviderUtils.queryAiSupportState();
                    } else {
                        this.idToItemMap.put(Long.valueOf(configItem.getId()), configItem);
                    }
                    // Every kept item gets icon downloads, including an AI search item left out of
                    // the index.
                    itemList.add(configItem);
                }
            }
            FunctionRemindManager.getInstance().downloadFunctionIconByUrls(itemList);
            cacheListIcons(itemList);
            // Defaults are reloaded first because saveStyleItems, through completeStyleList, may
            // need them; each layout is then rebuilt against the fresh index, which drops ids the
            // new catalogue no longer has.
            if (isFromOut && this.styleLists != null) {
                loadDefaultData();
                saveStyleItems(this.styleLists.get("0"), "0");
                saveStyleItems(this.styleLists.get("1"), "1");
                saveStyleItems(this.styleLists.get("2"), "2");
                EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), new Intent("com.vivo.puresearch.update.tools.function.widget"));
            }
        } catch (Exception e) {
            // Any parse or lookup exception is only logged, so a failure part way can leave
            // idToItemMap partly filled.
            PureSearchLog.logDebug(TAG, "onFunctionDataChanged error ");
        }
    }

    // Built-in default functions that fill a style list when nothing has been saved yet
    private void loadDefaultData() {
        try {
            JSONArray jsonArray = JsonParserUtils.parseJSONArray("[{\n\t\t\t\"id\": 87,\n\t\t\t\"dpLinkType\": 3,\n\t\t\t\"dpLink\": \"vivobrowser://browser.app.example/browserapp?intentaction=com.vivo.browser.action.pendant.search.weather&innerFrom=true\",\n\t\t\t\"packageName\": \"com.vivo.puresearch\",\n\t\t\t\"startVersion\": 2102000,\n\t\t\t\"appName\": \"\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"天气\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/b0c65fa9458e4f84ae4a427bbc1c5505.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/a7173e992e3c4ff785f431fd418955d8.png\"\n\t\t}, {\n\t\t\t\"id\": 104,\n\t\t\t\"dpLinkType\": 3,\n\t\t\t\"dpLink\": \"vivobrowser://browser.app.example/browserapp?intentaction=com.vivo.browser.pendant.general.function&funId=1\",\n\t\t\t\"programId\": \"\",\n\t\t\t\"programPath\": \"\",\n\t\t\t\"packageName\": \"com.vivo.puresearch\",\n\t\t\t\"startVersion\": 2104000,\n\t\t\t\"appName\": \"浏览器\",\n\t\t\t\"extraProcess\": 6,\n\t\t\t\"name\": \"一键清理\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220812/7c8adcbf81aa4e678c89867a468b69f1.webp\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220812/7e5ddb302b6143b7a849afca4907d67d.webp\",\n\t\t\t\"bigIcon\": \"https://static.content.example/content/20220914/2123a96cff5e4082935540c11c4d8f39.webp\",\n\t\t\t\"remindIcon\": \"https://static.content.example/content/20220916/9e54d9a7c19d4a559863ae2c2cf3ba72.png\",\n\t\t\t\"remindColour\": \"#6BDAFC\"\n\t\t}, {\n\t\t\t\"id\": 93,\n\t\t\t\"dpLinkType\": 3,\n\t\t\t\"dpLink\": \"\",\n\t\t\t\"packageName\": \"com.android.bbkcalculator\",\n\t\t\t\"startVersion\": 0,\n\t\t\t\"appName\": \"\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"计算器\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/1bb7232f9f4b4cb2a8538ec00510e88f.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/a33e1e80f7af46f9a3d8564efb544088.png\"\n\t\t},{\n\t\t\t\"id\": 156,\n\t\t\t\"dpLinkType\": 3,\n\t\t\t\"dpLink\": \"\",\n\t\t\t\"programId\": \"\",\n\t\t\t\"programPath\": \"\",\n\t\t\t\"packageName\": \"com.vivo.browser\",\n\t\t\t\"startVersion\": 0,\n\t\t\t\"appName\": \"手电筒\",\n\t\t\t\"extraProcess\": 8,\n\t\t\t\"name\": \"手电筒\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20231221/26a1a6ff7e984b0f8c80a1bdf4472636.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20231221/71a283ec7cbc46209e314fb38d8ee6f4.png\",\n\t\t\t\"bigIcon\": \"https://static.content.example/content/20221124/b526697f6bc64c5b93da2387ef2a8667.webp\",\n\t\t\t\"remindIcon\": \"https://static.content.example/content/20221124/ecc4804ebb74489cb087db636587676b.png\",\n\t\t\t\"remindColour\": \"#888888\"\n\t\t},{\n\t\t\t\"id\": 20,\n\t\t\t\"dpLinkType\": 4,\n\t\t\t\"dpLink\": \"https://m.baidu.com/s?from=BAIDU_FROM_ID&word=%E4%B8%87%E5%B9%B4%E5%8E%86&ua=baidu_ua_value\",\n\t\t\t\"packageName\": \"\",\n\t\t\t\"fullScreenMode\": 2,\n\t\t\t\"extraProcess\": 1,\n\t\t\t\"name\": \"万年历\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/8a8c24434d4a4f0cb0da68f6ad29253f.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/5a2dd08f148347f5b09ed44983782d56.png\"\n\t\t}, {\n\t\t\t\"id\": 49,\n\t\t\t\"dpLinkType\": 1,\n\t\t\t\"dpLink\": \"vivobrowser://browser.app.example/browserapp?intentaction=com.vivo.browser.action.pendant.hot.word.list&browserclass=com.vivo.browser.pendant.PendantActivity&innerFrom=true&selectTab=2\",\n\t\t\t\"packageName\": \"\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"微博热搜\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/895ca2198834419b89f82b11ad63ffa4.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/1433fd98ad474b47ace014e5789a8294.png\"\n\t\t}, {\n\t\t\t\"id\": 92,\n\t\t\t\"dpLinkType\": 3,\n\t\t\t\"dpLink\": \"alipayqr://platformapi/startapp?appId=ALIPAY_APP_ID\",\n\t\t\t\"packageName\": \"com.eg.android.AlipayGphone\",\n\t\t\t\"startVersion\": 0,\n\t\t\t\"appName\": \"支付宝\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"我的快递\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/a7c78e9d1f0f41f888c7fad05a47a27d.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/92f82522b9be4bce94bf79b84becfea4.png\"\n\t\t}, {\n\t\t\t\"id\": 98,\n\t\t\t\"dpLinkType\": 8,\n\t\t\t\"dpLink\": \"alipays://platformapi/startapp?saId=10000007\",\n\t\t\t\"packageName\": \"com.eg.android.AlipayGphone\",\n\t\t\t\"startVersion\": 0,\n\t\t\t\"appName\": \"\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"支付宝扫一扫\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220422/2fc86c93faa64853ae580b2996f62687.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220422/334ca076687444dd9acc33126b62b942.png\"\n\t\t}, {\n\t\t\t\"id\": 88,\n\t\t\t\"dpLinkType\": 3,\n\t\t\t\"dpLink\": \"alipayqr://platformapi/startapp?saId=20000056\",\n\t\t\t\"packageName\": \"com.eg.android.AlipayGphone\",\n\t\t\t\"startVersion\": 0,\n\t\t\t\"appName\": \"\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"支付宝付款码\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/fe6285d0c1544b0a80c7e5e2bf36b9ca.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/64ec6dbd900b4af4badaa895580adcfb.png\"\n\t\t}, {\n\t\t\t\"id\": 28,\n\t\t\t\"dpLinkType\": 4,\n\t\t\t\"dpLink\": \"https://pay.app.example/lottery/pages/draw/index.html?h5_spm=28_6_70_20_261_20210223\",\n\t\t\t\"packageName\": \"\",\n\t\t\t\"fullScreenMode\": 1,\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"开奖信息\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/784c4e634f20459495b6cd57a69b51a1.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/dfd9fa87049a4e92a2071e138cc72026.png\"\n\t\t}, {\n\t\t\t\"id\": 86,\n\t\t\t\"dpLinkType\": 10,\n\t\t\t\"dpLink\": \"vtouch://launcher.app.example/launcher?id=browser_plugin_icon&default_mode=scan_code\",\n\t\t\t\"packageName\": \"\",\n\t\t\t\"extraProcess\": 0,\n\t\t\t\"name\": \"扫一扫\",\n\t\t\t\"whiteIcon\": \"https://static.content.example/content/20220318/66e018d4c39a4d04bd7b3db898141a76.png\",\n\t\t\t\"blackIcon\": \"https://static.content.example/content/20220318/ecdddba803c94c38bfe6c675d0ee6d20.png\"\n\t\t}]");
            PureSearchLog.logDebug(TAG, "loadDefaultData " + (jsonArray == null));
            if (jsonArray == null) {
                return;
            }
            // Clearing and refilling means the list mirrors only entries that pass filtering now,
            // so positions used by fillDefaultItems refer to the filtered order; a hidden entry
            // shifts the rest forward.
            this.functionList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                FunctionConfigItem configItem = JsonParserUtils.parseObject(JsonParserUtils.getStringAt(jsonArray, i), FunctionConfigItem.class);
                if (configItem != null && !CommonUtils.shouldHideByProcess(configItem.getExtraProcess(), configItem.getDpLinkType(), configItem.getPackageName(), configItem.getStartVersion())) {
                    // Source 0 marks these as built-in defaults; the same field holds the type
                    // from server data elsewhere.
                    configItem.setSource(0);
                    this.functionList.add(configItem);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "loadDefaultData error ");
        }
    }

    /**
     * Resolves a JSON array of {id, type} objects against idToItemMap, appending matches to list
     * in array order and cutting the result to size entries; the returned list can be a subList
     * view of the one passed in.
     */
    private List<FunctionConfigItem> parseFunctionConfigList(JSONArray jsonArray, List<FunctionConfigItem> list, int size, String styleKey) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                // With an empty index every lookup below would miss, so the function manager is
                // asked to load its list first.
                if (this.idToItemMap.isEmpty()) {
                    FunctionConfigManager.getInstance().loadFunctionList(null);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // A missing id yields -1, which is looked up like any other id.
                    long id = JsonParserUtils.getIntOrMinusOne(object, "id");
                    int type = JsonParserUtils.getIntOrMinusOne(object, "type");
                    // The item taken from the index is the shared instance, so the update time and
                    // source set below change the catalogue entry itself.
                    FunctionConfigItem configItem = this.idToItemMap.get(Long.valueOf(id));
                    // An entry is skipped when unknown, when it is a weather search link in layout
                    // "1", when shouldHideByProcess rejects it, or when it has no big icon URL.
                    if (!(configItem == null || ((TextUtils.equals(styleKey, "1") && CommonUtils.isWeatherSearchUrl(configItem.getDpLink())) || CommonUtils.shouldHideByProcess(configItem.getExtraProcess(), configItem.getDpLinkType(), configItem.getPackageName(), configItem.getStartVersion()) || TextUtils.isEmpty(configItem.getBigIcon())))) {
                        // A missing type falls back to 0, the same source value used for built-in
                        // defaults.
                        if (type == -1) {
                            type = 0;
                        }
                        configItem.setUpdateTime(System.currentTimeMillis());
                        configItem.setSource(type);
                        list.add(configItem);
                    }
                }
                // Example: five accepted ids with size 4 keep only the first four, in array order.
                if (list.size() > size) {
                    list = list.subList(0, size);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "parseFunctionConfigList, error");
        }
        return list;
    }

    /**
     * For each of the first length slots, a new item keeps the stored update time when the slot
     * still holds the same id with the same source, and otherwise gets the current time; the new
     * item then replaces the stored one in that slot. Both lists must have at least length
     * entries. Example: stored [A source 0 at 100, B], new [A source 0, C] gives A time 100 and C
     * the current time.
     */
    private void keepUpdateTimes(List<FunctionConfigItem> configItems, List<FunctionConfigItem> functionConfigItems, int length) {
        for (int i = 0; i < length; i++) {
            if (configItems.get(i).getId() == functionConfigItems.get(i).getId() && configItems.get(i).getSource() == functionConfigItems.get(i).getSource()) {
                configItems.get(i).setUpdateTime(functionConfigItems.get(i).getUpdateTime());
            } else {
                configItems.get(i).setUpdateTime(System.currentTimeMillis());
            }
            functionConfigItems.set(i, configItems.get(i));
        }
    }

    /**
     * Layout "0" takes default positions 0, 1, 2 plus a placeholder, layout "1" positions 1, 2, 3
     * plus a placeholder, and layout "2" positions 0 and 1. Too few defaults throws
     * IndexOutOfBoundsException, which is logged, leaving the items added before it.
     */
    private void fillDefaultItems(String style, List<FunctionConfigItem> itemList) {
        try {
            if (TextUtils.equals(style, "0")) {
                itemList.add(this.functionList.get(0));
                itemList.add(this.functionList.get(1));
                itemList.add(this.functionList.get(2));
                itemList.add(FunctionUtils.createDefaultPendantItem());
            } else if (TextUtils.equals(style, "1")) {
                itemList.add(this.functionList.get(1));
                itemList.add(this.functionList.get(2));
                itemList.add(this.functionList.get(3));
                itemList.add(FunctionUtils.createDefaultPendantItem());
            } else if (TextUtils.equals(style, "2")) {
                itemList.add(this.functionList.get(0));
                itemList.add(this.functionList.get(1));
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
        }
    }

    /**
     * Rebuilds a layout list against the current index: placeholder entries stay, known ids are
     * swapped for the index's instance, unknown ids are removed; the result is merged, stored and
     * persisted. Empty lists and empty styles are ignored.
     */
    private void saveStyleItems(List<FunctionConfigItem> itemList, String style) {
        if (!(BrowserUtils.isEmpty(itemList) || TextUtils.isEmpty(style))) {
            // Works on a copy so the list held in styleLists is not changed while it is iterated.
            List<FunctionConfigItem> finalCopy = new ArrayList<>(itemList);
            Iterator<FunctionConfigItem> iterator = finalCopy.iterator();
            while (iterator.hasNext()) {
                FunctionConfigItem item = iterator.next();
                if (!item.isAddFunctionItem()) {
                    if (this.idToItemMap.containsKey(Long.valueOf(item.getId()))) {
                        // set does not change the size, so it is allowed during iteration; indexOf
                        // uses equals, so with equal duplicates the first match is the one
                        // replaced.
                        finalCopy.set(finalCopy.indexOf(item), this.idToItemMap.get(Long.valueOf(item.getId())));
                    } else {
                        iterator.remove();
                    }
                }
            }
            // completeStyleList pads finalCopy and merges it into the stored list, but the put
            // below then replaces that stored list with finalCopy itself.
            completeStyleList(style, finalCopy);
            this.styleLists.put(style, finalCopy);
            // Layouts "0", "1" and "2" each map to their own storage key.
            persistFunctionList(TextUtils.equals(style, "0") ? "key_style_4_2_A_function_data_new" : TextUtils.equals(style, "1") ? "key_style_4_2_B_function_data_new" : TextUtils.equals(style, "2") ? "key_style_2_2_function_data_new" : "", finalCopy);
        }
    }

    /**
     * Slots 5, 6 and 7 hold the white, black and big active icons; each is fetched only when
     * missing.
     */
    private void cacheActiveIcons(FunctionConfigItem itemTemp, Context context) {
        if (itemTemp != null) {
            cacheIcon(itemTemp.getWhiteActiveIcon(), context, itemTemp, 5);
            cacheIcon(itemTemp.getBlackActiveIcon(), context, itemTemp, 6);
            cacheIcon(itemTemp.getBigActiveIcon(), context, itemTemp, 7);
        }
    }

    /**
     * Downloads one icon when a URL is given and the slot is empty, and writes it to the widget
     * icon file on the handler thread; unlike CheckIconRunnable, it does not put the bitmap in the
     * in-memory cache.
     */
    private void cacheIcon(final String url, final Context context, final FunctionConfigItem itemTemp, final int position) {
        if (!(TextUtils.isEmpty(url) || RightFunctionIconHelper.hasIcon(context, itemTemp, position))) {
            ImageLoader.downloadIcon(context, url, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onFail() {
                }

                @Override
                public boolean onSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        return false;
                    }
                    VHandlerThread.getInstance().post(() -> RightFunctionIconHelper.saveBitmapToWidgetFile(context, bitmap, itemTemp, position));
                    return false;
                }
            });
        }
    }

    private void cacheBigIcon(FunctionConfigItem itemTemp, Context context) {
        if (itemTemp != null) {
            cacheIcon(itemTemp.getBigIcon(), context, itemTemp, 3);
        }
    }

    /**
     * Fetches the big and active icons for each item; nothing is fetched without a context, before
     * the browser has been used, or for an empty list.
     */
    private void cacheListIcons(List<FunctionConfigItem> itemList) {
        Context context = PureSearchContext.getAppContext();
        if (context == null || !PureSearchContext.hasUsedBrowserBefore() || BrowserUtils.isEmpty(itemList)) {
            PureSearchLog.logDebug(TAG, "hasUsedBrowserBefore, FALSE");
            return;
        }
        for (FunctionConfigItem itemTemp : itemList) {
            cacheBigIcon(itemTemp, context);
            cacheActiveIcons(itemTemp, context);
        }
    }

    /**
     * Loaded only when getInstance first reads it, which creates the single instance at that
     * point.
     */
    private static class SingletonHolder {
        private static final ToolsWidgetFunctionManger instance = new ToolsWidgetFunctionManger();
    }

    /**
     * Starts the remind manager, loads catalogue and layouts through runInOrder, and loads the
     * stored search box sizes on the pool.
     */
    public void initialize() {
        FunctionRemindManager.getInstance().init();
        getInstance().runInOrder(false, new Runnable() {
            @Override
            public void run() {
                ToolsWidgetFunctionManger.this.reloadFunctionData();
                // When the switch is off, the reload below runs inline on this thread before
                // initialize returns; the refresh broadcast is sent only when it ran on the
                // handler thread.
                if (ToolsWidgetFunctionManger.this.isAsyncSwitchOn()) {
                    EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), new Intent("com.vivo.puresearch.update.tools.function.widget"));
                }
            }
        });
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The stored JSON replaces the whole map rather than merging with sizes saved in
                // the meantime.
                if (ToolsWidgetFunctionManger.this.searchBoxSizes != null) {
                    String searchBoxSize = BrowserDataPersistHelper.getInstance().getString("key_search_box_size", "");
                    ToolsWidgetFunctionManger.this.searchBoxSizes = JsonParserUtils.parseToMap(searchBoxSize);
                }
            }
        });
    }

    /**
     * Order matters: defaults must exist before loadSavedFunctionLists fills empty layouts from
     * them; isFromOut is false, so no layout is re-saved and no broadcast is sent here.
     */
    public synchronized void reloadFunctionData() {
        loadDefaultData();
        loadAllFunctions(BrowserDataPersistHelper.getInstance().getString("key_function_new_data", ""), false);
        loadSavedFunctionLists(false);
    }

    /**
     * The first call fixes the result; later changes to the dynamic config are not seen. The check
     * is not synchronized, so two first calls may both read the config.
     */
    public boolean isAsyncSwitchOn() {
        if (this.asyncSwitch == null) {
            this.asyncSwitch = Boolean.valueOf(DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "all_function_data_async_switch", false));
        }
        return this.asyncSwitch.booleanValue();
    }

    /**
     * Uses the index once it is filled and asks FunctionConfigManager otherwise; a null item is
     * never contained.
     */
    public boolean containsFunction(FunctionConfigItem functionConfigItem) {
        if (functionConfigItem == null) {
            return false;
        }
        if (!this.idToItemMap.isEmpty()) {
            return this.idToItemMap.containsKey(Long.valueOf(functionConfigItem.getId()));
        }
        return FunctionConfigManager.getInstance().isInFunctionList(functionConfigItem);
    }

    /**
     * The list must not be null; returns true at the first remind item.
     */
    public boolean hasRemindItem(List<FunctionConfigItem> functionConfigItems) {
        for (FunctionConfigItem item : functionConfigItems) {
            if (item.isRemindItem()) {
                return true;
            }
        }
        return false;
    }

    public boolean isModeOne() {
        return this.styleMode == 1;
    }

    /**
     * Loads stored big icons for each item on the calling thread, then schedules a background
     * check that downloads whatever is still missing.
     */
    public void preloadFunctionIcons(List<FunctionConfigItem> itemList) {
        for (FunctionConfigItem item : itemList) {
            RightFunctionIconHelper.loadBigIcons(PureSearchContext.getAppContext(), item);
        }
        TaskExecutor.getInstance().execute(new CheckIconRunnable(itemList));
    }

    /**
     * Restores the three layout lists from storage, fills or pads them, optionally re-checks them,
     * publishes them to the remind manager and styleLists, and reloads their icons.
     */
    public void loadSavedFunctionLists(boolean checkPermission) {
        String styleAFunctions = BrowserDataPersistHelper.getInstance().getString("key_style_4_2_A_function_data_new", "");
        String styleBFunctions = BrowserDataPersistHelper.getInstance().getString("key_style_4_2_B_function_data_new", "");
        String twoStyleFunctions = BrowserDataPersistHelper.getInstance().getString("key_style_2_2_function_data_new", "");
        List<FunctionConfigItem> listA = (List) JsonParserUtils.parseObjectByType(styleAFunctions, new TypeToken<List<FunctionConfigItem>>() {
        }.getType());
        List<FunctionConfigItem> listB = (List) JsonParserUtils.parseObjectByType(styleBFunctions, new TypeToken<List<FunctionConfigItem>>() {
        }.getType());
        List<FunctionConfigItem> listTwo = (List) JsonParserUtils.parseObjectByType(twoStyleFunctions, new TypeToken<List<FunctionConfigItem>>() {
        }.getType());
        // A missing or empty saved list is replaced by defaults and persisted at once; a list
        // shorter than four is padded with placeholders in memory only. Example: two saved items
        // become two items plus two placeholders. Longer lists are not cut here.
        if (BrowserUtils.isEmpty(listA)) {
            if (listA == null) {
                listA = new ArrayList<>();
            }
            fillDefaultItems("0", listA);
            BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_A_function_data_new", JsonParserUtils.toJsonString(listA));
        } else if (listA.size() < 4) {
            int fillCount = 4 - listA.size();
            for (int i = 0; i < fillCount; i++) {
                listA.add(FunctionUtils.createDefaultPendantItem());
            }
        }
        if (BrowserUtils.isEmpty(listB)) {
            if (listB == null) {
                listB = new ArrayList<>();
            }
            fillDefaultItems("1", listB);
            BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_B_function_data_new", JsonParserUtils.toJsonString(listB));
        } else if (listB.size() < 4) {
            int fillCount2 = 4 - listB.size();
            for (int i2 = 0; i2 < fillCount2; i2++) {
                listB.add(FunctionUtils.createDefaultPendantItem());
            }
        }
        // Layout "2" uses two slots instead of four.
        if (BrowserUtils.isEmpty(listTwo)) {
            if (listTwo == null) {
                listTwo = new ArrayList<>();
            }
            fillDefaultItems("2", listTwo);
            BrowserDataPersistHelper.getInstance().saveString("key_style_2_2_function_data_new", JsonParserUtils.toJsonString(listTwo));
        } else if (listTwo.size() < 2) {
            int fillCount3 = 2 - listTwo.size();
            for (int i3 = 0; i3 < fillCount3; i3++) {
                listTwo.add(FunctionUtils.createDefaultPendantItem());
            }
        }
        // With checkPermission, each list is checked before being published, and all three are
        // persisted again at the end so the check's result is kept.
        if (checkPermission) {
            FunctionConfigManager.getInstance().checkFunctionItems(listA, true);
            FunctionConfigManager.getInstance().checkFunctionItems(listB, true);
            FunctionConfigManager.getInstance().checkFunctionItems(listTwo, true);
        }
        FunctionRemindManager.getInstance().refreshStyleItems("0", listA);
        FunctionRemindManager.getInstance().refreshStyleItems("1", listB);
        FunctionRemindManager.getInstance().refreshStyleItems("2", listTwo);
        this.styleLists.put("0", listA);
        this.styleLists.put("1", listB);
        this.styleLists.put("2", listTwo);
        // Cleared before preloading so icons of items that left the lists are not served from
        // memory.
        RightFunctionIconHelper.clearCache();
        preloadFunctionIcons(listA);
        preloadFunctionIcons(listB);
        preloadFunctionIcons(listTwo);
        if (checkPermission) {
            BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_A_function_data_new", JsonParserUtils.toJsonString(listA));
            BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_B_function_data_new", JsonParserUtils.toJsonString(listB));
            BrowserDataPersistHelper.getInstance().saveString("key_style_2_2_function_data_new", JsonParserUtils.toJsonString(listTwo));
        }
    }

    /**
     * Merges a freshly built list into the stored list for a style. If nothing is stored yet, the
     * new list is stored as is and no padding happens. Otherwise the new list is padded with
     * placeholders up to the style size (4, or 2 for style "2"). Its first entries then overwrite
     * the stored list in place, after the stored list is padded with placeholders to that size.
     */
    public void completeStyleList(String style, List<FunctionConfigItem> list) {
        // Example for style "2": list [X], stored [A, B]; the list becomes [X, placeholder], both
        // slots differ from the stored ones and take the current time, and stored becomes [X,
        // placeholder].
        List<FunctionConfigItem> styles = this.styleLists.get(style);
        if (BrowserUtils.isEmpty(styles)) {
            this.styleLists.put(style, list);
            return;
        }
        // A list longer than the size gives a negative count, so nothing is added and only its
        // first slots are used.
        int fillCount = (TextUtils.equals(style, "0") ? 4 : TextUtils.equals(style, "1") ? 4 : TextUtils.equals(style, "2") ? 2 : 4) - list.size();
        for (int i = 0; i < fillCount; i++) {
            list.add(FunctionUtils.createDefaultPendantItem());
        }
        // The stored list is padded too, so keepUpdateTimes can read every slot.
        while (styles.size() < (TextUtils.equals(style, "2") ? 2 : 4)) {
            styles.add(FunctionUtils.createDefaultPendantItem());
        }
        if (TextUtils.equals(style, "2")) {
            keepUpdateTimes(list, styles, 2);
        } else {
            keepUpdateTimes(list, styles, 4);
        }
        FunctionRemindManager.getInstance().checkNeedUpdateStyle(style, styles);
        this.styleLists.put(style, styles);
    }

    /**
     * Applies the functions named in an Intent to one layout, on the pool or the handler thread:
     * requested items go first, earlier items fill the rest, and the result is cut to size,
     * stored, persisted and broadcast; a toast reports the outcome.
     */
    public void addFunctionsFromIntent(Intent i) {
        if (i != null) {
            final Intent intent = i;
            getInstance().runInOrder(true, new Runnable() {
                @Override
                public void run() {
                    try {
                        String style = intent.getStringExtra("style");
                        // The Intent carries the layout key in "style", a JSON list of id and type
                        // pairs in "functions", and "is_exist".
                        boolean isExist = intent.getBooleanExtra("is_exist", false);
                        List<PendantFunctionInfo> pendantFunctionList = (List) JsonParserUtils.parseObjectByType(intent.getStringExtra("functions"), new TypeToken<List<PendantFunctionInfo>>() {
                        }.getType());
                        // With no functions there is only a toast and no change.
                        if (BrowserUtils.isEmpty(pendantFunctionList)) {
                            if (isExist) {
                                ToastUtils.showShortToastRes(R.string.pure_search_deeplink_widget_exist);
                            } else {
                                ToastUtils.showShortToastRes(R.string.pure_search_deeplink_add_widget_success);
                            }
                        } else if (!BrowserDataPersistHelper.getInstance().getBoolean("function_edit_by_user_" + style, false)) {
                            List<FunctionConfigItem> finalList = new ArrayList<>();
                            // set when a requested function is unknown or its app is not available
                            boolean isExtraProgressInstalle = false;
                            for (PendantFunctionInfo f : pendantFunctionList) {
                                FunctionConfigItem config = ToolsWidgetFunctionManger.this.idToItemMap.get(Long.valueOf(f.getId()));
                                if (config != null) {
                                    // Weather search links are silently dropped for layout "1"
                                    // without setting the flag.
                                    if (TextUtils.equals(style, "1") && CommonUtils.isWeatherSearchUrl(config.getDpLink())) {
                                        continue;
                                    }
                                    if (!CommonUtils.shouldHideByProcess(config.getExtraProcess(), config.getDpLinkType(), config.getPackageName(), config.getStartVersion())) {
                                        config.setUpdateTime(System.currentTimeMillis());
                                        config.setSource(f.getType());
                                        finalList.add(config);
                                        continue;
                                    }
                                }
                                // Reached for ids missing from the index and for items
                                // shouldHideByProcess rejects, so the toast mentions installing an
                                // app.
                                isExtraProgressInstalle = true;
                            }
                            if (isExtraProgressInstalle) {
                                if (isExist) {
                                    ToastUtils.showShortToastRes(R.string.pure_search_deeplink_widget_exist_and_should_install_app);
                                } else {
                                    ToastUtils.showShortToastRes(R.string.pure_search_deeplink_add_widget_success_and_should_install_app);
                                }
                            } else if (isExist) {
                                ToastUtils.showShortToastRes(R.string.pure_search_deeplink_widget_exist);
                            } else {
                                ToastUtils.showShortToastRes(R.string.pure_search_deeplink_add_widget_success);
                            }
                            List<FunctionConfigItem> preItems = ToolsWidgetFunctionManger.this.styleLists.get(style);
                            // Requested ids are collected so earlier items with the same id are
                            // not added twice.
                            Map<Long, FunctionConfigItem> map = new HashMap<>();
                            for (FunctionConfigItem item : finalList) {
                                if (item != null) {
                                    map.put(Long.valueOf(item.getId()), item);
                                }
                            }
                            if (!BrowserUtils.isEmpty(preItems)) {
                                for (FunctionConfigItem item2 : preItems) {
                                    // Earlier items keep their order after the requested ones,
                                    // each with a fresh update time. Example: layout "0",
                                    // requested [X, Y], earlier [A, X, B, C] gives [X, Y, A, B]
                                    // after the cut.
                                    if (!map.containsKey(Long.valueOf(item2.getId())) && !CommonUtils.shouldHideByProcess(item2.getExtraProcess(), item2.getDpLinkType(), item2.getPackageName(), item2.getStartVersion())) {
                                        item2.setUpdateTime(System.currentTimeMillis());
                                        finalList.add(item2);
                                    }
                                }
                            }
                            int size = TextUtils.equals(style, "2") ? 2 : 4;
                            if (finalList.size() > size) {
                                finalList = finalList.subList(0, size);
                            }
                            FunctionRemindManager.getInstance().checkNeedUpdateStyle(style, finalList);
                            FunctionRemindManager.getInstance().refreshStyleItems(style, finalList);
                            ToolsWidgetFunctionManger.this.styleLists.put(style, finalList);
                            // Any layout key other than "1" or "2" is saved under the layout "0"
                            // key.
                            String functionStyle = TextUtils.equals(style, "2") ? "key_style_2_2_function_data_new" : TextUtils.equals(style, "1") ? "key_style_4_2_B_function_data_new" : "key_style_4_2_A_function_data_new";
                            BrowserDataPersistHelper.getInstance().saveString(functionStyle, JsonParserUtils.toJsonString(finalList));
                            EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), new Intent("com.vivo.puresearch.update.tools.function.widget"));
                        }
                    } catch (Exception e) {
                        PureSearchLog.logDebug(ToolsWidgetFunctionManger.TAG, "parse parseFunctionList error");
                    }
                }
            });
        }
    }

    /**
     * Stores new catalogue data and reloads from it through runInOrder; empty data is ignored, and
     * data from outside is ignored once the browser has been used.
     */
    public void onFunctionDataChanged(final String data, final boolean isFromOut) {
        PureSearchLog.logDebug(TAG, "onFunctionDataChanged isFromOut = " + isFromOut);
        if (!TextUtils.isEmpty(data)) {
            if (BrowserConfigManager.getInstance().hasUsedBrowserBefore() && isFromOut) {
                return;
            }
            getInstance().runInOrder(false, new Runnable() {
                @Override
                public void run() {
                    String oldData = BrowserDataPersistHelper.getInstance().getString("key_function_new_data", "");
                    // The compare is skipped while the index is empty, so the first call after
                    // start-up always loads even if the stored data is identical.
                    if (!ToolsWidgetFunctionManger.this.idToItemMap.isEmpty() && TextUtils.equals(oldData, data)) {
                        PureSearchLog.logDebug(ToolsWidgetFunctionManger.TAG, "function data not changed");
                        return;
                    }
                    BrowserDataPersistHelper.getInstance().saveString("key_function_new_data", data);
                    ToolsWidgetFunctionManger.this.loadAllFunctions(data, true);
                    // Runs after loadAllFunctions, so the function manager reloads once the new
                    // data is stored and indexed.
                    FunctionConfigManager.getInstance().reloadAsync();
                }
            });
        }
    }

    /**
     * Expects a JSON object whose "0", "1" and "2" keys hold arrays of {id, type}; each layout
     * with a non-empty array that the user has not edited is resolved, merged into styleLists and
     * persisted. Invalid JSON throws before anything changes and is only logged.
     */
    public void parseFunctionList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray mainAList = JsonParserUtils.getJSONArray("0", jsonObject);
            JSONArray mainBList = JsonParserUtils.getJSONArray("1", jsonObject);
            JSONArray subList = JsonParserUtils.getJSONArray("2", jsonObject);
            List<FunctionConfigItem> finalMainAList = new ArrayList<>();
            List<FunctionConfigItem> finalMainbList = new ArrayList<>();
            List<FunctionConfigItem> finalSubList = new ArrayList<>();
            if (!(mainAList == null || mainAList.length() <= 0 || BrowserDataPersistHelper.getInstance().getBoolean("function_edit_by_user_0", false))) {
                // Layouts "0" and "1" keep four items and layout "2" keeps two.
                finalMainAList = parseFunctionConfigList(mainAList, finalMainAList, 4, "0");
                completeStyleList("0", finalMainAList);
                // The new list, padded by completeStyleList, is what gets persisted, while
                // styleLists holds the merged stored list.
                BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_A_function_data_new", JsonParserUtils.toJsonString(finalMainAList));
            }
            if (!(mainBList == null || mainBList.length() <= 0 || BrowserDataPersistHelper.getInstance().getBoolean("function_edit_by_user_1", false))) {
                finalMainbList = parseFunctionConfigList(mainBList, finalMainbList, 4, "1");
                completeStyleList("1", finalMainbList);
                BrowserDataPersistHelper.getInstance().saveString("key_style_4_2_B_function_data_new", JsonParserUtils.toJsonString(finalMainbList));
            }
            if (!(subList == null || subList.length() <= 0 || BrowserDataPersistHelper.getInstance().getBoolean("function_edit_by_user_2", false))) {
                finalSubList = parseFunctionConfigList(subList, finalSubList, 2, "2");
                completeStyleList("2", finalSubList);
                BrowserDataPersistHelper.getInstance().saveString("key_style_2_2_function_data_new", JsonParserUtils.toJsonString(finalSubList));
            }
            // Icons are preloaded for the new lists; a skipped layout contributes an empty list,
            // so only an empty background check is scheduled for it.
            RightFunctionIconHelper.clearCache();
            preloadFunctionIcons(finalMainAList);
            preloadFunctionIcons(finalMainbList);
            preloadFunctionIcons(finalSubList);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "parse parseFunctionList error");
        }
    }

    /**
     * Stores up to two remind items under key "3", old before new; a null argument is skipped, so
     * a lone new item becomes the first.
     */
    public void setRemindFunctions(FunctionConfigItem remindOldItem, FunctionConfigItem remindNewItem) {
        List<FunctionConfigItem> functionConfigItems = new ArrayList<>();
        if (remindOldItem != null) {
            functionConfigItems.add(remindOldItem);
        }
        if (remindNewItem != null) {
            functionConfigItems.add(remindNewItem);
        }
        FunctionRemindManager.getInstance().refreshStyleItems("3", functionConfigItems);
        this.styleLists.put("3", functionConfigItems);
    }

    /**
     * With the async switch on, every task runs on one named handler thread whatever isAsync says,
     * which keeps them in order; otherwise isAsync picks the pool or an inline run on the caller.
     */
    public void runInOrder(boolean isAsync, Runnable task) {
        try {
            if (getInstance().isAsyncSwitchOn()) {
                VHandlerThread.getInstance().runOnThread("ToolsWidgetFunctionManger_On_Create", task);
            } else if (isAsync) {
                TaskExecutor.getInstance().execute(task);
            } else {
                task.run();
            }
        } catch (Exception e) {
            // Only failures while scheduling or during an inline run reach here; exceptions inside
            // a task running on another thread are not caught by this method.
            PureSearchLog.logErrorWithException(TAG, "runInOrderlyForLoadFunctionData", e);
        }
    }

    /**
     * Saves a search box size only when it is non-empty and the key is new or its value differs,
     * then persists the whole map as JSON. Example: with a stored as "1", saving "1" again does
     * nothing while saving "2" replaces it.
     */
    public void saveSearchBoxSize(String searchBox, String searchBoxSize) {
        if (!TextUtils.isEmpty(searchBoxSize) && this.searchBoxSizes != null && (!this.searchBoxSizes.containsKey(searchBox) || (this.searchBoxSizes.get(searchBox) != null && !TextUtils.equals(this.searchBoxSizes.get(searchBox), searchBoxSize)))) {
            this.searchBoxSizes.put(searchBox, searchBoxSize);
            BrowserDataPersistHelper.getInstance().saveString("key_search_box_size", JsonParserUtils.toJsonString(this.searchBoxSizes));
        }
    }

    public void persistFunctionList(String styleKey, List<FunctionConfigItem> itemList) {
        BrowserDataPersistHelper.getInstance().saveString(styleKey, JsonParserUtils.toJsonString(itemList));
    }

    /**
     * Returns true only when the mode changes. Example: from 0, updating to 1 returns true and
     * updating to 1 again returns false.
     */
    public boolean updateStyleMode(int mode) {
        if (this.styleMode == mode) {
            return false;
        }
        this.styleMode = mode;
        return true;
    }

    /**
     * Schedules a background icon check for each non-empty layout list; unlike
     * preloadFunctionIcons, nothing is loaded into memory on the calling thread.
     */
    public void preloadStyleIcons() {
        List<FunctionConfigItem> listA = this.styleLists.get("0");
        List<FunctionConfigItem> listB = this.styleLists.get("1");
        List<FunctionConfigItem> listExp = this.styleLists.get("2");
        if (listA != null && !listA.isEmpty()) {
            TaskExecutor.getInstance().execute(new CheckIconRunnable(listA));
        }
        if (listB != null && !listB.isEmpty()) {
            TaskExecutor.getInstance().execute(new CheckIconRunnable(listB));
        }
        if (listExp != null && !listExp.isEmpty()) {
            TaskExecutor.getInstance().execute(new CheckIconRunnable(listExp));
        }
    }

    /**
     * Returns the live map, so callers' changes affect this manager.
     */
    public Map<String, List<FunctionConfigItem>> getStyleLists() {
        return this.styleLists;
    }

    /**
     * Matches by id and returns the first index found; when no item matches, the result is 0. Both
     * arguments must be non-null.
     */
    public int indexOfItem(List<FunctionConfigItem> itemList, FunctionConfigItem item) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getId() == item.getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Never returns null: an unknown id yields a new placeholder item. While the index is empty,
     * the function manager's list is searched in order. The id must be non-null, since it is
     * unboxed in the search and ConcurrentHashMap.get rejects null keys.
     */
    public FunctionConfigItem getFunctionById(Long id) {
        FunctionConfigItem configItem = null;
        if (this.idToItemMap.isEmpty()) {
            List<FunctionConfigItem> allFunctions = FunctionConfigManager.getInstance().getFunctionList();
            int i = 0;
            while (true) {
                if (i >= allFunctions.size()) {
                    break;
                }
                FunctionConfigItem item = allFunctions.get(i);
                if (item != null && item.getId() == id.longValue()) {
                    configItem = item;
                    break;
                }
                i++;
            }
        } else {
            configItem = this.idToItemMap.get(id);
        }
        return configItem == null ? FunctionUtils.createDefaultPendantItem() : configItem;
    }

    /**
     * Unlike getFunctionById, this returns null for an unknown id and never falls back.
     */
    public FunctionConfigItem getCachedFunction(long id) {
        return this.idToItemMap.get(Long.valueOf(id));
    }

    public List<FunctionConfigItem> getStyleList(String style) {
        return this.styleLists.get(style);
    }

    /**
     * The A layouts and their second OS variant map to "0", the B layouts to "1", and every other
     * layout to "2".
     */
    public List<FunctionConfigItem> getListForLayout(OriginOsWidgetStyle layout) {
        if (layout == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A || layout == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2) {
            return this.styleLists.get("0");
        }
        if (layout == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B || layout == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2) {
            return this.styleLists.get("1");
        }
        return this.styleLists.get("2");
    }

    /**
     * Returns the first remind item stored by setRemindFunctions, or null.
     */
    public FunctionConfigItem getFirstRemindItem() {
        List<FunctionConfigItem> items = this.styleLists.get("3");
        if (!BrowserUtils.isEmpty(items) && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    public Map<Long, FunctionConfigItem> getIdToItemMap() {
        return this.idToItemMap;
    }

    /**
     * Returns the first remind item in list order, or null for a null or empty list.
     */
    public FunctionConfigItem findRemindItem(List<FunctionConfigItem> list) {
        if (BrowserUtils.isEmpty(list)) {
            return null;
        }
        for (FunctionConfigItem item : list) {
            if (item.isRemindItem()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Moves remind items to the end while keeping their relative order and that of the others.
     * Example: [R1, A, R2, B] gives [A, B, R1, R2]; the input list is not changed.
     */
    public List<FunctionConfigItem> sortRemindLast(List<FunctionConfigItem> list) {
        ArrayList<FunctionConfigItem> result = new ArrayList<>(list);
        result.removeIf(FunctionConfigItem::isRemindItem);
        for (FunctionConfigItem item : list) {
            if (item.isRemindItem()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Builds {"0": [...], "1": [...], "2": [...]}, where each entry gives the slot position,
     * function id, source as "type" and update time; a missing layout gives an empty array, the
     * remind key "3" is left out, and a JSONException yields null.
     */
    public JSONObject buildStyleJson() {
        try {
            JSONObject result = new JSONObject();
            List<FunctionConfigItem> lea = this.styleLists.get("0");
            JSONArray array0 = new JSONArray();
            if (!BrowserUtils.isEmpty(lea)) {
                for (int i = 0; i < lea.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("position", i);
                    obj.put("functionId", lea.get(i).getId());
                    obj.put("type", lea.get(i).getSource());
                    obj.put("time", lea.get(i).getUpdateTime());
                    array0.put(obj);
                }
            }
            result.put("0", array0);
            List<FunctionConfigItem> leb = this.styleLists.get("1");
            JSONArray array1 = new JSONArray();
            if (!BrowserUtils.isEmpty(leb)) {
                for (int i2 = 0; i2 < leb.size(); i2++) {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("position", i2);
                    obj2.put("functionId", leb.get(i2).getId());
                    obj2.put("type", leb.get(i2).getSource());
                    obj2.put("time", leb.get(i2).getUpdateTime());
                    array1.put(obj2);
                }
            }
            result.put("1", array1);
            List<FunctionConfigItem> lex = this.styleLists.get("2");
            JSONArray array2 = new JSONArray();
            if (!BrowserUtils.isEmpty(lex)) {
                for (int i3 = 0; i3 < lex.size(); i3++) {
                    JSONObject obj3 = new JSONObject();
                    obj3.put("position", i3);
                    obj3.put("functionId", lex.get(i3).getId());
                    obj3.put("type", lex.get(i3).getSource());
                    obj3.put("time", lex.get(i3).getUpdateTime());
                    array2.put(obj3);
                }
            }
            result.put("2", array2);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the second remind item stored by setRemindFunctions, or null when fewer than two are
     * stored.
     */
    public FunctionConfigItem getSecondRemindItem() {
        List<FunctionConfigItem> items = this.styleLists.get("3");
        if (!BrowserUtils.isEmpty(items) && items.size() > 1) {
            return items.get(1);
        }
        return null;
    }

    /**
     * Returns the live map, which initialize may have replaced.
     */
    public Map<String, String> getSearchBoxSizes() {
        return this.searchBoxSizes;
    }
}
