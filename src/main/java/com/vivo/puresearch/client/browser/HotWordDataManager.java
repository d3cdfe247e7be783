/*
 * Holds the hot-word state that the browser search box shows and turns browser intents and switch
 * changes into list updates for a HotWordCallback. Up to five HotWordsInfo responses are kept
 * newest-first; buildLatestList turns one of them into HotWordBean entries, fills the display list
 * only while showing is on, and reports the result through the callback. Network responses are
 * first persisted, then put at the head of the kept list, then rebuilt for display. Request pacing
 * goes through the HotWordRequestManager. initHotWords restores persisted words, timestamps and
 * the show state before the first build, and then sets the initialized flag.
 */
package com.vivo.puresearch.client.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.hotword.HotWordDataHelper;
import com.vivo.puresearch.client.hotword.HotWordManager;
import com.vivo.puresearch.client.manager.BigHotSpotManger;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.hotword.configbean.NovelWordPrefixBean;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselUtils;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import app.action.HotWordExposureDb;
import app.config.SwitchState;
import app.network.NetWorkUtils;
import app.promo.HotWordInfo;
import app.report.ReportHandleHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import app.provider.UnstableProviderChecker;
import app.check.IdChecker;
import bean.ConsumeHotWordBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责处理浏览器热词数据
 */
public class HotWordDataManager {
    private Context context;
    private HotWordRequestManager requestManager;

    /**
     * True while hot words may be shown. It gates requestHotWords, buildLatestList and
     * getValidHotWordInfo. It is set by the show/stop paths and by refreshShowState.
     */
    public boolean isShowing;

    /** Set once initHotWords has restored the persisted words. */
    public volatile boolean initialized;

    /**
     * Lazily parsed cache of the persisted novel prefix config. It stays null until
     * updateNovelWordPrefixConfig or getNovelPrefix parses a non-empty string.
     */
    private NovelWordPrefixBean novelWordPrefix;

    // 回调
    private HotWordCallback callback;
    // 当前展示列表数据
    private List<HotWordBean> displayList = new CopyOnWriteArrayList<>();
    // 当前计算过曝光的列表
    private List<HotWordInfo> exposureList = new CopyOnWriteArrayList<>();
    // 有效的热词信息列表
    private List<HotWordsInfo> hotWordInfoList = new CopyOnWriteArrayList<>();

    /**
     * Every notification goes through these methods. Each call site checks the callback for null
     * first, so a manager built without a callback still updates its own lists.
     */
    public interface HotWordCallback {
        void onShowStateChanged(boolean show, boolean showHostWordCount);
        void onLatestListChanged(List<HotWordBean> hotwordBeans);
        void onListRemoved(List<HotWordBean> hotwordBeans);
        void onListUpdate(SwitchState switchState);
        void onBigHotSpotChanged(List<HotWordBean> list);
        void onHotWordsChanged();
    }

    public HotWordDataManager(Context context, HotWordCallback hotWordCallback) {
        this.context = context;
        this.callback = hotWordCallback;
        requestManager = new HotWordRequestManager();
    }

    /**
     * 重置buildInWords
     */
    public void resetBuildInWords() {
        if (!hasBuildInWord()) {
            PureSearchLog.logDebug("HotWordDataManager", "no build in word");
            return;
        }
        hotWordInfoList.clear();
        displayList.clear();
        if (callback != null) {
            callback.onListUpdate(new SwitchState());
        }
    }

    /**
     * 开启热词显示，初始化状态
     */
    public void restartHotWordsShow() {
        isShowing = true;
        BrowserDataPersistHelper.getInstance().saveAllowHotwords(true);
        HotWordManager.getInstance().resetLastUpdateTime();
        HotWordsInfo hotWordsInfo = getFirstHotWordInfo();
        if (hotWordsInfo != null) {
            buildLatestList(1140000, hotWordsInfo, hotWordsInfo.getFirstId());
        }
        PureSearchLog.logDebug("HotWordDataManager", "restartHotWordsShow");
        requestHotWords(1100000);
    }

