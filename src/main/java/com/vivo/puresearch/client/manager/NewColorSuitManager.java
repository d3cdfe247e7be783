/*
 * Keeps widget text colors matched to the wallpaper behind them, and records each color switch for
 * reporting. The IntentHolder callbacks feed it intents. updateColorFromIntent samples the
 * wallpaper region on TaskExecutor, turns its gray value into a color type and compares that with
 * the widget's current type. When the type changes, it saves the new state and posts the widget
 * update to AppWidgetIdManager's queue. Version-one widgets also go through ColorSuitManager's
 * background check when a tab is attached, and the host redraws them rather than receiving a
 * forced style notice. applyColorChange then appends to the per-widget recolor history and
 * reports.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import app.task2.TaskExecutor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.style.ThemeChecker;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.ColorSelfReportHelp;
import com.vivo.puresearch.client.utils.GrayValueUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.List;

import app.config.SearchWordParams;
import app.report.ReportHandleHelper;

public class NewColorSuitManager extends BaseWidgetStyleManager {

    public NewColorSuitManager(WidgetHost managerParams) {
        super(managerParams);
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.AREA_COLOR_SUIT;
    }

    @Override
    public void onColorSelfClose(IntentHolder holder) {
        // This only signals the host; the holder's intent is not read.
        dispatchToHost(new KeyValue<>("updateOS1ColorSelfClose", null));
    }

    @Override
    public void onTabAttached(IntentHolder holder) {
        Intent data = holder.getIntent();
        if (data == null) return;

        BaseBundle bundle = data.getExtras();
        if (bundle == null) return;

        int[] ids = bundle.getIntArray("updateAppWidgetIds");
        // A missing originOsStyle reads as 0, so such an intent matches only if
        // OLD_ORIGIN_VERSION_ONE_STYLE is the first enum constant.
        int osWidgetStyle = bundle.getInt("originOsStyle");

        // Other styles are ignored here, so only version-one widgets get the background color
        // check.
        if (osWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE.ordinal()) {
            updateOs1Widgets(ids);
        }
    }

    @Override
    public void onWidgetColorChanged(IntentHolder holder) {
        updateColorFromIntent(holder.getIntent());
    }

    @Override
    public void onTabChanged(IntentHolder holder) { }

    @Override
    public void onColorSwitchChanged(IntentHolder holder) {
        // A missing extra is forwarded as -1.
        int colorSuitSwitch = holder.getIntent().getIntExtra("colorSuitSwitch", -1);
        // Default styles and one-line styles each get a COLOR_SWITCH_CHANGED notice with the same
        // extras and no widget ids.
        List<OriginOsWidgetStyle> enableStyles = new ArrayList<>();
        enableStyles.addAll(getDefaultStyles());
        enableStyles.addAll(getOneLineStyles(true));

        Bundle extras = new Bundle();
        extras.putInt("colorSuitSwitch", colorSuitSwitch);

        for (OriginOsWidgetStyle style : enableStyles) {
            notifyStyleWithoutIds(RemoteMethod.COLOR_SWITCH_CHANGED, extras, style);
        }
    }

    @Override
    public boolean handleStyleRequest(ActionType config, KeyValue event) { return false; }

    private void updateOs1Widgets(int[] ids) {
        // A null or empty id array starts no check.
        if (ids == null || ids.length <= 0) return;
        // The callback keeps this manager and the ids so that ColorRefreshTask can notify those
        // widgets after the check finishes.
        com.vivo.puresearch.client.utils.ColorSuitManager.checkNeedColorSelfInBackground(PureSearchContext.getAppContext(), new ColorRefreshCallback(this, ids));
    }

    public void updateColorFromIntent(final Intent intent) {
        // All work, including wallpaper sampling, runs on the executor; any exception inside is
        // logged by its message and swallowed.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    try {
                        // Missing geometry extras default to -1 and are passed to
                        // getWallpaperBitmap unchanged; a null bitmap ends the update.
                        int x = intent.getIntExtra("x", -1);
                        int y = intent.getIntExtra("y", -1);
                        int width = intent.getIntExtra("width", -1);
                        int height = intent.getIntExtra("height", -1);
                        int widgetId = intent.getIntExtra("widgetId", -1);
                        // An empty or missing style name leaves the style null, and the update
                        // stops after the log below; an unknown name makes valueOf throw, which
                        // the catch logs.
                        OriginOsWidgetStyle osWidgetStyle = TextUtils.isEmpty(intent.getStringExtra("osWidgetStyle")) ? null : OriginOsWidgetStyle.valueOf(intent.getStringExtra("osWidgetStyle"));
                        String widgetIntentColorType = intent.getStringExtra("osColorType");
                        String os2SystemColorType = intent.getStringExtra("os2SystemColorType");
                        
                        PureSearchLog.logDebug("NewColorSuitManager", "fromWidgetId = " + widgetId + "osWidgetStyle =" + osWidgetStyle);
                        if (osWidgetStyle == null) return;

                        Bitmap bmp = GrayValueUtils.getWallpaperBitmap(PureSearchContext.getAppContext(), x, y, width, height);
                        if (bmp == null) {
                            PureSearchLog.logDebug("NewColorSuitManager", "onActive os2 bitmap is null x= " + x + " y =" + y);
                            return;
                        }
                        
                        // The threshold is strict: a gray value of 216 gives white_have_shadow and
                        // 217 gives black_no_shadow.
                        int colorValue = GrayValueUtils.getGrayValue(bmp);
                        // A bright wallpaper area behind the widget gets the dark color type
                        final String colorType = colorValue > 216 ? "black_no_shadow" : "white_have_shadow";
                        
                        // Version-one widgets are first checked against the color state saved for
                        // this widget id, so repeating the last sampled type only saves it again
                        // and skips the update.
                        if (osWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                            String pureSearchColorType = com.vivo.puresearch.client.utils.ColorSuitManager.getColorState(widgetId);
                            if (TextUtils.equals(colorType, pureSearchColorType)) {
                                LogUtils.d("NewColorSuitManager", "os1 the same Color ! hasReColorType = " + pureSearchColorType);
                                com.vivo.puresearch.client.utils.ColorSuitManager.saveColorState(widgetId, colorType);
                                return;
                            }
                        }
                        
                        // Only the black or non-black class is compared: if the sampled type and
                        // the intent's osColorType fall on the same side, the state is saved and
                        // nothing is posted, even when the two strings differ.
                        if (ThemeChecker.isBlackTheme(colorType) == ThemeChecker.isBlackTheme(widgetIntentColorType)) {
                            PureSearchLog.logDebug("NewColorSuitManager", "the same Color !");
                            com.vivo.puresearch.client.utils.ColorSuitManager.saveColorState(widgetId, colorType);
                            return;
                        }
                        
                        PureSearchLog.logDebug("NewColorSuitManager", "onActive os2 w:" + width + " h:" + height + " x:" + x + " y:" + y + " grayValue:" + colorValue + " colorType:" + colorType + " widgetId:" + widgetId + " osWidgetStyle:" + osWidgetStyle);
                        // The state is saved before the update is posted, so a later sample for
                        // this id is compared with the new type.
                        com.vivo.puresearch.client.utils.ColorSuitManager.saveColorState(widgetId, colorType);
                        
                        final Bundle bundle = new Bundle();
                        bundle.putString("colorType", colorType);
                        
                        final OriginOsWidgetStyle finalStyle = osWidgetStyle;
                        // The widget update is queued, so it may run after applyColorChange below
                        // has already recorded and reported the change.
                        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                            @Override
                            public void run() {
                                // The host rebuilds version-one widgets from SearchWordParams,
                                // while other styles get UPDATE_WIDGET_COLOR forced on this single
                                // widget id with the colorType bundle.
                                if (finalStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                                    dispatchToHost(new KeyValue<>("updateRemoteViews", new SearchWordParams(widgetId, finalStyle, colorType)));
                                    return;
                                }
                                notifyStyleWithIdsForced(RemoteMethod.UPDATE_WIDGET_COLOR, bundle, new int[]{widgetId}, finalStyle);
                            }
                        });
                        
                        // isSetSystemColor is passed as true, so the reported system type comes
                        // from the intent's os2SystemColorType.
                        applyColorChange(widgetIntentColorType, colorType, widgetId, os2SystemColorType, true, osWidgetStyle);
                    } catch (Exception e) {
                        PureSearchLog.logError("NewColorSuitManager", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Records and reports a recolor of widgetId from beforeColorType to nowColorType, and does
     * nothing when the two strings are equal.
     */
    private void applyColorChange(String beforeColorType, String nowColorType, int widgetId, String os2SystemColorType, boolean isSetSystemColor, OriginOsWidgetStyle widgetStyle) {
        if (!TextUtils.equals(beforeColorType, nowColorType)) {
            String reColorCourse = ColorSelfReportHelp.getColorCourse(widgetId);
            // A history of 19 or more characters is cut to its last 17: a 25-character history
            // keeps characters 8 to 24 before an entry is appended.
            if (!TextUtils.isEmpty(reColorCourse) && reColorCourse.length() >= 19) {
                reColorCourse = reColorCourse.substring(reColorCourse.length() - 17);
            }
            
            // A change from black to non-black appends 2 and a change from non-black to black
            // appends 1; a change within one class leaves the history as it was but still stores
            // and reports it.
            if (ThemeChecker.isBlackTheme(beforeColorType)) {
                if (!ThemeChecker.isBlackTheme(nowColorType)) {
                    if (TextUtils.isEmpty(reColorCourse)) {
                        reColorCourse = "2";
                    } else {
                        reColorCourse = reColorCourse + ",2";
                    }
                }
            } else if (ThemeChecker.isBlackTheme(nowColorType)) {
                if (TextUtils.isEmpty(reColorCourse)) {
                    reColorCourse = "1";
                } else {
                    reColorCourse = reColorCourse + ",1";
                }
            }
            
            ColorSelfReportHelp.addColorCourse(widgetId, reColorCourse);
            if (isSetSystemColor) {
                ColorSelfReportHelp.saveSystemColorType(os2SystemColorType);
            }
            
            String reColorFrom = "";
            String systemColorType = "";
            // With the flag set, reColorFrom falls back to os2SystemColorType only when there is
            // no previous type. Without the flag, the entry for widgetId in getBlackUITexts() is
            // reported as the system type.
            if (isSetSystemColor) {
                if (TextUtils.isEmpty(beforeColorType)) {
                    systemColorType = os2SystemColorType;
                    reColorFrom = os2SystemColorType;
                } else {
                    reColorFrom = beforeColorType;
                    systemColorType = os2SystemColorType;
                }
            } else {
                reColorFrom = beforeColorType;
                systemColorType = (String) PureSearchBaseWidgetProvider.getBlackUITexts().get(widgetId);
            }
            
            ReportHandleHelper.reportWidgetStyleStatus(PureSearchContext.getAppContext(), reColorFrom, nowColorType, systemColorType, widgetId, isSetSystemColor, widgetStyle);
        }
    }
}
