/*
 * Routes broadcast intents from the desktop widget and home screen to the client's managers,
 * persistence and event bus through one lazily created singleton. Each public handler reads extras
 * from the given intent, saves values through BrowserDataPersistHelper, and passes follow-up work
 * on as new intents sent through EventDispatcher or as runnables on TaskExecutor. The shared state
 * lives in persisted keys such as is_privacy_mode and pureSearchNetSwitch. Some of these keys are
 * read before they are overwritten, so a handler can compare the previous broadcast with the
 * current one. Several handlers return early on a null intent, and several catch exceptions and
 * only log them.
 */
package app.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.function.FunctionClickState;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.RecoveryUtil;
import com.vivo.puresearch.client.utils.ToastUtils;
import com.vivo.puresearch.client.utils.UniversalConfigUtils;
import com.vivo.puresearch.client.utils.DeviceDetail;

import app.config.HotWordReportHelper;
import app.font.ViewPresenterUtils;
import app.report.AnalyticsReporter;
import app.report.DataReportHelper;
import app.report.ReportHandleHelper;
import app.task2.TaskExecutor;
import broadcast.EventDispatcher;
import function.icon.PuresearchConfig;
import speedup.SpeedUpCleaner;
import speedup.SpsManager;
import widget.OriginOsWidgetStyle;

import java.util.List;

/**
 * @brief 通用广播事件处理类
 */
public class CommonActionHelper {
    /**
     * 单例对象
     */
    private static class FunctionHelperHolder {
        /**
         * Holder idiom: the JVM initializes this nested class, and so creates the instance, only
         * on the first getInstance call. Class initialization runs once, so no explicit locking is
         * needed.
         */
        private static final CommonActionHelper INSTANCE = new CommonActionHelper();
    }

    /**
     * 获取该类唯一实例
     *
     * @return CommonActionHelper实例
     */
    public static CommonActionHelper getInstance() {
        return FunctionHelperHolder.INSTANCE;
    }

    /**
     * 私有构造器
     */
    private CommonActionHelper() {
    }

    /**
     * 处理挂件Widget相关广播
     *
     * @param context 上下文环境
     * @param intent  广播对象
     */
    public void handleWidgetIntent(Context context, Intent intent) {
        // 进入桌面需要检查挂件样式是否已经添加
        if (!AppWidgetStyleManager.getInstance().isInitialized()) {
            // 检测到当前缺少挂件样式，需要重新添加样式
            AppWidgetStyleManager.getInstance().init();
        }

        // Runs whether or not init was needed, so the style mapping is written on every widget
        // broadcast; the context and intent arguments are never read.
        AppWidgetStyleManager.getInstance().saveAllMapping();
    }

