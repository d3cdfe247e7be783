/*
 * Builds the rows of the suggestion-word list. Each row shows a word with the part that matches
 * the current keyword coloured and set in the default typeface. The row's height, top and bottom
 * spacing and background depend on where it sits in the list. Row taps and right-icon taps are
 * passed on to a WordClickListener. The keyword is read from the KeywordSupplier each time a row
 * is bound. Words are replaced as a whole through setItems, which rebinds every row, because the
 * first and last styling depends on the item count.
 */
package search.associate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.search.model.associate.AssociateWord;
import com.vivo.puresearch.client.search.widget.AssociativeItemView;
import com.vivo.puresearch.client.style.CompatTypefaceSpan;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想词适配器
 */
public class AssociateAdapter extends RecyclerView.Adapter<AssociateAdapter.WordViewHolder> {
    private Context context;
    private List<AssociateWord> items = new ArrayList<>();
    private WordClickListener listener;
    private KeywordSupplier keywordProvider;
    /**
     * Row heights in pixels, converted from dp once in the constructor: 57dp for a lone row, 49dp
     * for the first or last row, 41dp for middle rows.
     */
    private int singleItemHeight;
    private int edgeItemHeight;
    private int middleItemHeight;

    public AssociateAdapter(Context context) {
        this.context = context;
        singleItemHeight = BrowserUtils.dpToPx(context, 57.0F);
        edgeItemHeight = BrowserUtils.dpToPx(context, 49.0F);
        middleItemHeight = BrowserUtils.dpToPx(context, 41.0F);
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {
        private ImageView rightIcon;
        private TextView wordText;

        public WordViewHolder(View itemView) {
            super(itemView);
            // Parts are taken from an AssociativeItemView; any other view gets detached
            // placeholder views, so both fields are non-null after construction.
            if (itemView instanceof AssociativeItemView) {
                AssociativeItemView itemView1 = (AssociativeItemView) itemView;
                this.rightIcon = itemView1.getRightIcon();
                this.wordText = itemView1.getWordText();
            } else {
                rightIcon = new ImageView(itemView.getContext());
                wordText = new TextView(itemView.getContext());
            }
        }
    }

    /**
     * Finds the match in a lowercased copy of the content and spans the same indices in the
     * original text, so the keyword itself is not lowercased. For example, content "Weather Today"
     * with keyword "weather" gives range [0,7] and highlights "Weather", while keyword "Weather"
     * finds nothing and the text is left plain.
     */
    private SpannableStringBuilder highlightKeyword(String content, String keyword) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int[] range = findKeywordRange(content.toLowerCase(), keyword);
        // A missing match gives a start of -1, and an empty keyword gives {0,0}; both skip
        // styling.
        if (range[0] >= 0 && range[1] > 0) {
            // Lowercasing can change the length of some strings, so the end is clamped to keep
            // setSpan within the original text.
            range[1] = Math.min(range[1], builder.length());
            builder.setSpan(new ForegroundColorSpan(context.getColor(R.color.search_high_color)), range[0], range[1], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The TypefaceSpan(Typeface) constructor exists only from API 28, so older versions
            // use CompatTypefaceSpan instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceInitializer.init();
                builder.setSpan(TypefaceSpanFactory.createSpan(Typeface.DEFAULT), range[0], range[1], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new CompatTypefaceSpan(Typeface.DEFAULT), range[0], range[1], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private int[] findKeywordRange(String word, String keyword) {
        int[] range = new int[2];
        if (TextUtils.isEmpty(keyword)) {
            return range;
        }
        if (keyword.startsWith("http://") && !word.startsWith("http://")) {
            keyword = keyword.substring(7);
        }
        range[0] = word.indexOf(keyword);
        range[1] = range[0] + keyword.length();
        return range;
    }

    /**
     * Returns null instead of throwing for out-of-range positions; the bind and exposure code both
     * rely on this.
     */
    public AssociateWord getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        PureSearchLog.logDebug("AssociativeWordCard", "onBindViewHolder view: " + position);
        int height = 0;
        AssociateWord word = getItem(position);
        if (word == null) {
            return;
        }
        // Styling cases, for example with 3 items: position 0 gets top space and 49dp, position 1
        // gets no spaces and 41dp, position 2 gets bottom space and 49dp. A single item gets both
        // spaces, the full card background and 57dp.
        if (position == 0) {
            ((AssociativeItemView) holder.itemView).getTopSpace().setVisibility(View.VISIBLE);
            if (getItemCount() == 1) {
                height = singleItemHeight;
                ((AssociativeItemView) holder.itemView).getBottomSpace().setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.list_selector_associate_card_background);
            } else {
                height = edgeItemHeight;
                holder.itemView.setBackgroundResource(R.drawable.list_selector_top_background);
                ((AssociativeItemView) holder.itemView).getBottomSpace().setVisibility(View.GONE);
            }
        } else if (position == getItemCount() - 1) {
            height = edgeItemHeight;
            ((AssociativeItemView) holder.itemView).getTopSpace().setVisibility(View.GONE);
            ((AssociativeItemView) holder.itemView).getBottomSpace().setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.list_selector_bottom_background);
        } else {
            height = middleItemHeight;
            ((AssociativeItemView) holder.itemView).getTopSpace().setVisibility(View.GONE);
            ((AssociativeItemView) holder.itemView).getBottomSpace().setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.list_selector_background);
        }
        holder.itemView.getLayoutParams().height = height;

        String word1 = word.getWord();
        // The keyword is read at bind time, so rows bound later follow the newest keyword; a
        // missing supplier gives "" and no highlight.
        holder.wordText.setText(highlightKeyword(word1, keywordProvider == null ? "" : keywordProvider.getKeyword()));
        // Listeners are replaced on every bind and capture this bind's word and position, not the
        // adapter's current state at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(word.getWord(), position);
                }
            }
        });
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFillClick(word.getWord());
                }
            }
        });
    }


    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PureSearchLog.logDebug("AssociativeWordCard", "onCreateViewHolder");
        return new WordViewHolder(new AssociativeItemView(context, null));
    }

    /**
     * Copies the given words into the adapter's own list, then rebinds everything so the edge rows
     * are restyled for the new count.
     */
    public void setItems(List<AssociateWord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(WordClickListener listener) {
        this.listener = listener;
    }

    public void setKeywordProvider(KeywordSupplier keywordProvider) {
        this.keywordProvider = keywordProvider;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * onItemClick fires for a tap on the row with the word and its bound position; onFillClick
     * fires for a tap on the right icon.
     */
    public interface WordClickListener {
        void onItemClick(String word, int position);

        void onFillClick(String word);
    }

    /**
     * Asked for the keyword every time a row is bound.
     */
    public interface KeywordSupplier {
        String getKeyword();
    }
}
