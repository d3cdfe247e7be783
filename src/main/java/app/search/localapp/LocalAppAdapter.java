/*
 * Shows a card of local apps under a title row at position 0, with the app list cut to a fold
 * count until the title's fold control is tapped. setData installs the list and marks which items
 * draw the bottom-rounded background, and getItemCount decides how many rows exist from the folded
 * flag. Tapping the fold control flips that flag, updates the isLast marks, rebinds the affected
 * rows and calls back the Refreshable. Icons load on the TaskExecutor and are applied on the UI
 * thread. Clicks and fold changes send statistics through PendantStats off the UI thread.
 */
package app.search.localapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.FlagPair;
import search.history.SearchHistoryModel;
import app.task2.TaskExecutor;

import com.vivo.globalsearch.openinterface.highlight.HighlightUtil;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.localapp.LocalAppItem;
import com.vivo.puresearch.client.search.widget.CardTitleMoreItemView;
import com.vivo.puresearch.client.search.widget.LocalAppItemView;
import com.vivo.puresearch.client.search.widget.TextViewSnippet;
import com.vivo.puresearch.client.utils.AppItem;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.util.List;

import search.card.Refreshable;

import org.greenrobot.eventbus.EventBus;

import app.search.utils.PendantStats;
import app.search.utils.SearchLocalUtils;

