/*
 * Drives the blur progress and divider alpha of a header view (with its tab entries) and a footer
 * view from the scroll position of one scroll container. The constructor picks a
 * ScrollBlurStrategy by the container's type and, for some types, hooks a NestedScrollLayout
 * wrapper so its overscroll reaches the strategy. calculateBlur asks the strategy to update, which
 * reports progress through scrollCallback into onTopScroll or onBottomScroll. Those store alpha
 * and blur values and hand them to BlurUtils with blurCallback, which sets backgrounds and divider
 * alpha on whichever side ran last. The padding methods size the container's padding from the
 * header and footer heights, and every path reads the views and flags held in the shared
 * TabBlurState that getState exposes.
 */
package zalrinix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurValue;
import com.torviria.core.blur.ListViewBlurStrategy;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.ScrollBlurStrategy;
import com.torviria.core.blur.NestedScrollViewBlurStrategy;
import com.torviria.core.blur.RecyclerViewBlurStrategy;
import com.torviria.core.blur.ScrollViewBlurStrategy;
import com.torviria.core.blur.WebViewBlurStrategy;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.lightui.widget.VPDivider;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.theme.ThemeUtils;

import java.util.List;
import java.util.Objects;

/**
 * 根据滚动容器的滚动位置 计算头部和底部视图的模糊及分割线透明度
 */
public class CalculateZalriNix {

    /**
     * When true, drawsUnderBars returns false unless forcePadding is set, whatever the blur
     * support.
     */
    private boolean disableClip;
    /**
     * When true, drawsUnderBars returns true even where blur is unsupported or off by default.
     */
    private boolean forcePadding;
    /**
     * Chosen by the constructor from the scroll view's type; stays null for a null or unmatched
     * scroll view, and calculateBlur then skips the update.
     */
    public ScrollBlurStrategy blurStrategy;
    /**
     * Used for resource lookups in applyBackground and for the blur support check in
     * drawsUnderBars.
     */
    private Context context;
    /**
     * Last flag passed to calculateBlur; refreshBlur reuses it so a refresh keeps the same enabled
     * state.
     */
    public boolean zalriNixEnabled;

    /**
     * Shared by the callbacks, the scroll handlers and the padding methods.
     */
    private final TabBlurState state = new TabBlurState();

    /**
     * Alpha feeds the dividers; blur is the value sent to BlurUtils, and it is forced to 0 when
     * drawsUnderBars is false while alpha keeps the progress.
     */
    private final BlurValue topAlphaValue = new BlurValue();
    private final BlurValue topBlurValue = new BlurValue();

