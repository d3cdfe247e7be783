/*
 * Decides whether locally adapted ("color self") colors apply to the widget, and caches those
 * color strings by integer type. The colors live in a static ConcurrentHashMap that is filled
 * lazily from ColorSelfSpUtils the first time it is read or written while empty, and every write
 * or removal is mirrored back to that store. The on/off switch is a global system setting: it is
 * read synchronously and written later on VHandlerThread. checkNeedColorSelfInBackground runs the
 * switch, live-wallpaper and dual-clock checks off the main thread and delivers the answer to a
 * callback on the main thread. onServerConfigUpdate applies a server switch value, broadcasts the
 * change and clears cached colors when the switch turns off.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import broadcast.EventDispatcher;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import function.icon.PuresearchConfig;
import app.report.ReportHandleHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;
import app.jaldenia.LauncherWallpaperManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 多彩适配工具类
 */

public class ColorSuitManager {
    /**
     * Keys are the caller's color types and values the color strings. The map is shared across
     * threads, and an empty map is the signal to reload from ColorSelfSpUtils.
     */
    private static final ConcurrentHashMap<Integer, String> selfColorStates = new ConcurrentHashMap<>();//缓存本地化颜色值
    /**
     * Receives the color-self decision from checkNeedColorSelfInBackground, and is only ever
     * invoked through notifyColorStateCallback on the main thread.
     */
    public interface ColorStateCallback{
        void onColorStateChanged(boolean state);
    }

    /**
     * 缓存本地化颜色值
     */
    public static void saveColorState(int type, String colorValue) {
        // The empty cache is reloaded first so that saving one type does not replace the persisted
        // entries for all other types with a one-entry map.
        if (selfColorStates.isEmpty()) {
            selfColorStates.putAll(ColorSelfSpUtils.getColorSelfState());
        }
        selfColorStates.put(type, colorValue);
        // Persists the whole map, not just the changed entry.
        ColorSelfSpUtils.saveColorState(selfColorStates);
    }

