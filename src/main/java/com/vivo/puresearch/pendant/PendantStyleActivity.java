/*
 * Lets the user pick a visual style for one home-screen widget, showing a preview image over a
 * blurred copy of the current wallpaper. onCreate reads the widget id, starting style,
 * layout-variant flag and dark flag from a JSON string extra, then sets up one of two selector
 * views from them. The selector calls back onStyleSelected, and applyStyle swaps the preview and
 * records the pick in mCurrentStyle. The confirm button broadcasts the widget id and chosen style,
 * reports the change and closes; the back button only closes. readIntent must run before
 * initViews, because initViews branches on the flags it fills.
 */
package com.vivo.puresearch.pendant;

import android.app.Activity;
import android.app.WallpaperManager;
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.puresearch.R;
import com.vivo.puresearch.style.BackgroundBlurLayout;
import com.vivo.puresearch.ui.PendantOs2StyleSelectView;
import com.vivo.puresearch.ui.PendantStyleSelectView;
import com.vivo.puresearch.ui.PendantStyleListener;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.NavigationBarUtils;
import com.vivo.puresearch.utils.LanguageUtils;
import com.vivo.puresearch.utils.ViewStyleUtils;
import com.vivo.puresearch.utils.PrefUtils;

import helper.IntentParamUtils;
import helper.DensityUtils;

import report.PendantReporter;

import org.json.JSONObject;

import task.TaskScheduler;

public class PendantStyleActivity extends Activity implements PendantStyleListener {
    private static final String TAG = "PendantStyleActivity";

    /**
     * fontScale at or above this value counts as large text: it selects the big-font preview
     * drawables and the level-6 title size.
     */
    private static final float FONT_SCALE_LEVEL1  = 1.5389999f;
    /**
     * fontScale at or above this value gets the smaller level-7 title size and a 36dp menu bar. It
     * is checked before FONT_SCALE_LEVEL1, so the two ranges do not overlap.
     */
    private static final float FONT_SCALE_LEVEL5_9  = 1.879f;

    private PendantStyleSelectView mStyleSelectView;
    private PendantOs2StyleSelectView mOs2StyleSelectView;

