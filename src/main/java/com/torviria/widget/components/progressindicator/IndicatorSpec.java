/*
 * Reads a progress indicator's styled attributes into public, mutable fields that the indicator
 * view and its drawables read and later change through the view's setters. The constructor gets
 * one TypedArray for the given style, reads thickness, the indeterminate flag, corner radius and
 * the show/hide modes, then runs the loaders in a fixed order: indicator colors, track color,
 * direction and dimensions. Only then is the array recycled. The order matters because the track
 * color falls back to the first indicator color, and the indicator size is bounded by the track
 * thickness.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import res.ColorIds;
import res.DimenIds;
import res.StyleableIds;

public class IndicatorSpec
{
    public int trackThickness;
    public boolean isIndeterminate;
    public int trackCornerRadius;
    public int showMode;
    public int hideMode;

    /**
     * Starts empty, but construction always replaces it with at least one color: the default
     * color, a single color, or a non-empty array resource.
     */
    public int[] indicatorColors = new int[0];
    public int trackColor;
    public int indicatorDirection;
    public boolean isIndicatorReversed;

    public int indicatorSize;
    public int indicatorInset;
    public int indicatorAnimationMode;


    protected IndicatorSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        int defaultSize = context.getResources().getDimensionPixelSize(DimenIds.defaultTrackThickness);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.progressIndicator, defStyleAttr, defStyleRes);
        trackThickness =
            typedArray.getDimensionPixelSize(StyleableIds.trackThickness, defaultSize);
        isIndeterminate = typedArray.getBoolean(StyleableIds.indeterminate, false);
        // Clamped to half the thickness so the rounded ends never exceed a semicircle; for
        // example, thickness 8 with a radius attribute of 10 stores 4.
        trackCornerRadius =
                Math.min(
                        typedArray.getDimensionPixelSize(StyleableIds.trackCornerRadius, 0),
                        trackThickness / 2);

        showMode = typedArray.getInt(StyleableIds.showMode, 0);
        hideMode = typedArray.getInt(StyleableIds.hideMode, 0);

        loadIndicatorColors(context, typedArray);
        loadTrackColor(context, typedArray);
        loadDirection(context, typedArray);
        loadDimensions(context, typedArray);
        // Recycled only after every loader has run, because each loader reads from this same
        // array.
        typedArray.recycle();
    }

    /**
     * Picks one of three cases: no attribute gives the default color, a direct color value gives a
     * one-entry array, and a resource reference is read as an int array.
     */
    private void loadIndicatorColors(
            @NonNull Context context, @NonNull TypedArray typedArray) {
        if (!typedArray.hasValue(StyleableIds.indicatorColor)) {
            indicatorColors = new int[] {context.getResources().getColor(ColorIds.defaultIndicatorColor)};
            return;
        }



        TypedValue indicatorColorsTypedValue =
                typedArray.peekValue(StyleableIds.indicatorColor);
        if (indicatorColorsTypedValue.type != TypedValue.TYPE_REFERENCE) {
            indicatorColors = new int[] {typedArray.getColor(StyleableIds.indicatorColor, Color.WHITE)};
            return;
        }

        indicatorColors =
                context.getResources().getIntArray(typedArray.getResourceId(StyleableIds.indicatorColor, -1));
        // An empty array resource is rejected, so later code can rely on indicatorColors[0]
        // existing.
        if (indicatorColors.length == 0) {
            throw new IllegalArgumentException(
                    "indicatorColors cannot be empty when indicatorColor is not used.");
        }
    }

    /**
     * An explicit trackColor wins; otherwise the first indicator color is used with its alpha
     * taken from the theme's disabledAlpha, for example the fallback 0.2 gives (int) (0.2 * 255) =
     * 51.
     */
    private void loadTrackColor(@NonNull Context context, @NonNull TypedArray typedArray) {
        if (typedArray.hasValue(StyleableIds.trackColor)) {
            trackColor = typedArray.getColor(StyleableIds.trackColor, Color.WHITE);
            return;
        }
        trackColor = indicatorColors[0];
        // Apply new adjusted Opacity
        TypedArray themeTypedArray =
                context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.disabledAlpha});
        float disabledAlpha = themeTypedArray.getFloat(0, VProgressIndicator.DEFAULT_OPACITY);
        themeTypedArray.recycle();
        @androidx.annotation.ColorInt int trackColorAlphaApplied =
                ColorUtils.setAlphaComponent(trackColor, (int) (disabledAlpha * VProgressIndicator.MAX_ALPHA));
        trackColor = trackColorAlphaApplied;
    }

    /**
     * False only for HIDE_NONE (0); any other mode counts as animated.
     */
    public boolean hasHideAnimation() {
        return hideMode != VProgressIndicator.HIDE_NONE;
    }

    public boolean hasShowAnimation() {
        return showMode != VProgressIndicator.SHOW_NONE;
    }
    public void loadDimensions(@NonNull Context context, @NonNull TypedArray a) {
        int defaultIndicatorSize =
                context.getResources().getDimensionPixelSize(DimenIds.defaultIndicatorSize);
        int defaultIndicatorInset =
                context.getResources().getDimensionPixelSize(DimenIds.defaultIndicatorInset);

        // Kept at least twice the track thickness; for example, thickness 10 with a size attribute
        // of 12 gives 20.
        indicatorSize =
                Math.max(
                        a.getDimensionPixelSize(StyleableIds.indicatorSize, defaultIndicatorSize),
                        trackThickness * 2);
        indicatorInset =
                a.getDimensionPixelSize(StyleableIds.indicatorInset, defaultIndicatorInset);
        indicatorAnimationMode = a.getInt(StyleableIds.indicatorAnimationMode, /*default=*/ 0);
    }

    public void loadDirection(@NonNull Context context, @NonNull TypedArray a) {
        indicatorDirection = a.getInt(StyleableIds.indicatorDirection, VProgressIndicator.INDICATOR_DIRECTION_LEFT_TO_RIGHT);
        // Only an explicit RIGHT_TO_LEFT is treated as reversed here; the view's onLayout resolves
        // the start/end directions for linear indicators.
        isIndicatorReversed = indicatorDirection == VProgressIndicator.INDICATOR_DIRECTION_RIGHT_TO_LEFT;
    }
}
