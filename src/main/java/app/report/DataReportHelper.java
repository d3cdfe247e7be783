/*
 * Builds analytics event parameter maps for the search widgets and hands them to
 * AnalyticsReporter, with mostly one fixed event id per public method. Each method fills a fresh
 * HashMap from the shared KEY_ constants, version values from CommonUtils and flags read from
 * BrowserDataPersistHelper, then sends it through either sendTraceDelayedDefault or
 * sendSingleDelayedNoLabel. reportAllWidgets is the batch path: it resets the shared
 * reportedWidgetCount, refreshes the cached pluginVersion through loadPluginVersion, and then
 * calls reportWidgetsByProvider once per widget style, so at most ten widget events leave per
 * batch. reportHotwordsFeature posts to a server and, when that post fails, stores the words
 * through HotWordReportDbHelper for a later attempt. A few methods move JSON parsing and sending
 * onto TaskExecutor or VHandlerThread.
 */
package app.report;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.puresearch.client.bean.FeatureReportInfo;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.VoiceSearchManager;
import com.vivo.puresearch.client.hotword.HotWordReportDbHelper;
import com.vivo.puresearch.client.manager.AppWidgetIdManager;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.ConfigManager2;
import com.vivo.puresearch.client.manager.FunctionChangeEvent;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.manager.WidgetGrayValueParamModule;
import com.vivo.puresearch.client.spaceclean.TimeUtils;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.client.utils.BitmapUtils;
import com.vivo.puresearch.client.utils.ColorSelfReportHelp;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DeviceDetail;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WidgetAlarmHelper;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.client.utils.WidgetUtils;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToThreeWidgetProvider;
import com.vivo.puresearch.originos.provider.PureSearchStyleOneToTwoWidgetProvider;
import com.vivo.puresearch.originos.provider.QuickSearchProvider41Os1;
import com.vivo.puresearch.originos.provider.QuickSearchProvider41Os2;
import com.vivo.puresearch.originos.provider.WidgetProvider22Os1;
import com.vivo.puresearch.originos.provider.WidgetProvider22Os2;
import com.vivo.puresearch.originos.provider.WidgetProvider42aOs1;
import com.vivo.puresearch.originos.provider.WidgetProvider42aOs2;
import com.vivo.puresearch.originos.provider.WidgetProvider42bOs1;
import com.vivo.puresearch.originos.provider.WidgetProvider42bOs2;

import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import app.network.HttpUtil;
import app.network.NetWorkUtils;
import widget.OriginOsWidgetStyle;
import app.util.CopilotUtils;
import function.icon.PuresearchConfig;
import app.config.HotWordReportItem;
import app.config.HotWordStyleConfig;
import app.config.OptimizeReportItem;
import app.jaldenia.WidgetProviderResolver;
import app.database.ProviderUris;
import app.action.AiHomePageStyleHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods plus two static fields, reportedWidgetCount and pluginVersion, which
 * the batch widget report shares across calls. Every map is created per call, so events never
 * share parameter state.
 */
public class DataReportHelper {

    private static final String TAG = "DataReportHelper";

    /**
     * Field names used in the sent maps; changing a value renames that field in every event built
     * with it, and several keys appear in more than one event.
     */
    private static final String KEY_PENDANT_VERSION = "pendant_version"; // 挂件版本号
    private static final String KEY_SEARCH_PENDANT_VERSION = "search_pendant_version"; // 搜索挂件版本号
    private static final String KEY_DESKTOP_VERSION = "desktop_version"; // 桌面版本号
    private static final String KEY_PENDANT_TYPE = "pendant_type"; // 挂件类型
    private static final String KEY_PENDANT_SUB = "pendant_sub"; // 挂件样式，1透明, 2半透明, 3灰色, 4白色
    private static final String KEY_PENDANT_FORM = "pendant_form"; // 挂件样式
    private static final String KEY_IS_EXIST_BUTTON = "is_exist_button"; //局部开关
    private static final String KEY_PENDANT_FORM_LEFT = "before_pendant_form"; //原挂件样式
    private static final String KEY_PENDANT_FORM_RIGHT = "cur_pendant_form"; //现挂件样式

    private static final String KEY_BROWSER_VERSION = "browser_version"; // 浏览器版本号
    private static final String KEY_MODEL = "model"; //手机型号
    private static final String KEY_BASE = "base";// 基准时间
    private static final String KEY_VERSION = "version";
    private static final String KEY_STORE_CLEAR_WORD = "storeClearWord";
    private static final String KEY_SPACE_CLEAR_WORD = "spaceClearWord";
    private static final String KEY_TEXT_REMIND_WORD = "textRemindWord";
    private static final String KEY_GUIDE_WORD = "guideWord";

    /**
     * Component style and click position go together in the click event, and the component style
     * also goes into every map from buildPendantParams.
     */
    private static final String KEY_COMPONENT_STYLE = "component_style"; // 框样式编码
    private static final String KEY_CLICK_POS = "CLICK_POS"; // 点击区域

    private static final String KEY_CITY = "city";// 城市
    private static final String KEY_WEATHER_SCENE = "weather_scene";// 天气类型
    private static final String KEY_REF_TIME = "ref_time";
    private static final String KEY_WARNINGS_LEVEL = "warn_level";// 预警等级
    private static final String KEY_WARNINGS_TYPE = "warn_type";// 预警类型
    private static final String KEY_URL = "url";// 链接
    private static final String KEY_MSG = "msg";
    private static final String KEY_DEBUG_INFO = "debug_info";// debug信息
    private static final String KEY_EVENT = "event";
    private static final String KEY_TAB_NAME = "tab_name"; // TAB名字
    private static final String KEY_POSITION = "position"; // TAB的位置

    private static final String KEY_FUNCTIONAL = "Functional"; //功能键内容
    private static final String KEY_FUNCTION_ID = "Function_id"; //天气功能键对应id
    private static final String KEY_APP_PKG = "app_pkg"; //唤醒组件时调起的应用包名
    private static final String KEY_APP_NAME = "app_name"; //唤醒组件时调起的应用名字
    private static final String KEY_TIME = "time";
    private static final String KEY_ISCHANGE = "is_change"; //组件功能是否修改过
    private static final String KEY_FEATURE_RIGHT_NEW = "right_function"; //功能键内容
    private static final String KEY_FUNC_TYPE = "func_type"; //功能键类型
    private static final String KEY_ROM_VERSION = "rom_version"; //ROM版本
    private static final String KEY_ERROR_MSG = "error_msg"; // 错误信息

    /**
     * Color and theme keys, filled only for the one-row widget styles inside
     * reportWidgetsByProvider and, for the two color keys, by reportColorScheme.
     */
    private static final String KEY_DOUBLE_CLOCK = "Weather_component_color_change";
    private static final String KEY_SYSTEM_FONT_COLOR = "System_font_color";
    private static final String KEY_COLOR = "color";
    private static final String KEY_IS_INVERSE_COLOR = "is_inverse_color";
    private static final String KEY_WALLPAPER_SWITCH = "wallpaper_switch";
    private static final String KEY_INVERSE_COLOR_ON = "inverse_color_on";
    private static final String KEY_BACK_SWITCH = "back_switch";
    private static final String KEY_COLOR_CHANGE = "color_change";
    private static final String KEY_NON_INVERSE_COLOR = "non_inverse_color";
    private static final String KEY_ORIGIN_TYPE = "Origin_type";
    private static final String KEY_WEATHER_COMPONENT = "Weather_component";
    private static final String KEY_DESKTOP_SIZE = "desktop_size";
    private static final String KEY_BROWSER_MODE = "browser_mode";
    private static final String KEY_PENDANT_ID = "pendant_id";
    private static final String KEY_COLOR1 = "color1";
    private static final String KEY_COLOR2 = "color2";
    private static final String KEY_HOMEPAGE_TYPE = "homepage_type";
    private static final String KEY_PLUGIN_VERSION = "plugin_version";
    private static final String KEY_CLARITY_STANDARD = "clarity_standard";
    private static final String KEY_IS_COMMON_MODE = "isCommonMode";
    private static final String KEY_ANIMATION_TYPE = "animation_type";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_STATE_A = "a_state";

    private static final String KEY_INTERFACE = "interface";
    private static final String KEY_SUB1 = "sub1";
    private static final String KEY_SUB2 = "sub2";
    private static final String KEY_COLOR_SWITCH = "colorSwitch";

