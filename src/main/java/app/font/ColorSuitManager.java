/*
 * Decides whether the launcher widget should adapt its background colour and reports the answer
 * asynchronously. checkColorSelf runs its checks on LauncherWordThread's work thread in a fixed
 * order: first the global settings switch, then the live-wallpaper state, then whether the clock
 * widget is added and whether its package declares support through meta-data. notifyColorState
 * receives the boolean and posts the callback to the main thread through TimeZoneTaskLoader.
 * Callers therefore get the answer on the UI thread, never inside checkColorSelf itself.
 */
package app.font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WidgetUtils;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;
import function.icon.PuresearchConfig;
import app.jaldenia.LauncherWallpaperManager;

/**
 * 色彩适配工具类
 */
public class ColorSuitManager {

    private static final String TAG = "ColorSuitManager";

    /**
     * Exceptions thrown by the callback are caught and reported here instead of reaching the
     * main-thread loop; a null callback makes the posted task do nothing.
     */
    private static void notifyColorState(final Context context, final boolean isColorSelfEnabled, final ColorStateCallback colorStateCallback) {
        TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (colorStateCallback != null) {
                        colorStateCallback.onColorState(isColorSelfEnabled);
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "colorStateCallBackInUiThread", e);
                }
            }
        });
    }


    public interface ColorStateCallback {
        public void onColorState(boolean isColorSelfEnabled);
    }

    /**
     * 是否开启了放大/缩小背景颜色自适应
     */
    public static boolean isColorSwitchOpen(Context context) {
        // The default of 0 means a device that never wrote the key reads as closed; only exactly 1
        // counts as open, so any other value, such as 2, returns false.
        int colorSwitch = Settings.Global.getInt(context.getContentResolver(),
                "puresearch_area_color_change_switch", 0);
        LogUtils.d(TAG, "isColorSwitchOpen  colorSwitch= " + colorSwitch);
        return colorSwitch == 1;
    }

    /**
     * 放大缩小是否支持背景颜色自适应
     */
    public static boolean isDoubleTimeZoneClockSupport(Context context) {
        if (context == null) {
            return false;
        }
        if (!PuresearchConfig.getInstance().isOs13OrLater()) {
            return false;
        }
        // Bundle.getInt returns 0 for a missing key, so absent meta-data yields false; a missing
        // package or a null metaData throws, and the catch turns that into false as well.
        try {
            return 1 == context.getPackageManager().getApplicationInfo("com.vivo.doubletimezoneclock",
                    PackageManager.GET_META_DATA).metaData.getInt("com.vivo.launcher.widget.support_self_color_switch");
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "getMetaDataInt: name = com.vivo.launcher.widget.support_self_color_switch, error = " + e);
            return false;
        }
    }

    /**
     * 放大缩小组件是否存在
     */
    public static boolean isDoubleTimeZoneClockExist(Context context) {
        // Until the isOs13OrLater check passes, the widget is treated as absent, which by the
        // formula in checkColorSelf allows adaptation.
        if (!PuresearchConfig.getInstance().isOs13OrLater()) {
            return false;
        }

        return WidgetUtils.isDoubleClockWidgetAdded(context);
    }

    /**
     * 是否动态壁纸正在被使用
     */
    public static boolean isLiveWallpaperActive(Context context) {
        return LauncherWallpaperManager.isLiveWallpaper(context);
    }


    /**
     * 色彩适配更新时间轴处理
     */
    public static void checkColorSelf(final Context context, final ColorStateCallback colorStateCallback) {
        LauncherWordThread.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果放大缩小背景色彩适配开关没有打开
                    boolean colorSwitchOpen = isColorSwitchOpen(context);
                    if (!colorSwitchOpen) {
                        LogUtils.d(TAG, "launcher process isNeedColorSelf colorSwitchOpen = false");
                        notifyColorState(context, false, colorStateCallback);
                        return;
                    }

                    //如果动态壁纸正在使用
                    boolean isLiveWallPaper = isLiveWallpaperActive(context);
                    // A live wallpaper ends the check with false before the widget is even looked
                    // up.
                    if (isLiveWallPaper) {
                        LogUtils.d(TAG, "launcher process isNeedColorSelf isLiveWallPaper= true");
                        notifyColorState(context, false, colorStateCallback);
                        return;
                    }

                    //放大缩小是否存在
                    boolean isExistDoubleTimeZoneClock = false;
                    isExistDoubleTimeZoneClock = isDoubleTimeZoneClockExist(context);

                    //放大缩小是否支持适配
                    boolean doubleTimeZoneClockSupportColorSelf = false;
                    doubleTimeZoneClockSupportColorSelf = isDoubleTimeZoneClockSupport(context);
                    LogUtils.d(TAG, "launcher process isExistDoubleTimeZoneClock =" + isExistDoubleTimeZoneClock + "   doubleTimeZoneClockSupportColorSelf=" + doubleTimeZoneClockSupportColorSelf);

                    // Adaptation stays on unless the widget is present without support: absent
                    // gives true, present and supporting gives true, present but not supporting
                    // gives false.
                    boolean isColorSelf = !isExistDoubleTimeZoneClock || doubleTimeZoneClockSupportColorSelf;
                    notifyColorState(context, isColorSelf, colorStateCallback);
                } catch (Exception e) {
                    // An exception here skips notifyColorState, so the callback is not called for
                    // this request.
                    CommonUtils.reportException(context, null, "ColorSuitManager isNeedColorSelf", e);
                }
            }
        });
    }


}
