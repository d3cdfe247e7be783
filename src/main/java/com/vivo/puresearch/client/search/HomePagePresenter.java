/*
 * Runs the search home page: it reads a saved background-style flag, shows either a blurred
 * wallpaper or the default top and bottom backgrounds, and builds a list of search cards whose
 * views go into the indicator layout. It owns a BottomPresenter for the search box and menu, and
 * typed text comes back through onSearchTextChanged to be pushed to every card. Host lifecycle and
 * configuration calls are passed to the cards first and then to the bottom presenter. The
 * constructor registers with EventBus so wallpaper changes can refresh the background, and
 * onDestroy unregisters it. Primary cards are loaded once at construction, and secondary cards are
 * appended to the same shared list on each onResume.
 */
package com.vivo.puresearch.client.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.model3.WallpaperChangedEvent;
import app.task2.TaskExecutor;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.search.bottom.BottomPresenter;
import com.vivo.puresearch.client.search.widget.IndicatorRootLayout;
import com.vivo.puresearch.client.search.widget.SearchNestedScrollView;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

import search.card.SearchCard;
import search.card.SearchCardFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.SearchTextListener;

public class HomePagePresenter implements SearchTextListener {
    private Context context;
    private BottomPresenter bottomPresenter;
    private IndicatorRootLayout indicatorLayout;
    private SearchNestedScrollView scrollView;
    /**
     * Read once at construction from the saved key "key_background_style". True selects the
     * blurred wallpaper backdrop; it is also passed to the card factory and the bottom presenter,
     * and wallpaper events are ignored while it is false.
     */
    private boolean backgroundStyle = false;
    /**
     * Holds the primary cards first and then secondary batches. Only loadCards clears it, so each
     * onResume appends another batch, and addCardViews passes every card's view again, including
     * earlier ones.
     */
    private List<SearchCard> cards = new ArrayList<>();
    /**
     * Last text reported through onSearchTextChanged, and null until the first callback. onTap
     * treats null and empty alike as an empty box.
     */
    private String searchText;

