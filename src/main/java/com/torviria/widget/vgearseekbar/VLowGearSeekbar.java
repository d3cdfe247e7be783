/*
 * Concrete gear seek bar that reuses the parent's touch and animation handling and sets the
 * progress background height after the parent's setup. It shows progress only when support is
 * flagged and shouldHideProgress does not hide it for the context.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.ResourceUtils;

public class VLowGearSeekbar extends VLowAbsSeekbar {

    public VLowGearSeekbar(Context context) {
        this(context, null);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs) {
        // The shorter constructors default both style arguments to 0 rather than the parent's
        // SeekbarStyles.defaultStyle.
        this(context, attrs, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void initVSeekbar() {
        super.initVSeekbar();
        currentProgressBgHeight = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.progressBgHeight);
    }

    @Override
    protected boolean isShowProgress() {
        return SeekbarDrawableUtils.sShowProgressSupported && !SeekbarDrawableUtils.shouldHideProgress(getContext());
    }


}
