/*
 * Picks a ClickDrawableCheck for a background drawable. A ClickDrawableState gets a
 * ClickDrawableChecker, and any other drawable gets an instance of this class whose check returns
 * false. Each instance is created on first request and then reused from a static field.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.ClickDrawableState;

public class ClickDrawableHelper implements ClickDrawableCheck {
  private static ClickDrawableCheck defaultHelper;
  private static ClickDrawableCheck checkingHelper;

  public static ClickDrawableCheck forDrawable(Drawable backgroundDrawable) {
    ClickDrawableCheck helper = null;
    try {
      if (backgroundDrawable instanceof ClickDrawableState) {
        helper = ClickDrawableHelper.getCheckingHelper();

      } else {
        helper = ClickDrawableHelper.getDefaultHelper();

      }
    } catch (Throwable e) {
      // If the type test throws, the lookup falls back to the default helper, which never reports
      // a highlight.
      helper = ClickDrawableHelper.getDefaultHelper();
    }
    return helper;
  }

  @Override
  public boolean check(Drawable backgroundDrawable) {
    return false;
  }

  public static ClickDrawableCheck getDefaultHelper() {
    if (defaultHelper == null) {
      defaultHelper = new ClickDrawableHelper();
    }
    return defaultHelper;
  }

  public static ClickDrawableCheck getCheckingHelper() {
    if (checkingHelper == null) {
      checkingHelper = new ClickDrawableChecker();
    }
    return checkingHelper;
  }

}
