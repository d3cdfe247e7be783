package com.vivo.puresearch.client.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the given Typeface, for releases before API 28, whose TypefaceSpan takes only
 * a family name.
 */
public class CompatTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CompatTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
