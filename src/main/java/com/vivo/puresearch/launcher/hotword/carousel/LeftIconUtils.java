/*
 * Helpers for the carousel's left icon. One tests a colour string for full transparency, one shows
 * a built-in GIF icon in place of the static icons, and one tints a guide entry's icon.
 * showBuiltInLeftIconGif either plays the raw GIF with an animation listener that can swap in the
 * static drawable, or shows that drawable right away. showGuideIconAnim shows the guide bitmap and
 * applies either a fixed tint or a 4-second colour animation, chosen from the bean's start and
 * middle colours. The animation polls GlobalCarouselPresenter's checked state on every frame and
 * cancels itself once the view is checked.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.ui.RemoteGifView;

import pl.droidsonroids.gif.GifDrawable;

public class LeftIconUtils {

    /**
     * colorCode must not be null, since nothing here catches that case. Whitespace is stripped and
     * the text is uppercased before checking. Examples: "#00ff0000" gives true, "#80FF0000" gives
     * false, "FF0000" gives false (no alpha channel), and "#FFF" fails the pattern and gives
     * false.
     */
    public static boolean isTransparentColor(String colorCode) {
        String cleanedColor = colorCode.replaceAll("\\s", "").toUpperCase();
        // 合法性检测：仅允许 RRGGBB / AARRGGBB，可带#
        if (!cleanedColor.matches("^#?([0-9A-F]{8}|[0-9A-F]{6})$")) {
            return false;
        }
        if (cleanedColor.startsWith("#")) {
            cleanedColor = cleanedColor.substring(1);
        }
        // 仅处理8位ARGB，六位RGB无透明度通道，视为非透明色
        if (cleanedColor.length() != 8) {
            return false;
        }
        // 提取前2位透明度值：00为全透明
        String alpha = cleanedColor.substring(0, 2);
        return "00".equals(alpha);
    }

    private static void onGifFrameChanged(RemoteGifView gifView, CarouselConfig carouselConfig,
                                          ImageView leftIcon, ImageView leftIconNext,
                                          GifDrawable gifDrawable, int loopNumber) {
        // A callback with loopNumber 0 is ignored. For any other value, the GIF is replaced by the
        // static drawable, both image views are hidden, and the GIF is stopped.
        if (loopNumber == 0) {
            return;
        }

        if (gifView != null) {
            gifView.setImageResource(((LeftIconCarouselConfig) carouselConfig).getGifDrawableResource());
            gifView.setVisibility(View.VISIBLE);
        }

        if (leftIcon != null) {
            leftIcon.setVisibility(View.INVISIBLE);
        }
        if (leftIconNext != null) {
            leftIconNext.setVisibility(View.GONE);
        }

        gifDrawable.stop();
    }

    public static void showBuiltInLeftIconGif(Context context, CarouselConfig carouselConfig,
                                              ImageView leftIcon, ImageView leftIconNext,
                                              RemoteGifView gifView, boolean showHistory) {
        // Views are changed only when all three hold: the context is present, the config is a
        // LeftIconCarouselConfig, and that config reports a built-in custom icon. Otherwise the
        // views are left as they are.
        if (context != null && carouselConfig instanceof LeftIconCarouselConfig) {
            PureSearchLog.logDebug("CustomLeftIconUtils", "icon- showBuiltInLeftIconGif CarouselConfig:" + carouselConfig);
            LeftIconCarouselConfig leftIconCarouselConfig = (LeftIconCarouselConfig) carouselConfig;
            if (leftIconCarouselConfig.isBuiltInCustomIcon()) {
                // When showHistory is true, the raw GIF resource is animated. When it is false,
                // the static drawable resource is shown directly, without any animation.
                if (showHistory) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(context.getResources(), ((LeftIconCarouselConfig) carouselConfig).getGifRawResource());
                        // The loop count is 1, and the listener is registered before start() so it
                        // cannot miss the callback.
                        gifDrawable.setLoopCount(1);
                        gifDrawable.addAnimationListener(loopNumber ->
                                onGifFrameChanged(gifView, carouselConfig, leftIcon, leftIconNext, gifDrawable, loopNumber));
                        if (gifView != null) {
                            gifView.setImageDrawable(gifDrawable);
                            gifView.setVisibility(View.VISIBLE);
                        }
                        if (leftIcon != null) {
                            leftIcon.setVisibility(View.INVISIBLE);
                        }
                        if (leftIconNext != null) {
                            leftIconNext.setVisibility(View.GONE);
                        }
                        gifDrawable.start();
                    } catch (Exception e) {
                        PureSearchLog.logDebug("CustomLeftIconUtils", "doBigHotspotAnimator e:" + e);
                    }
                } else {
                    if (gifView != null) {
                        gifView.setImageResource(leftIconCarouselConfig.getGifDrawableResource());
                        gifView.setVisibility(View.VISIBLE);
                    }
                    if (leftIcon != null) {
                        leftIcon.setVisibility(View.INVISIBLE);
                    }
                    if (leftIconNext != null) {
                        leftIconNext.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public static void showGuideIconAnim(Context context,
                                         LeftIconCarouselConfig leftIconCarouselConfig,
                                         HotWordBean hotWordBean, ImageView leftIcon, ImageView leftIconNext) {
        try {
            PureSearchLog.logDebug("CustomLeftIconUtils", "showGuideIconAnim hotWordBean = " + hotWordBean);
            // The checked state is reset to false before any early return. The colour animator
            // reads this flag on every frame to decide whether to cancel.
            GlobalCarouselPresenter.getInstance(context).setViewCheckedState(false, leftIcon);
            // Returns without tinting in three cases: the bean is not a guide entry, there is no
            // guide bitmap, or there is no icon view.
            if (!(hotWordBean instanceof GuideWordBean) || leftIconCarouselConfig.getGuideLeftIconBitmap() == null
                    || leftIcon == null) {
                return;
            }
            if (leftIconNext != null) {
                leftIconNext.setVisibility(View.GONE);
            }
            leftIcon.setVisibility(View.VISIBLE);
            GuideWordBean guideWordBean = (GuideWordBean) hotWordBean;
            leftIcon.setImageBitmap(leftIconCarouselConfig.getGuideLeftIconBitmap());
            // If either colour is missing, the bitmap stays untinted.
            if (TextUtils.isEmpty(guideWordBean.startColor) || TextUtils.isEmpty(guideWordBean.middleColor)) {
                return;
            }

            // Four cases follow. Both colours transparent: no tint. Only start transparent: a
            // fixed middle-colour tint. Only middle transparent: a fixed start-colour tint.
            // Neither transparent: an animated tint.
            boolean isStart = isTransparentColor(guideWordBean.startColor);
            boolean isMiddle = isTransparentColor(guideWordBean.middleColor);
            if (!isStart || !isMiddle) {
                // mutate() gives this view its own copy of the drawable state, so the filter does
                // not tint other users of the same resource. A colour that passed
                // isTransparentColor without a leading "#" makes Color.parseColor throw, and the
                // outer catch logs it.
                if (isStart && leftIcon.getDrawable() != null && leftIcon.getDrawable().mutate() != null) {
                    leftIcon.getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(Color.parseColor(guideWordBean.middleColor), PorterDuff.Mode.SRC_IN));
                } else if (isMiddle) {
                    if (leftIcon.getDrawable() != null && leftIcon.getDrawable().mutate() != null) {
                        leftIcon.getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(Color.parseColor(guideWordBean.startColor), PorterDuff.Mode.SRC_IN));
                    }
                } else {
                    // There are 14 keyframes at equal fractions of the run: start, then middle
                    // twelve times, then start again. ArgbEvaluator therefore fades start to
                    // middle over the first 1/13 of the fraction, holds middle, and fades back
                    // over the last 1/13.
                    ValueAnimator mColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor(guideWordBean.startColor), Color.parseColor(guideWordBean.middleColor),
                            Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor),
                            Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor),
                            Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor),
                            Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.middleColor), Color.parseColor(guideWordBean.startColor));
                    mColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                // Once the view is reported as checked, the animation cancels on
                                // its next frame and the tint is cleared.
                                boolean isShowing = GlobalCarouselPresenter.getInstance(context).isViewChecked();
                                if (isShowing) {
                                    mColorAnimator.cancel();
                                    PureSearchLog.logDebug("CustomLeftIconUtils", "mColorAnimator cancel");
                                    if (leftIcon.getDrawable() != null && leftIcon.getDrawable().mutate() != null) {
                                        leftIcon.getDrawable().mutate().setColorFilter(null);
                                    }
                                    return;
                                }
                                int color = (int) animation.getAnimatedValue();
                                if (leftIcon.getDrawable() != null && leftIcon.getDrawable().mutate() != null) {
                                    leftIcon.getDrawable().mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                                }
                            } catch (Exception e) {
                                PureSearchLog.logErrorWithException("CustomLeftIconUtils", "mColorAnimator update", e);
                            }
                        }
                    });

                    mColorAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        // A cancel from any source clears the tint. After a normal end, the last
                        // frame's start-colour tint stays on the icon.
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            try {
                                if (leftIcon.getDrawable() != null && leftIcon.getDrawable().mutate() != null) {
                                    leftIcon.getDrawable().mutate().setColorFilter(null);
                                }
                            } catch (Exception e) {
                                PureSearchLog.logErrorWithException("CustomLeftIconUtils", "mColorAnimator onAnimationCancel", e);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    mColorAnimator.setDuration(4000);
                    mColorAnimator.start();
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("CustomLeftIconUtils", "showGuideIconAnim", e);
        }
    }
}