    /**
     * Keys added to the widget events for wallpaper gray value, search box background, current
     * home tab, add source and right-function history.
     */
    private static final String KEY_WEATHER_PENDANT_HAVE = "weather_pendant_have"; // 天气挂件存在
    private static final String KEY_WALLPAPER_OPENNESS = "wallpaper_openness"; // 壁纸开放度
    private static final String KEY_VALUE = "value"; // 搜索框背景色值
    private static final String KEY_CHOOSE_ENGINE = "choose_engine"; // 首页选项卡类型 (AI 为 2 , 推荐为 1)
    private static final String KEY_AI_TYPE = "ai_type"; //当前首页样式类型
    private static final String KEY_PENDANT_ADDSOURCE = "pendant_addsource"; //挂件添加来源
    private static final String KEY_IS_CHANGE_FUNCTION = "is_changed_function";
    private static final String KEY_CHANGED_BY_USER_BEFORE1 = "changed_by_user_before";
    private static final String KEY_REPLACED_BY_USER_BEFORE1 = "replaced_by_user_before";
    private static final String KEY_IS_REPLACE_FUNCTION = "is_replace";
    private static final String KEY_REPLACED_NAME = "replaced_name";
    private static final String KEY_IS_AUTO_REPLACE_FUNCTION = "is_auto_replace";
    private static final String KEY_CONFIGURATION_FIELDS = "configuration_fields";
    private static final String KEY_RIGHT_FUNCTION_SOURCE = "right_function_source"; // 功能键来源

    /**
     * Number of widget events sent in the current batch. reportAllWidgets sets it to 0 and
     * reportWidgetsByProvider adds one after each send and stops at 10, so the cap covers all
     * providers of one batch together rather than each provider alone.
     */
    private static int reportedWidgetCount = 0;
    /**
     * Last plugin directory entry found by loadPluginVersion. It stays empty until a load finds an
     * entry and keeps its old value when a later load finds nothing; reportWidgetsByProvider sends
     * it as it stands.
     */
    private static String pluginVersion = "";


    /**
     * 组件添加上报
     */
    public static void reportPendantAdded(Context context, String style) {
        // The style argument goes into the map raw here, while most other pendant methods first
        // pass a style through WidgetStyleUtils.getStyleCode; is_exist_button is always "0" for
        // this event.
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        parmsMap.put(KEY_PENDANT_FORM, style);
        parmsMap.put(KEY_IS_EXIST_BUTTON, "0");
        AnalyticsReporter.sendTraceDelayedDefault("349|001|02|006", parmsMap);
    }

