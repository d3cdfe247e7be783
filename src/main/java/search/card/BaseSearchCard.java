/*
 * Shared base for search cards: the constructor gets the view from the subclass, styles its
 * background and margins, then lets the subclass attach listeners. It also tracks whether the
 * search page is showing through onShow and onPause, while the other lifecycle callbacks are empty
 * defaults for subclasses to override.
 */
package search.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;

public abstract class BaseSearchCard implements SearchCard {
    protected View cardView;
    protected boolean transparentBg;
    protected Context context;

    private boolean active = false;
    private String title;

    public BaseSearchCard(Context context, boolean isTransparent) {
        this.transparentBg = isTransparent;
        this.context = context;
        // These calls run inside the constructor, before subclass field initializers run, so
        // createView and bindListeners must not depend on initialized subclass fields;
        // bindListeners can rely on cardView already being set.
        this.cardView = createView();
        applyBackground();
        applyMargins();
        bindListeners();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View getView() {
        return cardView;
    }

    @Override
    public void onSearchActive(boolean active) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onAttach() {
    }

    /**
     * 搜索页面可见时调用
     */
    @Override
    public void onShow() {
        // active tracks page visibility between onShow and onPause, separate from the view's own
        // visibility that isShown checks.
        active = true;
    }

    /**
     * 搜索页面不可见时调用
     */
    @Override
    public void onPause() {
        active = false;
    }

    /**
     * 搜索页面进入后台时调用
     */
    @Override
    public void onStop() {
    }

    /**
     * 上层配置变化后通知
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShown() {
        if (cardView == null) {
            return false;
        }
        return cardView.getVisibility() == View.VISIBLE;
    }

    protected void applyBackground() {
        if (cardView != null) {
            cardView.setBackgroundResource(transparentBg ? R.drawable.transparent_card_bg : R.drawable.default_card_bg);
        }
    }

    protected void applyMargins() {
        // The 6 dp side margins are applied only if the view already carries MarginLayoutParams;
        // otherwise nothing changes.
        if (cardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            params.leftMargin = BrowserUtils.dpToPx(context, 6.0F);
            params.rightMargin = BrowserUtils.dpToPx(context, 6.0F);
        }
    }

    public void setCardVisible(boolean isVisible) {
        if (cardView != null) {
            // GONE rather than INVISIBLE, so a hidden card takes no layout space.
            cardView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract View createView();

    public abstract void bindListeners();
}
