/*
 * Binds the views of a one-line search widget and animates its right-hand area, where the function
 * icons give way to remind bubbles, AI prompts, wider icons, a clear-space button or a
 * web-shortcut row. Bundle callbacks first update inherited style fields, then copy them into
 * searchBoxLayout and hotWordContainer. showRemindAnim picks one of three animation paths: the
 * normal path ends through resetFunctionRunnable and resetFunctionAnim, while wider-icon reminds
 * are stored in widerIconAnimParam and replayed from handleInactive and handleActive. View fields
 * stay null until onInflateFinished looks them up. onAttachWindow and onDetachFromWindow pair the
 * carousel listener registration, and detaching also cancels the animators.
 */
package com.vivo.puresearch.launcher.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.os.Trace;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.launcher.Utils.AskAiAnimHelper;
import com.vivo.puresearch.launcher.Utils.RightWiderAnimHelper;
import com.vivo.puresearch.launcher.Utils.ViewScaleAnimHelper;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.LeftIconCarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.LoadTrace;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;
import com.vivo.puresearch.launcher.ui.HighLightLayout;
import com.vivo.puresearch.launcher.ui.RemoteGifView;
import com.vivo.puresearch.launcher.ui.filter.AddToReportListFilter;
import com.vivo.puresearch.launcher.ui.filter.ChangeWordDelayFilter;
import com.vivo.puresearch.launcher.ui.filter.FreshCurWordFilter;
import com.vivo.puresearch.launcher.ui.filter.InsertAndUpdateBigSpotFilter;
import com.vivo.puresearch.launcher.ui.filter.SetOnActiveParamFilter;
import com.vivo.puresearch.launcher.widget.OriginOsHotWordFrameLayout;
import com.vivo.puresearch.launcher.widget.OriginTransImageView;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;

import app.font.ColorSuitManager;
import app.font.FontScaleUtils;
import function.icon.PuresearchConfig;
import app.font.HotWordLabelUtils;
import app.font.HotWordUtils;
import app.font.LauncherWordThread;
import app.font.RecolorManager;
import app.font.ViewPresenterUtils;
import app.filter.base.RealChain;
import app.remind.RemindData;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Also serves as the WidgetStateCallback of the browser animation view, which is registered in
 * onInflateFinished, so widget state changes from that view arrive through the base-class
 * callbacks this class overrides.
 */
public class HotwordOneLinePresenter extends BasePureSearchPresenter implements AnimWidgetView.WidgetStateCallback {
    private static final String TAG = "BaseHotwordViewOneLinePresenter";
    /**
     * Read from the "key_is_night_mode" bundle key in onBundleUpdate, and false when the key is
     * absent. It feeds isTwoColorWhiteBackground, the choice of wider-icon bitmaps and the icon
     * picks in the right-area updates.
     */
    protected boolean nightMode;

    protected View rightIconContainer;
    protected FrameLayout rightRemindFunctionContainer;
    protected RelativeLayout rightRemindFunction;
    protected TextView rightRemindFunctionName;
    protected ImageView rightFunctionRemindBg;
    protected LinearLayout searchBoxContainer;
    protected View searchIconLayout;

    protected View voiceLayout;
    protected View voiceAskAiLayout;
    protected View scanLayout;
    private View scanAskAiLayout;
    protected SearchBoxFrameLayout searchBoxLayout;
    protected OriginOsHotWordFrameLayout hotWordContainer;
    protected RemoteGifView bigHotGifView;
    protected ImageView searchIcon;
    /**
     * Cleared on detach. No other code in this class assigns it.
     */
    protected AppWidgetHostView appWidgetHostView;
    protected View webShortcutLayout;
    protected RelativeLayout rightShortcutIconContainer;
    protected HighLightLayout rightShortcutRemindContainer;
    protected ImageView searchIconNewStyle;
    protected HighLightLayout rightRemindFunctionLayout;

    /**
     * Boxed, but it starts as false and is only ever assigned from bundle booleans, so it never
     * holds null here.
     */
    protected Boolean translucentBack = false;
    /**
     * The field initializer runs after the super constructor returns, so any use of originOsStyle
     * during base construction sees null. The bundle updates later overwrite it with a value
     * indexed from OriginOsWidgetStyle.values().
     */
    protected OriginOsWidgetStyle originOsStyle = createOriginOsStyle();

    /**
     * Holds the last states passed to onStateUpdated and onScanStateUpdated, so that the ask-AI
     * animation's onAnimFinished can reapply them to searchBoxLayout once the animation has
     * disturbed the icons.
     */
    private int voiceLayoutVisibility;
    private int scanLayoutVisibility;

    protected ImageView bgImageView;
    protected OriginTransImageView voiceImageView;
    protected OriginTransImageView voiceAskAiImageView;
    protected OriginTransImageView voiceWiderImageView;
    protected OriginTransImageView scanImageView;
    protected OriginTransImageView scanAskAiImageView;
    protected OriginTransImageView scanWiderImageView;

    /**
     * Divisor for the base hot-word text size in updateHotWordTextSize. At 1.0 the dimension is
     * used unchanged.
     */
    protected float textSizeScale = 1.0F;

    protected RelativeLayout clearSpaceContainer;
    protected ImageView clearSpaceIcon;
    protected RemoteGifView clearSpaceGifView;

    protected TextView clearSpaceTextView;
    /**
     * Makes each remind type report at most once per active period. updateRightRemindContent sets
     * it after reporting, handleActive clears it, and it is also cleared when the current bean has
     * no remind content.
     */
    public boolean remindShown;
    /**
     * The four bounce sets are created lazily in showReplaceFunAnim and reused. handleInactive
     * only cancels them, while onDetachFromWindow cancels them and drops them so they are rebuilt
     * next time.
     */
    private AnimatorSet voiceReplaceAnimSet;
    private AnimatorSet voiceAskAiReplaceAnimSet;
    private AnimatorSet scanReplaceAnimSet;
    private AnimatorSet scanAskAiReplaceAnimSet;
    /**
     * Created once with its listener on the first normal remind and reused after that. Because the
     * listener captures the views that exist at creation, these are nulled on detach so later use
     * builds fresh ones.
     */
    private ObjectAnimator remindTranslateAnimator;
    private ObjectAnimator remindAlphaAnimator;
    /**
     * Unlike the remind animators, these are rebuilt on every resetFunctionAnim call; they are
     * kept in fields only so that onSpecialMode and onDetachFromWindow can cancel them.
     */
    private ObjectAnimator resetTranslateAnimator;
    private ObjectAnimator resetAlphaAnimator;

    /**
     * Replaced each time a speed-up GIF is prepared or started. onInactiveState stops whichever
     * instance is current.
     */
    protected GifDrawable speedUpGifDrawable = null;

    /**
     * Clicked state of the left (voice) and right (scan) function slots, set by
     * onRightAreaSecondUpdate and onRightAreaUpdate. The PositionFilter maps position 1 to
     * voiceClicked and position 2 to scanClicked.
     */
    protected boolean voiceClicked = false;
    protected boolean scanClicked = false;
    /**
     * Created on the first ask-AI or type-4 remind. onInactiveState cancels its animations.
     */
    private AskAiAnimHelper askAiAnimHelper;

    /**
     * Created on the first wider-icon animation. Until then isHotWordVisibleState returns false.
     */
    private RightWiderAnimHelper widerIconAnimHelper;

    /**
     * A wider-icon remind that was deferred while the widget was active (type 1). handleInactive
     * marks it closed and replays it as type 2, handleActive replays it as type 3, and
     * finishWiderIconAnim marks it finished.
     */
    private RemindData widerIconAnimParam;
    /** A wallpaper or skin change is pending; set until the next blur layer is prepared. */
    protected boolean updateSkin;

    public HotwordOneLinePresenter(View rootView, Context pluginContext, int rootViewType) {
        super(rootView, pluginContext, rootViewType);
    }

    /**
     * Records the state only when the search box exists, so onAnimFinished has nothing to replay
     * if the layout was never inflated.
     */
    @Override
    public void onStateUpdated(int state) {
        super.onStateUpdated(state);
        if (searchBoxLayout != null) {
            voiceLayoutVisibility = state;
            searchBoxLayout.onUpdateVoiceLayoutVisibility(state);
        }
    }

    /**
     * Scan-slot counterpart of onStateUpdated, cached in scanLayoutVisibility for the same replay.
     */
    @Override
    public void onScanStateUpdated(int state) {
        super.onScanStateUpdated(state);
        if (searchBoxLayout != null) {
            scanLayoutVisibility = state;
            searchBoxLayout.onUpdateScanLayoutVisibility(state);
        }
    }

