/*
 * Hosts the toolbar's navigation icon in a frame whose child, a VToolbarNavigationBackView from
 * createChildView, is centred and fills the frame. The icon resource, custom scale type and custom
 * tint are kept in fields so later calls can reuse them even if they arrive before the child
 * exists. Each colour callback from the toolbar reloads the default tint from navBtnTintResId and
 * passes it to setIconTint, where a caller's custom tint takes precedence. Icons load first as
 * symbol drawables, tinted through SymbolTintHelper, and otherwise as ordinary drawables tinted
 * through the ImageView tint list.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarHelper;
import com.torviria.widget.toolbar.BaseAreaManager;
import com.torviria.widget.toolbar.SettingsManager;
import com.torviria.widget.toolbar.NavigationIconResolver;
import com.torviria.widget.toolbar.SymbolDrawableUtils;
import com.torviria.widget.toolbar.TorchSupport;
import com.torviria.widget.toolbar.ToolbarAttrs;
import com.torviria.widget.toolbar.ToolbarColors;

import symbol.SymbolTintHelper;

public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView>{
    private static final String TAG = "VToolbarNavigationView";
    private Context mContext;
    private ColorStateList navBtnDefaultTintCur; //系统内置默认navBtnTint
    /**
     * Colour resource id resolved by loadVToolbarColorFromAttrs; every default-tint refresh reads
     * the colour from it again.
     */
    private int navBtnTintResId;
    /**
     * Tint set by setNavigationIconTint; while non-null it replaces every default tint passed to
     * setIconTint.
     */
    private ColorStateList navBtnCustomTint;

    /**
     * Last icon resource requested, stored even when no child exists yet, so disableNightMode can
     * reload it.
     */
    private int navBtnIconRes = 0;
    private ImageView.ScaleType navBtnCustomScaleType;
    private final VToolbar mVToolbar;

    /**
     * Minimum sizes for the normal and land styles, read once in initAttr and picked by
     * updateLandStyleNavigationView.
     */
    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;
    /**
     * Drawable currently shown; setNavigationIconTintInternal checks whether it is a symbol
     * drawable to pick the tinting path.
     */
    private Drawable mSymbolDrawable;

    public VToolbarNavigationView(Context context, VToolbar vToolbar) {
        super(context, vToolbar, ToolbarAttrs.navigationViewStyle, 0);
        mContext = context;
        mVToolbar = vToolbar;
        setId(BaseAreaManager.navigationViewId);
        initAttr();
    }

    private void initAttr() {
        // The tint id is read here without applying it (false), because the child view may not
        // exist yet.
        TypedArray a = mContext.obtainStyledAttributes(null, SettingsManager.navigationViewAttrs, ToolbarAttrs.navigationViewStyle, 0);
        loadVToolbarColorFromAttrs(a, false);
        int[] largesizeWidthHeight = VToolbarHelper.getNavigationMinSize(mVToolbar);
        mDefaultMinWidth = largesizeWidthHeight[0];
        mDefaultMinHeight = largesizeWidthHeight[1];
        // Only this method's own TypedArray is recycled; loadVToolbarColorFromAttrs leaves a
        // passed-in array alone.
        a.recycle();
        int[] mediumsizeWidthHeight = VToolbarHelper.getNavigationMinSizeLandStyle(mVToolbar);
        mDefaultMinWidthLandstyle = mediumsizeWidthHeight[0];
        mDefaultMinHeightLandstyle = mediumsizeWidthHeight[1];
    }


    // A custom tint always wins over the given default tint
    private void setIconTint(ColorStateList tint) {
        // The default tint is applied only when the stored icon resolves to a valid resource, so
        // an unresolvable icon keeps whatever tint it already has.
        int navIconFlag = NavigationIconResolver.resolveIconRes(navBtnIconRes,mContext, mVToolbar.getRomVersion());
        final ColorStateList customNavBtnTint = navBtnCustomTint;
        if (customNavBtnTint != null) {
            setNavigationIconTintInternal(customNavBtnTint, PorterDuff.Mode.SRC_IN);
        } else {
            if (ResourceUtils.isValidResId(navIconFlag) && tint != null) {
                setNavigationIconTintInternal(tint, PorterDuff.Mode.SRC_IN);
            }
        }
    }


    /**
     * Disables dark mode for the navigation icon (turns it back to light mode) and reloads the icon.
     */
    public void disableNightMode() {
        View childView = mChildView;
        if (childView == null) {
            return;
        }
        // Night mode is reset on the child before the reload, so the icon drawable is resolved
        // again in light mode.
        OsVersionUtils.setNightMode(childView, 0);
        setNavigationIcon(navBtnIconRes);
    }

    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View childView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public Drawable getNavigationIcon() {
        View childView = mChildView;
        if (childView == null) {
            // Null until the child view has been created.
            return null;
        }
        return ((VToolbarNavigationBackView) childView).getDrawable();
    }

    public void loadVToolbarColorFromAttrs(TypedArray a, boolean isNeedApply) {
        boolean needRecycle = false;
        // With no array passed in, the method obtains and later recycles its own; a caller's array
        // stays the caller's to recycle.
        if (a == null) {
            needRecycle = true;
            a = mContext.obtainStyledAttributes(null, SettingsManager.navigationViewAttrs, ToolbarAttrs.navigationViewStyle, 0);
        }
        // The tint attribute falls back to ToolbarColors.navigationViewTint, and the helper may
        // substitute another id for this toolbar.
        navBtnTintResId = VToolbarHelper.getNavigationTintResId(mVToolbar, a.getResourceId(SettingsManager.navigationViewTintIndex, ToolbarColors.navigationViewTint));
        // The id is then passed to a global lookup along with the toolbar's global-theme flag and
        // a named colour resource.
        navBtnTintResId = ResourceLookupUtils.getGlobalIdentifier(mContext, navBtnTintResId, mVToolbar.isApplyGlobalTheme(),
                "window_Title_Color_light", "color", "vivo");
        if(needRecycle) {
            a.recycle();
        }
        if (isNeedApply) {
            VToolbarHelper.refreshViewColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        // The theme colour becomes a single-colour tint for all states; a custom tint still
        // overrides it in setIconTint.
        setIconTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_KEY, VThemeIconUtils.THEME_COLOR_DEFAULT)));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        navBtnDefaultTintCur = ViewUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    public void setNavigationIcon(int resId) {
        // The drawable is cleared and the id stored before the early returns, so an absent child
        // or invalid id still leaves a consistent state for later calls.
        mSymbolDrawable = null;
        navBtnIconRes = resId;
        VToolbarNavigationBackView childView = mChildView;
        if (childView == null) {
            return;
        }
        if (!ResourceUtils.isValidResId(resId)) {
            return;
        }

        // A symbol drawable is tried first; any result that is not a symbol drawable triggers the
        // fallback load below.
        mSymbolDrawable = TorchSupport.getInstance().loadDrawable(mContext, resId);
        if (!SymbolDrawableUtils.isSymbolDrawable(mSymbolDrawable)) {
            // 获取失败时，兜底使用之前的加载方式
            mSymbolDrawable = ResourceUtils.getDrawable(mContext,
                    resId);
        }
        childView.setImageDrawable(mSymbolDrawable);
        // Colours are refreshed only when the icon resolves to a non-zero resource, so the new
        // drawable picks up the current default or custom tint.
        if (NavigationIconResolver.resolveIconRes(navBtnIconRes,mContext, mVToolbar.getRomVersion()) != 0) {
            VToolbarHelper.refreshViewColor(mContext, mVToolbar, this);
        }
    }

    /**
     * set the custom ScaleType for the navigation view
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        // Stored first so createChildView applies it to a child created later.
        navBtnCustomScaleType = scaleType;
        View childView = mChildView;
        if (childView == null) {
            return;
        }
        ((VToolbarNavigationBackView) childView).setScaleType(scaleType);
    }

    /**
     * set custom tint color for the navigation view
     */
    public void setNavigationIconTint(ColorStateList color, PorterDuff.Mode mode) {
        // Passing null removes the custom tint, so the next colour refresh falls back to the
        // default tint.
        navBtnCustomTint = color;
        setNavigationIconTintInternal(navBtnCustomTint, mode);
    }

    public void setNavigationIconTintInternal(ColorStateList color, PorterDuff.Mode modle) {
        VToolbarNavigationBackView childView = mChildView;
        if (childView == null) {
            return;
        }
        // Symbol drawables are tinted through SymbolTintHelper and ignore the mode; the child's
        // drawable state is copied so state-dependent colours resolve, then the drawable is
        // redrawn.
        if (SymbolDrawableUtils.isSymbolDrawable(mSymbolDrawable)) {
            SymbolTintHelper.getInstance().setTint(mSymbolDrawable, 0, color);
            mSymbolDrawable.setState(childView.getDrawableState());
            mSymbolDrawable.invalidateSelf();
            return;
        }
        // The reference comparisons skip setters when the same tint list or mode object is already
        // applied.
        if (childView.getImageTintList() != color) {
            childView.setImageTintList(color);
        }
        if (childView.getImageTintMode() != modle) {
            childView.setImageTintMode(modle);
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        navBtnDefaultTintCur = ViewUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        navBtnDefaultTintCur = ViewUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }


    @Override
    public void setSystemColorRom13AndLess(float newprimary) {
        navBtnDefaultTintCur = ViewUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setViewDefaultColor(){
        navBtnDefaultTintCur = ViewUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    public void updateLandStyleNavigationView(boolean landStyle){
        // The checkbox and the child are then sized to the frame's new minimum, so all three share
        // one size per style.
        ViewUtils.setMinSize(this, landStyle ? mDefaultMinWidthLandstyle : mDefaultMinWidth, landStyle ? mDefaultMinHeightLandstyle : mDefaultMinHeight);
        ViewUtils.setViewSize(mVCheckBox, getMinimumWidth(), getMinimumHeight());
        ViewUtils.setViewSize(mChildView, getMinimumWidth(), getMinimumHeight());
    }

    @Override
    public VToolbarNavigationBackView createChildView() {
        VToolbarNavigationBackView backView = new VToolbarNavigationBackView(getContext(), null, ToolbarAttrs.navigationViewStyle, 0);
        backView.setId(BaseAreaManager.navigationIconViewId);
        // The tint list starts as null; tints are applied later through
        // setNavigationIconTintInternal.
        backView.setImageTintList(null);
        // A scale type set before the child existed is applied here.
        if (navBtnCustomScaleType != null) {
            backView.setScaleType(navBtnCustomScaleType);
        }
        return backView;
    }

}
