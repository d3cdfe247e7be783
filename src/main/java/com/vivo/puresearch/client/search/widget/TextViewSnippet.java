package com.vivo.puresearch.client.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.search.utils.HighLightUtils;

import com.vivo.puresearch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a local search result that marks what matched the search. init gives the keyword and
 * the search tokens; setText marks the matched text, else the keyword and tokens, in the
 * highlight colour.
 */
public class TextViewSnippet extends TextView {
    private String keyword;
    private List<String> tokens = new ArrayList<>();

    public TextViewSnippet(Context context) {
        this(context, null);
    }

    public TextViewSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mode is kept for the callers' form; 1, the only one they use, marks every match.
     */
    public void init(String keyword, List<String> tokens, int mode) {
        this.keyword = keyword;
        this.tokens = tokens == null ? new ArrayList<>() : new ArrayList<>(tokens);
    }

    public void clearTokenList() {
        keyword = null;
        tokens = new ArrayList<>();
    }

    public void setText(String text, String matched, boolean highlight) {
        if (text == null || !highlight) {
            setText(text);
            return;
        }
        List<String> keys = new ArrayList<>();
        if (!TextUtils.isEmpty(matched)) {
            keys.add(matched);
        } else {
            if (!TextUtils.isEmpty(keyword)) {
                keys.add(keyword);
            }
            keys.addAll(tokens);
        }
        setText(HighLightUtils.highLight(getContext().getColor(R.color.search_high_color), text, keys, null));
    }
}
