/*
 * Custom FrameLayout for the launcher search box widget, holding the engine icon, left and right
 * function icons in plain, AskAi and wider variants, speed-up GIF views, a remind badge and a web
 * shortcut area. Callers push state through setters (widget style, theme flags, config items,
 * desktop layout and style, colour type) and then call updateBackground, updateEngineIconWithTheme
 * or updateFunIcon, which read those fields, so setters must run first. onFinishInflate binds the
 * child views, and later methods mostly null-check them. Attaching registers with
 * GlobalCarouselPresenter and recolours once ColorSuitManager is not busy; detaching unregisters
 * and cancels any pending shortcut hide.
 */
package com.vivo.puresearch.launcher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DefaultEngineIconUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.launcher.Utils.ViewUtils;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselConfig;
import com.vivo.puresearch.launcher.hotword.carousel.CarouselListener;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import com.vivo.puresearch.launcher.presenter.HotwordOneLinePresenter;
import com.vivo.puresearch.launcher.ui.OriginOsOneHotWordFrameLayout;
import com.vivo.puresearch.launcher.ui.RemoteGifView;

import widget.OriginOsWidgetStyle;

import app.font.ColorSuitManager;
import app.font.FontScaleUtils;
import app.font.FontWeightUtils;
import app.font.HotWordUtils;
import app.font.LauncherWordThread;
import app.font.RecolorManager;
import app.font.WallpaperStyleUtils;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * RemoteViews.RemoteView lets RemoteViews layouts inflate this class. Of the CarouselListener
 * methods overridden here, onCheckInactive, onHotWordChange and onSpeedUpCleanWordClick do
 * nothing; the speed-up and web shortcut callbacks do the work.
 */
@RemoteViews.RemoteView
public class SearchBoxFrameLayout extends FrameLayout implements CarouselListener {
    private static final String TAG = "SearchBoxFrameLayout";
    /**
     * When true, setImageThemeStyle passes a null tint list instead of the theme colour, just as
     * under the system theme.
     */
    private boolean mIsDefaultJoviAndScan;
    /**
     * Theme tint colours for black-shadow and other colour types. They are loaded in
     * onFinishInflate and can be set, but onSpeedUpClick and updateFunIcon reload them from
     * resources, replacing any value from the setters.
     */
    private int mThemeColorBlack;
    private int mThemeColorWhite;
    /**
     * Filter colour for the speed-up GIF when the one-line hot word layout uses a black-shadow
     * colour type or the widget has the white background style.
     */
    private int mColorBlack;
    private TextView mTextView;
    private TextView mShadowTextView;
    /**
     * Colour type fed to RecolorManager.isBlackShadowStyle and HotWordUtils.getTextColor.
     * onAttachedToWindow resets it from the wallpaper and onOS2ColorChange from the incoming
     * extras.
     */
    private String mColorType = "white_have_shadow";
    private boolean mIsSimpleMode = false;
    /**
     * Forced and background colours passed unchanged to HotWordUtils.getTextColor; both stay -1
     * until setThemeColor runs.
     */
    private int mForceColor = -1;
    private int mBackColor = -1;
    /**
     * Desktop style code: in setBgDrawable, 1 picks rectangle shapes, 4 square ones and any other
     * value round ones.
     */
    private int mDesktopStyle = 1;
    /**
     * Desktop layout code: in setBgDrawable, 4, or 2 on a supported fold screen, selects the wider
     * _59 shapes, and every other value the _47 ones. setBgThemeDrawable uses _47 only for 5.
     */
    private int mDesktopLayout = 5;
    private LinearLayout mBoxContainer;
    private ImageView mIvStroke;
    /**
     * Image background shown only by setBgThemeDrawable for third-party themes and hidden again by
     * setBgDrawable.
     */
    private OsWidgetBackgroundView mIvWidgetBg;
    /**
     * Fill laid under the stroke, made visible only for the translucent widget style.
     */
    private ImageView mIvTranslucentBg;
    /**
     * Speed-up animation, rebuilt on each onSpeedUpClick; its listener resets the GIF views when
     * it ends.
     */
    private GifDrawable mGifDrawable;
    private RemoteGifView mGifImageFirstView;
    private RemoteGifView mGifImageSecondView;
    private ImageView mVoiceIcon;
    private View mVoiceLayout;
    private ImageView mScanIcon;
    private View mScanLayout;
    private ImageView mSearchIcon;
    private ImageView mSearchIconNewStyle;
    private View mEngineIconLayout;
    private View mAskAiAnim;
    private ImageView mVoiceAskAiIcon;
    private ImageView mScanAskAiIcon;
    private View mVoiceAskAiLayout;
    private View mScanAskAiLayout;
    private ImageView mVoiceWiderIcon;
    private ImageView mScanWiderIcon;
    private View mVoiceWiderRemindSmallIcon;
    private View mVoiceWiderBigIconBg;
    private View mScanWiderRemindSmallIcon;
    private View mScanWiderIconBg;

    // 角标
    private RelativeLayout mRemindFunction;
    private ImageView mRemindIcon;
    private ImageView mRemindIconBg;
    /**
     * Hot word container. Web shortcut show and hide act only when it is an
     * OriginOsHotWordFrameLayout, and onSpeedUpClick reads its colour type when it is an
     * OriginOsOneHotWordFrameLayout.
     */
    private View mHotWordLayout;
    // 说明是否为系统主题
    private boolean mIsSystemTheme = true;
    /**
     * Set by init and replaced by the context passed to onWidgetWebShortcutHide; many colour and
     * drawable lookups use it, while others call getContext().
     */
    private Context mContext;
    private String mEngineLabel = "";
    /**
     * Config items for the left and right functions. updateFunIcon and updateIcon read dpLink,
     * dpLinkType and isJovi from them; null means that side has no item.
     */
    private FunctionConfigItem mLeftConfigItem;
    private FunctionConfigItem mRightConfigItem;
    /**
     * Main-thread handler for mHideShortcutRunnable. Both shortcut callbacks cancel the runnable
     * before posting it, so at most one hide is queued.
     */
    private Handler mHideShortcutHandler = new Handler(Looper.getMainLooper());

    private View mWebShortcutLayout;
    private ImageView mShortcutIcon;
    private TextView mShortcutText;
    private TextView mClearText;

    /**
     * Last length values seen by the show and hide callbacks, -1 before the first. A repeat of the
     * same value clears mIsSendBroadcast.
     */
    private long mLastShowTime = -1;
    private long mLastHideTime = -1;
    private HotwordOneLinePresenter.LayoutCallback mCallback;
    /**
     * Receives onActive and onInactive when the web shortcut shows and hides; while it is null
     * those calls do nothing.
     */
    private BaseViewPresenter.ActiveCallback mForceUpdateListener;
    private BaseViewPresenter.PositionFilter mBaseViewCallBack;
    /**
     * Returned by isSendBroadcast. It starts true and is set to false when a show or hide callback
     * repeats the previous length.
     */
    private boolean mIsSendBroadcast = true;
    /**
     * Read from ScreenUtils on inflate and again at the start of each setBgDrawable, so a value
     * from setFoldScreen lasts only until the next background update.
     */
    private boolean mIsFoldScreen = false;
    /**
     * Black and white art for the wider icons. It reaches ViewUtils only through
     * getWiderBitmapSelect.
     */
    private Bitmap mLeftWiderBlackBitmap;
    private Bitmap mLeftWiderWhiteBitmap;
    private Bitmap mRightWiderBlackBitmap;
    private Bitmap mRightWiderWhiteBitmap;
    /**
     * Weather code used by updateRightIcon to build the weather icon name; 1 until setWeatherCode
     * runs.
     */
    private int mWeatherCode = 1;

    /**
     * Style key compared with app_widget_white_background_style and app_widget_translucent_style
     * throughout. Any other value takes the regular system or theme paths.
     */
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";
    /**
     * Null until setOriginOsWidgetStyle runs. OLD_ORIGIN_VERSION_ONE_STYLE makes updateBackground,
     * updateFunIcon and updateCurrentClickFunIcon return early.
     */
    private OriginOsWidgetStyle mOriginOsWidgetStyle;
    /**
     * Night flag read by the white-background paths and passed to the ViewUtils radius helpers.
     */
    private boolean mIsNightMode = false;

    /**
     * Each constructor only stores the context through init; child views are looked up later in
     * onFinishInflate.
     */
    public SearchBoxFrameLayout(Context context) {
        super(context);
        init(context);

    }

