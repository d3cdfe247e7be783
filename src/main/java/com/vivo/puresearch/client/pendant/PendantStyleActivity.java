/*
 * Lets the user pick a display style for one widget. The widget id, current style, OS2 flag and
 * dark flag arrive as JSON in the launching intent. A style list reports each pick back through
 * TextListener, and each pick swaps a preview drawable and broadcasts the new style with the
 * widget id. The screen is drawn over a center-cropped copy of the wallpaper, or a bundled
 * default, which also feeds a blur layer behind the menu. Layout sizes depend on OS2 mode, gesture
 * navigation, screen type and font scale, and are reapplied on resume and whenever the bottom
 * inset changes.
 */
package com.vivo.puresearch.client.pendant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task2.VHandlerThread;

import com.torviria.core.utils.ViewUtils;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.style.BackgroundBlurLayout;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ScreenUtils;
import com.vivo.puresearch.client.utils.BrowserConfigurationManager;
import com.vivo.puresearch.client.utils.NavigationBarUtils;
import com.vivo.puresearch.client.utils.NavigationBarUtils2;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.vivo.puresearch.launcher.ui.PendantOs2StyleSelectView;
import com.vivo.puresearch.launcher.ui.PendantStyleSelectView;
import com.vivo.puresearch.launcher.ui.TextListener;

import app.font.FontWeightUtils;

import org.json.JSONObject;

import app.jaldenia.LauncherWallpaperManager;

import app.report.ReportHandleHelper;

/**
 * Implements TextListener so the visible style list can hand the chosen style name to onTextReady.
 */
public class PendantStyleActivity extends Activity implements TextListener {
    private static final String TAG = "PendantStyleActivity";
    private PendantStyleSelectView styleSelectView;
    private PendantOs2StyleSelectView os2StyleSelectView;
    private ImageView previewImage;
    private RelativeLayout styleMenuBg;
    private View styleMenuBgView;
    private RelativeLayout styleMenu;
    private TextView changeStyleTitle;
    private RelativeLayout launchBg;
    private BackgroundBlurLayout blurLayout;
    private ImageView titleBack;
    /**
     * Chooses between the dark and light variants of preview drawables and of the select-view
     * skin; read from the intent.
     */
    private boolean darkColor;
    /**
     * Style name last shown in the preview and the value sendStyleUpdate broadcasts; stays null
     * until applyStyle matches one of its four known names.
     */
    private String appliedStyle;
    /**
     * Style the widget had when the screen was opened, re-read by every parseIntent; picks never
     * change it, so it is the baseline sendStyleUpdate compares against.
     */
    private String styleName;
    /**
     * Set to this in onCreate before initViews, because the layout, wallpaper and report code all
     * read it.
     */
    private Context hostContext;
    /**
     * Sent with every update broadcast under key_bundle_widget_id.
     */
    private int widgetId;
    /**
     * Selects the OS2 select view, the OS2 menu heights, the preview margin and the OS2 drawables.
     */
    private boolean isOs2 = false;

