/*
 * Controls status-bar icon contrast and colour, measures the status-bar height, and switches a
 * window to lay out behind the system bars. applyStatusBarMode is the main path. Its hasFocus flag
 * toggles the light-status-bar flag and, under immersive navigation, the navigation colour. The
 * same flag is passed as the second argument of SkinUtils.getSkinColor, the slot other callers
 * fill with the night flag. setStatusBarColorByTheme maps a night flag to one of two transparent
 * colours, which setStatusBarColor compares to choose the icon mode.
 */
package com.vivo.puresearch.client.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.vivo.puresearch.R;
import app.theme.ThemeUtils;

import java.lang.reflect.Field;

public class StatusBarUtils {
    /**
     * Both colours have alpha 0 and differ only in RGB. They act as tokens that setStatusBarColor
     * tells apart by comparing with the black one.
     */
    private static int TRANSPARENT_WHITE_COLOR = Color.parseColor("#00ffffff");
    private static int TRANSPARENT_BLACK_COLOR = Color.parseColor("#00000000");


    /**
     * isLightMode true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and false sets it. Both branches
     * read the current flags first, so other visibility bits are kept.
     */
    public static void setStatusBarLightMode(Window window, boolean isLightMode, boolean showNavBar) {
        View decorView = window.getDecorView();
        if (isLightMode) {
            int vis = decorView.getSystemUiVisibility();
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Reads the internal dimen id through reflection and resolves it with this context's
     * resources. Any failure is logged and gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Field field = clazz.getField("status_bar_height");
            // The field is static, so the object passed to get is ignored.
            int temp = (Integer) field.get(clazz);
            statusHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("StatusBarUtil", "getStatusBarHeight", e);
        }
        return statusHeight;
    }

    public static boolean isStatusBarTintSupported() {
        return true;
    }

    public static void setStatusBarMode(Window window, boolean hasFocus, boolean isDialog) {
        applyStatusBarMode(window, hasFocus, isDialog, false);
    }

    /**
     * A null window is ignored. With hasFocus true, the light-status-bar flag is cleared and
     * immersive navigation gets black; with false, the flag is set and it gets white.
     */
    public static void applyStatusBarMode(Window window, boolean hasFocus, boolean isDialog, boolean isForDrawable) {
        if(window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (hasFocus) {
            int vis = decorView.getSystemUiVisibility();
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
            if (NavigationBarUtils.isImmersiveNavigation()) {
                window.setNavigationBarColor(Color.BLACK);
            }
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (NavigationBarUtils.isImmersiveNavigation()) {
                window.setNavigationBarColor(Color.WHITE);
            }
        }

        // The colour follows a fixed order. A dialog with blur enabled gets a transparent bar
        // whatever isForDrawable is. Otherwise the card-background colour is used only when
        // isForDrawable is set and ThemeUtils.shouldAdaptStyle() is true. Every other case uses
        // status_bar.
        if (isDialog && com.torviria.core.utils.BlurUtils.isBlurEnabled(window.getContext())) {
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (isForDrawable && ThemeUtils.shouldAdaptStyle()) {
            int color = SkinUtils.getSkinColor(R.color.puresearch_preference_card_background_rom15_0, hasFocus);
            window.setStatusBarColor(color);
        } else {
            int color = SkinUtils.getSkinColor(R.color.status_bar, hasFocus);
            window.setStatusBarColor(color);
        }
    }


    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            // Only the exact black-transparent value counts as light. For example,
            // setStatusBarColorByTheme(context, false) passes it, so the flag is cleared, while
            // the white one sets it. Only the icon mode changes; no colour is applied, and
            // contexts that are not an Activity are ignored.
            boolean isLight = color == TRANSPARENT_BLACK_COLOR;
            Activity activity = (Activity) context;
            StatusBarUtils.setStatusBarLightMode(activity.getWindow(), isLight, true);
        }
    }

    public static void setStatusBarColorByTheme(Context context, boolean isNight) {
        setStatusBarColor(context, isNight ? TRANSPARENT_WHITE_COLOR : TRANSPARENT_BLACK_COLOR);
    }

    public static void enableEdgeToEdge(Activity activity) {
        // isStatusBarTintSupported always returns true, so the flags are always added.
        if (StatusBarUtils.isStatusBarTintSupported()) {
            int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar with
            // stable insets, while the existing flags are kept.
            uiVisibility |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
        }
    }
}
