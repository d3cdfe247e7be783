/*
 * A RecyclerView that adds responsive grid spacing, an optional custom fast scroller, tap-to-click
 * during scrolling, a flashing item highlight and scroll-back-to-top. Grid and indent calls are
 * forwarded to a VGridDelegate built in the constructor, and breakpoint changes come back through
 * onBreakPointChange, which swaps the item decoration when the total span changes. onTouchEvent
 * records the item under ACTION_DOWN so that ACTION_UP can click it while the list is still
 * moving. A highlight request posts a delayed task into hidlightBackgroundInternal, which may
 * first scroll the item into view and then run again once scrolling goes idle. onScrolled keeps
 * running scroll offsets, and scrollTopBack uses them as the distance to scroll back.
 */
package com.torviria.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.responsive.BreakPointListener;
import app.responsive.GridOp;
import grid.GridRule;

import com.torviria.animation.interpolator.SpringInterpolator;
import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ObjectUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridIndentListener;
import com.torviria.widget.responsive.IResponsiveDelegate;
import com.torviria.widget.responsive.IResponsiveView;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.VGridDelegate;
import com.torviria.widget.scrollbar.VFastScroller;
import com.torviria.widget.scrollbar.VFastScrollerBuilder;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Describe from this version of view only support layoutManager instanceof
 * LinearLayoutManager || layoutManager instanceof GridLayoutManager ||
 * layoutManager instanceof StaggeredGridLayoutManager
 */
public class VRecyclerView extends RecyclerView implements IResponsiveView, BreakPointListener {
    /**
     * Default duration that the shorter scrollTopBack overloads pass to the four-argument form.
     */
    private static final int SCROLL_DURATION = 1000;
    /**
     * Computed once, when the class loads, by converting 24dp to pixels.
     */
    public static final int SCROLL_TOP_EXPAND_LIMITED = DensityUtils.dp2px(24f);
    private static final String TAG = "VRecyclerView";
    /**
     * Compared with the OverScroller's current velocity in performExClickIfNeed; at or below this
     * value a lifted finger can still click.
     */
    private static final int VELOCITY_THRESHOLD = 160;//速率阈值，超过则不触发点击
    /**
     * The three TRANSLATION_TYPE values tell invokeTranslationListener which callback to call on
     * each listener.
     */
    private static final int TRANSLATION_TYPE_X = 1;//X轴平移事件类型
    private static final int TRANSLATION_TYPE_Y = 2;//Y轴平移事件类型
    private static final int TRANSLATION_TYPE_Z = 3;//Z轴平移事件类型
    /**
     * Layer ids for the highlight LayerDrawable; the animators replace the HIGHLIGHT_DRAWABLE
     * layer on every frame and leave the SRC_DRAWABLE layer alone.
     */
    private static final int SRC_DRAWABLE = 0;
    private static final int HIGHLIGHT_DRAWABLE = 1;

    private int spanCount; // 记录布局行数或者列数
    /**
     * Total span count from the last applied GridOp. onBreakPointChange returns early when the new
     * sum equals it, and bindGridRule resets it to 0 when the rule changes so the next breakpoint
     * is applied again.
     */
    private int spanSum; // 记录总行数或者列数
    private GridSpanListener spacingListener;
    private SpeedListener listener;

    protected GridOp curGridOp;

    /**
     * Set in bindGridRule; when true, every onLayout posts a filterBreakPoint call.
     */
    private boolean isReferenceSelf;//<--此标志位判断是否是跟随布局，然后进行断点响应式布局

    /**
     * Both offsets are seeded from computeHorizontal/VerticalScrollOffset on the first scroll and
     * then changed by each dx/dy in onScrolled; values within ±1 are snapped to 0.
     */
    private int mScrolledDx = 0;//X轴累计滑动偏移
    private int mScrolledDy = 0;//Y轴累计滑动偏移
    /**
     * Reset to true on every attach, so the next scroll seeds the offsets again.
     */
    private boolean isFirstScroll = true;//标记第一次滑动

    private int lastPosition;
    private long lastScrollTime;

    private boolean mIsSpringEffect; // 回到顶部时是否使用弹簧效果
    private boolean mNeedHighLightNotCompletelyVisible;

    /**
     * Times in milliseconds. With animations off, the highlight stays for in plus out, which is
     * 350 + 350 = 700 ms.
     */
    private long mHighlightDelay = 600;
    private long mHighlightInDuration = 350;
    private long mHighlightOutDuration = 350;
    /**
     * The item's background before the flash; it is put back when the animation ends or is
     * cancelled, and by the delayed task when animations are off.
     */
    private Drawable mPreHightlightBackground = null;
    private int mHighlightColorStart = 0;//高亮背景色
    private int mHighlightColorEnd = 0;//高亮背景色
    /**
     * Reused across animator frames and only recoloured with setColor, so a new drawable is not
     * made on every frame.
     */
    private ColorDrawable mColorDrawale = null;//渐变效果所用的ColorDrawable
    private View mChildView = null;//需要改变背景的childView
    /**
     * Cancelled at the start of each new highlight, so only one flash runs at a time.
     */
    private AnimatorSet hidlightInOut;
    /**
     * Written by the system-colour callbacks in getDefaultHightColor and returned by that method
     * on ROM 14 and above.
     */
    private int defaultHightColor;//默认高亮色
    /**
     * A HashSet, so adding the same listener twice has no effect and the order in which listeners
     * are called is not defined.
     */
    private Set<TranslationListener> mVViewTranslationListeners = new HashSet<>();//平移监听者集合

