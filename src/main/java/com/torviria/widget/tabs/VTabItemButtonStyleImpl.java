/*
 * Tab item drawn as a state button. Construction picks a resource context, then initTab resolves
 * the normal and selected text and background colors, text size, minimum size and padding, and
 * applies them to the button. At runtime setSelected switches font weight and plays the click or
 * reset animation, and setButtonStyleColors replaces all four colors at once. Many TabItem hooks,
 * such as the icon and indicator setters, are empty here, and getIconView returns null.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.DeviceStateUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

public class VTabItemButtonStyleImpl extends VButton implements TabItem {
    protected static final int AREA_TABLAYOUT_DEMESTIC = 100; // 国内渠道布局
    protected static final int AREA_TABLAYOUT_OVERSEAS = 200; // 海外渠道布局
    /**
     * Stores whatever value setTabLayoutArea receives; no check limits it to the two constants.
     */
    protected int mTabLayoutArea = AREA_TABLAYOUT_DEMESTIC;
    /**
     * Set once in the constructor; when false, resources are read through the context from
     * ResMapManager.byRomVer instead of the one passed in.
     */
    protected boolean mIsGlobalTheme = false;

    // 未选中字体色值
    private int mNormalTextColor;
    // 选中字体色值
    private int mSelectTextColor;
    // 未选中背景色
    private int mNormalColor;
    // 选中背景色
    private int mSelectColor;

    private float mNormalSize;
    private float mSelectSize;

    private TextView mTextView;
    private Context mContext;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, TabThemeRes.tabButtonTheme);
        mContext = context;
        mIsGlobalTheme = ResourceLookupUtils.isGlobalTheme(context);
        // mContext must be chosen before initTab, which reads every color and dimension from it.
        if (!mIsGlobalTheme) {
            mContext = ResMapManager.byRomVer(context);
        }
        initTab(mContext);
    }

    private void initTab(Context context) {
        //初始属性值
        mTextView = getButtonTextView();
        // Defaults: selected text takes the theme color, and the selected background is that color
        // at 0.15 alpha.
        mNormalTextColor = ResourceUtils.getColor(mContext, TabColorRes.tabNormalTextColor);
        mSelectTextColor = VThemeIconUtils.getThemeColor(mContext);
        mNormalColor = ResourceUtils.getColor(mContext, TabColorRes.tabNormalColor);
        mSelectColor = ViewUtils.withAlpha(mSelectTextColor, 0.15f);
        // 全局主题下重新取色
        if ((ResourceLookupUtils.isGlobalTheme(context))) {
            // Under a global theme the colors are read again. When the selected-text resource
            // equals one specific color, the text colors come from named system color resources
            // and each background becomes its text color at 0.2 alpha. Otherwise the selected
            // background comes from the segment indicator resource.
            mSelectTextColor = ResourceUtils.getColor(mContext, TabColorRes.segmentSelectedText);
            if (mSelectTextColor == Color.parseColor("#579CF8")) {
                mSelectTextColor = ResourceUtils.getColor(mContext, ResourceLookupUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
                mNormalTextColor = ResourceUtils.getColor(mContext, ResourceLookupUtils.getIdentifier(mContext, "text_menu_color", "color", "vivo"));
                // 透明色
                mSelectColor = ViewUtils.withAlpha(mSelectTextColor, 0.2f);
                mNormalColor = ViewUtils.withAlpha(mNormalTextColor, 0.2f);
            } else {
                mNormalTextColor = ResourceUtils.getColor(mContext, TabColorRes.tabNormalTextColor);
                mNormalColor = ResourceUtils.getColor(mContext, TabColorRes.tabNormalColor);
                mSelectColor = ResourceUtils.getColor(mContext, TabColorRes.segmentIndicator);
            }
        }
        mNormalSize = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabTextSize);

        // Applies the colors chosen above in the order normal background, selected background,
        // normal text, selected text.
        setStateButtonColor(mNormalColor, mSelectColor, mNormalTextColor, mSelectTextColor);
        // Wide screens use the tabMinWidthWide resource instead of tabMinWidth.
        setMinWidth(ResourceUtils.getDimensionPixelSize(mContext, DeviceUtils.isWideScreen() ? TabDimenRes.tabMinWidthWide : TabDimenRes.tabMinWidth));
        setMinHeight(ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabMinHeight));
        setMarqueeIsCoverCN(true);
        setClickable(false);
        interceptFastClick(true);
        setIsInterceptStateColorComp(false);
        int tabPadding = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabPaddingHorizontal);
        // On large screens the same padding goes on all four sides; elsewhere only start and end
        // change, and the current top and bottom padding stay.
        if (DeviceUtils2.isLargeScreen(mContext)) {
            setPaddingRelative(tabPadding, tabPadding, tabPadding, tabPadding);
        } else {
            setPaddingRelative(tabPadding, getPaddingTop(), tabPadding, getPaddingBottom());
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);

        // Both the button and its text view are excluded from accessibility on their own.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void setColors(ColorStateList color) {
        // Each color falls back to the text view's current text color when the list has no entry
        // for that state; the values are stored but not applied to the button here.
        mNormalColor = color.getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = color.getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
    }

    @Override
    public void setSize(float normalSize, float selectSize) {
        mNormalSize = normalSize;
        mSelectSize = selectSize;
    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void setTabLayoutArea(int mTabLayoutArea) {
        this.mTabLayoutArea = mTabLayoutArea;
    }

    public void setFontScaleLevel(Context context, int level) {

    }

    @Override
    public void setFollowSystemColor(boolean isFollowSystemColor) {
        super.setFollowSystemColor(isFollowSystemColor);
    }

    @Override
    public void setFollowNightSystemColor(boolean isFollowNightSystemColor) {
        super.setFollowNightSystemColor(isFollowNightSystemColor);
    }

    @Override
    public void setIndicatorColor(int color) {

    }

    @Override
    public void setIndicatorHeight(int height) {

    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {

    }

    @Override
    public void setButtonStyleColors(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
        // Fields are updated first so they match what setStateButtonColor applies.
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        mNormalTextColor = normalTextColor;
        mSelectTextColor = selectTextColor;
        setStateButtonColor(normalColor, selectColor, normalTextColor, selectTextColor);
    }

    @Override
    public void setButtonPaddingTopAndBottom(int paddingTop, int paddingBottom) {
        // Start and end padding are kept as they are.
        setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), paddingBottom);
    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    @Override
    public void setSelected(boolean selected) {
        // The standard font weight setting gives weight 600 when selected and 400 otherwise; other
        // weight settings use 70 and 60. The marquee starts only on selection, and
        // super.setSelected runs after the weight and animation calls.
        updateColorAndFillet();
        if (DeviceStateUtils.isStandardFontWeight()) {
            if (selected) {
                setMarquee();
                setFontWeight(600);
                stateButtonClickAnim();
            } else {
                setFontWeight(400);
                stateButtonResetAnim();
            }
        } else {
            if (selected) {
                setMarquee();
                setFontWeight(70);
                stateButtonClickAnim();
            } else {
                setFontWeight(60);
                stateButtonResetAnim();
            }
        }
        super.setSelected(selected);
    }

    @Override
    public void enableSelectAni(boolean enable) {

    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    private void updateWidth() {
    }

    public void setLineWidth(int mLineWidth) {

    }
}