    /**
     * 在UI线程回调颜色自适配状态
     */
    private static void notifyColorStateCallback(final Context context, final boolean isNeedColorSelf,
                                                          final ColorStateCallback callback) {
        // Exceptions thrown by the callback are caught and reported, so they do not propagate out
        // of the posted main-thread Runnable.
        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onColorStateChanged(isNeedColorSelf);
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "colorStateCallBackInPureSearchUIThread", e);
                }
            }
        });
    }

    /**
     * 获取本地颜色值
     */
    public static String getColorState(int type) {
        // If the store is also empty, the map stays empty and this reload repeats on every call.
        if (selfColorStates.isEmpty()) {
            selfColorStates.putAll(ColorSelfSpUtils.getColorSelfState());
            LogUtils.d("ColorSuitManager", "readColorSelfStateFromSp = " + selfColorStates);
        }
        if (selfColorStates.containsKey(type)) {
            return selfColorStates.get(type);
        }
        // A type with no cached value yields an empty string.
        return "";
    }

    /**
     * The dual-clock check comes first, so an unsupported clock yields "2" even when the switch is
     * also off. Otherwise a closed switch yields "3", and "1" is returned only when both checks
     * pass.
     */
    public static String getColorSuitType(Context context) {
        if (isDoubleTimeZoneClockExist(context) && !isDoubleTimeZoneClockSupportSelfColor(context)) {
            return "2";//不适配
        } else if (!ColorSuitManager.isColorSwitchOpen(context)) {
            return "3";//关闭开关
        }
        return "1";//适配
    }

    /**
     * 判断颜色开关是否打开
     */
    public static boolean isColorSwitchOpen(Context context) {
        // A missing setting reads as 0, so the switch counts as open only when the stored value is
        // exactly 1.
        int colorSwitch = Settings.Global.getInt(context.getContentResolver(),
                "puresearch_area_color_change_switch", 0);
        LogUtils.d("ColorSuitManager", "isColorSwitchOpen  colorSwitch= " + colorSwitch);
        return colorSwitch == 1;
    }

    /**
     * 判断本地化颜色是否有效
     */
    public static boolean isDoubleClockCompatible(Context context) {
        boolean isExistDoubleTimeZoneClock = isDoubleTimeZoneClockExist(context);//存在双时钟
        boolean doubleTimeZoneClockSupportColorSelf = isDoubleTimeZoneClockSupportSelfColor(context);
        LogUtils.d("ColorSuitManager", "isExistDoubleTimeZoneClock =" + isExistDoubleTimeZoneClock + "   doubleTimeZoneClockSupportColorSelf=" + doubleTimeZoneClockSupportColorSelf);
        // Example: with no dual-clock widget added, the result is true whatever the meta-data
        // says. With the widget added and its flag at 0, the result is false.
        return !isExistDoubleTimeZoneClock || doubleTimeZoneClockSupportColorSelf;
    }

    /**
     * 判断无双时钟是否支持本地化颜色
     */
    public static boolean isDoubleTimeZoneClockSupportSelfColor(Context context) {
        if (context == null) {
            return false;
        }
        // Below the OS version check, the clock is treated as unsupported without querying the
        // package manager.
        if (!PuresearchConfig.getInstance().isOs13OrLater()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException, and a package without meta-data
            // gives a null metaData. Both land in the catch and return false.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.vivo.doubletimezoneclock", PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so only an explicit value of 1 counts as
            // support.
            return appInfo.metaData.getInt("com.vivo.launcher.widget.support_self_color_switch") == 1;
        } catch (Exception e) {
            PureSearchLog.logDebug("ColorSuitManager", "getMetaDataInt: name = com.vivo.launcher.widget.support_self_color_switch, error = " + e);
        }
        return false;
    }

    /**
     * 判断是否存在双时钟
     */
    public static boolean isDoubleTimeZoneClockExist(Context context) {
        // Before that OS version, no dual-clock widget is considered present, which makes
        // isDoubleClockCompatible return true.
        if (!PuresearchConfig.getInstance().isOs13OrLater()) {
            return false;
        }
        return WidgetUtils.isDoubleClockWidgetAdded(context);
    }

    /**
     * 判断是否是动态壁纸
     */
    public static boolean isLiveWallPaper(Context context) {
        return LauncherWallpaperManager.isLiveWallpaper(context);
    }

    /**
     * Synchronous form of the background check. A closed switch or a live wallpaper returns false
     * before the dual-clock checks run.
     */
    public static boolean isNeedColorSelf(Context context) {
        if (!isColorSwitchOpen(context)) {
            LogUtils.d("ColorSuitManager", "isNeedColorSelf colorSwitchOpen = false");
            return false;
        }
        if (isLiveWallPaper(context)) {//动态壁纸没有本地适配
            LogUtils.d("ColorSuitManager", "isNeedColorSelf isLiveWallPaper= true");
            return false;
        }
        return isDoubleClockCompatible(context);
    }

    public static void checkNeedColorSelfInBackground(final Context context,
                                                      final ColorStateCallback callback) {
        // Runs the checks on VHandlerThread because they read Settings, the package manager and
        // widget state. The result is posted back through notifyColorStateCallback.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isColorSwitchOpen(context)) {
                        LogUtils.d("ColorSuitManager", "backGround isNeedColorSelf colorSwitchOpen = false");
                        // With a null callback the checks continue but nothing is delivered. With
                        // a callback, each early exit reports false.
                        if (callback != null) {
                            notifyColorStateCallback(context, false, callback);
                            return;
                        }
                    }
                    if (isLiveWallPaper(context)) {//动态壁纸没有本地适配
                        LogUtils.d("ColorSuitManager", "backGround isNeedColorSelf isLiveWallPaper= true");
                        if (callback != null) {
                            notifyColorStateCallback(context, false, callback);
                            return;
                        }
                    }
                    boolean isNeedColorSelf = isDoubleClockCompatible(context);
                    if (callback != null) {
                        notifyColorStateCallback(context, isNeedColorSelf, callback);
                    }
                } catch (Exception e) {
                    // When any check throws, the failure is reported and no callback is made, so a
                    // caller can receive no answer at all.
                    CommonUtils.reportException(context, null, "ColorSuitManagerisNeedColorSelfInBackGround" , e);
                }
            }
        });
    }

    public static void saveColorSwitchSetting(final int colorSwitch) {
        // The write happens later on VHandlerThread, so isColorSwitchOpen can still return the old
        // value right after this call.
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boolean result and any exception are only logged; the caller learns
                    // nothing about the outcome.
                    boolean ret = Settings.Global.putInt(PureSearchContext.getAppContext().getContentResolver(),
                            "puresearch_area_color_change_switch", colorSwitch);
                    LogUtils.d("ColorSuitManager", "save Settings.Global " + ret + " colorSwitch= " + colorSwitch);
                } catch (Exception e) {
                    LogUtils.e("ColorSuitManager", "notifyDoubleClick error " + e.getMessage());
                }
            }
        });
    }

    /**
     * 清空本地化多彩值
     */
    public static void clearColorStates() {
        // Clears both memory and the persisted store, so the next lazy reload also finds nothing.
        selfColorStates.clear();
        ColorSelfSpUtils.clearColorSelfState();
    }

    /**
     * 清除指定化颜色值
     */
    public static void removeColorState(int stateType) {
        selfColorStates.remove(stateType);
        ColorSelfSpUtils.removeColorState(stateType);
    }

    /**
     * Acts only when the server value disagrees with the current switch. Example: switch open and
     * value 0 writes 0, broadcasts the change, clears cached colors and sends the close event.
     * Value 2 with the switch closed counts as closed, so nothing happens.
     */
    public static void onServerConfigUpdate(int newColorSwitchValue, String hintMessage, int hintType) {
        boolean switchOpen = isColorSwitchOpen(PureSearchContext.getAppContext());
        PureSearchLog.logDebug("ColorSuitManager", "onServerConfigUpdate colorSuitSwitch:" + newColorSwitchValue + "----isColorSwitchOpen= " + switchOpen);
        if (switchOpen != (newColorSwitchValue == 1)) {
            ColorSuitManager.saveColorSwitchSetting(newColorSwitchValue);
            // Receivers can take the new value from the extra, because the Settings write may
            // still be pending on the handler thread.
            Intent intent = new Intent("com.vivo.puresearch.color.switch.changed");
            intent.putExtra("colorSuitSwitch", newColorSwitchValue);
            EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intent);
            if (newColorSwitchValue == 0) {
                ColorSuitManager.clearColorStates();
                EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), new Intent("com.vivo.puresearch.os1.color.self.close"));
            }
            // Reports the old and new open states together with the server's hint message and
            // type.
            ReportHandleHelper.reportWidgetOpenState(PureSearchContext.getAppContext(), switchOpen, newColorSwitchValue == 1, hintMessage, hintType);
        }
    }
}
