package com.torviria.widget.tabs.internal;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.TabAttrs;
import com.torviria.widget.tabs.TabColorRes;
import com.torviria.widget.tabs.TabDimenRes;
import com.torviria.widget.tabs.TabDimens;
import com.torviria.widget.tabs.TabThemeRes;
import java.util.ArrayList;

/**
 * This is a horizontally scrolling tab bar whose only direct child is the SlidingTabIndicator
 * strip. The annotation lets a ViewPager treat it as a decor view when placed inside one.
 */
@ViewPager.DecorView
public class VTabLayoutInternal extends HorizontalScrollView {

    private static final int DEF_STYLE_RES = TabThemeRes.tabStyleDefault;

    private final ArrayList<Tab> tabs = new ArrayList<Tab>();

    /**
     * -1 means no height has been resolved yet.
     */
    protected int tabIndicatorHeight = -1;

    /**
     *
     *
     * <strong>说明</strong>
     *
     *
     * 被选中指示器的当前半径
     */
    protected float tabIndicatorCornerRadius = -1;

    protected float tabIndicatorCornerMaxRadius = -1;

    /**
     *
     *
     * <strong>说明</strong>
     *
     *
     * 获取被选中指示器的当前阴影大小
     */
    protected float tabIndicatorShadow = -1;

    private Tab selectedTab;

    public final SlidingTabIndicator slidingTabIndicator;

    @Deprecated
    public interface OnTabSelectedListener<T extends Tab> {

        void onTabReselected(T tab);

        void onTabSelected(T tab);

        void onTabUnselected(T tab);
    }

    /**
     * 选择指示器适用的颜色
     */
    protected int tabIndicatorColor;

    /**
     * 是否使用自定义的选中样式
     */
    protected boolean vCustomIndicator = false;

    protected boolean isCollapsingTabLayout;

    /**
     * This holds one tab's data; parent and view are set while the tab belongs to a layout and
     * cleared by reset2.
     */
    public static class Tab {

        private Drawable icon;
        private CharSequence text;
        private int itemId = -1;

        private CharSequence contentDescription;

        private View customView;

        private int position = -1;

        public VTabLayoutInternal parent;
        public TabView view;

        private Object tag;

        private boolean enabled;

        private int labelVisibility = 1;

        /**
         * 获取文本
         */
        @Nullable
        public CharSequence getText2() {
            return text;
        }

        /**
         * 获取图标
         */
        @Nullable
        public Drawable getIcon() {
            return icon;
        }

        /**
         * 获取位置
         */
        public int getPosition() {
            return position;
        }

        /**
         * 是否启用
         *
         * @return {@code true} if this tab is enabled
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Return the custom view used for this tab.
         *
         * @return The custom view set by {@link #setCustomView(View)}, or a view inflated using
         * {@link #setCustomView(int)}
         */
        @Nullable
        public View getCustomView() {
            return customView;
        }

        /**
         * 如果该Tab当前被选中，则返回 true
         */
        public boolean isSelected2() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            int selectedPosition = parent.getSelectedTabPosition();
            // The -1 check keeps a detached or reset tab, whose position is also -1, from counting
            // as selected when nothing is selected.
            return selectedPosition != -1 && selectedPosition == position;
        }

