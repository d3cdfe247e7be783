package com.torviria.widget.tabs.internal;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.i0_2;
import androidx.viewpager.widget.ViewPager;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.RoundRectUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.tabs.TabColorRes;
import com.torviria.widget.tabs.TabDimenRes;
import com.torviria.widget.tabs.TabItem;
import com.torviria.widget.tabs.TabSizeRes;
import com.torviria.widget.tabs.VTabItemStartOverImpl;

import effect.EffectDrawable;
import java.util.ArrayList;

@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {

    /**
     * Shared across all instances and holds at most 16 recycled Tab objects; createTabFromPool
     * draws from it before allocating.
     */
    private static final androidx.core.util.e_2<Tab> TAB_POOL = new androidx.core.util.g_2<>(16);

    @Deprecated
    public interface OnTabSelectedListener<T extends Tab> {

        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    public interface TabSelectedListener extends OnTabSelectedListener<Tab> {

    }

    final public SlidingTabIndicator slidingTabIndicator;

    protected int mDefaultIndicatorColor;

    int tabIndicatorAnimationMode;

    boolean tabIndicatorFullWidth;

    int tabIndicatorGravity;

    protected int tabIndicatorColor;

    Drawable tabSelectedIndicator = new GradientDrawable();

    EffectDrawable effectTabSelectedIndicator;

    protected EffectDrawable mTabLayoutAmbientDrawable;

    protected EffectDrawable mTabLayoutBorderDrawable;

    protected int tabIndicatorAnimationDuration;

    private int requestedTabMaxWidth;

    protected int maxTabLayoutWidth;

    protected int maxTabTitleWidth;

    ViewPager viewPager;

    int mode;

    int tabGravity;

    ColorStateList tabTextColors;

    ColorStateList segmentTabTextColors;

    ColorStateList tabIconTint;

    ColorStateList tabRippleColorStateList;

    boolean inlineLabel;

    boolean unboundedRipple;

    private boolean setupViewPagerImplicitly;

    private ValueAnimator scrollAnimator;

    protected boolean isCollapsingTabLayout;

    private boolean mEnableTabAnim = true;

    int tabMaxWidth = Integer.MAX_VALUE;

    private Tab selectedTab;

    public float mNormalSize;

    public float mSelectSize;

    private int fixedMinPadding;

    protected int mCurrentUIMode;

    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();

    protected Context mContext;

    private boolean mDisableSybenix = false;

    protected boolean mIsOverSeas;

    protected float mCornerRadius;

    protected int mTabLayoutType = 10;

    protected boolean mIsGlobalTheme = false;

    private Boolean disableColorInverse = null;

    private final ArrayList<Tab> tabs = new ArrayList<>();

    private boolean isLightEffectEnable = LightEffectUtils.isEnabled(getContext());

    private boolean isSupportNewAmbientLight = LightEffectUtils.isNewAmbientLightSupported();

    protected int effectLightId;

    protected int[] arrayColor;

    protected final int[] effectColors = new int[2];

    protected float[] effectAlphas = new float[]{0.4f, 0.3f};

    protected final float[] effectAlphasNightYes = new float[]{0.5f, 0.4f};

    protected final float[] effectAlphasNightNo = new float[]{0.4f, 0.3f};

    protected final float[] effectGradientPositions = new float[]{0.0f, 1.0f};

    private float effectTransitionX = 0f;

    private float effectTransitionY = 0f;

    protected float ambientLightBlurRadius;

    private float effectHeight;

    private float effectRadius;

    private float effectStroke;

    private boolean isInternalCalculateTabBottom = false;

    protected boolean mEmbedToolBar = false;

    private void updateTabIndicatorColor() {
        // A color still equal to the default indicator color is replaced by the theme main color.
        // Segment layouts (type 12) keep the default.
        if(tabIndicatorColor == ResourceUtils.getColor(mContext, TabColorRes.indicatorDefault) && mTabLayoutType != 12) {
            tabIndicatorColor = VThemeIconUtils.getThemeMainColor(mContext);
        }
        // The global theme takes its indicator color from a system resource and ignores
        // tabIndicatorColor.
        mDefaultIndicatorColor = mIsGlobalTheme ? ResourceUtils.getColor(mContext, ResourceLookupUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo")) : tabIndicatorColor;
        setSelectedTabIndicatorColor(mDefaultIndicatorColor);
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams params) {
        // Mode 1 with gravity 0 gives every tab width 0 and weight 1, so tabs split the strip
        // width equally. Any other combination sizes each tab to its content.
        if (mode == 1 && tabGravity == 0) {
            params.width = 0;
            params.weight = 1;
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
            params.weight = 0;
        }
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        addOnTabSelectedListener((OnTabSelectedListener) listener);
    }

    public void addTab(Tab tab) {
        // Passes true only when this is the first tab added.
        addTab(tab, tabs.isEmpty());
    }

    @Override
    public void addView(View child) {
        addViewInternal(child);
    }

    public void animateToTab(int newPosition, boolean isFromSegmentTab) {
        int to = newPosition;
        // -1 means no tab; there is no position to scroll or move the indicator to.
        if (to == -1) {
            return;
        }

        // Without a window, before the first layout, while the tab strip still needs layout, or
        // with animation disabled, there is nothing meaningful to animate from. The indicator and
        // scroll jump straight to the target instead.
        if (getWindowToken() == null || !i0_2.M(this)
                || slidingTabIndicator.childrenNeedLayout() || !isEnableTabAnim()) {
            // If we don't have a window token, or we haven't been laid out yet just draw the new
            // position now
            setScrollPosition(to, 0f, true);
            return;
        }

        int startScrollX = getScrollX();
        int maxScrollX = calculateMaxScrollX(to);

        // Clamped so the animation never targets a scroll offset past the end of the tab strip.
        int targetScrollX = Math.min(calculateScrollXForTab(to, 0), maxScrollX);

        int animationDuration = tabIndicatorAnimationDuration;
        if (DeviceUtils2.getRomVersion(getContext()) >= 14 && !mIsOverSeas) {
            // Adds 50 ms for each tab jumped beyond the next one, capped at 1000 ms. For example,
            // a base of 250 ms moving from tab 0 to tab 3 gives 250 + |3 - 0 - 1| * 50 = 350 ms.
            animationDuration += Math.abs(to - getSelectedTabPosition() - 1) * 50;
            animationDuration = Math.min(animationDuration, 1000);
        }

        if (LogUtils2.DEBUG)
            LogUtils2.debug("VTabLayoutInternal", "startScrollX:" + startScrollX + "  targetScrollX:" + targetScrollX);
        if (startScrollX != targetScrollX) {
            ensureScrollAnimator();
            // The scroll duration is only overridden under the same condition as the extension
            // above. Otherwise the animator keeps whatever duration it already had, while the
            // indicator still gets animationDuration.
            if (DeviceUtils2.getRomVersion(getContext()) >= 14 && !mIsOverSeas) {
                scrollAnimator.setDuration(animationDuration);
            }
            // Called after the duration is set and before start, so an override reading
            // getScrollDuration() sees the value this animation will use.
            dispatchScrollDurationChange();
            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
        // Now update the indicator
        slidingTabIndicator.isFromSegmentTab = isFromSegmentTab;
        slidingTabIndicator.animateIndicatorToPosition(to, animationDuration);
    }

    protected void changeMode(int uiMode) {
        // Nine-entry palette: background, three accents, background, then four whites.
        arrayColor = new int[9];
        final int accent = ResourceUtils.getColor(mContext, TabColorRes.effectAccent);
        final int white = ResourceUtils.getColor(mContext,TabColorRes.effectWhite);
        int bg = ResourceUtils.getColor(mContext,TabColorRes.effectBackground);
        arrayColor[0] = bg;
        arrayColor[1] = accent;
        arrayColor[2] = accent;
        arrayColor[3] = accent;
        arrayColor[4] = bg;
        arrayColor[5] = white;
        arrayColor[6] = white;
        arrayColor[7] = white;
        arrayColor[8] = white;
        // Any ui mode other than the two night values leaves the current alphas untouched.
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            effectAlphas = effectAlphasNightYes;
        } else if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            effectAlphas = effectAlphasNightNo;
        }
        if (effectTabSelectedIndicator != null) {
            // Only the alphas can have changed here; effectColors is filled in initEffect before
            // this runs.
            effectTabSelectedIndicator.setGradient(effectLightId, effectColors, effectAlphas, effectGradientPositions);
        }
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    protected void clipBackgroundForSegment() {
        // Segment layouts (type 12) drop color inversion and clip their content to a rounded
        // rectangle of mCornerRadius. The outline falls back to a plain rounded rect when the
        // utility reports it could not set one.
        if (mTabLayoutType == 12) {
            disableColorInverse();
            // Clip the layout to a rounded outline.
            setOutlineProvider(new ViewOutlineProvider() {
                public void getOutline(View view, Outline outline) {
                    if (!RoundRectUtils.setOutlineRoundRect(outline, 0, 0, view.getWidth(), view.getHeight(), mCornerRadius, view)) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                    }
                }
            });
            setClipToOutline(true);
        }
    }

    protected Tab createTabFromPool() {
        Tab tab = TAB_POOL.b();
        // Falls back to a new Tab when the pool yields none.
        if (tab == null) {
            tab = new Tab();
        }
        return tab;
    }

    protected void createTabTextColorsForSegment() {
        if (mTabLayoutType == 12) {
            tabTextColors = segmentTabTextColors;
            // Segment tabs use their own text colors and no minimum padding.
            fixedMinPadding = 0;
        }
    }

    public void disableColorInverse() {
        disableColorInverse = true;
        OsVersionUtils.setNightMode(this, 0);
    }

    public void disableSybeNix(boolean disableSybeNix) {
        if (mDisableSybenix != disableSybeNix) {
            mDisableSybenix = disableSybeNix;
            // The spring effect is only enabled when the strip is wider than the view, i.e. when
            // it can actually scroll.
            setSpringEffect(!mDisableSybenix && slidingTabIndicator.getWidth() > getWidth());
        }
    }

    protected void dispatchScrollDurationChange() {
    }

    protected void enableTabAnim(boolean enable) {
        mEnableTabAnim = enable;
    }

    protected long getScrollDuration() {
        if (scrollAnimator != null) {
            return scrollAnimator.getDuration();
        }
        return 0;
    }

    public Rect getSegmentIndicatorBounds() {
        return slidingTabIndicator.getIndicatorBounds();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    public SlidingTabIndicator getSlidingTabIndicator() {
        return slidingTabIndicator;
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes, including -1, yield null instead of throwing.
        return (index < 0 || index >= getTabCount()) ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public ColorStateList getTabIconTint() {
        return tabIconTint;
    }

    public int getTabIndicatorAnimationMode() {
        return tabIndicatorAnimationMode;
    }

    public int getTabIndicatorGravity() {
        return tabIndicatorGravity;
    }

    public int getTabLayoutType() {
        return mTabLayoutType;
    }

    int getTabMaxWidth() {
        return tabMaxWidth;
    }

    public int getTabMode() {
        return mode;
    }

    public ColorStateList getTabRippleColor() {
        return tabRippleColorStateList;
    }

    public Drawable getTabSelectedIndicator() {
        return tabSelectedIndicator;
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    protected TextView getTabTextView(Tab tab) {
        if (tab == null) {
            return null;
        } else {
            TextView textView;
            if (tab.getCustomView() instanceof TextView) {
                textView = (TextView) tab.getCustomView();
            } else if (tab.getCustomView() instanceof TabItem) {
                textView = ((TabItem) tab.getCustomView()).getTextView();
            } else if (tab.view != null) {
                textView = tab.view.textView;
            } else {
                return null;
            }
            return textView;
        }
    }

    /**
     * Returns {width at newTextSize, width at oldTextSize + 3}. The paint is left at oldTextSize,
     * so callers must pass the view's current size to leave it unchanged.
     */
    protected float[] getTextWidth(TextView textView, float oldTextSize, float newTextSize) {
        textView.getPaint().setTextSize(newTextSize);
        final float newWidth = textView.getPaint().measureText(textView.getText().toString());
        textView.getPaint().setTextSize(oldTextSize);
        final float oldWidth = textView.getPaint().measureText(textView.getText().toString());
        return new float[]{newWidth, oldWidth + 3f};
    }

    public boolean hasUnboundedRipple() {
        return unboundedRipple;
    }

    protected void initEffect() {
        if (isLightEffectEnable) {
            effectLightId = getId();
            effectColors[0] = effectColors[1] = mDefaultIndicatorColor;
            // Type 11 draws the light effect at three quarters of the resource sizes.
            float scale = mTabLayoutType == 11 ? 0.75f : 1;
            ambientLightBlurRadius = ResourceUtils.getDimensionPixelSize(mContext,TabDimenRes.ambientLightBlurRadius);
            effectHeight = ResourceUtils.getDimensionPixelSize(mContext,TabDimenRes.effectHeight) * scale;
            effectRadius = ResourceUtils.getDimensionPixelSize(mContext,TabDimenRes.effectRadius) * scale;
            effectTransitionX = ResourceUtils.getDimension(mContext,TabSizeRes.effectTransitionX) * scale;
            effectTransitionY = ResourceUtils.getDimension(mContext,TabSizeRes.effectTransitionY) * scale;
            effectStroke = ResourceUtils.getDimensionPixelSize(mContext,TabDimenRes.effectStroke) * scale;
            changeMode(mCurrentUIMode);
        }
    }

    public void initEffectDrawable(VTabItemStartOverImpl startOverImpl) {
        if (!isSupportNewAmbientLight || !isLightEffectEnable) {
            LogUtils2.debug("VTabLayoutInternal", "initEffectDrawable Does not support VEffectDrawable");
            return;
        }

        LogUtils2.debug("VTabLayoutInternal", "initEffectDrawable mTabLayoutAmbientDrawable init");
        if (mTabLayoutAmbientDrawable == null) {
            // Before the first layout the size can be 0; at least 1 px keeps the light area and
            // its centre non-degenerate.
            float width = Math.max(getWidth(), 1);
            float height = Math.max(getHeight(), 1);
            mTabLayoutAmbientDrawable = EffectDrawable.create(this, 0).asAmbientLight()
                   .setLightArea(effectLightId
                            , width, height
                            , width / 2, height / 2
                            , width / 2, height / 2
                            , this.effectRadius, this.effectRadius
                    )
                    .setGradient(effectLightId, effectColors, effectAlphas, effectGradientPositions)
                    .setBlurRadius(effectLightId, ambientLightBlurRadius)
                    .setAnimation(false, 1)
                    .setLightState(effectLightId, 0)
                    .applyLight(effectLightId);
        }

        if (mTabLayoutBorderDrawable == null) {
            mTabLayoutBorderDrawable = EffectDrawable.create(this, 1).asBorderLight()
                    .setBorderStyle(2, 1,0, 0)
                    .setStrokeWidth(effectStroke)
                    .setFollowBounds(true).build();
        }

        // If either drawable is missing, both are replaced, so the pair handed over always comes
        // from this layout.
        if (startOverImpl.getTabLayoutAmbientDrawable() == null || startOverImpl.getTabLayoutBorderDrawable() == null) {
            startOverImpl.setTabLayoutAmbientDrawable(mTabLayoutAmbientDrawable);
            startOverImpl.setTabLayoutBorderDrawable(mTabLayoutBorderDrawable);
        }

        // Posted so the clip is applied on a later pass of the UI thread, not during this call.
        post(new Runnable() {
            @Override
            public void run() {
                slidingTabIndicator.setClip();
            }
        });
    }

    protected void initMaxTextWidth() {
        // Type 10, or no context yet, means unlimited widths.
        if (mContext == null || mTabLayoutType == 10) {
            maxTabTitleWidth = maxTabLayoutWidth = Integer.MAX_VALUE;
            return;
        }
        // The tab layout is limited to 60% of the screen width, and each title additionally loses
        // the title padding on both sides. For example, a 1080 px screen gives 648 px, and a
        // padding of 24 px leaves 600 px for the title.
        int windowWidth = (int) (DeviceUtils.getScreenWidth(mContext) * 0.6f);
        // Nothing to recompute when the screen width is unchanged, e.g. on a configuration change
        // that keeps the width.
        if (maxTabLayoutWidth == windowWidth) {
            return;
        }
        maxTabLayoutWidth = windowWidth;
        int padding = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabTitlePadding);
        maxTabTitleWidth = maxTabLayoutWidth - (padding * 2);
        requestedTabMaxWidth = maxTabLayoutWidth;
    }

    public boolean isCollapsingTabLayout() {
        return isCollapsingTabLayout;
    }

    public boolean isEmbedToolBar() {
        return mEmbedToolBar;
    }

    protected boolean isEnableTabAnim() {
        return mEnableTabAnim;
    }

    public boolean isIndicatorAnimationRunning() {
        return slidingTabIndicator.indicatorAnimator != null && slidingTabIndicator.indicatorAnimator.isRunning();
    }

    public boolean isInlineLabel() {
        return inlineLabel;
    }

    protected boolean isLightEffectEnable() {
        return isLightEffectEnable;
    }

    public boolean isTabIndicatorFullWidth() {
        return tabIndicatorFullWidth;
    }

    protected boolean isTabOverLength(TextView textView, boolean bSelect) {
        boolean bRet = false;
        if (mTabLayoutType == 10) {
            if (textView == null) {
                return bRet;
            }
            bRet = isTextViewOverLength(textView, bSelect);
        }
        return bRet;
    }

    protected boolean isTextRtl(TextView tv) {
        return NumberUtils.isTextRtl(tv) || RtlUtils.isRtl();
    }

    protected boolean isTextViewOverLength(TextView textView, boolean bSelect) {
        // Type 10 has no width limit (see initMaxTextWidth), so its text never counts as over
        // length.
        if(textView == null || mTabLayoutType == 10) {
            return false;
        }
        if (textView.getText() == null) {
            return false;
        }
        String text = textView.getText().toString().trim();
        if (text.isEmpty()) {
            return false;
        }
        Paint textPaint = textView.getPaint();
        if (textPaint == null) {
            return false;
        }
        int textLenth = (int) (textPaint.measureText(text) + textView.getPaddingStart() + textView.getPaddingEnd());
        if (bSelect) {
            // 选中时文字放大的比例
            float textScaleRatio = mSelectSize / mNormalSize;
            textLenth = (int) (textLenth * textScaleRatio);
        }
        // Side effect: the view's minimum width is raised to the measured length, but never beyond
        // maxTabTitleWidth.
        textView.setMinWidth(Math.min(textLenth, maxTabTitleWidth));

        // Segment tabs (type 12) compare against the width the view was actually measured at.
        // Other types compare against the title width limit.
        return getTabLayoutType() == 12 ? textLenth > textView.getMeasuredWidth() : textLenth > maxTabTitleWidth;
    }

    public Tab newTab() {
        Tab tab = createTabFromPool();
        tab.parent = this;
        tab.view = createTabView(tab);
        // The id is only applied when the tab was given one.
        if (tab.itemId != View.NO_ID) {
            tab.view.setId(tab.itemId);
        }
        // Overseas builds keep the tab view's padding as created.
        if (!mIsOverSeas) {
            updateTabPadding(tab);
        }
        return tab;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a parent ViewPager is picked up automatically, and only when none was set
        // explicitly.
        if (viewPager == null) {
            final ViewParent vp = getParent();
            if (isViewPager(vp)) {
                setupWithViewPager((ViewPager) vp, true, true);
            }
        }
        // Added and removed under the same condition, so attach and detach stay paired.
        if (DeviceUtils.isScrollTrackingEnabled()) {
            getViewTreeObserver().addOnScrollChangedListener(mScrollChangeListener);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initMaxTextWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a pager attached implicitly on attach is released here; one set by the caller stays
        // connected.
        if (setupViewPagerImplicitly) {
            // If we've been setup with a ViewPager implicitly, let's clear out any listeners, etc.
            setupWithViewPager(null);
            setupViewPagerImplicitly = false;
        }
        if (DeviceUtils.isScrollTrackingEnabled()) {
            getViewTreeObserver().removeOnScrollChangedListener(mScrollChangeListener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Night mode is applied to the canvas before anything is drawn. Tab backgrounds are drawn
        // before super.onDraw so tab content paints over them.
        setCanvasNightMode(canvas);

        // Draw each tab's background before the content
        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            View tabView = slidingTabIndicator.getChildAt(i);
            if (tabView instanceof TabView) {
                ((TabView) tabView).drawBackground(canvas);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        androidx.core.view.accessibility.u_2.t0(info);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (isInternalCalculateTabBottom) {
            // With no selection the position is -1, and getChildAt returns null for it.
            TabView tabView = (TabView) slidingTabIndicator.getChildAt(getSelectedTabPosition());
            if (tabView != null) {
                // Called only for its side effect; the returned value is not used.
                tabView.getTabBottom();
            }
        }
        // A strip whose layout became stale during this pass is laid out again.
        if (slidingTabIndicator.isLayoutDirty()) {
            slidingTabIndicator.requestLayout();
        }

        setSpringEffect(!mDisableSybenix && slidingTabIndicator.getWidth() > getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int idealHeight = Math.round(DensityUtils.dp2Px(mContext, getDefaultHeight()));
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                // Only raise the strip's minimum height when the parent actually allows the ideal
                // height; otherwise the strip could be forced taller than the allowed space.
                if (getChildCount() == 1 && MeasureSpec.getSize(heightMeasureSpec) >= idealHeight) {
                    ViewUtils.setMinimumHeight(getChildAt(0), idealHeight);
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                // With no height constraint, the view takes exactly the ideal height plus vertical
                // padding.
                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(idealHeight + getPaddingTop() + getPaddingBottom(),
                                MeasureSpec.EXACTLY);
                break;
            default:
                break;
        }
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The tab width limit only changes when the width is bounded. It is either the width
            // requested by initMaxTextWidth or the available width minus 56dp. For example, 1080
            // px at density 3 gives 1080 - 168 = 912 px.
            if (requestedTabMaxWidth > 0) {
                tabMaxWidth = requestedTabMaxWidth;
            } else {
                tabMaxWidth = specWidth - DensityUtils.dp2Px(mContext, 56.0F);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Now super.onMeasure() has been called, check whether we need to make some adjustments
        if (getChildCount() == 1) {
            // If we're in fixed mode then we need to make the tab strip is the same width as us
            // so we don't scroll
            final View child = getChildAt(0);
            boolean remeasure = false;

            // Modes 0 and 2 only stretch a strip that is narrower than the view, like
            // fillViewport. Mode 1 forces the strip to exactly the view's width, narrowing it if
            // needed.
            switch (mode) {
                case 2:
                case 0:
                    // We only need to resize the child if it's smaller than us. This is similar
                    // to fillViewport
                    remeasure = child.getMeasuredWidth() < getMeasuredWidth();
                    break;
                case 1:
                    // Resize if the child's width is different to our width
                    remeasure = child.getMeasuredWidth() != getMeasuredWidth();
                    break;
                default:
                    break;
            }

            if (remeasure) {
                // Re-measure the child with a widthSpec set to be exactly our measure width
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop()
                        + getPaddingBottom(), child.getLayoutParams().height);
                int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    private class PagerDataSetObserver extends DataSetObserver {

        PagerDataSetObserver() {

        }

        @Override
        public void onChanged() {
            // Both a content change and an invalidation rebuild the tabs from the adapter.
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    }

}