    private ImageView mBackButton;
    private TextView mRightTitleView;
    private RelativeLayout mStyleMenuBg;
    private RelativeLayout mLaunchBg;
    /**
     * Style the widget had when the page opened, taken from the intent. It is compared with
     * mCurrentStyle to decide whether to broadcast.
     */
    private String mStyle;
    private ImageView mPreviewImage;
    private BackgroundBlurLayout mBlurBackGround;
    private RelativeLayout mStyleMenu;
    /**
     * Style shown in the preview right now. Only applyStyle sets it, and only for one of the four
     * known style strings.
     */
    private String mCurrentStyle;
    private int mWidgetId;
    private TextView mChangeStyleText;
    /**
     * Chooses the alternate layout: the OS2 selector view, OS2 preview drawables, a different
     * preview margin and a different menu height.
     */
    private boolean mOs2Style = false;
    private Context mContext;
    private boolean mDarkColor;
    /**
     * Moves the preview down: 123dp for the OS2 layout, 138dp for the white-background style
     * otherwise, and 147dp in all other cases.
     */
    private void updatePreviewMargin(boolean isWhiteBgStyle) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPreviewImage.getLayoutParams();
        int marginTop = 147;
        if (mOs2Style) {
            marginTop = 123;
        } else if (isWhiteBgStyle) {
            marginTop = 138;
        }
        lp.topMargin = DensityUtils.dp2px(this, marginTop);
        mPreviewImage.setLayoutParams(lp);
    }

    /**
     * Maps a style string to a preview drawable, chosen by the OS2 flag, the large-text threshold
     * and the dark flag, and records the string in mCurrentStyle. Empty or unknown strings, or a
     * call made before initViews has found the preview view, change nothing.
     */
    private void applyStyle(String style) {
        if (TextUtils.isEmpty(style) || mPreviewImage == null) {
            return;
        }
        // For example, fontScale 1.6 is at least 1.539, so big-font drawables are used; 1.3 uses
        // the normal ones.
        boolean fontAbove13 = mContext.getResources().getConfiguration().fontScale >= FONT_SCALE_LEVEL1;
        switch (style) {
            case "app_widget_transparent_style_default":
                mCurrentStyle = "app_widget_transparent_style_default";
                if (mOs2Style) {
                    mPreviewImage.setImageDrawable(getResources().getDrawable(R.drawable.pendant_os2_style_line_black));
                } else {
                    if (fontAbove13) {
                        mPreviewImage.setImageDrawable(getResources()
                                .getDrawable(mDarkColor ? R.drawable.ic_pendant_pre_style_line_black_big_font
                                    : R.drawable.ic_pendant_pre_style_line_white_big_font));
                    } else {
                        mPreviewImage.setImageDrawable(getResources()
                                .getDrawable(mDarkColor ? R.drawable.pendant_pre_style_line_black
                                    : R.drawable.pendant_pre_style_line_white));
                    }
                }
                updatePreviewMargin(false);
                break;
            case "app_widget_translucent_style":
                mCurrentStyle = "app_widget_translucent_style";
                if (mOs2Style) {
                    mPreviewImage.setImageDrawable(getResources()
                            .getDrawable(R.drawable.pendant_os2_style_translucent_black));
                } else {
                    if (fontAbove13) {
                        mPreviewImage.setImageDrawable(getResources()
                                .getDrawable(mDarkColor ? R.drawable.pendant_pre_style_translucent_black_big_font
                                    : R.drawable.pendant_pre_style_translucent_white_big_font));
                    } else {
                        mPreviewImage.setImageDrawable(getResources()
                                .getDrawable(mDarkColor ? R.drawable.pendant_pre_style_translucent_black
                                    : R.drawable.pendant_pre_style_translucent_white));
                    }
                }
                updatePreviewMargin(false);
                break;
            // This style has no OS2-specific drawable, so the OS2 flag is not checked here.
            case "app_widget_half_white_style":
                mCurrentStyle = "app_widget_half_white_style";
                if (fontAbove13) {
                    mPreviewImage.setImageDrawable(getResources()
                            .getDrawable(mDarkColor ? R.drawable.pendant_pre_style_translucent_black_dark_big_font
                                : R.drawable.pendant_pre_style_translucent_white_dark_big_font));
                } else {
                    mPreviewImage.setImageDrawable(getResources()
                            .getDrawable(mDarkColor ? R.drawable.pendant_pre_style_translucent_black_dark
                                : R.drawable.pendant_pre_style_translucent_white_dark));
                }
                updatePreviewMargin(false);
                break;
            case "app_widget_white_background_style":
                mCurrentStyle = "app_widget_white_background_style";
                if (mOs2Style) {
                    mPreviewImage.setImageDrawable(getResources().getDrawable(R.drawable.pendant_os2_style_white));
                } else {
                    mPreviewImage.setImageDrawable(getResources()
                            .getDrawable(fontAbove13 ? R.drawable.ic_white_bg_big_font
                                : R.drawable.pendant_pre_style_white));
                }
                updatePreviewMargin(true);
                break;
            // Unknown style strings leave both mCurrentStyle and the preview untouched.
            default:
                break;
        }
    }

    /**
     * Draws an opaque black rounded rectangle with 48px corners into a new ARGB bitmap of the same
     * size, then draws the source with SRC_IN. The result keeps only the source pixels inside the
     * rounded shape and leaves the corners transparent. If any step throws, the input bitmap is
     * returned unchanged.
     */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, 48f, 48f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Renders the wallpaper drawable, stretched to the full real display size, into a bitmap. That
     * bitmap becomes the layout background and the source for the blur layer. If no drawable is
     * available the background is left as it was. If any step throws, setDefaultBackground
     * supplies the bundled image instead.
     */
    private void setWallpaperBackground(RelativeLayout rl) {
        if (rl == null) {
            return;
        }
        try {
            WallpaperManager wm = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = null;
            if (wm != null) {
                wallpaperDrawable = wm.getDrawable();
            }
            if (wallpaperDrawable != null) {

                WindowManager windowManager = getWindow().getWindowManager();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics includes the system bar areas, so the bitmap covers the whole
                // physical screen.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

                int w = displayMetrics.widthPixels;
                int h = displayMetrics.heightPixels;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                wallpaperDrawable.setBounds(0, 0, w, h);
                wallpaperDrawable.draw(canvas);
                canvas.setBitmap(null);
                LogUtils.info(TAG, "mCanceled is true, wm: " + wm);
                rl.setBackground(new BitmapDrawable(bitmap));
                mBlurBackGround.setBg(bitmap, DensityUtils.dp2px(this, 50),
                        90, false);
            }
        } catch (Exception e) {
            setDefaultBackground(rl);
            LogUtils.error(TAG, "get net operator info error" + e.getMessage());
        }
    }

    /**
     * Fills the widget id, starting style, OS2 flag and dark flag from the JSON carried in the
     * "value" extra. If parsing fails, json stays null and the IntentParamUtils getters receive
     * null.
     */
    private void readIntent() {
        if (getIntent() == null) {
            return;
        }
        String value = getIntent().getStringExtra("value");

        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
        mWidgetId = IntentParamUtils.getInt("key_bundle_widget_id", json);
        mStyle = IntentParamUtils.getString("key_bundle_widget_style", json);
        mOs2Style = IntentParamUtils.getBoolean("key_bundle_widget_provider_style_os2", json);
        mDarkColor = IntentParamUtils.getBoolean("key_bundle_widget_color", json);
    }

    /**
     * Sizes the style menu background and the blur layer with the same params. For the OS2 layout
     * the height is 378dp when no navigation bar is shown, or 392dp minus the bar height when one
     * is. For the other layout it is 259dp minus the bar height, which is 0 when the bar is
     * hidden.
     */
    private void updateMenuHeight() {
        boolean disableButton = NavigationBarUtils.isNavigationBarVisible(mContext);
        int buttonBarHeight = 0;
        if (disableButton) {
            buttonBarHeight = NavigationBarUtils.getNavigationBarHeight();
        }
        ViewGroup.LayoutParams lp = mStyleMenuBg.getLayoutParams();
        int height = 0;
        if (mOs2Style) {
            if (!disableButton) {
                height = DensityUtils.dp2px(mContext, 378f);
            } else {
                height = DensityUtils.dp2px(mContext, 392f) - buttonBarHeight;
            }
        } else {
            height = DensityUtils.dp2px(mContext, 259f) - buttonBarHeight;
        }

        lp.height = height;
        mStyleMenuBg.setLayoutParams(lp);
        mBlurBackGround.setLayoutParams(lp);
    }

    /**
     * Depends on readIntent having run: mOs2Style picks the selector, and mStyle and mDarkColor
     * set its first state. Only the chosen selector field is assigned; the other stays null, and
     * onResume relies on that.
     */
    private void initViews() {
        mLaunchBg = findViewById(R.id.pendant_launch_bg);
        mBackButton = findViewById(R.id.pendant_title_back);
        mRightTitleView = findViewById(R.id.pendant_title_view_right);
        mBlurBackGround = findViewById(R.id.pendant_ground_blur_bg);
        if (mOs2Style) {
            mOs2StyleSelectView = findViewById(R.id.pendant_os2_select_view);
            mOs2StyleSelectView.setVisibility(View.VISIBLE);
            mOs2StyleSelectView.onSkinChanged(mDarkColor);
            mOs2StyleSelectView.onStyleClick(mStyle);
            // The activity registers as the listener, so taps in the selector reach
            // onStyleSelected and then applyStyle.
            mOs2StyleSelectView.setPendantStyleListener(this);
        } else {
            mStyleSelectView = findViewById(R.id.pendant_select_view);
            mStyleSelectView.setVisibility(View.VISIBLE);
            mStyleSelectView.onSkinChanged(mDarkColor);
            mStyleSelectView.onStyleClick(mStyle);
            mStyleSelectView.setPendantStyleListener(this);
        }
        mPreviewImage = findViewById(R.id.penadnt_preview_style);
        mStyleMenuBg = findViewById(R.id.pendant_style_menu_bg);
        mChangeStyleText = findViewById(R.id.tv_change_style);
        mStyleMenu = findViewById(R.id.pendant_style_menu);

        float fontScale;
        if (getResources() == null || getResources().getConfiguration() == null) {
            fontScale = 1.0f;
        } else {
            fontScale = getResources().getConfiguration().fontScale;
        }
        // The larger threshold is tested first. For example, 1.9 takes this branch, 1.6 takes the
        // next one, and 1.2 keeps the sizes from the layout.
        if (fontScale >= FONT_SCALE_LEVEL5_9) {
            ViewGroup.LayoutParams layoutParams = mStyleMenu.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(this, 36);
            int size = getResources().getDimensionPixelSize(R.dimen.change_style_title_level_7);
            mChangeStyleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mRightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (fontScale >= FONT_SCALE_LEVEL1) {
            int size = getResources().getDimensionPixelSize(R.dimen.change_style_title_level_6);
            mChangeStyleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mRightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        ViewStyleUtils.setTextWeight(mChangeStyleText, 75);
        ViewStyleUtils.setTextWeight(mRightTitleView, 75);
        // The menu height and the first preview depend on mOs2Style and mStyle, so they are set
        // only after the selector branch above.
        updateMenuHeight();
        applyStyle(mStyle);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackButton.setContentDescription(mContext.getString(R.string.talkback_style_cancel));
        mRightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Broadcasts whenever the current pick is the transparent default, even if
                // unchanged, or when the pick differs from the opening style. For example, opened
                // on translucent and confirmed on translucent sends nothing; confirmed on white
                // sends the update. The report and finish happen in every case.
                if (TextUtils.equals(mCurrentStyle, "app_widget_transparent_style_default")
                        || !TextUtils.equals(mCurrentStyle, mStyle)) {
                    Intent intent = new Intent("com.vivo.browser.app.widget_update");
                    intent.putExtra("key_bundle_widget_id", mWidgetId);
                    intent.putExtra("key_bundle_widget_style", mCurrentStyle);
                    sendBroadcast(intent);
                }
                PendantReporter.reportStyleChanged(mContext, mStyle, mCurrentStyle, mOs2Style);
                finish();
            }
        });
        mRightTitleView.setContentDescription(mContext.getString(R.string.pendant_style_select_ok));
        setWallpaperBackground(mLaunchBg);
        PendantReporter.reportStylePageShown(this, mStyle, mOs2Style);

        // Records the flag on the scheduler rather than in initViews itself.
        TaskScheduler.getInstance().execute(PendantStyleActivity::markDeskWidgetClicked);
    }

    private static void markDeskWidgetClicked() {
        PrefUtils.putString("key_click_desk_widget_style", "true");
    }

    /**
     * Fallback used when the wallpaper cannot be rendered. The layout gets a rounded copy of the
     * bundled image, while the blur layer gets the unrounded bitmap.
     */
    private void setDefaultBackground(RelativeLayout rl) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
