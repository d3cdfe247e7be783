package com.torviria.widget.tabs.internal;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.EffectUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tabs.TabItem;
import com.torviria.widget.tabs.TabLayoutHelper;
import com.torviria.widget.tabs.TabLayoutRes;
import java.util.ArrayList;

@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {

    private final ArrayList<Tab> tabs = new ArrayList<>();
    Drawable tabSelectedIndicator = new GradientDrawable();
    protected Context mContext;
    protected boolean mIsOverSeas;
    protected boolean isCollapsingTabLayout;
    /**
     * -1 means no tab bottom has been measured yet; getTabBottom only raises it for default text
     * tabs.
     */
    private int tabBottom = -1;
    protected int tabOffsetY = DensityUtils.dpToPx(0.0F);
    protected int mTabLayoutType = 10;
    private int mTabLayoutPaddingEndWithIcon = 0;

    int tabPaddingStart;
    int tabPaddingEnd;

    protected final AttrHelper attrHelper = new AttrHelper(this);
    //滑动类型
    protected int mMoveType = 0;

    protected boolean mShowButtonStyle = false;
    int tabBackgroundColor;
    ColorStateList tabIconTint;
    PorterDuff.Mode tabIconTintMode;
    ColorStateList tabRippleColorStateList;
    final int tabBackgroundResId;
    boolean inlineLabel;
    boolean unboundedRipple;
    /**
     * This field initializer runs after the View constructor, so getContext() is already set here.
     */
    private boolean isLightEffectEnable = EffectUtils.isLightEffectEnabled(getContext());


    private int fixedMinPadding;


    /**
     * Both a data change and an invalidation rebuild the tabs from the pager adapter.
     */
    private class PagerDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    }

    public class SlidingTabIndicator extends LinearLayout {
        //当前底部指示器左侧位置
        int currentIndicatorLeft = 0;
        //当前底部指示器右侧位置
        int currentIndicatorRight = 0;

        float selectionOffset;
        int selectedPosition = -1;
        private float minIndicatorHeight;
        private float currentIndicatorHeight;//当前底部指示器高度
        private float maxRadiusShadow;
        private float minIndicatorRadius;
        private float currentIndicatorRadius;//当前底部指示器圆角
        private boolean isLightEffectEnable;
        ValueAnimator indicatorAnimator;

        private boolean layoutDirty = false;

        private float targetIndicatorHeight;
        private float targetIndicatorRadius;

        SlidingTabIndicator(Context context) {
            super(context);
        }

        void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            // A running animator is cancelled first so it cannot overwrite the position set here.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            selectedPosition = position;
            selectionOffset = positionOffset;
            // For the last tab the next child is null, since getChildAt returns null past the end.
            tweenIndicatorPosition(getChildAt(selectedPosition),
                getChildAt(selectedPosition + 1),
                selectionOffset);
        }

        void setIndicatorShadowEnable(boolean enable) {
            isLightEffectEnable = enable;
        }

        void setLayoutDirty(boolean dirty) {
            layoutDirty = dirty;
        }

        void setSegmentIndicatorBounds(Rect bounds) {
            // This edits the rect returned by getBounds() in place instead of calling setBounds().
            Rect indicatorBounds = tabSelectedIndicator.getBounds();
            indicatorBounds.left = bounds.left;
            indicatorBounds.right = bounds.right;
            indicatorBounds.top = bounds.top;
            indicatorBounds.bottom = bounds.bottom;
            ViewCompat.W(this);
        }

        void setSegmentIndicatorPosition(int startPos,
                                         int endPos, int delta, float positionOffset) {
            Rect indicatorBounds = tabSelectedIndicator.getBounds();
            int ww = indicatorBounds.width();
            // The indicator keeps its width: left is clamped at 0 and right at the strip width. If
            // clamping would shrink it, the move is dropped. Example: width 100, strip 300, left
            // 250, delta 20 gives left 270 and right 300; 30 < 100, so nothing moves.
            int left = Math.max(indicatorBounds.left + delta, 0);
            int right = Math.min(left + ww, getMeasuredWidth());
            if (right - left < ww) {
                return;
            }
            indicatorBounds.left = left;
            indicatorBounds.right = right;
            // Label colour and size are tweened only when the drag spans two different tabs.
            if (startPos != endPos) {
                View destViewTab = getChildAt(endPos);
                View startViewTab = getChildAt(startPos);
                tweenTextColorAndSize(startViewTab, destViewTab, positionOffset);
            }
            invalidate();
        }

        void setSelectedIndicatorHeight(int height) {
            Rect bounds = tabSelectedIndicator.getBounds();
            // Top is pinned to 0 and left and right are kept, so the bounds height equals the
            // requested height.
            tabSelectedIndicator.setBounds(bounds.left, 0, bounds.right, height);
            //底部指示器高度
            float iHeight = tabSelectedIndicator.getBounds().height();
            this.minIndicatorHeight = iHeight;
            this.currentIndicatorHeight = iHeight;
            // The enlarged target is 1.45 times the resting height: 4 px gives 5.8 px.
            this.targetIndicatorHeight = iHeight * 1.45f;
            requestLayout();
        }

        public void setSelectedIndicatorRadius(float radiusPX) {
            // Non-positive values are ignored and the previous radius stays. The target is 1.45
            // times the radius: 2 px gives 2.9 px.
            if(radiusPX<=0){
                return;
            }
            this.minIndicatorRadius = radiusPX;
            this.currentIndicatorRadius = minIndicatorRadius;
            targetIndicatorRadius = minIndicatorRadius * 1.45f;
        }

        void setSelectedIndicatorShadow(float shadowPX) {
            // Non-positive values are ignored and keep the previous shadow size.
            if(shadowPX<=0){
                return;
            }
            this.maxRadiusShadow = shadowPX;
        }

        void updateCurrentIndicator() {
            if (tabSelectedIndicator == null) {
                return;
            }
            // The last left and right are updated only when the indicator bounds actually moved.
            if (currentIndicatorLeft == tabSelectedIndicator.getBounds().left
                && currentIndicatorRight == tabSelectedIndicator.getBounds().right) {
                return;
            }
            if (LogUtils2.DEBUG) {
                LogUtils2.debug("updateCurrentIndicator last : [" + currentIndicatorLeft + "," + currentIndicatorRight + "] " + "," +
                    "current : [" + tabSelectedIndicator.getBounds().left + "," + tabSelectedIndicator.getBounds().right + "]" );
            }
            currentIndicatorLeft = tabSelectedIndicator.getBounds().left;
            currentIndicatorRight = tabSelectedIndicator.getBounds().right;
        }

        private boolean isRunnableHaloAnim() {
            return VTabLayoutInternal.this.isRunnableHaloAnim(0, 1);
        }
    }

    public final class TabView extends LinearLayout {
        private Tab tab;
        private TextView textView;
        private ImageView iconView;

        private TextView customTextView;
        private ImageView customIconView;
        private View customView;

        private int defaultMaxLines = 2;
        private CharSequence badgeDescription;
        private boolean fromSegmentTab;

        public TabView(@NonNull Context context) {
            super(context);
            updateBackgroundDrawable(context);
            // Padding is skipped only when all three hold: move type 1, layout type 11, and
            // overseas.
            if ((mMoveType != 1) || (mTabLayoutType != 11)
                || (!mIsOverSeas)) {
                ViewCompat.setPaddingRelative(this, getTabPaddingStart(), getTabPaddingTop(), getTabPaddingEnd(), getTabPaddingBottom());
            }
            // On a pad, a non-collapsing type-10 layout bottom-aligns tab content; every other
            // case centres it.
            if (DeviceUtils2.isPad(mContext) && !isCollapsingTabLayout && mTabLayoutType == 10) {
                setGravity(Gravity.BOTTOM);
            } else {
                setGravity(Gravity.CENTER);
            }
            setOrientation(inlineLabel? HORIZONTAL : VERTICAL);
            setClickable(true);
            if (context.getApplicationContext() != null) {
                ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(context.getApplicationContext(), 1002));
            }
        }

        // Approximate the width of the entire line by scaling the line width by the ratio of the
        // text size to the text paint size.
        private float approximateLineWidth(Layout layout, int line, float textSize) {
            // Example: a 100 px line measured at paint size 20 scales to 150 px for textSize 30.
            return layout.getLineWidth(line) * (textSize / layout.getPaint().getTextSize());
        }

        private void drawBackground(Canvas canvas) {

            setCanvasNightMode(canvas);

            // A non-zero background colour replaces any resource drawable on every draw.
            if (tabBackgroundColor != 0) {
                baseBackgroundDrawable = new ColorDrawable(tabBackgroundColor);
            }
            // baseBackgroundDrawable is not this view's background; it is drawn here with
            // parent-relative bounds, so the canvas must be the parent's.
            final Drawable background = baseBackgroundDrawable;
            if (background != null) {
                background.setBounds(getLeft(), getTop(), getRight(), getBottom());
                background.draw(canvas);
            }
        }

        private Drawable baseBackgroundDrawable;

        private TextView findTextView(View... views) {
            if (views == null) {
                return null;
            }
            for (View view : views) {
                if (view instanceof TextView && view.getVisibility() == VISIBLE) {
                    return (TextView) view;
                }
            }
            return null;
        }

        private void getTabBottom() {
            // The default-text branch keeps the largest bottom seen across calls, because
            // tabBottom starts at -1 and only grows here. The custom-view branches overwrite it
            // with this tab's value.
            if (textView != null && customView == null) {
                ViewGroup lp = (ViewGroup) textView.getParent();
                int tabtextbottom =
                lp.getTop() + textView.getTop() + textView.getHeight() + tabOffsetY;
                tabBottom = Math.max(tabBottom, tabtextbottom);
            } else if (customView != null && customView instanceof TextView) {
                TextView customtextview = (TextView) customView;
                ViewGroup lp = (ViewGroup) customtextview.getParent();
                tabBottom =
                lp.getTop() + customtextview.getTop() + customtextview.getHeight() + tabOffsetY;
            } else if (customView != null && customView instanceof TabItem) {
                if (mShowButtonStyle) {
                    TabLayoutHelper.applyButtonStyle(getContext(), tab, (TabItem) customView);
                } else {
                    View customtextview = ((TabItem) customView).getTextView();
                    View customimageview = ((TabItem) customView).getIconView();
                    // Assumes the custom view's parent is a ViewGroup; an icon counts only when
                    // the text is missing or hidden.
                    ViewGroup lp = (ViewGroup) customView.getParent();
                    if (customtextview != null && customtextview.getVisibility() == VISIBLE) {
                        tabBottom = lp.getTop() + customView.getTop() + customtextview.getTop() + customtextview.getHeight()
                            + tabOffsetY;
                    } else if (customimageview != null && customimageview.getVisibility() == VISIBLE) {
                        tabBottom = lp.getTop() + customView.getTop() + customimageview.getTop() + customimageview.getHeight()
                            + tabOffsetY;
                    }
                }
            }
        }

        private void inflateAndAddDefaultIconView() {
            ImageView iconView =
                (ImageView) LayoutInflater.from(getContext())
                    .inflate(TabLayoutRes.tabTextStyle, this, false);
            this.iconView = iconView;
            // Index 0 puts the icon before the text view in the tab's LinearLayout.
            addView(iconView, 0);
        }

        private void inflateAndAddDefaultTextView() {
            TextView textView =
                (TextView) LayoutInflater.from(getContext())
                    .inflate(TabLayoutRes.tabTextStyleSelected, this, false);
            this.textView = textView;
            // Labels stay on one line with no ellipsis; overflow is handled by
            // measureTextViewEllipsize changing the tab mode and scrolling.
            this.textView.setMaxLines(1);
            this.textView.setSingleLine(true);
            this.textView.setEllipsize(null);
            // Font padding is removed only for the system font outside overseas builds.
            if (ResourceUtils.isSystemFont(mContext) && !mIsOverSeas) {
                this.textView.setIncludeFontPadding(false);
            }
            addView(this.textView);
        }

        public TextView getTextView() {
            // Lookup order is custom view, default text, custom text, and a view counts only if
            // visible. The TabItem's own text view is the fallback even when hidden.
            TextView textView = findTextView(customView, this.textView, this.customTextView);
            if (textView == null && customView instanceof TabItem) {
                textView = ((TabItem) customView).getTextView();
            }
            return textView;
        }

        private void updateBackgroundDrawable(Context context) {
            Drawable background = null;
            if (tabBackgroundResId != 0) {
                baseBackgroundDrawable = ResourceUtils.getDrawable(context, tabBackgroundResId);
                if (baseBackgroundDrawable != null && baseBackgroundDrawable.isStateful()) {
                    baseBackgroundDrawable.setState(getDrawableState());
                }
            } else if (tabBackgroundColor != 0) {
                baseBackgroundDrawable = new ColorDrawable(tabBackgroundColor);
            } else {
                baseBackgroundDrawable = null;
            }

            //加入控件的focus、hover、press色值
            GradientDrawable content = new GradientDrawable();
            content.setColor(Color.TRANSPARENT);
            background = content;
            // Without a ripple colour the background is a plain transparent drawable. With one,
            // the transparent content also serves as the ripple's mask.
            if (tabRippleColorStateList != null) {
                GradientDrawable maskDrawable = new GradientDrawable();
                maskDrawable.setCornerRadius(0.00001F);
                maskDrawable.setColor(Color.WHITE);
                ColorStateList rippleColor = WidgetRefresher.adjustRippleColor(tabRippleColorStateList);
                // With unbounded ripple, content and mask are both null, so the RippleDrawable is
                // not clipped to the tab bounds.
                maskDrawable = unboundedRipple ? null : maskDrawable;
                content = unboundedRipple ? null : content;
                background = new RippleDrawable(rippleColor, content,maskDrawable);
            }
            ViewCompat.setBackground(this, background);
            VTabLayoutInternal.this.invalidate();
        }

        public void clearView() {
            if (tab != null) {
                tab = null;
            }
            if (textView != null) {
                textView.setText(null);
                textView = null;
            }
            if (iconView != null) {
                iconView.setImageDrawable(null);
                iconView = null;
            }
            if (customView != null) {
                customView = null;
            }
            if (customTextView != null) {
                customTextView.setText(null);
                customTextView = null;
            }
            if (customIconView != null) {
                customIconView.setImageDrawable(null);
                customIconView = null;
            }
            if (baseBackgroundDrawable != null) {
                // Clearing the callback stops the discarded drawable from holding a reference to
                // this view.
                baseBackgroundDrawable.setCallback(null);
                baseBackgroundDrawable = null;
            }
            // Children are removed last, after their references are cleared.
            removeAllViews();
        }

        @Override
        protected void drawableStateChanged() {
            super.drawableStateChanged();
            int[] state = getDrawableState();
            boolean changed = false;
            // Both views are redrawn because the stateful base drawable is painted through
            // drawBackground, not as this view's own background.
            if (baseBackgroundDrawable != null && baseBackgroundDrawable.isStateful()) {
                changed = changed | baseBackgroundDrawable.setState(state);
            }
            if (changed) { // 重绘
                invalidate();
                VTabLayoutInternal.this.invalidate();
            }
        }

        private void updateTextAndIcon(@Nullable final TextView textView, @Nullable final ImageView iconView) {
            // The icon is mutated before tinting so the tint does not spread to other users of the
            // same drawable's shared state.
            Drawable icon = (tab != null && tab.getIcon() != null)
                ? DrawableCompat.q(tab.getIcon()).mutate() : null;
            if (icon != null) {
                DrawableCompat.setTintList(icon, tabIconTint);
                if (tabIconTintMode != null) {
                    DrawableCompat.setTintMode(icon, tabIconTintMode);
                }
            }

            final CharSequence text = (tab != null) ? tab.getText2() : null;

            if (iconView != null) {
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                    iconView.setVisibility(VISIBLE);
                    // Showing either an icon or a label makes the whole tab visible again.
                    setVisibility(VISIBLE);
                } else {
                    iconView.setVisibility(GONE);
                    iconView.setImageDrawable(null);
                }
            }

            final boolean hasText = !TextUtils.isEmpty(text);
            if (textView != null) {
                if (hasText) {
                    textView.setText(text);
                    // Safe to dereference tab: text is non-empty only when tab is non-null. The
                    // label is shown only when labelVisibility is 1.
                    if (tab.labelVisibility == 1) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }

                    setVisibility(VISIBLE);
                } else {
                    textView.setVisibility(GONE);
                    textView.setText(null);
                }
            }

        }

        /**
         * 根据内容宽度和各tab文字长度，动态设置tab模式与滚动
         */
        private void measureTextViewEllipsize() {
            int tabChildCount = VTabLayoutInternal.this.getChildCount();

            // Runs only when the scroll view holds exactly one child, the tab strip; otherwise the
            // tab mode is left unchanged.
            if(tabChildCount == 1){
                int childWidth = VTabLayoutInternal.this.getChildAt(0).getMeasuredWidth();
                // The end padding is the larger of the view padding and the padding reserved for
                // an end icon, so an icon never counts as space for tabs.
                int paddingEnd = Math.max(VTabLayoutInternal.this.getPaddingEnd(), mTabLayoutPaddingEndWithIcon);
                int tabLayoutWidth = VTabLayoutInternal.this.getMeasuredWidth() - VTabLayoutInternal.this.getPaddingStart() - paddingEnd;

                boolean canScroll = childWidth > tabLayoutWidth;// 内容宽度大于tablayout的可用宽度

                int tabCount = VTabLayoutInternal.this.getTabCount();// tab数量
                // Assumes at least one tab; the width is split evenly, whatever each label needs.
                int tabWidth = tabLayoutWidth / VTabLayoutInternal.this.getTabCount();// 平均tab宽度

                // These two values only feed the debug log below; the test uses fixedMinPadding on
                // both sides.
                int fixedTabPadStart = attrHelper.resolveTabPadding(0, 1, tabPaddingStart);
                int fixedTabPadEnd = attrHelper.resolveTabPadding(2, 1, tabPaddingEnd);
                if (LogUtils2.DEBUG) {
                    LogUtils2.debugTag("VTabLayoutInternal", "fixedTabPadStart:" + fixedTabPadStart 
                        + " fixedTabPadEnd:" + fixedTabPadEnd + "tabPaddingStart:" + tabPaddingStart
                        + " tabPaddingEnd:" + tabPaddingEnd + " singleTabWidth:" + tabWidth
                        + " count:" + tabCount + " tabLayoutWidth:" + tabLayoutWidth + " childWidth:" + childWidth 
                        + " VTabLayoutInternal.this.getPaddingStart():" + VTabLayoutInternal.this.getPaddingStart()
                        + " paddingEnd:" + paddingEnd + " canScroll:" + canScroll
                    );
                }

                boolean hasEllipsize = false;
                int minPadding = fixedMinPadding;// 每个tab的最小padding

                for (int j = 0; j < tabCount; j++) {
                    TabView tabView = VTabLayoutInternal.this.getTabAt(j).view;

                    // 每个item的文字长度 > tab可用宽度 则省略号
                    TextView textView = tabView.textView;
                    if ((textView != null) || (tabView.customTextView != null)) {
                        if (textView == null) {
                            textView = tabView.customTextView;
                        }

                        int textLength = (int) (textView.getPaint().measureText(textView.getText().toString()));
                        // Example: width 1080 with 40 px padding on each side gives 1000; four
                        // tabs give 250 each; with a minimum padding of 24 the label gets 250 - 48
                        // = 202 px.
                        int tabLayoutWidthAvailable = tabWidth - minPadding - minPadding;
                        if (LogUtils2.DEBUG) {
                            LogUtils2.debugTag("VTabLayoutInternal", "text:" + textView.getText() + ", textLength:" + textLength + ", tabAvailableSpace:" + tabLayoutWidthAvailable
                                + ",  count:" + tabCount + ", singleTabWidth:" + tabWidth);
                        }
                        if (textLength > tabLayoutWidthAvailable) {
                            hasEllipsize = true;
                            break;// 任意一个item 文字长度 > tab可用宽度 则break
                        }
                    }
                }

                if (LogUtils2.DEBUG) {
                    LogUtils2.debugTag("VTabLayoutInternal", "childWidth:" + childWidth + " tabLayoutWidth:" + tabLayoutWidth + " hasEllipsize:" + hasEllipsize + "  count:" + tabCount + " canScroll:" + canScroll + " flag:");
                }

                // This is canScroll || hasEllipsize: the tab mode switches when the strip
                // overflows the width, or when any single label cannot fit its equal share even
                // though the strip fits.
                boolean flag2 = !canScroll ? hasEllipsize : canScroll;// 可滚动或文字被省略

                dynamicSetTabModeAndScroll(flag2); // 动态设置tab模式与滚动
            }
        }

        int getContentHeight() {
            View[] views = new View[] {textView, iconView, customView};
            int top = 0;
            int bottom = 0;
            boolean first = true;
            // This is the union of the visible text, icon and custom views; if none is visible the
            // result is 0.
            for (View view : views) {
                if (view != null && view.getVisibility() == VISIBLE) {
                    top = first ? view.getTop() : Math.min(top, view.getTop());
                    bottom = first ? view.getBottom() : Math.max(bottom, view.getBottom());
                    first = false;
                }
            }
            return bottom - top;
        }

        /**
         * Returns the content width of the Tab, which is the width of the TextView, the ImageView, or
         * custom view, depending on which of them currently are present and visible.
         */
        int getContentWidth() {
            View[] views = new View[] {textView, iconView, customView};
            int left = 0;
            int right = 0;
            boolean first = true;
            // Same union as getContentHeight on the horizontal axis; if none is visible the result
            // is 0.
            for (View view : views) {
                if (view != null && view.getVisibility() == VISIBLE) {
                    left = first ? view.getLeft() : Math.min(left, view.getLeft());
                    right = first ? view.getRight() : Math.max(right, view.getRight());
                    first = false;
                }
            }
            return right - left;
        }

        int getScaledWidth(float scaleValue) {
            int originalWidth = getContentWidth();
            if (scaleValue < 0) {
                return originalWidth;
            }
            // Divides by the custom view's current scaleX to undo scaling already applied.
            // Example: content 100, scaleX 1.2, target 1.5 gives 125. A negative scaleValue
            // returns the unscaled width.
            float newWidth = originalWidth * scaleValue / (customView != null ? customView.getScaleX() : 1f);
            return (int) newWidth;
        }

        int getSuggestMaxWidth(float scaleValue) {
            if (customView != null && customView.getVisibility() == VISIBLE) {
                float centerViewScaleFactor = customView.getScaleX();
                // The extra space is the relative growth from the current scale applied to the
                // custom view's width. Example: current 1.2, target 1.5, width 80 gives 0.25 * 80
                // = 20. Shrinking adds nothing.
                int extraSpace =
                    scaleValue > centerViewScaleFactor
                        ? (int)
                        (((scaleValue - centerViewScaleFactor) / centerViewScaleFactor) * customView.getMeasuredWidth())
                        : 0;
                return getMeasuredWidth() + extraSpace;
            }
            return getMeasuredWidth();
        }

        @Nullable
        public Tab getTab() {
            return tab;
        }
    }

}
