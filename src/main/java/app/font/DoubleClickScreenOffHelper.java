/*
 * Mirrors the system double-click-to-screen-off setting and turns the screen off on request while
 * it is enabled. The constructor registers a ContentObserver for the setting on LauncherWordThread
 * and loads its value once; each change notification reloads it. goToSleep checks the cached value
 * and posts the sleep call. onDestroy unregisters the observer and clears the context, after which
 * posted loads and sleep tasks do nothing.
 */
package app.font;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.puresearch.client.utils.ReflectUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class DoubleClickScreenOffHelper {
    private final String tag = "DoubleClickScreenOffHelperForWidget";
    private Context context;
    private DoubleClickObserver observer;
    /**
     * new Handler() binds to the Looper of the thread that builds the helper, so the constructor
     * must run on a looper thread; observer callbacks arrive on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Static, so every instance shares the last value read; 0 means off and any other value lets
     * goToSleep proceed.
     */
    private static int doubleClickToOffScreen = 0;

    public DoubleClickScreenOffHelper(Context context) {
        this.context = context;
        PureSearchLog.logDebug(tag, "DoubleClickScreenOffHelperForWidget...mContext = " + this.context);
        if (this.context != null) {
            observer = new DoubleClickObserver();
            LauncherWordThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DoubleClickScreenOffHelper.this.context != null) {
                            DoubleClickScreenOffHelper.this.context.getContentResolver().registerContentObserver(
                                    Settings.System.getUriFor("vivo_dblclick_to_off_screen"), true, observer);
                        }
                    } catch (Exception e1) {
                        PureSearchLog.logDebug(tag, e1.getMessage());
                    }
                }
            });
            
            // Loads the current value right away so goToSleep works before the first change
            // notification arrives.
            loadDoubleClickSetting();
        }
    }

    private class DoubleClickObserver extends ContentObserver {
        public DoubleClickObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadDoubleClickSetting();
        }
    }
    
    private void loadDoubleClickSetting() {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // Defaults to 0 when the setting is absent, which leaves goToSleep disabled.
                    doubleClickToOffScreen = Settings.System.getInt(context.getContentResolver(), "vivo_dblclick_to_off_screen", 0);
                }
            }
        });
    }

    public void goToSleep() {
        if (doubleClickToOffScreen == 0) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    ReflectUtils.goToSleep(context);
                    PureSearchLog.logDebug(tag, "goToSleep...done");
                }
            }
        };
        LauncherWordThread.getInstance().post(task);
    }

    public void onDestroy() {
        PureSearchLog.logDebug(tag, "onDestroy......mContext = " + context);
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        context.getContentResolver().unregisterContentObserver(observer);
                        // Clearing the context makes later posted loads and sleep tasks skip their
                        // work.
                        context = null;
                    }
                } catch (Exception e1) {
                    PureSearchLog.logDebug(tag, e1.getMessage());
                }
            }
        });

    }
}
