package com.torviria.widget.tabs.internal;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.widget.tabs.TabDimenRes;
import com.torviria.widget.tabs.TabSlideHelper;
import effect.EffectDrawable;
import java.util.ArrayList;

/**
 * The DecorView annotation makes ViewPager treat this view as decor when it is a direct child, not
 * as a page.
 */
@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {
    /*
     * 页面滚动状态
     */
    private int mViewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;

    /*
     * TabLayout布局类型
     */
    protected int mTabLayoutType = 10;
    /*
     * TabLayout展示区域
     */
    protected int mTabLayoutArea = 100;
    protected boolean mShowButtonStyle = false;
    /*
     * 标签模式
     */
    int mode;
    /*
     * 标签布局的重力
     * 标识该TabLayout的对齐方式
     */
    int tabGravity;
    /*
     * 指示器重力
     * 标识指示器的对齐方式
     */
    int tabIndicatorGravity;

    private final ArrayList<Tab> tabs = new ArrayList<>();

    /************** 指示器 ****************/
    /*
     * 选中的指示器
     */
    Drawable tabSelectedIndicator = new GradientDrawable();
    /*
     * 选中的指示器颜色
     */
    protected int tabSelectedIndicatorColor = Color.TRANSPARENT;
    private int tabBottom = -1;
    protected boolean skipInLayout = false;
    /*
     * 指示器的偏移量
     */
    protected int tabOffsetY = DensityUtils.toPx(0);

    protected Context mContext;

    /*
     * 正常字体颜色
     */
    protected int mNormalColor;
    /*
     * 选中字体颜色
     */
    protected int mSelectColor;
    /*
     * 选中TabText字体大小
     */
    public float mSelectSize;
    /*
     * 正常TabText字体大小
     */
    public float mNormalSize;

    protected float mCornerRadius;
    private float currentEffectHeight;// 当前漂浮光效高度
    private float effectWidth;
    private float effectStroke;
    EffectDrawable effectBorderDrawable;
    private float effectX;
    private float effectY;
    private float effectBorderX;
    private float effectBorderY;

    private float[] arrayPos;
    protected int[] arrayColor;
    protected int effectLightId;
    private ArgbEvaluator mArgbEvaluator;

    /*
     * 光效是否可用
     */
    private boolean isLightEffectEnable = LightEffectUtils.isLightEffectEnabled(getContext());

    /*
     * 是否是新漂浮光效
     */
    private boolean isSupportNewAmbientLight = LightEffectUtils.isSupportNewAmbientLight();
    /**
     * 漂浮光效缩放比
     */
    private float effectPercent = 1.0F;

    EffectDrawable effectTabSelectedIndicator;


    // 指示器滑动帮助类
    protected TabSlideHelper mTabSlideHelper;
    /**
     * 指示器margin bottom参数
     **/
    int tabIndicatorMarginBottom = 0;

    private boolean isShowEffectBorder = true;

    private class PagerDataSetObserver extends DataSetObserver {

        PagerDataSetObserver() {
        }

        /**
         * Both a change and an invalidation of the adapter rebuild the tabs from it.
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

    public interface TabSelectedListener extends OnTabSelectedListener<Tab> {
    }

    /*
     * 指示器
     */
    public class SlidingTabIndicator extends LinearLayout {
        Rect getIndicatorBounds() {
            return tabSelectedIndicator.getBounds();
        }

        float getIndicatorPosition() {
            // This is the selected index plus the drag fraction, e.g. 2 + 0.3 = 2.3 while moving
            // toward tab 3.
            return selectedPosition + selectionOffset;
        }

        private boolean layoutDirty = false;

        /**
         * 当前滑动指示器的高度，动态变化
         */
        private float currentIndicatorHeight;
        /**
         * 最小的滑动指示器高度
         */
        private float minIndicatorHeight;

        // 当前滑动指示器圆角大小
        private float currentIndicatorRadius;
        /**
         * 记录高亮指示器高度变化和圆角大小变化的比例系数
         */
        private float currentHeightAndRadiusProportionValue;

        /**
         * 当前滑块指示器阴影大小
         */
        private float currentShadowRadius;
        /**
         * 当前滑块指示器阴影向下偏移大小
         */
        private float currentShadowRadiusOffsetY;
        private Paint shadowPaint;
        private boolean isLightEffectEnable;

        ValueAnimator indicatorAnimator;
        float selectionOffset;
        boolean indicatorAnimation = false;
        /**
         * Starts at -1, before any tab has been selected.
         */
        int selectedPosition = -1;
        boolean isSegmentCreate;
        int largestTabWidth;

        /**
         * 刷新当前滑块指示器高度参数
         */
        void refreshSelectedIndicatorHeight(int height) {
            Rect bounds = tabSelectedIndicator.getBounds();
            // The indicator is given top 0 and the new height. Current and minimum height are
            // reset to it, and the height-to-radius proportion goes back to 1.
            tabSelectedIndicator.setBounds(bounds.left, 0, bounds.right, height);
            currentIndicatorHeight = minIndicatorHeight = tabSelectedIndicator.getBounds().height();
            if (LogUtils2.DEBUG) {
                LogUtils2.debug("VTabLayoutInternal", "refreshSelectedIndicatorHeight currentIndicatorHeight:" + currentIndicatorHeight
                        + ", currentHeightAndRadiusProportionValue:" + currentHeightAndRadiusProportionValue);
            }
            currentHeightAndRadiusProportionValue = 1F;
            ViewCompat.postInvalidateOnAnimation(this);
        }

        boolean isLayoutDirty() {
            return layoutDirty;
        }

        @Override
        public void onRtlPropertiesChanged(int layoutDirection) {
            super.onRtlPropertiesChanged(layoutDirection);

            // The new direction is only passed to tabs when the layout is RTL.
            if (RtlUtils.isRtl()) {
                for (int i = 0; i < getTabCount(); i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        tab.updateLayoutDirection(layoutDirection);
                    }
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The dirty flag is cleared before the children are laid out.
            setLayoutDirty(false);
            super.onLayout(changed, left, top, right, bottom);
            // A running animation is retargeted to the selected tab after layout, unless layout is
            // told to skip it or the slide helper is sliding or settling.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                if (!skipInLayout && !mTabSlideHelper.isSliding() && !mTabSlideHelper.isSettling()) {
                    updateOrRecreateIndicatorAnimation(false, selectedPosition, -1);
                }
            } else {
                // Without a running animation, ensure that the selected tab view matches the current
                // position and any embedded selected tab indicator bounds match this.
                if (mViewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && !indicatorAnimation && !mTabSlideHelper.isSliding() && !mTabSlideHelper.isSettling()) {
                    jumpIndicatorToSelectedPosition();
                }
            }
        }

        void refreshSegmentIndicatorPosition(int start, int end, int left, int right, float offset) {
            final Rect bounds = tabSelectedIndicator.getBounds();
            bounds.width();
            // The indicator is clamped to the range 0 to the measured width of the strip.
            bounds.left = Math.max(0, left);
            bounds.right = Math.min(right, getMeasuredWidth());
            ViewCompat.postInvalidateOnAnimation(this);
        }

        void refreshSegmentTextSizeAndColor(int start, int count) {
            tabSelectedIndicator.getBounds();
            int wishResult = count - start;
            // start is split into a whole tab index and a remainder, using wishResult as the step.
            // For example, start 250 and count 350 give a step of 100, tab 2 and remainder 50, so
            // the offset is 0.5.
            int wishCount = start / wishResult;
            int wishTimes = start % wishResult;
            int finalTab = wishCount + 1;


            // In RTL the two affected tabs are mirrored from the end of the child list.
            if (RtlUtils.isRtl()) {
                int mirroredCount = getChildCount() - wishCount - 1;
                finalTab = getChildCount() - wishCount - 2;
                wishCount = mirroredCount;
            }
            float offset = (wishTimes + 0.0f) / wishResult;

            int wishColor = (int) mArgbEvaluator.evaluate(1 - offset, mNormalColor, mSelectColor);
            int currentColor = (int) mArgbEvaluator.evaluate(offset, mNormalColor, mSelectColor);
            for (int j = 0; j < getChildCount(); j++) {
                if (j == wishCount) {
                    // Scale runs between 0.95 and 1.0. The two tabs move in opposite directions,
                    // as do their colours, and every other tab is reset to full size and the
                    // normal colour.
                    tweenTextSizeAndColor(getChildAt(wishCount), 0.05f * offset + 0.95f, wishColor);
                } else if (j == finalTab) {
                    tweenTextSizeAndColor(getChildAt(finalTab), 1 - 0.05f * offset, currentColor);
                } else {
                    tweenTextSizeAndColor(getChildAt(j), 1, mNormalColor);
                }
            }

        }

        void resetTextSizeAndColor(int start) {
            for (int j = 0; j < getChildCount(); j++) {
                final View finalTab = getChildAt(j);
                if (j != start) {
                    tweenTextSizeAndColor(finalTab, 1, mNormalColor);
                } else {
                    tweenTextSizeAndColor(finalTab, 1, mSelectColor);
                }
            }
        }

        void resetTextWeight(int start, boolean selected) {
            View tabItem = getChildAt(start);

            // Only a tab that has been laid out with a width is updated; otherwise an error is
            // logged.
            if (tabItem != null && tabItem.getWidth() > 0) {
                TabView wishTabItemView = (TabView) tabItem;
                TextView wishTabViewText = null;
                // A custom TextView takes precedence over the built-in text view.
                if (wishTabItemView.customView instanceof TextView) {
                    wishTabViewText = (TextView) wishTabItemView.customView;
                } else {
                    wishTabViewText = wishTabItemView.textView;
                }
                if (wishTabViewText == null) {
                    return;
                }
                if (selected) {
                    AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (am != null && am.isEnabled()) {
                        // Pending speech is interrupted so the new tab title is announced without
                        // delay.
                        am.interrupt();
                        wishTabItemView.announceForAccessibility(wishTabViewText.getText());
                        LogUtils2.debug("VTabLayoutInternal", "The last broadcast has been interrupted");
                    }
                }
                if (DeviceUtils2.supportsVariableFontWeight()) {
                    // With variable font weights, selected text is set to weight 600 and normal
                    // text to 500.
                    FontWeightUtils.setFontWeight(wishTabViewText, selected ? 600 : 500);
                } else {
                    if (selected) {
                        FontWeightUtils.setSelectedFontWeight(wishTabViewText);
                    } else {
                        FontWeightUtils.setNormalFontWeight(wishTabViewText);
                    }
                }
                if (selected) {
                    wishTabItemView.announceForAccessibility(wishTabViewText.getText());
                }
            } else {
                LogUtils2.error("VTabLayoutInternal", "tweenTextColor error");
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mTabLayoutType == 12) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        child.setLayoutParams(layoutParams);
                        // Each visible tab is measured unconstrained to get its natural width.
                        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        if (isSegmentCreate && child instanceof TabView) {
                            largestTabWidth = Math.max(largestTabWidth, getSegmentWidth((TabView) child));
                        }
                        // largestTabWidth is a field that this method only ever raises, so a tab
                        // that later shrinks does not narrow the segments.
                        largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
                    }
                }
                // The segment width from getSegmentWidth is only folded in on the first measure
                // after isSegmentCreate is set.
                isSegmentCreate = false;
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int tabWidth = largestTabWidth;
                // If every tab at the largest natural width would overflow, the available width is
                // split evenly instead. For example, largest 120 px with 4 tabs in 400 px gives
                // 480 > 400, so each tab gets 100 px. With no children the product is 0, so the
                // division is never reached.
                if (tabWidth * childCount > widthSize) {
                    tabWidth = widthSize / childCount;
                }
                for (int i = 0; i < childCount; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    if (layoutParams.width != tabWidth || layoutParams.weight != 0) {
                        layoutParams.width = tabWidth;
                        layoutParams.weight = 0;
                    }
                }
                // Measure a second time so the fixed widths written above take effect.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Width equalisation below only runs for an exact width, since it compares against
            // getMeasuredWidth().
            if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
                return;
            }

            if (tabGravity == 1 || mode == 2) {
                int childCount = getChildCount();
                // This is the ratio of selected to normal text size, e.g. 18 / 16 = 1.125. When it
                // is not 1, the width comes from getSuggestMaxWidth with that ratio rather than
                // the current measured width.
                float f = mSelectSize / mNormalSize;
                boolean notEquals = Math.abs(f - 1) > 0.000001;
                int largestTabWidth = 0;
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        int tabMeasuredWidth = child.getMeasuredWidth();
                        if (child instanceof TabView && notEquals) {
                            TabView wishTabView = (TabView) child;
                            tabMeasuredWidth = wishTabView.getSuggestMaxWidth(f);
                        } else {
                            // Button-style tabs are re-measured unconstrained to get their natural
                            // width.
                            if (mShowButtonStyle) {
                                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                tabMeasuredWidth = child.getMeasuredWidth();
                            }
                        }

                        largestTabWidth = Math.max(largestTabWidth, tabMeasuredWidth);
                    }
                }

                // No visible tab reported a width, so the layout is left as measured.
                if (largestTabWidth <= 0) {
                    return;
                }

                // 16 dp is kept free on each side. At density 3 that is 48 px each, so in 1080 px
                // four tabs of 240 px (960) fit.
                int screenWidth = DensityUtils.dp2px(mContext, 16);

                // Equal widths are also forced when nothing is measured yet in button style.
                if (largestTabWidth * childCount <= getMeasuredWidth() - screenWidth * 2
                        || (getMeasuredWidth() == 0 && mShowButtonStyle)) {
                    boolean remeasure = false;
                    for (int i = 0; i < childCount; i++) {
                        LinearLayout.LayoutParams lp =
                                (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                        if (lp.width != largestTabWidth || lp.weight != 0) {
                            lp.width = largestTabWidth;
                            lp.weight = 0;
                            remeasure = true;
                        }
                    }
                    // All tabs already carry the equal width, so the second measure is skipped.
                    if (!remeasure) {
                        return;
                    }
                } else {
                    // When equal widths do not fit, the tab views are updated instead of being
                    // given fixed widths.
                    updateTabViews(false, 0);
                }

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            setCanvasNightMode(canvas);
            if (mTabLayoutType == 12) {
                Rect indicatorInspectorRect = tabSelectedIndicator.getBounds();
                float left = (float) indicatorInspectorRect.left;
                float right = (float) indicatorInspectorRect.right;
                // The segment background is inset 2 dp on every side of the indicator bounds and
                // spans the full height.
                RectF rect = new RectF(left + DensityUtils.dp2px(mContext, 2), (float) (DensityUtils.dp2px(mContext, 2)), right - DensityUtils.dp2px(mContext, 2), (float) (getHeight() - DensityUtils.dp2px(mContext, 2)));
                shadowPaint.reset();
                shadowPaint.setColor(tabSelectedIndicatorColor);
                canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, shadowPaint);
                canvas.save();
                shadowPaint.setAntiAlias(true);
                shadowPaint.setColor(tabSelectedIndicatorColor);
                shadowPaint.setStyle(Paint.Style.FILL);
                // The second pass adds a 6 dp blur shadow offset 1 dp downwards, in black with
                // alpha 0x18.
                shadowPaint.setShadowLayer(DensityUtils.dp2px(mContext, 6), 0, DensityUtils.dp2px(mContext, 1), 0x18000000);
                canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, shadowPaint);
                // The reset stops the shadow layer leaking into later uses of shadowPaint.
                shadowPaint.reset();
            } else {
                // 默认滑动指示线
                float indicatorHeight = currentIndicatorHeight * currentHeightAndRadiusProportionValue;
                // A negative scaled height falls back to the drawable's own intrinsic height.
                if (indicatorHeight < 0) {
                    indicatorHeight = tabSelectedIndicator.getIntrinsicHeight();
                }
                float indicatorTop = 0;
                float indicatorBottom = 0;
                switch (tabIndicatorGravity) {
                    case 0:
                        // 底部
                        indicatorTop = getHeight() - indicatorHeight;
                        indicatorBottom = getHeight();
                        // A tabBottom of -1 means unset. Once it is set, the indicator is placed
                        // just below that position, but for area 200 only on a tablet screen.
                        if (tabBottom != -1 && mTabLayoutArea == 100) {
                            indicatorTop = Math.min(tabBottom, indicatorTop);
                            indicatorBottom = tabBottom + indicatorHeight;
                        } else if (tabBottom != -1 && mTabLayoutArea == 200 && DeviceUtils2.isTabletScreen(mContext)) {
                            indicatorTop = Math.min(tabBottom, indicatorTop);
                            indicatorBottom = tabBottom + indicatorHeight;
                        }
                        if (DeviceUtils2.needIndicatorMarginBottom(mContext)) {
                            // The margin is loaded once and cached; a resource value of 0 is
                            // looked up again on every draw.
                            if (tabIndicatorMarginBottom == 0) {
                                tabIndicatorMarginBottom = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicatorMarginBottom);
                            }
                            // This keeps at least tabIndicatorMarginBottom below the indicator.
                            // For example, height 150 with margin 12 moves the bottom to 138 and
                            // the top to 138 minus the indicator height.
                            if (getHeight() - indicatorBottom < tabIndicatorMarginBottom) {
                                indicatorBottom = getHeight() - tabIndicatorMarginBottom;
                                indicatorTop = indicatorBottom - indicatorHeight;
                            }
                        }
                        break;
                    case 1:
                        // 垂直居中
                        indicatorTop = (getHeight() - indicatorHeight) / 2 + tabOffsetY;
                        indicatorBottom = (getHeight() + indicatorHeight) / 2 + tabOffsetY;
                        break;
                    case 2:
                        // 顶部
                        indicatorBottom = indicatorHeight;
                        break;
                    case 3:
                        // 填满高度
                        indicatorBottom = getHeight();
                        break;
                    default:
                        break;
                }

                // A zero-width bounds means no tab position has been applied yet, so nothing is
                // drawn.
                if (tabSelectedIndicator.getBounds().width() > 0) {
                    final Rect bounds = tabSelectedIndicator.getBounds();
                    tabSelectedIndicator.setBounds(bounds.left, (int) indicatorTop, bounds.right,
                            (int) (indicatorBottom));
                    final Drawable tabSelectedIndicatorDrawable = tabSelectedIndicator;
                    Drawable indicatorWish;
                    // A non-transparent colour tints a wrapped, mutated copy so the tint is not
                    // shared through the drawable's state. Transparent clears any tint.
                    if (tabSelectedIndicatorColor != Color.TRANSPARENT) {
                        indicatorWish = DrawableCompat.wrap(tabSelectedIndicatorDrawable).mutate();
                        DrawableCompat.setTint(indicatorWish, tabSelectedIndicatorColor);
                    } else {
                        indicatorWish = tabSelectedIndicatorDrawable;
                        DrawableCompat.setTintList(indicatorWish, null);
                    }
                    shadowPaint.setColor(tabSelectedIndicatorColor);
                    // The shadow layer is only applied when the new ambient light is not
                    // supported.
                    if (!isSupportNewAmbientLight) {
                        shadowPaint.setShadowLayer(currentShadowRadius, 0, currentShadowRadiusOffsetY, tabSelectedIndicatorColor);
                    }

                    int indicatorMaxWidth = tabSelectedIndicator.getBounds().right - tabSelectedIndicator.getBounds().left;
                    if (currentIndicatorRadius > 0) {
                        // The indicator is inset 10% on each side, then capped at the dimension
                        // width and centred. For example, bounds 200 px wide give 160 px; with a
                        // 60 px cap, left moves in by 50 and the width becomes 60.
                        float left = bounds.left + indicatorMaxWidth * 0.1f;
                        float right = bounds.right - indicatorMaxWidth * 0.1f;
                        int defaultIndicatorWidth = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicatorWidth);
                        if (mTabLayoutType == 11) {
                            defaultIndicatorWidth = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.indicatorWidthForType11);
                        }
                        float indicatorWidth = right - left;
                        if (indicatorWidth > defaultIndicatorWidth) {
                            left = left + (indicatorWidth - defaultIndicatorWidth) / 2;
                            right = left + defaultIndicatorWidth;
                            indicatorWidth = defaultIndicatorWidth;
                        }
                        RectF rect = new RectF(left, indicatorTop,
                                right, indicatorBottom);
                        // corner radius
                        final float c = currentIndicatorRadius * currentHeightAndRadiusProportionValue;
                        if (isLightEffectEnable && isSupportNewAmbientLight && effectTabSelectedIndicator != null) {
                            effectWidth = (int) (effectPercent * indicatorWidth);
                            effectTabSelectedIndicator.updateEffect(effectLightId, effectWidth,
                                    currentEffectHeight, effectX, effectY);
                            effectTabSelectedIndicator.draw(canvas);
                        }
                        canvas.drawRoundRect(rect, c, c, shadowPaint);
                        // 指示器背板用于裁剪指示器区域
                        canvas.save();
                        Path checkpath = new Path();
                        checkpath.addRoundRect(rect, c, c,
                                Path.Direction.CW);
                        // Clipping to the rounded rect gives the indicator drawable rounded
                        // corners.
                        canvas.clipPath(checkpath);
                        indicatorWish.draw(canvas);
                        canvas.restore();
                        if (isLightEffectEnable && isShowEffectBorder && isSupportNewAmbientLight
                                && effectBorderDrawable != null) {
                            arrayPos = LightEffectUtils.calculateBorderPositions(indicatorWidth, indicatorHeight);
                            effectBorderDrawable.setGradient(arrayColor, arrayPos).setCornerRadius(c, c)
                                    .setSize((int) (indicatorWidth + effectStroke), (int) indicatorHeight);
                            int save = canvas.save();
                            effectBorderX = rect.left;
                            effectBorderY = rect.bottom;
                            // This moves the border so its bottom lines up with the indicator
                            // bottom, pushed down by the stroke width.
                            canvas.translate(effectBorderX, effectBorderY - indicatorHeight + effectStroke);
                            effectBorderDrawable.draw(canvas);
                            canvas.restoreToCount(save);
                        }
                    } else {
                        // With no corner radius the drawable is drawn at its full bounds,
                        // unclipped and without light effects.
                        indicatorWish.draw(canvas);
                    }
                }
            }

            // Calling super last paints the tab children over the indicator.
            super.draw(canvas);
        }

    }

}
