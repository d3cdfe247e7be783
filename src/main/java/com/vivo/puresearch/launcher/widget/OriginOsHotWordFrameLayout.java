/*
 * Shows a search widget's hot word in a main text view with a stacked shadow text view, and swaps
 * to each new word by an alpha fade or, when the carousel presenter's flag is on and the SDK is S
 * or later, by a blur cross-fade between the two views. Callers go through one of the
 * checkAndUpdateHotword overloads, which skip a word equal to the one already pending;
 * songNameUpdate then either animates (when active) or sets the text directly, and a result
 * callback refreshes the left icon and broadcasts its state. mHotwordsAnimSet,
 * mHotwordsAnimRunning and animHotword are shared by both animation paths and the text switcher
 * callbacks, and each new animation cancels the previous set first. The child views are only
 * looked up in onFinishInflate, so the text and animation methods depend on inflation having
 * finished. Several methods here are empty or return an empty string and only take effect when
 * overridden.
 */
package com.vivo.puresearch.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconCarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconUtils;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.ui.RemoteGifView;
import com.vivo.puresearch.launcher.ui.TextSwitcherView;
import com.vivo.puresearch.launcher.ui.TextViewEnhanced;
import com.vivo.puresearch.launcher.ui.AnimationListener;

import app.attrs.AttributeIds;

import app.font.HotWordUtils;

import com.vivo.puresearch.launcher.Utils.AskAiAnimHelper;

import java.util.ArrayList;
import java.util.List;

import widget.OriginOsWidgetStyle;

/**
 * The RemoteView annotation is what allows this class to be inflated inside RemoteViews, as app
 * widget layouts are.
 */
@RemoteViews.RemoteView
public class OriginOsHotWordFrameLayout extends FrameLayout implements AnimationListener {
    private static final String TAG = "OriginOsHotWordFrameLayout";
    /**
     * Start delay that songNameUpdate passes to playSongNameAnimator, so swaps driven by
     * checkAndUpdateHotword start at once.
     */
    public static final long ANIMATOR_DELAY = 0;
    /**
     * Equal to ANIM_FADE_IN_OUT, so songNameUpdate always asks for the fade; playSongNameAnimator
     * may still replace it with the blur.
     */
    protected static final int HOT_WORD_ANIM_STYLE = 1;
    /**
     * The two animType values playSongNameAnimator acts on; any other value plays nothing.
     */
    public static final int ANIM_FADE_IN_OUT = 1;
    public static final int ANIM_BLUR_IN_OUT = 2;
    /**
     * Sample text handed to TextViewCharCalculator by calculateMaxShowWord to measure how many
     * characters fit on one line of mHotwordsTv.
     */
    private static final String DEFAULT_TEST_TEXT = "这是一个用于测试的超长字符串用来计算单行最大字符数。";
    /**
     * Read from resources in onFinishInflate; both stay 0 if an earlier step of that method
     * throws.
     */
    protected int textColorValueWhite;
    protected int textColorValueBlack;
    protected int mAppWidgetId;
    /**
     * True while a word swap is animating: set at the start of either animation set and by
     * updateAnimRunning, cleared at the end and by updateAnimEnd. songNameUpdate only cancels the
     * current set when this is true.
     */
    public boolean mHotwordsAnimRunning = false;
    /**
     * The single animation set in flight; animFadeInOut and animBlurInOut cancel it before
     * building a replacement, and setActive(false) cancels it.
     */
    public AnimatorSet mHotwordsAnimSet;
    /**
     * Created lazily by whichever method first needs it, so it can still be null; the default
     * branch of animFadeInOut only resets the right container when it exists.
     */
    private com.vivo.puresearch.launcher.Utils.AskAiAnimHelper mAskAiAnimHelper;
    /**
     * The word most recently requested, recorded when an animation set starts or when the text is
     * set without animation; the checkAndUpdateHotword overloads compare against it so a word
     * already pending is not animated again.
     */
    protected String animHotword = "";
    /**
     * Main text view; during a blur swap it fades out while mHotwordsShadowTv fades in.
     */
    protected TextViewEnhanced mHotwordsTv;
    /**
     * Stacked copy of the main text; setHotWordTextAlpha keeps its alpha at one minus the main
     * view's alpha, and most text and color setters mirror onto it.
     */
    protected TextViewEnhanced mHotwordsShadowTv;
    protected TextSwitcherView textSwitcher;
    protected Boolean mIsTranslucentBack = false;
    /**
     * These field initializers call overridable methods while the constructor runs, before any
     * subclass field is initialized, so an override must not depend on its own fields.
     */
    protected String mColorType = getDefaultColorType();
    /**
     * When false, songNameUpdate sets the text without animation and updateCustomLeftIcon skips
     * its exposure report.
     */
    protected boolean mActive = true;
    protected String mWidgetStyle = getDefaultWidgetStyle();
    protected OriginOsWidgetStyle mOriginOsWidgetStyle = OriginOsWidgetStyle.ONE_LN_FOUR_COL;
    /**
     * Set when a custom left icon is shown; updateDefaultLeftIcon only broadcasts the switch back
     * to the default icon while this is true.
     */
    protected boolean mIsShowLeftIcon;
    /**
     * True when the custom icon belongs to an MT word or is a guide icon.
     */
    protected boolean mIsShowLeftSpecialIcon;
    protected boolean mIsSimpleMode = false;
    protected int mForceColor = -1;
    protected int mBackColor = -1;
    protected Context mContext;
    protected boolean mIsSystemTheme = true;
    /**
     * Loaded in init from index 0 of the styled attributes; setTextShadowFontColorSettingFinish
     * does nothing unless it is true.
     */
    protected boolean mNeedSetFontAndShadow = false;
    protected boolean mBigFontLessSwitch = false;
    /**
     * When true, playSongNameAnimator writes the new word straight into both text views and
     * reports success instead of animating.
     */
    protected boolean mIsShowingAnim;
    /**
     * Created once and shared by all instances.
     */
    protected static final Typeface FOLDER_TITLE_TYPEFACE =
            Typeface.create("sans-serif-medium", Typeface.NORMAL);

