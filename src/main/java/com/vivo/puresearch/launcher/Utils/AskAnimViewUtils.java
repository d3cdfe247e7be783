/*
 * Builds the show and hide animators for the icon inside a LinearLayout container, and positions
 * that container in its FrameLayout parent. Both animator factories pick the icon image the same
 * way. They return null on a null view, a non-positive size base, a missing icon view or a setup
 * exception. Otherwise they hand back an unstarted AnimatorSet, so callers must null-check and
 * start it. All sizes derive from one value, with the icon width fixed at 2.45 times it.
 */
package com.vivo.puresearch.launcher.Utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.android.base.log.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;

import app.font.RecolorManager;
import android.view.animation.PathInterpolator;
import widget.OriginOsWidgetStyle;

/**
 * 问问动画相关工具类
 */
public class AskAnimViewUtils {

    /**
     * Returns a set that fades the icon from transparent to opaque over 250 ms while growing it
     * from half to full size over 350 ms.
     */
    public static Animator createShowAnimator(int height, LinearLayout view, boolean desktopEnv,
                                              boolean isInLiveService,
                                              int corner, boolean isWhiteIcon,
                                              boolean bgTransFromColorTheme,
                                              String bgTargetColor,
                                              Bitmap askAiAnimationFrameWhite,
                                              Bitmap askAiAnimationFrame_classic) {
        try {
            LogUtils.i("AskAnimViewUtils", "getShowAnim isWhiteBg " + isWhiteIcon + " type:" + corner);
            AnimatorSet showAnimSet = new AnimatorSet();

            if (view == null) {
                LogUtils.e("AskAnimViewUtils", "view null");
                return null;
            }

            // Rejecting zero or negative sizes here keeps the derived icon width and the scaled
            // layout params positive.
            if (height <= 0) {
                LogUtils.e("AskAnimViewUtils", "view width 0");
                return null;
            }

            // For example, height 40 gives a width base of 98; this value scales the width in the
            // size listener.
            int iconHeight = (int) (height * 2.45f);

            ImageView askAiIv = view.findViewById(R.id.search_ask_ai_anim_icon);

            // Corner type 5 uses the caller's bitmaps; every other type loads a drawable resource.
            // The classic bitmap is chosen when a white icon has bgTransFromColorTheme false, or
            // when a non-white icon's target color is a black-shadow style; otherwise the white
            // frame is used.
            if (corner == 5) {
                if (askAiIv != null && askAiIv.getContext() != null) {
                    if (isWhiteIcon ? !bgTransFromColorTheme : RecolorManager.isBlackShadowStyle(bgTargetColor)) {
                        askAiIv.setImageBitmap(askAiAnimationFrame_classic);
                    } else {
                        askAiIv.setImageBitmap(askAiAnimationFrameWhite);
                    }
                }
            } else {
                if (askAiIv != null && askAiIv.getContext() != null) {
                    int resId;
                    // This test is the negation of the corner-5 test, so the final drawable goes
                    // with the cases that get the white-frame bitmap there.
                    if (isWhiteIcon ? bgTransFromColorTheme : !RecolorManager.isBlackShadowStyle(bgTargetColor)) {
                        resId = R.drawable.ask_ai_anim_icon_final;
                    } else {
                        resId = R.drawable.ask_ai_anim_icon_white_bg;
                    }

                    askAiIv.setImageDrawable(askAiIv.getContext().getResources().getDrawable(resId));
                }
            }

            // The listeners below capture askAiIv, so this return keeps them from running against
            // a missing view. When the icon merely lacks a context, no image is set but the
            // animator is still built.
            if (askAiIv == null) {
                return null;
            }

            LogUtils.i("AskAnimViewUtils", "getShowAnim iconWidth:" + iconHeight + "  askAiIvHeight：" + height);
            // Alpha and size start together with different lengths, so the icon is fully opaque at
            // 250 ms and keeps growing until 350 ms.
            ValueAnimator showAlphaAnim = ValueAnimator.ofFloat(0, 1);
            showAlphaAnim.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
            showAlphaAnim.setDuration(250);
            showAlphaAnim.addUpdateListener(animation -> {
                try {
                    float value = (float) animation.getAnimatedValue();
                    askAiIv.setAlpha(value);
                    LogUtils.d("AskAnimViewUtils", "show alphaAnim:" + value);
                } catch (Exception e) {
                    LogUtils.e("AskAnimViewUtils", "onAnimationUpdate:", e);
                }
            });

            ValueAnimator showSizeAnim = ValueAnimator.ofFloat(0.5f, 1f);
            showSizeAnim.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
            showSizeAnim.setDuration(350);
            showSizeAnim.addUpdateListener(animation -> {
                try {
                    float value = (float) animation.getAnimatedValue();
                    // Size is driven only when the icon's params are LinearLayout params;
                    // otherwise just the alpha changes.
                    if (askAiIv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)askAiIv.getLayoutParams();
                        params.width = (int) (iconHeight * value);
                        params.height = (int) (height * value);
                        // The right margin shrinks as the icon grows. For height 40 at value 0.5,
                        // this gives width 49, height 20 and margin 10; at the end it is 98 by 40
                        // with margin 0.
                        params.rightMargin = (int) ((1 - value) * height / 2);
                        askAiIv.setLayoutParams(params);
                        LogUtils.d("AskAnimViewUtils", "show  size1:" + value);
                    }
                } catch (Exception e) {
                    LogUtils.e("AskAnimViewUtils", "onAnimationUpdate:", e);
                }
            });

            // The set's length is the longer child, 350 ms.
            showAnimSet.playTogether(showAlphaAnim, showSizeAnim);
            return showAnimSet;
        } catch (Exception e) {
            LogUtils.e("AskAnimViewUtils", "getShowAnim error", e);
        }
        return null;
    }

    /**
     * Mirrors createShowAnimator with moveWidth as the size base, but returns a set that collapses
     * the icon, hides the container and fades in staticView.
     */
    public static Animator createHideAnimator(int moveWidth, LinearLayout view, View staticView, boolean desktopEnv,
                                              boolean isInSmallWindow, int corner, boolean isWhiteIcon,
                                              boolean bgTransFromColorTheme,
                                              String bgTargetColor,
                                              Bitmap askAiAnimationFrameWhite,
                                              Bitmap askAiAnimationFrame_classic) {
        try {
            AnimatorSet hideAnimSet = new AnimatorSet();

            if (view == null) {
                LogUtils.e("AskAnimViewUtils", "view null");
                return null;
            }

            if (moveWidth <= 0) {
                LogUtils.e("AskAnimViewUtils", "view height 0");
                return null;
            }

            // For example, moveWidth 40 gives a width base of 98, the starting icon width in the
            // collapse.
            int iconHeight = (int) (moveWidth * 2.45f);

            ImageView askAiIv = view.findViewById(R.id.search_ask_ai_anim_icon);

            if (corner == 5) {
                if (askAiIv != null && askAiIv.getContext() != null) {
                    if (isWhiteIcon ? !bgTransFromColorTheme : RecolorManager.isBlackShadowStyle(bgTargetColor)) {
                        askAiIv.setImageBitmap(askAiAnimationFrame_classic);
                    } else {
                        askAiIv.setImageBitmap(askAiAnimationFrameWhite);
                    }
                }
            } else {
                if (askAiIv != null && askAiIv.getContext() != null) {
                    int resId;
                    if (isWhiteIcon ? bgTransFromColorTheme : !RecolorManager.isBlackShadowStyle(bgTargetColor)) {
                        resId = R.drawable.ask_ai_anim_icon_final;
                    } else {
                        resId = R.drawable.ask_ai_anim_icon_white_bg;
                    }

                    askAiIv.setImageDrawable(askAiIv.getContext().getResources().getDrawable(resId));
                }
            }

            if (askAiIv == null) {
                return null;
            }

            // This animator fades the icon's alpha from 1 to 0 over 250 ms; the size collapse is
            // done by hideAlphaAnim below over 350 ms.
            ValueAnimator hideSizeAnim = ValueAnimator.ofFloat(1, 0);
            hideSizeAnim.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
            hideSizeAnim.setDuration(250);
            hideSizeAnim.addUpdateListener(animation -> {
                try {
                    float value = (float) animation.getAnimatedValue();
                    askAiIv.setAlpha(value);
                    LogUtils.d("AskAnimViewUtils", "show alphaAnim:" + value);
                } catch (Exception e) {
                    LogUtils.e("AskAnimViewUtils", "onAnimationUpdate:", e);
                }
            });

            ValueAnimator hideAlphaAnim = ValueAnimator.ofFloat(1, 0);
            hideAlphaAnim.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
            hideAlphaAnim.setDuration(350);
            hideAlphaAnim.addUpdateListener(animation -> {
                try {
                    float value = (float) animation.getAnimatedValue();
                    if (askAiIv.getLayoutParams() instanceof LinearLayout.LayoutParams) {

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)askAiIv.getLayoutParams();
                        params.width = (int) (iconHeight * value);
                        // Once the scaled width is 5 px or less, the whole container goes GONE.
                        // With a width base of 98, that happens once the value drops below about
                        // 0.061 (98 × 0.061 ≈ 6), late in the 350 ms run.
                        if (params.width <= 5) {
                            view.setVisibility(View.GONE);
                        }
                        params.height = (int) (moveWidth * value);
                        // The margin grows as the icon shrinks, reaching half the base at the end,
                        // e.g. 20 px for moveWidth 40.
                        params.rightMargin = (int) ((1 - value) * moveWidth / 2);
                        askAiIv.setLayoutParams(params);
                        LogUtils.d("AskAnimViewUtils", "show  size1:" + value);
                    }
                } catch (Exception e) {
                    LogUtils.e("AskAnimViewUtils", "onAnimationUpdate:", e);
                }
            });

            // staticView fades in linearly from 200 ms to 350 ms, ending together with the size
            // collapse. It is switched to VISIBLE only on its first update, so its earlier
            // visibility holds during the 200 ms delay.
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(150);
            alphaAnim.setStartDelay(200);
            alphaAnim.addUpdateListener(animation -> {
                try {
                    float value = (float) animation.getAnimatedValue();
                    staticView.setAlpha(value);
                    if (staticView.getVisibility() != View.VISIBLE) {
                        staticView.setVisibility(View.VISIBLE);
                    }
                    LogUtils.d("AskAnimViewUtils", "show alphaAnim:" + value);
                } catch (Exception e) {
                    LogUtils.e("AskAnimViewUtils", "onAnimationUpdate:", e);
                }
            });
            // All three start at once; the set lasts 350 ms, which is both the size collapse and
            // the delayed 150 ms fade of staticView.
            hideAnimSet.playTogether(hideSizeAnim,hideAlphaAnim,alphaAnim);

            return hideAnimSet;
        } catch (Exception e) {
            LogUtils.e("AskAnimViewUtils", "getHideAnim error", e);
        }
        return null;
    }
    /**
     * Aligns the container inside a FrameLayout parent; a view whose params are of any other type
     * is left unchanged.
     */
    public static void updateLayoutMargins(LinearLayout view, boolean isFloatWindow, boolean desktopEnv,
                                           OriginOsWidgetStyle widgetStyle) {
        try {
            if (view == null) {
                LogUtils.e("AskAnimViewUtils", "view null");
                return;
            }

            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // A floating window on the desktop pins the container to the start edge, with a
                // right margin of 4 dp for the old style and 0 otherwise. Every other case pins it
                // to the end edge with 5 dp or 9 dp.
                if (isFloatWindow && desktopEnv) {
                    layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    layoutParams.leftMargin = 0;
                    if (widgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                        layoutParams.rightMargin = BrowserUtils.dpToPx(view.getContext(), 4);
                    } else {
                        layoutParams.rightMargin = 0;
                    }
                } else {
                    layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    layoutParams.leftMargin = 0;
                    if (widgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {

                        layoutParams.rightMargin = BrowserUtils.dpToPx(view.getContext(), 5);
                    } else {
                        layoutParams.rightMargin = BrowserUtils.dpToPx(view.getContext(), 9);
                    }
                }
                // The params object is edited in place, so setting it back is what asks the view
                // to lay out again with the new gravity and margins.
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            LogUtils.e("AskAnimViewUtils", "setAnimStart error", e);
        }
    }
}
