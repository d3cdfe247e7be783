/*
 * Declares ArrowListItem, a ListItemBase subclass whose constructor passes all five arguments
 * straight to ListItemBase and whose other members, as shown, do nothing or return null or 0. Only
 * setWidgetType does anything: it forwards to the inherited implementation. So callers get
 * inherited widget handling, while the arrow, tint, text, loading and color setters change
 * nothing.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListItemView is listed again even though ListItemBase already implements it.
 */
public class ArrowListItem extends ListItemBase implements ListItemView {

    void onArrowAttached() {
    }

    void onArrowDetached() {
    }

    /**
     * Returns null for any width and attribute array, so a caller must cope with having no arrow
     * view.
     */
    View createArrowView(int widthSize, TypedArray typedArray) {
        return null;
    }

    public ArrowListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup inflateParent) {
        super(context, attrs, defStyleAttr, defStyleRes, inflateParent);
    }

    protected void initArrow() {
    }

    void layoutTitleView() {
    }

    void animateArrow() {
    }

    protected void updateWidgetState() {
    }

    protected void setWidgetOffset(View widget, int width) {
    }

    protected void setWidgetSize(int width, int padding) {
    }

    /**
     * Returns 0 whatever the widget and offsets, so layout code that adds this width gains no
     * space.
     */
    int measureArrowWidth(View widget, int left, int ps, int top) {
        return 0;
    }

    protected void layoutWidget(boolean changed, int width, int height, int padding, int tp) {
    }

    void updateArrowTint() {
    }

    void refreshArrowState() {
    }

    void setArrowVisible() {
    }

    /**
     * Gives null for every id, so a caller applying the color has to check for null first.
     */
    ColorStateList getArrowColor(int illTypeId) {
        return null;
    }

    void resetArrowState() {
    }

    void clearArrow() {
    }

    protected void updateArrowLayout() {
    }

    @Override
    public void setTextWidgetStr(String str) {
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList csl) {
    }

    @Override
    public void setWidgetType(int typeWidget, View widgetView) {
        // Uses the interface's default setWidgetType, which ListItemBase inherits.
        super.setWidgetType(typeWidget, widgetView);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList csl) {
    }

    void applyWidgetColor(ColorStateList color) {
    }
}