    /**
     * Every constructor funnels into init; this one passes null attributes, so
     * mNeedSetFontAndShadow keeps its false default.
     */
    public OriginOsHotWordFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public OriginOsHotWordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OriginOsHotWordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public OriginOsHotWordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads index 0 of the styled attributes, matching the first id in
     * AttributeIds.hotWordFrameLayoutAttrs, then recycles the TypedArray; any failure is reported
     * and leaves the flag false.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        try {
            TypedArray a =
                    context.obtainStyledAttributes(attrs, AttributeIds.hotWordFrameLayoutAttrs);
            mNeedSetFontAndShadow = a.getBoolean(0, false);
            a.recycle();
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "OriginOsHotWordFrameLayout_init", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Children can only be found once inflation has finished; if any step throws, it is reported
     * and the remaining steps are skipped, so later fields can stay unset.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            mHotwordsTv = findViewById(R.id.search_words);
            mHotwordsShadowTv = findViewById(R.id.search_words_shadow);
            // Starts with the main view opaque and the shadow view fully transparent, the resting
            // state both animation paths return to.
            setHotWordTextAlpha(1f);
            textSwitcher = findViewById(R.id.textSwitcher);
            // Registering this layout lets the switcher's updateAnimRunning and updateAnimEnd
            // calls keep mHotwordsAnimRunning and animHotword current.
            textSwitcher.setTextCallback(this);
            Resources systemRes = getResources();
            textColorValueBlack = systemRes.getColor(R.color.clock_font_black_color, null);
            textColorValueWhite = systemRes.getColor(R.color.clock_font_white_color, null);
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "OriginOsHotWordFrameLayout_onFinishInflate", e);
        }
    }

    /**
     * Writes a placeholder into both text views: the fixed widget string after a theme change,
     * otherwise the presenter's current box hot words. Does nothing before mHotwordsTv has been
     * found, and reports any exception instead of throwing.
     */
    public void setDefaultContent(boolean isThemeChanged) {
        try {
            if (mHotwordsTv != null) {
                String content;
                if (isThemeChanged) {
                    content = (String) getResources().getText(R.string.widget_provider_pure_search);
                } else {
                    GlobalCarouselPresenter gsp = GlobalCarouselPresenter.getInstance(getContext());
                    content = gsp.getBoxHotWords();
                }
                PureSearchLog.logInfo(TAG, "setDefaultContent " + content);
                mHotwordsTv.setText(content);
                // 影子view复用界面文本
                if (mHotwordsShadowTv != null) {
                    mHotwordsShadowTv.setText(content);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(getContext(), null, "onFinishInflate setText", e);
        }
    }

    /**
     * Returns an empty string in this class, so for any non-empty word the duplicate check in
     * checkAndUpdateHotword reduces to a comparison with animHotword unless a subclass overrides
     * this.
     */
    public CharSequence getHotWordText() {
        return "";
    }

    /**
     * Applies a text shadow only when the layout attribute enabled it and the main view exists.
     * The color test is an exact ARGB match with Color.WHITE, so opaque white text gets a 2 px
     * radius shadow offset 1 px down, while any other color, including white with partial alpha,
     * gets radius 0, which removes the shadow layer. Both text views receive the same settings.
     */
    public void setTextShadowFontColorSettingFinish() {
        Resources systemRes = getResources();
        if (systemRes == null || mHotwordsTv == null ||
                !mNeedSetFontAndShadow) {
            PureSearchLog.logDebug(TAG, "setTextShadowLayer " + " is null return ");
            return;
        }
        float radius = 0.0f;
        int colorShadow = 0;
        float dx = 0.0f;
        float dy = 0.0f;
        if (mHotwordsTv.getCurrentTextColor() == Color.WHITE) {
            colorShadow = systemRes.getColor(R.color.normal_white_shadow_color_black, null);
            radius = 2.0f;
            dx = 0.0f;
            dy = 1.0f;
        }
        mHotwordsTv.setShadowLayer(radius, dx, dy, colorShadow);
        // 影子view也设置阴影
        if (mHotwordsShadowTv != null) {
            mHotwordsShadowTv.setShadowLayer(radius, dx, dy, colorShadow);
        }
        PureSearchLog.logDebug(TAG, "radius = " + radius + " mColorType = "  + mColorType);
    }

    /**
     * Entry point for a word swap. If mIsShowingAnim is set it skips animation, writes the word to
     * both views and reports true at once. Otherwise it picks the fade or blur path, with the blur
     * replacing the request when the presenter flag is on and the SDK is S (API 31) or later. Both
     * paths call resultCallback with true when their first phase ends, which is when the new text
     * is written; an unknown animType never calls it.
     */
    public void playSongNameAnimator(String animHotword, long delayTime, int animType,
                                     boolean showSearchIconAnim, View searchIcon,
                                     int clearSpaceAnimType, View rightContainer, View clearContainer,
                                     HotWordUtils.ResultCallback resultCallback) {
        if (mIsShowingAnim) {
            this.animHotword = animHotword;
            PureSearchLog.logInfo(TAG, "playSongNameAnimator " + animHotword);
            mHotwordsTv.setText(animHotword);
            mHotwordsShadowTv.setText(animHotword);
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
            return;
        }

        // 满足条件时改用模糊动画
        if (GlobalCarouselPresenter.getInstance(mContext).isEnabledFlag()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            animType = ANIM_BLUR_IN_OUT;
        }

        if (animType == ANIM_FADE_IN_OUT) {
            animFadeInOut(animHotword, delayTime, showSearchIconAnim, searchIcon, clearSpaceAnimType,
                    rightContainer, clearContainer, resultCallback);
        } else if (animType == ANIM_BLUR_IN_OUT) {
            animBlurInOut(animHotword, delayTime, showSearchIconAnim, searchIcon, clearSpaceAnimType,
                    rightContainer, clearContainer, resultCallback);
        }
    }

    /**
     * Two phases run one after the other: fadeOutAnim lowers the word's alpha to 0, optionally
     * with the search icon and one right-side container, then fadeInAnim raises them back. The
     * text is swapped in between, in fadeOutAnim's end callback, while the word is transparent.
     * clearSpaceAnimType decides the right side: 1 and 2 cross-fade between clearContainer and
     * rightContainer, 3 and 4 start mAskAiAnimHelper's default animation, 5 and 6 reset the helper
     * at once, and any other value resets both helper functions.
     */
    private void animFadeInOut(String animHotword, long delayTime, boolean showSearchIconAnim,
                               View searchIcon, int clearSpaceAnimType,
                               View rightContainer, View clearContainer,
                               HotWordUtils.ResultCallback resultCallback) {
        try {
            PureSearchLog.logDebug(TAG, "animFadeInOut clearSpaceAnimType: " + clearSpaceAnimType);
            AnimatorSet fadeOutAnim = new AnimatorSet();
            ObjectAnimator removeWordAnim = ObjectAnimator.ofFloat(mHotwordsTv, View.ALPHA, 1f, 0f);
            List<Animator> rightAnimator = new ArrayList<>();
            // Per-phase duration; setDuration on the outer set passes it to each phase set, so
            // types 1 to 4 take about 200 + 200 ms after the start delay and all other types 100 +
            // 100 ms.
            long innerDuration = 100;
            ObjectAnimator rightAnimIn = null;
            ObjectAnimator rightAnimOut = null;
            // Type 2 fades rightContainer out in the first phase and clearContainer in during the
            // second; type 1 is the mirror image.
            if (clearSpaceAnimType == 2) {
                rightAnimIn = ObjectAnimator.ofFloat(rightContainer, View.ALPHA, 1f, 0f);
                rightAnimOut = ObjectAnimator.ofFloat(clearContainer, View.ALPHA, 0f, 1f);
                innerDuration = 200;
            } else if (clearSpaceAnimType == 1) {
                rightAnimIn = ObjectAnimator.ofFloat(clearContainer, View.ALPHA, 1f, 0f);
                rightAnimOut = ObjectAnimator.ofFloat(rightContainer, View.ALPHA, 0f, 1f);
                innerDuration = 200;
            } else if (clearSpaceAnimType == 3) {
                if (mAskAiAnimHelper == null) {
                    mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                }
                if (rightContainer != null) {
                    // The third argument is the only difference from type 4. When the helper
                    // reports an elapsed time above 400, the presenter's sendAskAiPermanentShow is
                    // called.
                    mAskAiAnimHelper.startAnimDefault(true, rightContainer, true, new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper.AnimCallback() {
                        @Override
                        public void onAnimEndTimed(long time) {
                            if (time > 400) {
                                GlobalCarouselPresenter.getInstance(mContext).sendAskAiPermanentShow();
                            }
                        }

                        @Override
                        public void onAnimFinished() {
                        }
                    });
                }
                innerDuration = 200;
            } else if (clearSpaceAnimType == 4) {
                if (mAskAiAnimHelper == null) {
                    mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                }
                if (rightContainer != null) {
                    mAskAiAnimHelper.startAnimDefault(true, rightContainer, false, new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper.AnimCallback() {
                        @Override
                        public void onAnimEndTimed(long time) {
                            if (time > 400) {
                                GlobalCarouselPresenter.getInstance(mContext).sendAskAiPermanentShow();
                            }
                        }

                        @Override
                        public void onAnimFinished() {
                        }
                    });
                }
                innerDuration = 200;
            } else if (clearSpaceAnimType == 5) {
                // Types 5 and 6 fade nothing: rightContainer becomes visible at once, the helper
                // resets with true or false respectively, and clearContainer is hidden.
                if (rightContainer != null) {
                    rightContainer.setVisibility(View.VISIBLE);
                    if (mAskAiAnimHelper == null) {
                        mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                    }
                    mAskAiAnimHelper.resetRightFunction(true, rightContainer);
                }
                if (clearContainer != null) {
                    clearContainer.setVisibility(View.GONE);
                }
            } else if (clearSpaceAnimType == 6) {
                if (rightContainer != null) {
                    rightContainer.setVisibility(View.VISIBLE);
                    if (mAskAiAnimHelper == null) {
                        mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                    }
                    mAskAiAnimHelper.resetRightFunction(false, rightContainer);
                }
                if (clearContainer != null) {
                    clearContainer.setVisibility(View.GONE);
                }
            } else {
                // Without a helper no helper animation was started by this instance, so there is
                // nothing to reset.
                if (rightContainer != null && mAskAiAnimHelper != null) {
                    mAskAiAnimHelper.resetRightFunction(true, rightContainer);
                    mAskAiAnimHelper.resetRightFunction(false, rightContainer);
                }
            }
            if (rightAnimIn != null) {
                rightAnimator.add(rightAnimIn);
            }
            if (showSearchIconAnim) {
                ObjectAnimator searchIconAnim = ObjectAnimator.ofFloat(searchIcon, View.ALPHA, 1f, 0f);
                rightAnimator.add(searchIconAnim);
            }
            // The word's own fade joins the container and icon animators, and all of them play
            // together in fadeOutAnim.
            rightAnimator.add(removeWordAnim);
            fadeOutAnim.playTogether(rightAnimator);

            AnimatorSet fadeInAnim = new AnimatorSet();
            List<Animator> rightAnimatorOut = new ArrayList<>();
            if (rightAnimOut != null) {
                rightAnimatorOut.add(rightAnimOut);
            }
            ObjectAnimator addWordAnim = ObjectAnimator.ofFloat(mHotwordsTv, View.ALPHA, 0f, 1f);
            if (showSearchIconAnim) {
                ObjectAnimator searchIconAnim = ObjectAnimator.ofFloat(searchIcon, View.ALPHA, 0f, 1f);
                rightAnimatorOut.add(searchIconAnim);
            }
            rightAnimatorOut.add(addWordAnim);
            fadeInAnim.playTogether(rightAnimatorOut);

            // Cancelling the previous set runs its cancel listener, which writes that set's own
            // target word and restores its containers before the new set takes over.
            if (mHotwordsAnimSet != null) {
                mHotwordsAnimSet.cancel();
            }
            mHotwordsAnimSet = new AnimatorSet();
            // At start, types 1 and 2 make the container about to fade out visible and hide the
            // other; at end, the result callback runs and the new word is written while the main
            // view is transparent.
            fadeOutAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (clearSpaceAnimType == 2) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.VISIBLE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.GONE);
                        }
                    } else if (clearSpaceAnimType == 1) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.GONE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                        mHotwordsTv.setText(animHotword);
                    } catch (Exception e) {
                        CommonUtils.reportException(getContext(), null, "onAnimationEnd", e);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Swaps the containers at the midpoint so the one fading in is the one that is
            // visible.
            fadeInAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (clearSpaceAnimType == 2) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.GONE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.VISIBLE);
                        }
                    } else if (clearSpaceAnimType == 1) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.VISIBLE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The start listener records the word and sets alpha to 1 before the first animator
            // takes over. End and cancel both write the final word, restore the containers with
            // resetContainer and make the word and search icon fully opaque, so an interrupted
            // fade leaves no half-transparent views.
            mHotwordsAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mHotwordsAnimRunning = true;
                    OriginOsHotWordFrameLayout.this.animHotword = animHotword;
                    if (mHotwordsTv != null) {
                        mHotwordsTv.setAlpha(1f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        mHotwordsTv.setText(animHotword);
                        mHotwordsAnimRunning = false;
                        resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
                        if (mHotwordsTv != null) {
                            mHotwordsTv.setAlpha(1f);
                        }
                        if (searchIcon != null) {
                            searchIcon.setAlpha(1f);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(getContext(), null, "onAnimationEnd", e);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    try {
                        mHotwordsTv.setText(animHotword);
                        resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
                        if (mHotwordsTv != null) {
                            mHotwordsTv.setAlpha(1f);
                        }
                        if (searchIcon != null) {
                            searchIcon.setAlpha(1f);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(getContext(), null, "onAnimationEnd", e);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Applies innerDuration to both phase sets, waits delayTime, then plays the fade-out
            // and fade-in strictly in order.
            mHotwordsAnimSet.setDuration(innerDuration);
            mHotwordsAnimSet.setStartDelay(delayTime);
            mHotwordsAnimSet.playSequentially(fadeOutAnim, fadeInAnim);
            mHotwordsAnimSet.start();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "animFadeInOut error", e);
        }
    }

    /**
     * Puts the right side into its resting state after an animation ends or is cancelled, or
     * directly when songNameUpdate runs inactive. Types 1 and 2 also restore alpha to 1, since the
     * fade left one container at 0: type 2 ends with clearContainer shown, type 1 with
     * rightContainer shown. Types 5 and 6 show rightContainer and reset the helper; types 3, 4 and
     * any other value are left as they are.
     */
    private void resetContainer(int clearSpaceAnimType, View rightContainer, View clearContainer) {
        if (clearSpaceAnimType == 2) {
            if (rightContainer != null) {
                rightContainer.setVisibility(View.GONE);
                rightContainer.setAlpha(1);
            }
            if (clearContainer != null) {
                clearContainer.setVisibility(View.VISIBLE);
                clearContainer.setAlpha(1);
            }
        } else if (clearSpaceAnimType == 1) {
            if (rightContainer != null) {
                rightContainer.setVisibility(View.VISIBLE);
                rightContainer.setAlpha(1);
            }
            if (clearContainer != null) {
                clearContainer.setVisibility(View.GONE);
                clearContainer.setAlpha(1);
            }
        } else if (clearSpaceAnimType == 5) {
            if (rightContainer != null) {
                rightContainer.setVisibility(View.VISIBLE);
                if (mAskAiAnimHelper == null) {
                    mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                }
                mAskAiAnimHelper.resetRightFunction(true, rightContainer);
            }
            if (clearContainer != null) {
                clearContainer.setVisibility(View.GONE);
            }
        } else if (clearSpaceAnimType == 6) {
            if (rightContainer != null) {
                rightContainer.setVisibility(View.VISIBLE);
                if (mAskAiAnimHelper == null) {
                    mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                }
                mAskAiAnimHelper.resetRightFunction(false, rightContainer);
            }
            if (clearContainer != null) {
                clearContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cross-fades the two text views: over innerDuration the main view's alpha goes 1 to 0 while
     * its blur value goes 0 to 1, and the shadow view's alpha goes 0 to 1 while its blur value
     * goes 1 to 0. The container and search icon phases each take half of innerDuration, so the
     * default 350 ms splits into 175 + 175 ms, and the new word is written into both views at that
     * midpoint. At the end the main view gets the new word with blur value 0, and
     * setHotWordTextAlpha(1f) hands visibility back to it.
     */
    private void animBlurInOut(String animHotword, long delay, boolean showSearchIconAnim,
                               View searchIcon, int clearSpaceAnimType,
                               View rightContainer, View clearContainer,
                               HotWordUtils.ResultCallback resultCallback) {
        try {
            PureSearchLog.logDebug(TAG, "animFadeInOut clearSpaceAnimType: " + clearSpaceAnimType);
            AnimatorSet fadeOutAnim = new AnimatorSet();
            ObjectAnimator removeWordAnim = ObjectAnimator.ofFloat(mHotwordsTv, View.ALPHA, 1f, 0f);
            ValueAnimator valueAnimatorEnter = ValueAnimator.ofFloat(0f, 1f);
            valueAnimatorEnter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (mHotwordsTv != null && valueAnimator != null) {
                        float percentValue = (float) valueAnimator.getAnimatedValue();
                        mHotwordsTv.doBlurAnimator(percentValue);
                    }
                }
            });
            List<Animator> rightAnimator = new ArrayList<>();
            // Default 350 ms here; only types 1 and 2 shorten it to 200, so types 3 and 4 keep 350
            // on this path, unlike the fade path.
            long innerDuration = 350;
            ObjectAnimator rightAnimIn = null;
            ObjectAnimator rightAnimOut = null;
            if (clearSpaceAnimType == 2) {
                rightAnimIn = ObjectAnimator.ofFloat(rightContainer, View.ALPHA, 1f, 0f);
                rightAnimOut = ObjectAnimator.ofFloat(clearContainer, View.ALPHA, 0f, 1f);
                innerDuration = 200;
            } else if (clearSpaceAnimType == 1) {
                rightAnimIn = ObjectAnimator.ofFloat(clearContainer, View.ALPHA, 1f, 0f);
                rightAnimOut = ObjectAnimator.ofFloat(rightContainer, View.ALPHA, 0f, 1f);
                innerDuration = 200;
            } else if (clearSpaceAnimType == 3) {
                if (mAskAiAnimHelper == null) {
                    mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                }
                if (rightContainer != null) {
                    // No timing callback is passed on this path, so sendAskAiPermanentShow is
                    // never called from the blur swap.
                    mAskAiAnimHelper.startAnimDefault(true, rightContainer, true, null);
                }
            } else if (clearSpaceAnimType == 4) {
                if (mAskAiAnimHelper == null) {
                    mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
                }
                if (rightContainer != null) {
                    mAskAiAnimHelper.startAnimDefault(true, rightContainer, false, null);
                }
            } else if (clearSpaceAnimType == 5) {
                // Type 5 sets the view with id search_voice_ask_ai_static to full alpha and hides
                // search_ask_ai_anim directly instead of going through the helper; type 6 does the
                // same with search_scan_ask_ai_static.
                if (rightContainer != null) {
                    rightContainer.setVisibility(View.VISIBLE);
                    View staticView = rightContainer.findViewById(R.id.search_voice_ask_ai_static);
                    View animView = rightContainer.findViewById(R.id.search_ask_ai_anim);
                    if (staticView != null) {
                        staticView.setAlpha(1f);
                    }
                    if (animView != null) {
                        animView.setVisibility(View.GONE);
                    }
                }
                if (clearContainer != null) {
                    clearContainer.setVisibility(View.GONE);
                }
            } else if (clearSpaceAnimType == 6) {
                if (rightContainer != null) {
                    rightContainer.setVisibility(View.VISIBLE);
                    View staticView = rightContainer.findViewById(R.id.search_scan_ask_ai_static);
                    View animView = rightContainer.findViewById(R.id.search_ask_ai_anim);
                    if (staticView != null) {
                        staticView.setAlpha(1f);
                    }
                    if (animView != null) {
                        animView.setVisibility(View.GONE);
                    }
                }
                if (clearContainer != null) {
                    clearContainer.setVisibility(View.GONE);
                }
            }
            if (rightAnimIn != null) {
                rightAnimator.add(rightAnimIn);
            }
            if (showSearchIconAnim) {
                ObjectAnimator searchIconAnim = ObjectAnimator.ofFloat(searchIcon, View.ALPHA, 1f, 0f);
                rightAnimator.add(searchIconAnim);
            }
            // A bare 0 to 1 animator keeps fadeOutAnim from being empty, so it lasts its half
            // duration and the end callback that writes the new text fires at the midpoint even
            // when no container or icon animates.
            rightAnimator.add(ValueAnimator.ofFloat(0f, 1f));
            fadeOutAnim.playTogether(rightAnimator);

            AnimatorSet fadeInAnim = new AnimatorSet();
            List<Animator> rightAnimatorOut = new ArrayList<>();
            if (rightAnimOut != null) {
                rightAnimatorOut.add(rightAnimOut);
            }
            // The incoming alpha animates the shadow view, and no animator fades the main view
            // back in; setHotWordTextAlpha restores it when the swap finishes.
            ObjectAnimator addWordAnim = ObjectAnimator.ofFloat(mHotwordsShadowTv, View.ALPHA, 0f, 1f);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (mHotwordsShadowTv != null && valueAnimator != null) {
                        float percentValue = (float) valueAnimator.getAnimatedValue();
                        mHotwordsShadowTv.doBlurAnimator(percentValue);

                    }
                }
            });
            // Attached to the shadow's blur animator; it repeats the finishing steps of the set
            // listener below, and since those steps only assign final values, running both leaves
            // the same end state.
            Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mHotwordsTv != null) {
                        mHotwordsTv.setText(animHotword);
                        mHotwordsTv.doBlurAnimator(0f);
                    }
                    if (mHotwordsShadowTv != null) {
                        mHotwordsShadowTv.setText(animHotword);
                    }
                    resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
                    mHotwordsAnimRunning = false;
                    setHotWordTextAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (mHotwordsTv != null) {
                        mHotwordsTv.setText(animHotword);
                        mHotwordsTv.doBlurAnimator(0f);
                    }
                    if (mHotwordsShadowTv != null) {
                        mHotwordsShadowTv.setText(animHotword);
                    }
                    resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
                    mHotwordsAnimRunning = false;
                    setHotWordTextAlpha(1f);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            };
            valueAnimator.addListener(animatorListener);
            if (showSearchIconAnim) {
                ObjectAnimator searchIconAnim = ObjectAnimator.ofFloat(searchIcon, View.ALPHA, 0f, 1f);
                rightAnimatorOut.add(searchIconAnim);
            }
            fadeInAnim.playTogether(rightAnimatorOut);
            if (mHotwordsAnimSet != null) {
                mHotwordsAnimSet.cancel();
            }
            mHotwordsAnimSet = new AnimatorSet();
            // Container handling matches the fade path; at the end of this half both text views
            // receive the new word and the result callback runs.
            fadeOutAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (clearSpaceAnimType == 2) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.VISIBLE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.GONE);
                        }
                    } else if (clearSpaceAnimType == 1) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.GONE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                        mHotwordsTv.setText(animHotword);
                        mHotwordsShadowTv.setText(animHotword);
                    } catch (Exception e) {
                        CommonUtils.reportException(getContext(), null, "onAnimationEnd", e);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeInAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (clearSpaceAnimType == 2) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.GONE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.VISIBLE);
                        }
                    } else if (clearSpaceAnimType == 1) {
                        if (rightContainer != null) {
                            rightContainer.setVisibility(View.VISIBLE);
                        }
                        if (clearContainer != null) {
                            clearContainer.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Finishing steps mirror the blur animator's listener and also make the search icon
            // opaque again.
            mHotwordsAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mHotwordsAnimRunning = true;
                    OriginOsHotWordFrameLayout.this.animHotword = animHotword;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (mHotwordsTv != null) {
                            mHotwordsTv.setText(animHotword);
                            mHotwordsTv.doBlurAnimator(0f);
                        }
                        if (mHotwordsShadowTv != null) {
                            mHotwordsShadowTv.setText(animHotword);
                        }
                        resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
                        mHotwordsAnimRunning = false;
                        setHotWordTextAlpha(1f);
                        if (searchIcon != null) {
                            searchIcon.setAlpha(1f);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(getContext(), null, "onAnimationEnd", e);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    try {
                        if (mHotwordsTv != null) {
                            mHotwordsTv.setText(animHotword);
                            mHotwordsTv.doBlurAnimator(0f);
                        }
                        if (mHotwordsShadowTv != null) {
                            mHotwordsShadowTv.setText(animHotword);
                        }
                        resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
                        setHotWordTextAlpha(1f);
                        if (searchIcon != null) {
                            searchIcon.setAlpha(1f);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(getContext(), null, "onAnimationEnd", e);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Durations are set on each animator rather than on the set, so the four text
            // animators span the whole innerDuration while fadeOutAnim and fadeInAnim each take
            // half. The text animators start together with fadeOutAnim and fadeInAnim follows it,
            // so both halves of the container timeline fit inside the text animation.
            mHotwordsAnimSet.setStartDelay(delay);
            removeWordAnim.setDuration(innerDuration);
            valueAnimatorEnter.setDuration(innerDuration);
            addWordAnim.setDuration(innerDuration);
            valueAnimator.setDuration(innerDuration);
            fadeOutAnim.setDuration(innerDuration / 2);
            fadeInAnim.setDuration(innerDuration / 2);
            mHotwordsAnimSet.play(removeWordAnim).with(valueAnimatorEnter).with(addWordAnim).with(valueAnimator).with(fadeOutAnim);
            mHotwordsAnimSet.play(fadeInAnim).after(fadeOutAnim);
            mHotwordsAnimSet.start();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "animFadeInOut error", e);
        }
    }

    /**
     * Keeps the two text views complementary: an alpha of 1 shows only the main view, 0 shows only
     * the shadow, and 0.3 gives 0.3 and 0.7.
     */
    private void setHotWordTextAlpha(float alpha) {
        if (mHotwordsTv != null) {
            mHotwordsTv.setAlpha(alpha);
        }
        if (mHotwordsShadowTv != null) {
            mHotwordsShadowTv.setAlpha(1 - alpha);
        }
    }

    /**
     * Chooses between animating and an immediate update based on mActive. When active, a running
     * set is cancelled first so its cancel listener settles the old word, then the fade style is
     * requested with no delay. When inactive, animHotword and both text views take the word at
     * once, the containers go to their resting state, and the callback receives false, which the
     * second checkAndUpdateHotword passes on as showGif.
     */
    private void songNameUpdate(String animHotword, boolean showSearchIconAnim,
                                View searchIcon, int clearSpaceAnimType, View rightContainer, View clearContainer, HotWordUtils.ResultCallback callback) {
        // The search icon is marked checked through the presenter on both paths, before the text
        // changes.
        GlobalCarouselPresenter.getInstance(mContext).setViewCheckedState(true, searchIcon);
        if (mActive) {
            if (mHotwordsAnimSet != null && mHotwordsAnimRunning) {
                // 停止动画
                mHotwordsAnimSet.cancel();
            }
            // 播放动画
            playSongNameAnimator(animHotword, ANIMATOR_DELAY, HOT_WORD_ANIM_STYLE, showSearchIconAnim, searchIcon, clearSpaceAnimType, rightContainer,
                    clearContainer, callback);
        } else {
            this.animHotword = animHotword;
            HotWordUtils.updateHotWordText(animHotword, 1, mHotwordsTv, textSwitcher);
            HotWordUtils.updateHotWordText(animHotword, 1, mHotwordsShadowTv, textSwitcher);
            resetContainer(clearSpaceAnimType, rightContainer, clearContainer);
            PureSearchLog.logDebug(TAG, "----------songNameUpdate----------");
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * 展示定制左上 icon 并通知其展示信息
     */
    public void updateCustomLeftIcon(ImageView leftIconImageView, ImageView leftSpecialIconView,
                                     RemoteGifView leftIconGifView, LeftIconCarouselConfig carouselConfig, String mutablehotwordName,
                                     boolean fromWebShortcutUpdate,
                                     boolean showGif, HotWordBean hotWordItem, boolean reportExposure) {

        // Records which icon is showing, lets the carousel config choose between a built-in icon,
        // a guide icon, or the plain search icon with a custom bitmap, then broadcasts the choice
        // with update way 1. The broadcast hot word id is mutablehotwordName for a guide icon and
        // the config's current hot word id otherwise, and the MT flag comes from hotWordItem,
        // false when it is null.
        mIsShowLeftIcon = true;
        mIsShowLeftSpecialIcon = carouselConfig.isMTWord() || carouselConfig.canShowGuideIcon();

        // 展示左上 icon
        GlobalCarouselPresenter.getInstance(mContext).setViewCheckedState(true, leftIconImageView);

        if (carouselConfig.isBuiltInCustomIcon()) {
            // 展示内置 icon
            LeftIconUtils.showBuiltInLeftIconGif(mContext,carouselConfig,leftIconImageView,leftSpecialIconView,leftIconGifView,showGif);
        } else if (carouselConfig.canShowGuideIcon()) {
            // 展示引导 icon
            LeftIconUtils.showGuideIconAnim(mContext, carouselConfig, hotWordItem, leftIconImageView, leftSpecialIconView);
        } else {
            // 不展示 gif 和引导 icon
            if (carouselConfig.isMTWord()) {
                // MT words force a fixed search icon style; other words follow the system theme
                // flag and the widget style.
                ViewUtils.forceSearchIconStyle(leftIconImageView, leftSpecialIconView);
            } else {
                ViewUtils.updateSearchIconStyle(mContext, leftIconImageView, leftSpecialIconView, mIsSystemTheme, mOriginOsWidgetStyle);
            }
            // The gif view is hidden with INVISIBLE, keeping its layout space, before
            // setCustomLeftIconBitmap, which does nothing unless overridden.
            leftIconGifView.setVisibility(View.INVISIBLE);
            setCustomLeftIconBitmap(leftIconImageView, carouselConfig);
        }

        // 广播左上 icon 更新
        updateCustomLeftIconLimitOrDefaultIcon(
                carouselConfig.canShowGuideIcon()?mutablehotwordName : carouselConfig.getCurHotWordId(), 1,
                fromWebShortcutUpdate,
                carouselConfig.getShowTime(),
                carouselConfig.getCurrentWordMaxShowIconCount(),
                carouselConfig.isShowHotListRemind(),
                carouselConfig.getShowHotListRemindTime(),
                carouselConfig.isFireIconFromAlgorithm(),carouselConfig.needCount(),hotWordItem != null && hotWordItem.isMTWord());

        // Style code sent with the exposure report: "5" by default, the code derived from
        // mWidgetStyle for the old single style, and "6" for both two-line A layouts.
        String widgetStyle = "5";
        if (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            widgetStyle = WidgetStyleUtils.getStyleCode(mWidgetStyle);
        } else if (mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A
                || mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2) {
            widgetStyle = "6";
        }
        PureSearchLog.logDebug(TAG, "checkIconShow updateCustomLeftIcon mActive:" + mActive + " this:" + this);
        // Exposure is reported only for an active widget when the caller asks for it. The icon
        // type starts from the config, is replaced by the hot word's own icon info when present,
        // and becomes 4 whenever a guide icon is shown; a guide icon over a word with icon type 2
        // still reports 4.
        if (mActive && reportExposure) {
            int iconType = carouselConfig.getIconId();
            if (hotWordItem != null && hotWordItem.getWordInfos() != null
                    && hotWordItem.getWordInfos().getIconInfo() != null) {
                iconType = hotWordItem.getWordInfos().getIconInfo().mType;
            }
            if(carouselConfig.canShowGuideIcon()){
                iconType = 4;
            }
            ReportHelper.reportLeftIconExposure(mContext,
                    carouselConfig.getRequesetId(),
                    carouselConfig.getCurHotWordId(),
                    mutablehotwordName, widgetStyle,
                    String.valueOf(iconType),
                    carouselConfig.getH5(),carouselConfig.getRecIconJudge());
        }
    }

    /**
     * 展示默认左上 icon
     */
    public void updateDefaultLeftIcon(String hotWordId,
                                      boolean fromWebShortcutUpdate,
                                      boolean showHotListRemind,
                                      long hotListRemindTime) {
        // Only the first call after a custom icon was shown broadcasts, because it clears both
        // flags and later calls do nothing until updateCustomLeftIcon sets them again. The
        // broadcast uses update way 2, the current time and a maximum show count of 0.
        if (mIsShowLeftIcon) {
            mIsShowLeftIcon = false;
            mIsShowLeftSpecialIcon = false;
            updateCustomLeftIconLimitOrDefaultIcon(hotWordId, 2,
                    fromWebShortcutUpdate,
                    System.currentTimeMillis(),
                    0, showHotListRemind,
                    hotListRemindTime,
                    false, false,false);
        }
    }

    /**
     * 广播左上 icon 的展示信息
     */
    private void updateCustomLeftIconLimitOrDefaultIcon(String hotWordId, int updateWay,
                                                        boolean fromWebShortcutUpdate,
                                                        long showTime, int maxShowIconCount,
                                                        boolean isShowHotListRemind,
                                                        long hotListRemindTime,
                                                        boolean isFireIconFromAlgorithm,
                                                        boolean isNeedCount,
                                                        boolean isMTWord) {

        // Packs every argument into one intent under fixed extra keys and sends it asynchronously.
        // Update ways used in this class are 1 for a custom icon, 2 for the default icon and 3 for
        // the hot list reminder from checkAndUpdateHotword. Does nothing without a context.
        if (mContext == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "updateCustomLeftIconLimitOrDefaultIcon hotwordId:"
                + hotWordId + " updateWay:" + updateWay);
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.custom.left.icon.show");
        intent.putExtra("key_show_custom_left_icon_hot_word_id", hotWordId);
        intent.putExtra("key_show_custom_left_icon_time", showTime);
        intent.putExtra("key_show_custom_left_icon_hot_word_max_show_num",
                maxShowIconCount);
        intent.putExtra("key_show_custom_left_icon_is_fire_icon_from_algorithm",
                isFireIconFromAlgorithm);
        intent.putExtra("key_show_custom_left_icon_update_way",
                updateWay);
        intent.putExtra("key_show_Hot_list_remind",
                isShowHotListRemind);
        intent.putExtra("key_show_custom_hot_list_remind_time",
                hotListRemindTime);
        intent.putExtra("key_show_custom_left_icon_from_web_shortcut",
                fromWebShortcutUpdate);
        intent.putExtra("key_show_custom_left_icon_need_count",
                isNeedCount);
        intent.putExtra("key_show_custom_left_icon_is_mt_word",
                isMTWord);
        CommonUtils.sendBroadcastAsync(mContext, intent);
    }

    /**
     * 计算view 显示最大限制字符、替换字符
     * @param replaceText 替换文案
     */
    public void calculateMaxShowWord(String replaceText) {
        // The calculation is posted to the text view's queue rather than run inline, so it happens
        // on the UI thread after the current call returns; without the main view nothing is
        // calculated.
        if (mHotwordsTv != null) {
            mHotwordsTv.post(new Runnable() {
                @Override
                public void run() {
                    TextViewCharCalculator.calculateMaxCharsPerLine(mContext,
                            mHotwordsTv, DEFAULT_TEST_TEXT, replaceText);
                }
            });
        }
    }

    public void updateHotWordTextColor() {

    }

    public void updateGlobalThemeColorStyle() {

    }

    /**
     * Routes to one of two hooks, both empty in this class, depending on whether the system theme
     * is in use.
     */
    public void updateTextColor() {
        if (mIsSystemTheme) {
            updateHotWordTextColor();
        } else {
            updateGlobalThemeColorStyle();
        }
    }

    /**
     * Checked by playSongNameAnimator, where true turns every swap into an immediate text update.
     */
    public void setShowingAnim(boolean showingAnim) {
        this.mIsShowingAnim = showingAnim;
    }

    public boolean isShowingAnim() {
        return mIsShowingAnim;
    }

    public void setSimpleMode(boolean flag) {
        this.mIsSimpleMode = flag;
    }

    /**
     * List mode shows both text views and hides the switcher. Otherwise the switcher is hidden and
     * its text cleared, and the text views either show hotWord directly or, when needSearch is
     * true, are hidden.
     */
    public void onUpdateHotWords(boolean isList, boolean needSearch, String hotWord) {
        PureSearchLog.logInfo(TAG, "onUpdateHotWords" + isList);
        if (isList) {
            textSwitcher.setVisibility(GONE);
            mHotwordsTv.setVisibility(VISIBLE);
            mHotwordsShadowTv.setVisibility(VISIBLE);
        } else {
            if (!needSearch) {
                mHotwordsTv.setVisibility(VISIBLE);
                mHotwordsShadowTv.setVisibility(VISIBLE);
                PureSearchLog.logInfo(TAG, "onUpdateHotWords:" + hotWord);
                mHotwordsTv.setText(hotWord);
                mHotwordsShadowTv.setText(hotWord);
            } else {
                mHotwordsTv.setVisibility(GONE);
                mHotwordsShadowTv.setVisibility(GONE);
            }
            textSwitcher.setVisibility(GONE);
            textSwitcher.mHotWordText.setText("");
        }
    }

    /**
     * Called by the text switcher registered in onFinishInflate, so a word shown through the
     * switcher counts as running and pending for the duplicate checks in checkAndUpdateHotword.
     */
    @Override
    public void updateAnimRunning(String newString) {
        mHotwordsAnimRunning = true;
        animHotword = newString;
    }

    @Override
    public void updateAnimEnd() {
        mHotwordsAnimRunning = false;
    }

    /**
     * The shadow view only follows when the main view exists, keeping both the same color.
     */
    public void updateHotWordTextColor(int color) {
        if (mHotwordsTv != null) {
            mHotwordsTv.setTextColor(color);
            if (mHotwordsShadowTv != null) {
                mHotwordsShadowTv.setTextColor(color);
            }
        }
    }

    /**
     * During a swap the main view still holds the old word until the midpoint, so this can lag
     * behind animHotword.
     */
    public String getCurrentShowContent() {
        if (mHotwordsTv != null && mHotwordsTv.getText() != null) {
            return mHotwordsTv.getText().toString();
        }
        return "";
    }

    /**
     * The style chosen here drives search icon styling and the style code sent with exposure
     * reports.
     */
    public void setOriginOsWidgetStyle(OriginOsWidgetStyle originOsWidgetStyle) {
        this.mOriginOsWidgetStyle = originOsWidgetStyle;
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public void setAppWidgetId(int mAppWidgetId) {
        this.mAppWidgetId = mAppWidgetId;
    }


    public void setTranslucentBack(Boolean isTranslucentBack) {
        this.mIsTranslucentBack = isTranslucentBack;
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Deactivating cancels the current set, which runs its cancel listener, stops the helper's
     * animations and resets both right-side functions; activating only sets the flag and restarts
     * nothing.
     */
    public void setActive(boolean active, View rightContainer) {
        this.mActive = active;
        if (!active) {
            if (mHotwordsAnimSet != null) {
                mHotwordsAnimSet.cancel();
            }
            if (mAskAiAnimHelper == null) {
                mAskAiAnimHelper = new com.vivo.puresearch.launcher.Utils.AskAiAnimHelper();
            }
            mAskAiAnimHelper.cancelAnims();
            mAskAiAnimHelper.resetRightFunction(true, rightContainer);
            mAskAiAnimHelper.resetRightFunction(false, rightContainer);
        }
    }

    public boolean isShowLeftIcon() {
        return mIsShowLeftIcon;
    }

    public boolean isShowLeftSpecialIcon() {
        return mIsShowLeftSpecialIcon;
    }

    /**
     * Sets both icon flags directly, which also decides whether the next updateDefaultLeftIcon
     * call broadcasts.
     */
    public void setShowLeftIcon(boolean isShowLeftIcon, boolean isShowLeftSpecialIcon) {
        this.mIsShowLeftIcon = isShowLeftIcon;
        this.mIsShowLeftSpecialIcon = isShowLeftSpecialIcon;
    }

    public boolean isSystemTheme() {
        return mIsSystemTheme;
    }

    public void setSystemTheme(boolean isSystemTheme) {
        this.mIsSystemTheme = isSystemTheme;
    }

    /**
     * This and the following theme, visibility, text size and bitmap hooks do nothing in this
     * class.
     */
    public void setColorType(String colorType) {
    }

    public void setThemeColor(int foregroundColor, int backgroundColor) {
    }

    public void setHotWordVisible(boolean visible) {
    }

    /**
     * 默认颜色类型
     */
    public String getDefaultColorType() {
        // Also called from a field initializer during construction, before subclass fields are
        // set.
        return "";
    }

    /**
     * 默认小组件样式
     */
    public String getDefaultWidgetStyle() {
        return "";
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    /**
     * Only read when mOriginOsWidgetStyle is the old single style, to derive the reported style
     * code.
     */
    public void setWidgetStyle(String mWidgetStyle) {
        this.mWidgetStyle = mWidgetStyle;
    }

    public void setHotWordTextSize(boolean isBigFontStyle, float textSize) {
    }

    public void setCustomLeftIconBitmap(ImageView leftIconView,
                                        LeftIconCarouselConfig iconCarouselConfig) {
    }

    public void checkAndUpdateHotword(String newString, String hotWordId,
                                      boolean forceAnim, boolean showSearchIconAnim,
                                      View searchIcon, int clearSpaceAnimType,
                                      View rightContainer, View clearContainer,
                                      ImageView imageView,ImageView specialView,
                                      View icon, boolean isShowHotListRemind,
                                      long hotListRemindTime) {
        // A null or empty word is logged and ignored, leaving the current text and icon unchanged.
        if (TextUtils.isEmpty(newString)) {
            PureSearchLog.logError(TAG, "checkAndUpdateHotword is null");
            return;
        }

        PureSearchLog.logDebug(TAG, "checkAndUpdateHotword forceAnime " + forceAnim + " getHotWordText " + getHotWordText()
                + " hotword " + newString + " animHotword " + animHotword);
        // && binds tighter than ||, so this reads forceAnim or (differs from getHotWordText() and
        // differs from animHotword). With animHotword "A", a new "A" is skipped unless forceAnim
        // is true, while "B" is swapped in. The default left icon is broadcast before the text
        // swap starts.
        if (forceAnim || !newString.equals(getHotWordText())
                && !newString.equals(animHotword)) {
            // 展示默认左上 icon
            updateDefaultLeftIcon(hotWordId, false,
                    isShowHotListRemind,hotListRemindTime);
            // 展示热词
            songNameUpdate(newString, showSearchIconAnim, searchIcon, clearSpaceAnimType, rightContainer, clearContainer, new HotWordUtils.ResultCallback() {
                // Runs when the swap reaches its midpoint, or at once when nothing animates; it
                // restores the search icon style, hides the passed icon view and, for a hot list
                // reminder, broadcasts update way 3 with an empty id and zero time and count.
                @Override
                public void onResult(boolean isShowAnim) {
                    // 更新搜索 icon样式
                    ViewUtils.updateSearchIconStyle(mContext,
                            imageView, specialView, mIsSystemTheme, mOriginOsWidgetStyle);

                    if (icon != null) {
                        // 隐藏 icon
                        icon.setVisibility(INVISIBLE);
                    }

                    // 展示上榜提醒时通知更新
                    if (isShowHotListRemind) {
                        updateCustomLeftIconLimitOrDefaultIcon("", 3,
                                false, 0, 0, isShowHotListRemind,
                                hotListRemindTime,
                                false, false, false);
                    }
                }
            });
        }
    }

    public void checkAndUpdateHotword(String newString, LeftIconCarouselConfig carouselConfig,
                                      View searchIcon,
                                      ImageView imageView, ImageView specialIconView, RemoteGifView gif, int clearSpaceAnimType, View rightContainer, View clearContainer,HotWordBean hotWordBean) {
        if (TextUtils.isEmpty(newString)) {
            PureSearchLog.logDebug(TAG, "checkAndUpdateHotword,hotword == null,return!");
            return;
        }

        // Records on the bean which left icon id is being shown, preferring the icon type from its
        // word info and falling back to the custom icon config; only done while active.
        if(mActive && hotWordBean != null && hotWordBean.getLeftCustomIconConfig() != null){
            if(hotWordBean.getWordInfos()!=null && hotWordBean.getWordInfos().getIconInfo() != null){
                hotWordBean.setShownLeftIconId(hotWordBean.getWordInfos().getIconInfo().mType);
            } else{
                hotWordBean.setShownLeftIconId(hotWordBean.getLeftCustomIconConfig().getIconId());
            }
        }

        // Same precedence as the other overload, with the config's isShowHotWordAnim acting as the
        // force flag.
        if (carouselConfig.isShowHotWordAnim() || !newString.equals(getHotWordText())
                && !newString.equals(
                animHotword)) {
             // 展示热词
            songNameUpdate(newString, carouselConfig.isShowSearchIconAnim(), searchIcon, clearSpaceAnimType, rightContainer, clearContainer, new HotWordUtils.ResultCallback() {
                // Shows the custom left icon after the swap, passing isShowAnim as showGif: true
                // from either animation path or the mIsShowingAnim shortcut, false from an
                // inactive update. It always requests an exposure report, which
                // updateCustomLeftIcon still skips when inactive.
                @Override
                public void onResult(boolean isShowAnim) {
                    // 展示定制左上 icon
                    updateCustomLeftIcon(imageView, specialIconView, gif, carouselConfig,
                            newString, false,
                            isShowAnim, hotWordBean,true);
                }
            });
        }
    }

}
