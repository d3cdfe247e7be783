/*
 * Combines three local result cards, for apps, contacts and files, into one vertical view with a
 * show-more row beneath them. createView builds the child cards and the cards list. bindListeners
 * reads moreResultView, so it must come after createView, and it creates the GlobalSearchModel
 * with this card as its callback. setTitle passes a non-empty keyword to that model, and its
 * onSearchResults answer fills the three cards and decides whether the card and the more row show.
 * Lifecycle calls are passed to each child in cards, and a click on the more text toggles the file
 * card and reports the choice.
 */
package app.search.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.contact.LocalContactItem;
import com.vivo.puresearch.client.search.model.file.LocalFileItem;
import com.vivo.puresearch.client.search.model.localapp.LocalAppItem;
import com.vivo.puresearch.client.search.widget.MoreResultView;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.search.localapp.LocalAppCard;
import search.card.BaseSearchCard;
import search.card.SearchCard;
import app.contact.card.ContactCardView;
import app.model3.FlagPair;
import app.card.file.FileCard;
import globalsearch.GlobalSearchModel;
import globalsearch.SearchCallback;
import app.search.utils.PendantStats;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GlobalSearchCard extends BaseSearchCard implements SearchCallback, View.OnClickListener {
    private List<SearchCard> cards;
    private GlobalSearchModel cardHelper;
    private TextView moreText;
    private MoreResultView moreResultView;
    /**
     * True while the user has expanded the file card with the more text; every onSearchResults
     * call resets it to false, and onClick flips it.
     */
    private boolean moreExpanded;

    private LocalAppCard appCard;
    private ContactCardView contactCard;
    private FileCard fileCard;

    public GlobalSearchCard(Context context, boolean isTransparent) {
        super(context, isTransparent);
    }

    /**
     * This runs after onClick has flipped moreExpanded, so the id describes the new state: a click
     * that expands the file card sends the first id, and one that collapses it sends the second.
     */
    private void reportClick() {
        String id = moreExpanded?"539|006|01|006":"539|007|01|006";
        PendantStats.reportEvent(id,context);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        PureSearchLog.logDebug("GlobalSearchCard", "------onTextChanged-----");
        for(SearchCard card:cards){
            if(card!=null){
                card.setTitle(title);
            }
        }
        // An empty title hides the whole card and sends nothing to the model, so no search runs
        // for it.
        if(!TextUtils.isEmpty(title)){
            cardHelper.setKeyword(title);
        }else {
            setCardVisible(false);
        }
    }

    @Override
    public void onAttach() {
        for(SearchCard card:cards){
            if(card!=null){
                card.onAttach();
            }
        }
        // release runs after the children get onAttach; cardHelper is set only in bindListeners,
        // so that method must have run first.
        cardHelper.release();
    }

    @Override
    public void onShow() {
        for(SearchCard card:cards){
            if(card!=null){
                card.onShow();
            }
        }
    }

    @Override
    public void onSearchActive(boolean isActive) {
        for(SearchCard card:cards){
            if(card!=null){
                card.onSearchActive(isActive);
            }
        }
    }

    @Override
    public void onDestroy() {
        for(SearchCard card:cards){
            if(card!=null){
                card.onDestroy();
            }
        }
    }

    @Override
    public void onSearchResults(String keyword, List<LocalAppItem> appItems, int moreAppItems,
                                    List<LocalContactItem> contactItems, int moreContactItems,
                                    List<LocalFileItem> fileItems, int moreFileItems, boolean hide) {
        PureSearchLog.logDebug("GlobalSearchCard", "onGlobalSearchChange keyword:" + keyword + " appItems:"
                + appItems + " moreAppItems:" + moreAppItems + " contactItems:" + contactItems +
                " moreContactItems:" + moreContactItems + " fileItems:" + fileItems +
                " moreFileItems:" + moreFileItems);

        // The card shows when at least one of the three lists holds items, as judged by
        // BrowserUtils.isEmpty; the children are refreshed either way.
        if( BrowserUtils.isEmpty(appItems)
                && BrowserUtils.isEmpty(contactItems)
                && BrowserUtils.isEmpty(fileItems)){
            setCardVisible(false);
        }else {
            setCardVisible(true);
        }

        appCard.onLocalAppChanged(keyword,appItems,moreAppItems);
        contactCard.showContacts(keyword,contactItems,moreContactItems);
        fileCard.refreshItems(keyword,fileItems,moreFileItems);

        // every new result set starts collapsed
        moreExpanded = false;
        // When hide is set, results start folded: the file card is hidden and the more row offers
        // to show it, which matches moreExpanded being false; otherwise the more row is removed
        // from the layout.
        if(hide){
            fileCard.setCardVisible(false);
            moreText.setText(R.string.indicator_card_more_show);
            moreResultView.setVisibility(View.VISIBLE);
        }else {
            moreResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for(SearchCard card:cards){
            if(card!=null){
                card.onNewIntent(intent);
            }
        }
    }

    @Override
    public View createView() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // cards is created only here, so every forwarding method needs createView to have run
        // first; the order of the adds also sets the order on screen: apps, contacts, files, then
        // the more row.
        cards = new ArrayList<>();

        appCard = new LocalAppCard(context,transparentBg);
        cards.add(appCard);
        container.addView(appCard.getView());

        contactCard = new ContactCardView(context,transparentBg);
        cards.add(contactCard);
        container.addView(contactCard.getView());

        fileCard = new FileCard(context,transparentBg);
        cards.add(fileCard);
        container.addView(fileCard.getView());

        moreResultView = new MoreResultView(context);
        container.addView(moreResultView);
        return container;
    }

    @Override
    public void onClick(View view) {
        // Expanding shows the file card, changes the label to hide and posts a FlagPair on
        // EventBus; collapsing only hides the file card and changes the label.
        if(moreExpanded){
            fileCard.setCardVisible(false);
            moreText.setText(R.string.indicator_card_more_show);
        }else {
            fileCard.setCardVisible(true);
            moreText.setText(R.string.indicator_card_more_hide);
            EventBus.getDefault().post(new FlagPair(false,true));
        }
        moreExpanded = !moreExpanded;
        // The report is handed to TaskExecutor; the lambda reads moreExpanded when it runs, not
        // when it is queued.
        TaskExecutor.getInstance().execute(() -> reportClick());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        for(SearchCard card:cards){
            if(card!=null){
                card.onConfigurationChanged(configuration);
            }
        }
    }

    @Override
    public void onPause() {
        for(SearchCard card:cards){
            if(card!=null){
                card.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        for(SearchCard card:cards){
            if(card!=null){
                card.onStop();
            }
        }
    }

    @Override
    public void bindListeners() {
        cardHelper = new GlobalSearchModel();
        cardHelper.init(context, this);
        moreText = moreResultView.getTvMore();
        moreText.setOnClickListener(this);
        // The card starts hidden until an onSearchResults call with items makes it visible.
        setCardVisible(false);
    }

    @Override
    protected void applyBackground() {

    }
}
