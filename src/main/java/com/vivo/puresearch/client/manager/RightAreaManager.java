package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.browser.VoiceSearchManager;
import com.vivo.puresearch.client.function.FunctionClickState;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.client.utils.AiProviderUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ImageLoader;
import com.vivo.puresearch.client.utils.FlashlightController;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WeatherUtils;
import com.vivo.puresearch.client.utils.WidgetUtils;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import app.callback.BundleCallback;
import function.icon.PuresearchConfig;
import function.icon.RightFunctionIconHelper;
import app.config.DetailedActionRecord;
import app.config.RemindWordItem;
import app.config.ReportItemHolder;
import app.config.ViewState;
import app.font.RecolorManager;
import app.report.DataReportHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import app.themeicon.ThemeIconColorManager;
import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 管理桌面小组件右侧功能区域的显示
 */
public class RightAreaManager extends BaseWidgetStyleManager
        implements BundleCallback, FlashlightController.FlashlightListener {
    /**
     * Cached calendar icon for the non-old styles, drawn with the first drawCalendarIcon flag
     * false. It is reused until lastIconDay changes, and it is cleared together with the other two
     * day-icon caches.
     */
    private Bitmap dayIconBitmap;
    /**
     * Cached calendar icon drawn with the first drawCalendarIcon flag true. The old-style
     * white-background path fills it, and the black-theme path of the old style reads it.
     */
    private Bitmap dayIconWhiteBitmap;
    /**
     * Cached calendar icon for the tools widget grid, drawn by putToolsIcon with null base bitmaps
     * and the last flag true.
     */
    private Bitmap dayIconToolsBitmap;
    /**
     * Lazily created "dd" formatter shared by getDayOfMonthText and onTabBlurred. It yields the
     * two-digit day of month, for example "05".
     */
    private SimpleDateFormat dayFormat;
    /**
     * Day-of-month text that the three cached calendar bitmaps were drawn for. It is null until
     * the first calendar icon is built. Any later mismatch with today's "dd" text, for example
     * "07" against "08", drops all three caches.
     */
    private String lastIconDay;
    /**
     * Bold typeface loaded once from the app assets and kept for the life of the manager for
     * calendar icon text.
     */
    private Typeface typeface;
    /**
     * Last month sent, 1-12. It starts at 0, so the first comparison in updateCalendarFields or
     * updateCalendarIfChanged always differs.
     */
    private int calendarMonth;
    private int calendarDay;
    /**
     * Calendar.DAY_OF_WEEK value, 1 for Sunday up to 7 for Saturday, passed on to
     * CommonUtils.getWeekDayName.
     */
    private int calendarWeekday;
    /**
     * Lazily created "yyyy-MM-dd" formatter used only by resetOnNewDay to compare against the
     * stored request day.
     */
    private SimpleDateFormat dateFormat;
    /**
     * onBundleRestored writes this on a TaskExecutor thread, and updateRightRemindFunction reads
     * it. The local of the same name inside updateRightRemindFunction is a separate value taken
     * from the remind item.
     */
    private int remindType;
    /**
     * Function id that pairs with remindType; both come from the restored bundle keys
     * "key_remind_type" and "key_remind_function_id".
     */
    private int remindFunctionId;

    public RightAreaManager(WidgetHost host) {
        super(host);
        // Creates the FlashlightController singleton on the handler thread, so the caller's thread
        // does not pay for its setup.
        VHandlerThread.getInstance().post(RightAreaManager::warmUpUtils);
    }

    /**
     * Resets the not-consumed remind show count at most once per calendar day for types 2 and 6,
     * keyed on the day string persisted as the request time. For any other type nothing is stored,
     * so a later call with type 2 or 6 on the same day still sees a new day and resets.
     */
    private void resetOnNewDay(int type) {
        // Lazy init, so the formatter is built only on the first day check.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        // Uses the default time zone through new Date(), so the "day" here is the local calendar
        // day.
        String current = dateFormat.format(new Date());
        PureSearchLog.logDebug("RightAreaManager", "currentDay = " + current + " last day = "
                + BrowserDataPersistHelper.getInstance().getAieRequestTime());
        // TextUtils.equals treats a null stored value as unequal to any date string, so a first
        // run with nothing persisted counts as a new day.
        if (!TextUtils.equals(BrowserDataPersistHelper.getInstance().getAieRequestTime(), current)) {
            // Only these two types reset and record the day; other types fall through without
            // touching the stored value.
            if (type == 2 || type == 6) {
                FunctionRemindManager.getInstance().resetNotConsumeShowCount(type);
                // Saved after the reset, so if the reset throws, the day is not marked as handled
                // and the next call tries again.
                BrowserDataPersistHelper.getInstance().saveAieRequestTime(current);
            }
        }
    }

    /**
     * Writes today's month, day and weekday into the fields without sending anything. Unlike
     * updateCalendarFields, no date refresh goes to the widgets, so a later updateCalendarFields
     * on the same day sees no change and stays quiet.
     */
    private void refreshCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1 and December gives 11 + 1 = 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Sunday gives 1 and Saturday gives 7, which is the form getWeekDayName receives later.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        setCalendarMonth(month);
        setCalendarDay(day);
        setCalendarWeekday(weekday);
    }

    /**
     * Plain setter with no range check; callers in this class pass 1-12.
     */
    public void setCalendarMonth(int calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public void setCalendarDay(int calendarDay) {
        this.calendarDay = calendarDay;
    }

    public void setCalendarWeekday(int calendarWeekday) {
        this.calendarWeekday = calendarWeekday;
    }

    /**
     * Sends left and right padding for the hot-word row of the newer single-line styles. The right
     * padding switches to the general search_container_padding_right dimension when
     * needPaddingRight is true; updateFunctionArea passes true only when both function items are
     * null.
     */
    private void sendHotWordPaddingOs2(boolean needPaddingRight, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        float paddingLeft = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.os2_search_container_padding_left);
        float paddingRight;
        if (needPaddingRight) {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.search_container_padding_right);
        } else {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.os2_search_container_padding_right);
        }
        Bundle bundle = new Bundle();
        // Dimensions come back as float pixels and the cast truncates toward zero, so 12.75 px is
        // sent as 12.
        bundle.putInt("paddingLeft", (int) paddingLeft);
        bundle.putInt("paddingRight", (int) paddingRight);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_HOT_WORD_LAYOUT_PADDING, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Padding for the voice slot in the newer single-line styles. The right value switches between
     * the "right" and "right_gone" dimensions depending on whether the right-hand layout still
     * needs room.
     */
    private void sendVoiceLayoutPaddingOs2(boolean needPaddingRight, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        float paddingLeft = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.os2_voice_layout_padding_left);
        float paddingRight;
        if (needPaddingRight) {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.os2_voice_layout_padding_right);
        } else {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.os2_voice_layout_padding_right_gone);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("paddingLeft", (int) paddingLeft);
        bundle.putInt("paddingRight", (int) paddingRight);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_VOICE_LAYOUT_PADDING, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Old-style hot-word padding for the non-white backgrounds. The right padding stays 0 unless
     * needPaddingRight is set, so the title can stretch to the edge when no function icons are
     * shown.
     */
    private void sendHotWordPaddingTop(boolean needPaddingRight, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        float paddingTop = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.search_container_padding_top);
        float paddingRight = 0;
        if (needPaddingRight) {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.search_container_padding_right);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("paddingTop", (int) paddingTop);
        bundle.putInt("paddingRight", (int) paddingRight);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_HOT_WORD_LAYOUT_PADDING, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Old-style voice layout padding. When the right area needs room, the scan layout's right
     * padding dimension is reused as the voice layout's right padding.
     */
    private void sendVoiceLayoutPadding(boolean needPaddingRight, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        float paddingLeft = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.voice_layout_padding_left);
        float paddingRight;
        if (needPaddingRight) {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.scan_layout_padding_right);
        } else {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.voice_layout_padding_right);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("paddingLeft", (int) paddingLeft);
        bundle.putInt("paddingRight", (int) paddingRight);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_VOICE_LAYOUT_PADDING, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * White-background variant of the old-style hot-word padding. It sends top, bottom and
     * optional right padding in one bundle to the same remote method as sendHotWordPaddingTop.
     */
    private void sendWhiteSearchPadding(boolean needPaddingRight, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        float paddingTop = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.white_search_container_padding_top);
        float paddingBottom = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.white_search_container_padding_bottom);
        float paddingRight = 0;
        if (needPaddingRight) {
            paddingRight = PureSearchContext.getAppContext().getResources().getDimension(R.dimen.search_container_padding_right);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("paddingTop", (int) paddingTop);
        bundle.putInt("paddingRight", (int) paddingRight);
        bundle.putInt("paddingBottom", (int) paddingBottom);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_HOT_WORD_LAYOUT_PADDING, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Fills the four-column A tools widget remind row: the first three items supply the texts and
     * icons, and the fourth supplies the highlighted remind cell's background, icon and name. It
     * returns silently when fewer than four items are left after sorting.
     */
    private void sendToolsWidgetRemind(HotWordsInfo hotWordsInfo, List<FunctionConfigItem> functions, DetailedActionRecord detailedActionRecord) {
        // The list is reordered so the remind item lands last, which is what makes index 3 the
        // remind cell below.
        functions = ToolsWidgetFunctionManger.getInstance().sortRemindLast(functions);
        // Guards the fixed get(0..3) calls; with three or fewer items the remind row is not
        // updated at all.
        if (functions.size() < 4) {
            return;
        }
        Bundle bundle = new Bundle();
        FunctionConfigItem item1 = functions.get(0);
        FunctionConfigItem item2 = functions.get(1);
        FunctionConfigItem item3 = functions.get(2);
        bundle.putString("firstToolsWidgetFunctionRemindText", getFunctionDisplayText(hotWordsInfo, item1));
        bundle.putString("secondToolsWidgetFunctionRemindText", getFunctionDisplayText(hotWordsInfo, item2));
        bundle.putString("thirdToolsWidgetFunctionRemindText", getFunctionDisplayText(hotWordsInfo, item3));

        putToolsIcon(bundle, item1, "firstToolsWidgetFunctionRemindIcon", "firstToolsWidgetFunctionRemindIconRes");
        putToolsIcon(bundle, item2, "secondToolsWidgetFunctionRemindIcon", "secondToolsWidgetFunctionRemindIconRes");
        putToolsIcon(bundle, item3, "thirdToolsWidgetFunctionRemindIcon", "thirdToolsWidgetFunctionRemindIconRes");

        FunctionConfigItem item4 = functions.get(3);
        // The background colour goes out as its own remote call before the icon and name bundle of
        // the same widget.
        sendRemindFunctionBg(item4.getRemindColor(), detailedActionRecord.getActionId(), detailedActionRecord.getDataItem());
        bundle.putParcelable("remindFunctionIconBitmap",
                RightFunctionIconHelper.getBitmap(PureSearchContext.getAppContext(), item4, 4, 0));
        String funName = item4.getFunName();
        // When CommonUtils.isFeatureEnabled is true, the name is passed through CommonUtils name
        // formatting before display; otherwise the raw function name is shown.
        if (CommonUtils.isFeatureEnabled(PureSearchContext.getAppContext())) {
            funName = CommonUtils.formatWechatName(PureSearchContext.getAppContext(), funName);
        }
        bundle.putString("remindFunctionNameText", funName);
        // The remind name colour is fixed to the white clock font colour and does not follow the
        // widget theme.
        int color = PureSearchContext.getAppContext().getResources().getColor(R.color.clock_font_white_color, null);
        bundle.putInt("remindFunctionNameTextColor", color);
        notifyStyleWithIds(RemoteMethod.UPDATE_42A_TOOLS_WIDGET_FUNCTION_REMIND, bundle, new int[]{detailedActionRecord.getActionId()},
                detailedActionRecord.getDataItem());
    }

    /**
     * Stores today's date in the fields only when it differs from the stored one, and sends
     * nothing. The "activeCalendar" request uses it. Any exception from Calendar is logged, and
     * the old values are kept.
     */
    private void updateCalendarIfChanged() {
        try {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            if (month != calendarMonth || day != calendarDay || weekday != calendarWeekday) {
                setCalendarMonth(month);
                setCalendarDay(day);
                setCalendarWeekday(weekday);
            }
        } catch (Exception exception) {
            PureSearchLog.logErrorWithException("RightAreaManager", "updateCalendarData error", exception);
        }
    }

    /**
     * Picks the drawable for a default (built-in) function item. Default type 0 is the voice-style
     * icon and anything else the scan-style icon. The newer styles get a fixed white resource,
     * while the old style defers to the theme-aware resolvers, which return 0 once
     * shouldRefreshWidget is true for that widget.
     */
    private int resolveIconRes(int viewId, FunctionConfigItem functionConfigItem, int appWidgetId, String colorType, boolean isBlackTheme,
                               OriginOsWidgetStyle originOsWidgetStyle, boolean isNormal) {
        int resId = 0;
        if (functionConfigItem.getDefaultType() == 0) {
            if (originOsWidgetStyle != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                resId = R.drawable.ic_jovi_white;
            } else {
                resId = resolveJoviOldStyleRes(viewId, appWidgetId, colorType, isBlackTheme, isNormal);
            }
        } else {
            if (originOsWidgetStyle != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                resId = R.drawable.ic_scan_white_os1;
            } else {
                resId = resolveScanOldStyleRes(viewId, appWidgetId, colorType, isBlackTheme, isNormal);
            }
        }
        return resId;
    }

    /**
     * Tells one widget whether it is in remind style: any non-zero state from
     * FunctionRemindManager for this style enum counts as remind style.
     */
    private void sendRemindStyle(int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        int remindType =
                FunctionRemindManager.getInstance().getStyleStateByEnum(originOsWidgetStyle);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRemindStyle", remindType != 0);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_SHOW_REMIND_STYLE, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Redraws the single-line right-area icons after a torch change, but only when it could
     * matter. It returns when both remind items are null, and also when both exist and neither is
     * a style-eight item. With one item missing it still redraws, for example a style-eight left
     * item and a null right item.
     */
    private void updateFlashLightIcons(OriginOsWidgetStyle originOsWidgetStyle, int[] widgetIds) {
        FunctionConfigItem leftFunctionItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem rightFunctionItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        if (leftFunctionItem == null && rightFunctionItem == null) {
            return;
        }
        if (leftFunctionItem != null && rightFunctionItem != null
                && !CommonUtils.isStyleEight(leftFunctionItem.getExtraProcess())
                && !CommonUtils.isStyleEight(rightFunctionItem.getExtraProcess())) {
            return;
        }
        updateRightAreaIcons(originOsWidgetStyle, widgetIds, leftFunctionItem, rightFunctionItem);
    }

    /**
     * Four-column B counterpart of the remind cell in sendToolsWidgetRemind. It sends background,
     * icon, name and a fixed white name colour for the given item, without the name formatting
     * step.
     */
    private void sendRemindFunction42B(FunctionConfigItem functionItem, DetailedActionRecord detailedActionRecord) {
        sendRemindFunctionBg(functionItem.getRemindColor(), detailedActionRecord.getActionId(), detailedActionRecord.getDataItem());
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindFunctionIconBitmap",
                RightFunctionIconHelper.getBitmap(PureSearchContext.getAppContext(), functionItem, 4, 0));
        bundle.putString("remindFunctionNameText", functionItem.getFunName());
        int color = PureSearchContext.getAppContext().getResources().getColor(R.color.clock_font_white_color, null);
        bundle.putInt("remindFunctionNameTextColor", color);
        notifyStyleWithIds(RemoteMethod.UPDATE_42B_TOOLS_WIDGET_FUNCTION_REMIND, bundle, new int[]{detailedActionRecord.getActionId()},
                detailedActionRecord.getDataItem());
    }

    /**
     * Fills the lower-left weather block in one of three states. With weather data it shows the
     * icon and "name temperature" text. With no weather and no stored "locationInfo" it shows only
     * the no-location view. With a location but no weather it shows the placeholder cloudy icon,
     * keeps the temperature INVISIBLE so it still takes space, and shows the date.
     */
    private void sendLeftBottomWeather(HotWordsInfo hotWordsInfo, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        Bundle bundle = new Bundle();
        String noDataInfo = PureSearchContext.getAppContext().getString(R.string.no_data);
        String cname = ConfigManager.getInstance().getConfig("locationInfo", "");
        // A missing or empty "locationInfo" config value is treated as no location for weather.
        boolean isLocationWeatherFalse = TextUtils.isEmpty(cname);

        if (hotWordsInfo != null && hotWordsInfo.pendantWeather != null) {
            bundle.putInt("leftBottomNoWeatherLocationVisible", View.GONE);
            bundle.putInt("leftBottomWeatherIconVisible", View.VISIBLE);
            bundle.putInt("leftBottomWeatherTemperatureVisible", View.VISIBLE);
            bundle.putInt("leftBottomWeatherDateVisible", View.VISIBLE);
            int i = hotWordsInfo.pendantWeather.getIconCode();
            String temperature = "";
            // Temperature is the raw value followed by the centigrade_symbol string. An empty
            // temperature leaves "", so the text is just the weather name plus a separator, which
            // the trim below removes.
            if (!TextUtils.isEmpty(hotWordsInfo.pendantWeather.getTemperature())) {
                temperature = hotWordsInfo.pendantWeather.getTemperature() +
                        PureSearchContext.getAppContext().getString(R.string.centigrade_symbol);
            }
            String weatherData = CommonUtils.getWeatherName(PureSearchContext.getAppContext(), i);
            // The separator depends on CommonUtils.isFeatureEnabled: a line break puts the
            // temperature under the name, and a space keeps both on one line.
            if (CommonUtils.isFeatureEnabled(PureSearchContext.getAppContext())) {
                weatherData += "\n";
            } else {
                weatherData += " ";
            }
            weatherData += temperature;
            // trim() drops the trailing separator when the temperature part is empty, for example
            // "Cloudy " becomes "Cloudy".
            bundle.putString("leftBottomWeatherTemperatureText", weatherData.trim());

            // WeatherUtils.bottomIcon is a shared static bitmap that may still be null. In that
            // case the cloudy drawable resource id is sent instead of a bitmap.
            Bitmap tempWeatherBitmap = WeatherUtils.bottomIcon;
            if (tempWeatherBitmap != null) {
                bundle.putParcelable("leftBottomWeatherIconBitmap", tempWeatherBitmap);
            } else {
                bundle.putInt("leftBottomWeatherIconRes", R.drawable.ic_weather_bottom_cloudy);
            }
        } else if (isLocationWeatherFalse) {
            bundle.putInt("leftBottomNoWeatherLocationVisible", View.VISIBLE);
            bundle.putInt("leftBottomWeatherIconVisible", View.GONE);
            bundle.putInt("leftBottomWeatherTemperatureVisible", View.GONE);
            bundle.putInt("leftBottomWeatherDateVisible", View.GONE);
        } else {
            bundle.putInt("leftBottomWeatherIconRes", R.drawable.ic_weather_bottom_cloudy);
            bundle.putInt("leftBottomNoWeatherLocationVisible", View.GONE);
            bundle.putInt("leftBottomWeatherIconVisible", View.VISIBLE);
            bundle.putInt("leftBottomWeatherTemperatureVisible", View.INVISIBLE);
            bundle.putInt("leftBottomWeatherDateVisible", View.VISIBLE);
        }
        // The date block is sent before the weather bundle, unforced and without widget ids, using
        // whatever calendar fields are currently stored.
        sendShortcutWeatherDate(originOsWidgetStyle, false);
        notifyStyleWithIds(RemoteMethod.UPDATE_LEFT_BOTTOM_WEATHER_AREA, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Tells the widget whether VoiceSearchManager reports the voice search entry as supported, so
     * the widget side can adjust the voice icon for this one widget id.
     */
    private void sendJoviVoiceSupport(DetailedActionRecord detailedActionRecord) {
        Bundle bundle = new Bundle();
        boolean isSupport = VoiceSearchManager.getInstance(PureSearchContext.getAppContext()).isJoviVoiceSearchSupported();
        bundle.putBoolean("isSupportJoviVoiceSearch", isSupport);
        notifyStyleWithIds(RemoteMethod.UPDATE_NEW_STYLE_JOVI_ICON, bundle, new int[]{detailedActionRecord.getActionId()},
                detailedActionRecord.getDataItem());
    }

    /**
     * Recomputes the right-area icons for every given widget id of one style. Each id gets its
     * layout style name and its black UI text, defaulting to "white_no_shadow", and the items are
     * mapped to the voice and scan slots. The slot mapping depends on the style and on which item
     * is a remind item; one forced SAFETY_UPDATE then covers all ids.
     */
    private void updateRightAreaIcons(OriginOsWidgetStyle originOsWidgetStyle, int[] widgetIds,
                                      FunctionConfigItem leftFunctionItem,
                                      FunctionConfigItem rightFunctionItem) {
        //红点提示位置对应调整  扫一扫在右边 语音在左边
        SparseArray<String> sparseArray = PureSearchBaseWidgetProvider.getBlackUITexts();
        // The items passed in are shared by every widget in the loop; only theme strings vary per
        // id.
        int length = widgetIds.length;
        for (int i = 0; i < length; i++) {
            int widgetId = widgetIds[i];
            String colorType = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, originOsWidgetStyle);
            // Widgets without an entry in the black UI text map fall back to "white_no_shadow",
            // which ThemeChecker then treats as the light variant.
            String blackType = sparseArray.get(widgetId, "white_no_shadow");
            FunctionConfigItem item1 = leftFunctionItem;
            FunctionConfigItem item2 = rightFunctionItem;
            boolean isReverse = false;

            // In the one-line two-column style, a left remind item is not drawn in the voice slot;
            // the right item takes its place, and isReverse selects the right-hand bitmaps.
            if (originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_TWO_COL
                    && (item1 != null && item1.isRemindItem())) {
                PureSearchLog.logDebug("RightAreaManager", "updateRightAreaIcon leftItem = rightItem");
                isReverse = true;
                // After this both locals refer to the right item. If that item is null, the
                // isReverse branch below runs with a null item1, and sendRightAreaIcon then only
                // hides the voice layout.
                item1 = item2;
            }

            // Left slot empty but right filled in the two-column style: the scan layout is hidden
            // by passing a null item, and the right item is drawn into the voice slot instead.
            if (item1 == null && item2 != null && originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_TWO_COL) {
                sendRightAreaIcon(null, item2, false, null, null, null, widgetId,
                        blackType, colorType, originOsWidgetStyle, R.id.search_scan, null, null);
                sendRightAreaIcon(item2, null, true, RightFunctionIconHelper.rightWhiteIcon, RightFunctionIconHelper.rightBlackIcon, null, widgetId,
                        blackType, colorType, originOsWidgetStyle, R.id.search_voice, RightFunctionIconHelper.rightActiveWhiteIcon, RightFunctionIconHelper.rightActiveBlackIcon);
            } else if (isReverse) {
                // The same white bitmap is passed as both the white and the black variant, and
                // likewise for the active bitmap, so the reversed icon looks the same in light and
                // dark themes.
                Bitmap bitmap = RightFunctionIconHelper.rightWhiteIcon;
                Bitmap activeBitmap = RightFunctionIconHelper.rightActiveWhiteIcon;
                sendRightAreaIcon(item1, item2, true, bitmap, bitmap, null, widgetId,
                        blackType, colorType, originOsWidgetStyle, R.id.search_voice, activeBitmap, activeBitmap);
            } else {
                // Normal layout: the left item goes to the voice slot and the right item to the
                // scan slot. Each is drawn only when present, and the other item is passed as its
                // partner for the scan/voice pairing checks.
                if (item1 != null) {
                    sendRightAreaIcon(item1, item2, true, RightFunctionIconHelper.leftWhiteIcon, RightFunctionIconHelper.leftBlackIcon, null, widgetId, blackType,
                            colorType, originOsWidgetStyle, R.id.search_voice, RightFunctionIconHelper.leftActiveWhiteIcon, RightFunctionIconHelper.leftActiveBlackIcon);
                }
                if (item2 != null) {
                    sendRightAreaIcon(item2, item1, false, RightFunctionIconHelper.rightWhiteIcon, RightFunctionIconHelper.rightBlackIcon, null, widgetId, blackType,
                            colorType, originOsWidgetStyle, R.id.search_scan, RightFunctionIconHelper.rightActiveWhiteIcon, RightFunctionIconHelper.rightActiveBlackIcon);
                }
            }
        }
        // An empty forced SAFETY_UPDATE is sent once for the whole id array after all the
        // per-widget sends.
        notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), widgetIds, originOsWidgetStyle);
    }

    /**
     * 首页 右边图标的展示
     */
    private void sendRightAreaIcon(FunctionConfigItem item1, FunctionConfigItem item2,
                                   boolean isVoice, Bitmap whiteBitmap, Bitmap blackBitmap,
                                   HotWordsInfo hotWordsInfo, int widgetId, String blackType,
                                   String colorType, OriginOsWidgetStyle originOsWidgetStyle, int viewId, Bitmap activeBitmapWhite,
                                   Bitmap activeBitmapBlack) {
        // Draws one slot and sets its layout visibility. The visibility starts at GONE and becomes
        // VISIBLE only when item1 is present and usable: a scan item (dpLinkType 10) needs VTouch
        // support, an item whose isJovi() is true needs some voice search support, and any other
        // item is shown. The icon bundle is still sent for a scan item on a device without VTouch,
        // but its layout stays GONE.
        RemoteMethod method = isVoice ? RemoteMethod.UPDATE_RIGHT_VOICE_LAYOUT_VISIBILITY :
                RemoteMethod.UPDATE_RIGHT_SCAN_LAYOUT_VISIBILITY;
        int visibility = View.GONE;

        if (item1 != null) {
            // isNormal is fixed to false here, so the white-background branches in
            // buildRightFunctionIcon depend only on the colour type string. widgetId is passed
            // twice: once as the target and once as the id for the style lookup.
            buildRightFunctionIcon(item1, item2, whiteBitmap, blackBitmap,
                    hotWordsInfo, widgetId, ThemeChecker.isBlackTheme(blackType), colorType, originOsWidgetStyle,
                    viewId, false, activeBitmapWhite, activeBitmapBlack, widgetId);

            if (item1.getDpLinkType() == 10) {
                //扫一扫
                boolean showLayout = VTouchScanHelper.isSupportVTouch(PureSearchContext.getAppContext());
                if (showLayout) {
                    visibility = View.VISIBLE;
                }
            } else {
                // Only items whose isJovi() is true depend on voice search support; every other
                // non-scan item is shown.
                boolean showLayout = !item1.isJovi()
                        || VoiceSearchManager.getInstance(PureSearchContext.getAppContext()).isAnyVoiceSearchSupported();
                if (showLayout) {
                    visibility = View.VISIBLE;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("rightAreaLayoutVisibility", visibility);
        notifyStyleWithIds(method, bundle, new int[]{widgetId}, originOsWidgetStyle);
    }

    /**
     * Works out either a drawable id or a bitmap for one right-area slot and sends it to the slot
     * given by viewId. Non-default items go through weather, calendar, speed-up and generic bitmap
     * paths; default items use theme resources. The bundle then gets wider-icon bitmaps, click or
     * torch state with active bitmaps, the widget style name and a description. bitmap1 is the
     * white and bitmap2 the black variant in every call from this class; a viewId other than the
     * three checked at the end sends nothing.
     */
    private void buildRightFunctionIcon(FunctionConfigItem item1, FunctionConfigItem item2,
                                        Bitmap bitmap1, Bitmap bitmap2, HotWordsInfo hotWordsInfo,
                                        int widgetId, boolean isBlackTheme, String colorType,
                                        OriginOsWidgetStyle originOsWidgetStyle, int viewId, boolean isNormal,
                                        Bitmap activeBitmapWhite, Bitmap activeBitmapBlack, int id) {
        PureSearchLog.logDebug("RightAreaManager", "updateRightFunctionIcon osWidgetStyle " + originOsWidgetStyle);
        int resId = R.drawable.global_theme_scan_white;
        Bitmap bitmap = null;
        boolean isClickState = false;

        if (!item1.isDefault()) {
            String dpLink = item1.getDpLink();
            // Weather-search items show the current weather icon by code when HotWordsInfo has
            // weather, or a generic weather icon when it does not.
            if (CommonUtils.isWeatherSearchUrl(dpLink)) {
                if (hotWordsInfo != null && hotWordsInfo.pendantWeather != null) {
                    // Only the old style and the one-line four/five-column styles pick a dark or
                    // light weather icon; every other style asks for the light set with false.
                    if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE
                            || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                            || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
                        // On a white background, the dark/light choice follows !isModeOne()
                        // instead of the per-widget black theme flag.
                        if (TextUtils.equals("app_widget_white_background_style", colorType) && !isNormal) {
                            String picId = CommonUtils.getWeatherIconName(hotWordsInfo.pendantWeather.getIconCode(), !ToolsWidgetFunctionManger.getInstance().isModeOne());
                            // getIdentifier returns 0 when no drawable has that name, which is why
                            // the result is checked for <= 0 and replaced by the first weather
                            // icon of the matching set.
                            resId = PureSearchContext.getAppContext().getResources().getIdentifier(picId, "drawable", PureSearchContext.getAppContext().getPackageName());
                            PureSearchLog.logDebug("RightAreaManager", "pure search weather picId:" + picId + " resId:" + resId);
                            if (resId <= 0) {
                                // isModeOne() true falls back to the light icon and false to the
                                // black one, matching the !isModeOne() flag passed to
                                // getWeatherIconName above.
                                if (ToolsWidgetFunctionManger.getInstance().isModeOne()) {
                                    resId = R.drawable.ic_weather_01;
                                } else {
                                    resId = R.drawable.ic_weather_black_01;
                                }
                            }
                        } else {
                            String picId = CommonUtils.getWeatherIconName(hotWordsInfo.pendantWeather.getIconCode(), isBlackTheme);
                            resId = PureSearchContext.getAppContext().getResources().getIdentifier(picId, "drawable", PureSearchContext.getAppContext().getPackageName());
                            PureSearchLog.logDebug("RightAreaManager", "pure search weather picId:" + picId + " resId:" + resId);
                            if (resId <= 0) {
                                if (isBlackTheme) {
                                    resId = R.drawable.ic_weather_black_01;
                                } else {
                                    resId = R.drawable.ic_weather_01;
                                }
                            }
                        }
                    } else {
                        // Styles outside the three theme-aware ones get the light icon name, with
                        // the light first weather icon as the fallback.
                        String picId = CommonUtils.getWeatherIconName(hotWordsInfo.pendantWeather.getIconCode(), false);
                        resId = PureSearchContext.getAppContext().getResources().getIdentifier(picId, "drawable", PureSearchContext.getAppContext().getPackageName());
                        PureSearchLog.logDebug("RightAreaManager", "pure search weather picId:" + picId + " resId:" + resId);
                        if (resId <= 0) {
                            resId = R.drawable.ic_weather_01;
                        }
                    }
                } else {
                    // Without weather data these styles still choose between the black and light
                    // first weather icons, using the same white-background rule as above.
                    if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE
                            || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                            || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
                        // && binds tighter than ?:, so the condition reads (white background and
                        // not normal); when it holds the result is !isModeOne(), otherwise
                        // isBlackTheme.
                        boolean isSystemTheme = TextUtils.equals(
                                "app_widget_white_background_style", colorType) && !isNormal ? !ToolsWidgetFunctionManger.getInstance().isModeOne() :
                                isBlackTheme;
                        if (isSystemTheme) {
                            resId = R.drawable.ic_weather_black_01;
                        } else {
                            resId = R.drawable.ic_weather_01;
                        }
                    } else {
                        resId = R.drawable.ic_weather_01;
                    }
                }
            } else if (item1.getExtraProcess() == 1) {
                // Calendar items (extraProcess 1) are drawn as bitmaps showing today's day number,
                // so resId is set to 0 at the end of this branch.
                String nowDay = getDayOfMonthText();
                // Loaded once and reused by both this method and putToolsIcon, since both share
                // the same field.
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(PureSearchContext.getAppContext().getAssets(),
                            "font/vivo-Bold.otf");
                }
                // An empty day string leaves the caches as they are instead of clearing them.
                if (!TextUtils.isEmpty(nowDay)) {
                    // A day change clears all three cached calendar bitmaps at once, for example
                    // lastIconDay "07" against today's "08". Each is then redrawn lazily the next
                    // time it is needed.
                    boolean isDiffer = !TextUtils.equals(lastIconDay, nowDay);
                    if (isDiffer) {
                        dayIconBitmap = null;
                        dayIconWhiteBitmap = null;
                        dayIconToolsBitmap = null;
                        lastIconDay = nowDay;
                    }
                }
                //新样式
                if (originOsWidgetStyle != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                    if (dayIconBitmap == null) {
                        dayIconBitmap = CommonUtils.drawCalendarIcon(PureSearchContext.getAppContext(),
                                false, nowDay, bitmap1, bitmap2, typeface,
                                false);
                    }
                    bitmap = dayIconBitmap;
                } else {//老样式
                    // Old style on a white background uses the white cached bitmap regardless of
                    // the theme flag.
                    if (TextUtils.equals(
                            "app_widget_white_background_style", colorType) && !isNormal) {
                        if (dayIconWhiteBitmap == null) {
                            dayIconWhiteBitmap = CommonUtils.drawCalendarIcon(PureSearchContext.getAppContext(),
                                    true, nowDay, bitmap1, bitmap2,
                                    typeface, false);
                        }
                        bitmap = dayIconWhiteBitmap;
                    } else {
                        // Otherwise the black theme reads the white cache and the light theme the
                        // normal cache. A cache that is still null is drawn here but not stored,
                        // so it is redrawn on each call until another path fills the field.
                        bitmap = isBlackTheme ? dayIconWhiteBitmap : dayIconBitmap;
                        if (bitmap == null) {
                            bitmap = CommonUtils.drawCalendarIcon(PureSearchContext.getAppContext(), isBlackTheme,
                                    nowDay, bitmap1, bitmap2, typeface, false);
                        }
                    }
                }
                // 0 tells the receiver to use the bitmap in "rightAreaBitmap" instead of a
                // resource.
                resId = 0;
            } else if (CommonUtils.isSpeedUpUri(dpLink)) {
                // Speed-up items get a dark or light drawable only in the old style; all other
                // styles use the light one.
                if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                    boolean isSystemTheme = (TextUtils.equals(
                            "app_widget_white_background_style", colorType)) && !isNormal ? !ToolsWidgetFunctionManger.getInstance().isModeOne() : isBlackTheme;
                    if (isSystemTheme) {
                        resId = R.drawable.ic_speed_up_black;
                    } else {
                        resId = R.drawable.ic_speed_up_white;
                    }
                } else {
                    resId = R.drawable.ic_speed_up_white;
                }
            } else {
                if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE
                        || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                        || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
                    // When shouldRefreshWidget is true for this widget and the pair is exactly one
                    // scan item plus one item whose isJovi() is true, the fixed global theme
                    // resources replace the downloaded bitmaps.
                    if (AppWidgetStyleManager.getInstance().shouldRefreshWidget(widgetId)) {
                        if (item1.getDpLinkType() == 10 && item2 != null && item2.isJovi()) {//item1是扫一扫
                            if (isBlackTheme) {
                                resId = R.drawable.global_theme_scan_black;
                            } else {
                                resId = R.drawable.global_theme_scan_white;
                            }
                        } else if (item1.isJovi() && item2 != null && item2.getDpLinkType() == 10) {//item1是语音
                            if (isBlackTheme) {
                                resId = R.drawable.global_theme_voice_black;
                            } else {
                                resId = R.drawable.global_theme_voice_white;
                            }
                        } else {
                            // Any other pairing uses the downloaded bitmaps chosen by the black
                            // theme flag, with resId cleared so the bitmap is used.
                            if (isBlackTheme) {
                                bitmap = bitmap2;
                            } else {
                                bitmap = bitmap1;
                            }
                            resId = 0;
                        }
                    } else {
                        // Without the refresh flag, the white-background rule picks between
                        // bitmap2 and bitmap1 in the same way as the weather and speed-up
                        // branches.
                        boolean isSystemTheme = TextUtils.equals(colorType, "app_widget_white_background_style") && !isNormal ? !ToolsWidgetFunctionManger.getInstance().isModeOne() : isBlackTheme;
                        if (isSystemTheme) {
                            bitmap = bitmap2;
                        } else {
                            bitmap = bitmap1;
                        }
                        resId = 0;
                    }
                } else {
                    // Styles outside the three theme-aware ones get bitmap2 unconditionally.
                    bitmap = bitmap2;
                    resId = 0;
                }
            }
        } else {
            // Default items: without the refresh flag the resolvers decide, and they may return 0
            // for the old style; with it, global theme scan or voice resources are chosen.
            if (!AppWidgetStyleManager.getInstance().shouldRefreshWidget(widgetId)) {
                resId = resolveIconRes(viewId, item1, widgetId, colorType, isBlackTheme,
                        originOsWidgetStyle, isNormal);
            } else {
                // Same pairing rule as for non-default items: scan next to a voice item gets the
                // scan resource, and the reverse gets the voice resource.
                if (item1.getDpLinkType() == 10 && item2 != null && item2.isJovi()) {//item1是扫一扫
                    if (isBlackTheme) {
                        resId = R.drawable.global_theme_scan_black;
                    } else {
                        resId = R.drawable.global_theme_scan_white;
                    }
                } else if (item1.isJovi() && item2 != null && item2.getDpLinkType() == 10) {//item1是语音
                    if (isBlackTheme) {
                        resId = R.drawable.global_theme_voice_black;
                    } else {
                        resId = R.drawable.global_theme_voice_white;
                    }
                } else if (item1.getDefaultType() == 10) {
                    if (isBlackTheme) {
                        resId = R.drawable.global_theme_scan_black;
                    } else {
                        resId = R.drawable.global_theme_scan_white;
                    }
                } else {
                    if (isBlackTheme) {
                        resId = R.drawable.global_theme_voice_black;
                    } else {
                        resId = R.drawable.global_theme_voice_white;
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        // The bitmap key is set only when a bitmap was chosen, so a resource-only update carries
        // just "rightAreaResId".
        if (bitmap != null) {
            bundle.putParcelable("rightAreaBitmap", bitmap);
        }
        // Items flagged as wider get both raw variants so the widget side can pick one for its own
        // theme.
        if (item1.isWiderIconItem()) {
            bundle.putParcelable("rightAreaWiderWhiteBitmap", bitmap1);
            bundle.putParcelable("rightAreaWiderBLACKBitmap", bitmap2);
        }
        // The torch state is read once; it drives the style-eight click state and is also sent on
        // its own as "flashLightOpenStatus".
        boolean isFlasShing = FlashlightController.getInstance().isTorchOn();
        boolean isClicked = FunctionClickState.isClicked(item1.getId());
        // For style-eight items the lit state follows the torch, not the stored click record.
        if (CommonUtils.isStyleEight(item1.getExtraProcess())) {
            isClicked = isFlasShing;
        }
        // A slot is put into click state only when the caller supplied at least one active bitmap.
        // The two-column case that passes null active bitmaps therefore never shows an active icon
        // even if the item was clicked.
        if (activeBitmapWhite != null || activeBitmapBlack != null) {
            isClickState = isClicked;
        }

        PureSearchLog.logDebug("RightAreaManager", "updateRightFunctionIcon" + item1.getFunName()
                + " isClickedState:" + isClickState);

        // A missing active variant falls back to the normal bitmap of the same colour, so both
        // active keys are filled whenever click state is on.
        if (isClickState) {
            if (activeBitmapBlack == null) {
                activeBitmapBlack = bitmap2;
            }
            if (activeBitmapWhite == null) {
                activeBitmapWhite = bitmap1;
            }

            bundle.putParcelable("rightIconActiveWhite", activeBitmapWhite);
            bundle.putParcelable("rightIconActiveBlack", activeBitmapBlack);
        }
        // The style is looked up with id, not widgetId; every caller in this class passes the same
        // value for both.
        String styleName = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(PureSearchContext.getAppContext(),
                id, originOsWidgetStyle);
        bundle.putString("key_bundle_widget_style", styleName);
        bundle.putBoolean("is_click_state", isClickState);
        bundle.putBoolean("flashLightOpenStatus", isFlasShing);
        bundle.putInt("rightAreaResId", resId);
        // The description is the display form of the name and is skipped for an empty name, so the
        // receiver keeps its previous text in that case.
        if (!TextUtils.isEmpty(item1.getFunName())) {
            bundle.putString("rightAreaDesc", item1.getFunNameForDisplay(PureSearchContext.getAppContext()));
        }
        // The viewId picks the remote method, and the voice and scan slots also carry the item
        // itself under different keys.
        if (viewId == R.id.right_remind_function_icon) {
            notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_REMIND_ICON, bundle, new int[]{widgetId}, originOsWidgetStyle);
        } else if (viewId == R.id.search_voice) {
            bundle.putSerializable("rightAreaFirstConfigItem", item1);
            notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_VOICE_ICON, bundle, new int[]{widgetId}, originOsWidgetStyle);
        } else if (viewId == R.id.search_scan) {
            bundle.putSerializable("rightAreaSecondConfigItem", item1);
            notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_SCAN_ICON, bundle, new int[]{widgetId}, originOsWidgetStyle);
        }
    }

    /**
     * Downloads the active (clicked) icon for one slot. colorType 5 takes the white active URL and
     * any other value the black one, and an empty URL skips the download. On success the bitmap is
     * kept only if the slot still holds an item with the same name; it is saved to file on the
     * handler thread and set as the in-memory active icon. No redraw is requested here, unlike
     * downloadIcon.
     */
    private void downloadActiveBitmap(final FunctionConfigItem functionItem, final int position,
                                      final int colorType) {
        if (functionItem == null) {
            return;
        }
        String activeIcon;
        if (colorType == 5) {
            activeIcon = functionItem.getWhiteActiveIcon();
        } else {
            activeIcon = functionItem.getBlackActiveIcon();
        }

        PureSearchLog.logDebug("RightAreaManager", "downloadActiveBitmap, item: " +
                functionItem.getFunName() + " ,position: " + position + " ,colorType: " +
                colorType);

        if (TextUtils.isEmpty(activeIcon)) {
            return;
        }

        // The name is captured at request time so the callback can tell whether the item was
        // replaced while the download ran.
        final String funName = functionItem.getFunName();
        ImageLoader.downloadIcon(PureSearchContext.getAppContext(), activeIcon,
                new ImageLoader.ImageLoadCallback() {
                    @Override
                    public boolean onSuccess(final Bitmap bitmap) {
                        if (bitmap == null) {
                            return false;
                        }

                        PureSearchLog.logDebug("RightAreaManager", "downloadActiveBitmap, success, item: " +
                                functionItem.getFunName() + " ,position: " + position + " ,colorType: " +
                                colorType);

                        FunctionConfigItem currentItem;
                        // Position 1 maps to the left (first) item and any other value to the
                        // right (second) item.
                        if (position == 1) {
                            currentItem = getLeftFunctionItem();
                        } else {
                            currentItem = getRightFunctionItem();
                        }
                        // Names are compared, not instances. A download that finishes after the
                        // user switched to a different function is logged and dropped.
                        boolean isEqual = (currentItem != null && TextUtils.equals(currentItem.getFunName(), funName));
                        if (isEqual) { //防止旧值
                            //图片存于文件
                            VHandlerThread.getInstance().post(() ->
                                    RightFunctionIconHelper.saveBitmapToWidgetFile(PureSearchContext.getAppContext(), bitmap,
                                            functionItem, colorType));
                            RightFunctionIconHelper.setActiveIcon(bitmap, position, colorType);
                            return false;
                        }
                        PureSearchLog.logError("RightAreaManager", "abandon old item, current: " +
                                (currentItem != null ? currentItem.getFunName() : "null"));
                        return false;
                    }

                    @Override
                    public void onFail() {
                        PureSearchLog.logDebug("RightAreaManager", "downloadBitmap, fail, item: " +
                                functionItem.getFunName() + " ,position: " + position + " ,colorType: " +
                                colorType);
                    }
                });
    }

    /**
     * Old-style scan icon for a default item. It returns 0 when shouldRefreshWidget is true, which
     * leaves the caller with no resource. On a white background (and not normal) it returns the
     * black scan icon regardless of the theme flag.
     */
    private int resolveScanOldStyleRes(int viewId, int appWidgetId, String colorType,
                                       boolean isBlackTheme, boolean isNormal) {
        if (!AppWidgetStyleManager.getInstance().shouldRefreshWidget(appWidgetId)) {
            if ((TextUtils.equals(
                    "app_widget_white_background_style", colorType)) && !isNormal) {
                return R.drawable.ic_scan_black_os1;
            }
            return isBlackTheme ? R.drawable.ic_scan_black_os1 : R.drawable.ic_scan_white_os1;
        }
        return 0;
    }

    /**
     * Downloads the normal icon for one slot. colorType 1 takes the white URL and any other value
     * the black one. Empty URLs and ask-AI items are skipped. A successful download for a
     * still-current item is saved to file, stored with setIcon and followed by an
     * "updateAllRemoteViews" request so every widget redraws with the new bitmap.
     */
    private void downloadIcon(final FunctionConfigItem functionItem, final int position, final int colorType) {
        if (functionItem == null) {
            return;
        }
        String whiteIcon;
        if (colorType == 1) {
            whiteIcon = functionItem.getWhiteIcon();
        } else {
            whiteIcon = functionItem.getBlackIcon();
        }

        PureSearchLog.logDebug("RightAreaManager", "downloadBitmap, item: " +
                functionItem.getFunName() + " ,position: " + position + " ,colorType: " +
                colorType);

        if (TextUtils.isEmpty(whiteIcon)) {
            return;
        }

        // Ask-AI items return here after the URL check, so they never start a download even when
        // an icon URL is present.
        if (functionItem.isAskAiItem()) {
            return;
        }
        final String funName = functionItem.getFunName();
        ImageLoader.downloadIcon(PureSearchContext.getAppContext(), whiteIcon,
                new ImageLoader.ImageLoadCallback() {
                    @Override
                    public boolean onSuccess(final Bitmap bitmap) {
                        if (bitmap == null) {
                            return false;
                        }

                        PureSearchLog.logDebug("RightAreaManager", "downloadBitmap, success, item: " +
                                functionItem.getFunName() + " ,position: " + position + " ,colorType: " +
                                colorType);

                        FunctionConfigItem currentItem;
                        if (position == 1) {
                            currentItem = getLeftFunctionItem();
                        } else {
                            currentItem = getRightFunctionItem();
                        }
                        boolean isEqual = (currentItem != null && TextUtils.equals(currentItem.getFunName(), funName));
                        if (isEqual) { //防止旧值
                            //图片存于文件
                            VHandlerThread.getInstance().post(() ->
                                    RightFunctionIconHelper.saveBitmapToWidgetFile(PureSearchContext.getAppContext(), bitmap,
                                            functionItem, colorType));
                            RightFunctionIconHelper.setIcon(bitmap, position, colorType);
                            // Only this normal-icon path triggers a full redraw after a download;
                            // active icons wait for the next refresh.
                            dispatchToHost(new KeyValue<>("updateAllRemoteViews", null));
                            return false;
                        }
                        PureSearchLog.logError("RightAreaManager", "abandon old item, current: " +
                                (currentItem != null ? currentItem.getFunName() : "null"));
                        return false;
                    }

                    @Override
                    public void onFail() {
                        PureSearchLog.logDebug("RightAreaManager", "downloadBitmap, fail, item: " +
                                functionItem.getFunName() + " ,position: " + position + " ,colorType: " +
                                colorType);
                    }
                });

    }

    /**
     * Refreshes one two-line tools widget from its record. It sends the remind style for any
     * style, then for two-line styles fills 2 or 4 function cells (text and icon), click intents,
     * remind rows, weather and background, and skin colours. The widget id, style and hot-words
     * data all come from the record.
     */
    private void updateToolsWidget(DetailedActionRecord detailedActionRecord) {
        OriginOsWidgetStyle originOsWidgetStyle = detailedActionRecord.getDataItem();
        int widgetId = detailedActionRecord.getActionId();
        HotWordsInfo hotWordsInfo = detailedActionRecord.getBrowserItem();

        // Sent before the two-line check, so single-line records passing through here also get
        // their remind style flag.
        sendRemindStyle(widgetId, originOsWidgetStyle);
        if (CommonUtils.isTwoLineStyle(originOsWidgetStyle)) {
            List<FunctionConfigItem> functions =
                    ToolsWidgetFunctionManger.getInstance().getListForLayout(originOsWidgetStyle);

            // When the async switch is on, the list is taken as it is; when it is off, a short
            // list triggers a synchronous reload first.
            boolean isDownload = ToolsWidgetFunctionManger.getInstance().isAsyncSwitchOn();
            if (!isDownload) {
                // Two-column styles need at least 2 items and the others at least 4. For example,
                // a four-column widget holding 3 items reloads.
                if (BrowserUtils.isEmpty(functions) || (isTwoColumn(originOsWidgetStyle)
                        && functions.size() < 2) || (!isTwoColumn(originOsWidgetStyle) && functions.size() < 4)) {
                    ToolsWidgetFunctionManger.getInstance().reloadFunctionData();
                }
                // Re-read after the possible reload so the newer list is used below.
                functions =
                        ToolsWidgetFunctionManger.getInstance().getListForLayout(originOsWidgetStyle);
            }

            if (!BrowserUtils.isEmpty(functions)) {
                int num = 4;
                if (isTwoColumn(originOsWidgetStyle)) {
                    num = 2;
                }
                // Pads the list with default pendant items up to the cell count, so the fixed
                // get(0..3) calls below stay in range. For example, 3 items in a four-column
                // layout get one default item at index 3.
                if (functions.size() < num) {
                    int count = functions.size();
                    for (int i = count; i < num; i++) {
                        functions.add(FunctionUtils.createDefaultPendantItem());
                    }
                }
                String key = FunctionRemindManager.getInstance().getStyleKey(originOsWidgetStyle);
                // Lets the remind manager compare this style's list against its stored state
                // before the cells are drawn.
                FunctionRemindManager.getInstance().checkNeedUpdateStyle(key, functions);
                PureSearchLog.logDebug("RightAreaManager", "updateToolsFunctionWidget: " + functions.size() +
                        " " + originOsWidgetStyle);

                // Click intents are sent before the icons and texts of the same widget.
                updateFunctionClickIntents(originOsWidgetStyle, widgetId);

                final FunctionConfigItem item1 = functions.get(0);
                final FunctionConfigItem item2 = functions.get(1);
                Bundle bundle = new Bundle();
                bundle.putString("firstToolsWidgetFunctionAreaText", getFunctionDisplayText(hotWordsInfo, item1));
                bundle.putString("secondToolsWidgetFunctionAreaText", getFunctionDisplayText(hotWordsInfo, item2));

                putToolsIcon(bundle, item1, "firstToolsWidgetFunctionAreaIcon", "firstToolsWidgetFunctionAreaIconRes");
                putToolsIcon(bundle, item2, "secondToolsWidgetFunctionAreaIcon", "secondToolsWidgetFunctionAreaIconRes");

                // Registers the torch listener for any style-eight item in the first two cells so
                // later torch changes redraw them.
                registerAnimationCallback(item1);
                registerAnimationCallback(item2);
                // Only four-cell layouts read items 3 and 4; the padding above guarantees they
                // exist.
                if (!isTwoColumn(originOsWidgetStyle)) {
                    FunctionConfigItem item3 = functions.get(2);
                    FunctionConfigItem item4 = functions.get(3);

                    bundle.putString("thirdToolsWidgetFunctionAreaText", getFunctionDisplayText(hotWordsInfo, item3));
                    bundle.putString("fourthToolsWidgetFunctionAreaText", getFunctionDisplayText(hotWordsInfo, item4));

                    putToolsIcon(bundle, item3, "thirdToolsWidgetFunctionAreaIcon", "thirdToolsWidgetFunctionAreaIconRes");
                    putToolsIcon(bundle, item4, "fourthToolsWidgetFunctionAreaIcon", "fourthToolsWidgetFunctionAreaIconRes");

                    registerAnimationCallback(item3);
                    registerAnimationCallback(item4);

                    // The three-plus-one remind row is built only for the four-column A styles and
                    // only when the list holds a remind item.
                    if (isFourColumnA(originOsWidgetStyle) && ToolsWidgetFunctionManger.getInstance().hasRemindItem(functions)) {
                        sendToolsWidgetRemind(hotWordsInfo, functions, detailedActionRecord);
                    }
                }
                notifyStyleWithIds(RemoteMethod.UPDATE_TOOLS_WIDGET_FUNCTION_AREA, bundle, new int[]{widgetId},
                        originOsWidgetStyle);
            }

            // Runs whether or not the list was empty, because the weather block does not depend on
            // the function items.
            if (isFourColumnB(originOsWidgetStyle)) {
                sendLeftBottomWeather(hotWordsInfo, widgetId, originOsWidgetStyle);
                FunctionConfigItem functionItem = ToolsWidgetFunctionManger.getInstance().findRemindItem(functions);
                if (functionItem != null) {
                    sendRemindFunction42B(functionItem, detailedActionRecord);
                }
            }
            // Background and skin go last for every two-line style.
            sendToolsBackground(hotWordsInfo, widgetId, originOsWidgetStyle);
            sendSkinChange(widgetId, originOsWidgetStyle, false);
        }
    }

    /**
     * Maps a cell position to its icon bundle key. Positions 1-3 get their own keys; 0 and any
     * other value, including -1, fall through to the first key.
     */
    private String getToolsIconKey(int position) {
        String iconKey = "firstToolsWidgetFunctionAreaIcon";
        switch (position) {
            default:
            case 0:
                break;
            case 1:
                iconKey = "secondToolsWidgetFunctionAreaIcon";
                break;
            case 2:
                iconKey = "thirdToolsWidgetFunctionAreaIcon";
                break;
            case 3:
                iconKey = "fourthToolsWidgetFunctionAreaIcon";
                break;
        }
        return iconKey;
    }

    /**
     * Refreshes the cell of the first style-eight item that has a big active icon, using a forced
     * update for all given ids, and then returns. At most one cell changes per call, and items
     * without a big active icon are skipped.
     */
    private void updateFlashLightToolsIcon(OriginOsWidgetStyle originOsWidgetStyle, int[] widgetIds) {
        List<FunctionConfigItem> functions = ToolsWidgetFunctionManger.getInstance().getListForLayout(originOsWidgetStyle);
        if (BrowserUtils.isEmpty(functions)) {
            return;
        }
        FunctionConfigItem item;
        // Position is the index in the layout list, which lines up with the cell keys from
        // getToolsIconKey.
        for (int position = 0; position < functions.size(); position++) {
            item = functions.get(position);
            if (item == null) {
                continue;
            }

            if (CommonUtils.isStyleEight(item.getExtraProcess())) {//点灯效果
                String bigActiveIcon = item.getBigActiveIcon();
                if (TextUtils.isEmpty(bigActiveIcon)) {
                    continue;
                }
                Bundle bundle = new Bundle();
                String iconKey = getToolsIconKey(position);
                String iconResKey = getToolsIconResKey(position);
                putToolsIcon(bundle, item, iconKey, iconResKey);
                notifyStyleWithIdsForced(RemoteMethod.UPDATE_TOOLS_WIDGET_FUNCTION_AREA,
                        bundle, widgetIds, originOsWidgetStyle);
                PureSearchLog.logDebug("RightAreaManager", "onUpdateFlashLightAnim " +
                        ", UPDATE_TOOLS_WIDGET_FUNCTION_AREA  : " + originOsWidgetStyle);
                return;
            }
        }
    }

    /**
     * Resource-id counterpart of getToolsIconKey with the same mapping, including the fallback to
     * the first key for any other position.
     */
    private String getToolsIconResKey(int position) {
        String iconKey = "firstToolsWidgetFunctionAreaIconRes";
        switch (position) {
            default:
            case 0:
                break;
            case 1:
                iconKey = "secondToolsWidgetFunctionAreaIconRes";
                break;
            case 2:
                iconKey = "thirdToolsWidgetFunctionAreaIconRes";
                break;
            case 3:
                iconKey = "fourthToolsWidgetFunctionAreaIconRes";
                break;
        }
        return iconKey;
    }

    /**
     * Today's day of month as two digits, for example "05", in the default time zone.
     */
    private String getDayOfMonthText() {
        if (dayFormat == null) {
            dayFormat = new SimpleDateFormat("dd");
        }
        return dayFormat.format(new Date());
    }

    /**
     * Puts one cell's icon into the bundle as either a bitmap under iconKey or a drawable id under
     * iconResKey. Weather cells use the shared big weather bitmap or a cloudy resource,
     * add-function cells use the add drawable, and calendar cells use the cached tools calendar
     * bitmap. Other cells use a bundled drawable named after the item id or a cached or loaded
     * bitmap, with an active bitmap when clicked or lit. In the bundled-drawable path both keys
     * can be set: the resource id plus an active bitmap.
     */
    private void putToolsIcon(Bundle bundle, FunctionConfigItem item, String iconKey, String iconResKey) {
        // Weather cells ignore the click and torch state and show only the current weather art.
        if (CommonUtils.isWeatherSearchUrl(item.getDpLink())) {//天气细化
            Bitmap weatherBitmap = WeatherUtils.bigIcon;
            if (weatherBitmap != null) {
                bundle.putParcelable(iconKey, weatherBitmap);
            } else {
                bundle.putInt(iconResKey, R.drawable.ic_weather_big_cloudy);
            }
        } else if (item.isAddFunctionItem()) {
            bundle.putInt(iconResKey, R.drawable.ic_add_icon);
        } else {
            int extraProcess = item.getExtraProcess();
            if (extraProcess == 1) { //日历处理
                String nowDay = getDayOfMonthText();
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(PureSearchContext.getAppContext().getAssets(),
                            "font/vivo-Bold.otf");
                }
                if (!TextUtils.isEmpty(nowDay)) {
                    boolean isDiffer = !TextUtils.equals(lastIconDay, nowDay);
                    if (isDiffer) {
                        dayIconBitmap = null;
                        dayIconWhiteBitmap = null;
                        dayIconToolsBitmap = null;
                        lastIconDay = nowDay;
                    }
                }

                // The tools calendar is drawn without base bitmaps and with the last flag true,
                // and cached until the day text changes.
                if (dayIconToolsBitmap == null) {
                    dayIconToolsBitmap = CommonUtils.drawCalendarIcon(PureSearchContext.getAppContext(),
                            false, nowDay, null, null,
                            typeface, true);
                }
                Bitmap bitmap = dayIconToolsBitmap;
                if (bitmap != null) {
                    bundle.putParcelable(iconKey, bitmap);
                } else {
                    // If drawing the calendar gave null, source 0 items fall back to the bundled
                    // "ic_function_<id>" drawable, and other items to the cached big bitmap and
                    // then a freshly loaded one.
                    if (item.getSource() == 0) {
                        // The resource name is built from the id, so id 12 looks up
                        // "ic_function_12"; a missing drawable gives 0 from getIdentifier.
                        String picName = "ic_function_" + item.getId();
                        int resourceId = PureSearchContext.getAppContext().getResources().
                                getIdentifier(picName, "drawable",
                                        PureSearchContext.getAppContext().getPackageName());
                        if (resourceId > 0) {
                            bundle.putInt(iconResKey, resourceId);
                        } else {
                            // The big-bitmap cache is tried first, and only on a miss is a bitmap
                            // loaded with getBitmap.
                            Bitmap blackBitmap = RightFunctionIconHelper.getBigBitmap(item.getId());
                            if (blackBitmap == null) {
                                blackBitmap = RightFunctionIconHelper.getBitmap(PureSearchContext.getAppContext(), item, 3, 0);
                            }
                            bundle.putParcelable(iconKey, blackBitmap);
                        }
                    } else {
                        Bitmap blackBitmap = RightFunctionIconHelper.getBigBitmap(item.getId());
                        if (blackBitmap == null) {
                            blackBitmap = RightFunctionIconHelper.getBitmap(PureSearchContext.getAppContext(), item, 3, 0);
                        }
                        bundle.putParcelable(iconKey, blackBitmap);
                    }
                }
            } else {
                Bitmap bitmap;
                PureSearchLog.logDebug("RightAreaManager", "updateToolsWidgetFunctionAreaIcon getSource: " + item.getSource());
                // Source 0 marks a bundled system icon, as the comment says; any other source is
                // treated as a network icon below.
                if (item.getSource() == 0) { //系统图标
                    String picName = "ic_function_" + item.getId();
                    int resourceId = PureSearchContext.getAppContext().getResources().
                            getIdentifier(picName, "drawable",
                                    PureSearchContext.getAppContext().getPackageName());
                    if (resourceId > 0) {
                        bundle.putInt(iconResKey, resourceId);
                    } else {
                        Bitmap blackBitmap = RightFunctionIconHelper.getBigBitmap(item.getId());
                        if (blackBitmap == null) {
                            blackBitmap = RightFunctionIconHelper.getBitmap(PureSearchContext.getAppContext(), item, 3, 0);
                        }
                        bundle.putParcelable(iconKey, blackBitmap);
                    }

                    long id = item.getId();
                    // Click state counts only when the item also has a big active icon URL, so a
                    // clicked item without one keeps its normal look.
                    boolean isClickState = FunctionClickState.isClicked(id) && !TextUtils.isEmpty(item.getBigActiveIcon());
                    //点灯效果
                    if (CommonUtils.isStyleEight(item.getExtraProcess())) {
                        boolean isFlasShing = FlashlightController.getInstance().isTorchOn();
                        isClickState = isFlasShing && !TextUtils.isEmpty(item.getBigActiveIcon());
                    }
                    PureSearchLog.logDebug("RightAreaManager", "updateToolsWidgetFunctionAreaIcon " +
                            "isClickState: " + isClickState);
                    // The active bitmap is added under iconKey next to any resource id already
                    // set; if the active bitmap is not cached yet, the cell keeps the normal icon.
                    if (isClickState) {
                        bitmap = RightFunctionIconHelper.getBigActiveBitmap(id);
                        PureSearchLog.logDebug("RightAreaManager", "updateToolsWidgetFunctionAreaIcon " +
                                "bitmap: " + bitmap);
                        if (bitmap != null) {
                            bundle.putParcelable(iconKey, bitmap);
                        }
                    }
                } else { //网络图标
                    //--- 设置点击态图标 start
                    long id = item.getId();
                    // Same click rule as the system branch, but without the torch override.
                    boolean isClickState = FunctionClickState.isClicked(id) && !TextUtils.isEmpty(item.getBigActiveIcon());
                    bitmap = null;
                    if (isClickState) { //点击效果
                        bitmap = RightFunctionIconHelper.getBigActiveBitmap(id);
                    }
                    PureSearchLog.logDebug("RightAreaManager", "updateToolsWidgetFunctionAreaIcon " +
                            "bitmap2: " + bitmap);
                    // Falls back to the normal big bitmap, then to a loaded bitmap, when the cell
                    // is not clicked or the active bitmap is not cached yet.
                    if (!isClickState || bitmap == null) {
                        bitmap = RightFunctionIconHelper.getBigBitmap(item.getId());
                        if (bitmap == null) {
                            bitmap = RightFunctionIconHelper.getBitmap(PureSearchContext.getAppContext(),
                                    item, 3, 0);
                        }
                    }
                    bundle.putParcelable(iconKey, bitmap);
                }
            }
        }
    }

    /**
     * Text for one cell. Weather-search items show the temperature (value plus the
     * centigrade_symbol string), a space and the weather name when weather data exists, and
     * otherwise the function name. Every other item uses its display name. The result is trimmed;
     * for example, weather with an empty temperature gives " " + name, which trims to just the
     * weather name.
     */
    private String getFunctionDisplayText(HotWordsInfo hotWordsInfo, FunctionConfigItem item2) {
        String function = "";
        if (CommonUtils.isWeatherSearchUrl(item2.getDpLink())) { //根据天气需要特殊处理

            String weatherData = "";
            function = item2.getFunName();
            if (hotWordsInfo != null && hotWordsInfo.pendantWeather != null) {
                String weatherCode = "";
                int i = hotWordsInfo.pendantWeather.getIconCode();
                if (!TextUtils.isEmpty(hotWordsInfo.pendantWeather.getTemperature())) {
                    weatherCode = hotWordsInfo.pendantWeather.getTemperature() +
                            PureSearchContext.getAppContext().getString(R.string.centigrade_symbol);
                }
                // The temperature replaces the function name, so with weather data the name is
                // never shown.
                function = weatherCode;
                weatherData = CommonUtils.getWeatherName(PureSearchContext.getAppContext(), i);
            }
            // Without weather data weatherData stays "", and the trim removes the added space,
            // leaving the plain function name.
            function = function + " " + weatherData;
            function = function.trim();
        } else {
            function = item2.getFunNameForDisplay(PureSearchContext.getAppContext());
        }
        return function;
    }

    /**
     * Old-style voice icon for a default item. It returns 0 when shouldRefreshWidget is true. On a
     * white background (and not normal) isModeOne() gives the white icon and otherwise the black
     * one. All other backgrounds follow the theme flag.
     */
    private int resolveJoviOldStyleRes(int viewId, int appWidgetId, String colorType,
                                       boolean isBlackTheme, boolean isNormal) {
        if (!AppWidgetStyleManager.getInstance().shouldRefreshWidget(appWidgetId)) {
            if ((TextUtils.equals(
                    "app_widget_white_background_style", colorType)) && !isNormal) {
                if (ToolsWidgetFunctionManger.getInstance().isModeOne()) {
                    return R.drawable.ic_jovi_white;
                } else {
                    return R.drawable.ic_jovi_black;
                }
            }
            return isBlackTheme ? R.drawable.ic_jovi_black : R.drawable.ic_jovi_white;
        }
        return 0;
    }

    /**
     * Widget type 6 is replaced by the id parsed from the style string; every other type,
     * including the -1 default from the request bundle, is returned unchanged.
     */
    private int resolveWidgetType(int widgetType, String widgetStyle) {
        if (widgetType == 6) {
            widgetType = CommonUtils.getStyleIdFromString(widgetStyle);
        }
        return widgetType;
    }

    /**
     * Sets up the two single-line function items from a ViewState used as a carrier. Title and
     * subtitle hold the left and right item JSON, enabled is the user-change flag, and visible and
     * clickable say whether the left and right local icons exist. Missing items are replaced by
     * built-in defaults only when the user never changed them and either cluster mode is
     * unsupported or the local icon is missing. After icon loading and default replacement the
     * pair is stored in ToolsWidgetFunctionManger.
     */
    private void initFunctionAreaData(ViewState viewState) {
        String leftFunctionItem = viewState.getTitle();
        String rightFunctionItem = viewState.getSubtitle();
        boolean isUserChange = viewState.isEnabled();
        boolean isLocalLeftIconExist = viewState.isVisible();
        boolean isLocalRightIconExist = viewState.isClickable();

        boolean isSupportFunOperateCultList = BrowserConfigManager.getInstance().isClusterModeSupported();

        // The user-change flag is recorded before parsing, so later checks see it even if both
        // items turn out null.
        BrowserConfigManager.getInstance().setUsedBrowserFlag(isUserChange);

        FunctionConfigItem item1 = JsonParserUtils.parseObject(leftFunctionItem,
                FunctionConfigItem.class);

        PureSearchLog.logDebug("RightAreaManager", "initFunctionAreaData leftItem:" + leftFunctionItem);
        PureSearchLog.logDebug("RightAreaManager", "initFunctionAreaData rightItem:" + rightFunctionItem);
        // A null item after parsing may stay null: with user changes, or with cluster mode and an
        // existing local icon, the slot is left empty.
        if (item1 == null) {
            PureSearchLog.logDebug("RightAreaManager", "leftItem isUserChange:" + isUserChange
                    + " isSupportFunOperateCultList:" + isSupportFunOperateCultList + " isLocalLeftIconExist:" +
                    isLocalLeftIconExist);
            if (!isUserChange) { //没有用户操作 默认是original的jovi
                if (!isSupportFunOperateCultList || !isLocalLeftIconExist) {
                    // The built-in left item is a default voice entry with default type 0 and
                    // dpLinkType 3, which is what resolveIconRes maps to the voice icon.
                    item1 = new FunctionConfigItem();
                    item1.setFunName(PureSearchContext.getAppContext().getString(R.string.jovi_name));
                    item1.setDpLink("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.open.jovi");
                    item1.setDpLinkType(3);
                    item1.setDefaultType(0);
                    item1.setDefault(true);
                }
            }
        }

        FunctionConfigItem item2 = JsonParserUtils.parseObject(rightFunctionItem,
                FunctionConfigItem.class);
        if (item2 == null) {
            PureSearchLog.logDebug("RightAreaManager", "rightItem isUserChange:" + isUserChange
                    + " isSupportFunOperateCultList:" + isSupportFunOperateCultList + " isLocalRightIconExist:" +
                    isLocalRightIconExist);
            if (!isUserChange) {
                if (!isSupportFunOperateCultList || !isLocalRightIconExist) {
                    // The built-in right item uses dpLinkType 10, the value the scan checks
                    // elsewhere in this class look for.
                    item2 = new FunctionConfigItem();
                    item2.setFunName(PureSearchContext.getAppContext().getString(R.string.scan_name));
                    item2.setDpLink("vtouch://vivo.vtouch.com/launcher?id=browser_plugin_icon&default_mode=scan_code");
                    item2.setDefaultType(1);
                    item2.setDpLinkType(10);
                    item2.setDefault(true);
                }
            }
        }

        // Icons load before any default replacement below, so a replaced item may already have
        // started a background icon task.
        loadFunctionIcons(item1, 1);
        loadFunctionIcons(item2, 2);

        // When the right function feature is off, each item is passed with its partner to
        // replaceWithDefaultFunction.
        if (!BrowserConfigManager.getInstance().isPureSearchRightFunction()) {
            FunctionConfigItem.replaceWithDefaultFunction(item1, item2);
            FunctionConfigItem.replaceWithDefaultFunction(item2, item1);
        }

        // Two items with the same name lead to the left one being passed for replacement, so the
        // pair does not show the same function twice.
        if (item1 != null && item2 != null && TextUtils.equals(item1.getFunName(), item2.getFunName())) {
            FunctionConfigItem.replaceWithDefaultFunction(item1, item2);
        }

        ToolsWidgetFunctionManger.getInstance().setRemindFunctions(item1, item2);
    }

    /**
     * Style-eight items (extraProcess 8, the lighting effect) register this manager as a torch
     * listener so onModeChanged can redraw them. The singleton is also touched on a TaskExecutor
     * thread, but the next line calls getInstance on the current thread as well.
     */
    private void registerAnimationCallback(FunctionConfigItem functionItem) {
        if (functionItem == null) {
            return;
        }

        if (functionItem.getExtraProcess() == 8) { //点灯效果
            TaskExecutor.getInstance().execute(FlashlightController::getInstance);
            FlashlightController.getInstance().addListener(this);
        }
    }

    /**
     * True for the four-column A layout and its OS2 variant, which share the three-plus-one remind
     * row.
     */
    private boolean isFourColumnA(OriginOsWidgetStyle originOsWidgetStyle) {
        return originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A || originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2;
    }

    /**
     * True for the four-column B layout and its OS2 variant, which carry the weather block and the
     * highlight shortcut.
     */
    private boolean isFourColumnB(OriginOsWidgetStyle originOsWidgetStyle) {
        return originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B || originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2;
    }

    /**
     * Tells updateFunctionArea whether the voice layout needs right padding. That happens when the
     * right item's own layout will be hidden while a left item is shown, either a scan item
     * without VTouch support or a voice item without voice search support. It is also true when
     * there is no right item and a left item exists. Both items null gives false, and a right item
     * that is neither scan nor voice gives false.
     */
    private boolean shouldShowRightLayout(FunctionConfigItem item1, FunctionConfigItem item2) {
        boolean isShow = false;

        if (item2 != null) {
            if (item2.getDpLinkType() == 10) { //扫一扫
                isShow = item1 != null &&
                        !VTouchScanHelper.isSupportVTouch(PureSearchContext.getAppContext());
            } else if (item2.isJovi()) { //语音
                isShow = item1 != null &&
                        !VoiceSearchManager.getInstance(PureSearchContext.getAppContext()).isAnyVoiceSearchSupported();
            }
        } else {
            if (item1 != null) { //item1不为空
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * True for the two-column layout and its OS2 variant, which show only two cells.
     */
    private boolean isTwoColumn(OriginOsWidgetStyle originOsWidgetStyle) {
        return originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_TWO_COL || originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2;
    }

    /**
     * Runs on a TaskExecutor thread. When the local white and black icon files are not both
     * present, it copies icon files, reloads them into memory for the position and starts any
     * missing downloads; if both exist it does nothing.
     */
    private void loadAndApplyIcon(FunctionConfigItem item, final int position) {
        if (!RightFunctionIconHelper.hasWhiteAndBlackIcons(PureSearchContext.getAppContext(), item)) {
            RightFunctionIconHelper.copyIconFiles(PureSearchContext.getAppContext(), item);
            RightFunctionIconHelper.loadIcons(PureSearchContext.getAppContext(), item, position);
            downloadFunctionAssets(item, position);
        }
    }

    /**
     * Used when an item has no local icon paths, so downloading is the only way to get its icons.
     */
    private void applyFunctionIcon(FunctionConfigItem functionItem, int position) {
        downloadFunctionAssets(functionItem, position);
    }

    /**
     * Only creates the FlashlightController singleton early; see the constructor.
     */
    private static void warmUpUtils() {
        FlashlightController.getInstance();
    }

    /**
     * 加载功能图标，Asset
     */
    private void loadFunctionIcons(final FunctionConfigItem item, final int position) {
        if (item == null) {
            return;
        }
        // Default items use bundled resources and need no icon files.
        if (item.isDefault()) {
            return;
        }
        // Items with a name and both local paths go through the copy path; all others go straight
        // to download. Both paths run on TaskExecutor.
        if (!TextUtils.isEmpty(item.getFunName())
                && !TextUtils.isEmpty(item.getWhitePath()) && !TextUtils.isEmpty(item.getBlackPath())) {
            TaskExecutor.getInstance().execute(() -> loadAndApplyIcon(item, position));
        } else {
            TaskExecutor.getInstance().execute(() -> applyFunctionIcon(item, position));
        }
        // Runs right away on the caller's thread, before the background task above has copied or
        // downloaded anything, so the in-memory icon reflects only what is already on disk.
        RightFunctionIconHelper.loadIcons(PureSearchContext.getAppContext(), item, position);
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.RIGHT_AREA;
    }

    @Override
    public Bundle transformBundle(Bundle bundle) {
        // A null bundle passes through untouched.
        if (bundle == null) {
            return bundle;
        }

        try {
            // getInt returns 0 for a missing key, so a bundle without a remind type is checked as
            // type 0.
            int remindType = bundle.getInt("key_remind_type");
            int remindFunctionId = bundle.getInt("key_remind_function_id");
            // The priority config is loaded before the area is shown, so
            // showRightRemindFunctionArea works on fresh priorities.
            FunctionRemindManager.getInstance().loadRemindPriorityConfig();
            FunctionRemindManager.getInstance().showRightRemindFunctionArea(remindType, remindFunctionId);

            boolean isRemindTypeReady = false;
            // Each known type asks its own readiness check; type 0 is ready when either the
            // weather or the AIE remind is available, and types outside 0-5 stay false.
            if (remindType == 0) {
                isRemindTypeReady = FunctionRemindManager.getInstance().isWeatherRemindAvailable()
                        || FunctionRemindManager.getInstance().isAieRemindAvailable();
            } else if (remindType == 1) {
                isRemindTypeReady = FunctionRemindManager.getInstance().isLotteryRemindAvailable();
            } else if (remindType == 2) {
                isRemindTypeReady = FunctionRemindManager.getInstance().isAiSearchRemindAvailable();
            } else if (remindType == 3) {
                isRemindTypeReady = FunctionRemindManager.getInstance().isAskAiRemindAvailable();
            } else if (remindType == 4) {
                isRemindTypeReady = FunctionRemindManager.getInstance().isAiDouBaoRemindAvailable();
            } else if (remindType == 5) {
                isRemindTypeReady = FunctionRemindManager.getInstance().isRightFunctionRemindAvailable(remindType,
                        remindFunctionId);
            }
            // The result goes back into the same bundle, which onBundleRestored reads later as
            // "key_is_remind_type_ready".
            bundle.putBoolean("key_is_remind_type_ready", isRemindTypeReady);
        } catch (Exception exception) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "rightAreaManager onCheck",
                    exception);
        }
        return bundle;
    }

    @Override
    public boolean handleStyleRequest(ActionType configKey, KeyValue input) {
        // Every recognised key returns true even when its value has the wrong type and nothing is
        // done; only unknown keys return false.
        String key = input.getKey();
        switch (key) {
            case "rightFunctionUpdate": {
                if (!(input.getValue() instanceof DetailedActionRecord)) {
                    return true;
                }
                DetailedActionRecord detailedActionRecord = (DetailedActionRecord) input.getValue();
                //功能key变化
                sendJoviVoiceSupport(detailedActionRecord);
                updateFunctionArea(detailedActionRecord);
                sendEngineIconStyle(detailedActionRecord);
                updateToolsWidget(detailedActionRecord);
                notifyStyleWithIds(RemoteMethod.SAFETY_UPDATE, new Bundle(),
                        new int[]{detailedActionRecord.getActionId()}, detailedActionRecord.getDataItem());
                return true;
            }
            case "saveSearchBoxSize": {
                if (!(input.getValue() instanceof Bundle)) {
                    return true;
                }
                Bundle bundle2 = (Bundle) input.getValue();
                int widgetType = bundle2.getInt("widgetType", -1);
                String widgetStyle = bundle2.getString("widgetStyle");
                String size = bundle2.getString("size");
                // Type 6 is turned into the id parsed from the style string before the size is
                // saved under that type's string form.
                int widgetTypeTemp = resolveWidgetType(widgetType, widgetStyle);
                widgetType = widgetTypeTemp;
                ToolsWidgetFunctionManger.getInstance().saveSearchBoxSize(String.valueOf(widgetType), size);
                return true;
            }
            case "onFunctionChangedNewInterface": {
                if (!(input.getValue() instanceof FunctionChangeEvent)) {
                    return true;
                }
                handleFunctionChangeEvent((FunctionChangeEvent) input.getValue());
                return true;
            }
            case "checkUpdateRemindFunction": {
                // The value must be a non-null Integer: the cast and unboxing throw otherwise, and
                // this case, unlike the others, has no instanceof guard.
                resetOnNewDay((Integer) input.getValue());
                FunctionRemindManager.getInstance().checkRemindByFunctionType((Integer) input.getValue());
                return true;
            }
            case "updateConfigurationChangeRemoteViews": {
                if (!(input.getValue() instanceof DetailedActionRecord)) {
                    return true;
                }
                DetailedActionRecord detailedActionRecord = (DetailedActionRecord) input.getValue();
                sendSkinChange(detailedActionRecord.getActionId(), detailedActionRecord.getDataItem(),
                        true);
                return true;
            }
            case "onFunctionChanged": {
                // When all features are supported, the JSON form of a function change is ignored
                // and returns true without changes.
                if (BrowserConfigManager.getInstance().isSupportAllFeatures()) {
                    return true;
                }
                if (!(input.getValue() instanceof String)) {
                    return true;
                }
                handleFunctionChangeJson((String) input.getValue());
                return true;
            }
            case "initFunctionAreaData": {
                if (!(input.getValue() instanceof ViewState)) {
                    return true;
                }
                initFunctionAreaData((ViewState) input.getValue());
                return true;
            }
            case "activeCalendar": {
                updateCalendarIfChanged();
                return true;
            }
            case "activeCheckRunnable": {
                // Retries downloads for both current items (positions 1 and 2) before reloading
                // the tools widget function lists.
                downloadFunctionAssets(getLeftFunctionItem(), 1);
                downloadFunctionAssets(getRightFunctionItem(), 2);
                ToolsWidgetFunctionManger.getInstance().reloadFunctionData();
                return true;
            }
            default:
                return false;
        }
    }

    public FunctionConfigItem getLeftFunctionItem() {
        return ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
    }

    public FunctionConfigItem getRightFunctionItem() {
        return ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
    }

    @Override
    public void onScrolled(IntentHolder holder) {
        if (holder == null) {
            return;
        }
        try {
            long functionId = IntentUtils.getLongExtra(holder.getIntent(), "function_id", -1L);

            List<OriginOsWidgetStyle> staticStyles = new ArrayList<>();
            staticStyles.addAll(getDefaultStyles());
            staticStyles.addAll(getQuickSearchStyles(true));

            List<OriginOsWidgetStyle> twoLineStyles = getTwoLineStyles();

            PureSearchLog.logDebug("RightAreaManager", "updateAllWidgetRightAreaClickState " +
                    ", functionId : " + functionId);

            final FunctionConfigItem leftItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
            final FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
            // Only a matching item with at least one active icon URL triggers the single-line
            // refresh; a match without active icons changes nothing there.
            if ((leftItem != null && leftItem.getId() == functionId &&
                    (!TextUtils.isEmpty(leftItem.getWhiteActiveIcon()) || !TextUtils.isEmpty(leftItem.getBlackActiveIcon()))) ||
                    (rightItem != null && rightItem.getId() == functionId &&
                            (!TextUtils.isEmpty(rightItem.getWhiteActiveIcon()) || !TextUtils.isEmpty(rightItem.getBlackActiveIcon())))) {
                for (final OriginOsWidgetStyle style : staticStyles) {
                    AppWidgetIdManager.getInstance().getWidgetIdsAsync(style, new AppWidgetIdManager.WidgetIdsCallback() {
                        @Override
                        public void onResult(int[] ids) {
                            if (ids == null || ids.length <= 0) {
                                return;
                            }
                            // The items read before the async lookup are used, even if the current
                            // items change before the ids arrive.
                            updateRightAreaIcons(style, ids, leftItem, rightItem);
                        }
                    });
                }
            }

            for (final OriginOsWidgetStyle style : twoLineStyles) {
                List<FunctionConfigItem> items = ToolsWidgetFunctionManger.getInstance().getListForLayout(style);
                if (!BrowserUtils.isEmpty(items)) {
                    for (int index = 0; index < items.size(); index++) {
                        final FunctionConfigItem item = items.get(index);
                        if (item == null) {
                            continue;
                        }
                        // Cells with other ids, or with no big active icon, are skipped; several
                        // matching cells in one style each get their own update.
                        if (functionId != item.getId() || TextUtils.isEmpty(item.getBigActiveIcon())) {
                            continue;
                        }

                        // A final copy of the loop index is needed for the anonymous callback.
                        final int indexCopy = index;
                        AppWidgetIdManager.getInstance().getWidgetIdsAsync(style, new AppWidgetIdManager.WidgetIdsCallback() {
                            @Override
                            public void onResult(int[] ids) {
                                if (ids == null || ids.length <= 0) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                String iconKey = getToolsIconKey(indexCopy);
                                String iconResKey = getToolsIconResKey(indexCopy);
                                putToolsIcon(bundle, item, iconKey, iconResKey);
                                notifyStyleWithIdsForced(RemoteMethod.UPDATE_TOOLS_WIDGET_FUNCTION_AREA,
                                        bundle, ids, style);
                                PureSearchLog.logDebug("RightAreaManager", "updateAllWidgetRightAreaClickState " +
                                        ", UPDATE_TOOLS_WIDGET_FUNCTION_AREA  : " + style);
                            }
                        });
                    }
                }
            }
        } catch (Exception exception) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "updateAllWidgetRightAreaClickState",
                    exception);
        }
    }

    @Override
    public void onTabMoved(IntentHolder holder) {
        PureSearchLog.logDebug("RightAreaManager", "onUpdateAskAiRemindShowState");
        if (holder == null) {
            return;
        }
        Intent intent = holder.getIntent();
        if (intent == null) {
            return;
        }
        try {
            Bundle bundle = IntentUtils.getBundleExtra(intent, "key_remind_bundle");
            // The duration defaults to 0 when the extra is missing.
            long playTime = IntentUtils.getLongExtra(intent, "key_ask_ai_remind_duration", 0L);
            boolean isFromInActive = IntentUtils.getBooleanExtra(intent, "key_ask_ai_remind_from_in_active", false);
            if (isFromInActive) {
                DataReportHelper.reportAnimation(PureSearchContext.getAppContext(), 1, playTime, true);
            } else {
                FunctionRemindManager.getInstance().onUpdateAskAiRemindShowState(playTime, bundle);
            }
        } catch (Exception exception) {
            PureSearchLog.logErrorWithException("RightAreaManager", "onUpdateAskAiRemindShowState ", exception);
        }
    }

    @Override
    public void onOneLineFour(IntentHolder holder) {
        // Queued on the widget queue. At run time it gives up if the host has no stats reporter,
        // and otherwise refreshes the right remind function of every old-style widget, plus
        // ONE_LN_FOUR_COL widgets on ROM 13 or later.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                if (host.getStatsReporter() == null) {
                    return;
                }
                List<OriginOsWidgetStyle> oneLineFour = new ArrayList<>();
                oneLineFour.add(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);

                if (PuresearchConfig.getInstance().isRom13OrLater()) {
                    oneLineFour.add(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
                }

                SparseArray<String> sparseArray = PureSearchBaseWidgetProvider.getBlackUITexts();
                for (OriginOsWidgetStyle lineFour : oneLineFour) {
                    // The synchronous lookup is used here because this already runs on the widget
                    // queue.
                    int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(lineFour);
                    for (int widgetId : widgetIds) {
                        String colorType = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, lineFour);
                        ReportItemHolder statsReporter = host.getStatsReporter();
                        String blackType = sparseArray.get(widgetId, "white_no_shadow");
                        PureSearchLog.logDebug("RightAreaManager", "updateOneLineFourFunctionArea " +
                                " colorType : " + blackType);
                        // Each widget gets a fresh record built from its own colour and black
                        // types and the host's shared stats data.
                        updateRightRemindFunction(new DetailedActionRecord(widgetId, lineFour, colorType,
                                statsReporter.browserItem, statsReporter.sortRank, statsReporter.clickCount, blackType));
                        // Each widget gets its own forced SAFETY_UPDATE right after its remind
                        // update.
                        notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), new int[]{widgetId}, lineFour);
                    }
                }
            }
        });
    }

    @Override
    public void onIconChanged(IntentHolder holder) {
        PureSearchLog.logDebug("RightAreaManager", "onReSetNormalStyle");
        try {
            FunctionRemindManager.getInstance().changeStyleState("3", 0);
        } catch (Exception exception) {
            PureSearchLog.logError("RightAreaManager", "onReSetNormalStyle ");
        }
    }

    @Override
    public void onTabChanged(IntentHolder holder) {
        refreshCalendar();
    }

    @Override
    public void onTabBlurred(IntentHolder holder) {
        FunctionConfigItem leftItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        boolean isShowCalendrCheck = false;
        if (leftItem != null && leftItem.getExtraProcess() == 1) {
            isShowCalendrCheck = true;
        }
        if (rightItem != null && rightItem.getExtraProcess() == 1) {
            isShowCalendrCheck = true;
        }

        if (isShowCalendrCheck) {
            if (dayFormat == null) {
                dayFormat = new SimpleDateFormat("dd");
            }
            String nowDay = dayFormat.format(new Date());
            boolean isDiffer = !TextUtils.equals(lastIconDay, nowDay);
            if (isDiffer) {
                dispatchToHost(new KeyValue<>("updateAllRemoteViews", null));
            }
        }

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Runs regardless of the calendar check, so the shortcut date follows the day even without
        // calendar items.
        updateCalendarFields(month, day, weekday);

    }

    @Override
    public void onTabLoaded(IntentHolder holder) {
        // Queued on the widget queue. It forwards a remind animation start or stop to every style
        // of the given type. The duration defaults to 6.0 and the intent's value is read only when
        // isStartAnim is true.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                Intent intent = holder.getIntent();
                if (intent == null) {
                    return;
                }

                String style = IntentUtils.getStringExtra(intent, "style");
                boolean isStartAnim = IntentUtils.getBooleanExtra(intent, "isStartAnim", false);
                Bundle extra = IntentUtils.getBundleExtra(intent, "remind_show_bundle");
                float durtion = 6.0f;
                if (isStartAnim) {
                    durtion = IntentUtils.getFloatExtra(intent, "remind_duretion", 6.0f);
                }

                PureSearchLog.logDebug("RightAreaManager", "updateRemindAnim style :" +
                        style + " isStartAnim : " + isStartAnim);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isStartAnim", isStartAnim);
                bundle.putFloat("remind_duretion", durtion);
                // putAll runs after the two puts, so an extra bundle carrying "isStartAnim" or
                // "remind_duretion" overrides those values.
                if (extra != null) {
                    bundle.putAll(extra);
                }
                List<OriginOsWidgetStyle> statefulStyles = getStylesForType(style);
                for (OriginOsWidgetStyle originOsWidgetStyle : statefulStyles) {
                    notifyStyleForced(RemoteMethod.ON_UPDATE_REMIND_STYLE, bundle,
                            originOsWidgetStyle);
                }
            }
        });
    }

    @Override
    public void onUpdateSpeedUpAnimation(IntentHolder holder) {
        // Queued on the widget queue; forwards the speed-up animation position, -1 when absent, to
        // every widget of the style named in the intent. A missing style aborts the update.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                Intent intent = holder.getIntent();
                if (intent == null) {
                    return;
                }

                int position = IntentUtils.getIntExtra(intent, "speedUpPosition", -1);
                OriginOsWidgetStyle originOsWidgetStyle =
                        (OriginOsWidgetStyle) IntentUtils.getSerializableExtra(intent, "speedUpOriginWidgetStyle");
                if (originOsWidgetStyle == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("speedUpAnimationPosition", position);
                notifyStyleForced(RemoteMethod.ON_UPDATE_SPEED_UP_ANIMATION, bundle, originOsWidgetStyle);
            }
        });
    }

    @Override
    public void onTwoLnTwoRemindStyle(IntentHolder holder) {
        // Queued on the widget queue; sends the remind position, -1 when absent, to every style of
        // the given type through a forced update.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                Intent intent = holder.getIntent();
                if (intent == null) {
                    return;
                }

                String style = IntentUtils.getStringExtra(intent, "style");
                int position = IntentUtils.getIntExtra(intent, "position", -1);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                List<OriginOsWidgetStyle> statefulStyles = getStylesForType(style);
                for (OriginOsWidgetStyle originOsWidgetStyle : statefulStyles) {
                    notifyStyleForced(
                            RemoteMethod.ON_UPDATE_TWO_LN_TWO_REMIND_STYLE, bundle,
                            originOsWidgetStyle);
                }
            }
        });
    }

    @Override
    public void onUrlChanged(IntentHolder holder) {
        applyFunctionChangeIntent(holder.getIntent());
    }


    @Override
    public void onUpdateRemindShowState(IntentHolder holder) {
        PureSearchLog.logDebug("RightAreaManager", "onUpdateRemindShowState");
        if (holder == null) {
            return;
        }
        Intent intent = holder.getIntent();
        if (intent == null) {
            return;
        }
        try {
            boolean needAddCount = IntentUtils.getBooleanExtra(intent, "need_add_remind_show_count", false);
            Bundle bundle = IntentUtils.getBundleExtra(intent, "key_remind_bundle");
            FunctionRemindManager.getInstance().addIconShowCount(needAddCount, bundle);
        } catch (Exception exception) {
            PureSearchLog.logError("RightAreaManager", "onReSetNormalStyle ");
        }
    }

    /**
     * Refreshes the single-line right area of one widget. It uses the same slot mapping as
     * updateRightAreaIcons, takes colour data from the record and passes the hot-words info along
     * for weather icons. It registers torch listeners for both items and adjusts the voice layout
     * and hot-word paddings for the single-line styles. The engine icon style goes last.
     */
    public void updateFunctionArea(DetailedActionRecord detailedActionRecord) {
        OriginOsWidgetStyle originOsWidgetStyle = detailedActionRecord.getDataItem();
        String title = detailedActionRecord.getTitle();
        HotWordsInfo hotWordInfo = detailedActionRecord.getBrowserItem();
        int widgetId = detailedActionRecord.getActionId();
        String colorType = detailedActionRecord.getExtraInfo();

        FunctionConfigItem item1 = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem item2 = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        //红点提示位置对应调整  扫一扫在右边 语音在左边

        boolean isReverse = false;
        // Same remind-item swap as in updateRightAreaIcons: in the one-line two-column style a
        // left remind item is replaced by the right item.
        if (originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_TWO_COL
                && (item1 != null && item1.isRemindItem())) {
            PureSearchLog.logDebug("RightAreaManager", "updateFunctionArea leftItem = rightItem");
            item1 = item2;
            isReverse = true;
        }

        // Two-column with only a right item: the scan slot is emptied and the right item moves to
        // the voice slot.
        if (item1 == null && item2 != null && originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_TWO_COL) {
            sendRightAreaIcon(null, item2, false, null, null, hotWordInfo, widgetId,
                    colorType, title, originOsWidgetStyle, R.id.search_scan, null, null);
            sendRightAreaIcon(item2, null, true, RightFunctionIconHelper.rightWhiteIcon, RightFunctionIconHelper.rightBlackIcon, hotWordInfo, widgetId,
                    colorType, title, originOsWidgetStyle, R.id.search_voice, RightFunctionIconHelper.leftActiveWhiteIcon, RightFunctionIconHelper.leftActiveBlackIcon);
        } else if (isReverse) {
            Bitmap bitmap = RightFunctionIconHelper.rightWhiteIcon;
            sendRightAreaIcon(item1, item2, true, bitmap, bitmap, hotWordInfo, widgetId,
                    colorType, title, originOsWidgetStyle, R.id.search_voice, RightFunctionIconHelper.rightActiveWhiteIcon, RightFunctionIconHelper.rightActiveBlackIcon);
        } else {
            sendRightAreaIcon(item1, item2, true, RightFunctionIconHelper.leftWhiteIcon, RightFunctionIconHelper.leftBlackIcon,
                    hotWordInfo, widgetId, colorType, title, originOsWidgetStyle, R.id.search_voice, RightFunctionIconHelper.leftActiveWhiteIcon, RightFunctionIconHelper.leftActiveBlackIcon);
            sendRightAreaIcon(item2, item1, false, RightFunctionIconHelper.rightWhiteIcon, RightFunctionIconHelper.rightBlackIcon,
                    hotWordInfo, widgetId, colorType, title, originOsWidgetStyle, R.id.search_scan, RightFunctionIconHelper.rightActiveWhiteIcon, RightFunctionIconHelper.rightActiveBlackIcon);
        }

        // Called after the swap, so in the reversed case the right item is registered twice and
        // the left remind item not at all.
        registerAnimationCallback(item1);
        registerAnimationCallback(item2);

        //布局调整
        if (originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_THREE_COL
                || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL
                || originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            // For the single-line styles a remind item hides its own slot: a left remind item
            // hides the voice layout, and a right remind item hides the scan layout and also asks
            // for voice layout right padding.
            Bundle bundle = new Bundle();
            bundle.putInt("rightAreaLayoutVisibility", View.GONE);
            boolean needPaddingRight = false;
            if ((item1 != null && item1.isRemindItem())) {
                notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_VOICE_LAYOUT_VISIBILITY, bundle, new int[]{widgetId}, originOsWidgetStyle);
            } else if ((item2 != null && item2.isRemindItem())) {
                notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_SCAN_LAYOUT_VISIBILITY, bundle, new int[]{widgetId}, originOsWidgetStyle);
                needPaddingRight = true;
            }

            if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                // The old style and the newer single-line styles use different padding dimensions
                // but the same rule: pad when shouldShowRightLayout says so or a right remind item
                // hid the scan layout.
                boolean isShowRightLayout = shouldShowRightLayout(item1, item2);
                sendVoiceLayoutPadding(isShowRightLayout || needPaddingRight, widgetId, originOsWidgetStyle);
            } else {
                boolean isShowRightLayout = shouldShowRightLayout(item1, item2);
                sendVoiceLayoutPaddingOs2(isShowRightLayout || needPaddingRight, widgetId, originOsWidgetStyle);
            }
        }
        // The hot-word row needs the extra right padding only when there are no function items at
        // all, for example after both were removed.
        boolean isNeedPaddingRight = (item1 == null) && (item2 == null);
        if (originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_THREE_COL
                || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL
                || originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
            sendHotWordPaddingOs2(isNeedPaddingRight, widgetId, originOsWidgetStyle);//进行标题偏移调整
        } else if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            // In the old style the white background uses the padding variant that also sets a
            // bottom value.
            if (TextUtils.equals(
                    "app_widget_white_background_style", title)) {
                sendWhiteSearchPadding(isNeedPaddingRight, widgetId, originOsWidgetStyle);
            } else {
                sendHotWordPaddingTop(isNeedPaddingRight, widgetId, originOsWidgetStyle);//进行标题偏移调整
            }
        }
        // A reduced record (id, style and hot words only) is enough here, since the engine style
        // reads only those parts.
        sendEngineIconStyle(new DetailedActionRecord(widgetId, originOsWidgetStyle, hotWordInfo));
    }

    /**
     * Sends the remind background colour with -1 as the visibility value.
     */
    public void sendRemindFunctionBg(String bgColor, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        sendRemindFunctionBgDefault(bgColor, -1, appWidgetId, originOsWidgetStyle);
    }

    public void sendRemindFunctionBgDefault(String bgColor, int visibility, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("remind.function.bg.color", bgColor);
        bundle.putInt("remindFunctionBgVisibility", visibility);
        notifyStyleWithIds(RemoteMethod.ON_UPDATE_REMIND_FUNCTION_BG, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    @Override
    public void onBundleRestored(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                // getInt gives 0 for missing keys, so an incomplete bundle resets both fields to
                // 0.
                remindType = bundle.getInt("key_remind_type");
                remindFunctionId = bundle.getInt("key_remind_function_id");

                boolean isRemindTypeReady = bundle.getBoolean("key_is_remind_type_ready");
                if (isRemindTypeReady) {
                    FunctionRemindManager.getInstance().loadData(remindType, remindFunctionId);
                }
            }
        });
    }

    public void updateRightRemindFunction(DetailedActionRecord detailedActionRecord) {
        // The item is looked up for key "3" with the stored type and id. The config update below
        // runs even when the result is null.
        RemindWordItem remindWordItem = FunctionRemindManager.getInstance().getRemindConfigItemByType("3", remindType, remindFunctionId);
        FunctionRemindManager.getInstance().update41RemindConfig(remindWordItem);
        PureSearchLog.logDebug("RightAreaManager", "updateRightRemindFunction remindItem = " + remindWordItem + " mRemindType" +
                " : " + remindType + " | mRemindFunctionId : " + remindFunctionId);

        // Without a remind item nothing is sent, so the widget keeps its previous remind content.
        if (remindWordItem == null) {
            return;
        }

        OriginOsWidgetStyle originOsWidgetStyle = detailedActionRecord.getDataItem();
        String title = detailedActionRecord.getTitle();
        int widgetId = detailedActionRecord.getActionId();
        String colorType = detailedActionRecord.getExtraInfo();

        // The style's ordinal is passed to the broadcast builder, so the click target can tell
        // which layout sent it.
        Intent intent = CommonUtils.getRemindFunctionBroadcast(PureSearchContext.getAppContext(), 2, remindWordItem, originOsWidgetStyle.ordinal(), title);
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putParcelable("rightRemindFunctionContainerIntent", intent);
        }

        int remindIcon = 0;
        Bundle remindBundle = new Bundle();
        // The sort index is used as the scene: 2 is a weather alert, and 0 or 1 is a plain weather
        // remind.
        int type = remindWordItem.getSortIndex();
        // This local shadows the remindType field and holds the item's own type: 0 weather, 1
        // lottery, 2 AI search.
        int remindType = remindWordItem.getType();

        PureSearchLog.logDebug("RightAreaManager", "updateRightRemindFunction scene = "
                + type + " remindType : " + remindType);

        if (remindType == 0) { //天气
            if (type == 2) {//气象
                String key = remindWordItem.getBubbleText();
                String level = remindWordItem.getConflictKey();
                PureSearchLog.logDebug("RightAreaManager", "updateRightRemindFunction type = "
                        + key + " level = " + level);
                // Alert levels are matched against localized strings: red gives 2, orange 4,
                // yellow 3, blue 1, and any other or empty level 0. With level 0 the icon stays 0
                // even when the alert kind is recognised.
                int colorLevel = 0;
                if (!TextUtils.isEmpty(level)) {
                    if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_alert_level_red), level)) {
                        colorLevel = 2;
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_alert_level_orange), level)) {
                        colorLevel = 4;
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_alert_level_yellow), level)) {
                        colorLevel = 3;
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_alert_level_blue), level)) {
                        colorLevel = 1;
                    }
                }

                // Each recognised alert kind sets its reminder name and, for levels 1-4, the
                // matching coloured icon. For example, the heavy fog key with the orange level
                // gives colorLevel 4 and the orange heavy fog icon.
                String remindName = null;
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_hot), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_hot_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_hot_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_hot_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_hot_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_hot_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_thunder), key)) {
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_thunder_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_thunder_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_thunder_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_thunder_orange;
                        }
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_thunder_remind);
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_rainstorm), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_rainstorm_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_rainstorm_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_rainstorm_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_rainstorm_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_rainstorm_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_heavy_fog), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_heavy_fog_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_heavy_fog_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_heavy_fog_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_heavy_fog_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_heavy_fog_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_geological_hazard), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_geological_hazard_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_geological_hazard_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_geological_hazard_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_geological_hazard_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_geological_hazard_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_strong_wind), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_strong_wind_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_strong_wind_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_strong_wind_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_strong_wind_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_strong_wind_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_thunderstorm), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_thunderstorm_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_thunderstorm_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_thunderstorm_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_thunderstorm_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_thunderstorm_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_forest_fire_insurance), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_forest_fire_insurance_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_forest_fire_insurance_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_forest_fire_insurance_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_forest_fire_insurance_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_forest_fire_insurance_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_windy_sea), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_windy_sea_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_windy_sea_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_windy_sea_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_windy_sea_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_windy_sea_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_icy_road), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_icy_road_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_icy_road_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_icy_road_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_icy_road_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_icy_road_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_hail), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_hail_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_hail_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_hail_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_hail_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_hail_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_cold_wave), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_cold_wave_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_cold_wave_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_cold_wave_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_cold_wave_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_cold_wave_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_drought), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_drought_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_drought_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_drought_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_drought_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_drought_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_haze), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_haze_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_haze_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_haze_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_haze_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_haze_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_sandstorm), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_sandstorm_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_sandstorm_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_sandstorm_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_sandstorm_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_sandstorm_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_typhoon), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_typhoon_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_typhoon_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_typhoon_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_typhoon_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_typhoon_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_frost), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_frost_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_frost_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_frost_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_frost_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_frost_orange;
                        }
                    } else if (TextUtils.equals(PureSearchContext.getAppContext().getString(R.string.weather_cold), key)) {
                        remindName = PureSearchContext.getAppContext().getString(R.string.weather_cold_remind);
                        if (colorLevel == 3) {
                            remindIcon = R.drawable.weather_cold_yellow;
                        } else if (colorLevel == 2) {
                            remindIcon = R.drawable.weather_cold_red;
                        } else if (colorLevel == 1) {
                            remindIcon = R.drawable.weather_cold_blue;
                        } else if (colorLevel == 4) {
                            remindIcon = R.drawable.weather_cold_orange;
                        }
                    }
                    // Both values are sent only for a non-empty alert key. An unrecognised key
                    // still sends icon 0 and a null name, while an empty key leaves both bundles
                    // without these keys.
                    remindBundle.putInt("rightAreaResId", remindIcon);
                    bundle.putString("rightRemindFunctionName", remindName);
                }
            } else if (type == 1 || type == 0) {//天气
                // For plain weather reminds, the item's jump URL string is shown as the reminder
                // name.
                bundle.putString("rightRemindFunctionName", remindWordItem.getJumpUrl());
                if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                    // In the old style the dark or light weather set is chosen by whether the
                    // colour type is a black shadow style, and the item's priority is used as the
                    // weather icon code.
                    boolean isSystemTheme = RecolorManager.isBlackShadowStyle(colorType);
                    String picId = CommonUtils.getWeatherIconName(remindWordItem.getPriority(), isSystemTheme);
                    remindIcon = PureSearchContext.getAppContext().getResources().getIdentifier(picId, "drawable", PureSearchContext.getAppContext().getPackageName());
                    PureSearchLog.logDebug("RightAreaManager", "aie weather old style picId:" + picId + " resId:" + remindIcon);
                    // getIdentifier gives 0 for an unknown name, which falls back to the first
                    // icon of the chosen set.
                    if (remindIcon <= 0) {
                        if (isSystemTheme) {
                            remindIcon = R.drawable.ic_weather_black_01;
                        } else {
                            remindIcon = R.drawable.ic_weather_01;
                        }
                    }
                } else {
                    String picId = CommonUtils.getWeatherIconName(remindWordItem.getPriority(), false);
                    remindIcon = PureSearchContext.getAppContext().getResources().getIdentifier(picId, "drawable", PureSearchContext.getAppContext().getPackageName());
                    PureSearchLog.logDebug("RightAreaManager", "aie weather new style picId:" + picId + " resId:" + remindIcon);
                    if (remindIcon <= 0) {
                        remindIcon = R.drawable.ic_weather_01;
                    }
                }
                remindBundle.putInt("rightAreaResId", remindIcon);
            }
        } else if (remindType == 1) { //中奖
            bundle.putString("rightRemindFunctionName", PureSearchContext.getAppContext().getString(R.string.lottery_remind));
            // Lottery reminds have icons only for the old style and ONE_LN_FOUR_COL; other styles
            // get the name without an icon key.
            if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                remindIcon = R.drawable.lottery1;
                remindBundle.putInt("rightAreaResId", remindIcon);
            } else if (originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                remindIcon = R.drawable.lottery2;
                remindBundle.putInt("rightAreaResId", remindIcon);
            }
        } else if (remindType == 2) { //ai
            bundle.putString("rightRemindFunctionName", PureSearchContext.getAppContext().getString(R.string.ai_search_remind));
            // AI search reminds follow the same rule: an icon for the old style or
            // ONE_LN_FOUR_COL, otherwise only the name.
            if (originOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                remindIcon = R.drawable.ai_search_os1;
                remindBundle.putInt("rightAreaResId", remindIcon);
            } else if (originOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                remindIcon = R.drawable.ai_search_os2;
                remindBundle.putInt("rightAreaResId", remindIcon);
            }
        }
        // Both bundles are sent for every remind type, so an unmatched type still updates the
        // click intent and sends an empty icon bundle.
        notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_REMIND_FUNCTION, bundle, new int[]{widgetId}, originOsWidgetStyle);
        notifyStyleWithIds(RemoteMethod.UPDATE_RIGHT_REMIND_ICON, remindBundle, new int[]{widgetId}, originOsWidgetStyle);
    }

    @Override
    public void onDownloadStarted(IntentHolder holder) {
        // Queued on the widget queue. At run time it resends the engine icon style to every widget
        // of the quick-search styles and of all styles, with a forced SAFETY_UPDATE per style. It
        // does nothing if the host has no stats reporter.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                if (host.getStatsReporter() == null) {
                    return;
                }
                List<OriginOsWidgetStyle> functionStyles = new ArrayList<>();
                functionStyles.addAll(getQuickSearchStyles(true));
                functionStyles.addAll(getAllStyles());
                for (OriginOsWidgetStyle function : functionStyles) {
                    int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(function);
                    for (int widgetId : widgetIds) {
                        String styleName = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, function);
                        // The stats reporter is read again for each widget instead of being reused
                        // from the check above.
                        ReportItemHolder statsReporter = host.getStatsReporter();
                        sendEngineIconStyle(new DetailedActionRecord(widgetId, function, styleName,
                                statsReporter.browserItem, statsReporter.sortRank, statsReporter.clickCount, ""));
                    }
                    // The SAFETY_UPDATE is sent per style with the whole id array, even when that
                    // array is empty.
                    notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), widgetIds, function);
                }
            }
        });
    }

    /**
     * Starts only the downloads a usable item still lacks: normal white and black icons when
     * either local file is missing, and each of the two active variants (5 and 6) when it is
     * missing. It returns at once when the app context is not ready. Null, default and
     * weather-search items never download.
     */
    public void downloadFunctionAssets(FunctionConfigItem item, int position) {
        if (!PureSearchContext.isAppContextReady()) {
            PureSearchLog.logDebug("RightAreaManager", "hasUsedBrowserBefore" + ", FALSE");
            return;
        }

        if (!(item == null || item.isDefault() || CommonUtils.isWeatherSearchUrl(item.getDpLink())) && !RightFunctionIconHelper.hasWhiteAndBlackIcons(PureSearchContext.getAppContext(), item)) {
            // Both colours are requested whenever the pair is incomplete, even if one of them is
            // already present.
            downloadIcon(item, position, 1);
            downloadIcon(item, position, 2);
        }

        if (!(item == null || item.isDefault() || CommonUtils.isWeatherSearchUrl(item.getDpLink())) && !RightFunctionIconHelper.hasIcon(PureSearchContext.getAppContext(), item, 5)) {
            downloadActiveBitmap(item, position, 5);
        }

        if (!(item == null || item.isDefault() || CommonUtils.isWeatherSearchUrl(item.getDpLink())) && !RightFunctionIconHelper.hasIcon(PureSearchContext.getAppContext(), item, 6)) {
            downloadActiveBitmap(item, position, 6);
        }
    }

    @Override
    public void onModeChanged(boolean enabled) {
        PureSearchLog.logDebug("RightAreaManager", "onFlashlightChanged " +
                ", enabled : " + enabled);
        updateFlashLightAnim(); //更新点灯效果
    }

    /**
     * 通知所有小组件更新点灯效果
     */
    public void updateFlashLightAnim() {//更新点灯效果
        // Refreshes lit-state icons after a torch change. Single-line styles are refreshed only if
        // a style-eight remind item has an active icon URL, and the left item is checked before
        // the right. Every two-line style is queried and handled by updateFlashLightToolsIcon.
        // Errors are logged.
        try {
            List<OriginOsWidgetStyle> staticStyles = new ArrayList<>();
            staticStyles.addAll(getDefaultStyles());
            staticStyles.addAll(getQuickSearchStyles(true));

            List<OriginOsWidgetStyle> twoLineStyles = getTwoLineStyles();

            // The logged cost covers only this method's own work; the icon updates happen inside
            // the async id callbacks.
            long start = System.currentTimeMillis();
            PureSearchLog.logDebug("RightAreaManager", "onUpdateFlashLightAnim , START");

            FunctionConfigItem leftItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
            FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
            boolean isNeedUpdateLineStyle = false;
            if ((leftItem != null && CommonUtils.isStyleEight(leftItem.getExtraProcess())) &&
                    (!TextUtils.isEmpty(leftItem.getWhiteActiveIcon()) || !TextUtils.isEmpty(leftItem.getBlackActiveIcon()))) {
                isNeedUpdateLineStyle = true;
            } else if ((rightItem != null && CommonUtils.isStyleEight(rightItem.getExtraProcess())) &&
                    (!TextUtils.isEmpty(rightItem.getWhiteActiveIcon()) || !TextUtils.isEmpty(rightItem.getBlackActiveIcon()))) {
                isNeedUpdateLineStyle = true;
            }
            PureSearchLog.logDebug("RightAreaManager", "onUpdateFlashLightAnim " +
                    ", isNeedUpdateLineStyle:" + isNeedUpdateLineStyle);
            if (isNeedUpdateLineStyle) {
                for (final OriginOsWidgetStyle style : staticStyles) {
                    AppWidgetIdManager.getInstance().getWidgetIdsAsync(style, new AppWidgetIdManager.WidgetIdsCallback() {
                        @Override
                        public void onResult(int[] ids) {
                            if (ids == null || ids.length <= 0) {
                                return;//数据有问题或者没有添加组件
                            }
                            updateFlashLightIcons(style, ids);
                        }
                    });
                }
            }

            for (final OriginOsWidgetStyle style : twoLineStyles) {
                //查询widget Ids
                AppWidgetIdManager.getInstance().getWidgetIdsAsync(style, new AppWidgetIdManager.WidgetIdsCallback() {
                    @Override
                    public void onResult(int[] ids) {
                        if (ids == null || ids.length <= 0) {
                            return;//数据有问题或者没有添加组件
                        }
                        updateFlashLightToolsIcon(style, ids);//更新动画数据
                    }
                });
            }

            long end = System.currentTimeMillis();
            long interval = end - start;
            PureSearchLog.logDebug("RightAreaManager", "onUpdateFlashLightAnim " +
                    ", end ,cost : " + interval);
        } catch (Exception exception) {
            PureSearchLog.logErrorWithException("RightAreaManager", "onUpdateFlashLightUiStatus , error ", exception);
        }
    }

    /**
     * Stores the date and force-sends the shortcut date to the four-column B widgets only when
     * month, day or weekday changed; the OS2 variant is included on ROM 13 or later. Because the
     * fields start at 0, the first call after start always sends.
     */
    public void updateCalendarFields(int month, int day, int weekday) {
        //仅在日期有变化时再次下发
        if (month != calendarMonth || day != calendarDay || weekday != calendarWeekday) {
            setCalendarMonth(month);
            setCalendarDay(day);
            setCalendarWeekday(weekday);
            if (PuresearchConfig.getInstance().isRom13OrLater()) {
                sendShortcutWeatherDate(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2, true);
            }
            sendShortcutWeatherDate(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B, true);
        }
    }

    @Override
    public void onFlashlightInit() {
        // Only logs; the controller's init callback needs no action here.
        PureSearchLog.logDebug("RightAreaManager", "onFlashlightError ");
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        PureSearchLog.logDebug("RightAreaManager", "onFlashlightAvailabilityChanged " +
                ", available : " + available);
    }

    /**
     * Sends one widget the colour mode state, the fore and back colours from
     * ThemeIconColorManager, whether the widget's style is available as a system theme, the
     * weather code when known, and both function items as JSON. A missing item is sent as "".
     */
    public void sendEngineIconStyle(DetailedActionRecord detailedActionRecord) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_simple_mode", ThemeIconColorManager.getInstance(PureSearchContext.getAppContext()).isColorModeActive());
        bundle.putInt("key_force_color", ThemeIconColorManager.getInstance(PureSearchContext.getAppContext()).getForeColor());
        bundle.putInt("key_back_color", ThemeIconColorManager.getInstance(PureSearchContext.getAppContext()).getBackColor());
        boolean isSystemThemeStyle = isStyleAvailable(detailedActionRecord.getDataItem(), detailedActionRecord.getActionId());
        bundle.putBoolean("isSystemTheme", isSystemThemeStyle);

        HotWordsInfo hotWordsInfo = detailedActionRecord.getBrowserItem();
        if (hotWordsInfo != null && hotWordsInfo.pendantWeather != null) {
            bundle.putInt("weatherCode", hotWordsInfo.pendantWeather.getIconCode());
        }
        FunctionConfigItem leftItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem rightItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        // Both items are serialized with parseItemToJson(true) so the widget side gets the whole
        // current pair with every engine style update.
        bundle.putString("leftFunArea", leftItem != null ? leftItem.parseItemToJson(true) : "");
        bundle.putString("rightFunArea", rightItem != null ? rightItem.parseItemToJson(true) : "");

        notifyStyleWithIds(RemoteMethod.ON_UPDATE_ENGINE_ICON_STYLE, bundle,
                new int[]{detailedActionRecord.getActionId()}, detailedActionRecord.getDataItem());
    }

    /**
     * Formats the stored date as zero-padded "MM/dd" followed by a space and the weekday name, for
     * example month 3 and day 7 give "03/07 " plus the name. It also builds a spoken form with the
     * month and day unit strings. isRefresh chooses a forced send over the id-less send.
     */
    public void sendShortcutWeatherDate(OriginOsWidgetStyle originOsWidgetStyle, boolean isRefresh) {
        // Month and day are padded in two ways with the same result: month 3 gives "03" and day 12
        // stays "12".
        String month = (this.calendarMonth < 10 ? "0" : "") + this.calendarMonth;
        String day = (this.calendarDay < 10 ? "0" + this.calendarDay : "" + this.calendarDay);
        String week = CommonUtils.getWeekDayName(PureSearchContext.getAppContext(), this.calendarWeekday);

        // The spoken form uses the talkback month and day strings in place of the slash and space.
        String bodyDate = month + "/" + day + " " + week;
        String contentDescription = month + PureSearchContext.getAppContext().getString(R.string.talkback_weather_month)
                + day + PureSearchContext.getAppContext().getString(R.string.talkback_weather_day) + week;
        Bundle bundle = new Bundle();
        bundle.putString("shortcutWeatherDateText", (bodyDate));
        bundle.putString("shortcutWeatherDateContentDescription", (contentDescription));
        if (isRefresh) {
            //两行四列B次日更新刷新
            notifyStyleForced(RemoteMethod.UPDATE_SEARCH_SHORTCUT_WEATHER_DATE, bundle, originOsWidgetStyle);
        } else {
            notifyStyleWithoutIds(RemoteMethod.UPDATE_SEARCH_SHORTCUT_WEATHER_DATE, bundle, originOsWidgetStyle);
        }
    }

    /**
     * Shows the weather atmosphere background only when weather data exists, its weather group has
     * a bitmap and isModeOne() is false. Every other case hides it with GONE.
     */
    public void sendToolsBackground(HotWordsInfo hotWordsInfo, int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle) {
        Bundle bundle = new Bundle();
        if (hotWordsInfo != null && hotWordsInfo.pendantWeather != null) {
            // The icon code is first reduced to a weather group, and the bitmap is looked up by
            // group, not by exact code.
            int bgType = CommonUtils.getWeatherTypeGroup(hotWordsInfo.pendantWeather.getIconCode());
            Bitmap bitmap = WeatherUtils.getIconBitmap(PureSearchContext.getAppContext(), bgType);
            if (bitmap == null) {
                bundle.putInt("toolsWidgetBgVisible", View.GONE);
            } else {
                if (ToolsWidgetFunctionManger.getInstance().isModeOne()) {
                    bundle.putInt("toolsWidgetBgVisible", View.GONE);
                } else {
                    bundle.putInt("toolsWidgetBgVisible", View.VISIBLE);
                    bundle.putParcelable("toolsWidgetBgBitmap", bitmap);
                }
            }
        } else {
            bundle.putInt("toolsWidgetBgVisible", View.GONE);
        }
        notifyStyleWithIds(RemoteMethod.UPDATE_TOOLS_WIDGET_BACKGROUND_ATMOSPHERE, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
    }

    /**
     * Sends the fixed skin colours, the search box background and the isModeOne() flag as
     * "key_is_night_mode". The forced variant is used for configuration changes, and the regular
     * one on ordinary tools widget refreshes.
     */
    public void sendSkinChange(int appWidgetId, OriginOsWidgetStyle originOsWidgetStyle, boolean isForced) {
        Bundle bundle = new Bundle();
        bundle.putInt("shortCutAndRemindNameColor",
                PureSearchContext.getAppContext().getResources().getColor(R.color.new_style_function_name_color));
        bundle.putInt("shortCutWeatherTemperatureColor",
                PureSearchContext.getAppContext().getResources().getColor(R.color.new_style_function_weather_temperature_color));
        bundle.putInt("shortCutWeatherColor",
                PureSearchContext.getAppContext().getResources().getColor(R.color.new_style_function_weather_data_color));
        bundle.putInt("shortCutSearchBoxBg", R.drawable.shape_tools_search_box);
        bundle.putBoolean("key_is_night_mode", ToolsWidgetFunctionManger.getInstance().isModeOne());
        if (isForced) {
            notifyStyleWithIdsForced(RemoteMethod.ON_SKIN_CHANGE, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
        } else {
            notifyStyleWithIds(RemoteMethod.ON_SKIN_CHANGE, bundle, new int[]{appWidgetId}, originOsWidgetStyle);
        }
    }

    /**
     * When the persisted "key_is_sopport_ai" flag is false and a single-line item's name equals
     * the localized AI search function name, that item is saved as null together with the other
     * item. Only one side is cleared per call, the left first. The AI support state is queried
     * again on every call, whatever the flag says. Errors are logged.
     */
    public void onReplaceUnavailableAiSearch() {
        try {
            FunctionConfigItem leftItem = getLeftFunctionItem();
            FunctionConfigItem rightItem = getRightFunctionItem();
            PureSearchLog.logDebug("RightAreaManager", "checkAiSearchItemAvailable leftItem : " + leftItem);
            PureSearchLog.logDebug("RightAreaManager", "checkAiSearchItemAvailable rightItem : " + rightItem);

            boolean isAiSearchSupport = BrowserDataPersistHelper.getInstance().getBoolean("key_is_sopport_ai",
                    false);
            PureSearchLog.logDebug("RightAreaManager", "checkAiSearchItemAvailable isSupportAi : " + isAiSearchSupport);

            if (!isAiSearchSupport) {
                // The stored user-change flag is passed through so the saved pair keeps its
                // user-change status.
                boolean isUserChange = BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change",
                        false);
                if (leftItem != null && TextUtils.equals(PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search),
                        leftItem.getFunName())) {
                    PureSearchLog.logDebug("RightAreaManager", "force replace the left ");
                    FunctionUtils.saveFunctionDataWithFlags(null, rightItem,
                            isUserChange, false, "", "", true);
                } else if (rightItem != null && TextUtils.equals(PureSearchContext.getAppContext().getResources().getString(R.string.function_ai_search),
                        rightItem.getFunName())) {
                    PureSearchLog.logDebug("RightAreaManager", "force replace the right ");
                    FunctionUtils.saveFunctionDataWithFlags(leftItem, null,
                            isUserChange, false, "", "", true);
                }
            }
            AiProviderUtils.queryAiSupportState();
        } catch (Exception e) {
            PureSearchLog.logError("RightAreaManager", "checkAiSearchItemAvailable error : " + e.getMessage());
        }
    }

    /**
     * Builds and sends the click intents for one tools widget. The four-column A layout gets four
     * remind-ordered intents for positions 1-4, and four-column B gets a highlight intent for the
     * remind item with position 5. Every layout gets intents for the first two cells, and layouts
     * other than two-column with four or more items also get the third and fourth.
     */
    public void updateFunctionClickIntents(OriginOsWidgetStyle originOsWidgetStyle, int appWidgetId) {
        List<FunctionConfigItem> functions = ToolsWidgetFunctionManger.getInstance().getListForLayout(originOsWidgetStyle);
        // An empty list with the async switch on stops here. With the switch off a reload is
        // started, but the local list is not read again.
        if (BrowserUtils.isEmpty(functions)) {
            boolean isDownload = ToolsWidgetFunctionManger.getInstance().isAsyncSwitchOn();
            if (isDownload) {
                return;
            } else {
                ToolsWidgetFunctionManger.getInstance().reloadFunctionData();
            }
        }

        // Fewer than two items send no intents at all.
        if (functions.size() < 2) {
            return;
        }

        Bundle bundle = new Bundle();
        String colorType = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(
                PureSearchContext.getAppContext(), appWidgetId, originOsWidgetStyle);
        if (functions.size() >= 4) {
            if (originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A || originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2) {
                // The remind-ordered list is used only for the remind row intents; the shortcut
                // intents below use the original order.
                List<FunctionConfigItem> remindItems = ToolsWidgetFunctionManger.getInstance().sortRemindLast(functions);
                if (remindItems.size() < 4) {
                    return;
                }
                Intent intent1 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 1, remindItems.get(0),
                        originOsWidgetStyle.ordinal());
                if (intent1 != null) {
                    bundle.putParcelable("remindFunctionOneClickIntent", intent1);
                }

                Intent intent2 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 2, remindItems.get(1),
                        originOsWidgetStyle.ordinal());
                if (intent2 != null) {
                    bundle.putParcelable("remindFunctionTwoClickIntent", intent2);
                }

                Intent intent3 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 3, remindItems.get(2),
                        originOsWidgetStyle.ordinal());
                if (intent3 != null) {
                    bundle.putParcelable("remindFunctionThreeClickIntent", intent3);
                }

                Intent intent4 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 4, remindItems.get(3),
                        originOsWidgetStyle.ordinal());
                if (intent4 != null) {
                    bundle.putParcelable("remindFunctionFourClickIntent", intent4);
                }
            }

            if (originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B || originOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2) {
                FunctionConfigItem functionItem = ToolsWidgetFunctionManger.getInstance().findRemindItem(functions);
                // findRemindItem's result is passed as it is; a null intent back from the builder
                // just leaves the key out.
                Intent shortcutIntent = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 5, functionItem,
                        originOsWidgetStyle.ordinal());
                if (shortcutIntent != null) {
                    bundle.putParcelable("shortCutHighLightClickIntent", shortcutIntent);
                }
            }
        }

        // Shortcut intents also carry the widget's colour type, which the remind intents above do
        // not.
        Intent intent1 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 1, functions.get(0),
                originOsWidgetStyle.ordinal(), colorType);
        if (intent1 != null) {
            bundle.putParcelable("shortCutFunctionOneClickIntent", intent1);
        }

        Intent intent2 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 2, functions.get(1),
                originOsWidgetStyle.ordinal(), colorType);
        if (intent2 != null) {
            bundle.putParcelable("shortCutFunctionTwoClickIntent", intent2);
        }

        // The two branches send the same remote method; this check only decides whether the third
        // and fourth intents are added first.
        if (!isTwoColumn(originOsWidgetStyle) && functions.size() >= 4) {
            Intent intent3 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 3, functions.get(2),
                    originOsWidgetStyle.ordinal(), colorType);
            if (intent3 != null) {
                bundle.putParcelable("shortCutFunctionThreeClickIntent", intent3);
            }

            Intent intent4 = CommonUtils.getFunctionBroadcast(PureSearchContext.getAppContext(), 4, functions.get(3),
                    originOsWidgetStyle.ordinal(), colorType);
            if (intent4 != null) {
                bundle.putParcelable("shortCutFunctionFourClickIntent", intent4);
            }

            notifyStyleWithIds(RemoteMethod.UPDATE_FUNCTION_AND_REMIND_CLICK, bundle,
                    new int[]{appWidgetId}, originOsWidgetStyle);
        } else {
            notifyStyleWithIds(RemoteMethod.UPDATE_FUNCTION_AND_REMIND_CLICK, bundle,
                    new int[]{appWidgetId}, originOsWidgetStyle);
        }
    }


    /**
     * Turns a function change intent into a FunctionChangeEvent, with autoReplaceChange false, and
     * applies it. The raw left and right JSON strings are passed along so they are persisted
     * exactly as received. A null intent is ignored.
     */
    public void applyFunctionChangeIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        boolean isUserChange = IntentUtils.getBooleanExtra(intent, "changeByUser", false);
        String leftFunctionItem = IntentUtils.getStringExtra(intent, "leftIcon");
        String rightFunctionItem = IntentUtils.getStringExtra(intent, "rightIcon");
        String quickFunctionsData = IntentUtils.getStringExtra(intent, "quickFunctionsData");

        boolean isReplaceByUser = IntentUtils.getBooleanExtra(intent, "replaceByUser", false);
        String replaceFunName = IntentUtils.getStringExtra(intent, "replaceFunName");
        boolean forceChange = IntentUtils.getBooleanExtra(intent, "forceChange", false);

        // The user-change flag is saved here and saved again with the same value in
        // applyFunctionChange.
        BrowserDataPersistHelper.getInstance().saveBoolean("key_is_user_change", isUserChange);
        BrowserConfigManager.getInstance().setUsedBrowserFlag(isUserChange);

        FunctionConfigItem leftItem = JsonParserUtils.parseObject(leftFunctionItem,
                FunctionConfigItem.class);
        FunctionConfigItem rightItem = JsonParserUtils.parseObject(rightFunctionItem,
                FunctionConfigItem.class);
        FunctionChangeEvent functionChangeEvent = new FunctionChangeEvent(isUserChange,
                leftItem, rightItem, quickFunctionsData,
                isReplaceByUser, replaceFunName, forceChange, false);
        applyFunctionChange(functionChangeEvent, leftFunctionItem, rightFunctionItem);
    }

    /**
     * Passes null strings, so applyFunctionChange serializes the event's items itself before
     * persisting them.
     */
    public void handleFunctionChangeEvent(FunctionChangeEvent functionChangeEvent) {
        applyFunctionChange(functionChangeEvent, null, null);
    }

    /**
     * Applies a new pair of single-line items. It stops when both match the current items, and
     * shifts a lone right item to the left. It then reports the change, stores the pair in
     * ToolsWidgetFunctionManger and persists the JSON. Local icon files are copied and loaded, a
     * redraw of all widgets is requested, and missing icons are downloaded. Exceptions are logged
     * and abandon the rest of the steps.
     */
    public void applyFunctionChange(FunctionChangeEvent functionChangeEvent,
                                    String leftFunctionItemStr, String rightFunctionItemStr) {
        if (functionChangeEvent == null) {
            return;
        }
        try {
            boolean isUserChange = functionChangeEvent.changeByUser;
            BrowserDataPersistHelper.getInstance().saveBoolean("key_is_user_change", isUserChange);
            BrowserConfigManager.getInstance().setUsedBrowserFlag(isUserChange);

            FunctionConfigItem leftItem = functionChangeEvent.firstItem;
            FunctionConfigItem rightItem = functionChangeEvent.secondItem;
            FunctionConfigItem currentLeft = getLeftFunctionItem();
            FunctionConfigItem currentRight = getRightFunctionItem();
            // The duplicate check needs both items non-null and equal to the current ones; an
            // event with a null side is applied again even if nothing changed.
            if (leftItem != null && leftItem.equals(currentLeft) && rightItem != null && rightItem.equals(currentRight)) {//重复广播跳过处理
                return;
            }

            PureSearchLog.logDebug("RightAreaManager", "handleFunctionChange leftItem:" + leftItem);
            PureSearchLog.logDebug("RightAreaManager", "handleFunctionChange rightItem:" + rightItem);
            // A right-only change becomes the left item: left null and right X give left X and
            // right null.
            if (leftItem == null && rightItem != null) {
                leftItem = rightItem;
                rightItem = null;
            }
            //更新数据
            DataReportHelper.reportFunctionConfig(PureSearchContext.getAppContext(), functionChangeEvent);

            // The shifted pair is stored here, so the in-memory left item can come from the
            // event's right side.
            ToolsWidgetFunctionManger.getInstance().setRemindFunctions(leftItem, rightItem);


            // An empty or null string with a non-null item is replaced by the item's JSON;
            // otherwise the given string, possibly null, is kept. The event's original sides are
            // used here, so a right-only change is persisted under the right key although in
            // memory it now sits on the left.
            String finalLeftFunctionItemStr = functionChangeEvent.firstItem != null && TextUtils.isEmpty(leftFunctionItemStr) ? JsonParserUtils.toJsonString(functionChangeEvent.firstItem) : leftFunctionItemStr;
            String finalRightFunctionItemStr = functionChangeEvent.secondItem != null && TextUtils.isEmpty(rightFunctionItemStr) ? JsonParserUtils.toJsonString(functionChangeEvent.secondItem) : rightFunctionItemStr;
            BrowserDataPersistHelper.getInstance().saveString("key_left_function_item", finalLeftFunctionItemStr);
            BrowserDataPersistHelper.getInstance().saveString("key_right_function_item", finalRightFunctionItemStr);

            if (leftItem != null && !TextUtils.isEmpty(leftItem.getFunName())) {
                if (!TextUtils.isEmpty(leftItem.getWhitePath()) && !TextUtils.isEmpty(leftItem.getBlackPath())) {
                    PureSearchLog.logDebug("RightAreaManager", "load left icon: " + leftItem.getFunName());
                    RightFunctionIconHelper.copyIconFiles(PureSearchContext.getAppContext(), leftItem);
                }
            }
            // Called even when the item is null, so the loader gets the chance to update position
            // 1 for an empty slot.
            RightFunctionIconHelper.loadIcons(PureSearchContext.getAppContext(), leftItem, 1);

            if (rightItem != null && !TextUtils.isEmpty(rightItem.getFunName())) {
                if (!TextUtils.isEmpty(rightItem.getWhitePath()) && !TextUtils.isEmpty(rightItem.getBlackPath())) {
                    PureSearchLog.logDebug("RightAreaManager", "load right icon: " + rightItem.getFunName());
                    RightFunctionIconHelper.copyIconFiles(PureSearchContext.getAppContext(), rightItem);
                }
            }
            // Same for position 2, which the shift above leaves null for a right-only change.
            RightFunctionIconHelper.loadIcons(PureSearchContext.getAppContext(), rightItem, 2);

            //更新界面
            dispatchToHost(new KeyValue<>("updateAllRemoteViews", null));
            // Downloads start after the redraw request; any icon that arrives later triggers
            // another redraw through downloadIcon.
            downloadFunctionAssets(leftItem, 1);
            downloadFunctionAssets(rightItem, 2);
        } catch (Exception exception) {
            PureSearchLog.logDebug("RightAreaManager", "onFunctionChanged error :" + exception.getMessage());
        }
    }

    /**
     * Parses the JSON form of a function change into an event, including the raw left and right
     * icon JSON strings, and applies it. Any parse failure is logged and nothing is applied.
     */
    public void handleFunctionChangeJson(String data) {
        try {
            JSONObject dataObject = new JSONObject(data);
            FunctionChangeEvent functionChangeEvent = new FunctionChangeEvent();
            functionChangeEvent.changeByUser = JsonParserUtils.getBoolean("changeByUser", dataObject);
            String leftIcon = JsonParserUtils.getString("leftIcon", dataObject);
            String rightIcon = JsonParserUtils.getString("rightIcon", dataObject);

            // The nested icon values are themselves JSON strings, so they are parsed a second time
            // into items; the raw strings are also kept for persisting.
            FunctionConfigItem leftItem = JsonParserUtils.parseObject(leftIcon, FunctionConfigItem.class);
            FunctionConfigItem rightItem = JsonParserUtils.parseObject(rightIcon, FunctionConfigItem.class);
            functionChangeEvent.firstItem = leftItem;
            functionChangeEvent.secondItem = rightItem;
            functionChangeEvent.quickFunctionsData = JsonParserUtils.getString("quickFunctionsData",
                    dataObject);

            functionChangeEvent.replaceByUser = JsonParserUtils.getBoolean("replaceByUser", dataObject);
            functionChangeEvent.replaceFunName = JsonParserUtils.getString("replaceFunName", dataObject);
            functionChangeEvent.forceChange = JsonParserUtils.getBoolean("forceChange", dataObject);
            functionChangeEvent.autoReplaceChange = JsonParserUtils.getBoolean("autoReplaceChange",
                    dataObject);

            applyFunctionChange(functionChangeEvent, leftIcon, rightIcon);
        } catch (Exception exception) {
            PureSearchLog.logDebug("RightAreaManager", "onFunctionChanged data base parse error" +
                    " :" + exception.getMessage());
        }
    }

    @Override
    public void onTabStarted(IntentHolder holder) {
        // Runs through ToolsWidgetFunctionManger's ordered runner, then queues the tools widget
        // refresh on the widget queue. Every widget of every two-line style is updated, with one
        // forced SAFETY_UPDATE per style. Nothing happens when the host has no stats reporter.
        ToolsWidgetFunctionManger.getInstance().runInOrder(false, new Runnable() {
            @Override
            public void run() {
                // Read once in the outer task and captured, so all widgets in the queued refresh
                // share the same stats data.
                final ReportItemHolder statsReporter = host.getStatsReporter();
                if (statsReporter == null) {
                    return;
                }

                AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
                    @Override
                    public void run() {
                        for (final OriginOsWidgetStyle style : getTwoLineStyles()) {
                            int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(style);
                            for (int widgetId : widgetIds) {
                                String colorType = AppWidgetStyleManager.getInstance().getWidgetStyleForLayout(PureSearchContext.getAppContext(), widgetId, style);
                                updateToolsWidget(new DetailedActionRecord(widgetId, style, colorType,
                                        statsReporter.browserItem, statsReporter.sortRank, statsReporter.clickCount, ""));
                            }

                            notifyStyleWithIdsForced(RemoteMethod.SAFETY_UPDATE, new Bundle(), widgetIds, style);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onTabUnloaded(IntentHolder holder) {
        // Queued on the widget queue. It forwards the "toolBitmap" parcelable from the intent to
        // every two-line style with a forced update. A missing intent or bitmap sends nothing.
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {  //添加任务到队列
            @Override
            public void run() {
                Intent intent = holder.getIntent();
                if (intent == null) {
                    return;
                }
                Bitmap bitmap = (Bitmap) IntentUtils.getParcelableExtra(intent, "toolBitmap");
                if (bitmap == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("toolBitmap", bitmap);
                for (OriginOsWidgetStyle twoLnTwoStyle : getTwoLineStyles()) {
                    notifyStyleForced(
                            RemoteMethod.ON_UPDATE_TOOLS_FUNCTIONS_REMIND_ICON, bundle,
                            twoLnTwoStyle);
                }
            }
        });
    }

    @Override
    public void onTabSaved(IntentHolder holder) {
        // Runs on a TaskExecutor thread. A forced weather-area update broadcast is sent only when
        // the user never changed the function items, a weather-search item is on either side, and
        // a weather widget is added. Otherwise it returns.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isWeatherWidgetAdded = WidgetUtils.isWeatherWidgetAdded();
                boolean isUserChange = BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false);
                FunctionConfigItem leftItem = getLeftFunctionItem();
                FunctionConfigItem rightItem = getRightFunctionItem();
                boolean isShowWidgetWeatherView = false;
                if ((leftItem != null && CommonUtils.isWeatherSearchUrl(leftItem.getDpLink()))
                        || (rightItem != null && CommonUtils.isWeatherSearchUrl(rightItem.getDpLink()))) {
                    isShowWidgetWeatherView = true;
                }
                // Any one failed condition is enough to skip the broadcast.
                if (isUserChange || !isShowWidgetWeatherView || !isWeatherWidgetAdded) {
                    return;
                } else {
                    Intent intent = CommonUtils.newBrowserTaskIntent("com.vivo.browser.force.update.weather.area");
                    // The broadcast carries the cluster-list support extra set to true.
                    intent.putExtra("is_support_fun_operate_cult_list", true);
                    CommonUtils.sendBroadcastSafely(PureSearchContext.getAppContext(), intent);
                }
            }
        });
    }

}
