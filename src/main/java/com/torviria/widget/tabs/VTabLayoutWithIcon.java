/*
 * Builds a tab bar that puts a VTabLayout at the start edge and a horizontal row of up to three
 * icon buttons at the end edge, both inside one RelativeLayout. Construction with attributes runs
 * initView, which creates every child; callers who pass null attributes must call initView
 * themselves before any setter, since the setters dereference the icons without null checks. The
 * container owns the background: a blur through BlurUtils, or else a solid colour written into a
 * LayerDrawable layer, plus a bottom divider painted in onDraw. Collapse offsets flow from
 * setCoordinatorOffsetChanged into the tab layout and into a shared scale on the three icons. The
 * icon delegates and the tab-layout delegate share timeIconLostFocus to steer accessibility focus.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.DrawableUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import collapse.CollapseItem;
import java.util.HashMap;
import java.util.List;
import ui.pointer.PointerIconTargets;

public class VTabLayoutWithIcon extends RelativeLayout implements PointerIconTargets {

    private static final String TAG = "VTabLayoutWithIcon";

    /**
     * Context returned by ResMapManager.byRomVer; every resource and colour lookup in this class
     * goes through it rather than through getContext().
     */
    private Context mContext;
    /**
     * When true, setBackgroundColorResId paints nothing and a failed blur does not fall back to a
     * solid colour.
     */
    private boolean mIsGlobalTheme = false;
    /**
     * Colour written into every path-map entry before recolouring; reloaded from resources when
     * the UI mode changes.
     */
    private int mIconColor;
    /**
     * elapsedRealtime at which an icon last lost accessibility focus, or 0 once an icon regains it
     * or the tab layout has consumed the value.
     */
    private long timeIconLostFocus = 0;

    private VTabLayout mVTabLayout;
    private ImageView mFirstIcon;
    private ImageView mSecondIcon;
    private ImageView mThirdIcon;
    /**
     * Holds the icons in the order third, second, first, so the first icon sits nearest the end
     * edge; it is GONE whenever no icon is visible.
     */
    private LinearLayout rightLinearLayout;

    /**
     * Null until setHoverEffect is called; while null, updateIconHoverEffect registers nothing.
     */
    private HoverEffect mHoverEffect;
    private OnTabButtonClickListener mOnTabButtonClickListener;//多按钮监听器
    /**
     * Cached so onConfigurationChanged can tell whether the orientation really changed.
     */
    private int mCurrentOrientation;
    /**
     * Compared with the new uiMode in onConfigurationChanged; a difference triggers a blur, colour
     * and icon refresh.
     */
    private int mCurrentUiMode;

    /**
     * LayerDrawable resource used whenever the current background is not already a LayerDrawable;
     * initView picks it by dark mode.
     */
    private int mDefaultBackgroundDrawableResId;
    /**
     * Colour resource written into the background layer when blur is off or fails; card style and
     * default style select different resources.
     */
    private int mDefaultBackgroundColorResId;
    /**
     * Field initialisers run after the super constructor, so getContext() is already set here;
     * initView later applies this value through setBlurEnable.
     */
    private boolean mIsBlurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurEnvironmentSupported();

    /**
     * Resource id from the last res-based setter; onConfigurationChanged reloads the icon only
     * when it is non-zero.
     */
    private int mFirstDrawableRes;
    private int mSecondDrawableRes;
    private int mThirdIconDrawableRes;
    /**
     * Maps a drawable path name to the colour it should take; keys accumulate across setter calls
     * and are never removed, and all values are reset to the current icon colour before each use.
     */
    private HashMap<String, Integer> firstIconPathMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> secondIconPathMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> thirdIconPathMap = new HashMap<String, Integer>();
    private final StringBuilder tabAll = new StringBuilder();
    private boolean mShowCardStyleBg = false; // 是否使用卡片式样式，默认不使用

    /**
     * initView overwrites this with the tab layout's own type; a value of 10 selects wrap-content
     * width and the min/max icon widths, while any other value selects match-parent and one fixed
     * icon width.
     */
    protected int mTabLayoutType = 10;
    /**
     * Divider thickness in pixels; onDraw skips drawing when it is zero or negative, or taller
     * than the view.
     */
    private float mDividerHeight = 0;
    private int mDividerColorResId;
    /**
     * Gates both onDraw and setDividerAlpha; initView replaces the default with the ROM-version
     * check, and showDivider can override it later.
     */
    private boolean isShowDivider = true;
    /**
     * Remembered so a UI-mode change can re-apply the embedded state after setBlurEnable has
     * switched blur back on.
     */
    private boolean mEmbedToolBar = false;// 是否是容纳于toolbar内
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//默认分割线画笔
    private boolean mIsOverSeas; //是否是海外版本
    /**
     * Bounds of the icon width range used by calculateMiddleValue; both are equal when the layout
     * type is not 10.
     */
    private float maxImageViewWidth;
    private float minImageViewWidth;
    private int mFirstIconPaddingStart;
    private int mSecondIconPaddingEnd;
    private int mFirstIconPaddingStartLandScape;
    private int mSecondIconPaddingEndLandScape;
    private int mFirstIconPaddingEnd;
    private int mFirstIconPaddingEndLandScape;
    private final boolean mIsRomLessThanOS5_0 = DeviceUtils2.isRomLessThanOs5(DeviceUtils2.getRomVersion());
    /**
     * Copied from the tab layout in initView; setCoordinatorOffsetChanged does nothing while this
     * is false.
     */
    private boolean isCollapsingTabLayout;
    /**
     * A single instance that getCollapsingItem returns on every call after re-attaching it to this
     * view.
     */
    CollapseItem mVCollapseItem = new CollapseItem();

    public VTabLayoutWithIcon(Context context) {
        this(context, null);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before initView runs, because initView reads resources only through
        // it.
        mContext = ResMapManager.byRomVer(context);
        mIsGlobalTheme = ResourceLookupUtils.isGlobalTheme(mContext);
        mIsOverSeas = DeviceUtils2.isOverseas();
        // Children are built only when attributes exist; the style comes from the "style"
        // attribute, or defaults to the overseas tab style when that attribute is absent.
        if (attrs != null) {
            initView(attrs.getAttributeResourceValue(null, "style", TabThemeRes.tabStyleOverseas));
        }
    }

    public void initView(int tabStyleId) {
        // Cached first, because the tab layout height used further down depends on the
        // orientation.
        mCurrentOrientation = mContext.getResources().getConfiguration().orientation;

        mVTabLayout = new VTabLayout(mContext, null, 0, tabStyleId);
        mVTabLayout.setId(TabViewIds.tabLayoutId);
        // The container itself is skipped by accessibility services, while the tab layout is
        // exposed and ordered before this view in traversal.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        mVTabLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewUtils.setAccessibilityTraversalBeforeView(mVTabLayout, this);
        isCollapsingTabLayout = mVTabLayout.isCollapsingTabLayout();
        mTabLayoutType = mVTabLayout.getTabLayoutType();
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "initView isCollapsingTabLayout:" + isCollapsingTabLayout + ", mTabLayoutType:" + mTabLayoutType);
        }

        LayoutParams layoutParams;
        // Type 10 lets the tabs wrap their content; any other type stretches them to the parent
        // width, and the START_OF rule added below keeps them clear of the icon row.
        if (mTabLayoutType == 10) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(ALIGN_PARENT_START);
        // The tab layout's own background, blur and divider are switched off so that only this
        // container's background, blur and divider are shown.
        mVTabLayout.setBackgroundColorResId(0);
        mVTabLayout.setFollowSystemBackgroundColor(false);
        mVTabLayout.setBlurEnable(false);
        mVTabLayout.setBackground(null);
        mVTabLayout.setDividerAlpha(0);
        // The divider is shown only on a ROM older than OS 5, unless showDivider changes it later.
        isShowDivider = mIsRomLessThanOS5_0;
        mDefaultBackgroundDrawableResId = DeviceUtils2.isDarkMode() ? TabIconRes.iconSelected : TabIconRes.iconNormal;
        // The divider height is chosen by the overseas check first, then by pad, then falls back
        // to the default dimension.
        mDividerHeight = ResourceUtils.getDimensionPixelSize(mContext, DeviceUtils2.isOverseas() ? TabDimenRes.dividerHeightOverseas : DeviceUtils.isPad() ? TabDimenRes.dividerHeightPad : TabDimenRes.dividerHeight);
        // Resolves the divider colour through the theme lookup, passing a named fallback colour
        // for global themes.
        mDividerColorResId = ResourceLookupUtils.getThemeResId(mContext, TabColorRes.dividerColor, mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        mDividerPaint.setColor(ResourceUtils.getColor(mContext, mDividerColorResId));
        addView(mVTabLayout, layoutParams);
        mCurrentUiMode = mContext.getResources().getConfiguration().uiMode;

        mShowCardStyleBg = mVTabLayout.isShowCardStyleBg();
        mDefaultBackgroundColorResId = mShowCardStyleBg ? TabColorRes.cardStyleBgColor : TabColorRes.defaultBgColor;
        // The row height in pixels is the tab layout height converted from dp, plus the tab
        // layout's top and bottom padding; for example, 48 dp at density 3 with paddings of 0 and
        // 6 gives 144 + 6 = 150.
        int actionBarSize = DensityUtils.dp2px(mVTabLayout.getTabLayoutHeight(mCurrentOrientation)) + mVTabLayout.getPaddingTop() + mVTabLayout.getPaddingBottom();

        mFirstIconPaddingStart = mSecondIconPaddingEnd = ResourceUtils.getDimensionPixelSize(mContext, (DeviceUtils2.isOverseas() ? TabDimenRes.iconPaddingOverseas : TabDimenRes.iconPadding));
        mFirstIconPaddingStartLandScape = mSecondIconPaddingEndLandScape = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.iconPaddingLandscape);

        // Must run before the icon layout params are built, because they read maxImageViewWidth.
        initCoordinatorSize();

        mFirstIconPaddingEnd = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.firstIconPaddingEnd);
        mFirstIconPaddingEndLandScape = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.firstIconPaddingEndLandscape);
        rightLinearLayout = new LinearLayout(mContext);
        rightLinearLayout.setVisibility(GONE);
        rightLinearLayout.setId(TabViewIds.rightLayoutId);
        rightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, actionBarSize);
        // The end margin is the end padding (the landscape value on pads) minus the start padding;
        // for example, 16 − 12 gives 4 px. It turns negative when the start padding is the larger
        // value.
        rightLayoutParams.rightMargin = (DeviceUtils.isPad() ? mFirstIconPaddingEndLandScape : mFirstIconPaddingEnd) - mFirstIconPaddingStart;
        // On small screens the icons sit on the bottom edge of the row; otherwise they are centred
        // vertically.
        rightLinearLayout.setGravity(DeviceUtils2.isSmallScreen(mContext) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);

        //设置右侧按钮区定位
        layoutParams.addRule(START_OF, TabViewIds.rightLayoutId);
        mIconColor = ResourceUtils.getColor(mContext, TabColorRes.iconColor);
        //第一个按钮icon
        mFirstIcon = new ImageView(mContext);
        ViewUtils.enableTouchFeedback(mFirstIcon);
        mFirstIcon.setScaleType(ImageView.ScaleType.CENTER);
        mFirstIcon.setId(TabViewIds.firstIconId);
        mFirstIcon.setVisibility(GONE);
        // Icons normally take the full row height; on a small screen with layout type 10 they use
        // a fixed height instead.
        int firstImageViewHeightMin = actionBarSize;
        if (DeviceUtils2.isSmallScreen(mContext) && mTabLayoutType == 10) {
            //固定icon高度
            firstImageViewHeightMin = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.iconHeightFixed);
        }
        // The icon width is maxImageViewWidth truncated to an int; all three icons share this
        // width and height.
        LayoutParams firstIconParams = new LayoutParams((int) maxImageViewWidth, firstImageViewHeightMin);
        mFirstIcon.setMaxWidth(firstImageViewHeightMin);
        //第二个按钮icon
        mSecondIcon = new ImageView(mContext);
        ViewUtils.enableTouchFeedback(mSecondIcon);
        mSecondIcon.setId(TabViewIds.secondIconId);
        mSecondIcon.setScaleType(ImageView.ScaleType.CENTER);
        mSecondIcon.setVisibility(GONE);
        LayoutParams secondIconParams = new LayoutParams((int) maxImageViewWidth, firstImageViewHeightMin);
        //第三个按钮icon
        mThirdIcon = new ImageView(mContext);
        ViewUtils.enableTouchFeedback(mThirdIcon);
        mThirdIcon.setId(TabViewIds.thirdIconId);
        mThirdIcon.setScaleType(ImageView.ScaleType.CENTER);
        mThirdIcon.setVisibility(GONE);
        LayoutParams thirdIconParams = new LayoutParams((int) maxImageViewWidth, firstImageViewHeightMin);
        // Added in reverse order so that, in a horizontal row aligned to the end edge, the first
        // icon ends up outermost.
        rightLinearLayout.addView(mThirdIcon, thirdIconParams);
        rightLinearLayout.addView(mSecondIcon, secondIconParams);
        rightLinearLayout.addView(mFirstIcon, firstIconParams);
        ViewUtils.setAccessibilityTraversalBeforeView(rightLinearLayout, this);
        mFirstIcon.setFocusable(true);
        mSecondIcon.setFocusable(true);
        mThirdIcon.setFocusable(true);
        rightLayoutParams.addRule(ALIGN_PARENT_END);
        // Aligning the row's bottom with the tab layout's bottom keeps the icons level with the
        // tabs when the tab layout has extra top padding.
        rightLayoutParams.addRule(ALIGN_BOTTOM, TabViewIds.tabLayoutId);
        addView(rightLinearLayout, rightLayoutParams);
        // These delegates must be installed together: the icons record when they lose focus, and
        // the tab layout reads that time.
        checkButtonFocusLost(mFirstIcon);
        checkButtonFocusLost(mSecondIcon);
        checkButtonFocusLost(mThirdIcon);
        checkTabLayoutFocusGet(mVTabLayout);
        mVTabLayout.setHoverEffect(mHoverEffect);
        // Applies the blur state computed when the field was initialised; if blur fails, the
        // callback paints the default background colour.
        setBlurEnable(mIsBlurEnable);
    }
    /**
     * 初始化ICON大小
     */
    private void initCoordinatorSize() {
        // A layout type other than 10 gives min and max the same fixed width, so
        // calculateMiddleValue always returns that width and the icons keep their size.
        if (mTabLayoutType != 10) {
            maxImageViewWidth = ResourceUtils.getDimension(mContext, TabDimenRes.iconWidthFixed);
            minImageViewWidth = ResourceUtils.getDimension(mContext, TabDimenRes.iconWidthFixed);
        } else {
            maxImageViewWidth = ResourceUtils.getDimension(mContext, mIsOverSeas ? TabDimenRes.iconMaxWidthOverseas : TabDimenRes.iconMaxWidth);
            minImageViewWidth = ResourceUtils.getDimension(mContext, mIsOverSeas ? TabDimenRes.iconMinWidthOverseas : TabDimenRes.iconMinWidth);
        }
    }
    
    private float calculateMiddleValue(float min, float max, double fraction) {
        // Adds a fraction of the range to max, then clamps to [min, max]; only negative fractions
        // shrink the value. With min 24 and max 40, a fraction of −0.5 gives 32, −1 gives 24, and
        // 0.5 gives 48, which is clamped to 40.
        float midvalue = (float)((max - min) * fraction) + max;
        if (midvalue < min) {
            return min;
        } else if (midvalue > max) {
            return max;
        }
        return midvalue;
    }

    private void updateIcon(double offset) {
        // The first icon's drawable gives the base size for the pivot, so the method stops early
        // if that icon or its drawable is missing.
        if (mFirstIcon == null) {
            LogUtils2.e("IconAnimation", "ImageView is null. Aborting update.");
            return;
        }
          
        // Turns the collapse offset into a width between min and max; with min 24, max 40 and an
        // offset of −0.25 the width is 36.
        int targetWidth = (int) calculateMiddleValue(minImageViewWidth, maxImageViewWidth, offset);
        Drawable drawable = mFirstIcon.getDrawable();
        if (drawable == null) {
            LogUtils2.warn(TAG, "Drawable is null. Cannot update icon.");
            return;
        }
        int baseWidth = drawable.getIntrinsicWidth();
        int baseHeight = drawable.getIntrinsicHeight();
          
        // Drawables without an intrinsic size, such as plain colours, report −1, so the view's
        // laid-out size is used instead.
        if (baseWidth <= 0 || baseHeight <= 0) {
            baseWidth = mFirstIcon.getWidth();
            baseHeight = mFirstIcon.getHeight();
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "Intrinsic dimensions invalid, using view dimensions: " + baseWidth + "x" + baseHeight);
            }
        }
        
        if (baseWidth <= 0 || baseHeight <= 0) {
            LogUtils2.e(TAG, "Both intrinsic and view dimensions are invalid. Aborting update.");
            return;
        }
        
        // Dividing by the max width gives the scale; 36 / 40 = 0.9. All three icons get the same
        // scale and pivot, both taken from the first icon.
        float scale = (float) targetWidth / maxImageViewWidth;
        float pivotX = baseWidth / 2f;
        float pivotY = baseHeight / 2f;
        setImageScale(mFirstIcon, pivotX, pivotY, scale);
        setImageScale(mSecondIcon, pivotX, pivotY, scale);
        setImageScale(mThirdIcon, pivotX, pivotY, scale);

        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "Scaling: BaseW=" + baseWidth + ", TargetW=" + targetWidth + ", Scale=" + scale);
        }
    }

    private void setImageScale(ImageView imageView, float pivotX, float pivotY, float scale) {
        if (imageView != null) {
            // Pivot and scale change only how the view is drawn, so the row's layout and the icon
            // bounds stay as they are.
            imageView.setPivotX(pivotX);
            imageView.setPivotY(pivotY);
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }

    private void checkButtonFocusLost(View button) {
        // Records when an icon loses accessibility focus and clears the record when any icon gains
        // focus, so that the tab layout delegate can tell a hand-off from an icon apart from
        // ordinary navigation.
        button.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(host, event);

                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    timeIconLostFocus = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    timeIconLostFocus = 0;
                }
            }
        });
    }

    private void checkTabLayoutFocusGet(VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                // The event is still delivered as usual; the check below only adds a focus request
                // on top of it.
                boolean ret = super.onRequestSendAccessibilityEvent(host, child, event);

                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()) {
                    // If no icon has lost focus, timeIconLostFocus is 0 and the gap equals the
                    // uptime, which is far above 20 ms, so focus is not moved.
                    long timeGap = SystemClock.elapsedRealtime() - timeIconLostFocus;
                    // Cleared immediately, so one icon focus loss can trigger at most one
                    // requestEndFocus.
                    timeIconLostFocus = 0;
                    // time gap less than 20 ms, that mean icon focus is lost to get tablayout focus.
                    // so we have to move focus to TabLayout.
                    if (timeGap < 20) {
                        tabLayout.requestEndFocus();
                    }

                    if (LogUtils2.DEBUG) {
                        LogUtils2.info(TAG, "onRequestSendAccessibilityEvent(), time gap:" + timeGap);
                    }
                }

                return ret;
            }
        });
    }

    private void updateRightVisibility() {
        boolean mIsShowFirstIcon = ViewUtils.isVisible(mFirstIcon);
        boolean mIsShowSecondIcon = ViewUtils.isVisible(mSecondIcon);
        boolean mIsShowThirdIcon = ViewUtils.isVisible(mThirdIcon);

        // The row is shown if any one icon passes ViewUtils.isVisible and is hidden only when all
        // three fail that check.
        if (!(mIsShowFirstIcon || mIsShowSecondIcon || mIsShowThirdIcon)) {
            ViewUtils.setVisibility(rightLinearLayout, GONE);
            return;
        }
        ViewUtils.setVisibility(rightLinearLayout, VISIBLE);
    }

    private void updateIconHoverEffect(View icon) {
        // Hover targets are registered only on pads and only after a HoverEffect has been
        // supplied.
        if (DeviceUtils.isPad() && mHoverEffect != null) {
            if (icon != null) {
                if (icon.getVisibility() == VISIBLE) {
                    ViewGroup.LayoutParams lp = icon.getLayoutParams();
                    int view_width = icon.getWidth();
                    // Before the first layout the view reports a size of 0, so a positive fixed
                    // size from the layout params is used instead.
                    if (view_width < 1 && lp.width > 0) {
                        view_width = lp.width;
                    }
                    int view_height = icon.getHeight();
                    if (view_height < 1 && lp.height > 0) {
                        view_height = lp.height;
                    }

                    int width = px2dp(view_width);
                    int height = px2dp(view_height);
                    // Stops when either dimension rounds to under 1 dp, which also skips
                    // match_parent or wrap_content params before layout; in that case even
                    // updateTargetsPosition is not called.
                    if (width < 1 || height < 1) {
                        return;
                    }
                    // The smaller side gives a square hover area; for example, 48 × 56 dp becomes
                    // 48 × 48.
                    int size = Math.min(width, height);
                    mHoverEffect.addHoverTarget(icon, new SingleScene(), size, size, 8);
                } else {
                    // A hidden icon has its hover targets removed; in both branches, positions are
                    // refreshed afterwards.
                    mHoverEffect.clearTargetsByParent(icon);
                }
                mHoverEffect.updateTargetsPosition(icon);
            }
        }
    }

    private int px2dp(int pxValue) {
        // Uses the system display density rather than mContext; 144 px at density 3.0 rounds to 48
        // dp.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(pxValue / scale);
    }

    /**
     * 获取第一个图标。
     *
     * @return 获取第一个ImageView
     */
    public ImageView getFirstIconView() {
        return mFirstIcon;
    }

    /**
     * 获取第二个图标。
     *
     * @return 获取第二个ImageView
     */
    public ImageView getSecondIconView() {
        return mSecondIcon;
    }

    /**
     * 获取第三个图标。
     *
     * @return 获取第三个ImageView
     */
    public ImageView getThirdIconView() {
        return mThirdIcon;
    }

    /**
     * 获取VTabLayout对象
     */
    public VTabLayout getVTabLayout() {
        return mVTabLayout;
    }

    /**
     * 设置TabLayout 下分割线 是否显示
     *
     * @param isShow
     */
    public void showDivider(boolean isShow) {
        // Only the flag changes here; the divider is redrawn on the next invalidate, for example
        // the one setDividerAlpha triggers.
        isShowDivider = isShow;
    }

    /**
     * 设置TabLayout 底部分割线的透明度，设置范围0~1
     *
     * @param alpha 透明度
     */
    public void setDividerAlpha(float alpha) {
        // Looks up the divider colour again on each call, so a theme change since initView is
        // picked up.
        setDividerAlpha(alpha, ResourceUtils.getColor(mContext, mDividerColorResId));
    }

    private void setDividerAlpha(float alpha, int dividerColor) {
        // While the divider is hidden, neither the background nor the paint is touched.
        if (!isShowDivider) {
            LogUtils2.d(TAG, "isShowDivider is false");
            return;
        }
        //替换为自带分割线的LayerDrawable
        Drawable drawable = getBackground();
        LayerDrawable layerDrawable;
        // Reuses an existing LayerDrawable so that a colour already set on its background layer is
        // kept; otherwise the default resource is loaded, which must be a LayerDrawable or the
        // cast fails.
        if (drawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) drawable;
        } else {
            layerDrawable = (LayerDrawable) ResourceUtils.getDrawable(mContext, mDefaultBackgroundDrawableResId);
        }
        setBackground(layerDrawable);
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "setDividerAlpha:" + alpha + " dividerColor:" + Integer.toHexString(ViewUtils.withAlphaScale(dividerColor, alpha)) + " mDividerHeight:" + mDividerHeight);
        }
        updateDividerPaint(alpha);
    }

    private void updateDividerPaint(float alpha) {
        if (mContext != null) {
            // Scales the alpha of the divider colour by the given factor; invalidate then makes
            // onDraw repaint the bottom rectangle with the new paint.
            int getColorRes = ViewUtils.withAlphaScale(ResourceUtils.getColor(mContext, mDividerColorResId), alpha);
            mDividerPaint.setColor(getColorRes);
            invalidate();
        }
    }

    /**
     * 设置模糊组ID
     *
     * @param groupId 模糊组ID
     */
    public void setMaterialGroupId(int groupId) {
        // Turns off the blur flag before assigning the group id.
        BlurUtils.setBlurFlag(this, false);
        BlurUtils.setBlurGroupId(this, groupId);
    }

    /**
     * 是否整体启动模糊
     *
     * @param enabled 是否开启模糊
     */
    public void setBlurEnabled(boolean enabled) {
        this.setBlurEnable(enabled);
    }

    /**
     *当背景为毛玻璃时候，设置其透明度
     * blurAlpha 为alpha值
     */
    public void setBlurAlpha(float blurAlpha) {
        // One alpha value drives both the blur and the divider, so the two fade together.
        BlurUtils.setBlurAlpha(this, blurAlpha);
        setDividerAlpha(blurAlpha);
    }

    /**
     * 毛玻璃的开启或关闭
     *
     * @param enable 是否开启毛玻璃效果
     */
    public void setBlurEnable(boolean enable) {
        //记录模糊状态
        mIsBlurEnable = enable;
        //设置模糊
        BlurUtils.setBlurEnable(this, 2, false,
                enable, mIsGlobalTheme, false,
                1,
                new BlurCallback() {
                    // The callback runs with the blur outcome; on failure, a solid colour replaces
                    // the blur unless a global theme supplies the background.
                    @Override
                    public void onBlurResult(boolean isSucceed) {
                        //注册模糊生效回调，如果不支持，则还原纯色背景
                        if(!isSucceed && !mIsGlobalTheme){
                            // Reads mDefaultBackgroundColorResId when the callback runs, so the
                            // latest colour from setBackgroundColorResId or setCardStyle is used.
                            updateBackgroundDrawableColor(ResourceUtils.getColor(mContext, mDefaultBackgroundColorResId));
                        }
                    }
                });
    }

    /**
     * 设置常态下背景颜色值
     *
     * @param bgColorResId 常态下背景颜色资源id
     */
    public void setBackgroundColorResId(int bgColorResId) {
        // The id is stored even when painting is skipped, so a later blur failure still falls back
        // to this colour.
        mDefaultBackgroundColorResId = bgColorResId;
        // With a global theme or active blur the background is left alone, so the colour does not
        // cover the blur.
        if (mIsGlobalTheme || mIsBlurEnable) {
            return;
        }
        int color = ResourceUtils.getColor(mContext, bgColorResId);
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "setBackgroundColorResId color: #" + Integer.toHexString(color));
        }
        updateBackgroundDrawableColor(color);
    }

    private void updateBackgroundDrawableColor(int color) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        Drawable drawable = getBackground();
        LayerDrawable layerDrawable;
        // Reuses the current LayerDrawable if there is one, so repeated calls change a single
        // drawable instead of creating new ones.
        if (drawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) drawable;
        } else {
            layerDrawable = (LayerDrawable) ResourceUtils.getDrawable(mContext, mDefaultBackgroundDrawableResId);
        }
        // Only the layer with the background id is recoloured; the other layers of the drawable
        // are kept as they are.
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(TabViewIds.backgroundLayerId);
        gradientDrawable.setColor(color);
        setBackground(layerDrawable);
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        // Stored before the icon updates below, which do nothing while the field is null.
        mHoverEffect = hoverEffect;
        if (mVTabLayout != null) {
            mVTabLayout.setHoverEffect(hoverEffect);
        }
        // Registers or clears hover targets for each icon according to its current visibility.
        updateIconHoverEffect(mFirstIcon);
        updateIconHoverEffect(mSecondIcon);
        updateIconHoverEffect(mThirdIcon);
    }

    /**
     * 设置嵌套在toolbar内部
     *
     * @param isEmbedToolBar
     */
    public void setEmbedToolBar(boolean isEmbedToolBar) {
        mEmbedToolBar = isEmbedToolBar;
        // Embedding switches off blur, removes the background and drops the row's end margin;
        // passing false does not restore any of these.
        if (isEmbedToolBar) {
            setBlurEnable(false);
            setBackground(null);
            if (rightLinearLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLinearLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMarginEnd(0);
                    rightLinearLayout.setLayoutParams(layoutParams);
                }
            }
        }
        if (mVTabLayout != null) {
            mVTabLayout.setEmbedToolBar(isEmbedToolBar);
            // The tab layout divider is zeroed in both cases, because the container draws its own
            // divider.
            mVTabLayout.setDividerAlpha(0.0f);
        }
    }

    /**
     * 设置第一个图片按钮的drawable资源以及资源的contentDescription
     *
     * @param drawableRes        drawable资源ID
     * @param contentDescription 无障碍信息
     */
    public void setFirstIconDrawableResAndContentDes(int drawableRes, String contentDescription) {
        // Delegates with no path list, so only paths added by earlier calls are recoloured.
        setFirstIconDrawableResAndContentDes(drawableRes, contentDescription,null);
    }

    public void setFirstIconDrawableResAndContentDes(int drawableRes, String contentDescription, String[] iconPathList) {
        // Made visible first, which also refreshes hover targets and shows the row.
        setFirstIconVisible(VISIBLE);
        // Kept so that onConfigurationChanged can reload and recolour this icon after a UI-mode
        // change.
        mFirstDrawableRes = drawableRes;
        if (iconPathList != null) {
            for (int i = 0; i < iconPathList.length; i++) {
                firstIconPathMap.put(iconPathList[i], mIconColor);
            }
        }
        setIconDrawable(mFirstDrawableRes, firstIconPathMap, mIconColor, mFirstIcon);
        mFirstIcon.setContentDescription(contentDescription);
        // An empty listener makes the icon clickable with touch feedback; a listener set later
        // through setFirstIconListener replaces it.
        if (!mFirstIcon.hasOnClickListeners()) {
            mFirstIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * 设置第一个图片按钮的drawable资源以及资源的contentDescription
     *
     * @param drawable           drawable资源
     * @param contentDescription 无障碍信息
     */
    public void setFirstIconDrawableAndContentDes(Drawable drawable, String contentDescription) {
        setFirstIconVisible(VISIBLE);
        // Sets the drawable as given: it is not added to the path map and not recoloured on a
        // UI-mode change.
        mFirstIcon.setImageDrawable(drawable);
        mFirstIcon.setContentDescription(contentDescription);
    }

    /**
     * 设置第二个图片按钮的资源以及资源的contentDescription
     *
     * @param drawableRes        drawable资源ID
     * @param contentDescription 无障碍信息
     */
    public void setSecondIconDrawableResAndContentDes(int drawableRes, String contentDescription) {
        setSecondIconDrawableResAndContentDes(drawableRes, contentDescription, null);
    }

    public void setSecondIconDrawableResAndContentDes(int drawableRes, String contentDescription, String[] iconPathList) {
        setSecondIconVisible(VISIBLE);
        // Same flow as the first icon: show, remember the res id, add paths, load, describe, then
        // add a placeholder listener if none exists.
        mSecondDrawableRes = drawableRes;
        if (iconPathList != null) {
            for (int i = 0; i < iconPathList.length; i++) {
                secondIconPathMap.put(iconPathList[i], mIconColor);
            }
        }
        setIconDrawable(mSecondDrawableRes, secondIconPathMap, mIconColor, mSecondIcon);
        mSecondIcon.setContentDescription(contentDescription);
        if (!mSecondIcon.hasOnClickListeners()) {
            mSecondIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * 设置第二个图片按钮的资源以及资源的contentDescription
     *
     * @param drawable           drawable资源
     * @param contentDescription 无障碍信息
     */
    public void setSecondIconDrawableAndContentDes(Drawable drawable, String contentDescription) {
        setSecondIconVisible(VISIBLE);
        mSecondIcon.setImageDrawable(drawable);
        mSecondIcon.setContentDescription(contentDescription);
    }

    /**
     * 设置第三个图片按钮的资源以及资源的contentDescription
     *
     * @param drawableRes        图片按钮的资源ID
     * @param contentDescription 无障碍信息
     */
    public void setThirdIconIconDrawableResAndContentDes(int drawableRes, String contentDescription) {
        setThirdIconIconDrawableResAndContentDes(drawableRes, contentDescription, null);
    }

    public void setThirdIconIconDrawableResAndContentDes(int drawableRes, String contentDescription, String[] iconPathList) {
        setThirdIconVisible(VISIBLE);
        // Same flow as the first icon, but writes into the third icon's res id and path map.
        mThirdIconDrawableRes = drawableRes;
        if (iconPathList != null) {
            for (int i = 0; i < iconPathList.length; i++) {
                thirdIconPathMap.put(iconPathList[i], mIconColor);
            }
        }
        setIconDrawable(mThirdIconDrawableRes, thirdIconPathMap, mIconColor, mThirdIcon);
        mThirdIcon.setContentDescription(contentDescription);
        if (!mThirdIcon.hasOnClickListeners()) {
            mThirdIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * 设置第三个图片按钮的资源以及资源的contentDescription
     *
     * @param drawable           图片按钮的资源
     * @param contentDescription 无障碍信息
     */
    public void setThirdIconDrawableAndContentDes(Drawable drawable, String contentDescription) {
        setThirdIconVisible(VISIBLE);
        mThirdIcon.setImageDrawable(drawable);
        mThirdIcon.setContentDescription(contentDescription);
    }

    /**
     * 设置第一个图片按钮的可见性
     * 按钮均不可见时，隐藏VTabLayoutWithIcon右侧布局
     *
     * @param visibility visibility可取值VISIBLE、INVISIBLE、GONE
     */
    public void setFirstIconVisible(int visibility) {
        // Returns early when nothing changes, so hover targets and row visibility are recalculated
        // only on a real change.
        if (mFirstIcon.getVisibility() == visibility) {
            return;
        }
        ViewUtils.setVisibility(mFirstIcon, visibility);
        updateIconHoverEffect(mFirstIcon);
        updateRightVisibility();
    }

    /**
     * 设置第二个图片按钮的可见性
     * 按钮均不可见时，隐藏VTabLayoutWithIcon右侧布局
     *
     * @param visibility visibility可取值VISIBLE、INVISIBLE、GONE
     */
    public void setSecondIconVisible(int visibility) {
        if (mSecondIcon.getVisibility() == visibility) {
            return;
        }
        ViewUtils.setVisibility(mSecondIcon, visibility);
        updateIconHoverEffect(mSecondIcon);
        updateRightVisibility();
    }

    /**
     * 设置第三个图片按钮的可见性
     * 按钮均不可见时，隐藏VTabLayoutWithIcon右侧布局
     *
     * @param visibility visibility可取值VISIBLE、INVISIBLE、GONE
     */
    public void setThirdIconVisible(int visibility) {
        if (mThirdIcon.getVisibility() == visibility) {
            return;
        }
        ViewUtils.setVisibility(mThirdIcon, visibility);
        updateIconHoverEffect(mThirdIcon);
        updateRightVisibility();
    }

    /**
     * 为第一个图标设置点击监听事件
     *
     * @param l 点击监听事件
     */
    public void setFirstIconListener(OnClickListener l) {
        // Replaces any listener, including the empty placeholder from the res-based setter;
        // passing null makes the view stop reporting clicks.
        mFirstIcon.setOnClickListener(l);
    }

    /**
     * 为第二个图标设置点击监听事件
     *
     * @param l 点击监听事件
     */
    public void setSecondIconListener(OnClickListener l) {
        mSecondIcon.setOnClickListener(l);
    }

    /**
     * 为第三个图标设置点击监听事件
     *
     * @param l 点击监听事件
     */
    public void setThirdIconIconListener(OnClickListener l) {
        mThirdIcon.setOnClickListener(l);
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener listener) {
    }

    private void setIconDrawable(int drawableRes, HashMap<String, Integer> pathMap, int color, ImageView icon) {
        // Loads the drawable through mContext's resources, so the theme-mapped context decides
        // which resource is used.
        Drawable drawable = mContext.getResources().getDrawable(drawableRes);
        // Recolouring happens only on small screens with a non-empty path map; in every other case
        // the drawable is shown unchanged.
        if (DeviceUtils2.isSmallScreen(mContext)) {
            if (pathMap.size() > 0) {
                for (String key : pathMap.keySet()) {
                    // Every stored path is reset to the given colour, so all paths follow the
                    // current icon colour after a UI-mode change.
                    pathMap.put(key, color);
                }
                drawable = DrawableUtils.applyColorMap(drawable, pathMap);
            }
        }
        icon.setImageDrawable(drawable);
    }

    @Deprecated
    public View getMaskView() {
        return null;
    }

    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    public void collapsingPrepare(View collapsingItem) {
    }

    public CollapseItem getCollapsingItem(float collapsingOffsetY, int direction) {
        // Offset and direction are ignored; the same item is marked as collapsible and attached to
        // this view on every call.
        mVCollapseItem.setSupportCollapse(true);
        mVCollapseItem.attach(this);
        return mVCollapseItem;
    }

    public void collapsingOthers(float collapsingOffsetY, int direction) {
        // Passes the collapse offset to the same handler that coordinator scrolling uses.
        setCoordinatorOffsetChanged(collapsingOffsetY);
    }

    /**
     * 为了可滑动VTabLayoutWithIcon的设置偏移量改变的接口
     *
     * @param coefficient 偏移量系数
     */
    public void setCoordinatorOffsetChanged(float coefficient) {
        // Non-collapsing layouts ignore offsets, so their icons are never scaled.
        if (!isCollapsingTabLayout) {
            LogUtils2.d(TAG, "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        if (mVTabLayout != null) {
            mVTabLayout.setCoordinatorOffsetChanged(coefficient, false);
            // The icons are scaled only after the tab layout has handled the offset, and only if
            // the tab layout exists.
            updateIcon(coefficient);
        }
    }

    public void setTabLayoutPaddingTop(int paddingTop) {
        // Only the top padding changes; the icon row height was fixed in initView and is not
        // recomputed.
        mVTabLayout.setPadding(mVTabLayout.getPaddingStart(), paddingTop, mVTabLayout.getPaddingEnd(), mVTabLayout.getPaddingBottom());
    }

    public void setTabLayoutPaddingBottom(int paddingBottom) {
        mVTabLayout.setPadding(mVTabLayout.getPaddingStart(), mVTabLayout.getPaddingTop(), mVTabLayout.getPaddingEnd(), paddingBottom);
    }

    public interface OnTabButtonClickListener {
    }

    /**
     * 设置是否使用卡片式圆角背景
     */
    public void setCardStyle(boolean useCardStyle) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "setCardStyle:" + useCardStyle);
        }
        // The card-style flag is read back from the tab layout, so its own rules decide whether
        // the card background applies.
        mVTabLayout.setCardStyle(useCardStyle);
        mShowCardStyleBg = mVTabLayout.isShowCardStyleBg();
        mDefaultBackgroundColorResId = mShowCardStyleBg ? TabColorRes.cardStyleBgColor : TabColorRes.defaultBgColor;
        // Goes through setBackgroundColorResId, so with blur or a global theme active the new id
        // is only stored, not painted.
        setBackgroundColorResId(mDefaultBackgroundColorResId);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCurrentOrientation != newConfig.orientation) {
            mCurrentOrientation = newConfig.orientation;
        }
        if (mCurrentUiMode != newConfig.uiMode) {
            //外部背景发生变化
            setBlurEnable(mIsBlurEnable);
            mIconColor = ResourceUtils.getColor(mContext, TabColorRes.iconColor);
            // Only visible icons set through a resource id are reloaded; drawables set directly
            // are left as they are.
            if (mFirstIcon != null && mFirstIcon.getVisibility() == VISIBLE && mFirstDrawableRes != 0) {
                setIconDrawable(mFirstDrawableRes, firstIconPathMap, mIconColor, mFirstIcon);
            }
            if (mSecondIcon != null && mSecondIcon.getVisibility() == VISIBLE && mSecondDrawableRes != 0) {
                setIconDrawable(mSecondDrawableRes, secondIconPathMap, mIconColor, mSecondIcon);
            }
            if (mThirdIcon != null && mThirdIcon.getVisibility() == VISIBLE && mThirdIconDrawableRes != 0) {
                setIconDrawable(mThirdIconDrawableRes, thirdIconPathMap, mIconColor, mThirdIcon);
            }
            // Runs after setBlurEnable, so an embedded bar ends with blur off and no background
            // once more.
            if (mEmbedToolBar) {
                setEmbedToolBar(true);
            }
            // Recorded last; an exception in the refresh above would leave the old mode stored,
            // and the next change would retry.
            mCurrentUiMode = newConfig.uiMode;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowDivider) {
            return;
        }
        //绘制底部分割线
        if (mDividerHeight <= 0 || mDividerHeight > getHeight()) {
            return;
        }
        // Fills a strip along the bottom edge; for a view 150 px tall with a 2 px divider, the
        // strip runs from y = 148 to y = 150.
        canvas.drawRect(0, getHeight() - mDividerHeight, getWidth(), getHeight(), mDividerPaint);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }
    @Override
    public void addView2Targets(List<View> views, List<Integer> widths, List<Integer> heights, View targetView) {
        // The target view must be a VTabLayoutWithIcon, since the cast fails for any other type.
        VTabLayoutWithIcon vTabLayoutWithIcon = (VTabLayoutWithIcon) targetView;
        // Collects every tab view, then the three icons; the three lists grow together, so index i
        // in each describes the same view.
        for (int i = 0; i < mVTabLayout.getTabCount(); i++) {
            VTabLayoutInternal.TabView tabView = mVTabLayout.getTabAt(i).tabView;
            if (tabView != null) {
                setHoverTargetView(tabView, views, widths, heights);
            }
        }
        setHoverTargetView(mFirstIcon, views, widths, heights);
        setHoverTargetView(mSecondIcon, views, widths, heights);
        setHoverTargetView(mThirdIcon, views, widths, heights);
        PointerIconTargets.PointerIconHelper.applyPointerIcons(views, widths, heights, vTabLayoutWithIcon);
    }

    private void setHoverTargetView(View targetView, List<View> views, List<Integer> widths, List<Integer> heights) {
        // Appends the view and its measured width and height in dp, which keeps the views, widths
        // and heights lists aligned by index.
        ListUtils.addToList(views, targetView);
        int[] size = ViewUtils.getMeasuredSize(targetView);
        int width = DensityUtils.pxToDp(mContext, size[0]);
        int height = DensityUtils.pxToDp(mContext, size[1]);
        ListUtils.addToList(widths, width);
        ListUtils.addToList(heights, height);
    }

}
