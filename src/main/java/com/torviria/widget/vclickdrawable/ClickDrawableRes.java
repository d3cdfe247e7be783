package com.torviria.widget.vclickdrawable;

/**
 * The click effect of list items: mode 0 darkens the item by click_effect_alpha (0..255).
 */
public class ClickDrawableRes {

    public static int click_effect_mode = 0;
    public static int click_effect_alpha = 13;
}
