package com.vivo.puresearch.launcher.ui;

/**
 * Told which widget style the user picked in PendantStyleSelectView or PendantOs2StyleSelectView
 * ("app_widget_transparent_style_default", "app_widget_translucent_style",
 * "app_widget_half_white_style" or "app_widget_white_background_style").
 */
public interface PendantStyleListener {
    void onStyleSelected(String style);
}
