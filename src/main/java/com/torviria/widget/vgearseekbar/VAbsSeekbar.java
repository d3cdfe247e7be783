/*
 * Seekbar layer that fills in default style values for the shorter constructors and, after the
 * parent setup, takes the progress background height from the shared dimension resource; its
 * tracking and progress hooks add nothing of their own.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.ResourceUtils;

public abstract class VAbsSeekbar extends VLowAbsSeekbar {
    @Deprecated
    public interface DeprecatedMarker {
    }

    public VAbsSeekbar(Context context) {
        this(context, null);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs) {
        // With two arguments, the default style is used as defStyleAttr; the three-argument
        // constructor passes it again as defStyleRes.
        this(context, attrs, SeekbarStyles.defaultSeekbarStyle);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, SeekbarStyles.defaultSeekbarStyle);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initVSeekbar() {
        super.initVSeekbar();
        // Runs after the parent setup, so this resource value replaces whatever height the parent
        // set.
        this.currentProgressBgHeight = ResourceUtils.getDimensionPixelSize(mContext, SeekbarDimens.progressBgHeight);
    }

    @Override
    void onStartTrackingTouch() {
        super.onStartTrackingTouch();
    }

    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
    }

    @Override
    protected void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser) {
    }
}
