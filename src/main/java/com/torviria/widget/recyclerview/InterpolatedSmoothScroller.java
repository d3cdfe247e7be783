/*
 * Smooth scroller that runs the final move with a given interpolator, at a speed of 100/densityDpi
 * ms per pixel, and subtracts extraDistance from each fit distance. Direction signs come from the
 * target vector when the matching component is non-zero. Otherwise the horizontal sign follows the
 * reverse flag and the vertical sign follows the snap preference.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.SnapPreferenceUtils;

public class InterpolatedSmoothScroller extends LinearSmoothScroller {
  private boolean reverse;
  private int extraDistance;

  private Interpolator interpolator;

  public InterpolatedSmoothScroller(Context context, Interpolator interpolator) {
    super(context);
    this.interpolator = interpolator;
  }

  @Override
  public int B() {
    if (mTargetVector != null && mTargetVector.x != 0.0F) {
      return mTargetVector.x > 0.0F ? 1 : -1;
    } else {
      return reverse ? 1 : -1;
    }
  }

  @Override
  protected int z() {
    if (mTargetVector != null && mTargetVector.y != 0.0F) {
      return mTargetVector.y > 0.0F ? 1 : -1;
    } else {
      return SnapPreferenceUtils.isSnapToEnd() ? 1 : -1;
    }
  }

  public void setExtraDistance(int extraDistance) {
    this.extraDistance = extraDistance;
  }

  public void setReverse(boolean reverse) {
    this.reverse = reverse;
  }

  @Override
  protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
    int viewDy = t(targetView, z());
    int viewDx = u(targetView, B());
    // Straight-line length of the two offsets, truncated to int: offsets of 30 and 40 give 50.
    final int distance = (int) Math.sqrt(viewDx * viewDx + viewDy * viewDy);
    final int newDuration = w(distance);
    // When the duration is not positive or there is no interpolator, update is never called, so
    // the action keeps its earlier values.
    if (newDuration > 0 && interpolator != null) {
      action.update(-viewDx, -viewDy, newDuration, interpolator);
    }
  }

  @Override
  protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
    // At 480 dpi this is about 0.21 ms per pixel.
    return 100.0F / displayMetrics.densityDpi;
  }

  @Override
  public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
    // A fit distance of 120 with an extraDistance of 20 becomes 100.
    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) - extraDistance;
  }

};
