/*
 * Presents a home-screen widget layout with a search box, a right-hand search button, a weather
 * area that can swap places with a highlight area, and four shortcut slots, each made of an icon,
 * a name and a GIF view. After inflation, onInflateFinished looks up every view, wires click and
 * touch listeners and refreshes the blur look. The host then pushes Bundles into the update
 * methods, which copy colours, texts, icons, visibilities and click intents onto those views; a
 * missing key (0, null or empty) mostly means "keep what is shown". The base-class blur flag
 * selects a second set of resources and font weights, and widgetBg's tag remembers the requested
 * background visibility so it can be restored when blur ends. Two sequential fades of 400 ms per
 * step swap the weather and highlight areas, and a two-loop GIF plays over the shortcut slot
 * chosen by onIndexChanged.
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
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;
import com.vivo.puresearch.launcher.ui.BrowserAnimWidgetView;
import com.vivo.puresearch.launcher.ui.RemoteGifView;
import com.vivo.puresearch.launcher.ui.ShortcutFunctionView;
import com.vivo.puresearch.launcher.widget.FunctionSearchTextView;
import com.vivo.puresearch.launcher.widget.OriginTransImageLayout;
import com.vivo.puresearch.launcher.widget.OriginTransImageView;
import com.vivo.puresearch.launcher.widget.SearchBoxFrameLayout;

import app.font.FontScaleUtils;
import app.font.FontWeightUtils;
import app.font.HotWordUtils;
import app.font.PendantFunctionIntents;
import app.font.ViewPresenterUtils;
import app.remind.MotionState;
import app.util.CopilotUtils;

import widget.OriginOsWidgetStyle;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Extends BaseViewPresenter and receives widget state callbacks from the animated widget view.
 * onInflateFinished registers this instance as that view's callback, and onAttachWindow and
 * onDetachFromWindow add and remove it as a carousel listener.
 */
public class PureSearchStyleBTwoLineFourPresenter extends BaseViewPresenter implements AnimWidgetView.WidgetStateCallback {
    private static final String TAG = "PureSearchStyleBTwoLineFourPresenter";
    private TextView tvNoWeatherLocation;
    private ImageView remindFunctionIcon;
    private ImageView weatherIcon;
    private FunctionSearchTextView searchWordsView;
    private OriginTransImageLayout searchIconLayout;
    private OriginTransImageLayout searchRightLayout;


    private ImageView ivFunctionIconOne;
    private ImageView ivFunctionIconTwo;
    private ImageView ivFunctionIconThree;
    private ImageView ivFunctionIconFour;
    /**
     * Shared by onIndexChanged and its completion listener. Each call replaces it with a new
     * drawable, and the listener stops whatever drawable the field refers to at the moment its
     * second loop completes.
     */
    private GifDrawable speedUpAnimation = null;
    private RemoteGifView gifFunctionOne;
    private RemoteGifView gifFunctionTwo;
    private RemoteGifView gifFunctionThree;
    private RemoteGifView gifFunctionFour;
    private ImageView widgetBg;
    /**
     * Hot-word type set by updateStyleFromBundle (0 when the key is missing) and passed through to
     * getTitleText.
     */
    private int hotWordType;

    private RelativeLayout weatherContainer;
    private RelativeLayout highLightContainer;

    private TextView functionNameOne;
    private TextView functionNameTwo;
    private TextView functionNameThree;
    private TextView functionNameFour;

    private ShortcutFunctionView functionViewOne;
    private ShortcutFunctionView functionViewTwo;
    private ShortcutFunctionView functionViewThree;
    private ShortcutFunctionView functionViewFour;

    /**
     * Extra click targets for slots two and four. They get the same intent as functionViewTwo and
     * functionViewFour, both in bindFunctionIntents and in updateShortcutClickIntents.
     */
    private TextView functionTwoClick;
    private TextView functionFourClick;

    private TextView remindFunctionName;
    private TextView weatherTemperature;
    private TextView weatherDate;
    private OriginTransImageView searchIcon;
    private OriginTransImageView searchRight;
    private ImageView searchBoxBg;

    private ImageView remindFunctionBg;
    /**
     * Set by updateStyleFromBundle. getTitleText enables long-press only when both this and
     * longPressMenuSwitch are true.
     */
    private boolean longClickConfig;
    /**
     * Starts as TWO_LN_FOUR_COL_B and is replaced by the bundle ordinal in updateAllConfig or
     * updateConfigFromBundle. bindFunctionIntents builds its intents with whatever value the field
     * holds when it runs.
     */
    private OriginOsWidgetStyle originOsStyle = OriginOsWidgetStyle.TWO_LN_FOUR_COL_B;
    /**
     * Desktop layout value. updateConfigFromBundle resets it from "desktop_layout" and falls back
     * to 5 when the key is missing.
     */
    private int desktopLayout = 5;

    /**
     * Views are not looked up here. Every view field stays null until onInflateFinished assigns
     * it.
     */
    public PureSearchStyleBTwoLineFourPresenter(View rootView, Context context, int componentStyle) {
        super(rootView, context, componentStyle);
    }

