/*
 * Abstract list-row ViewGroup holding title, subtitle, descriptive title, summary, icons, badge
 * and one trailing widget (arrow, switch or caller view), plus a bottom divider and card-shaped
 * background corners. Most methods first test isDomesticStyle and, when it is false, hand the call
 * to mVListBaseCompatEX and stop. Otherwise the constructor loads dimensions and margins, builds
 * the divider paint, then calls the subclass's initView, which must create the child views that
 * later setters dereference. Subclasses measure with the width helpers here and call
 * initLineParams after measuring so onDraw can paint the divider. Colours come from stored
 * resource ids shared by updateColor, resetDefaultRes and the colour setters.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.ComponentReportUtils;
import com.torviria.core.utils.ColorGrayUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.DrawableColorUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerHelper;
import com.torviria.widget.vclickdrawable.ClickDrawableDefaults;
import com.torviria.widget.vclickdrawable.ClickDrawableState;

import app.support.HighTextContrastManager;
import drawablecache.DrawableCache;
import grid.GridRule;
import grid.GridRuleProvider;
import ui.icon.IconGroup;
import ui.icon.IconStyle;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * VListItem与VListHeading和VListContent的基类，提供VListItem对外API
 */
public abstract class VListBase extends ViewGroup implements ListItemView, GridRuleProvider {
    protected static final String TAG = "vlistitem_6.1.0.3";

    protected Context mContext;

    protected CharSequence mSummaryStr;

    protected TextView mTitleView;

    protected TextView mSubtitleView;

    protected TextView mDescriptiveTitleView;

    protected TextView mSummaryView;

    protected ProgressBar mLoadingView;

    protected ImageView mIconView;

    protected ImageView mBadgeView;

    protected ImageView mNaviIconView;

    protected ImageView mArrowView;

    protected View mCustomWidget;

    protected View mSwitchView;

    protected View mDivider;

    protected Drawable mCustomBackground;

    protected boolean mIsGlobalTheme;

    /**
     * Default comes from VThemeIconUtils. setFollowSystemColor changes it and re-runs updateColor,
     * and the value is also handed to the switch when the switch is created.
     */
    protected boolean mFollowSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();

    protected boolean mFollowSystemRadius = VThemeIconUtils.getDefaultFollowSystemRadius();

    /**
     * Which trailing widget is active. It starts as WIDGET_NONE, so the first setWidgetType with
     * any other value goes ahead, while repeating the current non-custom value is ignored.
     */
    protected int mWidgetType = WIDGET_NONE;

    public static final int WIDGET_NONE = 1;

    public static final int WIDGET_ARROW_RIGHT = 2;

    public static final int WIDGET_SWITCH = 3;

    public static final int WIDGET_CUSTOM = 4;

    public static final int WIDGET_ARROW_UP = 17;

    public static final int WIDGET_ARROW_BLUE = 16;

    public static final int WIDGET_ARROW_DOWN = 18;

    public static final int WIDGET_TEXT = 19;

    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;

    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;

    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;

    protected static final int CORNER_RADIUS_SMALL = 4;

    protected static final int CORNER_RADIUS_MEDIUM = 17;

    protected static final int CORNER_RADIUS_LARGE = 24;

    protected static final int CORNER_RADIUS_DEFAULT = 12;

    /**
     * These four margins are static, so each constructor overwrites the values every instance
     * sees. The 23 and 26 values are written only on the non-domestic path, and the 24 and 30
     * values only on the domestic path.
     */
    public static int MARGIN_START_END_23;

    public static int MARGIN_START_END_24;

    public static int MARGIN_START_END_26;

    public static int MARGIN_START_END_30;

    /**
     * Rectangle of the bottom divider in this view's coordinates. initLineParams computes it from
     * the measured size and the title's position, and onDraw fills it with mPaint.
     */
    protected float mLineStartX;

    protected float mLineStartY;

    protected float mLineEndX;

    protected float mLineEndY;

    protected Paint mPaint;

    /**
     * Height of the divider strip in pixels, also used as the paint's stroke width. A pad uses its
     * own dimension.
     */
    protected float mDividerLineHeight;

    protected Drawable mDividerLineThemeDrawable;

    /**
     * Radius passed to a ClickDrawableState background together with the four corner flags
     * declared further down; updateCornerRadius and setCornerRadius write it.
     */
    protected float mCurrentRadius;

    protected int mItemMarginStart;

    protected int mItemMarginEnd;

    protected int mMarginIconAndNaviIcon;

    /**
     * Extra top and bottom padding stored by increasePaddingTop/Bottom. setCardStyle sets each one
     * to the card bleed or to zero depending on the row's position in the card.
     */
    protected int mItemIncreasePaddingTop;

    protected int mItemIncreasePaddingBottom;

    /**
     * When true, a newly added custom widget on a disabled row and the children of a ViewGroup
     * custom widget get the dimmed alpha from setViewAlpha, not only the disabled state.
     */
    private boolean mEnableCustomWidgetAlpha = true;

    protected boolean mShowDividerLine = false;

    /**
     * True makes the divider begin at the title's (or subtitle's) text edge instead of spanning
     * the full row width.
     */
    private boolean mHalfDividerLine = true;

    /**
     * Field initialisers run in order, so this copies mCurrentRadius while it is still 0.
     * Afterwards only setCornerRadius updates it.
     */
    protected float mDefaultCardRadius = mCurrentRadius;

    protected int mDefaultArrowResId;

    protected int mDefaultSubTitleResId;

    protected int mDefaultTitleResId;

    protected int mDefaultSummaryResId;

    protected int mDefaultDescriptiveTitleColorResId;

    /**
     * Colour resource of the divider paint. setDividerLineColor replaces it and recolours mPaint
     * immediately.
     */
    protected int mDividerLineColorResId = ListColorResIds.DIVIDER_LINE;

    protected int mDefaultArrowColorTintResId;

    /**
     * Starts true, and onConfigurationChanged sets it again whenever the night-mode bits change;
     * this class never clears it.
     */
    protected boolean mUIModeChanged = true;

    /**
     * When true, a night-mode change still updates mCurrentUIMode and mUIModeChanged but skips
     * resetDefaultRes.
     */
    protected boolean mDisableUIModeChange = false;

    // 缓存标题文字的灰度值
    private int mTitleColorGray = -1;

    private final int arrowUp = ListArrowResIds.UP;

    private final int arrowDown = ListArrowResIds.DOWN;

    private final int arrowBlue = ListArrowResIds.BLUE;

    public static final String COLOR_HEADING_ARROW_BLUE = "palette/systemBlue#100%_default#100%_systemBlue#10%";

    public static final int UNICODE_LIST_ARROW = 1074472;

    public static final int UNICODE_HEADING_ARROW = 1049896;

    public static final int UNICODE_HEADING_ARROW_UP = 1049897;

    public static final int UNICODE_HEADING_ARROW_DOWN = 1049898;

    public static final int UNICODE_HEADING_ARROW_BLUE = 1048887;

    protected int mCardStyle;

    public static final int CARD_HEADING = 500;

    public static final int CARD_NONE = 0;

    public static final int CARD_EXCLUSIVE = 1;

    public static final int CARD_TOP = 2;

    public static final int CARD_BOTTOM = 3;

    public static final int CARD_MIDDLE = 4;

    /**
     * Guards the one-time margin setup in setCardStyle. Once either branch has run, later
     * setCardStyle calls never touch the margins again.
     */
    private boolean hasInitCardStyleParams;

    /**
     * Card bleed in pixels, loaded only on the domestic path. Exclusive, top and bottom card
     * positions use it as extra vertical padding.
     */
    private int mDefaultBleed = 0;

    protected int mDefaultItemMargin = 0;

    protected int mTitleBadgeMargin = 0;

    protected int mBadgeSize = 0;

    protected int mMarginIconTitle12;

    /**
     * One map reused for every arrow recolour. Before each DrawableColorUtils.applyColorMap call
     * it is cleared and refilled with a single colour for the ARROW_RIGHT_NORMAL key.
     */
    private HashMap<String, Integer> arrowFillMap = new HashMap<>();

    public static final int TEXT_STYLE_L = 0;

