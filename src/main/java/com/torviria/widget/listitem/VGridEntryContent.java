/*
 * Builds a grid-cell list item from an icon, a title, an optional subtitle, a delete icon and a
 * function button, and places them in the base layout with a pressed or card background drawable.
 * The constructor reads styled attributes and passes each one to a public setter, and the setters
 * create child views lazily on first non-empty use. Most public methods return early unless
 * isDomesticStyle(mContext) holds. One selector drawable and its stored color resource ids are
 * shared by the selector methods, onVisibilityChanged and onConfigurationChanged, which re-resolve
 * colors after a UI mode change. When mFollowSystemRadius is set, the corner radius follows the
 * system fillet and is recomputed each time the view becomes visible.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NumberUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.TextAutoSizeUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.button.VButtonStyles;
import com.torviria.widget.vclickdrawable.ClickDrawableState;

import java.util.Locale;

/**
 * 九宫格入口样式的核心布局类
 */
public class VGridEntryContent extends VGridEntryContentBaseLayout {
    /**
     * Language at construction time; onConfigurationChanged compares against it so font-level
     * limits are reapplied only when the language really changes to a special language.
     */
    private String lastLanguage;
    /**
     * Stored so onConfigurationChanged can resolve the color again for the new UI mode; stays 0
     * until showCardListItemSelector(int, int, boolean) runs.
     */
    private int mSelectorClickColorResId = 0; //selector点击色
    private int mSelectorCardColorResId = 0; //selectorcard点击色

    /**
     * Read from card_radius in initView; updateFillet rewrites the corners only while
     * mDefaultCardRadius still equals this value.
     */
    private float mDefaultCardRadiusConstant;
    /**
     * Bottom padding put under the title only while both title and subtitle are visible.
     */
    private int mTitleSubtitleFontPadding = 0;
    /**
     * One background drawable shared by every selector method; null until one of them runs, then
     * reused and updated in place.
     */
    private ClickDrawableState mVListItemSelectorDrawable;
    /**
     * Defaults to true, but a selector background is installed here only when the selectable
     * attribute is present and true, or when a selector color is given.
     */
    private boolean mIsSelectable = true;

    public VGridEntryContent(Context context) {
        this(context, null);
    }

    public VGridEntryContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Attributes are applied in order and the order matters: selectable is read before
     * selectorColor, because showListItemSelector(int) does nothing useful once mIsSelectable is
     * false.
     */
    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Read before the attributes because setSubtitle below calls updateTitlePosition, which
        // uses this padding.
        mTitleSubtitleFontPadding = ResourceUtils.getDimensionPixelSize(context, DimenRes.title_subtitle_padding);
        lastLanguage = Locale.getDefault().getLanguage();

        TypedArray a = context.obtainStyledAttributes(attrs, ListItemAttrs.GridEntry, defStyleAttr, 0);

        int attrImageSpec = ListItemAttrs.GridEntry_icon;
        if (a.hasValue(attrImageSpec)) {
            int resId = a.getResourceId(attrImageSpec, 0);
            setIcon(ResourceUtils.getDrawable(mContext, resId));
        }

