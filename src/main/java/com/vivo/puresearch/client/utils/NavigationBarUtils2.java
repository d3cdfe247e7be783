/*
 * Styles a window's navigation bar for day or night, and reports whether a navigation bar exists
 * and how tall it is. applyNavBarStyle chooses between two paths. The task-bar path keeps content
 * out of the bar and colours it through applyNavBarStyleExt; the other path lets content draw
 * behind a transparent bar. applyNavBarStyleExt gives button navigation or a visible task bar an
 * opaque themed colour, and otherwise uses applyTransparentNavBar. Bar presence is probed by
 * reflection. The gesture setting read in isGestureNavigationEnabled is cached in navGestureMode
 * for getNavigationBarHeight.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.puresearch.R;
import app.theme.ThemeUtils;

import java.lang.reflect.Method;

public class NavigationBarUtils2 {

    public static final int NAV_LIGHT_COLOR = Color.parseColor("#F9F9F9");
    public static final int NAV_DARK_COLOR = Color.parseColor("#12171d");
    /**
     * Last value read from the gesture setting. Only isGestureNavigationEnabled writes it, and
     * getNavigationBarHeight reads it, so it is current only right after that call.
     */
    private static int navGestureMode = 0;


    public static void applyNavBarStyle(Context context, Window window, boolean isNight) {
        if (window == null) {
            return;
        }
        // This branch uses a static flag for task-bar visibility, while applyNavBarStyleExt asks
        // NavigationBarUtils.isTaskBarVisible instead.
        if (NavigationBarUtils.taskBarVisible) { // 适配任务栏场景
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            // Clearing LAYOUT_HIDE_NAVIGATION lays content out above the bar instead of under it,
            // while the other visibility bits are kept.
            uiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android R, the decor also insets content for the system bars.
                window.setDecorFitsSystemWindows(true);
            }
            applyNavBarStyleBasic(context, window, isNight);
        } else { // 适配全面屏
            NavigationBarUtils.setNavigationBarOverlay(window);
            NavigationBarUtils.clearFitInsetsTypes(window);
            NavigationBarUtils.setNavigationBarTransparentColor(window); // 开启全面屏导航栏背景色透明
            // 处理home分割线颜色
            NavigationBarUtils.setHomeIndicatorState(window, !isNight);
        }
    }

    /**
     * Passes useTransparent=false into the task-bar check.
     */
    public static void applyNavBarStyleBasic(Context context, Window window, boolean isNight) {
        applyNavBarStyleExt(context, window, isNight, false);
    }

    public static void applyNavBarStyleExt(Context context, Window window, boolean isNight, boolean useTransparent) {
        if (NavigationBarUtils.isButtonNavigation(context) || NavigationBarUtils.isTaskBarVisible(context, useTransparent)) { // 三键导航 or 小白条(平板开启任务栏) 布局不加载导航栏覆盖
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Asks the system to keep enough contrast behind the bar; applyTransparentNavBar
                // turns this off.
                window.setNavigationBarContrastEnforced(true);
            }
            // The colour resource depends on ThemeUtils.shouldAdaptStyle. Both are resolved for
            // the given night flag.
            if (!ThemeUtils.shouldAdaptStyle()) {
                // setNavBarColor colours the window of the activity found from context, which may
                // not be the window argument, and does nothing if no activity is found.
                setNavBarColor(context, SkinUtils.getSkinColor(R.color.global_bg_white, isNight));
            } else {
                setNavBarColor(context, SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, isNight));
            }
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            uiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        } else { // 全面屏手势导航布局加载导航栏覆盖
            // Gesture navigation without a task bar draws content under a transparent bar.
            applyTransparentNavBar(window, isNight);
        }
    }

    public static int getNavigationGestureOn(Context context) {
        // Reads the secure setting, and uses 0 when it is unset.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
    }

    /**
     * Returns 0 when there is no context, when isGestureNavigationEnabled is false, or when the
     * device reports a permanent menu key. Otherwise, mode 3 uses this app's own dimension and any
     * other mode reads the platform dimension.
     */
    public static int getNavigationBarHeight() {
        int result = 0;
        Context context = PureSearchContext.getAppContext();
        if(context == null) {
            return result;
        }
        // This call also refreshes navGestureMode, which the mode-3 check below relies on, so it
        // must come first.
        if(!isGestureNavigationEnabled(PureSearchContext.getAppContext())) {

            return result;
        }

        if(!ViewConfiguration.get(PureSearchContext.getAppContext()).hasPermanentMenuKey()) {
            if(3 == navGestureMode){
                return PureSearchContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.navigation_gesture_on_default_height);
            }
            Resources res = PureSearchContext.getAppContext().getResources();
            int orientation = res.getConfiguration().orientation;
            int resourceId = 0;
            try {
                // Portrait reads navigation_bar_height and landscape reads navigation_bar_width.
                // getIdentifier returns 0 for an unknown name, which leaves the result at 0.
                resourceId = res.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
                if (resourceId > 0) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            }catch (Exception e){
                PureSearchLog.logInfo("NavigationbarUtil", "getNavBarHeight failed!");
            }
        }

        return result;
    }

    /**
     * True only when a bar exists and the setting is 0 or 3. Any other value gives false. With no
     * bar it also gives false and leaves navGestureMode unchanged.
     */
    public static boolean isGestureNavigationEnabled(Context context) {
        boolean hasNavigationBar = hasNavigationBar(context);
        if (hasNavigationBar) {
            navGestureMode = getNavigationGestureOn(context);
            if (navGestureMode == 0) {
                return true;
            }else if(3 == navGestureMode){
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the window manager service through reflection on hidden classes. Any failure, whether a
     * missing class or method or a failed invoke, is swallowed and reported as false.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object wmsObj = getWindowManagerService.invoke(windowManagerGlobal);
            Method hasNavigationBarMethod = null;
            // Up to Android P the method takes no argument; later it takes a display id. Both the
            // lookup and the call branch on the same version check so they stay matched.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNavigationBarMethod = wmsObj.getClass().getDeclaredMethod("hasNavigationBar");
            } else {
                hasNavigationBarMethod = wmsObj.getClass().getDeclaredMethod("hasNavigationBar", int.class);
            }
            if (hasNavigationBarMethod != null) {
                hasNavigationBarMethod.setAccessible(true);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    hasNavigationBar = (boolean) hasNavigationBarMethod.invoke(wmsObj);
                } else {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    // A null default display falls back to display id 0.
                    int displayId = (display != null) ? display.getDisplayId() : 0;
                    hasNavigationBar = (boolean) hasNavigationBarMethod.invoke(wmsObj, displayId);
                }
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public static void setNavBarColor(Context context, int navColor) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        // Each call repeats the reflective probe.
        if (hasNavigationBar(context)) { // 不支持导航栏情况下忽略设置颜色
            activity.getWindow().setNavigationBarColor(navColor);
        }
    }

    /**
     * Makes the bar fully transparent with content drawn under it. Contrast enforcement is turned
     * off so no scrim is added, and the translucent flag is cleared. Bar backgrounds are drawn by
     * the window, which setNavigationBarColor needs to take effect. LAYOUT_HIDE_NAVIGATION is set.
     */
    public static void applyTransparentNavBar(Window window, boolean isNight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiVisibility = window.getDecorView().getSystemUiVisibility();
        uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.setNavigationBarColor(Color.TRANSPARENT);
        NavigationBarUtils.setHomeIndicatorState(window, !isNight);
    }
}
