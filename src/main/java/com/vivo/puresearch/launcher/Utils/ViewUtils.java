/*
 * Static helpers for a search widget's views: they switch which of two paired views is visible
 * (ordinary entry or ask-AI/wider-icon entry, plain or new-style search icon, static icon or
 * animated GIF), and they pick text colors, icon tints and rounded backgrounds. The
 * setAskAiRadius* methods each choose only a corner radius in dp and hand it to
 * setAskAiBackground, which picks a light or dark color resource through getColorSafely.
 * AskAiIconBitmaps holds prebuilt light and dark bitmaps for two items. applyIconTint asks it for
 * a replacement bitmap whenever tinting is skipped, and the light or dark choice goes through
 * isWhiteBgStyle. No state is kept between calls.
 */
package com.vivo.puresearch.launcher.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.ui.RemoteGifView;

import pl.droidsonroids.gif.GifDrawable;
import app.font.RecolorManager;
import widget.OriginOsWidgetStyle;

public class ViewUtils {
    /**
     * Shows normalView for ordinary items and askAiView for items flagged as ask-AI (either of the
     * item's two AI checks) or wider-icon. Inside askAiView it also shows exactly one of two
     * sub-containers, and isVoiceOrScan decides whether the voice ids or the scan ids are looked
     * up.
     */
    public static void updateAskAiVisibility(
            View normalView,
            View askAiView,
            boolean isVisible,
            FunctionConfigItem item,
            boolean isVoiceOrScan) {
        if (normalView == null) {
            PureSearchLog.logDebug("ViewUtils", "normalView is null");
            return;
        }
        // With no askAiView there is nothing to swap to, so normalView alone follows isVisible,
        // whatever the item is.
        if (askAiView == null) {
            PureSearchLog.logDebug("ViewUtils", "askAiView is null, set normalView");
            normalView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            return;
        }

        if (!isVisible) {
            normalView.setVisibility(View.GONE);
            askAiView.setVisibility(View.GONE);
            PureSearchLog.logDebug("ViewUtils", "set view gone");
        } else {
            // A null item counts as neither kind, so normalView is shown and askAiView hidden. The
            // ask-AI check is tested first, so an item that is both ask-AI and wider-icon gets the
            // ask-AI container.
            boolean isAskAi = item != null && (item.isAskAiItem() || item.isDouBaoAiItem());
            boolean isWiderIconItem = item != null && item.isWiderIconItem();
            PureSearchLog.logDebug("ViewUtils", "set view visible isAskAi : " + isAskAi + ", isWiderIcon : " + isWiderIconItem
                    + " , isLeft = " + isVoiceOrScan);
            normalView.setVisibility(isAskAi || isWiderIconItem ? View.GONE : View.VISIBLE);
            askAiView.setVisibility(isAskAi || isWiderIconItem ? View.VISIBLE : View.GONE);
            // Both containers are searched only inside askAiView. A container that is absent from
            // that layout is skipped by the null checks below, not reported.
            View askAiContainer = askAiView.findViewById(isVoiceOrScan ? R.id.search_voice_ask_ai : R.id.search_scan_ask_ai);
            View widerIconContainer = askAiView.findViewById(isVoiceOrScan ? R.id.search_voice_wider_container : R.id.search_scan_wider_container);
            // When the item is neither kind, askAiView is already GONE and its inner containers
            // keep whatever visibility they had.
            if (isAskAi) {
                if (askAiContainer != null) {
                    askAiContainer.setVisibility(View.VISIBLE);
                }
                if (widerIconContainer != null) {
                    widerIconContainer.setVisibility(View.GONE);
                }
            } else if (isWiderIconItem) {
                if (askAiContainer != null) {
                    askAiContainer.setVisibility(View.GONE);
                }
                if (widerIconContainer != null) {
                    widerIconContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses the theme-less Resources.getColor(int). A null context or any exception thrown by the
     * lookup, such as a missing resource id, yields defaultColor, so the caller always gets a
     * color int.
     */
    public static int getColorSafely(Context context, int colorId, int defaultColor) {
        if(context == null) {
            return defaultColor;
        }
        try {
            return context.getResources().getColor(colorId);
        } catch (Exception e) {
            PureSearchLog.logError("ViewUtils", "getColorSafety error = " + e.getMessage());
        }
        return defaultColor;
    }

    /**
     * Only the special white-background theme path ignores shadowStyle, and there the result is
     * white unless the system theme is active. For any other path the result is white exactly when
     * RecolorManager reports a black shadow style, e.g. a black shadow style on a third-party path
     * gives true.
     */
    public static boolean isWhiteBgStyle(String shadowStyle, String currentThemePath, boolean isSystemTheme) {
        boolean isWhiteBg;
        if (TextUtils.equals(currentThemePath, "app_widget_white_background_style")) {
            isWhiteBg = !isSystemTheme;
        } else {
            isWhiteBg = RecolorManager.isBlackShadowStyle(shadowStyle);
        }
        return isWhiteBg;
    }

    /**
     * A blurred background takes the fixed search_text_blur_color resource, otherwise the caller's
     * color is applied. With a null view or context nothing changes.
     */
    public static void setSearchTextColor(Context mContext, TextView myTextView, boolean isBlurBg, int defaultColor) {
        if (myTextView != null && mContext != null) {
            int searchTextColor;
            if (isBlurBg) {
                searchTextColor = mContext.getResources().getColor(R.color.search_text_blur_color, null);
            } else {
                searchTextColor = defaultColor;
            }
            myTextView.setTextColor(searchTextColor);
        }
    }

    /**
     * Decides between the plain search icon and the new-style icon from newStyleIcon's drawable
     * shape, the theme and widget style, and a remote config flag. Any exception is logged, and
     * the icons keep whatever visibility was last set before it.
     */
    public static void updateSearchIconStyle(Context mContext,
                                                ImageView normalIcon,
                                                ImageView newStyleIcon,
                                                boolean isSystemTheme,
                                                OriginOsWidgetStyle osWidgetStyle) {
        if (normalIcon == null || newStyleIcon == null) {
            return;
        }
        // The new style counts as allowed for the system theme or for either of the two
        // TWO_LN_FOUR_COL_A widget styles.
        boolean isNewStyle = isSystemTheme
                || osWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2
                || osWidgetStyle == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A;


        try {
            PureSearchLog.logDebug("ViewUtils", "updateSearchIconStyle isSystemTheme = " + isSystemTheme
                    + " | osWidgetStyle = " + osWidgetStyle
                    + " | newStyleIcon.getDrawable() = " + newStyleIcon.getDrawable());
            Drawable drawable = newStyleIcon.getDrawable();
            // Without a drawable no shape can be measured, so the plain icon is shown.
            if (drawable == null) {
                normalIcon.setVisibility(View.VISIBLE);
                newStyleIcon.setVisibility(View.GONE);
                return;
            }

            int rawWidth = drawable.getIntrinsicWidth();
            int rawHeight = drawable.getIntrinsicHeight();
            PureSearchLog.logWarning("ViewUtils", "updateSearchIconStyle osWidgetStyle = " + osWidgetStyle
                    + " | width = " + rawWidth + " | height = " + rawHeight);

            // The ratio is height over width: a 100x60 drawable gives 0.6, which is inside [0.5,
            // 0.7] and so narrow, while 100x100 gives 1.0 and is not narrow. A zero width forces
            // 0, which is never narrow and avoids dividing by zero.
            float drawableRatio = (rawWidth == 0) ? 0f : (float) rawHeight / rawWidth;
            boolean isNarrowRectangle = (drawableRatio >= 0.5f && drawableRatio <= 0.7f);

            // The flag comes from the GlobalCarouselPresenter singleton and defaults to false when
            // the key is unset.
            boolean currentUsePureSearchIcon = GlobalCarouselPresenter.getInstance(mContext).getConfigBoolean("isPendantAiHomeStyle", false);

            // Both branches end in the same state: the new-style icon is visible only when the
            // drawable is a narrow rectangle, and the plain icon is visible otherwise.
            if (currentUsePureSearchIcon && isNewStyle) {
                normalIcon.setVisibility(View.GONE);
                newStyleIcon.setVisibility(View.VISIBLE);
                if (!isNarrowRectangle) {
                    normalIcon.setVisibility(View.VISIBLE);
                    newStyleIcon.setVisibility(View.GONE);
                }
            } else {
                normalIcon.setVisibility(View.VISIBLE);
                newStyleIcon.setVisibility(View.GONE);
                if (isNarrowRectangle) {
                    normalIcon.setVisibility(View.GONE);
                    newStyleIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ViewUtils", "updateSearchIconStyle", e);
        }
    }
    /**
     * Shows the plain icon and hides the new-style one, whatever the theme, the drawable or the
     * config flag.
     */
    public static void forceSearchIconStyle(ImageView normalIcon, ImageView newStyleIcon) {
        PureSearchLog.logDebug("ViewUtils","forceUpdateSearchIconStyle");
        if (normalIcon == null || newStyleIcon == null) {
            return;
        }
        normalIcon.setVisibility(View.VISIBLE);
        newStyleIcon.setVisibility(View.GONE);
    }
    /**
     * Puts the GIF on the speed_up_bg background and shows it in place of normalView. The
     * resetSpeedUp* methods undo this. Each view is handled only if it is non-null, and failures
     * are logged.
     */
    public static void showGifView(ImageView normalView, RemoteGifView gifView, GifDrawable drawable) {
        try {
            if (gifView != null) {
                gifView.setBackgroundResource(R.drawable.speed_up_bg);
                gifView.setImageDrawable(drawable);
                gifView.setVisibility(View.VISIBLE);

            }
            if (normalView != null) {
                // INVISIBLE rather than GONE keeps normalView's layout space, so the GIF can sit
                // over it without surrounding views moving.
                normalView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(
                    "ViewUtils",
                    "showGifView ERROR",
                    e);
        }
    }
    /**
     * iconType 1 resets the home pair and 2 the lock pair. Any other value changes nothing and is
     * only logged.
     */
    public static void resetSpeedUpViewByType(int iconType,
                                                RemoteGifView homeGifView,
                                                RemoteGifView lockGifView,
                                                View homeIconView,
                                                View lockIconView) {
        PureSearchLog.logDebug("ViewUtils", "resetSpeedUpView " + iconType);
        if (iconType == 1) {
            if (homeIconView != null) {
                homeIconView.setVisibility(View.VISIBLE);
            }
            if (homeGifView != null) {
                // Clearing the drawable before hiding drops the view's reference to the GIF
                // drawable.
                homeGifView.setImageDrawable(null);
                homeGifView.setVisibility(View.GONE);
            }
        } else if (iconType == 2) {
            if (lockIconView != null) {
                lockIconView.setVisibility(View.VISIBLE);
            }
            if (lockGifView != null) {
                lockGifView.setImageDrawable(null);
                lockGifView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single-pair form of the reset: shows the static icon again and clears and hides the GIF,
     * reversing showGifView.
     */
    public static void resetSpeedUpView(ImageView normalView, RemoteGifView gifView) {
        try {
            if (normalView != null) {
                normalView.setVisibility(View.VISIBLE);
            }
            if (gifView != null) {
                gifView.setImageDrawable(null);
                gifView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(
                    "ViewUtils",
                    "resetSpeedUpView ERROR",
                    e);
        }
    }

    /**
     * Items needing extra process 15 or reverse color 1 are drawn untinted. Every other item, and
     * a null item, gets tintList.
     */
    public static void applyIconTint(ImageView imageView,
                                     FunctionConfigItem item,
                                     ColorStateList tintList,
                                     String themePath,
                                     AskAiIconBitmaps askAiIconBitmaps) {
        if (imageView == null) return;

        if (item != null && (item.getExtraProcess() == 15
                || item.getReverseColor() == 1)) {
            imageView.setImageTintList(null);
            // Only wider-icon items get their image replaced here. If no bitmap matches, the
            // current image stays, now without a tint.
            if (item.isWiderIconItem() && askAiIconBitmaps != null) {
                Bitmap bitmap = askAiIconBitmaps.getBitmapForItem(item, themePath);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } else {
            imageView.setImageTintList(tintList);
        }
    }
    /**
     * Gives 8 dp on a white background and 15 dp otherwise, then applies the themed background.
     */
    public static void setAskAiRadiusAdaptive(View view,
                                              boolean isWhiteBg,
                                              boolean isSystemTheme,
                                              String mSaveThemePath) {
        PureSearchLog.logDebug("ViewUtils", "setAskAiRadiusForOsOne isWhiteBg:" + isWhiteBg);

        if (view == null) return;
        float radius = isWhiteBg ? 8f : 15f;
        setAskAiBackground(view, radius, isWhiteBg, isSystemTheme, mSaveThemePath);
    }
    /**
     * Desktop style 4 gives 5.3 dp, style 0 gives 8 dp and any other style gives 6.67 dp.
     */
    public static void setAskAiRadiusBySystemTheme(View view,
                                                   int mDesktopStyle,
                                                   boolean isWhiteBg,
                                                   boolean isSystemTheme,
                                                   String mSaveThemePath) {
        PureSearchLog.logDebug("ViewUtils", "setAskAiRadiusForSystemTheme mDesktopStyle:" + mDesktopStyle + " " + isWhiteBg + " isNightMode:" + isSystemTheme);

        if (view == null) return;
        float radius;
        if (mDesktopStyle == 4) {
            radius = 5.3f;
        } else if (mDesktopStyle == 0) {
            radius = 8f;
        } else {
            radius = 6.67f;
        }
        setAskAiBackground(view, radius, isWhiteBg, isSystemTheme, mSaveThemePath);
    }
    /**
     * Gives 6.67 dp when the third-party theme has a white background, otherwise 8 dp. isWhiteBg
     * is passed on separately and picks the color.
     */
    public static void setAskAiRadiusByThirdTheme(View view,
                                                    boolean isWhiteBgForThirdTheme,
                                                    boolean isWhiteBg,
                                                    boolean isSystemTheme,
                                                    String mSaveThemePath) {
        PureSearchLog.logDebug("ViewUtils", "setAskAiRadiusForThirdTheme isWhiteBg:" + isWhiteBg + " " +isWhiteBgForThirdTheme);

        if (view == null) return;
        float radius;
        if (isWhiteBgForThirdTheme) {
            radius = 6.67f;
        } else {
            radius = 8f;
        }
        setAskAiBackground(view, radius, isWhiteBg, isSystemTheme, mSaveThemePath);
    }
    /**
     * Every branch gives 8 dp, so mDesktopStyle only affects the log line. Only the color inputs
     * change the result.
     */
    public static void setAskAiRadiusSystemThemeFixed(View view,
                                                      int mDesktopStyle,
                                                      boolean isWhiteBg,
                                                      boolean isSystemTheme,
                                                      String mSaveThemePath) {
        PureSearchLog.logDebug("ViewUtils", "setAskAiRadiusForSystemTheme mDesktopStyle:" + mDesktopStyle + " " + isWhiteBg + " isNightMode:" + isSystemTheme);

        if (view == null) return;
        float radius;
        if (mDesktopStyle == 4) {
            radius = 8f;
        } else if (mDesktopStyle == 0) {
            radius = 8f;
        } else {
            radius = 8f;
        }
        setAskAiBackground(view, radius, isWhiteBg, isSystemTheme, mSaveThemePath);
    }

    /**
     * The radius is 8 dp in both branches, so isWhiteBgForThirdTheme only affects the log line.
     */
    public static void setAskAiRadiusThirdThemeFixed(View view,
                                                     boolean isWhiteBgForThirdTheme,
                                                     boolean isWhiteBg,
                                                     boolean isSystemTheme,
                                                     String mSaveThemePath) {
        PureSearchLog.logDebug("ViewUtils", "setAskAiRadiusForThirdTheme isWhiteBg:" + isWhiteBg + " " +isWhiteBgForThirdTheme);
        if (view == null) return;
        float radius;
        if (isWhiteBgForThirdTheme) {
            radius = 8f;
        } else {
            radius = 8f;
        }
        setAskAiBackground(view, radius, isWhiteBg, isSystemTheme, mSaveThemePath);
    }

    public static void setAskAiRadiusOsOne(View view,
                                                boolean isWhiteBg,
                                                boolean isSystemTheme,
                                                String mSaveThemePath) {
        PureSearchLog.logDebug("ViewUtils", "setAskAiRadiusForOsOne isWhiteBg:" + isWhiteBg);

        if (view == null) return;
        float radius = 8f;
        setAskAiBackground(view, radius, isWhiteBg, isSystemTheme, mSaveThemePath);
    }
    /**
     * Builds a new rounded rectangle for each call, so no two views share one drawable. Any
     * failure is logged and leaves the view's previous background in place.
     */
    public static void setAskAiBackground(View view,
                                           float radiusDp,
                                           boolean isWhiteBg,
                                           boolean isSystemTheme,
                                           String mSaveThemePath) {
        try {
            PureSearchLog.logDebug("ViewUtils", "setAskAiBg isWhiteBg :" + isWhiteBg + " isNightMode " + isSystemTheme + " , isBlackColor :" + RecolorManager.isBlackShadowStyle(mSaveThemePath));
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);

            // On a white background the system theme selects the black-bg color resource and any
            // other theme selects the white-bg resource, and the shadow style makes no difference
            // to that choice.
            if (isWhiteBg) {
                if (!RecolorManager.isBlackShadowStyle(mSaveThemePath)) {
                    if (isSystemTheme) {
                        background.setColor(ViewUtils.getColorSafely(view.getContext(), R.color.ask_ai_anim_black_bg_color, 0xFFFFFFFF));
                    } else {
                        background.setColor(ViewUtils.getColorSafely(view.getContext(), R.color.ask_ai_anim_white_bg_color, 0xFFFFFFFF));
                    }
                } else {
                    if (isSystemTheme) {
                        background.setColor(ViewUtils.getColorSafely(view.getContext(), R.color.ask_ai_anim_black_bg_color, 0xFFFFFFFF));
                    } else {
                        background.setColor(ViewUtils.getColorSafely(view.getContext(), R.color.ask_ai_anim_white_bg_color, 0xFFFFFFFF));
                    }
                }
            } else {
                // Otherwise a black shadow style selects the white-bg color and any other style
                // the black-bg color. Each lookup falls back to opaque white if it fails.
                if (RecolorManager.isBlackShadowStyle(mSaveThemePath)) {
                    background.setColor(ViewUtils.getColorSafely(view.getContext(), R.color.ask_ai_anim_white_bg_color, 0xFFFFFFFF));
                } else {
                    background.setColor(ViewUtils.getColorSafely(view.getContext(), R.color.ask_ai_anim_black_bg_color, 0xFFFFFFFF));
                }
            }

            // The radius is converted from dp to pixels using the view's own context, so it
            // follows that view's display density.
            background.setCornerRadius(BrowserUtils.dpToPx(view.getContext(), radiusDp));
            view.setBackground(background);
        } catch (Exception e) {
            PureSearchLog.logError("ViewUtils", "setAskAiBg error = " + e.getMessage());
        }
    }
    /**
     * Holds light and dark variants of the ask-AI and wider-icon bitmaps together with the theme
     * path and system-theme flag that were current when the bitmaps were built.
     */
    public static class AskAiIconBitmaps {
        public FunctionConfigItem askAiItem;
        public Bitmap darkBitmap;
        public Bitmap lightBitmap;
        public FunctionConfigItem widerIconItem;
        public Bitmap widerDarkBitmap;
        public Bitmap widerLightBitmap;
        public String currentThemePath;
        public boolean isSystemTheme;

        public AskAiIconBitmaps(FunctionConfigItem askAiItem,
                                Bitmap light,
                                Bitmap dark,
                                FunctionConfigItem widerIconItem,
                                Bitmap widerLight,
                                Bitmap widerDark,
                                String currentThemePath,
                                boolean isSystemTheme) {
            this.askAiItem = askAiItem;
            this.lightBitmap = light;
            this.darkBitmap = dark;
            this.widerIconItem = widerIconItem;
            this.widerLightBitmap = widerLight;
            this.widerDarkBitmap = widerDark;
            this.currentThemePath = currentThemePath;
            this.isSystemTheme = isSystemTheme;
        }

        /**
         * Matches items by reference, not by equality. It returns null when the item is neither
         * stored item or when either bitmap of the matched pair is missing. The argument is passed
         * to isWhiteBgStyle as the shadow style, and the stored path as the theme path.
         */
        public Bitmap getBitmapForItem(FunctionConfigItem item, String currentThemePath) {
            Bitmap bitmap = null;
            if (item == askAiItem) {
                if (lightBitmap != null && darkBitmap != null) {
                    if (isWhiteBgStyle(currentThemePath, this.currentThemePath, isSystemTheme)) {
                        bitmap = lightBitmap;
                    } else {
                        bitmap = darkBitmap;
                    }
                }
            } else if (item == widerIconItem) {
                if (widerLightBitmap != null && widerDarkBitmap != null) {
                    if (isWhiteBgStyle(currentThemePath, this.currentThemePath, isSystemTheme)) {
                        bitmap = widerLightBitmap;
                    } else {
                        bitmap = widerDarkBitmap;
                    }
                }
            }
            return bitmap;
        }
    }


}
