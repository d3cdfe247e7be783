/*
 * Text view that can be used in RemoteViews and runs text passed to setText through
 * PunctuationSpacer before display. Each constructor removes font padding and adds 3dp of extra
 * line spacing.
 */
package com.vivo.puresearch.launcher.widget.punctuation;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;

import punctuation.PunctuationSpacer;

/**
 * 标点转译符文本布局
 */
@RemoteViews.RemoteView
public class PunctuationTitleView extends TextView {
    private static final String TAG = "PunctuationTitleView";

    public PunctuationTitleView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        try {
            setIncludeFontPadding(false);
            // Extra spacing is a fixed 3dp with multiplier 1, so it does not scale with text size.
            // If this fails, the exception is reported and the default spacing remains.
            setLineSpacing(BrowserUtils.dpToPx(getContext(), 3f), 1f);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "initView", e);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // On API 29 and later the spacing is computed from the text size and paint; older
            // versions use the compat variant, which takes only the context and text.
            if (Build.VERSION.SDK_INT >= 29) {
                CharSequence spannableString = PunctuationSpacer.applySpacing(getContext(), getTextSize(), text, getPaint());
                super.setText(spannableString, type);
            } else {
                CharSequence spannableString = PunctuationSpacer.applySpacingCompat(getContext(), text);
                super.setText(spannableString, type);
            }
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "setText", e);
        }
    }

    public PunctuationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PunctuationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
