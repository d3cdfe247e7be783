/*
 * Shows the widget's current hot word in one of two views, a plain text view or a text switcher,
 * and animates changes between words. Callers push words through the two checkAndUpdateHotword
 * overloads. These skip words that are already shown or already being animated, update the left
 * icon state, and then hand off to songNameUpdate. songNameUpdate either animates the change or,
 * when the view is inactive, sets the text at once. The animation style is a static field shared
 * by all instances; it decides which view is visible, which one holds the text and how colors are
 * applied. The color, theme, widget style and mode setters only store state that the update
 * methods read later, so set them before calling updateTextColor or updateHotWordTextColor.
 */
package com.vivo.puresearch.originos.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.WidgetStyleables;
import com.vivo.puresearch.browser.carousel.CustomLeftIconCarouselConfig;
import com.vivo.puresearch.style.ColorStyleUtils;
import com.vivo.puresearch.ui.TextSwitcherView;
import com.vivo.puresearch.ui.TextViewEnhanced;
import com.vivo.puresearch.ui.AnimStateListener;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.CarouselReporter;
import com.vivo.puresearch.utils.TextSizeUtils;
import com.vivo.puresearch.utils.ThemeColorUtils;

import widgetstyle.OriginOsWidgetStyle;

/**
 * Marked so it can be inflated inside RemoteViews. It implements AnimStateListener so the text
 * switcher can report when its scroll animation starts and ends.
 */
@RemoteViews.RemoteView
public class OriginOsHotWordFrameLayout extends FrameLayout implements AnimStateListener {

    private static final String TAG = "OriginOsHotWordFrameLayout";

    /**
     * Medium sans-serif face, applied to the plain text view only when the layout attribute asks
     * for font and shadow.
     */
    private static final Typeface FOLDER_TITLE_TYPEFACE;
    /**
     * Holds the current fade animation so that a newer word can cancel it before starting its own.
     */
    private AnimatorSet mHotwordsAnimSet;
    /**
     * True while a word-change animation runs. It is set by the fade listeners, the scale listener
     * and the text switcher callbacks, and songNameUpdate reads it to decide whether to cancel.
     */
    private boolean mHotwordsAnimRunning = false;
    private TextView mHotwordsTv;
    private TextSwitcherView textSwitcher;
    /**
     * Static, so one style applies to every instance. It is private and assigned only in the
     * static initializer, where it is set to fade in/out.
     */
    private static int mHotWordAnimStyle;
    /**
     * The word most recently handed to an animation or set while inactive. Incoming words are
     * compared against it so that a word already on its way in is not restarted.
     */
    private String animHotword = "";
    private Context mContext;
    private static final long ANIMATOR_DELAY = 0L;
    protected Boolean mIsTranslucentBack = false;
    public static final int ANIM_FADE_IN_OUT = 1;
    public static final int ANIM_SCROLL_UP_DOWN = 2;
    public static final int ANIM_SCALE = 3;
    /**
     * Color type name passed to the color helpers. updateHotWordTextColor may overwrite it with
     * white_have_shadow for translucent styles, and that change persists for later calls.
     */
    private String mColorType = "white_have_shadow";
    /**
     * Black and white font colors, resolved in onFinishInflate and zero until then.
     */
    private int textColorValueBlack;
    private int textColorValueWhite;
    /**
     * When true, words are written straight to the plain text view with no animation and no change
     * of visibility.
     */
    private boolean mIsInterceptAnim = false;
    /**
     * When false, songNameUpdate sets the text without animating.
     */
    private boolean mActive = true;
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
    private boolean mIsShowCustomLeftIcon;
    private OriginOsWidgetStyle mOriginOsWidgetStyle = OriginOsWidgetStyle.ONE_LN_FOUR_COL;
    private int mAppWidgetId;

    private boolean mIsSimpleMode = false;
    /**
     * Force and background colors from setThemeColor, passed to ThemeColorUtils.getTextColor. Both
     * hold -1 until set.
     */
    private int mForceColor = -1;
    private int mBackColor = -1;

    private boolean mIsSystemTheme = true;
    // 是否需要设置字体和阴影，由布局属性决定
    private boolean mNeedSetFontAndShadow = false;

    //适老化布局切换方式
    private boolean mBigFontLessSwitch = false;

