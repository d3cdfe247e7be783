package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;

import effect.EffectIndicator;
import java.util.ArrayList;

@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {

    protected Context mContext;
    // ViewPager scroll states: 0 idle, 1 dragging
    private int mViewPagerScrollState = 0;
    private int mViewPagerPreviousScrollState = 0;

    protected int mTabLayoutType = 10;
    protected int mMoveType = 0;
    protected boolean isHadTabOverLength = false;
    protected int mTabTextWeight = -1;
    protected float unSelectMaxTextSize;
    public float mSelectSize;
    public float mNormalSize;
    protected int maxTabTitleWidth;
    protected final int[] effectColors = new int[2];
    protected float[] effectAlphas = new float[]{0.4F, 0.3F};
    protected final float[] effectGradientPositions = new float[]{0.0F, 1.0F};
    protected int effectLightId;

    protected float minTextSize;
    protected float selectMaxTextSize;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener selectedListener;
    boolean unboundedRipple;
    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private OnTabSelectedListener currentVpSelectedListener;
    ViewPager viewPager;
    private PagerAdapterChangeListener adapterChangeListener;
    private boolean setupViewPagerImplicitly;
    public final SlidingTabIndicator slidingTabIndicator;
    private ValueAnimator scrollAnimator;
    private PageChangeListener pageChangeListener;
    EffectIndicator effectTabSelectedIndicator;

    @Deprecated
    public interface OnTabSelectedListener<T extends Tab> {
        void onTabUnselected(T tab);

        void onTabSelected(T tab);

        void onTabReselected(T tab);
    }

    private class PagerAdapterChangeListener implements ViewPager.OnAdapterChangeListener {
        private boolean autoRefresh;

        PagerAdapterChangeListener() {
        }

        void setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
        }

        @Override
        public void onAdapterChanged(ViewPager viewPart, androidx.viewpager.widget.PagerAdapter oldAdapter, androidx.viewpager.widget.PagerAdapter newAdapter) {
            // Adapter changes are ignored unless they come from the pager currently bound here.
            if (VTabLayoutInternal.this.viewPager == viewPart) {
                VTabLayoutInternal.this.setPagerAdapter(newAdapter, this.autoRefresh);
            }
        }
    }

    public static class ViewPagerTabSelectedListener implements TabSelectedListener {

        private final ViewPager viewPager;

        public ViewPagerTabSelectedListener(ViewPager viewPart) {
            this.viewPager = viewPart;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // The call is skipped when the pager already shows that page, so no redundant page
            // change is requested.
            if (this.viewPager.getCurrentItem() != tab.getPosition()) {
                this.viewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    protected void setTextViewEllipsize(Tab tab) {
        if (tab == null) {
            return;
        }
        // Only layout types other than 10 and 12 get past this point.
        if (mTabLayoutType == 10
                || mTabLayoutType == 12) {
            return;
        }
        TextView target = getTabTextView(tab);
        if (target == null) {
            return;
        }
        target.setMaxWidth(maxTabTitleWidth);
        if (mTabLayoutType == 10) {
            //处理selected文字与unselected宽度不一致的问题
            if (tab.isSelected()) {
                mSelectSize = isHadTabOverLength ? unSelectMaxTextSize : selectMaxTextSize;
                mNormalSize = unSelectMaxTextSize;
                setTextSelected(target, true);
                if (isTextViewOverLength(target, true)) {
                    mSelectSize = unSelectMaxTextSize;
                    isHadTabOverLength = true;
                    target.setScaleX(1);
                    target.setScaleY(1);
                    refreshTabLayout();
                    if (isTextViewOverLength(target, true)) {
                        setEllipsizeMarquee(target);
                    }
                }
            } else {
                mSelectSize = isHadTabOverLength ? unSelectMaxTextSize : selectMaxTextSize;
                mNormalSize = isHadTabOverLength ? minTextSize : unSelectMaxTextSize;
                setTextSelected(target, false);
                if (isTextViewOverLength(target, false)) {
                    mSelectSize = unSelectMaxTextSize;
                    mNormalSize = minTextSize;
                    setTextSelected(target, false);
                    if (isTextViewOverLength(target, false)) {
                        setEllipsizeEnd(target);
                    }
                }
            }
        } else {
            // The ellipsize change is posted to the view's message queue, so it runs after this
            // call returns rather than in the middle of it.
            if (tab.isSelected()) {
                if (isTextViewOverLength(target, true)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setEllipsizeMarquee(target);
                        }
                    });
                }
            } else {
                if (isTextViewOverLength(target, false)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setEllipsizeEnd(target);
                        }
                    });
                }
            }
        }
    }

    protected void setTextWeightRom16(TextView textView, boolean isSelected) {
        if (LogUtils2.isDebug) {
            LogUtils2.debug("VTabLayoutInternal", "setTextWeightRom16 target = " + textView.getText() + ", selected = " + isSelected);
        }
        // Weight is applied only above ROM 15.0, for type 10, and where font weight is supported.
        // When the selected and normal sizes differ, the selected tab gets mTabTextWeight and the
        // others are reset. When they are equal, every tab gets weight 60 whatever its state.
        if (DeviceUtils2.getRomVersion(mContext) > 15.0F) {
            if (mTabLayoutType == 10 && !DeviceUtils2.isFontWeightUnsupported()) {
                if (mNormalSize != mSelectSize) {
                    if (isSelected) {
                        FontWeightUtils.setFontWeight(textView, mTabTextWeight);
                    } else {
                        FontWeightUtils.resetFontWeight(textView);
                    }
                } else {
                    FontWeightUtils.setFontWeight(textView, 60);
                }
            }
        }
    }

    public void setUnboundedRipple(boolean unbounded) {
        // An unchanged value returns early, so the backgrounds are not rebuilt.
        if (this.unboundedRipple != unbounded) {
            this.unboundedRipple = unbounded;

            for (int i = 0; i < slidingTabIndicator.getChildCount(); ++i) {
                View child = slidingTabIndicator.getChildAt(i);
                if (child instanceof TabView) {
                    ((TabView) child).updateBackgroundDrawable(this.getContext());
                }
            }
        }

    }

    public void setUnboundedRippleResource(int resourceId) {
        this.setUnboundedRipple(this.getResources().getBoolean(resourceId));
    }

    public void setupWithViewPager(ViewPager viewPart) {
        this.setupWithViewPager(viewPart, true);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Pressed state is delayed only while the strip can scroll, so a drag that starts on a tab
        // is not shown as a press.
        return this.getTabScrollRange() > 0;
    }

    protected void updateAllTabTextMaxWidth() {
        if (mTabLayoutType == 10) {
            return;
        }
        boolean isHadOverLength = false;
        // Once one tab is found over length, checking stops. This tab and every later one get the
        // ellipsize handling; tabs before it are left as they were.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            TextView target = getTabTextView(tab);
            if (!isHadOverLength) {
                isHadOverLength = isTabOverLength(target, isSelected());
            }
            if (isHadOverLength) {
                setTextViewEllipsize(tab);
            }
        }
        //做一次文字大小处理
        if (isHadOverLength) {
            // Sizes step down one level on overflow: the selected size takes the old unselected
            // maximum and the unselected size takes the minimum. The maxima are overwritten too,
            // so another overflowing pass shrinks again. For example, select 20, unselect 16 and
            // min 14 become 16 and 14, and a second pass gives 14 and 14.
            mSelectSize = unSelectMaxTextSize;
            mNormalSize = minTextSize;
            selectMaxTextSize = unSelectMaxTextSize;
            unSelectMaxTextSize = minTextSize;
            for (int i = 0; i < getTabCount(); i++) {
                Tab tab = getTabAt(i);
                if (tab == null) {
                    continue;
                }
                TextView target = getTabTextView(tab);
                if (target == null) {
                    continue;
                }
                setTextSelected(target, tab.isSelected());
            }
        }
    }

    protected void updateEffectColor(int color) {
        // Both gradient stops get the same color, so the effect is a single color. The colors are
        // stored even when no indicator exists yet.
        effectColors[1] = color;
        effectColors[0] = color;
        if (effectTabSelectedIndicator != null) {
            effectTabSelectedIndicator.updateEffect(effectLightId, effectColors, effectAlphas, effectGradientPositions);
        }
    }

    protected void updateTabPadding(Tab tab) {
        // With move type 1 and layout type 11, padding goes on the custom view instead of the tab
        // view.
        if (mMoveType == 1 && mTabLayoutType == 11) {
            ViewCompat.setPaddingRelative(tab.view.customView, getTabPaddingStart(), getTabPaddingTop(), getTabPaddingEnd(), getTabPaddingBottom());
        } else {
            ViewCompat.setPaddingRelative(tab.view, getTabPaddingStart(), getTabPaddingTop(), getTabPaddingEnd(), getTabPaddingBottom());
        }
    }

    public void updateTabViews(boolean requestLayout) {
        for (int i = 0; i < slidingTabIndicator.getChildCount(); ++i) {
            View child = slidingTabIndicator.getChildAt(i);
            child.setMinimumWidth(getTabMinWidth());
            updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) {
                child.requestLayout();
            }
        }
        // The child layout params have changed, so the indicator must measure again.
        slidingTabIndicator.setLayoutDirty(true);
    }

    protected void updateTextViewEllipsize(Tab tab) {
        // Only tabs already attached to a parent are updated.
        if (tab.parent != null) {
            TextView t = getTabTextView(tab);
            updateTextViewEllipsize(t, tab.isSelected());
        }
    }

    protected void updateTextViewMaxWidthAndEllipsize(final TextView tv, boolean isSelected) {
        if (tv == null || mTabLayoutType == 10) {
            return;
        }
        tv.setMaxWidth(maxTabTitleWidth);
        // The fading edge is set only where supported. It is 40 for the selected (marquee) text
        // and 0 for the rest.
        if (DeviceUtils2.supportsFadingEdge(mContext)) {
            tv.setHorizontalFadingEdgeEnabled(true);
            tv.setFadingEdgeLength(isSelected ? 40 : 0);
        }
        updateTextViewEllipsize(tv, isSelected);
    }

    /**
     * The previous state is recorded only on a real change, so repeated reports of one state keep
     * the older value.
     */
    public void updateViewPageScrollState(int state) {
        if (mViewPagerScrollState != state) {
            mViewPagerPreviousScrollState = mViewPagerScrollState;
            mViewPagerScrollState = state;
        }
        // Dragging (state 1) shows the selection effect.
        if (1 == state) {
            setEffectShowHide(true);
        }

        // Idle (state 0) reapplies marquee to the selected tab and end ellipsis to the others.
        if (state == 0) {
            //恢复marquee
            for (int i = 0; i < getTabCount(); i++) {
                Tab tempTab = getTabAt(i);
                if (tempTab != null) {
                    TextView textView = getTabTextView(tempTab);
                    updateTextViewEllipsize(textView, tempTab.isSelected());
                }
            }
        }
    }

    protected void updateTextViewEllipsize(TextView textView, boolean selected) {
        if (selected) {
            setEllipsizeMarquee(textView);
        } else {
            setEllipsizeEnd(textView);
        }
        // Type 12 also switches the text's selected styling along with its ellipsize.
        if (mTabLayoutType == 12) {
            setTextSelected(textView, selected);
        }
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setSelectedTabView(int position, boolean isFromSegmentTab) {
        int tabCount = slidingTabIndicator.getChildCount();
        // A position at or beyond the child count leaves the child states untouched, but it is
        // still stored as selectedPosition.
        if (position < tabCount) {
            for (int i = 0; i < tabCount; ++i) {
                View child = slidingTabIndicator.getChildAt(i);
                if (child instanceof TabView) {
                    ((TabView) child).fromSegmentTab = isFromSegmentTab;
                }
                // Selected and activated are kept in step, so exactly one child carries both when
                // the position is in range.
                child.setSelected(i == position);
                child.setActivated(i == position);
            }
        }
        slidingTabIndicator.selectedPosition = position;
    }

    @Deprecated
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener that is already registered is not added twice.
        if (!this.selectedListeners.contains(listener)) {
            this.selectedListeners.add(listener);
        }
    }

    public void addTab(Tab tab, int position) {
        // The first tab added to an empty layout becomes selected.
        this.addTab(tab, position, this.tabs.isEmpty());
    }

    @Override
    public void addView(View child, int index) {
        // Every addView overload goes through addViewInternal, so the index and params are
        // ignored.
        this.addViewInternal(child);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes are ignored, and children always get the default params.
        return this.generateDefaultLayoutParams();
    }

    @Deprecated
    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        this.selectedListeners.remove(listener);
    }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        // Only the listener set through this method is replaced; listeners added with
        // addOnTabSelectedListener stay.
        if (this.selectedListener != null) {
            this.removeOnTabSelectedListener(this.selectedListener);
        }

        this.selectedListener = listener;
        if (listener != null) {
            this.addOnTabSelectedListener(listener);
        }
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicatorPosition) {
        // The position is rounded to the nearest tab, so position 2 with offset 0.6 gives 3. If
        // the rounded index falls outside the children, nothing moves, not even the scroll.
        int roundedPosition = Math.round((float) position + positionOffset);
        if (roundedPosition >= 0 && roundedPosition < this.slidingTabIndicator.getChildCount()) {
            if (updateIndicatorPosition) {
                this.slidingTabIndicator.setIndicatorPositionFromTabPosition(position, positionOffset);
            }

            // A running scroll animation is cancelled so that it cannot overwrite the scrollTo
            // below.
            if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
                this.scrollAnimator.cancel();
            }
            if (LogUtils2.isDebug) {
                LogUtils2.debug("VTabLayoutInternal", "position:" + position + " x:" + this.calculateScrollXForTab(position, positionOffset));
            }

            // A negative position scrolls to the start instead of computing an offset.
            this.scrollTo(position < 0 ? 0 : this.calculateScrollXForTab(position, positionOffset), 0);
            if (updateSelectedText) {
                this.setSelectedTabView(roundedPosition);
            }

        }
    }

    public void setupWithViewPager(ViewPager viewPart, boolean autoRefresh) {
        this.setupWithViewPager(viewPart, autoRefresh, false);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Listeners are detached from the previous pager first, so the old pager no longer drives this
     * layout after rebinding.
     */
    private void setupWithViewPager(final ViewPager viewPart, boolean autoRefresh, boolean implicitSetup) {
        if (this.viewPager != null) {
            if (this.pageChangeListener != null) {
                this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
            }

            if (this.adapterChangeListener != null) {
                this.viewPager.removeOnAdapterChangeListener(this.adapterChangeListener);
            }
        }

        // Drop the listener that moved the previous pager, so a tab tap cannot change two pagers.
        if (this.currentVpSelectedListener != null) {
            this.removeOnTabSelectedListener(this.currentVpSelectedListener);
            currentVpSelectedListener = null;
        }

        if (viewPart != null) {
            viewPager = viewPart;
            if (this.pageChangeListener == null) {
                this.pageChangeListener = new PageChangeListener(this);
            }

            pageChangeListener.reset3();
            viewPart.addOnPageChangeListener(this.pageChangeListener);
            currentVpSelectedListener = new VTabLayoutInternal.ViewPagerTabSelectedListener(viewPart);
            this.addOnTabSelectedListener(this.currentVpSelectedListener);
            androidx.viewpager.widget.PagerAdapter adapter = viewPart.getAdapter();
            if (adapter != null) {
                this.setPagerAdapter(adapter, autoRefresh);
            }

            if (this.adapterChangeListener == null) {
                this.adapterChangeListener = new PagerAdapterChangeListener();
            }

            this.adapterChangeListener.setAutoRefresh(autoRefresh);
            viewPart.addOnAdapterChangeListener(this.adapterChangeListener);
            // Bring the tabs in line with the pager's current page, with no offset.
            this.setScrollPosition(viewPart.getCurrentItem(), 0.0F, true);
        } else {
            // Passing null unbinds the pager and clears the adapter-driven tabs.
            this.viewPager = null;
            this.setPagerAdapter((androidx.viewpager.widget.PagerAdapter) null, false);
        }

        this.setupViewPagerImplicitly = implicitSetup;
    }

    public void addTab(Tab tab, boolean setSelected) {
        this.addTab(tab, this.tabs.size(), setSelected);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        this.addViewInternal(child);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        this.selectTab(tab, updateIndicator, true);
    }

    public void selectTab(Tab tab, boolean updateIndicator, boolean fromSegmentTab) {
        this.selectTab(tab, updateIndicator, fromSegmentTab, false);
    }

}
