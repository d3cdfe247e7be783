/*
 * Drives one home-screen search widget layout: a hot-word search box with a search icon and a
 * right-side voice entry, above a row of four shortcut buttons that a fade animation can swap for
 * a row of reminder functions. Views are looked up once in onInflateFinished and cached in fields,
 * and each later update method checks them for null before use. Configuration, theme, icon, title
 * and click-intent updates arrive as Bundles and are applied to those cached views. Hot-word
 * changes arrive from a global carousel that the presenter joins on window attach and leaves on
 * detach. The blur state, the night flag and the chosen widget style are shared fields read by
 * several of these paths.
 */
package com.vivo.puresearch.launcher.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.os.Trace;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconCarouselConfig;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;
import com.vivo.puresearch.launcher.ui.RemoteGifView;
import com.vivo.puresearch.launcher.ui.ShortcutFunctionView;
import com.vivo.puresearch.launcher.widget.OriginOsHotWordFrameLayout;
import com.vivo.puresearch.launcher.widget.OriginOsTwoHotWordFrameLayout;
import com.vivo.puresearch.launcher.widget.OriginTransImageLayout;
import com.vivo.puresearch.launcher.widget.OriginTransImageView;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;

import app.font.FontWeightUtils;
import app.font.HotWordLabelUtils;
import app.font.HotWordUtils;
import app.font.PendantFunctionIntents;
import app.font.ViewPresenterUtils;
import app.remind.MotionState;
import app.util.CopilotUtils;

import widget.OriginOsWidgetStyle;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements the animation view's state callback; the animation view found in onInflateFinished is
 * given this presenter as its callback.
 */
public class PureSearchStyleATwoLineFourPresenter extends BasePureSearchPresenter implements AnimWidgetView.WidgetStateCallback {
    private OriginTransImageLayout searchIconLayout;
    private OriginOsTwoHotWordFrameLayout hotWordContainer;
    private OriginTransImageLayout voiceLayout;
    private OriginTransImageView searchRightImage;
    private RemoteGifView bigHotGifView;
    private ImageView searchIconImage;
    /**
     * Desktop layout code read from the config bundle, defaulting to 5; only the values 2 and 4
     * change the chosen style, and only when that style is ONE_LN_FOUR_COL.
     */
    private int desktopLayout = 5;
    /**
     * Current widget style; it is passed to the hot-word container, the shortcut intents and the
     * carousel config, and it picks the hot-word text size.
     */
    private OriginOsWidgetStyle originOsStyle = OriginOsWidgetStyle.TWO_LN_FOUR_COL_A;
    /**
     * Speed-up GIF shown over one shortcut icon; every nonzero index change replaces it with a new
     * drawable, and its own completion listener stops it.
     */
    private GifDrawable speedUpAnim = null;

    private ShortcutFunctionView remindFunctionOne;
    private ShortcutFunctionView remindFunctionTwo;
    private ShortcutFunctionView remindFunctionThree;
    /**
     * Held as a plain RelativeLayout, unlike the other three reminder slots, and it is the only
     * one given a touch listener for press feedback besides its click listener.
     */
    private RelativeLayout remindFunctionFour;

    private ShortcutFunctionView searchShortcutFunctionOne;
    private ShortcutFunctionView searchShortcutFunctionTwo;
    private ShortcutFunctionView searchShortcutFunctionThree;
    private ShortcutFunctionView searchShortcutFunctionFour;

    private ImageView shortcutIconOne;
    private ImageView shortcutIconTwo;
    private ImageView shortcutIconThree;
    private ImageView shortcutIconFour;
    private RemoteGifView shortcutGifOne;
    private RemoteGifView shortcutGifTwo;
    private RemoteGifView shortcutGifThree;
    private RemoteGifView shortcutGifFour;
    private LinearLayout searchShortcutContainer;
    private LinearLayout remindFunctionContainer;
    private ImageView rightRemindBg;
    private TextView remindFunctionNameOne;
    private TextView remindFunctionNameTwo;
    private TextView remindFunctionNameThree;
    private TextView remindFunctionOneClick;
    private ImageView remindFunctionIconOne;
    private ImageView remindFunctionIconTwo;
    private ImageView remindFunctionIconThree;
    private ImageView remindFunctionIcon;
    private TextView remindFunctionName;
    private TextView shortcutFunctionNameOne;
    private TextView shortcutFunctionNameTwo;
    private TextView shortcutFunctionNameThree;
    private TextView shortcutFunctionNameFour;

    /**
     * Its tag holds the visibility last sent in the tools background bundle, so the background can
     * be restored after blur is switched off.
     */
    private ImageView widgetBgImage;
    private ImageView searchBoxBgImage;
    private ImageView searchIconNewStyleImage;
    private TextView searchShortcutFunctionOneClick;
    private TextView searchShortcutFunctionFourClick;
    /**
     * Night flag from the last bundle update; copied into the carousel config before a left icon
     * or hot word is shown.
     */
    private boolean nightMode = false;

    public PureSearchStyleATwoLineFourPresenter(View view, Context context, int widgetId) {
        super(view, context, widgetId);
    }