public class LocalAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int localAppCount;
    /**
     * Number of apps shown while collapsed; -1 makes getItemCount return 0 so nothing is shown.
     */
    private int foldCount;
    private List<LocalAppItem> localApps;
    private Refreshable listener;
    /**
     * True means every app is shown; false means at most foldCount apps. setData resets it to
     * false.
     */
    private boolean folded;

    public LocalAppAdapter(Context context, Refreshable listener) {
        this.context = context;
        this.listener = listener;
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextViewSnippet nameView;
        Space bottomSpace;

        public AppViewHolder(LocalAppItemView view) {
            super(view);
            iconView = view.getIvAppIcon();
            nameView = view.getTvAppName();
            bottomSpace = view.getBottomSpace();
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View foldLayout;

        public TitleViewHolder(CardTitleMoreItemView view) {
            super(view);
            titleView = view.getTitle();
            foldLayout = view.getFlodlayout();
        }
    }

    /**
     * Runs on a worker thread. It looks up the AppItem and, only if one is found, posts applyIcon
     * to the UI thread; otherwise the view keeps the null bitmap set by loadAppIcon.
     */
    private static void loadIcon(final String packageName, final ImageView imageView) {
        final AppItem appItem = CommonUtils.getAppItem(PureSearchContext.getAppContext(), packageName);
        if (appItem != null) {
            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyIcon(imageView, appItem);
                }

            });
        }
    }

    private static void applyIcon(ImageView imageView, AppItem appItem) {
        // Starts fully transparent so the new bitmap fades in over 50 ms instead of popping in.
        imageView.setAlpha(0.0f);
        imageView.setImageBitmap(appItem.getAppIcon());
        imageView.animate().alpha(1.0f).setDuration(50).start();
    }

    private void reportItemShow(int position) {
        // Subtracts one to turn the adapter position into the app's index in localApps, since the
        // title takes position 0.
        PendantStats.reportPosition("539|001|01|006", this.context, position - 1);
    }

    /**
     * Launches the app, records its name and package in search history with entry type 5, then
     * reports the click position on a background thread.
     */
    private void onItemClick(final LocalAppItem localAppItem, final int position, View view) {
        SearchLocalUtils.launchApp(context, localAppItem.getPackageName());
        SearchHistoryModel.getInstance().recordSearchEntry(context, localAppItem.getName(),
                5, localAppItem.getPackageName());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportItemShow(position);
            }
        });
    }

    private void reportExposure() {
        // The event id depends on the state after the toggle: one id when all apps are shown,
        // another when collapsed.
        PendantStats.reportLocalApps(folded ? "521|004|01|006" : "521|005|01|006", context, localApps);
    }

    /**
     * Toggles first so that the header's fold indicator, the EventBus post and the exposure report
     * all see the new state. The FlagPair is posted only when the list expands.
     */
    private void onFoldClick(final TitleViewHolder viewHolder, View view) {
        this.toggleFold();
        ((CardTitleMoreItemView) viewHolder.itemView).setFoldStatus(this.folded);
        if (folded) {
            EventBus.getDefault().post(new FlagPair(false, true));
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportExposure();
            }
        });
    }

    private void loadAppIcon(final ImageView imageView, final String packageName) {
        // The tag holds the package whose icon is already shown or loading
        if (TextUtils.equals(packageName, (String) imageView.getTag())) {
            return;
        }
        // Set before the async load so that a rebind with the same package returns early instead
        // of starting a second load.
        imageView.setTag(packageName);
        // Clears any icon left from the previous package the recycled view showed.
        imageView.setImageBitmap(null);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadIcon(packageName, imageView);
            }

        });
    }

    /**
     * In the collapsed state the item at foldCount - 1 is marked last so it draws the bottom
     * background. Expanding removes that mark and rebinds positions foldCount through
     * localAppCount. With 5 apps and foldCount 3, that is start 3 and count 3, so positions 3 to
     * 5. Collapsing restores the mark and rebinds only position foldCount.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void toggleFold() {
        this.folded = !this.folded;
        if (this.folded) {
            if (localAppCount > foldCount - 1) {
                localApps.get(foldCount - 1).setLast(false);
            }
            this.notifyItemRangeChanged(foldCount, localAppCount - foldCount + 1);
        } else {
            if (localAppCount > foldCount - 1) {
                localApps.get(foldCount - 1).setLast(true);
            }
            this.notifyItemRangeChanged(foldCount, 1);
        }
        // Lets the owning card react after the row count has changed.
        if (listener != null) {
            listener.refresh();
        }
    }

    // Position 0 is the title row, apps start at position 1
    public LocalAppItem getItem(int index) {
        // With 5 apps, index 0 and index 6 both fall outside 0..4 and return null.
        int realIndex = index - 1;
        if (realIndex >= 0 && realIndex < localAppCount) {
            return localApps.get(realIndex);
        } else {
            return null;
        }
    }

    /**
     * Assumes a non-empty list, because it reads the last element without checking. It resets to
     * the collapsed state before the count is read.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<LocalAppItem> localApps, int foldCount) {
        this.folded = false;
        this.localApps = localApps;
        this.foldCount = foldCount;
        this.localAppCount = localApps.size();
        // Marks the last row shown while collapsed, but only when the list reaches at least
        // foldCount items.
        if (localAppCount > this.foldCount - 1) {
            this.localApps.get(this.foldCount - 1).setLast(true);
        }
        // The real last app is always marked, so the bottom background still ends the expanded
        // list.
        this.localApps.get(localAppCount - 1).setLast(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty or null list or for foldCount -1, which hides even the title row.
        if (foldCount == -1 || BrowserUtils.isEmpty(this.localApps)) {
            return 0;
        } else {
            // With 5 apps and foldCount 3: collapsed gives min(3, 5) + 1 = 4 rows, expanded gives
            // 5 + 1 = 6.
            int appCount = folded ? this.localAppCount : Math.min(foldCount, this.localAppCount);
            return appCount + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the title row, and onCreateViewHolder maps type 0 to TitleViewHolder. Every
        // other position is an app row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // Returns null for an out-of-range position, and the app row is then left unbound.
            final LocalAppItem localApp = this.getItem(position);
            if (localApp != null) {
                loadAppIcon(viewHolder.iconView, localApp.getPackageName());
                viewHolder.nameView.init(localApp.getKeyWord(), localApp.getTokenList(), 1);
                String text = HighlightUtil.getHighlightText(localApp.getKeyWord(),
                        localApp.getName(), localApp.getTokenList());
                viewHolder.nameView.setText(localApp.getName(), text, true);
                // Only marked items get the visible bottom space and the bottom-corner selector
                // background.
                if (localApp.isLast()) {
                    viewHolder.bottomSpace.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setBackgroundResource(R.drawable.list_selector_bottom_background);
                } else {
                    viewHolder.bottomSpace.setVisibility(View.GONE);
                    viewHolder.itemView.setBackgroundResource(R.drawable.list_selector_background);
                }
                // The bound position is captured here and later passed to reportItemShow.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(localApp, position, view);
                    }
                });
            }
        } else if (holder instanceof TitleViewHolder) {
            final TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleView.setText(R.string.indicator_card_title_local_app);
            // The fold control appears only when there are more apps than the collapsed limit.
            viewHolder.foldLayout.setVisibility(localAppCount > foldCount ? View.VISIBLE : View.GONE);
            ((CardTitleMoreItemView) viewHolder.itemView).setFoldStatus(folded);
            viewHolder.foldLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFoldClick(viewHolder, view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            CardTitleMoreItemView titleView = new CardTitleMoreItemView(context);
            return new TitleViewHolder(titleView);
        }
        LocalAppItemView appItemView = new LocalAppItemView(context, null);
        return new AppViewHolder(appItemView);
    }

}