    /**
     * Maps layout and style to a stroke shape. Layout 4, or layout 2 with isFoldScreen, takes the
     * _59 size and everything else _47. Style 1 picks rectangle, 4 square and anything else round.
     * Example: layout 2, style 4 on a fold screen gives shape_square_bg_59; the same on another
     * screen gives shape_square_bg_47.
     */
    private int getBgDrawableResource(int layout, int style, boolean isFoldScreen) {
        boolean widerShape = layout == 4
                || (layout == 2 && isFoldScreen);
        if (style == 1) {
            return widerShape ? R.drawable.shape_rectangle_bg_59 : R.drawable.shape_rectangle_bg_47;
        } else if (style == 4) {
            return widerShape ? R.drawable.shape_square_bg_59 : R.drawable.shape_square_bg_47;
        } else {
            return widerShape ? R.drawable.shape_round_bg_59 : R.drawable.shape_round_bg_47;
        }
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Builds the system-style background: a stroke of the given colour on the shape from
     * getBgDrawableResource, an optional translucent fill with the same corners, the badge
     * background and radius, the white-widget container background and the AskAi radii. It is
     * called from updateBackground with white, black_style_color or a text colour.
     */
    private void setBgDrawable(int color) {
        // Re-read on every call, so the shape follows the current screen rather than a value from
        // setFoldScreen.
        mIsFoldScreen = ScreenUtils.isSupportedScreen(getContext());
        PureSearchLog.logDebug(TAG, "round shape layout " + mDesktopLayout + " " + mIsFoldScreen);

        if (mIvStroke != null) {
            int bgResId = getBgDrawableResource(mDesktopLayout, mDesktopStyle, mIsFoldScreen);
            Drawable frameDrawable = getContext().getDrawable(bgResId);
            // Only a GradientDrawable can take the stroke. Any other drawable type is set as it
            // is, with no stroke, and the translucent layer is left untouched.
            if (frameDrawable instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) frameDrawable;
                PureSearchLog.logDebug(TAG, "round shape: " + gd.getCornerRadius());
                // Stroke width is 2.67 dp converted to pixels. The colour is whatever
                // updateBackground passed, for example Color.WHITE for the white and translucent
                // styles.
                gd.setStroke(BrowserUtils.dpToPx(getContext(), 2.67f), color);
                if (mIvTranslucentBg != null) {
                    if (TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")) {
                        GradientDrawable translucentDrawable = new GradientDrawable();
                        // Copies the frame's corner radius so the translucent fill lines up with
                        // the stroke.
                        translucentDrawable.setCornerRadius(gd.getCornerRadius());
                        translucentDrawable.setColor(getContext().getColor(R.color.os2_translucent_bg_color));
                        mIvTranslucentBg.setBackground(translucentDrawable);
                        mIvTranslucentBg.setVisibility(VISIBLE);
                    } else {
                        mIvTranslucentBg.setVisibility(GONE);
                    }
                }
                mIvStroke.setBackground(gd);
            } else {
                mIvStroke.setBackground(frameDrawable);
            }

            // The image background belongs to the theme path in setBgThemeDrawable, so this system
            // path hides it.
            if (mIvWidgetBg != null) {
                mIvWidgetBg.setVisibility(GONE);
            }
        }

        if (mRemindFunction != null) {
            // Badge background follows the same style code: 1 rectangle, 4 square, anything else
            // round.
            mRemindFunction.setBackgroundResource(mDesktopStyle == 1 ? R.drawable.shape_right_high_light_bg_os2 : mDesktopStyle == 4 ? R.drawable.shape_right_high_light_square_bg_os2 : R.drawable.shape_right_high_light_round_bg_os2);
        }
        if (mRemindIconBg != null && mRemindIconBg.getDrawable() != null) {
            Drawable drawable = mRemindIconBg.getDrawable();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                // These are raw pixel radii, because GradientDrawable.setCornerRadius takes
                // pixels: 20 for style 1, 16 for style 4 and 24 otherwise. The drawable already
                // held by the view is changed and set back.
                int radius = mDesktopStyle == 1 ? 20 : (mDesktopStyle == 4 ? 16 : 24);
                gradientDrawable.setCornerRadius(radius);
                mRemindIconBg.setImageDrawable(gradientDrawable);
            }
        }
        // The container background changes only for the white background style in the
        // ONE_LN_FOUR_COL layout under the system theme. Here style 4 is square, style 0 round,
        // and every other value the plain drawable.
        if (mBoxContainer != null && TextUtils.equals(mWidgetStyle, "app_widget_white_background_style") && mOriginOsWidgetStyle == OriginOsWidgetStyle.ONE_LN_FOUR_COL && mIsSystemTheme) {
            if (mDesktopStyle == 4) {
                mBoxContainer.setBackground(mContext.getDrawable(R.drawable.pendant_white_widget_os2_bg_square));
            } else if (mDesktopStyle == 0) {
                mBoxContainer.setBackground(mContext.getDrawable(R.drawable.pendant_white_widget_os2_bg_round));
            } else {
                mBoxContainer.setBackground(mContext.getDrawable(R.drawable.pendant_white_widget_os2_bg));
            }
        }

