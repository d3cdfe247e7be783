/*
 * Moves the bottom search box and the pendant menu vertically in step with the on-screen keyboard,
 * so the menu can slide into the space the keyboard occupies. KeyboardInsetsManager reports
 * margins through onMarginChanged and open or closed state through onImeStateChanged. Spring
 * thresholds, menu clicks and FlagPair events then decide whether to show the keyboard, slide the
 * menu up with animateMenu, or slide it back. The shared flags menuOpen, imeOpen and canAnimate
 * coordinate these paths. ImeStateChecker, posted 200 ms after onDetach, is a fallback that
 * replays margin and state through the manager when no system callback arrived. onDestroy removes
 * the pending checker and both listener registrations.
 */
package com.vivo.puresearch.client.search.bottom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.keyboard.KeyboardInsetsManager;
import app.model3.FlagPair;
import app.model3.SetEditTextEvent;
import app.search.utils.InputMethodUtil;
import app.search.utils.PendantStats;
import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.search.widget.IndicatorRootLayout;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ClickThrottle;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils;
import com.vivo.puresearch.client.utils.SkinUtils;

import pendant.ui.PendantMenuController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quicksearch.QuickSearchPresenter;

import listener.BottomMenuClickListener;
import listener.ImeListener;
import listener.SearchTextListener;
import spring.SpringListener;

public class BottomPresenter implements SpringListener, BottomMenuClickListener, ImeListener {
    private Context context;
    private ValueAnimator translateAnimator;
    /**
     * navHeight and imeHeight hold the last values from onMarginChanged. menuHeight starts from a
     * dimension resource and becomes imeHeight - navHeight once the keyboard height is known; for
     * example, 900 - 120 = 780.
     */
    private int navHeight;
    private int menuHeight;
    private int imeHeight;

    /**
     * Cleared when a menu click starts a keyboard transition and set again by the next
     * onImeStateChanged. While it is false, margin updates do not move the box.
     */
    private boolean canAnimate = true;
    /**
     * True while the menu is slid up in place of the keyboard. animateMenu sets it when its
     * animation ends or is cancelled, and onMenuClick sets it when the keyboard was open.
     */
    private boolean menuOpen;
    private boolean imeOpen;

    // 输入法状态检测
    private ImeStateChecker imeChecker;
    /**
     * Set by onMarginChanged and cleared in onDetach and by the checker. It tells the checker
     * whether the system delivered a callback after onDetach.
     */
    private boolean imeCallbackReceived = false;

    private QuickSearchPresenter menuView;
    private PendantMenuController searchPresenter;

    public BottomPresenter(Context context, IndicatorRootLayout rootLayout) {
        this.context = context;
        this.menuHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_layout_height);
        this.menuView = new QuickSearchPresenter(context, rootLayout);
        this.searchPresenter = new PendantMenuController(context, rootLayout);
        // If getActivity yields null, the checker's run returns immediately.
        this.imeChecker = new ImeStateChecker(ActivityUtils.getActivity(context), rootLayout);

        menuView.setMenuListener(this);
        rootLayout.getMenuItem().setMenuListener(this);
        rootLayout.getScrollLayout().setNestedListener(this);
        // The keyboard insets listener and EventBus registration here are undone in onDestroy.
        KeyboardInsetsManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the executor from onMenuClick and reports the click position stat for the pendant
     * type's style code.
     */
    private void openPage(int pendantType) {
        String styleCode = CommonUtils.getStyleCode(pendantType);
        PendantStats.reportClickPos(context, styleCode);
    }

    public void pause() {
        if (menuView != null) {
            menuView.onDestroy();
        }
        if (searchPresenter != null) {
            searchPresenter.onDestroy();
        }
    }

    public void resume() {
        if (menuView != null) {
            menuView.onPause();
        }
        if (searchPresenter != null) {
            searchPresenter.onPause();
        }
    }

    public void onDetach() {
        if (menuView != null) {
            menuView.onResume();
        }
        if (searchPresenter != null) {
            searchPresenter.onResume();
        }
        // The flag is reset before posting, so only callbacks arriving within the 200 ms delay
        // stop the checker from replaying state.
        imeCallbackReceived = false;
        TaskExecutor.getInstance().postDelayed(imeChecker, 200);
    }

    public void onShow() {
        // The offset is reset only when the menu is not held open.
        if (!menuOpen) {
            setTranslation(0);
        }
        if (menuView != null) {
            menuView.onStop();
        }
        if (searchPresenter != null) {
            searchPresenter.onFinish();
        }
    }

    public void setMenuEnabled(boolean enable) {
        if (menuView != null) {
            menuView.setForceShow(enable);
        }
    }

    public void setText(String text) {
        if (menuView != null) {
            menuView.setSearchText(text);
        }
    }

    public void clearInput() {
        if (menuView != null) {
            menuView.selectAllText();
        }
    }