    /**
     * 关闭热词显示状态
     */
    public void stopHotWordsShow() {
        // Showing is cleared before the rebuild, so buildLatestList takes its not-showing branch:
        // the display stays empty and the built words are sent to onListRemoved.
        isShowing = false;
        BrowserDataPersistHelper.getInstance().saveAllowHotwords(false);
        PureSearchLog.logDebug("HotWordDataManager", "stopHotWordsShow");
        getDisplayList().clear();
        HotWordsInfo hotWordsInfo = getFirstHotWordInfo();
        // getFirstHotWordInfo returns an empty new info when nothing is kept, so the dereference
        // here has an object to work on.
        buildLatestList(1140001, hotWordsInfo, hotWordsInfo.getFirstId());
    }

    /**
     * 处理热词开关
     */
    public void handleHotWordsSwitch(int showState, boolean isRequest) {
        if (isShowing() && showState == 1) {
            if (isRequest) {
                requestManager.requestHotWords(1120000, true);
            }
            return;
        }
        if (!isShowing() && showState == 0) {
            return;
        }
        if (showState == 0) {
            stopHotWordsShow();
        } else if (showState == 1) {
            restartHotWordsShow();
        }
        if (callback != null) {
            callback.onShowStateChanged(isShowing(), false);
        }
    }

    /**
     * 处理热词的请求更新
     */
    public void requestHotWords(int reason) {
        // Requests are dropped while showing is off. onHotWordsConsumed and the forced path in
        // handleHotWordsSwitch call the request manager directly to get past this gate.
        if (isShowing()) {
            requestManager.requestHotWords(reason, false);
        }
    }

    /**
     * 处理当前请求开关
     */
    public void handleHotWordsSwitchChange(Intent intent) {
        // A missing extra defaults to 1, so an intent without the switch value is handled as "turn
        // on".
        int showState = intent.getIntExtra("hotwords_switch", 1);
        boolean isRequest = intent.getBooleanExtra("hotwords_force_request",
                false);
        PureSearchLog.logDebug("HotWordDataManager",
                "handleHotwrodsSwitchChange,switchValue = " + showState);
        handleHotWordsSwitch(showState, isRequest);
    }