    /**
     * Bottom counterparts of the top values, written only by onBottomScroll.
     */
    private final BlurValue bottomAlphaValue = new BlurValue();
    private final BlurValue bottomBlurValue = new BlurValue();
    /**
     * Passed to BlurUtils.setBlurEffect from both scroll handlers; its onBlurChanged updates the
     * side named by state.topSideActive.
     */
    private final BlurCallback blurCallback = new BlurCallback() {

        // The index is a resource id for the unblurred background, with 0 meaning none; group
        // marks tab or extra entries, which changes both the divider routing and the blurred
        // background.
        private void applyBackground(View view, boolean blurred, int index, boolean group) {
            if(view == null){
                return;
            }
            // Dividers are updated on every callback, whatever the blurred flag.
            applyDividerAlpha(view, group);
            if (blurred) {
                // In the blurred state, grouped VToolbar views get the top blur alpha and every other
                // view becomes transparent.
                if (group) {
                    // A grouped VToolbar gets the current top blur value as its background alpha,
                    // so the bar follows the scroll progress instead of going fully transparent.
                    BlurUtils.clearBlur(view);
                    if(view instanceof VToolbar){
                        ((VToolbar)view).setVToolBarBackgroundAlpha(topBlurValue.get());
                    }else {
                        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    }
                } else {
                    view.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            } else {
                // Unblurred: a VToolbar goes back to full background alpha; any other view gets
                // the resource at index as a color or a drawable by its type name, and other types
                // or index 0 leave the background alone. Any exception, such as a resource lookup
                // failing, is logged and swallowed.
                try {
                    BlurUtils.clearBlur(view);
                    if(view instanceof VToolbar){
                        ((VToolbar)view).setVToolBarBackgroundAlpha(1);
                    }else{
                        Resources resources = context.getResources();
                        if(resources != null && index != 0) {
                            String typeName = resources.getResourceTypeName(index);
                            if(TextUtils.equals(typeName, "color")){
                                view.setBackgroundColor(resources.getColor(index));
                            }else if(TextUtils.equals(typeName, "drawable")){
                                view.setBackground(resources.getDrawable(index));
                            }
                        }
                    }
                } catch(Exception e) {
                    LogUtils2.e("CalculateZalriNix", "set background trigger error");
                }
            }
        }

        @Override
        public void onBlurChanged(boolean blurred) {
            // The topSideActive flag picks which view set to update: the top set (shadowView,
            // tabStates) or the bottom set (bottomView, viewInfos).
            if(state.topSideActive) {
                // The header uses selectedIndex as its background resource; group is false, so its
                // divider goes through the VToolbar or VTabLayout branch of applyDividerAlpha.
                applyBackground(state.shadowView, blurred, state.selectedIndex, false);
                List<TabBlurState.TabEntry> tabs = state.tabStates;
                if(tabs != null && !tabs.isEmpty()) {
                    for(TabBlurState.TabEntry item : tabs) {
                        if(item == null) {
                            continue;
                        }
                        applyBackground(item.view, blurred, item.index, true);
                    }
                }
            } else {
                // The footer uses currentIndex as its background resource, with the same non-group
                // handling as the header.
                applyBackground(state.bottomView, blurred, state.currentIndex, false);
                List<TabBlurState.ViewInfo> views = state.viewInfos;
                if(views != null && !views.isEmpty()) {
                    for(TabBlurState.ViewInfo item : views) {
                        if(item == null) {
                            continue;
                        }
                        applyBackground(item.view, blurred, item.index, true);
                    }
                }
            }
        }
    };

    /**
     * Given to the strategy in calculateBlur and in overscroll, so strategy progress reaches
     * onTopScroll and onBottomScroll.
     */
    private final ScrollBlurListener scrollCallback = new ScrollBlurListener() {
        @Override
        public void onTopProgress(float progress) {
            onTopScroll(progress);
        }

        @Override
        public void onBottomProgress(float progress) {
            onBottomScroll(progress);
        }
    };

    /**
     * Only the e override has a body; it hands the overscroll delta and the layout's child bottom
     * padding to the strategy, and the other overrides do nothing.
     */
    private final com.vivo.springkit.nestedScroll.b_2 nestedScrollListener = new com.vivo.springkit.nestedScroll.b_2() {
        @Override
        public void e(float deltaY) {
            // Needs both a bound NestedScrollLayout and a strategy; otherwise the overscroll delta
            // is dropped.
            if(state.contentView instanceof NestedScrollLayout && blurStrategy != null){
                NestedScrollLayout  contentView = (NestedScrollLayout) state.contentView;
                int padding = contentView.getChildBottomPadding();
                blurStrategy.onOverScroll(deltaY, padding, scrollCallback);
            }
        }

        @Override
        public void a() {

        }

        @Override
        public void b() {

        }

        @Override
        public void c(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        }

        @Override
        public void d() {

        }
    };

    /**
     * Returns true when there is no tab item list, so a screen without pages counts as current.
     * With a ViewPager, the provider at the current item must hold a calculator whose hashCode
     * equals this one's. A container that is not a ViewPager gives position Integer.MAX_VALUE,
     * which is at least any list size, so the result is false; likewise current item 3 on a list
     * of 3 gives false.
     */
    private boolean isCurrentPagerItem() {
        List<ZalriNixProvider> list = state.tabItems;
        if(list == null) {
            return true;
        }
        int position;
        ViewGroup tabContainer = state.container;
        if((tabContainer instanceof ViewPager)) {
            position = ((ViewPager) tabContainer).getCurrentItem();
        } else {
            position = Integer.MAX_VALUE;
        }
        if(position >= list.size()) {
            return false;
        }
        ZalriNixProvider provider = list.get(position);
        if(Objects.isNull(provider)) {
            return false;
        }
        CalculateZalriNix zalriNix = provider.getZalriNix();
        boolean result = zalriNix.hashCode() == hashCode();
        if(result) {
            // On a match, state.content is what onTopScroll reads for a forced top progress.
            state.content = zalriNix;
        }
        return result;
    }

    /**
     * Only a NestedScrollLayout is recorded as state.contentView; any other view leaves it
     * unchanged, so the padding methods take their setClipToPadding branch instead.
     */
    private void bindNestedListener(View contentView){
       if(contentView instanceof NestedScrollLayout){
           NestedScrollLayout layout = (NestedScrollLayout) contentView;
           state.contentView = contentView;
           layout.setNestedListener(nestedScrollListener);
       }
    }

    /**
     * Reads the top progress of the five known strategy types; null or any other type gives 0,
     * which onTopScroll treats as no forced value.
     */
    private float getBlurProgress(ScrollBlurStrategy blurStrategy) {
        float progress = 0.0f;
        if(blurStrategy instanceof RecyclerViewBlurStrategy) {
            progress = ((RecyclerViewBlurStrategy) blurStrategy).getTopProgress();
        } else if(blurStrategy instanceof ListViewBlurStrategy) {
            progress = ((ListViewBlurStrategy) blurStrategy).getTopProgress();
        } else if(blurStrategy instanceof ScrollViewBlurStrategy) {
            progress =  ((ScrollViewBlurStrategy) blurStrategy).getTopProgress();
        } else if(blurStrategy instanceof WebViewBlurStrategy) {
            progress = ((WebViewBlurStrategy) blurStrategy).getTopProgress();
        } else if(blurStrategy instanceof NestedScrollViewBlurStrategy){
            progress = ((NestedScrollViewBlurStrategy) blurStrategy).getTopProgress();
        }
        return progress;
    }

    /**
     * True when forcePadding is set, or when clipping is not disabled and blur is both supported
     * and on by default. Its negation is passed to setClipToPadding, so true lets content scroll
     * into the padding under the bars; false also zeroes the blur values.
     */
    private boolean drawsUnderBars(){
        return forcePadding || (!disableClip && BlurUtils.isBlurSupported(context) && BlurUtils.isBlurEnabledByDefault());
    }

    /**
     * Constant true, handed to setBottomOverScrollEnable by the padding methods; updateClipPadding
     * passes false instead for a RecyclerView.
     */
    private boolean isBottomOverScrollEnabled(){
        return true;
    }

    /**
     * On pad layouts both alphas snap to 0 or 1, so 0.7 becomes 0 and only 1.0 stays 1. Tab
     * entries that are VPDivider take the top or bottom alpha by topSideActive, while non-tab
     * VToolbar and VTabLayout views use the top alpha on either side, with the divider hidden or
     * zeroed on pad layouts.
     */
    private void applyDividerAlpha(View alphaView, boolean isTab){
        boolean inPadLayout = ThemeUtils.isPadLayout();
        float topAlpha = topAlphaValue.get();
        if(inPadLayout){
            topAlpha = topAlpha < 1f ? 0f : 1f;
        }
        float bottomAlpha = bottomAlphaValue.get();
        if(inPadLayout){
            bottomAlpha = bottomAlpha < 1f ? 0f : 1f;
        }
        if (isTab) {
            if (alphaView instanceof VPDivider) {
                if (state.topSideActive) {
                    ((VPDivider) alphaView).setTitleDividerAlpha(topAlpha);
                } else {
                    ((VPDivider) alphaView).setTitleDividerAlpha(bottomAlpha);
                }
            }
        } else {
            if (alphaView instanceof VToolbar) {
                VToolbar toolbar = (VToolbar) alphaView;
                toolbar.setTitleDividerVisibility(!inPadLayout);
                toolbar.setTitleDividerAlpha(topAlpha);
                toolbar.setVToolbarBlureAlpha(topAlpha);
            }else if(alphaView instanceof VTabLayout){
                VTabLayout tabLayout = (VTabLayout) alphaView;
                tabLayout.setDividerAlpha(inPadLayout ? 0 : topAlpha);
            }
        }
    }

    /**
     * With a null scroll view only the context is kept, so backgroundView and blurStrategy stay
     * unset and calculateBlur returns early. RecyclerView and NestedScrollView always bind the
     * nested listener, ListView and ScrollView only when nested scrolling is enabled, and WebView
     * never. NestedScrollView gets its own branch because it does not extend ScrollView.
     */
    public CalculateZalriNix(Context context, View contentView, View scrollView) {
        this.context = context;
        if(scrollView == null) {
            return;
        }
        state.backgroundView = scrollView;
        if(scrollView instanceof RecyclerView) {
            blurStrategy = new RecyclerViewBlurStrategy();
            bindNestedListener(contentView);
        } else if(scrollView instanceof ListView) {
            blurStrategy = new ListViewBlurStrategy();
            if (scrollView.isNestedScrollingEnabled()) {
                bindNestedListener(contentView);
            }
        } else if(scrollView instanceof ScrollView) {
            blurStrategy = new ScrollViewBlurStrategy();
            if(scrollView.isNestedScrollingEnabled()){
                bindNestedListener(contentView);
            }
        } else if(scrollView instanceof WebView) {
            blurStrategy = new WebViewBlurStrategy();
        } else if(scrollView instanceof NestedScrollView){
            blurStrategy = new NestedScrollViewBlurStrategy();
            bindNestedListener(contentView);
        }
    }

    /**
     * Re-applies the clip or bottom-overscroll setting without touching padding; a WebView or any
     * other container type is left as is.
     */
    private void updateClipPadding(){
        View contentView = state.contentView;
        View scrollView = state.backgroundView;
        if (scrollView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollView;
            if (contentView instanceof NestedScrollLayout) {
                NestedScrollLayout layout = (NestedScrollLayout) contentView;
                layout.setBottomOverScrollEnable(false);
            } else {
                recyclerView.setClipToPadding(!drawsUnderBars());
            }
        } else if (scrollView instanceof ListView) {
            ListView listView = (ListView) scrollView;
            listView.setClipToPadding(!drawsUnderBars());
        } else if (scrollView instanceof ScrollView) {
            ScrollView otherScrollView = (ScrollView) scrollView;
            otherScrollView.setClipToPadding(!drawsUnderBars());
        } else if (scrollView instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) scrollView;
            if(contentView instanceof NestedScrollLayout){
                NestedScrollLayout layout = (NestedScrollLayout) contentView;
                layout.setBottomOverScrollEnable(isBottomOverScrollEnabled());
            }else{
                nestedScrollView.setClipToPadding(!drawsUnderBars());
            }
        }
    }

