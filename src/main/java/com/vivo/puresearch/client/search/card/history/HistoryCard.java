/*
 * Search history card that shows history entries in a flowing, foldable list and keeps it in step
 * with SearchHistoryModel through the SearchHistoryListener callbacks. bindListeners needs the
 * view from createView. It builds the adapter, a FlowFolderLayoutManager driven by a FoldHelper,
 * the fold icon animator and an exposure scroll listener, loads the current history and wires the
 * click handlers last. The card is shown only while the history is non-empty and the title is
 * empty. The delete icon reveals the clear and submit controls and puts the adapter in select
 * mode; onItemClick removes an entry and onItemOpen opens one by its type.
 */
package com.vivo.puresearch.client.search.card.history;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.task2.TaskExecutor;

import com.torviria.core.utils.ViewUtils;
import androidx.appcompat.app.AlertDialog;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.widget.HistoryLayout;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

import search.card.BaseSearchCard;

import org.greenrobot.eventbus.EventBus;

import app.model3.FlagPair;
import app.search.ResultJumpHelper;
import listener.SimpleClickListener;
import search.history.SearchHistoryItem;
import search.history.SearchHistoryListener;
import search.history.SearchHistoryModel;
import android.view.animation.PathInterpolator;
import app.search.utils.PendantStats;
import app.search.utils.SearchLocalUtils;

public class HistoryCard extends BaseSearchCard implements SearchHistoryListener {

    private HistoryLayout historyLayout;
    private HistoryAdapter historyAdapter;
    private FlowFolderLayoutManager layoutManager;
    /**
     * Fades the fold icon in; onAttach sets it to null, after which playFoldIconAnimation does
     * nothing until bindListeners builds a new one.
     */
    private ObjectAnimator foldIconAnimator;
    private FoldHelper foldHelper;
    private ExposureScrollListener scrollHelper;
    /**
     * Local copy of the history, reused across updates and indexed by adapter positions in
     * onItemClick.
     */
    private List<SearchHistoryItem> historyItems;
    /**
     * Word of the last entry opened as a search; onPause records it and then clears it.
     */
    private String lastClickedWord = "";

    public HistoryCard(Context context, boolean flag) {
        super(context, flag);
    }

    @Override
    protected void applyMargins() {
    }

    @Override
    protected void applyBackground() {
    }

