/*
 * Search card showing up to two rows of five suggested apps, with a fold control. bindListeners
 * must run after createView because it wires the layout manager, adapter, spacing, fold button and
 * animators onto those views. It then creates the model, which receives this card as its
 * AppSugCallback. The persisted fold state sets the starting height and label, and each fold click
 * flips it, animates the arrow and height, and re-checks exposure. onAttach releases the model and
 * drops both animators.
 */
package search.appsug;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.FlagPair;
import app.report.AnalyticsReporter;
import android.view.animation.PathInterpolator;
import app.search.utils.IconUtils;
import app.search.utils.PendantStats;
import app.task2.TaskExecutor;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.card.appsug.AppSugLayoutManager;
import com.vivo.puresearch.client.search.model.appsug.AiAppSugModel;
import com.vivo.puresearch.client.search.model.appsug.AppSugCallback;
import com.vivo.puresearch.client.search.model.appsug.AppSugItem;
import com.vivo.puresearch.client.search.model.appsug.BaseAppSugModel;
import com.vivo.puresearch.client.search.widget.AppSugLayout;
import com.vivo.puresearch.client.utils.BrowserConfigurationManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import search.card.BaseSearchCard;

import org.greenrobot.eventbus.EventBus;

public class AppSugCard extends BaseSearchCard implements AppSugCallback {
    private AppSugLayout layout;
    private RecyclerView recyclerView;
    private AppSugLayoutManager layoutManager;
    private AppSugAdapter adapter;
    private BaseAppSugModel model;
    /**
     * Package names already reported as exposed. onSearchActive(true) clears it to start a fresh
     * round, while onSearchActive(false) only adds to it.
     */
    private Set<String> exposedPackages = new HashSet<>();
    /**
     * Set when data arrives while a title is present; setTitle consumes it to run a fresh exposure
     * pass.
     */
    private boolean needsRefresh;
    /**
     * Animates from 0 to 1 over 350 ms to drive the list height; null after onAttach.
     */
    private ValueAnimator expandAnimator;
    /**
     * Rotates the fold button between 0 and 180 degrees; null after onAttach.
     */
    private ObjectAnimator foldAnimator;
    /**
     * The RecyclerView's own params object, mutated on each animation frame and then reapplied.
     */
    private ViewGroup.LayoutParams layoutParams;

    public AppSugCard(Context context, boolean flag) {
        super(context, flag);
    }

    private void reportExposure(AppSugItem appSugItem) {
        PendantStats.reportAppSug("522|001|02|006", this.context, appSugItem);
    }

    private void exposeCard() {
        onSearchActive(true);
    }

    private void reportShow() {
        IconUtils.cleanOldIcons(this.context);
    }

    // grows from one row to two when expanding, shrinks back when folding
    private void updateFoldHeight(boolean folded, ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (folded) {
            // With 85 dp as one row, a value of 0.5 gives 127.5 dp in either direction. At 1.0,
            // expanding ends at 170 dp and folding at 85 dp. The int cast truncates the pixel
            // value.
            this.layoutParams.height = (int) (BrowserUtils.dpToPx(this.context, 85.0f) * (floatValue + 1.0f));
        } else {
            this.layoutParams.height = (int) (BrowserUtils.dpToPx(this.context, 85.0f) * (2.0f - floatValue));
        }
        this.recyclerView.setLayoutParams(this.layoutParams);
    }

