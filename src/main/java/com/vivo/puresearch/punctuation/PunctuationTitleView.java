/*
 * Displays text with punctuation spacing applied: text passed to setText(CharSequence, BufferType)
 * is rewritten by PunctuationSpacer before TextView stores it. Every constructor runs initView,
 * which drops font padding and adds 3dp of extra line spacing at multiplier 1. The RemoteView
 * annotation lets it be used in RemoteViews layouts.
 */
package com.vivo.puresearch.punctuation;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import punctuation.PunctuationSpacer;

import com.torviria.core.utils.DensityUtils;

/**
 * 标点标题View
 */
@RemoteViews.RemoteView
public class PunctuationTitleView extends TextView {

    private static final String TAG = "PunctuationTitleView";

    public PunctuationTitleView(Context context) {
        super(context);

        initView();
    }

    public PunctuationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public PunctuationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setIncludeFontPadding(false);
        float lineSpacingExtra = DensityUtils.dp2px(getContext(), 3.0F);
        setLineSpacing(lineSpacingExtra, 1f);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // On Android 10 (Q) and later, spacing is computed from the current text size and paint;
        // older versions use the compat variant, which gets only the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setText(PunctuationSpacer.applySpacing(getContext(), getTextSize(), text, getPaint()), type);
        } else {
            CharSequence sequence = PunctuationSpacer.applySpacingCompat(getContext(), text);
            super.setText(sequence, type);
        }

    }

}