    /**
     * True only while the right remind bubble container is visible. This is the state that
     * showRemindAnim's normal path and onUpdateShowRemindStyle switch on.
     */
    @Override
    public boolean isShowRemindStyle() {
        return rightRemindFunctionContainer != null
                && rightRemindFunctionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * True when a wider-icon remind has been closed but not yet played or finished, that is, while
     * a replay is still owed on the next activation.
     */
    public boolean hasWiderIconAnim() {
        return widerIconAnimParam != null && widerIconAnimParam.isClosed();
    }

    /**
     * Because of operator precedence this reads as: container exists AND (showing animation OR
     * (remind container exists AND is visible)).
     */
    public boolean isHotWordShowing() {
        return (hotWordContainer != null)
                && (hotWordContainer.isShowingAnim() ||
                (rightRemindFunctionContainer != null) && rightRemindFunctionContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * Reports whether the wider-icon helper is animating, not whether the hot word is visible.
     */
    @Override
    public boolean isHotWordVisibleState() {
        if (widerIconAnimHelper == null) {
            return false;
        }
        return widerIconAnimHelper.isAnimating();
    }

    /**
     * True when a hot-word bean is loaded and the container is showing its custom left icon.
     * searchBoxLayout's LayoutCallback and onImageLoaded both rely on it.
     */
    @Override
    public boolean isCustomBackground() {
        return hotWordBean != null && ((hotWordContainer != null && hotWordContainer.isShowLeftIcon()));
    }

    /**
     * True when the left special icon is shown for a loaded bean, or, independent of the bean,
     * when the container exists and the carousel's launcher style has colour-self enabled.
     */
    @Override
    public boolean isAiHomeActive() {
        return (hotWordBean != null && (hotWordContainer != null && hotWordContainer.isShowLeftSpecialIcon())) ||
                ((hotWordContainer != null) && GlobalCarouselPresenter.getInstance(context).getLauncherStyleState().isColorSelfEnabled());
    }

    /**
     * Registration here is undone in onDetachFromWindow. Each attach must be matched by a detach,
     * or the shared GlobalCarouselPresenter keeps this presenter as a listener.
     */
    @Override
    public void onAttachWindow() {
        super.onAttachWindow();
        GlobalCarouselPresenter.getInstance(context).addListener(this);
    }

    /**
     * Each animator is cancelled before its reference is dropped, so no end listener runs later
     * against detached views. A later remind or bounce rebuilds the animators.
     */
    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        appWidgetHostView = null;
        GlobalCarouselPresenter.getInstance(context).removeListener(this);
        if (voiceReplaceAnimSet != null) {
            voiceReplaceAnimSet.cancel();
            voiceReplaceAnimSet = null;
        }
        if (voiceAskAiReplaceAnimSet != null) {
            voiceAskAiReplaceAnimSet.cancel();
            voiceAskAiReplaceAnimSet = null;
        }
        if (scanReplaceAnimSet != null) {
            scanReplaceAnimSet.cancel();
            scanReplaceAnimSet = null;
        }
        if (scanAskAiReplaceAnimSet != null) {
            scanAskAiReplaceAnimSet.cancel();
            scanAskAiReplaceAnimSet = null;
        }
        if (remindAlphaAnimator != null) {
            remindAlphaAnimator.cancel();
            remindAlphaAnimator = null;
        }
        if (remindTranslateAnimator != null) {
            remindTranslateAnimator.cancel();
            remindTranslateAnimator = null;
        }
        if (resetTranslateAnimator != null) {
            resetTranslateAnimator.cancel();
            resetTranslateAnimator = null;
        }
        if (resetAlphaAnimator != null) {
            resetAlphaAnimator.cancel();
            resetAlphaAnimator = null;
        }
    }

    /**
     * Looks up the widget's views, wires the search-box callbacks and the web-shortcut listener,
     * and binds click handlers. Many views are optional and null-checked later, but
     * rightRemindFunctionName and searchBoxLayout are dereferenced here without a check.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onInflateFinished() {
        super.onInflateFinished();

        hotWordContainer = rootView.findViewById(R.id.search_words_container);
        // Runs right after the container lookup because setDefaultContent forwards to
        // hotWordContainer; componentStyle 1 selects the default content.
        setDefaultContent(componentStyle == 1);
        searchBoxLayout = rootView.findViewById(R.id.search_box_layout);
        if (searchBoxLayout != null) {
            // Lets the search box ask, at layout time, whether the custom left icon or the special
            // AI-home icon is showing, so it can adjust its own icons.
            searchBoxLayout.setCallback(new LayoutCallback() {
                @Override
                public boolean isLeftIconShowing() {
                    return isCustomBackground();
                }

                @Override
                public boolean isSpecialIconShowing() {
                    return isAiHomeActive();
                }
            });
            // Position 1 is the voice slot and 2 the scan slot. Any other position is rejected.
            searchBoxLayout.setBaseViewCallBack(new PositionFilter() {
                @Override
                public boolean accept(int position) {
                    if (position == 1) {
                        return voiceClicked;
                    }
                    if (position == 2) {
                        return scanClicked;
                    }
                    return false;
                }
            });
        }
        searchIcon = rootView.findViewById(R.id.search_icon);
        searchIconNewStyle = rootView.findViewById(R.id.search_icon_new_style);
        bigHotGifView = rootView.findViewById(R.id.big_hot_gif_view);
        // Stored in the inherited browserAnimView field and given this presenter as its state
        // callback. onInactiveState later forwards inactivation to it.
        BrowserAnimWidgetView browserAnimView = rootView.findViewById(R.id.anim_widget_view);
        this.browserAnimView = browserAnimView;
        if (browserAnimView != null) {
            browserAnimView.setCallback(this);
        }

        rightIconContainer = rootView.findViewById(R.id.right_icon_container);
        rightRemindFunctionContainer = rootView.findViewById(R.id.right_remind_function_container);
        rightRemindFunctionLayout = rootView.findViewById(R.id.right_remind_function_layout);
        rightRemindFunction = rootView.findViewById(R.id.right_remind_function);
        bgImageView = rootView.findViewById(R.id.iv_bg_view);
        voiceImageView = rootView.findViewById(R.id.search_voice);
        voiceAskAiImageView = rootView.findViewById(R.id.search_voice_ask_ai);
        voiceWiderImageView = rootView.findViewById(R.id.search_voice_wider);
        scanImageView = rootView.findViewById(R.id.search_scan);
        scanAskAiImageView = rootView.findViewById(R.id.search_scan_ask_ai);
        scanWiderImageView = rootView.findViewById(R.id.search_scan_wider);
        rightRemindFunctionName = rootView.findViewById(R.id.right_remind_function_name);
        // Scales the remind label's text size by the factor 1.54 through FontScaleUtils.
        FontScaleUtils.applyScaledTextSize(context, rightRemindFunctionName, 1.54F);
        // Picks the black or white clock font colour from the colour type at inflate time.
        // onColorChange does not recolour this label.
        rightRemindFunctionName.setTextColor(RecolorManager.isBlackShadowStyle(colorType) ?
                context.getResources().getColor(R.color.clock_font_black_color, null) :
                context.getResources().getColor(R.color.clock_font_white_color, null));
        rightFunctionRemindBg = rootView.findViewById(R.id.right_function_remind_bg);
        searchBoxContainer = rootView.findViewById(R.id.search_box_container);
        // The remind bubble starts hidden; showRemindAnim and onUpdateShowRemindStyle are what
        // reveal it.
        if (rightRemindFunctionContainer != null) {
            rightRemindFunctionContainer.setVisibility(View.GONE);
        }

        voiceLayout = rootView.findViewById(R.id.search_voice_layout);
        voiceAskAiLayout = rootView.findViewById(R.id.search_voice_ask_ai_layout);
        scanLayout = rootView.findViewById(R.id.search_scan_layout);
        scanAskAiLayout = rootView.findViewById(R.id.search_scan_ask_ai_layout);
        webShortcutLayout = rootView.findViewById(R.id.web_shortcut_btn_layout);
        rightShortcutIconContainer = rootView.findViewById(R.id.right_shortcut_icon_container);
        rightShortcutRemindContainer = rootView.findViewById(R.id.right_shortcut_remind_container);
        searchIconLayout = rootView.findViewById(R.id.search_icon_layout);
        clearSpaceContainer = rootView.findViewById(R.id.clear_space_container);

        clearSpaceIcon = rootView.findViewById(R.id.clear_space_icon);
        clearSpaceTextView = rootView.findViewById(R.id.clear_space_tv);
        clearSpaceGifView = rootView.findViewById(R.id.clear_space_gif_view);
        // The search box calls onActive to show the web-shortcut row and onInactive to hide it
        // again. WebShortcutManager's clipboard flag tracks which of the two is current.
        searchBoxLayout.setForceUpdateListener(new ActiveCallback() {
            @Override
            public void onActive() {
                // Fades the right icons out over 200 ms, then swaps in the shortcut row and slides
                // it in from the right over 320 ms. hotWordContainer's showing-animation flag
                // stays set until the slide ends or is cancelled.
                if (rightIconContainer != null) {
                    if (hotWordContainer != null) {
                        hotWordContainer.setShowingAnim(true);
                        PureSearchLog.logDebug(TAG, "showWebShortcut isShowCustomIcon:" + hotWordContainer.isShowLeftIcon() + " config:" + carouselConfig);
                        // Refreshes the custom left icon for the current hot word first, so it is
                        // in place while the right side changes.
                        if (hotWordContainer.isShowLeftIcon() && (carouselConfig instanceof LeftIconCarouselConfig)) {
                            PureSearchLog.logDebug(TAG, "showWebShortcut iconId:" + ((LeftIconCarouselConfig) carouselConfig).getIconId() + " hotwordId:" + carouselConfig.getCurHotWordId());
                            hotWordContainer.updateDefaultLeftIcon(carouselConfig.getCurHotWordId(), true, carouselConfig.isShowHotListRemind(), carouselConfig.getShowHotListRemindTime());
                        }
                    }
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rightIconContainer, View.ALPHA, 1.0F, 0.0F);
                    alphaAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Once the icons have faded, the big hot-word GIF is hidden and the
                            // plain search icon is restored, but only when the GIF was visible and
                            // a carousel config exists.
                            if (searchIcon != null && bigHotGifView != null && carouselConfig != null && bigHotGifView.getVisibility() == View.VISIBLE) {
                                PureSearchLog.logDebug(TAG, "showWebShortcut mBigHotGifView INVISIBLE");
                                bigHotGifView.setVisibility(View.INVISIBLE);
                                ViewUtils.updateSearchIconStyle(context, searchIcon, searchIconNewStyle, systemTheme, originOsStyle);
                            }
                            if (rightIconContainer != null) {
                                rightIconContainer.setVisibility(View.GONE);
                            }
                            if (rightShortcutRemindContainer != null) {
                                rightShortcutRemindContainer.setRadius(BrowserUtils.dpToPx(context, 7.0F));
                            }
                            if (webShortcutLayout != null) {
                                webShortcutLayout.setVisibility(View.VISIBLE);
                                WebShortcutManager.getInstance().setClipboardChecked(true);
                            }
                            PureSearchLog.logDebug(TAG, "showRemindAnim  width = " + rightRemindFunctionLayout.getWidth());
                            // An unmeasured view reports width 0. In that case the slide starts
                            // 420 px to the right; otherwise it starts at the container's own
                            // width.
                            int width = rightShortcutIconContainer.getWidth() == 0 ? 420 : rightShortcutIconContainer.getWidth();
                            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(rightShortcutIconContainer, "translationX", width, 0);
                            // End and cancel both clear the corner radius set before the slide and
                            // release the showing-animation flag, so a cancelled slide does not
                            // leave the hot word blocked.
                            translateAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    rightShortcutRemindContainer.setRadius(0);
                                    hotWordContainer.setShowingAnim(false);
                                    PureSearchLog.logDebug(TAG, "showRemindAnim  onAnimationCancel");

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    rightShortcutRemindContainer.setRadius(0);
                                    hotWordContainer.setShowingAnim(false);
                                    PureSearchLog.logDebug(TAG, "showRemindAnim  onAnimationEnd");
                                }
                            });
                            translateAnimator.setDuration(320L);
                            translateAnimator.start();
                        }
                    });
                    alphaAnimator.setDuration(200L);
                    alphaAnimator.start();
                }
            }

            // Runs the reverse: slide the shortcut row out over 320 ms, then restore the hot word
            // and fade the icons and hot word back in over 200 ms. All four views must exist;
            // otherwise only the clipboard flag is cleared.
            @Override
            public void onInactive() {
                if (rightIconContainer != null && webShortcutLayout != null
                        && rightShortcutRemindContainer != null && rightShortcutIconContainer != null) {
                    if (hotWordContainer != null) {
                        hotWordContainer.setShowingAnim(true);
                        // The hot word is hidden during the slide and made visible again only
                        // after restoreHotWordAfterWebShortcut has rebuilt its content.
                        hotWordContainer.setVisibility(View.INVISIBLE);
                    }

                    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(rightShortcutIconContainer, "translationX", 0F, rightShortcutIconContainer.getWidth());
                    translateAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The clipboard flag is cleared first, so updateHotWordVisibility and
                            // onUpdateShowRemindStyle treat the shortcut as gone during the
                            // restore that follows.
                            WebShortcutManager.getInstance().setClipboardChecked(false);
                            webShortcutLayout.setVisibility(View.GONE);
                            restoreHotWordAfterWebShortcut();
                            hotWordContainer.setVisibility(View.VISIBLE);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rightIconContainer, View.ALPHA, 0, 1.0F);
                            ObjectAnimator alpha2Animator = ObjectAnimator.ofFloat(hotWordContainer, View.ALPHA, 0, 1.0F);
                            // The icons and hot word fade together from alpha 0. Both end and
                            // cancel release the showing-animation flag.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    if (hotWordContainer != null) {
                                        hotWordContainer.setShowingAnim(false);
                                    }
                                    PureSearchLog.logDebug(TAG, "resetFunctionAnim  onAnimationCancel");
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (hotWordContainer != null) {
                                        hotWordContainer.setShowingAnim(false);
                                    }
                                    PureSearchLog.logDebug(TAG, "resetFunctionAnim  onAnimationEnd");
                                }
                            });
                            animatorSet.setDuration(200L);
                            animatorSet.play(alphaAnimator).with(alpha2Animator);
                            animatorSet.start();
                        }
                    });
                    translateAnimator.setDuration(320L);
                    translateAnimator.start();
                } else {
                    // Even without the views to animate, the clipboard flag is cleared so other
                    // code stops treating the shortcut row as shown.
                    WebShortcutManager.getInstance().setClipboardChecked(false);
                }
            }
        });
        if (rightRemindFunctionContainer != null) {
            // The touch handler only dims the bubble while pressed; a click listener set later in
            // onIntentReceived handles the tap.
            rightRemindFunctionContainer.setOnTouchListener((v, event) -> HotwordOneLinePresenter.this.onRightRemindTouch(v, event));
        }
        bindClickListeners();
        PureSearchLog.logInfo(TAG, "onFinishInflate " + this + " mHotwordContainer " + hotWordContainer);
    }

    /**
     * Protected so subclasses can rebind. The root view, hot-word container and search icon share
     * the search click listener, and missing optional views are logged rather than treated as
     * errors.
     */
    protected void bindClickListeners() {
        // The root view gets the search listener too, so a tap anywhere not claimed by a child
        // starts a search.
        rootView.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
        if (hotWordContainer != null) {
            hotWordContainer.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
        } else {
            PureSearchLog.logError(TAG, "mHotWordContainer inflate error !");
        }
        if (clearSpaceContainer != null) {
            clearSpaceContainer.setOnClickListener(ViewPresenterUtils.createFunctionClickListener(this));
        }
        // Both the plain and ask-AI voice layouts open the same voice listener, so whichever
        // variant is visible behaves alike.
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(ViewPresenterUtils.createJoviClickListener(this));
        } else {
            PureSearchLog.logError(TAG, "mVoiceLayout inflate error !");
        }

        if (voiceAskAiLayout != null) {
            voiceAskAiLayout.setOnClickListener(ViewPresenterUtils.createJoviClickListener(this));
        } else {
            PureSearchLog.logError(TAG, "mVoiceAskAiLayout inflate error !");
        }
        // The scan layouts likewise share the scan listener.
        if (scanLayout != null) {
            scanLayout.setOnClickListener(ViewPresenterUtils.createScanClickListener(this));
        } else {
            PureSearchLog.logError(TAG, "mScanLayout inflate error !");
        }

        if (scanAskAiLayout != null) {
            scanAskAiLayout.setOnClickListener(ViewPresenterUtils.createScanClickListener(this));
        } else {
            PureSearchLog.logError(TAG, "mScanAskAiLayout inflate error !");
        }

        if (webShortcutLayout != null) {
            webShortcutLayout.setOnClickListener(ViewPresenterUtils.createWebShortcutClickListener(this));
        } else {
            PureSearchLog.logError(TAG, "mWebShortcutLayout inflate error !");
        }
        if (searchIconLayout != null) {
            PureSearchLog.logDebug(TAG, "mSearchLayout inflate success !");
            searchIconLayout.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
        } else {
            PureSearchLog.logDebug(TAG, "mSearchLayout inflate error !");
        }
    }

    /**
     * Sets alpha 0.4 on press and 1.0 on release or cancel. Returning false leaves the event
     * unconsumed, so the container's click handling still runs.
     */
    private boolean onRightRemindTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                rightRemindFunctionContainer.setAlpha(0.4F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rightRemindFunctionContainer.setAlpha(1.0F);
                break;
        }
        return false;
    }

