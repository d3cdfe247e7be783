/*
 * A toolbar button that extends a font-limited text view and can show text, an icon it paints
 * itself, or both, with an optional GradientDrawable behind them chosen by an integer UI mode.
 * Construction resolves loading colors, styled attributes and text styling, and
 * setCurMenuViewUIMode then swaps padding, background and icon bounds for each mode. onMeasure
 * derives the width from the text layout or icon size, caps it at a share of the owning VToolbar's
 * width, and fills the two canvas rects that draw() uses to paint the background and icon before
 * the text. setImageDrawableByAnim and setTextByAnim cross-fade between text and icon through one
 * shared SwitchAnimationManager. Color callbacks push system or default colors into text, icon
 * tint, background and the loading paths, and attach and visibility callbacks pause and resume an
 * animated icon.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.DimensionUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.HashMap;

import tint.DrawableTintManager;

/**
 * The color callbacks further down are this class's implementations of
 * VThemeIconUtils.ISystemColorRom14; each of them recolors text, icon, background and the loading
 * paths together.
 */
public class VEditLayoutButton extends VFontLimitedTextView
        implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditLayoutButton";
    private Drawable mIcon = null;
    private boolean mHaveFrame = false;
    private Matrix mDrawMatrix = null;
    /**
     * Alpha the icon had before a fade; setDrawableAlpha treats it as full opacity and restores it
     * onto the drawable once the icon is removed.
     */
    private int drawableAlphaOrigin = 255;
    private int defaultIconTintResId_bgNo_Black;
    private int defaultTextColorResId_bgSolid;
    private int defaultIconColorResId_bgSolid;
    /**
     * Starts from the global follow-system setting; setButtonAppearance and setButtonIconColor
     * turn it off, resetDefColor and setButtonTextColor(…, true) turn it on, and the follow-system
     * and default color methods do nothing or clear colors while it is false.
     */
    private boolean isButtonColorFollowSystemColor = VThemeIconUtils.isFollowSystemColor();
    private boolean isButtonBackgroundDefault = true;
    /**
     * Refreshed by both setTextColor overrides; steTextPaintAlpha fades from it and calls
     * super.setTextColor so the faded colors never overwrite it.
     */
    private ColorStateList textColorOrigin;
    private boolean isApplyGlobalTheme = false;
    private final Context mContext;
    /**
     * Base padding from EditButtonStyleUtils.getOriginPadding; background modes add
     * mViewModeBG_layerInset on top of it, other modes use it as is.
     */
    private final Rect originPaddingRect = new Rect();
    /**
     * Color list handed to newly created mode backgrounds; it is created lazily, either by
     * setCurMenuViewUIMode or by setDefaultBgColor, whichever runs first.
     */
    private ColorStateList defaultViewModeBgColor_value;
    /**
     * Stroke and solid backgrounds are cached separately, so switching between the two modes
     * reuses an existing drawable instead of creating a new one.
     */
    private GradientDrawable menuItemViewModeBg_stroke;
    private GradientDrawable menuItemViewModeBg_solid;
    /**
     * Gap between the mode background's edge and the content; it is added to padding, to the
     * measured width and to the background's size.
     */
    private final Rect mViewModeBG_layerInset = new Rect();
    private final float mRomversion;
    /**
     * Starts at 4, the mode setButtonText selects for text; setImageDrawableInternal selects 0
     * when an icon arrives outside an icon mode.
     */
    private int mCurMenuViewUIMode = 4;
    /**
     * Both rects are computed at the end of onMeasure and only read by draw(), so they lag behind
     * until the next measure pass.
     */
    private Rect mIcon_canvasRect = new Rect();
    private Rect mUIModeBg_canvasRect = new Rect();
    private GradientDrawable mUIModeBackground;
    /**
     * Width and height of the icon's current bounds; draw() skips the icon while either is zero.
     */
    private int mIconHeight;
    private int mIconWidth;
    private int mMinHeight;
    private int mMinWidth;
    /**
     * Layer path names used as keys in refreshDrawableColor's map; setCirclePointPathName replaces
     * them.
     */
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    private int mLoadingCircleColor;
    private int mLoadingPointColor;
    /**
     * Defaults resolved once in initLoading; setViewDefaultColor and setSystemColorRom13AndLess
     * copy them back into the two current loading colors.
     */
    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;
    private boolean mIsStartLoading = false;
    /**
     * Icon size limit used instead of mIconSize while the mode is an icon-with-background mode.
     */
    private int mIconSizeNeedBg;
    private final VToolbar mVToolbar;
    /**
     * Base icon size; it stays Integer.MAX_VALUE until initAttr reads it from
     * EditButtonStyleUtils.getIconSizes.
     */
    int mIconSize = Integer.MAX_VALUE;
    /**
     * Integer.MAX_VALUE means no custom size; setImageDrawableHeight and setImageDrawableWidth
     * both write this one field, so the later call wins.
     */
    int mCustomIconSize = Integer.MAX_VALUE; // 自定义的图标宽或高尺寸
    /**
     * Only the night bits of uiMode, kept so onConfigurationChanged can tell a day/night flip from
     * other configuration changes.
     */
    private int mCurrentUiMode_dayNight;

    /**
     * vToolbar must not be null, since it is dereferenced right away; the global-theme flag and
     * ROM version are read from it before the init calls because initLoading and initAttr use
     * both.
     */
    public VEditLayoutButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mRomversion = vToolbar.getRomVersion();
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Loading colors come first so the default loading colors already exist when a color
        // callback arrives later.
        initLoading();
        initAttr(attrs);
        initTextView();

        ComponentReportUtils.reportComponent(this, "6.1.0.6");
    }

    /**
     * Both phases of the switch use no delay, a 250 ms duration and the same cubic Bezier easing
     * curve.
     */
    private static final long ANIM_START_DELAY = 0;
    private static final long ANIM_SWITCH_DURATION = 250;
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private SwitchAnimationManager mSwitchAnimationMananger;

    /**
     * Builds the shared animation manager once; both phases get identical timings and
     * interpolators, so showing and hiding run in step.
     */
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationMananger != null)
            return;
        SwitchAnimationManager.Builder animParams = new SwitchAnimationManager.Builder();
        animParams.setFirstTiming(ANIM_START_DELAY, ANIM_START_DELAY, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        animParams.setFirstInterpolator(INTERPOLATOR, INTERPOLATOR);
        animParams.setSecondTiming(ANIM_START_DELAY, ANIM_START_DELAY, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        animParams.setSecondInterpolator(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimationMananger = new SwitchAnimationManager(animParams);
    }

    /**
     * Listener pairs are created lazily and reused for every switch; the normal-mode pair fades
     * text in and the icon out, the edit-mode pair fades text out and the icon in.
     */
    private SwitchAnimationManager.Listener normalMode_showNormalListener;
    private SwitchAnimationManager.Listener normalMode_hideEditListener;
    private SwitchAnimationManager.Listener editMode_showEditListener;
    private SwitchAnimationManager.Listener editMode_hideNormalListener;
    /**
     * Read inside the listener at animation start rather than captured when the listener is built,
     * so each setTextByAnim call shows its own text even though the listener is reused.
     */
    private CharSequence mAnimText;

    /**
     * Switches from icon back to text by running the manager in reverse with the normal-mode
     * listeners: the text appears at alpha 0 and fades to full, while the icon fades out and is
     * removed at the end.
     */
    public void setTextByAnim(CharSequence text) {
        mAnimText = text;
        if (normalMode_showNormalListener == null)
            normalMode_showNormalListener = new SwitchAnimationManager.Listener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(0);
                    // Passes false so setting the text does not drop the icon that is still fading
                    // out.
                    setButtonText(mAnimText, false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A value of 1 restores the original text colors exactly instead of leaving a
                    // nearly opaque copy of them.
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    // The manager's animator has to expose a property named "alpha"; its value is
                    // the 0..1 fraction for this frame.
                    float alphaFrac = (float) anim.getAnimatedValue("alpha");
                    steTextPaintAlpha(alphaFrac);
                }
            };

        if (normalMode_hideEditListener == null)
            normalMode_hideEditListener = new SwitchAnimationManager.Listener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A negative fraction makes setDrawableAlpha stop any animation, remove the
                    // icon and restore its original alpha.
                    setDrawableAlpha(-1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    float alphaFrac = (float) anim.getAnimatedValue("alpha");
                    setDrawableAlpha(alphaFrac);
                }
            };
        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setNormalModeListeners(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationMananger.reverse();
    }

    /**
     * 0.0~1.0，小于0时清除文字
     */
    private void steTextPaintAlpha(float alphaFrac) {
        // Requires textColorOrigin to be set by a setTextColor call before any animation frame
        // arrives.
        int colorDefault = textColorOrigin.getDefaultColor();
        if (alphaFrac < 0) {
            setButtonText(null, true);
            super.setTextColor(textColorOrigin);
        } else if (alphaFrac >= 1) {
            super.setTextColor(textColorOrigin);
        } else {
            super.setTextColor(ViewUtils.applyAlpha(colorDefault, alphaFrac));
        }
        // The background fades together with the text, so a bare text button with a background
        // appears and disappears as a whole.
        ViewUtils.setDrawableAlpha(getBackground(), alphaFrac < 0 ? 0 : alphaFrac);
    }

    /**
     * Switches from text to icon: the icon is installed at alpha 0 beside the still visible text,
     * then the manager runs forward with the edit-mode listeners, fading the text out and the icon
     * in. A null drawable removes the icon at once with no animation.
     */
    public void setImageDrawableByAnim(final Drawable drawable) {
        // Forgetting the resource id makes a later setImageDrawable(int) with the previous id load
        // it again instead of returning early.
        mIconResId = 0;
        if (drawable == null) {
            setImageDrawableInternal(null, false);
            return;
        }
        // Loading path colors are applied before the icon becomes visible, so its first frame
        // already uses them.
        refreshDrawableColor(drawable);

        // The drawable's own alpha is saved as the full-opacity target before it is hidden.
        drawableAlphaOrigin = drawable.getAlpha();
        drawable.setAlpha(0);
        // false keeps the text, which must stay visible while it fades out.
        setImageDrawableInternal(drawable, false);
        if (editMode_hideNormalListener == null)
            editMode_hideNormalListener = new SwitchAnimationManager.Listener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the text has faded out, -1 clears it and restores its colors for later
                    // use.
                    steTextPaintAlpha(-1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    float alphaFrac = (float) anim.getAnimatedValue("alpha");
                    steTextPaintAlpha(alphaFrac);
                }
            };

        if (editMode_showEditListener == null)
            editMode_showEditListener = new SwitchAnimationManager.Listener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Fraction 0 also restarts an animatable icon, so its animation plays while it
                    // fades in.
                    setDrawableAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    float alphaFrac = (float) anim.getAnimatedValue("alpha");
                    setDrawableAlpha(alphaFrac);
                }
            };

        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setEditModeListeners(editMode_hideNormalListener, editMode_showEditListener);
        mSwitchAnimationMananger.start();
    }

    /**
     * Scales the saved alpha: with an original alpha of 255 and a fraction of 0.5 the icon gets
     * (int) 127.5 = 127. A negative fraction stops the animation, removes the icon and puts the
     * saved alpha back on the detached drawable so it looks normal if it is reused.
     */
    private void setDrawableAlpha(float alphaFrac) {
        if (mIcon == null)
            return;
        if (alphaFrac < 0) {
            stopDrawableLoading();
            // The reference is kept because setImageDrawableInternal(null, …) releases and clears
            // mIcon.
            Drawable drawable = mIcon;
            setImageDrawableInternal(null, true);
            drawable.setAlpha(drawableAlphaOrigin);
            return;
        } else if (alphaFrac == 0) {
            restartDrawableAnimationRunning();
        }
        mIcon.setAlpha((int) (drawableAlphaOrigin * alphaFrac));
    }

    /**
     * Rounds the mode backgrounds with the theme fillet radius, only while visible and only on ROM
     * 14 or newer; the radius is set only when it differs so unchanged backgrounds are not
     * invalidated.
     */
    private void updateBgFillet() {
        if (curVisiability != View.VISIBLE) return;
        if (OsVersionUtils.isRomBelow14()) return;
        int radius = VThemeIconUtils.getFilletRadius(mContext, 100, true);
        if (menuItemViewModeBg_stroke != null && menuItemViewModeBg_stroke.getCornerRadius() != radius)
            menuItemViewModeBg_stroke.setCornerRadius(radius);
        if (menuItemViewModeBg_solid != null && menuItemViewModeBg_solid.getCornerRadius() != radius)
            menuItemViewModeBg_solid.setCornerRadius(radius);
    }

    /**
     * 当前的UI模式，用于控制文字、背景等
     */
    public void setCurMenuViewUIMode(int uiMode) {
        // Continues only when uiMode differs from the current mode and
        // EditButtonStyleUtils.isInvalidMode rejects it as invalid.
        if (!(mCurMenuViewUIMode != uiMode && !EditButtonStyleUtils.isInvalidMode(uiMode))) {
            return;
        }
        mCurMenuViewUIMode = uiMode;
        mViewModeBG_layerInset.set(EditButtonStyleUtils.getViewModeBgLayerInset(getVToolBar(), mCurMenuViewUIMode));
        if (EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode)) {
            if(defaultViewModeBgColor_value ==null) {
                defaultViewModeBgColor_value = ViewUtils.toColorStateList(EditButtonStyleUtils.getViewModeBgColor(mContext, isApplyGlobalTheme));
            }
            ViewUtils.setPadding(this, originPaddingRect.left + mViewModeBG_layerInset.left, originPaddingRect.top + mViewModeBG_layerInset.top,
                    originPaddingRect.right + mViewModeBG_layerInset.right, originPaddingRect.bottom + mViewModeBG_layerInset.bottom);
        } else {
            ViewUtils.setPadding(this, originPaddingRect.left, originPaddingRect.top,
                    originPaddingRect.right, originPaddingRect.bottom);
        }

        if (EditButtonStyleUtils.isStrokeMode(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_stroke == null) {
                // Each cached background is built with the mode and color current at its first
                // creation; later modes of the same kind reuse it unchanged until recolored.
                menuItemViewModeBg_stroke = EditButtonStyleUtils.createViewModeBackground(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_stroke);
        } else if (EditButtonStyleUtils.isSolidMode(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_solid == null) {
                menuItemViewModeBg_solid = EditButtonStyleUtils.createViewModeBackground(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_solid);
        } else {
            // Modes that are neither stroke nor solid draw no mode background.
            setUIModeBackground(null);
        }


        // The icon bounds must be recomputed because the size limit depends on the mode
        // (mIconSizeNeedBg in icon-with-background modes).
        updateIconBounds();
        // Recoloring comes last so the color callbacks see the new mode and background.
        EditButtonStyleUtils.updateSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * 设置带框效果时组件背景色
     */
    public void setBgColorByFollowSystemColor(int RGBColor, int alpha) {
        if (isButtonColorFollowSystemColor && EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode)) {
            ColorStateList value = EditButtonStyleUtils.getColorStateList(RGBColor, alpha);
            EditButtonStyleUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, value);
            EditButtonStyleUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, value);
        } else {
            ViewUtils.setBackground(this, null);
        }
    }

    /**
     * 设置跟随系统色时的文字颜色
     */
    public void setTextColorByFollowSystemColor(int RGBColor, int solidColor, int alpha) {
        if (!isButtonColorFollowSystemColor) return;
        if (EditButtonStyleUtils.isStrokeMode(mCurMenuViewUIMode)) {
            ViewUtils.setTextColor(this, EditButtonStyleUtils.getColorStateList(RGBColor, alpha));
        } else if (EditButtonStyleUtils.isSolidMode(mCurMenuViewUIMode)) {
            ColorStateList value = solidColor == 0 ?
                    EditButtonStyleUtils.getColorStateList(ResourceUtils.getColor(mContext, defaultTextColorResId_bgSolid), alpha)
                    : EditButtonStyleUtils.getColorStateList(solidColor, alpha);
            ViewUtils.setTextColor(this, value);
        } else if (EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode)) {
        } else {
            ViewUtils.setTextColor(this, EditButtonStyleUtils.getColorStateList(RGBColor, alpha));
        }
    }


    /**
     * 设置跟随系统色时的图标颜色
     */
    private void setMenuIconSystemColor(int RGBColor, int RGBColor_light, int solidColor, int alpha) {
        if (!isButtonColorFollowSystemColor) return;
        if (!isUseDefaultIcon()) {
            if (ResourceUtils.isValidResId(mIconResId)) {
                // setIcon is called directly so neither the text nor the UI mode changes.
                setIcon(ResourceUtils.getDrawable(mContext, mIconResId, true));
            }
            return;
        }
        if (EditButtonStyleUtils.isIconPrimaryColorMode(mCurMenuViewUIMode)) {
            // A zero primary color leaves the current tint in place.
            if (RGBColor != 0) {
                setImageDrawableTint(EditButtonStyleUtils.getColorStateList(RGBColor,  alpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (EditButtonStyleUtils.isIconSolidMode(mCurMenuViewUIMode)) {
            setImageDrawableTint(solidColor == 0 ?
                    EditButtonStyleUtils.getColorStateList(ResourceUtils.getColor(mContext, defaultIconColorResId_bgSolid),  alpha)
                    : EditButtonStyleUtils.getColorStateList(solidColor,  alpha), PorterDuff.Mode.SRC_IN);
        } else if(EditButtonStyleUtils.isIconDefaultColorMode(mCurMenuViewUIMode)) {
            // With no light color the default tint is applied instead.
            if (RGBColor_light == 0) {
                setDefaultIconTint();
            } else {
                setImageDrawableTint(ViewUtils.toColorStateList(RGBColor_light), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * True when IconResUtils finds a ROM-specific replacement for mIconResId, so it is false after
     * a drawable was set directly and the id was reset to 0.
     */
    private boolean isUseDefaultIcon() {
        return IconResUtils.getRomIconResId(mIconResId, mContext, mRomversion) != 0;
    }

    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    // 获取编辑文本的配置信息
    private void initAttr(AttributeSet attrs) {
        final TypedArray a = mContext.obtainStyledAttributes(
                attrs, R.styleable.VToolbarEditButtonMenu, PendantStyleListener.EDIT_BUTTON_STYLE, 0);

        //初始化图标
        defaultIconTintResId_bgNo_Black = a.getResourceId(R.styleable.VToolbarEditButtonMenu_android_src, AnimationCallback.DEFAULT_ICON_TINT_COLOR);
        defaultIconTintResId_bgNo_Black = EditButtonStyleUtils.getIconTintResId(mVToolbar, defaultIconTintResId_bgNo_Black);
        defaultIconTintResId_bgNo_Black = ResourceLookupUtils.getColorId(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");

        // 选中背景后默认显示的文本颜色*/
        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VToolbarEditButtonMenu_android_textColor, AnimationCallback.DEFAULT_SOLID_CONTENT_COLOR);
        // 选中背景后默认显示的icon颜色*/
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VToolbarEditButtonMenu_imageTintSolid, AnimationCallback.DEFAULT_SOLID_CONTENT_COLOR);

        // The inset and padding for the starting mode must exist before the minimum width below is
        // derived from them.
        mViewModeBG_layerInset.set(EditButtonStyleUtils.getViewModeBgLayerInset(mVToolbar, mCurMenuViewUIMode));
        originPaddingRect.set(EditButtonStyleUtils.getOriginPadding(mVToolbar));

        // Recycled right after the last attribute read; everything below uses only
        // EditButtonStyleUtils values.
        a.recycle();


        // Only indexes 0 and 2 are used: the plain icon size and the size for modes with a
        // background.
        int[] iconInfo = EditButtonStyleUtils.getIconSizes(mVToolbar);
        mIconSize = iconInfo[0];
        mIconSizeNeedBg = iconInfo[2];

        int[] rectSize = EditButtonStyleUtils.getButtonMinSize(mRomversion, mContext);
        // The minimum width is just the horizontal padding, so an empty button still reserves its
        // padding; the minimum height is index 1 of getButtonMinSize.
        mMinWidth = originPaddingRect.left + originPaddingRect.right;
        mMinHeight = rectSize[1];

        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        ViewUtils.setPaddingStartEnd(this, originPaddingRect.left, originPaddingRect.right);
    }

    // 初始化文字
    private void initTextView() {
        setGravity(Gravity.CENTER);
        //设置字号
        EditButtonStyleUtils.setTextSize(this, mVToolbar);
        //设置字体
        EditButtonStyleUtils.setFontStyle(mVToolbar, this, EditButtonStyleUtils.DEFAULT_STYLE_ATTR);
        setFontLimitedLevel(EditButtonStyleUtils.getFontLimitedLevel(mVToolbar));
        //设置粗体
        EditButtonStyleUtils.setTextBold(this, mVToolbar);
        // 去除滚动条
        setVerticalScrollBarEnabled(false);
        //设置min/maxLine
        ViewUtils.setMinMaxLines(this);
    }

    // 初始化加载动画颜色
    private void initLoading() {
        int[] defaultLoadingCircleColor = EditButtonStyleUtils.getLoadingColorResIds(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());
        int circleColorId = ResourceLookupUtils.getColorId(mContext, defaultLoadingCircleColor[0],
                isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        int ringColorId = ResourceLookupUtils.getColorId(mContext, defaultLoadingCircleColor[1],
                isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        if (isApplyGlobalTheme) {
            mLoadingCircleColor = mDefaultLoadingCircleColor = ResourceUtils.getColor(mContext, circleColorId);
            mLoadingPointColor = mDefaultLoadingPointColor = ResourceUtils.getColor(mContext, ringColorId);
        } else {
            mLoadingCircleColor = mDefaultLoadingCircleColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_circle_color", ResourceUtils.getColor(mContext, circleColorId));
            mLoadingPointColor = mDefaultLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_point_color", ResourceUtils.getColor(mContext, ringColorId));
        }
    }

    /**
     * setTextColor runs first so textColorOrigin captures the colors; if isFollowSystem is true,
     * the refresh that follows may replace them with system colors.
     */
    public void setButtonTextColor(@NonNull ColorStateList colors, boolean isFollowSystem) {
        setTextColor(colors);
        this.isButtonColorFollowSystemColor = isFollowSystem;
        EditButtonStyleUtils.updateSystemColor(mContext, getVToolBar(), this);
    }
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColorOrigin = getTextColors();
    }
    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorOrigin = getTextColors();
    }
    public void setButtonBackground(int resid) {
        isButtonBackgroundDefault = false;
        setBackgroundResource(resid);
    }

    /**
     * Following the system color is turned off first so the color callbacks do not override the
     * appearance's text colors later.
     */
    public void setButtonAppearance(int resid) {
        isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, resid);
    }

    /**
     * Non-blank text with clearImageDrawable true removes the icon and forgets its resource id;
     * non-blank text also forces mode 4 unless the mode already shows text.
     */
    public void setButtonText(CharSequence text, boolean clearImageDrawable) {
        if (clearImageDrawable && !NumberUtils.isBlank(text + "")) {
            setImageDrawableInternal(null, false);
            mIconResId = 0;
        }
        super.setText(text);
        if (!NumberUtils.isBlank(text + "") && !EditButtonStyleUtils.isTextMode(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    /**
     * Turns off system color following after tinting so later color callbacks leave this tint in
     * place.
     */
    public void setButtonIconColor(ColorStateList colorStateList) {
        setImageDrawableTint(colorStateList, PorterDuff.Mode.SRC_IN);
        isButtonColorFollowSystemColor = false;
    }

    /**
     * Animated vector drawables are checked through a ViewUtils helper; other Animatable drawables
     * report through isRunning().
     */
    public boolean isDrawableAnimationRunning() {
        if (!(mIcon instanceof Animatable)) return false;
        if (ViewUtils.isAnimatedVectorDrawable(mIcon)) {
            return ViewUtils.isAnimationRunning(this, mIcon, true);
        }
        return ((Animatable) mIcon).isRunning();
    }

    /**
     * Starts the icon animation only when it is idle and animatable, and records that it was
     * started so invokeRealVisiableChange can resume it after the view was hidden.
     */
    public void restartDrawableAnimationRunning() {
        if (isDrawableAnimationRunning()) return;
        if (!(mIcon instanceof Animatable)) return;
        isImageDrawableStart = true;
        if (ViewUtils.isAnimatedVectorDrawable(mIcon)) {
            ViewUtils.startAnimation(this, mIcon, true);
        } else {
            ((Animatable) mIcon).start();
        }
    }

    /**
     * 停止图标动画
     */
    public void stopDrawableLoading() {
        if (!isDrawableAnimationRunning()) return;
        if (!(mIcon instanceof Animatable)) return;
        isImageDrawableStart = false;
        if (ViewUtils.isAnimatedVectorDrawable(mIcon)) {
            ViewUtils.stopAnimation(this, mIcon);
        } else {
            ((Animatable) mIcon).stop();
        }
    }

    /**
     * Custom size takes priority, then the background-mode size, then the base size, which
     * getAminDrawableSizeForFontLevel may scale for animated icons on pads.
     */
    public int getRealIconSizeLimited() {
        return isUseCustomIconSize() ? mCustomIconSize : EditButtonStyleUtils.isIconWithBgMode(mCurMenuViewUIMode) ? mIconSizeNeedBg : getAminDrawableSizeForFontLevel(mIconSize);
    }

    /**
     * The view counts as really visible only while attached and while the last recorded visibility
     * is VISIBLE; setVisibility, onVisibilityChanged and onWindowVisibilityChanged all write that
     * field, so the latest of them decides.
     */
    protected void checkRealVisiable() {
        invokeRealVisiableChange(isAttach && curVisiability == View.VISIBLE);
    }

    /**
     * Computes bounds without applying them. Before the first frame, for custom drawables, or for
     * a null drawable, the result is an mIconSize square; otherwise the drawable is scaled down,
     * keeping its aspect ratio, when it exceeds the limit. With a limit of 24, a 48×24 drawable
     * scales by 0.5 to 24×12 and passes the height check unchanged.
     */
    private Rect configureIconBounds(Drawable drawable) {
        Rect bounds = new Rect();
        bounds.set(0, 0, mIconSize, mIconSize);
        boolean customDrawable = DrawableTypeUtils.isCustomDrawable(drawable);
        // Before the first frame, or for custom drawables, or when there is no new icon, the
        // bounds stay a square of mIconSize.
        if (drawable != null && mHaveFrame && !customDrawable) {
            int[] wh = EditButtonStyleUtils.getDrawableSize(drawable);
            int[] drawableBoundWH = EditButtonStyleUtils.getDrawableSize(mIcon);
            Rect bounds1 = EditButtonStyleUtils.getDrawableBounds(mIcon);
            // When the same drawable comes back with unchanged sizes and its bounds already match
            // them, its current bounds are kept as they are.
            if (!(drawable == mIcon && wh[0] == drawableBoundWH[0] && wh[1] == drawableBoundWH[1] &&
                    bounds1.width() == wh[0] && bounds1.height() == wh[1])) {
                int realIconSizeLimited = getRealIconSizeLimited();
                // A custom size forces scaling even when the drawable is smaller than the limit.
                if (wh[0] > realIconSizeLimited || isUseCustomIconSize()) {
                    float ratio = (float) realIconSizeLimited / wh[0];
                    wh[0] = realIconSizeLimited;
                    wh[1] = (int) (wh[1] * ratio);
                }
                if (wh[1] > realIconSizeLimited || isUseCustomIconSize()) {
                    float ratio = (float) realIconSizeLimited / wh[1];
                    wh[1] = realIconSizeLimited;
                    wh[0] = (int) (wh[0] * ratio);
                }
                bounds.set(0, 0, wh[0], wh[1]);
            } else {
                bounds.set(bounds1);
            }
        }
        return bounds;
    }

    /**
     * The old icon's callback is dropped first so it cannot invalidate this view any more; the new
     * one needs the callback for verifyDrawable and invalidateDrawable to accept it.
     */
    private void updateIconDrawable(final Drawable drawable, Rect bounds) {
        releaseIcon();
        mIcon = drawable;
        drawable.setCallback(this);
        drawable.setLayoutDirection(getLayoutDirection());
        // The initial visible state must match the window so animated icons do not start while off
        // screen.
        boolean visible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        drawable.setVisible(visible, true);
        mIconWidth = bounds.width();
        mIconHeight = bounds.height();
        applyIconTint();
        applyIconAlpha();
    }

    private void applyIconTint() {
        if (mIcon == null) {
            return;
        }
        // Mutating gives this icon its own state, so tinting or alpha changes do not affect other
        // drawables loaded from the same resource.
        mIcon = mIcon.mutate();
        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    private void applyIconAlpha() {
    }

    /**
     * Places the icon against the trailing padding (and inset, in background modes), centered
     * vertically. In LTR with a width of 100, a right padding of 12 and a 24-wide icon, left = 100
     * - 36 = 64; with a height of 48 and a 24-high icon, top = 12.
     */
    private void getIcon_canvasRect() {
        if (EditButtonStyleUtils.isIconMode(mCurMenuViewUIMode) || mIcon != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int iconWidth = mIconWidth;
            int iconHeight = mIconHeight;
            int horizontalOffset;
            if (EditButtonStyleUtils.isIconWithBgMode(mCurMenuViewUIMode)) {
                // In RTL the icon sits at the left edge, offset by the right padding values.
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    horizontalOffset = originPaddingRect.right + mViewModeBG_layerInset.right;
                } else {
                    horizontalOffset = width - (originPaddingRect.right + iconWidth + mViewModeBG_layerInset.right);
                }
            } else {
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    horizontalOffset = originPaddingRect.right;
                } else {
                    horizontalOffset = width - (originPaddingRect.right + iconWidth);
                }
            }
            int verticalOffset = (height - iconHeight) / 2;
            mIcon_canvasRect.set(horizontalOffset, verticalOffset, horizontalOffset + iconWidth, verticalOffset + iconHeight);
        } else {
            // A zero rect when no icon is shown, so draw() has nothing stale to use.
            mIcon_canvasRect.set(0, 0, 0, 0);
        }
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        return drawableState;
    }

    /**
     * Must run after getIcon_canvasRect, because in icon modes the background is positioned around
     * the icon rect. In text modes it spans the width between the paddings and the text layout's
     * height plus the vertical insets, centered on the layout: width 100 with 12 and 12 padding
     * gives 76; height 48, layout 20 and top inset 4 give top = 14 - 4 = 10.
     */
    private void getUIModeBg_canvasRect() {
        if (EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode)) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int left = 0, top = 0, right, bottom;
            if (EditButtonStyleUtils.isIconMode(mCurMenuViewUIMode)) {
                Rect rect = new Rect();
                int iconWidth = mIconWidth;
                int iconHeight = mIconHeight;
                right = iconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
                bottom = iconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
                rect.set(0, 0, right, bottom);
                // Bounds start at the origin; draw() translates the canvas to
                // mUIModeBg_canvasRect, which keeps setBounds independent of position.
                mUIModeBackground.setBounds(rect);
                left = (int) (mIcon_canvasRect.left - mViewModeBG_layerInset.left);
                top = (int) (mIcon_canvasRect.top - mViewModeBG_layerInset.top);
            } else {
                Rect rect = new Rect();
                right = (int) (width - originPaddingRect.left - originPaddingRect.right);
                // Relies on getLayout(), which super.onMeasure has already built when onMeasure
                // calls this.
                bottom = (int) (getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom);
                rect.set(0, 0, right, bottom);
                mUIModeBackground.setBounds(rect);

                left = (int) (originPaddingRect.left);
                top = (int) ((height - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top);
            }
            mUIModeBg_canvasRect.set(left, top, right + left, bottom + top);
        } else {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);

        }
    }

    /**
     * The icon and mode background are not known to the TextView, so they have to be told to skip
     * state transitions here as well.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }

    /**
     * Accepting both extra drawables lets their invalidation and scheduling requests through this
     * view.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        boolean verify = super.verifyDrawable(who);
        if (!verify && mIcon != null && who == mIcon) {
            return true;
        }
        if (!verify && mUIModeBackground != null && who == mUIModeBackground) {
            return true;
        }
        return verify;
    }

    /**
     * A repaint request from one of the extra drawables mutates it and reapplies the drawable
     * state, then redraws the view.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (drawable == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    /**
     * The view reports overlapping rendering only when a background exists and has a current
     * drawable.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    /**
     * The platform focus highlight is shown only when neither the icon nor the mode background has
     * its own focus state; the short-circuit || keeps hasFocusStateSpecified from being called on
     * a null drawable.
     */
    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        boolean iconLackFocusState = mIcon == null || !mIcon.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            iconLackFocusState = iconLackFocusState || !mIcon.hasFocusStateSpecified();
        }
        boolean bgLackFocusState = mUIModeBackground == null || !mUIModeBackground.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bgLackFocusState = bgLackFocusState || !mUIModeBackground.hasFocusStateSpecified();
        }
        return super.isDefaultFocusHighlightNeeded(background, foreground) && iconLackFocusState && bgLackFocusState;
    }

    /**
     * Last icon resource id, or 0 when a drawable was set directly; setImageDrawable(int) uses it
     * to skip repeated ids and the color code uses it to reload icons.
     */
    private int mIconResId = 0;

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    /**
     * Applies the default tint: the primary color in primary-color icon modes, the solid icon
     * color in solid modes, and the default tint resource otherwise. Non-default icons are
     * reloaded from their resource instead, as in setMenuIconSystemColor.
     */
    public void setDefaultIconTint() {
        if (!isButtonColorFollowSystemColor) return;
        if (!isUseDefaultIcon()) {
            if (ResourceUtils.isValidResId(mIconResId)) {
                setIcon(ResourceUtils.getDrawable(mContext, mIconResId, true));
            }
            return;
        }
        setImageDrawableTint(EditButtonStyleUtils.isIconPrimaryColorMode(mCurMenuViewUIMode) ?
                ViewUtils.toColorStateList(EditButtonStyleUtils.getPrimaryColor(mContext, isApplyGlobalTheme)) : EditButtonStyleUtils.isSolidMode(mCurMenuViewUIMode) ?
                ViewUtils.getColorStateList(mContext, defaultIconColorResId_bgSolid) : ViewUtils.getColorStateList(mContext, defaultIconTintResId_bgNo_Black), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Stroke modes and plain modes get the primary color, solid modes the solid text color
     * resource, and other background modes pass null to ViewUtils.setTextColor.
     */
    private void setDefaultTextColor() {
        if (!isButtonColorFollowSystemColor) return;
        ViewUtils.setTextColor(this, EditButtonStyleUtils.isStrokeMode(mCurMenuViewUIMode) ? ViewUtils.toColorStateList(EditButtonStyleUtils.getPrimaryColor(mContext, isApplyGlobalTheme)) : EditButtonStyleUtils.isSolidMode(mCurMenuViewUIMode) ?
                ViewUtils.getColorStateList(mContext, defaultTextColorResId_bgSolid)
                : EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode) ? null
                : ViewUtils.toColorStateList(EditButtonStyleUtils.getPrimaryColor(mContext, isApplyGlobalTheme)));
    }

    /**
     * Colors the cached stroke or solid background with the default color, creating that color
     * from the primary color if it does not exist yet; outside background modes, or when not
     * following, the view's own background is cleared.
     */
    public void setDefaultBgColor() {
        if (isButtonColorFollowSystemColor && EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode)) {
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = ViewUtils.toColorStateList(EditButtonStyleUtils.getPrimaryColor(mContext, isApplyGlobalTheme));
            }
            if (EditButtonStyleUtils.isStrokeMode(mCurMenuViewUIMode)) {
                EditButtonStyleUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            } else if (EditButtonStyleUtils.isSolidMode(mCurMenuViewUIMode)) {
                EditButtonStyleUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
        } else {
            ViewUtils.setBackground(this, null);
        }
    }

    /**
     * Turns following back on and lets the style utility choose and apply the matching color
     * callback.
     */
    public void resetDefColor() {
        isButtonColorFollowSystemColor = true;
        EditButtonStyleUtils.updateSystemColor(mContext, getVToolBar(), this);
    }

    private VToolbar getVToolBar() {
        return mVToolbar;
    }

    /**
     * Custom drawables are tinted through DrawableTintManager.tintAnimated and invalidated; others
     * go through ViewUtils.setDrawableTint; both are then refreshed on this view.
     */
    public void setImageDrawableTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (DrawableTypeUtils.isCustomDrawable(mIcon)) {
            DrawableTintManager.getInstance().tintAnimated(mIcon, 0, tint);
            mIcon.invalidateSelf();
        } else {
            ViewUtils.setDrawableTint(mIcon, tint, tintMode);
        }
        ViewUtils.refreshDrawable(this, mIcon);
    }

    /**
     * Returns early on a repeated id; otherwise it loads the ROM-specific replacement when there
     * is one, installs it and clears the text. Only replacement icons are recolored, since colors
     * apply only to default icons.
     */
    public void setImageDrawable(int imageResId) {
        if (mIconResId == imageResId) return;
        mIconResId = imageResId;
        int romIconResId = IconResUtils.getRomIconResId(imageResId, mContext, mRomversion);
        int resid = romIconResId != 0 ? romIconResId : imageResId;
        Drawable acquire = TorchSupport.getInstance().getDrawable(mContext, resid, true);
        setImageDrawableInternal(acquire, true);
        if (romIconResId != 0) {
            EditButtonStyleUtils.updateSystemColor(mContext, getVToolBar(), this);
        }
    }

    /**
     * On pads without a custom theme, a non-custom animatable icon's size is converted with
     * DimensionUtils.dpToPx; every other icon keeps the size unchanged.
     */
    private int getAminDrawableSizeForFontLevel(int drawableSize) {
        return DeviceUtils2.isPadDevice(getContext()) && !ResourceLookupUtils.isCustomThemeApplied(getContext()) &&
                !DrawableTypeUtils.isCustomDrawable(mIcon) && mIcon instanceof Animatable ? (int) DimensionUtils.dpToPx(getContext(), drawableSize, 5) : drawableSize;
    }

    /**
     * With isSetImageDrawable true and a drawable given, the text is cleared even when the same
     * drawable is set again; for a new drawable the old icon's animation is stopped before the
     * swap, and a new icon switches to mode 0 unless the mode already shows icons.
     */
    private void setImageDrawableInternal(Drawable drawable, boolean isSetImageDrawable) {
        if (isSetImageDrawable && drawable != null)
            setButtonText(null, true);
        if (mIcon == drawable)
            return;
        stopDrawableLoading();
        setIcon(drawable);
        if (drawable != null && !EditButtonStyleUtils.isIconMode(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(0);
        }
    }

    /**
     * Does nothing when the same drawable comes back with the same sizes and bounds; null releases
     * the icon, and a new or resized drawable gets its bounds and is installed. requestLayout is
     * needed because the measured width depends on the icon size.
     */
    private void setIcon(Drawable drawable) {
        int[] wh = EditButtonStyleUtils.getDrawableSize(drawable);
        Rect bounds = configureIconBounds(drawable);
        int[] drawableBoundWH = EditButtonStyleUtils.getDrawableSize(mIcon);
        Rect bounds1 = EditButtonStyleUtils.getDrawableBounds(mIcon);
        if (!(drawable == mIcon && wh[0] == drawableBoundWH[0] && wh[1] == drawableBoundWH[1] &&
                bounds.equals(bounds1))) {
            if (drawable == null) {
                releaseIcon();
                invalidate();
            } else {
                drawable.setBounds(bounds);
                updateIconDrawable(drawable, bounds);
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Clearing the callback stops the old drawable from invalidating or scheduling on this view.
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        mIcon.setCallback(null);
        mIcon = null;
    }

    /**
     * A new size only requests layout and redraw; the icon's bounds are computed again the next
     * time setIcon runs.
     */
    public void setImageDrawableHeight(int height) {
        if (mCustomIconSize != height) {
            mCustomIconSize = height; // 此时为高度尺寸
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableWidth(int width) {
        if (mCustomIconSize != width) {
            mCustomIconSize = width; // 此时为宽度尺寸
            requestLayout();
            invalidate();
        }
    }

    public void setIsStartLoading(boolean isStartLoading) {
        mIsStartLoading = isStartLoading;
    }

    /**
     * Marks that a frame exists, so configureIconBounds stops returning the fixed mIconSize square
     * for later icons.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        mHaveFrame = true;
        configureIconBounds(mIcon);
        return changed;
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * Starts as GONE, so the view counts as not really visible until a visibility callback reports
     * VISIBLE.
     */
    private int curVisiability = GONE;
    private boolean isViewRealVisiable = false;
    private boolean isImageDrawableStart = false; // 标示图标动画已启动，可见时恢复动画

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    private boolean isAttach = false;

    /**
     * Acts only when real visibility changes; it forwards the visibility to the icon without
     * restarting it, then resumes or stops an icon animation that had been started.
     */
    protected synchronized void invokeRealVisiableChange(boolean isViewVisiable) {
        if (isViewRealVisiable == isViewVisiable) {
            return;
        }
        isViewRealVisiable = isViewVisiable;
        Drawable icon = mIcon;
        if (icon != null) {
            //处理View不可见时停止drawable动画的问题
            icon.setVisible(isViewVisiable, false);
        }
        if (isImageDrawableStart && mIcon instanceof Animatable) {
            if (isViewVisiable) {
                restartDrawableAnimationRunning();
            } else {
                stopDrawableLoading();
            }
            // stopDrawableLoading clears the flag, so it is set back here to make the icon resume
            // when the view becomes visible again.
            isImageDrawableStart = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //检查窗口是否可见
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //检查窗口是否隐藏
        isAttach = false;
        checkRealVisiable();
    }

    /**
     * Besides the visibility tracking, becoming visible recolors the button, starts an icon
     * animation through DrawableTypeUtils and refreshes the corner radius, which updateBgFillet
     * skips while the view is hidden.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        curVisiability = visibility;
        checkRealVisiable();
        if (mVToolbar != null) EditButtonStyleUtils.updateSystemColor(mContext, mVToolbar, this);
        if (visibility == View.VISIBLE) {
            DrawableTypeUtils.startAnimationIfVisible(mIcon);
        }
        updateBgFillet();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }


    /**
     * A zero system primary color leaves every color unchanged; otherwise the primary color goes
     * to icon, text and background, and the loading colors return to their defaults.
     */
    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        int RGBColor = VThemeIconUtils.getSystemPrimaryColor();
        if (RGBColor == 0) return;
        setMenuIconSystemColor(RGBColor, 0, 0, 0);
        setTextColorByFollowSystemColor(RGBColor, 0, 0);
        setBgColorByFollowSystemColor(RGBColor, 0);

        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }


    /**
     * Index 2 is the main color and the loading point color, index 0 the loading circle color; a
     * missing entry defaults to white.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        int RGBColor = ListUtils.getIntOrDefault(colors, 2, Color.WHITE);
        setMenuIconSystemColor(RGBColor, 0, 0, 0);
        setTextColorByFollowSystemColor(RGBColor, 0, 0);
        setBgColorByFollowSystemColor(RGBColor, 0);

        mLoadingCircleColor = ListUtils.getIntOrDefault(colors, 0, Color.WHITE);
        mLoadingPointColor = ListUtils.getIntOrDefault(colors, 2, Color.WHITE);
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * With night colors present, index 1 is the main color and index 5 the solid color; otherwise
     * index 2 is converted through toNightColor and no solid color is used, so solid modes fall
     * back to their default resources.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int RGBColor = 0;
        int solidSystemColor = 0;
        if (VThemeIconUtils.hasNightModeColors(colors)) {
            RGBColor = ListUtils.getIntOrDefault(colors, 1, 0);
            solidSystemColor = ListUtils.getIntOrDefault(colors, 5, 0);
        } else {
            RGBColor = VThemeIconUtils.toNightColor(ListUtils.getIntOrDefault(colors, 2, 0));
        }

        setMenuIconSystemColor(RGBColor, 0, solidSystemColor == 0 ? 0 : solidSystemColor, 0);
        setTextColorByFollowSystemColor(RGBColor, solidSystemColor == 0 ? 0 : solidSystemColor, 0);
        setBgColorByFollowSystemColor(RGBColor, 0);

        mLoadingCircleColor = ListUtils.getIntOrDefault(colors, 3, Color.WHITE);
        mLoadingPointColor = ListUtils.getIntOrDefault(colors, 1, Color.WHITE);
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * Restores default icon tint, text color and background color, then the default loading
     * colors.
     */
    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();

        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * ROM version 7 or later reads both loading colors from the font-and-icon palette; older
     * versions take the circle color from the system palette at 0.1 alpha. This is the only
     * callback that passes a light icon color.
     */
    @Override
    public void setMyDynamicColor() {
        int curNightRGBColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR3);
        int curNightRGBColor_light = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR2);
        setMenuIconSystemColor(curNightRGBColor, curNightRGBColor_light, 0, 0);
        setTextColorByFollowSystemColor(curNightRGBColor, 0, 0);
        setBgColorByFollowSystemColor(curNightRGBColor, 0);
        if (mRomversion >= 7) {
            mLoadingCircleColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR4);
            mLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR3);
        } else {
            mLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR3);
            mLoadingCircleColor = ViewUtils.applyAlpha(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR2), 0.1f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * Passes -1 as alpha to icon, text and background; older ROMs take the circle color from the
     * system palette at 0.2 alpha.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int curNightRGBColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR7);
        int solidSystemColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SOLID);

        setMenuIconSystemColor(curNightRGBColor, 0, solidSystemColor, -1);
        setTextColorByFollowSystemColor(curNightRGBColor, solidSystemColor, -1);
        setBgColorByFollowSystemColor(curNightRGBColor, -1);
        if (mRomversion >= 7) {
            mLoadingCircleColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR8);
            mLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR7);
        } else {
            mLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_FONT_AND_ICON, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR3);
            mLoadingCircleColor = ViewUtils.applyAlpha(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR, VThemeIconUtils.TORVIRIA_SYSTEM_COLOR_SUB_COLOR8), 0.2f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * Only icon modes are re-sized; in other modes the icon keeps its bounds.
     */
    private void updateIconBounds() {
        //更新图标显示模式变换的边界位置
        if (mIcon == null) {
            return;
        }
        if (EditButtonStyleUtils.isIconMode(mCurMenuViewUIMode)) {
            setIcon(mIcon);
        }
    }

    public Drawable getImageDrawable() {
        return mIcon;
    }

    /**
     * Builds a fresh map from the two path names to the current loading colors for every call and
     * passes it to VRomVersionUtils.setPathColors together with the drawable.
     */
    private void refreshDrawableColor(Drawable drawable) {
        HashMap<String, Integer> colorFiltersMap = new HashMap<>();
        colorFiltersMap.put(mCirclePathName, mLoadingCircleColor);
        colorFiltersMap.put(mPointPathName, mLoadingPointColor);
        VRomVersionUtils.setPathColors(drawable, colorFiltersMap, 1);
    }

    /**
     * The current icon is recolored at once so the new path names take effect without waiting for
     * a color callback.
     */
    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        mCirclePathName = circlePathName;
        mPointPathName = pointPathName;
        refreshDrawableColor(getImageDrawable());
    }

    public void setEditButtonMarqueeCount(int marqueeLimit) {
        setMarqueeRepeatLimit(marqueeLimit);
    }

    /**
     * The extra drawables are not managed by the TextView, so the layout direction has to be
     * passed on by hand.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Installs the background the same way updateIconDrawable installs an icon: the old callback
     * is released, the new one is registered, and its visibility and layout direction are matched
     * to the view.
     */
    private void updateUIModeBgDrawable(GradientDrawable uiModeBackground) {
        releaseUIModeBg();
        mUIModeBackground = uiModeBackground;
        uiModeBackground.setCallback(this);
        uiModeBackground.setLayoutDirection(getLayoutDirection());
        boolean visible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        uiModeBackground.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    /**
     * The cast holds because mutate() on a GradientDrawable returns the drawable itself.
     */
    private void applyUIModeBgTint() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground = (GradientDrawable) mUIModeBackground.mutate();
        if (mUIModeBackground.isStateful()) {
            mUIModeBackground.setState(getDrawableState());
        }
    }

    private void applyUIModeBgAlpha() {
    }


    /**
     * Only installing a background requests layout; removing one just redraws.
     */
    public void setUIModeBackground(@Nullable GradientDrawable uiModeBackground) {
        if (mUIModeBackground == uiModeBackground) {
            return;
        }
        if (uiModeBackground == null) {
            releaseUIModeBg();
            invalidate();
        } else {
            updateUIModeBgDrawable(uiModeBackground);
            requestLayout();
            invalidate();
        }
    }

    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }


    /**
     * The mode background and then the icon are painted before super.draw, so the text is drawn
     * over them. Each is translated to its canvas rect plus the horizontal scroll so it stays
     * fixed within the view's frame when the view scrolls; the icon is skipped while its width or
     * height is zero.
     */
    @Override
    public void draw(Canvas canvas) {
        int dx = getScrollX();
        if (mUIModeBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            int translateX = (int) (dx + mUIModeBg_canvasRect.left);
            int translateY = mUIModeBg_canvasRect.top;
            canvas.translate(translateX, translateY);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-translateX, -translateY);

            canvas.restoreToCount(saveCount);
        }
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            int translateX = (int) (dx + mIcon_canvasRect.left);
            int translateY = mIcon_canvasRect.top;
            canvas.translate(translateX, translateY);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    /**
     * Forwarding the touch point keeps ripple-style hotspots on both extra drawables in line with
     * the view.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    /**
     * setState returns true only when the drawable's appearance changed, so those are the only
     * cases that trigger a repaint.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final Drawable iconDrawable = mIcon;
        if (iconDrawable != null && iconDrawable.isStateful() && mIcon.setState(getDrawableState())) {
            invalidateDrawable(mIcon);
        }

        final GradientDrawable uiModeBackground = mUIModeBackground;
        if (uiModeBackground != null && uiModeBackground.isStateful()
                && mUIModeBackground.setState(getDrawableState())) {
            invalidateDrawable(mUIModeBackground);
        }
    }

    /**
     * A day/night flip recolors only when the toolbar reports that it follows configuration
     * changes; any other configuration change always recolors.
     */
    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode_dayNight != nightMode) {
            mCurrentUiMode_dayNight = nightMode;
            if (mVToolbar.isNightModeFollowwConfigurationChange())
                EditButtonStyleUtils.updateSystemColor(mContext, getVToolBar(), this);
        } else {
            EditButtonStyleUtils.updateSystemColor(mContext, getVToolBar(), this);
        }
    }

    /**
     * Measures only the first line, rounding up any fraction: 40.2 + 0.4999 rounds to 41 while
     * 40.0 + 0.4999 stays 40. When that line is ellipsized, the ellipsized width is added.
     */
    private int getLayoutWidthByEllpsized(Layout layout) {
        float renderLineWidth = layout.getLineWidth(0) + 0.4999f;
        if (getLayout().getEllipsisCount(0) > 0)
            renderLineWidth += getLayout().getEllipsizedWidth();
        return Math.round(renderLineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * super.onMeasure runs first so getLayout() exists; the width is then recomputed from text or
     * icon plus padding and insets. In a plain text mode a 40-wide line with 12 and 12 padding
     * gives 64, and an icon mode with text takes the larger of the icon and text widths.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int newWidth = 0;
        if (EditButtonStyleUtils.isBgMode(mCurMenuViewUIMode)) {
            if (EditButtonStyleUtils.isIconMode(mCurMenuViewUIMode)) {
                newWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            } else {
                newWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            }
        } else {
            if (EditButtonStyleUtils.isIconMode(mCurMenuViewUIMode)) {
                newWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right;
                if (!NumberUtils.isBlank(getText() + "")) {
                    int textWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
                    newWidth = Math.max(newWidth, textWidth);
                }
            } else {
                newWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
            }
        }
        // The parent's width spec is replaced, so only the computed width and the toolbar-based
        // maximum bound the result.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.AT_MOST);

        newWidth = getButtonWidth_setMaxWidth(newWidth);
        newWidth = resolveSizeAndState(newWidth, widthMeasureSpec, 0);
        // The height is the parent's spec size, resolved against that spec.
        heightSize = resolveSizeAndState(heightSize, heightMeasureSpec, 0);

        setMeasuredDimension(newWidth, heightSize);

        // The canvas rects read the measured size, so they are computed after
        // setMeasuredDimension, icon rect before background rect.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    /**
     * Caps the width at 30% of the toolbar width left after the edit layout's margins and padding
     * and this view's padding, then adds this view's padding back; it also sets that cap as the
     * view's max width. With a toolbar of 1000, edit layout padding of 16 and 16 and own padding
     * of 12 and 12: 944 × 0.3 rounds to 283, plus 24 gives 307.
     */
    private int getButtonWidth_setMaxWidth(int newWidth) {
        int maxWidth = Integer.MAX_VALUE;
        int measuredWidth_maxWidth = mVToolbar.getWidth();
        int measuredWidth = mVToolbar.getMeasuredWidth();
        // Before layout getWidth() is 0, so the measured width is used; if both are 0 no cap
        // applies.
        measuredWidth_maxWidth = measuredWidth_maxWidth <= 0 ? measuredWidth : measuredWidth_maxWidth;
        if (measuredWidth_maxWidth > 0) {
            // 这里view的maxWidth = 父view的width - 兄弟view的margin - 兄弟padding - 自身padding
            int[] vEditLayoutMargin = ViewUtils.getMarginStartEnd(mVToolbar.getVEditLayout());
            // Despite its name, this array holds the edit layout's start and end padding.
            int[] vMenuLayoutMargin = ViewUtils.getPaddingStartEnd(mVToolbar.getVEditLayout());
            // 父view的width - 兄弟+自身
            maxWidth = (int) (measuredWidth_maxWidth - (vEditLayoutMargin[0] + vEditLayoutMargin[1] + vMenuLayoutMargin[0] + vMenuLayoutMargin[1] + (originPaddingRect.left + originPaddingRect.right)));
            maxWidth = Math.round(maxWidth * 0.3f) + (originPaddingRect.left + originPaddingRect.right);
            ViewUtils.setMaxWidth(this, maxWidth);
        }
        newWidth = Math.min(newWidth, maxWidth);
        return newWidth;
    }

    /**
     * Accessibility services are told the class is a Button, so it is announced as a button rather
     * than as plain text.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public String getPointPathName() {
        return mPointPathName;
    }

}
