/*
 * Hosts the quick-search screen: launches not from a trusted app are finished at once, otherwise
 * an IndicatorRootLayout is built and driven by a HomePagePresenter. The "launch_from" extra is
 * read into the static openFrom, which then steers back handling, search-word prefill and a
 * browser-used setup path. Keyboard height reaches KeyboardInsetsManager through inset callbacks
 * on API 30 and up, or on older versions through debounced layout-change measuring and a short
 * margin animation. Content observers reload search history and re-pad the layout when the
 * navigation gesture setting changes. When DeferredRunner calls onRun, light search is preloaded,
 * the screen/query-word receiver is registered and the presenter is resumed; onDestroy removes
 * these listeners, observers and the receiver.
 */
package com.vivo.puresearch.client.search;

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
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.search.widget.IndicatorRootLayout;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.BrowserConfigurationManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.vivo.puresearch.client.utils.DeferredRunner;
import com.vivo.puresearch.client.utils.UniversalConfigUtils;

import broadcast.EventDispatcher;
import app.config2.HotWordUrls;
import search.history.SearchHistoryModel;
import app.keyboard.KeyboardInsetsManager;
import app.report.AnalyticsReporter;
import app.search.SearchPreloadHelper;
import app.action.AppStateModel;
import app.search.utils.InputMethodUtil;
import app.search.utils.LeakUtils;
import app.search.utils.PendantStats;
import app.search.utils.PermissionUtils;
import app.task2.TaskExecutor;

/**
 * Implements DeferredRunner.Callback2 so the runner built in setupContent can call onRun, and
 * OnLayoutChangeListener for the keyboard detection used below API 30.
 */
