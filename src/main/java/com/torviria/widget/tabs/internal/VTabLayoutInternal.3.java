package com.torviria.widget.tabs.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.util.Pools;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.vivo.widget.hover.HoverEffect;

import java.util.ArrayList;
import java.util.Iterator;

@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {
    /**
     * Shared by every instance of this layout, so a released Tab can come back in any layout. It
     * holds at most 16 tabs; once full, release returns false and the tab is dropped. The androidx
     * pool throws IllegalStateException when the same instance is released twice, so a tab must be
     * released only once.
     */
    private static final Pools.Pool<Tab> TAB_POOL = new Pools.SynchronizedPool<>(16);
    private int contentInsetEnd;
    private CharSequence mAccessibilityLabel;
    private boolean mHasModifyTabMode;
    private HoverEffect mHoverEffect;
    public float mNormalSize;
    private AccessibilityNodeInfoCompat.AccessibilityActionCompat mReplacedAccessibilityAction;
    public float mSelectSize;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerAdapterObserver;
    private ValueAnimator scrollAnimator;
    private Tab selectedTab;
    int tabBackgroundColor;
    int tabIndicatorAnimationMode;
    boolean tabIndicatorFullWidth;
    int tabIndicatorGravity;
    private TabIndicatorInterpolator tabIndicatorInterpolator;
    protected int tabSegmentIndicatorColor;
    float tabTextSize;
    ViewPager viewPager;
    private int DEFAULT_HEIGHT = 48;
    private boolean isAutoRecycling = true;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    Drawable tabSelectedIndicator = new GradientDrawable();
    protected int tabSelectedIndicatorColor = 0;
    protected int mTabTextWeight = -1;
    protected int tabIndicatorHeight = -1;
    private boolean mEnableTabAnim = true;
    private boolean mCanScroll = false;
    protected int mTabLayoutType = 10;
    private int mTabLayoutPaddingEndWithIcon = 0;
    protected boolean mIsGlobalTheme = false;
    protected final AttrHelper attrHelper = new AttrHelper(this);
    protected boolean mShowButtonStyle = false;
    private boolean isLightEffectEnable = LightEffectUtils.isLightEffectEnable(getContext());
    private boolean isSupportNewAmbientLight = LightEffectUtils.isSupportNewAmbientLight();
    private boolean isInternalCalculateTabBottom = false;
    private boolean isShowEffectBorder = true;
    protected boolean mIsOverSeas;
    public final SlidingTabIndicator slidingTabIndicator;
    int tabPaddingStart;
    int tabPaddingTop;
    int tabPaddingEnd;
    int tabPaddingBottom;
    ColorStateList tabTextColors;
    ColorStateList tabIconTint;
    ColorStateList tabRippleColorStateList;
    private int requestedTabMaxWidth;
    private int contentInsetStart;
    int mode;
    int tabGravity;
    boolean inlineLabel;

    @Deprecated
    public interface OnTabSelectedListener<T extends Tab> {
        void onTabReselected(T tab);

        void onTabSelected(T tab);

        void onTabUnselected(T tab);
    }

    public interface TabSelectedListener extends OnTabSelectedListener<Tab> {
    }

    /**
     * Both a content change and an invalidation rebuild the whole tab list.
     */
    private class PagerDataSetObserver extends DataSetObserver {
        PagerDataSetObserver() {
        }

        @Override
        public void onChanged() {
            VTabLayoutInternal.this.populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            VTabLayoutInternal.this.populateFromPagerAdapter();
        }
    }

    /**
     * Rebuilds every tab from the adapter titles. Tabs are added unselected, then the selection is
     * synced once to the pager afterwards. A null adapter or a count of 0 leaves no tabs and no
     * selection.
     */
    void populateFromPagerAdapter() {
        removeAllTabs();
        PagerAdapter pagerAdapter = this.pagerAdapter;
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addTab(newTab().setText(this.pagerAdapter.getPageTitle(i)), false);
            }
            ViewPager viewPager = this.viewPager;
            if (viewPager != null && count > 0) {
                int currentItem = viewPager.getCurrentItem();
                // The bound check covers a pager item the adapter has no tab for. Example: count 3
                // and currentItem 2 selects tab 2. An item that is already selected is not
                // selected again.
                if (currentItem != getSelectedTabPosition() && currentItem < getTabCount()) {
                    selectTab(getTabAt(currentItem), this.mEnableTabAnim);
                }
            }
        }
    }

    /**
     * Child views are removed from the last index down, so the indices still to be visited stay
     * valid.
     */
    public void removeAllTabs() {
        for (int i = this.slidingTabIndicator.getChildCount() - 1; i >= 0; i--) {
            removeTabViewAt(i);
        }
        Iterator<Tab> it = this.tabs.iterator();
        while (it.hasNext()) {
            Tab next = it.next();
            // The tab leaves the list before reset2 and pooling, so the list never holds a tab the
            // pool may hand out again.
            it.remove();
            next.reset2();
            releaseFromTabPool(next);
        }
        // The old selection is cleared because that Tab may now be reused from the pool.
        this.selectedTab = null;
    }

    public void removeOnTabSelectedListener(TabSelectedListener listener) {
        removeOnTabSelectedListener((OnTabSelectedListener) listener);
    }

    /**
     * Only tabs whose parent is this layout are accepted.
     */
    public void removeTab(Tab tab) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab does not belong to this TabLayout.");
        }
        removeTabAt(tab.getPosition());
    }

    /**
     * The selected position is read before the removal, because the renumbering below would shift
     * it. With no selection it defaults to 0. So removing tab 0 with nothing selected still
     * selects the tab that moves into slot 0.
     */
    public void removeTabAt(int position) {
        Tab selectedTab = this.selectedTab;
        int selectedTabPosition = selectedTab != null ? selectedTab.getPosition() : 0;
        removeTabViewAt(position);
        Tab tabRemove = this.tabs.remove(position);
        if (tabRemove != null) {
            tabRemove.reset2();
            releaseFromTabPool(tabRemove);
        }
        // Only tabs after the removed slot change index, so renumbering starts at position.
        // Example: removing 1 from four tabs makes old tabs 2 and 3 become 1 and 2.
        int size = this.tabs.size();
        for (int i = position; i < size; i++) {
            this.tabs.get(i).setPosition(i);
        }
        // The selection moves to the previous neighbour. Example: tabs 0..3 with 2 selected;
        // removing 2 selects tab 1. Removing a selected tab 0 gives max(0, -1) = 0, the former tab
        // 1. When the list becomes empty the selection becomes null.
        if (selectedTabPosition == position) {
            selectTab(this.tabs.isEmpty() ? null : this.tabs.get(Math.max(0, position - 1)));
        }
    }

    public void replaceVTabLayoutAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat action, CharSequence label, AccessibilityViewCommand command) {
        this.mReplacedAccessibilityAction = action;
        this.mAccessibilityLabel = label;
    }

    public void resetTextSizeAndColor(int position) {
        this.slidingTabIndicator.resetTextSizeAndColor(position);
    }

    public void resetTextWeight(int position, boolean isForce) {
        this.slidingTabIndicator.resetTextWeight(position, isForce);
    }

    /**
     * An offset of 0 scrolls straight to the tab, with no partial progress toward the next one.
     */
    protected void scrollToPosition(int position) {
        scrollTo(calculateScrollXForTab(position, 0.0f), 0);
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    public void setAutoRecycling(boolean autoRecycling) {
        this.isAutoRecycling = autoRecycling;
    }

    /**
     * Padding applies only in modes 0 and 2; every other mode resets end padding to 0. The tab's
     * own end padding is subtracted from the inset. Example: inset 24, tab end padding 16, icon
     * padding 12 gives max(12, 8) = 12. With mIsOverSeas the floor is 0, giving 8.
     */
    protected void setContentInsetEnd(int contentInsetEnd) {
        this.contentInsetEnd = contentInsetEnd;
        int paddingEnd = 0;
        int mode = this.mode;
        if ((mode == 0 || mode == 2) && this.mIsOverSeas) {
            paddingEnd = Math.max(0, contentInsetEnd - getTabPaddingEnd());
        } else if (mode == 0 || mode == 2) {
            paddingEnd = Math.max(this.mTabLayoutPaddingEndWithIcon, contentInsetEnd - getTabPaddingEnd());
        }
        SlidingTabIndicator slidingTabIndicator = this.slidingTabIndicator;
        ViewCompat.setPaddingRelative(slidingTabIndicator, slidingTabIndicator.getPaddingStart(), 0, paddingEnd, 0);
    }

    /**
     * Example in mode 0: inset 20 with tab start padding 16 gives 4; with tab start padding 24 it
     * gives 0, never negative. Other modes get 0.
     */
    protected void setContentInsetStart(int contentInsetStart) {
        this.contentInsetStart = contentInsetStart;
        int paddingStart = (this.mode == 0 || this.mode == 2) ? Math.max(0, contentInsetStart - getTabPaddingStart()) : 0;
        SlidingTabIndicator slidingTabIndicator = this.slidingTabIndicator;
        ViewCompat.setPaddingRelative(slidingTabIndicator, paddingStart, 0, slidingTabIndicator.getPaddingEnd(), 0);
    }

    /**
     * Both insets are stored even outside modes 0 and 2, where both paddings become 0. Here the
     * end floor is mTabLayoutPaddingEndWithIcon whatever mIsOverSeas is.
     */
    protected void setContentInsetStartEnd(int contentInsetStart, int contentInsetEnd) {
        this.contentInsetStart = contentInsetStart;
        this.contentInsetEnd = contentInsetEnd;
        int paddingStart = 0;
        int paddingEnd = 0;
        if (this.mode == 0 || this.mode == 2) {
            paddingStart = Math.max(0, contentInsetStart - getTabPaddingStart());
            paddingEnd = Math.max(this.mTabLayoutPaddingEndWithIcon, contentInsetEnd - getTabPaddingEnd());
        }
        ViewCompat.setPaddingRelative(this.slidingTabIndicator, paddingStart, 0, paddingEnd, 0);
    }

    public void setDefaultHeight(int defaultHeight) {
        this.DEFAULT_HEIGHT = defaultHeight;
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    public void setGlobalTheme(boolean isGlobalTheme) {
        this.mIsGlobalTheme = isGlobalTheme;
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        // The hover effect is stored and built only for layout type 10; for other types the
        // argument is ignored.
        if (10 == this.mTabLayoutType) {
            this.mHoverEffect = hoverEffect;
            buildHoverEffect();
        }
    }

    public void setInlineLabel(boolean inline) {
        if (this.inlineLabel != inline) {
            this.inlineLabel = inline;
            for (int i = 0; i < this.slidingTabIndicator.getChildCount(); i++) {
                View childAt = this.slidingTabIndicator.getChildAt(i);
                if (childAt instanceof TabView) {
                    ((TabView) childAt).updateOrientation();
                }
            }
            applyModeAndGravity();
        }
    }

    public void setInlineLabelResource(int res) {
        setInlineLabel(getResources().getBoolean(res));
    }

    public void setInternalCalculateTabBottom(boolean isCalculate) {
        this.isInternalCalculateTabBottom = isCalculate;
    }

    public void setLightEffectEnable(boolean isEnable) {
        this.isLightEffectEnable = isEnable;
        if (this.slidingTabIndicator != null) {
            this.slidingTabIndicator.setIndicatorShadowEnable(isEnable);
        }
    }

    /**
     * The layout params must already be MarginLayoutParams, or the cast fails. No layout is
     * requested, so the margins take effect on the next layout pass.
     */
    protected void setMarginLeftRight(int marginLeft, int right) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.leftMargin = marginLeft;
        marginLayoutParams.rightMargin = right;
    }

    @Deprecated
    public void setOnTabSelectedListener(TabSelectedListener listener) {
        setOnTabSelectedListener((OnTabSelectedListener) listener);
    }

    /**
     * The previous adapter is unregistered first, so it no longer triggers rebuilds. One observer
     * instance is reused across adapters. Tabs are repopulated even for a null adapter, which
     * clears them.
     */
    void setPagerAdapter(PagerAdapter adapter, boolean addObserver) {
        DataSetObserver dataSetObserver;
        if (this.pagerAdapter != null && (dataSetObserver = this.pagerAdapterObserver) != null) {
            this.pagerAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.pagerAdapter = adapter;
        if (addObserver && adapter != null) {
            if (this.pagerAdapterObserver == null) {
                this.pagerAdapterObserver = new PagerDataSetObserver();
            }
            adapter.registerDataSetObserver(this.pagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    void setScrollAnimatorListener(Animator.AnimatorListener listener) {
        // The animator is created first if missing, so the listener always has a target.
        ensureScrollAnimator();
        this.scrollAnimator.addListener(listener);
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        setScrollPosition(position, positionOffset, updateSelectedText, true);
    }

    public void setSegmentIndicatorBounds(Rect rect) {
        if (this.mTabLayoutType != 12) {
            return;
        }
        this.slidingTabIndicator.setSegmentIndicatorBounds(rect);
    }

    public void setSegmentIndicatorPosition(int startPosition, int startOffset, int endPosition, float positionOffset) {
        this.slidingTabIndicator.setSegmentIndicatorPosition(startPosition, startOffset, endPosition, positionOffset);
    }

    /**
     * Acts only for layout type 12. A tab must already be selected, because selectedTab is
     * dereferenced without a check.
     */
    public void setSegmentSelectedScale(float scale) {
        if (this.mTabLayoutType != 12) {
            return;
        }
        this.selectedTab.view.textView.setScaleX(scale);
        this.selectedTab.view.textView.setScaleY(scale);
    }

    /**
     * mutate() keeps later tint or bounds changes from reaching other drawables that share its
     * state. Null becomes an empty GradientDrawable, so the indicator is never null.
     */
    public void setSelectedTabIndicator(Drawable drawable) {
        if (this.tabSelectedIndicator != drawable) {
            if (drawable == null) {
                drawable = new GradientDrawable();
            } else {
                drawable = drawable.mutate();
            }
            this.tabSelectedIndicator = drawable;
            // A tabIndicatorHeight of -1 means no explicit height was set, so the drawable's
            // intrinsic height is used.
            int intrinsicHeight = this.tabIndicatorHeight == -1 ? this.tabSelectedIndicator.getIntrinsicHeight() : this.tabIndicatorHeight;
            this.slidingTabIndicator.setSelectedIndicatorHeight(intrinsicHeight);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        this.tabSelectedIndicatorColor = color;
        updateEffectColor(this.tabSelectedIndicatorColor);
        updateTabViews(false);
    }

    public void setSelectedTabIndicatorGravity(int tabIndicatorGravity) {
        if (this.tabIndicatorGravity != tabIndicatorGravity) {
            // Redraws only when the gravity changes.
            this.tabIndicatorGravity = tabIndicatorGravity;
            ViewCompat.postInvalidateOnAnimation(this.slidingTabIndicator);
        }
    }

    @Deprecated
    public void setSelectedTabIndicatorHeight(int height) {
        this.tabIndicatorHeight = height;
        this.slidingTabIndicator.setSelectedIndicatorHeight(height);
    }

    public void setShowEffectBorder(boolean isShow) {
        this.isShowEffectBorder = isShow;
    }

    protected void setSubTabLayoutWeight(TextView textView) {
        int i = this.mTabLayoutType;
        // Only type 11 without button style gets a weight. Devices without font-weight support get
        // the weight reset instead of mTabTextWeight.
        if (i == 11 && !this.mShowButtonStyle && textView != null) {
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VTabLayoutInternal", "setSubTabLayoutWeight mTabTextWeight = " + this.mTabTextWeight + ", getTextSize = " + textView.getTextSize() + ", mNormalSize = " + this.mNormalSize + ", mSelectSize = " + this.mSelectSize);
            }
            if (DeviceUtils2.isFontWeightSupported()) {
                FontWeightUtils.setFontWeight(textView, this.mTabTextWeight);
            } else {
                FontWeightUtils.resetFontWeight(textView);
            }
        }
    }

    public void setSupportNewAmbientLight(boolean isSupport) {
        this.isSupportNewAmbientLight = isSupport;
    }

    protected void setTabBackgroundColor(int tabBackgroundColor) {
        this.tabBackgroundColor = tabBackgroundColor;
        for (int i = 0; i < this.slidingTabIndicator.getChildCount(); i++) {
            View childAt = this.slidingTabIndicator.getChildAt(i);
            if (childAt instanceof TabView) {
                ((TabView) childAt).updateBackgroundDrawable(getContext());
            }
        }
        // The colour goes to the tab views only; the layout's own background is set to
        // transparent.
        setBackgroundColor(0);
    }

    public void setTabConfigurationStrategy(TabConfigurationStrategy tabConfigurationStrategy) {
    }

    public void setTabGravity(int gravity) {
        if (this.tabGravity != gravity) {
            this.tabGravity = gravity;
            applyModeAndGravity();
        }
    }

    public void setTabIconTint(ColorStateList iconTint) {
        if (this.tabIconTint != iconTint) {
            this.tabIconTint = iconTint;
            updateAllTabs();
        }
    }

    public void setTabIconTintResource(int iconTintResourceId) {
        setTabIconTint(ResourceUtils.getColorStateList(getContext(), iconTintResourceId));
    }

    /**
     * Only 0 and 1 are accepted. The mode field is assigned before this check, so it keeps the
     * rejected value when the exception is thrown.
     */
    public void setTabIndicatorAnimationMode(int mode) {
        this.tabIndicatorAnimationMode = mode;
        switch (mode) {
            case 0:
                this.tabIndicatorInterpolator = new TabIndicatorInterpolator();
                break;
            case 1:
                this.tabIndicatorInterpolator = new AnimationCallback();
                break;
            default:
                throw new IllegalArgumentException(mode + " is not a valid TabIndicatorAnimationMode");
        }
    }

    public void setTabIndicatorFullWidth(boolean tabIndicatorFullWidth) {
        this.tabIndicatorFullWidth = tabIndicatorFullWidth;
        // The indicator jumps to the selected tab without animating.
        this.slidingTabIndicator.jumpIndicatorToSelectedPosition();
        ViewCompat.postInvalidateOnAnimation(this.slidingTabIndicator);
    }

    protected void setTabLayoutPaddingEnd(int tabLayoutPaddingEnd) {
        this.mTabLayoutPaddingEndWithIcon = tabLayoutPaddingEnd;
        SlidingTabIndicator slidingTabIndicator = this.slidingTabIndicator;
        ViewCompat.setPaddingRelative(slidingTabIndicator, slidingTabIndicator.getPaddingStart(), 0, tabLayoutPaddingEnd, 0);
    }

    public void setTabMaxWidth(int tabMaxWidth) {
        this.requestedTabMaxWidth = tabMaxWidth;
        requestLayout();
    }

    /**
     * Switching to mode 1 also clears mHasModifyTabMode and mCanScroll. A call with the current
     * mode does nothing.
     */
    public void setTabMode(int type) {
        if (type != this.mode) {
            if (type == 1) {
                this.mHasModifyTabMode = false;
                this.mCanScroll = false;
            }
            this.mode = type;
            applyModeAndGravity();
        }
    }

    public void setTabPaddingBottom(int padding) {
        if (padding != this.tabPaddingBottom) {
            // Indices 0 to 3 record start, top, end and bottom padding as changed. They are marked
            // only when the value really changes.
            this.attrHelper.markAttrChanged(3);
            this.tabPaddingBottom = padding;
            for (int i = 0; i < this.tabs.size(); i++) {
                updateTabPadding(this.tabs.get(i));
            }
        }
    }

    public void setTabPaddingEnd(int padding) {
        if (padding != this.tabPaddingEnd) {
            this.attrHelper.markAttrChanged(2);
            this.tabPaddingEnd = padding;
            for (int i = 0; i < this.tabs.size(); i++) {
                updateTabPadding(this.tabs.get(i));
            }
        }
    }

    public void setTabPaddingStart(int padding) {
        if (padding != this.tabPaddingStart) {
            this.attrHelper.markAttrChanged(0);
            this.tabPaddingStart = padding;
            for (int i = 0; i < this.tabs.size(); i++) {
                updateTabPadding(this.tabs.get(i));
            }
        }
    }

    public void setTabPaddingTop(int padding) {
        if (padding != this.tabPaddingTop) {
            this.attrHelper.markAttrChanged(1);
            this.tabPaddingTop = padding;
            for (int i = 0; i < this.tabs.size(); i++) {
                updateTabPadding(this.tabs.get(i));
            }
        }
    }

    public void setTabRippleColor(ColorStateList tabRippleColorStateList) {
        if (this.tabRippleColorStateList != tabRippleColorStateList) {
            this.tabRippleColorStateList = tabRippleColorStateList;
            for (int i = 0; i < this.slidingTabIndicator.getChildCount(); i++) {
                View childAt = this.slidingTabIndicator.getChildAt(i);
                if (childAt instanceof TabView) {
                    ((TabView) childAt).updateBackgroundDrawable(getContext());
                }
            }
        }
    }

    public void setTabRippleColorResource(int tabRippleColorResourceId) {
        setTabRippleColor(ResourceUtils.getColorStateList(getContext(), tabRippleColorResourceId));
    }

    public void setTabSegmentIndicatorColor(int color) {
        this.tabSegmentIndicatorColor = color;
    }

    public void setTabTextColors(ColorStateList textColor) {
        if (this.tabTextColors != textColor) {
            this.tabTextColors = textColor;
            updateAllTabs();
        }
    }

    public void setTabTextSize(float size) {
        if (this.tabTextSize != size) {
            this.tabTextSize = size;
            updateAllTabs();
        }
    }

    public void setTabViewAlpha(float alpha) {
        this.slidingTabIndicator.setAlpha(alpha);
    }

    @Deprecated
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        setPagerAdapter(adapter, false);
    }

    protected void setTextSelected(TextView textView, boolean selected) {
    }

    public interface TabConfigurationStrategy {
    }

    public void refreshSegmentIndicatorPosition(int index, int offset, int color, int backgroundLen, float alpha) {
        this.slidingTabIndicator.refreshSegmentIndicatorPosition(index, offset, color, backgroundLen, alpha);
    }

    public void refreshSelectedTabIndicatorHeight() {
        this.slidingTabIndicator.refreshSelectedIndicatorHeight(this.tabIndicatorHeight);
    }

    protected void refreshTabLayout() {
    }

    public void refreshTextSizeAndColor(int position, int scrolldistance) {
        this.slidingTabIndicator.refreshSegmentTextSizeAndColor(position, scrolldistance);
    }

    protected boolean releaseFromTabPool(Tab tab) {
        return TAB_POOL.release(tab);
    }
}
