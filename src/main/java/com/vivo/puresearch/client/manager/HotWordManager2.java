/*
 * Bridges browser-side hot word events to the desktop widget styles, using a HotWordDataManager
 * and a TextRemindWordModule that are both created in the constructor. Data manager callbacks
 * become either string-keyed dispatches to the host or Bundles sent to the enabled widget styles.
 * Tab and page lifecycle overrides receive IntentHolders, forward their intents to the data
 * manager, and toggle the visible flag that consumeHotWord reads. Most widget notifications are
 * posted to the AppWidgetIdManager widget queue, so they run after the caller returns. Static
 * helpers read dynamic config and persisted values to decide request intervals and whether AI
 * recommendation hot words are shown.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.bean.AiRecommendationConfig;
import com.vivo.puresearch.client.bean.RemindPriorityItem;
import com.vivo.puresearch.client.browser.BrowserApiAdapter;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.HotWordDataManager;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.spaceclean.SpaceCleanManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordModule;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.GuideWordSpUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import app.action.AiHomePageStyleHelper;
import app.config.SwitchState;
import app.jaldenia.DynamicConfigHelper;
import app.filter.base.ErrorReporter;
import app.promo.HotWordInfo;
import bean.ConsumeHotWordBean;
import app.model2.ItemRecord;
import app.report.ReportHandleHelper;
import app.task2.VHandlerThread;
import widget.OriginOsWidgetStyle;
import widget.ActionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reports HOTWORD_DATA as its config and handles inner events by string key in handleStyleRequest;
 * both final modules are built once and live as long as the manager.
 */
public class HotWordManager2 extends BaseWidgetStyleManager {
    /**
     * Reminder word store; it is consumed, configured, asked for icons and asked to append
     * valid-time records.
     */
    private final TextRemindWordModule remindWordModule;
    /**
     * Holds the hot word lists, exposure counts and switch state; its callback, set in the
     * constructor, drives most widget notifications here.
     */
    private final HotWordDataManager dataModel;
    /** 网页是否可见 */
    private boolean visible = false;

    /**
     * Registers the global ErrorReporter listener before the modules are built, so errors raised
     * while they are being created already reach throwable reporting.
     */
    public HotWordManager2(BaseWidgetStyleManager.WidgetHost host) {
        super(host);
        ErrorReporter.setListener(new ErrorReporter.ErrorListener() {

            @Override
            public void onError(String msg, Exception e) {
                // Every error is reported with code -1 and an empty tag, with the message and
                // exception passed through.
                PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", msg, e);
            }

            @Override
            public void onEvent(String key, String value) {
                // The event value and key fill the third and fourth slots; the other slots are the
                // fixed "1" or empty strings.
                ReportHandleHelper.reportAbnormalLink("", "1", value, key, "", "", "", "");
            }
        });
        remindWordModule = new TextRemindWordModule();

        dataModel = new HotWordDataManager(PureSearchContext.getAppContext(), new HotWordDataManager.HotWordCallback() {
            @Override
            public void onShowStateChanged(boolean visible, boolean frommWebShortcut) {
                // Passes the visibility and the shortcut flag on; notifyHotWordsUpdated posts the
                // actual send to the widget queue.
                notifyHotWordsUpdated(visible, frommWebShortcut);
            }

            @Override
            public void onBigHotSpotChanged(List<HotWordBean> newList) {
                notifyBigHotSpotUpdated(newList);
            }

            @Override
            public void onHotWordsChanged() {
                // The host gets only the key; the value is null.
                dispatchToHost(new KeyValue<>("initBrowserObserver", null));
            }

            @Override
            public void onLatestListChanged(List<HotWordBean> list) {
                dispatchToHost(new KeyValue<>("downloadCustomIcon", null));
                // The guide icon download carries the persisted guide word config, or an empty
                // string when none was saved.
                dispatchToHost(new KeyValue<>("downloadGuideIcon", BrowserDataPersistHelper.getInstance().getString("guideWordConfigSp", "")));
            }

            @Override
            public void onListUpdate(SwitchState switchState) {
                // The switch state is passed unchanged as the value for the host's update of all
                // remote views.
                dispatchToHost(new KeyValue<>("updateAllRemoteViews", switchState));
            }

            @Override
            public void onListRemoved(List<HotWordBean> removedBean) {
                //更新非轮播热词的数据
                Bundle data = new Bundle();
                // Widgets route ON_COMMON_EVENT bundles by this event name.
                data.putString("remote_bundle_common_event", "update_not_carousel_hot_word_list");
                // Read once so that the list check and the flag stored in the bundle cannot
                // disagree.
                final boolean showHotWordWhenClosed = isAiRecommendationHotWordShow();
                // The removed list is attached only when it is non-empty and the AI recommendation
                // check returns true; otherwise widgets still get the flag and any saved exposure
                // data, but no list.
                if (!BrowserUtils.isEmpty(removedBean) && showHotWordWhenClosed) {
                    //只有开关打开时才传入热词列表
                    data.putString("hotWordList", JsonParserUtils.toJsonString(removedBean));
                }
                // This is the value that onTabShown saves; the key is left out of the bundle when
                // nothing has been saved.
                String settingCloseLastExposureData = BrowserDataPersistHelper.getInstance().getString("hotwords_exposure_setting_close", "");
                if (!TextUtils.isEmpty(settingCloseLastExposureData)) {
                    data.putString("hotwords_exposure_setting_close", settingCloseLastExposureData);
                }
                data.putBoolean("show_hot_word_when_setting_close", showHotWordWhenClosed);
                // The same bundle is sent inline to each enabled style on the callback's thread,
                // not through the widget queue.
                for (OriginOsWidgetStyle style : getEnabledStyles(false, true)) {
                    notifyStyleForced(RemoteMethod.ON_COMMON_EVENT, data, style);
                }

            }

        });
    }

