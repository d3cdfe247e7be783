/*
 * Implements a grid-cell item view on top of VGridContentBaseLayout. The constructor reads initial
 * content and behaviour from XML attributes. Title, subtitle, icon and arrow child views are
 * created lazily, hidden until content is set. A single ClickDrawableState serves as the
 * background selector and has its colours reapplied after a UI-mode change. Many public setters
 * first check isDomesticStyle(mContext) and do nothing when it returns false. Layout type 1 drops
 * the arrow and ignores all right-side widget setters, and type 2 enlarges the title. When
 * mFollowSystemRadius is set, the corner radius follows a system fillet setting and is recomputed
 * each time the view becomes visible.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextAutoSizeUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.widget.vclickdrawable.ClickDrawableState;
import ui.icon.IconGroup;
import ui.icon.IconStyle;
import icondrawable.IconDrawableFactory;

import java.util.Locale;

/**
 * 宫格视图的内容布局
 */
public class VGridContent extends VGridContentBaseLayout {

    /**
     * 列表项的选中的点击色
     */
    private int mSelectorClickColorResId = 0;
    /**
     * 列表项的选中的卡片色
     */
    private int mSelectorCardColorResId = 0;
    /**
     * 列表项的背景选择器的Drawable
     */
    private ClickDrawableState mVListItemSelectorDrawable;

    /**
     * Radius read from the card-radius dimension in initView; updateFillet reapplies card corners
     * only while mDefaultCardRadius still equals this value, so a radius changed elsewhere is left
     * alone.
     */
    private float mDefaultCardRadiusConstant;
    /**
     * Bottom padding given to the title only while both title and subtitle are visible; see
     * updateTitlePosition.
     */
    private int mTitleSubtitleFontPadding = 0;
    /**
     * Gates every selector background; when false, showListItemSelector clears the background
     * instead of setting one.
     */
    private boolean mIsSelectable = true;

    /**
     * Uses layout type 1, which hides the arrow and ignores right-side widgets.
     */
    public VGridContent(Context context) {
        this(context, 1);
    }

    /**
     * The chained constructor runs with null attributes, so the layout type is assigned only after
     * that construction finishes; setTitleStyle is then called again so a type of 2 resizes an
     * already created title.
     */
    public VGridContent(Context context, int layout) {
        this(context, null);
        mLayoutUIType = layout;
        setTitleStyle();
    }