        // The AskAi animation and wider-icon containers get radii for the system theme;
        // setBgThemeDrawable does the same through the ThirdTheme helpers.
        if (mIsSystemTheme) {
            boolean isWhiteWidget = TextUtils.equals(mWidgetStyle, "app_widget_white_background_style");
            ViewUtils.setAskAiRadiusBySystemTheme(mAskAiAnim, mDesktopStyle, isWhiteWidget, mIsNightMode, mColorType);
            ViewUtils.setAskAiRadiusSystemThemeFixed(mVoiceWiderBigIconBg, mDesktopStyle, isWhiteWidget, mIsNightMode, mColorType);
            ViewUtils.setAskAiRadiusSystemThemeFixed(mScanWiderIconBg, mDesktopStyle, isWhiteWidget, mIsNightMode, mColorType);
        }
    }

    /**
     * Background for a non-system theme: a black or white themed frame chosen by colour type, the
     * image background shown with a matching corner radius, and adjusted badge and AskAi radii.
     * Only style 1 counts as the default shape, so every other style, including 4, gets the round
     * variants.
     */
    private void setBgThemeDrawable() {
        PureSearchLog.logDebug(TAG, "setBgThemeDrawable " + mDesktopLayout + " ");
        boolean isDefaultStyle = mDesktopStyle == 1;
        if (mIvStroke != null) {
            boolean isBlackColor = RecolorManager.isBlackShadowStyle(mColorType);
            int bgResId;
            // Corner radius for the image background: 42 for style 1, otherwise 60. Example:
            // layout 4, style 0 with a black-shadow colour type gives
            // global_theme_bg_round_black_59 and radius 60. Layout 5, style 1 with another type
            // gives global_theme_bg_white_47 and radius 42.
            float radius = 60;
            // Only layout 5 uses the _47 set here. All other layouts, including 2 on a non-fold
            // screen, use _59.
            if (mDesktopLayout == 5) {
                if (isDefaultStyle) {
                    bgResId = isBlackColor ? R.drawable.global_theme_bg_black_47 : R.drawable.global_theme_bg_white_47;
                    radius = 42;
                } else {
                    bgResId = isBlackColor ? R.drawable.global_theme_bg_round_black_47 : R.drawable.global_theme_bg_round_white_47;
                }
            } else {
                if (isDefaultStyle) {
                    bgResId = isBlackColor ? R.drawable.global_theme_bg_black_59 : R.drawable.global_theme_bg_white_59;
                    radius = 42;
                } else {
                    bgResId = isBlackColor ? R.drawable.global_theme_bg_round_black_59 : R.drawable.global_theme_bg_round_white_59;
                }
            }
            Drawable frameDrawable = mContext.getDrawable(bgResId);
            mIvStroke.setBackground(frameDrawable);
            if (mIvWidgetBg != null) {
                mIvWidgetBg.setVisibility(VISIBLE);
                mIvWidgetBg.setImageResource(R.drawable.global_theme_widget_bg_img);
                PureSearchLog.logDebug(TAG, "os2 setBackgroundView radius = " + radius);
                mIvWidgetBg.setRadius(radius);
            }
        }

        if (mRemindFunction != null) {
            mRemindFunction.setBackgroundResource(isDefaultStyle ? R.drawable.shape_right_high_light_bg_os2 : R.drawable.shape_right_high_light_round_bg_os2);
        }
        if (mRemindIconBg != null && mRemindIconBg.getDrawable() != null) {
            Drawable drawable = mRemindIconBg.getDrawable();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                // Pixel radius 20 for style 1 and 24 otherwise; this path has no square case.
                int radius = isDefaultStyle ? 20 : 24;
                gradientDrawable.setCornerRadius(radius);
                mRemindIconBg.setImageDrawable(gradientDrawable);
            }
        }

        boolean isWhiteWidget = TextUtils.equals(mWidgetStyle, "app_widget_white_background_style");
        ViewUtils.setAskAiRadiusByThirdTheme(mAskAiAnim, isDefaultStyle, isWhiteWidget, mIsNightMode, mColorType);
        ViewUtils.setAskAiRadiusThirdThemeFixed(mVoiceWiderBigIconBg, isDefaultStyle, isWhiteWidget, mIsNightMode, mColorType);
        ViewUtils.setAskAiRadiusThirdThemeFixed(mScanWiderIconBg, isDefaultStyle, isWhiteWidget, mIsNightMode, mColorType);
    }

    /**
     * A null view or bitmap leaves the current image in place.
     */
    public static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView == null || bitmap == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "setImageBitmap");
        imageView.setImageBitmap(bitmap);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "setImageResource" + " resId:" + resId);
        imageView.setImageResource(resId);
    }

    /**
     * A null list clears the tint, the same as setNullSearchImageTintList.
     */
    public static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
        if (imageView == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "setColorSearchImageTintList color:" + colorStateList);
        imageView.setImageTintList(colorStateList);
    }

    /**
     * Starts a two-step load and returns at once. UriDrawableLoader is posted to
     * LauncherWordThread, decodes the file and posts an ImageApplyTask to the main thread, which
     * sets the image or falls back to ic_def_engineRes. Because it finishes later, it can replace
     * an image set on the same view in the meantime.
     */
    public static void setImageWithUrl(final Context context, final ImageView view, Uri uri, int ic_def_engineRes, String colorType, FlashLightStatusProvider provider) {
        LauncherWordThread.getInstance().post(new UriDrawableLoader(uri, ic_def_engineRes, view, context, colorType, provider));
    }

    public static void setNullSearchImageTintList(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "setNullSearchImageTintList");
        imageView.setImageTintList(null);
    }

    public FunctionConfigItem getLeftConfigItem() {
        return mLeftConfigItem;
    }

    public FunctionConfigItem getRightConfigItem() {
        return mRightConfigItem;
    }

    /**
     * This view never supplies a hot word to the carousel.
     */
    @Override
    public HotWordBean getShowHotWord() {
        return null;
    }

    /**
     * Builds a new snapshot of the config items, wider bitmaps, style and night flag on each call,
     * so applyIconTint always sees the latest setter values.
     */
    public ViewUtils.AskAiIconBitmaps getWiderBitmapSelect() {
        return new ViewUtils.AskAiIconBitmaps(mLeftConfigItem, mLeftWiderBlackBitmap, mLeftWiderWhiteBitmap, mRightConfigItem, mRightWiderBlackBitmap, mRightWiderWhiteBitmap, mWidgetStyle, mIsNightMode);
    }

    public boolean isSendBroadcast() {
        return mIsSendBroadcast;
    }

    @Override
    public void onCheckInactive() {
        //不需要逻辑
    }

    /**
     * Hiding is handed to mForceUpdateListener.onInactive. Nothing happens unless the hot word
     * container is an OriginOsHotWordFrameLayout.
     */
    private void hideWebShortcut() {
        PureSearchLog.logDebug(TAG, "hideWebShortcut");
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        if (mForceUpdateListener != null) {
            mForceUpdateListener.onInactive();
        }
    }

    /**
     * Counterpart of hideWebShortcut: the same container check, then onActive.
     */
    private void showWebShortcut() {
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        PureSearchLog.logDebug(TAG, "showWebShortcut");
        if (mForceUpdateListener != null) {
            mForceUpdateListener.onActive();
        }
    }

    /**
     * Chooses how one function icon is coloured. Weather-search items get art from
     * updateRightIcon: black art on the white style by day, white art on translucent, and
     * colour-type art otherwise. They get a plain tint instead at night on the white style or in
     * simple mode. Other items are tinted, except where mBaseViewCallBack accepts positionCode
     * outside simple mode: there only the translucent style tints and the rest clear the tint.
     * Errors are only logged.
     */
    private void updateIcon(ImageView iconView, FunctionConfigItem item, int color, boolean isBlack, int positionCode) {
        if (iconView == null || item == null) {
            return;
        }
        try {
            if (CommonUtils.isWeatherSearchUrl(item.getDpLink())) {
                if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                    if (mIsNightMode) {
                        ViewUtils.applyIconTint(iconView, item, ColorStateList.valueOf(color), mColorType, getWiderBitmapSelect());
                    } else {
                        updateRightIcon(iconView, true);
                    }
                    return;
                }
                if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    updateRightIcon(iconView, false);
                    return;
                }
                if (mIsSimpleMode) {
                    ViewUtils.applyIconTint(iconView, item, ColorStateList.valueOf(color), mColorType, getWiderBitmapSelect());
                } else {
                    updateRightIcon(iconView, isBlack);
                }
            } else {
                // positionCode is 1 for the left icons and 2 for the right ones, matching the
                // callers updateFunIcon and updateCurrentClickFunIcon.
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(positionCode) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                        ViewUtils.applyIconTint(iconView, item, ColorStateList.valueOf(color), mColorType, getWiderBitmapSelect());
                    } else {
                        iconView.setImageTintList(null);
                    }
                } else {
                    ViewUtils.applyIconTint(iconView, item, ColorStateList.valueOf(color), mColorType, getWiderBitmapSelect());
                }
            }
        } catch (Exception ex) {
            PureSearchLog.logError(TAG, "updateIcon error");
        }
    }

    /**
     * The tint is cleared first so the weather art keeps its own colours. The drawable is looked
     * up by name at run time; when no drawable has that name, getIdentifier returns 0 and the _01
     * art for the requested shade is used.
     */
    private void updateRightIcon(ImageView iconView, boolean isBlack) {
        if (iconView == null) {
            return;
        }
        iconView.setImageTintList(null);
        PureSearchLog.logDebug(TAG, "updateIcon mWeatherCode is " + mWeatherCode);
        String iconName = CommonUtils.getWeatherIconName(mWeatherCode, isBlack);
        int resId = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        if (resId <= 0) {
            resId = isBlack ? R.drawable.ic_weather_black_01 : R.drawable.ic_weather_01;
        }
        iconView.setImageResource(resId);
    }

    @Override
    public void onHotWordChange(HotWordBean hotWordBean, CarouselConfig config) {
        //不需要逻辑
    }

    /**
     * Recolours after a colour suggestion arrives. Once ColorSuitManager reports not busy, the
     * color_suggested extra becomes mColorType and the background and icons are rebuilt; it must
     * be stored first because both updates read it. A busy report or null extras changes nothing.
     * A missing key gives a null colour type, since Bundle.getString returns null then.
     */
    public void onOS2ColorChange(Bundle extras, boolean isShowCustomLeftMTIcon, boolean isDefaultIcon) {
        PureSearchLog.logDebug(TAG, "state color changed  " + mColorType);
        try {
            ColorSuitManager.checkColorSelf(mContext, new ColorSuitManager.ColorStateCallback() {
                @Override
                public void onColorState(boolean busy) {
                    if (busy) {
                        return;
                    }
                    if (extras != null) {
                        mColorType = extras.getString("color_suggested");
                        int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                        updateBackground(color);
                        updateEngineIconWithTheme(isShowCustomLeftMTIcon, isDefaultIcon);
                    }
                }
            });
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onWidgetStateChange", e);
        }
    }

    @Override
    public void onSpeedUpCleanWordClick() {
        //不需要逻辑
    }

    /**
     * Asked by ImageApplyTask just before it shows a decoded engine icon; while it returns true,
     * the decoded image is not applied.
     */
    public interface FlashLightStatusProvider {
        boolean isFlashLightOpen();
    }

    /**
     * Plays the speed-up GIF in place of one function icon. targetPos 1 shows the first GIF view
     * over mVoiceIcon, and any other value shows the second GIF view over mScanIcon. The icon is
     * only made invisible here; ViewUtils.resetSpeedUpViewByType restores the views from the
     * animation listener.
     */
    @Override
    public void onSpeedUpClick(final int targetPos) {
        int hotwordColor = 0;
        try {
            hotwordColor = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);

            // Each click decodes a new GIF from the raw resource and replaces the previous one in
            // mGifDrawable.
            mGifDrawable = new GifDrawable(getResources(), R.raw.white_speed_up);
            // Each setColorFilter call replaces the previous filter, so the last matching rule
            // below wins. Example: with the white background style under a third-party theme, the
            // GIF ends with white_ground_right_function_filter, not the theme colour.
            mGifDrawable.setColorFilter(new PorterDuffColorFilter(hotwordColor, PorterDuff.Mode.SRC_IN));
            // Limits playback to two loops, so the listener below gets a later completion to act
            // on.
            mGifDrawable.setLoopCount(2);
            // Operator precedence groups this as (the one-line frame with a black-shadow colour
            // type) or (the white background style).
            if (mHotWordLayout instanceof OriginOsOneHotWordFrameLayout && RecolorManager.isBlackShadowStyle(((OriginOsOneHotWordFrameLayout)mHotWordLayout).getColorType()) || TextUtils.equals(mWidgetStyle, "app_widget_white_background_style")) {
                mGifDrawable.setColorFilter(mColorBlack, PorterDuff.Mode.SRC_IN);
            }
            if (!mIsSystemTheme) {
                boolean isBlackColor = RecolorManager.isBlackShadowStyle(mColorType);
                mThemeColorBlack = getContext().getColor(R.color.global_theme_function_color_black);
                mThemeColorWhite = getContext().getColor(R.color.global_theme_function_color_white);
                mGifDrawable.setColorFilter(new PorterDuffColorFilter(isBlackColor ? mThemeColorBlack : mThemeColorWhite, PorterDuff.Mode.SRC_IN));
            }
            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                int filterColor = mContext.getColor(R.color.white_ground_right_function_filter);
                mGifDrawable.setColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN));
            }

            mGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int position) {
                    // The completion reported with index 0 is skipped; the reset and stop run on a
                    // later completion.
                    if (position == 0) {
                        return;
                    }
                    ViewUtils.resetSpeedUpViewByType(targetPos, mGifImageFirstView, mGifImageSecondView, mVoiceIcon, mScanIcon);
                    if (mGifDrawable != null) {
                        mGifDrawable.stop();
                    }
                }
            });
        } catch (Exception e) {
            // If decoding fails, mGifDrawable keeps its previous value and the code below still
            // shows and starts it. When it is null, the GIF view is made visible with no image
            // while the icon is hidden.
            PureSearchLog.logDebug(TAG, "onSpeedUpClick " + e);
        }

        if (targetPos == 1) {
            if (mGifImageFirstView != null) {
                mGifImageFirstView.setImageDrawable(mGifDrawable);
                mGifImageFirstView.setVisibility(View.VISIBLE);
            }
            if (mVoiceIcon != null) {
                mVoiceIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mGifImageSecondView != null) {
                mGifImageSecondView.setImageDrawable(mGifDrawable);
                mGifImageSecondView.setVisibility(View.VISIBLE);
            }
            if (mScanIcon != null) {
                mScanIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (mGifDrawable != null) {
            mGifDrawable.start();
        }
    }

    /**
     * Reads paddingLeft, paddingTop, paddingRight and paddingBottom, each 0 when absent. extras is
     * used without a null check, so callers must pass a Bundle.
     */
    public void onUpdateHotWordLayoutPadding(Bundle extras) {
        int left = extras.getInt("paddingLeft");
        int top = extras.getInt("paddingTop");
        int right = extras.getInt("paddingRight");
        int bottom = extras.getInt("paddingBottom");
        if (mHotWordLayout != null) {
            mHotWordLayout.setPadding(left, top, right, bottom);
        }
    }

    /**
     * A bitmap wins over resId. With neither (null bitmap, resId 0) the previous image stays, but
     * the content description is still replaced.
     */
    public void onUpdateRemindIcon(Bitmap bitmap, int resId, String desc) {
        if (mRemindIcon != null) {
            if (bitmap != null) {
                mRemindIcon.setImageBitmap(bitmap);
            } else if (resId != 0) {
                mRemindIcon.setImageResource(resId);
            }
            mRemindIcon.setContentDescription(desc);
        }
    }

    /**
     * Applies the bitmap-over-resId rule to the plain, AskAi and wider right-side icons alike, so
     * all variants carry the same image and description. Exceptions are reported through
     * CommonUtils.reportException.
     */
    public void onUpdateScanIcon(Bitmap bitmap, int resId, String desc) {
        PureSearchLog.logInfo(TAG, "onUpdateScanIcon " + bitmap + " " + resId + " " + desc);
        try {
            if (mScanIcon != null) {
                if (bitmap != null) {
                    mScanIcon.setImageBitmap(bitmap);
                } else if (resId != 0) {
                    mScanIcon.setImageResource(resId);
                }
                mScanIcon.setContentDescription(desc);
            }
            if (mScanAskAiIcon != null) {
                if (bitmap != null) {
                    mScanAskAiIcon.setImageBitmap(bitmap);
                } else if (resId != 0) {
                    mScanAskAiIcon.setImageResource(resId);
                }
                mScanAskAiIcon.setContentDescription(desc);
            }
            if (mScanWiderIcon != null) {
                if (bitmap != null) {
                    mScanWiderIcon.setImageBitmap(bitmap);
                } else if (resId != 0) {
                    mScanWiderIcon.setImageResource(resId);
                }
                mScanWiderIcon.setContentDescription(desc);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "onUpdateScanIcon", e);
        }
    }

    /**
     * Visibility is left to ViewUtils.updateAskAiVisibility with the right config item;
     * onUpdateVoiceLayoutVisibility passes true here with the left item.
     */
    public void onUpdateScanLayoutVisibility(int visibility) {
        ViewUtils.updateAskAiVisibility(mScanLayout, mScanAskAiLayout, visibility == View.VISIBLE, mRightConfigItem, false);
    }

    /**
     * Uses the same padding keys as onUpdateHotWordLayoutPadding, applied to this frame itself.
     */
    public void onUpdateSearchBoxFrameLayoutPadding(Bundle extras) {
        int left = extras.getInt("paddingLeft");
        int top = extras.getInt("paddingTop");
        int right = extras.getInt("paddingRight");
        int bottom = extras.getInt("paddingBottom");
        setPadding(left, top, right, bottom);
    }

    /**
     * Sets the engine icon on both search icon views. The new-style view takes the bitmap or a
     * resource; the classic view takes the bitmap, then an async load from iconUri, then a
     * resource. For a default engine the resource is swapped for the engine theme icon. Example:
     * null bitmap, resId R and isDefaultEngine true with a new-style view: the first block
     * replaces ic_def_engineRes, and that id, not R, is the fallback given to setImageWithUrl.
     */
    public void onUpdateSearchIcon(Bitmap bitmap, int resId, Uri iconUri, FlashLightStatusProvider provider, boolean isDefaultEngine) {
        int ic_def_engineRes = resId;
        PureSearchLog.logInfo(TAG, "onUpdateSearchIcon " + bitmap + " res:" + ic_def_engineRes + " uri:" + iconUri + "needGetUri:" + isDefaultEngine);
        // The old style clears any tint left on the classic icon before a new image is set.
        if (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            if (mSearchIcon != null) {
                setNullSearchImageTintList(mSearchIcon);
            }
        }
        if (mSearchIconNewStyle != null) {
            if (bitmap != null) {
                setImageBitmap(mSearchIconNewStyle, bitmap);
            } else if (ic_def_engineRes != 0) {
                if (isDefaultEngine) {
                    ic_def_engineRes = DefaultEngineIconUtils.getEngineGlobalThemeForOs2(getContext(), mEngineLabel, mColorType);
                }
                setImageResource(mSearchIconNewStyle, ic_def_engineRes);
            }
        }
        if (mSearchIcon != null) {
            if (bitmap != null) {
                setImageBitmap(mSearchIcon, bitmap);
            } else if (iconUri != null) {
                setImageWithUrl(mContext, mSearchIcon, iconUri, ic_def_engineRes, mColorType, provider);
            } else if (ic_def_engineRes != 0) {
                if (isDefaultEngine) {
                    ic_def_engineRes = DefaultEngineIconUtils.getEngineGlobalThemeForOs2(getContext(), mEngineLabel, mColorType);
                }
                setImageResource(mSearchIcon, ic_def_engineRes);
            }
        }
        // Runs after the images are set and gets both views for the final styling. An image from
        // iconUri can still arrive afterwards from the main-thread task.
        ViewUtils.updateSearchIconStyle(mContext, mSearchIcon, mSearchIconNewStyle, mIsSystemTheme, mOriginOsWidgetStyle);
        if (mEngineIconLayout != null) {
            mEngineIconLayout.setContentDescription(mContext.getString(R.string.talkback_search));
        }
    }

    public void onUpdateSearchStrokeLayoutHeight(Bundle extras) {
        //不需要逻辑
    }

    /**
     * Mirror of onUpdateScanIcon for the plain, AskAi and wider left-side icons, with the same
     * precedence and error reporting.
     */
    public void onUpdateVoiceIcon(Bitmap bitmap, int resId, String desc) {
        PureSearchLog.logInfo(TAG, "onUpdateVoiceIcon " + bitmap + " " + resId + " " + desc);
        try {
            if (mVoiceIcon != null) {
                if (bitmap != null) {
                    mVoiceIcon.setImageBitmap(bitmap);
                } else if (resId != 0) {
                    mVoiceIcon.setImageResource(resId);
                }
                mVoiceIcon.setContentDescription(desc);
            }
            if (mVoiceAskAiIcon != null) {
                if (bitmap != null) {
                    mVoiceAskAiIcon.setImageBitmap(bitmap);
                } else if (resId != 0) {
                    mVoiceAskAiIcon.setImageResource(resId);
                }
                mVoiceAskAiIcon.setContentDescription(desc);
            }
            if (mVoiceWiderIcon != null) {
                if (bitmap != null) {
                    mVoiceWiderIcon.setImageBitmap(bitmap);
                } else if (resId != 0) {
                    mVoiceWiderIcon.setImageResource(resId);
                }
                mVoiceWiderIcon.setContentDescription(desc);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "onUpdateVoiceIcon", e);
        }
    }

    /**
     * Applies the padding to both the plain and AskAi left layouts so the two variants stay
     * aligned.
     */
    public void onUpdateVoiceLayoutPadding(Bundle extras) {
        int left = extras.getInt("paddingLeft");
        int top = extras.getInt("paddingTop");
        int right = extras.getInt("paddingRight");
        int bottom = extras.getInt("paddingBottom");
        if (mVoiceLayout != null) {
            mVoiceLayout.setPadding(left, top, right, bottom);
        }
        if (mVoiceAskAiLayout != null) {
            mVoiceAskAiLayout.setPadding(left, top, right, bottom);
        }
    }

    public void onUpdateVoiceLayoutVisibility(int visibility) {
        ViewUtils.updateAskAiVisibility(mVoiceLayout, mVoiceAskAiLayout, visibility == View.VISIBLE, mLeftConfigItem, true);
    }

    /**
     * Registers as a carousel listener, which onDetachedFromWindow removes again, and recolours
     * once ColorSuitManager is not busy. Here the colour type comes from the wallpaper: a white
     * wallpaper gives black_no_shadow and any other gives white_have_shadow. The engine-icon flags
     * come from mCallback and are false while no callback is set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalCarouselPresenter.getInstance(getContext()).addListener(this);
        ColorSuitManager.checkColorSelf(mContext, new ColorSuitManager.ColorStateCallback() {
            @Override
            public void onColorState(boolean busy) {
                if (busy) {
                    return;
                }
                try {
                    mColorType = WallpaperStyleUtils.isWallpaperWhiteStyle(mContext) ? "black_no_shadow" : "white_have_shadow";
                    PureSearchLog.logDebug(TAG, "mColorType = " + mColorType);
                    int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                    updateBackground(color);
                    boolean isShowCustomLeftMTIcon = mCallback != null && mCallback.isSpecialIconShowing();
                    boolean isDefaultIcon = mCallback != null && mCallback.isLeftIconShowing();
                    updateEngineIconWithTheme(isShowCustomLeftMTIcon, isDefaultIcon);
                } catch (Exception e) {
                    // A failure here is only logged, and the view keeps its previous colours.
                    PureSearchLog.logError(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a queued hide so none runs after the view has left the window.
        mHideShortcutHandler.removeCallbacks(mHideShortcutRunnable);
        GlobalCarouselPresenter.getInstance(getContext()).removeListener(this);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView = findViewById(R.id.search_words);
        mShadowTextView = findViewById(R.id.search_words_shadow);
        mHotWordLayout = findViewById(R.id.search_words_container);
        mVoiceLayout = findViewById(R.id.search_voice_layout);
        mScanLayout = findViewById(R.id.search_scan_layout);
        mWebShortcutLayout = findViewById(R.id.web_shortcut_btn_layout);
        mEngineIconLayout = findViewById(R.id.search_icon_layout);
        mIvStroke = findViewById(R.id.iv_bg_view);
        mBoxContainer = findViewById(R.id.search_box_container);
        mIvWidgetBg = findViewById(R.id.iv_theme_widget_bg);
        mIvTranslucentBg = findViewById(R.id.iv_bg_translucent_view);
        mGifImageFirstView = findViewById(R.id.left_gif_view);
        mGifImageSecondView = findViewById(R.id.right_gif_view);
        mRemindFunction = findViewById(R.id.right_remind_function);
        mRemindIcon = findViewById(R.id.right_remind_function_icon);
        mRemindIconBg = findViewById(R.id.right_function_remind_bg);
        if (mVoiceLayout != null) {
            mVoiceIcon = findViewById(R.id.search_voice);
        }
        if (mScanLayout != null) {
            mScanIcon = findViewById(R.id.search_scan);
        }
        if (mEngineIconLayout != null) {
            mSearchIcon = findViewById(R.id.search_icon);
            mSearchIconNewStyle = findViewById(R.id.search_icon_new_style);
        }
        mShortcutIcon = findViewById(R.id.web_shortcut_icon);
        mShortcutText = findViewById(R.id.web_shortcut_tv);
        mClearText = findViewById(R.id.clear_space_tv);
        mIsFoldScreen = ScreenUtils.isSupportedScreen(getContext());
        mThemeColorBlack = ViewUtils.getColorSafely(mContext, R.color.global_theme_function_color_black, Color.GRAY);
        mThemeColorWhite = ViewUtils.getColorSafely(mContext, R.color.global_theme_function_color_white, Color.WHITE);
        mColorBlack = ViewUtils.getColorSafely(mContext, R.color.calendar_day_black_color, Color.GRAY);
        // On foldable devices running API 31 or later, the stroke view's height is set to 48 dp
        // converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && CommonUtils.isFoldableDevice()) {
            if (mIvStroke != null) {
                ViewGroup.LayoutParams bgParams = mIvStroke.getLayoutParams();
                bgParams.height = BrowserUtils.dpToPx(mContext, 48);
                mIvStroke.setLayoutParams(bgParams);
            }
        }
        // The AskAi and wider views are bound inside a try block; a failure is logged, and the
        // views not yet reached stay null.
        try {
            //ask_ai
            mScanAskAiLayout = findViewById(R.id.search_scan_ask_ai_layout);
            mScanAskAiIcon = findViewById(R.id.search_scan_ask_ai);
            mScanWiderIcon = findViewById(R.id.search_scan_wider);
            mVoiceAskAiLayout = findViewById(R.id.search_voice_ask_ai_layout);
            mVoiceAskAiIcon = findViewById(R.id.search_voice_ask_ai);
            mVoiceWiderIcon = findViewById(R.id.search_voice_wider);
            mAskAiAnim = findViewById(R.id.search_ask_ai_anim);
            mVoiceWiderRemindSmallIcon = findViewById(R.id.voice_wider_icon_small_icon);
            mVoiceWiderBigIconBg = findViewById(R.id.voice_wider_big_icon_container);
            mScanWiderRemindSmallIcon = findViewById(R.id.scan_wider_icon_small_icon);
            mScanWiderIconBg = findViewById(R.id.scan_wider_big_icon_container);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "ask_ai", e);
        }
    }

    /**
     * Schedules the hide 1500 ms later, replacing any queued hide; it is ignored unless the hot
     * word container is an OriginOsHotWordFrameLayout. The passed context replaces mContext. A
     * length equal to the previous hide's clears mIsSendBroadcast; for example, two hides in a row
     * with length 3000 set it to false on the second.
     */
    @Override
    public void onWidgetWebShortcutHide(Context context, long length) {
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        mContext = context;
        if (mLastHideTime == length) {
            mIsSendBroadcast = false;
        }
        mLastHideTime = length;
        if (mWebShortcutLayout != null) {
            mHideShortcutHandler.removeCallbacks(mHideShortcutRunnable);
            mHideShortcutHandler.postDelayed(mHideShortcutRunnable, 1500);
        }
    }

    /**
     * Shows the shortcut at once and schedules the hide after time milliseconds, cancelling any
     * queued hide, so a new show restarts the countdown. mLastShowTime is used the same way the
     * hide callback uses mLastHideTime.
     */
    @Override
    public void onWidgetWebShortcutShow(Context context, long time, long length) {
        if (!(mHotWordLayout instanceof OriginOsHotWordFrameLayout)) {
            return;
        }
        if (mLastShowTime == length) {
            mIsSendBroadcast = false;
        }
        mLastShowTime = length;
        if (mWebShortcutLayout != null) {
            showWebShortcut();
            mHideShortcutHandler.removeCallbacks(mHideShortcutRunnable);
            mHideShortcutHandler.postDelayed(mHideShortcutRunnable, time);
        }

    }

    /**
     * Runs only while the shortcut layout exists; hideWebShortcut then repeats the container
     * check.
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
     * Position filter: accept(1) covers the left icons and accept(2) the right ones. An accepted
     * position outside simple mode has its tint cleared in setWhiteGroundStyle and updateIcon.
     */
    public void setBaseViewCallBack(BaseViewPresenter.PositionFilter baseViewCallBack) {
        this.mBaseViewCallBack = baseViewCallBack;
    }

    /**
     * Read in onAttachedToWindow for the special and left engine icon flags.
     */
    public void setCallback(HotwordOneLinePresenter.LayoutCallback callback) {
        this.mCallback = callback;
    }

    public void setDefaultJoviAndScan(boolean isDefaultJoviAndScan) {
        mIsDefaultJoviAndScan = isDefaultJoviAndScan;
    }

    public void setEngineLabel(String label) {
        mEngineLabel = label;
    }

    /**
     * Overwritten at the start of the next setBgDrawable.
     */
    public void setFoldScreen(boolean foldScreen) {
        mIsFoldScreen = foldScreen;
    }

    public void setForceUpdateListener(BaseViewPresenter.ActiveCallback listener) {
        this.mForceUpdateListener = listener;
    }

    /**
     * Tints all six function icons with the theme colour: global_theme_function_color_black for
     * black-shadow colour types and the white one otherwise. Under the system theme or with
     * mIsDefaultJoviAndScan, a null list is passed instead.
     */
    public void setImageThemeStyle() {
        int color = 0;
        int themeColorBlack = mContext.getColor(R.color.global_theme_function_color_black);
        int themeColorWhite = mContext.getColor(R.color.global_theme_function_color_white);
        if (RecolorManager.isBlackShadowStyle(mColorType)) {
            color = themeColorBlack;
        } else {
            color = themeColorWhite;
        }
        PureSearchLog.logDebug(TAG, "getThemeColor setImageThemeStyle:" + color);
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        if (mIsSystemTheme || mIsDefaultJoviAndScan) {
            colorStateList = null;
        }
        if (mVoiceIcon != null) {
            ViewUtils.applyIconTint(mVoiceIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
        }
        if (mVoiceAskAiIcon != null) {
            ViewUtils.applyIconTint(mVoiceAskAiIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
        }
        if (mVoiceWiderIcon != null) {
            ViewUtils.applyIconTint(mVoiceWiderIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
        }
        if (mScanIcon != null) {
            ViewUtils.applyIconTint(mScanIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
        }
        if (mScanAskAiIcon != null) {
            ViewUtils.applyIconTint(mScanAskAiIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
        }
        if (mScanWiderIcon != null) {
            ViewUtils.applyIconTint(mScanWiderIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
        }
    }

    public void setIsNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
    }

    /**
     * Stores the left item and updates each left icon that is an OriginTransImageView:
     * setNotNeedClickAlpha gets true when the item's extra process is style eight, and false for
     * any other or a null item. Icons not yet bound fail the instanceof check and are skipped.
     */
    public void setLeftConfigItem(FunctionConfigItem leftConfigItem) {
        mLeftConfigItem = leftConfigItem;
        if (mVoiceIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mVoiceIcon).setNotNeedClickAlpha(mLeftConfigItem != null && CommonUtils.isStyleEight(mLeftConfigItem.getExtraProcess()));
        }
        if (mVoiceAskAiIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mVoiceAskAiIcon).setNotNeedClickAlpha(mLeftConfigItem != null && CommonUtils.isStyleEight(mLeftConfigItem.getExtraProcess()));
        }
        if (mVoiceWiderIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mVoiceWiderIcon).setNotNeedClickAlpha(mLeftConfigItem != null && CommonUtils.isStyleEight(mLeftConfigItem.getExtraProcess()));
        }
    }

    /**
     * The bitmaps are only stored; they reach the icons through getWiderBitmapSelect on the next
     * tint.
     */
    public void setLeftWiderBitmap(Bitmap leftWiderBlackBitmap, Bitmap leftWiderWhiteBitmap) {
        mLeftWiderBlackBitmap = leftWiderBlackBitmap;
        mLeftWiderWhiteBitmap = leftWiderWhiteBitmap;
    }

    public void setOriginOsWidgetStyle(OriginOsWidgetStyle originOsWidgetStyle) {
        mOriginOsWidgetStyle = originOsWidgetStyle;
    }

    /**
     * Right-side counterpart of setLeftConfigItem, acting on the three scan icons.
     */
    public void setRightConfigItem(FunctionConfigItem rightConfigItem) {
        mRightConfigItem = rightConfigItem;
        if (mScanIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mScanIcon).setNotNeedClickAlpha(mRightConfigItem != null && CommonUtils.isStyleEight(mRightConfigItem.getExtraProcess()));
        }
        if (mScanAskAiIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mScanAskAiIcon).setNotNeedClickAlpha(mRightConfigItem != null && CommonUtils.isStyleEight(mRightConfigItem.getExtraProcess()));
        }
        if (mScanWiderIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mScanWiderIcon).setNotNeedClickAlpha(mRightConfigItem != null && CommonUtils.isStyleEight(mRightConfigItem.getExtraProcess()));
        }
    }

    public void setRightWiderBitmap(Bitmap rightWiderBlackBitmap, Bitmap rightWiderWhiteBitmap) {
        mRightWiderBlackBitmap = rightWiderBlackBitmap;
        mRightWiderWhiteBitmap = rightWiderWhiteBitmap;
    }

    /**
     * In simple mode the system-theme stroke uses the passed text colour, and weather items are
     * tinted instead of drawn with weather art.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.mIsSimpleMode = simpleMode;
    }

    public void setSystemTheme(boolean systemTheme) {
        this.mIsSystemTheme = systemTheme;
    }

    public void setThemeColor(int forceColor, int backColor) {
        mForceColor = forceColor;
        mBackColor = backColor;
    }

    public void setThemeColorBlack(int themeColorBlack) {
        this.mThemeColorBlack = themeColorBlack;
    }

    public void setThemeColorWhite(int themeColorWhite) {
        this.mThemeColorWhite = themeColorWhite;
    }

    public void setWeatherCode(int weatherCode) {
        mWeatherCode = weatherCode;
    }

    /**
     * Recolours icons for the white background style only; other styles return unchanged. By day
     * the tint list is null and at night it is white_ground_right_function_filter. After each
     * tint, icons whose position mBaseViewCallBack accepts (1 left, 2 right) outside simple mode
     * have their tint cleared.
     */
    public void setWhiteGroundStyle(boolean isDefaultIcon) {
        PureSearchLog.logDebug(TAG, "setWhiteGroundStyle setImageThemeStyle mWidgetStyle:" + mWidgetStyle + " isShowCustomLeftMTIcon:" + isDefaultIcon + " mIsNightMode:" + mIsNightMode);
        if (null == mContext) {
            return;
        }

        if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
            int color = mContext.getColor(R.color.white_ground_right_function_filter);
            ColorStateList colorStateList = null;
            if (mIsNightMode) {
                colorStateList = ColorStateList.valueOf(color);
            }
            if (mVoiceIcon != null) {
                ViewUtils.applyIconTint(mVoiceIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(1) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    mVoiceIcon.setImageTintList(null);
                }
            }
            if (mVoiceAskAiIcon != null) {
                ViewUtils.applyIconTint(mVoiceAskAiIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(1) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    mVoiceAskAiIcon.setImageTintList(null);
                }
            }
            if (mVoiceWiderIcon != null) {
                ViewUtils.applyIconTint(mVoiceWiderIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(1) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    mVoiceWiderIcon.setImageTintList(null);
                }
            }
            if (mScanIcon != null) {
                ViewUtils.applyIconTint(mScanIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(2) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    mScanIcon.setImageTintList(null);
                }
            }
            if (mScanAskAiIcon != null) {
                ViewUtils.applyIconTint(mScanAskAiIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(2) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    mScanAskAiIcon.setImageTintList(null);
                }
            }
            if (mScanWiderIcon != null) {
                ViewUtils.applyIconTint(mScanWiderIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                if (mBaseViewCallBack != null && mBaseViewCallBack.accept(2) && !mIsSimpleMode) {
                    PureSearchLog.logInfo(TAG, "updateFlashLightStatus , mFlashLightOpenStatus :  ,mWidgetStyle : " + mWidgetStyle);
                    mScanWiderIcon.setImageTintList(null);
                }
            }
            // Either branch leaves mSearchIcon without a tint: at night the first branch runs, and
            // by day colorStateList is still null.
            if (isDefaultIcon || mIsNightMode) {
                setNullSearchImageTintList(mSearchIcon);
            } else {
                setImageTintList(mSearchIcon, colorStateList);
            }
        }
    }

    /**
     * Stores the style and forwards it to each icon that is an OriginTransImageView; icons not yet
     * bound are skipped. Nothing is redrawn here: updateBackground and updateFunIcon apply the
     * style.
     */
    public void setWidgetStyle(String widgetStyle) {
        mWidgetStyle = widgetStyle;
        if (mVoiceIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mVoiceIcon).setWidgetStyle(widgetStyle);
        }
        if (mVoiceAskAiIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mVoiceAskAiIcon).setWidgetStyle(widgetStyle);
        }
        if (mVoiceWiderIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mVoiceWiderIcon).setWidgetStyle(widgetStyle);
        }
        if (mScanIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mScanIcon).setWidgetStyle(widgetStyle);
        }
        if (mScanAskAiIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mScanAskAiIcon).setWidgetStyle(widgetStyle);
        }
        if (mScanWiderIcon instanceof OriginTransImageView) {
            ((OriginTransImageView) mScanWiderIcon).setWidgetStyle(widgetStyle);
        }
    }

    /**
     * Chooses the background path. OLD_ORIGIN_VERSION_ONE_STYLE only sets AskAi radii. White and
     * translucent styles get a white stroke, and a third-party theme uses setBgThemeDrawable. The
     * system theme gets black_style_color for black-shadow types and white otherwise, using color
     * only in simple mode. Example: system theme, simple mode off and a non-black-shadow type
     * gives a white stroke and ignores color.
     */
    public void updateBackground(int color) {
        if (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            boolean isWhiteBg = TextUtils.equals(mWidgetStyle, "app_widget_white_background_style");
            ViewUtils.setAskAiRadiusAdaptive(mAskAiAnim, isWhiteBg, mIsNightMode, mColorType);
            ViewUtils.setAskAiRadiusOsOne(mVoiceWiderBigIconBg, isWhiteBg, mIsNightMode, mColorType);
            ViewUtils.setAskAiRadiusOsOne(mScanWiderIconBg, isWhiteBg, mIsNightMode, mColorType);
            return;
        }
        PureSearchLog.logDebug(TAG, "updateBackground: color = " + mWidgetStyle + " mIsSystemTheme: " + mIsSystemTheme);
        if (TextUtils.equals(mWidgetStyle, "app_widget_white_background_style") || TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")) {
            setBgDrawable(Color.WHITE);
        } else if (!mIsSystemTheme) {
            setBgThemeDrawable();
        } else {
            if (!mIsSimpleMode) {
                if (RecolorManager.isBlackShadowStyle(mColorType)) {
                    setBgDrawable(getContext().getColor(R.color.black_style_color));
                } else {
                    setBgDrawable(Color.WHITE);
                }
            } else {
                setBgDrawable(color);
            }
        }
    }

    public void updateColorType(String colorType) {
        mColorType = colorType;
    }

    /**
     * Recolours one function icon after a click and returns early for
     * OLD_ORIGIN_VERSION_ONE_STYLE. Under the system theme the text colour is used, replaced by
     * the black function colour on the white style and the white one on translucent, and
     * updateIcon decides. Under a third-party theme, the theme colour with the same overrides is
     * applied after clearing the tint. Errors are reported.
     */
    public void updateCurrentClickFunIcon(ImageView iv, FunctionConfigItem item, int positionCode) {
        try {
            if (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                return;
            }
            PureSearchLog.logDebug(TAG, " Recolor style colorStyle updateFunIcon: " + mColorType + " " + mIsSystemTheme);
            if (mIsSystemTheme) {
                int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                    color = mContext.getColor(R.color.global_theme_function_color_black);
                } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    color = mContext.getColor(R.color.global_theme_function_color_white);
                }
                updateIcon(iv, item, color, RecolorManager.isBlackShadowStyle(mColorType), positionCode);
                PureSearchLog.logDebug(TAG, " Recolor style colorStyle updateFunIcon: " + mColorType + " " + mIsSystemTheme + " " + item);
            } else {
                int color = RecolorManager.isBlackShadowStyle(mColorType) ? mThemeColorBlack : mThemeColorWhite;
                PureSearchLog.logDebug(TAG, "getThemeColor searchbox:" + color);
                if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                    color = mContext.getColor(R.color.global_theme_function_color_black);
                } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    color = mContext.getColor(R.color.global_theme_function_color_white);
                }
                if (iv != null) {
                    iv.setImageTintList(null);
                    ViewUtils.applyIconTint(iv, item, ColorStateList.valueOf(color), mColorType, getWiderBitmapSelect());
                }
            }
        } catch (Exception ex) {
            CommonUtils.reportException(mContext, null, "updateCurrentFunIcon", ex);
        }
    }

    /**
     * Position code 2 marks the right icons for mBaseViewCallBack; updateCurrentVoiceFunIcon uses
     * 1.
     */
    public void updateCurrentScanFunIcon() {
        updateCurrentClickFunIcon(mScanIcon, mRightConfigItem, 2);
        updateCurrentClickFunIcon(mScanAskAiIcon, mRightConfigItem, 2);
        updateCurrentClickFunIcon(mScanWiderIcon, mRightConfigItem, 2);
    }

    public void updateCurrentVoiceFunIcon() {
        updateCurrentClickFunIcon(mVoiceIcon, mLeftConfigItem, 1);
        updateCurrentClickFunIcon(mVoiceAskAiIcon, mLeftConfigItem, 1);
        updateCurrentClickFunIcon(mVoiceWiderIcon, mLeftConfigItem, 1);
    }

    /**
     * Styles the engine icon, then always calls updateFunIcon. Under the system theme, unless
     * WebShortcutManager reports the clipboard checked, the tint is cleared and then reapplied
     * with the text colour (white on translucent), except on the white style or while the special
     * icon shows. Otherwise the image is replaced with the engine theme icon for mEngineLabel,
     * unless the default engine icon is showing.
     */
    public void updateEngineIconWithTheme(boolean isSpecialEngineIconShowing, boolean isDefaultEngineIconShowing) {
        PureSearchLog.logDebug(TAG, " Recolor style mWidgetStyle: " + mWidgetStyle + " mIsSystemTheme: " + mIsSystemTheme + " isShowLeftMTIcon: " + isSpecialEngineIconShowing);
        if (mIsSystemTheme && !WebShortcutManager.getInstance().isClipboardChecked()) {
            if (mSearchIcon != null) {
                setNullSearchImageTintList(mSearchIcon);
            }
            if (!TextUtils.equals("app_widget_white_background_style", mWidgetStyle) && !isSpecialEngineIconShowing) {
                int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
                if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    color = Color.WHITE;
                }
                setImageTintList(mSearchIcon, ColorStateList.valueOf(color));
            }
        } else {
            if (mSearchIcon != null && !isDefaultEngineIconShowing) {
                setNullSearchImageTintList(mSearchIcon);
                int defaultEngineId = DefaultEngineIconUtils.getEngineGlobalThemeForOs2(getContext(), mEngineLabel, mColorType);
                setImageResource(mSearchIcon, defaultEngineId);
            }
        }

        updateFunIcon();
    }

    /**
     * Recolours all function icons and returns at once for OLD_ORIGIN_VERSION_ONE_STYLE. For a
     * third-party theme on neither the white nor the translucent style, a Jovi item paired with a
     * dpLinkType 10 item gets fixed theme art, and other pairings get the theme colour. In every
     * other case the tints are cleared and updateIcon decides per icon, with the text colour or a
     * black or white filter colour.
     */
    public void updateFunIcon() {
        if (mOriginOsWidgetStyle == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            return;
        }
        PureSearchLog.logDebug(TAG, " Recolor style colorStyle updateFunIcon: " + mColorType + " " + mIsSystemTheme);
        FunctionConfigItem leftItem = mLeftConfigItem;
        FunctionConfigItem rightItem = mRightConfigItem;
        if (!mIsSystemTheme && !TextUtils.equals("app_widget_white_background_style", mWidgetStyle)
                && !TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
            boolean isBlackColor = RecolorManager.isBlackShadowStyle(mColorType);
            int voiceResId = isBlackColor ? R.drawable.global_theme_voice_black_os2 : R.drawable.global_theme_voice_white_os2;
            int scanResId = isBlackColor ? R.drawable.global_theme_scan_black_os2 : R.drawable.global_theme_scan_white_os2;
            // Left dpLinkType 10 with a right Jovi item: mVoiceIcon gets the scan art and
            // mScanIcon the voice art. Only the plain icons change; the AskAi and wider variants
            // keep what they had.
            if (leftItem != null && leftItem.getDpLinkType() == 10
                    && rightItem != null && rightItem.isJovi()) {
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageResource(scanResId);
                }
                if (mScanIcon != null) {
                    mScanIcon.setImageTintList(null);
                    mScanIcon.setImageResource(voiceResId);
                }
            } else if (leftItem != null && leftItem.isJovi()
                    && rightItem != null && rightItem.getDpLinkType() == 10) {
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageResource(voiceResId);
                }
                if (mScanIcon != null) {
                    mScanIcon.setImageTintList(null);
                    mScanIcon.setImageResource(scanResId);
                }
            } else if (leftItem != null && (leftItem.isJovi() || leftItem.getDpLinkType() == 10) && rightItem == null) {
                int singleIconResId;
                if (leftItem.isJovi()) {
                    singleIconResId = voiceResId;
                } else {
                    singleIconResId = scanResId;
                }
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    mVoiceIcon.setImageResource(singleIconResId);
                }
            } else {
                // Reloaded from resources here, replacing any value from setThemeColorBlack or
                // setThemeColorWhite.
                mThemeColorBlack = getContext().getColor(R.color.global_theme_function_color_black);
                mThemeColorWhite = getContext().getColor(R.color.global_theme_function_color_white);
                int themeColor = RecolorManager.isBlackShadowStyle(mColorType) ? mThemeColorBlack : mThemeColorWhite;
                PureSearchLog.logDebug(TAG, "getThemeColor searchbox:" + themeColor);
                if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                    themeColor = mContext.getColor(R.color.global_theme_function_color_black);
                } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                    themeColor = mContext.getColor(R.color.global_theme_function_color_white);
                }
                ColorStateList colorStateList = ColorStateList.valueOf(themeColor);
                if (mVoiceIcon != null) {
                    mVoiceIcon.setImageTintList(null);
                    ViewUtils.applyIconTint(mVoiceIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                }
                if (mVoiceAskAiIcon != null) {
                    mVoiceAskAiIcon.setImageTintList(null);
                    ViewUtils.applyIconTint(mVoiceAskAiIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                }
                if (mVoiceWiderIcon != null) {
                    mVoiceWiderIcon.setImageTintList(null);
                    ViewUtils.applyIconTint(mVoiceWiderIcon, mLeftConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                }
                if (mScanIcon != null) {
                    mScanIcon.setImageTintList(null);
                    ViewUtils.applyIconTint(mScanIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                }
                if (mScanAskAiIcon != null) {
                    mScanAskAiIcon.setImageTintList(null);
                    ViewUtils.applyIconTint(mScanAskAiIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                }
                if (mScanWiderIcon != null) {
                    mScanWiderIcon.setImageTintList(null);
                    ViewUtils.applyIconTint(mScanWiderIcon, mRightConfigItem, colorStateList, mColorType, getWiderBitmapSelect());
                }
            }
        } else {
            int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
            boolean isBlack = RecolorManager.isBlackShadowStyle(mColorType);
            PureSearchLog.logDebug(TAG, " Recolor style colorStyle updateFunIcon: " + mColorType + " " + mIsSystemTheme + " " + mLeftConfigItem);
            // Tints are cleared before updateIcon so that icons it leaves untinted, such as
            // weather art, do not keep an old tint.
            if (mVoiceIcon != null) {
                mVoiceIcon.setImageTintList(null);
            }
            if (mVoiceAskAiIcon != null) {
                mVoiceAskAiIcon.setImageTintList(null);
            }
            if (mVoiceWiderIcon != null) {
                mVoiceWiderIcon.setImageTintList(null);
            }
            if (mScanIcon != null) {
                mScanIcon.setImageTintList(null);
            }
            if (mScanAskAiIcon != null) {
                mScanAskAiIcon.setImageTintList(null);
            }
            if (mScanWiderIcon != null) {
                mScanWiderIcon.setImageTintList(null);
            }
            // The tint is the text colour by default, function_color_black_filter on the white
            // style and function_color_white_filter on translucent.
            int tintColor = color;
            if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                tintColor = mContext.getColor(R.color.function_color_black_filter);
            } else if (TextUtils.equals("app_widget_translucent_style", mWidgetStyle)) {
                tintColor = mContext.getColor(R.color.function_color_white_filter);
            }
            updateIcon(mVoiceIcon, leftItem, tintColor, isBlack, 1);
            updateIcon(mVoiceAskAiIcon, leftItem, tintColor, isBlack, 1);
            updateIcon(mVoiceWiderIcon, leftItem, tintColor, isBlack, 1);
            updateIcon(mScanIcon, rightItem, tintColor, isBlack, 2);
            updateIcon(mScanAskAiIcon, rightItem, tintColor, isBlack, 2);
            updateIcon(mScanWiderIcon, rightItem, tintColor, isBlack, 2);
        }
    }

    /**
     * Divides scale out of text and icon sizes: text size is the hot word dimension divided by
     * scale, and icons use 0.9 / scale, with wider icons and their small badges capped at 1.1.
     * Example: scale 1.2 gives iconScale 0.75, and scale 0.5 gives 1.8, so wider icons stay at
     * 1.1. A scale of 0 would make float division give Infinity.
     */
    public void updateIconScale(float scale, boolean isApplyCappedTextSize) {
        float customTextMaxSize = mContext.getResources().getDimensionPixelSize(R.dimen.browser_white_bg_hotwords_text_size) / scale;
        if (mTextView != null) {
            // In capped mode FontScaleUtils limits the size; otherwise the size is set in pixels
            // and weight 60 is applied.
            if (isApplyCappedTextSize) {
                FontScaleUtils.applyCappedTextSize(mContext, mTextView, customTextMaxSize);
            } else {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextMaxSize);
                FontWeightUtils.setTextWeight(mTextView, 60);
            }
        }
        if (mShadowTextView != null) {
            if (isApplyCappedTextSize) {
                FontScaleUtils.applyCappedTextSize(mContext, mShadowTextView, customTextMaxSize);
            } else {
                mShadowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextMaxSize);
                FontWeightUtils.setTextWeight(mShadowTextView, 60);
            }
        }

        if (mShortcutText != null) {
            if (isApplyCappedTextSize) {
                FontScaleUtils.applyCappedTextSize(mContext, mShortcutText, customTextMaxSize);
                FontScaleUtils.applyCappedTextSize(mContext, mClearText, customTextMaxSize);
            } else {
                mShortcutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextMaxSize);
                FontWeightUtils.setTextWeight(mTextView, 60);
                FontWeightUtils.setTextWeight(mShadowTextView, 60);
            }
        }

        float iconScale = (1 / scale) * 0.9f;

        if (mGifImageFirstView != null) {
            mGifImageFirstView.setScaleX(iconScale);
            mGifImageFirstView.setScaleY(iconScale);
        }
        if (mGifImageSecondView != null) {
            mGifImageSecondView.setScaleX(iconScale);
            mGifImageSecondView.setScaleY(iconScale);
        }

        if (mSearchIcon != null) {
            mSearchIcon.setScaleX(iconScale);
            mSearchIcon.setScaleY(iconScale);
        }
        if (mScanIcon != null) {
            mScanIcon.setScaleX(iconScale);
            mScanIcon.setScaleY(iconScale);
        }
        if (mScanAskAiIcon != null) {
            mScanAskAiIcon.setScaleX(iconScale);
            mScanAskAiIcon.setScaleY(iconScale);
        }
        if (mScanWiderIcon != null) {
            mScanWiderIcon.setScaleX(Math.min(iconScale, 1.1f));
            mScanWiderIcon.setScaleY(Math.min(iconScale, 1.1f));
        }
        if (mScanWiderRemindSmallIcon != null) {
            mScanWiderRemindSmallIcon.setScaleX(Math.min(iconScale, 1.1f));
            mScanWiderRemindSmallIcon.setScaleY(Math.min(iconScale, 1.1f));
        }
        if (mVoiceIcon != null) {
            mVoiceIcon.setScaleX(iconScale);
            mVoiceIcon.setScaleY(iconScale);
        }
        if (mVoiceAskAiIcon != null) {
            mVoiceAskAiIcon.setScaleX(iconScale);
            mVoiceAskAiIcon.setScaleY(iconScale);
        }
        if (mVoiceWiderIcon != null) {
            mVoiceWiderIcon.setScaleX(Math.min(iconScale, 1.1f));
            mVoiceWiderIcon.setScaleY(Math.min(iconScale, 1.1f));
        }
        if (mVoiceWiderRemindSmallIcon != null) {
            mVoiceWiderRemindSmallIcon.setScaleX(Math.min(iconScale, 1.1f));
            mVoiceWiderRemindSmallIcon.setScaleY(Math.min(iconScale, 1.1f));
        }
        if (mShortcutIcon != null) {
            mShortcutIcon.setScaleY(iconScale);
            mShortcutIcon.setScaleX(iconScale);
        }

        PureSearchLog.logDebug(TAG, "updateIconScale: " + scale + ", text size: " + customTextMaxSize + " , scale : " + iconScale);
    }

    public void updateRemindIcon() {
        PureSearchLog.logDebug(TAG, "4*1 remind update RemindIcon");
        if (mRemindIcon != null) {
            mRemindIcon.setImageTintList(null); //图标使用默认色值
        }
    }

    /**
     * Stores the desktop layout and style code (desktopSize: 1, 4 or other) and redraws the
     * background with the current text colour.
     */
    public void updateSearchBoxBg(int layout, int desktopSize) {
        mDesktopLayout = layout;
        mDesktopStyle = desktopSize;
        int color = HotWordUtils.getTextColor(getContext(), mColorType, mIsSimpleMode, mForceColor, mBackColor);
        updateBackground(color);
    }

    public SearchBoxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBoxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchBoxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
