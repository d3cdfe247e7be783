/*
 * Tab strip view built on VTabLayoutInternal that adds layout types, move types, text scaling,
 * button style, card and blurred backgrounds, and a bottom divider, all read from XML attributes.
 * The constructor reads one typed array and then passes it to initOverSeas or initDomestic, which
 * recycle it and build the tab-selected listener. lazyInit finishes blur, status bar padding,
 * divider and effect setup on the first attach. Tabs are either TextView tabs animated by scale
 * and color, or, when mMoveType is 1, TabItem views kept in mTabItems, and most setters forward to
 * whichever kind is active. Colors, sizes and insets are recomputed on configuration, inset and
 * visibility changes, and setCoordinatorOffsetChanged shrinks text and indicator as a collapsing
 * header scrolls.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.DimensionUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.FractionUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import collapse.CollapsingItem;
import app.animation.PowerOutInterpolator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VTabLayout extends VTabLayoutInternal implements TabLayoutHost {
    /**
     * Duration in milliseconds of the size animation run when the first custom tab is added with
     * animation. It is much shorter than the 250 ms default kept in mAnimatorDuration.
     */
    private static int ADD_TAB_ANIMATOR_DURATION = 25;
    /**
     * Default font scale level set by the constructor before any attribute is read. The
     * right-to-left level starts one lower, at 6. New-style devices replace both defaults later in
     * the constructor.
     */
    private static final int FONT_SCALE_LEVEL_MAX_LIMIT = 7;
    /**
     * Interpolator that lerpVarOverStartEnd applies to the stretched collapsing percent.
     */
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new PowerOutInterpolator();
    private static final String TAG = "vtablayout_6.1.0.6";
    public static final int TYPE_COLOR = 1;
    /**
     * TYPE_MOVE_CONTINUOUS is 0, and the class also uses it wherever a plain zero is needed: loop
     * starts, default attribute values, the second and third constructor arguments, and the
     * transparent color in setDividerAlpha. Changing its value would change all of these places.
     */
    public static final int TYPE_MOVE_CONTINUOUS = 0;
    public static final int TYPE_SCALE_AND_COLOR = 0;
    public static final int TYPE_START_OVER = 1;
    /**
     * Reflected method shared by every instance. It is looked up once, from the runtime class of
     * the first TextView passed to disableFLayout, and reused for all later calls.
     */
    private static Method sDisableFLayoutMethod;
    /**
     * Single instance returned by getCollapsingItem. It is marked collapsible with this view as
     * host each time it is requested.
     */
    CollapsingItem mVCollapseItem;
    /**
     * Left and right cutout safe insets from the previous inset pass. A change in either one makes
     * the next pass rerun updateTabLayoutParams.
     */
    private int cutoutInsetRectLeft;
    private int cutoutInsetRectRight;
    /**
     * True when the last inset pass saw a cutout with a non-zero left or right safe inset.
     * updateTabLayoutParams reads it to widen landscape margins for type 12.
     */
    private boolean isDisplayCutout;
    /**
     * Listener built by initOverSeas or initDomestic. addCustomTabItem and onConfigureCustomTab
     * register it for TextView tabs so that selection changes drive text color and size.
     */
    private VTabLayoutInternal.TabSelectedListener mCustomTabSelectedListener;
    /**
     * The screenLayout bits under mask 48, compared by isFoldStatusChange on each configuration
     * change.
     */
    private int mCurrentFoldState;
    /**
     * Night-mode bits of uiMode (mask 48). onConfigurationChanged compares them to decide whether
     * colors, blur and divider paint must be reloaded.
     */
    private int mCurrentUIMode;
    /**
     * Indicator offset applied through setIndicatorOffsetY after every tab is added or configured.
     * On new-style devices the constructor replaces the attribute value with the dimension
     * resource.
     */
    private int mCustomIndicatorOffset;
    /**
     * Color resource for the solid layer of the background. It also becomes the divider color
     * while a one-shot divider disable is pending.
     */
    private int mDefaultBackgroundColorResId;
    /**
     * Layer drawable resource loaded when the current background is not a LayerDrawable. Its layer
     * with id backgroundSolid must be a GradientDrawable, because both background updaters cast
     * it.
     */
    private int mDefaultBackgroundDrawableResId;
    private int mDefaultFontScaleLevel;
    private int mDefaultRLTFontScaleLevel;
    private int mDividerColorResId;
    private boolean mFollowSystemBackgroundColor;
    /**
     * 0 keeps plain tabs with the shared sliding indicator. 1 uses TabItem views that own their
     * indicator, and most setters then loop over mTabItems instead of calling the base class.
     */
    private int mMoveType;
    /**
     * Right navigation bar inset, recorded only in an inset pass that also saw a side cutout.
     */
    private int mNavigationBarHeight;
    private ResponsiveState mResponsiveState;
    private com.torviria.widget.tabs.internal.StartOverEffectCallback mStartOverEffectCallback;
    private int mSegmentBackgroundDrawableResId;
    /**
     * Portrait height in pixels, where -1 means unset and setDefaultHeight is skipped.
     * mTabLayoutHeightLandScape falls back to this value in initDomestic.
     */
    private int mTabLayoutHeight;
    private int mTabLayoutHeightLandScape;
    /**
     * Indicator heights at fully collapsed and fully expanded, interpolated by
     * setCoordinatorOffsetChanged.
     */
    private float maxIndicatorHeight;
    private float minIndicatorHeight;
    /**
     * Gates onTouchEvent for types other than 12. setEnabled also overwrites it, so disabling the
     * view turns off touch scrolling.
     */
    private boolean scroll;
    private int mAnimationType = 0;
    /**
     * TabItem views in the order they were added. removeTabItem drops the entry at the same
     * position it passes to removeTabAt, so it relies on that order matching the tab order.
     */
    private final List<TabItem> mTabItems = new ArrayList();
    /**
     * Default duration for the two-argument animateColor and animateSize. setAnimationDuration
     * replaces it.
     */
    private int mAnimatorDuration = 250;
    /**
     * Cubic Bezier with control points (0.33, 0) and (0.67, 1): a symmetric ease-in-out used by
     * the color and size animators.
     */
    private final Interpolator mInterpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Field initializers run after the super constructor returns, so getContext() is already valid
     * here. The constructor then lets the blurEnable attribute override this default.
     */
    private boolean mIsBlurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurEnabledByDefault();
    /**
     * When false, updateBackgroundDrawableColor does nothing. The constructor sets it from the
     * useDefaultBgSolidColor attribute, which defaults to true.
     */
    private boolean mUseDefaultBgSolidcolor;
    private boolean mDisableUIModeChange;
    /**
     * mIsCardStyle records the requested card style. mShowCardStyleBg is true only when that
     * request is honored by the ROM and screen checks, and it picks the card background color.
     */
    private boolean mShowCardStyleBg;
    private boolean mIsCardStyle;
    /**
     * Cleared by the blur callback while blur is active. setCardStyle ignores calls while it is
     * false, and setDividerAlpha makes the solid layer transparent.
     */
    private boolean mNeedShowBackground;
    /**
     * Divider thickness in pixels, drawn by onDraw along the bottom edge.
     */
    private float mDividerHeight;
    private ScrollDurationListener mScrollDurationListener;
    /**
     * Whether selected and unselected text take system colors in setTabDynamicColor. If the
     * selected flag is false, the unselected flag has no effect.
     */
    private boolean mTabTextFollowSystemColor = true;
    private boolean mUnSelectTabTabTextFollowSystemColor = true;
    /**
     * Remembered from the last setCoordinatorOffsetChanged call. collapsingOthers forwards
     * collapse progress only while it is true.
     */
    private boolean isVCollapseCallback = true;
    /**
     * Set once by lazyInit. applyDividerAlpha and onDraw wait for it, so divider changes made
     * before the first attach are applied on attach.
     */
    private boolean mLazyInitOnAttached;
    /**
     * Divider alpha multiplier. When mDividerDisable is set, the next applyDividerAlpha uses the
     * background color instead of the divider color and then clears the flag.
     */
    private float mDividerAlpha;
    private boolean mDividerDisable;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The color is set only in updateDividerPaint.
     */
    private final Paint mDividerPaint = new Paint(1);
    /**
     * Becomes true the first time setDividerAlpha runs and is never cleared, so onDraw draws
     * nothing until then.
     */
    private boolean mDividerVisible;
    /**
     * Pad-only start margin used when embedded in a toolbar. -1 means unset, and
     * updateTabLayoutParams then keeps the 0 or 6 dp default reduction.
     */
    private int mEmbedToolBarMarginStart;
    /**
     * When false, setDividerAlpha makes the background's solid layer transparent even if no blur
     * is active.
     */
    private boolean mUseDefaultDividerBgSolidcolor;
    private boolean mFollowSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    private boolean mFollowSystemFillet = VThemeIconUtils.getDefaultFollowSystemRadius();
    /**
     * Set by changeTabText and never cleared in this class. From then on, setTextSizeSelectPercent
     * caps each tab's minimum width at maxTabTitleWidth.
     */
    private boolean isCanChangeTextLength;
    /**
     * Makes refreshTabLayout run its ellipsize pass only once per instance.
     */
    private boolean isChangeRefrshedTab;
    /**
     * True only inside setCoordinatorOffsetChanged when the offset is exactly -1. While set,
     * animateSize skips its equal-size shortcut and runs the scaling path.
     */
    private boolean isChangeTabView;
    /**
     * Selected text size as a density-independent value. setFontScaleLevel scales it by the font
     * level and converts it back to pixels.
     */
    private float mSelectSizeSPValue;
    /**
     * End content inset. The constructor sets it to the start inset in button style, and otherwise
     * to the contentInsetEnd attribute, which defaults to -1.
     */
    private int defaultContentInsetEnd;
    // OS 5 is ROM 15
    private final boolean mIsRomLessThanOS5_0 = DeviceUtils2.getRomVersion() < 15f;

    /**
     * Puts the text's pivot Y on its baseline so that scaling grows the glyphs around the
     * baseline. Before layout the baseline is not positive, so the work is deferred to a one-shot
     * pre-draw listener.
     */
    private void ensurePivotYSet(final TextView textView) {
        int baseline = textView.getBaseline();
        if (baseline > 0) {
            textView.setPivotY(baseline);
            return;
        }
        final ViewTreeObserver.OnPreDrawListener preDrawListener = getOnPreDrawListener(textView);
        // Each deferred call also registers a detach listener. If the view leaves the window
        // before drawing, this listener removes the pending pre-draw listener and then removes
        // itself.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                textView.removeOnAttachStateChangeListener(this);
                if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
                    textView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            }
        });
    }

    /**
     * Calls a hidden setEnableFLayout(boolean) on the TextView through reflection, passing false,
     * only on ROM version 14 or later. Any failure, such as the method not existing, is logged and
     * otherwise ignored.
     */
    static void disableFLayout(Context context, TextView textView) {
        if (DeviceUtils2.getRomVersion(context) >= 14.0f) {
            try {
                if (sDisableFLayoutMethod == null) {
                    // getDeclaredMethod searches only the runtime class itself, not its
                    // superclasses. A missing method throws an exception that the catch below
                    // logs.
                    Method declaredMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", Boolean.TYPE);
                    sDisableFLayoutMethod = declaredMethod;
                    declaredMethod.setAccessible(true);
                }
                sDisableFLayoutMethod.invoke(textView, false);
            } catch (Exception e) {
                LogUtils2.e("vtablayout_6.1.0.6", "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    /**
     * Registers a pre-draw listener that removes itself on the first frame. It copies the baseline
     * into pivot Y if the baseline is positive by then, and it always returns true so that the
     * frame is drawn.
     */
    private ViewTreeObserver.OnPreDrawListener getOnPreDrawListener(final TextView textView) {
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                int baseline = textView.getBaseline();
                if (baseline > 0) {
                    textView.setPivotY(baseline);
                    return true;
                }
                return true;
            }
        };
        textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        return preDrawListener;
    }

    /**
     * Installs an inset listener that records cutout, status bar and navigation bar insets into
     * three Rect objects reused across calls. It updates the cutout state on the view and reruns
     * updateTabLayoutParams when side cutouts exist or change.
     */
    private void setWindowInsetListener(View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutInsetRect = new Rect();
            private Rect statusBarInsetRect = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                // WindowInsets.Type and getInsets(int) exist only from API 30, so on older
                // releases the insets pass through untouched and the cutout fields keep their
                // previous values.
                if (Build.VERSION.SDK_INT < 30) {
                    return windowInsets;
                }
                // The buffer is built only for the debug log line at the end of the callback.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("view = " + NumberUtils.getViewName(v) + "-" + ResourceUtils.getViewIdName(v) + "@" + v.hashCode() + ";");
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    this.cutoutInsetRect.setEmpty();
                } else {
                    this.cutoutInsetRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                stringBuffer.append("cutoutInsetRect  = " + this.cutoutInsetRect + ";");
                Insets insets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                this.statusBarInsetRect.set(insets.left, insets.top, insets.right, insets.bottom);
                stringBuffer.append("statusBarInsetRect  = " + this.statusBarInsetRect + ";");
                Insets insets2 = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                this.navigationBarInsetRect.set(insets2.left, insets2.top, insets2.right, insets2.bottom);
                stringBuffer.append("navigationBarInsetRect  = " + this.navigationBarInsetRect + ";");
                Rect rect = this.cutoutInsetRect;
                // Only side safe insets count as a cutout here. A top-only cutout leaves
                // isDisplayCutout false.
                if (rect.left != 0 || rect.right != 0) {
                    VTabLayout.this.isDisplayCutout = true;
                    VTabLayout.this.mNavigationBarHeight = this.navigationBarInsetRect.right;
                } else {
                    VTabLayout.this.isDisplayCutout = false;
                }
                Rect rect2 = this.cutoutInsetRect;
                // Also reruns when the side insets drop back to zero, because they then differ
                // from the stored values. Example: left 80 then 0 triggers once, and a later 0
                // does not.
                if (rect2.left != 0 || rect2.right != 0 || VTabLayout.this.cutoutInsetRectLeft != this.cutoutInsetRect.left || VTabLayout.this.cutoutInsetRectRight != this.cutoutInsetRect.right) {
                    VTabLayout.this.updateTabLayoutParams();
                }
                VTabLayout.this.cutoutInsetRectLeft = this.cutoutInsetRect.left;
                VTabLayout.this.cutoutInsetRectRight = this.cutoutInsetRect.right;
                LogUtils2.d("vtablayout_6.1.0.6", " onApplyWindowInsets: sb = " + stringBuffer);
                // Returns the view's own default inset handling, so the insets are consumed or
                // passed on as the view itself would handle them.
                return v.onApplyWindowInsets(windowInsets);
            }
        });
    }

    /**
     * Computes the collapsing text size range. Three text dimensions are read as ints, scaled by
     * mDefaultFontScaleLevel and converted with dp2px. Indicator heights are pixel sizes used
     * unscaled. setFontScaleLevel does not rerun this, so later level changes leave these limits
     * as they are.
     */
    private void initCoordinatorSize() {
        int dimension = (int) ResourceUtils.getDimension(this.mContext, TabDimenRes.collapsingMinTextSize);
        int dimension2 = (int) ResourceUtils.getDimension(this.mContext, TabDimenRes.collapsingSelectedTextSize);
        int dimension3 = (int) ResourceUtils.getDimension(this.mContext, TabDimenRes.collapsingNormalTextSize);
        minTextSize = DimensionUtils.getScaledSize(this.mContext, dimension, this.mDefaultFontScaleLevel);
        selectMaxTextSize = DimensionUtils.getScaledSize(this.mContext, dimension2, this.mDefaultFontScaleLevel);
        unSelectMaxTextSize = DimensionUtils.getScaledSize(this.mContext, dimension3, this.mDefaultFontScaleLevel);
        this.minIndicatorHeight = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.collapsingMinIndicatorHeight);
        this.maxIndicatorHeight = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.collapsingMaxIndicatorHeight);
        minTextSize = DensityUtils.dp2px(this.mContext, minTextSize);
        selectMaxTextSize = DensityUtils.dp2px(this.mContext, selectMaxTextSize);
        unSelectMaxTextSize = DensityUtils.dp2px(this.mContext, unSelectMaxTextSize);
    }

    /**
     * Overseas setup. It reads the height attribute, recycles the typed array, and on new-style
     * devices gives type 10 the collapsing height. It applies a height other than -1, builds the
     * selection listener, and snapshots orientation and fold bits.
     */
    private void initOverSeas(TypedArray typedArray) {
        this.mDefaultBackgroundDrawableResId = TabIconRes.iconSelected;
        this.mTabLayoutHeight = typedArray.getInt(TabAttrs.layoutHeight, -1);
        // The array is recycled here, so the constructor must not read it after calling this
        // method.
        typedArray.recycle();
        if (DeviceUtils2.isNewStyle(this.mContext) && this.mTabLayoutType == 10) {
            this.mTabLayoutHeight = ResourceUtils.getDimensionPixelOffset(this.mContext, OsVersionUtils.isOs15() ? TabSizeRes.collapsingHeightOs15 : TabSizeRes.collapsingHeight);
        }
        int i = this.mTabLayoutHeight;
        if (i != -1) {
            setDefaultHeight(i);
        }
        // Listener shared by all TextView custom tabs. onTabUnselected does nothing, so unselect
        // visuals come from onTabReselected or from resetUnselect.
        this.mCustomTabSelectedListener = new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                // A tab whose enabled flag is set consumes the flag here and skips the visual
                // update. Otherwise the tab animates color and size when tab animation is on and
                // no page scroll is in progress, or snaps its text state directly.
                if (!tab.isEnabled()) {
                    if (!VTabLayout.this.isEnableTabAnim() || VTabLayout.this.isPageScroll) {
                        if (tab.getCustomView() instanceof TextView) {
                            VTabLayout.this.setTextSelected((TextView) tab.getCustomView(), true);
                        }
                    } else {
                        VTabLayout.this.animateColor(tab.getCustomView(), true);
                        VTabLayout.this.animateSize(tab.getCustomView(), true);
                    }
                } else {
                    tab.setEnabled(false);
                }
                // Selected tabs get the localized selected description. onTabReselected below
                // restores the tab text as description and applies the unselected style.
                tab.view.setContentDescription(ResourceUtils.getString(VTabLayout.this.mContext, com.torviria.widget.button.ButtonStrings.selectedDescription));
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                if (!tab.isEnabled()) {
                    if (!VTabLayout.this.isEnableTabAnim() || VTabLayout.this.isPageScroll) {
                        if (tab.getCustomView() instanceof TextView) {
                            VTabLayout.this.setTextSelected((TextView) tab.getCustomView(), false);
                        }
                    } else {
                        VTabLayout.this.animateColor(tab.getCustomView(), false);
                        VTabLayout.this.animateSize(tab.getCustomView(), false);
                    }
                } else {
                    tab.setEnabled(false);
                }
                tab.view.setContentDescription(tab.getText());
            }
        };
        Configuration configuration = this.mContext.getResources().getConfiguration();
        this.mCurrentOrientation = configuration.orientation;
        // Snapshot used later by isFoldStatusChange and onConfigurationChanged to detect changes.
        this.mCurrentFoldState = configuration.screenLayout & 48;
    }

    /**
     * A positive collapsingPercent is stretched by 1.08 and capped at 1.0 before the interpolator
     * is applied. Example: collapsingPercent 0.5 gives min 0.54, and any collapsingPercent of about
     * 0.926 or more gives 1.0. Zero or negative collapsingPercent is passed through unchanged.
     */
    private static float lerpVarOverStartEnd(float from, float to, float collapsingPercent, boolean reverse) {
        float fraction;
        if (collapsingPercent > 0.0f) {
            float min = Math.min(1.0799999f * collapsingPercent, 1.0f);
            fraction = FractionUtils.interpolate(0.0f, 1.0799999f, min, LINEAR_OUT_SLOW_IN_INTERPOLATOR);
            LogUtils2.d("vtablayout_6.1.0.6", "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = 【" + collapsingPercent + ", " + min + ", " + fraction + "】;");
        } else {
            fraction = collapsingPercent;
        }
        // Zero or negative fractions reach FractionUtils.lerp unchanged.
        // setCoordinatorOffsetChanged passes offsets between 0 and -1.
        return FractionUtils.lerp(from, to, 0.0f, -1.0f, fraction, reverse);
    }

    /**
     * Recomputes insets or margins for the current layout type, orientation and device. Type 12 in
     * scrollable mode sets margins, other scrollable types return unchanged, and type 10 or tab
     * mode 0 updates tab padding, height and content insets.
     */
    private void updateTabLayoutParams() {
        if (this.mTabLayoutType != 10 && getTabMode() != 0) {
            if (this.mTabLayoutType == 12) {
                if (!DeviceUtils.isPad() && this.mCurrentOrientation == 2) {
                    // Phone landscape type 12 uses a fixed 24 dp margin, or 26 dp on OS 15.
                    int dpToPx = DensityUtils.dp2px(this.mContext, OsVersionUtils.isOs15() ? 26.0f : 24.0f);
                    if (this.isDisplayCutout) {
                        ResponsiveState responsiveState = this.mResponsiveState;
                        // With a side cutout and responsive mode 16 or device level 4, the margin
                        // grows to clear the larger of the navigation bar and 10 dp (11 dp on OS
                        // 15) plus the status bar. Example: nav 120, status 80, 10 dp = 30 px
                        // gives max(120, 110) = 120.
                        if (responsiveState != null && (responsiveState.mode == 16 || this.mResponsiveState.getDeviceState().getLevel() == 4)) {
                            dpToPx = Math.max(this.mNavigationBarHeight, DensityUtils.dp2px(this.mContext, OsVersionUtils.isOs15() ? 11.0f : 10.0f) + StatusBarUtils.getStatusBarHeight(this.mContext));
                        }
                    }
                    setMarginLeftRight(dpToPx, dpToPx);
                    return;
                }
                setMarginLeftRight(this.defaultContentInsetStart, this.defaultContentInsetStart);
                return;
            }
            return;
        }
        // Reapplies padding to every tab first, so tab sizes match the insets set below.
        for (int i2 = 0; i2 < getTabCount(); i2++) {
            updateTabPadding(getTabAt(i2));
        }
        // Embedded in a toolbar, both insets shrink by 6 dp. Example at density 3: 18 px off each
        // side.
        int dpToPx2 = isEmbedToolBar() ? DensityUtils.dp2px(this.mContext, 6.0f) : 0;
        // Phone landscape uses the landscape inset resource on both sides and, for type 10, the
        // landscape height.
        if (!DeviceUtils.isPad() && this.mCurrentOrientation == 2) {
            if (this.mTabLayoutType == 10) {
                setDefaultHeight(this.mTabLayoutHeightLandScape);
            }
            int dimensionPixelSize = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.landscapeContentInset) - dpToPx2;
            setContentInsetStartEnd(dimensionPixelSize, dimensionPixelSize);
            return;
        }
        if (this.mTabLayoutType == 10) {
            setDefaultHeight(this.mTabLayoutHeight);
        }
        int i = dpToPx2;
        // On pads with an embed margin set, the reduction becomes the smaller of that margin and
        // the start inset. Example: start inset 48 and margin 20 reduce by 20, giving 28 at start.
        if (DeviceUtils.isPad() && isEmbedToolBar()) {
            int i3 = this.mEmbedToolBarMarginStart;
            if (i3 != -1) {
                i = this.defaultContentInsetStart;
                if (i3 <= i) {
                    i = i3;
                }
            }
        }
        setContentInsetStartEnd(this.defaultContentInsetStart - i, this.defaultContentInsetEnd - i);
    }

    /**
     * The TabItem is cast to View, so the object passed in must be a View. It selects and animates
     * only when it is the first tab and animate is true, and it is not added to mTabItems.
     */
    public void addCustomSubTitleTabItem(TabItem tabItem, boolean animate) {
        enableTabAnim(animate);
        isUseVivoCustom = true;
        isCustomSubTitleTabItem = true;
        VTabLayoutInternal.Tab newTab = newTab();
        newTab.setCustomView((View) tabItem);
        if (tabItem.getTextView() != null) {
            setTextWeightAndFontScaleLevel(tabItem.getTextView());
        }
        // addTab selects the new tab only when it is the first one and animation is requested.
        addTab(newTab, getTabCount() == 0 && animate);
    }

    public void addCustomTabItem(CharSequence text) {
        addCustomTabItem(text, true);
    }

    public void addTabItem(CharSequence text) {
        addTabItem(text, true);
    }

    public void animateColor(View view, boolean selected) {
        animateColor(view, selected, this.mAnimatorDuration);
    }

    public void animateSize(View view, boolean selected) {
        animateSize(view, selected, this.mAnimatorDuration);
    }

    /**
     * offset is clamped to at most 0, and the result runs from maxValue at offset = 0 to minValue
     * at offset = -1. Example: minValue 2, maxValue 6, offset -0.5 gives 6 + 4 * -0.5 = 4. Any
     * positive offset yields maxValue.
     */
    public float calculateMiddleValue(float minValue, float maxValue, double offset) {
        if (offset > 0.0d) {
            offset = 0.0d;
        }
        return maxValue + ((float) ((maxValue - minValue) * offset));
    }

    /**
     * Updates the text of a tab whose custom view is a TextView, a TabItem or absent, and then
     * recomputes ellipsizing and relayouts. It also enables the maxTabTitleWidth cap for all later
     * width calculations, and does nothing for a null tab or view.
     */
    public void changeTabText(VTabLayoutInternal.Tab tab, String text) {
        if (tab != null && tab.view != null) {
            isCanChangeTextLength = true;
            // Resets the width limit before new text is measured.
            setTabMaxWidth(maxTabLayoutWidth);
            if (tab.getCustomView() instanceof TextView) {
                ((TextView) tab.getCustomView()).setText(text);
                tab.getCustomView().invalidate();
                tab.getCustomView().requestLayout();
                tab.setCustomView(tab.getCustomView());
            } else if (tab.getCustomView() instanceof TabItem) {
                ((TabItem) tab.getCustomView()).getTextView().setText(text);
                ((TabItem) tab.getCustomView()).getTextView().invalidate();
                ((TabItem) tab.getCustomView()).getTextView().requestLayout();
            } else {
                tab.setText(text);
                if (tab.view.getTextView() != null) {
                    tab.view.getTextView().invalidate();
                    tab.view.getTextView().requestLayout();
                }
            }
            // Ellipsizing depends on the new text length, so it is redone after every text change.
            setTextViewEllipsize(tab);
            invalidate();
            requestLayout();
        }
    }

    /**
     * Forwards collapse progress only while isVCollapseCallback is true. collapseState is not used
     * here.
     */
    public void collapsingOthers(float collapsingPercent, int collapseState) {
        if (this.isVCollapseCallback) {
            setCoordinatorOffsetChanged(collapsingPercent);
        }
    }

    public void collapsingPrepare(View view) {
    }

    /**
     * Stores alpha and a one-shot disable flag. They take effect immediately only after lazy init
     * and attach, and otherwise on the first attach through lazyInit.
     */
    public void disableDivider(float dividerAlpha, boolean disable) {
        this.mDividerAlpha = dividerAlpha;
        this.mDividerDisable = disable;
        applyDividerAlpha();
    }

    public void disableUIModeChange(boolean disable) {
        this.mDisableUIModeChange = disable;
    }

    @Override
    protected void dispatchScrollDurationChange() {
        super.dispatchScrollDurationChange();
    }

    /**
     * Joins each tab's text with a trailing space, for example "Home News " for two tabs. With no
     * tabs it returns an empty string, and a tab with null text contributes the word null.
     */
    public String getAllTabText() {
        int tabCount = getTabCount();
        StringBuilder sb = new StringBuilder();
        if (tabCount < 0) {
            return sb.toString();
        }
        for (int i = 0; i < tabCount; i++) {
            sb.append(getTabAt(i).getText());
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Both arguments are ignored, and the same collapsing item is returned on every call.
     */
    public CollapsingItem getCollapsingItem(float collapsingPercent, int collapseState) {
        this.mVCollapseItem.setCollapsible(true);
        this.mVCollapseItem.setHost(this);
        return this.mVCollapseItem;
    }

    public int getIndicatorHeight() {
        return tabIndicatorHeight;
    }

    @Override
    public int getTabLayoutType() {
        return this.mTabLayoutType;
    }

    @Deprecated
    public void isCardStyle(boolean cardStyle) {
        setCardStyle(cardStyle);
    }

    /**
     * With move type 1, the answer comes from the first TabItem alone, and it is false when
     * mTabItems is empty.
     */
    @Override
    public boolean isLightEffectEnable() {
        if (this.mMoveType == 0) {
            return super.isLightEffectEnable();
        }
        for (TabItem tabItem : this.mTabItems) {
            return tabItem.isLightEffectEnable();
        }
        return false;
    }

    protected boolean isShowCardStyleBg() {
        return this.mShowCardStyleBg;
    }

    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    /**
     * lazyInit runs its body only on the first attach, but insets and text widths are recomputed
     * on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lazyInit();
        updateTabLayoutParams();
        updateAllTabTextMaxWidth();
    }

    /**
     * Refreshes the responsive state, reloads colors on a night-mode change, and on orientation,
     * fold or freeform changes re-aligns the selected tab after the next layout and recomputes
     * insets. Text widths are updated as well.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mResponsiveState = ResponsiveUtils.getResponsiveState(this.mContext);
        if (isInFreeFormMode(this.mContext)) {
            updateIndicatorColor();
        }
        // Night-mode bits, with the same mask as mCurrentUIMode.
        int i = configuration.uiMode & 48;
        if (this.mCurrentUIMode != i) {
            this.mCurrentUIMode = i;
            if (!this.mDisableUIModeChange) {
                setBlurEnable(this.mIsBlurEnable);
                // For type 12 this return leaves the whole method. changeMode, the divider paint
                // update and the orientation handling below are skipped for that configuration
                // change.
                if (this.mTabLayoutType == 12) {
                    updateIndicatorColor();
                    return;
                }
                // Without a global theme, the default text colors are reloaded for the new mode.
                // Overseas builds recolor through updateIndicatorColor, and others apply the new
                // pair directly.
                if (!this.mIsGlobalTheme) {
                    this.mSelectColor = ContextCompat.getColor(getContext(), TabColorRes.selectedText);
                    int i2 = this.mNormalColor = ContextCompat.getColor(getContext(), TabColorRes.normalText);
                    if (this.mIsOverSeas) {
                        updateIndicatorColor();
                    } else {
                        setTabItemColors(VTabLayoutInternal.createColorStateList(i2, this.mSelectColor));
                    }
                }
            }
            changeMode(this.mCurrentUIMode);
            updateDividerPaint();
        }
        // isFoldStatusChange updates mCurrentFoldState as a side effect, and because of
        // short-circuiting it runs only when the orientation did not change.
        if (this.mCurrentOrientation != configuration.orientation || isFoldStatusChange(configuration) || isInFreeFormMode(this.mContext)) {
            VTabLayoutInternal.Tab tabAt = getTabAt(getSelectedTabPosition());
            if (tabAt != null) {
                final VTabLayoutInternal.TabView tabView = tabAt.view;
                if (tabView != null) {
                    // Waits for the first layout after the change, so the indicator is positioned
                    // with the new tab sizes, and then removes itself.
                    tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (VTabLayout.isInFreeFormMode(VTabLayout.this.mContext)) {
                                VTabLayout.this.animateToTab(VTabLayout.this.getSelectedTabPosition());
                                VTabLayout.this.updateTabLayoutParams();
                            } else {
                                VTabLayout.this.setScrollPosition(VTabLayout.this.getSelectedTabPosition(), 0.0f, false, false);
                            }
                            // Reapplies the selected text style after the layout in these cases:
                            // old ROM without button style and move type other than 1, or type 10
                            // with move type other than 1.
                            if ((!DeviceUtils2.isNewRom() && !VTabLayout.this.mShowButtonStyle && VTabLayout.this.mMoveType != 1)
                                    || (VTabLayout.this.mTabLayoutType == 10 && VTabLayout.this.mMoveType != 1)) {
                                VTabLayout.this.setTextSelected(tabView.getTextView(), true);
                            }
                        }
                    });
                }
            }
            // The orientation is stored after the layout listener is registered, and insets are
            // recomputed only on a real rotation.
            int orientation = configuration.orientation;
            if (this.mCurrentOrientation != orientation) {
                this.mCurrentOrientation = orientation;
                updateTabLayoutParams();
            }
            ResponsiveState responsiveState = this.mResponsiveState;
            // Responsive state 4 installs the inset listener and 8 removes it. Other states keep
            // whatever listener is already set.
            if (responsiveState != null) {
                int state = responsiveState.state;
                if (state == 4) {
                    setWindowInsetListener(this);
                } else if (state == 8) {
                    setOnApplyWindowInsetsListener(null);
                }
            }
            if (!this.mShowButtonStyle && this.mMoveType != 1 && this.mTabLayoutType == 11) {
                updateAllTabTextMaxWidth();
            }
        }
    }

    public void onConfigureCustomTab(VTabLayoutInternal.Tab tab, String text) {
        onConfigureCustomTab(tab, text, true);
    }

    public void onConfigureTab(VTabLayoutInternal.Tab tab, CharSequence text) {
        onConfigureTab(tab, text, true);
    }

    /**
     * Draws the divider as a full-width rectangle at the bottom edge. It needs a visible divider,
     * a positive height no taller than the view, and completed lazy init. Example: view 100 px,
     * divider 2 px fills y 98 to 100.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mDividerVisible) {
            float f = this.mDividerHeight;
            if (!(f <= 0.0f) && this.mLazyInitOnAttached && f <= getHeight()) {
                canvas.drawRect(0.0f, getHeight() - this.mDividerHeight, getWidth(), getHeight(), this.mDividerPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // For type 12 the slide helper may claim the gesture. Otherwise the base class decides.
        if (this.mTabLayoutType != 12 || !this.mTabSlideHelper.handleInterceptTouchEvent(motionEvent)) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return true;
    }

    /**
     * Always reports the event as consumed. Type 12 hands it to the slide helper, and other types
     * let the base class scroll only while scroll is true. Exceptions from the base class are
     * swallowed, and the event still counts as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.mTabLayoutType == 12) {
            this.mTabSlideHelper.handleTouchEvent(motionEvent);
        } else if (this.scroll) {
            try {
                return super.onTouchEvent(motionEvent);
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // 0 is View.VISIBLE, so colors are refreshed each time the view becomes visible.
        if (visibility == 0) {
            updateIndicatorColor();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible in the window also refreshes the system corner radius.
        if (visibility == 0) {
            updateIndicatorColor();
            updateCornerRadius();
        }
    }

    /**
     * Ellipsizes every unselected tab once and then sets the flag, so later calls return
     * immediately.
     */
    @Override
    protected void refreshTabLayout() {
        if (this.isChangeRefrshedTab) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            VTabLayoutInternal.Tab tabAt = getTabAt(i);
            if (tabAt != null && !tabAt.isSelected()) {
                setTextViewEllipsize(tabAt);
            }
        }
        this.isChangeRefrshedTab = true;
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // The base class removes the tabs, and mTabItems is cleared to match.
        this.mTabItems.clear();
    }

    public void removeTabItem(int position) {
        removeTabAt(position);
        // Positions past the end of mTabItems, such as plain text tabs, leave the list unchanged.
        if (position < this.mTabItems.size()) {
            this.mTabItems.remove(position);
        }
    }

    /**
     * Scrolls to the last tab and then moves accessibility focus to it. It does nothing when there
     * are no tabs or the last tab has no view.
     */
    void requestEndFocus() {
        int tabCount = getTabCount() - 1;
        if (tabCount < 0) {
            return;
        }
        VTabLayoutInternal.Tab tabAt = getTabAt(tabCount);
        final VTabLayoutInternal.TabView tabView = tabAt != null ? tabAt.view : null;
        if (tabView == null) {
            return;
        }
        scrollToPosition(tabCount);
        tabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Action 64 is AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS. It is posted 10
                // ms later instead of being run inline with the scroll request.
                tabView.performAccessibilityAction(64, null);
            }
        }, 10L);
        LogUtils2.d("vtablayout_6.1.0.6", "requestEndFocus()");
    }

    /**
     * Reloads the default selected and normal text colors from the given context and reapplies
     * them. Does nothing under a global theme.
     */
    public void resetDefaultRes(Context context) {
        if (!this.mIsGlobalTheme) {
            this.mSelectColor = ContextCompat.getColor(context, TabColorRes.selectedText);
            this.mNormalColor = ContextCompat.getColor(context, TabColorRes.normalText);
            updateIndicatorColor();
        }
    }

    /**
     * Move type 0 changes the indicator slide duration and move type 1 changes each TabItem. In
     * both cases the value also becomes the default for color and size animators.
     */
    public void setAnimationDuration(int duration) {
        if (this.mMoveType == 0) {
            this.tabIndicatorAnimationDuration = duration;
        } else {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setAnimationDuration(duration);
            }
        }
        this.mAnimatorDuration = duration;
    }

    /**
     * Stored even with move type 0, so TabItems created later pick it up.
     */
    public void setAnimationType(int animType) {
        if (this.mMoveType != 0) {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setAnimType(animType);
                tabItem.setTabLayoutArea(this.mTabLayoutArea);
            }
        }
        this.mAnimationType = animType;
    }

    /**
     * The resource is always stored but only painted when neither a global theme nor blur is on.
     * When blur later turns off, the blur callback paints it.
     */
    public void setBackgroundColorResId(int resId) {
        this.mDefaultBackgroundColorResId = resId;
        if (this.mIsGlobalTheme || this.mIsBlurEnable) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vtablayout_6.1.0.6", "setBackgroundColorResId mIsBlurEnable:" + this.mIsBlurEnable + " mIsGlobalTheme:" + this.mIsGlobalTheme);
                return;
            }
            return;
        }
        updateBackgroundDrawableColor(ResourceUtils.getColor(this.mContext, resId));
    }

    /**
     * Applies blur through BlurUtils. The callback records whether a solid background must be
     * shown. When blur is off and there is no global theme, it repaints the solid layer from
     * mDefaultBackgroundColorResId.
     */
    public void setBlurEnable(boolean enable) {
        this.mIsBlurEnable = enable;
        BlurUtils.setBlurEffect(this, 2, false, enable, this.mIsGlobalTheme, false, 1, new BlurCallback() {
            @Override
            public void onBlurChanged(boolean blurred) {
                VTabLayout.this.mNeedShowBackground = !blurred;
                if (blurred || VTabLayout.this.mIsGlobalTheme) {
                    return;
                }
                VTabLayout vTabLayout = VTabLayout.this;
                vTabLayout.updateBackgroundDrawableColor(ResourceUtils.getColor(vTabLayout.mContext, vTabLayout.mDefaultBackgroundColorResId));
            }
        });
    }

    public void setButtonStylePaddingAndBottom(int paddingTop, int paddingBottom) {
        if (this.mMoveType == 1 && this.mShowButtonStyle) {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setButtonPaddingTopAndBottom(paddingTop, paddingBottom);
            }
        }
    }

    /**
     * Ignored while blur hides the background or when the style does not change. The card
     * background is shown only on ROM 15 or later or on large screens, so a ROM 14 phone records
     * the style but keeps the normal color.
     */
    public void setCardStyle(boolean cardStyle) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vtablayout_6.1.0.6", "setCardStyle:" + cardStyle + " mNeedShowBackground:" + this.mNeedShowBackground);
        }
        if (this.mNeedShowBackground && this.mIsCardStyle != cardStyle) {
            this.mIsCardStyle = cardStyle;
            // Equivalent to cardStyle && (ROM >= 15 || large screen).
            this.mShowCardStyleBg = cardStyle && !(DeviceUtils2.getRomVersion(this.mContext) < 15.0f && !DeviceUtils2.isLargeScreen(this.mContext));
            this.mDefaultBackgroundColorResId = this.mShowCardStyleBg ? TabColorRes.cardBackground : TabColorRes.background;
            setBackgroundColorResId(this.mDefaultBackgroundColorResId);
        }
    }

    public void setCoordinatorOffsetChanged(float offset) {
        setCoordinatorOffsetChanged(offset, true);
    }

    /**
     * Setting an alpha also cancels any pending disable, so the divider color is used again.
     */
    public void setDividerAlpha(float alpha) {
        this.mDividerAlpha = alpha;
        this.mDividerDisable = false;
        applyDividerAlpha();
    }

    /**
     * Only stored. The new height is seen at the next draw, and no invalidate is requested here.
     */
    public void setDividerHeight(float height) {
        this.mDividerHeight = height;
    }

    /**
     * Embedding turns blur off, removes the background and sets a fading edge. Passing false only
     * clears the flag and does not restore them.
     */
    public void setEmbedToolBar(boolean embed) {
        this.mEmbedToolBar = embed;
        if (embed) {
            setBlurEnable(false);
            setBackground(null);
            setFadingEdgeLength(ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.embedFadingEdgeLength));
        }
    }

    public void setEmbedToolBarMarginStart(int marginStart) {
        this.mEmbedToolBarMarginStart = marginStart;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Propagates the state to every tab view. A null tab ends the method early, skipping the
        // scroll flag and alpha update below.
        super.setEnabled(enabled);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tabAt = getTabAt(i);
            if (tabAt == null) {
                return;
            }
            tabAt.view.setEnabled(enabled);
        }
        this.scroll = enabled;
        // Disabled tabs fade to alpha 0.4 in night mode and 0.3 otherwise. Enabled tabs use 1.0.
        boolean isNightMode = VThemeIconUtils.isNightMode(this.mContext);
        float f = 1.0f;
        if (isNightMode) {
            if (!enabled) {
                f = 0.4f;
            }
            setAlpha(f);
            return;
        }
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    public void setFollowNightSystemColor(boolean follow) {
        if (this.mMoveType == 1 && this.mShowButtonStyle) {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setFollowNightSystemColor(follow);
            }
        }
    }

    /**
     * The three setters below recolor only when the value actually changes.
     */
    public void setFollowSystemBackgroundColor(boolean follow) {
        if (follow != this.mFollowSystemBackgroundColor) {
            this.mFollowSystemBackgroundColor = follow;
            updateIndicatorColor();
        }
    }

    public void setFollowSystemColor(boolean follow) {
        if (this.mFollowSystemColor != follow) {
            this.mFollowSystemColor = follow;
            if (this.mMoveType == 1) {
                for (TabItem tabItem : this.mTabItems) {
                    tabItem.setFollowSystemColor(follow);
                }
            }
            updateIndicatorColor();
        }
    }

    public void setFollowSystemFillet(boolean follow) {
        if (this.mFollowSystemFillet != follow) {
            this.mFollowSystemFillet = follow;
            updateCornerRadius();
        }
    }

    /**
     * Ignored for type 12. Both pixel sizes are rebuilt from their stored dp values at the new
     * level, which replaces any sizes set earlier through setTabItemSize.
     */
    public void setFontScaleLevel(int level) {
        if (this.mTabLayoutType == 12) {
            return;
        }
        this.mDefaultFontScaleLevel = level;
        this.mSelectSize = DimensionUtils.getScaledSize(this.mContext, this.mSelectSizeSPValue, level);
        this.mNormalSize = DimensionUtils.getScaledSize(this.mContext, this.mNormalSizeSPValue, this.mDefaultFontScaleLevel);
        this.mSelectSize = DensityUtils.dp2px(this.mContext, this.mSelectSize);
        this.mNormalSize = DensityUtils.dp2px(this.mContext, this.mNormalSize);
    }

    public void setIndicatorColor(int color) {
        // Also stored as the default, which setViewDefaultColor reapplies. onlySetIndicatorColor
        // does not store it.
        this.mDefaultIndicatorColor = color;
        onlySetIndicatorColor(color);
    }

    /**
     * Move type 0 sets the shared indicator height. Otherwise each existing TabItem gets the
     * height, and items added later do not.
     */
    public void setIndicatorHeight(int height) {
        if (this.mMoveType == 0) {
            setSelectedTabIndicatorHeight(height);
            return;
        }
        for (TabItem tabItem : this.mTabItems) {
            tabItem.setIndicatorHeight(height);
        }
    }

    /**
     * Move type 0 stores the offset and relayouts. Otherwise it goes to existing TabItems only.
     */
    public void setIndicatorOffsetY(int offsetY) {
        if (this.mMoveType == 0) {
            this.tabOffsetY = offsetY;
            requestLayout();
            return;
        }
        for (TabItem tabItem : this.mTabItems) {
            tabItem.setIndicatorOffsetY(offsetY);
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        // Each tab receives the same direction as the strip.
        for (int i2 = 0; i2 < getTabCount(); i2++) {
            VTabLayoutInternal.Tab tabAt = getTabAt(i2);
            if (tabAt != null) {
                tabAt.setLayoutDirection(layoutDirection);
            }
        }
    }

    @Override
    public void setLightEffectEnable(boolean enable) {
        // Has no effect unless the device uses the new style.
        if (!DeviceUtils2.isNewStyle(this.mContext)) {
            return;
        }
        if (this.mMoveType == 0) {
            super.setLightEffectEnable(enable);
            return;
        }
        for (TabItem tabItem : this.mTabItems) {
            tabItem.setLightEffectEnable(enable);
        }
    }

    /**
     * Switching to 1 wraps every existing tab in a new start-over item carrying its text,
     * animation type and area, and registers it in mTabItems. Switching to any other value unwraps
     * such items, puts their text back on the tab and drops them from the list.
     */
    public void setMoveType(int moveType) {
        if (this.mMoveType != moveType) {
            this.mMoveType = moveType;
            int tabCount = getTabCount();
            int i2 = this.mMoveType;
            int i3 = TYPE_MOVE_CONTINUOUS;
            if (i2 == 1) {
                // mMoveType is already 1 here, so this call reaches setIndicatorHeight's TabItem
                // branch, and it runs before the loop below fills mTabItems.
                setIndicatorHeight(TYPE_MOVE_CONTINUOUS);
                setTabPaddingBottom(TYPE_MOVE_CONTINUOUS);
                while (i3 < tabCount) {
                    VTabLayoutInternal.Tab tabAt = getTabAt(i3);
                    if (tabAt != null) {
                        // Inflated with no parent, so layout params come from the tab when the
                        // view is set as its custom view.
                        VTabItemStartOverImpl vTabItemStartOverImpl = (VTabItemStartOverImpl) LayoutInflater.from(this.mContext).inflate(BaseAreaManager.tabItemStartOver, null);
                        vTabItemStartOverImpl.setLayoutDirection(getLayoutDirection());
                        vTabItemStartOverImpl.setText(tabAt.getText());
                        vTabItemStartOverImpl.setAnimType(this.mAnimationType);
                        vTabItemStartOverImpl.setTabLayoutArea(this.mTabLayoutArea);
                        tabAt.setCustomView(vTabItemStartOverImpl);
                        this.mTabItems.add(vTabItemStartOverImpl);
                    }
                    i3++;
                }
                return;
            }
            while (i3 < tabCount) {
                VTabLayoutInternal.Tab tabAt2 = getTabAt(i3);
                if (tabAt2 != null) {
                    View customView = tabAt2.getCustomView();
                    if (customView instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl vTabItemStartOverImpl2 = (VTabItemStartOverImpl) customView;
                        tabAt2.setText(vTabItemStartOverImpl2.getTextView().getText());
                        tabAt2.setCustomView(null);
                        this.mTabItems.remove(vTabItemStartOverImpl2);
                    }
                }
                i3++;
            }
        }
    }

    public void setScroll(boolean canScroll) {
        this.scroll = canScroll;
    }

    public void setSegmentBackgroundDrawableResId(int resId) {
        this.mSegmentBackgroundDrawableResId = resId;
    }

    public void setSelectTab(int position) {
        setSelectTab(position, true);
    }

    public void setTabFollowSystemColor(boolean follow) {
        if (this.mTabTextFollowSystemColor != follow) {
            this.mTabTextFollowSystemColor = follow;
            updateIndicatorColor();
        }
    }

    /**
     * Move type 0 sets the base text colors, and otherwise every TabItem gets the list. The
     * selected and normal colors are then cached from the list, falling back to the resource
     * colors when a state has no entry.
     */
    public void setTabItemColors(ColorStateList colorStateList) {
        if (this.mMoveType == 0) {
            setTabTextColors(colorStateList);
        } else {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setColors(colorStateList);
            }
        }
        // These cached colors are what animateColor fades between and what night-mode recoloring
        // reuses.
        this.mSelectColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(this.mContext, TabColorRes.selectedText));
        this.mNormalColor = colorStateList.getColorForState(ENABLED_STATE_SET, ContextCompat.getColor(this.mContext, TabColorRes.normalText));
    }

    public void setTabItemColorsButtonStyle(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
        if (this.mMoveType == 1 && this.mShowButtonStyle) {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setButtonStyleColors(normalColor, selectColor, normalTextColor, selectTextColor);
            }
        }
    }

    /**
     * Move type 0 stores both sizes and applies them to every tab with zero-duration animateSize,
     * stopping at the first null tab. Otherwise each TabItem resizes itself.
     * setCoordinatorOffsetChanged calls this on every collapse step.
     */
    @Deprecated
    public void setTabItemSize(float normalSize, float selectSize) {
        if (this.mMoveType == 0) {
            this.mNormalSize = normalSize;
            this.mSelectSize = selectSize;
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                VTabLayoutInternal.Tab tabAt = getTabAt(i);
                if (tabAt == null) {
                    return;
                }
                animateSize(tabAt.getCustomView(), i == getSelectedTabPosition(), 0L);
            }
            return;
        }
        for (TabItem tabItem : this.mTabItems) {
            tabItem.setSize(normalSize, selectSize);
        }
    }

    @Override
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        super.setTabLayoutPaddingEnd(paddingEnd);
    }

    public void setTabLayoutPaddingStart(int paddingStart) {
        // Maps to the base start content inset rather than a padding property.
        super.setContentInsetStart(paddingStart);
    }

    public void setTabText(int position, CharSequence text) {
        int tabCount = getTabCount();
        // Out-of-range positions are ignored.
        if (position < 0 || position >= tabCount) {
            return;
        }
        VTabLayoutInternal.Tab tabAt = getTabAt(position);
        if (tabAt == null) {
            return;
        }
        tabAt.setText(text);
    }

    @Override
    protected void setTextSelected(TextView textView, boolean selected) {
        if (textView != null) {
            int i = this.mTabLayoutType;
            if (i == 12) {
                if (DeviceUtils2.isNewRom()) {
                    // Newer ROMs use numeric weights 600 for selected and 500 for unselected, and
                    // older ones switch between medium and regular.
                    FontWeightUtils.setFontWeight(textView, selected ? 600 : 500);
                    return;
                } else if (selected) {
                    FontWeightUtils.setMedium(textView);
                    return;
                } else {
                    FontWeightUtils.setRegular(textView);
                    return;
                }
            }
            if (i == 11) {
                // Type 11 reapplies weight and scale level before the size handling below.
                setTextWeightAndFontScaleLevel(textView);
            }
            if (this.mShowButtonStyle) {
                LogUtils2.d("vtablayout_6.1.0.6", "Tab mode is button, Do not set textSize");
                return;
            }
            if (this.mNormalSize == this.mSelectSize) {
                textView.setTextSize(0, this.mNormalSize);
                setSubTabLayoutWeight(textView);
                return;
            }
            textView.setTextSize(0, this.mNormalSize);
            float[] textWidth = getTextWidth(textView, this.mNormalSize, this.mSelectSize);
            // The pivot must sit on the baseline before scaling, or the text would grow away from
            // its line.
            ensurePivotYSet(textView);
            setTextSizeSelectPercent(textView, textWidth[1], textWidth[0], selected ? 1.0f : 0.0f);
            textView.setTextColor(getTabTextColors());
            return;
        }
        LogUtils2.e("vtablayout_6.1.0.6", "textView: is null");
    }

    /**
     * Applies the font scale level and weight for the layout type. For ROM 14 or later, type 11
     * text that reads right to left uses the separate right-to-left level instead of the default
     * one.
     */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        if (textView == null) {
            LogUtils2.e("vtablayout_6.1.0.6", "textView is null");
            return;
        }
        if (DeviceUtils2.isNewStyle(this.mContext)) {
            // Only new-style devices cap text scaling at mDefaultFontScaleLevel.
            DimensionUtils.setFontScaleLevel(this.mContext, textView, this.mDefaultFontScaleLevel);
        }
        if (DeviceUtils2.getRomVersion(this.mContext) >= 14.0f && this.mTabLayoutType == 11 && isTextRtl(textView)) {
            DimensionUtils.setFontScaleLevel(this.mContext, textView, this.mDefaultRLTFontScaleLevel);
        }
        // Non-button type 11 text is reset to the normal pixel size.
        if (this.mTabLayoutType == 11 && !this.mShowButtonStyle) {
            textView.setTextSize(0, this.mNormalSize);
        }
        // Type 10 gets weight 600 on pads and mTabTextWeight on phones with newer ROMs, or bold on
        // older ROMs.
        if (this.mTabLayoutType == 10) {
            if (DeviceUtils2.isNewRom()) {
                if (DeviceUtils.isPad()) {
                    FontWeightUtils.setFontWeight(textView, 600);
                } else {
                    FontWeightUtils.setFontWeight(textView, this.mTabTextWeight);
                }
            } else {
                FontWeightUtils.setBold(textView);
            }
        }
        if (this.mTabLayoutType == 11) {
            if (DeviceUtils2.isNewRom()) {
                FontWeightUtils.setFontWeight(textView, this.mTabTextWeight);
            } else {
                FontWeightUtils.setRegular(textView);
            }
        }
        if (this.mTabLayoutType == 12) {
            if (DeviceUtils2.isNewRom()) {
                FontWeightUtils.setFontWeight(textView, 500);
            } else {
                FontWeightUtils.setRegular(textView);
            }
        }
    }

    public void setUnSelectTabFollowSystemColor(boolean follow) {
        if (this.mUnSelectTabTabTextFollowSystemColor != follow) {
            this.mUnSelectTabTabTextFollowSystemColor = follow;
            updateIndicatorColor();
        }
    }

    public void setUseDefaultBgSolidColor(boolean use) {
        // One flag sets both the background and the divider solid color behavior.
        this.mUseDefaultBgSolidcolor = use;
        this.mUseDefaultDividerBgSolidcolor = use;
    }

    /**
     * Fades text color between the cached normal and selected colors with ArgbEvaluator, so each
     * channel blends separately. It does nothing for views that are not TextViews or when both
     * colors are equal.
     */
    private void animateColor(View view, boolean selected, long duration) {
        int i = this.mNormalColor;
        int i2 = this.mSelectColor;
        if (i != i2) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Selecting runs normal to selected, and deselecting runs the reverse.
                ValueAnimator ofInt = ObjectAnimator.ofInt(textView, "textColor", selected ? i : i2, selected ? i2 : i);
                ofInt.setEvaluator(new ArgbEvaluator());
                ofInt.setDuration(duration);
                ofInt.setInterpolator(this.mInterpolator);
                ofInt.start();
            }
        }
    }

    private void animateSize(View view, boolean selected, long duration) {
        animateSize(view, selected, duration, -1);
    }

    private void setTextSizeSelectPercent(TextView textView, float startWidth, float endWidth, float percent) {
        setTextSizeSelectPercent(textView, startWidth, endWidth, percent, isTextRtl(textView));
    }

    /**
     * Creates a new tab in the style of the current mode: a TextView for move type 0, a TabItem
     * for button style, or a start-over item otherwise. The new tab is selected only if it is the
     * first one. The indicator offset is then reapplied.
     */
    public void addCustomTabItem(CharSequence text, boolean animate) {
        enableTabAnim(animate);
        isUseVivoCustom = true;
        if (this.mMoveType == 0) {
            VTabLayoutInternal.Tab newTab = newTab();
            TextView textView = (TextView) LayoutInflater.from(this.mContext).inflate(BaseAreaManager.tabTextView, newTab.view, false);
            if (!this.mIsOverSeas) {
                disableFLayout(this.mContext, textView);
            }
            textView.setText(text);
            setTextWeightAndFontScaleLevel(textView);
            textView.setLayoutDirection(getLayoutDirection());
            // Computed before addTab, so it means this is the first tab.
            boolean z2 = getTabCount() == 0;
            setTextSelected(textView, z2);
            if (z2 && animate) {
                // The first tab jumps toward its selected size over 25 ms so that it starts out
                // selected.
                animateSize(textView, true, ADD_TAB_ANIMATOR_DURATION);
            }
            addTab(newTab.setCustomView((View) textView), z2);
            // Set after adding so the base class can treat this tab specially in its next layout.
            this.skipInLayout = true;
            addOnTabSelectedListener(this.mCustomTabSelectedListener);
        } else {
            VTabLayoutInternal.Tab newTab2 = newTab();
            if (this.mShowButtonStyle) {
                // The helper builds the button item for the tab, and updateTabMargins then
                // re-spaces all button tabs.
                TabItem createTabItem = TabLayoutHelper.createTabItem(this.mContext, newTab2);
                createTabItem.setText(text);
                createTabItem.setSize(this.mNormalSize, this.mSelectSize);
                createTabItem.setTabLayoutArea(this.mTabLayoutArea);
                addTab(newTab2.setCustomView((View) createTabItem), getTabCount() == 0);
                this.mTabItems.add(createTabItem);
                TabLayoutHelper.updateTabMargins(this);
            } else {
                VTabItemStartOverImpl vTabItemStartOverImpl = (VTabItemStartOverImpl) LayoutInflater.from(this.mContext).inflate(BaseAreaManager.tabItemStartOver, newTab2.view, false);
                vTabItemStartOverImpl.setLayoutDirection(getLayoutDirection());
                vTabItemStartOverImpl.setTabLayoutAmbientLightId(this.effectLightId);
                // One effect callback is created lazily and shared by every start-over item. It
                // routes each effect request to initEffectDrawable.
                if (this.mStartOverEffectCallback == null) {
                    this.mStartOverEffectCallback = new com.torviria.widget.tabs.internal.StartOverEffectCallback() {
                        @Override
                        public void onStartOverEffect(VTabItemStartOverImpl vTabItemStartOverImpl2) {
                            VTabLayout.this.initEffectDrawable(vTabItemStartOverImpl2);
                        }
                    };
                }
                vTabItemStartOverImpl.setStartOverEffectCallback(this.mStartOverEffectCallback);
                vTabItemStartOverImpl.setInnerBorderEffectColors(arrayColor);
                vTabItemStartOverImpl.setText(text);
                // The branch runs only when isCollapsingTabLayout is false, so it always passes
                // false to the item.
                if (!isCollapsingTabLayout && DeviceUtils2.isNewStyle(this.mContext) && this.mTabLayoutType == 10) {
                    vTabItemStartOverImpl.setCollapsingTabLayout(isCollapsingTabLayout);
                }
                vTabItemStartOverImpl.setIndicatorColor(tabSelectedIndicatorColor);
                setTextWeightAndFontScaleLevel(vTabItemStartOverImpl.getTextView());
                vTabItemStartOverImpl.setSize(this.mNormalSize, this.mSelectSize);
                vTabItemStartOverImpl.setAnimType(this.mAnimationType);
                vTabItemStartOverImpl.setTabLayoutArea(this.mTabLayoutArea);
                addTab(newTab2.setCustomView((View) vTabItemStartOverImpl), getTabCount() == 0);
                this.mTabItems.add(vTabItemStartOverImpl);
            }
        }
        setIndicatorOffsetY(this.mCustomIndicatorOffset);
    }

    /**
     * Adds a plain text tab styled by setTextWeightAndFontScaleLevel. The first tab is selected
     * only when animate is true. Type 12 also updates text ellipsizing.
     */
    public void addTabItem(CharSequence text, boolean animate) {
        enableTabAnim(animate);
        VTabLayoutInternal.Tab tab = newTab().setText(text);
        addTab(tab, getTabCount() == 0 && animate);
        if (tab.view != null && tab.view.getTextView() != null) {
            setTextWeightAndFontScaleLevel(tab.view.getTextView());
        }
        setIndicatorOffsetY(this.mCustomIndicatorOffset);
        if (this.mTabLayoutType == 12) {
            updateTextViewEllipsize(tab);
        }
    }

    public int getTabLayoutHeight(int orientation) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Any other value returns the
        // portrait height, which may be -1 when unset.
        return orientation == 2 ? this.mTabLayoutHeightLandScape : this.mTabLayoutHeight;
    }

    /**
     * Fills in a tab that already exists, using the same three styles as addCustomTabItem. The
     * TextView and start-over branches only set the custom view, while the button branch also adds
     * the tab.
     */
    public void onConfigureCustomTab(VTabLayoutInternal.Tab tab, CharSequence text, boolean animate) {
        enableTabAnim(animate);
        if (this.mMoveType == 0) {
            TextView textView = (TextView) LayoutInflater.from(this.mContext).inflate(BaseAreaManager.tabTextView, tab.view, false);
            if (!this.mIsOverSeas) {
                disableFLayout(this.mContext, textView);
            }
            textView.setText(text);
            textView.setLayoutDirection(getLayoutDirection());
            setTextWeightAndFontScaleLevel(textView);
            boolean z2 = getTabCount() == 0;
            setTextSelected(textView, z2);
            if (z2 && animate) {
                // On new-style non-collapsing type 10 layouts, the first tab also sets the bottom
                // padding from resources.
                if (DeviceUtils2.isNewStyle(this.mContext) && !isCollapsingTabLayout && this.mTabLayoutType == 10) {
                    setTabPaddingBottom(ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.tabPaddingBottom));
                }
                animateSize(textView, true, ADD_TAB_ANIMATOR_DURATION);
            }
            tab.setCustomView(textView);
            this.skipInLayout = true;
            addOnTabSelectedListener(this.mCustomTabSelectedListener);
        } else if (this.mShowButtonStyle) {
            TabItem createTabItem = TabLayoutHelper.createTabItem(this.mContext, tab);
            createTabItem.setText(text);
            createTabItem.setTabLayoutArea(this.mTabLayoutArea);
            addTab(tab.setCustomView((View) createTabItem), getTabCount() == 0);
            this.mTabItems.add(createTabItem);
            TabLayoutHelper.updateTabMargins(this);
        } else {
            VTabItemStartOverImpl vTabItemStartOverImpl = (VTabItemStartOverImpl) LayoutInflater.from(this.mContext).inflate(BaseAreaManager.tabItemStartOver, tab.view, false);
            vTabItemStartOverImpl.setLayoutDirection(getLayoutDirection());
            vTabItemStartOverImpl.setTabLayoutAmbientLightId(this.effectLightId);
            if (this.mStartOverEffectCallback == null) {
                this.mStartOverEffectCallback = new com.torviria.widget.tabs.internal.StartOverEffectCallback() {
                    @Override
                    public void onStartOverEffect(VTabItemStartOverImpl vTabItemStartOverImpl2) {
                        VTabLayout.this.initEffectDrawable(vTabItemStartOverImpl2);
                    }
                };
            }
            vTabItemStartOverImpl.setStartOverEffectCallback(this.mStartOverEffectCallback);
            vTabItemStartOverImpl.setInnerBorderEffectColors(arrayColor);
            vTabItemStartOverImpl.setText(text);
            setTextWeightAndFontScaleLevel(vTabItemStartOverImpl.getTextView());
            vTabItemStartOverImpl.setIndicatorColor(tabSelectedIndicatorColor);
            if (!isCollapsingTabLayout && DeviceUtils2.isNewStyle(this.mContext) && this.mTabLayoutType == 10) {
                vTabItemStartOverImpl.setCollapsingTabLayout(isCollapsingTabLayout);
            }
            vTabItemStartOverImpl.setSize(this.mNormalSize, this.mSelectSize);
            vTabItemStartOverImpl.setAnimType(this.mAnimationType);
            vTabItemStartOverImpl.setTabLayoutArea(this.mTabLayoutArea);
            tab.setCustomView(vTabItemStartOverImpl);
            this.mTabItems.add(vTabItemStartOverImpl);
        }
        setIndicatorOffsetY(this.mCustomIndicatorOffset);
    }

    /**
     * Sets text on a tab that uses the base text view and styles that view. The tab view must be
     * non-null.
     */
    public void onConfigureTab(VTabLayoutInternal.Tab tab, CharSequence text, boolean animate) {
        enableTabAnim(animate);
        tab.setText(text);
        setTextWeightAndFontScaleLevel(tab.view.getTextView());
        setIndicatorOffsetY(this.mCustomIndicatorOffset);
    }

    /**
     * Maps collapse offset 0 (expanded) to -1 (collapsed) onto text sizes, indicator height and
     * indicator corner radius. Example: indicator heights 6 and 12 at offset -0.5 give 9. It does
     * nothing unless the layout is a collapsing one.
     */
    public void setCoordinatorOffsetChanged(float offset, boolean collapseCallback) {
        this.isVCollapseCallback = collapseCallback;
        if (!this.isCollapsingTabLayout) {
            LogUtils2.d("vtablayout_6.1.0.6", "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }
        float lerpVarOverStartEnd = lerpVarOverStartEnd(selectMaxTextSize, minTextSize, offset, false);
        float lerpVarOverStartEnd2 = lerpVarOverStartEnd(unSelectMaxTextSize, minTextSize, offset, false);
        float calculateMiddleValue = calculateMiddleValue(this.minIndicatorHeight, this.maxIndicatorHeight, offset);
        float calculateMiddleValue2 = calculateMiddleValue(tabIndicatorCornerRadius, tabIndicatorCornerMaxRadius, offset);
        // At full collapse the flag forces animateSize through its scaling path even when normal
        // and selected sizes have become equal.
        if (offset == -1.0f) {
            this.isChangeTabView = true;
        }
        // Normal size comes first here, so the unselected lerp is passed as normal and the
        // selected lerp as selected.
        setTabItemSize(lerpVarOverStartEnd2, lerpVarOverStartEnd);
        setIndicatorHeight((int) calculateMiddleValue);
        // The corner radius follows the offset only when the base radius is zero or more.
        if (tabIndicatorCornerRadius >= 0.0f) {
            this.slidingTabIndicator.setSelectedIndicatorRadius(calculateMiddleValue2);
        }
        this.isChangeTabView = false;
    }

    /**
     * Reports the current scroll duration once, right away. The listener is not kept, so later
     * changes are not reported.
     */
    public void setScrollDurationChangeListener(ScrollDurationListener scrollDurationListener) {
        if (scrollDurationListener != null) {
            scrollDurationListener.onScrollDurationChanged(getScrollDuration());
        }
    }

    /**
     * Selects a tab by position and ignores positions out of range. Animated selection, or
     * position 0, selects now. Non-animated selection moves the indicator and size after the next
     * layout, then re-enables animation, and resets other tabs at once.
     */
    public void setSelectTab(final int position, boolean animate) {
        int tabCount = getTabCount();
        if (position < 0 || position >= tabCount) {
            return;
        }
        final VTabLayoutInternal.Tab tabAt = getTabAt(position);
        if (tabAt != null) {
            if (animate || position == 0) {
                selectTab(tabAt);
                enableTabAnim(true);
                if (position == 0) {
                    // For position 0, selected color and size are forced instantly after layout,
                    // because the tab may have been measured before it was styled.
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            VTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The tabs may have changed before layout ran. If another tab now sits
                            // at this position, nothing is done.
                            if (tabAt != VTabLayout.this.getTabAt(position)) {
                                return;
                            }
                            VTabLayout.this.animateColor(tabAt.getCustomView(), true, 0L);
                            VTabLayout.this.animateSize(tabAt.getCustomView(), true, 0L);
                        }
                    });
                }
            } else {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        VTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (tabAt != VTabLayout.this.getTabAt(position)) {
                            return;
                        }
                        VTabLayout.this.setScrollPosition(position, 0.0f, false, false);
                        if (tabAt.getCustomView() != null) {
                            VTabLayout.this.animateSize(tabAt.getCustomView(), true, 0L, position);
                        }
                        VTabLayout.this.enableTabAnim(true);
                    }
                });
            }
        }
        // Without animation, every other TextView tab snaps to the unselected look.
        if (!animate) {
            resetUnselect(position);
        }
    }

    /**
     * Animates a TextView's selection scale from 0 to 1, or from 1 to 0, and recomputes
     * ellipsizing when the animation ends or is canceled. With equal sizes and no full collapse,
     * it sets the size directly instead. The position argument is not used.
     */
    private void animateSize(View view, boolean selected, long duration, int position) {
        if (!(view instanceof TextView)) {
            return;
        }
        isCustomStyle = true;
        final TextView textView = (TextView) view;
        if (this.mNormalSize == this.mSelectSize && !this.isChangeTabView) {
            // ROM versions above 15 with type 10 on a non-new ROM get weight 60 in this shortcut.
            if (DeviceUtils2.getRomVersion(this.mContext) > 15.0f && this.mTabLayoutType == 10 && !DeviceUtils2.isNewRom()) {
                FontWeightUtils.setFontWeight(textView, 60);
            }
            // Collapsing layouts clear any earlier scale and reset the minimum width for percent
            // 0.
            if (this.isCollapsingTabLayout) {
                textView.setScaleX(1.0f);
                textView.setScaleY(1.0f);
                float[] textWidth = getTextWidth(textView, this.mNormalSize, this.mNormalSize);
                ensurePivotYSet(textView);
                setTextSizeSelectPercent(textView, textWidth[1], textWidth[0], 0.0f);
            }
            textView.setTextSize(0, this.mNormalSize);
            if (textView.getParent() instanceof VTabLayoutInternal.Tab) {
                setTextViewEllipsize((VTabLayoutInternal.Tab) textView.getParent());
                return;
            }
            return;
        }
        setTextWeightRom16(textView, selected);
        float f = 1.0f;
        // Example: selected runs 0 to 1, so the text grows from normal to selected size.
        float f2 = selected ? 0.0f : 1.0f;
        if (!selected) {
            f = 0.0f;
        }
        final float[] textWidth2 = getTextWidth(textView, this.mNormalSize, this.mSelectSize);
        ValueAnimator ofFloat = ValueAnimator.ofFloat(f2, f);
        ofFloat.setDuration(duration);
        ofFloat.setInterpolator(this.mInterpolator);
        ensurePivotYSet(textView);
        // Direction is sampled once, so each frame of this animation uses the same pivot side.
        final boolean isTextRtl = isTextRtl(textView);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                VTabLayout.this.setTextSizeSelectPercent(textView, textWidth2[1], textWidth2[0], ((Float) valueAnimator.getAnimatedValue()).floatValue(), isTextRtl);
            }
        });
        ofFloat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                if (textView.getParent() instanceof VTabLayoutInternal.Tab) {
                    VTabLayout.this.setTextViewEllipsize((VTabLayoutInternal.Tab) textView.getParent());
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (textView.getParent() instanceof VTabLayoutInternal.Tab) {
                    VTabLayout.this.setTextViewEllipsize((VTabLayoutInternal.Tab) textView.getParent());
                }
            }
        });
        ofFloat.start();
    }

    private void updateCornerRadius() {
        // Reads the system corner radius when following system fillets.
        this.mCornerRadius = VThemeIconUtils.getSystemFilletRadius(getContext(), 101, this.mFollowSystemFillet);
    }

    /**
     * Lets VThemeIconUtils pick one callback for the current system color mode and theme. Type 12
     * resets to segment or neutral colors. Other types set the accent indicator and dynamic text
     * colors, and the background too when it follows the system.
     */
    private void updateIndicatorColor() {
        VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorNightModeRom14(int[] iArr) {
                if (VTabLayout.this.mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                // The night-mode indicator uses the third system color, converted for night.
                VTabLayout.this.onlySetIndicatorColor(VThemeIconUtils.toNightColor(iArr[2]));
            }

            @Override
            public void setMyDynamicColor() {
                if (VTabLayout.this.mTabLayoutType == 12) {
                    VTabLayout vTabLayout = VTabLayout.this;
                    vTabLayout.tabIndicatorColor = VThemeIconUtils.getThemeColor(vTabLayout.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_BACKGROUND);
                    VTabLayout vTabLayout2 = VTabLayout.this;
                    vTabLayout2.onlySetIndicatorColor(vTabLayout2.tabIndicatorColor);
                    VTabLayout vTabLayout3 = VTabLayout.this;
                    vTabLayout3.mSelectColor = VThemeIconUtils.getThemeColor(vTabLayout3.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_SELECTED_TEXT);
                    VTabLayout vTabLayout4 = VTabLayout.this;
                    vTabLayout4.mNormalColor = vTabLayout4.mSelectColor;
                    VTabLayout vTabLayout5 = VTabLayout.this;
                    vTabLayout5.setTabBackgroundColor(ResourceUtils.getColorWithAlpha(vTabLayout5.mSelectColor, 13));
                    VTabLayout vTabLayout6 = VTabLayout.this;
                    vTabLayout6.setTabItemColors(VTabLayoutInternal.createColorStateList(vTabLayout6.mNormalColor, VTabLayout.this.mSelectColor));
                    return;
                }
                int p2 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_ACCENT, VThemeIconUtils.DAY_INDICATOR);
                VTabLayout.this.onlySetIndicatorColor(p2);
                int p3 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_SELECTED_TEXT);
                int p4 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_NORMAL_TEXT);
                VTabLayout.this.setTabDynamicColor(p3, p4);
                // The background follows system colors only when requested, and uses the card
                // color while the card background is shown.
                if (VTabLayout.this.mFollowSystemBackgroundColor) {
                    int p5 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_BACKGROUND);
                    int p6 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_CARD_BACKGROUND);
                    if (VTabLayout.this.mShowCardStyleBg) {
                        p5 = p6;
                    }
                    VTabLayout.this.updateBackgroundDrawableColor(p5);
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VTabLayout.this.mTabLayoutType == 12) {
                    VTabLayout vTabLayout = VTabLayout.this;
                    vTabLayout.tabIndicatorColor = VThemeIconUtils.getThemeColor(vTabLayout.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.DAY_SELECTED_TEXT);
                    VTabLayout vTabLayout2 = VTabLayout.this;
                    vTabLayout2.onlySetIndicatorColor(vTabLayout2.tabIndicatorColor);
                    VTabLayout vTabLayout3 = VTabLayout.this;
                    vTabLayout3.mSelectColor = VThemeIconUtils.getThemeColor(vTabLayout3.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.NIGHT_SELECTED_TEXT);
                    VTabLayout vTabLayout4 = VTabLayout.this;
                    vTabLayout4.mNormalColor = vTabLayout4.mSelectColor;
                    VTabLayout vTabLayout5 = VTabLayout.this;
                    vTabLayout5.setTabBackgroundColor(ResourceUtils.getColorWithAlpha(vTabLayout5.mSelectColor, 38));
                    VTabLayout vTabLayout6 = VTabLayout.this;
                    vTabLayout6.setTabItemColors(VTabLayoutInternal.createColorStateList(vTabLayout6.mNormalColor, VTabLayout.this.mSelectColor));
                    return;
                }
                int p = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_ACCENT, VThemeIconUtils.NIGHT_INDICATOR);
                VTabLayout.this.onlySetIndicatorColor(p);
                int p2 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.NIGHT_SELECTED_TEXT);
                int p3 = VThemeIconUtils.getThemeColor(VTabLayout.this.mContext, VThemeIconUtils.GROUP_NEUTRAL, VThemeIconUtils.NIGHT_NORMAL_TEXT);
                VTabLayout.this.setTabDynamicColor(p2, p3);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] iArr) {
                if (VTabLayout.this.mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                VTabLayout.this.onlySetIndicatorColor(iArr[2]);
            }

            @Override
            public void setSystemColorRom13AndLess(float systemColor) {
                if (VTabLayout.this.mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
                // A result of -1 leaves the indicator color unchanged.
                if (primaryColor != -1) {
                    VTabLayout.this.onlySetIndicatorColor(primaryColor);
                }
            }

            @Override
            public void setViewDefaultColor() {
                if (VTabLayout.this.mTabLayoutType == 12) {
                    VTabLayout vTabLayout = VTabLayout.this;
                    // The segment indicator color and the segment background resource replace the
                    // current ones. Text colors are reapplied from the cached pair.
                    vTabLayout.tabIndicatorColor = vTabLayout.tabSegmentIndicatorColor;
                    VTabLayout vTabLayout2 = VTabLayout.this;
                    vTabLayout2.onlySetIndicatorColor(vTabLayout2.tabIndicatorColor);
                    VTabLayout vTabLayout3 = VTabLayout.this;
                    vTabLayout3.setTabBackgroundColor(vTabLayout3.getResources().getColor(VTabLayout.this.mSegmentBackgroundDrawableResId));
                    VTabLayout vTabLayout4 = VTabLayout.this;
                    vTabLayout4.setTabItemColors(VTabLayoutInternal.createColorStateList(vTabLayout4.mNormalColor, VTabLayout.this.mSelectColor));
                    return;
                }
                VTabLayout vTabLayout5 = VTabLayout.this;
                // Under a global theme, the indicator takes a named color resource from another
                // package. Otherwise it keeps the stored default.
                vTabLayout5.mDefaultIndicatorColor = vTabLayout5.mIsGlobalTheme ? ResourceUtils.getColor(VTabLayout.this.mContext, ResourceLookupUtils.getIdentifier(VTabLayout.this.mContext, "title_btn_text_defualt_normal_light", "color", "vivo")) : VTabLayout.this.mDefaultIndicatorColor;
                VTabLayout vTabLayout6 = VTabLayout.this;
                vTabLayout6.onlySetIndicatorColor(vTabLayout6.mDefaultIndicatorColor);
                // Text and background are reset only when following the system background and a
                // background resource exists.
                if (VTabLayout.this.mFollowSystemBackgroundColor && VTabLayout.this.mDefaultBackgroundColorResId != 0) {
                    VTabLayout vTabLayout7 = VTabLayout.this;
                    vTabLayout7.setTabItemColors(VTabLayoutInternal.createColorStateList(vTabLayout7.mNormalColor, VTabLayout.this.mSelectColor));
                    VTabLayout vTabLayout8 = VTabLayout.this;
                    vTabLayout8.setBackgroundColorResId(vTabLayout8.mDefaultBackgroundColorResId);
                }
            }
        });
    }

    /**
     * Domestic setup. It reads card style, text sizes for type 10, text weight and heights,
     * applying pad and new-style overrides in that order. Then it recycles the typed array,
     * applies the height, sets up button style and builds the selection listener, which behaves
     * like the overseas one.
     */
    private void initDomestic(TypedArray typedArray) {
        this.mDefaultBackgroundDrawableResId = TabIconRes.iconNormal;
        if (typedArray.hasValue(TabAttrs.cardStyle)) {
            boolean z = typedArray.getBoolean(TabAttrs.cardStyle, false);
            this.mIsCardStyle = z;
            // Unlike setCardStyle, large screens on ROMs before 15 do not get the card background
            // here.
            this.mShowCardStyleBg = z && !(DeviceUtils2.getRomVersion(this.mContext) < 15.0f);
        }
        this.mDefaultBackgroundColorResId = this.mShowCardStyleBg ? TabColorRes.cardBackground : TabColorRes.background;
        if (this.mIsGlobalTheme) {
            updateBackgroundDrawableColor(ResourceUtils.getColor(this.mContext, ResourceLookupUtils.getIdentifier(this.mContext, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }
        boolean z2 = DeviceUtils2.getRomVersion(this.mContext) >= 14.0f;
        if (z2 && this.mTabLayoutType == 10) {
            this.mSelectSizeSPValue = ResourceUtils.getDimension(this.mContext, TabDimenRes.rom14SelectedTextSize);
            this.mNormalSizeSPValue = ResourceUtils.getDimension(this.mContext, TabDimenRes.rom14NormalTextSize);
            if (DeviceUtils2.isNewStyle(this.mContext)) {
                this.mSelectSizeSPValue = ResourceUtils.getDimension(this.mContext, TabDimenRes.collapsingSelectedTextSize);
                this.mNormalSizeSPValue = ResourceUtils.getDimension(this.mContext, TabDimenRes.collapsingNormalTextSize);
            }
        }
        // The weight integer resource is used only when the attribute still names the default
        // weight resource.
        if (z2 && this.mTabLayoutType == 10 && typedArray.getResourceId(TabAttrs.textWeight, TYPE_MOVE_CONTINUOUS) == TabSizeRes.defaultTextWeight) {
            this.mTabTextWeight = getResources().getInteger(TabSizeRes.textWeightValue);
        }
        this.mTabLayoutHeight = typedArray.getInt(TabAttrs.layoutHeight, -1);
        if (DeviceUtils.isPad() && this.mTabLayoutType == 10) {
            this.mTabLayoutHeight = ResourceUtils.getDimensionPixelOffset(this.mContext, TabSizeRes.padMainHeight);
        } else if (DeviceUtils.isPad() && this.mTabLayoutType == 11) {
            this.mTabLayoutHeight = ResourceUtils.getDimensionPixelOffset(this.mContext, TabSizeRes.padSubHeight);
        }
        if (DeviceUtils2.isNewStyle(this.mContext)) {
            if (this.mTabLayoutType == 10) {
                if (!this.isCollapsingTabLayout) {
                    this.mTabLayoutHeight = ResourceUtils.getDimensionPixelOffset(this.mContext, DeviceUtils.isPad() ? TabSizeRes.newStyleMainHeightPad : OsVersionUtils.isOs15() ? TabSizeRes.newStyleMainHeightOs15 : TabSizeRes.newStyleMainHeight);
                } else {
                    this.mTabLayoutHeight = ResourceUtils.getDimensionPixelOffset(this.mContext, DeviceUtils.isPad() ? TabSizeRes.collapsingHeightPad : OsVersionUtils.isOs15() ? TabSizeRes.collapsingHeightOs15 : TabSizeRes.collapsingHeight);
                }
            }
            if (this.mTabLayoutType == 11 && this.mIsGlobalTheme) {
                this.mTabLayoutHeight = ResourceUtils.getDimensionPixelOffset(this.mContext, OsVersionUtils.isOs15() ? TabSizeRes.globalSubHeightOs15 : TabSizeRes.globalSubHeight);
            }
        }
        // The landscape height falls back to the portrait height chosen above, after all
        // overrides.
        this.mTabLayoutHeightLandScape = typedArray.getInt(TabAttrs.layoutHeightLandscape, this.mTabLayoutHeight);
        typedArray.recycle();
        int i = this.mTabLayoutHeight;
        if (i != -1) {
            setDefaultHeight(i);
        }
        if (this.mShowButtonStyle) {
            TabLayoutHelper.setupTabLayout(this.mContext, this);
        }
        this.mCustomTabSelectedListener = new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                if (!tab.isEnabled()) {
                    if (VTabLayout.this.isEnableTabAnim() && !VTabLayout.this.isPageScroll) {
                        VTabLayout.this.animateColor(tab.getCustomView(), true);
                        VTabLayout.this.animateSize(tab.getCustomView(), true);
                    } else if (tab.getCustomView() instanceof TextView) {
                        VTabLayout.this.setTextSelected((TextView) tab.getCustomView(), true);
                    }
                } else {
                    tab.setEnabled(false);
                }
                tab.view.setContentDescription(ResourceUtils.getString(VTabLayout.this.mContext, com.torviria.widget.button.ButtonStrings.selectedDescription));
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                if (!tab.isEnabled()) {
                    if (VTabLayout.this.isEnableTabAnim() && !VTabLayout.this.isPageScroll) {
                        VTabLayout.this.animateColor(tab.getCustomView(), false);
                        VTabLayout.this.animateSize(tab.getCustomView(), false);
                    } else if (tab.getCustomView() instanceof TextView) {
                        VTabLayout.this.setTextSelected((TextView) tab.getCustomView(), false);
                    }
                } else {
                    tab.setEnabled(false);
                }
                tab.view.setContentDescription(tab.getText());
            }
        };
    }

    /**
     * Returns true when the screenLayout bits under mask 48 differ from the stored ones, and
     * stores the new bits as a side effect. A second call with the same configuration therefore
     * returns false.
     */
    private boolean isFoldStatusChange(Configuration configuration) {
        int i = configuration.screenLayout & 48;
        if (i != this.mCurrentFoldState) {
            this.mCurrentFoldState = i;
            return true;
        }
        return false;
    }

    /**
     * Reads the system integer setting "smartmultiwindow_freeform" and treats 1 as free-form. A
     * missing setting gives 0, so false, and any exception also gives false.
     */
    public static boolean isInFreeFormMode(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", TYPE_MOVE_CONTINUOUS) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs once, on the first attach. Non-overseas builds apply blur and status bar padding. ROMs
     * before OS 5 apply the divider, and non-button types other than 12 set up the effect.
     */
    private void lazyInit() {
        if (this.mLazyInitOnAttached) {
            return;
        }
        this.mLazyInitOnAttached = true;
        if (!this.mIsOverSeas) {
            setBlurEnable(this.mIsBlurEnable);
            OsVersionUtils.applyStatusBarPadding(this, TYPE_MOVE_CONTINUOUS);
        }
        if (this.mIsRomLessThanOS5_0) {
            applyDividerAlpha();
        }
        if (!this.mShowButtonStyle && this.mTabLayoutType != 12) {
            LogUtils2.d("VTabLayout", "initEffect");
            initEffect();
        }
    }

    /**
     * Changes the indicator color without touching mDefaultIndicatorColor. In move type 1, each
     * TabItem gets the color as well.
     */
    private void onlySetIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
        if (this.mMoveType == 1) {
            for (TabItem tabItem : this.mTabItems) {
                tabItem.setIndicatorColor(color);
            }
        }
    }

    /**
     * Applies the unselected look to every TextView tab except selectedPosition. Other kinds of
     * custom view are skipped.
     */
    private void resetUnselect(int selectedPosition) {
        for (int i2 = TYPE_MOVE_CONTINUOUS; i2 < getTabCount(); i2++) {
            if (i2 != selectedPosition) {
                VTabLayoutInternal.Tab tabAt = getTabAt(i2);
                TextView textView = tabAt.getCustomView() instanceof TextView ? (TextView) tabAt.getCustomView() : null;
                if (textView != null) {
                    setTextSelected(textView, false);
                }
            }
        }
    }

    /**
     * Both follow flags set: system colors for both states. Only the selected flag set: system
     * selected color with the cached normal color. Otherwise the cached pair is reapplied
     * unchanged.
     */
    private void setTabDynamicColor(int selectColor, int normalColor) {
        if (this.mTabTextFollowSystemColor && this.mUnSelectTabTabTextFollowSystemColor) {
            setTabItemColors(VTabLayoutInternal.createColorStateList(normalColor, selectColor));
        } else if (this.mTabTextFollowSystemColor) {
            setTabItemColors(VTabLayoutInternal.createColorStateList(this.mNormalColor, selectColor));
        } else {
            setTabItemColors(VTabLayoutInternal.createColorStateList(this.mNormalColor, this.mSelectColor));
        }
    }

    /**
     * Scale factor is 1 + (select - normal) / normal * percent, so percent runs from 0 (normal) to
     * 1 (selected). Example: normal 40 px, select 50 px, percent 0.5 gives 1.125. The TextView's
     * own size stays at mNormalSize, and only the scale changes, so a tab can animate without
     * relayout on every frame.
     */
    private void setTextSizeSelectPercent(TextView textView, float startWidth, float endWidth, float percent, boolean rtl) {
        float f4 = this.mSelectSize;
        float f5 = this.mNormalSize;
        float f6 = ((f4 - f5) / f5) * percent;
        float f7 = f6 + 1.0f;
        // 0 divided by 0, or infinity times 0, gives NaN. This happens when both sizes are 0, or
        // when the normal size is 0 and percent is 0, and the view is then left untouched.
        if (Float.isNaN(f7)) {
            return;
        }
        // Width is interpolated from startWidth at percent = 0 to endWidth at percent = 1.
        // Example: startWidth 100, endWidth 120, percent 0.25 gives 105.
        float f8 = startWidth + (percent * (endWidth - startWidth));
        // Left-to-right text scales from its left edge. Right-to-left text uses the computed width
        // as pivot, so its right side stays in place.
        textView.setPivotX(rtl ? f8 : 0.0f);
        textView.setScaleX(f7);
        textView.setScaleY(f7);
        int i = this.maxTabTitleWidth;
        // The cap applies only after changeTabText has enabled it.
        if (f8 > i && isCanChangeTextLength) {
            f8 = i;
        }
        // Scaling does not change layout size, so the minimum width reserves room for the enlarged
        // text.
        textView.setMinWidth((int) f8);
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vtablayout_6.1.0.6", "setTextSizeSelectPercent width:" + f8 + ", textView: " + textView.getText());
        }
    }

    /**
     * Recolors the GradientDrawable in the backgroundSolid layer. It reuses the current
     * LayerDrawable, or loads the default layer drawable when the background is something else,
     * and does nothing when default solid color is off.
     */
    private void updateBackgroundDrawableColor(int color) {
        LayerDrawable layerDrawable;
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vtablayout_6.1.0.6", "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        if (!this.mUseDefaultBgSolidcolor) {
            return;
        }
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        } else {
            layerDrawable = (LayerDrawable) ResourceUtils.getDrawable(this.mContext, this.mDefaultBackgroundDrawableResId);
        }
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(WidgetRefresher.backgroundSolid)).setColor(color);
        setBackground(layerDrawable);
    }

    public VTabLayout(Context context) {
        this(context, null);
    }

    public VTabLayout(Context context, AttributeSet attributeSet) {
        // The shorter constructors pass 0 for the missing style arguments.
        this(context, attributeSet, TYPE_MOVE_CONTINUOUS);
    }

    public VTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, TYPE_MOVE_CONTINUOUS);
    }

    /**
     * Order matters: the layout type must be read before font levels and collapsing sizes are
     * computed. Text sizes must be known before setFontScaleLevel rescales them. All attribute
     * reads must happen before initOverSeas or initDomestic recycles the array.
     */
    public VTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.scroll = true;
        this.mMoveType = TYPE_MOVE_CONTINUOUS;
        this.mDefaultFontScaleLevel = FONT_SCALE_LEVEL_MAX_LIMIT;
        this.mDefaultRLTFontScaleLevel = FONT_SCALE_LEVEL_MAX_LIMIT - 1;
        this.mTabLayoutHeight = -1;
        this.mTabLayoutHeightLandScape = -1;
        this.mUseDefaultBgSolidcolor = false;
        this.mDisableUIModeChange = false;
        this.mShowCardStyleBg = false;
        this.mIsCardStyle = false;
        this.mNeedShowBackground = true;
        this.mDividerHeight = 0.0f;
        this.mLazyInitOnAttached = false;
        this.mDividerAlpha = 0.0f;
        this.mDividerDisable = false;
        this.mDividerVisible = false;
        this.mEmbedToolBarMarginStart = -1;
        this.mUseDefaultDividerBgSolidcolor = true;
        this.mVCollapseItem = new CollapsingItem();
        this.mResponsiveState = ResponsiveUtils.getResponsiveState(this.mContext);
        this.mTabSlideHelper = new TabSlideHelper(this, this.mContext);
        if (this.mIsOverSeas) {
            // 3 is View.LAYOUT_DIRECTION_LOCALE, so overseas builds follow the locale's reading
            // direction.
            setLayoutDirection(3);
            this.mCurrentUIMode = getResources().getConfiguration().uiMode & 48;
        } else {
            ComponentReportUtils.report(this, "6.1.0.6");
            Configuration configuration = this.mContext.getResources().getConfiguration();
            this.mCurrentOrientation = configuration.orientation;
            this.mCurrentFoldState = configuration.screenLayout & 48;
            this.mCurrentUIMode = configuration.uiMode & 48;
        }
        TypedArray obtainTypedArray = ResMapManager.obtainTypedArray(this.mContext, attributeSet, TabAttrs.tabLayoutStyleable, 0, defStyleRes);
        this.mTabLayoutType = obtainTypedArray.getInt(TabAttrs.layoutType, 10);
        this.mTabLayoutArea = obtainTypedArray.getInt(TabAttrs.layoutArea, 100);
        // New-style devices cap scaling at level 3 on newer ROMs and 4 otherwise. Type 11 then
        // uses 4 or 5.
        this.mDefaultFontScaleLevel = DeviceUtils2.isNewStyle(this.mContext) ? DeviceUtils2.isNewRom() ? 3 : 4 : this.mDefaultFontScaleLevel;
        if (DeviceUtils2.isNewStyle(this.mContext) && this.mTabLayoutType == 11) {
            this.mDefaultFontScaleLevel = DeviceUtils2.isNewRom() ? 4 : 5;
        }
        initCoordinatorSize();
        if (DeviceUtils2.isNewStyle(this.mContext)) {
            this.mTabLayoutArea = 100;
        }
        this.mMoveType = obtainTypedArray.getInt(TabAttrs.moveType, TYPE_MOVE_CONTINUOUS);
        this.mCustomIndicatorOffset = obtainTypedArray.getDimensionPixelSize(TabAttrs.indicatorOffset, ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.indicatorOffset));
        if (DeviceUtils2.isNewStyle(this.mContext)) {
            this.mCustomIndicatorOffset = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.indicatorOffset);
        }
        // On new-style type 10, a positive attribute indicator height is replaced by the
        // collapsing maximum.
        if (this.tabIndicatorHeight > 0 && this.mTabLayoutType == 10 && DeviceUtils2.isNewStyle(this.mContext)) {
            this.tabIndicatorHeight = ResourceUtils.getDimensionPixelSize(context, TabDimenRes.collapsingMaxIndicatorHeight);
            setIndicatorHeight(this.tabIndicatorHeight);
        }
        this.mNormalSize = obtainTypedArray.getDimensionPixelSize(TabAttrs.normalTextSize, ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.normalTextSize));
        this.mSelectSize = obtainTypedArray.getDimensionPixelSize(TabAttrs.selectedTextSize, ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.selectedTextSize));
        if (this.mTabLayoutType == 12 && OsVersionUtils.isOs15() && DeviceUtils.isPad()) {
            this.mNormalSize = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.segmentPadNormalTextSize);
            this.mSelectSize = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.segmentPadSelectedTextSize);
        }
        if (this.mTabLayoutType == 11 && OsVersionUtils.isOs15() && DeviceUtils.isPad()) {
            this.mNormalSize = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.subPadNormalTextSize);
            this.mSelectSize = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.subPadSelectedTextSize);
        }
        this.mIsBlurEnable = obtainTypedArray.getBoolean(TabAttrs.blurEnable, this.mIsBlurEnable);
        this.mUseDefaultBgSolidcolor = obtainTypedArray.getBoolean(TabAttrs.useDefaultBgSolidColor, true);
        // These dp values become the base that setFontScaleLevel scales, so the attribute pixel
        // sizes only seed them.
        this.mNormalSizeSPValue = DensityUtils.pxToDp(this.mContext, this.mNormalSize);
        this.mSelectSizeSPValue = DensityUtils.pxToDp(this.mContext, this.mSelectSize);
        this.mTabTextWeight = obtainTypedArray.getInt(TabAttrs.textWeight, -1);
        this.mDividerColorResId = ResourceLookupUtils.getResIdWithFallback(this.mContext, TabColorRes.divider, this.mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        if (DeviceUtils2.isNewRom()) {
            this.mDividerHeight = ResourceUtils.getDimensionPixelSize(this.mContext, TabDimenRes.dividerHeightNewRom);
        } else {
            this.mDividerHeight = ResourceUtils.getDimensionPixelSize(this.mContext, DeviceUtils.isPad() ? TabDimenRes.dividerHeightPad : TabDimenRes.dividerHeight);
        }
        boolean z;
        // Button style requires the attribute, type 11, and either ROM 15 or later or a new-style
        // device.
        if (obtainTypedArray.getBoolean(TabAttrs.buttonStyle, false) && this.mTabLayoutType == 11 && (DeviceUtils2.getRomVersion(this.mContext) >= 15.0f || DeviceUtils2.isNewStyle(this.mContext))) {
            z = true;
        } else {
            z = false;
        }
        this.mShowButtonStyle = z;
        int dimensionPixelSize = obtainTypedArray.getDimensionPixelSize(TabAttrs.contentInsetEnd, -1);
        if (this.mShowButtonStyle) {
            this.defaultContentInsetEnd = this.defaultContentInsetStart;
        } else {
            this.defaultContentInsetEnd = dimensionPixelSize;
        }
        setContentInsetStartEnd(this.defaultContentInsetStart, this.defaultContentInsetEnd);
        // Both branches recycle the typed array, so no attribute may be read after this point.
        if (this.mIsOverSeas) {
            initOverSeas(obtainTypedArray);
        } else {
            initDomestic(obtainTypedArray);
        }
        if (this.mIsRomLessThanOS5_0) {
            // Before OS 5 the divider starts fully opaque, and lazyInit applies it on attach.
            this.mDividerAlpha = 1.0f;
        }
        if (this.mTabLayoutType == 12) {
            // The segment indicator color is taken from resources only when no indicator color was
            // set.
            if (this.tabIndicatorColor == 0) {
                this.tabSegmentIndicatorColor = ResourceUtils.getColor(this.mContext, TabColorRes.segmentIndicator);
            }
            this.mSegmentBackgroundDrawableResId = TabColorRes.segmentBackground;
            this.mSelectColor = getResources().getColor(TabColorRes.segmentSelectedText);
            this.mNormalColor = getResources().getColor(TabColorRes.segmentNormalText);
        }
        // Runs after every size source above, so scaled sizes replace the pixel values, except for
        // type 12, which setFontScaleLevel ignores.
        setFontScaleLevel(this.mDefaultFontScaleLevel);
        initMaxTextWidth();
        createTabTextColorsForSegment();
        clipBackgroundForSegment();
        // Type 12 needs cutout-aware margins on new-style or collapsible devices, or when the
        // responsive state is 4.
        if ((DeviceUtils2.isNewStyle(getContext()) || DeviceUtils.isCollapsible() || (this.mResponsiveState != null && this.mResponsiveState.state == 4)) && this.mTabLayoutType == 12) {
            setWindowInsetListener(this);
        }
    }

    /**
     * Applies the stored divider alpha only after lazy init and while attached. A pending disable
     * switches to the background color for this call and is then cleared.
     */
    private void applyDividerAlpha() {
        if (this.mLazyInitOnAttached && isAttachedToWindow()) {
            setDividerAlpha(this.mDividerAlpha, ResourceUtils.getColor(this.mContext, this.mDividerDisable ? this.mDefaultBackgroundColorResId : this.mDividerColorResId));
            this.mDividerDisable = false;
        }
    }

    /**
     * Marks the divider visible and reinstalls the layer background, making its solid layer
     * transparent when blur hides it or divider solid color is off. The color argument appears
     * only in the log, and the paint color comes from updateDividerPaint.
     */
    private void setDividerAlpha(float alpha, int color) {
        LayerDrawable layerDrawable;
        this.mDividerVisible = true;
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        } else {
            layerDrawable = (LayerDrawable) ResourceUtils.getDrawable(this.mContext, this.mDefaultBackgroundDrawableResId);
        }
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(WidgetRefresher.backgroundSolid);
        if ((this.mUseDefaultBgSolidcolor && !this.mNeedShowBackground) || !this.mUseDefaultDividerBgSolidcolor) {
            // Color int 0 is fully transparent, so only the divider drawn in onDraw remains
            // visible.
            gradientDrawable.setColor(TYPE_MOVE_CONTINUOUS);
            setBackgroundTintList(null);
        }
        setBackground(layerDrawable);
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vtablayout_6.1.0.6", "setDividerAlpha:" + alpha + " mNeedShowBackground:" + this.mNeedShowBackground + " dividerColor:" + Integer.toHexString(ViewUtils.withAlphaScale(color, alpha)) + " mDividerHeight:" + this.mDividerHeight);
        }
        updateDividerPaint();
    }

    /**
     * Sets the divider paint to the divider color, or the background color while a disable is
     * pending, with its alpha scaled by mDividerAlpha, and then redraws.
     */
    private void updateDividerPaint() {
        if (this.mContext != null) {
            this.mDividerPaint.setColor(ViewUtils.withAlphaScale(ResourceUtils.getColor(this.mContext, this.mDividerDisable ? this.mDefaultBackgroundColorResId : this.mDividerColorResId), this.mDividerAlpha));
            invalidate();
        }
    }

    /**
     * Receives the scroll duration once through setScrollDurationChangeListener.
     */
    public interface ScrollDurationListener {
        void onScrollDurationChanged(long j);
    }
}
