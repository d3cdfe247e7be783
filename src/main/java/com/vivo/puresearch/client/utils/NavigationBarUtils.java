/*
 * Decides whether a window should draw behind an immersive gesture navigation bar, and sets the
 * window's insets, system UI flags, bar color and home indicator to match. needsNavigationBarAdapt
 * is the gate most methods check: the activity is not in freeform mode, gesture navigation is on,
 * the task bar is not shown for others, and the immersive feature is reported. Two answers are
 * cached in static fields: the feature check, fixed for the process once queried, and the task bar
 * setting, reread only on request. applyNavigationBarStyle ties the steps together, choosing
 * between a plain color, fitted insets, or a transparent overlay with an indicator chosen from the
 * color's luminance.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.puresearch.client.browser.BrowserUtils;

import java.lang.reflect.Method;

public class NavigationBarUtils {
    /**
     * While null, getNavigationBarHeight falls back to 18dp.
     */
    private static Integer navigationBarHeight;
    /**
     * Null until queryImmersiveFeature runs; afterwards its answer is returned without another
     * reflective call.
     */
    private static Boolean immersiveSupported;
    /**
     * Volatile so that the double-checked read in isTaskBarVisible sees a value set under the
     * class lock.
     */
    public static volatile Boolean taskBarVisible;

    public static void setNavigationBarTransparent(Window window) {
        if (window == null) {
            return;
        }
        // Unlike the other setters, this one checks only freeform mode and the immersive feature,
        // not button navigation or the task bar.
        if (ScreenUtils.isFreeformMode(ActivityUtils.getActivity(window.getContext()))) {
            return;
        }
        if (!isImmersiveNavigation()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Removes the navigation-bar bits from the fit-insets types. clearFitInsetsTypes does the same
            // step for the gesture-navigation path.
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~android.view.WindowInsets.Type.navigationBars());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }
        // Clears LAYOUT_HIDE_NAVIGATION, the flag that setNavigationBarOverlay sets.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // With contrast enforcement on, the system may draw a scrim behind the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (!needsNavigationBarAdapt(context)) {
            return 0;
        }
        // Returns 0 whenever adaptation is not needed, so callers can always add the result to a
        // margin.
        return navigationBarHeight == null ? BrowserUtils.dpToPx(context, 18.0F) : navigationBarHeight;
    }

    public static void setNavigationBarOverlay(Window window) {
        if (window == null) {
            return;
        }
        if (!needsNavigationBarAdapt(window.getContext())) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }
        int visibility = window.getDecorView().getSystemUiVisibility();
        // Lets content lay out behind the navigation bar; applyNavigationBarStyle pairs this with
        // a transparent bar color.
        window.getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static boolean isImmersiveNavigation() {
        if (immersiveSupported != null) {
            return immersiveSupported;
        }
        return queryImmersiveFeature();
    }

    public static boolean isTaskBarVisibleForOthers(Context context) {
        return isTaskBarVisible(context, false);
    }

    public static boolean isTaskBarVisible(Context context, boolean isRefresh) {
        if (context == null) {
            return false;
        }
        // isRefresh forces a reread of the setting even when a value is cached. The second check
        // inside the lock keeps concurrent first callers from reading it twice.
        if (taskBarVisible == null || isRefresh) {
            synchronized (NavigationBarUtils.class) {
                if (taskBarVisible == null || isRefresh) {
                    // Reads through the application context, so the passed context only serves the
                    // null check. A missing setting counts as 0, meaning not visible.
                    taskBarVisible = Settings.System.getInt(PureSearchContext.getAppContext().getContentResolver(),
                            "pref_task_bar_visible_for_others", 0) == 1;
                }
            }
        }
        return taskBarVisible;
    }

    public static boolean isButtonNavigation(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as 0 and counts as button navigation.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0;
    }

    public static boolean needsNavigationBarAdapt(Context context) {
        return !ScreenUtils.isFreeformMode(ActivityUtils.getActivity(context))
                && !isButtonNavigation(context) && !isTaskBarVisibleForOthers(context)
                && isImmersiveNavigation();
    }

    // Asks the system feature table whether immersive navigation is supported and caches the answer.
    private static boolean queryImmersiveFeature() {
        // Any failure caches false for the rest of the process: a missing class or method, a
        // throwing call, or a non-Boolean result.
        Object invoke = null;
        Method method;
        try {
            method = ReflectUtils.getDeclaredMethodOrThrow(Class.forName("android.util.FtFeature"),
                    "isFeatureSupport", String.class);
        } catch (Exception e) {
            PureSearchLog.logDebug("NavigationAdapterX200", "isFeatureSupport mothed not found!");
            method = null;
        }
        if (method != null) {
            try {
                invoke = method.invoke(null, "vivo.software.immersive.v2");
            } catch (Exception e) {
                PureSearchLog.logError("NavigationAdapterX200", "navigationElevatedReflect exception = " + e.getMessage());
            }
            if (invoke instanceof Boolean) {
                immersiveSupported = (Boolean) invoke;
                return immersiveSupported;
            }
        }
        immersiveSupported = false;
        return false;
    }

    public static void clearFitInsetsTypes(Window window) {
        if (window == null) {
            return;
        }
        if (!needsNavigationBarAdapt(window.getContext())) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~android.view.WindowInsets.Type.navigationBars());
        }
    }

    public static void applyNavigationBarStyle(Context context, Window window, int navigationBarColor, boolean hasDvider) {
        if (context == null || window == null) {
            return;
        }
        if (!isImmersiveNavigation()) {
            window.setNavigationBarColor(navigationBarColor);
            return;
        }
        // With buttons or a visible task bar, the window fits the system bars again. Below Android
        // R this branch returns without touching the color.
        if (isButtonNavigation(context) || isTaskBarVisibleForOthers(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // hasDvider adds navigation bars back to the fit-insets types, so the layout is
                // kept clear of them.
                if (hasDvider) {
                    window.getAttributes().setFitInsetsTypes(
                            window.getAttributes().getFitInsetsTypes() | android.view.WindowInsets.Type.navigationBars());
                }
                int visibility = window.getDecorView().getSystemUiVisibility();
                window.getDecorView().setSystemUiVisibility(
                        visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.setDecorFitsSystemWindows(true);
                window.setNavigationBarColor(navigationBarColor);
                return;
            }
            return;
        }
        int alpha = Color.alpha(navigationBarColor);
        int red = Color.red(navigationBarColor);
        int green = Color.green(navigationBarColor);
        int blue = Color.blue(navigationBarColor);
        // Each of the next three calls rechecks needsNavigationBarAdapt, so in freeform mode they
        // do nothing.
        clearFitInsetsTypes(window);
        setNavigationBarOverlay(window);
        setNavigationBarTransparentColor(window);
        // Example: opaque white gives luminance 255, which is above 185, so the indicator is
        // shown; opaque black gives 0 and hides it.
        int i = 185;
        setHomeIndicatorState(window, luminance(alpha, red, green, blue) > i);
    }

    // Weighted luminance (0..255) of the color, scaled by its opacity.
    public static int luminance(int alpha, int red, int green, int blue) {
        // The weights sum to 65536, so the shift by 16 scales back to 0..255. For example, opaque
        // pure red gives 255*19595>>16 = 76.
        return (int) ((alpha / 255f) * ((red * 19595
                + green * 38469
                + blue * 7472) >> 16));
    }

    // Window.setHomeIndicatorState is a vendor method, so it is reached through reflection.
    public static void setHomeIndicatorState(Window window, boolean isShow) {
        if (window == null) {
            return;
        }
        if (!needsNavigationBarAdapt(window.getContext())) {
            return;
        }

        try {
            // Both Class.forName and Class.getMethod are invoked reflectively. A missing
            // setHomeIndicatorState throws and is only logged.
            Class<?> windowClazz = (Class<?>) Class.class
                    .getDeclaredMethod("forName", new Class[] { String.class })
                    .invoke(null, new Object[] { "android.view.Window" });
            Method m2 = (Method) Class.class
                    .getDeclaredMethod("getMethod", new Class[] { String.class, Class[].class })
                    .invoke(windowClazz, new Object[] { "setHomeIndicatorState", new Class[] { Integer.TYPE } });
            // Passes 0 to show the indicator and 1 to hide it.
            m2.invoke(window, new Object[] { Integer.valueOf(!isShow ? 1 : 0) });
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("NavigationAdapterX200", "setNavigationBarIndicatorColor", e);
        }
    }

    public static void setNavigationBarTransparentColor(Window window) {
        if (window == null) {
            return;
        }
        // Same transparent-color steps as setNavigationBarTransparent, but gated on
        // needsNavigationBarAdapt.
        if (!needsNavigationBarAdapt(window.getContext())) {
            return;
        }
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }

    public static void setNavigationInsetsListener(View view, OnBottomInsetListener listener) {
        if (view == null) {
            return;
        }
        if (isImmersiveNavigation()) {
            // Replaces any listener already on the view; nothing is installed when the feature is
            // absent.
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Before Android R, or with a null listener, the insets pass through
                    // unreported.
                    if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        android.graphics.Insets bottomInset = insets.getInsets(WindowInsets.Type.navigationBars());
                        if (bottomInset != null) {
                            listener.onBottomInsetChanged(bottomInset.bottom);
                        }
                    }
                    // The insets are returned unchanged, so they are not consumed before reaching
                    // the view's children.
                    return insets;
                }
            });
        }
    }

    public static void setBottomMarginWithNavigation(View view, int margin) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Example: a margin of 16 becomes 16 plus the navigation height when adaptation is
            // needed, or stays 16 otherwise. Other LayoutParams types are left as they are.
            layoutParams.bottomMargin = margin + NavigationBarUtils.getNavigationBarHeight(view.getContext());
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = margin + NavigationBarUtils.getNavigationBarHeight(view.getContext());
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = margin + NavigationBarUtils.getNavigationBarHeight(view.getContext());
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setBottomPadding(View view, int padding) {
        if (view == null) {
            return;
        }
        // Sets the bottom padding outright; unlike the margin helper, it adds no navigation
        // height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }

    public static void setHeightWithNavigation(View view, int originHeight, int navigationBarHeight) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The caller supplies the navigation height. Only FrameLayout and RelativeLayout
            // params are changed.
            layoutParams.height = originHeight + navigationBarHeight;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = originHeight + navigationBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    public interface OnBottomInsetListener {
        void onBottomInsetChanged(int bottomInset);
    }
}
