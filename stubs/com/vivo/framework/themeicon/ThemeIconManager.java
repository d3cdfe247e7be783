package com.vivo.framework.themeicon;

import android.graphics.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.IconColorListener;

/**
 * Stand-in for the vendor framework's themed-icon service. Stock Android has no themed icon
 * colours: the mode is 0 (off), both colours are white, and no change is ever announced to the
 * listeners it keeps.
 */
public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();
    private final List<IconColorListener> listeners = new CopyOnWriteArrayList<>();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getIconColorMode() {
        return 0;
    }

    public boolean getIconIsBackColorBright() {
        return true;
    }

    public int getIconForeColor() {
        return Color.WHITE;
    }

    public int getIconBackColor() {
        return Color.WHITE;
    }

    public void registerIconColorChangeListener(IconColorListener listener) {
        listeners.add(listener);
    }

    public void unregisterIconColorChangeListener(IconColorListener listener) {
        listeners.remove(listener);
    }
}