    /**
     * Every constructor calls init, so the layout attribute is read before onFinishInflate needs
     * it.
     */
    public OriginOsHotWordFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    static {
        // Style 0 is Typeface.NORMAL. This block also fixes the animation style for all instances.
        FOLDER_TITLE_TYPEFACE = Typeface.create("sans-serif-medium", 0);
        mHotWordAnimStyle = ANIM_FADE_IN_OUT;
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Binds the two word views by id, so the inflated layout must contain search_words and
     * textSwitcher. It then registers this view as the switcher's animation callback, applies the
     * base text sizes, caches the two font colors and shows whichever view the animation style
     * uses.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mHotwordsTv = this.findViewById(R.id.search_words);
        textSwitcher = findViewById(R.id.textSwitcher);
        textSwitcher.setTextCallback(this);
        TextSizeUtils.initTextSize(mContext, textSwitcher.mHotWordText);
        TextSizeUtils.initTextSize(mContext, this.mHotwordsTv);
        textColorValueBlack = this.getResources().getColor(R.color.clock_font_black_color, null);
        textColorValueWhite = this.getResources().getColor(R.color.clock_font_white_color, null);
        ThemeColorUtils.setHotWordVisible(mHotWordAnimStyle, true, mHotwordsTv, textSwitcher);
        // The shadow step reads the current text color, so it runs last, after the typeface is
        // applied; white text gets a shadow.
        if (mNeedSetFontAndShadow) {
            mHotwordsTv.setTypeface(FOLDER_TITLE_TYPEFACE);
            setTextShadowFontColorSettingFinish();
        }
    }

    /**
     * Reads index 0 of the styleable, the font-and-shadow flag, which defaults to false when attrs
     * is null or lacks it. The array is recycled straight after.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedAttrArray = context.obtainStyledAttributes(attrs, WidgetStyleables.OriginOsHotWordFrameLayout);
        // 第0项为是否需要设置字体和阴影
        mNeedSetFontAndShadow = typedAttrArray.getBoolean(0, false);
        typedAttrArray.recycle();
    }

    /**
     * Dispatches a word change to the animation that matches the style. A style outside the three
     * constants does nothing, and the scroll style ignores the start delay.
     */
    private void playSongNameAnimator(String songName, long animatorStartDelay, int hotWordAnimStyle, boolean isInvisible, final View divider, final ThemeColorUtils.AnimCompleteListener animComplete) {
        // With animations intercepted, only the plain text view gets the word. animHotword is
        // still updated so the duplicate check in checkAndUpdateHotword keeps working.
        if (this.mIsInterceptAnim) {
            this.animHotword = songName;
            this.mHotwordsTv.setText(songName);
            return;
        }
        switch(hotWordAnimStyle) {
            case ANIM_FADE_IN_OUT:
                this.animFadeInOut(songName, animatorStartDelay, isInvisible, divider, animComplete);
                break;
            case ANIM_SCROLL_UP_DOWN:
                // The switcher animates on its own and reports back through updateAnimRunning and
                // updateAnimEnd.
                this.textSwitcher.setText(songName);
                break;
            case ANIM_SCALE:
                this.animScale(songName, animatorStartDelay);
                break;
        }

    }

    /**
     * Builds a two-phase sequence: the text fades from alpha 1 to 0, then back from 0 to 1, and
     * the divider fades with it when isInvisible is true. The new word is set when the fade-out
     * ends, so the swap happens while the text is invisible, and animComplete is told at that
     * midpoint.
     */
    private void animFadeInOut(final String songName, long animatorStartDelay, boolean isInvisible, final View divider, final ThemeColorUtils.AnimCompleteListener animComplete) {
        AnimatorSet outAnimatorSet = new AnimatorSet();
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(this.mHotwordsTv, View.ALPHA, new float[]{1.0F, 0.0F});
        if (isInvisible) {
            outAnimatorSet.playTogether(new Animator[]{outAnimator, ObjectAnimator.ofFloat(divider, View.ALPHA, new float[]{1.0F, 0.0F})});
        } else {
            outAnimatorSet.playTogether(new Animator[]{outAnimator});
        }

        AnimatorSet inAnimatorSet = new AnimatorSet();
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(this.mHotwordsTv, View.ALPHA, new float[]{0.0F, 1.0F});
        if (isInvisible) {
            inAnimatorSet.playTogether(new Animator[]{inAnimator, ObjectAnimator.ofFloat(divider, View.ALPHA, new float[]{0.0F, 1.0F})});
        } else {
            inAnimatorSet.playTogether(new Animator[]{inAnimator});
        }

        // Replaced on every call, so songNameUpdate can cancel only the latest set.
        this.mHotwordsAnimSet = new AnimatorSet();
        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                if (animComplete != null) {
                    animComplete.onAnimComplete(true);
                }

                OriginOsHotWordFrameLayout.this.mHotwordsTv.setText(songName);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Sets the running flag at start and writes the word again on end or cancel, so a
        // cancelled change still leaves the new word on screen.
        this.mHotwordsAnimSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                OriginOsHotWordFrameLayout.this.mHotwordsAnimRunning = true;
                OriginOsHotWordFrameLayout.this.animHotword = songName;
            }