    private void bindFoldButton() {
        AppSugLayout appSugLayout = this.layout;
        // Returns early when createView has not run, leaving the fold control unwired.
        if (appSugLayout == null) {
            return;
        }
        appSugLayout.getFlodlayout().setOnClickListener(new View.OnClickListener() {
            private void collapse() {
                AppSugCard.this.onSearchActive(false);
            }

            @Override
            public void onClick(View view) {
                BrowserDataPersistHelper.getInstance().saveBoolean("key_user_click_fold_btn", true);
                // Reads the old state, defaulting to folded, and stores its inverse. From here on,
                // folded means the state before this click.
                boolean folded = BrowserDataPersistHelper.getInstance().getBoolean("key_default_fold_state", true);
                BrowserDataPersistHelper.getInstance().saveBoolean("key_default_fold_state", !folded);
                // The label follows the new state with the same mapping bindListeners uses at
                // startup.
                AppSugCard.this.layout.getFoldTips().setText(!folded ? R.string.indicator_card_expand : R.string.indicator_card_collapse);
                AppSugCard.this.adapter.setEnabled(!folded);
                AppSugCard.this.animateFoldArrow(folded);
                // Height changes only with more than five items, since five fit in one row; with
                // five or fewer the list keeps its height.
                if (AppSugCard.this.adapter.getItemCount() > 5) {
                    AppSugCard.this.animateFoldHeight(folded);
                }
                AnalyticsReporter.sendTraceNoParams(folded ? "522|001|384|006" : "522|001|48|006");
                EventBus.getDefault().post(new FlagPair(false, false));
                // Posting to the RecyclerView queue runs the exposure pass after this handler
                // returns. Because it passes false, packages already recorded are not reported
                // again.
                AppSugCard.this.recyclerView.post(() -> collapse());
            }
        });
    }

    /**
     * Cancels any running rotation, then turns 0 to 180 degrees when leaving the folded state and
     * 180 to 0 otherwise. Does nothing once onAttach has nulled the animator.
     */
    private void animateFoldArrow(boolean folded) {
        Animator animator = this.foldAnimator;
        if (animator != null) {
            animator.cancel();
            if (folded) {
                this.foldAnimator.setFloatValues(0.0f, 180.0f);
                this.foldAnimator.start();
                return;
            }
            this.foldAnimator.setFloatValues(180.0f, 0.0f);
            this.foldAnimator.start();
        }
    }