    public void setListener(SearchTextListener listener) {
        if (menuView != null) {
            menuView.setSearchListener(listener);
        }
    }

    /**
     * Applies one Y offset, where negative values move up, to the keyboard extra margin, the
     * search box and the menu. The extra margin is also where animateMenu reads its start value.
     */
    public void setTranslation(int translationY) {
        KeyboardInsetsManager.getInstance().setExtraMargin(translationY);
        if (menuView != null) {
            menuView.setSearchBoxTranslationY(translationY);
        }
        if (searchPresenter != null) {
            searchPresenter.setTranslationY(translationY);
        }
    }

    public void setSearchVisible(boolean visible) {
        if (menuView != null) {
            menuView.setBackgroundStyle(visible);
        }
        if (searchPresenter != null) {
            searchPresenter.onSwitchChanged(visible);
        }
    }

    @Override
    public void onThresholdReached(int operation) {
        PureSearchLog.logDebug("BottomPresenter", "------OnSpringFinish------" + operation);
        // Operation 0 calls showInputMethod(false) and operation 1 restores the menu; other values
        // are only logged.
        if (operation == 0) {
            menuView.showInputMethod(false);
        } else if (operation == 1) {
            restoreMenu();
        }
    }

    @Override
    public void onMenuClick(int pendantType) {
        searchPresenter.onItemClick(pendantType);
        // The stat is reported off the calling thread.
        TaskExecutor.getInstance().execute(() -> openPage(pendantType));
    }

    @Override
    public void onMarginChanged(int imeTransY, int navHeight, int imeHeight) {
        PureSearchLog.logDebug("BottomPresenter", "imeTransY=" + imeTransY + "----navHeight=" + navHeight + "imeHeight=" + imeHeight);
        imeCallbackReceived = true;
        this.navHeight = navHeight;
        this.imeHeight = imeHeight;

        // An imeHeight of 0 means the keyboard height is unknown, so the previous menuHeight is
        // kept. setMenuHeight is called only when the value changes.
        if (imeHeight != 0) {
            if (this.menuHeight != imeHeight - navHeight) {
                this.menuHeight = imeHeight - navHeight;
                searchPresenter.setMenuHeight(this.menuHeight);
            }
        }
        // The box follows the keyboard only while animation is allowed and the menu is not open.
        // With navHeight 120 and imeTransY 900 the offset is -780; when imeTransY is below
        // navHeight the offset is 0.
        if (canAnimate && !menuOpen) {
            if (navHeight <= imeTransY) {
                setTranslation(navHeight - imeTransY);
            } else {
                setTranslation(0);
            }
        }
    }

