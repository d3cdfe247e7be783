/*
 * Contract for the view shown inside one tab of the tab layout. Only setText, getTextView and
 * getIconView must be implemented. Every other method has a default that does nothing, or returns
 * false in the case of isLightEffectEnable. An implementation therefore overrides just the
 * features it supports, and callers can invoke any method without checking the concrete type.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.tabs.internal.StartOverEffectCallback;
import effect.EffectDrawable;

public interface TabItem {
    default void setButtonStyleColors(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
    }

    default void setButtonPaddingTopAndBottom(int paddingTop, int paddingBottom) {
    }

    void setText(CharSequence charSequence);

    TextView getTextView();

    default void setColors(ColorStateList colorStateList) {
    }

    default void setSize(float normalSize, float selectSize) {
    }

    /**
     * Implementations may return null when they show no icon, as VTabItemButtonStyleImpl does, so
     * callers must check.
     */
    ImageView getIconView();

    default void setIcon(Drawable icon) {
    }

    default void setTabLayoutArea(int mTabLayoutArea) {
    }

    default void setFollowSystemColor(boolean isFollowSystemColor) {
    }

    default void setFollowNightSystemColor(boolean isFollowNightSystemColor) {
    }

    default void setIndicatorColor(int color) {
    }

    default void setIndicatorHeight(int height) {
    }

    default void setIndicatorOffsetY(int offsetY) {
    }

    default void setAnimType(int type) {
    }

    default void setAnimationDuration(int duration) {
    }

    default void enableSelectAni(boolean enable) {
    }

    default void setTabLayoutAmbientDrawable(EffectDrawable ambientDrawable) {
    }

    default void setTabLayoutBorderDrawable(EffectDrawable borderDrawable) {
    }

    default boolean isLightEffectEnable() {
        return false;
    }

    default void setLightEffectEnable(boolean enable) {
    }

    default void setStartOverEffectCallback(StartOverEffectCallback startOverEffectCallback) {
    }

}