// 获取资源图片
        Bitmap defaultWallpaperBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_wallpaper, opt);
        rl.setBackground(new BitmapDrawable(roundBitmap(defaultWallpaperBitmap)));
        mBlurBackGround.setBg(defaultWallpaperBitmap, DensityUtils.dp2px(this, 50),
                90, false);
    }

    /**
     * Selector callback: only the preview and mCurrentStyle change here; nothing is saved or sent
     * until the confirm button is tapped.
     */
    @Override
    public void onStyleSelected(String style) {
        applyStyle(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pendant_select_style_pager_layout);
        LanguageUtils.applyWindowStyle(this);
        LanguageUtils.applySkin(this, mDarkColor);
        // mContext must be set before initViews, which uses it for strings, density conversion and
        // the navigation-bar check.
        mContext = this;
        readIntent();
        initViews();
    }


    /**
     * Runs after onCreate and on every return to the foreground. It re-reads the intent and
     * reapplies the height, wallpaper and selector state. applyStyle(mStyle) resets mCurrentStyle
     * to the opening style, so an unconfirmed pick is lost when the page comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMenuHeight();
        LanguageUtils.applySkin(this, mDarkColor);
        readIntent();
        setWallpaperBackground(mLaunchBg);
        // Only one selector field is non-null, set by the branch in initViews, so only one of
        // these two blocks runs.
        if (mStyleSelectView != null) {
            mStyleSelectView.onSkinChanged(mDarkColor);
            mStyleSelectView.onStyleClick(mStyle);
            applyStyle(mStyle);
        }
        if (mOs2StyleSelectView != null) {
            mOs2StyleSelectView.onSkinChanged(mDarkColor);
            mOs2StyleSelectView.onStyleClick(mStyle);
            applyStyle(mStyle);
        }
    }


}
