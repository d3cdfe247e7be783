/*
 * Draws a home-screen search box that can be inflated through RemoteViews, and recolors its frame,
 * engine icon, the two function icons (voice and scan slots) and a remind badge to match the
 * launcher theme, color type and widget style. The host first feeds state through the setters
 * (config items, simple mode, system theme, forced colors, widget style, weather code), then calls
 * updateSearchBoxBg, updateBackground or updateEngineIconWithTheme, which all read the same
 * fields. Theme-change callbacks registered on attach, and widget state 30, recompute the color
 * and rerun the same background and icon steps. Carousel callbacks from CarouselStateHelper show
 * and hide a web shortcut through a delayed Handler runnable and play a speed-up GIF over one
 * function icon.
 */
package com.vivo.puresearch.originos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.vivo.puresearch.R;
import com.vivo.puresearch.browser.carousel.CarouselConfig;
import com.vivo.puresearch.browser.carousel.CarouselStateHelper;
import com.vivo.puresearch.browser.carousel.HotWordInfo;
import com.vivo.puresearch.browser.carousel.SearchWidgetCallback;
import com.vivo.puresearch.presenter.HotWordPresenter;
import com.vivo.puresearch.style.ColorStyleUtils;
import com.vivo.puresearch.ui.RemoteGifView;
import com.vivo.puresearch.utils.DarkModeUtils;
import com.vivo.puresearch.utils.EngineIconUtils;
import com.vivo.puresearch.utils.FoldScreenUtils;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.TextSizeUtils;
import com.vivo.puresearch.utils.ThemeColorUtils;

import common.ConfigItem;
import common.DensityUtils;

import theme.ConfigManager;
import theme.ThemeChangeObserver;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