    /**
     * The shadow view takes precedence. With it, both paddings are updated; with only the bottom
     * view, just the bottom padding; with neither, nothing runs.
     */
    public void schedule(View resizeView, int topPadding, int bottomPadding, boolean waitForLayout) {
        View shadowView = state.shadowView;
        View bottomView = state.bottomView;
        if(shadowView != null) {
            if (waitForLayout) {
                // The listener removes itself on its first call, so the padding is applied once,
                // after the next layout gives the shadow view its measured height.
                shadowView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        shadowView.removeOnLayoutChangeListener(this);
                        setTopBottomPadding(resizeView, topPadding, bottomPadding);
                    }
                });
            } else {
                // Posted to the view's message queue, so padding runs after the current pass
                // without waiting for a layout change.
                shadowView.post(new Runnable() {
                    @Override
                    public void run() {
                        setTopBottomPadding(resizeView, topPadding, bottomPadding);
                    }
                });
            }

        } else if (bottomView != null) {
            // The bottom-only path ignores resizeView and topPadding and updates just the bottom
            // padding.
            if (waitForLayout) {
                bottomView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        bottomView.removeOnLayoutChangeListener(this);
                        setBottomPadding(bottomPadding);
                    }
                });
            } else {
                bottomView.post(new Runnable() {
                    @Override
                    public void run() {
                        setBottomPadding(bottomPadding);
                    }
                });
            }
        }
    }

    /**
     * 触发模糊的执行
     */
    public void calculateBlur(boolean blurEnabled) {
        // Stores the flag both in zalriNixEnabled and in state.enabled, which the scroll handlers
        // pass to setBlurEffect. When this calculator is not the current page, state.content is
        // cleared so onTopScroll does not take another page's progress. With no background view
        // nothing is updated.
        View viewContainer = state.backgroundView;
        View topView = state.shadowView;
        View bottomView = state.bottomView;

        this.zalriNixEnabled = blurEnabled;
        state.enabled = blurEnabled;
        if(!isCurrentPagerItem()) {
            state.content = null;
        }

        if(viewContainer == null) {
            return;
        }

        try {
            // A null strategy fails every check, so no update runs; any exception from the
            // strategy is logged and swallowed.
            if (blurStrategy instanceof RecyclerViewBlurStrategy ||  blurStrategy instanceof ListViewBlurStrategy
                    ||  blurStrategy instanceof ScrollViewBlurStrategy || blurStrategy instanceof WebViewBlurStrategy || blurStrategy instanceof NestedScrollViewBlurStrategy) {
                blurStrategy.update(viewContainer, topView, bottomView, scrollCallback);
            }
        } catch(Exception e) {
            LogUtils2.e("CalculateZalriNix", "calculate scroll error");
        }
    }

    /**
     * Walks the same side and entries as onBlurChanged but changes only divider alpha, leaving
     * backgrounds and blur untouched.
     */
    public void refreshDividers(){
        if(state.topSideActive) {
            View shadowView = state.shadowView;
            applyDividerAlpha(shadowView, false);
            List<TabBlurState.TabEntry> tabs = state.tabStates;
            if(tabs != null && !tabs.isEmpty()) {
                for(TabBlurState.TabEntry item : tabs) {
                    if(item == null) {
                        continue;
                    }
                    applyDividerAlpha(item.view, true);
                }
            }
        } else {
            View footView = state.bottomView;
            applyDividerAlpha(footView, false);
            List<TabBlurState.ViewInfo> views = state.viewInfos;
            if(views != null && !views.isEmpty()) {
                for(TabBlurState.ViewInfo item : views) {
                    if(item == null) {
                        continue;
                    }
                    applyDividerAlpha(item.view, true);
                }
            }
        }
    }

    /**
     * A zero padding is replaced by the measured height of the shadow or bottom view; if it is
     * still 0, the container keeps its current padding. A nonzero top padding gets the resize
     * view's height added: resize view 40, top 0 and shadow 120 give top padding 160. After the
     * padding is set the container scrolls by the negated new top padding; a WebView gets no
     * padding at all.
     */
    public void setTopBottomPadding(View resizeAnimView, int topPadding, int bottomPadding) {
        try {
            View contentView = state.contentView;
            View viewContainer = state.backgroundView;
            View topAnimImageView = state.shadowView;
            View bottomView = state.bottomView;
            int heightDif = 0; //使paddingtop为topPadding + heightDif
            if(resizeAnimView != null) {
                heightDif = resizeAnimView.getMeasuredHeight();
            }
            if(topPadding == 0 && topAnimImageView != null) {
                topPadding = topAnimImageView.getMeasuredHeight();
            }
            if(bottomPadding == 0 && bottomView != null) {
                bottomPadding = bottomView.getMeasuredHeight();
            }
            if(viewContainer instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) viewContainer;
                if (contentView instanceof NestedScrollLayout) {
                    NestedScrollLayout layout = (NestedScrollLayout) contentView;
                    layout.setBottomOverScrollEnable(isBottomOverScrollEnabled());
                } else {
                    recyclerView.setClipToPadding(!drawsUnderBars());
                }
                int start = recyclerView.getPaddingStart();
                // heightDif is added only when a nonzero top padding was found, so with no shadow
                // view and top 0 the resize view's height is ignored.
                int nowTopPadding = topPadding == 0?recyclerView.getPaddingTop() : heightDif + topPadding;
                int end = recyclerView.getPaddingEnd();
                int bottom = bottomPadding == 0?recyclerView.getPaddingBottom() : bottomPadding;
                recyclerView.setPadding(start, nowTopPadding, end, bottom);
                recyclerView.scrollBy(0, -recyclerView.getPaddingTop());
            } else if(viewContainer instanceof ListView) {
                ListView listView = (ListView) viewContainer;
                listView.setClipToPadding(!drawsUnderBars());
                int start = listView.getPaddingStart();
                int nowTopPadding = topPadding == 0?listView.getPaddingTop() : heightDif + topPadding;
                int end = listView.getPaddingEnd();
                int bottom = bottomPadding == 0?listView.getPaddingBottom() : bottomPadding;
                listView.setPadding(start, nowTopPadding, end, bottom);
                listView.smoothScrollByOffset(-listView.getPaddingTop());
            } else if(viewContainer instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) viewContainer;
                scrollView.setClipToPadding(!drawsUnderBars());
                int start = scrollView.getPaddingStart();
                int nowTopPadding = topPadding == 0?scrollView.getPaddingTop() : heightDif + topPadding;
                int end = scrollView.getPaddingEnd();
                int bottom = bottomPadding == 0?scrollView.getPaddingBottom() : bottomPadding;
                scrollView.setPadding(start, nowTopPadding, end, bottom);
                scrollView.scrollBy(0, -scrollView.getPaddingTop());
            } else if (viewContainer instanceof NestedScrollView){
                NestedScrollView scrollView = (NestedScrollView) viewContainer;
                if(contentView instanceof NestedScrollLayout){
                    NestedScrollLayout layout = (NestedScrollLayout) contentView;
                    layout.setBottomOverScrollEnable(isBottomOverScrollEnabled());
                }else{
                    scrollView.setClipToPadding(!drawsUnderBars());
                }

                int start = scrollView.getPaddingStart();
                int nowTopPadding = topPadding == 0?scrollView.getPaddingTop() : heightDif+ topPadding;
                int end = scrollView.getPaddingEnd();
                int bottom = bottomPadding == 0?scrollView.getPaddingBottom() : bottomPadding;
                scrollView.setPadding(start, nowTopPadding, end, bottom);
                scrollView.scrollBy(0, -scrollView.getPaddingTop());
            }
        } catch(Exception e) {
            // Any failure, including from the container calls, is logged with its exception
            // instead of being thrown.
            PureSearchLog.logErrorWithException("CalculateZalriNix", "setTopBottomViewPadding", e);
        }
    }

    public ScrollBlurStrategy getBlurStrategy() {
        return blurStrategy;
    }

    public TabBlurState getState() {
        return state;
    }

    /**
     * Same as setScrollViewsWithOffset with no preset progress.
     */
    public void setScrollViews(View shadowView, int selectedIndex, List<TabBlurState.TabEntry> tabStates) {
        setScrollViewsWithOffset(shadowView, selectedIndex, tabStates, 0);
    }

    /**
     * The offset is kept in state.progress and consumed by the next onTopScroll only if it is
     * above 0.
     */
    public void setScrollViewsWithOffset(View shadowView, int selectedIndex, List<TabBlurState.TabEntry> tabStates, float offset){
        state.shadowView = shadowView;
        state.selectedIndex = selectedIndex;
        state.tabStates = tabStates;
        state.progress = offset;
    }

    /**
     * Does nothing without a shadow view, so header blur needs setScrollViews to have run first.
     */
    public void onTopScroll(float progress) {
        View shadowView = state.shadowView;
        if(shadowView == null) {
            return;
        }
        // Marks the top side as last driven, so blurCallback and refreshDividers act on shadowView
        // and tabStates instead of bottomView and viewInfos.
        state.topSideActive = true;
        float now = progress;
        float value = progress;

        // 预设的进度值只使用一次
        if(state.progress > 0){
            now = state.progress;
            value = now;
            state.progress = 0;
        }else {
            // Without a preset, a positive top progress from the current page's strategy replaces
            // the reported one; the blur value then drops to 0 when drawsUnderBars is false.
            // Example: reported 0.2, page strategy 0.6 gives alpha 0.6 and blur 0.6 or 0. A preset
            // of 0.5 instead sets both to 0.5 even when drawsUnderBars is false.
            CalculateZalriNix content = state.content;
            if (content != null) {
                float forceValue = getBlurProgress(content.getBlurStrategy());
                if (forceValue > 0) {
                    now = forceValue;
                }
            }
            value = drawsUnderBars() ? now : 0;
        }

        topAlphaValue.set(now);
        topBlurValue.set(value);

        try {
            BlurUtils.setBlurProgress(shadowView, topBlurValue.get());
            // The blur value is applied first, then the effect with state.enabled and
            // blurCallback; failures are logged and swallowed.
            BlurUtils.setBlurEffect(shadowView, 2, false, state.enabled, false, false, 1, blurCallback);
        } catch(Exception e) {
            LogUtils2.e("CalculateZalriNix", "control scrolltop calculate error");
        }
    }

    /**
     * Needs a bottom view; unlike the top side there is no preset or forced progress, so progress
     * 0.3 gives alpha 0.3 and blur 0.3, or 0 when drawsUnderBars is false.
     */
    public void onBottomScroll(float progress) {
        View bottomView = state.bottomView;
        if(bottomView == null) {
            return;
        }
        // Marks the bottom side as last driven, so callbacks act on bottomView and viewInfos.
        state.topSideActive = false;
        bottomAlphaValue.set(progress);
        bottomBlurValue.set(drawsUnderBars() ? progress : 0);

        try {
            BlurUtils.setBlurProgress(bottomView, bottomBlurValue.get());
            BlurUtils.setBlurEffect(bottomView, 0, false, state.enabled, false, false, 1, blurCallback);
        } catch(Exception e) {
            LogUtils2.e("CalculateZalriNix", "control scrollbottom calculate error");
        }
    }

    /**
     * Clip and overscroll settings are re-applied first; the blur is recalculated with the last
     * flag only when this calculator is the current page.
     */
    public void refreshBlur(){
        updateClipPadding();
        if(isCurrentPagerItem()){
            calculateBlur(zalriNixEnabled);
        }
    }

    public void refresh() {
        // Waits for the next layout of the shadow view, or of the bottom view if there is none.
        scheduleUpdate(true);
    }

    /**
     * Passes no resize view and zero paddings, so both paddings come from the measured header and
     * footer heights.
     */
    public void scheduleUpdate(boolean waitForLayout) {
        schedule(null, 0, 0, waitForLayout);
    }

    /**
     * A stored -1 is reported as 0, so callers get a value no lower than 0 from this marker.
     */
    public float getTopBlurValue() {
        float value = topBlurValue.get();
        return value == -1 ? 0f : value;
    }

    /**
     * Changes only the bottom padding; the top, start and end paddings are read back and kept.
     */
    public void setBottomPadding(int bottomPadding) {
        View contentView = state.contentView;
        View viewContainer = state.backgroundView;
        View bottomView = state.bottomView;
        if(bottomView != null) {
            // Measured with an unspecified size so a height exists before layout. Without a bottom
            // view the padding is forced to 0, which keeps the existing bottom padding.
            bottomView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if(bottomPadding == 0) {
                bottomPadding = bottomView.getMeasuredHeight();
            }
        } else {
            bottomPadding = 0;
        }

        // Example: padding 0 and a footer measuring 80 give 80; with no footer the value stays 0
        // and the container keeps its current bottom padding, and a WebView is skipped.
        if(viewContainer instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) viewContainer;
            if (contentView instanceof NestedScrollLayout) {
                NestedScrollLayout layout = (NestedScrollLayout) contentView;
                layout.setBottomOverScrollEnable(isBottomOverScrollEnabled());
            } else {
                recyclerView.setClipToPadding(!drawsUnderBars());
            }

            int start = recyclerView.getPaddingStart();
            int nowTopPadding = recyclerView.getPaddingTop();
            int end = recyclerView.getPaddingEnd();
            int bottom = bottomPadding == 0 ? recyclerView.getPaddingBottom() : bottomPadding;
            recyclerView.setPadding(start, nowTopPadding, end, bottom);
        }else if(viewContainer instanceof NestedScrollView){
            NestedScrollView scrollView = (NestedScrollView) viewContainer;
            if(contentView instanceof NestedScrollLayout){
                NestedScrollLayout layout = (NestedScrollLayout) contentView;
                layout.setBottomOverScrollEnable(isBottomOverScrollEnabled());
            }else{
                scrollView.setClipToPadding(!drawsUnderBars());
            }
            int start = scrollView.getPaddingStart();
            int nowTopPadding = scrollView.getPaddingTop();
            int end = scrollView.getPaddingEnd();
            int bottom = bottomPadding == 0 ? scrollView.getPaddingBottom() : bottomPadding;
            scrollView.setPadding(start, nowTopPadding, end, bottom);
        }else if(viewContainer instanceof ListView) {
            ListView listView = (ListView) viewContainer;
            listView.setClipToPadding(!drawsUnderBars());
            int start = listView.getPaddingStart();
            int nowTopPadding = listView.getPaddingTop();
            int end = listView.getPaddingEnd();
            int bottom = bottomPadding == 0 ? listView.getPaddingBottom() : bottomPadding;
            listView.setPadding(start, nowTopPadding, end, bottom);
        }else if(viewContainer instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) viewContainer;
            scrollView.setClipToPadding(!drawsUnderBars());
            int start = scrollView.getPaddingStart();
            int nowTopPadding = scrollView.getPaddingTop();
            int end = scrollView.getPaddingEnd();
            int bottom = bottomPadding == 0 ? scrollView.getPaddingBottom() : bottomPadding;
            scrollView.setPadding(start, nowTopPadding, end, bottom);
        }
    }
}