public class QuickSearchActivity extends Activity implements DeferredRunner.Callback2, View.OnLayoutChangeListener {
    private static final String TAG = "QuickSearchActivity";
    private IndicatorRootLayout indicatorLayout;
    private HomePagePresenter presenter;
    /**
     * Static, so it is shared across instances and kept between intents; handleLaunchIntent
     * overwrites it, and the values 1 to 4 pick paths in handleBackPress, handleSearchWord and
     * handleLaunchIntent.
     */
    public static int openFrom;
    /**
     * Set only by registerScreenReceiver and checked by unregisterScreenReceiver, so onDestroy
     * skips unregistering when onRun never registered the receiver.
     */
    private boolean receiverRegistered = false;
    /**
     * Created in setupContent and bound in the background by loadSearchDataAsync; handleBackPress
     * queries it for a foreground flag when openFrom is 3.
     */
    private AppStateModel searchManager;
    private UriObserver historyObserver;
    private UriObserver gestureObserver;
    /**
     * UriObserver compares its own URI against these two as strings to choose what to do on a
     * change.
     */
    private static final Uri historyUri = HotWordUrls.BrowserContract.searchesUri;
    private static final Uri gestureUri = Settings.Secure.getUriFor("navigation_gesture_on");
    /**
     * Registered from onRun on a TaskExecutor thread. Screen off opens the presenter's menu,
     * screen on is only logged, and the query-word action copies "key_search_edit_word" into the
     * search box.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                PureSearchLog.logDebug(TAG, "ACTION_SCREEN_OFF");
                if (presenter != null) {
                    presenter.showMenu();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                PureSearchLog.logDebug(TAG, "ACTION_SCREEN_ON");
            } else if ("com.vivo.browser.set.query.word".equals(action)) {
                if (presenter == null) {
                    return;
                }
                String searchText;
                try {
                    // 可能会出现异常
                    searchText = intent.getStringExtra("key_search_edit_word");
                } catch (Exception e) {
                    // A failed read clears the box: the empty string differs from any non-empty
                    // current text, so setSearchText("") runs.
                    searchText = "";
                    PureSearchLog.logDebug(TAG, "getStringExtra error");
                }
                if (!TextUtils.equals(searchText, presenter.getSearchText())) {
                    presenter.setSearchText(searchText);
                }
            }
        }
    };

    private void unregisterScreenReceiver(Context context) {
        if (receiverRegistered) {
            context.unregisterReceiver(screenReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the caller is not trusted, setupContent never runs, so presenter and
        // indicatorLayout stay null and the later lifecycle methods fall through their null
        // checks.
        if (!ActivityUtils.isStartFromTrustedApp(this)) {
            finish();
            return;
        }

        setupContent();
    }

    private void setupContent() {
        PureSearchLog.logDebug(TAG, "---------create--------");
        // View.post defers the call until the decor view is attached and its queue runs; a null
        // Configuration is passed.
        getWindow().getDecorView().post(() -> applyWindowState());
        // Seeds the multi-window flag at creation; onMultiWindowModeChanged keeps it current
        // afterwards.
        BrowserConfigurationManager.getInstance().setFlag(isInMultiWindowMode());
        // The runner holds this activity as its Callback2 and is handed to the layout through
        // setBrowserColdStartCycle.
        DeferredRunner mCallback2 = new DeferredRunner(this);
        this.indicatorLayout = new IndicatorRootLayout(this, null);
        this.indicatorLayout.setBrowserColdStartCycle(mCallback2);
        setContentView(this.indicatorLayout);
        UniversalConfigUtils.fetchIndicatorConfig(getApplicationContext());
        // Must run before handleSearchWord, which reads the openFrom value set here.
        handleLaunchIntent(getIntent());
        StatusBarUtils.setStatusBarColorByTheme(this, true);
        // With decor fitting off, keyboard and navigation-bar space are not applied by the decor,
        // so the inset listeners or the layout-change fallback below handle them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // On API 30 and up KeyboardInsetsManager receives the IME insets and their animation;
        // below that, layout changes of the background layout trigger layoutChangeTask, which
        // derives the keyboard height itself.
        if (Build.VERSION.SDK_INT >= 30) {
            ViewCompat.setWindowInsetsAnimationCallback(indicatorLayout, KeyboardInsetsManager.getInstance());
            ViewCompat.setOnApplyWindowInsetsListener(indicatorLayout, KeyboardInsetsManager.getInstance());
        } else {
            indicatorLayout.getBgLayout().addOnLayoutChangeListener(this);
        }

        // The presenter is created after the content view and inset wiring and before
        // handleSearchWord and resetInput, both of which call it.
        this.presenter = new HomePagePresenter(this, this.indicatorLayout);
        SearchHistoryModel.getInstance().loadHistory();
        searchManager = new AppStateModel();
        // searchManager is assigned just above because the background task reads it.
        loadSearchDataAsync();
        handleSearchWord(getIntent());
        this.presenter.resetInput();
        PendantStats.reportVersionEvent("00962|006", this);
    }

    private void applyWindowState() {
        BrowserConfigurationManager.getInstance().onConfigurationChanged(this, null);
    }

    private void registerScreenReceiverDeferred() {
        registerScreenReceiver(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        BrowserConfigurationManager.getInstance().setFlag(isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BrowserConfigurationManager.getInstance().onConfigurationChanged(this, newConfig);
        if (presenter != null) {
            presenter.onConfigChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PureSearchLog.logInfo(TAG, "onRequestPermissionsResult, requestCode is = " + requestCode);
        // Only request code 0 is handled. A denial or an empty result array, as when the request
        // is interrupted, goes to PermissionUtils with the explanation string; a grant stores
        // false under "PERMISSION_NAME_" plus the permission name.
        String mPermName = PermissionUtils.getPermissionName(requestCode);
        switch (requestCode) {
            case 0:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.handlePermissionResult(this, requestCode, R.string.permision_content_1);
                    break;
                }
                BrowserDataPersistHelper.getInstance().saveBoolean("PERMISSION_NAME_" + mPermName, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PureSearchLog.logDebug(TAG, "---------onStart--------");
        // Above API 28 the next transition uses no enter animation and back_exit as the exit
        // animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.overridePendingTransition(0, R.anim.back_exit);
        }
    }

    @Override
    public void onBackPressed() {
        PureSearchLog.logDebug(TAG, "onBackPressed");
        // The default back action runs only when handleBackPress returns true; every other branch
        // navigates away, finishes later or consumes the press.
        if (handleBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when the default back action should run. openFrom 3 enters the outer
     * branch even with the menu open and asks searchManager asynchronously; openFrom 2 with the
     * menu closed goes to the launcher; any other source with the menu closed hides a showing
     * keyboard and finishes 100 ms later, else returns true; with the menu open and openFrom not 3
     * the press is consumed with no action.
     */
    private boolean handleBackPress() {
        if (openFrom == 3 || !presenter.isMenuOpen()) {
            if (openFrom == 2) {
                goToLauncher();
                return false;
            }
            if (openFrom == 3) {
                if (searchManager != null) {
                    searchManager.queryStateWithCallback(new AppStateModel.EmptyStateCallback() {
                        @Override
                        public void onTimeout() {
                            goToLauncher();
                        }

                        @Override
                        public void onAppStateResult(boolean isForeground) {
                            // A foreground result hides a showing keyboard and then opens the
                            // browser's light search screen; a background result or a timeout
                            // returns to the launcher.
                            if (isForeground) {
                                // 透出浏览器 智能搜索
                                if (InputMethodUtil.isKeyboardShowing(QuickSearchActivity.this,
                                        indicatorLayout)) {
                                    InputMethodUtil.hideSoftInput(QuickSearchActivity.this);
                                }
                                goToBrowserSearch();
                            } else {
                                goToLauncher();
                            }
                        }
                    });
                }
                return false;
            }
            if (InputMethodUtil.isKeyboardShowing(this, indicatorLayout)) {
                InputMethodUtil.hideSoftInput(this);
                // Back is consumed here; the activity finishes itself through the delayed task
                // instead of through super.onBackPressed.
                TaskExecutor.getInstance().executeDelayed(this::finish, 100);
                return false;
            }
            return true;
        }
        return false;
    }

