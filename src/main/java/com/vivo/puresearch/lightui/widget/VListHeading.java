/*
 * Library list heading with fixed settings: an accessibility heading where the platform supports
 * it, no start margin, and a title color set by the app instead of the system palette. All
 * constructors chain to the four-argument one.
 */
package com.vivo.puresearch.lightui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.LogUtils2;

import app.resource.ids.ColorIds;
import app.theme.SysColorMapper;

public class VListHeading extends com.torviria.widget.listitem.VListHeading {
    public VListHeading(@NonNull Context context) {
        this(context, null);
    }

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The shorter constructors all pass through here, so these settings apply however the view is
     * built.
     */
    public VListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // setAccessibilityHeading exists only from API 28, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 28) {
            mTitleView.setAccessibilityHeading(true);
        }
        setMarginStart(0);
        setFollowSystemColor(false);
    }

    /**
     * Looks up the heading title color for day or night, with a fallback default. Errors are only
     * logged, and the previous color stays.
     */
    public void setTextColor(boolean nightMode) {
        try {
            int color = SysColorMapper.getColorOrDefault(getContext(), ColorIds.listHeadingTitleColor, nightMode);
            setTitleColorResId(color);
        } catch (Exception e) {
            LogUtils2.logError("vlistitem_6.1.0.3", "setTextColor ", e);
        }
    }

}
