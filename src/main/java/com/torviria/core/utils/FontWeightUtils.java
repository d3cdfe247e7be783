package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text weights. Weights are on the 100..900 scale; the small values some widgets pass (60, 70)
 * are tenths of it, so 60 is 600.
 */
public class FontWeightUtils {

    public static void setFontWeight(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        int w = weight < 100 ? weight * 10 : weight;
        w = Math.max(1, Math.min(1000, w));
        Typeface base = textView.getTypeface() != null ? textView.getTypeface() : Typeface.DEFAULT;
        textView.setTypeface(Typeface.create(base, w, false));
    }

    public static void setBold(TextView textView) {
        setFontWeight(textView, 700);
    }

    public static void setSelectedFontWeight(TextView textView) {
        setFontWeight(textView, 600);
    }

    public static void setMedium(TextView textView) {
        setFontWeight(textView, 500);
    }

    public static void setRegular(TextView textView) {
        setFontWeight(textView, 400);
    }

    public static void setLightWeight(TextView textView) {
        setFontWeight(textView, 300);
    }

    /**
     * The summary weight of the OS 6 style.
     */
    public static void setOs6Weight(TextView textView) {
        setFontWeight(textView, 350);
    }
}