    // 在后台加载数据
    private void loadSearchDataAsync() {
        // Runs on a TaskExecutor thread; the observers are built with TaskExecutor's handler, so
        // their onChange calls are delivered on that handler.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                registerHistoryObserver();
                registerGestureObserver();
                if (searchManager != null) {
                    // bindAndQuery gets the application context rather than the activity.
                    searchManager.bindAndQuery(getApplicationContext(), null);
                }
            }
        });
    }

    private void goToLauncher() {
        // setPackage limits the home intent to one launcher package, so the home activity is
        // resolved only there.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage("com.evmerel.launcher2");
        intent.addCategory(Intent.CATEGORY_HOME);
        CommonUtils.startActivitySafely(QuickSearchActivity.this, intent);
    }

    private void goToBrowserSearch() {
        // An explicit component in the browser package opens its light search activity directly.
        Intent intent = new Intent();
        intent.setPackage("com.vivo.browser");
        final ComponentName searchComponent =
                new ComponentName(
                        "com.vivo.browser",
                        "com.vivo.browser.pendant.LightSearchActivity");
        intent.setComponent(searchComponent);
        CommonUtils.startActivitySafely(QuickSearchActivity.this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PureSearchLog.logDebug(TAG, "---------onResume--------");
        // When the navigation bar needs adapting, the light style and home indicator are applied
        // to the window; otherwise only the bar colour is set.
        if (NavigationBarUtils.needsNavigationBarAdapt(this)) {
            NavigationBarUtils.applyNavigationBarStyle(
                    this, getWindow(), NavigationBarUtils2.NAV_LIGHT_COLOR, true);
            NavigationBarUtils.setHomeIndicatorState(getWindow(), true);
        } else {
            NavigationBarUtils2.setNavBarColor(this, NavigationBarUtils2.NAV_LIGHT_COLOR);
        }
        // presenter.onResume is not called here; onRun posts it to the main thread.
        if (this.presenter != null) {
            this.presenter.onDetach();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PureSearchLog.logDebug(TAG, "---------onPause--------");
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PureSearchLog.logDebug(TAG, "---------onRestart--------");
        if (this.presenter != null) {
            // Only onRestart forwards to presenter.onStart, so the presenter gets no onStart for
            // the first start after creation.
            this.presenter.onStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PureSearchLog.logDebug(TAG, "---------onNewIntent--------");
        // openFrom is refreshed first, so presenter.onNewIntent and handleSearchWord see the new
        // launch source.
        handleLaunchIntent(intent);
        if (this.presenter != null) {
            this.presenter.onNewIntent(intent);
        }
        PendantStats.reportVersionEvent("00962|006", this);
        handleSearchWord(intent);
    }

    /**
     * Listens for screen on/off and the query-word action; receiverRegistered is set only after
     * registerReceiver returns, so a throwing registration leaves it false.
     */
    private void registerScreenReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.vivo.browser.set.query.word");
        filter.setPriority(1001);
        context.registerReceiver(this.screenReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        PureSearchLog.logDebug(TAG, "---------onStop--------");
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PureSearchLog.logDebug(TAG, "---------onDestroy--------");
        // Listeners are removed along the same API split that added them in setupContent.
        if (this.indicatorLayout != null && this.indicatorLayout.getBgLayout() != null) {
            if (Build.VERSION.SDK_INT >= 30) {
                ViewCompat.setWindowInsetsAnimationCallback(this.indicatorLayout, null);
                ViewCompat.setOnApplyWindowInsetsListener(this.indicatorLayout, null);
            } else {
                this.indicatorLayout.getBgLayout().removeOnLayoutChangeListener(this);
            }
        }
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }

        // All three unregisters share one try, so any exception is logged and onDestroy still
        // reaches LeakUtils.fixInputMethod.
        try {
            unregisterScreenReceiver(this);
            unregisterHistoryObserver();
            unregisterGestureObserver();
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "unregisterReceiverForBrowser error");
        }
        LeakUtils.fixInputMethod(this);
    }

    public void registerHistoryObserver() {
        try {
            // A new observer is made on each call; notifyForDescendants is false, so only changes
            // to the exact history URI are reported.
            historyObserver = new UriObserver(historyUri);
            this.getContentResolver().registerContentObserver(historyUri, false, historyObserver);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "registerHistoryObserver error : " + e.getMessage());
        }
    }

    /**
     * One class serves both URIs; the URI passed to the constructor, not the one given to
     * onChange, decides the action.
     */
    public class UriObserver extends ContentObserver {
        private Uri uri;
        /**
         * Stores the last getNavigationGestureOn result; starting at -1, the first change
         * recomputes padding whenever the read value is not -1.
         */
        private int lastPadding = -1;

        public UriObserver(Uri uri) {
            super(TaskExecutor.getInstance().getHandler());
            this.uri = uri;
            PureSearchLog.logDebug(TAG, "FastSearchObserver");
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            PureSearchLog.logDebug(TAG, "FastSearchObserver onChange" + this.uri);
            if (TextUtils.equals(historyUri.toString(), this.uri.toString())) {
                SearchHistoryModel.getInstance().loadHistory();
            } else if (TextUtils.equals(gestureUri.toString(), this.uri.toString())) {
                // The read runs on TaskExecutor and the padding is applied back on the UI thread,
                // where view changes must happen.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int gestureOn =
                                NavigationBarUtils2.getNavigationGestureOn(QuickSearchActivity.this);
                        if (lastPadding != gestureOn) {
                            int navigationBarHeight = NavigationBarUtils2.getNavigationBarHeight();
                            BrowserConfigManager.getInstance().setNavBarHeight(navigationBarHeight);
                            // Bottom padding is 0 when the navigation bar is adapted, else the
                            // full bar height; e.g. a height of 96 without adapting gives padding
                            // 0, 0, 0, 96.
                            int bottomPadding =
                                    NavigationBarUtils.needsNavigationBarAdapt(QuickSearchActivity.this)
                                            ? 0
                                            : navigationBarHeight;
                            QuickSearchActivity.this.runOnUiThread(
                                    () -> indicatorLayout.setPadding(0, 0, 0, bottomPadding));
                        }
                        // Stored even when unchanged, so a repeat notification with the same value
                        // skips the recompute.
                        lastPadding = gestureOn;
                    }
                });
            }
        }
    }

    /** 注销数据库变化监听 */
    public void unregisterHistoryObserver() {
        try {
            this.getContentResolver().unregisterContentObserver(historyObserver);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "unRegisterHistoryObserver error : " + e.getMessage());
        }
    }

    /** 注册 sys gestureBtn监听 */
    public void registerGestureObserver() {
        gestureObserver = new UriObserver(gestureUri);
        // notifyForDescendants is true here, unlike the history observer.
        this.getContentResolver().registerContentObserver(gestureUri, true, gestureObserver);
    }

    /** 注销 sys gestureBtn监听 */
    public void unregisterGestureObserver() {
        this.getContentResolver().unregisterContentObserver(gestureObserver);
    }

    /**
     * Kept so a new transition can cancel the running one.
     */
    private ValueAnimator imeAnimator;
    /**
     * Last keyboard height measured in layoutChangeTask; the closing animation reuses it as its
     * start value.
     */
    private int imeHeight;

    /** 自定义键盘动画 */
    public void animateImeTransition(boolean toShow, final int navHeight, final int imeHeight) {
        // Cancelling fires the old animator's onAnimationCancel and then onAnimationEnd, which set
        // its end margin and IME state before the new animator starts from its own start value.
        if (imeAnimator != null && imeAnimator.isRunning()) {
            imeAnimator.cancel();
        }
        if (toShow) {
            // 开：0 -> imeHeight
            imeAnimator = ValueAnimator.ofInt(0, imeHeight);
        } else {
            // 关： imeHeight -> 0
            imeAnimator = ValueAnimator.ofInt(imeHeight, 0);
        }
        imeAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 键盘动画更新：通过每一帧更新键盘的值
                        int animatedValue = (int) animation.getAnimatedValue();
                        KeyboardInsetsManager.getInstance()
                                .notifyMarginChanged(animatedValue, navHeight, imeHeight);
                    }
                });
        imeAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator anim) {}

                    @Override
                    public void onAnimationEnd(Animator anim) {
                        if (toShow) {
                            KeyboardInsetsManager.getInstance().setImeState("ime_open");
                        } else {
                            KeyboardInsetsManager.getInstance().setImeState("ime_close");
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator anim) {
                        // A cut-short animation snaps the margin to this direction's final value,
                        // imeHeight or 0, so no partial margin is left.
                        if (toShow) {
                            KeyboardInsetsManager.getInstance().notifyMarginChanged(imeHeight, navHeight, imeHeight);
                            KeyboardInsetsManager.getInstance().setImeState("ime_open");
                        } else {
                            KeyboardInsetsManager.getInstance().notifyMarginChanged(0, navHeight, imeHeight);
                            KeyboardInsetsManager.getInstance().setImeState("ime_close");
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator anim) {}
                });
        imeAnimator.setInterpolator(new AccelerateInterpolator());
        imeAnimator.setDuration(50);
        imeAnimator.start();
    }

    @Override
    public void onRun() {
        SearchPreloadHelper.preloadLightSearch(getApplicationContext());
        // The receiver is registered in its own TaskExecutor task rather than inline here.
        TaskExecutor.getInstance().execute(() -> registerScreenReceiverDeferred());
        // DeferredRunner calls this on the TaskExecutor thread; the cards are added on the main
        // thread.
        if (this.presenter != null) {
            TaskExecutor.getInstance().runOnUiThread(this.presenter::onResume);
        }
    }

    private void handleSearchWord(Intent intent) {
        // For launch source 1 the incoming "key_word" is ignored and the current search text is
        // kept.
        if (openFrom == 1) {
            return;
        }
        // If reading the extra throws, searchText stays empty; a missing extra gives null, which
        // TextUtils.equals treats as different from any non-null text.
        String searchText = "";
        try {
            // 可能会出现异常
            searchText = intent.getStringExtra("key_word");
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "getStringExtra error");
        }
        if (!TextUtils.equals(searchText, presenter.getSearchText())) {
            presenter.setSearchText(searchText);
        }
    }

    @Override
    public void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // A finishing or destroyed activity schedules no measurement.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        PureSearchLog.logDebug(
                TAG,
                "onLayoutChange: isImeOpened:" + KeyboardInsetsManager.getInstance().isImeOpen());
        // Debounce: each change removes the pending task and reposts it, so only the last change
        // in a burst less than 150 ms apart is measured.
        indicatorLayout.removeCallbacks(layoutChangeTask);
        indicatorLayout.postDelayed(layoutChangeTask, 150);
    }

    /**
     * Keyboard height is screen height minus the bottom of the visible frame and counts as shown
     * above one fifth of the screen. E.g. screen 2400 and frame bottom 1500 give 900, above 480,
     * so with the IME closed imeHeight becomes 900 and the open animation starts; a bottom back at
     * 2400 gives 0, below 480, and closes from 900.
     */
    private Runnable layoutChangeTask = new Runnable() {
        @Override
        public void run() {
            int screenHeight = BrowserConfigurationManager.getInstance().getScreenHeight();
            int navHeight = BrowserConfigManager.getInstance().getNavBarHeight();
            Rect outRect = new Rect();
            indicatorLayout.getBgLayout().getWindowVisibleDisplayFrame(outRect);
            int keyboardHeight = screenHeight - outRect.bottom;
            PureSearchLog.logDebug(TAG,
                    "onLayoutChange:"
                            + keyboardHeight
                            + " mImeHeight:"
                            + imeHeight
                            + " isImeOpened:"
                            + KeyboardInsetsManager.getInstance().isImeOpen()
                            + " getTranslationY:"
                            + KeyboardInsetsManager.getInstance().getExtraMargin()
                            + " bottom:"
                            + outRect.bottom
            );
            // Only closed-to-open and open-to-closed changes animate; a height exactly equal to
            // screenHeight / 5 triggers neither.
            if (!KeyboardInsetsManager.getInstance().isImeOpen()) {
                if (keyboardHeight > screenHeight / 5) {
                    imeHeight = keyboardHeight;
                    animateImeTransition(true, navHeight, imeHeight);
                }
            } else {
                if (keyboardHeight < screenHeight / 5) {
                    animateImeTransition(false, navHeight, imeHeight);
                }
            }
        }
    };

    public void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // A missing extra sets openFrom to 0; if the read throws, openFrom keeps its previous
            // value.
            openFrom = intent.getIntExtra("launch_from", 0);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "setOpenFrom error", e);
        }
        // Launch source 4 marks the browser as used: the dynamic config is reloaded, analytics is
        // initialized with the usage and privacy flags, an update-launcher-config intent with
        // hasUsedBrowserBefore true is dispatched through EventDispatcher, and the flag is
        // persisted.
        if (openFrom == 4) {
            PureSearchContext.setHasUsedBrowser(true);
            if (FunctionPresenter.getInstance().getDynamicConfig() != null) {
                FunctionPresenter.getInstance().getDynamicConfig().reloadConfig();
            }
            AnalyticsReporter.initialize(
                    PureSearchContext.hasUsedBrowserBefore(),
                    PureSearchContext.isPrivacyMode(),
                    BrowserConfigManager.getInstance().hasUsedBrowserBefore());
            Intent updateConfig =
                    new Intent("com.vivo.puresearch.update.launcher.config");
            updateConfig.putExtra(
                    "hasUsedBrowserBefore", true);
            EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), updateConfig);
            BrowserDataPersistHelper.getInstance()
                    .saveBoolean("has_used_browser_before", true);
        }
        PureSearchLog.logDebug(TAG, "sOpenFrom = " + openFrom);
    }
}