    /**
     * Does nothing without a view or while the card is inactive; otherwise the check is posted to
     * the RecyclerView and runs later on its message queue.
     */
    private void checkExposureIfActive() {
        if (historyLayout == null || !isActive()) {
            return;
        }
        this.historyLayout.getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                scrollHelper.checkExposure();
            }
        });
    }

    /**
     * Confirming clears the history through SearchHistoryModel. Both buttons dismiss the dialog,
     * and a touch outside cancels it.
     */
    private void showClearDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                this.context)
                .setTitle(R.string.indicator_history_clear_title)

                .setPositiveButton(R.string.indicator_history_clear_confirm, (dialogInterface, i) -> onClearConfirmed(dialogInterface, i))

                .setNegativeButton(R.string.indicator_history_clear_cancel, (dialogInterface, i) -> onClearCancelled(dialogInterface, i)).create();

        alertDialog.setCanceledOnTouchOutside(true);
        styleDialogWindow(this.context, alertDialog.getWindow());
        alertDialog.show();
    }

    private void onClearConfirmed(DialogInterface dialogInterface, int n) {
        SearchHistoryModel.getInstance().clearHistory(this.context);
        dialogInterface.dismiss();
    }

    private static void onClearCancelled(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    /**
     * Only reports the toggle through PendantStats; onFoldIconClick calls it through TaskExecutor.
     */
    private void persistFoldState(boolean flag) {
        PendantStats.reportToggle(this.context, flag);
    }

    /**
     * The fold state is read from FoldHelper before toggling, and that earlier value decides the
     * branches. When it was not folded, the icon, first made transparent, fades back in. When it
     * was folded, the adapter gets dataCount, the cut index from the last layout pass. The content
     * description also follows the earlier value.
     */
    private void onFoldIconClick(View view) {
        final boolean flagfolded = this.foldHelper.isFolded();
        TaskExecutor.getInstance().execute(() -> persistFoldState(flagfolded));
        this.layoutManager.toggleFold();
        this.historyLayout.getFolderIcon().setAlpha(0.0f);
        if (!flagfolded) {
            playFoldIconAnimation();
        } else {
            this.historyAdapter.setOffset(this.layoutManager.getFoldState().dataCount);
        }
        setAdapterSelectionMode(true);
        EventBus.getDefault().post(new FlagPair(false, false));
        checkExposureIfActive();
        if (flagfolded) {
            this.historyLayout.getFolderIcon().setContentDescription(this.context.getResources().getString(R.string.talkback_history_fold));
        } else {
            this.historyLayout.getFolderIcon().setContentDescription(this.context.getResources().getString(R.string.talkback_history_unfold));
        }
        this.historyLayout.getFolderIcon().sendAccessibilityEvent(128);
    }

    private void reportEditModeEntered() {
        PendantStats.reportEvent("522|006|01|006", this.context);
    }

    /**
     * Enters edit mode by showing the clear, submit and divider views and hiding the delete icon.
     * If the fold callback reports an animation, the fold state is toggled and the description is
     * set to the folded text.
     */
    private void onDeleteIconClick(View view) {
        this.historyLayout.getClearText().setVisibility(View.VISIBLE);
        this.historyLayout.getSubmitText().setVisibility(View.VISIBLE);
        this.historyLayout.getLineView().setVisibility(View.VISIBLE);
        this.historyLayout.getDeleteIcon().setVisibility(View.GONE);
        if (this.layoutManager.foldCallback.isAnimating()) {
            this.layoutManager.toggleFold();
            this.historyLayout.getFolderIcon().setContentDescription(this.context.getResources().getString(R.string.talkback_history_fold));
        }
        if (this.historyAdapter != null) {
            this.historyAdapter.setSelectMode(true);
        }
        this.historyLayout.getClearText().sendAccessibilityEvent(128);
        TaskExecutor.getInstance().execute(() -> reportEditModeEntered());
    }

    /**
     * Action code 0 turns selection off; returning false leaves the event to the RecyclerView's
     * own handling.
     */
    private boolean onRecyclerTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            setAdapterSelectionMode(false);
        }
        return false;
    }

    /**
     * The same list object is cleared and refilled rather than replaced. Exposure reporting
     * restarts only when flag is true, which onHistoryChanged passes and the first load in
     * bindListeners does not.
     */
    private void updateHistoryList(List<SearchHistoryItem> list, boolean flag) {
        if (historyItems != null) {
            historyItems.clear();
        } else {
            historyItems = new ArrayList<>();
        }
        historyItems.addAll(list);
        historyAdapter.setItems(historyItems);
        if (!BrowserUtils.isEmpty(list) && TextUtils.isEmpty(getTitle())) {
            setCardVisible(true);
            if (flag) {
                scrollHelper.clearReported();
                checkExposureIfActive();
            }
        } else {
            setCardVisible(false);
        }
    }

    /**
     * A null context or window leaves the window untouched.
     */
    public static void styleDialogWindow(Context context, Window window) {
        if (context == null) {
            return;
        }
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A non-positive width or height is replaced with -2; positive sizes are kept.
        layoutParams.width = (layoutParams.width <= 0) ? -2 : layoutParams.width;
        layoutParams.height = (layoutParams.height <= 0) ? -2 : layoutParams.height;
        layoutParams.dimAmount = 0.3f;
        View view = window.getDecorView();
        // requestFeature can throw once the window's decor exists; the error is logged and styling
        // continues.
        try {
            window.requestFeature(1);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HistoryCard", "setDialogWindow", e);
        }
        view.setPadding(0, 0, 0, 0);
        layoutParams.gravity = 81;
        window.setWindowAnimations(R.style.DialogAnimRom4);
        window.setAttributes(layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        historyLayout.getFolderIcon().setOnClickListener(view -> onFoldIconClick(view));

        historyLayout.getDeleteIcon().setOnClickListener(view -> onDeleteIconClick(view));

        historyLayout.getClearText().setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showClearDialog();
            }
        });

        historyLayout.getSubmitText().setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                hideEditControls();
            }
        });

        historyLayout.getRecyclerView().setOnTouchListener((view, motionEvent) -> onRecyclerTouch(view, motionEvent));
        historyAdapter.setItemClickListener(new HistoryAdapter.ItemClickListener() {
            private void reportHistoryClick(SearchHistoryItem item, int position) {
                PendantStats.reportHistoryKeywordClick(HistoryCard.this.context, item.getSearch(), position, item.getType());
            }

            // A position outside the local list is ignored. Otherwise the entry is removed from
            // the adapter's selection, from the model and from the local list, and the card hides
            // once the list is empty.
            @Override
            public void onItemClick(final SearchHistoryItem item, final int position) {
                if (HistoryCard.this.historyItems == null || position >= HistoryCard.this.historyItems.size()) {
                    return;
                }
                HistoryCard.this.historyAdapter.removeSelectedKeyword(item.getSearch().trim());
                SearchHistoryModel.getInstance().deleteSearch(HistoryCard.this.context, item.getSearch(), item.getType());
                HistoryCard.this.historyItems.remove(position);
                if (HistoryCard.this.historyItems.size() == 0) {
                    HistoryCard.this.setCardVisible(false);
                }
            }

            // Types 5, 8 and 7 open the entry's extra data as an app, a file or a contact and
            // record the entry with the model at once. Any other type opens a search result page
            // and only stores the word for onPause to record. The click report runs through
            // TaskExecutor.
            @Override
            public void onItemOpen(final SearchHistoryItem item, int position) {
                if (item == null) {
                    return;
                }
                int type = item.getType();
                if (type == 5) {
                    SearchLocalUtils.launchApp(HistoryCard.this.context, item.getExtra());
                    SearchHistoryModel.getInstance().recordSearchEntry(HistoryCard.this.context, item.getSearch(), 5, item.getExtra());
                } else if (type == 8) {
                    String extra2 = item.getExtra();
                    SearchLocalUtils.openFile(extra2, HistoryCard.this.context);
                    SearchHistoryModel.getInstance().recordSearchEntry(HistoryCard.this.context, item.getSearch(), 8, extra2);
                } else if (type == 7) {
                    String extra3 = item.getExtra();
                    EventBus.getDefault().post(new FlagPair(false, false));
                    SearchLocalUtils.openContact(extra3, HistoryCard.this.context);
                    SearchHistoryModel.getInstance().recordSearchEntry(HistoryCard.this.context, item.getSearch(), 7, item.getExtra());
                } else {
                    ResultJumpHelper.goSearchResultPage(HistoryCard.this.context, item.getSearch(), HistoryCard.this.getTitle(), false);
                    HistoryCard.this.lastClickedWord = item.getSearch();
                }
                TaskExecutor.getInstance().execute(() -> reportHistoryClick(item, position));
            }
        });
    }

    /**
     * Cancelling before starting makes the fade restart from the beginning even while it is
     * running.
     */
    private void playFoldIconAnimation() {
        if (foldIconAnimator != null) {
            foldIconAnimator.cancel();
            foldIconAnimator.start();
        }
    }

    private void hideEditControls() {
        historyLayout.getClearText().setVisibility(View.GONE);
        historyLayout.getSubmitText().setVisibility(View.GONE);
        historyLayout.getLineView().setVisibility(View.GONE);
        historyLayout.getDeleteIcon().setVisibility(View.VISIBLE);
        if (historyAdapter != null) {
            historyAdapter.setSelectMode(false);
        }
    }

    private void setAdapterSelectionMode(boolean flag) {
        if (historyAdapter != null) {
            historyAdapter.resetSelection(flag);
        }
    }

    /**
     * A non-empty title hides the card even when history exists.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        boolean flag = !BrowserUtils.isEmpty(historyItems) && TextUtils.isEmpty(title);
        setCardVisible(flag);
        if (flag) {
            checkExposureIfActive();
        }
    }

    /**
     * Unregisters from SearchHistoryModel and drops the fold icon animator; bindListeners
     * registers again and builds a new animator.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        SearchHistoryModel.getInstance().removeListener(this);
        if (foldIconAnimator != null) {
            foldIconAnimator.cancel();
            foldIconAnimator = null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        setAdapterSelectionMode(false);
        checkExposureIfActive();
    }

    @Override
    public void onHistoryChanged(List<SearchHistoryItem> list) {
        updateHistoryList(list, true);
    }

    /**
     * Clears the local list and leaves edit mode before hiding the card.
     */
    @Override
    public void onHistoryCleared() {
        this.historyItems.clear();
        hideEditControls();
        setCardVisible(false);
    }

    @Override
    public View createView() {
        this.historyLayout = new HistoryLayout(this.context, null);
        return this.historyLayout;
    }

    /**
     * Records the stored word once and clears it, so a later pause does not record it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(this.lastClickedWord)) {
            SearchHistoryModel.getInstance().recordSearch(this.context, this.lastClickedWord);
            this.lastClickedWord = "";
        }
    }

    /**
     * Requires createView to have run first, because every step uses historyLayout.
     */
    @Override
    public void bindListeners() {
        SearchHistoryModel.getInstance().addListener(this);
        this.historyAdapter = new HistoryAdapter(this.context);
        this.historyAdapter.setRoundBackground(this.transparentBg);
        this.historyLayout.getRecyclerView().setAdapter(this.historyAdapter);
        this.layoutManager = new FlowFolderLayoutManager(this.context);
        this.foldHelper = new FoldHelper(this.historyLayout);
        this.foldHelper.init(this.transparentBg);
        // The FoldHelper becomes the manager's FoldCallback, supplying the row limits and icon
        // width.
        this.layoutManager.setFoldCallback(this.foldHelper);
        this.historyLayout.getRecyclerView().setLayoutManager(this.layoutManager);
        ViewUtils.setTouchFeedback(this.historyLayout.getFolderIcon(), 2, false);
        ViewUtils.setTouchFeedback(this.historyLayout.getDeleteIcon(), 2, false);
        ViewUtils.setTouchFeedback(this.historyLayout.getSubmitText(), 2, false);
        ViewUtils.setTouchFeedback(this.historyLayout.getClearText(), 2, false);
        // Each time item animations finish, the fold icon fade plays again.
        final HistoryItemAnimator historyItemAnimator = new HistoryItemAnimator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
        historyItemAnimator.setAnimationFinishListener(new HistoryItemAnimator.AnimationFinishListener() {
            @Override
            public void onFinished() {
                playFoldIconAnimation();
            }
        });
        this.historyLayout.getRecyclerView().setItemAnimator(historyItemAnimator);
        RecyclerView.ItemAnimator itemAnimator2;
        if ((itemAnimator2 = this.historyLayout.getRecyclerView().getItemAnimator()) != null) {
            // Additions animate for 300 ms, and removals happen with no animation.
            itemAnimator2.setAddDuration(300L);
            itemAnimator2.setRemoveDuration(0L);
        }
        (this.foldIconAnimator = ObjectAnimator.ofFloat(this.historyLayout.getFolderIcon(), View.ALPHA, 0.0f, 1.0f)).setDuration(300L);
        this.foldIconAnimator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
        this.scrollHelper = new ExposureScrollListener(this.historyLayout.getRecyclerView(), this.historyAdapter);
        this.historyLayout.getRecyclerView().addOnScrollListener(this.scrollHelper);
        // The first load passes false, so the exposure reports are not reset here.
        updateHistoryList(SearchHistoryModel.getInstance().getHistory(), false);
        // The logo is shown unless the stored switch is false; the switch defaults to true.
        boolean flag = BrowserDataPersistHelper.getInstance().getBoolean("key_history_log_switch", true);
        this.historyLayout.showLogo(flag);
        this.setupListeners();
    }
}
