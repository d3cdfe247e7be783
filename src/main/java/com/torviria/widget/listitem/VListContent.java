package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.TextAutoSizeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import ui.icon.IconGroup;
import ui.icon.IconStyle;
import iconcache.IconCache;

import java.util.Locale;

/**
 * The child view fields used throughout (mTitleView, mSubtitleView, mSummaryView, mIconView,
 * mNaviIconView, mArrowView, mSwitchView, mCustomWidget, mBadgeView, mDescriptiveTitleView) and
 * the shared margins are inherited. Here they stay null until the matching add*View method creates
 * them, so most code checks for null or uses shouldLayout before touching one.
 */
public class VListContent extends VListBase {
    public static final int LABEL_AND_TITLE_PADDING = 4;

    /**
     * Preset icon sizes in dp. setIconSize, setNaviIconSize and the symbol variants treat their
     * argument as dp and convert it with DensityUtils.dp2px, so ICON_SIZE_48 becomes 144 px on a
     * 3.0 density screen.
     */
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_24 = 24;
    /**
     * Holds the card_radius dimension set in initView. updateFillet only re-applies corners while
     * mDefaultCardRadius still equals this value, so a radius that was changed elsewhere is not
     * overwritten by the system fillet level.
     */
    private float mDefaultCardRadiusConstant;
    /**
     * Single selector background, created lazily by showListItemSelector or
     * showCardListItemSelector and then reused. onConfigurationChanged and onVisibilityChanged
     * recolor it or sync its selected state only when it is non-null.
     */
    private com.torviria.widget.vclickdrawable.ClickDrawableState mVListItemSelectorDrawable;
    /**
     * When true, onMeasure pins the height to mFixedItemHeight, and adjustHeight stops choosing
     * the shorter single-line height.
     */
    private boolean mDisableHeightAdjust = false;
    /**
     * Measured height captured at the moment disableHeightAdjust(true) runs, and 0 while
     * adjustment is allowed. Calling it before the first measure pass captures 0.
     */
    private int mFixedItemHeight = 0;
    /**
     * When true, adjustHeight still uses the computed top and bottom padding to size the minimum
     * height, but it does not apply that padding to the view.
     */
    private boolean mDisablePaddingTopAndBottom = false;
    /**
     * When true, adjustHeight computes the desired height but skips setMinimumHeight, so the row
     * height comes only from the suggested minimum through getDefaultSize.
     */
    private boolean mDisableMinHeight = false;
    /**
     * Color resource ids stored by showCardListItemSelector, so that onConfigurationChanged can
     * resolve them again for a new UI mode instead of keeping colors resolved for the old one.
     */
    private int mSelectorClickColorResId = 0;
    private int mSelectorCardColorResId = 0;
    /**
     * Bottom padding given to the title by updateTitlePosition when the title and subtitle are
     * both visible, with the font padding turned off.
     */
    private int mTitleSubtitleFontPadding = 0;
    /**
     * Defaults to true. showListItemSelector installs the click drawable only while this is true;
     * otherwise it clears the background.
     */
    private boolean mIsSelectable = true;
    /**
     * Cached once in the constructor. It picks the OS 6.0 branches of width allocation, height and
     * text size, and setDescriptiveTitle does nothing while it is false.
     */
    private boolean isOS60 = false;
    /**
     * The dimensions below are read once in the constructor, using the *_pad resources when sIsPad
     * is set. They are not refreshed on configuration change.
     */
    private int mMULTI_LINE_PADDING_12;
    private int mSINGLE_LINE_PADDING;
    private int mSINGLE_LINE_HEIGHT;
    private int mSINGLE_LINE_WITH_ICON_HEIGHT_50;
    private int mMULTI_LINE_HEIGHT;
    private int mDESCRIPTIVE_TITLE_PADDING;
    /**
     * Language of the default locale at construction. onConfigurationChanged compares against it
     * so text scale limits are reapplied only when the language actually changes.
     */
    private String lastLanguage;
    /**
     * Extra top offset passed to layoutChild for the arrow only. It shifts the arrow down by half
     * its value, as the layoutChild arithmetic shows.
     */
    private int mArrowPaddingTop;

    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here with null attributes and zero style values, so only
     * this body reads XML attributes.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // In compat mode the same NoOpListItem fills both compat fields, and the constructor
        // returns before any dimension or attribute is read. Fields such as isOS60 and the height
        // dimensions then keep their defaults of false and 0.
        if (!isDomesticStyle(context)) {
            mVListBaseCompatEX = mVListContentCompatEx = new NoOpListItem(context, attrs, defStyleAttr, defStyleRes, this);
            return;
        }
        isOS60 = isOS6_0(mContext);
        // Each height and padding pair below picks the tablet resource when sIsPad is set and the
        // phone resource otherwise.
        mMULTI_LINE_PADDING_12 = ResourceUtils.getDimensionPixelSize(context, sIsPad ? DimenRes.multi_line_padding_pad : DimenRes.multi_line_padding);
        mSINGLE_LINE_PADDING = ResourceUtils.getDimensionPixelSize(context, sIsPad ? DimenRes.single_line_padding_pad : DimenRes.single_line_padding);
        mSINGLE_LINE_HEIGHT = ResourceUtils.getDimensionPixelSize(context, sIsPad ? DimenRes.single_line_height_pad : DimenRes.single_line_height);
        mSINGLE_LINE_WITH_ICON_HEIGHT_50 = ResourceUtils.getDimensionPixelSize(context, sIsPad ? DimenRes.single_line_with_icon_height_pad : DimenRes.single_line_with_icon_height);
        mMULTI_LINE_HEIGHT = ResourceUtils.getDimensionPixelSize(context, sIsPad ? DimenRes.multi_line_height_pad : DimenRes.multi_line_height);
        mTitleSubtitleFontPadding = ResourceUtils.getDimensionPixelSize(context, DimenRes.title_subtitle_font_padding);
        mDESCRIPTIVE_TITLE_PADDING = ResourceUtils.getDimensionPixelSize(context, DimenRes.descriptive_title_padding);
        lastLanguage = Locale.getDefault().getLanguage();
        mArrowPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.arrow_padding_top);
        // Attributes are resolved with defStyleRes 0. The defStyleRes argument only reaches the
        // super constructor. The array is recycled at the end of this constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, ListItemAttrs.VListContent, defStyleAttr, 0);

        // fastDraw and autoRefreshEnabled must be read before addArrowView, because that method
        // passes both flags to the icon cache when it loads the arrow drawable.
        if (a.hasValue(ListItemAttrs.VListContent_fastDraw)) {
            mFastDraw = a.getBoolean(ListItemAttrs.VListContent_fastDraw, false);
        }
        if (a.hasValue(ListItemAttrs.VListContent_autoRefreshEnabled)) {
            mAutoRefreshEnabled = a.getBoolean(ListItemAttrs.VListContent_autoRefreshEnabled, false);
        }

        //初始化额外箭头控件
        addArrowView();

        //初始值部分
        if (a.hasValue(ListItemAttrs.VListContent_icon)) {
            // A missing resource gives id 0. The drawable from ResourceUtils is passed straight to
            // setIcon, which hides the icon when it is null.
            int resId = a.getResourceId(ListItemAttrs.VListContent_icon, 0);
            setIcon(ResourceUtils.getDrawable(mContext, resId));
        }
        if (a.hasValue(ListItemAttrs.VListContent_iconSize)) {
            // The size is in dp; zero, negative or missing values leave the default icon size in
            // place.
            int iconSize = a.getInt(ListItemAttrs.VListContent_iconSize, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(ListItemAttrs.VListContent_title)) {
            setTitle(a.getText(ListItemAttrs.VListContent_title));
        }
        if (a.hasValue(ListItemAttrs.VListContent_subtitle)) {
            setSubtitle(a.getText(ListItemAttrs.VListContent_subtitle));
        }
        // Must come after setTitle and setSubtitle, because setDescriptiveTitle only acts when
        // both of those views already exist and are visible. Reordering these reads would silently
        // drop the descriptive title.
        if (a.hasValue(ListItemAttrs.VListContent_descriptiveTitle)) {
            setDescriptiveTitle(a.getText(ListItemAttrs.VListContent_descriptiveTitle));
        }
        // Always called. With false no badge view is created, and with true addBadgeView builds it
        // on demand.
        setBadgeVisible(a.getBoolean(ListItemAttrs.VListContent_showBadge, false));
        if (a.hasValue(ListItemAttrs.VListContent_summary)) {
            setSummary(a.getText(ListItemAttrs.VListContent_summary));
        }
        if (a.hasValue(ListItemAttrs.VListContent_widgetType)) {
            // Type 4 needs a customWidget layout resource. Without one, no widget type is set at
            // all; every other type, with default 1, goes to setWidgetType directly.
            int type = a.getInt(ListItemAttrs.VListContent_widgetType, 1);
            if (type == 4) {
                if (a.hasValue(ListItemAttrs.VListContent_customWidget)) {
                    setWidgetType(type, a.getResourceId(ListItemAttrs.VListContent_customWidget, 0));
                }
            } else {
                setWidgetType(type);
            }
        }
        if (a.hasValue(ListItemAttrs.VListContent_selectable)) {
            // When the attribute is absent, mIsSelectable keeps its default of true but no
            // selector is installed here. When it is false, the background is left untouched at
            // construction.
            mIsSelectable = a.getBoolean(ListItemAttrs.VListContent_selectable, false);
            if (mIsSelectable) {
                showListItemSelector();
            }
        }
        if (a.hasValue(ListItemAttrs.VListContent_selectorColor)) {
            // showListItemSelector(int) does nothing but clear the background unless mIsSelectable
            // is true, so an explicit selectorColor only shows on a selectable row.
            showListItemSelector(a.getColor(ListItemAttrs.VListContent_selectorColor, -1));
        }
        if (a.hasValue(ListItemAttrs.VListContent_cardStyle)) {
            // A non-zero card style turns the divider line off before setCardStyle applies the
            // style.
            int styleType = a.getInt(ListItemAttrs.VListContent_cardStyle, 0);
            if (styleType != 0) {
                mShowDividerLine = false;
                setCardStyle(styleType);
            }
        }
        if (a.hasValue(ListItemAttrs.VListContent_nativeId)) {
            // When true, the title and summary take the android.R ids instead of the widget's own
            // ids.
            mNativeId = a.getBoolean(ListItemAttrs.VListContent_nativeId, false);
            if (mNativeId) {
                setNativeId(true);
            }
        }
        if (a.hasValue(ListItemAttrs.VListContent_marginIconAndNaviIcon)) {
            setMarginIconAndNaviIcon(a.getDimensionPixelSize(ListItemAttrs.VListContent_marginIconAndNaviIcon, 0));
        }
        a.recycle();
    }

    @Override
    protected void initView() {
        // In compat mode only the delegate's listeners are set up, and the title view is not
        // created here.
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.initListeners();
            return;
        }
        // The same card_radius value seeds three fields. updateFillet later compares
        // mDefaultCardRadius with the constant to decide whether the default radius is still in
        // use.
        float radius = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.card_radius);
        mDefaultCardRadiusConstant = radius;
        mCurrentRadius = radius;
        mDefaultCardRadius = radius;
        // title
        addTitleView();
    }

    @Override
    public void forbidHover(boolean unHover) {
        // Returning true from onHover consumes every hover event on the row, so the default hover
        // handling never runs. Returning false lets it run as usual. Unlike most overrides here,
        // this one ignores isDomesticStyle.
        this.setOnHoverListener(new OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                return unHover;
            }
        });
    }

    // 取消拉伸的接口，默认是拉伸
    @Override
    public void disableHeightAdjust(boolean disable) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.disableHeightAdjust(disable);
            return;
        }
        // The current measured height is captured at call time and enforced by onMeasure.
        // Re-enabling stores 0. No layout is requested here, so the change shows on the next
        // measure pass.
        this.mDisableHeightAdjust = disable;
        mFixedItemHeight = disable ? getMeasuredHeight() : 0;
    }

    @Override
    public void disableMinHeight(boolean disable) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.disableMinHeight(disable);
            return;
        }
        // Read by adjustHeight on the next measure. Nothing here requests a new layout.
        this.mDisableMinHeight = disable;
    }

    @Override
    public void disablePaddingTopAndBottom(boolean disable) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.disablePaddingTopAndBottom(disable);
            return;
        }
        // Read by adjustHeight on the next measure. Padding that was already applied stays until a
        // later pass recomputes it with the flag off.
        this.mDisablePaddingTopAndBottom = disable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth is valid. calcAvailableWidth,
        // allocationSpace and getWidgetMaxWidth all read it during this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isDomesticStyle(mContext)) {
            // The compat path takes its height from the delegate and falls back to the suggested
            // minimum height when the delegate reports 0.
            int contentHeight = mVListContentCompatEx.computeHeight(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    (contentHeight == 0) ? getDefaultSize(getSuggestedMinimumHeight(), -2) : contentHeight);
            return;
        }

        int heightSpec = 0;
        // 将布局内的子控件都测量一遍
        measureAllChildView(widthMeasureSpec, heightMeasureSpec);
        // 小圆点
        int titleBadgeWidth = 0;
        int badgeWidth = 0;
        // Badge width includes mTitleBadgeMargin, the gap between the title and the dot. For
        // example, a 12 px dot with an 8 px margin adds 20 px.
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            titleBadgeWidth = mTitleBadgeMargin;

            badgeWidth = mBadgeView.getMeasuredWidth() + titleBadgeWidth;
        }

        // title宽度(在onMeasure阶段设置菜单属性时，getWidth和getMeasuredWidth均为0，因此这里用measureText来表示文字宽度。)
        int titleWidth = 0;
        int titleOnlyWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            // Text widths are measured from the text because, during measuring, the views report 0
            // for both getWidth and getMeasuredWidth. titleWidth is the bare title, and
            // titleOnlyWidth adds the badge to it.
            titleWidth = (int) measureTextWidth(mTitleView);
            titleOnlyWidth = titleWidth + badgeWidth;
        }

        // subtitle宽度
        int subTitleWidth = 0;
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            subTitleWidth = (int) measureTextWidth(mSubtitleView);
        }

        int descriptiveTitleWidth = 0;
        if (mDescriptiveTitleView != null && mDescriptiveTitleView.getVisibility() == VISIBLE) {
            descriptiveTitleWidth = (int) measureTextWidth(mDescriptiveTitleView);
        }

        // summary 宽度
        int summaryWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            // The summary, like the title column just below, gets 1 dp of slack so a text measured
            // to the exact pixel is not wrapped by rounding.
            summaryWidth = (int) measureTextWidth(mSummaryView) + DensityUtils.dp2px(mContext, 1.0f);
        }

        // 标题+badge，副标题，描述标题的最宽值
        int titleLayoutWidth = Math.max(Math.max(titleOnlyWidth, subTitleWidth), descriptiveTitleWidth) + DensityUtils.dp2px(mContext, 1.0f);

        // titleLayoutWidth is the widest of title plus badge, subtitle and descriptive title, plus
        // 1 dp. For example, widths 300, 420 and 0 give 420 plus 1 dp.
        if (LIST_DEBUG) {
            LogUtils2.d("vlistitem_6.1.0.3", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleOnlyWidth + " subtitleWidth:"
                    + subTitleWidth + " descriptiveTitleWidth:" + descriptiveTitleWidth + " summaryWidth:"
                    + summaryWidth + " leftTextWidth:" + titleLayoutWidth + ", descriptiveTitleWidth:"
                    + descriptiveTitleWidth + " text:" + mTitleView.getText());
        }
        // content的真实宽度
        int mAvailableWidth = calcAvailableWidth();
        // Must run before adjustHeight. It sets each text view's max width and re-measures it, and
        // adjustHeight reads both those max widths and the new measured heights.
        allocationSpace(mAvailableWidth, titleLayoutWidth, summaryWidth);

        // 计算内容高度
        adjustHeight(mAvailableWidth, titleLayoutWidth, summaryWidth, titleWidth);

        // 是否允许调整高度
        if (mDisableHeightAdjust) {
            // With adjustment disabled, the measured height is forced back to the height captured
            // in disableHeightAdjust when it differs.
            int currentHeight = getMeasuredHeight();
            if (currentHeight != mFixedItemHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(mFixedItemHeight, MeasureSpec.EXACTLY);
            }
            if (LIST_DEBUG) {
                LogUtils2.info("vlistitem_6.1.0.3", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:"
                        + mDisableHeightAdjust + " fixItemHeight:" + mFixedItemHeight + " currentHeight:"
                        + currentHeight + " title:" + mTitleView.getText());
            }
        }
        // When heightSpec stays 0, getDefaultSize receives -2, whose mode bits match none of
        // UNSPECIFIED, AT_MOST or EXACTLY. It then returns getSuggestedMinimumHeight unchanged,
        // which is the minimum height adjustHeight just set, or the background's if larger.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (heightSpec == 0) ? getDefaultSize(getSuggestedMinimumHeight(), -2) : heightSpec);
        // 分隔线重新测量，宽度为ListItem的宽度
        if (mDivider != null) {
            // The divider is measured last, against the row's own specs, so its width follows the
            // row's final width.
            childMeasure(mDivider, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Splits availableWidth between the title column (title, subtitle, descriptive title) and the
     * summary. It does this by giving each text view a max width and re-measuring it, which makes
     * the longer side wrap instead of overlapping the other.
     */
    private void allocationSpace(int availableWidth, int titleLayoutWidth, int summaryWidth) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.measureChildren(availableWidth, titleLayoutWidth, summaryWidth);
            return;
        }
        // 一侧文字超出时另一侧的最大宽度
        int TITLE_AND_DESCRIPTION_MARGIN = Math.round(0.35f * availableWidth);
        int titleStartMargin = mItemMarginStart;
        int summaryMarginEnd;
        // OS 6.0 path. summaryMarginEnd and titleStartMargin are rebuilt here only to test whether
        // each side would take less than half of the full measured width.
        if (isOS60) {
            if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
                if (mWidgetType == 1) {
                    summaryMarginEnd = mItemMarginEnd;
                } else {
                    summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
                }
            } else {
                summaryMarginEnd = 0;
            }
            if (shouldLayout(mIconView) || shouldLayout(mNaviIconView)) {
                titleStartMargin = mMarginIconTitle12;
            }
            // Both sides fit, so each gets exactly its natural width. The title alone loses the
            // badge width, because the badge sits beside it in the same column.
            if (titleLayoutWidth + summaryWidth <= availableWidth) {
                // 标题
                if (mTitleView != null) {
                    mTitleView.setMaxWidth(titleLayoutWidth - getBageWidth());
                    measureTextView(mTitleView, titleLayoutWidth - getBageWidth());
                }
                // 副标题
                if (mSubtitleView != null) {
                    mSubtitleView.setMaxWidth(titleLayoutWidth);
                    measureTextView(mSubtitleView, titleLayoutWidth);
                }
                // 描述标题
                if (mDescriptiveTitleView != null) {
                    mDescriptiveTitleView.setMaxWidth(titleLayoutWidth);
                    measureTextView(mDescriptiveTitleView, titleLayoutWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(summaryWidth);
                    measureTextView(mSummaryView, summaryWidth);
                }
            } else if (titleLayoutWidth + summaryWidth > availableWidth) {
                // Overflow: the side that needs less than half the row keeps its natural width,
                // and the other side gets the remainder. For example, availableWidth 600, title
                // column 400, summary 300, row width 1000 and no widget: 300 plus the end margin
                // is under 500, so the summary keeps 300 and the title column gets 300.
                if ((summaryWidth + summaryMarginEnd + getWidgetWidth())
                        < getMeasuredWidth() * 0.5f) {// summary不超过一半宽度
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                    int remainderTitleMaxWidth = availableWidth - summaryWidth;
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(remainderTitleMaxWidth - getBageWidth());
                        measureTextView(mTitleView, remainderTitleMaxWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(remainderTitleMaxWidth);
                        measureTextView(mSubtitleView, remainderTitleMaxWidth);
                    }
                    if (mDescriptiveTitleView != null) {
                        mDescriptiveTitleView.setMaxWidth(remainderTitleMaxWidth);
                        measureTextView(mDescriptiveTitleView, remainderTitleMaxWidth);
                    }
                } else if ((titleLayoutWidth + titleStartMargin + getIconWidth() + getNaviIconWidth())
                        < getMeasuredWidth() * 0.5f) {// 标题区域不超过一半宽度
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(titleLayoutWidth - getBageWidth());
                        measureTextView(mTitleView, titleLayoutWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mSubtitleView, titleLayoutWidth);
                    }
                    if (mDescriptiveTitleView != null) {
                        mDescriptiveTitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mDescriptiveTitleView, titleLayoutWidth);
                    }
                    int remainderSummaryMaxWidth = availableWidth - titleLayoutWidth;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(remainderSummaryMaxWidth);
                        measureTextView(mSummaryView, remainderSummaryMaxWidth);
                    }
                } else {// 各占总宽度的50%
                    // Neither side fits in half, so both are capped at half of the row minus
                    // MIDDLE_MARGIN. The summary half also loses the widget and its end margin,
                    // and the title half loses the icons and the title start margin.
                    int summaryMaxWidth = Math.round((getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f) - getWidgetWidth() - summaryMarginEnd;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryMaxWidth);
                        measureTextView(mSummaryView, summaryMaxWidth);
                    }
                    int titleLayoutMaxWidth = Math.round((getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f) - getIconWidth() - getNaviIconWidth() - titleStartMargin;
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(titleLayoutMaxWidth - getBageWidth());
                        measureTextView(mTitleView, titleLayoutMaxWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(titleLayoutMaxWidth);
                        measureTextView(mSubtitleView, titleLayoutMaxWidth);
                    }
                    if (mDescriptiveTitleView != null) {
                        mDescriptiveTitleView.setMaxWidth(titleLayoutMaxWidth);
                        measureTextView(mDescriptiveTitleView, titleLayoutMaxWidth);
                    }
                }

            }

        } else {
            // 两者总宽度大于可用宽度，且至少一侧单独超出可用宽度，细分为几种情况
            if (titleLayoutWidth + summaryWidth > availableWidth
                    && (titleLayoutWidth >= availableWidth || summaryWidth >= availableWidth)) {
                // 两侧都超出可用宽度时平分
                if (titleLayoutWidth >= availableWidth && summaryWidth >= availableWidth) {
                    // Both sides are at least availableWidth, so each gets half. For example, 600
                    // gives a max width of 300 to the title, subtitle and summary.
                    int dividMaxWidth = Math.round(availableWidth * 0.5f);
                    mTitleView.setMaxWidth(dividMaxWidth);
                    measureTextView(mTitleView, dividMaxWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(dividMaxWidth);
                        measureTextView(mSubtitleView, dividMaxWidth);
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(dividMaxWidth);
                        measureTextView(mSummaryView, dividMaxWidth);
                    }
                    if (LIST_DEBUG) {
                        LogUtils2.d("vlistitem_6.1.0.3", "divide equally:" + dividMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                                + " text:" + mTitleView.getText());
                    }
                } else if (titleLayoutWidth >= availableWidth) {// titleLayoutWidth多实际占两行，把两行时空间让出来
                    // The title is the wide side. The summary is narrower than availableWidth in
                    // this branch, so titleMaxWidth is positive and the division below is defined.
                    int titleMaxWidth = availableWidth - summaryWidth;
                    int line = titleLayoutWidth / titleMaxWidth;
                    int mod = titleLayoutWidth % titleMaxWidth;
                    if (line <= 2 && (line != 2 || mod == 0)) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                    } else {
                        // The title needs more than two lines. A summary wider than 35% is cut to
                        // that cap, and the title gets the rest. For example, availableWidth 600,
                        // summary 300 and a cap of 210 give a title max width of 390.
                        if (summaryWidth > TITLE_AND_DESCRIPTION_MARGIN) {
                            if (mSummaryView != null) {
                                mSummaryView.setMaxWidth(TITLE_AND_DESCRIPTION_MARGIN);
                                measureTextView(mSummaryView, TITLE_AND_DESCRIPTION_MARGIN);
                            }
                            titleMaxWidth = availableWidth - TITLE_AND_DESCRIPTION_MARGIN;
                        } else {
                            // 文字优先省宽度再省高度
                            if (mSummaryView != null) {
                                mSummaryView.setMaxWidth(summaryWidth);
                                measureTextView(mSummaryView, summaryWidth);
                            }
                        }
                    }
                    mTitleView.setMaxWidth(titleMaxWidth);
                    measureTextView(mTitleView, titleMaxWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(titleMaxWidth);
                        measureTextView(mSubtitleView, titleMaxWidth);
                    }
                    if (LIST_DEBUG) {
                        LogUtils2.d("vlistitem_6.1.0.3", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth
                                + " maxLength:" + TITLE_AND_DESCRIPTION_MARGIN + " maxWidth:" + titleMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                                + " text:" + mTitleView.getText());
                    }
                } else {// summaryWidth多实际占两行，把两行时空间让出来
                    // Mirror of the case above with the summary as the wide side. Despite its
                    // name, titleMaxWidth here holds the width left for the summary.
                    int titleMaxWidth = availableWidth - titleLayoutWidth;
                    int line = summaryWidth / titleMaxWidth;
                    int mod = summaryWidth % titleMaxWidth;
                    // The summary fits in at most two lines beside the natural-width title column,
                    // so the title column keeps its natural width.
                    if (line <= 2 && (line != 2 || mod == 0)) {
                        mTitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mTitleView, titleLayoutWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(titleLayoutWidth);
                            measureTextView(mSubtitleView, titleLayoutWidth);
                        }
                    } else {
                        // The summary needs more than two lines. A title column wider than the 35%
                        // cap is cut to the cap, and the summary gets availableWidth minus the
                        // cap.
                        if (titleLayoutWidth > TITLE_AND_DESCRIPTION_MARGIN) {
                            mTitleView.setMaxWidth(TITLE_AND_DESCRIPTION_MARGIN);
                            measureTextView(mTitleView, TITLE_AND_DESCRIPTION_MARGIN);
                            if (mSubtitleView != null) {
                                mSubtitleView.setMaxWidth(TITLE_AND_DESCRIPTION_MARGIN);
                                measureTextView(mSubtitleView, TITLE_AND_DESCRIPTION_MARGIN);
                            }
                            titleMaxWidth = availableWidth - TITLE_AND_DESCRIPTION_MARGIN;
                        } else {
                            // 文字优先省宽度再省高度
                            mTitleView.setMaxWidth(titleLayoutWidth);
                            measureTextView(mTitleView, titleLayoutWidth);
                            if (mSubtitleView != null) {
                                mSubtitleView.setMaxWidth(titleLayoutWidth);
                                measureTextView(mSubtitleView, titleLayoutWidth);
                            }
                        }
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(titleMaxWidth);
                        measureTextView(mSummaryView, titleMaxWidth);
                    }
                    if (LIST_DEBUG) {
                        LogUtils2.d("vlistitem_6.1.0.3", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth
                                + " maxLength:" + TITLE_AND_DESCRIPTION_MARGIN + " maxWidth:" + titleMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                                + " text:" + mTitleView.getText());
                    }
                }
            } else {
                // Neither side alone fills the row. The shorter side is capped at half, and the
                // longer side gets whatever the shorter one leaves. Ties count as the title being
                // longer.
                boolean isTitleLayoutLonger = titleLayoutWidth >= summaryWidth;

                // 较长的一侧超出可用宽度一半时，截断到一半
                int dividMaxWidth = Math.round(availableWidth * 0.5f);// 占50%
                if (isTitleLayoutLonger) {
                    int summaryMaxWidth;
                    // For example, availableWidth 600, title column 500 and summary 350: the
                    // summary is cut to 300 and the title gets 300. With summary 100 instead, the
                    // summary keeps 100 and the title may use 500.
                    if (summaryWidth >= dividMaxWidth) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(dividMaxWidth);
                            measureTextView(mSummaryView, dividMaxWidth);
                        }
                        // Despite its name, summaryMaxWidth holds the title column's max width in
                        // this branch.
                        summaryMaxWidth = availableWidth - dividMaxWidth;
                    } else {
                        summaryMaxWidth = availableWidth - summaryWidth;
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                    }
                    mTitleView.setMaxWidth(summaryMaxWidth);
                    measureTextView(mTitleView, summaryMaxWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(summaryMaxWidth);
                        measureTextView(mSubtitleView, summaryMaxWidth);
                    }
                    if (LIST_DEBUG) {
                        LogUtils2.d("vlistitem_6.1.0.3", "isTitleLayoutLonger summaryWidth:" + summaryWidth
                                + " maxLength:" + dividMaxWidth + " maxWidth:" + summaryMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                                + " text:" + mTitleView.getText());
                    }
                } else {
                    int titleMaxWidth;
                    // The summary is longer here. A title column over half is cut to half, and the
                    // summary gets the rest. For example, 600 with title 400 gives title 300 and
                    // summary 300.
                    if (titleLayoutWidth > dividMaxWidth) {
                        mTitleView.setMaxWidth(dividMaxWidth);
                        measureTextView(mTitleView, dividMaxWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(dividMaxWidth);
                            measureTextView(mSubtitleView, dividMaxWidth);
                        }
                        titleMaxWidth = availableWidth - dividMaxWidth;
                    } else {
                        mTitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mTitleView, titleLayoutWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(titleLayoutWidth);
                            measureTextView(mSubtitleView, titleLayoutWidth);
                        }
                        titleMaxWidth = availableWidth - titleLayoutWidth;
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(titleMaxWidth);
                        measureTextView(mSummaryView, titleMaxWidth);
                    }
                    if (LIST_DEBUG) {
                        LogUtils2.d("vlistitem_6.1.0.3", "TitleLayoutLess leftTextWidth:" + titleLayoutWidth
                                + " maxLength:" + dividMaxWidth + " maxWidth:" + titleMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                                + " text:" + mTitleView.getText());
                    }
                }
            }
        }
    }

    /**
     * Chooses vertical padding and the minimum row height. It starts from a preset height for the
     * row type, then raises it to fit the tallest visible child plus top and bottom padding,
     * including the text heights just re-measured by allocationSpace.
     */
    private void adjustHeight(int availableWidth, int titleLayoutWidth, int summaryWidth, int titleWidth) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutChildren(availableWidth, titleLayoutWidth, summaryWidth, titleWidth);
            return;
        }
        // 没有左侧图标且控件类型为1或2时，使用单行高度
        boolean hasPrefixOrSuffix = shouldLayout(mIconView) || shouldLayout(mNaviIconView);
        boolean useSingleLineHeight = false;
        if (!hasPrefixOrSuffix && (mWidgetType == 1 || mWidgetType == 2)) {
            useSingleLineHeight = true;
        }

        int paddingTopAndBottom = 0;
        int desiredHeight;
        // 标题和副标题同时显示
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE && mTitleView.getVisibility() == VISIBLE) {
            desiredHeight = mMULTI_LINE_HEIGHT;
            if (titleLayoutWidth + summaryWidth >= availableWidth) {
                paddingTopAndBottom = mMULTI_LINE_PADDING_12;
            } else if (mSubtitleView.getVisibility() == VISIBLE) {
                CharSequence str = mSubtitleView.getText();
                if (str.toString().contains("\n")) {
                    paddingTopAndBottom = mMULTI_LINE_PADDING_12;
                } else {
                    paddingTopAndBottom = mSINGLE_LINE_PADDING;
                }
            }
        } else {
            if (isOS60) {
                // On OS 6.0 and on phones the single-line height applies only when
                // useSingleLineHeight holds and height adjustment is on. Tablets off OS 6.0 always
                // use it.
                desiredHeight = useSingleLineHeight && !mDisableHeightAdjust ? mSINGLE_LINE_HEIGHT : mSINGLE_LINE_WITH_ICON_HEIGHT_50;
            } else if (sIsPad) {
                desiredHeight = mSINGLE_LINE_HEIGHT;
            } else {
                desiredHeight = useSingleLineHeight && !mDisableHeightAdjust ? mSINGLE_LINE_HEIGHT : mSINGLE_LINE_WITH_ICON_HEIGHT_50;
            }
            // 标题或summary超出最大宽度时需要多行显示
            boolean hasMultiLine = titleWidth > mTitleView.getMaxWidth()
                    || (mSummaryView != null && summaryWidth > mSummaryView.getMaxWidth());
            if (LIST_DEBUG) {
                LogUtils2.info("vlistitem_6.1.0.3", "titleWidth:" + titleWidth + " title max:" + mTitleView.getMaxWidth()
                        + " summaryWidth:" + summaryWidth + " summary max:"
                        + (mSummaryView != null ? mSummaryView.getMaxWidth() : 0) + " hasMultiLine:" + hasMultiLine);
            }
            boolean hasSwitch = mSwitchView != null && mSwitchView.getVisibility() == VISIBLE;
            // Single-line padding applies only on high OS versions, without a visible switch, and
            // on OS 6.0 also not on tablets. Otherwise the padding stays 0 and the preset height
            // alone sets the spacing.
            if (isOS60) {
                if (hasMultiLine) {
                    paddingTopAndBottom = mMULTI_LINE_PADDING_12; // 展示两行
                } else if (OsVersionUtils.isHighVersion() && !hasSwitch && !sIsPad) {
                    paddingTopAndBottom = mSINGLE_LINE_PADDING; // 展示单行
                }
            } else if (hasMultiLine) {
                paddingTopAndBottom = mMULTI_LINE_PADDING_12; // 展示两行
            } else if (OsVersionUtils.isHighVersion() && !hasSwitch) {
                paddingTopAndBottom = mSINGLE_LINE_PADDING; // 展示单行
            }
        }
        if (!mDisablePaddingTopAndBottom) {
            // Only top and bottom change. Start and end padding are kept, because
            // calcAvailableWidth subtracts them from the row width.
            setPaddingRelative(getPaddingStart(), paddingTopAndBottom, getPaddingEnd(), paddingTopAndBottom);
        }
        // 取各子控件所需高度的最大值
        if (mTitleView.getVisibility() != GONE && (mSubtitleView == null || mSubtitleView.getVisibility() == GONE)) {
            int mSLineHeightTmp = mTitleView.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
            if (desiredHeight < mSLineHeightTmp) {
                desiredHeight = mSLineHeightTmp;
            }
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
            if (mTitleView.getVisibility() != GONE) {
                int mSLineHeightTmp = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
                if (desiredHeight < mSLineHeightTmp) {
                    desiredHeight = mSLineHeightTmp;
                }
            } else {
                int mSLineHeightTmp = mSubtitleView.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
                if (desiredHeight < mSLineHeightTmp) {
                    desiredHeight = mSLineHeightTmp;
                }
            }
        }
        if (mDescriptiveTitleView != null && mDescriptiveTitleView.getVisibility() != GONE) {
            // Title, subtitle and descriptive title stack with mDESCRIPTIVE_TITLE_PADDING above
            // and below the descriptive title, matching layoutDescriptiveTitleView.
            int mSLineHeightTmp = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + mDescriptiveTitleView.getMeasuredHeight() + mDESCRIPTIVE_TITLE_PADDING * 2 + paddingTopAndBottom + paddingTopAndBottom;
            if (desiredHeight < mSLineHeightTmp) {
                desiredHeight = mSLineHeightTmp;
            }
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            int mSLineHeightTmp = mSummaryView.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
            if (desiredHeight < mSLineHeightTmp) {
                desiredHeight = mSLineHeightTmp;
            }
        }
        if (shouldLayout(mIconView)) {
            int mSLineHeightTmp = mIconView.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
            if (desiredHeight < mSLineHeightTmp) {
                desiredHeight = mSLineHeightTmp;
            }
        }
        if (shouldLayout(mNaviIconView)) {
            int mSLineHeightTmp = mNaviIconView.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
            if (desiredHeight < mSLineHeightTmp) {
                desiredHeight = mSLineHeightTmp;
            }
        }
        if (shouldLayout(mCustomWidget)) {
            int mSLineHeightTmp = mCustomWidget.getMeasuredHeight() + paddingTopAndBottom + paddingTopAndBottom;
            if (desiredHeight < mSLineHeightTmp) {
                desiredHeight = mSLineHeightTmp;
            }
        }

        // The increase paddings are added on top of the content height. layoutChild subtracts them
        // back when it centers each child.
        int minHeight = desiredHeight + mItemIncreasePaddingTop + mItemIncreasePaddingBottom;
        if (!mDisableMinHeight) {
            setMinimumHeight(minHeight);
        }
    }

    /**
     * 计算可用区域的宽度
     */
    private int calcAvailableWidth() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getContentHeight();
        }
        // Sums every horizontal cost outside the two text columns and subtracts it from the
        // measured width. For example, a 1080 px row with no padding, an icon of 96 plus a 48
        // start margin, a 36 title margin, a 40 px arrow, a 30 summary margin and a 24 middle
        // margin leaves 806 px.
        int summaryMarginEnd;
        int middleMargin = MIDDLE_MARGIN;
        int titleMarginEnd = 0;
        int iconWidth = 0;
        int naviIconWidth = 0;
        int badgeWidth = 0;
        int titleMaginStart = 0;
        int widgetWidth = 0;

        if (shouldLayout(mIconView)) {
            // The icon width carries the start margin. When only the navi icon shows,
            // getNaviIconWidth supplies its width instead.
            iconWidth = mIconView.getMeasuredWidth() + mItemMarginStart;
        }
        if (shouldLayout(mNaviIconView)) {
            naviIconWidth = getNaviIconWidth();
        }
        if (shouldLayout(mBadgeView)) {
            titleMarginEnd = mTitleBadgeMargin;
            badgeWidth = mBadgeView.getMeasuredWidth() + titleMarginEnd;
        }

        // With any leading icon, the title starts mMarginIconTitle12 after it; otherwise it starts
        // at the plain item start margin.
        if (shouldLayout(mIconView) || shouldLayout(mNaviIconView)) {
            titleMaginStart = mMarginIconTitle12;
        } else {
            titleMaginStart = mItemMarginStart;
        }
        widgetWidth = getWidgetWidth();
        // The summary's end margin is mItemMarginEnd for widget type 1 and
        // SUMMARY_WIDGET_MARGIN_10 otherwise. With no summary and type 1, the middle gap also
        // becomes mItemMarginEnd.
        if (shouldLayout(mSummaryView)) {
            if (mWidgetType == 1) {
                summaryMarginEnd = mItemMarginEnd;
            } else {
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            }
        } else if (mWidgetType == 1) {
            middleMargin = mItemMarginEnd;
            summaryMarginEnd = 0;
        } else {
            summaryMarginEnd = 0;
        }
        int mAvailableWidth = 0;
        // On OS 6.0 the badge is left out here because allocationSpace subtracts getBageWidth from
        // the title's max width instead. Elsewhere it is reserved up front.
        if (isOS60) {
            mAvailableWidth = iconWidth + naviIconWidth + titleMaginStart + widgetWidth + summaryMarginEnd + middleMargin;
        } else {
            // title+badge 左侧间距
            mAvailableWidth = iconWidth + naviIconWidth + titleMaginStart + widgetWidth + summaryMarginEnd + middleMargin + badgeWidth;
        }

        int listContentWidth = getMeasuredWidth();

        int availableWidth = listContentWidth - mAvailableWidth - getPaddingStart() - getPaddingEnd();

        if (LIST_DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("iconWidth  = " + iconWidth + ";");
            sb.append("naviIconWidth  = " + naviIconWidth + ";");
            sb.append("titleMarginStart  = " + titleMaginStart + ";");
            sb.append("widgetWidth  = " + widgetWidth + ";");
            sb.append("badgeWidth  = " + badgeWidth + ";");
            sb.append("summaryMarginEnd  = " + summaryMarginEnd + ";");
            sb.append("listContentWidth  = " + listContentWidth + ";");
            sb.append("availableWidth  = " + availableWidth + ";");
            sb.append("text  = " + mTitleView.getText() + ";");

            LogUtils2.d("vlistitem_6.1.0.3", "calcAvailableWidth: sb = " + sb);

        }
        return availableWidth;
    }

    /**
     * Measures each visible child against the row's own specs so their sizes can be read in this
     * pass. The text views are measured again with max widths inside allocationSpace.
     */
    private void measureAllChildView(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleSize(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (shouldLayout(mSummaryView)) {
            childMeasure(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mArrowView)) {
            childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mSwitchView)) {
            childMeasure(mSwitchView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mCustomWidget)) {
            childMeasure(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mNaviIconView)) {
            childMeasure(mNaviIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mIconView)) {
            childMeasure(mIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mBadgeView)) {
            childMeasure(mBadgeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mTitleView)) {
            childMeasure(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mSubtitleView)) {
            childMeasure(mSubtitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (ViewUtils.isVisible(mDescriptiveTitleView)) {
            childMeasure(mDescriptiveTitleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Half the row width after the middle margin, minus the end margin. For example, a 1080 px row
     * with a 24 middle margin and a 48 end margin gives 480.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f - mItemMarginEnd;
    }

    //---------------------------------内部添加view方法-------------------------------------------

    @Override
    protected void addIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addIconView();
            return;
        }
        // Created once and hidden until an icon is set. A disabled row passes its disabled state
        // to the new child so it matches the existing children.
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mIconView, isEnabled());
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mIconView, layoutParams);
        }
    }

    private void addArrowView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addArrowView();
            return;
        }
        // The arrow is created once, in the constructor, and stays GONE until a widget type shows
        // it.
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(ListItemIds.arrow);
            mArrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mArrowView, false);
            }
            int arrowResId;
            // Arrow drawable by ROM: special ROM first, then the ROM 14 drawable, then the
            // default.
            if (DeviceUtils2.isSpecialRom(mContext)) {
                arrowResId = ListArrowResIds.arrow_special;
            } else if (sIsRom14) {
                arrowResId = ListArrowResIds.arrow_rom14;
            } else {
                arrowResId = ListArrowResIds.arrow;
            }
            // On ROM 14 without the global theme, the drawable is tinted unless icon tint is
            // disabled. It is then passed into an IconCache request that follows the theme.
            // mFastDraw and mAutoRefreshEnabled must already be read from the attributes at this
            // point.
            if (!mIsGlobalTheme && sIsRom14) {
                mDefaultArrowResId = arrowResId;
                Drawable drawable = ResourceUtils.getDrawable(mContext, arrowResId);
                if (!DeviceUtils2.isIconTintDisabled(mContext)) {
                    mDefaultArrowColorTintResId = ListColorResIds.arrow_tint;
                    drawable = ViewUtils.tintDrawable(drawable,
                            ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)),
                            PorterDuff.Mode.SRC_IN);
                }
                // 通过图标缓存获取箭头图标
                Drawable arrowDrawable = (Drawable) IconCache.getInstance().load(mContext,
                        new IconCache.Request().setIconId(1074472).setGroup(IconGroup.VLISTITEM_ARROW)
                                .setStyle(IconStyle.ICON_G6).setCacheEnabled(true).setFollowTheme(true)
                                .setDrawable(drawable),
                        mFastDraw, mAutoRefreshEnabled);
                mArrowView.setImageDrawable(arrowDrawable);
            } else {
                // Otherwise the arrow resource is resolved through
                // ResourceLookupUtils.getThemeResId, and the result is kept as mDefaultArrowResId.
                mDefaultArrowResId = ResourceLookupUtils.getThemeResId(mContext, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mDefaultArrowResId);
            }
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vlistitem_6.1.0.3", "mFastDraw: " + mFastDraw + ", mAutoRefreshEnabled: " + mAutoRefreshEnabled);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mArrowView, layoutParams);
        }
    }

    private void addTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateIconView();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            // Uses android.R.id.title when native ids were requested for this row or isNativeID
            // holds for the context, so code that looks up the framework id finds the title.
            if (mNativeId || isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(ListItemIds.title);
            }
            mTitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }
            // Title size: 17sp on high OS versions (except tablets on OS 6.0), and otherwise 16sp,
            // or 15sp on tablets off OS 6.0.
            if (isOS60) {
                if (OsVersionUtils.isHighVersion() && !sIsPad) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                } else {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
            } else {
                if (OsVersionUtils.isHighVersion()) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                } else {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 15f : 16f);
                }
            }
            // Phones before ROM 14 use the plain title color. Tablets and ROM 14 use the ROM 14
            // color, each resolved through the theme lookup.
            int resId = !sIsPad && !sIsRom14 ? ListColorResIds.title : ListColorResIds.title_rom14;
            mDefaultTitleResId = ResourceLookupUtils.getThemeResId(mContext, resId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultTitleResId));
            // The same scale limit is reapplied in onConfigurationChanged when the language
            // changes.
            TextAutoSizeUtils.limitTextScale(mContext, mTitleView, 4.5f);
            //适配字重
            if (OsVersionUtils.isHighVersion()) {
                FontWeightUtils.setFontWeight(mTitleView, 400);
            } else {
                FontWeightUtils.setTitleWeight(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mTitleView, layoutParams);
        }
    }

    @Override
    protected void addBadgeView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addBadgeView();
            return;
        }
        if (mBadgeView == null) {
            mBadgeView = new ImageView(mContext);
            mBadgeView.setId(ListItemIds.badge);
            mBadgeView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mBadgeView, false);
            }
            // The badge drawable is recolored as a GradientDrawable. If the cast or the color
            // lookup throws, the error is logged and the drawable is used uncolored.
            try {
                Drawable drawableBackground = ResourceUtils.getDrawable(mContext, ListArrowResIds.badge);
                ((GradientDrawable) drawableBackground).setColor(ResourceUtils.getColor(mContext, ListColorResIds.badge));
                mBadgeView.setImageDrawable(drawableBackground);
            } catch (Exception e) {
                LogUtils2.logError("vlistitem_6.1.0.3", "addBadgeView error:", e);
                mBadgeView.setImageDrawable(ResourceUtils.getDrawable(mContext, ListArrowResIds.badge));
            }
            // The badge gets fixed mBadgeSize layout params, which layoutBadgeView reads directly
            // instead of measured sizes.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mBadgeSize, mBadgeSize);
            addView(mBadgeView, layoutParams);
        }
    }

    /**
     * Unlike the other add methods, this one has no compat branch. It is reached only through
     * setDescriptiveTitle, which returns early unless OS 6.0 is in effect.
     */
    protected void addDescriptiveTitleView() {
        if (mDescriptiveTitleView == null) {
            mDescriptiveTitleView = new ClickableSpanTextView(mContext);
            mDescriptiveTitleView.setId(ListItemIds.descriptive_title);
            mDescriptiveTitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mDescriptiveTitleView, false);
            }
            // 15sp on high-version phones, else 12sp. It shares the subtitle's color resource but
            // uses weight 500 on high versions.
            if (OsVersionUtils.isHighVersion() && !sIsPad) {
                mDescriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            } else {
                mDescriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
            mDefaultDescriptiveTitleColorResId = ResourceLookupUtils.getThemeResId(mContext, ListColorResIds.subtitle, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mDescriptiveTitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultDescriptiveTitleColorResId));
            TextAutoSizeUtils.limitTextScale(mContext, mDescriptiveTitleView, 4.5f);
            //适配字重
            if (OsVersionUtils.isHighVersion()) {
                FontWeightUtils.setFontWeight(mDescriptiveTitleView, 500);
            } else {
                FontWeightUtils.setTitleWeight(mDescriptiveTitleView);
            }
            mDescriptiveTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mDescriptiveTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mDescriptiveTitleView, layoutParams);
        }
    }

    @Override
    protected void addSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addSubtitleView();
            return;
        }
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(ListItemIds.subtitle);
            mSubtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSubtitleView, false);
            }
            // Subtitle size: 13sp or 14sp (tablet or phone) on high OS versions, else 11sp.
            if (OsVersionUtils.isHighVersion()) {
                mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 13f : 14f);
            } else {
                mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            }
            mDefaultSubTitleResId = ResourceLookupUtils.getThemeResId(mContext, ListColorResIds.subtitle, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultSubTitleResId));
            TextAutoSizeUtils.limitTextScale(mContext, mSubtitleView, 4.5f);
            //适配字重
            if (OsVersionUtils.isHighVersion()) {
                FontWeightUtils.setFontWeight(mSubtitleView, 400);
            } else {
                FontWeightUtils.setSummaryWeight(mSubtitleView);
            }
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mSubtitleView, layoutParams);
        }
    }

    @Override
    protected void addSummaryView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addSummaryView();
            return;
        }
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            // The summary id follows mNativeId, so setNativeId can later switch it between the
            // framework and widget ids.
            mSummaryView.setId(mNativeId ? android.R.id.summary : ListItemIds.summary);
            mSummaryView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSummaryView, false);
            }
            if (isOS60) {
                if (OsVersionUtils.isHighVersion() && !sIsPad) {
                    mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                } else {
                    mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                }
            } else {
                if (OsVersionUtils.isHighVersion()) {
                    mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                } else {
                    mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12f : 13f);
                }
            }
            // The color comes first from the tablet check, then from the special ROM check, then
            // the default summary color.
            int resId = sIsPad ? ListColorResIds.summary_pad :
                    (DeviceUtils2.isSpecialRom(mContext) ? ListColorResIds.summary_special : ListColorResIds.summary);
            mDefaultSummaryResId = ResourceLookupUtils.getThemeResId(mContext, resId, mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(ResourceUtils.getColor(mContext, mDefaultSummaryResId));
            TextAutoSizeUtils.limitTextScale(mContext, mSummaryView, 4.5f);
            //适配字重
            if (OsVersionUtils.isHighVersion()) {
                FontWeightUtils.setFontWeight(mSummaryView, 400);
            } else {
                FontWeightUtils.setSummaryWeight(mSummaryView);
            }
            // END gravity keeps summary text against the trailing widget when its laid-out width
            // is wider than the text.
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mSummaryView, layoutParams);
        }
    }

    @Override
    protected void addNaviIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addNaviIconView();
            return;
        }
        if (mNaviIconView == null) {
            mNaviIconView = new ImageView(mContext);
            mNaviIconView.setId(ListItemIds.navi_icon);
            mNaviIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mNaviIconView, false);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mNaviIconView, layoutParams);
        }

    }

    public void setSelectable(boolean selectable) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSelectable(selectable);
            return;
        }
        // Only a real change re-applies the background. It goes through the card selector path,
        // which passes the new value into the drawable's selectable state.
        if (mIsSelectable != selectable) {
            mIsSelectable = selectable;
            showCardListItemSelector();
        }
    }

    @Override
    public void showListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showListItemSelector();
            return;
        }
        // -1 stands for "no custom color", so a fresh drawable uses its default click color.
        if (mIsSelectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void showListItemSelector(int selectorColor) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showListItemSelector(selectorColor);
            return;
        }
        if (mIsSelectable) {
            // cardColor is the literal -1 and is passed to ResourceUtils.getColor as a resource
            // id.
            int clickColor = selectorColor;
            int cardColor = -1;
            setClickable(true);
            // The first call creates the drawable. Later calls recolor it only outside the global
            // theme and only for an explicit color, so the drawable stays shared.
            if (mVListItemSelectorDrawable == null) {
                if (clickColor == -1) {
                    mVListItemSelectorDrawable = new com.torviria.widget.vclickdrawable.ClickDrawableState(mContext);
                } else {
                    mVListItemSelectorDrawable = new com.torviria.widget.vclickdrawable.ClickDrawableState(mContext, clickColor);
                }
            } else {
                if (!mIsGlobalTheme && clickColor != -1) {
                    mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(clickColor));
                }
            }
            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, cardColor)));
            setBackground(mVListItemSelectorDrawable);
        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vlistitem_6.1.0.3", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    public void showCardListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showCardListItemSelector();
            return;
        }
        // -1, -1 means no custom click or card color. The three-argument form then keeps the
        // drawable's default colors unless getColor maps -1 to a non-zero color.
        showCardListItemSelector(-1, -1);
    }

    @Override
    public void showCardListItemSelector(int clickColor, int cardColor) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showCardListItemSelector(clickColor, cardColor);
            return;
        }
        showCardListItemSelector(clickColor, cardColor, mIsSelectable);
    }

    @Override
    public void showCardListItemSelector(int clickColorResId, int cardColorResId, boolean selectable) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showCardListItemSelector(clickColorResId, cardColorResId, selectable);
            return;
        }

        // The resource ids are stored before use so onConfigurationChanged can resolve them again
        // after a night-mode or theme switch.
        mSelectorClickColorResId = clickColorResId;
        mSelectorCardColorResId = cardColorResId;
        int clickColor = ResourceUtils.getColor(mContext, clickColorResId);
        int cardColor = ResourceUtils.getColor(mContext, mSelectorCardColorResId);
        // setClickable is called only when the drawable is first created. Later calls only update
        // its card style.
        if (mVListItemSelectorDrawable == null) {
            setClickable(true);
            mVListItemSelectorDrawable = new com.torviria.widget.vclickdrawable.ClickDrawableState(mContext, mCardStyle, selectable);
        } else {
            mVListItemSelectorDrawable.setCardStyle(mCardStyle);
        }

        // Custom colors are applied only outside the global theme, and only when at least one of
        // the two resolves to a non-zero color. Otherwise the drawable keeps its defaults.
        if (mIsGlobalTheme || (clickColor == 0 && cardColor == 0)) {
            // 使用全局配色或未配色，使用默认配色
        } else {
            mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(clickColor));
            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(cardColor));
        }
        mVListItemSelectorDrawable.setSelectable(selectable);
        setBackground(mVListItemSelectorDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutItem(changed, l, t, r, b);
            return;
        }
        // Order matters. Icons go first because the title is placed from their edges. Arrow,
        // custom widget and switch go before the summary, which sits beside them. Title comes
        // before the subtitle and descriptive title, which move it vertically. The badge comes
        // last, so it follows the title's final top.
        if (shouldLayout(mNaviIconView)) {
            layoutNaviIconView();
        }
        if (shouldLayout(mIconView)) {
            layoutIconView();
        }
        if (shouldLayout(mArrowView)) {
            layoutArrowView();
        }
        if (shouldLayout(mCustomWidget)) {
            layoutCustomWidget();
        }
        if (shouldLayout(mSwitchView)) {
            layoutSwitchView();
        }
        if (shouldLayout(mSummaryView)) {
            layoutSummaryView();
        }
        if (shouldLayout(mTitleView)) {
            layoutTitleView();
        }
        if (shouldLayout(mSubtitleView)) {
            layoutSubtitleView();
        }
        if (shouldLayout(mDescriptiveTitleView)) {
            layoutDescriptiveTitleView();
        }
        if (shouldLayout(mBadgeView)) {
            layoutBadgeView();
        }

        // Runs after every child has its final bounds.
        initLineParams();
    }

    /**
     * Centers a child vertically and returns its measured width. For example, aHeight 200, a 60 px
     * child and increase paddings of 10 and 10 give top (200-60-20)/2+10 = 70. A defaultTopPadding
     * of 4 gives (200-60-20-4)/2+10+4 = 72, a 2 px shift.
     */
    private int layoutChild(View child, int start, int end, int aHeight, int defaultTopPadding) {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.measureFooter(child, start, end, aHeight);
        }
        // align middle in ListItem
        int height = child.getMeasuredHeight();
        int width = child.getMeasuredWidth();
        int top = ((aHeight - height - mItemIncreasePaddingTop - mItemIncreasePaddingBottom - defaultTopPadding) / 2);
        top = top + mItemIncreasePaddingTop + defaultTopPadding;
        // A custom widget whose layout params ask for MATCH_PARENT height fills the space between
        // the top and bottom padding instead of being centered.
        if (child == mCustomWidget && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            height = aHeight - getPaddingTop() - getPaddingBottom();
        }
        child.layout(start, top, end, top + height);
        return width;
    }

    private void layoutIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateSubtitleVisibility();
            return;
        }
        // The navi icon occupies the start slot, so the main icon moves after it by
        // getNaviIconWidth. In RTL the same offsets are measured from the right edge, using
        // getPaddingStart as the right padding.
        if (shouldLayout(mNaviIconView)) { //存在辅助图标 则主图标后移
            if (isLayoutRtl()) {
                final int right = getWidth() - getPaddingStart() - mItemMarginStart - getNaviIconWidth();
                final int left = right - mIconView.getMeasuredWidth();
                layoutChild(mIconView, left, right, getMeasuredHeight(), 0);
            } else {
                final int left = getPaddingStart() + mItemMarginStart + getNaviIconWidth();
                final int right = left + mIconView.getMeasuredWidth();
                layoutChild(mIconView, left, right, getMeasuredHeight(), 0);
            }
            return;
        }
        if (isLayoutRtl()) {
            final int right = getWidth() - getPaddingStart() - mItemMarginStart;
            final int left = right - mIconView.getMeasuredWidth();
            layoutChild(mIconView, left, right, getMeasuredHeight(), 0);
        } else {
            final int left = getPaddingStart() + mItemMarginStart;
            final int right = left + mIconView.getMeasuredWidth();
            layoutChild(mIconView, left, right, getMeasuredHeight(), 0);
        }
    }

    private void layoutArrowView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setupListeners();
            return;
        }
        // The arrow is pinned to the end edge inside the end padding and mItemMarginEnd, on the
        // left in RTL and on the right otherwise.
        if (isLayoutRtl()) {
            final int left = getPaddingEnd() + mItemMarginEnd;
            final int right = left + mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, left, right, getMeasuredHeight(), mArrowPaddingTop);
        } else {
            final int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
            final int left = right - mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, left, right, getMeasuredHeight(), mArrowPaddingTop);
        }
    }

    private void layoutCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.resetPadding();
            return;
        }
        // Placed like the arrow. The arrow and the custom widget share the same end slot.
        if (isLayoutRtl()) {
            final int left = getPaddingEnd() + mItemMarginEnd;
            final int right = left + mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, left, right, getMeasuredHeight(), 0);
        } else {
            final int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
            final int left = right - mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, left, right, getMeasuredHeight(), 0);
        }
    }

    private void layoutSwitchView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.hideRipple();
            return;
        }
        // The switch uses its own mSwitchMarginEnd instead of mItemMarginEnd.
        if (isLayoutRtl()) {
            final int left = getPaddingEnd() + mSwitchMarginEnd;
            final int right = left + mSwitchView.getMeasuredWidth();
            layoutChild(mSwitchView, left, right, getMeasuredHeight(), 0);
        } else {
            final int right = getWidth() - getPaddingEnd() - mSwitchMarginEnd;
            final int left = right - mSwitchView.getMeasuredWidth();
            layoutChild(mSwitchView, left, right, getMeasuredHeight(), 0);
        }
    }

    // 在左右item存在的情况下，非rtl的情况下，title的左边为iconView或NaviIconView的右边
    // rtl情况下，title的右边为iconView或NaviIconView的左边
    private void layoutTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.refreshDivider();
            return;
        }
        // The title follows the icon when one is laid out, or the navi icon otherwise, offset by
        // mMarginIconTitle12. With neither, it starts after the start padding plus
        // mItemMarginStart.
        View leftItemView = getTitleStartToEnd();
        if (isLayoutRtl()) {
            int titleRight = getWidth() - getPaddingStart();
            if (leftItemView != null) {
                titleRight = leftItemView.getLeft() - mMarginIconTitle12;
            } else {
                titleRight = titleRight - mItemMarginStart;
            }
            final int titleLeft = titleRight - mTitleView.getMeasuredWidth();
            layoutChild(mTitleView, titleLeft, titleRight, getMeasuredHeight(), 0);
        } else {
            int titleLeft = getPaddingStart();
            if (leftItemView != null) {
                titleLeft = leftItemView.getRight() + mMarginIconTitle12;
            } else {
                titleLeft = titleLeft + mItemMarginStart;
            }
            final int titleRight = titleLeft + mTitleView.getMeasuredWidth();
            layoutChild(mTitleView, titleLeft, titleRight, getMeasuredHeight(), 0);
        }
    }

    /**
     * Returns the leading view the title starts from. The icon wins when both exist, since
     * layoutIconView places it after the navi icon. Null means no leading view.
     */
    private View getTitleStartToEnd() {
        if (shouldLayout(mIconView) && shouldLayout(mNaviIconView)) {
            return mIconView;
        } else if (shouldLayout(mIconView)) {
            return mIconView;
        } else if (shouldLayout(mNaviIconView)) {
            return mNaviIconView;
        }
        return null;
    }

    private void layoutSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateBadge();
            return;
        }
        // Title and subtitle are centered as one block. The title is moved up, and the subtitle
        // starts at the title's bottom. For example, height 200, title 60, subtitle 40 and
        // increase paddings of 10 and 10 give the title 50 to 110 and the subtitle 110 to 150.
        final View leftStartToEndView = getTitleStartToEnd();
        if (isLayoutRtl()) {
            final int endBound = getPaddingEnd() + mItemMarginEnd;
            int titleRight;
            int titleTop;
            if (shouldLayout(mTitleView)) {
                titleRight = mTitleView.getRight();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subTitleHeight = mSubtitleView.getMeasuredHeight();
                int bottom = getMeasuredHeight() - titleHeight - subTitleHeight;
                int marginTop = (bottom - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2;
                titleTop = marginTop + mItemIncreasePaddingTop;
                mTitleView.layout(mTitleView.getLeft(), titleTop, titleRight,
                        titleTop + mTitleView.getMeasuredHeight());
                titleTop = mTitleView.getBottom();
            } else {
                titleRight = getWidth() - getPaddingStart();
                if (shouldLayout(leftStartToEndView)) {
                    titleRight = leftStartToEndView.getLeft() - mMarginIconTitle12;
                } else {
                    titleRight = titleRight - mItemMarginStart;
                }
                int subTitleHeight = mSubtitleView.getMeasuredHeight();
                int bottom = getMeasuredHeight() - subTitleHeight;
                int marginTop = (bottom - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 ;
                titleTop = marginTop + mItemIncreasePaddingTop;
            }
            // In RTL the subtitle's right edge lines up with the title, and its left edge is
            // pushed right past any visible trailing view.
            final int subTitleRight = titleRight;
            // 避免summary太长把子标题挤压走，子标题不与右侧控件重叠
            int startX = subTitleRight - mSubtitleView.getMeasuredWidth();
            if (shouldLayout(mArrowView)) {
                int arrowEndX = mArrowView.getRight() + MIDDLE_MARGIN; //箭头右侧点位
                startX = startX < arrowEndX ? arrowEndX : startX;
            }
            // On OS 6.0 the custom widget is not used as a limit for the subtitle.
            if (!isOS60) {
                if (shouldLayout(mCustomWidget)) {
                    int customWidgetEndX = mCustomWidget.getRight() + MIDDLE_MARGIN; //辅助小部件点位
                    startX = startX < customWidgetEndX ? customWidgetEndX : startX;
                }
            }
            if (shouldLayout(mSummaryView)) {
                int summaryEndX = mSummaryView.getRight() + MIDDLE_MARGIN; //summary点右侧点位
                startX = startX < summaryEndX ? summaryEndX : startX;
            }
            if (shouldLayout(mSwitchView)) {
                int switchEndX = mSwitchView.getRight() + MIDDLE_MARGIN; //switch控件右侧点位
                startX = startX < switchEndX ? switchEndX : startX;
            }
            // The left edge never goes below the end padding plus mItemMarginEnd. The laid-out
            // width can end up smaller than the measured width.
            final int subTitleLeftReal = startX >= endBound ? startX : endBound;

            mSubtitleView.layout(subTitleLeftReal, titleTop, subTitleRight,
                    titleTop + mSubtitleView.getMeasuredHeight());
        } else {
            final int endBound = getPaddingEnd() + mItemMarginEnd;
            int titleLeft;
            int titleTop;
            if (shouldLayout(mTitleView)) {
                titleLeft = mTitleView.getLeft();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subTitleHeight = mSubtitleView.getMeasuredHeight();
                int bottom = getMeasuredHeight() - titleHeight - subTitleHeight;
                int marginTop = (bottom - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 ;
                titleTop = marginTop + mItemIncreasePaddingTop;
                mTitleView.layout(titleLeft, titleTop, mTitleView.getRight(),
                        titleTop + mTitleView.getMeasuredHeight());
                titleTop = mTitleView.getBottom();
            } else {
                titleLeft = getPaddingStart();
                if (shouldLayout(leftStartToEndView)) {
                    titleLeft = leftStartToEndView.getRight() + mMarginIconTitle12;
                } else {
                    titleLeft = titleLeft + mItemMarginStart;
                }
                int subTitleHeight = mSubtitleView.getMeasuredHeight();
                int bottom = getMeasuredHeight() - subTitleHeight;
                int marginTop = (bottom - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 ;
                titleTop = marginTop + mItemIncreasePaddingTop;
            }


            final int subTitleLeft = titleLeft;
            // The right edge starts at the subtitle's measured width and is clamped to
            // MIDDLE_MARGIN before the nearest visible arrow, summary or switch, and before the
            // custom widget off OS 6.0. For example, a summary at x 700 with a middle margin of 24
            // caps the right edge at 676.
            int subTitleRight = titleLeft + mSubtitleView.getMeasuredWidth();
            // 避免summary太长把子标题挤压走，子标题不与右侧控件重叠
            if (shouldLayout(mArrowView)) {
                int arrowEndX = mArrowView.getLeft() - MIDDLE_MARGIN; //箭头左侧点位
                subTitleRight = subTitleRight > arrowEndX ? arrowEndX : subTitleRight;
            }
            if (!isOS60) {
                if (shouldLayout(mCustomWidget)) {
                    int customWidgetEndX = mCustomWidget.getLeft() - MIDDLE_MARGIN; //辅助小部件点位
                    subTitleRight = subTitleRight > customWidgetEndX ? customWidgetEndX : subTitleRight;
                }
            }
            if (shouldLayout(mSummaryView)) {
                int summaryEndX = mSummaryView.getLeft() - MIDDLE_MARGIN; //summary左侧点位
                subTitleRight = subTitleRight > summaryEndX ? summaryEndX : subTitleRight;
            }
            if (shouldLayout(mSwitchView)) {
                int switchEndX = mSwitchView.getLeft() - MIDDLE_MARGIN; //switch控件左侧点位
                subTitleRight = subTitleRight > switchEndX ? switchEndX : subTitleRight;
            }
            // A final clamp keeps the subtitle inside the row's end padding and mItemMarginEnd.
            final int subTitleRightReal = subTitleRight > getWidth() - endBound ? getWidth() - endBound : subTitleRight;

            mSubtitleView.layout(subTitleLeft, titleTop, subTitleRightReal,
                    titleTop + mSubtitleView.getMeasuredHeight());
        }
    }

    private void layoutDescriptiveTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateBadge();
            return;
        }
        // Stacks the title, descriptive title and subtitle, with mDESCRIPTIVE_TITLE_PADDING
        // between each, and centers the block the same way as layoutSubtitleView. It then places
        // the subtitle under the descriptive title. This relies on the subtitle view existing,
        // which setDescriptiveTitle requires.
        if (isLayoutRtl()) {
            final int endBound = getPaddingEnd() + mItemMarginEnd;
            int titleRight;
            int titleTop;
            titleRight = mTitleView.getRight();
            int titleHeight = mTitleView.getMeasuredHeight();
            int subTitleHeight = mSubtitleView.getMeasuredHeight();
            int descriptiveTitleHeight = mDescriptiveTitleView.getMeasuredHeight();
            int bottom = getMeasuredHeight() - titleHeight - subTitleHeight - descriptiveTitleHeight - mDESCRIPTIVE_TITLE_PADDING * 2;
            int marginTop = (bottom - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 ;
            titleTop = marginTop + mItemIncreasePaddingTop;
            mTitleView.layout(mTitleView.getLeft(), titleTop, titleRight,
                    titleTop + mTitleView.getMeasuredHeight());
            mDescriptiveTitleView.layout(titleRight - mDescriptiveTitleView.getMeasuredWidth(), mTitleView.getBottom() + mDESCRIPTIVE_TITLE_PADDING, titleRight,
                    mTitleView.getBottom() + mDESCRIPTIVE_TITLE_PADDING + mDescriptiveTitleView.getMeasuredHeight());
            int subTitleTop = mDescriptiveTitleView.getBottom() + mDESCRIPTIVE_TITLE_PADDING;
            int layoutLeft = titleRight - mSubtitleView.getMeasuredWidth();
            // Same collision rule as layoutSubtitleView, except the custom widget is not checked
            // here.
            int startX = layoutLeft;
            if (shouldLayout(mArrowView)) {
                int arrowEndX = mArrowView.getRight() + MIDDLE_MARGIN; //箭头右侧点位
                startX = startX < arrowEndX ? arrowEndX : startX;
            }
            if (shouldLayout(mSummaryView)) {
                int summaryEndX = mSummaryView.getRight() + MIDDLE_MARGIN; //summary点右侧点位
                startX = startX < summaryEndX ? summaryEndX : startX;
            }
            if (shouldLayout(mSwitchView)) {
                int switchEndX = mSwitchView.getRight() + MIDDLE_MARGIN; //switch控件右侧点位
                startX = startX < switchEndX ? switchEndX : startX;
            }
            final int subTitleLeftReal = startX >= endBound ? startX : endBound;  //需要控制不去碰撞这些元素
            mSubtitleView.layout(subTitleLeftReal, subTitleTop, titleRight,
                    subTitleTop + mSubtitleView.getMeasuredHeight());

        } else {
            final int endBound = getPaddingEnd() + mItemMarginEnd;
            int titleLeft;
            int titleTop;
            titleLeft = mTitleView.getLeft();
            int titleHeight = mTitleView.getMeasuredHeight();
            int subTitleHeight = mSubtitleView.getMeasuredHeight();
            int descriptiveTitleHeight = mDescriptiveTitleView.getMeasuredHeight();
            int bottom = getMeasuredHeight() - titleHeight - subTitleHeight - descriptiveTitleHeight - mDESCRIPTIVE_TITLE_PADDING * 2;
            int marginTop = (bottom - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 ;
            titleTop = marginTop + mItemIncreasePaddingTop;
            mTitleView.layout(titleLeft, titleTop, mTitleView.getRight(),
                    titleTop + mTitleView.getMeasuredHeight());

            mDescriptiveTitleView.layout(titleLeft, mTitleView.getBottom() + mDESCRIPTIVE_TITLE_PADDING, titleLeft + mDescriptiveTitleView.getMeasuredWidth(),
                    mTitleView.getBottom() + mDESCRIPTIVE_TITLE_PADDING + mDescriptiveTitleView.getMeasuredHeight());
            int subTitleTop = mDescriptiveTitleView.getBottom() + mDESCRIPTIVE_TITLE_PADDING;
            int layoutRight = titleLeft + mSubtitleView.getMeasuredWidth();
            int startX = layoutRight;
            if (shouldLayout(mArrowView)) {
                int arrowEndX = mArrowView.getLeft() - MIDDLE_MARGIN; //箭头左侧点位
                startX = startX > arrowEndX ? arrowEndX : startX;
            }
            if (shouldLayout(mSummaryView)) {
                int summaryEndX = mSummaryView.getLeft() - MIDDLE_MARGIN; //summary左侧点位
                startX = startX > summaryEndX ? summaryEndX : startX;
            }
            if (shouldLayout(mSwitchView)) {
                int switchEndX = mSwitchView.getLeft() - MIDDLE_MARGIN; //switch控件左侧点位
                startX = startX > switchEndX ? switchEndX : startX;
            }
            final int subTitleRightReal = startX > getWidth() - endBound ? getWidth() - endBound : startX;  //需要控制不去碰撞这些元素
            mSubtitleView.layout(titleLeft, subTitleTop, subTitleRightReal,
                    subTitleTop + mSubtitleView.getMeasuredHeight());
        }
    }

    private void layoutSummaryView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showRipple();
            return;
        }
        if (isLayoutRtl()) {
            // The summary sits before the first visible one of arrow, custom widget and switch, in
            // that order, with a SUMMARY_WIDGET_MARGIN_10 gap. With none of them, it sits
            // mItemMarginEnd inside the end padding. INVISIBLE views still count, because only
            // GONE is skipped.
            final int leftView = getPaddingEnd();
            int left = leftView;
            int middleMargin = mItemMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                left = mArrowView.getRight();
                middleMargin = SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                left = mCustomWidget.getRight();
                middleMargin = SUMMARY_WIDGET_MARGIN_10;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                left = mSwitchView.getRight();
                middleMargin = SUMMARY_WIDGET_MARGIN_10; //图标与summary间距
            }
            left += middleMargin;
            int right = left + mSummaryView.getMeasuredWidth();
            layoutChild(mSummaryView, left, right, getMeasuredHeight(), 0);
        } else {
            int right = getWidth() - getPaddingEnd();
            int middleMargin = mItemMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                right = mArrowView.getLeft();
                middleMargin = SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                right = mCustomWidget.getLeft();
                middleMargin = SUMMARY_WIDGET_MARGIN_10;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                right = mSwitchView.getLeft();
                middleMargin = SUMMARY_WIDGET_MARGIN_10; //图标与summary间距
            }
            right -= middleMargin;
            int left = right - mSummaryView.getMeasuredWidth();
            layoutChild(mSummaryView, left, right, getMeasuredHeight(), 0);
        }
    }

    private void layoutNaviIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutNaviIconView();
            return;
        }
        // The navi icon always takes the start slot right after the start padding and
        // mItemMarginStart.
        if (isLayoutRtl()) {
            final int right = getWidth() - getPaddingStart() - mItemMarginStart;
            final int left = right - mNaviIconView.getMeasuredWidth();
            layoutChild(mNaviIconView, left, right, getMeasuredHeight(), 0);
        } else {
            final int left = getPaddingStart() + mItemMarginStart;
            final int right = left + mNaviIconView.getMeasuredWidth();
            layoutChild(mNaviIconView, left, right, getMeasuredHeight(), 0);
        }
    }

    private void layoutBadgeView() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateSwitchState();
            return;
        }
        // The badge is centered vertically on the title and sits mTitleBadgeMargin beyond its end:
        // to the left of the title in RTL and to the right otherwise. With no visible title it is
        // not repositioned.
        if (isLayoutRtl()) {
            int left;
            int top;
            ViewGroup.LayoutParams layoutParams = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                left = mTitleView.getLeft() - mTitleBadgeMargin;
                top = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - layoutParams.height) / 2;
                mBadgeView.layout(left - layoutParams.width, top, left, top + layoutParams.height);
            }
        } else {
            int left;
            int top;
            ViewGroup.LayoutParams layoutParams = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                left = mTitleView.getRight() + mTitleBadgeMargin;
                top = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - layoutParams.height) / 2;
                mBadgeView.layout(left, top, left + layoutParams.width, top + layoutParams.height);
            }
        }
    }

    private void updateFillet() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateFillet();
            return;
        }
        // Only rows following the system radius are updated. The new radius is compared with
        // mCurrentRadius, so repeated calls with the same level do nothing.
        if (mFollowSystemRadius) {
            int newRadius;
            // Precedence makes this (not high version and ROM at least 15.0) or special ROM. Those
            // rows take the radius from VThemeIconUtils; the rest map the fillet level to dp.
            if (!OsVersionUtils.isHighVersion() && DeviceUtils2.getRomVersion(mContext) >= 15.0f || DeviceUtils2.isSpecialRom(mContext)) {
                newRadius = VThemeIconUtils.getSystemFilletRadius(mContext, 100, mFollowSystemRadius);
            } else {
                // 按系统圆角等级取半径
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    // Levels 0, 2 and 3 map to 4, 17 and 24 dp. Level 1 and any other value fall
                    // back to 12 dp.
                    case 0:
                        newRadius = DensityUtils.dp2px(mContext, 4.0f);
                        break;
                    case 2:
                        newRadius = DensityUtils.dp2px(mContext, 17.0f);
                        break;
                    case 3:
                        newRadius = DensityUtils.dp2px(mContext, 24.0f);
                        break;
                    default:
                        newRadius = DensityUtils.dp2px(mContext, 12.0f);
                        break;
                }
            }
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vlistitem_6.1.0.3", "newRadius:" + newRadius + " mCurrentRadius:" + mCurrentRadius + " mCardStyle:" + mCardStyle);
            }
            float radius = newRadius;
            if (radius != mCurrentRadius) {
                // mCurrentRadius is updated even when corners are not redrawn, so a later card
                // style change will not re-trigger this update.
                mCurrentRadius = radius;
                // Corners change only for card styles and only while the default radius still
                // equals its initial constant. Style 1 passes true for all four flags, style 2 for
                // the first two, and style 3 for the last two.
                if (mCardStyle != 0 && mDefaultCardRadius == mDefaultCardRadiusConstant) {
                    updateCornerRadius(radius, mCardStyle == 2 || mCardStyle == 1, mCardStyle == 2 || mCardStyle == 1,
                            mCardStyle == 3 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1);
                }
            }
        }
    }

    @Override
    public View getSwitchView() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSwitchView();
        }
        return mSwitchView;
    }

    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getTitleView();
        }
        return mTitleView;
    }

    @Override
    protected void updateTitlePosition() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.onRecycle();
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vlistitem_6.1.0.3", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        // With both title and subtitle visible, the title drops its font padding and gets a fixed
        // bottom padding, so the gap between the lines is set by mTitleSubtitleFontPadding. In
        // every other case the default font padding returns.
        if (mTitleView != null && mSubtitleView != null) {
            boolean isAllShow = mTitleView.getVisibility() == VISIBLE && mSubtitleView.getVisibility() == VISIBLE;
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vlistitem_6.1.0.3", "updateTitlePosition " + mTitleView.getText() + " allShow");
            }
            if (isAllShow) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, mTitleSubtitleFontPadding);
            } else {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else if (mTitleView != null) {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.onConfigurationChanged(newConfig);
            return;
        }
        // The selector and divider are recolored at most once per UI mode change, because the flag
        // is cleared here. mDisableUIModeChange suppresses the recolor while still clearing the
        // flag.
        if (mUIModeChanged) {
            mUIModeChanged = false;
            if (!mDisableUIModeChange) {
                if (mVListItemSelectorDrawable != null) {
                    // Stored resource ids are resolved again for the new mode. If both resolve to
                    // 0, a card-style row outside the global theme falls back to the factory's
                    // default click and card color resources.
                    int clickColorSdk = ResourceUtils.getColor(mContext, mSelectorClickColorResId);
                    int cardColorSdk = ResourceUtils.getColor(mContext, mSelectorCardColorResId);
                    if (!mIsGlobalTheme && (clickColorSdk != 0 || cardColorSdk != 0)) {
                        mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(clickColorSdk));
                        mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(cardColorSdk));
                    } else if (!mIsGlobalTheme && enableShowCardStyle(mContext) && mCardStyle != 0) {
                        mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ListItemViewFactory.getClickEffectAlpha())));
                        mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ListItemViewFactory.getClickEffectMode())));
                    }
                    // The drawable refreshes its own colors, and the background is set again with
                    // the same drawable.
                    mVListItemSelectorDrawable.refreshColors(mContext);
                    setBackground(mVListItemSelectorDrawable);
                }
                if (mShowDividerLine) {
                    mPaint.setColor(ResourceUtils.getColor(mContext, mDividerLineColorResId));
                }
            }
        }
        // The language comes from newConfig.locale. Text scale limits are reapplied only on a real
        // language change, and lastLanguage is updated first.
        final String currentLanguage = newConfig.locale.getLanguage();
        //语言切换时，重新设置文字大小
        if (NumberUtils.isNotEmpty(currentLanguage) && !currentLanguage.equals(lastLanguage)) {
            lastLanguage = currentLanguage;

            if (mTitleView != null) {
                TextAutoSizeUtils.limitTextScale(mContext, mTitleView, 4.5f);
            }
            if (mSubtitleView != null) {
                TextAutoSizeUtils.limitTextScale(mContext, mSubtitleView, 4.5f);
            }

            if (mDescriptiveTitleView != null) {
                TextAutoSizeUtils.limitTextScale(mContext, mDescriptiveTitleView, 4.5f);
            }

            if (mSummaryView != null) {
                TextAutoSizeUtils.limitTextScale(mContext, mSummaryView, 4.5f);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setChildVisibility(changedView, visibility);
            return;
        }
        // Radius, colors and the selected state are refreshed only when the row becomes visible.
        // Changes made while it was hidden appear then.
        if (visibility == VISIBLE) {
            updateFillet();
            // 更新颜色
            updateColor();
            //选中状态下需再次同步背景的选中状态
            if (isSelected() && getBackground() != null) {
                // The selected state is pushed into the selector only when the row is selected,
                // has a background and is selectable.
                if (mVListItemSelectorDrawable != null && mIsSelectable) {
                    mVListItemSelectorDrawable.setSelectedState(isSelected());
                }
            }
        }
    }

    @Override
    public ImageView getArrowView() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Override
    public void setFollowFillet(boolean followSystemRadius) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setFollowFillet(followSystemRadius);
            return;
        }
        // The radius is recomputed only when the flag actually changes.
        if (mFollowSystemRadius != followSystemRadius) {
            mFollowSystemRadius = followSystemRadius;
            updateFillet();
        }
    }

    @Override
    public void setCustomIconView(ImageView iconView) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setCustomIconView(iconView);
            return;
        }
        // addIconView runs first so there is always an existing icon to remove. The caller's view
        // keeps its id unless it is NO_ID, is forced visible and gets fresh default layout params.
        // addView throws IllegalStateException if the view already has a parent.
        addIconView();
        if (mIconView != null) {
            removeView(mIconView);
            mIconView = iconView;
            mIconView.setId(mIconView.getId() == View.NO_ID ? android.R.id.icon : mIconView.getId());
            mIconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mIconView, layoutParams);
        }
    }

    @Override
    public void setIcon(Drawable icon) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setIcon(icon);
            return;
        }
        // A null drawable hides the icon view but keeps it as a child.
        addIconView();
        ViewUtils.setVisibility(mIconView, (icon == null) ? GONE : VISIBLE);
        ViewUtils.setImageDrawable(mIconView, icon);
    }

    @Override
    public void setIconSize(int iconSize) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setIconSize(iconSize);
            return;
        }
        addIconView();
        // The size is in dp. For example, ICON_SIZE_30 on a 2.0 density screen gives a 60 by 60 px
        // square, scaled with FIT_CENTER.
        int s = DensityUtils.dp2px(mContext, iconSize);
        ViewUtils.setWidthHeight(mIconView, s, s);
        ViewUtils.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSymbolIconSize(int iconSize) {
        // -1 is passed as the weight when none is given.
        setSymbolIconSize(iconSize, -1);
    }

    public void setSymbolIconSize(int iconSize, int weight) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setIconSize(iconSize);
            return;
        }
        addIconView();
        int s = DensityUtils.dp2px(mContext, iconSize);
        ViewUtils.setSymbolSize(mIconView, s, s, weight);
        ViewUtils.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSymbolNaviIconSize(int iconSize) {
        setSymbolNaviIconSize(iconSize, -1);
    }

    public void setSymbolNaviIconSize(int iconSize, int weight) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setNaviIconSize(iconSize);
            return;
        }
        addIconView();
        int s = DensityUtils.dp2px(mContext, iconSize);
        ViewUtils.setSymbolSize(mNaviIconView, s, s, weight);
        ViewUtils.setScaleType(mNaviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * setIcon runs first, so a null icon hides the view and no size is applied.
     */
    public void setSymbolIconAndSize(Drawable icon, int iconSize) {
        setIcon(icon);
        if (icon == null) {
            return;
        }
        // Drawables whose class name contains FontSymbolDrawable use the symbol sizing path, and
        // all others use plain width and height.
        if (icon.getClass().getName().contains("FontSymbolDrawable")) {
            setSymbolIconSize(iconSize);
        } else {
            setIconSize(iconSize);
        }
    }

    /**
     * The prefix and suffix drawables go to the label's left and right compound slots at their
     * intrinsic sizes, 4 dp from the text. A null label is ignored. This method does not check
     * isDomesticStyle.
     */
    public void setLabel(TextView label, Drawable prefixIcon, Drawable suffixIcon) {
        if (label == null) {
            return;
        }
        label.setCompoundDrawablesWithIntrinsicBounds(prefixIcon, null, suffixIcon, null);
        label.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 4.0f));
    }

    public void setNativeId(boolean nativeId) {
        // The field is set before the ids change, so views created later by addSummaryView also
        // follow the new choice.
        this.mNativeId = nativeId;
        if (mTitleView != null) {
            mTitleView.setId(nativeId ? android.R.id.title : ListItemIds.title);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mNativeId ? android.R.id.summary : ListItemIds.summary);
        }
    }

    @Override
    public void setNaviIcon(Drawable naviIcon) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setNaviIcon(naviIcon);
            return;
        }
        // A null drawable hides the navi icon. A visible navi icon pushes the main icon and the
        // title toward the end.
        addNaviIconView();
        ViewUtils.setVisibility(mNaviIconView, (naviIcon == null) ? GONE : VISIBLE);
        ViewUtils.setImageDrawable(mNaviIconView, naviIcon);
    }

    @Override
    public void setCustomNaviIconView(ImageView naviIconView) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setCustomNaviIconView(naviIconView);
            return;
        }
        // Same replacement steps as setCustomIconView. A view without an id gets the widget's navi
        // icon id.
        addNaviIconView();
        if (mNaviIconView != null) {
            removeView(mNaviIconView);
            mNaviIconView = naviIconView;
            mNaviIconView.setId(mNaviIconView.getId() == View.NO_ID ? ListItemIds.navi_icon : mNaviIconView.getId());
            mNaviIconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mNaviIconView, layoutParams);
        }
    }

    @Override
    public void setNaviIconSize(int iconSize) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setNaviIconSize(iconSize);
            return;
        }
        addNaviIconView();
        int s = DensityUtils.dp2px(mContext, iconSize);
        ViewUtils.setWidthHeight(mNaviIconView, s, s);
        ViewUtils.setScaleType(mNaviIconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setDescriptiveTitle(CharSequence descriptiveTitle) {
        // Ignored unless OS 6.0 is in effect, and ignored again unless the title and subtitle are
        // both visible. Set the title and subtitle first, and note that even clearing is skipped
        // in the other cases.
        if (!isOS60) {
            return;
        }
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE && mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            // The view is created only for non-empty text. Empty text hides an existing view
            // without removing it.
            if (!TextUtils.isEmpty(descriptiveTitle)) {
                addDescriptiveTitleView();
            }
            if (mDescriptiveTitleView != null) {
                mDescriptiveTitleView.setVisibility(TextUtils.isEmpty(descriptiveTitle) ? GONE : VISIBLE);
                mDescriptiveTitleView.setText(descriptiveTitle);
            }
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSubtitle(subtitle);
            return;
        }
        // Created only for non-empty text. updateTitlePosition then switches the title's padding
        // between its two-line and one-line forms.
        if (!TextUtils.isEmpty(subtitle)) {
            addSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
            mSubtitleView.setText(subtitle);
            updateTitlePosition();
        }
    }

    @Override
    public void setBadgeVisible(boolean isShow) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setBadgeVisible(isShow);
            return;
        }
        // The badge view is created only when it is shown. Hiding it keeps the view as a GONE
        // child.
        if (isShow) {
            addBadgeView();
        }
        if (mBadgeView != null) {
            mBadgeView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitle(title);
            return;
        }
        super.setTitle(title);
    }

    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleAndColor(title, colorStateList);
            return;
        }
        super.setTitleAndColor(title, colorStateList);
    }

    @Override
    public void setSummaryColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSummaryColorResId(colorResId);
            return;
        }
        super.setSummaryColorResId(colorResId);
    }

    @Override
    public void setSubTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSubTitleColorResId(colorResId);
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleColorResId(colorResId);
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleViewEllipsize(ellipsize);
            return;
        }
        // Limits the title to one line so the ellipsize mode can take effect. A null title view is
        // ignored.
        if (mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(ellipsize);
        }
    }
}