    /**
     * Skipped while the custom left icon is shown, so a loaded engine image does not replace it.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, int id, Uri uri, String url, boolean fromWeb) {
        super.onImageLoaded(bitmap, id, uri, url, fromWeb);
        if (isCustomBackground()) {
            PureSearchLog.logDebug(TAG, "checkIconShow onUpdateSearchIcon showCustomLeftIcon return " + this);
            return;
        }
        // The provider is queried by the search box when it needs to; it returns the current
        // isCustomBackground, not a value captured at call time.
        if (searchBoxLayout != null) {
            searchBoxLayout.onUpdateSearchIcon(bitmap, id, uri,
                    new SearchBoxFrameLayout.FlashLightStatusProvider() {
                        @Override
                        public boolean isFlashLightOpen() {
                            return HotwordOneLinePresenter.this.isCustomBackground();
                        }
                    }, fromWeb);
        }
    }

    /**
     * A null intent keeps the previous click target but still updates the label text.
     * onUpdateShowRemindStyle later shows the bubble only if this text is non-empty.
     */
    @Override
    public void onIntentReceived(Intent intent, String text) {
        if (intent != null) {
            rightRemindFunctionContainer.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intent));
        }
        rightRemindFunctionName.setText(text);
    }

    /**
     * The base update runs first, then the search box redraws its remind icon from the same
     * bitmap, id and URL.
     */
    @Override
    public void onRightAreaChanged(Bitmap bitmap, int id, String url) {
        super.onRightAreaChanged(bitmap, id, url);
        if (searchBoxLayout != null) {
            searchBoxLayout.onUpdateRemindIcon(bitmap, id, url);
        }
    }

    /**
     * Hook for subclasses. Here it returns an empty string, which onUpdateSkin then normalises
     * through RecolorManager.
     */
    protected String getColorTypeFromBundle(Bundle bundle) {
        return "";
    }

    /**
     * True only in night mode with the white-background widget style. Several places use it as the
     * black-icon flag and pass it to the search box as its night-mode value.
     */
    protected boolean isTwoColorWhiteBackground(){
        return nightMode && TextUtils.equals("app_widget_white_background_style", widgetStyle);
    }

    @Override
    public void onUpdateColorType(String colorType) {
        onColorChange(colorType);
    }

    /**
     * Requires this.colorType to be non-null, since equals is called on it. Chooses one of three
     * left-icon actions and then refreshes text colour and the search box, passing whether the
     * left icon changed to refreshHotWordInfo.
     */
    @Override
    public void onColorChange(String colorType) {
        // Computed before the field is overwritten on the next lines; reordering would make
        // colorChange always false.
        final boolean colorChange = !this.colorType.equals(colorType);
        boolean leftIconChanged = true;
        this.colorType = colorType;
        PureSearchLog.logDebug(TAG, "onUpdateEngineIconStyle colorChange:" + colorChange + " satisfyCustomLeftIconColorStrategy:"
                + canShowCustomLeftIcon(carouselConfig)
                + " isShow:" + (hotWordContainer != null && hotWordContainer.isShowLeftIcon()) + " mCustomLeftIconShowStrategy:" + mIconShowStrategy);
        // Case 1: the custom left icon is showing, its strategy is not 3, the colour changed and
        // the config no longer allows it. A carousel reload event is posted instead of changing
        // the icon here.
        if (hotWordContainer != null && hotWordContainer.isShowLeftIcon() && mIconShowStrategy != 3 && colorChange
                && !canShowCustomLeftIcon(carouselConfig)) {
            LoadTrace loadTrace = new LoadTrace(1060002);
            GlobalCarouselPresenter.getInstance(context).postEvent(0L, loadTrace);
            leftIconChanged = false;
        } else if (hotWordContainer != null && !hotWordContainer.isShowLeftIcon()
                && canShowLeftIcon(carouselConfig)
                && !isMTOrGuideWord(carouselConfig)) {
            // Case 2: the left icon is not showing, the config allows it and the word is not an MT
            // or guide word. The icon is turned on and leftIconChanged stays true.
            hotWordContainer.setShowLeftIcon(true, isBuiltInCustomIcon(carouselConfig));
            // canShowLeftIcon is expected to be true only for a LeftIconCarouselConfig; the cast
            // throws otherwise.
            hotWordContainer.setCustomLeftIconBitmap(searchIcon, (LeftIconCarouselConfig) carouselConfig);
            // Only non-built-in icons are tinted to the hot-word text colour; built-in icons keep
            // their own colours.
            if (!isBuiltInCustomIcon(carouselConfig)) {
                SearchBoxFrameLayout.setImageTintList(searchIcon,
                        ColorStateList.valueOf(HotWordUtils.getTextColor(getContext(), this.colorType, simpleMode, forceColor, backColor)));
            }
        } else {
            // Case 3: every other combination just redraws a visible built-in GIF icon for the new
            // colour.
            updateCustomLeftIcon();
            leftIconChanged = false;
        }

        PureSearchLog.logDebug(TAG, "onColorChange " + colorType);
        // Runs for all three cases, after the left icon is settled, so the search box's background
        // is recomputed from the new colour type.
        updateTextColor();
        if (searchBoxLayout != null) {
            searchBoxLayout.updateColorType(colorType);
            int textColor = HotWordUtils.getTextColor(context, this.colorType, simpleMode, forceColor, backColor);
            searchBoxLayout.updateBackground(textColor);
            searchBoxLayout.setWidgetStyle(widgetStyle);
            searchBoxLayout.setOriginOsWidgetStyle(originOsStyle);
            refreshHotWordInfo(leftIconChanged);
        }
    }

    /**
     * Shorthand with no hot-word bean, used by guide content and clearFirstLoad.
     */
    protected void checkAndUpdateHotword(String hotword, CarouselConfig config, int clickType) {
        checkAndUpdateHotwordWithConfig(hotword, config, clickType, null);
    }

    /**
     * Sends the word and icon settings to hotWordContainer through one of its two overloads.
     * config is dereferenced in both branches, so it must not be null. Does nothing but log when
     * the container is missing.
     */
    protected void checkAndUpdateHotwordWithConfig(String hotword, CarouselConfig config,
            int clickType, HotWordBean hotWordBean) {
        if (hotWordContainer != null) {
            PureSearchLog.logInfo(TAG, "checkAndUpdateHotword title:" + hotword + " config:" + config + " mColorType:" + colorType
                    + " forceReColor:" + mForceReColor + " mBackColor:" + backColor + " mIsSystemTheme:" + systemTheme
                    + " mIsSimpleMode:" + simpleMode + " mWidgetStyle:" + widgetStyle + " this:" + this);
            // A left-icon config also updates mIconShowStrategy, which onColorChange later
            // compares with 3.
            final boolean isLeftIconConfig = config instanceof LeftIconCarouselConfig;
            if (isLeftIconConfig) {
                this.mIconShowStrategy = ((LeftIconCarouselConfig) config).getIconShowStrategy();
            }
            // The left-icon overload receives the config itself plus the GIF view. The default
            // overload receives the config's flags one by one.
            if (isLeftIconConfig && canShowLeftIcon(config)) {
                PureSearchLog.logInfo(TAG, "checkIconShow checkAndUpdateHotword show custom left icon, id:" + config.getCurHotWordId() + " hotword:" + hotword);
                hotWordContainer.checkAndUpdateHotword(hotword, (LeftIconCarouselConfig) config,
                        searchIconLayout, searchIcon, searchIconNewStyle, bigHotGifView, clickType, rightIconContainer, clearSpaceContainer, hotWordBean);
            } else {
                PureSearchLog.logInfo(TAG, "checkIconShow checkAndUpdateHotword show default icon, id:" + config.getCurHotWordId() + " config:" + config.toString() + " hotword:" + hotword);
                hotWordContainer.checkAndUpdateHotword(hotword, config.getCurHotWordId(), config.isShowHotWordAnim(),
                        config.isShowSearchIconAnim(), searchIconLayout, clickType, rightIconContainer, clearSpaceContainer,
                        searchIcon, searchIconNewStyle, bigHotGifView, config.isShowHotListRemind(), config.getShowHotListRemindTime());
            }
        } else {
            PureSearchLog.logInfo(TAG, "checkAndUpdateHotword mHotwordContainer is null");
        }
    }

    /**
     * Empty hook. Subclasses get leftIconChanged true only from onColorChange's case 2, and false
     * from every other caller in this class.
     */
    protected void refreshHotWordInfo(boolean leftIconChanged) {
    }

    /**
     * The long-press menu flag passed is true only when both the switch and the long-click config
     * are on.
     */
    @Override
    public String getTitleText() {
        return HotWordUtils.getShortcutJsonByConfig(context, widgetId, widgetStyle, colorType,
                functionButton, mBundleHotWord, mainPagerStyle, longPressMenuSwitch && mLongClickConfig,
                componentStyle, false, true, mIsSupportFunctionEdit,
                leftFunctionStr, rightFunctionStr, true, longPressMenuConfig, darkBackground);
    }

    /**
     * Leaving the active state clears the guide-content flag, which re-enables hot-word updates
     * that onUpdateHotWordSwitch and clearFirstLoad block while guide content shows. It also stops
     * the speed-up GIF and cancels ask-AI animations.
     */
    @Override
    public void onInactiveState(int reason) {
        super.onInactiveState(reason);
        PureSearchLog.logDebug(TAG, " onInactive " + reason + "----" + this);
        GlobalCarouselPresenter.getInstance(context).setShowingGuideContent(false);
        if (speedUpGifDrawable != null) {
            speedUpGifDrawable.stop();
        }
        if (browserAnimView != null) {
            browserAnimView.onInactive(reason, componentStyle, widgetId);
        }
        if (askAiAnimHelper != null) {
            askAiAnimHelper.cancelAnims();
        }
    }

    /**
     * Hides the hot word while the web-shortcut row is shown, that is, while the clipboard flag is
     * set.
     */
    @Override
    protected void updateHotWordVisibility() {
        if (hotWordContainer != null) {
            hotWordContainer.setHotWordVisible(!WebShortcutManager.getInstance().isClipboardChecked());
        }
    }

    /**
     * Empty string when the container was never inflated.
     */
    @Override
    public String getPlaceholder() {
        return hotWordContainer != null ? hotWordContainer.getCurrentShowContent() : "";
    }

    /**
     * Falls back to the base text when there is no container.
     */
    @Override
    protected CharSequence getInitialText() {
        if (hotWordContainer != null) {
            return hotWordContainer.getHotWordText();
        }
        return super.getInitialText();
    }

    /**
     * Looked up on every call rather than cached.
     */
    @Override
    protected TextView getHotWordView() {
        return rootView.findViewById(R.id.search_words);
    }

    /**
     * The right icon container serves as the search container for base-class logic.
     */
    @Override
    protected View getSearchContainer() {
        return rightIconContainer;
    }

    @Override
    protected boolean isNightModeEnabled() {
        return this.nightMode;
    }

    /**
     * Resolves originOsStyle before the base update. The index must be a valid ordinal; a missing
     * key gives 0, the first enum constant. The remaining views are updated in the callback once
     * parseFunctionItem has parsed the function items.
     */
    @Override
    public void updateAllConfig(Bundle bundle) {
        final boolean isJoviAndScan = bundle.getBoolean("isJoviAndScan", true);
        simpleMode = bundle.getBoolean("key_is_simple_mode", false);
        int styleIndex = bundle.getInt("originOsStyle");
        originOsStyle = OriginOsWidgetStyle.values()[styleIndex];
        // Uses the desktopLayout already held, not one from this bundle. With layout 4, a
        // four-column style is shown as five-column.
        if (desktopLayout == 4) {
            if (originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
            }
        }
        // Runs after originOsStyle and simpleMode are set, so anything the base update does sees
        // the new values.
        super.updateAllConfig(bundle);
        // The callback applies the bundle state and then pushes theme, style and function items to
        // both layouts before recomputing the text size.
        parseFunctionItem(bundle, new FunctionItemCallback() {
            @Override
            public void onParsed() {
                updateTextColor();
                applyBundleState(bundle);
                PureSearchLog.logDebug(TAG, "onUpdate mWidgetStyle " + widgetStyle);
                if (hotWordContainer != null) {
                    hotWordContainer.setSimpleMode(simpleMode);
                    hotWordContainer.setThemeColor(forceColor, backColor);
                    hotWordContainer.setAppWidgetId(widgetId);
                    hotWordContainer.setOriginOsWidgetStyle(originOsStyle);
                    hotWordContainer.setSystemTheme(systemTheme);
                    hotWordContainer.setColorType(colorType);
                    hotWordContainer.setWidgetStyle(widgetStyle);
                    hotWordContainer.setTranslucentBack(translucentBack);
                    hotWordContainer.updateTextColor();
                }
                if (searchBoxLayout != null) {
                    searchBoxLayout.setLeftConfigItem(leftConfigItem);
                    searchBoxLayout.setRightConfigItem(rightConfigItem);
                    searchBoxLayout.setSystemTheme(systemTheme);
                    searchBoxLayout.setSimpleMode(simpleMode);
                    searchBoxLayout.setWidgetStyle(widgetStyle);
                    searchBoxLayout.setOriginOsWidgetStyle(originOsStyle);
                    searchBoxLayout.setThemeColor(forceColor, backColor);
                    searchBoxLayout.setDefaultJoviAndScan(isJoviAndScan);
                    refreshHotWordInfo(false);
                }
                updateHotWordTextSize();
            }
        });

    }

    /**
     * Like updateAllConfig, but it reads desktop_layout from this bundle (default 5) before the
     * four-to-five-column mapping, and records translucency. It does not touch simple mode or
     * theme colours.
     */
    @Override
    public void updateConfigFromBundle(Bundle bundle) {
        final boolean isJoviAndScan = bundle.getBoolean("isJoviAndScan", true);
        final boolean isTranslucentBack = bundle.getBoolean("isTranslucentBack");
        // Read before the style mapping below so that the mapping uses the incoming layout.
        desktopLayout = bundle.getInt("desktop_layout", 5);
        int styleIndex = bundle.getInt("originOsStyle");
        originOsStyle = OriginOsWidgetStyle.values()[styleIndex];
        if (desktopLayout == 4) {
            if (originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
                originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
            }
        }
        translucentBack = isTranslucentBack;
        super.updateConfigFromBundle(bundle);
        parseFunctionItem(bundle, new FunctionItemCallback() {
            @Override
            public void onParsed() {
                applyBundleState(bundle);
                if (hotWordContainer != null) {
                    hotWordContainer.setAppWidgetId(widgetId);
                    hotWordContainer.setOriginOsWidgetStyle(originOsStyle);
                    hotWordContainer.setWidgetStyle(widgetStyle);
                    hotWordContainer.setColorType(colorType);
                    hotWordContainer.setTranslucentBack(translucentBack);
                    hotWordContainer.setSystemTheme(systemTheme);
                    hotWordContainer.updateTextColor();
                }
                if (searchBoxLayout != null) {
                    searchBoxLayout.setLeftConfigItem(leftConfigItem);
                    searchBoxLayout.setRightConfigItem(rightConfigItem);
                    searchBoxLayout.setSystemTheme(systemTheme);
                    searchBoxLayout.setWidgetStyle(widgetStyle);
                    searchBoxLayout.setOriginOsWidgetStyle(originOsStyle);
                    searchBoxLayout.setDefaultJoviAndScan(isJoviAndScan);
                    refreshHotWordInfo(false);
                }
                updateHotWordTextSize();
            }
        });
    }

    /**
     * Night mode is kept from before when the bundle is null; with a bundle, a missing key means
     * false. updateStyle then runs before the layouts are refreshed, so its background choice uses
     * current fields.
     */
    @Override
    public void onBundleUpdate(Bundle bundle) {
        super.onBundleUpdate(bundle);
        if (bundle != null) {
            nightMode = bundle.getBoolean("key_is_night_mode", false);
        }
        updateStyle();
        if (hotWordContainer != null) {
            hotWordContainer.setSimpleMode(simpleMode);
            hotWordContainer.setThemeColor(forceColor, backColor);
            hotWordContainer.setAppWidgetId(widgetId);
            hotWordContainer.setOriginOsWidgetStyle(originOsStyle);
            hotWordContainer.setSystemTheme(systemTheme);
            hotWordContainer.setColorType(colorType);
            hotWordContainer.setWidgetStyle(widgetStyle);
            hotWordContainer.setTranslucentBack(translucentBack);
            hotWordContainer.updateTextColor();
        }
        if (searchBoxLayout != null) {
            searchBoxLayout.setLeftConfigItem(leftConfigItem);
            searchBoxLayout.setRightConfigItem(rightConfigItem);
            searchBoxLayout.setSystemTheme(systemTheme);
            searchBoxLayout.setSimpleMode(simpleMode);
            searchBoxLayout.updateColorType(colorType);
            // The search box receives the two-colour white-background flag as its night-mode
            // value, not the raw night-mode flag.
            searchBoxLayout.setIsNightMode(isTwoColorWhiteBackground());
            searchBoxLayout.setWidgetStyle(widgetStyle);
            searchBoxLayout.setOriginOsWidgetStyle(originOsStyle);
            searchBoxLayout.setThemeColor(forceColor, backColor);
            refreshHotWordInfo(false);
        }
    }

    /**
     * Forwards the padding bundle to the search box after the base handling.
     */
    @Override
    public void onUpdateHotWordLayoutPadding(Bundle bundle) {
        super.onUpdateHotWordLayoutPadding(bundle);
        if (searchBoxLayout != null) {
            searchBoxLayout.onUpdateHotWordLayoutPadding(bundle);
        }
    }

    /**
     * Same forwarding for the voice layout padding.
     */
    @Override
    public void onUpdateVoiceLayoutPadding(Bundle bundle) {
        super.onUpdateVoiceLayoutPadding(bundle);
        if (searchBoxLayout != null) {
            searchBoxLayout.onUpdateVoiceLayoutPadding(bundle);
        }
    }

    /**
     * All work happens in the colour-self callback, and only when it reports false and a bundle is
     * present. The colour type is normalised to one of two values before views are refreshed.
     */
    @Override
    public void onUpdateSkin(Bundle bundle) {
        ColorSuitManager.checkColorSelf(context, new ColorSuitManager.ColorStateCallback() {
            @Override
            public void onColorState(boolean oriFontColor) {
                PureSearchLog.logDebug(TAG, "onUpdateSkin colorStateCallBack:" + oriFontColor);
                if (!oriFontColor && bundle != null) {
                    final String newColorType = getColorTypeFromBundle(bundle);
                    // Compares against the raw bundle value, before normalisation, to decide
                    // whether a left-icon reload is needed.
                    final boolean isHotWordStyleChanged = !colorType.equals(newColorType);
                    // Any colour type that RecolorManager classes as black-shadow becomes
                    // "black_no_shadow"; every other value becomes "white_have_shadow".
                    colorType = RecolorManager.isBlackShadowStyle(newColorType)
                            ?
                            "black_no_shadow" : "white_have_shadow";
                    translucentBack = bundle.getBoolean("isTranslucentBack");
                    if (hotWordContainer != null) {
                        PureSearchLog.logDebug(TAG, "onUpdateEngineIconStyle colorChange:"
                                + isHotWordStyleChanged + " satisfyCustomLeftIconColorStrategy:"
                                + canShowCustomLeftIcon(carouselConfig) + " isShow:" + hotWordContainer.isShowLeftIcon());
                        // Same reload rule as onColorChange's case 1, but without the strategy
                        // check.
                        if (hotWordContainer.isShowLeftIcon() && isHotWordStyleChanged && !canShowCustomLeftIcon(carouselConfig)) {
                            LoadTrace loadTrace = new LoadTrace(1060002);
                            GlobalCarouselPresenter.getInstance(context).postEvent(0L, loadTrace);
                        }
                        hotWordContainer.setColorType(colorType);
                        hotWordContainer.setWidgetStyle(widgetStyle);
                        hotWordContainer.setTranslucentBack(translucentBack);
                        hotWordContainer.updateTextColor();
                    }
                    if (searchBoxLayout != null) {
                        searchBoxLayout.setWidgetStyle(widgetStyle);
                        searchBoxLayout.setOriginOsWidgetStyle(originOsStyle);
                    }

                    updateTextColor();
                    updateStyle();
                    // A visible built-in left GIF is redrawn for the new colours. Here the black
                    // flag also counts the two-colour white background, unlike
                    // updateCustomLeftIcon.
                    if (bigHotGifView != null && carouselConfig instanceof LeftIconCarouselConfig
                            && ((LeftIconCarouselConfig) carouselConfig).isBuiltInCustomIcon()
                            && bigHotGifView.getVisibility() == View.VISIBLE) {
                        if (hotWordContainer != null) {
                            hotWordContainer.setShowLeftIcon(true, isBuiltInCustomIcon(carouselConfig));
                        }
                        carouselConfig.setBlack(
                                RecolorManager.isBlackShadowStyle(HotwordOneLinePresenter.this.colorType) ||
                                        isTwoColorWhiteBackground());
                        carouselConfig.setOriginOsWidgetStyle(originOsStyle);
                        bigHotGifView.setImageResource(
                                ((LeftIconCarouselConfig) carouselConfig).getGifDrawableResource());
                    }
                }
            }
        });
    }

    /**
     * Hot words are updated when the switch is on, or when it is off but no guide content is
     * showing. Turning the switch off therefore leaves guide content in place.
     */
    @Override
    public void onUpdateHotWordSwitch(Bundle bundle) {
        final boolean isHotWordSwitchEnabled = bundle.getBoolean("key_hot_word_switch");
        final boolean fromShortcut = bundle.getBoolean("key_hot_word_from_shortcut", false);
        if (isHotWordSwitchEnabled || !GlobalCarouselPresenter.getInstance(context).isShowingGuideContent()) {
            if (hotWordContainer != null) {
                hotWordContainer.onUpdateHotWords(isHotWordSwitchEnabled, fromShortcut, mHotWord);
            }
        }
    }

    /**
     * After the base update, layouts 2 and 4 show a four-column style as five-column. The search
     * box then redraws its background for the layout and icon style.
     */
    @Override
    public void onUpdateDesktopLayout(Bundle bundle) {
        super.onUpdateDesktopLayout(bundle);
        if ((desktopLayout == 2 || desktopLayout == 4)
                && originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
            originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
        }
        if (searchBoxLayout != null) {
            searchBoxLayout.updateSearchBoxBg(desktopLayout, mDesktopIconStyle);
            int textColor = HotWordUtils.getTextColor(context, this.colorType, simpleMode, forceColor, backColor);
            searchBoxLayout.updateBackground(textColor);
        }
    }

    /**
     * Pushes the engine label that the base update stored.
     */
    @Override
    public void onUpdateEngineLabel(Bundle bundle) {
        super.onUpdateEngineLabel(bundle);
        if (searchBoxLayout != null) {
            searchBoxLayout.setEngineLabel(engineLabel);
        }
    }

    /**
     * Applies only to the old one-line style and the four-column style. Shows the remind bubble in
     * place of the right icons, or restores the icons, without animation.
     */
    @Override
    public void onUpdateShowRemindStyle(boolean isShowRemindFunction) {
        PureSearchLog.logDebug(TAG, "showRemindAnim ,onUpdateShowRemindStyle, isRemindStyle : " + isShowRemindFunction);
        if (originOsStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE ||
                originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
            if (rightRemindFunctionContainer != null && rightIconContainer != null) {
                // The web-shortcut row owns the right area while the clipboard flag is set.
                if (WebShortcutManager.getInstance().isClipboardChecked()) {
                    return;
                }
                // When the bean has a right icon and the clear-space button is visible, the area
                // is left untouched.
                if (hotWordBean != null && hotWordBean.hasRightIcon()) {
                    if (clearSpaceContainer != null && clearSpaceContainer.getVisibility() == View.VISIBLE) {
                        PureSearchLog.logDebug(TAG, "showRemindAnim ,onUpdateShowRemindStyle, current is showing");
                        return;
                    }
                }
                // Requires non-empty label text from onIntentReceived; otherwise it falls through
                // to restoring the icons.
                if (isShowRemindFunction && rightRemindFunctionName != null
                        && !TextUtils.isEmpty(rightRemindFunctionName.getText())) {
                    rightRemindFunctionContainer.setAlpha(1.0F);
                    rightRemindFunctionContainer.setVisibility(View.VISIBLE);
                    rightIconContainer.setVisibility(View.GONE);
                } else {
                    // Icons are not restored over a visible clear-space button.
                    if (clearSpaceContainer != null && clearSpaceContainer.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    rightIconContainer.setAlpha(1.0F);
                    rightIconContainer.setVisibility(View.VISIBLE);
                    rightRemindFunctionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The colour-change argument is only logged. The skin flag stays set until prepareBlurLayer
     * clears it, and while set it makes shouldSkipAnim true and isWidgetPositionUnchanged false.
     */
    @Override
    public void onUpdateOnShowState(final boolean isColorChange) {
        LogUtils.d(TAG, "updateWidgetAfterWallPaperChanged isForceReColor = " + isColorChange +
                " mOriginOsWidgetStyle " + originOsStyle);
        this.updateSkin = true;
    }

    /**
     * Only the fold-screen event is handled here: the search box learns the fold state and then
     * rebuilds its background with the current text colour.
     */
    @Override
    public void onCommonEvent(Bundle bundle) {
        super.onCommonEvent(bundle);
        String event = bundle.getString("remote_bundle_common_event");
        PureSearchLog.logDebug(TAG, "onCommonEvent: " + event);
        if (TextUtils.equals(event, "fold_screen_changed")) {
            boolean isFolded = bundle.getBoolean("is_fold_screen");
            if (searchBoxLayout != null) {
                searchBoxLayout.setFoldScreen(isFolded);
                PureSearchLog.logDebug(TAG, "round shape: fold changed " + isFolded);
                int textColor = HotWordUtils.getTextColor(context, colorType, simpleMode, forceColor, backColor);
                searchBoxLayout.updateBackground(textColor);
            }
        }
    }

    /**
     * Only for component style 2 and non-empty guide text. It flags guide content as showing and
     * displays it through a fresh non-left-icon config coloured like the widget.
     */
    @Override
    public void onUpdateGuideContent(Bundle bundle) {
        if (bundle != null && componentStyle == 2) {
            final String guideContent = bundle.getString("key_desk_guide_content");
            if (TextUtils.isEmpty(guideContent)) {
                return;
            }
            GlobalCarouselPresenter presenter = GlobalCarouselPresenter.getInstance(context);
            // Click type: 0 without a right-icon bean, 1 by default, 5 when the left item is
            // ask-AI and 6 when the right item is. Right is checked last, so with both ask-AI
            // items the value is 6.
            int scanClickType = 1;
            presenter.setShowingGuideContent(true);
            CarouselConfig mCarouselConfig = new CarouselConfig(false);
            boolean isBlack = RecolorManager.isBlackShadowStyle(colorType) || isTwoColorWhiteBackground();
            mCarouselConfig.setBlack(isBlack);
            mCarouselConfig.setOriginOsWidgetStyle(originOsStyle);
            mCarouselConfig.setWidgetStyle(widgetStyle);
            if (hotWordBean != null && hotWordBean.hasRightIcon()) {
                if (hotWordBean.isAskAiAnim()) {
                    if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                        scanClickType = 5;
                    }
                    if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                        scanClickType = 6;
                    }
                }
            } else {
                scanClickType = 0;
            }
            PureSearchLog.logDebug(TAG, "onUpdateGuideContent word:" + guideContent + " CarouselConfig:" + mCarouselConfig + " mColorType:" + colorType);
            checkAndUpdateHotword(guideContent, mCarouselConfig, scanClickType);
        }
    }

    /**
     * Entry point for right-side reminds. type is the caller's phase, while the bundle's
     * key_remind_type selects the wider-icon, AI or normal path. Only the old one-line style or
     * component style 2 animate, and only with a right icon container.
     */
    @Override
    public void showRemindAnim(Bundle bundle, int type) {
        // Display time in seconds, read under the key spelled "remind_duretion". It is converted
        // to milliseconds as (long)(displayTime * 1000), so 1.25 gives 1250.
        float displayTime = bundle.getFloat("remind_duretion");
        // A visible clear-space button blocks the remind. The state update is still broadcast,
        // with false so that no show is counted.
        if (hotWordBean != null && hotWordBean.hasRightIcon()) {
            if (clearSpaceContainer != null && clearSpaceContainer.getVisibility() == View.VISIBLE) {
                PureSearchLog.logInfo(TAG, "showRemindAnim , current is showing");
                sendRightRemindStateUpdate(false, bundle);
                return;
            }
        }

        int type2 = bundle.getInt("key_remind_type");
        int funId = bundle.getInt("key_remind_function_id");
        PureSearchLog.logDebug(TAG, "showRemindAnim  mColorType : " + colorType + " , isBlackColor : " + RecolorManager.isBlackShadowStyle(colorType));
        if (originOsStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE
                || componentStyle == 2) {
            if (rightIconContainer != null) {
                // Non-null only for remind type 5 whose function id matches the right or left
                // item, the right item being checked first.
                FunctionConfigItem widerIcon = findFunctionItemById(type2, funId);
                boolean hasWiderIcon = widerIcon != null;
                // Phase 1 of a wider-icon remind is deferred: the remind data is saved only if the
                // container is idle, and in either case nothing animates now.
                if (widerIcon != null && widerIcon.isWiderIconItem() && type == 1) {
                    boolean isLeftIcon = leftConfigItem != null && leftConfigItem.getId() == funId;
                    if (RightWiderAnimHelper.isIdleState(rightIconContainer, isLeftIcon)) {
                        widerIconAnimParam = new RemindData();
                        widerIconAnimParam.fromBundle(bundle);
                        PureSearchLog.logInfo(TAG, "wider icon save in active anim");
                    } else {
                        PureSearchLog.logInfo(TAG, "wider icon save in active anim break");
                    }
                    // The deferred remind is played later by handleInactive (as type 2) or
                    // handleActive (as type 3).
                    return;
                }
                if (isAiRemindType(type2)) {
                    // Remind type 3 needs an ask-AI item, type 4 needs the type-4 AI item and type
                    // 5 needs a matching wider item. Without a match the remind is only logged.
                    boolean matchFunIcon = hasAskAiItem(type2) || hasDouBaoAiItem(type2) || hasWiderIcon;
                    if (matchFunIcon) {
                        boolean isLeft = false;
                        Bitmap whiteBitmap = null;
                        Bitmap blackBitmap = null;
                        try {
                            if (hasAskAiItem(type2)) {
                                isLeft = leftConfigItem != null && leftConfigItem.isAskAiItem();
                                // Both AI item kinds use a fixed 1.25 s display time, replacing
                                // the bundle value.
                                displayTime = 1.25F;
                            } else if (hasDouBaoAiItem(type2)) {
                                isLeft = leftConfigItem != null && leftConfigItem.isDouBaoAiItem();
                                displayTime = 1.25F;
                            } else if (matchFunIcon) {
                                boolean isLeftItem = leftConfigItem != null && leftConfigItem.getId() == funId;
                                whiteBitmap = bundle.getParcelable("key_remind_function_white_bitmap");
                                blackBitmap = bundle.getParcelable("key_remind_function_black_bitmap");
                                isLeft = isLeftItem;
                            }
                            PureSearchLog.logDebug(TAG, "mAskAiAnimHelper start isLeft = " + isLeft);
                            // The showing-animation flag is released in the helper callbacks
                            // below.
                            if (hotWordContainer != null) {
                                hotWordContainer.setShowingAnim(true);
                            }
                            // The helper gets a white-background flag, style, night mode and
                            // colour type to pick icon colours.
                            boolean isWhiteBackground = TextUtils.equals(widgetStyle, "app_widget_white_background_style");
                            // Wider items use RightWiderAnimHelper; ask-AI and type-4 items use
                            // AskAiAnimHelper.
                            if (widerIcon != null && widerIcon.isWiderIconItem()) {
                                // A phase-3 replay counts a show before animating. Phases 1 and 2
                                // broadcast only after the animation, via
                                // sendAskAiRemindStateUpdate.
                                if (type == 3) {
                                    sendRightRemindStateUpdate(true, bundle);
                                }
                                if (widerIconAnimHelper == null) {
                                    widerIconAnimHelper = new RightWiderAnimHelper();
                                }
                                // The pass flag type == 2 marks the replay that runs from
                                // handleInactive. The last arguments size the wider icon from
                                // getWiderIconWidth and getWiderIconHeight.
                                widerIconAnimHelper.startAnim(rightConfigItem != null, rightIconContainer, isLeft, type2,
                                        new RightWiderAnimHelper.DurationCallback() {
                                            @Override
                                            public void onElapsed(long duration) {
                                                try {
                                                    PureSearchLog.logDebug(TAG, "onAnimEnd duration = " + duration);
                                                    // The in-active flag sent is false for the phase-3
                                                    // replay and true otherwise.
                                                    if (type == 3) {
                                                        sendAskAiRemindStateUpdate(duration, bundle, false);
                                                    } else {
                                                        sendAskAiRemindStateUpdate(duration, bundle, true);
                                                    }
                                                    if (hotWordContainer != null) {
                                                        hotWordContainer.setShowingAnim(false);
                                                    }
                                                    // Only the phase-3 replay broadcasts the
                                                    // reset-to-normal intent and marks the saved remind
                                                    // finished, which ends hasWiderIconAnim.
                                                    if (type == 3) {
                                                        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.reset.normal.style");
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        if (context != null) {
                                                            CommonUtils.sendPureSearchBroadcast(context, intent);
                                                        }
                                                        finishWiderIconAnim();
                                                    }
                                                } catch (Exception e) {
                                                    PureSearchLog.logErrorWithException(TAG, "mAskAiAnimHelper end", e);
                                                }
                                            }
                                        }, isWhiteBackground, originOsStyle, nightMode, colorType, (long) (displayTime * 1000),
                                        whiteBitmap, blackBitmap, hasWiderIcon, type == 2,
                                        getWiderIconWidth(context), getWiderIconHeight(context), isAskAiTextMode());
                            } else {
                                // The ask-AI path counts the show up front, then rebinds the
                                // animation view's click: the function listener when the AI item
                                // is on the left, the scan listener otherwise.
                                sendRightRemindStateUpdate(true, bundle);
                                if (askAiAnimHelper == null) {
                                    askAiAnimHelper = new AskAiAnimHelper();
                                }
                                View askAiAnimView = rightIconContainer.findViewById(R.id.search_ask_ai_anim);
                                if (askAiAnimView != null) {
                                    if (isLeft) {
                                        askAiAnimView.setOnClickListener(ViewPresenterUtils.createFunctionClickListenerWithCallback(
                                                HotwordOneLinePresenter.this, true, askAiAnimHelper));
                                    } else {
                                        askAiAnimView.setOnClickListener(ViewPresenterUtils.createScanClickListenerWithCallback(
                                                HotwordOneLinePresenter.this, true, askAiAnimHelper));
                                    }
                                }
                                final boolean hasRightItem = rightConfigItem != null;
                                final int aiType = type2;
                                // onAnimEndTimed reports the duration and broadcasts the reset.
                                // onAnimFinished reapplies the cached voice and scan visibilities.
                                askAiAnimHelper.startAnim(hasRightItem, rightIconContainer, isLeft,
                                        aiType, new AskAiAnimHelper.AnimCallback() {
                                            @Override
                                            public void onAnimEndTimed(long duration) {
                                                try {
                                                    PureSearchLog.logDebug(TAG, "onAnimEnd duration = " + duration);
                                                    sendAskAiRemindStateUpdate(duration, bundle, false);
                                                    if (hotWordContainer != null) {
                                                        hotWordContainer.setShowingAnim(false);
                                                    }
                                                    Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.reset.normal.style");
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (context != null) {
                                                        CommonUtils.sendPureSearchBroadcast(context, intent);
                                                    }
                                                } catch (Exception e) {
                                                    PureSearchLog.logErrorWithException(TAG, "mAskAiAnimHelper end", e);
                                                }
                                            }

                                            @Override
                                            public void onAnimFinished() {
                                                if (searchBoxLayout != null) {
                                                    searchBoxLayout.onUpdateVoiceLayoutVisibility(voiceLayoutVisibility);
                                                }
                                                if (searchBoxLayout != null) {
                                                    searchBoxLayout.onUpdateScanLayoutVisibility(scanLayoutVisibility);
                                                }
                                            }
                                        }, isWhiteBackground, originOsStyle, nightMode,
                                        colorType, (long) (displayTime * 1000), whiteBitmap, blackBitmap, hasWiderIcon
                                );
                            }

                        } catch (Exception e) {
                            PureSearchLog.logErrorWithException(TAG, "showRemindAnim ask ai", e);
                        }
                    } else {
                        PureSearchLog.logWarning(TAG, "rightFunctionRemind match type but not match item type = " + type2);
                    }
                } else {
                    // Normal remind: fade the right icons out over 200 ms, then show the bubble
                    // and slide it in from the right over 320 ms, and schedule
                    // resetFunctionRunnable to undo it.
                    if (rightRemindFunctionContainer != null
                            && rightRemindFunctionLayout != null
                            && rightRemindFunction != null) {
                        PureSearchLog.logDebug(TAG, "showRemindAnim show normal remind ");
                        if (hotWordContainer != null) {
                            hotWordContainer.setShowingAnim(true);
                        }
                        sendRightRemindStateUpdate(true, bundle);
                        // Built once and reused, so repeat reminds start the same animator and
                        // listener.
                        if (remindAlphaAnimator == null) {
                            remindAlphaAnimator = ObjectAnimator.ofFloat(rightIconContainer, View.ALPHA, 1F, 0F);
                            remindAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        Trace.beginSection("oneLineRemindAnimAlpha_End");
                                    } catch (Exception e){
                                        CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                "oneLineRemindAnimAlpha_End traceBegin", e);
                                    }
                                    super.onAnimationEnd(animation);
                                    // The icons are hidden only after they are fully faded, so the
                                    // swap to the bubble is not seen mid-fade.
                                    rightIconContainer.setVisibility(View.GONE);
                                    rightRemindFunctionContainer.setVisibility(View.VISIBLE);
                                    if (searchBoxLayout != null) {
                                        searchBoxLayout.updateRemindIcon();
                                    }
                                    if (rightRemindFunction != null) {
                                        int resId = getRemindBg();
                                        rightRemindFunction.setBackgroundResource(resId);
                                    }
                                    // Subclass hook, called after the bubble is visible and styled
                                    // but before it slides in.
                                    onRightRemindShown();
                                    // An unmeasured bubble reports width 0, so 240 px is used as
                                    // the slide-in start; a width measured when the animator is
                                    // first created stays fixed in it.
                                    int width = rightRemindFunction.getWidth() == 0 ? 240 : rightRemindFunction.getWidth();
                                    if (remindTranslateAnimator == null) {
                                        remindTranslateAnimator = ObjectAnimator.ofFloat(rightRemindFunction, "translationX", width, 0);
                                        remindTranslateAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                                super.onAnimationCancel(animation);
                                                hotWordContainer.setShowingAnim(false);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                try {
                                                    Trace.beginSection("oneLineRemindAnimX_End");
                                                } catch (Exception e){
                                                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                            "oneLineRemindAnimX_End traceBegin", e);
                                                }
                                                super.onAnimationEnd(animation);
                                                rightRemindFunctionLayout.setRadius(0);
                                                hotWordContainer.setShowingAnim(false);
                                                rightRemindFunction.setTranslationX(0);
                                                try {
                                                    DetectManager.getInstance().frameDetectEnd("trace_oneLineRemindAnimX");
                                                    Trace.endSection();
                                                } catch (Exception e){
                                                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                            "trace_oneLineRemindAnimX traceEnd", e);
                                                }
                                            }

                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                try {
                                                    Trace.beginSection("oneLineRemindAnimX_Start");
                                                    DetectManager.getInstance().frameDetectBegin("trace_oneLineRemindAnimX",true);
                                                } catch (Exception e){
                                                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                            "trace_oneLineRemindAnimX traceBegin", e);
                                                }
                                                super.onAnimationStart(animation);
                                                try {
                                                    Trace.endSection();
                                                } catch (Exception e){
                                                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                            "trace_oneLineRemindAnimX traceEnd", e);
                                                }
                                            }
                                        });
                                        remindTranslateAnimator.setDuration(320L);
                                    }
                                    // Without visibility the slide is skipped and the bubble snaps
                                    // to its final position, with the flag released at once.
                                    if (visible) {
                                        remindTranslateAnimator.start();
                                    } else {
                                        rightRemindFunctionLayout.setRadius(0);
                                        hotWordContainer.setShowingAnim(false);
                                        rightRemindFunction.setTranslationX(0);
                                    }
                                    // The frame detection started under this key in
                                    // onAnimationStart is closed here, followed by the trace
                                    // section opened at the top of this callback.
                                    try {
                                        DetectManager.getInstance().frameDetectEnd("trace_oneLineRemindAnimAlpha");
                                        Trace.endSection();
                                    } catch (Exception e){
                                        CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                "trace_oneLineRemindAnimAlpha traceEnd", e);
                                    }
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Each trace section opened in a callback is closed in the
                                    // same callback. Frame detection spans from start to end of
                                    // the animation.
                                    try {
                                        Trace.beginSection("oneLineRemindAnimAlpha_Start");
                                        DetectManager.getInstance().frameDetectBegin("trace_oneLineRemindAnimAlpha",true);
                                    } catch (Exception e){
                                        CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                "trace_oneLineRemindAnimAlpha traceBegin", e);
                                    }
                                    super.onAnimationStart(animation);
                                    try {
                                        Trace.endSection();
                                    } catch (Exception e){
                                        CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                                "trace_oneLineRemindAnimAlpha traceEnd", e);
                                    }
                                }
                            });
                            remindAlphaAnimator.setDuration(200L);
                        }
                        // Restarting a running animator restarts it from the beginning.
                        remindAlphaAnimator.start();
                        // A zero or negative time defaults to 6 s, so the reset runs 6000 ms
                        // later.
                        if (displayTime <= 0) {
                            displayTime = 6F;
                        }
                        LauncherWordThread.getInstance().postMainDelayed(
                                resetFunctionRunnable, (long) (displayTime * 1000));
                    }
                }
            }
        }
    }

    /**
     * Only remind type 5 has a function item. The right item wins if both sides share the id.
     */
    private FunctionConfigItem findFunctionItemById(int type, int id) {
        if (type != 5) {
            return null;
        }
        if (rightConfigItem != null && rightConfigItem.getId() == id) {
            return rightConfigItem;
        }
        if (leftConfigItem != null && leftConfigItem.getId() == id) {
            return leftConfigItem;
        }
        return null;
    }

    /**
     * The icon's width plus horizontal padding on both sides, for example 40 + 2 × 8 = 56 px. The
     * argument is not used; this.context supplies the resources.
     */
    public int getWiderIconWidth(Context context) {
        return this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_width) +
                this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_padding_horizontal) * 2;
    }

    /**
     * Height computed the same way, from vertical padding.
     */
    public int getWiderIconHeight(Context context) {
        return this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_height) +
                this.context.getResources().getDimensionPixelSize(R.dimen.wider_icon_padding_vertical) * 2;
    }

    /**
     * Matches only remind type 3 with an ask-AI item on either side.
     */
    private boolean hasAskAiItem(int type) {
        if (type != 3) {
            return false;
        }
        return (leftConfigItem != null && leftConfigItem.isAskAiItem())
                || (rightConfigItem != null && rightConfigItem.isAskAiItem());
    }

    /**
     * Matches only remind type 4 with the corresponding AI item on either side.
     */
    private boolean hasDouBaoAiItem(int type) {
        if (type != 4) {
            return false;
        }
        return (leftConfigItem != null && leftConfigItem.isDouBaoAiItem())
                || (rightConfigItem != null && rightConfigItem.isDouBaoAiItem());
    }

    /**
     * Overridable GIF resource used by onSpeedUpCleanWordClick and updateRightRemindContent.
     */
    public int getSpeedUpRawRes() {
        return R.raw.ic_clear_speed_os1;
    }

    /**
     * Overridable icon resource for the clear-space button.
     */
    public int getClearSpaceIconRes() {
        return R.drawable.ic_clear_space_os1;
    }

    /**
     * Re-arms the once-per-activation report and, if a wider icon is left in its small form,
     * either replays the closed remind as phase 3 or resets the views and finishes it. Failures
     * are reported, not thrown.
     */
    @Override
    protected void handleActive(int reason) {
        super.handleActive(reason);
        remindShown = false;
        if (hotWordContainer != null) {
            hotWordContainer.setActive(true, rightIconContainer);
        }
        try {
            if (widerIconAnimParam != null) {
                PureSearchLog.logInfo(TAG, "handleActive left wider icon mWiderIconAnimParam " + widerIconAnimParam.getState());
            }
            // The left side is checked first. If both sides qualify, each can call showRemindAnim
            // or reset.
            if (leftConfigItem != null && leftConfigItem.isWiderIconItem()
                    && RightWiderAnimHelper.isSmallShown(rightIconContainer, true)) {
                // The replay needs a closed remind whose function id matches this side's item.
                // Otherwise the small view is reset and any closed remind is marked finished.
                if (widerIconAnimParam != null && widerIconAnimParam.isClosed() && widerIconAnimParam.getFunctionId() == leftConfigItem.getId()) {
                    PureSearchLog.logInfo(TAG, "left wider icon do on active anim");
                    showRemindAnim(widerIconAnimParam.toBundle(), 3);
                } else {
                    RightWiderAnimHelper.resetWiderViews(rightIconContainer, true);
                    PureSearchLog.logInfo(TAG, "left wider icon do on active anim break");
                    finishWiderIconAnim();
                }
            }
            // Same check for the right-side wider item.
            if (rightConfigItem != null && rightConfigItem.isWiderIconItem() &&
                    RightWiderAnimHelper.isSmallShown(rightIconContainer, false)) {
                if (widerIconAnimParam != null && widerIconAnimParam.isClosed() && widerIconAnimParam.getFunctionId() == rightConfigItem.getId()) {
                    PureSearchLog.logDebug(TAG, "right wider icon do on active anim");
                    showRemindAnim(widerIconAnimParam.toBundle(), 3);
                } else {
                    RightWiderAnimHelper.resetWiderViews(rightIconContainer, false);
                    PureSearchLog.logDebug(TAG, "right wider icon do on active anim break");
                    finishWiderIconAnim();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                    "handleActive do wider anim", e);
        }

    }

    /**
     * Cancels the bounce animations but keeps them for reuse. An active wider remind is marked
     * closed and, if its side is idle, played at once as phase 2. onSpecialMode then cancels
     * running remind animators.
     */
    @Override
    protected void handleInactive() {
        super.handleInactive();
        if (hotWordContainer != null) {
            hotWordContainer.setActive(false, rightIconContainer);
        }
        if (voiceReplaceAnimSet != null) {
            voiceReplaceAnimSet.cancel();
        }
        if (voiceAskAiReplaceAnimSet != null) {
            voiceAskAiReplaceAnimSet.cancel();
        }
        if (scanReplaceAnimSet != null) {
            scanReplaceAnimSet.cancel();
        }
        if (scanAskAiReplaceAnimSet != null) {
            scanAskAiReplaceAnimSet.cancel();
        }
        try {
            // Marking it closed before replaying makes hasWiderIconAnim true, and lets
            // handleActive replay it as phase 3 later.
            if (widerIconAnimParam != null && widerIconAnimParam.isActive()) {
                widerIconAnimParam.markClosed();
                // The side is left when the left item's id equals the saved function id; otherwise
                // right.
                if (RightWiderAnimHelper.isIdleState(rightIconContainer,
                        leftConfigItem != null && leftConfigItem.getId() == widerIconAnimParam.getFunctionId())) {
                    PureSearchLog.logInfo(TAG, "wider icon do in active anim");
                    showRemindAnim(widerIconAnimParam.toBundle(), 2);
                } else {
                    PureSearchLog.logInfo(TAG, "wider icon do in active anim break");
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                    "handleInactive do wider anim", e);
        }
        onSpecialMode();
    }

    protected void updateStyle() {
        PureSearchLog.logError(TAG, "updateStyleupdateStyle , mWidgetProviderStyle  " + componentStyle
                + " mWidgetStyle " + widgetStyle);
        // Background and icon alpha are handled only for provider style 2. The white background
        // uses a drawable chosen by mDesktopIconStyle (4 square, 0 round, else default) and 0.9 icon
        // alpha.
        if (componentStyle != 2) {
            return;
        }
        if (TextUtils.equals(widgetStyle, "app_widget_white_background_style")) {
            if (bgImageView != null) {
                bgImageView.setVisibility(View.GONE);
            }
            if (searchBoxContainer != null) {
                if (this.mDesktopIconStyle == 4) {
                    searchBoxContainer.setBackground(
                            context.getDrawable(R.drawable.pendant_white_widget_os2_bg_square));
                } else if (this.mDesktopIconStyle == 0) {
                    searchBoxContainer.setBackground(
                            context.getDrawable(R.drawable.pendant_white_widget_os2_bg_round));
                } else {
                    searchBoxContainer.setBackground(
                            context.getDrawable(R.drawable.pendant_white_widget_os2_bg));
                }
            }
            if (voiceImageView != null) {
                voiceImageView.setAlpha(0.9F);
            }
            if (voiceAskAiImageView != null) {
                voiceAskAiImageView.setAlpha(0.9F);
            }
            if (voiceWiderImageView != null) {
                voiceWiderImageView.setAlpha(0.9F);
            }
            if (scanImageView != null) {
                scanImageView.setAlpha(0.9F);
            }
            if (scanAskAiImageView != null) {
                scanAskAiImageView.setAlpha(0.9F);
            }
            if (scanWiderImageView != null) {
                scanWiderImageView.setAlpha(0.9F);
            }
            if (searchIcon != null) {
                searchIcon.setAlpha(0.9F);
            }
        } else {
            // Undoes the white-background branch: full icon alpha, no container drawable, and the
            // image background shown again.
            if (voiceImageView != null) {
                voiceImageView.setAlpha(1.0F);
            }
            if (voiceAskAiImageView != null) {
                voiceAskAiImageView.setAlpha(1.0F);
            }
            if (voiceWiderImageView != null) {
                voiceWiderImageView.setAlpha(1.0F);
            }
            if (scanImageView != null) {
                scanImageView.setAlpha(1.0F);
            }
            if (scanAskAiImageView != null) {
                scanAskAiImageView.setAlpha(1.0F);
            }
            if (scanWiderImageView != null) {
                scanWiderImageView.setAlpha(1.0F);
            }
            if (searchBoxContainer != null) {
                searchBoxContainer.setBackground(null);
            }
            if (bgImageView != null) {
                bgImageView.setVisibility(View.VISIBLE);
            }
            if (searchIcon != null) {
                searchIcon.setAlpha(1.0F);
            }
        }
    }

    /**
     * Returns the style resolved by the bundle updates, after any four-to-five-column mapping.
     */
    @Override
    public OriginOsWidgetStyle getOriginVersion() {
        return this.originOsStyle;
    }

    /**
     * Returns null here and is called by a field initializer. An override runs before the
     * subclass's own field initializers.
     */
    public OriginOsWidgetStyle createOriginOsStyle() {
        return null;
    }

    /**
     * The carousel presenter can force a picture refresh; otherwise the base rule applies.
     */
    @Override
    protected boolean needsPicRefresh(WidgetAlarmValue remoteData, String oldHotwordTitle) {
        if (GlobalCarouselPresenter.getInstance(context).shouldForceUpdateView()) {
            return true;
        }
        return super.needsPicRefresh(remoteData, oldHotwordTitle);
    }

    /**
     * True while a skin change is pending, from onUpdateOnShowState until prepareBlurLayer.
     */
    @Override
    protected boolean shouldSkipAnim() {
        return updateSkin;
    }

    /**
     * The position counts as unchanged only when the data is present, the base check passes, night
     * mode matches and no skin update is pending.
     */
    @Override
    protected boolean isWidgetPositionUnchanged(int id, WidgetAlarmValue remoteData,
            int functionButton, int originOsStyle, int hotWordPosition) {
        if (remoteData == null) {
            return false;
        }
        PureSearchLog.logDebug(TAG, "isWidgetViewChange" + remoteData.isNightMode() + " " + isNightModeEnabled() + " mUpdateSkin " + updateSkin);
        return super.isWidgetPositionUnchanged(id, remoteData, functionButton, originOsStyle, hotWordPosition)
                && remoteData.isNightMode() == isNightModeEnabled()
                && !shouldSkipAnim();
    }

    /**
     * Cancels only the remind and reset animators that are running. The bounce and wider-icon
     * animations are left to their own owners.
     */
    @Override
    protected void onSpecialMode() {
        if (remindAlphaAnimator != null && remindAlphaAnimator.isRunning()) {
            remindAlphaAnimator.cancel();
        }
        if (remindTranslateAnimator != null && remindTranslateAnimator.isRunning()) {
            remindTranslateAnimator.cancel();
        }
        if (resetTranslateAnimator != null && resetTranslateAnimator.isRunning()) {
            resetTranslateAnimator.cancel();
        }
        if (resetAlphaAnimator != null && resetAlphaAnimator.isRunning()) {
            resetAlphaAnimator.cancel();
        }
    }

    /**
     * Slides the bubble out to the right over 320 ms, then shows the right icons and fades them in
     * over 200 ms. It needs the old one-line style or component style 2, plus all four views.
     */
    @Override
    public void resetFunctionAnim() {
        if ((originOsStyle != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE
                && componentStyle != 2)
                || rightIconContainer == null || rightRemindFunctionContainer == null
                || rightRemindFunctionLayout == null || rightRemindFunction == null) {
            return;
        }
        if (hotWordContainer != null) {
            hotWordContainer.setShowingAnim(true);
        }
        // Slides from 0 to the bubble's current width. Unlike the remind slide there is no
        // fallback width, so an unmeasured bubble moves 0 px.
        resetTranslateAnimator = ObjectAnimator.ofFloat(rightRemindFunction, "translationX", 0,
                rightRemindFunction.getWidth());
        resetTranslateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    Trace.beginSection("oneLineResetAnimX_End");
                } catch (Exception e){
                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                            "oneLineResetAnimX_End traceBegin", e);
                }
                super.onAnimationEnd(animation);
                rightRemindFunctionContainer.setVisibility(View.GONE);
                rightIconContainer.setVisibility(View.VISIBLE);
                // Created inside the end callback, so it exists only after the slide ends. The
                // fade restores alpha 1 at the end, and cancel still releases the
                // showing-animation flag.
                resetAlphaAnimator = ObjectAnimator.ofFloat(rightIconContainer, View.ALPHA, 0, 1F);
                resetAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        hotWordContainer.setShowingAnim(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            Trace.beginSection("oneLineResetAnimAlpha_End");
                        } catch (Exception e){
                            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                    "oneLineResetAnimAlpha_End traceBegin", e);
                        }
                        super.onAnimationEnd(animation);
                        hotWordContainer.setShowingAnim(false);
                        rightIconContainer.setAlpha(1F);
                        try {
                            DetectManager.getInstance().frameDetectEnd("trace_oneLineResetAnimAlpha");
                            Trace.endSection();
                        } catch (Exception e){
                            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                    "trace_oneLineResetAnimAlpha traceEnd", e);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        try {
                            Trace.beginSection("oneLineResetAnimAlpha_Start");
                            DetectManager.getInstance().frameDetectBegin("trace_oneLineResetAnimAlpha",true);
                        } catch (Exception e){
                            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                    "trace_oneLineResetAnimAlpha traceBegin", e);
                        }
                        super.onAnimationStart(animation);
                        try {
                            Trace.endSection();
                        } catch (Exception e){
                            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                    "trace_oneLineResetAnimAlpha traceEnd", e);
                        }
                    }
                });
                resetAlphaAnimator.setDuration(200L);
                resetAlphaAnimator.start();
                try {
                    DetectManager.getInstance().frameDetectEnd("trace_oneLineResetAnimX");
                    Trace.endSection();
                } catch (Exception e){
                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                            "trace_oneLineResetAnimX traceEnd", e);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                try{
                    Trace.beginSection("oneLineResetAnimX_Start");
                    DetectManager.getInstance().frameDetectBegin("trace_oneLineResetAnimX",true);
                } catch (Exception e){
                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                            "trace_oneLineResetAnimX traceBegin", e);
                }
                super.onAnimationStart(animation);
                try{
                    Trace.endSection();
                } catch (Exception e){
                    CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                            "trace_oneLineResetAnimX traceEnd", e);
                }
            }
        });
        resetTranslateAnimator.setDuration(320L);
        resetTranslateAnimator.start();
        // The reset broadcast goes out as soon as the slide starts, not when the fade finishes.
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.reset.normal.style");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            CommonUtils.sendPureSearchBroadcast(context, intent);
        }
    }

    /**
     * Bounces the function slot named by animPosition (1 voice, 2 scan), both its plain and ask-AI
     * layouts, but only while active. Other positions and a false isShowAnim do nothing.
     */
    @Override
    public void showReplaceFunAnim(Bundle bundle) {
        try {
            PureSearchLog.logDebug(TAG, "showReplaceFunAnim mActive: " + active + " " + originOsStyle);
            if (bundle != null && active) {
                boolean isShow = bundle.getBoolean("isShowAnim", false);
                int position = bundle.getInt("animPosition", -1);
                PureSearchLog.logDebug(TAG, "showReplaceFunAnim mShowReplaceAnim: " + isShow + " position: " + position);
                if (isShow) {
                    if (position == 1) {
                        // Each set is created once from its layout and reused. A null layout goes
                        // straight to ViewScaleAnimHelper, and any exception is reported.
                        if (voiceReplaceAnimSet == null) {
                            voiceReplaceAnimSet = ViewScaleAnimHelper.createBounceAnim(voiceLayout);
                        }
                        voiceReplaceAnimSet.start();
                        if (voiceAskAiReplaceAnimSet == null) {
                            voiceAskAiReplaceAnimSet = ViewScaleAnimHelper.createBounceAnim(voiceAskAiLayout);
                        }
                        voiceAskAiReplaceAnimSet.start();
                    } else if (position == 2) {
                        if (scanReplaceAnimSet == null) {
                            scanReplaceAnimSet = ViewScaleAnimHelper.createBounceAnim(scanLayout);
                        }
                        scanReplaceAnimSet.start();
                        if (scanAskAiReplaceAnimSet == null) {
                            scanAskAiReplaceAnimSet = ViewScaleAnimHelper.createBounceAnim(scanAskAiLayout);
                        }
                        scanAskAiReplaceAnimSet.start();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                    "showReplaceFunAnim", e);
        }
    }

    /**
     * Clears the pending-skin flag set by onUpdateOnShowState.
     */
    @Override
    protected void prepareBlurLayer() {
        updateSkin = false;
    }

    /**
     * Empty hook, called by the normal remind path after the bubble becomes visible.
     */
    protected void onRightRemindShown() {
    }

    /**
     * Forwarded to the container when present; onInflateFinished passes true for component style
     * 1.
     */
    public void setDefaultContent(boolean isDefault) {
        if (hotWordContainer != null) {
            hotWordContainer.setDefaultContent(isDefault);
        }
    }

    /**
     * For example, with the scaled path, a 42 px base size and textSizeScale 1.2 give (int)(42 /
     * 1.2) = 35. On ROM 13 or later with the lessen switch off, the OS2 dimension is used
     * unscaled.
     */
    protected void updateHotWordTextSize() {
        int textSize = PuresearchConfig.getInstance().isRom13OrLater() && !fontLessenSwitch
                ? context.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size_os2)
                : (int) (context.getResources().getDimensionPixelSize(R.dimen.browser_search_box_hotwords_text_size)
                / textSizeScale);
        if (hotWordContainer != null) {
            hotWordContainer.setHotWordTextSize(fontLessenSwitch, textSize);
        }
    }

    /**
     * Only the clear-space label is recoloured: a fixed colour on the white-background style,
     * otherwise black or white clock font by colour type.
     */
    @Override
    protected void updateTextColor() {
        if (clearSpaceTextView != null) {
            if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
                clearSpaceTextView.setTextColor(
                        context.getResources().getColor(R.color.white_ground_text_color, null));
            } else {
                clearSpaceTextView.setTextColor(RecolorManager.isBlackShadowStyle(colorType) ?
                        context.getResources().getColor(R.color.clock_font_black_color, null) :
                        context.getResources().getColor(R.color.clock_font_white_color, null));
            }
        }
    }

    /**
     * Redraws a visible built-in left GIF for the current colour type. The black flag here comes
     * only from the black-shadow check, not from the two-colour white background.
     */
    protected void updateCustomLeftIcon() {
        if (bigHotGifView != null
                && (carouselConfig instanceof LeftIconCarouselConfig)
                && ((LeftIconCarouselConfig) carouselConfig).isBuiltInCustomIcon()
                && bigHotGifView.getVisibility() == View.VISIBLE) {
            if (hotWordContainer != null) {
                hotWordContainer.setShowLeftIcon(true, isBuiltInCustomIcon(carouselConfig));
            }
            carouselConfig.setBlack(
                    RecolorManager.isBlackShadowStyle(HotwordOneLinePresenter.this.colorType));
            carouselConfig.setOriginOsWidgetStyle(originOsStyle);
            bigHotGifView.setImageResource(
                    ((LeftIconCarouselConfig) carouselConfig).getGifDrawableResource());
        }
    }


    /**
     * Broadcasts the end of an AI or wider-icon remind, carrying the original bundle, the elapsed
     * duration and whether it was triggered from the in-active phase. A null bundle sends nothing.
     */
    private void sendAskAiRemindStateUpdate(long duration, Bundle bundle,
            boolean isInActive) {
        if (bundle == null) {
            return;
        }
        try {
            Intent fastUpdateIntent = CommonUtils.newPureSearchIntent(
                    "com.vivo.puresearch.update.remind.state.ask.ai");
            fastUpdateIntent.putExtra("key_remind_bundle", bundle);
            fastUpdateIntent.putExtra("key_ask_ai_remind_duration", duration);
            fastUpdateIntent.putExtra("key_ask_ai_remind_from_in_active", isInActive);
            fastUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context != null) {
                CommonUtils.sendPureSearchBroadcast(context, fastUpdateIntent);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                    "sendAskAiRemindStateUpdate error", e);
        }
    }

    /**
     * Broadcasts that a remind was handled, with a flag saying whether to count it as shown. A
     * null bundle sends nothing, and failures are reported.
     */
    private void sendRightRemindStateUpdate(boolean isNeedAddRemindShowCount,
            Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            Intent fastUpdateIntent = CommonUtils.newPureSearchIntent(
                    "com.vivo.puresearch.update_remind_state");
            fastUpdateIntent.putExtra("need_add_remind_show_count",
                    isNeedAddRemindShowCount);
            fastUpdateIntent.putExtra("key_remind_bundle", bundle);
            fastUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context != null) {
                CommonUtils.sendPureSearchBroadcast(context, fastUpdateIntent);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                    "sendRightRemindStateUpdate error", e);
        }
    }

    /**
     * Posted with a delay by the normal remind path. A failing reset is only logged, so a late run
     * against changed views cannot crash the main thread.
     */
    private Runnable resetFunctionRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                resetFunctionAnim();
            } catch (Exception e) {
                PureSearchLog.logError(TAG, "resetFunctionAnim error : " + e.getMessage());
            }
        }
    };

    /**
     * Only a closed remind is marked finished; an active or already finished one is left as is.
     */
    private void finishWiderIconAnim() {
        if (widerIconAnimParam != null && widerIconAnimParam.isClosed()) {
            PureSearchLog.logDebug(TAG, "right wider icon setAnimFinish");
            widerIconAnimParam.markFinished();
        }
    }

    /**
     * Hook for subclasses. False here, which selects the non-text icon variant in getIconBitmap
     * and the wider-icon helper.
     */
    public boolean isAskAiTextMode() {
        return false;
    }

    /**
     * Remind types 3, 4 and 5 take the AI path in showRemindAnim; any other type takes the normal
     * path.
     */
    private boolean isAiRemindType(int type) {
        return type == 3
                || type == 4
                || type == 5;
    }

    /**
     * Left slot (voice) update. It picks the bitmap to show, records the clicked state and item,
     * then updates the voice icon.
     */
    @Override
    public void onRightAreaSecondUpdate(Bitmap bitmap, int bitmap_size, String iconUrl, FunctionConfigItem functionItem,
            boolean isIconFull, boolean fetchNewIcon, boolean isClicked, Bitmap whiteIcon, Bitmap blackIcon,
            Bitmap whitePic, Bitmap blackPic) {
        Bitmap mainBitmap = bitmap;

        // A wider item with both pictures shows the white picture on a white-background style and
        // the black one otherwise, and gives both to the search box for later colour changes.
        if (whitePic != null && blackPic != null && functionItem != null && functionItem.isWiderIconItem()) {
            mainBitmap = ViewUtils.isWhiteBgStyle(colorType, widgetStyle, nightMode) ? whitePic : blackPic;
            if (searchBoxLayout != null) {
                searchBoxLayout.setLeftWiderBitmap(whitePic, blackPic);
            }
        }
        // The base class receives the chosen main bitmap, not necessarily the original one.
        super.onRightAreaSecondUpdate(mainBitmap, bitmap_size, iconUrl, functionItem, isIconFull, fetchNewIcon, isClicked, whiteIcon, blackIcon, whitePic, blackPic);

        voiceClicked = isClicked;
        PureSearchLog.logDebug(TAG, "updateRightArea updateRightVoiceIcon isClicked " + isClicked + " " + (blackIcon == null) + " " + (whiteIcon == null));
        if (searchBoxLayout != null) {
            // The left item is recorded only when the search box exists, so without it
            // leftConfigItem keeps its previous value.
            leftConfigItem = functionItem;
            searchBoxLayout.setLeftConfigItem(functionItem);
            // Clicked icon: black-shadow picks the black icon, otherwise white. The
            // white-background style overrides this (night gives white, day gives black). For
            // example, black-shadow in the white style at night ends with the white icon.
            if (isClicked) {
                Bitmap matchedBitmap = null;
                if (RecolorManager.isBlackShadowStyle(colorType)) {
                    matchedBitmap = blackIcon;
                } else {
                    matchedBitmap = whiteIcon;
                }
                if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
                    matchedBitmap = nightMode ? whiteIcon : blackIcon;
                }
                searchBoxLayout.updateCurrentVoiceFunIcon();

                // Falls back to the main bitmap when the chosen variant was not supplied.
                if (matchedBitmap == null) {
                    matchedBitmap = mainBitmap;
                }
                searchBoxLayout.onUpdateVoiceIcon(matchedBitmap, bitmap_size, iconUrl);
            } else {
                searchBoxLayout.updateFunIcon();
                searchBoxLayout.onUpdateVoiceIcon(mainBitmap, bitmap_size, iconUrl);
            }
        }
    }

    /**
     * Right slot (scan) counterpart of onRightAreaSecondUpdate, using the same bitmap choice rules
     * and recording rightConfigItem and scanClicked.
     */
    @Override
    public void onRightAreaUpdate(Bitmap bitmap, int bitmap_size, String iconUrl, FunctionConfigItem functionItem,
            boolean isIconFull, boolean fetchNewIcon, boolean isClicked, Bitmap whiteIcon, Bitmap blackIcon,
            Bitmap whitePic, Bitmap blackPic) {
        Bitmap mainBitmap = bitmap;

        if (whitePic != null && blackPic != null && functionItem != null && functionItem.isWiderIconItem()) {
            mainBitmap = ViewUtils.isWhiteBgStyle(colorType, widgetStyle, nightMode) ? whitePic : blackPic;
            if (searchBoxLayout != null) {
                searchBoxLayout.setRightWiderBitmap(whitePic, blackPic);
            }

        }
        super.onRightAreaUpdate(mainBitmap, bitmap_size, iconUrl, functionItem,
                isIconFull, fetchNewIcon, isClicked, whiteIcon, blackIcon, whitePic, blackPic);
        scanClicked = isClicked;
        PureSearchLog.logDebug(TAG, "updateRightArea updateRightScanIcon isClicked " + isClicked + " " + (blackIcon == null) + " " + (whiteIcon == null));
        if (searchBoxLayout != null) {
            rightConfigItem = functionItem;
            searchBoxLayout.setRightConfigItem(functionItem);
            // Assigned in both branches and then falls back to the main bitmap, so the scan icon
            // never receives null when the main bitmap is set.
            Bitmap matchedBitmap = null;
            if (isClicked) {
                if (RecolorManager.isBlackShadowStyle(colorType)) {
                    matchedBitmap = blackIcon;
                } else {
                    matchedBitmap = whiteIcon;
                }
                if (TextUtils.equals("app_widget_white_background_style", widgetStyle)) {
                    matchedBitmap = nightMode ? whiteIcon : blackIcon;
                }
                searchBoxLayout.updateCurrentScanFunIcon();
            } else {
                searchBoxLayout.updateFunIcon();
                matchedBitmap = mainBitmap;
            }
            if (matchedBitmap == null) {
                matchedBitmap = mainBitmap;
            }
            searchBoxLayout.onUpdateScanIcon(matchedBitmap, bitmap_size, iconUrl);
        }
    }

    /**
     * Builds a new GIF from getSpeedUpRawRes on each click and starts it. onInactiveState stops
     * the current instance.
     */
    @Override
    public void onSpeedUpCleanWordClick() {
        try {
            speedUpGifDrawable = new GifDrawable(context.getResources(), getSpeedUpRawRes());
            if (clearSpaceGifView != null) {
                clearSpaceGifView.setImageDrawable(speedUpGifDrawable);
            }
            speedUpGifDrawable.start();
        } catch (Exception e) {
            CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                    "onSpeedUpCleanWordClick", e);
        }
    }

    /**
     * True while a wider remind is owed, the remind bubble is visible or the clear-space button is
     * visible.
     */
    @Override
    public boolean isFunctionEnabled() {
        return hasWiderIconAnim()
                || isShowRemindStyle()
                || (clearSpaceContainer != null && clearSpaceContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * Fills the clear-space button from the current bean: space-clean, text remind or hot-list
     * remind. Each kind is reported once per activation through remindShown; any other bean clears
     * the flag.
     */
    protected void updateRightRemindContent() {
        if (hotWordBean instanceof SpaceCleanBean) {
            final SpaceCleanBean spaceCleanBean = (SpaceCleanBean) hotWordBean;
            // Reported as "1" for space cleaning and "0" for the speed-up variant (function type
            // 1).
            String cleanWordIsSpeedUp = "1";
            if (spaceCleanBean.mFunctionType == 1) {
                cleanWordIsSpeedUp = "0";
                if (clearSpaceGifView != null) {
                    try {
                        // The speed-up GIF is loaded stopped, as a still frame, and shown only
                        // when mButtonShowIcon is 1. The static icon is hidden in this variant.
                        speedUpGifDrawable = new GifDrawable(context.getResources(), getSpeedUpRawRes());
                        speedUpGifDrawable.stop();
                        clearSpaceGifView.setVisibility(spaceCleanBean.mButtonShowIcon == 1
                                ? View.VISIBLE : View.GONE);
                        clearSpaceGifView.setImageDrawable(speedUpGifDrawable);
                    } catch (Exception e) {
                        CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                                "settingClearSpaceView", e);
                    }
                }
                if (clearSpaceIcon != null) {
                    clearSpaceIcon.setImageResource(getClearSpaceIconRes());
                    clearSpaceIcon.setVisibility(View.GONE);
                }
                if (clearSpaceTextView != null) {
                    clearSpaceTextView.setText(context.getString(R.string.clear_memory));
                }
            } else {
                if (clearSpaceGifView != null) {
                    clearSpaceGifView.setVisibility(View.GONE);
                }
                if (clearSpaceIcon != null) {
                    clearSpaceIcon.setImageResource(getClearSpaceIconRes());
                    clearSpaceIcon.setVisibility(spaceCleanBean.mButtonShowIcon == 1
                            ? View.VISIBLE : View.GONE);
                }
                if (clearSpaceTextView != null) {
                    clearSpaceTextView.setText(context.getString(R.string.clear_space));
                }
            }
            // Reports only while active and not yet reported. handleActive clears the flag for the
            // next activation.
            if (active && !remindShown) {
                remindShown = true;
                ReportHelper.reportButtonClick(context, false, cleanWordIsSpeedUp);
            }
        } else if (hotWordBean instanceof TextRemindWordBean) {
            // A missing bitmap leaves the icon's previous visibility and image unchanged; only a
            // present bitmap makes it visible.
            TextRemindWordBean textRemindWordBean = (TextRemindWordBean) hotWordBean;
            if (clearSpaceGifView != null) {
                clearSpaceGifView.setVisibility(View.GONE);
            }
            if (clearSpaceIcon != null) {
                Bitmap iconBitmap = GlobalCarouselPresenter.getInstance(getContext()).getIconBitmap(
                        textRemindWordBean.function, isAskAiTextMode());
                if (iconBitmap != null) {
                    clearSpaceIcon.setVisibility(View.VISIBLE);
                    clearSpaceIcon.setImageBitmap(iconBitmap);
                }
            }
            if (clearSpaceTextView != null) {
                clearSpaceTextView.setText(textRemindWordBean.deskRightButtonText);
            }
            if (active && !remindShown) {
                remindShown = true;
                ReportHelper.reportFunctionalType(context, textRemindWordBean.function);
            }
        } else if (carouselConfig != null && carouselConfig.isShowHotListRemind()) {
            if (clearSpaceGifView != null) {
                clearSpaceGifView.setVisibility(View.GONE);
            }
            if (clearSpaceIcon != null) {
                clearSpaceIcon.setVisibility(View.GONE);
            }
            if (clearSpaceTextView != null) {
                String remindContent = carouselConfig.getHotListRemindContent();
                clearSpaceTextView.setText(TextUtils.isEmpty(remindContent) ?
                        context.getString(R.string.remind_type_of_hot_list_remind_default_text)
                        : remindContent);
            }
            if (active && !remindShown) {
                remindShown = true;
                ReportHelper.reportFunctionalType(context, 201);
            }
        } else {
            // No remind content, so the next remind of any kind will be reported again.
            remindShown = false;
        }
    }

    /**
     * After the base handling, shows the hot word with a fresh non-left-icon config, unless
     * component style 2 is showing guide content.
     */
    @Override
    public void clearFirstLoad(String hotword) {
        super.clearFirstLoad(hotword);
        if ((componentStyle == 2
                && GlobalCarouselPresenter.getInstance(context).isShowingGuideContent())) {
            PureSearchLog.logDebug(TAG, "checkAndUpdateHotword , isShowGuideContentIng  , hotword " + hotword);
            return;
        }
        int scanClickType;
        // Same click type rule as onUpdateGuideContent: 0 without a right-icon bean, 1 by default,
        // 5 for a left ask-AI item, 6 for a right one (right wins).
        if (hotWordBean != null && hotWordBean.hasRightIcon()) {
            scanClickType = 1;
            if (hotWordBean.isAskAiAnim()) {
                if (leftConfigItem != null && leftConfigItem.isAskAiItem()) {
                    scanClickType = 5;
                }
                if (rightConfigItem != null && rightConfigItem.isAskAiItem()) {
                    scanClickType = 6;
                }
            }
        } else {
            scanClickType = 0;
        }
        checkAndUpdateHotword(hotword, new CarouselConfig(false), scanClickType);
    }

    /**
     * Delegates directly to updateWidgetState.
     */
    @Override
    public void onWidgetDataChanged(int id, String title, String pict, WidgetGrayValueParam grayValueParam, int functionButton, WidgetAlarmValue remoteData) {
        updateWidgetState(id, title, pict, grayValueParam, functionButton, remoteData);
    }

    /**
     * Runs when the web-shortcut row has slid away: restores the right icons and the custom left
     * icon, tells the search box side to show hot words if it asked, and, while active, restarts
     * the carousel and refreshes the word.
     */
    protected void restoreHotWordAfterWebShortcut() {
        if (rightIconContainer != null) {
            rightIconContainer.setVisibility(View.VISIBLE);
        }
        PureSearchLog.logDebug(TAG, "updateHideWebShortcutView isShowCustomIcon:" + (hotWordContainer != null ? hotWordContainer.isShowLeftIcon() : null) + " config:" + carouselConfig + " satisfyLeftIconColorStrategy:" + canShowCustomLeftIcon(carouselConfig));
        // canShowLeftIcon must imply a LeftIconCarouselConfig for the cast below.
        if (canShowLeftIcon(carouselConfig) && hotWordContainer != null) {
            // The left-icon label is the plain hot word, a video label when the bean is tagged as
            // video, or the novel prefix plus word when a prefix exists. Without a bean it is
            // empty.
            String iconWord = "";
            if (hotWordBean != null) {
                iconWord = hotWordBean.mHotWord;
                if (hotWordBean.isShowVideoTag()) {
                    iconWord = HotWordLabelUtils.buildVideoLabel(context, hotWordBean.mHotWord);
                } else if (hotWordBean.isNovelWord() && !TextUtils.isEmpty(hotWordBean.getNovelPrefix())) {
                    iconWord = HotWordLabelUtils.prefixLabel(hotWordBean.mHotWord, hotWordBean.getNovelPrefix());
                }
            }
            hotWordContainer.updateCustomLeftIcon(searchIcon, searchIconNewStyle, bigHotGifView, (LeftIconCarouselConfig) carouselConfig
                    , iconWord, true, this.active, hotWordBean, false);
        }
        // The broadcast goes out only when the search box requests it.
        if (searchBoxLayout != null && searchBoxLayout.isSendBroadcast()) {
            Intent intent = CommonUtils.newPureSearchIntent("click_area_show_hot_word");
            intent.putExtra("is_show_hot_word", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context != null) {
                CommonUtils.sendPureSearchBroadcast(context, intent);
            }
        }
        // The carousel is restarted first, so the refresh below runs against a running carousel.
        if (active) {
            GlobalCarouselPresenter.getInstance(getContext()).start(false);
            try {
                // With the hot-word switch off the current word is shown directly through
                // clearFirstLoad.
                if (!hotWordSwitch) {
                    PureSearchLog.logDebug(TAG, "checkAndUpdateHotword forceUpdateHotWord");
                    clearFirstLoad(mHotWord);
                } else {
                    // With the switch on, the word is refreshed through a filter chain that runs
                    // in list order, from refreshing the current word to a delayed change of word.
                    // The bundle allows a change and sets a 2000 ms delay.
                    List list = new ArrayList<>();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("has_hot_word_ing", hotWordSwitch);
                    bundle.putString("desk_widget_style", widgetStyle);
                    bundle.putInt("function_button", functionButton);
                    list.add(new FreshCurWordFilter());
                    list.add(new InsertAndUpdateBigSpotFilter());
                    list.add(new AddToReportListFilter());
                    list.add(new SetOnActiveParamFilter());
                    bundle.putBoolean("can_change_word", true);
                    bundle.putInt("change_word_from", 1030003);
                    bundle.putLong("change_word_delay_time", 2000L);
                    list.add(new ChangeWordDelayFilter("hideCopyLinkChain"));
                    // The chain starts at index 0 with this presenter as its subject. Exceptions
                    // are reported rather than thrown.
                    new RealChain<>("onHideCopyLink", this, bundle, list, 0).proceed();
                }
            } catch (Exception e) {
                CommonUtils.reportException(context, HotwordOneLinePresenter.this,
                        "showHotWordOnHideCopyLink", e);
            }
        }
    }

    /**
     * Queried by searchBoxLayout. The implementation set in onInflateFinished answers from
     * isCustomBackground and isAiHomeActive at the time of each call.
     */
    public interface LayoutCallback {
        boolean isLeftIconShowing();

        boolean isSpecialIconShowing();
    }
}
