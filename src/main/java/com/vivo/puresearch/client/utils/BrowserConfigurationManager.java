/*
 * Tracks screen and app-window sizes for the process in one lazily created shared instance. init
 * captures the app window size and the real full display size and density once. Later
 * configuration changes refresh only the app window size and the current display's real size. The
 * display used comes from getCurrentDisplay, which prefers the focused display on newer releases.
 * Width and height scales relate the app size to the real screen size captured at init.
 */
package com.vivo.puresearch.client.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class BrowserConfigurationManager {

    /**
     * Holder class, so the single instance is created on the first getInstance call and class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static final BrowserConfigurationManager instance = new BrowserConfigurationManager();
    }

    /**
     * Set by init; it keeps the real screen size from being captured more than once.
     */
    private boolean initialized = false;
    private Context appContext;
    /**
     * Real full-display size, captured in saveRealScreenInfo during init only and not refreshed on
     * configuration changes.
     */
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;
    /**
     * Ratio of app size to real size, recomputed by computeScales whenever either side is
     * refreshed.
     */
    private float screenWidthScale;
    private float screenHeightScale;
    private int screenDensityDpi;
    /**
     * App window size, refreshed on every configuration change after init.
     */
    private int appScreenWidth;
    private int appScreenHeight;
    private float appScreenDensity;
    private int forcedOrientation = -1;
    /**
     * Real size of the current display, refreshed on each configuration change by
     * saveChangeableScreenInfo.
     */
    private int displayWidth;
    private int displayHeight;
    private boolean flag;


    /**
     * Returns the default display on API 27 and below. Otherwise it asks the system multi-display
     * service for the focused display id by reflection and looks that id up in DisplayManager. If
     * the reflection fails or yields no display, the window manager's default display is used, and
     * null comes back only if that also fails.
     */
    @SuppressLint("WrongConstant")
    public static Display getCurrentDisplay(Context context) {
        Display display = null;
        try {
            if (Build.VERSION.SDK_INT <= 27) {
                // An exception here is only logged, so control falls through to the reflective
                // path even on older releases.
                return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("BrowserConfigurationManager", "getCurrentDisplay error" + e);
        }
        try {
            Class<?> mdm = Class.forName("android.multidisplay.MultiDisplayManager");
            Method method = mdm.getDeclaredMethod("getFocusedDisplayId");
            method.setAccessible(true);
            int i = (int) method.invoke(context.getSystemService("multidisplay"));

            DisplayManager displayManager =  (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            display = displayManager.getDisplay(i);
        } catch (Exception e) {
            PureSearchLog.logDebug("BrowserConfigurationManager","MultiDisplayManager getdisplay error :" + e.getMessage());
        }

        if (display == null) {
            try {
                WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = window.getDefaultDisplay();
            } catch (Exception e) {
                PureSearchLog.logDebug("BrowserConfigurationManager", "getCurrentDisplay error" +e);
            }
        }
        return display;
    }


    public static BrowserConfigurationManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Stores the real pixel size of the current display without touching scales or density; if
     * getRealMetrics throws, the previous values stay in place.
     */
    @TargetApi(17)
    private void saveChangeableScreenInfo(Context context){
        Display display = getCurrentDisplay(context);
        if (display == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        try {
            display.getRealMetrics(metrics);
            displayWidth = metrics.widthPixels;
            displayHeight = metrics.heightPixels;
        } catch (Exception e) {
            PureSearchLog.logError("saveChangeAbleScreenInfo", "getRealMetrics error " + e.toString());
        }
    }

    /**
     * In freeform windows or on tablets the size comes from the context's resources, which follow
     * the app window; otherwise it comes from Display.getMetrics. Density and dpi always come from
     * the display metrics.
     */
    private void updateAppScreenInfo(Context context) {
        Display display = getCurrentDisplay(context);
        if (display == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (ScreenUtils.isInFreeformWindow(context) || ScreenUtils.isTabletScreen(context)) {
            appScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            appScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            appScreenWidth = metrics.widthPixels;
            appScreenHeight = metrics.heightPixels;
        }
        appScreenDensity = metrics.density;
        screenDensityDpi = metrics.densityDpi;
        // During init the real size fields are still zero at this point, so saveRealScreenInfo has
        // to run afterwards to recompute the scales with real sizes.
        computeScales();
    }

    /**
     * Reads the full physical display size, density and dpi. screenDensityDpi is also written by
     * updateAppScreenInfo, so whichever runs last sets it.
     */
    @TargetApi(17)
    private void saveRealScreenInfo(Context context) {
        Display display = getCurrentDisplay(context);
        if (display == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        screenDensityDpi = metrics.densityDpi;
        computeScales();
    }

    /**
     * Pairs the app size with the real size captured at init: in portrait, width goes with width;
     * in landscape, app width goes with real height. Example: real 1080x2400 captured in portrait
     * and app 2200x1080 in landscape give a width scale of 2200/2400 ≈ 0.917 and a height scale of
     * 1080/1080 = 1.0.
     */
    private void computeScales() {
        if (isPortrait()) {
            screenWidthScale = (float) appScreenWidth/(float) screenWidth;
            screenHeightScale = (float) appScreenHeight/(float) screenHeight;
        } else {
            screenWidthScale = (float) appScreenWidth/(float) screenHeight;
            screenHeightScale = (float) appScreenHeight/(float) screenWidth;
        }
    }

    /**
     * A null context is ignored. Before init this performs the full init; afterwards only the app
     * window size is refreshed, while the current display's real size is re-read in every case.
     */
    public void onConfigurationChanged(Context context, Configuration configuration) {
        PureSearchLog.logDebug("BrowserConfigurationManager","configurationChangedEvent:" + configuration +
                " mInitialed:"+ initialized);
        if (context == null) {
            return;
        }

        if (initialized) {
            updateAppScreenInfo(context);
        } else {
            init(context);
        }
        saveChangeableScreenInfo(context);
        logInfos();
    }

    public void logInfos() {
        StringBuilder builder = new StringBuilder(40);
        builder.append("infos ");
        builder.append("mScreenWidth:").append(screenWidth);
        builder.append(" mScreenHeight:").append(screenHeight);
        builder.append(" mScreenDensity:").append(screenDensity);
        builder.append(" mScreenWidthScale:").append(screenWidthScale);
        builder.append(" mScreenHeightScale:").append(screenHeightScale);
        builder.append(" mScreenDesnsityDpi:").append(screenDensityDpi);

        builder.append(" mAppScreenWidth:").append(appScreenWidth);
        builder.append(" mAppScreenHeight:").append(appScreenHeight);
        builder.append(" mAppScreenDensity:").append(appScreenDensity);
        PureSearchLog.logDebug("BrowserConfigurationManager", builder.toString());
    }

    public int getAppScreenHeight() {
        return appScreenHeight;
    }

    public int getAppScreenWidth() {
        return appScreenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Runs once; later calls have no effect, even with a different context. The application
     * context is kept rather than the passed one. App info is read before real info so that
     * computeScales runs last, with both sizes set.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }

        if (!initialized) {
            this.appContext = context.getApplicationContext();
            updateAppScreenInfo(context);
            saveRealScreenInfo(context);
            initialized = true;
            logInfos();
        }
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Square app windows count as portrait, and the answer uses the app size, not the real screen
     * size.
     */
    public boolean isPortrait() {
        return appScreenWidth <= appScreenHeight;
    }

    public void setForcedOrientation(int forcedOrientation) {
        this.forcedOrientation = forcedOrientation;
    }

    public void setFlag(boolean mFlag) {
        this.flag = mFlag;
    }

    private BrowserConfigurationManager() {
    }
}
