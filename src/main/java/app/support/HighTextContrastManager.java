/*
 * Caches whether the system high-text-contrast accessibility setting is on, in one lazily created
 * instance per process. The first call to isHighTextOpen with a usable context reads the setting
 * once, keeps the application context and registers a content observer on the secure setting's
 * URI. After that, setting changes update the cached flag, and every call just returns it. The
 * first call must come from a thread with a Looper, because new Handler() binds to it and the
 * observer's callbacks run there.
 */
package app.support;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.AccessibilityUtils;
import com.torviria.core.utils.LogUtils2;

public final class HighTextContrastManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HighTextContrastManager instance;
    private boolean highTextOpen;
    private boolean initialized = false;
    private ContentObserver contentObserver;
    private Context appContext;

    private HighTextContrastManager() {
    }

    public static HighTextContrastManager getInstance() {
        if (instance == null) {
            synchronized (HighTextContrastManager.class) {
                if (instance == null) {
                    instance = new HighTextContrastManager();
                }
            }
        }
        return instance;
    }

    public boolean isHighTextOpen(Context context) {
        if ((context == null) || (context.getApplicationContext() == null)) {
            LogUtils2.d("VAccessHighTextManager", "context is null");
            return false;
        }
        // Only the first call with a usable context does setup, and initialized is set before
        // registration, so later calls never add a second observer; this class never unregisters
        // it.
        if (!initialized) {
            initialized = true;
            appContext = context.getApplicationContext();
            highTextOpen = AccessibilityUtils.isHighTextContrastEnabled(appContext);
            LogUtils2.d("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + highTextOpen);

            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean highTextOpen2 = AccessibilityUtils.isHighTextContrastEnabled(appContext);
                    LogUtils2.d("VAccessHighTextManager", "isAccessOpen:" + highTextOpen2);
                    if (highTextOpen != highTextOpen2) {
                        highTextOpen = highTextOpen2;
                    }
                }
            };

            appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, contentObserver);
        }
        return highTextOpen;
    }
}
