/*
 * Holds the process-wide answers to whether the browser has been used before, whether privacy mode
 * is on and whether common mode applies. init stores the context in AppContextHolder, picks
 * AiUsageState for mode 1 or BrowserUsageState otherwise, and loads it. refreshState reloads the
 * same state object later. Every static query returns false until init has run, because usageState
 * is still null. DeviceDetail and PureSearchCommonUtils consult these flags before touching
 * identifiers or remote icons.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import app.task2.TaskExecutor;
import com.vivo.android.base.log.LogUtils;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;

public class PureSearchContext {
    /**
     * Null until init, and replaced on each init call.
     */
    private static UsageState usageState;
    /**
     * The persisted new_user_state values: unknown until first decided, then new or old.
     */
    private static String defaultState = "unknown";
    private static String newUserState = "new";
    private static String oldUserState = "old";


    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * True once a context has been set, so getAppContext no longer throws.
     */
    public static boolean isAppContextReady() {
        try {
            return AppContextHolder.getContext() != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * True in the processes that keep the browser usage state (every task but the AI model
     * one), where "used before" depends on the browser.
     */
    public static boolean isBrowserProcess() {
        return usageState instanceof BrowserUsageState;
    }

    public static boolean hasUsedBrowserBefore() {
        return usageState != null && usageState.hasUsedBrowserBefore();
    }

    public static void init(Context context, int mode) {
        // The context must be set first, because AiUsageState reads its preferences through
        // AppContextHolder while loading.
        initContext(context);
        if (mode == 1) {
            usageState = new AiUsageState();
        } else {
            usageState = new BrowserUsageState();
        }
        refreshState();
    }

    public static void refreshState() {
        if (usageState == null) {
            return;
        }
        usageState.loadState();
    }

    public static boolean isPrivacyMode() {
        return usageState != null && usageState.isPrivacyMode();
    }

    public static boolean isCommonMode() {
        return usageState != null && usageState.isCommonMode();
    }

    public static void initContext(Context context) {
        // Null is ignored, leaving any earlier context in place.
        if (context != null) {
            AppContextHolder.setContext(context);
        }
    }


    public static void setHasUsedBrowser(boolean hasUsed) {
        if (usageState == null) {
            return;
        }
        // This changes memory only; neither state writes the flag to storage in this call.
        usageState.setHasUsedBrowser(hasUsed);
    }

    /**
     * Its answers come from a LightLoadConfig query and are cached in the light_load_data
     * preferences, so a later start can use them before the query returns.
     */
    private static class AiUsageState implements UsageState {
        /**
         * Volatile because the query result is written on a TaskExecutor thread and read on
         * callers' threads.
         */
        public volatile boolean commonMode;
        public volatile boolean hasUsedBrowser;

        private void queryPrivacyModel() {
            LightLoadConfig.queryPendant("query_privacy", new LightLoadConfig.QueryCallback() {
                @Override
                public void onResult(final Bundle bundle) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean needKillProcess = false;
                                boolean usedBefore = bundle.getBoolean("hasUsedBrowserBefore", false);
                                boolean isCommon = bundle.getBoolean("isCommonMode", false);
                                LogUtils.d("PureSearchContext", "AI_MODEL_SDK AIPrivacyModelProxy queryPrivacyModel: " + usedBefore + " " + isCommon + " " + AiUsageState.this.hasUsedBrowser);
                                // The process restarts once the browser becomes used for the first time.
                                if (!AiUsageState.this.hasUsedBrowser && usedBefore) {
                                    needKillProcess = true;
                                }
                                // Values come straight from the bundle, with false for a missing
                                // key.
                                AiUsageState.this.hasUsedBrowser = usedBefore;
                                AiUsageState.this.commonMode = isCommon;
                                SharedPreferences.Editor edit = AppContextHolder.getContext().getSharedPreferences("light_load_data", 0).edit();
                                edit.putBoolean("has_used_browser", AiUsageState.this.hasUsedBrowser);
                                edit.putBoolean("is_common_model", AiUsageState.this.commonMode);
                                // commit writes synchronously, so both flags are on disk before
                                // the process may be killed below.
                                edit.commit();
                                if (needKillProcess) {
                                    LogUtils.d("PureSearchContext", "AI_MODEL_SDK AIPrivacyModelProxy needSuicide: " + needKillProcess);
                                    // This happens only when the used flag changes from false to
                                    // true, for example cached false and reported true; a repeated
                                    // true does nothing.
                                    Process.killProcess(Process.myPid());
                                }
                            } catch (Exception e) {
                                // Any exception, such as a null bundle, is logged, and flags
                                // assigned before the failure stay assigned.
                                PureSearchLog.logDebugWithThrowable("PureSearchContext", "initHasUsedBrowser errro ", e);
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    PureSearchLog.logDebug("PureSearchContext", "initHasUsedBrowser executeError");
                }
            });
        }


        @Override
        public void loadState() {
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("light_load_data", 0);
            // With nothing cached, the flags stay false until the query answers.
            if (sharedPreferences == null || !sharedPreferences.contains("has_used_browser")) {
                queryPrivacyModel();
                return;
            }
            this.hasUsedBrowser = sharedPreferences.getBoolean("has_used_browser", false);
            this.commonMode = sharedPreferences.getBoolean("is_common_model", false);
            LogUtils.d("PureSearchContext", "AI_MODEL_SDK AIPrivacyModelProxy initHasUsedBrowser: " + this.hasUsedBrowser + " " + this.commonMode);
            // Cached values are used at once, and the query still runs to refresh them.
            queryPrivacyModel();
        }

        @Override
        public boolean isPrivacyMode() {
            // Privacy mode here reads the commonMode field, which the query fills from the
            // isCommonMode key.
            return this.commonMode;
        }

        @Override
        public void setHasUsedBrowser(boolean hasUsed) {
            this.hasUsedBrowser = hasUsed;
        }

        @Override
        public boolean isCommonMode() {
            // Common mode is never reported in this state.
            return false;
        }

        @Override
        public boolean hasUsedBrowserBefore() {
            LogUtils.d("PureSearchContext", "AI_MODEL_SDK AIPrivacyModelProxy hasUsedBrowserBefore: " + this.hasUsedBrowser);
            return this.hasUsedBrowser;
        }
    }

    private static class BrowserUsageState implements UsageState {
        private boolean commonMode;
        private boolean hasUsedBrowser;

        @Override
        public void loadState() {
            this.hasUsedBrowser = BrowserDataPersistHelper.getInstance().getBoolean("has_used_browser_before", false);
            // A browser shown in the setup wizard counts as used even if never opened; the flag is
            // not written back to storage here.
            if (!this.hasUsedBrowser && BrowserConfigManager.getInstance().isShowInSetupWizard() && SetupWizardUtils.isSetupWizardBrowserEnabled()) {
                this.hasUsedBrowser = true;
                setHasUsedBrowser(true);
            }
            String userState = BrowserDataPersistHelper.getInstance().getString("new_user_state", PureSearchContext.defaultState);
            boolean isUnknown = TextUtils.equals(PureSearchContext.defaultState, userState);
            // The user state is decided once. If it is unknown, no recorded hotwords pull time
            // means new and anything else means old, and the choice is saved so later loads read
            // it directly.
            String state = PureSearchContext.oldUserState;
            if (isUnknown) {
                if (!BrowserDataPersistHelper.getInstance().hasHotwordsPullTime()) {
                    state = PureSearchContext.newUserState;
                }
                BrowserDataPersistHelper.getInstance().saveString("new_user_state", state);
                userState = state;
            }
            PureSearchLog.logDebug("PureSearchContext", "user state: " + userState + " , has use browser: " + this.hasUsedBrowser);
            // Common mode applies only to users marked new.
            this.commonMode = PureSearchContext.newUserState.equals(userState);
        }

        @Override
        public boolean isPrivacyMode() {
            // Read from storage on every call, so a changed value needs no refreshState; only the
            // value 1 means on.
            return BrowserDataPersistHelper.getInstance().getInt("is_privacy_mode", 0) == 1;
        }

        @Override
        public void setHasUsedBrowser(boolean hasUsed) {
            PureSearchLog.logDebug("PureSearchContext", "setHasUsedBrowser" + hasUsed);
            this.hasUsedBrowser = hasUsed;
        }

        @Override
        public boolean isCommonMode() {
            return this.commonMode;
        }

        @Override
        public boolean hasUsedBrowserBefore() {
            return this.hasUsedBrowser;
        }
    }

    private interface UsageState {
        boolean hasUsedBrowserBefore();

        boolean isCommonMode();

        boolean isPrivacyMode();

        void loadState();

        void setHasUsedBrowser(boolean hasUsed);
    }
}
