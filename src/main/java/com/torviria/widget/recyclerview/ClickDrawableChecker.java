package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.ClickDrawableState;

public class ClickDrawableChecker implements ClickDrawableCheck {
  @Override
  public boolean check(Drawable backgroundDrawable) {
    // Reports isHighlighted() only for ClickDrawableState. Other drawables, null, or a throwing call
    // give false.
    if (backgroundDrawable instanceof ClickDrawableState) {
      try {
        return ((ClickDrawableState) backgroundDrawable).isHighlighted();
      } catch (Throwable e) {
        return false;
      }
    }
    return false;
  }

}