        attrImageSpec = ListItemAttrs.GridEntry_iconSize;
        if (a.hasValue(attrImageSpec)) {
            // The value is in dp, since setIconSize converts it with dp2px; a missing, zero or
            // negative value keeps the current size.
            int iconSize = a.getInt(attrImageSpec, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }

        attrImageSpec = ListItemAttrs.GridEntry_title;
        if (a.hasValue(attrImageSpec)) {
            this.setTitle(a.getText(attrImageSpec));
        }

        attrImageSpec = ListItemAttrs.GridEntry_subtitle;
        if (a.hasValue(attrImageSpec)) {
            this.setSubtitle(a.getText(attrImageSpec));
        }

        attrImageSpec = ListItemAttrs.GridEntry_selectable;
        if (a.hasValue(attrImageSpec)) {
            // When present, the attribute overrides the default true; false installs no selector
            // from this branch.
            mIsSelectable = a.getBoolean(attrImageSpec, false);
            if (mIsSelectable) {
                //如果mIsSelectable为true，showListItemSelector
                showListItemSelector();
            }
        }
        //点击效果颜色 裸色 属性单独设置，
        attrImageSpec = ListItemAttrs.GridEntry_selectorColor;
        if (a.hasValue(attrImageSpec)) {
            // getColor returns a color value, not a resource id, and -1 selects the default click
            // color; opaque white is also -1 as an int and so takes the same default path.
            int colorId = a.getColor(attrImageSpec, -1);
            showListItemSelector(colorId);
        }

        attrImageSpec = ListItemAttrs.GridEntry_cardStyle;
        if (a.hasValue(attrImageSpec)) {
            int styleType = a.getInt(attrImageSpec, 0);
            // Style 0 means no card; any other style also turns off the divider line.
            if (styleType != 0) {
                mShowDividerLine = false;
                setCardStyle(styleType);
            }
        }
        attrImageSpec = ListItemAttrs.GridEntry_nativeId;
        if(a.hasValue(attrImageSpec)){
            // setNativeId(true) re-ids title and summary views that already exist; later views
            // pick up the id from mNativeId.
            mNativeId =a.getBoolean(attrImageSpec, false);
            if (mNativeId) {
                setNativeId(true);
            }
        }

        attrImageSpec = ListItemAttrs.GridEntry_deleteVisible;
        if(a.hasValue(attrImageSpec)){
            setDeleteViewVisible(a.getBoolean(attrImageSpec, false));
        }

        attrImageSpec = ListItemAttrs.GridEntry_functionTitle;
        if(a.hasValue(attrImageSpec)){
            setFunctionButtonTitle(a.getText(attrImageSpec));
        }

        a.recycle();
    }

    /**
     * Sets both the current and the default radius to the constant, so the equality check in
     * updateFillet holds until the default radius is changed. Unlike the icon and subtitle, the
     * title view is created eagerly here.
     */
    @Override
    protected void initView(){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        mDefaultCardRadiusConstant = ResourceUtils.getDimensionPixelSize(mContext, DimenRes.card_radius);
        mCurrentRadius = mDefaultCardRadiusConstant;
        mDefaultCardRadius = mCurrentRadius;
        //这里增加addTitleView
        addTitleView();
    }

