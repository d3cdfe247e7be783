/*
 * Builds a list heading row with a start-aligned title, an end-aligned summary, an optional
 * trailing arrow or custom widget (blue arrow, up arrow, down arrow or text button) and an
 * optional loading indicator. Nearly every method first checks isDomesticStyle; when it is false,
 * the constructor creates an ArrowListItem, stores it in both mVListBaseCompatEX and
 * mVListHeadingCompatEx, and later calls go to that helper. Otherwise the constructor reads
 * dimensions and styled attributes and adds the arrow, title and summary views. onMeasure splits
 * the free width between title and summary, and onLayout places children from the end edge inward,
 * clamping the title against whatever sits beside it. Colors are reapplied through updateColor on
 * visibility changes and when the blue arrow color is set, and arrow images are reset after a
 * UI-mode change.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.DrawableColorUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import iconfactory.DrawableFactory;
import app.support.HighTextContrastManager;
import ui.icon.IconGroup;
import ui.icon.IconStyle;

import java.util.HashMap;

/**
 * 列表头，包括标题，副标题，辅助信息
 */
public class VListHeading extends VListBase {
    /**
     * 向下的箭头
     */
    public static final int ARROW_DOWN = 18;
    /**
     * 向上的箭头
     */
    public static final int ARROW_UP = 17;
    /**
     * 蓝色箭头向右的
     */
    public static final int ARROW_BLUE = 16;
    /**
     * 文字
     */
    public static final int TEXT = 19;

    /**
     * When true, setWidgetType and setIsContentHeading give the title the content title color, and
     * updateColor takes the base-class path instead of the system-color callbacks. It comes from
     * the CONTENT_HEADING attribute or from setIsContentHeading.
     */
    private boolean isContentHeading = false;
    /**
     * Read once in the constructor from DeviceUtils2.isVos70. It selects the arrow and down-arrow
     * resources, the summary text size (13sp against 12sp) and color, and the high-contrast tint
     * for the down arrow.
     */
    private boolean isVOS70 = false;

    /**
     * 向上的箭头
     */
    private ImageView mArrowUpImage;

    /**
     * 蓝色向右的箭头
     */
    private ImageView mArrowBlueImage;

    /**
     * 蓝色向下的箭头
     */
    private ImageView mArrowDownImage;

    /**
     * Button made by ListItemViewFactory for the TEXT widget type; its label is set only when
     * getWidgetView receives a TypedArray that has TEXT_WIDGET_STR, and setTextWidgetStr changes
     * it later.
     */
    private View mTextWidget;

    /**
     * 标题布局位置顶部
     */
    private int mTitlePaddingTop;


    /**
     * 辅助信息布局位置顶部
     */
    private int mArrowPaddingTop;
    /**
     * 加载状态布局位置顶部
     */
    private int mLoadingPaddingTop;
    /**
     * 默认蓝色箭头资源
     */
    private int mDefaultArrowBlueResId;
    /**
     * 默认箭头向上资源
     */
    private int mDefaultArrowUpResId;
    /**
     * 默认箭头向下资源
     */
    private int mDefaultArrowDownResId;
    /**
     * 默认蓝色箭头布局位置顶部
     */
    private int mArrowBlueWidgetPaddingTop;
    /**
     * Holds the type passed to the most recent getWidgetView call, including types that produce no
     * view. layoutCustomWidget reads it, not getWidgetType, to choose the end offset and the top
     * margin of the custom widget.
     */
    private int customWidgetType;

    /**
     * Requested loading state. applyLoading creates the loading view lazily, and only when this is
     * true and the row is attached, so a true value set before attachment takes effect in
     * onAttachedToWindow.
     */
    private boolean mShowLoading = false;
    /**
     * Cached once in the constructor; addSummaryView and addTitleView also call isOS6_0 directly
     * for the two-line ellipsis rule.
     */
    private boolean isOS60 = false;

    /**
     * Color map for the down arrow when system tint is supported on VOS70. It is cleared and
     * refilled with a single key on each use, so no entry from an earlier call remains.
     */
    private HashMap<String, Integer> arrowFillMap = new HashMap<>();

    /**
     * Base minimum height (pad or phone dimension). It is also the height of every arrow image
     * widget and the base used in onMeasure when extra top or bottom padding is set.
     */
    private int mMinHeight;
    /**
     * Width given to each arrow image widget; the height is mMinHeight and ScaleType.CENTER
     * centres the icon in that box without scaling.
     */
    private int mArrowSize;
    private int mLoadingSize;
    /**
     * Initial width cap for the summary view. onMeasure replaces it through setMaxWidth on every
     * pass, so it only holds until the first measure.
     */
    private int mSummaryMaxWidth;
    /**
     * Extra space above and below the tallest of title, summary and custom widget when onMeasure
     * computes the minimum height.
     */
    private int mMinHeightPaddingTop;
    private int mMinHeightPaddingBottom;
    /**
     * Color for the blue arrow in the default-color path of updateColor. It starts as the theme
     * color and is replaced by setArrowBlueWidgetColor, where null restores the theme color.
     */
    private ColorStateList mDefaultArrowBlueWidgetColor;

