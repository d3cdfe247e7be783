/*
 * Abstract base for list items that implements ListItemView and supplies default hooks, which
 * subclasses such as ArrowListItem and NoOpListItem inherit or override. The constructor takes
 * five arguments but stores none of them. The void hooks do nothing, and the query methods return
 * false or 0, so real behavior comes from subclasses or from ListItemView defaults. Two public
 * static fields hold padding and minimum-height values shared by all instances.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 项基类。
 */
public abstract class ListItemBase implements ListItemView {

    /**
     * Static and writable from anywhere, so a change here is seen at once by every ListItemBase
     * instance and subclass; both fields start at 0.
     */
    public static int sDefaultPadding = 0;
    public static int sMinHeight = 0;

    public ListItemBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup inflateParent) {
    }

    protected void onInflateFinished() {
    }

    protected void initMarginStartEnd() {
    }

    protected void addBadgeView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void updateLayout() {
    }

    protected void resetState() {
    }

    protected void releaseResources() {
    }

    protected void setCheckable(boolean checkable) {
    }

    protected void refreshColors() {
    }

    void onThemeChanged() {
    }

    protected void updateTheme() {
    }

    protected void updateTitleMode() {
    }

    protected void applyAnimationState(float touchx, boolean checkable, boolean enabled, boolean focused, boolean checked) {
    }

    /**
     * Reports false for every drawable, null included.
     */
    protected boolean isDrawableSupported(Drawable originalDrawable) {
        return false;
    }

    protected void setTextStyle(TextView tv, int style) {
    }

    public void setSelectable(boolean s) {
    }

    public void setTextSizeLevel(int level) {
    }

    protected int getDefaultHeight() {
        return 0;
    }

    protected int getTextTopOffset() {
        return 0;
    }

    protected void setViewEnabledState(View v, boolean pressed) {
    }

    /**
     * Returns 0 for any TextView, so a size multiplied by this scale becomes 0.
     */
    protected float getTextScale(TextView textView) {
        return 0;
    }

    public int getLayoutMode() {
        return 0;
    }

    public boolean isPressedState() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    protected void drawItemBackground(Canvas canvas) {
    }

    public void setPressedEffect(boolean pressedEffect) {
    }

    protected void layoutChildAt(View v, int x, int y) {
    }

    protected void setViewByState(View v, boolean arrowMode) {
    }

    public void setMinHeight(int minHeight) {
    }

    protected void setLeftIconPadding(int padding) {
    }

    public void setItemPadding(int rightPadding, int leftPadding) {
    }

    public void setBadgeCount(int badgeCount) {
    }
}
