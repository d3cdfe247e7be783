/*
 * Caches the system's themed icon colors (foreground color, background color, and whether the
 * background is bright), plus whether a themed color mode is on, for process-wide reads through a
 * lazily created singleton. The constructor loads the current values and builds a change listener
 * only when the config reports ROM 13 or later. That listener takes effect only after
 * registerIconColorObserver is called, and unregisterIconColorObserver removes it again. On each
 * change the listener updates the cache and sends a color-changed Intent through EventDispatcher.
 * Until a load succeeds, both colors stay white and the mode reads as inactive.
 */
package app.themeicon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import broadcast.EventDispatcher;
import function.icon.PuresearchConfig;

import vivo.app.themeicon.IconColorListener;

public class ThemeIconColorManager {

    private static final String TAG = "ColorThemeManager";

    private ThemeIconManager themeIconManager = null;
    private IconColorListener colorListener;
    private Context context;

    private boolean colorModeActive = false;

    private int foreColor = Color.WHITE;
    private int backColor = Color.WHITE;

    private boolean isBackColorBright = false;

    private static class InstanceHolder {
        private static ThemeIconColorManager instance;
    }

    /**
     * The first call fixes the instance and keeps only its application context; later calls ignore
     * their context argument.
     */
    public static ThemeIconColorManager getInstance(Context context) {
        if (InstanceHolder.instance == null) {
            synchronized (ThemeIconColorManager.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new ThemeIconColorManager(context.getApplicationContext());
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Any Exception or Error from the theme service is logged and swallowed. If
     * ThemeIconManager.getInstance fails, themeIconManager stays null, and register and unregister
     * then do nothing.
     */
    private ThemeIconColorManager(Context context) {
        try {
            if (context != null) {
                this.context = context.getApplicationContext();
            }
            // Below ROM 13 nothing is loaded and no listener is built, so the white defaults and
            // inactive mode remain.
            if (PuresearchConfig.getInstance().isRom13OrLater()) {
                loadIconColors();
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "init exception:" + e.getMessage());
        } catch (Error e) {
            PureSearchLog.logDebug(TAG, "init error:" + e.getMessage());
        }
    }

    private void loadIconColors() {
        themeIconManager = ThemeIconManager.getInstance();
        int iconColorMode = themeIconManager.getIconColorMode();
        isBackColorBright = themeIconManager.getIconIsBackColorBright();
        foreColor = themeIconManager.getIconForeColor();
        backColor = themeIconManager.getIconBackColor();
        // color modes 1 and 2 enable themed icon colors
        if (iconColorMode == 1 || iconColorMode == 2) {
            colorModeActive = true;
        } else {
            colorModeActive = false;
        }
        // The listener is only created here; it receives no changes until
        // registerIconColorObserver hands it to the manager.
        colorListener = new IconColorListener() {
            @Override
            public void onIconColorChanged(int mode, int backColor, int foreColor, int mainColor,
                boolean isBackgroundColorLight, boolean isDefaultIcon) {
                PureSearchLog.logDebug(TAG, "onIconColorChanged mode = " + mode
                    + ", backColor = " + backColor
                    + ", foreColor = " + foreColor + ", mainColor = " + mainColor);
                // In any other mode only the flag is cleared, so the last colors and brightness
                // stay cached and the getters keep returning them.
                if (mode == 1 || mode == 2) {
                    ThemeIconColorManager.this.colorModeActive = true;
                    ThemeIconColorManager.this.isBackColorBright = isBackgroundColorLight;
                    ThemeIconColorManager.this.foreColor = foreColor;
                    ThemeIconColorManager.this.backColor = backColor;
                } else {
                    ThemeIconColorManager.this.colorModeActive = false;
                }
                // The Intent is sent on every change, active or not, using the application context
                // stored at construction.
                EventDispatcher.getInstance().dispatch(context, new Intent("com.vivo.puresearch.simple.color.changed"));
            }
        };
    }

    public int getBackColor() {
        return backColor;
    }

    public int getForeColor() {
        return foreColor;
    }

    public boolean isColorModeActive() {
        return colorModeActive;
    }

    /**
     * 注册主题色改变监听
     */
    public void registerIconColorObserver() {
        PureSearchLog.logDebug(TAG, "registerIconColorObserver ");
        try {
            // This guard covers both devices below ROM 13 and a failed initialization.
            if (themeIconManager != null) {
                themeIconManager.registerIconColorChangeListener(colorListener);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "registerIconColorObserver " + e);
        } catch (Error e) {
            PureSearchLog.logDebug(TAG, "registerIconColorObserver error:" + e.getMessage());
        }
    }

    /**
     * 解注册主题色改变监听
     */
    public void unregisterIconColorObserver() {
        try {
            if (themeIconManager != null) {
                // Like registration, this does nothing when the theme manager was never obtained.
                themeIconManager.unregisterIconColorChangeListener(colorListener);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "unregisterIconColorObserver:" + e.getMessage());
        } catch (Error e) {
            PureSearchLog.logDebug(TAG, "unregisterIconColorObserver error:" + e.getMessage());
        }
    }
}
