/*
 * A text view that turns on link handling once its text holds clickable spans, so taps on those
 * spans reach them.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * A title or summary whose clickable spans (links in the text) take clicks.
 */
public class ClickableSpanTextView extends TextView {

    public ClickableSpanTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Installs LinkMovementMethod only when the new text has at least one ClickableSpan; later
        // plain text leaves it in place.
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
