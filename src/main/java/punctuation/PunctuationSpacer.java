package punctuation;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;

/**
 * Tightens full-width Chinese punctuation in titles. Such a mark fills a whole em but draws only
 * in half of it, so two marks in a row or a mark before a word leave a visible gap; the mark is
 * drawn narrower instead.
 */
public final class PunctuationSpacer {
    private static final String FULL_WIDTH_MARKS = "，。、：；！？“”‘’（）《》【】「」『』〈〉…—";
    /** Horizontal scale for a full-width mark: about half an em. */
    private static final float MARK_SCALE = 0.6f;

    private PunctuationSpacer() {
    }

    /**
     * Narrows only the marks that this paint really draws full-width at this size (a font with
     * proportional punctuation needs nothing).
     */
    public static CharSequence applySpacing(Context context, float textSize, CharSequence text, Paint paint) {
        if (TextUtils.isEmpty(text) || paint == null || textSize <= 0) {
            return text;
        }
        SpannableString spannable = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (FULL_WIDTH_MARKS.indexOf(c) < 0) {
                continue;
            }
            if (paint.measureText(String.valueOf(c)) < textSize * 0.8f) {
                continue;
            }
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            spannable.setSpan(new ScaleXSpan(MARK_SCALE), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable != null ? spannable : text;
    }

    /** Without a paint to measure with, every full-width mark is narrowed. */
    public static CharSequence applySpacingCompat(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = null;
        for (int i = 0; i < text.length(); i++) {
            if (FULL_WIDTH_MARKS.indexOf(text.charAt(i)) < 0) {
                continue;
            }
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            spannable.setSpan(new ScaleXSpan(MARK_SCALE), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable != null ? spannable : text;
    }
}