    /**
     * Dynamic config flag, false when not configured.
     */
    public static boolean isFilterOverExposure() {
        return DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "can_filter_over_exposure", false);
    }

    /**
     * 判断是否可以请求热词
     * 1.开容器的开关，关闭时不去请求
     * 2.判断热词默认开关的关闭时间是否大于1小时
     *
     * @return true 则向容器请求热词
     */
    public static boolean canRequestHotWordSwitchClose() {
        // Two conditions must hold: the AI recommendation switch must show hot words, and more
        // than the one-hour gap must have passed since the last stored request time.
        if (isAiRecommendationHotWordShow()) {
            long gapTime = getSwitchCloseGapTime();
            //查看最后一次请求关闭设置的时间
            long lastTime = BrowserDataPersistHelper.getInstance()
                    .getLong("last_request_hot_word_setting_close", 0);
            long nowTime = System.currentTimeMillis();
            PureSearchLog.logDebug("PuresearchHotwordManager", "canRequestHotWordSwitchClose gapTime "
                    + gapTime + " lastTime:" + lastTime + " nowTime:" + nowTime);

            // Because of abs, a clock moved backwards also counts as elapsed time: lastTime 10:00
            // and nowTime 08:30 give 90 minutes, which is more than 60, so the method returns
            // true.
            if (Math.abs(nowTime - lastTime) > gapTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取自己实现的热词刷新间隔时长
     *
     * @return 毫秒
     */
    public static long getRequestGapTime() {
        // 600,000 ms, used both as the config default and as the fallback.
        final long tenMinutes = 10 * 60 * 1000;
        long time = DynamicConfigHelper.getDynamicLong(PureSearchContext.getAppContext(), "hot_word_request_time", tenMinutes);
        PureSearchLog.logDebug("PuresearchHotwordManager", "getRequestGapTime:" + time);
        // A configured zero or negative value falls back to ten minutes, so callers never get a
        // non-positive interval.
        return time > 0 ? time : tenMinutes;
    }

    /**
     * 获取容器定义当默认开关关闭时，拉起旧版热词接口的间隔时长
     *
     * @return 毫秒
     */
    public static long getSwitchCloseGapTime() {
        // A fixed 3,600,000 ms (one hour) that is not read from config.
        return 3600 * 1000;
    }

    /**
     * 桌面热词轮播间隔时长
     */
    public static long getTurnTime() {
        final long sixSeconds = 6 * 1000;
        long time = DynamicConfigHelper.getDynamicLong(PureSearchContext.getAppContext(), "hot_word_turn_time", sixSeconds);

        // For example, a configured 0 or -1 yields 6000 ms, and 8000 yields 8000.
        return time > 0 ? time : sixSeconds;
    }

    private void initBrowserData() {
        // Reached only through the initBrowserData inner event.
        dataModel.initHotWords();
    }

    /**
     * Builds the consume bundle on the widget queue and always sends it to all styles, even when
     * the tab is hidden or the bean is null; only the function-word flag, the word and the local
     * consumption depend on visible and bean.
     */
    private void consumeHotWord(final String hotWordsExpBeanStr, final boolean filterConsume, final String token,
                                final ConsumeHotWordBean bean) {
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {

            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("puresearch_message_token", token);
                data.putBoolean("filterConsume", filterConsume);
                data.putString("consumeHotWordExpBeanStr", hotWordsExpBeanStr);
                // visible is read when the task runs, not when it is posted, so a tab state change
                // in between decides the outcome.
                if (visible) { //不可见表示不需要考虑消费
                    if (bean != null) {
                        // Space-clean words and reminder words are both marked as function words,
                        // but only reminder words have local state consumed here.
                        if (bean.isSpaceWord || bean.isRemindTextWord) { //消费通知栏文案
                            data.putBoolean("isFunctionWord", true);
                            data.putString("word", bean.title);
                            //消费文本提醒包
                            if (bean.isRemindTextWord && filterConsume) { //是否在网页
                                data.putBoolean("hasDealJumpLandingInPureSearch", true);
                                remindWordModule.onConsume(bean.remindTextType);
                            }
                        } else {
                            // The entry with the same data version is looked up so the exposure
                            // title filter is applied before bean.title is read on the next lines.
                            HotWordsInfo info = dataModel.findHotWordByDataVer(bean.dataVer);
                            BrowserApiAdapter.filterExposureWordTitle(bean, info);
                            data.putBoolean("isFunctionWord", false);
                            data.putString("word", bean.title);
                            if (filterConsume) { //是否在网页,需要消费本地轮播
                                data.putBoolean("hasDealJumpLandingInPureSearch", true);
                                // Local carousel consumption is recorded only when filterConsume
                                // is true.
                                dataModel.onParseEndConsumeWord(bean);
                            }
                        }
                    }
                }
                // Sent to every style, not only the enabled ones.
                notifyAllStylesForced(RemoteMethod.ON_CONSUME_HOT_WORD, data);
            }
        });
    }

    /**
     * True only when the browser config supports the hot list and the dynamic switch is on; the
     * switch defaults to false.
     */
    public static boolean isOperationHotWordSwitchOpen() {
        //配置开关及容器开关
        return BrowserConfigManager.getInstance().isSupportHotList()
                && DynamicConfigHelper.getDynamicBoolean(PureSearchContext.getAppContext(), "operationHotWordSwitchOpen", false);
    }

    /**
     * @return 区别与热词新接口，ai推荐的开关由ai首页开关控制
     */
    public static boolean isAiRecommendationHotWordShow() {
        //需要ai首页的开关打开才算打开
        boolean isAiHomePageStyleOpen = AiHomePageStyleHelper.getInstance().isAiHomePageEnabled();
        // When the AI home page style is closed, the method returns before any persisted JSON is
        // read.
        if (!isAiHomePageStyleOpen) {
            return false;
        }
        // Persisted JSON config; an empty string or JSON that cannot be parsed into a config
        // yields false.
        String ai = BrowserDataPersistHelper.getInstance().getString("aiRecommendationConfig", "");
        if (TextUtils.isEmpty(ai)) {
            return false;
        }
        AiRecommendationConfig config = JsonParserUtils.parseObject(ai, AiRecommendationConfig.class);
        if (config == null) {
            return false;
        }

        //控制热榜资讯，1显示
        return BrowserConfigManager.getInstance().isAiHomeHotwordCloseRecommend() && config.getDisplayHotWords() == 1;
    }

    @Override
    public ActionType getCurrentConfig() {
        // Identifies this manager to the host as the hot word data handler.
        return ActionType.HOTWORD_DATA;
    }

    /**
     * 处理内部事件
     *
     * @return 事件已处理时返回 true
     */
    @Override
    public boolean handleStyleRequest(ActionType type, KeyValue event) {
        // The key must not be null, because a switch on a null String throws NullPointerException.
        String key = event.getKey();
        switch (key) {
            case "updateHotWordsByWebShortcut":
                // The value must be a non-null Boolean, since it is cast and unboxed; the shortcut
                // flag is fixed to true.
                notifyHotWordsUpdated((Boolean) event.getValue(), true);
                return true;
            case "high_machine_and_default_hot_word_switch":
                // The value must be an int array, which is passed unchanged to the data manager.
                updateHighMachineSwitch((int[]) event.getValue());
                return true;
            case "updateTextRemindWordConfig":
                remindWordModule.updateConfig((String) event.getValue());
                return true;
            case "updateNovelWordPrefixConfig":
                dataModel.updateNovelWordPrefixConfig((String) event.getValue());
                return true;
            case "sendIpcCheckValidTimeToDesk":
                sendIpcCheckValidTimeList();
                return true;
            case "browserClearData":
                dataModel.onBrowserClearData();
                return true;
            case "updateExposureCountCache":
                // A value that is not a HotWordInfo is ignored, but the event still counts as
                // handled.
                if (event.getValue() instanceof HotWordInfo) {
                    dataModel.updateExposureCount((HotWordInfo) event.getValue());
                }
                return true;
            case "browserHasUsedStatusChange":
                PureSearchLog.logDebug("PuresearchHotwordManager", "INNER_EVENT_BROWSER_HAS_USED_STATUS_CHANGE get");
                dataModel.onBrowserHasUsedStatusChange();
                return true;
            case "initBrowserData":
                initBrowserData();
                return true;
            default:
                // Any other key is reported as not handled.
                return false;
        }
    }

    @Override
    public void onTabDismissed(IntentHolder intentHolder) {
        // After this, consumeHotWord skips local consumption and sends only the token, filter flag
        // and exposure string.
        visible = false;
    }

    @Override
    public void onTabHidden(final IntentHolder intentHolder) {
        // Sets the flag that lets consumeHotWord consume words locally.
        visible = true;
    }

    @Override
    public void onPageFinished(IntentHolder intentHolder) {
        // A null holder or a null intent makes this call do nothing.
        if (intentHolder == null) {
            return;
        }
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // The same intent goes to the reminder handler first and then to the space-clean handler.
        remindWordModule.onDynamicRemindShow(intent);
        SpaceCleanManager.getInstance().onDynamicRemindShow(intent);
    }

    @Override
    public void onHotWordRequest(IntentHolder intentHolder) {
        // The holder and its intent must be non-null; a missing requestFrom extra passes -1.
        dataModel.requestHotWords(intentHolder.getIntent().getIntExtra("requestFrom", -1));
    }

    /**
     * 网页展示回调
     */
    @Override
    public void onTabShown(final IntentHolder intentHolder) {
        try {
            Intent intent = intentHolder.getIntent();
            if (intent == null) {
                return;
            }
            //补发或者普通的展示
            String settingClose = intent.getStringExtra("hotwords_exposure_setting_close");

            // A null or empty extra ends the call before anything is saved.
            if (TextUtils.isEmpty(settingClose) || settingClose.isEmpty()) {
                return;
            }
            // Saved before the widgets are notified, so onListRemoved can later attach the same
            // value.
            BrowserDataPersistHelper.getInstance().saveString("hotwords_exposure_setting_close", settingClose);

            Bundle data = new Bundle();
            data.putString("remote_bundle_common_event", "update_last_show_hot_word_setting_close");
            data.putString("hotwords_exposure_setting_close", settingClose);

            // Sent inline to each enabled style, not through the widget queue.
            for (OriginOsWidgetStyle style : getEnabledStyles(false, true)) {
                notifyStyleForced(RemoteMethod.ON_COMMON_EVENT, data, style);
            }

        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "onHotWordsExposureSettingClose", e);
        }
    }

    /**
     * 网页展示取消回调
     */
    @Override
    public void onTabShownCanceled(final IntentHolder intentHolder) {

    }

    /**
     * 网页缓存恢复的时候调用
     */
    @Override
    public void onTabRestoredFromCache(IntentHolder intentHolder) {
        // Restoring from cache resends the valid-time record list to the widgets.
        sendIpcCheckValidTimeList();
    }

    @Override
    public void onHotWordsTurnOver(IntentHolder intentHolder) {
        // A null holder passes a null intent on to the data manager.
        dataModel.onHotWordsConsumed(intentHolder != null ? intentHolder.getIntent() : null);
    }

    /**
     * 网页推送重绘的时候调用
     */
    @Override
    public void onTabPreviewReady(IntentHolder intentHolder) {
        // The holder must be non-null; its intent is passed on as is.
        Intent intent = intentHolder.getIntent();
        dataModel.onHotWordEnvironmentChange(intent);
    }

    /**
     * 切换隐身模式回调
     */
    @Override
    public void onTabIncognitoChanged(IntentHolder intentHolder, boolean toMainProcess) {
        // The holder must be non-null; a null intent ends the call.
        if (intentHolder.getIntent() == null) {
            return;
        }
        try {
            Intent intent = intentHolder.getIntent();
            ConsumeHotWordBean bean = BrowserApiAdapter.getHotWordsExposure(intent);
            if (bean != null) {
                // The bean serialized to JSON becomes the exposure string, toMainProcess becomes
                // filterConsume, and the current time in milliseconds as text becomes the message
                // token.
                consumeHotWord(JsonParserUtils.toJsonString(bean), toMainProcess, String.valueOf(System.currentTimeMillis()), bean);
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "onHotWordsExposure", e);
        }
    }

    @Override
    public void onTabUpdated(final IntentHolder intentHolder) {
        if (intentHolder.getIntent() == null) {
            return;
        }

        // Runs on VHandlerThread, and the intent is read again inside the task.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = intentHolder.getIntent();
                //处理大热点更新
                BrowserApiAdapter.handlePushBigHotspotUpdateIntent(intent);
                // The record list is resent after the push intent is handled, so it is built from
                // the push state at that moment.
                sendIpcCheckValidTimeList();
            }
        });
    }

    @Override
    public void onTabGrouped(IntentHolder intentHolder) {
        if (intentHolder.getIntent() == null) {
            return;
        }
        // The intent is passed to the data manager as a hot words update broadcast.
        dataModel.handleHotWordsUpdateBroadcast(intentHolder.getIntent());
    }



    @Override
    public void onTabSelected(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        // No null checks: the holder must be non-null, and its intent is forwarded as is.
        dataModel.onBigHotWordCarousel(intent);
    }

    /**
     * 网页删除页面，同步删除书签回调
     */
    @Override
    public void onBookmarkRemoved(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // This callback is passed to the data manager as a hot word switch change.
        dataModel.handleHotWordsSwitchChange(intent);
    }

    /**
     * 网页当清理数据恢复到零日的时候调用
     */
    public void notifyClearToZeroDayChanged() {
        // The host gets only the key; the value is null.
        dispatchToHost(new KeyValue<>("clearToZeroDayChanged", null));
    }

    /**
     * 发送容器，通知已经拉取到的校验时间
     */
    public void sendIpcCheckValidTimeList() {
        // Builds the record list: a hotspot entry when push data exists, then reminder entries
        // appended by the space-clean and text reminder modules, but only when the presenter is
        // both active and ready and the priority list is non-empty.
        try {
            List<ItemRecord> list = new ArrayList<>();
            if (BigHotSpotManger.getInstance().hasPushData()) {
                // The entry is built from the fixed values -1, 0 and Long.MAX_VALUE.
                list.add(new ItemRecord(-1, 0L, Long.MAX_VALUE));
            }
            List<RemindPriorityItem> urlList = FunctionRemindManager.getInstance().getRemindPriorityList();
            if (FunctionPresenter.getInstance().isActive() && FunctionPresenter.getInstance().isReady()) {
                if (!BrowserUtils.isEmpty(urlList)) {
                    SpaceCleanManager.getInstance().addIpcCheckValidTime(list, urlList);
                    // Both modules append to the same list, space-clean first.
                    remindWordModule.addValidTimeList(list, urlList);
                }
            }
            // The list is sent even when it is empty, so widgets also receive the stored timing
            // values in that case.
            invokeUpdateIpcCheckValidTimeList(list);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PuresearchHotwordManager", "sendIpcCheckValidTimeList", e);
        }
    }

    /********************************************容器控件通信*********************************************************/

    /**
     * 浏览器通知桌面更新热词的入口
     */
    public void notifyHotWordsUpdated(final boolean visible, final boolean fromWebShortcut) {
        // The visible parameter shadows the field: the bundle carries the argument, not the tab
        // state.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {

            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putBoolean("key_hot_word_switch", visible);
                data.putBoolean("key_hot_word_from_shortcut", fromWebShortcut);
                for (OriginOsWidgetStyle style : getEnabledStyles(false, true)) {
                    notifyStyleForced(RemoteMethod.ON_UPDATE_HOT_WORDS, data, style);
                }
            }
        });
    }

    /**
     * 当浏览器大热点更新时回调给所有样式
     *
     * @param hotWordBean 大热点列表
     */
    public void notifyBigHotSpotUpdated(final List<HotWordBean> hotWordBean) {
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                // The list is serialized when the task runs, so changes made to it after posting
                // are included.
                String json = JsonParserUtils.toJsonString(hotWordBean);
                PureSearchLog.logDebug("PuresearchHotwordManager", "onUpdateBigHotSpot hotWordBean : " + json);
                data.putString("current_big_hotspot", json);
                notifyAllStylesForced(RemoteMethod.ON_UPDATE_BIG_HOT_SPOT, data);
            }
        });
    }

    public void updateHighMachineSwitch(int[] dateVer) {
        dataModel.updateHighMachineAndDefaultSwitchStatus(dateVer);
    }

    public void consumeRemindWordType(int type) {
        remindWordModule.onConsume(type);
    }

    /**
     * Routes the bean like consumeHotWord does, but without the visibility check or any widget
     * notification: ordinary words go to the data manager, reminder words to the reminder module,
     * and space-clean words are ignored.
     */
    public void onHotWordConsumed(ConsumeHotWordBean bean) {
        if (bean == null) {
            return;
        }
        boolean isRemindTextWord = bean.isRemindTextWord;
        if (!isRemindTextWord && !bean.isSpaceWord) {
            if (dataModel != null) {
                dataModel.onParseEndConsumeWord(bean);
            }
        } else if (isRemindTextWord) {
            if (remindWordModule != null) {
                remindWordModule.onConsume(bean.remindTextType);
            }
        }
    }

    /**
     * 返回小部件网页失去焦点的时候回调
     */
    @Override
    public void onActivityStop(IntentHolder intentHolder) {
        try {
            // Nothing is sent unless the persisted flag is set; the default is false.
            if (BrowserDataPersistHelper.getInstance().getBoolean(
                    "key_show_anim_when_pure_search_exit", false)) {
                // Below API level 29 the stop notice is delayed by 500 ms, and from 29 on it is
                // posted with no delay; both branches send ON_ACTIVITY_STOP with a null bundle to
                // every style from getAllStyles.
                if (Build.VERSION.SDK_INT < 29) {
                    AppWidgetIdManager.getInstance().postToWidgetQueueDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<OriginOsWidgetStyle> styles = getAllStyles();
                            for (OriginOsWidgetStyle style : styles) {
                                notifyStyleForced(RemoteMethod.ON_ACTIVITY_STOP, null, style);
                            }
                        }
                    }, 500);
                } else {
                    AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                        @Override
                        public void run() {
                            List<OriginOsWidgetStyle> styles = getAllStyles();
                            for (OriginOsWidgetStyle style : styles) {
                                notifyStyleForced(RemoteMethod.ON_ACTIVITY_STOP, null, style);
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PuresearchHotwordManager",
                    "onActivityStop", e);
        }
    }

    public void notifyActiveHandled(final Bundle bundle) {
        // The enabled styles are taken at call time while the sends run later on the widget queue,
        // so a style enabled in between is not notified.
        final Set<OriginOsWidgetStyle> enabledStyles = getEnabledStyles(false, true);
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {

            @Override
            public void run() {
                for (OriginOsWidgetStyle s : enabledStyles) {
                    notifyStyleForced(RemoteMethod.ON_ACTIVE_HANDLED, bundle, s);
                }
            }
        });
    }

    public void notifyPassthroughConfigChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("remote_bundle_common_event", "action_update_pass_browser_config");
        String config = BrowserDataPersistHelper.getInstance().getPassBrowserData();
        bundle.putString("browserPassthroughConfig", config);
        // Unlike the other sends, the first argument here is true; the notifications are sent
        // inline.
        for (OriginOsWidgetStyle style : getEnabledStyles(true, true)) {
            notifyStyleForced(RemoteMethod.ON_COMMON_EVENT, bundle, style);
        }
    }

    /**
     * 更新单行样式的引导文案
     */
    @Override
    public void onZoomChanged(final IntentHolder intentHolder) {
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the task; the guide content may be null when the
                // extra is absent, and only one-line styles receive it.
                if (intentHolder.getIntent() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_desk_guide_content", intentHolder.getIntent().getStringExtra("desk_guide_content"));
                for (OriginOsWidgetStyle style : getOneLineStyles(false)) {
                    notifyStyleForced(RemoteMethod.ON_UPDATE_GUIDE_CONTENT, bundle, style);
                }
            }
        });

    }

    /**
     * 发送IPC广播
     *
     * @param list：包含itemRecord的list
     */
    public void invokeUpdateIpcCheckValidTimeList(final List<ItemRecord> list) {
        //通知容器IPC封装时间戳
        try {
            // The bundle is filled on the caller's thread and captured by the task; each of the
            // three ints defaults to -1 when not stored.
            Bundle bundle = new Bundle();
            String jsonStr = JsonParserUtils.toJsonString(list);
            bundle.putString("ipcCheckValidTimeListConfigStr", jsonStr);
            int communicationTime = BrowserDataPersistHelper.getInstance().getInt(
                    "communicationTime", -1);
            int dataTimeliness = BrowserDataPersistHelper.getInstance().getInt(
                    "dataTimeliness", -1);
            int fastestTime = BrowserDataPersistHelper.getInstance().getInt(
                    "fastestTime", -1);
            bundle.putInt("communicationTime", communicationTime);
            bundle.putInt("dataTimeliness", dataTimeliness);
            bundle.putInt("fastestTime", fastestTime);
            PureSearchLog.logDebug("PuresearchHotwordManager",
                    "invokeUpdateIpcCheckValidTimeList  communicationTime:"
                            + communicationTime + " dataTimeliness:" + dataTimeliness +
                            " fastestTime:" + fastestTime);
            PureSearchLog.logDebug("PuresearchHotwordManager",
                    "invokeUpdateIpcCheckValidTimeList  jsonStr:" + jsonStr);
            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                @Override
                public void run() {
                    // Enabled styles are resolved when the task runs, unlike in
                    // notifyActiveHandled.
                    final Set<OriginOsWidgetStyle> enabledStyles = getEnabledStyles(false, true);
                    for (OriginOsWidgetStyle style : enabledStyles) {
                        notifyStyleForced(RemoteMethod.UPDATE_IPC_CHECK_VALID_TIME_LIST, bundle, style);
                    }
                }
            });
        } catch (Exception e) {
            // Only failures while building or posting are caught here; exceptions thrown inside
            // the queued task are not.
            PureSearchLog.logErrorWithException("PuresearchHotwordManager",
                    "invokeUpdateIpcCheckValidTimeList", e);
        }
    }

    /**
     * 已经初始化过了
     */
    public boolean isInitialized() {
        // Reads the data manager's field directly, with no synchronization.
        return dataModel.initialized;
    }

    public boolean isPrefixConfigured(String str) {
        // The answer comes from the data manager's onActive for the given string.
        return dataModel.onActive(str);
    }

    public List<HotWordInfo> getExposureCountList() {
        return dataModel.getExposureList();
    }

    public void recordRemindWord(int appId, String title, String iconUrl) {
        remindWordModule.notifyBrowserGetIcon(appId, title, iconUrl);
    }

    public void resetDataModel() {
        if (dataModel != null) {
            dataModel.updateDefaultHotWordSwitch();
        }
    }

    public HotWordsInfo getHotWordSetting(boolean hasExtra) {
        // hasExtra chooses the valid hot word; otherwise the first one is returned.
        if (hasExtra) {
            return dataModel.getValidHotWordInfo();
        } else {
            return dataModel.getFirstHotWordInfo();
        }
    }

    public boolean hasBrowserData() {
        return dataModel.isShowing();
    }

    public String getHotWordsJson(boolean forMainProcess) {
        // Returns the data manager's novel prefix string for the given process flag.
        return dataModel.getNovelPrefix(forMainProcess);
    }

    public List<HotWordBean> getCarouselHotWordList() {
        return dataModel.getDisplayList();
    }

    public HotWordsInfo getHotWordBean(String requestId) {
        return dataModel.findHotWordByRequestId(requestId);
    }

    public TextRemindWordBean getTextRemindWordBean(int appId) {
        return remindWordModule.getRemindWordBean(appId);
    }

    public Bitmap getTextRemindBitmap(int mode, boolean existHost) {
        return remindWordModule.getDeskIcon(mode, existHost);
    }
}
