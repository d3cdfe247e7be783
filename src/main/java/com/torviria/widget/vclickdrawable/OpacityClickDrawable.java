/*
 * Draws a press highlight whose alpha fades in on press and out on release. pressDown records the
 * press time and starts an enter animator that drives the OPACITY property from 0 to the state's
 * maximum alpha. pressUp starts an exit animator back to 0, delayed so that a short tap still
 * shows. Each animation frame writes opacity and calls refreshDrawable, and draw or drawWithInsets
 * paints the bounds, as a rectangle or a built path, with that alpha. Durations and easing come
 * from customType, the per-direction durations and the optional interpolators, which must be set
 * before the press to take effect.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.PathHelper;

import java.util.ArrayList;

public class OpacityClickDrawable extends ClickDrawableBase {
    private static final PathInterpolator DEFAULT_ENTER_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private static final PathInterpolator DEFAULT_EXIT_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Integer property the ObjectAnimators drive, so each animated value lands in opacity and
     * triggers a redraw with the new alpha.
     */
    private static final AnimatableProperty<OpacityClickDrawable> OPACITY = new AnimatableProperty<OpacityClickDrawable>("opacity") {
        @Override
        public Integer get(OpacityClickDrawable drawable) {
            return Integer.valueOf(drawable.opacity);
        }

        @Override
        public void setValue(OpacityClickDrawable drawable, int opacity) {
            drawable.opacity = opacity;
            drawable.invalidateOpacity();
        }
    };
    private PathInterpolator enterInterpolator;
    private PathInterpolator exitInterpolator;
    /**
     * Current highlight alpha, from 0 up to state.getMaxAlpha(); it is written only by the
     * animators through OPACITY.
     */
    private int opacity = 0;
    private int enterDuration = 0;
    private int exitDuration = 0;
    private int customType = 0;
    private PathHelper pathHelper = new PathHelper();
    /**
     * Animators started by this drawable that may still be running; a new press cancels them all,
     * and finished ones are pruned on each draw.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Attached only to exit animators, so exitFinished is set when a fade-out ends, and also when
     * it is cancelled or ended early, because Animator still calls onAnimationEnd in those cases.
     */
    private final AnimatorListenerAdapter animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            ((ClickDrawableBase) OpacityClickDrawable.this).exitFinished = true;
            OpacityClickDrawable.this.removeFinishedAnimators();
        }
    };

    public OpacityClickDrawable(ClickDrawableState clickDrawableState, boolean isForegroundDrawable) {
        super(clickDrawableState);
    }

    private void startEnterAnimation() {
        // A new press first cancels any fade-out still running, so two animators never write
        // opacity at the same time; the fade-in then restarts from 0.
        for (int i = 0; i < this.animators.size(); i++) {
            this.animators.get(i).cancel();
        }
        this.animators.clear();
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OPACITY, 0, state.getMaxAlpha());
        configureAnimator(animator, this.customType, this.enterDuration, this.enterInterpolator, true);
        animator.start();
        this.animators.add(animator);
    }

    private void startExitAnimation() {
        // The exit animation starts from full alpha rather than from the current opacity, so a
        // release during a fade-in jumps to the maximum before fading out.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OPACITY, state.getMaxAlpha(), 0);
        configureAnimator(animator, this.customType, this.exitDuration, this.exitInterpolator, false);
        animator.addListener(this.animatorEndListener);
        // Example: pressed at 1000 ms and released at 1040 ms gives a delay of 60 ms; a release at
        // 1150 ms gives no delay.
        animator.setStartDelay(getEnterDelay());
        animator.start();
        this.animators.add(animator);
    }

    private void refreshState() {
        refreshDrawable();
    }

    // Keeps the pressed state visible for at least 100 ms before fading out.
    private long getEnterDelay() {
        long diff = AnimationUtils.currentAnimationTimeMillis() - pressTime;
        if (diff > 0 && diff < 100) {
            return 100 - diff;
        }
        return 0L;
    }

    private void drawRectOpacity(Canvas canvas, Paint p) {
        // Sets the alpha on the caller's Paint, so that Paint keeps this alpha after the draw.
        p.setAlpha(this.opacity);
        canvas.drawRect(state.getBounds(), p);
    }

    private void drawPathOpacity(Canvas canvas, Paint p, int pathType, boolean leftTopHasCornerRadius, boolean rightTopHasCornerRadius, boolean rightBottomHasCornerRadius, boolean leftBottomHasCornerRadius) {
        p.setAlpha(this.opacity);
        canvas.drawPath(this.pathHelper.buildPath(pathType, state.getBounds().left, state.getBounds().top, state.getBounds().right, state.getBounds().bottom, leftTopHasCornerRadius, rightTopHasCornerRadius, rightBottomHasCornerRadius, leftBottomHasCornerRadius), p);
    }

    private void invalidateOpacity() {
        refreshDrawable();
    }

    /**
     * Walks backwards so that removing an entry does not shift the indices still to be visited; an
     * animator counts as finished once isStarted() is false.
     */
    private void removeFinishedAnimators() {
        if (!this.animators.isEmpty()) {
            for (int i = this.animators.size() - 1; i >= 0; i--) {
                if (!this.animators.get(i).isStarted()) {
                    this.animators.remove(i);
                }
            }
        }
    }

    /**
     * The mode flag marks the enter direction: 60 ms to fade in and 300 ms to fade out.
     */
    private void setAnimationDuration(ObjectAnimator animator, boolean mode) {
        if (mode) {
            animator.setDuration(60L);
        } else {
            animator.setDuration(300L);
        }
    }

    private void configureAnimator(ObjectAnimator animator, int animatorType, int duration, PathInterpolator interpolator, boolean mode) {
        LogUtils2.i("VivoSelectorOpacity", "customType = " + animatorType + ";customDuration = " + duration + ";mode = " + mode);
        // A positive customType takes priority over the duration setters: 1 gives the 60/300 ms
        // defaults, 2 gives 150 ms both ways, and any other positive value only logs, so the
        // animator keeps its own default duration. Otherwise a positive duration is used, or else
        // the defaults.
        if (animatorType > 0) {
            if (animatorType != 1) {
                if (animatorType == 2) {
                    animator.setDuration(150L);
                } else {
                    LogUtils2.i("VivoSelectorOpacity", "模块type传参错误");
                }
            } else {
                setAnimationDuration(animator, mode);
            }
        } else if (duration > 0) {
            animator.setDuration(duration);
        } else {
            setAnimationDuration(animator, mode);
        }
        // A custom interpolator for the direction wins; otherwise the default interpolator for
        // that direction is used.
        if (interpolator != null) {
            LogUtils2.i("VivoSelectorOpacity", "customInterpolator");
            animator.setInterpolator(interpolator);
        } else if (mode) {
            animator.setInterpolator(DEFAULT_ENTER_INTERPOLATOR);
        } else {
            animator.setInterpolator(DEFAULT_EXIT_INTERPOLATOR);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint p) {
        // Pruning happens on each draw because frames keep coming while the animators run.
        removeFinishedAnimators();
        drawRectOpacity(canvas, p);
    }

    @Override
    public void drawWithInsets(Canvas canvas, Paint p, int pathType, boolean leftTopHasCornerRadius, boolean rightTopHasCornerRadius, boolean rightBottomHasCornerRadius, boolean leftBottomHasCornerRadius) {
        removeFinishedAnimators();
        drawPathOpacity(canvas, p, pathType, leftTopHasCornerRadius, rightTopHasCornerRadius, rightBottomHasCornerRadius, leftBottomHasCornerRadius);
    }

    @Override
    public void cancelAnimations() {
        // end() rather than cancel() jumps each animator to its final value, so opacity is left at
        // the maximum or at 0, and any exit listener still sets exitFinished.
        for (int i = 0; i < this.animators.size(); i++) {
            this.animators.get(i).end();
        }
        this.animators.clear();
    }

    @Override
    protected void onStateReset() {
        refreshState();
    }

    public void pressDown() {
        // pressTime has to be stored before the animation starts, because getEnterDelay measures
        // the later release against it.
        pressTime = AnimationUtils.currentAnimationTimeMillis();
        startEnterAnimation();
    }

    public void pressUp() {
        startExitAnimation();
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setEnterDuration(int enterDuration) {
        this.enterDuration = enterDuration;
    }

    public void setEnterInterpolator(PathInterpolator customEnterInterpolator) {
        this.enterInterpolator = customEnterInterpolator;
    }

    public void setExitDuration(int exitDuration) {
        this.exitDuration = exitDuration;
    }

    public void setExitInterpolator(PathInterpolator customExitInterpolator) {
        this.exitInterpolator = customExitInterpolator;
    }
}
