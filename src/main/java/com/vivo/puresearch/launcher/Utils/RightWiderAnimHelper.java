/*
 * Animates a pair of widget icons on either the voice side or the scan side. One is a large icon
 * container that grows and fades in and then plays a frame-by-frame flow image. The other is a
 * small ImageView that takes its place when the large one shrinks away. startAnim looks up the
 * three views for the chosen side and will not start while either stored AnimatorSet is running.
 * It then builds the hide set from getHideAnim, or the show set from getShowAnim followed by the
 * flow frames, and their listeners restore visibility and report elapsed time through
 * DurationCallback. The static helpers read or reset the same views by visibility, where state 1
 * means idle and 2 means the small icon is showing.
 */
package com.vivo.puresearch.launcher.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.font.RecolorManager;
import android.view.animation.PathInterpolator;
import com.vivo.android.base.log.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import widget.OriginOsWidgetStyle;

public class RightWiderAnimHelper {
    /**
     * Set in the start listeners of the hide and show sets and read in their end listeners to work
     * out the duration passed to DurationCallback; there is one pair per instance, and startAnim
     * refusing to start while a set runs keeps a second run from overwriting them.
     */
    private long hideStartTime;
    private long showStartTime;
    /**
     * Receives the elapsedRealtime milliseconds between a set's start listener and its end
     * listener.
     */
    public interface DurationCallback {
        void onElapsed(long duration);
    }

    /**
     * Kept per instance so that isAnimating and startAnim can tell whether an earlier hide or show
     * run is still going; each start replaces the set rather than reusing it.
     */
    private AnimatorSet hideAnimSet = null;
    private AnimatorSet showAnimSet = null;