    /**
     * The same 0-to-1 animator serves both directions, so the old listeners are removed first.
     * Otherwise a listener for the previous direction would also resize the list.
     */
    private void animateFoldHeight(boolean folded) {
        ValueAnimator valueAnimator = this.expandAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.expandAnimator.removeAllUpdateListeners();
            this.expandAnimator.addUpdateListener(animation -> AppSugCard.this.updateFoldHeight(folded, animation));
            this.expandAnimator.start();
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // The card is visible only while the title is empty.
        setCardVisible(TextUtils.isEmpty(title));
        // Runs the exposure pass that onDataLoaded deferred because a title was set.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            onSearchActive(true);
        }
    }

    @Override
    public void onAttach() {
        // Both animate methods check for null, so fold clicks after this still toggle the state
        // and label but no longer animate.
        this.model.release();
        ValueAnimator valueAnimator = this.expandAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.expandAnimator.removeAllUpdateListeners();
            this.expandAnimator = null;
        }
        Animator animator = this.foldAnimator;
        if (animator != null) {
            animator.cancel();
            this.foldAnimator.removeAllUpdateListeners();
            this.foldAnimator = null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starts the model each time the card is shown; the model is created in bindListeners,
        // which must therefore have run.
        this.model.init();
    }

    // reports each visible app once until the exposure record is cleared
    @Override
    public void onSearchActive(boolean active) {
        if (active) {
            this.exposedPackages.clear();
        }
        if (this.layout != null && this.recyclerView != null) {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                // Walks the laid-out children from the first visible position. For example, first
                // position 5 with 5 children checks items 5 to 9. getItem returns null past the
                // end, so positions beyond the data are skipped.
                int firstPosition = this.layoutManager.findFirstVisibleItemPosition();
                int childCount = this.layoutManager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    AppSugItem item = this.adapter.getItem(firstPosition + i);
                    if (item != null && item.getAppItem() != null && !this.exposedPackages.contains(item.getAppItem().getPackageName())) {
                        PureSearchLog.logDebug("AppSugCard", "checkExposure: " + item.getAppItem().getPackageName());
                        // The report runs on a worker, but the package is marked at once, so a
                        // second pass before the report finishes does not repeat it.
                        TaskExecutor.getInstance().execute(() -> AppSugCard.this.reportExposure(item));
                        this.exposedPackages.add(item.getAppItem().getPackageName());
                    }
                }
            }
        }
    }

    @Override
    public void onDataLoaded(List<AppSugItem> list, boolean expose) {
        // Non-empty data shows the card only when no title is set. Otherwise the card stays hidden
        // and exposure waits for setTitle.
        if (!BrowserUtils.isEmpty(list)) {
            PureSearchLog.logDebug("AppSugCard", "------AppSugCard---visible--");
            boolean isEmpty = TextUtils.isEmpty(getTitle());
            setCardVisible(isEmpty);
            this.needsRefresh = !isEmpty;
            this.adapter.setItems(list);
            if (expose) {
                // Posted so it runs after this call returns, giving the RecyclerView a chance to
                // lay out the new items before visible positions are read.
                this.recyclerView.post(() -> exposeCard());
                return;
            }
            return;
        }
        PureSearchLog.logDebug("AppSugCard", "------AppSugCard---invisible--");
        // A null or empty list hides the card and keeps the previous items in the adapter.
        setCardVisible(false);
    }

    @Override
    protected void applyMargins() {
    }

    @Override
    protected void applyBackground() {
    }

    @Override
    public View createView() {
        // Must run before bindListeners, which uses both layout and recyclerView.
        this.layout = new AppSugLayout(this.context, null);
        this.recyclerView = this.layout.getAppSugView();
        return this.layout;
    }

    @Override
    public void bindListeners() {
        // Five columns per row, matching the decoration's span count and the five-item check in
        // the fold click.
        this.layoutManager = new AppSugLayoutManager(this.context, 5);
        this.adapter = new AppSugAdapter(this.context);
        // Defaults to folded when nothing has been stored yet.
        boolean folded = BrowserDataPersistHelper.getInstance().getBoolean("key_default_fold_state", true);
        this.adapter.setEnabled(folded);
        // horizontal gap shared between the five columns
        float appScreenWidth = (BrowserConfigurationManager.getInstance().getAppScreenWidth() - (BrowserUtils.dpToPx(this.context, 19.0f) * 2) - (BrowserUtils.dpToPx(this.context, 14.0f) * 2) - (BrowserUtils.dpToPx(this.context, 55.0f) * 5)) / 4.0f;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // With 3 px per dp on a 1080 px screen, subtracting 114, 84 and 825 px leaves 57 px,
            // and 57 / 4 gives 14 px as the gap value. Each cell also gets 8 dp below it.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(5, BrowserUtils.dpToPx(this.context, 8.0f), (int) appScreenWidth));
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            this.layout.getFoldTips().setText(folded ? R.string.indicator_card_expand : R.string.indicator_card_collapse);
            this.layout.getFoldBtn().setImageResource(folded ? R.drawable.ic_app_sug_fold_btn : R.drawable.ic_app_sug_unfolded_btn);
        }
        bindFoldButton();
        this.model = new AiAppSugModel(this.context, this);
        // Old icon cleanup is queued three seconds after binding, on the executor.
        TaskExecutor.getInstance().executeDelayed(() -> reportShow(), 3000L);
        // One 0-to-1 animator shared by folding and expanding; animateFoldHeight supplies the
        // direction through its listener.
        this.expandAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.expandAnimator.setDuration(350L);
        this.expandAnimator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f));
        // Captures the params object that updateFoldHeight mutates in place.
        this.layoutParams = this.recyclerView.getLayoutParams();
        this.foldAnimator = ObjectAnimator.ofFloat(this.layout.getFoldBtn(), View.ROTATION, 0.0f, 180.0f);
        this.foldAnimator.setDuration(350L);
        this.foldAnimator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f));
        // Starting unfolded sets the two-row height of 170 dp directly instead of animating.
        if (!folded) {
            this.layoutParams.height = BrowserUtils.dpToPx(this.context, 170.0f);
            this.recyclerView.setLayoutParams(this.layoutParams);
        }
    }
}
