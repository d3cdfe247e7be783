/*
 * Base activity that decides night mode and keeps it in sync. On creation and on each new intent
 * it reads the launch extras. When param_is_browser_dark_mode is true and param_is_follow_system
 * is not 2, the isNight extra is used, persisted and dispatched. Otherwise the system night mode
 * is queried through SkinUtils, persisted and dispatched. Subclasses see the result through the
 * protected isNight field and through onSkinChanged. Configuration changes re-sync the system mode
 * when following the system and call onUiModeChanged when uiMode or blur mode changes. A content
 * observer on the system task-bar setting, registered in onCreate and removed in onDestroy,
 * restyles the navigation bar.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.torviria.core.utils.BlurUtils;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.SkinUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;

public class PuresearchBaseSkinActivity extends AppCompatActivity implements SkinUtils.SkinChangeListener{

    private static final String TAG = PuresearchBaseSkinActivity.class.getSimpleName();
    private boolean isFromBrowser;
    /**
     * Defaults to true, so a null launch intent leaves the activity following the system mode.
     */
    private boolean isFollowSystem = true;

    /**
     * Baseline values recorded in onCreate, which handleUiModeChange compares against.
     */
    private int blurMode;
    private int uiMode;

    protected boolean isNight = false;

    /**
     * new Handler() binds to the looper of the thread that constructs the activity, so onChange
     * runs on the main thread and can touch the window.
     */
    private final ContentObserver taskBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // A value of 1 means visible. A missing setting makes getInt throw, and the catch
                // below logs it without restyling.
                NavigationBarUtils.taskBarVisible = Settings.System.getInt(
                        PureSearchContext.getAppContext().getContentResolver(), "pref_task_bar_visible_for_others") == 1;
                PureSearchLog.logDebug(TAG, "taskbar: show = " + NavigationBarUtils.taskBarVisible);
                NavigationBarUtils2.applyNavBarStyle(PuresearchBaseSkinActivity.this, PuresearchBaseSkinActivity.this.getWindow(),
                        PuresearchBaseSkinActivity.this.isNight);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException(TAG, "taskbar show " + "SettingNotFoundException", e);
            }
        }
    };

    protected void onUiModeChanged() {
        // 界面模式或模糊模式变化时回调，子类可覆写
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        syncThemeIfNeeded();
        handleUiModeChange(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initTheme, so the first dispatch already reaches onSkinChanged. That
        // happens before a subclass has called setContentView.
        SkinUtils.registerSkinListener(this);
        initTheme();
        blurMode = BlurUtils.getBlurMode(this);
        uiMode = getResources().getConfiguration().uiMode;
        registerTaskBarObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinUtils.unregisterSkinListener(this);
        unregisterTaskBarObserver(this);
    }

    @Override
    public void onSkinChanged(boolean isNight) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first, or initTheme would read the old extras.
        setIntent(intent);
        initTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationBarUtils2.applyNavBarStyleExt(this, getWindow(), isNight, true);
    }

    private void initTheme() {
        readLaunchIntent(getIntent());
        // With an explicit browser mode, readLaunchIntent has already set isNight, so it is
        // dispatched without asking the system.
        if (isFromBrowser && !isFollowSystem) {
            SkinUtils.dispatchSkinChange(isNight);
        } else {
            syncNightMode();
        }
    }

    private void syncThemeIfNeeded() {
        // This is the opposite of the check in initTheme, so an explicit browser mode survives
        // configuration changes.
        if (!isFromBrowser || isFollowSystem) {
            syncNightMode();
        }
    }

    private void handleUiModeChange(Configuration newConfig) {
        int newBlurMode = BlurUtils.getBlurMode(this);
        PureSearchLog.logDebug(TAG, "onConfigurationChanged() newConfig.uiMode: " + newConfig.uiMode
                + " blurMode: " + newBlurMode);
        // Switching the system dark mode changes uiMode and triggers onUiModeChanged. A change
        // that leaves both uiMode and blur mode the same only updates nothing.
        if (newConfig.uiMode != uiMode || newBlurMode != blurMode) {
            uiMode = newConfig.uiMode;
            blurMode = newBlurMode;
            onUiModeChanged();
        }
    }

    private void syncNightMode() {
        SkinUtils.checkSystemNightMode(getApplication(), new SkinUtils.NightModeCallback() {
            @Override
            public void onResult(Object obj) {
                // A result that is not a Boolean counts as day mode.
                isNight = obj instanceof Boolean ? (Boolean) obj : false;

                PureSearchLog.logDebug(TAG, "onConfigurationChanged isNight : " + isNight);
                BrowserDataPersistHelper.getInstance().saveBoolean("key_is_night",
                        isNight);
                StatusBarUtils.setStatusBarMode(getWindow(), isNight, true);
                SkinUtils.dispatchSkinChange(isNight);
            }
        });
    }

    private void registerTaskBarObserver(Context context) {
        try {
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("pref_task_bar_visible_for_others"),
                    false, taskBarObserver);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "registerTaskBarContentProvider", e);
        }
    }

    private void readLaunchIntent(Intent intent) {
        if (intent != null) {
            try {
                boolean isNight = IntentUtils.getBooleanExtra(intent, "isNight", false);
                isFromBrowser = IntentUtils.getBooleanExtra(intent, "param_is_browser_dark_mode", false);
                // Only 2 means follow the system. For example, with isNight=true, browser dark
                // mode=true and follow=1, isNight becomes true and is persisted; with follow=2 the
                // isNight extra is ignored.
                isFollowSystem = IntentUtils.getIntExtra(intent, "param_is_follow_system", -1)
                        == 2;
                if (isFromBrowser && !isFollowSystem) {
                    this.isNight = isNight;
                    BrowserDataPersistHelper.getInstance().saveBoolean(
                            "key_is_night", this.isNight);
                }
            } catch (Exception e) {
                // If reading the extras fails, the fields keep whatever was assigned before the
                // exception.
                PureSearchLog.logError(TAG, "setLaunchData error : " + e.getMessage());
            }
            PureSearchLog.logDebug(TAG, "setLaunchData isnight : " + isNight
                    + " mIsFromBrowser : " + isFromBrowser
                    + " mIsFollowSystem : " + isFollowSystem);
        }
    }

    private void unregisterTaskBarObserver(Context context) {
        try {
            context.getContentResolver().unregisterContentObserver(taskBarObserver);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "unregisterTaskBarContentProvider", e);
        }
    }
}
