/*
 * Renders one toolbar menu item as a text view that also paints its own icon and an optional
 * stroke or solid mode background underneath the text. The constructor reads style attributes and
 * toolbar-derived sizes and padding, then prepares a shared CollapsingItem. setCurMenuViewUIMode
 * decides whether icon or text is shown, which background drawable is used and what padding
 * applies, and then re-applies colors. onMeasure sizes the view from the icon or text plus insets
 * and padding, capped near 40% of the toolbar width. It then computes the icon and background
 * canvas rects, which draw() translates into before painting both below the text. Collapse
 * progress rebuilds scale matrices that draw() concatenates. Attach and visibility callbacks start
 * or stop an animatable icon, but only after startMenuItemIconAnimation has been called.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.ToolbarStyleable;
import com.torviria.widget.toolbar.ToolbarIconHelper;
import com.torviria.widget.toolbar.ToolbarLottie;
import com.torviria.widget.toolbar.ToolbarDrawableUtils;
import com.torviria.widget.toolbar.ToolbarIconProvider;
import com.torviria.widget.toolbar.ToolbarConstants;
import com.torviria.widget.toolbar.ToolbarDefaults;

import d3.CollapsingLayout;
import d3.CollapsingHelper;
import d3.CollapsingItem;

import j3.SymbolFontHelper;

import java.util.Arrays;

/**
 * Implements the system-color callback interface, so theme code can push day, night and dynamic
 * palettes into the icon, text and background colors.
 */
