/*
 * Binds a list of SearchHistoryItem into HistoryItemView rows showing the keyword, a
 * type-dependent icon and a delete icon. There are two ways to mark rows: selectMode shows the
 * delete icon on every row, while a long press outside select mode marks one trimmed keyword in
 * selectedKeywords. A tap then calls onItemClick (in select mode, or on a marked row, which gets
 * unmarked) or onItemOpen otherwise. setSelectMode and resetSelection clear marks and rebind.
 * bindIcon stores the last bound extra in a view tag so recycled rows reload an icon only when it
 * changes.
 */
package com.vivo.puresearch.client.search.card.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.ViewUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.search.widget.HistoryItemView;
import com.vivo.puresearch.client.utils.AppItem;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.util.HashSet;
import java.util.List;

import app.search.utils.SearchLocalUtils;
import search.history.SearchHistoryItem;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<SearchHistoryItem> historyItems;
    private ItemClickListener itemClickListener;
    /**
     * Keywords marked by long press outside select mode, stored trimmed; duplicate keywords share
     * one mark.
     */
    private HashSet<String> selectedKeywords = new HashSet<>();
    /**
     * Start position used by resetSelection when it rebinds rows.
     */
    private int offset;
    /**
     * Applied only when a row view is created, so a change affects only views created afterwards.
     */
    private boolean roundBackground = false;

    private boolean selectMode = false;

    public interface ItemClickListener {
        void onItemClick(SearchHistoryItem item, int position);
        void onItemOpen(SearchHistoryItem item, int position);
    }

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        // Leaving select mode also drops long-press marks; the full rebind makes every delete icon
        // follow the new mode.
        if (!selectMode && selectedKeywords != null) {
            selectedKeywords.clear();
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<SearchHistoryItem> items) {
        this.historyItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null outside the list's range; setItems must have supplied a non-null list first,
     * since its size is read directly.
     */
    public SearchHistoryItem getItem(int position) {
        if (position >= 0 && position < historyItems.size()) {
            return historyItems.get(position);
        } else {
            return null;
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty.
        return historyItems == null ? 0 : historyItems.size();
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final SearchHistoryItem item = getItem(position);
        // Trimmed so it matches the marks stored by the long-press handler.
        final String keyword = item.getSearch().trim();
        holder.wordText.setText(keyword);
        bindIcon(holder, item);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the icon
        // shows.
        if (selectMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else if (selectedKeywords.contains(keyword)) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        ViewUtils.setTouchFeedback(holder.itemView, 2, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // E.g. outside select mode, long press "abc" then tap it: the mark is removed
                    // and onItemClick fires; a tap on an unmarked row fires onItemOpen.
                    if (selectMode) {
                        itemClickListener.onItemClick(item, position);
                    } else {
                        if (selectedKeywords.contains(keyword)) {
                            selectedKeywords.remove(keyword);
                            itemClickListener.onItemClick(item, position);
                        } else {
                            itemClickListener.onItemOpen(item, position);
                        }
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Shows the icon at once without a rebind; returning true consumes the press so no
                // click follows it.
                holder.deleteIcon.setVisibility(View.VISIBLE);
                if (!selectMode) {
                    selectedKeywords.add(keyword);
                }
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored; the base implementation falls back to the full two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void resetSelection(boolean isPause) {
        boolean notified = false;
        if (!selectedKeywords.isEmpty()) {
            selectedKeywords.clear();
            notifyItemRangeChanged(offset, getItemCount());
            notified = true;
        }
        if (isPause && !notified) {
            notifyItemRangeChanged(offset, getItemCount());
        }
    }

    /**
     * Drops one mark without a rebind; the row changes on its next bind.
     */
    public void removeSelectedKeyword(final String keyword) {
        selectedKeywords.remove(keyword);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own view, whose text and image children the holder caches.
        HistoryItemView view = new HistoryItemView(context, null);
        view.setBackgroundBg(this.roundBackground);
        return new HistoryViewHolder(view);
    }


    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView wordText;

        ImageView deleteIcon;

        ImageView imageView;

        public HistoryViewHolder(HistoryItemView view) {
            super(view);
            wordText = view.getWordTextView();
            deleteIcon = view.getDeleteIcon();
            imageView = view.getImage();
        }
    }

    /**
     * Leaves the image unchanged when no AppItem is found for the package.
     */
    private void loadAppIcon(ImageView imageView, String str) {
        AppItem appItem = CommonUtils.getAppItem(PureSearchContext.getAppContext(), str);
        if (appItem != null) {
            imageView.setImageBitmap(appItem.getAppIcon());
        }
    }

    public void bindIcon(HistoryViewHolder holder, SearchHistoryItem item) {
        // Types 5, 8 and 7 load an app icon, a file icon or the contact avatar based on extra; any
        // other type clears the tag and calls showHistroyImage(false).
        boolean show = false;
        if (item.getType() == 5) {
            // The tag holds the extra last bound to this view; when it equals the new extra the
            // method returns early and leaves the view as it is, so recycled rows skip the reload.
            if (!(holder.itemView.getTag(R.id.indicator_history_icon_tag) instanceof String) ||
                    !TextUtils.equals(item.getExtra(), (String) holder.itemView.getTag(R.id.indicator_history_icon_tag))) {
                holder.itemView.setTag(R.id.indicator_history_icon_tag, item.getExtra());
                ((HistoryItemView) holder.itemView).showAppImage(true);
                loadAppIcon(holder.imageView, item.getExtra());
            } else {
                return;
            }
            show = true;
        } else if (item.getType() == 8) {
            if (!(holder.itemView.getTag(R.id.indicator_history_icon_tag) instanceof String) ||
                    !TextUtils.equals(item.getExtra(), (String) holder.itemView.getTag(R.id.indicator_history_icon_tag))) {
                holder.itemView.setTag(R.id.indicator_history_icon_tag, item.getExtra());
                ((HistoryItemView) holder.itemView).showAppImage(false);
                SearchLocalUtils.loadFileIcon(holder.imageView, item.getExtra());
            } else {
                return;
            }
            show = true;
        } else if (item.getType() == 7) {
            if (!(holder.itemView.getTag(R.id.indicator_history_icon_tag) instanceof String) ||
                    !TextUtils.equals(item.getExtra(), (String) holder.itemView.getTag(R.id.indicator_history_icon_tag))) {
                holder.itemView.setTag(R.id.indicator_history_icon_tag, item.getExtra());
                ((HistoryItemView) holder.itemView).showAppImage(false);
                holder.imageView.setImageResource(R.drawable.ic_contact_avatar);
            } else {
                return;
            }
            show = true;
        }
        if (!show) {
            // With the tag cleared, a later type 5, 7 or 8 item bound to this view fails the tag
            // match and loads its icon.
            holder.itemView.setTag(R.id.indicator_history_icon_tag, null);
        }
        ((HistoryItemView) holder.itemView).showHistroyImage(show);
    }


    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRoundBackground(boolean roundBackground) {
        this.roundBackground = roundBackground;
    }
}