    public static final int TEXT_STYLE_M = 1;

    public static final int TEXT_STYLE_S = 2;

    protected int SUMMARY_WIDGET_MARGIN_10;

    protected int MIDDLE_MARGIN;

    /**
     * Subtracted from the end margin to give mSwitchMarginEnd. Every margin setter except
     * setMarginStart recomputes that value from it.
     */
    private int mSwitchAdjustSpace;

    protected int mSwitchMarginEnd;

    protected boolean mNativeId = false;

    protected boolean mFastDraw = false;

    protected boolean mAutoRefreshEnabled = false;

    private boolean mIsNativeID;

    /**
     * Result of DeviceUtils2.isVos70 cached at construction. It selects the colour-map arrow path
     * in setViewDefaultColor.
     */
    private boolean isVOS70 = false;

    protected static final boolean LIST_DEBUG = LogUtils2.DEBUG;

    /**
     * Night-mode bits of uiMode, taken at construction or at the last change.
     * onConfigurationChanged compares new values against it.
     */
    protected int mCurrentUIMode;

    protected ListItemBase mVListBaseCompatEX;

    protected ArrowListItem mVListHeadingCompatEx;

    protected NoOpListItem mVListContentCompatEx;

    /**
     * Static and written by every domestic-path constructor, so all instances share the last
     * written value. sIsRom14 selects the reflective branch of measureTextWidth.
     */
    protected static boolean sIsRom14 = false;

    protected static boolean sIsPad = false;

    /**
     * Reflective method handles, static and shared by every instance. measureTextWidth looks each
     * one up once and reuses it on later calls.
     */
    private static java.lang.reflect.Method sMeasureTextMethod = null;

    private static java.lang.reflect.Method sIsSolvedMeasureTextNE = null;

    protected static final float MAX_WIDTH_RATIO = 0.35f;