    /**
     * Installs listeners on the views found in onInflateFinished, so it must run after those
     * lookups. Each view is null-checked, and a missing search button or search icon layout is
     * logged instead of failing. The weather touch listener only dims the view and returns false,
     * so the click listener set right after it still fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        if (searchWordsView != null) {
            View.OnClickListener listener = ViewPresenterUtils.createLayoutNoWordClickListener(this);
            searchWordsView.setOnClickListener(listener);
            searchWordsView.setContentDescription(context.getString(R.string.talkback_search_box));
        }

        if (searchRightLayout != null) {
            View.OnClickListener listener = ViewPresenterUtils.createJoviClickListener(this);
            searchRightLayout.setOnClickListener(listener);
        } else {
            PureSearchLog.logError(TAG, "mVoiceLayout inflate error !");
        }

        if (searchIconLayout != null) {
            View.OnClickListener listener = ViewPresenterUtils.createSearchClickListener(this);
            searchIconLayout.setOnClickListener(listener);
        } else {
            PureSearchLog.logError(TAG, "mSearchLayout inflate error !");
        }

        if (weatherContainer != null) {
            weatherContainer.setOnTouchListener((v, event) -> onWeatherTouch(v, event));
            View.OnClickListener listener = ViewPresenterUtils.createWeatherClickListener(this);
            weatherContainer.setOnClickListener(listener);
        }

        if (highLightContainer != null) {
            highLightContainer.setOnTouchListener((v, event) -> onHighLightTouch(v, event));
        }

        // Shortcut intents are bound last. updateShortcutClickIntents can later replace these
        // listeners with intents supplied in a bundle, because setOnClickListener keeps only the
        // latest listener.
        bindFunctionIntents();
    }

    /**
     * Builds one default intent per slot, passing the slot number 1 to 4 and the current style. A
     * null intent leaves that slot without a listener from this method. Slots two and four also
     * wire their separate click text views to the same intent, so both areas of each of those
     * slots open the same target.
     */
    private void bindFunctionIntents() {
        Intent pendantSpeedUpIntent = PendantFunctionIntents.createSpeedUpIntent(context, 1, originOsStyle);
        if (pendantSpeedUpIntent != null && functionViewOne != null) {
            functionViewOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, pendantSpeedUpIntent));
        }

        Intent calculatorIntent = PendantFunctionIntents.createCalculatorIntent(context, 2, originOsStyle);
        if (calculatorIntent != null) {
            if (functionViewTwo != null) functionViewTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, calculatorIntent));
            if (functionTwoClick != null) functionTwoClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, calculatorIntent));
        }

        Intent flashLightIntent = PendantFunctionIntents.createFlashLightIntent(context, 3, originOsStyle);
        if (flashLightIntent != null && functionViewThree != null) {
            functionViewThree.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, flashLightIntent));
        }

        Intent remindIntent = PendantFunctionIntents.createPendantFunctionIntent(
                context, 4, originOsStyle);
        if (remindIntent != null) {
            if (functionViewFour != null) functionViewFour.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindIntent));
            if (functionFourClick != null) functionFourClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, remindIntent));
        }
    }

    /**
     * Dims the weather area to 40% alpha while pressed and restores full opacity on release or
     * cancel. Returning false leaves the event unconsumed, so the view's own click handling still
     * runs. Move events fall through unchanged.
     */
    private boolean onWeatherTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                weatherContainer.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                weatherContainer.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Gives the highlight area the same press feedback as onWeatherTouch. This area only gets a
     * click listener in updateShortcutClickIntents, when the bundle supplies one.
     */
    private boolean onHighLightTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                highLightContainer.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                highLightContainer.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBundleUpdate(Bundle bundle) {
        // refreshBlurBackground runs first, so the bundle colours below override whatever it applies.
        // getInt yields 0 for a missing key, which is why 0 means "no colour supplied", so a fully
        // transparent colour can never be applied this way.
        refreshBlurBackground();
        // A null bundle still triggers the blur refresh above but changes no colours.
        if (bundle != null) {
            int searchBoxBgColor = bundle.getInt("shortCutAndRemindNameColor");
            if (searchBoxBgColor != 0) {
                ViewUtils.setSearchTextColor(context, functionNameOne, isBlurBackground, searchBoxBgColor);
                ViewUtils.setSearchTextColor(context, functionNameTwo, isBlurBackground, searchBoxBgColor);
                ViewUtils.setSearchTextColor(context, functionNameThree, isBlurBackground, searchBoxBgColor);
                ViewUtils.setSearchTextColor(context, functionNameFour, isBlurBackground, searchBoxBgColor);
            }

            int weatherTemperatureColor = bundle.getInt("shortCutWeatherTemperatureColor");
            if (weatherTemperature != null && weatherTemperatureColor != 0) {
                weatherTemperature.setTextColor(weatherTemperatureColor);
            }

            int weatherDateColor = bundle.getInt("shortCutWeatherColor");
            if (weatherDate != null && weatherDateColor != 0) {
                // In blur mode the date takes a fixed resource colour instead of the supplied one.
                // This happens only when the bundle supplied a non-zero colour; otherwise the date
                // keeps its current colour.
                weatherDate.setTextColor(isBlurBackground ?
                        context.getResources().getColor(R.color.new_style_function_weather_temperature_color, null) :
                        weatherDateColor);
            }
            int drawableResId = bundle.getInt("shortCutSearchBoxBg");
            if (drawableResId != 0) {
                // Same pattern for the search box: a non-zero resource id switches it to the blur
                // shape in blur mode, or to the supplied drawable otherwise.
                if (searchBoxBg != null) {
                    searchBoxBg.setImageResource(isBlurBackground ?
                            R.drawable.shape_tools_search_box_blur : drawableResId);
                }
            }
        }
    }


    /**
     * The stored int is used as an ordinal of OriginOsWidgetStyle, so it must lie in
     * 0..values().length-1 or the array access throws. A missing key reads as 0, which selects the
     * first constant. The bundle is dereferenced, so it must be non-null. The search words view
     * then receives the new style and the current widget id.
     */
    @Override
    public void updateAllConfig(Bundle bundle) {
        super.updateAllConfig(bundle);
        int originStyle = bundle.getInt("originOsStyle");
        originOsStyle = OriginOsWidgetStyle.values()[originStyle];
        if (searchWordsView != null) {
            searchWordsView.setOriginOsWidgetStyle(originOsStyle);
            searchWordsView.setAppWidgetId(widgetId);
        }
    }

    /**
     * Clears the no-click-alpha flag on all four slots, then sets it to enabled only on the slot
     * at the base-class flashLightPosition. For example, position 3 with enabled true leaves slots
     * one, two and four false and slot three true. A position outside 1..4 leaves all four false.
     */
    @Override
    protected void onFlashLightSwitchChanged(boolean enabled) {
        resetShortcutAlpha();
        if (flashLightPosition == 1 && functionViewOne != null) {
            functionViewOne.setNotNeedClickAlpha(enabled);
        }
        if (flashLightPosition == 2 && functionViewTwo != null) {
            functionViewTwo.setNotNeedClickAlpha(enabled);
        }
        if (flashLightPosition == 3 && functionViewThree != null) {
            functionViewThree.setNotNeedClickAlpha(enabled);
        }
        if (flashLightPosition == 4 && functionViewFour != null) {
            functionViewFour.setNotNeedClickAlpha(enabled);
        }
    }

    /**
     * Puts every slot that exists back to false; null slots are skipped.
     */
    private void resetShortcutAlpha() {
        if (functionViewOne != null) {
            functionViewOne.setNotNeedClickAlpha(false);
        }
        if (functionViewTwo != null) {
            functionViewTwo.setNotNeedClickAlpha(false);
        }
        if (functionViewThree != null) {
            functionViewThree.setNotNeedClickAlpha(false);
        }
        if (functionViewFour != null) {
            functionViewFour.setNotNeedClickAlpha(false);
        }
    }

    /**
     * Blur applies only for component style 5. isBlurSupported returns this same result, so the
     * two cannot disagree.
     */
    @Override
    protected boolean shouldBlurBackground() {
        return componentStyle == 5;
    }

    /**
     * Reapplies every blur-dependent resource from isBlurBackground: the search button icon, the
     * search box shape, text colours and font weights. It resets the four function names to the
     * default resource colour, so any colour from a bundle must be applied after this runs or it
     * is overwritten.
     */
    @Override
    protected void onBlurBackgroundUpdated() {
        if (searchRight != null) {
            searchRight.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_function_style);
        }
        if (widgetBg != null) {
            // In blur mode the background is hidden. Otherwise the visibility that
            // updateToolsWidgetBg stored in the tag is restored, and GONE is used when no Integer
            // tag has been stored yet.
            widgetBg.setVisibility(isBlurBackground ? View.GONE : widgetBg.getTag() instanceof Integer ? (int) widgetBg.getTag() : View.GONE);
        }
        if (searchBoxBg != null) {
            searchBoxBg.setImageResource(isBlurBackground ?
                    R.drawable.shape_tools_search_box_blur : R.drawable.shape_tools_search_box);
        }
        ViewUtils.setSearchTextColor(context, functionNameOne,
                isBlurBackground,
                context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, functionNameTwo,
                isBlurBackground,
                context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, functionNameThree,
                isBlurBackground,
                context.getResources().getColor(R.color.new_style_function_name_color, null));
        ViewUtils.setSearchTextColor(context, functionNameFour,
                isBlurBackground,
                context.getResources().getColor(R.color.new_style_function_name_color, null));

        // The names, the no-location text, the temperature and the date all use weight 60 with
        // blur and 50 without.
        FontWeightUtils.setTextWeight(functionNameOne, isBlurBackground ? 60 : 50);
        FontWeightUtils.setTextWeight(functionNameTwo, isBlurBackground ? 60 : 50);
        FontWeightUtils.setTextWeight(functionNameThree, isBlurBackground ? 60 : 50);
        FontWeightUtils.setTextWeight(functionNameFour, isBlurBackground ? 60 : 50);
        if (tvNoWeatherLocation != null) {
            tvNoWeatherLocation.setTextColor(context.getResources().
                    getColor(isBlurBackground ? R.color.no_weather_text_blur_color : R.color.new_style_weather_date_color,
                            null));
            FontWeightUtils.setTextWeight(tvNoWeatherLocation, isBlurBackground ? 60 : 50);
        }
        if (weatherTemperature != null) {
            FontWeightUtils.setTextWeight(weatherTemperature, isBlurBackground ? 60 : 50);
        }
        // The date colour follows blur too, while the temperature keeps its colour and only its
        // weight changes.
        if (weatherDate != null) {
            weatherDate.setTextColor(context.getResources().
                    getColor(isBlurBackground ? R.color.new_style_function_weather_temperature_color : R.color.new_style_function_weather_data_color,
                            null));
            FontWeightUtils.setTextWeight(weatherDate, isBlurBackground ? 60 : 50);
        }
    }

    
    /**
     * Replaces the default listeners from bindFunctionIntents with intents taken from the bundle.
     * A key that is missing or holds no Intent yields null and leaves the existing listener in
     * place. The bundle is dereferenced, so it must be non-null.
     */
    @Override
    public void updateShortcutClickIntents(Bundle bundle) {
        super.updateShortcutClickIntents(bundle);
        Intent intentHighLight = bundle.getParcelable("shortCutHighLightClickIntent");
        if (intentHighLight != null && highLightContainer != null) {
            highLightContainer.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentHighLight));
        }
        Intent intentFunctionOne = bundle.getParcelable("shortCutFunctionOneClickIntent");
        if (intentFunctionOne != null && functionViewOne != null) {
            functionViewOne.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentFunctionOne));
        }
        Intent intentFunctionTwo = bundle.getParcelable("shortCutFunctionTwoClickIntent");
        if (intentFunctionTwo != null) {
            if (functionViewTwo != null) {
                functionViewTwo.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentFunctionTwo));
            }
            if (functionTwoClick != null) {
                functionTwoClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentFunctionTwo));
            }
        }
        Intent intentFunctionThree = bundle.getParcelable("shortCutFunctionThreeClickIntent");
        if (intentFunctionThree != null && functionViewThree != null) {
            functionViewThree.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentFunctionThree));
        }
        Intent intentFunctionFour = bundle.getParcelable("shortCutFunctionFourClickIntent");
        if (intentFunctionFour != null) {
            if (functionViewFour != null) {
                functionViewFour.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentFunctionFour));
            }
            if (functionFourClick != null) {
                functionFourClick.setOnClickListener(ViewPresenterUtils.createIntentClickListener(this, intentFunctionFour));
            }
        }

        // All four intents, null ones included, go to findFlashLightPosition after the listeners
        // are set.
        findFlashLightPosition(intentFunctionOne, intentFunctionTwo, intentFunctionThree, intentFunctionFour);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public OriginOsWidgetStyle getOriginVersion() {
        return originOsStyle;
    }


    /**
     * Visibility keys are read with getInt, so a missing key gives 0, which is View.VISIBLE; a
     * missing key therefore shows the view instead of hiding it. A bitmap icon wins over a
     * resource id, and a zero id with no bitmap keeps the current image. An empty temperature text
     * keeps the text already shown, but its visibility is still applied.
     */
    @Override
    public void updateLeftBottomWeather(Bundle bundle) {
        super.updateLeftBottomWeather(bundle);
        Bitmap weatherIconBitmap = bundle.getParcelable("leftBottomWeatherIconBitmap");
        int weatherIconRes = bundle.getInt("leftBottomWeatherIconRes");
        String weatherTemperatureText = bundle.getString("leftBottomWeatherTemperatureText");
        int weatherIconVisibility = bundle.getInt("leftBottomWeatherIconVisible");
        int weatherTemperatureVisibility = bundle.getInt("leftBottomWeatherTemperatureVisible");
        int weatherDateVisibility = bundle.getInt("leftBottomWeatherDateVisible");
        int noWeatherLocationVisibility = bundle.getInt("leftBottomNoWeatherLocationVisible");
        if (weatherIcon != null) {
            weatherIcon.setVisibility(weatherIconVisibility);
            if (weatherIconBitmap != null) {
                weatherIcon.setImageBitmap(weatherIconBitmap);
            } else if (weatherIconRes != 0) {
                weatherIcon.setImageResource(weatherIconRes);
            }
        }
        if (weatherTemperature != null) {
            weatherTemperature.setVisibility(weatherTemperatureVisibility);
            if (!TextUtils.isEmpty(weatherTemperatureText)) {
                weatherTemperature.setText(weatherTemperatureText);
            }
        }
        if (weatherDate != null) {
            weatherDate.setVisibility(weatherDateVisibility);
        }

        if (tvNoWeatherLocation != null) {
            tvNoWeatherLocation.setVisibility(noWeatherLocationVisibility);
        }
    }

    /**
     * The base class gets the right-hand search layout as the search container, not the search
     * words view.
     */
    @Override
    protected View getSearchContainer() {
        return searchRightLayout;
    }

    /**
     * Resolves the style before calling the base method. With desktop_layout 4, a bundle style of
     * ONE_LN_FOUR_COL is stored as ONE_LN_FIVE_COL; with layout 5 the same style is kept as is.
     * The ordinal follows the same range rule as in updateAllConfig. The search words view is
     * updated after the base call and is skipped if it has not been found.
     */
    @Override
    public void updateConfigFromBundle(Bundle bundle) {
        desktopLayout = bundle.getInt("desktop_layout", 5);
        int originStyle = bundle.getInt("originOsStyle");
        originOsStyle = OriginOsWidgetStyle.values()[originStyle];
        if (desktopLayout == 4 && originOsStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL) {
            originOsStyle = OriginOsWidgetStyle.ONE_LN_FIVE_COL;
        }
        super.updateConfigFromBundle(bundle);
        if (searchWordsView == null) {
            return;
        }
        searchWordsView.setAppWidgetId(widgetId);
        searchWordsView.setOriginOsWidgetStyle(originOsStyle);
    }


    /**
     * The base class treats the search box background as its blur target. onBlurBackgroundUpdated
     * and onBundleUpdate also swap the shape resource on this view.
     */
    @Override
    protected ImageView getBlurImageView() {
        return searchBoxBg;
    }

    /**
     * Delegates the text to HotWordUtils, passing fields set by the update methods. The long-press
     * argument is true only when both longPressMenuSwitch and longClickConfig are true.
     */
    @Override
    public String getTitleText() {
        return HotWordUtils.getWidgetDeepShortcuts(context, widgetId, widgetStyle, null, functionButton, hotWordType, mainPagerStyle, (longPressMenuSwitch && longClickConfig), componentStyle, false, true, true, null, null, false);
    }

    /**
     * A missing or empty date text or description keeps the date's current value. The two are
     * applied independently of each other.
     */
    @Override
    public void updateShortcutWeatherDate(Bundle bundle) {
        super.updateShortcutWeatherDate(bundle);
        String leftBottomWeatherDate = bundle.getString("shortcutWeatherDateText");
        String leftBottomWeatherDateDescription = bundle.getString("shortcutWeatherDateContentDescription");
        if (weatherDate != null) {
            if (!TextUtils.isEmpty(leftBottomWeatherDate)) {
                weatherDate.setText(leftBottomWeatherDate);
            }
            if (!TextUtils.isEmpty(leftBottomWeatherDateDescription)) {
                weatherDate.setContentDescription(leftBottomWeatherDateDescription);
            }
        }
    }

    /**
     * Stores the requested visibility in the view's tag even when blur forces GONE, so
     * onBlurBackgroundUpdated can restore it once blur ends. For example, a bundle value of
     * VISIBLE under blur shows GONE now and VISIBLE after blur is turned off. A missing key reads
     * as 0, which is View.VISIBLE. A null bitmap keeps the current image.
     */
    @Override
    public void updateToolsWidgetBg(Bundle bundle) {
        super.updateToolsWidgetBg(bundle);
        if (widgetBg != null) {
            int widgetBgVisible = bundle.getInt("toolsWidgetBgVisible");
            widgetBg.setVisibility(isBlurBackground ? View.GONE : widgetBgVisible);
            widgetBg.setTag(widgetBgVisible);
            Bitmap bitmap = bundle.getParcelable("toolsWidgetBgBitmap");
            if (bitmap != null) {
                widgetBg.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onGrayStateChanged(boolean isGray) {
        // The search-right layout is hidden whenever the state is not gray, and shown again when it is.
        if (isGray) {
            // The icon is picked again from the blur flag before the layout is shown, so it
            // matches the current background.
            if (searchRight != null) {
                searchRight.setImageResource(isBlurBackground ? R.drawable.ic_jovi_function_style_blur : R.drawable.ic_jovi_function_style);
            }
            if (searchRightLayout != null) {
                searchRightLayout.setVisibility(View.VISIBLE);
            }
        } else if (searchRightLayout != null) {
            searchRightLayout.setVisibility(View.GONE);
        }
        // The content description is set in both states and depends on whether CopilotUtils
        // reports the action as supported.
        if (searchRightLayout != null) {
            searchRightLayout.setContentDescription(context.getString(CopilotUtils.isJoviActionSupported(context) ? R.string.blue_lm_copilot_name : R.string.talkback_jovi));
        }
    }

    /**
     * Fills the four slot names and icons from the bundle. Each slot is handled on its own, so a
     * bundle can update any subset of them. An empty name keeps the current text. For icons a
     * bitmap wins over a resource id, and when both are absent the current image stays.
     */
    @Override
    public void updateFlashLightSwitch(Bundle bundle) {
        super.updateFlashLightSwitch(bundle);
        String firstFunctionName = bundle.getString("firstToolsWidgetFunctionAreaText");
        String secondFunctionName = bundle.getString("secondToolsWidgetFunctionAreaText");
        String thirdFunctionName = bundle.getString("thirdToolsWidgetFunctionAreaText");
        String fourthFunctionName = bundle.getString("fourthToolsWidgetFunctionAreaText");
        if (functionNameOne != null && !TextUtils.isEmpty(firstFunctionName)) {
            functionNameOne.setText(firstFunctionName);
        }
        if (functionNameTwo != null && !TextUtils.isEmpty(secondFunctionName)) {
            functionNameTwo.setText(secondFunctionName);
        }
        if (functionNameThree != null && !TextUtils.isEmpty(thirdFunctionName)) {
            functionNameThree.setText(thirdFunctionName);
        }
        if (functionNameFour != null && !TextUtils.isEmpty(fourthFunctionName)) {
            functionNameFour.setText(fourthFunctionName);
        }
        int firstFunctionIconRes = bundle.getInt("firstToolsWidgetFunctionAreaIconRes");
        int secondFunctionIconRes = bundle.getInt("secondToolsWidgetFunctionAreaIconRes");
        int thirdFunctionIconRes = bundle.getInt("thirdToolsWidgetFunctionAreaIconRes");
        int fourthFunctionIconRes = bundle.getInt("fourthToolsWidgetFunctionAreaIconRes");
        Bitmap firstFunctionIconBitmap = bundle.getParcelable("firstToolsWidgetFunctionAreaIcon");
        Bitmap secondFunctionIconBitmap = bundle.getParcelable("secondToolsWidgetFunctionAreaIcon");
        Bitmap thirdFunctionIconBitmap = bundle.getParcelable("thirdToolsWidgetFunctionAreaIcon");
        Bitmap fourthFunctionIconBitmap = bundle.getParcelable("fourthToolsWidgetFunctionAreaIcon");

        if (ivFunctionIconOne != null) {
            if (firstFunctionIconBitmap != null) {
                ivFunctionIconOne.setImageBitmap(firstFunctionIconBitmap);
            } else if (firstFunctionIconRes != 0) {
                ivFunctionIconOne.setImageResource(firstFunctionIconRes);
            }
        }

        if (ivFunctionIconTwo != null) {
            if (secondFunctionIconBitmap != null) {
                ivFunctionIconTwo.setImageBitmap(secondFunctionIconBitmap);
            } else if (secondFunctionIconRes != 0) {
                ivFunctionIconTwo.setImageResource(secondFunctionIconRes);
            }
        }

        if (ivFunctionIconThree != null) {
            if (thirdFunctionIconBitmap != null) {
                ivFunctionIconThree.setImageBitmap(thirdFunctionIconBitmap);
            } else if (thirdFunctionIconRes != 0) {
                ivFunctionIconThree.setImageResource(thirdFunctionIconRes);
            }
        }
        if (ivFunctionIconFour != null) {
            if (fourthFunctionIconBitmap != null) {
                ivFunctionIconFour.setImageBitmap(fourthFunctionIconBitmap);
            } else if (fourthFunctionIconRes != 0) {
                ivFunctionIconFour.setImageResource(fourthFunctionIconRes);
            }
        }
    }

    @Override
    protected void handleActive(int animType) {
        super.handleActive(animType);
    }

    /**
     * Missing keys give 0 and false, so long-press stays off unless both booleans are supplied as
     * true. These values are only read later, by getTitleText.
     */
    @Override
    public void updateStyleFromBundle(Bundle bundle) {
        super.updateStyleFromBundle(bundle);
        hotWordType = bundle.getInt("key_bundle_hot_word");
        longPressMenuSwitch = bundle.getBoolean("long_press_menu_switch");
        longClickConfig = bundle.getBoolean("key_long_click_config", false);
    }

    /**
     * The visibility default of -1 marks a missing key, so only values of 0 or more reach
     * setVisibility. A supplied colour string becomes a corner drawable built with 30 as its
     * corner argument, and an empty colour keeps the current drawable. The log line runs before
     * the null check, so it is written even when the view is absent.
     */
    @Override
    public void updateRemindFunctionBg(Bundle bundle) {
        String color = bundle.getString("remind.function.bg.color");
        int visible = bundle.getInt("remindFunctionBgVisibility", -1);
        PureSearchLog.logDebug(TAG, "onUpdateRemindFunctionBg  color = " + color);
        if (remindFunctionBg == null) {
            return;
        }
        if (!TextUtils.isEmpty(color)) {
            GradientDrawable bg = BrowserUtils.createCornerDrawable(color, 30);
            remindFunctionBg.setImageDrawable(bg);
        }

        if (visible >= 0) {
            remindFunctionBg.setVisibility(visible);
        }
    }

    /**
     * Picks the search icon source by priority: a bitmap first, then a uri loaded with
     * fallbackRes, then fallbackRes alone. With none of these the icon is left unchanged. The
     * status provider passed for uri loading always reports the flash light as off. The talkback
     * description is set whether or not an image was applied.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, int fallbackRes, Uri uri, String url, boolean isGif) {
        if (searchIcon != null) {
            if (bitmap != null) {
                SearchBoxFrameLayout.setImageBitmap(searchIcon, bitmap);
            } else if (uri != null) {
                SearchBoxFrameLayout.setImageWithUrl(context, searchIcon, uri, fallbackRes, "", new SearchBoxFrameLayout.FlashLightStatusProvider() {
                    @Override
                    public boolean isFlashLightOpen() {
                        return false;
                    }
                });
            } else if (fallbackRes != 0) {
                SearchBoxFrameLayout.setImageResource(searchIcon, fallbackRes);
            }
        }

        if (searchIconLayout != null) {
            searchIconLayout.setContentDescription(context.getString(R.string.talkback_search));
        }
    }

    /**
     * Forwards every argument unchanged to the base service chain.
     */
    @Override
    public void onWidgetDataChanged(int widgetId, String apiKey, String deepShortcutUrl, WidgetGrayValueParam widgetGrayValueParam, int type, WidgetAlarmValue widgetAlarmValue) {
        startServiceChain(widgetId, apiKey, deepShortcutUrl, widgetGrayValueParam, type, widgetAlarmValue);
    }

    /**
     * Shows exactly one of the two areas: true shows the highlight area and hides the weather
     * area, and false does the reverse. Alpha is set back to 1 on the area being shown because the
     * fade animations leave the area they fade out at alpha 0. Nothing happens unless both areas
     * exist.
     */
    @Override
    public void onBlurStateChanged(boolean z) {
        if (highLightContainer == null || weatherContainer == null) {
            return;
        }
        if (z) {
            highLightContainer.setAlpha(1f);
            highLightContainer.setVisibility(View.VISIBLE);
            weatherContainer.setVisibility(View.GONE);
        } else {
            weatherContainer.setAlpha(1f);
            weatherContainer.setVisibility(View.VISIBLE);
            highLightContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the speed-up GIF over the shortcut slot numbered by index, 1 to 4. Index 0 means no
     * slot, and the method returns at once.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {
            return;
        }
        try {
            // A new GifDrawable is built from the raw resource on every call and limited to two
            // loops. If building it throws, the exception is only logged and the steps below run
            // with whatever the field holds.
            speedUpAnimation = new GifDrawable(context.getResources(), R.raw.white_speed_up);
            speedUpAnimation.setLoopCount(2);
            speedUpAnimation.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    PureSearchLog.logDebug(TAG, "onSpeedUpClick :onAnimationCompleted" + loopNumber);
                    // loopNumber counts from 0, so skipping 0 restores the static icon only after
                    // the second of the two loops.
                    if (loopNumber == 0) {
                        return;
                    }
                    if (index == 1) {
                        ViewUtils.resetSpeedUpView(ivFunctionIconOne, gifFunctionOne);
                    } else if (index == 2) {
                        ViewUtils.resetSpeedUpView(ivFunctionIconTwo, gifFunctionTwo);
                    } else if (index == 3) {
                        ViewUtils.resetSpeedUpView(ivFunctionIconThree, gifFunctionThree);
                    } else if (index == 4) {
                        ViewUtils.resetSpeedUpView(ivFunctionIconFour, gifFunctionFour);
                    }
                    if (speedUpAnimation != null) {
                        speedUpAnimation.stop();
                    }
                }
            });
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "onSpeedUpClick " + e);
        }
        // The chosen slot's GIF view is shown with the drawable before the drawable starts.
        if (index == 1) {
            ViewUtils.showGifView(ivFunctionIconOne, gifFunctionOne, speedUpAnimation);
        } else if (index == 2) {
            ViewUtils.showGifView(ivFunctionIconTwo, gifFunctionTwo, speedUpAnimation);
        } else if (index == 3) {
            ViewUtils.showGifView(ivFunctionIconThree, gifFunctionThree, speedUpAnimation);
        } else if (index == 4) {
            ViewUtils.showGifView(ivFunctionIconFour, gifFunctionFour, speedUpAnimation);
        }
        if (speedUpAnimation != null) {
            speedUpAnimation.start();
        }
    }

    /**
     * Fades the highlight area out, then fades the weather area in. AnimatorSet.setDuration gives
     * each child 400 ms, so the whole sequence takes about 800 ms. Both containers are used
     * without null checks, so onInflateFinished must have found both.
     */
    @Override
    public void startResetAnim() {
        ObjectAnimator objAnimOut = ObjectAnimator.ofFloat(highLightContainer, View.ALPHA, 1, 0);
        ObjectAnimator objAnimIn = ObjectAnimator.ofFloat(weatherContainer, View.ALPHA, 0, 1);
        objAnimIn.addListener(new AnimatorListenerAdapter() {
            // Closes the frame-detection window opened in onAnimationStart and records its own
            // trace section. A trace failure is reported instead of being thrown.
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    Trace.beginSection("42BResetAnim_End");
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BResetAnim_End traceBegin", e);
                }
                super.onAnimationEnd(animation);
                try {
                    DetectManager.getInstance().frameDetectEnd("trace_42BResetAnim");
                    // Trace sections must be begun and ended in pairs on the same thread, so each
                    // callback closes the section it opened.
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BResetAnim_End traceEnd", e);
                }
            }

            // Runs when the fade-in starts, after the fade-out has finished. The visibility swap
            // happens here so the weather area is visible while its alpha rises from 0, and the
            // fully faded highlight area is removed.
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    Trace.beginSection("42BResetAnim_Start");
                    DetectManager.getInstance().frameDetectBegin("trace_42BResetAnim", true);
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BResetAnim_Start traceBegin", e);
                }
                super.onAnimationStart(animation);
                highLightContainer.setVisibility(View.GONE);
                weatherContainer.setVisibility(View.VISIBLE);
                try {
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BResetAnim_Start traceEnd", e);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400L);
        animatorSet.playSequentially(objAnimOut, objAnimIn);
        animatorSet.start();
    }

    @Override
    protected boolean isBlurSupported() {
        return shouldBlurBackground();
    }

    /**
     * Starts the base active chain with this widget's id, its alarm value and the cached view
     * info; the remaining arguments are null.
     */
    @Override
    public void onActiveEvent(@NonNull MotionState motionState) {
        startActiveChain(motionState, componentStyle, null, cachedViewInfo, null, getWidgetId(), getWidgetAlarmValue());
    }

    /**
     * Registers with the carousel singleton on attach. onDetachFromWindow removes the listener, so
     * the two calls must stay paired or the singleton keeps a reference to this presenter.
     */
    @Override
    public void onAttachWindow() {
        super.onAttachWindow();
        GlobalCarouselPresenter.getInstance(context).addListener(this);
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        GlobalCarouselPresenter.getInstance(context).removeListener(this);
    }

    /**
     * Looks up all views by id, then binds listeners and applies the blur look; bindClickListeners
     * needs these fields already assigned. Most lookups may return null and are checked later, but
     * highLightContainer is hidden right away without a check, so the layout must contain it. The
     * weather area stays the visible one until a remind animation or a blur state change.
     */
    @Override
    public void onInflateFinished() {
        super.onInflateFinished();
        searchWordsView = rootView.findViewById(R.id.search_words_container);
        searchIconLayout = rootView.findViewById(R.id.search_icon_layout);
        searchIcon = rootView.findViewById(R.id.search_icon);

        searchRightLayout = rootView.findViewById(R.id.search_right_layout);
        searchRight = rootView.findViewById(R.id.search_right);
        weatherContainer = rootView.findViewById(R.id.search_shortcut_function_weather);

        ivFunctionIconOne = rootView.findViewById(R.id.shortcut_function_icon_one);
        gifFunctionOne = rootView.findViewById(R.id.shortcut_function_gif_one);

        ivFunctionIconTwo = rootView.findViewById(R.id.shortcut_function_icon_two);
        gifFunctionTwo = rootView.findViewById(R.id.shortcut_function_gif_two);

        ivFunctionIconThree = rootView.findViewById(R.id.shortcut_function_icon_three);
        gifFunctionThree = rootView.findViewById(R.id.shortcut_function_gif_three);

        ivFunctionIconFour = rootView.findViewById(R.id.shortcut_function_icon_four);
        gifFunctionFour = rootView.findViewById(R.id.shortcut_function_gif_four);

        // The animated widget view is stored in the base field browserAnimView and gets this
        // presenter as its callback. onInactiveState later forwards to it.
        BrowserAnimWidgetView animWidgetView = rootView.findViewById(R.id.anim_widget_view);
        browserAnimView = animWidgetView;
        if (animWidgetView != null) {
            animWidgetView.setCallback(this);
        }

        highLightContainer = rootView.findViewById(R.id.search_shortcut_high_light_container);
        remindFunctionBg = rootView.findViewById(R.id.right_function_remind_bg);
        highLightContainer.setVisibility(View.GONE);
        tvNoWeatherLocation = rootView.findViewById(R.id.no_weather_location);
        remindFunctionIcon = rootView.findViewById(R.id.remind_function_icon);
        remindFunctionName = rootView.findViewById(R.id.remind_function_name);

        functionNameOne = rootView.findViewById(R.id.shortcut_function_name_one);
        functionNameTwo = rootView.findViewById(R.id.shortcut_function_name_two);
        functionNameThree = rootView.findViewById(R.id.shortcut_function_name_three);
        functionNameFour = rootView.findViewById(R.id.shortcut_function_name_four);

        functionViewOne = rootView.findViewById(R.id.search_shortcut_function_one);
        functionViewTwo = rootView.findViewById(R.id.search_shortcut_function_two);
        functionViewThree = rootView.findViewById(R.id.search_shortcut_function_three);
        functionViewFour = rootView.findViewById(R.id.search_shortcut_function_four);

        functionTwoClick = rootView.findViewById(R.id.search_shortcut_function_two_click);
        functionFourClick = rootView.findViewById(R.id.search_shortcut_function_four_click);

        widgetBg = rootView.findViewById(R.id.iv_widget_bg);
        weatherIcon = rootView.findViewById(R.id.search_shortcut_weather_icon);
        weatherTemperature = rootView.findViewById(R.id.search_shortcut_weather_temperature);
        weatherDate = rootView.findViewById(R.id.search_shortcut_weather_date);
        searchBoxBg = rootView.findViewById(R.id.shortcut_function_search_box_bg);

        // The no-location text gets its default scaled text size before the blur colours and
        // weights are applied.
        FontScaleUtils.applyDefaultScaledTextSize(context, tvNoWeatherLocation);

        bindClickListeners();
        // refreshBlurBackground runs last, once every field has been assigned.
        refreshBlurBackground();
    }

    /**
     * Mirrors startResetAnim: fades the weather area out and the highlight area in at 400 ms per
     * step, and swaps visibility when the fade-in starts. Both containers must exist. The trace
     * and frame-detection calls use their own names, so the two animations are recorded
     * separately.
     */
    @Override
    public void startRemindAnim(Bundle bundle, int pendant) {
        ObjectAnimator objAnimOut = ObjectAnimator.ofFloat(weatherContainer, View.ALPHA, 1, 0);
        ObjectAnimator objAnimIn = ObjectAnimator.ofFloat(highLightContainer, View.ALPHA, 0, 1);
        objAnimIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    Trace.beginSection("42BRemindAnim_End");
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BRemindAnim_End traceBegin", e);
                }
                super.onAnimationEnd(animation);
                try {
                    DetectManager.getInstance().frameDetectEnd("trace_42BRemindAnim");
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BRemindAnim_End traceEnd", e);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    Trace.beginSection("42BRemindAnim_Start");
                    DetectManager.getInstance().frameDetectBegin("trace_42BRemindAnim", true);
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BRemindAnim_Start traceBegin", e);
                }
                super.onAnimationStart(animation);
                weatherContainer.setVisibility(View.GONE);
                highLightContainer.setVisibility(View.VISIBLE);
                try {
                    Trace.endSection();
                } catch (Exception e) {
                    CommonUtils.reportException(context, PureSearchStyleBTwoLineFourPresenter.this,
                            "42BRemindAnim_Start traceEnd", e);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400L);
        animatorSet.playSequentially(objAnimOut, objAnimIn);
        animatorSet.start();
    }

    /**
     * Updates the remind slot's name, colour and icon. Empty text, a colour of 0 and a null bitmap
     * each keep what is shown, so a fully transparent colour can never be set here.
     */
    @Override
    public void updateRemindFunction(Bundle bundle) {
        super.updateRemindFunction(bundle);
        String remindName = bundle.getString("remindFunctionNameText");
        if (!TextUtils.isEmpty(remindName) && remindFunctionName != null) {
            remindFunctionName.setText(remindName);
        }
        int remindNameTextColor = bundle.getInt("remindFunctionNameTextColor");
        if (remindNameTextColor != 0 && remindFunctionName != null) {
            remindFunctionName.setTextColor(remindNameTextColor);
        }
        Bitmap remindFunctionIconBitmap = bundle.getParcelable("remindFunctionIconBitmap");
        if (remindFunctionIconBitmap != null && remindFunctionIcon != null) {
            remindFunctionIcon.setImageBitmap(remindFunctionIconBitmap);
        }
    }

    /**
     * After the base handling, forwards the inactive animation type and the component style to the
     * animated widget view, if one was found.
     */
    @Override
    public void onInactiveState(int animType) {
        super.onInactiveState(animType);
        if (browserAnimView != null) {
            browserAnimView.onInactive(animType, componentStyle);
        }
    }
}