    public VGridContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Loaded before the attributes are read, so setSubtitle and updateTitlePosition, reached
        // from the attribute handling below, already see the padding.
        mTitleSubtitleFontPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_text_multi_line_top_down_padding_rom14);
        // Records the starting language; onConfigurationChanged compares against it to decide
        // whether font-scale limits must be reapplied.
        lastLanguage = Locale.getDefault().getLanguage();

        // defStyleAttr is honoured here, but the defStyleRes argument is only passed to the
        // superclass; this lookup uses 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ListItemAttrs.gridContent, defStyleAttr, 0);
        if (typedArray.hasValue(ListItemAttrs.layoutType)) {
            // Defaults to 1 if the value cannot be read; setTitleStyle only changes anything for
            // type 2.
            mLayoutUIType = typedArray.getInt(ListItemAttrs.layoutType, 1);
            setTitleStyle();
        }
        if (typedArray.hasValue(ListItemAttrs.icon)) {
            int defaultIconResId = typedArray.getResourceId(ListItemAttrs.icon, 0);
            setIcon(ResourceUtils.getDrawable(mContext, defaultIconResId));
        }

        if (typedArray.hasValue(ListItemAttrs.iconSize)) {
            // Only a positive size is applied; it is taken as dp and converted in setIconSize.
            int size = typedArray.getInt(ListItemAttrs.iconSize, -1);
            if (size > 0) {
                setIconSize(size);
            }
        }

        if (typedArray.hasValue(ListItemAttrs.title)) {
            CharSequence title = typedArray.getText(ListItemAttrs.title);
            setTitle(title);
        }
        if (typedArray.hasValue(ListItemAttrs.subtitle)) {
            CharSequence subTitle = typedArray.getText(ListItemAttrs.subtitle);
            setSubtitle(subTitle);
        }

        if (typedArray.hasValue(ListItemAttrs.widgetType)) {
            int widgetType = typedArray.getInt(ListItemAttrs.widgetType, 1);
            // Type 4 needs customWidgetLayout as well; if that attribute is missing, no widget
            // type is set at all.
            if (widgetType == 4) {
                if (typedArray.hasValue(ListItemAttrs.customWidgetLayout)) {
                    int customLayoutId = typedArray.getResourceId(ListItemAttrs.customWidgetLayout, 0);
                    setWidgetType(widgetType, customLayoutId);
                }
            } else {
                // Goes through the override below, so with layout type 1 this is ignored.
                setWidgetType(widgetType);
            }
        }

        if (typedArray.hasValue(ListItemAttrs.selectable)) {
            // A false value only clears the flag; no background is removed here, and any later
            // selector call then clears the background.
            mIsSelectable = typedArray.getBoolean(ListItemAttrs.selectable, false);
            if (mIsSelectable) {
                showListItemSelector();
            }
        }
        if (typedArray.hasValue(ListItemAttrs.selectorColor)) {
            int color = typedArray.getColor(ListItemAttrs.selectorColor, -1);
            // Because showListItemSelector(int) checks mIsSelectable, a colour given together with
            // selectable=false ends up clearing the background rather than tinting it.
            showListItemSelector(color);
        }
        if (typedArray.hasValue(ListItemAttrs.cardStyle)) {
            int cardStyle = typedArray.getInt(ListItemAttrs.cardStyle, 0);
            if (cardStyle != 0) {
                // Card items draw no divider line; the flag is cleared before setCardStyle runs.
                mShowDividerLine = false;
                setCardStyle(cardStyle);
            }
        }
        if (typedArray.hasValue(ListItemAttrs.nativeId)) {
            mNativeId = typedArray.getBoolean(ListItemAttrs.nativeId, false);
            if (mNativeId) {
                // Switches the title and summary views that already exist over to the android.R.id
                // ids.
                setNativeId(true);
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void initView() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // All three radius fields start equal, so updateFillet's check against
        // mDefaultCardRadiusConstant holds until something else changes mDefaultCardRadius.
        float fillet = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_radius_rom14_0);
        mDefaultCardRadiusConstant = fillet;
        mCurrentRadius = fillet;
        mDefaultCardRadius = fillet;
        // Title and arrow are created here; icon and subtitle are added only when content needs
        // them.
        addTitleView();
        addArrowView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // Radius and colours are refreshed each time the view becomes visible, so a change to
            // the system fillet setting made while the view was hidden is picked up here.
            updateFillet();
            updateColor();
            // The selected state is pushed into the selector only when all four conditions hold,
            // so a background that is not this selector is never touched.
            if (isSelected() && getBackground() != null && mVListItemSelectorDrawable != null && mIsSelectable) {
                mVListItemSelectorDrawable.setSelectedState(isSelected());
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            // When isDomesticStyle is false, the whole configuration change is handled by
            // mVListContentCompatEx.
            mVListContentCompatEx.onConfigurationChanged(newConfig);
            return;
        }
        if (mUIModeChanged) {// 进入系统黑白模式配色更改
            // The flag is consumed here, so the colour refresh runs once for each UI-mode change.
            mUIModeChanged = false;
            // 不支持夜间模式配色变化时不更新颜色
            if (!mDisableUIModeChange) {
                if (mVListItemSelectorDrawable != null) {
                    // These use the ids last stored by showCardListItemSelector; ids of -1 come
                    // from the default selector paths.
                    int selectorClickEffect = ResourceUtils.getColor(mContext, mSelectorClickColorResId);
                    int selectorCardEffect = ResourceUtils.getColor(mContext, mSelectorCardColorResId);
                    // 更新列表页背景色
                    if (!mIsGlobalTheme && (selectorClickEffect != 0 || selectorCardEffect != 0)) {
                        mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(selectorClickEffect));
                        mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(selectorCardEffect));
                    } else {
                        // Otherwise the factory defaults are applied, but only for card styles and
                        // when card style is enabled for this context.
                        if (!mIsGlobalTheme && VListBase.enableShowCardStyle(mContext) && this.mCardStyle != 0) {
                            mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ListItemViewFactory.getClickEffectAlpha())));
                            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ListItemViewFactory.getClickEffectMode())));
                        }
                    }
                    mVListItemSelectorDrawable.refreshColors(mContext);
                    // The same drawable is set again after refreshColors so the view takes up the
                    // new colours.
                    setBackground(mVListItemSelectorDrawable);
                }
                if (mShowDividerLine) {
                    // Recolours the divider paint from its resource id so the next draw matches
                    // the new mode.
                    mPaint.setColor(ResourceUtils.getColor(mContext, mDividerLineColorResId));
                }
            }
        }
        // 切换语言 对大字体也要做处理
        boolean isDiffLanguage = false;
        String newLanguage = newConfig.locale.getLanguage();
        // Only languages flagged by NumberUtils.isSpecialLanguage count, and lastLanguage is
        // updated only on this path, so it holds the last flagged language seen rather than always
        // the current one.
        if (NumberUtils.isSpecialLanguage(newLanguage) && !newLanguage.equals(lastLanguage)) {
            isDiffLanguage = true;
            lastLanguage = newLanguage;
        }
        if (isDiffLanguage) {
            // Reapplies the 4.5 font-scale cap to title, subtitle and summary after such a
            // language switch.
            TextAutoSizeUtils.limitFontScale(mContext, mTitleView, 4.5f);
            TextAutoSizeUtils.limitFontScale(mContext, mSubtitleView, 4.5f);
            TextAutoSizeUtils.limitFontScale(mContext, mSummaryView, 4.5f);
        }

    }

    @Override
    public void setSubTitleColorResId(int colorResId) {
        // Colour changes are ignored entirely when isDomesticStyle is false.
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    /**
     * 获取副标题的TextView对象
     */
    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    /**
     * 设置左边的图标大小，单位dp
     *
     * @param size
     */
    @Override
    public void setIconSize(int size) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();
        size = DensityUtils.dp2px(mContext, size);
        ViewUtils.setLayoutSize(mIconView, size, size);
        ViewUtils.setScaleTypeIfImage(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 设置左边的图标资源
     *
     * @param icon
     */
    @Override
    public void setIcon(Drawable icon) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();
        ViewUtils.setVisibility(mIconView, icon == null ? GONE : VISIBLE);
        ViewUtils.setImageDrawable(mIconView, icon);

    }

    /**
     * 用自定义的ImageView替换左边的图标
     *
     * @param iconView 自定义图标View
     */
    @Override
    public void setCustomIconView(ImageView iconView) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();
        if (mIconView != null) {
            removeView(mIconView);
            mIconView = iconView;
            mIconView.setId(iconView.getId() == View.NO_ID ? android.R.id.icon : iconView.getId());
            mIconView.setVisibility(VISIBLE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(mIconView, params);
        }
    }

    @Override
    protected void addIconView() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Created hidden, and disabled straight away if the parent is already disabled, so a
        // late-added icon matches the item's enabled state.
        if (mIconView == null) {// xml动态添加
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mIconView, isEnabled());
            }
            LayoutParams params = generateDefaultLayoutParams();
            addView(mIconView, params);
        }
    }

    /**
     * 添加标题View
     */
    private void addTitleView() {
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            // Either the per-instance flag or the context-wide check selects the platform id,
            // which lets code that looks up android.R.id.title find this view.
            if (mNativeId || isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.torviria_vlistitem_v4_titleview_rom14_0);
            }
            mTitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }
            // 12 sp by default, 14 sp when the large text style is used; setTitleStyle raises
            // these to 14 and 16 for layout type 2.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, OsVersionUtils.useLargeTextStyle() ? 14 : 12);
            // 初始化支持夜间模式
            int resId = VListBase.sIsPad || VListBase.sIsRom14 ? ListColorResIds.titleColorRom14 : ListColorResIds.titleColor;
            // The colour resource is resolved once and stored as the default title colour, so it
            // can be read back when colours are refreshed.
            mDefaultTitleResId = ResourceLookupUtils.resolveResId(mContext, resId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultTitleResId));
            // Caps font scaling at 4.5 so very large system font sizes do not overflow the grid
            // cell.
            TextAutoSizeUtils.limitFontScale(mContext, mTitleView, 4.5f);
            if (OsVersionUtils.useLargeTextStyle()) {
                FontWeightUtils.setFontWeight(mTitleView, 500);
            } else {
                FontWeightUtils.setTitleDefaultWeight(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Text direction follows the locale rather than the text content.
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(mTitleView, params);
        }
    }

    private void setTitleStyle() {
        // Acts only for layout type 2 and only once the title exists; this is why both constructor
        // paths call it after setting the type.
        if (mLayoutUIType == 2 && mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, OsVersionUtils.useLargeTextStyle() ? 16 : 14);
            if (OsVersionUtils.useLargeTextStyle()) {
                FontWeightUtils.setFontWeight(mTitleView, 500);
            } else {
                FontWeightUtils.setTitleDefaultWeight(mTitleView);
            }
        }
    }

    /**
     * 获取标题的TextView对象
     */
    @Override
    public TextView getTitleView() {
        // Returns the field directly, which may be null when initView returned early.
        return mTitleView;
    }

    /**
     * No badge view is created for this item.
     */
    @Override
    protected void addBadgeView() {
    }

    /**
     * 设置标题Ellipsize
     *
     * @param ellipsize
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mTitleView != null) {
            // Forces a single line so that the ellipsize mode takes effect.
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(ellipsize);
        }
    }

    @Override
    protected void addSubtitleView() {
        // Not gated by isDomesticStyle itself; setSubtitle calls it only for non-empty text, so an
        // item that never gets a subtitle has no subtitle view.
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(R.id.torviria_vlistitem_v4_subtitleview_rom14_0);
            mSubtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSubtitleView, false);
            }
            // 10 sp by default, 12 sp in the large text style.
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, OsVersionUtils.useLargeTextStyle() ? 12 : 10);
            mDefaultSubTitleResId = ResourceLookupUtils.resolveResId(mContext, ListColorResIds.subtitleColor, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultSubTitleResId));
            TextAutoSizeUtils.limitFontScale(mContext, mSubtitleView, 4.5f);
            if (OsVersionUtils.useLargeTextStyle()) {
                FontWeightUtils.setFontWeight(mSubtitleView, 400);
            } else {
                FontWeightUtils.setSubtitleDefaultWeight(mSubtitleView);
            }
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(mSubtitleView, params);
        }
    }


    /**
     * No summary view is created by this class, so mSummaryView stays as the superclass leaves it.
     */
    @Override
    protected void addSummaryView() {
    }


    /**
     * 为标题和副标题开启自动字号调整
     */
    public void setAutoTextChange() {
        setAutoTextChange(mTitleView);
        setAutoTextChange(mSubtitleView);
    }

    /**
     * Posted so it runs on the UI thread after the pending layout pass; the size is read in sp,
     * and sizes of 1 sp or less are skipped so the lower bound stays positive. Example: 14 sp text
     * auto-resizes between 13 and 14 sp in steps of 1.
     */
    private void setAutoTextChange(TextView textView) {
        if (textView != null) {
            textView.post(() -> {
                float textSize = DensityUtils.px2sp(mContext, textView.getTextSize());
                if (textSize <= 1) {
                    return;
                }
                TextAutoSizeUtils.autoResizeText(textView, textSize - 1, textSize, 1, false);
            });
        }
    }

    /**
     * Language at construction or at the last flagged language change; read only by
     * onConfigurationChanged.
     */
    private String lastLanguage;


    /**
     * 获取右边的自定义View
     */
    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    @Override
    public void setFollowFillet(boolean isFollowRadius) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Recomputes only on an actual change, so repeated calls with the same value cost nothing.
        if (mFollowSystemRadius != isFollowRadius) {
            mFollowSystemRadius = isFollowRadius;
            updateFillet();
        }
    }

    private void updateFillet() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (!mFollowSystemRadius) {
            return;
        }
        int newRadius;
        // Without the large text style on ROM 15 or later, or on a pad, the radius comes from the
        // system fillet helper; otherwise it is looked up from the fillet level.
        if ((!OsVersionUtils.useLargeTextStyle() && DeviceUtils2.getRomVersion(mContext) >= 15f) || DeviceUtils.isPad()) {
            newRadius = VThemeIconUtils.getSystemFilletRadius(mContext, 100, mFollowSystemRadius);
        } else {
            int roundStyleLevel = VThemeIconUtils.getSystemFilletLevel();
            // Level 0 gives 4 dp, 2 gives 17 dp, 3 gives 24 dp, and any other level, including 1,
            // gives 12 dp.
            switch (roundStyleLevel) {
                case 0:
                    newRadius = DensityUtils.dp2px(mContext, 4f);
                    break;
                case 2:
                    newRadius = DensityUtils.dp2px(mContext, 17f);
                    break;
                case 3:
                    newRadius = DensityUtils.dp2px(mContext, 24f);
                    break;
                default:
                    newRadius = DensityUtils.dp2px(mContext, 12f);
                    break;
            }
        }
        if (LogUtils2.DEBUG) LogUtils2.d("vlistitem_6.1.0.3", "newRadius:" + newRadius + " mCurrentRadius:" + mCurrentRadius + " mCardStyle:" + mCardStyle);
        // The int radius is compared with the float mCurrentRadius; equal values skip the work
        // entirely.
        if (newRadius != mCurrentRadius) {
            mCurrentRadius = newRadius;
            // Card style 1 sets all four corner flags, 2 only the first two, and 3 only the last
            // two. Example: level 3 with style 2 calls updateCornerRadius with 24 dp and true,
            // true, false, false.
            if (mCardStyle != 0 && mDefaultCardRadius == mDefaultCardRadiusConstant) {
                updateCornerRadius(mCurrentRadius, mCardStyle == 2 || mCardStyle == 1, mCardStyle == 2 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateTitlePosition() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (LogUtils2.DEBUG) LogUtils2.d("vlistitem_6.1.0.3", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        if (mTitleView != null && mSubtitleView != null) {
            // Both must be visible; then font padding is removed from the title and replaced by
            // the fixed padding, which keeps the two lines tight.
            boolean allShow = (mTitleView.getVisibility() == VISIBLE) && (mSubtitleView.getVisibility() == VISIBLE);
            if (LogUtils2.DEBUG) LogUtils2.d("vlistitem_6.1.0.3", "updateTitlePosition " + mTitleView.getText() + " allShow");
            if (allShow) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, mTitleSubtitleFontPadding);
            } else {
                // With only one line showing, normal font padding returns and the bottom padding
                // is cleared.
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else if (mTitleView != null) {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The icon is set first, so null still hides the icon view. Font-symbol drawables, detected by
     * class name, are sized through setSymbolIconSize; any other drawable uses setIconSize.
     */
    public void setSymbolIconAndSize(Drawable icon, int symbolIconSize) {
        setIcon(icon);
        if (icon == null) {
            return;
        }
        String className = icon.getClass().getName();
        if (className.contains("FontSymbolDrawable")) {
            setSymbolIconSize(symbolIconSize);
        } else {
            setIconSize(symbolIconSize);
        }
    }

    public void setSymbolIconSize(int size) {
        // -1 is passed as the colour argument.
        setSymbolIconSize(size, -1);
    }

    public void setSymbolIconSize(int size, int color) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();
        // The dp argument is converted to pixels here before being handed on, together with the
        // colour, to ViewUtils.setDpSize.
        size = DensityUtils.dp2px(mContext, size);
        ViewUtils.setDpSize(mIconView, size, size, color);
        ViewUtils.setScaleTypeIfImage(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 设置是否使用系统原生的标题和摘要id
     *
     * @param nativeId true-使用android.R.id，false-使用本控件的id
     */
    public void setNativeId(boolean nativeId) {
        // Only views that already exist are renamed; addTitleView reads mNativeId, so a title
        // created later gets the matching id too.
        mNativeId = nativeId;
        if (mTitleView != null) {
            mTitleView.setId(nativeId ? android.R.id.title : R.id.torviria_vlistitem_v4_titleview_rom14_0);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mNativeId ? android.R.id.summary : R.id.torviria_vlistitem_v4_summaryview_rom14_0);
        }
    }

    /**
     * 设置标题，并改变标题的颜色，支持夜间模式
     *
     * @param title      标题
     * @param titleStste 标题的ColorStateList
     */
    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList titleStste) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setTitleAndColor(title, titleStste);
    }

    /**
     * 是否显示列表项的selector,默认是true
     *
     * @param selectable true-选中显示selector，false-不需要显示selector
     */
    public void setSelectable(boolean selectable) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // On a change, the card selector is rebuilt with default colour ids and the new selectable
        // flag.
        if (mIsSelectable != selectable) {
            mIsSelectable = selectable;
            showCardListItemSelector();
        }
    }

    /**
     * 卡片的选择框（有圆角点击效果），支持夜间模式
     */
    @Override
    public void showCardListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // -1 for both ids means no custom colours are set.
        showCardListItemSelector(-1, -1);
    }

    /**
     * 卡片的选择框（有圆角点击效果），支持夜间模式
     *
     * @param selectorClickColorResId 列表项的选中的点击色
     * @param selectorCardColorResId  列表项的选中的卡片色
     */
    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        showCardListItemSelector(selectorClickColorResId, selectorCardColorResId, mIsSelectable);
    }

    /**
     * 卡片的选择框（有圆角点击效果），支持夜间模式
     *
     * @param selectorClickColorResId 列表项的选中的点击色
     * @param selectorCardColorResId  列表项的选中的卡片色
     * @param selectable              true-选中显示selector，false-不需要显示selector
     */
    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId, boolean selectable) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Stored so onConfigurationChanged can resolve the same colours again after a UI-mode
        // change.
        mSelectorClickColorResId = selectorClickColorResId;
        mSelectorCardColorResId = selectorCardColorResId;
        int selectorClickEffect = ResourceUtils.getColor(mContext, mSelectorClickColorResId);
        int selectorCardEffect = ResourceUtils.getColor(mContext, mSelectorCardColorResId);
        // The drawable is created once; setClickable(true) runs only then, and later calls just
        // update its card style.
        if (mVListItemSelectorDrawable == null) {
            setClickable(true);
            mVListItemSelectorDrawable = new ClickDrawableState(mContext, mCardStyle, selectable);
        } else {
            mVListItemSelectorDrawable.setCardStyle(mCardStyle);
        }
        // Custom colours apply only outside the global theme and when at least one resolved colour
        // is non-zero.
        if (!mIsGlobalTheme && (selectorClickEffect != 0 || selectorCardEffect != 0)) {
            mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(selectorClickEffect));
            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(selectorCardEffect));
        }
        mVListItemSelectorDrawable.setSelectable(selectable);
        setBackground(mVListItemSelectorDrawable);
    }

    /**
     * 普通列表的选择框(直角)，支持夜间模式
     */
    @Override
    public void showListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // When not selectable, the background is cleared instead of showing a selector.
        if (mIsSelectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * 普通列表的选择框(直角)，支持夜间模式
     *
     * @param color -1: 表示当前选中的点击色与正常支持夜间模式的点击色一致
     */
    @Override
    public void showListItemSelector(int color) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mIsSelectable) {
            setClickable(true);
            if (mVListItemSelectorDrawable == null) {
                // The colour only matters when the drawable is first created or for later
                // non-global-theme calls; -1 keeps the default click colour.
                mVListItemSelectorDrawable = color == -1 ? new ClickDrawableState(mContext) : new ClickDrawableState(mContext, color);
            } else {
                if (!mIsGlobalTheme && color != -1) {
                    mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(color));
                }
            }
            // The card colour is reset on every call from resource id -1.
            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, -1)));
            setBackground(mVListItemSelectorDrawable);
        } else {
            if (LogUtils2.DEBUG) LogUtils2.d("vlistitem_6.1.0.3", "showListItemSelector, but mIsSelectable is false");
            setBackground(null);
        }
    }

    /**
     * 设置标题，支持夜间模式
     *
     * @param title 主标题
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setTitle(title);
    }

    /**
     * 设置Visual辅助标题
     *
     * @param visualTitle Visual辅助标题
     */
    @Override
    public void setSubtitle(CharSequence visualTitle) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Empty text neither creates the subtitle view nor removes an existing one; an existing
        // view is hidden and cleared, and the title padding is then updated.
        if (!TextUtils.isEmpty(visualTitle)) {
            addSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(visualTitle) ? GONE : VISIBLE);
            mSubtitleView.setText(visualTitle);
            updateTitlePosition();
        }
    }

    /**
     * 获取右边辅助信息TextView
     *
     * @return 右边辅助信息TextView
     */
    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    /**
     * 获取右边的箭头
     *
     * @return 箭头View
     */
    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public View getSwitchView() {
        return mSwitchView;
    }

    /**
     * No-ops for this layout: height adjustment, minimum height and vertical padding are not
     * applied.
     */
    @Override
    public void disableHeightAdjust(boolean isDisable) {

    }

    @Override
    public void disableMinHeight(boolean isDisable) {

    }

    @Override
    public void disablePaddingTopAndBottom(boolean disable) {

    }

    /**
     * 获取右侧控件的最大宽度
     *
     * @return 右侧控件的最大宽度
     */
    public float getWidgetMaxWidth() {
        // Half of the width left after the middle margin, minus the end margin. Example: width
        // 1000 px, middle margin 40 and end margin 20 give 460. Before measurement the width is 0,
        // so the result is negative whenever either margin is positive.
        return (getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f - mItemMarginEnd;
    }

    /**
     * 添加小箭头为{@link ImageView}
     */
    private void addArrowView() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Layout type 1 never gets an arrow.
        if (mLayoutUIType == 1) {
            return;
        }
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.torviria_vlistitem_v4_image_arrow_rom14_0);
            mArrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mArrowView, false);
            }
            int resId;
            if (DeviceUtils.isPad()) {
                resId = ListArrowResIds.padArrow;
            } else if (VListBase.sIsRom14) {
                resId = ListArrowResIds.rom14Arrow;
            } else {
                resId = ListArrowResIds.defaultArrow;
            }
            // In the global theme, or when sIsRom14 is false, the arrow is a resolved resource
            // with a fallback name; otherwise it is a drawable built by the icon factory.
            if (mIsGlobalTheme || !VListBase.sIsRom14) {
                int arrowId = ResourceLookupUtils.resolveResId(mContext, resId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(arrowId);
                mDefaultArrowResId = arrowId;
            } else {
                Drawable drawable = ResourceUtils.getDrawable(mContext, resId);
                // Tinting is skipped when a custom theme is active, and then no default tint id is
                // recorded.
                if (!DeviceUtils2.hasCustomTheme(mContext)) {
                    drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, ListColorResIds.arrowTintColor)), PorterDuff.Mode.SRC_IN);
                    mDefaultArrowColorTintResId = ListColorResIds.arrowTintColor;
                }
                int icon = 1074472;
                // The tinted drawable goes to the factory, which is told to follow the system
                // colour and night mode.
                Drawable iconDraw = (Drawable) IconDrawableFactory.getInstance().createDrawable(mContext, new IconDrawableFactory.Builder().setIconCode(icon).setStyle(IconStyle.VLISTITEM_ARROW).setGroup(IconGroup.ICON_G6).setFollowSystemColor(true).setFollowNightMode(true).setDrawable(drawable), false, false);
                mArrowView.setImageDrawable(iconDraw);
                // Records the source resource id rather than the built drawable.
                mDefaultArrowResId = resId;
            }
            LayoutParams params = generateDefaultLayoutParams();
            addView(mArrowView, params);
        }
    }

    /**
     * Right-side navigation icons are not supported here; these calls have no effect.
     */
    @Override
    public void setNaviIcon(Drawable icon) {
    }

    /**
     * 设置右侧图标大小
     *
     * @param size 尺寸，单位为DP
     */
    @Override
    public void setNaviIconSize(int size) {
    }

    @Override
    protected void addNaviIconView() {
    }

    @Override
    public void setCustomWidgetView(View customWidget) {
        // Every right-side widget setter below ignores the call for layout type 1 and otherwise
        // defers to the superclass.
        if (mLayoutUIType == 1) {
            // 此布局类型下忽略右侧控件设置
        } else {
            super.setCustomWidgetView(customWidget);
        }
    }

    @Override
    public void setWidgetType(int widget, int customLayoutId) {
        if (mLayoutUIType == 1) {
            // 此布局类型下忽略右侧控件设置
        } else {
            super.setWidgetType(widget, customLayoutId);
        }
    }

    @Override
    public void setWidgetType(int widget, View customWidget) {
        if (mLayoutUIType == 1) {
            // 此布局类型下忽略右侧控件设置
        } else {
            super.setWidgetType(widget, customWidget);
        }
    }

    @Override
    public void setWidgetType(int widget) {
        if (mLayoutUIType == 1) {
            // 此布局类型下忽略右侧控件设置
        } else {
            super.setWidgetType(widget);
        }
    }
}
