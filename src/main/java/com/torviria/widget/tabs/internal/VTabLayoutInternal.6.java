package com.torviria.widget.tabs.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.widget.tabs.animation.TabAnimationInterpolators;

import effect.EffectTabSelectedIndicator;
import java.util.ArrayList;

/**
 * This annotation lets a ViewPager keep this view as a decor child.
 */
@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {
    /** 全局属性：是否自定义了导航栏样式 */
    public static boolean isCustomStyle = false;

    /** 选中的指示器 */
    Drawable tabSelectedIndicator = new GradientDrawable() ;

    protected boolean mIsOverSeas ;

    /** Tab的字号，选中的和没选中的不一样。 */
    public float mSelectSize, mNormalSize;

    private TabIndicatorInterpolator tabIndicatorInterpolator;

    private final Interpolator mTabSrollInterpolator =
            PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1.0f);

    private final Interpolator mTabHaloStartInterpolator =
            PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);

    private final Interpolator mTabHaloEndInterpolator =
            PathInterpolatorCompat.create(0.25f, 0.0f, 0.25f, 1.0f);

    /**
     * 新的动效环境光，直接使用环境光资源而不用shadow
     */
    EffectTabSelectedIndicator effectTabSelectedIndicator;

    /**
     * 动效环境光资源
     */
    protected int effectLightId = 0;

    /**
     * 动效环境光 X、Y轴坐标以及宽度，高度
     */
    private float effectX, effectY, effectWidth, effectHeight, currentEffectHeight;

    private final ArrayList<Tab> tabs = new ArrayList<>();

    /**
     * This is read once, when the instance is created.
     */
    private boolean isSupportNewAmbientLight = DeviceUtils.supportsNewAmbientLight();

    public class SlidingTabIndicator extends LinearLayout {

        ValueAnimator indicatorAnimator;

        /**
         * 左右偏移产生选中变化 刷新选中
         */
        private boolean isFromSegmentTab;



        private ValueAnimator shadowEndAnimator;

        private ValueAnimator shadowStartAnimator;

        private ValueAnimator shadowOffsetYStartAnimator;

        private ValueAnimator shadowOffsetYEndAnimator;

        private float currentIndicatorRadius;

        private float currentHeightAndRadiusProportionValue;

        private ValueAnimator heightEndAnimator;

        private ValueAnimator heightStartAnimator;

        // 目标滑块高度/缩小高度/圆角 动画。
        private float targetIndicatorHeight;
        private float minIndicatorHeight;
        private float currentIndicatorHeight;
        private float targetIndicatorRadius;
        private float minIndicatorRadius;

        /**
         * 光源的 阴影大小以及Y轴偏移
         */
        private float currentShadowRadius;

        private float maxRadiusShadow;

        private float currentShadowRadiusOffsetY;

        private float maxRadiusShadowOffsetY;


        int currentIndicatorLeft = 0, currentIndicatorRight = 0;

        boolean indicatorAnimation = false;

        int selectedPosition = -1;

        private void jumpIndicatorToSelectedPosition() {
            // When selectedPosition is -1 or out of range, getChildAt returns null.
            View selectedTitle = getChildAt(selectedPosition);
            tabIndicatorInterpolator.jumpIndicator(VTabLayoutInternal.this, selectedTitle, tabSelectedIndicator);
            setEffectShowHide(false);
        }

        private void setClip() {
            // Clipping is turned off here and on the parent so the indicator and halo can draw
            // outside this view's bounds.
            super.setClipChildren(false);
            ViewParent vp = getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).setClipChildren(false);
            }
        }


        private void tweenIndicatorPosition(View startTitle, View endTitle, float fraction) {
            // A width of zero means the start tab has not been laid out yet, so there is nothing
            // to tween from.
            if (null != startTitle && startTitle.getWidth() > 0) {
                // The last argument is the ratio of selected to normal text size, for example 18 /
                // 16 = 1.125. mNormalSize must be nonzero.
                tabIndicatorInterpolator.tweenIndicator(VTabLayoutInternal.this, startTitle, endTitle, fraction, tabSelectedIndicator, mSelectSize / mNormalSize);
                tweenTabItemSizeAndColor(startTitle, endTitle, fraction);
                tweenTabItemPosition(startTitle, endTitle, fraction);
                if (isRunnableHaloAnim()) {
                    // sin(fraction * PI) is 0 at both ends and 1 at the midpoint, so the halo,
                    // shadow and height peak halfway through the move. For example, fraction 0.25
                    // gives about 0.707.
                    float proportionValue = (float) Math.sin(fraction * Math.PI);
                    currentShadowRadius = maxRadiusShadow * proportionValue;
                    currentShadowRadiusOffsetY = maxRadiusShadowOffsetY * proportionValue;
                    // The cast truncates, so the height and radius step in whole pixels.
                    currentIndicatorHeight = (int) (minIndicatorHeight + (targetIndicatorHeight - minIndicatorHeight) * proportionValue);
                    currentIndicatorRadius = (int) (minIndicatorRadius + (targetIndicatorRadius - minIndicatorRadius) * proportionValue);
                    currentEffectHeight = effectHeight * proportionValue;
                    calculateEffectXY();
                }
            } else {
                // Setting left and right to -1 collapses the indicator to zero width while keeping
                // its vertical bounds.
                tabSelectedIndicator.setBounds(-1, tabSelectedIndicator.getBounds().top, -1, tabSelectedIndicator.getBounds().bottom);
                currentShadowRadius = 0;
                currentIndicatorHeight = minIndicatorHeight;
                currentIndicatorRadius = minIndicatorRadius;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * This tweens from the stored currentIndicatorLeft and currentIndicatorRight rather than
         * from the start view's bounds, so an interrupted move continues from where the indicator
         * was drawn.
         */
        private void tweenIndicatorPositionFromCurrent(View startTitle, View endTitle, float fraction) {
            if ((null != startTitle) && (startTitle.getWidth() > 0)) {
                tabIndicatorInterpolator.tweenIndicatorFromCurrent(VTabLayoutInternal.this, currentIndicatorLeft,
                        currentIndicatorRight, endTitle, fraction, tabSelectedIndicator);
                calculateEffectXY();
            } else {
                tabSelectedIndicator.setBounds(-1, tabSelectedIndicator.getBounds().top, -1,
                        tabSelectedIndicator.getBounds().bottom);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }

        // 重新创建滑块动画
        private void updateOrRecreateIndicatorAnimation(boolean recreateAnimation, final int newPosition, int duration) {
            // The start view is captured before selectedPosition changes, so the update listener
            // keeps tweening from the old tab.
            final View currentSelected = getChildAt(selectedPosition);
            final View targetView = getChildAt(newPosition);
            boolean isRunnableHaloAnim = isRunnableHaloAnim(selectedPosition, newPosition);

            // If the target index has no child, the indicator jumps to the current selection
            // without animating.
            if (targetView == null) {
                jumpIndicatorToSelectedPosition();
                return;
            }
            AnimatorUpdateListener updateListener =
                    new AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            // While the selection is being driven by the segment tab offset, the
                            // animator's frames are ignored.
                            if (!isFromSegmentTab) {
                                tweenIndicatorPositionFromCurrent(currentSelected,
                                        targetView,
                                        animator.getAnimatedFraction());
                            }
                        }
                    };
            if (recreateAnimation) {
                // The first 28% of the duration grows the halo and height, and the rest shrinks
                // them. For 300 ms that is 84 ms and 216 ms; the end part takes the remainder, so
                // the two always add up to the full duration.
                int startDuration = (int) (duration * 0.28f);
                int endDuration = duration - startDuration;
                if (isRunnableHaloAnim) {
                    animateIndicationHalo(startDuration ,endDuration);
                    animateIndicatorHeight(startDuration,endDuration);
                }
                // Create animation values
                indicatorAnimator = new ValueAnimator();
                // The path interpolator is used only when the ROM version is 14 or higher and the
                // device is not overseas.
                if (DeviceUtils2.getRomVersion(getContext()) >= 14.0f && !mIsOverSeas) {
                    indicatorAnimator.setInterpolator(mTabSrollInterpolator);
                } else {
                    indicatorAnimator.setInterpolator(TabAnimationInterpolators.DEFAULT_INTERPOLATOR);
                }
                indicatorAnimator.setDuration(duration);
                indicatorAnimator.setFloatValues(0f, 1f);
                indicatorAnimator.addUpdateListener(updateListener);
                indicatorAnimator.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                selectedPosition = newPosition;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                selectedPosition = newPosition;
                                updateCurrentIndicator();
                                indicatorAnimation = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // A cancel leaves selectedPosition unchanged; only start and end
                                // move it to the new position.
                                updateCurrentIndicator();
                                indicatorAnimation = false;
                            }
                        });
                // isCustomStyle is static and consumed once. The first animation after it is set
                // is delayed by 80 ms, and the flag is then cleared for every instance.
                if (isCustomStyle) {
                    indicatorAnimator.setStartDelay(80L);
                    isCustomStyle = false;
                }
                indicatorAnimation = true;
                updateCurrentIndicator();
                indicatorAnimator.start();
                if (isRunnableHaloAnim) {
                    if (isSupportNewAmbientLight) {
                        initMoveEffectDrawable();

                        calculateEffectXY();

                    }
                    if (effectTabSelectedIndicator != null) {
                        effectTabSelectedIndicator.updateEffect(effectLightId, effectWidth, currentEffectHeight, effectX, effectY);
                    }

                    // These animators are non-null here because animateIndicationHalo and
                    // animateIndicatorHeight ran above under the same isRunnableHaloAnim
                    // condition.
                    heightStartAnimator.start();
                    // The end animators are delayed by startDuration so that each one starts just
                    // as its start counterpart finishes.
                    heightEndAnimator.setStartDelay(startDuration);
                    heightEndAnimator.start();

                    shadowStartAnimator.start();
                    shadowEndAnimator.setStartDelay(startDuration);
                    shadowEndAnimator.start();

                    shadowOffsetYStartAnimator.start();
                    shadowOffsetYEndAnimator.setStartDelay(startDuration);
                    shadowOffsetYEndAnimator.start();
                }
            } else {
                // This branch reuses the existing indicatorAnimator, so it relies on an earlier
                // call with recreateAnimation true having created it.
                indicatorAnimator.removeAllUpdateListeners();
                indicatorAnimator.addUpdateListener(updateListener);
            }
        }



        public void animateIndicationHalo(int startDuration,int endDuration) {

            // Old halo animators are cancelled before they are replaced. Cancelling a started
            // shadowEndAnimator also runs its onAnimationEnd, which hides the effect.
            if (null != shadowStartAnimator) {
                shadowStartAnimator.cancel();
            }
            if (null != shadowEndAnimator) {
                shadowEndAnimator.cancel();
            }
            if (null != shadowOffsetYStartAnimator) {
                shadowOffsetYStartAnimator.cancel();
            }
            if (null != shadowOffsetYEndAnimator) {
                shadowOffsetYEndAnimator.cancel();
            }

            float targetShadowRadius;
            // With the new ambient light, the same animated value drives both currentShadowRadius
            // and currentEffectHeight, so it ranges up to effectHeight.
            if (isSupportNewAmbientLight) {
                targetShadowRadius = effectHeight;
            } else {
                targetShadowRadius = maxRadiusShadow;
            }

            shadowStartAnimator = ValueAnimator.ofFloat(0, targetShadowRadius);
            shadowStartAnimator.setInterpolator(mTabHaloStartInterpolator);
            shadowStartAnimator.setDuration(startDuration);
            shadowStartAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadius = (Float) animation.getAnimatedValue();
                    currentEffectHeight = (Float) animation.getAnimatedValue();
                }
            });
            shadowStartAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The effect becomes visible when growth starts and is hidden only when
                    // shadowEndAnimator ends.
                    setEffectShowHide(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            shadowOffsetYStartAnimator = ValueAnimator.ofFloat(0, maxRadiusShadowOffsetY);
            shadowOffsetYStartAnimator.setInterpolator(mTabHaloStartInterpolator);
            shadowOffsetYStartAnimator.setDuration(startDuration);
            shadowOffsetYStartAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadiusOffsetY = (Float) animation.getAnimatedValue();
                }
            });


            // 光圈开始闭合
            shadowEndAnimator = ValueAnimator.ofFloat(targetShadowRadius, 0);
            shadowEndAnimator.setInterpolator(mTabHaloEndInterpolator);
            shadowEndAnimator.setDuration(endDuration);
            shadowEndAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadius = (Float) animation.getAnimatedValue();
                    currentEffectHeight = (Float) animation.getAnimatedValue();
                }
            });
            shadowEndAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setEffectShowHide(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            shadowOffsetYEndAnimator = ValueAnimator.ofFloat(maxRadiusShadowOffsetY, 0);
            shadowOffsetYEndAnimator.setInterpolator(mTabHaloEndInterpolator);
            shadowOffsetYEndAnimator.setDuration(endDuration);
            shadowOffsetYEndAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadiusOffsetY = (Float) animation.getAnimatedValue();
                }
            });

        }

        public void animateIndicatorHeight(int startDuration,int endDuration) {
            if (null != heightStartAnimator) {
                heightStartAnimator.cancel();
            }
            if (null != heightEndAnimator) {
                heightEndAnimator.cancel();
            }
            // The height and radius proportion goes from 1.0 to 1.45 and back to 1.0 over the two
            // phases.
            heightStartAnimator = ValueAnimator.ofFloat(1.0f, 1.45f);
            heightStartAnimator.setDuration(startDuration);
            heightStartAnimator.setInterpolator(mTabHaloStartInterpolator);
            heightStartAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentHeightAndRadiusProportionValue = (Float) animation.getAnimatedValue();
                }
            });

            heightEndAnimator = ValueAnimator.ofFloat(1.45f, 1.0f);
            heightEndAnimator.setDuration(endDuration);
            heightEndAnimator.setInterpolator(mTabHaloStartInterpolator);
            heightEndAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentHeightAndRadiusProportionValue = (Float) animation.getAnimatedValue();
                }
            });
        }


        void animateIndicatorToPosition(int position, int duration) {
            // Cancelling runs onAnimationCancel, which clears indicatorAnimation before the new
            // animation sets it again.
            if (indicatorAnimator != null) {
                indicatorAnimator.cancel();
            }
            updateOrRecreateIndicatorAnimation(true, position, duration);
        }



        /**
         * A child with zero width has not been laid out yet. With no children, this returns false.
         */
        boolean childrenNeedLayout() {
            for (int i = 0, z = getChildCount(); i < z; i++) {
                final View child = getChildAt(i);
                if (child.getWidth() <= 0) {
                    return true;
                }
            }
            return false;
        }
    }

}
