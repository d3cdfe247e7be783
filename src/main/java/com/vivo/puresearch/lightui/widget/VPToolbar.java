/*
 * Toolbar that manages its own colors and background blur instead of following system color and
 * dark-mode changes. The two-argument constructor reads whether it is a card page and sets the
 * initial blur state. onSkinChanged sets the title, left button, navigation icon and divider
 * colors and the background for day or night. It also stores the night flag, so
 * onConfigurationChanged can reapply the colors when blur availability changes. While blur is on,
 * the background is transparent.
 */
package com.vivo.puresearch.lightui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.torviria.core.utils.BlurUtils;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.resource.ids.AttrIds;
import app.resource.ids.ColorIds;
import app.resource.ids.StringIds;
import app.theme.SysColorMapper;
import app.theme.ThemeUtils;

public class VPToolbar extends VToolbar {

    /**
     * Last applied blur state; configuration changes act only when the new state differs from this
     * one.
     */
    private boolean mCurrentBlurEnable = false;
    /**
     * Stays false until onSkinChanged runs, so a blur change before that reapplies day colors.
     */
    private boolean mIsNight;
    private boolean mIsCardPage;
    private boolean mLessThanRom15;
    private Context mContext;

    /**
     * This constructor skips init. mIsCardPage, mCurrentBlurEnable and mLessThanRom15 stay false,
     * and the system-following and blur settings from init are not applied.
     */
    public VPToolbar(Context context) {
        super(context);
        mContext = context;
    }

    public VPToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.toolbarStyleable);
        // Defaults to true when the attribute is absent.
        mIsCardPage = a.getBoolean(AttrIds.toolbarIsCardPage, true);

        // Blur is on only when the device supports it and it is enabled by default.
        boolean isBlurSupported = BlurUtils.isBlurSupported(context) && BlurUtils.isBlurEnabledByDefault();
        mCurrentBlurEnable = isBlurSupported;

        setFollowSystemColor(false); // 设置不跟随系统全局变色
        setNightModeFollowwConfigurationChange(false); // 设置不跟随系统全局暗黑模式
        setViewBlurEnabled(mCurrentBlurEnable); // 设置是否启用背景模糊
        setVToolbarFitSystemBarHeight(true);

        mLessThanRom15 = ThemeUtils.isPadLayout();
    }

    private void setCustomBackground(boolean isNight) {
        int backgroundColor;
        // Card colors apply only when ThemeUtils.shouldAdaptStyle() holds and this is a card page.
        // The chosen color is replaced by a transparent drawable when blur is on.
        if (ThemeUtils.shouldAdaptStyle() && mIsCardPage) {
            backgroundColor = getContext().getColor(isNight ? StringIds.cardBackgroundNight : StringIds.cardBackgroundDay);
        } else {
            backgroundColor = getContext().getColor(isNight ? StringIds.toolbarBackgroundNight : StringIds.toolbarBackgroundDay);
        }
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        setCustomVToolBarBackground(mCurrentBlurEnable ? new ColorDrawable(Color.TRANSPARENT) : colorDrawable);
    }

    /**
     * ColorStateList uses the first state set that matches. Pressed-but-not-selected and disabled
     * both get the dimmed color, and the empty set matches every other state with normalColor.
     * Example: a disabled, pressed icon matches the first entry and is dimmed.
     */
    public ColorStateList createColorListSelector(int normalColor) {
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{};
        int solidColorId = SysColorMapper.dimColor(normalColor);
        int[] colors = new int[]{solidColorId, solidColorId, normalColor};
        return new ColorStateList(states, colors);
    }

    @Override
    public int getMergePaddingTop() {
        return super.getMergePaddingTop();
    }

    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isBlurSupported = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurEnabledByDefault();
        // Work happens only when blur availability changes. The colors are then reapplied with the
        // stored night flag, so the background switches between transparent and solid.
        if (isBlurSupported != mCurrentBlurEnable) {
            mCurrentBlurEnable = isBlurSupported;
            setViewBlurEnabled(mCurrentBlurEnable);
            onSkinChanged(mIsNight);
        }
    }

    /**
     * Nothing in this class calls this during construction, so the colors and background stay at
     * their defaults until a caller does.
     */
    public void onSkinChanged(boolean isNight) {
        mIsNight = isNight;
        int titleColor = SysColorMapper.getColor(mContext, ColorIds.toolbarTitleColor, isNight);
        // 图标换色
        int iconColor = SysColorMapper.getColor(mContext, ColorIds.toolbarIconColor, isNight);
        int resId = isNight ? StringIds.leftButtonNight : StringIds.leftButtonDay;
        int textColor = getContext().getColor(resId);
        int resId1 = isNight ? (mLessThanRom15 ? StringIds.legacyDividerNight : StringIds.dividerNight) :
                (mLessThanRom15 ? StringIds.legacyDividerDay : StringIds.dividerDay);
        int dividerColor = getResources().getColor(resId1);
        setTitleTextColor(titleColor);
        setLeftButtonTextColor(textColor);
        setNavigationIconTint(createColorListSelector(iconColor));
        setTitleDividerColor(dividerColor);
        setCustomBackground(isNight);
    }

}
