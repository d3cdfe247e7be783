/*
 * Hosts the quick search screen: onCreate builds an IndicatorRootLayout as the content view and
 * creates a SearchPresenter over it, then forwards lifecycle, configuration, new-intent and
 * screen-off events to that presenter. Keyboard height is tracked by passing ImeStateManager to
 * ViewCompat.X and ViewCompat.U on API 30 and up, or below that by a debounced layout-change
 * measurement that drives animateImeHeight. Content observers are registered on a ThreadPoolHelper
 * worker, and the screen receiver only after onColdStart. The static sOpenFrom, read from the
 * "launch_from" extra, decides how back is handled and whether the "key_word" extra is applied.
 */
package com.vivo.puresearch.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.vivo.puresearch.R;
import com.vivo.puresearch.search.widget.IndicatorRootLayout;
import com.vivo.puresearch.utils.AppContext;
import com.vivo.puresearch.utils.AppInitializer;
import com.vivo.puresearch.utils.ColdStartCycle;
import com.vivo.puresearch.utils.ConfigManager;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LanguageUtils;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.NavigationBarUtils;

import common.RemoteViewHelper;
import common.SettingsManager;

import provider.UriConstants;

import push.PushHelper;

import exposure.ExposureHelper;

import ime.ImeStateManager;

import lightsearch.LightSearchController;

import config.PureSearchConfigManager;

import searchword.SearchWordManager;

import helper.ActivityCleaner;
import helper.PanelUtils;
import helper.PermissionUtils;
import helper.ReportUtils;

import thread.ThreadPoolHelper;

/**
 * 搜索主界面
 */
public class QuickSearchActivity extends Activity implements ColdStartCycle.Listener, View.OnLayoutChangeListener {

    private static final String TAG = "QuickSearchActivity";

    /**
     * Static, so every instance in the process shares it; parseOpenFrom overwrites it on each
     * create and new intent. Values tested here: 1 skips the query-word extra, 2 and 3 change back
     * handling, and 4 runs browser-launch setup.
     */
    public static int sOpenFrom = 0;
    private static final Uri sSearchUri = UriConstants.Provider.SEARCH_URI;
    private static final Uri sNavigationGestureUri = Settings.Secure.getUriFor("navigation_gesture_on");

    private SearchPresenter searchPresenter;
    private IndicatorRootLayout indicatorLayout;
    private FastSearchObserver searchWordObserver;
    private FastSearchObserver navGestureObserver;
    private ValueAnimator imeAnimator;
    /**
     * Last keyboard height measured while opening. The close animation reuses it, so it holds the
     * value from the most recent open.
     */
    private int imeHeight;

    private LightSearchController lightSearchController;

    /**
     * Set only after registration, which runs asynchronously after onColdStart; onDestroy skips
     * unregistering when the receiver was never registered.
     */
    private boolean receiverRegistered = false;
    /**
     * On screen off, notifies the presenter; on the query-word broadcast, copies its
     * "key_search_edit_word" extra into the presenter. Screen on is only logged.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LogUtils.d(TAG, "ACTION_SCREEN_OFF");
                if (searchPresenter != null) {
                    searchPresenter.onScreenOff();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogUtils.d(TAG, "ACTION_SCREEN_ON");
            } else if (TextUtils.equals(action, "com.vivo.browser.set.query.word")) {
                if (searchPresenter == null) {
                    return;
                }
                String word = "";
                // If reading the extra throws, word stays the empty string. A missing extra gives
                // null, which TextUtils.equals compares without failing.
                try {
                    word = intent.getStringExtra("key_search_edit_word");
                } catch (Exception e) {
                    LogUtils.d(TAG, "getStringExtra error");
                }
                if (!TextUtils.equals(word, searchPresenter.getQueryWord())) {
                    searchPresenter.setQueryWord(word);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * Order matters: the content view and presenter must exist before handleQueryIntent and
     * loadData use them. parseOpenFrom runs first so that handleQueryIntent sees this launch's
     * sOpenFrom rather than the previous one.
     */
    private void initActivity() {
        LogUtils.d(TAG, "---------create--------");
        // Posted to the decor view, so the configuration update runs in a later main-thread
        // message, after onCreate has returned.
        getWindow().getDecorView().post(this::initImeTracker);
        ConfigManager.getInstance().setMultiWindow(isInMultiWindowMode());
        // This activity is passed as the cycle's listener, which is how onColdStart can be
        // reached.
        ColdStartCycle browserColdStartCycle = new ColdStartCycle(QuickSearchActivity.this);
        indicatorLayout = new IndicatorRootLayout(this, null);
        indicatorLayout.setBrowserColdStartCycle(browserColdStartCycle);
        setContentView(indicatorLayout);
        AppInitializer.init(getApplicationContext());
        parseOpenFrom(getIntent());
        LanguageUtils.apply(this, true);
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        // Build.VERSION_CODES.R is 30, the same bound onDestroy tests, so whichever hook is set
        // here is the one removed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.X(indicatorLayout, ImeStateManager.getInstance());
            ViewCompat.U(indicatorLayout, ImeStateManager.getInstance());
        } else {
            indicatorLayout.getBgLayout().addOnLayoutChangeListener(this);
        }
        searchPresenter = new SearchPresenter(this, indicatorLayout);
        NavigationBarUtils.apply(this, NavigationBarUtils.MODE_DEFAULT);
        SearchWordManager.getInstance().refresh();

