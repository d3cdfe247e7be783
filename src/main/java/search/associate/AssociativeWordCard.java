/*
 * Search card that shows suggestion words for the typed text. bindListeners must run after
 * createView, because it uses the RecyclerView, and before setTitle, because setTitle uses the
 * model; it wires the model, adapter, exposure tracking and click handlers. setTitle asks the
 * model for words when the title is non-empty and hides the card on an empty result, a failure or
 * an empty title. On success it resets exposure records, shows the words and queues an exposure
 * check. The current title serves as the highlight keyword, the exposure query and the
 * click-report query.
 */
package search.associate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.SetEditTextEvent;
import app.search.ResultJumpHelper;
import app.search.utils.PendantStats;
import app.task2.TaskExecutor;
import search.card.BaseSearchCard;
import search.history.SearchHistoryModel;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.associate.AssociateModel;
import com.vivo.puresearch.client.search.model.associate.AssociateSource;
import com.vivo.puresearch.client.search.model.associate.AssociateWord;
import com.vivo.puresearch.client.search.widget.CommonLinearLayoutManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联想词card
 */
public class AssociativeWordCard extends BaseSearchCard {
    private RecyclerView recyclerView;
    private AssociateSource model;
    private AssociateAdapter adapter;
    private AssociateExposureListener exposureListener;

    public AssociativeWordCard(Context context, boolean useCache) {
        super(context, useCache);
    }

    /**
     * The check is posted once more to the main thread instead of running inside the post
     * callback; it reads the list's views and the reported set, which the main thread also uses.
     */
    private void refreshExposure() {
        TaskExecutor.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                exposureListener.checkExposure();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        long startTime = System.currentTimeMillis();
        PureSearchLog.logDebug("AssociativeWordCard", "onTextChanged start: ");
        if (!TextUtils.isEmpty(title)) {
            // The callback checks getTitle() again when results arrive, so words that come back
            // after the text was cleared are not shown.
            model.requestWords(title, new AssociateModel.WordsCallback() {
                @Override
                public void onGetWords(List<AssociateWord> wordItems) {
                    if (TextUtils.isEmpty(getTitle()) || BrowserUtils.isEmpty(wordItems)) {
                        PureSearchLog.logDebug("AssociativeWordCard", "Associate setVisible(false), wordItems.size : " + BrowserUtils.isEmpty(wordItems));
                        setCardVisible(false);
                    } else {
                        PureSearchLog.logDebug("AssociativeWordCard", "Associate setVisible(true), wordItems.size : " + BrowserUtils.isEmpty(wordItems));
                        // Cleared before the new items are set, so words in the new list are
                        // reported again even if they were shown before.
                        exposureListener.clearReported();
                        setCardVisible(true);
                        adapter.setItems(wordItems);
                        // Posting to the list waits until the new rows are laid out, so the check
                        // sees attached children.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshExposure();
                            }
                        });
                    }
                }

                @Override
                public void onGetWordFailed() {
                    PureSearchLog.logDebug("AssociativeWordCard", "Associate onGetWordFailed ");
                    setCardVisible(false);
                }
            });
        } else {
            // Cancels any pending request so a late response for the old text is dropped.
            model.cancel();
            PureSearchLog.logDebug("AssociativeWordCard", "Associate TextUtils.isEmpty(content) ");
            setCardVisible(false);
        }
        // Measures only the time spent in this method, not the wait for the model's response.
        long endTime = System.currentTimeMillis();
        PureSearchLog.logDebug("AssociativeWordCard", "onTextChanged: " + (endTime - startTime));
    }

    @Override
    public View createView() {
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20dp bottom margin below the list.
        params.setMargins(0, 0, 0, BrowserUtils.dpToPx(context, 20.0F));
        recyclerView.setLayoutParams(params);
        return recyclerView;
    }

    @Override
    public void bindListeners() {
        // The card stays hidden until the first non-empty result arrives.
        setCardVisible(false);
        model = new AssociateModel();
        adapter = new AssociateAdapter(context);
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Supplies the title at the moment the report runs as the query for exposure stats.
        exposureListener = new AssociateExposureListener(recyclerView, adapter, () -> {
            return getTitle();
        });
        recyclerView.addOnScrollListener(exposureListener);

        adapter.setClickListener(new AssociateAdapter.WordClickListener() {
            @Override
            public void onItemClick(String word, int position) {
                // A row tap opens a search for the word with the current title, records the word
                // in search history, and sends the click report on the task executor.
                ResultJumpHelper.goSearchWithQuery(context, word, getTitle());
                SearchHistoryModel.getInstance().recordSearch(context, word);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PendantStats.reportSearchKeyword("521|006|01|006", context, getTitle(), word, position);
                    }
                });
            }

            @Override
            public void onFillClick(String word) {
                // An icon tap posts a SetEditTextEvent carrying the word on the default EventBus
                // for its subscribers, then reports the event in the background.
                EventBus.getDefault().post(new SetEditTextEvent(word));
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PendantStats.reportEvent("521|007|01|006", context);
                    }
                });
            }
        });
        // Feeds the current title to the adapter, so highlighting follows the text typed at bind
        // time.
        adapter.setKeywordProvider(new AssociateAdapter.KeywordSupplier() {
            @Override
            public String getKeyword() {
                return getTitle();
            }
        });
    }
}