    @Override
    public void onMenuClick() {
        // Clicks within 300 ms of the previous one, as measured by ClickThrottle, are ignored.
        if (ClickThrottle.isWithinInterval(300)) {
            return;
        }
        searchPresenter.setMenuVisible(true);
        // If the keyboard is up, the menu is marked open and the keyboard is hidden so the menu
        // takes its place. If the menu is open, it is marked closed and showInputMethod(false) is
        // called. If neither is true, the menu slides up. The first two branches freeze
        // margin-driven moves until the next IME state change.
        if (imeOpen) {
            menuOpen = true;
            canAnimate = false;
            hideMenu();
        } else if (menuOpen) {
            menuOpen = false;
            canAnimate = false;
            menuView.showInputMethod(false);
        } else {
            animateMenu(true);
        }
        // In the slide-up branch, menuOpen is still false here because animateMenu sets it only at
        // the end.
        searchPresenter.onVisibilityChanged(menuOpen);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PendantStats.reportClick007(context);
            }
        });
    }

    @Override
    public void onImeStateChanged(String action) {
        // Only "ime_open" counts as open; any other action is treated as closed. Opening the
        // keyboard clears menuOpen and hides the menu.
        if ("ime_open".equals(action)) {
            imeOpen = true;
            menuOpen = false;
            if (searchPresenter != null) {
                searchPresenter.setMenuVisible(false);
            }
            if (NavigationBarUtils.needsNavigationBarAdapt(context)) {
                // Where the navigation bar needs adapting, the home indicator state is set to the
                // opposite of night mode; a result that is not a Boolean counts as day.
                SkinUtils.checkSystemNightMode(context, new SkinUtils.NightModeCallback() {
                    @Override
                    public void onResult(Object isNightMode) {
                        boolean isNight = false;
                        if (isNightMode instanceof Boolean) {
                            isNight = (boolean) isNightMode;
                        }
                        PureSearchLog.logDebug("BottomPresenter", "onConfigurationChanged isNight : " + isNight);
                        NavigationBarUtils.setHomeIndicatorState(((Activity) context).getWindow(), !isNight);
                    }
                });
            }
        } else {
            imeOpen = false;
            if (NavigationBarUtils.needsNavigationBarAdapt(context)) {
                NavigationBarUtils.setHomeIndicatorState(((Activity) context).getWindow(), true);
            }
        }
        // Re-enables margin-driven moves after either transition.
        canAnimate = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInputMethodEvent(FlagPair pair) {
        if (pair == null) {
            return;
        }
        // If the first flag is set, showInputMethod(false) is called. Otherwise the second flag
        // restores the menu, and with neither set the keyboard is hidden.
        if (pair.getFirst()) {
            menuView.showInputMethod(false);
        } else if (pair.getSecond()) {
            restoreMenu();
        } else {
            hideMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSetEditText(SetEditTextEvent event) {
        if (event == null) {
            return;
        }
        // The text is set only when both the event and its text are non-null.
        String txt = event.getText();
        if (txt == null) {
            return;
        }
        menuView.setSearchText(txt);
    }

    public void animateMenu(boolean show) {
        // Cancelling fires the old animation's cancel listener, which snaps to that animation's
        // target and sets menuOpen before the new one starts.
        if (translateAnimator != null && translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }
        int translationY = KeyboardInsetsManager.getInstance().getExtraMargin();
        // The show target is relative to the current offset, while the hide target is always 0.
        // For example, from offset 0 with menuHeight 780, showing runs 0 to -780 over 300 ms with
        // acceleration, and hiding runs back to 0.
        translateAnimator = ValueAnimator.ofInt(translationY, show ? translationY - menuHeight : 0);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                setTranslation(y);
            }
        });
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                searchPresenter.setMenuVisible(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On Android, a cancelled animator also receives onAnimationEnd after
                // onAnimationCancel. The menu is hidden only once a hide animation finishes.
                menuOpen = show;
                if (!menuOpen) {
                    searchPresenter.setMenuVisible(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                menuOpen = show;
                setTranslation(show ? translationY - menuHeight : 0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateAnimator.setInterpolator(new AccelerateInterpolator());
        translateAnimator.setDuration(300);
        translateAnimator.start();
    }

    public String getText() {
        return menuView == null ? "" : menuView.getSearchText();
    }

    /**
     * If the menu is open it slides back down; otherwise the keyboard is hidden.
     */
    public void restoreMenu() {
        if (menuOpen) {
            animateMenu(false);
        } else {
            hideMenu();
        }
    }

    public void hideMenu() {
        if (menuView != null) {
            menuView.hideInputMethod();
        }
    }

    /**
     * 是否已打开菜单
     */
    public boolean isMenuOpen() {
        return menuOpen;
    }

    public boolean isInputActive() {
        // The result comes directly from clearSearchText, and nothing else is checked.
        boolean active = menuView.clearSearchText();
        if (active) {
            return true;
        }
        return false;
    }

    public void onConfigChanged(Configuration config) {
        if (menuView != null) {
            menuView.onConfigChanged(config);
        }
        if (searchPresenter != null) {
            searchPresenter.onConfigurationChanged(config);
        }
    }

    public void onDestroy() {
        if (menuView != null) {
            menuView.onStart();
        }
        if (searchPresenter != null) {
            searchPresenter.onStart();
        }
        // The pending checker is removed so it cannot run after teardown.
        TaskExecutor.getInstance().removeCallbacks(imeChecker);
        KeyboardInsetsManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {

        if (menuView != null) {
            menuView.onWindowFocus();
        }
        if (searchPresenter != null) {
            searchPresenter.onStop();
        }
    }

    public void onNewIntent(Intent intent) {
        if (menuView != null) {
            menuView.onNewIntent(intent);
        }
        if (searchPresenter != null) {
            searchPresenter.onNewIntent(intent);
        }
    }

    /**
     * 虚拟键盘状态检测类
     */
    private class ImeStateChecker implements Runnable {
        private Activity activity;
        private View rootView;

        public ImeStateChecker(Activity activity, View rootView) {
            this.activity = activity;
            this.rootView = rootView;
        }

        @Override
        public void run() {
            // Returns when the activity is gone, when a system callback arrived since onDetach
            // (consuming the flag), or when imeHeight was never measured. Otherwise it replays
            // through KeyboardInsetsManager: an open keyboard uses imeTransY = imeHeight, and a
            // closed one uses 0.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (imeCallbackReceived) {
                imeCallbackReceived = false;
                PureSearchLog.logDebug("BottomPresenter", "---------system onProgress is callback----------");
                return;
            }
            if (imeHeight == 0) {
                PureSearchLog.logDebug("BottomPresenter", "---------mImeHeight is not initialization----------");
                return;
            }
            if (InputMethodUtil.isKeyboardShowing(activity, rootView)) {
                KeyboardInsetsManager.getInstance().notifyMarginChanged(imeHeight, navHeight, imeHeight);
                KeyboardInsetsManager.getInstance().setImeState("ime_open");

            } else {
                KeyboardInsetsManager.getInstance().notifyMarginChanged(0, navHeight, imeHeight);
                KeyboardInsetsManager.getInstance().setImeState("ime_close");
            }
        }
    }

}
