/*
 * Classifies the display for layout adaptation on foldable devices. It compares the real display
 * size against four fixed pixel sizes and combines that with flags from CommonUtils, ThemeUtils
 * and BrowserConfigurationManager. getScreenType, isTabletScreen, isSmallScreen and
 * isSupportedScreen all build on getRealWidth, getRealHeight and the private width and height
 * checks. Freeform windows are detected either by matching the Configuration string or by
 * reflective calls chosen by SDK level. A null context or activity yields 0 or false.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import app.theme.ThemeUtils;

import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * 获取屏幕类型
     *
     * @param context
     * @return 0：不适配，1：宽或高为 1916/2160，2：宽或高为 2200/2480
     */
    public static int getScreenType(Context context) {
        if (context == null) {
            return 0;
        }

        // Any of these conditions forces type 0 before the sizes are looked at.
        if (!CommonUtils.isFoldableDevice() || !ThemeUtils.shouldAdaptStyle() || isWideScreen(context)
                || isTabletScreen(context) || CommonUtils.isMultiWindowActive(context)) {
            return 0;
        }

        int width = getRealWidth(context);
        int height = getRealHeight(context);
        // Either side matching counts, and the big sizes are checked first, so 1916 by 2480
        // returns 1.
        boolean isBigScreen = width == 1916 || width == 2160 || height == 1916 || height == 2160;
        if (isBigScreen) {
            return 1;
        }
        boolean isSmallScreen = width == 2200 || width == 2480 || height == 2200 || height == 2480;
        if (isSmallScreen) {
            return 2;
        }
        return 0;
    }

    /**
     * 获取Real屏幕高度
     *
     * @param context
     * @return
     */
    public static int getRealHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getRealSize gives the full display size without subtracting system decorations. Width
        // and height therefore follow the current rotation.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.y;
    }

    /**
     * 获取Real屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getRealWidth(Context context) {
        if (context == null) {
            return 0;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.x;
    }

    /**
     * Looks up a public no-argument method by class name. It returns null on any lookup or
     * invocation failure, and also when the method itself returns null.
     */
    private static Object invokeMethod(Object obj, String cls, String method) {
        Object value = null;
        try {
            Method declaredMethod = Class.forName(cls).getMethod(method);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                value = declaredMethod.invoke(obj);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ScreenUtils", "invokeMethodCustom", e);
        }
        return value;
    }

    /**
     * 判断是否为平板屏幕
     *
     * @param context
     * @return
     */
    public static boolean isTabletScreen(Context context) {
        if (context == null || !CommonUtils.isFoldableDevice()) {
            return false;
        }
        int width = getRealWidth(context);
        int height = getRealHeight(context);
        boolean supportedScreenWidth = isSupportedWidth(width);
        boolean supportedScreenHeight = isSupportedHeight(height);
        // Both real dimensions must be in the supported set, and either the configuration flag is
        // set or multi-window is active.
        boolean ret = supportedScreenWidth && supportedScreenHeight
                && (BrowserConfigurationManager.getInstance().isFlag() || CommonUtils.isMultiWindowActive(context));
        return ret;
    }

    /**
     * 判断是否小屏
     *
     * @param context
     * @return
     */
    public static boolean isSmallScreen(Context context) {
        if (context == null || !CommonUtils.isFoldableDevice()) {
            return false;
        }
        int width = getRealWidth(context);
        int height = getRealHeight(context);
        boolean supportedScreenWidth = isSupportedWidth(width);
        boolean supportedScreenHeight = isSupportedHeight(height);
        // Small screen means a supported size with none of the wide, tablet or multi-window
        // conditions, so it excludes every case isTabletScreen accepts.
        boolean ret = supportedScreenWidth && supportedScreenHeight && !isWideScreen(context)
                && !isTabletScreen(context) && !CommonUtils.isMultiWindowActive(context);
        return ret;
    }

    /**
     * 是否是自由窗口模式
     *
     * @param context
     * @return true代表是自由窗口模式
     */
    public static boolean isInFreeformWindow(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Freeform is detected by a substring of the Configuration's text form, and it also
        // requires the configuration flag.
        if (configuration != null && configuration.toString().contains("mWindowingMode=freeform") && BrowserConfigurationManager.getInstance().isFlag()) {
            return true;
        }
        return false;
    }

    private static boolean isSupportedHeight(int height) {
        if (height == 2160 || height == 1916 || height == 2480
                || height == 2200) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是支持的屏幕
     *
     * @param context
     * @return boolean
     */
    public static boolean isSupportedScreen(Context context) {
        if (context == null || !CommonUtils.isFoldableDevice()) {
            return false;
        }
        int width = getRealWidth(context);
        int height = getRealHeight(context);
        boolean supportedScreenWidth = isSupportedWidth(width);
        boolean supportedScreenHeight = isSupportedHeight(height);
        return supportedScreenWidth && supportedScreenHeight;
    }

    /**
     * 是否为宽屏
     *
     * @param context
     * @return
     */
    private static boolean isWideScreen(Context context) {
        if (context == null) {
            return false;
        }
        boolean isFlag = BrowserConfigurationManager.getInstance().isFlag();
        int viewHeight = BrowserConfigurationManager.getInstance().getAppScreenHeight();
        int viewWidth = BrowserConfigurationManager.getInstance().getAppScreenWidth();
        // Float division by zero gives Infinity when only the width is 0, which passes the check.
        // It gives NaN when both are 0, which fails it. For example, 2000/1200 = 1.67 counts as
        // wide.
        boolean isMoreHolesScreen = ((float) viewHeight / (float) viewWidth >= 1.5);

        return isFlag && isMoreHolesScreen;
    }

    private static boolean isSupportedWidth(int width) {
        if (width == 1916 || width == 2160 || width == 2200
                || width == 2480) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为自由窗口，兼容更低版本的系统
     *
     * @param activity Activity
     * @return boolean
     */
    public static boolean isFreeformMode(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean isFreeFormMode = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final Window window = activity.getWindow();
                try {
                    Method mWindowControllerCallback = null;
                    // The method is searched among the declared methods of the window's
                    // superclass. If several share the name, the last match wins.
                    Class<?> superclass = window.getClass().getSuperclass();
                    if (superclass != null) {
                        for (final Method method : superclass.getDeclaredMethods()) {
                            if (method != null && "getWindowControllerCallback".equals(method.getName())) {
                                mWindowControllerCallback = method;
                            }
                        }
                    }
                    if (null != mWindowControllerCallback) {
                        final Object mIWindowControllerCallback = mWindowControllerCallback.invoke(window);
                        if (null != mIWindowControllerCallback) {
                            Method mIsInVivoFreeformMode = null;
                            for (final Method method : mIWindowControllerCallback.getClass().getDeclaredMethods()) {
                                if (method != null && "isInVivoFreeformMode".equals(method.getName())) {
                                    mIsInVivoFreeformMode = method;
                                }
                            }
                            // The callback's freeform query is found by name among its declared
                            // methods and unboxed to a boolean. Any exception leaves the result
                            // false.
                            final Object isRet = mIsInVivoFreeformMode.invoke(mIWindowControllerCallback);
                            isFreeFormMode = (Boolean) isRet;
                        }
                    } else {
                        PureSearchLog.logError("ScreenUtils", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                    }
                } catch (final Exception e) {
                    PureSearchLog.logErrorWithException("ScreenUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and Q the freeform state comes from a no-argument Activity method, and a
                // null result leaves it false.
                Object object = invokeMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
                if (object != null) {
                    isFreeFormMode = (Boolean) object;
                }
            } else {
                Object object = invokeMethod(activity, "android.app.Activity", "getWindowStackId");
                if (object != null) {
                    // Before P, freeform is inferred from the window stack id being 2.
                    isFreeFormMode = (int) object == 2;
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ScreenUtils", "isWindowModeFreeForm", e);
        }
        PureSearchLog.logDebug("ScreenUtils", "isWindowModeFreeForm，ret = " + isFreeFormMode);

        return isFreeFormMode;
    }

}
