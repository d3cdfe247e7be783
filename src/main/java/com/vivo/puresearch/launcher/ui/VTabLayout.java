/*
 * A library tab layout on a transparent background whose indicator and tab text colors follow the
 * app's saved night flag. The one- and two-argument constructors chain into the three-argument
 * one, which applies key_is_night once and then disables UI mode changes. onSkinChange can be
 * called again to restyle; it also resets the text font weight of each tab present at that moment.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.SkinUtils;

import app.theme.SysColorMapper;

public class VTabLayout extends com.torviria.widget.tabs.VTabLayout {
    public static final String TAG = "VPTabLayout";

    public VTabLayout(Context context) {
        this(context, null);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFollowSystemColor(false);
        // Color 0 is fully transparent.
        setBackground(new ColorDrawable(0));
        onSkinChange(BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false));
        disableUIModeChange(true);
    }

    public void onSkinChange(boolean isNight) {
        // This brand indicator color is replaced by the SysColorMapper underline color set a few
        // lines down, so the later call wins.
        setIndicatorColor(SkinUtils.getSkinColor(R.color.vui_color_brand, isNight));
        // The first entry's state is tried before the empty-state fallback, so tabs in that state
        // get the highlight color and all others the default.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{16842913}, new int[0]}, new int[]{SysColorMapper.getColor(getContext(), R.string.syscompcolor_tabbar_page_text_highlight, isNight), SysColorMapper.getColor(getContext(), R.string.syscompcolor_tabbar_page_text_default, isNight)});
        setTabItemColors(colorStateList);
        setIndicatorColor(SysColorMapper.getColor(getContext(), R.string.syscompcolor_tabbar_page_underline_b, isNight));
        try {
            // Tabs added after this call are not updated here.
            for (int i = 0; i < getTabCount(); i++) {
                VTabLayoutInternal.Tab tabAt = getTabAt(i);
                if (tabAt != null && tabAt.view != null && tabAt.view.getTextView() != null) {
                    // Weight 60 on OS 15, 65 on any other version.
                    if (!OsVersionUtils.isOs15()) {
                        FontWeightUtils.setFontWeight(tabAt.view.getTextView(), 65);
                    } else {
                        FontWeightUtils.setFontWeight(tabAt.view.getTextView(), 60);
                    }
                }
            }
        } catch (Exception e) {
            // A single catch wraps the loop, so one failure stops the weights for the remaining
            // tabs, while the colors already set stay.
            LogUtils2.e(TAG, "refreshSkin set text weight65 error");
        }
    }
}
