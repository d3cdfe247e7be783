/*
 * Drives a two-row, two-column search widget: a search box with an engine icon, a voice entry, and
 * two shortcut function tiles, each with an icon, a gif slot, a name and a highlight container.
 * onInflateFinished looks up every view, wires default click listeners and refreshes the
 * flash-light state. Later, bundle callbacks from the base presenter replace the style, listeners,
 * texts, icons and backgrounds. The shared fields widgetStyle2, isBlurBackground and the
 * tools-background tag tie these callbacks together. Any view may be absent from the layout, so
 * each use is null-checked. The presenter listens to the global carousel only while attached to a
 * window.
 */
package com.vivo.puresearch.launcher.presenter;

import android.animation.ObjectAnimator;
import android.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;
import com.vivo.puresearch.launcher.ui.RemoteGifView;
import com.vivo.puresearch.launcher.ui.ShortcutFunctionView;
import com.vivo.puresearch.launcher.widget.FunctionSearchTextView;
import com.vivo.puresearch.launcher.widget.OriginTransImageLayout;
import com.vivo.puresearch.launcher.widget.OriginTransImageView;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;

import widget.OriginOsWidgetStyle;

import app.font.FontWeightUtils;
import app.font.HotWordUtils;
import app.font.PendantFunctionIntents;
import app.font.ViewPresenterUtils;
import app.remind.MotionState;
import app.util.CopilotUtils;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements the animation view's callback, which onInflateFinished registers on
 * BrowserAnimWidgetView so the view can report back to this presenter.
 */
public class PureSearchTwoLineTwoPresenter extends BaseViewPresenter implements AnimWidgetView.WidgetStateCallback{

    /**
     * Starts as TWO_LN_TWO_COL and is replaced by the bundle's "originOsStyle" index.
     * bindFunctionClicks builds its default intents from whatever value is here when inflation
     * finishes.
     */
    private OriginOsWidgetStyle widgetStyle2 = OriginOsWidgetStyle.TWO_LN_TWO_COL;
    /**
     * Read from "desktop_layout" with a default of 5; only the value 4 changes behaviour, in
     * updateConfigFromBundle.
     */
    private int desktopLayout = 5;
    private FunctionSearchTextView searchTextView;
    private TextView functionNameTwo;
    private ShortcutFunctionView functionViewTwo;
    private TextView functionClickOne;
    private TextView functionClickTwo;
    private TextView functionNameOne;
    private ShortcutFunctionView functionViewOne;
    private OriginTransImageLayout engineIconLayout;
    private OriginTransImageView searchIcon;
    private OriginTransImageLayout voiceLayout;
    private OriginTransImageView searchRightIcon;
    private ImageView shortcutIconOne;
    private RemoteGifView shortcutGifOne;
    private ImageView shortcutIconTwo;
    private RemoteGifView shortcutGifTwo;
    /**
     * A new drawable is built on each onIndexChanged call with a nonzero index; the completion
     * listener stops it.
     */
    private GifDrawable speedUpDrawable = null;
    private FrameLayout highLightContainerOne;
    private FrameLayout highLightContainerTwo;

    private ImageView toolsWidgetBg;
    private ImageView searchBoxBg;
    /**
     * Filled by updateStyleFromBundle and passed to getTitleText together with longClickConfig.
     */
    private int hotWordIndex;
    private boolean longClickConfig;

    public PureSearchTwoLineTwoPresenter(View rootView, Context context, int widgetId) {
        super(rootView, context, widgetId);
    }