    /**
     * 挂件开关样式
     */
    public static void reportPendantSwitch(Context context, String before, boolean isBefore, int is_exist) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // The style name is turned into its report code before sending, so callers pass the style
        // name rather than the code.
        parmsMap.put(KEY_PENDANT_FORM, WidgetStyleUtils.getStyleCode(before));
        parmsMap.put(KEY_IS_EXIST_BUTTON, String.valueOf(is_exist));
        // The two click types always mirror each other: isBefore true gives before 2 and cur 1,
        // and false gives before 1 and cur 2.
        parmsMap.put("before_click_type", isBefore ? "2" : "1");
        parmsMap.put("cur_click_type", isBefore ? "1" : "2");
        AnalyticsReporter.sendTraceDelayedDefault("349|003|01|006", parmsMap);
    }

    /**
     * 挂件样式点击
     */
    public static void reportPendantButtonClick(Context context,
                                                String before,
                                                int isButton) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        parmsMap.put(KEY_PENDANT_FORM, WidgetStyleUtils.getStyleCode(before));
        // isButton is sent as its decimal string, so any int, including negatives, goes through
        // unchanged.
        parmsMap.put(KEY_IS_EXIST_BUTTON, String.valueOf(isButton));
        AnalyticsReporter.sendTraceDelayedDefault("349|004|01|006", parmsMap);
    }

    /**
     * 后台异步上报
     *
     * @param uuid    事件id
     * @param content 要上报参数的json
     */

    public static void reportInBackgroundMap(final String uuid, final String content) {
        // Parsing runs inside the task, so the caller returns before content is even parsed and
        // never sees a parse problem; the result goes out as a single untagged event under the
        // caller's uuid.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String style = content;
                Map<String, String> parmaMap = JsonParserUtils.parseToMap(style);
                AnalyticsReporter.sendSingleDelayedNoLabel(uuid, parmaMap);
            }
        });
    }

    /**
     * 搜索结果点击
     *
     * @param isEngineClick 是否抽屉内部点击
     */
    public static void reportSearchClick(int type, String shadow, String word, boolean isEngineClick,
                                         boolean isExpaned, long version, long desktop_version) {
        // buildPendantParams supplies component style, shadow code and both versions; the two
        // flags follow as "1" for true and "0" for false, and the word is sent as given.
        Map<String, String> parmaMap = buildPendantParams(type, shadow, version, desktop_version);
        parmaMap.put("is_engine_clicks", isEngineClick ? "1" : "0");
        parmaMap.put("is_expand_clicks", isExpaned ? "1" : "0");
        parmaMap.put("word_info", word);
        AnalyticsReporter.sendSingleDelayedNoLabel("00946|006", parmaMap);
    }

    /**
     * 错误上报
     */
    public static void reportSearchError(String msg, int style, String shadow, long version, long desktop) {
        Map<String, String> parmaMap = buildPendantParams(style, shadow, version, desktop);
        // The message is added on top of the four base pendant fields under the error_msg key.
        parmaMap.put(KEY_ERROR_MSG, msg);
        AnalyticsReporter.sendSingleDelayedNoLabel("00947|006", parmaMap);
    }

    /**
     * 按钮点击
     *
     * @param name 事件id
     * @param arg  按钮名字
     */
    public static void reportButtonClick(String name, String arg) {
        // The name argument is the event id itself, and only the button name is attached as a
        // parameter.
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put("button_name", arg);
        AnalyticsReporter.sendTraceDelayedDefault(name, parmaMap);
    }

    /**
     * 动画切换上报
     */
    public static void reportAnimation(Context context, int animType, long duration, boolean isStart) {
        // A null context skips the event entirely, even though the map itself needs no context.
        if (context == null) {
            return;
        }
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_ANIMATION_TYPE, String.valueOf(animType));
        parmaMap.put(KEY_DURATION, String.valueOf(duration));
        // A start is reported as "1" and anything else as "2"; the duration is sent as its raw
        // long value.
        parmaMap.put(KEY_STATE_A, isStart ? "1" : "2");
        AnalyticsReporter.sendTraceDelayedDefault("02846|006", parmaMap);
    }

    /**
     * 后台异步上报
     *
     * @param uuid    事件id
     * @param content 要上报参数的json
     */
    public static void reportInBackgroundTrack(final String uuid, final String content) {
        // Same parse-then-send as reportInBackgroundMap, but posted to VHandlerThread and sent as
        // a trace event instead of a single untagged event.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> parmaMap = JsonParserUtils.parseToMap(content);
                AnalyticsReporter.sendTraceDelayedDefault(uuid, parmaMap);
            }
        });
    }

    /**
     * 性能监控
     */
    public static void reportComponentLog(int type, String shadow,
                                         long version, long desktop) {
        // Sends only the four base pendant fields, with no extra keys, under its own event id.
        Map<String, String> parmaMap = buildPendantParams(type, shadow, version, desktop);
        AnalyticsReporter.sendTraceDelayedDefault("183|009|164|006", parmaMap);
    }

    /**
     * 组件曝光上报
     */
    public static void reportPendantExposure(Context context, String pendantForm, boolean isExistButton) {
        Map<String, String> parmaMap = new HashMap<>();
        // Display style starts as transparent "1"; for example a translucent form gives "2", but
        // whenever widget show support is on the value becomes "3" regardless of the form, because
        // that check runs last.
        String displayStyles = "1"; // 1透明, 2半透明, 3灰色, 4白色
        if (ConfigManager2.isTranslucentStyle(pendantForm)) {
            displayStyles = "2";
        }

        if (BrowserConfigManager.getInstance().isSupportWidgetShow()) {
            displayStyles = "3";
        }

        parmaMap.put(KEY_PENDANT_SUB, displayStyles);
        // The type is "1" when voice search is not supported and "2" when it is.
        parmaMap.put("type", !VoiceSearchManager.getInstance(context).isJoviVoiceSearchSupported() ? "1" : "2");
        parmaMap.put("src", "6");
        // The event also carries a fixed src of "6" and the pendant form turned into its style
        // code.
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        parmaMap.put(KEY_PENDANT_FORM, WidgetStyleUtils.getStyleCode(pendantForm));
        // The boolean is sent as "1" when a button exists and "0" otherwise.
        parmaMap.put(KEY_IS_EXIST_BUTTON, !isExistButton ? "0" : "1");
        AnalyticsReporter.sendTraceDelayedDefault("000|009|01|006", parmaMap);
    }

    /**
     * 组件显示上报
     */
    public static void reportPendantDisplay(Context context) {
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendTraceDelayedDefault("183|007|01|006", parmaMap);
    }

    /**
     * 挂件url点击上报
     */
    public static void reportPendantUrlClick(Context context, String url) {
        // Click and show events carry the same two fields and differ only in their event id.
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_URL, url);
        AnalyticsReporter.sendTraceDelayedDefault("183|004|01|006", parmaMap);
    }

    /**
     * 挂件url显示上报
     */
    public static void reportPendantUrlShow(Context context, String url) {
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_URL, url);
        AnalyticsReporter.sendTraceDelayedDefault("183|004|02|006", parmaMap);
    }


    /**
     * 组件曝光上报
     */
    public static void reportWidgetActive(Context context, int widgetType, String widgetStyle, String appPkg, String appName, long time, int key, WidgetAlarmValue alarmValue) {
        // Exposure event for one widget: collects style codes, the function names shown on the
        // widget and their source, alarm and wallpaper data for the widget, plugin version and
        // home page state. Function lists may be reloaded through ToolsWidgetFunctionManger, and
        // the alarm value is refreshed, cached or reused through WidgetAlarmHelper before it fills
        // its fields.
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // getPendantSubType maps the style name to 1 to 4, or -1 for any other style.
        parmsMap.put(KEY_PENDANT_SUB, String.valueOf(getPendantSubType(widgetStyle)));

        OriginOsWidgetStyle formType = WidgetStyleUtils.getOsWidgetStyle(widgetType);
        // typeNew is the form code compared below to pick how function names are gathered; the
        // codes are compared as strings.
        String typeNew = WidgetStyleUtils.getPendantForm(formType, widgetStyle);
        parmsMap.put(KEY_PENDANT_FORM, typeNew);
        // With no color state the logo falls back to a fixed default id; otherwise the color
        // state's id is sent.
        parmsMap.put("search_logo", FunctionPresenter.getInstance().getColorState() == null ? "baidu"
                : FunctionPresenter.getInstance().getColorState().id);

        // The stored config JSON is parsed on every call; an empty or unparsable string gives null
        // and the AI type becomes an empty string.
        HotWordStyleConfig hotWordStyleConfig = JsonParserUtils.parseObject(BrowserDataPersistHelper.getInstance().getString("aiHomePagePicConfig", ""),
                HotWordStyleConfig.class);
        parmsMap.put(KEY_AI_TYPE, hotWordStyleConfig != null ? hotWordStyleConfig.getPartnerAlias() : "");

        // sbName collects comma-joined function names for every form; sbType is only filled in the
        // last branch, so for form codes 6 to 9 func_type goes out empty.
        StringBuilder sbName = new StringBuilder();
        StringBuilder sbType = new StringBuilder();

        // Form code 9 uses two fixed names, with the first chosen by whether CopilotUtils reports
        // the action supported.
        if (typeNew.equals(String.valueOf(9))) {
            sbName.append(CopilotUtils.isJoviActionSupported(PureSearchContext.getAppContext()) ? "蓝心小V" : "jovi");
            sbName.append(",");
            sbName.append("扫一扫");
        } else if (typeNew.equals(String.valueOf(7)) || typeNew.equals(String.valueOf(6))) {
            // Form codes 7 and 6 show four function items, so names are only taken from a list of
            // at least four entries.
            try {
                List<FunctionConfigItem> list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                // With the async switch on, a short or empty list triggers one reload from saved
                // lists, and names are appended only if four entries are then present, so a
                // still-short list leaves right_function empty.
                if (ToolsWidgetFunctionManger.getInstance().isAsyncSwitchOn()) {
                    if (BrowserUtils.isEmpty(list) || list.size() < 4) {
                        ToolsWidgetFunctionManger.getInstance().loadSavedFunctionLists(false);
                        list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                    }

                    if (!BrowserUtils.isEmpty(list) && list.size() >= 4) {
                        sbName.append(list.get(0).getFunNameForDisplay(PureSearchContext.getAppContext()));
                        sbName.append(",");
                        sbName.append(list.get(1).getFunNameForDisplay(PureSearchContext.getAppContext()));
                        sbName.append(",");
                        sbName.append(list.get(2).getFunNameForDisplay(PureSearchContext.getAppContext()));
                        sbName.append(",");
                        sbName.append(list.get(3).getFunNameForDisplay(PureSearchContext.getAppContext()));
                    }
                } else {
                    // Without the async switch, initialize may run twice, once for an empty list
                    // and once for a list under four entries, and then indexes 0 to 3 are read
                    // directly; a list still shorter than four throws there, the catch below logs
                    // it, and the names appended before the throw remain.
                    if (BrowserUtils.isEmpty(list)) {
                        ToolsWidgetFunctionManger.getInstance().initialize();
                        list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                    }

                    if (list.size() < 4) {
                        ToolsWidgetFunctionManger.getInstance().initialize();
                        list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                    }


                    sbName.append(list.get(0).getFunNameForDisplay(PureSearchContext.getAppContext()));
                    sbName.append(",");
                    sbName.append(list.get(1).getFunNameForDisplay(PureSearchContext.getAppContext()));
                    sbName.append(",");
                    sbName.append(list.get(2).getFunNameForDisplay(PureSearchContext.getAppContext()));
                    sbName.append(",");
                    sbName.append(list.get(3).getFunNameForDisplay(PureSearchContext.getAppContext()));
                }


            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "reportWidgetActive", e);
            }
        } else if (typeNew.equals(String.valueOf(8))) {
            // Form code 8 follows the same two reload paths as forms 7 and 6 but needs only two
            // entries.
            try {
                List<FunctionConfigItem> list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                if (ToolsWidgetFunctionManger.getInstance().isAsyncSwitchOn()) {
                    if (BrowserUtils.isEmpty(list) || list.size() < 2) {
                        ToolsWidgetFunctionManger.getInstance().loadSavedFunctionLists(false);
                        list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                    }

                    if (!BrowserUtils.isEmpty(list) && list.size() >= 2) {
                        sbName.append(list.get(0).getFunNameForDisplay(PureSearchContext.getAppContext()));
                        sbName.append(",");
                        sbName.append(list.get(1).getFunNameForDisplay(PureSearchContext.getAppContext()));
                    }
                } else {
                    if (BrowserUtils.isEmpty(list)) {
                        ToolsWidgetFunctionManger.getInstance().initialize();
                        list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                    }

                    if (list.size() < 2) {
                        ToolsWidgetFunctionManger.getInstance().initialize();
                        list = ToolsWidgetFunctionManger.getInstance().getListForLayout(formType);
                    }

                    sbName.append(list.get(0).getFunNameForDisplay(PureSearchContext.getAppContext()));
                    sbName.append(",");
                    sbName.append(list.get(1).getFunNameForDisplay(PureSearchContext.getAppContext()));
                }

            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "reportWidgetActive", e);
            }
        } else {
            // Any other form reports the two remind items, each one only if present, named, not
            // hidden by the large font rule and supported as a right function.
            FunctionConfigItem firstItem = ToolsWidgetFunctionManger.getInstance()
                    .getFirstRemindItem();
            FunctionConfigItem secondItem = ToolsWidgetFunctionManger.getInstance()
                    .getSecondRemindItem();

            if (firstItem != null &&
                    !TextUtils.isEmpty(firstItem.getFunNameForDisplay(PureSearchContext.getAppContext())) &&
                    !FunctionRemindManager.shouldHideBigFontItem(firstItem)) {
                if (WidgetAlarmHelper.isSupportRightFunction(firstItem)) {
                    sbName.append(firstItem.getFunNameForDisplay(PureSearchContext.getAppContext()));
                    // A wider icon item is typed "2" and any other item "1", in the same order as
                    // the names.
                    sbType.append(firstItem.isWiderIconItem() ? "2" : "1");
                }
            }

            if (secondItem != null &&
                    !TextUtils.isEmpty(secondItem.getFunNameForDisplay(PureSearchContext.getAppContext())) &&
                    !FunctionRemindManager.shouldHideBigFontItem(secondItem)) {
                if (WidgetAlarmHelper.isSupportRightFunction(secondItem)) {
                    // Commas are added only after an earlier entry, so if the first item is
                    // skipped, the second alone gives "B" with no leading comma.
                    if (sbName.length() != 0) {
                        sbName.append(",");
                    }
                    sbName.append(secondItem.getFunNameForDisplay(PureSearchContext.getAppContext()));
                    if (sbType.length() != 0) {
                        sbType.append(",");
                    }
                    sbType.append(secondItem.isWiderIconItem() ? "2" : "1");
                }
            }

            // 获得挂件最近右键项来源
            boolean isUserChange = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_user_change", false);
            // 一键替换
            boolean isRepalced = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_replaced", false);

            boolean isAiCoRepalced = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_ai_replaced1", false);
            boolean isAiCoRepalced2 = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_ai_replaced2", false);

            // 动态轮播升降序替换
            boolean isAutoRepalced = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_auto_replaced", false);
            boolean isAutoRepalced2 = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_auto_replaced1", false);
            boolean isAutoRepalcedSequence2 = BrowserDataPersistHelper.getInstance().
                    getBoolean("key_is_auto_replaced2", false);

            // source describes the first right item and source2 the second, each from the same
            // priority order: user change 1, one-tap replace 2, AI replace 3, auto replace 4,
            // otherwise 5. The AI and second auto flags differ per slot. Example: only
            // key_is_ai_replaced1 and key_is_auto_replaced1 set gives source "3" and source2 "5".
            String source = "5";
            String source2 = "4";
            if (isUserChange) {
                source = "1";
            } else if (isRepalced) {
                source = "2";
            } else if (isAiCoRepalced) {
                source = "3";
            } else if (isAutoRepalced || isAutoRepalced2) {
                source = "4";
            }

            if (isUserChange) {
                source2 = "1";
            } else if (isRepalced) {
                source2 = "2";
            } else if (isAiCoRepalced2) {
                source2 = "3";
            } else if (isAutoRepalced || isAutoRepalcedSequence2) {
                source2 = "4";
            } else {
                source2 = "5";
            }

            // Equal sources collapse to one value; the example above sends "3,5", while a user
            // change alone sends just "1".
            if (TextUtils.equals(source, source2)) {
                parmsMap.put(KEY_RIGHT_FUNCTION_SOURCE, source);
            } else {
                parmsMap.put(KEY_RIGHT_FUNCTION_SOURCE, source + "," + source2);
            }
        }

        // Both fields are always put, possibly as empty strings, so the server side always
        // receives the keys.
        parmsMap.put(KEY_FEATURE_RIGHT_NEW, sbName.toString());
        parmsMap.put(KEY_FUNC_TYPE, sbType.toString());

        parmsMap.put(KEY_APP_PKG, appPkg);
        parmsMap.put(KEY_APP_NAME, appName);
        parmsMap.put(KEY_TIME, String.valueOf(time));
        // The wallpaper gray value is looked up by key, the same value later used for the black UI
        // text lookup.
        parmsMap.put(KEY_WALLPAPER_OPENNESS,
                String.valueOf(WidgetGrayValueParamModule.getInstance().getGrayValue(key)));
        // Only widget type 6 in the transparent default style reports a search box background; a
        // stored value of -1 means none was recorded, and the fallback is 6 for a black theme and
        // 3 otherwise.
        if (widgetType == 6 &&
                TextUtils.equals("app_widget_transparent_style_default", widgetStyle)
        ) {
            boolean isBlackTheme = ThemeChecker.isBlackTheme(PureSearchBaseWidgetProvider.getBlackUITexts().get(key, "white_no_shadow"));
            int originType = WidgetGrayValueParamModule.getInstance().getSearchBoxBg(key);
            if (originType == -1) {
                originType = isBlackTheme ? 6 : 3;
            }
            parmsMap.put(KEY_VALUE, String.valueOf(originType));
        }

        // reportValue is the alarm value whose fields are reported. A value flagged for refresh is
        // rebuilt and cached under its widget id. Otherwise the cached value for that id is used
        // with its refresh flag cleared, or, if nothing is cached, the passed value is built,
        // cached and used.
        WidgetAlarmValue reportValue = alarmValue;
        if (alarmValue != null) {
            if (alarmValue.isNeedRefresh()) {
                // 刷新数据到最新
                WidgetAlarmHelper.buildPureSearchParam(context, widgetType, alarmValue);
                WidgetAlarmHelper.buildRuleResult(widgetType, widgetStyle, alarmValue);
                WidgetAlarmHelper.putAlarmValue(alarmValue.getWidgetId(), alarmValue);
                PureSearchLog.logDebug(TAG, "widgetType = " + widgetType + " | widgetStyle = " + widgetStyle
                        + " | alarmValue = " + JsonParserUtils.toJsonString(alarmValue));
            } else {
                // 判断有无该挂件缓存
                reportValue = WidgetAlarmHelper.getAlarmValue(alarmValue.getWidgetId());
                if (reportValue != null) {
                    reportValue.setNeedRefresh(false);
                } else {
                    WidgetAlarmHelper.buildPureSearchParam(context, widgetType, alarmValue);
                    WidgetAlarmHelper.buildRuleResult(widgetType, widgetStyle, alarmValue);
                    WidgetAlarmHelper.putAlarmValue(alarmValue.getWidgetId(), alarmValue);
                    PureSearchLog.logDebug(TAG, "widgetType = " + widgetType + " | widgetStyle = " + widgetStyle
                            + " | alarmValue = " + JsonParserUtils.toJsonString(alarmValue));
                    reportValue = alarmValue;
                }
            }
            // Widget position, size and snapshot bytes come from reportValue, which may be the
            // cached instance rather than the caller's object.
            try {
                int widgetX = reportValue.getWidgetX();
                int widgetY = reportValue.getWidgetY();
                int widgetWidth = reportValue.getWidgetWidth();
                int widgetHeight = reportValue.getWidgetHeight();
                byte[] widgetByteArray = reportValue.getWidgetByteArray();
                // The snapshot is merged with the wallpaper into jsonObject only when bytes exist,
                // which is only on the first report after they were set.
                if (widgetByteArray != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(widgetByteArray, 0, widgetByteArray.length);
                    JSONObject jsonObject = new JSONObject();
                    BitmapUtils.mergeWallpaperToBase64(context, bitmap, widgetX, widgetY, widgetWidth, widgetHeight, jsonObject);
                    int clarityStandard = -1;
                    // When the merge reports clarity, true gives 1 and false gives 0, and only 0
                    // attaches the desktop picture; when it does not, clarity stays -1 and the
                    // picture is attached if present.
                    if (jsonObject.has("clarity_standard")) {
                        clarityStandard = JsonParserUtils.getBoolean("clarity_standard", jsonObject) ? 1 : 0;
                        if (clarityStandard == 0) {
                            String deskImageBase64 =
                                    jsonObject.getString("deskImageBase64");
                            if (!TextUtils.isEmpty(deskImageBase64)) {
                                parmsMap.put("desktop_pic", deskImageBase64);
                            }
                        }
                    } else {
                        // getString throws if the merge wrote no picture, and the catch below then
                        // logs the error, so clarity is not put and the bytes stay set for the
                        // next report.
                        String deskImageBase64 = jsonObject.getString("deskImageBase64");
                        if (!TextUtils.isEmpty(deskImageBase64)) {
                            parmsMap.put("desktop_pic", deskImageBase64);
                        }
                    }
                    PureSearchLog.logDebug(TAG, "KEY_CLARITY_STANDARD = clarityStandard : " + clarityStandard);
                    parmsMap.put(KEY_CLARITY_STANDARD, String.valueOf(clarityStandard));
                    // Clarity is saved on the value, and the bytes are dropped after use, so a
                    // later report of the same cached value takes the branch below.
                    reportValue.setClarityStandard(clarityStandard);
                    // 曝光上报字段填充完毕后 需要手动回收字节流
                    reportValue.setWidgetByteArray(null);
                } else {
                    // No snapshot bytes means the clarity saved by an earlier report is sent
                    // again.
                    parmsMap.put(KEY_CLARITY_STANDARD, String.valueOf(reportValue.getClarityStandard()));
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "build pure search desktop pic error, ", e);
            }
            // The alarm fields are merged into the map even when the picture step above failed.
            WidgetAlarmHelper.buildReportMap(parmsMap, reportValue, true);
        } else {
            // A null alarm value is only logged; the rest of the event is still sent without alarm
            // fields.
            PureSearchLog.logWarning(TAG, "alarmValue = null");
        }
        try {
            // The plugin version is read from the directory on each call here instead of from the
            // cached pluginVersion; the last name in the listing is taken and a missing or empty
            // directory leaves the key out.
            String srcPath = context.getFilesDir().getPath() + "/plugin/10300";
            File zipFile = new File(srcPath);
            if (zipFile.exists()) {
                String[] subFile = zipFile.list();
                if (subFile != null && subFile.length > 0) {
                    parmsMap.put(KEY_PLUGIN_VERSION, subFile[subFile.length - 1]);
                }
            }
        } catch (Exception ex) {
            PureSearchLog.logWarning(TAG, "get plugin version failed");
        }
        // The AI home page flag is sent as "true" or "false", while the current tab is sent as "2"
        // for the AI tab and "1" otherwise.
        parmsMap.put("is_ai_homepage", String.valueOf(AiHomePageStyleHelper.getInstance().isAiHomePageEnabled()));
        parmsMap.put(KEY_CHOOSE_ENGINE, AiHomePageStyleHelper.getInstance().isCurrentTabAi() ? "2" : "1");
        parmsMap.put("creative_id", BrowserDataPersistHelper.getInstance().getString("key_inner_place_creative_id", ""));

        // The add source and creative id come from persisted strings and default to empty strings
        // when unset.
        String addSource = BrowserDataPersistHelper.getInstance().getString("key_widget_add_source", "");
        parmsMap.put(KEY_PENDANT_ADDSOURCE, addSource);
        AnalyticsReporter.sendSingleDelayedNoLabel("01289|006", parmsMap);
    }

    //大搜索热词上报
    public static void reportHotwords(List<HotWordReportItem> list, String type) {
        // A null or empty list does nothing; a null first item sends nothing and stores the whole
        // list for later, otherwise the first item's time becomes the base for every item in the
        // report.
        if (list != null && list.size() > 0) {
            HotWordReportItem item = list.get(0);
            if (item != null) {
                reportHotwordsFeature(list, item.getTime(), type);
            } else {
                HotWordReportDbHelper.insertReportWords(list, type);
            }
        }
    }

    /**
     * Sorts each word into one report list, sends all lists in one request and stores the input
     * list through HotWordReportDbHelper when the server does not answer with reportCode 0.
     */
    public static void reportHotwordsFeature(List<HotWordReportItem> list, long base, String type) {
        Map<String, Object> mapParma = new HashMap<>();
        mapParma.put("featureValues", "49");
        // The version field joins the widget flag and the own version code with a bar, for example
        // flag 3 and code 100 give "3|100".
        mapParma.put(KEY_VERSION, CommonUtils.getWidgetFlag(PureSearchContext.getAppContext()) + "|" + CommonUtils.getSelfVersionCode(PureSearchContext.getAppContext()));
        mapParma.put("type", type);
        mapParma.put("netType", NetWorkUtils.getNetTypeName(PureSearchContext.getAppContext()));
        // Device ids are merged in directly, so any of their keys overwrite same-named keys put
        // earlier.
        mapParma.putAll(DeviceDetail.getInstance().getDeviceIds());
        mapParma.put(KEY_MODEL, DeviceDetail.getInstance().getModel());


        List<String> hotWords = new ArrayList<>();
        List<String> hotSpots = new ArrayList<>();
        List<String> storeList = new ArrayList<>();
        List<String> spaceList = new ArrayList<>();
        List<String> remindList = new ArrayList<>();
        List<String> guideWordList = new ArrayList<>();// 场景判定引导
        List<String> topWordList = new ArrayList<>(); // 内置/自定义热词搜索打点用

        // Categories are tested in a fixed order, so an item counts once: hot spot id first, then
        // space words, text remind, guide word, built-in word, and otherwise a plain hot word.
        for (HotWordReportItem item : list) {
            OptimizeReportItem optimizeReportItem = new OptimizeReportItem();
            // Each item is parsed relative to base, so every line in the report shares the first
            // item's time.
            optimizeReportItem.parseByHotWord(item.getExtraWithRequestId(), base);
            if (!TextUtils.isEmpty(optimizeReportItem.getPushBigHotSpotId())) {
                // 大热点
                hotSpots.add(optimizeReportItem.toReportLine());
            } else if (optimizeReportItem.spaceClean) {
                // 空间词
                if (optimizeReportItem.spaceFunctionType == 1) {
                    // 空间清理
                    spaceList.add(optimizeReportItem.toRankKey());
                } else {
                    // 空间二级入口
                    storeList.add(optimizeReportItem.toRankKey());
                }
            } else if (optimizeReportItem.textRemind) {
                // 文本转义词
                remindList.add(optimizeReportItem.toTextRemindKey());
            } else if (optimizeReportItem.guideWord) {
                // 场景判定引导
                guideWordList.add(optimizeReportItem.toGuideWordKey());
            } else if (optimizeReportItem.buildIn) {
                // 内置热词打点
                topWordList.add(optimizeReportItem.toTopWordKey());
            } else {
                // 普通热词
                hotWords.add(optimizeReportItem.toReportLine());
            }
        }

        // These five lists are added only when non-empty, so their keys are absent from the
        // request otherwise.
        if (storeList.size() > 0) {
            mapParma.put(KEY_STORE_CLEAR_WORD, JsonParserUtils.toJsonString(storeList));
        }
        if (spaceList.size() > 0) {
            mapParma.put(KEY_SPACE_CLEAR_WORD, JsonParserUtils.toJsonString(spaceList));
        }
        if (remindList.size() > 0) {
            mapParma.put(KEY_TEXT_REMIND_WORD, JsonParserUtils.toJsonString(remindList));
        }
        if (guideWordList.size() > 0) {
            mapParma.put(KEY_GUIDE_WORD, JsonParserUtils.toJsonString(guideWordList));
        }
        if (topWordList.size() > 0) {
            mapParma.put("presetWord", JsonParserUtils.toJsonString(topWordList));
        }
        // Plain hot words and hot spots are always sent, even when their lists are empty.
        mapParma.put("hotWords", JsonParserUtils.toJsonString(hotWords));
        mapParma.put("hotspotWords", JsonParserUtils.toJsonString(hotSpots));

        mapParma.put(KEY_BASE, String.valueOf(base));
        // The request target is the configured URL passed through resolveServerUrl, and the
        // returned string is parsed below.
        String r = HttpUtil.requestSimpleData(BrowserDataPersistHelper.getInstance().resolveServerUrl(CommonUtils.getConfigUrl()), mapParma, true);

        try {
            // Any reportCode other than 0, or any exception while parsing the response, stores the
            // full input list for a later retry.
            JSONObject json = new JSONObject(r);
            int reportCode = JsonParserUtils.getIntOrZero("reportCode", json);
            if (reportCode != 0) {
                //如果上报失败就放到数据库等下次
                HotWordReportDbHelper.insertReportWords(list, type);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "server data parse error");
            HotWordReportDbHelper.insertReportWords(list, type);
        }
    }

    /**
     * 组件打点上报
     *
     * @param isAddWeather      天气组件是否添加
     * @param isShowDoubleClock 双时钟组件是否添加
     */
    public static void reportWidgetsByProvider(Context context, Class<?> cdClass,
                                               boolean oneLineTwoCol, OriginOsWidgetStyle originType, String functional,
                                               boolean isAddWeather, boolean isShowDoubleClock) {

        //最多10项上报
        if (reportedWidgetCount >= 10) {
            return;
        }
        // Emits one event per widget id of originType until the batch cap of 10 is reached. The
        // cdClass argument plays no part in which ids are read, because the ids come from
        // AppWidgetIdManager by style.
        AppWidgetIdManager idManager = AppWidgetIdManager.getInstance();

        // widgetStyle is declared outside the loop, so once it is switched to five columns below,
        // the switch holds for every later id in this call, including the style lookup at the top
        // of the next pass.
        OriginOsWidgetStyle widgetStyle = originType;

        // An empty id array sends nothing and leaves the counter unchanged.
        int[] ids = idManager.getWidgetIdsSync(originType);
        boolean isNeedColorSelf = ColorSuitManager.isNeedColorSelf(context);

        for (int id : ids) {

            // The cap is checked again per id because earlier providers in the same batch may
            // already have sent events.
            if (reportedWidgetCount >= 10) {
                break;
            }
            // Each id starts from buildCommonParams, which supplies the pendant type and a sub
            // type that a later put replaces with this widget's own value.
            Map<String, String> parmsMap = buildCommonParams();
            String style = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(context, id, widgetStyle);
            boolean isTransparent = TextUtils.equals("app_widget_transparent_style_default", style);
            String have = "0";
            // A button is reported as existing only for the transparent default style while widget
            // show support is on.
            if (isTransparent && BrowserConfigManager.getInstance().isSupportWidgetShow()) {
                have = "1";
            }
            parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
            parmsMap.put(KEY_PENDANT_FORM, WidgetStyleUtils.getPendantForm(widgetStyle, style));
            parmsMap.put(KEY_IS_EXIST_BUTTON, have);
            boolean isChange;

            // One-row styles report the column count and treat any logo other than the fixed
            // default id as a change; other styles ask AppWidgetStyleManager whether the widget
            // needs refreshing.
            if (oneLineTwoCol) {
                if (FunctionPresenter.getInstance().getDynamicConfig() != null) {
                    // A four-column widget is reported as five columns when the dynamic config's
                    // desktop layout is 4.
                    if (FunctionPresenter.getInstance().getDynamicConfig().getDesktopLayout() == 4 &&
                            widgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                        widgetStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
                    }
                }

                // The column count is added only when positive, so an unknown layout leaves
                // Origin_type out.
                int originTypeNew = AppWidgetStyleManager.getInstance().getLayoutColumnCount(widgetStyle);
                if (originTypeNew > 0) {
                    parmsMap.put(KEY_ORIGIN_TYPE, String.valueOf(originTypeNew));
                }
                isChange = FunctionPresenter.getInstance().getColorState() != null
                        && !TextUtils.equals("baidu", FunctionPresenter.getInstance().getColorState().id);
            } else {
                isChange = AppWidgetStyleManager.getInstance().shouldRefreshWidget(id);
            }

            // 1*2组件只上报第一个功能项
            if (OriginOsWidgetStyle.ONE_LN_TWO_COL.equals(widgetStyle) && !TextUtils.isEmpty(functional)) {
                // The 1x2 widget shows one function, so only the first name is sent, for example
                // "A,B" gives "A" and "A" stays "A"; a null or empty functional is sent as given.
                String result = "";
                String[] strings = functional.split(",");
                if (strings.length > 1) {
                    result = strings[0];
                } else {
                    result = functional;
                }
                parmsMap.put(KEY_FUNCTIONAL, result);
            } else {
                parmsMap.put(KEY_FUNCTIONAL, functional);
            }
            parmsMap.put(KEY_ISCHANGE, isChange ? "1" : "0");
            parmsMap.put(KEY_ROM_VERSION, PuresearchConfig.getInstance().getRomVersionString());
            parmsMap.put(KEY_IS_COMMON_MODE, PureSearchContext.isPrivacyMode() ? "1" : "0");
            // The weather component field is "1" when the weather widget is not added and "0" when
            // it is.
            parmsMap.put(KEY_WEATHER_COMPONENT, !isAddWeather ? "1" : "0");
            parmsMap.put(KEY_DESKTOP_SIZE, CommonUtils.getWidgetConfigValue(widgetStyle, style));
            parmsMap.put(KEY_PENDANT_SUB, String.valueOf(getPendantSubType(style)));
            // Only the one-row styles and the old origin style get the color, clock and wallpaper
            // fields below; the inner braces only group them.
            if (widgetStyle == OriginOsWidgetStyle.ONE_LN_TWO_COL
                    || widgetStyle == OriginOsWidgetStyle.ONE_LN_THREE_COL
                    || widgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                    || widgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL
                    || widgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                {
                    parmsMap.put(KEY_WEATHER_PENDANT_HAVE, isShowDoubleClock ? "1" : "2");
                    parmsMap.put(KEY_IS_INVERSE_COLOR, isNeedColorSelf ? "1" : "2");
                    // Without color self mode the color suit type is sent and inverse color is
                    // fixed at "2"; with it, the inverse state depends on whether the widget is
                    // the old origin style.
                    if (!isNeedColorSelf) {
                        parmsMap.put(KEY_NON_INVERSE_COLOR, ColorSuitManager.getColorSuitType(context));
                        parmsMap.put(KEY_INVERSE_COLOR_ON, "2");
                    } else {
                        if (widgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                            parmsMap.put(KEY_INVERSE_COLOR_ON, ColorSelfReportHelp.getInverseColorState(false, id));
                        } else {
                            parmsMap.put(KEY_INVERSE_COLOR_ON, ColorSelfReportHelp.getInverseColorState(true, id));
                        }
                    }
                    parmsMap.put(KEY_BACK_SWITCH, ColorSuitManager.isColorSwitchOpen(context) ? "1" : "2");
                    parmsMap.put(KEY_WALLPAPER_SWITCH, ColorSuitManager.isLiveWallPaper(context) ? "1" : "2");
                    parmsMap.put(KEY_COLOR_CHANGE, ColorSelfReportHelp.getColorCourse(id));
                    OriginOsWidgetStyle originVersionOneStyle = OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
                    // The second argument is true for every style except the old origin style, the
                    // same split used for the system font color.
                    parmsMap.put(KEY_COLOR, ColorSelfReportHelp.getColorReportType(isNeedColorSelf, widgetStyle != originVersionOneStyle, id));

                    parmsMap.put(KEY_DOUBLE_CLOCK, ColorSuitManager.isDoubleClockCompatible(context) ? "1" : "2");
                    parmsMap.put(KEY_SYSTEM_FONT_COLOR, ColorSelfReportHelp.getColorSelfState(widgetStyle != originVersionOneStyle, id));
                    parmsMap.put(KEY_WALLPAPER_OPENNESS,
                            String.valueOf(WidgetGrayValueParamModule.getInstance().getGrayValue(id)));
                    // The search box background value follows the same -1 fallback as in
                    // reportWidgetActive, but only for the old origin style in the transparent
                    // default style.
                    if (widgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE &&
                            TextUtils.equals("app_widget_transparent_style_default", style)) {
                        boolean isBlackTheme = ThemeChecker.isBlackTheme(PureSearchBaseWidgetProvider.getBlackUITexts().get(id, "white_no_shadow"));
                        int originTypePram = WidgetGrayValueParamModule.getInstance().getSearchBoxBg(id);
                        if (originTypePram == -1) {
                            originTypePram = isBlackTheme ? 6 : 3;
                        }
                        parmsMap.put(KEY_VALUE, String.valueOf(originTypePram));
                    }
                }
            }
            parmsMap.put(KEY_PENDANT_ID, String.valueOf(id));
            // pluginVersion is whatever loadPluginVersion last stored, which is an empty string if
            // no load has found an entry.
            parmsMap.put(KEY_PLUGIN_VERSION, pluginVersion);
            parmsMap.put(KEY_BROWSER_MODE, String.valueOf(CommonUtils.getHomePageStyleType()));
            parmsMap.put(KEY_HOMEPAGE_TYPE, CommonUtils.getHomePageStyleName());
            HotWordStyleConfig hotWordStyleConfig = JsonParserUtils.parseObject(BrowserDataPersistHelper.getInstance().getString("aiHomePagePicConfig", ""),
                    HotWordStyleConfig.class);

            parmsMap.put(KEY_AI_TYPE, hotWordStyleConfig != null ? hotWordStyleConfig.getPartnerAlias() : "");
            parmsMap.put(KEY_CHOOSE_ENGINE, AiHomePageStyleHelper.getInstance().isCurrentTabAi() ? "2" : "1");
            parmsMap.put("creative_id", BrowserDataPersistHelper.getInstance().getString("key_inner_place_creative_id", ""));
            String addSource = BrowserDataPersistHelper.getInstance().getString("key_widget_add_source", "");
            parmsMap.put(KEY_PENDANT_ADDSOURCE, addSource);

            PureSearchLog.logDebug("ss", "00467|006");
            // The event is sent before the counter is raised, so the tenth send is the last of the
            // batch.
            AnalyticsReporter.sendSingleDelayedNoLabel("00467|006", parmsMap);

            reportedWidgetCount++;
        }

    }

    /**
     * Resets the batch counter, reads weather and clock presence once, and reports each provider
     * style in a fixed order, so once ten events are sent, later styles in the order are skipped.
     */
    public static void reportAllWidgets(Context context, String functional) {
        reportedWidgetCount = 0;
        boolean isAddWeather = WidgetUtils.isWeatherWidgetAdded();
        boolean isShowDoubleClock = WidgetUtils.isDoubleClockWidgetAdded(context);

        // The label is chosen by whether CopilotUtils reports the action supported, and becomes
        // the functional for the two-row and quick search styles.
        String osVersionFunction = CopilotUtils.isJoviActionSupported(context) ? "蓝心小V" : "jovi";
        // 浏览器插件版本
        loadPluginVersion();

        // The first four styles report the caller's functional; the rest report the label, and
        // quick search adds the fixed scan label after a comma.
        reportWidgetsByProvider(context, WidgetProviderResolver.getPrimaryWidgetClass(), false, OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE, functional, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProviderResolver.getSecondaryWidgetClass(), true, OriginOsWidgetStyle.ONE_LN_FOUR_COL, functional, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, PureSearchStyleOneToThreeWidgetProvider.class, true, OriginOsWidgetStyle.ONE_LN_THREE_COL, functional, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, PureSearchStyleOneToTwoWidgetProvider.class, true, OriginOsWidgetStyle.ONE_LN_TWO_COL, functional, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProvider22Os2.class, true, OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2, osVersionFunction, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProvider22Os1.class, true, OriginOsWidgetStyle.TWO_LN_TWO_COL, osVersionFunction, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProvider42aOs2.class, true, OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2, osVersionFunction, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProvider42aOs1.class, true, OriginOsWidgetStyle.TWO_LN_FOUR_COL_A, osVersionFunction, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProvider42bOs2.class, true, OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2, osVersionFunction, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, WidgetProvider42bOs1.class, true, OriginOsWidgetStyle.TWO_LN_FOUR_COL_B, osVersionFunction, isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, QuickSearchProvider41Os2.class, true, OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2, osVersionFunction + ",扫一扫", isAddWeather, isShowDoubleClock);
        reportWidgetsByProvider(context, QuickSearchProvider41Os1.class, true, OriginOsWidgetStyle.QUICK_SEARCH_STYLE, osVersionFunction + ",扫一扫", isAddWeather, isShowDoubleClock);
    }

    /**
     * 通用参数
     */
    public static Map<String, String> buildCommonParams() {
        // Shared base fields: the pendant type is always "1", and the sub type is "3" with widget
        // show support, else "2" for translucent and "1" otherwise.
        Map<String, String> parmsMap = new HashMap<>();
        String displayStyles = "1"; // 1透明, 2半透明, 3灰色, 4白色
        if (ConfigManager2.isTranslucent()) {
            displayStyles = "2";
        }
        parmsMap.put(KEY_PENDANT_TYPE, "1");
        parmsMap.put(KEY_PENDANT_SUB, BrowserConfigManager.getInstance().isSupportWidgetShow() ? "3" : displayStyles);
        return parmsMap;
    }

    /**
     * Base fields for the search and error events: the style id code, the shadow code and both
     * version numbers as decimal strings.
     */
    public static Map<String, String> buildPendantParams(int type, String shadow, long version, long desktop) {
        Map<String, String> parmaMap = new HashMap<String, String>();
        parmaMap.put(KEY_COMPONENT_STYLE, WidgetStyleUtils.getStyleIdCode(type));
        parmaMap.put(KEY_PENDANT_SUB, WidgetStyleUtils.getShadowStyleCode(shadow));
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(version));
        parmaMap.put(KEY_DESKTOP_VERSION, String.valueOf(desktop));
        return parmaMap;
    }

    /**
     * Maps the four known style names to 1 to 4, matching the sub type codes; for example
     * "app_widget_translucent_style" gives 2, and null or any other name gives -1.
     */
    private static int getPendantSubType(String value) {
        if (TextUtils.equals(value, "app_widget_transparent_style_default")) {
            return 1;
        }
        if (TextUtils.equals(value, "app_widget_translucent_style")) {
            return 2;
        }
        if (TextUtils.equals(value, "app_widget_half_white_style")) {
            return 3;
        }
        if (TextUtils.equals(value, "app_widget_white_background_style")) {
            return 4;
        }
        return -1;
    }

    /**
     * A null or empty value is skipped without writing; otherwise one key and value row is
     * inserted through the common settings content provider.
     */
    public static void insertKeyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        PureSearchContext.getAppContext().getContentResolver().insert(ProviderUris.commonSettingUri, values);
    }

    public static void reportLandingPage(int style, int type) {
        Map<String, String> parmsMap = new HashMap<>();
        // Type 1 is sent as "1" and any other type as "2"; style is sent as the new user flag.
        parmsMap.put("landing_page", String.valueOf(type != 1 ? 2 : 1));
        parmsMap.put("is_new_user", String.valueOf(style));
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(PureSearchContext.getAppContext())));
        AnalyticsReporter.sendSingleDelayedNoLabel("00342|006", parmsMap);
    }

    /**
     * Reads the plugin directory under the app files directory and stores the last listed entry
     * name in pluginVersion; a null context, a missing or empty directory or an exception leaves
     * the old value.
     */
    public static void loadPluginVersion() {
        Context context = PureSearchContext.getAppContext();
        if (context == null) {
            return;
        }
        try {
            String srcPath = context.getFilesDir().getPath() + "/plugin/10300";
            File zipFile = new File(srcPath);
            if (!zipFile.exists()) {
                return;
            }
            String[] subfile = zipFile.list();
            if (subfile == null || subfile.length == 0) {
                return;
            }
            // The last element of the listing is taken as the version, so the choice depends on
            // the order list returns.
            pluginVersion = subfile[subfile.length - 1];
            PureSearchLog.logDebug(TAG, "loadPluginVersion pluginVersion " + pluginVersion);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "loadPluginVersion Exception ", e);
        }

    }

    /**
     * All five weather fields are passed through unchanged, including nulls.
     */
    public static void reportWeatherWarn(String city, String scene, String ref, String warn, String type) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_CITY, city);
        parmsMap.put(KEY_WEATHER_SCENE, scene);
        parmsMap.put(KEY_REF_TIME, ref);
        parmsMap.put(KEY_WARNINGS_LEVEL, warn);
        parmsMap.put(KEY_WARNINGS_TYPE, type);
        AnalyticsReporter.sendTraceDelayedDefault("01263|006", parmsMap);
    }

    public static void reportMessage(Context context, String msg) {
        Map<String, String> parmsMap = new HashMap<>();
        // Message and event reports both add the own version code, each under its own event id.
        parmsMap.put(KEY_MSG, msg);
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendSingleDelayedNoLabel("00507|006", parmsMap);
    }

    /**
     * Both colors and the system font value are sent as given, with the pendant id turned into a
     * string.
     */
    public static void reportColorScheme(String argb1, String argb2, String system, int id, String type) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_COLOR1, argb1);
        parmsMap.put(KEY_COLOR2, argb2);
        parmsMap.put(KEY_SYSTEM_FONT_COLOR, system);
        parmsMap.put(KEY_PENDANT_ID, String.valueOf(id));
        parmsMap.put(KEY_PENDANT_FORM, type);
        AnalyticsReporter.sendSingleDelayedNoLabel("01176|006", parmsMap);
    }

    /**
     * All four values are passed through unchanged; the switch state is already a string here.
     */
    public static void reportInterfaceSwitch(String sub1, String sub2, String interfaceName, String switchBoolean) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_SUB1, sub1);
        parmsMap.put(KEY_SUB2, sub2);
        parmsMap.put(KEY_INTERFACE, interfaceName);
        parmsMap.put(KEY_COLOR_SWITCH, switchBoolean);
        AnalyticsReporter.sendSingleDelayedNoLabel("01175|006", parmsMap);

    }

    public static void reportDebugInfo(Context context, String debugInfo) {
        Map<String, String> parmsMap = new HashMap<>();
        // The debug text is the only parameter, and the context is not used.
        parmsMap.put(KEY_DEBUG_INFO, debugInfo);
        AnalyticsReporter.sendTraceDelayedDefault("01051|006", parmsMap);
    }

    public static void reportPerformanceCompact(int type, String shadow,
                                                long version, long desktop) {
        // Uses the same four base fields as reportComponentLog under a different event id.
        Map<String, String> parmaMap = buildPendantParams(type, shadow, version, desktop);
        AnalyticsReporter.sendTraceDelayedDefault("183|009|55|006", parmaMap);
    }

    public static void reportEvent(Context context, String event) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_EVENT, event);
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendSingleDelayedNoLabel("00508|006", parmsMap);
    }

    /**
     * 挂件移除
     */
    public static void reportPendantRemoved(Context context) {
        // Removal, enable and display events carry only version fields and differ by event id.
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        AnalyticsReporter.sendTraceDelayedDefault("183|011|01|006", parmaMap);
    }

    /**
     * 组件点击区域上报
     *
     * @param style 框样式编码，小于0时上报空
     * @param pos   点击区域
     */
    public static void reportComponentClick(Context context, int style, int pos) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // A negative style is sent as an empty string instead of its number.
        parmsMap.put(KEY_COMPONENT_STYLE, style >= 0 ? String.valueOf(style) : "");
        parmsMap.put(KEY_CLICK_POS, String.valueOf(pos));
        AnalyticsReporter.sendTraceDelayedDefault("349|006|01|006", parmsMap);
    }

    public static void reportTabClick(Context context, String position, String name) {
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // The tab name and position are passed through as given, next to both version fields.
        parmsMap.put(KEY_TAB_NAME, name);
        parmsMap.put(KEY_POSITION, position);
        AnalyticsReporter.sendTraceDelayedDefault("488|001|01|006", parmsMap);

    }

    public static void reportRomStack(Context context, long version, long desktop_version, String stack) {
        Map<String, String> parmsMap = new HashMap<>();
        // Versions come from the arguments rather than from CommonUtils, and the ROM version is
        // added for the stack report.
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(version));
        parmsMap.put(KEY_DESKTOP_VERSION, String.valueOf(desktop_version));
        parmsMap.put(KEY_ROM_VERSION, PuresearchConfig.getInstance().getRomVersionString());
        parmsMap.put("stack", stack);
        AnalyticsReporter.sendSingleDelayedNoLabel("01089|006", parmsMap);
    }

    /**
     * A null context or event sends nothing.
     */
    public static void reportFunctionConfig(Context context, FunctionChangeEvent apply) {
        if (context == null || apply == null)
            return;
        // Joins the two function names with a comma only when both are non-empty, for example "A"
        // and "B" give "A,B", an empty first name with "B" gives "B", and a null second item with
        // "A" gives "A".
        StringBuilder builder = new StringBuilder();
        if (apply.firstItem != null) {
            if (!TextUtils.isEmpty(apply.firstItem.getFunName())) {
                builder.append(apply.firstItem.getFunName());
            }
        }
        if (apply.firstItem != null) {
            if (!TextUtils.isEmpty(apply.firstItem.getFunName())) {
                if (apply.secondItem != null) {
                    if (!TextUtils.isEmpty(apply.secondItem.getFunName())) {
                        builder.append(",");
                    }
                }
            }
        }
        if (apply.secondItem != null) {
            if (!TextUtils.isEmpty(apply.secondItem.getFunName())) {
                builder.append(apply.secondItem.getFunName());
            }
        }

        // 仅仅切换配置不算功能变更
        boolean isReallyChangeRightItems = (!apply.forceChange && apply.changeByUser);
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_FUNCTIONAL, builder.toString());
        parmsMap.put(KEY_CONFIGURATION_FIELDS, apply.quickFunctionsData);

        // The change and replace flags are read from storage at send time and describe the state
        // before this change, sent as "true" or "false".
        boolean isUserChange = BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false);
        boolean isRepalced = BrowserDataPersistHelper.getInstance().getBoolean("key_is_replaced", false);

        parmsMap.put(KEY_CHANGED_BY_USER_BEFORE1, String.valueOf(isUserChange));
        parmsMap.put(KEY_REPLACED_BY_USER_BEFORE1, String.valueOf(isRepalced));
        // A change counts only when made by the user without being forced, so a forced user change
        // is sent as "false".
        parmsMap.put(KEY_IS_CHANGE_FUNCTION, String.valueOf(isReallyChangeRightItems));
        parmsMap.put(KEY_IS_REPLACE_FUNCTION, String.valueOf(apply.replaceByUser));
        parmsMap.put(KEY_REPLACED_NAME, apply.replaceFunName);
        // Auto replace is sent as "1" or "0", unlike the boolean strings used for the other flags.
        parmsMap.put(KEY_IS_AUTO_REPLACE_FUNCTION, apply.autoReplaceChange ? "1" : "0");

        AnalyticsReporter.sendSingleDelayedNoLabel("00749|006", parmsMap);
    }

    //组件挂件相关操作上报
    public static void reportPendantEnabled(Context context) {
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        AnalyticsReporter.sendTraceDelayedDefault("183|003|01|006", parmaMap);
    }

    /**
     * 挂件样式切换
     *
     * @param left     原挂件样式
     * @param right    现挂件样式
     * @param is_exist 局部开关
     */
    public static void reportPendantFormChange(Context context, String left, String right, int is_exist, boolean style) {
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        parmaMap.put(KEY_PENDANT_FORM_LEFT, WidgetStyleUtils.getStyleCode(left));
        parmaMap.put(KEY_PENDANT_FORM_RIGHT, WidgetStyleUtils.getStyleCode(right));
        parmaMap.put(KEY_IS_EXIST_BUTTON, String.valueOf(is_exist));
        // The new UI style flag gives "2" when true and "1" when false, the same as in
        // reportPendantStyleSwitch.
        parmaMap.put("ui_pendant_style", style ? "2" : "1");
        AnalyticsReporter.sendTraceDelayedDefault("349|005|01|006", parmaMap);
    }

    public static void reportWeatherFunction(Context context, String functional, long id, String type, int scene) {
        // A null context sends nothing; the id and scene are sent as decimal strings.
        if (context == null)
            return;
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put(KEY_FUNCTIONAL, functional);
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        parmsMap.put(KEY_FUNCTION_ID, String.valueOf(id));
        parmsMap.put("weather_type", type);
        parmsMap.put(KEY_WEATHER_SCENE, String.valueOf(scene));
        AnalyticsReporter.sendTraceDelayedDefault("183|008|02|006", parmsMap);
    }

    /**
     * 点击坐标上报
     *
     * @param duration   点击时长
     * @param coordinate 点击坐标
     * @param right      结束类型
     * @param left       挂件样式
     * @param version    局部开关
     */
    public static void reportClickCoordinate(Context context, String duration, String coordinate, String right, String
            left, String version) {
        // All click values are sent as given; the form and button fields take the caller's strings
        // without style code conversion.
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put("click_duration", duration);
        parmsMap.put("coordinate", coordinate);
        parmsMap.put("endType", right);
        parmsMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmsMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        parmsMap.put(KEY_PENDANT_FORM, left);
        parmsMap.put(KEY_IS_EXIST_BUTTON, version);
        AnalyticsReporter.sendTraceDelayedDefault("183|000|01|006", parmsMap);
    }

    /**
     * 异步上报功能项权限
     *
     * @param content 要上报参数的json
     */
    public static void reportRightFunctionClick(final String content) {
        // Parsing and storage reads run on TaskExecutor, and nothing is sent when the content does
        // not parse into a map.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> parmaMap = JsonParserUtils.parseToMap(content);
                if (parmaMap != null) {
                    String featureReportInfoJson = BrowserDataPersistHelper.getInstance().getString("rightFunctionFeatureReportInfo", "");
                    if (!TextUtils.isEmpty(featureReportInfoJson)) {
                        FeatureReportInfo reportInfo = JsonParserUtils.parseObject(featureReportInfoJson, FeatureReportInfo.class);
                        // The stored feature info is added only when its saved date equals today's
                        // formatted date, so info from a previous day is left out.
                        if (reportInfo != null && TextUtils.equals(reportInfo.currentDate, TimeUtils.formatDate(System.currentTimeMillis()))) {
                            parmaMap.put("featureVersion", reportInfo.featureVersion);
                            parmaMap.put("featureMap", reportInfo.allFeatureJson);
                            parmaMap.put("extras", reportInfo.extFeatureJson);
                        }
                    }

                    AnalyticsReporter.sendTraceDelayedDefault("183|006|01|006", parmaMap);
                }
            }
        });
    }

    /**
     * 错误详情上报
     *
     * @param msg   错误信息
     * @param stack 堆栈信息
     */
    public static void reportErrorDetail(String msg, int style, String shadow,
                                         long version, long desktop,
                                         String tag, int type, String stack) {
        Map<String, String> parmaMap = buildPendantParams(style, shadow, version, desktop);
        parmaMap.put(DataReportHelper.KEY_ERROR_MSG, msg);
        parmaMap.put("tag", tag);
        parmaMap.put("type", String.valueOf(type));
        parmaMap.put("stack_msg", stack);
        // The browser version is the installed version code of a fixed package, looked up on each
        // error report.
        int versionCode = CommonUtils.getAppVersionCode(PureSearchContext.getAppContext(), "com.vivo.browser");
        parmaMap.put(KEY_BROWSER_VERSION, String.valueOf(versionCode));
        AnalyticsReporter.sendSingleDelayedNoLabel("00949|006", parmaMap);
    }

    /**
     * 挂件关闭
     *
     * @param after 挂件样式
     */
    public static void reportPendantClosed(Context context, String after) {
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // A closed widget is reported with its style code and is_exist_button fixed at "0".
        parmaMap.put(KEY_PENDANT_FORM, WidgetStyleUtils.getStyleCode(after));
        parmaMap.put(KEY_IS_EXIST_BUTTON, "0");
        AnalyticsReporter.sendTraceDelayedDefault("183|005|01|006", parmaMap);
    }

    public static void reportPendantStyleSwitch(Context context, String pendantStyle, int isPendantShow, boolean pendantNewStyle) {
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put(KEY_PENDANT_VERSION, String.valueOf(CommonUtils.getWidgetFlag(context)));
        parmaMap.put(KEY_SEARCH_PENDANT_VERSION, String.valueOf(CommonUtils.getSelfVersionCode(context)));
        // Only the before-style field is filled here; the current style key used by
        // reportPendantFormChange is not sent.
        parmaMap.put(KEY_PENDANT_FORM_LEFT, WidgetStyleUtils.getStyleCode(pendantStyle));
        parmaMap.put(KEY_IS_EXIST_BUTTON, String.valueOf(isPendantShow));
        parmaMap.put("ui_pendant_style", pendantNewStyle ? "2" : "1");
        AnalyticsReporter.sendTraceDelayedDefault("349|002|01|006", parmaMap);
    }
}
