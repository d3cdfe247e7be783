package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import com.torviria.core.blur.BlurCallback;

/**
 * Background blur behind bars, panels and widgets is a ROM feature (ROM 14 and later), on when the
 * system switches it on through persist.vivo.blur.enable or the app turns it on for itself. Where
 * it is missing a view keeps its solid background, material settings are refused, and a callback
 * hears that blur did not take effect.
 */
public class BlurUtils {

    private static boolean sAppBlurEnabled;

    public static boolean isBlurSupported(Context context) {
        return isBlurSupported();
    }

    public static boolean isBlurSupported() {
        return DeviceUtils2.getRomVersion() >= 14f;
    }

    public static boolean isBlurEnabledByDefault() {
        return sAppBlurEnabled || "1".equals(DeviceUtils2.getSystemProperty("persist.vivo.blur.enable", "0"));
    }

    public static void setBlurEnabledByDefault(boolean enabled) {
        sAppBlurEnabled = enabled;
    }

    public static boolean isBlurEnabled(Context context) {
        return isBlurSupported(context) && isBlurEnabledByDefault();
    }

    /**
     * 1 while blur is on, 0 while it is off; a change tells a page to redraw its bars.
     */
    public static int getBlurMode(Context context) {
        return isBlurEnabled(context) ? 1 : 0;
    }

    public static void setBlurEffect(View view, int type, boolean fixed, boolean enable, boolean globalTheme,
                                     boolean animate, int level, BlurCallback callback) {
        boolean blurred = enable && !globalTheme && isBlurEnabled(view.getContext());
        if (callback != null) {
            callback.onBlurChanged(blurred);
        }
    }

    /**
     * Would give the view the ROM's blurred material of the given type and level. This platform
     * has no such materials, so none is set, the view keeps its own background and the answer is
     * false; the radius, style and progress setters below act only on a view with a material.
     */
    public static boolean setMaterial(View view, int type, int level) {
        return false;
    }

    public static void setBlurRadius(View view, float radius) {
    }

    public static void setG2Style(View view, boolean g2Style) {
    }

    public static void setBlurProgress(View view, float progress) {
    }

    public static void clearBlur(View view) {
    }
}