    private boolean translationXEnable = true;//是否允许X轴平移
    private boolean translationYEnable = true;//是否允许Y轴平移
    private boolean translationZEnable = true;//是否允许Z轴平移
    private boolean highlightBackground = true;//是否允许背景高亮
    /**
     * When false, a highlight request for an item outside the visible range neither scrolls nor
     * highlights.
     */
    private boolean mNeedScroll = true;//是否实现滚动
    /**
     * Adapter position of the child under ACTION_DOWN, or NO_POSITION when the press landed
     * between children.
     */
    private int mScrollingClickPostion;//按下时手指下方item的position
    /**
     * Set to true by scrollTopBack(boolean, int) and set back to false when the scroll state
     * returns to idle.
     */
    private boolean scrollTopBack = false;
    /**
     * Used by smoothScrollToPositionWithOffset. After a spring scrollTopBack, the spring
     * interpolator is stored here and later position scrolls use it.
     */
    private Interpolator bezierinterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1f);
    private VGridDelegate mVGridDelegate;
    private boolean isVFastScrollerEnable = false;
    private VFastScrollerBuilder mVFastScrollerBuilder;

    private boolean isScrollClickable = false;
    /**
     * Holds the fast scroller as a plain Object; readers check instanceof VFastScroller, so null
     * means there is no scroller.
     */
    private Object mTagVFastScroll;
    private boolean isStatusBarScrollTopBack = true;//点击状态栏时是否回到顶部
    private ScrollTopExpandListener scrollTopExpandListener;
    /**
     * Padding for the fast scroller, read from XML attributes and handed to the builder when the
     * scroller is created.
     */
    private Rect mRectFFasterScrollPadding = new Rect();

    /**
     * Raw screen coordinates from ACTION_DOWN, compared against ACTION_UP to check that the finger
     * stayed within touch slop.
     */
    private float mLastDownRawX;
    private float mLastDownRawY;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Read once in the constructor; it decides whether getDefaultHightColor tries the theme colour
     * resource first.
     */
    private final boolean isApplyGlobalTheme;

    /**
     * Compared with the Settings.Global animator duration scale string; only the "0" value is
     * checked, in isAnimatorDurationScaleDisable.
     */
    private static final String ANIMATION_ON_VALUE = "1";
    private static final String ANIMATION_OFF_VALUE = "0";

    public VRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ComponentReportUtils.reportComponent(this, "6.1.0.3");
        isApplyGlobalTheme = ResourceLookupUtils.isApplyGlobalTheme(context);
        // The delegate must exist before loadAttr and before any measure pass, because onMeasure
        // and every grid accessor dereference it without a null check.
        mVGridDelegate = new VGridDelegate(this, context, attrs, defStyleAttr, GridDefaultRes.defaultStyle);
        // Attributes are read after the delegate exists; the fast scroller itself is only created
        // later, on attach.
        loadAttr(attrs, defStyleAttr);
    }

    @Override
    public GridRule getGridRule() {
        // getGridContainer returns the delegate field, so this null check only matters if a rule
        // is requested before the constructor has assigned it.
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    @Override
    public void refreshViewIndent() {
        // This and the other IResponsiveView overrides below forward directly to the delegate.
        getGridContainer().refreshViewIndent();
    }

    @Override
    public void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        getGridContainer().setGridIndentListener(listener);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener, boolean enabled) {
        getGridContainer().setGridIndentListener(listener, enabled);
    }

    public void addSpeedListener(SpeedListener speedListener) {
        // 空实现
    }

    public void setGridSpanListener(GridSpanListener spacingListener) {
        // 空实现
    }

    public void setScrollTopExpandListener(ScrollTopExpandListener scrollTopBackExpandListener) {
        // 空实现
    }

    public ScrollTopExpandListener getScrollTopExpandListener() {
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Ignored when either the delegate or the rule is null. Binding a different rule clears
     * spanSum, so the next onBreakPointChange rebuilds the spacing even if its span sum matches
     * the old rule's.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        if (getGridContainer() == null || gridRule == null) {
            return;
        }
        if (getGridRule() != gridRule) {
            spanSum = 0;
        }
        // Registers this view as the rule's breakpoint listener before the delegate binds it, so
        // breakpoint events from the rule reach onBreakPointChange.
        gridRule.setBreakPointListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        // True only when the rule's reference type is "component" and its reference id equals this
        // view's id; for example, a rule with reference id R.id.list bound to a view whose id is
        // R.id.list.
        isReferenceSelf = TextUtils.equals("component", gridRule.getReferenceType())
                && gridRule.getReferenceId() == getId();
    }

    public void setScrollTopBack(boolean isScrollTopBack) {
        this.scrollTopBack = isScrollTopBack;
    }

    /**
     * Re-creates the fast scroller if it is enabled and resets isFirstScroll, so onScrolled seeds
     * its offsets again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        initVFasterScroller();
        isFirstScroll = true;
    }

    /**
     * Calls the internal setter directly, because setVFastScrollerEnable(true) would return at
     * once when the flag is already true, which is always the case here.
     */
    private void initVFasterScroller() {
        if (!isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(true);
    }

    /**
     * Keeps the builder in a field so that onConfigurationChanged can forward configuration
     * changes to it.
     */
    protected VFastScroller createVFastScrollBar() {
        mVFastScrollerBuilder = new VFastScrollerBuilder(this).setPadding(mRectFFasterScrollPadding).useDefaultStyle();
        if (mVFastScrollerBuilder == null) {
            return null;
        }
        return mVFastScrollerBuilder.build();
    }

    protected VFastScrollerBuilder getVFastScrollerBuilder(VFastScrollerBuilder vFastScrollerBuilder) {
        return vFastScrollerBuilder;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    /**
     * When X translation is disabled the view does not move, but listeners still receive the
     * requested value. The Y and Z overrides behave the same way.
     */
    @Override
    public void setTranslationX(float translationX) {
        if (translationXEnable) {
            super.setTranslationX(translationX);
        }
        invokeTranslationListener(translationX, TRANSLATION_TYPE_X);
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnable) {
            super.setTranslationY(translationY);
        }
        // The fast scroller is told about every Y translation, whether or not the view itself
        // moved.
        invokeVFastScroller_onScrollChanged(translationY);
        invokeTranslationListener(translationY, TRANSLATION_TYPE_Y);
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnable) {
            super.setTranslationZ(translationZ);
        }
        invokeTranslationListener(translationZ, TRANSLATION_TYPE_Z);
    }

    /**
     * Returns true only when transType is none of X, Y or Z; invokeTranslationListener returns
     * early on a true result, so only the three known types are dispatched.
     */
    private static boolean isAvaliableTransType(int transType) {
        if (transType != TRANSLATION_TYPE_X
                && transType != TRANSLATION_TYPE_Y
                && transType != TRANSLATION_TYPE_Z) {
            return true;
        }
        return false;
    }

    /**
     * Calls, on every registered listener, the one callback that matches the axis.
     */
    private void invokeTranslationListener(float translation, int transType) {
        if (isAvaliableTransType(transType)) {
            return;
        }
        if (mVViewTranslationListeners == null || mVViewTranslationListeners.isEmpty()) {
            return;
        }
        for (TranslationListener translationListener : mVViewTranslationListeners) {
            if (transType == TRANSLATION_TYPE_X) {
                translationListener.onTranslationXChanged(translation);
            } else if (transType == TRANSLATION_TYPE_Y) {
                translationListener.onTranslationYChanged(translation);
            } else if (transType == TRANSLATION_TYPE_Z) {
                translationListener.onTranslationZChanged(translation);
            }
        }
    }

    /**
     * Does nothing unless the fast scroller is enabled and an instance exists.
     */
    private void invokeVFastScroller_onScrollChanged(float translationY) {
        VFastScroller fastScroller = getVFastScroller();
        if (!isVFastScrollerEnable || fastScroller == null) {
            return;
        }
        fastScroller.onScrollChanged(translationY);
    }

    /**
     * Returns null when the scroller is disabled or was never created.
     */
    public VFastScroller getVFastScroller() {
        if (!(mTagVFastScroll instanceof VFastScroller)) {
            return null;
        }
        return (VFastScroller) mTagVFastScroll;
    }

    public void addCustomTransLationListener(TranslationListener translationListener) {
        mVViewTranslationListeners.add(translationListener);
    }

    public void removeCustomTranslationListener(TranslationListener translationListener) {
        mVViewTranslationListeners.remove(translationListener);
    }

    public void clearCustomTranslationListener() {
        mVViewTranslationListeners.clear();
    }

    public void setTranslationXEnable(boolean translationXEnable) {
        this.translationXEnable = translationXEnable;
    }

    public void setTranslationYEnable(boolean translationYEnable) {
        this.translationYEnable = translationYEnable;
    }

    public void setTranslationZEnable(boolean translationZEnable) {
        this.translationZEnable = translationZEnable;
    }

    /**
     * On ROM 14 and above, the system colour callbacks set defaultHightColor and that field is
     * returned. Day mode scales the theme colour's alpha by 0.15 and night mode by 0.2, keeping
     * its RGB; an opaque colour gives alpha 255 × 0.15 = 38.25, which becomes 38 (0x26). If no
     * callback runs before the return, the previous field value, initially 0, is returned.
     */
    protected int getDefaultHightColor() {
        if (OsVersionUtils.isRom14OrAbove()) {
            VThemeIconUtils.applySystemColor(this.getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int color = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.DAY_COLOR_LEVEL);
                    float alpha = Color.alpha(color) * 0.15f;
                    // The float alpha is truncated to an int and moved into the top byte, and the
                    // colour's RGB is kept in the lower 24 bits.
                    defaultHightColor = (((int) alpha) << 24) | (0xffffff & color);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int color = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.NIGHT_COLOR_LEVEL);
                    float alpha = Color.alpha(color) * 0.2f;
                    defaultHightColor = (((int) alpha) << 24) | (0xffffff & color);
                }

                @Override
                public void setViewDefaultColor() {
                    defaultHightColor = ResourceUtils.getColor(getContext(), GridColumnRes.highlightColor);
                }
            });
        } else {
            // Id 0 stands for no resource. It is only replaced by a theme lookup when a global
            // theme applies, and otherwise falls through to the component's own colour resources.
            int hightColorId = 0;
            if (isApplyGlobalTheme) {
                hightColorId = ResourceUtils.getIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
            }
            if (!ResourceUtils.isValidResId(hightColorId)) {
                // The fallback resource depends on the ROM version: version 15 and above use the
                // ROM 15 highlight colour.
                if (DeviceUtils2.getRomVersion(this.getContext()) >= 15.0f) {
                    hightColorId = GridColumnRes.highlightColorRom15;
                } else {
                    hightColorId = GridColumnRes.highlightColor;
                }
            }
            return ResourceUtils.getColor(getContext(), hightColorId);
        }
        return defaultHightColor;
    }

    /**
     * Clamps alpha × 255 into 0..255 and places it in the top byte over baseColor's RGB, so any
     * alpha in baseColor is replaced. Example: alpha 0.15 with 0xFF3366FF gives 38 (0x26) and
     * returns 0x263366FF. Addition works like bitwise OR here because the RGB part has been masked
     * to the lower 24 bits.
     */
    protected int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * With no AttributeSet the field defaults stay in place: fast scroller off, zero padding,
     * scroll-click off and status-bar top-back on.
     */
    private void loadAttr(AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, VRecyclerViewStyleable.attrs, defStyleAttr, 0);
        isVFastScrollerEnable = typedArray.getBoolean(VRecyclerViewStyleable.fastScrollEnable, false);
        mRectFFasterScrollPadding.left = typedArray.getDimensionPixelSize(VRecyclerViewStyleable.fastScrollPaddingLeft, 0);
        mRectFFasterScrollPadding.top = typedArray.getDimensionPixelSize(VRecyclerViewStyleable.fastScrollPaddingTop, 0);
        mRectFFasterScrollPadding.right = typedArray.getDimensionPixelSize(VRecyclerViewStyleable.fastScrollPaddingRight, 0);
        mRectFFasterScrollPadding.bottom = typedArray.getDimensionPixelSize(VRecyclerViewStyleable.fastScrollPaddingBottom, 0);
        // && binds tighter than ?:, so the attribute, with a default of true, is read only when
        // the device supports scroll-click and the API level is 34 or higher; otherwise the value
        // is false.
        isScrollClickable = DeviceUtils2.isScrollClickSupported(getContext()) && Build.VERSION.SDK_INT > 33 ? typedArray.getBoolean(VRecyclerViewStyleable.scrollClickable, true) : false;
        isStatusBarScrollTopBack = typedArray.getBoolean(VRecyclerViewStyleable.statusBarScrollTopBack, true);
        typedArray.recycle();
    }

    /**
     * A null argument becomes an empty Rect. When no fast scroller exists the method returns
     * before storing anything, so padding set before the scroller is created is not kept. Only the
     * top and bottom values reach the scroller.
     */
    public void setVFastSCrollerPadding(Rect mRectFFasterScrollPadding) {
        if (mRectFFasterScrollPadding == null) {
            mRectFFasterScrollPadding = new Rect();
        }
        if (!(mTagVFastScroll instanceof VFastScroller)) {
            return;
        }
        VFastScroller fastScroll = (VFastScroller) mTagVFastScroll;
        this.mRectFFasterScrollPadding.set(mRectFFasterScrollPadding);
        fastScroll.setScrollbarPadding(this.mRectFFasterScrollPadding.top, this.mRectFFasterScrollPadding.bottom);
    }

    /**
     * Returns the stored Rect itself, so changing it changes the padding later given to a new
     * scroller.
     */
    public Rect getVFastSCrollerPadding() {
        return mRectFFasterScrollPadding;
    }

    /**
     * Does nothing when the state is unchanged, so the scroller is not rebuilt needlessly.
     */
    public void setVFastScrollerEnable(boolean VFastScrollerEnable) {
        if (VFastScrollerEnable == isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(VFastScrollerEnable);
    }

    /**
     * Enabling creates a scroller only if none exists. Disabling turns the bar off and drops the
     * reference, so the next enable builds a new one. The platform vertical scrollbar is always
     * set to the opposite of the custom one, so only one of them shows.
     */
    private void setVFastScrollerEnableInternal(boolean VFastScrollerEnable) {
        isVFastScrollerEnable = VFastScrollerEnable;
        VFastScroller fastScroll;
        if (mTagVFastScroll instanceof VFastScroller) {
            fastScroll = (VFastScroller) mTagVFastScroll;
        } else {
            fastScroll = null;
        }
        if (VFastScrollerEnable) {
            if (fastScroll == null) {
                mTagVFastScroll = createVFastScrollBar();
            }
        } else {
            if (fastScroll != null) {
                fastScroll.setScrollBarEnabled(VFastScrollerEnable);
            }
            mTagVFastScroll = null;
        }
        setVerticalScrollBarEnabled(VFastScrollerEnable ? false : true);
    }

    public void setScrollClickable(boolean scrollClickable) {
        isScrollClickable = scrollClickable;
    }

    /**
     * Both the grid delegate and, when it exists, the fast scroller builder receive the new
     * configuration after the superclass has handled it.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.onConfigurationChanged(newConfig);
        if (mVFastScrollerBuilder != null) {
            mVFastScrollerBuilder.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    /**
     * The breakpoint filter is posted so that it runs after the current layout pass finishes, not
     * inside it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isReferenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils2.d(TAG, "onLayout filterBreakPoint");
                    filterBreakPoint(ViewGroup.LayoutParams.WRAP_CONTENT, null, null, null);
                }
            });
        }
    }

    /**
     * Only when formatting is disabled does this hand the delegate the measured width plus the
     * horizontal margins; for example, 1000 + 24 + 24 = 1048. The layout params must be
     * MarginLayoutParams, otherwise the cast throws.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (mVGridDelegate.isFormattingEnabled()) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int viewWidth = getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

        mVGridDelegate.setUseViewIntent(true, viewWidth);
    }

    @Override
    public void setFullColumn(boolean isFullColumn) {
        getGridContainer().setFullColumn(isFullColumn);
    }

    @Override
    public void setUseViewIntent(boolean isUseViewIntent, int viewWith) {
        getGridContainer().setUseViewIntent(isUseViewIntent, viewWith);
    }

    @Override
    public boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        getGridContainer().setGridIndent(isGridIndent);
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    public void resetIndent() {
        getGridContainer().resetIndent();
    }

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        getGridContainer().setCardStyle(isCardStyle);
    }

    @Override
    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    public IResponsiveDelegate getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }


    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);

    }

    @Override
    public boolean isFormattingEnabled() {
        return getGridContainer().isFormattingEnabled();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    public GridOp getCurGridOp() {
        return curGridOp;
    }

    /**
     * curGridOp is stored before the early return, so getCurGridOp always reflects the latest
     * breakpoint even when the spacing is left unchanged. The space and margin values from the
     * config are converted from dp to px.
     */
    @Override
    public void onBreakPointChange(GridOp param) {
        LogUtils2.d(TAG, "onBreakPointChange : " + param.toString());
        this.curGridOp = param;
        int space = DensityUtils.dp2px(getContext(), param.getGridConfig().getGridSpace());
        int margin = DensityUtils.dp2px(getContext(), param.getGridConfig().getGridMargin());
        int resultNumber = param.getGridConfig().getSpanSum();
        int boundarySum = (int) param.getSpanConfig().getSpan();
        int requestNumber = (int) param.getChildConfig().getChildSpan();
        LogUtils2.d(TAG, "onBreakPointChange gridSpace:" + space + ", gridMargins:" + margin + ", span:" + boundarySum + ", spanSum:" + resultNumber + ", childSpan:" + requestNumber);
        if (spanSum == resultNumber) {
            // 列数未改变，无需更新
            return;
        }
        // For a GridLayoutManager, a positive span from the config replaces the manager's current
        // span count. For example, a span of 8 gives 8 columns of spacing, and a span of 0 keeps
        // the manager's count.
        if (getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            if (boundarySum > 0) {
                spanCount = boundarySum;
            }
            setGridRules(spanCount, space);
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // For a staggered grid, the column count is span divided by child span, using integer
            // division: 12 / 4 = 3 and 12 / 5 = 2. A child span of 0 or less falls back to the
            // manager's span count, which also avoids dividing by zero.
            if (requestNumber > 0) {
                int spanCount = boundarySum / requestNumber;
                setGridRules(spanCount, space);
            } else {
                int spanCount = ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
                setGridRules(spanCount, space);
            }
        }
        // Recorded for every manager type, including linear ones that got no decoration, so a
        // later breakpoint with the same sum is skipped.
        spanSum = resultNumber;
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }


    /**
     * Removes every item decoration, including any that callers added, and then adds a single
     * spacing decoration. Index 0 is removed again and again because the remaining decorations
     * shift down after each removal.
     */
    protected void setGridRules(int spanCount, int space) {
        //移除之前的间距绘制
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0); // 移除已存在的item间距
        }
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, space);
        addItemDecoration(decoration);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    /**
     * Only records state for the scroll-click feature; every event still goes to the superclass,
     * and its result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Remembers which adapter item was under the finger at press time;
                // performExClickIfNeed clicks that item, or a child of it, if the gesture stays
                // still.
                View tmp = findChildViewUnder((int) event.getX(), (int) event.getY());
                if (tmp != null) {
                    mScrollingClickPostion = getChildAdapterPosition(tmp);
                } else {
                    mScrollingClickPostion = RecyclerView.NO_POSITION;
                }
                mLastDownRawX = event.getRawX();
                mLastDownRawY = event.getRawY();
                mActivePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP:
                // The scroll state is checked before the superclass handles the ACTION_UP, so it
                // still reflects the scroll that was running during the gesture; taps on an idle
                // list are left to the normal click path.
                if (isScrollClickable && getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    performExClickIfNeed(event);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is no longer in this event, tracking falls back to the
                // first pointer.
                final int index = event.findPointerIndex(mActivePointerId);
                if (index == -1) {
                    mActivePointerId = event.getPointerId(0);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                mActivePointerId = event.getPointerId(index);
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clicks only when all of these hold: the pressed item is still laid out, the fling scroller
     * can be reached, the finger moved no more than touch slop on both axes, the fling velocity is
     * at most 160, the ACTION_UP lies strictly inside the horizontal padding, the API level is 26
     * or higher, and the item has no explicitly focusable view. Any exception is caught and only
     * logged.
     */
    private void performExClickIfNeed(MotionEvent event) {
        try {
            final int motionPosition = mScrollingClickPostion;
            LogUtils2.d(TAG, "performExClickIfNeed, motionPosition=" + motionPosition);
            final View child = getLayoutManager().findViewByPosition(motionPosition);
            final int slop = ViewConfiguration.getTouchSlop();
            final float deltaRawX = Math.abs(event.getRawX() - mLastDownRawX);
            final float deltaRawY = Math.abs(event.getRawY() - mLastDownRawY);
            // Falls back to pointer index 0 when the lookup returns -1.
            int pointerIndex = event.findPointerIndex(event.getActionIndex());
            if (pointerIndex == -1) {
                pointerIndex = 0;
            }
            // On API 34 and above, the dispatch location is used for the hit point; older versions
            // use plain getX and getY.
            final float x = Build.VERSION.SDK_INT > 33 ? event.getXDispatchLocation(pointerIndex) : event.getX(pointerIndex);
            final float y = Build.VERSION.SDK_INT > 33 ? event.getYDispatchLocation(pointerIndex) : event.getY(pointerIndex);
            // The OverScroller is reached through reflection; a failed lookup returns null and
            // skips the click, and a wrong type throws ClassCastException, which is caught below.
            OverScroller overScroller = (OverScroller) getViewFlingerScroller();
            if (child != null && overScroller != null) {
                float mCurrentVelocity = overScroller.getCurrVelocity();
                LogUtils2.d(TAG, "mCurrentVelocity:" + mCurrentVelocity);
                boolean isMovedPosition = deltaRawX > slop || deltaRawY > slop;
                boolean isVelocityFast = mCurrentVelocity > VELOCITY_THRESHOLD;
                if (!isMovedPosition && !isVelocityFast) {
                    boolean inList = event.getX() > getPaddingLeft()
                            && event.getX() < getWidth() - getPaddingRight();
                    if (Build.VERSION.SDK_INT >= 26 && inList && !child.hasExplicitFocusable()) {
                        // The search starts from the child under the lift point, not the pressed
                        // child, and the {x, y} array is converted into that child's local
                        // coordinates as the search goes down.
                        View childView = findOnClickedView(findChildViewUnder((int) event.getX(), (int) event.getY()), new float[]{x, y});
                        LogUtils2.d(TAG, "performExClickIfNeed click inList:" + inList + ", childView:" + childView);
                        if (childView != null) {
                            // The view is marked pressed around performClick so that pressed-state
                            // visuals and handlers see a normal press.
                            childView.setPressed(true);
                            childView.performClick();
                            childView.setPressed(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.d(TAG, "performExClickIfNeed failed.");
        }
    }

    // 逐层查找触摸点下最深的可点击子View，找不到时返回viewRoot
    private View findOnClickedView(View viewRoot, float[] positionMapToChildInstance) {
        if (viewRoot == null) {
            return null;
        }
        // The array is changed in place at each level, so it always holds the point in the local
        // coordinates of the view currently being examined.
        transformPointToViewLocal(positionMapToChildInstance, viewRoot);
        View lastChild = viewRoot;
        View result = null;
        // At each level the first visible, enabled child that contains the point, in child-index
        // order, is entered. The deepest such child with a click listener is kept. The loop stops
        // at a leaf or when no child contains the point. Example: item → FrameLayout → Button with
        // a listener returns the Button; with no listener anywhere, viewRoot is returned.
        while (lastChild instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) lastChild;
            boolean findInChild = false;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                if (child != null && child.getVisibility() == View.VISIBLE && child.isEnabled()
                        && isTransformedTouchPointInView(positionMapToChildInstance[0], positionMapToChildInstance[1], child, null)) {
                    transformPointToViewLocal(positionMapToChildInstance, child);
                    lastChild = child;
                    findInChild = true;
                    break;
                }
            }
            if (!findInChild) {
                break;
            }
            if (lastChild.hasOnClickListeners()) {
                result = lastChild;
            }
        }
        if (result != null && result.hasOnClickListeners()) {
            return result;
        }
        return viewRoot;

    }

    /**
     * Reads RecyclerView's internal mViewFlinger through reflection, then its mOverScroller field.
     * Both are cached in fields after the first successful lookup, and null is returned whenever
     * either lookup or the field read fails.
     */
    private Object getViewFlingerScroller() {
        if (viewFlinger == null) {
            viewFlinger = OsVersionUtils.getFieldValue(this, "mViewFlinger");
        }
        if (viewFlinger != null) {
            if (overScrollerFiled == null) {
                overScrollerFiled = OsVersionUtils.getField(viewFlinger, "mOverScroller");
            }
            if (overScrollerFiled == null) {
                return null;
            }
            overScrollerFiled.setAccessible(true);
            try {
                return overScrollerFiled.get(viewFlinger);
            } catch (Exception e) {
            }
        }
        return null;
    }

    private Object viewFlinger;
    private Field overScrollerFiled;


    /**
     * Both getters return the running offsets kept by onScrolled; values within ±1 pixel read as
     * 0.
     */
    public int getScrolledDx() {
        return mScrolledDx;
    }

    public int getScrolledDy() {
        return mScrolledDy;
    }

    /**
     * 返回当前是否需要反向布局
     */
    protected boolean getReverseLayout() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return false;
    }

    /**
     * 返回第一个完整显示在屏幕中的item position
     *
     * @return 第一个完整显示在屏幕中的item position
     */
    protected int findFirstCompletelyVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ListUtils.getOrDefault(((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null), 0, -1);
        }
        return -1;
    }

    /**
     * 返回第一个显示在屏幕中的item position
     *
     * @return 第一个显示在屏幕中的item position
     */
    protected int findFirstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ListUtils.getOrDefault(((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null), 0, -1);
        }
        return -1;
    }

    /**
     * 返回最后一个完整显示在屏幕中的item position
     *
     * @return 最后一个完整显示在屏幕中的item position
     */
    protected int findLastCompletelyVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ListUtils.getOrDefault(((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null), 0, -1);
        }
        return -1;
    }

    /**
     * 返回最后一个显示在屏幕中的视图, 之后的所有视图均没有显示在屏幕中
     *
     * @return 最后一个显示在屏幕中的视图的position
     */
    protected int findLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ListUtils.getOrDefault(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null), 0, -1);
        }
        return -1;
    }

    /**
     * 取消背景高亮
     */
    public void cancelHighlightBackground() {
        LogUtils2.i(TAG, "cancelHighlightBackground: highlightBackground : " + highlightBackground);
        this.highlightBackground = false;
    }

    /**
     * 需要背景高亮
     */
    public void highlightBackground(final int itemPosition) {
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0x00000000);
            }
        }, mHighlightDelay);
    }

    /**
     * 需要背景高亮
     */
    public void highlightBackground(final int itemPosition, long delay) {
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0x00000000);
            }
        }, delay);
    }

    /**
     * 需要背景高亮
     */
    public void highlightBackground(final int itemPosition, long delay, @ColorInt final int color) {
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, color);
            }
        }, delay);
    }

    /**
     * 高亮背景(闪烁吸引注意)
     */
    protected void hidlightBackgroundInternal(int itemPosition, int highlightColor) {
        if (!highlightBackground) {
            LogUtils2.i(TAG, "hidlightBackgroundInternal: itemPosition : " + itemPosition + " , highlightBackground : " + highlightBackground);
            return;
        }
        if (hidlightInOut != null) {
            // The previous flash is cancelled before mChildView and mPreHightlightBackground are
            // reassigned, so its cancel listeners restore the previous item's original background
            // rather than the new item's.
            hidlightInOut.cancel();
        }
        int childIndex = getChildIndexOfLightItemPos(itemPosition, highlightColor);
        if (childIndex < 0) {//非有效改变
            LogUtils2.w(TAG, "hidlightBackgroundInternal: cur posItemView is not  visiable，" + " and scroll To  this position;");
        } else {//有效改变需要进一步判断
            // Linear and grid managers look the view up by adapter position; other managers use
            // the child index, which assumes children are in adapter order starting from the first
            // visible item.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LogUtils2.d(TAG, "hidlightBackgroundInternal: firstVisibleItemPosition : " + ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                mChildView = getLayoutManager().findViewByPosition(itemPosition);
            } else {
                mChildView = getChildAt(childIndex);
            }
            LogUtils2.i(TAG, "hidlightBackgroundInternal: childIndex : " + childIndex + " , mChildView : " + mChildView);
            if (mChildView == null) {
                LogUtils2.d(TAG, "hidlightBackgroundInternal can't get child, pls check childIndex.");
                return;
            }
            if (highlightColor == 0x00000000) {
                highlightColor = getDefaultHightColor();
            }

            // Example: a highlight colour of 0xFF3366FF gives a start of 0x003366FF (transparent)
            // and an end of 0x263366FF, which is 15% opacity.
            this.mHighlightColorStart = getColorWithAlpha(0.f, highlightColor);
            this.mHighlightColorEnd = getColorWithAlpha(0.15f, highlightColor);
            this.mPreHightlightBackground = mChildView.getBackground();
            // 原背景已匹配时不做高亮
            if (mPreHightlightBackground != null && ClickDrawableHelper.forDrawable(this.mPreHightlightBackground).matches(this.mPreHightlightBackground)) {
                return;
            }
            boolean animatorDurationScaleDisable = isAnimatorDurationScaleDisable();
            LogUtils2.i(TAG, "hidlightBackgroundInternal: animatorDurationScaleDisable = " + animatorDurationScaleDisable
                    + ";mHighlightColorStart = " + mHighlightColorStart + ";mHighlightColorEnd = " + mHighlightColorEnd + ";mPreHightlightBackground = " + mPreHightlightBackground);
            // With animations off, the end colour is shown as a solid background and the original
            // is put back after 700 ms by a task posted to the child.
            if (animatorDurationScaleDisable) {//关闭动画直接显示背景
                this.mColorDrawale = new ColorDrawable(mHighlightColorEnd);
                ViewUtils.setBackground(mChildView, mColorDrawale);
                mChildView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setBackground(mChildView, mPreHightlightBackground);
                    }
                }, mHighlightInDuration + mHighlightOutDuration);
            } else {//打开动画显示背景
                Drawable[] drawables;
                LayerDrawable hb;
                // The original background sits underneath and the highlight colour layer sits on
                // top, so the original stays visible through the translucent tint. Below API 29
                // with no original background, only the highlight layer is used.
                if (Build.VERSION.SDK_INT >= 29 || mPreHightlightBackground != null) {
                    drawables = new Drawable[]{this.mPreHightlightBackground, new ColorDrawable(this.mHighlightColorStart)};
                    hb = new LayerDrawable(drawables);
                    hb.setId(0, SRC_DRAWABLE);
                    hb.setId(1, HIGHLIGHT_DRAWABLE);
                } else {// API 29 以下且没有原背景
                    drawables = new Drawable[]{new ColorDrawable(this.mHighlightColorStart)};
                    hb = new LayerDrawable(drawables);
                    hb.setId(0, HIGHLIGHT_DRAWABLE);
                }

                PathInterpolator pathInterpolatorIn = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);

                ValueAnimator redIn = ValueAnimator.ofArgb(mHighlightColorStart, mHighlightColorEnd);
                redIn.setInterpolator(pathInterpolatorIn);
                redIn.setDuration(mHighlightInDuration);
                // Each frame recolours the shared ColorDrawable, puts it in the highlight layer,
                // and sets the LayerDrawable as the child's background again.
                redIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mColorDrawale == null) {
                            mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
                        } else {
                            mColorDrawale.setColor((Integer) animation.getAnimatedValue());
                        }
                        hb.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                        mChildView.setBackground(hb);
                    }
                });
                redIn.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    // A cancelled fade-in puts the original background back, because redOut will
                    // not run after a cancelled set.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mChildView.setBackground(mPreHightlightBackground);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                PathInterpolator pathInterpolatorOut = new PathInterpolator(0.33f, 0.f, 0.67f, 1f);

                ValueAnimator redOut = ValueAnimator.ofArgb(mHighlightColorEnd, mHighlightColorStart);
                redOut.setInterpolator(pathInterpolatorOut);
                redOut.setDuration(mHighlightOutDuration);
                redOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mColorDrawale == null) {
                            mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
                        } else {
                            mColorDrawale.setColor((Integer) animation.getAnimatedValue());
                        }
                        hb.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                        mChildView.setBackground(hb);
                    }
                });
                redOut.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    // The original background is restored both at normal end and on cancel, so the
                    // LayerDrawable never stays on the item.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mChildView.setBackground(mPreHightlightBackground);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mChildView.setBackground(mPreHightlightBackground);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                this.hidlightInOut = new AnimatorSet();
                // playSequentially runs the fade-out only after the fade-in finishes, so a full
                // flash takes mHighlightInDuration + mHighlightOutDuration.
                hidlightInOut.playSequentially(redIn, redOut);
                hidlightInOut.start();
            }
        }
    }

    /**
     * True only when the global animator duration scale setting is the string "0". If the setting
     * is absent, TextUtils.equals sees null and returns false, so the animated path is used.
     */
    private boolean isAnimatorDurationScaleDisable() {
        return TextUtils.equals(ANIMATION_OFF_VALUE, Settings.Global.getString(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE));
    }

    /**
     * scrollToSpecifiedPositionAndhighlight
     */
    private int getChildIndexOfLightItemPos(int itemPosition, final int highlightColor) {
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            LogUtils2.w(TAG, "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
            return -1;
        }
        if (itemPosition < 0 || getAdapter().getItemCount() <= itemPosition) {
            LogUtils2.w(TAG, "hidlightBackgroundInternal: itemPosition is not avaliable" + "; itemPosition = " + itemPosition);
            return -1;
        }
        // mNeedHighLightNotCompletelyVisible decides whether a partly visible item counts as in
        // range or has to be scrolled to first.
        int firstCompletelyVisiableItemPosition = mNeedHighLightNotCompletelyVisible ? findFirstVisibleItemPosition() : findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisiableItemPosition = mNeedHighLightNotCompletelyVisible ? findLastVisibleItemPosition() : findLastCompletelyVisibleItemPosition();
        if (firstCompletelyVisiableItemPosition < 0 || lastCompletelyVisiableItemPosition < 0) {
            LogUtils2.w(TAG, "hidlightBackgroundInternal: your layoutMananger【" + ObjectUtils.describe(getLayoutManager()) + "】 is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
            return -1;
        }
        int childIndex;
        if (itemPosition < firstCompletelyVisiableItemPosition || itemPosition > lastCompletelyVisiableItemPosition) {
            childIndex = -1;
            // Scrolls the item to the top with offset 0 and adds a one-shot listener. When
            // scrolling goes idle, the listener removes itself first, so it cannot fire twice, and
            // then runs the highlight again with the same colour.
            if (mNeedScroll){
                smoothScrollToPositionWithOffset(itemPosition, 0);
                addOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        LogUtils2.i(TAG, "onScrollStateChanged: newState = " + newState);
                        switch (newState) {
                            case SCROLL_STATE_IDLE:
                                removeOnScrollListener(this);
                                hidlightBackgroundInternal(itemPosition, highlightColor);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            int firstVisiableItemPosition = findFirstVisibleItemPosition();
            LogUtils2.d(TAG, "getChildIndexOfLightItemPos: itemPosition : " + itemPosition + " , firstVisiableItemPosition : " + firstVisiableItemPosition);
            childIndex = itemPosition - firstVisiableItemPosition;
        }
        return childIndex;
    }

    public void setIsSpringEffect(boolean isSpringEffect) {
        this.mIsSpringEffect = isSpringEffect;
    }

    public void scrollTopBack(boolean springEffect) {
        scrollTopBack(springEffect, SCROLL_DURATION);
    }

    /**
     * Does nothing when the running dy plus top padding is 0, meaning the list is already at the
     * top. Otherwise the distance is that sum; for example, dy 1200 with padding 0 asks the spring
     * path to scroll by -1200.
     */
    public void scrollTopBack(boolean springEffect, int duration) {
        if (getScrolledDy() + getPaddingTop() == 0) {
            return;
        }
        scrollTopBack = true;
        scrollTopBack(springEffect, mScrolledDx + getPaddingStart(), getScrolledDy() + getPaddingTop(), duration);
    }

    public void scrollTopBack(boolean springEffect, int translationX, int translationY) {
        scrollTopBack(springEffect, translationX, translationY, SCROLL_DURATION);
    }

    /**
     * Spring path: a spring interpolator from 0 to 1 replaces the given duration with its own
     * estimate, becomes the stored interpolator, and drives a smoothScrollBy that exactly reverses
     * the given offsets. Non-spring path: the list first jumps to position 50 when the first
     * visible item is beyond it, so the animated scroll covers at most about 50 items, and then
     * scrolls smoothly to position 0.
     */
    public void scrollTopBack(boolean springEffect, int translationX, int translationY, int duration) {
        this.mIsSpringEffect = springEffect;
        if (springEffect) {
            float from = 0f;
            float to = 1.0f;
            float begin = 1.0f;
            float end = 0f;
            SpringInterpolator interpolator = new SpringInterpolator(from, to, begin, end, 1);
            bezierinterpolator = interpolator;

            duration = (int) interpolator.getEstimateDuration();
            interpolator.setMinimumVisibleChange(0.0001f);

            smoothScrollBy(-translationX, -translationY, interpolator, duration);
        } else {
            if (findFirstVisibleItemPosition() > 50) {
                this.scrollToPosition(50);
            }
            smoothScrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Needs a layout manager, otherwise startSmoothScroll is called on null. The reverse flag from
     * getReverseLayout is passed so the scroller moves in the right direction for reversed
     * layouts.
     */
    public void smoothScrollToPositionWithOffset(final int position, final int offset) {
        InterpolatedSmoothScroller topScroller = new InterpolatedSmoothScroller(this.getContext(), bezierinterpolator);
        topScroller.setExtraDistance(offset);
        topScroller.setReverse(getReverseLayout());
        topScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(topScroller);
    }

    /**
     * Always reports the event as handled, even when status-bar scroll-to-top is turned off.
     */
    public boolean onKeyScrollTopBack() {
        if (isStatusBarScrollTopBack) {
            scrollTopBack(mIsSpringEffect);
        }
        return true;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // On the first scroll after attach, the offsets are seeded with the scroll offset before
        // this step, so adding dx and dy lands on the real offset. Example: a restored list at 500
        // scrolls by 20, computeVerticalScrollOffset returns 520, the seed is 500 and the running
        // offset becomes 520.
        if (mScrolledDy == 0 && mScrolledDx == 0 && isFirstScroll) {
            mScrolledDx = computeHorizontalScrollOffset() - dx;
            mScrolledDy = computeVerticalScrollOffset() - dy;
            isFirstScroll = false;
            LogUtils2.d(TAG, "onScrolled isFirstScroll mScrolledDx:" + mScrolledDx + ", mScrolledDy:" + mScrolledDy);
        }

        mScrolledDx += dx;
        mScrolledDy += dy;
        // Values within ±1 pixel are treated as 0, so scrollTopBack sees the list as already at
        // the top.
        if (mScrolledDx >= -1 && mScrolledDx <= 1) {
            mScrolledDx = 0;
        }
        if (mScrolledDy >= -1 && mScrolledDy <= 1) {
            mScrolledDy = 0;
        }
    }

    public static interface SpeedListener {
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Idle marks the end of any scroll-to-top, so the flag is cleared here.
        if (state == SCROLL_STATE_IDLE) {
            scrollTopBack = false;
        }
    }

    /**
     * All three callbacks have empty default bodies, so an implementer overrides only the axes it
     * needs.
     */
    public interface TranslationListener {
        default void onTranslationXChanged(float translationX) {
        }

        default void onTranslationYChanged(float translationY) {
        }

        default void onTranslationZChanged(float translationZ) {
        }
    }


    public boolean isVFastScrollerEnable() {
        return isVFastScrollerEnable;
    }

    /**
     * False makes highlight requests for off-screen items give up instead of scrolling to them.
     */
    public void needScroll(boolean needScroll) {
        this.mNeedScroll = needScroll;
        LogUtils2.i(TAG, "cancelScroll: needScroll : " + mNeedScroll);
    }

    /**
     * 是否需要高亮不完整可见的 item ，默认不需要
     */
    public void needHighLightNotCompletelyVisible(boolean need) {
        // Chooses between the visible and completely visible ranges in
        // getChildIndexOfLightItemPos.
        this.mNeedHighLightNotCompletelyVisible = need;
    }


}