        lightSearchController = new LightSearchController();

        registerObservers();
        handleQueryIntent(getIntent());
        searchPresenter.loadData();

        ReportUtils.report("00962|006", this);
    }

    private void initImeTracker() {
        ConfigManager.getInstance().updateConfig(this, null);
    }

    private void registerScreenReceiverDelayed() {
        registerScreenReceiver(QuickSearchActivity.this);
    }

    /**
     * 处理返回键，返回true时执行默认返回
     */
    private boolean interceptBack() {
        // Returns true only when the default back action should run; every other path consumes the
        // press. Pending presenter work consumes back unless sOpenFrom is 3, so with 3 the
        // light-search request takes precedence.
        if (QuickSearchActivity.sOpenFrom != 3 && searchPresenter.hasPendingWork()) {
            return false;
        }

        if (sOpenFrom == 2) {
            goHome();
            return false;
        }

        // The answer arrives later through the callback, so back is consumed at once. If
        // lightSearchController is null, the press is consumed with no action.
        if (sOpenFrom == 3) {
            if (null != lightSearchController) {
                lightSearchController.requestLightSearch(new LightSearchController.Callback() {
                    @Override
                    public void onDismiss() {
                        goHome();
                    }

                    @Override
                    public void onResult(boolean open) {
                        if (open) {
                            if (PanelUtils.isPanelShowing(QuickSearchActivity.this, indicatorLayout)) {
                                PanelUtils.dismissPanel(QuickSearchActivity.this);
                            }
                            openLightSearch();
                        } else {
                            goHome();
                        }
                    }
                });
            }
            return false;
        }

        if (PanelUtils.isPanelShowing(this, indicatorLayout)) {
            PanelUtils.dismissPanel(this);
            // Finishing is scheduled 100 ms after the dismissal is started, rather than in the
            // same step.
            ThreadPoolHelper.getInstance().postDelayed(QuickSearchActivity.this::finish, 100L);
            return false;
        }

        return true;
    }

    private void registerObservers() {
        // Runs on a ThreadPoolHelper worker, so the observer fields are set asynchronously; the
        // unregister methods null-check them for the case where onDestroy comes first.
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                registerSearchObserver();
                registerNavGestureObserver();
                if (lightSearchController != null) {
                    lightSearchController.init(getApplicationContext(), null);
                }
            }
        });
    }

    /**
     * Sends a HOME intent limited to a single launcher package, launched through
     * startActivitySafely.
     */
    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage("com.evmerel.launcher2");
        intent.addCategory(Intent.CATEGORY_HOME);
        IntentUtils.startActivitySafely(this, intent);
    }

    /**
     * Starts the light search activity by explicit component in the browser package.
     */
    private void openLightSearch() {
        Intent intent = new Intent();
        String packageName = "com.vivo.browser";
        String openClsName = packageName + ".pendant.LightSearchActivity";
        intent.setPackage(packageName);
        intent.setComponent(new ComponentName(packageName, openClsName));
        IntentUtils.startActivitySafely(this, intent);
    }

    /**
     * 注册亮灭屏及搜索词广播
     *
     * @param context 上下文
     */
    private void registerScreenReceiver(Context context) {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        actionFilter.addAction(Intent.ACTION_SCREEN_ON);
        actionFilter.addAction("com.vivo.browser.set.query.word");
        actionFilter.setPriority(1001);
        // Registered on the context passed in, which is the activity itself, matching the
        // unregister call in onDestroy.
        context.registerReceiver(screenReceiver, actionFilter);
        receiverRegistered = true;
    }

    private void unregisterScreenReceiver(Context context) {
        if (receiverRegistered) {
            context.unregisterReceiver(screenReceiver);
        }
    }

    public void registerSearchObserver() {
        searchWordObserver = new FastSearchObserver(sSearchUri);
        getContentResolver().registerContentObserver(sSearchUri, false, searchWordObserver);
    }

    public void registerNavGestureObserver() {
        navGestureObserver = new FastSearchObserver(sNavigationGestureUri);
        // Descendant notifications are on for the gesture setting but off for the search URI.
        getContentResolver().registerContentObserver(sNavigationGestureUri, true, navGestureObserver);
    }

    public void unregisterSearchObserver() {
        if (searchWordObserver != null) {
            getContentResolver().unregisterContentObserver(searchWordObserver);
        }
    }

    public void unregisterNavGestureObserver() {
        if (navGestureObserver != null) {
            getContentResolver().unregisterContentObserver(navGestureObserver);
        }
    }

    @Override
    public void onColdStart() {
        ExposureHelper.init(getApplicationContext());
        ThreadPoolHelper.getInstance().execute(QuickSearchActivity.this::registerScreenReceiverDelayed);
        if (searchPresenter != null) {
            searchPresenter.onBrowserReady();
        }
    }

    /**
     * Animates the keyboard offset over 50 ms with an accelerating curve: from 0 to imeHeight when
     * opening, or from imeHeight to 0 when closing. Each frame's value goes to
     * ImeStateManager.updateTranslation. A running animation is cancelled first, and its cancel
     * callback leaves the translation at that animation's end value before the new one starts.
     * Example: opening with imeHeight 900 sends values rising from 0 to 900. The imeHeight
     * parameter shadows the field.
     */
    public void animateImeHeight(final boolean isOpenIme, final int navHeight, final int imeHeight) {
        if (imeAnimator != null && imeAnimator.isRunning()) {
            imeAnimator.cancel();
        }
        imeAnimator = isOpenIme ? ValueAnimator.ofInt(0, imeHeight) : ValueAnimator.ofInt(imeHeight, 0);

        imeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (Integer) animation.getAnimatedValue();
                ImeStateManager.getInstance().updateTranslation(margin, navHeight, imeHeight);
            }
        });
        imeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (isOpenIme) {
                    ImeStateManager.getInstance().reportEvent("ime_open");
                } else {
                    ImeStateManager.getInstance().reportEvent("ime_close");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isOpenIme) {
                    ImeStateManager.getInstance().updateTranslation(imeHeight, navHeight, imeHeight);
                    ImeStateManager.getInstance().reportEvent("ime_open");
                } else {
                    ImeStateManager.getInstance().updateTranslation(0, navHeight, imeHeight);
                    ImeStateManager.getInstance().reportEvent("ime_close");
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        imeAnimator.setInterpolator(new AccelerateInterpolator());
        imeAnimator.setDuration(50);
        imeAnimator.start();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // The multi-window flag is updated before the superclass call.
        ConfigManager.getInstance().setMultiWindow(isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigManager.getInstance().updateConfig(this, newConfig);
        if (searchPresenter != null) {
            searchPresenter.onConfigChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "onBackPressed");
        if (interceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(TAG, "---------onStart--------");
        // The exit transition is overridden only above Android 9 (P).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            overridePendingTransition(0, R.anim.back_exit);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(TAG, "---------onRestart--------");

        if (searchPresenter != null) {
            searchPresenter.onRestart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "---------onNewIntent--------");
        // Same order as onCreate: sOpenFrom is refreshed before the query extra is handled.
        parseOpenFrom(intent);
        if (searchPresenter != null) {
            searchPresenter.onNewIntent(intent);
        }

        ReportUtils.report("00962|006", this);
        handleQueryIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "---------onResume--------");
        if (searchPresenter != null) {
            searchPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "---------onPause--------");
        if (searchPresenter != null) {
            searchPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "---------onStop--------");
        if (searchPresenter != null) {
            searchPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "---------onDestroy--------");
        if (Build.VERSION.SDK_INT >= 30) {
            ViewCompat.X(indicatorLayout, null);
            ViewCompat.U(indicatorLayout, null);
        } else {
            indicatorLayout.getBgLayout().removeOnLayoutChangeListener(this);
        }
        if (searchPresenter != null) {
            searchPresenter.onDestroyPresenter();
        }
        unregisterScreenReceiver(this);
        unregisterSearchObserver();
        unregisterNavGestureObserver();

        ActivityCleaner.release(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i(TAG, "onRequestPermissionsResult, requestCode is = " + requestCode);
        String permissionName = PermissionUtils.getPermissionName(requestCode);

        // Only request code 0 is acted on. An empty grantResults array, as a cancelled request
        // gives, is treated as a denial and shows the tip. On grant, the "PERMISSION_NAME_" + name
        // flag is stored as false.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SettingsManager.getInstance().putBoolean("PERMISSION_NAME_" + permissionName, false);
            } else {
                PermissionUtils.showPermissionTip(this, requestCode, R.string.permision_content_1);
            }
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // Layout callbacks that arrive after finishing or destruction are ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        LogUtils.d(TAG,
                "onLayoutChange: isImeOpened:" + ImeStateManager.getInstance().isImeOpened());
        // Each change removes the pending measurement and reposts it, so a burst of layout changes
        // yields a single measurement 150 ms after the last one.
        indicatorLayout.removeCallbacks(layoutChangeRunnable);
        indicatorLayout.postDelayed(layoutChangeRunnable, 150);
    }

    /**
     * Measures the keyboard as screenHeight minus the visible frame's bottom, and compares the
     * result with a fifth of the screen height using strict comparisons on both sides. Example:
     * screenHeight 2400 and bottom 1500 give 900, which is above 480, so a closed keyboard is
     * recorded as 900 and animated open. Bottom 2300 gives 100, below 480, so an open keyboard
     * animates closed from the stored height. Exactly 480 changes nothing.
     */
    private Runnable layoutChangeRunnable = new Runnable() {
        @Override
        public void run() {
            int screenHeight = ConfigManager.getInstance().getScreenHeight();
            int navigationHeight = PureSearchConfigManager.getInstance().getNavigationHeight();
            Rect r = new Rect();
            indicatorLayout.getBgLayout().getWindowVisibleDisplayFrame(r);
            int imeShowHeight = screenHeight - r.bottom;
            LogUtils.d(TAG,
                    "onLayoutChange:" + imeShowHeight + " mImeHeight:" + imeHeight + " isImeOpened:" +
                            ImeStateManager.getInstance().isImeOpened() + " getTranslationY:" + ImeStateManager
                            .getInstance().getTranslationY() + " bottom:" + r.bottom);
            if (!ImeStateManager.getInstance().isImeOpened()) {
                if (imeShowHeight > screenHeight / 5) {
                    imeHeight = imeShowHeight;
                    animateImeHeight(true, navigationHeight, imeHeight);
                }
            } else {
                if (imeShowHeight < screenHeight / 5) {
                    animateImeHeight(false, navigationHeight, imeHeight);
                }
            }
        }
    };

    /**
     * Chooses its action from the URI given at construction, not the one passed to onChange, so
     * each instance serves one source; callbacks run on ThreadPoolHelper's handler.
     */
    public class FastSearchObserver extends ContentObserver {
        private int lastPadding = -1;
        private Uri uri;

        public FastSearchObserver(Uri uri) {
            super(ThreadPoolHelper.getInstance().getHandler());
            this.uri = uri;
            LogUtils.d(TAG, "FastSearchObserver");
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            LogUtils.d(TAG, "FastSearchObserver onChange" + this.uri);
            if (TextUtils.equals(sSearchUri.toString(), this.uri.toString())) {
                SearchWordManager.getInstance().refresh();
            } else if (TextUtils.equals(sNavigationGestureUri.toString(), this.uri.toString())) {
                // lastPadding starts at -1, so the first change always reapplies padding. After
                // that, padding is reset only when the navigation height differs from the last one
                // seen. The value applied is NavigationBarUtils.getBottomPadding, which is also
                // stored in PureSearchConfigManager.
                ThreadPoolHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        int curPadding = NavigationBarUtils.getNavigationHeight(QuickSearchActivity.this);
                        if (lastPadding != curPadding) { // 使用上次计算的padding值
                            int padBot = NavigationBarUtils.getBottomPadding();
                            PureSearchConfigManager.getInstance().setPaddingBottom(padBot);
                            indicatorLayout.setPadding(0, 0, 0, padBot);
                        }
                        lastPadding = curPadding;
                    }
                });
            }
        }
    }

    /**
     * A null intent leaves the previous sOpenFrom in place. A missing extra sets 0, and if reading
     * the extra throws, the old value stays.
     */
    public void parseOpenFrom(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            sOpenFrom = intent.getIntExtra("launch_from", 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "setOpenFrom error", e);
        }
        // Value 4 marks a browser launch: it initialises push, enables sync on the browser data
        // manager and records that the browser has been used.
        if (QuickSearchActivity.sOpenFrom == 4) {
            AppContext.setFromBrowserLaunch(true);
            PushHelper.init(AppContext.get());
            RemoteViewHelper.getBrowserDataManager(AppContext.get()).setSyncEnabled(true);
            SettingsManager.getInstance().putBoolean("has_used_browser_before", true);
        }
        LogUtils.d(TAG, "sOpenFrom = " + sOpenFrom);
    }

    /**
     * sOpenFrom 1 skips the extra entirely. Otherwise a missing "key_word" extra gives null, while
     * a null intent throws, and the caught exception leaves the empty string. Either value is
     * written to the presenter whenever it differs from the current query word, so searchPresenter
     * must already be set.
     */
    private void handleQueryIntent(Intent intent) {
        if (sOpenFrom == 1) {
            return;
        }
        String searchWord = "";
        try {
            searchWord = intent.getStringExtra("key_word");
        } catch (Exception e) {
            LogUtils.d(TAG, "getStringExtra error");
        }

        if (!TextUtils.equals(searchWord, searchPresenter.getQueryWord())) {
            searchPresenter.setQueryWord(searchWord);
        }
    }
}
