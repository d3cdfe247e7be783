package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.DimensionUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tabs.TabDimenRes;
import com.torviria.widget.tabs.TabStringRes;
import com.torviria.widget.tabs.TabItem;
import com.torviria.widget.tabs.VTabItemStartOverImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * ViewPager treats a child with this annotation as a decor view rather than a page.
 */
@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {

    private boolean isAutoRecycling = true;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Integer.MAX_VALUE leaves tab width effectively unbounded.
     */
    int tabMaxWidth = Integer.MAX_VALUE;
    private Tab selectedTab;
    ViewPager viewPager;
    ColorStateList tabTextColors;
    protected int tabIndicatorHeight = -1;
    protected boolean isUseVivoCustom = false;
    protected boolean isCustomSubTitleTabItem = false;
    private int mViewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mViewPagerPreviousScrollState = ViewPager.SCROLL_STATE_IDLE;
    protected int mTabLayoutType = 10;
    private int mSubTitleSelectTabTransY = 0;
    private int mSubTitleUnSelectTabTransY = 0;
    protected int mTabLayoutArea = 100;
    protected int mMoveType = 0;
    private CharSequence mAccessibilityLabel;
    private AccessibilityNodeInfoCompat.AccessibilityActionCompat mReplacedAccessibilityAction;
    protected Context mContext;
    protected boolean mIsOverSeas;
    protected boolean isCollapsingTabLayout;
    public float mNormalSize;
    public float mNormalSizeSPValue;
    protected boolean mShowButtonStyle = false;
    private boolean isInternalCalculateTabBottom = false;

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Held weakly so the listener registered on the ViewPager does not keep this layout alive.
         * Every callback does nothing once it is collected.
         */
        private final WeakReference<VTabLayoutInternal> tabLayoutRef;
        private int scrollState;
        private int previousScrollState;

        public TabLayoutOnPageChangeListener(VTabLayoutInternal tabLayout) {
            this.tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText = scrollState != ViewPager.SCROLL_STATE_SETTLING || previousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle.
                boolean updateIndicator = !(scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_IDLE);
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VTabLayoutInternal", "onPageScrolled(): scrollState:" + scrollState + ", prevState:" + previousScrollState + ", position:" + position + ", positionOffset:" + positionOffset + ", updateText:" + updateText + ", updateIndicator:" + updateIndicator);
                }
                // setScrollPosition is reached only when updateIndicator is true, so the last
                // argument is always true here.
                if (updateIndicator) {
                    tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VTabLayoutInternal", "onPageScrollStateChanged(), scrollState:" + scrollState + ", prevState:" + previousScrollState);
                }
                // The layout sees the new state before this listener shifts its own pair. The pair
                // is updated even when the layout is gone.
                tabLayout.updateViewPageScrollState(state);
            }
            // Order matters: the old scrollState must move to previousScrollState before it is
            // overwritten.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // Positions at or past the tab count are ignored, and so is the tab that is already
            // selected, so only a real change reaches selectTab.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                // Animate only when the selection did not come from a drag: the pager is idle, or
                // it is settling straight from idle.
                boolean enableSelectAni =
                        scrollState == ViewPager.SCROLL_STATE_IDLE
                                || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                                && previousScrollState == ViewPager.SCROLL_STATE_IDLE);
                Tab target = tabLayout.getTabAt(position);
                Tab mSelectTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                // After a drag that settles, both the target and the current tab are re-enabled
                // before selection.
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (target != null) {
                        target.setEnabled(true);
                    }
                    if (mSelectTab != null) {
                        mSelectTab.setEnabled(true);
                    }
                }
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("VTabLayoutInternal", "onPageSelected(): scrollState:" + scrollState + ", prevState:" + previousScrollState + ", position:" + position + ", skipAni:" + (target != null ? target.isEnabled() : null));
                }
                tabLayout.selectTab(target, enableSelectAni);
            }
        }

        /**
         * Both states go back to idle, so the next scroll is treated as starting from rest.
         */
        void reset3() {
            scrollState = ViewPager.SCROLL_STATE_IDLE;
            previousScrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }

    int mode;
    boolean inlineLabel;

    public final class TabView extends LinearLayout {
        private Tab tab;
        private TextView textView;
        private ImageView iconView;

        // 以下变量为定制TabItem扩展
        private TextView customTextView;
        private ImageView customIconView;
        private View customView;
        private int defaultMaxLines = 2;

        // 标记是否为分段tab item
        private boolean fromSegmentTab = false;
        private CharSequence badgeDescription;

        public void setBadgeContentDescription(CharSequence badgeDescription) {
            this.badgeDescription = badgeDescription;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            LogUtils2.debug("VTabLayoutInternal", "onDetachedFromWindow");
            rebuildHoverEffect();
            // Only type 10 layouts with auto recycling clear the tab view when it leaves the
            // window.
            if (10 == mTabLayoutType) {
                if (isAutoRecycling) {
                    clearView();
                }
            }
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(info);
            if (Build.VERSION.SDK_INT >= 29 && getAccessibilityDelegate() != null) {
                // On API 29+ a set accessibility delegate provides the node info
                return;
            }

            CharSequence mContentDescription = getContentDescription();
            // The badge text is appended after a comma, e.g. "Inbox" and "3 new" give "Inbox, 3
            // new".
            if (!TextUtils.isEmpty(badgeDescription)) {
                mContentDescription = mContentDescription + ", " + badgeDescription;
            }

            final AccessibilityNodeInfoCompat compat = AccessibilityNodeInfoCompat.wrap(info);
            // A selected tab loses its click action. Unselected tabs get a click action labelled
            // with the tab description string.
            if (isSelected()) {
                Tab currentTab = getTab();
                if (currentTab != null) {
                    final CharSequence text2 = currentTab.getText2();
                    if (text2 != null) {
                        compat.b0(text2);
                    }
                }
                compat.Y(false);
                compat.O(AccessibilityNodeInfoCompat.AccessibilityActionCompat.h);
                // Type 12 selected tabs expose a long-click action labelled with the tab title
                // string.
                if (mTabLayoutType == 12) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK,
                            ResourceUtils.getString(mContext, TabStringRes.tabTitle)));

                }
            } else {
                if (!TextUtils.isEmpty(mAccessibilityLabel)) {
                    // The custom label replaces mReplacedAccessibilityAction only when a label has
                    // been set.
                    ViewCompat.replaceAccessibilityAction(this, mReplacedAccessibilityAction, mAccessibilityLabel, null);
                }
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                        ResourceUtils.getString(mContext, TabStringRes.tabDescription)));
                compat.b0(mContentDescription);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The tab bottom is recalculated on every layout unless it is being calculated
            // internally.
            if (!isInternalCalculateTabBottom) {
                getTabBottom();
            }
            // Ellipsizing is measured only for type 11 tabs that are not in button style.
            if (mTabLayoutType == 11 && !mShowButtonStyle) {
                measureTextViewEllipsize();
            }
        }

        @Override
        public void onMeasure(int origWidthMeasureSpec, int origHeightMeasureSpec) {
            final int specWidthSize = MeasureSpec.getSize(origWidthMeasureSpec);
            final int specWidthMode = MeasureSpec.getMode(origWidthMeasureSpec);
            final int maxWidth = getTabMaxWidth();
            final int widthMeasureSpec;

            // Clamp only when a positive limit exists and the parent offers no bound or more than
            // the limit. An EXACTLY 600px spec with a limit of 300 becomes AT_MOST, while an
            // EXACTLY 200px spec passes through unchanged.
            if (maxWidth > 0 && (specWidthMode == MeasureSpec.UNSPECIFIED || specWidthSize > maxWidth)) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.AT_MOST);
            } else {
                widthMeasureSpec = origWidthMeasureSpec;
            }

            super.onMeasure(widthMeasureSpec, origHeightMeasureSpec);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            rebuildHoverEffect();
        }

        @Override
        public boolean performClick() {
            // super.performClick runs listeners first. View plays the click sound itself when a
            // listener handled the click, so the sound here covers only the unhandled case.
            boolean handled = super.performClick();
            enableTabAnim(true);
            if (tab != null) {
                // A disabled tab view neither plays a sound nor changes selection.
                if (tab.view != null && !tab.view.isEnabled()) {
                    LogUtils2.debug("VTabLayoutInternal", "tab view disabled");
                    return handled;
                }
                if (!handled) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                tab.select();
                // Any click on a tab that gets through the checks above is reported as handled.
                return true;
            } else {
                return handled;
            }
        }

        void reset() {
            setTab(null);
            setSelected(false);
        }

        @Override
        public void setSelected(final boolean selected) {
            // Animation is considered only on a real state change, while some tab is selected and
            // tab animation is enabled. Re-applying the same state never animates.
            final boolean changed = isSelected() != selected;
            boolean enableSelectAni = changed
                    && selectedTab != null && isEnableTabAnim();
            if (customView instanceof TabItem) {
                ((TabItem) customView).enableSelectAni(enableSelectAni);//设置TabItem子控件禁用/启用动画
            }
            super.setSelected(selected);

            if (customView instanceof TabItem) {//处理TabItem样式为扫码按钮效果
                // Button style ends here, so text color and translation handling below are skipped
                // for it.
                if (mShowButtonStyle && (!mIsOverSeas || DeviceUtils2.isLargeScreen(mContext))) {
                    if (iconView != null) {
                        iconView.setSelected(selected);
                    }
                    if (customView != null) {
                        customView.setSelected(selected);
                    }
                    return;
                }
            }

            // Prefer the visible default text view, otherwise the visible custom one
            TextView textView = null;
            if (this.textView != null && this.textView.getVisibility() == VISIBLE) {
                textView = this.textView;
            } else if (customTextView != null && customTextView.getVisibility() == VISIBLE) {
                textView = customTextView;
            }

            if (textView != null) {

                if (enableSelectAni && !fromSegmentTab) {
                    // Animate unless a drag is involved, with one exception: the drag has just
                    // ended and the pager is idle again.
                    if ((mViewPagerScrollState != ViewPager.SCROLL_STATE_DRAGGING && mViewPagerPreviousScrollState != ViewPager.SCROLL_STATE_DRAGGING) || (mViewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && mViewPagerPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
                        if (!(customView instanceof VTabItemStartOverImpl)) {
                            animateChildTextColor(textView, selected);
                        }
                    }
                } else {
                    textView.setSelected(selected);
                    // When not animating, colors are reset only while the pager is idle and the
                    // view holds a different ColorStateList instance. A custom subtitle item is
                    // always reset.
                    if ((mViewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && tabTextColors != null && textView.getTextColors() != tabTextColors) || isCustomSubTitleTabItem) {
                        textView.setTextColor(tabTextColors);
                    }
                }

                if (enableSelectAni) {
                    if ((mViewPagerScrollState != ViewPager.SCROLL_STATE_DRAGGING && mViewPagerPreviousScrollState != ViewPager.SCROLL_STATE_DRAGGING) || (mViewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && mViewPagerPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
                        if (customView != null && customTextView != null && customTextView.getVisibility() == VISIBLE) {
                            animateChildTextPosition(customView, selected);
                        } else {
                            animateChildTextPosition(textView, selected);
                        }
                    }
                } else if (mViewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && mTabLayoutArea == 100) {
                    initTabTransYParams();
                    if (LogUtils2.isDebug) {
                        LogUtils2.debug("VTabLayoutInternal", "selected:" + selected + " mSelectTabTransY:" + mSubTitleSelectTabTransY + " mUnSelectTabTransY:" + mSubTitleUnSelectTabTransY + " mode:" + mode + textView.getText());
                    }
                    if (!DeviceUtils2.isLargeScreen(mContext)) {
                        if (customView != null && customTextView != null && customTextView.getVisibility() == VISIBLE) {
                            customView.setTranslationY(selected ? mSubTitleSelectTabTransY : mSubTitleUnSelectTabTransY);
                        } else {
                            textView.setTranslationY(selected ? mSubTitleSelectTabTransY : mSubTitleUnSelectTabTransY);
                        }
                    }
                }
            }

            if (iconView != null) {
                iconView.setSelected(selected);
            }
            if (customView != null) {
                customView.setSelected(selected);
            }
        }

        void setTab(Tab tab) {
            // Setting the same tab again does nothing. reset() passes null, which removes any
            // custom view through update().
            if (tab != this.tab) {
                this.tab = tab;
                update();
            }
        }

        void update() {
            final Tab tab = this.tab;
            final View custom = tab != null ? tab.getCustomView() : null;
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VTabLayoutInternal", "update tab not null is " + (tab != null) + ", custom not null is " + (custom != null));
            }
            if (custom != null) {
                final ViewParent customParent = custom.getParent();
                // A View can have only one parent, so the custom view is detached from its old
                // parent before addView, which would otherwise throw.
                if (customParent != this) {
                    if (customParent != null) {
                        ((ViewGroup) customParent).removeView(custom);
                    }
                    if (isUseVivoCustom) {
                        LayoutParams lp = new LayoutParams(mShowButtonStyle ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        if (mMoveType == 1 && mTabLayoutType == 11 && mIsOverSeas) {
                            lp.width = LayoutParams.MATCH_PARENT;
                            lp.height = LayoutParams.MATCH_PARENT;
                        }
                        // Extra bottom margin applies only on large screens, for non-collapsing
                        // type 10 layouts that draw an indicator.
                        if (DeviceUtils2.isLargeScreen(mContext) && !isCollapsingTabLayout && mTabLayoutType == 10 && tabIndicatorHeight > 0) {
                            lp.bottomMargin = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabBottomMargin);
                        }
                        addView(custom, lp);
                        // The flag is consumed: only this one custom view gets these layout
                        // params, and later ones use plain addView.
                        isUseVivoCustom = false;
                    } else {
                        addView(custom);
                    }
                }
                customView = custom;
                // A custom view replaces the defaults, so they are hidden and the icon drawable is
                // released.
                if (textView != null) {
                    textView.setVisibility(GONE);
                }
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                    iconView.setImageDrawable(null);
                }

                if (custom instanceof TextView) {
                    TextView customText = (TextView) custom;
                    if (tabTextColors != null) {
                        customText.setTextColor(tabTextColors);
                    }
                    // The tab's text and content description are taken from the custom view, so
                    // they follow its text.
                    tab.text = customText.getText();
                    tab.contentDescription = tab.text;
                    // An unselected text view is reset to normal scale.
                    if (!tab.isSelected2()) {
                        customText.setScaleX(1.0f);
                        customText.setScaleY(1.0f);
                    }
                    setSubTabLayoutWeight(textView);
                }

                if (custom instanceof TabItem) {
                    TabItem ti = (TabItem) custom;
                    // Assignment inside the condition: customTextView is updated even when the
                    // item has no text view, and such items keep defaultMaxLines unchanged.
                    if ((customTextView = ti.getTextView()) != null) {
                        tab.text = ti.getTextView().getText();
                        tab.contentDescription = tab.text;
                        defaultMaxLines = 1;
                        if (tabTextColors != null) {
                            customTextView.setTextColor(tabTextColors);
                        }
                        setSubTabLayoutWeight(textView);
                    }
                    customIconView = ti.getIconView();
                } else {
                    // Other custom views are searched for the standard text1 and icon ids. Either
                    // may be absent.
                    customTextView = custom.findViewById(android.R.id.text1);
                    if (customTextView != null) {
                        defaultMaxLines = TextViewCompat.c(customTextView);
                        setSubTabLayoutWeight(textView);
                    }
                    customIconView = custom.findViewById(android.R.id.icon);
                }
            } else {
                // With no custom view, any previous one is removed and the custom references are
                // dropped.
                if (customView != null) {
                    removeView(customView);
                    customView = null;
                }
                customTextView = null;
                customIconView = null;
            }

            // Default views are inflated once and reused on later updates.
            if (customView == null) {
                if (iconView == null) {
                    inflateAndAddDefaultIconView();
                }
                if (textView == null) {
                    inflateAndAddDefaultTextView();
                    defaultMaxLines = TextViewCompat.c(textView);
                }
                if (mTabLayoutType == 12) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
                } else if (mTabLayoutType == 11 && DeviceUtils2.isCompactStyle()) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
                    if (LogUtils2.isDebug) {
                        LogUtils2.debug("VTabLayoutInternal", "mNormalSize = " + mNormalSize + ", mNormalSizeSPValue = " + mNormalSizeSPValue);
                    }
                }
                if (tabTextColors != null) {
                    if (DeviceUtils2.isLargeScreen(mContext) && mTabLayoutType == 11 && !DeviceUtils2.isCompactStyle()) {
                        // Inside this branch compact style is already false, so the appearance
                        // passed is always 5.
                        int segmentTabTextAppearance = DeviceUtils2.isCompactStyle() ? 4 : 5;
                        DimensionUtils.applyTextStyle(mContext, textView, segmentTabTextAppearance);
                        setSubTabLayoutWeight(textView);
                    }
                    textView.setTextColor(tabTextColors);
                }
                updateTextAndIcon(textView, iconView);
            }

            // An empty description leaves the previous content description in place.
            if (tab != null && !TextUtils.isEmpty(tab.contentDescription)) {
                setContentDescription(tab.contentDescription);
            }
            // Selection is re-applied after every rebuild so the new children match the tab's
            // state. A null tab shows as unselected.
            setSelected(tab != null && tab.isSelected2());
        }

        void updateOrientation() {
            setOrientation(inlineLabel ? HORIZONTAL : VERTICAL);
            // Default text and icon are refreshed only when no custom text or icon view is in use.
            if (customTextView == null && customIconView == null) {
                updateTextAndIcon(textView, iconView);
            }
        }

    }

    /**
     * TabSelectedListener fixes the type parameter to Tab.
     */
    @Deprecated
    public interface OnTabSelectedListener<T extends Tab> {
        void onTabUnselected(T tab);

        void onTabSelected(T tab);

        void onTabReselected(T tab);
    }

    public static class ViewPagerTabSelectedListener implements TabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Skipping the same position avoids a redundant setCurrentItem call on the pager.
            if (viewPager.getCurrentItem() == tab.getPosition()) {
                return;
            }

            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabReselected(Tab tab) {
            // No-op
        }

        @Override
        public void onTabUnselected(Tab tab) {
            // No-op
        }
    }

    private class PagerAdapterChangeListener implements ViewPager.OnAdapterChangeListener {
        private boolean autoRefresh;

        PagerAdapterChangeListener() {
        }

        void setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
        }

        @Override
        public void onAdapterChanged(
                ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // Adapter changes from a pager this layout no longer tracks are ignored.
            if (VTabLayoutInternal.this.viewPager == viewPager) {
                setPagerAdapter(newAdapter, autoRefresh);
            }
        }
    }

    private class PagerDataSetObserver extends DataSetObserver {

        PagerDataSetObserver() {
        }

        /**
         * Both change and invalidation rebuild the tabs from the adapter.
         */
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    }

    public interface TabLayoutCallback {
    }

    /**
     * Callback interface invoked when a tab's selection state changes.
     */
    public interface TabSelectedListener extends OnTabSelectedListener<Tab> {
    }

}