    /**
     * Pushes one hot word to the container along one of two container paths. Words for which
     * neither isMTOrGuideWord nor canShowLeftIcon holds take the default-icon path. The others
     * take the custom-left-icon path with the config cast to LeftIconCarouselConfig. Both paths
     * pass a mode of 3 when the current bean has a right icon and asks for the AI animation, else
     * 0. Nothing happens while the container is not inflated.
     */
    private void updateHotWord(String curHotWordId, CarouselConfig carouselConfig) {
        if (hotWordContainer != null) {
            if (!isMTOrGuideWord(carouselConfig) && !canShowLeftIcon(carouselConfig)) {
                PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "checkAndUpdateHotword show default icon, id:" + carouselConfig.getCurHotWordId() + " config:" + carouselConfig.toString() + " hotword:" + curHotWordId);
                // Default path: the config's id, its animation flag, the hot-list reminder flag
                // and its time travel with the new word, together with both search icon views and
                // the big GIF view.
                hotWordContainer.checkAndUpdateHotword(curHotWordId, carouselConfig.getCurHotWordId(), carouselConfig.isShowHotWordAnim(),
                        false, searchIconLayout, hotWordBean != null && hotWordBean.hasRightIcon() && hotWordBean.isAskAiAnim() ?
                                3 : 0,
                        null, null, searchIconImage, searchIconNewStyleImage,
                        bigHotGifView, carouselConfig.isShowHotListRemind(), carouselConfig.getShowHotListRemindTime());
            } else {
                // Built-in icons come from a packaged drawable, so it is converted to a bitmap and
                // stored as both the white and the black bitmap before the container reads the
                // config.
                if (isBuiltInCustomIcon(carouselConfig)) {
                    // This cast assumes that whenever isMTOrGuideWord or canShowLeftIcon is true,
                    // the config is a LeftIconCarouselConfig. Any other subclass reaching this
                    // branch throws ClassCastException.
                    LeftIconCarouselConfig leftIconCarouselConfig = ((LeftIconCarouselConfig) carouselConfig);
                    leftIconCarouselConfig.setWhiteBitmap(BrowserUtils.drawableToBitmap(context, R.drawable.mt_icon42));
                    leftIconCarouselConfig.setBlackBitmap(BrowserUtils.drawableToBitmap(context, R.drawable.mt_icon42));
                }
                PureSearchLog.logInfo("PureSearchStyleATwoLineFourPresenter", "checkAndUpdateHotword show custom left icon, id:" + carouselConfig.getCurHotWordId() + " hotword:" + curHotWordId);

                hotWordContainer.checkAndUpdateHotword(curHotWordId, (LeftIconCarouselConfig) carouselConfig, searchIconLayout,
                        searchIconImage, searchIconNewStyleImage,
                        bigHotGifView, hotWordBean != null && hotWordBean.hasRightIcon() &&
                                hotWordBean.isAskAiAnim() ? 3 : 0, null, null, hotWordBean);
            }
        }

    }

    /**
     * Makes the hot-word text visible; does nothing before inflation.
     */
    @Override
    protected void showHotWordView() {
        if (hotWordContainer != null) {
            hotWordContainer.setHotWordVisible(true);
        }
    }

    /**
     * Builds the title text through the shared deep-shortcut helper from this widget's style,
     * colors and hot-word bundle; the long-press menu counts only when both the switch and the
     * long-click config are on.
     */
    @Override
    public String getTitleText() {
        return HotWordUtils.getWidgetDeepShortcuts(context, widgetId, widgetStyle, colorType, functionButton, mBundleHotWord,
                mainPagerStyle, longPressMenuSwitch && mLongClickConfig, componentStyle,
                false, true, true, null, null, false);
    }

    /**
     * Attaches click handlers to the hot word, the voice entry and the search icon, logging an
     * error for each that failed to inflate. It then adds press feedback to the fourth reminder
     * slot and binds the default shortcut intents. It must run after onInflateFinished has
     * assigned the view fields, or every lookup would be null and only errors would be logged.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        if (hotWordContainer != null) {
            hotWordContainer.setOnClickListener(ViewPresenterUtils.createHotWordActionClickListener(this));
        } else {
            PureSearchLog.logError("PureSearchStyleATwoLineFourPresenter", "mHotWordContainer inflate error !");
        }
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(ViewPresenterUtils.createJoviClickListener(this));
        } else {
            PureSearchLog.logError("PureSearchStyleATwoLineFourPresenter", "mVoiceLayout inflate error !");
        }
        if (searchIconLayout != null) {
            searchIconLayout.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
        } else {
            PureSearchLog.logError("PureSearchStyleATwoLineFourPresenter", "mSearchLayout inflate error !");
        }
        if (remindFunctionFour != null) {
            // The touch listener only changes alpha and returns false, so the gesture is not
            // consumed and the click listener set in updateFunctionClickIntents still receives it.
            remindFunctionFour.setOnTouchListener((v, ev) -> onRemindTouch(v, ev));
        }
        bindShortcutClicks();
    }

    /**
     * Default intents for the four shortcut slots, built for positions 1 to 4 with the current
     * style. The first and fourth slots also have a separate click target, and both targets of a
     * slot share one intent. A null intent leaves that slot without a listener until
     * updateFunctionClickIntents supplies one.
     */
    private void bindShortcutClicks() {
        Intent oneIntent = PendantFunctionIntents.createSpeedUpIntent(context, 1, originOsStyle);
        if (oneIntent != null) {
            if (searchShortcutFunctionOne != null) {
                searchShortcutFunctionOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, oneIntent));
            }
            if (searchShortcutFunctionOneClick != null) {
                searchShortcutFunctionOneClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, oneIntent));
            }
        }
        Intent twoIntent = PendantFunctionIntents.createCalculatorIntent(context, 2, originOsStyle);
        if (twoIntent != null && searchShortcutFunctionTwo != null) {
            searchShortcutFunctionTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, twoIntent));
        }
        Intent threeIntent = PendantFunctionIntents.createFlashLightIntent(context, 3, originOsStyle);
        if (threeIntent != null && searchShortcutFunctionThree != null) {
            searchShortcutFunctionThree.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, threeIntent));
        }
        Intent fourIntent = PendantFunctionIntents.createPendantFunctionIntent(context, 4, originOsStyle);
        if (fourIntent != null) {
            if (searchShortcutFunctionFour != null) {
                searchShortcutFunctionFour.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, fourIntent));
            }
            if (searchShortcutFunctionFourClick != null) {
                searchShortcutFunctionFourClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, fourIntent));
            }
        }
    }

    /**
     * Dims the fourth reminder slot to 40% opacity while pressed and restores full opacity on
     * release or cancel, so a gesture cancelled by the parent still ends undimmed. Moves and other
     * actions change nothing.
     */
    private boolean onRemindTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                remindFunctionFour.setAlpha(0.4f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                remindFunctionFour.setAlpha(1.0f);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Clears the no-click-alpha flag on all four shortcut slots, so that afterwards only the slot
     * picked by onFlashLightSwitchChanged can carry it.
     */
    private void resetClickAlpha() {
        if (searchShortcutFunctionOne != null) {
            searchShortcutFunctionOne.setNotNeedClickAlpha(false);
        }
        if (searchShortcutFunctionTwo != null) {
            searchShortcutFunctionTwo.setNotNeedClickAlpha(false);
        }
        if (searchShortcutFunctionThree != null) {
            searchShortcutFunctionThree.setNotNeedClickAlpha(false);
        }
        if (searchShortcutFunctionFour != null) {
            searchShortcutFunctionFour.setNotNeedClickAlpha(false);
        }
    }

    /**
     * The A_OS2 style uses its own dimension and every other style uses the general hot-word size;
     * the font-lessen switch is passed along with the size.
     */
    private void applyHotWordTextSize(OriginOsWidgetStyle originVersion) {
        int hotWordSize = originVersion == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2 ?
                context.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size_a) :
                context.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size);
        if (hotWordContainer != null) {
            hotWordContainer.setHotWordTextSize(fontLessenSwitch, hotWordSize);
        }
    }

    /**
     * The voice entry is what the base class receives as the search container.
     */
    @Override
    protected View getSearchContainer() {
        return voiceLayout;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    protected ImageView getBlurImageView() {
        return searchBoxBgImage;
    }

    /**
     * Blur applies only for component style 4; the same test decides blur support and the provider
     * check further down.
     */
    @Override
    protected boolean shouldBlurBackground() {
        return componentStyle == 4;
    }

    @Override
    protected boolean isBlurSupported() {
        return shouldBlurBackground();
    }

    /**
     * Reapplies every blur-dependent resource in one pass: voice icon, hot-word color and weight,
     * widget background, search-box shape, and the color of all seven function names plus the
     * weight of the four shortcut names. Blurred text gets weight 60 and plain text 50.
     */
    @Override
    protected void onBlurBackgroundUpdated() {
        if (searchRightImage != null) {
            searchRightImage.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_function_style);
        }
        if (hotWordContainer != null) {
            hotWordContainer.updateHotWordTextColor(context.getResources().getColor(isBlurBackground ? R.color.search_text_blur_color : R.color.two_ln_four_a_hot_word_color, null));
        }
        if (getHotWordView() != null) {
            FontWeightUtils.setTextWeight(getHotWordView(), isBlurBackground ? 60 : 50);
        }
        // The widget background shows only when blur is off and updateToolsWidgetBg stored an
        // Integer visibility in its tag, and that stored value is then used as the visibility.
        // Example: tag VISIBLE with blur off shows it, the same tag with blur on gives GONE, and
        // no tag gives GONE.
        if (widgetBgImage != null) {
            boolean showWidgetBg = false;
            if (!isBlurBackground && widgetBgImage.getTag() instanceof Integer) {
                showWidgetBg = true;
            }
            widgetBgImage.setVisibility(showWidgetBg ? (int) widgetBgImage.getTag() : View.GONE);
        }
        if (searchBoxBgImage != null) {
            searchBoxBgImage.setImageResource(isBlurBackground ? R.drawable.shape_tools_search_box_blur : R.drawable.shape_tools_search_box);
        }
        // Each name gets the shared function-name color, with the blur flag handed to the helper
        // alongside it.
        ViewUtils.setSearchTextColor(context, remindFunctionNameOne, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, remindFunctionNameTwo, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, remindFunctionNameThree, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, shortcutFunctionNameOne, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, shortcutFunctionNameTwo, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, shortcutFunctionNameThree, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, shortcutFunctionNameFour, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        FontWeightUtils.setTextWeight(shortcutFunctionNameOne, isBlurBackground ? 60 : 50);
        FontWeightUtils.setTextWeight(shortcutFunctionNameTwo, isBlurBackground ? 60 : 50);
        FontWeightUtils.setTextWeight(shortcutFunctionNameThree, isBlurBackground ? 60 : 50);
        FontWeightUtils.setTextWeight(shortcutFunctionNameFour, isBlurBackground ? 60 : 50);
    }

    /**
     * After the base activation, the container is marked active; handleInactive mirrors this with
     * false.
     */
    @Override
    protected void handleActive(int index) {
        super.handleActive(index);
        if (this.hotWordContainer != null) {
            hotWordContainer.setActive(true, null);
        }
    }

    @Override
    protected void handleInactive() {
        super.handleInactive();
        if (this.hotWordContainer != null) {
            hotWordContainer.setActive(false, null);
        }
    }

    /**
     * Replays the hot-word animation when an activity exits. It returns early when hot words are
     * switched off, when the bean is missing, fails its check or has empty text, and when the bean
     * does not ask for this animation. Any exception is reported rather than thrown.
     */
    @Override
    public void changeHotWordWhenActivityExit() {
        try {
            if (!hotWordSwitch) {
                return;
            }
            if (hotWordBean == null || !hotWordBean.check() || TextUtils.isEmpty(hotWordBean.mHotWord)) {
                PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "hotWordBean == null || !hotWordBean.check()...return || hotWordBean.mHotWord == null");
                return;
            }

            if (!hotWordBean.isNeedShowAnimWhenActivityExit()) {
                return;
            }
            // The video label takes precedence; a novel prefix applies only to non-video words and
            // only when it is not empty. Otherwise the raw word is shown.
            String curHotword = hotWordBean.mHotWord;
            if (hotWordBean.isShowVideoTag()) {
                curHotword = HotWordLabelUtils.buildVideoLabel(context, hotWordBean.mHotWord);
            } else if (hotWordBean.isNovelWord() && !TextUtils.isEmpty(hotWordBean.getNovelPrefix())) {
                curHotword = HotWordLabelUtils.prefixLabel(hotWordBean.mHotWord, hotWordBean.getNovelPrefix());
            }
            if (hotWordContainer != null) {
                // A running carousel animation is cancelled first so the replay starts from a
                // stopped container.
                if (hotWordContainer.mHotwordsAnimSet != null && hotWordContainer.mHotwordsAnimRunning) {
                    hotWordContainer.mHotwordsAnimSet.cancel();
                }
                // Plays from 0 to 1 with the new word; the search icon animates only for MT or
                // guide words whose config asks for it, and the right-icon mode is 3 or 0 as in
                // updateHotWord.
                hotWordContainer.playSongNameAnimator(curHotword, 0, 1, isMTOrGuideWord(carouselConfig) && carouselConfig.isShowSearchIconAnim(),
                        searchIconLayout, hotWordBean != null && hotWordBean.hasRightIcon() && hotWordBean.isAskAiAnim() ? 3 : 0, null, null, null);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, this, "changeHotWordWhenActivityExit", e);
        }
    }

    /**
     * True only when a bean exists and the container currently shows a custom left icon;
     * onImageLoaded uses this to keep the engine icon from replacing that left icon.
     */
    @Override
    public boolean isCustomBackground() {
        return hotWordBean != null && hotWordContainer != null && hotWordContainer.isShowLeftIcon();
    }

    /**
     * The returned text is the base class's initial text; onHotWordChange passes it as a string to
     * the update check.
     */
    @Override
    protected CharSequence getInitialText() {
        if (hotWordContainer != null) {
            hotWordContainer.getHotWordText();
        }
        return super.getInitialText();
    }

    /**
     * Marks at most one shortcut slot, the one at flashLightPosition (1 to 4), with the switch
     * state; any other position leaves all four cleared by resetClickAlpha. Example: position 3
     * with isCheckedOff true sets the flag only on the third slot.
     */
    @Override
    protected void onFlashLightSwitchChanged(boolean isCheckedOff) {
        resetClickAlpha();
        if ((flashLightPosition == 1)
                && (searchShortcutFunctionOne != null)) {
            searchShortcutFunctionOne.setNotNeedClickAlpha(isCheckedOff);
        } else if ((flashLightPosition == 2)
                && (searchShortcutFunctionTwo != null)) {
            searchShortcutFunctionTwo.setNotNeedClickAlpha(isCheckedOff);
        } else if ((flashLightPosition == 3)
                && (searchShortcutFunctionThree != null)) {
            searchShortcutFunctionThree.setNotNeedClickAlpha(isCheckedOff);
        } else if ((flashLightPosition == 4)
                && (searchShortcutFunctionFour != null)) {
            searchShortcutFunctionFour.setNotNeedClickAlpha(isCheckedOff);
        }

    }

    /**
     * Looks the hot-word text view up on every call instead of caching it; findViewById returns
     * null if the layout has no such id.
     */
    @Override
    protected TextView getHotWordView() {
        return (TextView) rootView.findViewById(R.id.search_words);
    }

    /**
     * Sets the single reminder function icon; a null bitmap or a missing view leaves the current
     * image in place.
     */
    private void setToolBitmap(Bitmap bitmap) {
        if (bitmap != null && remindFunctionIcon != null) {
            remindFunctionIcon.setImageBitmap(bitmap);
        }
    }


    /**
     * Gray state shows the voice entry with the icon that matches the blur state; leaving it hides
     * the entry. The talkback description is set in both cases, using the copilot name when
     * CopilotUtils reports action support and the voice-assistant string otherwise.
     */
    @Override
    public void onGrayStateChanged(boolean inGray) {
        if (inGray) {
            searchRightImage.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_function_style);
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
        voiceLayout.setContentDescription(context.getString(CopilotUtils.isJoviActionSupported(context) ? R.string.blue_lm_copilot_name : R.string.talkback_jovi));
    }

    /**
     * Index 0 means no slot and returns at once. For 1 to 4 a fresh speed-up GIF is loaded, shown
     * over that slot's icon and started. An index above 4 still loads and starts the GIF but
     * places it over no icon.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {
            return;
        }
        try {
            speedUpAnim = new GifDrawable(context.getResources(), R.raw.white_speed_up);
            // Two loops; the completion listener ignores loop number 0, so the static icon is
            // restored and the GIF stopped only on a later completion.
            speedUpAnim.setLoopCount(2);
            speedUpAnim.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "onSpeedUpClick :onAnimationCompleted" + loopNumber);
                    if (loopNumber == 0) {
                        return;
                    }
                    // The index captured from the call picks which icon and GIF pair is restored,
                    // so each listener touches only its own slot.
                    if (index == 1) {
                        ViewUtils.resetSpeedUpView(shortcutIconOne, shortcutGifOne);
                    } else if (index == 2) {
                        ViewUtils.resetSpeedUpView(shortcutIconTwo, shortcutGifTwo);
                    } else if (index == 3) {
                        ViewUtils.resetSpeedUpView(shortcutIconThree, shortcutGifThree);
                    } else if (index == 4) {
                        ViewUtils.resetSpeedUpView(shortcutIconFour, shortcutGifFour);
                    }
                    if (speedUpAnim != null) {
                        speedUpAnim.stop();
                    }
                }
            });
        } catch (Exception e) {
            // A load failure is only logged; speedUpAnim then keeps whatever it held before, which
            // is why it is null-checked before starting.
            PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "onSpeedUpClick " + e);
        }
        if (index == 1) {
            ViewUtils.showGifView(shortcutIconOne, shortcutGifOne, speedUpAnim);
        } else if (index == 2) {
            ViewUtils.showGifView(shortcutIconTwo, shortcutGifTwo, speedUpAnim);
        } else if (index == 3) {
            ViewUtils.showGifView(shortcutIconThree, shortcutGifThree, speedUpAnim);
        } else if (index == 4) {
            ViewUtils.showGifView(shortcutIconFour, shortcutGifFour, speedUpAnim);
        }
        if (speedUpAnim != null) {
            speedUpAnim.start();
        }
    }

    /**
     * Applies a general bundle: refreshes blur and hot-word color, reads the night flag, re-themes
     * a visible built-in left icon, and applies optional name-color and search-box background
     * values.
     */
    @Override
    public void onBundleUpdate(Bundle bundle) {
        refreshBlurBackground();
        updateHotWordColor();
        if (bundle != null) {
            // A null bundle keeps the previous night flag, and a bundle without the key means day.
            nightMode = bundle.getBoolean("key_is_night_mode", false);
        }
        if (bigHotGifView != null) {
            // Only a built-in left icon that is currently visible is refreshed: the container is
            // told to show the left icon, the config takes the night flag and style, and the GIF
            // resource it then reports is set on the view.
            if ((carouselConfig instanceof LeftIconCarouselConfig) && ((LeftIconCarouselConfig) carouselConfig).isBuiltInCustomIcon() && bigHotGifView.getVisibility() == View.VISIBLE) {
                if (hotWordContainer != null) {
                    hotWordContainer.setShowLeftIcon(true, canShowLeftIcon(carouselConfig));
                }
                carouselConfig.setBlack(nightMode);
                carouselConfig.setOriginOsWidgetStyle(originOsStyle);
                bigHotGifView.setImageResource(((LeftIconCarouselConfig) carouselConfig).getGifDrawableResource());
            }
        }
        if (bundle != null) {
            // Zero, which is also what a missing key yields, means no value was sent and the
            // colors from onBlurBackgroundUpdated stay.
            int shortCutColor = bundle.getInt("shortCutAndRemindNameColor");
            if (shortCutColor != 0) {
                ViewUtils.setSearchTextColor(context, remindFunctionNameOne, isBlurBackground, shortCutColor);
                ViewUtils.setSearchTextColor(context, remindFunctionNameTwo, isBlurBackground, shortCutColor);
                ViewUtils.setSearchTextColor(context, remindFunctionNameThree, isBlurBackground, shortCutColor);
                ViewUtils.setSearchTextColor(context, shortcutFunctionNameOne, isBlurBackground, shortCutColor);
                ViewUtils.setSearchTextColor(context, shortcutFunctionNameTwo, isBlurBackground, shortCutColor);
                ViewUtils.setSearchTextColor(context, shortcutFunctionNameThree, isBlurBackground, shortCutColor);
                ViewUtils.setSearchTextColor(context, shortcutFunctionNameFour, isBlurBackground, shortCutColor);
            }
            int shortCutSearchBoxBg = bundle.getInt("shortCutSearchBoxBg");
            // While blur is on the blur shape is used instead of the sent background; a zero value
            // changes nothing.
            if (shortCutSearchBoxBg != 0 && searchBoxBgImage != null) {
                searchBoxBgImage.setImageResource(isBlurBackground ? R.drawable.shape_tools_search_box_blur : shortCutSearchBoxBg);
            }
        }
    }

    /**
     * Reads layout and style before calling super so the later container steps see the final
     * style. The style index is an enum ordinal: a missing key gives 0, the first constant, and a
     * value outside the enum throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void updateConfigFromBundle(Bundle bundle) {
        desktopLayout = bundle.getInt("desktop_layout", 5);
        int index = bundle.getInt("originOsStyle");
        originOsStyle = OriginOsWidgetStyle.values()[index];
        // On layout 4 the one-line four-column style becomes five columns; every other style and
        // layout is kept as read.
        if ((desktopLayout == 4)
                && (originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL)) {
            originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
        }
        super.updateConfigFromBundle(bundle);
        updateHotWordColor();
        // The container receives id, style and theme after super has run, then the text size for
        // the style.
        if (hotWordContainer != null) {
            hotWordContainer.setAppWidgetId(widgetId);
            hotWordContainer.setOriginOsWidgetStyle(originOsStyle);
            hotWordContainer.setSystemTheme(systemTheme);
            applyHotWordTextSize(originOsStyle);
        }
    }

    /**
     * Resolves the style the same way as updateConfigFromBundle, but desktopLayout is not read
     * here; the value stored by the last config update, or the default 5, decides the widening.
     */
    @Override
    public void updateAllConfig(Bundle bundle) {
        int index = bundle.getInt("originOsStyle");
        originOsStyle = OriginOsWidgetStyle.values()[index];
        if ((desktopLayout == 4)
                && (originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL)) {
            originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
        }
        super.updateAllConfig(bundle);
        updateHotWordColor();
        if (hotWordContainer != null) {
            hotWordContainer.setSimpleMode(simpleMode);
            hotWordContainer.setThemeColor(forceColor, backColor);
            hotWordContainer.setAppWidgetId(widgetId);
            hotWordContainer.setOriginOsWidgetStyle(originOsStyle);
            hotWordContainer.setSystemTheme(systemTheme);
            applyHotWordTextSize(originOsStyle);
        }
    }

    /**
     * After the base clears the first-load state, the content is shown through updateHotWord with
     * a fresh CarouselConfig constructed with false.
     */
    @Override
    public void clearFirstLoad(String content) {
        super.clearFirstLoad(content);
        updateHotWord(content, new CarouselConfig(false));
    }

    /**
     * After the base handles the switch, applies titles and icons for the four shortcut slots.
     * Empty or missing titles leave the text unchanged. For icons a bitmap wins over a resource
     * id, and an id of 0 with no bitmap leaves the icon unchanged.
     */
    @Override
    public void updateFlashLightSwitch(Bundle bundle) {
        super.updateFlashLightSwitch(bundle);

        String firstTitle = bundle.getString("firstToolsWidgetFunctionAreaText");
        String secondTitle = bundle.getString("secondToolsWidgetFunctionAreaText");
        String thirdTitle = bundle.getString("thirdToolsWidgetFunctionAreaText");
        String fourTitle = bundle.getString("fourthToolsWidgetFunctionAreaText");

        if ((shortcutFunctionNameOne != null) && (!TextUtils.isEmpty(firstTitle))) {
            shortcutFunctionNameOne.setText(firstTitle);
        }

        if ((shortcutFunctionNameTwo != null) && (!TextUtils.isEmpty(secondTitle))) {
            shortcutFunctionNameTwo.setText(secondTitle);
        }

        if ((shortcutFunctionNameThree != null) && (!TextUtils.isEmpty(thirdTitle))) {
            shortcutFunctionNameThree.setText(thirdTitle);
        }

        if ((shortcutFunctionNameFour != null) && (!TextUtils.isEmpty(fourTitle))) {
            shortcutFunctionNameFour.setText(fourTitle);
        }

        int firstIconId = bundle.getInt("firstToolsWidgetFunctionAreaIconRes");
        int secondIconId = bundle.getInt("secondToolsWidgetFunctionAreaIconRes");
        int thirdIconId = bundle.getInt("thirdToolsWidgetFunctionAreaIconRes");
        int fourIconId = bundle.getInt("fourthToolsWidgetFunctionAreaIconRes");

        Bitmap firstIconDrawable = bundle.getParcelable("firstToolsWidgetFunctionAreaIcon");
        Bitmap secondIconDrawable = bundle.getParcelable("secondToolsWidgetFunctionAreaIcon");
        Bitmap thirdIconDrawable = bundle.getParcelable("thirdToolsWidgetFunctionAreaIcon");
        Bitmap fourIconDrawable = bundle.getParcelable("fourthToolsWidgetFunctionAreaIcon");

        if (shortcutIconOne != null) {
            if (firstIconDrawable != null) {
                shortcutIconOne.setImageBitmap(firstIconDrawable);
            } else if (firstIconId != 0) {
                shortcutIconOne.setImageResource(firstIconId);
            }
        }

        if (shortcutIconTwo != null) {
            if (secondIconDrawable != null) {
                shortcutIconTwo.setImageBitmap(secondIconDrawable);
            } else if (secondIconId != 0) {
                shortcutIconTwo.setImageResource(secondIconId);
            }
        }

        if (shortcutIconThree != null) {
            if (thirdIconDrawable != null) {
                shortcutIconThree.setImageBitmap(thirdIconDrawable);
            } else if (thirdIconId != 0) {
                shortcutIconThree.setImageResource(thirdIconId);
            }
        }

        if (shortcutIconFour != null) {
            if (fourIconDrawable != null) {
                shortcutIconFour.setImageBitmap(fourIconDrawable);
            } else if (fourIconId != 0) {
                shortcutIconFour.setImageResource(fourIconId);
            }
        }
    }

    /**
     * Tied to the same component style 4 as blur.
     */
    @Override
    public boolean isOs2ProviderExist() {
        return componentStyle == 4;
    }

    @Override
    public OriginOsWidgetStyle getOriginVersion() {
        return originOsStyle;
    }

    /**
     * Receives a hot word from the global carousel. The base is always called first; the rest runs
     * only when the shared check accepts the word against the current initial text. The config
     * field, not the parameter, is given the night flag, style and widget style and then used for
     * display; the parameter only goes to super.
     */
    @Override
    public void onHotWordChange(HotWordBean hotWordBean, CarouselConfig carouselConfig) {
        super.onHotWordChange(hotWordBean, carouselConfig);
        if (!HotWordUtils.shouldUpdateHotWord(context, hotWordBean,
                hotWordSwitch, defaultStyleId, widgetStyle, functionButton, String.valueOf(getInitialText()))) {
            return;
        }

        // The bean field is replaced only after the check, so a rejected word leaves the previous
        // bean for later calls such as changeHotWordWhenActivityExit.
        this.hotWordBean = hotWordBean;
        String curHotword = hotWordBean.mHotWord;
        if (hotWordBean.isShowVideoTag()) {
            curHotword = HotWordLabelUtils.buildVideoLabel(context, hotWordBean.mHotWord);
        } else if (hotWordBean.isNovelWord() && !TextUtils.isEmpty(hotWordBean.getNovelPrefix())) {
            curHotword = HotWordLabelUtils.prefixLabel(hotWordBean.mHotWord, hotWordBean.getNovelPrefix());
        }
        updateHotWordColor();
        this.carouselConfig.setBlack(nightMode);
        this.carouselConfig.setOriginOsWidgetStyle(originOsStyle);
        this.carouselConfig.setWidgetStyle(widgetStyle);
        PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "onHotWordChange word:" + curHotword + " CarouselConfig:" + this.carouselConfig + " mColorType:" + colorType);
        updateHotWord(curHotword, this.carouselConfig);
    }

    /**
     * Receives a search-engine icon and returns early while a custom left icon is shown, so that
     * icon is not overwritten.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, int iconResId, Uri iconUrl, String mUri, boolean needFlashLightColor) {
        PureSearchLog.logInfo("PureSearchStyleATwoLineFourPresenter", "onUpdateSearchIcon " + bitmap + " " + iconResId + " " + iconUrl);
        if (isCustomBackground()) {
            PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "checkIconShow onUpdateSearchIcon showCustomLeftIcon return " + this);
            return;
        }
        // The new-style icon takes a bitmap, else a nonzero resource id; a URL alone changes
        // nothing here.
        if (searchIconNewStyleImage != null) {
            if (bitmap != null) {
                SearchBoxFrameLayout.setImageBitmap(searchIconNewStyleImage, bitmap);
            } else if (iconResId != 0) {
                SearchBoxFrameLayout.setImageResource(searchIconNewStyleImage, iconResId);
            }
        }
        // The classic icon takes a bitmap, else loads from the URL with the resource id and color
        // type passed along, else uses a nonzero resource id.
        if (searchIconImage != null) {
            if (bitmap != null) {
                SearchBoxFrameLayout.setImageBitmap(searchIconImage, bitmap);
            } else if (iconUrl != null) {
                // The provider answers with isCustomBackground at the moment it is asked, not at
                // the moment this method ran.
                SearchBoxFrameLayout.setImageWithUrl(context, searchIconImage, iconUrl, iconResId, colorType, new SearchBoxFrameLayout.FlashLightStatusProvider() {
                    @Override
                    public boolean isFlashLightOpen() {
                        return isCustomBackground();
                    }
                });
            } else if (iconResId != 0) {
                SearchBoxFrameLayout.setImageResource(searchIconImage, iconResId);
            }
        }
        // After the images are set, the helper styles both icons for the current theme and widget
        // style, and the search talkback description is reapplied.
        ViewUtils.updateSearchIconStyle(context, searchIconImage, searchIconNewStyleImage, systemTheme, originOsStyle);
        searchIconLayout.setContentDescription(context.getString(R.string.talkback_search));
    }

    @Override
    public void onWidgetDataChanged(int isOpen, String toolTitle, String toolIcon, WidgetGrayValueParam widgetGrayValueParam, int alarmNum, WidgetAlarmValue widgetAlarmValue) {
        // Passes the data unchanged to the base service chain.
        startServiceChain(isOpen, toolTitle, toolIcon, widgetGrayValueParam, alarmNum, widgetAlarmValue);
    }

    /**
     * Shows exactly one of the two rows. The shown row's alpha is set back to 1 because the fade
     * animations leave the outgoing row at 0; without this, a row shown directly after a fade
     * would stay transparent. Nothing changes unless both rows were inflated.
     */
    @Override
    public void showRemindFunction(boolean showRemind) {
        if (remindFunctionContainer != null && searchShortcutContainer != null) {
            if (showRemind) {
                remindFunctionContainer.setAlpha(1.0f);
                remindFunctionContainer.setVisibility(View.VISIBLE);
                searchShortcutContainer.setVisibility(View.GONE);
            } else {
                searchShortcutContainer.setAlpha(1.0f);
                searchShortcutContainer.setVisibility(View.VISIBLE);
                remindFunctionContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After the base handles the event, the active chain starts with this widget's data, and the
     * container recomputes how many words fit using the key for this 4*2 A layout.
     */
    @Override
    public void onActiveEvent(@NonNull MotionState state) {
        super.onActiveEvent(state);
        startActiveChain(state, componentStyle, null, cachedViewInfo, null, getWidgetId(), getWidgetAlarmValue());
        if (hotWordContainer != null) {
            hotWordContainer.calculateMaxShowWord("4*2A");
        }
    }

    /**
     * Leaves the global carousel on detach; onAttachWindow joins it again, so the singleton does
     * not keep delivering words to a detached view.
     */
    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        GlobalCarouselPresenter.getInstance(context).removeListener(this);
    }

    @Override
    public void onAttachWindow() {
        super.onAttachWindow();
        GlobalCarouselPresenter.getInstance(context).addListener(this);
    }

    /**
     * Caches every view once after inflation. clearDefaultContent needs hotWordContainer, so it
     * follows that lookup; click binding and the blur refresh come last because they read the
     * cached fields.
     */
    @Override
    public void onInflateFinished() {
        super.onInflateFinished();
        searchIconLayout = rootView.findViewById(R.id.search_icon_layout);
        searchIconImage = rootView.findViewById(R.id.search_icon);
        searchIconNewStyleImage = rootView.findViewById(R.id.search_icon_new_style);
        bigHotGifView = rootView.findViewById(R.id.big_hot_gif_view);
        hotWordContainer = rootView.findViewById(R.id.search_words_container);
        clearDefaultContent();
        voiceLayout = rootView.findViewById(R.id.search_right_layout);
        searchRightImage = rootView.findViewById(R.id.search_right);
        shortcutIconOne = rootView.findViewById(R.id.shortcut_function_icon_one);
        shortcutGifOne = rootView.findViewById(R.id.shortcut_function_gif_one);
        shortcutIconTwo = rootView.findViewById(R.id.shortcut_function_icon_two);
        shortcutGifTwo = rootView.findViewById(R.id.shortcut_function_gif_two);
        shortcutIconThree = rootView.findViewById(R.id.shortcut_function_icon_three);
        shortcutGifThree = rootView.findViewById(R.id.shortcut_function_gif_three);
        shortcutIconFour = rootView.findViewById(R.id.shortcut_function_icon_four);
        shortcutGifFour = rootView.findViewById(R.id.shortcut_function_gif_four);

        //动画控件
        BrowserAnimWidgetView animView = rootView.findViewById(R.id.anim_widget_view);
        // The animation view is stored in the base field and, when present, gets this presenter as
        // its callback.
        browserAnimView = animView;
        if (animView != null) {
            animView.setCallback(this);
        }

        searchShortcutContainer = rootView.findViewById(R.id.search_shortcut_function_container);
        remindFunctionContainer = rootView.findViewById(R.id.remind_function_container);
        rightRemindBg = rootView.findViewById(R.id.right_function_remind_bg);
        remindFunctionNameOne = rootView.findViewById(R.id.remind_function_name_one);
        remindFunctionNameTwo = rootView.findViewById(R.id.remind_function_name_two);
        remindFunctionNameThree = rootView.findViewById(R.id.remind_function_name_three);
        remindFunctionIconOne = rootView.findViewById(R.id.remind_function_icon_one);
        remindFunctionIconTwo = rootView.findViewById(R.id.remind_function_icon_two);
        remindFunctionIconThree = rootView.findViewById(R.id.remind_function_icon_three);
        remindFunctionIcon = rootView.findViewById(R.id.remind_function_icon);
        remindFunctionName = rootView.findViewById(R.id.remind_function_name);
        shortcutFunctionNameOne = rootView.findViewById(R.id.shortcut_function_name_one);
        shortcutFunctionNameTwo = rootView.findViewById(R.id.shortcut_function_name_two);
        shortcutFunctionNameThree = rootView.findViewById(R.id.shortcut_function_name_three);
        shortcutFunctionNameFour = rootView.findViewById(R.id.shortcut_function_name_four);
        remindFunctionOne = rootView.findViewById(R.id.remind_function_one);
        remindFunctionOneClick = rootView.findViewById(R.id.remind_function_one_click);
        remindFunctionTwo = rootView.findViewById(R.id.remind_function_two);
        remindFunctionThree = rootView.findViewById(R.id.remind_function_three);
        remindFunctionFour = rootView.findViewById(R.id.remind_function_four);
        searchShortcutFunctionOne = rootView.findViewById(R.id.search_shortcut_function_one);
        searchShortcutFunctionTwo = rootView.findViewById(R.id.search_shortcut_function_two);
        searchShortcutFunctionThree = rootView.findViewById(R.id.search_shortcut_function_three);
        searchShortcutFunctionFour = rootView.findViewById(R.id.search_shortcut_function_four);
        searchShortcutFunctionOneClick = rootView.findViewById(R.id.search_shortcut_function_one_click);
        searchShortcutFunctionFourClick = rootView.findViewById(R.id.search_shortcut_function_four_click);
        widgetBgImage = rootView.findViewById(R.id.iv_widget_bg);
        searchBoxBgImage = rootView.findViewById(R.id.shortcut_function_search_box_bg);
        bindClickListeners();
        refreshBlurBackground();
    }

    @Override
    public void onInactiveState(int mActiveDiyIndex) {
        // The base handles the inactive state first, then the index and component style go to the
        // animation view.
        super.onInactiveState(mActiveDiyIndex);
        if (browserAnimView != null) {
            browserAnimView.onInactive(mActiveDiyIndex, componentStyle);
        }
    }

    /**
     * Uses the desktopLayout stored by the last config bundle, which this method does not read
     * again; layout 2 or 4 turns the one-line four-column style into five columns.
     */
    @Override
    public void onLayoutConfigChanged(Bundle bundle) {
        super.onLayoutConfigChanged(bundle);
        if (((
                desktopLayout == 2)
                || (desktopLayout == 4))
                && (originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL)) {
            originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
        }
    }

    @Override
    public void updateThemeConfig(Bundle bundle) {
        // Theme changes reach the container before the hot-word color is reapplied.
        super.updateThemeConfig(bundle);
        if (hotWordContainer != null) {
            hotWordContainer.setSimpleMode(simpleMode);
            hotWordContainer.setThemeColor(forceColor, backColor);
        }

        updateHotWordColor();
    }

    @Override
    public void updateHotWordSwitch(Bundle bundle) {
        // The switch value is read into a local that shadows the field and is never stored.
        // Updates marked as coming from the shortcut are skipped; otherwise the container
        // refreshes with the current word.
        boolean hotWordSwitch = bundle.getBoolean("key_hot_word_switch");
        boolean updateWhiteNoShadow = bundle.getBoolean("key_hot_word_from_shortcut");
        if ((hotWordContainer != null) && !updateWhiteNoShadow) {
            hotWordContainer.onUpdateHotWords(hotWordSwitch, false, mHotWord);
        }
    }

    /**
     * Turns off the container's default-content state; does nothing before inflation.
     */
    public void clearDefaultContent() {
        if (hotWordContainer != null) {
            hotWordContainer.setDefaultContent(false);
        }
    }

    @Override
    public void updateToolsWidgetBg(Bundle bundle) {
        // The visibility is stored in the tag even while blur keeps the view hidden, so
        // onBlurBackgroundUpdated can restore it later. A missing bitmap keeps the old image.
        super.updateToolsWidgetBg(bundle);
        if (widgetBgImage != null) {
            int visibility = bundle.getInt("toolsWidgetBgVisible");
            widgetBgImage.setVisibility(isBlurBackground ? View.GONE : visibility);
            widgetBgImage.setTag(visibility);
            Bitmap widgetBg = bundle.getParcelable("toolsWidgetBgBitmap");
            if (widgetBg != null) {
                widgetBgImage.setImageBitmap(widgetBg);
            }
        }
    }

    @Override
    public void updateToolBitmap(Bundle bundle) {
        super.updateToolBitmap(bundle);
        // A null bitmap leaves the reminder icon unchanged.
        Bitmap toolBitmap = bundle.getParcelable("toolBitmap");
        setToolBitmap(toolBitmap);
    }

    @Override
    public void updateRemindFunctionBg(Bundle bundle) {
        // A missing or empty color keeps the old background, and the default of -1 keeps the
        // current visibility; only values of 0 or more are applied.
        String bgColor = bundle.getString("remind.function.bg.color");
        int remindFunctionBgVisibility = bundle.getInt("remindFunctionBgVisibility", -1);
        PureSearchLog.logDebug("PureSearchStyleATwoLineFourPresenter", "onUpdateRemindFunctionBg  color = " + bgColor);
        if (rightRemindBg != null) {
            if (!TextUtils.isEmpty(bgColor)) {
                // The color string becomes a rounded drawable through the browser helper with a
                // corner value of 30.
                GradientDrawable clearGradientBg = BrowserUtils.createCornerDrawable(bgColor, 30);
                rightRemindBg.setImageDrawable(clearGradientBg);
            }
            if (remindFunctionBgVisibility >= 0) {
                rightRemindBg.setVisibility(remindFunctionBgVisibility);
            }
        }
    }

    /**
     * Switches the container's color type, then reapplies the text color, which depends only on
     * the blur flag.
     */
    @Override
    public void updateWhiteNoShadowColor(Bundle bundle) {
        if (hotWordContainer != null) {
            hotWordContainer.setColorType("white_no_shadow");
        }
        updateHotWordColor();
    }

    /**
     * Hot-word text takes the blur color when blurred and this layout's hot-word color otherwise.
     */
    @Override
    protected void updateHotWordColor() {
        if (hotWordContainer != null) {
            hotWordContainer.updateHotWordTextColor(context.getResources().getColor(isBlurBackground ? R.color.search_text_blur_color : R.color.two_ln_four_a_hot_word_color, null));
        }
    }

    /**
     * Returns an empty string before inflation.
     */
    @Override
    public String getPlaceholder() {
        return hotWordContainer != null ? hotWordContainer.getCurrentShowContent() : "";
    }

    /**
     * Intents from the bundle replace the defaults set by bindShortcutClicks and set the reminder
     * click targets; a null intent keeps the listener already there.
     */
    @Override
    public void updateFunctionClickIntents(Bundle bundle) {
        super.updateFunctionClickIntents(bundle);
        Intent shortCutFunctionOneClickIntent = bundle.getParcelable("shortCutFunctionOneClickIntent");
        if (shortCutFunctionOneClickIntent != null) {
            if (searchShortcutFunctionOne != null) {
                searchShortcutFunctionOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, shortCutFunctionOneClickIntent));
            }
            if (searchShortcutFunctionOneClick != null) {
                searchShortcutFunctionOneClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, shortCutFunctionOneClickIntent));
            }
        }

        Intent shortCutFunctionTwoClickIntent = bundle.getParcelable("shortCutFunctionTwoClickIntent");
        if (shortCutFunctionTwoClickIntent != null) {
            if (searchShortcutFunctionTwo != null) {
                searchShortcutFunctionTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, shortCutFunctionTwoClickIntent));
            }
        }

        Intent shortCutFunctionThreeClickIntent = bundle.getParcelable("shortCutFunctionThreeClickIntent");
        if (shortCutFunctionThreeClickIntent != null) {
            if (searchShortcutFunctionThree != null) {
                searchShortcutFunctionThree.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, shortCutFunctionThreeClickIntent));
            }
        }

        Intent shortCutFunctionFourClickIntent = bundle.getParcelable("shortCutFunctionFourClickIntent");
        if (shortCutFunctionFourClickIntent != null) {
            if (searchShortcutFunctionFour != null) {
                searchShortcutFunctionFour.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, shortCutFunctionFourClickIntent));
            }
            if (searchShortcutFunctionFourClick != null) {
                searchShortcutFunctionFourClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, shortCutFunctionFourClickIntent));
            }
        }
        // All four shortcut intents, nulls included, go to findFlashLightPosition;
        // onFlashLightSwitchChanged reads the flashLightPosition it leaves.
        findFlashLightPosition(shortCutFunctionOneClickIntent, shortCutFunctionTwoClickIntent, shortCutFunctionThreeClickIntent, shortCutFunctionFourClickIntent);

        Intent remindFunctionOneClickIntent = bundle.getParcelable("remindFunctionOneClickIntent");
        if (remindFunctionOneClickIntent != null) {
            if (remindFunctionOne != null) {
                remindFunctionOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindFunctionOneClickIntent));
            }
            if (remindFunctionOneClick != null) {
                remindFunctionOneClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindFunctionOneClickIntent));
            }
        }

        Intent remindFunctionTwoClickIntent = bundle.getParcelable("remindFunctionTwoClickIntent");
        if (remindFunctionTwoClickIntent != null) {
            if (remindFunctionTwo != null) {
                remindFunctionTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindFunctionTwoClickIntent));
            }
        }

        Intent remindFunctionThreeClickIntent = bundle.getParcelable("remindFunctionThreeClickIntent");
        if (remindFunctionThreeClickIntent != null) {
            if (remindFunctionThree != null) {
                remindFunctionThree.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindFunctionThreeClickIntent));
            }
        }

        Intent remindFunctionFourClickIntent = bundle.getParcelable("remindFunctionFourClickIntent");
        if (remindFunctionFourClickIntent != null) {
            if (remindFunctionFour != null) {
                remindFunctionFour.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindFunctionFourClickIntent));
            }
        }
    }

    /**
     * Applies reminder titles, icons and the single reminder name, color and icon after the base
     * update. Empty titles, an id of 0 without a bitmap, or a color of 0 leave the old value;
     * bitmaps win over resource ids.
     */
    @Override
    public void updateRemindFunctionContent(Bundle bundle) {
        super.updateRemindFunctionContent(bundle);
        String firstRemindTitle = bundle.getString("firstToolsWidgetFunctionRemindText");
        String secondRemindTitle = bundle.getString("secondToolsWidgetFunctionRemindText");
        String thirdRemindTitle = bundle.getString("thirdToolsWidgetFunctionRemindText");
        if ((!TextUtils.isEmpty(firstRemindTitle)) && (remindFunctionNameOne != null)) {
            remindFunctionNameOne.setText(firstRemindTitle);
        }

        if ((!TextUtils.isEmpty(secondRemindTitle)) && (remindFunctionNameTwo != null)) {
            remindFunctionNameTwo.setText(secondRemindTitle);
        }

        if ((!TextUtils.isEmpty(thirdRemindTitle)) && (remindFunctionNameThree != null)) {
            remindFunctionNameThree.setText(thirdRemindTitle);
        }
        int firstRemindIconId = bundle.getInt("firstToolsWidgetFunctionRemindIconRes");
        int secondRemindIconId = bundle.getInt("secondToolsWidgetFunctionRemindIconRes");
        int thirdRemindIconId = bundle.getInt("thirdToolsWidgetFunctionRemindIconRes");

        Bitmap firstRemindIconDrawable = bundle.getParcelable("firstToolsWidgetFunctionRemindIcon");
        Bitmap secondRemindIconDrawable = bundle.getParcelable("secondToolsWidgetFunctionRemindIcon");
        Bitmap thirdRemindIconDrawable = bundle.getParcelable("thirdToolsWidgetFunctionRemindIcon");
        if (remindFunctionIconOne != null) {
            if (firstRemindIconDrawable != null) {
                remindFunctionIconOne.setImageBitmap(firstRemindIconDrawable);
            } else if (firstRemindIconId != 0) {
                remindFunctionIconOne.setImageResource(firstRemindIconId);
            }
        }

        if (remindFunctionIconTwo != null) {
            if (secondRemindIconDrawable != null) {
                remindFunctionIconTwo.setImageBitmap(secondRemindIconDrawable);
            } else if (secondRemindIconId != 0) {
                remindFunctionIconTwo.setImageResource(secondRemindIconId);
            }
        }

        if (remindFunctionIconThree != null) {
            if (thirdRemindIconDrawable != null) {
                remindFunctionIconThree.setImageBitmap(thirdRemindIconDrawable);
            } else if (thirdRemindIconId != 0) {
                remindFunctionIconThree.setImageResource(thirdRemindIconId);
            }
        }

        String remindFunctionName = bundle.getString("remindFunctionNameText");
        if ((!TextUtils.isEmpty(remindFunctionName)) && (this.remindFunctionName != null)) {
            this.remindFunctionName.setText(remindFunctionName);
        }

        int remindFunctionNameColor = bundle.getInt("remindFunctionNameTextColor");
        if ((remindFunctionNameColor != 0) && (this.remindFunctionName != null)) {
            this.remindFunctionName.setTextColor(remindFunctionNameColor);
        }

        Bitmap reminFunctionIconBitmap = bundle.getParcelable("remindFunctionIconBitmap");
        setToolBitmap(reminFunctionIconBitmap);
    }

    /**
     * Fades the shortcut row out and the reminder row in. Both fades run 480 ms and the reminder
     * fade starts 120 ms later, so the swap spans 600 ms with the two rows overlapping. The
     * listener on the reminder fade makes its row visible when it starts and hides the shortcut
     * row when it ends.
     */
    @Override
    public void playRemindAnim(Bundle bundle, int index) {
        ObjectAnimator buttonGroupAnim = ObjectAnimator.ofFloat(searchShortcutContainer, View.ALPHA, 1f, 0f);
        ObjectAnimator remindGroupAnim = ObjectAnimator.ofFloat(remindFunctionContainer, View.ALPHA, 0f, 1f);
        remindGroupAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each handler opens and closes its own trace section on the same thread, keeping
                // Trace sections balanced; the frame detector starts here and ends in
                // onAnimationEnd. Failures are reported so the animation still proceeds.
                try {
                    Trace.beginSection("42ARemindAnim_Start");
                    DetectManager.getInstance().frameDetectBegin("trace_42ARemindAnim"
                            , true);
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "trace_42ARemindAnim traceBegin", e);
                }
                super.onAnimationStart(animation);
                remindFunctionContainer.setVisibility(View.VISIBLE);
                try {
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "trace_42ARemindAnim traceEnd", e);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    Trace.beginSection("42ARemindAnim_End");
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "42ARemindAnim_End traceBegin", e);
                }
                super.onAnimationEnd(animation);
                // The shortcut row is hidden only after the reminder fade has finished, so both
                // rows stay visible while they overlap.
                searchShortcutContainer.setVisibility(View.GONE);
                try {
                    DetectManager.getInstance().frameDetectEnd("trace_42ARemindAnim");
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "trace_42ARemindAnim traceEnd", e);
                }
            }
        });
        buttonGroupAnim.setDuration(480);
        remindGroupAnim.setDuration(480);
        remindGroupAnim.setStartDelay(120);
        // Playing both together, with the delay on only one, lets the fades overlap instead of
        // running one after the other.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(buttonGroupAnim, remindGroupAnim);
        set.start();
    }

    /**
     * Mirrors playRemindAnim in the other direction: the reminder row fades out and the shortcut
     * row fades in with the same 480 ms durations and 120 ms delay. The shortcut row is shown when
     * its fade starts and the reminder row hidden when it ends.
     */
    @Override
    public void playResetAnim() {
        ObjectAnimator buttonGroupAnim = ObjectAnimator.ofFloat(remindFunctionContainer, View.ALPHA, 1f, 0f);
        ObjectAnimator remindGroupAnim = ObjectAnimator.ofFloat(searchShortcutContainer, View.ALPHA, 0f, 1f);
        remindGroupAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    // Opens the start section that this handler closes before returning, and
                    // begins frame detection that onAnimationEnd ends.
                    Trace.beginSection("42AResetAnim_Start");
                    DetectManager.getInstance().frameDetectBegin("trace_42AResetAnim"
                            , true);
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "trace_42AResetAnim traceBegin", e);
                }
                super.onAnimationStart(animation);
                searchShortcutContainer.setVisibility(View.VISIBLE);
                try {
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "trace_42ARemindAnim traceEnd", e);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    Trace.beginSection("42AResetAnim_End");
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "42AResetAnim_End traceBegin", e);
                }
                super.onAnimationEnd(animation);
                // The reminder row is hidden only after the shortcut fade has finished, leaving
                // its alpha at 0, which showRemindFunction resets when it shows that row directly.
                remindFunctionContainer.setVisibility(View.GONE);
                try {
                    DetectManager.getInstance().frameDetectEnd("trace_42AResetAnim");
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleATwoLineFourPresenter.this, "42AResetAnim_End traceEnd", e);
                }
            }
        });
        buttonGroupAnim.setDuration(480);
        remindGroupAnim.setDuration(480);
        remindGroupAnim.setStartDelay(120);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(buttonGroupAnim, remindGroupAnim);
        set.start();
    }

}