    /**
     * Creates the icon view only once, hidden until setIcon or setCustomIconView shows it; a
     * disabled parent disables it at once.
     */
    @Override
    protected void addIconView() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(View.GONE);
            if (!this.isEnabled()) {
                setSubViewEnable(mIconView, this.isEnabled());
            }
            GridLayoutParams iconLp = generateDefaultLayoutParams();
            addView(mIconView, iconLp);
        }
    }

    /**
     * The id is chosen when the view is created, from mNativeId or isNativeID(context);
     * setNativeId can change it later. The color resource id is kept in mDefaultTitleResId so the
     * base class can refer back to it.
     */
    private void addTitleView() {
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (mNativeId || isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(ListItemIds.title);
            }
            mTitleView.setVisibility(View.GONE);

            if (!this.isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }
            // 14sp under the new OS style, 12sp otherwise; the font level cap below limits how far
            // system font scaling can enlarge it.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, OsVersionUtils.isNewOsStyle() ? 14 : 12);

            //设置标题颜色
            int defaultColorId = (VListBase.sIsPad || VListBase.sIsRom14) ? ListColorResIds.title_color_pad : ListColorResIds.title_color;
            mDefaultTitleResId = ResourceLookupUtils.getGlobalIdentifier(mContext, defaultColorId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultTitleResId));
            //字体大小限制为4.5档
            TextAutoSizeUtils.limitFontLevel(mContext, mTitleView, 4.5f);
            if (OsVersionUtils.isNewOsStyle()) {
                FontWeightUtils.setFontWeight(mTitleView, 500);
            } else {
                FontWeightUtils.setTitleWeight(mTitleView);
            }

            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            GridLayoutParams titleLp = generateDefaultLayoutParams();
            addView(mTitleView, titleLp);
        }
    }

    /**
     * Created only when setSubtitle receives non-empty text, so mSubtitleView may stay null for
     * the life of the item.
     */
    @Override
    protected void addSubtitleView() {
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(ListItemIds.subtitle);
            mSubtitleView.setVisibility(View.GONE);

            if (!this.isEnabled()) {
                setSubViewEnable(mSubtitleView, false);
            }
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, OsVersionUtils.isNewOsStyle() ? 12 : 10);
            //设置副标题颜色
            mDefaultSubTitleResId = ResourceLookupUtils.getGlobalIdentifier(mContext, ListColorResIds.subtitle_color, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mDefaultSubTitleResId));
            //字体大小限制为4.5档
            TextAutoSizeUtils.limitFontLevel(mContext, mSubtitleView, 4.5f);
            if (OsVersionUtils.isNewOsStyle()) {
                FontWeightUtils.setFontWeight(mSubtitleView, 400);
            } else {
                FontWeightUtils.setRegular(mSubtitleView);
            }

            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            GridLayoutParams subtitleLp = generateDefaultLayoutParams();
            addView(mSubtitleView, subtitleLp);
        }
    }

    /**
     * Left empty so no badge view is ever created for a grid cell.
     */
    @Override
    protected void addBadgeView() {
        //九宫格没有红点
        return;
    }

    @Override
    protected void addNaviIconView() {
        //九宫没有此功能
        return;
    }
    @Override
    protected void addSummaryView(){
        //九宫没有此功能
        return;
    }

    /**
     * Chooses a radius in px and applies it to the card corners. Fillet levels map as 0 to 4dp, 2
     * to 17dp, 3 to 24dp and anything else to 12dp, so level 2 at density 3 gives 51px. Card style
     * 1 rounds with all four flags, style 2 with the first two and style 3 with the last two.
     * mCurrentRadius is updated even when the corners are not repainted, so the same radius is not
     * applied again later.
     */
    private void updateFillet() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mFollowSystemRadius) {
            int newRadius;
            // The older OS style on ROM 15 or above, or a theme-supplied radius, takes the radius
            // from VThemeIconUtils instead of the level table.
            if ((!OsVersionUtils.isNewOsStyle() && DeviceUtils2.getRomVersion(mContext) >= 15.0f) || DeviceUtils2.isRadiusFromTheme(mContext)) {
                newRadius = VThemeIconUtils.getSystemRadius(mContext, 100, mFollowSystemRadius);
            } else {
                //按系统圆角档位取圆角大小
                int filletLevel = VThemeIconUtils.getSystemFilletLevel();
                if (filletLevel == 0) {
                    newRadius = DensityUtils.dp2px(mContext, 4.0f);
                } else if (filletLevel == 2) {
                    newRadius = DensityUtils.dp2px(mContext, 17.0f);
                } else if (filletLevel == 3) {
                    newRadius = DensityUtils.dp2px(mContext, 24.0f);
                } else {
                    newRadius = DensityUtils.dp2px(mContext, 12.0f);
                }
            }
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vlistitem_6.1.0.3", "newRadius:" + newRadius + " mCurrentRadius:" + mCurrentRadius + " mCardStyle:" + mCardStyle);
            }
            // newRadius is an int and mCurrentRadius a float, so a fractional radius read from
            // card_radius never compares equal here.
            if (newRadius != mCurrentRadius) {
                mCurrentRadius = newRadius;
                if (mCardStyle != 0 && mDefaultCardRadius == mDefaultCardRadiusConstant) {
                    updateCornerRadius(newRadius, mCardStyle == 2 || mCardStyle == 1, mCardStyle == 2 || mCardStyle == 1,
                            mCardStyle == 3 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1);
                }
            }
        }
    }

    /**
     * Whenever the view becomes visible it syncs radius and colors again. It pushes the selected
     * state into the drawable only when the background is set, the drawable exists and the item is
     * selectable.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            updateFillet();
            updateColor();
            if (this.isSelected()) {
                if (getBackground() != null && mVListItemSelectorDrawable != null && mIsSelectable) {
                    mVListItemSelectorDrawable.setSelected(this.isSelected());
                }
            }
        }
    }

    /**
     * Acts only on a change, so repeated calls with the same value do not recompute the radius.
     */
    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mFollowSystemRadius != followFillet) {
            mFollowSystemRadius = followFillet;
            updateFillet();
        }
    }

    /**
     * Widget types do not apply to grid cells, so all three overloads are left empty.
     */
    @Override
    public void setWidgetType(int compType) {

    }

    @Override
    public void setWidgetType(int compType, int style) {

    }

    @Override
    public void setWidgetType(int compType, View anchorView) {

    }

    @Override
    public void setNaviIcon(Drawable drawable) {
        return;
    }

    @Override
    public void setNaviIconSize(int size) {
        return;
    }


    /**
     * 展示点击效果
     *
     * @param colorResId 针对裸色，可以自定义按下的颜色
     */
    @Override
    public void showListItemSelector(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mIsSelectable) {
            setClickable(true);
            if (mVListItemSelectorDrawable == null) {
                mVListItemSelectorDrawable = (colorResId == -1) ? new ClickDrawableState(mContext) : new ClickDrawableState(mContext, colorResId);
            } else {
                //若为非全局效果，设置自定义的颜色
                if (!mIsGlobalTheme && colorResId != -1) {
                    mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(colorResId));
                }
            }
            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, -1)));
            setBackground(mVListItemSelectorDrawable);
        } else {
            if (LogUtils2.DEBUG)
                LogUtils2.d("vlistitem_6.1.0.3", "showListItemSelector, but mIsSelectable is false");
            setBackground(null);
        }
    }

    /**
     * 展示点击效果
     */
    @Override
    public void showListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mIsSelectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * Uses the current mIsSelectable as the selectable flag.
     */
    @Override
    public void showCardListItemSelector(int clickColorResId, int cardColorResId) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        showCardListItemSelector(clickColorResId, cardColorResId, mIsSelectable);
    }

    /**
     * Stores both ids for onConfigurationChanged and resolves them to colors. A new drawable gets
     * the card style and the selectable flag, and the item is made clickable only on creation; an
     * existing drawable just takes the new card style. Custom colors apply only outside the global
     * theme and when at least one resolved color is nonzero. Unlike showListItemSelector(int), the
     * background is installed even when not selectable.
     */
    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId, boolean selectable) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        mSelectorClickColorResId = selectorClickColorResId;
        mSelectorCardColorResId = selectorCardColorResId;
        int clickColor = ResourceUtils.getColor(mContext, selectorClickColorResId);
        int cardColor = ResourceUtils.getColor(mContext, selectorCardColorResId);

        if (mVListItemSelectorDrawable == null) {
            setClickable(true);
            mVListItemSelectorDrawable = new ClickDrawableState(mContext, mCardStyle, selectable);
        } else {
            mVListItemSelectorDrawable.setCardStyle(mCardStyle);
        }
        //若为非全局效果，设置自定义的颜色
        if (!mIsGlobalTheme && (clickColor != 0 || cardColor != 0)) {
            mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(clickColor));
            mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(cardColor));
        }
        mVListItemSelectorDrawable.setSelectable(selectable);
        setBackground(mVListItemSelectorDrawable);
    }


    @Override
    public void showCardListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Stores -1 for both ids, so a later UI mode change resolves the same ids again.
        showCardListItemSelector(-1, -1);
    }

    /**
     * size is in dp and is applied square; the single-argument overload passes -1 as the weight.
     */
    public void setSymbolIconSize(int size, int weight) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();

        int realSize = DensityUtils.dp2px(mContext, size);
        ViewUtils.setSymbolSize(mIconView, realSize, realSize, weight);
        ViewUtils.setScaleTypeIfImage(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 文字自动大小调整
     */
    public void setAutoTextChange() {
        setAutoTextChange(mTitleView);
        setAutoTextChange(mSubtitleView);
    }

    /**
     * Posted so the text size is read once the view has been processed, after pending size
     * changes. The range is from one sp below the current size up to the current size in 1sp
     * steps, so 14sp gives 13 to 14. Sizes of 1sp or less are skipped so the minimum never drops
     * to zero or below.
     */
    private void setAutoTextChange(TextView textView) {
        if (textView != null) {
            textView.post(() -> {
                float realTextSize = DensityUtils.px2sp(mContext, textView.getTextSize());
                if (realTextSize <= 1) {
                    return;
                }
                //设置动态范围为1sp
                TextAutoSizeUtils.setAutoSizeRange(textView, realTextSize - 1, realTextSize, 1, false);
            });
        }
    }

    /**
     * A null drawable hides the icon and skips sizing. Otherwise the drawable's class name decides
     * between symbol sizing and plain layout sizing, both in dp.
     */
    public void setSymbolIconAndSize(Drawable drawable, int iconSize) {
        setIcon(drawable);
        if (drawable == null) {
            return;
        }
        if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
            setSymbolIconSize(iconSize);
        } else {
            setIconSize(iconSize);
        }
    }

    /**
     * The non-domestic style hands the change to mVListContentCompatEx. Otherwise, after a UI mode
     * change the selector colors are chosen in this order: stored custom ids, then the factory's
     * card defaults for card styles, and the drawable is refreshed and installed again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.onConfigurationChanged(newConfig);
            return;
        }
        // The flag is cleared here so one UI mode change is handled only once.
        if (mUIModeChanged) {
            mUIModeChanged = false;
            //当系统切换暗夜模式时，重新设置动态的颜色
            if (!mDisableUIModeChange) {
                if (mVListItemSelectorDrawable != null) {
                    int tmpClickColor = ResourceUtils.getColor(mContext, mSelectorClickColorResId);
                    int tmpCardColor = ResourceUtils.getColor(mContext, mSelectorCardColorResId);
                    //若为非全局效果，设置自定义的颜色
                    if (!mIsGlobalTheme && (tmpClickColor != 0 || tmpCardColor != 0)) {
                        mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(tmpClickColor));
                        mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(tmpCardColor));
                    } else if (!mIsGlobalTheme && VListBase.enableShowCardStyle(mContext) && mCardStyle != 0) {
                        int newClickCol = ListItemViewFactory.getClickColorResId();
                        int newCardCol = ListItemViewFactory.getCardColorResId();
                        mVListItemSelectorDrawable.setClickColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, newClickCol)));
                        mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, newCardCol)));
                    }
                    mVListItemSelectorDrawable.updateResources(mContext);
                    setBackground(mVListItemSelectorDrawable);
                }
                if (mShowDividerLine) {
                    mPaint.setColor(ResourceUtils.getColor(mContext, mDividerLineColorResId));
                }
            }
        }
        String language = newConfig.locale.getLanguage();
        // lastLanguage is updated only for special languages. For example, going from special
        // language A to ordinary B and back to A does not reapply the limits on return.
        if (NumberUtils.isSpecialLanguage(language) && !language.equals(lastLanguage)) {
            lastLanguage = language;
            TextAutoSizeUtils.limitFontLevel(mContext, mTitleView, 4.5f);
            TextAutoSizeUtils.limitFontLevel(mContext, mSubtitleView, 4.5f);
            TextAutoSizeUtils.limitFontLevel(mContext, mSummaryView, 4.5f);
        }
    }

    /**
     * With both title and subtitle visible, the title drops its font padding and gets
     * mTitleSubtitleFontPadding at the bottom. Otherwise the default padding comes back.
     */
    @Override
    protected void updateTitlePosition() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d("vlistitem_6.1.0.3", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        if (mTitleView != null && mSubtitleView != null) {
            boolean allShow = (mTitleView.getVisibility() == View.VISIBLE) && (mSubtitleView.getVisibility() == View.VISIBLE);
            if (LogUtils2.DEBUG) {
                LogUtils2.d("vlistitem_6.1.0.3", "updateTitlePosition " + mTitleView.getText() + " allShow");
            }
            if (allShow) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, mTitleSubtitleFontPadding);
            } else {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else if (mTitleView != null) {
            //复原设置
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Height and padding adjustments are not offered for grid cells, so these three are left
     * empty.
     */
    @Override
    public void disableMinHeight(boolean minHeightDisable) {
        return;
    }

    @Override
    public void disableHeightAdjust(boolean heightAdjustDisable) {
        return;
    }

    @Override
    public void disablePaddingTopAndBottom(boolean paddingDisable){
        return ;
    }
    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }
    /**
     * Makes sure a default icon exists, then swaps it for the given view and adds that with
     * default layout params. iconImageView must not be null, and the view keeps its own id when it
     * has one. Android's addView rejects a view that already has a parent.
     */
    @Override
    public void setCustomIconView(ImageView iconImageView) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();
        if (mIconView != null) {
            this.removeView(mIconView);

            mIconView = iconImageView;
            // 如果没有设置id则设置默认id
            mIconView.setId(iconImageView.getId() == View.NO_ID ? android.R.id.icon : iconImageView.getId());
            mIconView.setVisibility(View.VISIBLE);

            GridLayoutParams iconLp = generateDefaultLayoutParams();
            addView(mIconView, iconLp);
        }
    }

    @Override
    public View getSwitchView() {
        return mSwitchView;
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        // Forces a single line so the ellipsis can appear.
        if (mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(where); //标题省略号
        }
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    /**
     * Like the other setters here, it does nothing outside the domestic style.
     */
    @Override
    public void setTitle(CharSequence title){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int colorResourceId) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setTitleColorResId(colorResourceId);
    }

    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colors){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setTitleAndColor(title, colors);
    }

    /**
     * A null drawable hides the icon and any other drawable shows it; the view is created on first
     * call.
     */
    @Override
    public void setIcon(Drawable drawable){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();

        ViewUtils.setVisibility(mIconView, drawable == null ? View.GONE : View.VISIBLE);
        ViewUtils.setImageDrawable(mIconView, drawable);
    }

    @Override
    public void setIconSize(int size) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        addIconView();

        // Converts dp to px and sets a square size; 24dp at density 3 gives 72px on each side.
        int realSize = DensityUtils.dp2px(mContext, size);
        ViewUtils.setLayoutSize(mIconView, realSize, realSize);
        ViewUtils.setScaleTypeIfImage(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public void setSubTitleColorResId(int colorResId){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    /**
     * Null or empty text hides an existing subtitle but never creates one. The title padding is
     * then recomputed because the visibility may have changed.
     */
    @Override
    public void setSubtitle(CharSequence subtitle){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            addSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            mSubtitleView.setText(subtitle);
            updateTitlePosition();
        }
    }

    /**
     * Custom widgets are not offered for grid cells.
     */
    @Override
    public void setCustomWidgetView(View widgetView) {
        return;
    }

    /**
     * Not limited to the domestic style. It re-ids the title and summary only if they already
     * exist; views created later read mNativeId.
     */
    public void setNativeId(boolean nativeId) {
        this.mNativeId = nativeId;
        if (mTitleView != null) {
            mTitleView.setId(mNativeId ? android.R.id.title : ListItemIds.title);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mNativeId ? android.R.id.summary : ListItemIds.summary);
        }
    }

    /**
     * The view is created only when it has to be shown; hiding it before it exists does nothing.
     */
    public void setDeleteViewVisible(boolean isVisible) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (isVisible) {
            addDeleteView();
        }
        if (mDeleteView != null) {
            mDeleteView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Same pattern as setSubtitle: empty text hides an existing button without creating one.
     */
    public void setFunctionButtonTitle(CharSequence functionTitle){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(functionTitle)) {
            addFunctionButton();
        }
        if (mFunctionBtn != null) {
            mFunctionBtn.setVisibility(TextUtils.isEmpty(functionTitle) ? View.GONE : View.VISIBLE);
            mFunctionBtn.setText(functionTitle);
        }
    }

    private void addDeleteView(){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mDeleteView == null) {
            mDeleteView = new ImageView(mContext);
            mDeleteView.setId(ListItemIds.delete_view);
            mDeleteView.setVisibility(View.GONE);
            if (!this.isEnabled()) {
                setSubViewEnable(mDeleteView,this.isEnabled());
            }
            mDeleteView.setImageDrawable(ResourceUtils.getDrawable(mContext,ListArrowResIds.delete_icon));
            // Uses plain square LayoutParams of mDeleteViewSize rather than GridLayoutParams like
            // the other children.
            ViewGroup.LayoutParams iconLp = new ViewGroup.LayoutParams(mDeleteViewSize, mDeleteViewSize);

            addView(mDeleteView, iconLp);
        }
    }

    private void addFunctionButton(){
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mFunctionBtn == null) {
            // Built with the function button style from VButtonStyles and no attribute set.
            mFunctionBtn = new VButton(mContext, null, 0, VButtonStyles.function_style);
            mFunctionBtn.setId(ListItemIds.function_button);
            mFunctionBtn.setVisibility(View.GONE);
            if (!this.isEnabled()) {
                setSubViewEnable(mFunctionBtn,this.isEnabled());
            }
            GridLayoutParams iconLp = generateDefaultLayoutParams();
            addView(mFunctionBtn, iconLp);
        }
    }

    public VButton getFunctionButton(){
        return mFunctionBtn;
    }

    public ImageView getDeleteView() {
        return mDeleteView;
    }

    /**
     * Half of the measured width after MIDDLE_MARGIN, minus the end margin. Width 400, margin 20
     * and end margin 16 give (400-20)*0.5-16 = 174. Before measuring, the width is 0 and the
     * result is negative.
     */
    public float getWidgetMaxWidth(){
        return (getMeasuredWidth()-MIDDLE_MARGIN)*(0.5f)-mItemMarginEnd;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it rebuilds the background through the
     * card selector path, so the background stays installed and only the drawable's selectable
     * flag changes.
     */
    public void setSelectable(boolean selectable) {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        if (mIsSelectable == selectable) {
            return;
        }
        mIsSelectable = selectable;
        showCardListItemSelector();
    }

    /**
     * Passes -1 as the weight.
     */
    public void setSymbolIconSize(int size){
        setSymbolIconSize(size,-1);
    }

}