    /**
     * The shorter constructors chain down to the four-argument one with null attributes and zero
     * style values.
     */
    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // In non-domestic style only the helper is created and the constructor returns here, so
        // none of the fields below are initialised; the methods that check the same condition
        // forward to the helper instead of touching them.
        if (!isDomesticStyle(context)) {
            mVListBaseCompatEX = mVListHeadingCompatEx = new ArrowListItem(context, attrs, defStyleAttr, defStyleRes, this);
            return;
        }
        isOS60 = isOS6_0(mContext);
        isVOS70 = DeviceUtils2.isVos70(mContext);
        // Pad devices use their own minimum height and padding dimensions; sIsPad picks between
        // each pair.
        mMinHeight = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? ListItemDimens.MIN_HEIGHT_PAD : ListItemDimens.MIN_HEIGHT);
        mArrowSize = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.ARROW_SIZE);
        mLoadingSize = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.LOADING_SIZE);
        mSummaryMaxWidth = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.SUMMARY_MAX_WIDTH);
        mMinHeightPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? ListItemDimens.MIN_HEIGHT_TOP_PAD : ListItemDimens.MIN_HEIGHT_TOP);
        mMinHeightPaddingBottom = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? ListItemDimens.MIN_HEIGHT_BOTTOM_PAD : ListItemDimens.MIN_HEIGHT_BOTTOM);
        // Sets the baseline minimum height; onMeasure later overwrites it from the measured
        // children.
        setMinimumHeight(mMinHeight);
        // The attributes are resolved with defStyleAttr and a default style resource of 0; the
        // array must be recycled at the end of the constructor.
        final TypedArray a = context.obtainStyledAttributes(attrs, ListItemAttrs.STYLEABLE, defStyleAttr, 0);
        // FAST_DRAW and AUTO_REFRESH are read before any view is created because the
        // DrawableFactory calls in addArrowView and getWidgetView pass mFastDraw and
        // mAutoRefreshEnabled.
        if (a.hasValue(ListItemAttrs.FAST_DRAW)) {
            mFastDraw = a.getBoolean(ListItemAttrs.FAST_DRAW, false);
        }
        if (a.hasValue(ListItemAttrs.AUTO_REFRESH)) {
            mAutoRefreshEnabled = a.getBoolean(ListItemAttrs.AUTO_REFRESH, false);
        }
        // The standard arrow is added hidden (GONE) before title, summary and widget attributes
        // are applied.
        addArrowView();
        if (a.hasValue(ListItemAttrs.TITLE)) {
            setTitle(a.getString(ListItemAttrs.TITLE));
        }
        if (a.hasValue(ListItemAttrs.SHOW_LOADING)) {
            // Only stored here; applyLoading returns early while the view is detached, so the
            // loading view appears from onAttachedToWindow.
            mShowLoading = a.getBoolean(ListItemAttrs.SHOW_LOADING, false);
        }
        if (a.hasValue(ListItemAttrs.SUMMARY)) {
            setSummary(a.getString(ListItemAttrs.SUMMARY));
        }
        // getWidgetView returns a view for 16 to 19, which is installed as a custom widget of type
        // 4. Type 4 without such a view needs WIDGET_RES and is skipped when that attribute is
        // absent. Any other type goes through the single-argument setWidgetType override, which
        // calls getWidgetView again with a null array. Example: WIDGET_TYPE 19 with
        // TEXT_WIDGET_STR gives a labelled button installed with setWidgetType(4, button).
        if (a.hasValue(ListItemAttrs.WIDGET_TYPE)) {
            int widgetType = a.getInt(ListItemAttrs.WIDGET_TYPE, 1);
            final View customWidget = getWidgetView(widgetType, a);
            if (customWidget != null) {
                setWidgetType(4, customWidget);
            } else {
                if (widgetType == 4) {
                    if (a.hasValue(ListItemAttrs.WIDGET_RES)) {
                        setWidgetType(widgetType, a.getResourceId(ListItemAttrs.WIDGET_RES, 0));
                    }
                } else {
                    setWidgetType(widgetType);
                }
            }
        }
        // Read after the widget is set, so the content title color applied inside setWidgetType
        // during construction covers only types 2 and ARROW_BLUE; a content heading set here is
        // picked up later by updateColor.
        if (a.hasValue(ListItemAttrs.CONTENT_HEADING)) {
            isContentHeading = a.getBoolean(ListItemAttrs.CONTENT_HEADING, false);
        }
        // Default blue-arrow color; updateColor uses it in its default-color callback.
        mDefaultArrowBlueWidgetColor = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext));
        // setAccessibilityHeading exists from API 28, so older versions skip marking the row as a
        // heading.
        if (Build.VERSION.SDK_INT >= 28) {
            setAccessibilityHeading(true);
        }
        if (a.hasValue(ListItemAttrs.MARGIN_ICON_NAVI)) {
            setMarginIconAndNaviIcon(a.getDimensionPixelSize(ListItemAttrs.MARGIN_ICON_NAVI, 0));
        }
        a.recycle();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onConfigurationChanged(newConfig);
            return;
        }
        // The flag is cleared first, so each UI-mode change resets the arrows once. Only arrows
        // that exist and are VISIBLE are reset, and nothing is reset when mDisableUIModeChange is
        // set.
        if (mUIModeChanged) {
            mUIModeChanged = false;
            if (!mDisableUIModeChange) {
                // 恢复初始状态
                if (mArrowBlueImage != null && mArrowBlueImage.getVisibility() == VISIBLE) {
                    // The blue arrow goes back to its raw resource, not the DrawableFactory
                    // drawable that getWidgetView builds outside the global theme.
                    mArrowBlueImage.setImageResource(mDefaultArrowBlueResId);
                }
                if (mArrowUpImage != null && mArrowUpImage.getVisibility() == VISIBLE) {
                    Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowUpResId);
                    // Up and down arrows are re-tinted with mDefaultArrowColorTintResId outside
                    // the global theme. That field is shared with the down arrow and the standard
                    // arrow, so whichever was assigned last supplies the tint.
                    if (!mIsGlobalTheme) {
                        drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                        mArrowUpImage.setImageDrawable(drawable);
                    } else {
                        mArrowUpImage.setImageDrawable(drawable);
                    }
                }
                if (mArrowDownImage != null && mArrowDownImage.getVisibility() == VISIBLE) {
                    Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowDownResId);
                    if (!mIsGlobalTheme) {
                        drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                        mArrowDownImage.setImageDrawable(drawable);
                    } else {
                        mArrowDownImage.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    /**
     * Builds a two-entry list. The enabled-and-pressed state gets the color passed through
     * getColorWithAlpha with 77, and the empty state set matches every other state with the plain
     * color. ColorStateList takes the first matching entry, so the empty set must stay last.
     */
    private ColorStateList getSystemColorStateList(int colors) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getArrowColor(colors);
        }
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[]{}};
        int[] colors_state = new int[]{ResourceUtils.getColorWithAlpha(colors, 77), colors};
        ColorStateList colorStateList = new ColorStateList(states, colors_state);
        return colorStateList;
    }

    /**
     * Creates a new view for ARROW_BLUE, ARROW_UP, ARROW_DOWN or TEXT, stores it in the matching
     * field (replacing any earlier one) and returns it. Any other type returns null and changes
     * only customWidgetType. The TypedArray may be null, which is how setWidgetType calls it.
     */
    private View getWidgetView(int mWidgetType, TypedArray a) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.createArrowView(mWidgetType, a);
        }
        View customWidget = null;
        // Arrow types override this layout's size with mArrowSize by mMinHeight; TEXT keeps the
        // default layout params.
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        customWidgetType = mWidgetType;
        switch (mWidgetType) {
            case ARROW_BLUE:
                mArrowBlueImage = new ImageView(mContext);
                mDefaultArrowBlueResId = ListArrowResIds.ARROW_BLUE;
                final Drawable cacheBlueDrawable = ResourceUtils.getDrawable(mContext, mDefaultArrowBlueResId);
                // In the global theme the resource drawable is used as is. Otherwise it is passed
                // to DrawableFactory as source, and the result gets the palette string through
                // applyPalette.
                if (mIsGlobalTheme) {
                    mArrowBlueImage.setImageDrawable(cacheBlueDrawable);
                } else {
                    Drawable drawable = (Drawable) DrawableFactory.getInstance().createDrawable(mContext, new DrawableFactory.Builder().setCode(1048887).setScene(IconStyle.VLISTHEADING_ICON)
                            .setIconType(IconGroup.ICON_G2).setTinted(true).setSource(cacheBlueDrawable), mFastDraw, mAutoRefreshEnabled);
                    DrawableFactory.getInstance().applyPalette(drawable, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    mArrowBlueImage.setImageDrawable(drawable);
                }
                // The blue arrow is clickable with touch feedback, yet is neither focusable nor
                // visible to accessibility, so the heading row itself carries the accessibility
                // role.
                mArrowBlueImage.setClickable(true);
                ViewUtils.setTouchFeedback(mArrowBlueImage);
                mArrowBlueImage.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = mMinHeight;
                lp.width = mArrowSize;
                mArrowBlueImage.setLayoutParams(lp);
                customWidget = mArrowBlueImage;
                customWidget.setFocusableInTouchMode(false);
                mArrowBlueImage.setFocusable(false);
                mArrowBlueImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case ARROW_UP:
                mArrowUpImage = new ImageView(mContext);
                mDefaultArrowUpResId = ListArrowResIds.ARROW_UP;
                // Sets the shared tint resource that onConfigurationChanged later uses to re-tint
                // this arrow.
                mDefaultArrowColorTintResId = ListColorResIds.ARROW_TINT;
                Drawable drawable = ResourceUtils.getDrawable(mContext, mDefaultArrowUpResId);
                // Manual SRC_IN tinting is applied only when DeviceUtils2 reports no system tint
                // support.
                if (!DeviceUtils2.isSystemTintSupported(mContext)) {
                    drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                if (mIsGlobalTheme) {
                    mArrowUpImage.setImageDrawable(drawable);
                } else {
                    drawable = (Drawable) DrawableFactory.getInstance().createDrawable(mContext, new DrawableFactory.Builder().setCode(1049897).setScene(IconStyle.VLISTHEADING_ARROW)
                            .setIconType(IconGroup.ICON_G6).setSource(drawable), mFastDraw, mAutoRefreshEnabled);
                    mArrowUpImage.setImageDrawable(drawable);
                }
                mArrowUpImage.setClickable(true);
                mArrowUpImage.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = mMinHeight;
                lp.width = mArrowSize;
                mArrowUpImage.setLayoutParams(lp);
                customWidget = mArrowUpImage;
                customWidget.setFocusableInTouchMode(false);
                mArrowUpImage.setFocusable(false);
                mArrowUpImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case ARROW_DOWN:
                mArrowDownImage = new ImageView(mContext);
                mArrowDownImage.setClickable(true);
                mArrowDownImage.setScaleType(ImageView.ScaleType.CENTER);
                // VOS70 uses its own down-arrow resource. On VOS70 with high text contrast on, the
                // darker tint resource is chosen; every other case uses ARROW_TINT.
                mDefaultArrowDownResId = isVOS70 ? ListArrowResIds.ARROW_DOWN_VOS70 : ListArrowResIds.ARROW_DOWN_DEFAULT;
                boolean highTextMode = HighTextContrastManager.getInstance().isHighTextOpen(mContext);
                if (isVOS70 && highTextMode) {
                    mDefaultArrowColorTintResId = ListColorResIds.ARROW_TINT_DARK;
                } else {
                    mDefaultArrowColorTintResId = ListColorResIds.ARROW_TINT;
                }
                Drawable arrowColorBottomDrawable = ResourceUtils.getDrawable(mContext, mDefaultArrowDownResId);
                // Without system tint the drawable is tinted directly. With system tint only VOS70
                // recolors it, through DrawableColorUtils.applyColorMap with the single
                // ARROW_DOWN_NORMAL entry; other devices keep the drawable unchanged.
                if (!DeviceUtils2.isSystemTintSupported(mContext)) {
                    arrowColorBottomDrawable = ViewUtils.tintDrawable(arrowColorBottomDrawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                } else {
                    if (isVOS70) {
                        if (arrowFillMap != null) {
                            arrowFillMap.clear();
                            arrowFillMap.put("ARROW_DOWN_NORMAL", mContext.getResources().getColor(mDefaultArrowColorTintResId));
                        }
                        arrowColorBottomDrawable = DrawableColorUtils.applyColorMap(arrowColorBottomDrawable, arrowFillMap);
                    }
                }
                if (mIsGlobalTheme) {
                    mArrowDownImage.setImageDrawable(arrowColorBottomDrawable);
                } else {
                    arrowColorBottomDrawable = (Drawable) DrawableFactory.getInstance().createDrawable(mContext, new DrawableFactory.Builder().setCode(1049898).setScene(IconStyle.VLISTHEADING_ARROW)
                            .setIconType(IconGroup.ICON_G6).setSource(arrowColorBottomDrawable), mFastDraw, mAutoRefreshEnabled);
                    mArrowDownImage.setImageDrawable(arrowColorBottomDrawable);
                }
                lp.height = mMinHeight;
                lp.width = mArrowSize;
                mArrowDownImage.setLayoutParams(lp);
                customWidget = mArrowDownImage;
                customWidget.setFocusableInTouchMode(false);
                mArrowDownImage.setFocusable(false);
                mArrowDownImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case TEXT:
                // The TEXT widget is a factory button with default layout params; its label comes
                // only from TEXT_WIDGET_STR when an array is given, so a widget created from
                // setWidgetType starts without a label.
                mTextWidget = ListItemViewFactory.createButton(mContext);
                mTextWidget.setClickable(true);
                if (a != null) {
                    if (a.hasValue(ListItemAttrs.TEXT_WIDGET_STR)) {
                        ListItemViewFactory.setButtonText(mTextWidget, a.getString(ListItemAttrs.TEXT_WIDGET_STR));
                    }
                }
                mTextWidget.setLayoutParams(lp);
                customWidget = mTextWidget;
                break;
        }
        return customWidget;
    }

    /**
     * 显示箭头，蓝色箭头，向上的箭头，向下的箭头，文字的view
     *
     * @param mWidgetType
     */
    @Override
    public void setWidgetType(int mWidgetType) {
        // Installs an arrow or text widget as a type-4 custom widget when getWidgetView makes one,
        // and otherwise passes the plain type to the base class. Each call builds a fresh view.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetType(mWidgetType);
            return;
        }
        final View widgetView = getWidgetView(mWidgetType, null);
        if (widgetView != null) {
            super.setWidgetType(4, widgetView);
        } else {
            super.setWidgetType(mWidgetType);
        }
        // Type 2, ARROW_BLUE or a content heading switch the title to the content title color
        // outside the global theme. A disabled row also gets the disabled alpha on the custom
        // widget.
        if (mWidgetType == 2 || mWidgetType == ARROW_BLUE || isContentHeading) {
            if ((mTitleView != null) && !mIsGlobalTheme) {
                mTitleView.setTextColor(ResourceUtils.getColor(mContext, ListColorResIds.CONTENT_TITLE_COLOR));
                if (!isEnabled()) {
                    setViewAlpha(mCustomWidget, false);
                }
            }
        }
    }


    /**
     * 添加普通下一页上的箭头
     */
    private void addArrowView() {
        // Creates the standard arrow once; later calls do nothing while mArrowView exists. It
        // starts GONE and is disabled along with the row.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.clearArrow();
            return;
        }
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(ListItemIds.ARROW);
            mArrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mArrowView, false);
            }
            // Resource choice: VOS70 first, then the Rom14 variant, then the default.
            int defResId = isVOS70 ? ListArrowResIds.ARROW_VOS70 : (sIsRom14 ? ListArrowResIds.ARROW_ROM14 : ListArrowResIds.ARROW_DEFAULT);
            // The global theme, or ROM below 13 when not VOS70, uses a resource resolved by name
            // with fallback and set directly. Every other case builds an animated, tinted
            // DrawableFactory drawable, first applying ARROW_TINT with SRC_IN when system tint is
            // supported.
            if (mIsGlobalTheme || (DeviceUtils2.getRomVersion(mContext) < 13.0f && !isVOS70)) {
                mDefaultArrowResId = ResourceLookupUtils.getResIdWithFallback(mContext, defResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mDefaultArrowResId);
            } else {
                mDefaultArrowResId = defResId;
                Drawable drawable = ResourceUtils.getDrawable(mContext, defResId);
                mDefaultArrowColorTintResId = ListColorResIds.ARROW_TINT;
                if (DeviceUtils2.isSystemTintSupported(mContext)) {
                    drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                drawable = (Drawable) DrawableFactory.getInstance().createDrawable(mContext, new DrawableFactory.Builder().setCode(1049896).setScene(IconStyle.VLISTHEADING_ARROW)
                        .setIconType(IconGroup.ICON_G6).setAnimated(true).setTinted(true).setSource(drawable), mFastDraw, mAutoRefreshEnabled);
                mArrowView.setImageDrawable(drawable);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mArrowView, lp);
        }
    }

    /**
     * 添加辅助信息 view
     */
    @Override
    protected void addSummaryView() {
        // Creates the summary view once. It starts GONE, has end gravity and locale text
        // direction, and its width cap, size and color depend on the device checks below.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onArrowAttached();
            return;
        }
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(ListItemIds.SUMMARY);
            mSummaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSummaryView, false);
            }
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isVOS70 ? 13 : 12);
            int defResId = isVOS70 ? ListColorResIds.SUMMARY_COLOR_VOS70 : ListColorResIds.SUMMARY_COLOR;
            // Looks up the summary color with a named fallback resource, whose use depends on
            // mIsGlobalTheme, and keeps the id in mDefaultSummaryResId.
            mDefaultSummaryResId = ResourceLookupUtils.getResIdWithFallback(mContext, defResId, mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(ResourceUtils.getColor(mContext, mDefaultSummaryResId));
            if (isOS60) {
                FontWeightUtils.setOs6Weight(mSummaryView);
            } else {
                FontWeightUtils.setLightWeight(mSummaryView);
            }
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            mSummaryView.setMaxWidth(mSummaryMaxWidth);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSummaryView, lp);
            // On OS 6.0 the summary wraps to at most two lines and ends with an ellipsis;
            // elsewhere no line limit is set here.
            if (isOS6_0(mContext)) {
                mSummaryView.setMaxLines(2);
                mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * 标题、副标题、辅助信息
     */
    @Override
    protected void initView() {
        // Reads the four top offsets that the layout methods pass to layoutChild before the title
        // view is created.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onArrowDetached();
            return;
        }
        // Each of these is passed to layoutChild as viewLargerTopMargin, which shifts the
        // vertically centred child down by half of its value.
        mTitlePaddingTop = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.TITLE_PADDING_TOP);
        mArrowPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.ARROW_PADDING_TOP);
        mLoadingPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.LOADING_PADDING_TOP);
        mArrowBlueWidgetPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, ListItemDimens.ARROW_BLUE_PADDING_TOP);
        addTitleView();
    }

    /**
     * Creates the loading view once, hidden and square at mLoadingSize; applyLoading then sets its
     * visibility.
     */
    private void addLoadingView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.initArrow();
            return;
        }
        if ((mLoadingView != null)) {
            return;
        }
        mLoadingView = ListItemViewFactory.createProgressBar(mContext);
        mLoadingView.setId(ListItemIds.LOADING);
        mLoadingView.setVisibility(View.GONE);
        if (!isEnabled()) {
            setSubViewEnable(mLoadingView, false);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mLoadingSize, mLoadingSize);
        addView(mLoadingView, lp);
    }


    /**
     * Creates the title view once. Its id is android.R.id.title when isNativeID is true, otherwise
     * the list item title id.
     */
    private void addTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.refreshArrowState();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(ListItemIds.TITLE);
            }
            mTitleView.setVisibility(View.GONE);
            // Text size: OS 6.0 gives 14sp on high OS versions except pads and 13sp otherwise.
            // Other OS versions give 14sp on high versions, and otherwise 12sp on pads and 13sp on
            // phones.
            if (isOS60) {
                if (OsVersionUtils.isOsVersionHigh() && !sIsPad) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            } else {
                if (OsVersionUtils.isOsVersionHigh()) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
                }
            }
            if (!isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }
            int defResId = isOS6_0(mContext) ? ListColorResIds.TITLE_COLOR_OS6 : ListColorResIds.TITLE_COLOR;
            // Looks up the title color with a named fallback resource and keeps the id in
            // mDefaultTitleResId, which updateColor reuses in its default-color callback.
            mDefaultTitleResId = ResourceLookupUtils.getResIdWithFallback(mContext, defResId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultTitleResId));
            if (OsVersionUtils.isOsVersionHigh()) {
                FontWeightUtils.setFontWeight(mTitleView, 500);
            } else {
                FontWeightUtils.setRegular(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            // The width starts at 0; onMeasure sets the real width through childMeasure and
            // measureTextView with a computed cap.
            lp.width = 0;
            addView(mTitleView, lp);
            if (isOS6_0(mContext)) {
                mTitleView.setMaxLines(2);
                mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Works only while attached, so calls made earlier just leave mShowLoading for
     * onAttachedToWindow. The view is created only when loading is shown; hiding before it exists
     * does nothing.
     */
    private void applyLoading() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mShowLoading) {
            addLoadingView();
        }
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(mShowLoading ? VISIBLE : GONE);
    }

    /**
     * 根据右侧的view来对 ClickableSpanTextView 进行位置摆放
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The order matters: arrow and custom widget come first because summary placement reads
        // their left or right edge. The title then reads the summary or widget edge, and the
        // loading view (outside Rom14) reads the title edge. GONE children are skipped.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutWidget(changed, l, t, r, b);
            return;
        }
        if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            layoutArrowView();
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            layoutCustomWidget();
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            layoutSummaryView();
        }
        if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            layoutTitleView();
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != GONE) {
            layoutLoadingView();
        }
    }


    /**
     * 1、根据总控件的宽度、高度, 计算mTitleView子类 宽 高 和 mSummaryView 子类的宽 高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth is valid for the custom widget cap and
        // the available-width arithmetic below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetSize(widthMeasureSpec, heightMeasureSpec);
            final int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            // -2 has no standard MeasureSpec mode, so getDefaultSize returns the suggested minimum
            // height unchanged.
            final int height = View.getDefaultSize(getSuggestedMinimumHeight(), -2);
            setMeasuredDimension(width, height);
            return;
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            childMeasure(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            // The custom widget may take at most half of the width left after MIDDLE_MARGIN and
            // both item margins. Example: width 1000, margins 48 each and MIDDLE_MARGIN 24 give an
            // AT_MOST cap of (1000 - 24 - 96) * 0.5 = 440.
            final int widgetMeasureWidth = (int) ((getMeasuredWidth() - MIDDLE_MARGIN - mItemMarginStart - mItemMarginEnd) * 0.5f);
            final int widgetWidth = View.MeasureSpec.makeMeasureSpec(widgetMeasureWidth, View.MeasureSpec.AT_MOST);
            childMeasure(mCustomWidget, widgetWidth, heightMeasureSpec);
        }
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            childMeasure(mLoadingView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            childMeasure(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        // Natural text widths from measureTextWidth, or 0 for a view that is absent or GONE; the
        // branches below compare them against the space left in the row.
        int leftTextWidth = mTitleView != null && mTitleView.getVisibility() != View.GONE ? (int) measureTextWidth(mTitleView) : 0;
        int summaryWidth = mSummaryView != null && mSummaryView.getVisibility() != View.GONE ? (int) measureTextWidth(mSummaryView) : 0;
        if (LIST_DEBUG) {
            LogUtils2.d("vlistitem_6.1.0.3", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + mTitleView.getText());
        }
        int loadingWidth = 0;
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            // Outside Rom14 the loading view sits next to the title, so its gap
            // SUMMARY_WIDGET_MARGIN_10 is reserved too. On Rom14 it sits at the row's end and only
            // its width counts.
            loadingWidth = sIsRom14 ? mLoadingView.getMeasuredWidth() : mLoadingView.getMeasuredWidth() + SUMMARY_WIDGET_MARGIN_10;
        }
        int usedWidth = loadingWidth + mItemMarginStart + mItemMarginEnd + getWidgetWidth();
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            // A visible summary reserves a gap before the widget unless the widget type is 1.
            usedWidth += mWidgetType == 1 ? 0 : SUMMARY_WIDGET_MARGIN_10;
        }
        // The nesting adds MIDDLE_MARGIN exactly once when any of loading view, custom widget or
        // summary is visible, and adds nothing when all three are absent or GONE.
        if (mLoadingView == null || mLoadingView.getVisibility() == View.GONE) {
            if (mCustomWidget == null || mCustomWidget.getVisibility() == View.GONE) {
                if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                    usedWidth += MIDDLE_MARGIN;
                }
            } else {
                usedWidth += MIDDLE_MARGIN;
            }
        } else {
            usedWidth += MIDDLE_MARGIN;
        }
        int listContentWidth = getMeasuredWidth();
        int availableWidth = listContentWidth - usedWidth;
        if (LIST_DEBUG) {
            LogUtils2.d("vlistitem_6.1.0.3", "usedWidth:" + usedWidth + " listContentWidth:" + listContentWidth + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
        }
        // 35% of the available width, used in the overflow branches as the share granted to the
        // side that does not overflow when the other would need more than two lines.
        int maxLength = Math.round(availableWidth * 0.35f);
        // Overflow case: the two texts do not fit together and at least one alone fills the whole
        // width. Otherwise the else branch splits around half the width.
        if (leftTextWidth + summaryWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
            // Both too wide: each side gets half. Example: available 600 gives 300 to the title
            // and 300 to the summary.
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                // 左边显示不开同时 右边也显示不开
                int maxWidth = Math.round(availableWidth * 0.5f);
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    LogUtils2.d("vlistitem_6.1.0.3", "divide equally" + ":" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) {
                // 只有左边显示不开
                int maxWidth = availableWidth - summaryWidth;
                int lineNum = leftTextWidth / maxWidth;
                int linemod = leftTextWidth % maxWidth;
                // 左边不超过2行（等于2行时余数为0），右侧取当前宽度
                if (lineNum <= 2 && (lineNum != 2 || linemod == 0)) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }

                } else if (summaryWidth > maxLength) {
                    // 匹配间距 35%左右宽度
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxLength);
                        measureTextView(mSummaryView, maxLength);
                    }
                    maxWidth = availableWidth - maxLength;
                } else {
                    // 不超出，取当前宽度
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (LIST_DEBUG) {
                    LogUtils2.d("vlistitem_6.1.0.3", "leftTextWidth >= availableWidth" + " line:" + lineNum + " mod:" + linemod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                // 只有右边显示不开
                int maxWidth = availableWidth - leftTextWidth;
                int lineNum = summaryWidth / maxWidth;
                int linemod = summaryWidth % maxWidth;
                if (lineNum > 2 || (lineNum == 2 && linemod != 0)) {
                    // 匹配间距 35%左右宽度
                    if (leftTextWidth > maxLength) {
                        mTitleView.setMaxWidth(maxLength);
                        measureTextView(mTitleView, maxLength);
                        maxWidth = availableWidth - maxLength;
                    } else {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mTitleView, leftTextWidth);
                    }
                } else {
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mTitleView, leftTextWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    LogUtils2.d("vlistitem_6.1.0.3", "summaryWidth >= availableWidth" + " line:" + lineNum + " mod:" + linemod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        } else {
            // Both fit alone: the longer side is measured second and gets what remains after the
            // shorter side takes its width, capped at half. Example: available 600, title 400 and
            // summary 150 give summary 150 and title 450. Title 250 and summary 350 give title 250
            // and summary 350.
            boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
            int halfWidth = Math.round(availableWidth * 0.5f);
            int maxWidth;
            // 剩余空间大半，按占比调整
            if (isTitleLayoutLonger) {
                if (summaryWidth > halfWidth) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(halfWidth);
                        measureTextView(mSummaryView, halfWidth);
                    }
                    maxWidth = availableWidth - halfWidth;
                } else {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                    maxWidth = availableWidth - summaryWidth;
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (LIST_DEBUG) {
                    LogUtils2.d("vlistitem_6.1.0.3", "isTitleLayoutLonger" + " summaryWidth:" + summaryWidth + " maxLength:" + halfWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                if (leftTextWidth > halfWidth) {
                    mTitleView.setMaxWidth(halfWidth);
                    measureTextView(mTitleView, halfWidth);
                    maxWidth = availableWidth - halfWidth;
                } else {
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mTitleView, leftTextWidth);
                    maxWidth = availableWidth - leftTextWidth;
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    LogUtils2.d("vlistitem_6.1.0.3", "TitleLayoutLess" + " leftTextWidth:" + leftTextWidth + " maxLength:" + halfWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText() + " titleWidth:" + mTitleView.getMeasuredWidth());
                }
            }
        }
        // overall down shifting
        if (mItemIncreasePaddingTop != 0 || mItemIncreasePaddingBottom != 0) {
            setMinimumHeight(mMinHeight + mItemIncreasePaddingTop + mItemIncreasePaddingBottom);
            if (LIST_DEBUG) {
                LogUtils2.info("vlistitem_6.1.0.3", "increasePaddingTop: " + DensityUtils.pxToDp(mItemIncreasePaddingTop) + "mItemIncreasePaddingBottom: " + DensityUtils.pxToDp(mItemIncreasePaddingBottom) + " getMinimumHeight:" + DensityUtils.pxToDp(getMinimumHeight()));
            }
        }
        // 设置整体的框高度
        if (mTitleView.getVisibility() != View.GONE) {
            // When the title is visible, this sets rather than raises the minimum height, so it
            // replaces mMinHeight from the constructor. Summary and custom widget heights can only
            // raise it afterwards through Math.max.
            setMinimumHeight(mTitleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom);
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            setMinimumHeight(Math.max(mSummaryView.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom, getMinimumHeight()));
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            setMinimumHeight(Math.max(mCustomWidget.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom, getMinimumHeight()));
        }
        // The width follows the parent spec, while the height is always the suggested minimum
        // height computed above, whatever height spec the parent gave.
        final int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = View.getDefaultSize(getSuggestedMinimumHeight(), -2);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is the point where a loading state requested earlier can create and show the
        // loading view.
        applyLoading();
    }

    /**
     * Places the child between the given left and right, then centres it vertically in the height
     * left after the extra paddings and the top offset, shifted by the offset. Example:
     * parentHeight 200, child 40, top 10, bottom 0 and offset 20 give 10 + (200 - 40 - 10 - 0 -
     * 20) / 2 + 20 = 95. It returns the measured width, not right minus left.
     */
    private int layoutChild(View child, int left, int right, int parentHeight, int viewLargerTopMargin) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.measureArrowWidth(child, left, right, parentHeight);
        }
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int childTop = mItemIncreasePaddingTop + ((parentHeight - childHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom - viewLargerTopMargin) / 2) + viewLargerTopMargin;
        child.layout(left, childTop, right, childTop + childHeight);
        return childWidth;
    }

    /**
     * 箭头 view 的位置
     */
    private void layoutArrowView() {
        // The standard arrow is pinned to the row's end edge, inside padding plus mItemMarginEnd;
        // in RTL that edge is on the left, at getPaddingEnd from the left side.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateArrowTint();
            return;
        }
        if (isLayoutRtl()) {
            final int right = getPaddingEnd() + mItemMarginEnd;
            layoutChild(mArrowView, right, right + mArrowView.getMeasuredWidth(), getMeasuredHeight(), mArrowPaddingTop);
        } else {
            final int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
            layoutChild(mArrowView, right - mArrowView.getMeasuredWidth(), right, getMeasuredHeight(), mArrowPaddingTop);
        }
    }

    /**
     * mCustomWidget 的位置
     */
    private void layoutCustomWidget() {
        // Arrow widgets are pushed toward the edge by 14dp (blue) or 18dp (up and down) out of
        // mItemMarginEnd, clamped at 0 so they never cross the padding. Example: margin 60px and
        // 18dp as 54px leave a 6px offset. The blue arrow and TEXT also get their own top offsets.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.resetArrowState();
            return;
        }
        if (isLayoutRtl()) {
            int left = getPaddingEnd() + mItemMarginEnd;
            int topMargin = 0;
            if (customWidgetType == ARROW_BLUE) {
                left = getPaddingEnd() + Math.max(0, mItemMarginEnd - DensityUtils.dp2px(mContext, 14f));
                topMargin = mArrowBlueWidgetPaddingTop;
            } else if (customWidgetType == ARROW_UP) {
                left = getPaddingEnd() + Math.max(0, mItemMarginEnd - DensityUtils.dp2px(mContext, 18f));
            } else if (customWidgetType == ARROW_DOWN) {
                left = getPaddingEnd() + Math.max(0, mItemMarginEnd - DensityUtils.dp2px(mContext, 18f));
            } else if (customWidgetType == TEXT) {
                topMargin = mTitlePaddingTop;
            }
            layoutChild(mCustomWidget, left, left + mCustomWidget.getMeasuredWidth(), getMeasuredHeight(), topMargin);
        } else {
            int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
            int topMargin = 0;
            if (customWidgetType == ARROW_BLUE) {
                right = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - DensityUtils.dp2px(mContext, 14f));
                topMargin = mArrowBlueWidgetPaddingTop;
            } else if (customWidgetType == ARROW_UP) {
                right = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - DensityUtils.dp2px(mContext, 18f));
            } else if (customWidgetType == ARROW_DOWN) {
                right = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - DensityUtils.dp2px(mContext, 18f));
            } else if (customWidgetType == TEXT) {
                topMargin = mTitlePaddingTop;
            }
            layoutChild(mCustomWidget, right - mCustomWidget.getMeasuredWidth(), right, getMeasuredHeight(), topMargin);
        }
    }

    /**
     * loading view的位置
     */
    private void layoutLoadingView() {
        // Outside Rom14 the loading view sits one SUMMARY_WIDGET_MARGIN_10 gap past the title's
        // end, so the title must already be laid out. On Rom14 it is pinned to the row's end edge.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setArrowVisible();
            return;
        }
        if (isLayoutRtl()) {
            if (!sIsRom14) {
                final int right = mTitleView.getLeft() - SUMMARY_WIDGET_MARGIN_10;
                layoutChild(mLoadingView, right - mLoadingView.getMeasuredWidth(), right, getMeasuredHeight(), mLoadingPaddingTop);
            } else {
                final int right = getPaddingEnd() + mItemMarginEnd;
                layoutChild(mLoadingView, right, right + mLoadingView.getMeasuredWidth(), getMeasuredHeight(), mLoadingPaddingTop);
            }

        } else {
            if (!sIsRom14) {
                final int right = mTitleView.getRight() + SUMMARY_WIDGET_MARGIN_10;
                layoutChild(mLoadingView, right, right + mLoadingView.getMeasuredWidth(), getMeasuredHeight(), mLoadingPaddingTop);
            } else {
                final int right = getWidth() - getPaddingEnd() - mItemMarginEnd;
                layoutChild(mLoadingView, right - mLoadingView.getMeasuredWidth(), right, getMeasuredHeight(), mLoadingPaddingTop);
            }
        }
    }

    /**
     * mSummaryView的位置
     */
    private void layoutSummaryView() {
        // The summary's end edge is anchored one SUMMARY_WIDGET_MARGIN_10 gap before the arrow
        // when it is shown, otherwise before the custom widget, and otherwise mItemMarginEnd
        // inside the padding. Both anchors must already be laid out.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.animateArrow();
            return;
        }
        if (isLayoutRtl()) {
            int widgetLargerRight = getPaddingEnd();
            int iconMarginEnd = mItemMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                widgetLargerRight = mArrowView.getRight();
                iconMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                widgetLargerRight = mCustomWidget.getRight();
                iconMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            }
            final int right = widgetLargerRight + iconMarginEnd;
            layoutChild(mSummaryView, right, right + mSummaryView.getMeasuredWidth(), getMeasuredHeight(), mTitlePaddingTop);
        } else {
            int widgetLargerLeft = getWidth() - getPaddingEnd();
            int iconMarginEnd = mItemMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                widgetLargerLeft = mArrowView.getLeft();
                iconMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                widgetLargerLeft = mCustomWidget.getLeft();
                iconMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            }
            final int right = widgetLargerLeft - iconMarginEnd;
            layoutChild(mSummaryView, right - mSummaryView.getMeasuredWidth(), right, getMeasuredHeight(), mTitlePaddingTop);
        }
    }

    /**
     * 设置mTitleView的位置
     */
    private void layoutTitleView() {
        // The title starts at padding plus mItemMarginStart and ends at its measured width, but
        // never past the summary minus MIDDLE_MARGIN or, with no summary, the widget minus
        // mMarginIconTitle12. Example (LTR): start 48 and width 700 give right 748; summary left
        // 600 and margin 24 cut it to 576. Only the LTR path also clamps to the end edge.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutTitleView();
            return;
        }
        if (isLayoutRtl()) {
            final int rortRight = getWidth() - getPaddingStart() - mItemMarginStart;
            int rortLeft = rortRight - mTitleView.getMeasuredWidth();
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
                int leftRightMaxPos = mSummaryView.getRight() + MIDDLE_MARGIN;
                if (rortLeft < leftRightMaxPos) {
                    rortLeft = leftRightMaxPos;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                int leftRightMaxPos = mCustomWidget.getRight() + mMarginIconTitle12;
                if (rortLeft < leftRightMaxPos) {
                    rortLeft = leftRightMaxPos;
                }
            }
            layoutChild(mTitleView, rortLeft, rortRight, getMeasuredHeight(), mTitlePaddingTop);
        } else {
            final int ltrLeft = getPaddingStart() + mItemMarginStart;
            int ltrRight = Math.min(ltrLeft + mTitleView.getMeasuredWidth(), getWidth() - getPaddingEnd() - mItemMarginEnd);
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
                int rightLeftMaxPos = mSummaryView.getLeft() - MIDDLE_MARGIN;
                if (ltrRight > rightLeftMaxPos) {
                    ltrRight = rightLeftMaxPos;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                int rightLeftMaxPos = mCustomWidget.getLeft() - mMarginIconTitle12;
                if (ltrRight > rightLeftMaxPos) {
                    ltrRight = rightLeftMaxPos;
                }
            }
            layoutChild(mTitleView, ltrLeft, ltrRight, getMeasuredHeight(), mTitlePaddingTop);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetOffset(changedView, visibility);
            return;
        }
        // Colors are reapplied each time the row becomes visible, so system or dynamic color
        // changes made while it was hidden show up.
        if (visibility == VISIBLE) {
            updateColor(); // 当view 显示的时候重新应用颜色
        }
    }

    /**
     * In domestic style this override does nothing.
     */
    @Override
    protected void updateTitlePosition() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateWidgetState();
            return;
        }
    }


    /**
     * 设置蓝色箭头颜色
     *
     * @param color
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
        // Has an effect only once a blue arrow exists. A null color restores the theme color, and
        // updateColor then re-tints the arrow.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setArrowBlueWidgetColor(color);
            return;
        }
        if (mArrowBlueImage != null) {
            mDefaultArrowBlueWidgetColor = color == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext)) : color;
            updateColor();
        }
    }


    @Override
    protected void updateColor() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.resetState();
            return;
        }
        // Content headings (type 2, ARROW_BLUE or the flag) use the base color logic; only other
        // headings reach the system-color callbacks.
        int widgetType = getWidgetType();
        // 内容标题
        if (isContentHeading(widgetType)) {
            super.updateColor();
            return;
        }
        // 非内容标题
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                updateArrowBlueWidgetColor(getSystemColorStateList(systemColor[2]));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                updateArrowBlueWidgetColor(getSystemColorStateList(systemColor[1]));
            }

            @Override
            public void setSystemColorRom13AndLess(float pressAlpha) {
                updateArrowBlueWidgetColor(getSystemColorStateList(VThemeIconUtils.getRom13SystemColor()));
            }

            @Override
            public void setViewDefaultColor() {
                //非内容标题
                updateArrowBlueWidgetColor(mDefaultArrowBlueWidgetColor);
                // In the default callback the title returns to mDefaultTitleResId only on high OS
                // versions; otherwise the title color is not changed here.
                if (OsVersionUtils.isOsVersionHigh()) {
                    mTitleView.setTextColor(mContext.getResources().getColor(mDefaultTitleResId));
                }
            }

            @Override
            public void setMyDynamicColor() {
                // The dynamic callbacks recolor only the title, from the day or night dynamic
                // color key; the blue arrow keeps its current tint.
                mTitleView.setTextColor(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_KEY, VThemeIconUtils.DYNAMIC_COLOR_DAY));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mTitleView.setTextColor(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.DYNAMIC_COLOR_KEY, VThemeIconUtils.DYNAMIC_COLOR_NIGHT));
            }
        });
    }

    /**
     * Tints the blue arrow's current drawable with SRC_IN and sets the result back; nothing
     * happens without a blue arrow.
     */
    private void updateArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.applyWidgetColor(colorStateList);
            return;
        }
        if (mArrowBlueImage != null) {
            Drawable drawable = ViewUtils.tintDrawable(mArrowBlueImage.getDrawable(), colorStateList, PorterDuff.Mode.SRC_IN);
            mArrowBlueImage.setImageDrawable(drawable);
        }
    }

    /**
     * After the base class applies the state, the arrow types and type 2 get the alpha for the
     * enabled state on the custom widget; other types reported by getWidgetType get no alpha
     * change here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setPressedEffect(enabled);
            return;
        }
        int widgetType = getWidgetType();
        if (mCustomWidget != null) {
            switch (widgetType) {
                case VListHeading.ARROW_BLUE:
                case VListHeading.ARROW_UP:
                case VListHeading.ARROW_DOWN:                //向下的箭头控件仅仅需要使用透明度
                case 2:
                    setViewAlpha(mCustomWidget, enabled);
                    break;
            }
        }
    }

    /**
     * These getters return the helper's views in non-domestic style and the base-class views
     * otherwise.
     */
    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getTitleView();
        }
        return super.getTitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Override
    public ImageView getArrowView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    /**
     * Only card style 500 acts. It removes the start and end margins when enableShowCardStyle
     * allows card display and otherwise restores mDefaultItemMargin; any other value changes
     * nothing in domestic style.
     */
    @Override
    public void setCardStyle(int cardStyle) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setCardStyle(cardStyle);
            return;
        }
        if (cardStyle == 500) {
            if (enableShowCardStyle(mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(mDefaultItemMargin);
            }
        }
    }

    /**
     * The setters below forward to the helper in non-domestic style and otherwise use the
     * base-class behaviour unchanged.
     */
    @Override
    public void setSubTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setBadgeCount(colorResId);
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setMinHeight(colorResId);
            return;
        }
        super.setSummaryColorResId(colorResId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitle(title);
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextSizeLevel(colorResId);
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    @Deprecated
    @Override
    public void setTitleAndColor(CharSequence title, ColorStateList color) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitleAndColor(title, color);
            return;
        }
        super.setTitleAndColor(title, color);
    }

    @Override
    public void setWidgetType(int type, View view) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetType(type, view);
            return;
        }
        super.setWidgetType(type, view);
    }

    /**
     * Applies the color through ListItemViewFactory to whatever custom widget is installed;
     * nothing happens while there is none.
     */
    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextWidgetColor(colorStateList);
            return;
        }
        if (mCustomWidget != null) {
            ListItemViewFactory.setButtonTextColor(mCustomWidget, colorStateList);
        }
    }

    /**
     * Sets the button label on the installed custom widget; nothing happens while there is none.
     */
    @Override
    public void setTextWidgetStr(String str) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextWidgetStr(str);
            return;
        }
        if (mCustomWidget != null) {
            ListItemViewFactory.setButtonText(mCustomWidget, str);
        }
    }

    /**
     * The same rule setWidgetType uses for the content title color; updateColor uses it to choose
     * the base color path.
     */
    private boolean isContentHeading(int widgetType) {
        return widgetType == 2 || widgetType == ARROW_BLUE || isContentHeading;
    }

    /**
     * No style check is made here. The flag takes effect in the next updateColor, and the title is
     * recolored now when it exists outside the global theme.
     */
    public void setIsContentHeading(boolean isContentHeading) {
        this.isContentHeading = isContentHeading;
        if ((mTitleView != null) && !mIsGlobalTheme) {
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, ListColorResIds.CONTENT_TITLE_COLOR));
            if (!isEnabled()) {
                setViewAlpha(mCustomWidget, false);
            }
        }
    }

    /**
     * 设置加载图标状态显示
     *
     * @param isShow
     */
    @Override
    public void setLoadingVisible(boolean isShow) {
        // A repeated value returns at once. A change is stored and passed to applyLoading, which
        // acts only while attached. Example: setLoadingVisible(true) before attachment only
        // records the state, and onAttachedToWindow then creates and shows the view.
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setLoadingVisible(isShow);
            return;
        }
        if (this.mShowLoading == isShow) {
            return;
        }
        this.mShowLoading = isShow;
        applyLoading();
    }


}
