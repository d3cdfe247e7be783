/*
 * Attaches badge drawables to anchor views and removes them again, with an optional scale or fade
 * animation. A view keeps at most one badge per gravity, recorded as a view tag whose id comes
 * from getBadgeTagId: getBadgeDrawable reads that tag, attachBadgeDrawable writes it and
 * detachBadgeDrawable clears it. Attaching runs later on the view's message queue. It detaches any
 * old badge, sizes the new one, draws it as a foreground or in the anchor's overlay, registers
 * layout and focus listeners, then runs the appear animation. disappearWithListener runs the
 * reverse animation and detaches the badge when that animation ends or is cancelled.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import android.view.animation.PathInterpolator;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ViewUtils;

public class BadgeUtils {
    private static final Interpolator EASE_IN_OUT_INTERPOLATOR;
    private static final Interpolator EASE_INTERPOLATOR;
    public static final boolean DEBUG = false;

    static {
        // Cubic Bézier curves: the first serves animType 2 and any other value, the second only
        // animType 1.
        EASE_IN_OUT_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        EASE_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    }


    /**
     * Maps badgeType 10, 11, 1 and 0 to their enum constants and any other value to DEFAULT for
     * construction, but stores the raw int through setBadgeType. A badge created with 5 is
     * therefore styled as DEFAULT yet keeps 5 as its type.
     */
    @SuppressLint("RestrictedApi")
    public static BadgeDrawable create(Context context, int badgeType) {
        BadgeType badgeType2;
        if (badgeType == 10) {
            badgeType2 = BadgeType.TYPE_10;
        } else if (badgeType == 11) {
            badgeType2 = BadgeType.TYPE_11;
        } else if (badgeType == 1) {
            badgeType2 = BadgeType.TYPE_1;
        } else if (badgeType == 0) {
            badgeType2 = BadgeType.TYPE_0;
        } else {
            badgeType2 = BadgeType.DEFAULT;
        }
        BadgeDrawable badgeDrawable = BadgeDrawable.create(context, badgeType2);
        badgeDrawable.setBadgeType(badgeType);
        return badgeDrawable;
    }


    /**
     * Returns the badge stored on view under the tag for gravity, or null when nothing is attached
     * there or the tag holds another kind of object.
     */
    public static BadgeDrawable getBadgeDrawable(int gravity, View view) {
        Object tag = ViewUtils.getTag(view, getBadgeTagId(gravity));
        if (tag instanceof BadgeDrawable) {
            return (BadgeDrawable) tag;
        }
        return null;
    }


    /**
     * Offsets are applied at once, before the deferred attach; nothing happens when view is null,
     * and no animation listener is passed on.
     */
    public static void attachBadgeWithOffsets(final BadgeDrawable oldBadge,final BadgeDrawable badge,final View view,final ViewGroup parentView,final int animType) {
        if (view == null) {
            return;
        }
        applyBadgeOffsets(badge, view.getResources());
        attachBadgeDrawable(oldBadge, badge, view, parentView, animType, null);
    }


    /**
     * The horizontal offset is always the negated dimension, so a 4px HORIZONTAL_OFFSET yields -4.
     * The vertical offset is zeroed for the two gravities that getBadgeTagId maps to the center
     * tags, and set to VERTICAL_OFFSET for every other gravity.
     */
    public static void applyBadgeOffsets(BadgeDrawable badgeDrawable, Resources resources) {
        int gravity = badgeDrawable.getGravity();
        badgeDrawable.setHorizontalOffset(-resources.getDimensionPixelOffset(BadgeDimens.HORIZONTAL_OFFSET));
        if (gravity == 8388629 || gravity == 8388627) {
            badgeDrawable.setOffsetY(0);
        } else {
            badgeDrawable.setOffsetY(resources.getDimensionPixelOffset(BadgeDimens.VERTICAL_OFFSET));
        }
    }


    /**
     * Posting defers the work to the anchor's message queue, so the caller returns at once and the
     * drawing rect read later reflects the view's layout at that time. Nothing is posted when
     * anchorView is null.
     */
    public static void attachBadgeDrawable(final BadgeDrawable oldBadge, final BadgeDrawable newBadge, final View anchorView, final ViewGroup parentView, final int animType, final AnimatorListenerAdapter animatorListener) {
        if (anchorView == null) {
            return;
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // Detaching the old badge first clears its gravity tag, so a replacement at the
                // same gravity passes the check below. If a different badge still holds that
                // gravity, the new one is dropped with only a log line.
                BadgeUtils.detachBadgeDrawable(oldBadge, anchorView);
                if (getBadgeDrawable(newBadge.getGravity(), anchorView) != null) {
                    LogUtils2.d("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
                    return;
                }
                // Bounds are set before the drawable is added, so its first draw uses the anchor's
                // current size.
                updateBadgeBounds(newBadge, anchorView, parentView);
                // A badge with a foreground view replaces that view's foreground; otherwise it is
                // drawn in the anchor's overlay, and detachBadgeDrawable undoes whichever path was
                // taken.
                if (newBadge.getForegroundView() != null) {
                    newBadge.getForegroundView().setForeground(newBadge);
                } else {
                    anchorView.getOverlay().add(newBadge);
                }
                addListeners(newBadge, anchorView, parentView);
                // From this point getBadgeDrawable reports the badge for its gravity.
                setBadgeTag(newBadge, anchorView);
                runAppearAnimation(anchorView, newBadge, animatorListener, animType);
                // This replaces any accessibility delegate already set on the anchor.
                if (newBadge != null && newBadge.isAccessibilityEnabled()) {
                    anchorView.setAccessibilityDelegate(new BadgeAccessibilityDelegate(newBadge));
                }
            }
        });
    }

    /**
     * Starts from the anchor's drawing rect, which is sized to the view and shifted by its scroll,
     * then lets the badge adjust itself against the anchor and its parent.
     */
    private static void updateBadgeBounds(BadgeDrawable badgeDrawable, View view, ViewGroup parentView) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        badgeDrawable.setBounds(rect);
        badgeDrawable.updateBounds(view, parentView);
    }

    /**
     * Runs the disappear animation with no caller listener; the badge is still detached when it
     * ends.
     */
    public static void disappear(BadgeDrawable badgeDrawable, View view, int animType) {
        disappearWithListener(badgeDrawable, view, animType, null);
    }

    /**
     * The wrapper detaches the badge on both end and cancel, so an interrupted disappear still
     * removes it. The caller's listener hears of each event after the detach.
     */
    public static void disappearWithListener(final BadgeDrawable badgeDrawable, final View anchor, final int animType, final AnimatorListenerAdapter listener) {
        runDisappearAnimation(anchor, badgeDrawable, animType, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                Animator.AnimatorListener animatorListener = listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                detachBadgeDrawable(badgeDrawable, anchor);
                Animator.AnimatorListener animatorListener = listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animation);
                }
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                detachBadgeDrawable(badgeDrawable, anchor);
                Animator.AnimatorListener animatorListener = listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
                BadgeDrawable badgeDrawable2 = badgeDrawable;
                if (badgeDrawable2 != null && badgeDrawable2.isAccessibilityEnabled()) {
                    anchor.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
                }
            }
        });
    }

    /**
     * The badge's appear animator is reused across calls; it is created on first use and stored
     * back on the badge. animType 1 runs 250 ms and scales from 0 to 1 at full alpha, and 2 runs
     * 200 ms and fades in at full scale. Any other value takes 0 ms and still passes through the
     * start, update and end callbacks.
     */
    private static void runAppearAnimation(View view, BadgeDrawable badgeDrawable, AnimatorListenerAdapter listener, final int animType) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        ValueAnimator disAnimator = badgeDrawable.getDisappearAnimator();
        ValueAnimator badgeAnimator = badgeDrawable.getAppearAnimator();
        if (badgeAnimator == null) {
            badgeAnimator = new ValueAnimator();
            badgeDrawable.setAppearAnimator(badgeAnimator);
        }
        final BadgeDrawable badgeDrawable2 = badgeDrawable;
        badgeDrawable2.setAnimating(true);
        if (animType == 1) {
            badgeAnimator.setDuration(250L);
            badgeAnimator.setInterpolator(EASE_INTERPOLATOR);
        } else if (animType == 2) {
            badgeAnimator.setDuration(200L);
            badgeAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
        } else {
            badgeAnimator.setDuration(0L);
            badgeAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
        }
        // Clearing the old listeners keeps callbacks from earlier attaches from stacking up on the
        // reused animator.
        badgeAnimator.removeAllUpdateListeners();
        badgeAnimator.removeAllListeners();
        final AnimatorListenerAdapter animatorListener = listener;
        badgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both values are read on every frame, but only one is applied, chosen by
                // animType.
                float alpha = ((Float) animation.getAnimatedValue("alpha")).floatValue();
                float scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
                if (animType == 1) {
                    badgeDrawable2.setScale(scale);
                } else {
                    badgeDrawable2.setAnimatedAlpha(alpha);
                }
            }
        });
        badgeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animation);
                }
            }


            @Override
            public void onAnimationStart(Animator animation) {
                // Starting values are set here, so the property not being animated sits at 1 and
                // the animated one at 0 before the first frame.
                if (animType == 1) {
                    badgeDrawable2.setAnimatedAlpha(1.0f);
                    badgeDrawable2.setScale(0.0f);
                } else {
                    badgeDrawable2.setScale(1.0f);
                    badgeDrawable2.setAnimatedAlpha(0.0f);
                }
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
        // Listeners are removed before cancel because cancel fires onAnimationCancel and
        // onAnimationEnd. The disappear wrapper would answer those by detaching the badge just
        // attached.
        if (disAnimator != null && disAnimator.isRunning()) {
            disAnimator.removeAllListeners();
            disAnimator.cancel();
        }
        badgeAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scale", 0.0f, 1.0f));
        badgeAnimator.start();
    }

    /**
     * Mirrors runAppearAnimation with the badge's disappear animator and values running from 1 to
     * 0, using the same durations and interpolators for each animType.
     */
    private static void runDisappearAnimation(final View view, BadgeDrawable badgeDrawable, final int animType, AnimatorListenerAdapter listener) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        ValueAnimator disappearAnimator = badgeDrawable.getDisappearAnimator();
        ValueAnimator mysdkEnterAnimator = badgeDrawable.getAppearAnimator();
        if (disappearAnimator == null) {
            disappearAnimator = new ValueAnimator();
            badgeDrawable.setDisappearAnimator(disappearAnimator);
        }
        badgeDrawable.setAnimating(true);
        if (animType == 1) {
            disappearAnimator.setDuration(250L);
            disappearAnimator.setInterpolator(EASE_INTERPOLATOR);
        } else if (animType == 2) {
            disappearAnimator.setDuration(200L);
            disappearAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
        } else {
            disappearAnimator.setDuration(0L);
            disappearAnimator.setInterpolator(EASE_IN_OUT_INTERPOLATOR);
        }
        final BadgeDrawable badgeDrawable2 = badgeDrawable;
        disappearAnimator.removeAllUpdateListeners();
        disappearAnimator.removeAllListeners();
        // Without animation the listener is notified right away.
        if (animType == 0) {
            // In this branch no listeners are added and the animator is never started, so a
            // running appear animation is left going.
            listener.onAnimationStart(disappearAnimator);
            listener.onAnimationEnd(disappearAnimator);
            return;
        }
        disappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = ((Float) animation.getAnimatedValue("alpha")).floatValue();
                float scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
                if (animType == 1) {
                    badgeDrawable2.setScale(scale);
                } else {
                    badgeDrawable2.setAnimatedAlpha(alpha);
                }
            }
        });
        final AnimatorListenerAdapter animatorListener = listener;
        disappearAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (animType == 1) {
                    badgeDrawable2.setAnimatedAlpha(1.0f);
                    badgeDrawable2.setScale(0.0f);
                } else {
                    badgeDrawable2.setScale(1.0f);
                    badgeDrawable2.setAnimatedAlpha(0.0f);
                }
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animation);
                }
            }


            // Scale or alpha is reset to 1 before the caller's listener detaches the badge, so the
            // drawable is fully visible when reused.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animType == 1) {
                    badgeDrawable2.setScale(1.0f);
                } else {
                    badgeDrawable2.setAnimatedAlpha(1.0f);
                }
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }
        });
        // The appear animator is cancelled with its listeners in place, so the caller's appear
        // listener still receives cancel and end.
        if (mysdkEnterAnimator != null && mysdkEnterAnimator.isRunning()) {
            mysdkEnterAnimator.cancel();
        }
        disappearAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scale", 1.0f, 0.0f));
        disappearAnimator.start();
    }

    private static void setBadgeTag(BadgeDrawable badgeDrawable, View view) {
        int tagId = getBadgeTagId(badgeDrawable.getGravity());
        ViewUtils.setTag(view, tagId, badgeDrawable);
    }

    private static void clearBadgeTag(BadgeDrawable badgeDrawable, View view) {
        int tagId = getBadgeTagId(badgeDrawable.getGravity());
        ViewUtils.setTag(view, tagId, null);
    }

    // Maps a badge gravity to the view tag id under which that badge is stored.
    private static int getBadgeTagId(int gravity) {
        // Gravities outside the six listed values all share TAG_DEFAULT, so a view holds only one
        // such badge at a time.
        return gravity == 8388661 ? BadgeIds.TAG_TOP_END : gravity == 8388659 ? BadgeIds.TAG_TOP_START : gravity == 8388629 ? BadgeIds.TAG_CENTER_END : gravity == 8388627 ? BadgeIds.TAG_CENTER_START : gravity == 8388693 ? BadgeIds.TAG_BOTTOM_END : gravity == 8388691 ? BadgeIds.TAG_BOTTOM_START : BadgeIds.TAG_DEFAULT;
    }

    /**
     * Reverses the steps of attachBadgeDrawable: listeners, tag, drawing target and anchor. It
     * then zeroes offsetX and offsetY, and does nothing for a null badge or view.
     */
    private static void detachBadgeDrawable(BadgeDrawable badgeDrawable, View view) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        view.getViewTreeObserver().removeOnWindowFocusChangeListener(badgeDrawable);
        // The layout listener is stored once per view, not per gravity, so detaching any badge
        // removes whichever badge's listener is registered.
        removeLayoutChangeListener(view);
        clearBadgeTag(badgeDrawable, view);
        if (badgeDrawable.getForegroundView() != null) {
            badgeDrawable.getForegroundView().setForeground(null);
        } else {
            view.getOverlay().remove(badgeDrawable);
        }
        badgeDrawable.clearAnchor();
        resetBadgeOffsets(badgeDrawable);
    }

    private static void resetBadgeOffsets(BadgeDrawable badgeDrawable) {
        badgeDrawable.setOffsetX(0);
        badgeDrawable.setOffsetY(0);
    }

    /**
     * The badge itself serves as the layout and window focus listener. While the layout listener
     * tag holds one, later badges on the same view register neither listener.
     */
    private static void addListeners(BadgeDrawable badgeDrawable, View view, ViewGroup container) {
        int tagId = BadgeIds.TAG_LAYOUT_LISTENER;
        Object oldListener = ViewUtils.getTag(view, tagId);
        if (oldListener instanceof View.OnLayoutChangeListener) {
            return;
        }
        ViewUtils.setTag(view, tagId, badgeDrawable);
        view.addOnLayoutChangeListener(badgeDrawable);
        view.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
    }

    /**
     * The listener to remove is found through the tag, not a badge argument. Clearing the tag lets
     * the next addListeners call register again.
     */
    private static void removeLayoutChangeListener(View view) {
        int tagId = BadgeIds.TAG_LAYOUT_LISTENER;
        Object oldListener = ViewUtils.getTag(view, tagId);
        if (!(oldListener instanceof View.OnLayoutChangeListener)) {
            return;
        }
        ViewUtils.setTag(view, tagId, null);
        view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) oldListener);
    }
}
