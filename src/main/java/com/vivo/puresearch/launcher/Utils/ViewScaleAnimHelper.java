/*
 * Builds a bounce animation on a view's scale and ensures the scale finishes at 1.
 * createBounceAnim chains five ObjectAnimators on scaleX and scaleY. Its listener resets the scale
 * on end or cancel. It also wraps the start and end callbacks in trace sections and runs
 * DetectManager frame detection from start to end under one shared tag. The caller starts the
 * returned set.
 */
package com.vivo.puresearch.launcher.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import android.os.Trace;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import android.view.animation.PathInterpolator;

public class ViewScaleAnimHelper {


    /**
     * The scale goes 1 → 0.5 → 1.1 → 0.95 → 1.02 → 1 in steps of 200, 250, 160, 130 and 110 ms,
     * 850 ms in all; a null view yields an empty set, so callers can always start the result.
     */
    public static AnimatorSet createBounceAnim(View view) {
        if (view == null) {
            return new AnimatorSet();
        }
        PropertyValuesHolder scaleHolderX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.5f);
        PropertyValuesHolder scaleHolderY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.5f);
        ObjectAnimator scaleAnimIn = ObjectAnimator.ofPropertyValuesHolder(view, scaleHolderX1, scaleHolderY1);
        scaleAnimIn.setDuration(200);

        PropertyValuesHolder scaleHolderX5 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1.1f);
        PropertyValuesHolder scaleHolderY5 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1.1f);
        ObjectAnimator scaleAnimOut = ObjectAnimator.ofPropertyValuesHolder(view, scaleHolderX5, scaleHolderY5);
        scaleAnimOut.setDuration(250);

        PropertyValuesHolder scaleHolderX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f, 0.95f);
        PropertyValuesHolder scaleHolderY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f, 0.95f);
        ObjectAnimator scaleAnimIn2 = ObjectAnimator.ofPropertyValuesHolder(view, scaleHolderX2, scaleHolderY2);
        scaleAnimIn2.setDuration(160);

        PropertyValuesHolder scaleHolderX3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.95f, 1.02f);
        PropertyValuesHolder scaleHolderY3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.95f, 1.02f);
        ObjectAnimator scaleAnimOut3 = ObjectAnimator.ofPropertyValuesHolder(view, scaleHolderX3, scaleHolderY3);
        scaleAnimOut3.setDuration(130);

        PropertyValuesHolder scaleHolderX4 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.02f, 1f);
        PropertyValuesHolder scaleHolderY4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.02f, 1f);
        ObjectAnimator scaleAnimIn4 = ObjectAnimator.ofPropertyValuesHolder(view, scaleHolderX4, scaleHolderY4);
        scaleAnimIn4.setDuration(110);

        AnimatorSet scaleAnimSet = new AnimatorSet();
        scaleAnimSet.playSequentially(scaleAnimIn,scaleAnimOut,scaleAnimIn2,scaleAnimOut3,scaleAnimIn4);
        // Android applies a set's interpolator to each child, so every step eases on its own
        // rather than along one 850 ms curve.
        scaleAnimSet.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
        scaleAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
           public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel snaps back to scale 1; Android then also calls onAnimationEnd, which
                // resets again and closes frame detection.
                resetScale(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Each trace and detection call is wrapped so that a failure is reported
                    // through CommonUtils instead of breaking the listener and skipping
                    // resetScale.
                    Trace.beginSection("ScaleAnimSet_End");
                } catch(Exception e) {
                    CommonUtils.reportException(view.getContext(),null,"ScaleAnimSet_End traceBegin",e);
                }
                super.onAnimationEnd(animation);
                resetScale(view);
                try {
                    // Ends the frame detection started in onAnimationStart under the same tag.
                    DetectManager.getInstance().frameDetectEnd("trace_ViewScaleAnimHelperScaleAnimSet");
                    Trace.endSection();
                } catch(Exception e) {
                    CommonUtils.reportException(view.getContext(),null,"ScaleAnimSet_End traceEnd",e);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    Trace.beginSection("ScaleAnimSet_Start");
                    // Frame detection runs from here until onAnimationEnd, while the trace section
                    // opened above covers only this start callback.
                    DetectManager.getInstance().frameDetectBegin("trace_ViewScaleAnimHelperScaleAnimSet", true);
                } catch(Exception e) {
                    CommonUtils.reportException(view.getContext(),null,"ScaleAnimSet_Start traceBegin",e);
                }
                super.onAnimationStart(animation);
                try {
                    Trace.endSection();
                } catch(Exception e) {
                    CommonUtils.reportException(view.getContext(),null,"ScaleAnimSet_Start traceEnd",e);
                }
            }
        });

        return scaleAnimSet;
    }

    /**
     * A null view is ignored; otherwise both axes go back to scale 1.
     */
    private static void resetScale(View view) {
        if (view == null) {
            return;
        }
        view.setScaleX(1);
        view.setScaleY(1);
    }
}
