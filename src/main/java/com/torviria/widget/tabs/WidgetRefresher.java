package com.torviria.widget.tabs;

import android.content.res.ColorStateList;

import com.vivo.puresearch.R;

/**
 * The tab background's solid layer and the tabs' ripple colour.
 */
public class WidgetRefresher {

    public static final int backgroundSolid = R.id.vtab_background_solid;

    /**
     * A ripple shows the colour at 30% of its opacity, so a full colour does not hide the tab.
     */
    public static ColorStateList adjustRippleColor(ColorStateList rippleColor) {
        if (rippleColor == null) {
            return null;
        }
        int color = rippleColor.getDefaultColor();
        return ColorStateList.valueOf((color & 0x00FFFFFF) | (Math.round((color >>> 24) * 0.3f) << 24));
    }
}
