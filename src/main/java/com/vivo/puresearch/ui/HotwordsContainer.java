/*
 * Shows a rotating hot search word inside a widget-ready FrameLayout, using either a plain
 * TextViewEnhanced or a TextSwitcherView, chosen by the static mIsScrollAnim flag. Callers hand a
 * new word to checkAndUpdateHotword, which drops empty words and words already shown or animating
 * unless forced, broadcasts a left-icon update, then passes the word to songNameUpdate. When
 * active, songNameUpdate cancels any running change and dispatches on the animation style;
 * otherwise it writes the text at once. Animator listeners and the switcher's AnimStateListener
 * callbacks keep mHotwordsAnimRunning and animHotword in step. onFinishInflate must run first,
 * since it binds both child views that nearly every method touches.
 */
package com.vivo.puresearch.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.browser.carousel.CustomLeftIconCarouselConfig;
import com.vivo.puresearch.style.ColorStyleUtils;
import com.vivo.puresearch.utils.CarouselReporter;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.TextSizeUtils;
import com.vivo.puresearch.utils.ThemeColorUtils;
import com.vivo.puresearch.utils.WidgetStyleUtils;
import config.ConfigManager;

@RemoteViews.RemoteView
public class HotwordsContainer extends FrameLayout implements AnimStateListener {
    /**
     * Medium-weight sans-serif face, applied to the plain text view in onFinishInflate.
     */
    public static final Typeface FOLDER_TITLE_TYPEFACE = Typeface.create("sans-serif-medium",
            Typeface.NORMAL);
    /**
     * Style codes read by playSongNameAnimator: 1, 2 and 4 go to the text switcher, 3 to
     * animGradual, and 5 or any unknown value to animFadeInOut.
     */
    public static final int ANIM_SCROLL_GRADUAL_COMPACT = 1;
    public static final int ANIM_SCROLL = 2;
    public static final int ANIM_GRADUAL = 3;
    public static final int ANIM_SCALE_GRADUAL = 4;
    public static final int ANIM_FADE_IN_OUT = 5;
    private static final String TAG = "HotwordsContainer";
    /**
     * Passed as startDelay, so animations begin as soon as they are started.
     */
    private static final long ANIMATOR_DELAY = 0;
    /**
     * Static, so every instance shares it; the starting value 5 equals ANIM_FADE_IN_OUT, which
     * routes songNameUpdate to animFadeInOut.
     */
    private static int mHotWordAnimStyle = 5;

    /**
     * Set while a fade started here or a switcher animation reported through updateAnimRunning is
     * playing; songNameUpdate cancels mHotwordsAnimSet only while this is true.
     */
    private boolean mHotwordsAnimRunning = false;

    /**
     * Word being animated in, recorded at animation start, so checkAndUpdateHotword does not
     * restart an animation for the same word mid-flight.
     */
    private String animHotword = "";
    /**
     * Static switch between the switcher path (true) and the plain text view path (false),
     * consulted by visibility, text and color methods alike.
     */
    private static boolean mIsScrollAnim = false;

    /**
     * Unboxed by the || test in updateHotWordTextColor, so it must not be set to null.
     */
    protected Boolean mIsTranslucentBack = false;

    private TextSwitcherView textSwitcher;
    private AnimatorSet mHotwordsAnimSet;
    private TextViewEnhanced mHotwordsTv;
    private Context mContext;

    private int mAppWidgetId;

    private String mColorType;

    private String mWidgetStyle = "app_widget_transparent_style_default";

    /**
     * When false, songNameUpdate skips animation and writes the word directly.
     */
    private boolean mActive = true;

    /**
     * True until setTextSwitcherAnim first runs; once cleared, later calls leave the switcher's
     * animation as first configured.
     */
    private boolean mIsAnimConfigChange = true;

    // 是否是系统主题
    private boolean mIsSystemTheme;

    /**
     * Resolved once in onFinishInflate and used by updateHotWordTextColor for dark color types on
     * the plain text view.
     */
    private int textColorValueBlack;

    /**
     * Light counterpart of textColorValueBlack, resolved at the same time.
     */
    private int textColorValueWhite;

    /**
     * When true, playSongNameAnimator writes the word instantly and starts no animation.
     */
    private boolean mIsInterceptAnim = false;

    /**
     * Gates the icon broadcast in updateDefaultLeftIcon.
     */
    private boolean mIsShowCustomLeftIcon;

