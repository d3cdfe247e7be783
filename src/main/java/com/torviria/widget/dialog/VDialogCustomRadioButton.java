/*
 * Dialog radio button that, when DialogDeviceHelper reports system colors enabled, looks up a
 * color resource by name and applies it as the text color. The color is applied again after every
 * setTextAppearance call and, where uiMode changes are supported, after resetDefaultColor runs on
 * a uiMode change.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {

    /**
     * Last seen uiMode, used to react only when the mode actually changes.
     */
    private int uiMode = 0;
    private int textColorResId = 0;

    public VDialogCustomRadioButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DialogDeviceHelper.isUiModeChangeSupported()) {
            int newUiMode = newConfig.uiMode;
            // resetDefaultColor may replace the text color, so the resolved color is applied again
            // afterwards.
            if (uiMode != newUiMode) {
                uiMode = newUiMode;
                resetDefaultColor(getContext(), true, true, true);
                if (textColorResId != 0) {
                    setTextColor(getResources().getColor(textColorResId));
                }
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The text appearance can set its own text color, so the resolved color is put back on top
        // of it.
        super.setTextAppearance(context, resId);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        uiMode = context.getResources().getConfiguration().uiMode;
        if (DialogDeviceHelper.isSystemColorEnabled(context)) {
            // Resolves the resource by name at runtime; 0 means not found and leaves the default
            // color in place.
            textColorResId = ResourceLookupUtils.getIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    public VDialogCustomRadioButton(Context context, int textAppearanceResId) {
        super(context, textAppearanceResId);
        // Same setup as the four-argument constructor, for the text appearance constructor.
        uiMode = context.getResources().getConfiguration().uiMode;
        if (DialogDeviceHelper.isSystemColorEnabled(context)) {
            textColorResId = ResourceLookupUtils.getIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }
}