            public void onAnimationEnd(Animator animation) {
                OriginOsHotWordFrameLayout.this.mHotwordsTv.setText(songName);
                OriginOsHotWordFrameLayout.this.mHotwordsAnimRunning = false;
            }

            public void onAnimationCancel(Animator animation) {
                OriginOsHotWordFrameLayout.this.mHotwordsTv.setText(songName);
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        // On an AnimatorSet this sets each child's duration. Each phase therefore lasts 100 ms,
        // and the whole change about 200 ms after the start delay; songNameUpdate passes a delay
        // of 0.
        this.mHotwordsAnimSet.setDuration(100L);
        this.mHotwordsAnimSet.setStartDelay(animatorStartDelay);
        this.mHotwordsAnimSet.playSequentially(new Animator[]{outAnimatorSet, inAnimatorSet});
        this.mHotwordsAnimSet.start();
    }


    /**
     * Hands the animation to ThemeColorUtils and only tracks its running state and target word
     * here.
     */
    private void animScale(final String songName, long animatorStartDelay) {
        ThemeColorUtils.startScaleAnim(songName, animatorStartDelay, mHotwordsTv, new ThemeColorUtils.HotWordAnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                OriginOsHotWordFrameLayout.this.mHotwordsAnimRunning = true;
                OriginOsHotWordFrameLayout.this.animHotword = songName;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                OriginOsHotWordFrameLayout.this.mHotwordsAnimRunning = false;
            }
        });
    }

    /**
     * The single entry point for changing the word. When active, any running fade and any switcher
     * scroll are cancelled first so two animations never write the text at once, and the new
     * animation then starts with no delay. When inactive, the word is set immediately in the view
     * the style uses, and animComplete gets false instead of true.
     */
    private void songNameUpdate(String songName, boolean isInvisible, View divider, ThemeColorUtils.AnimCompleteListener animComplete) {

        if (this.mActive) {

            if (this.mHotwordsAnimSet != null && this.mHotwordsAnimRunning) {
                this.mHotwordsAnimSet.cancel();
            }
            if (mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN) {
                this.textSwitcher.cancelAnimation();
            }
            playSongNameAnimator(songName, 0, mHotWordAnimStyle, isInvisible, divider, animComplete);
        } else {
            this.animHotword = songName;
            ThemeColorUtils.setHotWordText(songName, mHotWordAnimStyle, mHotwordsTv, textSwitcher);
            LogUtils.d(TAG, "----------songNameUpdate----------");
            if (animComplete != null) {
                animComplete.onAnimComplete(false);
            }
        }
    }

    /**
     * Broadcasts which left icon to show for the given hot word. updateWay is 1 for the custom
     * icon and 2 for the default, as the two callers below set it. Nothing is sent while the
     * context is null.
     */
    private void updateCustomLeftIconLimitOrDefaultIcon(String hotwordId, int updateWay, boolean isFromWebShortcut) {
        if (mContext != null) {
            LogUtils.d(TAG, "updateCustomLeftIconLimitOrDefaultIcon hotwordId:" + hotwordId + " updateWay:" + updateWay);
            Intent intent = IntentUtils.createIntent("com.vivo.puresearch.custom.left.icon.show");
            intent.putExtra("key_show_custom_left_icon_hotword_id", hotwordId);
            intent.putExtra("key_show_custom_left_icon_update_way", updateWay);
            intent.putExtra("key_show_custom_left_icon_from_web_shortcut", isFromWebShortcut);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Shows the config's bitmap and records that a custom icon is visible, so
     * updateDefaultLeftIcon later knows to send the reverse broadcast. It then announces the
     * switch and reports the impression.
     */
    public void updateCustomLeftIcon(ImageView iconImg, CustomLeftIconCarouselConfig config, String hotword, boolean isFromWebShortcut) {
        mIsShowCustomLeftIcon = true;
        iconImg.setImageBitmap(config.getCustomLeftIconBitmap());
        String hotwordId = config.getCurHotWordId();
        int updateWay = 1;//表示显示自定义icon
        updateCustomLeftIconLimitOrDefaultIcon(hotwordId, updateWay, isFromWebShortcut);

        // 自定义icon 上报
        String requsetId = config.getRequesetId();
        String source = "5";
        // The source is 6 for the two-line four-column A styles and 5 for every other style.
        if (mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A || mOriginOsWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2) {
            source = "6";
        }
        int slot = config.getIconId();
        String msg = config.getH5();
        CarouselReporter.reportCustomLeftIconShow(mContext, requsetId, hotwordId, hotword, source, String.valueOf(slot), msg);
    }

    /**
     * Because the flag is cleared first, repeated calls send at most one broadcast until a custom
     * icon is shown again.
     */
    public void updateDefaultLeftIcon(String hotwordId, boolean isFromWebShortcut) {
        if (mIsShowCustomLeftIcon) { // 如果当前没有显示自定义icon的时候，不需要发送这个广播
            mIsShowCustomLeftIcon = false;
            int updateWay = 2;//表示显示默认icon
            updateCustomLeftIconLimitOrDefaultIcon(hotwordId, updateWay, isFromWebShortcut);
        }
    }

    /**
     * Variant for a word that comes with a custom left icon; the icon is refreshed whenever the
     * word is accepted.
     */
    public void checkAndUpdateHotword(String hotword, CustomLeftIconCarouselConfig config, View divider, ImageView iconImg) {
        if (TextUtils.isEmpty(hotword)) {
            LogUtils.d(TAG, "checkAndUpdateHotword,hotword == null,return!");
            return;
        }
        // Reads as showAnim || (differs from the shown text && differs from animHotword). Example:
        // with the shown text and animHotword both 'A' and showAnim false, 'A' is dropped and 'B'
        // goes through; with showAnim true, even 'A' is replayed.
        if (config.isShowHotWordAnim() || !hotword.equals(getHotWordText()) && !hotword.equals(this.animHotword)) {
            updateCustomLeftIcon(iconImg, config, hotword, false);
            boolean needDivider = false; // 自定义icon的时候不需要显示divider
            songNameUpdate(hotword, needDivider, divider, null);
        }
    }

    /**
     * Variant for a word without a custom icon. isForce bypasses the duplicate check, and the left
     * icon reverts to the default before the word changes.
     */
    public void checkAndUpdateHotword(String hotword, String hotWordId, boolean isForce, boolean isInvisible, View divider, ThemeColorUtils.AnimCompleteListener animComplete) {
        if (TextUtils.isEmpty(hotword)) {
            return;
        } else {
            if (isForce || !hotword.equals(ThemeColorUtils.getHotWordText(mHotWordAnimStyle, this.mHotwordsTv, this.textSwitcher))
                    && !hotword.equals(this.animHotword)) {

                updateDefaultLeftIcon(hotWordId, false);
                songNameUpdate(hotword, isInvisible, divider, animComplete);
            }

        }
    }

    /**
     * When visible, shows only the view the animation style uses. When hidden and hideHotWordsTV
     * is false, the plain text view shows a fixed placeholder: the pure search string for the
     * one-line three-column style, the default hot-word string otherwise. When hideHotWordsTV is
     * true, that view is hidden instead. In both hidden cases the switcher is hidden and emptied.
     */
    public void onUpdateHotWords(boolean hotWordVisible, boolean hideHotWordsTV) {
        if (hotWordVisible) {
            if (mHotWordAnimStyle == ANIM_SCROLL_UP_DOWN) {
                textSwitcher.setVisibility(View.VISIBLE);
                this.mHotwordsTv.setVisibility(View.GONE);
            } else {
                textSwitcher.setVisibility(View.GONE);
                this.mHotwordsTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (!hideHotWordsTV) {
                this.mHotwordsTv.setVisibility(View.VISIBLE);
                int resId = R.string.browser_box_hotwords_default;
                if (mOriginOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_THREE_COL) {
                    resId = R.string.widget_provider_pure_search;
                }
                this.mHotwordsTv.setText(this.getResources().getText(resId));

            } else {
                this.mHotwordsTv.setVisibility(View.GONE);
            }
            textSwitcher.setVisibility(View.GONE);
            textSwitcher.mHotWordText.setText("");
        }
    }

    public boolean isSystemTheme() {
        return mIsSystemTheme;
    }

    /**
     * Chooses the system-theme path or the global-theme path according to mIsSystemTheme.
     */
    public void updateTextColor() {
        if (this.mIsSystemTheme) {
            updateHotWordTextColor();
        } else {
            updateGlobalThemeColorStyle();
        }
    }

    /**
     * Acts only under a non-system theme. It picks the black or white global theme font color from
     * the color type. For the scroll style it applies that color to the switcher as a forced color
     * plus a recolor; otherwise it applies it to the plain text view.
     */
    public void updateGlobalThemeColorStyle() {
        LogUtils.d(TAG, "updateWholeThemeStyle: " + this.mIsSystemTheme);
        if (this.mIsSystemTheme) {
            return;
        } else {
            // 判断是否为黑色字体
            boolean isBlackFontColorType = ColorStyleUtils.isBlackFont(mColorType);
            int textColor = getResources().getColor(isBlackFontColorType ? R.color.global_theme_font_black : R.color.global_theme_font_white, null);
            if (this.mHotWordAnimStyle == OriginOsHotWordFrameLayout.ANIM_SCROLL_UP_DOWN) {
                textSwitcher.setForceColor(textColor);
                textSwitcher.updateTextColor(this.mColorType, false, false, true);
            } else {
                this.mHotwordsTv.setTextColor(textColor);
            }
        }
    }

    /**
     * Does nothing before onFinishInflate has bound the text view.
     */
    public void updateHotWordTextColor(int textColor) {
        if (mHotwordsTv != null)
            this.mHotwordsTv.setTextColor(textColor);
    }

    /**
     * Starts from the color ThemeColorUtils derives from the color type, simple mode and the force
     * and background colors. Under a non-system theme it replaces that with the OS2 global theme
     * black or white.
     */
    private int getTextColorWithGlobalTheme() {
        int textColor = ThemeColorUtils.getTextColor(mContext, this.mColorType, mIsSimpleMode, mForceColor, mBackColor);
        if (!this.mIsSystemTheme) {
            // 非系统主题时使用 OS2 的全局主题色值
            int color = ColorStyleUtils.isBlackFont(this.mColorType) ? R.color.global_theme_font_black_os2 : R.color.global_theme_font_white_os2;
            textColor = getResources().getColor(color, null);
        }
        LogUtils.d(TAG, "color is : " + textColor + " " + this.mIsSystemTheme);
        return textColor;
    }

    /**
     * 更新热词颜色
     */
    public void updateHotWordTextColor() {
        LogUtils.d(TAG, "updateHotWordsColor style: " + this.mHotWordAnimStyle);

        // In scroll style, translucent backgrounds force the shadowed white color type before
        // coloring, and the white background style puts a fixed color on the plain text view.
        if (this.mHotWordAnimStyle == OriginOsHotWordFrameLayout.ANIM_SCROLL_UP_DOWN) {
            LogUtils.d(TAG, "updateHotWordsColor: " + mWidgetStyle + " " + TextUtils.equals("app_widget_white_background_style", mWidgetStyle));
            if (mIsTranslucentBack || TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")) {
                mColorType = "white_have_shadow";
            }
            LogUtils.d(TAG, "updateHotWordTextColor colorType = " + mColorType);
            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                this.mHotwordsTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
            } else {
                ThemeColorUtils.updateHotWordTextColor(this.mContext, this.mHotwordsTv, this.textSwitcher, this.mColorType, this.mHotWordAnimStyle, mIsSimpleMode, !mIsSystemTheme, getTextColorWithGlobalTheme());
            }

        } else {
            // In the other styles, the white and translucent backgrounds set the color directly
            // and then call onRecolor, so the plain text view must be a TextViewEnhanced there.
            // Any other widget style uses the shared helper.
            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                this.mHotwordsTv.setTextColor(mContext.getColor(R.color.white_ground_text_color));
                ((TextViewEnhanced) this.mHotwordsTv).onRecolor(this.mColorType, false, mWidgetStyle);
            } else if (TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")) {
                mColorType = "white_have_shadow";
                // mColorType was just set to white_have_shadow, so this picks the cached color
                // that matches that type.
                mHotwordsTv.setTextColor(ColorStyleUtils.isBlackFont(mColorType) ? textColorValueBlack : textColorValueWhite);
                ((TextViewEnhanced) this.mHotwordsTv).onRecolor(this.mColorType, true, mWidgetStyle);
            } else {
                ThemeColorUtils.updateHotWordTextColor(mContext, mHotwordsTv, textSwitcher, mColorType, mHotWordAnimStyle, mIsSimpleMode, !mIsSystemTheme, getTextColorWithGlobalTheme());
            }

        }

    }

    public void setHotWordVisible(boolean visible) {
        ThemeColorUtils.setHotWordVisible(mHotWordAnimStyle, visible, mHotwordsTv, textSwitcher);
    }

    /**
     * Stores the big-font flag and applies the same size to both word views, so the sizes stay
     * consistent whichever view is shown.
     */
    public void setHotWordTextSize(boolean isBigFontModel, float textSize) {
        mBigFontLessSwitch = isBigFontModel;
        if (isBigFontModel) {
            TextSizeUtils.setBigFontTextSize(mContext, textSwitcher.mHotWordText, textSize);
            TextSizeUtils.setBigFontTextSize(mContext, mHotwordsTv, textSize);
        } else {
            TextSizeUtils.setTextSize(mContext, textSwitcher.mHotWordText, textSize);
            TextSizeUtils.setTextSize(mContext, mHotwordsTv, textSize);
        }
    }

    /**
     * Called by the text switcher when its scroll starts, keeping the running flag and animHotword
     * in step with the fade and scale paths.
     */
    @Override
    public void updateAnimRunning(String text) {
        this.mHotwordsAnimRunning = true;
        this.animHotword = text;
    }

    @Override
    public void updateAnimEnd() {
        this.mHotwordsAnimRunning = false;
    }

    /**
     * Reads only the plain text view, even in scroll style, and returns an empty string before
     * inflation.
     */
    public String getCurrentShowContent() {
        if (this.mHotwordsTv != null && this.mHotwordsTv.getText() != null) {
            return this.mHotwordsTv.getText().toString();
        }
        return "";
    }

    public String getAnimHotword() {
        return animHotword;
    }

    public boolean isShowCustomLeftIcon() {
        return mIsShowCustomLeftIcon;
    }

    public void setThemeColor(int force, int background) {
        this.mForceColor = force;
        this.mBackColor = background;
    }

    /**
     * Reads from whichever view the animation style uses. checkAndUpdateHotword compares incoming
     * words against this.
     */
    public CharSequence getHotWordText() {
        return ThemeColorUtils.getHotWordText(mHotWordAnimStyle, this.mHotwordsTv, this.textSwitcher);
    }

    public void setColorType(String colorType) {
        this.mColorType = colorType;
    }

    public void setTranslucentBack(Boolean translucentBack) {
        this.mIsTranslucentBack = translucentBack;
    }

    public void setInterceptAnim(boolean interceptAnim) {
        this.mIsInterceptAnim = interceptAnim;
    }


    public void setSimpleMode(boolean simpleMode) {
        this.mIsSimpleMode = simpleMode;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setWidgetStyle(String widgetStyle) {
        this.mWidgetStyle = widgetStyle;
    }

    public String getWidgetStyle() {
        return this.mWidgetStyle;
    }

    public void setSystemTheme(boolean systemTheme) {
        this.mIsSystemTheme = systemTheme;
    }


    /**
     * 白色字体时添加阴影，否则清除阴影
     */
    public void setTextShadowFontColorSettingFinish() {
        Resources resources = getResources();
        if (resources != null && mHotwordsTv != null && mNeedSetFontAndShadow) {
            float cornerRadius = 0;
            float yoffset = 0;
            int shadowColor = 0;
            if (mHotwordsTv.getCurrentTextColor() == -1) {
                cornerRadius = 4;
                yoffset = 1;
                shadowColor = resources.getColor(R.color.normal_white_shadow_color_black, null);
            }
            mHotwordsTv.setShadowLayer(cornerRadius, 0, yoffset, shadowColor);
            LogUtils.d(TAG, "radius = " + cornerRadius + " mColorType = " + mColorType);
        } else {
            LogUtils.d(TAG, "setTextShadowLayer  is null return ");
        }

    }

    public void setAppWidgetId(int appWidgetId) {
        mAppWidgetId = appWidgetId;
    }

    public int getAppWidgetId() {
        return this.mAppWidgetId;
    }

    public void setOriginOsWidgetStyle(OriginOsWidgetStyle style) {
        mOriginOsWidgetStyle = style;
    }

    public OriginOsWidgetStyle getOriginOsWidgetStyle() {
        return mOriginOsWidgetStyle;
    }

    public void setShowCustomLeftIcon(boolean isShowCustomLeftIcon) {
        this.mIsShowCustomLeftIcon = isShowCustomLeftIcon;
    }
}