    /**
     * 处理功能点击事件上报
     * <p>
     * 用于点击功能时，上报上对应的功能id，并切换功能对应的点击状态
     *
     * @param intent 广播对象
     */
    public void handleFunctionClick(Intent intent) {
        // A null intent is dropped before any extra is read.
        if (null == intent) {
            return;
        }

        // The outer try covers all the click handling: an exception from any helper is logged
        // below, and the remaining steps are skipped.
        try {
            // Two separate paths: an add-item click only reports a component click, while any
            // other click runs the reminder, click-state and process dispatch below.
            boolean isAddItem = IntentUtils.getBooleanExtra(intent, "function_add_item", false);
            String name = IntentUtils.getStringExtra(intent, "function_app_name");
            if (isAddItem) {
                try {
                    // A missing widget type reaches the category mapper as -1. Failures in mapping
                    // or reporting are logged here and never reach the outer catch.
                    int type = IntentUtils.getIntExtra(intent, "function_widget_type", -1);
                    int category = FunctionUtils.mapDpLinkTypeToCategory(type);
                    DataReportHelper.reportComponentClick(PureSearchContext.getAppContext(), category, 1);
                } catch (Exception e1) {
                    PureSearchLog.logError("CommonActionHelper", e1.getMessage());
                }
            } else {
                boolean isClickFunc = IntentUtils.getBooleanExtra(intent, "click_function", false);
                // Missing extras default to -1, so an absent id fails the id > 0 check below, and
                // an absent process matches none of the process branches.
                long id = IntentUtils.getLongExtra(intent, "function_id", -1);
                int process = IntentUtils.getIntExtra(intent, "function_extra_process", -1);

                boolean clickFunctionRemind = IntentUtils.getBooleanExtra(intent, "click_function_remind", false);
                // The long id is narrowed to int for the reminder manager. This marking happens
                // before, and independently of, the function lookup.
                if (clickFunctionRemind) {
                    // 点击提醒功能
                    FunctionRemindManager.markRemindClicked((int)id);
                }

                // Linear search for the first non-null item whose id equals the clicked id; when
                // ids are duplicated, only the first match is used.
                List<FunctionConfigItem> funcList = FunctionConfigManager.getInstance().getFunctionList();
                if (!BrowserUtils.isEmpty(funcList)) {
                    FunctionConfigItem functionConfigItem = null;
                    for (FunctionConfigItem item : funcList) {
                        if (item != null && item.getId() == id) {
                            functionConfigItem = item;
                            break;
                        }
                    }

                    if (null != functionConfigItem) {
                        String activeIcon = functionConfigItem.getWhiteActiveIcon();
                        String blackIcon = functionConfigItem.getBlackActiveIcon();
                        String bigActiveIcon = functionConfigItem.getBigActiveIcon();
                        // Only functions with at least one active icon (white, black or big) have
                        // a click state to toggle; items with none are left untouched.
                        if (!TextUtils.isEmpty(activeIcon) || !TextUtils.isEmpty(blackIcon) || !TextUtils.isEmpty(bigActiveIcon)) {
                            // 有激活图标的功能, 需要切换功能的点击状态
                            if (isClickFunc && id > 0 && process != 8) {
                                // Skipped for process 8, which handles its own switch below, and
                                // for non-positive ids. After the toggle, the function id is sent
                                // on the right-click-state update action so listeners can redraw
                                // that function.
                                FunctionClickState.toggleClickState(id);
                                // 刷新功能列表的点击状态
                                Intent intent1 = new Intent("com.vivo.puresearch.update.widget.right.click.state");
                                intent1.putExtra("function_id", id);
                                EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intent1);
                            }
                        }
                    }
                }

                // Process values are checked in order, and 8 and 6 return at once, so they never
                // reach the branches for 9, 14 or 15. Example: process 6 with a matching
                // active-icon item first toggles the click state, then queues a background cleanup
                // with forceFix false.
                if (process == 8) {
                    CommonUtils.toggleSwitch();
                    return;
                }

                if (process == 6) {
                    scheduleRefresh(false);
                    return;
                }

                if (process == 9) {
                    // When voice recognition is reported unsupported, a long toast naming the app
                    // is shown; the jump below runs in both cases.
                    if (!BrowserConfigManager.getInstance().isSupportVoiceRecognize()) {
                        ToastUtils.showLongToast(PureSearchContext.getAppContext().getString(R.string.open_fail_by_app_version_too_low, name));
                    }

                    CommonUtils.jumpVoiceRecognize(PureSearchContext.getAppContext());
                } else if (process == 14) {
                    // 传递原始词条和热词切换词条两个链接
                    String originalHotword = IntentUtils.getStringExtra(intent, "function_dp_link");
                    String hotword = IntentUtils.getStringExtra(intent, "function_smart_mode_dp_link");
                    // Both the original link and the hot-word switch link are handed to the
                    // launcher as read from the intent.
                    AskAiLauncher.INSTANCE.launchAskAi(PureSearchContext.getAppContext(), originalHotword, hotword);
                } else if (process == 15) {
                    // 记录豆包AI功能已被点击
                    BrowserDataPersistHelper.getInstance().saveBoolean("key_doubao_ai_function_click", true);
                }
            }
        } catch (Exception e) {
            // Only the message is logged, and no exception escapes this method to the caller.
            PureSearchLog.logError("CommonActionHelper", "handleFunctionClick is wrong" + e.getMessage());
        }
    }

    /**
     * 处理提醒类功能的点击上报与跳转
     * 部分功能存在不同类型的提醒功能
     * 点击可以跳转到浏览器指定网页
     *
     * @param context 上下文环境
     * @param intent  广播对象
     */
    public void handleRemindFunctionClick(Context context, Intent intent) {
        PureSearchLog.logDebug("CommonActionHelper", "handleRemindFunctionClick ");
        // Both arguments are required: the context supplies resources and starts the browser
        // activity.
        if (null == intent || null == context) {
            return;
        }

        // 快捷方式名称
        String searchWord = "";
        // 提醒状态
        int remindType = -1;
        int closeRemind = -1;
        // 跳转的url连接
        String dpLink = null;
        // If reading the extras throws, the link is cleared, so the zone-page branch below skips
        // its jump; the other fields keep whatever was read before the failure.
        try {
            searchWord = intent.getStringExtra("shortcut.function.name");
            closeRemind = intent.getIntExtra("function_reminder_scene", -1);
            remindType = intent.getIntExtra("function_reminder_type", -1);
            dpLink = intent.getStringExtra("function_dp_link");
        } catch (Exception e) {
            PureSearchLog.logError("CommonActionHelper", "handleRemindFunctionClick error : " + e.getMessage());
            dpLink = null;
        }
        PureSearchLog.logDebug("CommonActionHelper", "handleRemindFunctionClick searchWord : " + searchWord + " type : " + remindType + " scene : " + closeRemind
                + " dpLink : " + dpLink);

        String url = null;
        // remindType chooses the action. Type 2 opens the deep link and returns without building a
        // search URL. Types 1 and 0 replace the right-side function with the one named by a
        // resource string, then fall through to the search. Each of these three types resets its
        // unconsumed show count.
        if (remindType == 2) {
            // 需要跳转专区页面
            if (dpLink != null) {
                // A null link skips the jump, but the show count below is still reset.
                CommonUtils.startBrowserFunction(context, Uri.parse(dpLink), 1, closeRemind);
            }
            FunctionRemindManager.getInstance().resetNotConsumeShowCount(remindType);
            return;
        } else if (remindType == 1) {
            FunctionUtils.replaceRightFunctionByName(context.getResources().getString(R.string.remind_type_of_lottery_funname));
            FunctionRemindManager.getInstance().resetNotConsumeShowCount(remindType);
        } else if (remindType == 0) {
            FunctionUtils.replaceRightFunctionByName(context.getResources().getString(R.string.remind_type_of_weather));
            FunctionRemindManager.getInstance().resetNotConsumeShowCount(remindType);
        }

        // Scene 1 replaces the shortcut name with a fixed search word from resources, so the
        // search below runs even when no name extra was sent.
        if (closeRemind == 1) {
            // 天气场景使用天气搜索词
            searchWord = context.getResources().getString(R.string.pendant_aie_remind_weather_search_key);
        }
        // The word is percent-encoded with Uri.encode before it fills the {searchTerms}
        // placeholder; for example, "a b" goes into the query as "a%20b".
        if (!TextUtils.isEmpty(searchWord)) {
            url = "https://m.baidu.com/s?from=YOUR_PARTNER_ID&word={searchTerms}&ua=baidu_ua_value"
                    .replace("{searchTerms}", Uri.encode(searchWord));
        }

        // 在浏览器挂件页面中打开搜索链接
        try {
            // The intent names an explicit activity component and requests full-screen mode 1. Any
            // exception thrown while building or starting it is only logged.
            Intent browseIntent = CommonUtils.newBrowserIntent("com.vivo.browser.action.pendant.shortcut.open.web");
            browseIntent.setData(Uri.parse(url));
            browseIntent.putExtra("function_full_screen_mode", 1);
            browseIntent.setComponent(new ComponentName("com.vivo.browser", "com.vivo.browser.pendant.PendantActivity"));
            CommonUtils.startActivitySafely(context, browseIntent);
        } catch (Exception e) {
            PureSearchLog.logError("CommonActionHelper", "handleRemindFunctionClick is wrong" + e.getMessage());
        }

    }

    /**
     * 处理热词曝光相关事件
     *
     * @param intent 广播对象
     */
    public void handleHotWordExposure(Intent intent) {
        if (null == intent) {
            return;
        }

        // A false or missing switch only cancels the report alarm. A true switch stores the switch
        // and the new interval, then adjusts the report time; a missing interval reaches the
        // helper as -1.
        boolean switchValue = intent.getBooleanExtra("hotWordExposureSwitch", false);
        int exposureInterval = intent.getIntExtra("hotWordExposureInterval", -1);

        if (!switchValue) {
            // 不上报，取消掉定时任务
            HotWordReportHelper.cancelReportAlarm();
        } else {
            // 动态修改上报开关和上报间隔
            HotWordReportHelper.setReportSwitch(switchValue);
            HotWordReportHelper.setReportInterval(exposureInterval);
            HotWordReportHelper.adjustReportTime();
        }

    }

    /**
     * 更新桌面的样式
     */
    public void refreshAppState() {
        CommonUtils.refreshWidgets();
    }

    /**
     * 处理挂件与主屏的通用参数设置
     *
     * @param intent 广播对象
     */
    public void handleCommonSetting(Intent intent) {
        if (null == intent) {
            return;
        }
        // 是否使用过浏览器
        boolean hasUsedBrowserBefore = IntentUtils.getBooleanExtra(intent, "hasUsedBrowserBefore", false);
        // 是否安装了快应用平台
        boolean isHybridPlatformInstalled = IntentUtils.getBooleanExtra(intent, "is_hybrid_platform_installed", false);
        // 是否需要显示小程序
        boolean isShowSwan = IntentUtils.getBooleanExtra(intent, "is_show_swan", false);
        // 网络开关
        int netWorkType = IntentUtils.getIntExtra(intent, "pure_search_net_work_key", 0);
        // 从数据持久化中取出网络开关值
        boolean purseSearchOldNetSwitch = BrowserDataPersistHelper.getInstance().getBoolean("pureSearchNetSwitch", false);

        boolean forceRequestByChangeSwan = IntentUtils.getBooleanExtra(intent, "hotWordChangeSwitch", false);
        // The in-memory flag is read before it may be set below, so a false-to-true change of the
        // browser-used state can be detected.
        boolean browserHasUsedBrowserBefore = PureSearchContext.hasUsedBrowserBefore();

        // 热词开关
        int purseSearchSwitch = IntentUtils.getIntExtra(intent, "hotwords_switch", 1);
        // 是否减小字体
        boolean isPureSearchBigFontLesson = IntentUtils.getBooleanExtra(intent, "is_pureSearch_big_font_lessen", false);

        // Privacy mode is taken from the intent only once the browser has been used; otherwise 0
        // is stored.
        int privacyMode = 0;
        if (hasUsedBrowserBefore) {
            privacyMode = IntentUtils.getIntExtra(intent, "is_privacy_mode", 0);
        }

        //从持久层取出上次的隐私模式值
        int lastPrivacyMode = BrowserDataPersistHelper.getInstance().getInt("is_privacy_mode", 0);

        // 保存到DataPersist中
        BrowserDataPersistHelper.getInstance().saveBoolean("has_used_browser_before", hasUsedBrowserBefore);
        // These saves come after lastPrivacyMode was read. If they moved above that read, the
        // privacy-mode change check below would always compare equal values.
        BrowserDataPersistHelper.getInstance().saveBoolean("is_hybrid_platform_installed", isHybridPlatformInstalled);
        BrowserDataPersistHelper.getInstance().saveBoolean("is_show_swan", isShowSwan);
        BrowserDataPersistHelper.getInstance().saveBoolean("hotWordChangeSwitch", forceRequestByChangeSwan);
        BrowserDataPersistHelper.getInstance().saveInt("is_privacy_mode", privacyMode);

        // 通知字体开关变化
        Intent intent1 = new Intent("com.vivo.puresearch.update.font.switch");
        intent1.putExtra("is_pureSearch_big_font_lessen", isPureSearchBigFontLesson);
        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intent1);

        PureSearchLog.logDebug("CommonActionHelper", "handlerCommonSetting, net switch : " + netWorkType + " , has use browser: " + hasUsedBrowserBefore + " , colorSuitSwitch: "
                + 0 + " isPureSearchBigFontLesson = " + isPureSearchBigFontLesson
                + " privacyMode : " + privacyMode + " lastPrivacyMode : " + lastPrivacyMode);

        //使用过浏览器状态改变，更新各个实例的设置
        boolean reRequest = false;
        // Runs only on the transition: the broadcast says the browser was used while the in-memory
        // flag still says it was not. It sets the flag, reloads dynamic config, initializes device
        // details and notifies the function presenter. A 1000 ms delayed task then flushes pending
        // analytics, tries a hot-word report and requests config.
        if (hasUsedBrowserBefore && !browserHasUsedBrowserBefore) {
            PureSearchContext.setHasUsedBrowser(true);
            if (null != FunctionPresenter.getInstance().getDynamicConfig()) {
                // 加载动态配置
                FunctionPresenter.getInstance().getDynamicConfig().reloadConfig();
            }

            DeviceDetail.getInstance().init();

            FunctionPresenter.getInstance().dispatch(null, new KeyValue<>("browserHasUsedStatusChange", null));

            TaskExecutor.getInstance().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    //上报缓存队列中的数据
                    AnalyticsReporter.flushPending();
                    //尝试上报热词
                    HotWordReportHelper.tryReportHotWords();
                    //拉取配置
                    ReportHandleHelper.tryRequestConfig();
                }
            }, 1000);

            FunctionRemindManager.getInstance().registerHistoryObserver();

            // Records that this call made the transition, so the hot-word request below is delayed
            // and carries the other request source.
            reRequest = true;
        }

        Intent intent2 = new Intent("com.vivo.puresearch.update.launcher.config");
        intent2.putExtra("hasUsedBrowserBefore", hasUsedBrowserBefore);
        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intent2);

        if (hasUsedBrowserBefore) {
            // A mode change resets the full-configuration flag only when the new mode is positive.
            // For example, last 0 and now 1 resets it, while last 1 and now 0 does not. Analytics
            // is then initialized on every broadcast where the browser was used.
            if (privacyMode > 0 && lastPrivacyMode != privacyMode) {
                // 隐私模式切换后，重置统计状态
                AnalyticsReporter.setFullConfigured(false);
            }
            AnalyticsReporter.initialize(true, PureSearchContext.isPrivacyMode(), BrowserConfigManager.getInstance().hasUsedBrowserBefore());
        }

        // The net switch is persisted as true the first time the config manager reports the
        // browser used, so this first hot-word request is sent once and later broadcasts skip the
        // block. When this same call made the transition, the request is posted with a 1500 ms
        // delay, longer than the 1000 ms setup delay above.
        if (!purseSearchOldNetSwitch && BrowserConfigManager.getInstance().hasUsedBrowserBefore()) {
            //第一次网络可用时，缓存网络开关并请求热词
            BrowserDataPersistHelper.getInstance().saveBoolean("pureSearchNetSwitch", true);
            Intent hotWordIntent = new Intent("com.vivo.puresearch.request.hotword");
            if (reRequest) {
                hotWordIntent.putExtra("requestFrom", 1130001);
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), hotWordIntent);
                    }
                }, 1500);
            } else {
                hotWordIntent.putExtra("requestFrom", 1110000);
                EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), hotWordIntent);
            }
        }

        // 读取样式参数
        int newStyle = IntentUtils.getIntExtra(intent, "isNew", -1);
        int pendantStyle = IntentUtils.getIntExtra(intent, "key_pendant_style", -1);
        int pendantHomeStyle = IntentUtils.getIntExtra(intent, "key_pendant_home_style", -1);

        // The hot-word switch defaults to 1 when the extra is missing, and that value is forwarded
        // as is.
        Intent intentSwitch = new Intent("com.vivo.browser.hotwords.switch");
        intentSwitch.putExtra("hotwords_switch", purseSearchSwitch);
        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intentSwitch);

        // 保存样式到DataPersist中
        BrowserDataPersistHelper.getInstance().saveHomeStyle(newStyle, pendantStyle, pendantHomeStyle);

        //保存天气携带参数
        String weatherJumpConfig = IntentUtils.getStringExtra(intent, "weatherJumpConfig");
        // The weather config is saved even when empty, replacing any earlier value. The label
        // list, creative id and add source below are saved only when non-empty.
        BrowserDataPersistHelper.getInstance().saveString("key_weather_jump_config", weatherJumpConfig);
        UniversalConfigUtils.fetchDesktopPendantConfig();

        RecoveryUtil.restoreRecoveryData(intent);
        boolean showAnimWhenPureSearchExit = IntentUtils.getBooleanExtra(intent, "showAnimWhenPureSearchExit", false);
        BrowserDataPersistHelper.getInstance().saveBoolean("key_show_anim_when_pure_search_exit", showAnimWhenPureSearchExit);
        // The notification follows the save, so a reader reacting to it finds the updated flag.
        DeskPureSearchIpcProvider.notifyUriChanged("showAnimOnStopChange");

        // 更新主屏挂件的引擎标签列表的配置
        String engineLabelList = IntentUtils.getStringExtra(intent, "pendant_engine_label_list");
        if (!TextUtils.isEmpty(engineLabelList)) {
            BrowserDataPersistHelper.getInstance().saveString("pendant_engine_label_list", engineLabelList);
        }

        // 主屏是否显示MT词条配置
        int mtWordSwitch = IntentUtils.getIntExtra(intent, "key_desk_show_mt_word_switch", -1);
        // -1 means the extra was absent, and the stored switch then keeps its previous value.
        if (mtWordSwitch != -1) {
            BrowserDataPersistHelper.getInstance().saveInt("key_desk_show_mt_word_switch", mtWordSwitch);
        }

        // 主屏样式
        int interactionStyle = IntentUtils.getIntExtra(intent, "current_home_page_style", -1);
        // Saved as text, so a missing extra is stored as "-1". The AI home page is enabled only
        // when the style equals 5 and disabled for any other value.
        BrowserDataPersistHelper.getInstance().saveString("currentHomePageStyle", String.valueOf(interactionStyle));
        AiHomePageStyleHelper.getInstance().setAiHomePageEnabled(interactionStyle == 5);

        String innerPlaceCreativeId = IntentUtils.getStringExtra(intent, "key_inner_place_creative_id");
        if (!TextUtils.isEmpty(innerPlaceCreativeId)) {
            BrowserDataPersistHelper.getInstance().saveString("key_inner_place_creative_id", innerPlaceCreativeId);
        }

        // 记录挂件添加来源
        String widgetAddSource = IntentUtils.getStringExtra(intent, "key_widget_add_source");
        if (!TextUtils.isEmpty(widgetAddSource)) {
            BrowserDataPersistHelper.getInstance().saveString("key_widget_add_source", widgetAddSource);
        }
    }

    /**
     * 处理挂件，主屏PureSearchComponentMonitor的上报
     * <p>
     * 只有在挂件的长宽和日期等参数变化的时候才上报
     *
     * @param context 上下文环境
     * @param intent  广播对象
     */
    public void reportComponentMonitor(Context context, Intent intent) {
        if (null == context || null == intent) {
            return;
        }

        // 获取参数
        final int style = intent.getIntExtra("component_style", -1);
        // -1 marks a missing style. The per-style keys below cannot be built without a style, so
        // nothing is reported.
        if (style == -1) {
            return;
        }

        final String pendantSub = intent.getStringExtra("pendant_sub");
        final int exppos = intent.getIntExtra("exppos", 0);
        final int high = intent.getIntExtra("high", 0);
        final int wide = intent.getIntExtra("wide", 0);
        final int coordinateY = intent.getIntExtra("coordinate_y", 0);

        // 上次上报的日期
        final String firstTimeActiveKey = "key_monitor_report_first_time_active_" + style;
        // Per-style keys keep the last reported day and size, so a style is reported at most once
        // a day unless its size changes. Example: style 3 already reported today at height 2,
        // width 4 is skipped later today, but reports again at height 3 or on the next day.
        String lastDate = BrowserDataPersistHelper.getInstance().getString(firstTimeActiveKey, "");
        String currentDate = BrowserUtils.getMonthDay();

        // 取出上次的宽高
        final String heightKey = "key_monitor_report_height_" + style;
        final String widthKey = "key_monitor_report_width_" + style;

        int oldHeight = BrowserDataPersistHelper.getInstance().getInt(heightKey, 0);
        int oldWidth = BrowserDataPersistHelper.getInstance().getInt(widthKey, 0);

        // Changes to exppos, coordinateY or pendantSub alone never trigger a report.
        if (high != oldHeight || wide != oldWidth || !TextUtils.equals(lastDate, currentDate)) {
            // 参数不一致，保存当前日期
            BrowserDataPersistHelper.getInstance().saveString(firstTimeActiveKey, currentDate);
            // 保存高度和宽度信息
            BrowserDataPersistHelper.getInstance().saveInt(widthKey, wide);
            BrowserDataPersistHelper.getInstance().saveInt(heightKey, high);

            // 上报数据
            ReportHandleHelper.reportWidgetLayout(context, style, pendantSub, high, wide, exppos, coordinateY);
        }

    }

    /**
     * 调度执行后台清理
     */
    public void scheduleRefresh(final boolean forceFix) {
        // The cleanup is queued on TaskExecutor. When the ROM supports the speed-up manager, that
        // path is used with a callback that does nothing; otherwise background apps are killed,
        // with forceFix passed through.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (SpsManager.getInstance().isSupportedOnRom()) {
                    CommonUtils.speedUpApps(new SpeedUpCleaner.CleanCallback() {
                        @Override
                        public void onCleaned(long sizeCleaned, int[] mainPids) {
                        }
                    });
                } else {
                    CommonUtils.killBackgroundApps(PureSearchContext.getAppContext(), forceFix);
                }
            }
        });
    }

    /**
     * 处理快捷清理广播事件
     *
     * @param context 上下文环境
     * @param intent  广播对象
     */
    public void handleReleaseRam(Context context, Intent intent) {
        // Returns silently on API level 29 and above, so the toasts below appear only on older
        // releases.
        if (context == null || intent == null || Build.VERSION.SDK_INT >= 29) {
            return;
        }

        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // The extra is read untyped and turned into a string, so Integer, Long and String values
        // all parse. A missing extra becomes "null", fails to parse and shows the zero-release
        // toast, as a value of 0 does. Example: releaseRam 128 fills the format string with "128".
        Object objRelease = bundle.get("releaseRam");
        String strReleaseRam = String.valueOf(objRelease);
        try {
            int release = Integer.parseInt(strReleaseRam);
            if (release == 0) {
                ToastUtils.showLongToastRes(R.string.release_ram_zero_string);
                return;
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("CommonActionHelper", "parser release ram error !");
            ToastUtils.showLongToastRes(R.string.release_ram_zero_string);
            return;
        }

        String formatStr = context.getString(R.string.release_ram_string);
        ToastUtils.showLongToast(String.format(formatStr, strReleaseRam));
    }

    /**
     * 处理快捷方式点击
     *
     * @param context 上下文环境
     * @param data    广播对象
     */
    public void handleShortcutClick(Context context, Intent data) {
        // Positions are reported one-based: position 0 is sent as 1, and a missing position (-1)
        // as 0. The origin style is used as an index into the widget style enum's values, so it
        // must be a valid ordinal.
        int clickPos = data.getIntExtra("shortcut.function.position", -1);
        int layoutStyle = data.getIntExtra("shortcut.function.origin.style", 0);

        String widgetSytle = data.getStringExtra("shortcut.function.widget.style");
        ReportHandleHelper.reportRightFunctionClick(context, ViewPresenterUtils.mapLayoutStyleToId(OriginOsWidgetStyle.values()[layoutStyle]), clickPos+1,
                data.getStringExtra("shortcut.function.name"), widgetSytle, data.getBooleanExtra("function_is_reminder_style", false),
                data.getStringExtra("function_reminder_weather_type"), data.getIntExtra("function_reminder_scene", -1));
    }

}
