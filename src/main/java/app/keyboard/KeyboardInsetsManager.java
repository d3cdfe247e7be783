/*
 * Tracks the soft keyboard's height through window-insets animations and pushes it to registered
 * SpringListeners. One shared instance is both the animation callback and the insets listener.
 * onPrepare caches the navigation bar height and onStart marks an animation in progress.
 * onProgress records and forwards the keyboard inset on each frame. onEnd decides open or closed
 * from a system setting, saves the settled height and broadcasts the state. Between animations,
 * onApplyWindowInsets follows size changes of an open keyboard.
 */
package app.keyboard;

import android.provider.Settings;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import spring.SpringListener;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInsetsManager extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {
    /**
     * True from onStart to onEnd, and while it is set onApplyWindowInsets leaves the margin to the
     * animation callbacks.
     */
    private boolean animating;
    /**
     * Keyboard height settled at the end of the last opening; a closing keyboard leaves it
     * unchanged.
     */
    private int bottomMargin;
    private int extraMargin;
    private boolean imeOpened;
    /**
     * Holds ime_open or ime_close as set by onEnd, or whatever a caller passes to setImeState.
     */
    private String imeState;
    private int lastImeHeight;
    private List<SpringListener> listeners;
    private int navHeight;

    public static KeyboardInsetsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Dispatch mode 0 is DISPATCH_MODE_STOP, so the animation callbacks are not passed on to child
     * views.
     */
    private KeyboardInsetsManager(int dispatchMode) {
        super(dispatchMode);
        this.lastImeHeight = 0;
        this.imeOpened = false;
        this.bottomMargin = 0;
        this.extraMargin = 0;
        this.navHeight = 0;
        this.imeState = "ime_close";
        this.listeners = new ArrayList<>();
    }

    private static class InstanceHolder {
        /**
         * The holder class defers construction until getInstance first runs, and JVM class
         * initialization makes that creation happen once.
         */
        private static final KeyboardInsetsManager instance = new KeyboardInsetsManager(0);

        private InstanceHolder() {
        }
    }

    private boolean isImeVisible() {
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // so a missing value counts as not visible.
            if (Settings.System.getInt(PureSearchContext.getAppContext().getContentResolver(), "input_method_state") == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            PureSearchLog.logDebug("KeyboardManager", e.toString());
            return false;
        }
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> list) {
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Kept so that onEnd can adopt the last frame's height once the animation finishes.
        this.lastImeHeight = imeInsets.bottom;
        PureSearchLog.logDebug("KeyboardManager", "onProgress navigationBars bottom:" + this.navHeight + " ime bottom:" + imeInsets.bottom);
        notifyMarginChanged(imeInsets.bottom, this.navHeight, this.bottomMargin);
        return insets;
    }

    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        this.animating = true;
        PureSearchLog.logDebug("KeyboardManager", "-------------onStart-------------bottomMargin:" + this.bottomMargin);
        return super.onStart(animation, bounds);
    }

    @Override
    public void onPrepare(WindowInsetsAnimationCompat animation) {
        super.onPrepare(animation);
        this.navHeight = BrowserConfigManager.getInstance().getNavBarHeight();
        PureSearchLog.logDebug("KeyboardManager", "-------------onPrepare-------------bottomMargin:" + this.bottomMargin + " navHeight:" + this.navHeight);
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        super.onEnd(animation);
        this.animating = false;
        boolean isImeVisible = isImeVisible();
        this.imeOpened = isImeVisible;
        if (isImeVisible) {
            setImeState("ime_open");
            int lastHeight = this.lastImeHeight;
            // A zero height keeps the previous margin. For example, frames reporting 0, 400 and
            // 850 followed by a visible keyboard set bottomMargin to 850 and notify (850,
            // navHeight, 850).
            if (lastHeight > 0) {
                this.bottomMargin = lastHeight;
            }
            notifyMarginChanged(this.bottomMargin, this.navHeight, this.bottomMargin);
        } else {
            setImeState("ime_close");
        }
        PureSearchLog.logDebug("KeyboardManager", "-------------onEnd-------------bottomMargin:" + this.bottomMargin + " isImeOpened:" + this.imeOpened);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Outside of an animation, follow ime height changes while the keyboard stays open.
        if (!this.animating && this.imeOpened) {
            int height = this.lastImeHeight;
            // Requires a prior positive height from an animation and a positive current inset. For
            // example, an open keyboard growing from 850 to 900 moves bottomMargin to 900, while
            // lastImeHeight stays 850.
            if (height > 0 && (height = imeInsets.bottom) > 0) {
                this.bottomMargin = height;
                PureSearchLog.logDebug("KeyboardManager", "onApplyWindowInsets lastImeHeight:" + this.lastImeHeight + " navHeight:" + this.navHeight + " ime bottom:" + imeInsets.bottom);
                notifyMarginChanged(imeInsets.bottom, this.navHeight, this.bottomMargin);
            }
        }
        PureSearchLog.logDebug("KeyboardManager", "-------------onApplyWindowInsets-------------bottomMargin:" + this.bottomMargin + " ime bottom:" + imeInsets.bottom + " isImeOpened:" + this.imeOpened);
        // Returning CONSUMED stops these insets from reaching the view's children.
        return WindowInsetsCompat.CONSUMED;
    }

    public void notifyMarginChanged(int imeHeight, int navHeight, int bottomMargin) {
        for (SpringListener springListener : this.listeners) {
            springListener.onMarginChanged(imeHeight, navHeight, bottomMargin);
        }
    }

    public void setImeState(String imeState) {
        this.imeState = imeState;
        for (SpringListener springListener : this.listeners) {
            springListener.onImeStateChanged(imeState);
        }
    }

    public int getBottomSpace() {
        // Negative whenever the keyboard is taller than the navigation bar: navHeight 120 and
        // bottomMargin 850 give -730.
        return this.navHeight - this.bottomMargin;
    }

    public int getExtraMargin() {
        return this.extraMargin;
    }

    public void setExtraMargin(int extraMargin) {
        this.extraMargin = extraMargin;
    }

    public boolean isImeOpen() {
        return "ime_open".equals(this.imeState);
    }

    public void addListener(SpringListener springListener) {
        if (springListener == null) {
            return;
        }
        // Null listeners and duplicates, judged by equals, are ignored, so each listener is
        // notified once per event.
        if (!this.listeners.contains(springListener)) {
            this.listeners.add(springListener);
        }
    }

    public void removeListener(SpringListener springListener) {
        if (springListener == null) {
            return;
        }
        this.listeners.remove(springListener);
    }
}
