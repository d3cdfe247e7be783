package com.torviria.widget.listitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An interface for configure a list item.
 *
 */
public interface ListItemView {
    /**
     * Set the widget type
     * @param type : Widget type
     * @param value : value
     */
    public default void setWidgetType(int type, int value){ };
    /**
     * Set the widget type
     * @param type : Widget type
     */
    public default void setWidgetType(int type){ };
    /**
     * Set the widget type
     * @param type : Widget type
     * @param widgetView : widgetView
     */
    public default void setWidgetType(int type, View widgetView){ };
    /**
     * Every method in this interface has a default body that does nothing or returns null, so an
     * implementation overrides only what it supports and other calls are silently ignored.
     */
    public default void setDescriptiveTitle(CharSequence text){};

    public default void setCustomIconView(ImageView imageView){};

    /**
     * set title
     * @param text
     */
    public default void setTitle(CharSequence text) {}

    /**
     * set the title text and color
     * @param text
     * @param color
     */
    public default void setTitleAndColor(CharSequence text, ColorStateList color) {}

    /**
     * set the title TextView ellipsize
     * @param where
     */
    public default void setTitleViewEllipsize(TextUtils.TruncateAt where) {}

    /**
     * set subtitle
     * @param text
     */
    public default void setSubtitle(CharSequence text) {}

    /**
     * set summary
     * @param text
     */
    public default void setSummary(CharSequence text) {}

    /**
     * set navigation icon custom view
     * @param imageView
     */
    public default void setCustomNaviIconView(ImageView imageView){};

    /**
     * return the title text view
     * @return title text view
     */
    public default TextView getTitleView() {
        // Defaults to null, so callers must check the result before using it when the
        // implementation does not override this.
        return null;
    }


    /**
     * Null by default, like every getter in this interface.
     */
    public default TextView getSubtitleView() { return null; }

    /**
     * return the summary text view
     * @return summary text view
     */
    public default TextView getSummaryView() {
        return null;
    }

    /**
     * return the custom widget view
     * @return custom widget view
     */
    public default View getCustomWidget() {
        // Null unless the implementation supplies a custom widget.
        return null;
    }

    /**
     * return the switch view
     */
    public default View getSwitchView(){
        // Declared as View rather than a specific switch type, so callers must cast it themselves.
        return null;
    }

    /**
     * Show the loading animation bar
     * @param enable : enable
     */
    public default void setLoadingVisible(boolean enable){ }

    /**
     * Set the navigational icon
     * @param drawable
     */
    public default void setNaviIcon(Drawable drawable) {}

    /**
     * Each flag picks one corner that receives the radius. The default ignores both the radius and
     * the flags.
     */
    public default void setCornerRadius(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight){
    }

    /**
     * The color is a plain int. The default body drops it.
     */
    public default void setDividerLineColor(int color){

    }

    /**
     * set margin for icon display
     * @param dpValue
     */
    public default void setMarginStartAndEnd(int dpValue){
    }
    /**
     * set margin for icon display
     * @param dpValue
     */
    public default void setMarginStart(int dpValue){
    }
    /**
     * set margin for icon display
     * @param dpValue
     */
    public default void setMarginEnd(int dpValue){
    }

    /**
     * set margin between iconview and navicon view
     * @param margin : margin value
     */
    public default void setMarginIconAndNaviIcon(int margin) {
    }

    /**
     * Show or hide the divider line
     * @param visible : {@code true} is visible otherwise {@code false}
     */
    public default void showDividerLine(boolean visible, boolean thinLine){

    }

    /**
     * Select whether to adjust the height according to the height of the content
     * @param enable
     */
    default void disableHeightAdjust(boolean enable) {

    }

    /**
     * Disable item height
     * @param disable true or false
     */
    default void disableMinHeight(boolean disable) { }

    /**
     * Disable item paddingTop and paddingBottom
     * @param disable true or false
     */
    default void disablePaddingTopAndBottom(boolean disable) { }

    /**
     * Increase item paddingTop
     * @param increasePadding int
     */
    public default void increasePaddingTop(int increasePadding) { }

    /**
     * Increase item paddingBottom
     * @param increasePadding int
     */
    public default void increasePaddingBottom(int increasePadding) { }

    /**
     * Show or hide the badge
     * @param visible boolean
     */
    public default void setBadgeVisible(boolean visible) { }

    /**
     * Set the size of the icon
     * @param maxIconSize : size value
     */
    public default void setIconSize(int maxIconSize) { }

    /**
     * Set the size of the navigation icon
     * @param maxNaviIconSize int
     */
    public default void setNaviIconSize(int maxNaviIconSize) { }
    /**
     * Configure the color of the text widget
     * @param csl ColorStateList
     */
    public default void setTextWidgetColor(ColorStateList csl) { }
    /**
     * Null by default. Icon setters on an implementation without an icon view therefore have
     * nothing to act on.
     */
    public default ImageView getIconView() {
        return null;
    }

    public default ImageView getArrowView() { return null; }
    //设置文字按钮文字
    public default void setTextWidgetStr(String str) { }

    public default void setIcon(Drawable drawable) {}

    /**
     * Null by default even though setBadgeVisible exists, so callers should not assume a badge
     * view is present.
     */
    public default ImageView getBadgeView(){return null;}

    /**
     * Set the color of the arrow blue widget
     * @param csl ColorStateList
     */
    public default void setArrowBlueWidgetColor(ColorStateList csl) { }

    /**
     * These selector methods are separate overloads with different arguments. Each default is
     * empty, so an implementer must override the exact overload that callers use.
     */
    public default void showCardListItemSelector() { }

    public default void showCardListItemSelector(int type, int value) { }

    public default void showListItemSelector(int status) { };

    public default void showListItemSelector() { };

    public default void showCardListItemSelector(int listCount, int position, boolean isTwoLine) { };

    public default void setCardStyle(int style){ };

    public default void setFollowSystemColor(boolean isTrue){ };

    public default void enableCustomWidgetAlpha(boolean enable){}

    /**
     * Empty by default, like the other style switches above.
     */
    public default void setFollowFillet(boolean followFillet){ };
}
