/*
 * Gear seekbar view whose constructors all chain to the four-argument form and which adds only a
 * rule for when progress is shown.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class VGearSeekbar extends VAbsSeekbar {
    public VGearSeekbar(Context context) {
        this(context, null);
    }

    public VGearSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isShowProgress() {
        // Progress shows only when SeekbarDrawableUtils.osEnabled is set and isWidthOver5 is false
        // for this context.
        return SeekbarDrawableUtils.osEnabled && !SeekbarDrawableUtils.isWidthOver5(getContext());
    }
}
