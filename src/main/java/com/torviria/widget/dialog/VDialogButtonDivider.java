/*
 * Divider view whose background follows system theme colors, with separate day and night tones and
 * a resource color as fallback. onConfigurationChanged records the new uiMode and, when system
 * color is enabled, passes this view to applySystemColor as its ISystemColorRom14. Each of the
 * three color methods copies newUiMode into uiMode. The default-color path repaints only when the
 * two modes differ.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {
    private final static String TAG = "VDialogButtonDivider";
    private int uiMode;
    private int newUiMode;

    public VDialogButtonDivider(Context context) {
        this(context, null);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        OsVersionUtils.applyViewMode(this, 0);
        // Force dark is turned off on API 29 and above so the system does not recolor the
        // theme-chosen background.
        if (Build.VERSION.SDK_INT >= 29) setForceDarkAllowed(false);
    }

    private int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps RGB and replaces the top byte with alpha; for example, 0xFF808080 with 51 gives
        // 0x33808080.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.d(TAG, "onConfigurationChanged newConfig = " + newConfig);
        newUiMode = newConfig.uiMode;
        if (VThemeIconUtils.isSystemColorEnabled())
            VThemeIconUtils.applySystemColor(getContext(), VThemeIconUtils.isSystemColorEnabled(), this);
    }

    @Override
    public void setMyDynamicColor() {
        uiMode = newUiMode;
        setBackgroundColor(VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.PALETTE_NEUTRAL_VARIANT, VThemeIconUtils.TONE_DIVIDER));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        uiMode = newUiMode;
        // The night divider is the lightest neutral-variant tone at 20 percent alpha, (int) 51.0 =
        // 51.
        setBackgroundColor(setAlphaComponent(VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.PALETTE_NEUTRAL_VARIANT, VThemeIconUtils.TONE_LIGHTEST), (int) (255 * 0.2)));
    }

    @Override
    public void setViewDefaultColor() {
        LogUtils2.d(TAG, "setViewDefaultColor uiMode = " + uiMode + ", newUiMode = " + newUiMode);
        if (DialogDeviceHelper.isSupported()) {
            // Both modes start at 0, so this repaints nothing until a configuration change sets a
            // different newUiMode. Syncing uiMode afterward keeps repeat calls from resetting the
            // color.
            if (uiMode != newUiMode) {
                uiMode = newUiMode;
                setBackgroundColor(getResources().getColor(DialogColors.buttonDivider));
            }
        }
    }
}
