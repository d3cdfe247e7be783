/*
 * A library switch whose six colors come from skin colors for day or night instead of from system
 * colors: background, ring and thumb, each with a begin and end value. Each color is a two-state
 * list for enabled and not enabled. Every constructor calls init, which applies the night flag
 * saved under key_is_night. Callers restyle by calling onSkinChange again.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.SkinUtils;

public class VLoadingMoveBoolButton extends com.torviria.widget.components.switches.VLoadingMoveBoolButton {
    public VLoadingMoveBoolButton(Context context) {
        super(context);
        init(context);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ColorStateList createColorListSelector(int statusEnable, int statusUnable, boolean isNight) {
        // A state list uses the first entry that matches, so state_enabled comes first and the
        // negated attribute covers the disabled case. Both arguments are color resource ids
        // resolved through SkinUtils for the given mode.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{SkinUtils.getSkinColor(statusEnable, isNight), SkinUtils.getSkinColor(statusUnable, isNight)});
    }

    private void init(Context context) {
        // Turns off following system colors, then applies the saved mode, which is false when
        // key_is_night was never stored.
        setFollowSystemColor(false);
        onSkinChange(BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false));
    }

    public void onSkinChange(boolean isNight) {
        ColorStateList colorStateListCreateColorListSelector = createColorListSelector(R.color.vui_color_move_bool_bg_begin_enable, R.color.vui_color_move_bool_bg_begin_prohibit, isNight);
        ColorStateList colorStateListCreateColorListSelector2 = createColorListSelector(R.color.vui_color_move_bool_bg_end_enable, R.color.vui_color_move_bool_bg_end_prohibit, isNight);
        // Passed in the order background begin/end, ring begin/end, thumb begin/end.
        setSwitchColors(colorStateListCreateColorListSelector, colorStateListCreateColorListSelector2, createColorListSelector(R.color.vui_color_move_bool_ring_begin_enable, R.color.vui_color_move_bool_ring_begin_prohibit, isNight), createColorListSelector(R.color.vui_color_move_bool_ring_end_enable, R.color.vui_color_move_bool_ring_end_prohibit, isNight), createColorListSelector(R.color.vui_color_move_bool_thumb_begin_enable, R.color.vui_color_move_bool_thumb_begin_prohibit, isNight), createColorListSelector(R.color.vui_color_move_bool_thumb_end_enable, R.color.vui_color_move_bool_thumb_end_prohibit, isNight));
    }
}