        /**
         * 选中该Tab
         */
        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }

        /**
         * 设置contentDescription
         */
        @NonNull
        public Tab setContentDescription2(@Nullable CharSequence contentDescription) {
            this.contentDescription = contentDescription;
            updateView();
            return this;
        }

        /**
         * 设置item title文本数据。未设置contentDescription时，文本同时作为contentDescription。
         */
        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            // This requires view to be non-null. The text becomes the view's description only when
            // no explicit description is set and the text is not empty; clearing the text leaves
            // the old description on the view.
            if (TextUtils.isEmpty(contentDescription) && !TextUtils.isEmpty(text)) {
                view.setContentDescription(text);
            }
            this.text = text;
            updateView();
            return this;
        }

        /**
         *
         *
         * <strong>说明</strong>
         *
         *
         * 设置LayoutDirection
         */
        public void setLayoutDirection(int layoutDirection) {
            // A custom view takes precedence; otherwise the direction goes to the tab's text view,
            // or failing that to its custom text view.
            if (customView != null) {
                customView.setLayoutDirection(layoutDirection);
            } else if (view != null) {
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("VTabLayoutInternal", "view.textView != null is :" + (view.textView != null) + ", view.customTextView != null is :" + (view.customTextView != null));
                }
                if (view.textView != null) {
                    view.textView.setLayoutDirection(layoutDirection);
                } else if (view.customTextView != null) {
                    view.customTextView.setLayoutDirection(layoutDirection);
                }
            }
        }

        void setPosition(int position) {
            this.position = position;
        }

        /**
         * 设置是否启用
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * 填充自定义布局
         */
        @NonNull
        public Tab setCustomView(@LayoutRes int layoutResId) {
            // This requires view to be non-null. Inflating with view as parent but without
            // attaching gives the custom layout the right layout params.
            return setCustomView(LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        /**
         * 直接设置自定义布局
         * @param view
         */
        @NonNull
        public Tab setCustomView(@Nullable View view) {
            customView = view;
            updateView();
            return this;
        }

        /**
         * 设置图标
         * @param icon
         */
        @NonNull
        public Tab setIcon(@Nullable Drawable icon) {
            this.icon = icon;
            // This requires parent to be non-null. When tabGravity is 1 or mode is 2, all tab
            // views are refreshed, not just this tab.
            if ((parent.tabGravity == 1) || (parent.mode == 2)) {
                parent.updateTabViews(true);
            }
            updateView();
            return this;
        }

        /**
         * enabled and labelVisibility are not reset, so a reused tab keeps the previous values of
         * both.
         */
        void reset2() {
            this.parent = null;
            this.view = null;
            this.tag = null;
            this.icon = null;
            this.itemId = -1;
            this.text = null;
            this.contentDescription = null;
            this.position = -1;
            this.customView = null;
        }

        /**
         * This does nothing while the tab has no view.
         */
        void updateView() {
            if (view != null) {
                view.update();
            }
        }

    }

    protected boolean isPageScroll = false;

    /**
     * This is in pixels; it is applied with COMPLEX_UNIT_PX.
     */
    public float mNormalSize;//正常时的字体大小
    private ArgbEvaluator mArgbEvaluator;
    protected int mSelectColor;//被选中标签字体颜色
    protected int mNormalColor;//正常标签字体颜色
    ColorStateList tabTextColors;
    ColorStateList segmentTabTextColors;
    ColorStateList tabIconTint;
    PorterDuff.Mode tabIconTintMode;
    ColorStateList tabRippleColorStateList;

    /**
     * Field initializers run after the HorizontalScrollView constructor, so getContext() is
     * already valid here; the constructor can still turn this off later.
     */
    private boolean isLightEffectEnable = LightEffectUtils.isLightEffectSupported(getContext());

    protected int tabIndicatorAnimationDuration;

    private final int requestedTabMinWidth;

    private final int scrollableTabMinWidth;
    private int requestedTabMaxWidth;
    final int tabBackgroundResId;
    protected int mTabLayoutType = 10;

    protected boolean mIsGlobalTheme = false;

    /**
     *
     *
     * <strong>说明</strong>
     *
     *
     * attr属性
     */
    protected final AttrHelper attrHelper = new AttrHelper(this);

    /**
     *
     *
     * <strong>说明</strong>
     *
     *
     * 是否是新的环境光效果
     */

    private boolean isSupportNewAmbientLight = LightEffectUtils.isNewAmbientLightSupported();

    protected boolean mIsOverSeas;

    protected Context mContext;

    private int fixedMinPadding;
    private int contentInsetStart;
    private int segmentTabMinWidth;
    protected int defaultContentInsetStart;

    int tabPaddingStart;
    int tabPaddingTop;
    int tabPaddingEnd;
    int tabPaddingBottom;

    int tabTextAppearance;

    int mode;

    int tabGravity;
    boolean inlineLabel;
    boolean unboundedRipple;

    /**
     * This is the strip that holds the TabViews and animates the selection indicator's position,
     * height, radius and shadow.
     */
    public class SlidingTabIndicator extends LinearLayout {

        int selectedPosition = -1;
        float selectionOffset;
        private int layoutDirection = -1;

        private boolean isFromSegmentTab;
        int largestTabWidth = 0;

        boolean isSegmentCreate = true;
        private boolean layoutDirty = false;

        private float maxRadiusShadow = 0;
        private float minIndicatorHeight;
        private float targetIndicatorHeight;

        private float minIndicatorRadius;
        private float targetIndicatorRadius;
        private boolean isLightEffectEnable;

        private Paint shadowPaint;
        private final float minRadiusShadow = 0;
        private float currentShadowRadius = minRadiusShadow;

        private final float minRadiusShadowOffsetY = 0;
        private float maxRadiusShadowOffsetY = 1f;
        private float currentShadowRadiusOffsetY = minRadiusShadowOffsetY;

        private final static float INDICATION_HEIGHT_PROPORTION_VALUE = 1.45f;

        private float currentIndicatorRadius = 0f;
        private final static float INDICATION_WIDTH_PROPORTION_VALUE = 0.10f;
        private final static float DURATION_PROPORTION_VALUE = 0.28f;

        private float currentIndicatorHeight;
        private float currentHeightAndRadiusProportionValue = 1f;
        private float temporaryValue = 1.05f;
        private final static float INDICATION_HEIGHT_DEFAULT_PROPORTION_VALUE = 1f;

        int currentIndicatorLeft = 0;
        int currentIndicatorRight = 0;
        boolean indicatorAnimation = false;

        /**
         * 平移动画
         */
        ValueAnimator indicatorAnimator; // 平移动画

        private ValueAnimator heightStartAnimator; // 高度变化动画

        private ValueAnimator heightEndAnimator; // 高度变化动画

        private ValueAnimator shadowStartAnimator; // 阴影变化动画

        private ValueAnimator shadowEndAnimator; // 阴影变化动画

        private ValueAnimator shadowOffsetYStartAnimator; // 阴影变化动画OffsetY

        private ValueAnimator shadowOffsetYEndAnimator; // 阴影变化动画OffsetY

        SlidingTabIndicator(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, and the selection indicator is drawn by this
            // strip.
            setWillNotDraw(false);
            intiPaint();
        }

        /**
         * 获取分段式TabView宽度
         * @param child
         * @return
         */
        private int getSegmentWidth(TabView child) {
            // This measures the label in the segment style: weight 600 on API 28 and later, where
            // Typeface.create takes a weight, and bold before that. A label measuring 100.6 px
            // with zero TextView padding and a 12 px horizontal padding dimension gives 100 + 0 +
            // 0 + 24 = 124 px. The child needs either a TextView custom view or a non-null
            // textView.
            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
            TextView customTextView = (child.customView instanceof TextView) ? (TextView) child.customView : child.textView;
            Typeface typefaceDEFAULT = Typeface.DEFAULT;
            Typeface segmentTypeface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                segmentTypeface = Typeface.create(typefaceDEFAULT, 600, false);
            } else {
                segmentTypeface = Typeface.create(typefaceDEFAULT, Typeface.BOLD);
            }
            Paint textPaint = new Paint();
            textPaint.setTextSize(mNormalSize);
            textPaint.setTypeface(segmentTypeface);
            textView.setText(customTextView.getText());
            String testLabelText = textView.getText().toString();
            float textWidth = textPaint.measureText(testLabelText);

            int totalWidth = (int) textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + 2 * ResourceUtils.getDimenPixelOffset(mContext, TabDimenRes.TEXT_HORIZONTAL_PADDING);
            if (LogUtils2.debugEnabled) {
                LogUtils2.info("VTabLayoutInternal", "totalWidth:" + totalWidth + ", textWidth:" + textWidth + ", getPaddingLeft = " + textView.getPaddingLeft());
            }
            return totalWidth;
        }

        private void intiPaint() {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStyle(Paint.Style.FILL);
            if (mTabLayoutType == 12) {
                setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
            }
        }

        private boolean isRunnableHaloAnim(int fromPosition, int targetPosition) {
            if (LogUtils2.debugEnabled) {
                LogUtils2.debug("VTabLayoutInternal", "isRunnableHaloAnim----minIndicatorHeight:" + minIndicatorHeight + " maxRadiusShadow:" + maxRadiusShadow + " currentPosition != targetPosition:" + (fromPosition != targetPosition) + " isLightEffectEnable:" + isLightEffectEnable);
            }
            // The halo animation runs only when the minimum height and maximum shadow are both
            // positive, the positions differ and the light effect is on.
            return minIndicatorHeight > 0 && maxRadiusShadow > 0 && fromPosition != targetPosition && isLightEffectEnable;
        }
    }

    /**
     * Switches the provided {@link ViewPager} to the position of the selected tab.
     */
    public static class ViewPagerTabSelectedListener implements TabSelectedListener {
        private final ViewPager viewPager;

        /**
         * Construct a new instance with the provided {@link ViewPager}.
         *
         * @param viewPager The ViewPager which will be updated.
         */
        public ViewPagerTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabReselected(VTabLayoutInternal.Tab tab) {
            // No-op
        }

        @Override
        public void onTabSelected(VTabLayoutInternal.Tab tab) {
            // The check stops the selection from being pushed back to a pager that already shows
            // that page.
            if (viewPager.getCurrentItem() != tab.getPosition()) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(VTabLayoutInternal.Tab tab) {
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
                @NonNull ViewPager viewPager,
                @Nullable PagerAdapter oldAdapter,
                @Nullable PagerAdapter newAdapter) {
            // Callbacks from a pager this layout is no longer bound to are ignored.
            if (VTabLayoutInternal.this.viewPager == viewPager) {
                setPagerAdapter(newAdapter, autoRefresh);
            }
        }
    }

    private class PagerDataSetObserver extends DataSetObserver {
        PagerDataSetObserver() {
        }

        @Override
        public void onChanged() {
            // A data change and an invalidation both rebuild the tabs from the adapter.
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }

    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int tabZOrder, int defStyleRes) {
        super(context, attrs, tabZOrder, defStyleRes);
        Context context1 = getContext();
        mIsGlobalTheme = ResourceLookupUtils.isGlobalTheme(context1);
        mContext = ResMapManager.byRomVer(context1);

        if (mIsGlobalTheme) {
            isLightEffectEnable = false;
        }
        boolean isGlobalRom = DeviceUtils2.isGlobalRom((ContextBridge) mContext);
        // This is true only on a non-global ROM that also reports an overseas build.
        mIsOverSeas = !isGlobalRom && OsVersionUtils.isOverSeas();
        mArgbEvaluator = new ArgbEvaluator();
        setHorizontalScrollBarEnabled(false);

        // Create the tab strip.
        slidingTabIndicator = new SlidingTabIndicator(mContext);
        super.addView(slidingTabIndicator, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A defStyleRes of 0 or less falls back to the default tab style.
        TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, TabAttrs.TAB_LAYOUT_STYLEABLE, tabZOrder, (defStyleRes > 0) ? defStyleRes : DEF_STYLE_RES);
        setSelectedTabIndicator(a.getDrawable(TabAttrs.INDICATOR_DRAWABLE));
        tabIndicatorColor = a.getColor(TabAttrs.INDICATOR_COLOR, 0);
        updateTabIndicatorColor();
        tabIndicatorHeight = a.getDimensionPixelSize(TabAttrs.INDICATOR_HEIGHT, -1);
        // The dimension resource replaces the attribute height only when the attribute gave a
        // positive size, the device is not overseas and the ROM version is 14 or later; an absent
        // attribute keeps -1 and a zero keeps 0.
        if (tabIndicatorHeight > 0 && !mIsOverSeas && DeviceUtils2.getRomVersion(mContext) >= 14f) {
            tabIndicatorHeight = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.INDICATOR_HEIGHT);
        }
        slidingTabIndicator.setSelectedIndicatorHeight(tabIndicatorHeight);
        isCollapsingTabLayout = a.getBoolean(TabAttrs.COLLAPSING_TAB_LAYOUT, false);
        vCustomIndicator = a.getBoolean(TabAttrs.CUSTOM_INDICATOR, false);
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("VTabLayoutInternal", "init isCollapsingTabLayout = " + isCollapsingTabLayout + ", vCustomIndicator = " + vCustomIndicator);
        }
        // 自定义指示器时关闭阴影效果，圆角和阴影均为0
        if (!isGlobalRom || vCustomIndicator) {
            isLightEffectEnable = false;
            tabIndicatorCornerRadius = 0;
            tabIndicatorShadow = 0;
        } else {
            tabIndicatorCornerRadius = ResourceUtils.getDimenPixelSize(mContext, TabDimens.getTabDimenM());
            tabIndicatorShadow = ResourceUtils.getDimenPixelSize(mContext, TabDimens.getTabDimenN());
            // This must come after the line above, because the ambient-light radius overrides the
            // regular one.
            if (isSupportNewAmbientLight) {
                tabIndicatorCornerRadius = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.INDICATOR_CORNER_RADIUS_AMBIENT);
            }
            // The maximum radius is only loaded in this branch; otherwise it stays at -1.
            tabIndicatorCornerMaxRadius = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.INDICATOR_MAX_CORNER_RADIUS);
        }
        // The indicator receives shadow, radius and light-effect state only after every override
        // above has been applied, so these three calls must stay after the branch.
        slidingTabIndicator.setSelectedIndicatorShadow(tabIndicatorShadow);
        slidingTabIndicator.setSelectedIndicatorRadius(tabIndicatorCornerRadius);
        slidingTabIndicator.setIndicatorShadowEnable(isLightEffectEnable);
        setSelectedTabIndicatorGravity(a.getInt(TabAttrs.INDICATOR_GRAVITY, 0));
        setTabIndicatorAnimationMode(a.getInt(TabAttrs.INDICATOR_ANIMATION_MODE, 0));
        setTabIndicatorFullWidth(a.getBoolean(TabAttrs.INDICATOR_FULL_WIDTH, true));

        final int tabPadding = a.getDimensionPixelSize(TabAttrs.PADDING, 0);
        tabPaddingStart = a.getDimensionPixelSize(TabAttrs.PADDING_START, tabPadding);
        tabPaddingTop = a.getDimensionPixelSize(TabAttrs.PADDING_TOP, tabPadding);
        tabPaddingEnd = a.getDimensionPixelSize(TabAttrs.PADDING_END, tabPadding);
        tabPaddingBottom = a.getDimensionPixelSize(TabAttrs.PADDING_BOTTOM, tabPadding);

        tabTextAppearance = a.getResourceId(TabAttrs.TAB_TEXT_APPEARANCE, -1);
        // A global theme takes both colors from named theme resources and ignores the attribute's
        // list. Otherwise the list is read with fallbacks, and a global ROM always overrides the
        // selected color.
        if (a.hasValue(TabAttrs.TAB_TEXT_COLOR)) {
            if (mIsGlobalTheme) {
                mSelectColor = ResourceUtils.getColor(mContext, ResourceLookupUtils.getResIdentifier(mContext, "text_menu_color", "color", "vivo"));
                mNormalColor = ResourceUtils.getColor(mContext, ResourceLookupUtils.getResIdentifier(mContext, "vigour_tmbsel_text_color_light", "color", "vivo"));
            } else {
                tabTextColors = a.getColorStateList(TabAttrs.TAB_TEXT_COLOR);
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("VTabLayoutInternal", "tabTextColors = " + Integer.toHexString(ResourceUtils.getColor(mContext, TabDimens.getTabColorM())) + ", mIsOverSeas = " + mIsOverSeas);
                }
                mSelectColor = tabTextColors.getColorForState(SELECTED_STATE_SET, ResourceUtils.getColor(mContext, TabColorRes.SELECTED_TEXT_COLOR));
                if (isGlobalRom) {
                    mSelectColor = ResourceUtils.getColor(mContext, TabColorRes.OVERSEAS_SELECTED_TEXT_COLOR);
                }
                mNormalColor = tabTextColors.getColorForState(EMPTY_STATE_SET, ResourceUtils.getColor(mContext, TabColorRes.NORMAL_TEXT_COLOR));
            }
            // The list is rebuilt from two ints, so only the normal and selected states survive.
            // segmentTabTextColors keeps the attribute's full list.
            tabTextColors = createColorStateList(mNormalColor, mSelectColor);
            segmentTabTextColors = a.getColorStateList(TabAttrs.TAB_TEXT_COLOR);
        }
        // The selected-text-color attribute only takes effect when a text color list already
        // exists, which here means TAB_TEXT_COLOR was present; otherwise it is ignored and only
        // logged.
        if (a.hasValue(TabAttrs.TAB_SELECTED_TEXT_COLOR)) {
            final int selected = a.getColor(TabAttrs.TAB_SELECTED_TEXT_COLOR, 0);
            if (null != tabTextColors) {
                tabTextColors = createColorStateList(tabTextColors.getDefaultColor(), selected);
            } else {
                LogUtils2.debug("VTabLayoutInternal", "tabTextColors is null, creating an exception");
            }
        }

        // tab图片着色的颜色状态列表
        tabIconTint = a.getColorStateList(TabAttrs.ICON_TINT);
        tabIconTintMode = parseTintMode(a.getInt(TabAttrs.ICON_TINT_MODE, -1), null);

        tabRippleColorStateList = a.getColorStateList(TabAttrs.RIPPLE_COLOR);
        // The animation duration defaults to 350 ms when the attribute is absent.
        tabIndicatorAnimationDuration = a.getInt(TabAttrs.INDICATOR_ANIMATION_DURATION, 350);

        // -1 means no minimum or maximum width was requested.
        requestedTabMinWidth = a.getDimensionPixelSize(TabAttrs.MIN_WIDTH, -1);
        requestedTabMaxWidth = a.getDimensionPixelSize(TabAttrs.MAX_WIDTH, -1);
        tabBackgroundResId = a.getResourceId(TabAttrs.BACKGROUND, 0);
        contentInsetStart = a.getDimensionPixelSize(TabAttrs.CONTENT_INSET_START, 0);

        if (DeviceUtils.isPad()) {
            contentInsetStart = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.CONTENT_INSET_START);
            segmentTabMinWidth = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.SEGMENT_MIN_WIDTH);
        }
        // This is captured after the tablet override, so it keeps the tablet inset on tablets.
        // segmentTabMinWidth stays 0 on other devices.
        defaultContentInsetStart = contentInsetStart;
        mode = a.getInt(TabAttrs.MODE, 1);
        tabGravity = a.getInt(TabAttrs.GRAVITY, 0);
        inlineLabel = a.getBoolean(TabAttrs.INLINE_LABEL, false);
        unboundedRipple = a.getBoolean(TabAttrs.UNBOUNDED_RIPPLE, false);
        // No attribute may be read from this array after recycle; attrHelper resolves its own
        // values.
        a.recycle();

        scrollableTabMinWidth = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.SCROLLABLE_MIN_WIDTH);
        fixedMinPadding = ResourceUtils.getDimenPixelSize(mContext, TabDimenRes.FIXED_MIN_PADDING);

        applyModeAndGravity();
        attrHelper.init(mContext, attrs, tabZOrder, defStyleRes);
        setSpringEffect(true);
    }

    /**
     * Add a tab to this layout at the given position.
     *
     * @param tab          The tab to add.
     * @param position     The position of the tab.
     * @param setSelected  True if the added tab should become the selected tab.
     */
    public void addTab(Tab tab, int position, boolean setSelected) {
        // The tab must have been created for this layout. Its position is configured before its
        // view is added, and it is selected only once the view exists.
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        configureTab(tab, position);
        addTabView(tab);

        if (setSelected) {
            tab.select();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every child added from outside goes through addViewInternal instead of being placed
        // directly in this scroll view.
        addViewInternal(child);
    }

    /**
     * Reselecting the current tab dispatches only a reselect event and re-animates the indicator,
     * except for layout type 12. Passing null clears the selection and dispatches only the
     * unselect event.
     */
    public void selectTab(Tab tab, boolean updateIndicator, boolean force, boolean animate) {
        Tab currentTab = selectedTab;
        if (currentTab == tab) {
            if (currentTab != null) {
                dispatchTabReselected(tab);
                if (mTabLayoutType != 12) {
                    animateToTab(tab.getPosition());
                }
            }
        } else {
            final int newPosition = tab != null ? tab.getPosition() : -1;
            if (updateIndicator) {
                // With no previous tab, or one without a position, the indicator jumps straight to
                // the target instead of animating from a position that does not exist.
                if ((currentTab == null || currentTab.getPosition() == -1) && newPosition != -1) {
                    // If we don't currently have a tab, just draw the indicator
                    setScrollPosition(newPosition, 0f, true);
                } else {
                    animateToTab(newPosition, animate);
                }
            }
            if (newPosition != -1 && force) {
                setSelectedTabView(newPosition, animate);
            }
            // The new tab is stored before the listeners run, so unselect and select callbacks
            // already see the new selection.
            selectedTab = tab;
            if (currentTab != null) {
                dispatchTabUnselected(currentTab);
            }
            if (tab != null) {
                dispatchTabSelected(tab);
            }
        }
    }

    /**
     * 段式控件选中大小
     * @param selectedTabSize 放大比例值
     * @param position
     */
    public void setSegmentSelectedScale(float selectedTabSize, int position) {
        // This applies only to layout type 12. The position must be a valid child index, and only
        // the label is scaled, not the whole tab.
        if (mTabLayoutType != 12) {
            return;
        }
        final TabView selectChild = (TabView) slidingTabIndicator.getChildAt(position);
        View textView = selectChild.customView instanceof TextView ? (TextView) selectChild.customView : selectChild.textView;
        if (textView == null) {
            return;
        }
        textView.setScaleX(selectedTabSize);
        textView.setScaleY(selectedTabSize);
    }

    /**
     * Set the text colors for the different states (normal, selected) used for the tabs.
     *
     * @see #setTabTextColors(ColorStateList)
     *
     * @param normalColor   normal state text color to be used.
     * @param selectedColor selected state text color to be used.
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(createColorStateList(normalColor, selectedColor));
    }

    /**
     * The bottom padding comes from the caller; start, top and end come from the layout's current
     * values.
     */
    protected void updateTabPadding(Tab tab, int bottomPadding) {
        int tabPaddingStart = this.getTabPaddingStart();
        int tabPaddingTop = this.getTabPaddingTop();
        int tabPaddingEnd = this.getTabPaddingEnd();
        ViewCompat.setPaddingRelative(
                tab.view, tabPaddingStart, tabPaddingTop, tabPaddingEnd, bottomPadding);
    }

    /**
     * 以资源Id的形式设置选中指示器为图片
     */
    public void setSelectedTabIndicator(@DrawableRes int tabSelectedIndicatorResourceId) {
        // A resource id of 0 clears the indicator drawable.
        if (tabSelectedIndicatorResourceId != 0) {
            this.setSelectedTabIndicator(ResourceUtils.getDrawable(getContext(), tabSelectedIndicatorResourceId));
        } else {
            this.setSelectedTabIndicator((Drawable) null);
        }
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp, int slidingTabPos) {
        // Only mode 1 with slidingTabPos 0 gives tabs a zero width and equal weight, so three tabs
        // in a 300 px strip get 100 px each before minimum widths apply. Every other case wraps
        // content.
        if (mode == 1 && slidingTabPos == 0) {
            // 宽度设为0,权重为1，平分宽度
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    /**
     * 程序设置后，更新tab适配
     */
    private void updateTabViews(boolean requestLayout, int slidingTabPos) {
        // Each pass re-applies the current minimum width, because it can change after the tabs
        // were created. The strip is marked layout-dirty once, after the loop.
        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            View child = slidingTabIndicator.getChildAt(i);
            child.setMinimumWidth(getTabMinWidth());
            updateTabViewLayoutParams(((LinearLayout.LayoutParams) child.getLayoutParams()), slidingTabPos);
            if (requestLayout) {
                child.requestLayout();
            }
        }
        slidingTabIndicator.setLayoutDirty(true);
    }

    /**
     * isPageScroll is assigned after the delegate call, so the delegate still sees the previous
     * value.
     */
    protected void setScrollPosition(boolean enableFNS,int position, float positionOffset, boolean updateSelected, boolean updateIndicator) {
        setScrollPosition(position, positionOffset, updateSelected,updateIndicator);
        isPageScroll = enableFNS;
    }

    /**
     * This always moves without animation.
     */
    public void animateToTab(int newPosition) {
        animateToTab(newPosition, false);
    }

}