    /**
     * 更新当前热词列表
     */
    public void updateHotWordInfoList(final HotWordsInfo hotWordsInfo, final boolean fromNetwork) {
        // On the main looper the list is updated at once. From other threads the work is handed to
        // TaskExecutor, so the kept list may not yet hold this info when the call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateHotWordInfoListInUiThread(hotWordsInfo, fromNetwork);
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    updateHotWordInfoListInUiThread(hotWordsInfo, fromNetwork);
                }
            });
        }
    }

    /**
     * Only infos with a request id and at least one word are taken. One whose request id is
     * already kept replaces that entry in place and keeps its position. Network data goes to the
     * front, persisted data to the back. The list is then cut to five: with five kept, a sixth
     * network info becomes index 0 and the old index 4 is dropped.
     */
    public void updateHotWordInfoListInUiThread(HotWordsInfo hotWordsInfo, boolean fromNetwork) {
        try {
            if (hotWordsInfo != null
                    && !TextUtils.isEmpty(hotWordsInfo.requestId)
                    && !BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
                for (int i = 0; i < hotWordInfoList.size(); i++) {
                    HotWordsInfo info = hotWordInfoList.get(i);
                    if (TextUtils.equals(info.requestId, hotWordsInfo.requestId)) {
                        hotWordInfoList.set(i, hotWordsInfo);
                        return;
                    }
                }
                if (fromNetwork) {
                    hotWordInfoList.add(0, hotWordsInfo);
                } else {
                    hotWordInfoList.add(hotWordsInfo);
                }

                if (hotWordInfoList.size() > 5) {
                    hotWordInfoList.subList(5, hotWordInfoList.size()).clear();
                }
                PureSearchLog.logDebug("HotWordDataManager", "updateHotWordInfoListInUiThread size:" + hotWordInfoList.size());
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HotWordDataManager",
                    "updateHotWordInfoListInUiThread error", e);
        }
    }

    /**
     * 构建最新的热词列表显示
     */
    public void buildLatestList(int reason, HotWordsInfo hotWordsInfo, int startId) {
        if (hotWordsInfo == null) {
            return;
        }
        if (BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
            if (isShowing() && IdChecker.isSupportedVersion(reason)) {
                return;
            }
        }

        List<HotWordsInfo.HotWordsItem> data = hotWordsInfo.getNextHotWordList(hotWordsInfo, startId);
        PureSearchLog.logDebug("HotWordDataManager", "itemList : " + data);
        List<HotWordBean> uniqDataList = new ArrayList<>();
        List<HotWordBean> latestList = new ArrayList<>();
        // 构造HotWordBean列表
        if (!BrowserUtils.isEmpty(data)) {
            for (HotWordsInfo.HotWordsItem hotWordsItem : data) {
                if (hotWordsItem == null) {
                    continue;
                }
                HotWordBean hotWord = new HotWordBean(hotWordsItem.getWord(), hotWordsItem.getId());
                hotWord.setDataVer(hotWordsInfo.dataVer);
                hotWord.setRequestId(hotWordsInfo.requestId);
                if (!TextUtils.isEmpty(hotWordsItem.value)) {
                    PureSearchLog.logDebug("HotWordDataManager", "hot words value: " + hotWordsItem.value);
                    BrowserApiAdapter.parseWordValue(hotWordsItem.value, hotWord);
                }
                // contains relies on HotWordBean equality, so only the first of two equal beans is
                // kept and the service order is preserved.
                if (!uniqDataList.contains(hotWord)) {
                    uniqDataList.add(hotWord);
                }
            }
            latestList.addAll(uniqDataList);
        }
        // The display list is cleared even when showing is off, so a hidden box never keeps stale
        // words.
        displayList.clear();
        if (isShowing()) {
            displayList.addAll(latestList);
            PureSearchLog.logDebug("HotWordDataManager", "buildLatestList start from:" + reason + " firstId:" + startId);
            SwitchState switchState = new SwitchState(reason);
            // 需要过滤过曝光
            if (HotWordManager2.isFilterOverExposure()) {
                // On the main thread the exposure query runs on the VHandlerThread under the
                // "SELECT_EXP" name, and onListUpdate is then posted to TaskExecutor. Off the main
                // thread both happen inline. In the main-thread path, onLatestListChanged below
                // can therefore fire before the exposure list is refreshed.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    VHandlerThread.getInstance().postToThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final List<HotWordInfo> infos = HotWordExposureDb.queryExposures(extractHotWordIds(displayList));
                                // This replaces the field with the list returned by the query, not
                                // the CopyOnWriteArrayList created at construction.
                                setExposureList(infos);
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (callback != null) {
                                                callback.onListUpdate(switchState);
                                            }
                                        } catch (Exception e) {
                                            PureSearchCommonUtils.reportThrowable(
                                                    PureSearchContext.getAppContext(),
                                                    -1, "", "updateBrowserSearch", e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                PureSearchCommonUtils.reportThrowable(
                                        PureSearchContext.getAppContext(),
                                        -1, "", "queryListByHotWordId", e);
                            }
                        }
                    }, "SELECT_EXP");
                } else {
                    List<HotWordInfo> infos = HotWordExposureDb.queryExposures(extractHotWordIds(displayList));
                    setExposureList(infos);
                    if (callback != null) {
                        callback.onListUpdate(switchState);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onListUpdate(switchState);
                }
            }
            if (callback != null) {
                callback.onLatestListChanged(displayList);
            }
        } else {
            if (callback != null) {
                // When hidden, listeners get the built words as removed, plus an update that
                // carries the same reason.
                callback.onListRemoved(latestList);
                callback.onListUpdate(new SwitchState(reason));
            }
        }
    }

    /**
     * 更新热词曝光次数
     */
    public void updateExposureCount(HotWordInfo hotWordBean) {
        try {
            if (BrowserUtils.isEmpty(exposureList) || hotWordBean == null || TextUtils
                    .isEmpty(hotWordBean.hotWordId)) {
                return;
            }
            for (HotWordInfo hotWordInfo : exposureList) {
                if (TextUtils.equals(hotWordInfo.hotWordId, hotWordBean.hotWordId)) {
                    hotWordBean.count = hotWordBean.count + 1;
                    hotWordBean.hasOver = hotWordBean.count >= hotWordBean.maxShowCount ? 1 : 0;
                    // 计数再加1，共加2
                    hotWordBean.count = hotWordBean.count + 1;
                    PureSearchLog.logDebug("HotWordDataManager",
                            "updateExposureCount hotWordId : " + hotWordBean.hotWordId
                                    + " count : " + (hotWordBean.count - 1));
                    return;
                }
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(context,
                    -1, "", "updateExposureCount", e);
        }
    }

    /**
     * 高端机和默认开关处理
     */
    public void updateHighMachineAndDefaultSwitchStatus(final int[] params) {
        try {
            int defaultSwitchStatus;
            int newDefaultSwitchStatus;
            int oldStatus = BrowserDataPersistHelper.getInstance().getInt(
                    "key_server_distribute_high_machine_res", 2);
            int oldDefaultSwitchStatus = BrowserDataPersistHelper.getInstance().getInt(
                    "key_default_hot_word_switch_status", -1);
            boolean supportDefaultSwitch = CommonUtils.getMetaDataInt(CommonUtils.getBrowserMetaData(PureSearchContext.getAppContext()), "com.vivo.browser.support_hot_word_default_switch", -1) == 1;

            // The stored values are read before this check. A null array still returns before
            // anything is saved or sent.
            if (params == null) {
                return;
            }
            if (params.length >= 1) {
                defaultSwitchStatus = params[0];
            } else {
                defaultSwitchStatus = oldStatus;
            }
            if (params.length >= 2 && supportDefaultSwitch) {
                newDefaultSwitchStatus = params[1];
            } else {
                newDefaultSwitchStatus = oldDefaultSwitchStatus;
            }
            if (oldStatus != defaultSwitchStatus || oldDefaultSwitchStatus != newDefaultSwitchStatus) {
                BrowserDataPersistHelper.getInstance().saveInt("key_server_distribute_high_machine_res",
                        defaultSwitchStatus);
                BrowserDataPersistHelper.getInstance().saveInt("key_default_hot_word_switch_status",
                        newDefaultSwitchStatus);
                DeskPureSearchIpcProvider.notifyUriChanged("high_model_change");
                // The show state is recomputed only when no explicit allow setting was persisted,
                // so the server default never overrides the user's own choice.
                if (!BrowserDataPersistHelper.getInstance().hasAllowHotwordsSetting()) {
                    refreshShowState();
                    if (!isShowing()) {
                        PureSearchLog.logDebug("HotWordDataManager",
                                "updateDefaultHotWordSwitch close");
                        getDisplayList().clear();
                        if (callback != null) {
                            callback.onListUpdate(new SwitchState());
                        }
                    } else {
                        HotWordManager.getInstance().resetLastUpdateTime();
                        PureSearchLog.logDebug("HotWordDataManager",
                                "updateDefaultHotWordSwitch open");
                        requestHotWords(1100000);
                    }
                }
            }
            // 通过ContentProvider同步高端机状态和默认开关状态
            if (CommonUtils.shouldPullUpBrowser()) {
                final int finalDefaultSwitchStatus = defaultSwitchStatus;
                final int finalSwitchStatus = newDefaultSwitchStatus;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        sendDefaultSwitchStatus(finalDefaultSwitchStatus, finalSwitchStatus);
                    }
                });
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(),
                    -1, "", "updateHighMachineAndDefaultSwitchStatus", e);
        }
    }

    /**
     * 解析HotWord数据进行保存或者返回
     */
    public void handleHotWordsUpdateBroadcast(Intent intent) {
        PureSearchLog.logDebug("HotWordDataManager",  "handleHotWordsUpdateBroadcast...");
        if (intent == null) {
            return;
        }
        HotWordsInfo hotWordsInfo = BrowserApiAdapter.getHotWordsInfo(intent);
        // The extra names the cause of the response. It becomes the rebuild reason unless the
        // response is fake, in which case 1150000 is used.
        int responseId = intent.getIntExtra("response_hotwords_from", 1060004);

        if (TextUtils.isEmpty(hotWordsInfo.dataVer)) {
            PureSearchLog.logDebug("HotWordDataManager",  "handleHotWordsUpdateBroadcast,but getHotWordsInfo " +
                    "= null,or dataVer= null,so we ignore,and return");
            return;
        }
        hotWordsInfo.logItems();
        // getValidHotWordInfo returns an empty info while showing is off, so in that state the
        // comparison is made against that empty object.
        if (hotWordsInfo.isSameAs(getValidHotWordInfo())) {
            PureSearchLog.logDebug("HotWordDataManager",  "handleHotWordsUpdateBroadcast,hotwordsInfo is no change");
            return;
        }
        // Only real responses move the update time, so a fake response does not delay the next
        // request that shouldRequestHotWords allows.
        if (!hotWordsInfo.isFakeRequest) {
            long curTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/shanghai")).getTimeInMillis();
            requestManager.setLastUpdateTime(curTime);
            BrowserDataPersistHelper.getInstance().saveHotwordsUpdateTime(curTime);
        }
        BigHotSpotManger.getInstance().refreshBigHotSpots(hotWordsInfo, new BigHotSpotManger.RefreshCallback() {
            @Override
            public void onRefreshed() {
                updateBigHotSpotList();
            }
        });

        int startFrom;

        // 持久化热词数据并更新界面数据
        PureSearchLog.logDebug("otherScreenTask", "onNetworkReturn ----------------");
        persistHotWordInfo(hotWordsInfo, true);

        updateHotWordInfoList(hotWordsInfo, true);

        if (callback != null) {
            callback.onHotWordsChanged();
        }

        // A fake response continues after fakeRequestCurId, so the rotation moves on instead of
        // starting again at the first word.
        int startId = hotWordsInfo.isFakeRequest ? hotWordsInfo.getNextTurnId(hotWordsInfo.fakeRequestCurId) : hotWordsInfo.getFirstId();

        if (hotWordsInfo.isFakeRequest) {
            startFrom = 1150000;
        } else {
            startFrom = responseId;
        }
        buildLatestList(startFrom, hotWordsInfo, startId);
    }

    /**
     * 热词环境改变
     */
    public void onHotWordEnvironmentChange(Intent intent) {
        if (intent != null && BrowserDataPersistHelper.getInstance() != null) {
            final String environment = intent.getStringExtra("hot_word_environment");
            BrowserDataPersistHelper.getInstance().saveHotWordEnvironment(environment);
            // A test or debug build can point the requests at another server at the same time.
            if (intent.hasExtra(BrowserDataPersistHelper.KEY_HOT_WORD_SERVER)) {
                BrowserDataPersistHelper.getInstance().saveHotWordServer(
                        intent.getStringExtra(BrowserDataPersistHelper.KEY_HOT_WORD_SERVER));
            }
        }
        HotWordManager.getInstance().resetLastUpdateTime();
        requestHotWords(1090000);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HotWordDataHelper.requestHotwordsConfig();
            }
        });
    }

    /**
     * 热词数据消耗
     */
    public void onHotWordsConsumed(Intent intent) {
        try {
            PureSearchLog.logDebug("HotWordDataManager", "onDeskNoHotWords:");
            boolean fromConsume = IntentUtils.getBooleanExtra(intent, "from_consume", false);
            HotWordsInfo hotWordsInfo = getValidHotWordInfo();
            // 被消耗或没有可用热词时，清空展示列表并重新请求
            if (fromConsume || hotWordsInfo == null || BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
                displayList.clear();
                if (callback != null) {
                    callback.onListUpdate(new SwitchState());
                }
                requestManager.requestHotWords(1130000, true);
            } else {// 有可用热词时，从第一个热词重新构建列表
                buildLatestList(1160000, hotWordsInfo, hotWordsInfo.getFirstId());
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(context,
                    -1, "", "onHotWordsConsumed", e);
        }
    }

    /**
     * 浏览器清除数据
     */
    public void onBrowserClearData() {
        // Wipes the persisted info, both in-memory lists and the has-hot-words flag, and tells
        // listeners the list is empty.
        try {
            BrowserDataPersistHelper.getInstance().clearHotWordsInfo();
            hotWordInfoList.clear();
            displayList.clear();
            if (callback != null) {
                callback.onListUpdate(new SwitchState());
            }
            PureSearchLog.logDebug("HotWordDataManager", "onBrowserClearData");
            BrowserConfigManager.getInstance().setHasHotWords(false);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HotWordDataManager", "onBrowserClearData", e);
        }
    }

    /**
     * 热词消耗处理
     */
    public void onParseEndConsumeWord(ConsumeHotWordBean result) {
        if (result == null) {
            return;
        }
        String dataVer = result.dataVer;
        String title = result.title;
        BrowserApiAdapter.saveClickInsertHotWordId(result);
        HotWordsInfo hotWordsInfo = findHotWordByDataVer(dataVer);

        if (hotWordsInfo != null && !BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
            for (Iterator<HotWordsInfo.HotWordsItem> it = hotWordsInfo.hotWordsList.iterator(); it.hasNext();) {
                HotWordsInfo.HotWordsItem hotWordsItem = it.next();
                if (hotWordsItem != null && TextUtils.equals(hotWordsItem.getWord(), title)) {
                    PureSearchLog.logDebug("HotWordDataManager", "onParseEndConsumeWord removeNormalWord " + title);
                    it.remove();
                }
            }
        }


        // 热词数据更新，持久化一次
        if (isInLatestHotWordInfo(dataVer)) {
            persistHotWordInfo(hotWordsInfo, false);
        }
        boolean removedBigHotWord = BigHotSpotManger.getInstance().consumeHotWord(title);
        if (removedBigHotWord) {
            PureSearchLog.logDebug("HotWordDataManager", "onParseEndConsumeWord removeBigHotWord " + title);
            updateBigHotSpotList();
        }
        // The report is sent only when this consumption left the info with no words.
        if (hotWordsInfo != null && BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
            ReportHandleHelper.report(context, "");
        }
        // BuildWordInfo keeps no functionName, so the exposure parse stores it on the bean.
        if (result.mWordInfos != null && result.mWordInfos.getBuildInfo() != null) {
            String functionName = result.functionName;
            if (!TextUtils.isEmpty(functionName)) {
                FunctionUtils.replaceRightFunctionByName(functionName);
            }
        }
    }

    /**
     * 处理大热点轮播
     */
    public void onBigHotWordCarousel(Intent intent) {
        // The raw string is stored under "key_big_hot_word" along with the parsed beans.
        if (intent != null) {
            final String currentBigHotspot = intent.getStringExtra("current_big_hotspot");
            List<HotWordBean> hotWordBeans = CarouselUtils.parseWords(currentBigHotspot);
            BigHotSpotManger.getInstance().setBigHotSpots(hotWordBeans);
            BrowserDataPersistHelper.getInstance().saveString("key_big_hot_word", currentBigHotspot);
            PureSearchLog.logDebug("HotWordDataManager", "onBigHotWordCarousel...hotWordBean = " + hotWordBeans);
        }
    }

    /**
     * 持久化热词数据并更新热词状态
     */
    private void persistHotWordInfo(HotWordsInfo hotWordsInfo, boolean fromNetwork) {
        // Null infos and infos without words are never persisted, so the has-hot-words flag is
        // only set to true for real data.
        if (hotWordsInfo == null) {
            return;
        }
        if (BrowserUtils.isEmpty(hotWordsInfo.hotWordsList)) {
            return;
        }
        // 热词数据更新，持久化一次
        BrowserDataPersistHelper.getInstance().saveHotWordsInfo(hotWordsInfo, fromNetwork);
        BrowserConfigManager.getInstance().setHasHotWords(true);
    }

    /**
     * 更新大热点列表
     */
    public void updateBigHotSpotList() {
        // The big hot spot list is read only when a callback exists to receive it.
        if (callback != null) {
            final List<HotWordBean> list = BigHotSpotManger.getInstance().getBigHotSpots();
            PureSearchLog.logDebug("HotWordDataManager", "updateBigHotSpotList : bigHotSpot = " + list);
            callback.onBigHotSpotChanged(list);
        }
    }

    /**
     * Requests only when the network is connected, the last pull was at least 5000 ms ago (or lies
     * in the future), and shouldRequestHotWords agrees. For example, a pull at 10,000 and a
     * current time of 13,000 give 3,000 < 5,000, so nothing is sent. Returns whether a request was
     * sent, with reason 1080000.
     */
    public boolean requestHotWordsIfNeeded(String tag) {
        long curTime;
        // 是否需要请求热词
        boolean needToSend;

        Context context = PureSearchContext.getAppContext();
        boolean isConnected = NetWorkUtils.isNetworkConnected(context);
        curTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/shanghai"))
                .getTimeInMillis();
        long gapTime = requestManager.getLastPullTime();
        boolean isTimeShort = true;
        if (curTime < gapTime || (curTime - requestManager.getLastPullTime()) >= 5000L) {
            isTimeShort = false;
        }
        PureSearchLog.logDebug(tag,"onActive isNetConnected："
                + isConnected + " timeNow:" + curTime);
        needToSend = isConnected && !isTimeShort && requestManager.shouldRequestHotWords(tag);

        if (needToSend) {
            BigHotSpotManger.getInstance().clearPushData();
            PureSearchLog.logDebug(tag, "onActive sendRequestHotWordMsg");
            // 请求热词
            requestManager.requestHotWords(1080000, false);
        }
        return needToSend;
    }

    public boolean onActive(String tag) {
        boolean result = requestHotWordsIfNeeded(tag);
        PureSearchLog.logDebug("HotWordDataManager", "onActive hasRequest：" + result);
        return result;
    }
    /**
     * 更新默认的热词框开关
     */
    public void updateDefaultHotWordSwitch() {
        refreshShowState();
        if (!isShowing()) {
            PureSearchLog.logDebug("HotWordDataManager",
                    "updateDefaultHotWordSwitch close");
            getDisplayList().clear();
            if (callback != null) {
                callback.onListUpdate(new SwitchState());
            }
        } else {
            HotWordManager.getInstance().resetLastUpdateTime();
            PureSearchLog.logDebug("HotWordDataManager",
                    "updateDefaultHotWordSwitch open");
            requestHotWords(1101000);
        }
    }

    /**
     * 更新小说前缀配置，并通知配置变化
     */
    public void updateNovelWordPrefixConfig(String content) {
        // If parsing throws, the config is neither saved nor announced, and the previous cache is
        // kept.
        try {
            novelWordPrefix = JsonParserUtils.parseObject(content, NovelWordPrefixBean.class);
            BrowserDataPersistHelper.getInstance()
                    .saveString("novelPrefixConfig", content);
            DeskPureSearchIpcProvider.notifyUriChanged("novel_prefix_change");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HotWordDataManager",
                    "updateNovelWordPrefixConfig error", e);
        }
    }

    /**
     * 寻找指定dataVer的HotWordsInfo，如果找不到就返回当前热词列表的第一个
     */
    public HotWordsInfo findHotWordByDataVer(String dataVer) {
        if (BrowserUtils.isEmpty(hotWordInfoList)) {
            return null;
        } else {
            for (HotWordsInfo hotWordsInfo : hotWordInfoList) {
                if (TextUtils.equals(dataVer, hotWordsInfo.dataVer)) {
                    return hotWordsInfo;
                }
            }
        }
        return hotWordInfoList.get(0);
    }

    /**
     * 寻找指定requestId的HotWordsInfo，如果找不到就返回当前热词列表的第一个
     */
    public HotWordsInfo findHotWordByRequestId(String requestId) {
        // Unlike the dataVer lookup, an empty kept list gives a new empty info here, not null. An
        // unmatched id also falls back to the head info.
        if (BrowserUtils.isEmpty(hotWordInfoList)) {
            return new HotWordsInfo();
        } else {
            for (HotWordsInfo hotWordsInfo : hotWordInfoList) {
                if (TextUtils.equals(requestId, hotWordsInfo.requestId)) {
                    return hotWordsInfo;
                }
            }
        }
        return hotWordInfoList.get(0);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setExposureList(List<HotWordInfo> exposureList) {
        this.exposureList = exposureList;
    }

    public List<HotWordInfo> getExposureList() {
        return exposureList;
    }

    /**
     * 获取最新的热词信息，如果列表为空或者没有开启热词显示则返回新建的空HotWordsInfo
     */
    public HotWordsInfo getValidHotWordInfo() {
        if (BrowserUtils.isEmpty(hotWordInfoList) || !isShowing()) {
            return new HotWordsInfo();
        } else {
            return hotWordInfoList.get(0);
        }
    }

    /**
     * 获取当前热词列表的第一个，如果不存在就创建新的HotWordsInfo返回
     */
    public HotWordsInfo getFirstHotWordInfo() {
        if (BrowserUtils.isEmpty(hotWordInfoList)) {
            return new HotWordsInfo();
        } else {
            return hotWordInfoList.get(0);
        }
    }

    /**
     * Returns null for an empty or null input. Beans without an id are skipped, so the result can
     * be shorter than the input.
     */
    public List<String> extractHotWordIds(List<HotWordBean> hotWords) {
        if (BrowserUtils.isEmpty(hotWords)) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (HotWordBean hotWord: hotWords) {
            if (!TextUtils.isEmpty(hotWord.getHotWordId())) {
                result.add(hotWord.getHotWordId());
            }
        }
        return result;
    }

    public List<HotWordBean> getDisplayList() {
        return displayList;
    }

    /**
     * 判断指定dataVer是否为当前最新热词信息的版本
     */
    public boolean isInLatestHotWordInfo(String requestId) {
        // 列表不为空、正在展示且参数不为空时比较
        if (!BrowserUtils.isEmpty(hotWordInfoList) &&
                isShowing() && !TextUtils.isEmpty(requestId)) {

            HotWordsInfo hotWordsInfo = hotWordInfoList.get(0);
            return hotWordsInfo != null
                    && TextUtils.equals(requestId, hotWordInfoList.get(0).dataVer);
        }
        PureSearchLog.logDebug("HotWordDataManager",
                "isInLatestHotWordInfo = false " + requestId);
        return false;
    }

    /**
     * Parses the persisted config on first use. Returns an empty string when no config has been
     * saved or parsed.
     */
    public String getNovelPrefix(boolean isFirst) {
        if (novelWordPrefix == null) {
            String prefix = BrowserDataPersistHelper.getInstance()
                    .getString("novelPrefixConfig", "");
            if (!TextUtils.isEmpty(prefix)) {
                novelWordPrefix = JsonParserUtils.parseObject(prefix, NovelWordPrefixBean.class);
            }
        }
        if (novelWordPrefix != null) {
            return novelWordPrefix.getPrefix(isFirst);
        }
        return "";
    }

    /**
     * Looks only at the first display entry. A built-in word in any later position is not counted.
     */
    public boolean hasBuildInWord() {
        if (BrowserUtils.isEmpty(displayList)) {
            return false;
        }
        HotWordBean hotWordBean = displayList.get(0);
        return hotWordBean != null && hotWordBean.isBuildIn();
    }

    /**
     * 刷新开关
     */
    public void refreshShowState() {
        // The persisted status can be on, off, or neither. In the last case isShowing keeps its
        // current value.
        int allowState = BrowserDataPersistHelper.getInstance().getAllowHotwordsStatus();
        if (BrowserDataPersistHelper.getInstance().isStatusOn(allowState)) {
            isShowing = true;
        } else if (BrowserDataPersistHelper.getInstance().isStatusOff(allowState)) {
            isShowing = false;
        }
    }

    /**
     * The browser has just been used for the first time: the show switch is read again and hot
     * words are requested if the usual checks allow it.
     */
    public void onBrowserHasUsedStatusChange() {
        refreshShowState();
        requestHotWordsIfNeeded("browserHasUsedStatusChange");
    }

    /**
     * The persisted info is put in the kept list, and the timestamps and big hot spots are
     * restored. The show state is refreshed before the build so that buildLatestList fills or
     * hides the display correctly. The local info is built directly, since updateHotWordInfoList
     * may finish later on another thread. initialized is set last.
     */
    public void initHotWords() {
        HotWordsInfo hotwordsInfo = BrowserDataPersistHelper.getInstance().getHotWordsInfo(true);
        updateHotWordInfoList(hotwordsInfo, true);
        requestManager.restoreTimestamps();
        BigHotSpotManger.getInstance().loadFromPersist();
        refreshShowState();
        if (hotwordsInfo != null && !BrowserUtils.isEmpty(hotwordsInfo.hotWordsList)) {
            buildLatestList(1070000, hotwordsInfo, hotwordsInfo.getFirstId());
        } else {
            if (callback != null) {
                callback.onListUpdate(new SwitchState(1070000));
            }
        }
        updateBigHotSpotList();
        initialized = true;
    }

    /**
     * 下发默认开关和高端机参数
     */
    private static void sendDefaultSwitchStatus(int defaultSwitchStatus, int oldDefaultSwitchStatus) {
        // The second argument is stored under the default-switch key. If the provider is found
        // unavailable, no call is made.
        final Bundle arg = new Bundle();
        arg.putInt("key_server_distribute_high_machine_res", defaultSwitchStatus);
        arg.putInt("key_default_hot_word_switch_status", oldDefaultSwitchStatus);
        try {
            if (UnstableProviderChecker.isUnstableProviderUnavailable(PureSearchContext.getAppContext().getContentResolver(), PendantUris.pendantUri)) {
                return;
            }
            PureSearchContext.getAppContext().getContentResolver().call(PendantUris.pendantUri, "method_server_distribute_high_machine_res",
                    null, arg);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HotWordDataManager",
                    "send default hot word switch status error", e);
        }
    }
}