    @SuppressLint("ClickableViewAccessibility")
    public HomePagePresenter(Context context, IndicatorRootLayout rootLayout) {
        PureSearchLog.logDebug("HomePagePresenter", "HomePagePresenter: create");
        this.context = context;
        this.indicatorLayout = rootLayout;
        this.scrollView = rootLayout.getScrollView();
        // The flag must be read before refreshBackground, the BottomPresenter constructor and
        // loadCards, because each of them branches on it.
        this.backgroundStyle = BrowserDataPersistHelper.getInstance().getBoolean("key_background_style", false);
        refreshBackground();
        bottomPresenter = new BottomPresenter(context, rootLayout);
        // Makes text typed in the bottom search box arrive in onSearchTextChanged.
        bottomPresenter.setListener(this);
        bottomPresenter.setSearchVisible(backgroundStyle);
        loadCards();
        scrollView.setCallback(new SearchNestedScrollView.ScrollCallback() {
            @Override
            public void onStateChanged(String state) {
                if ("state_idle".equals(state)) {
                    onIdle();
                }
            }

            @Override
            public void onTap() {
                // A tap acts only when openFrom is not 3 and the box is empty. In wallpaper style
                // it behaves like the back key; otherwise it asks the bottom presenter to restore
                // the menu.
                if (QuickSearchActivity.openFrom != 3 &&
                       TextUtils.isEmpty(searchText)) {
                    if (backgroundStyle) {
                        Activity activity = ActivityUtils.getActivity(context);
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    } else if (bottomPresenter != null) {
                        bottomPresenter.restoreMenu();
                    }
                }
            }
        });
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called when the scroll view reports "state_idle"; every non-null card is told that search is
     * not active.
     */
    private void onIdle() {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onSearchActive(false);
            }
        }
    }

    private void loadCards() {
        cards.clear();
        List<SearchCard> homeCards = SearchCardFactory.createPrimaryCards(context, backgroundStyle);
        cards.addAll(homeCards);
    }

    /**
     * Appends without clearing, unlike loadCards.
     */
    private void appendCards() {
        List<SearchCard> homeCards = SearchCardFactory.createSecondaryCards(context, backgroundStyle);
        cards.addAll(homeCards);
    }

    @Override
    public void onSearchTextChanged(String title) {
        this.searchText = title;
        for (SearchCard card : cards) {
            if (card != null) {
                card.setTitle(title);
            }
        }
    }

    /**
     * Runs on the main thread and refreshes only in wallpaper style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWallPaperChanged(WallpaperChangedEvent event) {
        if (event != null && backgroundStyle) {
            refreshBackground();
        }
    }

    /**
     * Skips null cards and cards without a view. Does nothing until the layout is set.
     */
    public void addCardViews() {
        if (indicatorLayout == null) {
            return;
        }
        for (SearchCard card : cards) {
            if (card != null && card.getView() != null) {
                indicatorLayout.addCardView(card.getView());
            }
        }
    }

    /**
     * Reads the live text from the bottom presenter, not the searchText field, and returns "" when
     * there is no presenter.
     */
    public String getSearchText() {
        return bottomPresenter == null ? "" : bottomPresenter.getText();
    }

    /**
     * No null check; this relies on the constructor having created bottomPresenter. It returns
     * whatever isInputActive reports.
     */
    public boolean isMenuOpen() {
        return bottomPresenter.isInputActive();
    }

    public void onConfigChanged(Configuration newConfig) {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onConfigurationChanged(newConfig);
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.onConfigChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onAttach();
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Cards are appended before addCardViews so the new batch is included in the views.
     */
    public void onResume() {
        appendCards();
        addCardViews();
        if (bottomPresenter != null) {
            bottomPresenter.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onNewIntent(intent);
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.onNewIntent(intent);
        }
    }

    public void onPause() {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onPause();
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.pause();
        }
    }

    public void onStart() {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onDestroy();
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.resume();
        }
    }

    public void onDetach() {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onShow();
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.onDetach();
        }
    }

    public void onStop() {
        for (SearchCard card : cards) {
            if (card != null) {
                card.onStop();
            }
        }
        if (bottomPresenter != null) {
            bottomPresenter.onShow();
        }
    }

    /**
     * In wallpaper style, a missing blurred wallpaper starts wallpaperRetry, which polls every 100
     * ms. The default style hides the transparent view and shows the top and bottom backgrounds,
     * mirroring applyWallpaper.
     */
    public void refreshBackground() {
        if (indicatorLayout == null) {
            return;
        }
        if (backgroundStyle) {
            Drawable drawable = BrowserConfigManager.getInstance().getBlurredWallpaper();
            if (drawable == null) {
                TaskExecutor.getInstance().postDelayed(wallpaperRetry, 100);
            } else {
                applyWallpaper(drawable);
            }
        } else {
            indicatorLayout.getTransparentBgView().setVisibility(View.GONE);
            indicatorLayout.getBottomBgView().setVisibility(View.VISIBLE);
            indicatorLayout.getTopBgView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reposts itself every 100 ms until a drawable exists, then applies it through postToMain so
     * the view changes happen on the main thread. removeCallbacks drops any other queued copy,
     * such as one posted by a second refreshBackground call.
     */
    private Runnable wallpaperRetry = new Runnable() {
        @Override
        public void run() {
            Drawable drawable = BrowserConfigManager.getInstance().getBlurredWallpaper();
            if (drawable == null) {
                TaskExecutor.getInstance().postDelayed(wallpaperRetry, 100);
            } else {
                // 更新壁纸
                TaskExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        applyWallpaper(drawable);
                    }
                });
                TaskExecutor.getInstance().removeCallbacks(wallpaperRetry);
            }
        }
    };

    private void applyWallpaper(Drawable drawable) {
        indicatorLayout.getTransparentBgView().setBackground(drawable);
        indicatorLayout.getTransparentBgView().setVisibility(View.VISIBLE);
        indicatorLayout.getBottomBgView().setVisibility(View.GONE);
        indicatorLayout.getTopBgView().setVisibility(View.GONE);
    }

    public void setSearchText(String text) {
        if (bottomPresenter != null) {
            bottomPresenter.setText(text);
        }
    }

    /**
     * Acts only when the menu is not open: it resets the translation to 0, hides the input method
     * and forces the menu to show.
     */
    public void showMenu() {
        if (bottomPresenter != null) {
            if (!bottomPresenter.isMenuOpen()) {
                bottomPresenter.setTranslation(0);
                bottomPresenter.hideMenu();
                bottomPresenter.setMenuEnabled(true);
            }
        }
    }

    /**
     * clearInput selects all text in the box rather than deleting it.
     */
    public void resetInput() {
        if (bottomPresenter != null) {
            bottomPresenter.clearInput();
        }
    }
}