    /**
     * Each shorter constructor passes null or 0 for the missing arguments down to the
     * four-argument constructor.
     */
    public VListBase(Context context) {
        this(context, null);
    }

    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * On the domestic path this returns the measured height of the trailing widget chosen by
     * getMergeWidgetView; ViewUtils.getMeasuredSize gives a width/height pair, so index 1 is the
     * height.
     */
    protected int getWidgetMeasureHeight() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getTextTopOffset();
        }
        int[] measuredSize = ViewUtils.getMeasuredSize(getMergeWidgetView());
        return measuredSize[1];
    }

    /**
     * Same lookup as getWidgetMeasureHeight, taking index 0 of the pair, the width.
     */
    protected int getWidgetMeasureWidth() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getTextTopOffset();
        }
        int[] measuredSize = ViewUtils.getMeasuredSize(getMergeWidgetView());
        return measuredSize[0];
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every later resource lookup in this class uses this wrapped context rather than the
        // context passed in.
        mContext = ResMapManager.byRomVer(context);
        // The non-domestic path only copies two values into the shared static margins. It skips
        // every remaining setup step, including initView, the paint and the grid attributes.
        if (!isDomesticStyle(context)) {
            MARGIN_START_END_23 = ListItemBase.sMinHeight;
            MARGIN_START_END_26 = ListItemBase.sDefaultPadding;
            return;
        }

        mIsGlobalTheme = ResourceLookupUtils.isGlobalTheme(mContext);
        isVOS70 = DeviceUtils2.isVos70(mContext);
        ComponentReportUtils.report(this, "6.1.0.3");
        mMarginIconTitle12 = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.MARGIN_ICON_TITLE_12);
        MARGIN_START_END_24 = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.MARGIN_START_END_24);
        MARGIN_START_END_30 = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.MARGIN_START_END_30);
        sIsRom14 = DeviceUtils2.getRomVersion(context) >= 14.0f || isDomesticStyle(mContext);
        sIsPad = DeviceUtils.isPad();

        // Pad takes precedence over OS 6, and OS 6 over the plain default dimension.
        MIDDLE_MARGIN = ResourceUtils.getDimensionPixelSize(mContext,
                sIsPad ? DimenRes.MIDDLE_MARGIN_PAD
                        : (isOS6_0(mContext) ? DimenRes.MIDDLE_MARGIN_OS6 : DimenRes.MIDDLE_MARGIN));
        SUMMARY_WIDGET_MARGIN_10 = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.SUMMARY_WIDGET_MARGIN_10);
        mSwitchAdjustSpace = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.SWITCH_ADJUST_SPACE);
        mTitleBadgeMargin = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.TITLE_BADGE_MARGIN);
        mBadgeSize = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.BADGE_SIZE);
        // Must follow the dimension loads above, because it derives the start, end and switch
        // margins from MARGIN_START_END_24/30 and mSwitchAdjustSpace.
        initMarginStartEnd();

        // initDividerParams may inflate and add the theme divider view, so it runs before initView
        // adds the subclass's children. initView runs last so subclasses can rely on the margins,
        // paint and bleed already being set.
        initDividerParams();
        initCardStyleParams();
        initView();
        // A ViewGroup skips onDraw by default. Clearing this flag is what lets onDraw paint the
        // divider rectangle.
        setWillNotDraw(false);
        // Keeps only the night-mode bits, so onConfigurationChanged can tell a day/night switch
        // apart from other configuration changes.
        mCurrentUIMode = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        OsVersionUtils.setLayerTypeCompat(this, View.LAYER_TYPE_NONE);

        // Grid attributes are parsed after initView, once the child views exist.
        gridAttrParse(attrs, defStyleAttr, defStyleRes);

        LogUtils2.d("VListBase", TAG);
    }

    /**
     * True when OsVersionUtils.isNewOs is false, or when DeviceUtils2.isVos70 is true for the
     * given context. It is evaluated on every call rather than cached, and nearly every method
     * branches on it.
     */
    public boolean isDomesticStyle(Context context) {
        return !OsVersionUtils.isNewOs() || DeviceUtils2.isVos70(context);
    }

    public static boolean enableShowCardStyle(Context context) {
        return DeviceUtils2.isCardStyleEnabled(context);
    }

    /**
     * Called from the constructor, so a subclass's own field initialisers have not run yet when it
     * executes. It can rely only on fields this class has already set.
     */
    protected abstract void initView();

    /**
     * Pad uses MARGIN_START_END_30 for both sides and other devices use MARGIN_START_END_24. The
     * switch end margin is that value less mSwitchAdjustSpace; for example, 72 px less 12 gives
     * 60. The start value is remembered as mDefaultItemMargin for the non-card branch of
     * setCardStyle.
     */
    private void initMarginStartEnd() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.initMarginStartEnd();
            return;
        }
        if (sIsPad) {
            mItemMarginStart = MARGIN_START_END_30;
            mItemMarginEnd = MARGIN_START_END_30;
            mSwitchMarginEnd = MARGIN_START_END_30 - mSwitchAdjustSpace;
        } else {
            mItemMarginStart = MARGIN_START_END_24;
            mItemMarginEnd = MARGIN_START_END_24;
            mSwitchMarginEnd = MARGIN_START_END_24 - mSwitchAdjustSpace;
        }
        mDefaultItemMargin = mItemMarginStart;
    }

    private void initCardStyleParams() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        mDefaultBleed = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.CARD_BLEED);
    }

    private void initDividerParams() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onThemeChanged();
            return;
        }

        // The divider is on by default for ROM version 15 and later, or when isVos70 is true.
        // showDividerLine and setCardStyle can change this later.
        mShowDividerLine = DeviceUtils2.getRomVersion(mContext) >= 15
                || DeviceUtils2.isVos70(mContext);
        mDividerLineHeight = sIsPad
                ? mContext.getResources().getDimensionPixelSize(DimenRes.DIVIDER_HEIGHT_PAD)
                : mContext.getResources().getDimensionPixelSize(DimenRes.DIVIDER_HEIGHT);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With a global theme the divider is a real child view with a drawable background. It is
        // inflated without attaching and then added directly. If the identifier lookup yields 0,
        // no view is added and mDivider stays null.
        if (mIsGlobalTheme) {
            int light_id = ResourceLookupUtils.getIdentifier(mContext,
                    "vigour_linear_view_divider_light", "drawable", "vivo");
            if (light_id != 0) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(ListItemLayoutIds.layoutId, this, false);
                mDivider = view;
                addView(view);
                // A failure to load the drawable is only logged. The divider view stays attached
                // without that background.
                try {
                    mDividerLineThemeDrawable = ResourceUtils.getDrawable(getContext(), light_id);
                    if (mDividerLineThemeDrawable != null) {
                        mDivider.setBackground(mDividerLineThemeDrawable);
                    }
                } catch (Exception e) {
                    LogUtils2.logError(TAG,
                            "GlobalTheme getDrawable error:", e);
                }
            }
        }

        // The paint is configured even with a global theme, although onDraw does not draw with it
        // then. Anti-aliasing is turned off after being requested in the constructor flag, so the
        // rectangle keeps hard edges.
        mPaint.setColor(ResourceUtils.getColor(mContext,
                mDividerLineColorResId));
        mPaint.setStrokeWidth(mDividerLineHeight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(false);
    }

    /**
     * Measures one child against this view's current measured size minus padding. It therefore
     * expects setMeasuredDimension, or an earlier pass, to have set that size.
     */
    protected void childMeasure(View view, int widthMeasureSpec, int heightMeasureSpec) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.layoutChildAt(view, widthMeasureSpec, heightMeasureSpec);
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params, the child may use up to the inner size in both directions.
        if (lp == null) {
            LogUtils2.d(TAG, "getLayoutParams is null , childMeasure error");
            view.measure(
                    MeasureSpec.makeMeasureSpec(
                            Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()),
                            MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(
                            Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()),
                            MeasureSpec.AT_MOST));
        } else {
            int childWidthMeasureSpec;
            // MATCH_PARENT becomes an EXACTLY spec of the inner size; a measured width of 1080
            // with 24 padding on each side gives exactly 1032, and Math.max keeps it at 0 if
            // padding exceeds the width. Any other width goes through the standard
            // getChildMeasureSpec rules against the incoming spec.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                final int width = Math.max(0,
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else {
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(),
                        lp.width);
            }

            int childHeightMeasureSpec;
            // Height follows the same rule as width: MATCH_PARENT is fixed to the inner measured
            // height, and anything else is resolved from the incoming spec and vertical padding.
            if (lp.height == LayoutParams.MATCH_PARENT) {
                final int height = Math.max(0,
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(),
                        lp.height);
            }

            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    public int getWidgetType() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getLayoutMode();
        }
        return mWidgetType;
    }

    public View getView() {
        return this;
    }

    /**
     * Grid support is delegated to the GridContainerHelper singleton, keyed by this view.
     */
    @Override
    public GridRule getGridRule() {
        return GridContainerHelper.getInstance().getGridRule(getView());
    }

    @Override
    public void bindGridRule(GridRule rule) {
        GridContainerHelper.getInstance().bindRule(getView(), rule, true);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerHelper.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Forwards to the shared grid container and reports true whatever the container does.
     */
    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration newConfig, ResponsiveState newState, Object metricsModel) {
        GridContainerHelper.getInstance().getGridContainer().filterBreakPoint(breakPoint, newConfig, newState, metricsModel);
        return true;
    }

    /**
     * Convenience overload that supplies the current resource configuration and the container's
     * responsive state, with no metrics model.
     */
    public boolean filterBreakPoint(int breakPoint) {
        Configuration config = getView().getContext().getResources().getConfiguration();
        GridContainerHelper helper = GridContainerHelper.getInstance();
        ResponsiveState state = helper.getGridContainer().getResponsiveState();
        filterBreakPoint(breakPoint, config, state, null);
        return true;
    }

    /**
     * Horizontal space reserved at the end for the active widget: its measured width plus the end
     * margin, or plus mSwitchMarginEnd for the switch. A switch measured at 96 with
     * mSwitchMarginEnd 60 gives 156. A GONE or missing widget, WIDGET_NONE and the other arrow
     * types give 0.
     */
    protected int getWidgetWidth() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getDefaultHeight();
        }
        switch (mWidgetType) {
            case WIDGET_NONE:
                break;
            case WIDGET_ARROW_RIGHT:
                if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                    return mArrowView.getMeasuredWidth() + mItemMarginEnd;
                }
                break;
            case WIDGET_SWITCH:
                if (mSwitchView != null && mSwitchView.getVisibility() != View.GONE) {
                    return mSwitchView.getMeasuredWidth() + mSwitchMarginEnd;
                }
                break;
            case WIDGET_CUSTOM:
                if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                    return mCustomWidget.getMeasuredWidth() + mItemMarginEnd;
                }
                break;
        }
        return 0;
    }

    /**
     * Reparents mCustomWidget into this row under the given id. The view must first leave its old
     * parent, because addView throws when the child already has one; a view with no layout params
     * gets default ones.
     */
    private void addCustomWidget(int id) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setLeftIconPadding(id);
            return;
        }
        if (mCustomWidget == null) {
            return;
        }
        if (mCustomWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
        }
        mCustomWidget.setId(id);
        LayoutParams attr = mCustomWidget.getLayoutParams() == null ? generateDefaultLayoutParams() : mCustomWidget.getLayoutParams();
        addView(mCustomWidget, attr);
    }

    /**
     * Called by setSummary for non-empty text and by every getSummaryView call, so an
     * implementation must cope with the view already existing.
     */
    protected abstract void addSummaryView();

    /**
     * On the domestic path these add-hooks do nothing in this class. The matching getters call
     * them before returning the field, so a subclass that overrides one can create its view on
     * demand.
     */
    protected void addBadgeView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.addBadgeView();
        }
    }

    protected void addIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.updateLayout();
            return;
        }
    }

    protected void addSubtitleView() {
    }

    protected void addNaviIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.releaseResources();
            return;
        }
    }

    /**
     * Creates the switch once and reuses it afterwards. It starts GONE, and disabled if the row is
     * disabled; setWidgetType sets its real visibility right after this call.
     */
    private void addSwitchView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.refreshColors();
            return;
        }

        if (mSwitchView == null) {
            mSwitchView = ListItemViewFactory.createLoadingMoveButton(mContext);
            if (!isEnabled()) {
                mSwitchView.setEnabled(false);
            }
            ListItemViewFactory.setFollowSystemColor(mSwitchView, mFollowSystemColor);
            mSwitchView.setId(ListItemIds.SWITCH_VIEW_ID);
            mSwitchView.setVisibility(View.GONE);
            LayoutParams attr = generateDefaultLayoutParams();
            addView(mSwitchView, attr);
        }
    }

    /**
     * Called after setTitle and setTitleAndColor change the title's text or visibility.
     */
    protected abstract void updateTitlePosition();

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 从应用 meta-data 中读取是否使用原生 id
     */
    protected boolean isNativeID(Context context) {
        // Only a true value short-circuits; while the flag is false, the application meta-data is
        // read again on every call. Boolean.parseBoolean turns any text other than a
        // case-insensitive "true" into false. Lookup failures such as a missing package are
        // swallowed, and the cached value is returned.
        if (mIsNativeID) {
            return mIsNativeID;
        }
        try {
            BaseBundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                Object value = metaData.get("torviria.listitem.nativeId");
                if (value != null) {
                    String str = value.toString();
                    if (!TextUtils.isEmpty(str)) {
                        mIsNativeID = Boolean.parseBoolean(str);
                        LogUtils2.logInfo("getIsNativeID mIsNativeID : " + mIsNativeID);
                        return mIsNativeID;
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                LogUtils2.logError(TAG, "getIsNativeID error = ", e);
            }
        }
        return mIsNativeID;
    }

    /**
     * Enabled views get full opacity, while disabled ones get an alpha that depends on the theme
     * and the title colour.
     */
    protected void setViewAlpha(View view, boolean enabled) {
        if (view == null) {
            LogUtils2.d(TAG, "view is null");
            return;
        }
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setViewEnabledState(view, enabled);
            return;
        }
        if (mIsGlobalTheme) {
            // The title's grey level is measured once from its current text colour and kept for
            // the life of the view, so later title colour changes do not affect the choice. This
            // path needs mTitleView to exist.
            if (mTitleColorGray == -1) {
                mTitleColorGray = (int)ColorGrayUtils
                        .getGrayLevel((mTitleView.getCurrentTextColor()));
            }
            // Title text above the grey threshold gives disabled views 0.45, and darker text gives
            // 0.4.
            if (mTitleColorGray > ClickDrawableDefaults.DARK_GRAY_THRESHOLD) {
                view.setAlpha(enabled ? 1.0f : 0.45f);
            } else {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            }
        } else {
            // Without a global theme, disabled views get 0.4 in night mode and 0.3 in day mode.
            if (VThemeIconUtils.isNightMode(mContext)) {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            } else {
                view.setAlpha(enabled ? 1.0f : 0.3f);
            }
        }
    }

    protected void setCustomWidgetEnable(boolean enabled) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCheckable(enabled);
            return;
        }
        // Only the direct children of a ViewGroup custom widget are toggled. The widget itself, a
        // non-ViewGroup widget and grandchildren are left alone here.
        if (!(mCustomWidget instanceof ViewGroup)) {
            return;
        }
        ViewGroup customWidgetView = (ViewGroup) mCustomWidget;
        int childCount = customWidgetView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = customWidgetView.getChildAt(i);
                childView.setEnabled(enabled);
                if (mEnableCustomWidgetAlpha) {
                    setViewAlpha(childView, enabled);
                }
            }
        }
    }

    protected void setSubViewEnable(View view, boolean enabled) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setViewByState(view, enabled);
            return;
        }
        // Null views are ignored, so callers can pass sub-views the subclass never created.
        if (view == null) {
            return;
        }
        setViewAlpha(view, enabled);
        view.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The row's own state changes first. Then each text, icon, badge, loading and arrow
        // sub-view gets alpha and state, the custom widget's children follow
        // setCustomWidgetEnable, and the switch changes state only, with no alpha.
        super.setEnabled(enabled);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setPressedEffect(enabled);
            return;
        }
        setSubViewEnable(mTitleView, enabled);
        setSubViewEnable(mSubtitleView, enabled);
        setSubViewEnable(mDescriptiveTitleView, enabled);
        setSubViewEnable(mSummaryView, enabled);
        setSubViewEnable(mNaviIconView, enabled);
        setSubViewEnable(mIconView, enabled);
        setSubViewEnable(mBadgeView, enabled);
        setSubViewEnable(mLoadingView, enabled);
        setSubViewEnable(mArrowView, enabled);
        setCustomWidgetEnable(enabled);
        if (mSwitchView != null) {
            mSwitchView.setEnabled(enabled);
        }
    }

    protected void updateColor() {
        // Here the compat call does not end the method: execution continues to the new-OS check
        // below. On older OS versions nothing is recoloured.
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.resetState();
        }

        if (!OsVersionUtils.isNewOs()) {
            return;
        }
        // VThemeIconUtils.applySystemColorRom14 runs one of the three callbacks below, chosen from
        // mFollowSystemColor and the current theme. Each callback recolours title, subtitle,
        // descriptive title and summary; the first two also recolour the arrow and the divider
        // paint.
        VThemeIconUtils.applySystemColorRom14(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                ViewUtils.setTextColorSafe(mTitleView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.TITLE_COLOR_LIGHT));
                ViewUtils.setTextColorSafe(mSubtitleView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_LIGHT));
                ViewUtils.setTextColorSafe(mDescriptiveTitleView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_LIGHT));
                ViewUtils.setTextColorSafe(mSummaryView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_LIGHT));
                // The arrow is coloured twice. The colour map replaces the ARROW_RIGHT_NORMAL fill
                // in the resource drawable, the result is loaded through DrawableCache under
                // UNICODE_LIST_ARROW, and the cached drawable is then tinted with the same colour.
                // Global-theme arrows keep their current drawable.
                if (mArrowView != null && !mIsGlobalTheme) {
                    int color = VThemeIconUtils.getThemeColor(mContext,
                            VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_LIGHT);
                    Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowResId);
                    if (arrowFillMap != null) {
                        arrowFillMap.clear();
                        arrowFillMap.put("ARROW_RIGHT_NORMAL", color);
                    }
                    Drawable drawable2 = DrawableColorUtils.applyColorMap(drawable,
                            arrowFillMap);

                    Drawable cacheDrawable = (Drawable) DrawableCache.getInstance()
                            .loadDrawable(mContext, new DrawableCache.Builder()
                                    .setResourceId(UNICODE_LIST_ARROW)
                                    .setStyle(IconStyle.VLISTITEM_ARROW).setGroup(IconGroup.ICON_G6)
                                    .setTintable(true)
                                    .setCacheable(true)
                                    .setDrawable(drawable2),
                                    mFastDraw, mAutoRefreshEnabled);
                    DrawableCache.getInstance().applyTint(cacheDrawable, Color.TRANSPARENT, color);
                    mArrowView.setImageDrawable(cacheDrawable);
                }
                // The divider paint follows the title colour with alpha 38 in day mode; the night
                // callback uses 51 instead.
                if (mPaint != null) {
                    int color = VThemeIconUtils.getThemeColor(mContext,
                            VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.TITLE_COLOR_LIGHT);
                    mPaint.setColor(ResourceUtils.getColorWithAlpha(color, 38));
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                ViewUtils.setTextColorSafe(mTitleView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.TITLE_COLOR_DARK));
                ViewUtils.setTextColorSafe(mSubtitleView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_DARK));
                ViewUtils.setTextColorSafe(mDescriptiveTitleView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_DARK));
                ViewUtils.setTextColorSafe(mSummaryView,
                        VThemeIconUtils.getThemeColor(mContext,
                                VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_DARK));
                // Same two-step arrow recolour as the day callback, using the dark secondary
                // colour.
                if (mArrowView != null && !mIsGlobalTheme) {
                    int color = VThemeIconUtils.getThemeColor(mContext,
                            VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.SECONDARY_COLOR_DARK);
                    Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowResId);
                    if (arrowFillMap != null) {
                        arrowFillMap.clear();
                        arrowFillMap.put("ARROW_RIGHT_NORMAL", color);
                    }
                    Drawable drawable2 = DrawableColorUtils.applyColorMap(drawable,
                            arrowFillMap);
                    Drawable cacheDrawable = (Drawable) DrawableCache.getInstance()
                            .loadDrawable(mContext, new DrawableCache.Builder()
                                    .setResourceId(UNICODE_LIST_ARROW)
                                    .setStyle(IconStyle.VLISTITEM_ARROW).setGroup(IconGroup.ICON_G6)
                                    .setTintable(true).setCacheable(true)
                                    .setDrawable(drawable2),
                                    mFastDraw, mAutoRefreshEnabled);
                    DrawableCache.getInstance().applyTint(cacheDrawable, Color.TRANSPARENT, color);
                    mArrowView.setImageDrawable(cacheDrawable);
                }
                if (mPaint != null) {
                    int color = VThemeIconUtils.getThemeColor(mContext,
                            VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.TITLE_COLOR_DARK);
                    mPaint.setColor(ResourceUtils.getColorWithAlpha(color, 51));
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Restores colours from the stored default resource ids, the same ids that the
                // set*ColorResId methods record.
                try {
                    ViewUtils.setTextColorRes(mTitleView, mDefaultTitleResId);
                    ViewUtils.setTextColorRes(mSubtitleView, mDefaultSubTitleResId);
                    ViewUtils.setTextColorRes(mDescriptiveTitleView,
                            mDefaultDescriptiveTitleColorResId);
                    ViewUtils.setTextColorRes(mSummaryView, mDefaultSummaryResId);
                    // Only a visible arrow is redrawn. The VOS70 tint resource is chosen only when
                    // isVOS70 and high text contrast are both on, and the choice is stored in
                    // mDefaultArrowColorTintResId, which resetDefaultRes reads later.
                    if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
                        Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowResId);
                        boolean isVTB = HighTextContrastManager.getInstance().isHighTextOpen(mContext);
                        mDefaultArrowColorTintResId = isVOS70 && isVTB ? ListColorResIds.ARROW_TINT_VOS70 : ListColorResIds.ARROW_TINT_DEFAULT;
                        if (!mIsGlobalTheme) {
                            // On isVOS70 the colour map recolours the fill, and an extra tint is
                            // applied only under high text contrast. Otherwise the drawable is
                            // tinted SRC_IN with the tint resource before going into the cache.
                            if (isVOS70) {
                                if (arrowFillMap != null) {
                                    arrowFillMap.clear();
                                    arrowFillMap.put("ARROW_RIGHT_NORMAL",
                                            mContext.getResources().getColor(mDefaultArrowColorTintResId));
                                }
                                Drawable drawable2 = DrawableColorUtils.applyColorMap(drawable,
                                        arrowFillMap);
                                Drawable cacheDrawable = (Drawable) DrawableCache.getInstance()
                                        .loadDrawable(mContext,
                                                new DrawableCache.Builder()
                                                        .setResourceId(UNICODE_LIST_ARROW)
                                                        .setStyle(IconStyle.VLISTITEM_ARROW)
                                                        .setGroup(IconGroup.ICON_G6)
                                                        .setTintable(true)
                                                        .setCacheable(true)
                                                        .setDrawable(drawable2),
                                                mFastDraw, mAutoRefreshEnabled);
                                if (isVTB) {
                                    DrawableCache.getInstance().applyTint(cacheDrawable, Color.TRANSPARENT,
                                            mContext.getResources().getColor(ListColorResIds.ARROW_TINT_VOS70));
                                }
                                mArrowView.setImageDrawable(cacheDrawable);
                            } else {
                                drawable = ViewUtils.tintDrawable(drawable,
                                        ColorStateList.valueOf(
                                                ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)),
                                        PorterDuff.Mode.SRC_IN);
                                Drawable cacheDrawable = (Drawable) DrawableCache.getInstance()
                                        .loadDrawable(mContext,
                                                new DrawableCache.Builder()
                                                        .setResourceId(UNICODE_LIST_ARROW)
                                                        .setStyle(IconStyle.VLISTITEM_ARROW)
                                                        .setGroup(IconGroup.ICON_G6)
                                                        .setTintable(true)
                                                        .setCacheable(true)
                                                        .setDrawable(drawable),
                                                mFastDraw, mAutoRefreshEnabled);
                                mArrowView.setImageDrawable(cacheDrawable);
                            }
                        } else {
                            mArrowView.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.d(TAG, "setViewDefaultColor failed");
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.drawItemBackground(canvas);
            return;
        }
        // Nothing is drawn when the divider is off, or with a global theme, where the divider is
        // the mDivider child view rather than a painted rectangle.
        if (!mShowDividerLine || mIsGlobalTheme) {
            return;
        }
        OsVersionUtils.setCanvasAlpha(canvas, 0);
        // Fills the rectangle from initLineParams. Before that method has run, all four
        // coordinates are 0 and the rectangle is empty.
        canvas.drawRect(mLineStartX, mLineStartY, mLineEndX, mLineEndY, mPaint);
    }

    protected void initLineParams() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.initListeners();
            return;
        }
        // Must run after measurement. With a zero measured width or height it returns early and
        // keeps the previous coordinates.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        // In RTL the line runs from the left edge to the title's right edge, and in LTR from the
        // title's left edge to the right edge. With a half line and neither title nor subtitle
        // laid out, the coordinate on the text side keeps its previous value.
        if (isLayoutRtl()) {
            mLineStartX = 0;
            if (mHalfDividerLine) {
                if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                    mLineEndX = mTitleView.getRight();
                } else if (mSubtitleView != null
                        && mSubtitleView.getVisibility() != View.GONE) {
                    mLineEndX = mSubtitleView.getRight();
                }
            } else {
                mLineEndX = getMeasuredWidth();
            }
        } else {
            mLineEndX = getMeasuredWidth();
            if (mHalfDividerLine) {
                if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                    mLineStartX = mTitleView.getLeft();
                } else if (mSubtitleView != null
                        && mSubtitleView.getVisibility() != View.GONE) {
                    mLineStartX = mSubtitleView.getLeft();
                }
            } else {
                mLineStartX = 0;
            }
        }
        // The line occupies the bottom strip; a measured height of 168 with a line height of 2
        // covers y from 166 to 168.
        mLineStartY = getMeasuredHeight() - mDividerLineHeight;
        mLineEndY = getMeasuredHeight();

        // A theme divider view, if present, is placed over the same horizontal span at the bottom
        // using its own measured height. Clip-to-padding is turned off while it shows and turned
        // back on when it is hidden.
        if (mShowDividerLine && mDivider != null) {
            setClipToPadding(false);
            mDivider.setVisibility(View.VISIBLE);
            mDivider.layout((int) mLineStartX, getMeasuredHeight() - mDivider.getMeasuredHeight(),
                    (int) mLineEndX, getMeasuredHeight());
        } else if (mDivider != null) {
            setClipToPadding(true);
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 将当前圆角设置到背景drawable
     *
     * @param drawable
     * @return 是否适配成功
     */
    private boolean updateDrawableRadius(Drawable drawable) {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.isDrawableSupported(drawable);
        }
        // Only ClickDrawableState backgrounds take the radius and the four corner flags; any other
        // drawable is left unchanged and the method returns false. The callers shown here ignore
        // the return value.
        if (drawable instanceof ClickDrawableState) {
            ((ClickDrawableState) drawable).setCornerRadii((int) mCurrentRadius,
                    mLeftTopCorner, mRightTopCorner, mRightBottomCorner, mLeftBottomCorner);
            return true;
        }
        return false;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // A custom background, once set, replaces whatever drawable is passed in, so other
        // setBackground calls cannot swap it out. setCustomItemBackground(null) clears it.
        if (mCustomBackground != null) {
            drawable = mCustomBackground;
        }
        if (!isDomesticStyle(mContext)) {
            setBackgroundDrawableInternal(drawable);
            return;
        }
        // The current radius and corner flags are pushed into the drawable before it becomes the
        // background.
        updateDrawableRadius(drawable);
        setBackgroundDrawableInternal(drawable);
    }

    protected void setBackgroundDrawableInternal(Drawable d) {
        super.setBackgroundDrawable(d);
    }

    @Override
    public Drawable getBackground() {
        // Returns the custom background when one is set, otherwise the framework background.
        return getBackgroundDrawableInternal();
    }

    protected Drawable getBackgroundDrawableInternal() {
        if (mCustomBackground != null) {
            return mCustomBackground;
        }
        return super.getBackground();
    }

    @Override
    public void setCornerRadius(float radius, boolean leftTop, boolean rightTop,
            boolean rightBottom, boolean leftBottom) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCornerRadius(radius, leftTop, rightTop, rightBottom,
                    leftBottom);
            return;
        }

        // Records the radius as both the current and the default card radius, then applies it
        // through updateCornerRadius.
        this.mCurrentRadius = radius;
        mDefaultCardRadius = radius;
        updateCornerRadius(radius, leftTop, rightTop, rightBottom, leftBottom);
    }

    private boolean mLeftTopCorner, mRightTopCorner, mRightBottomCorner,
            mLeftBottomCorner;

    protected void updateCornerRadius(float radius, boolean leftTop, boolean rightTop,
            boolean rightBottom, boolean leftBottom) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.applyAnimationState(radius, leftTop, rightTop, rightBottom, leftBottom);
            return;
        }
        this.mCurrentRadius = radius;
        this.mLeftTopCorner = leftTop;
        this.mRightTopCorner = rightTop;
        this.mRightBottomCorner = rightBottom;
        this.mLeftBottomCorner = leftBottom;

        // Setting the same background again sends it through setBackgroundDrawable
        // (View.setBackground delegates there). That pass is what applies the new radius and
        // corners to a ClickDrawableState.
        Drawable background = getBackground();
        if (background != null) {
            setBackground(background);
        }
    }

    @Override
    public void showDividerLine(boolean isShow, boolean halfLine) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.showDividerLine(isShow, halfLine);
            return;
        }
        // Only stores the flags. They take effect at the next initLineParams and draw.
        this.mShowDividerLine = isShow;
        this.mHalfDividerLine = halfLine;
    }

    @Override
    public void setDividerLineColor(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setDividerLineColor(colorResId);
            return;
        }
        // Recolours the paint immediately; a later updateColor callback may overwrite it with a
        // theme colour.
        mDividerLineColorResId = colorResId;
        mPaint.setColor(ResourceUtils.getColor(mContext, mDividerLineColorResId));
    }

    public void setCustomItemBackground(Drawable drawable) {
        // Passing the same drawable again does nothing. Otherwise it is stored and applied, and
        // setBackgroundDrawable keeps substituting it from then on.
        if (mCustomBackground == drawable) {
            return;
        }
        mCustomBackground = drawable;
        setBackgroundDrawable(mCustomBackground);
    }

    @Override
    public void setCardStyle(int cardStyle) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCardStyle(cardStyle);
            return;
        }
        if (enableShowCardStyle(mContext)) {
            mCardStyle = cardStyle;
            // The position in a card group decides bleed padding, divider and rounded corners.
            // Exclusive rounds all four corners with no divider. Top rounds the upper corners,
            // bleeds on top and keeps the divider. Bottom rounds the lower corners, bleeds below
            // and hides the divider. Any other value, including CARD_MIDDLE, CARD_NONE and
            // CARD_HEADING, gets square corners, no bleed and a divider.
            switch (cardStyle) {
                case CARD_EXCLUSIVE:
                    increasePaddingTop(mDefaultBleed);
                    increasePaddingBottom(mDefaultBleed);
                    showDividerLine(false, true);
                    mLeftTopCorner = true;
                    mRightTopCorner = true;
                    mLeftBottomCorner = true;
                    // The corner flags are only stored here. They reach the background the next
                    // time it passes through setBackgroundDrawable.
                    mRightBottomCorner = true;
                    break;
                case CARD_TOP:
                    increasePaddingTop(mDefaultBleed);
                    increasePaddingBottom(0);
                    showDividerLine(true, true);
                    mLeftTopCorner = true;
                    mRightTopCorner = true;
                    mLeftBottomCorner = false;
                    mRightBottomCorner = false;
                    break;
                case CARD_BOTTOM:
                    increasePaddingTop(0);
                    increasePaddingBottom(mDefaultBleed);
                    showDividerLine(false, true);
                    mLeftTopCorner = false;
                    mRightTopCorner = false;
                    mLeftBottomCorner = true;
                    mRightBottomCorner = true;
                    break;
                default:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    showDividerLine(true, true);
                    mLeftTopCorner = false;
                    mRightTopCorner = false;
                    mLeftBottomCorner = false;
                    mRightBottomCorner = false;
                    break;
            }
            // The card margin is applied on the first call only, so a later setMarginStartAndEnd
            // is not overridden by repeated setCardStyle calls.
            if (!hasInitCardStyleParams) {
                setMarginStartAndEnd(ResourceUtils.getDimensionPixelSize(mContext, DimenRes.CARD_MARGIN_START_END));
                hasInitCardStyleParams = true;
            }
            showCardListItemSelector();
        } else if (!hasInitCardStyleParams) {
            setMarginStartAndEnd(mDefaultItemMargin);
            showListItemSelector();
            hasInitCardStyleParams = true;
        }
    }

    @Override
    public void setFollowFillet(boolean follow) {
        // Does nothing on the domestic path.
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setFollowFillet(follow);
        }
    }

    @Override
    public void setMarginIconAndNaviIcon(int margin) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginIconAndNaviIcon(margin);
            return;
        }
        // Skips requestLayout when the margin is unchanged.
        if (mMarginIconAndNaviIcon == margin) {
            return;
        }
        mMarginIconAndNaviIcon = margin;
        requestLayout();
    }

    public int getMarginIconAndNaviIcon() {
        return mMarginIconAndNaviIcon;
    }

    @Override
    public ImageView getIconView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getIconView();
        }

        // The addIconView hook runs before the field is returned, so the result is null unless a
        // subclass has created the icon.
        addIconView();
        return mIconView;
    }

    @Override
    public ImageView getBadgeView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getBadgeView();
        }

        addBadgeView();
        return mBadgeView;
    }

    @Override
    public ImageView getArrowView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getArrowView();
        }
        return mArrowView;
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getCustomWidget();
        }
        return mCustomWidget;
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSummary(summary);
            return;
        }

        // The summary view is created only for non-empty text. Empty or null text hides an
        // existing view and never creates one.
        if (!TextUtils.isEmpty(summary)) {
            addSummaryView();
        }
        if (mSummaryView != null) {
            mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            mSummaryView.setText(summary);
        }
    }

    public void setCustomWidgetView(int layoutId) {
        // Both overloads route to setWidgetType with WIDGET_CUSTOM.
        setWidgetType(WIDGET_CUSTOM, layoutId);
    }

    public void setCustomWidgetView(View view) {
        setWidgetType(WIDGET_CUSTOM, view);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitle(title);
            return;
        }
        // mTitleView must already exist from initView. Empty or null text hides it.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
        updateTitlePosition();
    }

    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList color) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitleAndColor(title, color);
            return;
        }
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
        // This colour is not recorded in mDefaultTitleResId, so resetDefaultRes or updateColor
        // will later replace it.
        mTitleView.setTextColor(color);
        updateTitlePosition();
    }

    @Override
    public void setWidgetType(int widgetType) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(widgetType);
            return;
        }

        // WIDGET_CUSTOM is rejected because this overload has no view to show.
        if (widgetType == WIDGET_CUSTOM) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetType(widgetType, (View) null);
    }

    @Override
    public void setWidgetType(int widgetType, int layoutId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(widgetType, layoutId);
            return;
        }
        // The layout is inflated without a parent, so its root gets no layout params and
        // addCustomWidget supplies default ones.
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        if (view == null) {
            return;
        }
        setWidgetType(widgetType, view);
    }

    @Override
    public void setWidgetType(int widgetType, View view) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(widgetType, view);
            return;
        }

        if (widgetType == WIDGET_CUSTOM && view == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Repeating the current type is ignored, except for WIDGET_CUSTOM, which may swap in a
        // different view.
        if (mWidgetType == widgetType && widgetType != WIDGET_CUSTOM) {
            return;
        }
        mWidgetType = widgetType;
        int arrowVisibility = View.GONE;
        int switchVisibility = View.GONE;
        int customWidgetVisibility = View.GONE;

        // At most one of arrow, switch and custom widget ends up visible. WIDGET_TEXT, the
        // up/down/blue arrow values and unknown values leave all three GONE here.
        switch (mWidgetType) {
            case WIDGET_NONE:
                break;
            case WIDGET_ARROW_RIGHT:
                arrowVisibility = View.VISIBLE;
                break;
            case WIDGET_SWITCH:
                addSwitchView();
                switchVisibility = View.VISIBLE;
                break;
            case WIDGET_CUSTOM:
                // The previous custom widget is detached before the field is replaced, so only one
                // custom widget is a child of this row at a time.
                if (mCustomWidget != null && mCustomWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
                }
                mCustomWidget = view;
                // A widget added to a disabled row is disabled too, with the dimmed alpha when
                // mEnableCustomWidgetAlpha is set.
                if (!isEnabled()) {
                    if (mEnableCustomWidgetAlpha) {
                        setViewAlpha(mCustomWidget, false);
                    }
                    mCustomWidget.setEnabled(false);
                }
                // The widget keeps its own id if it has one; otherwise it gets
                // ListItemIds.CUSTOM_WIDGET_ID.
                addCustomWidget(mCustomWidget.getId() != View.NO_ID ? mCustomWidget.getId()
                        : ListItemIds.CUSTOM_WIDGET_ID);
                customWidgetVisibility = View.VISIBLE;
                break;
            case WIDGET_TEXT:
                break;
            default:
                break;
        }
        // Moving to another type hides an earlier custom widget or switch rather than removing it.
        if (mSwitchView != null) {
            mSwitchView.setVisibility(switchVisibility);
        }
        if (mArrowView != null) {
            mArrowView.setVisibility(arrowVisibility);
        }
        if (mCustomWidget != null) {
            mCustomWidget.setVisibility(customWidgetVisibility);
        }
    }

    protected int getMergeMarginIconAndNaviIcon() {
        // The gap between icon and navigation icon counts only when both are laid out.
        if (!shouldLayout(mIconView) || !shouldLayout(mNaviIconView)) {
            return 0;
        }
        return mMarginIconAndNaviIcon;
    }

    /**
     * 子View是否参与布局
     */
    public boolean shouldLayout(View view) {
        return ViewAttachUtils.isChildAttachedAndVisible(this, view);
    }

    protected int getNaviIconWidth() {
        if (!shouldLayout(mNaviIconView)) {
            return 0;
        }
        // Navigation icon width plus the icon gap. With a 60-wide navi icon, a laid-out icon and a
        // 36 gap this gives 96; with no icon it gives 60.
        return mNaviIconView.getMeasuredWidth() + getMergeMarginIconAndNaviIcon();
    }

    protected int getIconWidth() {
        // Icon width plus the start margin, or 0 when the icon is not laid out.
        return shouldLayout(mIconView) ? mIconView.getMeasuredWidth() + mItemMarginStart : 0;
    }

    protected int getBageWidth() {
        // Tests visibility only, not attachment as shouldLayout does.
        if (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) {
            return mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }
        return 0;
    }

    protected int getTitleWidgetWidth() {
        // Width taken before the title text: the start margin once if either icon shows, the gap
        // when both show, each icon's width, then the badge plus its margin. Start 72, gap 36,
        // navi 60, icon 72 and a 24 badge with margin 12 give 72+36+60+72+36 = 276. The icon width
        // is added whenever it is VISIBLE, a looser test than shouldLayout.
        int ret = 0;
        if (shouldLayout(mNaviIconView) || shouldLayout(mIconView)) {
            ret = mItemMarginStart;
            if (shouldLayout(mNaviIconView) && shouldLayout(mIconView)) {
                ret += mMarginIconAndNaviIcon;
            }
            if (shouldLayout(mNaviIconView)) {
                ret += mNaviIconView.getMeasuredWidth();
            }
            if (mIconView != null && mIconView.getVisibility() == View.VISIBLE) {
                ret += mIconView.getMeasuredWidth();
            }
        }

        if (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) {
            ret += mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }
        return ret;
    }

    protected View getMergeWidgetView() {
        // Returns the trailing view for the active type when it is attached and visible, otherwise
        // null. The other arrow types and WIDGET_TEXT always yield null.
        if (mWidgetType == WIDGET_NONE) {
            return null;
        } else if (mWidgetType == WIDGET_ARROW_RIGHT) {
            return shouldLayout(mArrowView) ? mArrowView : null;
        } else if (mWidgetType == WIDGET_SWITCH) {
            return shouldLayout(mSwitchView) ? mSwitchView : null;
        } else if (mWidgetType == WIDGET_CUSTOM) {
            return shouldLayout(mCustomWidget) ? mCustomWidget : null;
        }
        return null;
    }

    @Override
    public void setMarginStart(int start) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStart(start);
            return;
        }
        // Leaves mSwitchMarginEnd unchanged, since that value depends only on the end margin.
        this.mItemMarginStart = start;
        requestLayout();
    }

    @Override
    public void setMarginEnd(int end) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginEnd(end);
            return;
        }
        this.mItemMarginEnd = end;
        // An end margin of 60 with an adjust space of 12 places the switch 48 from the edge.
        mSwitchMarginEnd = mItemMarginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    public void setMarginStartAndEnd(int start, int end) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setItemPadding(start, end);
            return;
        }
        mItemMarginStart = start;
        mItemMarginEnd = end;
        mSwitchMarginEnd = mItemMarginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    @Override
    public void setMarginStartAndEnd(int margin) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStartAndEnd(margin);
            return;
        }
        mItemMarginStart = margin;
        mItemMarginEnd = margin;
        mSwitchMarginEnd = mItemMarginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    @Override
    public void setFollowSystemColor(boolean followSystem) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setFollowSystemColor(followSystem);
            return;
        }

        // Only a change triggers updateColor and passes the flag on to an existing switch. A
        // switch created later reads the field in addSwitchView.
        if (mFollowSystemColor != followSystem) {
            mFollowSystemColor = followSystem;
            updateColor();
            if (mSwitchView != null) {
                ListItemViewFactory.setFollowSystemColor(mSwitchView, mFollowSystemColor);
            }
        }
    }

    public void setPreferenceUpdateColor(boolean update) {
        // false is a no-op; true re-runs updateColor with the current follow-system setting.
        if (!update) {
            return;
        }
        updateColor();
    }

    @Override
    public void increasePaddingBottom(int paddingBottom) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.increasePaddingBottom(paddingBottom);
            return;
        }
        // Only stores the value in mItemIncreasePaddingBottom; no layout is requested here.
        mItemIncreasePaddingBottom = paddingBottom;
    }

    @Override
    public void increasePaddingTop(int paddingTop) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.increasePaddingTop(paddingTop);
            return;
        }
        // Only stores the value in mItemIncreasePaddingTop; no layout is requested here.
        mItemIncreasePaddingTop = paddingTop;
    }

    /**
     * 设置副标题最大行数，未设置省略方式时超出部分以...结尾
     */
    public void setSubtitleMaxline(int maxLines) {
        // Goes through getSubtitleView, so the addSubtitleView hook runs first. END ellipsizing is
        // added only when no ellipsize mode is set, which keeps a caller's own choice.
        ViewUtils.setMaxLines(getSubtitleView(), maxLines);
        if (ViewUtils.getEllipsize(getSubtitleView()) == null) {
            ViewUtils.setEllipsize(getSubtitleView(), TextUtils.TruncateAt.END);
        }
    }

    /**
     * 设置摘要最大行数
     */
    public void setSummaryMaxline(int maxLines) {
        // Goes through getSummaryView, which runs addSummaryView and can therefore create the
        // summary view just to set its line limit.
        ViewUtils.setMaxLines(getSummaryView(), maxLines);
        if (ViewUtils.getEllipsize(getSummaryView()) == null) {
            ViewUtils.setEllipsize(getSummaryView(), TextUtils.TruncateAt.END);
        }
    }

    public void setTitleMaxLine(int maxLines) {
        // Same line-limit and ellipsize rule as the subtitle, applied to the title view.
        ViewUtils.setMaxLines(getTitleView(), maxLines);
        if (ViewUtils.getEllipsize(getTitleView()) == null) {
            ViewUtils.setEllipsize(getTitleView(), TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void enableCustomWidgetAlpha(boolean enable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.enableCustomWidgetAlpha(enable);
            return;
        }
        // Affects later enable changes and widgets added afterwards; alpha that is already applied
        // is not reset.
        mEnableCustomWidgetAlpha = enable;
    }

    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getTitleView();
        }
        return mTitleView;
    }

    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getSubtitleView();
        }
        addSubtitleView();
        return mSubtitleView;
    }

    public TextView getDescriptiveTitleView() {
        // No compat branch and no creation hook, so this returns the field as it is, possibly
        // null.
        return mDescriptiveTitleView;
    }

    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getSummaryView();
        }

        addSummaryView();
        return mSummaryView;
    }

    public ImageView getNaviIconView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getIconView();
        }
        // The addNaviIconView hook runs first, so the result is null unless a subclass has created
        // the view.
        addNaviIconView();
        return mNaviIconView;
    }

    /**
     * 设置副标题字体颜色
     * 
     * @param colorId 颜色id
     */
    public void setSubTitleColorResId(int colorId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setBadgeCount(colorId);
            return;
        }
        // With no subtitle view the id is not recorded either. When the view exists, the id is
        // stored for resetDefaultRes and setViewDefaultColor and applied as a state list at once.
        if (mSubtitleView == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "setSubTitleColorResId mSubtitleView is null");
            }
            return;
        }
        mDefaultSubTitleResId = colorId;
        mSubtitleView.setTextColor(ResourceUtils.getColorStateList(mContext, mDefaultSubTitleResId));
    }

    /**
     * 设置摘要词字体颜色
     * 
     * @param colorId 颜色id
     */
    public void setSummaryColorResId(int colorId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMinHeight(colorId);
            return;
        }
        // Same rule as the subtitle: with no summary view the id is dropped; otherwise it is
        // stored and applied.
        if (mSummaryView == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "setSummaryColorResId mSummaryView is null");
            }
            return;
        }
        mDefaultSummaryResId = colorId;
        mSummaryView.setTextColor(ResourceUtils.getColorStateList(mContext, mDefaultSummaryResId));
    }

    /**
     * 设置标题字体颜色
     * 
     * @param colorId 颜色id
     */
    public void setTitleColorResId(int colorId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTextSizeLevel(colorId);
            return;
        }
        // Same rule for the title: the id is stored and applied only when mTitleView exists.
        if (mTitleView == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "setTitleColorResId mTitleView is null");
            }
            return;
        }
        mDefaultTitleResId = colorId;
        mTitleView.setTextColor(ResourceUtils.getColorStateList(mContext, mDefaultTitleResId));
    }

    /**
     * 设置描述标题字体颜色
     * 
     * @param colorId 颜色id
     */
    public void setDescriptiveTitleColorResId(int colorId) {
        // Unlike the other colour setters, this has no compat branch and runs on either path.
        if (mDescriptiveTitleView == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "setDescriptiveTitleColorResId mDescriptiveTitleView is null");
            }
            return;
        }
        mDefaultDescriptiveTitleColorResId = colorId;
        mDescriptiveTitleView.setTextColor(ResourceUtils.getColorStateList(mContext, mDefaultDescriptiveTitleColorResId));
    }

    public void disableUIModeChange(boolean disable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSelectable(disable);
            return;
        }
        // Only stores the flag; onConfigurationChanged reads it.
        mDisableUIModeChange = disable;
    }

    public boolean isOS6_0(Context context) {
        return DeviceUtils2.isOs6(context);
    }

    public boolean highlightBackgroundInternal() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.isPressedState();
        }

        // Reads the highlight state of a ClickDrawableState background, custom or framework, via
        // getBackground. Any other background reports false.
        Drawable d = getBackground();
        if (d instanceof ClickDrawableState) {
            return ((ClickDrawableState) d).isHighlighted();
        }
        return false;
    }

    /**
     * Does nothing in this class.
     */
    public void forbidHover(boolean forbid) {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onConfigurationChanged(newConfig);
            return;
        }
        // Only the night-mode bits matter here; other configuration changes return at this point.
        final int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (newNightMode == mCurrentUIMode) {
            return;
        }
        mCurrentUIMode = newNightMode;
        mUIModeChanged = true;
        // mCurrentUIMode and mUIModeChanged are updated even when recolouring is disabled.
        if (!mDisableUIModeChange) {
            resetDefaultRes();
        }
    }

    private void resetDefaultRes() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onInflateFinished();
            return;
        }

        // Only VISIBLE views are recoloured, each with a single colour from its stored resource
        // id, whereas the set*ColorResId methods apply a colour state list.
        if (mTitleView != null && mTitleView.getVisibility() == View.VISIBLE) {
            mTitleView.setTextColor(
                    ResourceUtils.getColor(mContext, mDefaultTitleResId));
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == View.VISIBLE) {
            mSubtitleView.setTextColor(
                    ResourceUtils.getColor(mContext, mDefaultSubTitleResId));
        }
        if (mDescriptiveTitleView != null && mDescriptiveTitleView.getVisibility() == View.VISIBLE) {
            mDescriptiveTitleView.setTextColor(
                    ResourceUtils.getColor(mContext, mDefaultDescriptiveTitleColorResId));
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            mSummaryView.setTextColor(
                    ResourceUtils.getColor(mContext, mDefaultSummaryResId));
        }
        // The arrow is tinted with mDefaultArrowColorTintResId unless DeviceUtils2.isOs6 is true,
        // then loaded through the cache; that tint id is assigned only by setViewDefaultColor.
        // Global-theme arrows get the plain drawable.
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowResId);
            if (!mIsGlobalTheme) {
                if (!DeviceUtils2.isOs6(mContext)) {
                    drawable = ViewUtils.tintDrawable(drawable,
                            ColorStateList.valueOf(
                                    ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)),
                            PorterDuff.Mode.SRC_IN);
                }
                Drawable cacheDrawable = (Drawable) DrawableCache.getInstance().loadDrawable(
                        mContext,
                        new DrawableCache.Builder()
                                .setResourceId(UNICODE_LIST_ARROW)
                                .setStyle(IconStyle.VLISTITEM_ARROW)
                                .setGroup(IconGroup.ICON_G6)
                                .setTintable(true)
                                .setCacheable(true)
                                .setDrawable(drawable),
                        mFastDraw, mAutoRefreshEnabled);
                mArrowView.setImageDrawable(cacheDrawable);
            } else {
                mArrowView.setImageDrawable(drawable);
            }
        }
    }

    public void setTextStyle(TextView view, int style) {
        if (view == null) {
            return;
        }
        // New OS: L is 17sp weight 500, M is 15sp weight 500, and S is 14sp weight 400. Older OS:
        // 16sp regular, 12sp regular and 11sp light. Any other style value changes nothing.
        switch (style) {
            case TEXT_STYLE_L:
                if (OsVersionUtils.isNewOs()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    FontWeightUtils.setFontWeight(view, 500);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    FontWeightUtils.setRegular(view);
                }
                break;

            case TEXT_STYLE_M:
                if (OsVersionUtils.isNewOs()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    FontWeightUtils.setFontWeight(view, 500);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    FontWeightUtils.setRegular(view);
                }
                break;

            case TEXT_STYLE_S:
                if (OsVersionUtils.isNewOs()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    FontWeightUtils.setFontWeight(view, 400);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    FontWeightUtils.setLightWeight(view);
                }
                break;
            default:
        }
    }

    protected void measureTextView(TextView textView, int maxWidth) {
        if (textView == null) {
            return;
        }
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTextStyle(textView, maxWidth);
            return;
        }
        // The text view gets at most maxWidth and unlimited height, so its measured height is its
        // wrapped height at that width.
        textView.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    protected float measureTextWidth(TextView textView) {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getTextScale(textView);
        }
        // Returns the width of the whole text on one line plus the left and right compound
        // drawables. 200 of text with a 24-wide left drawable and padding 8 returns 232.
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        float textWidth;
        if (sIsRom14) {
            // 通过反射调用系统的 measureTextUseFLayout 测量文本宽度，失败时回退到 measureText
            try {
                // On Android 13 the Paint method is looked up only when the TextView check returns
                // true. If it returns false and no method is cached yet, the invoke below throws
                // and the catch falls back to Paint.measureText.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    if (sIsSolvedMeasureTextNE == null) {
                        sIsSolvedMeasureTextNE = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        sIsSolvedMeasureTextNE.setAccessible(true);
                    }
                    if ((Boolean) sIsSolvedMeasureTextNE.invoke(textView) && sMeasureTextMethod == null) {
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                } else if (sMeasureTextMethod == null) {
                    sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                    sMeasureTextMethod.setAccessible(true);
                }
                // The reflective result is converted to a float through its string form.
                textWidth = Float.parseFloat(
                        sMeasureTextMethod.invoke(textPaint, text).toString());
            } catch (Exception e) {
                // Any reflective failure, including a method missing on the running build, falls
                // back to Paint.measureText; a lookup that failed is tried again on the next call
                // because the handle stays null.
                textWidth = textPaint.measureText(text);
                if (LIST_DEBUG) {
                    LogUtils2.logWarning("VListBase",
                            "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            textWidth = textPaint.measureText(text);
        }
        final int iconPadding = textView.getCompoundDrawablePadding();
        Drawable[] drawables = textView.getCompoundDrawables();
        // Index 0 is the left drawable and index 2 the right. Top and bottom drawables add no
        // width.
        if (drawables[0] != null) {
            textWidth += (drawables[0].getIntrinsicWidth() + iconPadding);
        }
        if (drawables[2] != null) {
            textWidth += (drawables[2].getIntrinsicWidth() + iconPadding);
        }
        return textWidth;
    }
}