    /**
     * TextUtils.equals tolerates null, so a null style yields false.
     */
    public boolean isTranslucentAndHalfWhiteStyle(String style) {
        return TextUtils.equals(style, "app_widget_translucent_style")
                || TextUtils.equals(style, "app_widget_half_white_style");
    }

    /**
     * Fades the text (and the passed view when isUpdateAnim is true) from alpha 1 to 0, then back
     * from 0 to 1, as two sub-sets played in sequence. The word is swapped at the end of the
     * fade-out, so the new word appears as the fade-in starts.
     */
    private void animFadeInOut(String hotword, long startDelay, boolean isUpdateAnim, View view,
            ThemeColorUtils.AnimCompleteListener animCompleteListener) {
        try {
            AnimatorSet hotwordsAnimSetFirstExit = new AnimatorSet();
            ObjectAnimator hotwordsTvAnimatorFirst = ObjectAnimator.ofFloat(mHotwordsTv, View.ALPHA, 1, 0);
            if (isUpdateAnim) {
                ObjectAnimator hotwordsBtnAnimatorFirst = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
                hotwordsAnimSetFirstExit.playTogether(hotwordsTvAnimatorFirst, hotwordsBtnAnimatorFirst);
            } else {
                hotwordsAnimSetFirstExit.playTogether(hotwordsTvAnimatorFirst);
            }

            AnimatorSet hotwordsAnimSetSecondEnter = new AnimatorSet();
            ObjectAnimator hotwordsTvAnimatorSecond = ObjectAnimator.ofFloat(mHotwordsTv, View.ALPHA, 0, 1);
            if (isUpdateAnim) {
                ObjectAnimator hotwordsBtnAnimatorSecond = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
                hotwordsAnimSetSecondEnter.playTogether(hotwordsTvAnimatorSecond, hotwordsBtnAnimatorSecond);
            } else {
                hotwordsAnimSetSecondEnter.playTogether(hotwordsTvAnimatorSecond);
            }

            mHotwordsAnimSet = new AnimatorSet();
            // The completion listener is told true at the midpoint, before the new word is set,
            // not when the fade-in finishes.
            hotwordsAnimSetFirstExit.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animCompleteListener != null) {
                        animCompleteListener.onAnimComplete(true);
                    }
                    HotwordsContainer.this.mHotwordsTv.setCustomText(hotword);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Outer listener on the whole sequence: start marks the run and records the target
            // word; end and cancel both write the target word so an interrupted fade still leaves
            // it shown.
            mHotwordsAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    HotwordsContainer.this.mHotwordsAnimRunning = true;
                    HotwordsContainer.this.animHotword = hotword;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    HotwordsContainer.this.mHotwordsTv.setCustomText(hotword);
                    HotwordsContainer.this.mHotwordsAnimRunning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    HotwordsContainer.this.mHotwordsTv.setCustomText(hotword);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // AnimatorSet passes this duration down to its child sets and their animators, so each
            // stage runs 100 ms, about 200 ms for the whole change after the delay.
            mHotwordsAnimSet.setDuration(100);
            mHotwordsAnimSet.setStartDelay(startDelay);
            mHotwordsAnimSet.playSequentially(hotwordsAnimSetFirstExit, hotwordsAnimSetSecondEnter);
            mHotwordsAnimSet.start();
        } catch (Exception e) {
            LogUtils.d(TAG, "animFadeInOut error" + e.getMessage());
        }
    }

    /**
     * Builds a 300 ms set whose end and cancel handlers restore full alpha and set the word
     * through plain setText rather than setCustomText.
     */
    private void animGradual(String hotword, long startDelay) {
        if (mHotwordsTv == null) {
            return;
        }

        ObjectAnimator.ofFloat(mHotwordsTv, FrameLayout.ALPHA, 1, 0);

        mHotwordsAnimSet = new AnimatorSet();
        mHotwordsAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                HotwordsContainer.this.mHotwordsAnimRunning = true;
                HotwordsContainer.this.animHotword = hotword;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HotwordsContainer.this.mHotwordsTv.setAlpha(1);
                HotwordsContainer.this.mHotwordsTv.setText(hotword);
                HotwordsContainer.this.mHotwordsAnimRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                HotwordsContainer.this.mHotwordsTv.setAlpha(1);
                HotwordsContainer.this.mHotwordsTv.setText(hotword);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHotwordsAnimSet.setDuration(300);
        mHotwordsAnimSet.setStartDelay(startDelay);
        mHotwordsAnimSet.start();
    }

    /**
     * Keeps the context for resource lookups and for the broadcast in
     * updateCustomLeftIconLimitOrDefaultIcon.
     */
    private void init(Context context) {
        LogUtils.i(TAG, "init");
        mContext = context;
    }

    public HotwordsContainer(Context context) {
        super(context);
        init(context);
    }

    public HotwordsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HotwordsContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public HotwordsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d(TAG, "---onAttachedToWindow--- this = " + this + "");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "---onDetachedFromWindow---" + "this = " + this);
        super.onDetachedFromWindow();
    }

    /**
     * Routes a word to one of the three animation paths by animType; the view and completion
     * listener are used only by the fade-in-out path.
     */
    private void playSongNameAnimator(String hotword, long startDelay, int animType, boolean isUpdateAnim, View view,
            ThemeColorUtils.AnimCompleteListener animCompleteListener) {
        LogUtils.d(TAG, " playSongNameAnimator(" + hotword + ", " + startDelay + ", " + animType + ")");
        // Intercept mode writes the word directly and leaves the running flag and animHotword
        // untouched.
        if (mIsInterceptAnim) {
            mHotwordsTv.setCustomText(hotword);
            return;
        }
        switch (animType) {
            // Switcher styles configure the switcher once, then setText lets the switcher animate;
            // it reports progress back through updateAnimRunning and updateAnimEnd.
            case ANIM_SCROLL_GRADUAL_COMPACT:
            case ANIM_SCROLL:
            case ANIM_SCALE_GRADUAL:
                setTextSwitcherAnim(animType);
                textSwitcher.setText(hotword);
                return;

            case ANIM_GRADUAL:
                animGradual(hotword, startDelay);
                return;

            // Unknown codes also land here, so the fade is the fallback.
            case ANIM_FADE_IN_OUT:
            default:
                animFadeInOut(hotword, startDelay, isUpdateAnim, view, animCompleteListener);
        }
    }

    /**
     * Configures the switcher's scroll animation once: type 1 gives 300 ms with the boolean true,
     * type 2 gives 500 ms with false, type 4 gives 500 ms with true, and any other type configures
     * nothing.
     */
    private void setTextSwitcherAnim(int type) {
        if (textSwitcher == null) {
            return;
        }
        long time;
        LogUtils.d(TAG, " setTextSwitcherAnim( animStyle = " + type + "isScrollConfigChange" + mIsAnimConfigChange);
        if (mIsAnimConfigChange) {
            switch (type) {
                case ANIM_SCROLL_GRADUAL_COMPACT:
                    textSwitcher.setScrollGradualAnim(300, true);
                    break;

                case ANIM_SCROLL:
                    time = 500;
                    textSwitcher.setScrollGradualAnim(time, false);
                    break;

                default:
                    if (type != ANIM_SCALE_GRADUAL) {
                        break;
                    } else {
                        time = 500;
                        textSwitcher.setScrollGradualAnim(time, true);
                    }
            }

            // Cleared even when no branch applied, so a later call with a different type does not
            // reconfigure.
            mIsAnimConfigChange = false;
        }
    }

    /**
     * Active containers interrupt any running change before starting the next one; inactive ones
     * set the text directly and report false to the completion listener.
     */
    private void songNameUpdate(String hotword, boolean isUpdateAnim, View view,
            ThemeColorUtils.AnimCompleteListener animCompleteListener) {
        if (mActive) {
            // Cancelling fires the old set's cancel handler, which writes its target word before
            // the new animation begins.
            if (mHotwordsAnimSet != null && mHotwordsAnimRunning) {
                mHotwordsAnimSet.cancel();
            }

            if (mIsScrollAnim) {
                textSwitcher.cancelAnimation();
            }

            playSongNameAnimator(hotword, ANIMATOR_DELAY, mHotWordAnimStyle, isUpdateAnim, view, animCompleteListener);
        } else {
            updateHotWordText(hotword);
            LogUtils.d(TAG, "----------songNameUpdate----------");
            if (animCompleteListener != null) {
                animCompleteListener.onAnimComplete(false);
            }
        }
    }

    /**
     * Broadcasts the hot word id, update way, icon id and source flag; callers pass way 1 for a
     * custom icon and 2 for the default one. Nothing is sent without a context.
     */
    private void updateCustomLeftIconLimitOrDefaultIcon(String hotwordId, int updateWay, int iconId,
            boolean fromWebShortcut) {
        if (mContext != null) {
            LogUtils.d(TAG, "updateCustomLeftIconLimitOrDefaultIcon hotwordId:" + hotwordId + " updateWay:" + updateWay);
            Intent intent = IntentUtils
                    .newIntent("com.vivo.puresearch.custom.left.icon.show");
            intent.putExtra("key_show_custom_left_icon_hotword_id", hotwordId);
            intent.putExtra("key_show_custom_left_icon_update_way", updateWay);
            intent.putExtra("key_show_custom_left_icon_id", iconId);
            intent.putExtra("key_show_custom_left_icon_is_OS1", true);
            intent.putExtra("key_show_custom_left_icon_from_web_shortcut", fromWebShortcut);

            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Also records the word in animHotword so the duplicate check in checkAndUpdateHotword sees
     * it.
     */
    private void updateHotWordText(String hotword) {
        animHotword = hotword;
        if (mIsScrollAnim) {
            textSwitcher.setCurrentText(hotword);
        } else {
            mHotwordsTv.setCustomText(hotword);
        }
    }

    /**
     * Example: with "weather" shown and isConfigChange false, a second "weather" returns without
     * broadcasting or animating; with isConfigChange true it rebroadcasts and replays the change.
     */
    public void checkAndUpdateHotword(String hotwords, String hotwordsId, boolean isConfigChange, boolean isUpdateAnim,
            View view, ThemeColorUtils.AnimCompleteListener animCompleteListener, int iconId) {
        if (TextUtils.isEmpty(hotwords)) {
            LogUtils.d(TAG, "checkAndUpdateHotword,hotword == null,return!");
            return;
        } else if (!isConfigChange && (hotwords.equals(getHotWordText()) || hotwords.equals(animHotword))) {
            return;
        }

        // The icon broadcast is sent before the text change starts.
        updateDefaultLeftIcon(hotwordsId, iconId, false);

        songNameUpdate(hotwords, isUpdateAnim, view, animCompleteListener);
    }

    public String getAnimWord() {
        return animHotword;
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public String getColorType() {
        return mColorType;
    }

    /**
     * Reads only the plain text view, whatever the scroll mode; returns an empty string when it or
     * its text is missing.
     */
    public String getCurrentShowContent() {
        if (mHotwordsTv != null && mHotwordsTv.getText() != null) {
            return mHotwordsTv.getText().toString();
        }

        return "";
    }

    /**
     * Never returns null: in scroll mode it reads the switcher's current child if that is a
     * TextView, else the switcher's mHotWordText, else an empty string.
     */
    public CharSequence getHotWordText() {
        CharSequence curContent = "";
        if (mIsScrollAnim) {
            if (textSwitcher == null) {
                return curContent;
            }

            if (textSwitcher.getCurrentView() instanceof TextView) {
                return ((TextView) textSwitcher.getCurrentView()).getText();
            } else if (textSwitcher.mHotWordText != null) {
                return textSwitcher.mHotWordText.getText();
            } else {
                return curContent;
            }
        }

        if (mHotwordsTv != null) {
            return mHotwordsTv.getText();
        } else {
            return curContent;
        }
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    /**
     * Expects children with ids search_words and textSwitcher; registers this container with the
     * switcher so its animation state reaches updateAnimRunning and updateAnimEnd, then sets
     * visibility and caches colors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotwordsTv = ((TextViewEnhanced) this.findViewById(R.id.search_words));
        textSwitcher = findViewById(R.id.textSwitcher);
        textSwitcher.setTextCallback(this);
        setHotWordVisible();

        textColorValueBlack = getResources().getColor(R.color.clock_font_black_color, null);
        textColorValueWhite = getResources().getColor(R.color.clock_font_white_color, null);
        mHotwordsTv.setTypeface(FOLDER_TITLE_TYPEFACE);
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isShowCustomLeftIcon() {
        return mIsShowCustomLeftIcon;
    }

    /**
     * With a default search, the view matching the scroll mode is shown and the other hidden.
     * Without one, the switcher is always hidden, and the plain view shows the default string
     * unless isP2 is true, in which case it is hidden too.
     */
    public void onUpdateHotWords(boolean hasDefaultSearch, boolean isP2) {
        if (hasDefaultSearch) {
            if (mIsScrollAnim) {
                textSwitcher.setVisibility(VISIBLE);
                mHotwordsTv.setVisibility(GONE);
            } else {
                mHotwordsTv.setVisibility(VISIBLE);
                textSwitcher.setVisibility(GONE);
            }
        } else {
            if (!isP2) {
                // 没有热词时使用默认热词
                mHotwordsTv.setVisibility(VISIBLE);
                mHotwordsTv.setText(getResources().getText(R.string.browser_box_hotwords_default));
            } else {
                mHotwordsTv.setVisibility(GONE);
            }

            textSwitcher.setVisibility(GONE);
        }
    }

    public void setActive(boolean isActive) {
        mActive = isActive;
    }

    public void setAppWidgetId(int appWidgetId) {
        mAppWidgetId = appWidgetId;
    }

    public void setColorType(String colorType) {
        mColorType = colorType;
    }

    /**
     * Starts from the same dimension either way; shuffle mode applies it through a separate
     * TextSizeUtils method.
     */
    public void setHotWordTvTextSize(boolean isShuffleMode) {
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size);

        if (isShuffleMode) {
            TextSizeUtils.applyShuffleTextSize(mContext, mHotwordsTv, textSize);
        } else {
            TextSizeUtils.applyTextSize(mContext, mHotwordsTv, textSize);
        }
    }

    /**
     * Only the view matching the scroll mode can be visible, and it too is hidden when the config
     * asks to hide hot words.
     */
    public void setHotWordVisible() {
        if (mIsScrollAnim) {
            mHotwordsTv.setVisibility(GONE);
            textSwitcher.setVisibility(ConfigManager.getInstance().isHotWordHidden() ? GONE : VISIBLE);
        } else {
            mHotwordsTv.setVisibility(ConfigManager.getInstance().isHotWordHidden() ? GONE : VISIBLE);
            textSwitcher.setVisibility(GONE);
        }
    }

    public void setInterceptAnim(boolean interceptAnim) {
        mIsInterceptAnim = interceptAnim;
    }

    public void setShowCustomLeftIcon(boolean showCustomLeftIcon) {
        mIsShowCustomLeftIcon = showCustomLeftIcon;
    }

    public void setSystemTheme(boolean isSystemTheme) {
        mIsSystemTheme = isSystemTheme;
    }

    public void setTextSwitcherSize(int textSize, boolean isForceApply) {
        if (textSwitcher != null) {
            textSwitcher.setHotWordTextSize(textSize, isForceApply);
        }
    }

    public void setTranslucentBack(Boolean isTranslucentBack) {
        mIsTranslucentBack = isTranslucentBack;
    }

    public void setWidgetStyle(String widgetStyle) {
        mWidgetStyle = widgetStyle;
    }

    /**
     * Switcher callback marking its animation finished, which lets the next update skip
     * cancelling.
     */
    @Override
    public void updateAnimEnd() {
        mHotwordsAnimRunning = false;
    }

    /**
     * Switcher callback marking an animation running and recording its word for the duplicate
     * check.
     */
    @Override
    public void updateAnimRunning(String animWord) {
        mHotwordsAnimRunning = true;
        animHotword = animWord;
    }

    /**
     * Broadcasts with update way 1 and then reports the shown word, request id, icon id and report
     * style of mWidgetStyle to CarouselReporter.
     */
    public void updateCustomLeftIcon(CustomLeftIconCarouselConfig customLeftIconCarouselConfig, String hotword,
            boolean fromWebShortcut) {
        updateCustomLeftIconLimitOrDefaultIcon(customLeftIconCarouselConfig.getCurHotWordId(),
                1, customLeftIconCarouselConfig.getIconId(),
                fromWebShortcut);
        CarouselReporter.reportCustomLeftIcon(mContext, customLeftIconCarouselConfig.getRequesetId(),
                customLeftIconCarouselConfig.getCurHotWordId(), hotword, WidgetStyleUtils.getReportStyle(mWidgetStyle),
                String.valueOf(customLeftIconCarouselConfig.getIconId()),
                customLeftIconCarouselConfig.getH5());
    }

    /**
     * Broadcasts with update way 2, but only while the custom left icon is enabled.
     */
    public void updateDefaultLeftIcon(String hotWordsId, int iconId, boolean fromWebShortcut) {
        if (mIsShowCustomLeftIcon) {
            updateCustomLeftIconLimitOrDefaultIcon(hotWordsId,
                    2, iconId, fromWebShortcut);
        }
    }

    /**
     * Does nothing under a system theme. A dark color type picks the black font color and, on the
     * plain view, also clears any shadow; the switcher instead gets a forced color.
     */
    public void updateGlobalThemeColorStyle() {
        LogUtils.d(TAG, "updateWholeThemeStyle: " + mIsSystemTheme);
        if (mIsSystemTheme) {
            return;
        }

        boolean isDark = ColorStyleUtils.isBlackType(mColorType);
        int colorRids = isDark ? R.color.global_theme_font_black : R.color.global_theme_font_white;
        int color = getResources().getColor(colorRids, null);

        LogUtils.d(TAG, "updateWholeThemeStyle: " + color + " " + mIsScrollAnim);

        if (mIsScrollAnim) {
            textSwitcher.setForceColor(color);
            textSwitcher.updateTextColor(mColorType, false, false, true);
        } else {
            mHotwordsTv.setTextColor(color);
            if (isDark) {
                mHotwordsTv.setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    /**
     * Recolors whichever view is active from mWidgetStyle and mColorType. For translucent back or
     * translucent and half-white styles, mColorType is rewritten in place: a type isBlackType
     * accepts becomes black_no_shadow, any other white_have_shadow, and later getColorType calls
     * return the rewritten value.
     */
    public void updateHotWordTextColor() {
        LogUtils.d(TAG, "updateHotWordsColor style: " + mHotWordAnimStyle);
        if (mIsScrollAnim) {
            LogUtils.d(TAG, "updateHotWordsColor: " + mWidgetStyle + " " + TextUtils
                    .equals("app_widget_white_background_style", mWidgetStyle));
            if (mIsTranslucentBack || isTranslucentAndHalfWhiteStyle(mWidgetStyle)) {
                if (ColorStyleUtils.isBlackType(mColorType)) {
                    mColorType = "black_no_shadow";
                } else {
                    mColorType = "white_have_shadow";
                }
            }
            LogUtils.d(TAG, "updateTextColor colorType = " + mColorType);

            textSwitcher
                    .updateTextColor(mColorType, mIsTranslucentBack,
                            TextUtils.equals("app_widget_white_background_style", mWidgetStyle), false);
        } else {
            // 白底样式
            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                // The white-background style uses one fixed color resource regardless of color
                // type.
                mHotwordsTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
                mHotwordsTv.onRecolor(mColorType, false, mWidgetStyle);
            } else if (isTranslucentAndHalfWhiteStyle(mWidgetStyle)) {
                LogUtils.d(TAG, "updateHotWordsColor:  translucent style");
                if (ColorStyleUtils.isBlackType(mColorType)) {
                    mColorType = "black_no_shadow";
                } else {
                    mColorType = "white_have_shadow";
                }

                // Chosen from the rewritten mColorType, not the value passed in through
                // setColorType.
                mHotwordsTv.setTextColor((!ColorStyleUtils
                        .isBlackType(mColorType)) ? textColorValueWhite : textColorValueBlack);

                mHotwordsTv.onRecolor(mColorType, true, mWidgetStyle);
            } else {
                // All other styles map dark types to the cached black color and the rest to white.
                mHotwordsTv.setTextColor(ColorStyleUtils
                        .isBlackType(mColorType) ? textColorValueBlack : textColorValueWhite);

                mHotwordsTv.onRecolor(mColorType, false, mWidgetStyle);
            }
        }
    }

    /**
     * Variant driven by the carousel config: isShowHotWordAnim forces the update even for a
     * duplicate word. It sends the custom icon broadcast and report, then fades only the text,
     * passing no completion listener.
     */
    public void checkAndUpdateHotword(String hotwords, CustomLeftIconCarouselConfig customLeftIconCarouselConfig,
            View view) {
        if (TextUtils.isEmpty(hotwords)) {
            LogUtils.d(TAG, "checkAndUpdateHotword,hotword == null,return!");
            return;
        } else if (!customLeftIconCarouselConfig.isShowHotWordAnim() && (hotwords.equals(getHotWordText()) || hotwords
                .equals(animHotword))) {
            return;
        }

        updateCustomLeftIcon(customLeftIconCarouselConfig, hotwords, false);

        songNameUpdate(hotwords, false, view, null);
    }
}
