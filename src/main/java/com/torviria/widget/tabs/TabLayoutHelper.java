/*
 * Configures a tab layout whose tabs are button-style items. setupTabLayout sets mode, height,
 * padding and gravity, and createTabItem installs a VTabItemButtonStyleImpl as each tab's custom
 * view. applyTabFillet rounds each button's corners by its position, and updateTabMargins spaces
 * the tabs 1dp apart. The two corner radii are shared static fields, so createTabItem must run
 * before applyTabFillet or the inner radius is still 0, and each call overwrites the values used
 * for every tab.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceStateUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabLayoutHelper {
    static int edgeFillet; // 外侧Tab圆角
    /**
     * Set only in createTabItem; updateTabRadius leaves it unchanged.
     */
    static int innerFillet; // 内部Tab圆角

    public static void setupTabLayout(Context context, VTabLayout mTabLayout) {
        mTabLayout.setTabMode(1);
        // Large screens pick the larger size with the standard font weight and the smaller one
        // otherwise; other screens keep the default.
        int tabSizeId = TabSizeRes.tabSizeDefault;
        if(DeviceUtils2.isLargeScreen(context)){
            if(DeviceStateUtils.isStandardFontWeight()){
                tabSizeId = TabSizeRes.tabSizeLarge;
            }else{
                tabSizeId = TabSizeRes.tabSizeSmall;
            }
        }
        mTabLayout.setDefaultHeight(ResourceUtils.getDimensionPixelOffset(context, tabSizeId));
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        mTabLayout.setTabGravity(1);
    }


    public static TabItem createTabItem(Context context, VTabLayoutInternal.Tab tab) {
        VTabItemButtonStyleImpl tabItemButtonStyle = new VTabItemButtonStyleImpl(context);
        tab.view.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setCustomView(tabItemButtonStyle);
        edgeFillet = ResourceUtils.getDimensionPixelSize(context, TabDimenRes.tabRadiusDefault);
        innerFillet = ResourceUtils.getDimensionPixelSize(context, TabDimenRes.tabRadiusInner);
        return tabItemButtonStyle;
    }

    /**
     * Refreshes only edgeFillet from the system fillet level; level 1 and any unknown level both
     * use the default radius.
     */
    private static void updateTabRadius(Context mContext) { // 外侧Tab圆角
        switch (VThemeIconUtils.getSystemFilletLevel()) {
            case 0:
                edgeFillet = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabRadiusType0);
                break;
            case 1:
                edgeFillet = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabRadiusDefault);
                break;
            case 2:
                edgeFillet = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabRadiusType2);
                break;
            case 3:
                edgeFillet = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabRadiusType3);
                break;
            default:
                edgeFillet = ResourceUtils.getDimensionPixelSize(mContext, TabDimenRes.tabRadiusDefault);
                break;
        }
    }

    public static void applyTabFillet(Context context, VTabLayoutInternal.Tab tab, TabItem tabItem) {
        // 圆角获取
        TabLayoutHelper.updateTabRadius(context);
        // The cast throws ClassCastException unless the item came from createTabItem.
        VTabItemButtonStyleImpl tabItemButtonStyle = (VTabItemButtonStyleImpl) tabItem;

        // Corners 1 and 2 are rounded with the edge radius on the first tab, and 3 and 4 on the
        // last. Example with three tabs: position 0 gets edge, edge, inner, inner; position 1 gets
        // inner on all four; position 2 gets inner, inner, edge, edge. A single tab gets the edge
        // radius on every corner.
        if (tab.parent.getTabCount() == 1) {
            tabItemButtonStyle.setFillet(1, edgeFillet);
            tabItemButtonStyle.setFillet(2, edgeFillet);
            tabItemButtonStyle.setFillet(3, edgeFillet);
            tabItemButtonStyle.setFillet(4, edgeFillet);
        } else if (tab.getPosition() == 0) {
            tabItemButtonStyle.setFillet(1, edgeFillet);
            tabItemButtonStyle.setFillet(2, edgeFillet);
            tabItemButtonStyle.setFillet(3, innerFillet);
            tabItemButtonStyle.setFillet(4, innerFillet);
        } else if (tab.getPosition() == (tab.parent.getTabCount() - 1)) {
            tabItemButtonStyle.setFillet(1, innerFillet);
            tabItemButtonStyle.setFillet(2, innerFillet);
            tabItemButtonStyle.setFillet(3, edgeFillet);
            tabItemButtonStyle.setFillet(4, edgeFillet);
        } else {
            tabItemButtonStyle.setFillet(1, innerFillet);
            tabItemButtonStyle.setFillet(2, innerFillet);
            tabItemButtonStyle.setFillet(3, innerFillet);
            tabItemButtonStyle.setFillet(4, innerFillet);
        }
    }

    public static void updateTabMargins(VTabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();
        boolean isLayoutDirectionRtl = RtlUtils.isRtl();
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tabItem = tabLayout.getTabAt(i);
            // The cast requires the tab views to sit in a LinearLayout.
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) tabItem.view.getLayoutParams();
            // Each side facing a neighbour gets 1dp, so adjacent tabs end up 2dp apart. With three
            // tabs in left-to-right layout, tab 0 has end 1dp, tab 1 has 1dp on both sides and tab
            // 2 has start 1dp. In right-to-left layout the first and last tabs swap start and end.
            if (tabCount == 1) {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                tabItem.view.setLayoutParams(layoutParams);
            } else if (i == 0) {
                layoutParams.setMarginStart(isLayoutDirectionRtl ? DensityUtils.dp2px(1.0f) : 0);
                layoutParams.setMarginEnd(isLayoutDirectionRtl ? 0 : DensityUtils.dp2px(1.0f));
            } else if (i == tabCount - 1) {
                layoutParams.setMarginStart(isLayoutDirectionRtl ? 0 : DensityUtils.dp2px(1.0f));
                layoutParams.setMarginEnd(isLayoutDirectionRtl ? DensityUtils.dp2px(1.0f) : 0);
            } else {
                layoutParams.setMarginStart(DensityUtils.dp2px(1.0f));
                layoutParams.setMarginEnd(DensityUtils.dp2px(1.0f));
            }
        }
    }

}