    /**
     * The text view and the engine icon both open search, while the voice layout gets the Jovi
     * listener. A missing view is logged instead of throwing, so the other bindings still happen.
     */
    private void setSearchClickListeners() {
        if (searchTextView != null) {
            searchTextView.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
            searchTextView.setContentDescription(context.getString(R.string.talkback_search_box));
        } else {
            PureSearchLog.logError("PureSearchTwoLineTwoPresenter", "mSearchTextView inflate error !");
        }

        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(ViewPresenterUtils.createJoviClickListener(this));
        } else {
            PureSearchLog.logError("PureSearchTwoLineTwoPresenter", "mVoiceLayout inflate error !");
        }
        if (engineIconLayout != null) {
            engineIconLayout.setOnClickListener(ViewPresenterUtils.createSearchClickListener(this));
        } else {
            PureSearchLog.logError("PureSearchTwoLineTwoPresenter", "mEngineIconLayout inflate error !");
        }

        bindFunctionClicks();
    }

    /**
     * Gives tile one a weather intent (slot 1) and tile two a speed-up intent (slot 2). Each
     * intent goes to both the tile view and its separate click TextView so either target fires it.
     * A null intent leaves that pair without a listener until updateFunctionClickIntents supplies
     * one.
     */
    private void bindFunctionClicks() {
        final Intent intentOne = PendantFunctionIntents.createWeatherIntent(context, 1, widgetStyle2);
        if (intentOne != null) {
            if (functionViewOne != null) {
                functionViewOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentOne));
            }
            if (functionClickOne != null) {
                functionClickOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentOne));
            }
        }

        final Intent intentTwo = PendantFunctionIntents.createSpeedUpIntent(context, 2, widgetStyle2);
        if (intentTwo != null) {
            if (functionViewTwo != null) {
                functionViewTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentTwo));
            }
            if (functionClickTwo != null) {
                functionClickTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentTwo));
            }
        }
    }


    /**
     * Clears the no-click-alpha flag on both tiles so that afterwards at most one tile carries it.
     */
    private void resetFunctionAlpha() {
        if (functionViewOne != null) {
            functionViewOne.setNotNeedClickAlpha(false);
        }
        if (functionViewTwo != null) {
            functionViewTwo.setNotNeedClickAlpha(false);
        }
    }

    @Override
    public void onBundleUpdate(Bundle bundle) {
        if (bundle != null) {
            // getInt returns 0 for a missing key, so 0 means no colour was sent and the current
            // colours are kept.
            int nameColor = bundle.getInt("shortCutAndRemindNameColor");
            if (nameColor != 0) {
                ViewUtils.setSearchTextColor(context, functionNameOne, isBlurBackground, nameColor);
                ViewUtils.setSearchTextColor(context, functionNameTwo, isBlurBackground, nameColor);
            }

            // The blur shape is applied only when the bundle also carries a nonzero background
            // resource; otherwise the box keeps its current image.
            int bgRes = bundle.getInt("shortCutSearchBoxBg");
            if (bgRes != 0 && searchBoxBg != null) {
                searchBoxBg.setImageResource(isBlurBackground ? R.drawable.shape_tools_search_box_blur : bgRes);
            }
        }
        // Runs after every bundle, even a null one, so the flash-light tile state is always
        // re-derived.
        updateFlashLightSwitch();
    }

    @Override
    public void updateAllConfig(Bundle bundle) {
        super.updateAllConfig(bundle);
        // The style arrives as an enum ordinal: a missing key gives 0, the first constant, and an
        // index past the end of values() throws ArrayIndexOutOfBoundsException.
        int originOsStyle = bundle.getInt("originOsStyle");
        widgetStyle2 = OriginOsWidgetStyle.values()[originOsStyle];
        // The base config update has already run by this point; only the text view's widget id and
        // style are skipped when it is absent.
        if (searchTextView == null) {
            return;
        }
        searchTextView.setOriginOsWidgetStyle(widgetStyle2);
        searchTextView.setAppWidgetId(widgetId);
    }



    @Override
    protected View getSearchContainer() {
        return voiceLayout;
    }

    @Override
    protected void onFlashLightSwitchChanged(boolean isFlashLightSwitch) {
        resetFunctionAlpha();
        if (flashLightPosition == 1 && functionViewOne != null) {
            functionViewOne.setNotNeedClickAlpha(isFlashLightSwitch);
        } else if (flashLightPosition == 2 && functionViewTwo != null) {
            functionViewTwo.setNotNeedClickAlpha(isFlashLightSwitch);
        }
    }

    @Override
    protected void onBlurBackgroundUpdated() {
        if (searchRightIcon != null) {
            searchRightIcon.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_function_style);
        }
        // Under blur the background is always GONE. Without blur it falls back to GONE if no
        // visibility has ever been tagged.
        if (toolsWidgetBg != null) {
            // The tag holds the visibility last delivered by the bundle
            toolsWidgetBg.setVisibility(!isBlurBackground && toolsWidgetBg.getTag() instanceof Integer
                    ? ((Integer) toolsWidgetBg.getTag()).intValue() : View.GONE);
        }

        if (searchBoxBg != null) {
            searchBoxBg.setImageResource(isBlurBackground ? R.drawable.shape_tools_search_box_blur : R.drawable.shape_tools_search_box);
        }
        // Uses a fixed colour resource, so any colour applied earlier by onBundleUpdate is
        // replaced until the next bundle arrives.
        ViewUtils.setSearchTextColor(context, functionNameOne, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, functionNameTwo, isBlurBackground, context.getResources().getColor(R.color.new_style_function_name_color, null));
        // The tile names use weight 60 on a blurred background and 50 otherwise.
        int fontWeight = isBlurBackground ? 60 : 50;
        FontWeightUtils.setTextWeight(functionNameOne, fontWeight);
        FontWeightUtils.setTextWeight(functionNameTwo, fontWeight);
    }


    @Override
    public void updateFunctionClickIntents(Bundle bundle) {
        super.updateFunctionClickIntents(bundle);
        // Either intent may be missing; a null one keeps whatever listener is already bound, such
        // as the defaults from bindFunctionClicks.
        Intent intent = bundle.getParcelable("shortCutFunctionOneClickIntent");
        Intent secondIntent = bundle.getParcelable("shortCutFunctionTwoClickIntent");
        if (intent != null) {
            if (functionViewOne != null) {
                functionViewOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intent));
            }
            if (functionClickOne != null) {
                functionClickOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this,intent));
            }
        }
        if (secondIntent != null) {
            if (functionViewTwo != null) {
                functionViewTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this,secondIntent));
            }
            if (functionClickTwo != null) {
                functionClickTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this,secondIntent));
            }
        }
        // Only the two tile intents are passed, even when null; the remaining two slots are always
        // null here.
        findFlashLightPosition(intent, secondIntent, null, null);
        PureSearchLog.logInfo("PureSearchTwoLineTwoPresenter", "updateFunctionAndRemindClick " + intent);
    }

    @Override
    public View getContentView() { return rootView; }

    @Override
    public OriginOsWidgetStyle getOriginVersion() { return widgetStyle2; }

    @Override
    public void updateConfigFromBundle(Bundle bundle) {
        // Unlike updateAllConfig, the style is resolved before the base update runs. For example,
        // desktop_layout 4 with the ONE_LN_FOUR_COL ordinal yields ONE_LN_FIVE_COL, while
        // desktop_layout 5 keeps ONE_LN_FOUR_COL.
        desktopLayout = bundle.getInt("desktop_layout", 5);
        int originOsStyle = bundle.getInt("originOsStyle");
        widgetStyle2 = OriginOsWidgetStyle.values()[originOsStyle];
        if (desktopLayout == 4 && widgetStyle2 == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
            widgetStyle2 = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
        }
        super.updateConfigFromBundle(bundle);
        if (searchTextView != null) {
            searchTextView.setAppWidgetId(widgetId);
            searchTextView.setOriginOsWidgetStyle(widgetStyle2);
        }
    }


    @Override
    protected ImageView getBlurImageView() {
        return searchBoxBg;
    }

    @Override
    public String getTitleText() {
        // The long-press flag is true only when both the base longPressMenuSwitch and
        // longClickConfig are set; hotWordIndex comes from the last style bundle.
        return HotWordUtils.getWidgetDeepShortcuts(context, widgetId, widgetStyle, null, functionButton,
                hotWordIndex, mainPagerStyle, longPressMenuSwitch && longClickConfig, componentStyle,
                false, true, true, null, null, false);
    }

    @Override
    public void updateToolsWidgetBg(Bundle bundle) {
        super.updateToolsWidgetBg(bundle);
        if (toolsWidgetBg == null) {
            return;
        }
        // A missing key reads as 0, which equals View.VISIBLE. The raw value goes into the tag so
        // onBlurBackgroundUpdated can restore it once blur turns off.
        int visible = bundle.getInt("toolsWidgetBgVisible");
        toolsWidgetBg.setVisibility(isBlurBackground ? View.GONE : visible);
        toolsWidgetBg.setTag(visible);
        // The image is replaced only when a bitmap is delivered; otherwise the previous one stays.
        Bitmap bgBitmap = bundle.getParcelable("toolsWidgetBgBitmap");
        if (bgBitmap != null) {
            toolsWidgetBg.setImageBitmap(bgBitmap);
        }
    }


    @Override
    public void onGrayStateChanged(boolean enable) {
        // Enabling shows the voice entry and refreshes its icon for the current blur state;
        // disabling only hides it. The content description is updated in both cases.
        if (enable) {
            if (searchRightIcon != null) {
                searchRightIcon.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_function_style);
            }
            if (voiceLayout != null) {
                voiceLayout.setVisibility(View.VISIBLE);
            }
        } else if (voiceLayout != null) {
            voiceLayout.setVisibility(View.GONE);
        }
        if (voiceLayout != null) {
            voiceLayout.setContentDescription(context.getString(CopilotUtils.isJoviActionSupported(context) ? R.string.blue_lm_copilot_name : R.string.talkback_jovi));
        }
    }

    @Override
    protected boolean shouldBlurBackground() {
        // Blur applies only to component style 3, and isBlurSupported returns the same answer.
        return componentStyle == 3;
    }

    @Override
    public void updateStyleFromBundle(Bundle param) {
        super.updateStyleFromBundle(param);
        // Missing keys give 0 and false, so the long-click config stays off unless the bundle
        // explicitly enables it.
        hotWordIndex = param.getInt("key_bundle_hot_word");
        longPressMenuSwitch = param.getBoolean("long_press_menu_switch");
        longClickConfig = param.getBoolean("key_long_click_config", false);
    }

    @Override
    protected boolean isBlurSupported() {
        return shouldBlurBackground();
    }


    @Override
    public void onActiveEvent(@NonNull MotionState contentState) {
        // Forwards the motion state to the base chain together with the component style, cached
        // view info, widget id and alarm value.
        startActiveChain(contentState, componentStyle, null, cachedViewInfo, null, getWidgetId(), getWidgetAlarmValue());
    }

    @Override
    public void updateFunctionArea(Bundle bundle) {
        super.updateFunctionArea(bundle);
        // A null or empty name leaves the tile's previous text in place.
        String firstName = bundle.getString("firstToolsWidgetFunctionAreaText");
        String secondName = bundle.getString("secondToolsWidgetFunctionAreaText");
        if (functionNameOne != null && !TextUtils.isEmpty(firstName)) {
            functionNameOne.setText(firstName);
        }
        if (functionNameTwo != null && !TextUtils.isEmpty(secondName)) {
            functionNameTwo.setText(secondName);
        }

        // A bitmap takes precedence over a resource id, and id 0 means none. If both are present
        // the bitmap is shown; if neither is, the icon is unchanged.
        int iconOneId = bundle.getInt("firstToolsWidgetFunctionAreaIconRes");
        int iconTwoId = bundle.getInt("secondToolsWidgetFunctionAreaIconRes");
        Bitmap iconOneBitmap = bundle.getParcelable("firstToolsWidgetFunctionAreaIcon");
        Bitmap iconTwoBitmap = bundle.getParcelable("secondToolsWidgetFunctionAreaIcon");
        if (shortcutIconOne != null) {
            if (iconOneBitmap != null) {
                shortcutIconOne.setImageBitmap(iconOneBitmap);
            } else if (iconOneId != 0) {
                shortcutIconOne.setImageResource(iconOneId);
            }
        }

        if (shortcutIconTwo != null) {
            if (iconTwoBitmap != null) {
                shortcutIconTwo.setImageBitmap(iconTwoBitmap);
            } else if (iconTwoId != 0) {
                shortcutIconTwo.setImageResource(iconTwoId);
            }
        }
    }

    @Override
    protected void handleActive(int type) {
        super.handleActive(type);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, int drawableId, Uri uri, String tag, boolean isTransparentLogo) {
        // Source priority is bitmap, then uri, then drawableId. With only drawableId nonzero the
        // resource is set directly, and with nothing supplied the icon is untouched.
        if (searchIcon != null) {
            if (bitmap != null) {
                SearchBoxFrameLayout.setImageBitmap(searchIcon, bitmap);
            } else if (uri != null) {
                SearchBoxFrameLayout.setImageWithUrl(context, searchIcon, uri, drawableId, "", () -> false);
            } else if (drawableId != 0) {
                SearchBoxFrameLayout.setImageResource(searchIcon, drawableId);
            }
        }
        if (engineIconLayout != null) {
            engineIconLayout.setContentDescription(context.getString(R.string.talkback_search));
        }
    }

    @Override
    public void onWidgetDataChanged(int flag, String title, String content, WidgetGrayValueParam grayValue, int type, WidgetAlarmValue alarm) {
        // Hands every data change to the base service chain without local handling.
        startServiceChain(flag, title, content, grayValue, type, alarm);
    }

    @Override
    public void onAttachWindow() {
        super.onAttachWindow();
        // Registration is paired with removal in onDetachFromWindow so the singleton does not keep
        // calling a detached presenter.
        GlobalCarouselPresenter.getInstance(context).addListener(this);
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        GlobalCarouselPresenter.getInstance(context).removeListener(this);
    }

    @Override
    public void onInflateFinished() {
        super.onInflateFinished();
        // Every lookup may return null if the layout lacks that id; later methods guard each field
        // accordingly.
        searchTextView = (FunctionSearchTextView) rootView.findViewById(R.id.search_words_container);
        engineIconLayout = (OriginTransImageLayout) rootView.findViewById(R.id.search_icon_layout);
        searchIcon = (OriginTransImageView) rootView.findViewById(R.id.search_icon);
        voiceLayout = (OriginTransImageLayout) rootView.findViewById(R.id.search_right_layout);
        searchRightIcon = (OriginTransImageView) rootView.findViewById(R.id.search_right);
        shortcutIconOne = (ImageView) rootView.findViewById(R.id.shortcut_function_icon_one);
        shortcutGifOne = (RemoteGifView) rootView.findViewById(R.id.shortcut_function_gif_one);
        shortcutIconTwo = (ImageView) rootView.findViewById(R.id.shortcut_function_icon_two);
        shortcutGifTwo = (RemoteGifView) rootView.findViewById(R.id.shortcut_function_gif_two);
        highLightContainerOne = (FrameLayout) rootView.findViewById(R.id.shortcut_high_light_container_one);
        highLightContainerTwo = (FrameLayout) rootView.findViewById(R.id.shortcut_high_light_container_two);
        BrowserAnimWidgetView animView = (BrowserAnimWidgetView) rootView.findViewById(R.id.anim_widget_view);
        // Stored in the base field so onInactiveState and the base class can reach the animation
        // view.
        browserAnimView = animView;
        if (animView != null) {
            animView.setCallback(this);
        }
        functionNameOne = (TextView) rootView.findViewById(R.id.shortcut_function_name_one);
        functionNameTwo = (TextView) rootView.findViewById(R.id.shortcut_function_name_two);
        functionViewOne = (ShortcutFunctionView) rootView.findViewById(R.id.search_shortcut_function_one);
        functionViewTwo = (ShortcutFunctionView) rootView.findViewById(R.id.search_shortcut_function_two);
        functionClickOne = (TextView) rootView.findViewById(R.id.search_shortcut_function_one_click);
        functionClickTwo = (TextView)rootView.findViewById(R.id.search_shortcut_function_two_click);
        toolsWidgetBg = rootView.findViewById(R.id.iv_widget_bg);
        searchBoxBg = rootView.findViewById(R.id.shortcut_function_search_box_bg);
        // Listeners are bound only after all lookups, because they read the tile and click fields
        // assigned above.
        setSearchClickListeners();
        updateFlashLightSwitch();
    }

    @Override
    public void onInactiveState(int state) {
        super.onInactiveState(state);
        // Forwards the inactive state and component style to the animation view when the layout
        // provides one.
        if (browserAnimView != null) {
            browserAnimView.onInactive(state, componentStyle);
        }
    }


    @Override
    public void shakeHighLightContainer(int state) {
        // Both containers must exist even though only one is animated.
        if (highLightContainerOne == null || highLightContainerTwo == null) {
            return;
        }
        // Shake the first or second highlight container by rotating it back and forth
        ObjectAnimator widthAnim = ObjectAnimator.ofFloat(state == 0 ? highLightContainerOne : highLightContainerTwo, "rotation", new float[]{0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
        // 320 ms across four keyframe segments is 80 ms per swing, ending at 0 so the container
        // comes back to rest.
        widthAnim.setDuration(320L);
        widthAnim.start();
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 means no tile, so nothing is loaded or shown.
        if (index == 0) {
            return;
        }
        try {
            speedUpDrawable = new GifDrawable(context.getResources(), R.raw.white_speed_up);
            // With a loop count of 2 the gif plays twice before the completion callback handles
            // the restore.
            speedUpDrawable.setLoopCount(2);
            speedUpDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int i) {
                    PureSearchLog.logDebug("PureSearchTwoLineTwoPresenter", "onSpeedUpClick :onAnimationCompleted" + i);
                    // Skipping loop 0 means the static icon returns only after the second pass has
                    // finished.
                    if (i == 0) {
                        return;
                    }
                    // The lambda captures the index from this call, so it resets the same tile the
                    // gif was shown on.
                    if (index == 1) {
                        ViewUtils.resetSpeedUpView(shortcutIconOne, shortcutGifOne);
                    } else if (index == 2){
                        ViewUtils.resetSpeedUpView(shortcutIconTwo, shortcutGifTwo);
                    }
                    if (speedUpDrawable != null) {
                        speedUpDrawable.stop();
                    }

                }
            });
        } catch (Exception e) {
            // A failed gif load is logged and not rethrown; the code below then proceeds with
            // whatever speedUpDrawable holds.
            PureSearchLog.logDebug("PureSearchTwoLineTwoPresenter", "onSpeedUpClick " + e);
        }
        // Index 1 targets tile one and index 2 tile two; any other nonzero index shows nothing,
        // though the drawable is still started.
        if (index == 1) {
            ViewUtils.showGifView(shortcutIconOne, shortcutGifOne, speedUpDrawable);
        } else if (index == 2) {
            ViewUtils.showGifView(shortcutIconTwo, shortcutGifTwo, speedUpDrawable);
        }
        if (speedUpDrawable != null) {
            speedUpDrawable.start();
        }
    }
}