@RemoteViews.RemoteView
public class SearchBoxFrameLayout
        extends FrameLayout
        implements IVivoWidgetBase, SearchWidgetCallback {

    /**
     * Log tag shared by every LogUtils call in this view.
     */
    private static final String TAG = "SearchBoxFrameLayout";
    private Context mContext;

    //search icon
    private ImageView mSearchIcon;

    private RemoteGifView mBigHotGifView;
    private RemoteGifView mGifImageFirstView;
    private RemoteGifView mGifImageSecondView;

    /**
     * Color type string passed to ThemeColorUtils, ColorStyleUtils and EngineIconUtils; theme
     * callbacks replace it with "black_no_shadow" in dark mode, otherwise "white_have_shadow", or
     * with the host's "color_suggested" value.
     */
    private String mColorType = "white_have_shadow";
    private boolean mIsSimpleMode = false;

    /**
     * Both default to -1 and are passed unchanged to ThemeColorUtils.getThemeColor until
     * setThemeColor replaces them.
     */
    private int mForceColor = -1;
    private int mBackColor = -1;
    /**
     * Style 1 selects the non-"round" drawables in setBgDrawable and setBgThemeDrawable, and a
     * remind-badge corner radius of 20 instead of 24; layout 5 and 4 choose the 47 or 59 size
     * variants.
     */
    private int mDesktopStyle = 1;
    private int mDesktopLayout = 5;

    /**
     * When false the background comes from theme bitmaps (setBgThemeDrawable) and the function
     * icons from fixed black or white assets instead of tints.
     */
    private boolean mIsSystemTheme = true;
    private String mEngineLabel = "";
    private ConfigItem mLeftConfigItem;
    private ConfigItem mRightConfigItem;
    private HotWordPresenter.WebShortcutListener mForceUpdateListener;
    private int mThemeColorBlack;
    private int mThemeColorWhite;

    /**
     * Created on the thread that constructs the view, so the hide runnable is posted to that
     * thread's looper.
     */
    private Handler mHideShortcutHandler = new Handler();
    /**
     * Timestamps of the last show and hide requests; a request repeating the previous timestamp
     * clears mIsSendBroadcast, and the -1 start value makes the first request never count as a
     * repeat.
     */
    private long mLastShowTime = -1;
    private long mLastHideTime = -1;
    private boolean mIsSendBroadcast = true;

    private boolean mIsFoldScreen = false;
    private RelativeLayout mRemindFunction;
    private ImageView mRemindIcon;
    private ImageView mRemindIconBg;
    private OsWidgetBackgroundView mIvWidgetBg;
    /**
     * 背景框
     */
    private ImageView mIvStroke;
    /**
     * Weather code used by updateRightIcon to build a drawable name; starts at 1.
     */
    private int mWeatherCode = 1;
    /**
     * Compared against "app_widget_white_background_style" and "app_widget_translucent_style"
     * throughout; any other value follows the normal theme path.
     */
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
    private boolean mIsNightMode = false;

    //search shortcut
    private View mWebShortcutLayout;
    private ImageView mShortcutIcon;
    private TextView mShortcutText;

    //search words
    private TextView mTextView;
    private View mHotWordLayout;

    //search engine icon
    private View mEngineIconLayout;

    //voice
    private View mVoiceLayout;
    private ImageView mVoiceIcon;

    //scan
    private View mScanLayout;
    private ImageView mScanIcon;

    /**
     * Last speed-up GIF built by onSpeedUpClick; its completion listener reads this field, so a
     * newer click replaces the drawable that listener stops.
     */
    private GifDrawable mGifDrawable;

    public SearchBoxFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchBoxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBoxFrameLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchBoxFrameLayout(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs after the delay posted by the show or hide callbacks; only one copy is pending at a
     * time because every post is preceded by removeCallbacks.
     */
    private Runnable mHideShortcutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebShortcutLayout != null) {
                hideWebShortcut();
            }
        }
    };

    /**
     * Hiding only applies when the hot-word container is an OriginOsHotWordFrameLayout, and the
     * actual hiding is delegated to the listener set through setForceUpdateListener.
     */
    private void hideWebShortcut() {
        LogUtils.d(TAG, "hideWebShortcut");
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        if (mForceUpdateListener != null) {
            mForceUpdateListener.hide();
        }
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Tints the engine icon with one flat color; updateEngineIconWithTheme clears the tint first
     * so stale tints never mix with image resources.
     */
    private void onUpdateEngineIconColor(int color) {
        if (mSearchIcon != null) {
            mSearchIcon.setImageTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Builds the stroked frame for the system-theme path and hides the theme bitmap background
     * view that setBgThemeDrawable shows.
     */
    private void setBgDrawable(int color) {
        // Fold state is reread here on each call, so a value given through setFoldScreen only
        // lasts until the next background update.
        mIsFoldScreen = FoldScreenUtils.isFoldScreen(getContext());
        LogUtils.d(TAG, "round shape layout " + mDesktopLayout + " " + mIsFoldScreen);
        if (mIvStroke != null) {
            int resId = R.drawable.shape_rectangle_bg_47;
            // Layout 5 (the default) keeps the 47 variant; layout 4 always uses 59; layout 2 uses
            // 59 only on a fold screen, e.g. layout 2, style 1, fold screen gives
            // shape_rectangle_bg_59, and layout 2, style 3, normal screen gives shape_round_bg_47.
            resId = mDesktopStyle == 1 ? R.drawable.shape_rectangle_bg_47 : R.drawable.shape_round_bg_47;
            if (mDesktopLayout == 4) {
                resId = mDesktopStyle == 1 ? R.drawable.shape_rectangle_bg_59 : R.drawable.shape_round_bg_59;
            } else if (mDesktopLayout == 2) {
                resId = mDesktopStyle == 1 ? R.drawable.shape_rectangle_bg_47 : R.drawable.shape_round_bg_47;
                if (mIsFoldScreen) {
                    resId = mDesktopStyle == 1 ? R.drawable.shape_rectangle_bg_59 : R.drawable.shape_round_bg_59;
                }
            }
            // The resource is cast to GradientDrawable, so each of these drawables has to be a
            // shape drawable or this throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) getContext().getDrawable(resId);
            LogUtils.d(TAG, "round shape: " + gradientDrawable.getCornerRadius());
            // 2.67 dp converted to pixels, e.g. about 8 px at a density of 3.0.
            int strokeWidth = DensityUtils.dp2px(getContext(), 2.67f);
            gradientDrawable.setStroke(strokeWidth, color);
            mIvStroke.setBackground(gradientDrawable);

            if (mIvWidgetBg != null) {
                mIvWidgetBg.setVisibility(View.GONE);
            }
        }

        // The remind area and badge get the same treatment in setBgThemeDrawable, so both
        // background paths keep the badge shape in step with mDesktopStyle.
        if (null != mRemindFunction) {
            mRemindFunction.setBackgroundResource(mDesktopStyle == 1 ? R.drawable.shape_right_high_light_bg_os2 : R.drawable.shape_right_high_light_round_bg_os2);
        }

        if (null != mRemindIconBg && null != mRemindIconBg.getDrawable()) {
            GradientDrawable gradientDrawable = (GradientDrawable) mRemindIconBg.getDrawable();
            // Radius is in pixels: 20 for style 1, 24 otherwise; the badge image must be a
            // GradientDrawable for the cast above.
            gradientDrawable.setCornerRadius(mDesktopStyle == 1 ? 20 : 24);
            mRemindIconBg.setImageDrawable(gradientDrawable);
        }
    }

    /**
     * Becomes false once a show or hide request arrives with the same timestamp as the previous
     * one of its kind; nothing in this view sets it back to true.
     */
    public boolean isSendBroadcast() {
        return mIsSendBroadcast;
    }

    /**
     * Registration with CarouselStateHelper here is paired with unregister in
     * onDetachedFromWindow, so carousel callbacks arrive only while attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CarouselStateHelper.getInstance(getContext()).register(this);
        ThemeChangeObserver.register(mContext, new ThemeChangeObserver.ThemeChangeListener() {
            @Override
            public void onThemeChanged(boolean finish) {
                // Callbacks reporting finish=true are ignored; only the other callback recolors.
                if (finish) {
                    return;
                }
                try {
                    // Recomputes everything derived from the theme in order: color type from dark
                    // mode, the two function colors, then the background and icons that read them;
                    // any exception is logged and the previous look stays.
                    mColorType = DarkModeUtils.isDarkMode(mContext) ? "black_no_shadow" : "white_have_shadow";
                    LogUtils.d(TAG, "mColorType = " + mColorType);
                    mThemeColorBlack = getContext().getColor(R.color.global_theme_function_color_black);
                    mThemeColorWhite = getContext().getColor(R.color.global_theme_function_color_white);
                    int color = ThemeColorUtils.getThemeColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                    updateBackground(color);
                    updateEngineIconWithTheme();
                } catch (Exception e) {
                    LogUtils.w(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onCheckInactive() {

    }

    @Override
    public void onClearHotWordJson() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending runnable keeps a queued hide from running after the view leaves the
        // window.
        mHideShortcutHandler.removeCallbacks(mHideShortcutRunnable);
        CarouselStateHelper.getInstance(getContext()).unregister(this);
    }

    /**
     * Looks up every child once after inflation; any id absent from the inflated layout leaves its
     * field null, and every later use null-checks.
     */
    @Override
    @SuppressLint("ResourceType")
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView = findViewById(R.id.search_words);
        mHotWordLayout = findViewById(R.id.search_words_container);

        mVoiceLayout = findViewById(R.id.search_voice_layout);
        mScanLayout = findViewById(R.id.search_scan_layout);
        mWebShortcutLayout = findViewById(R.id.web_shortcut_btn_layout);
        mEngineIconLayout = findViewById(R.id.search_icon_layout);
        mIvStroke = findViewById(R.id.iv_bg_view);
        mIvWidgetBg = findViewById(R.id.iv_theme_widget_bg);
        mGifImageFirstView = findViewById(R.id.left_gif_view);
        mGifImageSecondView = findViewById(R.id.right_gif_view);
        mRemindFunction = findViewById(R.id.right_remind_function);
        mRemindIcon = findViewById(R.id.right_remind_function_icon);
        mRemindIconBg = findViewById(R.id.right_function_remind_bg);
        // Icons are looked up only when their container exists, so a layout without the voice,
        // scan or engine container leaves the matching icon null even if the id appears elsewhere.
        if (mVoiceLayout != null) {
            mVoiceIcon = findViewById(R.id.search_voice);
        }
        if (mScanLayout != null) {
            mScanIcon = findViewById(R.id.search_scan);
        }
        if (mEngineIconLayout != null) {
            mSearchIcon = findViewById(R.id.search_icon);
        }

        mBigHotGifView = findViewById(R.id.big_hot_gif_view);
        mShortcutIcon = findViewById(R.id.web_shortcut_icon);
        mShortcutText = findViewById(R.id.web_shortcut_tv);

        // Initial function colors from resources; setThemeColorBlack and setThemeColorWhite or a
        // theme change may overwrite them later.
        mThemeColorBlack = getContext().getColor(R.color.global_theme_function_color_black);
        mThemeColorWhite = getContext().getColor(R.color.global_theme_function_color_white);

        mIsFoldScreen = FoldScreenUtils.isFoldScreen(getContext());
    }

    @Override
    public void onHotWordChange(HotWordInfo hotWordInfo, CarouselConfig carouselConfig) {

    }

    /**
     * Plays the speed-up GIF over the voice slot when id is 1 and over the scan slot for any other
     * id, hiding the static icon beneath while it plays.
     */
    @Override
    public void onSpeedUpClick(int id) {
        try {
            int color = ThemeColorUtils.getThemeColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
            mGifDrawable = new GifDrawable(getResources(), R.raw.white_speed_up);
            // Color filters are applied in sequence and the last applicable one wins: theme color
            // first, then the black or white function color for non-system themes, then the
            // white-background filter color.
            mGifDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            mGifDrawable.i(2);
            if (!mIsSystemTheme) {
                boolean isLightColor = ColorStyleUtils.isDarkColor(mColorType);
                mGifDrawable.setColorFilter(new PorterDuffColorFilter(isLightColor ? mThemeColorBlack : mThemeColorWhite, PorterDuff.Mode.SRC_IN));
            }

            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                int themeColor = mContext.getColor(R.color.white_ground_right_function_filter);
                mGifDrawable.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
            }
            mGifDrawable.a(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // A zero loop number is skipped; on any later completion the GIF views are
                    // handed to IntentUtils.hideGifViews together with the id and the icons, and
                    // the drawable is stopped.
                    if (loopNumber != 0) {
                        IntentUtils.hideGifViews(id, mGifImageFirstView, mGifImageSecondView, mVoiceIcon, mScanIcon);
                        if (mGifDrawable != null) {
                            mGifDrawable.stop();
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.d(TAG, "onSpeedUpClick " + e);
        }

        if (id == 1) {
            if (mGifImageFirstView != null) {
                mGifImageFirstView.setImageDrawable(mGifDrawable);
                mGifImageFirstView.setVisibility(VISIBLE);
            }
            if (mVoiceIcon != null) {
                mVoiceIcon.setVisibility(INVISIBLE);
            }
        } else {
            if (mGifImageSecondView != null) {
                mGifImageSecondView.setImageDrawable(mGifDrawable);
                mGifImageSecondView.setVisibility(VISIBLE);
            }
            if (mScanIcon != null) {
                mScanIcon.setVisibility(INVISIBLE);
            }
        }

        // Starting after the view swap makes the animation begin once the drawable is attached to
        // the visible GIF view.
        if (mGifDrawable != null) {
            mGifDrawable.start();
        }
    }

    @Override
    public void onWidgetColorChange(String colorValue, Bundle extras) {
        LogUtils.d(TAG, "color_changed :" + colorValue);
    }

    @Override
    public void onWidgetStateChange(int state, Bundle extras) {
        // State 30 means a color change in this code; it registers a new theme listener that, on a
        // non-finish callback with extras, takes "color_suggested" as the color type and recolors
        // the background and icons.
        if (state == 30) {
            LogUtils.d(TAG, "state color changed  " + mColorType);
            try {
                ThemeChangeObserver.register(mContext, new ThemeChangeObserver.ThemeChangeListener() {
                    @Override
                    public void onThemeChanged(boolean finish) {
                        if (finish) {
                            return;
                        }
                        if (null != extras) {
                            // Bundle.getString returns null when the key is absent, so mColorType
                            // may become null and is then passed on as is.
                            mColorType = extras.getString("color_suggested");
                            int color = ThemeColorUtils.getThemeColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                            updateBackground(color);

                            updateEngineIconWithTheme();
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "onWidgetStateChange", e);
            }

        } else if (state == 11) {
            LogUtils.d(TAG, "container---onInactive---  os2.0");
        }
    }

    /**
     * Requests a delayed hide: any pending hide is replaced by one 1500 ms from now, so a hide at
     * t=0 followed by another at t=1000 hides at t=2500.
     */
    @Override
    public void onWidgetWebShortcutHide(final Context context, final long time) {
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        // The passed context replaces mContext, which later getColor and text-size calls use.
        mContext = context;
        if (mLastHideTime == time) {
            mIsSendBroadcast = false;
        }
        mLastHideTime = time;
        if (mWebShortcutLayout != null) {
            mHideShortcutHandler.removeCallbacks(mHideShortcutRunnable);
            mHideShortcutHandler.postDelayed(mHideShortcutRunnable, 1500);
        }
    }

    /**
     * Shows the shortcut at once and schedules the hide after duration ms, cancelling any earlier
     * hide, so a later hide request again replaces this timer with 1500 ms.
     */
    @Override
    public void onWidgetWebShortcutShow(final Context context, final long duration, final long time) {
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        if (mLastShowTime == time) {
            mIsSendBroadcast = false;
        }
        mLastShowTime = time;
        if (mWebShortcutLayout != null) {
            showWebShortcut();
            mHideShortcutHandler.removeCallbacks(mHideShortcutRunnable);
            mHideShortcutHandler.postDelayed(mHideShortcutRunnable, duration);
        }
    }

    public void setEngineLabel(String engineLabel) {
        this.mEngineLabel = engineLabel;
    }

    /**
     * Only stores the flag; setBgDrawable overwrites it from FoldScreenUtils on its next run.
     */
    public void setFoldScreen(boolean foldScreen) {
        mIsFoldScreen = foldScreen;
    }

    public void setForceUpdateListener(HotWordPresenter.WebShortcutListener listener) {
        mForceUpdateListener = listener;
    }

    public void setIsNightMode(boolean nightMode) {
        mIsNightMode = nightMode;
    }

    public void setLeftConfigItem(ConfigItem leftConfigItem) {
        mLeftConfigItem = leftConfigItem;
    }

    public void setRightConfigItem(ConfigItem rightConfigItem) {
        mRightConfigItem = rightConfigItem;
    }

    public void setSimpleMode(boolean simpleMode) {
        mIsSimpleMode = simpleMode;
    }

    public void setSystemTheme(boolean systemTheme) {
        mIsSystemTheme = systemTheme;
    }

    /**
     * Both values are passed straight to ThemeColorUtils.getThemeColor in every recolor step; they
     * take effect at the next background or icon update.
     */
    public void setThemeColor(int forceColor, int backgroundColor) {
        mForceColor = forceColor;
        mBackColor = backgroundColor;
    }

    public void setThemeColorBlack(int themeColorBlack) {
        mThemeColorBlack = themeColorBlack;
    }

    public void setThemeColorWhite(int themeColorWhite) {
        mThemeColorWhite = themeColorWhite;
    }

    public void setWeatherCode(int weatherCode) {
        mWeatherCode = weatherCode;
    }

    public void setWidgetStyle(String widgetStyle) {
        mWidgetStyle = widgetStyle;
    }

    @Override
    public HotWordInfo getShowHotWord() {
        return null;
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    public ConfigItem getLeftConfigItem() {
        return mLeftConfigItem;
    }

    public ConfigItem getRightConfigItem() {
        return mRightConfigItem;
    }

    /**
     * Chooses the frame in priority order: white and translucent styles always get a white stroke;
     * otherwise a non-system theme uses theme bitmaps; otherwise non-simple mode uses
     * black_style_color when isDarkColor is true and white when false; only simple mode uses the
     * given themeColor.
     */
    public void updateBackground(int themeColor) {
        if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle) || TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")) {
            setBgDrawable(Color.WHITE);
        } else if (!mIsSystemTheme) {
            setBgThemeDrawable();
        } else if (!mIsSimpleMode) {
            boolean isLightColor = ColorStyleUtils.isDarkColor(mColorType);
            if (isLightColor) {
                setBgDrawable(getContext().getColor(R.color.black_style_color));
            } else {
                setBgDrawable(Color.WHITE);
            }
        } else {
            setBgDrawable(themeColor);
        }
    }

    /**
     * Only stores the value; callers must run updateBackground or updateEngineIconWithTheme
     * afterward for it to show.
     */
    public void updateColorType(String colorType) {
        mColorType = colorType;
    }

    /**
     * With a non-system theme or an enabled ConfigManager theme the engine icon becomes an
     * untinted engine-specific image chosen by label and color type; otherwise the current image
     * is tinted, except under the white-background style where the tint is only cleared. The
     * function icons are always refreshed at the end.
     */
    public void updateEngineIconWithTheme() {
        LogUtils.d(TAG, " Recolor style colorStyle: " + mColorType + " " + mIsSimpleMode);
        if (!mIsSystemTheme || ConfigManager.getInstance().isThemeEnabled()) {
            boolean isLightColor = ColorStyleUtils.isDarkColor(mColorType);

            //搜索图标
            if (mSearchIcon != null) {
                mSearchIcon.setImageTintList(null);
                int iconRes;
                iconRes = EngineIconUtils.getEngineIcon(getContext(), mEngineLabel, mColorType);
                mSearchIcon.setImageResource(iconRes);
            }

            //搜索文字
            int fontId = isLightColor
                    ? R.color.global_theme_font_black_os2 : R.color.global_theme_font_white_os2;
            int fontColor = getResources().getColor(fontId, null);
        } else {
            if (mSearchIcon != null) {
                mSearchIcon.setImageTintList(null);
            }
            if (!TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                int color = ThemeColorUtils.getThemeColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                // Translucent style overrides the computed theme color, so the engine icon is
                // always tinted white there.
                if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    color = Color.WHITE;
                }
                onUpdateEngineIconColor(color);
            }
        }
        updateFunIcon();
    }

    /**
     * Recolors the voice and scan slots from the two config items, then the remind icon; with a
     * system theme it uses tints via updateIcon, otherwise fixed black or white theme assets
     * chosen by isDarkColor.
     */
    public void updateFunIcon() {
        LogUtils.d(TAG, " Recolor style colorStyle updateFunIcon: " + mColorType + " " + mIsSystemTheme);
        ConfigItem leftConfigItem = mLeftConfigItem;
        ConfigItem rightConfigItem = mRightConfigItem;

        int iconColorId;
        if (mIsSystemTheme) {
            // The theme color is replaced by fixed black for the white-background style and fixed
            // white for the translucent style before the icons are tinted.
            iconColorId = ThemeColorUtils.getThemeColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);

            boolean isLightColor = ColorStyleUtils.isDarkColor(mColorType);

            LogUtils.d(TAG, " Recolor style colorStyle updateFunIcon: " + mColorType + " " + mIsSystemTheme + " " + leftConfigItem);

            if (mVoiceIcon != null) {
                mVoiceIcon.setImageTintList(null);
            }
            if (mScanIcon != null) {
                mScanIcon.setImageTintList(null);
            }

            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                iconColorId = mContext.getColor(R.color.global_theme_function_color_black);
            } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                iconColorId = mContext.getColor(R.color.global_theme_function_color_white);
            }
            updateIcon(mVoiceIcon, leftConfigItem, iconColorId, isLightColor);
            updateIcon(mScanIcon, rightConfigItem, iconColorId, isLightColor);
        } else {
            boolean isLightColor = ColorStyleUtils.isDarkColor(mColorType);
            int leftResId = isLightColor ? R.drawable.global_theme_voice_black_os2 : R.drawable.global_theme_voice_white_os2;
            int rightResId = isLightColor ? R.drawable.global_theme_scan_black_os2 : R.drawable.global_theme_scan_white_os2;
            // An item with id 10 on the left and a primary item on the right swaps the assets: the
            // voice slot gets the scan image and the scan slot the voice image.
            if (leftConfigItem != null && leftConfigItem.getId() == 10 && rightConfigItem != null && rightConfigItem.isPrimaryItem()) {
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageResource(rightResId);
                }
                if (mScanIcon != null) {
                    mScanIcon.setImageTintList(null);
                    mScanIcon.setImageResource(leftResId);
                }
            } else if (leftConfigItem != null && (leftConfigItem.isPrimaryItem()) && rightConfigItem != null && rightConfigItem.getId() == 10) {
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageResource(leftResId);
                }
                if (mScanIcon != null) {
                    mScanIcon.setImageTintList(null);
                    mScanIcon.setImageResource(rightResId);
                }
            } else if (leftConfigItem != null && (leftConfigItem.isPrimaryItem() || leftConfigItem.getId() == 10) && rightConfigItem == null) {
                int res = leftResId;
                if (!leftConfigItem.isPrimaryItem()) {
                    res = rightResId;
                }
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageResource(res);
                }
            } else {
                // Any other combination, including both items null, falls back to tinting both
                // slots with the stored black or white function color, again overridden by the
                // white and translucent styles.
                iconColorId = ColorStyleUtils.isDarkColor(mColorType) ? mThemeColorBlack : mThemeColorWhite;
                LogUtils.d(TAG, "getThemeColor searchbox:" + iconColorId);
                if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                    iconColorId = mContext.getColor(R.color.global_theme_function_color_black);
                } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    iconColorId = mContext.getColor(R.color.global_theme_function_color_white);
                }

                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageTintList(ColorStateList.valueOf(iconColorId));
                }
                if (mScanIcon != null) {
                    mScanIcon.setImageTintList(null);
                    mScanIcon.setImageTintList(ColorStateList.valueOf(iconColorId));
                }
            }
        }

        // The remind icon is touched only when either item reports a remind; an alert type other
        // than -1 on either item clears its tint so the image keeps its own colors.
        if (mRemindIcon != null && ((leftConfigItem != null && leftConfigItem.hasRemind())
                || (rightConfigItem != null && rightConfigItem.hasRemind()))) {

            if ((leftConfigItem != null && leftConfigItem.getAlertType() != -1)
                    || (rightConfigItem != null && rightConfigItem.getAlertType() != -1)
            ) {
                LogUtils.d(TAG, "leftItem weather alert update ");
                try {
                    LogUtils.d(TAG, "leftItem setImageTintList null ");
                    mRemindIcon.setImageTintList(null);
                } catch (Exception e) {
                    LogUtils.w(TAG, "updateIcon error");
                }
            } else {
                LogUtils.d(TAG, "normal remind update ");
                // Plain reminds are passed through updateIcon with the left item, white and false;
                // when the left item is null updateIcon returns without changing the icon.
                updateIcon(mRemindIcon, leftConfigItem, Color.WHITE, false);
            }
        }
    }

    /**
     * Theme-bitmap background used when the system theme is off; it shows mIvWidgetBg and sets its
     * corner radius, which setBgDrawable hides again.
     */
    private void setBgThemeDrawable() {
        LogUtils.d(TAG, "setBgThemeDrawable " + mDesktopLayout + " ");
        if (mIvStroke != null) {
            boolean isLightColor = ColorStyleUtils.isDarkColor(mColorType);
            boolean roundShape = mDesktopStyle == 1;
            int bgId;
            // Radius is 42 for style 1 and 60 otherwise; layout 5 picks the 47 bitmaps and every
            // other layout the 59 ones, e.g. layout 4, style 2, isDarkColor true gives
            // global_theme_bg_round_black_59 with radius 60.
            float radius = 42f;
            if (mDesktopLayout == 5) {
                if (roundShape) {
                    bgId = isLightColor ? R.drawable.global_theme_bg_black_47 : R.drawable.global_theme_bg_white_47;
                } else {
                    bgId = isLightColor ? R.drawable.global_theme_bg_round_black_47 : R.drawable.global_theme_bg_round_white_47;
                    radius = 60f;
                }
            } else {
                if (roundShape) {
                    bgId = isLightColor ? R.drawable.global_theme_bg_black_59 : R.drawable.global_theme_bg_white_59;
                } else {
                    bgId = isLightColor ? R.drawable.global_theme_bg_round_black_59 : R.drawable.global_theme_bg_round_white_59;
                    radius = 60f;
                }
            }

            mIvStroke.setBackgroundResource(bgId);

            if (mIvWidgetBg != null) {
                mIvWidgetBg.setVisibility(View.VISIBLE);
                LogUtils.d(TAG, "os2 setBackgroundView radius = " + radius);
                mIvWidgetBg.setRadius(radius);
            }
        }

        if (null != mRemindFunction) {
            mRemindFunction.setBackgroundResource(mDesktopStyle == 1 ? R.drawable.shape_right_high_light_bg_os2 : R.drawable.shape_right_high_light_round_bg_os2);
        }

        if (null != mRemindIconBg && null != mRemindIconBg.getDrawable()) {
            GradientDrawable gradientDrawable = (GradientDrawable) mRemindIconBg.getDrawable();
            gradientDrawable.setCornerRadius(mDesktopStyle == 1 ? 20 : 24);
            mRemindIconBg.setImageDrawable(gradientDrawable);
        }
    }

    /**
     * Same container check as hideWebShortcut, so show and hide are both no-ops unless the
     * hot-word container is an OriginOsHotWordFrameLayout.
     */
    private void showWebShortcut() {
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        LogUtils.d(TAG, "showWebShortcut");
        if (mForceUpdateListener != null) {
            mForceUpdateListener.show();
        }
    }

    /**
     * Config items whose type IntentUtils accepts get the weather image in most styles (white
     * background by day, translucent, and non-simple modes) and a flat tint only in simple mode or
     * white background at night; all other types are always tinted with the given color.
     */
    private void updateIcon(ImageView icon, ConfigItem configItem, int iconFillColorId, boolean isLightColor) {
        if (icon == null || configItem == null) {
            return;
        }
        try {
            boolean validItemType = IntentUtils.isValidItemType(configItem.getType());
            if (validItemType) {
                if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                    if (mIsNightMode) {
                        icon.setImageTintList(ColorStateList.valueOf(iconFillColorId));
                    } else {
                        updateRightIcon(icon, true);
                    }
                } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    updateRightIcon(icon, false);
                } else if (mIsSimpleMode) {
                    icon.setImageTintList(ColorStateList.valueOf(iconFillColorId));
                } else {
                    updateRightIcon(icon, isLightColor);
                }
            } else {
                icon.setImageTintList(ColorStateList.valueOf(iconFillColorId));
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "updateIcon error");
        }
    }

    /**
     * Replaces any tint with a weather drawable whose name IntentUtils derives from mWeatherCode
     * and the dark flag.
     */
    private void updateRightIcon(ImageView icon, boolean isLightColor) {
        if (icon == null) {
            return;
        }
        icon.setImageTintList(null);
        LogUtils.d(TAG, "updateIcon mWeatherCode is " + mWeatherCode);
        String weatherIconName = IntentUtils.getWeatherIconName(mWeatherCode, isLightColor);
        int weatherIconResId = getContext().getResources().getIdentifier(weatherIconName, "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so an unknown weather code falls
        // back to the first black or white weather image.
        if (weatherIconResId <= 0) {
            weatherIconResId = isLightColor ? R.drawable.ic_weather_black_01 : R.drawable.ic_weather_01;
        }
        icon.setImageResource(weatherIconResId);
    }

    /**
     * Shrinks text and icons by the given rate: text size is the resource dimension divided by
     * rate, e.g. 40 px at rate 1.25 becomes 32 px.
     */
    public void updateIconScale(float rate, boolean darkMode) {
        float textSize = mContext.getResources().getDimensionPixelSize(R.dimen.browser_white_bg_hotwords_text_size) / rate;
        if (mTextView != null) {
            // In dark mode the size goes through TextSizeUtils; otherwise it is set directly in
            // pixels.
            if (darkMode) {
                TextSizeUtils.applyTextSize(mContext, mTextView, textSize);
            } else {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        if (mShortcutText != null) {
            if (darkMode) {
                TextSizeUtils.applyTextSize(mContext, mShortcutText, textSize);
            } else {
                mShortcutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        // Icon scale also divides by rate and takes a further 10 percent off, e.g. rate 1.25 gives
        // 0.8 × 0.9 = 0.72, and rate 1.0 gives 0.9; a rate of zero would produce infinite values.
        float newRate = (1.0f / rate) * 0.9f;
        if (mGifImageFirstView != null) {
            mGifImageFirstView.setScaleX(newRate);
            mGifImageFirstView.setScaleY(newRate);
        }

        if (mGifImageSecondView != null) {
            mGifImageSecondView.setScaleX(newRate);
            mGifImageSecondView.setScaleY(newRate);
        }

        if (mSearchIcon != null) {
            mSearchIcon.setScaleX(newRate);
            mSearchIcon.setScaleY(newRate);
        }

        if (mScanIcon != null) {
            mScanIcon.setScaleX(newRate);
            mScanIcon.setScaleY(newRate);
        }

        if (mVoiceIcon != null) {
            mVoiceIcon.setScaleX(newRate);
            mVoiceIcon.setScaleY(newRate);
        }

        if (mShortcutIcon != null) {
            mShortcutIcon.setScaleY(newRate);
            mShortcutIcon.setScaleX(newRate);
        }

        LogUtils.d(TAG, "updateIconScale: " + rate + ", text size: " + textSize);
    }

    /**
     * Layout and style must be stored before updateBackground, because both background builders
     * read mDesktopLayout and mDesktopStyle; e.g. layout 4, style 1 on the system-theme path gives
     * shape_rectangle_bg_59.
     */
    public void updateSearchBoxBg(int layout, int style) {
        mDesktopLayout = layout;
        mDesktopStyle = style;
        int color = ThemeColorUtils.getThemeColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
        updateBackground(color);
    }

    @Override
    public void updateWidgetId(int appWidgetId) {

    }
}
