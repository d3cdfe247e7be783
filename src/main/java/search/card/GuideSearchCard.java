/*
 * Shows a search-guide card only while search history is empty and the stored
 * "key_has_use_web_search" flag is false, and checks again whenever the SearchHistoryModel
 * singleton reports changes. A submitted word opens the results page at once but is recorded into
 * history only at the next onPause. Each time the card turns from hidden to visible,
 * PendantStats.reportKeywordSearch runs on the TaskExecutor with the guide's current word, and
 * each submit reports a keyword click the same way.
 */
package search.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import app.search.ResultJumpHelper;
import app.search.utils.PendantStats;
import app.task2.TaskExecutor;

import com.torviria.core.utils.ViewUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.widget.IndicatorSearchGuideLayout;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import search.history.SearchHistoryItem;
import search.history.SearchHistoryListener;
import search.history.SearchHistoryModel;

/**
 * 搜索引导卡片   由IndicatorSearchGuideLayout包装而成
 *
 */
public class GuideSearchCard extends BaseSearchCard implements SearchHistoryListener {
    /**
     * Assigned in createView during the super constructor; because this field has no initializer,
     * that assignment is not reset afterwards.
     */
    private IndicatorSearchGuideLayout searchGuideLayout;
    /**
     * Holds a submitted word until onPause writes it to history; an empty value means nothing is
     * pending.
     */
    private String pendingWord = "";

    public GuideSearchCard(Context context, boolean isTransparent) {
        super(context, isTransparent);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // A non-empty title always hides the card; an empty or null title applies the history rule
        // again.
        if (!TextUtils.isEmpty(title)) {
            setCardVisible(false);
        } else {
            List<SearchHistoryItem> historyItems = SearchHistoryModel.getInstance().getHistory();
            refreshGuideCard(historyItems);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Undoes the listener registration made in bindListeners, so later history events no
        // longer reach this card.
        SearchHistoryModel.getInstance().removeListener(this);
    }

    @Override
    public void onHistoryChanged(List<SearchHistoryItem> items) {
        refreshGuideCard(items);
    }

    @Override
    public void onHistoryCleared() {
        // Here the history list is not consulted; the web search flag alone decides visibility.
        boolean hasUseWebSearch = BrowserDataPersistHelper.getInstance().getBoolean("key_has_use_web_search", false);
        PureSearchLog.logDebug("SearchGuideCard", "onHistoryClear  hasUsedWebSearch:" + hasUseWebSearch);
        // Sampled before the change so that the stat runs only on a hidden-to-visible switch; a
        // card that was already shown reports nothing.
        boolean shown = isShown();
        setCardVisible(!hasUseWebSearch);
        if (!hasUseWebSearch && !shown) {
            TaskExecutor.getInstance().execute(GuideSearchCard.this::searchFromHistoryClear);
        }
    }

    @Override
    public View createView() {
        int bgColor;
        searchGuideLayout = new IndicatorSearchGuideLayout(context, null);
        searchGuideLayout.setVisibility(View.GONE);
        GradientDrawable guidBtnDrawable = new GradientDrawable();
        bgColor = context.getColor(transparentBg ? R.color.transparent_item_bg : R.color.search_guide_item_bg);
        guidBtnDrawable.setColor(bgColor);
        guidBtnDrawable.setCornerRadius(BrowserUtils.dpToPx(context, 10.0F));
        searchGuideLayout.getTitlename().setBackground(guidBtnDrawable);
        ViewUtils.setTouchFeedback(searchGuideLayout.getTitlename(), 2, false);

        return searchGuideLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after recording so that a second pause does not record the same word again.
        if (!TextUtils.isEmpty(pendingWord)) {
            SearchHistoryModel.getInstance().recordSearch(context, pendingWord);
            pendingWord = "";
        }
    }

    @Override
    public void bindListeners() {
        List<SearchHistoryItem> historyItems = SearchHistoryModel.getInstance().getHistory();
        refreshGuideCard(historyItems);
        SearchHistoryModel.getInstance().addListener(this);
        // Runs from the base constructor after createView has set searchGuideLayout; this first
        // refresh sets the initial visibility and may already report the stat.
        searchGuideLayout.setSearchBoxListener(this::onSearchSubmit);
    }

    private void onSearchSubmit(String searchWord) {
        ResultJumpHelper.goSearchWithQuery(context, searchWord, getTitle());
        pendingWord = searchWord;
        TaskExecutor.getInstance().execute(() -> saveSearch(searchWord));
    }

    private void searchFromGuide(){
        String searchWord = searchGuideLayout.getSearchWord();
        PendantStats.reportKeywordSearch(context, searchWord);
    }

    /**
     * 该卡片是否显示 显示情况：未搜索历史记录且未使用网页搜索
     */
    private void refreshGuideCard(List<SearchHistoryItem> items) {
        BrowserDataPersistHelper persistHelper = BrowserDataPersistHelper.getInstance();
        boolean hasUseWebSearch = persistHelper.getBoolean("key_has_use_web_search", false);
        PureSearchLog.logDebug("SearchGuideCard", "refreshGuideCard  hasUsedWebSearch:" + hasUseWebSearch + "historyItems :" + items);
        boolean isVisible;
        // For example, empty history with the flag false gives visible; one history item, or the
        // flag set to true, gives hidden.
        isVisible = BrowserUtils.isEmpty(items) && !hasUseWebSearch;
        boolean shown = isShown();
        setCardVisible(isVisible);
        if (isVisible && !shown) {
            TaskExecutor.getInstance().execute(GuideSearchCard.this::searchFromGuide);
        }
    }

    private void searchFromHistoryClear(){
        String searchWord = searchGuideLayout.getSearchWord();
        PendantStats.reportKeywordSearch(context, searchWord);
    }

    private void saveSearch(String searchWord) {
        PendantStats.reportKeywordClick(context, searchWord);
    }
}