    /**
     * Sizes the style menu background, its blur layer, the preview and the visible select view;
     * returns early if styleMenuBg is not bound yet.
     */
    private void adjustLayoutSize() {
        int targetHeight;
        int targetWidth;
        if (styleMenuBg == null)
            return;
        int navBarHeight = 0;
        // Under gesture navigation the bar height is taken off the menu height; with button
        // navigation it stays 0, so nothing is subtracted.
        boolean navGestureFullScreen = NavigationBarUtils2.isGestureNavigationEnabled(hostContext);
        if (navGestureFullScreen) {
            navBarHeight = NavigationBarUtils2.getNavigationBarHeight();
        }
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) styleMenuBg.getLayoutParams();
        // OS2 uses 378dp with buttons or 392dp minus the gesture bar; other modes use 259dp minus
        // the bar, which is exactly 259dp under button navigation.
        if (isOs2) {
            if (!navGestureFullScreen) {
                targetHeight = BrowserUtils.dpToPx(hostContext, 378);
            } else {
                targetHeight = BrowserUtils.dpToPx(hostContext, 392) - navBarHeight;
            }
        } else {
            targetHeight = BrowserUtils.dpToPx(hostContext, 259) - navBarHeight;
        }
        bgParams.height = targetHeight;
        // The variable is reused for the width. -1 is MATCH_PARENT, so the widths below fill their
        // parent unless the small-screen branch replaces them.
        targetHeight = -1;
        targetWidth = -1;
        int lineWidth = -1;
        // Fixed widths apply only when the BrowserConfigurationManager flag is off and the screen
        // counts as small: 468dp for the menu, 380dp for the preview, and 468dp or 360dp for the
        // select line depending on screen type.
        if (!BrowserConfigurationManager.getInstance().isFlag() && ScreenUtils.isSmallScreen(hostContext)) {
            targetHeight = BrowserUtils.dpToPx(hostContext, 468);
            targetWidth = BrowserUtils.dpToPx(hostContext, 380);
            lineWidth = BrowserUtils.dpToPx(hostContext, ScreenUtils.getScreenType(hostContext) > 0 ? 468 : 360);
        }
        bgParams.width = targetHeight;
        // A screen type above 0 gets the margin12 bottom margin and the fold background; every
        // other type sits at margin 0 with the standard background.
        if (ScreenUtils.getScreenType(hostContext) > 0) {
            bgParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin12);
            styleMenuBgView.setBackgroundResource(R.drawable.pendant_select_style_background_two_fold);
        } else {
            bgParams.bottomMargin = 0;
            styleMenuBgView.setBackgroundResource(R.drawable.pendant_select_style_background_two);
        }
        styleMenuBg.setLayoutParams(bgParams);
        // The blur layer receives the same LayoutParams instance as the menu background, so it
        // gets the same size and margin.
        if (blurLayout != null) {
            blurLayout.setLayoutParams(bgParams);
        }
        if (previewImage != null) {
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
            imgParams.width = targetWidth;
            previewImage.setLayoutParams(imgParams);
        }
        // Only the visible select view is resized, and fitFoldScreen runs after the new width has
        // been set.
        if (isOs2 && os2StyleSelectView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) os2StyleSelectView.getLayoutParams();
            params.width = lineWidth;
            os2StyleSelectView.setLayoutParams(params);
            os2StyleSelectView.fitFoldScreen();
        } else if (styleSelectView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styleSelectView.getLayoutParams();
            params.width = lineWidth;
            styleSelectView.setLayoutParams(params);
            styleSelectView.fitFoldScreen();
        }
    }

    /**
     * Preview top margin in dp: 123 in OS2 mode for every style, otherwise 138 for the white style
     * and 147 for the rest.
     */
    private void updatePreviewTopMargin(boolean whiteStyle) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
        int topMarginDp = isOs2 ? 123 : (whiteStyle ? 138 : 147);
        layoutParams.topMargin = BrowserUtils.dpToPx(this, topMarginDp);
        previewImage.setLayoutParams(layoutParams);
    }

    /**
     * Shows one select view and hides the other. The shown view gets the skin, the current
     * selection and this activity as its listener. Both views are dereferenced in either branch,
     * so both must already be bound.
     */
    private void refreshStyleSelectView() {
        if (isOs2) {
            os2StyleSelectView.setVisibility(View.VISIBLE);
            os2StyleSelectView.onSkinChanged(darkColor);
            os2StyleSelectView.onStyleClick(styleName);
            os2StyleSelectView.setPendantStyleListener(this);
            styleSelectView.setVisibility(View.GONE);
        } else {
            styleSelectView.setVisibility(View.VISIBLE);
            styleSelectView.onSkinChanged(darkColor);
            styleSelectView.onStyleClick(styleName);
            styleSelectView.setPendantStyleListener(this);
            os2StyleSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets appliedStyle and the preview drawable for one of four known style names. An empty name
     * or a missing preview does nothing, and an unknown name falls into the empty default, leaving
     * both unchanged.
     */
    private void applyStyle(String selectedStyle) {
        if (TextUtils.isEmpty(selectedStyle) || previewImage == null)
            return;
        // A font scale of 1.539 or more selects the big-font previews; initViews uses the same
        // threshold for the level 6 title size.
        boolean largeFont = hostContext.getResources().getConfiguration().fontScale >= 1.5389999F;

        switch (selectedStyle) {
            case "app_widget_white_background_style" -> {
                // 普通白色背景
                appliedStyle = "app_widget_white_background_style";
                // OS2 takes precedence over large font, so OS2 mode shows the OS2 white preview at
                // any font scale.
                previewImage.setImageDrawable(getResources().getDrawable(
                        isOs2 ? R.drawable.pendant_os2_style_white :
                                largeFont ? R.drawable.ic_white_bg_big_font : R.drawable.pendant_pre_style_white));
                updatePreviewTopMargin(true);
            }
            case "app_widget_translucent_style" -> {
                // 普通透明样式(黑白样式)
                appliedStyle = "app_widget_translucent_style";
                if (isOs2) {
                    previewImage.setImageDrawable(getResources().getDrawable(R.drawable.pendant_os2_style_translucent_black));
                } else if (largeFont) {
                    previewImage.setImageDrawable(getResources().getDrawable(
                            darkColor ? R.drawable.pendant_pre_style_translucent_black_big_font : R.drawable.pendant_pre_style_translucent_white_big_font));
                } else {
                    previewImage.setImageDrawable(getResources().getDrawable(
                            darkColor ? R.drawable.pendant_pre_style_translucent_black : R.drawable.pendant_pre_style_translucent_white));
                }
                updatePreviewTopMargin(false);
            }
            case "app_widget_transparent_style_default" -> {
                // 透明内容风格(线条/黑白样式)
                appliedStyle = "app_widget_transparent_style_default";
                if (isOs2) {
                    previewImage.setImageDrawable(getResources().getDrawable(R.drawable.pendant_os2_style_line_black));
                } else if (largeFont) {
                    previewImage.setImageDrawable(getResources().getDrawable(
                            darkColor ? R.drawable.ic_pendant_pre_style_line_black_big_font : R.drawable.ic_pendant_pre_style_line_white_big_font));
                } else {
                    previewImage.setImageDrawable(getResources().getDrawable(
                            darkColor ? R.drawable.pendant_pre_style_line_black : R.drawable.pendant_pre_style_line_white));
                }
                updatePreviewTopMargin(false);
            }
            case "app_widget_half_white_style" -> {
                // 半白背景(黑白样式)
                appliedStyle = "app_widget_half_white_style";
                // This style has no OS2 branch, so OS2 mode also gets the non-OS2 drawables chosen
                // by font scale and darkColor.
                if (largeFont) {
                    previewImage.setImageDrawable(getResources().getDrawable(
                            darkColor ? R.drawable.pendant_pre_style_translucent_black_dark_big_font :
                                    R.drawable.pendant_pre_style_translucent_white_dark_big_font));
                } else {
                    previewImage.setImageDrawable(getResources().getDrawable(
                            darkColor ? R.drawable.pendant_pre_style_translucent_black_dark : R.drawable.pendant_pre_style_translucent_white_dark));
                }
                updatePreviewTopMargin(false);
            }
            default -> {
            }
        }
    }

    /**
     * Returns a copy of src with its corners rounded by a fixed 48px radius. Any exception,
     * including a null src, returns src itself.
     */
    public static Bitmap toRoundedBitmap(Bitmap src) {
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            Paint paint = new Paint();
            Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
            Rect dstRect = new Rect(0, 0, src.getWidth(), src.getHeight());
            RectF rectF = new RectF(dstRect);
            paint.setAntiAlias(true);
            // Starts from a fully transparent canvas, so the pixels outside the mask end up
            // transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            int radius = 48;
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // The black rounded rect acts as a mask: SRC_IN keeps the bitmap's pixels only where
            // the mask was drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(src, srcRect, dstRect, paint);
            return dst;
        } catch (Exception e) {
            return src;
        }
    }

    /**
     * Fills the given layout with the wallpaper cropped to the screen's aspect ratio and gives the
     * same bitmap to the blur layer. A missing wallpaper or any exception falls back to
     * setDefaultBackground.
     */
    private void setWallpaperBackground(RelativeLayout imageView) {
        if (imageView == null)
            return;
        try {
            Bitmap bitmap = LauncherWallpaperManager.getWallpaperBitmap(hostContext, false);
            if (bitmap != null) {
                int startX = 0, startY = 0;
                WindowManager wm = this.getWindow().getWindowManager();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();
                display.getRealMetrics(displayMetrics);
                int deviceWidth = displayMetrics.widthPixels;
                int deviceHeight = displayMetrics.heightPixels;
                // Without immersive navigation the bar takes screen space, so its height is
                // removed from the target height.
                if (!NavigationBarUtils.isImmersiveNavigation()) {
                    deviceHeight -= NavigationBarUtils2.getNavigationBarHeight();
                }
                float bitmapRatio = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                float deviceRatio = deviceHeight * 1.0f / deviceWidth;
                // Crop the wallpaper centrally so that it matches the screen aspect ratio
                if (deviceRatio > bitmapRatio) {
                    // Here the screen is taller than the wallpaper, so the sides are trimmed. For
                    // example, a 1080x1920 wallpaper on a 1080x2400 area gives fitWidth
                    // 1080*1920/2400 = 864 and startX (1080-864)/2 = 108, so columns 108 to 972
                    // are kept.
                    float fitWidth = deviceWidth * 1.0f * bitmap.getHeight() / deviceHeight;
                    startX = (int) (bitmap.getWidth() - fitWidth) / 2;
                } else if (deviceRatio < bitmapRatio) {
                    // Here the wallpaper is taller than the screen, so top and bottom are trimmed
                    // the same way; equal ratios keep the whole bitmap.
                    float fitHeight = deviceHeight * 1.0f * bitmap.getWidth() / deviceWidth;
                    startY = (int) (bitmap.getHeight() - fitHeight) / 2;
                }
                Bitmap bg_bitmapResize = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bg_bitmapResize);
                // The source rect runs from the start offset to the same distance before the far
                // edge, and it is scaled into a bitmap of exactly screen size.
                Rect srcRect = new Rect(startX, startY, bitmap.getWidth() - startX, bitmap.getHeight() - startY);
                Rect dstRect = new Rect(0, 0, deviceWidth, deviceHeight);
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                imageView.setBackground(new BitmapDrawable(bg_bitmapResize));
                // The corner radius is 30dp for screen types above 0 and 26dp otherwise;
                // setDefaultBackground uses the same rule.
                int radius = BrowserUtils.dpToPx(this, ScreenUtils.getScreenType(hostContext) > 0 ? 30 : 26);
                blurLayout.setBg(bg_bitmapResize, radius, 90, false);
            } else {
                setDefaultBackground(imageView);
            }
        } catch (Exception e) {
            setDefaultBackground(imageView);
            PureSearchLog.logError(TAG, "get net operator info error" + e.getMessage());
        }
    }

    /**
     * Reads the widget id, current style, OS2 flag and dark flag from the JSON string in the value
     * extra. A null intent changes nothing. A parse failure is logged, and the four reads still
     * run with a null object.
     */
    private void parseIntent(Intent intent) {
        if (intent == null)
            return;
        String value = intent.getStringExtra("value");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
        }
        widgetId = JsonParserUtils.getIntOrZero("key_bundle_widget_id", jsonObject);
        styleName = JsonParserUtils.getString("key_bundle_widget_style", jsonObject);
        isOs2 = JsonParserUtils.getBoolean("key_bundle_widget_provider_style_os2", jsonObject);
        darkColor = JsonParserUtils.getBoolean("key_bundle_widget_color", jsonObject);
    }

    /**
     * Binds every view and applies the initial state. Each call below runs after the views it
     * touches are looked up: refreshStyleSelectView needs both select views, adjustLayoutSize
     * needs the menu views and the blur layer, and applyStyle needs previewImage.
     */
    private void initViews() {
        launchBg = findViewById(R.id.pendant_launch_bg);
        titleBack = findViewById(R.id.pendant_title_back);
        ViewUtils.setTouchFeedback(titleBack, 2, false);
        blurLayout = findViewById(R.id.pendant_ground_blur_bg);
        os2StyleSelectView = findViewById(R.id.pendant_os2_select_view);
        styleSelectView = findViewById(R.id.pendant_select_view);
        refreshStyleSelectView();

        previewImage = findViewById(R.id.penadnt_preview_style);
        styleMenuBg = findViewById(R.id.pendant_style_menu_bg);
        styleMenuBgView = findViewById(R.id.pendant_style_menu_bg_view);
        changeStyleTitle = findViewById(R.id.tv_change_style);
        styleMenu = findViewById(R.id.pendant_style_menu);
        // The font scale defaults to 1.0 if resources or configuration are missing.
        float fontScale = 1.0f;
        if (getResources() != null && getResources().getConfiguration() != null) {
            fontScale = getResources().getConfiguration().fontScale;
        }
        // At 1.879 and above the menu row shrinks to 36dp and the title uses the level 7 size.
        // From 1.539 the title uses the level 6 size. Below that, the layout's own size stays.
        if (fontScale >= 1.879f) {
            ViewGroup.LayoutParams layoutParams = styleMenu.getLayoutParams();
            layoutParams.height = BrowserUtils.dpToPx(PendantStyleActivity.this, 36.0f);
            int change_style_title_level_7 = getResources().getDimensionPixelSize(R.dimen.change_style_title_level_7);
            changeStyleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, change_style_title_level_7);
        } else if (fontScale >= 1.5389999F) {
            int change_style_title_level_6 = getResources().getDimensionPixelSize(R.dimen.change_style_title_level_6);
            changeStyleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, change_style_title_level_6);
        }
        FontWeightUtils.setTextWeight(changeStyleTitle, 75);
        adjustLayoutSize();
        applyStyle(styleName);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBack.setContentDescription(hostContext.getString(R.string.talkback_style_cancel));
        // Needs blurLayout, which is bound earlier in this method, because both wallpaper paths
        // call setBg on it.
        setWallpaperBackground(launchBg);
        ReportHandleHelper.reportPendantStyleSwitch(this, styleName, isOs2);

        // Posted to VHandlerThread instead of running inline; because the method is static, the
        // task holds no reference to this activity.
        VHandlerThread.getInstance().post(PendantStyleActivity::markStyleClicked);

        // Bottom inset changes on the root layout re-run the menu sizing below, on top of the
        // initial sizing done by adjustLayoutSize.
        NavigationBarUtils.setNavigationInsetsListener(findViewById(R.id.pendant_style_layout), onApplyStyleAndIcon);
    }


    /**
     * Reapplies menu sizing from the actual bottom inset. Screen types above 0 add the inset to
     * the margin12 bottom margin and return. Other screens recompute the same heights as
     * adjustLayoutSize, taking the inset as the gesture bar height.
     */
    private final NavigationBarUtils.OnBottomInsetListener onApplyStyleAndIcon = new NavigationBarUtils.OnBottomInsetListener() {
        @Override
        public void onBottomInsetChanged(int bottomInset) {
            if (ScreenUtils.getScreenType(hostContext) > 0) {
                if (styleMenuBg == null) {
                    return;
                }
                FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) styleMenuBg.getLayoutParams();
                if (null == bgParams) {
                    return;
                }
                bgParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin12) + bottomInset;
                styleMenuBgView.setBackgroundResource(R.drawable.pendant_select_style_background_two_fold);
                styleMenuBg.setLayoutParams(bgParams);
                if (blurLayout != null) {
                    blurLayout.setLayoutParams(bgParams);
                }
                return;
            }
            boolean navGestureFullScreen = NavigationBarUtils2.isGestureNavigationEnabled(hostContext);
            int navBarHeight = 0;
            if (navGestureFullScreen) {
                // In gesture navigation, the bottom inset is used as the navigation bar height
                navBarHeight = bottomInset;
            }
            int targetHeight;
            RelativeLayout target = styleMenuBg;
            if (isOs2) {
                if (!navGestureFullScreen) {
                    targetHeight = BrowserUtils.dpToPx(hostContext, 378);
                } else {
                    targetHeight = BrowserUtils.dpToPx(hostContext, 392) - navBarHeight;
                }
            } else {
                targetHeight = BrowserUtils.dpToPx(hostContext, 259) - navBarHeight;
            }
            // For example, non-OS2 under gesture navigation with a 48px inset: if 259dp is 777px,
            // then 729px and the 48px inset are passed to setHeightWithNavigation.
            NavigationBarUtils.setHeightWithNavigation(target, targetHeight, bottomInset);
            // Only the visible select view gets the inset as its bottom margin.
            if (isOs2) {
                NavigationBarUtils.setBottomMarginWithNavigation(os2StyleSelectView, bottomInset);
            } else {
                NavigationBarUtils.setBottomMarginWithNavigation(styleSelectView, bottomInset);
            }
        }
    };

    /**
     * Stores "true" under key_click_desk_widget_style through FunctionUtils; queued once by each
     * initViews.
     */
    private static void markStyleClicked() {
        FunctionUtils.writeSettingToProvider("key_click_desk_widget_style", "true");
    }

    /**
     * Decodes the bundled default wallpaper as ARGB_8888 and sets a copy with 48px rounded corners
     * on the layout. The unrounded bitmap goes to the blur layer, using the same radius rule as
     * setWallpaperBackground.
     */
    private void setDefaultBackground(RelativeLayout imageView) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_wallpaper, opt);
        imageView.setBackground(new BitmapDrawable(toRoundedBitmap(bitmap)));
        int radius = BrowserUtils.dpToPx(this, ScreenUtils.getScreenType(hostContext) > 0 ? 30 : 26);
        blurLayout.setBg(bitmap, radius, 90, false);
    }

    /**
     * Broadcasts the pick, limited to the com.vivo.puresearch package, when it differs from the
     * opening style, and always when it is the transparent default style. For example, opened with
     * white, picking translucent sends the broadcast, while picking white again does not. The
     * form-change report is sent in every case.
     */
    private void sendStyleUpdate() {
        if (TextUtils.equals(appliedStyle, "app_widget_transparent_style_default") || !TextUtils.equals(appliedStyle, styleName)) {
            Intent intent = new Intent("com.vivo.browser.app.widget_update");
            intent.setPackage("com.vivo.puresearch");
            intent.putExtra("key_bundle_widget_id", widgetId);
            intent.putExtra("key_bundle_widget_style", appliedStyle);
            sendBroadcast(intent);
        }

        ReportHandleHelper.reportPendantFormChange(hostContext, styleName, appliedStyle, isOs2);
    }

    /**
     * Called by the visible select view, which received this activity as listener in
     * refreshStyleSelectView. The preview is updated first, so appliedStyle holds the pick when
     * the broadcast is built.
     */
    @Override
    public void onTextReady(String style) {
        applyStyle(style);
        sendStyleUpdate();
    }

    /**
     * Finishes before inflating anything when ActivityUtils rejects the caller. Otherwise it sets
     * hostContext before initViews, which needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ActivityUtils.isStartFromTrustedApp(this)) {
            this.finish();
            return;
        }
        setContentView(R.layout.pendant_select_style_pager_layout);
        StatusBarUtils.enableEdgeToEdge(this);
        StatusBarUtils.setStatusBarColorByTheme(this, darkColor);
        hostContext = this;
        parseIntent(getIntent());
        initViews();
    }

    /**
     * Only stores and parses the new intent. The following onResume parses getIntent again and
     * redraws, so setIntent is what makes the new values stay there.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent(intent);
    }

    /**
     * Re-reads the intent and reapplies sizing, status bar colour, wallpaper, select view and
     * preview on every resume, so wallpaper, navigation or intent changes show up when the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        parseIntent(getIntent());
        adjustLayoutSize();
        StatusBarUtils.setStatusBarColorByTheme(this, darkColor);
        setWallpaperBackground(launchBg);
        refreshStyleSelectView();
        applyStyle(styleName);

        // The navigation bar is made transparent on every resume, but only when navigation is
        // immersive.
        if (NavigationBarUtils.isImmersiveNavigation()) {
            NavigationBarUtils.setNavigationBarTransparent(getWindow());
        }
    }
}