public class VMenuItemView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VMenuItemView";
    private final Context mContext;
    /**
     * Item model supplying title, icon, icon resource id, tint and title color; assigned only in
     * the constructor.
     */
    private ToolbarMenuItem mItemData;
    /**
     * Drawn by hand in draw() rather than as a compound drawable; its callback points at this view
     * so invalidations reach invalidateDrawable.
     */
    private Drawable mIcon;
    /**
     * Stroke or solid background used in background modes, painted before the icon; null in other
     * modes.
     */
    private Drawable mUIModeBackground;
    @UnsupportedAppUsage
    private int mIconHeight;
    @UnsupportedAppUsage
    private int mIconWidth;
    /**
     * Default icon size; together with the next two fields it is filled from getMenuIconSizes and
     * chosen by getRealIconSizeLimited.
     */
    private int mIconSize;
    /**
     * Icon size used when the item has icon animation enabled and no other rule takes precedence.
     */
    private int mIconSizeLandstyle;
    /**
     * Icon size used in icon-background mode.
     */
    private int mIconSizeNeedBg;
    /**
     * Integer.MAX_VALUE is the sentinel for "no custom size"; isUseCustomIconSize tests against
     * it.
     */
    private int mCustomIconSize = Integer.MAX_VALUE;
    private int mMinWidth;
    private int mMinHeight;
    /**
     * The larger of the minimum width and height; setMenuCustomIconSize never lets a custom size
     * exceed it.
     */
    private int mMaxIconSize;
    private final boolean isApplyGlobalTheme;
    /**
     * Created lazily; draw() concatenates it only after the collapsing item reports it has been
     * prepare-layouted.
     */
    private Matrix mIconMatrix = null;
    private Matrix mUIbgMatrix = null;
    /**
     * Icon position in view coordinates, recomputed in onMeasure; stays empty outside icon modes.
     */
    private Rect mIcon_canvasRect = new Rect();
    private Rect mUIModeBg_canvasRect = new Rect();
    /**
     * Base padding without background inset; bg modes add mViewModeBG_layerInset on top when
     * padding is applied.
     */
    private final Rect originPaddingRect = new Rect();
    /**
     * How far the mode background extends past the icon or text on each side; reloaded on every
     * mode change.
     */
    private final Rect mViewModeBG_layerInset = new Rect();

    private VToolbarInternal mVToolbarInternal;
    /**
     * Filled lazily by getVToolBar from the internal toolbar's parent; remains null when that
     * parent is not a VToolbar.
     */
    private VToolbar mVToolbar;
    /*以下是与模式无关的配置*/
    private int defaultTextColorResId_bgNo;
    /**
     * The next three resource ids are read in loadVToolbarColorFromAttrs and used as fallback
     * colors when no system or item color applies.
     */
    private int defaultTextColorResId_bgSolid;
    private int defaultIconTintResId_bgNo_Black;
    private int defaultIconColorResId_bgSolid;
    /**
     * Fixed at construction from the internal toolbar; passed to helpers that pick default icons
     * and text colors.
     */
    private final float mRomversion;
    /*以下是与模式有关的配置*/
    /*是UI不同模式的快捷方式唯一的标识*/
    private int mCurMenuViewUIMode = 0;
    /**
     * Created at most once per kind on first use and reused across mode switches; updateBgFillet
     * keeps its corner radius current.
     */
    private GradientDrawable menuItemViewModeBg_stroke;
    private GradientDrawable menuItemViewModeBg_solid;
    /**
     * Theme color used for backgrounds, created on first use in a background mode.
     */
    private ColorStateList defaultViewModeBgColor_value;
    /**
     * When true, system-color text tinting replaces even an item's explicit title color.
     */
    private boolean isCustomMenuTextColorFolllowSystemColor;
    /**
     * Shared with every CollapsingLayout this view creates; holds the interpolated icon size,
     * scale ratios, pivot and symbol font size.
     */
    private CollapsingItem mCollapsingItem = new CollapsingItem();
    /**
     * Symbol font size last applied to mIcon; -1 means none, and releaseIcon resets it so a new
     * symbol icon is always sized.
     */
    private int mCurrentSymbolFontSize = -1;
    private boolean isAttach = false;
    //默认设置为不可见,后续值的变化都是通过visibilityChange控制的
    private int curVisiability = View.GONE;
    /**
     * Only the day/night bits of uiMode, compared in onConfigurationChanged to tell a night switch
     * from other changes.
     */
    private int mCurrentUiMode_dayNight;
    /**
     * Last value handed to invokeRealVisiableChange; repeats of the same value are ignored.
     */
    private boolean isViewRealVisiable = false;
    /*图标动画是否已经开始了，方便在可见时启用动画*/
    private boolean isImageDrawableStart = false;


    /**
     * Uses the menu-item default style attribute with no XML attributes.
     */
    public VMenuItemView(Context context, VToolbarInternal vToolbarInternal, ToolbarMenuItem itemData) {
        this(context, null, ToolbarConstants.MENU_ITEM_VIEW_STYLE, 0, vToolbarInternal, itemData);
    }


    private void applyIconAlpha() {
    }

    /**
     * Mutating keeps state changes from leaking into other users of the same drawable; the state
     * is then synced with the view's.
     */
    private void applyIconTint() {
        if (mIcon != null) {
            mIcon = mIcon.mutate();
            if (mIcon.isStateful()) {
                mIcon.setState(getDrawableState());
            }
        }
    }

    private void applyUIModeBgAlpha() {
    }

    /**
     * Same as applyIconTint, applied to the mode background.
     */
    private void applyUIModeBgTint() {
        if (mUIModeBackground != null) {
            mUIModeBackground = mUIModeBackground.mutate();
            if (mUIModeBackground.isStateful()) {
                mUIModeBackground.setState(getDrawableState());
            }
        }
    }

    /**
     * Computes icon bounds at origin for the target size from getRealIconSizeLimited. Non-square
     * bitmaps are scaled first to the target width, then to the target height, so the height
     * always ends equal to the target and the width follows the aspect ratio. Example with target
     * 24 and intrinsic 48x32: first pass scales by 0.5 to 24x16; second scales by 1.5 to 36x24.
     * Intrinsic values are ints, so compound multiplication truncates.
     */
    private Rect configureIconBounds(Drawable icon) {
        int[] intrinsicWH = ToolbarUtils.getIntrinsicWH(icon);
        int iconSize = getRealIconSizeLimited(mItemData.isIconAnimationEnabled());
        Rect drawableRect = new Rect(0, 0, iconSize, iconSize);
        // Equal intrinsic sizes, including two equal non-positive values, go straight to the
        // square rect.
        if (intrinsicWH[0] == intrinsicWH[1]) {
            return drawableRect;
        } else { //不是等宽的话
            //宽度或高度的intrinsicWidth有1个不是正数
            if (!(intrinsicWH[0] > 0 && intrinsicWH[1] > 0)) {
                //给个相等的值
                intrinsicWH[0] = iconSize;
                intrinsicWH[1] = iconSize;
            }

            // Symbol drawables always get the square rect; draw() later recenters them at their
            // intrinsic size.
            if (ToolbarDrawableUtils.isSymbolDrawable(icon)) {
                return drawableRect;
            } else {
                //按图标宽高比例缩放
                if (intrinsicWH[0] != iconSize || isUseCustomIconSize()) {
                    float drawScale = iconSize / (float) (intrinsicWH[0]);
                    intrinsicWH[0] = iconSize;
                    intrinsicWH[1] *= drawScale;
                }
                if (intrinsicWH[1] != iconSize || isUseCustomIconSize()) {
                    float drawScale = iconSize / (float) (intrinsicWH[1]);
                    intrinsicWH[1] = iconSize;
                    intrinsicWH[0] *= drawScale;
                }

                drawableRect.set(0, 0, intrinsicWH[0], intrinsicWH[1]);
            }
        }
        return drawableRect;
    }

    /**
     * Disables instance-state saving for this view, then applies the toolbar's color scheme once
     * after init.
     */
    private void ensureFinishedInflate() {
        setSaveEnabled(false);
        ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);
    }

    /**
     * Returns the measured width limited to 40% of the toolbar width and sets the same limit as
     * the view's max width. Toolbar width comes from getWidth, else the measured width; if both
     * are 0 the content width itself becomes the limit. Example: toolbar 1000 gives limit 400;
     * content 420 with a widest-char estimate of 30 overflows by 20 < 30, so 420 is allowed, while
     * content 450 overflows by 50 and is cut to 400.
     */
    private int getButtonWidth_setMaxWidth(int measuredWidth_includePadding) {
        int parentWidth = mVToolbar.getWidth();
        int parentWidth1 = mVToolbar.getMeasuredWidth();
        if (parentWidth <= 0) {
            parentWidth = parentWidth1;
        }
        if (parentWidth <= 0) {
            ViewUtils.setMaxWidth(this, measuredWidth_includePadding);
            return measuredWidth_includePadding;
        }
        int MAX_WIDTH_40PERCENT = Math.round(parentWidth * 0.4F);

        if (getText() != null) {
            String allString = getText().toString();
            int lastCharWidth;
            // A one-character string contributes 0 here, so only the average width counts.
            if (allString.length() > 1) {
                String lastChar = allString.substring(allString.length() - 1, allString.length());
                lastCharWidth = (int) getPaint().measureText(lastChar);
            } else {
                lastCharWidth = 0;
            }
            // For empty text the float division gives NaN, which the int cast turns into 0, so no
            // tolerance applies.
            int everyCharMeanWidth = (int) (getPaint().measureText(allString) / allString.length());
            int maxWidth = Math.max(lastCharWidth, everyCharMeanWidth);
            //如果超出40%宽度的部分不足一个字，那么放弃屏宽40%的限制，取实际宽度
            if (MAX_WIDTH_40PERCENT < measuredWidth_includePadding && measuredWidth_includePadding - MAX_WIDTH_40PERCENT < maxWidth) {
                MAX_WIDTH_40PERCENT = measuredWidth_includePadding;
            }
        }

        ViewUtils.setMaxWidth(this, MAX_WIDTH_40PERCENT);
        return Math.min(measuredWidth_includePadding, MAX_WIDTH_40PERCENT);
    }

    /**
     * Centers the icon inside the measured view; for example, a 48x48 view and a 24x24 icon give
     * (12,12,36,36). Uses measured size, so it must run after setMeasuredDimension.
     */
    private void getIcon_canvasRect() {
        if (!ToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int iconWidth = mIconWidth;
        int iconHeight = mIconHeight;
        int left = (w - iconWidth) / 2;
        int top = (h - iconHeight) / 2;
        mIcon_canvasRect.set(left, top, left + iconWidth, top + iconHeight);
    }

    /**
     * Rounds up the first line's width: 10.2 becomes round(10.6999)=11, while 10.0 stays 10. When
     * text is present, the measured width of the full string is used instead, so ellipsizing never
     * shrinks the result. The layout must be non-null because its line width is read first.
     */
    private int getLayoutWidthByEllpsized(Layout layout) {
        final float textWidth = layout.getLineWidth(0);
        float f = textWidth + 0.4999f;//取整前加上0.4999再取整
        int layoutWidth = Math.round(getText() != null ? getPaint().measureText(getText().toString()) : f);
        return layoutWidth;
    }

    /**
     * Current icon bounds size, used by onMeasure as the icon content width.
     */
    private int[] getMatrixIconSizeWH() {
        return new int[]{mIconWidth, mIconHeight};
    }

    /**
     * Sizes the background drawable at origin and records where draw() must translate it. In icon
     * modes it wraps the icon rect by the inset: a 24x24 icon at (12,12) with inset 6 on all sides
     * gives a 36x36 background at (6,6). In text modes it spans between the base paddings and is
     * vertically centered on the text layout. Depends on mIcon_canvasRect, so it must run after
     * getIcon_canvasRect; mUIModeBackground must be set in any bg mode.
     */
    private void getUIModeBg_canvasRect() {
        if (!ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int UIModeBg_w;
        int UIModeBg_h;
        int UIModeBg_left;
        int UIModeBg_top;
        if (ToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            Rect re = new Rect();
            //按照icon的宽高计算背景的宽高
            UIModeBg_w = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            UIModeBg_h = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;

            re.set(0, 0, UIModeBg_w, UIModeBg_h);
            mUIModeBackground.setBounds(re);
            UIModeBg_left = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            UIModeBg_top = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
        } else {
            Rect re = new Rect();
            UIModeBg_left = originPaddingRect.left;
            UIModeBg_w = measuredWidth - originPaddingRect.left - originPaddingRect.right;
            UIModeBg_h = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            re.set(0, 0, UIModeBg_w, UIModeBg_h);
            mUIModeBackground.setBounds(re);
            UIModeBg_top = (measuredHeight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
        }
        mUIModeBg_canvasRect.set(UIModeBg_left, UIModeBg_top, UIModeBg_left + UIModeBg_w, UIModeBg_top + UIModeBg_h);

    }

    /**
     * Caches the VToolbar only when found; a null result is retried on every later call.
     */
    private VToolbar getVToolBar() {
        if (mVToolbar != null) {
            return mVToolbar;
        }
        if (mVToolbarInternal != null && mVToolbarInternal.getParent() instanceof VToolbar) {
            mVToolbar = (VToolbar) mVToolbarInternal.getParent();
        }
        return mVToolbar;
    }

    /**
     * Order matters here: the color load runs first and calls getVToolBar, which fills mVToolbar
     * that the following lines read directly. The TypedArray is handed in, so the loader leaves it
     * alone, and it is recycled here after use.
     */
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = mContext.obtainStyledAttributes(attrs, ToolbarStyleable.MENU_ITEM_ATTRS, defStyleAttr, defStyleRes);
        //读取菜单图标和文字颜色
        loadVToolbarColorFromAttrs(a, false);
        int[] result = ToolbarUtils.getMenuItemMinWH(mVToolbar, mContext);
        mMinWidth = result[0];
        mMinHeight = result[1];
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        mMaxIconSize = Math.max(mMinWidth, mMinHeight);
        int[] result_IconSize = ToolbarUtils.getMenuIconSizes(mVToolbar);
        mIconSize = result_IconSize[0];
        mIconSizeLandstyle = result_IconSize[1];
        mIconSizeNeedBg = result_IconSize[2];
        // Inset for the starting mode; setCurMenuViewUIMode reloads it on each change.
        mViewModeBG_layerInset.set(ToolbarUtils.getViewModeBgLayerInset(getVToolBar(), mCurMenuViewUIMode));
        originPaddingRect.set(ToolbarUtils.getMenuItemPadding(getVToolBar()));
        a.recycle();
        setLineSpacing(ToolbarUtils.getMenuItemLineSpacing(getVToolBar()), 1);
        // Keeps the layout height free of font padding, since that height sizes the text-mode
        // background.
        setIncludeFontPadding(false);
        ToolbarUtils.applyMenuTextSize(this, mVToolbar);
        ToolbarUtils.setupMenuItemFont(mVToolbar, this, ToolbarUtils.DEFAULT_FONT_LEVEL);
        setFontLimitedLevel(ToolbarUtils.getFontLimitedLevel(mVToolbar));
        ToolbarUtils.applyMenuTextAppearance(this, mVToolbar);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Binds the shared collapsing item to this view, applies pad-specific adjustments when no
     * global theme is applied, then styles it. The starting fold mode equals the one
     * getCollapsingItem sets for background modes.
     */
    private void initCollapsedItem() {
        mCollapsingItem.setTargetView(this);
        ToolbarUtils.initCollapsingItem(mVToolbar, mCollapsingItem);
        if (DeviceUtils.isPad() && !ResourceLookupUtils.isApplyGlobalTheme(mContext)) {
            ToolbarUtils.adjustCollapsingItemForPad(mVToolbar, mCollapsingItem);
        }
        ToolbarUtils.applyCollapsingItemStyle(mVToolbar, mCollapsingItem);
        mCollapsingItem.setFoldMode(1);
    }


    //通过反射调用父类的 isDefaultFocusHighlightNeeded
    private boolean invokeSuperIsFocusHighlightNeeded(Drawable bgDrawable, Drawable fgShadowLayerDrawable, boolean lackFocusStateIcon,
                                                      boolean lackFocusStateUIModeBg) {
        // Calls the superclass method by name through reflection with its two Drawable parameter
        // types; the two lack flags are only logged.
        boolean isFocusHighlightNeeded = (boolean) OsVersionUtils.invokeMethod(this, "isDefaultFocusHighlightNeeded",
                new Class[]{Drawable.class, Drawable.class}, new Object[]{bgDrawable, fgShadowLayerDrawable}, true);
        LogUtils2.d(TAG, "invokeSuperIsFocusHighlightNeeded()" +
                " isFocusHighlightNeeded: " + isFocusHighlightNeeded +
                " lackFocusStateIcon: " + lackFocusStateIcon +
                " lackFocusStateUIModeBg: " + lackFocusStateUIModeBg);
        return isFocusHighlightNeeded;
    }

    /**
     * Without a toolbar the view follows night-mode configuration changes.
     */
    private boolean isNightModeFollowwConfigurationChange() {
        if (getVToolBar() == null) {
            return true;
        }
        return getVToolBar().isNightModeFollowwConfigurationChange();
    }

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    @SuppressLint("WrongConstant")
    private boolean isUseDefaultIcon() {
        if (mItemData == null) {
            return false;
        }
        int id = mItemData.getIconResId();
        boolean isLoadDefaultIcon = ToolbarIconHelper.getDefaultIconResId(id, mContext, mRomversion) != 0;
        return isLoadDefaultIcon;
    }

    /**
     * Clearing the callback stops the old drawable from invalidating this view; resetting the
     * symbol size makes the next symbol icon get its size applied.
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        mIcon.setCallback(null);
        mIcon = null;
        mCurrentSymbolFontSize = -1;
    }

    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }

    /**
     * Icons that are not default icons get no system tint: if the item has no tint list and a
     * valid resource id, the icon is reloaded from the provider instead. Default icons are tinted
     * only when the item sets neither tint list nor tint mode. Theme-color icon mode uses the
     * primary color if nonzero; solid bg uses alphaColor or the solid resource color; normal icon
     * mode uses the text/line color or falls back to setDefaultIconTint.
     */
    private void setMenuIconSystemColor(int iconColor_primaryColor_N40, int iconColor_textAndLineColor, int alphaColor, int alpha) {
        if (!isUseDefaultIcon()) {
            if (mItemData.getIconTintList() == null
                    && ResourceUtils.isValidResId(mItemData.getIconResId())) {
                setIcon(ToolbarIconProvider.getInstance().getIcon(mContext, mItemData.getIconResId(), true));
            }
            return;
        }
        if (mItemData.getIconTintList() == null && mItemData.getIconTintMode() == null) {
            if (ToolbarUtils.isThemeColorIconMode(mCurMenuViewUIMode)) {
                if (iconColor_primaryColor_N40 != 0) {
                    setIconTint(ToolbarUtils.createColorStateList(iconColor_primaryColor_N40, alpha), PorterDuff.Mode.SRC_IN);
                }
            } else if (ToolbarUtils.isSolidBgMode(mCurMenuViewUIMode)) {
                setIconTint(alphaColor == 0 ? ToolbarUtils.createColorStateList(
                        ResourceUtils.getColor(mContext, defaultIconColorResId_bgSolid), alpha) : ToolbarUtils.createColorStateList(alphaColor, alpha), PorterDuff.Mode.SRC_IN);
            } else if (ToolbarUtils.isNormalIconMode(mCurMenuViewUIMode)) {
                if (iconColor_textAndLineColor == 0) {
                    setDefaultIconTint();
                } else {
                    setIconTint(ViewUtils.colorStateListOf(iconColor_textAndLineColor), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * Applies the theme corner radius to both cached backgrounds, only while visible and only on
     * ROMs that are not high-version; each radius is set only when it differs, avoiding needless
     * drawable updates.
     */
    private void updateBgFillet() {
        if (curVisiability != View.VISIBLE) {
            return;
        }

        if (OsVersionUtils.isHighVersionRom()) {
            return;
        }

        int filletRadius = VThemeIconUtils.getFilletRadius(mContext, 100, true);
        if (menuItemViewModeBg_stroke != null
                && menuItemViewModeBg_stroke.getCornerRadius() != filletRadius) {
            menuItemViewModeBg_stroke.setCornerRadius(filletRadius);
        }

        if (menuItemViewModeBg_solid != null
                && menuItemViewModeBg_solid.getCornerRadius() != filletRadius) {
            menuItemViewModeBg_solid.setCornerRadius(filletRadius);
        }
    }

    /**
     * Recomputes bounds only in icon modes; in text modes the old bounds stay in place.
     */
    private void updateIconBounds() {
        if (mIcon != null) {
            if (ToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
                updateIconBounds(mIcon);
            }
        }
    }

    /**
     * Requires a non-null icon. Releases the previous icon, hooks the new one up for invalidation,
     * matches layout direction, and sets visibility from attach, window and shown state with
     * restart true, then syncs drawable state.
     */
    private void updateIconStatetint(Drawable icon) {
        releaseIcon();
        mIcon = icon;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(getLayoutDirection());
        boolean isVisible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        mIcon.setVisible(isVisible, true);
        applyIconTint();
        applyIconAlpha();
    }


    /**
     * Applies collapse progress to the icon. Symbol icons without a background are resized by font
     * size, which is rounded and skipped entirely, bounds and matrix included, when it equals the
     * size already applied; a size of 0 is not applied. Other icons scale uniformly around their
     * center: a 24x24 icon at ratio 0.75 draws 18x18 and stays centered in its canvas rect.
     */
    private void updateIconWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getTargetView() == null || mIcon == null) {
            return;
        }
        if (!ToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
            return;
        }

        if (mIconMatrix == null) {
            mIconMatrix = new Matrix();
        }

        if (ToolbarDrawableUtils.isSymbolDrawable(mIcon) && !ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            int symbolFontSize = Math.round(mCollapsingItem.getLerpSymbolFontSize());
            if (mCurrentSymbolFontSize == symbolFontSize) {//确保不需要重复设置大小
                return;
            }
            if (symbolFontSize != 0) {
                SymbolFontHelper.getInstance().setFontSize(mIcon, symbolFontSize);
                mCurrentSymbolFontSize = symbolFontSize;
            }
        }
        // The return value is ignored; this only refreshes bounds and mIconWidth/mIconHeight after
        // a font size change.
        updateIconBounds(mIcon);//字型大小更新后再重新设置Bounds
        //按图标实际宽高缩放
        float scaleRadio = mCollapsingItem.getLerpIconScaleRadio();
        float[] scaleXY = {1.0F, 1.0F};
        if (!ToolbarDrawableUtils.isSymbolDrawable(mIcon)) {//非字型
            scaleXY[0] = scaleRadio;
            scaleXY[1] = scaleRadio;
        }

        //设置图标的缩放，以图标中心为缩放点
        float pX = (float) mIconWidth * 1 / 2;
        float pY = (float) mIconHeight * 1 / 2;
        mIconMatrix.setScale(scaleXY[0], scaleXY[1], pX, pY);
        invalidate();
    }

    /**
     * Text is shown only when the title is non-empty and the item has no icon. An explicit content
     * description always wins; otherwise the title becomes the description only when the text is
     * hidden, so an icon item titled "Search" shows no text but announces "Search".
     */
    private void updateTextButtonVisibility() {
        CharSequence title = mItemData.getTitle();
        boolean textAppropriate = !TextUtils.isEmpty(title) & (mItemData.getIcon() == null);
        setText(textAppropriate ? title : null);

        title = mItemData.getContentDescriptionText();
        if (TextUtils.isEmpty(title)) {
            title = textAppropriate ? null : mItemData.getTitle();
        }
        setContentDescription(title);
    }

    /**
     * Scales the mode background with collapse progress. Icon-background mode uses the icon ratio;
     * other modes use the text-size ratio. Text modes take the collapsing pivot shifted left by
     * scrollX; other modes pivot at the icon rect's right edge, or its left edge in RTL, keeping
     * the item's y pivot.
     */
    private void updateUIBgWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getTargetView() == null || mUIModeBackground == null) {
            return;
        }

        if (mUIbgMatrix == null) {
            mUIbgMatrix = new Matrix();
        }

        float scaleRadio = mCollapsingItem.getLerpTextSizeScaleRadio();//按文本大小缩放
        if (ToolbarUtils.isTextBgMode(mCurMenuViewUIMode)) {
            scaleRadio = mCollapsingItem.getLerpTextSizeScaleRadio();
        } else if (ToolbarUtils.isIconBgMode(mCurMenuViewUIMode)) {
            scaleRadio = mCollapsingItem.getLerpIconScaleRadio();
        }

        float[] scaleXY = {1.0F, 1.0F};
        scaleXY[0] = scaleRadio;
        scaleXY[1] = scaleRadio;

        //设置背景的缩放
        float[] pivotXY = mCollapsingItem.getPivotXY();
        if (ToolbarUtils.isTextMode(mCurMenuViewUIMode)) {
            pivotXY[0] -= ((float) getScrollX());
        } else {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                pivotXY[0] = (float) mIcon_canvasRect.left;
            } else {
                pivotXY[0] = (float) mIcon_canvasRect.right;
            }
        }
        mUIbgMatrix.setScale(scaleXY[0], scaleXY[1], pivotXY[0], pivotXY[1]);
        invalidate();
    }

    /**
     * Same setup as updateIconStatetint, applied to the mode background; requires a non-null
     * drawable.
     */
    private void updateUIModeBgDrawable(Drawable background) {
        releaseUIModeBg();
        mUIModeBackground = background;
        mUIModeBackground.setCallback(this);
        mUIModeBackground.setLayoutDirection(getLayoutDirection());
        boolean visible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        mUIModeBackground.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    /**
     * The view counts as really visible only while attached and while the last recorded visibility
     * is VISIBLE.
     */
    protected void checkRealVisiable() {
        invokeRealVisiableChange(isAttach && curVisiability == View.VISIBLE);
    }

    /**
     * Called with each collapse step. percentF0 and collapseState are only logged. The icon matrix
     * is updated before the background matrix, since the background pivot can depend on the icon
     * rect, and then the layout is flagged for refresh.
     */
    public void collapsingOthers(float percentF0, final int collapseState) {
        if (CollapsingHelper.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("collapseState  = " + collapseState + ";");
            sb.append("view  = " + NumberUtils.getSimpleName(this) + "@" + hashCode() + ";");
            sb.append("curIcon.hashCode  = " + NumberUtils.getSimpleName(getIcon()) + "@id=" + ResourceUtils.getResourceName(mContext, mItemData.getIconResId()) + ";");
            sb.append("percentF0  = " + percentF0 + ";");
            sb.append("getLerpIconWidthHeight  = " + Arrays.toString(mCollapsingItem.getLerpIconWidthHeight()) + ";");
            if (ListUtils.getItem(getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable dr = ListUtils.getItem(getCompoundDrawablesRelative(), 0, null);
                sb.append("bounds  = " + dr.getBounds() + ";");
                sb.append("minimumWH = (" + dr.getMinimumWidth() + "," + dr.getMinimumHeight() + ");");
                sb.append("intrinsicWH = (" + dr.getIntrinsicWidth() + "," + dr.getIntrinsicHeight() + ");");
            }
            sb.append("getLerpTextSizeScaleRadio  = " + mCollapsingItem.getLerpTextSizeScaleRadio() + ";");
            sb.append("getPivotXY  = " + Arrays.toString(mCollapsingItem.getPivotXY()) + ";");
            sb.append("getLerpSymbolFontSize  = " + mCollapsingItem.getLerpSymbolFontSize() + ";");
            LogUtils2.d(TAG, "collapsingOthers: sb = " + sb);
        }
        updateIconWidthHeight();
        updateUIBgWidthHeight();
        collapsingPrepare(this);
    }


    /**
     * Only a TextView whose current layout is a CollapsingLayout is flagged; anything else is
     * ignored.
     */
    public void collapsingPrepare(View view2Binding) {
        if (view2Binding instanceof TextView) {
            Layout layout = ((TextView) view2Binding).getLayout();
            if (layout instanceof CollapsingLayout) {
                ((CollapsingLayout) layout).setNeedRefresh(true);
            }
        }
    }


    /**
     * Every layout the text view builds is wrapped so it reads the same mCollapsingItem as this
     * view.
     */
    @Override
    protected CollapsingLayout createWrapperLayout(Layout base, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring) {
        return new CollapsingLayout(base, this, mCollapsingItem, boring, hintBoring);
    }

    /**
     * Paints the mode background first, then the icon, and finally the text and regular background
     * through super.draw, so text lies on top. Offsets add scrollX so the icon and background stay
     * fixed while the text scrolls. Each block is bracketed by save and restoreToCount, so matrix
     * and translation never leak into later drawing.
     */
    @Override
    public void draw(Canvas canvas) {
        OsVersionUtils.setCanvasNightMode(canvas, 0);
        //canvas绘制时需要加上scrollX的偏移
        int fix_scrollx = getScrollX();
        //绘制UI背景
        if (mUIModeBackground != null) {
            //保存画图前的canvas对象，后续再恢复
            int sc_uimode = canvas.getSaveCount();
            canvas.save();
            int p_layin = mUIModeBg_canvasRect.left + fix_scrollx;
            int p_layin_top = mUIModeBg_canvasRect.top;
            canvas.translate(p_layin, p_layin_top);
            // The matrix is used only after the collapsing item is prepared, so the first frames
            // draw unscaled.
            if (mUIbgMatrix != null && mCollapsingItem.isPrepareLayouted()) {
                canvas.concat(mUIbgMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-p_layin, -p_layin_top);//平移记得还回来
            //还原画图前的canvas对象
            canvas.restoreToCount(sc_uimode);
        }

        //绘制图标
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            //保存画图前的canvas对象，后续再恢复
            int sc_icon = canvas.getSaveCount();
            canvas.save();
            int p_layin_left = fix_scrollx + mIcon_canvasRect.left;
            int p_layin_top = mIcon_canvasRect.top;
            canvas.translate(p_layin_left, p_layin_top);
            // Example: bounds (0,0,24,24) with intrinsic size 20x18 become (2,3,22,21), centered
            // on (12,12). Symbol icons skip the matrix because collapse changes their font size
            // instead.
            if (ToolbarDrawableUtils.isSymbolDrawable(mIcon)) {
                //字型图标按实际宽高居中设置Bounds
                Rect bounds = mIcon.getBounds();
                int[] wh = ToolbarUtils.getIntrinsicWH(mIcon);
                bounds.left = bounds.centerX() - wh[0] / 2;
                bounds.top = bounds.centerY() - wh[1] / 2;
                bounds.right = bounds.left + wh[0];
                bounds.bottom = bounds.top + wh[1];
                mIcon.setBounds(bounds);
            } else {
                if (mIconMatrix != null && mCollapsingItem.isPrepareLayouted()) {
                    canvas.concat(mIconMatrix);
                }
            }
            mIcon.draw(canvas);
            canvas.translate(-p_layin_left, -p_layin_top);//平移记得还回来
            //还原画图前的canvas对象
            canvas.restoreToCount(sc_icon);
        }
        super.draw(canvas);//最后绘制文字
    }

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

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (mIcon != null && mIcon.isStateful() &&
                mIcon.setState(getDrawableState())) {
            invalidateDrawable(mIcon);
        }

        if (mUIModeBackground != null && mUIModeBackground.isStateful() &&
                mUIModeBackground.setState(getDrawableState())) {
            invalidateDrawable(mUIModeBackground);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * Refreshes the shared item from the toolbar for the current mode and returns the same
     * instance. Text modes apply collapsed top/bottom/left/right values, using the background
     * variant in bg modes. Bg modes disable text collapse with fold mode 1; all others enable it
     * with fold mode 4. percentF0 is not used.
     */
    public CollapsingItem getCollapsingItem(float percentF0, int collapseState) {
        final CollapsingItem mItem = mCollapsingItem;
        ToolbarUtils.updateCollapsingItem(mVToolbar, mCurMenuViewUIMode, mItem);
        if (ToolbarUtils.isTextMode(mCurMenuViewUIMode)) {
            if (ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
                float[] collapsedTBLR = mItem.getCollapsedBgTBLR();
                int original_collapsedTBLRSize = mItem.getCollapsedTBLRSize();
                CollapsingHelper.applyCollapsedTBLR(mItem, collapsedTBLR, original_collapsedTBLRSize);
            } else {
                float[] collapsedTBLR = mItem.getCollapsedTBLR();
                int original_collapsedTBLRSize = mItem.getCollapsedTBLRSize();
                CollapsingHelper.applyCollapsedTBLR(mItem, collapsedTBLR, original_collapsedTBLRSize);
            }
        }

        if (ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            mItem.setTextCollapseEnabled(false);
            mItem.setFoldMode(1);
        } else {
            mItem.setTextCollapseEnabled(true);
            mItem.setFoldMode(4);
        }
        mItem.setCollapseState(collapseState);
        return mItem;
    }

    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public ToolbarMenuItem getItemData() {
        return mItemData;
    }

    //图标当前的实际宽度，包括自定义的图标大小和折叠时的缩放
    @Deprecated
    public int getRealIconSize() {
        int desiredRealIconWidth = mIconWidth;
        if (ToolbarDrawableUtils.isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            desiredRealIconWidth = ToolbarUtils.getIntrinsicWH(mIcon)[0];
        }

        if (mIconMatrix != null && mCollapsingItem.isPrepareLayouted()) {
            float[] m2 = new float[9];
            mIconMatrix.getValues(m2);
            desiredRealIconWidth = Math.round(m2[Matrix.MSCALE_X] * desiredRealIconWidth);
        }
        return desiredRealIconWidth;
    }

    /**
     * Priority: custom size, then the icon-background size, then the collapsing item's
     * interpolated width, then the animation or default size. With a custom size of 20 the result
     * is 20 whatever the mode; the animation flag matters only in the last branch.
     */
    public int getRealIconSizeLimited(boolean isIconAnimationEnabled) {
        boolean isCustomIcon = isUseCustomIconSize();
        boolean isScrollIcon = ToolbarUtils.isIconBgMode(mCurMenuViewUIMode);
        boolean isCollapsingIcon = mCollapsingItem.isPrepareLayouted();
        return isCustomIcon ? mCustomIconSize
                : isScrollIcon ? mIconSizeNeedBg
                : isCollapsingIcon ? Math.round(mCollapsingItem.getIconSizeWH()[0])
                : (isIconAnimationEnabled ? mIconSizeLandstyle : mIconSize);
    }

    /**
     * Same rules as getRealIconSize, applied to both dimensions with the matching x and y scales.
     */
    public int[] getRealIconWidthHeight() {
        int desiredRealIconWidth = mIconWidth;
        int desiredRealIconHeight = mIconHeight;
        if (ToolbarDrawableUtils.isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            int[] wh = ToolbarUtils.getIntrinsicWH(mIcon);
            desiredRealIconWidth = wh[0];
            desiredRealIconHeight = wh[1];
        }

        if (mIconMatrix != null && mCollapsingItem.isPrepareLayouted()) {
            float[] m2 = new float[9];
            mIconMatrix.getValues(m2);
            desiredRealIconWidth = Math.round(m2[Matrix.MSCALE_X] * desiredRealIconWidth);
            desiredRealIconHeight = Math.round(m2[Matrix.MSCALE_Y] * desiredRealIconHeight);
        }
        return new int[]{desiredRealIconWidth, desiredRealIconHeight};
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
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
     * Records the new real visibility and ignores repeats. Without a prior start call, or without
     * an animatable icon, nothing else happens; otherwise the animation starts on becoming visible
     * and stops on becoming hidden.
     */
    protected synchronized void invokeRealVisiableChange(boolean realVisiable) {
        if (isViewRealVisiable == realVisiable) {
            return;
        }
        isViewRealVisiable = realVisiable;
        if (!isImageDrawableStart) {//手动停止了
            return;
        }
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        if (realVisiable) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else {
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable bgDrawable, Drawable fgShadowLayerDrawable) {
        boolean lackFocusStateIcon = (mIcon == null || !mIcon.isStateful());
        boolean lackFocusStateUIModeBg = (mUIModeBackground == null || !mUIModeBackground.isStateful());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            lackFocusStateIcon = lackFocusStateIcon || !mIcon.hasFocusStateSpecified();

            lackFocusStateUIModeBg = lackFocusStateUIModeBg || !mUIModeBackground.hasFocusStateSpecified();
        }

        return invokeSuperIsFocusHighlightNeeded(bgDrawable, fgShadowLayerDrawable, lackFocusStateIcon, lackFocusStateUIModeBg)
                && lackFocusStateIcon && lackFocusStateUIModeBg;
    }

    public boolean isImageDrawableStart() {
        return isImageDrawableStart;
    }

    public boolean isRunningMenuItemIconAnimation() {
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        Animatable animatable = (Animatable) mIcon;
        return animatable.isRunning();
    }

    //区分是在布局中直接使用的吗
    public boolean isUseVCollapseTextViewLayout() {
        return true;
    }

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
     * With a null array it obtains its own from the menu-item default style and recycles it; a
     * caller's array is left for the caller to recycle. Fills the four default color resource ids,
     * resolving the icon tint through a global-theme identifier lookup. With effect true, colors
     * are reapplied at once.
     */
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean effect) {
        boolean attrNeed_notRead = a == null;
        TypedArray a_temp = !attrNeed_notRead ? a : mContext.obtainStyledAttributes(null, ToolbarStyleable.MENU_ITEM_ATTRS, ToolbarConstants.MENU_ITEM_VIEW_STYLE, 0);


        int defaultIconTintResId_bgNo_Black_resId = ToolbarUtils.getMenuIconTintResId(getVToolBar(), a_temp.getResourceId(ToolbarStyleable.MENU_ITEM_ICON_TINT, ToolbarDefaults.TOOLBAR_MENUITEM_ICON_COLOR));
        this.defaultIconTintResId_bgNo_Black = ResourceLookupUtils.getGlobalIdentifier(mContext, defaultIconTintResId_bgNo_Black_resId,
                isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        this.defaultTextColorResId_bgNo = ToolbarUtils.getMenuTextColorResId(getVToolBar(), a_temp.getResourceId(ToolbarStyleable.MENU_ITEM_TEXT_COLOR, ToolbarDefaults.TOOLBAR_MENUITEM_TEXT_STYLE));

        this.defaultTextColorResId_bgSolid = a_temp.getResourceId(ToolbarStyleable.MENU_ITEM_TEXT_COLOR_BG_SOLID, ToolbarDefaults.TOOLBAR_MENUITEM_SECONDARY_COLOR);
        this.defaultIconColorResId_bgSolid = a_temp.getResourceId(ToolbarStyleable.MENU_ITEM_ICON_COLOR_BG_SOLID, ToolbarDefaults.TOOLBAR_MENUITEM_SECONDARY_COLOR);


        //只回收这里自己读取的TypedArray
        if (attrNeed_notRead) {
            a_temp.recycle();
        }
        if (effect) {
            ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Attach state feeds real visibility and so the icon animation.
        super.onAttachedToWindow();
        isAttach = true;
        checkRealVisiable();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextButtonVisibility();
        final int dayNightConfig = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;//仅代表白天或者黑夜模式
        if (mCurrentUiMode_dayNight != dayNightConfig) {
            mCurrentUiMode_dayNight = dayNightConfig;
            if (isNightModeFollowwConfigurationChange()) {//跟随夜间模式
                ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);
            }
        } else {
            //这里是其他configuraton改变引起的
            ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);
        }
        if (DeviceUtils.isPad() && !ResourceLookupUtils.isApplyGlobalTheme(mContext)) {
            ToolbarUtils.adjustCollapsingItemForPad(getVToolBar(), mCollapsingItem);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * super.onMeasure runs first so the text layout exists. Width is content plus base padding,
     * plus the inset in bg modes: a 24-wide icon with inset 6/6 and padding 8/8 gives 24+12+16=52.
     * That is capped by getButtonWidth_setMaxWidth and resolved against an AT_MOST spec of the
     * same value. Height comes from the incoming spec size. The canvas rects need the new measured
     * size, and the icon rect must come before the background rect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            Math.min(widthSize, mMinWidth);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            Math.min(heightSize, mMinHeight);
        }

        int[] WH = getMatrixIconSizeWH();
        int w_ALL = 0;//内容宽度加上背景间距和左右padding
        if (ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            if (ToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
                w_ALL = WH[0] + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right + originPaddingRect.left + originPaddingRect.right;
            } else {
                int layoutWidth = getLayoutWidthByEllpsized(getLayout());
                w_ALL = layoutWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right + originPaddingRect.left + originPaddingRect.right;
            }
        } else {
            if (ToolbarUtils.isIconMode(mCurMenuViewUIMode)) {
                w_ALL = WH[0] + originPaddingRect.left + originPaddingRect.right;
            } else {
                int layoutWidth = getLayoutWidthByEllpsized(getLayout());
                w_ALL = layoutWidth + originPaddingRect.left + originPaddingRect.right;
            }
        }
        widthSize = MeasureSpec.makeMeasureSpec(w_ALL, MeasureSpec.AT_MOST);
        setMeasuredDimension(resolveSizeAndState(getButtonWidth_setMaxWidth(w_ALL), widthSize, 0), resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
        //刷新辅助Layout缓存
        collapsingPrepare(this);
    }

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

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();

        if (mIcon != null) {
            mIcon.setVisible(isVisible, false);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        curVisiability = visibility;
        checkRealVisiable();
        if (visibility == View.VISIBLE) {
            ToolbarDrawableUtils.refreshSymbolDrawable(mIcon);
        }
        updateBgFillet();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    public void refreshDefaultTint() {
        ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);
    }

    /**
     * Outside bg modes this clears the view's regular background; in bg modes both cached
     * backgrounds get the same color built from primaryColor and alpha.
     */
    public void setBgColorByFollowSystemColor(int primaryColor, int alpha) {
        if (!ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            ViewUtils.setBackground(this, null);
        } else {
            ColorStateList stateList = ToolbarUtils.createColorStateList(primaryColor, alpha);
            ToolbarUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, stateList);
            ToolbarUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, stateList);
        }
    }

    //设置菜单UI模式：更新padding和背景
    public void setCurMenuViewUIMode(int curMenuViewUIMode) {
        //当前模式==新模式
        if (mCurMenuViewUIMode == curMenuViewUIMode) {
            return;
        }

        // Unsupported modes are dropped without changing any state.
        if (ToolbarUtils.isUnsupportedMode(curMenuViewUIMode)) {
            return;
        }

        mCurMenuViewUIMode = curMenuViewUIMode;
        mViewModeBG_layerInset.set(ToolbarUtils.getViewModeBgLayerInset(getVToolBar(), mCurMenuViewUIMode));

        // Bg modes pad by base padding plus inset so the background fits around the content; other
        // modes use base padding only.
        if (ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = ViewUtils.colorStateListOf(ToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme));
            }

            ViewUtils.setPadding(this, originPaddingRect.left + mViewModeBG_layerInset.left, originPaddingRect.top + mViewModeBG_layerInset.top, originPaddingRect.right + mViewModeBG_layerInset.right, originPaddingRect.bottom + mViewModeBG_layerInset.bottom);
        } else {
            ViewUtils.setPadding(this, originPaddingRect.left, originPaddingRect.top, originPaddingRect.right, originPaddingRect.bottom);
        }

        // Stroke and solid drawables are created once with the default background color and then
        // reused.
        if (ToolbarUtils.isStrokeBgMode(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_stroke == null) {
                menuItemViewModeBg_stroke = ToolbarUtils.createViewModeBackground(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_stroke);
        } else if (ToolbarUtils.isSolidBgMode(mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_solid == null) {
                menuItemViewModeBg_solid = ToolbarUtils.createViewModeBackground(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_solid);
        } else {
            setUIModeBackground(null);
        }

        // Icon size depends on the mode, since icon-background mode uses mIconSizeNeedBg, so
        // bounds are recomputed before colors are reapplied.
        updateIconBounds();
        ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);

    }

    /**
     * Stores the flag and recolors at once so it takes effect immediately.
     */
    public void setCustomMenuTintFolllowSystemColor(boolean isCustomMenuTextColorFolllowSystemColor) {
        this.isCustomMenuTextColorFolllowSystemColor = isCustomMenuTextColorFolllowSystemColor;
        ToolbarUtils.refreshViewColor(mContext, getVToolBar(), VMenuItemView.this);
    }

    /**
     * Resets the active background drawable to the theme color; outside bg modes the regular
     * background is cleared instead.
     */
    public void setDefaultBgColor() {
        if (!ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            ViewUtils.setBackground(this, null);
        } else {
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = ViewUtils.colorStateListOf(ToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme));
            }
            if (ToolbarUtils.isStrokeBgMode(mCurMenuViewUIMode)) {
                ToolbarUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            } else if (ToolbarUtils.isSolidBgMode(mCurMenuViewUIMode)) {
                ToolbarUtils.setViewModeBackgroundColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
        }
    }

    /**
     * Non-default icons are reloaded from the provider when untinted, just as in
     * setMenuIconSystemColor. Default icons take the item's tint list if set, otherwise theme
     * color in theme-color icon mode, the solid-background resource in solid mode, and the plain
     * default resource elsewhere.
     */
    public void setDefaultIconTint() {
        if (mItemData == null) {
            return;
        }

        if (!isUseDefaultIcon()) {
            //不是使用了官方图标，还是使用ICon资源
            if (mItemData.getIconTintList() == null
                    && ResourceUtils.isValidResId(mItemData.getIconResId())) {
                setIcon(ToolbarIconProvider.getInstance().getIcon(mContext, mItemData.getIconResId(), true));
            }
            return;
        }

        final ColorStateList stateList = mItemData.getIconTintList();
        ColorStateList stateList_tmp = stateList;
        if (stateList_tmp == null) {
            if (ToolbarUtils.isThemeColorIconMode(mCurMenuViewUIMode)) {
                stateList_tmp = ViewUtils.colorStateListOf(ToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme));
            } else if (ToolbarUtils.isSolidBgMode(mCurMenuViewUIMode)) {
                stateList_tmp = ViewUtils.getColorStateList(this.mContext, defaultIconColorResId_bgSolid);
            } else {
                stateList_tmp = ViewUtils.getColorStateList(this.mContext, defaultIconTintResId_bgNo_Black);
            }
        }
        setIconTint(stateList_tmp, PorterDuff.Mode.SRC_IN);
    }

    /**
     * An item title color always wins. Stroke mode uses the theme color, solid mode the solid
     * resource color, and normal modes the toolbar helper's menu text color. Other background
     * modes leave stateList null, and it is still handed to ViewUtils.setTextColor.
     */
    public void setDefaultTextColor() {
        if (mItemData == null) {
            return;
        }
        ColorStateList stateList = mItemData.getTitleColor();
        if (stateList != null) {
            ViewUtils.setTextColor(this, stateList);
            return;
        }
        if (ToolbarUtils.isStrokeBgMode(mCurMenuViewUIMode)) {
            stateList = ViewUtils.colorStateListOf(ToolbarUtils.getThemeColor(mContext, isApplyGlobalTheme));
        } else if (ToolbarUtils.isSolidBgMode(mCurMenuViewUIMode)) {
            stateList = ViewUtils.colorStateListOf(ResourceUtils.getColor(mContext, defaultTextColorResId_bgSolid));
        } else if (ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
            //不修改
        } else {
            stateList = ViewUtils.colorStateListOf(ToolbarUtils.getMenuTextColor(mContext, mRomversion,
                    isApplyGlobalTheme, mVToolbarInternal.mResponsiveState, defaultTextColorResId_bgNo));
        }
        ViewUtils.setTextColor(this, stateList);
    }

    /**
     * updateIconBounds returns true both when nothing changed and when a null icon was released,
     * so only a real change installs the drawable, relayouts (width depends on icon size) and
     * redraws.
     */
    public void setIcon(Drawable mIconNew) {
        //如果新旧一样就不用更新了
        boolean needSecondCheckStopUpageIcon = updateIconBounds(mIconNew);
        if (needSecondCheckStopUpageIcon) {
            return;
        }

        updateIconStatetint(mIconNew);
        requestLayout();
        invalidate();
    }

    public void setIconLottieDrawable(String lottieFolder, int loop, boolean autoOpetate) {
        ToolbarLottie.setLottieIcon(this, lottieFolder, loop, autoOpetate);
    }

    public void setIconMatrix() {
    }

    /**
     * Tints the item's own icon drawable, returning early if the item has none. In PC mode the
     * item with that specific id loses the pressed state from its tint. Symbol drawables are
     * tinted through the font helper only for a non-null tint, and tintMode is ignored for them.
     */
    public void setIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        Drawable drawable = mItemData.getIcon();
        if (drawable == null) {
            return;
        }

        if (DeviceUtils2.isPcMode(getContext())) {
            if (mItemData.getItemId() == 3873) {//PC模式的特殊处理
                ViewUtils.removeState(tint, android.R.attr.state_pressed);
            }
        }
        if (ToolbarDrawableUtils.isSymbolDrawable(drawable)) {
            //字型给个tint重新绘制
            if (tint != null) {
                SymbolFontHelper.getInstance().setTintList(drawable, 0, tint);
                drawable.invalidateSelf();
            }
        } else {
            ViewUtils.setDrawableTint(drawable, tint, tintMode);
        }

        ViewUtils.updateDrawable(this, drawable);
    }

    public void setMarqueeCount(int marqueeCount) {
        ViewUtils.setMarqueeRepeatLimit(this, marqueeCount);
    }

    /**
     * Negative sizes are ignored and others are clamped to mMaxIconSize. Horizontal padding grows
     * by half the shortfall from the default size: default 24 with custom 16 adds 4 per side, and
     * custom 32 removes 4. Padding is reloaded from the helper first, so repeated calls do not
     * accumulate.
     */
    public void setMenuCustomIconSize(int runnerIconNeedSize) {
        if (runnerIconNeedSize < 0) {
            return;
        }

        //图标大小最大只能等于mMaxIconSize
        mCustomIconSize = Math.min(runnerIconNeedSize, mMaxIconSize);

        int mIconSize_ChaJu = (mIconSize - mCustomIconSize) / 2;
        originPaddingRect.set(ToolbarUtils.getMenuItemPadding(getVToolBar()));
        originPaddingRect.left = originPaddingRect.left + mIconSize_ChaJu;
        originPaddingRect.right = originPaddingRect.right + mIconSize_ChaJu;
        // Re-sets the current icon so its bounds follow the new size.
        setIcon(mIcon);//重新设置图标
    }

    @Override
    public void setMyDynamicColor() {
        int iconColor_primaryColor_N40 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SYSTEM_PRIMARY, VThemeIconUtils.LEVEL_N40);
        int iconColor_textAndLineColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SYSTEM_NEUTRAL, VThemeIconUtils.LEVEL_N10);
        int alphaColor = 0;
        int alpha = 0;
        setMenuIconSystemColor(iconColor_primaryColor_N40, iconColor_textAndLineColor, alphaColor, alpha);
        //设置文字染色
        setTextColorByFollowSystemColor(iconColor_primaryColor_N40, alphaColor, alpha);
        //设置背景染色
        setBgColorByFollowSystemColor(iconColor_primaryColor_N40, alpha);

        StringBuffer sb = new StringBuffer();
        sb.append("neutral_N10  = " + Integer.toHexString(iconColor_textAndLineColor) + ";");
        sb.append("primary_N40  = " + Integer.toHexString(iconColor_primaryColor_N40) + ";");
        LogUtils2.info(TAG, "setMyDynamicColor: sb = " + sb);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int iconColor_primaryColor_N40 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SYSTEM_PRIMARY, VThemeIconUtils.LEVEL_NIGHT_PRIMARY);
        int alphaColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.SYSTEM_PRIMARY, VThemeIconUtils.LEVEL_NIGHT_ALPHA);
        int alpha = -1;
        setMenuIconSystemColor(iconColor_primaryColor_N40, 0, alphaColor, alpha);

        //设置文字染色
        setTextColorByFollowSystemColor(iconColor_primaryColor_N40, alphaColor, alpha);
        //设置背景染色
        setBgColorByFollowSystemColor(iconColor_primaryColor_N40, alpha);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorArr_rom14_dayModle) {
        int iconColor_primaryColor_N40 = ListUtils.getIntItem(systemColorArr_rom14_dayModle, 2, 0);
        if (iconColor_primaryColor_N40 == 0) {
            return;
        }

        //设置图标染色
        setMenuIconSystemColor(iconColor_primaryColor_N40, 0, 0, 0);
        //设置文字染色
        setTextColorByFollowSystemColor(iconColor_primaryColor_N40, 0, 0);
        //设置背景染色
        setBgColorByFollowSystemColor(iconColor_primaryColor_N40, 0);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] nightModeColorsArr) {
        int iconColor_primaryColor_N40 = 0;
        int alphaColor = 0;
        if (VThemeIconUtils.isMonochromeColors(nightModeColorsArr)) {
            iconColor_primaryColor_N40 = ListUtils.getIntItem(nightModeColorsArr, 1, 0);
            //单色系
            alphaColor = ((iconColor_primaryColor_N40) == 0 ? 0 : ListUtils.getIntItem(nightModeColorsArr, 5, 0));
        } else {
            int systemeColor = ListUtils.getIntItem(nightModeColorsArr, 2, 0);
            iconColor_primaryColor_N40 = VThemeIconUtils.getNightModeColor(systemeColor);
        }


        if (iconColor_primaryColor_N40 == 0) {
            return;
        }

        //设置图标染色
        setMenuIconSystemColor(iconColor_primaryColor_N40, 0, (alphaColor != 0) ? alphaColor : 0, 0);
        int alpha = 0;

        //设置文字染色
        setTextColorByFollowSystemColor(iconColor_primaryColor_N40, alphaColor == 0 ? 0 : alphaColor, alpha);

        //设置背景染色
        setBgColorByFollowSystemColor(iconColor_primaryColor_N40, alpha);
    }

    @Override
    public void setSystemColorRom13AndLess(float globalSystemMainColor_rom13_rom12) {
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();

        if (primaryColor == 0) {
            return;
        }

        //设置图标染色
        setMenuIconSystemColor(primaryColor, 0, 0, 0);
        //设置文字染色
        setTextColorByFollowSystemColor(primaryColor, 0, 0);
        //设置背景染色
        setBgColorByFollowSystemColor(primaryColor, 0);
    }

    /**
     * The first argument is the color for stroke mode and for normal modes that follow system
     * color. The second is the solid-mode text color, where 0 means the solid resource color. An
     * explicit title color is kept unless the follow flag is set; non-stroke, non-solid bg modes
     * are left alone.
     */
    public void setTextColorByFollowSystemColor(int alphaColor_primaryColor, int primaryColor, int alpha) {
        if (mItemData == null) {
            return;
        }
        if (isCustomMenuTextColorFolllowSystemColor || mItemData.getTitleColor() == null) {
            if (ToolbarUtils.isStrokeBgMode(mCurMenuViewUIMode)) {
                ViewUtils.setTextColor(this, ToolbarUtils.createColorStateList(alphaColor_primaryColor, alpha));
            } else if (ToolbarUtils.isSolidBgMode(mCurMenuViewUIMode)) {
                ViewUtils.setTextColor(this, primaryColor == 0 ? ToolbarUtils.createColorStateList(
                        ResourceUtils.getColor(mContext, defaultTextColorResId_bgSolid), alpha) : ToolbarUtils.createColorStateList(primaryColor, alpha));
            } else if (ToolbarUtils.isBgMode(mCurMenuViewUIMode)) {
                //不修改
            } else {
                if (ToolbarUtils.isTextFollowSystemColor(mRomversion, mVToolbarInternal.mResponsiveState)) {
                    ViewUtils.setTextColor(this, ToolbarUtils.createColorStateList(alphaColor_primaryColor, alpha));
                } else {
                    ViewUtils.setTextColor(this, ViewUtils.colorStateListOf(ResourceUtils.getColor(mContext, defaultTextColorResId_bgNo)));
                }
            }
        } else {
            ViewUtils.setTextColor(this, mItemData.getTitleColor());
        }
    }


    /**
     * Setting the same drawable does nothing. Null releases the drawable and redraws without a
     * relayout; a new drawable is installed, then layout is requested because measurement depends
     * on it.
     */
    public void setUIModeBackground(Drawable bg) {
        //如果新旧一样就不用更新了
        if (mUIModeBackground == bg) {
            return;
        }

        if (bg == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }

        updateUIModeBgDrawable(bg);
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int visibility) {
        // Records visibility before rechecking, so the animation follows explicit visibility
        // changes.
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * The flag is set even for non-animatable icons, so a later visibility change can start the
     * animation. If it is already running, this call only stops it.
     */
    public void startMenuItemIconAnimation() {
        isImageDrawableStart = true;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        //正在运行时先停止，不重复开始
        if (animatable.isRunning()) {
            animatable.stop();
        } else {
            animatable.start();
        }
    }

    /**
     * Clearing the flag also stops visibility changes from restarting the animation.
     */
    public void stopMenuItemIconAnimation() {
        isImageDrawableStart = false;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        if (!animatable.isRunning()) {
            return;
        }
        animatable.stop();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean isVerifyDrawable = super.verifyDrawable(who);
        //设置Icon
        if (!isVerifyDrawable) {
            if (mIcon != null && who == mIcon) {
                isVerifyDrawable = true;
            }
        }

        //设置UIModeBackground
        if (!isVerifyDrawable) {
            if (mUIModeBackground != null && who == mUIModeBackground) {
                isVerifyDrawable = true;
            }
        }
        return isVerifyDrawable;
    }

    /**
     * Fields used by init must be set first: the item, context and internal toolbar, ROM version,
     * global theme flag and day/night bits. The collapsing item needs the toolbar that init
     * resolves, and colors are applied last in ensureFinishedInflate.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyle, int defStyle2, VToolbarInternal vToolbarInternal, ToolbarMenuItem itemData) {
        super(context, attrs, defStyle, defStyle2);
        mItemData = itemData;
        this.mContext = context;
        mVToolbarInternal = vToolbarInternal;
        mRomversion = vToolbarInternal.getRomVersion();
        isApplyGlobalTheme = ResourceLookupUtils.isApplyGlobalTheme(context);
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;//仅代表白天或者黑夜模式
        init(attrs, defStyle, defStyle2);
        initCollapsedItem();
        ComponentReportUtils.reportVersion(this, "6.1.0.6");
        ensureFinishedInflate();
        OsVersionUtils.setViewNightMode(this, 0);
    }

    //返回true表示图标无需更新
    private boolean updateIconBounds(Drawable drawable) {
        int[] new_iconIntrinsicWH = ToolbarUtils.getIntrinsicWH(drawable);
        Rect new_iconDrawableRect = configureIconBounds(drawable);
        int[] old_iconIntrinsicWH = ToolbarUtils.getIntrinsicWH(mIcon);
        Rect old_iconDrawableRect = ToolbarUtils.getDrawableBounds(mIcon);
        if ((drawable == mIcon)
                && (new_iconIntrinsicWH[0] == old_iconIntrinsicWH[0] && new_iconIntrinsicWH[1] == old_iconIntrinsicWH[1])
                && new_iconDrawableRect.equals(old_iconDrawableRect)) {
            return true;
        }

        //新的图标为null,需要释放原先的图标
        if (drawable == null) {
            releaseIcon();
            invalidate();
            return true;
        }

        drawable.setBounds(new_iconDrawableRect);
        mIconWidth = new_iconDrawableRect.width();
        mIconHeight = new_iconDrawableRect.height();
        return false;
    }

    /**
     * Returns the shared instance without refreshing it from the toolbar, unlike the two-argument
     * overload.
     */
    public CollapsingItem getCollapsingItem() {
        return mCollapsingItem;
    }

}