    /**
     * Chooses the small icon's bitmap and returns a set that fades the big view from alpha 1 to 0
     * over 250 ms while shrinking its FrameLayout size from iconWidth x iconHeight to 0 over 350
     * ms; it returns null when a view is null or anything throws. On a white background the light
     * bitmap is used unless isLauncherOs2Style is set, and otherwise
     * RecolorManager.isBlackShadowStyle(lightPlan) decides between the two bitmaps.
     */
    public static Animator getHideAnim(ImageView smallView, View bigView, boolean isWhiteBg, boolean isLauncherOs2Style, String lightPlan, Bitmap bitmap, Bitmap lightBitmap, int iconWidth, int iconHeight) {
        try {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            if (smallView == null || bigView == null) {
                LogUtils.e("RightWiderAnimHelper", "view null");
                return null;
            }
            LogUtils.d("RightWiderAnimHelper", "bigIconWidth:" + bigView.getMeasuredWidth() + " bigIconHeight:" + bigView.getMeasuredHeight());
            if (smallView.getContext() != null) {
                if (isWhiteBg) {
                    if (!isLauncherOs2Style) {
                        bitmap = lightBitmap;
                    }
                } else {
                    bitmap = RecolorManager.isBlackShadowStyle(lightPlan) ? lightBitmap : bitmap;
                }
                smallView.setImageBitmap(bitmap);
            }
            ValueAnimator mAlphaAnim = ValueAnimator.ofFloat(1.0F, 0.0F);
            mAlphaAnim.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            mAlphaAnim.setDuration(250L);
            mAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float ratio = (float) (animation.getAnimatedValue());
                        bigView.setAlpha(ratio);
                        LogUtils.d("RightWiderAnimHelper", "show alphaAnim:" + ratio);
                    } catch (Exception e) {
                       LogUtils.e("RightWiderAnimHelper", "onAnimationUpdate:", e);
                    }
                }
            });
            ValueAnimator mSizeAnim = ValueAnimator.ofFloat(1.0F, 0.0F);
            mSizeAnim.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            mSizeAnim.setDuration(350L);
            mSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float ratio = (float) (animation.getAnimatedValue());
                        if(bigView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bigView.getLayoutParams();
                            lp.width = (int)(iconWidth * ratio);
                            lp.height = (int)(iconHeight * ratio);
                            // Swaps the icons once the shrinking width reaches 5 px or less, for
                            // example iconWidth 120 at ratio 0.04 gives 4 px; later frames repeat
                            // the same visibility calls, and resizing only happens when the params
                            // are FrameLayout.LayoutParams.
                            if (lp.width <= 5) {
                                bigView.setVisibility(View.GONE);
                                smallView.setVisibility(View.VISIBLE);
                            }
                            bigView.setLayoutParams(lp);
                            LogUtils.d("RightWiderAnimHelper", "show  size1:" + ratio);
                        }
                    } catch (Exception e) {
                        LogUtils.e("RightWiderAnimHelper", "onAnimationUpdate:", e);
                    }
                }
            });
            mAnimatorSet.playTogether(mAlphaAnim, mSizeAnim);

            return mAnimatorSet;
        } catch (Exception e) {
            LogUtils.e("RightWiderAnimHelper","getHideAnim error", e);
        }
        return null;
    }

    /**
     * Returns a set that fades the big view from 0 to 1 over 250 ms while growing its size from
     * half to full over 350 ms, so the whole set takes 350 ms; for example iconWidth 100 starts at
     * 50 px and ends at 100. Visibility is left to the caller's listeners, and the method returns
     * null on a null view or an exception.
     */
    public static Animator getShowAnim(ImageView smallView, View bigView, int flowCount, boolean isWhiteBg, boolean isWhiteLauncherStyle, String lightPlan, int iconWidth, int iconHeight) {
        try {
            LogUtils.i("RightWiderAnimHelper", "getShowAnim isWhiteBg " + isWhiteBg + " type:" + flowCount);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            if (smallView == null || bigView == null) {
                LogUtils.e("RightWiderAnimHelper", "view null");
                return null;
            }

            ValueAnimator mAlphaAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
            mAlphaAnim.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            mAlphaAnim.setDuration(250L);
            mAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float ratio = (float) (animation.getAnimatedValue());
                        bigView.setAlpha(ratio);
                        LogUtils.d("RightWiderAnimHelper", "show alphaAnim:" + ratio);
                    } catch (Exception e) {
                        LogUtils.e("RightWiderAnimHelper", "onAnimationUpdate:", e);
                    }
                }
            });
            ValueAnimator mSizeAnim = ValueAnimator.ofFloat(0.5F, 1F);
            mSizeAnim.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            mSizeAnim.setDuration(350L);
            mSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float ratio = (float) (animation.getAnimatedValue());
                        if(bigView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bigView.getLayoutParams();
                            lp.width = (int)(iconWidth * ratio);
                            lp.height = (int)(iconHeight * ratio);
                            bigView.setLayoutParams(lp);
                            LogUtils.d("RightWiderAnimHelper", "show  size1:" + ratio);
                        }
                    } catch (Exception e) {
                        LogUtils.e("RightWiderAnimHelper", "onAnimationUpdate:", e);
                    }
                }
            });

            mAnimatorSet.playTogether(mAlphaAnim, mSizeAnim);

            return mAnimatorSet;
        } catch (Exception e) {
            LogUtils.e("RightWiderAnimHelper","getShowAnim error", e);
        }
        return null;
    }


    /**
     * Classifies a side by visibility: 2 when the small icon is VISIBLE, and 1 in every other
     * case, including a null root, a visible big container, or neither view found or visible; left
     * picks the voice ids and otherwise the scan ids are used.
     */
    public static int getWiderState(View view, boolean left) {
        if (view == null) {
            return 1;
        }
        View smallView = left ? view.findViewById(R.id.voice_wider_icon_small_icon) : view.findViewById(R.id.scan_wider_icon_small_icon);
        View bigView = left ? view.findViewById(R.id.voice_wider_big_icon_container) : view.findViewById(R.id.scan_wider_big_icon_container);

        if (smallView != null && smallView.getVisibility() == View.VISIBLE) {
            return 2;
        } else if(bigView != null && bigView.getVisibility()  == View.VISIBLE) {
            return 1;
        }
        return 1;
    }

    /**
     * True for state 1, which also covers a null root or views that are missing.
     */
    public static boolean isIdleState(View view, boolean left) {
        int state = getWiderState(view, left);
        boolean result = state == 1;
        return result;
    }

    /**
     * True only while the side's small icon is VISIBLE.
     */
    public static boolean isSmallShown(View view, boolean left) {
        int state = getWiderState(view, left);
        return state == 2;
    }

    /**
     * Returns a side to its resting layout: the small icon and flow image become GONE, and the big
     * container goes back to WRAP_CONTENT size at full alpha and VISIBLE, undoing the size and
     * alpha that getShowAnim and getHideAnim write; a null view is skipped.
     */
    public static void resetIcons(View smallView, View bigView, View flowView) {
        if (smallView != null) {
            smallView.setAlpha(1f);
            smallView.setVisibility(View.GONE);
        }
        if (flowView != null) {
            flowView.setVisibility(View.GONE);
        }
        if (bigView != null) {
            if(bigView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bigView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bigView.setLayoutParams(lp);
            }
            bigView.setAlpha(1f);
            bigView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the small icon VISIBLE at full alpha and hides the big container, which is the state
     * after a hide run and the opposite of resetIcons.
     */
    private void restoreBigIcon(View smallView, View bigView) {
        if (smallView != null) {
            smallView.setVisibility(View.VISIBLE);
            smallView.setAlpha(1f);
        }
        if (bigView != null) {
            bigView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the voice or scan ids by leftSide and applies resetIcons to them; views that are not
     * found reach resetIcons as null and are skipped.
     */
    public static void resetWiderViews(View allView, boolean leftSide) {
        if (allView == null) {
            return;
        }
        ImageView flowView;
        ImageView smallView;
        View bigView;
        if (leftSide) {
            smallView = (ImageView) allView.findViewById(R.id.voice_wider_icon_small_icon);
            bigView = allView.findViewById(R.id.voice_wider_big_icon_container);
            flowView = (ImageView) allView.findViewById(R.id.search_voice_wider_flow);
        } else {
            smallView = (ImageView) allView.findViewById(R.id.scan_wider_icon_small_icon);
            bigView = allView.findViewById(R.id.scan_wider_big_icon_container);
            flowView = (ImageView) allView.findViewById(R.id.search_scan_wider_flow);
        }
        resetIcons(smallView, bigView, flowView);
    }



    /**
     * True while either stored set is running; sets that were never created count as idle.
     */
    public boolean isAnimating() {
        if (hideAnimSet != null && hideAnimSet.isRunning()) {
            PureSearchLog.logInfo("RightWiderAnimHelper", "isShowWiderAnim mInActiveAnim isRunning ");
            return true;
        }
        if (showAnimSet != null && showAnimSet.isRunning()) {
            PureSearchLog.logInfo("RightWiderAnimHelper", "isShowWiderAnim mOnActiveAnim isRunning ");
            return true;
        }
        return false;
    }


    /**
     * Runs the hide animation when isLeftShow is true and the show animation otherwise, on the
     * side chosen by left; it returns without doing anything while either stored set is running or
     * when any of the three views is missing.
     */
    public void startAnim(boolean isLandscape, View view, boolean left, int flowCount, final DurationCallback callback, boolean isWhiteBg, OriginOsWidgetStyle style,
                          boolean isLauncherOs2Style, String lightPlan, final long startTs, Bitmap bitmap, Bitmap lightBitmap, boolean fromRight, boolean isLeftShow, int iconWidth, int iconHeight, boolean isOsLauncher) {
        PureSearchLog.logInfo("RightWiderAnimHelper", "start left = " + left + " hasDouble = " + isLandscape + " isWhiteBg = " + isWhiteBg + ", isRightFunction = " + fromRight + " , this=" + this);
        try {
            // A second run would replace the stored set and start time that the running listeners
            // and isAnimating depend on.
            if (hideAnimSet != null && hideAnimSet.isRunning()) {
                PureSearchLog.logInfo("RightWiderAnimHelper", "wider icon start mLeftAnim isRunning ");
                return;
            }
            if (showAnimSet != null && showAnimSet.isRunning()) {
                PureSearchLog.logInfo("RightWiderAnimHelper", "wider icon start mRightAnim isRunning ");
                return;
            }
            final ImageView smallView;
            ImageView tempSmall;
            final View bigView;
            final ImageView flowView;
            if (left) {
                tempSmall = (ImageView) view.findViewById(R.id.voice_wider_icon_small_icon);
                smallView = tempSmall;
                bigView = view.findViewById(R.id.voice_wider_big_icon_container);
                flowView = (ImageView) view.findViewById(R.id.search_voice_wider_flow);
            } else {
                tempSmall = (ImageView) view.findViewById(R.id.scan_wider_icon_small_icon);
                smallView = tempSmall;
                bigView = view.findViewById(R.id.scan_wider_big_icon_container);
                flowView = (ImageView) view.findViewById(R.id.search_scan_wider_flow);
            }
            // All three views must exist; only the show path uses the flow view, but a missing
            // flow view also blocks the hide path.
            if (smallView == null || bigView == null || flowView == null) {
                PureSearchLog.logError("RightWiderAnimHelper", "askAiViewStatic null ");
                return;
            }
            PureSearchLog.logDebug("RightWiderAnimHelper", "smallView = " + smallView);
            PureSearchLog.logDebug("RightWiderAnimHelper", "bigView = " + bigView);
            PureSearchLog.logDebug("RightWiderAnimHelper", "flowView = " + flowView);

            if (isLeftShow) {
                Animator animator = getHideAnim(smallView, bigView, isWhiteBg, isLauncherOs2Style, lightPlan, bitmap, lightBitmap, iconWidth, iconHeight);
                if (null == animator) {
                    return;
                }
                // The hide animation is wrapped in a fresh outer set so that the listeners below
                // attach to hideAnimSet, which isAnimating checks.
                hideAnimSet = new AnimatorSet();
                hideAnimSet.removeAllListeners();
                hideAnimSet.playTogether(animator);
                hideAnimSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Cancel shows the small icon at once; Android's AnimatorSet.cancel then
                        // also calls onAnimationEnd, so the callback still fires with the time
                        // that has passed.
                        restoreBigIcon(smallView, bigView);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        long duration = SystemClock.elapsedRealtime() - hideStartTime;
                        if (callback != null) {
                            callback.onElapsed(duration);
                        }
                        restoreBigIcon(smallView, bigView);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        hideStartTime = SystemClock.elapsedRealtime();
                        // Kept INVISIBLE until the shrink in getHideAnim makes it VISIBLE at 5 px
                        // wide or less.
                        smallView.setVisibility(View.INVISIBLE);
                    }
                });
                hideAnimSet.start();
            } else {
                Animator animator = getShowAnim(smallView, bigView, flowCount, isWhiteBg, isLauncherOs2Style, lightPlan, iconWidth, iconHeight);
                if (null == animator) {
                    return;
                }
                // The flow image steps through drawables named by a prefix plus a frame number
                // from 1 to 38, for example wider_icon_flow12, or os1_wider_icon_flow12 when
                // isOsLauncher is set.
                int leftFrameStart = 1;
                int leftFrameEnd = 38;
                String leftName = isOsLauncher ? "os1_wider_icon_flow" : "wider_icon_flow";
                showAnimSet = new AnimatorSet();
                showAnimSet.removeAllListeners();
                // Because of the playSequentially call below, this 1500 ms stage starts after the
                // 350 ms show animation, so a full show run lasts about 1850 ms.
                ValueAnimator leftFrame = ValueAnimator.ofInt(leftFrameStart, leftFrameEnd);
                leftFrame.setDuration(1500);
                leftFrame.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The flow image becomes visible only when the frame stage begins, not
                        // during the grow-in.
                        flowView.setVisibility(View.VISIBLE);
                    }
                });
                // Frame-by-frame flow animation using numbered drawable resources
                leftFrame.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int value = (int) animation.getAnimatedValue();
                            int limiteValue = Math.min(value, leftFrameEnd);
                            String resName = leftName + limiteValue;
                            // getIdentifier returns 0 when no drawable has that name, and
                            // getDrawable then throws; the catch logs this and the view keeps its
                            // previous frame.
                            int resId = flowView.getContext().getResources().getIdentifier(resName, "drawable", flowView.getContext().getPackageName());
                            flowView.setImageDrawable(flowView.getContext().getDrawable(resId));
                        } catch (Exception e) {
                            PureSearchLog.logErrorWithException("RightWiderAnimHelper", "leftFrame", e);
                        }
                    }
                });
                showAnimSet.playSequentially(animator, leftFrame);
                showAnimSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Sets the starting visibility before the first frame: the big container
                        // is shown at the half size the size animation begins with, and the small
                        // icon is removed.
                        bigView.setVisibility(View.VISIBLE);
                        smallView.setVisibility(View.GONE);
                        showStartTime = SystemClock.elapsedRealtime();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // After a cancel the end listener also runs, so the callback still reports
                        // the elapsed time.
                        resetIcons(smallView, bigView, flowView);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After a show run ends or is cancelled, the layout is at rest: the big
                        // container is visible at WRAP_CONTENT size and the flow image is gone; a
                        // full run reports about 1850 ms.
                        resetIcons(smallView, bigView, flowView);
                        long duration = SystemClock.elapsedRealtime() - showStartTime;
                        if (callback != null) {
                            callback.onElapsed(duration);
                        }
                    }
                });
                showAnimSet.start();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("RightWiderAnimHelper", "initAnim", e);
            // Besides logging, the failure is reported through CommonUtils with the root view's
            // context.
            CommonUtils.reportException(view.getContext(), null, "AskAiAnimHelper initAnim", e);
        }
    }
}
