package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

/**
 * Tells whether a list item's click background is showing its pressed highlight.
 */
public interface ClickDrawableCheck {
  boolean check(Drawable backgroundDrawable);
}
