/*
 * Applies the display's initial density and size to a context when the system density index
 * differs from its default of 2. applyDensity first reloads the index from secure settings. If the
 * index is not the default, it builds a fresh Configuration through fillConfiguration, which
 * queries the window manager by reflection and converts pixels to dp. The index is shared static
 * state, so isDefaultDensity reflects the most recent load.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Method;

public class DensityUtils {
    /**
     * Starts at the default, so isDefaultDensity is true until loadDensityIndex reads another
     * value.
     */
    private static int densityIndex = 2;


    private static Configuration buildConfiguration(Context context) {
        return fillConfiguration(context, null, 0);
    }

    public static boolean isDefaultDensity() {
        return densityIndex == 2;
    }

    public static void applyDensity(ContextThemeWrapper contextThemeWrapper) {
        if (contextThemeWrapper == null) {
            return;
        }
        // The index is reloaded on each call, so a changed system setting is picked up before the
        // decision.
        loadDensityIndex(contextThemeWrapper);
        if (isDefaultDensity()) {
            PureSearchLog.logDebug("DensityUtils", "current is default,return");
            return;
        }
        try {
            // ContextThemeWrapper rejects an override once its resources exist. Such failures are
            // only logged, and the context keeps its current configuration.
            contextThemeWrapper.applyOverrideConfiguration(buildConfiguration(contextThemeWrapper));
        } catch (Exception e) {
            PureSearchLog.logError("DensityUtils", "applyOverrideConfiguration for context " + contextThemeWrapper + "with exception " + e.getMessage());
        }
    }

    // Reads the initial display density and size through the hidden WindowManager service.
    private static DisplayInfo queryDisplayInfo(int displayId, boolean isNewConfiguration) {
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method declaredMethod = cls.getMethod("getWindowManagerService");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(cls);
            Method declaredMethod2 = invoke.getClass().getMethod("getInitialDisplayDensity", int.class);
            declaredMethod2.setAccessible(true);
            int intValue = (Integer) declaredMethod2.invoke(invoke, displayId);
            Point point = new Point();
            Method declaredMethod3 = invoke.getClass().getMethod("getInitialDisplaySize", int.class, Point.class);
            declaredMethod3.setAccessible(true);
            declaredMethod3.invoke(invoke, displayId, point);
            return new DisplayInfo(intValue, point.x, point.y);
        } catch (Exception e) {
            PureSearchLog.logError("DensityUtils", "getDefaultDisplayDensity," + e.getMessage());
            // On any reflection failure the result is null, and fillConfiguration then leaves the
            // display fields untouched.
            return null;
        }
    }

    public static Configuration fillConfiguration(Context context, Configuration configuration, int displayId) {
        // A null configuration means a new one is created and returned; otherwise the caller's
        // object is filled in place.
        boolean isNewConfiguration = configuration == null;
        if (isNewConfiguration) {
            configuration = new Configuration();
        }
        DisplayInfo queryDisplayInfo = queryDisplayInfo(displayId, isNewConfiguration);
        if (queryDisplayInfo != null) {
            configuration.densityDpi = queryDisplayInfo.densityDpi;
            // Pixels per dp; for example, 480 dpi gives 3.0.
            float f = ((float) queryDisplayInfo.densityDpi) / 160.0f;
            // Without gesture navigation, 42dp are reserved for the navigation bar.
            float heightPx = (context == null || Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0) ? queryDisplayInfo.screenHeight - 42.0f * f : queryDisplayInfo.screenHeight;
            // At a factor of 3.0, a 2400 px screen without gestures gives 2400 - 126 = 2274 px,
            // which is 758 dp; with gestures it gives 800 dp. A null context counts as gestures
            // off.
            configuration.screenHeightDp = (int) (heightPx / f);
            configuration.screenWidthDp = (int) (((float) queryDisplayInfo.screenWidth) / f);
            // Both width fields use the initial width; for example, 1080 px at 3.0 gives 360 dp.
            configuration.smallestScreenWidthDp = (int) (((float) queryDisplayInfo.screenWidth) / f);
        }
        return configuration;
    }

    public static void loadDensityIndex(Context context) {
        // A missing setting falls back to 2, the default index.
        densityIndex = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index", 2);
        PureSearchLog.logDebug("DensityUtils", "update density current is " + densityIndex);
    }

    public static class DisplayInfo {
        private int densityDpi;
        private int screenHeight;
        private int screenWidth;

        public DisplayInfo(int densityDpi, int screenWidth, int screenHeight) {
            this.densityDpi = densityDpi;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }
    }
}
